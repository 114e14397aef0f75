/*
 * Runs a JavaFX phone-number entry dialog. The init overloads store the stage, read an optional
 * Boolean layout flag and call initializer, which rebuilds center_pane and sizes and styles the
 * controls for one of two layouts. The digit handlers add characters to label_phone up to ten, and
 * phoneClear removes the last one. valid accepts only a ten-character number starting with 06 or
 * 07, stores it in result and closes the stage. Callers read getResult after the stage closes:
 * element 0 is true with the number in element 1 only after a successful valid, otherwise false
 * and null.
 */
package com.telvozo.controllers.loyalty;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.SystemUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class LoyaltyInfocontroller implements RootController {
    
    /**
     * Set by every init overload; valid, closePopUp and next call close on it, so calling them
     * before init throws a NullPointerException.
     */
    private Stage stage;
    /**
     * False unless an init overload receives a Boolean; true selects the larger layout with
     * images, step labels, a footer and colours taken from color_hex.
     */
    private boolean popup_borne;
    /**
     * Two-slot outcome array, created again on each initializer call, so getResult returns null
     * until some init has run.
     */
    private Object[] result;
    
    @FXML
    ImageView image_phone;
    @FXML  Label label_phone;
    @FXML  Button btn_delete;
    @FXML  FlowPane main_pane;
    @FXML  GridPane center_pane;
    @FXML  Label title;
    @FXML  GridPane pane_scan_phone;
    @FXML  Label label_title_phone;
    @FXML  GridPane pane_phone;
    @FXML  GridPane pane_footer;
    @FXML  GridPane pane_close;
    @FXML  GridPane pane_digits;
    @FXML  Button btn_valid;
    @FXML  Label label_ou;
    @FXML  Button btn_1;
    @FXML  Button btn_2;
    @FXML  Button btn_3;
    @FXML  Button btn_4;
    @FXML  Button btn_5;
    @FXML  Button btn_6;
    @FXML  Button btn_7;
    @FXML  Button btn_8;
    @FXML  Button btn_9;
    @FXML  Button btn_0;
    @FXML  GridPane pane_valid;
    @FXML  ImageView image_empty_phone;
    @FXML  Label btn_step_1;
    @FXML  Label btn_step_2;
    @FXML  Label text_scan;
    @FXML  ImageView image_arrow_phone;
    @FXML ImageView image_logo_app;
    @FXML Label label_logo_app;
    
    /**
     * Evaluated once when the controller is constructed; it is used only in the inline styles of
     * the popup layout.
     */
    protected String  color_hex = ColorUtils.getColor(AppLocal.color_borne);
    
    /**
     * Must run after the FXML fields are injected, because it reads and rearranges them; it can
     * run again, and each run rebuilds the grid rows and resets result.
     */
    public void initializer() {
        
        try{
            result = new Object[2];
            result[0] = false;
            result[1] = null;
            
            // On a 1920x1080 screen the popup pane is 1080*0.7*0.9 = 680.4 high and 1920*0.8*0.9 =
            // 1382.4 wide; otherwise it is 540 high and 864 wide.
            double height_pane = popup_borne ? AppVarUtils.getScreenDimension().getHeight()*0.7*0.9  :
                    AppVarUtils.getScreenDimension().getHeight()*0.5 ;
            
            double width_pane = popup_borne ? AppVarUtils.getScreenDimension().getWidth()*0.8*0.9  : 
                    AppVarUtils.getScreenDimension().getWidth()*0.5*0.9  ;
            
            center_pane.setPrefHeight(height_pane);
            center_pane.setPrefWidth(width_pane);
            
            int row = 0;
            
            btn_delete.setText("<");
            // Clearing first removes every child declared in FXML, so only the panes added below
            // are shown, in this row order: close pane (non-popup), title, scan pane (popup),
            // phone title, phone pane, footer (popup).
            center_pane.getChildren().clear();
            
            if (!popup_borne)
                center_pane.add(pane_close, 0,  row ++) ;
            
            center_pane.add(title, 0,  row ++) ;
            
            
            
            if (popup_borne){
                
                // Images fit to 80% of 30% of the popup pane height; at 1080 pixels that is 204.12
                // * 0.8 = 163.3 pixels, and the width follows from the preserved ratio.
                double height_image = AppVarUtils.getScreenDimension().getHeight()*0.7*0.9* 0.30;
                // image phone
                Image img_logo = new Image(getClass().getResource("/com/telvozo/images/icon_phone.png").toURI().toString());
                image_phone.setImage(img_logo);
                image_phone.setFitHeight(height_image*0.8);
                image_phone.setPreserveRatio(true);
                image_phone.setSmooth(true);
                image_phone.setCache(true);
                
                System.out.println("++++++++++++ image_phone width : "+image_phone.getBoundsInLocal().getWidth());
                
                
                // image empty phone
                Image img_logo_empty_phone = new Image(getClass().getResource("/com/telvozo/images/icon_empty_phone.png").toURI().toString());
                image_empty_phone.setImage(img_logo_empty_phone);
                image_empty_phone.setFitHeight(height_image*0.8);
                image_empty_phone.setPreserveRatio(true);
                image_empty_phone.setSmooth(true);
                image_empty_phone.setCache(true);
                
                System.out.println("++++++++++++ image_empty_phone width : "+image_empty_phone.getBoundsInLocal().getWidth());
                // image arrow phone
                Image img_logo_arrow_phone = new Image(getClass().getResource("/com/telvozo/images/icon_arrow_phone.png").toURI().toString());
                image_arrow_phone.setImage(img_logo_arrow_phone);
                image_arrow_phone.setFitHeight(height_image*0.8);
                image_arrow_phone.setPreserveRatio(true);
                image_arrow_phone.setSmooth(true);
                image_arrow_phone.setCache(true);
                
                
                
                main_pane.getStyleClass().add("bg-white");
                main_pane.getStyleClass().add("bg_radius_4");
                main_pane.getStyleClass().add("border_radius_3");
                main_pane.getStyleClass().add("border_width_8");
                main_pane.setStyle("-fx-border-color: "+color_hex+";");
                
                title.getStyleClass().add("text-size-30");
                
                label_title_phone.getStyleClass().add("text-size-20");
                
                label_phone.getStyleClass().add("text-size-20");
                
                label_ou.setStyle("-fx-text-fill: "+color_hex+";");
                
                label_phone.setStyle("-fx-border-color: "+color_hex+";");
                label_phone.getStyleClass().add("border_radius_1");
                
                center_pane.add(pane_scan_phone, 0,  row ++) ;
                
                pane_phone.setPrefHeight(height_pane*0.3);
                label_phone.setPrefWidth(width_pane*0.55);
                
                pane_digits.setPrefWidth(width_pane*0.55);
                
                btn_valid.setPrefWidth(width_pane*0.3);
                
                pane_valid.setPrefWidth(width_pane*0.55);
                
                // With a 680.4 pane, pane_phone is 204.12 high, so buttons are 204.12*0.5*0.4 =
                // 40.82 high and get a 20.41px radius, half their height, which makes them round.
                double  height_btn_phone = (pane_phone.getPrefHeight()*0.5)*0.4;
                double width_phone = pane_digits.getPrefWidth()*0.166;
                
                double radius_btn_phone = height_btn_phone/2;
                String style_btn_phone = "-fx-background-radius : "+radius_btn_phone+"px; -fx-background-color : "+color_hex+";";
                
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
                
                btn_delete.setStyle("-fx-text-fill: "+color_hex+";-fx-font-size: 30pt");
                
                btn_valid.setStyle("-fx-background-color: "+color_hex+"; -fx-background-radius: 1em;");
                
                btn_step_1.setStyle("-fx-background-color: "+color_hex+";");
                btn_step_2.setStyle("-fx-background-color: "+color_hex+";");
                // text
                text_scan.setText("SCANNEZ VOTRE \n QR CODE");
                
                // Uses the local bounds of image_empty_phone after its fit height is set, so the
                // label under the logo matches the scaled phone image width.
                label_logo_app.setPrefWidth(image_empty_phone.getBoundsInLocal().getWidth());
                // logo
                if (AppLocal.LOGO_BORNE != null && !AppLocal.LOGO_BORNE.isEmpty()){
                    // get path
                    String path = AppLocal.LOGO_BORNE ;
                    File  image = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/"+path);
                    if (image.exists()){
                        Image imageFX    =  new Image(image.toURI().toString());
                        image_logo_app.setImage(imageFX);
                        image_logo_app.setFitWidth(height_image*0.35);
                        image_logo_app.setFitHeight(height_image*0.35);
                        image_logo_app.setPreserveRatio(true);
                        image_logo_app.setSmooth(true);
                        image_logo_app.setCache(true);
                    }
                }
                
            } else {
                // The non-popup layout uses smaller text, black borders and widths of 90% of the
                // pane, and sets no colours from color_hex.
                label_title_phone.getStyleClass().add("text-size-13");
                
                label_phone.getStyleClass().add("text-size-13");
                label_phone.getStyleClass().add("border_black");
                title.getStyleClass().add("text-size-20");
                
                pane_phone.setPrefHeight(height_pane*0.6);
                label_phone.setPrefWidth(width_pane*0.9);
        
                pane_digits.setPrefWidth(width_pane*0.9);
                
                btn_valid.setPrefWidth(width_pane*0.9);

                pane_valid.setPrefWidth(width_pane*0.9);
                
                btn_1.getStyleClass().add("text_white");
                btn_1.getStyleClass().add("border_black");
                btn_1.getStyleClass().add("bg-white");
                
                btn_2.getStyleClass().add("text_white");
                btn_2.getStyleClass().add("border_black");
                btn_2.getStyleClass().add("bg-white");
                
                btn_3.getStyleClass().add("text_white");
                btn_3.getStyleClass().add("border_black");
                btn_3.getStyleClass().add("bg-white");
                
                btn_4.getStyleClass().add("text_white");
                btn_4.getStyleClass().add("border_black");
                btn_4.getStyleClass().add("bg-white");
                
                btn_5.getStyleClass().add("text_white");
                btn_5.getStyleClass().add("border_black");
                btn_5.getStyleClass().add("bg-white");
                
                btn_6.getStyleClass().add("text_white");
                btn_6.getStyleClass().add("border_black");
                btn_6.getStyleClass().add("bg-white");
                
                btn_7.getStyleClass().add("text_white");
                btn_7.getStyleClass().add("border_black");
                btn_7.getStyleClass().add("bg-white");
                
                btn_8.getStyleClass().add("text_white");
                btn_8.getStyleClass().add("border_black");
                btn_8.getStyleClass().add("bg-white");
                
                btn_9.getStyleClass().add("text_white");
                btn_9.getStyleClass().add("border_black");
                btn_9.getStyleClass().add("bg-white");
                
                btn_0.getStyleClass().add("text_white");
                btn_0.getStyleClass().add("border_black");
                btn_0.getStyleClass().add("bg-white");
                
                btn_valid.getStyleClass().add("bg_caribbean_green");
                btn_delete.setStyle("-fx-font-size: 20pt");
            }
            
            // row keeps counting from the branches above, so these rows land directly after the
            // title or the scan pane.
            center_pane.add(label_title_phone, 0,  row ++) ;
            center_pane.add(pane_phone, 0,  row ++) ;
            
            if (popup_borne)
                center_pane.add(pane_footer, 0,  row) ;
            
        }catch (URISyntaxException ex) {
            // Only a URISyntaxException from toURI reaches here; it is logged, and the remaining
            // layout steps are skipped, leaving center_pane partly built.
            Logger.getLogger(LoyaltyInfocontroller.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    /**
     * Accepts "0612345678" or "0712345678"-style input: exactly ten characters beginning 06 or 07.
     * Any other input, such as "0512345678" or nine digits, leaves result unchanged and the stage
     * open.
     */
    public void valid(){
        
        if (!label_phone.getText().isEmpty() && label_phone.getText().length() == 10
                && (label_phone.getText().startsWith("06")  || label_phone.getText().startsWith("07"))){
            result[0] = true;
            result[1] = label_phone.getText();
            stage.close();
        }
    }
    
    
    /**
     * Closes without touching result, so the caller sees false and null.
     */
    public void closePopUp(){
        
        stage.close();
    }
    
    /**
     * Same effect as closePopUp: the stage closes and result keeps its reset values.
     */
    public void next(){
        stage.close();
    }
    
    @Override
    public void init(Stage mStage) {
        
        this.stage = mStage;
        initializer(); 
    }
    
    /**
     * A non-null object must be a Boolean or the cast throws ClassCastException before initializer
     * runs; null keeps the current flag.
     */
    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        if (object != null)
            popup_borne = (Boolean) object;
        initializer(); 
    }
    
    @Override
    public void init(Stage mStage, Object... objects) {
        
        this.stage = mStage;
        
        // Only the first argument is read, with the same Boolean cast rule; an empty or null array
        // keeps the current flag.
        if (objects != null && objects.length > 0)
            popup_borne = (Boolean) objects[0];
        
        initializer(); 
    }
    
   
    /**
     * Caps the number at ten characters; for example, with "0612345678" shown, a further press is
     * ignored.
     */
    private void setPhone(String digit){
        if (label_phone.getText().length()< 10){
            label_phone.setText(label_phone.getText() + digit);
        }
    }
    
    /**
     * Each phoneN method passes its own digit to setPhone, so all of them share the ten-character
     * limit.
     */
    public void phone7(){
        setPhone("7");
    }
    
    public void phone8(){
        setPhone("8");
    } 
    
    
    public void phone9(){
        setPhone("9"); 
    }
    
    
    public void phone6(){
        setPhone("6");
    }
    
    
    public void phone5(){
        setPhone("5");
    }
    
    
    public void phone4(){
        setPhone("4");
    }
    
    
    public void phone3(){
        setPhone("3");
    }
    
    
    public void phone2(){
        setPhone("2");
    }
    
    
    public void phone1(){
        setPhone("1");
    }
    
    
    public void phone0(){
        setPhone("0");
    }
    
    
    /**
     * Removes the last character; on an empty label it does nothing.
     */
    public void phoneClear(){
        if (label_phone.getText().length() >= 1)
            label_phone.setText(
                    label_phone.getText().substring( 0 , label_phone.getText().length() - 1 ));
    }
    
    /**
     * Returns the field itself, so later changes made by valid or by another initializer call show
     * up in the array the caller already holds.
     */
    public Object[] getResult() {
        return result;
    }
}
