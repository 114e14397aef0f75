package com.telvozo.data.gui;

import com.telvozo.data.loader.IKeyed;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records looked up by key, e.g. the taxes given to the printing scripts: a record's key is its
 * {@link IKeyed#getKey()}, or the record itself when it has no key.
 */
public class ListKeyed<T> {

    private final Map<Object, T> m_keyed = new LinkedHashMap<>();

    public ListKeyed(List<T> list) {
        if (list != null) {
            for (T item : list) {
                m_keyed.put(item instanceof IKeyed ? ((IKeyed) item).getKey() : item, item);
            }
        }
    }

    /** The record with the key; null when there is none. */
    public T get(Object key) {
        return m_keyed.get(key);
    }
}
