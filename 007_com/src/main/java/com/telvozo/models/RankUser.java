package com.telvozo.models;

/**
 * A user (cashier, waiter) ranked by turnover over a period, with the shares of each kind of
 * order in the orders taken.
 */
public class RankUser {

    /**
     * The shares (percent) of the kinds of order in the orders of this row, in the order of the
     * statistics' SQL: at spot, take away, delivery, Uber Eats, Deliveroo, Just Eat, drive, Smood.
     */
    private final double[] orderTypeShares;
    private final String name;
    private final String amount;

    public RankUser(String name, String amount, double at_spot, double take_away, double delivery,
            double uber, double delivero, double just_eat, double drive, double smood) {
        this.orderTypeShares = new double[]{at_spot, take_away, delivery, uber, delivero, just_eat, drive, smood};
        this.name = name;
        this.amount = amount;
    }
}
