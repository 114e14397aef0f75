package com.telvozo.pos.util;

/**
 * The operating system the program runs on.
 */
public class OSValidator {

    private OSValidator() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
