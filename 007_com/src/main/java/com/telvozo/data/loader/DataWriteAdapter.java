/*
 * Wraps a parameter writer of the metadata library as this package's DataWrite. Each setter passes
 * its index and value, null included, unchanged to the wrapped writer.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/** Presents a {@link com.dorreria.db.metadata.DataWrite} as a {@link DataWrite}. */
final class DataWriteAdapter implements DataWrite {

    /**
     * Every call goes through this writer; the adapter keeps no state of its own.
     */
    private final com.dorreria.db.metadata.DataWrite dw;

    private DataWriteAdapter(com.dorreria.db.metadata.DataWrite dw) {
        this.dw = dw;
    }

    static DataWrite of(com.dorreria.db.metadata.DataWrite dw) {
        // Returns null for null and the same object when it already implements DataWrite, so of
        // can be called on any writer without stacking adapters.
        return dw == null || dw instanceof DataWrite ? (DataWrite) dw : new DataWriteAdapter(dw);
    }

    public void setInt(int i, Integer v) throws BasicException {
        dw.setInt(i, v);
    }

    public void setString(int i, String v) throws BasicException {
        dw.setString(i, v);
    }

    public void setDouble(int i, Double v) throws BasicException {
        dw.setDouble(i, v);
    }

    public void setBoolean(int i, Boolean v) throws BasicException {
        dw.setBoolean(i, v);
    }

    public void setTimestamp(int i, java.util.Date v) throws BasicException {
        dw.setTimestamp(i, v);
    }

    public void setBytes(int i, byte[] v) throws BasicException {
        dw.setBytes(i, v);
    }

    public void setObject(int i, Object v) throws BasicException {
        dw.setObject(i, v);
    }
}
