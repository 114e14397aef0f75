package com.telvozo.editor;

import javax.swing.JTextField;

/**
 * An editor of free text (a name, a note).
 */
public class JEditorString extends JEditorAbstract {

    @Override
    protected boolean isAccepted(String text) {
        return true;
    }

    @Override
    protected int getAlignment() {
        return JTextField.LEFT;
    }
}
