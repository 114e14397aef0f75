/*
 * JAXB data object for one line of a Ticket, holding product, unit, batch, notes, quantity, price
 * and discount values together with a copy of the tax details that apply to it. The tax fields
 * repeat the shape of TaxSync (cascade flag, category, customer category, id, name, order, parent
 * and rate), so each line carries its own tax data rather than a reference resolved elsewhere.
 * Fields are bound directly in propOrder sequence, and the accessors neither check nor derive
 * anything.
 */
package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ticketLine", propOrder = {
    "attributes",
    "attsetinstid",
    "batch",
    "discount",
    "multiply",
    "notes",
    "price",
    "pricebuy",
    "pricesell",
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
public class TicketLine {

    // Bound as base64 binary content; the accessors pass the same array reference in and out.
    protected byte[] attributes;
    protected String attsetinstid;
    protected String batch;
    // Numeric values are primitives, so an absent element unmarshals as 0.0; the class computes no
    // totals from them.
    protected double discount;
    protected double multiply;
    protected String notes;
    // price, pricebuy and pricesell are three independent fields, and setting one does not update
    // the others.
    protected double price;
    protected double pricebuy;
    protected double pricesell;
    protected String product;
    // Primitive boolean, so a missing taxCascade element reads as false.
    protected boolean taxCascade;
    protected String taxCat;
    protected String taxCustCat;
    protected String taxId;
    protected String taxName;
    // Boxed so a missing tax order stays null, matching TaxSync's order field.
    protected Integer taxOrder;
    protected String taxParent;
    // Held as received, with no scaling or range check in this class.
    protected double taxRate;
    protected String unit;

    // Returns the stored array directly, without copying.
    public byte[] getAttributes() {
        return attributes;
    }

    // Stores the caller's array reference as is.
    public void setAttributes(byte[] value) {
        this.attributes = value;
    }

    public String getAttsetinstid() {
        return attsetinstid;
    }

    public void setAttsetinstid(String value) {
        this.attsetinstid = value;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String value) {
        this.batch = value;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double value) {
        this.discount = value;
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

    public double getPricebuy() {
        return pricebuy;
    }

    public void setPricebuy(double value) {
        this.pricebuy = value;
    }

    public double getPricesell() {
        return pricesell;
    }

    public void setPricesell(double value) {
        this.pricesell = value;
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
