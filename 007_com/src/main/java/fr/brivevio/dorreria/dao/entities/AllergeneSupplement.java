/*
 * Maps an allergen name attached to one supplement item, which is loaded eagerly with it. Equality
 * uses the name and the item id, the same rule as for a product allergen, and the class adds a
 * field-by-field copy.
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
 * Allergen of a supplement item.
 */
@Entity
@Table(name = "ALLERGENES_SUPPLEMENT")
public class AllergeneSupplement implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Owning side of the link: the SUPPLEMENT_ITEM column is written from this field.
     */
    @JoinColumn(name = "SUPPLEMENT_ITEM", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private SupplementItemInfo supplementItem;

    public AllergeneSupplement() {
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

    public SupplementItemInfo getSupplementItem() {
        return supplementItem;
    }

    public void setSupplementItem(SupplementItemInfo supplementItem) {
        this.supplementItem = supplementItem;
    }

    /**
     * Same allergen: same name for the same supplement item.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AllergeneSupplement)) {
            return false;
        }
        AllergeneSupplement other = (AllergeneSupplement) object;
        // Different ids do not matter: "B" with id 10 and "B" with id 11, both on item 2, are
        // equal. Items with a null id compare equal to each other.
        Integer itemId = supplementItem == null ? null : supplementItem.getId();
        Integer otherItemId = other.supplementItem == null ? null : other.supplementItem.getId();
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(itemId, otherItemId);
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, so equal instances share a hash code.
        return java.util.Objects.hash(name, supplementItem == null ? null : supplementItem.getId());
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        // The copy keeps the same id and points to the same supplementItem object. Call
        // setSupplementItem to attach it to a copied item.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, because Object.clone then
            // succeeds.
            throw new AssertionError(e);
        }
    }
}
