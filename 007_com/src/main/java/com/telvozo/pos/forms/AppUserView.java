package com.telvozo.pos.forms;

/**
 * The part of the application that knows who is logged in.
 */
public interface AppUserView {

    AppUser getUser();

    /** Opens the panel of this class in the main window; false when it can not be opened. */
    boolean showTask(String sTaskClass);

    /** The panel of this class once the main window has opened it, null before. */
    JPanelView getPanelView(String sTaskClass);
}
