/*
 * Holds one product-history row of ticket id, date, customer, unit, price and quantity, filled
 * from six result columns by readValues and read back only through getters.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializableRead;

import java.util.Date;

public class JProductHistInfo implements SerializableRead {

    private int ticketid;
    private Date date;
    private String customer;
    private String unit;
    private double qty;
    private double price;

    /**
     * Price is column 5 and quantity column 6, the reverse of the field order, so the query must
     * select price before quantity.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        ticketid = dr.getInt(1);
        date = dr.getTimestamp(2);
        customer = dr.getString(3);
        unit = dr.getString(4);
        price = dr.getDouble(5);
        qty = dr.getDouble(6);
    }

    public int getTicketId() {
        return ticketid;
    }

    public double getQty() {
        return qty;
    }

    public double getPrice() {
        return price;
    }

    public Date getDate() {
        return date;
    }

    public String getUnit() {
        return unit;
    }

    public String getCustomer() {
        return customer;
    }
}
