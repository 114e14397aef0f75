package com.telvozo.pos.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The licence check stays in force: nothing validates and no licence file is made.
 */
class LicenseValidatorTest {

    @Test
    void refusesEveryLicence() {
        LicenseValidator validator = LicenseValidator.getInstance(null);
        validator.setActFlag("1");
        validator.setSerialNo("demo30");
        assertFalse(validator.doValidate(null));
        assertThrows(UnsupportedOperationException.class,
                () -> validator.createLicenseFile("demo", "mac", "demo", "1", "-1", new Date(), new Date(), "5", null));
    }
}
