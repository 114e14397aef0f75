package com.telvozo.models;

/**
 * Turnover of one kind of order ("Sur Place", "A Emporter", "Uber Eats", ...) over a period: its
 * amount, its number of orders and their shares of the period's totals.
 */
public class RankTypeOrder {

    private String name;
    private double ca;
    private double count;
    private Double ca_percent;
    private Double count_percent;
    private int total;

    public RankTypeOrder() {
    }

    public RankTypeOrder(String name, double ca) {
        this.name = name;
        this.ca = ca;
    }

    public RankTypeOrder(String name, double ca, double count) {
        this.name = name;
        this.ca = ca;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCa() {
        return ca;
    }

    public void setCa(double ca) {
        this.ca = ca;
    }

    public double getCount() {
        return count;
    }

    public void setCa_percent(Double ca_percent) {
        this.ca_percent = ca_percent;
    }

    public void setCount_percent(Double count_percent) {
        this.count_percent = count_percent;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
