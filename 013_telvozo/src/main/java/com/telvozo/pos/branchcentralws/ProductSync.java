package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for productSync complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="productSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="alterUom" type="alterUomSync" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="attributes" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="brand" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="categoryId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="catorder" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="com" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="image" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="incatelog" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pricebuy" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="prodmat" type="materialSync" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="reference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="scale" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="scaleAttr" type="objectArray" minOccurs="0"/>
 *         &lt;element name="stockcost" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="stockvolume" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="taxCategoryId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="unit" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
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

    // nillable allows list entries to be sent as xsi:nil, so the list may contain null elements.
    // Iterate it with a null check.
    @XmlElement(nillable = true)
    protected List<AlterUomSync> alterUom;
    // The base64Binary elements (attributes, image) are raw byte arrays. JAXB does the base64
    // encoding, and the setters keep the caller's array reference.
    protected byte[] attributes;
    protected String brand;
    protected String categoryId;
    // An Integer object because the element is optional. Null means absent, so unboxing it
    // directly can throw.
    protected Integer catorder;
    protected String code;
    // The required booleans (com, incatelog, scale) are primitives defaulting to false, so they
    // are always serialized.
    protected boolean com;
    protected String id;
    protected byte[] image;
    protected boolean incatelog;
    protected String name;
    // The required prices are primitive doubles defaulting to 0.0. An unset price serializes as
    // 0.0, not as absent.
    protected double pricebuy;
    protected double pricesell;
    // Like alterUom, this list is nillable and may hold null MaterialSync entries.
    @XmlElement(nillable = true)
    protected List<MaterialSync> prodmat;
    protected String reference;
    protected boolean scale;
    protected ObjectArray scaleAttr;
    // Double objects because these elements are optional. Null means absent, unlike pricebuy and
    // pricesell, which cannot be absent.
    protected Double stockcost;
    protected Double stockvolume;
    protected String taxCategoryId;
    protected String unit;

    /**
     * Gets the value of the alterUom property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alterUom property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlterUom().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlterUomSync }
     *
     *
     */
    public List<AlterUomSync> getAlterUom() {
        // The list is built lazily, so the getter never returns null and there is no setter; fill
        // it through add on the returned list.
        if (alterUom == null) {
            alterUom = new ArrayList<AlterUomSync>();
        }
        return this.alterUom;
    }

    /**
     * Gets the value of the attributes property.
     *
     * @return possible object is
     * byte[]
     */
    public byte[] getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     *
     * @param value allowed object is
     *              byte[]
     */
    public void setAttributes(byte[] value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the brand property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Sets the value of the brand property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBrand(String value) {
        this.brand = value;
    }

    /**
     * Gets the value of the categoryId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Sets the value of the categoryId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCategoryId(String value) {
        this.categoryId = value;
    }

    /**
     * Gets the value of the catorder property.
     *
     * @return possible object is
     * {@link Integer }
     *
     */
    public Integer getCatorder() {
        return catorder;
    }

    /**
     * Sets the value of the catorder property.
     *
     * @param value allowed object is
     *              {@link Integer }
     *
     */
    public void setCatorder(Integer value) {
        this.catorder = value;
    }

    /**
     * Gets the value of the code property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the com property.
     */
    public boolean isCom() {
        return com;
    }

    /**
     * Sets the value of the com property.
     */
    public void setCom(boolean value) {
        this.com = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the image property.
     *
     * @return possible object is
     * byte[]
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Sets the value of the image property.
     *
     * @param value allowed object is
     *              byte[]
     */
    public void setImage(byte[] value) {
        this.image = value;
    }

    /**
     * Gets the value of the incatelog property.
     */
    public boolean isIncatelog() {
        return incatelog;
    }

    /**
     * Sets the value of the incatelog property.
     */
    public void setIncatelog(boolean value) {
        this.incatelog = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the pricebuy property.
     */
    public double getPricebuy() {
        return pricebuy;
    }

    /**
     * Sets the value of the pricebuy property.
     */
    public void setPricebuy(double value) {
        this.pricebuy = value;
    }

    /**
     * Gets the value of the pricesell property.
     */
    public double getPricesell() {
        return pricesell;
    }

    /**
     * Sets the value of the pricesell property.
     */
    public void setPricesell(double value) {
        this.pricesell = value;
    }

    /**
     * Gets the value of the prodmat property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the prodmat property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProdmat().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MaterialSync }
     *
     *
     */
    public List<MaterialSync> getProdmat() {
        // Same lazy pattern: an empty list here can mean the element was missing or was sent with
        // no entries.
        if (prodmat == null) {
            prodmat = new ArrayList<MaterialSync>();
        }
        return this.prodmat;
    }

    /**
     * Gets the value of the reference property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the scale property.
     */
    public boolean isScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     */
    public void setScale(boolean value) {
        this.scale = value;
    }

    /**
     * Gets the value of the scaleAttr property.
     *
     * @return possible object is
     * {@link ObjectArray }
     */
    public ObjectArray getScaleAttr() {
        return scaleAttr;
    }

    /**
     * Sets the value of the scaleAttr property.
     *
     * @param value allowed object is
     *              {@link ObjectArray }
     */
    public void setScaleAttr(ObjectArray value) {
        this.scaleAttr = value;
    }

    /**
     * Gets the value of the stockcost property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getStockcost() {
        return stockcost;
    }

    /**
     * Sets the value of the stockcost property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setStockcost(Double value) {
        this.stockcost = value;
    }

    /**
     * Gets the value of the stockvolume property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getStockvolume() {
        return stockvolume;
    }

    /**
     * Sets the value of the stockvolume property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setStockvolume(Double value) {
        this.stockvolume = value;
    }

    /**
     * Gets the value of the taxCategoryId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxCategoryId() {
        return taxCategoryId;
    }

    /**
     * Sets the value of the taxCategoryId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxCategoryId(String value) {
        this.taxCategoryId = value;
    }

    /**
     * Gets the value of the unit property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUnit(String value) {
        this.unit = value;
    }

}
