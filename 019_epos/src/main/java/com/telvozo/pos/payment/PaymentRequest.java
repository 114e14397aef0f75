/*
 * Immutable value that a caller builds once and passes to a DevicePayment's execute. Every field
 * is set in the constructor and only read afterwards, and the constructor accepts any int as the
 * type.
 */
package com.telvozo.pos.payment;

import java.math.BigDecimal;

/**
 * A card payment asked of a payment terminal: the terminal, the transaction, its type
 * ({@link #PURCHASE} or {@link #REFUND}), the amount and its currency.
 */
public class PaymentRequest {

    public static final int PURCHASE = 0;
    public static final int REFUND = 1;

    private final String terminalID;
    private final String transactionID;
    private final int type;
    private final BigDecimal amount;
    private final String currency;

    public PaymentRequest(String terminalID, String transactionID, int type, BigDecimal amount, String currency) {
        this.terminalID = terminalID;
        this.transactionID = transactionID;
        this.type = type;
        this.amount = amount;
        this.currency = currency;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // Only REFUND is printed as such. Any other type value, not just PURCHASE, reads as
        // PURCHASE.
        return (type == REFUND ? "REFUND " : "PURCHASE ") + amount + " " + currency
                + " terminal " + terminalID + " transaction " + transactionID;
    }
}
