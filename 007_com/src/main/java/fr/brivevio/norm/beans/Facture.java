/*
 * Holds one invoice as a mutable bean: customer fields, the seller's details copied onto it,
 * eleven VAT totals, the operation and the signature, all filled through setters.
 * getEmprinteWithoutPreviousSignature turns a subset of these fields into a comma-separated
 * footprint, starting with the VAT totals and ending with the customer block; only those fields
 * affect it, so each must be set before it is called. getMsgIntegrityError gives a readable
 * summary, and getEntete gives the archive header built by NormBeans from the class.
 */
package fr.brivevio.norm.beans;

import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.SignatureUtils;

import java.util.Date;

/**
 * Invoice (facture) made from a ticket, a row of the FACTURE table: the customer, the seller
 * (sender) as printed on it, the totals by VAT rate and its signature in the chain of invoices.
 */
public class Facture {

    /** Operation of an invoice that cancels another one. */
    public static final String CANCEL = "Annulation";

    /**
     * Part of the footprint, so the invoice must have its final id before it is signed.
     */
    private long id;
    private String company;
    private String name_contact;
    private String address;
    private String zip_code;
    private String city;
    private String country;
    private String siret;
    private String code_NAF;
    private String num_tva;
    private String ticket;
    /**
     * Chooses the customer block of the footprint: P_ with the contact name, or M_ with company
     * and VAT number.
     */
    private boolean physical_person;
    /**
     * Not read by the footprint; a cancellation is signed as negative only through type_operation.
     */
    private boolean cancel;
    private int nb_print;
    private String signature;
    /**
     * Signed through DateUtils.SDF_DATE_SIGNATURE; left null it signs as an empty field.
     */
    private Date dateFacture;
    private String num_doc;
    /**
     * Signed as whole cents of its absolute value, so its own sign is ignored.
     */
    private double total;
    /**
     * First of eleven VAT totals, which the footprint takes in the order tva5, tva10, tva20, tva0,
     * tva_7_7, tva_2_5, tva_2_1, tva_8_5, tva_6, tva_12, tva_21.
     */
    private double tva5;
    private double tva10;
    private double tva20;
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    private double tva_6;
    private double tva_12;
    private double tva_21;
    /**
     * Compared with CANCEL, ignoring case, to sign the total as negative; it is also signed
     * itself, with commas turned to '<'.
     */
    private String type_operation;
    private String facture_type;
    /**
     * Kept as text and not part of the footprint.
     */
    private String canceled_facture_id;
    private String version_soft;
    private String name_soft;
    private Integer id_customer;
    /**
     * The _sender fields describe the seller; none of them enters the footprint.
     */
    private String company_sender;
    private String address_sender;
    private String zip_code_sender;
    private String city_sender;
    private String country_sender;
    private String siret_sender;
    private String code_NAF_sender;
    private String num_tva_sender;
    private String forme_juridique_sender;
    private String capital_social_sender;
    private String RCS_sender;
    private String greffe_sender;
    private String metier_sender;
    private String reglement_tva_sender;
    /**
     * Operator and till codes are stored but not signed.
     */
    private String code_operator;
    private String name_operator;
    private String code_caisse;
    /**
     * Not signed, and getMsgIntegrityError shows the ticket field instead.
     */
    private int ref_ticket;

    public Facture() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Signed only when physical_person is false.
     */
    public void setCompany(String company) {
        this.company = company;
    }

    public String getName_contact() {
        return name_contact;
    }

    /**
     * Signed only when physical_person is true.
     */
    public void setName_contact(String name_contact) {
        this.name_contact = name_contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip_code() {
        return zip_code;
    }

    /**
     * Signed in both customer blocks.
     */
    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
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

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getCode_NAF() {
        return code_NAF;
    }

    public void setCode_NAF(String code_NAF) {
        this.code_NAF = code_NAF;
    }

    public String getNum_tva() {
        return num_tva;
    }

    /**
     * Signed only for a company; a physical person signs an empty VAT slot instead.
     */
    public void setNum_tva(String num_tva) {
        this.num_tva = num_tva;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isPhysical_person() {
        return physical_person;
    }

    /**
     * Changing it after signing switches the customer block, so the footprint no longer matches
     * the stored signature.
     */
    public void setPhysical_person(boolean physical_person) {
        this.physical_person = physical_person;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public int getNb_print() {
        return nb_print;
    }

    public void setNb_print(int nb_print) {
        this.nb_print = nb_print;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Date getDateFacture() {
        return dateFacture;
    }

    /**
     * The Date is kept by reference; changing it afterwards changes the signed date.
     */
    public void setDateFacture(Date dateFacture) {
        this.dateFacture = dateFacture;
    }

    public String getNum_doc() {
        return num_doc;
    }

    public void setNum_doc(String num_doc) {
        this.num_doc = num_doc;
    }

    public double getTotal() {
        return total;
    }

    /**
     * A total of -8.5 and one of 8.5 sign the same; only type_operation sets the sign.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public double getTva5() {
        return tva5;
    }

    public void setTva5(double tva5) {
        this.tva5 = tva5;
    }

    public double getTva10() {
        return tva10;
    }

    public void setTva10(double tva10) {
        this.tva10 = tva10;
    }

    public double getTva20() {
        return tva20;
    }

    public void setTva20(double tva20) {
        this.tva20 = tva20;
    }

    public double getTva0() {
        return tva0;
    }

    public void setTva0(double tva0) {
        this.tva0 = tva0;
    }

    public double getTva_7_7() {
        return tva_7_7;
    }

    public void setTva_7_7(double tva_7_7) {
        this.tva_7_7 = tva_7_7;
    }

    public double getTva_2_5() {
        return tva_2_5;
    }

    public void setTva_2_5(double tva_2_5) {
        this.tva_2_5 = tva_2_5;
    }

    public double getTva_2_1() {
        return tva_2_1;
    }

    public void setTva_2_1(double tva_2_1) {
        this.tva_2_1 = tva_2_1;
    }

    public double getTva_8_5() {
        return tva_8_5;
    }

    public void setTva_8_5(double tva_8_5) {
        this.tva_8_5 = tva_8_5;
    }

    public double getTva_6() {
        return tva_6;
    }

    public void setTva_6(double tva_6) {
        this.tva_6 = tva_6;
    }

    public double getTva_12() {
        return tva_12;
    }

    public void setTva_12(double tva_12) {
        this.tva_12 = tva_12;
    }

    public double getTva_21() {
        return tva_21;
    }

    public void setTva_21(double tva_21) {
        this.tva_21 = tva_21;
    }

    public String getType_operation() {
        return type_operation;
    }

    public void setType_operation(String type_operation) {
        this.type_operation = type_operation;
    }

    public String getFacture_type() {
        return facture_type;
    }

    public void setFacture_type(String facture_type) {
        this.facture_type = facture_type;
    }

    public String getCanceled_facture_id() {
        return canceled_facture_id;
    }

    public void setCanceled_facture_id(String canceled_facture_id) {
        this.canceled_facture_id = canceled_facture_id;
    }

    public String getVersion_soft() {
        return version_soft;
    }

    public void setVersion_soft(String version_soft) {
        this.version_soft = version_soft;
    }

    public String getName_soft() {
        return name_soft;
    }

    public void setName_soft(String name_soft) {
        this.name_soft = name_soft;
    }

    public Integer getId_customer() {
        return id_customer;
    }

    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }

    public String getCompany_sender() {
        return company_sender;
    }

    public void setCompany_sender(String company_sender) {
        this.company_sender = company_sender;
    }

    public String getAddress_sender() {
        return address_sender;
    }

    public void setAddress_sender(String address_sender) {
        this.address_sender = address_sender;
    }

    public String getZip_code_sender() {
        return zip_code_sender;
    }

    public void setZip_code_sender(String zip_code_sender) {
        this.zip_code_sender = zip_code_sender;
    }

    public String getCity_sender() {
        return city_sender;
    }

    public void setCity_sender(String city_sender) {
        this.city_sender = city_sender;
    }

    public String getCountry_sender() {
        return country_sender;
    }

    public void setCountry_sender(String country_sender) {
        this.country_sender = country_sender;
    }

    public String getSiret_sender() {
        return siret_sender;
    }

    public void setSiret_sender(String siret_sender) {
        this.siret_sender = siret_sender;
    }

    public String getCode_NAF_sender() {
        return code_NAF_sender;
    }

    public void setCode_NAF_sender(String code_NAF_sender) {
        this.code_NAF_sender = code_NAF_sender;
    }

    public String getNum_tva_sender() {
        return num_tva_sender;
    }

    public void setNum_tva_sender(String num_tva_sender) {
        this.num_tva_sender = num_tva_sender;
    }

    public String getForme_juridique_sender() {
        return forme_juridique_sender;
    }

    public void setForme_juridique_sender(String forme_juridique_sender) {
        this.forme_juridique_sender = forme_juridique_sender;
    }

    public String getCapital_social_sender() {
        return capital_social_sender;
    }

    public void setCapital_social_sender(String capital_social_sender) {
        this.capital_social_sender = capital_social_sender;
    }

    public String getRCS_sender() {
        return RCS_sender;
    }

    public void setRCS_sender(String RCS_sender) {
        this.RCS_sender = RCS_sender;
    }

    public String getGreffe_sender() {
        return greffe_sender;
    }

    public void setGreffe_sender(String greffe_sender) {
        this.greffe_sender = greffe_sender;
    }

    public String getMetier_sender() {
        return metier_sender;
    }

    public void setMetier_sender(String metier_sender) {
        this.metier_sender = metier_sender;
    }

    public String getReglement_tva_sender() {
        return reglement_tva_sender;
    }

    public void setReglement_tva_sender(String reglement_tva_sender) {
        this.reglement_tva_sender = reglement_tva_sender;
    }

    public String getCode_operator() {
        return code_operator;
    }

    public void setCode_operator(String code_operator) {
        this.code_operator = code_operator;
    }

    public String getName_operator() {
        return name_operator;
    }

    public void setName_operator(String name_operator) {
        this.name_operator = name_operator;
    }

    public String getCode_caisse() {
        return code_caisse;
    }

    public void setCode_caisse(String code_caisse) {
        this.code_caisse = code_caisse;
    }

    public int getRef_ticket() {
        return ref_ticket;
    }

    public void setRef_ticket(int ref_ticket) {
        this.ref_ticket = ref_ticket;
    }

    /**
     * The signed values of the invoice: its VAT totals, total in cents (negative for a
     * cancellation), date, id, operation and customer (P_ name and zip code for a person, M_
     * company, zip code and VAT number for a company).
     */
    public String getEmprinteWithoutPreviousSignature() {
        // The order of the appends is part of what is signed, so reordering them makes every
        // stored signature fail to match.
        StringBuilder emprinte = new StringBuilder();
        // The eleven totals go to SignatureUtils with the builder before anything else is
        // appended; the two zeros and false are fixed arguments of that call.
        new SignatureUtils().addTvaToSignature(emprinte, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5,
                tva_6, tva_12, tva_21, 0, 0, false);
        // Sign of the signed total: -1 for an Annulation operation in any letter case, 1
        // otherwise, a null operation included.
        int multiply = type_operation != null && type_operation.equalsIgnoreCase(CANCEL) ? -1 : 1;
        // Worked case: a total of -8.5 with operation annulation gives abs 8.5, 850 cents, then
        // -850; the same total with any other operation gives 850.
        emprinte.append(",").append(multiply * Math.round(Math.abs(total) * 100));
        emprinte.append(",").append(dateFacture == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(dateFacture));
        emprinte.append(",").append(id);
        // A null operation appends the text null, since the ternary yields a null String and
        // StringBuilder writes it as null.
        emprinte.append(",").append(type_operation == null ? null : type_operation.replace(",", "<"));
        if (physical_person) {
            // clean stops commas in the name from splitting fields; a null name is appended as
            // null.
            emprinte.append(",P_").append(clean(name_contact));
            emprinte.append(",").append(clean(zip_code));
            // The trailing comma leaves an empty VAT slot, so both branches give the same number
            // of fields; contact A with zip 1 gives ,P_A,1, here.
            emprinte.append(",");
        } else {
            emprinte.append(",M_").append(clean(company));
            emprinte.append(",").append(clean(zip_code));
            // For example company A,B with zip 1 and VAT number X gives ,M_A<B,1,X.
            emprinte.append(",").append(clean(num_tva));
        }
        return emprinte.toString();
    }

    /**
     * Only commas are replaced, spaces stay, and null passes through as null.
     */
    private static String clean(String value) {
        return value == null ? null : value.replace(',', '<');
    }

    /**
     * Shows the stored signature next to the main fields; VAT totals, customer zip code and VAT
     * number are not shown.
     */
    public String getMsgIntegrityError() {
        return "Facture { id: " + id + ", num_doc: " + num_doc + ", ticket: " + ticket + ", company: " + company + ", name_contact: " + name_contact
                + ", total: " + total + ", type_operation: " + type_operation + ", date: " + dateFacture + ", signature: " + signature + "}";
    }

    /**
     * The header of the archive file: the names of the fields, in their order.
     */
    public String getEntete() {
        // Takes only the class, not this instance's values.
        return NormBeans.entete(Facture.class);
    }
}
