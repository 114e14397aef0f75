/*
 * Holds a ticket record with its barcode number, type, amount, validity year and creation date.
 * parse builds a record by slicing fixed positions out of a barcode string, and getSerializerRead
 * builds one from a six-column database row. The two paths fill different fields: lastCharacter is
 * set only by parse, while id and dateCreated are set only from the row.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

public class TicketResto {

    private int id;
    private String num;
    private int type;
    private double amount;
    private int validityYear;
    private Date dateCreated;
    private int lastCharacter;

    public TicketResto() {
    }

    public TicketResto(int id, String num, int type, double amount, int validityYear, Date dateCreated) {
        this.id = id;
        this.num = num;
        this.type = type;
        this.amount = amount;
        this.validityYear = validityYear;
        this.dateCreated = dateCreated;
    }

    /**
     * Used by parse; id stays 0 and dateCreated stays null until they are set.
     */
    public TicketResto(String num, int type, double amount, int validityYear,int lastCharacter) {
        this.num = num;
        this.type = type;
        this.amount = amount;
        this.validityYear = validityYear;
        this.lastCharacter = lastCharacter;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the num
     */
    public String getNum() {
        return num;
    }

    /**
     * @param num the num to set
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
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

    /**
     * @return the validityYear
     */
    public int getValidityYear() {
        return validityYear;
    }

    /**
     * @param validityYear the validityYear to set
     */
    public void setValidityYear(int validityYear) {
        this.validityYear = validityYear;
    }

    /**
     * @return the dateCreated
     */
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * @param dateCreated the dateCreated to set
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Reads fixed character positions, so the barcode must be at least 24 characters long, with
     * digits at each position read; otherwise substring or the parse calls throw. For example,
     * '012' at 11 to 13 and '50' at 14 to 15 give an amount of 12.50, the digit at 16 gives the
     * type, and a 3 at position 23 gives validityYear 2013. The whole barcode is kept as num.
     */
    public static TicketResto parse(String barCode) {
        String strAmountEuros = barCode.substring(11, 14);
        String strAmountCents = barCode.substring(14, 16);
        // Joining the two digit groups with a dot before parsing lets leading zeros pass
        // harmlessly: '005' and '07' give 5.07.
        double amount = Double.parseDouble(strAmountEuros + "." + strAmountCents);
        int type = Integer.parseInt(barCode.substring(16, 17));
        int lastChar = Integer.parseInt(barCode.substring(23, 24));
        // Only a single digit is read, so validityYear always falls between 2010 and 2019.
        int validityYear = 2010 + lastChar;
        return new TicketResto(barCode, type, amount, validityYear,lastChar);
    }
    
    /**
     * Reads id, num, type, amount, validityYear and a timestamp for dateCreated from columns 1 to
     * 6; lastCharacter is not read and stays 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketResto ticketResto = new TicketResto();
                ticketResto.id = dr.getInt(1);
                ticketResto.num = dr.getString(2);
                ticketResto.type = dr.getInt(3);
                ticketResto.amount = dr.getDouble(4);
                ticketResto.validityYear = dr.getInt(5);
                ticketResto.dateCreated = dr.getTimestamp(6);
                return ticketResto;
            }
        };
    }

    /**
     * @return the lastCharacter
     */
    public int getLastCharacter() {
        return lastCharacter;
    }

    /**
     * @param lastCharacter the lastCharacter to set
     */
    public void setLastCharacter(int lastCharacter) {
        this.lastCharacter = lastCharacter;
    }
    
}
