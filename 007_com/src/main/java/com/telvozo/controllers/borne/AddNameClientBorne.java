/*
 * Shows an on-screen letter keyboard that builds a client name in a label, then closes its stage
 * and leaves the outcome in a result array for the caller. Each init overload stores the stage and
 * runs initializer, which resets the result, applies the configured border color and loads the
 * logo. The letter handlers append through setNameClient, and codeClear removes the last
 * character. valid or cancel write the result and then close the stage, so getResult is meant to
 * be read after the stage closes.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.File;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class AddNameClientBorne implements RootController {

    private Stage stage;
    /**
     * Slot 0 holds a Boolean telling whether the name was confirmed. Slot 1 starts as the Integer
     * 0 and becomes a String only in valid, so a reader must not assume its type.
     */
    private Object[] results;

    @FXML
    GridPane pane_name_client;
    @FXML
    Label text_name_client;
    @FXML
    Button btn_valid;
    @FXML
    FlowPane main_pane;
    @FXML
    Button btn_cancel;
    @FXML
    Label label_title;
    @FXML
    Button btn_delete;
    @FXML
    ImageView image_Name_client;
    /**
     * Resolved once per instance by the field initializer, using the color setting in force when
     * the controller is constructed.
     */
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    private String styleGender;

    public AddNameClientBorne() {

    }

    /**
     * Touches injected controls, so it must run after FXML injection; calling it again resets
     * results to {false, 0} and drops an earlier answer.
     */
    public void initializer() {
        results = new Object[2];
        results[0] = false;
        results[1] = 0;
        btn_delete.setText("<");
        main_pane.setStyle("-fx-border-color: " + color_hex + ";");
        text_name_client.setStyle("-fx-border-color: " + color_hex + ";");
        btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
        setImageNameClient(AppLocal.LOGO_BORNE);

    }

    public void valid() {
        results[0] = true;
        // Both branches of the ternary yield the label text, so an empty label stores "" and
        // "ANNA" stores "ANNA"; either way slot 1 now holds a String.
        results[1] = String.valueOf(text_name_client.getText().isEmpty() ? "" : text_name_client.getText());

        stage.close();
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object parent) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... param) {
        this.stage = mStage;
        initializer();
    }

    public Object[] getResult() {
        return this.results;
    }

    /**
     * Only slot 0 is reset; slot 1 keeps whatever it held, which is 0 unless valid ran earlier on
     * this instance.
     */
    public void cancel() {
        this.results[0] = false;
        stage.close();
    }

    /**
     * Appends only while the text is shorter than 10 characters, so with "ABCDEFGHIJ" shown an
     * eleventh key press is ignored.
     */
    private void setNameClient(String digit) {
        if (text_name_client.getText().length() < 10) {
            this.text_name_client.setText(text_name_client.getText() + digit);
        }
    }

    /**
     * Every codeX method appends its own letter through setNameClient, so the ten-character cap
     * applies to each key alike.
     */
    public void codeA() {
        setNameClient("A");
    }

    public void codeB() {
        setNameClient("B");
    }

    public void codeC() {
        setNameClient("C");
    }

    public void codeD() {
        setNameClient("D");
    }

    public void codeE() {
        setNameClient("E");
    }

    public void codeF() {
        setNameClient("F");
    }

    public void codeG() {
        setNameClient("G");
    }

    public void codeH() {
        setNameClient("H");
    }

    public void codeI() {
        setNameClient("I");
    }

    public void codeJ() {
        setNameClient("J");
    }

    public void codeK() {
        setNameClient("K");
    }

    public void codeL() {
        setNameClient("L");
    }

    public void codeM() {
        setNameClient("M");
    }

    public void codeN() {
        setNameClient("N");
    }

    public void codeO() {
        setNameClient("O");
    }

    public void codeP() {
        setNameClient("P");
    }

    public void codeQ() {
        setNameClient("Q");
    }

    public void codeR() {
        setNameClient("R");
    }

    public void codeS() {
        setNameClient("S");
    }

    public void codeT() {
        setNameClient("T");
    }

    public void codeU() {
        setNameClient("U");
    }

    public void codeV() {
        setNameClient("V");
    }

    public void codeW() {
        setNameClient("W");
    }

    public void codeX() {
        setNameClient("X");
    }

    public void codeY() {
        setNameClient("Y");
    }

    public void codeZ() {
        setNameClient("Z");
    }

    /**
     * On an empty label nothing happens, which keeps substring from being called with an end index
     * of -1.
     */
    public void codeClear() {
        if (text_name_client.getText().length() >= 1) {
            text_name_client.setText(text_name_client.getText().substring(0, text_name_client.getText().length() - 1));
        }
    }

    /**
     * A null or empty path loads the bundled classpath image; otherwise the file is looked up
     * under images/logos in the user's home folder. If that file is missing, img_logo stays null
     * and the view is cleared. The fit width is 15% of the screen height, e.g. 1080 gives 162. Any
     * exception is logged, and the view is then left as it was.
     */
    private void setImageNameClient(String path) {
        Image img_logo = null;
        try {
            double height_image = AppVarUtils.getScreenDimension().getHeight() * 0.15;
            if (path == null || path.isEmpty()) {
                img_logo = new Image(AddNameClientBorne.class.getResource("/com/telvozo/images/logo_norrebex_selfcheckout.png").toURI().toString());
            } else {
                File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
                if (image.exists()) {
                    img_logo = new Image(image.toURI().toString());
                }
            }
            image_Name_client.setImage(img_logo);
            image_Name_client.setFitWidth(height_image);
            image_Name_client.setPreserveRatio(true);
            image_Name_client.setSmooth(true);
            image_Name_client.setCache(true);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
