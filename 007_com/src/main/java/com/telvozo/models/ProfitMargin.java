package com.telvozo.models;

/**
 * Turnover and cost of the products sold over a period: the tickets' total, the lines' sale
 * amount and their purchase cost; the margin is the sale amount less the cost.
 */
public class ProfitMargin {

    private final double caTotal;
    private final double caItem;
    private final double priceBuyed;

    public ProfitMargin() {
        this(0.0, 0.0, 0.0);
    }

    public ProfitMargin(Double caTotal, Double caItem, Double priceBuyed) {
        this.caTotal = caTotal == null ? 0.0 : caTotal;
        this.caItem = caItem == null ? 0.0 : caItem;
        this.priceBuyed = priceBuyed == null ? 0.0 : priceBuyed;
    }
}
