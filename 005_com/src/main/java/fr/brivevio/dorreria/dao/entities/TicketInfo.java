/*
 * JPA view of a TICKETS row: its string id, the order number read from TICKETID, and lazy links to
 * the customer and cash register rows. Other entities reference it mostly by id, and equality and
 * hash use the id alone.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Ticket of the program (TICKETS table) as the customer, cash register and debt entities
 * link to it: id, order number, customer and cash register.
 */
@Entity
@Table(name = "TICKETS")
public class TicketInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private String id;
    /**
     * The field name differs from the column: TICKETID holds the ticket's order number.
     */
    @Column(name = "TICKETID")
    private Integer numeroOrder;
    /**
     * LAZY means the customer is loaded on first access, which needs the session to still be open.
     * NotFound IGNORE makes a CUSTOMER value with no matching row read as null instead of
     * throwing.
     */
    @JoinColumn(name = "CUSTOMER", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    private CustomerInfo customer;
    /**
     * Same rules as for customer, applied to the CAISSE column.
     */
    @JoinColumn(name = "CAISSE", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    private CaisseInfo caisse;

    public TicketInfo() {
    }

    /**
     * Sets only the id, so the object can be used as a reference to an existing ticket.
     */
    public TicketInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getNumeroOrder() {
        return numeroOrder;
    }

    public void setNumeroOrder(Integer numeroOrder) {
        this.numeroOrder = numeroOrder;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public CaisseInfo getCaisse() {
        return caisse;
    }

    public void setCaisse(CaisseInfo caisse) {
        this.caisse = caisse;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TicketInfo)) {
            return false;
        }
        TicketInfo other = (TicketInfo) object;
        // Only ids are compared, so a loaded ticket and a new TicketInfo("T1") are equal when both
        // ids are "T1".
        return this.id != null && this.id.equals(other.id);
    }
}
