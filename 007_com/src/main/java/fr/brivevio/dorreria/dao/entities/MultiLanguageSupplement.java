/*
 * JPA entity for MULTI_LANGUAGE_SUPPLEMENT. It stores the name of a supplement in one language,
 * with its language code, and links each row to its SupplementInfo through the SUPPLEMENT column.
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
 * Text of a supplement in one language.
 */
@Entity
@Table(name = "MULTI_LANGUAGE_SUPPLEMENT")
public class MultiLanguageSupplement implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Free text. Nothing here stops two rows of one supplement from having the same code.
     */
    @Column(name = "LANGUAGE_CODE")
    private String language;
    @Column(name = "NAME", length = 1024)
    private String name;
    /**
     * Eager: every translation row loads its SupplementInfo with it. The identity column assigns
     * the id on insert.
     */
    @JoinColumn(name = "SUPPLEMENT", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private SupplementInfo supplement;

    public MultiLanguageSupplement() {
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

    public SupplementInfo getSupplement() {
        return supplement;
    }

    public void setSupplement(SupplementInfo supplement) {
        this.supplement = supplement;
    }
}
