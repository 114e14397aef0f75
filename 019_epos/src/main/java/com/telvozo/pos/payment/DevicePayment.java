package com.telvozo.pos.payment;

import javax.swing.JComponent;

/**
 * A card payment terminal: it runs a payment request and answers with its result.
 */
public interface DevicePayment {

    String getName();

    String getDescription();

    /** The terminal's own panel (protocol log, settings), or null. */
    JComponent getComponent();

    PaymentResult execute(PaymentRequest request);
}
