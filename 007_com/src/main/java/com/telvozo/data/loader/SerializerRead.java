package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Turns the current row of a result into one object, e.g. a bean or an Object[]. The row may be
 * given either as a {@link com.dorreria.db.metadata.DataRead} or as a {@link DataRead}: an
 * implementation overrides the one that it names, and the other passes the row on to it.
 */
public interface SerializerRead {

    default Object readValues(com.dorreria.db.metadata.DataRead dr) throws BasicException {
        return readValues(DataReadAdapter.of(dr));
    }

    default Object readValues(DataRead dr) throws BasicException {
        return readValues((com.dorreria.db.metadata.DataRead) dr);
    }
}
