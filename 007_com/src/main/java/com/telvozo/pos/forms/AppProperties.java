package com.telvozo.pos.forms;

import java.io.File;

/**
 * The program's settings: a key/value store read from the settings file (AppConfig) or, in the
 * web app, from its own property file.
 */
public interface AppProperties {

    String getProperty(String sKey);

    String getHost();

    File getConfigFile();

    void setProperty(String sKey, String sValue);

    void save();

    /** True for a shop (retail licence, "venteDetail"), false for a restaurant. */
    default boolean isStoreMode() {
        return "venteDetail".equals(getProperty("licence.type"));
    }
}
