package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for taxSync complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="taxSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cascade" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="order" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="parentid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="rate" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="taxcategoryid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxcustcategoryid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taxSync", propOrder = {
    "cascade",
    "id",
    "name",
    "order",
    "parentid",
    "rate",
    "taxcategoryid",
    "taxcustcategoryid"
})
public class TaxSync {

    // This is a primitive because the schema makes "cascade" required. If the element is absent,
    // it reads as false and cannot be told apart from an explicit false.
    protected boolean cascade;
    protected String id;
    protected String name;
    // An Integer is used because "order" is optional. Null means the element was absent, which
    // differs from 0.
    protected Integer order;
    // This may be null when the tax has no parentid element.
    protected String parentid;
    // This is a primitive double because "rate" is required in the schema. A missing element
    // leaves it at 0.0, indistinguishable from a zero rate.
    protected double rate;
    // Both category ids are optional strings and may be null after unmarshalling.
    protected String taxcategoryid;
    protected String taxcustcategoryid;

    /**
     * Gets the value of the cascade property.
     * 
     */
    public boolean isCascade() {
        return cascade;
    }

    /**
     * Sets the value of the cascade property.
     * 
     */
    public void setCascade(boolean value) {
        this.cascade = value;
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
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOrder() {
        // This may return null. Unboxing it into an int without a check throws
        // NullPointerException.
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOrder(Integer value) {
        // Passing null omits the "order" element when marshalled.
        this.order = value;
    }

    /**
     * Gets the value of the parentid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentid() {
        return parentid;
    }

    /**
     * Sets the value of the parentid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentid(String value) {
        this.parentid = value;
    }

    /**
     * Gets the value of the rate property.
     * 
     */
    public double getRate() {
        // This is never null. A rate that was never set reads as 0.0.
        return rate;
    }

    /**
     * Sets the value of the rate property.
     * 
     */
    public void setRate(double value) {
        this.rate = value;
    }

    /**
     * Gets the value of the taxcategoryid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxcategoryid() {
        return taxcategoryid;
    }

    /**
     * Sets the value of the taxcategoryid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxcategoryid(String value) {
        this.taxcategoryid = value;
    }

    /**
     * Gets the value of the taxcustcategoryid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxcustcategoryid() {
        return taxcustcategoryid;
    }

    /**
     * Sets the value of the taxcustcategoryid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxcustcategoryid(String value) {
        this.taxcustcategoryid = value;
    }

}
