/*
 * JPA entity for one row of the SUPPLEMENTS table. Each supplement must belong to a LinesOrder
 * line, may point to an Items row, and owns a cascaded collection of ScreenSupplement rows. The
 * named queries look rows up by a single column each. The overloaded constructors each fill a
 * different subset of the display and kitchen flags. Identity, equality and hashing rest only on
 * the database-generated id, so they become meaningful after the row has been persisted, and clone
 * makes a field-by-field copy through Object.clone.
 */
package fr.brivevio.kitchen.dao.entities;

import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "SUPPLEMENTS")
@XmlRootElement
@NamedQueries({
    // Each query matches one field by equality against a named parameter of the same name. Callers
    // pass the string before the dot-free parameter, for example "Supplements.findByName", to
    // EntityManager.createNamedQuery and then bind the parameter with setParameter.
    @NamedQuery(name = "Supplements.findAll", query = "SELECT s FROM Supplements s")
    , @NamedQuery(name = "Supplements.findById", query = "SELECT s FROM Supplements s WHERE s.id = :id")
    , @NamedQuery(name = "Supplements.findByName", query = "SELECT s FROM Supplements s WHERE s.name = :name")
    , @NamedQuery(name = "Supplements.findByQuantity", query = "SELECT s FROM Supplements s WHERE s.quantity = :quantity")
    , @NamedQuery(name = "Supplements.findByIsIngredient", query = "SELECT s FROM Supplements s WHERE s.isIngredient = :isIngredient")
    , @NamedQuery(name = "Supplements.findBySource", query = "SELECT s FROM Supplements s WHERE s.source = :source")
    , @NamedQuery(name = "Supplements.findByStatus", query = "SELECT s FROM Supplements s WHERE s.status = :status")
})
public class Supplements implements Serializable, Cloneable {

    // A primitive boolean can never be null, so when a constructor leaves this field untouched it
    // is stored as false.
    @Basic(optional = false)
    @NotNull
    @Column(name = "SUPPLEMENT_SUIVI")
    private boolean supplementSuivi;
    @Size(max = 255)
    @Column(name = "COLOR_SUPPLEMENT")
    private String colorSupplement;
    // Persist, merge and remove on a Supplements cascade to these rows, and taking an element out
    // of the collection deletes that row on flush. Because of mappedBy,
    // ScreenSupplement.idSupplement owns the foreign key, so only setting this collection does not
    // write the link.
    @OneToMany(orphanRemoval = true,cascade = CascadeType.ALL, mappedBy = "idSupplement")
    private Collection<ScreenSupplement> screenSupplementCollection;
    private static final long serialVersionUID = 1L;
    // The database identity column assigns the key, so it stays null on a new instance until the
    // insert is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    // Bean Validation rejects an empty name or one longer than 255 characters when the entity is
    // persisted or updated.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "NAME")
    private String name;
    @Basic(optional = false)
    @NotNull
    @Column(name = "QUANTITY")
    private double quantity;
    @Basic(optional = false)
    @NotNull
    @Column(name = "IS_INGREDIENT")
    private boolean isIngredient;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "SOURCE")
    private String source;
    @Size(max = 255)
    @Column(name = "STATUS")
    private String status;
    // optional = false means idLine must be set before persisting. No constructor sets it, so
    // callers have to call setIdLine.
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "supplements_ibfk_1"))
    @ManyToOne(optional = false)
    private LinesOrder idLine;
    // The item link is optional, and ID_ITEM may be null.
    @JoinColumn(name = "ID_ITEM", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "supplements_ibfk_2"))
    @ManyToOne
    private Items idItem;
    @Basic(optional = false)
    @NotNull
    @Column(name = "BOLD")
    private boolean bold;
    @Size(max = 255)
    @Column(name = "WEIGHT")
    private String weight;
    @Basic(optional = false)
    @NotNull
    @Column(name = "INGREDIENT_INCLUDED")
    private boolean ingredientIncluded;
    @Basic(optional = false)
    @NotNull
    @Column(name = "SEND_COLOR")
    private boolean sendColor;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUMBER_FLAME")
    private int numberFlame;
    @Size(max = 255)
    @Column(name = "IMAGE_PATH")
    private String image_path;
    @Size(max = 255)
    @Column(name = "ALIAS")
    private String alias;
    // columnDefinition applies only when the schema is generated and gives the column a database
    // default of 0. On the Java side the field also starts at 0 unless a constructor sets it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "SHIFT_OPTION", columnDefinition="int default '0'")
    private int shift_option;
    // No constructor sets this flag, so every new instance starts as false until setValid is
    // called.
    @Basic(optional = false)
    @Column(name = "VALID", columnDefinition="boolean default false", nullable = false)
    private boolean valid;
    // A plain int column that is separate from the id primary key and not mapped as a
    // relationship. It defaults to 0 in both the schema and Java.
    @NotNull
    @Column(name = "ID_SUPPLEMENT", columnDefinition="int default '0'")
    private int id_supplement;
    // @Transient keeps this value out of every insert, update and load, so a freshly loaded entity
    // always has 0 here. clone does copy it.
    @Transient
    private int id_supplement_tmp;
    @NotNull
    @Column(name = "ID_SUPPLEMENT_ORDER", columnDefinition="int default '0'")
    private int id_supplement_order;
    @Size(max = 255)
    @Column(name = "ID_GLOBAL_SUPPLEMENT")
    private String id_global_supplement;
    @Column(name = "COOKABLE", columnDefinition="boolean default false", nullable = false)
    private boolean cookable;

    @Column(name = "DISPLAY_IN_KITCHEN", columnDefinition="boolean default false", nullable = false)
    private boolean displayInKitchen;

    // JPA needs this no-argument constructor to instantiate entities loaded from the database.
    public Supplements() {
    }

    // Sets only the key, which is enough for equals and hashCode to match a persisted row with the
    // same id.
    public Supplements(Integer id) {
        this.id = id;
    }

    // Leaves the display flags, colour, weight and shift_option at their defaults, and leaves
    // idLine null.
    public Supplements(Integer id, String name, double quantity, boolean isIngredient, String source, String status, int id_supplement, boolean cookable, boolean displayInKitchen) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.id_supplement = id_supplement;
        this.cookable = cookable;
        this.displayInKitchen = displayInKitchen;
    }

    // Maps the snake_case parameters send_color and number_flame onto sendColor and numberFlame.
    // shift_option stays 0 and valid stays false.
    public Supplements(String name, double quantity, boolean isIngredient,
            String source, String status, boolean supplementSuivi,
            boolean bold, boolean send_color,
            int number_flame, String colorSupplement,String weight,
            boolean ingredientIncluded, String alias, String image_path, int id_supplement, boolean cookable, boolean displayInKitchen) {
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.supplementSuivi=supplementSuivi;
        this.bold=bold;
        this.sendColor=send_color;
        this.numberFlame=number_flame;
        this.colorSupplement=colorSupplement;
        this.weight=weight;
        this.ingredientIncluded=ingredientIncluded;
        this.alias=alias;
        this.image_path=image_path;
        this.id_supplement = id_supplement;
        this.cookable = cookable;
        this.displayInKitchen = displayInKitchen;
    }

        // Same parameter list as the one above minus ingredientIncluded, which is always set to
        // false. Passing a value for it before alias therefore selects the other overload.
        public Supplements(String name, double quantity, boolean isIngredient,
          String source, String status, boolean supplementSuivi,
          boolean bold, boolean send_color,
          int number_flame, String colorSupplement,String weight,
          String alias, String image_path, int id_supplement, boolean cookable, boolean displayInKitchen) {
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.supplementSuivi=supplementSuivi;
        this.bold=bold;
        this.sendColor=send_color;
        this.numberFlame=number_flame;
        this.colorSupplement=colorSupplement;
        this.weight=weight;
        this.ingredientIncluded=false;
        this.alias=alias;
        this.image_path=image_path;
        this.id_supplement = id_supplement;
        this.cookable = cookable;
        this.displayInKitchen = displayInKitchen;
    }

    // Sets shift_option, but bold, sendColor, numberFlame and ingredientIncluded keep their false
    // or 0 defaults.
    public Supplements(boolean supplementSuivi, String colorSupplement, String name,
                       double quantity, boolean isIngredient, String source,
                       String status, String weight, String alias,
                       int shift_option, String image_path, int id_supplement, boolean cookable, boolean displayInKitchen) {
        this.supplementSuivi = supplementSuivi;
        this.colorSupplement = colorSupplement;
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.weight = weight;
        this.alias = alias;
        this.shift_option = shift_option;
        this.image_path = image_path;
        this.id_supplement = id_supplement;
        this.cookable = cookable;
        this.displayInKitchen = displayInKitchen;
    }

    // Differs from the overload above only in argument order. Here image_path comes before alias,
    // and shift_option sits directly before id_supplement. Java picks between the two by where the
    // first int argument falls: an int in tenth position selects the one above, and an int in
    // eleventh position selects this one.
    public Supplements(boolean supplementSuivi, String colorSupplement, String name,
            double quantity, boolean isIngredient, String source,
            String status, String weight,String image_path,
            String alias, int shift_option, int id_supplement, boolean cookable, boolean displayInKitchen) {
        this.supplementSuivi=supplementSuivi;
        this.colorSupplement=colorSupplement;
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.weight=weight;
        this.image_path=image_path;
        this.alias = alias;
        this.shift_option=shift_option;
        this.id_supplement = id_supplement;
        this.cookable = cookable;
        this.displayInKitchen = displayInKitchen;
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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean getIsIngredient() {
        return isIngredient;
    }

    public void setIsIngredient(boolean isIngredient) {
        this.isIngredient = isIngredient;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinesOrder getIdLine() {
        return idLine;
    }

    public void setIdLine(LinesOrder idLine) {
        this.idLine = idLine;
    }

    public Items getIdItem() {
        return idItem;
    }

    public void setIdItem(Items idItem) {
        this.idItem = idItem;
    }

    // Uses only id, so every unsaved instance hashes to 0. The hash changes once the database
    // assigns an id, so an instance put into a HashSet before persisting may not be found there
    // afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplements)) {
            return false;
        }
        Supplements other = (Supplements) object;
        // Trace: ids 7 and 7 pass both checks and are equal, while 7 and null fail the second
        // check. When both ids are null neither clause is true, so two different unsaved
        // supplements compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so the output for an unsaved instance ends in "id=null".
        return "fr.brivevio.kitchen.dao.entities.Supplements[ id=" + id + " ]";
    }

    @Override
    public Object clone() {
        // Object.clone copies fields one by one, so the copy shares idLine, idItem and the
        // screenSupplementCollection reference with the original. The copy also keeps the same id,
        // so it is equal to the original.
        try {
            Supplements o = null;
            o = ((Supplements) super.clone());
            return o;
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so Object.clone does not throw here in practice. If
            // it did, the error would be logged and null returned to the caller.
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    // @XmlTransient on the getter keeps the screen collection out of JAXB output for this entity.
    @XmlTransient
    public Collection<ScreenSupplement> getScreenSupplementCollection() {
        return screenSupplementCollection;
    }

    public void setScreenSupplementCollection(Collection<ScreenSupplement> screenSupplementCollection) {
        this.screenSupplementCollection = screenSupplementCollection;
    }

    // Getter and setter named after the field, so JavaBeans tools see the property as
    // supplementSuivi.
    public boolean getSupplementSuivi() {
        return supplementSuivi;
    }

    public void setSupplementSuivi(boolean supplementSuivi) {
        this.supplementSuivi = supplementSuivi;
    }

    public String getColorSupplement() {
        return colorSupplement;
    }

    public void setColorSupplement(String colorSupplement) {
        this.colorSupplement = colorSupplement;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getSendColor() {
        return sendColor;
    }

    public void setSendColor(boolean sendColor) {
        this.sendColor = sendColor;
    }

    // No range check is made here, so any int, including negatives, is accepted and stored as
    // given.
    public int getNumberFlame() {
        return numberFlame;
    }

    public void setNumberFlame(int numberFlame) {
        this.numberFlame = numberFlame;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean getIngredientIncluded() {
        return ingredientIncluded;
    }

    public void setIngredientIncluded(boolean ingredientIncluded) {
        this.ingredientIncluded = ingredientIncluded;
    }

    // The underscore in the accessor names makes the bean property image_path. The same applies to
    // shift_option, id_supplement, id_supplement_tmp, id_supplement_order and
    // id_global_supplement.
    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getShift_option() {
        return shift_option;
    }

    public void setShift_option(int shift_option) {
        this.shift_option = shift_option;
    }

    // Uses the "is" prefix, unlike the "get" prefix on most other boolean getters here. Bean
    // introspection still treats it as property valid.
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getId_supplement() {
        return id_supplement;
    }

    public void setId_supplement(int id_supplement) {
        this.id_supplement = id_supplement;
    }

    // Reads back the transient value, which lives only as long as this Java object and is gone
    // after the entity is reloaded from the database.
    public int getId_supplement_tmp() {
        return id_supplement_tmp;
    }

    public void setId_supplement_tmp(int id_supplement_tmp) {
        this.id_supplement_tmp = id_supplement_tmp;
    }

    // Stored in ID_SUPPLEMENT_ORDER with a schema default of 0. No constructor sets it, so it
    // starts at 0 until this setter is called.
    public int getId_supplement_order() {
        return id_supplement_order;
    }

    public void setId_supplement_order(int id_supplement_order) {
        this.id_supplement_order = id_supplement_order;
    }

    // A nullable string of up to 255 characters. Unlike the int id fields, it has no default.
    public String getId_global_supplement() {
        return id_global_supplement;
    }

    public void setId_global_supplement(String id_global_supplement) {
        this.id_global_supplement = id_global_supplement;
    }

    // Mapped as a non-nullable column with a schema default of false. Every constructor except the
    // two shortest ones sets it explicitly.
    public boolean isCookable() {
        return cookable;
    }

    public void setCookable(boolean cookable) {
        this.cookable = cookable;
    }

    // Like cookable, it is stored non-null with a schema default of false and set by the same
    // constructors.
    public boolean getDisplayInKitchen() {
        return displayInKitchen;
    }

    public void setDisplayInKitchen(boolean displayInKitchen) {
        this.displayInKitchen = displayInKitchen;
    }
}
