/*
 * Maps one row of the PAYMENTS table to a payment with a name, an amount, a creation time and the
 * ticket it belongs to. The database assigns the identifier on insert. The two-argument
 * constructor sets the creation time itself, and clone gives a copy that still points at the same
 * Tickets object.
 */
package fr.brivevio.kitchen.dao.entities;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Payment of an order shared between the tills (kitchen Tickets).
 */
@Entity
@Table(name = "PAYMENTS")
public class Payments implements Serializable, Cloneable {

    /**
     * Serialized forms of this entity stay compatible as long as this value stays 1.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until the entity is saved; the IDENTITY strategy lets the database assign it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * A primitive double, so an unset total reads as 0.0 rather than null.
     */
    @Column(name = "TOTAL")
    private double total;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED")
    private Date created;
    /**
     * LAZY: the ticket is loaded only on first access, which needs the entity's session to still
     * be open.
     */
    @JoinColumn(name = "ID_TICKET", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private Tickets idTicket;

    public Payments() {
    }

    public Payments(double total, String name) {
        this.total = total;
        this.name = name;
        // The creation time is taken when the object is built, not when it is saved.
        this.created = new Date();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Tickets getIdTicket() {
        return idTicket;
    }

    public void setIdTicket(Tickets idTicket) {
        this.idTicket = idTicket;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot happen while the class implements Cloneable; it is rethrown unchecked so
            // callers need no try block.
            throw new IllegalStateException(ex);
        }
    }
}
