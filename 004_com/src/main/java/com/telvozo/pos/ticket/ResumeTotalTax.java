/*
 * Carries three totals, sumTax, sumHT and sumTTC, read from one query row and exposed through
 * plain getters and setters. The class computes nothing and does not check any relation between
 * the three sums.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class ResumeTotalTax {
    private double sumTax;
    private double sumHT;
    private double sumTTC;

    public double getSumTax() {
        return sumTax;
    }

    public void setSumTax(double sumTax) {
        this.sumTax = sumTax;
    }

    public double getSumHT() {
        return sumHT;
    }

    public void setSumHT(double sumHT) {
        this.sumHT = sumHT;
    }

    public double getSumTTC() {
        return sumTTC;
    }

    public void setSumTTC(double sumTTC) {
        this.sumTTC = sumTTC;
    }

    
    /**
     * Reads columns 1 to 3 by position as sumTax, sumHT, then sumTTC, so the query must select
     * them in that order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ResumeTotalTax resumeTotalTax = new ResumeTotalTax();
                resumeTotalTax.sumTax = dr.getDouble(1);
                resumeTotalTax.sumHT = dr.getDouble(2);
                resumeTotalTax.sumTTC = dr.getDouble(3);

                return resumeTotalTax;
            }
        };
    }
}
