/*
 * JPA entity for an order line that was removed. It holds copies of the product id, name,
 * quantity, price and discount, plus a link to the MEV transaction that recorded the removal. Only
 * the transaction is a relation; the product data are plain columns.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Line removed from an order, kept with the MEV transaction that recorded it.
 */
@Entity
@Table(name = "TRANSACTION_LINES_DELETED")
public class TransactionLinesDeleted implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * The product is kept as a plain id and name, not as a link, so the row does not depend on a
     * product row still existing.
     */
    @Column(name = "PRODUCT_ID")
    private int product_id;
    @Column(name = "PRODUCT_NAME")
    private String product_name;
    /**
     * A double, so fractional quantities fit.
     */
    @Column(name = "QUANTITY")
    private double quantity;
    @Column(name = "PRICE")
    private double price;
    /**
     * The discount amount and its label are stored apart and nothing here checks that they match.
     */
    @Column(name = "DISCOUNT")
    private double discount;
    @Column(name = "LABEL_DISCOUNT")
    private String label_discount;
    /**
     * IGNORE makes Hibernate set this field to null when TRANSACTION_MEV points to no existing
     * row, instead of failing the load. LAZY defers loading the transaction until it is first
     * used, which needs an open session.
     */
    @JoinColumn(name = "TRANSACTION_MEV", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    private TransactionMev mTransactionMev;

    public TransactionLinesDeleted() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }

    public TransactionMev getmTransactionMev() {
        return mTransactionMev;
    }

    public void setmTransactionMev(TransactionMev mTransactionMev) {
        this.mTransactionMev = mTransactionMev;
    }
}
