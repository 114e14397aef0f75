/*
 * Reads one string from a DataRead row at index 1 through Datas.STRING; the shared INSTANCE holds
 * no state.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.Datas;

public class SerializerReadString implements SerializerRead {

    public static final SerializerRead INSTANCE = new SerializerReadString();

    public Object readValues(DataRead dr) throws BasicException {
        return Datas.STRING.getValue(dr, 1);
    }
}
