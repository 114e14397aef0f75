/*
 * Holds one aggregated row of an order count, a turnover amount and an integer value, exposing the
 * value as the TurnoverInfo index and the turnover as a primitive double. Rows come from the
 * SerializerRead, which reads columns 1, 2 and 3 into orders, turnover and value.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class IntegerDateInfo extends TurnoverInfo {

    private int orders;
    private Double turnover;
    private int value;

    public IntegerDateInfo(int orders, Double turnover, int value) {
        this.orders = orders;
        this.value = value;
        this.turnover = turnover;
    }


    public IntegerDateInfo() {
    }


    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Double getTurnover() {
        return turnover;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new IntegerDateInfo(dr.getInt(1), dr.getDouble(2), dr.getInt(3));
            }
        };
    }

    @Override
    public String toString() {
        return "IntegerDateInfo{" + "orders=" + orders + ", turnover=" + turnover + ", value=" + value + '}';
    }

    @Override
    public int getIndex() {
        return getValue();
    }

    /**
     * Unboxes the Double field, so turnover must be set first; a null turnover, as left by the
     * no-argument constructor, throws NullPointerException.
     */
    @Override
    public double getturnover() {
        return getTurnover();
    }

}
