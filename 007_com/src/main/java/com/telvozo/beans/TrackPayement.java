package com.telvozo.beans;

/**
 * The amount of an order that a cash machine is asked to collect, kept while the payment runs.
 */
public class TrackPayement {

    private final double total;

    public TrackPayement(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }
}
