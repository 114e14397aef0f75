package com.telvozo.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * An input field that takes its characters from the screen keypad (JEditorKeys) as well as from
 * the keyboard. Each kind of editor says which text it accepts; anything else is refused as it is
 * typed. The editor that was activated last receives the keypad.
 */
abstract class JEditorAbstract extends JPanel {

    private final JTextField field = new JTextField();
    private JEditorKeys keys;

    JEditorAbstract() {
        setLayout(new BorderLayout());
        field.setHorizontalAlignment(getAlignment());
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
                if (isAccepted(next)) {
                    fb.replace(offset, length, text, attrs);
                }
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                activate();
            }
        });
        add(field, BorderLayout.CENTER);
    }

    /** Whether the whole text may stand in this editor (an empty text always may). */
    protected abstract boolean isAccepted(String text);

    protected int getAlignment() {
        return JTextField.RIGHT;
    }

    /** Connects the keypad that types into this editor once it is activated. */
    public void addEditorKeys(JEditorKeys keys) {
        this.keys = keys;
    }

    /** Makes this the editor that the keypad types into. */
    public void activate() {
        if (keys != null) {
            keys.setActiveEditor(this);
        }
        field.requestFocusInWindow();
    }

    void deactivate() {
        field.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    void highlight() {
        field.setBorder(BorderFactory.createLineBorder(new Color(0, 120, 215), 2));
    }

    /** A key of the keypad: a character, BACKSPACE or the clear key. */
    void typeKey(char c) {
        String text = field.getText();
        if (c == JEditorKeys.BACKSPACE) {
            if (!text.isEmpty()) {
                field.setText(text.substring(0, text.length() - 1));
            }
        } else if (c == JEditorKeys.CLEAR) {
            field.setText("");
        } else if (c == JEditorKeys.MINUS) {
            toggleSign();
        } else {
            field.setText(text + c);
        }
    }

    /** The minus key; editors of signed numbers turn the sign over. */
    protected void toggleSign() {
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text == null ? "" : text);
    }

    /** Empties the editor. */
    public void reset() {
        field.setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
