/*
 * Maps one denomination of a till currency: its face value, whether it is offered, and its
 * currency loaded eagerly. The class also has a shallow copy method.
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

/**
 * Bank note of the till currency.
 */
@Entity
@Table(name = "BANK_NOTE_POS")
public class BankNotePOS implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Face value in the currency's units, stored as a double in VALUE_NOTE.
     */
    @Column(name = "VALUE_NOTE")
    private double value;
    /**
     * Primitive field, so a newly built note is inactive (false) until it is set.
     */
    @Column(name = "ACTIVE")
    private boolean active;
    @JoinColumn(name = "CURRENCY", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private CurrencyPOS currencyPOS;

    public BankNotePOS() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public CurrencyPOS getCurrencyPOS() {
        return currencyPOS;
    }

    public void setCurrencyPOS(CurrencyPOS currencyPOS) {
        this.currencyPOS = currencyPOS;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        try {
            // The copy carries the same id and the same CurrencyPOS instance.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Unreachable while the class implements Cloneable.
            throw new IllegalStateException(ex);
        }
    }
}
