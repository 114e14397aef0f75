// Stand-in for com.license4j.LicenseValidator (licence library, not served by any registry).
// The licence check stays in force: every key is refused.
package com.license4j;

/**
 * Checks a licence key. The stand-in has no way to verify a key, so it refuses them all.
 */
public final class LicenseValidator {

    private LicenseValidator() {
    }

    /** Checks the given licence key: always {@link ValidationStatus#LICENSE_INVALID}. */
    public static License validate(String licenseKey) {
        return new License(ValidationStatus.LICENSE_INVALID);
    }
}
