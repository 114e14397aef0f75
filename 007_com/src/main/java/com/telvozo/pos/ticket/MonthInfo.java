package com.telvozo.pos.ticket;

/**
 * A month of the year (1 to 12) with its name, for the period choices of the register reports.
 */
public class MonthInfo {

    private final int id;
    private final String name;

    public MonthInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
