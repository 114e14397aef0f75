/*
 * JPA entity for a TAXCUSTCATEGORIES row: a string id and a display name. Equality and hash follow
 * the id only.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Customer tax category (TAXCUSTCATEGORIES table).
 */
@Entity
@Table(name = "TAXCUSTCATEGORIES")
public class TaxCustomerCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private String id;
    @Column(name = "NAME")
    private String name;

    public TaxCustomerCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Hash and equals both depend only on the id, so equal objects
        // share a hash.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaxCustomerCategory)) {
            return false;
        }
        TaxCustomerCategory other = (TaxCustomerCategory) object;
        // The name is ignored: two categories with the same id but different names are equal.
        return this.id != null && this.id.equals(other.id);
    }
}
