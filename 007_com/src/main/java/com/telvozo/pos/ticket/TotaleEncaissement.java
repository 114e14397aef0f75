package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.lang.reflect.Field;

/**
 * The takings of one ticket (TOTAL_ENCAISSEMENT row) kept for the fiscal archive: before-tax,
 * tax and all-taxes-included totals, the discount, and the before-tax part that is taxable or
 * not. toString gives the archive's CSV line, in the order of the fields, which getEntete names.
 */
public class TotaleEncaissement {

    private int id;
    private int num_doc;
    private double total_ht;
    private double total_ttc;
    private String ticket;
    private double total_tax;
    private int ref_origine;
    private double total_discount;
    private double total_ht_taxable;
    private double total_ht_no_taxable;

    public TotaleEncaissement() {
    }

    /**
     * Reads id, num_doc, total_ht, total_ttc, ticket, total_tax, ref_origine, total_discount.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TotaleEncaissement t = new TotaleEncaissement();
                t.id = intOf(dr.getInt(1));
                t.num_doc = intOf(dr.getInt(2));
                t.total_ht = value(dr.getDouble(3));
                t.total_ttc = value(dr.getDouble(4));
                t.ticket = dr.getString(5);
                t.total_tax = value(dr.getDouble(6));
                t.ref_origine = intOf(dr.getInt(7));
                t.total_discount = value(dr.getDouble(8));
                return t;
            }
        };
    }

    /** Reads the sums of TOTAL_HT_TAXABLE and TOTAL_HT_NO_TAXABLE. */
    public static SerializerRead getSerializerReadInfoHT() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TotaleEncaissement t = new TotaleEncaissement();
                t.total_ht_taxable = value(dr.getDouble(1));
                t.total_ht_no_taxable = value(dr.getDouble(2));
                return t;
            }
        };
    }

    private static double value(Double d) {
        return d == null ? 0.0 : d;
    }

    private static int intOf(Integer i) {
        return i == null ? 0 : i;
    }

    /** Names of the fields, comma separated, in the order toString writes them. */
    public String getEntete() {
        StringBuilder builder = new StringBuilder();
        for (Field field : TotaleEncaissement.class.getDeclaredFields()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(field.getName());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return id + "," + num_doc + "," + total_ht + "," + total_ttc + "," + ticket + "," + total_tax + ","
                + ref_origine + "," + total_discount + "," + total_ht_taxable + "," + total_ht_no_taxable;
    }

    public int getId() {
        return id;
    }

    public int getNum_doc() {
        return num_doc;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public String getTicket() {
        return ticket;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public int getRef_origine() {
        return ref_origine;
    }

    public double getTotal_discount() {
        return total_discount;
    }

    public double getTotal_ht_taxable() {
        return total_ht_taxable;
    }

    public double getTotal_ht_no_taxable() {
        return total_ht_no_taxable;
    }
}
