/*
 * Adapts a JDBC ResultSet to DataResultSet, or carries only the update count of a statement that
 * changed rows. The caller moves with next, then either reads typed columns through the getters or
 * calls getCurrent. getCurrent hands this object to the read serializer, which pulls the columns
 * through those same getters. Every SQLException is rethrown as BasicException, and SQL NULL comes
 * back as Java null.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/** The rows of a JDBC ResultSet, or the update count of a sentence that changed rows. */
final class JDBCDataResultSet extends DataResultSet {

    private final ResultSet m_rs;
    private final SerializerRead m_serread;
    /**
     * Set to -1 for the query form, as DataResultSet requires for a query.
     */
    private final int m_iUpdateCount;

    JDBCDataResultSet(ResultSet rs, SerializerRead serread) {
        m_rs = rs;
        m_serread = serread;
        m_iUpdateCount = -1;
    }

    /**
     * This form has no rows, so next is always false and every column getter throws.
     */
    JDBCDataResultSet(int updateCount) {
        m_rs = null;
        m_serread = null;
        m_iUpdateCount = updateCount;
    }

    @Override
    public boolean next() throws BasicException {
        try {
            // An update-count result reports no rows instead of failing.
            return m_rs != null && m_rs.next();
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    @Override
    public Object getCurrent() throws BasicException {
        if (m_serread == null) {
            throw new BasicException("The sentence has no read serializer.");
        }
        // The serializer reads the current row by column index through this object, e.g. getInt(1)
        // then getString(2).
        return m_serread.readValues((DataRead) this);
    }

    @Override
    public int getUpdateCount() {
        return m_iUpdateCount;
    }

    @Override
    public void close() throws BasicException {
        try {
            // The ResultSet is closed only here, not when next runs out of rows, so the caller
            // must call close.
            if (m_rs != null) {
                m_rs.close();
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /**
     * Guards each getter, so reading a column of an update-count result fails with a
     * BasicException and not a NullPointerException.
     */
    private ResultSet rs() throws BasicException {
        if (m_rs == null) {
            throw new BasicException("The sentence returned no rows.");
        }
        return m_rs;
    }

    public Integer getInt(int i) throws BasicException {
        try {
            int v = rs().getInt(i);
            // JDBC getInt gives 0 for SQL NULL, so wasNull, asked right after the read, tells a
            // stored 0 from a missing value.
            return m_rs.wasNull() ? null : v;
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public String getString(int i) throws BasicException {
        try {
            return rs().getString(i);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public Double getDouble(int i) throws BasicException {
        try {
            double v = rs().getDouble(i);
            // Same check as in getInt: a NULL column reads as null, not 0.0.
            return m_rs.wasNull() ? null : v;
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public Boolean getBoolean(int i) throws BasicException {
        try {
            boolean v = rs().getBoolean(i);
            // A NULL column reads as null instead of false.
            return m_rs.wasNull() ? null : v;
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public java.util.Date getTimestamp(int i) throws BasicException {
        try {
            Timestamp ts = rs().getTimestamp(i);
            // Copied into a plain java.util.Date by milliseconds, so any precision below a
            // millisecond is dropped.
            return ts == null ? null : new java.util.Date(ts.getTime());
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public byte[] getBytes(int i) throws BasicException {
        try {
            return rs().getBytes(i);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public Object getObject(int i) throws BasicException {
        try {
            return rs().getObject(i);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public int getColumnCount() throws BasicException {
        try {
            // The count comes from the result's metadata and does not depend on the current row.
            return rs().getMetaData().getColumnCount();
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }
}
