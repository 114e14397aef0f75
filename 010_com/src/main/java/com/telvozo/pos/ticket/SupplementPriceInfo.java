/*
 * Holds the prices of one supplement for one order type: a base price, junior, senior and mega
 * prices and seven size prices, along with the supplement id and a sync reference. Instances come
 * from the row reader, which fills every field, or from constructors that fill fewer of them.
 * clone gives an independent copy because every field is a primitive or a String.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class SupplementPriceInfo implements Cloneable {
   
    /**
     * Set to -1 by the single-argument constructor; otherwise it is the row id from column 1 or
     * the constructor argument.
     */
    private int id;
    private String type_order;
    private double price;
    private double price_junior;
    private double price_senior;
    private double price_mega;
    private double price_size1;
    private double price_size2;
    private double price_size3;
    private double price_size4;
    private double price_size5;
    private double price_size6;
    private double price_size7;
    private int id_supplement;
    private String ref_synchro;

    public SupplementPriceInfo() {
        
    }

    /**
     * Only the order type is set here; all prices stay 0.0, id_supplement 0 and ref_synchro null.
     */
    public SupplementPriceInfo(String type_order) {
        this.type_order = type_order;
        this.id = -1;
    }
    
     /**
      * Takes size prices 1 to 3 only; sizes 4 to 7 stay 0.0 and have to be set through their
      * setters.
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
    
    public static SerializerRead getSerializerRead() {
        // Column order is 1 id, 2 order type, 3 to 6 base, junior, senior and mega prices, 7 to 9
        // sizes 1 to 3, 10 supplement id and 11 sync reference, then 12 to 15 sizes 4 to 7. Sizes
        // 4 to 7 come after the reference, so the query has to list its columns in exactly this
        // order.
        return (DataRead dr) -> {
            SupplementPriceInfo mSupplementPriceInfo = new SupplementPriceInfo();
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
            mSupplementPriceInfo.price_size4 = dr.getDouble(12);
            mSupplementPriceInfo.price_size5 = dr.getDouble(13);
            mSupplementPriceInfo.price_size6 = dr.getDouble(14);
            mSupplementPriceInfo.price_size7 = dr.getDouble(15);
            return mSupplementPriceInfo;
        };
    }
    
    @Override
    public Object clone() {
        SupplementPriceInfo o = null;
        try {
            o = (SupplementPriceInfo) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }
        return o;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, with size prices 1 to 7 in order after mega.
        return "SupplementPriceInfo{" + "id=" + id + ", type_order=" + type_order + ", price=" + price + ", price_junior=" + price_junior + ", price_senior=" + price_senior + ", price_mega=" + price_mega + ", price_size1=" + price_size1 + ", price_size2=" + price_size2 + ", price_size3=" + price_size3 + ", price_size4=" + price_size4 + ", price_size5=" + price_size5 + ", price_size6=" + price_size6 + ", price_size7=" + price_size7 + ", id_supplement=" + id_supplement + ", ref_synchro=" + ref_synchro + '}';
    }
    
}
