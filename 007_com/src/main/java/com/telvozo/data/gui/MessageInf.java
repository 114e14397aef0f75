package com.telvozo.data.gui;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.LocalRes;
import java.awt.Component;

/**
 * A message for the user: its kind (danger, warning, notice, important, success), its text and
 * what caused it (an exception, or several). {@link #show(Component)} shows it in a Swing dialog.
 */
public class MessageInf {

    public static final int SGN_DANGER = 0xFF000000;
    public static final int SGN_WARNING = 0xFE000000;
    public static final int SGN_NOTICE = 0xFD000000;
    public static final int SGN_IMPORTANT = 0xFC000000;
    public static final int SGN_SUCCESS = 0xFB000000;

    private final int m_iMsgNumber;
    private final String m_sHazard;
    private final Object m_eCause;

    /** A message of the kind with a cause: an exception, an array of them, or any object. */
    public MessageInf(int iSignalWord, String sHazard, Object e) {
        m_iMsgNumber = iSignalWord;
        m_sHazard = sHazard;
        m_eCause = e;
    }

    public MessageInf(int iSignalWord, String sHazard) {
        this(iSignalWord, sHazard, null);
    }

    /** A warning about the exception, with its message as the text. */
    public MessageInf(Throwable e) {
        this(SGN_WARNING, e == null ? null : e.getMessage(), e);
    }

    /** A warning about a data layer error, with its message as the text. */
    public MessageInf(BasicException e) {
        this((Throwable) e);
    }

    public int getSignalWord() {
        return m_iMsgNumber;
    }

    public String getMessageMsg() {
        return m_sHazard;
    }

    public Object getCause() {
        return m_eCause;
    }

    /** The title of the kind of the message, e.g. "Warning". */
    public String getSignalTitle() {
        switch (m_iMsgNumber) {
            case SGN_DANGER:
                return LocalRes.getIntString("message.danger");
            case SGN_NOTICE:
                return LocalRes.getIntString("message.notice");
            case SGN_IMPORTANT:
                return LocalRes.getIntString("message.important");
            case SGN_SUCCESS:
                return LocalRes.getIntString("message.success");
            default:
                return LocalRes.getIntString("message.warning");
        }
    }

    /** Shows the message in a dialog over the component (or centred on screen for null). */
    public void show(Component parent) {
        JMessageDialog.showMessage(parent, this);
    }
}
