/*
 * Minimal JPA entity over PROMOTIONS with only the generated id. It is the target of the PROMOTION
 * foreign key in MultiLanguagePromotion. equals and hashCode use the id alone, so owners loaded
 * separately compare equal by key.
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
 * Row of the program's PROMOTIONS table, as the translations, images and allergens link to it by id.
 */
@Entity
@Table(name = "PROMOTIONS")
public class PromotionInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;

    public PromotionInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. A promotion not yet saved, with a null id, hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PromotionInfo)) {
            return false;
        }
        PromotionInfo other = (PromotionInfo) object;
        // Equal only when this id is non-null and matches, e.g. id 12 against id 12 is true. A
        // null id on this side always yields false.
        return this.id != null && this.id.equals(other.id);
    }
}
