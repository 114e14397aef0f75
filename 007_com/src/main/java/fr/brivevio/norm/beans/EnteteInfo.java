/*
 * Holds the header data of one ticket or note record read from the database and builds the text
 * fingerprint that gets signed for it. Three static factories return SerializerRead objects that
 * map a query row by column index onto one of three constructors: a plain ticket row, a ticket row
 * joined with its grand-total record, or a note row that carries its own total and per-rate tax
 * amounts. The two fingerprint methods join the per-rate tax amounts (formatted by a per-instance
 * SignatureUtils), the total in cents, the formatted timestamp, an identifier and the operation
 * type. The ticket variant reads its amounts from the attached GrandTotalTicket, and the note
 * variant reads them from this object's own fields, which setRecapTaxNote can refill. toString and
 * toStringNote give comma-separated rows whose column order matches the header lines from
 * getEntete and getEnteteNote.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.SignatureUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;
import java.util.List;

/**
 * No setter exists for grandTotalTicket, so only the constructor that takes one can attach it.
 * Which fields carry data therefore depends on the constructor that built the object.
 */
public class EnteteInfo {

    private String id;
    private String numDoc;
    private String versionSoft;
    private int nbPrint;
    private String company;
    private String address;
    private String zipCode;
    private String city;
    private String country;
    private  String siret;
    private  String codeNAF;
    private String tvaIntra;
    private String typeOperation;
    private int nb_lines;
    private Date timestampGDH;
    private String ticket;
    private String header;
    private String footr;
    private String statutTicket;
    private String signature;
    private GrandTotalTicket grandTotalTicket;
    /**
     * Per-rate amounts and total for the note path. They are filled only by the note constructor
     * or by setRecapTaxNote and stay 0.0 otherwise; the ticket path takes its amounts from
     * grandTotalTicket instead.
     */
    private double tva5,tva10,tva20,total,tva0,tva_7_7,tva_2_5,tva_2_1,tva_8_5;
    private String code_caisse;
    private String name_soft;
    private String idUser;
    /**
     * Chooses whether the ticket fingerprint ends with id or with numDoc. The note fingerprint
     * ignores it, and the note constructor never sets it, so it is false there.
     */
    private boolean use_id_in_signature;

    /**
     * Switches getAmount to a second rounding pass and is also passed to SignatureUtils, so it
     * affects both the per-rate part and the total part of a fingerprint.
     */
    private boolean round_amount;

    /**
     * Each constructor creates its own instance, so every EnteteInfo formats tax amounts through a
     * separate SignatureUtils.
     */
    private SignatureUtils signatureUtils;


    private double tva_6,tva_12,tva_21;

    private List<RecapTaxNote> taxes;
    /**
     * Set only by the note constructor or its setter; the ticket constructors leave it false.
     */
    private boolean has_recap_tax;
    private double tva_8_1, tva_2_6;

    /**
     * Read by IsTicketRestituted, which compares it case-insensitively with the two restitution
     * labels; null counts as the paper case there.
     */
    private String restitution_type;

    /**
     * Number of e-ticket sends; IsTicketRestituted needs it above zero when restitution_type is
     * the e-ticket label.
     */
    private int nb_send_e_ticket;

    private String name_operator;

    /**
     * Plain ticket constructor used by getSerializerRead. It leaves grandTotalTicket null, so
     * getEmprinteWithoutPreviousSignature cannot be called on the result, and all amount fields
     * stay 0.0.
     */
    public EnteteInfo(String id, String numDoc, String versionSoft, int nbPrint, String company, String address, String zipCode, String city, String country, String siret, String codeNAF, String tvaIntra, Date timestampGDH, String typeOperation, int nb_lines, String ticket, String header, String footer,String statutTicket,String sgnature,  String code_caisse, String name_soft, String idUser, boolean use_id_in_signature, boolean round_amount, String restitution_type, int nb_send_e_ticket, String name_operator) {
        this.id = id;
        this.numDoc = numDoc;
        this.versionSoft = versionSoft;
        this.nbPrint = nbPrint;
        this.company = company;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.siret = siret;
        this.codeNAF = codeNAF;
        this.tvaIntra = tvaIntra;
        this.typeOperation = typeOperation;
        this.nb_lines = nb_lines;
        this.timestampGDH = timestampGDH;
        this.ticket = ticket;
        this.header = header;
        this.footr = footer;
        this.signature = sgnature;
        this.statutTicket = statutTicket;
        this.code_caisse = code_caisse;
        this.name_soft = name_soft;
        this.idUser = idUser;
        this.use_id_in_signature = use_id_in_signature;
        this.round_amount = round_amount;
        this.restitution_type = restitution_type;
        this.nb_send_e_ticket = nb_send_e_ticket;
        this.name_operator = name_operator;

        // Every constructor creates signatureUtils; addTVAtoSignature relies on it being non-null.
        this.signatureUtils = new SignatureUtils();
    }

    /**
     * Note constructor used by getSerializerReadNotes. It sets total and every per-rate amount,
     * but never sets use_id_in_signature, restitution_type or nb_send_e_ticket, so these keep
     * their defaults (false, null, 0). grandTotalTicket stays null.
     */
    public EnteteInfo(String id, String numDoc, String versionSoft, int nbPrint, String company, String address, String zipCode, String city, String country, String siret, String codeNAF, String tvaIntra, Date timestampGDH, String typeOperation, int nb_lines, String ticket, String header, String footer, String statutTicket, String sgnature,double total, double tva5, double tva10, double tva20, double tva0, double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5, String code_caisse, String name_soft, String idUser, boolean round_amount,double tva_6,double tva_12,double tva_21,double tva_8_1, double tva_2_6, boolean has_recap_tax,String name_operator) {
        this.id = id;
        this.numDoc = numDoc;
        this.versionSoft = versionSoft;
        this.nbPrint = nbPrint;
        this.company = company;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.siret = siret;
        this.codeNAF = codeNAF;
        this.tvaIntra = tvaIntra;
        this.typeOperation = typeOperation;
        this.nb_lines = nb_lines;
        this.timestampGDH = timestampGDH;
        this.ticket = ticket;
        this.header = header;
        this.footr = footer;
        this.signature = sgnature;
        this.statutTicket = statutTicket;
        this.total = total;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.tva0 = tva0;
        this.tva_7_7 = tva_7_7;
        this.tva_2_5 = tva_2_5;
        this.tva_2_1 = tva_2_1;
        this.tva_8_5 = tva_8_5;
        this.code_caisse = code_caisse;
        this.name_soft = name_soft;
        this.idUser = idUser;
        this.round_amount = round_amount;
        this.signatureUtils = new SignatureUtils();
        this.tva_6 = tva_6;
        this.tva_12 = tva_12;
        this.tva_21 = tva_21;
        this.tva_8_1 = tva_8_1;
        this.tva_2_6 = tva_2_6;
        this.has_recap_tax = has_recap_tax;
        this.name_operator = name_operator;
    }
    /**
     * Ticket constructor used by getSerializerReadWithGrandTotal. It matches the first constructor
     * and also attaches the GrandTotalTicket, which is the one object
     * getEmprinteWithoutPreviousSignature reads its amounts from.
     */
    public EnteteInfo(String id, String numDoc, String versionSoft, int nbPrint, String company, String address, String zipCode, String city, String country, String siret, String codeNAF, String tvaIntra, Date timestampGDH, String typeOperation, int nb_lines, String ticket, String header, String footer, String statutTicket, String sgnature, String code_caisse, String name_soft, String idUser, boolean use_id_in_signature, boolean round_amount, String restitution_type, int nb_send_e_ticket, String name_operator,GrandTotalTicket grandTotalTicket) {
        this.id = id;
        this.numDoc = numDoc;
        this.versionSoft = versionSoft;
        this.nbPrint = nbPrint;
        this.company = company;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.siret = siret;
        this.codeNAF = codeNAF;
        this.tvaIntra = tvaIntra;
        this.typeOperation = typeOperation;
        this.nb_lines = nb_lines;
        this.timestampGDH = timestampGDH;
        this.ticket = ticket;
        this.header = header;
        this.footr = footer;
        this.signature = sgnature;
        this.statutTicket = statutTicket;
        this.code_caisse = code_caisse;
        this.name_soft = name_soft;
        this.idUser = idUser;
        this.use_id_in_signature = use_id_in_signature;
        this.grandTotalTicket = grandTotalTicket;
        this.round_amount = round_amount;
        this.restitution_type = restitution_type;
        this.nb_send_e_ticket = nb_send_e_ticket;
        this.signatureUtils = new SignatureUtils();
        this.name_operator = name_operator;


    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getVersionSoft() {
        // Falls back to a fixed version string when the field is null. toString and the debug
        // strings read the field directly and print null in that case.
        if (this.versionSoft == null){
            return "10.0.1.27";
        }
        return versionSoft;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }

    public int getNbPrint() {
        return nbPrint;
    }

    public void setNbPrint(int nbPrint) {
        this.nbPrint = nbPrint;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getCodeNAF() {
        return codeNAF;
    }

    public void setCodeNAF(String codeNAF) {
        this.codeNAF = codeNAF;
    }

    public String getTvaIntra() {
        return tvaIntra;
    }

    public void setTvaIntra(String tvaIntra) {
        this.tvaIntra = tvaIntra;
    }

    public  int getNb_lines() {
        return nb_lines;
    }

    public  void setNb_lines(int nb_lines) {
        this.nb_lines = nb_lines;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTypeOperation() {
        return typeOperation;
    }

    public void setTypeOperation(String typeOperation) {
        this.typeOperation = typeOperation;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFootr() {
        return footr;
    }

    public void setFootr(String footr) {
        this.footr = footr;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getCode_caisse() {
        return code_caisse;
    }

    public void setCode_caisse(String code_caisse) {
        this.code_caisse = code_caisse;
    }

    public String getName_soft() {
        return name_soft;
    }

    public void setName_soft(String name_soft) {
        this.name_soft = name_soft;
    }

    public boolean isUse_id_in_signature() {
        return use_id_in_signature;
    }

    public void setUse_id_in_signature(boolean use_id_in_signature) {
        this.use_id_in_signature = use_id_in_signature;
    }


    /**
     * Each call returns a new reader that maps columns 1 to 28 by position onto the plain ticket
     * constructor, so the query must select them in exactly that order. Column 3 feeds versionSoft
     * and column 22 feeds name_soft, whatever the inline notes say.
     */
    public  static SerializerRead getSerializerRead(){
        return  new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Argument order here is the constructor's parameter order, so reordering columns
                // or parameters silently moves values between same-typed fields such as the many
                // Strings.
                return new EnteteInfo(
                        dr.getString(1),   // entete_info.id
                        dr.getString(2),   // entete_info.numDoc
                        dr.getString(3),   // entete_info.nom_logiciel
                        dr.getInt(4),      // entete_info.nbPrint
                        dr.getString(5),   // entete_info.company
                        dr.getString(6),   // entete_info.address
                        dr.getString(7),   // entete_info.zipCode
                        dr.getString(8),   // entete_info.city
                        dr.getString(9),   // entete_info.country
                        dr.getString(10),  // entete_info.siret
                        dr.getString(11),  // entete_info.codeNAF
                        dr.getString(12),  // entete_info.tvaIntra
                        dr.getTimestamp(13), // entete_info.horodatage
                        dr.getString(14),  // entete_info.typeOperation
                        dr.getInt(15),     // entete_info.nb_lines
                        dr.getString(16),  // entete_info.ID_TICKET
                        dr.getString(17),  // HEADER
                        dr.getString(18),  // FOOTER
                        dr.getString(19),  // entete_info.statutTicket
                        dr.getString(20),  // entete_info.signature
                        dr.getString(21),  // entete_info.code_caisse
                        dr.getString(22),  // entete_info.nom_logiciel
                        dr.getString(23),  // entete_info.idUser
                        dr.getBoolean(24), // entete_info.use_id_in_signature
                        dr.getBoolean(25),  // round_amount
                        dr.getString(26),  // restitution_type
                        dr.getInt(27),     // nb_send_e_ticket
                        dr.getString(28)  // name_operator
                );
            }
        };
    }


    /**
     * Reads a joined row whose columns interleave both records. Columns 1 to 20 are ticket header,
     * 21 to 37 go to the GrandTotalTicket, 38 to 40 return to the ticket, and 41 and 43 go to the
     * grand total with 42 and 44 to the ticket in between. Columns 45 to 50 go to the grand total
     * and 51 to 53 close with the ticket.
     */
    public static SerializerRead getSerializerReadWithGrandTotal(){
        return  new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The nested GrandTotalTicket is built from the same row before the outer
                // constructor runs, so a read failure on any of the 53 columns throws
                // BasicException and no object is returned.
                return new EnteteInfo(
                        dr.getString(1),   // entete_info.id
                        dr.getString(2),   // entete_info.numDoc
                        dr.getString(3),   // entete_info.nom_logiciel
                        dr.getInt(4),      // entete_info.nbPrint
                        dr.getString(5),   // entete_info.company
                        dr.getString(6),   // entete_info.address
                        dr.getString(7),   // entete_info.zipCode
                        dr.getString(8),   // entete_info.city
                        dr.getString(9),   // entete_info.country
                        dr.getString(10),  // entete_info.siret
                        dr.getString(11),  // entete_info.codeNAF
                        dr.getString(12),  // entete_info.tvaIntra
                        dr.getTimestamp(13), // entete_info.horodatage
                        dr.getString(14),  // entete_info.typeOperation
                        dr.getInt(15),     // entete_info.nb_lines
                        dr.getString(16),  // entete_info.ID_TICKET
                        dr.getString(17),  // HEADER
                        dr.getString(18),  // FOOTER
                        dr.getString(19),  // entete_info.statutTicket
                        dr.getString(20),  // entete_info.signature
                        dr.getString(38),  // entete_info.code_caisse
                        dr.getString(39),  // entete_info.name_soft
                        dr.getString(40),  // entete_info.idUser
                        dr.getBoolean(42), // entete_info.use_id_in_signature
                        dr.getBoolean(44), // round amount
                        dr.getString(51),  // restitution_type
                        dr.getInt(52),     // nb_send_e_ticket
                        dr.getString(53),  // name_operator
                        new GrandTotalTicket(
                                dr.getString(21),              // grand_total.id
                                dr.getString(22),              // grand_total.id_grand
                                dr.getTimestamp(23),             // grand_total.horodate_grand
                                dr.getDouble(24),          // grand_total.cumul
                                dr.getDouble(25),          // grand_total.totalCalcule
                                dr.getString(26),              // grand_total.signature
                                dr.getDouble(27),          // grand_total.tva5
                                dr.getDouble(28),          // grand_total.tva10
                                dr.getDouble(29),          // grand_total.tva20
                                dr.getString(30),              // grand_total.statut
                                dr.getDouble(31),          // grand_total.tva0
                                dr.getDouble(32),          // grand_total.tva_7_7
                                dr.getDouble(33),          // grand_total.tva_2_5
                                dr.getDouble(34),          // grand_total.tva_2_1
                                dr.getDouble(35),          // grand_total.tva_8_5
                                dr.getDouble(36),          // grand total
                                dr.getBoolean(37),         // grand_total.correct_tax
                                dr.getInt(41),             // nb_print
                                dr.getBoolean(43),         // correction
                                dr.getBoolean(45),
                                dr.getDouble(46),
                                dr.getDouble(47),
                                dr.getDouble(48),
                                dr.getDouble(49),
                                dr.getDouble(50)
                        )
                );
            }
        };
    }

    /**
     * Maps 40 columns by position onto the note constructor. By that parameter order, column 33
     * lands in round_amount and column 39 in has_recap_tax, and column 40 feeds name_operator.
     */
    public  static SerializerRead getSerializerReadNotes(){
        return  new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns 21 to 29 and 34 to 38 are the note's total and per-rate amounts. These
                // are the values getEmprinteNoteWithoutPreviousSignature later signs unless
                // setRecapTaxNote overwrites them.
                return new EnteteInfo(
                        dr.getString(1),
                        dr.getString(2),   //entete_info.numdoc
                        dr.getString(3),   //entete_info.nom_log
                        dr.getInt(4),      //entete_info.nb_print
                        dr.getString(5),   //entete_info.company
                        dr.getString(6),   //entete_info.address
                        dr.getString(7),   //entete_info.zipCode
                        dr.getString(8),   //entete_info.city
                        dr.getString(9),   //entete_info.country
                        dr.getString(10),  //entete_info.siret
                        dr.getString(11),  //entete_info.codeNAF
                        dr.getString(12),  //entete_info.tvaintra
                        dr.getTimestamp(13), //entete_info.horodatage
                        dr.getString(14),  //entete_info.typeoperation
                        dr.getInt(15),     // entete_info.nb_line
                        dr.getString(16),  // entete_info.id_ticket
                        dr.getString(17),  // HEADER
                        dr.getString(18),  // FOOTER
                        dr.getString(19),  // entete_info.statuts_ticket
                        dr.getString(20),  // entete_info.signature
                        dr.getDouble(21),  // entete_info.total
                        dr.getDouble(22),  // entete_info.tva5
                        dr.getDouble(23),  // entete_info.tva10
                        dr.getDouble(24),  // entete_info . tva20
                        dr.getDouble(25),  // entete_info.tva0
                        dr.getDouble(26),  // entete_info.tva_7_7
                        dr.getDouble(27),  // entete_info.tva_2_5
                        dr.getDouble(28),  // entete_info.tva_2_1
                        dr.getDouble(29),  // entete_info.tva_8_5
                        dr.getString(30),  // entete_info.code_caisse
                        dr.getString(31),  // entete_info.nom_logiciel
                        dr.getString(32),  // entete_info.id_user
                        dr.getBoolean(33), // entete_info.use_id_in_signature
                        dr.getDouble(34),  // entete_info.tva_6
                        dr.getDouble(35),  // entete_info.tva_12
                        dr.getDouble(36),  // entete_info.tva_21
                        dr.getDouble(37),  // tva_8_1
                        dr.getDouble(38),  // tva_2_6
                        dr.getBoolean(39), // correct_tax
                        dr.getString(40)
                );
            }
        };
    }

    public String getStatutTicket() {
        return statutTicket;
    }

    public void setStatutTicket(String statutTicket) {
        this.statutTicket = statutTicket;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public GrandTotalTicket getGrandTotalTicket() {
        return grandTotalTicket;
    }


    /**
     * Builds the ticket fingerprint as the per-rate part, then comma-separated cumul in cents,
     * signature-formatted timestamp, id or numDoc, and typeOperation. The order of appends defines
     * the string, so any change alters every fingerprint produced.
     */
    public String getEmprinteWithoutPreviousSignature() {
        // grandTotalTicket is null for objects from the first two constructors, and this first
        // getter call would then throw NullPointerException; only the grand-total reader fills it.
        double tva5  = grandTotalTicket.getTva5();
        double tva10 = grandTotalTicket.getTva10();
        double tva20 = grandTotalTicket.getTva20();
        double tva0 =  grandTotalTicket.getTva0();
        double tva_7_7 = grandTotalTicket.getTva_7_7();
        double tva_2_5 = grandTotalTicket.getTva_2_5();
        double tva_2_1 = grandTotalTicket.getTva_2_1();
        double tva_8_5 = grandTotalTicket.getTva_8_5();
        double tva_6   = grandTotalTicket.getTva_6();
        double tva_12  = grandTotalTicket.getTva_12();
        double tva_21  = grandTotalTicket.getTva_21();
        double tva_8_1 = grandTotalTicket.getTva_8_1();
        double tva_2_6 = grandTotalTicket.getTva_2_6();
        StringBuilder ticketEmprinte = new StringBuilder();

        // All thirteen rates go to SignatureUtils in a fixed order, together with round_amount.
        addTVAtoSignature(ticketEmprinte, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5,tva_6,tva_12, tva_21,tva_8_1,tva_2_6);

        // The cast truncates toward zero instead of rounding. Without round_amount, a scaled value
        // such as 28.999999999999996 (what 0.29 * 100 gives in double arithmetic) becomes 28, and
        // with round_amount the product passes through NumericUtils.round again before the cast.
        ticketEmprinte.append(",").append((long) getAmount(grandTotalTicket.getCumul()));
        ticketEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH()));
        // Per-object switch: with use_id_in_signature true the record id is signed, otherwise the
        // document number.
        if(use_id_in_signature) {
            ticketEmprinte.append(",").append(this.id);
        }else{
            ticketEmprinte.append(",").append(this.numDoc);
        }
        ticketEmprinte.append(",").append(this.typeOperation);
        return ticketEmprinte.toString();
    }



    /**
     * Debug text with the ticket prefix. The grand total is shown through its own toString, or as
     * null when none is attached, and code_caisse, idUser and the amounts are not included.
     */
    public String getObjectAsString() {
        return "Ticket{" +
                "id=" + id +
                ", numDoc=" + numDoc +
                ", versionSoft=" + versionSoft +
                ", nbPrint=" + nbPrint +
                ", company=" + company +
                ", address=" + address +
                ", zipCode=" + zipCode +
                ", city=" + city +
                ", country=" + country +
                ", siret=" + siret +
                ", codeNAF=" + codeNAF +
                ", tvaIntra=" + tvaIntra +
                ", typeOperation=" + typeOperation +
                ", nb_lines=" + nb_lines +
                ", timestampGDH=" + timestampGDH +
                ", ticket=" + ticket +
                ", header=" + header +
                ", footr=" + footr +
                ", statutTicket=" + statutTicket +
                ", signature=" + signature +
                ", grandTotalTicket="+ grandTotalTicket +
                '}';
    }

    /**
     * Same fields and layout as getObjectAsString, with only the prefix differing. For notes
     * grandTotalTicket is always null here.
     */
    public String getObjectNoteAsString() {
        return "Note{" +
                "id=" + id +
                ", numDoc=" + numDoc +
                ", versionSoft=" + versionSoft +
                ", nbPrint=" + nbPrint +
                ", company=" + company +
                ", address=" + address +
                ", zipCode=" + zipCode +
                ", city=" + city +
                ", country=" + country +
                ", siret=" + siret +
                ", codeNAF=" + codeNAF +
                ", tvaIntra=" + tvaIntra +
                ", typeOperation=" + typeOperation +
                ", nb_lines=" + nb_lines +
                ", timestampGDH=" + timestampGDH +
                ", ticket=" + ticket +
                ", header=" + header +
                ", footr=" + footr +
                ", statutTicket=" + statutTicket +
                ", signature=" + signature +
                ", grandTotalTicket="+grandTotalTicket +
                '}';
    }



    /**
     * Null-checks grandTotalTicket, so it is safe to build for any constructor, and both branches
     * end with the closing brace. Only the grand total's id is shown, not its contents.
     */
    public String getMsgIntegrityError(){
       return "Ticket { id: "+id+", numDoc:"+ numDoc + ", versionSoft :" + versionSoft + ", nbPrint :" + nbPrint + ", company :" + company + ", siret :" + siret + ", tvaIntra :" + tvaIntra + ", typeOperation :" + typeOperation + ", nb_lines : " + nb_lines + ", Horodatage=" + timestampGDH + ", ID_TICKET=" + ticket + ", statutTicket=" + statutTicket + ", signature=" + signature + ", grandTotalTicket_ID :" + (grandTotalTicket!= null ?  grandTotalTicket.getId() + "}" :"}");
    }

    @Override
    public String toString() {
        // Row in the 28-column order of getEntete, which is not the reader's column order: here
        // typeOperation and nb_lines come before the timestamp, and idUser sits under the header's
        // code_operator column. Values are joined raw, so the columns line up only while no value
        // contains a comma.
        return id + "," +
                numDoc + "," +
                versionSoft + "," +
                nbPrint + "," +
                company + "," +
                address + "," +
                zipCode + "," +
                city + "," +
                country + "," +
                siret + "," +
                codeNAF + "," +
                tvaIntra + "," +
                typeOperation + "," +
                nb_lines + "," +
                DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH) + "," +
                ticket + "," +
                header + "," +
                footr + "," +
                statutTicket + "," +
                signature + "," +
                code_caisse + "," +
                name_soft + "," +
                use_id_in_signature + "," +
                round_amount + "," +
                restitution_type + "," +
                nb_send_e_ticket + "," +
                idUser + "," +
                name_operator;
    }

    /**
     * Header for toString; the column count and order must stay in step with it when either
     * changes.
     */
    public static String getEntete(){
        return "id, numDoc, versionSoft, nbPrint, company, address, zipCode, city, country, siret, codeNAF, tvaIntra, typeOperation, nb_lines, timestampGDH, ticket, header, footr, statutTicket, signature, code_caisse, nom_logiciel, use_id_in_signature, round_amount,restitution_type,nb_send_e_ticket,code_operator, name_operator";
    }

    /**
     * Note fingerprint: the same layout as the ticket one, but it reads total and per-rate amounts
     * from this object and always ends with id before typeOperation, whatever use_id_in_signature
     * says. It does not touch grandTotalTicket, so it works on note objects.
     */
    public String getEmprinteNoteWithoutPreviousSignature() {

        // The local copies mirror the ticket variant so the shared addTVAtoSignature call stays
        // identical. Values come from the note constructor or from a prior setRecapTaxNote call.
        double tva5  = this.tva5;
        double tva10 = this.tva10;
        double tva20 = this.tva20;
        double tva0 =  this.tva0;
        double tva_7_7 = this.tva_7_7;
        double tva_2_5 = this.tva_2_5;
        double tva_2_1 = this.tva_2_1;
        double tva_8_5 = this.tva_8_5;
        double tva_6   = this.tva_6;
        double tva_12  = this.tva_12;
        double tva_21  = this.tva_21;
        double tva_8_1 = this.tva_8_1;
        double tva_2_6 = this.tva_2_6;


        StringBuilder ticketEmprinte = new StringBuilder();

        addTVAtoSignature(ticketEmprinte, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5,tva_6,tva_12, tva_21,tva_8_1,tva_2_6);

        // Same cents conversion and truncation as the ticket path, applied to the note's own
        // total.
        ticketEmprinte.append(",").append((long) getAmount(this.total));
        ticketEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH()));
        ticketEmprinte.append(",").append(this.id);
        ticketEmprinte.append(",").append(this.typeOperation);

        return ticketEmprinte.toString();

    }

    /**
     * Forwards to SignatureUtils with round_amount appended, so both fingerprint variants format
     * rates identically. The thirteen amounts must keep the parameter order SignatureUtils
     * expects, since they are all doubles and a swap would not fail to compile.
     */
    private void addTVAtoSignature(StringBuilder ticketEmprinte, double tva5, double tva10, double tva20, double tva0, double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5, double tva_6, double tva_12, double tva_21, double tva_8_1, double tva_2_6) {
        this.signatureUtils.addTvaToSignature(ticketEmprinte, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5, tva_6, tva_12, tva_21, tva_8_1, tva_2_6, round_amount);
    }

    // Amount in cents, optionally rounded again after scaling
    private double getAmount(double amount_value){
        // Rounds the amount with NumericUtils and scales it by 100. When round_amount is true the
        // scaled product is rounded once more to absorb floating-point error from the
        // multiplication. It returns a double, and both callers cast it to long.
        return  round_amount?( NumericUtils.round( NumericUtils.round(amount_value)*100)):(NumericUtils.round(amount_value)*100);
    }

    /**
     * Header for toStringNote, which has 40 columns. The amounts sit between use_id_in_signature
     * and round_amount, and idUser lines up under code_operator.
     */
    public static String getEnteteNote() {
        return "id, numDoc, versionSoft, nbPrint, company, address, zipCode, city, country, siret, codeNAF, tvaIntra, typeOperation, nb_lines, timestampGDH, ticket, header, footr, statutTicket, signature, code_caisse, nom_logiciel, use_id_in_signature, total, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5, round_amount, tva_6, tva_12, tva_21, tva_8_1, tva_2_6, code_operator, name_operator";
    }

    public String toStringNote() {
        // Keep in step with getEnteteNote; like toString, values are joined without quoting or
        // escaping.
        return id + "," +
                numDoc + "," +
                versionSoft + "," +
                nbPrint + "," +
                company + "," +
                address + "," +
                zipCode + "," +
                city + "," +
                country + "," +
                siret + "," +
                codeNAF + "," +
                tvaIntra + "," +
                typeOperation + "," +
                nb_lines + "," +
                DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH) + "," +
                ticket + "," +
                header + "," +
                footr + "," +
                statutTicket + "," +
                signature + "," +
                code_caisse + "," +
                name_soft + "," +
                use_id_in_signature + "," +
                total + "," +
                tva5 + ","+
                tva10 + ","+
                tva20 + ","+
                tva0 + ","+
                tva_7_7 + ","+
                tva_2_5 + ","+
                tva_2_1 + ","+
                tva_8_5 + ","+
                round_amount + ","+
                tva_6 + ","+
                tva_12 + ","+
                tva_21 + ","+
                tva_8_1 + ","+
                tva_2_6 + ","+
                idUser +
                ","+ name_operator;
    }

    public boolean isHas_recap_tax() {
        return has_recap_tax;
    }

    public void setHas_recap_tax(boolean has_recap_tax) {
        this.has_recap_tax = has_recap_tax;
    }

    /**
     * Stores the list and copies each entry's TTC total into the field whose rate equals it
     * exactly with ==. A rate that matches none of the listed values changes nothing, and tva_8_1
     * and tva_2_6 are never set here. Fields are not cleared first, and a later entry with the
     * same rate overwrites an earlier one. For example, entries at rate 0.2 with 12.0 then 3.0
     * leave tva20 at 3.0. A null list throws NullPointerException at the loop.
     */
    public void setRecapTaxNote(List<RecapTaxNote> taxes) {
        this.taxes = taxes;
        for (RecapTaxNote taxe: taxes) {
            // Exact double comparison: a stored rate only matches if it is bit-for-bit the same
            // double as the literal, so a computed rate carrying rounding noise falls through
            // every branch.
            if(taxe.getRateTax() == 0.055){
                this.tva5 = taxe.getTatlTTC();
            }else{
                if(taxe.getRateTax() == 0.1) {
                    this.tva10 = taxe.getTatlTTC();
                }else {
                    if (taxe.getRateTax() == 0.2) {
                        this.tva20 = taxe.getTatlTTC();
                    }else{
                        if(taxe.getRateTax() == 0){
                            this.tva0 = taxe.getTatlTTC();
                        }else {
                            if (taxe.getRateTax() == 0.077) {
                                this.tva_7_7 = taxe.getTatlTTC();
                            }else{
                                if(taxe.getRateTax() == 0.025){
                                    this.tva_2_5 = taxe.getTatlTTC();
                                }else{
                                    if(taxe.getRateTax() == 0.021){
                                        this.tva_2_1 = taxe.getTatlTTC();
                                    }else{
                                        if(taxe.getRateTax() == 0.085){
                                            this.tva_8_5 = taxe.getTatlTTC();
                                        }else{
                                            // 0.060, 0.120 and 0.210 are the same doubles as 0.06,
                                            // 0.12 and 0.21, so the trailing zeros do not change
                                            // matching.
                                            if(taxe.getRateTax() == 0.060){
                                                this.tva_6 = taxe.getTatlTTC();
                                            }else{
                                                if(taxe.getRateTax() == 0.120){
                                                    this.tva_12 = taxe.getTatlTTC();
                                                }else{
                                                    if(taxe.getRateTax() == 0.210){
                                                        this.tva_21 = taxe.getTatlTTC();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    public String getRestitution_type() {
        return restitution_type;
    }

    public void setRestitution_type(String restitution_type) {
        this.restitution_type = restitution_type;
    }

    public int getNb_send_e_ticket() {
        return nb_send_e_ticket;
    }

    public void setNb_send_e_ticket(int nb_send_e_ticket) {
        this.nb_send_e_ticket = nb_send_e_ticket;
    }

    /**
     * True when the ticket was printed at least once and the restitution type is null or
     * "impression papier" (any case), or when it was sent as an e-ticket at least once with type
     * "e-ticket" (any case). For example, nbPrint 2 with type "E-TICKET" and nb_send_e_ticket 0
     * gives false, since prints count only for the paper or null type.
     */
    public boolean IsTicketRestituted(){
        return (this.nbPrint > 0 && (this.restitution_type == null || this.restitution_type.equalsIgnoreCase("impression papier"))) || (this.nb_send_e_ticket > 0 && this.restitution_type != null && this.restitution_type.equalsIgnoreCase("e-ticket"));
    }
}
