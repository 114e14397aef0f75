// Stand-in for com.license4j.License (licence library, not served by any registry).
// The licence check stays in force: this stand-in always refuses, no licence is valid and
// none can be made.
package com.license4j;

import java.util.Date;

/**
 * The result of checking a licence key. Made only by {@link LicenseValidator}, always refused.
 */
public final class License {

    private final ValidationStatus validationStatus;

    License(ValidationStatus validationStatus) {
        this.validationStatus = validationStatus;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    /** The text of a valid licence; a refused licence has none. */
    public LicenseText getLicenseText() {
        return null;
    }

    public boolean isActivationRequired() {
        return false;
    }

    /** Days left to activate the licence; a refused licence has none left. */
    public int getLicenseActivationDaysRemaining(Date from) {
        return 0;
    }
}
