/*
 * Holds one line of a note as a plain mutable bean, filled either through its setters or row by
 * row by the reader that getSerializerRead builds over a DataRead. The reader, toString and
 * getEntete all use the same field order, from id and ref_note through code_tax, rate_tax and
 * total_ht. So column 1 of a result row, the first value of toString and the first header name all
 * refer to id. A new field has to go in at the same place in all three to keep them aligned.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

public class LineNote {

    private long id;
    private int numLine;
    private String codeProduct;
    private String originData;
    private String descriptiveProduct;
    private double priceTTC;
    private double totalTTc;
    private String typeOeration;
    private String codeUser;
    /**
     * Read from column 11 with getTimestamp and printed by toString through
     * DateUtils.SDF_FULL_DATE_TIME; horodatage is a separate String taken from column 16.
     */
    private Date timestampGDH;
    private String codeCaisse;
    private double quantity;
    private double discount;
    private double tauxDiscount;
    private String horodatage;
    /**
     * Filled from column 2, right after id, even though it is declared late in the class.
     */
    private int ref_note;
    /**
     * Two fields in one declaration; the reader fills rate_tax from column 18 and total_ht from
     * column 19, after code_tax in column 17.
     */
    private double rate_tax,total_ht;
    private String code_tax;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public int getNumLine() {
        return numLine;
    }

    public void setNumLine(int numLine) {
        this.numLine = numLine;
    }

    public String getCodeProduct() {
        return codeProduct;
    }

    public void setCodeProduct(String codeProduct) {
        this.codeProduct = codeProduct;
    }

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public String getDescriptiveProduct() {
        return descriptiveProduct;
    }

    public void setDescriptiveProduct(String descriptiveProduct) {
        this.descriptiveProduct = descriptiveProduct;
    }

    public double getPriceTTC() {
        return priceTTC;
    }

    public void setPriceTTC(double priceTTC) {
        this.priceTTC = priceTTC;
    }

    public double getTotalTTc() {
        return totalTTc;
    }

    public void setTotalTTc(double totalTTc) {
        this.totalTTc = totalTTc;
    }

    public String getTypeOeration() {
        return typeOeration;
    }

    public void setTypeOeration(String typeOeration) {
        this.typeOeration = typeOeration;
    }

    public String getCodeUser() {
        return codeUser;
    }

    public void setCodeUser(String codeUser) {
        this.codeUser = codeUser;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getCodeCaisse() {
        return codeCaisse;
    }

    public void setCodeCaisse(String codeCaisse) {
        this.codeCaisse = codeCaisse;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTauxDiscount() {
        return tauxDiscount;
    }

    public void setTauxDiscount(double tauxDiscount) {
        this.tauxDiscount = tauxDiscount;
    }

    public String getHorodatage() {
        return horodatage;
    }

    public void setHorodatage(String horodatage) {
        this.horodatage = horodatage;
    }

    public int getRef_note() {
        return ref_note;
    }

    public void setRef_note(int ref_note) {
        this.ref_note = ref_note;
    }

    /**
     * Returns a new reader on each call, and each readValues call builds a new LineNote from the
     * current row. It reads 19 columns by 1-based position, so the query feeding it must select
     * them in getEntete order. Each column is read with the getter that matches the field type,
     * and any BasicException from DataRead passes straight to the caller.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                LineNote lineNote = new LineNote();
                // id is read with getInt and widened into the long field.
                lineNote.setId(dr.getInt(1));
                lineNote.setRef_note(dr.getInt(2));
                lineNote.setNumLine(dr.getInt(3));
                lineNote.setCodeProduct(dr.getString(4));
                lineNote.setOriginData(dr.getString(5));
                lineNote.setDescriptiveProduct(dr.getString(6));
                lineNote.setPriceTTC(dr.getDouble(7));
                lineNote.setTotalTTc(dr.getDouble(8));
                lineNote.setTypeOeration(dr.getString(9));
                lineNote.setCodeUser(dr.getString(10));
                lineNote.setTimestampGDH(dr.getTimestamp(11));
                lineNote.setCodeCaisse(dr.getString(12));
                lineNote.setQuantity(dr.getDouble(13));
                lineNote.setDiscount(dr.getDouble(14));
                lineNote.setTauxDiscount(dr.getDouble(15));
                lineNote.setHorodatage(dr.getString(16));
                lineNote.setCode_tax(dr.getString(17));
                lineNote.setRate_tax(dr.getDouble(18));
                lineNote.setTotal_ht(dr.getDouble(19));

                return lineNote;
            }
        };
    }


    /**
     * Joins all 19 fields in getEntete order, but the separators vary: some values are followed by
     * ", " and others by a bare ",". A consumer splitting on commas therefore gets some parts with
     * a leading space. For example, id 5, ref_note 12 and numLine 3 start the line as "5,12, 3,".
     * Null String fields appear as the text null, through Java string concatenation.
     */
    @Override
    public String toString() {
        return id + "," + ref_note + ", " +numLine + "," + codeProduct + "," + originData
                + "," + descriptiveProduct + ", " + priceTTC + ", " + totalTTc
                + ", " + typeOeration + "," + codeUser + ", "
                + DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH) +  ","+ codeCaisse  + "," + quantity
                +  "," + discount +  "," + tauxDiscount +  "," + horodatage +  ","+ code_tax + "," + rate_tax +  "," + total_ht ;
    }

    /**
     * Header names come in the same order as the toString values, separated by ", "; the name
     * totalTTC here labels the field totalTTc.
     */
    public static String getEntete(){
        return "id, ref_note, numLine, codeProduct, originData, descriptiveProduct, priceTTC, totalTTC, typeOeration, codeUser, timestampGDH, codeCaisse, quantity, discount, tauxDiscount, horodatage, code_tax, rate_tax, total_ht";
    }

    public double getRate_tax() {
        return rate_tax;
    }

    public void setRate_tax(double rate_tax) {
        this.rate_tax = rate_tax;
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

}
