/*
 * Holds one row of tax totals for a note. It can only be created through the seven-argument
 * constructor, which the reader from getSerializerRead fills from row columns 1 to 7 in parameter
 * order. Printed order differs from column order: toString and getEntete move ref_note from the
 * last column to second place. Nothing is computed here, so totalTax and tatlTTC are stored
 * exactly as read or passed in.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class RecapTaxNote {

    private long id;
    private double totalHT;
    private String codeTax;
    private double rateTax;
    private double totalTax;
    /**
     * Spelled tatlTTC in the field and its accessors but written as totalTTC in the getEntete
     * header; the reader fills it from column 6.
     */
    private double tatlTTC;
    private int ref_note;

    public RecapTaxNote(long id, double totalHT, String codeTax, double rateTax, double totalTax, double tatlTTC, int ref_note) {
        this.id = id;
        this.totalHT = totalHT;
        this.codeTax = codeTax;
        this.rateTax = rateTax;
        this.totalTax = totalTax;
        this.tatlTTC = tatlTTC;
        this.ref_note = ref_note;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getTotalHT() {
        return totalHT;
    }

    public void setTotalHT(double totalHT) {
        this.totalHT = totalHT;
    }

    public String getCodeTax() {
        return codeTax;
    }

    public void setCodeTax(String codeTax) {
        this.codeTax = codeTax;
    }

    public double getRateTax() {
        return rateTax;
    }

    public void setRateTax(double rateTax) {
        this.rateTax = rateTax;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTatlTTC() {
        return tatlTTC;
    }

    public void setTatlTTC(double tatlTTC) {
        this.tatlTTC = tatlTTC;
    }

    public int getRef_note() {
        return ref_note;
    }

    public void setRef_note(int ref_note) {
        this.ref_note = ref_note;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Column 3 is the String codeTax; columns 1 and 7 are read with getInt, and column
                // 1 is widened into the long id.
                return new RecapTaxNote(dr.getInt(1), dr.getDouble(2), dr.getString(3)
                        , dr.getDouble(4), dr.getDouble(5), dr.getDouble(6), dr.getInt(7));
            }
        };
    }


    @Override
    public String toString() {
        // For id 9 and ref_note 2 the line starts "9,2, " and then totalHT, because only the
        // separator after ref_note carries a space.
        return id + "," + ref_note + ", " + totalHT
                + "," + codeTax + "," + rateTax + "," + totalTax + "," + tatlTTC;
    }

    public static String getEntete(){
        return "id, ref_note, totalHT, codeTax, rateTax, totalTax, totalTTC";
    }
}
