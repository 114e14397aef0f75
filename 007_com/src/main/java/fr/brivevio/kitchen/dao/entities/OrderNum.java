/*
 * Maps ORDER_NUM as one int counter and the timestamp stored with it. The class only holds these
 * values, so reading, increasing and restarting the counter are left to its callers.
 */
package fr.brivevio.kitchen.dao.entities;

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
 * Counter of the kitchen order numbers, started again every day.
 */
@Entity
@Table(name = "ORDER_NUM")
public class OrderNum implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NUM_ORDER")
    private int numOrder;
    /**
     * TIMESTAMP keeps both the date and the time of day; the field is null until set, whereas
     * numOrder reads 0.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INITIALIZED_AT")
    private Date initializdAt;

    public OrderNum() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getNumOrder() {
        return numOrder;
    }

    public void setNumOrder(int numOrder) {
        this.numOrder = numOrder;
    }

    public Date getInitializdAt() {
        return initializdAt;
    }

    public void setInitializdAt(Date initializdAt) {
        this.initializdAt = initializdAt;
    }
}
