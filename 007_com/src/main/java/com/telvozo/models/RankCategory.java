package com.telvozo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A category ranked by units sold over a period: quantity, formatted turnover, the shares of each
 * kind of order, and (for the Z report) its ranked products.
 */
public class RankCategory {

    /**
     * The shares (percent) of the kinds of order in the orders of this row, in the order of the
     * statistics' SQL: at spot, take away, delivery, Uber Eats, Deliveroo, Just Eat, drive, Smood.
     */
    private final double[] orderTypeShares;
    private int id;
    private final String name;
    private final int quantity;
    private final String turnover;
    private List<RankProduct> rankProducts = new ArrayList<>();

    public RankCategory(Integer id, String name, int quantity, String turnover, double at_spot,
            double take_away, double delivery, double uber, double delivero, double just_eat,
            double drive, double smood) {
        this(name, quantity, turnover, at_spot, take_away, delivery, uber, delivero, just_eat, drive, smood);
        this.id = id == null ? -1 : id;
    }

    public RankCategory(String name, int quantity, String turnover, double at_spot,
            double take_away, double delivery, double uber, double delivero, double just_eat,
            double drive, double smood) {
        this.orderTypeShares = new double[]{at_spot, take_away, delivery, uber, delivero, just_eat, drive, smood};
        this.id = -1;
        this.name = name;
        this.quantity = quantity;
        this.turnover = turnover;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The turnover, formatted as currency. */
    public String getTurnover() {
        return turnover;
    }

    public List<RankProduct> getRankProducts() {
        return rankProducts;
    }

    public void setRankProducts(List<RankProduct> rankProducts) {
        this.rankProducts = rankProducts;
    }
}
