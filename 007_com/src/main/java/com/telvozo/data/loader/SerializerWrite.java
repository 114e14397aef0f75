package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.telvozo.basic.BasicException;

/**
 * Writes the parameters of a sentence run from the object given to exec, list or find.
 */
public interface SerializerWrite {

    void writeValues(DataWrite dp, Object obj) throws BasicException;
}
