/*
 * Carries the locationSync XML type: five string elements and one binary config, written in the
 * alphabetical propOrder above. JAXB reads and writes the fields directly, so the getters and
 * setters play no part in marshalling.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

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

    protected String address;
    // JAXB maps byte arrays to base64Binary, so config travels as base64 text in the XML.
    protected byte[] config;
    protected String division;
    protected String id;
    protected String name;
    // Held as a String like the other text fields; no parsing or range check happens here.
    protected String recLimit;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    // Returns the stored array itself, not a copy, so changes made through it show up in this
    // object.
    public byte[] getConfig() {
        return config;
    }

    public void setConfig(byte[] value) {
        this.config = value;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String value) {
        this.division = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getRecLimit() {
        return recLimit;
    }

    public void setRecLimit(String value) {
        this.recLimit = value;
    }

}
