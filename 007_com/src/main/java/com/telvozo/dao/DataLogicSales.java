/*
 * Reads and writes the register's sale data on one Session: catalogue lookups, tickets with their
 * lines, options, ingredients, menu items and payments, and the fiscal chain written when a ticket
 * is paid. saveTicket and saveTicketAttente set the ticket's status. They then hand it to persist,
 * which numbers it from TICKETS_NUMBER, inserts or rewrites its rows and, for a paid sale, calls
 * addFiscalRecords, all between s.begin and s.commit. Grand totals, duplicates, payment receipts,
 * invoices and closed periods are each signed through DataLogicSalesHelper from the previous
 * record of their own chain. Period queries take their bounds from periodOf, which gives a
 * half-open day, month or year.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.ProdustIngredientRelation;
import com.telvozo.beans.ProductSupplementsRelation;
import com.telvozo.beans.CarteMenu;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemIngredientInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxLineTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.Datas;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.impl.CustomerInfoDao;
import fr.brivevio.dorreria.services.CaisseService;
import fr.brivevio.dorreria.services.ImageProductService;
import fr.brivevio.dorreria.services.MultiLanguageProductService;
import fr.brivevio.dorreria.services.NutritionalService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.JustificatifPayment;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.Duplicata;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.CarteInfo;
import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.norm.beans.ArchivPeriode;
import com.telvozo.pos.ticket.TotaleEncaissement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Data access of the sale: the catalogue that the register shows (products, categories, taxes,
 * printers, zones), the tickets with their lines and payments, the fiscal records written with
 * each paid ticket (header, grand total, tax and takings totals) and the figures of the Z report.
 * Every statement runs on the Session given to init; new statements take their values as
 * parameters.
 */
public class DataLogicSales extends BeanFactoryDataSingle {

    /**
     * The session that every PreparedSentence and StaticSentence of this class runs on. init sets
     * it, so nothing here works before init. persist, updateTicket and paidTicketAttente open and
     * commit or roll back their transactions on it. The other writes simply run in whatever
     * transaction state the session is in when they are called.
     */
    protected Session s;
    protected PreparedStatement pstmt;
    /** Id of the last product inserted by the catalogue imports. */
    protected int id_Product;

    /**
     * Set by setDlItems. When it is still null, m_dlItems() creates one on the same session the
     * first time it is needed. loadTable reads the field directly, so it returns null until the
     * field is set.
     */
    protected DataLogicItems m_dlItems;
    protected DataLogicStats m_dlStats;

    /**
     * These three stay null when init cannot obtain them: init logs the failure and carries on, so
     * any user of these fields must allow for null.
     */
    protected ImageProductService imageProductService;
    protected MultiLanguageProductService multiLanguageProductService;
    protected NutritionalService mNutritionalService;

    /** The PRODUCTS columns in the order of ProductInfoExt.getSerializerRead, alias P, ending with a space. */
    public String requestProducts;
    /** Products of a carte (CARTE_ITEM C joined to PRODUCTS P), same columns as requestProducts. */
    public String requestProductPlat;
    /** The CATEGORIES columns in the order of CategoryInfo.getSerializerRead, alias C. */
    public String requestCategory;
    /** The SUPPLEMENT (option group) columns in the order of SupplementInfo.getSerializerRead, alias G. */
    public String requestSupplement;
    /** The SUPPLEMENT_ITEM columns in the order of SupplementItemInfo.getSerializerRead, alias S. */
    public String requestSuppItem;
    /** The CARTE columns in the order of CarteInfo.getSerializerRead. */
    public String requestCarte;

    /** The order query of TicketInfo.readValues, without WHERE. */
    protected String requestTicket;
    /** The line query of TicketLineInfo.readValues, without WHERE. */
    protected String requestLines;

    /**
     * Written by saveTicket and paidTicketAttente as the status of a paid ticket, and by addEntete
     * as TICKET_STATUS for any paid ticket. The SOLD filter counts a paid ticket unless its status
     * is 'cancel' or 'Refund'.
     */
    private static final String TICKET_STATUS_PAID = "paid";
    /**
     * Names of the two counter rows of TICKETS_NUMBER that nextNumber advances. resetNumber resets
     * only the order counter, so ticket numbers keep growing across closings while order numbers
     * start again from 1.
     */
    private static final String NUMBER_ORDER = "order";
    private static final String NUMBER_TICKET = "ticket";

    /**
     * Builds the SELECT prefixes once per instance; each method appends its own WHERE and ORDER
     * BY. The column order of each prefix is the order its serializer reads by position. A column
     * added to a prefix must therefore go at the same place in that serializer, or every later
     * column is read into the wrong field.
     */
    public DataLogicSales() {
        requestProducts = "SELECT P.ID, P.CODE, P.NAME, P.PRICEBUY, P.PRICESELL, P.CATEGORY, P.TAXCAT, P.PATH, P.ORDER_ITEM, P.PRICE_TYPE, "
                + "P.SP, P.EMP, P.LV, P.PRICE_SP, P.PRICE_EMP, P.PRICE_LV, P.PRICE_JUNIOR, P.PRICE_SENIOR, P.PRICE_MEGA, "
                + "P.PRICE_SP_JUNIOR, P.PRICE_SP_SENIOR, P.PRICE_SP_MEGA, P.PRICE_EMP_JUNIOR, P.PRICE_EMP_SENIOR, P.PRICE_EMP_MEGA, "
                + "P.PRICE_LV_JUNIOR, P.PRICE_LV_SENIOR, P.PRICE_LV_MEGA, P.MENU, P.ATTRIBUTES, P.PREPARED, P.PRINTER, P.MANY_SIZE, "
                + "P.DIFFERENT_PRICE, P.COLOR, P.TAXEMP, P.TAXLV, P.HASLABEL, P.PRINTERLABEL, P.BAR, P.TERASSE, P.HAPPY_HOUR, "
                + "P.PRICE_BAR, P.PRICE_TERASSE, P.PRICE_HAPPY_HOUR, P.PRICE_BAR_JUNIOR, P.PRICE_BAR_SENIOR, P.PRICE_BAR_MEGA, "
                + "P.PRICE_TERASSE_JUNIOR, P.PRICE_TERASSE_SENIOR, P.PRICE_TERASSE_MEGA, P.PRICE_HAPPY_JUNIOR, P.PRICE_HAPPY_SENIOR, "
                + "P.PRICE_HAPPY_MEGA, P.OPTION_FREE, P.SPECIAL_OPTION, P.NUMBER_LINE, P.NUMBER_COLUMN, P.MAX_LINE, P.ADDITIONAL_SALE, "
                + "P.MOMENT_PRODUCT, P.QUANTITY, P.REF_WEB, P.REMOVED, P.HIDDEN, P.UNIT, P.WEIGHT, P.EXTRA_UNIT, P.DISPLAY_KITCHEN, "
                + "P.APPLY_DISCOUNT, P.PRINTER_KITCHEN, P.HIDDEN_BORNE, P.SOLD_OUT, P.FREE_PRICE, P.ALIAS_KITCHEN, P.SEND_COLOR, "
                + "P.HAS_DISPLAY_TIME, P.FIRST_PERIOD, P.END_PERIOD, P.DESCRIPTION, P.REMOVED_BY_ADMIN, P.STORABLE, P.MIN_STORE, "
                + "P.ADDITIONAL_SALE_AT_SPOT, P.ADDITIONAL_SALE_TAKE_AWAY, P.PRICE_UBER, P.PRICE_DELIVERO, P.PRICE_UBER_JUNIOR, "
                + "P.PRICE_UBER_SENIOR, P.PRICE_UBER_MEGA, P.PRICE_DELIVERO_JUNIOR, P.PRICE_DELIVERO_SENIOR, P.PRICE_DELIVERO_MEGA, "
                + "P.LATER, P.PRINT_INGREDIENTS, P.OPTIONS_FREE_GROUPED, P.PRICE_PLATFORM, P.PRICE_PLATFORM_JUNIOR, "
                + "P.PRICE_PLATFORM_SENIOR, P.PRICE_PLATFORM_MEGA, P.AVAILABLE_CAISSE, P.SIZE_JUNIOR_ENABLED, P.SIZE_SENIOR_ENABLED, "
                + "P.SIZE_MEGA_ENABLED, P.LABELED, P.BEST_SALE, P.PROMO_BASKET, P.DISPLAY_IMAGE_IN_KITCHEN, P.DAILY_STOCK, "
                + "P.HAS_BAR_CODE, P.TOP_PRODUCT, P.HIDDEN_PLATFORM, P.DESCRIPTION_UBEREAT, P.HIDE_NAME_IN_BORNE, "
                + "P.HIDE_PRICE_IN_BORNE, P.HAS_TIMETABLE, P.UNAVAILABLE_ONLINE, P.HIDDEN_ONLINE, P.PRODUCT_UBEREAT, P.MIXED_PRODUCT, "
                + "P.PRICE_DRIVE, P.PRICE_DRIVE_JUNIOR, P.PRICE_DRIVE_SENIOR, P.PRICE_DRIVE_MEGA, P.PRODUCT_LOYALTY, P.PRICE_POINT, "
                + "P.HIDDEN_ONLINE_TEMPORARY, P.HIDDEN_UBEREAT_TEMPORARY, P.HIDDEN_BORNE_TEMPORARY, P.SOLD_OUT_TEMPORARY, "
                + "P.ENABLE_IN_OPENING, P.PRICE_OPENING, P.HIDDEN_CAISSE, P.PATH2, P.VALID_CAISSE, P.ID_GLOBAL, P.MARQUE, "
                + "P.PATH_PRODUCT_MOMENT, P.TYPE_IMAGE_PRODUCT_MOMENT, P.DATESTARTDISPLAY, P.DATEENDDISPLAY, P.IDZONE, "
                + "P.TVA_GLOBAL_NO_APPLICABLE FROM PRODUCTS P ";
        // The join is appended after FROM PRODUCTS P, so the product columns stay first and
        // ProductInfoExt.getSerializerRead reads these rows exactly as it reads plain product
        // rows. The callers filter and sort on C, the carte link row (C.ID_CARTE, C.ORDER_ITEM).
        requestProductPlat = requestProducts + "JOIN CARTE_ITEM C ON C.ID_ITEM = P.ID ";
        requestCategory = "SELECT C.ID, C.NAME, C.PATH, C.TEXTTIP, C.CATSHOWNAME, C.COLOR, C.ORDER_CATEGORY, C.REF_WEB, C.REMOVED, "
                + "C.HIDDEN, C.TAXEMP, C.TAXLV, C.TAXSP, C.APPLY_DISCOUNT, C.HIDDEN_BORNE, C.HIDDEN_CAISSE, C.PARENTID, "
                + "C.MOMENT_CATEGORY, C.REMOVED_BY_ADMIN, C.RAW_MATERIAL, C.PRINTER_ID, C.PRINTER_LABEL_ID, C.SOLD_OUT, "
                + "C.PRODUCTS_FIRST, C.NEXT_AVAILABLE, C.HAS_DISPLAY_TIME, C.FIRST_PERIOD, C.END_PERIOD, C.AVAILABLE_CAISSE, "
                + "C.HIDDEN_UBEREAT, C.HIDE_NAME_IN_BORNE, C.HIDDEN_ONLINE, C.CATEGORY_UBEREAT, C.OFFSET_PRINT_KITCHEN, "
                + "C.PATH_CATEGORY_MOMENT, C.TYPE_IMAGE_CATEGORY_MOMENT, C.ID_GLOBAL, C.HAS_TIMETABLE, C.DATESTARTDISPLAY, "
                + "C.DATEENDDISPLAY, C.IMAGEURL FROM CATEGORIES C ";
        requestSupplement = "SELECT S.ID, S.NAME, S.HAS_OPTIONS, S.MIN_OPTIONS, S.MAX_OPTIONS, S.IS_INGREDIENT, S.ISBOLD, S.COLOR, "
                + "S.NUMBER_CLICK, S.PATH, S.ORDER_NAME, S.MULTIPLE_CATEGORY, S.REMOVED, S.ORDER_SUPPLEMENT, S.DISPLAY_FREE, "
                + "S.PREPARED, S.PRINTER, S.SHIFT_OPTION, S.SUPPLEMENT_UBEREAT FROM SUPPLEMENT S ";
        requestSuppItem = "SELECT S.ID, S.NAME, S.PRICE, S.PRICE2, S.PRICE3, S.PRICE_JUNIOR, S.PRICE_SENIOR, S.PRICE_MEGA, "
                + "S.ID_SUPPLEMENT, S.MANY_SIZE, S.PATH, S.PRICE_SIZE1, S.PRICE_SIZE2, S.PRICE_SIZE3, S.REF_WEB, S.REMOVED, "
                + "S.ORDER_ITEM, S.HIDDEN_BORNE, S.COLOR, S.ALIAS_KITCHEN, S.SEND_COLOR, S.FLAME_ENABLED, S.NUMBER_FLAME, "
                + "S.REMOVED_BY_ADMIN, S.MANY_TYPE, S.HIDDEN, S.HIDDEN_UBEREAT, S.HIDDEN_ONLINE, S.PRICE_SIZE4, S.PRICE_SIZE5, "
                + "S.PRICE_SIZE6, S.PRICE_SIZE7, S.SUPPLEMENT_ITEM_UBEREAT, S.ID_PRODUCT, S.SOLD_OUT, S.HIDDEN_IN_KITCHEN, "
                + "S.ID_GLOBAL, S.COOKABLE, S.TAXID, S.PRICE_ALREADY_INCLUDED, S.DATESTARTDISPLAY, S.DATEENDDISPLAY, "
                + "S.IMAGEURL FROM SUPPLEMENT_ITEM S ";
        requestCarte = "SELECT ID, NAME, SIZECARTE, REMOVED, REF_WEB, REMOVED_BY_ADMIN, ID_GLOBAL FROM CARTE ";
        // Tickets are read through an inner join on RECEIPTS, so a ticket row without a receipt
        // row is never returned; persist therefore writes the receipt before the ticket. Nullable
        // keys pass through DAOConstants.SQLFunction with a default: -1 for customer, address,
        // table and kitchen number, 0 for invoice and cancelled-ticket id. loadDetails compares
        // against these defaults. The outer joins keep a ticket whose user or delivery person row
        // is missing, with null names.
        requestTicket = "SELECT T.ID, T.TICKETTYPE, T.TICKETID, T.TYPE, T.MODEPAYMENT, T.TEMPSLV, R.DATENEW, R.MONEY, "
                + "R.ATTRIBUTES, P.ID, P.NAME, " + DAOConstants.SQLFunction + "(T.CUSTOMER, -1), T.STATUS, T.TOTAL, "
                + DAOConstants.SQLFunction + "(T.ADDRESS, -1), T.NUMERO_ORDER, " + DAOConstants.SQLFunction + "(T.IDTABLE, -1), "
                + "T.DISCOUNT, T.TYPEDISCOUNT, T.BIPPER, T.TRANSFERRED, T.REASON_CANCEL, " + DAOConstants.SQLFunction + "(T.INVOICE, 0), "
                + "PL.ID, PL.NAME, " + DAOConstants.SQLFunction + "(T.CANCELED_TICKET_ID_INT, 0), T.ACCEPTED, T.PAID, T.LAST_UPDATE, "
                + "T.COUVERTS, T.SOURCE_ORDER, T.NAME_CUSTOMER, T.DATE_PAID, T.CLOSED, T.CANCELED_TICKET_ID, "
                + DAOConstants.SQLFunction + "(T.NUM_ORDER_KITCHEN, -1), CU.ID, T.ORDERED_FROM, T.ID_ORDER_KITCHEN, T.SENT_FROM, "
                + "T.NUMERO_ONLINE_ORDER, T.PRINT_AFTER_UPDATE, T.NUM_TABLE, T.NUM_PLATFORM_ORDER, T.LABEL_DISCOUNT, "
                + "T.ID_SHARED_ORDER, T.DELIVERED_AT, T.LICENCE_ID_MACHINE, T.CUSTOMER_LOYALTY_VERIFIED, T.EASEL_NUMBER, "
                + "T.PLATFORM_ORDER, T.SHARED_ORDER, T.ORDER_ID_BASE, T.KEENIO_BASE_ORDER, T.TAKE_AWAY_PHONE, T.TPS, T.TVQ, "
                + "T.SESSION_ID, T.TAG_ERC_STAN, T.EFT_STAN, T.LAST_DIGIT, T.ECRDATETIME, T.HOLDER "
                + "FROM RECEIPTS R JOIN TICKETS T ON R.ID = T.ID LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                + "LEFT OUTER JOIN PEOPLE PL ON T.LIVREUR = PL.ID LEFT JOIN COUNTER_USER CU ON P.ID = CU.ID_USER ";
        // Lines are outer-joined to TAXES, so a line with no tax id, or with an id no longer in
        // TAXES, is still read, with a null tax name and rate 0.
        requestLines = "SELECT L.ID, L.TICKET, L.PRODUCT, L.UNITS, L.PRICE, L.MENU, L.HTAMOUNT, L.TAXAMOUNT, L.NEXTELEMENT, "
                + "L.NOTE, L.DISCOUNT, L.SIZEPRODUCT, L.NAME_SIZEPRODUCT, L.LABELDISCOUNT, L.TAXID, TX.NAME, "
                + DAOConstants.SQLFunction + "(TX.RATE, 0), L.NAMEPRODUCT, L.PAID, L.UNITS_PAID, L.PLACE_SERVED, L.TIME_SERVED, "
                + "L.NUMERO_LINE, L.LABEL, L.PRINTER_KITCHEN, L.PROMO_BASKET, L.TYPE_DISCOUNT, L.PROMO_PRODUCT, L.IMAGE_PATH, "
                + "L.ID_LINE_KITCHEN, L.POINTS_LOYALTY, L.ALIAS_NAME_PRODUCT, L.ALIAS_SIZE, L.PRODUCT_PROMOTION_APPLIED, "
                + "L.TVA_GLOBAL_NO_APPLICABLE, L.ID_ZONE FROM TICKETLINES L LEFT OUTER JOIN TAXES TX ON L.TAXID = TX.ID ";
    }

    /**
     * Keeps the session. The catalogue services (images, translations, nutrition values of the
     * products) run on Hibernate; when it cannot start, the sale goes on without them.
     */
    @Override
    public void init(Session s) {
        // The session is stored before the services are fetched, so it is in place even when the
        // catalogue services fail below.
        this.s = s;
        try {
            imageProductService = ImageProductService.getInstance();
            multiLanguageProductService = MultiLanguageProductService.getInstance();
            mNutritionalService = NutritionalService.getInstance();
        } catch (RuntimeException | LinkageError ex) {
            LogToFile.log("warning", ex.getMessage(), new Exception(ex));
        }
    }

    public Session getCurrentSession() {
        return s;
    }

    public void setDlItems(DataLogicItems dlItems) {
        this.m_dlItems = dlItems;
    }

    public void setDlStats(DataLogicStats dlStats) {
        this.m_dlStats = dlStats;
    }

    // ------------------------------------------------------------------ taxes

    private static final String REQUEST_TAX = "SELECT ID, NAME, RATE, ENABLED FROM TAXES ";

    public TaxInfo getTaxById(String id) throws BasicException {
        // find gives null when no tax has that id; the id is compared as text.
        return (TaxInfo) new PreparedSentence(s, REQUEST_TAX + "WHERE ID = ?", SerializerWriteString.INSTANCE, TaxInfo.getSerializerRead()).find(id);
    }

    /** The first enabled tax of the given rate (a fraction, e.g. 0.1). */
    public TaxInfo getTaxByRate(final double rate) throws BasicException {
        // The rate is compared for exact equality on a double, so it must match the stored value
        // exactly. ENABLED DESC puts enabled taxes before disabled ones, and ID then picks the
        // lowest. When only disabled taxes have that rate, one of them is returned; when none has
        // it, null.
        return (TaxInfo) new PreparedSentence(s, REQUEST_TAX + "WHERE RATE = ? ORDER BY ENABLED DESC, ID", SerializerWriteParams.INSTANCE, TaxInfo.getSerializerRead()).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setDouble(1, rate);
            }
        });
    }

    public List<TaxInfo> getAllTax() throws BasicException {
        // Reads every tax, enabled or not, at once in id order. getTaxList instead returns its
        // sentence unexecuted, so its caller decides when to list it.
        return new PreparedSentence(s, REQUEST_TAX + "ORDER BY ID", null, TaxInfo.getSerializerRead()).list();
    }

    /** The enabled taxes, for the tax lists of the screens. */
    public SentenceList getTaxList() {
        // Returned without being run; each list call on it reads TAXES again, so a screen that
        // relists it sees taxes enabled since.
        return new PreparedSentence(s, REQUEST_TAX + "WHERE ENABLED = 1 ORDER BY ID", null, TaxInfo.getSerializerRead());
    }

    // ------------------------------------------------------------------ catalogue

    private static final String FILTER_PRODUCT = "P.REMOVED_BY_ADMIN = 0 AND P.REMOVED = 0 AND P.HIDDEN = 0 ";

    public ProductInfoExt getProductInfoById(int id) throws BasicException {
        // Same as the two-argument form with the filter on, so a removed, admin-removed or hidden
        // product gives null instead of the product.
        return getProductInfoById(id, false);
    }

    /**
     * The product with its zone; without_filter also finds removed or hidden products (a product
     * still on an old ticket).
     */
    public ProductInfoExt getProductInfoById(int id, boolean without_filter) throws BasicException {
        // With the filter the WHERE reads "P.REMOVED_BY_ADMIN = 0 AND P.REMOVED = 0 AND P.HIDDEN =
        // 0 AND P.ID = ?". Without it only the id is tested, so a product still referenced by an
        // old ticket can be shown. Sold-out products are not filtered either way.
        String filter = without_filter ? "" : FILTER_PRODUCT + "AND ";
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProducts + "WHERE " + filter + "P.ID = ?",
                SerializerWriteInteger.INSTANCE, ProductInfoExt.getSerializerRead()).find(id);
        // The zone is looked up only for a found product whose zone id is neither null nor 0, so 0
        // counts as no zone. Each such product costs one more query through getZoneInfoById, and
        // an unknown zone id sets a null zone.
        if (product != null && product.getZoneId() != null && product.getZoneId() != 0) {
            product.setZoneInfo(getZoneInfoById(product.getZoneId()));
        }
        return product;
    }

    /**
     * The product; with_zone also loads its zone (the printers of its preparation), which the
     * sale needs and the statistics do not.
     */
    public ProductInfoExt getProductInfoById(int id, boolean without_filter, boolean with_zone) throws BasicException {
        // With the zone it simply delegates to the two-argument form. The query below is the same
        // one without the extra zone lookup, so the returned product's zone field is left unset.
        if (with_zone) {
            return getProductInfoById(id, without_filter);
        }
        String filter = without_filter ? "" : FILTER_PRODUCT + "AND ";
        return (ProductInfoExt) new PreparedSentence(s, requestProducts + "WHERE " + filter + "P.ID = ?",
                SerializerWriteInteger.INSTANCE, ProductInfoExt.getSerializerRead()).find(id);
    }

    /** The taxes of a ticket, one line per rate (TOTAL_TAX): its amounts with and without tax. */
    public List<TaxLineTicket> getTaxByTicket(String id_ticket) throws BasicException {
        // Summing and grouping by RATE_TAX merges the rows of one rate even when they come from
        // different tax codes. The three sums are returned as stored, without rounding, smallest
        // rate first.
        return new PreparedSentence(s, "SELECT SUM(TOTAL_TTC), SUM(TOTAL_TAX), SUM(TOTAL_HT), RATE_TAX FROM TOTAL_TAX "
                + "WHERE TICKET = ? GROUP BY RATE_TAX ORDER BY RATE_TAX", SerializerWriteString.INSTANCE,
                TaxLineTicket.getSerializerReadTikcet()).list(id_ticket);
    }

    /** The oldest closing of the period type that was not yet sent to the statistics, or null. */
    public GrandTotalPeriode getFirstNotUpdatedGrandTotalPeriode(String type_periode) throws BasicException {
        // Goes through m_dlItems(), so a DataLogicItems is created on first use. The first period
        // in the order loadGrandTotalPeriod returns that is not yet synchronized is returned, so
        // that order decides which one counts as the oldest.
        for (GrandTotalPeriode gtp : m_dlItems().loadGrandTotalPeriod(type_periode)) {
            if (!gtp.isIsSynchronized()) {
                return gtp;
            }
        }
        return null;
    }

    /**
     * The sub-products that a product is made of (SUB_PRODUCTS), in their order, with how many
     * of each; with_removed keeps the removed ones.
     */
    public List<ProductInfoExt> getSubProducts(int id_product, boolean with_removed) throws BasicException {
        // Without with_removed, sub-products that are removed or removed by the admin are dropped;
        // hidden and sold-out ones stay, unlike with FILTER_PRODUCT. S.NUMBER_EXEMPLARY carries
        // how many of that sub-product the product holds. S.ORDER_SUB_PRODUCT sets the order and
        // the name breaks ties.
        String filter = with_removed ? "" : "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ";
        return new PreparedSentence(s, "SELECT P.ID, P.NAME, P.CATEGORY, P.PATH, P.ORDER_ITEM, P.PREPARED, P.PRINTER, P.HASLABEL, "
                + "P.PRINTERLABEL, P.REF_WEB, P.DISPLAY_KITCHEN, P.PRINTER_KITCHEN, P.ALIAS_KITCHEN, P.SEND_COLOR, P.PRINT_INGREDIENTS, "
                + "P.DAILY_STOCK, S.NUMBER_EXEMPLARY, P.ID_GLOBAL FROM SUB_PRODUCTS S JOIN PRODUCTS P ON S.ID_SUB_PRODUCT = P.ID "
                + "WHERE S.ID_PRODUCT = ? " + filter + "ORDER BY S.ORDER_SUB_PRODUCT, P.NAME", SerializerWriteInteger.INSTANCE,
                ProductInfoExt.getSerializerReadofSubProduct()).list(id_product);
    }

    /** The products on sale, in category then product order. */
    public List<ProductInfoExt> getProducts() throws BasicException {
        // Sorted by category, then ORDER_ITEM, with the name as the last tie-break, so products
        // that share a position keep a stable order.
        return new PreparedSentence(s, requestProducts + "WHERE " + FILTER_PRODUCT + "ORDER BY P.CATEGORY, P.ORDER_ITEM, P.NAME",
                null, ProductInfoExt.getSerializerRead()).list();
    }

    /** The products of a carte, in their order in the carte, with the carte's price. */
    public List<ProductInfoExt> getProductsByPlat(int id_carte) throws BasicException {
        // Keeps only the available products: FILTER_PRODUCT plus not sold out.
        return getProductsByPlat(id_carte, true);
    }

    public List<ProductInfoExt> getProductsByPlat(int id_carte, boolean only_available) throws BasicException {
        // With only_available the filter is FILTER_PRODUCT plus P.SOLD_OUT = 0. Without it every
        // linked product comes back, removed or hidden ones included. The carte's own ORDER_ITEM
        // (C.ORDER_ITEM) sets the order, not the product's, so one product can sit at different
        // places in different cartes.
        String filter = only_available ? "AND " + FILTER_PRODUCT + "AND P.SOLD_OUT = 0 " : "";
        return new PreparedSentence(s, requestProductPlat + "WHERE C.ID_CARTE = ? " + filter + "ORDER BY C.ORDER_ITEM, P.NAME",
                SerializerWriteInteger.INSTANCE, ProductInfoExt.getSerializerRead()).list(id_carte);
    }

    /**
     * The categories shown on the register, in their order; with top_only, only those without a
     * parent.
     */
    public List<CategoryInfo> getCategoriesCaisse(boolean top_only) throws BasicException {
        // A category is top-level when PARENTID is null, -1 or 0, so all three ways of storing no
        // parent are accepted.
        String parent = top_only ? "AND (C.PARENTID IS NULL OR C.PARENTID = -1 OR C.PARENTID = 0) " : "";
        // Categories that are removed, removed by the admin or hidden on the register are left
        // out. HIDDEN alone does not exclude a category here, and neither does being sold out.
        return new PreparedSentence(s, requestCategory + "WHERE C.REMOVED = 0 AND C.REMOVED_BY_ADMIN = 0 AND C.HIDDEN_CAISSE = 0 "
                + parent + "ORDER BY C.ORDER_CATEGORY, C.NAME", null, CategoryInfo.getSerializerRead()).list();
    }

    public CategoryInfo getCategoryInfo(String id) throws BasicException {
        // The id arrives as text and is parsed with Integer.valueOf before the query, so a
        // non-numeric id throws NumberFormatException and no query runs. An unknown numeric id
        // gives null.
        return (CategoryInfo) new PreparedSentence(s, requestCategory + "WHERE C.ID = ?", SerializerWriteInteger.INSTANCE,
                CategoryInfo.getSerializerRead()).find(Integer.valueOf(id));
    }

    /**
     * The ingredients of a product (ITEM_INGREDIENTS), in their order; active_only leaves out
     * removed ones, available_only leaves out those sold out.
     */
    public List<SupplementItemInfo> getIngredientsByProducts(int id_product, boolean active_only, boolean available_only) throws BasicException {
        // The two filters add up independently. With both set, an ingredient must be neither
        // removed, nor removed by the admin, nor sold out. With neither set, every ingredient
        // linked to the product is returned.
        String filter = (active_only ? "AND S.REMOVED = 0 AND S.REMOVED_BY_ADMIN = 0 " : "") + (available_only ? "AND S.SOLD_OUT = 0 " : "");
        return new PreparedSentence(s, requestSuppItem + "JOIN ITEM_INGREDIENTS I ON I.ID_SUPPLEMENT_ITEM = S.ID WHERE I.ID_ITEM = ? "
                + filter + "ORDER BY S.ORDER_ITEM, S.NAME", SerializerWriteInteger.INSTANCE, SupplementItemInfo.getSerializerRead()).list(id_product);
    }

    /** An option (item of an option group) by its id, or null. */
    public SupplementItemInfo getSuppelementById(int id) throws BasicException {
        // No REMOVED or SOLD_OUT filter, so an option taken off the catalogue is still found,
        // which old tickets need to show their options.
        return (SupplementItemInfo) new PreparedSentence(s, requestSuppItem + "WHERE S.ID = ?", SerializerWriteInteger.INSTANCE,
                SupplementItemInfo.getSerializerRead()).find(id);
    }

    /** The ingredients of a product as ITEM_INGREDIENTS links them (ingredient, product, quantity, ingredient's back-office id). */
    public List<ItemIngredientInfo> getItemsIngredients(int id_product) throws BasicException {
        // The outer join keeps a link whose ingredient row no longer exists; its ID_GLOBAL then
        // reads as null while the link's own ids and quantity are kept.
        return new PreparedSentence(s, "SELECT I.ID_SUPPLEMENT_ITEM, I.ID_ITEM, I.QUANTITY, S.ID_GLOBAL FROM ITEM_INGREDIENTS I "
                + "LEFT OUTER JOIN SUPPLEMENT_ITEM S ON S.ID = I.ID_SUPPLEMENT_ITEM WHERE I.ID_ITEM = ? ORDER BY I.ID_SUPPLEMENT_ITEM",
                SerializerWriteInteger.INSTANCE, ItemIngredientInfo.getSerializerReadDetailed()).list(id_product);
    }

    public ZoneInfo getZoneInfoById(int id) throws BasicException {
        // find gives null for an unknown id.
        return (ZoneInfo) new PreparedSentence(s, "SELECT ID, NAME, POSITION, COLOR, REF_ID FROM ZONES WHERE ID = ?",
                SerializerWriteInteger.INSTANCE, ZoneInfo.getSerializerRead()).find(id);
    }

    /** The zone that has the given back-office id. */
    public ZoneInfo getZoneInfoByref_id(Integer ref_id) throws BasicException {
        return (ZoneInfo) new PreparedSentence(s, "SELECT ID, NAME, POSITION, COLOR, REF_ID FROM ZONES WHERE REF_ID = ?",
                SerializerWriteInteger.INSTANCE, ZoneInfo.getSerializerRead()).find(ref_id);
    }

    /** Inserts the zone, or updates it when it has an id. */
    public void upsertZone(final ZoneInfo zone) throws BasicException {
        // An id above 0 means the zone is already stored and its row is updated. 0 or a negative
        // id inserts a new row, and the new id is not read back into the bean.
        if (zone.getId() > 0) {
            new PreparedSentence(s, "UPDATE ZONES SET NAME = ?, POSITION = ?, COLOR = ?, REF_ID = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                    .exec(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setString(1, zone.getName());
                            setInt(2, zone.getPosition());
                            setString(3, zone.getColorHex());
                            setInt(4, zone.getRef_id());
                            setInt(5, zone.getId());
                        }
                    });
        } else {
            // ID is left to the database and not returned. A caller that needs the new row can
            // read it again through its back-office id with getZoneInfoByref_id.
            new PreparedSentence(s, "INSERT INTO ZONES (NAME, POSITION, COLOR, REF_ID) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                    .exec(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setString(1, zone.getName());
                            setInt(2, zone.getPosition());
                            setString(3, zone.getColorHex());
                            setInt(4, zone.getRef_id());
                        }
                    });
        }
    }

    // ------------------------------------------------------------------ printers

    private static final String REQUEST_PRINTER = "SELECT ID, NAME, TYPE, NAME_PRINTER, IP, WITH_TICKET, NUMBER_TICKET, TYPEPRINTER, "
            + "PORT, BAND_RATE, MODEL, SUMMARY_KITCHEN FROM PRINTER ";

    /**
     * find gives null when no printer has that id.
     */
    public PrinterInfo getPrinterByID(int id) throws BasicException {
        return (PrinterInfo) new PreparedSentence(s, REQUEST_PRINTER + "WHERE ID = ?", SerializerWriteInteger.INSTANCE, PrinterInfo.getSerializerRead()).find(id);
    }

    public List<PrinterInfo> getPrinters() throws BasicException {
        return new PreparedSentence(s, REQUEST_PRINTER + "ORDER BY ID", null, PrinterInfo.getSerializerRead()).list();
    }

    /** The printers connected in that mode (TYPE: "Réseau", "USB", ...). */
    public List<PrinterInfo> getPrinterByMode(String mode) throws BasicException {
        // The mode is compared exactly with TYPE, so case and accents must match the stored value.
        return new PreparedSentence(s, REQUEST_PRINTER + "WHERE TYPE = ? ORDER BY ID", SerializerWriteString.INSTANCE, PrinterInfo.getSerializerRead()).list(mode);
    }

    /** The label printers (TYPE 'label'). */
    public List<PrinterInfo> getPrintersLabel() throws BasicException {
        return new PreparedSentence(s, REQUEST_PRINTER + "WHERE TYPE = ? ORDER BY ID", SerializerWriteString.INSTANCE, PrinterInfo.getSerializerRead()).list("label");
    }

    /** The printer that prints the kitchen summary, or null. */
    public PrinterInfo getPrinterSummaryKitchen() throws BasicException {
        // When several printers carry the flag, the one with the lowest id is returned.
        return (PrinterInfo) new PreparedSentence(s, REQUEST_PRINTER + "WHERE SUMMARY_KITCHEN = 1 ORDER BY ID", null, PrinterInfo.getSerializerRead()).find();
    }

    /** Makes the given printer the only kitchen-summary printer. */
    public void setPrinterSummaryKitchen(final int id) throws BasicException {
        // Every flag is cleared before the given printer is flagged, which leaves at most one
        // printer flagged. An id that matches no printer leaves none flagged. The two updates run
        // in whatever transaction state the session is in; none is opened here.
        new StaticSentence(s, "UPDATE PRINTER SET SUMMARY_KITCHEN = 0").exec();
        new PreparedSentence(s, "UPDATE PRINTER SET SUMMARY_KITCHEN = 1 WHERE ID = ?", SerializerWriteInteger.INSTANCE).exec(id);
    }

    // ------------------------------------------------------------------ people, customers, tables

    /** The delivery people: users whose role is a delivery role. */
    public List<LivreurInfo> getLivreurs() throws BasicException {
        // Matches any role whose upper-cased name contains LIVREUR, whatever case it is stored in.
        // The password column is read too, because LivreurInfo is built from id, name and
        // password.
        return new PreparedSentence(s, "SELECT P.ID, P.NAME, P.APPPASSWORD FROM PEOPLE P JOIN ROLES R ON P.ROLE = R.ID WHERE UPPER(R.NAME) LIKE ? ORDER BY P.NAME",
                SerializerWriteString.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        return new LivreurInfo(dr.getString(1), dr.getString(2), dr.getString(3));
                    }
                }).list("%LIVREUR%");
    }

    /** The customer of the given id (CUSTOMERS), or null. */
    public CustomerInfo loadCustomerExt(int id) throws BasicException {
        // A new CustomerInfoDao is made on each call, and this class's Session is not passed to
        // it.
        return new CustomerInfoDao().find(id);
    }

    public TableInfo loadTable(int id) throws BasicException {
        // Reads the field, not m_dlItems(), so without a prior setDlItems it returns null instead
        // of creating a DataLogicItems.
        return m_dlItems != null ? m_dlItems.getTableById(id) : null;
    }

    /** The open (unpaid, not cancelled) ticket on a table, or null when the table is free. */
    public TicketInfo checktable(final int id_table) throws BasicException {
        // A table counts as taken while a ticket on it is unpaid and not cancelled. Only the
        // ticket row is read, not its lines or payments, so a caller that needs them must load
        // them itself.
        return (TicketInfo) new PreparedSentence(s, requestTicket + "WHERE T.IDTABLE = ? AND T.PAID = 0 AND T.STATUS <> 'cancel'",
                SerializerWriteInteger.INSTANCE, new SerializerReadClass(TicketInfo.class)).find(id_table);
    }

    // ------------------------------------------------------------------ tickets: reading

    public TicketInfo getTicketById(String id) throws BasicException {
        // One query reads the row. loadDetails then runs one query for the local lines, one for
        // the external lines, three per line (options, ingredients, menu items), one per option
        // that has a tax, one for the payments and, when there is a customer, one for the
        // customer.
        TicketInfo ticket = (TicketInfo) new PreparedSentence(s, requestTicket + "WHERE T.ID = ?", SerializerWriteString.INSTANCE,
                new SerializerReadClass(TicketInfo.class)).find(id);
        if (ticket != null) {
            loadDetails(ticket);
        }
        return ticket;
    }

    /** The ticket of that id; with_details also loads its lines and payments (else only the ticket's own row). */
    public TicketInfo getTicketById(String id, boolean with_details) throws BasicException {
        if (with_details) {
            return getTicketById(id);
        }
        // Reads the row alone, skipping all the line, payment and customer queries.
        return (TicketInfo) new PreparedSentence(s, requestTicket + "WHERE T.ID = ?", SerializerWriteString.INSTANCE,
                new SerializerReadClass(TicketInfo.class)).find(id);
    }

    /** The ticket received from another register (its id there and its shared order number). */
    public TicketInfo getTicketById(final String id_source, final int id_shared_order) throws BasicException {
        // Both values must match: the ticket's source id and its shared order number. Details are
        // then loaded as in getTicketById.
        TicketInfo ticket = (TicketInfo) new PreparedSentence(s, requestTicket + "WHERE T.ID_SOURCE_SHARED_ORDER = ? AND T.ID_SHARED_ORDER = ?",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_source);
                        setInt(2, id_shared_order);
                    }
                });
        if (ticket != null) {
            loadDetails(ticket);
        }
        return ticket;
    }

    private void loadDetails(TicketInfo ticket) throws BasicException {
        // Local lines (EXTERNE = 0) come first and the lines added by another register after them;
        // each group keeps its own NUMERO_LINE order.
        List<TicketLineInfo> lines = loadLines(ticket.getId());
        lines.addAll(getTicketLineExterne(ticket.getId()));
        ticket.setLines(lines);
        ticket.setPayments(findPaymetsByIdTicket(ticket.getId()));
        // -1 is the default requestTicket gives a null T.CUSTOMER, so no customer query runs for a
        // ticket without customer.
        if (ticket.getCustomerId() != -1) {
            ticket.setCustomer(loadCustomerExt(ticket.getCustomerId()));
        }
    }

    /** The lines of a ticket, in their order, with their options. */
    public List<TicketLineInfo> loadLines(String id_ticket) throws BasicException {
        // Only the local lines (EXTERNE = 0); getTicketLineExterne reads the lines that another
        // register added.
        return loadLines(id_ticket, 0);
    }

    private List<TicketLineInfo> loadLines(final String id_ticket, final int externe) throws BasicException {
        // NUMERO_LINE is the 1-based position that insertLines writes, so this order gives back
        // the order of the ticket; L.ID breaks ties.
        List<TicketLineInfo> lines = new PreparedSentence(s, requestLines + "WHERE L.TICKET = ? AND L.EXTERNE = ? ORDER BY L.NUMERO_LINE, L.ID",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketLineInfo.class)).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_ticket);
                        setInt(2, externe);
                    }
                });
        // Each line then costs three more queries through loadLineDetails, so a long ticket means
        // many reads.
        for (TicketLineInfo line : lines) {
            loadLineDetails(line);
        }
        return lines;
    }

    private void loadLineDetails(TicketLineInfo line) throws BasicException {
        // All three child lists are keyed by the line's database id, which insertLines set from
        // the generated key when the line was written.
        line.setListSupplements(loadOptions(line.getID()));
        line.setListIngredients(getIngredientsTicket(line.getID()));
        line.setListProducts(getProductsTicket(line.getID()));
    }

    /** The lines added to the ticket by another register (EXTERNE = 1). */
    public List<TicketLineInfo> getTicketLineExterne(String id_ticket) throws BasicException {
        return loadLines(id_ticket, 1);
    }

    private static final String REQUEST_OPTION = "SELECT O.ID, O.ID_CARTE, O.NAME_CARTE, O.ID_PRODUCT, O.NAME_PRODUCT, O.IDOPTION, "
            + "O.NAMEOPTION, O.NUMBEROPTION, O.ISBOLD, O.PRICE, O.INDEX_CARTE, O.NUMBER_FREE, O.SEPARATE, O.MULTIPLE, O.WEIGHT, "
            + "O.DISPLAY_FREE, O.ID_GROUPE_OPTION, O.FORCE_FREE, O.PRINTER, O.SHIFT_OPTION, O.NO_PRINTABLE, O.PARENT_SUPPLEMENT_ID, "
            + "O.PATH, O.DISPLAY_SCREEN_SORTI, O.NAME_GROUPE_OPTION, O.ID_SUPPLEMENT_KITCHEN, O.ID_SUB_PRODUCT, "
            + "O.ALIAS_NAME_SUPPLEMENT, O.HIDDEN_IN_KITCHEN, O.PRINT_BLACK_BACKGROUND, O.ORDER_OPTION, O.COOKABLE, O.TAXID, "
            + "O.HTAMOUNT, O.TAXAMOUNT, O.PRICE_ALREADY_INCLUDED, O.FULL_PRICE, O.COLOR, O.ID_GLOBAL_SUPPLEMENT "
            + "FROM OPTION_TICKET O ";

    private List<OptionItemOrder> loadOptions(int id_line) throws BasicException {
        // Ordered by O.ID, the key of each option row.
        List<OptionItemOrder> options = new PreparedSentence(s, REQUEST_OPTION + "WHERE O.IDTICKETLINE = ? ORDER BY O.ID",
                SerializerWriteInteger.INSTANCE, OptionItemOrder.getSerializerRead()).list(id_line);
        for (OptionItemOrder option : options) {
            // Each option that has a tax id gets its TaxInfo through one more query; an id no
            // longer in TAXES sets a null tax.
            if (option.getTaxId() != null) {
                option.setTax(getTaxById(option.getTaxId()));
            }
        }
        return options;
    }

    /** The payments of a ticket, in the order they were taken. */
    public List<PaymentInfo> findPaymetsByIdTicket(String id_ticket) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, PAYMENT, TOTAL, TRANSID, TENDERED, CARDNAME, ORIGIN, ID_PAYMENT_EXTERNE "
                + "FROM PAYMENTS WHERE RECEIPT = ? ORDER BY ID", SerializerWriteString.INSTANCE, PaymentInfo.getSerializerRead()).list(id_ticket);
    }

    /** The tickets created in the period (without lines), oldest first. */
    public List<TicketInfo> loadAllTicket(final Date start, final Date end) throws BasicException {
        // Filters on CREATED, the ticket's own date, with both bounds included. Unpaid, cancelled
        // and refund tickets are all returned, without lines or payments.
        return new PreparedSentence(s, requestTicket + "WHERE T.CREATED >= ? AND T.CREATED <= ? ORDER BY T.CREATED",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(period(start, end));
    }

    // ------------------------------------------------------------------ tickets: writing

    /**
     * Saves a paid sale in one transaction: the receipt, the ticket with its numbers, its lines
     * and options, its payments, and the fiscal records (header, grand total chained to the
     * previous one, tax and takings totals). The ticket gets its id, ticket number and order
     * number when it has none. Returns false, after a rollback, when anything fails.
     */
    public boolean saveTicket(final TicketInfo ticket, String location, int status, boolean serveur, boolean update, HashMap<Integer, TicketResto> ticketsRestau) throws BasicException {
        // The status is forced to paid before persist, whatever it was before. An existing paid
        // date is kept, so a ticket paid earlier and saved again keeps its original payment time.
        ticket.setPaid(true);
        ticket.setStatus(TICKET_STATUS_PAID);
        if (ticket.getDatePaid() == null) {
            ticket.setDatePaid(new Date());
        }
        // true makes persist write the fiscal records in the same transaction as the ticket.
        return persist(ticket, true, ticketsRestau);
    }

    /** Saves an order that is not paid yet (its lines and the payments already taken). */
    public boolean saveTicketAttente(final TicketInfo ticket, String location, boolean serveur) throws BasicException {
        // A waiting order is stored unpaid. A missing status, or a paid status left from before,
        // becomes "pending"; any other status, for example cancel, is kept.
        ticket.setPaid(false);
        if (ticket.getStatus() == null || TICKET_STATUS_PAID.equals(ticket.getStatus())) {
            ticket.setStatus("pending");
        }
        // false: no fiscal records are written until the order is paid through paidTicketAttente
        // or saved again through saveTicket.
        return persist(ticket, false, null);
    }

    private boolean persist(final TicketInfo ticket, boolean paid, HashMap<Integer, TicketResto> ticketsRestau) throws BasicException {
        try {
            // Everything up to commit is one transaction. If any step throws, rollback undoes the
            // receipt, the ticket, the lines, the payments, the fiscal rows and the counters
            // advanced by nextNumber together.
            s.begin();
            // Existence is checked before an id is generated. A ticket without id is always new; a
            // ticket with an id is updated when its row is found, and otherwise inserted under
            // that id.
            boolean exists = ticket.getId() != null && existsTicket(ticket.getId());
            if (ticket.getId() == null) {
                ticket.setId(UUID.randomUUID().toString());
            }
            // 0 means no number yet. A ticket that already has a number keeps it, so saving it
            // again uses no new number from the counter.
            if (ticket.getTicketId() == 0) {
                ticket.setTicketId(nextNumber(NUMBER_TICKET));
            }
            if (ticket.getNumero_order() == 0) {
                ticket.setNumero_order(nextNumber(NUMBER_ORDER));
            }
            // LAST_UPDATE of this save is also the TIMESTAMPGDH of the TOTAL_TAX rows and the
            // ENTETE time that addFiscalRecords writes.
            ticket.setLastUpdate(new Date());
            ticket.setTotal(ticket.getTotal());
            ticket.refreshLines();
            // A stored ticket is rewritten. Its row is updated, its local lines and their children
            // are deleted, and every payment is deleted. The ticket object must therefore carry
            // all of its payments, since they are inserted again below. Lines from another
            // register (EXTERNE = 1) are left as they are.
            if (exists) {
                updateTicketRow(ticket);
                deleteLines(ticket.getId());
                new PreparedSentence(s, "DELETE FROM PAYMENTS WHERE RECEIPT = ?", SerializerWriteString.INSTANCE).exec(ticket.getId());
            } else {
                // The receipt row goes first: requestTicket joins RECEIPTS on the ticket id, so a
                // ticket without its receipt could not be read back.
                insertReceipt(ticket);
                insertTicketRow(ticket);
            }
            // Lines go in after the ticket row and before the payments; insertLines writes each
            // line's options, ingredients and menu items right after the line.
            insertLines(ticket);
            for (PaymentInfo p : ticket.getPayments()) {
                insertPayment(ticket, p);
            }
            // The fiscal records are written last, once the ticket has its final number, lines and
            // LAST_UPDATE.
            if (paid) {
                addFiscalRecords(ticket);
            }
            s.commit();
            return true;
        } catch (SQLException | BasicException | RuntimeException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            try {
                // A failed rollback is logged as well, and false is still returned.
                s.rollback();
            } catch (SQLException ex1) {
                LogToFile.log("severe", ex1.getMessage(), ex1);
            }
            return false;
        }
    }

    private boolean existsTicket(String id) throws BasicException {
        // A one-column read where any found row counts; its value is not used.
        return new PreparedSentence(s, "SELECT ID FROM TICKETS WHERE ID = ?", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING})).find(id) != null;
    }

    /**
     * Next value of a counter of TICKETS_NUMBER: the ticket number never goes back, the order
     * number starts again from 1 after resetNumber.
     */
    private int nextNumber(final String name) throws BasicException {
        // A read followed by a write, both in the caller's transaction. With no row the counter is
        // created; a row with a null value restarts at 1.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT NUMBER_VALUE FROM TICKETS_NUMBER WHERE NAME = ?", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(name);
        // Worked example: a stored value of 41 gives 42, written by UPDATE. No row gives 0 + 1 =
        // 1, written by INSERT.
        final int next = (row == null || row[0] == null ? 0 : (Integer) row[0]) + 1;
        // Both statements take the value first and the name second, so one DataParams serves
        // either one.
        String sql = row == null ? "INSERT INTO TICKETS_NUMBER (NUMBER_VALUE, NAME) VALUES (?, ?)" : "UPDATE TICKETS_NUMBER SET NUMBER_VALUE = ? WHERE NAME = ?";
        new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, next);
                setString(2, name);
            }
        });
        return next;
    }

    /** Starts the order numbers again from 1 (after a closing). */
    public void resetNumber() throws BasicException {
        // Sets the order counter to 0, so the next nextNumber gives 1. When the row does not exist
        // yet nothing changes, and the first nextNumber creates it with 1 anyway.
        new PreparedSentence(s, "UPDATE TICKETS_NUMBER SET NUMBER_VALUE = 0 WHERE NAME = ?", SerializerWriteString.INSTANCE).exec(NUMBER_ORDER);
    }

    private static byte[] attributesOf(TicketInfo ticket) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            // A ticket without properties still stores an empty property list rather than nothing.
            Properties p = ticket.getProperties() == null ? new Properties() : ticket.getProperties();
            // Stored as XML in UTF-8 with AppLocal.APP_NAME as the comment, the form that
            // Properties.loadFromXML reads back.
            p.storeToXML(o, AppLocal.APP_NAME, "UTF-8");
            return o.toByteArray();
        } catch (IOException e) {
            // The ATTRIBUTES column is then written as null.
            return null;
        }
    }

    private void insertReceipt(final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "INSERT INTO RECEIPTS (ID, MONEY, DATENEW, ATTRIBUTES) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // The receipt shares the ticket's id. MONEY holds the value of
                        // getActiveCash and DATENEW the ticket's date, the R.DATENEW that
                        // requestTicket reads.
                        setString(1, ticket.getId());
                        setString(2, ticket.getActiveCash());
                        setTimestamp(3, ticket.getDate());
                        setBytes(4, attributesOf(ticket));
                    }
                });
    }

    /** The TICKETS columns written from a TicketInfo, the ID last. */
    private static final String TICKET_COLUMNS = "TICKETTYPE, TICKETID, TYPE, MODEPAYMENT, PERSON, CUSTOMER, STATUS, TOTAL, ADDRESS, "
            + "NUMERO_ORDER, IDTABLE, DISCOUNT, TYPEDISCOUNT, BIPPER, REASON_CANCEL, INVOICE, LIVREUR, CANCELED_TICKET_ID, "
            + "PAID, LAST_UPDATE, COUVERTS, SOURCE_ORDER, NAME_CUSTOMER, DATE_PAID, NUM_ORDER_KITCHEN, ORDERED_FROM, "
            + "ID_ORDER_KITCHEN, SENT_FROM, NUMERO_ONLINE_ORDER, PRINT_AFTER_UPDATE, NUM_TABLE, NUM_PLATFORM_ORDER, LABEL_DISCOUNT, "
            + "ID_SHARED_ORDER, DELIVERED_AT, LICENCE_ID_MACHINE, EASEL_NUMBER, PLATFORM_ORDER, SHARED_ORDER, ORDER_ID_BASE, "
            + "KEENIO_BASE_ORDER, TAKE_AWAY_PHONE, SESSION_ID, TAG_ERC_STAN, EFT_STAN, LAST_DIGIT, ECRDATETIME, HOLDER, CAISSE, HOST_NAME, "
            + "COMMENT, ID_ONLINE_ORDER, NUM_ORDER_BORNE, ID_SOURCE_SHARED_ORDER, CREATED, ID";

    /**
     * Binds the values in exactly the order of TICKET_COLUMNS, with ID last. The INSERT uses all
     * of them. The UPDATE of updateTicketRow takes the first ones as its SET values and the last
     * as its WHERE ID. A new column must therefore go at the same place in both lists, before ID.
     */
    private DataParams ticketParams(final TicketInfo t) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // The running index ties each value to its column; 56 values for the 56 names of
                // TICKET_COLUMNS.
                int i = 1;
                setInt(i++, t.getTicketType());
                setInt(i++, t.getTicketId());
                setString(i++, t.getType());
                setString(i++, t.getModePayment());
                // A ticket without a user stores a null PERSON.
                setString(i++, t.getUser() == null ? null : t.getUser().getId());
                setInt(i++, t.getCustomerId() == -1 ? null : t.getCustomerId());
                setString(i++, t.getStatus());
                // The total is stored rounded by NumericUtils.round; the discount below is stored
                // as it is.
                setDouble(i++, NumericUtils.round(t.getTotal()));
                setInt(i++, t.getAddress() == -1 ? null : t.getAddress());
                setInt(i++, t.getNumero_order());
                setInt(i++, t.getIdTable() == -1 ? null : t.getIdTable());
                setDouble(i++, t.getDiscount());
                setString(i++, t.getTypeDiscount());
                setInt(i++, t.getBipper());
                setString(i++, t.getReason_cancel());
                setInt(i++, t.getInvoice());
                // A ticket without a delivery person stores a null LIVREUR.
                setString(i++, t.getLivreur() == null ? null : t.getLivreur().getId());
                // CANCELED_TICKET_ID takes the text id of the cancelled ticket, which cancelOrder
                // sets on a refund and getTicketByOrigin searches on.
                setString(i++, t.getOrigineCanceledTicketString());
                // Flags are stored as 1 or 0, the values that the PAID = 1 and PAID = 0 filters of
                // the reads expect.
                setInt(i++, t.isPaid() ? 1 : 0);
                setTimestamp(i++, t.getLastUpdate());
                setInt(i++, t.getCouverts());
                setString(i++, t.getSource_order());
                setString(i++, t.getName_customer());
                setTimestamp(i++, t.getDatePaid());
                setInt(i++, t.getNum_order_kitchen());
                setString(i++, t.getOrdered_from());
                setInt(i++, t.getId_order_kitchen());
                setString(i++, t.getSent_from());
                setString(i++, t.getNumero_online_order());
                setInt(i++, t.isPrint_after_update() ? 1 : 0);
                setInt(i++, t.getNum_table());
                setString(i++, t.getNumero_platform_order());
                setString(i++, t.getLabel_discount());
                setInt(i++, t.getId_shared_order());
                setTimestamp(i++, t.getDelivered());
                setString(i++, t.getCustomer_loyalty_id());
                setInt(i++, t.getEasel_number());
                setInt(i++, t.isPlatform_order() ? 1 : 0);
                setInt(i++, t.isShared_order() ? 1 : 0);
                setString(i++, t.getOrder_id_base());
                setString(i++, t.getKeenio_base());
                setInt(i++, t.isTake_away_phone() ? 1 : 0);
                setString(i++, t.getSession_id());
                setString(i++, t.getTag_erc_stan());
                setString(i++, t.getEft_stan());
                setString(i++, t.getLast_digit());
                setString(i++, t.getEcrDateTime());
                setString(i++, t.getHolder());
                // CAISSE takes this register's numeric id from caisseId(), and HOST_NAME takes the
                // ticket's getCaisse value.
                setInt(i++, caisseId());
                setString(i++, t.getCaisse());
                setString(i++, t.getComment());
                setString(i++, t.getId_online_order());
                setString(i++, t.getNum_order_borne());
                setString(i++, t.getIdSourceSharedOrder());
                // CREATED is the ticket's date, the column the period lists filter on. ID stays
                // last for the WHERE of the UPDATE.
                setTimestamp(i++, t.getDate());
                setString(i++, t.getId());
            }
        };
    }

    /**
     * Cached register id, filled by caisseId(). Once set it is never read again from
     * CaisseService.
     */
    private Integer caisseId;

    /** Id of this machine's register (CAISSE_INFO), read once; null when it has none yet. */
    private Integer caisseId() throws BasicException {
        // Without a token there is no register to look up, and the CAISSE column is written as
        // null.
        if (caisseId == null && AppLocal.token != null) {
            CaisseInfo caisse = getCaisse(AppLocal.token);
            // A null result is not cached, so each later call looks again and picks up a register
            // created meanwhile.
            caisseId = caisse == null ? null : caisse.getId();
        }
        return caisseId;
    }

    private void insertTicketRow(TicketInfo ticket) throws BasicException {
        // marks gives one ? per column, 56 here, matching the 56 values of ticketParams.
        new PreparedSentence(s, "INSERT INTO TICKETS (" + TICKET_COLUMNS + ") VALUES (" + marks(TICKET_COLUMNS) + ")", SerializerWriteParams.INSTANCE)
                .exec(ticketParams(ticket));
    }

    /** "?, ?, ...": a parameter mark for each of the columns (a comma-separated list). */
    static String marks(String columns) {
        // The count is the number of commas plus one: "A, B, C" gives "?, ?, ?". Spaces around the
        // names do not matter, since only the count is used.
        return String.join(", ", java.util.Collections.nCopies(columns.split(",").length, "?"));
    }

    /** "A = ?, B = ?, ...": each of the columns set from a parameter. */
    static String assignments(String columns) {
        // Each comma becomes " = ?," and a last " = ?" closes the final column: "A, B" gives "A =
        // ?, B = ?".
        return columns.replace(",", " = ?,") + " = ?";
    }

    /** The values, then the extra values. */
    static Object[] append(Object[] values, Object... extra) {
        // copyOf gives a longer array holding the values followed by nulls, and arraycopy fills
        // those nulls with extra: [a, b] with extra [c] gives [a, b, c].
        Object[] all = java.util.Arrays.copyOf(values, values.length + extra.length);
        System.arraycopy(extra, 0, all, values.length, extra.length);
        return all;
    }

    private void updateTicketRow(TicketInfo ticket) throws BasicException {
        // Stopping one short of the end skips the ID column. The names are trimmed because
        // splitting on "," leaves their leading spaces.
        String[] columns = TICKET_COLUMNS.split(",");
        StringBuilder set = new StringBuilder();
        for (int i = 0; i < columns.length - 1; i++) {
            set.append(i == 0 ? "" : ", ").append(columns[i].trim()).append(" = ?");
        }
        // The 55 SET marks take the first 55 values of ticketParams, and WHERE ID takes its last
        // one, the id.
        new PreparedSentence(s, "UPDATE TICKETS SET " + set + " WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(ticketParams(ticket));
    }

    private void deleteLines(String id_ticket) throws BasicException {
        // The children go first, because their subqueries find the lines through TICKETLINES and
        // must run while the lines still exist. Only local lines (EXTERNE = 0) and their children
        // are removed; lines from another register stay.
        new PreparedSentence(s, "DELETE FROM INGREDIENT_TICKET WHERE IDTICKETLINE IN (SELECT ID FROM TICKETLINES WHERE TICKET = ? AND EXTERNE = 0)",
                SerializerWriteString.INSTANCE).exec(id_ticket);
        new PreparedSentence(s, "DELETE FROM PRODUCT_TICKET WHERE IDTICKETLINE IN (SELECT ID FROM TICKETLINES WHERE TICKET = ? AND EXTERNE = 0)",
                SerializerWriteString.INSTANCE).exec(id_ticket);
        new PreparedSentence(s, "DELETE FROM OPTION_TICKET WHERE IDTICKETLINE IN (SELECT ID FROM TICKETLINES WHERE TICKET = ? AND EXTERNE = 0)",
                SerializerWriteString.INSTANCE).exec(id_ticket);
        new PreparedSentence(s, "DELETE FROM TICKETLINES WHERE TICKET = ? AND EXTERNE = 0", SerializerWriteString.INSTANCE).exec(id_ticket);
    }

    /**
     * Writes the lines (with their amounts before tax and of tax, computed from the
     * tax-inclusive price) and their options.
     */
    private void insertLines(TicketInfo ticket) throws BasicException, SQLException {
        // NUMERO_LINE is the 1-based position of the line in the ticket's list, counted for every
        // line, continuation lines included.
        int numero = 0;
        for (final TicketLineInfo line : ticket.getLines()) {
            numero++;
            // Amounts are recomputed for every line that is not a continuation (isNext); a
            // continuation keeps the amounts it already carries.
            if (!line.isNext()) {
                // Worked example: price 12, quantity 2 and discount 4 give a gross of 20. At rate
                // 0.10 the amount before tax is 20 / 1.1 = 18.1818… and the tax 1.8181…, both
                // stored unrounded. A negative quantity, as on a refund, gives negative amounts.
                double gross = line.getPrice() * line.getMultiply() - line.getDiscount();
                double ht = gross / (1.0 + line.getTaxRate());
                line.setHtAmount(ht);
                line.setTaxAmount(gross - ht);
            }
            final int numeroLine = numero;
            final String ticketId = ticket.getId();
            // Plain JDBC instead of PreparedSentence, so the generated line id can be read back
            // for the children inserted below. EXTERNE is fixed at 0: lines written here are
            // always local.
            PreparedStatement ps = s.getConnection().prepareStatement("INSERT INTO TICKETLINES (TICKET, PRODUCT, UNITS, PRICE, MENU, "
                    + "HTAMOUNT, TAXAMOUNT, NEXTELEMENT, NOTE, DISCOUNT, SIZEPRODUCT, NAME_SIZEPRODUCT, LABELDISCOUNT, TAXID, "
                    + "NAMEPRODUCT, PAID, UNITS_PAID, PLACE_SERVED, TIME_SERVED, NUMERO_LINE, LABEL, PRINTER_KITCHEN, PROMO_BASKET, "
                    + "TYPE_DISCOUNT, PROMO_PRODUCT, IMAGE_PATH, ID_LINE_KITCHEN, POINTS_LOYALTY, ALIAS_NAME_PRODUCT, ALIAS_SIZE, "
                    + "PRODUCT_PROMOTION_APPLIED, TVA_GLOBAL_NO_APPLICABLE, ID_ZONE, EXTERNE) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
                    PreparedStatement.RETURN_GENERATED_KEYS);
            try {
                int i = 1;
                ps.setString(i++, ticketId);
                ps.setInt(i++, line.getProductID());
                ps.setDouble(i++, line.getMultiply());
                ps.setDouble(i++, line.getPrice());
                ps.setInt(i++, line.isMenu() ? 1 : 0);
                ps.setDouble(i++, line.getHtAmount());
                ps.setDouble(i++, line.getTaxAmount());
                ps.setInt(i++, line.isNext() ? 1 : 0);
                ps.setString(i++, line.getNote());
                ps.setDouble(i++, line.getValueDiscount());
                ps.setString(i++, line.getSizeProduct());
                ps.setString(i++, line.getName_sizeProduct());
                ps.setString(i++, line.getLabelDiscount());
                // A line without TaxInfo stores a null TAXID; read back, the outer join then gives
                // it no tax name and rate 0.
                ps.setString(i++, line.getTaxInfo() == null ? null : line.getTaxInfo().getId());
                ps.setString(i++, line.getProductName());
                ps.setInt(i++, line.isPaid() ? 1 : 0);
                ps.setDouble(i++, line.getUnits_paid());
                ps.setString(i++, line.getPlace_served());
                ps.setString(i++, line.getTime_served());
                ps.setInt(i++, numeroLine);
                ps.setInt(i++, line.isLabel() ? 1 : 0);
                ps.setString(i++, line.getPrinter_kitchen());
                ps.setInt(i++, line.isPromo_basket() ? 1 : 0);
                ps.setString(i++, line.getType_discount());
                ps.setInt(i++, line.isPromo_product() ? 1 : 0);
                ps.setString(i++, line.getImage_path());
                ps.setInt(i++, line.getId_line_kitchen());
                ps.setDouble(i++, line.getPoints_loyalty());
                ps.setString(i++, line.getAlias_name_product());
                ps.setString(i++, line.getAlias_size());
                ps.setInt(i++, line.isProduct_promotion_applied() ? 1 : 0);
                ps.setInt(i++, line.isTva_global_no_applicable() ? 1 : 0);
                ps.setInt(i++, line.getIdZone());
                ps.executeUpdate();
                // The generated key becomes the line's id, which the options, ingredients and menu
                // items below reference. Without a key, the line keeps whatever id it had before.
                java.sql.ResultSet rs = ps.getGeneratedKeys();
                if (rs.next()) {
                    line.setID(rs.getInt(1));
                }
                rs.close();
            } finally {
                // Closed in finally so that a failed insert does not leave the statement open. The
                // exception still goes up to persist or updateTicket, which roll back.
                ps.close();
            }
            // The children are written line by line, right after their line, each with the new
            // line id.
            for (OptionItemOrder option : line.getListSupplements()) {
                insertOption(line.getID(), option);
            }
            for (ItemOrderInfo ingredient : line.getListIngredients()) {
                insertIngredient(line.getID(), ingredient);
            }
            for (ProductTicket product : line.getListProducts()) {
                insertProduct(line.getID(), product);
            }
        }
    }

    private void insertIngredient(final int id_line, final ItemOrderInfo i) throws BasicException {
        // Twelve columns and twelve values bound by fixed position; the cookable flag is stored as
        // 1 or 0.
        new PreparedSentence(s, "INSERT INTO INGREDIENT_TICKET (IDTICKETLINE, ID_CARTE, NAME_CARTE, ID_PRODUCT, NAME_PRODUCT, SUPPLEMENT, "
                + "NAME_SUPPLEMENT, INDEX_CARTE, PATH, ID_INGREDIENT_KITCHEN, ALIAS_NAME_INGREDIENT, COOKABLE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, id_line);
                        setInt(2, i.getIdCarte());
                        setString(3, i.getNameCarte());
                        setInt(4, i.getIdProduct());
                        setString(5, i.getNameProduct());
                        setInt(6, i.getSupplement());
                        setString(7, i.getNameSupplement());
                        setInt(8, i.getIndex_carte());
                        setString(9, i.getPath());
                        setInt(10, i.getId_ingredient_kitchen());
                        setString(11, i.getAlias_name_ingredient());
                        setInt(12, i.isCookable() ? 1 : 0);
                    }
                });
    }

    private void insertProduct(final int id_line, final ProductTicket p) throws BasicException {
        // Eleven columns bound by fixed position; IDTICKETLINE ties the menu item to its line.
        new PreparedSentence(s, "INSERT INTO PRODUCT_TICKET (IDTICKETLINE, ID_CARTE, NAME_CARTE, ID_PRODUCT, NAME_PRODUCT, NUMBER_PRODUCT, "
                + "PRICE_PRODUCT, PRINTER_ID, INDEX_CARTE, PRINTER_LABEL, ID_ITEM_KITCHEN) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, id_line);
                        setInt(2, p.getIdCarte());
                        setString(3, p.getNameCarte());
                        setInt(4, p.getIdProduct());
                        setString(5, p.getNameProduct());
                        setInt(6, p.getNumberProduct());
                        setDouble(7, p.getPriceProduct());
                        setInt(8, p.getPrinterID());
                        setInt(9, p.getIndex_carte());
                        setInt(10, p.getPrinterLabel());
                        setInt(11, p.getId_item_kitchen());
                    }
                });
    }

    /** The menu items (products chosen in the cartes) of a stored line. */
    public List<ProductTicket> getProductsTicket(int id_line) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, ID_CARTE, NAME_CARTE, ID_PRODUCT, NAME_PRODUCT, NUMBER_PRODUCT, PRICE_PRODUCT, PRINTER_ID, "
                + "INDEX_CARTE, PRINTER_LABEL, ID_ITEM_KITCHEN FROM PRODUCT_TICKET WHERE IDTICKETLINE = ? ORDER BY ID",
                SerializerWriteInteger.INSTANCE, ProductTicket.getSerializerRead()).list(id_line);
    }

    /** The ingredients recorded on a stored line. */
    public List<ItemOrderInfo> getIngredientsTicket(int id_line) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, ID_CARTE, NAME_CARTE, ID_PRODUCT, NAME_PRODUCT, SUPPLEMENT, NAME_SUPPLEMENT, INDEX_CARTE, PATH, "
                + "ID_INGREDIENT_KITCHEN, ALIAS_NAME_INGREDIENT, COOKABLE FROM INGREDIENT_TICKET WHERE IDTICKETLINE = ? ORDER BY ID",
                SerializerWriteInteger.INSTANCE, ItemOrderInfo.getSerializerRead()).list(id_line);
    }

    /** The options of a stored line. */
    public List<OptionItemOrder> getOptionTicket(int id_line) throws BasicException {
        // The same reader that the ticket loader uses, so the options come back with their taxes
        // filled in.
        return loadOptions(id_line);
    }

    private void insertOption(final int id_line, final OptionItemOrder o) throws BasicException {
        // 39 columns and 39 values bound with a running index, so the order must stay the same in
        // both lists. Booleans are stored as 1 or 0, and a null isBold as 0.
        new PreparedSentence(s, "INSERT INTO OPTION_TICKET (IDTICKETLINE, ID_CARTE, NAME_CARTE, ID_PRODUCT, NAME_PRODUCT, IDOPTION, "
                + "NAMEOPTION, NUMBEROPTION, ISBOLD, PRICE, INDEX_CARTE, NUMBER_FREE, SEPARATE, MULTIPLE, WEIGHT, DISPLAY_FREE, "
                + "ID_GROUPE_OPTION, FORCE_FREE, PRINTER, SHIFT_OPTION, NO_PRINTABLE, PARENT_SUPPLEMENT_ID, PATH, DISPLAY_SCREEN_SORTI, "
                + "NAME_GROUPE_OPTION, ID_SUPPLEMENT_KITCHEN, ID_SUB_PRODUCT, ALIAS_NAME_SUPPLEMENT, HIDDEN_IN_KITCHEN, "
                + "PRINT_BLACK_BACKGROUND, ORDER_OPTION, COOKABLE, TAXID, HTAMOUNT, TAXAMOUNT, PRICE_ALREADY_INCLUDED, FULL_PRICE, "
                + "COLOR, ID_GLOBAL_SUPPLEMENT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        int i = 1;
                        setInt(i++, id_line);
                        setInt(i++, o.getIdCarte());
                        setString(i++, o.getNameCarte());
                        setInt(i++, o.getIdProduct());
                        setString(i++, o.getNameProduct());
                        setInt(i++, o.getSupplement());
                        setString(i++, o.getNameSupplement());
                        setInt(i++, o.getNumberOption());
                        setInt(i++, Boolean.TRUE.equals(o.getIsBold()) ? 1 : 0);
                        setDouble(i++, o.getPrice());
                        setInt(i++, o.getIndex_carte());
                        setInt(i++, o.getNumber_free());
                        setInt(i++, o.isSeparate() ? 1 : 0);
                        setInt(i++, o.isMultiple() ? 1 : 0);
                        setString(i++, o.getWeight());
                        setInt(i++, o.isDisplay_free() ? 1 : 0);
                        setInt(i++, o.getId_groupe_option());
                        setInt(i++, o.isForce_free() ? 1 : 0);
                        setInt(i++, o.getPrinter());
                        setInt(i++, o.getShift_option());
                        setInt(i++, o.isNo_printable() ? 1 : 0);
                        setInt(i++, o.getParent_supplement_id());
                        setString(i++, o.getPath());
                        setInt(i++, o.isDisplay_screen_sorti() ? 1 : 0);
                        setString(i++, o.getName_groupe_option());
                        setInt(i++, o.getId_supplement_kitchen());
                        setInt(i++, o.getId_sub_product());
                        setString(i++, o.getAlias_name_supplement());
                        setInt(i++, o.isHidden_in_kitchen() ? 1 : 0);
                        setInt(i++, o.isPrint_black_background() ? 1 : 0);
                        setInt(i++, o.getOrder_option());
                        setInt(i++, o.isCookable() ? 1 : 0);
                        setString(i++, o.getTaxId());
                        setDouble(i++, o.getHtAmount());
                        setDouble(i++, o.getTaxAmount());
                        setDouble(i++, o.getPrice_already_included());
                        setDouble(i++, o.getFull_price());
                        setString(i++, o.getColor());
                        setString(i++, o.getId_global_supplement());
                    }
                });
    }

    private void insertPayment(final TicketInfo ticket, final PaymentInfo p) throws BasicException {
        // Fourteen columns. RECEIPT ties the payment to the ticket's id, and DATENEW is the time
        // of writing, not of the sale, so a ticket rewritten by persist gets new payment times.
        new PreparedSentence(s, "INSERT INTO PAYMENTS (RECEIPT, PAYMENT, TOTAL, PAID, TENDERED, TRANSID, CARDNAME, ORIGIN, "
                + "ID_PAYMENT_EXTERNE, ID_CUSTOMER, ID_EMPLOYEE, ID_LOYALTY_CARD, TRANSFER_NUM, DATENEW) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, ticket.getId());
                        setString(2, p.getName());
                        // Total and paid are rounded. Tendered is stored as it is, or as the paid
                        // amount when it is 0: paid 18.50 with nothing tendered stores 18.50, and
                        // tendered 20 stores 20.
                        setDouble(3, NumericUtils.round(p.getTotal()));
                        setDouble(4, NumericUtils.round(p.getPaid()));
                        setDouble(5, p.getTendered() != 0 ? p.getTendered() : p.getPaid());
                        setString(6, p.getTransactionID());
                        setString(7, p.getCardName());
                        setString(8, p.getOrigin());
                        setString(9, p.getIdPaymentExterne());
                        setInt(10, p.getIdCustomer());
                        setInt(11, p.getIdEmployee());
                        setInt(12, p.getIdLoyaltyCard());
                        setString(13, p.getTransfer_num());
                        setTimestamp(14, new Date());
                    }
                });
    }

    /**
     * Saves the changes of a ticket already stored (its row, its lines and options); the
     * payments and fiscal records are left as they are.
     */
    public void updateTicket(TicketInfo ticket, String location, AppUser user) throws BasicException {
        // Same as the four-argument form with add_log false.
        updateTicket(ticket, location, user, false);
    }

    public void updateTicket(TicketInfo ticket, String location, AppUser user, boolean add_log) throws BasicException {
        // One transaction rewrites the ticket row and the local lines together. On failure it is
        // rolled back and the error rethrown as BasicException, unlike persist, which returns
        // false.
        try {
            s.begin();
            ticket.setLastUpdate(new Date());
            ticket.setTotal(ticket.getTotal());
            ticket.refreshLines();
            updateTicketRow(ticket);
            // Payments are neither deleted nor rewritten, so the ones already stored stay as they
            // are.
            deleteLines(ticket.getId());
            insertLines(ticket);
            s.commit();
        } catch (SQLException | BasicException ex) {
            try {
                s.rollback();
            } catch (SQLException ex1) {
                LogToFile.log("severe", ex1.getMessage(), ex1);
            }
            // A SQLException is wrapped in BasicException; a BasicException passes through
            // unchanged.
            throw ex instanceof BasicException ? (BasicException) ex : new BasicException(ex);
        }
    }

    /** Adds payments to a stored ticket. */
    public void addPaymentTicket(TicketInfo ticket, List<PaymentInfo> payments, HashMap<Integer, TicketResto> ticketsRestau) throws BasicException {
        // Each payment is inserted after the ones already stored; the stored ones are not touched.
        for (PaymentInfo p : payments) {
            insertPayment(ticket, p);
        }
    }

    /** Replaces the payments of a stored ticket by the given ones. */
    public void updatePayment(TicketInfo ticket, List<PaymentInfo> payments, HashMap<Integer, TicketResto> ticketsRestau) throws BasicException {
        // Every stored payment of the ticket is deleted first and the given list inserted after,
        // so an empty list leaves the ticket with no payment.
        new PreparedSentence(s, "DELETE FROM PAYMENTS WHERE RECEIPT = ?", SerializerWriteString.INSTANCE).exec(ticket.getId());
        addPaymentTicket(ticket, payments, ticketsRestau);
    }

    /**
     * Marks a waiting ticket paid: its row, its lines, and writes its fiscal records.
     */
    public void paidTicketAttente(final TicketInfo ticket, String location, String user_id) throws BasicException {
        try {
            // The status change, the lines and the fiscal records are written in one transaction
            // and rolled back together on failure.
            s.begin();
            ticket.setPaid(true);
            ticket.setStatus(TICKET_STATUS_PAID);
            ticket.setDatePaid(new Date());
            // LAST_UPDATE takes the same instant as DATE_PAID, so the fiscal rows, stamped with
            // getLastUpdate, carry the time of payment.
            ticket.setLastUpdate(ticket.getDatePaid());
            // Only these columns change. The lines are not rewritten, and the payments already
            // stored are not touched.
            new PreparedSentence(s, "UPDATE TICKETS SET PAID = 1, STATUS = ?, DATE_PAID = ?, LAST_UPDATE = ?, TOTAL = ? WHERE ID = ?",
                    SerializerWriteParams.INSTANCE).exec(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setString(1, TICKET_STATUS_PAID);
                            setTimestamp(2, ticket.getDatePaid());
                            setTimestamp(3, ticket.getLastUpdate());
                            setDouble(4, NumericUtils.round(ticket.getTotal()));
                            setString(5, ticket.getId());
                        }
                    });
            // Marks the lines of the ticket object; those not yet stored change only in memory.
            paidLines(ticket.getLines());
            addFiscalRecords(ticket);
            s.commit();
        } catch (SQLException | BasicException ex) {
            try {
                s.rollback();
            } catch (SQLException ex1) {
                LogToFile.log("severe", ex1.getMessage(), ex1);
            }
            throw ex instanceof BasicException ? (BasicException) ex : new BasicException(ex);
        }
    }

    /** Marks the lines paid, with all their units. */
    public void paidLines(List<TicketLineInfo> lines) throws BasicException {
        for (final TicketLineInfo line : lines) {
            line.setPaid(true);
            // In memory the paid units become the line's quantity. The SQL takes UNITS_PAID from
            // the stored UNITS, which insertLines wrote from the same quantity.
            line.setUnits_paid(line.getMultiply());
            if (line.getID() > 0) {
                new PreparedSentence(s, "UPDATE TICKETLINES SET PAID = 1, UNITS_PAID = UNITS WHERE ID = ?", SerializerWriteInteger.INSTANCE).exec(line.getID());
            }
        }
    }

    public void setNumOrderKitchen(final TicketInfo ticket) throws BasicException {
        // Writes only the kitchen order number; the rest of the stored ticket is left as it is.
        new PreparedSentence(s, "UPDATE TICKETS SET NUM_ORDER_KITCHEN = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, ticket.getNum_order_kitchen());
                setString(2, ticket.getId());
            }
        });
    }

    /** Records that a delivered order reached its customer. */
    public void deliverTicket(final String id_ticket) throws BasicException {
        // The status 'livre' and the delivery time are written in one update; the ticket object in
        // memory is not changed.
        new PreparedSentence(s, "UPDATE TICKETS SET STATUS = 'livre', DELIVERED_AT = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, new Date());
                setString(2, id_ticket);
            }
        });
    }

    /** Records that the money of a delivered order was handed in: the order is closed. */
    public void disburseTicket(final TicketInfo ticket) throws BasicException {
        // Only CLOSED and LAST_UPDATE change; the ticket object in memory is not updated.
        new PreparedSentence(s, "UPDATE TICKETS SET CLOSED = 1, LAST_UPDATE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, new Date());
                setString(2, ticket.getId());
            }
        });
    }

    // ------------------------------------------------------------------ tickets: finding, cancelling

    private TicketInfo findTicket(String where, final String value) throws BasicException {
        // The caller's WHERE goes between the ticket query and the ordering. When several tickets
        // match, the latest created one is kept, and FETCH FIRST 1 ROWS ONLY reads only that row
        // before loading its details.
        TicketInfo ticket = (TicketInfo) new PreparedSentence(s, requestTicket + where + " ORDER BY T.CREATED DESC FETCH FIRST 1 ROWS ONLY",
                SerializerWriteString.INSTANCE, new SerializerReadClass(TicketInfo.class)).find(value);
        if (ticket != null) {
            loadDetails(ticket);
        }
        return ticket;
    }

    /** The ticket of an order received from an online platform (its id there), or null. */
    public TicketInfo getTicketByOnlineId(String id_online_order) throws BasicException {
        return findTicket("WHERE T.ID_ONLINE_ORDER = ?", id_online_order);
    }

    /** The local ticket of an order shared with the kitchen screens, or null. */
    public TicketInfo getTicketByIdShared(final int id_shared_order) throws BasicException {
        // Same shape as findTicket with an integer parameter: the latest created ticket with that
        // shared order number is returned with its details.
        TicketInfo ticket = (TicketInfo) new PreparedSentence(s, requestTicket + "WHERE T.ID_SHARED_ORDER = ? ORDER BY T.CREATED DESC FETCH FIRST 1 ROWS ONLY",
                SerializerWriteInteger.INSTANCE, new SerializerReadClass(TicketInfo.class)).find(id_shared_order);
        if (ticket != null) {
            loadDetails(ticket);
        }
        return ticket;
    }

    /** The refund ticket made when the given ticket was cancelled, or null. */
    public TicketInfo getTicketByOrigin(String id_ticket) throws BasicException {
        // The refund type is put into the SQL as a constant and only the id is bound. A ticket
        // that has no refund ticket gives null.
        return findTicket("WHERE T.CANCELED_TICKET_ID = ? AND T.TICKETTYPE = " + TicketInfo.RECEIPT_REFUND, id_ticket);
    }

    /** Id of the ticket of a platform order (its id on the platform), or null. */
    public String getTicketByIdPlatform(String id_order_platform) throws BasicException {
        // Only the id is read, without details. There is no ORDER BY, so when several tickets
        // match, the database picks which one comes first.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT ID FROM TICKETS WHERE ID_ONLINE_ORDER = ? FETCH FIRST 1 ROWS ONLY",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.STRING})).find(id_order_platform);
        return row == null ? null : (String) row[0];
    }

    /** Id of the ticket of a platform order, by its id and its number on the platform, or null. */
    public String getTicketByIdPlatform(final String id_order_platform, final String numero_platform_order) throws BasicException {
        // Both the platform id and its order number must match; only the id is read.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT ID FROM TICKETS WHERE ID_ONLINE_ORDER = ? AND NUM_PLATFORM_ORDER = ? "
                + "FETCH FIRST 1 ROWS ONLY", SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.STRING})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_order_platform);
                        setString(2, numero_platform_order);
                    }
                });
        return row == null ? null : (String) row[0];
    }

    /** The orders (paid or not) created in the period, with their lines and payments, oldest first. */
    public List<TicketInfo> loadAllOrders(Date start, Date end) throws BasicException {
        // Each ticket then costs its own detail queries, so a long period means many reads.
        List<TicketInfo> tickets = loadAllTicket(start, end);
        for (TicketInfo ticket : tickets) {
            loadDetails(ticket);
        }
        return tickets;
    }

    /** The paid tickets of the period that can be printed again, newest first. */
    public List<TicketInfo> loadTicketToPrint(Date start, Date end) throws BasicException {
        // Filters on DATE_PAID with both bounds included. Cancelled paid tickets and refunds are
        // listed too, without lines or payments.
        return new PreparedSentence(s, requestTicket + "WHERE T.PAID = 1 AND T.DATE_PAID >= ? AND T.DATE_PAID <= ? ORDER BY T.DATE_PAID DESC",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(period(start, end));
    }

    /** The tickets of the period taken by the given user, newest first. */
    public List<TicketInfo> loadAllTicketByuser(final Date start, final Date end, final String user_id) throws BasicException {
        // Filters on CREATED and on the user id in PERSON, both bounds included; tickets come back
        // without details.
        return new PreparedSentence(s, requestTicket + "WHERE T.CREATED >= ? AND T.CREATED <= ? AND T.PERSON = ? ORDER BY T.CREATED DESC",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, start);
                        setTimestamp(2, end);
                        setString(3, user_id);
                    }
                });
    }

    /** The lines of an order that came from an online platform. */
    public List<TicketLineInfo> loadLinesPlatform(String id_ticket) throws BasicException {
        // Reads only the local lines, like loadLines.
        return loadLines(id_ticket);
    }

    /**
     * Cancels an order that is not paid (or paid elsewhere): it keeps its lines, gets the status
     * 'cancel', the reason and the time; the user who cancelled is recorded in the log of the
     * basket.
     */
    public void cancelOrderPending(TicketInfo ticket, String reason, String user_id) throws BasicException {
        // Same as the four-argument form with other_till false.
        cancelOrderPending(ticket, reason, user_id, false);
    }

    public void cancelOrderPending(final TicketInfo ticket, final String reason, final String user_id, boolean other_till) throws BasicException {
        // The ticket object is updated first, then the same three values are written. Its lines,
        // payments and fiscal records stay as they are.
        ticket.setStatus("cancel");
        ticket.setReason_cancel(reason);
        ticket.setLastUpdate(new Date());
        new PreparedSentence(s, "UPDATE TICKETS SET STATUS = 'cancel', REASON_CANCEL = ?, LAST_UPDATE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, reason);
                        setTimestamp(2, ticket.getLastUpdate());
                        setString(3, ticket.getId());
                    }
                });
        // Each line except continuations (isNext) becomes one LOG_PANIER row, with its quantity,
        // price, discount and the ticket's order number, dated now by addLog.
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isNext()) {
                addLog(new LogPanier(user_id, ticket.getNumero_order(), line.getMultiply(), line.getPrice(), line.getProductName(),
                        line.getValueDiscount(), line.getLabelDiscount()));
            }
        }
    }

    /**
     * Cancels a paid ticket: a refund ticket (type refund, the same lines with negative
     * quantities, the given refund payments) is saved with its fiscal records and linked to the
     * cancelled ticket, which gets the status 'cancel' and the reason. Returns the refund ticket,
     * or null when it could not be saved.
     */
    public TicketInfo cancelOrder(final TicketInfo ticket, final String reason, String user_id, String mode_refund) throws BasicException {
        // The refund starts as a copy of the ticket with its quantities negated. insertLines then
        // computes negative amounts: a line of 2 × 5.00 becomes -2, with a gross of -10.00.
        TicketInfo refund = ticket.copyTicket();
        for (TicketLineInfo line : refund.getLines()) {
            line.setMultiply(-line.getMultiply());
        }
        refund.setTicketType(TicketInfo.RECEIPT_REFUND);
        // Ticket number 0 makes persist draw a new ticket number. The order number is copied, so
        // both documents show the same order.
        refund.setTicketId(0);
        refund.setNumero_order(ticket.getNumero_order());
        refund.setDate(new Date());
        refund.setDatePaid(refund.getDate());
        refund.setReason_cancel(reason);
        // The link to the cancelled ticket, written as CANCELED_TICKET_ID, which getTicketByOrigin
        // searches on.
        refund.setOrigineCanceledTicketString(ticket.getId());
        refund.setModePayment(mode_refund);
        // The refund carries the ticket's payments, which persist writes again under the refund's
        // id.
        refund.setPayments(ticket.getPayments());
        refund.setPaid(true);
        // 'Refund' and 'cancel' are the two statuses that SOLD leaves out of the turnover.
        refund.setStatus("Refund");
        // The refund is saved in its own transaction by persist. When that fails, null is returned
        // and the original ticket keeps its status.
        if (!persist(refund, true, null)) {
            return null;
        }
        ticket.setStatus("cancel");
        ticket.setReason_cancel(reason);
        ticket.setLastUpdate(new Date());
        // This update runs after persist has committed, outside its transaction.
        new PreparedSentence(s, "UPDATE TICKETS SET STATUS = 'cancel', REASON_CANCEL = ?, LAST_UPDATE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, reason);
                        setTimestamp(2, ticket.getLastUpdate());
                        setString(3, ticket.getId());
                    }
                });
        return refund;
    }

    /** Records a product taken off a basket (LOG_PANIER). */
    public void addLog(final LogPanier log) throws BasicException {
        // Nine columns; the deletion time defaults to now when the log carries none.
        new PreparedSentence(s, "INSERT INTO LOG_PANIER (ID_USER, NUMERO_ORDER, MULTIPLY, PRICE, NAME_PRODUCT, DATE_SUPPRESSION, DISCOUNT, "
                + "LABEL_DISCOUNT, FROM_BASKET) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, log.getIdUser());
                        setInt(2, log.getNumero_order());
                        setDouble(3, log.getMultiply());
                        setDouble(4, log.getPrice());
                        setString(5, log.getNameProduct());
                        setTimestamp(6, log.getDateSuppression() == null ? new Date() : log.getDateSuppression());
                        setDouble(7, log.getDiscount());
                        setString(8, log.getLabelDiscount());
                        setInt(9, log.isFrom_basket() ? 1 : 0);
                    }
                });
    }

    /** The products taken off baskets in the period, with who did it. */
    public List<LogPanier> loadLogPanier(Date start, Date end) throws BasicException {
        // The outer join keeps a log whose user no longer exists, with a null name; both bounds
        // are included.
        return new PreparedSentence(s, "SELECT L.ID, L.ID_USER, P.NAME, L.NUMERO_ORDER, L.MULTIPLY, L.PRICE, L.NAME_PRODUCT, L.DATE_SUPPRESSION, "
                + "L.DISCOUNT, L.LABEL_DISCOUNT FROM LOG_PANIER L LEFT OUTER JOIN PEOPLE P ON L.ID_USER = P.ID "
                + "WHERE L.DATE_SUPPRESSION >= ? AND L.DATE_SUPPRESSION <= ? ORDER BY L.DATE_SUPPRESSION",
                SerializerWriteParams.INSTANCE, LogPanier.getSerializerRead()).list(period(start, end));
    }

    /** The screens of the kitchen (printers of type 'display'). */
    public List<PrinterInfo> getDisplayKitchens() throws BasicException {
        return new PreparedSentence(s, REQUEST_PRINTER + "WHERE TYPE = ? ORDER BY ID", SerializerWriteString.INSTANCE, PrinterInfo.getSerializerRead()).list("display");
    }

    /** Sum of the purchases paid out of the till and not yet closed (the open session's courses). */
    public double getTotalCourses() throws BasicException {
        // A SUM over no rows gives null, returned as 0; any other sum is rounded.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT SUM(PRICE) FROM COURSES WHERE VALID = 1 AND CLOSED = 0 AND REMOVED = 0", null,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find();
        return row == null || row[0] == null ? 0.0 : NumericUtils.round((Double) row[0]);
    }

    /** The user of the given id (PEOPLE, with their counter number), or null. */
    public UserInfo getUserById(String id) throws BasicException {
        // CU.ID defaults to '0' for a user without a counter row.
        return (UserInfo) new PreparedSentence(s, "SELECT P.ID, P.NAME, " + DAOConstants.SQLFunction + "(CU.ID, '0') FROM PEOPLE P "
                + "LEFT JOIN COUNTER_USER CU ON P.ID = CU.ID_USER WHERE P.ID = ?", SerializerWriteString.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        String counter = dr.getString(3);
                        // Only an all-digit counter id is parsed, and anything else gives 0, so a
                        // non-numeric value cannot throw here.
                        return new UserInfo(dr.getString(1), dr.getString(2), counter != null && counter.matches("\\d+") ? Integer.parseInt(counter) : 0);
                    }
                }).find(id);
    }

    /** Sets the back-office id of a row of the given table (its ID_GLOBAL-like column). */
    public void setIdGlobalItem(final int id, String table, String column, final String id_global) throws BasicException {
        // The table and column names go into the SQL text, where they cannot be bound as
        // parameters, so only letters and underscores are accepted. A name containing a digit is
        // refused as well.
        if (!table.matches("[A-Za-z_]+") || !column.matches("[A-Za-z_]+")) {
            throw new BasicException("Invalid table or column name");
        }
        // The row is found by its integer ID; matching no row is not an error.
        new PreparedSentence(s, "UPDATE " + table + " SET " + column + " = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, id_global);
                setInt(2, id);
            }
        });
    }

    // ------------------------------------------------------------------ fiscal records

    private static final String REQUEST_GRAND_TOTAL = "SELECT ID, NUM_DOC, TIMESTAMPGDH, GRAND_TOTAL, GRAND_TOTAL_PERPETUAL, TICKET, "
            + "TVA_5_5, TVA_10, TVA_20, SIGNATURE, GRAND_TOTAL_PERPETUAL_REEL, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, "
            + DAOConstants.SQLFunction + "(BEFORE_PERPETUAL_RESET, 0), " + DAOConstants.SQLFunction + "(REF_ORIGINE, 0), "
            + DAOConstants.SQLFunction + "(ADD_PERPETUAL_IN_SIGNATURE, 0), " + DAOConstants.SQLFunction + "(ROUND_AMOUNT, 0), "
            + "TVA_6, TVA_12, TVA_21, TVA_8_1, TVA_2_6 FROM GRAND_TOTAL ";

    /** The last grand total written, or null before the first paid ticket. */
    public GrandTotalTicket getLastGrandTotalTicket() throws BasicException {
        // The newest by TIMESTAMPGDH, with NUM_DOC deciding between equal times. addFiscalRecords
        // chains each new grand total to this one.
        return (GrandTotalTicket) new PreparedSentence(s, REQUEST_GRAND_TOTAL + "ORDER BY TIMESTAMPGDH DESC, NUM_DOC DESC FETCH FIRST 1 ROWS ONLY",
                null, GrandTotalTicket.getSerializerRead()).find();
    }

    /**
     * The records that the fiscal rules ask for with each paid ticket: its header (ENTETE), one
     * TOTAL_TAX row per rate, its TOTAL_ENCAISSEMENT row and its GRAND_TOTAL row, signed and
     * chained to the previous grand total.
     */
    private void addFiscalRecords(final TicketInfo ticket) throws BasicException {
        // A paid ticket without a user gets a null operator code.
        final String user = ticket.getUser() == null ? null : ticket.getUser().getId();
        final List<TaxLineInfo> taxes = ticket.getTaxes();
        // The header is written first. Its SIGNATURE_TICKET is filled at the end, once the grand
        // total has been signed.
        addEntete(ticket, "VENTE", user);

        // One slot per rate, in the order of rateIndex and of the TVA arguments of
        // createGrandTotal: 13 rates.
        double[] byRate = new double[13];
        double totalHT = 0.0, totalTax = 0.0, totalHTTaxable = 0.0, totalHTNoTaxable = 0.0;
        // One TOTAL_TAX row per tax line of the ticket, stamped with the ticket's LAST_UPDATE,
        // while the sums below are added up in the same pass.
        for (final TaxLineInfo tax : taxes) {
            new PreparedSentence(s, "INSERT INTO TOTAL_TAX (TICKET, NUM_DOC, CODE_TAX, RATE_TAX, TOTAL_HT, TOTAL_TAX, TOTAL_TTC, TIMESTAMPGDH, TAXE_GLOBAL) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setString(1, ticket.getId());
                            setInt(2, ticket.getTicketId());
                            setString(3, tax.getId());
                            setDouble(4, tax.getRate());
                            setDouble(5, tax.getSumHT());
                            setDouble(6, tax.getAmount());
                            setDouble(7, tax.getSumTTC());
                            setTimestamp(8, ticket.getLastUpdate());
                            setInt(9, AppLocal.MODULE_TVA_GLOBAL ? 1 : 0);
                        }
                    });
            totalHT += tax.getSumHT();
            totalTax += tax.getAmount();
            // A rate above 0 counts as taxable; a rate of 0 or below adds to the non-taxable sum.
            if (tax.getRate() > 0) {
                totalHTTaxable += tax.getSumHT();
            } else {
                totalHTNoTaxable += tax.getSumHT();
            }
            // A rate outside the 13 known ones gives -1. It still counts in the totals and in the
            // fingerprint, but in no TVA column of the grand total.
            int index = rateIndex(tax.getRate());
            if (index >= 0) {
                byRate[index] += tax.getSumTTC();
            }
        }
        // The sums are rounded once, after adding, not line by line.
        final double ht = NumericUtils.round(totalHT), tx = NumericUtils.round(totalTax);
        final double htTaxable = NumericUtils.round(totalHTTaxable), htNoTaxable = NumericUtils.round(totalHTNoTaxable);
        new PreparedSentence(s, "INSERT INTO TOTAL_ENCAISSEMENT (TICKET, NUM_DOC, TOTAL_HT, TOTAL_TAX, TOTAL_TTC, TOTAL_DISCOUNT, "
                + "TOTAL_HT_TAXABLE, TOTAL_HT_NO_TAXABLE, REF_ORIGINE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, ticket.getId());
                        setInt(2, ticket.getTicketId());
                        setDouble(3, ht);
                        setDouble(4, tx);
                        // TOTAL_TTC is the ticket's own rounded total, not the sum of its tax
                        // lines. REF_ORIGINE takes getOrigineCanceledTicket, the same value the
                        // GRAND_TOTAL row gets.
                        setDouble(5, NumericUtils.round(ticket.getTotal()));
                        setDouble(6, ticket.getTotalDiscount());
                        setDouble(7, htTaxable);
                        setDouble(8, htNoTaxable);
                        setInt(9, ticket.getOrigineCanceledTicket());
                    }
                });

        DataLogicSalesHelper helper = new DataLogicSalesHelper(null);
        // Fingerprint of the taxes: for each tax line its rate and its TTC in cents, joined with
        // "|". Worked example: 0.1 for 11.00 and 0.2 for 24.00 give "0.1:1100|0.2:2400".
        StringBuilder emprinte = new StringBuilder();
        for (TaxLineInfo tax : taxes) {
            emprinte.append(emprinte.length() == 0 ? "" : "|").append(tax.getRate()).append(':')
                    .append((long) NumericUtils.round(tax.getSumTTC() * 100));
        }
        // The previous grand total, null before the first paid ticket, is read inside the same
        // transaction and passed to createGrandTotal with the ticket, its number, the fingerprint
        // and the 13 rate totals.
        final GrandTotalTicket grandTotal = helper.createGrandTotal(getLastGrandTotalTicket(), ticket, ticket.getTicketId(), emprinte,
                byRate[0], byRate[1], byRate[2], byRate[3], byRate[4], byRate[5], byRate[6], byRate[7], byRate[8], byRate[9],
                byRate[10], byRate[11], byRate[12]);
        // BEFORE_PERPETUAL_RESET is fixed at 0, ADD_PERPETUAL_IN_SIGNATURE at 1 and ROUND_AMOUNT
        // at 0. The 22 remaining marks are bound in column order.
        new PreparedSentence(s, "INSERT INTO GRAND_TOTAL (ID, NUM_DOC, TIMESTAMPGDH, GRAND_TOTAL, GRAND_TOTAL_PERPETUAL, TICKET, TVA_5_5, "
                + "TVA_10, TVA_20, SIGNATURE, GRAND_TOTAL_PERPETUAL_REEL, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, BEFORE_PERPETUAL_RESET, "
                + "REF_ORIGINE, ADD_PERPETUAL_IN_SIGNATURE, ROUND_AMOUNT, TVA_6, TVA_12, TVA_21, TVA_8_1, TVA_2_6) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 1, 0, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        int i = 1;
                        setString(i++, grandTotal.getId());
                        setInt(i++, ticket.getTicketId());
                        setTimestamp(i++, grandTotal.getTimestampGDH());
                        setDouble(i++, grandTotal.getCumul());
                        setDouble(i++, grandTotal.getCumulPerpetual());
                        setString(i++, ticket.getId());
                        setDouble(i++, grandTotal.getTva5());
                        setDouble(i++, grandTotal.getTva10());
                        setDouble(i++, grandTotal.getTva20());
                        setString(i++, grandTotal.getSignature());
                        setDouble(i++, grandTotal.getCumulPerpetualReel());
                        setDouble(i++, grandTotal.getTva0());
                        setDouble(i++, grandTotal.getTva_7_7());
                        setDouble(i++, grandTotal.getTva_2_5());
                        setDouble(i++, grandTotal.getTva_2_1());
                        setDouble(i++, grandTotal.getTva_8_5());
                        setInt(i++, ticket.getOrigineCanceledTicket());
                        setDouble(i++, grandTotal.getTva_6());
                        setDouble(i++, grandTotal.getTva_12());
                        setDouble(i++, grandTotal.getTva_21());
                        setDouble(i++, grandTotal.getTva_8_1());
                        setDouble(i++, grandTotal.getTva_2_6());
                    }
                });
        // The receipt prints the ticket's signature from its header.
        new PreparedSentence(s, "UPDATE ENTETE SET SIGNATURE_TICKET = ? WHERE TICKET = ? AND TYPE_OPERATION = 'VENTE'",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, grandTotal.getSignature());
                        setString(2, ticket.getId());
                    }
                });
    }

    /** Position of a rate in the order createGrandTotal takes the totals, or -1. */
    private static int rateIndex(double rate) {
        // The order is 5.5, 10, 20, 0, 7.7, 2.5, 2.1, 8.5, 6, 12, 21, 8.1 and 2.6 percent, the
        // order of the byRate slots and of the TVA arguments of createGrandTotal. Worked example:
        // 0.20 gives 2, and 0.19 gives -1.
        double[] rates = {0.055, 0.10, 0.20, 0.0, 0.077, 0.025, 0.021, 0.085, 0.06, 0.12, 0.21, 0.081, 0.026};
        for (int i = 0; i < rates.length; i++) {
            // The 1e-9 tolerance absorbs floating-point noise in rates that come from sums or the
            // database, where exact equality would miss.
            if (Math.abs(rates[i] - rate) < 1e-9) {
                return i;
            }
        }
        return -1;
    }

    private static final String REQUEST_ENTETE = "SELECT E.ID, E.NUM_DOC, E.VERSION_SOFT, E.NB_PRINT, E.COMPANY, E.ADDRESS, E.ZIP_CODE, "
            + "E.CITY, E.COUNTRY, E.SIRET, E.CODE_NAF, E.NUM_TVA, E.TIMESTAMPGDH, E.TYPE_OPERATION, E.NB_LINES, E.TICKET, "
            + "E.HEADER_SUPPLEMENTAIRE, E.FOOTER_SUPPLEMENTAIRE, E.TICKET_STATUS, E.SIGNATURE_TICKET, E.CODE_CAISSE, E.NAME_SOFT, "
            + "E.CODE_OPERATOR, " + DAOConstants.SQLFunction + "(E.USE_ID_IN_SIGNATURE, 0), " + DAOConstants.SQLFunction
            + "(E.ROUND_AMOUNT, 0), E.RESTITUTION_TYPE, " + DAOConstants.SQLFunction + "(E.NB_SEND_E_TICKET, 0), E.NAME_OPERATOR FROM ENTETE E ";

    /**
     * Writes the header of a printed document of the ticket: the company identity (MARQUE_NF),
     * the operation, the number of lines, the register and the operator.
     */
    private void addEntete(final TicketInfo ticket, final String type_operation, final String user) throws BasicException {
        // MARQUE_NF is read for each header; without a row, every company field is null.
        final MarqueNFC marque = getMarqueNF();
        // The line count is taken before the insert and stored as NB_LINES.
        final int lines = ticket.getLinesCount();
        new PreparedSentence(s, "INSERT INTO ENTETE (ID, NUM_DOC, VERSION_SOFT, NB_PRINT, COMPANY, ADDRESS, ZIP_CODE, CITY, COUNTRY, SIRET, "
                + "CODE_NAF, NUM_TVA, TIMESTAMPGDH, TYPE_OPERATION, NB_LINES, TICKET, TICKET_STATUS, CODE_CAISSE, NAME_SOFT, "
                + "CODE_OPERATOR, NAME_OPERATOR, USE_ID_IN_SIGNATURE, ROUND_AMOUNT, NB_SEND_E_TICKET) "
                + "VALUES (?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 0, 0)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        int i = 1;
                        // Each header gets a new random id; NUM_DOC is the ticket number.
                        setString(i++, UUID.randomUUID().toString());
                        setInt(i++, ticket.getTicketId());
                        // VERSION_SOFT is written as null here.
                        setString(i++, null);
                        setString(i++, marque == null ? null : marque.getCompany());
                        setString(i++, marque == null ? null : marque.getAdresse1());
                        setString(i++, marque == null ? null : marque.getZipCode());
                        setString(i++, marque == null ? null : marque.getCity());
                        setString(i++, marque == null ? null : marque.getCountry());
                        setString(i++, marque == null ? null : marque.getSiret());
                        setString(i++, marque == null ? null : marque.getCodeNAF());
                        setString(i++, marque == null ? null : marque.getIntraTVA());
                        // The header time is the ticket's LAST_UPDATE, or now when it has none.
                        setTimestamp(i++, ticket.getLastUpdate() == null ? new Date() : ticket.getLastUpdate());
                        setString(i++, type_operation);
                        setInt(i++, lines);
                        setString(i++, ticket.getId());
                        // A paid ticket always stores 'paid' here, whatever its status field says;
                        // an unpaid one stores its own status.
                        setString(i++, ticket.isPaid() ? TICKET_STATUS_PAID : ticket.getStatus());
                        // CODE_CAISSE is the ticket's register, or this machine's token when the
                        // ticket has none.
                        setString(i++, ticket.getCaisse() != null ? ticket.getCaisse() : AppLocal.token);
                        setString(i++, AppLocal.APP_NAME);
                        setString(i++, user);
                        setString(i++, ticket.getNameUser());
                    }
                });
    }

    /**
     * The header of the ticket's receipt (paid) or of its last note (not paid), or null when it
     * has none.
     */
    public EnteteInfo getEnteteByTicket(final String id_ticket, final boolean paid) throws BasicException {
        // paid selects a VENTE header and unpaid a NOTE header; of several, the newest by
        // TIMESTAMPGDH is returned.
        return (EnteteInfo) new PreparedSentence(s, REQUEST_ENTETE + "WHERE E.TICKET = ? AND E.TYPE_OPERATION = ? "
                + "ORDER BY E.TIMESTAMPGDH DESC FETCH FIRST 1 ROWS ONLY", SerializerWriteParams.INSTANCE, EnteteInfo.getSerializerRead())
                .find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_ticket);
                        setString(2, paid ? "VENTE" : "NOTE");
                    }
                });
    }

    /** Writes the header of a note (a bill printed before payment). */
    public void addEnteteNoteAfterPrint(TicketInfo ticket) throws BasicException {
        addEntete(ticket, "NOTE", ticket.getUser() == null ? null : ticket.getUser().getId());
    }

    /** The last header written, or null. */
    public EnteteInfo getLastEntete() throws BasicException {
        return (EnteteInfo) new PreparedSentence(s, REQUEST_ENTETE + "ORDER BY E.TIMESTAMPGDH DESC FETCH FIRST 1 ROWS ONLY", null,
                EnteteInfo.getSerializerRead()).find();
    }

    /** The company identity printed on the receipts, or null when it is not set. */
    public MarqueNFC getMarqueNF() throws BasicException {
        // Only the row with the lowest id of MARQUE_NF is used.
        return (MarqueNFC) new PreparedSentence(s, "SELECT ID, SIRET, INTRA_TVA, CODE_NAF, COMPANY, ADRESSE1, EMAIL, ZIP_CODE, CITY, COUNTRY, "
                + "FORME_JURIDIQUE, CAPITAL_SOCIAL, RCS, GREFFE, METIER, DATE_FIRST_CONNEXION "
                + "FROM MARQUE_NF ORDER BY ID FETCH FIRST 1 ROWS ONLY", null, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        // The base serializer builds the object, and columns 11 to 16 are then
                        // read here by position, so the SELECT must keep them at these places.
                        MarqueNFC marque = (MarqueNFC) MarqueNFC.getSerializerRead().readValues(dr);
                        marque.setForme_juridique(dr.getString(11));
                        marque.setCapital_social(dr.getString(12));
                        marque.setRcs(dr.getString(13));
                        marque.setGreffe(dr.getString(14));
                        marque.setMetier(dr.getString(15));
                        marque.setDateFirstConnexion(dr.getTimestamp(16));
                        return marque;
                    }
                }).find();
    }

    // ------------------------------------------------------------------ photos of the displays and kiosk

    private List<PhotoDispaly> getPhotos(String type) throws BasicException {
        // TYPE_PHOTO separates the display, home_borne and pub images that share this table.
        return new PreparedSentence(s, "SELECT ID, PATH, REF_SYNCH FROM PHOTOS_DISPLAY WHERE TYPE_PHOTO = ? ORDER BY ID",
                SerializerWriteString.INSTANCE, PhotoDispaly.getSerializerRead()).list(type);
    }

    /** The images of the customer display. */
    public List<PhotoDispaly> getAllPhoto() throws BasicException {
        return getPhotos("display");
    }

    /** The images of the kiosk's home screen. */
    public List<PhotoDispaly> getHomeBornePhoto() throws BasicException {
        return getPhotos("home_borne");
    }

    /** The advertising images. */
    public List<PhotoDispaly> getPubPhoto() throws BasicException {
        return getPhotos("pub");
    }

    // ------------------------------------------------------------------ register session and Z

    /**
     * The register of this machine (the CAISSE_INFO row of the given token) with its current or
     * last session: opening time and fund, closing time and fund, open flag.
     */
    public CaisseInfo getCaisse(String token) throws BasicException {
        // Goes through CaisseService, which is not given this class's Session.
        return CaisseService.getInstance().findByToken(token);
    }

    public CaisseInfo getCaisseById(Integer id) throws BasicException {
        return CaisseService.getInstance().findById(id);
    }

    /**
     * Closes the register session without a fiscal period closing: the register is marked
     * closed with its closing time and fund, and the Z of the session (its totals) is stored in
     * CAISSE_Z.
     */
    public void closeCaisseWithoutCloture(final CaisseInfo caisse, final CaisseZ caisseZ, final String type_periode, List<TaxeLine> taxes, final String user_id) throws BasicException {
        // The register is marked closed and, when no close time was set, closed now. CaisseService
        // saves it before the Z row is written.
        caisse.setOuverte(false);
        if (caisse.getDateClose() == null) {
            caisse.setDateClose(new Date());
        }
        CaisseService.getInstance().closeCaisse(caisse);
        // The amounts are rounded; the funds come from the register, and the dates and users from
        // the Z.
        new PreparedSentence(s, "INSERT INTO CAISSE_Z (CAISSE, DATE_OPEN, DATE_CLOSE, USER_OPEN, USER_CLOSE, FUND_OPEN, FUND_CLOSE, "
                + "HT_AMOUNT, TAX_AMOUNT, TTC_AMOUNT, TYPE_PERIODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, caisseZ.getCaisse());
                        setTimestamp(2, caisseZ.getDateOpen());
                        setTimestamp(3, caisseZ.getDateClose());
                        setString(4, caisseZ.getUser_open_id());
                        // The Z's closing user, or the given user when the Z has none.
                        setString(5, caisseZ.getUser_close_id() != null ? caisseZ.getUser_close_id() : user_id);
                        setDouble(6, caisse.getFondCaisse());
                        setDouble(7, caisse.getFondClose());
                        setDouble(8, NumericUtils.round(caisseZ.getHtAmount()));
                        setDouble(9, NumericUtils.round(caisseZ.getTaxAmount()));
                        setDouble(10, NumericUtils.round(caisseZ.getTtcAmount()));
                        setString(11, type_periode);
                    }
                });
    }

    /** The Z of the register sessions closed in the period of the given type ("j", "m", "a") that contains the date. */
    public List<CaisseZ> getCaisseZ(String type_periode, Date date) throws BasicException {
        // The period is half-open, so a DATE_CLOSE equal to its end belongs to the next period.
        Date[] p = periodOf(type_periode, date);
        return new PreparedSentence(s, "SELECT ID, CAISSE, DATE_OPEN, DATE_CLOSE, USER_OPEN, USER_CLOSE, FUND_OPEN, FUND_CLOSE, HT_AMOUNT, "
                + "TAX_AMOUNT, TTC_AMOUNT FROM CAISSE_Z WHERE DATE_CLOSE >= ? AND DATE_CLOSE < ? ORDER BY DATE_CLOSE",
                SerializerWriteParams.INSTANCE, CaisseZ.getSerializerRead()).list(period(p[0], p[1]));
    }

    /** Start (included) and end (excluded) of the day, month or year that contains the date. */
    static Date[] periodOf(String type_periode, Date date) {
        // Truncates to midnight, then moves to the first of the month or of the year when asked;
        // any other type, "j" included, means the day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int field = Calendar.DATE;
        if ("m".equals(type_periode)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.MONTH;
        } else if ("a".equals(type_periode)) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.YEAR;
        }
        Date start = c.getTime();
        // Adding one day, month or year gives the excluded end. Worked example: an afternoon date
        // with "m" gives midnight of that month's first day and midnight of the next month's first
        // day; with "j", midnight of that day and of the next.
        c.add(field, 1);
        return new Date[]{start, c.getTime()};
    }

    /**
     * Binds start and end as parameters 1 and 2; whether the end is included depends on the
     * comparison written in each query.
     */
    private static DataParams period(final Date start, final Date end) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, start);
                setTimestamp(2, end);
            }
        };
    }

    /** Paid tickets that count in the turnover: neither cancelled nor refunded. */
    private static final String SOLD = "T.PAID = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' ";

    /**
     * Reads one DOUBLE; no row, or a SUM over no rows, gives 0, and any value is rounded.
     */
    private Double sumPeriod(String sql, Date start, Date end) throws BasicException {
        Object[] row = (Object[]) new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE}))
                .find(period(start, end));
        return row == null || row[0] == null ? 0.0 : NumericUtils.round((Double) row[0]);
    }

    /** Turnover (all taxes included) of the tickets paid in the period. */
    public Double getCA(Date start, Date end) throws BasicException {
        // Both bounds are included, on DATE_PAID.
        return sumPeriod("SELECT SUM(T.TOTAL) FROM TICKETS T WHERE " + SOLD + "AND T.DATE_PAID >= ? AND T.DATE_PAID <= ?", start, end);
    }

    /** Turnover of the tickets paid since the given time (the opening of the register). */
    public double getCA(Date since) throws BasicException {
        // From the given time up to now.
        return getCA(since, new Date());
    }

    /** Turnover of the current register session. */
    public double getCA() throws BasicException {
        CaisseInfo caisse = getCaisse(AppLocal.token);
        // Without a register, or without an opening time, the turnover is 0.
        return caisse == null || caisse.getDateOpen() == null ? 0.0 : getCA(caisse.getDateOpen());
    }

    public Integer getNbOrder(Date start, Date end) throws BasicException {
        // Counts the same tickets that getCA sums, on the same date bounds.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT COUNT(T.ID) FROM TICKETS T WHERE " + SOLD
                + "AND T.DATE_PAID >= ? AND T.DATE_PAID <= ?", SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT}))
                .find(period(start, end));
        return row == null || row[0] == null ? 0 : (Integer) row[0];
    }

    /** Sum of the cancelled tickets of the period (by their last change). */
    public Double getTurnoverCanceled(Date start, Date end) throws BasicException {
        // Cancelled paid tickets are found by LAST_UPDATE, which the cancellation writes; refund
        // tickets are not included.
        return sumPeriod("SELECT SUM(T.TOTAL) FROM TICKETS T WHERE T.STATUS = 'cancel' AND T.PAID = 1 AND T.LAST_UPDATE >= ? AND T.LAST_UPDATE <= ?",
                start, end);
    }

    /** The paid tickets cancelled in the period. */
    public List<TicketInfo> loadTicketCanceled(Date start, Date end) throws BasicException {
        return new PreparedSentence(s, requestTicket + "WHERE T.STATUS = 'cancel' AND T.PAID = 1 AND T.LAST_UPDATE >= ? AND T.LAST_UPDATE <= ? "
                + "ORDER BY T.LAST_UPDATE", SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(period(start, end));
    }

    /** The notes (orders not paid) cancelled in the period. */
    public List<TicketInfo> loadNotesCanceled(Date start, Date end) throws BasicException {
        return new PreparedSentence(s, requestTicket + "WHERE T.STATUS = 'cancel' AND T.PAID = 0 AND T.LAST_UPDATE >= ? AND T.LAST_UPDATE <= ? "
                + "ORDER BY T.LAST_UPDATE", SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(period(start, end));
    }

    /** The tickets paid in the period that carry an order discount. */
    public List<TicketInfo> discountOrders(Date start, Date end) throws BasicException {
        // Only the order discount T.DISCOUNT is tested, so line discounts alone do not select a
        // ticket.
        return new PreparedSentence(s, requestTicket + "WHERE " + SOLD + "AND T.DISCOUNT > 0 AND T.DATE_PAID >= ? AND T.DATE_PAID <= ? "
                + "ORDER BY T.DATE_PAID", SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(period(start, end));
    }

    /** Payments of the tickets paid in the period, summed and counted by kind of payment. */
    public List<PaymentLine> loadPayment(Date start, Date end) throws BasicException {
        // Payments of cancelled tickets and refunds are left out through SOLD; the sums are not
        // rounded here.
        return new PreparedSentence(s, "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P JOIN TICKETS T ON P.RECEIPT = T.ID "
                + "WHERE " + SOLD + "AND T.DATE_PAID >= ? AND T.DATE_PAID <= ? GROUP BY P.PAYMENT ORDER BY P.PAYMENT",
                SerializerWriteParams.INSTANCE, PaymentLine.getSerializerRead()).list(period(start, end));
    }

    /** Turnover of each user over the tickets paid in the period. */
    public List<UserCaisseInfo> getCAbyUser(Date start, Date end) throws BasicException {
        // The outer join groups the tickets without a user under a null id and name.
        return new PreparedSentence(s, "SELECT P.ID, P.NAME, SUM(T.TOTAL) FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                + "WHERE " + SOLD + "AND T.DATE_PAID >= ? AND T.DATE_PAID <= ? GROUP BY P.ID, P.NAME ORDER BY P.NAME",
                SerializerWriteParams.INSTANCE, UserCaisseInfo.getSerializerRead()).list(period(start, end));
    }

    private static SerializerRead taxeLineRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Nulls read as 0; the three amounts are rounded, and the rate is kept as stored.
                Double rate = dr.getDouble(3);
                Double ttc = dr.getDouble(4);
                Double ht = dr.getDouble(5);
                Double tax = dr.getDouble(6);
                return new TaxeLine(dr.getString(1), dr.getString(2), rate == null ? 0.0 : rate, NumericUtils.round(ttc == null ? 0.0 : ttc),
                        NumericUtils.round(ht == null ? 0.0 : ht), NumericUtils.round(tax == null ? 0.0 : tax));
            }
        };
    }

    /** Taxes of the tickets paid in the period, one line per tax: all taxes included, before tax, tax. */
    public List<TaxeLine> getTaxesBetwen(Date start, Date end) throws BasicException {
        // Grouped by tax code, name and rate, so a code used with two rates gives two lines. The
        // outer join keeps a code that is no longer in TAXES, with a null name.
        return new PreparedSentence(s, "SELECT TT.CODE_TAX, TX.NAME, TT.RATE_TAX, SUM(TT.TOTAL_TTC), SUM(TT.TOTAL_HT), SUM(TT.TOTAL_TAX) "
                + "FROM TOTAL_TAX TT JOIN TICKETS T ON TT.TICKET = T.ID LEFT OUTER JOIN TAXES TX ON TT.CODE_TAX = TX.ID "
                + "WHERE " + SOLD + "AND T.DATE_PAID >= ? AND T.DATE_PAID <= ? GROUP BY TT.CODE_TAX, TX.NAME, TT.RATE_TAX ORDER BY TT.CODE_TAX",
                SerializerWriteParams.INSTANCE, taxeLineRead()).list(period(start, end));
    }

    /** Taxes of the current register session. */
    public List<TaxeLine> getTaxeByDate() throws BasicException {
        CaisseInfo caisse = getCaisse(AppLocal.token);
        // Without an open register the period starts at today's midnight.
        Date start = caisse == null || caisse.getDateOpen() == null ? periodOf("j", new Date())[0] : caisse.getDateOpen();
        return getTaxesBetwen(start, new Date());
    }

    /**
     * True when the period may still take sales: the current register session was opened today
     * (a session left open from a previous day must be closed first).
     */
    public boolean isValidPeriod() {
        CaisseInfo caisse;
        try {
            caisse = getCaisse(AppLocal.token);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            // A failure to read the register lets sales go on; the error is logged.
            return true;
        }
        if (caisse == null || caisse.getDateOpen() == null) {
            return true;
        }
        // A session opened today or later is valid; one opened before today's midnight belongs to
        // an earlier day.
        return !caisse.getDateOpen().before(periodOf("j", new Date())[0]);
    }

    // ------------------------------------------------------------------ documents of the fiscal rules (duplicates, receipts, invoices)

    private static final String REQUEST_DUPLICATA = "SELECT ID, ID_DOC, IMPRESSION_NUMBER, TYPE_DOC, USER_OPERATOR, DATE_IMPRESSION, SIGNATURE, "
            + "NUM_DOC, VERSION_SOFT, MOTIF_IMPRESSION, REF_FACTURE, REF_TICKET, CHECK_TYPE_DOC FROM DUPLICATA ";

    /** The last integer id of a table whose ID column holds numbers (0 when empty). */
    private int lastNumericId(String table) throws BasicException {
        // IDs are stored as text, so they are cast before MAX, since as text "9" sorts above "10".
        // An empty table gives 0, so the first id is 1.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT MAX(CAST(ID AS INTEGER)) FROM " + table, null,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find();
        return row == null || row[0] == null ? 0 : (Integer) row[0];
    }

    /** How many duplicates of the document (a ticket, or its invoice) were already printed. */
    public long getNumberPrintDuplicata(final String id_doc, final String type_doc) throws BasicException {
        // Counts every row for that document and type, whichever chain it belongs to.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT COUNT(*) FROM DUPLICATA WHERE ID_DOC = ? AND TYPE_DOC = ?",
                SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_doc);
                        setString(2, type_doc);
                    }
                });
        return row == null || row[0] == null ? 0 : (Integer) row[0];
    }

    /** The signature of a fiscal fingerprint (the signature chain of NF525 records). */
    public static String signer(String emprinte) {
        // A helper built with a null argument is enough for signing.
        return new DataLogicSalesHelper(null).signer(emprinte);
    }

    /** The last duplicate printed of the document (a ticket, or its invoice), or null. */
    public Duplicata getDuplicataByIdDoc(final String id_doc, final String type_doc) throws BasicException {
        // The newest by numeric id.
        return (Duplicata) new PreparedSentence(s, REQUEST_DUPLICATA + "WHERE ID_DOC = ? AND TYPE_DOC = ? ORDER BY CAST(ID AS INTEGER) DESC "
                + "FETCH FIRST 1 ROWS ONLY", SerializerWriteParams.INSTANCE, Duplicata.getSerializerRead()).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id_doc);
                        setString(2, type_doc);
                    }
                });
    }

    /**
     * Records a printed duplicate, numbered after the last one and signed in the chain of the
     * duplicates; returns it with its id and signature.
     */
    public Duplicata addDuplicataAndReturnNumberPrint(final Duplicata duplicata) throws BasicException {
        // The last duplicate of any document is read, so the chain runs across all duplicates, not
        // per document.
        Duplicata last = (Duplicata) new PreparedSentence(s, REQUEST_DUPLICATA + "ORDER BY CAST(ID AS INTEGER) DESC FETCH FIRST 1 ROWS ONLY",
                null, Duplicata.getSerializerRead()).find();
        if (last != null) {
            // Its own signature is copied into previous_sign before it is given to
            // buildDuplicataSignature as the link.
            last.setPrevious_sign(last.getSignature());
        }
        // The new id is the largest numeric id plus one. The date defaults to now before the
        // signature is built, so the signature covers it.
        duplicata.setId(lastNumericId("DUPLICATA") + 1);
        if (duplicata.getDate_impression() == null) {
            duplicata.setDate_impression(new Date());
        }
        DataLogicSalesHelper helper = new DataLogicSalesHelper(null);
        duplicata.setSignature(helper.signer(helper.buildDuplicataSignature(duplicata, last)));
        new PreparedSentence(s, "INSERT INTO DUPLICATA (ID, ID_DOC, IMPRESSION_NUMBER, TYPE_DOC, USER_OPERATOR, DATE_IMPRESSION, SIGNATURE, "
                + "NUM_DOC, MOTIF_IMPRESSION, REF_FACTURE, REF_TICKET) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // The ids and the print number are stored as text; CHECK_TYPE_DOC and
                        // VERSION_SOFT are not written here.
                        setString(1, String.valueOf(duplicata.getId()));
                        setString(2, duplicata.getId_doc());
                        setString(3, String.valueOf(duplicata.getImpression_Number()));
                        setString(4, duplicata.getType_doc());
                        setString(5, duplicata.getUser_operator());
                        setTimestamp(6, duplicata.getDate_impression());
                        setString(7, duplicata.getSignature());
                        setInt(8, duplicata.getNum_doc());
                        setString(9, duplicata.getMotif_impression());
                        setString(10, String.valueOf(duplicata.getRef_facture()));
                        setString(11, String.valueOf(duplicata.getRef_ticket()));
                    }
                });
        return duplicata;
    }

    private static final String REQUEST_JUSTIFICATIF = "SELECT ID, TICKET, REF_TICKET, TIMESTAMPGDH, TOTAL, SIGNATURE FROM JUSTIFICATIF_PAYMENT ";

    /**
     * Reads by position in the order of REQUEST_JUSTIFICATIF; a null ref or total becomes 0.
     */
    private static final SerializerRead JUSTIFICATIF_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            JustificatifPayment j = new JustificatifPayment();
            j.setId(dr.getInt(1));
            j.setTicket(dr.getString(2));
            Integer ref = dr.getInt(3);
            j.setRef_ticket(ref == null ? 0 : ref);
            j.setTimestampGDH(dr.getTimestamp(4));
            Double total = dr.getDouble(5);
            j.setTotal(total == null ? 0.0 : total);
            j.setSignature(dr.getString(6));
            return j;
        }
    };

    /** The payment receipt printed for a ticket (a ticket printed without its details), or null. */
    public JustificatifPayment getJustificatifPaymentByTicket(String id_ticket) throws BasicException {
        return (JustificatifPayment) new PreparedSentence(s, REQUEST_JUSTIFICATIF + "WHERE TICKET = ?", SerializerWriteString.INSTANCE,
                JUSTIFICATIF_READ).find(id_ticket);
    }

    /** Records a payment receipt of a ticket, signed in the chain of the receipts; returns it with its id and signature. */
    public JustificatifPayment addJustificatifPayment(final JustificatifPayment justificatif) throws BasicException {
        // The ticket is loaded with all its details for the total and the signature.
        TicketInfo ticket = getTicketById(justificatif.getTicket());
        JustificatifPayment last = (JustificatifPayment) new PreparedSentence(s, REQUEST_JUSTIFICATIF
                + "ORDER BY ID DESC FETCH FIRST 1 ROWS ONLY", null, JUSTIFICATIF_READ).find();
        // Numbered after the highest id, starting from 1 on an empty table.
        justificatif.setId(last == null ? 1 : last.getId() + 1);
        // When the ticket is not found, the receipt is still inserted, without ticket number,
        // total or signature set here.
        if (ticket != null) {
            justificatif.setRef_ticket(ticket.getTicketId());
            justificatif.setTotal(NumericUtils.round(ticket.getTotalOrder()));
            DataLogicSalesHelper helper = new DataLogicSalesHelper(null);
            justificatif.setSignature(helper.signer(helper.buildSignatureJustificatifPayment(ticket, justificatif, last)));
        }
        new PreparedSentence(s, "INSERT INTO JUSTIFICATIF_PAYMENT (ID, TICKET, REF_TICKET, TIMESTAMPGDH, TOTAL, SIGNATURE) VALUES (?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, justificatif.getId());
                        setString(2, justificatif.getTicket());
                        setInt(3, justificatif.getRef_ticket());
                        // TIMESTAMPGDH comes from the bean and is not set here.
                        setTimestamp(4, justificatif.getTimestampGDH());
                        setDouble(5, justificatif.getTotal());
                        setString(6, justificatif.getSignature());
                    }
                });
        return justificatif;
    }

    private static final String REQUEST_DUPLICATA_JUSTIFICATIF = "SELECT ID, TYPE_DOC, IMPRESSION_NUMBER, CODE_USER, DATE_IMPRESSION, "
            + "NUM_JUSTIFICATIF_PAYMENT, MOTIF_IMPRESSION, SIGNATURE FROM DUPLICATA_JUSTIFICATIF_PAYMENT ";

    private SerializerRead duplicataJustificatifRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // This row only gives the receipt's number, so the origin is a bare
                // JustificatifPayment holding that id.
                JustificatifPayment origin = new JustificatifPayment();
                Integer num = dr.getInt(6);
                origin.setId(num == null ? 0 : num);
                DuplicataJustificatifPayment d = new DuplicataJustificatifPayment(origin, dr.getString(4), dr.getString(7));
                d.setId(dr.getInt(1));
                Integer number = dr.getInt(3);
                d.setImpression_number(number == null ? 0 : number);
                d.setNum_justificatif_payment(origin.getId());
                d.setSignature(dr.getString(8));
                return d;
            }
        };
    }

    /** The last duplicate printed of a payment receipt, or null. */
    public DuplicataJustificatifPayment getDuplicataJustificatifPaymentById(final int id_justificatif, final String type_doc) throws BasicException {
        // The highest print number for that receipt and type.
        return (DuplicataJustificatifPayment) new PreparedSentence(s, REQUEST_DUPLICATA_JUSTIFICATIF
                + "WHERE NUM_JUSTIFICATIF_PAYMENT = ? AND TYPE_DOC = ? ORDER BY IMPRESSION_NUMBER DESC FETCH FIRST 1 ROWS ONLY",
                SerializerWriteParams.INSTANCE, duplicataJustificatifRead()).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, id_justificatif);
                        setString(2, type_doc);
                    }
                });
    }

    /** Records a printed duplicate of a payment receipt, signed in the chain of those duplicates. */
    public DuplicataJustificatifPayment addDuplicataJustificatidPayment(final DuplicataJustificatifPayment duplicata) throws BasicException {
        // Chained to the last duplicate of any receipt and numbered after it, from 1 on an empty
        // table.
        DuplicataJustificatifPayment last = (DuplicataJustificatifPayment) new PreparedSentence(s, REQUEST_DUPLICATA_JUSTIFICATIF
                + "ORDER BY ID DESC FETCH FIRST 1 ROWS ONLY", null, duplicataJustificatifRead()).find();
        duplicata.setId(last == null ? 1 : last.getId() + 1);
        DataLogicSalesHelper helper = new DataLogicSalesHelper(null);
        duplicata.setSignature(helper.signer(helper.buildDuplicataJustificatifPaymentSignature(duplicata, last)));
        new PreparedSentence(s, "INSERT INTO DUPLICATA_JUSTIFICATIF_PAYMENT (ID, TYPE_DOC, IMPRESSION_NUMBER, CODE_USER, DATE_IMPRESSION, "
                + "NUM_JUSTIFICATIF_PAYMENT, MOTIF_IMPRESSION, SIGNATURE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, duplicata.getId());
                        setString(2, duplicata.getType_doc());
                        setInt(3, duplicata.getImpression_number());
                        setString(4, duplicata.getCode_user());
                        setTimestamp(5, duplicata.getDate_impression());
                        setInt(6, duplicata.getNum_justificatif_payment());
                        setString(7, duplicata.getMotif_impression());
                        setString(8, duplicata.getSignature());
                    }
                });
        return duplicata;
    }

    /**
     * Records the invoice of a ticket: numbered after the last invoice, dated now, signed in the
     * chain of the invoices; returns it.
     */
    public Facture addFacture(final Facture facture, final String codeOperator) throws BasicException {
        // The ticket with its details feeds the signature; the previous invoice row is needed only
        // for its signature.
        TicketInfo ticket = getTicketById(facture.getTicket());
        Object[] last = (Object[]) new PreparedSentence(s, "SELECT ID, SIGNATURE FROM FACTURE ORDER BY CAST(ID AS INTEGER) DESC FETCH FIRST 1 ROWS ONLY",
                null, new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING})).find();
        Facture lastFacture = null;
        if (last != null) {
            lastFacture = new Facture();
            lastFacture.setSignature((String) last[1]);
        }
        // The id is the largest numeric id plus one, and NUM_DOC that id as text.
        facture.setId(lastNumericId("FACTURE") + 1);
        facture.setDateFacture(new Date());
        facture.setNum_doc(String.valueOf(facture.getId()));
        if (facture.getCode_operator() == null) {
            facture.setCode_operator(codeOperator);
        }
        // Without a found ticket no signature is built and the invoice is stored unsigned. The
        // signature's operation defaults to VENTE, while the stored TYPE_OPERATION stays as the
        // bean holds it.
        if (ticket != null) {
            DataLogicSalesHelper helper = new DataLogicSalesHelper(null);
            facture.setSignature(helper.signer(helper.buildFactureSignature(helper.multiplyPositif(ticket), ticket.getTotal(),
                    new StringBuilder(), facture, lastFacture, facture.getType_operation() == null ? "VENTE" : facture.getType_operation())));
        }
        new PreparedSentence(s, "INSERT INTO FACTURE (ID, COMPANY, NAME_CONTACT, ADDRESS, ZIP_CODE, CITY, SIRET, CODE_NAF, TICKET, "
                + "PHYSICAL_PERSON, CANCEL, NB_PRINT, SIGNATURE, DATE_CREATED, NUM_DOC, TYPE_OPERATION, ID_CUSTOMER, COMPANY_SENDER, "
                + "ADDRESS_SENDER, ZIP_CODE_SENDER, CITY_SENDER, SIRET_SENDER, CODE_NAF_SENDER, FORME_JURIDIQUE_SENDER, "
                + "CAPITAL_SOCIAL_SENDER, RCS_SENDER, GREFFE_SENDER, METIER_SENDER, CODE_OPERATOR, NAME_OPERATOR, CODE_CAISSE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        int i = 1;
                        setString(i++, String.valueOf(facture.getId()));
                        setString(i++, facture.getCompany());
                        setString(i++, facture.getName_contact());
                        setString(i++, facture.getAddress());
                        setString(i++, facture.getZip_code());
                        setString(i++, facture.getCity());
                        setString(i++, facture.getSiret());
                        setString(i++, facture.getCode_NAF());
                        setString(i++, facture.getTicket());
                        // These two flags are stored as "1" or "0" text, which FACTURE_READ
                        // compares with "1".
                        setString(i++, facture.isPhysical_person() ? "1" : "0");
                        setString(i++, facture.isCancel() ? "1" : "0");
                        setInt(i++, facture.getNb_print());
                        setString(i++, facture.getSignature());
                        setTimestamp(i++, facture.getDateFacture());
                        // NUM_DOC receives the same number, bound here as an integer.
                        setInt(i++, (int) facture.getId());
                        setString(i++, facture.getType_operation());
                        setString(i++, facture.getId_customer() == null ? null : String.valueOf(facture.getId_customer()));
                        setString(i++, facture.getCompany_sender());
                        setString(i++, facture.getAddress_sender());
                        setString(i++, facture.getZip_code_sender());
                        setString(i++, facture.getCity_sender());
                        setString(i++, facture.getSiret_sender());
                        setString(i++, facture.getCode_NAF_sender());
                        setString(i++, facture.getForme_juridique_sender());
                        setString(i++, facture.getCapital_social_sender());
                        setString(i++, facture.getRCS_sender());
                        setString(i++, facture.getGreffe_sender());
                        setString(i++, facture.getMetier_sender());
                        setString(i++, facture.getCode_operator());
                        setString(i++, facture.getName_operator());
                        setString(i++, facture.getCode_caisse());
                    }
                });
        return facture;
    }

    /**
     * Records how the receipt of a sale was given back ("impression papier" or "e-ticket") and
     * adds the prints and e-mails sent to the counts of its header.
     */
    public void setInfosRestitutionTicket(final String id_ticket, final String restitution_type, final int nb_print, final int nb_send_e_ticket) throws BasicException {
        // The counts are added to what is stored, a null counting as 0: two calls with nb_print 1
        // give NB_PRINT 2. Only the VENTE header changes.
        new PreparedSentence(s, "UPDATE ENTETE SET RESTITUTION_TYPE = ?, NB_PRINT = " + DAOConstants.SQLFunction + "(NB_PRINT, 0) + ?, "
                + "NB_SEND_E_TICKET = " + DAOConstants.SQLFunction + "(NB_SEND_E_TICKET, 0) + ? WHERE TICKET = ? AND TYPE_OPERATION = 'VENTE'",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, restitution_type);
                        setInt(2, nb_print);
                        setInt(3, nb_send_e_ticket);
                        setString(4, id_ticket);
                    }
                });
    }

    /** Counts one more print of the bill (note) of a ticket. */
    public void incrementPrinterNote(String id_ticket) throws BasicException {
        // Adds one to every NOTE header of the ticket.
        new PreparedSentence(s, "UPDATE ENTETE SET NB_PRINT = " + DAOConstants.SQLFunction + "(NB_PRINT, 0) + 1 WHERE TICKET = ? AND TYPE_OPERATION = 'NOTE'",
                SerializerWriteString.INSTANCE).exec(id_ticket);
    }

    /** Counts one more print of the invoice of a ticket. */
    public void incrementPrinterFacture(String id_ticket) throws BasicException {
        // Every invoice of the ticket gets one more print.
        new PreparedSentence(s, "UPDATE FACTURE SET NB_PRINT = " + DAOConstants.SQLFunction + "(NB_PRINT, 0) + 1 WHERE TICKET = ?",
                SerializerWriteString.INSTANCE).exec(id_ticket);
    }

    /** The grand total written with the payment of a ticket, or null when it was not paid yet. */
    public GrandTotalTicket getGrandTotalTicket(String id_ticket) throws BasicException {
        return (GrandTotalTicket) new PreparedSentence(s, REQUEST_GRAND_TOTAL + "WHERE TICKET = ? ORDER BY TIMESTAMPGDH DESC FETCH FIRST 1 ROWS ONLY",
                SerializerWriteString.INSTANCE, GrandTotalTicket.getSerializerRead()).find(id_ticket);
    }

    // ------------------------------------------------------------------ closed periods (GRAND_TOTAL_PERIODE)

    /**
     * Closes the register session (its Z) and the fiscal period of the type ("j" day, "m" month,
     * "a" year) that ends at dateFinPeriode: a GRAND_TOTAL_PERIODE row, numbered by its date
     * (yyyyMMdd, yyyyMM, yyyy), with the period's turnover and taxes, chained to the perpetual
     * total of the previous period of that type and signed.
     */
    public void closeCaisse(final CaisseInfo caisse, final CaisseZ caisseZ, final String type_periode, List<TaxeLine> taxes,
            final String user_id, final Date dateFinPeriode) throws BasicException {
        // The register session is closed and its Z stored first; the period row is computed after.
        closeCaisseWithoutCloture(caisse, caisseZ, type_periode, taxes, user_id);
        // The period is the one holding dateFinPeriode, and its start gives the id.
        Date[] period = periodOf(type_periode, dateFinPeriode);
        // yyyyMMdd for a day, yyyyMM for a month, yyyy for a year, so ids of different types never
        // have the same length.
        final String id = new java.text.SimpleDateFormat("m".equals(type_periode) ? "yyyyMM" : "a".equals(type_periode) ? "yyyy" : "yyyyMMdd")
                .format(period[0]);
        // One millisecond is taken off the excluded end, because getCA and getTaxesBetwen include
        // their end bound.
        final double total = NumericUtils.round(getCA(period[0], new Date(period[1].getTime() - 1)));
        final double[] byRate = new double[3];
        for (TaxeLine tax : getTaxesBetwen(period[0], new Date(period[1].getTime() - 1))) {
            // A rate above 1 is taken as a percentage: 20 becomes 0.20. Only 5.5, 10 and 20
            // percent go into these three columns; other rates are left out of them.
            double rate = tax.getRate() > 1 ? tax.getRate() / 100 : tax.getRate();
            int index = Math.abs(rate - 0.055) < 1e-6 ? 0 : Math.abs(rate - 0.10) < 1e-6 ? 1 : Math.abs(rate - 0.20) < 1e-6 ? 2 : -1;
            if (index >= 0) {
                byRate[index] += tax.getTotal();
            }
        }
        // The newest period row of the same type gives the perpetual total and the signature to
        // chain to.
        Object[] previous = (Object[]) new PreparedSentence(s, "SELECT GRAND_TOTAL_PERPETUAL, SIGNATURE FROM GRAND_TOTAL_PERIODE WHERE TYPE_PERIODE = ? "
                + "ORDER BY TIMESTAMPGDH DESC FETCH FIRST 1 ROWS ONLY", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE, Datas.STRING})).find(type_periode);
        // Worked example: a previous perpetual total of 5000.00 and a period total of 1234.56 give
        // 6234.56; without a previous row the count starts from 0.
        final double perpetual = NumericUtils.round((previous == null || previous[0] == null ? 0.0 : (Double) previous[0]) + total);
        final Date timestamp = new Date();
        // Fingerprint: id, total and perpetual in cents, time, type, then N for the first period,
        // or O followed by the previous signature. Worked example: 1234.56 becomes 123456 cents.
        String emprinte = id + "," + (long) Math.round(total * 100) + "," + (long) Math.round(perpetual * 100) + ","
                + DateUtils.SDF_DATE_SIGNATURE.format(timestamp) + "," + type_periode
                + (previous == null ? ",N," : ",O," + previous[1]);
        final String signature = new DataLogicSalesHelper(null).signer(emprinte);
        // Any row already stored for this id and type is deleted first, so closing the same period
        // again replaces its row.
        new PreparedSentence(s, "DELETE FROM GRAND_TOTAL_PERIODE WHERE ID = ? AND TYPE_PERIODE = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id);
                        setString(2, type_periode);
                    }
                });
        new PreparedSentence(s, "INSERT INTO GRAND_TOTAL_PERIODE (ID, GRAND_TOTAL, GRAND_TOTAL_PERPETUAL, GRAND_TOTAL_PERPETUAL_REEL, TVA_5_5, "
                + "TVA_10, TVA_20, SIGNATURE, TYPE_PERIODE, TIMESTAMPGDH, NUMBER_ORDERS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id);
                        setDouble(2, total);
                        setDouble(3, perpetual);
                        setDouble(4, perpetual);
                        setDouble(5, NumericUtils.round(byRate[0]));
                        setDouble(6, NumericUtils.round(byRate[1]));
                        setDouble(7, NumericUtils.round(byRate[2]));
                        setString(8, signature);
                        setString(9, type_periode);
                        setTimestamp(10, timestamp);
                        // A count query runs while the parameters are written: paid orders from
                        // the register's opening (the epoch when there is none) to the Z's close
                        // time (now when there is none).
                        setInt(11, getNbOrder(caisse.getDateOpen() == null ? new Date(0) : caisse.getDateOpen(), caisseZ.getDateClose() == null ? timestamp : caisseZ.getDateClose()));
                    }
                });
    }

    /** Sets the number of orders taken through the platforms in a closed period. */
    public void updateGTP(final int number_order_platform, final String id_periode) throws BasicException {
        // Matches on ID alone; ids of different period types differ in length, so only a row of
        // one type can match.
        new PreparedSentence(s, "UPDATE GRAND_TOTAL_PERIODE SET NUMBER_ORDERS_PLATFORM = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, number_order_platform);
                        setString(2, id_periode);
                    }
                });
    }

    /** The closed periods of the type whose card totals were not filled yet. */
    public List<GrandTotalPeriode> loadGTPToUpdateTaxes(String type_periode) throws BasicException {
        List<GrandTotalPeriode> result = new ArrayList<>();
        // One query per period tests whether CREDIT_CARD_TOTAL is still null; a period with 0
        // stored counts as filled.
        for (GrandTotalPeriode gtp : m_dlItems().loadGrandTotalPeriod(type_periode)) {
            Object[] row = (Object[]) new PreparedSentence(s, "SELECT CREDIT_CARD_TOTAL FROM GRAND_TOTAL_PERIODE WHERE ID = ? AND TYPE_PERIODE = ?",
                    SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(params2(gtp.getId(), type_periode));
            if (row == null || row[0] == null) {
                result.add(gtp);
            }
        }
        return result;
    }

    /**
     * Two text parameters, bound as 1 then 2.
     */
    private static DataParams params2(final String a, final String b) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, a);
                setString(2, b);
            }
        };
    }

    private DataLogicItems m_dlItems() {
        // Created on first use and kept, on this class's session.
        if (m_dlItems == null) {
            m_dlItems = new DataLogicItems();
            m_dlItems.init(s);
        }
        return m_dlItems;
    }

    /** Writes the credit and debit card totals of a closed period. */
    public void addPaymentsToOldGTP(final GrandTotalPeriode gtp) throws BasicException {
        // Matches on ID alone, as updateGTP does.
        new PreparedSentence(s, "UPDATE GRAND_TOTAL_PERIODE SET CREDIT_CARD_TOTAL = ?, DEBIT_CARD_TOTAL = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setDouble(1, gtp.getCredit_card_total());
                        setDouble(2, gtp.getDebit_card_total());
                        setString(3, gtp.getId());
                    }
                });
    }

    /**
     * The card totals of the periods of the type ("j") inside a period (its id, yyyyMM for a month
     * or yyyy for a year, is the start of theirs): keys CREDIT_CARD_TOTAL and DEBIT_CARD_TOTAL.
     */
    public HashMap<String, Object> getPaymentsInfoPeriode(String id_periode, String type_periode) throws BasicException {
        // ID LIKE with the prefix finds the periods inside: a six-digit month id matches the
        // eight-digit ids of its days. Null sums give 0.
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT SUM(CREDIT_CARD_TOTAL), SUM(DEBIT_CARD_TOTAL) FROM GRAND_TOTAL_PERIODE "
                + "WHERE TYPE_PERIODE = ? AND ID LIKE ?", SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE, Datas.DOUBLE})).find(params2(type_periode, id_periode + "%"));
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("CREDIT_CARD_TOTAL", row == null || row[0] == null ? 0.0 : row[0]);
        infos.put("DEBIT_CARD_TOTAL", row == null || row[1] == null ? 0.0 : row[1]);
        return infos;
    }

    /** Turnover by user over a month of a year, or over the whole year when month is 0. */
    public List<UserCaisseInfo> getCAbyUserByYearAndOrMonth(int year, int month) throws BasicException {
        Calendar c = Calendar.getInstance();
        // clear resets every field, so the start is midnight of the first day; month 0 starts in
        // January.
        c.clear();
        c.set(year, month == 0 ? 0 : month - 1, 1);
        Date start = c.getTime();
        // One year or one month later, minus one millisecond, since getCAbyUser includes its end.
        // Worked example: month 3 covers all of March, and month 0 the whole year.
        c.add(month == 0 ? Calendar.YEAR : Calendar.MONTH, 1);
        return getCAbyUser(start, new Date(c.getTime().getTime() - 1));
    }

    // ------------------------------------------------------------------ catalogue exports and imports

    /** The zones; an empty list when they can't be read (the failure is logged). */
    public List<ZoneInfo> getAllZones() {
        try {
            // A failure gives an empty list instead of an exception.
            return new PreparedSentence(s, "SELECT ID, NAME, POSITION, COLOR, REF_ID FROM ZONES ORDER BY POSITION, ID", null,
                    ZoneInfo.getSerializerRead()).list();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return new ArrayList<>();
        }
    }

    /** The printers but the register's own (id 1). */
    public List<PrinterInfo> getPrintersWithoutPrincipal() throws BasicException {
        return new PreparedSentence(s, REQUEST_PRINTER + "WHERE ID <> 1 ORDER BY ID", null, PrinterInfo.getSerializerRead()).list();
    }

    /** Adds a printer and gives it its new id. */
    public void addPrinter(PrinterInfo printer) throws BasicException {
        // The generated id, or -1 when the driver gives none, is set on the printer.
        printer.setId(insertReturningId("INSERT INTO PRINTER (NAME, TYPE, IP, TYPEPRINTER, PORT, BAND_RATE, MODEL) VALUES (?, ?, ?, ?, ?, ?, ?)",
                printer.getName(), printer.getType(), printer.getIp(), printer.getTypePrinter(), printer.getPort(), printer.getBand_rate(),
                printer.getModel()));
    }

    /** Adds an option group and gives it its new id; with_path also keeps its image. */
    public SupplementInfo addGroupeOption(SupplementInfo groupe, boolean with_path) throws BasicException {
        // REMOVED is always 0 for a new group, and the image path is written only with with_path.
        // Boolean values become 1 or 0 through bool and insertReturningId.
        groupe.setiD(insertReturningId("INSERT INTO SUPPLEMENT (NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS, IS_INGREDIENT, ISBOLD, COLOR, "
                + "NUMBER_CLICK, PATH, ORDER_NAME, MULTIPLE_CATEGORY, REMOVED, ORDER_SUPPLEMENT, DISPLAY_FREE, PREPARED, PRINTER, SHIFT_OPTION, "
                + "REF_WEB, ID_GLOBAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?)",
                groupe.getName(), bool(groupe.getHas_options()), groupe.getMin_options(), groupe.getMax_options(), bool(groupe.getIs_ingredient()),
                bool(groupe.getIsBold()), groupe.getColor(), groupe.getNumber_click(), with_path ? groupe.getPath() : null, groupe.isOrder_name(),
                groupe.isMultiple_category(), groupe.getOrderSupplement(), groupe.isDisplay_free(), groupe.isPrepared(), groupe.getPrinter(),
                groupe.getShift_option(), groupe.getRef_web(), groupe.getId_global()));
        return groupe;
    }

    private static boolean bool(Boolean b) {
        // null counts as false.
        return Boolean.TRUE.equals(b);
    }

    /** Writes the place of a product on the register's grid (line, column, lines of its category). */
    public void addProductMaxColumns(final ProductInfoExt product) throws BasicException {
        // Only the three grid columns change.
        new PreparedSentence(s, "UPDATE PRODUCTS SET NUMBER_LINE = ?, NUMBER_COLUMN = ?, MAX_LINE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, product.getNumber_line());
                        setInt(2, product.getNumber_column());
                        setInt(3, product.getMax_line());
                        setInt(4, product.getID());
                    }
                });
    }

    public List<CarteInfo> getCartesWithoutConstraints() throws BasicException {
        // Every carte, removed ones included.
        return new PreparedSentence(s, requestCarte + "ORDER BY ID", null, CarteInfo.getSerializerRead()).list();
    }

    /** The products of every carte. */
    public List<CarteItemInfo> getCarteItems() throws BasicException {
        return new PreparedSentence(s, "SELECT ID_CARTE, ID_ITEM, PRICE, ORDER_ITEM FROM CARTE_ITEM ORDER BY ID_CARTE, ORDER_ITEM", null,
                CarteItemInfo.getSerializerRead()).list();
    }

    /** Every option, removed ones included. */
    public List<SupplementItemInfo> getSupplementItems() throws BasicException {
        return new PreparedSentence(s, requestSuppItem + "ORDER BY S.ID", null, SupplementItemInfo.getSerializerRead()).list();
    }

    /** The products of the menus (CARTE_MENU: which cartes a menu product offers, in their order). */
    public List<CarteMenu> getCarteMenus() throws BasicException {
        // CARTEORDER is read as text, as addCarteMenu writes it; a null NUMBER_CARTE becomes 0.
        return new PreparedSentence(s, "SELECT ID_CARTE, ID_ITEM, CARTEORDER, NUMBER_CARTE FROM CARTE_MENU ORDER BY ID_ITEM, CARTEORDER", null,
                new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        Integer number = dr.getInt(4);
                        return new CarteMenu(dr.getInt(1), dr.getInt(2), dr.getString(3), number == null ? 0 : number);
                    }
                }).list();
    }

    /** Which option groups each product offers (ITEM_SUPPLEMENTS). */
    public List<ProductSupplementsRelation> getProductsSupplementRelations() throws BasicException {
        return new PreparedSentence(s, "SELECT ID_ITEM, ID_SUPPLEMENT FROM ITEM_SUPPLEMENTS ORDER BY ID_ITEM, ID_SUPPLEMENT", null,
                new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        return new ProductSupplementsRelation(dr.getInt(1), dr.getInt(2));
                    }
                }).list();
    }

    /** Which ingredients each product has, and how much (ITEM_INGREDIENTS). */
    public List<ProdustIngredientRelation> getProductsIngredientRelations() throws BasicException {
        return new PreparedSentence(s, "SELECT ID_ITEM, ID_SUPPLEMENT_ITEM, QUANTITY FROM ITEM_INGREDIENTS ORDER BY ID_ITEM, ID_SUPPLEMENT_ITEM", null,
                new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        Double quantity = dr.getDouble(3);
                        // A null quantity becomes 0.
                        return new ProdustIngredientRelation(dr.getInt(1), dr.getInt(2), quantity == null ? 0.0 : quantity);
                    }
                }).list();
    }

    /** Empties the catalogue (cartes, products, categories, options) before a carte is imported. */
    public void resetCarte() throws BasicException {
        // The link tables go first, then cartes, products, categories, options and groups, so no
        // link row is left pointing at a deleted row. Each DELETE runs on its own; no transaction
        // is opened here.
        for (String table : new String[]{"CARTE_ITEM", "CARTE_MENU", "ITEM_SUPPLEMENTS", "ITEM_INGREDIENTS", "SUB_PRODUCTS", "PRODUCTS_SIZE",
            "PRODUCTS_PRICES", "CARTE", "PRODUCTS", "CATEGORIES", "SUPPLEMENT_ITEM", "SUPPLEMENT"}) {
            new StaticSentence(s, "DELETE FROM " + table).exec();
        }
    }

    /** Runs an INSERT with its values bound and returns the generated id (-1 when none). */
    private int insertReturningId(String sql, Object... values) throws BasicException {
        // Plain JDBC so the generated key can be read; try-with-resources closes the statement and
        // the result set.
        try (PreparedStatement ps = s.getConnection().prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                // Booleans are written as 1 or 0 and Dates as Timestamps; every other value, null
                // included, goes to setObject unchanged.
                ps.setObject(i + 1, v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v instanceof Date ? new java.sql.Timestamp(((Date) v).getTime()) : v);
            }
            ps.executeUpdate();
            try (java.sql.ResultSet rs = ps.getGeneratedKeys()) {
                // The first generated key, or -1 when the driver gives none.
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException ex) {
            // A SQLException is wrapped in BasicException.
            throw new BasicException(ex);
        }
    }


    // ------------------------------------------------------------------ catalogue written by the back-office synchronisation

    private static final String ITEM_SUPPLEMENT_COLUMNS = "HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS, FREE_ABLE, SEPARATE, OPTION_FREE, "
            + "OPTION_FREE_SIZE2, MIN_OPTIONS_SIZE2, MAX_OPTIONS_SIZE2, OPTION_FREE_SIZE3, MIN_OPTIONS_SIZE3, MAX_OPTIONS_SIZE3, "
            + "OPTION_FREE_SIZE4, MIN_OPTIONS_SIZE4, MAX_OPTIONS_SIZE4, OPTION_FREE_SIZE5, MIN_OPTIONS_SIZE5, MAX_OPTIONS_SIZE5, "
            + "OPTION_FREE_SIZE6, MIN_OPTIONS_SIZE6, MAX_OPTIONS_SIZE6, MANY_SIZE, ORDER_SUPPLEMENT";

    /** The settings of an option group for one product, then the product and the group. */
    private static DataParams itemSupplementParams(final SupplementProduct g, final int id_product) {
        // The 23 settings in the order of ITEM_SUPPLEMENT_COLUMNS, then the product id and the
        // group id. The INSERT takes those two as ID_ITEM and ID_SUPPLEMENT, and the UPDATE uses
        // them in its WHERE, so a new column must go here at the same place.
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                int i = 1;
                setInt(i++, Boolean.TRUE.equals(g.getHas_options()) ? 1 : 0);
                setInt(i++, g.getMin_options());
                setInt(i++, g.getMax_options());
                setInt(i++, g.isFree_able() ? 1 : 0);
                setInt(i++, g.isSeparate() ? 1 : 0);
                setInt(i++, g.getOption_free());
                setInt(i++, g.getOption_free_size2());
                setInt(i++, g.getMin_options_size2());
                setInt(i++, g.getMax_options_size2());
                setInt(i++, g.getOption_free_size3());
                setInt(i++, g.getMin_options_size3());
                setInt(i++, g.getMax_options_size3());
                setInt(i++, g.getOption_free_size4());
                setInt(i++, g.getMin_options_size4());
                setInt(i++, g.getMax_options_size4());
                setInt(i++, g.getOption_free_size5());
                setInt(i++, g.getMin_options_size5());
                setInt(i++, g.getMax_options_size5());
                setInt(i++, g.getOption_free_size6());
                setInt(i++, g.getMin_options_size6());
                setInt(i++, g.getMax_options_size6());
                setInt(i++, g.isMany_size() ? 1 : 0);
                setInt(i++, g.getOrderSupplement());
                setInt(i++, id_product);
                setInt(i++, g.getiD());
            }
        };
    }

    /** Offers an option group with a product, with its settings for it (ITEM_SUPPLEMENTS). */
    public void addItemSupplement(SupplementProduct groupe, int id_product) throws BasicException {
        // 25 marks: the 23 settings plus ID_ITEM and ID_SUPPLEMENT.
        new PreparedSentence(s, "INSERT INTO ITEM_SUPPLEMENTS (" + ITEM_SUPPLEMENT_COLUMNS + ", ID_ITEM, ID_SUPPLEMENT) VALUES (?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(itemSupplementParams(groupe, id_product));
    }

    /** Writes the settings of an option group for a product. */
    public void updateItemSupplement(SupplementProduct groupe, int id_product) throws BasicException {
        // Each ", " becomes " = ?, ", and the final " = ?" closes the list: "A, B" gives "A = ?, B
        // = ?".
        new PreparedSentence(s, "UPDATE ITEM_SUPPLEMENTS SET " + ITEM_SUPPLEMENT_COLUMNS.replace(", ", " = ?, ") + " = ? WHERE ID_ITEM = ? AND ID_SUPPLEMENT = ?",
                SerializerWriteParams.INSTANCE).exec(itemSupplementParams(groupe, id_product));
    }

    /** Offers a carte (group of a menu) with a menu product, at its place (CARTE_MENU). */
    public void addCarteMenu(final CarteOrderInfo carte, final int id_product) throws BasicException {
        // CARTEORDER is stored as the text of the carte's order.
        new PreparedSentence(s, "INSERT INTO CARTE_MENU (ID_CARTE, ID_ITEM, CARTEORDER, NUMBER_CARTE) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, carte.getId());
                        setInt(2, id_product);
                        setString(3, String.valueOf(carte.getOrderCarte()));
                        setInt(4, carte.getNumber_carte());
                    }
                });
    }

    /** The products of a carte, in their order; with_removed keeps the removed products. */
    public List<CarteItemInfo> getCarteItems(int id_carte, boolean with_removed) throws BasicException {
        // Only REMOVED is tested, so hidden and sold-out products stay.
        return new PreparedSentence(s, "SELECT C.ID_CARTE, C.ID_ITEM, C.PRICE, C.ORDER_ITEM FROM CARTE_ITEM C JOIN PRODUCTS P ON P.ID = C.ID_ITEM "
                + "WHERE C.ID_CARTE = ? " + (with_removed ? "" : "AND P.REMOVED = 0 ") + "ORDER BY C.ORDER_ITEM", SerializerWriteInteger.INSTANCE,
                CarteItemInfo.getSerializerRead()).list(id_carte);
    }

    /** Adds an option to its group and gives it its new id; with_path also keeps its image. */
    public SupplementItemInfo addOption(SupplementItemInfo option, boolean with_path) throws BasicException {
        // PATH comes after OPTION_COLUMNS with one more mark, and optionValues appends its value;
        // without with_path a null PATH is written.
        option.setiD(insertReturningId("INSERT INTO SUPPLEMENT_ITEM (" + OPTION_COLUMNS + ", PATH) VALUES (" + marks(OPTION_COLUMNS) + ", ?)",
                optionValues(option, with_path ? option.getPath() : null)));
        return option;
    }

    /** The columns of an option row that addOption and updateOption write (all that it is read with but its id and image). */
    static final String OPTION_COLUMNS = "NAME, PRICE, PRICE2, PRICE3, PRICE_JUNIOR, PRICE_SENIOR, PRICE_MEGA, ID_SUPPLEMENT, MANY_SIZE, "
            + "PRICE_SIZE1, PRICE_SIZE2, PRICE_SIZE3, REF_WEB, REMOVED, ORDER_ITEM, HIDDEN_BORNE, COLOR, ALIAS_KITCHEN, SEND_COLOR, "
            + "FLAME_ENABLED, NUMBER_FLAME, REMOVED_BY_ADMIN, MANY_TYPE, HIDDEN, HIDDEN_UBEREAT, HIDDEN_ONLINE, PRICE_SIZE4, PRICE_SIZE5, "
            + "PRICE_SIZE6, PRICE_SIZE7, SUPPLEMENT_ITEM_UBEREAT, ID_PRODUCT, SOLD_OUT, HIDDEN_IN_KITCHEN, ID_GLOBAL, COOKABLE, TAXID, "
            + "PRICE_ALREADY_INCLUDED, DATESTARTDISPLAY, DATEENDDISPLAY, IMAGEURL";

    /** The values of OPTION_COLUMNS, then the given extra values. */
    static Object[] optionValues(SupplementItemInfo o, Object... extra) {
        // Values in the order of OPTION_COLUMNS; insertReturningId converts the booleans and
        // dates.
        Object[] values = {o.getName(), o.getPrice(), o.getPrice2(), o.getPrice3(), o.getPrice_junior(), o.getPrice_senior(), o.getPrice_mega(),
            o.getId_supplement(), o.isMany_size(), o.getPrice_size1(), o.getPrice_size2(), o.getPrice_size3(), o.getRef_web(), o.isRemoved(),
            o.getOrderItem(), o.isHidden_borne(), o.getColor(), o.getAlias_kitchen(), o.isSend_color(), o.isFlame_enabled(), o.getNumber_flame(),
            o.isRemoved_by_admin(), o.isMany_type(), o.isHidden(), o.isHidden_ubereat(), o.isHidden_online(), o.getPrice_size4(),
            o.getPrice_size5(), o.getPrice_size6(), o.getPrice_size7(), o.isSupplement_item_ubereat(), o.getId_product(), o.isSold_out(),
            o.isHidden_in_kitchen(), o.getId_global(), o.isCookable(), o.getTaxId(), o.getPrice_already_included(), o.getDateStartDisplay(),
            o.getDateEndDisplay(), o.getImageUrl()};
        return append(values, extra);
    }

    /** Removes a row of the catalogue: marked removed (soft, so old tickets keep it) or deleted. */
    private void removeRow(String table, final int id, boolean soft) throws BasicException {
        // soft sets REMOVED = 1, so rows referenced by old tickets stay readable; otherwise the
        // row is deleted. The table name comes from the callers' constants.
        new PreparedSentence(s, soft ? "UPDATE " + table + " SET REMOVED = 1 WHERE ID = ?" : "DELETE FROM " + table + " WHERE ID = ?",
                SerializerWriteInteger.INSTANCE).exec(id);
    }

    public void deleteCategory(int id, boolean soft) throws BasicException {
        removeRow("CATEGORIES", id, soft);
    }

    public void deleteProduct(int id, boolean soft) throws BasicException {
        removeRow("PRODUCTS", id, soft);
    }

    public void deleteSupplement(int id, boolean soft) throws BasicException {
        removeRow("SUPPLEMENT", id, soft);
    }

    public void deleteSupplementItem(int id, boolean soft) throws BasicException {
        removeRow("SUPPLEMENT_ITEM", id, soft);
    }

    public void deleteCarte(int id, boolean soft) throws BasicException {
        removeRow("CARTE", id, soft);
    }

    private void deletePhoto(final int id, final String type) throws BasicException {
        // Both id and type must match, so a photo of another kind with the same id is left alone.
        new PreparedSentence(s, "DELETE FROM PHOTOS_DISPLAY WHERE ID = ? AND TYPE_PHOTO = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, id);
                setString(2, type);
            }
        });
    }

    public void deletePhoto(int id) throws BasicException {
        deletePhoto(id, "display");
    }

    public void deleteHomeBornePhoto(int id) throws BasicException {
        deletePhoto(id, "home_borne");
    }

    public void deletePubPhoto(int id) throws BasicException {
        deletePhoto(id, "pub");
    }

    /** Removes the photos of the kiosk's home whose file name is that name. */
    public void deleteHomeBornePhoto(final String name) throws BasicException {
        // The name is a LIKE pattern with no trailing %, so it must match the whole path; % or _
        // inside it act as wildcards.
        deletePhotosByPath(name, "home_borne");
    }

    /** Removes the photos of an advertisement: the files named after it (name0.jpg, name1.png...). */
    public void deletePubBornePhoto(final String namePub) throws BasicException {
        // The trailing % matches every path that starts with the name.
        deletePhotosByPath(namePub + "%", "pub");
    }

    /** Removes every advertising photo. */
    public void deletePubs() throws BasicException {
        new PreparedSentence(s, "DELETE FROM PHOTOS_DISPLAY WHERE TYPE_PHOTO = ?", SerializerWriteString.INSTANCE).exec("pub");
    }

    /** Removes the photos, of any kind, whose file name starts with that name. */
    public void deletePhotoByName(final String name) throws BasicException {
        // Any type matches: display, kiosk home and advertising.
        new PreparedSentence(s, "DELETE FROM PHOTOS_DISPLAY WHERE PATH LIKE ?", SerializerWriteString.INSTANCE).exec(name + "%");
    }

    private void deletePhotosByPath(final String path, final String type) throws BasicException {
        new PreparedSentence(s, "DELETE FROM PHOTOS_DISPLAY WHERE PATH LIKE ? AND TYPE_PHOTO = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, path);
                setString(2, type);
            }
        });
    }

    /** The photos of the kiosk's home, the most recently updated first, with their update date. */
    public List<PhotoDispaly> getSortHomeBornePhoto() throws BasicException {
        // The same columns as getPhotos plus LAST_UPDATE, which is read at position 4 after the
        // base serializer.
        return new PreparedSentence(s, "SELECT ID, PATH, REF_SYNCH, LAST_UPDATE FROM PHOTOS_DISPLAY WHERE TYPE_PHOTO = ? "
                + "ORDER BY LAST_UPDATE DESC, ID", SerializerWriteString.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        PhotoDispaly photo = (PhotoDispaly) PhotoDispaly.getSerializerRead().readValues(dr);
                        photo.setLast_update(dr.getTimestamp(4));
                        return photo;
                    }
                }).list("home_borne");
    }

    /** Saves a photo of the kiosk's home. */
    public void addHomeBornePhoto(PhotoDispaly photo) throws BasicException {
        addPhoto(photo, "home_borne");
    }

    /** Saves an advertising photo. */
    public void addPubPhoto(PhotoDispaly photo) throws BasicException {
        addPhoto(photo, "pub");
    }

    private void addPhoto(final PhotoDispaly photo, final String type) throws BasicException {
        // The update time is the photo's own, not the time of writing.
        new PreparedSentence(s, "INSERT INTO PHOTOS_DISPLAY (PATH, REF_SYNCH, TYPE_PHOTO, LAST_UPDATE) VALUES (?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, photo.getPath());
                        setString(2, photo.getRef_synch());
                        setString(3, type);
                        setTimestamp(4, photo.getLast_update());
                    }
                });
    }

    // ------------------------------------------------------------------ meal vouchers

    /** The meal voucher of that number already taken, or null. */
    public TicketResto getTicketResto(String num) throws BasicException {
        // find gives null when the voucher has never been taken.
        return (TicketResto) new PreparedSentence(s, "SELECT ID, NUM, TYPE, AMOUNT, VALIDITY_YEAR, DATE_CREATED FROM TICKETS_RESTO WHERE NUM = ?",
                SerializerWriteString.INSTANCE, TicketResto.getSerializerRead()).find(num);
    }

    // ------------------------------------------------------------------ fiscal archiving of closed periods (ArchivageService)

    /** Bounds of the period of the type ("j", "m", "a") that contains the date, as parameters 1 and 2. */
    private static DataParams periodParams(String type_periode, Date date) {
        Date[] p = periodOf(type_periode, date);
        return period(p[0], p[1]);
    }

    /** The first grand total written (the first paid ticket), or null. */
    public GrandTotalTicket getFirstTotalTicket() throws BasicException {
        // The oldest by TIMESTAMPGDH, with NUM_DOC deciding between equal times.
        return (GrandTotalTicket) new PreparedSentence(s, REQUEST_GRAND_TOTAL + "ORDER BY TIMESTAMPGDH, NUM_DOC FETCH FIRST 1 ROWS ONLY",
                null, GrandTotalTicket.getSerializerRead()).find();
    }

    /** The grand totals of the tickets paid in the period, in their order. */
    public List<GrandTotalTicket> getGrandTotalTicketByPeriode(String type_periode, Date date) throws BasicException {
        // Half-open period from periodOf, ordered as the chain was written.
        return new PreparedSentence(s, REQUEST_GRAND_TOTAL + "WHERE TIMESTAMPGDH >= ? AND TIMESTAMPGDH < ? ORDER BY TIMESTAMPGDH, NUM_DOC",
                SerializerWriteParams.INSTANCE, GrandTotalTicket.getSerializerRead()).list(periodParams(type_periode, date));
    }

    private static final String REQUEST_ARCHIV = "SELECT ID, GRAND_TOTAL, GRAND_TOTAL_PERPETUAL, TVA_5_5, TVA_10, TVA_20, SIGNATURE, "
            + "TYPE_PERIODE, TIMESTAMPGDH, CHEMIN, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, " + DAOConstants.SQLFunction
            + "(ROUND_AMOUNT, 0), TVA_6, TVA_12, TVA_21, TVA_8_1, TVA_2_6 FROM ARCHIV_PERIODE ";

    /** The last archive of the period type ("j", "m", "a"), by its id (the period's date), or null. */
    public ArchivPeriode getLastArchivPeriode(String type_periode) throws BasicException {
        // The ids are period dates stored as text; the cast to BIGINT orders them by number.
        return (ArchivPeriode) new PreparedSentence(s, REQUEST_ARCHIV + "WHERE TYPE_PERIODE = ? ORDER BY CAST(ID AS BIGINT) DESC "
                + "FETCH FIRST 1 ROWS ONLY", SerializerWriteString.INSTANCE, ArchivPeriode.getSerializerRead()).find(type_periode);
    }

    /** The archive of the period with that id, or null. */
    public ArchivPeriode getArchivPeriodeById(String id) throws BasicException {
        return (ArchivPeriode) new PreparedSentence(s, REQUEST_ARCHIV + "WHERE ID = ?", SerializerWriteString.INSTANCE,
                ArchivPeriode.getSerializerRead()).find(id);
    }

    /**
     * Records the archive of a closed period: its totals (those of the GRAND_TOTAL_PERIODE row),
     * the signature of its zip, the zip's path, the time and the user who archived it.
     */
    public void insertArchivagePeriode(final GrandTotalPeriode gtp, final String signature, final String chemin, final String id_user) throws BasicException {
        // 22 columns bound with a running index; the totals come from the period row, and the time
        // is now.
        new PreparedSentence(s, "INSERT INTO ARCHIV_PERIODE (ID, GRAND_TOTAL, GRAND_TOTAL_PERPETUAL, TVA_5_5, TVA_10, TVA_20, SIGNATURE, "
                + "TYPE_PERIODE, TIMESTAMPGDH, CHEMIN, TVA_0, TVA_7_7, TVA_2_5, TVA_2_1, TVA_8_5, ROUND_AMOUNT, TVA_6, TVA_12, TVA_21, "
                + "TVA_8_1, TVA_2_6, CODE_USER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        int i = 1;
                        setString(i++, gtp.getId());
                        setDouble(i++, gtp.getCumul());
                        setDouble(i++, gtp.getCumulPerpetual());
                        setDouble(i++, gtp.getTva5());
                        setDouble(i++, gtp.getTva10());
                        setDouble(i++, gtp.getTva20());
                        setString(i++, signature);
                        setString(i++, gtp.getTypePeriode());
                        setTimestamp(i++, new Date());
                        setString(i++, chemin);
                        setDouble(i++, gtp.getTva0());
                        setDouble(i++, gtp.getTva_7_7());
                        setDouble(i++, gtp.getTva_2_5());
                        setDouble(i++, gtp.getTva_2_1());
                        setDouble(i++, gtp.getTva_8_5());
                        setInt(i++, gtp.isRound_amount() ? 1 : 0);
                        setDouble(i++, gtp.getTva_6());
                        setDouble(i++, gtp.getTva_12());
                        setDouble(i++, gtp.getTva_21());
                        setDouble(i++, gtp.getTva_8_1());
                        setDouble(i++, gtp.getTva_2_6());
                        setString(i++, id_user);
                    }
                });
    }

    /** Deletes the row of the table (an upper-case table name) with that id. */
    public void deleteLigneById(String table, String id) throws BasicException {
        // The name goes into the SQL text, so only upper-case letters, digits and underscores,
        // starting with a letter, pass; a null or lower-case name throws before any query.
        if (table == null || !table.matches("[A-Z][A-Z0-9_]*")) {
            throw new BasicException("Invalid table name: " + table);
        }
        new PreparedSentence(s, "DELETE FROM " + table + " WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    /** The closed period (GRAND_TOTAL_PERIODE) with that id ("yyyyMMdd", "yyyyMM" or "yyyy"), or null. */
    public GrandTotalPeriode getGrandTotalPeriodeById(String id) throws BasicException {
        return m_dlItems().orders().getGrandTotalPeriodeById(id);
    }

    /**
     * The total comes from the ticket and the TVA columns from the ticket's grand total. Both are
     * outer joins, so an invoice whose ticket or grand total is missing is still read, with
     * amounts of 0 through orZero.
     */
    private static final String REQUEST_FACTURE = "SELECT F.ID, F.COMPANY, F.NAME_CONTACT, F.ADDRESS, F.ZIP_CODE, F.CITY, F.COUNTRY, "
            + "F.SIRET, F.CODE_NAF, F.NUM_TVA, F.TICKET, F.PHYSICAL_PERSON, F.CANCEL, F.NB_PRINT, F.SIGNATURE, F.DATE_CREATED, F.NUM_DOC, "
            + "T.TOTAL, G.TVA_5_5, G.TVA_10, G.TVA_20, G.TVA_0, G.TVA_7_7, G.TVA_2_5, G.TVA_2_1, G.TVA_8_5, G.TVA_6, G.TVA_12, G.TVA_21, "
            + "F.TYPE_OPERATION, F.VERSION_SOFT, F.NAME_SOFT, F.ID_CUSTOMER, F.COMPANY_SENDER, F.ADDRESS_SENDER, F.ZIP_CODE_SENDER, "
            + "F.CITY_SENDER, F.COUNTREY_SENDER, F.SIRET_SENDER, F.CODE_NAF_SENDER, F.NUM_TVA_SENDER, F.FORME_JURIDIQUE_SENDER, "
            + "F.CAPITAL_SOCIAL_SENDER, F.RCS_SENDER, F.GREFFE_SENDER, F.METIER_SENDER, F.CODE_OPERATOR, F.NAME_OPERATOR, F.CODE_CAISSE, "
            + "T.TICKETID "
            + "FROM FACTURE F LEFT OUTER JOIN TICKETS T ON F.TICKET = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = F.TICKET ";

    private static double orZero(Double value) {
        return value == null ? 0.0 : value;
    }

    /**
     * Reads by position in the order of REQUEST_FACTURE, so the two must change together. ID and
     * ID_CUSTOMER are text parsed into numbers, and a blank customer gives null.
     */
    private static final SerializerRead FACTURE_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            Facture f = new Facture();
            int i = 1;
            String id = dr.getString(i++);
            // A non-numeric id throws NumberFormatException.
            f.setId(id == null ? 0 : Long.parseLong(id.trim()));
            f.setCompany(dr.getString(i++));
            f.setName_contact(dr.getString(i++));
            f.setAddress(dr.getString(i++));
            f.setZip_code(dr.getString(i++));
            f.setCity(dr.getString(i++));
            f.setCountry(dr.getString(i++));
            f.setSiret(dr.getString(i++));
            f.setCode_NAF(dr.getString(i++));
            f.setNum_tva(dr.getString(i++));
            f.setTicket(dr.getString(i++));
            f.setPhysical_person("1".equals(dr.getString(i++)));
            f.setCancel("1".equals(dr.getString(i++)));
            Integer nbPrint = dr.getInt(i++);
            f.setNb_print(nbPrint == null ? 0 : nbPrint);
            f.setSignature(dr.getString(i++));
            f.setDateFacture(dr.getTimestamp(i++));
            f.setNum_doc(dr.getString(i++));
            f.setTotal(orZero(dr.getDouble(i++)));
            f.setTva5(orZero(dr.getDouble(i++)));
            f.setTva10(orZero(dr.getDouble(i++)));
            f.setTva20(orZero(dr.getDouble(i++)));
            f.setTva0(orZero(dr.getDouble(i++)));
            f.setTva_7_7(orZero(dr.getDouble(i++)));
            f.setTva_2_5(orZero(dr.getDouble(i++)));
            f.setTva_2_1(orZero(dr.getDouble(i++)));
            f.setTva_8_5(orZero(dr.getDouble(i++)));
            f.setTva_6(orZero(dr.getDouble(i++)));
            f.setTva_12(orZero(dr.getDouble(i++)));
            f.setTva_21(orZero(dr.getDouble(i++)));
            f.setType_operation(dr.getString(i++));
            f.setVersion_soft(dr.getString(i++));
            f.setName_soft(dr.getString(i++));
            String customer = dr.getString(i++);
            f.setId_customer(customer == null || customer.trim().isEmpty() ? null : Integer.valueOf(customer.trim()));
            f.setCompany_sender(dr.getString(i++));
            f.setAddress_sender(dr.getString(i++));
            f.setZip_code_sender(dr.getString(i++));
            f.setCity_sender(dr.getString(i++));
            f.setCountry_sender(dr.getString(i++));
            f.setSiret_sender(dr.getString(i++));
            f.setCode_NAF_sender(dr.getString(i++));
            f.setNum_tva_sender(dr.getString(i++));
            f.setForme_juridique_sender(dr.getString(i++));
            f.setCapital_social_sender(dr.getString(i++));
            f.setRCS_sender(dr.getString(i++));
            f.setGreffe_sender(dr.getString(i++));
            f.setMetier_sender(dr.getString(i++));
            f.setCode_operator(dr.getString(i++));
            f.setName_operator(dr.getString(i++));
            f.setCode_caisse(dr.getString(i++));
            Integer refTicket = dr.getInt(i++);
            f.setRef_ticket(refTicket == null ? 0 : refTicket);
            return f;
        }
    };

    /** The invoices made in the period, in their numbering order. */
    public List<Facture> getFacturesByPeriode(String type_periode, Date date) throws BasicException {
        // The cast sorts invoices by their number, not as text.
        return new PreparedSentence(s, REQUEST_FACTURE + "WHERE F.DATE_CREATED >= ? AND F.DATE_CREATED < ? ORDER BY CAST(F.ID AS BIGINT)",
                SerializerWriteParams.INSTANCE, FACTURE_READ).list(periodParams(type_periode, date));
    }

    /**
     * The duplicates printed in the period: with check, only those of the common chain (no
     * document-type chain, CHECK_TYPE_DOC unset or 0); without, all of them.
     */
    public List<Duplicata> getDuplicataByPeriode(String type_periode, Date date, boolean check) throws BasicException {
        // With check, CHECK_TYPE_DOC null or '0' selects the common chain;
        // DAOConstants.SQLFunction supplies '0' for a null.
        return new PreparedSentence(s, REQUEST_DUPLICATA + "WHERE DATE_IMPRESSION >= ? AND DATE_IMPRESSION < ? "
                + (check ? "AND " + DAOConstants.SQLFunction + "(CHECK_TYPE_DOC, '0') = '0' " : "") + "ORDER BY CAST(ID AS INTEGER)",
                SerializerWriteParams.INSTANCE, Duplicata.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The duplicates of one document type ("Ticket", "Facture") chained by type (CHECK_TYPE_DOC 1), printed in the period. */
    public List<Duplicata> getDuplicataByPeriodeAndTypeDoc(String type_periode, Date date, final String type_doc) throws BasicException {
        Date[] p = periodOf(type_periode, date);
        final Date start = p[0], end = p[1];
        // Half-open bounds; the dates are parameters 2 and 3, after the type.
        return new PreparedSentence(s, REQUEST_DUPLICATA + "WHERE CHECK_TYPE_DOC = '1' AND TYPE_DOC = ? AND DATE_IMPRESSION >= ? "
                + "AND DATE_IMPRESSION < ? ORDER BY CAST(ID AS INTEGER)", SerializerWriteParams.INSTANCE, Duplicata.getSerializerRead())
                .list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, type_doc);
                        setTimestamp(2, start);
                        setTimestamp(3, end);
                    }
                });
    }

    /** The tickets paid in the period (without lines), in the order they were paid. */
    public List<TicketInfo> getTicketsByPeriode(String type_periode, Date date) throws BasicException {
        // Half-open on DATE_PAID, unlike the Z queries, which include their end; cancelled and
        // refund tickets are included.
        return new PreparedSentence(s, requestTicket + "WHERE T.PAID = 1 AND T.DATE_PAID >= ? AND T.DATE_PAID < ? ORDER BY T.DATE_PAID",
                SerializerWriteParams.INSTANCE, new SerializerReadClass(TicketInfo.class)).list(periodParams(type_periode, date));
    }

    /** The headers with the grand total of their ticket, as the archive lists them. */
    private static final String REQUEST_ENTETE_GRAND_TOTAL = "SELECT E.ID, E.NUM_DOC, E.VERSION_SOFT, E.NB_PRINT, E.COMPANY, "
            + "E.ADDRESS, E.ZIP_CODE, E.CITY, E.COUNTRY, E.SIRET, E.CODE_NAF, E.NUM_TVA, E.TIMESTAMPGDH, E.TYPE_OPERATION, "
            + "E.NB_LINES, E.TICKET, E.HEADER_SUPPLEMENTAIRE, E.FOOTER_SUPPLEMENTAIRE, E.TICKET_STATUS, E.SIGNATURE_TICKET, "
            + "G.ID, G.NUM_DOC, G.TIMESTAMPGDH, G.GRAND_TOTAL, G.GRAND_TOTAL_PERPETUAL, G.TICKET, G.TVA_5_5, G.TVA_10, G.TVA_20, G.SIGNATURE, "
            + "G.GRAND_TOTAL_PERPETUAL_REEL, G.TVA_0, G.TVA_7_7, G.TVA_2_5, G.TVA_2_1, G.TVA_8_5, "
            + DAOConstants.SQLFunction + "(G.BEFORE_PERPETUAL_RESET, 0), E.CODE_CAISSE, E.NAME_SOFT, E.CODE_OPERATOR, "
            + DAOConstants.SQLFunction + "(G.REF_ORIGINE, 0), " + DAOConstants.SQLFunction + "(E.USE_ID_IN_SIGNATURE, 0), "
            + DAOConstants.SQLFunction + "(G.ADD_PERPETUAL_IN_SIGNATURE, 0), " + DAOConstants.SQLFunction + "(E.ROUND_AMOUNT, 0), "
            + DAOConstants.SQLFunction + "(G.ROUND_AMOUNT, 0), G.TVA_6, G.TVA_12, G.TVA_21, G.TVA_8_1, G.TVA_2_6, E.RESTITUTION_TYPE, "
            + DAOConstants.SQLFunction + "(E.NB_SEND_E_TICKET, 0), E.NAME_OPERATOR "
            + "FROM ENTETE E LEFT OUTER JOIN GRAND_TOTAL G ON E.TICKET = G.TICKET ";

    /** The headers of the receipts (sales, "VENTE") written in the period, with their grand totals, in their order. */
    public List<EnteteInfo> getEnteteBetween(String type_periode, Date date) throws BasicException {
        // The outer join keeps a header that has no grand total.
        return new PreparedSentence(s, REQUEST_ENTETE_GRAND_TOTAL + "WHERE E.TYPE_OPERATION = 'VENTE' AND E.TIMESTAMPGDH >= ? "
                + "AND E.TIMESTAMPGDH < ? ORDER BY E.TIMESTAMPGDH, E.NUM_DOC", SerializerWriteParams.INSTANCE,
                EnteteInfo.getSerializerReadWithGrandTotal()).list(periodParams(type_periode, date));
    }

    /** The headers of the notes (bills printed before payment, "NOTE") written in the period, in their order. */
    public List<EnteteInfo> getEnteteNoteBetween(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, REQUEST_ENTETE + "WHERE E.TYPE_OPERATION = 'NOTE' AND E.TIMESTAMPGDH >= ? AND E.TIMESTAMPGDH < ? "
                + "ORDER BY E.TIMESTAMPGDH, E.NUM_DOC", SerializerWriteParams.INSTANCE, EnteteInfo.getSerializerRead())
                .list(periodParams(type_periode, date));
    }

    /** The takings totals (TOTAL_ENCAISSEMENT) of the tickets whose grand total was written in the period. */
    public List<TotaleEncaissement> getTotalEncaissementByPeriode(String type_periode, Date date) throws BasicException {
        // Selected by the time of the ticket's grand total, not of the takings row, so the list
        // lines up with getGrandTotalTicketByPeriode.
        return new PreparedSentence(s, "SELECT E.ID, E.NUM_DOC, E.TOTAL_HT, E.TOTAL_TTC, E.TICKET, E.TOTAL_TAX, E.REF_ORIGINE, E.TOTAL_DISCOUNT "
                + "FROM TOTAL_ENCAISSEMENT E WHERE E.TICKET IN (SELECT G.TICKET FROM GRAND_TOTAL G WHERE G.TIMESTAMPGDH >= ? "
                + "AND G.TIMESTAMPGDH < ?) ORDER BY E.ID", SerializerWriteParams.INSTANCE, TotaleEncaissement.getSerializerRead())
                .list(periodParams(type_periode, date));
    }

    /** The payment receipts printed in the period, in their numbering order. */
    public List<JustificatifPayment> getJustificatifPaymentByPeriode(String type_periode, Date date) throws BasicException {
        // Half-open period on TIMESTAMPGDH, in numbering order.
        return new PreparedSentence(s, REQUEST_JUSTIFICATIF + "WHERE TIMESTAMPGDH >= ? AND TIMESTAMPGDH < ? ORDER BY ID",
                SerializerWriteParams.INSTANCE, JUSTIFICATIF_READ).list(periodParams(type_periode, date));
    }

    /** The duplicates of payment receipts printed in the period, in their numbering order. */
    public List<DuplicataJustificatifPayment> getDuplicataJustificatifPaymentByPeriode(String type_periode, Date date) throws BasicException {
        // Half-open period on DATE_IMPRESSION, in numbering order.
        return new PreparedSentence(s, REQUEST_DUPLICATA_JUSTIFICATIF + "WHERE DATE_IMPRESSION >= ? AND DATE_IMPRESSION < ? ORDER BY ID",
                SerializerWriteParams.INSTANCE, duplicataJustificatifRead()).list(periodParams(type_periode, date));
    }
}
