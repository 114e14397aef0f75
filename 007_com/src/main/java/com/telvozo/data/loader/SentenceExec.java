package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/** A sentence run for its effect (insert, update, delete); exec returns the rows changed. */
public interface SentenceExec {

    int exec() throws BasicException;

    int exec(Object params) throws BasicException;

    int exec(Object... params) throws BasicException;
}
