/*
 * Builds SQL literal text from Java values. getSQLValue(Object) picks an overload by the runtime
 * type, checking Double before other numbers, so each type gets its own quoting or check.
 */
package com.telvozo.data.loader;

import java.text.SimpleDateFormat;

/**
 * Values written as SQL literals, for the sentences that build their SQL text: strings are
 * quoted with their quotes doubled, dates are JDBC timestamp literals, null is NULL.
 */
public final class DataWriteUtils {

    private DataWriteUtils() {
    }

    public static String getSQLValue(Object obj) {
        if (obj == null) {
            return "NULL";
        } else if (obj instanceof Double) {
            // Double goes first because the Number branch would pass NaN or Infinity through as
            // text.
            return getSQLValue((Double) obj);
        } else if (obj instanceof Number) {
            return obj.toString();
        } else if (obj instanceof Boolean) {
            return ((Boolean) obj) ? "TRUE" : "FALSE";
        } else if (obj instanceof java.util.Date) {
            return getSQLValue((java.util.Date) obj);
        } else {
            // Any other type, e.g. a Character or an enum, is quoted as its toString text.
            return getSQLValue(obj.toString());
        }
    }

    public static String getSQLValue(String sValue) {
        if (sValue == null) {
            return "NULL";
        }
        // Doubling each quote keeps the value inside one literal: it's becomes 'it''s'.
        return "'" + sValue.replace("'", "''") + "'";
    }

    public static String getSQLValue(Double dValue) {
        if (dValue == null) {
            return "NULL";
        }
        if (dValue.isNaN() || dValue.isInfinite()) {
            throw new IllegalArgumentException("Not a SQL number: " + dValue);
        }
        return dValue.toString();
    }

    public static String getSQLValue(java.util.Date dValue) {
        if (dValue == null) {
            return "NULL";
        }
        // A new formatter is made on each call, so no instance is shared between threads. The time
        // is written in the JVM's default time zone.
        return "{ts '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(dValue) + "'}";
    }
}
