/*
 * Defines an abstract payment whose subclasses supply the name, total, paid amount, change, copy,
 * transaction id and notes. printTotal renders getTotal with the shared currency format.
 */
package com.telvozo.pos.payment;

import com.telvozo.format.Formats;

public abstract class PaymentInfo {
    
    /** Creates new PaymentInfo */
    public PaymentInfo() {
    }

    public abstract String getName();

    public abstract double getTotal();
    public abstract double getPaid();
    public abstract double getChange();
    public abstract PaymentInfo copyPayment();
    public abstract String getTransactionID();
    public abstract String getNotes();

    public String printTotal(){
        return Formats.CURRENCY.formatValue(getTotal());
    }     
}
