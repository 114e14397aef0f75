package fr.brivevio.norm.beans;

import com.telvozo.pos.util.DateUtils;

import java.util.Date;

/**
 * Payment receipt (justificatif de paiement) printed for a ticket, signed in a chain like the
 * other fiscal documents: its footprint followed by the signature of the receipt before it.
 */
public class JustificatifPayment {

    private int id;
    private String ticket;
    private int ref_ticket;
    private Date timestampGDH;
    private double total;
    private String signature;

    public JustificatifPayment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getRef_ticket() {
        return ref_ticket;
    }

    public void setRef_ticket(int ref_ticket) {
        this.ref_ticket = ref_ticket;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    /**
     * Signed total of the ticket (negative for a refund).
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The signed values: id, total in cents, date and ticket reference.
     */
    public String getEmprintWithoutSignature() {
        StringBuilder emprinte = new StringBuilder();
        emprinte.append(id);
        emprinte.append(",").append(Math.round(total * 100));
        emprinte.append(",").append(timestampGDH == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
        emprinte.append(",").append(ref_ticket);
        return emprinte.toString();
    }

    public String getMsgIntegrityError() {
        return "JustificatifPayment { id: " + id + ", ticket: " + ticket + ", ref_ticket: " + ref_ticket + ", timestampGDH: " + timestampGDH
                + ", signature: " + signature + "}";
    }

    /**
     * The header of the archive file: the names of the fields, in their order.
     */
    public String getEntete() {
        return NormBeans.entete(JustificatifPayment.class);
    }
}
