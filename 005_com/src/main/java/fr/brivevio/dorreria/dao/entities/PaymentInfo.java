/*
 * Minimal JPA view of a PAYMENTS row that holds only its string id, which is enough for another
 * entity to reference a payment. Equality and hash use that id alone.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Payment of the program (PAYMENTS table) as a customer debt links to it, by id.
 */
@Entity
@Table(name = "PAYMENTS")
public class PaymentInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private String id;

    public PaymentInfo() {
    }

    /**
     * Builds a payment from a known id, so a caller can reference an existing row by its id.
     */
    public PaymentInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(object instanceof PaymentInfo)) {
            return false;
        }
        PaymentInfo other = (PaymentInfo) object;
        // Equality requires a non-null id here. Two objects with the same id, for example "P1",
        // are equal.
        return this.id != null && this.id.equals(other.id);
    }
}
