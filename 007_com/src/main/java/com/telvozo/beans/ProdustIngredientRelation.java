package com.telvozo.beans;

/**
 * An ingredient (supplement item) of a product with its quantity (an ITEM_INGREDIENTS row). Read
 * from and written to the carte's CSV export in the columns of getEntetOfCSV.
 */
public class ProdustIngredientRelation {

    private int productId;
    private int supplementId;
    private double quantity;

    /** Reads one line of the export (id_item, id_supplement_item, quantity; no quantity is 1). */
    public ProdustIngredientRelation(String itemIngredientLine) {
        String[] columns = itemIngredientLine.split(",", -1);
        productId = Integer.parseInt(columns[0].trim());
        supplementId = Integer.parseInt(columns[1].trim());
        quantity = columns.length > 2 && !columns[2].trim().isEmpty() ? Double.parseDouble(columns[2].trim()) : 1.0;
    }

    public ProdustIngredientRelation(int productId, int supplementId, double quantity) {
        this.productId = productId;
        this.supplementId = supplementId;
        this.quantity = quantity;
    }

    public String getEntetOfCSV() {
        return "id_item, id_supplement_item, quantity";
    }

    public String getpIRAsString() {
        return productId + "," + supplementId + "," + quantity;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSupplementId() {
        return supplementId;
    }

    public void setSupplementId(int supplementId) {
        this.supplementId = supplementId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
