/*
 * Holds one product record as a JAXB-bound bean for XML exchange, with no logic beyond storing and
 * returning values. Because access is FIELD, JAXB reads and writes the protected fields directly
 * on marshal and unmarshal, so the getters and setters matter only to Java callers. The propOrder
 * list fixes the order of child elements and must name every bound field exactly, so adding or
 * renaming a field means updating it too. The two list properties have no setters and are filled
 * through the live lists their getters return.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productSync", propOrder = {
    "alterUom",
    "attributes",
    "brand",
    "categoryId",
    "catorder",
    "code",
    "com",
    "id",
    "image",
    "incatelog",
    "name",
    "pricebuy",
    "pricesell",
    "prodmat",
    "reference",
    "scale",
    "scaleAttr",
    "stockcost",
    "stockvolume",
    "taxCategoryId",
    "unit"
})
public class ProductSync {

    // nillable lets a null entry in the list be written as an element marked xsi:nil instead of
    // being dropped.
    @XmlElement(nillable = true)
    protected List<AlterUomSync> alterUom;
    // A byte array binds to base64 text in the XML.
    protected byte[] attributes;
    protected String brand;
    protected String categoryId;
    // Integer rather than int, so an absent element stays null instead of reading as 0.
    protected Integer catorder;
    protected String code;
    protected boolean com;
    protected String id;
    protected byte[] image;
    protected boolean incatelog;
    protected String name;
    // Primitive double: an absent element leaves 0.0, so a missing price cannot be told apart from
    // a price of zero.
    protected double pricebuy;
    protected double pricesell;
    @XmlElement(nillable = true)
    protected List<MaterialSync> prodmat;
    protected String reference;
    protected boolean scale;
    protected ObjectArray scaleAttr;
    // The Double wrappers keep null for an absent value, unlike pricebuy and pricesell; for
    // example an empty stockcost reads back as null, not 0.0.
    protected Double stockcost;
    protected Double stockvolume;
    protected String taxCategoryId;
    protected String unit;

    // Creates the list on first call, so this never returns null; after unmarshalling input with
    // no alterUom elements the field is null until this runs, then becomes an empty list. Changes
    // go through the returned list itself.
    public List<AlterUomSync> getAlterUom() {
        if (alterUom == null) {
            alterUom = new ArrayList<AlterUomSync>();
        }
        return this.alterUom;
    }

    public byte[] getAttributes() {
        return attributes;
    }

    public void setAttributes(byte[] value) {
        // The cast is a no-op and the array is stored as given, so later writes to the caller's
        // array show through this object.
        this.attributes = ((byte[]) value);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String value) {
        this.categoryId = value;
    }

    public Integer getCatorder() {
        return catorder;
    }

    public void setCatorder(Integer value) {
        this.catorder = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public boolean isCom() {
        return com;
    }

    public void setCom(boolean value) {
        this.com = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] value) {
        this.image = ((byte[]) value);
    }

    public boolean isIncatelog() {
        return incatelog;
    }

    public void setIncatelog(boolean value) {
        this.incatelog = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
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

    // Same lazy creation as getAlterUom: callers add MaterialSync items to the returned list,
    // which is the stored one.
    public List<MaterialSync> getProdmat() {
        if (prodmat == null) {
            prodmat = new ArrayList<MaterialSync>();
        }
        return this.prodmat;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public boolean isScale() {
        return scale;
    }

    public void setScale(boolean value) {
        this.scale = value;
    }

    public ObjectArray getScaleAttr() {
        return scaleAttr;
    }

    public void setScaleAttr(ObjectArray value) {
        this.scaleAttr = value;
    }

    public Double getStockcost() {
        return stockcost;
    }

    public void setStockcost(Double value) {
        this.stockcost = value;
    }

    public Double getStockvolume() {
        return stockvolume;
    }

    public void setStockvolume(Double value) {
        this.stockvolume = value;
    }

    public String getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(String value) {
        this.taxCategoryId = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }
}
