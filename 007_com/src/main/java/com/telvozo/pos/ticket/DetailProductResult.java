/*
 * Mutable carrier for the result of a product detail choice. It groups the chosen supplements,
 * ingredients and products with the multiply factor, sell price, discount value, label and type,
 * note, line type and served time. It has no logic of its own: each field is written and read only
 * through its setter and getter pair.
 */
package com.telvozo.pos.ticket;

import java.util.List;

/**
 * No constructor is declared, so all three lists start null and the numbers start at 0.0. Callers
 * must set a list, or test it for null, before iterating it.
 */
public class DetailProductResult {

    private List<OptionItemOrder> listChoiceSupplement;
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;
    private double multiply;
    private double priceSell;
    private double discountValue;
    private String labelDiscount;
    private String noteValue;
    private String type_line;
    private String time_served;
    /**
     * typeDiscount and labelDiscount are stored independently of discountValue, and nothing here
     * keeps the three consistent.
     */
    private String typeDiscount;

    public List<OptionItemOrder> getListChoiceSupplement() {
        return listChoiceSupplement;
    }

    public void setListChoiceSupplement(List<OptionItemOrder> listChoiceSupplement) {
        // Stores the caller's list reference without copying it. Later changes made through that
        // list, or through the list returned by the getter, show up here; the other two list
        // setters behave the same way.
        this.listChoiceSupplement = listChoiceSupplement;
    }

    public List<ItemOrderInfo> getListChoiceIngredient() {
        return listChoiceIngredient;
    }

    public void setListChoiceIngredient(List<ItemOrderInfo> listChoiceIngredient) {
        this.listChoiceIngredient = listChoiceIngredient;
    }

    public List<ProductTicket> getListProducts() {
        return listProducts;
    }

    public void setListProducts(List<ProductTicket> listProducts) {
        this.listProducts = listProducts;
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double multiply) {
        this.multiply = multiply;
    }

    public double getPriceSell() {
        return priceSell;
    }

    public void setPriceSell(double priceSell) {
        this.priceSell = priceSell;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getLabelDiscount() {
        return labelDiscount;
    }

    public void setLabelDiscount(String labelDiscount) {
        this.labelDiscount = labelDiscount;
    }

    public String getNoteValue() {
        return noteValue;
    }

    public void setNoteValue(String noteValue) {
        this.noteValue = noteValue;
    }

    public String getType_line() {
        return type_line;
    }

    public void setType_line(String type_line) {
        this.type_line = type_line;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }

    public String getTypeDiscount() {
        return typeDiscount;
    }

    public void setTypeDiscount(String typeDiscount) {
        this.typeDiscount = typeDiscount;
    }
    
    

}
