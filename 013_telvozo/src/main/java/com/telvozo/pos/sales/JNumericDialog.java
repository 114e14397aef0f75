package com.telvozo.pos.sales;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks for a number (a quantity, a price); the value given stays when the entry is cancelled or
 * is not a number.
 */
public class JNumericDialog {

    private JNumericDialog() {
    }

    public static double getDialog(Component parent, String title, double value) {
        return getDialog(parent, title, title, value);
    }

    public static double getDialog(Component parent, String title, String message, double value) {
        Object input = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, null,
                String.valueOf(value));
        return parse(input == null ? null : input.toString(), value);
    }

    static double parse(String text, double value) {
        if (text == null || text.trim().isEmpty()) {
            return value;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return value;
        }
    }
}
