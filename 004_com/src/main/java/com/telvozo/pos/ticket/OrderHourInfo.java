/*
 * Pairs a number of orders with an hour, one object per row of a query result.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class OrderHourInfo {

    /**
     * Plain ints; the no-argument constructor leaves both at 0.
     */
    private int orders, hour;

    public OrderHourInfo(int orders, int hour) {
        this.orders = orders;
        this.hour = hour;
    }

    public OrderHourInfo() {
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * Column 1 is the order count and column 2 is the hour, matching the constructor's argument
     * order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new OrderHourInfo(dr.getInt(1), dr.getInt(2));
            }
        };
    }
}
