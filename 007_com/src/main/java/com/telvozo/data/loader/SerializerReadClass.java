package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataRead;
import com.telvozo.basic.BasicException;

/**
 * Reads each row into a new instance of a {@link SerializableRead} class, built with its
 * no-argument constructor.
 */
public class SerializerReadClass implements SerializerRead {

    private final Class m_clazz;

    public SerializerReadClass(Class clazz) {
        m_clazz = clazz;
    }

    @Override
    public Object readValues(DataRead dr) throws BasicException {
        SerializableRead sr;
        try {
            java.lang.reflect.Constructor<?> c = m_clazz.getDeclaredConstructor();
            c.setAccessible(true);
            sr = (SerializableRead) c.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new BasicException("Cannot build " + m_clazz.getName() + " from a row", e);
        }
        sr.readValues(dr);
        return sr;
    }
}
