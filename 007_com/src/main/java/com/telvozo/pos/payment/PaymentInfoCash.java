package com.telvozo.pos.payment;

/**
 * A cash payment: the amount due and the amount handed over; the difference is the change.
 */
public class PaymentInfoCash extends PaymentInfo {

    private static final long serialVersionUID = 7533526308391L;

    public static final String NAME = "cash";

    public PaymentInfoCash(double total, double paid) {
        super(NAME, total, paid);
        setM_dTendered(paid);
    }
}
