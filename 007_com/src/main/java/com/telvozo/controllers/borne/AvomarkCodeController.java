/*
 * Lets a customer identify either with a code typed on an on-screen keypad or with a card scanned
 * into a hidden text field, then looks up the matching client through the service singleton. Each
 * init overload stores the stage and runs initializer, which wires the 36 keypad buttons to
 * insertValue, styles the panes and rebuilds buttons_pane around the scan field. Typed input goes
 * through authenticate and getAvomarkClient; scanned input arrives when Enter is released, is
 * checked by isBarCodeUpdated and is then resolved by card number. Both paths close the stage with
 * the client in result[0]; cancel stores null.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;
import com.dorreria.avomark.CardAvomark;

import java.io.File;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class AvomarkCodeController implements RootController {

    private Stage stage;

    @FXML
    Label error;

    @FXML
    Label header;
    @FXML
    Label title;
    @FXML
    ImageView header_logo;
    @FXML
    TextField user_code;
    @FXML
    FlowPane main_pane;
    @FXML
    FlowPane buttons_pane;
    @FXML
    Button btn_1;
    @FXML
    Button btn_2;
    @FXML
    Button btn_3;
    @FXML
    Button btn_4;
    @FXML
    Button btn_5;
    @FXML
    Button btn_6;
    @FXML
    Button btn_7;
    @FXML
    Button btn_8;
    @FXML
    Button btn_9;
    @FXML
    Button btn_0;
    @FXML
    Button btn_A;
    @FXML
    Button btn_B;
    @FXML
    Button btn_C;
    @FXML
    Button btn_D;
    @FXML
    Button btn_E;
    @FXML
    Button btn_F;
    @FXML
    Button btn_G;
    @FXML
    Button btn_H;
    @FXML
    Button btn_I;
    @FXML
    Button btn_J;
    @FXML
    Button btn_K;
    @FXML
    Button btn_L;
    @FXML
    Button btn_M;
    @FXML
    Button btn_N;
    @FXML
    Button btn_O;
    @FXML
    Button btn_P;
    @FXML
    Button btn_Q;
    @FXML
    Button btn_R;
    @FXML
    Button btn_S;
    @FXML
    Button btn_T;
    @FXML
    Button btn_U;
    @FXML
    Button btn_V;
    @FXML
    Button btn_W;
    @FXML
    Button btn_X;
    @FXML
    Button btn_Y;
    @FXML
    Button btn_Z;
    @FXML
    StackPane stack_pane;
    /**
     * "-" marks that nothing has been typed; insertValue replaces it with an empty string on the
     * first key, and authenticate rejects both "-" and "".
     */
    private String code = "-";
    /**
     * Written by authenticate and cancel; callers see only result, not this flag.
     */
    private boolean authenticated = false;
    /**
     * Single slot holding the found client; it starts as null when initializer creates the array.
     */
    private Object[] result;
    private AvomarkService mAvomarkService;
    private final String color = ColorUtils.getColor(AppLocal.color_borne);
    /**
     * Incomplete on its own: it is finished with a color and a semicolon, e.g. style + "red;",
     * before being applied to the error label.
     */
    String style = "-fx-font-weight: Normal; -fx-font-size: 20pt; -fx-text-fill: ";

    // Hidden field receiving the card scanner input
    private TextField user_card_scan;
    @FXML
    private Button btn_authenticate;
    @FXML
    private Button btn_cancel;

    /**
     * Only Enter triggers the check, so other key presses just add to the scan field until the
     * scanner sends its terminating Enter. Focus goes back to the field afterwards so that the
     * next scan lands there.
     */
    private EventHandler mEventHandlerBarCodeKeyReleased = new EventHandler<KeyEvent>() {

        @Override
        public void handle(KeyEvent event) {
            if (event.getCode() == KeyCode.ENTER) {
                error.setText("");
                isBarCodeUpdated(user_card_scan.getText().trim());
                user_card_scan.requestFocus();
            }
        }
    };

    /**
     * Must run after FXML injection. fitSize is deferred with runLater so that stack_pane is read
     * once it has a laid-out height.
     */
    public void initializer() {

        Platform.runLater(() -> {
            fitSize();
        });

        result = new Object[1];
        mAvomarkService = AvomarkService.getInstance();
        error.setText("");
        btn_1.setOnAction((ActionEvent event) -> {
            insertValue(btn_1, "1");
        });

        btn_2.setOnAction((ActionEvent event) -> {
            insertValue(btn_2, "2");
        });

        btn_3.setOnAction((ActionEvent event) -> {
            insertValue(btn_3, "3");
        });

        btn_4.setOnAction((ActionEvent event) -> {
            insertValue(btn_4, "4");
        });

        btn_5.setOnAction((ActionEvent event) -> {
            insertValue(btn_5, "5");
        });

        btn_6.setOnAction((ActionEvent event) -> {
            insertValue(btn_6, "6");
        });

        btn_7.setOnAction((ActionEvent event) -> {
            insertValue(btn_7, "7");
        });

        btn_8.setOnAction((ActionEvent event) -> {
            insertValue(btn_8, "8");
        });

        btn_9.setOnAction((ActionEvent event) -> {
            insertValue(btn_9, "9");
        });

        btn_0.setOnAction((ActionEvent event) -> {
            insertValue(btn_0, "0");
        });

        btn_A.setOnAction((ActionEvent event) -> {
            insertValue(btn_A, "A");
        });

        btn_B.setOnAction((ActionEvent event) -> {
            insertValue(btn_B, "B");
        });

        btn_C.setOnAction((ActionEvent event) -> {
            insertValue(btn_C, "C");
        });

        btn_D.setOnAction((ActionEvent event) -> {
            insertValue(btn_D, "D");
        });

        btn_E.setOnAction((ActionEvent event) -> {
            insertValue(btn_E, "E");
        });

        btn_F.setOnAction((ActionEvent event) -> {
            insertValue(btn_F, "F");
        });

        btn_G.setOnAction((ActionEvent event) -> {
            insertValue(btn_G, "G");
        });

        btn_H.setOnAction((ActionEvent event) -> {
            insertValue(btn_H, "H");
        });

        btn_I.setOnAction((ActionEvent event) -> {
            insertValue(btn_I, "I");
        });

        btn_J.setOnAction((ActionEvent event) -> {
            insertValue(btn_J, "J");
        });

        btn_K.setOnAction((ActionEvent event) -> {
            insertValue(btn_K, "K");
        });

        btn_L.setOnAction((ActionEvent event) -> {
            insertValue(btn_L, "L");
        });

        btn_M.setOnAction((ActionEvent event) -> {
            insertValue(btn_M, "M");
        });

        btn_N.setOnAction((ActionEvent event) -> {
            insertValue(btn_N, "N");
        });

        btn_O.setOnAction((ActionEvent event) -> {
            insertValue(btn_O, "O");
        });

        btn_P.setOnAction((ActionEvent event) -> {
            insertValue(btn_P, "P");
        });

        btn_Q.setOnAction((ActionEvent event) -> {
            insertValue(btn_Q, "Q");
        });

        btn_R.setOnAction((ActionEvent event) -> {
            insertValue(btn_R, "R");
        });

        btn_S.setOnAction((ActionEvent event) -> {
            insertValue(btn_S, "S");
        });

        btn_T.setOnAction((ActionEvent event) -> {
            insertValue(btn_T, "T");
        });

        btn_U.setOnAction((ActionEvent event) -> {
            insertValue(btn_U, "U");
        });

        btn_V.setOnAction((ActionEvent event) -> {
            insertValue(btn_V, "V");
        });

        btn_W.setOnAction((ActionEvent event) -> {
            insertValue(btn_W, "W");
        });

        btn_X.setOnAction((ActionEvent event) -> {
            insertValue(btn_X, "X");
        });

        btn_Y.setOnAction((ActionEvent event) -> {
            insertValue(btn_Y, "Y");
        });

        btn_Z.setOnAction((ActionEvent event) -> {
            insertValue(btn_Z, "Z");
        });

        user_code.setStyle(
                "-fx-font-size: 25pt; "
                + "-fx-font-weight: bold; "
                + "-fx-background-color: white; "
                + "-fx-text-fill: black; "
                + "-fx-border-color: " + color + "; "
                + "-fx-border-radius: 15px; "
                + "-fx-background-radius: 15px; "
                + "-fx-border-width: 2px;");

        main_pane.setStyle("-fx-background-color: whitesmoke; -fx-border-color: " + color + "; -fx-border-width: 2px;");
        
        
        // Built in code rather than in FXML; setManaged(false) keeps it out of the layout
        // calculation of buttons_pane, while it can still take focus and key events.
        user_card_scan = new TextField();

        initBarCodeScanner();
        user_card_scan.setManaged(false);
        user_card_scan.setOnKeyReleased(mEventHandlerBarCodeKeyReleased);
       // Clearing first means buttons_pane holds exactly these three nodes, whatever the FXML
       // placed there.
       buttons_pane.getChildren().clear();
       buttons_pane.getChildren().add(btn_authenticate);
       buttons_pane.getChildren().add(btn_cancel);
       buttons_pane.getChildren().add(user_card_scan);
       
        // A click anywhere on the main pane returns focus to the scan field, so that a scan is not
        // typed into another control.
        main_pane.setOnMouseClicked(e -> user_card_scan.requestFocus());
        
        

    }

    public void cancel() {
        this.authenticated = false;
        this.result[0] = null;
        stage.close();

    }

    /**
     * Does nothing while the code is empty or still the placeholder. On a match it stores the
     * client and closes the stage; otherwise it shows a red error and leaves the stage open so the
     * code can be corrected.
     */
    public void authenticate() {
        AvomarkClient mAvomarkClient;
        if (code.length() == 0 || "-".equals(code)) {
            return;
        }

        mAvomarkClient = getAvomarkClient(code);

        authenticated = mAvomarkClient != null;

        if (authenticated) {
            System.out.println("********mAvomarkClient : " + mAvomarkClient.toString());
            result[0] = mAvomarkClient;
            stage.close();
        } else {
            error.setText("Code de fidélité invalide");
            error.setStyle(style + "red;");
        }

    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();

    }

    @Override
    public void init(Stage mStage, Object mA) {
        this.stage = mStage;
        initializer();

    }

    @Override
    public void init(Stage mStage, Object... oa) {
        this.stage = mStage;
        initializer();

    }

    public Object[] getResult() {
        return result;
    }

    /**
     * Clears any error and swaps the placeholder for an empty string, then refuses input at 15
     * characters: the 15th key is accepted and the 16th is ignored.
     */
    @FXML
    public void insertValue(Button btn, String value) {
        error.setText("");
        if ("-".equals(code))
            code = "";
        

        if (code.length() == 15) {
            return;
        }

        code = code.concat(value);
        user_code.setText(code);

    }

    /**
     * The guard reads the field text, not code. This relies on the two matching, since insertValue
     * and this method always set both together.
     */
    public void removeLastDigit() {
        error.setText("");
        if (!user_code.getText().isEmpty()) {
            int length = code.length();
            code = code.substring(0, length - 1);
            user_code.setText(code);
        }
    }

    /**
     * A null mode or "Caisse" hides the header and stretches the main pane to the full stack pane
     * height; any other mode loads the logo instead.
     */
    private void fitSize() {

        if (AppLocal.modeCaisse == null || AppLocal.modeCaisse.equals("Caisse")) {
            header.setVisible(false);
            header.setManaged(false);
            main_pane.setTranslateY(0);
            main_pane.maxHeightProperty().unbind();
            main_pane.setMaxHeight(stack_pane.getHeight());
            main_pane.prefHeightProperty().unbind();
            main_pane.setPrefHeight(stack_pane.getHeight());
        } else {
            setLogo();
        }

    }

    /**
     * Loads the logo file from images/logos under the user's home folder only when the setting is
     * non-empty and the file exists. The image is placed in a new ImageView assigned to
     * header_logo and sized to 200 by 200.
     */
    public void setLogo() {

        Image image_logo = null;
        if (AppLocal.LOGO_BORNE != null && !AppLocal.LOGO_BORNE.isEmpty()) {
            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.LOGO_BORNE);
            if (image.exists()) {
                image_logo = new Image(image.toURI().toString());
            }
        }
        if (image_logo != null) {
            header_logo = new ImageView(image_logo);
            header_logo.setFitHeight(200);
            header_logo.setFitWidth(200);
        }
    }

    /**
     * Two-step lookup: the code yields a map with id_customer and card, and a client is fetched
     * only when the id is nonzero and the card is non-empty. The card details are then attached to
     * that client, and a green loading message is shown first. A missing id_customer fails the
     * Long unboxing, and any exception is logged, so null is returned.
     */
    public AvomarkClient getAvomarkClient(String code) {

        AvomarkClient mAvomarkClient = null;
        long idcustomer;
        String card;

        try {

            if (mAvomarkService == null) {
                mAvomarkService = AvomarkService.getInstance();
            }

            HashMap<String, Object> CustomerFidData = mAvomarkService.getIDClientByCode(code);
            if (CustomerFidData != null && !CustomerFidData.isEmpty()) {
                idcustomer = (Long) CustomerFidData.get("id_customer");
                card = (String) CustomerFidData.get("card");
                if (idcustomer != 0L) {
                    System.out.println("************here ");
                    error.setText("Chargement des détails du client...");
                    error.setStyle(style + "green;");
                    
                    if (card != null && !card.isEmpty()) {
                        CardAvomark mCardAvomark = mAvomarkService.getCardAvomark(card);
                        mAvomarkClient = mAvomarkService.getClientById(idcustomer);

                        mAvomarkClient.setmCardAvomark(mCardAvomark);
                    } 
                    
                    
                }

            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return mAvomarkClient;
    }

    /**
     * Sets keyboard hints on both the field and the system properties. Focus is requested in
     * runLater so that it takes effect after the stage is shown.
     */
    private void initBarCodeScanner() {
        user_card_scan.setVisible(true);
        user_card_scan.setText("");

        System.setProperty("javafx.scene.input.keyboard", "US");
        user_card_scan.getProperties().put("javafx.scene.input.keyboard", "US");
        user_card_scan.getProperties().put("vkType", 4);

        Platform.runLater(() -> {
            user_card_scan.requestFocus();
        });
    }

    /**
     * Strips every non-alphanumeric character, then accepts only exactly 15 digits: "1234 5678
     * 9012 345" becomes "123456789012345" and passes, while anything containing letters fails. On
     * acceptance the stage closes with whatever the card lookup returned, which may be null; on
     * rejection the field is cleared and a red error is shown.
     */
    private void isBarCodeUpdated(String codeBar) {
        String cleanedBarCode;

        cleanedBarCode = codeBar.replaceAll("[^a-zA-Z0-9]", "").trim();

        if (cleanedBarCode.startsWith("*")) {
            cleanedBarCode = cleanedBarCode.substring(1);
        }
        if (cleanedBarCode.endsWith("*")) {
            cleanedBarCode = cleanedBarCode.substring(0, cleanedBarCode.length() - 1);
        }
        
        System.out.println("**************** Scanned BAR CODE Cleaned: " + cleanedBarCode);
        
        if (cleanedBarCode.matches("\\d{15}")) {
            System.out.println("************** Bar Code is valid: " + cleanedBarCode);
            result[0] = getAvomarkClientByCard(cleanedBarCode);
            stage.close();
        } else {
            System.out.println("************** Invalid Bar Code format");
            user_card_scan.setText("");
            error.setText("Code de fidélité invalide, veuillez rescanner. ");
            error.setStyle(style + "red;");
        }
    }
    
     /**
      * Fetches the service singleton lazily in case initializer has not run, then returns its
      * lookup result unchanged.
      */
     public AvomarkClient getAvomarkClientByCard(String cardNumber) {
        if (mAvomarkService == null) {
            mAvomarkService = AvomarkService.getInstance();
        }
        return mAvomarkService.getAvomarkClient(cardNumber);
    }
}
