/*
 * Records one product line taken off a basket: product and user details copied at that moment, the
 * amount, a type string, when it happened, and whether the server has it. There is no association
 * to product or user tables. Ids and names are plain columns, so the record keeps its values if
 * the product or user changes later.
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
 * Product removed from the basket before payment, kept for the statistics and sent to the server.
 */
@Entity
@Table(name = "BASKET_DELETED_ITEMS")
public class BasketDeletedItem implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME_PRODUCT")
    private String name_product;
    /**
     * Plain column with no join mapping, so Hibernate does not check it against any product row.
     */
    @Column(name = "ID_PRODUCT")
    private Integer id_product;
    /**
     * A double, so fractional quantities such as 0.5 can be stored.
     */
    @Column(name = "QUANTITY")
    private double quantity;
    @Column(name = "PRICE")
    private double price;
    /**
     * Free text; nothing here limits its values.
     */
    @Column(name = "TYPE")
    private String type;
    /**
     * The user id is a String, unlike the Integer product id.
     */
    @Column(name = "ID_USER")
    private String id_user;
    @Column(name = "NAME_USER")
    private String name_user;
    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_DELETED")
    private Date dateDeleted;
    /**
     * Primitive field, so a new record starts at false (not synchronised) until it is set.
     */
    @Column(name = "IS_SYNCH")
    private boolean is_synch;

    public BasketDeletedItem() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName_product() {
        return name_product;
    }

    public void setName_product(String name_product) {
        this.name_product = name_product;
    }

    public Integer getId_product() {
        return id_product;
    }

    public void setId_product(Integer id_product) {
        this.id_product = id_product;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId_user() {
        return id_user;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public String getName_user() {
        return name_user;
    }

    public void setName_user(String name_user) {
        this.name_user = name_user;
    }

    public Date getDateDeleted() {
        return dateDeleted;
    }

    public void setDateDeleted(Date dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    public boolean isIs_synch() {
        return is_synch;
    }

    public void setIs_synch(boolean is_synch) {
        this.is_synch = is_synch;
    }
}
