package com.telvozo.data.loader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The JDBC connection to the program's database and its transactions. Outside a transaction
 * every sentence commits on its own; between {@link #begin()} and {@link #commit()} or
 * {@link #rollback()} the sentences share one transaction. {@link #DB} gives what differs from
 * one database engine to another.
 */
public final class Session {

    private final String m_surl;
    private final String m_sappuser;
    private final String m_spassword;

    private Connection m_c;
    private boolean m_bInTransaction;

    /** What differs from one database engine to another, e.g. its name and boolean literals. */
    public final SessionDB DB;

    /** Opens a session on the JDBC URL, e.g. "jdbc:derby:/path/db;create=true". */
    public Session(String url, String user, String password) throws SQLException {
        m_surl = url;
        m_sappuser = user;
        m_spassword = password;
        m_c = null;
        m_bInTransaction = false;
        connect();
        DB = SessionDB.of(m_c.getMetaData().getDatabaseProductName());
    }

    /** (Re)opens the connection, closing the current one first. */
    public void connect() throws SQLException {
        close();
        if (m_sappuser == null && m_spassword == null) {
            m_c = DriverManager.getConnection(m_surl);
        } else {
            m_c = DriverManager.getConnection(m_surl, m_sappuser, m_spassword);
        }
        m_c.setAutoCommit(true);
        m_bInTransaction = false;
    }

    /** Closes the connection; an open transaction is rolled back. */
    public void close() {
        if (m_c != null) {
            try {
                if (m_bInTransaction) {
                    m_bInTransaction = false;
                    m_c.rollback();
                    m_c.setAutoCommit(true);
                }
                m_c.close();
            } catch (SQLException e) {
                // The connection is dropped anyway.
            } finally {
                m_c = null;
            }
        }
    }

    /** The open connection, reopened first when it was closed outside a transaction. */
    public Connection getConnection() throws SQLException {
        if (!m_bInTransaction) {
            ensureConnection();
        }
        if (m_c == null) {
            throw new SQLException("The database session is closed.");
        }
        return m_c;
    }

    /** Starts a transaction; it fails when one is already open. */
    public void begin() throws SQLException {
        if (m_bInTransaction) {
            throw new SQLException("Already in transaction");
        }
        ensureConnection();
        m_c.setAutoCommit(false);
        m_bInTransaction = true;
    }

    public void commit() throws SQLException {
        if (!m_bInTransaction) {
            throw new SQLException("Transaction not started");
        }
        m_bInTransaction = false;
        try {
            m_c.commit();
        } finally {
            m_c.setAutoCommit(true);
        }
    }

    public void rollback() throws SQLException {
        if (!m_bInTransaction) {
            throw new SQLException("Transaction not started");
        }
        m_bInTransaction = false;
        try {
            m_c.rollback();
        } finally {
            m_c.setAutoCommit(true);
        }
    }

    public boolean isTransaction() {
        return m_bInTransaction;
    }

    /** The database user of the session. */
    public String getUser() {
        return m_sappuser;
    }

    /** The password of the session's database user. */
    public String getPassword() {
        return m_spassword;
    }

    /** The JDBC URL of the open connection. */
    public String getURL() throws SQLException {
        return getConnection().getMetaData().getURL();
    }

    private void ensureConnection() throws SQLException {
        boolean bclosed;
        try {
            bclosed = m_c == null || m_c.isClosed();
        } catch (SQLException e) {
            bclosed = true;
        }
        if (bclosed) {
            connect();
        }
    }
}
