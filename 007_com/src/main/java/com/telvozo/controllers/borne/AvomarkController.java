/*
 * Shows a scan screen where a barcode scanner types into a text field that is created in code and
 * keeps focus. A key release of Enter sends the text to isBarCodeUpdated, which strips it to
 * alphanumerics and accepts it only if it is exactly 15 digits. An accepted code is stored in
 * result[0] and the stage closes; a rejected one is cleared so the next scan can be read. useCode
 * instead raises a flag and closes, so the caller checks wantToUseCode and then getResult. One of
 * the init overloads must run first to set the stage.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.stage.Stage;

public class AvomarkController implements RootController {

    private Stage stage;
    /**
     * One slot only. Slot 0 stays null unless a valid 15-digit code is scanned.
     */
    private Object[] result;
    @FXML
    private ImageView background;
    @FXML
    private Button btn_next, use_code_btn;
    /**
     * Unmanaged so it takes no layout space, but it is still in the scene so it can hold focus and
     * receive the scanner's keystrokes.
     */
    private TextField jTextFieldBarCodeScanner;
    @FXML
    private GridPane main_pane;
    private boolean userUseCode = false; 

    @FXML
    ImageView header_logo;

    public void initializer() {
        try {
            result = new Object[1];
            jTextFieldBarCodeScanner = new TextField();
            initBarCodeScanner();
            jTextFieldBarCodeScanner.setManaged(false);
            // Clearing removes every node FXML placed in the grid, which is why both buttons are
            // added again to rows 1 and 2 below.
            main_pane.getChildren().clear();

            // Rows 0 to 2 take 58%, 14% and 14% of the height; the node added to row 3 has no
            // constraint.
            RowConstraints row1 = new RowConstraints();
            row1.setPercentHeight(58);

            RowConstraints row2 = new RowConstraints();
            row2.setPercentHeight(14);
            
            RowConstraints row3 = new RowConstraints();
            row3.setPercentHeight(14);
            
            main_pane.getRowConstraints().addAll(row1,row2,row3);

            GridPane ScanGrid = new GridPane();
            ScanGrid.setAlignment(Pos.CENTER);
            GridPane.setFillWidth(ScanGrid, true);
            GridPane.setFillHeight(ScanGrid, true);
            ScanGrid.setPrefHeight(main_pane.getPrefHeight() * 0.6);
            ScanGrid.prefWidth(main_pane.getPrefWidth() * 0.7);
            
            GridPane ScanGrid_buttom = new GridPane();
            ScanGrid_buttom.setPrefHeight(main_pane.getPrefHeight() * 0.2);
            ScanGrid_buttom.prefWidth(main_pane.getPrefWidth() * 0.6);

            ScanGrid.add(jTextFieldBarCodeScanner, 0, 0);

            GridPane.setHalignment(btn_next, HPos.CENTER);
            GridPane.setHalignment(use_code_btn, HPos.CENTER);
            // Scanners send the characters followed by Enter, and the handler acts on the release
            // of that Enter.
            jTextFieldBarCodeScanner.setOnKeyReleased(mEventHandlerBarCodeKeyReleased);

            Image imagebackScan = new Image(getClass().getResourceAsStream("/images/avomark_borne_bg_1.png"));
            background.setImage(imagebackScan);
            
            main_pane.add(ScanGrid, 0, 0);
            main_pane.add(use_code_btn, 0, 1);
            main_pane.add(btn_next, 0, 2);
            main_pane.add(ScanGrid_buttom, 0, 3);
            setLogo();
        } catch (Exception ex) {
            // Any exception, such as the background image failing to load, is logged at SEVERE and
            // the remaining setup steps are skipped.
            Logger.getLogger(AvomarkController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        initializer();
    }

    public Object[] getResult() {
        return result;
    }

    /**
     * Only closes the stage; the caller reads the code from getResult.
     */
    public void next() {
        stage.close();
    }


    private EventHandler mEventHandlerBarCodeKeyReleased = new EventHandler<KeyEvent>(){
        @Override
        public void handle(KeyEvent event) {
            if(event.getCode() == KeyCode.ENTER){
                isBarCodeUpdated(jTextFieldBarCodeScanner.getText().trim());
                // Focus goes back to the field so the next scan lands there after a rejected code.
                jTextFieldBarCodeScanner.requestFocus();
            }
        }
    };

    /* Barcode Scanner*/
    private void initBarCodeScanner(){
        jTextFieldBarCodeScanner.setVisible(true);
        jTextFieldBarCodeScanner.requestFocus();
        jTextFieldBarCodeScanner.setText("");

        // Set English (US) keyboard
        System.setProperty("javafx.scene.input.keyboard", "US");
        jTextFieldBarCodeScanner.getProperties().put("javafx.scene.input.keyboard", "US");
        jTextFieldBarCodeScanner.getProperties().put("vkType", 4);
    }

    /**
     * Example: " 123-456 789012345 " becomes "123456789012345", which has 15 digits and is
     * accepted. "AB12" fails the digit check and the field is cleared.
     */
    private void isBarCodeUpdated(String codeBar){
        // Use regex to clean up the barcode string, allowing only alphanumeric characters
        String cleanedBarCode = codeBar.replaceAll("[^a-zA-Z0-9]", "").trim();

        if (cleanedBarCode.startsWith("*")) {
            cleanedBarCode = cleanedBarCode.substring(1);
        }

        if (cleanedBarCode.endsWith("*")) {
            cleanedBarCode = cleanedBarCode.substring(0, cleanedBarCode.length() - 1);
        }

        System.out.println("**************** Scanned BAR CODE Cleaned: " + cleanedBarCode);

        // Ensure the barcode is exactly 15 digits long
        if (cleanedBarCode.matches("\\d{15}")) {
            System.out.println("************** Bar Code is valid: " + cleanedBarCode);
                result[0] = cleanedBarCode;
                next();

        } else {
            System.out.println("************** Invalid Bar Code format");
            jTextFieldBarCodeScanner.setText("");
        }
    }


    public void useCode() {
        // Leaves result[0] untouched, so it stays null unless a scan already succeeded.
        userUseCode = true;
        stage.close();
    }

    public boolean wantToUseCode() {
        return userUseCode;
    }

    /* Load logo for the main header */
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

}
