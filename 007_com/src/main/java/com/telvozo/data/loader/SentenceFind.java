package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/** A query whose first row is read into one object; null when there is no row. */
public interface SentenceFind {

    Object find() throws BasicException;

    Object find(Object params) throws BasicException;

    Object find(Object... params) throws BasicException;
}
