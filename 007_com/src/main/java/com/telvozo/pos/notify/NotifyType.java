package com.telvozo.pos.notify;

import java.awt.Color;

/**
 * The kinds of notice, as the background colour that NotifyWindow shows them with.
 */
public final class NotifyType {

    public static final Color DEFAULT_NOTIFICATION = new Color(50, 50, 50);
    public static final Color SUCCESS_NOTIFICATION = new Color(46, 125, 50);
    public static final Color WARNING_NOTIFICATION = new Color(239, 108, 0);
    public static final Color ERROR_NOTIFICATION = new Color(198, 40, 40);

    private NotifyType() {
    }
}
