package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/**
 * Writes chosen values of an Object[] as the parameters of a sentence: parameter i + 1 is the
 * value at index[i], written with the column type at that index.
 */
public class SerializerWriteBasicExt implements SerializerWrite {

    private final Datas[] m_classes;
    private final int[] m_index;

    public SerializerWriteBasicExt(Datas[] classes, int[] index) {
        m_classes = classes;
        m_index = index;
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        Object[] values = (Object[]) obj;
        for (int i = 0; i < m_index.length; i++) {
            m_classes[m_index[i]].setValue(dp, i + 1, values[m_index[i]]);
        }
    }
}
