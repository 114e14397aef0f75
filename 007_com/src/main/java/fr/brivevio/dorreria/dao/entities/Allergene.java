/*
 * Maps an allergen name attached to one product, which is loaded eagerly with it. Two instances
 * count as equal when they name the same allergen for the same product id.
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
 * Allergen of a product.
 */
@Entity
@Table(name = "ALLERGENES")
public class Allergene implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Owning side of the product link: the PRODUCT column is written from this field.
     */
    @JoinColumn(name = "PRODUCT", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private ProductInfo product;

    public Allergene() {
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

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    /**
     * Same allergen: same name for the same product.
     */
    @Override
    public boolean equals(Object object) {
        // Uses instanceof rather than an exact class check, so a Hibernate proxy subclass of
        // Allergene can still compare equal.
        if (!(object instanceof Allergene)) {
            return false;
        }
        Allergene other = (Allergene) object;
        // The generated id is ignored. Two rows named "A" for product 5 are equal, so a Set keeps
        // only one of them. When both products are absent or unsaved (null id), only the name
        // decides.
        Integer productId = product == null ? null : product.getId();
        Integer otherProductId = other.product == null ? null : other.product.getId();
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(productId, otherProductId);
    }

    @Override
    public int hashCode() {
        // Built from the same name and product id as equals, so equal allergens share a hash code.
        return java.util.Objects.hash(name, product == null ? null : product.getId());
    }
}
