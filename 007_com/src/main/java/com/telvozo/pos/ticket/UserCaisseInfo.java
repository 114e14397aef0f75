/*
 * Holds one user's id, name and summed ticket total for one period, built from a query row by
 * getSerializerRead. printTotal shows that total in the CURRENCY format.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.dorreria.db.metadata.DataRead;

/**
 * Turnover of one user over a period (a line of the Z report).
 */
public class UserCaisseInfo {

    private String m_sId;
    private String m_sName;
    private double total;

    public UserCaisseInfo() {
    }

    public UserCaisseInfo(String id, String name, Double total) {
        this.m_sId = id;
        this.m_sName = name;
        // A null total becomes 0.0, so getTotal and printTotal still work for a user whose sum
        // came back null.
        this.total = total == null ? 0.0 : total;
    }

    /** Reads the user id, name and the sum of their tickets. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns are read by position, so the query must select the id, the name and then
                // the total, in that order.
                return new UserCaisseInfo(dr.getString(1), dr.getString(2), dr.getDouble(3));
            }
        };
    }

    public String getId() {
        return m_sId;
    }

    public void setM_sId(String id) {
        this.m_sId = id;
    }

    public String getName() {
        return m_sName;
    }

    public void setM_sName(String name) {
        this.m_sName = name;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(total);
    }
}
