/*
 * Builds fifteen buttons and routes each press: enter is sent as an ActionEvent with command ENTER
 * to every listener, and any other key goes to the active editor's typeKey. Editors register
 * themselves through setActiveEditor when activated, so the keypad serves whichever editor called
 * it last.
 */
package com.telvozo.editor;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The screen keypad: digits, decimal point, minus, back space, clear and enter. The keys type
 * into the editor activated last; enter is announced to the action listeners (command "enter"),
 * for the screen to act on the value typed.
 */
public class JEditorKeys extends JPanel {

    static final char BACKSPACE = '\b';
    static final char CLEAR = '\u001b';
    static final char MINUS = '-';
    static final String ENTER = "enter";

    private final EventListenerList listeners = new EventListenerList();
    private JEditorAbstract editor;

    public JEditorKeys() {
        setLayout(new GridLayout(5, 3, 4, 4));
        String[] labels = {"7", "8", "9", "4", "5", "6", "1", "2", "3", ".", "0", "\u2190", "-", "C", "\u21b5"};
        // Parallel to labels by index, fifteen entries for the 5 by 3 grid; '\n' is the enter key,
        // handled in press instead of being typed.
        char[] keys = {'7', '8', '9', '4', '5', '6', '1', '2', '3', '.', '0', BACKSPACE, MINUS, CLEAR, '\n'};
        for (int i = 0; i < labels.length; i++) {
            final char key = keys[i];
            JButton button = new JButton(labels[i]);
            // Not focusable, so a click leaves keyboard focus in the active editor's field.
            button.setFocusable(false);
            button.setFont(button.getFont().deriveFont(Font.BOLD, 18f));
            button.addActionListener(e -> press(key));
            add(button);
        }
    }

    void setActiveEditor(JEditorAbstract active) {
        // Activating the same editor again keeps its highlight instead of greying it first.
        if (editor != null && editor != active) {
            editor.deactivate();
        }
        editor = active;
        editor.highlight();
    }

    private void press(char key) {
        if (key == '\n') {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ENTER);
            for (ActionListener l : listeners.getListeners(ActionListener.class)) {
                l.actionPerformed(event);
            }
        } else if (editor != null && editor.isEnabled()) {
            editor.typeKey(key);
        }
    }

    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }
}
