/*
 * Carries one purchase line as a flat JAXB bean with no nested lists and no logic, each field
 * bound directly because access is FIELD. The propOrder list sets the element order on the wire
 * and has to match the field names one for one. Numeric fields split into primitives, which read
 * as 0 or false when their element is absent, and the Integer taxOrder, which stays null.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "purchaseLineSync", propOrder = {
    "attributes",
    "attsetinstid",
    "barcode",
    "batch",
    "cost",
    "discount",
    "expDate",
    "freeUnits",
    "multiply",
    "notes",
    "price",
    "pricesell",
    "pricesell2",
    "pricesell3",
    "prodDate",
    "product",
    "taxCascade",
    "taxCat",
    "taxCustCat",
    "taxId",
    "taxName",
    "taxOrder",
    "taxParent",
    "taxRate",
    "unit"
})
public class PurchaseLineSync {

    // Declared as Object, so JAXB binds it as xs:anyType rather than as base64 bytes like the
    // attributes fields of ProductSync and PurchaseSync.
    protected Object attributes;
    protected String attsetinstid;
    protected String barcode;
    protected String batch; 
    protected double cost;
    // Held as a raw double; this class applies no range or sign check, so any value set is sent as
    // is.
    protected double discount;
    // expDate and prodDate are kept as strings; no date parsing or format check happens here, so
    // the receiver sees exactly what the sender set.
    protected String expDate;
    // freeUnits and multiply default to 0.0 when absent; nothing in this class relates them to
    // each other or to price.
    protected double freeUnits;
    protected double multiply;
    protected String notes;
    // price, pricesell, pricesell2 and pricesell3 are independent doubles; setting one does not
    // change the others.
    protected double price;    
    protected double pricesell;
    protected double pricesell2;
    protected double pricesell3;
    protected String prodDate;
    protected String product;
    // A primitive boolean, so a line sent without this element reads as false.
    protected boolean taxCascade;
    protected String taxCat;
    protected String taxCustCat;
    protected String taxId;
    protected String taxName;
    // Integer so a missing tax order stays null, while taxRate below reads as 0.0 when missing;
    // for example a line with no tax elements gives taxOrder null and taxRate 0.0.
    protected Integer taxOrder;
    protected String taxParent;
    protected double taxRate;
    protected String unit;

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object value) {
        // Stores the reference as given; no copy or type check is made.
        this.attributes = value;
    }

    public String getAttsetinstid() {
        return attsetinstid;
    }

    public void setAttsetinstid(String value) {
        this.attsetinstid = value;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String value) {
        this.barcode = value;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String value) {
        this.batch = value;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double value) {
        this.cost = value;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double value) {
        this.discount = value;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String value) {
        this.expDate = value;
    }

    public double getFreeUnits() {
        return freeUnits;
    }

    public void setFreeUnits(double value) {
        this.freeUnits = value;
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double value) {
        this.multiply = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public double getPricesell() {
        return pricesell;
    }

    public void setPricesell(double value) {
        this.pricesell = value;
    }

    public double getPricesell2() {
        return pricesell2;
    }

    public void setPricesell2(double value) {
        this.pricesell2 = value;
    }

    public double getPricesell3() {
        return pricesell3;
    }

    public void setPricesell3(double value) {
        this.pricesell3 = value;
    }

    public String getProdDate() {
        return prodDate;
    }

    public void setProdDate(String value) {
        this.prodDate = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        this.product = value;
    }

    public boolean isTaxCascade() {
        return taxCascade;
    }

    public void setTaxCascade(boolean value) {
        this.taxCascade = value;
    }

    public String getTaxCat() {
        return taxCat;
    }

    public void setTaxCat(String value) {
        this.taxCat = value;
    }

    public String getTaxCustCat() {
        return taxCustCat;
    }

    public void setTaxCustCat(String value) {
        this.taxCustCat = value;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String value) {
        this.taxId = value;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String value) {
        this.taxName = value;
    }

    public Integer getTaxOrder() {
        return taxOrder;
    }

    public void setTaxOrder(Integer value) {
        this.taxOrder = value;
    }

    public String getTaxParent() {
        return taxParent;
    }

    public void setTaxParent(String value) {
        this.taxParent = value;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double value) {
        this.taxRate = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }
}
