package fr.brivevio.dorreria.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects read from the database and shared by the screens and services of the program while it
 * runs (products, categories, taxes, options), kept by region and key. clear() empties it, so the
 * next lookups read the database again (after a new menu is loaded).
 */
public class SharedMemoryCache {

    private static final SharedMemoryCache INSTANCE = new SharedMemoryCache();

    private final Map<String, Map<Object, Object>> regions = new ConcurrentHashMap<>();

    private SharedMemoryCache() {
    }

    public static SharedMemoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * The object kept under this key in this region, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String region, Object key) {
        Map<Object, Object> values = regions.get(region);
        return values == null || key == null ? null : (T) values.get(key);
    }

    /**
     * Keeps the object under this key in this region; a null object removes the key.
     */
    public void put(String region, Object key, Object value) {
        if (key == null) {
            return;
        }
        Map<Object, Object> values = regions.computeIfAbsent(region, r -> new ConcurrentHashMap<>());
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * Forgets everything kept.
     */
    public void clear() {
        regions.clear();
    }
}
