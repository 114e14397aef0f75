package com.telvozo.editor;

import com.telvozo.basic.BasicException;

/**
 * An editor of a whole number of zero or more (a ticket number, a count of persons).
 */
public class JEditorIntegerPositive extends JEditorAbstract {

    @Override
    protected boolean isAccepted(String text) {
        return text.matches("\\d{0,9}");
    }

    /** The number typed; fails when nothing was typed. */
    public int getValueInteger() throws BasicException {
        String text = getText();
        if (text.isEmpty()) {
            throw new BasicException("No number typed");
        }
        return Integer.parseInt(text);
    }

    public void setValueInteger(int value) {
        setText(value < 0 ? "" : String.valueOf(value));
    }
}
