/*
 * Holds one promotion on an item: its type, discount value, discounted quantity, the item id as
 * text and a used flag, with no logic beyond its accessors.
 */
package com.telvozo.pos.ticket;

public class UberEatPromotion {
    
    private int id;
    private String promo_type;
    private double promo_discount_value;
    private int discounted_quantity;
    /**
     * A String id, unlike the int ids used by the other classes in this package.
     */
    private String item_id;
    private boolean used;

    /**
     * id stays 0 and used stays false until they are set through their setters.
     */
    public UberEatPromotion(String promo_type, double promo_discount_value, int discounted_quantity, String item_id) {
        this.promo_type = promo_type;
        this.promo_discount_value = promo_discount_value;
        this.discounted_quantity = discounted_quantity;
        this.item_id = item_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPromo_type() {
        return promo_type;
    }

    public void setPromo_type(String promo_type) {
        this.promo_type = promo_type;
    }

    public double getPromo_discount_value() {
        return promo_discount_value;
    }

    public void setPromo_discount_value(double promo_discount_value) {
        this.promo_discount_value = promo_discount_value;
    }

    public int getDiscounted_quantity() {
        return discounted_quantity;
    }

    public void setDiscounted_quantity(int discounted_quantity) {
        this.discounted_quantity = discounted_quantity;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public String toString() {
        return "UberEatPromotion{" + "id=" + id + ", promo_type=" + promo_type + ", promo_discount_value=" + promo_discount_value + ", discounted_quantity=" + discounted_quantity + ", item_id=" + item_id + ", used=" + used + '}';
    }
    
    
    
}
