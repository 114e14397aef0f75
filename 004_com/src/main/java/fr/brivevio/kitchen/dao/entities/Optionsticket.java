/*
 * JPA entity for one option row on a ticket line. It is stored in table optionsticket and linked
 * to its parent Ticketlines row through the ID_LINE foreign key. Each row holds the option
 * reference, its quantity and free count, the carte and product it belongs to (numeric ids, names,
 * till references and global ids), a kitchen supplement id and a served time. Callers build an
 * instance with one of the constructors, attach it with setIdLine, and persist it or load it
 * through the named queries. Identity for equals and hashCode is the generated id alone.
 */
package fr.brivevio.kitchen.dao.entities;

import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;

import javax.persistence.Basic;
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
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "optionsticket")
@XmlRootElement
@NamedQueries({
    // Each named query filters on a single column by equality, and the parameter name passed to
    // setParameter must match the :name in the query string, such as "refOption".
    @NamedQuery(name = "Optionsticket.findAll", query = "SELECT o FROM Optionsticket o")
    , @NamedQuery(name = "Optionsticket.findById", query = "SELECT o FROM Optionsticket o WHERE o.id = :id")
    , @NamedQuery(name = "Optionsticket.findByIsIngredient", query = "SELECT o FROM Optionsticket o WHERE o.isIngredient = :isIngredient")
    , @NamedQuery(name = "Optionsticket.findByRefOption", query = "SELECT o FROM Optionsticket o WHERE o.refOption = :refOption")
    , @NamedQuery(name = "Optionsticket.findByQuantity", query = "SELECT o FROM Optionsticket o WHERE o.quantity = :quantity")
    , @NamedQuery(name = "Optionsticket.findByNumberFree", query = "SELECT o FROM Optionsticket o WHERE o.numberFree = :numberFree")})
public class Optionsticket implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns the key on insert, so id stays null on new
    // instances until the row is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Basic(optional = false)
    @NotNull
    @Column(name = "IS_INGREDIENT")
    private boolean isIngredient;
    // Bean Validation rejects a null refOption or one whose length is outside 1 to 255 characters
    // when validation runs on persist or update.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "REF_OPTION")
    private String refOption;
    @Basic(optional = false)
    @NotNull
    @Column(name = "QUANTITY")
    private int quantity;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUMBER_FREE")
    private int numberFree;
    // optional = false makes the parent line mandatory, and no constructor sets it, so setIdLine
    // must be called before persisting a new instance.
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "optionsticket_ibfk_1"))
    @ManyToOne(optional = false)
    private Ticketlines idLine;
    // The -1 default in columnDefinition only applies to DDL generated from this mapping; a Java
    // instance starts at 0 unless a constructor or setter assigns a value, and the same holds for
    // id_carte and index_carte.
    @Basic(optional = false)
    @NotNull
    @Column(name = "ID_PRODUCT", columnDefinition = "int default '-1'")
    private int id_product;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ID_CARTE", columnDefinition = "int default '-1'")
    private int id_carte;
    @Basic(optional = false)
    @NotNull
    @Column(name = "INDEX_CARTE", columnDefinition = "int default '-1'")
    private int index_carte;
    // name_carte and name_product may be null, and Bean Validation only checks that they do not
    // exceed 255 characters.
    @Size(max = 255)
    @Column(name = "NAME_CARTE")
    private String name_carte;
    @Size(max = 255)
    @Column(name = "NAME_PRODUCT")
    private String name_product;
    // References of the carte, product and options by their ids on the server (id_global) or in
    // the sending till (ref).
    @Column(name = "REF_CARTE")
    private String ref_carte;
    // None of the reference and global id string columns carry a size or null constraint here, so
    // any limit comes from the database column.
    @Column(name = "REF_PRODUCT")
    private String ref_product;
    @Column(name = "ID_GLOBAL_CARTE")
    private String id_global_carte;
    @Column(name = "ID_GLOBAL_PRODUCT")
    private String id_global_product;
    @Column(name = "ID_GLOBAL_SUPPLEMENT")
    private String id_global_supplement;
    @Column(name = "ID_GLOBAL_PARENT_SUPPLEMENT")
    private String id_global_parent_supplement;
    @Column(name = "ID_SUPPLEMENT_KITCHEN")
    private int id_supplement_kitchen;
    // time_served is kept as free text, and no format is checked in this class.
    @Column(name = "TIME_SERVED")
    private String time_served;

    // JPA needs this no-argument constructor to create instances when loading rows.
    public Optionsticket() {
    }

    public Optionsticket(Integer id) {
        this.id = id;
    }

    // id, idLine, the reference strings and id_supplement_kitchen are not set here, so they stay
    // null or 0 until set elsewhere.
    public Optionsticket(boolean isIngredient, String refOption, int quantity, int numberFree, int id_carte, int id_product, String name_carte, String name_product, int index_carte) {
        this.isIngredient = isIngredient;
        this.refOption = refOption;
        this.quantity = quantity;
        this.numberFree = numberFree;
        this.id_carte = id_carte;
        this.id_product = id_product;
        this.name_carte = name_carte;
        this.name_product = name_product;
        this.index_carte = index_carte;

    }

    // A row shared with another register: its id there, the option, its menu place, the references
    // of its product and carte, and its id on the kitchen screen.
    public Optionsticket(Integer id, boolean isIngredient, String refOption, int quantity, int numberFree, int id_carte, int id_product,
            String name_carte, String name_product, int index_carte, String ref_product, String ref_carte, int id_supplement_kitchen) {
        // Delegates to the nine-argument constructor first, then adds the id, the product and
        // carte references and the kitchen supplement id; the global id fields still stay null.
        this(isIngredient, refOption, quantity, numberFree, id_carte, id_product, name_carte, name_product, index_carte);
        this.id = id;
        this.ref_product = ref_product;
        this.ref_carte = ref_carte;
        this.id_supplement_kitchen = id_supplement_kitchen;
    }

    // Only the option fields are set; id_carte, id_product and index_carte stay 0 rather than -1,
    // and the name fields stay null.
    public Optionsticket(Integer id, boolean isIngredient, String refOption, int quantity, int numberFree) {
        this.id = id;
        this.isIngredient = isIngredient;
        this.refOption = refOption;
        this.quantity = quantity;
        this.numberFree = numberFree;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean getIsIngredient() {
        return isIngredient;
    }

    public void setIsIngredient(boolean isIngredient) {
        this.isIngredient = isIngredient;
    }

    public String getRefOption() {
        return refOption;
    }

    public void setRefOption(String refOption) {
        this.refOption = refOption;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getNumberFree() {
        return numberFree;
    }

    public void setNumberFree(int numberFree) {
        this.numberFree = numberFree;
    }

    public Ticketlines getIdLine() {
        return idLine;
    }

    public void setIdLine(Ticketlines idLine) {
        this.idLine = idLine;
    }

    // The hash is the id's own hash or 0; an id of 42 gives 42, and every instance without an id
    // gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Optionsticket)) {
            return false;
        }
        Optionsticket other = (Optionsticket) object;
        // Two instances with null ids pass both tests and compare equal, so two unsaved options
        // put into a HashSet collapse into one entry.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "fr.brivevio.kitchen.dao.entities.Optionsticket[ id=" + id + " ]";
    }

    // super.clone() makes a shallow copy: the clone shares the same idLine reference and has the
    // same id, so it equals the original.
    @Override
    public Object clone() {
        try {
            Optionsticket o = null;
            o = (Optionsticket) super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            // Because the class implements Cloneable, super.clone() does not throw here, and this
            // branch that logs and returns null is not reached.
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    
    /**
     * @return the id_product
     */
    public int getId_product() {
        // id_product, id_carte and index_carte hold whatever the constructors or setters assigned;
        // the -1 column default does not apply to them in memory.
        return id_product;
    }

    /**
     * @param id_product
     *            the id_product to set
     */
    public void setId_product(int id_product) {
        this.id_product = id_product;
    }

    /**
     * @return the id_carte
     */
    public int getId_carte() {
        return id_carte;
    }

    /**
     * @param id_carte
     *            the id_carte to set
     */
    public void setId_carte(int id_carte) {
        this.id_carte = id_carte;
    }

    /**
     * @return the index_carte
     */
    public int getIndex_carte() {
        return index_carte;
    }

    /**
     * @param index_carte
     *            the index_carte to set
     */
    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    /**
     * @return the name_carte
     */
    public String getName_carte() {
        return name_carte;
    }

    /**
     * @param name_carte
     *            the name_carte to set
     */
    public void setName_carte(String name_carte) {
        this.name_carte = name_carte;
    }

    /**
     * @return the name_product
     */
    public String getName_product() {
        return name_product;
    }

    /**
     * @param name_product
     *            the name_product to set
     */
    public void setName_product(String name_product) {
        this.name_product = name_product;
    }
    

    public String getRef_carte() {
        return ref_carte;
    }

    public void setRef_carte(String ref_carte) {
        this.ref_carte = ref_carte;
    }

    public String getRef_product() {
        return ref_product;
    }

    public void setRef_product(String ref_product) {
        this.ref_product = ref_product;
    }

    public String getId_global_carte() {
        return id_global_carte;
    }

    public void setId_global_carte(String id_global_carte) {
        this.id_global_carte = id_global_carte;
    }

    // The id_global fields are only reachable through these accessors, since no constructor
    // assigns them.
    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }

    public String getId_global_supplement() {
        return id_global_supplement;
    }

    public void setId_global_supplement(String id_global_supplement) {
        this.id_global_supplement = id_global_supplement;
    }

    public String getId_global_parent_supplement() {
        return id_global_parent_supplement;
    }

    public void setId_global_parent_supplement(String id_global_parent_supplement) {
        this.id_global_parent_supplement = id_global_parent_supplement;
    }

    // This returns 0 for instances built with the nine-argument or five-argument constructors,
    // because only the thirteen-argument constructor sets this field.
    public int getId_supplement_kitchen() {
        return id_supplement_kitchen;
    }

    public void setId_supplement_kitchen(int id_supplement_kitchen) {
        this.id_supplement_kitchen = id_supplement_kitchen;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }
}
