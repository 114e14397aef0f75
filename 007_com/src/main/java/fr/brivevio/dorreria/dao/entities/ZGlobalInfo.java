/*
 * Persists one row of the Z_GLOBAL table: the totals of a single period, plus a per-tax breakdown
 * held as a cascaded list of ZGlobalTax children. The row is filled in one of two ways: from a
 * GrandTotalPeriode object, by copying each of its getters into the matching field, or from a
 * JSONObject whose keys repeat the field names. Both fill paths set created to the current time
 * and rebuild globalTaxes from scratch. Each child is tagged with this row's period id, period
 * type and address_ip. Plain getters and setters expose every column to JPA, JAXB and callers, and
 * the id stays null until the database assigns it on insert.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.pos.ticket.GroupedTax;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mapped to the Z_GLOBAL table. The XmlRootElement annotation lets JAXB marshal an instance as a
 * root element. Implementing Serializable means Java serialization also walks the globalTaxes list
 * when an instance is written.
 */
@Entity
@Table(name = "Z_GLOBAL")
@XmlRootElement
public class ZGlobalInfo implements Serializable {

    /**
     * Fixed at 1L, so Java serialization does not reject a stream written before a field was added
     * or removed on class-version grounds; changing it makes such earlier streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null on new instances. With the IDENTITY strategy the database generates the key on insert,
     * which is why neither setInfos overload touches it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Size(max = 255)
    @Column(name = "ID_PERIODE")
    private String id_periode;
    /**
     * Records when this object was filled, not a time taken from the source. Both setInfos
     * overloads set it to new Date() at the moment of the call, and it is stored with both date
     * and time (TIMESTAMP).
     */
    @Column(name = "CREATED")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    @Column(name = "TYPE_PERIODE")
    private String type_periode;
    /**
     * This and every amount and count column below is a primitive double. A column that the chosen
     * fill path never sets therefore reads 0.0 rather than null, and sums carry binary rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Column(name = "TOTAL")
    private double total;
    /**
     * Each tva_* column here pairs with a tva_*_ht column further down, and both setInfos
     * overloads fill each of them from a same-named getter or JSON key. Adding another rate
     * therefore means adding a field, its getter/setter pair, and one line in each setInfos
     * overload.
     */
    @Column(name = "TVA_5_5")
    private double tva_5_5;
    @Column(name = "TVA_10")
    private double tva_10;
    @Column(name = "TVA_20")
    private double tva_20;
    @Column(name = "TVA_0")
    private double tva_0;
    @Column(name = "TVA_7_7")
    private double tva_7_7;
    @Column(name = "TVA_2_5")
    private double tva_2_5;
    @Column(name = "TVA_2_1")
    private double tva_2_1;
    @Column(name = "TVA_8_5")
    private double tva_8_5;
    @Column(name = "TVA_5_5_HT")
    private double tva_5_5_ht;
    @Column(name = "TVA_10_HT")
    private double tva_10_ht;
    @Column(name = "TVA_20_HT")
    private double tva_20_ht;
    @Column(name = "TVA_0_HT")
    private double tva_0_ht;
    @Column(name = "TVA_7_7_HT")
    private double tva_7_7_ht;
    @Column(name = "TVA_2_5_HT")
    private double tva_2_5_ht;
    @Column(name = "TVA_2_1_HT")
    private double tva_2_1_ht;
    @Column(name = "TVA_8_5_HT")
    private double tva_8_5_ht;
    @Column(name = "CASH_TOTAL")
    private double cash_total;
    @Column(name = "CB_TOTAL")
    private double cb_total;
    @Column(name = "TR_TOTAL")
    private double tr_total;
    @Column(name = "DEBIT_TOTAL")
    private double debit_total;
    @Column(name = "CREDIT_EMPLOYEE_TOTAL")
    private double credit_employee_total;
    @Column(name = "LOYALTY_CARD")
    private double loyalty_card;
    @Column(name = "CASHDRO_TOTAL")
    private double cashdro_total;
    /**
     * The field is named cash_glory_total but maps to column CACH_GLORY_TOTAL. The name attribute,
     * not the field name, decides the column, so renaming the field leaves the table mapping
     * unchanged as long as that attribute stays the same.
     */
    @Column(name = "CACH_GLORY_TOTAL")
    private double cash_glory_total;
    /**
     * Same split as above: the field virement_total maps to column VIRMENT_TOTAL, while the JSON
     * path reads it from the virement_total key.
     */
    @Column(name = "VIRMENT_TOTAL")
    private double virement_total;
    @Column(name = "CHEQUE_TOTAL")
    private double cheque_total;
    @Column(name = "AVOIR_DECAISSE_TOTAL")
    private double avoir_decaisse_total;
    @Column(name = "AVOIR_ENCAISSE_TOTAL")
    private double avoir_encaisse_total;
    @Column(name = "TWINT_TOTAL")
    private double twint_total;
    @Column(name = "CHEQUE_VACANCES_TOTAL")
    private double cheque_vacances_total;
    @Column(name = "TOTAL_ORDERS_AT_SPOT")
    private double total_orders_at_spot;
    @Column(name = "TOTAL_ORDERS_TAKE_AWAY")
    private double total_orders_take_away;
    @Column(name = "TOTAL_ORDERS_DELIVERY")
    private double total_orders_delivery;
    @Column(name = "TOTAL_ORDERS_UBER")
    private double total_orders_uber;
    @Column(name = "TOTAL_ORDERS_DELIVERO")
    private double total_orders_delivero;
    @Column(name = "TOTAL_ORDERS_JUST_EAT")
    private double total_orders_just_eat;
    @Column(name = "TOTAL_ORDERS_DRIVE")
    private double total_orders_drive;
    @Column(name = "TOTAL_ORDERS_SMOOD")
    private double total_orders_smood;
    /**
     * number_orders, number_cb, number_tr and number_products_sold are counts stored as doubles.
     * The JSON path reads them with getInt, which truncates, so a JSON value of 7.9 is stored as
     * 7.0.
     */
    @Column(name = "NUMBER_ORDERS")
    private double number_orders;
    @Column(name = "NUMBER_CB")
    private double number_cb;
    @Column(name = "NUMBER_TR")
    private double number_tr;
    @Column(name = "NUMBER_PRODUCTS_SOLD")
    private double number_products_sold;
    @Column(name = "TURNOVER_CANCELED")
    private double turnover_canceled;
    @Column(name = "TOTAL_DISCOUNT")
    private double total_discount;
    @Column(name = "TOTAL_DISCOUNT_LINES")
    private double total_discount_lines;
    /**
     * Supplied as a method argument by the GrandTotalPeriode overload, and read from the required
     * source_periode key by the JSON overload.
     */
    @Size(max = 255)
    @Column(name = "SOURCE_PERIODE")
    private String source_periode;
    @Size(max = 255)
    @Column(name = "HOST_NAME")
    private String host_name;
    /**
     * The JSON overload stores "" when the key is absent or null. The GrandTotalPeriode overload
     * never assigns this field, so the field keeps whatever was set before that call, and that
     * value is what the tax children receive.
     */
    @Size(max = 255)
    @Column(name = "ADDRESS_IP")
    private String address_ip;
    /**
     * From this column on, the JSON overload reads each key through an isNull guard. A payload
     * lacking these keys therefore still loads, with 0 in each missing column, instead of
     * throwing.
     */
    @Column(name = "TURNOVER_PLATFORM")
    private double turnover_platform;
    @Column(name = "CASH_LOGY_TOTAL")
    private double cash_logy_total;
    @Column(name = "TOTAL_ORDERS_DELIVEROO")
    private double total_orders_deliveroo;

    @Column(name = "TVA_6")
    private double tva_6;
    @Column(name = "TVA_12")
    private double tva_12;
    @Column(name = "TVA_21")
    private double tva_21;

    @Column(name = "TVA_6_HT")
    private double tva_6_ht;
    @Column(name = "TVA_12_HT")
    private double tva_12_ht;
    @Column(name = "TVA_21_HT")
    private double tva_21_ht;
    @Column(name = "TURNOVER_UBEREAT")
    private double turnover_ubereat;
    @Column(name = "TOTAL_ORDERS_DISHOP")
    private double total_orders_dishop;
    @Column(name = "STRIPE_TOTAL")
    private double stripe_total;

    @Column(name = "TVA_8_1")
    private double tva_8_1;
    @Column(name = "TVA_2_6")
    private double tva_2_6;

    @Column(name = "TVA_8_1_HT")
    private double tva_8_1_ht;
    @Column(name = "TVA_2_6_HT")
    private double tva_2_6_ht;
    /**
     * tps and tvq are the only tax columns without an _ht counterpart. Both fill paths read them
     * as plain totals.
     */
    @Column(name = "TPS")
    private double tps;
    @Column(name = "TVQ")
    private double tvq;
    @Column(name = "CREDIT_CARD_TOTAL")
    private double credit_card_total;
    @Column(name = "DEBIT_CARD_TOTAL")
    private double debit_card_total;
    /**
     * Filled from getTotal_ht_taxable and getTotal_ht_no_taxable, or from the optional JSON keys
     * of the same names; either column defaults to 0 on the JSON path.
     */
    @Column(name = "TOTAL_HT_TAXABLE")
    private double total_ht_taxable;
    @Column(name = "TOTAL_HT_NO_TAXABLE")
    private double total_ht_no_taxable;
    /**
     * Child tax rows. mappedBy = "zGlobal" makes the zGlobal field of ZGlobalTax the owner of the
     * link, so the foreign key is written from that side. CascadeType.ALL means persisting,
     * merging or removing this row does the same to every element of the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "zGlobal")
    private List<ZGlobalTax> globalTaxes;
    @Column(name = "TOTAL_HT_ORDERS_AT_SPOT")
    private double total_ht_orders_at_spot;
    @Column(name = "TOTAL_HT_ORDERS_TAKE_AWAY")
    private double total_ht_orders_take_away;
    @Column(name = "TOTAL_HT_ORDERS_DELIVERY")
    private double total_ht_orders_delivery;
    @Column(name = "TOTAL_HT_ORDERS_DRIVE")
    private double total_ht_orders_drive;
    /**
     * Per-channel order counts, stored as doubles. On the JSON path they are read with getDouble,
     * so fractions are kept as given.
     */
    @Column(name = "NUMBER_ORDERS_AT_SPOT")
    private double number_orders_at_spot;
    @Column(name = "NUMBER_ORDERS_TAKE_AWAY")
    private double number_orders_take_away;
    @Column(name = "NUMBER_ORDERS_DELIVERY")
    private double number_orders_delivery;
    @Column(name = "NUMBER_ORDERS_DRIVE")
    private double number_orders_drive;
    @Column(name = "CARTE_TR_TOTAL")
    private double carte_tr_total;
    @Column(name = "BANK_TRANSFER_TOTAL")
    private double bank_transfer_total;
    /**
     * The JSON path reads this count with getInt, unlike the per-channel counts above, so a
     * fractional value is truncated before being stored.
     */
    @Column(name = "NUMBER_CARTE_TR")
    private double number_carte_tr;
    
    /**
     * No-argument constructor required by JPA. It leaves strings, the date and the list null and
     * every number at 0.0 until a setInfos overload or the setters fill them.
     */
    public ZGlobalInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getId_periode() {
        return id_periode;
    }

    public void setId_periode(String id_periode) {
        this.id_periode = id_periode;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getType_periode() {
        return type_periode;
    }

    public void setType_periode(String type_periode) {
        this.type_periode = type_periode;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTva_5_5() {
        return tva_5_5;
    }

    public void setTva_5_5(double tva_5_5) {
        this.tva_5_5 = tva_5_5;
    }

    public double getTva_10() {
        return tva_10;
    }

    public void setTva_10(double tva_10) {
        this.tva_10 = tva_10;
    }

    public double getTva_20() {
        return tva_20;
    }

    public void setTva_20(double tva_20) {
        this.tva_20 = tva_20;
    }

    public double getTva_0() {
        return tva_0;
    }

    public void setTva_0(double tva_0) {
        this.tva_0 = tva_0;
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

    public double getTva_0_ht() {
        return tva_0_ht;
    }

    public void setTva_0_ht(double tva_0_ht) {
        this.tva_0_ht = tva_0_ht;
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

    public double getTwint_total() {
        return twint_total;
    }

    public void setTwint_total(double twint_total) {
        this.twint_total = twint_total;
    }

    public double getCheque_vacances_total() {
        return cheque_vacances_total;
    }

    public void setCheque_vacances_total(double cheque_vacances_total) {
        this.cheque_vacances_total = cheque_vacances_total;
    }

    public double getNumber_products_sold() {
        return number_products_sold;
    }

    public void setNumber_products_sold(double number_products_sold) {
        this.number_products_sold = number_products_sold;
    }

    /**
     * A second accessor pair, spelled canceld, for the turnover_canceled field. It reads and
     * writes the same field as getTurnover_canceled/setTurnover_canceled further down, so either
     * spelling changes the one column.
     */
    public double getTurnover_canceld() {
        return turnover_canceled;
    }

    public void setTurnover_canceld(double turnover_canceld) {
        this.turnover_canceled = turnover_canceld;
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

    public double getTotal_orders_just_eat() {
        return total_orders_just_eat;
    }

    public void setTotal_orders_just_eat(double total_orders_just_eat) {
        this.total_orders_just_eat = total_orders_just_eat;
    }

    public double getTotal_orders_drive() {
        return total_orders_drive;
    }

    public void setTotal_orders_drive(double total_orders_drive) {
        this.total_orders_drive = total_orders_drive;
    }

    public double getTotal_orders_smood() {
        return total_orders_smood;
    }

    public void setTotal_orders_smood(double total_orders_smood) {
        this.total_orders_smood = total_orders_smood;
    }

    public double getNumber_orders() {
        return number_orders;
    }

    /**
     * Takes an int, but the field is a double, so the argument is widened. For example, 42 passed
     * in reads back as 42.0 from getNumber_orders.
     */
    public void setNumber_orders(int number_orders) {
        this.number_orders = number_orders;
    }

    public double getNumber_cb() {
        return number_cb;
    }

    public void setNumber_cb(double number_cb) {
        this.number_cb = number_cb;
    }

    public double getNumber_tr() {
        return number_tr;
    }

    public void setNumber_tr(double number_tr) {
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

    public String getSource_periode() {
        return source_periode;
    }

    public void setSource_periode(String source_periode) {
        this.source_periode = source_periode;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getAddress_ip() {
        return address_ip;
    }

    public void setAddress_ip(String address_ip) {
        this.address_ip = address_ip;
    }

    public double getTurnover_platform() {
        return turnover_platform;
    }

    public void setTurnover_platform(double turnover_platform) {
        this.turnover_platform = turnover_platform;
    }

    public double getTotal_orders_deliveroo() {
        return total_orders_deliveroo;
    }

    public void setTotal_orders_deliveroo(double total_orders_deliveroo) {
        this.total_orders_deliveroo = total_orders_deliveroo;
    }

    /**
     * Copies every total of grandTotalPeriod into the matching field, takes source_periode and
     * host_name from the arguments, and rebuilds globalTaxes from the period's grouped taxes. A
     * null grandTotalPeriod throws NullPointerException at the first getter call. Fields are
     * overwritten in place, so an exception midway leaves a mix of old and new values.
     */
    public void setInfos(GrandTotalPeriode grandTotalPeriod, String source_periode, String host_name) {
        this.id_periode = grandTotalPeriod.getId();
        // Uses the time of this call, so calling setInfos again on the same object moves created
        // forward.
        this.created = new Date();
        this.type_periode = grandTotalPeriod.getTypePeriode();
        // total comes from getCumul, and tva_5_5, tva_10, tva_20 and tva_0 come from getTva5,
        // getTva10, getTva20 and getTva0. Every other field follows a getter named after it.
        this.total = grandTotalPeriod.getCumul();
        this.tva_5_5 = grandTotalPeriod.getTva5();
        this.tva_10 = grandTotalPeriod.getTva10();
        this.tva_20 = grandTotalPeriod.getTva20();
        this.tva_0 = grandTotalPeriod.getTva0();
        this.tva_7_7 = grandTotalPeriod.getTva_7_7();
        this.tva_2_5 = grandTotalPeriod.getTva_2_5();
        this.tva_2_1 = grandTotalPeriod.getTva_2_1();
        this.tva_8_5 = grandTotalPeriod.getTva_8_5();
        this.tva_5_5_ht = grandTotalPeriod.getTva_5_5_ht();
        this.tva_10_ht = grandTotalPeriod.getTva_10_ht();
        this.tva_20_ht = grandTotalPeriod.getTva_20_ht();
        this.tva_0_ht = grandTotalPeriod.getTva_0_ht();
        this.tva_7_7_ht = grandTotalPeriod.getTva_7_7_ht();
        this.tva_2_5_ht = grandTotalPeriod.getTva_2_5_ht();
        this.tva_2_1_ht = grandTotalPeriod.getTva_2_1_ht();
        this.tva_8_5_ht = grandTotalPeriod.getTva_8_5_ht();
        this.cash_total = grandTotalPeriod.getCash_total();
        this.cb_total = grandTotalPeriod.getCb_total();
        this.tr_total = grandTotalPeriod.getTr_total();
        this.debit_total = grandTotalPeriod.getDebit_total();
        this.credit_employee_total = grandTotalPeriod.getCredit_employee_total();
        this.loyalty_card = grandTotalPeriod.getLoyalty_card();
        this.cashdro_total = grandTotalPeriod.getCashdro_total();
        this.cash_glory_total = grandTotalPeriod.getCash_glory_total();
        this.virement_total  = grandTotalPeriod.getVirement_total();
        this.cheque_total  = grandTotalPeriod.getCheque_total();
        this.avoir_decaisse_total   = grandTotalPeriod.getAvoir_decaisse_total();
        this.avoir_encaisse_total    = grandTotalPeriod.getAvoir_encaisse_total();
        this.twint_total   = grandTotalPeriod.getTwint_total();
        this.cheque_vacances_total    = grandTotalPeriod.getCheque_vacances_total();
        this.total_orders_at_spot = grandTotalPeriod.getTotal_orders_at_spot();
        this.total_orders_take_away = grandTotalPeriod.getTotal_orders_take_away();
        this.total_orders_delivery = grandTotalPeriod.getTotal_orders_delivery();
        this.total_orders_uber = grandTotalPeriod.getTotal_orders_uber();
        this.total_orders_delivero = grandTotalPeriod.getTotal_orders_delivero();
        this.total_orders_just_eat = grandTotalPeriod.getTotal_orders_just_eat();
        this.total_orders_drive = grandTotalPeriod.getTotal_orders_drive();
        this.total_orders_smood = grandTotalPeriod.getTotal_orders_smood();
        this.number_orders = grandTotalPeriod.getNumber_orders();
        this.number_cb = grandTotalPeriod.getNumber_cb();
        this.number_tr = grandTotalPeriod.getNumber_tr();
        this.number_products_sold = grandTotalPeriod.getNumber_products_sold();
        this.turnover_canceled = grandTotalPeriod.getTurnover_canceled();
        this.total_discount = grandTotalPeriod.getTotal_discount();
        this.total_discount_lines = grandTotalPeriod.getTotal_discount_lines();
        // These two parameters share names with fields, hence the explicit this. Without it, each
        // assignment would write the parameter back to itself and leave the field unchanged.
        this.source_periode = source_periode;
        this.host_name = host_name;
        this.turnover_platform = grandTotalPeriod.getTurnover_platform();
        this.cash_logy_total = grandTotalPeriod.getCash_logy_total();
        this.total_orders_deliveroo = grandTotalPeriod.getTotal_orders_deliveroo();
        this.tva_6 = grandTotalPeriod.getTva_6();
        this.tva_12 = grandTotalPeriod.getTva_12();
        this.tva_21 = grandTotalPeriod.getTva_21();

        this.tva_6_ht = grandTotalPeriod.getTva_6_ht();
        this.tva_12_ht = grandTotalPeriod.getTva_12_ht();
        this.tva_21_ht = grandTotalPeriod.getTva_21_ht();
        this.turnover_ubereat = grandTotalPeriod.getTurnover_ubereat();
        this.total_orders_dishop = grandTotalPeriod.getTotal_orders_dishop();
        this.stripe_total = grandTotalPeriod.getStripe_total();
        this.tps = grandTotalPeriod.getTps();
        this.tvq = grandTotalPeriod.getTvq();
        this.credit_card_total = grandTotalPeriod.getCredit_card_total();
        this.debit_card_total = grandTotalPeriod.getDebit_card_total();
        this.total_ht_taxable = grandTotalPeriod.getTotal_ht_taxable();
        this.total_ht_no_taxable = grandTotalPeriod.getTotal_ht_no_taxable();
        
        // Replaces the list rather than clearing it. A list obtained earlier through
        // getGlobalTaxes no longer reflects this entity, and only the new children are cascaded
        // when this row is persisted.
        this.globalTaxes = new ArrayList<>();
        System.out.println("grandTotalPeriod.getGtpTaxes()******************** : "+grandTotalPeriod.getGtpTaxes());
        // Each GroupedTax becomes one ZGlobalTax; for example, three grouped taxes give three
        // children sharing this period's id and type. An empty list leaves globalTaxes empty. A
        // null from getGtpTaxes makes the println above print "null", and the for-each then throws
        // NullPointerException.
        for (GroupedTax gtpTaxe: grandTotalPeriod.getGtpTaxes()) {
            ZGlobalTax globalTax = new ZGlobalTax();
            globalTax.setCode_tax(gtpTaxe.getCode_taxe());
            globalTax.setName(gtpTaxe.getName());
            globalTax.setRate(gtpTaxe.getRate());
            globalTax.setTotal_tax(gtpTaxe.getTotal_tax());
            // The period id and type are taken straight from grandTotalPeriod rather than from the
            // fields set above. The children therefore match the source even if those field
            // assignments were reordered.
            globalTax.setId_periode(grandTotalPeriod.getId());
            globalTax.setType_periode(grandTotalPeriod.getTypePeriode());
            // This reads the address_ip field of this entity, which this overload never assigns.
            // The children get whatever was set before the call, or null on a fresh instance, so
            // setAddress_ip must come before setInfos for the address to reach them.
            globalTax.setAddress_ip(address_ip);
            this.globalTaxes.add(globalTax);
        }
        
        // Assigned after the tax loop. These fields do not feed the children, so their position
        // relative to the loop does not matter.
        this.tva_8_1 = grandTotalPeriod.getTva_8_1();
        this.tva_2_6 = grandTotalPeriod.getTva_2_6();
        this.tva_8_1_ht = grandTotalPeriod.getTva_8_1_ht();
        this.tva_2_6_ht = grandTotalPeriod.getTva_2_6_ht();

        // The HT per-channel totals and the counts below come straight from same-named getters,
        // with no conversion.
        this.total_ht_orders_at_spot = grandTotalPeriod.getTotal_ht_orders_at_spot();
        this.total_ht_orders_take_away = grandTotalPeriod.getTotal_ht_orders_take_away();
        this.total_ht_orders_delivery = grandTotalPeriod.getTotal_ht_orders_delivery();
        this.total_ht_orders_drive = grandTotalPeriod.getTotal_ht_orders_drive();
         
        this.number_orders_at_spot = grandTotalPeriod.getNumber_orders_at_spot();
        this.number_orders_take_away = grandTotalPeriod.getNumber_orders_take_away();
        this.number_orders_delivery = grandTotalPeriod.getNumber_orders_delivery();
        this.number_orders_drive = grandTotalPeriod.getNumber_orders_drive();
        this.carte_tr_total = grandTotalPeriod.getCarte_tr_total();
        this.bank_transfer_total = grandTotalPeriod.getBank_transfer_total();
        this.number_carte_tr = grandTotalPeriod.getNumber_carte_tr();
    }

    public double getCash_logy_total() {
        return cash_logy_total;
    }

    public void setCash_logy_total(double cash_logy_total) {
        this.cash_logy_total = cash_logy_total;
    }

    /**
     * Fills the row from a JSON object whose keys repeat the field names. Keys read with a plain
     * getString, getDouble or getInt, from id_periode through host_name, are required: org.json
     * throws JSONException if one is missing, and the fields assigned before it stay overwritten.
     * Keys after host_name go through isNull, which is true both for an absent key and for a JSON
     * null, and fall back to 0 or "".
     */
    public void setInfos(JSONObject jsonObjectGTP) {
        this.id_periode = jsonObjectGTP.getString("id_periode");
        // As in the other overload, created is the fill time, not a value from the payload; no
        // created key is read.
        this.created = new Date();
        this.type_periode = jsonObjectGTP.getString("type_periode");
        this.total = jsonObjectGTP.getDouble("total");
        this.tva_5_5 = jsonObjectGTP.getDouble("tva_5_5");
        this.tva_10 = jsonObjectGTP.getDouble("tva_10");
        this.tva_20 = jsonObjectGTP.getDouble("tva_20");
        this.tva_0 = jsonObjectGTP.getDouble("tva_0");
        this.tva_7_7 = jsonObjectGTP.getDouble("tva_7_7");
        this.tva_2_5 = jsonObjectGTP.getDouble("tva_2_5");
        this.tva_2_1 = jsonObjectGTP.getDouble("tva_2_1");
        this.tva_8_5 = jsonObjectGTP.getDouble("tva_8_5");
        this.tva_5_5_ht = jsonObjectGTP.getDouble("tva_5_5_ht");
        this.tva_10_ht = jsonObjectGTP.getDouble("tva_10_ht");
        this.tva_20_ht = jsonObjectGTP.getDouble("tva_20_ht");
        this.tva_0_ht = jsonObjectGTP.getDouble("tva_0_ht");
        this.tva_7_7_ht = jsonObjectGTP.getDouble("tva_7_7_ht");
        this.tva_2_5_ht = jsonObjectGTP.getDouble("tva_2_5_ht");
        this.tva_2_1_ht = jsonObjectGTP.getDouble("tva_2_1_ht");
        this.tva_8_5_ht = jsonObjectGTP.getDouble("tva_8_5_ht");
        this.cash_total = jsonObjectGTP.getDouble("cash_total");
        this.cb_total = jsonObjectGTP.getDouble("cb_total");
        this.tr_total = jsonObjectGTP.getDouble("tr_total");
        this.debit_total = jsonObjectGTP.getDouble("debit_total");
        this.credit_employee_total = jsonObjectGTP.getDouble("credit_employee_total");
        this.loyalty_card = jsonObjectGTP.getDouble("loyalty_card");
        this.cashdro_total = jsonObjectGTP.getDouble("cashdro_total");
        this.cash_glory_total = jsonObjectGTP.getDouble("cash_glory_total");
        this.virement_total = jsonObjectGTP.getDouble("virement_total");
        this.cheque_total = jsonObjectGTP.getDouble("cheque_total");
        this.avoir_decaisse_total = jsonObjectGTP.getDouble("avoir_decaisse_total");
        this.avoir_encaisse_total = jsonObjectGTP.getDouble("avoir_encaisse_total");
        this.twint_total = jsonObjectGTP.getDouble("twint_total");
        this.cheque_vacances_total = jsonObjectGTP.getDouble("cheque_vacances_total");
        this.total_orders_at_spot = jsonObjectGTP.getDouble("total_orders_at_spot");
        this.total_orders_take_away = jsonObjectGTP.getDouble("total_orders_take_away");
        this.total_orders_delivery = jsonObjectGTP.getDouble("total_orders_delivery");
        this.total_orders_uber = jsonObjectGTP.getDouble("total_orders_uber");
        this.total_orders_delivero = jsonObjectGTP.getDouble("total_orders_delivero");
        this.total_orders_just_eat = jsonObjectGTP.getDouble("total_orders_just_eat");
        this.total_orders_drive = jsonObjectGTP.getDouble("total_orders_drive");
        this.total_orders_smood = jsonObjectGTP.getDouble("total_orders_smood");
        // These four counts are read with getInt and then widened to double. org.json takes the
        // int part of a fractional number, so 12.6 becomes 12.0.
        this.number_orders = jsonObjectGTP.getInt("number_orders");
        this.number_cb = jsonObjectGTP.getInt("number_cb");
        this.number_tr = jsonObjectGTP.getInt("number_tr");
        this.number_products_sold = jsonObjectGTP.getInt("number_products_sold");
        this.turnover_canceled = jsonObjectGTP.getDouble("turnover_canceled");
        this.total_discount = jsonObjectGTP.getDouble("total_discount");
        this.total_discount_lines = jsonObjectGTP.getDouble("total_discount_lines");
        this.source_periode = jsonObjectGTP.getString("source_periode");
        this.host_name = jsonObjectGTP.getString("host_name");
        // Stores "" rather than null when the key is missing. This value is then copied onto every
        // tax child built below.
        this.address_ip = jsonObjectGTP.isNull("address_ip")?"":jsonObjectGTP.getString("address_ip");
        this.turnover_platform = jsonObjectGTP.isNull("turnover_platform")?0:jsonObjectGTP.getDouble("turnover_platform");
        this.cash_logy_total = jsonObjectGTP.isNull("cash_logy_total")?0:jsonObjectGTP.getDouble("cash_logy_total");
        this.total_orders_deliveroo = jsonObjectGTP.isNull("total_orders_deliveroo")?0:jsonObjectGTP.getDouble("total_orders_deliveroo");
        this.tva_6 = jsonObjectGTP.isNull("tva_6")?0:jsonObjectGTP.getDouble("tva_6");
        this.tva_12 = jsonObjectGTP.isNull("tva_12")?0:jsonObjectGTP.getDouble("tva_12");
        this.tva_21 = jsonObjectGTP.isNull("tva_21")?0:jsonObjectGTP.getDouble("tva_21");

        this.tva_6_ht = jsonObjectGTP.isNull("tva_6_ht")?0:jsonObjectGTP.getDouble("tva_6_ht");
        this.tva_12_ht = jsonObjectGTP.isNull("tva_12_ht")?0:jsonObjectGTP.getDouble("tva_12_ht");
        this.tva_21_ht = jsonObjectGTP.isNull("tva_21_ht")?0:jsonObjectGTP.getDouble("tva_21_ht");
        this.turnover_ubereat = jsonObjectGTP.isNull("turnover_ubereat")?0:jsonObjectGTP.getDouble("turnover_ubereat");
        this.total_orders_dishop = jsonObjectGTP.isNull("total_orders_dishop")?0:jsonObjectGTP.getDouble("total_orders_dishop");
        this.stripe_total = jsonObjectGTP.isNull("stripe_total")?0:jsonObjectGTP.getDouble("stripe_total");
        this.tps = jsonObjectGTP.isNull("tps")?0:jsonObjectGTP.getDouble("tps");
        this.tvq = jsonObjectGTP.isNull("tvq")?0:jsonObjectGTP.getDouble("tvq");
        this.credit_card_total = jsonObjectGTP.isNull("credit_card_total")?0:jsonObjectGTP.getDouble("credit_card_total");
        this.debit_card_total = jsonObjectGTP.isNull("debit_card_total")?0:jsonObjectGTP.getDouble("debit_card_total");
        this.total_ht_taxable = jsonObjectGTP.isNull("total_ht_taxable")?0:jsonObjectGTP.getDouble("total_ht_taxable");
        this.total_ht_no_taxable = jsonObjectGTP.isNull("total_ht_no_taxable")?0:jsonObjectGTP.getDouble("total_ht_no_taxable");
        
        // Rebuilt from scratch. When grouped_taxes is absent or null, the list stays empty rather
        // than null, so getGlobalTaxes still returns a list callers can iterate.
        this.globalTaxes = new ArrayList<>();
        if(!jsonObjectGTP.isNull("grouped_taxes")){
            JSONArray globalTaxesArray = jsonObjectGTP.getJSONArray("grouped_taxes");
            // Every array element must be a JSON object, otherwise getJSONObject throws
            // JSONException. Within an element, a missing code_tax or name gives null and a
            // missing rate or total_tax gives 0. For example, [{"code_tax":"A","rate":10}] yields
            // one child with name null, rate 10.0 and total_tax 0.0.
            for (int i = 0; i < globalTaxesArray.length(); i++) {
                JSONObject globalTaxObject = globalTaxesArray.getJSONObject(i);
                String code_tax = globalTaxObject.isNull("code_tax")?null:globalTaxObject.getString("code_tax");
                String name = globalTaxObject.isNull("name")?null:globalTaxObject.getString("name");
                double rate_tax= globalTaxObject.isNull("rate")?0:globalTaxObject.getDouble("rate");
                double total_tax= globalTaxObject.isNull("total_tax")?0:globalTaxObject.getDouble("total_tax");

                ZGlobalTax globalTax = new ZGlobalTax();
                globalTax.setCode_tax(code_tax);
                globalTax.setName(name);
                globalTax.setRate(rate_tax);
                globalTax.setTotal_tax(total_tax);
                // Uses the id_periode, type_periode and address_ip fields assigned earlier in this
                // method, so those assignments must stay above the loop. Moving them after it
                // would tag the children with the previous values, or null on a fresh instance.
                globalTax.setId_periode(id_periode);
                globalTax.setType_periode(type_periode);
                globalTax.setAddress_ip(address_ip);
                globalTaxes.add(globalTax);
            }
        }
        
        // Optional keys like the rest of this tail. They are read after the tax loop and do not
        // feed it.
        this.tva_8_1 = jsonObjectGTP.isNull("tva_8_1")?0:jsonObjectGTP.getDouble("tva_8_1");
        this.tva_2_6 = jsonObjectGTP.isNull("tva_2_6")?0:jsonObjectGTP.getDouble("tva_2_6");
        this.tva_8_1_ht = jsonObjectGTP.isNull("tva_8_1_ht")?0:jsonObjectGTP.getDouble("tva_8_1_ht");
        this.tva_2_6_ht = jsonObjectGTP.isNull("tva_2_6_ht")?0:jsonObjectGTP.getDouble("tva_2_6_ht");
        
        this.total_ht_orders_at_spot = jsonObjectGTP.isNull("total_ht_orders_at_spot")?0:jsonObjectGTP.getDouble("total_ht_orders_at_spot");
        this.total_ht_orders_take_away = jsonObjectGTP.isNull("total_ht_orders_take_away")?0:jsonObjectGTP.getDouble("total_ht_orders_take_away");
        this.total_ht_orders_delivery = jsonObjectGTP.isNull("total_ht_orders_delivery")?0:jsonObjectGTP.getDouble("total_ht_orders_delivery");
        this.total_ht_orders_drive = jsonObjectGTP.isNull("total_ht_orders_drive")?0:jsonObjectGTP.getDouble("total_ht_orders_drive");

        // Per-channel counts read with getDouble, so unlike number_orders and number_carte_tr, a
        // fractional value is kept: 2.5 is stored as 2.5.
        this.number_orders_at_spot = jsonObjectGTP.isNull("number_orders_at_spot")?0:jsonObjectGTP.getDouble("number_orders_at_spot");
        this.number_orders_take_away = jsonObjectGTP.isNull("number_orders_take_away")?0:jsonObjectGTP.getDouble("number_orders_take_away");
        this.number_orders_delivery = jsonObjectGTP.isNull("number_orders_delivery")?0:jsonObjectGTP.getDouble("number_orders_delivery");
        this.number_orders_drive = jsonObjectGTP.isNull("number_orders_drive")?0:jsonObjectGTP.getDouble("number_orders_drive");
        this.carte_tr_total = jsonObjectGTP.isNull("carte_tr_total")?0:jsonObjectGTP.getDouble("carte_tr_total");
        this.bank_transfer_total = jsonObjectGTP.isNull("bank_transfer_total")?0:jsonObjectGTP.getDouble("bank_transfer_total");
        // Unlike its neighbours, this key is read with getInt, so a fractional value is truncated
        // before widening; for example, 3.5 is stored as 3.0.
        this.number_carte_tr = jsonObjectGTP.isNull("number_carte_tr")?0:jsonObjectGTP.getInt("number_carte_tr");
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

    public double getTva_21_ht() {
        return tva_21_ht;
    }

    public void setTva_21_ht(double tva_21_ht) {
        this.tva_21_ht = tva_21_ht;
    }

    /**
     * Accessor pair whose name matches the turnover_canceled field. It shares that field with
     * getTurnover_canceld/setTurnover_canceld above, so a value written through one pair is read
     * back through the other.
     */
    public double getTurnover_canceled() {
        return turnover_canceled;
    }

    public void setTurnover_canceled(double turnover_canceled) {
        this.turnover_canceled = turnover_canceled;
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

    /**
     * Returns the list held by this entity, not a copy. Adding to it adds a child that the cascade
     * persists with this row, and a later setInfos call swaps in a new list.
     */
    public List<ZGlobalTax> getGlobalTaxes() {
        return globalTaxes;
    }

    /**
     * Replaces the whole child list. Because of mappedBy, the link column still comes from each
     * ZGlobalTax's own zGlobal field, not from membership in this list.
     */
    public void setGlobalTaxes(List<ZGlobalTax> globalTaxes) {
        this.globalTaxes = globalTaxes;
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

    /**
     * Count held as a double. The JSON path leaves it at 0.0 when number_orders_at_spot is absent
     * or null.
     */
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

    /**
     * Count held as a double. It is filled from getNumber_carte_tr on one path and from a
     * truncating getInt on the JSON path, where it defaults to 0 when the key is absent.
     */
    public double getNumber_carte_tr() {
        return number_carte_tr;
    }

    public void setNumber_carte_tr(double number_carte_tr) {
        this.number_carte_tr = number_carte_tr;
    }

}
