/*
 * Holds one line's values: product code, origin and label, quantity, unit and total amounts before
 * and after discount and tax, a tax code and rate, a Date timestamp, a text timestamp and an
 * integer ref_facture. Instances come from the full constructor, from setters, or from the reader
 * returned by getSerializerRead, which fills fields directly from 18 positional columns. toString
 * and getEntete give the values and the names in the same order for export.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * No field is derived from another here: totals, tax and ttc amounts are stored as given, so
 * callers must keep them consistent themselves.
 */
public class LineFacture {

    /**
     * Declared long, but the reader fills it from getInt, so values loaded from a row stay within
     * int range.
     */
    private long id;
    private int num_line;
    private String code_product;
    private String origin_product;
    private String label_product;
    private double quantity;
    private double price_ht;
    private double taux_discount;
    private double total_ht_discounted;
    private double total_ht;
    private String code_tax;
    private double rate_tax;
    private double price_ttc;
    private double total_tax;
    private double total_ttc;
    private Date timestampGDH;
    /**
     * Kept separately from timestampGDH as free text; nothing in this class converts one into the
     * other.
     */
    private String horodatage;
    /**
     * Read from column 18; it stays 0 when an instance is built by the no-argument constructor and
     * never set.
     */
    private int ref_facture;

    /**
     * Leaves numbers at 0 and references at null until setters or the reader fill them.
     */
    public LineFacture() {
    }

    /**
     * Arguments are stored as given, in the same order as the columns read by getSerializerRead
     * and the names in getEntete.
     */
    public LineFacture(long id, int num_line, String code_product, String origin_product, String label_product, double quantity, double price_ht, double taux_discount, double total_ht_discounted, double total_ht, String code_tax, double rate_tax, double price_ttc, double total_tax, double total_ttc, Date timestampGDH, String horodatage, int ref_facture) {
        this.id = id;
        this.num_line = num_line;
        this.code_product = code_product;
        this.origin_product = origin_product;
        this.label_product = label_product;
        this.quantity = quantity;
        this.price_ht = price_ht;
        this.taux_discount = taux_discount;
        this.total_ht_discounted = total_ht_discounted;
        this.total_ht = total_ht;
        this.code_tax = code_tax;
        this.rate_tax = rate_tax;
        this.price_ttc = price_ttc;
        this.total_tax = total_tax;
        this.total_ttc = total_ttc;
        this.timestampGDH = timestampGDH;
        this.horodatage = horodatage;
        this.ref_facture = ref_facture;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNum_line() {
        return num_line;
    }

    public void setNum_line(int num_line) {
        this.num_line = num_line;
    }

    public String getCode_product() {
        return code_product;
    }

    public void setCode_product(String code_product) {
        this.code_product = code_product;
    }

    public String getLabel_product() {
        return label_product;
    }

    public void setLabel_product(String label_product) {
        this.label_product = label_product;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice_ht() {
        return price_ht;
    }

    public void setPrice_ht(double price_ht) {
        this.price_ht = price_ht;
    }

    public double getTaux_discount() {
        return taux_discount;
    }

    public void setTaux_discount(double taux_discount) {
        this.taux_discount = taux_discount;
    }

    public double getTotal_ht_discounted() {
        return total_ht_discounted;
    }

    public void setTotal_ht_discounted(double total_ht_discounted) {
        this.total_ht_discounted = total_ht_discounted;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public void setTotal_ht(double total_ht) {
        this.total_ht = total_ht;
    }

    public String getCode_tax() {
        return code_tax;
    }

    public void setCode_tax(String code_tax) {
        this.code_tax = code_tax;
    }

    public double getRate_tax() {
        return rate_tax;
    }

    public void setRate_tax(double rate_tax) {
        this.rate_tax = rate_tax;
    }

    public double getPrice_ttc() {
        return price_ttc;
    }

    public void setPrice_ttc(double price_ttc) {
        this.price_ttc = price_ttc;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public void setTotal_ttc(double total_ttc) {
        this.total_ttc = total_ttc;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getHorodatage() {
        return horodatage;
    }

    public void setHorodatage(String horodatage) {
        this.horodatage = horodatage;
    }

    public int getRef_facture() {
        return ref_facture;
    }

    public void setRef_facture(int ref_facture) {
        this.ref_facture = ref_facture;
    }

    public String getOrigin_product() {
        return origin_product;
    }

    public void setOrigin_product(String origin_product) {
        this.origin_product = origin_product;
    }

    @Override
    public String toString() {
        // Values follow the order of getEntete. timestampGDH is rendered by Date.toString, so its
        // text differs from horodatage, and null strings print as "null".
        return this.id + "," + this.num_line + "," + this.code_product + "," + this.origin_product + "," + this.label_product + "," + this.quantity + "," + this.price_ht + "," + this.taux_discount + "," + this.total_ht_discounted + "," + this.total_ht + "," + this.code_tax + "," + this.rate_tax + "," + this.price_ttc + "," + this.total_tax + "," + this.total_ttc + "," + this.timestampGDH + "," + this.horodatage + "," + this.ref_facture;
    }

    /**
     * Static, unlike the reflective version in GrandTotalTicket. Names are separated by a comma
     * and a space, while toString separates values by a bare comma.
     */
    public static String getEntete() {
        return "id, num_line, code_product, origin_product, label_product, quantity, price_ht, taux_discount, total_ht_discounted, total_ht, code_tax, rate_tax, price_ttc, total_tax, total_ttc, timestampGDH, horodatage, ref_facture";
    }

    public static SerializerRead getSerializerRead() {

        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Uses the no-argument constructor and assigns private fields directly, which the
                // anonymous class may do because it is nested in LineFacture; column 1 is read
                // with getInt and widened to long.
                LineFacture li = new LineFacture();
                li.id = dr.getInt(1);
                li.num_line = dr.getInt(2);
                li.code_product = dr.getString(3);
                li.origin_product = dr.getString(4);
                li.label_product = dr.getString(5);
                li.quantity = dr.getDouble(6);
                li.price_ht = dr.getDouble(7);
                li.taux_discount = dr.getDouble(8);
                li.total_ht_discounted = dr.getDouble(9);
                li.total_ht = dr.getDouble(10);
                li.code_tax = dr.getString(11);
                li.rate_tax = dr.getDouble(12);
                li.price_ttc = dr.getDouble(13);
                li.total_tax = dr.getDouble(14);
                li.total_ttc = dr.getDouble(15);
                // getTimestamp supplies a Date for timestampGDH, while column 17 stays a String,
                // so both forms of the time are loaded as stored.
                li.timestampGDH = dr.getTimestamp(16);
                li.horodatage = dr.getString(17);
                li.ref_facture = dr.getInt(18);
                return li;
            }
        };
    }
}
