package com.telvozo.pos.util;

/**
 * Comparison of amounts after rounding to the cent, so that the leftovers of floating-point
 * additions (0.1 + 0.2 - 0.3) do not count.
 */
public class RoundUtils {

    private RoundUtils() {
    }

    /** The amount rounded to the cent; null counts as 0. */
    public static double getValue(Double value) {
        return value == null ? 0.0 : NumericUtils.round(value.doubleValue());
    }

    /** Compares two amounts rounded to the cent: negative, 0 or positive as in Double.compare. */
    public static int compare(double d1, double d2) {
        return Double.compare(NumericUtils.round(d1), NumericUtils.round(d2));
    }
}
