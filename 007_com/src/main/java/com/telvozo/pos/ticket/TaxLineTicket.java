/*
 * Holds the four sums of one tax rate as read from a grouped query, and offers them through
 * getters only. The reader passes each nullable column through value, so a NULL sum or rate
 * becomes 0.0 rather than failing on unboxing.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

/**
 * Totals of one tax rate over a period (summed TOTAL_TAX rows): TTC, tax and HT amounts.
 */
public class TaxLineTicket {

    private double sumTTC;
    private double amount;
    private double sumHT;
    private double rate;

    public TaxLineTicket(double sumTTC, double amount, double sumHT, double rate) {
        this.sumTTC = sumTTC;
        this.amount = amount;
        this.sumHT = sumHT;
        this.rate = rate;
    }

    /** Reads SUM(TOTAL_TTC), SUM(TOTAL_TAX), SUM(TOTAL_HT), RATE_TAX. */
    public static SerializerRead getSerializerReadTikcet() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new TaxLineTicket(value(dr.getDouble(1)), value(dr.getDouble(2)), value(dr.getDouble(3)), value(dr.getDouble(4)));
            }
        };
    }

    /**
     * SQL SUM over no rows gives NULL; this maps it, and any other null column, to 0.0.
     */
    private static double value(Double d) {
        return d == null ? 0.0 : d;
    }

    public double getSumTTC() {
        return sumTTC;
    }

    public double getAmount() {
        return amount;
    }

    public double getSumHT() {
        return sumHT;
    }

    public double getRate() {
        return rate;
    }
}
