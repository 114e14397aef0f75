/*
 * Holds one row of tax totals for a facture: code_tax, rate_tax and the total_ht, total_tax and
 * total_ttc amounts, linked by ref_facture. It is built either by the seven-argument constructor
 * or by the reader from getSerializerRead, which uses the no-arg constructor and then the setters.
 * Columns 1 to 7, constructor parameters, toString and getEntete all share one order: id,
 * total_ht, total_tax, code_tax, rate_tax, total_ttc, ref_facture. The bean does not derive
 * total_tax or total_ttc from the other fields; it keeps whatever values it is given.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class RecapTaxFacture {
    private long id;
    private double total_ht;
    private double total_tax;
    private String code_tax;
    private double rate_tax;
    private double total_ttc;
    private int ref_facture;

    /**
     * Needed by the reader, which creates the bean before filling it; fields stay at 0 or null
     * until set.
     */
    public RecapTaxFacture() {

    }

    public RecapTaxFacture(long id, double total_ht, double total_tax, String code_tax, double rate_tax, double total_ttc, int ref_facture) {
        this.id = id;
        this.total_ht = total_ht;
        this.total_tax = total_tax;
        this.code_tax = code_tax;
        this.rate_tax = rate_tax;
        this.total_ttc = total_ttc;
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

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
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

    public double getTotal_ttc() {
        return total_ttc;
    }

    public void setTotal_ttc(double total_ttc) {
        this.total_ttc = total_ttc;
    }

    public int getRef_facture() {
        return ref_facture;
    }

    public void setRef_facture(int ref_facture) {
        this.ref_facture = ref_facture;
    }

    @Override
    public String toString() {
        // Bare commas throughout. For example, id 4, total_ht 50 and total_tax 10 start the line
        // as "4,50.0,10.0,", and a null code_tax appears as the text null in its slot.
        return id +
                "," + total_ht +
                "," + total_tax +
                "," + code_tax +
                "," + rate_tax +
                "," + total_ttc +
                "," + ref_facture;
    }

    public static String getEntete(){
        return "id, total_ht, total_tax, code_tax, rate_tax, total_ttc, ref_facture";
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                //id, total_ht, total_tax, code_tax, rate_tax, total_ttc, ref_facture
                RecapTaxFacture recapTaxFacture = new RecapTaxFacture();
                // Column 4 is read as a String into code_tax; the other six columns come through
                // getInt or getDouble, with id widened to long.
                recapTaxFacture.setId(dr.getInt(1));
                recapTaxFacture.setTotal_ht(dr.getDouble(2));
                recapTaxFacture.setTotal_tax(dr.getDouble(3));
                recapTaxFacture.setCode_tax(dr.getString(4));
                recapTaxFacture.setRate_tax(dr.getDouble(5));
                recapTaxFacture.setTotal_ttc(dr.getDouble(6));
                recapTaxFacture.setRef_facture(dr.getInt(7));

                return recapTaxFacture;
            }
        };
    }
}
