/*
 * Describes a kiosk language by its code and display label, with two flags: whether it is the
 * default language and whether it is offered. Each row stands alone, and nothing in the entity
 * ties one row's default flag to those of the other rows.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Language offered on the kiosk.
 */
@Entity
@Table(name = "LANGUAGES")
public class LanguageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * The code is stored exactly as given; no format is checked here.
     */
    @Column(name = "CODE_LANGUAGE")
    private String code_language;
    @Column(name = "LABEL_LANGUAGE")
    private String label_language;
    /**
     * Both flags are primitive booleans that default to false, so a new language is neither the
     * default nor enabled until they are set.
     */
    @Column(name = "DEFAULT_LANGUAGE")
    private boolean default_language;
    @Column(name = "ENABLED")
    private boolean enabled;

    public LanguageInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode_language() {
        return code_language;
    }

    public void setCode_language(String code_language) {
        this.code_language = code_language;
    }

    public String getLabel_language() {
        return label_language;
    }

    public void setLabel_language(String label_language) {
        this.label_language = label_language;
    }

    public boolean isDefault_language() {
        return default_language;
    }

    public void setDefault_language(boolean default_language) {
        this.default_language = default_language;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
