package com.dorreria.db.metadata;

import com.telvozo.basic.BasicException;

/**
 * The parameters of one sentence run, written by {@link #writeValues()} through the setters,
 * which pass each value on to the sentence's {@link DataWrite}. Used with
 * SerializerWriteParams.INSTANCE.
 */
public abstract class DataParams implements DataWrite {

    protected DataWrite dw;

    /** Writes this run's values through the setters. */
    public abstract void writeValues() throws BasicException;

    public DataWrite getDataWrite() {
        return dw;
    }

    public void setDataWrite(DataWrite dw) {
        this.dw = dw;
    }

    @Override
    public void setInt(int paramIndex, Integer iValue) throws BasicException {
        dw.setInt(paramIndex, iValue);
    }

    @Override
    public void setString(int paramIndex, String sValue) throws BasicException {
        dw.setString(paramIndex, sValue);
    }

    @Override
    public void setDouble(int paramIndex, Double dValue) throws BasicException {
        dw.setDouble(paramIndex, dValue);
    }

    @Override
    public void setBoolean(int paramIndex, Boolean bValue) throws BasicException {
        dw.setBoolean(paramIndex, bValue);
    }

    @Override
    public void setTimestamp(int paramIndex, java.util.Date dValue) throws BasicException {
        dw.setTimestamp(paramIndex, dValue);
    }

    @Override
    public void setBytes(int paramIndex, byte[] value) throws BasicException {
        dw.setBytes(paramIndex, value);
    }

    @Override
    public void setObject(int paramIndex, Object value) throws BasicException {
        dw.setObject(paramIndex, value);
    }
}
