/*
 * Maps one row of LINES_ORDER with field access, because the @Id sits on a field, so Hibernate
 * reads and writes the fields directly and getter names such as getHidden for a boolean do not
 * affect the mapping. A line belongs to one Orders row through idOrder, which holds the foreign
 * key. Its four child lists are the inverse sides of the idLine field in each child type, and
 * every operation on the line cascades to them. All associations load lazily, so they must be read
 * while the session that loaded the line is open.
 */
package fr.brivevio.kitchen.dao.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Line of an order sent to the kitchen: the product, its quantity and state, its options (supplements), items, screens and tags.
 */
@Entity
@Table(name = "LINES_ORDER")
public class LinesOrder implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted, when the database identity column supplies it; a line built
     * with either constructor therefore counts as new.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "STATUS")
    private String status;
    /**
     * The three quantities are independent columns and nothing here keeps them in step. Like the
     * other int, double and boolean fields, they read 0 or false when never set, and a row holding
     * NULL in one of these columns cannot be loaded into the primitive.
     */
    @Column(name = "QUANTITY")
    private double quantity;
    @Column(name = "OLD_QUANTITY")
    private double old_quantity;
    @Column(name = "REAL_QUANTITY")
    private double real_quantity;
    @Column(name = "SIZE_PRODUCT")
    private String size;
    @Column(name = "NUM_LINE")
    private int num_line;
    @Column(name = "PLACE_SERVED")
    private String place_served;
    @Column(name = "TIME_SERVED")
    private String time_served;
    /**
     * Holds up to 2048 characters and the image path up to 1024; the other String columns keep the
     * JPA default of 255, so longer values may be refused by the database.
     */
    @Column(name = "COMMENT", length = 2048)
    private String comment;
    @Column(name = "ALIAS_NAME")
    private String alias_name;
    @Column(name = "ALIAS_SIZE")
    private String alias_size;
    @Column(name = "PRINT_WARNING")
    private boolean printWarning;
    @Column(name = "HIDDEN")
    private boolean hidden;
    @Column(name = "VALID")
    private boolean valid;
    @Column(name = "UPDATED")
    private boolean updated;
    @Column(name = "COLOR")
    private String color;
    @Column(name = "SEND_COLOR")
    private boolean sendColor;
    @Column(name = "DISPLAY_IMAGE")
    private boolean display_image;
    @Column(name = "IMAGE_PATH", length = 1024)
    private String image_path;
    @Column(name = "ID_PRODUCT")
    private int id_product;
    @Column(name = "TOP_PRODUCT")
    private boolean top_product;
    @Column(name = "MIXED_PRODUCT")
    private boolean mixedProduct;
    @Column(name = "ID_CATEGORY")
    private int id_category;
    @Column(name = "CATEGORY_NAME")
    private String categoryName;
    @Column(name = "ID_GLOBAL_CATEGORY")
    private String id_global_category;
    @Column(name = "ID_GLOBAL_PRODUT")
    private String id_global_produt;
    @Column(name = "SENT_FROM")
    private String sent_from;
    @Column(name = "KENIO")
    private String kenio;
    @Column(name = "SIRET")
    private String siret;
    @Column(name = "FRANCHISE_ID")
    private String franchise_id;
    @Column(name = "ID_TICKET_LINE")
    private int id_ticket_line;
    @Column(name = "LINE_SUIVI")
    private boolean lineSuivi;
    @Column(name = "ZONE_NAME")
    private String zoneName;
    @Column(name = "ZONE_POSITION")
    private int zonePosition;
    @Column(name = "ZONE_COLOR")
    private String zoneColor;
    /**
     * Not mapped, so it is never written to LINES_ORDER; a line reloaded from the database has 0
     * here, and the value lasts only as long as this object.
     */
    @Transient
    private int id_line_tmp;
    /**
     * This side owns the link, since Orders.linesOrderCollection is mapped by this field: ID_ORDER
     * is written from idOrder, so adding a line to the order's list without setting idOrder leaves
     * the column empty.
     */
    @JoinColumn(name = "ID_ORDER", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private Orders idOrder;
    /**
     * Each child's idLine must point back to this line for the child row to carry the link. With
     * CascadeType.ALL, saving, merging or removing the line does the same to the children in the
     * list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.LAZY)
    private List<Items> itemsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.LAZY)
    private List<Supplements> supplementsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.LAZY)
    private List<ScreenLineNew> screenLineCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idLine", fetch = FetchType.LAZY)
    private List<TagLine> tagLineCollection;

    public LinesOrder() {
    }

    /**
     * Sets ten of the columns; alias_size and the rest stay null, 0 or false, and id stays null.
     * The two doubles are quantity, third, and real_quantity, last, so passing them in swapped
     * order still compiles.
     */
    public LinesOrder(String name, String status, double quantity, String size, int num_line, String place_served,
            String time_served, String comment, String alias_name, double real_quantity) {
        this.name = name;
        this.status = status;
        this.quantity = quantity;
        this.size = size;
        this.num_line = num_line;
        this.place_served = place_served;
        this.time_served = time_served;
        this.comment = comment;
        this.alias_name = alias_name;
        this.real_quantity = real_quantity;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getOld_quantity() {
        return old_quantity;
    }

    public void setOld_quantity(double old_quantity) {
        this.old_quantity = old_quantity;
    }

    public double getReal_quantity() {
        return real_quantity;
    }

    public void setReal_quantity(double real_quantity) {
        this.real_quantity = real_quantity;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getNum_line() {
        return num_line;
    }

    public void setNum_line(int num_line) {
        this.num_line = num_line;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getAlias_size() {
        return alias_size;
    }

    public void setAlias_size(String alias_size) {
        this.alias_size = alias_size;
    }

    public boolean getPrintWarning() {
        return printWarning;
    }

    public void setPrintWarning(boolean printWarning) {
        this.printWarning = printWarning;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSendColor() {
        return sendColor;
    }

    public void setSendColor(boolean sendColor) {
        this.sendColor = sendColor;
    }

    public boolean isDisplay_image() {
        return display_image;
    }

    public void setDisplay_image(boolean display_image) {
        this.display_image = display_image;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getId_product() {
        return id_product;
    }

    public void setId_product(int id_product) {
        this.id_product = id_product;
    }

    public boolean isTop_product() {
        return top_product;
    }

    public void setTop_product(boolean top_product) {
        this.top_product = top_product;
    }

    public boolean isMixedProduct() {
        return mixedProduct;
    }

    public void setMixedProduct(boolean mixedProduct) {
        this.mixedProduct = mixedProduct;
    }

    public int getId_category() {
        return id_category;
    }

    public void setId_category(int id_category) {
        this.id_category = id_category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getId_global_category() {
        return id_global_category;
    }

    public void setId_global_category(String id_global_category) {
        this.id_global_category = id_global_category;
    }

    public String getId_global_produt() {
        return id_global_produt;
    }

    public void setId_global_produt(String id_global_produt) {
        this.id_global_produt = id_global_produt;
    }

    public String getSent_from() {
        return sent_from;
    }

    public void setSent_from(String sent_from) {
        this.sent_from = sent_from;
    }

    public String getKenio() {
        return kenio;
    }

    public void setKenio(String kenio) {
        this.kenio = kenio;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getFranchise_id() {
        return franchise_id;
    }

    public void setFranchise_id(String franchise_id) {
        this.franchise_id = franchise_id;
    }

    public int getId_ticket_line() {
        return id_ticket_line;
    }

    public void setId_ticket_line(int id_ticket_line) {
        this.id_ticket_line = id_ticket_line;
    }

    public boolean isLineSuivi() {
        return lineSuivi;
    }

    public void setLineSuivi(boolean lineSuivi) {
        this.lineSuivi = lineSuivi;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZonePosition() {
        return zonePosition;
    }

    public void setZonePosition(int zonePosition) {
        this.zonePosition = zonePosition;
    }

    public String getZoneColor() {
        return zoneColor;
    }

    public void setZoneColor(String zoneColor) {
        this.zoneColor = zoneColor;
    }

    public int getId_line_tmp() {
        return id_line_tmp;
    }

    public void setId_line_tmp(int id_line_tmp) {
        this.id_line_tmp = id_line_tmp;
    }

    public Orders getIdOrder() {
        return idOrder;
    }

    /**
     * Changes the ID_ORDER written at the next flush, but does not add this line to the order's
     * list in memory, so both sides must be set for the loaded objects to agree.
     */
    public void setIdOrder(Orders idOrder) {
        this.idOrder = idOrder;
    }

    /**
     * JAXB leaves this list out when the line is marshalled, and the same holds for the other
     * three child lists.
     */
    @XmlTransient
    public List<Items> getItemsCollection() {
        return itemsCollection;
    }

    /**
     * Without orphan removal on the mapping, children dropped from a replaced list keep their
     * rows; they are not deleted.
     */
    public void setItemsCollection(List<Items> itemsCollection) {
        this.itemsCollection = itemsCollection;
    }

    @XmlTransient
    public List<Supplements> getSupplementsCollection() {
        return supplementsCollection;
    }

    public void setSupplementsCollection(List<Supplements> supplementsCollection) {
        this.supplementsCollection = supplementsCollection;
    }

    @XmlTransient
    public List<ScreenLineNew> getScreenLineCollection() {
        return screenLineCollection;
    }

    public void setScreenLineCollection(List<ScreenLineNew> screenLineCollection) {
        this.screenLineCollection = screenLineCollection;
    }

    @XmlTransient
    public List<TagLine> getTagLineCollection() {
        return tagLineCollection;
    }

    public void setTagLineCollection(List<TagLine> tagLineCollection) {
        this.tagLineCollection = tagLineCollection;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        // super.clone copies each field as it is, id included, so merging the copy writes over
        // this line's row. Clear the id and give the copy its own lists before storing it as a new
        // line.
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot happen while the class implements Cloneable; wrapping the checked exception
            // spares the method a throws clause.
            throw new IllegalStateException(ex);
        }
    }
}
