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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for the SUPPLEMENTS table. It belongs to one LinesOrder, may refer to an Items, and
 * owns its ScreenSupplement rows. Equality and hashing use only the generated id.
 */
@Entity
@Table(name = "SUPPLEMENTS")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Supplements.findAll", query = "SELECT s FROM Supplements s")
    , @NamedQuery(name = "Supplements.findById", query = "SELECT s FROM Supplements s WHERE s.id = :id")
    , @NamedQuery(name = "Supplements.findByName", query = "SELECT s FROM Supplements s WHERE s.name = :name")
    , @NamedQuery(name = "Supplements.findByQuantity", query = "SELECT s FROM Supplements s WHERE s.quantity = :quantity")
    , @NamedQuery(name = "Supplements.findByIsIngredient", query = "SELECT s FROM Supplements s WHERE s.isIngredient = :isIngredient")
    , @NamedQuery(name = "Supplements.findBySource", query = "SELECT s FROM Supplements s WHERE s.source = :source")
    , @NamedQuery(name = "Supplements.findByStatus", query = "SELECT s FROM Supplements s WHERE s.status = :status")})
public class Supplements implements Serializable, Cloneable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "SUPPLEMENT_SUIVI")
    private boolean supplementSuivi;
    @Size(max = 255)
    @Column(name = "COLOR_SUPPLEMENT")
    private String colorSupplement;
    // Owning side of the ScreenSupplement link (mapped by ScreenSupplement.idSupplement). All
    // operations cascade to the children. A child removed from this collection is deleted, and
    // deleting this row deletes all its children. Replacing the collection through the setter,
    // instead of changing its contents, can make the provider reject a managed entity.
    @OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "idSupplement")
    private Collection<ScreenSupplement> screenSupplementCollection;
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "NAME")
    private String name;
    // Stored as a double, unlike the int quantity in Optionsticket, so fractional amounts are
    // kept.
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
    // Required link (optional = false): idLine must be set before persisting. No constructor sets
    // it.
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "supplements_ibfk_1"))
    @ManyToOne(optional = false)
    private LinesOrder idLine;
    // Optional link: ID_ITEM may be null, unlike ID_LINE.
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
    // The column default of 0 matches the Java default of an int, so constructors that skip
    // shift_option store 0 either way.
    @Basic(optional = false)
    @NotNull
    @Column(name = "SHIFT_OPTION", columnDefinition = "int default '0'")
    private int shift_option;
    // Not set by any constructor, so new instances are stored as false unless setValid is called
    // before the insert.
    @Basic(optional = false)
    @Column(name = "VALID", columnDefinition = "boolean default false", nullable = false)
    private boolean valid;

    /** Creates a new instance of Supplements */
    public Supplements() {
    }

    /**
     * Creates a new instance of Supplements with the specified values.
     *
     * @param id
     *            the id of the Supplements
     */
    public Supplements(Integer id) {
        this.id = id;
    }

    /**
     * Creates a new instance of Supplements with the specified values.
     *
     * @param id
     *            the id of the Supplements
     * @param name
     *            the name of the Supplements
     * @param quantity
     *            the quantity of the Supplements
     * @param isIngredient
     *            the isIngredient of the Supplements
     * @param source
     *            the source of the Supplements
     * @param status
     *            the status of the Supplements
     */
    public Supplements(Integer id, String name, double quantity, boolean isIngredient, String source, String status) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
    }

    // Full constructor for a new row. id stays null for generation, and shift_option and valid
    // keep their defaults (0 and false).
    public Supplements(String name, double quantity, boolean isIngredient, String source, String status, boolean supplementSuivi, boolean bold, boolean send_color, int number_flame, String colorSupplement, String weight, boolean ingredientIncluded, String alias, String image_path) {
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.supplementSuivi = supplementSuivi;
        this.bold = bold;
        sendColor = send_color;
        this.numberFlame = number_flame;
        this.colorSupplement = colorSupplement;
        this.weight = weight;
        this.ingredientIncluded = ingredientIncluded;
        this.alias = alias;
        this.image_path = image_path;
    }

    // Same as the full constructor but with no ingredientIncluded argument. That flag is forced to
    // false here.
    public Supplements(String name, double quantity, boolean isIngredient, String source, String status, boolean supplementSuivi, boolean bold, boolean send_color, int number_flame, String colorSupplement, String weight, String alias, String image_path) {
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.supplementSuivi = supplementSuivi;
        this.bold = bold;
        sendColor = send_color;
        this.numberFlame = number_flame;
        this.colorSupplement = colorSupplement;
        this.weight = weight;
        this.ingredientIncluded = false;
        this.alias = alias;
        this.image_path = image_path;
    }

    // Leaves bold, sendColor, numberFlame, ingredientIncluded and image_path at their Java
    // defaults (false, 0, null).
    public Supplements(boolean supplementSuivi, String colorSupplement, String name, double quantity, boolean isIngredient, String source, String status, String weight, String alias, int shift_option) {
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
    }

    // Same as the previous constructor but also sets image_path. Note that image_path comes before
    // alias in this parameter list, so both are Strings that are easy to swap by mistake.
    public Supplements(boolean supplementSuivi, String colorSupplement, String name, double quantity, boolean isIngredient, String source, String status, String weight, String image_path, String alias, int shift_option) {
        this.supplementSuivi = supplementSuivi;
        this.colorSupplement = colorSupplement;
        this.name = name;
        this.quantity = quantity;
        this.isIngredient = isIngredient;
        this.source = source;
        this.status = status;
        this.weight = weight;
        this.image_path = image_path;
        this.alias = alias;
        this.shift_option = shift_option;
    }

    /**
     * Gets the id of this Supplements.
     *
     * @return the id
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Sets the id of this Supplements to the specified value.
     *
     * @param id
     *            the new id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Gets the name of this Supplements.
     *
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of this Supplements to the specified value.
     *
     * @param name
     *            the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the quantity of this Supplements.
     *
     * @return the quantity
     */
    public double getQuantity() {
        return this.quantity;
    }

    /**
     * Sets the quantity of this Supplements to the specified value.
     *
     * @param quantity
     *            the new quantity
     */
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Gets the isIngredient of this Supplements.
     *
     * @return the isIngredient
     */
    public boolean getIsIngredient() {
        return this.isIngredient;
    }

    /**
     * Sets the isIngredient of this Supplements to the specified value.
     *
     * @param isIngredient
     *            the new isIngredient
     */
    public void setIsIngredient(boolean isIngredient) {
        this.isIngredient = isIngredient;
    }

    /**
     * Gets the source of this Supplements.
     *
     * @return the source
     */
    public String getSource() {
        return this.source;
    }

    /**
     * Sets the source of this Supplements to the specified value.
     *
     * @param source
     *            the new source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Gets the status of this Supplements.
     *
     * @return the status
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Sets the status of this Supplements to the specified value.
     *
     * @param status
     *            the new status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gets the idLine of this Supplements.
     *
     * @return the idLine
     */
    public LinesOrder getIdLine() {
        return this.idLine;
    }

    /**
     * Sets the idLine of this Supplements to the specified value.
     *
     * @param idLine
     *            the new idLine
     */
    public void setIdLine(LinesOrder idLine) {
        this.idLine = idLine;
    }

    /**
     * Gets the idItem of this Supplements.
     *
     * @return the idItem
     */
    public Items getIdItem() {
        return this.idItem;
    }

    /**
     * Sets the idItem of this Supplements to the specified value.
     *
     * @param idItem
     *            the new idItem
     */
    public void setIdItem(Items idItem) {
        this.idItem = idItem;
    }

    /**
     * Returns a hash code value for the object. This implementation computes a
     * hash code value based on the id fields in this object.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Determines whether another object is equal to this Supplements. The result
     * is <code>true</code> if and only if the argument is not null and is a
     * Supplements object that has the same id field values as this object.
     *
     * @param object
     *            the reference object with which to compare
     * @return <code>true</code> if this object is the same as the argument;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplements)) {
            return false;
        }
        Supplements other = (Supplements) object;
        // As in equals for Optionsticket, two instances with null ids are reported equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    /**
     * Returns a string representation of the object. This implementation
     * constructs that representation based on the id fields.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "fr.brivevio.kitchen.dao.entities.Supplements[ id=" + id + " ]";
    }

    // Shallow copy. screenSupplementCollection is shared, not copied, so the clone and the
    // original hold the same children. With orphanRemoval, changing that collection through either
    // object affects both. The id is also copied.
    @Override
    public Object clone() {
        try {
            Supplements o = null;
            o = (Supplements) super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            // Unreachable while the class implements Cloneable. Callers would receive null if it
            // were reached.
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * @return the screenSupplementCollection
     */
    @XmlTransient
    public Collection<ScreenSupplement> getScreenSupplementCollection() {
        return screenSupplementCollection;
    }

    /**
     * @param screenSupplementCollection
     *            the screenSupplementCollection to set
     */
    public void setScreenSupplementCollection(Collection<ScreenSupplement> screenSupplementCollection) {
        this.screenSupplementCollection = screenSupplementCollection;
    }
    
    // Plain getter for SUPPLEMENT_SUIVI, a non-null column with no database default. An unset
    // value is written as false.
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
    
    /**
     * @return the image_path
     */
    public String getImage_path() {
        return image_path;
    }

    /**
     * @param image_path
     *            the image_path to set
     */
    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
    
    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param alias
     *            the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return the shift_option
     */
    public int getShift_option() {
        return shift_option;
    }

    /**
     * @param shift_option the shift_option to set
     */
    public void setShift_option(int shift_option) {
        this.shift_option = shift_option;
    }

    // Follows the isX naming style, unlike the other boolean getters in this class.
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
