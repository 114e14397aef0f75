/*
 * Writes the object given to a sentence as its single parameter, parameter 1, typed as an integer.
 */
package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/** Writes the object, an Integer, as the first parameter. */
public class SerializerWriteInteger implements SerializerWrite {

    /**
     * The writer keeps no state, so one shared instance serves every sentence, and the private
     * constructor keeps it the only one.
     */
    public static final SerializerWrite INSTANCE = new SerializerWriteInteger();

    private SerializerWriteInteger() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        Datas.INT.setValue(dp, 1, obj);
    }
}
