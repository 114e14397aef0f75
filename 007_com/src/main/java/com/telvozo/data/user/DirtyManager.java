package com.telvozo.data.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Whether the fields of an editor were changed since it was filled. Added as a listener to the
 * text fields, combo boxes and bound properties (e.g. a date chooser's date), it becomes dirty on any edit; the editor clears it after loading
 * or saving.
 */
public class DirtyManager implements DocumentListener, ActionListener, PropertyChangeListener {

    private boolean m_bDirty;

    public DirtyManager() {
        m_bDirty = false;
    }

    public void setDirty(boolean bValue) {
        m_bDirty = bValue;
    }

    public boolean isDirty() {
        return m_bDirty;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        setDirty(true);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        setDirty(true);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        setDirty(true);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        setDirty(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setDirty(true);
    }
}
