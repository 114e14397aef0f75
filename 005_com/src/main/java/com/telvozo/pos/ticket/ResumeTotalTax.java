/*
 * Carries three totals, sumTax, sumHT and sumTTC, either set one by one or read from a
 * three-column data row by getSerializerRead.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

public class ResumeTotalTax {
    private double sumTax;
    private double sumHT;
    private double sumTTC;

    public ResumeTotalTax() {
    }
    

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
 * Columns 1, 2 and 3 go to sumTax, sumHT and sumTTC in that order; values are stored as read, with
 * no check that they agree with each other.
 */
public static SerializerRead getSerializerRead() {
 return new SerializerRead() {
 @Override
 public Object readValues(DataRead dr) throws BasicException {
 ResumeTotalTax resumeTotalTax = new ResumeTotalTax();
 resumeTotalTax.sumTax = dr.getDouble(1);
 resumeTotalTax.sumHT= dr.getDouble(2);
 resumeTotalTax.sumTTC = dr.getDouble(3);

 return resumeTotalTax;
 }

 };
 }
    
}
