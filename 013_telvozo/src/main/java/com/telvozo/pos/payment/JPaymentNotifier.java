package com.telvozo.pos.payment;

/**
 * A panel that takes payments through the payment dialogs (the purchase panels).
 */
public interface JPaymentNotifier {
}
