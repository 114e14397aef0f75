package com.telvozo.basic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide store of shared objects under a key, e.g. the root application under
 * "APP_ROOT_INSTANCE", so that classes built far from the main window can reach it.
 */
public final class BasicStorage {

    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    private BasicStorage() {
    }

    /** Stores the object under the key, replacing any earlier one; a null object removes the key. */
    public static void pushObject(String key, Object value) {
        if (value == null) {
            STORE.remove(key);
        } else {
            STORE.put(key, value);
        }
    }

    /** The object stored under the key, or null when there is none. */
    public static Object getObject(String key) {
        return key == null ? null : STORE.get(key);
    }

    public static boolean contains(String key) {
        return key != null && STORE.containsKey(key);
    }
}
