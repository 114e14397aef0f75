/*
 * Holds a company's identity details (registration numbers, address, contact and legal form) and
 * supplies a database row reader and a cached loader for them. fetchOrStore calls
 * DataLogicSales.getMarqueNF only when BasicStorage has nothing under the MARQUE_NF_INSTANCE key,
 * then pushes that result there so later calls reuse it. The row reader fills id and nine string
 * fields from columns 1 to 10. The telephone, the legal-form strings and dateFirstConnexion are
 * filled only through their setters, or for tel through the ten-argument constructor.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class MarqueNFC
{
    /**
     * Stays 0 for objects built by the constructors, because none of them takes an id; only setId
     * or the row reader sets it.
     */
    private int id;
    private String siret;
    private String intraTVA;
    private String codeNAF;
    private String company;
    private String adresse1;
    private String email;
    private String zipCode;
    private String city;
    private String country;
    private String tel;
    /** The legal identity printed on the invoices (MARQUE_NF, read by DataLogicSales.getMarqueNF). */
    private String forme_juridique;
    /**
     * These legal strings and metier are set only through their setters; neither constructor nor
     * the row reader fills them, so they start as null.
     */
    private String capital_social;
    private String rcs;
    private String greffe;
    private String metier;
    /** When the program was first started for this company (start of its licence). */
    private java.util.Date dateFirstConnexion;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getIntraTVA() {
        return intraTVA;
    }

    public void setIntraTVA(String intraTVA) {
        this.intraTVA = intraTVA;
    }

    public String getCodeNAF() {
        return codeNAF;
    }

    public void setCodeNAF(String codeNAF) {
        this.codeNAF = codeNAF;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAdresse1() {
        return adresse1;
    }

    public void setAdresse1(String adresse1) {
        this.adresse1 = adresse1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The sixth argument, named adresse2, is stored in email, so there is no second address line
     * field. Arguments are stored as given, with no null or format check.
     */
    public MarqueNFC(String siret, String intraTVA, String codeNAF, String company, String adresse1, String adresse2, String zipCode, String city, String country, String tel) {
        this.siret = siret;
        this.intraTVA = intraTVA;
        this.codeNAF = codeNAF;
        this.company = company;
        this.adresse1 = adresse1;
        this.email = adresse2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.tel = tel;
    }
    /**
     * Same as the ten-argument form without the telephone, so tel stays null.
     */
    public MarqueNFC(String siret, String intraTVA, String codeNAF, String company, String adresse1, String adresse2, String zipCode, String city, String country) {
        this.siret = siret;
        this.intraTVA = intraTVA;
        this.codeNAF = codeNAF;
        this.company = company;
        this.adresse1 = adresse1;
        this.email = adresse2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
    }

    /**
     * Empty instance used by the row reader, which then writes the fields directly rather than
     * going through the setters.
     */
    public MarqueNFC() {
    }

    /**
     * Column positions are 1-based. Column 1 is the integer id, and columns 2 to 10 map in order
     * to siret, intraTVA, codeNAF, company, adresse1, email, zipCode, city and country. Every
     * other field keeps its default, which is null for the object fields.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                MarqueNFC marqueNFC = new MarqueNFC();
                marqueNFC.id = dr.getInt(1);
                marqueNFC.siret = dr.getString(2);
                marqueNFC.intraTVA = dr.getString(3);
                marqueNFC.codeNAF = dr.getString(4);
                marqueNFC.company = dr.getString(5);
                marqueNFC.adresse1 = dr.getString(6);
                marqueNFC.email = dr.getString(7);
                marqueNFC.zipCode = dr.getString(8);
                marqueNFC.city = dr.getString(9);
                marqueNFC.country = dr.getString(10);
                
                return marqueNFC;
            }
        };
    }

    /**
     * Reads through a process-wide slot. On the first call the key is absent, so the database is
     * queried and the result is pushed under MARQUE_NF_INSTANCE. A later call finds the key and
     * skips the query. Anything else that pushes an object under that key changes what this
     * returns, and the cast expects a MarqueNFC. If the query throws BasicException, the push is
     * never reached and the exception propagates.
     */
    public static MarqueNFC fetchOrStore(DataLogicSales mDataLogicSales) throws BasicException {
            MarqueNFC marqueNFCDB = null;
            if (BasicStorage.contains("MARQUE_NF_INSTANCE")) {
                marqueNFCDB = (MarqueNFC) BasicStorage.getObject("MARQUE_NF_INSTANCE");
            } else {
                marqueNFCDB = mDataLogicSales.getMarqueNF();
                BasicStorage.pushObject("MARQUE_NF_INSTANCE", marqueNFCDB);
            }
            return marqueNFCDB;
    }

    @Override
    public String toString() {
        // Covers id through tel but leaves out forme_juridique, capital_social, rcs, greffe,
        // metier and dateFirstConnexion.
        return "MarqueNFC{" + "id=" + id + ", siret=" + siret + ", intraTVA=" + intraTVA + ", codeNAF=" + codeNAF + ", company=" + company + ", adresse1=" + adresse1 + ", email=" + email + ", zipCode=" + zipCode + ", city=" + city + ", country=" + country + ", tel=" + tel + '}';
    }

    public String getForme_juridique() {
        return forme_juridique;
    }

    public void setForme_juridique(String forme_juridique) {
        this.forme_juridique = forme_juridique;
    }

    public String getCapital_social() {
        return capital_social;
    }

    public void setCapital_social(String capital_social) {
        this.capital_social = capital_social;
    }

    public String getRcs() {
        return rcs;
    }

    public void setRcs(String rcs) {
        this.rcs = rcs;
    }

    public String getGreffe() {
        return greffe;
    }

    public void setGreffe(String greffe) {
        this.greffe = greffe;
    }

    public String getMetier() {
        return metier;
    }

    public void setMetier(String metier) {
        this.metier = metier;
    }

    public java.util.Date getDateFirstConnexion() {
        return dateFirstConnexion;
    }

    public void setDateFirstConnexion(java.util.Date dateFirstConnexion) {
        this.dateFirstConnexion = dateFirstConnexion;
    }
}
