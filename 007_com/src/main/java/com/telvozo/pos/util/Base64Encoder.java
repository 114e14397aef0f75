package com.telvozo.pos.util;

import java.util.Base64;

/**
 * Base64 of the settings that are not kept as plain text (device passwords).
 */
public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The bytes of a Base64 text; an empty array for null. */
    public byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.getDecoder().decode(text.trim());
    }
}
