/*
 * Value object for a meal voucher holding its number, type, amount, validity year and creation
 * date. parse derives a voucher from its barcode by reading fixed character positions.
 * getSerializerRead rebuilds a voucher from a six-column row.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

public class TicketResto {
    
    private int id;
    private String num;
    private int type;
    private double amount;
    private int validityYear;
    private Date dateCreated;
    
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
      * Leaves id at 0 and dateCreated null; parse uses this constructor.
      */
     public TicketResto(String num, int type, double amount, int validityYear) {
        this.num = num;
        this.type = type;
        this.amount = amount;
        this.validityYear = validityYear;
      }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getValidityYear() {
        return validityYear;
    }

    public void setValidityYear(int validityYear) {
        this.validityYear = validityYear;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
    
    /**
     * Characters 11 to 13 are euros, 14 and 15 are cents, 16 is the type, and 23 is the year
     * digit. The string needs at least 24 characters, or substring throws
     * StringIndexOutOfBoundsException. A non-digit in these positions throws
     * NumberFormatException.
     */
    public static TicketResto parse(String barCode) {
        
        // ATTENTION: cette fonction part du principe que le code barre
        // est valide (aucune verification de longueur ni de format)
        
        String strAmountEuros = barCode.substring(11, 14);
        String strAmountCents = barCode.substring(14, 16);
        // Joining the parts with '.' makes decimal text. For example, "010" and "50" give
        // "010.50", which parses as 10.5.
        double amount = Double.parseDouble(strAmountEuros + '.' + strAmountCents); 
        int type = Integer.parseInt(barCode.substring(16, 17));
        // A single digit added to 2010 limits the year to 2010 through 2019; a digit of 7 gives
        // 2010 + 7.
        int validityYear = 2010 + Integer.parseInt(barCode.substring(23, 24));
        
        // The whole barcode is kept as the voucher number.
        return new TicketResto(barCode, type, amount, validityYear);

    }
    
    /**
     * Columns 1 to 6 are read as id, number, type, amount, validity year and creation timestamp,
     * so the query must select them in that order.
     */
    public static SerializerRead getSerializerRead(){
        return new SerializerRead(){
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
    
}
