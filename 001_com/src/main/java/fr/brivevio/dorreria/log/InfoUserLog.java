/*
 * Gathers details about this installation (NF brand, database and software versions, licence
 * holder and activation, ticket phone) through setters, then turns them into an ordered key/value
 * map for the extra data of a report. Callers set whichever values they have, in any order, and
 * then call asMap. Only the brand has a getter.
 */
package fr.brivevio.dorreria.log;

import com.telvozo.pos.ticket.MarqueNFC;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the error reports (Sentry) tell about this installation: versions, licence, NF brand and
 * the phone printed on the tickets.
 */
public class InfoUserLog {

    private MarqueNFC marqueNFC;
    private String databaseVersion;
    private String softwareVersion;
    private String licenseEmail;
    private String licenseCompany;
    private String licenseFullName;
    private String licenseId;
    /**
     * This is a primitive, so an unset value reads as 0. asMap treats 0 as unset because it cannot
     * test a long for null.
     */
    private long licenseActivationId;
    private String phoneTicket;

    public MarqueNFC getMarqueNFC() {
        return marqueNFC;
    }

    public void setMarqueNFC(MarqueNFC marqueNFC) {
        this.marqueNFC = marqueNFC;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setLicenseEmail(String licenseEmail) {
        this.licenseEmail = licenseEmail;
    }

    public void setLicenseCompany(String licenseCompany) {
        this.licenseCompany = licenseCompany;
    }

    public void setLicenseFullName(String licenseFullName) {
        this.licenseFullName = licenseFullName;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setLicenseActivationId(long licenseActivationId) {
        this.licenseActivationId = licenseActivationId;
    }

    public void setPhoneTicket(String phoneTicket) {
        this.phoneTicket = phoneTicket;
    }

    /**
     * The values as extra data of a report, under fixed keys; unset values are left out.
     */
    public Map<String, Object> asMap() {
        // LinkedHashMap keeps insertion order, so the keys come out as written below: marque_nfc
        // first, phone_ticket last.
        Map<String, Object> map = new LinkedHashMap<>();
        // The MarqueNFC object itself is stored, not a text form of it.
        putIfSet(map, "marque_nfc", marqueNFC);
        putIfSet(map, "database_version", databaseVersion);
        putIfSet(map, "software_version", softwareVersion);
        putIfSet(map, "license_email", licenseEmail);
        putIfSet(map, "license_company", licenseCompany);
        putIfSet(map, "license_full_name", licenseFullName);
        putIfSet(map, "license_id", licenseId);
        // putIfSet only skips null, which a long can never be, so 0 means "not set" here. For
        // example, activation id 42 adds license_activation_id=42, while a setter never called
        // adds no key at all.
        if (licenseActivationId != 0) {
            map.put("license_activation_id", licenseActivationId);
        }
        putIfSet(map, "phone_ticket", phoneTicket);
        return map;
    }

    /**
     * Only null is skipped. An empty string is still put under its key.
     */
    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
