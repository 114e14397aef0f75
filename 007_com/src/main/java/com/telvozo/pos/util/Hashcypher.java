package com.telvozo.pos.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used to name things from a key: the backup account of an installation is named by the
 * SHA-256 of its key digits.
 */
public class Hashcypher {

    private Hashcypher() {
    }

    /** The SHA-256 of the text (UTF-8), in lower case hex. */
    public static String hashAccessBackUp(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The bytes in lower case hex, two digits each. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
