package com.telvozo.pos.sales;

/**
 * The taxes of a ticket cannot be worked out (a line whose tax category has no tax).
 */
public class TaxesException extends Exception {

    public TaxesException(String msg) {
        super(msg);
    }
}
