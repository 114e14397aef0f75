/*
 * Holds an order number and an additional text, both as strings, set by the constructor and read
 * or replaced through plain getters and setters.
 */
package com.telvozo.pos.ticket;

public class NumberOrder {
    private String number_order;
    private String additioanl_text;

    public NumberOrder(String number_order, String additioanl_text) {
        this.number_order = number_order;
        this.additioanl_text = additioanl_text;
    }

    public String getNumber_order() {
        return number_order;
    }

    public void setNumber_order(String number_order) {
        this.number_order = number_order;
    }

    public String getAdditioanl_text() {
        return additioanl_text;
    }

    public void setAdditioanl_text(String additioanl_text) {
        this.additioanl_text = additioanl_text;
    }
}
