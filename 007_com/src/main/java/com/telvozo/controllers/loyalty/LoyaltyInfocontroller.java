/*
 * Runs a loyalty phone-number keypad dialog. Digit buttons append to label_phone up to 10
 * characters, delete removes the last character, and valid accepts only a 10-character number
 * starting with 06 or 07 before closing the stage. Each init overload stores the stage, the two
 * with arguments can set the popup_borne flag, and all then call initializer. initializer resets
 * the result and lays out and styles the pane either as a kiosk popup or as a plain dialog. After
 * the stage closes, the caller reads getResult: element 0 says whether a number was accepted and
 * element 1 holds it or null.
 */
package com.telvozo.controllers.loyalty;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class LoyaltyInfocontroller implements RootController {

    private Stage stage;
    /**
     * Selects the kiosk popup layout when true and the plain dialog layout when false. It defaults
     * to false and changes only through the init overloads that take an argument.
     */
    private boolean popup_borne;
    /**
     * Two slots, reset by initializer to false and null, that valid fills with true and the
     * accepted number.
     */
    private Object[] result;
    @FXML
    ImageView image_phone;
    @FXML
    Label label_phone;

    @FXML
    Button btn_delete;
    @FXML
    FlowPane main_pane;
    @FXML
    GridPane center_pane;
    @FXML
    Label title;
    @FXML
    Label label_title_phone;
    @FXML
    GridPane pane_phone;
    @FXML
    GridPane pane_footer;

    @FXML
    GridPane pane_close;
    @FXML
    GridPane pane_digits;
    @FXML
    Button btn_valid;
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
    GridPane pane_valid;
    @FXML
    Button btn_without_loyalty;

    /**
     * These digits feed both the button labels and the appended text, each formatted through
     * Formats.INT, so a button's label and the digit it types are produced the same way.
     */
    private int NUM_0 = 0;
    private int NUM_1 = 1;
    private int NUM_2 = 2;
    private int NUM_3 = 3;
    private int NUM_4 = 4;
    private int NUM_5 = 5;
    private int NUM_6 = 6;
    private int NUM_7 = 7;
    private int NUM_8 = 8;
    private int NUM_9 = 9;
    /**
     * Read once when the controller is created. In popup mode it colors the borders, keypad
     * backgrounds, delete text and validate button.
     */
    protected String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * Rebuilds center_pane's children from scratch on each call. Resetting result here means a
     * reopened dialog starts with no accepted number.
     */
    public void initializer() {
        try {
            result = new Object[2];
            result[0] = false;
            result[1] = null;
            // Popup mode sizes the pane to 0.6 x 0.9 of the screen height and 0.8 x 0.9 of the
            // width; plain mode uses 0.5 of the height and 0.5 x 0.9 of the width. On a 1920x1080
            // screen, popup gives 583.2 high by 1382.4 wide and plain gives 540 by 864.
            double height_pane = popup_borne ? AppVarUtils.getScreenDimension().getHeight() * 0.6 * 0.9 : AppVarUtils.getScreenDimension().getHeight() * 0.5;
            double width_pane = popup_borne ? AppVarUtils.getScreenDimension().getWidth() * 0.8 * 0.9 : AppVarUtils.getScreenDimension().getWidth() * 0.5 * 0.9;
            center_pane.setPrefHeight(height_pane);
            center_pane.setPrefWidth(width_pane);
            // Rows are placed by a running index. Plain mode puts pane_close at row 0 and the
            // title at 1, while popup mode starts the title at 0. The phone label and keypad
            // follow, and only popup mode adds pane_footer last.
            int row = 0;
            btn_delete.setText("<");
            center_pane.getChildren().clear();
            if (!popup_borne) {
                center_pane.add(pane_close, 0, row++);
            }
            center_pane.add(title, 0, row++);

            if (popup_borne) {
                main_pane.getStyleClass().add("bg-white");
                main_pane.getStyleClass().add("bg_radius_4");
                main_pane.getStyleClass().add("border_radius_3");
                main_pane.getStyleClass().add("border_width_8");
                main_pane.setStyle("-fx-border-color: " + color_hex + ";");

                title.getStyleClass().add("text-size-30");
                label_title_phone.getStyleClass().add("text-size-20");
                label_phone.getStyleClass().add("text-size-20");
                label_phone.setStyle("-fx-border-color: " + color_hex + ";");
                label_phone.getStyleClass().add("border_radius_1");

                pane_phone.setPrefHeight(height_pane * 0.55);
                label_phone.setPrefWidth(width_pane * 0.75);

                pane_digits.setPrefWidth(width_pane * 0.75);
                btn_valid.setPrefWidth(width_pane * 0.4);
                pane_valid.setPrefWidth(width_pane * 0.75);
                // The keypad button height is a fifth of pane_phone's height, and the radius is
                // half of that. With height_pane 583.2, pane_phone is 320.76, the height 64.152
                // and the radius 32.076.
                double height_btn_phone = pane_phone.getPrefHeight() * 0.5 * 0.4;
                double width_phone = pane_digits.getPrefWidth() * 0.166;
                double radius_btn_phone = height_btn_phone / 2;
                String style_btn_phone = "-fx-background-radius : " + radius_btn_phone + "px; -fx-background-color : " + color_hex + ";";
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
                btn_delete.setStyle("-fx-text-fill: " + color_hex + ";-fx-font-size: 30pt");

                btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
            } else {

                label_title_phone.getStyleClass().add("text-size-13");
                label_phone.getStyleClass().add("text-size-13");
                label_phone.getStyleClass().add("border_black");
                title.getStyleClass().add("text-size-20");

                pane_phone.setPrefHeight(height_pane * 0.6);
                label_phone.setPrefWidth(width_pane * 0.9);

                pane_digits.setPrefWidth(width_pane * 0.9);
                btn_valid.setPrefWidth(width_pane * 0.9);
                pane_valid.setPrefWidth(width_pane * 0.9);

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
            center_pane.add(label_title_phone, 0, row++);
            center_pane.add(pane_phone, 0, row++);

            if (popup_borne) {
                center_pane.add(pane_footer, 0, row);
            }
            // Fills every label on each initializer call, from localized strings and Formats.INT.
            setText();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    /**
     * Reads the label text, converts it digit by digit in Arabic, then checks length and prefix.
     * For example, "0612345678" sets result to true with that number and closes the stage.
     * "0512345678" or a 9-digit entry leaves result unchanged and the dialog open.
     */
    public void valid() {
        String value_phone = "";
        if (AppLocal.APP_LANGUAGE != null && AppLocal.APP_LANGUAGE.equals("ar")) {
            StringBuilder value_phone_builder = new StringBuilder();
            // Each displayed character is parsed back with Formats.INT and its int value appended,
            // so the check below sees ASCII digits. A character that fails to parse is logged and
            // dropped, which shortens the number so it fails the length test.
            for (int i=0; i<label_phone.getText().length(); i++) {
                try {
                    String text_number = label_phone.getText().substring(i, i + 1);
                    int number = (int) Formats.INT.parseValue(text_number);
                    value_phone_builder.append(number);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            value_phone = value_phone_builder.toString();
        } else {
            value_phone = label_phone.getText();
        }
        if (!value_phone.isEmpty() && value_phone.length() == 10 && (value_phone.startsWith("06") || value_phone.startsWith("07"))) {
            result[0] = true;
            result[1] = value_phone;
            stage.close();
        }
    }


    /**
     * Closes without touching result, so the caller sees false and null unless valid succeeded
     * first.
     */
    public void closePopUp() {
        stage.close();
    }

    /**
     * Same as closePopUp: result is left as it is.
     */
    public void next() {
        stage.close();
    }

    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        if (object != null) popup_borne = (boolean) object;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        if (objects != null && objects.length > 0) popup_borne = (boolean) objects[0];
        initializer();
    }

    /**
     * Appends one digit only while the text is shorter than 10 characters, so this method never
     * grows it past 10 and an 11th press is ignored.
     */
    private void setPhone(String digit) {
        if (label_phone.getText().length() < 10)
            label_phone.setText(label_phone.getText() + digit);
    }

    /**
     * Each keypad handler formats its fixed digit the same way setText formatted that button's
     * label.
     */
    public void phone7() {
        setPhone(Formats.INT.formatValue(NUM_7));
    }

    public void phone8() {
        setPhone(Formats.INT.formatValue(NUM_8));
    }

    public void phone9() {
        setPhone(Formats.INT.formatValue(NUM_9));
    }

    public void phone6() {
        setPhone(Formats.INT.formatValue(NUM_6));
    }

    public void phone5() {
        setPhone(Formats.INT.formatValue(NUM_5));
    }

    public void phone4() {
        setPhone(Formats.INT.formatValue(NUM_4));
    }

    public void phone3() {
        setPhone(Formats.INT.formatValue(NUM_3));
    }

    public void phone2() {
        setPhone(Formats.INT.formatValue(NUM_2));
    }

    public void phone1() {
        setPhone(Formats.INT.formatValue(NUM_1));
    }

    public void phone0() {
        setPhone(Formats.INT.formatValue(NUM_0));
    }

    /**
     * Removes the last character; on an empty label it does nothing.
     */
    public void phoneClear() {
        if (label_phone.getText().length() >= 1)
            label_phone.setText(label_phone.getText().substring(0, label_phone.getText().length() - 1));
    }

    /**
     * Returns the live array rather than a copy, so it reflects the last initializer or successful
     * valid call.
     */
    public Object[] getResult() {
        return result;
    }

    /**
     * Loads the localized title, phone label and button texts through AppLocal and labels each
     * digit button with its number formatted by Formats.INT.
     */
    private void setText() {
        title.setText(AppLocal.getIntString("Text.program.loyalty"));
        label_title_phone.setText(AppLocal.getIntString("Label.num.phone"));
        btn_valid.setText(AppLocal.getIntString("Button.valid"));
        btn_without_loyalty.setText(AppLocal.getIntString("Text.without.loyalty"));

        btn_0.setText(Formats.INT.formatValue(NUM_0));
        btn_1.setText(Formats.INT.formatValue(NUM_1));
        btn_2.setText(Formats.INT.formatValue(NUM_2));
        btn_3.setText(Formats.INT.formatValue(NUM_3));
        btn_4.setText(Formats.INT.formatValue(NUM_4));
        btn_5.setText(Formats.INT.formatValue(NUM_5));
        btn_6.setText(Formats.INT.formatValue(NUM_6));
        btn_7.setText(Formats.INT.formatValue(NUM_7));
        btn_8.setText(Formats.INT.formatValue(NUM_8));
        btn_9.setText(Formats.INT.formatValue(NUM_9));
    }
}
