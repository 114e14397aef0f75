package com.norrebex.fxmlcache;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

/**
 * Loads each FXML view (a class path resource) once and hands out the same root node and
 * controller afterwards, so that a screen shown again is not parsed again.
 */
public class FXMLCacheManager {

    private static final Map<String, FXMLCacheEntry<?>> CACHE = new ConcurrentHashMap<>();

    private FXMLCacheManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> FXMLCacheEntry<T> loadFXML(String path) throws IOException {
        FXMLCacheEntry<?> entry = CACHE.get(path);
        if (entry == null) {
            URL url = FXMLCacheManager.class.getResource(path);
            if (url == null) {
                throw new IOException("FXML not found: " + path);
            }
            FXMLLoader loader = new FXMLLoader(url);
            Parent root = loader.load();
            entry = new FXMLCacheEntry<>(root, loader.getController());
            CACHE.put(path, entry);
        }
        return (FXMLCacheEntry<T>) entry;
    }
}
