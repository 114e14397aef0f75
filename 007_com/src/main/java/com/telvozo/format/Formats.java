/*
 * Each instance turns one kind of value into text and back. The public formatValue and parseValue
 * deal with null, empty text and trimming, then call the subclass's formatValueInt or
 * parseValueInt while holding the lock on Formats.class. Every number and date subclass builds a
 * fresh format object on each call from the static pattern fields, so a setter's change applies
 * from the next call on. Parsing goes through parseAll, which accepts a value only when the whole
 * text was consumed; number kinds then fall back to a plain '.'-decimal reading.
 */
package com.telvozo.format;

import com.telvozo.basic.BasicException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import javax.swing.SwingConstants;

/**
 * The formats of the values shown and typed in the program, in the program's locale: integers,
 * doubles, currency, percent, quantities, dates, times, timestamps, booleans, strings and byte
 * contents. formatValue writes "" for null; parseValue reads "" (or only spaces) as null and
 * raises a BasicException for a wrong entry. The number and date patterns follow the settings
 * (setIntegerPattern, setCurrencyPattern, ...); a null or empty pattern restores the locale's
 * own format.
 */
public abstract class Formats {

    /**
     * Shared instances, stateless apart from the static patterns below, so callers use these
     * constants rather than making new ones.
     */
    public static final Formats NULL = new FormatsNULL();
    public static final Formats INT = new FormatsINT();
    public static final Formats STRING = new FormatsSTRING();
    public static final Formats DOUBLE = new FormatsDOUBLE();
    public static final Formats CURRENCY = new FormatsCURRENCY(false);
    /** Currency for printed tickets: the symbol is written as its ISO code (e.g. "EUR"). */
    public static final Formats CURRENCY_PRINTED = new FormatsCURRENCY(true);
    public static final Formats PERCENT = new FormatsPERCENT();
    public static final Formats QTT = new FormatsQTT();
    public static final Formats BOOLEAN = new FormatsBOOLEAN();
    public static final Formats TIMESTAMP = new FormatsDATE(Kind.TIMESTAMP);
    public static final Formats DATE = new FormatsDATE(Kind.DATE);
    public static final Formats TIME = new FormatsDATE(Kind.TIME);
    /** A fixed day format, "dd-MM-yyyy", for values exchanged as text and file names. */
    public static final Formats SIMPLEDATE = new FormatsSIMPLE("dd-MM-yyyy");
    /** A fixed timestamp format, "dd-MM-yyyy HH:mm:ss", for values exchanged as text. */
    public static final Formats SIMPLEDATETIME = new FormatsSIMPLE("dd-MM-yyyy HH:mm:ss");
    /** Byte contents (e.g. a stored script) as UTF-8 text. */
    public static final Formats BYTEA = new FormatsBYTEA();

    /**
     * Null means the locale's default format; the setters map an empty pattern to null.
     */
    private static String integerPattern;
    private static String doublePattern;
    private static String currencyPattern;
    private static String percentPattern;
    private static String datePattern;
    private static String timePattern;
    private static String dateTimePattern;

    protected Formats() {
    }

    /** The value as text; "" for null. */
    public String formatValue(Object value) {
        // Null is handled before the lock and before the subclass, so formatValueInt never sees
        // null.
        if (value == null) {
            return "";
        }
        // Formatting and parsing by every instance share this single class-wide lock.
        synchronized (Formats.class) {
            return formatValueInt(value);
        }
    }

    /** The text as a value; null for null or an empty text. */
    public Object parseValue(String value) throws BasicException {
        // Only blank text becomes null here; " 12 " is trimmed to "12" before it is parsed.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        synchronized (Formats.class) {
            try {
                return parseValueInt(value.trim());
            } catch (RuntimeException e) {
                // Runtime errors from the subclass, such as a ClassCastException, reach callers as
                // a BasicException with the original text.
                throw new BasicException("Wrong value: " + value, e);
            }
        }
    }

    /** The text as a value; the default for an empty text or a wrong entry. */
    public Object parseValue(String value, Object defaultValue) {
        // A wrong entry gives the default instead of an exception; "abc" with default 0 returns 0.
        try {
            Object v = parseValue(value);
            return v == null ? defaultValue : v;
        } catch (BasicException e) {
            return defaultValue;
        }
    }

    /** How the values line up in a table column (a SwingConstants value). */
    public abstract int getAlignment();

    protected abstract String formatValueInt(Object value);

    protected abstract Object parseValueInt(String value) throws BasicException;

    /**
     * A whitespace-only pattern is not empty, so it is kept and used as a DecimalFormat pattern.
     */
    public static void setIntegerPattern(String pattern) {
        integerPattern = emptyToNull(pattern);
    }

    public static void setDoublePattern(String pattern) {
        doublePattern = emptyToNull(pattern);
    }

    public static void setCurrencyPattern(String pattern) {
        currencyPattern = emptyToNull(pattern);
    }

    public static void setPercentPattern(String pattern) {
        percentPattern = emptyToNull(pattern);
    }

    public static void setDatePattern(String pattern) {
        datePattern = emptyToNull(pattern);
    }

    public static void setTimePattern(String pattern) {
        timePattern = emptyToNull(pattern);
    }

    public static void setDateTimePattern(String pattern) {
        dateTimePattern = emptyToNull(pattern);
    }

    /** The currency symbol that the currency format writes, e.g. "€". */
    public static String getCurrency() {
        synchronized (Formats.class) {
            NumberFormat f = currencyFormat();
            // Only a DecimalFormat exposes prefix and suffix; any other NumberFormat falls to the
            // locale's symbol below.
            if (f instanceof DecimalFormat) {
                DecimalFormat df = (DecimalFormat) f;
                // With a pattern such as "#,##0.00 €" the suffix " €" trims to "€", which is
                // returned as written.
                String affixes = (df.getPositivePrefix() + df.getPositiveSuffix()).trim();
                if (!affixes.isEmpty()) {
                    return affixes;
                }
                // A pattern with no prefix or suffix, such as "0.00", falls back to the symbol of
                // the format's own symbols.
                return df.getDecimalFormatSymbols().getCurrencySymbol();
            }
            return DecimalFormatSymbols.getInstance().getCurrencySymbol();
        }
    }

    /**
     * Every pattern setter routes through this, so clearing a setting with "" or null gives the
     * same result.
     */
    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static NumberFormat numberFormat(String pattern, NumberFormat byDefault) {
        // A set pattern uses the default locale's separators; the pattern fixes only the layout of
        // digits.
        return pattern == null ? byDefault : new DecimalFormat(pattern, DecimalFormatSymbols.getInstance());
    }

    private static NumberFormat currencyFormat() {
        return numberFormat(currencyPattern, NumberFormat.getCurrencyInstance());
    }

    /** Parses the whole text with the format; raises a BasicException when part is left over. */
    private static Object parseAll(Format f, String value) throws BasicException {
        // Format.parseObject may stop early without failing; the position records how far it read.
        ParsePosition pos = new ParsePosition(0);
        Object result = f.parseObject(value, pos);
        // "12abc" parses as 12 with the index at 2, not 5, so it is rejected instead of silently
        // read as 12.
        if (result == null || pos.getIndex() != value.length()) {
            throw new BasicException("Wrong value: " + value);
        }
        return result;
    }

    /** Reads a number with the locale's number format, or else with a '.' decimal point. */
    private static Number parseNumber(NumberFormat f, String value) throws BasicException {
        try {
            return (Number) parseAll(f, value);
        } catch (BasicException e) {
            // In a locale whose decimal separator is ',', "3.5" fails the locale parse at the '.',
            // matches this pattern and is read as 3.5.
            if (value.matches("[-+]?\\d+(\\.\\d+)?")) {
                return Double.valueOf(value);
            }
            throw e;
        }
    }

    private enum Kind { TIMESTAMP, DATE, TIME }

    private static final class FormatsNULL extends Formats {
        /**
         * Overrides the null check too, so any value, null or not, formats as "" and every text
         * parses to null.
         */
        public String formatValue(Object value) {
            return "";
        }

        protected String formatValueInt(Object value) {
            return "";
        }

        protected Object parseValueInt(String value) {
            return null;
        }

        public int getAlignment() {
            return SwingConstants.LEFT;
        }
    }

    private static final class FormatsSTRING extends Formats {
        protected String formatValueInt(Object value) {
            return value.toString();
        }

        protected Object parseValueInt(String value) {
            return value;
        }

        @Override
        public Object parseValue(String value) {
            // Bypasses the base method: no trimming, no lock, no wrapping, so "  " stays "  "
            // instead of becoming null.
            return value == null || value.isEmpty() ? null : value;
        }

        public int getAlignment() {
            return SwingConstants.LEFT;
        }
    }

    private static final class FormatsINT extends Formats {
        private NumberFormat format() {
            NumberFormat f = numberFormat(integerPattern, NumberFormat.getIntegerInstance());
            // The parse stops at the decimal separator, so "2.5" leaves ".5" unread and parseAll
            // rejects it.
            f.setParseIntegerOnly(true);
            return f;
        }

        protected String formatValueInt(Object value) {
            return value instanceof Number ? format().format(value) : value.toString();
        }

        protected Object parseValueInt(String value) throws BasicException {
            Number n = (Number) parseAll(format(), value);
            // Also rejects values outside int range: "3000000000" parses to a number above
            // Integer.MAX_VALUE and raises.
            if (n.doubleValue() != Math.rint(n.doubleValue())
                    || n.doubleValue() > Integer.MAX_VALUE || n.doubleValue() < Integer.MIN_VALUE) {
                throw new BasicException("Not an integer: " + value);
            }
            return n.intValue();
        }

        public int getAlignment() {
            return SwingConstants.RIGHT;
        }
    }

    private static final class FormatsDOUBLE extends Formats {
        private NumberFormat format() {
            return numberFormat(doublePattern, NumberFormat.getNumberInstance());
        }

        protected String formatValueInt(Object value) {
            // Goes through double, so a Long or BigDecimal is formatted with double precision.
            return value instanceof Number ? format().format(((Number) value).doubleValue()) : value.toString();
        }

        protected Object parseValueInt(String value) throws BasicException {
            return parseNumber(format(), value).doubleValue();
        }

        public int getAlignment() {
            return SwingConstants.RIGHT;
        }
    }

    private static final class FormatsQTT extends Formats {
        protected String formatValueInt(Object value) {
            NumberFormat f = NumberFormat.getNumberInstance();
            // Whole quantities show no fraction and at most three digits are kept; in an English
            // locale 2 gives "2" and 1.23456 gives "1.235".
            f.setMinimumFractionDigits(0);
            f.setMaximumFractionDigits(3);
            return f.format(((Number) value).doubleValue());
        }

        protected Object parseValueInt(String value) throws BasicException {
            return parseNumber(NumberFormat.getNumberInstance(), value).doubleValue();
        }

        public int getAlignment() {
            return SwingConstants.RIGHT;
        }
    }

    private static final class FormatsCURRENCY extends Formats {
        private final boolean printed;

        FormatsCURRENCY(boolean printed) {
            this.printed = printed;
        }

        protected String formatValueInt(Object value) {
            if (!(value instanceof Number)) {
                return value.toString();
            }
            NumberFormat f = currencyFormat();
            String s = f.format(((Number) value).doubleValue());
            // Only the printed instance rewrites symbols; the screen instance keeps the locale's
            // text.
            if (printed && f instanceof DecimalFormat) {
                DecimalFormatSymbols dfs = ((DecimalFormat) f).getDecimalFormatSymbols();
                String symbol = dfs.getCurrencySymbol();
                String code = dfs.getInternationalCurrencySymbol();
                // Only a non-ASCII symbol that differs from its ISO code is replaced, so "$" is
                // kept while "€" becomes "EUR".
                if (symbol != null && code != null && !symbol.equals(code) && !symbol.isEmpty()
                        && !symbol.chars().allMatch(c -> c < 128)) {
                    s = s.replace(symbol, code);
                }
                // Catches a euro sign written literally in a currency pattern, even when the
                // locale's own symbol is something else.
                s = s.replace("\u20ac", "EUR");
            }
            return s;
        }

        protected Object parseValueInt(String value) throws BasicException {
            try {
                // The full currency form, symbol included, is tried first.
                return ((Number) parseAll(currencyFormat(), value)).doubleValue();
            } catch (BasicException e) {
                String symbol = getCurrency();
                // Text typed without the symbol, such as "12,50", fails the currency format; the
                // symbol is stripped and the rest read as a plain number.
                String bare = symbol.isEmpty() ? value : value.replace(symbol, "").trim();
                return parseNumber(NumberFormat.getNumberInstance(), bare).doubleValue();
            }
        }

        public int getAlignment() {
            return SwingConstants.RIGHT;
        }
    }

    private static final class FormatsPERCENT extends Formats {
        private NumberFormat format() {
            return numberFormat(percentPattern, NumberFormat.getPercentInstance());
        }

        protected String formatValueInt(Object value) {
            return format().format(((Number) value).doubleValue());
        }

        /** "20 %" and "20" both read as 0.2. */
        protected Object parseValueInt(String value) throws BasicException {
            try {
                // Text with the percent sign, e.g. "20 %", is read directly by the percent format
                // as 0.2.
                return ((Number) parseAll(format(), value)).doubleValue();
            } catch (BasicException e) {
                String bare = value.replace("%", "").trim();
                // Without the sign the number counts as whole percent points: "20" fails the
                // percent format and is divided here, giving 0.2.
                return parseNumber(NumberFormat.getNumberInstance(), bare).doubleValue() / 100.0;
            }
        }

        public int getAlignment() {
            return SwingConstants.RIGHT;
        }
    }

    private static final class FormatsBOOLEAN extends Formats {
        protected String formatValueInt(Object value) {
            return ((Boolean) value).toString();
        }

        protected Object parseValueInt(String value) throws BasicException {
            // Case-insensitive, so "TRUE" is accepted; any other word, such as "yes", raises.
            if ("true".equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
            throw new BasicException("Not a boolean: " + value);
        }

        public int getAlignment() {
            return SwingConstants.CENTER;
        }
    }

    private static final class FormatsDATE extends Formats {
        private final Kind kind;

        FormatsDATE(Kind kind) {
            this.kind = kind;
        }

        private DateFormat format() {
            String pattern;
            DateFormat byDefault;
            switch (kind) {
                case DATE:
                    pattern = datePattern;
                    byDefault = DateFormat.getDateInstance();
                    break;
                case TIME:
                    pattern = timePattern;
                    byDefault = DateFormat.getTimeInstance();
                    break;
                default:
                    pattern = dateTimePattern;
                    byDefault = DateFormat.getDateTimeInstance();
                    break;
            }
            // A set pattern is applied in the default locale, so month and day names follow it.
            DateFormat f = pattern == null ? byDefault : new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing: day 31 of February is rejected instead of rolling into March.
            f.setLenient(false);
            return f;
        }

        protected String formatValueInt(Object value) {
            return format().format((Date) value);
        }

        protected Object parseValueInt(String value) throws BasicException {
            return parseAll(format(), value);
        }

        public int getAlignment() {
            return SwingConstants.CENTER;
        }
    }

    private static final class FormatsSIMPLE extends Formats {
        private final String pattern;

        FormatsSIMPLE(String pattern) {
            this.pattern = pattern;
        }

        private DateFormat format() {
            // Fixed pattern, independent of the date settings, so text written here reads back the
            // same whatever the user set.
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f;
        }

        protected String formatValueInt(Object value) {
            return format().format((Date) value);
        }

        protected Object parseValueInt(String value) throws BasicException {
            return parseAll(format(), value);
        }

        public int getAlignment() {
            return SwingConstants.CENTER;
        }
    }

    private static final class FormatsBYTEA extends Formats {
        protected String formatValueInt(Object value) {
            // UTF-8 both ways, so text turned into bytes by parseValueInt formats back to the same
            // string.
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }

        protected Object parseValueInt(String value) {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        public int getAlignment() {
            return SwingConstants.LEFT;
        }
    }
}
