package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.telvozo.basic.BasicException;

/** Writes a {@link SerializableWrite}: the object writes its own values. */
public class SerializerWriteBuilder implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteBuilder();

    private SerializerWriteBuilder() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        ((SerializableWrite) obj).writeValues(dp);
    }
}
