package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * A bean that fills itself from the current row of a result (see {@link SerializerReadClass}).
 * An implementation overrides the readValues that names its kind of row; the other passes on.
 */
public interface SerializableRead {

    default void readValues(com.dorreria.db.metadata.DataRead dr) throws BasicException {
        readValues(DataReadAdapter.of(dr));
    }

    default void readValues(DataRead dr) throws BasicException {
        readValues((com.dorreria.db.metadata.DataRead) dr);
    }
}
