package com.telvozo.models;

/**
 * A product ranked by units sold over a period: its category, quantity, formatted turnover and
 * the shares of each kind of order in its orders.
 */
public class RankProduct {

    /**
     * The shares (percent) of the kinds of order in the orders of this row, in the order of the
     * statistics' SQL: at spot, take away, delivery, Uber Eats, Deliveroo, Just Eat, drive, Smood.
     */
    private final double[] orderTypeShares;
    private final String name;
    private final String category;
    private final int quantity;
    private final String turnover;

    public RankProduct(String name, String category, int quantity, String turnover, double at_spot,
            double take_away, double delivery, double uber, double delivero, double just_eat,
            double drive, double smood) {
        this.orderTypeShares = new double[]{at_spot, take_away, delivery, uber, delivero, just_eat, drive, smood};
        this.name = name;
        this.category = category;
        this.quantity = quantity;
        this.turnover = turnover;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    /** The turnover, formatted as currency. */
    public String getTurnover() {
        return turnover;
    }
}
