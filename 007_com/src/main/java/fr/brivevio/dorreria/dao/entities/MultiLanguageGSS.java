/*
 * JPA entity mapped to MULTI_LANGUAGE_GSS. Each instance is one row holding a name and a group
 * title in one language for a GroupSubSupplementInfo, linked to it through the GSS foreign-key
 * column. The database identity column assigns the id on insert, so a new instance starts with a
 * null id and gets its value once it is persisted.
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
 * Text of a groupsubsupplement in one language.
 */
@Entity
@Table(name = "MULTI_LANGUAGE_GSS")
public class MultiLanguageGSS implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * The language code is free text. Nothing here checks its form, or that an owner has only one
     * row per code.
     */
    @Column(name = "LANGUAGE_CODE")
    private String language;
    /**
     * The 1024 length only shapes a schema generated from the mapping. A longer value is not cut
     * in Java.
     */
    @Column(name = "NAME", length = 1024)
    private String name;
    @Column(name = "TITLE_GROUP")
    private String title_group;
    /**
     * Eager many-to-one: loading a translation also loads its GroupSubSupplementInfo. Several
     * translation rows can point at the same owner.
     */
    @JoinColumn(name = "GSS", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private GroupSubSupplementInfo groupSubSupplementInfo;

    public MultiLanguageGSS() {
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

    public String getTitle_group() {
        return title_group;
    }

    public void setTitle_group(String title_group) {
        this.title_group = title_group;
    }

    public GroupSubSupplementInfo getGroupSubSupplementInfo() {
        return groupSubSupplementInfo;
    }

    public void setGroupSubSupplementInfo(GroupSubSupplementInfo groupSubSupplementInfo) {
        this.groupSubSupplementInfo = groupSubSupplementInfo;
    }
}
