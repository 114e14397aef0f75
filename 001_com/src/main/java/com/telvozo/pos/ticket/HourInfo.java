/*
 * Holds one result row of an order count, a turnover and an hour kept as an int, and serves it as
 * a TurnoverInfo. getSerializerRead builds one instance per database row, and getIndex and
 * getturnover give the hour and the turnover in the form the parent type declares.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class HourInfo extends TurnoverInfo {

    private int orders;
    private Double turnover;
    /**
     * An int, unlike the Date hour in DayInfo, so it can serve directly as the index.
     */
    private int hour;

    public HourInfo(int orders, Double turnover, int hour) {
        this.orders = orders;
        this.hour = hour;
        this.turnover = turnover;
    }
    /**
     * empty constructor
     */
    public HourInfo() {

    }

    public int getOrders() {
        return this.orders;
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

    public Double getTurnover() {
        return turnover;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    /**
     * Each call returns a new reader. Column 1 becomes orders, column 2 becomes turnover and
     * column 3, read as an int, becomes hour.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new HourInfo(dr.getInt(1), dr.getDouble(2), dr.getInt(3));
            }
        };
    }

    @Override
    public String toString() {
        return "HourInfo{" +
                "orders=" + orders +
                ", turnover=" + turnover +
                ", hour=" + hour +
                '}';
    }

    /**
     * The hour is the position of this row, so a row for hour 14 has index 14.
     */
    @Override
    public int getIndex() {
        return getHour();
    }

    /**
     * Unboxes the Double turnover to a primitive double, so a null turnover throws
     * NullPointerException here.
     */
    @Override
    public double getturnover() {
        return getTurnover();
    }
}
