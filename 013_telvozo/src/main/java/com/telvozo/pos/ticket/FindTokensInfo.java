/*
 * Holds one token row read from eleven result columns in a fixed order, running from the string id
 * and numeric token id through the customer details, waiter and place to the total. Getters return
 * the raw values, and the print methods format the token id, the timestamp, the time and the total
 * as text. setTotal is the only mutator.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.format.Formats;

import java.util.Date;

public class FindTokensInfo implements SerializableRead {

    private String id;
    private int tokenid;
    private Date date;
    private String customerid;
    private String customer;
    private String custaddress;
    private String custaddress2;
    private String custphone;
    private String waiter;
    private String place;
    private double total;

    /**
     * Column order must match the query exactly: the string id is column 1 and the numeric tokenid
     * is column 2.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        id = dr.getString(1);
        tokenid = dr.getInt(2);
        date = dr.getTimestamp(3);
        customerid = dr.getString(4);
        customer = dr.getString(5);
        custaddress = dr.getString(6);
        custaddress2 = dr.getString(7);
        custphone = dr.getString(8);
        waiter = dr.getString(9);
        place = dr.getString(10);
        total = dr.getDouble(11);
    }

    public int getTokenid() {
        return tokenid;
    }

    public Date getDate() {
        return date;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustAddress() {
        return custaddress;
    }

    public String getWaiter() {
        return waiter;

    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Formats the numeric tokenid, not the string id returned by getId.
     */
    public String printId() {
        return Formats.INT.formatValue(tokenid);
    }

    public String printDate() {
        return Formats.TIMESTAMP.formatValue(date);
    }

    /**
     * Formats the same date value as printDate, but through Formats.TIME instead of
     * Formats.TIMESTAMP.
     */
    public String printTime() {
        return Formats.TIME.formatValue(date);
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(total);
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the place
     */
    public String getPlace() {
        return place;
    }

    public String getCustomerid() {
        return customerid;

    }

    public String getCustphone() {
        return custphone;
    }

    public String getCustaddress2() {
        return custaddress2;
    }
}
