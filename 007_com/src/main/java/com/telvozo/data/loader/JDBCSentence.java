package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A sentence run on the session's JDBC connection: the subclass builds the statement with its
 * parameters bound, this class runs it and reads its result.
 */
abstract class JDBCSentence extends BaseSentence {

    protected final Session m_s;
    protected final SerializerRead m_SerRead;
    protected final SerializerWrite m_SerWrite;

    private Statement m_Stmt;

    JDBCSentence(Session s, SerializerWrite serwrite, SerializerRead serread) {
        m_s = s;
        m_SerWrite = serwrite;
        m_SerRead = serread;
    }

    /** The statement ready to run: a PreparedStatement with its values bound, or a Statement. */
    protected abstract Statement prepare(Object params) throws SQLException, BasicException;

    /** Runs the statement built by prepare; a plain Statement runs the SQL that it gives here. */
    protected abstract boolean run(Statement stmt) throws SQLException;

    @Override
    public DataResultSet openExec(Object params) throws BasicException {
        closeExec();
        try {
            m_Stmt = prepare(params);
            if (run(m_Stmt)) {
                return new JDBCDataResultSet(m_Stmt.getResultSet(), m_SerRead);
            }
            int count = m_Stmt.getUpdateCount();
            return count < 0 ? null : new JDBCDataResultSet(count);
        } catch (SQLException e) {
            closeExec();
            throw new BasicException(e.getMessage(), e);
        } catch (BasicException | RuntimeException e) {
            closeExec();
            throw e;
        }
    }

    @Override
    public void closeExec() throws BasicException {
        if (m_Stmt != null) {
            try {
                m_Stmt.close();
            } catch (SQLException e) {
                throw new BasicException(e.getMessage(), e);
            } finally {
                m_Stmt = null;
            }
        }
    }

    /** Prepares the SQL and binds the parameters written by the write serializer. */
    protected PreparedStatement prepareWith(String sql, Object params) throws SQLException, BasicException {
        PreparedStatement ps = m_s.getConnection().prepareStatement(sql);
        try {
            if (m_SerWrite != null) {
                m_SerWrite.writeValues(new JDBCParams(ps), params);
            }
            return ps;
        } catch (BasicException | RuntimeException e) {
            ps.close();
            throw e;
        }
    }
}
