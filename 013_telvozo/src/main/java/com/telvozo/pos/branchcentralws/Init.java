package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for init complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="init">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="loc" type="locationSync" minOccurs="0"/>
 * &lt;element name="isSync" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
  *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "init", propOrder = {
    "loc",
    "isSync"
})
public class Init {

    // Optional in the schema (minOccurs 0), so this may be null after unmarshalling.
    protected LocationSync loc;
    // Required boolean in the schema. As a primitive it defaults to false when not set, and it is
    // always written out.
    protected boolean isSync;

    /**
     * Gets the value of the loc property.
     *
     * @return possible object is {@link LocationSync }
     *
     */
    public LocationSync getLoc() {
        return loc;
    }

    /**
     * Sets the value of the loc property.
     *
     * @param value allowed object is {@link LocationSync }
     *
     */
    public void setLoc(LocationSync value) {
        this.loc = value;
    }

    /**
     * Gets the value of the isSync property.
     *
     */
    public boolean isIsSync() {
        return isSync;
    }

    /**
     * Sets the value of the isSync property.
     *
     */
    public void setIsSync(boolean value) {
        this.isSync = value;
    }

}
