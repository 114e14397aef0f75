/*
 * Carries what is printed for one ordered product on a label: its name and optional alias, order
 * type and number, bipper, served time, quantity, comment, size, status, zone and printer.
 * Ingredients, supplements and sub-items are held twice, as preformatted name strings and as
 * object lists. Callers fill these through the setters; no field is derived inside the class.
 * printName picks between the alias and the product name. clone gives a shallow copy, so the three
 * lists stay shared with the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.util.LogToFile;

import java.util.List;

public class ItemLabel implements Cloneable {

    private String nameProduct;
    private String typeOrder;
    private String numberOrder;
    private int bipper;
    private String timeServed;
    /**
     * A double, so fractional quantities are kept as they are.
     */
    private double quantity;
    /**
     * Ready-made text for printing. The class does nothing to keep these strings in step with the
     * ingredients, supplements and subItems lists, so whoever sets one should set the matching
     * other.
     */
    private String ingredientsNames;
    private String supplementsName;
    private String subItemsNames;
    private String comment;
    private String zoneName;
    /**
     * zoneId and printerId default to 0 until they are set.
     */
    private int zoneId;
    private int printerId;
    private String status;
    private String sizeProduct;
    private String aliasName;
    /**
     * These lists are shared by reference with any clone and with whoever passed them to the
     * setters.
     */
    private List<ItemOrderInfo> ingredients;
    private List<OptionItemOrder> supplements;
    private List<ProductTicket> subItems;

    public ItemLabel() {
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
    }

    public String getNumberOrder() {
        return numberOrder;
    }

    public void setNumberOrder(String numberOrder) {
        this.numberOrder = numberOrder;
    }

    public int getBipper() {
        return bipper;
    }

    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    public String getTimeServed() {
        return timeServed;
    }

    public void setTimeServed(String timeServed) {
        this.timeServed = timeServed;
    }

    public int getPrinterId() {
        return printerId;
    }

    public void setPrinterId(int printerId) {
        this.printerId = printerId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getIngredientsNames() {
        return ingredientsNames;
    }

    public void setIngredientsNames(String ingredientsNames) {
        this.ingredientsNames = ingredientsNames;
    }

    public String getSupplementsName() {
        return supplementsName;
    }

    public void setSupplementsName(String supplementsName) {
        this.supplementsName = supplementsName;
    }

    public String getSubItemsNames() {
        return subItemsNames;
    }

    public void setSubItemsNames(String subItemsNames) {
        this.subItemsNames = subItemsNames;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSizeProduct() {
        return sizeProduct;
    }

    public void setSizeProduct(String sizeProduct) {
        this.sizeProduct = sizeProduct;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    
    /**
     * When showAlias is true, the alias is used unless it is null or only whitespace, in which
     * case nameProduct is the fallback. When showAlias is false, nameProduct is returned. Example:
     * showAlias true, alias "  " and name "Burger" gives "Burger"; alias "BRG" gives "BRG".
     */
    public String printName(boolean showAlias) {
        String text_name;
        text_name = (showAlias) ? (this.aliasName != null && !this.aliasName.trim().isEmpty()) ? this.aliasName : this.nameProduct : this.nameProduct;
        return text_name;
    }

    public List<ItemOrderInfo> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<ItemOrderInfo> ingredients) {
        this.ingredients = ingredients;
    }

    public List<OptionItemOrder> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<OptionItemOrder> supplements) {
        this.supplements = supplements;
    }

    public List<ProductTicket> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<ProductTicket> subItems) {
        this.subItems = subItems;
    }

    @Override
    public Object clone() {
        ItemLabel o = null;
        try {
            o = (ItemLabel) super.clone();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return o;
    }

    @Override
    public String toString() {
        // Includes the three lists, whose contents are printed through their elements' own
        // toString.
        return "ItemLabel{" + "nameProduct=" + nameProduct + ", typeOrder=" + typeOrder + ", numberOrder=" + numberOrder + ", bipper=" + bipper + ", timeServed=" + timeServed + ", quantity=" + quantity + ", ingredientsNames=" + ingredientsNames + ", supplementsName=" + supplementsName + ", subItemsNames=" + subItemsNames + ", comment=" + comment + ", zoneName=" + zoneName + ", zoneId=" + zoneId + ", printerId=" + printerId + ", status=" + status + ", sizeProduct=" + sizeProduct + ", aliasName=" + aliasName + ", ingredients=" + ingredients + ", supplements=" + supplements + ", subItems=" + subItems + '}';
    }

}
