/*
 * JPA entity for MULTI_LANGUAGE_SUPPLEMENT_ITEM, holding a supplement item's name in one language,
 * joined to SupplementItemInfo through the SUPPLEMENT_ITEM column. Like the product translation,
 * it is Cloneable. The copy keeps the original's id and item reference until the caller changes
 * them.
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
 * Text of a supplementitem in one language.
 */
@Entity
@Table(name = "MULTI_LANGUAGE_SUPPLEMENT_ITEM")
public class MultiLanguageSupplementItem implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * The language code is stored as given, with no check on its form.
     */
    @Column(name = "LANGUAGE_CODE")
    private String language;
    @Column(name = "NAME", length = 1024)
    private String name;
    /**
     * Eager many-to-one: loading a row also loads the SupplementItemInfo it names.
     */
    @JoinColumn(name = "SUPPLEMENT_ITEM", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private SupplementItemInfo supplementItem;

    public MultiLanguageSupplementItem() {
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

    public SupplementItemInfo getSupplementItem() {
        return supplementItem;
    }

    public void setSupplementItem(SupplementItemInfo supplementItem) {
        this.supplementItem = supplementItem;
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        try {
            // The shallow copy shares the name String and the SupplementItemInfo reference with
            // the original, and carries the same id.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable. The checked exception becomes an
            // AssertionError so clone() declares nothing.
            throw new AssertionError(e);
        }
    }
}
