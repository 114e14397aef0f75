/*
 * Models one order: its lines, payments, discount and customer, plus many register, kitchen,
 * platform and card-terminal fields. Every money figure is derived from the lines on demand rather
 * than stored. Rows become objects through readValues (the order query, by column position) or
 * through the static order reader (the sales-order query). Both leave the line, old-line and
 * payment lists empty for the caller to fill. Totals run sumLines, then orderDiscountAmount, then
 * rounding. computeTaxes scales each line by the same order discount before splitting it by rate.
 * That keeps getTotal, getTaxes, getTotalHT and the print methods consistent, as long as lines and
 * discount are set before they are read. clone gives a copy its own lists. copyTicket also copies
 * lines and payments and clears the id.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.inventory.LocationInfo;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One order (a TICKETS row with its RECEIPTS row): its lines, payments, discount, customer and the
 * numbers and states that the register, the kitchen and the online platforms give it.
 * <p>
 * Line prices include the tax. The real total is the sum of the lines after their own discounts;
 * the total is the real total after the order discount, which is a percentage when the discount
 * type is "pourcentage" and an amount otherwise. The taxes split each line's share of the total
 * by rate: before tax = amount / (1 + rate).
 */
public class TicketInfo implements SerializableRead, Serializable, Cloneable {

    private static final long serialVersionUID = 2765650092387265178L;

    /**
     * Values of tickettype: a sale or a refund. The default constructor and a null column both
     * give RECEIPT_NORMAL.
     */
    public static final int RECEIPT_NORMAL = 0;
    public static final int RECEIPT_REFUND = 1;

    /** Digits of the weight or price part of a variable-measure (scale) barcode. */
    public static int SCALE_VAR_NUM_SIZE = 5;
    /** Two-digit prefix of variable-measure barcodes when a product gives none. */
    public static String SCALE_DEPT = "21";

    /**
     * Default of typeDiscount in the constructor and in readValues. isPercent treats any type
     * containing "ourcen", and a null type, as a percentage.
     */
    private static final String DISCOUNT_PERCENT = "pourcentage";

    /**
     * Ticket id, null until saved and set back to null by copyTicket so that saving the copy makes
     * a new row. addLine, insertLine and refreshLines copy it onto the lines.
     */
    private String m_sId;
    private int tickettype;
    /**
     * Receipt number; getName shows it in preference to numero_order when it is above 0.
     */
    private int m_iTicketId;
    private String type;
    private String modePayment;
    private String tempsLv;
    private Date m_dDate;
    private String m_sActiveCash;
    private Properties attributes;
    private UserInfo m_User;
    private CustomerInfo m_Customer;
    /**
     * -1 means no customer. setCustomer keeps it in step with m_Customer, and a null column reads
     * as -1.
     */
    private int customerId;
    private String status;
    /**
     * Stored total that getTotal returns only while the ticket has no lines, e.g. a ticket read
     * from the database before its lines are loaded.
     */
    private double total;
    private int address;
    private AddressInfo addressInfo;
    /**
     * Order number shown to customers; getNumberOrder puts the caisse prefix in front of it.
     */
    private int numero_order;
    private int idTable;
    private TableInfo table;
    /**
     * Order discount: a percentage of the real total when typeDiscount is a percentage type, an
     * amount in currency otherwise.
     */
    private double discount;
    private String typeDiscount;
    private Integer bipper;
    private boolean transferred;
    private String reason_cancel;
    private int invoice;
    private LivreurInfo livreur;
    private int origineCanceledTicket;
    private String origineCanceledTicketString;
    private boolean accepted;
    private boolean paid;
    private Date lastUpdate;
    private int couverts;
    private String source_order;
    private String name_customer;
    private Date datePaid;
    private boolean closed;
    /**
     * -1 (the default and a null column) or 0 mean no kitchen number; the number getters then fall
     * back to numero_order.
     */
    private int num_order_kitchen;
    private String ordered_from;
    private int id_order_kitchen;
    private String sent_from;
    private String numero_online_order;
    private boolean print_after_update;
    private int num_table;
    private String numero_platform_order;
    private String label_discount;
    private int id_shared_order;
    private Date delivered;
    private String customer_loyalty_id;
    private int easel_number;
    private boolean platform_order;
    private boolean shared_order;
    private String order_id_base;
    private String keenio_base;
    private boolean take_away_phone;
    private double tps;
    private double tvq;
    private String session_id;
    private String tag_erc_stan;
    private String eft_stan;
    private String last_digit;
    private String ecrDateTime;
    private String holder;

    /**
     * After construction, readValues or setLines, the line list is never null; the totals skip
     * lines flagged isNext.
     */
    private List<TicketLineInfo> m_aLines;
    private List<TicketLineInfo> oldLines;
    /**
     * Never null after construction, reading or setPayments, so the payment sums loop without a
     * check.
     */
    private List<PaymentInfo> payments;

    /**
     * Register prefix of the order number; null means none.
     */
    private String caisse;
    private String comment;
    private String num_order_borne;
    private String address_ip_borne;
    private String id_online_order;
    private String idSourceSharedOrder;
    private String store_uber_eat;
    private double tax_ubereat;
    private double total_fee_ubereat;
    private double total_service_ubereat;
    private String platform_current_state;
    private boolean error_print_kitchen;
    private Date recover_date;
    private double value_in_base;
    private double value_out_base;
    private double discountOrderAndLines;
    private CustomerLoyalty mCustomerLoyalty;
    private boolean oldTicket;
    private boolean closeActiveOrder;
    private int numberline2;
    private String entete;

    // Fields of the sales-order and delivery screens of the branch synchronisation.
    private String place;
    private String delivery;
    private String token;
    private UserInfo driver;
    private UserInfo waiter;
    private String remark;
    private String orderStatus;
    private String tmpCustomer;
    private String dept;
    private Integer pax;
    private double commission;
    private double service;
    private String ticketStatus;
    private String soId;
    private boolean driverPaid;
    private boolean debtPaid;
    private double refundAmt;
    private Date dueDate;
    private LocationInfo location;
    private String transactionID;
    private int oldTable;

    /** Creates an empty sale of today, not paid, with a percentage discount of 0. */
    public TicketInfo() {
        m_sId = null;
        tickettype = RECEIPT_NORMAL;
        m_iTicketId = 0;
        // lastUpdate gets the same Date object as the creation date.
        m_dDate = new Date();
        lastUpdate = m_dDate;
        attributes = new Properties();
        m_User = null;
        m_Customer = null;
        // -1 marks no customer, address, table, kitchen number and kitchen order id, the same
        // values readValues gives to null columns.
        customerId = -1;
        address = -1;
        idTable = -1;
        num_order_kitchen = -1;
        id_order_kitchen = -1;
        m_sActiveCash = null;
        m_aLines = new ArrayList<>();
        oldLines = new ArrayList<>();
        payments = new ArrayList<>();
        typeDiscount = DISCOUNT_PERCENT;
        discount = 0.0;
        bipper = 0;
        // A new ticket starts as "pending" and not paid.
        status = "pending";
        paid = false;
    }

    /**
     * Applies the defaults first, then sets id, type, number and date; lastUpdate takes the given
     * date too.
     */
    public TicketInfo(String id, int tickettype, int ticketId, Date date) {
        this();
        this.m_sId = id;
        this.tickettype = tickettype;
        this.m_iTicketId = ticketId;
        this.m_dDate = date;
        this.lastUpdate = date;
    }

    /**
     * Reads a row of the order query of DataLogicOrder (TICKETS joined with RECEIPTS, PEOPLE and
     * COUNTER_USER), in its column order. Null customer, address and table read as -1.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        // Columns are read by position, so each read must match the select list of the order query
        // column for column.
        m_sId = dr.getString(1);
        tickettype = intOf(dr.getInt(2), RECEIPT_NORMAL);
        m_iTicketId = intOf(dr.getInt(3), 0);
        type = dr.getString(4);
        modePayment = dr.getString(5);
        tempsLv = dr.getString(6);
        m_dDate = dr.getTimestamp(7);
        m_sActiveCash = dr.getString(8);
        // ATTRIBUTES is stored as XML properties; readProperties gives an empty set on null or
        // unreadable data.
        attributes = readProperties(dr.getBytes(9));
        // User id and name are kept until the counter in column 37 is read, because UserInfo is
        // built from all three.
        String userId = dr.getString(10);
        String userName = dr.getString(11);
        customerId = intOf(dr.getInt(12), -1);
        status = dr.getString(13);
        total = doubleOf(dr.getDouble(14));
        address = intOf(dr.getInt(15), -1);
        numero_order = intOf(dr.getInt(16), 0);
        idTable = intOf(dr.getInt(17), -1);
        discount = doubleOf(dr.getDouble(18));
        // A null discount type falls back to the percentage type, so the totals treat the stored
        // discount as a percentage.
        typeDiscount = dr.getString(19) == null ? DISCOUNT_PERCENT : dr.getString(19);
        bipper = intOf(dr.getInt(20), 0);
        transferred = boolOf(dr.getBoolean(21));
        reason_cancel = dr.getString(22);
        invoice = intOf(dr.getInt(23), 0);
        String livreurId = dr.getString(24);
        // A delivery person is built only when column 24 holds an id; column 25 is then its name.
        livreur = livreurId == null ? null : new LivreurInfo(livreurId, dr.getString(25));
        origineCanceledTicket = intOf(dr.getInt(26), 0);
        accepted = boolOf(dr.getBoolean(27));
        paid = boolOf(dr.getBoolean(28));
        lastUpdate = dr.getTimestamp(29);
        couverts = intOf(dr.getInt(30), 0);
        source_order = dr.getString(31);
        name_customer = dr.getString(32);
        datePaid = dr.getTimestamp(33);
        closed = boolOf(dr.getBoolean(34));
        origineCanceledTicketString = dr.getString(35);
        num_order_kitchen = intOf(dr.getInt(36), -1);
        int counter = intOf(dr.getInt(37), 0);
        // The user is null only when both id and name are null; a null counter gives 0.
        m_User = userId == null && userName == null ? null : new UserInfo(userId, userName, counter);
        ordered_from = dr.getString(38);
        id_order_kitchen = intOf(dr.getInt(39), -1);
        sent_from = dr.getString(40);
        numero_online_order = dr.getString(41);
        print_after_update = boolOf(dr.getBoolean(42));
        num_table = intOf(dr.getInt(43), 0);
        numero_platform_order = dr.getString(44);
        label_discount = dr.getString(45);
        id_shared_order = intOf(dr.getInt(46), 0);
        delivered = dr.getTimestamp(47);
        customer_loyalty_id = dr.getString(48);
        // CUSTOMER_LOYALTY_VERIFIED (49) is only read by the loyalty service.
        easel_number = intOf(dr.getInt(50), 0);
        platform_order = boolOf(dr.getBoolean(51));
        shared_order = boolOf(dr.getBoolean(52));
        order_id_base = dr.getString(53);
        keenio_base = dr.getString(54);
        take_away_phone = boolOf(dr.getBoolean(55));
        tps = doubleOf(dr.getDouble(56));
        tvq = doubleOf(dr.getDouble(57));
        session_id = dr.getString(58);
        tag_erc_stan = dr.getString(59);
        eft_stan = dr.getString(60);
        last_digit = dr.getString(61);
        ecrDateTime = dr.getString(62);
        holder = dr.getString(63);
        // Customer and lists are reset, not read: the row holds only the customer id, and lines
        // and payments come from other queries. Until lines are set, getTotal returns the stored
        // total.
        m_Customer = null;
        m_aLines = new ArrayList<>();
        oldLines = new ArrayList<>();
        payments = new ArrayList<>();
    }

    /**
     * Reader of the sales-order query of the branch synchronisation: ID, SO_TYPE, SO_NUMBER,
     * DATENEW, MONEY, ATTRIBUTES, person id and name, CUSTOMER, REMARK, DEPARTMENT, TMPCUSTOMER,
     * DELIVERY_DATE, WAITER, PLACE, DELIVERY, ORDERSTATUS, location id and name, STATUS.
     */
    public static SerializerRead getSerializerReadOrder() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Type and number default to 0 when null; the constructor uses the date as both
                // date and lastUpdate.
                TicketInfo t = new TicketInfo(dr.getString(1), intOf(dr.getInt(2), 0), intOf(dr.getInt(3), 0), dr.getTimestamp(4));
                // The sales-order id also serves as soId.
                t.soId = t.m_sId;
                // Column 5 (MONEY) goes into the active cash field.
                t.m_sActiveCash = dr.getString(5);
                t.attributes = readProperties(dr.getBytes(6));
                t.m_User = new UserInfo(dr.getString(7), dr.getString(8));
                String customer = dr.getString(9);
                // CUSTOMER is a text column: only a whole number, optionally negative, becomes
                // customerId. Anything else leaves the default -1.
                if (customer != null && customer.matches("-?\\d+")) {
                    t.customerId = Integer.parseInt(customer);
                }
                t.remark = dr.getString(10);
                t.dept = dr.getString(11);
                t.tmpCustomer = dr.getString(12);
                t.dueDate = dr.getTimestamp(13);
                String waiterId = dr.getString(14);
                // Only the waiter id is read; the waiter's name stays null.
                t.waiter = waiterId == null ? null : new UserInfo(waiterId, null);
                t.place = dr.getString(15);
                t.delivery = dr.getString(16);
                t.orderStatus = dr.getString(17);
                String locationId = dr.getString(18);
                // A location is built only when an id is present; column 19 is then its name.
                t.location = locationId == null ? null : new LocationInfo(locationId, dr.getString(19));
                t.ticketStatus = dr.getString(20);
                return t;
            }
        };
    }

    /**
     * Unboxes a nullable int column with a chosen default, such as -1 for absent keys or 0 for
     * counts.
     */
    private static int intOf(Integer value, int ifNull) {
        return value == null ? ifNull : value;
    }

    /**
     * A null amount reads as 0.0.
     */
    private static double doubleOf(Double value) {
        return value == null ? 0.0 : value;
    }

    /**
     * A null flag reads as false.
     */
    private static boolean boolOf(Boolean value) {
        return value != null && value;
    }

    /**
     * Malformed XML raises InvalidPropertiesFormatException, which is an IOException. It is logged
     * as a warning and the row still loads with the properties object.
     */
    private static Properties readProperties(byte[] data) {
        Properties p = new Properties();
        if (data != null) {
            try {
                p.loadFromXML(new ByteArrayInputStream(data));
            } catch (IOException e) {
                LogToFile.log("warning", e.getMessage(), e);
            }
        }
        return p;
    }

    /**
     * Copy for a new sale: same lines (copied), payments, customer, type and discount; the copy
     * gets no id, so that saving it makes a new ticket.
     */
    public TicketInfo copyTicket() {
        // clone already gives the copy its own lists and attributes. The steps below replace lines
        // and payments with copies of their elements, so editing the copy leaves this ticket's
        // lines and payments untouched.
        TicketInfo t = (TicketInfo) clone();
        t.m_sId = null;
        t.attributes = (Properties) attributes.clone();
        t.m_aLines = new ArrayList<>();
        for (TicketLineInfo l : m_aLines) {
            t.m_aLines.add(l.copyTicketLine());
        }
        // Stamps the copied lines with the copy's id, which is null at this point.
        t.refreshLines();
        t.payments = new ArrayList<>();
        for (PaymentInfo p : payments) {
            t.payments.add((PaymentInfo) p.clone());
        }
        // The copy starts with no old lines.
        t.oldLines = new ArrayList<>();
        return t;
    }

    /**
     * Shallow copy with its own line, old-line and payment lists (the elements are shared).
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies every field, so objects such as customer, user, table, address
            // and the list elements are shared with the original.
            TicketInfo t = (TicketInfo) super.clone();
            t.m_aLines = new ArrayList<>(m_aLines);
            t.oldLines = new ArrayList<>(oldLines);
            t.payments = new ArrayList<>(payments);
            // A null attributes set becomes an empty one in the copy.
            t.attributes = attributes == null ? new Properties() : (Properties) attributes.clone();
            return t;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    // ---- totals and taxes ----

    /**
     * Total of the given lines after their own discounts and after the order discount: a
     * percentage when the type is "pourcentage", an amount otherwise. Rounded to the cent.
     * Example: lines of 12.00 and 8.00 with 10 % give 18.00; with an amount of 5 they give 15.00.
     */
    public static double computeTotal(List<TicketLineInfo> lines, String typeDiscount, double discount) {
        // Lines flagged isNext add nothing. The discount is taken off the unrounded sum, and only
        // the result is rounded.
        double real = sumLines(lines);
        return NumericUtils.round(real - orderDiscountAmount(real, typeDiscount, discount));
    }

    /**
     * A null list sums to 0.0; each remaining line adds its price after its own discount,
     * unrounded.
     */
    private static double sumLines(List<TicketLineInfo> lines) {
        double sum = 0.0;
        if (lines != null) {
            for (TicketLineInfo line : lines) {
                if (!line.isNext()) {
                    sum += line.getPriceAfterDiscount();
                }
            }
        }
        return sum;
    }

    private static boolean isPercent(String typeDiscount) {
        // The substring matches both "pourcentage" and "Pourcentage". A null type also counts as a
        // percentage, so only a set type without that substring is an amount.
        return typeDiscount == null || typeDiscount.contains("ourcen");
    }

    private static double orderDiscountAmount(double real, String typeDiscount, double discount) {
        // A zero discount gives 0 whatever the type, so the type does not matter then.
        if (discount == 0) {
            return 0.0;
        }
        // Example: real 40.00 with 12.5 gives 5.00 as a percentage, or 12.50 as an amount.
        return isPercent(typeDiscount) ? real * discount / 100.0 : discount;
    }

    /** Sum of the lines after their own discounts, before the order discount. */
    public double getRealTotal() {
        // Rounded once after summing; the per-line values are not rounded one by one.
        return NumericUtils.round(sumLines(m_aLines));
    }

    /** Same as getRealTotal: the base on which the payment screen turns the discount into a percentage. */
    public double getSumTotal() {
        return getRealTotal();
    }

    /**
     * Total to pay. A ticket read from the database without its lines gives its stored total.
     */
    public double getTotal() {
        // No lines means either the lines are not loaded or the ticket is new. In both cases the
        // stored total is returned, which is 0.0 unless readValues or setTotal set it.
        if (m_aLines == null || m_aLines.isEmpty()) {
            return total;
        }
        return computeTotal(m_aLines, typeDiscount, discount);
    }

    /**
     * Same value as getTotal.
     */
    public double getTotalOrder() {
        return getTotal();
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /** Amount of the order discount (not the line discounts). */
    public double getValueDiscount() {
        // Same rule as computeTotal, applied to the rounded real total: 10 % of 20.00 gives 2.00.
        return NumericUtils.round(orderDiscountAmount(getRealTotal(), typeDiscount, discount));
    }

    /** Sum of the line discounts ("Total remise articles"). */
    public double getGlobalDiscount() {
        // Adds each line's own discount amount, skipping isNext lines. The order discount is not
        // included.
        double sum = 0.0;
        for (TicketLineInfo line : m_aLines) {
            if (!line.isNext()) {
                sum += line.getDiscount();
            }
        }
        return NumericUtils.round(sum);
    }

    /** The order discount as a negative amount, e.g. "-2,00". */
    public String printDiscount() {
        // Formats the negated amount, so a discount of 2.00 prints as minus two.
        return Formats.CURRENCY.formatValue(-getValueDiscount());
    }

    /** Line discounts plus the order discount. */
    public double getTotalDiscount() {
        // Each part is already rounded; the sum is rounded again to drop floating-point residue.
        return NumericUtils.round(getGlobalDiscount() + getValueDiscount());
    }

    public String printTotalDiscount() {
        // Formats the positive total of both discounts.
        return Formats.CURRENCY.formatValue(getTotalDiscount());
    }

    /**
     * Taxes of the ticket, one line per tax id in the order met: each line's amount (its part
     * after the order discount) is split into before-tax and tax by the line's rate; with the
     * multi-VAT module, options that carry their own tax are counted under that tax. The amounts
     * are rounded per tax, with tax = TTC - HT so that the three add up.
     */
    public List<TaxLineInfo> getTaxes() {
        return computeTaxes(true);
    }

    /**
     * afterOrderDiscount false gives the before-order-discount split used by
     * getTotalHTBeforeDiscount.
     */
    private List<TaxLineInfo> computeTaxes(boolean afterOrderDiscount) {
        // Both maps share the same key and keep insertion order, so taxes come out in the order
        // their first line appears.
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, TaxInfo> infos = new LinkedHashMap<>();
        double real = sumLines(m_aLines);
        double factor = 1.0;
        // The factor spreads the order discount over every line in proportion. Real 20.00 with 10
        // % gives a factor of 0.9, so a 12.00 line counts as 10.80. With a real total of zero the
        // factor stays 1, which avoids a division by zero.
        if (afterOrderDiscount && real != 0.0) {
            factor = (real - orderDiscountAmount(real, typeDiscount, discount)) / real;
        }
        for (TicketLineInfo line : m_aLines) {
            // Lines flagged isNext and lines without a tax stay out of every tax total.
            if (line.isNext() || line.getTaxInfo() == null) {
                continue;
            }
            // Lines for which isDiver is true keep their whole price under the line's tax, even
            // with the multi-VAT module.
            boolean multiTva = AppLocal.MODULE_MULTI_TVA && !line.isDiver();
            // With multi-VAT, the line's own tax gets the price without the separately taxed
            // options, times the quantity, less the discount on that part. Otherwise it gets the
            // whole price after discount.
            double gross = multiTva
                    ? line.getPriceWithoutTaxedOptions() * line.getMultiply() - line.getDiscountPriceWithoutTaxedOptions()
                    : line.getPriceAfterDiscount();
            addTax(sums, infos, line.getTaxInfo(), gross * factor);
            if (multiTva) {
                // The line's discount percentage is applied to each taxed option as well, so
                // options and line are reduced alike.
                double discountPercent = line.getDiscountPercent();
                for (OptionItemOrder option : line.getListSupplements()) {
                    // Only options flagged as carrying their own tax, and holding a TaxInfo, add
                    // to a separate tax entry.
                    if (option.addTaxeToOption() && option.getTax() != null) {
                        // Example: an option of 1.50 on a line of quantity 2, with no discount,
                        // adds 3.00 to its tax before the factor is applied.
                        double grossOption = option.getFull_price() * line.getMultiply()
                                - option.getDiscount(discountPercent, line.getMultiply());
                        addTax(sums, infos, option.getTax(), grossOption * factor);
                    }
                }
            }
        }
        List<TaxLineInfo> taxes = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            TaxInfo tax = infos.get(e.getKey());
            // TTC is rounded first, HT is derived from it and rounded, and the tax is their
            // difference, so HT plus tax gives TTC: 11.00 at 0.10 gives HT 10.00 and tax 1.00.
            double ttc = NumericUtils.round(e.getValue()[0]);
            double ht = NumericUtils.round(ttc / (1.0 + tax.getRate()));
            taxes.add(new TaxLineInfo(tax.getId(), tax.getName(), NumericUtils.round(ttc - ht), tax.getRate(), ht, ttc));
        }
        return taxes;
    }

    private static void addTax(Map<String, double[]> sums, Map<String, TaxInfo> infos, TaxInfo tax, double gross) {
        // A tax without an id is keyed by its name, so two such taxes with the same name add into
        // one entry.
        String key = tax.getId() == null ? tax.getName() : tax.getId();
        double[] s = sums.get(key);
        // The first TaxInfo met for a key supplies the id, name and rate used for that key.
        if (s == null) {
            s = new double[1];
            sums.put(key, s);
            infos.put(key, tax);
        }
        // The one-element array lets the sum grow in place without putting it back into the map.
        s[0] += gross;
    }

    /** Sum of the tax amounts. */
    public double getTax() {
        // Adds the rounded per-tax amounts of getTaxes, so it rests on the same discount-scaled
        // split.
        double sum = 0.0;
        for (TaxLineInfo t : getTaxes()) {
            sum += t.getAmount();
        }
        return NumericUtils.round(sum);
    }

    public String printTax() {
        return Formats.CURRENCY.formatValue(getTax());
    }

    /** Total before tax, after all discounts. */
    public double getTotalHT() {
        // Adds the per-tax HT amounts after the order discount; each was rounded per tax before
        // adding.
        double sum = 0.0;
        for (TaxLineInfo t : getTaxes()) {
            sum += t.getSumHT();
        }
        return NumericUtils.round(sum);
    }

    /** Total before tax of the lines taxed at a rate above 0. */
    public double getTotalHTTaxable() {
        double sum = 0.0;
        for (TaxLineInfo t : getTaxes()) {
            // Taxes at rate 0 or below are left out.
            if (t.getRate() > 0) {
                sum += t.getSumHT();
            }
        }
        return NumericUtils.round(sum);
    }

    /** Total before tax of the lines after their own discounts, before the order discount. */
    public double getTotalHTBeforeDiscount() {
        double sum = 0.0;
        // computeTaxes(false) keeps the factor at 1, so only the line discounts are taken off.
        for (TaxLineInfo t : computeTaxes(false)) {
            sum += t.getSumHT();
        }
        return NumericUtils.round(sum);
    }

    public double getSubTotal() {
        return getTotalHT();
    }

    public String printSubTotal() {
        return Formats.CURRENCY.formatValue(getSubTotal());
    }

    /**
     * Formats getTotal, so it follows the same lines-or-stored-total rule.
     */
    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    public String printTotalOrder() {
        return Formats.CURRENCY.formatValue(getTotalOrder());
    }

    /** Sum of the payment amounts taken for this ticket. */
    public double getTotalPaid() {
        // An empty payment list gives 0.0; each payment adds its total as given.
        double sum = 0.0;
        for (PaymentInfo p : payments) {
            sum += p.getTotal();
        }
        return NumericUtils.round(sum);
    }

    public String printTotalPaid() {
        return Formats.CURRENCY.formatValue(getTotalPaid());
    }

    /** What is left to pay. */
    public String printBalance() {
        // Total less payments, rounded; negative when more was paid than owed.
        return Formats.CURRENCY.formatValue(NumericUtils.round(getTotal() - getTotalPaid()));
    }

    /** Change given back: what the payments received beyond their amounts. */
    public double getRetourMonnaie() {
        double change = 0.0;
        for (PaymentInfo p : payments) {
            // Only positive change amounts add up; zero or negative ones are ignored.
            if (p.getChange() > 0) {
                change += p.getChange();
            }
        }
        return NumericUtils.round(change);
    }

    public String printRetourMonnaie() {
        return Formats.CURRENCY.formatValue(getRetourMonnaie());
    }

    /** Number of articles: the quantities of the lines, a weighed line counting for one. */
    public int getNbrArticles() {
        int count = 0;
        for (TicketLineInfo line : m_aLines) {
            if (!line.isNext()) {
                // Uses the absolute quantity, so a line of -2 counts as 2. A fractional quantity
                // such as 0.350 counts as 1, and 3.0 counts as 3.
                double q = Math.abs(line.getMultiply());
                count += (q == Math.rint(q)) ? (int) q : 1;
            }
        }
        return count;
    }

    /** Sum of the quantities of the lines. */
    public double getArticlesCount() {
        double count = 0.0;
        for (TicketLineInfo line : m_aLines) {
            if (!line.isNext()) {
                // Quantities are added with their signs, so a line of -1 takes one off.
                count += line.getMultiply();
            }
        }
        return count;
    }

    // ---- lines ----

    public List<TicketLineInfo> getLines() {
        return m_aLines;
    }

    public void setLines(List<TicketLineInfo> lines) {
        // A null list becomes an empty one, so totals and loops never meet null.
        this.m_aLines = lines == null ? new ArrayList<TicketLineInfo>() : lines;
    }

    public void addLine(TicketLineInfo line) {
        // The line takes the current ticket id, null for an unsaved ticket; refreshLines stamps
        // the lines again once an id is set.
        line.setTicket(m_sId);
        m_aLines.add(line);
    }

    public TicketLineInfo getLine(int index) {
        // Throws IndexOutOfBoundsException for an index outside the lines.
        return m_aLines.get(index);
    }

    /**
     * Unboxes the index, so a null Integer throws NullPointerException.
     */
    public TicketLineInfo getLine(Integer index) {
        return m_aLines.get(index.intValue());
    }

    public TicketLineInfo getLastLine() {
        // Returns null on a ticket without lines rather than throwing.
        return m_aLines.isEmpty() ? null : m_aLines.get(m_aLines.size() - 1);
    }

    public void insertLine(int index, TicketLineInfo line) {
        line.setTicket(m_sId);
        // Shifts the following lines up by one; the index must be between 0 and the line count.
        m_aLines.add(index, line);
    }

    public void removeLine(int index) {
        // Removes by position, as the int overload of List.remove does.
        m_aLines.remove(index);
    }

    public int getLinesCount() {
        return m_aLines.size();
    }

    /** Lines still to pay (banner lines excluded). */
    public int getLinesNotPaidCount() {
        int count = 0;
        for (TicketLineInfo line : m_aLines) {
            if (!line.isPaid() && !line.isNext()) {
                count++;
            }
        }
        return count;
    }

    /** Gives every line this ticket's id. */
    public void refreshLines() {
        for (TicketLineInfo line : m_aLines) {
            line.setTicket(m_sId);
        }
    }

    /** True when one of the lines holds a product that must be paid at the register. */
    public boolean isValidCaisse(List<TicketLineInfo> lines) {
        // A null list gives false. The list checked is the argument, not this ticket's lines.
        if (lines != null) {
            for (TicketLineInfo line : lines) {
                if (!line.isNext() && line.isValid_caisse()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasProductWithExludedIngredient() {
        for (TicketLineInfo line : m_aLines) {
            // True as soon as one line not flagged isNext has excluded ingredients.
            if (!line.isNext() && line.hasExcludedIngredients()) {
                return true;
            }
        }
        return false;
    }

    public List<TicketLineInfo> getOldLines() {
        return oldLines;
    }

    public void setOldLines(List<TicketLineInfo> oldLines) {
        this.oldLines = oldLines;
    }

    public List<PaymentInfo> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentInfo> payments) {
        // A null list becomes empty, so getTotalPaid and getRetourMonnaie can loop without a
        // check.
        this.payments = payments == null ? new ArrayList<PaymentInfo>() : payments;
    }

    public void resetPayments() {
        // Replaces the list with a new empty one; a list obtained earlier from getPayments keeps
        // its entries.
        payments = new ArrayList<>();
    }

    // ---- order numbers ----

    /** Order number with the register's prefix when it has one, e.g. "K1" + 12 gives "K112". */
    public String getNumberOrder() {
        // A null prefix gives the bare number: 12 gives "12".
        return (caisse != null ? caisse : "") + numero_order;
    }

    /**
     * The kitchen number when asked and assigned (not 0 or -1), else the order number; the
     * register prefix is put in front when asked and present.
     */
    public String getNumberOrder(boolean kitchenNumber, boolean withCaisse) {
        // A kitchen number of 45 gives "45" with no prefix, even when withCaisse is true. A
        // kitchen number of -1 with caisse "K1" and order 12 gives "K112".
        if (kitchenNumber && num_order_kitchen != -1 && num_order_kitchen != 0) {
            return String.valueOf(num_order_kitchen);
        }
        return (withCaisse && caisse != null ? caisse : "") + numero_order;
    }

    /** The number printed on the receipt: the register prefix and the order number. */
    public String getNumberOrderToPrint() {
        return getNumberOrder(false, true);
    }

    public String getNumberOrderTorint() {
        return getNumberOrderToPrint();
    }

    /** The kiosk's number when the order came from a kiosk, else the order number. */
    public String getNumberOrderBorne() {
        // A null or empty kiosk number falls back to the order number as text.
        return (num_order_borne != null && !num_order_borne.isEmpty()) ? num_order_borne : String.valueOf(numero_order);
    }

    /** The given number after the hour of the order, e.g. 14 h and 7 give "14-7". */
    public String getNumberOrderWithHour(int number) {
        // Uses the hour of the order date, or of now when the date is null, in two-digit 24-hour
        // form: 9 h and 3 give "09-3".
        return new SimpleDateFormat("HH").format(m_dDate == null ? new Date() : m_dDate) + "-" + number;
    }

    /** getNumberOrderWithHour with the kitchen number, or the order number when there is none. */
    public String getNumberOrderWithHour() {
        // Kitchen number -1 with order 12 at 14 h gives "14-12".
        return getNumberOrderWithHour(num_order_kitchen == -1 || num_order_kitchen == 0 ? numero_order : num_order_kitchen);
    }

    // ---- properties ----

    public Properties getProperties() {
        return attributes;
    }

    public void setProperties(Properties attributes) {
        // A null set becomes empty, so the property getters and setProperty never meet null.
        this.attributes = attributes == null ? new Properties() : attributes;
    }

    public String getProperty(String key) {
        // Null when the key is absent.
        return attributes.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return attributes.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        // A null value removes the key, since Properties, as a Hashtable, rejects null values.
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.setProperty(key, value);
        }
    }

    // ---- customer and user ----

    public CustomerInfo getCustomer() {
        return m_Customer;
    }

    /** Sets the customer and keeps its id (-1 for none or a customer not saved yet). */
    public void setCustomer(CustomerInfo customer) {
        this.m_Customer = customer;
        // The id becomes -1 when the customer or its id is null, so customerId never keeps a
        // previous customer's id.
        this.customerId = (customer == null || customer.getId() == null) ? -1 : customer.getId();
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        // Without a customer object, the name stored with the order is used, as on a ticket read
        // from the database.
        return m_Customer != null ? m_Customer.getName() : name_customer;
    }

    public String getCustomerPhone() {
        // No phone without a customer object.
        return m_Customer != null ? m_Customer.getPhone() : null;
    }

    public UserInfo getUser() {
        return m_User;
    }

    public void setUser(UserInfo user) {
        this.m_User = user;
    }

    public String getNameUser() {
        // Gives "" when there is no user.
        return m_User == null ? "" : m_User.getName();
    }

    public UserInfo getWaiter() {
        return waiter;
    }

    public String getWaiterId() {
        return waiter == null ? null : waiter.getId();
    }

    public String getWaiterName() {
        return waiter == null ? null : waiter.getName();
    }

    public void setWaiter(UserInfo waiter) {
        this.waiter = waiter;
    }

    public UserInfo getDriver() {
        return driver;
    }

    public void setDriver(UserInfo driver) {
        this.driver = driver;
    }

    /** Label of the ticket in lists: its number, date and user. */
    public String getName() {
        StringBuilder name = new StringBuilder();
        // The receipt number wins over the order number; when both are 0, no number is shown.
        if (m_iTicketId > 0) {
            name.append('#').append(m_iTicketId).append(' ');
        } else if (numero_order > 0) {
            name.append('#').append(getNumberOrder()).append(' ');
        }
        if (m_dDate != null) {
            // The date is shown as day/month/year and hours:minutes.
            name.append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(m_dDate));
        }
        if (m_User != null && m_User.getName() != null) {
            name.append(' ').append(m_User.getName());
        }
        // trim drops the space left after the number when there is neither a date nor a user.
        return name.toString().trim();
    }

    // ---- plain fields ----

    public String getId() {
        return m_sId;
    }

    /**
     * Setting the id does not stamp the existing lines; call refreshLines afterwards for them to
     * carry it.
     */
    public void setId(String id) {
        this.m_sId = id;
    }

    public int getTicketType() {
        return tickettype;
    }

    public void setTicketType(int tickettype) {
        this.tickettype = tickettype;
    }

    public int getTicketId() {
        return m_iTicketId;
    }

    public void setTicketId(int ticketId) {
        this.m_iTicketId = ticketId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModePayment() {
        return modePayment;
    }

    public void setModePayment(String modePayment) {
        this.modePayment = modePayment;
    }

    public String getTempsLv() {
        return tempsLv;
    }

    public Date getDate() {
        return m_dDate;
    }

    public Date getM_dDate() {
        return m_dDate;
    }

    public void setDate(Date date) {
        this.m_dDate = date;
    }

    public String getActiveCash() {
        return m_sActiveCash;
    }

    public void setActiveCash(String activeCash) {
        this.m_sActiveCash = activeCash;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setAddress(Integer address) {
        // A null address becomes -1, the no-address value.
        this.address = address == null ? -1 : address;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getNumero_order() {
        return numero_order;
    }

    public void setNumero_order(int numero_order) {
        this.numero_order = numero_order;
    }

    public void setNumero_order(Integer numero_order) {
        // A null number becomes 0.
        this.numero_order = numero_order == null ? 0 : numero_order;
    }

    public int getIdTable() {
        return idTable;
    }

    /** The table the order was on before it moved. */
    public int getOldTable() {
        return oldTable;
    }

    public void setOldTable(int oldTable) {
        this.oldTable = oldTable;
    }

    public TableInfo getTable() {
        return table;
    }

    public void setTable(TableInfo table) {
        this.table = table;
        // idTable follows the table, and becomes -1 when the table is cleared.
        this.idTable = table == null ? -1 : table.getId();
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        // Takes effect on the next total or tax call, since nothing derived from it is cached.
        this.discount = discount;
    }

    public String getTypeDiscount() {
        return typeDiscount;
    }

    public void setTypeDiscount(String typeDiscount) {
        // The totals read a null type as a percentage.
        this.typeDiscount = typeDiscount;
    }

    public Integer getBipper() {
        return bipper;
    }

    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    public void setBipper(Integer bipper) {
        // Unlike the int form, this one can leave bipper null, and getBipper then returns null.
        this.bipper = bipper;
    }

    public boolean isTransferred() {
        return transferred;
    }

    public String getReason_cancel() {
        return reason_cancel;
    }

    public void setReason_cancel(String reason_cancel) {
        this.reason_cancel = reason_cancel;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public LivreurInfo getLivreur() {
        return livreur;
    }

    public void setLivreur(LivreurInfo livreur) {
        this.livreur = livreur;
    }

    public int getOrigineCanceledTicket() {
        return origineCanceledTicket;
    }

    public String getOrigineCanceledTicketString() {
        return origineCanceledTicketString;
    }

    public void setOrigineCanceledTicketString(String origineCanceledTicketString) {
        this.origineCanceledTicketString = origineCanceledTicketString;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean getPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** 1 for paid, anything else for not paid (the database flag). */
    public void setPaid(int paid) {
        this.paid = paid == 1;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getCouverts() {
        return couverts;
    }

    public void setCouverts(int couverts) {
        this.couverts = couverts;
    }

    public void setCouverts(Integer couverts) {
        // A null count becomes 0.
        this.couverts = couverts == null ? 0 : couverts;
    }

    public String getSource_order() {
        return source_order;
    }

    public void setSource_order(String source_order) {
        this.source_order = source_order;
    }

    public String getName_customer() {
        return name_customer;
    }

    public void setName_customer(String name_customer) {
        this.name_customer = name_customer;
    }

    public Date getDatePaid() {
        return datePaid;
    }

    public void setDatePaid(Date datePaid) {
        this.datePaid = datePaid;
    }

    public boolean getClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public int getNum_order_kitchen() {
        return num_order_kitchen;
    }

    public void setNum_order_kitchen(int num_order_kitchen) {
        // -1 or 0 mean no kitchen number for the number getters.
        this.num_order_kitchen = num_order_kitchen;
    }

    public String getOrdered_from() {
        return ordered_from;
    }

    public void setOrdered_from(String ordered_from) {
        this.ordered_from = ordered_from;
    }

    public int getId_order_kitchen() {
        return id_order_kitchen;
    }

    public void setId_order_kitchen(int id_order_kitchen) {
        this.id_order_kitchen = id_order_kitchen;
    }

    public String getSent_from() {
        return sent_from;
    }

    public void setSent_from(String sent_from) {
        this.sent_from = sent_from;
    }

    public String getNumero_online_order() {
        return numero_online_order;
    }

    public void setNumero_online_order(String numero_online_order) {
        this.numero_online_order = numero_online_order;
    }

    public boolean isPrint_after_update() {
        return print_after_update;
    }

    public void setPrint_after_update(boolean print_after_update) {
        this.print_after_update = print_after_update;
    }

    public int getNum_table() {
        return num_table;
    }

    public int getNumTable() {
        return num_table;
    }

    public void setNum_table(int num_table) {
        this.num_table = num_table;
    }

    public String getNumero_platform_order() {
        return numero_platform_order;
    }

    public void setNumero_platform_order(String numero_platform_order) {
        this.numero_platform_order = numero_platform_order;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }

    public int getId_shared_order() {
        return id_shared_order;
    }

    public void setId_shared_order(int id_shared_order) {
        this.id_shared_order = id_shared_order;
    }

    public void setId_shared_order(Integer id_shared_order) {
        // A null id becomes 0.
        this.id_shared_order = id_shared_order == null ? 0 : id_shared_order;
    }

    public Date getDelivered() {
        return delivered;
    }

    public void setDelivered(Date delivered) {
        this.delivered = delivered;
    }

    public String getCustomer_loyalty_id() {
        return customer_loyalty_id;
    }

    public void setCustomer_loyalty_id(String customer_loyalty_id) {
        this.customer_loyalty_id = customer_loyalty_id;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getEasel_number() {
        return easel_number;
    }

    public void setEasel_number(int easel_number) {
        this.easel_number = easel_number;
    }

    public boolean isPlatform_order() {
        return platform_order;
    }

    public void setPlatform_order(boolean platform_order) {
        this.platform_order = platform_order;
    }

    public boolean isShared_order() {
        return shared_order;
    }

    public void setShared_order(boolean shared_order) {
        this.shared_order = shared_order;
    }

    public String getOrder_id_base() {
        return order_id_base;
    }

    public void setOrder_id_base(String order_id_base) {
        this.order_id_base = order_id_base;
    }

    public String getKeenio_base() {
        return keenio_base;
    }

    public void setKeenio_base(String keenio_base) {
        this.keenio_base = keenio_base;
    }

    public boolean isTake_away_phone() {
        return take_away_phone;
    }

    public void setTake_away_phone(boolean take_away_phone) {
        this.take_away_phone = take_away_phone;
    }

    public double getTps() {
        return tps;
    }

    public double getTvq() {
        return tvq;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getTag_erc_stan() {
        return tag_erc_stan;
    }

    public void setTag_erc_stan(String tag_erc_stan) {
        this.tag_erc_stan = tag_erc_stan;
    }

    public String getEft_stan() {
        return eft_stan;
    }

    public void setEft_stan(String eft_stan) {
        this.eft_stan = eft_stan;
    }

    public String getLast_digit() {
        return last_digit;
    }

    public void setLast_digit(String last_digit) {
        this.last_digit = last_digit;
    }

    public String getEcrDateTime() {
        return ecrDateTime;
    }

    public void setEcrDateTime(String ecrDateTime) {
        this.ecrDateTime = ecrDateTime;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getCaisse() {
        return caisse;
    }

    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNum_order_borne() {
        return num_order_borne;
    }

    public void setNum_order_borne(String num_order_borne) {
        this.num_order_borne = num_order_borne;
    }

    public String getAddress_ip_borne() {
        return address_ip_borne;
    }

    public void setAddress_ip_borne(String address_ip_borne) {
        this.address_ip_borne = address_ip_borne;
    }

    public String getId_online_order() {
        return id_online_order;
    }

    public void setId_online_order(String id_online_order) {
        this.id_online_order = id_online_order;
    }

    public String getIdSourceSharedOrder() {
        return idSourceSharedOrder;
    }

    public void setIdSourceSharedOrder(String idSourceSharedOrder) {
        this.idSourceSharedOrder = idSourceSharedOrder;
    }

    public String getStore_uber_eat() {
        return store_uber_eat;
    }

    public void setStore_uber_eat(String store_uber_eat) {
        this.store_uber_eat = store_uber_eat;
    }

    public double getTax_ubereat() {
        return tax_ubereat;
    }

    public void setTax_ubereat(double tax_ubereat) {
        this.tax_ubereat = tax_ubereat;
    }

    public double getTotal_fee_ubereat() {
        return total_fee_ubereat;
    }

    public void setTotal_fee_ubereat(double total_fee_ubereat) {
        this.total_fee_ubereat = total_fee_ubereat;
    }

    public double getTotal_service_ubereat() {
        return total_service_ubereat;
    }

    public String getPlatform_current_state() {
        return platform_current_state;
    }

    public void setPlatform_current_state(String platform_current_state) {
        this.platform_current_state = platform_current_state;
    }

    public boolean isError_print_kitchen() {
        return error_print_kitchen;
    }

    public void setError_print_kitchen(boolean error_print_kitchen) {
        this.error_print_kitchen = error_print_kitchen;
    }

    public Date getRecover_date() {
        return recover_date;
    }

    public void setRecover_date(Date recover_date) {
        this.recover_date = recover_date;
    }

    public double getValue_in_base() {
        return value_in_base;
    }

    public void setValue_in_base(double value_in_base) {
        this.value_in_base = value_in_base;
    }

    public double getValue_out_base() {
        return value_out_base;
    }

    public void setValue_out_base(double value_out_base) {
        this.value_out_base = value_out_base;
    }

    public double getDiscountOrderAndLines() {
        return discountOrderAndLines;
    }

    public void setDiscountOrderAndLines(double discountOrderAndLines) {
        this.discountOrderAndLines = discountOrderAndLines;
    }

    public CustomerLoyalty getmCustomerLoyalty() {
        return mCustomerLoyalty;
    }

    public void setmCustomerLoyalty(CustomerLoyalty mCustomerLoyalty) {
        this.mCustomerLoyalty = mCustomerLoyalty;
    }

    public boolean isOldTicket() {
        return oldTicket;
    }

    public void setOldTicket(boolean oldTicket) {
        this.oldTicket = oldTicket;
    }

    public boolean isCloseActiveOrder() {
        return closeActiveOrder;
    }

    public void setCloseActiveOrder(boolean closeActiveOrder) {
        this.closeActiveOrder = closeActiveOrder;
    }

    public int getNumberline2() {
        return numberline2;
    }

    public void setNumberline2(int numberline2) {
        this.numberline2 = numberline2;
    }

    public String getEntete() {
        return entete;
    }

    public void setEntete(String entete) {
        this.entete = entete;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getToken() {
        return token;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTmpCustomer() {
        return tmpCustomer;
    }

    public void setTmpCustomer(String tmpCustomer) {
        this.tmpCustomer = tmpCustomer;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer pax) {
        this.pax = pax;
    }

    public double getCommission() {
        return commission;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getSOId() {
        return soId;
    }

    public boolean getDriverPaid() {
        return driverPaid;
    }

    public boolean getDebtPaid() {
        return debtPaid;
    }

    public double getRefundAmt() {
        return refundAmt;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public String getTransactionID() {
        return transactionID;
    }

    @Override
    public String toString() {
        // Calls getTotal, so it shows the computed total when lines are loaded and the stored one
        // otherwise.
        return "TicketInfo{id=" + m_sId + ", numero_order=" + numero_order + ", type=" + type + ", status=" + status
                + ", total=" + getTotal() + ", lines=" + m_aLines.size() + ", payments=" + payments.size() + '}';
    }
}
