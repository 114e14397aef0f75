/*
 * Carries the general totals of one facture, linked by ref_facture. It is built either through the
 * six-argument constructor or by the reader from getSerializerRead, which uses the no-arg
 * constructor and then the setters. Column positions 1 to 6, constructor parameters, toString
 * values and getEntete names all follow one order, from id through ref_facture. The bean computes
 * nothing itself; it stores whatever totals the row or caller gives it.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class RecapGeneralFacture {
    private long id;
    private double total_ht;
    private double total_ttc;
    private double total_tax;
    private double total_discount;
    private int ref_facture;

    /**
     * Left empty so the reader can create the bean first and fill it field by field; every number
     * stays at zero until set.
     */
    public RecapGeneralFacture() {

    }

    public RecapGeneralFacture(long id, double total_ht, double total_ttc, double total_tax, double total_discount, int ref_facture) {
        this.id = id;
        this.total_ht = total_ht;
        this.total_ttc = total_ttc;
        this.total_tax = total_tax;
        this.total_discount = total_discount;
        this.ref_facture = ref_facture;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public void setTotal_ht(double total_ht) {
        this.total_ht = total_ht;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public void setTotal_ttc(double total_ttc) {
        this.total_ttc = total_ttc;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
    }

    public double getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(double total_discount) {
        this.total_discount = total_discount;
    }

    public int getRef_facture() {
        return ref_facture;
    }

    public void setRef_facture(int ref_facture) {
        this.ref_facture = ref_facture;
    }

    @Override
    public String toString() {
        // Joins the six values with bare commas and no spaces, with doubles in Java's default
        // form. For id 7, total_ht 100, total_ttc 120, total_tax 20, no discount and ref_facture 3
        // this gives "7,100.0,120.0,20.0,0.0,3".
        return id +
                "," + total_ht +
                "," + total_ttc +
                "," + total_tax +
                "," + total_discount +
                "," + ref_facture;
    }

    /**
     * Names are separated by ", ", while toString puts bare commas between values.
     */
    public static String getEntete(){
        return "id, total_ht, total_ttc, total_tax, total_discount, ref_facture";
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                //id, total_ht, total_ttc, total_tax, total_discount, ref_facture
                RecapGeneralFacture recapGeneralFacture = new RecapGeneralFacture();
                // id is read with getInt and widened into the long field; ref_facture in column 6
                // is also read with getInt.
                recapGeneralFacture.setId(dr.getInt(1));
                recapGeneralFacture.setTotal_ht(dr.getDouble(2));
                recapGeneralFacture.setTotal_ttc(dr.getDouble(3));
                recapGeneralFacture.setTotal_tax(dr.getDouble(4));
                recapGeneralFacture.setTotal_discount(dr.getDouble(5));
                recapGeneralFacture.setRef_facture(dr.getInt(6));


                return recapGeneralFacture;
            }
        };
    }
}
