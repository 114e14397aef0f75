package com.telvozo.models;

/**
 * One of the five categories that sold the most units over a period.
 */
public class TopCategory {

    private final String name;
    private final int quantity;
    private final Double amount;

    public TopCategory(String name, int quantity, Double amount) {
        this.name = name;
        this.quantity = quantity;
        this.amount = amount;
    }
}
