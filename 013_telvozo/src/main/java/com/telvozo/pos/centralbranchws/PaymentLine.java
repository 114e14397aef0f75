/*
 * Holds the paymentLine XML type: seven elements written in the alphabetical propOrder above, with
 * JAXB reading the fields directly. Only total is numeric; every other value, including money and
 * voucherDate, is carried as an unparsed string.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "paymentLine", propOrder = {
    "accountHead",
    "money",
    "notes",
    "payment",
    "total",
    "trsnId",
    "voucherDate"
})
public class PaymentLine {

    protected String accountHead;
    // Money is a String, unlike the double total, so no numeric conversion or rounding is applied
    // to it here.
    protected String money;
    protected String notes;
    protected String payment;
    // A primitive double, so an absent total element reads as 0.0.
    protected double total;
    protected String trsnId;
    // Kept as text; no date parsing takes place in this class.
    protected String voucherDate;

    public String getAccountHead() {
        return accountHead;
    }

    public void setAccountHead(String value) {
        this.accountHead = value;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String value) {
        this.money = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String value) {
        this.payment = value;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double value) {
        this.total = value;
    }

    public String getTrsnId() {
        return trsnId;
    }

    public void setTrsnId(String value) {
        this.trsnId = value;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String value) {
        this.voucherDate = value;
    }

}
