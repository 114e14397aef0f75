/*
 * Builds the figures behind a cash-closing report. Static helpers find closed-cash sessions by
 * host and sequence and keep a print counter for each session. Two loaders fill one model by
 * running a series of SQL queries: one covers a single cash session, the other covers a user, or
 * all users, over a date range. Each loader first counts and sums payments and derives the cash
 * total, runs each optional report section only when its closedcash configuration property equals
 * "true", and then gathers sales, service and tax totals. Nested SerializableRead classes turn
 * result rows into line objects by column position, print methods format the stored values as
 * strings, and two AbstractTableModel views expose the payment and tax lines.
 */
package com.telvozo.pos.panels;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWriteUtils;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerReadInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.JPrincipalApp;
import com.telvozo.pos.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PaymentsModel {

    /**
     * Key of the cash session. Neither loader assigns it, so it stays null until setMoney is
     * called, even though loadInstance receives the key as cashindex.
     */
    private String m_sMoney;
    private String m_sHost;
    /**
     * Name of the user logged in when the model was loaded. It is taken from the application view,
     * not from the receipts being summarised.
     */
    private String m_sUser;
    /**
     * Host sequence number as passed to the loader. printSequence formats it with the integer
     * format.
     */
    private int m_iSeq;
    private Date m_dDateStart;
    private Date m_dDateEnd;
    private Integer m_iPayments;
    /**
     * Weighted sum of payments. It is null when no loader has run, and can be null after a load
     * because an SQL SUM over no matching rows yields NULL even when the count beside it is 0.
     */
    private Double m_dPaymentsTotal;
    /**
     * Sum of the payment lines whose type counts as cash. Both loaders reset it to 0.0 before
     * adding, so it is non-null after any load.
     */
    private Double m_dTotalCash;
    /**
     * Only loadInstance sets this field and the two after it. A model from loadUserInstance keeps
     * them null, which the numeric getters turn into 0.0.
     */
    private Double m_dCarryForward;
    private Double m_dDayCashOut;
    private Double m_dCashInDrawer;
    /**
     * Never null after either loader, because a null query result is replaced by an empty list.
     * getPaymentsModel reads this list directly and depends on that.
     */
    private List<PaymentsLine> m_lpayments;
    /**
     * This field and the other purchase fields stay null unless closedcash.purchaseitems.report
     * equals "true". Each later report group behaves the same way under its own property, so their
     * getters can return null lists.
     */
    private Integer m_iProductPurchasesRows;
    private Double m_dProductPurchasesTotalUnits;
    private Double m_dProductPurchasesTotal;
    private List<ProductSalesLine> m_lproductpurchases;
    private Integer m_iProductSalesRows;
    private Double m_dProductSalesTotalUnits;
    private Double m_dProductSalesTotal;
    private List<ProductSalesLine> m_lproductsales;
    private Integer m_iProductNoSalesRows;
    private Double m_dProductNoSalesTotalUnits;
    private Double m_dProductNoSalesTotal;
    private List<ProductSalesLine> m_lproductnosales;

    /**
     * Cancelled-order log: row count, units summed as doubles, and one line per grouped log entry.
     * Filled only under closedcash.cancelkot.report.
     */
    private Integer m_iCancelKOTRows;
    private Double m_dCancelKOTTotalUnits;
    private List<ProductCancelKOTLine> m_lcancelkot;

    /**
     * Order log: row count, summed units and grouped lines. Filled only under
     * closedcash.kotlog.report.
     */
    private Integer m_iKOTRows;
    private Double m_dKOTTotalUnits;
    private List<ProductKOTLine> m_lkot;

    /**
     * Category and brand groups below both use CategorySalesLine, because both queries return the
     * same three columns: name, units and gross amount.
     */
    private Integer m_iCategorySalesRows;
    private Double m_dCategorySalesTotalUnits;
    private Double m_dCategorySalesTotal;
    private List<CategorySalesLine> m_lcategorysales;

    private Integer m_iBrandSalesRows;
    private Double m_dBrandSalesTotalUnits;
    private Double m_dBrandSalesTotal;
    private List<CategorySalesLine> m_lbrandsales;

    /**
     * Per-waiter and per-driver totals. Each holds only a row count, a gross sum and the lines,
     * with no unit totals.
     */
    private Integer m_iWaiterSalesRows;
    private Double m_dWaiterSalesTotal;
    private List<WaiterSales> m_lwaitersales;

    private Integer m_iDriverSalesRows;
    private Double m_dDriverSalesTotal;
    private List<DriverSales> m_ldriversales;

    /**
     * Pax total is an Integer accumulated by unboxing each line's pax. The amount total sums the
     * payment amounts of the lines.
     */
    private Integer m_iDeliverySummaryRows;
    private Integer m_iDeliverySummaryTotalPax;
    private Double m_dDeliverySummaryTotal;
    private List<DeliverySummary> m_ldeliverysummary;
    /**
     * Per-cashier and sales-log lists are filled under their own properties by both loaders. The
     * drawer-opened list is filled only by loadInstance, so it stays null in models built by
     * loadUserInstance.
     */
    private List<UserSales> m_lusersales;
    private List<SalesLog> m_lsaleslog;
    private List<DrawerOpenedLines> m_ldraweropenedlines;

    /**
     * Localisation keys for the payments table headers. The array length gives the column count,
     * and its order must match the column cases in the payments model's getValueAt: type, count,
     * value.
     */
    private static final String[] PAYMENTHEADERS = {"Label.Payment", "label.nos", "label.money"};
    /**
     * Receipt count and pre-tax line total. Both are null when the sales query returns no row;
     * getSales maps a null count to 0.
     */
    private Integer m_iSales;
    private Double m_dSalesBase;
    /**
     * Tax and service sums can be null, either when no row comes back or when SQL SUM finds
     * nothing to add. printSalesTotal and getSalesServices handle null differently.
     */
    private Double m_dSalesTaxes;
    private Double m_dSalesServices;
    /**
     * Tax amount per tax category. It is never null after a load, which the sales table model
     * relies on.
     */
    private List<SalesLine> m_lsales;
    /**
     * Header keys for the two-column sales table. Their order matches getValueAt in getSalesModel:
     * tax name, then tax amount.
     */
    private static final String[] SALEHEADERS = {"label.taxcash", "label.money"};

    /**
    * Get the list of hosts
    * @param s
    * @return
    */    
    public static SentenceList getHostList(Session s) {
        // Only builds the sentence; the caller runs it. DISTINCT yields one entry per host,
        // however many sessions that host closed. No parameters are written, so the writer is
        // null.
        return new StaticSentence(s,
                "SELECT DISTINCT HOST FROM CLOSEDCASH", null, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        // Columns are numbered from 1, so each row yields the single HOST value as
                        // a String.
                        return dr.getString(1);
                    }
                });
    }
    
    /**
    * This function use to get the max sequence from the given host
    * @param s
    * @param host
    * @return
    */
    public static ClosedCashInfo getClosedCashIndex(Session s, String host) {
        // Passing a null sequence makes the three-argument overload select the highest sequence
        // for the host, which is the most recent session of that host.
        return getClosedCashIndex(s, host, null);
    }
    
    /**
    * This function use to get the given sequence from the given host, or the max sequence when seq is null
    * @param s
    * @param host
    * @param seq
    * @return
    */
    public static ClosedCashInfo getClosedCashIndex(Session s, String host, Integer seq) {
        // The host enters the query twice: it is bound to the placeholder for the outer filter,
        // and inlined as an SQL literal by DataWriteUtils.getSQLValue inside the MAX subquery.
        // With seq 7 the condition becomes HOSTSEQUENCE = 7. With seq null it compares against the
        // host's highest sequence. The eight columns are read by position into a ClosedCashInfo.
        try {
            return (ClosedCashInfo) ((new StaticSentence(s,
                    "SELECT MONEY, HOST, HOSTSEQUENCE, DATESTART, DATEEND, CARRYFORWARD, DAYCASHOUT, DRAWERTOTAL"
                    + " FROM CLOSEDCASH WHERE HOST = ?"
                    + " AND HOSTSEQUENCE = "
                    + (seq == null ? "(SELECT MAX(HOSTSEQUENCE) FROM CLOSEDCASH WHERE HOST = " + DataWriteUtils.getSQLValue(host) + ")" : seq),
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(ClosedCashInfo.class))))
                    .find(host);
        } catch (BasicException ex) {
            // A BasicException becomes null here, so a null result may mean a failed query or no
            // matching session. Callers must check for null in either case.
            return null;
        }
    }
    
    /**
    * This function use to get the print counts
    * @param s
    * @param money
    * @return
    */
    public Integer getPCPrintCount(Session s, String money) {

        try {
            // The money argument is the session key bound to the placeholder.
            // SerializerReadInteger turns the single column into the Integer returned.
            return (Integer) new StaticSentence(s,
                    "SELECT PC_PRINTCOUNT FROM CLOSEDCASH WHERE MONEY = ?",
                    SerializerWriteString.INSTANCE, SerializerReadInteger.INSTANCE).find(money);
        } catch (BasicException ex) {
            // Any BasicException is returned as null rather than thrown.
            return null;
        }
    }
    
    /**
    * This function use to update the print count
    * @param s
    * @param money
    */
    public void updatePCPrintCount(Session s, String money) {
        try {
            // COALESCE turns a NULL counter into 0 before adding one, so the first call stores 1
            // and the second stores 2. Only rows with this MONEY change. A BasicException is
            // caught and discarded, which leaves the counter unchanged with no signal to the
            // caller.
            new StaticSentence(s,
                    "UPDATE CLOSEDCASH SET PC_PRINTCOUNT=COALESCE(PC_PRINTCOUNT,0)+1"
                    + " WHERE MONEY = ?",
                    SerializerWriteString.INSTANCE).exec(money);
        } catch (BasicException ignored) {
        }
    }

    /**
    * This function use to load payment instances
    * @param app
    * @param cashindex
    * @param host
    * @param seq
    * @param dateStart
    * @param dateEnd
    * @param carryForward
    * @param dayCashOut
    * @param cashInDrawer
    * @return
    * @throws BasicException
    */
    public static PaymentsModel loadInstance(AppView app, final String cashindex, String host, int seq, Date dateStart, Date dateEnd, Double carryForward, Double dayCashOut, Double cashInDrawer) throws BasicException {

        // The whole model is built in this call. Identity fields and cash figures come from the
        // arguments, and every other field comes from queries keyed on cashindex, the session's
        // MONEY value. A BasicException from any query propagates and no model is returned. Report
        // sections whose property is not "true" are never queried and their fields stay null.
        PaymentsModel p = new PaymentsModel();
        p.m_sHost = host;
        // The user recorded is the logged-in user of the application view, whatever the session's
        // receipts say.
        p.m_sUser = app.getAppUserView().getUser().getName();
        p.m_iSeq = seq;
        p.m_dDateStart = dateStart;
        p.m_dDateEnd = dateEnd;
        // Carry-forward, day cash-out and drawer total are stored as given and may be null. The
        // getters return 0.0 for null, and printDrawerTotal falls back to the computed cash total.
        p.m_dCarryForward = carryForward;
        p.m_dDayCashOut = dayCashOut;
        p.m_dCashInDrawer = cashInDrawer;
        
        // Allow pos order to exist in the payments lines
        boolean so = app.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderCreate");

        // The fragment starts empty so that, when the filter is off, concatenating it into the
        // queries below adds nothing.
        String where = "";
        // Configuration values are compared with "true" using equals on the literal, so a missing
        // property (null) or any other text leaves the feature off without an exception.
        AppConfig config = AppConfig.getInstance();
        // With closedcash.salespaymentsonly on, payments whose receipt is a purchase, or belongs
        // to a ticket with TICKETTYPE 3 and TICKETID 0, are excluded. The exclusion is limited to
        // receipts of this session, and the key is inlined twice as an SQL literal. The fragment
        // begins with AND, so it can follow any WHERE condition.
        if("true".equals(config.getProperty("closedcash.salespaymentsonly")))
            where = " AND PAYMENTS.RECEIPT NOT IN(SELECT RECEIPTS.ID FROM PURCHASES, RECEIPTS WHERE PURCHASES.ID = RECEIPTS.ID AND RECEIPTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " UNION ALL SELECT RECEIPTS.ID FROM TICKETS, RECEIPTS WHERE TICKETS.ID = RECEIPTS.ID AND TICKETS.TICKETTYPE = 3 AND TICKETS.TICKETID = 0 AND RECEIPTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) + ")";

        // first, recover payments...
        Object[] valtickets;
        // With the permission, count and sum run over a UNION ALL of two parts. The first takes
        // payments stamped with this MONEY, adds TOTAL without RATE and ignores the exclusion
        // fragment. The second takes unstamped payments whose receipt belongs to the session,
        // weighted by RATE. Without the permission, every payment of the session's receipts is
        // weighted by RATE. In both forms, find binds cashindex to the only placeholder.
        valtickets = (Object[]) new StaticSentence(app.getSession(),
                so
                ? "SELECT COUNT(*), SUM(U.TOTAL) "
                + "FROM(SELECT TOTAL FROM PAYMENTS WHERE MONEY IS NOT NULL AND MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " UNION ALL SELECT (PAYMENTS.TOTAL * PAYMENTS.RATE) AS TOTAL "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND PAYMENTS.MONEY IS NULL AND RECEIPTS.MONEY = ?) U"
                : "SELECT COUNT(*), SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND RECEIPTS.MONEY = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT, Datas.DOUBLE})).find(cashindex);
        // A null row leaves a count of 0 and a total of 0.0. A returned row is copied as is, so
        // its total can still be null when the count is 0.
        if (valtickets == null) {
            p.m_iPayments = 0;
            p.m_dPaymentsTotal = 0.0;
        } else {
            p.m_iPayments = (Integer) valtickets[0];
            p.m_dPaymentsTotal = (Double) valtickets[1];
        }

        // The cash total must start at 0.0 because the loops below add to it with +=, which would
        // fail on a null Double.
        p.m_dTotalCash = 0.0;
        List l;
        // Same two query shapes and filters as the totals above, grouped by payment type. Each
        // PaymentsLine therefore carries a type, how many payments had it, and their summed
        // amount.
        l = new StaticSentence(app.getSession(),
                so
                ? "SELECT U.PAYMENT, COUNT(*), SUM(U.TOTAL) "
                + "FROM(SELECT PAYMENT, TOTAL FROM PAYMENTS WHERE MONEY IS NOT NULL AND MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " UNION ALL SELECT PAYMENTS.PAYMENT, (PAYMENTS.TOTAL * PAYMENTS.RATE) AS TOTAL "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND PAYMENTS.MONEY IS NULL AND RECEIPTS.MONEY = ?) U "
                + "GROUP BY U.PAYMENT"
                : "SELECT PAYMENTS.PAYMENT, COUNT(*), SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND RECEIPTS.MONEY = ? "
                + "GROUP BY PAYMENTS.PAYMENT",
                SerializerWriteString.INSTANCE,
                new SerializerReadClass(PaymentsModel.PaymentsLine.class)).list(cashindex);
        // A null list becomes an empty list, so the cash loops, the table model and report
        // templates never see null.
        if (l == null) {
            p.m_lpayments = new ArrayList<>();
        } else {
            p.m_lpayments = l;
            // With closedcash.includepurchasedrawer on, cash is matched by prefix: any type
            // starting with "cash", plus "foreign", counts toward the drawer.
            if ("true".equals(config.getProperty("closedcash.includepurchasedrawer"))) {
                for (PaymentsLine pl : p.m_lpayments) {
                    // Example: lines of types cash 100.0 and foreign 20.0 give a cash total of
                    // 120.0. A type that merely begins with "cash" but is not among the five names
                    // below also counts here.
                    if (pl.getType().startsWith("cash") || pl.getType().equals("foreign")) {
                        p.m_dTotalCash += pl.getValue();
                    }
                }
            } else {
                // With the flag off, only the five listed types are added. For lines cash 100.0,
                // cashout 30.0 and a card type 50.0, the switch adds 100.0 and 30.0, giving 130.0.
                // The card line adds nothing.
                for (PaymentsLine pl : p.m_lpayments) {
                    switch (pl.getType()) {
                        case "cash":
                        case "cashrefund":
                        case "cashin":
                        case "cashout":
                        case "foreign":
                            p.m_dTotalCash += pl.getValue();
                            break;
                    }
                }
            }
        }

        // Purchase-item section, run only when closedcash.purchaseitems.report is "true". When it
        // is off, all four purchase fields stay null.
        if ("true".equals(config.getProperty("closedcash.purchaseitems.report"))) {

            // One row per category, product and tax rate, with summed units and a pre-tax amount
            // of (price minus discount) times units. The inner join on TAXES drops lines with no
            // matching tax. The left joins keep lines with no product or category row; their null
            // names are replaced in ProductSalesLine.
            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(PURCHASE_LINES.UNITS), SUM((PURCHASE_LINES.PRICE - PURCHASE_LINES.DISCOUNT) * PURCHASE_LINES.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM PURCHASE_LINES "
                    + "JOIN RECEIPTS ON PURCHASE_LINES.ID = RECEIPTS.ID "
                    + "AND RECEIPTS.MONEY = ? "
                    + "JOIN TAXES ON TAXES.ID = PURCHASE_LINES.TAXID "
                    + "LEFT JOIN PRODUCTS ON PURCHASE_LINES.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.ProductSalesLine.class)).list(cashindex);

            // A null list is replaced by an empty list with zero counts, so the print methods
            // format 0 rather than null for an enabled section.
            if (l == null) {
                p.m_lproductpurchases = new ArrayList<>();
                p.m_iProductPurchasesRows = 0;
                p.m_dProductPurchasesTotalUnits = 0.0;
                p.m_dProductPurchasesTotal = 0.0;
            } else {
                p.m_lproductpurchases = l;
                p.m_iProductPurchasesRows = l.size();
                p.m_dProductPurchasesTotalUnits = 0.0;
                p.m_dProductPurchasesTotal = 0.0;
                // Units add directly. The money total uses each line's price with tax already
                // added. Example: groups of 10.0 at rate 0.1 and 20.0 at rate 0 give 11.0 + 20.0 =
                // 31.0.
                for (ProductSalesLine psl : p.m_lproductpurchases) {
                    p.m_dProductPurchasesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductPurchasesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // Sold items of the session from ticket lines, grouped like the purchase section. The SQL
        // amount is PRICE times UNITS before tax, and the reader adds tax per group.
        if ("true".equals(config.getProperty("closedcash.salesitems.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(TICKETLINES.UNITS), SUM(TICKETLINES.PRICE * TICKETLINES.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM TICKETLINES "
                    + "JOIN RECEIPTS ON TICKETLINES.TICKET = RECEIPTS.ID "
                    + "AND RECEIPTS.MONEY = ? "
                    + "JOIN TAXES ON TAXES.ID = TICKETLINES.TAXID "
                    + "LEFT JOIN PRODUCTS ON TICKETLINES.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.ProductSalesLine.class)).list(cashindex);

            // Empty result handling matches the purchase section: an empty list and zeroed totals.
            if (l == null) {
                p.m_lproductsales = new ArrayList<>();
                p.m_iProductSalesRows = 0;
                p.m_dProductSalesTotalUnits = 0.0;
                p.m_dProductSalesTotal = 0.0;
            } else {
                p.m_lproductsales = l;
                p.m_iProductSalesRows = l.size();
                p.m_dProductSalesTotalUnits = 0.0;
                p.m_dProductSalesTotal = 0.0;
                for (ProductSalesLine psl : p.m_lproductsales) {
                    p.m_dProductSalesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductSalesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // Same grouping and tax handling, applied to the no-sale ticket lines table.
        if ("true".equals(config.getProperty("closedcash.nosalesitems.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(TICKETLINES_NOSALE.UNITS), SUM(TICKETLINES_NOSALE.PRICE * TICKETLINES_NOSALE.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM TICKETLINES_NOSALE "
                    + "JOIN RECEIPTS ON TICKETLINES_NOSALE.TICKET = RECEIPTS.ID "
                    + "AND RECEIPTS.MONEY = ? "
                    + "JOIN TAXES ON TAXES.ID = TICKETLINES_NOSALE.TAXID "
                    + "LEFT JOIN PRODUCTS ON TICKETLINES_NOSALE.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.ProductSalesLine.class)).list(cashindex);

            if (l == null) {
                p.m_lproductnosales = new ArrayList<>();
                p.m_iProductNoSalesRows = 0;
                p.m_dProductNoSalesTotalUnits = 0.0;
                p.m_dProductNoSalesTotal = 0.0;
            } else {
                p.m_lproductnosales = l;
                p.m_iProductNoSalesRows = l.size();
                p.m_dProductNoSalesTotalUnits = 0.0;
                p.m_dProductNoSalesTotal = 0.0;
                for (ProductSalesLine psl : p.m_lproductnosales) {
                    p.m_dProductNoSalesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductNoSalesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // Cancelled order log entries of the session. One row per token, delivery, waiter name,
        // product name and notes, with units summed. A missing product row shows as '***', and a
        // missing waiter leaves a null name through the left join.
        if ("true".equals(config.getProperty("closedcash.cancelkot.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT K.TOKEN, K.DELIVERY, W.NAME AS WAITER, COALESCE(P.NAME,'***') AS PRODUCT, K.NOTES, SUM(K.UNITS)AS UNITS "
                    + "FROM CANCEL_KOT_LOG K "
                    + "LEFT JOIN PEOPLE W ON K.WAITER = W.ID "
                    + "LEFT JOIN PRODUCTS P ON K.PRODUCT = P.ID "
                    + "WHERE K.MONEY = ? "
                    + "GROUP BY K.TOKEN, K.DELIVERY, W.NAME, P.NAME, K.NOTES "
                    + "ORDER BY K.TOKEN",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.ProductCancelKOTLine.class)).list(cashindex);

            if (l == null) {
                p.m_lcancelkot = new ArrayList<>();
                p.m_iCancelKOTRows = 0;
                p.m_dCancelKOTTotalUnits = 0.0;
            } else {
                p.m_lcancelkot = l;
                p.m_iCancelKOTRows = l.size();
                p.m_dCancelKOTTotalUnits = 0.0;
                // Units of every grouped cancellation are added. Example: rows of 2.0 and 1.5
                // units give 3.5.
                for (ProductCancelKOTLine pcl : p.m_lcancelkot) {
                    p.m_dCancelKOTTotalUnits += pcl.m_dUnitsSum;
                }
            }
        }

        // Order log entries grouped like the cancellation log, but also by entry time and send
        // status. The same product therefore appears once per distinct time and status.
        if ("true".equals(config.getProperty("closedcash.kotlog.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT K.TOKEN, K.DATENEW, K.DELIVERY, W.NAME AS WAITER, COALESCE(P.NAME,'***') AS PRODUCT, K.NOTES, K.SENDSTATUS, SUM(K.UNITS)AS UNITS "
                    + "FROM KOT_LOG K "
                    + "LEFT JOIN PEOPLE W ON K.WAITER = W.ID "
                    + "LEFT JOIN PRODUCTS P ON K.PRODUCT = P.ID "
                    + "WHERE K.MONEY = ? "
                    + "GROUP BY K.TOKEN, K.DATENEW, K.DELIVERY, W.NAME, P.NAME, K.NOTES, K.SENDSTATUS "
                    + "ORDER BY K.TOKEN",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.ProductKOTLine.class)).list(cashindex);

            if (l == null) {
                p.m_lkot = new ArrayList<>();
                p.m_iKOTRows = 0;
                p.m_dKOTTotalUnits = 0.0;
            } else {
                p.m_lkot = l;
                p.m_iKOTRows = l.size();
                p.m_dKOTTotalUnits = 0.0;
                for (ProductKOTLine pl : p.m_lkot) {
                    p.m_dKOTTotalUnits += pl.m_dUnitsSum;
                }
            }
        }

        // Gross sales per waiter name. Each ticket line contributes UNITS * (PRICE + PRICE *
        // RATE). Example: 2 units at 10.0 with rate 0.1 give 2 * 11.0 = 22.0. Only tickets with a
        // waiter that matches a PEOPLE row are included, because of the inner join.
        if ("true".equals(config.getProperty("closedcash.waitersales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT a.NAME, sum(c.UNITS * (c.PRICE + (c.PRICE * d.RATE))) FROM PEOPLE as a "
                    + "JOIN TICKETS as b on a.id = b.WAITER "
                    + "JOIN TICKETLINES as c on b.id = c.TICKET "
                    + "LEFT JOIN TAXES as d on c.TAXID = d.ID  "
                    + "JOIN RECEIPTS as e on c.TICKET = e.ID "
                    + "WHERE e.MONEY = ? "
                    + "GROUP BY a.NAME", SerializerWriteString.INSTANCE, new SerializerReadClass(PaymentsModel.WaiterSales.class)).list(cashindex);

            if (l == null) {
                p.m_lwaitersales = new ArrayList<>();
                p.m_iWaiterSalesRows = 0;
                p.m_dWaiterSalesTotal = 0.0;
            } else {
                p.m_lwaitersales = l;
                p.m_iWaiterSalesRows = l.size();
                p.m_dWaiterSalesTotal = 0.0;
                // The section total is the sum of each waiter's gross amount.
                for (PaymentsModel.WaiterSales wsl : p.m_lwaitersales) {
                    p.m_dWaiterSalesTotal += wsl.m_dAmount;
                }
            }
        }

        // Same calculation as the waiter section, keyed on the ticket's DRIVER column.
        if ("true".equals(config.getProperty("closedcash.driversales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT a.NAME, sum(c.UNITS * (c.PRICE + (c.PRICE * d.RATE))) FROM PEOPLE as a "
                    + "JOIN TICKETS as b on a.id = b.DRIVER "
                    + "JOIN TICKETLINES as c on b.id = c.TICKET "
                    + "LEFT JOIN TAXES as d on c.TAXID = d.ID  "
                    + "JOIN RECEIPTS as e on c.TICKET = e.ID "
                    + "WHERE e.MONEY = ? "
                    + "GROUP BY a.NAME", SerializerWriteString.INSTANCE, new SerializerReadClass(PaymentsModel.DriverSales.class)).list(cashindex);

            if (l == null) {
                p.m_ldriversales = new ArrayList<>();
                p.m_iDriverSalesRows = 0;
                p.m_dDriverSalesTotal = 0.0;
            } else {
                p.m_ldriversales = l;
                p.m_iDriverSalesRows = l.size();
                p.m_dDriverSalesTotal = 0.0;
                for (PaymentsModel.DriverSales dsl : p.m_ldriversales) {
                    p.m_dDriverSalesTotal += dsl.m_dAmount;
                }
            }
        }

        // One row per delivery value. COUNT(DISTINCT RECEIPTS.ID) counts each receipt once, even
        // though the payments join repeats a receipt for each of its payments. The amount sums
        // every payment times its rate. Receipts with no payment row are left out by the inner
        // join.
        if ("true".equals(config.getProperty("closedcash.deliverysummary.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT TICKETS.DELIVERY, COUNT(DISTINCT RECEIPTS.ID), SUM(DISTINCT COALESCE(TICKETS.PAX,0)) AS PAX, SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) AS TOTAL "
                    + "FROM RECEIPTS "
                    + "JOIN TICKETS ON RECEIPTS.ID = TICKETS.ID "
                    + "JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE RECEIPTS.MONEY = ? "
                    + "GROUP BY TICKETS.DELIVERY "
                    + "ORDER BY TICKETS.DELIVERY",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.DeliverySummary.class)).list(cashindex);

            if (l == null) {
                p.m_ldeliverysummary = new ArrayList<>();
                p.m_iDeliverySummaryRows = 0;
                p.m_iDeliverySummaryTotalPax = 0;
                p.m_dDeliverySummaryTotal = 0.0;
            } else {
                p.m_ldeliverysummary = l;
                p.m_iDeliverySummaryRows = l.size();
                p.m_iDeliverySummaryTotalPax = 0;
                p.m_dDeliverySummaryTotal = 0.0;
                // Pax and amount totals add across delivery groups. Example: groups with pax 4 and
                // 6 and amounts 50.0 and 70.0 give 10 and 120.0.
                for (DeliverySummary dsl : p.m_ldeliverysummary) {
                    p.m_iDeliverySummaryTotalPax += dsl.m_iPax;
                    p.m_dDeliverySummaryTotal += dsl.m_dAmount;
                }
            }
        }

        // Gross units and amount per category name. Lines with no product or no category all fall
        // under 'NO NAME'. Lines whose tax id has no TAXES row are dropped by the inner join.
        if ("true".equals(config.getProperty("closedcash.categorysales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT COALESCE(c.NAME,'NO NAME'),sum(a.UNITS), sum(a.UNITS * (a.PRICE + (a.PRICE * d.RATE))) "
                    + "FROM TICKETLINES as a "
                    + "LEFT JOIN PRODUCTS as b on a.PRODUCT = b.ID "
                    + "LEFT JOIN CATEGORIES as c on b.CATEGORY = c.ID "
                    + "JOIN TAXES as d on a.TAXID = d.ID "
                    + "JOIN RECEIPTS as e on a.TICKET = e.ID "
                    + "WHERE e.MONEY = ? GROUP BY c.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.CategorySalesLine.class)).list(cashindex);

            if (l == null) {
                p.m_lcategorysales = new ArrayList<>();
                p.m_iCategorySalesRows = 0;
                p.m_dCategorySalesTotalUnits = 0.0;
                p.m_dCategorySalesTotal = 0.0;
            } else {
                p.m_lcategorysales = l;
                p.m_iCategorySalesRows = l.size();
                p.m_dCategorySalesTotalUnits = 0.0;
                p.m_dCategorySalesTotal = 0.0;
                for (CategorySalesLine csl : p.m_lcategorysales) {
                    p.m_dCategorySalesTotalUnits += csl.m_CategoryUnits;
                    p.m_dCategorySalesTotal += csl.m_CategorySum;
                }
            }
        }

        // Same as the category section, grouped by brand through the product's BRAND column.
        if ("true".equals(config.getProperty("closedcash.brandsales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT COALESCE(c.NAME,'NO NAME'),sum(a.UNITS), sum(a.UNITS * (a.PRICE + (a.PRICE * d.RATE))) "
                    + "FROM TICKETLINES as a "
                    + "LEFT JOIN PRODUCTS as b on a.PRODUCT = b.ID "
                    + "LEFT JOIN BRANDS as c on b.BRAND = c.ID "
                    + "JOIN TAXES as d on a.TAXID = d.ID "
                    + "JOIN RECEIPTS as e on a.TICKET = e.ID "
                    + "WHERE e.MONEY = ? GROUP BY c.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(PaymentsModel.CategorySalesLine.class)).list(cashindex);

            if (l == null) {
                p.m_lbrandsales = new ArrayList<>();
                p.m_iBrandSalesRows = 0;
                p.m_dBrandSalesTotalUnits = 0.0;
                p.m_dBrandSalesTotal = 0.0;
            } else {
                p.m_lbrandsales = l;
                p.m_iBrandSalesRows = l.size();
                p.m_dBrandSalesTotalUnits = 0.0;
                p.m_dBrandSalesTotal = 0.0;
                for (CategorySalesLine csl : p.m_lbrandsales) {
                    p.m_dBrandSalesTotalUnits += csl.m_CategoryUnits;
                    p.m_dBrandSalesTotal += csl.m_CategorySum;
                }
            }
        }

        // Runs on every load, with no property check. It counts distinct receipts that have ticket
        // lines and sums UNITS * PRICE before tax. printSalesBase and printSalesTotal use these
        // values.
        Object[] recsales = (Object[]) new StaticSentence(app.getSession(),
                "SELECT COUNT(DISTINCT RECEIPTS.ID), SUM(TICKETLINES.UNITS * TICKETLINES.PRICE) FROM RECEIPTS, TICKETLINES "
                + "WHERE RECEIPTS.ID = TICKETLINES.TICKET AND RECEIPTS.MONEY = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT, Datas.DOUBLE})).find(cashindex);
        // With no row, both values stay null. getSales returns 0 in that case, while printSales
        // and printSalesBase pass null to the formatter.
        if (recsales == null) {
            p.m_iSales = null;
            p.m_dSalesBase = null;
        } else {
            p.m_iSales = (Integer) recsales[0];
            p.m_dSalesBase = (Double) recsales[1];
        }

        // Sums the SERVICE amount of every ticket in the session, without any ticket-type filter.
        Object[] recservices = (Object[]) new StaticSentence(app.getSession(),
                "SELECT SUM(TICKETS.SERVICE) FROM RECEIPTS, TICKETS "
                + "WHERE RECEIPTS.ID = TICKETS.ID AND RECEIPTS.MONEY = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(cashindex);
        if (recservices == null) {
            p.m_dSalesServices = null;
        } else {
            p.m_dSalesServices = (Double) recservices[0];
        }

        // Tax amounts come only from tickets with TICKETTYPE below 2, unlike the sales and service
        // queries above, which have no type filter.
        Object[] rectaxes = (Object[]) new StaticSentence(app.getSession(),
                "SELECT SUM(TAXLINES.AMOUNT) FROM RECEIPTS, TICKETS, TAXLINES "
                + "WHERE RECEIPTS.ID = TICKETS.ID AND RECEIPTS.ID = TAXLINES.RECEIPT AND TICKETS.TICKETTYPE < 2 AND RECEIPTS.MONEY = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(cashindex);
        if (rectaxes == null) {
            p.m_dSalesTaxes = null;
        } else {
            p.m_dSalesTaxes = (Double) rectaxes[0];
        }

        // Splits the same tax total by tax category name through TAXES and TAXCATEGORIES. A tax
        // line whose tax or category row is missing is left out of this split.
        List<SalesLine> asales = new StaticSentence(app.getSession(),
                "SELECT TAXCATEGORIES.NAME, SUM(TAXLINES.AMOUNT) FROM RECEIPTS, TICKETS, TAXLINES, TAXES, TAXCATEGORIES "
                + "WHERE RECEIPTS.ID = TICKETS.ID AND RECEIPTS.ID = TAXLINES.RECEIPT AND TAXLINES.TAXID = TAXES.ID AND TAXES.CATEGORY = TAXCATEGORIES.ID "
                + "AND TICKETS.TICKETTYPE < 2 AND RECEIPTS.MONEY = ? GROUP BY TAXCATEGORIES.NAME",
                SerializerWriteString.INSTANCE,
                new SerializerReadClass(PaymentsModel.SalesLine.class)).list(cashindex);
        if (asales == null) {
            p.m_lsales = new ArrayList<>();
        } else {
            p.m_lsales = asales;
        }

        // Per-cashier summary: first and last receipt time and summed payments, ordered by name.
        // The left join keeps receipts with no payment, and COALESCE counts them as 0, so such a
        // cashier still gets a row.
        if ("true".equals(config.getProperty("closedcash.cashier.report"))) {
            List<UserSales> usersales = new StaticSentence(app.getSession(),
                    "SELECT PEOPLE.NAME, MIN(RECEIPTS.DATENEW) AS STARTDATE, MAX(RECEIPTS.DATENEW) AS ENDDATE, SUM(COALESCE((PAYMENTS.TOTAL * PAYMENTS.RATE),0)) AS TOTAL "
                    + "FROM PEOPLE, TICKETS, RECEIPTS LEFT JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE PEOPLE.ID = TICKETS.PERSON AND TICKETS.ID = RECEIPTS.ID "
                    + "AND RECEIPTS.MONEY = ? "
                    + "GROUP BY PEOPLE.NAME ORDER BY PEOPLE.NAME",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(UserSales.class)).list(cashindex);
            if (usersales == null) {
                p.m_lusersales = new ArrayList<>();
            } else {
                p.m_lusersales = usersales;
            }
        }

        // One row per payment of each ticket with type below 2, ordered by ticket id. The left
        // join gives a ticket without payments a single row whose payment and amount are null.
        if ("true".equals(config.getProperty("closedcash.saleslog.report"))) {
            List<SalesLog> saleslog = new StaticSentence(app.getSession(),
                    "SELECT RECEIPTS.DATENEW, TICKETS.TICKETID, PAYMENTS.PAYMENT, (PAYMENTS.TOTAL * PAYMENTS.RATE) AS PAYMENT_TOTAL "
                    + "FROM RECEIPTS JOIN TICKETS ON RECEIPTS.ID = TICKETS.ID "
                    + "LEFT JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE TICKETS.TICKETTYPE < 2 "
                    + "AND RECEIPTS.MONEY = ? ORDER BY TICKETS.TICKETID",
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(SalesLog.class)).list(cashindex);
            if (saleslog == null) {
                p.m_lsaleslog = new ArrayList<>();
            } else {
                p.m_lsaleslog = saleslog;
            }
        }

        // Drawer-open events are selected by time alone, strictly after dateStart and, when
        // dateEnd is non-null, strictly before it. Both dates are inlined as SQL literals, so
        // list() runs with no arguments.
        if ("true".equals(config.getProperty("closedcash.draweropened.report"))) {
            List drawerOpenedLines = new StaticSentence(app.getSession(),
                    "SELECT OPENDATE, NAME, TICKETID "
                    + "FROM DRAWEROPENED WHERE "
                    + "OPENDATE > " + DataWriteUtils.getSQLValue(dateStart) + (dateEnd == null ? "" : " AND OPENDATE < " + DataWriteUtils.getSQLValue(dateEnd)),
                    SerializerWriteString.INSTANCE,
                    new SerializerReadClass(DrawerOpenedLines.class)).list();
            if (drawerOpenedLines == null) {
                p.m_ldraweropenedlines = new ArrayList<>();
            } else {
                p.m_ldraweropenedlines = drawerOpenedLines;
            }
        }

        // Sections left off in configuration keep null lists and totals in the returned model.
        return p;
    }

    /**
    * This function use to load the payments model of the current user, or of all users when cashindex is null
    * @param app
    * @param cashindex
    * @param host
    * @param seq
    * @param dateStart
    * @param dateEnd
    * @return
    * @throws BasicException
    */
    public static PaymentsModel loadUserInstance(AppView app, String cashindex, String host, int seq, Date dateStart, Date dateEnd) throws BasicException {

        // Builds a model for a date range. When cashindex is given, the range is limited to that
        // session and the logged-in user's receipts. When it is null, all sessions and users are
        // consolidated over the range. All queries share the DataParams built below, so their
        // placeholders must follow its order. Carry-forward, day cash-out, drawer total and
        // drawer-open lines are never set here.
        PaymentsModel p = new PaymentsModel();
        p.m_sHost = host;
        p.m_sUser = app.getAppUserView().getUser().getName();
        p.m_iSeq = seq;
        // The user id filters receipts and log entries by person when a session is given, and it
        // keys the shift lookup.
        final String userId = app.getAppUserView().getUser().getId();
        // True when no cash index is given. In that case the queries filter only on dates, with no
        // session or person restriction.
        final boolean cons = cashindex == null;

        // A final alias read by the anonymous DataParams classes when their values are written at
        // query time. By then the date range below has been settled.
        final PaymentsModel p_ = p;

        // Consolidated loads and privileged users keep the caller's start date. A null end date
        // becomes the current time, so the range always has an upper bound.
        if (cons || ((JPrincipalApp) app.getAppUserView()).isPrivilegedUser()) {
            p.m_dDateStart = dateStart;
            p.m_dDateEnd = dateEnd == null ? new Date() : dateEnd;
        } else {
            // For other users, the range comes from the user's latest shift: the row whose
            // ENDSHIFT equals the user's maximum ENDSHIFT. userId fills both placeholders, the
            // subquery's first and the outer filter's second.
            Object[] dates = (Object[]) new StaticSentence(app.getSession(),
                    "SELECT STARTSHIFT,ENDSHIFT FROM SHIFTS WHERE ENDSHIFT =(SELECT MAX(ENDSHIFT) FROM SHIFTS WHERE PPLID = ?) AND PPLID = ?",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.TIMESTAMP, Datas.TIMESTAMP}))
                    .find(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setString(1, userId);
                            setString(2, userId);
                        }
                    });
            // With no shift row, the caller's start date is used and the end is now.
            if (dates == null) {
                p.m_dDateStart = dateStart;
                p.m_dDateEnd = new Date();
            } else {
                p.m_dDateStart = (Date) dates[0];
                // A null shift end is replaced by now, so an open shift runs up to the moment of
                // loading.
                p.m_dDateEnd = (Date) dates[1] == null ? new java.util.Date() : (Date) dates[1];
            }
        }

        // Every query below must declare its placeholders in exactly this order: for a single
        // session MONEY, PERSON, start, end; when consolidated, start and end only. Adding,
        // dropping or reordering a placeholder in any query would bind values to the wrong
        // conditions.
        DataParams params = cons
                ? new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Consolidated mode binds only the two range bounds, for positions 1 and
                        // 2.
                        setTimestamp(1, p_.m_dDateStart);
                        setTimestamp(2, p_.m_dDateEnd);
                    }
                }
                : new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Single-session mode binds the session key and user id first, then the
                        // two bounds.
                        setString(1, cashindex);
                        setString(2, userId);
                        setTimestamp(3, p_.m_dDateStart);
                        setTimestamp(4, p_.m_dDateEnd);
                    }
                };

        // first, recover payments...
        AppConfig config = AppConfig.getInstance();
        // As in loadInstance, the order-create permission switches the payment queries to the
        // UNION ALL form.
        boolean so = app.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderCreate");

        String where = "";
        // The exclusion covers purchase receipts and type-3 tickets with TICKETID 0 inside the
        // date range. For a single session it also limits them to that session, and the ticket
        // part also to this user's receipts. Every value is inlined, so the fragment adds no
        // placeholders and the parameter order is kept.
        if("true".equals(config.getProperty("closedcash.salespaymentsonly")))
            where = " AND PAYMENTS.RECEIPT NOT IN(SELECT RECEIPTS.ID FROM PURCHASES, RECEIPTS WHERE PURCHASES.ID = RECEIPTS.ID" + (!cons ? " AND RECEIPTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) : "") + " AND RECEIPTS.DATENEW >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND RECEIPTS.DATENEW <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd) + " UNION ALL "
                    + "SELECT RECEIPTS.ID FROM TICKETS, RECEIPTS WHERE TICKETS.ID = RECEIPTS.ID AND TICKETS.TICKETTYPE = 3 AND TICKETS.TICKETID = 0" + (!cons ? " AND RECEIPTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " AND RECEIPTS.PERSON = " + DataWriteUtils.getSQLValue(userId) : "") + " AND RECEIPTS.DATENEW >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND RECEIPTS.DATENEW <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd) + ")";

        Object[] valtickets;
        // In the union form, the first part inlines all its values. Only the second part's
        // placeholders consume the params, in MONEY, PERSON, start, end order. For a single
        // session, the first part takes this user's stamped payments of the session in range. When
        // consolidated, it takes stamped payments whose cash session ended, or is still open
        // (NOW()), within the range.
        valtickets = (Object[]) new StaticSentence(
                app.getSession(),
                so
                ? "SELECT COUNT(*), SUM(U.TOTAL) "
                + "FROM(SELECT PAYMENTS.TOTAL FROM PAYMENTS, RECEIPTS, CLOSEDCASH WHERE PAYMENTS.RECEIPT = RECEIPTS.ID AND CLOSEDCASH.MONEY = PAYMENTS.MONEY AND PAYMENTS.MONEY IS NOT NULL AND "
                + (!cons
                ? "PAYMENTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " AND RECEIPTS.PERSON = " + DataWriteUtils.getSQLValue(userId) + " AND RECEIPTS.DATENEW >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND RECEIPTS.DATENEW <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd)
                : "COALESCE(CLOSEDCASH.DATEEND,NOW()) >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND COALESCE(CLOSEDCASH.DATEEND,NOW()) <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd)) + " UNION ALL "
                + "SELECT (PAYMENTS.TOTAL * PAYMENTS.RATE) AS TOTAL FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND PAYMENTS.MONEY IS NULL" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ?) U"
                : "SELECT COUNT(*), SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ?",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT, Datas.DOUBLE})).find(params);
        // A null row gives 0 payments and 0.0 total. A returned row's SUM can still be null when
        // the count is 0.
        if (valtickets == null) {
            p.m_iPayments = 0;
            p.m_dPaymentsTotal = 0.0;
        } else {
            p.m_iPayments = (Integer) valtickets[0];
            p.m_dPaymentsTotal = (Double) valtickets[1];
        }

        p.m_dTotalCash = 0.0;
        // Same query shapes as the totals above, grouped by payment type into PaymentsLine rows. A
        // consolidated load therefore shows one row per type across all matching sessions.
        List l = new StaticSentence(
                app.getSession(),
                so
                ? "SELECT U.PAYMENT, COUNT(*), SUM(U.TOTAL) "
                + "FROM(SELECT PAYMENTS.PAYMENT, PAYMENTS.TOTAL FROM PAYMENTS, RECEIPTS, CLOSEDCASH WHERE PAYMENTS.RECEIPT = RECEIPTS.ID AND CLOSEDCASH.MONEY = PAYMENTS.MONEY AND PAYMENTS.MONEY IS NOT NULL AND "
                + (!cons
                ? "PAYMENTS.MONEY = " + DataWriteUtils.getSQLValue(cashindex) + " AND RECEIPTS.PERSON = " + DataWriteUtils.getSQLValue(userId) + " AND RECEIPTS.DATENEW >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND RECEIPTS.DATENEW <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd)
                : "COALESCE(CLOSEDCASH.DATEEND,NOW()) >= " + DataWriteUtils.getSQLValue(p.m_dDateStart) + " AND COALESCE(CLOSEDCASH.DATEEND,NOW()) <= " + DataWriteUtils.getSQLValue(p.m_dDateEnd)) + " UNION ALL "
                + "SELECT PAYMENTS.PAYMENT, (PAYMENTS.TOTAL * PAYMENTS.RATE) FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + " AND PAYMENTS.MONEY IS NULL" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ?) U "
                + "GROUP BY U.PAYMENT"
                : "SELECT PAYMENTS.PAYMENT, COUNT(*), SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) "
                + "FROM PAYMENTS, RECEIPTS "
                + "WHERE PAYMENTS.RECEIPT = RECEIPTS.ID " + where + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                + "GROUP BY PAYMENTS.PAYMENT",
                SerializerWriteParams.INSTANCE,
                new SerializerReadClass(PaymentsModel.PaymentsLine.class)).list(params);
        // A null result is replaced by an empty list, and the cash total is then derived with the
        // same two rules as in loadInstance: prefix match when purchase drawer is included,
        // otherwise the five exact types.
        if (l == null) {
            p.m_lpayments = new ArrayList<>();
        } else {
            p.m_lpayments = l;
            if ("true".equals(config.getProperty("closedcash.includepurchasedrawer"))) {
                for (PaymentsLine pl : p.m_lpayments) {
                    if (pl.getType().startsWith("cash") || pl.getType().equals("foreign")) {
                        p.m_dTotalCash += pl.getValue();
                    }
                }
            } else {
                for (PaymentsLine pl : p.m_lpayments) {
                    switch (pl.getType()) {
                        case "cash":
                        case "cashrefund":
                        case "cashin":
                        case "cashout":
                        case "foreign":
                            p.m_dTotalCash += pl.getValue();
                            break;
                    }
                }
            }
        }

        // The session, person and date filters sit inside the JOIN ON condition, in placeholder
        // order. Grouping and the discount arithmetic match the single-session purchase report.
        if ("true".equals(config.getProperty("closedcash.purchaseitems.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(PURCHASE_LINES.UNITS), SUM((PURCHASE_LINES.PRICE - PURCHASE_LINES.DISCOUNT) * PURCHASE_LINES.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM PURCHASE_LINES "
                    + "JOIN RECEIPTS ON PURCHASE_LINES.ID = RECEIPTS.ID " + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "JOIN TAXES ON TAXES.ID = PURCHASE_LINES.TAXID "
                    + "LEFT JOIN PRODUCTS ON PURCHASE_LINES.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(ProductSalesLine.class)).list(params);

            // An empty result is replaced by an empty list with zero row count, units and total.
            if (l == null) {
                p.m_lproductpurchases = new ArrayList<>();
                p.m_iProductPurchasesRows = 0;
                p.m_dProductPurchasesTotalUnits = 0.0;
                p.m_dProductPurchasesTotal = 0.0;
            } else {
                p.m_lproductpurchases = l;
                p.m_iProductPurchasesRows = l.size();
                p.m_dProductPurchasesTotalUnits = 0.0;
                p.m_dProductPurchasesTotal = 0.0;
                for (ProductSalesLine psl : p.m_lproductpurchases) {
                    p.m_dProductPurchasesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductPurchasesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // Ticket lines filtered through their receipt by session, person and inclusive date range.
        // The amount is pre-tax, and ProductSalesLine adds tax per group.
        if ("true".equals(config.getProperty("closedcash.salesitems.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(TICKETLINES.UNITS), SUM(TICKETLINES.PRICE * TICKETLINES.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM TICKETLINES "
                    + "JOIN RECEIPTS ON TICKETLINES.TICKET = RECEIPTS.ID " + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "JOIN TAXES ON TAXES.ID = TICKETLINES.TAXID "
                    + "LEFT JOIN PRODUCTS ON TICKETLINES.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(ProductSalesLine.class)).list(params);

            if (l == null) {
                p.m_lproductsales = new ArrayList<>();
                p.m_iProductSalesRows = 0;
                p.m_dProductSalesTotalUnits = 0.0;
                p.m_dProductSalesTotal = 0.0;
            } else {
                p.m_lproductsales = l;
                p.m_iProductSalesRows = l.size();
                p.m_dProductSalesTotalUnits = 0.0;
                p.m_dProductSalesTotal = 0.0;
                for (ProductSalesLine psl : p.m_lproductsales) {
                    p.m_dProductSalesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductSalesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // No-sale lines filtered and grouped the same way as the sales items above.
        if ("true".equals(config.getProperty("closedcash.nosalesitems.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT PRODUCTS.NAME, SUM(TICKETLINES_NOSALE.UNITS), SUM(TICKETLINES_NOSALE.PRICE * TICKETLINES_NOSALE.UNITS), TAXES.RATE, CATEGORIES.NAME "
                    + "FROM TICKETLINES_NOSALE "
                    + "JOIN RECEIPTS ON TICKETLINES_NOSALE.TICKET = RECEIPTS.ID " + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "JOIN TAXES ON TAXES.ID = TICKETLINES_NOSALE.TAXID "
                    + "LEFT JOIN PRODUCTS ON TICKETLINES_NOSALE.PRODUCT = PRODUCTS.ID "
                    + "LEFT JOIN CATEGORIES ON PRODUCTS.CATEGORY = CATEGORIES.ID "
                    + "GROUP BY CATEGORIES.NAME, PRODUCTS.ID, PRODUCTS.NAME, TAXES.RATE "
                    + "ORDER BY CATEGORIES.NAME, PRODUCTS.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(ProductSalesLine.class)).list(params);

            if (l == null) {
                p.m_lproductnosales = new ArrayList<>();
                p.m_iProductNoSalesRows = 0;
                p.m_dProductNoSalesTotalUnits = 0.0;
                p.m_dProductNoSalesTotal = 0.0;
            } else {
                p.m_lproductnosales = l;
                p.m_iProductNoSalesRows = l.size();
                p.m_dProductNoSalesTotalUnits = 0.0;
                p.m_dProductNoSalesTotal = 0.0;
                for (ProductSalesLine psl : p.m_lproductnosales) {
                    p.m_dProductNoSalesTotalUnits += psl.m_ProductUnits;
                    p.m_dProductNoSalesTotal += psl.m_ProductPriceTax;
                }
            }
        }

        // The cancellation log is filtered on its own MONEY, PERSON and DATENEW columns, not
        // through receipts. The placeholders therefore appear as K columns, in the usual order.
        if ("true".equals(config.getProperty("closedcash.cancelkot.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT K.TOKEN, K.DELIVERY, W.NAME AS WAITER, COALESCE(P.NAME,'***') AS PRODUCT, K.NOTES, SUM(K.UNITS)AS UNITS "
                    + "FROM CANCEL_KOT_LOG K "
                    + "LEFT JOIN PEOPLE W ON K.WAITER = W.ID "
                    + "LEFT JOIN PRODUCTS P ON K.PRODUCT = P.ID "
                    + "WHERE " + (!cons ? "K.MONEY = ? AND K.PERSON = ? AND " : "") + "K.DATENEW >= ? AND K.DATENEW <= ? "
                    + "GROUP BY K.TOKEN, K.DELIVERY, W.NAME, P.NAME, K.NOTES "
                    + "ORDER BY K.TOKEN",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(ProductCancelKOTLine.class)).list(params);

            if (l == null) {
                p.m_lcancelkot = new ArrayList<>();
                p.m_iCancelKOTRows = 0;
                p.m_dCancelKOTTotalUnits = 0.0;
            } else {
                p.m_lcancelkot = l;
                p.m_iCancelKOTRows = l.size();
                p.m_dCancelKOTTotalUnits = 0.0;

                // The units total adds each grouped row's summed units.
                for (ProductCancelKOTLine pcl : p.m_lcancelkot) {
                    p.m_dCancelKOTTotalUnits += pcl.m_dUnitsSum;
                }
            }
        }

        // The order log is filtered the same way on its own columns and grouped also by time and
        // send status.
        if ("true".equals(config.getProperty("closedcash.kotlog.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT K.TOKEN, K.DATENEW, K.DELIVERY, W.NAME AS WAITER, COALESCE(P.NAME,'***') AS PRODUCT, K.NOTES, K.SENDSTATUS, SUM(K.UNITS)AS UNITS "
                    + "FROM KOT_LOG K "
                    + "LEFT JOIN PEOPLE W ON K.WAITER = W.ID "
                    + "LEFT JOIN PRODUCTS P ON K.PRODUCT = P.ID "
                    + "WHERE " + (!cons ? "K.MONEY = ? AND K.PERSON = ? AND " : "") + "K.DATENEW >= ? AND K.DATENEW <= ? "
                    + "GROUP BY K.TOKEN, K.DATENEW, K.DELIVERY, W.NAME, P.NAME, K.NOTES, K.SENDSTATUS "
                    + "ORDER BY K.TOKEN",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(ProductKOTLine.class)).list(params);

            if (l == null) {
                p.m_lkot = new ArrayList<>();
                p.m_iKOTRows = 0;
                p.m_dKOTTotalUnits = 0.0;
            } else {
                p.m_lkot = l;
                p.m_iKOTRows = l.size();
                p.m_dKOTTotalUnits = 0.0;

                for (ProductKOTLine pl : p.m_lkot) {
                    p.m_dKOTTotalUnits += pl.m_dUnitsSum;
                }
            }
        }

        // Per-waiter gross sales, with the receipt filter expressed on alias e in placeholder
        // order.
        if ("true".equals(config.getProperty("closedcash.waitersales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT a.NAME, sum(c.UNITS * (c.PRICE + (c.PRICE * d.RATE))) FROM PEOPLE as a "
                    + "JOIN TICKETS as b on a.id = b.WAITER "
                    + "JOIN TICKETLINES as c on b.id = c.TICKET "
                    + "LEFT JOIN TAXES as d on c.TAXID = d.ID  "
                    + "JOIN RECEIPTS as e on c.TICKET = e.ID "
                    + "WHERE " + (!cons ? "e.MONEY = ? AND e.PERSON = ? AND " : "") + "e.DATENEW>=? AND e.DATENEW<=? "
                    + "GROUP BY a.NAME", SerializerWriteParams.INSTANCE, new SerializerReadClass(PaymentsModel.WaiterSales.class)).list(params);

            if (l == null) {
                p.m_lwaitersales = new ArrayList<>();
                p.m_iWaiterSalesRows = 0;
                p.m_dWaiterSalesTotal = 0.0;
            } else {
                p.m_lwaitersales = l;
                p.m_iWaiterSalesRows = l.size();
                p.m_dWaiterSalesTotal = 0.0;
                for (PaymentsModel.WaiterSales wsl : p.m_lwaitersales) {
                    p.m_dWaiterSalesTotal += wsl.m_dAmount;
                }
            }
        }

        // Per-driver gross sales, computed like the waiter query, with the same filter order.
        if ("true".equals(config.getProperty("closedcash.driversales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT a.NAME, sum(c.UNITS * (c.PRICE + (c.PRICE * d.RATE))) FROM PEOPLE as a "
                    + "JOIN TICKETS as b on a.id = b.DRIVER "
                    + "JOIN TICKETLINES as c on b.id = c.TICKET "
                    + "LEFT JOIN TAXES as d on c.TAXID = d.ID  "
                    + "JOIN RECEIPTS as e on c.TICKET = e.ID "
                    + "WHERE " + (!cons ? "e.MONEY = ? AND e.PERSON = ? AND " : "") + "e.DATENEW>=? AND e.DATENEW<=? "
                    + "GROUP BY a.NAME", SerializerWriteParams.INSTANCE, new SerializerReadClass(PaymentsModel.DriverSales.class)).list(params);

            if (l == null) {
                p.m_ldriversales = new ArrayList<>();
                p.m_iDriverSalesRows = 0;
                p.m_dDriverSalesTotal = 0.0;
            } else {
                p.m_ldriversales = l;
                p.m_iDriverSalesRows = l.size();
                p.m_dDriverSalesTotal = 0.0;
                for (PaymentsModel.DriverSales dsl : p.m_ldriversales) {
                    p.m_dDriverSalesTotal += dsl.m_dAmount;
                }
            }
        }

        // Delivery summary filtered by receipt session, person and date. Counting and payment
        // summing match loadInstance.
        if ("true".equals(config.getProperty("closedcash.deliverysummary.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT TICKETS.DELIVERY, COUNT(DISTINCT RECEIPTS.ID), SUM(DISTINCT COALESCE(TICKETS.PAX,0)) AS PAX, SUM(PAYMENTS.TOTAL * PAYMENTS.RATE) AS TOTAL "
                    + "FROM RECEIPTS "
                    + "JOIN TICKETS ON RECEIPTS.ID = TICKETS.ID "
                    + "JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE " + (!cons ? "RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ? AND " : "") + "RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "GROUP BY TICKETS.DELIVERY "
                    + "ORDER BY TICKETS.DELIVERY",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(PaymentsModel.DeliverySummary.class)).list(params);

            if (l == null) {
                p.m_ldeliverysummary = new ArrayList<>();
                p.m_iDeliverySummaryRows = 0;
                p.m_iDeliverySummaryTotalPax = 0;
                p.m_dDeliverySummaryTotal = 0.0;
            } else {
                p.m_ldeliverysummary = l;
                p.m_iDeliverySummaryRows = l.size();
                p.m_iDeliverySummaryTotalPax = 0;
                p.m_dDeliverySummaryTotal = 0.0;
                for (DeliverySummary dsl : p.m_ldeliverysummary) {
                    p.m_iDeliverySummaryTotalPax += dsl.m_iPax;
                    p.m_dDeliverySummaryTotal += dsl.m_dAmount;
                }
            }
        }

        // Category query joined through TICKETS to RECEIPTS, with the filters on alias f. Each
        // line's gross amount includes its tax rate.
        if ("true".equals(config.getProperty("closedcash.categorysales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT COALESCE(c.NAME,'NO NAME'),sum(a.UNITS), sum(a.UNITS * (a.PRICE + (a.PRICE * d.RATE))) "
                    + "FROM TICKETLINES as a "
                    + "LEFT JOIN PRODUCTS as b on a.PRODUCT = b.ID "
                    + "LEFT JOIN CATEGORIES as c on b.CATEGORY = c.ID "
                    + "JOIN TAXES as d on a.TAXID = d.ID "
                    + "JOIN TICKETS as e on a.TICKET = e.ID "
                    + "JOIN RECEIPTS as f on e.ID = f.ID "
                    + "WHERE " + (!cons ? "f.MONEY = ? AND f.PERSON = ? AND " : "") + "f.DATENEW>=? AND f.DATENEW<=? "
                    + "GROUP BY c.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(PaymentsModel.CategorySalesLine.class)).list(params);

            if (l == null) {
                p.m_lcategorysales = new ArrayList<>();
                p.m_iCategorySalesRows = 0;
                p.m_dCategorySalesTotalUnits = 0.0;
                p.m_dCategorySalesTotal = 0.0;
            } else {
                p.m_lcategorysales = l;
                p.m_iCategorySalesRows = l.size();
                p.m_dCategorySalesTotalUnits = 0.0;
                p.m_dCategorySalesTotal = 0.0;
                for (CategorySalesLine csl : p.m_lcategorysales) {
                    p.m_dCategorySalesTotalUnits += csl.m_CategoryUnits;
                    p.m_dCategorySalesTotal += csl.m_CategorySum;
                }
            }
        }

        // Brand grouping through the product's BRAND column. The join path and filters are the
        // same as in the category query.
        if ("true".equals(config.getProperty("closedcash.brandsales.report"))) {

            l = new StaticSentence(app.getSession(),
                    "SELECT COALESCE(c.NAME,'NO NAME'),sum(a.UNITS), sum(a.UNITS * (a.PRICE + (a.PRICE * d.RATE))) "
                    + "FROM TICKETLINES as a "
                    + "LEFT JOIN PRODUCTS as b on a.PRODUCT = b.ID "
                    + "LEFT JOIN BRANDS as c on b.BRAND = c.ID "
                    + "JOIN TAXES as d on a.TAXID = d.ID "
                    + "JOIN TICKETS as e on a.TICKET = e.ID "
                    + "JOIN RECEIPTS as f on e.ID = f.ID "
                    + "WHERE " + (!cons ? "f.MONEY = ? AND f.PERSON = ? AND " : "") + "f.DATENEW>=? AND f.DATENEW<=? "
                    + "GROUP BY c.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(PaymentsModel.CategorySalesLine.class)).list(params);

            if (l == null) {
                p.m_lbrandsales = new ArrayList<>();
                p.m_iBrandSalesRows = 0;
                p.m_dBrandSalesTotalUnits = 0.0;
                p.m_dBrandSalesTotal = 0.0;
            } else {
                p.m_lbrandsales = l;
                p.m_iBrandSalesRows = l.size();
                p.m_dBrandSalesTotalUnits = 0.0;
                p.m_dBrandSalesTotal = 0.0;
                for (CategorySalesLine csl : p.m_lbrandsales) {
                    p.m_dBrandSalesTotalUnits += csl.m_CategoryUnits;
                    p.m_dBrandSalesTotal += csl.m_CategorySum;
                }
            }
        }

        // Always run: distinct receipts with ticket lines and their pre-tax total within the
        // filters. A null row leaves both fields null.
        Object[] recsales = (Object[]) new StaticSentence(app.getSession(),
                "SELECT COUNT(DISTINCT RECEIPTS.ID), SUM(TICKETLINES.UNITS * TICKETLINES.PRICE) FROM RECEIPTS, TICKETLINES "
                + "WHERE RECEIPTS.ID = TICKETLINES.TICKET" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT, Datas.DOUBLE})).find(params);
        if (recsales == null) {
            p.m_iSales = null;
            p.m_dSalesBase = null;
        } else {
            p.m_iSales = (Integer) recsales[0];
            p.m_dSalesBase = (Double) recsales[1];
        }

        // Service charges of the filtered tickets. There is no ticket-type restriction here.
        Object[] recservices = (Object[]) new StaticSentence(app.getSession(),
                "SELECT SUM(TICKETS.SERVICE) FROM RECEIPTS, TICKETS "
                + "WHERE RECEIPTS.ID = TICKETS.ID" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(params);
        if (recservices == null) {
            p.m_dSalesServices = null;
        } else {
            p.m_dSalesServices = (Double) recservices[0];
        }

        // Tax total limited to tickets with TICKETTYPE below 2 within the filters.
        Object[] rectaxes = (Object[]) new StaticSentence(app.getSession(),
                "SELECT SUM(TAXLINES.AMOUNT) FROM RECEIPTS, TICKETS, TAXLINES "
                + "WHERE RECEIPTS.ID = TICKETS.ID AND RECEIPTS.ID = TAXLINES.RECEIPT AND TICKETS.TICKETTYPE < 2" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(params);
        if (rectaxes == null) {
            p.m_dSalesTaxes = null;
        } else {
            p.m_dSalesTaxes = (Double) rectaxes[0];
        }

        // Tax per category, with the same ticket-type and range filters. A null result becomes an
        // empty list for the sales table model.
        List<SalesLine> asales = new StaticSentence(app.getSession(),
                "SELECT TAXCATEGORIES.NAME, SUM(TAXLINES.AMOUNT) FROM RECEIPTS, TICKETS, TAXLINES, TAXES, TAXCATEGORIES "
                + "WHERE RECEIPTS.ID = TICKETS.ID AND RECEIPTS.ID = TAXLINES.RECEIPT AND TAXLINES.TAXID = TAXES.ID AND TAXES.CATEGORY = TAXCATEGORIES.ID "
                + "AND TICKETS.TICKETTYPE < 2" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? GROUP BY TAXCATEGORIES.NAME",
                SerializerWriteParams.INSTANCE,
                new SerializerReadClass(PaymentsModel.SalesLine.class)).list(params);
        if (asales == null) {
            p.m_lsales = new ArrayList<>();
        } else {
            p.m_lsales = asales;
        }

        // Per-cashier summary within the filters. In single-session mode only the logged-in user's
        // receipts match, so at most that user's name appears.
        if ("true".equals(config.getProperty("closedcash.cashier.report"))) {
            List<UserSales> usersales = new StaticSentence(app.getSession(),
                    "SELECT PEOPLE.NAME, MIN(RECEIPTS.DATENEW) AS STARTDATE, MAX(RECEIPTS.DATENEW) AS ENDDATE, SUM(COALESCE((PAYMENTS.TOTAL * PAYMENTS.RATE),0)) AS TOTAL "
                    + "FROM PEOPLE, TICKETS, RECEIPTS LEFT JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE PEOPLE.ID = TICKETS.PERSON AND TICKETS.ID = RECEIPTS.ID"
                    + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "GROUP BY PEOPLE.NAME ORDER BY PEOPLE.NAME",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(UserSales.class)).list(params);
            if (usersales == null) {
                p.m_lusersales = new ArrayList<>();
            } else {
                p.m_lusersales = usersales;
            }
        }

        // Sales log of tickets with type below 2 in range, one row per payment, ordered by ticket
        // id.
        if ("true".equals(config.getProperty("closedcash.saleslog.report"))) {

            List<SalesLog> saleslog = new StaticSentence(app.getSession(),
                    "SELECT RECEIPTS.DATENEW, TICKETS.TICKETID, PAYMENTS.PAYMENT, (PAYMENTS.TOTAL * PAYMENTS.RATE) AS PAYMENT_TOTAL "
                    + "FROM RECEIPTS JOIN TICKETS ON RECEIPTS.ID = TICKETS.ID "
                    + "LEFT JOIN PAYMENTS ON RECEIPTS.ID = PAYMENTS.RECEIPT "
                    + "WHERE TICKETS.TICKETTYPE < 2" + (!cons ? " AND RECEIPTS.MONEY = ? AND RECEIPTS.PERSON = ?" : "") + " AND RECEIPTS.DATENEW >= ? AND RECEIPTS.DATENEW <= ? "
                    + "ORDER BY TICKETS.TICKETID",
                    SerializerWriteParams.INSTANCE,
                    new SerializerReadClass(SalesLog.class)).list(params);
            if (saleslog == null) {
                p.m_lsaleslog = new ArrayList<>();
            } else {
                p.m_lsaleslog = saleslog;
            }
        }

        // No drawer-open query runs in this loader, so getDrawerOpenedLines returns null for this
        // model.
        return p;
    }

    /**
     * Use to get the total payments
     *
     * @return
     */
    public int getPayments() {
        // The count is unboxed. Both loaders always store a count, so it is 0 or more after a
        // load.
        return m_iPayments;
    }

    /**
     * Use to get the total
     *
     * @return
     */
    public double getTotal() {
        return m_dPaymentsTotal;
    }

    /**
     * Get the sales service
     *
     * @return
     */
    public double getSalesServices() {
        // A null service sum is reported as 0.0. printSalesTotal calls this so that missing
        // service charges do not null the grand total.
        return m_dSalesServices == null ? 0.0 : m_dSalesServices;
    }

    /**
     * Get the total cash
     *
     * @return
     */
    public double getTotalCash() {
        // Returns 0.0 only for a model that no loader has filled. After a load, the field always
        // holds a number.
        return (m_dTotalCash == null) ? 0.0 : m_dTotalCash;
    }

    /**
     * Get the carry forward
     *
     * @return
     */
    public double getCarryForward() {
        // A null carry-forward, which is always the case after loadUserInstance, is reported as
        // 0.0.
        return (m_dCarryForward == null) ? 0.0 : m_dCarryForward.doubleValue();
    }

    /**
     * Get the cash in drawer
     *
     * @return
     */
    public double getCashInDrawer() {
        // Returns the stored drawer figure, or 0.0 when null. Unlike printDrawerTotal, it does not
        // fall back to the computed cash total.
        return (m_dCashInDrawer == null) ? 0.0 : m_dCashInDrawer.doubleValue();
    }

    /**
     * Get the money
     *
     * @return
     */
    public String getMoney() {
        // Returns null unless setMoney was called, because the loaders do not set this field.
        return m_sMoney;
    }

    /**
     * Set the money
     *
     * @param money
     */
    public void setMoney(String money) {
        m_sMoney = money;
    }

    /**
     * Get the host
     *
     * @return
     */
    public String getHost() {
        return m_sHost;
    }

    /**
     * Set the host
     *
     * @param host
     */
    public void setHost(String host) {
        this.m_sHost = host;
    }

    /**
     * Get the sequence
     *
     * @return
     */
    public int getSequence() {
        return m_iSeq;
    }

    /**
     * Set the sequence
     *
     * @param seq
     */
    public void setSequence(int seq) {
        m_iSeq = seq;
    }

    /**
     * Get the start date
     *
     * @return
     */
    public Date getDateStart() {
        return m_dDateStart;
    }

    /**
     * Set the start date
     *
     * @param dValue
     */
    public void setDateStart(Date dValue) {
        m_dDateStart = dValue;
    }

    /**
     * Set the end date
     *
     * @param dValue
     */
    public void setDateEnd(Date dValue) {
        m_dDateEnd = dValue;
    }

    /**
     * Get the end date
     *
     * @return
     */
    public Date getDateEnd() {
        return m_dDateEnd;
    }

    /**
     * Print the host
     *
     * @return
     */
    public String printHost() {
        // The host passes through StringUtils.encodeXML before it reaches the report output, as do
        // the other text fields printed for names.
        return StringUtils.encodeXML(m_sHost);
    }

    /**
     * Print the user name
     *
     * @return
     */
    public String printUserName() {
        return StringUtils.encodeXML(m_sUser);
    }

    /**
     * Print the sequence
     *
     * @return
     */
    public String printSequence() {
        // The primitive sequence is boxed for Formats.INT, so it always formats a number, 0 when
        // unset.
        return Formats.INT.formatValue(m_iSeq);
    }

    /**
     * Print the start date
     *
     * @return
     */
    public String printDateStart() {
        return Formats.TIMESTAMP.formatValue(m_dDateStart);
    }

    /**
     * Print the end date
     *
     * @return
     */
    public String printDateEnd() {
        // In a loadInstance model the end date is whatever the caller passed and may be null.
        // loadUserInstance always stores a date.
        return Formats.TIMESTAMP.formatValue(m_dDateEnd);
    }

    /**
     * Print the payments
     *
     * @return
     */
    public String printPayments() {
        // Formats the payment count, which is always set after a load.
        return Formats.INT.formatValue(m_iPayments);
    }

    /**
     * Print the payments total
     *
     * @return
     */
    public String printPaymentsTotal() {
        // The total is handed to the currency formatter as stored, including null when SUM matched
        // no payment.
        return Formats.CURRENCY.formatValue(m_dPaymentsTotal);
    }

    /**
     * Print the carry forward
     *
     * @return
     */
    public String printCarryForward() {
        return Formats.CURRENCY.formatValue(m_dCarryForward);
    }

    /**
     * Print day cash out
     *
     * @return
     */
    public String printDayCashOut() {
        return Formats.CURRENCY.formatValue(m_dDayCashOut);
    }

    /**
     * Print the drawer total
     *
     * @return
     */
    public String printDrawerTotal() {
        // Prints the recorded drawer total unless it is null or exactly 0.0; in those cases it
        // prints the cash total computed from payment lines. Example: drawer 0.0 with cash lines
        // summing to 150.0 prints 150.0, while a drawer of 140.0 prints 140.0.
        return Formats.CURRENCY.formatValue(m_dCashInDrawer == null || m_dCashInDrawer == 0.0 ? m_dTotalCash : m_dCashInDrawer);
    }

    /**
     * Get the payment lines
     *
     * @return
     */
    public List<PaymentsLine> getPaymentLines() {
        // Returns the model's own list object, so changes made through it are seen by the payments
        // table model.
        return m_lpayments;
    }

    /**
     * Get the sales
     *
     * @return
     */
    public int getSales() {
        // A null count, from a sales query that returned no row, is reported as 0.
        return m_iSales == null ? 0 : m_iSales;
    }

    /**
     * Print the sales
     *
     * @return
     */
    public String printSales() {
        // Unlike getSales, this passes a null count to the formatter unchanged.
        return Formats.INT.formatValue(m_iSales);
    }

    /**
     * Print the sales base
     *
     * @return
     */
    public String printSalesBase() {
        return Formats.CURRENCY.formatValue(m_dSalesBase);
    }

    /**
     * Print the sales tax
     *
     * @return
     */
    public String printSalesTaxes() {
        return Formats.CURRENCY.formatValue(m_dSalesTaxes);
    }

    public String printSalesServices() {
        return Formats.CURRENCY.formatValue(m_dSalesServices);
    }

    /**
     * Print the sales total
     *
     * @return
     */
    public String printSalesTotal() {
        // Adds base, tax and service, with service defaulting to 0.0 through getSalesServices.
        // Example: base 100.0, taxes 10.0 and no service give 110.0. If either base or taxes is
        // null, null is formatted instead.
        return Formats.CURRENCY.formatValue((m_dSalesBase == null || m_dSalesTaxes == null) ? null : (Double) (m_dSalesBase + m_dSalesTaxes + getSalesServices()));
    }

    /**
     * Get the sale lines
     *
     * @return
     */
    public List<SalesLine> getSaleLines() {
        return m_lsales;
    }

    /**
     * Print the product purchases row
     *
     * @return
     */
    public String printProductPurchasesRows() {
        // When the purchase section is off, the row count, units and total are null, and these
        // print methods pass null to the formatters.
        return Formats.INT.formatValue(m_iProductPurchasesRows);
    }

    /**
     * Print the total product purchases units
     *
     * @return
     */
    public String printProductPurchasesTotalUnits() {
        return Formats.DOUBLE.formatValue(m_dProductPurchasesTotalUnits);
    }

    /**
     * Print the product purchases total
     *
     * @return
     */
    public String printProductPurchasesTotal() {
        return Formats.CURRENCY.formatValue(m_dProductPurchasesTotal);
    }

    /**
     * Get product purchases lines
     *
     * @return
     */
    public List<ProductSalesLine> getProductPurchasesLines() {
        // Returns null when closedcash.purchaseitems.report is off, and an empty or filled list
        // when it is on.
        return m_lproductpurchases;
    }

    /**
     * Print product sales rows
     *
     * @return
     */
    public String printProductSalesRows() {
        // Sales item prints follow the same null rule, under closedcash.salesitems.report.
        return Formats.INT.formatValue(m_iProductSalesRows);
    }

    /**
     * Print product sales total units
     *
     * @return
     */
    public String printProductSalesTotalUnits() {
        return Formats.DOUBLE.formatValue(m_dProductSalesTotalUnits);
    }

    /**
     * Print the product sales total
     *
     * @return
     */
    public String printProductSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dProductSalesTotal);
    }

    /**
     * Get the product sales lines
     *
     * @return
     */
    public List<ProductSalesLine> getProductSalesLines() {
        return m_lproductsales;
    }

    /**
     * Print the product no sales rows
     *
     * @return
     */
    public String printProductNoSalesRows() {
        // No-sale prints are null-valued unless closedcash.nosalesitems.report is on.
        return Formats.INT.formatValue(m_iProductNoSalesRows);
    }

    /**
     * Print the product no sales total units
     *
     * @return
     */
    public String printProductNoSalesTotalUnits() {
        return Formats.DOUBLE.formatValue(m_dProductNoSalesTotalUnits);
    }

    /**
     * Print the product no sales total
     *
     * @return
     */
    public String printProductNoSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dProductNoSalesTotal);
    }

    /**
     * Gets the product no sale lines
     *
     * @return
     */
    public List<ProductSalesLine> getProductNoSalesLines() {
        return m_lproductnosales;
    }

    /**
     * Print the product cancel KOT rows
     *
     * @return
     */
    public String printProductCancelKOTRows() {
        // Cancellation prints are null-valued unless closedcash.cancelkot.report is on. There is
        // no money total for this section.
        return Formats.INT.formatValue(m_iCancelKOTRows);
    }

    /**
     * Print the product cancel KOT total units
     *
     * @return
     */
    public String printProductCancelKOTTotalUnits() {
        return Formats.DOUBLE.formatValue(m_dCancelKOTTotalUnits);
    }

    /**
     * Get the product cancel KOT lines
     *
     * @return
     */
    public List<ProductCancelKOTLine> getProductCancelKOTLines() {
        return m_lcancelkot;
    }

    /**
     * Print the product KOT rows
     *
     * @return
     */
    public String printProductKOTRows() {
        // Order-log prints are null-valued unless closedcash.kotlog.report is on.
        return Formats.INT.formatValue(m_iKOTRows);
    }

    /**
     * Print the product KOT total units
     *
     * @return
     */
    public String printProductKOTTotalUnits() {
        return Formats.DOUBLE.formatValue(m_dKOTTotalUnits);
    }

    /**
     * Get the product KOT lines
     *
     * @return
     */
    public List<ProductKOTLine> getProductKOTLines() {
        return m_lkot;
    }

    /**
     * Print the category sales rows
     *
     * @return
     */
    public String printCategorySalesRows() {
        // Category prints are null-valued unless closedcash.categorysales.report is on.
        return Formats.INT.formatValue(m_iCategorySalesRows);
    }

    /**
     * Print the category sales total units
     *
     * @return
     */
    public String printCategorySalesTotalUnits() {
        return Formats.INT.formatValue(m_dCategorySalesTotalUnits);
    }

    /**
     * Print the category sales total
     *
     * @return
     */
    public String printCategorySalesTotal() {
        return Formats.CURRENCY.formatValue(m_dCategorySalesTotal);
    }

    /**
     * Get the category sales lines
     *
     * @return
     */
    public List<CategorySalesLine> getCategorySalesLines() {
        return m_lcategorysales;
    }

    /**
     * Print the brand sales rows
     *
     * @return
     */
    public String printBrandSalesRows() {
        // Brand prints are null-valued unless closedcash.brandsales.report is on.
        return Formats.INT.formatValue(m_iBrandSalesRows);
    }

    /**
     * Print the brand sales total units
     *
     * @return
     */
    public String printBrandSalesTotalUnits() {
        return Formats.INT.formatValue(m_dBrandSalesTotalUnits);
    }

    /**
     * Print the brand sales total
     *
     * @return
     */
    public String printBrandSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dBrandSalesTotal);
    }

    /**
     * Get the brand sales lines
     *
     * @return
     */
    public List<CategorySalesLine> getBrandSalesLines() {
        return m_lbrandsales;
    }

    /**
     * Print the waiter sales rows
     *
     * @return
     */
    public String printWaiterSalesRows() {
        // Waiter prints are null-valued unless closedcash.waitersales.report is on.
        return Formats.INT.formatValue(m_iWaiterSalesRows);
    }

    /**
     * Print the waiter sales total
     *
     * @return
     */
    public String printWaiterSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dWaiterSalesTotal);
    }

    /**
     * Get the waiter sales lines
     *
     * @return
     */
    public List<WaiterSales> getWaiterSalesLines() {
        return m_lwaitersales;
    }

    /**
     * Print the driver sales rows
     *
     * @return
     */
    public String printDriverSalesRows() {
        // Driver prints are null-valued unless closedcash.driversales.report is on.
        return Formats.INT.formatValue(m_iDriverSalesRows);
    }

    /**
     * Print the driver sales total
     *
     * @return
     */
    public String printDriverSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dDriverSalesTotal);
    }

    /**
     * Gets the driver sales lines
     *
     * @return
     */
    public List<DriverSales> getDriverSalesLines() {
        return m_ldriversales;
    }

    /**
     * Print the delivery summary rows
     *
     * @return
     */
    public String printDeliverySummaryRows() {
        // Delivery prints are null-valued unless closedcash.deliverysummary.report is on.
        return Formats.INT.formatValue(m_iDeliverySummaryRows);
    }

    /**
     * Print the delivery summary PAX total
     *
     * @return
     */
    public String printDeliverySummaryTotalPax() {
        return Formats.INT.formatValue(m_iDeliverySummaryTotalPax);
    }

    /**
     * Print the delivery summary total
     *
     * @return
     */
    public String printDeliverySummaryTotal() {
        return Formats.CURRENCY.formatValue(m_dDeliverySummaryTotal);
    }

    /**
     * gets the delivery summary lines
     *
     * @return
     */
    public List<DeliverySummary> getDeliverySummaryLines() {
        return m_ldeliverysummary;
    }

    /**
     * Get the sales by user
     *
     * @return
     */
    public List<UserSales> getSalesByUser() {
        // Null unless closedcash.cashier.report is on; then a list, possibly empty.
        return m_lusersales;
    }

    /**
     * Gets the sales log
     *
     * @return
     */
    public List<SalesLog> getSalesLog() {
        // Null unless closedcash.saleslog.report is on.
        return m_lsaleslog;
    }

    /**
     * Get the drawer opened lines
     *
     * @return
     */
    public List<DrawerOpenedLines> getDrawerOpenedLines() {
        // Filled only by loadInstance with closedcash.draweropened.report on. It is null
        // otherwise, including for every loadUserInstance model.
        return m_ldraweropenedlines;
    }

    /**
     * Use to format currency
     *
     * @param val
     * @return
     */
    public String formatCurrency(Double val) {
        // Formats an arbitrary amount with the same currency format as the model's own print
        // methods, so per-line values match the totals.
        return Formats.CURRENCY.formatValue(val);
    }

    /**
     * Use to get the payment models
     *
     * @return
     */
    public AbstractTableModel getPaymentsModel() {
        // Each call returns a new table model. Rows are read from m_lpayments at call time, so the
        // list must be non-null, which both loaders guarantee.
        return new AbstractTableModel() {
            @Override
            public String getColumnName(int column) {
                // Header text is the localised string for the key at this column index. A JTable
                // asks only for indexes below getColumnCount.
                return AppLocal.getIntString(PaymentsModel.PAYMENTHEADERS[column]);
            }

            @Override
            public int getRowCount() {
                return m_lpayments.size();
            }

            @Override
            public int getColumnCount() {
                return PaymentsModel.PAYMENTHEADERS.length;
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Each row is one payment type, in the order the grouped query returned them.
                PaymentsLine l = m_lpayments.get(row);
                switch (column) {
                    // Column 0 is the raw type code, not the localised label that printType
                    // builds.
                    case 0:
                        return l.getType();
                    case 1:
                        return l.getCount();
                    case 2:
                        return l.getValue();
                    // Any column beyond the three headers yields null.
                    default:
                        return null;
                }
            }
        };
    }

    /**
     * Row reader for the tax-per-category query. Column 1 is the tax category name and column 2
     * its summed tax amount.
     */
    public static class SalesLine implements SerializableRead {

        private String m_SalesTaxName;
        private Double m_SalesTaxes;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_SalesTaxName = dr.getString(1);
            m_SalesTaxes = dr.getDouble(2);
        }

        /**
         * Returned as read, with no XML encoding or formatting.
         */
        public String printTaxName() {
            return m_SalesTaxName;
        }

        /**
         * Currency-formatted tax amount for report output. getTaxes returns the raw Double that
         * the sales table shows.
         */
        public String printTaxes() {
            return Formats.CURRENCY.formatValue(m_SalesTaxes);
        }

        public String getTaxName() {
            return m_SalesTaxName;
        }

        public Double getTaxes() {
            return m_SalesTaxes;
        }
    }

    /**
     * Use to get the sales model
     *
     * @return
     */
    public AbstractTableModel getSalesModel() {
        // Same pattern as the payments model, over m_lsales, which both loaders keep non-null.
        // There are two columns: tax category and amount.
        return new AbstractTableModel() {
            @Override
            public String getColumnName(int column) {
                return AppLocal.getIntString(PaymentsModel.SALEHEADERS[column]);
            }

            @Override
            public int getRowCount() {
                return m_lsales.size();
            }

            @Override
            public int getColumnCount() {
                return PaymentsModel.SALEHEADERS.length;
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Rows follow the order of the grouped tax query.
                SalesLine l = m_lsales.get(row);
                switch (column) {
                    case 0:
                        return l.getTaxName();
                    case 1:
                        return l.getTaxes();
                    default:
                        return null;
                }
            }
        };
    }

    /**
     * Use to read the product sales lines
     */
    public static class ProductSalesLine implements SerializableRead {

        /**
         * Reader shared by the purchase, sales-item and no-sale queries. All three return the
         * columns in the same order: product name, units, pre-tax amount, tax rate, category name.
         */
        private String m_ProductName;
        private Double m_ProductUnits;
        /**
         * Despite its name, this field holds the group's summed line amount before tax, not a unit
         * price.
         */
        private Double m_ProductPrice;
        private Double m_TaxRate;
        /**
         * Amount with tax, derived in readValues. The loaders add this value into each section
         * total.
         */
        private Double m_ProductPriceTax;
        private String m_CategoryName;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            // With no product row the name is null. It then becomes "Discount" when the group's
            // amount is negative, otherwise "***". Example: a productless group with amount -5.0
            // is named Discount, and one with 3.0 is named ***.
            m_ProductName = dr.getString(1) == null ? dr.getDouble(3) < 0 ? "Discount" : "***" : dr.getString(1);
            m_ProductUnits = dr.getDouble(2);
            m_ProductPrice = dr.getDouble(3);
            m_TaxRate = dr.getDouble(4);
            // Tax is applied to the summed amount. Example: 200.0 at rate 0.05 gives 200.0 + 10.0
            // = 210.0.
            m_ProductPriceTax = m_ProductPrice + (m_ProductPrice * m_TaxRate);
            // The category name uses the same fallback as the product name, so a negative
            // productless group also falls under "Discount" in category order.
            m_CategoryName = dr.getString(5) == null ? dr.getDouble(3) < 0 ? "Discount" : "***" : dr.getString(5);
        }

        public String printCategoryName() {
            return StringUtils.encodeXML(m_CategoryName);
        }

        public String printProductName() {
            return StringUtils.encodeXML(m_ProductName);
        }

        public String printProductUnits() {
            return Formats.DOUBLE.formatValue(m_ProductUnits);
        }

        public Double getProductUnits() {
            return m_ProductUnits;
        }

        public String printProductPrice() {
            return Formats.CURRENCY.formatValue(m_ProductPrice);
        }

        public Double getProductPrice() {
            return m_ProductPrice;
        }

        /**
         * The rate is printed with the percent format from its stored fraction, while getTaxRate
         * returns the raw rate.
         */
        public String printTaxRate() {
            return Formats.PERCENT.formatValue(m_TaxRate);
        }

        public Double getTaxRate() {
            return m_TaxRate;
        }

        public Double getProductPriceTax() {
            return m_ProductPriceTax;
        }

        public String printProductPriceTax() {
            return Formats.CURRENCY.formatValue(m_ProductPriceTax);
        }
    }

    /**
     * Use to read the category sales lines
     */
    public static class CategorySalesLine implements SerializableRead {

        /**
         * Row reader for the category and brand queries. The sum already includes tax because the
         * SQL computes it per line.
         */
        private String m_CategoryName;
        private Double m_CategoryUnits;
        private Double m_CategorySum;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            // The name comes back non-null because the queries substitute 'NO NAME' through
            // COALESCE.
            m_CategoryName = dr.getString(1);
            m_CategoryUnits = dr.getDouble(2);
            m_CategorySum = dr.getDouble(3);
        }

        public String printCategoryName() {
            return StringUtils.encodeXML(m_CategoryName);
        }

        public String printCategoryUnits() {
            return Formats.INT.formatValue(m_CategoryUnits);
        }

        public Double getCategoryUnits() {
            return m_CategoryUnits;
        }

        public String printCategorySum() {
            return Formats.CURRENCY.formatValue(m_CategorySum);
        }
    }

    /**
     * Use to read the waiter sales lines
     */
    public static class WaiterSales implements SerializableRead {

        /**
         * Row reader for the per-waiter query: column 1 is the waiter name, column 2 the gross
         * amount. The loaders add m_dAmount into the section total.
         */
        private String m_sWaiter;
        private Double m_dAmount;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_sWaiter = dr.getString(1);
            m_dAmount = dr.getDouble(2);
        }

        public String printWaiterName() {
            return StringUtils.encodeXML(m_sWaiter);
        }

        public String printWaiterSum() {
            return Formats.CURRENCY.formatValue(m_dAmount);
        }
    }

    /**
     * Use to read the driver sales line
     */
    public static class DriverSales implements SerializableRead {

        /**
         * Row reader for the per-driver query, with the same two columns as the waiter reader.
         */
        private String m_sDriver;
        private Double m_dAmount;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_sDriver = dr.getString(1);
            m_dAmount = dr.getDouble(2);
        }

        public String printDriverName() {
            return StringUtils.encodeXML(m_sDriver);
        }

        public String printDriverSum() {
            return Formats.CURRENCY.formatValue(m_dAmount);
        }
    }

    /**
     * Use to read the delivery summary lines
     */
    public static class DeliverySummary implements SerializableRead {

        /**
         * Row reader for the delivery summary. The count is held as a primitive int, while pax and
         * amount stay boxed.
         */
        private String m_sName;
        private int m_iCount;
        private Integer m_iPax;
        private Double m_dAmount;

        /**
         * Reads delivery summary
         * @param dr
         * @throws BasicException
         */
        @Override
        public void readValues(DataRead dr) throws BasicException {
            // A null delivery value is shown as "None". The column is read twice, once for the
            // test and once for the value.
            m_sName = dr.getString(1) == null ? "None" : dr.getString(1);
            m_iCount = dr.getInt(2);
            m_iPax = dr.getInt(3);
            m_dAmount = dr.getDouble(4);
        }

        /**
         * Combines the name and the receipt count. Example: delivery None with 3 receipts prints
         * None followed by 3 in parentheses, as formatted by Formats.INT.
         */
        public String printName() {
            return m_sName
                    + "("
                    + Formats.INT.formatValue(m_iCount)
                    + ")";
        }

        public String printPax() {
            return Formats.INT.formatValue(m_iPax);
        }

        public String printSum() {
            return Formats.CURRENCY.formatValue(m_dAmount);
        }
    }

    /**
     * Use to read payment lines
     */
    public static class PaymentsLine implements SerializableRead {

        /**
         * Row reader for the grouped payment queries. The type code both drives the cash
         * classification in the loaders and forms the key for its localised label.
         */
        private String m_PaymentType;
        private Integer m_PaymentCount;
        private Double m_PaymentValue;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_PaymentType = dr.getString(1);
            m_PaymentCount = dr.getInt(2);
            m_PaymentValue = dr.getDouble(3);
        }

        public String printType() {
            // The label key is "transpayment." plus the raw type. Example: type cash looks up
            // transpayment.cash.
            return AppLocal.getIntString("transpayment." + m_PaymentType);
        }

        public String getType() {
            return m_PaymentType;
        }

        public String printCount() {
            return Formats.INT.formatValue(m_PaymentCount);
        }

        public Integer getCount() {
            return m_PaymentCount;
        }

        public String printValue() {
            return Formats.CURRENCY.formatValue(m_PaymentValue);
        }

        public Double getValue() {
            return m_PaymentValue;
        }
    }

    /**
     * Use to read the sales by user
     */
    public static class UserSales implements SerializableRead {

        /**
         * Row reader for the per-cashier query: name, first receipt time, last receipt time and
         * payment total.
         */
        private String m_sUser;
        private Date m_dStartDate;
        private Date m_dEndDate;
        private Double m_dAmount;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_sUser = dr.getString(1);
            m_dStartDate = dr.getTimestamp(2);
            m_dEndDate = dr.getTimestamp(3);
            m_dAmount = dr.getDouble(4);
        }

        public String printUserName() {
            return StringUtils.encodeXML(m_sUser);
        }

        public String printStartDate() {
            return Formats.TIMESTAMP.formatValue(m_dStartDate);
        }

        public String printEndDate() {
            return Formats.TIMESTAMP.formatValue(m_dEndDate);
        }

        public String printAmount() {
            return Formats.CURRENCY.formatValue(m_dAmount);
        }
    }

    /**
     * Use to read the sales logs
     */
    public static class SalesLog implements SerializableRead {

        /**
         * Row reader for the sales log. Payment and amount are null for a ticket joined to no
         * payment.
         */
        private Date m_dDate;
        private Integer m_iTicketId;
        private String m_sPayment;
        private Double m_dAmount;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_dDate = dr.getTimestamp(1);
            // Ticket ids are read as integers, unlike the drawer-open reader, which reads its
            // ticket id as a string.
            m_iTicketId = dr.getInt(2);
            m_sPayment = dr.getString(3);
            m_dAmount = dr.getDouble(4);
        }

        public String printDate() {
            return Formats.TIMESTAMP.formatValue(m_dDate);
        }

        public String printId() {
            return Formats.INT.formatValue(m_iTicketId);
        }

        public String getPayment() {
            return m_sPayment;
        }

        public String printPayment() {
            // Builds the same "transpayment." key as PaymentsLine. With a null payment, string
            // concatenation produces the key transpayment.null.
            return AppLocal.getIntString("transpayment." + m_sPayment);
        }

        public Double getAmount() {
            return m_dAmount;
        }

        public String printAmount() {
            return Formats.CURRENCY.formatValue(m_dAmount);
        }
    }

    /**
     * Use to read closed cash transactions
     */
    public static class ClosedCashInfo implements SerializableRead {

        /**
         * Holds one closed-cash row as read by getClosedCashIndex. Callers use it to supply the
         * host, sequence, dates and cash figures that loadInstance takes as arguments.
         */
        private String m_sMoney;
        private String m_sHost;
        private int m_iSeq;
        private Date m_dStartDate;
        private Date m_dEndDate;
        private Double m_dCarryForward;
        private Double m_dDayCashOut;
        private Double m_dCashInDrawer;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            // The reads follow the SELECT column order in getClosedCashIndex. Reordering either
            // side would shift every field.
            m_sMoney = dr.getString(1);
            m_sHost = dr.getString(2);
            // HOSTSEQUENCE is read into a primitive int.
            m_iSeq = dr.getInt(3);
            m_dStartDate = dr.getTimestamp(4);
            m_dEndDate = dr.getTimestamp(5);
            m_dCarryForward = dr.getDouble(6);
            m_dDayCashOut = dr.getDouble(7);
            // The drawer figure comes from the DRAWERTOTAL column. printDrawerTotal replaces a
            // null or 0.0 value with the computed cash total.
            m_dCashInDrawer = dr.getDouble(8);
        }

        public String getMoney() {
            return m_sMoney;
        }

        public String getHost() {
            return m_sHost;
        }

        public int getSequence() {
            return m_iSeq;
        }

        public Date getStartDate() {
            return m_dStartDate;
        }

        public Date getEndDate() {
            return m_dEndDate;
        }

        public Double getCarryForward() {
            return m_dCarryForward;
        }

        public Double getDayCashOut() {
            return m_dDayCashOut;
        }

        public Double getCashInDrawer() {
            return m_dCashInDrawer;
        }
    }

    /**
     * Use to read product cancel KOT report
     */
    public static class ProductCancelKOTLine implements SerializableRead {

        /**
         * Row reader for the cancellation log query. Its six columns, in order, are token,
         * delivery, waiter name, product name, notes and summed units.
         */
        private Integer m_iToken;
        private String m_sDelivery;
        private String m_sWaiter;
        private String m_sProduct;
        private String m_sNotes;
        private Double m_dUnitsSum;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_iToken = dr.getInt(1);
            m_sDelivery = dr.getString(2);
            m_sWaiter = dr.getString(3);
            m_sProduct = dr.getString(4);
            m_sNotes = dr.getString(5);
            // The summed units are added into the cancellation section total by both loaders.
            m_dUnitsSum = dr.getDouble(6);
        }

        public String printToken() {
            return Formats.INT.formatValue(m_iToken);
        }

        public String printDelivery() {
            return m_sDelivery;
        }

        public String printWaiterName() {
            return m_sWaiter;
        }

        public String printProductName() {
            return StringUtils.encodeXML(m_sProduct);
        }

        public String printNotes() {
            return StringUtils.encodeXML(m_sNotes);
        }

        /**
         * The units are formatted with the double format, so fractional quantities are kept.
         */
        public String printProductSum() {
            return Formats.DOUBLE.formatValue(m_dUnitsSum);
        }
    }

    /**
     * Use to read product KOT lines
     */
    public static class ProductKOTLine implements SerializableRead {

        /**
         * Row reader for the order log query. Its eight columns include the entry time in second
         * position and the send status in seventh.
         */
        private Integer m_iToken;
        private Date m_dDate;
        private String m_sDelivery;
        private String m_sWaiter;
        private String m_sProduct;
        private String m_sNotes;
        private String m_sStatus;
        private Double m_dUnitsSum;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            m_iToken = dr.getInt(1);
            m_dDate = dr.getTimestamp(2);
            m_sDelivery = dr.getString(3);
            m_sWaiter = dr.getString(4);
            m_sProduct = dr.getString(5);
            m_sNotes = dr.getString(6);
            m_sStatus = dr.getString(7);
            m_dUnitsSum = dr.getDouble(8);
        }

        public String printToken() {
            return Formats.INT.formatValue(m_iToken);
        }

        public String printTime() {
            // Only the time part is printed, through Formats.TIME. Other readers use TIMESTAMP for
            // their dates.
            return Formats.TIME.formatValue(m_dDate);
        }

        public String printDelivery() {
            return m_sDelivery;
        }

        public String printWaiterName() {
            return m_sWaiter;
        }

        public String printProductName() {
            return StringUtils.encodeXML(m_sProduct);
        }

        public String printNotes() {
            return StringUtils.encodeXML(m_sNotes);
        }

        public String printProductStatus() {
            return m_sStatus;
        }

        public String printProductSum() {
            return Formats.DOUBLE.formatValue(m_dUnitsSum);
        }
    }

    /**
     * Use to read drawer open report
     */
    public static class DrawerOpenedLines implements SerializableRead {

        /**
         * Row reader for the drawer-open query: open time, user name and ticket id. The ticket id
         * is kept as text.
         */
        private Date m_DrawerOpened;
        private String m_Name;
        private String m_TicketId;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            // Column order matches the drawer-open SELECT: OPENDATE, NAME, TICKETID.
            m_DrawerOpened = dr.getTimestamp(1);
            m_Name = dr.getString(2);
            m_TicketId = dr.getString(3);
        }

        public String printDrawerOpened() {
            return Formats.TIMESTAMP.formatValue(m_DrawerOpened);
        }

        public String printUserName() {
            return StringUtils.encodeXML(m_Name);
        }

        public String printTicketId() {
            return m_TicketId;
        }
    }
}
