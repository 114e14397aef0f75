package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * Reprint (duplicata) of a ticket or an invoice, a row of the DUPLICATA table. Each reprint is
 * signed in a chain: its footprint (getEmprintWithoutSignature) followed by the signature of the
 * reprint before it.
 */
public class Duplicata {

    public static final String FACTURE = "Facture";

    private long id;
    private String id_doc;
    private long impression_Number;
    private String type_doc;
    private String user_operator;
    private Date date_impression;
    private String signature;
    private Integer num_doc;
    private String version_soft;
    private String motif_impression;
    private int ref_facture;
    private int ref_ticket;
    private int check_type_doc;
    private int num_ticket;
    private String previous_sign;

    public Duplicata() {
    }

    /**
     * A new reprint of document id_doc (ticket number num_ticket), printed by user_operator; the
     * number and date of the print are set afterwards.
     */
    public Duplicata(int num_ticket, String id_doc, String type_doc, String user_operator, Integer num_doc,
            String motif_impression, int ref_facture, int ref_ticket) {
        this.num_ticket = num_ticket;
        this.id_doc = id_doc;
        this.type_doc = type_doc;
        this.user_operator = user_operator;
        this.num_doc = num_doc;
        this.motif_impression = motif_impression;
        this.ref_facture = ref_facture;
        this.ref_ticket = ref_ticket;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getId_doc() {
        return id_doc;
    }

    public long getImpression_Number() {
        return impression_Number;
    }

    public void setImpression_Number(long impression_Number) {
        this.impression_Number = impression_Number;
    }

    public String getType_doc() {
        return type_doc;
    }

    public String getUser_operator() {
        return user_operator;
    }

    public Date getDate_impression() {
        return date_impression;
    }

    public void setDate_impression(Date date_impression) {
        this.date_impression = date_impression;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getNum_doc() {
        return num_doc;
    }

    public String getMotif_impression() {
        return motif_impression;
    }

    public int getRef_facture() {
        return ref_facture;
    }

    public int getRef_ticket() {
        return ref_ticket;
    }

    public int getNum_ticket() {
        return num_ticket;
    }

    /**
     * The signature that the next reprint chains to.
     */
    public String getPrevious_sign() {
        return previous_sign != null ? previous_sign : signature;
    }

    public void setPrevious_sign(String previous_sign) {
        this.previous_sign = previous_sign;
    }

    /**
     * The signed values of the reprint: id, type, print number, operator, date and the number of
     * the invoice (for an invoice) or of the ticket.
     */
    public String getEmprintWithoutSignature() {
        StringBuilder emprinte = new StringBuilder();
        emprinte.append(id);
        emprinte.append(",").append(type_doc == null ? null : type_doc.replace(',', '<').replace(' ', '_'));
        emprinte.append(",").append(impression_Number);
        emprinte.append(",").append(user_operator);
        emprinte.append(",").append(date_impression == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(date_impression));
        emprinte.append(",").append(type_doc != null && type_doc.equalsIgnoreCase(FACTURE) ? ref_facture : ref_ticket);
        return emprinte.toString();
    }

    public String getMsgIntegrityError() {
        return "Duplicata { id: " + id + ", id_doc: " + id_doc + ", type_doc: " + type_doc + ", impression_Number: " + impression_Number
                + ", user_operator: " + user_operator + ", date_impression: " + date_impression + ", num_doc: " + num_doc
                + ", signature: " + signature + "}";
    }

    /**
     * The header of the archive file: the names of the stored fields, in their order.
     */
    public String getEntete() {
        return NormBeans.entete(Duplicata.class);
    }

    /**
     * Reads the columns id, id_Doc, impression_Number, type_doc, user_operator, date_impression,
     * signature, num_doc, VERSION_SOFT, MOTIF_IMPRESSION, REF_FACTURE, REF_TICKET, CHECK_TYPE_DOC in
     * this order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                Duplicata duplicata = new Duplicata();
                Integer id = dr.getInt(1);
                duplicata.id = id == null ? 0 : id;
                duplicata.id_doc = dr.getString(2);
                Integer number = dr.getInt(3);
                duplicata.impression_Number = number == null ? 0 : number;
                duplicata.type_doc = dr.getString(4);
                duplicata.user_operator = dr.getString(5);
                duplicata.date_impression = dr.getTimestamp(6);
                duplicata.signature = dr.getString(7);
                duplicata.num_doc = dr.getInt(8);
                duplicata.version_soft = dr.getString(9);
                duplicata.motif_impression = dr.getString(10);
                Integer refFacture = dr.getInt(11);
                duplicata.ref_facture = refFacture == null ? 0 : refFacture;
                Integer refTicket = dr.getInt(12);
                duplicata.ref_ticket = refTicket == null ? 0 : refTicket;
                Integer check = dr.getInt(13);
                duplicata.check_type_doc = check == null ? 0 : check;
                return duplicata;
            }
        };
    }

    @Override
    public String toString() {
        return id + "," + id_doc + "," + impression_Number + "," + type_doc + "," + user_operator + ","
                + (date_impression == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(date_impression)) + "," + signature + "," + num_doc + ","
                + version_soft + "," + motif_impression + "," + ref_facture + "," + ref_ticket + "," + check_type_doc + "," + num_ticket + ","
                + previous_sign;
    }
}
