/*
 * JPA entity for one card payment on a Clover terminal. It stores the terminal's payment and order
 * ids, the amount, extra receipt data, the delivery method and the creation time. The accessors
 * only read and write fields, and the database assigns the id.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Card payment made on a Clover terminal, with the receipt data it returned.
 */
@Entity
@Table(name = "TRANSACTIONS_CLOVER")
public class TransactionClover implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Both ids are kept as plain strings, not as links to other entities.
     */
    @Column(name = "PAYMENT_ID")
    private String payment_id;
    @Column(name = "ORDER_ID")
    private String order_id;
    /**
     * A double, so sums of amounts can gather small rounding errors.
     */
    @Column(name = "AMOUNT")
    private double amount;
    /**
     * The column is declared 4096 characters long, so longer receipt data may not fit.
     */
    @Column(name = "ADDITIONAL_DATA", length = 4096)
    private String additional_data;
    @Column(name = "DELIVERY_METHOD")
    private String delivery_method;
    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED")
    private Date created;

    public TransactionClover() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAdditional_data() {
        return additional_data;
    }

    public void setAdditional_data(String additional_data) {
        this.additional_data = additional_data;
    }

    public String getDelivery_method() {
        return delivery_method;
    }

    public void setDelivery_method(String delivery_method) {
        this.delivery_method = delivery_method;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object change the entity
     * too.
     */
    public void setCreated(Date created) {
        this.created = created;
    }
}
