/*
 * Holds one currency's id, name, code and rate, all fixed at construction.
 */
package com.telvozo.pos.mant;

import com.telvozo.data.loader.IKeyed;

/**
 * A currency and its rate against the register's currency (CURRENCYRATES row).
 */
public class CurrencyRateInfo implements IKeyed {

    private final String id;
    private final String name;
    private final String currencyCode;
    private final double rate;

    public CurrencyRateInfo(String id, String name, String currencyCode, double rate) {
        this.id = id;
        this.name = name;
        this.currencyCode = currencyCode;
        this.rate = rate;
    }

    /**
     * Returns the id as the IKeyed key.
     */
    @Override
    public Object getKey() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Lists and combos show the currency by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
