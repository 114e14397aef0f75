package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for purchaseSync complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="purchaseSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="activeCash" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="attributes" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="billno" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="commission" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="debtPaid" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="dept" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="host" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lines" type="purchaseLineSync" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="payments" type="paymentLine" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="poid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="recId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="recType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="refundAmt" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="service" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="supplier" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ticketstatus" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="user" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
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

    // The field order must follow propOrder, since that fixes the element sequence the service
    // expects.
    protected String activeCash;
    // Raw bytes of a base64Binary element. The setter keeps the caller's array without copying it.
    protected byte[] attributes;
    protected String billno;
    // The required doubles (commission, refundAmt, service) default to 0.0 when unset.
    protected double commission;
    // The date is a string with no format validation here.
    protected String date;
    // Optional int held as an Integer, so null means the element was absent; check it before
    // unboxing.
    protected Integer debtPaid;
    protected String dept;
    protected String host;
    protected String id;
    // Nillable entries mean the list may contain null PurchaseLineSync items.
    @XmlElement(nillable = true)
    protected List<PurchaseLineSync> lines;
    protected String location;
    // Nillable too, so payments may contain null PaymentLine items.
    @XmlElement(nillable = true)
    protected List<PaymentLine> payments;
    protected String poid;
    // The required ints (recId, recType, status, ticketstatus) are primitives defaulting to 0. A
    // zero value looks the same as one never set.
    protected int recId;
    protected int recType;
    protected double refundAmt;
    protected double service;
    protected int status;
    protected String supplier;
    protected int ticketstatus;
    protected String user;

    /**
     * Gets the value of the activeCash property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getActiveCash() {
        return activeCash;
    }

    /**
     * Sets the value of the activeCash property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setActiveCash(String value) {
        this.activeCash = value;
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
     * Gets the value of the billno property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBillno() {
        return billno;
    }

    /**
     * Sets the value of the billno property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBillno(String value) {
        this.billno = value;
    }

    /**
     * Gets the value of the commission property.
     */
    public double getCommission() {
        return commission;
    }

    /**
     * Sets the value of the commission property.
     */
    public void setCommission(double value) {
        this.commission = value;
    }

    /**
     * Gets the value of the date property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Gets the value of the debtPaid property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getDebtPaid() {
        return debtPaid;
    }

    /**
     * Sets the value of the debtPaid property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setDebtPaid(Integer value) {
        this.debtPaid = value;
    }

    /**
     * Gets the value of the dept property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDept() {
        return dept;
    }

    /**
     * Sets the value of the dept property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDept(String value) {
        this.dept = value;
    }

    /**
     * Gets the value of the host property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setHost(String value) {
        this.host = value;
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
     * Gets the value of the lines property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lines property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLines().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PurchaseLineSync }
     *
     *
     */
    public List<PurchaseLineSync> getLines() {
        // Created lazily so callers always get a list. Changes to it go straight into the message
        // object.
        if (lines == null) {
            lines = new ArrayList<PurchaseLineSync>();
        }
        return this.lines;
    }

    /**
     * Gets the value of the location property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the payments property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the payments property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPayments().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PaymentLine }
     *
     *
     */
    public List<PaymentLine> getPayments() {
        // Same lazy creation. A purchase with no payments returns an empty list, never null.
        if (payments == null) {
            payments = new ArrayList<PaymentLine>();
        }
        return this.payments;
    }

    /**
     * Gets the value of the poid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPoid() {
        return poid;
    }

    /**
     * Sets the value of the poid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPoid(String value) {
        this.poid = value;
    }

    /**
     * Gets the value of the recId property.
     */
    public int getRecId() {
        return recId;
    }

    /**
     * Sets the value of the recId property.
     */
    public void setRecId(int value) {
        this.recId = value;
    }

    /**
     * Gets the value of the recType property.
     */
    public int getRecType() {
        return recType;
    }

    /**
     * Sets the value of the recType property.
     */
    public void setRecType(int value) {
        this.recType = value;
    }

    /**
     * Gets the value of the refundAmt property.
     */
    public double getRefundAmt() {
        return refundAmt;
    }

    /**
     * Sets the value of the refundAmt property.
     */
    public void setRefundAmt(double value) {
        this.refundAmt = value;
    }

    /**
     * Gets the value of the service property.
     */
    public double getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     */
    public void setService(double value) {
        this.service = value;
    }

    /**
     * Gets the value of the status property.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     */
    public void setStatus(int value) {
        this.status = value;
    }

    /**
     * Gets the value of the supplier property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSupplier() {
        return supplier;
    }

    /**
     * Sets the value of the supplier property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSupplier(String value) {
        this.supplier = value;
    }

    /**
     * Gets the value of the ticketstatus property.
     */
    public int getTicketstatus() {
        return ticketstatus;
    }

    /**
     * Sets the value of the ticketstatus property.
     */
    public void setTicketstatus(int value) {
        this.ticketstatus = value;
    }

    /**
     * Gets the value of the user property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUser(String value) {
        this.user = value;
    }

}
