/*
 * Holds a loyalty card: its number, a credit balance, a use counter and the time it was
 * initialized, with an eager link to its CustomerInfo through the CUSTOMER column. Beyond the
 * plain setters, the entity has no methods that change the credit or the counter.
 */
package fr.brivevio.dorreria.dao.entities;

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
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Loyalty card of a customer: its credit and how often it was used since initialized_at.
 */
@Entity
@Table(name = "LOYALTY_CARDS")
public class LoyaltyCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * The card number is text, so leading zeros are kept.
     */
    @Column(name = "NUMBER_CARD")
    private String number;
    /**
     * A double, so sums of amounts can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @Column(name = "CREDIT")
    private double credit;
    @Column(name = "NUMBER_USE")
    private int number_use;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INITIALIZED_AT")
    private Date initialized_at;
    /**
     * NotFound IGNORE gives a null customer when CUSTOMER points at a missing row, so code that
     * reads a card has to handle one with no customer.
     */
    @JoinColumn(name = "CUSTOMER", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.EAGER)
    private CustomerInfo customer;

    public LoyaltyCardInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getNumber_use() {
        return number_use;
    }

    public void setNumber_use(int number_use) {
        this.number_use = number_use;
    }

    public Date getInitialized_at() {
        return initialized_at;
    }

    public void setInitialized_at(Date initialized_at) {
        this.initialized_at = initialized_at;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }
}
