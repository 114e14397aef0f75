/*
 * Holds one product size: its name and label, a price for each kind of order, the owning product
 * id, and fields for tariff, description and sync references. The no-arg constructor sets ID to -1
 * and is the one the serializer uses before filling eleven columns from a row. The two other
 * constructors build a size by hand and leave ID at 0. Prices are primitive doubles, so any price
 * not given reads as 0.0, never null. clone yields an independent field copy.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

public class ProductSizeInfo implements Cloneable {

    /**
     * -1 after the no-arg constructor and 0 after the others unless setID is called; the
     * serializer overwrites it with column 1. For example, new ProductSizeInfo() gives getID() ==
     * -1, while the ten-argument constructor gives 0.
     */
    private int ID;
    private String name;
    private String label_size;
    private double price;
    private double price_sp;
    private double price_emp;
    private double price_lv;
    private double price_bar;
    private double price_terasse;
    private double price_happy_hour;
    private int idProduct;
    /** Whether the size is offered (PRODUCTS.SIZE_*_ENABLED for the product's three sizes). */
    private boolean size_enabled = true;
    private double price_platform;
    private double price_drive;
    /**
     * price_delivero and price_uber are set by no constructor and no serializer column, only by
     * their setters.
     */
    private double price_delivero;
    private double price_uber;
    /** The size's text shown to the customer. */
    private String description;
    private int tariff;
    /**
     * id_global and ref_synchro are likewise set only through their setters.
     */
    private String id_global;
    private String ref_synchro;

    public ProductSizeInfo() {
        ID = -1;
    }

    /**
     * Sets name, label, the seven base prices and the product id. size_enabled keeps its initial
     * true and every other price stays 0.0.
     */
    public ProductSizeInfo(String name, String label_size, double price, double price_sp, double price_emp, double price_lv, double price_bar, double price_terasse, double price_happy_hour, int idProduct) {
        this.name = name;
        this.label_size = label_size;
        this.price = price;
        this.price_sp = price_sp;
        this.price_emp = price_emp;
        this.price_lv = price_lv;
        this.price_bar = price_bar;
        this.price_terasse = price_terasse;
        this.price_happy_hour = price_happy_hour;
        this.idProduct = idProduct;
    }

    /**
     * A size with its prices for every kind of order, as the product's size columns give them
     * (platform orders share price_platform), for the given tariff.
     */
    public ProductSizeInfo(String name, String label_size, double price, double price_sp, double price_emp, double price_lv,
            double price_bar, double price_terasse, double price_happy_hour, double price_platform, int idProduct,
            String description, double price_drive, boolean size_enabled, int tariff) {
        // Runs the ten-argument constructor first so the shared fields are set in one place, then
        // adds the rest. Parameter order differs from field order: price_platform comes before
        // idProduct, and price_drive comes after description. Since most arguments are doubles, a
        // swapped pair still compiles.
        this(name, label_size, price, price_sp, price_emp, price_lv, price_bar, price_terasse, price_happy_hour, idProduct);
        this.price_platform = price_platform;
        this.description = description;
        this.price_drive = price_drive;
        this.size_enabled = size_enabled;
        this.tariff = tariff;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice_sp() {
        return price_sp;
    }

    public void setPrice_sp(double price_sp) {
        this.price_sp = price_sp;
    }

    public double getPrice_emp() {
        return price_emp;
    }

    public void setPrice_emp(double price_emp) {
        this.price_emp = price_emp;
    }

    public double getPrice_lv() {
        return price_lv;
    }

    public void setPrice_lv(double price_lv) {
        this.price_lv = price_lv;
    }

    public double getPrice_bar() {
        return price_bar;
    }

    public void setPrice_bar(double price_bar) {
        this.price_bar = price_bar;
    }

    public double getPrice_terasse() {
        return price_terasse;
    }

    public void setPrice_terasse(double price_terasse) {
        this.price_terasse = price_terasse;
    }

    public double getPrice_happy_hour() {
        return price_happy_hour;
    }

    public void setPrice_happy_hour(double price_happy_hour) {
        this.price_happy_hour = price_happy_hour;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public String getLabel_size() {
        return label_size;
    }

    public void setLabel_size(String label_size) {
        this.label_size = label_size;
    }

    public boolean isSize_enabled() {
        return size_enabled;
    }

    public void setSize_enabled(boolean size_enabled) {
        this.size_enabled = size_enabled;
    }

    public double getPrice_platform() {
        return price_platform;
    }

    public void setPrice_platform(double price_platform) {
        this.price_platform = price_platform;
    }

    public double getPrice_drive() {
        return price_drive;
    }

    public void setPrice_drive(double price_drive) {
        this.price_drive = price_drive;
    }

    public double getPrice_delivero() {
        return price_delivero;
    }

    public void setPrice_delivero(double price_delivero) {
        this.price_delivero = price_delivero;
    }

    public double getPrice_uber() {
        return price_uber;
    }

    public void setPrice_uber(double price_uber) {
        this.price_uber = price_uber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTariff() {
        return tariff;
    }

    public void setTariff(int tariff) {
        this.tariff = tariff;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    /**
     * Reads columns 1 to 11 by position into ID, name, label_size, the seven base prices and
     * idProduct. price_platform, price_drive, price_delivero and price_uber stay 0.0, size_enabled
     * stays true and tariff stays 0. description, id_global and ref_synchro stay null.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ProductSizeInfo productSize = new ProductSizeInfo();
                productSize.ID = dr.getInt(1);
                productSize.name = dr.getString(2);
                productSize.label_size = dr.getString(3);
                productSize.price = dr.getDouble(4);
                productSize.price_sp = dr.getDouble(5);
                productSize.price_emp = dr.getDouble(6);
                productSize.price_lv = dr.getDouble(7);
                productSize.price_bar = dr.getDouble(8);
                productSize.price_terasse = dr.getDouble(9);
                productSize.price_happy_hour = dr.getDouble(10);
                productSize.idProduct = dr.getInt(11);
                return productSize;
            }
        };
    }

    @Override
    public String toString() {
        // Lists only the eleven fields the serializer fills; size_enabled, tariff, description and
        // the later prices are left out.
        return "ProductSizeInfo{" + "ID=" + ID + ", name=" + name + ", label_size=" + label_size + ", price=" + price + ", price_sp=" + price_sp + ", price_emp=" + price_emp + ", price_lv=" + price_lv + ", price_bar=" + price_bar + ", price_terasse=" + price_terasse + ", price_happy_hour=" + price_happy_hour + ", idProduct=" + idProduct + '}';
    }


    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        // All fields are primitives or Strings, so the copy is independent of the original. The
        // class implements Cloneable, so the AssertionError is not expected.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
