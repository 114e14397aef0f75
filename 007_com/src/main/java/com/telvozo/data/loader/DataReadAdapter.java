/*
 * Wraps a row reader of the metadata library so that code expecting this package's DataRead can
 * use it. Every getter forwards to the wrapped reader with the same column index and lets its
 * exceptions through.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/** Presents a {@link com.dorreria.db.metadata.DataRead} row as a {@link DataRead}. */
final class DataReadAdapter implements DataRead {

    /**
     * All reads go through this reader; the adapter keeps no state of its own.
     */
    private final com.dorreria.db.metadata.DataRead dr;

    private DataReadAdapter(com.dorreria.db.metadata.DataRead dr) {
        this.dr = dr;
    }

    static DataRead of(com.dorreria.db.metadata.DataRead dr) {
        // Null stays null, and a reader that already is a DataRead is returned as it is. Calling
        // of twice therefore adds no second layer.
        return dr == null || dr instanceof DataRead ? (DataRead) dr : new DataReadAdapter(dr);
    }

    public Integer getInt(int i) throws BasicException {
        return dr.getInt(i);
    }

    public String getString(int i) throws BasicException {
        return dr.getString(i);
    }

    public Double getDouble(int i) throws BasicException {
        return dr.getDouble(i);
    }

    public Boolean getBoolean(int i) throws BasicException {
        return dr.getBoolean(i);
    }

    public java.util.Date getTimestamp(int i) throws BasicException {
        return dr.getTimestamp(i);
    }

    public byte[] getBytes(int i) throws BasicException {
        return dr.getBytes(i);
    }

    public Object getObject(int i) throws BasicException {
        return dr.getObject(i);
    }

    public int getColumnCount() throws BasicException {
        return dr.getColumnCount();
    }
}
