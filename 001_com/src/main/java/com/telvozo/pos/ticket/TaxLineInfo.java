/*
 * Holds one tax line of a ticket: an identifier, name, tax amount, rate and the two sums sumHT and
 * sumTTC. The print methods turn these amounts into currency strings through Formats.CURRENCY.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.db.metadata.DataRead;

public class TaxLineInfo {

    private String id;
    private String name;
    private double amount;
    private double rate;
    private double sumHT;
    private double sumTTC;

    public TaxLineInfo(String id, String name, double amount, double rate, double sumHT, double sumTTC) {
        this.id = id;
        this.name = name;
        this.amount = amount;

        this.rate = rate;
        this.sumHT = sumHT;
        this.sumTTC = sumTTC;
    }

    /**
     * Short form for rows that carry only a name and an amount; id stays null, and rate and both
     * sums stay 0.
     */
    public TaxLineInfo(String sName, double dAmount) {
        name = sName;
        amount = dAmount;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the amount
     */
    public double getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String printAmount() {
        return Formats.CURRENCY.formatValue(getAmount());

    }

    /**
     * Unlike printAmount, this rounds through NumericUtils.round before formatting, and it formats
     * any given value rather than this line's amount.
     */
    public static String printThisDoubleAsAmount(double myDouble) {
        return Formats.CURRENCY.formatValue(NumericUtils.round(myDouble));
    }

    public String printSumHT() {
        return Formats.CURRENCY.formatValue(getSumHT());

    }

    public String printSumTTC() {
        return Formats.CURRENCY.formatValue(getSumTTC());
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the rate
     */
    public double getRate() {
        return rate;
    }

    /**
     * @param rate the rate to set
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * @return the sumHT
     */
    public double getSumHT() {
        return sumHT;
    }

    /**
     * @param sumHT the sumHT to set
     */
    public void setSumHT(double sumHT) {
        this.sumHT = sumHT;
    }

    /**
     * @return the sumTTC
     */
    public double getSumTTC() {
        return sumTTC;
    }

    /**
     * @param sumTTC the sumTTC to set
     */
    public void setSumTTC(double sumTTC) {
        this.sumTTC = sumTTC;
    }

    /**
     * Reads column 1 as the name and column 2 as the amount through the short constructor, so
     * loaded lines have no id, rate or sums.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new TaxLineInfo(
                        dr.getString(1),
                        dr.getDouble(2).doubleValue());
            }
        };

    }

    @Override
    public String toString() {
        return "TaxLineInfo{id='" + id + "', name='" + name + "', amount=" + amount + ", rate=" + rate + ", sumHT=" + sumHT + ", sumTTC=" + sumTTC + "}";
    }

}
