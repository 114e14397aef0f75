/*
 * Pairs an order count with an hour, read from a two-column row or built directly.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

public class OrderHourInfo {

    private int orders;
    private int hour;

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

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Column 1 becomes orders and column 2 becomes hour, in the constructor's
                // parameter order, so the query must select the count first.
                return new OrderHourInfo(dr.getInt(1), dr.getInt(2));
            }
        };
    }
}
