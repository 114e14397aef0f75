package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.util.List;

/** A query whose rows are read, each into one object, as a list. */
public interface SentenceList {

    List list() throws BasicException;

    List list(Object params) throws BasicException;

    List list(Object... params) throws BasicException;
}
