package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for locationSync complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="locationSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="address" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="config" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="division" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="recLimit" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "locationSync", propOrder = {
    "address",
    "config",
    "division",
    "id",
    "name",
    "recLimit"
})
public class LocationSync {

    // Every field is optional in the schema, so each getter may return null. The field order must
    // match propOrder, because that fixes the element order in the XML.
    protected String address;
    // Travels as base64Binary in XML. JAXB does the encoding and decoding, so this holds the raw
    // bytes.
    protected byte[] config;
    protected String division;
    protected String id;
    protected String name;
    // Carried as a string, not a number, so any parsing of its value happens outside this class.
    protected String recLimit;

    /**
     * Gets the value of the address property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the config property.
     *
     * @return possible object is byte[]
     */
    public byte[] getConfig() {
        return config;
    }

    /**
     * Sets the value of the config property.
     *
     * @param value allowed object is byte[]
     */
    public void setConfig(byte[] value) {
        // Stores the array reference as given. Changes the caller makes to that array afterwards
        // show up here.
        this.config = value;
    }

    /**
     * Gets the value of the division property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDivision() {
        return division;
    }

    /**
     * Sets the value of the division property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDivision(String value) {
        this.division = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the recLimit property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRecLimit() {
        return recLimit;
    }

    /**
     * Sets the value of the recLimit property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRecLimit(String value) {
        this.recLimit = value;
    }

}
