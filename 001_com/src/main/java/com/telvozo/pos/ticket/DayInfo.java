/*
 * Holds one result row of an order count, a turnover and a timestamp kept in a Date field named
 * hour, in the same shape as DayDateInfo. getSerializerRead builds one instance per database row.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

public class DayInfo {

    private int orders;
    private Double turnover;
    /**
     * Holds a full timestamp read from the row, not an hour number.
     */
    private Date hour;

    /**
     * The parameter order matches the column order that the reader below uses.
     */
    public DayInfo(int orders, Double turnover, Date hour) {
        this.orders = orders;
        this.hour = hour;
        this.turnover = turnover;
    }

    /**
     * empty constructor
     */
    public DayInfo() {

    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public Date getHour() {
        return hour;
    }

    public void setHour(Date hour) {
        this.hour = hour;
    }

    public Double getTurnover() {
        return turnover;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    /**
     * Each call returns a new reader. Column 1 becomes orders, column 2 becomes turnover and
     * column 3, read as a timestamp, becomes hour.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new DayInfo(dr.getInt(1), dr.getDouble(2), dr.getTimestamp(3));
            }
        };
    }

    @Override
    public String toString() {
        return "DayInfo{" +
                "orders=" + orders +
                ", turnover=" + turnover +
                ", hour=" + hour +
                '}';
    }
}
