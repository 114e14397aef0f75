package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * A bean that writes its own values as the parameters of a sentence (see
 * {@link SerializerWriteBuilder}). An implementation overrides the writeValues that names its
 * kind of parameters; the other passes on.
 */
public interface SerializableWrite {

    default void writeValues(com.dorreria.db.metadata.DataWrite dp) throws BasicException {
        writeValues(DataWriteAdapter.of(dp));
    }

    default void writeValues(DataWrite dp) throws BasicException {
        writeValues((com.dorreria.db.metadata.DataWrite) dp);
    }
}
