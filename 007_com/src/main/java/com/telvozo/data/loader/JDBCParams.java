/*
 * Binds each value that a serializer writes to the parameter of the same number on one
 * PreparedStatement, with one setter per kind of value. A null value becomes a SQL NULL through
 * setNull, which asks the statement's parameter metadata for the declared type and falls back to
 * the setter's own type when the driver cannot say. Every SQLException is rethrown as a
 * BasicException with the same message and cause, so the serializers only ever handle
 * BasicException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/** Binds the values written by a serializer to the parameters of a PreparedStatement. */
final class JDBCParams implements DataWrite {

    /**
     * JDBCSentence.prepareWith creates this statement and closes it when binding fails, and
     * JDBCSentence.closeExec closes it after a run; this class only sets parameters on it.
     */
    private final PreparedStatement m_ps;

    JDBCParams(PreparedStatement ps) {
        m_ps = ps;
    }

    public void setInt(int i, Integer v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.INTEGER);
            } else {
                m_ps.setInt(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setString(int i, String v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.VARCHAR);
            } else {
                m_ps.setString(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setDouble(int i, Double v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.DOUBLE);
            } else {
                m_ps.setDouble(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setBoolean(int i, Boolean v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.BOOLEAN);
            } else {
                m_ps.setBoolean(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setTimestamp(int i, java.util.Date v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.TIMESTAMP);
            } else {
                m_ps.setTimestamp(i, new Timestamp(v.getTime()));
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setBytes(int i, byte[] v) throws BasicException {
        try {
            if (v == null) {
                setNull(i, Types.VARBINARY);
            } else {
                m_ps.setBytes(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void setObject(int i, Object v) throws BasicException {
        try {
            if (v == null) {
                // An untyped null has no setter type to fall back on, so VARCHAR is used when the
                // metadata lookup fails.
                setNull(i, Types.VARCHAR);
            } else if (v instanceof java.util.Date && !(v instanceof Timestamp)
                    && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Time)) {
                // A plain java.util.Date becomes a Timestamp from its milliseconds, which keeps
                // the time of day; the java.sql date types skip this branch and go to setObject
                // unchanged.
                m_ps.setTimestamp(i, new Timestamp(((java.util.Date) v).getTime()));
            } else if (v instanceof Enum) {
                // An enum is bound by its toString, so COMP_EQUALS is sent as the text
                // "COMP_EQUALS" unless that enum overrides toString.
                m_ps.setString(i, v.toString());
            } else {
                m_ps.setObject(i, v);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /** Sets a SQL NULL of the parameter's own type where the driver tells it. */
    private void setNull(int i, int fallbackType) throws SQLException {
        int type = fallbackType;
        try {
            // A declared type from the driver takes precedence: a null Integer bound to a DECIMAL
            // parameter is set as a DECIMAL NULL, and as an INTEGER NULL only when the lookup
            // throws.
            type = m_ps.getParameterMetaData().getParameterType(i);
        } catch (SQLException e) {
            // The driver cannot tell the type: the type of the value is used.
        }
        m_ps.setNull(i, type);
    }
}
