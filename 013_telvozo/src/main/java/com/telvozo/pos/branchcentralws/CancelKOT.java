package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cancelKOT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="cancelKOT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="datenew" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="delivery" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="money" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="notes" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderOn" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="person" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="product" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="units" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="waiter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cancelKOT", propOrder = {
    "datenew",
    "delivery",
    "id",
    "money",
    "notes",
    "orderOn",
    "person",
    "product",
    "token",
    "units",
    "waiter"
})
public class CancelKOT {

    // datenew, orderOn and the other text fields are optional strings. Dates are carried unparsed,
    // so their format is agreed by the two ends, not enforced here.
    protected String datenew;
    protected String delivery;
    protected String id;
    // money is a string here, not a number, so it is passed through as text and never used in
    // arithmetic by this class.
    protected String money;
    protected String notes;
    protected String orderOn;
    protected String person;
    protected String product;
    // token is a primitive int because its element is required. A message without it unmarshals
    // with token 0, which looks the same as a real token of 0.
    protected int token;
    // units is a required double and becomes 0.0 when absent. Any check on its sign or size is
    // left to the code that reads it.
    protected double units;
    // waiter, person and product are optional and may be null. Field names must stay as listed in
    // propOrder for the binding to hold.
    protected String waiter;

    /**
     * Gets the value of the datenew property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatenew() {
        return datenew;
    }

    /**
     * Sets the value of the datenew property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatenew(String value) {
        this.datenew = value;
    }

    /**
     * Gets the value of the delivery property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelivery() {
        return delivery;
    }

    /**
     * Sets the value of the delivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelivery(String value) {
        this.delivery = value;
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
     * Gets the value of the money property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMoney() {
        return money;
    }

    /**
     * Sets the value of the money property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMoney(String value) {
        this.money = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the orderOn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderOn() {
        return orderOn;
    }

    /**
     * Sets the value of the orderOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderOn(String value) {
        this.orderOn = value;
    }

    /**
     * Gets the value of the person property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPerson() {
        return person;
    }

    /**
     * Sets the value of the person property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPerson(String value) {
        this.person = value;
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
     * Gets the value of the token property.
     * 
     */
    public int getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     */
    public void setToken(int value) {
        this.token = value;
    }

    /**
     * Gets the value of the units property.
     * 
     */
    public double getUnits() {
        return units;
    }

    /**
     * Sets the value of the units property.
     * 
     */
    public void setUnits(double value) {
        this.units = value;
    }

    /**
     * Gets the value of the waiter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWaiter() {
        return waiter;
    }

    /**
     * Sets the value of the waiter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWaiter(String value) {
        this.waiter = value;
    }

}
