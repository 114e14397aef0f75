/*
 * Holds the aggregated figures of one reporting period, keyed by id_periode, and turns them into
 * display lists. The figures are per-rate amounts, payment totals, order-type totals and counts.
 * Callers fill the object through setters. getPayments, getTaxes, getTypeOrders and
 * getTypePlatformOrders then build a fresh list on each call and skip any figure that is exactly
 * zero. A period can also carry its daily breakdown in zGloablDaily, which getTaxes(Date) and
 * getNbOrders search by day key, and a ZGlobalTaxDTO list that getGroupedTaxes and getTaxeByName
 * read. The class never creates these lists itself, so their setters must run before the methods
 * that iterate them.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every numeric field is a double, counts included, and each one starts at 0.0. A field that is
 * never set therefore counts as absent in the list builders, which only test for a nonzero value.
 */
public class ZGlobalInfoDTO {

    /**
     * Period key read by position: characters 0–3 are parsed as the year, 4–5 as the month, and
     * everything from position 6 on as the day. displayPeriodeName, getYear, getMonth and getDay
     * all assume this layout, and getTaxes(Date) and getNbOrders compare child keys against it.
     */
    private String id_periode;
    private double total;
    private double tva_5_5;
    /**
     * Per-rate amounts that getTaxes treats as tax-inclusive: it divides each one by one plus its
     * rate to get the base.
     */
    private double tva_10;
    private double tva_20;
    private double tva_0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;

    /**
     * getTaxes reads these _ht fields only as presence tests. A rate's line appears when its _ht
     * value is nonzero, but the line's amounts come from the matching tva field alone.
     */
    private double tva_5_5_ht;
    private double tva_10_ht;
    private double tva_20_ht;
    private double tva_0_ht;
    private double tva_7_7_ht;
    private double tva_2_5_ht;
    private double tva_2_1_ht;
    private double tva_8_5_ht;

    /**
     * Payment totals that getPayments turns into PaymentLine entries, one per nonzero field, in a
     * fixed order.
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
    private double twint_total;
    private double cheque_vacances_total;

    /**
     * Order-type totals. at_spot, take_away, delivery and drive feed getTypeOrders; uber,
     * delivero, just_eat and smood feed getTypePlatformOrders.
     */
    private double total_orders_at_spot;
    private double total_orders_take_away;
    private double total_orders_delivery;
    private double total_orders_uber;
    private double total_orders_delivero;
    private double total_orders_just_eat;
    private double total_orders_drive;
    private double total_orders_smood;
    /**
     * Stored as double, but the getters for number_orders, number_cb and number_tr cast to int,
     * which truncates toward zero.
     */
    private double number_orders;
    private double number_cb;
    private double number_tr;

    private double number_products_sold;
    private double turnover_canceled;

    private double total_discount;
    private double total_discount_lines;

    /**
     * Not read by displayPeriodeName, which takes the period type as a parameter instead.
     */
    private String type_periode;

    private List<ZHostNameDTO> z_host_name;
    /**
     * Per-day children of this period, searched by getTaxes(Date) and getNbOrders. It stays null
     * until setzGloablDaily is called.
     */
    private List<ZGlobalInfoDTO> zGloablDaily;

    private double turnover_platform;
    private String rapport_title;
    /**
     * Added to total_orders_delivero in getTypePlatformOrders, so the two fields together produce
     * a single Deliveroo line.
     */
    private double total_orders_deliveroo;

    /**
     * These rates are listed by getTaxes under codes 009–011, again gated by their _ht
     * counterparts.
     */
    private double tva_6;
    private double tva_12;
    private double tva_21;

    private double tva_6_ht;
    private double tva_12_ht;
    private double tva_21_ht;
    private double turnover_ubereat;


    private double total_orders_dishop;
    private double stripe_total;
    private double cash_logy_total;


    /**
     * Rates listed by getTaxes under codes 012 and 013.
     */
    private double tva_8_1;
    private double tva_2_6;

    private double tva_8_1_ht;
    private double tva_2_6_ht;

    /**
     * Stored and exposed only through their accessors: neither getTaxes nor getTotalTaxes includes
     * them.
     */
    private double tps;
    private double tvq;

    private double credit_card_total;
    private double debit_card_total;

    private double total_ht_taxable;
    private double total_ht_no_taxable;

    /**
     * Source for getGroupedTaxes and getTaxeByName. It stays null until setGlobalTaxes runs, and
     * both methods iterate it directly.
     */
    private List<ZGlobalTaxDTO> globalTaxes;

    private double total_ht_orders_at_spot;
    private double total_ht_orders_take_away;
    private double total_ht_orders_delivery;
    private double total_ht_orders_drive;


    private double number_orders_at_spot;
    private double number_orders_take_away;
    private double number_orders_delivery;
    private double number_orders_drive;

    /**
     * carte_tr_total and number_carte_tr together give the amount and count of one getPayments
     * line. bank_transfer_total gives a separate line from virement_total.
     */
    private double carte_tr_total;
    private double bank_transfer_total;
    private double number_carte_tr;

    /**
     * Leaves every double at 0.0 and every String and List at null. Code that reads id_periode or
     * iterates a list must wait until the matching setter has been called.
     */
    public ZGlobalInfoDTO() {
        // Empty constructor
    }

    public String getId_periode() {
        return id_periode;
    }

    public void setId_periode(String id_periode) {
        this.id_periode = id_periode;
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

    /**
     * Truncating cast, so a stored 7.9 is returned as 7. The stored value itself is left
     * unchanged.
     */
    public int getNumber_orders() {
        return (int) number_orders;
    }

    public void setNumber_orders(double number_orders) {
        this.number_orders = number_orders;
    }

    public int getNumber_cb() {
        return (int) number_cb;
    }

    public void setNumber_cb(double number_cb) {
        this.number_cb = number_cb;
    }

    public int getNumber_tr() {
        return (int) number_tr;
    }

    public void setNumber_tr(double number_tr) {
        this.number_tr = number_tr;
    }

    /**
     * Unlike the other number_ fields, this getter returns the raw double without a cast.
     */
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

    /**
     * Covers the fields from id_periode through total_discount_lines only. The list fields are
     * left out, so printing never walks the daily children or the tax entries.
     */
    @Override
    public String toString() {
        return "ZGlobalInfoDTO{" +
                "id_periode=" + id_periode +
                ", total=" + total +
                ", tva_5_5=" + tva_5_5 +
                ", tva_10=" + tva_10 +
                ", tva_20=" + tva_20 +
                ", tva_0=" + tva_0 +
                ", tva_7_7=" + tva_7_7 +
                ", tva_2_5=" + tva_2_5 +
                ", tva_2_1=" + tva_2_1 +
                ", tva_8_5=" + tva_8_5 +
                ", tva_5_5_ht=" + tva_5_5_ht +
                ", tva_10_ht=" + tva_10_ht +
                ", tva_20_ht=" + tva_20_ht +
                ", tva_0_ht=" + tva_0_ht +
                ", tva_7_7_ht=" + tva_7_7_ht +
                ", tva_2_5_ht=" + tva_2_5_ht +
                ", tva_2_1_ht=" + tva_2_1_ht +
                ", tva_8_5_ht=" + tva_8_5_ht +
                ", cash_total=" + cash_total +
                ", cb_total=" + cb_total +
                ", tr_total=" + tr_total +
                ", debit_total=" + debit_total +
                ", credit_employee_total=" + credit_employee_total +
                ", loyalty_card=" + loyalty_card +
                ", cashdro_total=" + cashdro_total +
                ", cash_glory_total=" + cash_glory_total +
                ", virement_total=" + virement_total +
                ", cheque_total=" + cheque_total +
                ", avoir_decaisse_total=" + avoir_decaisse_total +
                ", avoir_encaisse_total=" + avoir_encaisse_total +
                ", twint_total=" + twint_total +
                ", cheque_vacances_total=" + cheque_vacances_total +
                ", total_orders_at_spot=" + total_orders_at_spot +
                ", total_orders_take_away=" + total_orders_take_away +
                ", total_orders_delivery=" + total_orders_delivery +
                ", total_orders_uber=" + total_orders_uber +
                ", total_orders_delivero=" + total_orders_delivero +
                ", total_orders_just_eat=" + total_orders_just_eat +
                ", total_orders_drive=" + total_orders_drive +
                ", total_orders_smood=" + total_orders_smood +
                ", number_orders=" + number_orders +
                ", number_cb=" + number_cb +
                ", number_tr=" + number_tr +
                ", number_products_sold=" + number_products_sold +
                ", turnover_canceled=" + turnover_canceled +
                ", total_discount=" + total_discount +
                ", total_discount_lines=" + total_discount_lines +
                '}';
    }
    
    /**
     * Builds a label from id_periode. "j" reorders the key into day-month-year with dashes, "m"
     * gives month-year, "a" gives the year, and any other code gives an empty string. A null
     * typePeriode throws NullPointerException in the switch. A key too short for the chosen slice
     * throws StringIndexOutOfBoundsException.
     */
    public String displayPeriodeName(String typePeriode) {
        switch (typePeriode) {
            case "j":
                // substring(6) takes everything from position 6 to the end, so any characters past
                // the eighth end up in the day part of the label.
                return "Le " + id_periode.substring(6) + "-" + id_periode.substring(4, 6)
                        + "-" + id_periode.substring(0, 4);
            case "m":
                return "Le mois " + id_periode.substring(4, 6) + "-" + id_periode.substring(0, 4);
            case "a":
                return "L'année " + id_periode.substring(0, 4);
            default:
                return "";
        }
    }

    /**
     * Builds a new list on every call. A total is added only when it is nonzero, so negative
     * totals are included, and so is NaN, because NaN != 0 is true. The list follows the order of
     * the checks below, not the size of the amounts.
     */
    public List<PaymentLine> getPayments() {
        List<PaymentLine> all_payments = new ArrayList<>();
        if (cash_total != 0) {
            // Cash always reports a count of 1, whatever the number of transactions. Only the two
            // card lines and the two ticket lines use real counts.
            all_payments.add(new PaymentLine("Espece", cash_total, 1));
        }
        if (cb_total != 0) {
            // The count is number_cb truncated to an int, so a stored 4.0 gives 4.
            all_payments.add(new PaymentLine("CB", cb_total, (int) number_cb));
        }
        if (carte_tr_total != 0) {
            all_payments.add(new PaymentLine("Carte Ticket Resto", carte_tr_total, (int) number_carte_tr));
        }
        if (tr_total != 0) {
            all_payments.add(new PaymentLine("Ticket Resto", tr_total, (int) number_tr));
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
        // avoir_decaisse_total and avoir_encaisse_total are added as two separate lines that share
        // the label "Avoir". A consumer can only tell them apart by their position in the list.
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
        if (stripe_total != 0) {
            all_payments.add(new PaymentLine("stripe", stripe_total, 1));
        }
        if (cash_logy_total != 0) {
            all_payments.add(new PaymentLine("Cashlogy", cash_logy_total, 1));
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
     * Each line gets a code, a label, a rate, the tva amount, the base (amount divided by one plus
     * the rate) and the difference. For example, tva_20 = 120 gives a base of 120 / 1.2 = 100 and
     * a tax of 20. The results are raw doubles and are not rounded.
     */
    public List<TaxeLine> getTaxes() {
        List<TaxeLine> all_taxes = new ArrayList<>();

        // With tva_5_5 = 105.5, the base is 105.5 / 1.055 = 100 and the tax is 5.5. If tva_5_5_ht
        // is zero, no line is added, even when tva_5_5 is nonzero.
        if (tva_5_5_ht != 0) {
            all_taxes.add(new TaxeLine("001", "5.5%", 0.055, tva_5_5, tva_5_5 / 1.055,
                    tva_5_5 - (tva_5_5 / 1.055)));
        }
        if (tva_10_ht != 0) {
            all_taxes.add(new TaxeLine("002", "10%", 0.1, tva_10, tva_10 / 1.1,
                    tva_10 - (tva_10 / 1.1)));
        }
        if (tva_20_ht != 0) {
            all_taxes.add(new TaxeLine("003", "20%", 0.2, tva_20, (tva_20 / 1.2),
                    tva_20 - (tva_20 / 1.2)));
        }
        // At rate 0 there is nothing to divide out, so the base equals the amount and the tax is
        // passed as 0.
        if (tva_0_ht != 0) {
            all_taxes.add(new TaxeLine("004", "0%", 0, tva_0, tva_0, 0));
        }
        if (tva_7_7_ht != 0) {
            all_taxes.add(new TaxeLine("005", "7.7%", 0.077, tva_7_7, (tva_7_7 / 1.077),
                    tva_7_7 - (tva_7_7 / 1.077)));
        }
        if (tva_2_5_ht != 0) {
            all_taxes.add(new TaxeLine("006", "2.5%", 0.025, tva_2_5, (tva_2_5 / 1.025),
                    tva_2_5 - (tva_2_5 / 1.025)));
        }
        if (tva_2_1_ht != 0) {
            all_taxes.add(new TaxeLine("007", "2.1%", 0.021, tva_2_1, (tva_2_1 / 1.021),
                    tva_2_1 - (tva_2_1 / 1.021)));
        }
        if (tva_8_5_ht != 0) {
            all_taxes.add(new TaxeLine("008", "8.5%", 0.085, tva_8_5, (tva_8_5 / 1.085),
                    tva_8_5 - (tva_8_5 / 1.085)));
        }
        if (tva_6_ht != 0) {
            all_taxes.add(new TaxeLine("009", "6%", 0.06, tva_6, (tva_6 / 1.06),
                    tva_6 - (tva_6 / 1.06)));
        }
        if (tva_12_ht != 0) {
            all_taxes.add(new TaxeLine("010", "12%", 0.12, tva_12,
                    (tva_12 / 1.12), tva_12 - (tva_12 / 1.12)));
        }
        if (tva_21_ht != 0) {
            all_taxes.add(new TaxeLine("011", "21%", 0.21, tva_21,
                    (tva_21 / 1.21), tva_21 - (tva_21 / 1.21)));
        }

        if (tva_8_1_ht != 0) {
            all_taxes.add(new TaxeLine("012", "8.1%", 0.081, tva_8_1,
                    (tva_8_1 / 1.081), tva_8_1 - (tva_8_1 / 1.081)));
        }

        if (this.tva_2_6_ht != 0) {
            all_taxes.add(new TaxeLine("013", "2.6%", 0.026, tva_2_6,
                    (tva_2_6 / 1.026), tva_2_6 - (tva_2_6 / 1.026)));
        }
        // Every call writes the built list to standard output. That includes the calls made
        // through getTotalTaxes and getTaxes(Date).
        System.out.println("++++++++ all_taxes : " + all_taxes);

        return all_taxes;
    }

    /**
     * Every entry gets the fixed count 1, whatever the matching number_orders_ field holds. The
     * _ht order totals are not read here.
     */
    public List<RankTypeOrder> getTypeOrders() {
        List<RankTypeOrder> typeOrders = new ArrayList<>();
        if (total_orders_at_spot != 0) {
            typeOrders.add(new RankTypeOrder("Sur Place", total_orders_at_spot, 1));
        }
        if (total_orders_take_away != 0) {
            typeOrders.add(new RankTypeOrder("A Emporter", total_orders_take_away, 1));
        }
        if (total_orders_delivery != 0) {
            typeOrders.add(new RankTypeOrder("En Livraison", total_orders_delivery, 1));
        }
        if (total_orders_drive != 0) {
            typeOrders.add(new RankTypeOrder("Drive", total_orders_drive, 1));
        }
        if (total_orders_dishop != 0) {
            typeOrders.add(new RankTypeOrder("Dishop", total_orders_dishop, 1));
        }
        return typeOrders;
    }

    /**
     * Parses the first four characters of id_periode. A null key throws NullPointerException;
     * non-digits throw NumberFormatException.
     */
    public int getYear() {
        return Integer.valueOf(id_periode.substring(0, 4));
    }

    /**
     * Parses characters 4–5 of id_periode, so a month stored with a leading zero still parses,
     * since Integer.valueOf accepts it.
     */
    public int getMonth() {
        return Integer.valueOf(id_periode.substring(4, 6));
    }

    /**
     * Parses from position 6 to the end, so it needs at least seven characters and fails on any
     * trailing non-digit.
     */
    public int getDay() {
        return Integer.valueOf(id_periode.substring(6));
    }

    public String getType_periode() {
        return type_periode;
    }

    public void setType_periode(String type_periode) {
        this.type_periode = type_periode;
    }

    /**
     * Sums getTax() over the lines that getTaxes builds, so it counts only the rates gated by
     * nonzero _ht fields. It returns 0.0 when no line is built.
     */
    public double getTotalTaxes() {
        double totalTaxes = 0.0;
        for (TaxeLine taxe : getTaxes()) {
            totalTaxes += taxe.getTax();
        }
        return totalTaxes;
    }

    public List<ZHostNameDTO> getZ_host_name() {
        return z_host_name;
    }

    public void setZ_host_name(List<ZHostNameDTO> z_host_name) {
        this.z_host_name = z_host_name;
    }

    public List<ZGlobalInfoDTO> getzGloablDaily() {
        return zGloablDaily;
    }

    public void setzGloablDaily(List<ZGlobalInfoDTO> zGloablDaily) {
        this.zGloablDaily = zGloablDaily;
    }

    /**
     * Looks up the daily child whose key matches start and returns that child's own tax lines. It
     * returns null when no child matches, and throws NullPointerException if zGloablDaily was
     * never set.
     */
    public List<TaxeLine> getTaxes(Date start) {
        // The formatted key is compared with String.equals, so it must match a child's id_periode
        // exactly. Any difference in length or padding means no match.
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        // A linear scan that stops at the first match. If two children share a key, the later ones
        // are never reached.
        for (ZGlobalInfoDTO zGlobal : zGloablDaily) {
            if (zGlobal.getId_periode().equals(idPeriod)) {
                return zGlobal.getTaxes();
            }
        }
        return null;
    }

    /**
     * Same lookup as getTaxes(Date), but it returns the child's truncated order count and falls
     * back to 0 rather than null when no day matches.
     */
    public int getNbOrders(Date start) {
        String idPeriod = DateUtils.SDF_ID_DAY_PERIOD.format(start);
        for (ZGlobalInfoDTO zGlobal : zGloablDaily) {
            // A child whose id_periode is null throws NullPointerException here, because equals is
            // called on the child's key.
            if (zGlobal.getId_periode().equals(idPeriod)) {
                return zGlobal.getNumber_orders();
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

    public String getRapport_title() {
        return rapport_title;
    }

    public void setRapport_title(String rapport_title) {
        this.rapport_title = rapport_title;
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

    public List<ZGlobalTaxDTO> getGlobalTaxes() {
        return globalTaxes;
    }

    public void setGlobalTaxes(List<ZGlobalTaxDTO> globalTaxes) {
        this.globalTaxes = globalTaxes;
    }

    /**
     * Copies four properties from each ZGlobalTaxDTO into a new GroupedTax, one per entry and in
     * the same order. An empty globalTaxes gives an empty list; a null one throws
     * NullPointerException.
     */
    public List<GroupedTax> getGroupedTaxes() {
        List<GroupedTax> groupedTaxes = new ArrayList<>();
        for (ZGlobalTaxDTO globalTaxe : globalTaxes) {
            GroupedTax groupedTax = new GroupedTax();
            groupedTax.setCode_taxe(globalTaxe.getCode_tax());
            groupedTax.setRate(globalTaxe.getRate());
            groupedTax.setName(globalTaxe.getName());
            groupedTax.setTotal_tax(globalTaxe.getTotal_tax());
            groupedTaxes.add(groupedTax);
        }
        return groupedTaxes;
    }

    /**
     * Returns the total of the first entry whose name matches case-insensitively, and 0 when none
     * does. Entries with a null name are skipped. A null argument matches nothing, because
     * equalsIgnoreCase(null) returns false.
     */
    public double getTaxeByName(String name) {
        for (ZGlobalTaxDTO globalTaxe : globalTaxes) {
            if (globalTaxe.getName() != null && globalTaxe.getName().equalsIgnoreCase(name)) {
                return globalTaxe.getTotal_tax();
            }
        }
        return 0;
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

    public double getCash_logy_total() {
        return cash_logy_total;
    }

    public void setCash_logy_total(double cash_logy_total) {
        this.cash_logy_total = cash_logy_total;
    }

    /**
     * Builds platform entries with the fixed count 1, each added only when its total is nonzero.
     * The list is separate from getTypeOrders, so platform totals are not counted among the
     * on-site, take-away, delivery or drive entries.
     */
    public List<RankTypeOrder> getTypePlatformOrders() {
        // The two Deliveroo fields are summed before the zero test. For example, 30 plus 12 gives
        // one Deliveroo entry of 42, and 30 plus -30 gives no entry at all.
        double total_deliveroo = this.total_orders_deliveroo + this.total_orders_delivero;
        List<RankTypeOrder> typeOrders = new ArrayList<>();
        if (total_orders_uber != 0) {
            typeOrders.add(new RankTypeOrder("Uber Eats", total_orders_uber, 1));
        }
        if (total_deliveroo != 0) {
            typeOrders.add(new RankTypeOrder("Deliveroo", total_deliveroo, 1));
        }
        if (total_orders_just_eat != 0) {
            typeOrders.add(new RankTypeOrder("Just Eat", total_orders_just_eat, 1));
        }

        if (total_orders_smood != 0) {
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

    public double getNumber_carte_tr() {
        return number_carte_tr;
    }

    public void setNumber_carte_tr(double number_carte_tr) {
        this.number_carte_tr = number_carte_tr;
    }

}
