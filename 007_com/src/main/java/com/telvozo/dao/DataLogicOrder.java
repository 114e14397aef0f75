/*
 * Runs the SQL for orders, credit-note rows in TICKET_AVOIR and the per-ticket and per-period
 * total tables (GRAND_TOTAL, GRAND_TOTAL_PERIODE, GTP_TAXES, ENTETE, DUPLICATA, ARCHIV_PERIODE,
 * TOTAL_TAX, TOTAL_ENCAISSEMENT). init(Session) must run before any query method. It stores the
 * session that every sentence executes on and builds the shared SELECT prefixes that the loaders
 * extend with their own WHERE and ORDER BY clauses. Ticket loaders then enrich each mapped
 * TicketInfo through a DataLogicSales helper, which costs extra queries per ticket for its
 * customer, or for its table and payments. Kitchen-id setters write ids back onto order rows, and
 * the period methods pair a read of unflagged periods with a write that flags them.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.data.loader.Session;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.StaticSentence;

import fr.brivevio.norm.beans.ArchivPeriode;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.norm.beans.TotalTax;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives its Session only through init(Session), which the BeanFactoryDataSingle supertype
 * declares, since neither constructor opens a connection itself.
 */
public class DataLogicOrder extends BeanFactoryDataSingle {

    /**
     * The session every PreparedSentence and StaticSentence in this class runs on; it stays null
     * until init is called, so no query method may be used before that.
     */
    protected Session s;

    /**
     * Holds the raw JDBC statement last prepared by getLastAvoirId; each call overwrites it.
     */
    protected PreparedStatement pstmt;

    FilerUtils m_FilerUtils = FilerUtils.getInstance();

    /**
     * Helper that loads customers, tables and payments for tickets. Only the no-argument
     * constructor creates it, so after the three-argument constructor it stays null and the
     * customer loops attach nothing.
     */
    private DataLogicSales m_dlSales = null;

    private String requestTicket;
    private String requestFacture;
    private String RequestAvoirQuery;
    private String requestDuplicata;
    private String requestGTP;
    private String requestGrandToTalTicket;

    /**
     * The sales helper is created here so that init(Session) can later hand it the same session.
     */
    public DataLogicOrder() throws SQLException {
        this.initializer();
        m_dlSales =  new DataLogicSales();
    }

    /**
     * Builds the object without the sales helper; see m_dlSales for what that changes in the
     * loaders.
     */
    public DataLogicOrder(String db_url, String db_user, String db_password) throws SQLException {
        this.initConnection(db_url, db_user, db_password);
    }

    private void initConnection(String db_url, String db_user, String db_password) throws SQLException {
        // The connection is provided later by the session passed to init(Session).
    }

    private void initializer() throws SQLException {
        String db_url = AppLocal.db_url;
        this.initConnection(db_url, "APP", "<db-password>");
    }

    @Override
    public void init(Session s) {
        this.s = s;
        // Sharing the session keeps the customer, table and payment lookups on the same session as
        // this class's own queries.
        if(m_dlSales != null)
            m_dlSales.init(s);
        // The inner join on RECEIPTS leaves out tickets that have no receipt row. PEOPLE is
        // left-joined twice: as P for T.PERSON, which the per-user filters compare with P.ID, and
        // as PL for T.livreur, so tickets missing either person still load. CUSTOMER and idTable
        // pass -1 as the fallback to DAOConstants.SQLFunction, and the loaders test for that value
        // before a lookup. The string ends with a space so callers can append "WHERE ...".
        requestTicket = "SELECT T.ID, T.TICKETTYPE, T.TICKETID, T.type, T.modePayment, T.tempsLv, R.DATENEW, R.MONEY, "
                        + "R.ATTRIBUTES, P.ID, P.NAME, " + DAOConstants.SQLFunction + "(T.CUSTOMER, -1) as CUSTOMER, T.STATUS, T.total, " + DAOConstants.SQLFunction + "(T.address, -1) as address"
                        + ",T.numero_order, " + DAOConstants.SQLFunction + "(T.idTable, -1) as idTable, T.discount, T.typediscount, T.bipper, T.transferred, T.reason_cancel, "
                        + DAOConstants.SQLFunction + "(T.invoice , 0) as invoice , PL.ID as ID_LIVREUR, PL.NAME as NAME_LIVREUR, " + DAOConstants.SQLFunction + "(T.canceled_ticket_id_Int,0) as OrigineTicket,T.accepted , T.paid "
                        + ",T.last_update, T.couverts, T.SOURCE_ORDER, T.NAME_CUSTOMER, T.date_paid, T.closed, T.canceled_ticket_id, " + DAOConstants.SQLFunction + "(T.num_order_kitchen, -1) as num_order_kitchen, CU.ID, "
                        + "T.ORDERED_FROM, T.ID_ORDER_KITCHEN, T.SENT_FROM"
                        + ", T.NUMERO_ONLINE_ORDER, T.PRINT_AFTER_UPDATE, T.NUM_TABLE, T.NUM_PLATFORM_ORDER"
                        + ", T.LABEL_DISCOUNT, T.ID_SHARED_ORDER, T.DELIVERED_AT, T.LICENCE_ID_MACHINE, T.CUSTOMER_LOYALTY_VERIFIED "
                        + ", T.EASEL_NUMBER, T.PLATFORM_ORDER, T.SHARED_ORDER, T.ORDER_ID_BASE, T.KEENIO_BASE_ORDER, T.TAKE_AWAY_PHONE, T.TPS, T.TVQ"
                        +", T.session_id,T.tag_erc_stan,  T.eft_stan,  T.last_digit,  T.EcrDateTime, T.holder"
                        + " FROM RECEIPTS R JOIN TICKETS T ON R.ID = T.ID LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                        + "LEFT OUTER JOIN PEOPLE PL ON T.livreur = PL.ID LEFT JOIN COUNTER_USER CU ON P.ID = CU.ID_USER ";
        // Base query with a trailing space; the finders append a WHERE on BAR_CODE or on TICKET.
        this.RequestAvoirQuery = "SELECT ID, AMOUNT, USED, EXPIRATION_DATE, BAR_CODE, ORIGIN FROM  TICKET_AVOIR ";
        this.requestFacture = "SELECT F.id, F.company, F.name_contact, "
                + "F.address, F.zip_code, F.city, F.country, F.siret, F.code_NAF, F.num_tva, F.ticket, F.physical_person, F.cancel, F.nb_print, F.signature, F.date_created, F.num_doc, T.total, G.TVA_5_5, G.TVA_10, G.TVA_20, G.TVA_0, G.TVA_7_7, G.TVA_2_5, G.TVA_2_1, G.TVA_8_5,"
                + "F.TYPE_OPERATION, F.VERSION_SOFT, F.NAME_SOFT, " + DAOConstants.SQLFunction + "(F.ID_CUSTOMER, 0) as ID_CUSTOMER, F.COMPANY_SENDER, F.ADDRESS_SENDER, F.ZIP_CODE_SENDER, F.CITY_SENDER, F.COUNTREY_SENDER, F.SIRET_SENDER, F.CODE_NAF_SENDER, F.NUM_TVA_SENDER, F.FORME_JURIDIQUE_SENDER, F.CAPITAL_SOCIAL_SENDER"
                + ", F.RCS_SENDER, F.GREFFE_SENDER, F.METIER_SENDER, F.code_operator, F.name_operator, F.code_caisse, " + DAOConstants.SQLFunction + "(F.REF_TICKET, 0) as REF_TICKET, F.INFO_SENDER_INCLUDED, G.TVA_6, G.TVA_12, "
                + "G?TVA_21 FROM FACTURE F JOIN TICKETS T ON F.ticket = T.ID ";
        // Base query for DUPLICATA; the two period readers differ in whether they keep
        // CHECK_TYPE_DOC 0 or 1 rows.
        this.requestDuplicata = "SELECT  id, id_Doc, impression_Number, type_doc, user_operator, date_impression, signature, num_doc, VERSION_SOFT, MOTIF_IMPRESSION, REF_FACTURE, REF_TICKET, CHECK_TYPE_DOC FROM DUPLICATA ";
        // Most tax amount columns go through DAOConstants.SQLFunction with a 0.0 fallback
        // argument, while the _HT columns and payment totals are read as stored. The string stops
        // after FROM GRAND_TOTAL_PERIODE so each caller supplies its own WHERE and ORDER BY.
        this.requestGTP = "SELECT  id, grand_total, grand_total_Perpetual, " + DAOConstants.SQLFunction + "(TVA_5_5 ,0.0) as Tva_5_5, " + DAOConstants.SQLFunction + "(TVA_10 ,0.0) as TVA_10, " + DAOConstants.SQLFunction + "(TVA_20 ,0.0) as TVA_20"
                + ", signature, type_PERIODE, timestampGDH, grand_total_Perpetual_reel,CASH_TOTAL, CB_TOTAL, TR_TOTAL, DEBIT_TOTAL, CREDIT_EMPLOYEE_TOTAL, LOYALTY_CARD, CASHDRO_TOTAL, CACH_GLORY_TOTAL, VIRMENT_TOTAL, CHEQUE_TOTAL, AVOIR_DECAISSE_TOTAL, AVOIR_ENCAISSE_TOTAL, TVA_5_5_HT, TVA_10_HT, TVA_20_HT, NUMBER_ORDERS, NUMBER_PRODUCTS_SOLD, TURNOVER_CANCELED, TOTAL_ORDERS_AT_SPOT, TOTAL_ORDERS_TAKE_AWAY, TOTAL_ORDERS_DELIVERY, TOTAL_ORDERS_UBER, TOTAL_ORDERS_DELIVERO"
                + ", NUMBER_CB, NUMBER_TR, TOTAL_DISCOUNT, TOTAL_DISCOUNT_LINES, INSERT_FINANCIAL_INFOS, TOTAL_ORDERS_JUST_EAT, " + DAOConstants.SQLFunction + "(TVA_0 ,0.0) as TVA_0, TVA_0_HT, TOTAL_ORDERS_DRIVE, " + DAOConstants.SQLFunction + "(TVA_7_7 ,0.0) as TVA_7_7, " + DAOConstants.SQLFunction + "(TVA_2_5 ,0.0) as TVA_2_5, " + DAOConstants.SQLFunction + "(TVA_2_1 ,0.0) as TVA_2_1, " + DAOConstants.SQLFunction + "(TVA_8_5 ,0.0) as TVA_8_5, TVA_7_7_HT, TVA_2_5_HT, TVA_2_1_HT, TVA_8_5_HT, TWINT_TOTAL, TOTAL_ORDERS_SMOOD,CHEQUE_VACANCES_TOTAL, BEFORE_PERPETUAL_RESET, ISSYNCHRONIZED, ROUND_AMOUNT,"
                + " TURNOVER_PLATFORM, NUMBER_ORDERS_PLATFORM, TOTAL_ORDERS_DELIVEROO, " + DAOConstants.SQLFunction + "(TVA_6 ,0.0) as TVA_6, " + DAOConstants.SQLFunction + "(TVA_12 ,0.0) as TVA_12, " + DAOConstants.SQLFunction + "(TVA_21 ,0.0) as TVA_21, "
                + "TVA_6_HT, TVA_12_HT, TVA_21_HT"
                + ", TURNOVER_UBEREAT, TOTAL_ORDERS_DISHOP, STRIPE_TOTAL, CASH_LOGY_TOTAL, " + DAOConstants.SQLFunction + "(TVA_8_1 ,0.0) as TVA_8_1, " + DAOConstants.SQLFunction + "(TVA_2_6 ,0.0) as TVA_2_6, TVA_8_1_HT, TVA_2_6_HT, TPS, TVQ"
                + ", CREDIT_CARD_TOTAL, DEBIT_CARD_TOTAL"
                + ", TOTAL_HT_TAXABLE, TOTAL_HT_NO_TAXABLE, TOTAL_HT_ORDERS_AT_SPOT, TOTAL_HT_ORDERS_TAKE_AWAY, TOTAL_HT_ORDERS_DELIVERY, TOTAL_HT_ORDERS_DRIVE"
                + ", NUMBER_ORDERS_AT_SPOT, NUMBER_ORDERS_TAKE_AWAY, NUMBER_ORDERS_DELIVERY, NUMBER_ORDERS_DRIVE"
                + ", CARTE_TR_TOTAL, BANK_TRANSFER_TOTAL, NUMBER_CARTE_TR"
                +" FROM GRAND_TOTAL_PERIODE ";
        // Has no FROM clause: each caller appends "FROM GRAND_TOTAL ..." itself, so the same
        // column list serves both the by-date lookup and the by-ticket lookup.
        this.requestGrandToTalTicket = "SELECT  id, num_doc, timestampGDH, grand_total, grand_total_Perpetual,ticket, TVA_5_5, TVA_10, TVA_20,"
                + " signature, grand_total_Perpetual_reel, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, " + DAOConstants.SQLFunction + "(BEFORE_PERPETUAL_RESET, 0) as BEFORE_PERPETUAL_RESET, " + DAOConstants.SQLFunction + "(REF_ORIGINE, 0) as REF_ORIGINE"
                + ", " + DAOConstants.SQLFunction + "(ADD_PERPETUAL_IN_SIGNATURE, 0) as ADD_PERPETUAL_IN_SIGNATURE, " + DAOConstants.SQLFunction + "(ROUND_AMOUNT, 0) as ROUND_AMOUNT, TVA_6, TVA_12, TVA_21, TVA_8_1, TVA_2_6 ";
    }	
	
	
	   /**
	    * Returns every unpaid 'pending' call-center ticket, newest receipt date first. Unlike
	    * loadTicketCallCenter it ignores is_notified_callcenter, so already-notified tickets are
	    * included.
	    */
	   public final List<TicketInfo> loadCallCenter() throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, this.requestTicket + "WHERE paid = 0 AND STATUS = 'pending' AND T.is_agent_callcenter = 1 ORDER BY R.DATENEW desc ", null, new SerializerReadClass(TicketInfo.class)).list();

        // A customer id of -1 means no customer, so the ticket gets null without a lookup. Any
        // other id costs one loadCustomerExt query per ticket, and when m_dlSales is null no
        // customer is set at all.
        for (TicketInfo ticket : tickets) {
            if(ticket != null && m_dlSales != null) {
                final int customerid = ticket.getCustomerId();
                ticket.setCustomer(customerid == -1 ? null : m_dlSales.loadCustomerExt(customerid));
            }
        }
        return tickets;
    }

    /**
     * Same filter as loadCallCenter limited to is_notified_callcenter = 0.
     * setTicketCallCenterNotify(true) sets that flag, so calling it after this load keeps those
     * tickets out of the next load.
     */
    public final List<TicketInfo> loadTicketCallCenter() throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, this.requestTicket + "WHERE T.paid = 0 AND T.STATUS = 'pending' AND T.is_agent_callcenter = 1  AND T.is_notified_callcenter = 0 ORDER BY R.DATENEW desc ", null, new SerializerReadClass(TicketInfo.class)).list();

        for (TicketInfo ticket : tickets) {
            if(ticket != null && m_dlSales != null) {
                final int customerid = ticket.getCustomerId();
                ticket.setCustomer(customerid == -1 ? null : m_dlSales.loadCustomerExt(customerid));
            }
        }
        return tickets;
    }

     /**
      * Same filters and enrichment as loadCallCenter, with STATUS 'livre' in place of 'pending'.
      */
     public final List<TicketInfo> loadDecaissementCallCenter() throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, this.requestTicket + "WHERE T.paid = 0 AND T.STATUS = 'livre' AND T.is_agent_callcenter = 1 ORDER BY R.DATENEW desc ", null, new SerializerReadClass(TicketInfo.class)).list();

        for (TicketInfo ticket : tickets) {
            if(ticket != null && m_dlSales != null) {
                final int customerid = ticket.getCustomerId();
                ticket.setCustomer(customerid == -1 ? null : m_dlSales.loadCustomerExt(customerid));
            }
        }
        return tickets;
    }

    /**
     * Narrows loadDecaissementCallCenter's rows to tickets whose person P.ID equals user;
     * writeValues binds user to the single placeholder.
     */
    public final List<TicketInfo> loadDecaissementByUser(final String user) throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, this.requestTicket + "WHERE P.ID = ? AND paid = 0 AND STATUS = 'livre' AND T.is_agent_callcenter = 1 ORDER BY R.DATENEW desc ", SerializerWriteString.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, user);
            }
        });

        for (TicketInfo ticket : tickets) {
            if(ticket != null && m_dlSales != null) {
                final int customerid = ticket.getCustomerId();
                ticket.setCustomer(customerid == -1 ? null : m_dlSales.loadCustomerExt(customerid));
            }
        }
        return tickets;
    }

   /**
    * One user's unpaid, pending call-center tickets, restricted further to type 'En Livraison';
    * other types for that user are not returned.
    */
   public final List<TicketInfo> loadCallCenterByUser(final String user) throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, requestTicket + "WHERE  P.ID = ? AND paid = 0 AND type ='En Livraison' AND STATUS = 'pending' AND T.is_agent_callcenter = 1 " +
                "ORDER BY R.DATENEW desc ", SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, user);
            }
        });

        for (TicketInfo ticket : tickets) {
            if(ticket != null && m_dlSales != null) {
                final int customerid = ticket.getCustomerId();
                ticket.setCustomer(customerid == -1 ? null : m_dlSales.loadCustomerExt(customerid));
            }
        }
        return tickets;
    }

   /**
    * Flags every unpaid pending call-center ticket whose caisse is not the one registered under
    * AppLocal.token, so tickets from other tills are affected, not only those a previous load
    * returned. Parameter 1 is the flag value and parameter 2 is the token, matching the order of
    * the placeholders.
    */
   public void setTicketCallCenterNotify(final boolean b) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS T SET T.is_notified_callcenter = ? WHERE T.caisse NOT IN (SELECT C.ID FROM caisse C WHERE C.token = ? ) AND T.paid = 0 AND T.STATUS = 'pending' AND T.is_agent_callcenter = 1", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setBoolean(1, b);
                setString(2,AppLocal.token);
            }
        });
    }

    /**
     * Sets accepted on one ticket by id. An id with no row updates nothing, and this code raises
     * no error for it.
     */
    public void acceptOrder(final String id) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS  SET accepted = 1 WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, id);
            }
        });
    }

    /**
     * The amount is written as NumericUtils.round of its absolute value, so an amount of -12.5
     * becomes 12.5 before rounding. The generated id is not read back and the argument itself is
     * returned unchanged; getLastAvoirId is the separate query for the highest id.
     */
    public TicketAvoir AddAvoir(final TicketAvoir avoir) throws BasicException, SQLException {
        String SQL = "INSERT INTO TICKET_AVOIR  ( AMOUNT, USED, EXPIRATION_DATE, BAR_CODE,origin, TICKET)  "
                + "VALUES( ? , ?, ?, ?, ?, ?)";
        new PreparedSentence(s, SQL, SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setDouble(1, NumericUtils.round(java.lang.Math.abs(avoir.getAmount())));
                setBoolean(2, avoir.isUsed());
                setTimestamp(3, avoir.getExpirationDate());
                setString(4, avoir.getBarCode());
                setString(5, avoir.getOrigin());
                setString(6, avoir.getTicket());
            }
        });
        return avoir;
    }

    /**
     * Reads MAX(id) through plain JDBC, returns it and also stores it as TicketAvoir's static last
     * id, which every user of that class then sees. On an empty table MAX is SQL NULL, and getInt
     * turns that into 0, so the result is 0.
     */
    public final int getLastAvoirId() throws SQLException {
        int number = 0;
        String SQL = "select max(id) as last_id from Ticket_Avoir ";
        // Takes the connection behind the session, so this read sees the same database as the
        // sentence-based methods.
        pstmt = s.getConnection().prepareStatement(SQL);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
            number = rs.getInt("last_id");
        }
        TicketAvoir.setLastId(number);
        return number;
    }

    /**
     * Because the match uses LIKE, % and _ inside barCode act as wildcards; a code without them
     * matches only that exact value.
     */
    public final TicketAvoir findTicketAvoirByBarCode(String barCode) throws BasicException {
        return (TicketAvoir) new PreparedSentence(s, this.RequestAvoirQuery + " WHERE BAR_CODE like ? ", SerializerWriteString.INSTANCE, TicketAvoir.getSerializerRead()).find(barCode);
    }

    /**
     * Looks up the credit-note row linked to a ticket id by exact equality on TICKET.
     */
    public final TicketAvoir findTicketAvoirByTicket(String ticket) throws BasicException {
        return (TicketAvoir) new PreparedSentence(s, this.RequestAvoirQuery + " WHERE TICKET = ? ", SerializerWriteString.INSTANCE, TicketAvoir.getSerializerRead()).find(ticket);
    }

    /**
     * Unlike AddAvoir, the amount is rounded but not made absolute, so a negative amount stays
     * negative. ORIGIN and TICKET are not rewritten, and the row is chosen by the bean's id.
     */
    public void updateTicketAvoir( final TicketAvoir avoir) throws BasicException {
        String sql = "UPDATE TICKET_AVOIR SET  AMOUNT = ?, USED = ?, EXPIRATION_DATE =?, BAR_CODE = ? WHERE ID = ? ";
        new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setDouble(1, NumericUtils.round(avoir.getAmount()));
                setBoolean(2, avoir.isUsed());
                setTimestamp(3, avoir.getExpirationDate());
                setString(4, avoir.getBarCode());
                setInt(5, avoir.getId());
            }
        });
    }

    /**
     * Both date bounds are inclusive. The left joins keep ENTETE rows that have no ticket or
     * GRAND_TOTAL row, and such rows come back with the G columns null. ROUND_AMOUNT is selected
     * twice, once from E and once from G, so both values reach the reader.
     */
    public List<EnteteInfo> getEnteteBetween( final Date dateStart, final Date dateEnd) throws BasicException {
        String queryRest = "WHERE E.timestampGDH  >= ? AND E.timestampGDH <= ? order by E.id  ";
        List<EnteteInfo> entetes = new PreparedSentence(s, "SELECT  E.id, E.num_doc, E.version_soft, E.nb_print, E.company,"
                + " E.address, E.zip_code, E.city, E.country, E.siret, E.code_NAF, E.num_tva, E.timestampGDH, E.type_operation,"
                + " E.nb_lines, E.ticket, E.header_Supplementaire, E.footer_Supplementaire, E.ticket_status, E.signature_Ticket,"
                + " G.id, G.num_doc, G.timestampGDH, G.grand_total, G.grand_total_Perpetual,G.ticket, G.TVA_5_5, G.TVA_10, G.TVA_20, G.signature,"
                + " G.grand_total_Perpetual_reel,G.TVA_0, G.TVA_7_7, G.TVA_2_5, G.TVA_2_1, G.TVA_8_5,"
                + " " + DAOConstants.SQLFunction + "(G.BEFORE_PERPETUAL_RESET, 0) as BEFORE_PERPETUAL_RESET,"
                + " E.code_caisse, E.NAME_SOFT, E.code_operator, " + DAOConstants.SQLFunction + "(G.REF_ORIGINE, 0) as REF_ORIGINE,"
                + " " + DAOConstants.SQLFunction + "(E.USE_ID_IN_SIGNATURE, 0) as USE_ID_IN_SIGNATURE,"
                + " " + DAOConstants.SQLFunction + "(G.ADD_PERPETUAL_IN_SIGNATURE, 0) as ADD_PERPETUAL_IN_SIGNATURE,"
                + " " + DAOConstants.SQLFunction + "(E.ROUND_AMOUNT, 0) as ROUND_AMOUNT, " + DAOConstants.SQLFunction
                + "(G.ROUND_AMOUNT, 0) as ROUND_AMOUNT,"
                + " G.TVA_6, G.TVA_12, G.TVA_21, G.TVA_8_1, G.TVA_2_6, E.RESTITUTION_TYPE, E.NB_SEND_E_TICKET, E.name_operator"
                + " FROM ENTETE E LEFT JOIN TICKETS T ON E.ticket = T.ID LEFT JOIN GRAND_TOTAL G on E.ticket = G.ticket " + queryRest
                 , SerializerWriteParams.INSTANCE, EnteteInfo.getSerializerReadWithGrandTotal()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, dateStart);
                setTimestamp(2, dateEnd);
            }
        });
        return entetes;
    }

    /**
     * Inclusive on both ends and ordered by timestamp rather than by id.
     */
    public List<GrandTotalTicket> getGrandTotalTicketBetween(final Date dateStart, final Date dateEnd) throws BasicException {
        return new PreparedSentence(s, this.requestGrandToTalTicket + "FROM GRAND_TOTAL WHERE  timestampGDH >= ?"
                + " and timestampGDH <= ?  order by timestampGDH ", SerializerWriteParams.INSTANCE, GrandTotalTicket.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, dateStart);
                setTimestamp(2, dateEnd);
            }
        });
    }

    /**
     * Keeps only rows recorded with CHECK_TYPE_DOC = 0, whatever their type_doc; the print-date
     * bounds are inclusive.
     */
    public final List<Duplicata> getDuplicataByPeriode(final Date dateStart, final Date dateEnd) throws BasicException {
        List<Duplicata> duplicatas = new PreparedSentence(s, this.requestDuplicata + "WHERE  CHECK_TYPE_DOC = 0 and date_impression >= ? "
                + " and date_impression <=  ?  ORDER BY id ", SerializerWriteParams.INSTANCE, Duplicata.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {

                setTimestamp(1, dateStart);
                setTimestamp(2, dateEnd);
            }
        });
        return duplicatas;
    }

    /**
     * Keeps only CHECK_TYPE_DOC = 1 rows of the given type_doc. The bind order of type, start and
     * end follows the placeholder order.
     */
    public final List<Duplicata> getDuplicataByPeriodeAndTypeDoc(final Date dateStart, final Date dateEnd, final String type_doc) throws BasicException {
        List<Duplicata> duplicatas = new PreparedSentence(s, this.requestDuplicata + "WHERE CHECK_TYPE_DOC = 1 and type_doc = ? "
                + "and date_impression >= ?  and date_impression <=  ?  ORDER BY id ", SerializerWriteParams.INSTANCE, Duplicata.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, type_doc);
                setTimestamp(2, dateStart);
                setTimestamp(3, dateEnd);
            }
        });
        return duplicatas;
    }

    /**
     * Ids are stored as strings, so the CAST gives numeric order: "99" sorts before "100", which
     * plain text order would reverse. The type and both inclusive dates are bound in placeholder
     * order.
     */
    public List<GrandTotalPeriode> getGrandTotalPeriodeBetween(final String typePeriode, final Date dateStart, final Date dateEnd) throws BasicException {
        List<GrandTotalPeriode> listTotaux = new PreparedSentence(s, this.requestGTP + " where type_PERIODE= ? "
                + "AND timestampGDH >= ? And timestampGDH <= ? order by CAST (id AS INTEGER) ", SerializerWriteParams.INSTANCE, GrandTotalPeriode.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, typePeriode);
                setTimestamp(2, dateStart);
                setTimestamp(3, dateEnd);
            }
        });
        return listTotaux;
    }

    /** The closed period with that id ("yyyyMMdd", "yyyyMM" or "yyyy"), or null. */
    public GrandTotalPeriode getGrandTotalPeriodeById(final String id) throws BasicException {
        return (GrandTotalPeriode) new PreparedSentence(s, this.requestGTP + " WHERE id = ?", SerializerWriteString.INSTANCE,
                GrandTotalPeriode.getSerializerRead()).find(id);
    }

    /**
     * Same type filter, inclusive date range and numeric id ordering as
     * getGrandTotalPeriodeBetween, read from ARCHIV_PERIODE with its own column list, including
     * chemin.
     */
    public List<ArchivPeriode> getArchivPeriodeBetween(final String typePeriode, final Date dateStart, final Date dateEnd) throws BasicException {
        List<ArchivPeriode> listTotaux = new PreparedSentence(s, "SELECT  id, grand_total, grand_total_Perpetual,TVA_5_5, TVA_10, TVA_20, signature,"
                + " type_PERIODE, timestampGDH, chemin, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, ROUND_AMOUNT, TVA_6, TVA_12, TVA_21, TVA_8_1, TVA_2_6"
                + " FROM ARCHIV_PERIODE where type_PERIODE= ? AND timestampGDH >= ? And timestampGDH <= ?  order by CAST (id AS INTEGER) ", SerializerWriteParams.INSTANCE, ArchivPeriode.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, typePeriode);
                setTimestamp(2, dateStart);
                setTimestamp(3, dateEnd);
            }
        });
        return listTotaux;
    }

    /**
     * Picks the ticket whose CREATED equals the table-wide minimum. The joins from requestTicket
     * still apply, so if that earliest ticket has no RECEIPTS row nothing is found.
     */
    public TicketInfo getFirstTicket() throws BasicException {
        TicketInfo ticket = (TicketInfo) new PreparedSentence(s, this.requestTicket + "WHERE CREATED = (SELECT MIN(CREATED) FROM TICKETS)", null, new SerializerReadClass(TicketInfo.class)).find();
        return ticket;
    }

    public Date getFirstDateLineTotalTax() throws BasicException {

        // On an empty TOTAL_TAX, MIN yields SQL NULL, so besides the null check on the row itself,
        // the returned element can also be null.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT MIN(TIMESTAMPGDH) FROM TOTAL_TAX ", null, new SerializerReadBasic(new Datas[]{Datas.TIMESTAMP})).find();
        if (recsales != null) {
            return (Date) recsales[0];
        }
        return null;
    }

    /**
     * Returns the DOCUMENT id for a ticket, or null when the sentence finds no row.
     */
    public Integer getDocumentIdByTicketId(final String ticketId) throws BasicException {

        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT ID FROM DOCUMENT WHERE TICKET = ? ", SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, ticketId);
            }
        });

        if (recsales != null) {

            return (Integer) recsales[0];
        }
        return null;
    }

    /**
     * Returns the matching TOTAL_TAX row or null, not a boolean. RATE_TAX is compared by exact
     * equality with the double, so a rate of 5.5 matches only a stored 5.5.
     */
    public TotalTax hasTotalTaxByRateId( final TicketInfo mTicketInfo, final Double rateValue) throws BasicException {
        String q = "SELECT ID, NUM_DOC, NUM_LINE, TOTAL_HT, CODE_TAX, RATE_TAX, TOTAL_TAX, TOTAL_TTC, TICKET, TIMESTAMPGDH FROM TOTAL_TAX "
                + "WHERE TICKET = ? AND RATE_TAX = ?";

        TotalTax m = (TotalTax) new PreparedSentence(s, q, SerializerWriteParams.INSTANCE, TotalTax.getSerializerRead()).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, mTicketInfo.getId());
                setDouble(2, rateValue);
            }
        });

        return m;
    }

    /**
     * Returns the TOTAL_ENCAISSEMENT row of the ticket, or null. REF_ORIGINE passes 0 as the
     * fallback argument to DAOConstants.SQLFunction.
     */
    public TotaleEncaissement hasTotalEncaissemntById( final TicketInfo mTicketInfo) throws BasicException {
        String q = "SELECT  E.id, E.num_doc, E.total_ht, E.total_ttc, E.ticket, E.total_tax, "
                + "" + DAOConstants.SQLFunction + "(E.REF_ORIGINE, 0) as REF_ORIGINE, E.TOTAL_DISCOUNT "
                + "FROM TOTAL_ENCAISSEMENT as E WHERE E.ticket = ?";

        TotaleEncaissement m = (TotaleEncaissement) new PreparedSentence(s, q, SerializerWriteParams.INSTANCE, TotaleEncaissement.getSerializerRead()).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, mTicketInfo.getId());
            }
        });

        return m;
    }

    /**
     * Finds the GRAND_TOTAL row whose ticket column equals the ticket's id.
     */
    public GrandTotalTicket getGrandTotalTicketById( final TicketInfo mTicketInfo) throws BasicException {
        return (GrandTotalTicket) new PreparedSentence(s, this.requestGrandToTalTicket + "FROM GRAND_TOTAL WHERE ticket = ?", SerializerWriteParams.INSTANCE, GrandTotalTicket.getSerializerRead()).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, mTicketInfo.getId());
            }
        });
    }

    /**
     * Sums absolute values, so rows of +10 and -4 give 14, whereas
     * getCumulPerpetualGrandTotalReelBefore gives 6 for the same rows. The date bound is
     * inclusive, and with no row on or before it SQL SUM is NULL.
     */
    public Double getCumulPerpetualGrandTotalBefore( final Date mDateTotal) throws BasicException {
        Object[] values = (Object[]) new PreparedSentence(s, "SELECT SUM(ABS(G.grand_total)) as cumul FROM GRAND_TOTAL G WHERE G.timestampGDH <= ? ", SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, mDateTotal);
            }
        });
        return (Double) values[0];
    }

    /**
     * Rewrites only these six columns of the row with that id; the other tax rates and the
     * signature keep their stored values.
     */
    public void updateGrandTotal( final GrandTotalTicket mGrandTotalTicket) throws BasicException {
        new PreparedSentence(s, "UPDATE GRAND_TOTAL SET grand_total = ?, grand_total_Perpetual =  ?, TVA_5_5 = ?, TVA_10 = ?, TVA_20 = ?, "
                + "grand_total_Perpetual_reel =  ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setDouble(1, mGrandTotalTicket.getCumul());
                setDouble(2, mGrandTotalTicket.getCumulPerpetual());
                setDouble(3, mGrandTotalTicket.getTva5());
                setDouble(4, mGrandTotalTicket.getTva10());
                setDouble(5, mGrandTotalTicket.getTva20());
                setDouble(6, mGrandTotalTicket.getCumulPerpetualReel());
                setString(7, mGrandTotalTicket.getId());
            }
        });
    }

    /**
     * Stores the kitchen order id on the ticket: parameter 1 is the kitchen id and parameter 2 is
     * the ticket id.
     */
    public void addInfoKitchenToOrder(final String id, final int id_order_kitchen) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS  SET ID_ORDER_KITCHEN = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_order_kitchen);
                setString(2, id);
            }
        });
    }

    /**
     * Signed sum of grand_total up to and including the date, so refunds reduce it; see
     * getCumulPerpetualGrandTotalBefore for a worked comparison.
     */
    public Double getCumulPerpetualGrandTotalReelBefore( final Date mDateTotal) throws BasicException {
        Object[] values = (Object[]) new PreparedSentence(s, "SELECT SUM(G.grand_total) as cumul FROM GRAND_TOTAL G WHERE G.timestampGDH <= ? ", SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, mDateTotal);
            }
        });
        return (Double) values[0];
    }

    /**
     * Writes the shared-order id and flag together, so a ticket never gets one without the other
     * from this call.
     */
    public void setSharedOrderInfos(final String id, final int id_shared_order, final boolean shared_order) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS  SET ID_SHARED_ORDER = ?, SHARED_ORDER = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_shared_order);
                setBoolean(2, shared_order);
                setString(3, id);
            }
        });
    }

    /**
     * Tickets paid within the inclusive DATE_PAID range, highest TICKETID first. Each one then
     * gets its table and payments through loadInfoOrder.
     */
    public final List<TicketInfo> loadPaidOrder(final Date dateStart, final Date dateEnd) throws BasicException {
        List<TicketInfo> tickets = new PreparedSentence(s, requestTicket + "WHERE T.DATE_PAID >= ? AND T.DATE_PAID <= ? ORDER BY T.TICKETID desc ", SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, dateStart);
                setTimestamp(2, dateEnd);
            }
        });

        for (TicketInfo ticket : tickets) {
            loadInfoOrder(ticket);
        }

        return tickets;
    }

    /**
     * Uses m_dlSales without a null check, so it relies on the no-argument constructor. An idTable
     * of -1, the SQL fallback, sets a null table without a lookup, while payments are always
     * fetched, so each ticket costs one or two extra queries.
     */
    private void loadInfoOrder(TicketInfo ticket) throws BasicException {
        if(ticket != null) {
            final int idTable = ticket.getIdTable();
            ticket.setTable(idTable == -1 ? null : m_dlSales.loadTable(idTable));
            ticket.setPayments(m_dlSales.findPaymetsByIdTicket(ticket.getId()));
        }
    }

    /**
     * Writes the kitchen line id onto a TICKETLINES row. Parameter 1 is the kitchen id and
     * parameter 2 is the local row id, because SET comes before WHERE.
     */
    public void addInfoKitchenToLine( final int id_line,  final int id_line_kitchen) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETLINES  SET ID_LINE_KITCHEN = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_line_kitchen);
                setInt(2, id_line);
            }
        });
    }

    /**
     * Same pattern as addInfoKitchenToLine for Option_ticket rows.
     */
    public void addInfoKitchenToSupplement( final int id_supplement, final int id_supplement_kitchen) throws BasicException {
        new PreparedSentence(s, "UPDATE Option_ticket  SET ID_SUPPLEMENT_KITCHEN = ? WHERE id = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_supplement_kitchen);
                setInt(2, id_supplement);
            }
        });
    }

    /**
     * Same pattern as addInfoKitchenToLine for ingredient_ticket rows.
     */
    public void addInfoKitchenToIngredient( final int id_ingredient, final int id_ingredient_kitchen) throws BasicException {
        new PreparedSentence(s, "UPDATE ingredient_ticket  SET ID_INGREDIENT_KITCHEN = ? WHERE id = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_ingredient_kitchen);
                setInt(2, id_ingredient);
            }
        });
    }

    /**
     * Same pattern as addInfoKitchenToLine for Product_ticket rows.
     */
    public void addInfoKitchenToItem( final int id_item, final int id_item_kitchen) throws BasicException {
        new PreparedSentence(s, "UPDATE Product_ticket  SET ID_ITEM_KITCHEN = ? WHERE id = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_item_kitchen);
                setInt(2, id_item);
            }
        });
    }

    /**
     * Returns the periods still at ADD_TO_Z_GLOBAL = 0, in numeric id order, each filled with its
     * GTP_TAXES rows, which costs one extra query per period. addToZGlobal sets the flag to 1, so
     * a period handled and then flagged is left out of the next call.
     */
    public List<GrandTotalPeriode> getGrandTotauxPeriod() throws BasicException {
        List<GrandTotalPeriode> listTotaux = new PreparedSentence(s, this.requestGTP + " where ADD_TO_Z_GLOBAL = 0 order by CAST (id AS INTEGER) ", null, GrandTotalPeriode.getSerializerRead()).list();
        for (GrandTotalPeriode grandTotalPeriode : listTotaux) {
            grandTotalPeriode.setGtpTaxes(this.getGTPTaxes(grandTotalPeriode.getId()));
        }
        return listTotaux;
    }

    /**
     * Sets ADD_TO_Z_GLOBAL to 1 for the given period id, which removes it from
     * getGrandTotauxPeriod's results.
     */
    public void addToZGlobal(final GrandTotalPeriode grandTotalPeriod) throws BasicException {
        new PreparedSentence(s, "UPDATE GRAND_TOTAL_PERIODE  SET ADD_TO_Z_GLOBAL = 1 WHERE id = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, grandTotalPeriod.getId());
            }
        });
    }

    /**
     * Periods of the given type with ISSYNCHRONIZED = 1, newest timestamp first. A null list is
     * replaced by an empty one, so callers can iterate without checking.
     */
    public List<GrandTotalPeriode> loadGTPToUpdateTaxes( final String type) throws BasicException {
        List<GrandTotalPeriode> listTotaux = new PreparedSentence(s, this.requestGTP + " WHERE type_PERIODE = ? and ISSYNCHRONIZED = 1  order by timestampGDH DESC", SerializerWriteParams.INSTANCE, GrandTotalPeriode.getSerializerRead()).list(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, type);
            }
        });
        if (listTotaux == null) {
            listTotaux = new ArrayList<GrandTotalPeriode>();
        }
        return listTotaux;

    }

    public List<GroupedTax> getGTPTaxes( final String idPeriod) throws BasicException {
        // The period id is passed straight to list as the single string parameter; the result
        // holds one GroupedTax per GTP_TAXES row of that period.
        List<GroupedTax> gtpTaxes = new PreparedSentence(s, "SELECT ID, ID_PERIOD, CODE_TAX, NAME, RATE_TAX, TOTAL_HT, TOTAL_TAX, TOTAL_TTC, TAXE_GLOBAL FROM GTP_TAXES where ID_PERIOD = ? ", SerializerWriteString.INSTANCE, GroupedTax.getSerializerRead()).list(idPeriod);
        return gtpTaxes;

    }
}
