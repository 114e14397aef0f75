/*
 * Writes the object given to a sentence as its single parameter, parameter 1, typed as a string.
 */
package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/** Writes the object, a String, as the first parameter. */
public class SerializerWriteString implements SerializerWrite {

    /**
     * The writer keeps no state, so one shared instance serves every sentence, and the private
     * constructor keeps it the only one.
     */
    public static final SerializerWrite INSTANCE = new SerializerWriteString();

    private SerializerWriteString() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        Datas.STRING.setValue(dp, 1, obj);
    }
}
