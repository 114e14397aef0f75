package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sentence that can be run for its effect, listed or searched. A subclass opens the result of
 * one run ({@link #openExec(Object)}) and closes it ({@link #closeExec()}).
 */
public abstract class BaseSentence implements SentenceList, SentenceFind, SentenceExec {

    /** Runs the sentence with the parameters and opens its result. */
    public abstract DataResultSet openExec(Object params) throws BasicException;

    /** Closes the result of the last run. */
    public abstract void closeExec() throws BasicException;

    @Override
    public int exec() throws BasicException {
        return exec((Object) null);
    }

    @Override
    public int exec(Object... params) throws BasicException {
        return exec((Object) params);
    }

    @Override
    public synchronized int exec(Object params) throws BasicException {
        try {
            DataResultSet srs = openExec(params);
            return srs == null ? 0 : srs.getUpdateCount();
        } finally {
            closeExec();
        }
    }

    @Override
    public List list() throws BasicException {
        return list((Object) null);
    }

    @Override
    public List list(Object... params) throws BasicException {
        return list((Object) params);
    }

    @Override
    public synchronized List list(Object params) throws BasicException {
        try {
            DataResultSet srs = openExec(params);
            List<Object> l = new ArrayList<>();
            while (srs != null && srs.next()) {
                l.add(srs.getCurrent());
            }
            return l;
        } finally {
            closeExec();
        }
    }

    @Override
    public Object find() throws BasicException {
        return find((Object) null);
    }

    @Override
    public Object find(Object... params) throws BasicException {
        return find((Object) params);
    }

    @Override
    public synchronized Object find(Object params) throws BasicException {
        try {
            DataResultSet srs = openExec(params);
            return srs != null && srs.next() ? srs.getCurrent() : null;
        } finally {
            closeExec();
        }
    }
}
