package com.telvozo.pos.ticket;

/**
 * A day of the week (1 Monday to 7 Sunday) on which a product is offered.
 */
public class ProductDayOn {

    private int id;
    private int id_product;
    private int day_of_week;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_product() {
        return id_product;
    }

    public void setId_product(int id_product) {
        this.id_product = id_product;
    }

    public int getDay_of_week() {
        return day_of_week;
    }

    public void setDay_of_week(int day_of_week) {
        this.day_of_week = day_of_week;
    }
}
