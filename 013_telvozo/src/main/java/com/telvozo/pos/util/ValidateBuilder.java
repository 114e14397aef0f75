package com.telvozo.pos.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Checks the fields of a form before it is saved: each setValidate tests one value against a
 * rule and keeps its message when it fails; getValid shows the messages (in a dialog over the
 * form) and says whether everything passed.
 */
public class ValidateBuilder {

    /** The value must hold something other than spaces. */
    public static final int IS_NOT_EMPTY = 1;

    private final Component parent;
    private final List<String> errors = new ArrayList<>();

    public ValidateBuilder(Component parent) {
        this.parent = parent;
    }

    public void setValidate(String value, int rule, String message) {
        boolean valid;
        switch (rule) {
            case IS_NOT_EMPTY:
                valid = value != null && !value.trim().isEmpty();
                break;
            default:
                throw new IllegalArgumentException("Unknown rule " + rule);
        }
        if (!valid) {
            errors.add(message);
        }
    }

    public boolean getValid() {
        if (errors.isEmpty()) {
            return true;
        }
        JOptionPane.showMessageDialog(parent, String.join("\n", errors), null, JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
