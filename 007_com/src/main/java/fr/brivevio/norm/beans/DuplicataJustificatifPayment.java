/*
 * Holds one reprint of a payment receipt and builds the comma-separated footprint that is signed
 * for it. The constructor ties the reprint to a JustificatifPayment and stamps the current time;
 * id, print number and signature come afterwards through setters. The footprint reads id and print
 * number, so both must hold their final values before getEmprintWithoutSignature is called.
 */
package fr.brivevio.norm.beans;

import com.telvozo.pos.util.DateUtils;

import java.util.Date;

/**
 * Reprint of a payment receipt, signed in a chain like the other reprints.
 */
public class DuplicataJustificatifPayment {

    /**
     * Fixed type of every reprint of this class, signed with it.
     */
    public static final String TYPE_DOC = "JUSTIFICATIF_PAIEMENT";

    private int id;
    /**
     * Starts as TYPE_DOC and has no setter.
     */
    private String type_doc = TYPE_DOC;
    private int impression_number;
    private String code_user;
    private Date date_impression;
    private int num_justificatif_payment;
    private String motif_impression;
    private String signature;
    /**
     * The receipt being reprinted; null after the empty constructor, and then
     * num_justificatif_payment stays 0.
     */
    private JustificatifPayment mJustificatifPayment;

    public DuplicataJustificatifPayment() {
    }

    /**
     * A reprint of the receipt, by code_user, now.
     */
    public DuplicataJustificatifPayment(JustificatifPayment justificatifPayment, String code_user, String motif_impression) {
        this.mJustificatifPayment = justificatifPayment;
        // A null receipt gives number 0 instead of failing.
        this.num_justificatif_payment = justificatifPayment != null ? justificatifPayment.getId() : 0;
        this.code_user = code_user;
        this.motif_impression = motif_impression;
        // Set only here, with no setter, so the signed date is the time the object was built.
        this.date_impression = new Date();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_doc() {
        return type_doc;
    }

    public int getImpression_number() {
        return impression_number;
    }

    public void setImpression_number(int impression_number) {
        this.impression_number = impression_number;
    }

    public String getCode_user() {
        return code_user;
    }

    public Date getDate_impression() {
        return date_impression;
    }

    public int getNum_justificatif_payment() {
        return num_justificatif_payment;
    }

    public void setNum_justificatif_payment(int num_justificatif_payment) {
        this.num_justificatif_payment = num_justificatif_payment;
    }

    public String getMotif_impression() {
        return motif_impression;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public JustificatifPayment getmJustificatifPayment() {
        return mJustificatifPayment;
    }

    /**
     * The signed values: id, type, print number, user, date, receipt number and reason.
     */
    public String getEmprintWithoutSignature() {
        StringBuilder emprinte = new StringBuilder();
        emprinte.append(id);
        // Commas become '<' and spaces '_' so the value cannot add or split fields; TYPE_DOC has
        // neither, so it is signed unchanged.
        emprinte.append(",").append(type_doc == null ? null : type_doc.replace(',', '<').replace(' ', '_'));
        emprinte.append(",").append(impression_number);
        emprinte.append(",").append(code_user);
        // A null date gives an empty field; otherwise the format is DateUtils.SDF_DATE_SIGNATURE.
        emprinte.append(",").append(date_impression == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(date_impression));
        emprinte.append(",").append(num_justificatif_payment);
        // A null reason is appended as the text null; for example the reason "torn, reprint" is
        // signed as torn<_reprint.
        emprinte.append(",").append(motif_impression == null ? null : motif_impression.replace(',', '<').replace(' ', '_'));
        return emprinte.toString();
    }

    public String getMsgIntegrityError() {
        // Lists the key fields and the stored signature; type and reason are left out.
        return "DuplicataJustificatifPayment { id: " + id + ", impression_number: " + impression_number + ", code_user: " + code_user
                + ", date_impression: " + date_impression + ", num_justificatif_payment: " + num_justificatif_payment
                + ", signature: " + signature + "}";
    }

    public String getEntete() {
        return NormBeans.entete(DuplicataJustificatifPayment.class);
    }
}
