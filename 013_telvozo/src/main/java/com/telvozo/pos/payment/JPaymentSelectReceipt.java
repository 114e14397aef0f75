/*
 * Creates the receipt payment dialog owned by the window holding the given component; the caller
 * still runs init before showDialog.
 */
package com.telvozo.pos.payment;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * The payment dialog of a sale (a receipt).
 */
public class JPaymentSelectReceipt extends JPaymentSelect {

    private JPaymentSelectReceipt(Window parent) {
        super(parent);
    }

    public static JPaymentSelect getDialog(Component parent) {
        Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        return new JPaymentSelectReceipt(window);
    }
}
