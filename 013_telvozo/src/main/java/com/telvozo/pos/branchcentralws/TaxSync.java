/*
 * JAXB data object for one tax record exchanged with the sync service: identity, name, rate,
 * calculation flags and links to a parent tax and to tax and customer tax categories. The binding
 * reads and writes the fields directly in propOrder sequence, and the accessors only get or set
 * them without checks or conversions.
 */
package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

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

    // Primitive fields such as cascade and rate fall back to false and 0.0 when their element is
    // absent, while the String and Integer fields stay null.
    protected boolean cascade;
    protected String id;
    protected String name;
    // Boxed so that a missing order element stays null instead of becoming zero.
    protected Integer order;
    protected String parentid;
    // Stored as given; this class neither scales nor validates the rate.
    protected double rate;
    protected String taxcategoryid;
    protected String taxcustcategoryid;

    public boolean isCascade() {
        return cascade;
    }

    public void setCascade(boolean value) {
        this.cascade = value;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer value) {
        this.order = value;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String value) {
        this.parentid = value;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double value) {
        this.rate = value;
    }

    public String getTaxcategoryid() {
        return taxcategoryid;
    }

    public void setTaxcategoryid(String value) {
        this.taxcategoryid = value;
    }

    public String getTaxcustcategoryid() {
        return taxcustcategoryid;
    }

    public void setTaxcustcategoryid(String value) {
        this.taxcustcategoryid = value;
    }

}
