package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.SQLException;

/**
 * Work done in one database transaction: {@link #execute()} runs {@link #transact()} between
 * begin and commit, and rolls everything back when it fails. Inside a transaction already open
 * on the session, the work joins it.
 */
public abstract class Transaction<T> {

    private final Session s;

    public Transaction(Session s) {
        this.s = s;
    }

    /** The work of the transaction; its result is returned by execute. */
    public abstract T transact() throws BasicException;

    public T execute() throws BasicException {
        if (s.isTransaction()) {
            return transact();
        }
        try {
            s.begin();
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
        try {
            T result = transact();
            s.commit();
            return result;
        } catch (BasicException | RuntimeException e) {
            rollbackQuietly();
            throw e;
        } catch (SQLException e) {
            rollbackQuietly();
            throw new BasicException(e.getMessage(), e);
        }
    }

    private void rollbackQuietly() {
        try {
            if (s.isTransaction()) {
                s.rollback();
            }
        } catch (SQLException e) {
            // The first error is the one reported.
        }
    }
}
