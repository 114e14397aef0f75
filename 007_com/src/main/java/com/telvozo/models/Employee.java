package com.telvozo.models;

/**
 * An employee who may pay with the credit that the restaurant grants: a name, a card number and
 * the credit.
 */
public class Employee {

    private final int id;
    private final String name;
    private final String carte;
    private final double credit;

    public Employee(int id, String name, String carte, double credit) {
        this.id = id;
        this.name = name;
        this.carte = carte;
        this.credit = credit;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getCredit() {
        return credit;
    }

    @Override
    public String toString() {
        return name;
    }
}
