/*
 * Holds the figures for one tax: id, name, rate, total, ht and tax amounts, built from a database
 * row or the six-argument constructor. The print methods pass the three amounts through the shared
 * currency format; the rate has no print method.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.dorreria.db.metadata.DataRead;

public class TaxeLine {

    private String id;
    private String name;
    private double rate;
    private double total;
    private double ht;
    private double tax;

    public TaxeLine() {
    }

    public TaxeLine(String id, String name, double rate, double total, double ht, double tax) {
        this.id = id;
        this.name = name;
        this.rate = rate;
        this.total = total;
        this.ht = ht;
        this.tax = tax;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getHt() {
        return ht;
    }

    public void setHt(double ht) {
        this.ht = ht;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(final DataRead dr) throws BasicException {
                // Columns 1 to 6 are read in constructor order (id, name, rate, total, ht, tax),
                // so the query must return them in that order.
                return new TaxeLine(dr.getString(1), dr.getString(2), dr.getDouble(3), dr.getDouble(4), dr.getDouble(5), dr.getDouble(6));
            }
        };
    }

    @Override
    public String toString() {
        return "TaxeLine{" + "id=" + id + ", name=" + name + ", rate=" + rate + ", total=" + total + ", ht=" + ht + ", tax=" + tax + '}';
    }

    public String printTaxe() {
        return Formats.CURRENCY.formatValue(getTax());
    }

    public String printHT() {
        return Formats.CURRENCY.formatValue(getHt());
    }

    /**
     * Prints the stored total as it is; the total is not computed here from ht and tax.
     */
    public String printTTC() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

}
