// Stand-in for com.license4j.LicenseText (licence library, not served by any registry):
// what a valid licence says about its owner, edition and dates.
package com.license4j;

import java.util.Date;

/**
 * The text of a valid licence. The stand-in validates no licence, so none is ever made here;
 * the type is kept for the code that reads a licence once it is valid.
 */
public interface LicenseText {

    String getLicenseValidProductEdition();

    String getLicenseID();

    long getActivationID();

    String getUserEMail();

    String getUserCompany();

    String getUserFullName();

    /** Days left from the given date until the licence expires. */
    int getLicenseExpireDaysRemaining(Date from);
}
