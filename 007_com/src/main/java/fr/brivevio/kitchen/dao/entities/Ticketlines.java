/*
 * Hibernate entity for one row of the ticketlines table: a product line on a ticket, with
 * quantity, price, discount and serving details. It belongs to one Tickets row and owns option and
 * item child rows. Both child collections are mapped by the children's idLine field with cascade
 * ALL and orphan removal, so persisting, merging or deleting a line carries through to its
 * children, and a child dropped from a collection is deleted. Identity rests only on id, which the
 * database assigns on insert. clone copies the scalar fields and rebuilds both child collections
 * from each child's own clone.
 */
package fr.brivevio.kitchen.dao.entities;

import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * The named queries find lines by id, product reference or exact quantity; findByQuantity compares
 * doubles exactly, so a parameter of 2.0 matches a stored 2.0 but not 1.9999.
 */
@Entity
@Table(name = "ticketlines")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Ticketlines.findAll", query = "SELECT t FROM Ticketlines t")
        , @NamedQuery(name = "Ticketlines.findById", query = "SELECT t FROM Ticketlines t WHERE t.id = :id")
        , @NamedQuery(name = "Ticketlines.findByRefProduct", query = "SELECT t FROM Ticketlines t WHERE t.refProduct = :refProduct")
        , @NamedQuery(name = "Ticketlines.findByQuantity", query = "SELECT t FROM Ticketlines t WHERE t.quantity = :quantity")})
public class Ticketlines implements Serializable, Cloneable {

    // Primitive, so @NotNull can never fail here, and a line whose quantity was never set holds
    // 0.0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "QUANTITY")
    private double quantity;
    private static final long serialVersionUID = 1L;
    // The database assigns this through an IDENTITY column on insert, so it stays null on a new
    // line until then; equals, hashCode and toString read only this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    // Required product reference of 1 to 255 characters, checked by Bean Validation when the
    // entity is validated.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "REF_PRODUCT")
    private String refProduct;
    // Options load eagerly with the line; mappedBy makes the Optionsticket side's idLine field own
    // the foreign key, so adding an option to this collection without setting its idLine does not
    // link it in the database.
    @OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.EAGER
    )
    private Collection<Optionsticket> optionsticketCollection;
    // Items load lazily, so this collection is filled on first access and needs an open session at
    // that moment; clone iterates it and so triggers that load.
    @OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.LAZY)
    private Collection<Itemsticket> itemsticketCollection;
    // Mandatory parent ticket through ID_TICKET; @OnDelete puts ON DELETE CASCADE on the generated
    // foreign key, so the database itself removes a ticket's lines when the ticket row is deleted.
    @JoinColumn(name = "ID_TICKET", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "ticketlines_ibfk_1"))
    @ManyToOne(optional = false)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Tickets idTicket;
    // The DOUBLE default in columnDefinition only shapes generated DDL; the Java field still
    // starts at 0.0 and is always written on insert. PRICE and DISCOUNT below work the same way.
    @Basic(optional = false)
    @NotNull
    @Column(name = "UNIT_PAID", columnDefinition = "DOUBLE default '0'")
    private double unit_paid;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PRICE", columnDefinition = "DOUBLE default '0'")
    private double price;
    @Basic(optional = false)
    @NotNull
    @Column(name = "DISCOUNT", columnDefinition = "DOUBLE default '0'")
    private double discount;
    @Size(max = 255)
    @Column(name = "SIZE_PRODUCT")
    private String size_product;
    @Size(max = 255)
    @Column(name = "NAME_SIZE_PRODUCT")
    private String name_size_product;
    @Size(max = 1024)
    @Column(name = "NOTE")
    private String note;
    @Size(max = 255)
    @Column(name = "LABEL_DISCOUNT")
    private String label_discount;
    @Size(max = 255)
    @Column(name = "PLACE_SERVED")
    private String place_served;
    @Size(max = 255)
    @Column(name = "TIME_SERVED")
    private String time_served;
    // @ColumnDefault affects schema generation only; a primitive boolean always holds a value, so
    // new objects write false unless it was set.
    @ColumnDefault("false")
    @Column(name = "PROMO_BASKET")
    private boolean promo_basket;
    @ColumnDefault("false")
    @Column(name = "NEXT_LINE")
    private boolean next_line;
    @NotNull
    @Column(name = "POINTS_LOYALTY", columnDefinition = "DOUBLE default '0'")
    private double points_loyalty;
    // Primitive int in a non-nullable column with a DDL default of 0, so an unset value is stored
    // and read back as 0 rather than null; ID_LINE_SOURCE below follows the same rule.
    @Column(name = "ID_LINE_KITCHEN",  columnDefinition = "int default 0", nullable = false)
    private int id_line_kitchen;
    @Column(name = "ID_LINE_SOURCE",  columnDefinition = "int default 0", nullable = false)
    private int id_line_source;
    @Size(max = 255)
    @Column(name = "TYPE_DISCOUNT")
    private String type_discount;
    @Column(name = "ALIAS_SIZE")
    private String alias_size;
    @ColumnDefault("false")
    @Column(name = "PROMO_PRODUCT")
    private boolean promo_product;
    @Size(max = 255)
    @Column(name = "ID_GLOBAL_PRODUCT")
    private String id_global_product;
    // No-argument constructor that JPA uses when loading rows; every field keeps its Java default.
    public Ticketlines() {
    }

    public Ticketlines(Integer id) {
        this.id = id;
    }

    // Sets only the listed fields. unit_paid, points_loyalty, id_line_source, next_line and
    // promo_product stay 0 or false, while type_discount, alias_size, id_global_product, the
    // parent ticket and both child collections stay null. The int id is boxed, so passing 0 gives
    // a non-null id of 0.
    public Ticketlines(int id, String refProduct, double quantity, double price, double discount, String size_product,
                       String name_size_product, String note, String label_discount, String place_served, String time_served, boolean promo_basket, int id_line_kitchen) {
        this.id = id;
        this.refProduct = refProduct;
        this.quantity = quantity;
        this.price = price;
        this.discount = discount;
        this.size_product = size_product;
        this.name_size_product = name_size_product;
        this.note = note;
        this.label_discount = label_discount;
        this.place_served = place_served;
        this.time_served = time_served;
        this.promo_basket = promo_basket;
        this.id_line_kitchen = id_line_kitchen;
    }

    // Sets only id, product reference and quantity; price, discount and the other numbers start at
    // 0.0 or 0.
    public Ticketlines(Integer id, String refProduct, double quantity) {
        this.id = id;
        this.refProduct = refProduct;
        this.quantity = quantity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRefProduct() {
        return refProduct;
    }

    public void setRefProduct(String refProduct) {
        this.refProduct = refProduct;
    }


    // @XmlTransient keeps this collection out of JAXB output, so a line's XML has no options; the
    // items getter below is excluded the same way.
    @XmlTransient
    public Collection<Optionsticket> getOptionsticketCollection() {
        return optionsticketCollection;
    }

    public void setOptionsticketCollection(Collection<Optionsticket> optionsticketCollection) {
        this.optionsticketCollection = optionsticketCollection;
    }

    @XmlTransient
    public Collection<Itemsticket> getItemsticketCollection() {
        return itemsticketCollection;
    }

    public void setItemsticketCollection(Collection<Itemsticket> itemsticketCollection) {
        this.itemsticketCollection = itemsticketCollection;
    }

    public Tickets getIdTicket() {
        return idTicket;
    }

    public void setIdTicket(Tickets idTicket) {
        this.idTicket = idTicket;
    }

    // Hash follows id alone. A line with id 42 hashes to Integer.valueOf(42).hashCode(), which is
    // 42, and a line with a null id hashes to 0, which matches equals because equal ids give equal
    // hashes.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Ticketlines)) {
            return false;
        }
        Ticketlines other = (Ticketlines) object;
        // Traced cases: null and null fall through to true; null and 5, or 5 and null, return
        // false; 5 and 5 return true. No other field is compared.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "fr.brivevio.kitchen.dao.entities.Ticketlines[ id=" + id + " ]";
    }

    @Override
    public Object clone() {
        try {
            Ticketlines o = null;
            // super.clone copies every field, including id and the idTicket reference, so the copy
            // equals the original and shares its parent ticket until those fields are changed.
            o = (Ticketlines) super.clone();
            // A new list replaces the copied reference to the original collection, so adding or
            // removing children on the copy leaves the original's collection untouched; each
            // option is copied by its own clone.
            List<Optionsticket> options = new ArrayList<Optionsticket>();
            for (Optionsticket option : this.optionsticketCollection) {
                options.add((Optionsticket) option.clone());
            }
            o.setOptionsticketCollection(options);
            // Iterating the lazy item collection here loads it if it was not yet loaded, and then
            // each item is copied by its own clone into a new list.
            List<Itemsticket> items = new ArrayList<Itemsticket>();
            for (Itemsticket item : this.itemsticketCollection) {
                items.add((Itemsticket) item.clone());
            }
            o.setItemsticketCollection(items);
            return o;
        } catch (CloneNotSupportedException ex) {
            // The exception is logged and the method goes on to return null, so a caller gets null
            // instead of an exception.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getUnit_paid() {
        return unit_paid;
    }

    public void setUnit_paid(double unit_paid) {
        this.unit_paid = unit_paid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getSize_product() {
        return size_product;
    }

    public void setSize_product(String size_product) {
        this.size_product = size_product;
    }

    public String getName_size_product() {
        return name_size_product;
    }

    public void setName_size_product(String name_size_product) {
        this.name_size_product = name_size_product;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }

    public String getPlace_served() {
        return place_served;
    }

    public void setPlace_served(String place_served) {
        this.place_served = place_served;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }

    public boolean isPromo_basket() {
        return promo_basket;
    }

    public void setPromo_basket(boolean promo_basket) {
        this.promo_basket = promo_basket;
    }

    public boolean isNext_line() {
        return next_line;
    }

    public void setNext_line(boolean next_line) {
        this.next_line = next_line;
    }

    // Only a null product reference is replaced, with an empty string; any other value, and every
    // other field, is left as it is.
    public void setDefaultInfo() {
        if (this.refProduct == null)
            this.refProduct = "";
    }

    public double getPoints_loyalty() {
        return points_loyalty;
    }

    public void setPoints_loyalty(double points_loyalty) {
        this.points_loyalty = points_loyalty;
    }

    public int getId_line_kitchen() {
        return id_line_kitchen;
    }

    public void setId_line_kitchen(int id_line_kitchen) {
        this.id_line_kitchen = id_line_kitchen;
    }

    public int getId_line_source() {
        return id_line_source;
    }

    public void setId_line_source(int id_line_source) {
        this.id_line_source = id_line_source;
    }

    public String getType_discount() {
        return type_discount;
    }

    public void setType_discount(String type_discount) {
        this.type_discount = type_discount;
    }

    public String getAlias_size() {
        return alias_size;
    }

    public void setAlias_size(String alias_size) {
        this.alias_size = alias_size;
    }


    public boolean isPromo_product() {
        return promo_product;
    }

    public void setPromo_product(boolean promo_product) {
        this.promo_product = promo_product;
    }


    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }
}
