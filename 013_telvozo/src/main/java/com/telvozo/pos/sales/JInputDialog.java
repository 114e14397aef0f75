/*
 * getDialog creates the dialog without showing it; the caller shows it, and because it is modal
 * that call returns only after OK, Enter or Cancel closes it, after which isOK and getInput give
 * the result.
 */
package com.telvozo.pos.sales;

import com.telvozo.pos.forms.AppLocal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A modal dialog asking for one line of text.
 */
public class JInputDialog extends JDialog {

    private final JTextField m_jInput = new JTextField(25);
    /**
     * Stays false when the dialog is cancelled or closed from its window frame, so only OK or
     * Enter confirm.
     */
    private boolean ok = false;

    private JInputDialog(Window parent, String title, String value) {
        super(parent, title, ModalityType.APPLICATION_MODAL);
        m_jInput.setText(value == null ? "" : value);
        JButton okButton = new JButton(AppLocal.getIntString("Button.OK"));
        JButton cancelButton = new JButton(AppLocal.getIntString("Button.Cancel"));
        okButton.addActionListener(e -> {
            ok = true;
            dispose();
        });
        // Enter in the field confirms the same way as the OK button.
        m_jInput.addActionListener(e -> {
            ok = true;
            dispose();
        });
        cancelButton.addActionListener(e -> dispose());
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(m_jInput, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(parent);
    }

    public static JInputDialog getDialog(Component parent, String title) {
        return getDialog(parent, title, "");
    }

    public static JInputDialog getDialog(Component parent, String title, String value) {
        // A Window parent is used as the owner itself, any other component gives its window
        // ancestor, and a null parent leaves the dialog without an owner.
        Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (parent instanceof Window) {
            window = (Window) parent;
        }
        return new JInputDialog(window, title, value);
    }

    /** Whether the cashier confirmed the text. */
    public boolean isOK() {
        return ok;
    }

    public String getInput() {
        // The text stays readable after dispose, including when the dialog was cancelled.
        return m_jInput.getText();
    }
}
