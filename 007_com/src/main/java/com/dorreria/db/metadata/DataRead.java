package com.dorreria.db.metadata;

import com.telvozo.basic.BasicException;

/**
 * The current row of a query result, read by column. Columns are numbered from 1, as in JDBC.
 * The getters return null for a SQL NULL.
 */
public interface DataRead {

    Integer getInt(int columnIndex) throws BasicException;

    String getString(int columnIndex) throws BasicException;

    Double getDouble(int columnIndex) throws BasicException;

    Boolean getBoolean(int columnIndex) throws BasicException;

    java.util.Date getTimestamp(int columnIndex) throws BasicException;

    byte[] getBytes(int columnIndex) throws BasicException;

    Object getObject(int columnIndex) throws BasicException;

    /** The number of columns of the row. */
    int getColumnCount() throws BasicException;
}
