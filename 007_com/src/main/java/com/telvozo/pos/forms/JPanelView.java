package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import javax.swing.JComponent;

/**
 * A screen of the main window, opened from the menu: JPrincipalApp shows its component, calls
 * activate when it is shown and deactivate before another one takes its place.
 */
public interface JPanelView {

    String getTitle();

    void activate() throws BasicException;

    /** False keeps the panel on screen (it refuses to be left). */
    boolean deactivate();

    JComponent getComponent();
}
