package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * A SentenceExec whose work, {@link #execInTransaction(Object)}, runs in one transaction on the
 * session: all of it is written, or none of it.
 */
public abstract class SentenceExecTransaction implements SentenceExec {

    private final Session m_s;

    public SentenceExecTransaction(Session s) {
        m_s = s;
    }

    @Override
    public int exec() throws BasicException {
        return exec((Object) null);
    }

    @Override
    public int exec(Object... params) throws BasicException {
        return exec((Object) params);
    }

    @Override
    public int exec(final Object params) throws BasicException {
        Transaction<Integer> t = new Transaction<Integer>(m_s) {
            @Override
            public Integer transact() throws BasicException {
                return execInTransaction(params);
            }
        };
        return t.execute();
    }

    protected abstract int execInTransaction(Object params) throws BasicException;
}
