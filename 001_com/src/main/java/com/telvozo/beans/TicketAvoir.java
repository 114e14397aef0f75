/*
 * Holds one credit voucher record: id, amount, used flag, bar code, expiration date, origin and
 * ticket text. Instances come from the constructors or from the reader returned by
 * getSerializerRead, which maps a result row by column position. buildBarCode derives the bar code
 * from the expiration date and the id. The static lastId is one value shared by the whole class
 * and is read or written only through its static accessors.
 */
package com.telvozo.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

public class TicketAvoir {

    private int id;
    private boolean used;
    private double amount;
    private String barCode ;
    private String origin;
    private Date expirationDate;
    /**
     * Static, so one value for the whole class rather than per voucher; it starts at -1 until
     * setLastId is called.
     */
    private static int lastId = -1;
    private String ticket;

    /**
     * No id is taken here, so id stays 0 and a buildBarCode call made before setId ends the code
     * with "0".
     */
    public TicketAvoir(boolean used, double amount, String barCode,Date expirationDate,String origin) {
        this.used = used;
        this.amount = amount;
        this.barCode = barCode;
        this.expirationDate=expirationDate;
        this.origin=origin;

    }
    
    public TicketAvoir(int id, boolean used, double amount, String barCode,Date date,String origin) {
        this.used = used;
        this.amount = amount;
        this.barCode = barCode;
        this.expirationDate=date;
        this.id=id;
        this.origin=origin;

    }

    public TicketAvoir() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBarCode() {
        return barCode;
    }
    public String buildBarCode(){
        // Concatenates the formatted expiration date with the id as decimal text, e.g. id 42 gives
        // the formatted date followed by "42", and overwrites the stored barCode.
        barCode= DateUtils.formatDateForBarCode(expirationDate)+this.id;
        return barCode;
    }
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }


    public static SerializerRead getSerializerRead() {

        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr)throws BasicException {
                // Column order differs from argument order: column 1 is id, 2 amount, 3 used, 4
                // expiration timestamp, 5 bar code and 6 origin.
                return new TicketAvoir(dr.getInt(1), dr.getBoolean(3), dr.getDouble(2), dr.getString(5),dr.getTimestamp(4),dr.getString(6));
            }
        };
    }

    public static int getLastId() {
        return lastId;
    }

    public static void setLastId(int lastId) {
        TicketAvoir.lastId = lastId;
    }

    public String getOrigin() {
        return origin;
    }

    @Override
    public String toString() {
        // Origin and ticket are not included in this text.
        return "TicketAvoir{" +
                "id=" + id +
                ", used=" + used +
                ", amount=" + amount +
                ", barCode=" + barCode +
                ", expirationDate=" + expirationDate +
                '}';
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
