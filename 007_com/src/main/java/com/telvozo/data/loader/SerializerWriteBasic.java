package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/**
 * Writes an Object[] as the parameters of a sentence, value i as parameter i + 1 with the
 * column type i.
 */
public class SerializerWriteBasic implements SerializerWrite {

    private final Datas[] m_classes;

    public SerializerWriteBasic(Datas... classes) {
        m_classes = classes;
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        Object[] values = (Object[]) obj;
        for (int i = 0; i < m_classes.length; i++) {
            m_classes[i].setValue(dp, i + 1, values == null ? null : values[i]);
        }
    }
}
