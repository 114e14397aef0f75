// Stand-in for com.license4j.ValidationStatus (licence library, not served by any registry):
// the outcome of a licence check. Only the values that the program reads.
package com.license4j;

/**
 * Outcome of a licence check. The stand-in never gives {@link #LICENSE_VALID}.
 */
public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_INVALID
}
