/*
 * Describes one purchase as a JAXB bean that nests its PurchaseLineSync lines and PaymentLine
 * payments under a single element. JAXB fills the fields directly because access is FIELD, and
 * propOrder fixes the element order, so it must list every field name exactly. The two lists have
 * no setters: callers build a purchase by adding to the lists the getters return. Fields with
 * primitive types read as 0 when absent, while debtPaid, being an Integer, stays null.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "purchaseSync", propOrder = {
    "activeCash",
    "attributes",
    "billno",
    "commission",
    "date",
    "debtPaid",
    "dept",
    "host",
    "id",
    "lines",
    "location",
    "payments",
    "poid",
    "recId",
    "recType",
    "refundAmt",
    "service",
    "status",
    "supplier",
    "ticketstatus",
    "user"
})
public class PurchaseSync {

    protected String activeCash;
    // Bound as base64 text; the setter keeps the caller's array rather than copying it.
    protected byte[] attributes;
    protected String billno;
    protected double commission;
    // The purchase date is a string with no parsing or format check here.
    protected String date;
    protected Integer debtPaid;
    protected String dept;
    protected String host;
    protected String id;
    // nillable lets null entries of the list appear as xsi:nil elements.
    @XmlElement(nillable = true)
    protected List<PurchaseLineSync> lines;
    protected String location;
    @XmlElement(nillable = true)
    protected List<PaymentLine> payments;
    protected String poid;
    // recId, recType, status and ticketstatus are ints, so an element left out reads as 0, which
    // cannot be told apart from an explicit 0.
    protected int recId;
    protected int recType;
    protected double refundAmt;
    protected double service;
    protected int status;
    protected String supplier;
    protected int ticketstatus;
    protected String user;

    public String getActiveCash() {
        return activeCash;
    }

    public void setActiveCash(String value) {
        this.activeCash = value;
    }

    public byte[] getAttributes() {
        return attributes;
    }

    public void setAttributes(byte[] value) {
        this.attributes = ((byte[]) value);
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String value) {
        this.billno = value;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double value) {
        this.commission = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public Integer getDebtPaid() {
        return debtPaid;
    }

    public void setDebtPaid(Integer value) {
        this.debtPaid = value;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String value) {
        this.dept = value;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Creates and stores an empty list on first call, so this never returns null and repeated
    // calls return the same list; an unmarshalled purchase with no line elements reads back as an
    // empty list.
    public List<PurchaseLineSync> getLines() {
        if (lines == null) {
            lines = new ArrayList<PurchaseLineSync>();
        }
        return this.lines;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    // Works the same way as getLines for payments; items added to the result are kept and
    // marshalled.
    public List<PaymentLine> getPayments() {
        if (payments == null) {
            payments = new ArrayList<PaymentLine>();
        }
        return this.payments;
    }

    public String getPoid() {
        return poid;
    }

    public void setPoid(String value) {
        this.poid = value;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int value) {
        this.recId = value;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int value) {
        this.recType = value;
    }

    public double getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(double value) {
        this.refundAmt = value;
    }

    public double getService() {
        return service;
    }

    public void setService(double value) {
        this.service = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String value) {
        this.supplier = value;
    }

    public int getTicketstatus() {
        return ticketstatus;
    }

    public void setTicketstatus(int value) {
        this.ticketstatus = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }
}
