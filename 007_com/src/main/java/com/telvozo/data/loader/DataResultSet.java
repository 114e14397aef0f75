package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * The result of one sentence run: the rows of a query, read one after the other with
 * {@link #next()}, or the number of rows that an update changed.
 */
public abstract class DataResultSet implements DataRead {

    /** Moves to the next row; false when there is none left. */
    public abstract boolean next() throws BasicException;

    /** The current row read through the sentence's read serializer. */
    public abstract Object getCurrent() throws BasicException;

    /** The number of rows changed, or -1 for a query. */
    public abstract int getUpdateCount() throws BasicException;

    public abstract void close() throws BasicException;
}
