/*
 * JavaFX controller for a dialog that texts a random five-digit code to a loyalty customer's phone
 * and lets them type it back on an on-screen numpad. For customers not yet active, it also
 * collects a gender and a birthdate. One of the init overloads stores the stage and options, then
 * calls initializer. initializer lays out and styles the panes according to popup_borne and the
 * customer's active state, seeds the date steppers and starts the SMS send on a background thread.
 * valid compares the typed digits with the generated code and, for inactive customers, checks the
 * birthdate, age and gender before activating them through LoyaltyService. It then sets result and
 * closes the stage; callers read getResult afterwards, and cancel closes with result false.
 */
package com.telvozo.controllers.loyalty;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.service.LoyaltyService;
import com.telvozo.service.SmsService;

import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

/**
 * FXML Controller class
 *
 */
public class SendValidCodeController implements RootController{
    
    private Stage stage ; 
    /**
     * Picks between two looks: the popup layout with inline colour styles and a cancel button, or
     * the layout with CSS classes and a close row.
     */
    private boolean popup_borne ; 
    /**
     * Written by the background task in sendValidCode, so it is null until that task has run;
     * valid compares the typed text against it.
     */
    private String valid_code ; 
    private SmsService mSmsService ; 
    private LoyaltyService mLoyaltyService;
    /**
     * Becomes true only in valid after a matching code (and, for inactive customers, accepted
     * profile data); cancel sets it false.
     */
    private boolean result ;
    private String gender ; 
    private Date birthdate ; 
    /**
     * Birthdate stepper state as calendar values (month 1 to 12, four-digit year); year_current is
     * the upper limit for increaseYear.
     */
    private int day ; 
    private int month ; 
    private int year ; 
    private int year_current ;
    private CustomerLoyalty mCustomerLoyalty ;
 
   @FXML GridPane center_pane ; 
   @FXML GridPane pane_info ;
   @FXML GridPane pane_code ; 
   @FXML Label text_code ; 
   @FXML Button btn_delete ; 
   @FXML Button btn_male ; 
   @FXML Button btn_female ; 
   @FXML Label label_datepicker ;
   @FXML Label title_code ; 
   @FXML Button btn_resend ;
   @FXML Button btn_valid ; 
   @FXML FlowPane main_pane ;
   @FXML GridPane pane_close ; 
   @FXML Button btn_cancel ; 
   @FXML Label label_day ; 
   @FXML Label label_month ; 
   @FXML Label label_year ; 
   @FXML Button btn_decrease_day ; 
   @FXML Button btn_increase_day ; 
   @FXML Button btn_decrease_month ;
   @FXML Button btn_increase_month ; 
   @FXML Button btn_decrease_year ;
   @FXML Button btn_increase_year ; 
   // numpad 
   @FXML Button btn_1 ;
   @FXML Button btn_2 ;
   @FXML Button btn_3 ; 
   @FXML Button btn_4 ; 
   @FXML Button btn_5 ;
   @FXML Button btn_6 ;
   @FXML Button btn_7 ;
   @FXML Button btn_8 ; 
   @FXML Button btn_9 ;
   @FXML Button btn_0 ;
   @FXML Button label_female;
   @FXML Button label_male ; 
   @FXML Label label_title ;
   @FXML ImageView image_female ;
   @FXML ImageView image_male ;
   private String color_hex = ColorUtils.getColor(AppLocal.color_borne) ;
   private String styleGender ;
  
    public SendValidCodeController() {
        
    }

    public void initializer (){
        try {
            // Inline border ring applied by selectGender when popup_borne is true.
            styleGender = "-fx-border-color: " + color_hex +";-fx-border-radius: 50%; -fx-border-width : 2" ;
            String style_class_size = (popup_borne)? "text-size-20" : "text-size-13" ;
            double height_screen = AppVarUtils.getScreenDimension().getHeight() ;
            double width_screen = AppVarUtils.getScreenDimension().getWidth() ;
            // Example with a screen height of 1000: popup and active gives 1000*0.4*0.8 = 320,
            // popup and inactive gives 480, otherwise 500 for active and 800 for inactive.
            double height_pane = mCustomerLoyalty.isActif() ?(popup_borne)? height_screen * 0.4 * 0.80 : height_screen * 0.5
                                    : (popup_borne)? height_screen * 0.6 *0.80 : height_screen * 0.8;
            double width_pane = (popup_borne)? width_screen * 0.70*0.90 : width_screen * 0.50*0.90 ;
            center_pane.setPrefHeight(height_pane);
            center_pane.setPrefWidth(width_pane);
            btn_delete.setText("<");
            // When the info pane is also shown (inactive customer), the code pane gets 40% of the
            // height, so 800 becomes 320; otherwise it gets 90%.
            double height = !mCustomerLoyalty.isActif() ? height_pane * 0.4 : height_pane * 0.9 ;
            pane_code.setPrefHeight(height);
            mSmsService = SmsService.getInstance();
            mLoyaltyService = LoyaltyService.getInstance();
            int row = 0 ; 
            // Rebuilds the grid in a fixed order: close row (non-popup only), info pane (inactive
            // only), code pane, cancel button (popup only). row is only advanced after an add, so
            // no empty rows are left between them.
            center_pane.getChildren().clear();
            if(!popup_borne)
                center_pane.add(pane_close, 0, row++);
            if(!mCustomerLoyalty.isActif())
                center_pane.add(pane_info, 0, row++);
            center_pane.add(pane_code, 0, row++);
            if(popup_borne)
                center_pane.add(btn_cancel, 0, row);
            if(popup_borne){
                main_pane.getStyleClass().add("bg-white") ;
                main_pane.getStyleClass().add("bg_radius_4");
                main_pane.getStyleClass().add("border_radius_3");
                main_pane.getStyleClass().add("border_width_8") ;
                main_pane.setStyle("-fx-border-color: " + color_hex + ";");
                // Corner radius is half of 18% of the code pane's preferred height; for a 320 pane
                // that is 57.6 / 2 = 28.8px.
                double height_btn_phone = pane_code.getPrefHeight() * 0.18 ;
                double radius_btn_phone = height_btn_phone / 2 ;
                String style_btn_phone = "-fx-background-radius : "+radius_btn_phone+"px; -fx-background-color : "+ color_hex+ ";" ;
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
                btn_delete.setStyle("-fx-text-fill: " + color_hex+";-fx-font-size: 20pt");
                
                text_code.setStyle("-fx-border-color: " + color_hex + ";");
                text_code.getStyleClass().add("border_radius_1");
                btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                btn_resend.getStyleClass().add("border_radius_1");
                title_code.getStyleClass().add("text-size-18");
                label_female.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_male.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_day.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_month.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_year.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                String style_btn_date = "-fx-background-color: orange; -fx-background-radius: 3em; -fx-font-size: 15pt;" ;
                btn_decrease_day.setStyle(style_btn_date); 
                btn_decrease_month.setStyle(style_btn_date);
                btn_decrease_year.setStyle(style_btn_date);
                btn_increase_day.setStyle(style_btn_date);
                btn_increase_month.setStyle(style_btn_date);
                btn_increase_year.setStyle(style_btn_date);

            } else {
                // Non-popup layout colours the numpad and date labels through style classes
                // instead of the inline colour_hex styles.
                label_day.getStyleClass().add("border_black");
                label_month.getStyleClass().add("border_black");
                label_year.getStyleClass().add("border_black");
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

                text_code.getStyleClass().add("border_black");
                btn_valid.getStyleClass().add("bg_caribbean_green");
                btn_delete.setStyle("-fx-font-size: 20pt");
                title_code.getStyleClass().add("text-size-13");

                btn_decrease_day.getStyleClass().add(style_class_size);
                btn_increase_day.getStyleClass().add(style_class_size);
                btn_decrease_month.getStyleClass().add(style_class_size);
                btn_increase_month.getStyleClass().add(style_class_size);
                btn_decrease_year.getStyleClass().add(style_class_size);
                btn_increase_year.getStyleClass().add(style_class_size);
                label_female.getStyleClass().add("bg_transparent");
                label_male.getStyleClass().add("bg_transparent");

            }
            btn_male.getStyleClass().add(style_class_size);
            btn_female.getStyleClass().add(style_class_size);
            label_datepicker.getStyleClass().add(style_class_size);
            btn_resend.getStyleClass().add(style_class_size);
            btn_valid.getStyleClass().add(style_class_size);
            label_day.getStyleClass().add(style_class_size);
            label_month.getStyleClass().add(style_class_size);
            label_year.getStyleClass().add(style_class_size);
            
            text_code.getStyleClass().add(style_class_size);
            label_title.getStyleClass().add(style_class_size);

            // Icons get 0.7*0.4*0.3 = 8.4% of the pane height, so an 800 pane gives 67.2.
            double height_image = height_pane * 0.7 * 0.4 * 0.3;
            // toURI can throw URISyntaxException, which the catch at the end logs; in that case
            // the date steppers and the SMS send below are skipped.
            Image img_female = new Image(getClass().getResource("/com/telvozo/images/icon_female.png").toURI().toString());
            image_female.setImage(img_female);
            image_female.setFitHeight(height_image);
            image_female.setPreserveRatio(true);
            image_female.setSmooth(true);
            image_female.setCache(true);
            btn_female.setGraphic(image_female);
            Image img_male = new Image(getClass().getResource("/com/telvozo/images/icon_male.png").toURI().toString());
            image_male.setImage(img_male);
            image_male.setFitHeight(height_image);
            image_male.setPreserveRatio(true);
            image_male.setSmooth(true);
            image_male.setCache(true);
            btn_male.setGraphic(image_male);
            // With the legacy Date API, getMonth is zero-based and getYear counts from 1900. The
            // stepper therefore starts on today's day and month, twenty years before the current
            // year.
            birthdate = new Date();
            day = birthdate.getDate() ; 
            month = birthdate.getMonth() + 1 ;
            year = birthdate.getYear() + 1900 - 20 ;
            year_current = birthdate.getYear() + 1900 ;
            setYear();
            setMonth(); 
            setDay();
            // Runs last so that mSmsService, assigned above, is ready for the background task.
            sendValidCode();
        } catch (URISyntaxException ex) {
            Logger.getLogger(SendValidCodeController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }   
      
    /**
     * Bound to the validate button; on a wrong code it shows an error and leaves the typed text in
     * place.
     */
    public void valid(){
        System.out.println("+++++++++++ text_code.getText() : " + text_code.getText());
        if (valid_code.equals(text_code.getText())){
            boolean valid = true ; 
            if(!mCustomerLoyalty.isActif()){
                // Copies the stepper values back into birthdate, converting to Date's zero-based
                // month and 1900-based year.
                birthdate.setDate(day);
                birthdate.setMonth(month - 1);
                birthdate.setYear(year - 1900);
                // Rejects impossible dates such as 31 February, anyone under 18, or no gender
                // chosen. The dialog then stays open with no message.
                if(birthdate == null || !DateUtils.isDateValid(year, month, day)
                        || DateUtils.getAgeFromDate(year, month, day) < 18 || gender == null){
                    valid = false ; 
                } else {
                    mCustomerLoyalty.setGender(gender);
                    // Stores the gender and the formatted birthdate on the customer before
                    // activating it through LoyaltyService.
                    mCustomerLoyalty.setBirthdate(DateUtils.formatterYEAR_MONTH_DAY_TIRETS6.format(birthdate));
                    mLoyaltyService.activateLoyaltyUser(mCustomerLoyalty);
                }
            }
            // Closing the stage here lets the caller read result as true.
            if(valid){
                result = true ;  
                stage.close(); 
            }
        } else {
            // The third argument, 10000, is passed to NotifyWindow as given.
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Code invalide.", 10000 , NPosition.BOTTOM_RIGHT);
        }
    }
    
    @Override
    public void init(Stage stage) {
        this.stage = stage;
        initializer();
    }

    /**
     * The object must be a Boolean for popup_borne; this overload does not set mCustomerLoyalty.
     */
    @Override
    public void init(Stage stage, Object objects) {
        this.stage = stage;
        popup_borne = (Boolean)objects ; 
        initializer();
    }

    /**
     * Expects objects[0] as the popup_borne flag and objects[1] as the CustomerLoyalty; an empty
     * array keeps the field defaults.
     */
    @Override
    public void init(Stage stage, Object... objects) {
        this.stage = stage;
        if(objects.length > 0){
            popup_borne = (boolean)objects[0];
            mCustomerLoyalty = (CustomerLoyalty)objects[1];
        }
        initializer();
    }
    
     /**
      * Each call creates a new single-thread executor and runs one task. nextInt(90000) yields 0
      * to 89999, so adding 10000 gives a code from 10000 to 99999, always five digits; for example
      * 42 becomes 10042. The code is stored in valid_code, then sent by SMS to the customer's
      * phone.
      */
     public void sendValidCode() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
          Random  number_random = new SecureRandom();
          int code = number_random.nextInt(90000) + 10000;
          valid_code = String.valueOf(code) ;
          String message = "Votre code est " + valid_code ; 
          mSmsService.sendMessage(mCustomerLoyalty.getPhone(), message);
        });
    }

    public boolean getResult(){
        return result ; 
    }
    
    public void cancel(){
        result = false ; 
        stage.close();
    }
    
    /**
     * Appends one digit while the text has fewer than 10 characters; since the code has five
     * digits, any longer entry fails the comparison in valid.
     */
    private void setValidCode(String digit){
        if(text_code.getText().length()< 10){
            text_code.setText(text_code.getText()+digit);
        }
        
    }
    
    /**
     * Numpad handlers, one per digit key, each appending its digit through setValidCode.
     */
    public void code7(){
        setValidCode("7");
    }
    
    public void code8(){
        setValidCode("8");
    }
    
    public void code9(){
        setValidCode("9");
    }
    
    public void code6(){
        setValidCode("6");
    }
    
    public void code5(){
        setValidCode("5");
    }
    
    public void code4(){
        setValidCode("4");
    }
    
    public void code3(){
        setValidCode("3");
    }
    
    public void code2(){
        setValidCode("2");
    }
    
    public void code1(){
        setValidCode("1");
    }
    
    public void code0(){
        setValidCode("0");
    }

    /**
     * Backspace: drops the last character, and does nothing when the text is empty.
     */
    public void codeClear(){
        if(text_code.getText().length() >= 1){
            text_code.setText(text_code.getText().substring(0,text_code.getText().length() - 1));
        }
    }
  
    /**
     * Records "F" for activation and highlights the female button while clearing the male one, so
     * only one appears chosen.
     */
    public void setFGender(){
        System.out.println("++++++++++++++ set F gender+++++++++++");
        gender = "F" ; 
        selectGender(btn_female);
        deselectGender(btn_male);
    }
    
    /**
     * Same as setFGender, recording "M" and highlighting the male button instead.
     */
    public void setMGender(){
        gender = "M" ; 
        deselectGender(btn_female);
        selectGender(btn_male);
    }
    
    /**
     * In popup mode the highlight is the inline styleGender ring. Otherwise the transparent class
     * is swapped for the green one, and the contains checks keep each class in the list at most
     * once.
     */
    private void selectGender(Button button){
        if(popup_borne){
            button.setStyle(styleGender);
        } else{
            if(button.getStyleClass().contains("bg_transparent")){
                button.getStyleClass().remove("bg_transparent");
            }
            if(!button.getStyleClass().contains("bg_caribbean_green")){
                button.getStyleClass().add("bg_caribbean_green");
            }
        }
    }
    
    /**
     * Reverses selectGender: clears the inline style in popup mode, or restores the transparent
     * class and removes the green one.
     */
    private void deselectGender(Button button){
        if(popup_borne){
            button.setStyle("");
        } else{
            if(!button.getStyleClass().contains("bg_transparent")){
                button.getStyleClass().add("bg_transparent");
            }
            if(button.getStyleClass().contains("bg_caribbean_green")){
                button.getStyleClass().remove("bg_caribbean_green");
            }
        }
    }
    
    /**
     * Caps the day at 31 whatever the month; impossible combinations are only caught by
     * DateUtils.isDateValid in valid.
     */
    public void increaseDay(){
       if(day < 31){
           day++ ; 
           setDay();
       }
    }
    
    public void decreaseDay(){
        if(day > 1){
            day-- ; 
            setDay() ;
        } 
    }

    public void increaseMonth(){
        if(month < 12){
            month++ ;
            setMonth();
        }
    }
    
    public void decreaseMonth(){
        if(month > 1){
            month-- ;
            setMonth();
        }
    }
    
    /**
     * The year cannot pass year_current, so a future year cannot be chosen.
     */
    public void increaseYear(){
        if(year < year_current){
            year++ ;
            setYear();
        }
    }
    
    /**
     * No lower bound; decreasing the year always steps back by one.
     */
    public void decreaseYear(){
        year-- ; 
        setYear();
    }
    
    private void setYear(){
        label_year.setText(String.valueOf(year));
    }
    
    /**
     * Pads to two digits, so 7 is shown as "07" and 12 as "12"; setDay does the same for the day.
     */
    private void setMonth(){
        label_month.setText((month >= 10)? String.valueOf(month) : "0" + String.valueOf(month));
    }
    
    private void setDay(){
        label_day.setText((day >= 10)? String.valueOf(day) : "0" + String.valueOf(day));
    }
    
}
