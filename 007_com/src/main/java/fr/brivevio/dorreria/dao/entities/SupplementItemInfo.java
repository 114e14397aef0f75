/*
 * JPA entity for the supplement_item table, carrying only an id and two child collections:
 * multi-language texts and allergen links. Both lists are the inverse side of a relation owned by
 * each child's supplementItem field. CascadeType.ALL makes persist, merge and remove of this item
 * reach its children.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "supplement_item")
@XmlRootElement
public class SupplementItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;

    /**
     * The child owns the relation, so adding an element here without setting its supplementItem to
     * this item does not store the link.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplementItem")
    private List<MultiLanguageSupplementItem> multiLanguageTexts;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplementItem")
    private List<AllergeneSupplement> MAllergeneSupplements;

    public SupplementItemInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public List<MultiLanguageSupplementItem> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageSupplementItem> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }


    public List<AllergeneSupplement> getMAllergeneSupplements() {
        return MAllergeneSupplements;
    }

    /**
     * Only swaps the list reference. Children in the previous list are neither detached nor
     * removed by this setter.
     */
    public void setMAllergeneSupplements(List<AllergeneSupplement> MAllergeneSupplements) {
        this.MAllergeneSupplements = MAllergeneSupplements;
    }

}
