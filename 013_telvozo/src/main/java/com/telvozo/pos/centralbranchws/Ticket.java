package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ticket complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ticket">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="activeCash" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="attributes" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="commission" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="customer" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="debtPaid" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="delivery" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dept" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="driver" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="driverPaid" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="dueDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lines" type="{http://centralbranchws.pos.telvozo.com/}ticketLine" maxOccurs="unbounded" nillable="true" minOccurs="0"/>
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="paid" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="pax" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="payments" type="{http://centralbranchws.pos.telvozo.com/}paymentLine" maxOccurs="unbounded" nillable="true" minOccurs="0"/>
 *         &lt;element name="place" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="refundAmt" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="remark" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="service" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="soid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ticketId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ticketType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ticketstatus" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="tmpCustomer" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="user" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "ticket", propOrder = {
    "activeCash",
    "attributes",
    "commission",
    "customer",
    "date",
    "debtPaid",
    "delivery",
    "dept",
    "driver",
    "driverPaid",
    "dueDate",
    "id",
    "lines",
    "location",
    "orderStatus",
    "paid",
    "pax",
    "payments",
    "place",
    "refundAmt",
    "remark",
    "service",
    "soid",
    "status",
    "ticketId",
    "ticketType",
    "ticketstatus",
    "tmpCustomer",
    "token",
    "user",
    "waiter"
})
public class Ticket {

    // The field order must match the propOrder list above, because JAXB writes elements in that
    // sequence. Renaming or adding a field requires updating propOrder too.
    protected String activeCash;
    // The schema type is base64Binary, so these bytes are base64-encoded in the XML. Null omits
    // the element.
    protected byte[] attributes;
    // The primitives here (commission, driverPaid, paid, refundAmt, service, status, ticketId,
    // ticketType, ticketstatus, token) map required schema elements. A missing element leaves 0 or
    // 0.0.
    protected double commission;
    protected String customer;
    // The dates are carried as plain strings, not as xsd:dateTime, so no format is checked during
    // unmarshalling.
    protected String date;
    // An Integer is used because "debtPaid" is optional. Null means absent, which is distinct from
    // 0.
    protected Integer debtPaid;
    protected String delivery;
    protected String dept;
    protected String driver;
    protected int driverPaid;
    protected String dueDate;
    protected String id;
    // Because the element is nillable, a null entry in this list is written as an xsi:nil "lines"
    // element. It is not skipped.
    @XmlElement(nillable = true)
    protected List<TicketLine> lines;
    protected String location;
    protected String orderStatus;
    protected int paid;
    // An Integer is used because "pax" is optional. Null means no value was sent.
    protected Integer pax;
    // Because the element is nillable, null entries in the payments list are marshalled as xsi:nil
    // elements, keeping list positions.
    @XmlElement(nillable = true)
    protected List<PaymentLine> payments;
    protected String place;
    protected double refundAmt;
    protected String remark;
    protected double service;
    protected String soid;
    protected int status;
    protected int ticketId;
    protected int ticketType;
    protected int ticketstatus;
    protected String tmpCustomer;
    protected int token;
    protected String user;
    protected String waiter;

    /**
     * Gets the value of the activeCash property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActiveCash() {
        return activeCash;
    }

    /**
     * Sets the value of the activeCash property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActiveCash(String value) {
        this.activeCash = value;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getAttributes() {
        // The array is returned as stored, not copied, so changes to it alter this ticket.
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setAttributes(byte[] value) {
        // The array reference is kept as given. Later writes by the caller change what gets sent.
        this.attributes = value;
    }

    /**
     * Gets the value of the commission property.
     * 
     */
    public double getCommission() {
        return commission;
    }

    /**
     * Sets the value of the commission property.
     * 
     */
    public void setCommission(double value) {
        this.commission = value;
    }

    /**
     * Gets the value of the customer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomer() {
        return customer;
    }

    /**
     * Sets the value of the customer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomer(String value) {
        this.customer = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Gets the value of the debtPaid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDebtPaid() {
        // This may return null. Unboxing it without a check throws NullPointerException.
        return debtPaid;
    }

    /**
     * Sets the value of the debtPaid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDebtPaid(Integer value) {
        this.debtPaid = value;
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
     * Gets the value of the dept property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDept() {
        return dept;
    }

    /**
     * Sets the value of the dept property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDept(String value) {
        this.dept = value;
    }

    /**
     * Gets the value of the driver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriver() {
        return driver;
    }

    /**
     * Sets the value of the driver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriver(String value) {
        this.driver = value;
    }

    /**
     * Gets the value of the driverPaid property.
     * 
     */
    public int getDriverPaid() {
        return driverPaid;
    }

    /**
     * Sets the value of the driverPaid property.
     * 
     */
    public void setDriverPaid(int value) {
        this.driverPaid = value;
    }

    /**
     * Gets the value of the dueDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDueDate() {
        return dueDate;
    }

    /**
     * Sets the value of the dueDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDueDate(String value) {
        this.dueDate = value;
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
     * {@link TicketLine }
     * 
     * 
     */
    public List<TicketLine> getLines() {
        // The list is created on first read, so a ticket with no lines gives an empty list and
        // never null.
        if (lines == null) {
            lines = new ArrayList<TicketLine>();
        }
        // The live list is returned, and there is no setter. Add or remove lines through this
        // reference.
        return this.lines;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the orderStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Sets the value of the orderStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderStatus(String value) {
        this.orderStatus = value;
    }

    /**
     * Gets the value of the paid property.
     * 
     */
    public int getPaid() {
        return paid;
    }

    /**
     * Sets the value of the paid property.
     * 
     */
    public void setPaid(int value) {
        this.paid = value;
    }

    /**
     * Gets the value of the pax property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPax() {
        // This may return null when pax was not sent, so check before unboxing.
        return pax;
    }

    /**
     * Sets the value of the pax property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPax(Integer value) {
        this.pax = value;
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
        // The list is created lazily, so a ticket with no payments reads as an empty list.
        if (payments == null) {
            payments = new ArrayList<PaymentLine>();
        }
        // The live reference is returned. Payments are added through it because there is no
        // setter.
        return this.payments;
    }

    /**
     * Gets the value of the place property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlace() {
        return place;
    }

    /**
     * Sets the value of the place property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlace(String value) {
        this.place = value;
    }

    /**
     * Gets the value of the refundAmt property.
     * 
     */
    public double getRefundAmt() {
        return refundAmt;
    }

    /**
     * Sets the value of the refundAmt property.
     * 
     */
    public void setRefundAmt(double value) {
        this.refundAmt = value;
    }

    /**
     * Gets the value of the remark property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Sets the value of the remark property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemark(String value) {
        this.remark = value;
    }

    /**
     * Gets the value of the service property.
     * 
     */
    public double getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     * 
     */
    public void setService(double value) {
        this.service = value;
    }

    /**
     * Gets the value of the soid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoid() {
        return soid;
    }

    /**
     * Sets the value of the soid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoid(String value) {
        this.soid = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(int value) {
        this.status = value;
    }

    /**
     * Gets the value of the ticketId property.
     * 
     */
    public int getTicketId() {
        return ticketId;
    }

    /**
     * Sets the value of the ticketId property.
     * 
     */
    public void setTicketId(int value) {
        this.ticketId = value;
    }

    /**
     * Gets the value of the ticketType property.
     * 
     */
    public int getTicketType() {
        return ticketType;
    }

    /**
     * Sets the value of the ticketType property.
     * 
     */
    public void setTicketType(int value) {
        this.ticketType = value;
    }

    /**
     * Gets the value of the ticketstatus property.
     * 
     */
    public int getTicketstatus() {
        return ticketstatus;
    }

    /**
     * Sets the value of the ticketstatus property.
     * 
     */
    public void setTicketstatus(int value) {
        this.ticketstatus = value;
    }

    /**
     * Gets the value of the tmpCustomer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTmpCustomer() {
        return tmpCustomer;
    }

    /**
     * Sets the value of the tmpCustomer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTmpCustomer(String value) {
        this.tmpCustomer = value;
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
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUser(String value) {
        this.user = value;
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
