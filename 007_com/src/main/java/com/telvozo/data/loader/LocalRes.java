package com.telvozo.data.loader;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the data layer, from the bundle com/telvozo/data/data_messages. */
public final class LocalRes {

    private static final String BUNDLE = "com/telvozo/data/data_messages";

    private LocalRes() {
    }

    /** The text of the key, with {0}, {1}... replaced by the arguments; the key when missing. */
    public static String getIntString(String sKey, Object... args) {
        if (sKey == null) {
            return null;
        }
        String text;
        try {
            text = ResourceBundle.getBundle(BUNDLE).getString(sKey);
        } catch (MissingResourceException e) {
            return "** " + sKey + " **";
        }
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
