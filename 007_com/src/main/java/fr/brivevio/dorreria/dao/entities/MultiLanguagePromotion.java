/*
 * JPA entity for MULTI_LANGUAGE_PROMOTION. Each row is the text of a promotion in one language: a
 * name, a promo text and a description, tied to PromotionInfo through the PROMOTION column. The
 * owner is loaded eagerly with every row, and the id is left to the database identity column.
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
 * Text of a promotion in one language.
 */
@Entity
@Table(name = "MULTI_LANGUAGE_PROMOTION")
public class MultiLanguagePromotion implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Free-text language code, with no uniqueness per promotion declared here.
     */
    @Column(name = "LANGUAGE_CODE")
    private String language;
    @Column(name = "NAME", length = 1024)
    private String name;
    /**
     * The promo text is sized like the name at 1024, and the description gets 2048.
     */
    @Column(name = "TEXT_PROMO", length = 1024)
    private String text_promo;
    @Column(name = "DESCRIPTION", length = 2048)
    private String description;
    /**
     * PromotionInfo's equals and hashCode go by id, so two translations loaded apart point at
     * equal owners when the PROMOTION values match.
     */
    @JoinColumn(name = "PROMOTION", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private PromotionInfo promotion;

    public MultiLanguagePromotion() {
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

    public String getText_promo() {
        return text_promo;
    }

    public void setText_promo(String text_promo) {
        this.text_promo = text_promo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PromotionInfo getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionInfo promotion) {
        this.promotion = promotion;
    }
}
