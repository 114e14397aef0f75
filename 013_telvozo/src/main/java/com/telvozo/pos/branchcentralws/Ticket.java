/*
 * JAXB data object for a full ticket exchanged with the sync service, nesting TicketLine and
 * PaymentLine lists beside customer, staff, location, amount and status fields. The binding
 * accesses fields directly and writes elements in the propOrder sequence, so renaming or
 * reordering a field changes the XML. Accessors only get or set without validation. The two lists
 * have no setters: they are created on first access and filled through the returned live list,
 * which is also what unmarshalling populates.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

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

    protected String activeCash;
    // byte[] fields bind to base64-encoded binary content in the XML; the accessors store and
    // return the same array reference, so changes to it after setting are visible on the ticket.
    protected byte[] attributes;
    protected double commission;
    protected String customer;
    // Dates are kept as plain text; nothing here parses or checks their format.
    protected String date;
    // Boxed, so a missing debtPaid element stays null, whereas the primitive driverPaid beside it
    // becomes 0.
    protected Integer debtPaid;
    protected String delivery;
    protected String dept;
    protected String driver;
    protected int driverPaid;
    protected String dueDate;
    // A String identifier held separately from the numeric ticketId; the two are independent
    // fields and elements.
    protected String id;
    // nillable lets null entries in the list be written as explicitly nil elements rather than
    // being dropped.
    @XmlElement(nillable = true)
    protected List<TicketLine> lines;
    protected String location;
    protected String orderStatus;
    protected int paid;
    // Boxed so an absent pax value remains null instead of 0.
    protected Integer pax;
    // Same nil handling as lines, applied to the payment entries.
    @XmlElement(nillable = true)
    protected List<PaymentLine> payments;
    protected String place;
    // Amount fields are doubles stored as received; this class computes no totals or refunds from
    // the lines or payments.
    protected double refundAmt;
    protected String remark;
    protected double service;
    protected String soid;
    // status and ticketstatus are two separate int fields with separate elements; setting one does
    // not change the other.
    protected int status;
    protected int ticketId;
    protected int ticketType;
    protected int ticketstatus;
    protected String tmpCustomer;
    // Primitive, so a ticket unmarshalled without a token element reports 0.
    protected int token;
    protected String user;
    protected String waiter;

    public String getActiveCash() {
        return activeCash;
    }

    public void setActiveCash(String value) {
        this.activeCash = value;
    }

    // Returns the stored array itself, not a copy.
    public byte[] getAttributes() {
        return attributes;
    }

    // Keeps the caller's array without copying it.
    public void setAttributes(byte[] value) {
        this.attributes = value;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double value) {
        this.commission = value;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String value) {
        this.customer = value;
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

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String value) {
        this.delivery = value;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String value) {
        this.dept = value;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String value) {
        this.driver = value;
    }

    public int getDriverPaid() {
        return driverPaid;
    }

    public void setDriverPaid(int value) {
        this.driverPaid = value;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String value) {
        this.dueDate = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Creates the list when null so callers can add lines directly; with no setter, replacing the
    // list means clearing and refilling this one.
    public List<TicketLine> getLines() {
        if (lines == null) {
            lines = new ArrayList<TicketLine>();
        }
        return this.lines;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String value) {
        this.orderStatus = value;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int value) {
        this.paid = value;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer value) {
        this.pax = value;
    }

    // Lazily created like lines; payments are added through the returned list.
    public List<PaymentLine> getPayments() {
        if (payments == null) {
            payments = new ArrayList<PaymentLine>();
        }
        return this.payments;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String value) {
        this.place = value;
    }

    public double getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(double value) {
        this.refundAmt = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public double getService() {
        return service;
    }

    public void setService(double value) {
        this.service = value;
    }

    public String getSoid() {
        return soid;
    }

    public void setSoid(String value) {
        this.soid = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int value) {
        this.ticketId = value;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int value) {
        this.ticketType = value;
    }

    public int getTicketstatus() {
        return ticketstatus;
    }

    public void setTicketstatus(int value) {
        this.ticketstatus = value;
    }

    public String getTmpCustomer() {
        return tmpCustomer;
    }

    public void setTmpCustomer(String value) {
        this.tmpCustomer = value;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int value) {
        this.token = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getWaiter() {
        return waiter;
    }

    public void setWaiter(String value) {
        this.waiter = value;
    }

}
