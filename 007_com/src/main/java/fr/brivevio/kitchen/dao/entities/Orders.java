/*
 * Maps one row of ORDERS with field access and is the inverse side of the order-to-line link: each
 * LinesOrder holds the ID_ORDER foreign key in its idOrder field, while linesOrderCollection
 * mirrors those rows and cascades every operation to them. Apart from that list, every value is a
 * plain column, and the class holds the values and copies itself without checking or deriving
 * anything.
 */
package fr.brivevio.kitchen.dao.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Order sent to the kitchen screens, with its lines.
 */
@Entity
@Table(name = "ORDERS")
public class Orders implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted, when the identity column sets it; the Orders(Integer)
     * constructor or setId can supply one up front.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * numberOrder and numOrderKitchen are separate int columns and number_order_with_hour is a
     * String one; none is derived from another here, so each must be set on its own.
     */
    @Column(name = "NUMBER_ORDER")
    private int numberOrder;
    @Column(name = "NUM_ORDER_KITCHEN")
    private int numOrderKitchen;
    @Column(name = "NUMBER_ORDER_WITH_HOUR")
    private String number_order_with_hour;
    @Column(name = "NUMERO_ONLINE_ORDER")
    private String numero_online_order;
    @Column(name = "ID_TICKET")
    private String idTicket;
    /**
     * An Integer, unlike the int columns, so an order without a value stores NULL rather than 0.
     */
    @Column(name = "BIPPER")
    private Integer bipper;
    @Column(name = "SOURCE")
    private String source;
    @Column(name = "TYPE")
    private String type;
    @Column(name = "STATUS")
    private String status;
    /**
     * Holds up to 2048 characters and the address up to 1024; the other String columns keep the
     * JPA default of 255.
     */
    @Column(name = "COMMENT", length = 2048)
    private String comment;
    @Column(name = "NAME_CUSTOMER")
    private String name_customer;
    @Column(name = "PHONE_CUSTOMER")
    private String phone_customer;
    @Column(name = "ADDRESS_CUSTOMER", length = 1024)
    private String address_customer;
    /**
     * Both default to 0.0, so an order whose position was never set cannot be told apart from one
     * at 0,0.
     */
    @Column(name = "LATITUDE")
    private double latitude;
    @Column(name = "LONGITUDE")
    private double longitude;
    /**
     * Primitive columns such as this one read 0 or false when never set, and a row with NULL in
     * one of them fails to load.
     */
    @Column(name = "EASEL_NUMBER")
    private int easel_number;
    /**
     * All four dates use TIMESTAMP, so both the date and the time of day are kept; each is null
     * until set.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED")
    private Date created;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "UPDATED_AT")
    private Date updatedAt;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DELIVERY_DATE")
    private Date delivery_date;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "RECOVER_DATE")
    private Date recover_date;
    @Column(name = "PAID")
    private boolean paid;
    @Column(name = "CANCELED")
    private boolean canceled;
    @Column(name = "SOURCE_CANCEL")
    private String sourceCancel;
    @Column(name = "UPDATABLE")
    private boolean updatable;
    @Column(name = "UPDATED")
    private boolean updated;
    @Column(name = "UPDATE_REASON")
    private String update_reason;
    @Column(name = "TOTAL_TTC")
    private double totalTTC;
    @Column(name = "AFTER_RESTART")
    private boolean afterRestart;
    @Column(name = "DRESSAGE_COOKING")
    private boolean dressageCooking;
    @Column(name = "SENT_FROM")
    private String sent_from;
    @Column(name = "KENIO")
    private String kenio;
    @Column(name = "SIRET")
    private String siret;
    @Column(name = "FRANCHISE_ID")
    private String franchise_id;
    @Column(name = "TAKE_AWAY_PHONE")
    private boolean take_away_phone;
    @Column(name = "PLATFORM_ORDER")
    private boolean platform_order;
    /**
     * The column lives on LINES_ORDER, so a line added here is linked only if its idOrder is also
     * set to this order. CascadeType.ALL saves, merges and removes the lines along with the order,
     * and since orphan removal is not set, taking a line out of the list does not delete its row.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idOrder", fetch = FetchType.LAZY)
    private List<LinesOrder> linesOrderCollection;

    public Orders() {
    }

    /**
     * Sets only the id; every other field stays null, 0 or false, so merging this instance as it
     * is would write those defaults over the stored row.
     */
    public Orders(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getNumberOrder() {
        return numberOrder;
    }

    public void setNumberOrder(int numberOrder) {
        this.numberOrder = numberOrder;
    }

    public int getNumOrderKitchen() {
        return numOrderKitchen;
    }

    public void setNumOrderKitchen(int numOrderKitchen) {
        this.numOrderKitchen = numOrderKitchen;
    }

    public String getNumber_order_with_hour() {
        return number_order_with_hour;
    }

    public void setNumber_order_with_hour(String number_order_with_hour) {
        this.number_order_with_hour = number_order_with_hour;
    }

    public String getNumero_online_order() {
        return numero_online_order;
    }

    public void setNumero_online_order(String numero_online_order) {
        this.numero_online_order = numero_online_order;
    }

    public String getIdTicket() {
        return idTicket;
    }

    public void setIdTicket(String idTicket) {
        this.idTicket = idTicket;
    }

    public Integer getBipper() {
        return bipper;
    }

    public void setBipper(Integer bipper) {
        this.bipper = bipper;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName_customer() {
        return name_customer;
    }

    public void setName_customer(String name_customer) {
        this.name_customer = name_customer;
    }

    public String getPhone_customer() {
        return phone_customer;
    }

    public void setPhone_customer(String phone_customer) {
        this.phone_customer = phone_customer;
    }

    public String getAddress_customer() {
        return address_customer;
    }

    public void setAddress_customer(String address_customer) {
        this.address_customer = address_customer;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getEasel_number() {
        return easel_number;
    }

    public void setEasel_number(int easel_number) {
        this.easel_number = easel_number;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(Date delivery_date) {
        this.delivery_date = delivery_date;
    }

    public Date getRecover_date() {
        return recover_date;
    }

    public void setRecover_date(Date recover_date) {
        this.recover_date = recover_date;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getSourceCancel() {
        return sourceCancel;
    }

    public void setSourceCancel(String sourceCancel) {
        this.sourceCancel = sourceCancel;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getUpdate_reason() {
        return update_reason;
    }

    public void setUpdate_reason(String update_reason) {
        this.update_reason = update_reason;
    }

    public double getTotalTTC() {
        return totalTTC;
    }

    public void setTotalTTC(double totalTTC) {
        this.totalTTC = totalTTC;
    }

    public boolean isAfterRestart() {
        return afterRestart;
    }

    public void setAfterRestart(boolean afterRestart) {
        this.afterRestart = afterRestart;
    }

    public boolean isDressageCooking() {
        return dressageCooking;
    }

    public void setDressageCooking(boolean dressageCooking) {
        this.dressageCooking = dressageCooking;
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

    public boolean isTake_away_phone() {
        return take_away_phone;
    }

    public void setTake_away_phone(boolean take_away_phone) {
        this.take_away_phone = take_away_phone;
    }

    public boolean isPlatform_order() {
        return platform_order;
    }

    public void setPlatform_order(boolean platform_order) {
        this.platform_order = platform_order;
    }

    /**
     * JAXB leaves the lines out when an order is marshalled; being lazy, they are loaded only when
     * first read inside an open session.
     */
    @XmlTransient
    public List<LinesOrder> getLinesOrderCollection() {
        return linesOrderCollection;
    }

    /**
     * A new list does not change any line's idOrder, and the stored link follows the lines alone.
     */
    public void setLinesOrderCollection(List<LinesOrder> linesOrderCollection) {
        this.linesOrderCollection = linesOrderCollection;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        // Copies every field as it is, id included, and keeps the same list object, so a line
        // added to the copy's list is added to this order's list too. Give the copy a null id and
        // its own list before storing it as a new order.
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot happen while the class implements Cloneable; wrapping it spares callers a
            // checked exception.
            throw new IllegalStateException(ex);
        }
    }
}
