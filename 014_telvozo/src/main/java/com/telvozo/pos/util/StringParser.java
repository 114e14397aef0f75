package com.telvozo.pos.util;

/**
 * Reads a setting made of fields, such as "printer:usb,receipt": each nextToken gives the text up
 * to the given separator and moves past it; the last field runs to the end, and past the end the
 * tokens are empty.
 */
public class StringParser {

    private final String text;
    private int position;

    /** A parser of the text; null reads as an empty text. */
    public StringParser(String text) {
        this.text = text == null ? "" : text;
        this.position = 0;
    }

    public String nextToken(char separator) {
        if (position >= text.length()) {
            return "";
        }
        int end = text.indexOf(separator, position);
        if (end < 0) {
            end = text.length();
        }
        String token = text.substring(position, end);
        position = end + 1;
        return token;
    }
}
