package com.telvozo.pos.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * String helpers of the application: XML escaping for the printer templates, padding of ticket
 * columns, colours between their "r, g, b" and "#rrggbb" forms, right-to-left text for printers,
 * and the machine identifiers.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Whether the text is made of digits only (and is not empty). */
    public static boolean isNumber(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text with its first letter in capitals, the rest unchanged. */
    public static String CapitalizeFirstLetter(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /** Escapes the XML special characters; null gives an empty text. */
    public static String encodeXML(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text padded with spaces on the left up to size (never cut); null counts as "". */
    public static String leftPad(String s, int size) {
        String value = s == null ? "" : s;
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < size; i++) {
            sb.append(' ');
        }
        return sb.append(value).toString();
    }

    /** The text padded with spaces on the right up to size (never cut); null counts as "". */
    public static String rightPad(String s, int size) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < size) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** The non-empty comma separated parts of the text, trimmed. */
    public static List<String> asLinesWithCommaSeparation(String data) {
        List<String> lines = new ArrayList<>();
        if (data != null) {
            for (String part : data.split(",")) {
                if (!part.trim().isEmpty()) {
                    lines.add(part.trim());
                }
            }
        }
        return lines;
    }

    /**
     * The lines of a scanned text joined with single spaces (a scanner may end or break the text
     * with line feeds or tabs); null when nothing but blanks was read.
     */
    public static String asLineWithSpaceSeparation(String data) {
        if (data == null) {
            return null;
        }
        String line = String.join(" ", data.trim().split("\\s+"));
        return line.isEmpty() ? null : line;
    }

    /** The integers of a list written with the given separator ("3,7"); others are skipped. */
    public static List<Integer> getListIntegerFromString(String text, String separator) {
        List<Integer> numbers = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return numbers;
        }
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            String value = part.trim();
            if (!value.isEmpty() && value.matches("-?\\d+")) {
                numbers.add(Integer.valueOf(value));
            }
        }
        return numbers;
    }

    /** "#rrggbb" (or "rrggbb") to the "r, g, b" form; the text itself when it is not hex. */
    public static String hex2Rgb(String hex) {
        String value = hex.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }
        if (!value.matches("[0-9a-fA-F]{6}")) {
            return hex;
        }
        int rgb = Integer.parseInt(value, 16);
        return ((rgb >> 16) & 0xFF) + ", " + ((rgb >> 8) & 0xFF) + ", " + (rgb & 0xFF);
    }

    /** "r, g, b" to "#rrggbb". */
    public static String rGB2Hex(String rgb) {
        String[] parts = rgb.split(",");
        if (parts.length < 3) {
            return rgb;
        }
        return String.format("#%02x%02x%02x", Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    /** Whether the text holds any Arabic letter. */
    public static boolean containsArabic(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.ARABIC) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * The text in visual order for a printer that prints left to right: right-to-left runs are
     * reversed and the runs are laid out right to left, while numbers and Latin words keep their
     * own order.
     */
    public static String textRTL(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        int count = bidi.getRunCount();
        byte[] levels = new byte[count];
        Integer[] runs = new Integer[count];
        for (int i = 0; i < count; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            runs[i] = i;
        }
        Bidi.reorderVisually(levels, 0, runs, 0, count);
        StringBuilder sb = new StringBuilder(text.length());
        for (Integer run : runs) {
            String part = text.substring(bidi.getRunStart(run), bidi.getRunLimit(run));
            sb.append((bidi.getRunLevel(run) & 1) == 1 ? new StringBuilder(part).reverse() : part);
        }
        return sb.toString();
    }

    /** A licence id in blocks of four characters: "123456789" gives "1234-5678-9". */
    public static String formatLicence4jID(String id) {
        if (id == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append('-');
            }
            sb.append(id.charAt(i));
        }
        return sb.toString();
    }

    /**
     * The hash kept for a password (PEOPLE.APPPASSWORD): the SHA-256 of the UTF-8 text in lower
     * case hex; null for null.
     */
    public static String hashString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Hashcypher.bytesToHex(java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A new random token identifying this machine. */
    public static String getToken() {
        return UUID.randomUUID().toString();
    }

    /** A new store identifier, for a store whose id was not entered. */
    public static String getStoreId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A unique token made of the current time in milliseconds and a random UUID. */
    public static String uuidTimestamp() {
        return System.currentTimeMillis() + "-" + UUID.randomUUID();
    }

    /** The text of a class path resource, read as UTF-8. */
    public static String readResource(String path) throws IOException {
        try (InputStream in = StringUtils.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Resource not found: " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
