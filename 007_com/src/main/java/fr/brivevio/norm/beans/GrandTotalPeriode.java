/*
 * Holds the closing grand total of one sales period (a day, month or year, chosen by typePeriode)
 * and turns it into report data and a signed text. The reader built by getSerializerRead fills
 * ninety figures from one database row by column position, and setters fill the rest.
 * getEmprinteWithoutPreviousSignature, an override from Signed, joins the per-rate tax amounts,
 * two cumulative amounts in cents, the timestamp and the id into the text that is signed. toString
 * and getEntete give a matching comma-separated row and header. getPayments, getTaxes and the
 * order-type methods turn the flat totals into lists and skip zero entries, while the Date
 * overloads look up the same figures in a list of daily child totals.
 */
package fr.brivevio.norm.beans;

import com.telvozo.data.loader.SerializerRead;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.SignatureUtils;
import com.telvozo.pos.util.Signed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends Signed and overrides getSignature, getEmprinteWithoutPreviousSignature and
 * getIdAndTable, so an instance can be handled through that contract; most other members are plain
 * accessors over the stored totals.
 */
public class GrandTotalPeriode extends Signed {

    /**
     * Period key that getYear, getMonth, getDay and displayPeriodeName cut by position: the first
     * four characters, then characters five and six, then everything from the seventh on.
     */
    private String id;
    /**
     * Period amount that enters the signed text in whole cents alongside cumulPerpetualReel;
     * getCumul(Date) reads it from a daily child.
     */
    private double cumul;
    /**
     * Printed by toString but, unlike cumulPerpetualReel, not part of the signed text.
     */
    private double cumulPerpetual;
    /**
     * Per-rate amounts that getTaxes treats as tax-inclusive, dividing each by one plus its rate;
     * a rate is listed only when the matching *_ht field is nonzero.
     */
    private double tva5;
    private double tva10;
    private double tva20;
    /**
     * Stored signature returned by the getSignature override; toString prints it, but it is not
     * part of getEmprinteWithoutPreviousSignature.
     */
    private String signature;
    /**
     * Period kind code; displayTypePeriode and displayPeriodeName recognise "j", "m" and "a",
     * while getFullTypePeriode maps every value other than "j" and "m" to the annual label.
     */
    private String typePeriode;
    /**
     * Formatted with DateUtils.SDF_DATE_SIGNATURE both in toString and in the signed text, so both
     * show the same form.
     */
    private Date timestampGDH;
    /**
     * Cumulative amount that enters the signed text after getAmount converts it to cents;
     * cumulPerpetual does not.
     */
    private double cumulPerpetualReel;

    /**
     * Payment totals from here on feed getPayments, and each becomes a line only when it is
     * nonzero.
     */
    private double cash_total;
    private double cb_total;
    private double tr_total;
    private double debit_total;
    private double credit_employee_total;
    private double loyalty_card;
    private double cashdro_total;
    private double cash_glory_total;
    private double virement_total;
    private double cheque_total;
    private double avoir_decaisse_total;
    private double avoir_encaisse_total;
    /**
     * Tax-exclusive bases per rate; getTaxes only tests them to decide whether a rate appears, and
     * takes the line's amounts from tva5, tva10 and the other gross fields.
     */
    private double tva_5_5_ht;
    private double tva_10_ht;
    private double tva_20_ht;
    /**
     * Order count that getNbOrders(Date) returns for a matching day.
     */
    private int number_orders;
    private double number_products_sold;
    private double turnover_canceled;
    private double total_orders_at_spot;
    private double total_orders_take_away;
    private double total_orders_delivery;
    private double total_orders_uber;
    private double total_orders_delivero;
    /**
     * Counts attached to the CB and Ticket Resto payment lines; most other payment lines get a
     * count of 1.
     */
    private int number_cb;
    private int number_tr;
    private double total_discount;
    private double total_discount_lines;
    private boolean insert_ficancial_infos;
    private double total_orders_just_eat;
    private double tva0;
    private double tva_0_ht;
    private double total_orders_drive;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    private double tva_7_7_ht;
    private double tva_2_5_ht;
    private double tva_2_1_ht;
    private double tva_8_5_ht;
    private double twint_total;
    private double total_orders_smood;
    private double cheque_vacances_total;
    private boolean before_perpetual_reset;
    /**
     * Daily child totals searched by the Date overloads; it is null until setGrandTotauxJournalier
     * is called, because the row reader does not fill it.
     */
    private List<GrandTotalPeriode> grandTotauxJournalier;
    private boolean isSynchronized;
    /**
     * Chooses between the two forms in getAmount and is also passed to addTvaToSignature and
     * printed by toString, so it shapes the signed text twice.
     */
    private boolean round_amount;
    private boolean is_ZSynchro;
    /**
     * Created by both constructors, so getEmprinteWithoutPreviousSignature can call it without a
     * null check.
     */
    private SignatureUtils signatureUtils;
    private double turnover_platform;
    private int number_orders_platform;
    private double cash_logy_total;
    private double total_orders_dishop;
    private double stripe_total;
    private double total_orders_deliveroo;
    private double tva_6;
    private double tva_12;
    private double tva_21;
    private double tva_6_ht;
    private double tva_12_ht;
    private double tva_21_ht;
    /**
     * Read from column 66; getTypePlatformOrders lists Uber Eats from total_orders_uber, not from
     * this field.
     */
    private double turnover_ubereat;
    private double tva_8_1;
    private double tva_2_6;
    private double tva_8_1_ht;
    private double tva_2_6_ht;
    /**
     * Read from columns 74 and 75; getTaxes does not list them, and getTaxeByName searches
     * gtpTaxes instead.
     */
    private double tps;
    private double tvq;
    private double credit_card_total;
    private double debit_card_total;
    private double total_ht_taxable;
    private double total_ht_no_taxable;
    /**
     * Named tax totals searched by getTaxeByName; the row reader does not fill this list, so it
     * stays null unless setGtpTaxes is called.
     */
    private List<GroupedTax> gtpTaxes;
    private double tva_5_5_ubereats;
    private double tva_10_ubereats;

    private double total_ht_orders_at_spot;
    private double total_ht_orders_take_away;
    private double total_ht_orders_delivery;
    private double total_ht_orders_drive;
    /**
     * Per-type order counts held as double and read with getDouble from columns 84 to 87;
     * getTypeOrders passes 1 in place of these.
     */
    private double number_orders_at_spot;
    private double number_orders_take_away;
    private double number_orders_delivery;
    private double number_orders_drive;
    private double carte_tr_total;
    private double bank_transfer_total;
    /**
     * Count attached to the Carte Ticket Resto payment line.
     */
    private int number_carte_tr;

    public String getTypePeriode() {
        return typePeriode;
    }

    public void setTypePeriode(String typePeriode) {
        this.typePeriode = typePeriode;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    /**
     * Returns the stored value as this record's signature; setSignature replaces it without
     * recomputing anything from the totals.
     */
    @Override
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Sets the ten fields that the signed text and toString mostly rely on; every other total
     * stays zero or false and both lists stay null. It also creates the SignatureUtils the signed
     * text needs.
     */
    public GrandTotalPeriode(String id, double cumul, double cumulPerpetual, double tva5, double tva10, double tva20, String signature, String typePeriode, Date timestampGDH, double cumulPerpetualReel) {
        this.id = id;
        this.cumul = cumul;
        this.cumulPerpetual = cumulPerpetual;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.signature = signature;
        this.typePeriode = typePeriode;
        this.timestampGDH = timestampGDH;
        this.cumulPerpetualReel = cumulPerpetualReel;

        this.signatureUtils = new SignatureUtils();
    }

    /**
     * Used by the row reader, which then writes the fields directly; it still creates the
     * SignatureUtils, so a loaded total can produce its signed text.
     */
    public GrandTotalPeriode() {
        this.signatureUtils = new SignatureUtils();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCumul() {
        return cumul;
    }

    public void setCumul(double cumul) {
        this.cumul = cumul;
    }

    public double getCumulPerpetual() {
        return cumulPerpetual;
    }

    public void setCumulPerpetual(double cumulPerpetual) {
        this.cumulPerpetual = cumulPerpetual;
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

    /**
     * Writes one comma-separated row whose 21 columns follow the order of getEntete, with the
     * period column spelled out by getFullTypePeriode instead of the raw code. new
     * StringBuilder(id) throws NullPointerException when id is null, and a null typePeriode fails
     * inside getFullTypePeriode, so both must be set first. Doubles print in Java's default form,
     * so 12 is written as 12.0.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(id);
        builder.append(",");
        builder.append(getFullTypePeriode());
        builder.append(",");
        builder.append(cumul);
        builder.append(",");
        builder.append(cumulPerpetual);
        builder.append(",");
        builder.append(tva5);
        builder.append(",");
        builder.append(tva10);
        builder.append(",");
        builder.append(tva20);
        builder.append(",");
        // Uses the same formatter as the signed text, so this column shows the timestamp exactly
        // as it was signed.
        builder.append(DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
        builder.append(",");
        builder.append(signature);
        builder.append(",");
        builder.append(tva0);
        builder.append(",");
        builder.append(tva_7_7);
        builder.append(",");
        builder.append(tva_2_5);
        builder.append(",");
        builder.append(tva_2_1);
        builder.append(",");
        builder.append(tva_8_5);
        builder.append(",");
        // cumulPerpetualReel sits after the first block of extra rates here, matching its place in
        // the header; moving it would misalign every later column.
        builder.append(cumulPerpetualReel);
        builder.append(",");
        builder.append(round_amount);
        builder.append(",");
        builder.append(tva_6);
        builder.append(",");
        builder.append(tva_12);
        builder.append(",");
        builder.append(tva_21);
        builder.append(",");
        builder.append(tva_8_1);
        builder.append(",");
        builder.append(tva_2_6);
        return builder.toString();
    }

    /**
     * Only "j" and "m" are tested, so any other code, including "a" or an unexpected value, is
     * reported as annual. A null typePeriode throws NullPointerException from equals.
     */
    public String getFullTypePeriode() {
        if (typePeriode.equals("j")) {
            return "Journalière";
        } else if (typePeriode.equals("m")) {
            return "Mensuel";
        } else {
            return "Annuel";
        }
    }

    /**
     * Returns a reader that builds a total from one database row by fixed column position, from 1
     * for id through 90 for number_carte_tr. Positions do not follow the field declaration order;
     * for example 67 is total_orders_dishop, 68 stripe_total and 69 cash_logy_total. Adding or
     * removing a column therefore means shifting every index after it. Fields it does not assign,
     * such as grandTotauxJournalier, gtpTaxes and the two ubereats tax fields, keep their default
     * null or zero.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() { @Override public Object readValues(com.dorreria.db.metadata.DataRead dr) throws com.telvozo.basic.BasicException {
            // The no-argument constructor is used so that signatureUtils exists; fields are then
            // assigned directly, bypassing the setters.
            GrandTotalPeriode mGrandTotalPeriode = new GrandTotalPeriode();
            mGrandTotalPeriode.id = dr.getString(1);
            mGrandTotalPeriode.cumul = dr.getDouble(2);
            mGrandTotalPeriode.cumulPerpetual = dr.getDouble(3);
            mGrandTotalPeriode.tva5 = dr.getDouble(4);
            mGrandTotalPeriode.tva10 = dr.getDouble(5);
            mGrandTotalPeriode.tva20 = dr.getDouble(6);
            mGrandTotalPeriode.signature = dr.getString(7);
            mGrandTotalPeriode.typePeriode = dr.getString(8);
            mGrandTotalPeriode.timestampGDH = dr.getTimestamp(9);
            mGrandTotalPeriode.cumulPerpetualReel = dr.getDouble(10);
            mGrandTotalPeriode.cash_total = dr.getDouble(11);
            mGrandTotalPeriode.cb_total = dr.getDouble(12);
            mGrandTotalPeriode.tr_total = dr.getDouble(13);
            mGrandTotalPeriode.debit_total = dr.getDouble(14);
            mGrandTotalPeriode.credit_employee_total = dr.getDouble(15);
            mGrandTotalPeriode.loyalty_card = dr.getDouble(16);
            mGrandTotalPeriode.cashdro_total = dr.getDouble(17);
            mGrandTotalPeriode.cash_glory_total = dr.getDouble(18);
            mGrandTotalPeriode.virement_total = dr.getDouble(19);
            mGrandTotalPeriode.cheque_total = dr.getDouble(20);
            mGrandTotalPeriode.avoir_decaisse_total = dr.getDouble(21);
            mGrandTotalPeriode.avoir_encaisse_total = dr.getDouble(22);
            mGrandTotalPeriode.tva_5_5_ht = dr.getDouble(23);
            mGrandTotalPeriode.tva_10_ht = dr.getDouble(24);
            mGrandTotalPeriode.tva_20_ht = dr.getDouble(25);
            // Counts such as number_orders, number_cb and number_tr use getInt, while
            // number_products_sold and the number_orders_* columns use getDouble.
            mGrandTotalPeriode.number_orders = dr.getInt(26);
            mGrandTotalPeriode.number_products_sold = dr.getDouble(27);
            mGrandTotalPeriode.turnover_canceled = dr.getDouble(28);
            mGrandTotalPeriode.total_orders_at_spot = dr.getDouble(29);
            mGrandTotalPeriode.total_orders_take_away = dr.getDouble(30);
            mGrandTotalPeriode.total_orders_delivery = dr.getDouble(31);
            mGrandTotalPeriode.total_orders_uber = dr.getDouble(32);
            mGrandTotalPeriode.total_orders_delivero = dr.getDouble(33);
            mGrandTotalPeriode.number_cb = dr.getInt(34);
            mGrandTotalPeriode.number_tr = dr.getInt(35);
            mGrandTotalPeriode.total_discount = dr.getDouble(36);
            mGrandTotalPeriode.total_discount_lines = dr.getDouble(37);
            mGrandTotalPeriode.insert_ficancial_infos = dr.getBoolean(38);
            mGrandTotalPeriode.total_orders_just_eat = dr.getDouble(39);
            mGrandTotalPeriode.tva0 = dr.getDouble(40);
            mGrandTotalPeriode.tva_0_ht = dr.getDouble(41);
            mGrandTotalPeriode.total_orders_drive = dr.getDouble(42);
            mGrandTotalPeriode.tva_7_7 = dr.getDouble(43);
            mGrandTotalPeriode.tva_2_5 = dr.getDouble(44);
            mGrandTotalPeriode.tva_2_1 = dr.getDouble(45);
            mGrandTotalPeriode.tva_8_5 = dr.getDouble(46);
            mGrandTotalPeriode.tva_7_7_ht = dr.getDouble(47);
            mGrandTotalPeriode.tva_2_5_ht = dr.getDouble(48);
            mGrandTotalPeriode.tva_2_1_ht = dr.getDouble(49);
            mGrandTotalPeriode.tva_8_5_ht = dr.getDouble(50);
            mGrandTotalPeriode.twint_total = dr.getDouble(51);
            mGrandTotalPeriode.total_orders_smood = dr.getDouble(52);
            mGrandTotalPeriode.cheque_vacances_total = dr.getDouble(53);
            // The three flags in columns 54 to 56 are read with getBoolean; round_amount in
            // particular changes how getAmount scales amounts for the signature.
            mGrandTotalPeriode.before_perpetual_reset = dr.getBoolean(54);
            mGrandTotalPeriode.isSynchronized = dr.getBoolean(55);
            mGrandTotalPeriode.round_amount = dr.getBoolean(56);
            mGrandTotalPeriode.turnover_platform = dr.getDouble(57);
            mGrandTotalPeriode.number_orders_platform = dr.getInt(58);
            mGrandTotalPeriode.total_orders_deliveroo = dr.getDouble(59);
            mGrandTotalPeriode.tva_6 = dr.getDouble(60);
            mGrandTotalPeriode.tva_12 = dr.getDouble(61);
            mGrandTotalPeriode.tva_21 = dr.getDouble(62);
            mGrandTotalPeriode.tva_6_ht = dr.getDouble(63);
            mGrandTotalPeriode.tva_12_ht = dr.getDouble(64);
            mGrandTotalPeriode.tva_21_ht = dr.getDouble(65);
            mGrandTotalPeriode.turnover_ubereat = dr.getDouble(66);
            mGrandTotalPeriode.total_orders_dishop = dr.getDouble(67);
            mGrandTotalPeriode.stripe_total = dr.getDouble(68);
            mGrandTotalPeriode.cash_logy_total = dr.getDouble(69);
            mGrandTotalPeriode.tva_8_1 = dr.getDouble(70);
            mGrandTotalPeriode.tva_2_6 = dr.getDouble(71);
            mGrandTotalPeriode.tva_8_1_ht = dr.getDouble(72);
            mGrandTotalPeriode.tva_2_6_ht = dr.getDouble(73);
            mGrandTotalPeriode.tps = dr.getDouble(74);
            mGrandTotalPeriode.tvq = dr.getDouble(75);
            mGrandTotalPeriode.credit_card_total = dr.getDouble(76);
            mGrandTotalPeriode.debit_card_total = dr.getDouble(77);
            mGrandTotalPeriode.total_ht_taxable = dr.getDouble(78);
            mGrandTotalPeriode.total_ht_no_taxable = dr.getDouble(79);
            mGrandTotalPeriode.total_ht_orders_at_spot = dr.getDouble(80);
            mGrandTotalPeriode.total_ht_orders_take_away = dr.getDouble(81);
            mGrandTotalPeriode.total_ht_orders_delivery = dr.getDouble(82);
            mGrandTotalPeriode.total_ht_orders_drive = dr.getDouble(83);
            mGrandTotalPeriode.number_orders_at_spot = dr.getDouble(84);
            mGrandTotalPeriode.number_orders_take_away = dr.getDouble(85);
            mGrandTotalPeriode.number_orders_delivery = dr.getDouble(86);
            mGrandTotalPeriode.number_orders_drive = dr.getDouble(87);
            mGrandTotalPeriode.carte_tr_total = dr.getDouble(88);
            mGrandTotalPeriode.bank_transfer_total = dr.getDouble(89);
            mGrandTotalPeriode.number_carte_tr = dr.getInt(90);
            return mGrandTotalPeriode;
        }};
    }

    /**
     * Header for the toString row; the two must keep the same 21 columns in the same order, so a
     * column added to one needs adding to the other.
     */
    public static String getEntete() {
        return "id,TypePeriode,cumul,cumulPerpetual,tva5,tva10,tva20,timestampGDH,signature,tva0,tva_7_7,tva_2_5,tva_2_1,tva_8_5,cumulPerpetualReel,round_amount," +
                "tva_6,tva_12,tva_21,tva_8_1,tva_2_6";
    }

    /**
     * Builds the text to sign. It starts with whatever SignatureUtils.addTvaToSignature writes for
     * the thirteen rate amounts and the rounding flag, then adds cumul and cumulPerpetualReel as
     * whole cents, the formatted timestamp and the id, separated by commas. cumulPerpetual, the
     * *_ht bases and the payment totals are not included. Any change to these fields, their order
     * or their formatting changes the produced string.
     */
    @Override
    public String getEmprinteWithoutPreviousSignature() {
        StringBuilder builderEmprinteGrandPeriode = new StringBuilder();
        signatureUtils.addTvaToSignature(builderEmprinteGrandPeriode, tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5, tva_6, tva_12, tva_21,
                tva_8_1, tva_2_6, round_amount);
        // The (long) cast truncates toward zero and drops the decimal point, which is why
        // getAmount rounds first; a cumul of 12.34 scaled to exactly 1234.0 is written as 1234.
        builderEmprinteGrandPeriode.append(",").append((long) getAmount(cumul)).append(",").append((long) getAmount(cumulPerpetualReel)).append(",")
                .append(DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH)).append(",").append(id);

        return builderEmprinteGrandPeriode.toString();
    }

    /**
     * Label for this record: the fixed table name followed by id, where a null id prints as "null"
     * through string concatenation.
     */
    @Override
    public String getIdAndTable() {
        return "GRAND_TOTAL_PERIODE identifie par " + getId();
    }

    /**
     * Unlike getFullTypePeriode, this recognises "a" explicitly and returns an empty string for
     * unknown codes. A null code throws NullPointerException, because a switch on a String calls
     * hashCode.
     */
    public String displayTypePeriode() {
        switch (typePeriode) {
            case "j":
                return "Cloture journalière";
            case "m":
                return "Cloture mensuel";
            case "a":
                return "Cloture d'exercice";
            default:
                return "";
        }
    }

    /**
     * Rebuilds a readable period from id by position, reversing the parts. For a daily id
     * "ABCDEFGH" it returns "Le GH-EF-ABCD", a monthly one gives "Le mois EF-ABCD" and an annual
     * one "L'année ABCD". A daily or monthly id shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    public String displayPeriodeName() {
        switch (typePeriode) {
            case "j":
                return "Le " + id.substring(6) + "-" + id.substring(4, 6) + "-" + id.substring(0, 4);
            case "m":
                return "Le mois " + id.substring(4, 6) + "-" + id.substring(0, 4);
            case "a":
                return "L'année " + id.substring(0, 4);
            default:
                return "";
        }
    }

    /**
     * Parses the first four characters of id, so "12345678" gives 1234; Integer.valueOf throws
     * NumberFormatException if they are not digits, and the boxed result is unboxed to int.
     */
    public int getYear() {
        return Integer.valueOf(id.substring(0, 4));
    }

    /**
     * Parses characters five and six, so "12345678" gives 56, and a leading zero as in "03" parses
     * as 3.
     */
    public int getMonth() {
        return Integer.valueOf(id.substring(4, 6));
    }

    /**
     * Parses everything from the seventh character on. An id of exactly six characters leaves an
     * empty string, which makes Integer.valueOf throw NumberFormatException, so this only works
     * for ids with a day part.
     */
    public int getDay() {
        return Integer.valueOf(id.substring(6));
    }

    /** True when the amounts of the period's signature are rounded to the cent. */
    public boolean isRound_amount() {
        return round_amount;
    }

    public double getCumulPerpetualReel() {
        return cumulPerpetualReel;
    }

    public void setCumulPerpetualReel(double cumulPerpetualReel) {
        this.cumulPerpetualReel = cumulPerpetualReel;
    }

    public double getCash_total() {
        return cash_total;
    }

    public void setCash_total(double cash_total) {
        this.cash_total = cash_total;
    }

    public double getCb_total() {
        return cb_total;
    }

    public void setCb_total(double cb_total) {
        this.cb_total = cb_total;
    }

    public double getTr_total() {
        return tr_total;
    }

    public void setTr_total(double tr_total) {
        this.tr_total = tr_total;
    }

    public double getDebit_total() {
        return debit_total;
    }

    public void setDebit_total(double debit_total) {
        this.debit_total = debit_total;
    }

    public double getCredit_employee_total() {
        return credit_employee_total;
    }

    public void setCredit_employee_total(double credit_employee_total) {
        this.credit_employee_total = credit_employee_total;
    }

    public double getLoyalty_card() {
        return loyalty_card;
    }

    public void setLoyalty_card(double loyalty_card) {
        this.loyalty_card = loyalty_card;
    }

    public double getCashdro_total() {
        return cashdro_total;
    }

    public void setCashdro_total(double cashdro_total) {
        this.cashdro_total = cashdro_total;
    }

    public double getCash_glory_total() {
        return cash_glory_total;
    }

    public void setCash_glory_total(double cash_glory_total) {
        this.cash_glory_total = cash_glory_total;
    }

    public double getVirement_total() {
        return virement_total;
    }

    public void setVirement_total(double virement_total) {
        this.virement_total = virement_total;
    }

    public double getCheque_total() {
        return cheque_total;
    }

    public void setCheque_total(double cheque_total) {
        this.cheque_total = cheque_total;
    }

    public double getAvoir_decaisse_total() {
        return avoir_decaisse_total;
    }

    public void setAvoir_decaisse_total(double avoir_decaisse_total) {
        this.avoir_decaisse_total = avoir_decaisse_total;
    }

    public double getAvoir_encaisse_total() {
        return avoir_encaisse_total;
    }

    public void setAvoir_encaisse_total(double avoir_encaisse_total) {
        this.avoir_encaisse_total = avoir_encaisse_total;
    }

    public double getTva_5_5_ht() {
        return tva_5_5_ht;
    }

    public void setTva_5_5_ht(double tva_5_5_ht) {
        this.tva_5_5_ht = tva_5_5_ht;
    }

    public double getTva_10_ht() {
        return tva_10_ht;
    }

    public void setTva_10_ht(double tva_10_ht) {
        this.tva_10_ht = tva_10_ht;
    }

    public double getTva_20_ht() {
        return tva_20_ht;
    }

    public void setTva_20_ht(double tva_20_ht) {
        this.tva_20_ht = tva_20_ht;
    }

    public int getNumber_orders() {
        return number_orders;
    }

    public void setNumber_orders(int number_orders) {
        this.number_orders = number_orders;
    }

    public double getNumber_products_sold() {
        return number_products_sold;
    }

    public void setNumber_products_sold(double number_products_sold) {
        this.number_products_sold = number_products_sold;
    }

    public double getTurnover_canceled() {
        return turnover_canceled;
    }

    public void setTurnover_canceled(double turnover_canceled) {
        this.turnover_canceled = turnover_canceled;
    }

    public double getTotal_orders_at_spot() {
        return total_orders_at_spot;
    }

    public void setTotal_orders_at_spot(double total_orders_at_spot) {
        this.total_orders_at_spot = total_orders_at_spot;
    }

    public double getTotal_orders_take_away() {
        return total_orders_take_away;
    }

    public void setTotal_orders_take_away(double total_orders_take_away) {
        this.total_orders_take_away = total_orders_take_away;
    }

    public double getTotal_orders_delivery() {
        return total_orders_delivery;
    }

    public void setTotal_orders_delivery(double total_orders_delivery) {
        this.total_orders_delivery = total_orders_delivery;
    }

    public double getTotal_orders_uber() {
        return total_orders_uber;
    }

    public void setTotal_orders_uber(double total_orders_uber) {
        this.total_orders_uber = total_orders_uber;
    }

    public double getTotal_orders_delivero() {
        return total_orders_delivero;
    }

    public void setTotal_orders_delivero(double total_orders_delivero) {
        this.total_orders_delivero = total_orders_delivero;
    }

    public int getNumber_cb() {
        return number_cb;
    }

    public void setNumber_cb(int number_cb) {
        this.number_cb = number_cb;
    }

    public int getNumber_tr() {
        return number_tr;
    }

    public void setNumber_tr(int number_tr) {
        this.number_tr = number_tr;
    }

    public double getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(double total_discount) {
        this.total_discount = total_discount;
    }

    public double getTotal_discount_lines() {
        return total_discount_lines;
    }

    public void setTotal_discount_lines(double total_discount_lines) {
        this.total_discount_lines = total_discount_lines;
    }

    public boolean isInsert_ficancial_infos() {
        return insert_ficancial_infos;
    }

    public void setInsert_ficancial_infos(boolean insert_ficancial_infos) {
        this.insert_ficancial_infos = insert_ficancial_infos;
    }

    public double getTotal_orders_just_eat() {
        return total_orders_just_eat;
    }

    public void setTotal_orders_just_eat(double total_orders_just_eat) {
        this.total_orders_just_eat = total_orders_just_eat;
    }

    /**
     * Turns the stored payment totals into lines in a fixed order, skipping any total that is
     * exactly zero; negative totals are kept. Only the CB, Carte Ticket Resto and Ticket Resto
     * lines carry a stored count, and every other line gets 1. When all totals are zero the result
     * is an empty list, not null.
     */
    public List<PaymentLine> getPayments() {
        List<PaymentLine> all_payments = new ArrayList<>();
        if (cash_total != 0) {
            all_payments.add(new PaymentLine("Espece", cash_total, 1));
        }
        if (cb_total != 0) {
            all_payments.add(new PaymentLine("CB", cb_total, number_cb));
        }
        if (carte_tr_total != 0) {
            all_payments.add(new PaymentLine("Carte Ticket Resto", carte_tr_total, number_carte_tr));
        }
        if (tr_total != 0) {
            all_payments.add(new PaymentLine("Ticket Resto", tr_total, number_tr));
        }
        if (debit_total != 0) {
            all_payments.add(new PaymentLine("Debit", debit_total, 1));
        }
        if (credit_employee_total != 0) {
            all_payments.add(new PaymentLine("Crédit Employé", credit_employee_total, 1));
        }
        if (loyalty_card != 0) {
            all_payments.add(new PaymentLine("Carte Fidélité", loyalty_card, 1));
        }
        if (cashdro_total != 0) {
            all_payments.add(new PaymentLine("Cashdro", cashdro_total, 1));
        }
        if (cash_glory_total != 0) {
            all_payments.add(new PaymentLine("cashGlory", cash_glory_total, 1));
        }
        if (virement_total != 0) {
            all_payments.add(new PaymentLine("Virement", virement_total, 1));
        }
        if (cheque_total != 0) {
            all_payments.add(new PaymentLine("cheque", cheque_total, 1));
        }
        // Both credit-note totals use the label "Avoir", so a period with both gives two lines
        // that read alike and differ only by amount.
        if (avoir_decaisse_total != 0) {
            all_payments.add(new PaymentLine("Avoir", avoir_decaisse_total, 1));
        }
        if (avoir_encaisse_total != 0) {
            all_payments.add(new PaymentLine("Avoir", avoir_encaisse_total, 1));
        }
        if (twint_total != 0) {
            all_payments.add(new PaymentLine("Twint", twint_total, 1));
        }
        if (cheque_vacances_total != 0) {
            all_payments.add(new PaymentLine("Chèque vacances", cheque_vacances_total, 1));
        }
        if (cash_logy_total != 0) {
            all_payments.add(new PaymentLine("Cashlogy", cash_logy_total, 1));
        }
        if (stripe_total != 0) {
            all_payments.add(new PaymentLine("stripe", stripe_total, 1));
        }
        if (credit_card_total != 0) {
            all_payments.add(new PaymentLine("carte credit", credit_card_total, 1));
        }
        if (debit_card_total != 0) {
            all_payments.add(new PaymentLine("carte debit", debit_card_total, 1));
        }
        if (bank_transfer_total != 0) {
            all_payments.add(new PaymentLine("Virement bancaire", bank_transfer_total, 1));
        }

        return all_payments;
    }

    /**
     * Builds one line per rate whose *_ht base is nonzero, in code order from "001" to "013". For
     * each rate, the gross amount is divided by one plus the rate to get the base, and the tax is
     * the difference: tva20 = 120 gives 120 / 1.2, about 100, and a tax of about 20. The stored
     * *_ht values are only tested and are not used in the amounts.
     */
    public List<TaxeLine> getTaxes() {
        List<TaxeLine> all_taxes = new ArrayList<>();
        if (tva_5_5_ht != 0) {
            all_taxes.add(new TaxeLine("001", "5.5%", 0.055D, tva5, tva5 / (1.055D), tva5 - (tva5 / (1.055D))));
        }
        if (tva_10_ht != 0) {
            all_taxes.add(new TaxeLine("002", "10%", 0.1D, tva10, tva10 / (1.1D), tva10 - (tva10 / (1.1D))));
        }
        if (tva_20_ht != 0) {
            all_taxes.add(new TaxeLine("003", "20%", 0.2D, tva20, tva20 / (1.2D), tva20 - (tva20 / (1.2D))));
        }
        // The 0% line passes tva0 as both the gross and the base amount, with zero tax.
        if (tva_0_ht != 0) {
            all_taxes.add(new TaxeLine("004", "0%", 0D, tva0, tva0, 0D));
        }
        if (tva_7_7_ht != 0) {
            all_taxes.add(new TaxeLine("005", "7.7%", 0.077D, tva_7_7, tva_7_7 / (1.077D), tva_7_7 - (tva_7_7 / (1.077D))));
        }
        if (tva_2_5_ht != 0) {
            all_taxes.add(new TaxeLine("006", "2.5%", 0.025D, tva_2_5, tva_2_5 / (1.025D), tva_2_5 - (tva_2_5 / (1.025D))));
        }

        if (tva_2_1_ht != 0) {
            all_taxes.add(new TaxeLine("007", "2.1%", 0.021D, tva_2_1, tva_2_1 / (1.021D), tva_2_1 - (tva_2_1 / (1.021D))));
        }
        if (tva_8_5_ht != 0) {
            all_taxes.add(new TaxeLine("008", "8.5%", 0.085D, tva_8_5, tva_8_5 / (1.085D), tva_8_5 - (tva_8_5 / (1.085D))));
        }
        if (tva_6_ht != 0) {
            all_taxes.add(new TaxeLine("009", "6%", 0.06D, tva_6, tva_6 / (1.06D), tva_6 - (tva_6 / (1.06D))));
        }
        if (tva_12_ht != 0) {
            all_taxes.add(new TaxeLine("010", "12%", 0.12D, tva_12, tva_12 / (1.12D), tva_12 - (tva_12 / (1.12D))));
        }
        if (tva_21_ht != 0) {
            all_taxes.add(new TaxeLine("011", "21%", 0.21D, tva_21, tva_21 / (1.21D), tva_21 - (tva_21 / (1.21D))));
        }
        if (tva_8_1_ht != 0) {
            all_taxes.add(new TaxeLine("012", "8.1%", 0.081D, tva_8_1, tva_8_1 / (1.081D), tva_8_1 - (tva_8_1 / (1.081D))));
        }
        if (tva_2_6_ht != 0) {
            all_taxes.add(new TaxeLine("013", "2.6%", 0.026D, tva_2_6, tva_2_6 / (1.026D), tva_2_6 - (tva_2_6 / (1.026D))));
        }
        return all_taxes;
    }

    /**
     * Lists the in-store, take-away, delivery, drive and Dishop totals that are nonzero, each with
     * 1 as its last argument rather than a stored count. Platform totals are listed separately by
     * getTypePlatformOrders.
     */
    public List<RankTypeOrder> getTypeOrders() {
        List<RankTypeOrder> typeOrders = new ArrayList<>();
        if (total_orders_at_spot != 0D) {
            typeOrders.add(new RankTypeOrder("Sur Place", total_orders_at_spot, 1));
        }
        if (total_orders_take_away != 0D) {
            typeOrders.add(new RankTypeOrder("A Emporter", total_orders_take_away, 1));
        }
        if (total_orders_delivery != 0D) {
            typeOrders.add(new RankTypeOrder("En Livraison", total_orders_delivery, 1));
        }
        if (total_orders_drive != 0D) {
            typeOrders.add(new RankTypeOrder("Drive", total_orders_drive, 1));
        }
        if (total_orders_dishop != 0D) {
            typeOrders.add(new RankTypeOrder("Dishop", total_orders_dishop, 1));
        }

        return typeOrders;
    }

    public double getTva0() {
        return tva0;
    }

    public void setTva0(double tva0) {
        this.tva0 = tva0;
    }

    public double getTva_0_ht() {
        return tva_0_ht;
    }

    public void setTva_0_ht(double tva_0_ht) {
        this.tva_0_ht = tva_0_ht;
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

    public double getTva_7_7_ht() {
        return tva_7_7_ht;
    }

    public void setTva_7_7_ht(double tva_7_7_ht) {
        this.tva_7_7_ht = tva_7_7_ht;
    }

    public double getTva_2_5_ht() {
        return tva_2_5_ht;
    }

    public void setTva_2_5_ht(double tva_2_5_ht) {
        this.tva_2_5_ht = tva_2_5_ht;
    }

    public double getTva_2_1_ht() {
        return tva_2_1_ht;
    }

    public void setTva_2_1_ht(double tva_2_1_ht) {
        this.tva_2_1_ht = tva_2_1_ht;
    }

    public double getTva_8_5_ht() {
        return tva_8_5_ht;
    }

    public void setTva_8_5_ht(double tva_8_5_ht) {
        this.tva_8_5_ht = tva_8_5_ht;
    }

    public double getTotal_orders_drive() {
        return total_orders_drive;
    }

    public void setTotal_orders_drive(double total_orders_drive) {
        this.total_orders_drive = total_orders_drive;
    }

    public double getTwint_total() {
        return twint_total;
    }

    public void setTwint_total(double twint_total) {
        this.twint_total = twint_total;
    }

    public double getTotal_orders_smood() {
        return total_orders_smood;
    }

    public void setTotal_orders_smood(double total_orders_smood) {
        this.total_orders_smood = total_orders_smood;
    }

    public double getCheque_vacances_total() {
        return cheque_vacances_total;
    }

    public void setCheque_vacances_total(double cheque_vacances_total) {
        this.cheque_vacances_total = cheque_vacances_total;
    }

    public boolean isBefore_perpetual_reset() {
        return before_perpetual_reset;
    }

    public void setBefore_perpetual_reset(boolean before_perpetual_reset) {
        this.before_perpetual_reset = before_perpetual_reset;
    }

    /**
     * Returns the list itself, so changes made through it also change what the Date lookups find.
     */
    public List<GrandTotalPeriode> getGrandTotauxJournalier() {
        return grandTotauxJournalier;
    }

    public void setGrandTotauxJournalier(List<GrandTotalPeriode> grandTotauxJournalier) {
        this.grandTotauxJournalier = grandTotauxJournalier;
    }

    /**
     * Formats start with DateUtils.SDF_ID_DAY_PERIOD and returns the payments of the first daily
     * child whose id equals that text, or null when none matches. grandTotauxJournalier must be
     * set first, because iterating a null list throws NullPointerException.
     */
    public List<PaymentLine> getPayments(Date start) {
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        for (GrandTotalPeriode grandTotalPeriode : grandTotauxJournalier) {
            if (grandTotalPeriode.getId().equals(idPeriod)) {
                return grandTotalPeriode.getPayments();
            }
        }
        return null;
    }

    /**
     * Same lookup as getPayments(Date), but returns the child's tax lines; callers must handle the
     * null returned when no day matches.
     */
    public List<TaxeLine> getTaxes(Date start) {
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        for (GrandTotalPeriode grandTotalPeriode : grandTotauxJournalier) {
            if (grandTotalPeriode.getId().equals(idPeriod)) {
                return grandTotalPeriode.getTaxes();
            }
        }
        return null;
    }

    /**
     * Same lookup, but a missing day gives 0 instead of null, so an absent day looks the same as a
     * day whose cumul is zero.
     */
    public double getCumul(Date start) {
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        for (GrandTotalPeriode grandTotalPeriode : grandTotauxJournalier) {
            if (grandTotalPeriode.getId().equals(idPeriod)) {
                return grandTotalPeriode.getCumul();
            }
        }
        return 0;
    }

    public boolean isIsSynchronized() {
        return isSynchronized;
    }

    public void setIsSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    /**
     * Scales an amount to cents as a double. When round_amount is set, the scaled product is
     * rounded again, which matters because the caller truncates it to long. If the inner rounding
     * leaves 0.29, the product 0.29 * 100 evaluates to 28.999999999999996 in double arithmetic,
     * and the cast alone would turn that into 28. When the flag is unset, the product is used as
     * it stands.
     */
    private double getAmount(double amount_value) {
        return round_amount ? NumericUtils.round(NumericUtils.round(amount_value) * 100) : NumericUtils.round(amount_value) * 100;
    }

    /**
     * Same day lookup, returning the child's number_orders, or 0 when no child id matches.
     */
    public int getNbOrders(Date start) {
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        for (GrandTotalPeriode grandTotalPeriode : grandTotauxJournalier) {
            if (grandTotalPeriode.getId().equals(idPeriod)) {
                return grandTotalPeriode.getNumber_orders();
            }
        }
        return 0;
    }

    public double getTurnover_platform() {
        return turnover_platform;
    }

    public void setTurnover_platform(double turnover_platform) {
        this.turnover_platform = turnover_platform;
    }

    public int getNumber_orders_platform() {
        return number_orders_platform;
    }

    public void setNumber_orders_platform(int number_orders_platform) {
        this.number_orders_platform = number_orders_platform;
    }

    public double getCash_logy_total() {
        return cash_logy_total;
    }

    public void setCash_logy_total(double cash_logy) {
        this.cash_logy_total = cash_logy;
    }

    public double getTotal_orders_dishop() {
        return total_orders_dishop;
    }

    public void setTotal_orders_dishop(double total_orders_dishop) {
        this.total_orders_dishop = total_orders_dishop;
    }

    public double getStripe_total() {
        return stripe_total;
    }

    public void setStripe_total(double stripe_total) {
        this.stripe_total = stripe_total;
    }

    public double getTotal_orders_deliveroo() {
        return total_orders_deliveroo;
    }

    public void setTotal_orders_deliveroo(double total_orders_deliveroo) {
        this.total_orders_deliveroo = total_orders_deliveroo;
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

    public double getTva_6_ht() {
        return tva_6_ht;
    }

    public void setTva_6_ht(double tva_6_ht) {
        this.tva_6_ht = tva_6_ht;
    }

    public double getTva_12_ht() {
        return tva_12_ht;
    }

    public void setTva_12_ht(double tva_12_ht) {
        this.tva_12_ht = tva_12_ht;
    }

    public double getTva_21() {
        return tva_21;
    }

    public void setTva_21(double tva_21) {
        this.tva_21 = tva_21;
    }

    public double getTva_21_ht() {
        return tva_21_ht;
    }

    public void setTva_21_ht(double tva_21_ht) {
        this.tva_21_ht = tva_21_ht;
    }

    public double getTps() {
        return tps;
    }

    public void setTps(double tps) {
        this.tps = tps;
    }

    public double getTvq() {
        return tvq;
    }

    public void setTvq(double tvq) {
        this.tvq = tvq;
    }

    public double getCredit_card_total() {
        return credit_card_total;
    }

    public void setCredit_card_total(double credit_card_total) {
        this.credit_card_total = credit_card_total;
    }

    public double getDebit_card_total() {
        return debit_card_total;
    }

    public void setDebit_card_total(double debit_card_total) {
        this.debit_card_total = debit_card_total;
    }

    public double getTotal_ht_taxable() {
        return total_ht_taxable;
    }

    public void setTotal_ht_taxable(double total_ht_taxable) {
        this.total_ht_taxable = total_ht_taxable;
    }

    public double getTotal_ht_no_taxable() {
        return total_ht_no_taxable;
    }

    public void setTotal_ht_no_taxable(double total_ht_no_taxable) {
        this.total_ht_no_taxable = total_ht_no_taxable;
    }

    public List<GroupedTax> getGtpTaxes() {
        return gtpTaxes;
    }

    public void setGtpTaxes(List<GroupedTax> gtpTaxes) {
        this.gtpTaxes = gtpTaxes;
    }

    /**
     * Wraps toString in "GTP{ ... }", so it needs the same non-null id and typePeriode as
     * toString.
     */
    public String getMsgIntegrityError() {
        return "GTP{ " + toString() + " }";
    }

    public double getTurnover_ubereat() {
        return turnover_ubereat;
    }

    public void setTurnover_ubereat(double turnover_ubereat) {
        this.turnover_ubereat = turnover_ubereat;
    }

    public double getTva_8_1() {
        return tva_8_1;
    }

    public void setTva_8_1(double tva_8_1) {
        this.tva_8_1 = tva_8_1;
    }

    public double getTva_2_6() {
        return tva_2_6;
    }

    public void setTva_2_6(double tva_2_6) {
        this.tva_2_6 = tva_2_6;
    }

    public double getTva_8_1_ht() {
        return tva_8_1_ht;
    }

    public void setTva_8_1_ht(double tva_8_1_ht) {
        this.tva_8_1_ht = tva_8_1_ht;
    }

    public double getTva_2_6_ht() {
        return tva_2_6_ht;
    }

    public void setTva_2_6_ht(double tva_2_6_ht) {
        this.tva_2_6_ht = tva_2_6_ht;
    }

    public double getTva_5_5_ubereats() {
        return tva_5_5_ubereats;
    }

    public void setTva_5_5_ubereats(double tva_5_5_ubereats) {
        this.tva_5_5_ubereats = tva_5_5_ubereats;
    }

    public double getTva_10_ubereats() {
        return tva_10_ubereats;
    }

    public void setTva_10_ubereats(double tva_10_ubereats) {
        this.tva_10_ubereats = tva_10_ubereats;
    }

    /**
     * Merges total_orders_deliveroo and total_orders_delivero into a single Deliveroo entry; for
     * example 40 and 10 give one line of 50. The entry is listed only when the sum is nonzero, so
     * two opposite values cancel and drop the line. Uber Eats uses total_orders_uber rather than
     * turnover_ubereat.
     */
    public List<RankTypeOrder> getTypePlatformOrders() {
        double total_deliveroo = total_orders_deliveroo + total_orders_delivero;
        List<RankTypeOrder> typeOrders = new ArrayList<>();
        if (total_orders_uber != 0D) {
            typeOrders.add(new RankTypeOrder("Uber Eats", total_orders_uber, 1));
        }
        if (total_deliveroo != 0D) {
            typeOrders.add(new RankTypeOrder("Deliveroo", total_deliveroo, 1));
        }
        if (total_orders_just_eat != 0D) {
            typeOrders.add(new RankTypeOrder("Just Eat", total_orders_just_eat, 1));
        }
        if (total_orders_smood != 0D) {
            typeOrders.add(new RankTypeOrder("Smood", total_orders_smood, 1));
        }
        return typeOrders;
    }

    public double getTotal_ht_orders_at_spot() {
        return total_ht_orders_at_spot;
    }

    public void setTotal_ht_orders_at_spot(double total_ht_orders_at_spot) {
        this.total_ht_orders_at_spot = total_ht_orders_at_spot;
    }

    public double getTotal_ht_orders_take_away() {
        return total_ht_orders_take_away;
    }

    public void setTotal_ht_orders_take_away(double total_ht_orders_take_away) {
        this.total_ht_orders_take_away = total_ht_orders_take_away;
    }

    public double getTotal_ht_orders_delivery() {
        return total_ht_orders_delivery;
    }

    public void setTotal_ht_orders_delivery(double total_ht_orders_delivery) {
        this.total_ht_orders_delivery = total_ht_orders_delivery;
    }

    public double getTotal_ht_orders_drive() {
        return total_ht_orders_drive;
    }

    public void setTotal_ht_orders_drive(double total_ht_orders_drive) {
        this.total_ht_orders_drive = total_ht_orders_drive;
    }

    public double getNumber_orders_at_spot() {
        return number_orders_at_spot;
    }

    public void setNumber_orders_at_spot(double number_orders_at_spot) {
        this.number_orders_at_spot = number_orders_at_spot;
    }

    public double getNumber_orders_take_away() {
        return number_orders_take_away;
    }

    public void setNumber_orders_take_away(double number_orders_take_away) {
        this.number_orders_take_away = number_orders_take_away;
    }

    public double getNumber_orders_delivery() {
        return number_orders_delivery;
    }

    public void setNumber_orders_delivery(double number_orders_delivery) {
        this.number_orders_delivery = number_orders_delivery;
    }

    public double getNumber_orders_drive() {
        return number_orders_drive;
    }

    public void setNumber_orders_drive(double number_orders_drive) {
        this.number_orders_drive = number_orders_drive;
    }

    public double getCarte_tr_total() {
        return carte_tr_total;
    }

    public void setCarte_tr_total(double carte_tr_total) {
        this.carte_tr_total = carte_tr_total;
    }

    public double getBank_transfer_total() {
        return bank_transfer_total;
    }

    public void setBank_transfer_total(double bank_transfer_total) {
        this.bank_transfer_total = bank_transfer_total;
    }

    public int getNumber_carte_tr() {
        return number_carte_tr;
    }

    public void setNumber_carte_tr(int number_carte_tr) {
        this.number_carte_tr = number_carte_tr;
    }

    /**
     * Returns the total_tax of the first grouped tax whose name matches without regard to case, so
     * "tps" matches "TPS". Entries with a null name are skipped. A null list, a null argument or
     * no match all give 0, which looks the same as a matching tax whose total is zero.
     */
    public double getTaxeByName(String name) {
        if (gtpTaxes != null) {
            for (GroupedTax gtpTaxe : gtpTaxes) {
                if (gtpTaxe.getName() != null && gtpTaxe.getName().equalsIgnoreCase(name)) {
                    return gtpTaxe.getTotal_tax();
                }
            }
        }
        return 0D;
    }
}
