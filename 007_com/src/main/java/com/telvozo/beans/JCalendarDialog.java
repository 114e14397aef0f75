/*
 * Shows a modal dialogue with a date and time spinner and returns the value chosen with OK, or
 * null. showCalendarTime builds the dialogue and blocks on setVisible until a button disposes of
 * it, then reads m_selected.
 */
package com.telvozo.beans;

import com.telvozo.pos.forms.AppLocal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

/**
 * A dialogue to choose a date and a time (day, month, year, hours and minutes).
 */
public class JCalendarDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JSpinner m_jDate;
    /**
     * This stays null unless OK is pressed, which is how a cancel or a window close is reported.
     */
    private Date m_selected;

    private JCalendarDialog(Window owner, Date date) {
        super(owner, AppLocal.getIntString("label.date"), ModalityType.APPLICATION_MODAL);
        // The spinner has no lower or upper bound, its arrows step by one minute, and a null date
        // starts it at the current time.
        SpinnerDateModel model = new SpinnerDateModel(date == null ? new Date() : date, null, null, Calendar.MINUTE);
        m_jDate = new JSpinner(model);
        m_jDate.setEditor(new JSpinner.DateEditor(m_jDate, "dd/MM/yyyy HH:mm"));

        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(e -> {
            // The spinner value is read only when OK is pressed, so edits made before that are
            // what get returned.
            m_selected = (Date) m_jDate.getValue();
            dispose();
        });
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        // Cancel disposes of the dialogue without setting m_selected.
        cancel.addActionListener(e -> dispose());

        JPanel center = new JPanel(new FlowLayout());
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        center.add(m_jDate);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Asks for a date and a time starting from date (now when null). The chosen one, or null when
     * the dialogue is cancelled.
     */
    public static Date showCalendarTime(Component parent, Date date) {
        // The dialogue's owner is the window that contains parent, or no window when parent is
        // null.
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JCalendarDialog dialog = new JCalendarDialog(owner, date);
        // APPLICATION_MODAL makes setVisible block until dispose, so m_selected has its final
        // value on the next line.
        dialog.setVisible(true);
        return dialog.m_selected;
    }
}
