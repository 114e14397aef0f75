/*
 * Runs a JavaFX dialog that activates a customer's loyalty account by asking for gender and birth
 * date, and can text the customer a numeric code by SMS. One of the init overloads stores the
 * stage and options, then initializer lays out the panes, styles them for either popup mode or the
 * default mode, and fills the date steppers. The stepper methods and the gender buttons edit the
 * shared day, month, year and gender fields, which valid reads to update the customer and call
 * LoyaltyService before closing. The caller reads getResult after the stage closes to learn
 * whether the dialog was confirmed or cancelled.
 */
package com.telvozo.controllers.loyalty;

import com.norrebex.sms.SmsService;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.LoyaltyService;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class SendValidCodeController implements RootController {

    private Stage stage;
    /**
     * Chooses between the popup layout (larger text, inline colours, cancel button) and the
     * default layout (close pane, style classes).
     */
    private boolean popup_borne;
    /**
     * Kept across calls so that every SMS sent from this dialog carries the same code.
     */
    private String valid_code;

    private SmsService mSmsService;
    private LoyaltyService mLoyaltyService;

    /**
     * True only after valid accepts the input; cancel sets it back to false.
     */
    private boolean result;
    private String gender;
    private Date birthdate;
    /**
     * The date being edited by the stepper buttons; year_current is the upper limit for year.
     */
    private int day, month, year, year_current;
    private CustomerLoyalty mCustomerLoyalty;

    @FXML
    GridPane center_pane, pane_info;
    @FXML
    Button btn_male, btn_female;
    @FXML
    Label label_datepicker;
    @FXML
    Button btn_valid;
    @FXML
    FlowPane main_pane;
    @FXML
    GridPane pane_close;
    @FXML
    Button btn_cancel;
    @FXML
    Label label_day;
    @FXML
    Label label_month;
    @FXML
    Label label_year;
    @FXML
    Button btn_decrease_day;
    @FXML
    Button btn_increase_day;
    @FXML
    Button btn_decrease_month;
    @FXML
    Button btn_increase_month;
    @FXML
    Button btn_decrease_year;
    @FXML
    Button btn_increase_year;
    @FXML
    Button label_female;
    @FXML
    Button label_male;
    @FXML
    Label label_title;
    @FXML
    GridPane pane_valid;

    @FXML
    ImageView image_female;
    @FXML
    ImageView image_male;
    @FXML
    Label label_you;
    @FXML
    Label label_title_day;
    @FXML
    Label label_title_month;
    @FXML
    Label label_title_year;

    /**
     * Computed once, when the controller is constructed, from the configured colour and reused in
     * every inline style.
     */
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private String styleGender;

    public void initializer() {
        try {
            // Applied by selectGender in popup mode to ring the chosen gender button.
            styleGender = "-fx-border-color: " + color_hex + ";-fx-border-radius: 50%; -fx-border-width : 2";

            String style_class_size = (popup_borne) ? "text-size-20" : "text-size-13";

            final double height_screen = AppVarUtils.getScreenDimension().getHeight();
            final double width_screen = AppVarUtils.getScreenDimension().getWidth();

            // The pane is shorter when only the confirm pane is needed. For example, on a
            // 1080-pixel-high screen, an active customer with a gender gets 1080 × 0.4 × 0.8 =
            // 345.6 in popup mode, and a customer needing the info pane gets 1080 × 0.8 = 864 in
            // default mode.
            double height_pane = (mCustomerLoyalty.isActif() && mCustomerLoyalty.getGender() != null) ? (popup_borne) ? height_screen * 0.4 * 0.8 : height_screen * 0.5 : (popup_borne) ? height_screen * 0.6 * 0.8 : height_screen * 0.8;
            // On a 1920-pixel-wide screen this gives 1209.6 in popup mode and 864 otherwise.
            double width_pane = (popup_borne) ? width_screen * 0.7 * 0.9 : width_screen * 0.5 * 0.9;

            center_pane.setPrefHeight(height_pane);
            center_pane.setPrefWidth(width_pane);


            double height = (mCustomerLoyalty.isActif() && mCustomerLoyalty.getGender() != null) ? height_pane * 0.9 : height_pane * 0.4;

            mSmsService = SmsService.getInstance();
            mLoyaltyService = LoyaltyService.getInstance();

            int row = 0;

            // Children are cleared and re-added in order, with row++ placing each pane on the next
            // grid row, so the layout depends only on the current mode and customer state.
            center_pane.getChildren().clear();

            if (!popup_borne) {
                center_pane.add(pane_close, 0, row++);
            }
            // Same condition as in valid: the gender and date form appears only when it will
            // actually be read.
            if (!mCustomerLoyalty.isActif() || mCustomerLoyalty.getGender() == null) {
                center_pane.add(pane_info, 0, row++);
            }

            center_pane.add(pane_valid, 0, row++);

            if (popup_borne) {
                center_pane.add(btn_cancel, 0, row);
            }

            if (popup_borne) {
                main_pane.getStyleClass().add("bg-white");
                main_pane.getStyleClass().add("bg_radius_4");
                main_pane.getStyleClass().add("border_radius_3");
                main_pane.getStyleClass().add("border_width_8");
                main_pane.setStyle("-fx-border-color: " + color_hex + ";");

                btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_female.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_male.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_day.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_month.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
                label_year.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");

                String style_btn_date = "-fx-background-color: orange; -fx-background-radius: 3em; -fx-font-size: 15pt;";

                btn_decrease_day.setStyle(style_btn_date);
                btn_decrease_month.setStyle(style_btn_date);
                btn_decrease_year.setStyle(style_btn_date);

                btn_increase_day.setStyle(style_btn_date);
                btn_increase_month.setStyle(style_btn_date);
                btn_increase_year.setStyle(style_btn_date);
            } else {
                label_day.getStyleClass().add("border_black");
                label_month.getStyleClass().add("border_black");
                label_year.getStyleClass().add("border_black");

                btn_valid.getStyleClass().add("bg_caribbean_green");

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
            btn_valid.getStyleClass().add(style_class_size);
            label_day.getStyleClass().add(style_class_size);
            label_month.getStyleClass().add(style_class_size);
            label_year.getStyleClass().add(style_class_size);
            label_title.getStyleClass().add(style_class_size);

            // Icon height is 8.4% of the pane height, for example 864 × 0.084 ≈ 72.6 pixels.
            double height_image = (height_pane * 0.7) * 0.4 * 0.3;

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

            // The steppers start at today's day and month and 20 years back. The deprecated Date
            // getters count months from 0 and years from 1900, hence the +1 and +1900.
            birthdate = new Date();
            day = birthdate.getDate();
            month = birthdate.getMonth() + 1;
            year = birthdate.getYear() + 1900 - 20;
            year_current = birthdate.getYear() + 1900;

            setYear();
            setMonth();
            setDay();

            setText();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void valid() {
        boolean valid = true;

        if (!mCustomerLoyalty.isActif() || mCustomerLoyalty.getGender() == null) {
            // The fields are converted back to Date's zero-based month and years-since-1900.
            // Validity is judged from the raw day, month and year fields, not from the Date
            // object.
            birthdate.setDate(day);
            birthdate.setMonth(month - 1);
            birthdate.setYear(year - 1900);

            // Accepts only a real calendar date, an age of at least 15 as computed by DateUtils,
            // and a chosen gender. Otherwise the dialog simply stays open.
            if (birthdate == null || !DateUtils.isDateValid(year, month, day) || DateUtils.getAgeFromDate(year, month, day) < 15 || gender == null) {
                valid = false;
            } else {
                mCustomerLoyalty.setGender(gender);
                mCustomerLoyalty.setBirthdate(DateUtils.formatterYEAR_MONTH_DAY_TIRETS6.format(birthdate));

                // The customer object is updated before the service call, so the caller's instance
                // holds the new gender and birth date.
                mLoyaltyService.activateLoyaltyUser(mCustomerLoyalty);
            }
        }

        // A customer who is already active and has a gender skips the form check, so pressing
        // confirm just closes the dialog with a positive result.
        if (valid) {
            result = true;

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
        // The single option is unboxed as the popup flag.
        popup_borne = (Boolean) object;

        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;

        // Expects the popup flag first and the CustomerLoyalty second.
        if (objects.length > 0) {
            popup_borne = (Boolean) objects[0];
            mCustomerLoyalty = (CustomerLoyalty) objects[1];
        }

        initializer();
    }

    public void sendValidCode() {
        // Each call creates a new single-thread executor, so generating the code and sending the
        // SMS run off the JavaFX thread.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            if (valid_code == null || valid_code.isEmpty()) {
                // Create random valid code between 10000 and 99999

                Random number_random = new SecureRandom();
                // The result always has five digits, so the code is always a five-character
                // string.
                int code = number_random.nextInt(90000) + 10000;
                valid_code = String.valueOf(code);
            }

            String message = "Votre code est " + valid_code;

            mSmsService.sendSMS(mCustomerLoyalty.getPhone(), message);
        });
    }

    /**
     * False by default, so closing the stage by any other route reads as not confirmed.
     */
    public boolean getResult() {
        return result;
    }

    public void cancel() {
        result = false;
        stage.close();
    }

    /**
     * The letter stored here is the value valid writes into the customer record.
     */
    public void setFGender() {
        System.out.println("++++++++++++++ set F gender+++++++++++");
        gender = "F";
        selectGender(btn_female);
        deselectGender(btn_male);
    }

    public void setMGender() {
        gender = "M";
        deselectGender(btn_female);
        selectGender(btn_male);
    }

    /**
     * In popup mode the selection is shown as an inline border. Otherwise the style classes are
     * swapped, and the contains checks keep a class from being added twice to the list.
     */
    private void selectGender(Button button) {
        if (popup_borne) {
            button.setStyle(styleGender);
        } else {
            if (button.getStyleClass().contains("bg_transparent")) {
                button.getStyleClass().remove("bg_transparent");
            }

            if (!button.getStyleClass().contains("bg_caribbean_green")) {
                button.getStyleClass().add("bg_caribbean_green");
            }
        }
    }

    /**
     * Mirrors selectGender: it clears the inline style, or restores the transparent class and
     * drops the green one.
     */
    private void deselectGender(Button button) {
        if (popup_borne) {
            button.setStyle("");
        } else {
            if (!button.getStyleClass().contains("bg_transparent")) {
                button.getStyleClass().add("bg_transparent");
            }

            if (button.getStyleClass().contains("bg_caribbean_green")) {
                button.getStyleClass().remove("bg_caribbean_green");
            }
        }
    }

    /**
     * Day stays within 1..31 whatever the month. An impossible date such as day 31 in a 30-day
     * month is rejected later by isDateValid in valid.
     */
    public void increaseDay() {
        if (day < 31) {
            day++;
            setDay();
        }
    }

    public void decreaseDay() {
        if (day > 1) {
            day--;
            setDay();
        }
    }

    public void increaseMonth() {
        if (month < 12) {
            month++;
            setMonth();
        }
    }

    public void decreaseMonth() {
        if (month > 1) {
            month--;
            setMonth();
        }
    }

    /**
     * Year cannot pass the current year taken in initializer.
     */
    public void increaseYear() {
        if (year < year_current) {
            year++;
            setYear();
        }
    }

    public void decreaseYear() {
        year--;
        setYear();
    }

    private void setYear() {
        label_year.setText(String.valueOf(year));
    }

    /**
     * Zero-pads single digits, so 7 is displayed as "07"; setDay does the same.
     */
    private void setMonth() {
        label_month.setText((month >= 10) ? String.valueOf(month) : "0" + String.valueOf(month));
    }

    private void setDay() {
        label_day.setText((day >= 10) ? String.valueOf(day) : "0" + String.valueOf(day));
    }

    /**
     * All captions come from AppLocal keys. The day and month headings are upper-cased, the year
     * heading is not.
     */
    private void setText() {
        label_title.setText(AppLocal.getIntString("Text.activate.loyalty.account"));
        label_you.setText(AppLocal.getIntString("Text.you.are"));
        label_female.setText(AppLocal.getIntString("Text.woman"));
        label_male.setText(AppLocal.getIntString("Text.man"));
        label_datepicker.setText(AppLocal.getIntString("Text.birth.date"));
        label_title_day.setText(AppLocal.getIntString("Text.day").toUpperCase());
        label_title_month.setText(AppLocal.getIntString("Text.month").toUpperCase());
        label_title_year.setText(AppLocal.getIntString("Text.year"));

        btn_valid.setText(AppLocal.getIntString("Button.valid"));
        btn_cancel.setText(AppLocal.getIntString("Button.cancel"));
    }
}
