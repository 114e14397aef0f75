/*
 * Holds one stock movement record as a flat JAXB bean, bound field by field in propOrder sequence,
 * with no calculation between its values. It carries both a unit string and a uomId, and both
 * price and unitvalue, as separate fields that this class never reconciles. Numeric fields are
 * primitives, so an absent element reads as 0 or 0.0.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stockDiarySync", propOrder = {
    "attributesetinstanceid",
    "barcode",
    "batch",
    "date",
    "id",
    "location",
    "price",
    "product",
    "reason",
    "supplier",
    "unit",
    "units",
    "unitvalue",
    "uomId"
})
public class StockDiarySync {

    protected String attributesetinstanceid;
    protected String barcode;
    protected String batch;
    // The date is a string, so its format is whatever the sender wrote.
    protected String date;
    protected String id;
    protected String location;
    protected double price;
    protected String product;
    // An int with no range check; what each value means is not defined in this class, and an
    // absent element reads as 0.
    protected int reason;
    protected String supplier;
    protected String unit;
    // units, price and unitvalue are stored independently; for example setting units to 3 and
    // unitvalue to 2.5 leaves price at whatever it was, since nothing multiplies them.
    protected double units;
    protected double unitvalue;
    protected String uomId;

    public String getAttributesetinstanceid() {
        return attributesetinstanceid;
    }

    public void setAttributesetinstanceid(String value) {
        this.attributesetinstanceid = value;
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

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        this.product = value;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int value) {
        this.reason = value;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String value) {
        this.supplier = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double value) {
        this.units = value;
    }

    public double getUnitvalue() {
        return unitvalue;
    }

    public void setUnitvalue(double value) {
        this.unitvalue = value;
    }

    public String getUomId() {
        return uomId;
    }

    public void setUomId(String value) {
        // Stores the value as given; no check ties it to the unit field.
        this.uomId = value;
    }
}
