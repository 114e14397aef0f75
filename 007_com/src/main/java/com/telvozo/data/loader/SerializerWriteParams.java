package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.DataWrite;
import com.telvozo.basic.BasicException;

/** Writes a {@link DataParams}: the object writes its own values through the sentence. */
public class SerializerWriteParams implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteParams();

    private SerializerWriteParams() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        DataParams params = (DataParams) obj;
        params.setDataWrite(dp);
        params.writeValues();
        params.setDataWrite(null);
    }
}
