/*
 * Holds one price of a product for one kind of order and one tariff, with the product id and an
 * optional global product reference. Instances are plain mutable holders. They are filled either
 * by the empty constructor and the setters or by the four-argument constructor. clone gives a
 * separate copy of these fields, which are all primitives or strings.
 */
package com.telvozo.pos.ticket;

/**
 * The price of a product for one kind of order ("Sur Place", "A Emporter", "En Livraison", ...)
 * in one tariff.
 */
public class ProductPriceInfo implements Cloneable {

    private int id;
    private double price;
    private String type_order;
    private int idProduct;
    private int tariff;
    private String id_global_product;

    public ProductPriceInfo() {
    }

    /**
     * Leaves id at 0 and id_global_product null, so a price built here has no row id until setId
     * is called.
     */
    public ProductPriceInfo(double price, String type_order, int idProduct, int tariff) {
        this.price = price;
        this.type_order = type_order;
        this.idProduct = idProduct;
        this.tariff = tariff;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getTariff() {
        return tariff;
    }

    public void setTariff(int tariff) {
        this.tariff = tariff;
    }

    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        // super.clone is allowed because the class implements Cloneable, so the catch is not
        // reached; it only turns the checked exception into an error.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
