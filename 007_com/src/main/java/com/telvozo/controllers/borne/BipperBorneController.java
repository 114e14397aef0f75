/*
 * Runs a keypad dialog for entering a bipper number of up to 10 digits. initializer resets the
 * results, styles the pane and buttons with the colour from AppLocal.color_borne, loads the bipper
 * image and sets localized texts. The code* methods append digits through setBipper, and codeClear
 * removes the last one. valid stores true and the parsed number, while cancel stores false. The
 * caller reads getResult after the stage closes, where slot 0 is the confirmed flag and slot 1 is
 * the number.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import java.net.URISyntaxException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

public class BipperBorneController implements RootController {

    private Stage stage;
    /**
     * Slot 0 is the confirmed flag and slot 1 is the bipper number; both are reset each time an
     * init overload runs.
     */
    private Object[] results;

    //<editor-fold defaultstate="collapsed" desc="Contrôleur FXML">
    @FXML
    Label text_bipper, label_title;
    @FXML
    Button btn_valid, btn_cancel, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_0;
    @FXML
    Button btn_delete;
    @FXML
    FlowPane main_pane;
    @FXML
    ImageView image_bipper;
    @FXML
    Label title_bipper;
    //</editor-fold>
    
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    public void initializer() {
        //init result
        results = new Object[2];
        results[0] = false;
        results[1] = 0;
        
        btn_delete.setText("<");
        
        main_pane.setStyle("-fx-border-color: " + color_hex + ";");
        double radius_btn_phone = 0.026;
        String style_btn_phone = "-fx-background-radius : 0.5em; -fx-background-color : " + color_hex + ";";
        
        btn_1.setStyle(style_btn_phone);
        btn_2.setStyle(style_btn_phone);
        btn_3.setStyle(style_btn_phone);
        btn_4.setStyle(style_btn_phone);
        btn_5.setStyle(style_btn_phone);
        btn_6.setStyle(style_btn_phone);
        btn_7.setStyle(style_btn_phone);
        btn_8.setStyle(style_btn_phone);
        btn_9.setStyle(style_btn_phone);
        btn_0.setStyle(style_btn_phone);

        // delete button
        btn_delete.setStyle("-fx-text-fill: " + color_hex + ";" +"-fx-font-size: 20pt");

        text_bipper.setStyle("-fx-border-color: " + color_hex + ";");

        btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");

        setImageBipper();
        setTexts();
        
    }


    /**
     * Valider la saisie du numéro de bipper.
     */

    public void valid() {
        // An empty entry raises an error notification for 1500 ms at the top right, and the dialog
        // stays open.
        if (text_bipper.getText().isEmpty()) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                    "Merci de saisir le numero de bipper.",
                    1500,
                    NPosition.TOP_RIGHT);
        } else {
            results[0] = true;
            // The text is converted with Integer.parseInt, which drops leading zeros, for example
            // "042" gives 42.
            results[1] = Integer.parseInt(text_bipper.getText().isEmpty() ? "0" : text_bipper.getText()); // Convert String to int
            stage.close();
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
        return results;
    }

    public void cancel() {
        // Only the flag changes; slot 1 keeps the 0 set during initialization.
        results[0] = false;
        stage.close();
    }

    private void setBipper(String digit) {
        // Further presses are ignored once 10 digits are shown.
        if (text_bipper.getText().length() < 10) {
            text_bipper.setText(text_bipper.getText()+digit);
        }
    }

    public void code7() {
        setBipper("7");
    }

    public void code8() {
        setBipper("8");
    }

    public void code9() {
        setBipper("9");
    }

    public void code6() {
        setBipper("6");
    }

    public void code5() {
        setBipper("5");
    }

    public void code4() {
        setBipper("4");
    }

    public void code3() {
        setBipper("3");
    }

    public void code2() {
        setBipper("2");
    }

    public void code1() {
        setBipper("1");
    }

    public void code0() {
        setBipper("0");
    }

    public void codeClear() {
        // Does nothing when the label is already empty, so substring never gets a negative end.
        if (text_bipper.getText().length() >= 1) {
            text_bipper.setText(text_bipper.getText().substring(0,text_bipper.getText().length()-1));
        }
    }


    private void setImageBipper() {
        try {
            // The image height is 15% of the screen height, and the preserved ratio lets the width
            // follow for any screen size.
            double height_image = AppVarUtils.getScreenDimension().getHeight() * 0.15;

            Image img_male = new Image(getClass().getResource("/com/telvozo/images/image_bipper.png").toURI().toString());
            image_bipper.setImage(img_male);

            image_bipper.setFitHeight(height_image);//set dynamic height image (for all screen dimension)
            image_bipper.setPreserveRatio(true);
            image_bipper.setSmooth(true);
            image_bipper.setCache(true);

        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }


    }

    private void setTexts(){
        // The title and both button labels come from localized strings looked up by key.
        title_bipper.setText(AppLocal.getIntString("Text.write.bipper"));
        btn_cancel.setText(AppLocal.getIntString("Button.cancel"));
        btn_valid.setText(AppLocal.getIntString("Button.valid"));

    }
}
