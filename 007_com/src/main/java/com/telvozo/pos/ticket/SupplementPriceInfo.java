/*
 * Holds one set of prices for a supplement under an order type: a base price, junior, senior and
 * mega prices, and seven numbered size prices, along with the supplement id and two reference
 * strings. Instances come either from the constructors or from the reader that getSerializerRead
 * returns, which fills every field from a sixteen-column row in a fixed column order. clone
 * returns a field-by-field copy, and toString prints the values for inspection.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class SupplementPriceInfo implements Cloneable{
    /**
     * The type_order-only constructor sets this to -1, and the no-argument constructor leaves it
     * at 0.
     */
    private int id;
    private String type_order;
    private double price;
    private double price_junior;
    private double price_senior;
    private double price_mega;
    /**
     * The full constructor can set only sizes 1 to 3, so sizes 4 to 7 stay 0.0 unless a setter or
     * the row reader assigns them.
     */
    private double price_size1;
    private double price_size2;
    private double price_size3;
    private double price_size4;
    private double price_size5;
    private double price_size6;
    private double price_size7;

    private int id_supplement;
    private String ref_synchro;
    /**
     * No constructor sets this; it is filled only from column 16 of a row or by setId_global, and
     * toString leaves it out.
     */
    private String id_global;



    /**
     * Leaves every number at 0 and every String null; the row reader starts from this state and
     * then assigns each field directly.
     */
    public SupplementPriceInfo(){
    }
    /**
     * Setting id to -1 instead of the default 0 tells this entry apart from one built with the
     * no-argument constructor; all prices stay 0.0.
     */
    public SupplementPriceInfo(String type_order){
        this.type_order=type_order;
        this.id=-1;
    }

    /**
     * price_size4 to price_size7 stay 0.0 and id_global stays null until they are set separately.
     */
    public SupplementPriceInfo(int id, String type_order, double price, double price_junior, double price_senior, double price_mega, double price_size1, double price_size2, double price_size3, int id_supplement, String ref_synchro) {
        this.id = id;
        this.type_order = type_order;
        this.price = price;
        this.price_junior = price_junior;
        this.price_senior = price_senior;
        this.price_mega = price_mega;
        this.price_size1 = price_size1;
        this.price_size2 = price_size2;
        this.price_size3 = price_size3;
        this.id_supplement = id_supplement;
        this.ref_synchro = ref_synchro;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice_junior() {
        return price_junior;
    }

    public void setPrice_junior(double price_junior) {
        this.price_junior = price_junior;
    }

    public double getPrice_senior() {
        return price_senior;
    }

    public void setPrice_senior(double price_senior) {
        this.price_senior = price_senior;
    }

    public double getPrice_mega() {
        return price_mega;
    }

    public void setPrice_mega(double price_mega) {
        this.price_mega = price_mega;
    }

    public double getPrice_size1() {
        return price_size1;
    }

    public void setPrice_size1(double price_size1) {
        this.price_size1 = price_size1;
    }

    public double getPrice_size2() {
        return price_size2;
    }

    public void setPrice_size2(double price_size2) {
        this.price_size2 = price_size2;
    }

    public double getPrice_size3() {
        return price_size3;
    }

    public void setPrice_size3(double price_size3) {
        this.price_size3 = price_size3;
    }

    public int getId_supplement() {
        return id_supplement;
    }

    public void setId_supplement(int id_supplement) {
        this.id_supplement = id_supplement;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    public double getPrice_size4() {
        return price_size4;
    }

    public void setPrice_size4(double price_size4) {
        this.price_size4 = price_size4;
    }

    public double getPrice_size5() {
        return price_size5;
    }

    public void setPrice_size5(double price_size5) {
        this.price_size5 = price_size5;
    }

    public double getPrice_size6() {
        return price_size6;
    }

    public void setPrice_size6(double price_size6) {
        this.price_size6 = price_size6;
    }

    public double getPrice_size7() {
        return price_size7;
    }

    public void setPrice_size7(double price_size7) {
        this.price_size7 = price_size7;
    }

    /**
     * Each call returns a new reader whose readValues maps row columns 1 to 16 onto fields. The
     * column order is not the field order: sizes 4 to 7 sit at columns 12 to 15, after ref_synchro
     * at 11. For example, a row holding 4.5 in column 12 gives getPrice_size4() of 4.5.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() { @Override public Object readValues(DataRead dr) throws com.telvozo.basic.BasicException {
            SupplementPriceInfo mSupplementPriceInfo = new SupplementPriceInfo();
            // Columns are numbered from 1, and fields are assigned directly rather than through
            // the setters.
            mSupplementPriceInfo.id = dr.getInt(1);
            mSupplementPriceInfo.type_order = dr.getString(2);
            mSupplementPriceInfo.price = dr.getDouble(3);
            mSupplementPriceInfo.price_junior = dr.getDouble(4);
            mSupplementPriceInfo.price_senior = dr.getDouble(5);
            mSupplementPriceInfo.price_mega = dr.getDouble(6);
            mSupplementPriceInfo.price_size1 = dr.getDouble(7);
            mSupplementPriceInfo.price_size2 = dr.getDouble(8);
            mSupplementPriceInfo.price_size3 = dr.getDouble(9);
            mSupplementPriceInfo.id_supplement = dr.getInt(10);
            mSupplementPriceInfo.ref_synchro = dr.getString(11);
            mSupplementPriceInfo.price_size4=dr.getDouble(12);
            mSupplementPriceInfo.price_size5=dr.getDouble(13);
            mSupplementPriceInfo.price_size6=dr.getDouble(14);
            mSupplementPriceInfo.price_size7=dr.getDouble(15);
            // id_global comes from the last column, 16, after the size prices.
            mSupplementPriceInfo.id_global = dr.getString(16);
            return mSupplementPriceInfo;

        }};

    }
    @Override
    public Object clone(){
        // If super.clone throws, o stays null and the caller gets null. Because the class
        // implements Cloneable, Object.clone does not throw here.
        SupplementPriceInfo o=null;
        try{
            // Object.clone copies each field. The doubles and ints are copied, and the two Strings
            // are shared but immutable, so changing the copy's values leaves the original
            // unchanged.
            o=(SupplementPriceInfo)super.clone();
        }catch(CloneNotSupportedException cnse){
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }
        return o;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order with size 4 to 7 after size 3, unlike the row
        // column order.
        return "SupplementPriceInfo{" +
                "id=" + id +
                ", type_order=" + type_order +
                ", price=" + price +
                ", price_junior=" + price_junior +
                ", price_senior=" + price_senior +
                ", price_mega=" + price_mega +
                ", price_size1=" + price_size1 +
                ", price_size2=" + price_size2 +
                ", price_size3=" + price_size3 +
                ", price_size4=" + price_size4 +
                ", price_size5=" + price_size5 +
                ", price_size6=" + price_size6 +
                ", price_size7=" + price_size7 +
                ", id_supplement=" + id_supplement +
                ", ref_synchro=" + ref_synchro +
                '}';
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }
}
