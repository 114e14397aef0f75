/*
 * Immutable holder of the till owner's licence, company and contact data, filled once through the
 * constructor and read through getters only.
 */
package fr.brivevio.norm.beans;

import java.util.Date;

/**
 * The company that uses this till, as sent with its licence: licence, company, address, contacts,
 * SIRET and intra-community VAT number.
 */
public class Client {

    /**
     * Licence and activation identifiers, kept as plain strings with no check on their form.
     */
    private final String licenceId;
    private final String activationId;
    private final String company;
    private final String adresse;
    private final String email;
    private final String tel;
    private final String siret;
    private final Date date;
    private final String tvaIntra;
    private final String zipCode;

    /**
     * Every argument is stored as given, in this order, with no check; nulls are kept, and the
     * Date is held by reference, so changing it outside changes this Client.
     */
    public Client(String licenceId, String activationId, String company, String adresse, String email, String tel,
            String siret, Date date, String tvaIntra, String zipCode) {
        this.licenceId = licenceId;
        this.activationId = activationId;
        this.company = company;
        this.adresse = adresse;
        this.email = email;
        this.tel = tel;
        this.siret = siret;
        this.date = date;
        this.tvaIntra = tvaIntra;
        this.zipCode = zipCode;
    }

    public String getLicenceId() {
        return licenceId;
    }

    public String getActivationId() {
        return activationId;
    }

    public String getCompany() {
        return company;
    }

    public String getAdresse() {
        return adresse;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getSiret() {
        return siret;
    }

    public String getTvaIntra() {
        return tvaIntra;
    }

    public String getZipCode() {
        return zipCode;
    }
}
