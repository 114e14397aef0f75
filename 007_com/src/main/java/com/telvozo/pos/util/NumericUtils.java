package com.telvozo.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounding and number formatting of amounts: money is rounded to the cent, half up on the
 * decimal value as written (12.345 gives 12.35, -12.345 gives -12.35).
 */
public class NumericUtils {

    private NumericUtils() {
    }

    /** The amount rounded to two decimals, half away from zero. */
    public static double round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** As round(double); null stays null. */
    public static Double round(Double value) {
        return value == null ? null : round(value.doubleValue());
    }

    /** The share of value in total, in percent rounded to two decimals; 0 when total is 0. */
    public static Double getPercent(double total, double value) {
        if (total == 0) {
            return 0.0;
        }
        return round(value * 100.0 / total);
    }

    /** A number without useless decimals: 10.0 gives "10", 2.5 gives "2.5". */
    public static String numberToString(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return format.format(round(value));
    }

    /** An amount with two decimals ("12.50"); an empty text for null. */
    public static String formatToString(Double value) {
        if (value == null) {
            return "";
        }
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(round(value.doubleValue()));
    }
}
