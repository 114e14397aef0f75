package com.telvozo.data.gui;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows a {@link MessageInf} in a Swing dialog: its text, with the details of its cause (the
 * messages and stack traces of the exceptions) in a scrolling area below.
 */
public final class JMessageDialog {

    private JMessageDialog() {
    }

    public static void showMessage(Component parent, MessageInf inf) {
        if (SwingUtilities.isEventDispatchThread()) {
            show(parent, inf);
        } else {
            SwingUtilities.invokeLater(() -> show(parent, inf));
        }
    }

    private static void show(Component parent, MessageInf inf) {
        String details = getDetails(inf.getCause());
        Object message;
        if (details.isEmpty()) {
            message = inf.getMessageMsg();
        } else {
            JTextArea area = new JTextArea(details, 10, 60);
            area.setEditable(false);
            area.setCaretPosition(0);
            message = new Object[]{inf.getMessageMsg(), new JScrollPane(area)};
        }
        JOptionPane.showMessageDialog(parent, message, inf.getSignalTitle(), getMessageType(inf.getSignalWord()));
    }

    private static int getMessageType(int signal) {
        switch (signal) {
            case MessageInf.SGN_DANGER:
                return JOptionPane.ERROR_MESSAGE;
            case MessageInf.SGN_WARNING:
                return JOptionPane.WARNING_MESSAGE;
            default:
                return JOptionPane.INFORMATION_MESSAGE;
        }
    }

    /** The messages and stack traces of the cause (an exception or an array of them). */
    static String getDetails(Object cause) {
        if (cause == null) {
            return "";
        }
        StringWriter w = new StringWriter();
        PrintWriter out = new PrintWriter(w);
        Object[] causes = cause instanceof Object[] ? (Object[]) cause : new Object[]{cause};
        for (Object c : causes) {
            if (c instanceof Throwable) {
                ((Throwable) c).printStackTrace(out);
            } else if (c != null) {
                out.println(c);
            }
        }
        out.flush();
        return w.toString();
    }
}
