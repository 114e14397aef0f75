/*
 * Holds the materialSync XML type: two numeric values, amount and price, and five text fields,
 * written in the alphabetical propOrder above through direct field access.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "materialSync", propOrder = {
    "amount",
    "expdate",
    "material",
    "price",
    "proddate",
    "product",
    "unit"
})
public class MaterialSync {

    // A primitive double, so a missing amount element unmarshals as 0.0, which cannot be told
    // apart from an explicit zero.
    protected double amount;
    // Dates stay as plain strings; no format is parsed or checked in this class.
    protected String expdate;
    protected String material;
    // Also a primitive double, so it defaults to 0.0 when the price element is absent.
    protected double price;
    protected String proddate;
    protected String product;
    protected String unit;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double value) {
        this.amount = value;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String value) {
        this.expdate = value;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String value) {
        this.material = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public String getProddate() {
        return proddate;
    }

    public void setProddate(String value) {
        this.proddate = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        this.product = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

}
