/*
 * JPA entity for MULTI_LANGUAGE_PRODUCT. One row holds a product's name, description and platform
 * description in one language, joined to ProductInfo through the PRODUCT column. clone() returns a
 * shallow copy that keeps the same id and the same ProductInfo reference. A caller who wants a
 * separate row therefore resets the id and the product on the copy before saving it.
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
 * Text of a product in one language.
 */
@Entity
@Table(name = "MULTI_LANGUAGE_PRODUCT")
public class MultiLanguageProduct implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "LANGUAGE_CODE")
    private String language;
    @Column(name = "NAME", length = 1024)
    private String name;
    /**
     * Both description columns get 2048 in a generated schema, twice the name's 1024.
     */
    @Column(name = "DESCRIPTION", length = 2048)
    private String description;
    @Column(name = "DESCRIPTION_PLATFORM", length = 2048)
    private String description_platform;
    /**
     * Eager join: each translation loads with its ProductInfo. ProductInfo compares by id, so
     * owners loaded separately are equal when their ids match.
     */
    @JoinColumn(name = "PRODUCT", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private ProductInfo product;

    public MultiLanguageProduct() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_platform() {
        return description_platform;
    }

    public void setDescription_platform(String description_platform) {
        this.description_platform = description_platform;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field as is. The Strings and the ProductInfo reference are
            // shared with the original, not duplicated.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached. The checked exception
            // is wrapped rather than declared, which lets callers skip a try block.
            throw new AssertionError(e);
        }
    }
}
