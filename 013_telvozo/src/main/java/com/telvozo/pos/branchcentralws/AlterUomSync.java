package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for alterUomSync complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="alterUomSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="barcode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="batch" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="expDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="oprate" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricebuy" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell2" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell3" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="prodDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="product" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="qty" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="stockvol" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="uom" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="whQtyRange" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alterUomSync", propOrder = {
    "barcode",
    "batch",
    "comment",
    "expDate",
    "id",
    "oprate",
    "pricebuy",
    "pricesell",
    "pricesell2",
    "pricesell3",
    "prodDate",
    "product",
    "qty",
    "stockvol",
    "uom",
    "value",
    "whQtyRange"
})
public class AlterUomSync {

    // Fields are bound directly by JAXB and written in propOrder sequence. The order of the fields
    // here does not affect the XML, but the names must stay in step with propOrder.
    protected String barcode;
    protected String batch;
    protected String comment;
    // expDate and prodDate are free-form strings that this class never parses. An empty or badly
    // formed date passes through unchanged.
    protected String expDate;
    protected String id;
    // oprate, the prices, qty and value are primitive doubles because the schema makes them
    // required. If one is missing from the XML, its field stays at 0.0 and cannot be told apart
    // from a real zero.
    protected double oprate;
    protected double pricebuy;
    protected double pricesell;
    protected double pricesell2;
    protected double pricesell3;
    protected String prodDate;
    protected String product;
    protected double qty;
    // stockvol is the only optional number in this type, so it is a Double and may be null. Code
    // that copies it into a primitive must handle null first.
    protected Double stockvol;
    protected String uom;
    // The field named value clashes with the usual setter parameter name. Every setter's parameter
    // is called value, and setValue relies on "this." to reach the field.
    protected double value;
    // The quantity range is passed as an opaque string. Any structure inside it is decided by
    // whatever produces and reads it, not by this class.
    protected String whQtyRange;

    /**
     * Gets the value of the barcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * Sets the value of the barcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBarcode(String value) {
        this.barcode = value;
    }

    /**
     * Gets the value of the batch property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBatch() {
        return batch;
    }

    /**
     * Sets the value of the batch property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBatch(String value) {
        this.batch = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the expDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpDate() {
        return expDate;
    }

    /**
     * Sets the value of the expDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpDate(String value) {
        this.expDate = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the oprate property.
     * 
     */
    public double getOprate() {
        return oprate;
    }

    /**
     * Sets the value of the oprate property.
     * 
     */
    public void setOprate(double value) {
        this.oprate = value;
    }

    /**
     * Gets the value of the pricebuy property.
     * 
     */
    public double getPricebuy() {
        return pricebuy;
    }

    /**
     * Sets the value of the pricebuy property.
     * 
     */
    public void setPricebuy(double value) {
        this.pricebuy = value;
    }

    /**
     * Gets the value of the pricesell property.
     * 
     */
    public double getPricesell() {
        return pricesell;
    }

    /**
     * Sets the value of the pricesell property.
     * 
     */
    public void setPricesell(double value) {
        this.pricesell = value;
    }

    /**
     * Gets the value of the pricesell2 property.
     * 
     */
    public double getPricesell2() {
        return pricesell2;
    }

    /**
     * Sets the value of the pricesell2 property.
     * 
     */
    public void setPricesell2(double value) {
        this.pricesell2 = value;
    }

    /**
     * Gets the value of the pricesell3 property.
     * 
     */
    public double getPricesell3() {
        return pricesell3;
    }

    /**
     * Sets the value of the pricesell3 property.
     * 
     */
    public void setPricesell3(double value) {
        this.pricesell3 = value;
    }

    /**
     * Gets the value of the prodDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProdDate() {
        return prodDate;
    }

    /**
     * Sets the value of the prodDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProdDate(String value) {
        this.prodDate = value;
    }

    /**
     * Gets the value of the product property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProduct() {
        return product;
    }

    /**
     * Sets the value of the product property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProduct(String value) {
        this.product = value;
    }

    /**
     * Gets the value of the qty property.
     * 
     */
    public double getQty() {
        return qty;
    }

    /**
     * Sets the value of the qty property.
     * 
     */
    public void setQty(double value) {
        this.qty = value;
    }

    /**
     * Gets the value of the stockvol property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getStockvol() {
        return stockvol;
    }

    /**
     * Sets the value of the stockvol property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setStockvol(Double value) {
        this.stockvol = value;
    }

    /**
     * Gets the value of the uom property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUom() {
        return uom;
    }

    /**
     * Sets the value of the uom property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUom(String value) {
        this.uom = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(double value) {
        // Without "this." this line would assign the parameter to itself and leave the field
        // unchanged.
        this.value = value;
    }

    /**
     * Gets the value of the whQtyRange property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWhQtyRange() {
        return whQtyRange;
    }

    /**
     * Sets the value of the whQtyRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhQtyRange(String value) {
        this.whQtyRange = value;
    }

}
