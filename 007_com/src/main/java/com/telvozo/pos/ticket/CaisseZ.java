/*
 * Carries the Z of one register session. A reader from getSerializerRead fills a new instance from
 * a database row, and toString turns it into one comma-separated line whose header getEntete
 * builds from the class's declared field names. Null amounts are read as zero by value, and null
 * dates are written as empty columns by format. The getters and setters return and replace each
 * field unchanged.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * The Z of one register session (CAISSE_Z row): opening and closing times and users, cash fund at
 * opening and closing, and the before-tax, tax and all-taxes-included turnover of the session.
 * toString gives the archive's CSV line, in the order of the fields, which getEntete names.
 */
public class CaisseZ {

    private int id;
    /**
     * Integer rather than int, so the register number read from the row is kept as it comes; a
     * null one is written by toString as the word null.
     */
    private Integer caisse;
    private Date dateOpen;
    private Date dateClose;
    private String user_open_id;
    private String user_close_id;
    private double fund_open;
    private double fund_close;
    private double htAmount;
    private double taxAmount;
    private double ttcAmount;

    public CaisseZ() {
    }

    /**
     * Reads ID, CAISSE, DATE_OPEN, DATE_CLOSE, USER_OPEN, USER_CLOSE, FUND_OPEN, FUND_CLOSE,
     * HT_AMOUNT, TAX_AMOUNT, TTC_AMOUNT.
     */
    public static SerializerRead getSerializerRead() {
        // Columns are read by position, starting at 1, so the query feeding this reader must
        // select them in the order listed above.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                CaisseZ z = new CaisseZ();
                z.id = dr.getInt(1);
                z.caisse = dr.getInt(2);
                z.dateOpen = dr.getTimestamp(3);
                z.dateClose = dr.getTimestamp(4);
                z.user_open_id = dr.getString(5);
                z.user_close_id = dr.getString(6);
                // The five amounts go through value, so a NULL column becomes 0.0 instead of
                // failing when a null Double is unboxed into a double.
                z.fund_open = value(dr.getDouble(7));
                z.fund_close = value(dr.getDouble(8));
                z.htAmount = value(dr.getDouble(9));
                z.taxAmount = value(dr.getDouble(10));
                z.ttcAmount = value(dr.getDouble(11));
                return z;
            }
        };
    }

    /**
     * Maps a missing amount to zero; any other value is unboxed unchanged.
     */
    private static double value(Double d) {
        return d == null ? 0.0 : d;
    }

    /** Names of the fields, comma separated, in the order toString writes them. */
    public String getEntete() {
        StringBuilder builder = new StringBuilder();
        // Every field declared in the class appears here, static ones included. A new field
        // therefore adds a header column, and toString needs a matching value for the CSV columns
        // to stay aligned.
        for (Field field : CaisseZ.class.getDeclaredFields()) {
            // A comma goes before every name but the first, e.g. id,caisse,dateOpen and so on.
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(field.getName());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        // Amounts are written in Double's own text form, e.g. a fund of 150 gives 150.0, and dates
        // go through format; the user ids are written as they are, null included.
        return id + "," + caisse + "," + format(dateOpen) + "," + format(dateClose) + "," + user_open_id + ","
                + user_close_id + "," + fund_open + "," + fund_close + "," + htAmount + "," + taxAmount + "," + ttcAmount;
    }

    private static String format(Date date) {
        // A null date gives an empty column rather than the text null.
        return date == null ? "" : DateUtils.SDF_FULL_DATE_TIME.format(date);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getCaisse() {
        return caisse;
    }

    public void setCaisse(Integer caisse) {
        this.caisse = caisse;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(Date dateOpen) {
        this.dateOpen = dateOpen;
    }

    public Date getDateClose() {
        return dateClose;
    }

    public void setDateClose(Date dateClose) {
        this.dateClose = dateClose;
    }

    public String getUser_open_id() {
        return user_open_id;
    }

    public void setUser_open_id(String user_open_id) {
        this.user_open_id = user_open_id;
    }

    public String getUser_close_id() {
        return user_close_id;
    }

    public void setUser_close_id(String user_close_id) {
        this.user_close_id = user_close_id;
    }

    public double getFund_open() {
        return fund_open;
    }

    public void setFund_open(double fund_open) {
        this.fund_open = fund_open;
    }

    public double getFund_close() {
        return fund_close;
    }

    public void setFund_close(double fund_close) {
        this.fund_close = fund_close;
    }

    public double getHtAmount() {
        return htAmount;
    }

    public void setHtAmount(double htAmount) {
        this.htAmount = htAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTtcAmount() {
        return ttcAmount;
    }

    public void setTtcAmount(double ttcAmount) {
        this.ttcAmount = ttcAmount;
    }
}
