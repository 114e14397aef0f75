/*
 * Carries one encashment ticket line from a 14-column database row into the fiscal archive as a
 * comma-separated record. Only the anonymous reader from getSerializerRead fills the fields.
 * getEntete builds the header by listing the declared instance fields through NormBeans, and
 * toString writes the values in the same order. Reordering, adding or removing a field therefore
 * changes the header, and toString must be edited to match.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * Line of an encashment ticket as the fiscal archive lists it.
 */
public class Line {

    /**
     * These fields have no setters, so the reader below is the only code that writes them, and a
     * Line never changes after it is read.
     */
    private String id;
    private String num_doc;
    private int num_line;
    private String code_product;
    private String label_product;
    private double quantity;
    private double price_ht;
    private double total_ht;
    private String code_tax;
    private double rate_tax;
    private double price_ttc;
    private double total_ttc;
    private String ticket;
    private Date timestampGDH;

    public String getId() {
        return id;
    }

    public String getNum_doc() {
        return num_doc;
    }

    public int getNum_line() {
        return num_line;
    }

    public String getCode_product() {
        return code_product;
    }

    public String getLabel_product() {
        return label_product;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getPrice_ht() {
        return price_ht;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public String getCode_tax() {
        return code_tax;
    }

    public double getRate_tax() {
        return rate_tax;
    }

    public double getPrice_ttc() {
        return price_ttc;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public String getTicket() {
        return ticket;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    /**
     * The header of the archive file: the names of the fields, in their order.
     */
    public static String getEntete() {
        return NormBeans.entete(Line.class);
    }

    /**
     * Reads the columns ID, NUM_DOC, NUM_LINE, CODE_PRODUCT, LABEL_PRODUCT, QUANTITY, PRICE_HT, TOTAL_HT, CODE_TAX, RATE_TAX, PRICE_TTC, TOTAL_TTC, TICKET, TIMESTAMPGDH in this order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Column indexes start at 1, so index 3 is NUM_LINE and not the fourth field
                // counted from zero.
                Line bean = new Line();
                bean.id = dr.getString(1);
                bean.num_doc = dr.getString(2);
                Integer v3 = dr.getInt(3);
                // A null NUM_LINE becomes 0 because the field is a primitive int, and unboxing
                // null would throw NullPointerException. Every numeric column below gets the same
                // guard.
                bean.num_line = v3 == null ? 0 : v3;
                bean.code_product = dr.getString(4);
                bean.label_product = dr.getString(5);
                Double v6 = dr.getDouble(6);
                bean.quantity = v6 == null ? 0 : v6;
                Double v7 = dr.getDouble(7);
                bean.price_ht = v7 == null ? 0 : v7;
                Double v8 = dr.getDouble(8);
                bean.total_ht = v8 == null ? 0 : v8;
                bean.code_tax = dr.getString(9);
                Double v10 = dr.getDouble(10);
                bean.rate_tax = v10 == null ? 0 : v10;
                Double v11 = dr.getDouble(11);
                bean.price_ttc = v11 == null ? 0 : v11;
                Double v12 = dr.getDouble(12);
                bean.total_ttc = v12 == null ? 0 : v12;
                // Text columns and the timestamp stay null when the row holds null.
                bean.ticket = dr.getString(13);
                bean.timestampGDH = dr.getTimestamp(14);
                return bean;
            }
        };
    }

    /**
     * The line of the archive file, under getEntete().
     */
    @Override
    public String toString() {
        // Doubles print through Double.toString, so a quantity of 2 appears as 2.0. A null text
        // field appears as the word null, while a null timestamp gives an empty last field.
        return id + "," + num_doc + "," + num_line + "," + code_product + "," + label_product + "," + quantity + "," + price_ht + "," + total_ht + "," + code_tax + "," + rate_tax + "," + price_ttc + "," + total_ttc + "," + ticket + "," + (timestampGDH == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
    }
}
