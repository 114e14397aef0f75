/*
 * Holds one payment row: the payment type, the amount and a count. Values are read by position
 * from a database row or set through setters.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class PaymentLine {
    private String m_PaymentType;
    private Double m_PaymentValue;
    /**
     * Count for this payment type, taken from column 3 by the row reader.
     */
    private int nombre;

    /** An empty line, filled through its setters (a line of a Z sent by another register). */
    public PaymentLine() {
    }

    public PaymentLine(String m_PaymentType, Double m_PaymentValue, int nombre) {
        this.m_PaymentType = m_PaymentType;
        this.m_PaymentValue = m_PaymentValue;
        this.nombre = nombre;
    }

    public String getM_PaymentType() {
        return m_PaymentType;
    }

    public void setM_PaymentType(String m_PaymentType) {
        this.m_PaymentType = m_PaymentType;
    }

    public Double getM_PaymentValue() {
        return m_PaymentValue;
    }

    public void setM_PaymentValue(Double m_PaymentValue) {
        this.m_PaymentValue = m_PaymentValue;
    }

    public int getNombre() {
        return nombre;
    }

    public void setNombre(int nombre) {
        this.nombre = nombre;
    }
        /**
         * Reads column 1 as the type, column 2 as the amount and column 3 as the count; the query
         * must return them in that order.
         */
        public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
               PaymentLine payment=new PaymentLine(dr.getString(1), dr.getDouble(2), dr.getInt(3));
                return payment;
            }
        };
    }

    /**
     * Plain text with the raw field values; the amount is not currency-formatted.
     */
    @Override
    public String toString() {
        return "PaymentLine{" + "m_PaymentType=" + m_PaymentType + ", m_PaymentValue=" + m_PaymentValue + ", nombre=" + nombre + '}';
    }
    
    
}
