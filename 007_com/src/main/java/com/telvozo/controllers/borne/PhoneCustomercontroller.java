/*
 * Keypad dialog where the digit buttons append to text_phone through addDigit, codeClear drops the
 * last digit, and valid or cancel write results and close the stage that init stored. One of the
 * init overloads must run before any button is used, since initializer creates results and the
 * handlers use stage.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

/**
 * Keypad dialog for the customer's phone number (to be called when the order is ready); results[0] tells whether a number was confirmed, results[1] is the number as text (0 until then).
 */
public class PhoneCustomercontroller implements RootController {

    /** Most digits that the phone number takes. */
    private static final int MAX_DIGITS = 10;

    private Stage stage;
    private Object[] results;

    @FXML
    Label text_phone;
    @FXML
    Button btn_valid;
    @FXML
    FlowPane main_pane;

    /**
     * The colour is read once per instance from the kiosk colour setting and styles both the
     * border and the valid button.
     */
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * Resets results to not confirmed and applies the colour; the null checks let it run even when
     * those FXML nodes were not injected.
     */
    public void initializer() {
        results = new Object[2];
        results[0] = false;
        results[1] = 0;
        if (main_pane != null) {
            main_pane.setStyle("-fx-border-color: " + color_hex + ";");
        }
        if (btn_valid != null) {
            btn_valid.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em;");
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

    /**
     * The extra arguments are ignored: every overload only stores the stage and resets the
     * results.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        initializer();
    }

    public Object[] getResult() {
        return results;
    }

    /** Confirms the phone number; an empty entry keeps the dialog open. */
    public void valid() {
        if (text_phone.getText().isEmpty()) {
            return;
        }
        // The number is kept as typed text, so leading zeros stay: an entry of "0612" gives
        // "0612", not 612.
        results[0] = true;
        results[1] = text_phone.getText();
        stage.close();
    }

    public void cancel() {
        // Only the flag is reset, so after a cancel results[1] still holds 0.
        results[0] = false;
        stage.close();
    }

    private void addDigit(String digit) {
        // Digits past the tenth are dropped: with "0612345678" shown, addDigit("9") leaves the
        // text unchanged.
        if (text_phone.getText().length() < MAX_DIGITS) {
            text_phone.setText(text_phone.getText() + digit);
        }
    }

    public void code0() {
        addDigit("0");
    }

    public void code1() {
        addDigit("1");
    }

    public void code2() {
        addDigit("2");
    }

    public void code3() {
        addDigit("3");
    }

    public void code4() {
        addDigit("4");
    }

    public void code5() {
        addDigit("5");
    }

    public void code6() {
        addDigit("6");
    }

    public void code7() {
        addDigit("7");
    }

    public void code8() {
        addDigit("8");
    }

    public void code9() {
        addDigit("9");
    }

    /** Removes the last digit. */
    public void codeClear() {
        String text = text_phone.getText();
        // The empty check keeps substring(0, -1) from failing when clear is pressed on an empty
        // entry.
        if (!text.isEmpty()) {
            text_phone.setText(text.substring(0, text.length() - 1));
        }
    }
}
