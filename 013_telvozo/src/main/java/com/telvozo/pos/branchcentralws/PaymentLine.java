package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for paymentLine complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="paymentLine">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="accountHead" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;element name="money" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;element name="notes" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;element name="payment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;element name="total" type="{http://www.w3.org/2001/XMLSchema}double"/>
 * &lt;element name="trsnId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;element name="voucherDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
  *
 */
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

    // Most fields are optional strings that may be null. Only total is required, and it is a
    // primitive double.
    protected String accountHead;
    // Kept as a string rather than a number, so no numeric check is applied here.
    protected String money;
    protected String notes;
    protected String payment;
    // The one required element. It defaults to 0.0 when never set, so an unset total cannot be
    // distinguished from zero.
    protected double total;
    protected String trsnId;
    protected String voucherDate;

    /**
     * Gets the value of the accountHead property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAccountHead() {
        return accountHead;
    }

    /**
     * Sets the value of the accountHead property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAccountHead(String value) {
        this.accountHead = value;
    }

    /**
     * Gets the value of the money property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMoney() {
        return money;
    }

    /**
     * Sets the value of the money property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMoney(String value) {
        this.money = value;
    }

    /**
     * Gets the value of the notes property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the payment property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPayment() {
        return payment;
    }

    /**
     * Sets the value of the payment property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPayment(String value) {
        this.payment = value;
    }

    /**
     * Gets the value of the total property.
     *
     */
    public double getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     */
    public void setTotal(double value) {
        this.total = value;
    }

    /**
     * Gets the value of the trsnId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTrsnId() {
        return trsnId;
    }

    /**
     * Sets the value of the trsnId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTrsnId(String value) {
        this.trsnId = value;
    }

    /**
     * Gets the value of the voucherDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVoucherDate() {
        return voucherDate;
    }

    /**
     * Sets the value of the voucherDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVoucherDate(String value) {
        this.voucherDate = value;
    }

}
