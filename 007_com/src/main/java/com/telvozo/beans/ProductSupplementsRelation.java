package com.telvozo.beans;

/**
 * A supplement group offered with a product (an ITEM_SUPPLEMENTS row). Read from and written to
 * the carte's CSV export in the columns of getEntetOfCSV.
 */
public class ProductSupplementsRelation {

    private int productId;
    private int supplementId;

    /** Reads one line of the export (id_item, id_supplement). */
    public ProductSupplementsRelation(String itemSupplementLine) {
        String[] columns = itemSupplementLine.split(",", -1);
        productId = Integer.parseInt(columns[0].trim());
        supplementId = Integer.parseInt(columns[1].trim());
    }

    public ProductSupplementsRelation(int productId, int supplementId) {
        this.productId = productId;
        this.supplementId = supplementId;
    }

    public String getEntetOfCSV() {
        return "id_item, id_supplement";
    }

    public String getpIRAsString() {
        return productId + "," + supplementId;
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
}
