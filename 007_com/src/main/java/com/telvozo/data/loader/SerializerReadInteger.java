package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/** Reads the first column of the row as an Integer (null for a SQL NULL). */
public class SerializerReadInteger implements SerializerRead {

    public static final SerializerRead INSTANCE = new SerializerReadInteger();

    private SerializerReadInteger() {
    }

    @Override
    public Object readValues(DataRead dr) throws BasicException {
        return Datas.INT.getValue(dr, 1);
    }
}
