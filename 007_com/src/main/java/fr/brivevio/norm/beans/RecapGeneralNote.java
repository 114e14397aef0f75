/*
 * Carries the general totals of one note. It can only be built through its five-argument
 * constructor, since there is no no-arg constructor, and the reader from getSerializerRead passes
 * row columns 1 to 5 straight into it. Column order differs from print order: the columns are id,
 * totalHT, totalTTC, ref_note, total_discount, while toString and getEntete put ref_note second.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class RecapGeneralNote {

    private long id;
    private double totalHT;
    private double totalTTC;
    private int ref_note;
    private double total_discount;

    public RecapGeneralNote(long id, double totalHT, double totalTTC, int ref_note, double total_discount) {
        this.id = id;
        this.totalHT = totalHT;
        this.totalTTC = totalTTC;
        this.ref_note = ref_note;
        this.total_discount = total_discount;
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

    public int getRef_note() {
        return ref_note;
    }

    public void setRef_note(int ref_note) {
        this.ref_note = ref_note;
    }

    public double getTotalTTC() {
        return totalTTC;
    }

    public void setTotalTTC(double totalTTC) {
        this.totalTTC = totalTTC;
    }

    public double getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(double total_discount) {
        this.total_discount = total_discount;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Arguments must follow the constructor's parameter order: column 4 goes to
                // ref_note through getInt, and column 1 is read with getInt and widened into the
                // long id.
                return new RecapGeneralNote(dr.getInt(1), dr.getDouble(2)
                        , dr.getDouble(3), dr.getInt(4), dr.getDouble(5));
            }
        };
    }


    @Override
    public String toString() {
        // Values follow getEntete order; only the separator after ref_note carries a space.
        return id + "," + ref_note + ", " + totalHT
                + "," + totalTTC + "," + total_discount;
    }

    public static String getEntete(){
        return "id, ref_note, totalHT, totalTTC, total_discount";
    }
}
