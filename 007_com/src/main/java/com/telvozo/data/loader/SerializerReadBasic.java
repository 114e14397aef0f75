package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.Datas;
import com.telvozo.basic.BasicException;

/**
 * Reads the row as an Object[] with one value per given column type, in column order.
 */
public class SerializerReadBasic implements SerializerRead {

    private final Datas[] m_classes;

    public SerializerReadBasic(Datas[] classes) {
        m_classes = classes;
    }

    @Override
    public Object readValues(DataRead dr) throws BasicException {
        Object[] m_values = new Object[m_classes.length];
        for (int i = 0; i < m_classes.length; i++) {
            m_values[i] = m_classes[i].getValue(dr, i + 1);
        }
        return m_values;
    }
}
