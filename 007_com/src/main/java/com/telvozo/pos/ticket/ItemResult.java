/*
 * Holds one line of the recap ticket. Only the quantity can change after construction, through
 * setQuantity, while name, category and zone stay fixed.
 */
package com.telvozo.pos.ticket;

/**
 * One grouped item of the recap ticket: quantity, printed name, category and zone.
 */
public class ItemResult {

    /**
     * Not final, unlike the other fields, so the quantity of an existing item can be replaced.
     */
    private double quantity;
    private final String name;
    private final String order_category;
    private final String zone;

    public ItemResult(double quantity, String name, String order_category, String zone) {
        this.quantity = quantity;
        this.name = name;
        this.order_category = order_category;
        this.zone = zone;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public String getOrder_category() {
        return order_category;
    }

    public String getZone() {
        return zone;
    }
}
