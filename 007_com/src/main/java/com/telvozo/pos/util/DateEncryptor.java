package com.telvozo.pos.util;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a date (as yyyy-MM-dd) encrypted with the key of this installation, so that the stored
 * value cannot be read or changed by hand: a changed value no longer decrypts.
 */
public class DateEncryptor {

    private DateEncryptor() {
    }

    public static String encryptDate(Date date) throws GeneralSecurityException {
        return SignatureGenerator.getGenerator().encryptText(new SimpleDateFormat("yyyy-MM-dd").format(date));
    }

    /** The yyyy-MM-dd text of a date encrypted by encryptDate. */
    public static String decryptDate(String encrypted) throws GeneralSecurityException, ParseException {
        String text = SignatureGenerator.getGenerator().decryptText(encrypted);
        // only a date is ever encrypted here: anything else is refused
        new SimpleDateFormat("yyyy-MM-dd").parse(text);
        return text;
    }
}
