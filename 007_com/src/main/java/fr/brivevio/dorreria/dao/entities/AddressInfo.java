/*
 * Maps one delivery address row of a customer, with its building details, its coordinates and a
 * flag for synchronisation with the server. The customer is held twice over the same CUSTOMER
 * column. idCustomer is the only field Hibernate writes, while customer is read-only and loaded
 * eagerly. setCustomer and onBeforeSave copy the customer's id into idCustomer, so the two agree
 * before a row is written.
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
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Delivery address of a customer (ADDRESSES table). The customer link is written through
 * idCustomer (column CUSTOMER); the customer association reads the same column.
 */
@Entity
@Table(name = "ADDRESSES")
public class AddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation: the id is null on a new address until the database assigns it on
     * insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "ADDRESS")
    private String address;
    @Column(name = "ZIPCODE")
    private String zipcode;
    @Column(name = "CITY")
    private String city;
    @Column(name = "ENTRYCODE")
    private String entrycode;
    @Column(name = "INTERPHONE")
    private String interphone;
    @Column(name = "BATIMENT")
    private String batiment;
    @Column(name = "ESCALIER")
    private String escalier;
    @Column(name = "ETAGE")
    private String etage;
    @Column(name = "APPARTEMENT")
    private String appartement;
    @Column(name = "SOCIETE")
    private String societe;
    @Column(name = "REMARQUE", length = 1024)
    private String remarque;
    /**
     * Primitive coordinates: an address that was never located is stored as 0.0 for both lat and
     * lon, not as null.
     */
    @Column(name = "LAT")
    private double lat;
    @Column(name = "LON")
    private double lon;
    /**
     * Nullable. onBeforeSave turns null into false, and keeps true or false when a caller has set
     * one.
     */
    @Column(name = "IS_SYNCHRO")
    private Boolean isSynchro;
    /**
     * The only mapping that writes CUSTOMER. The value set here is what reaches the row, whatever
     * the customer association holds.
     */
    @Column(name = "CUSTOMER")
    private Integer idCustomer;
    /**
     * Read-only view of the CUSTOMER column, since it is neither insertable nor updatable. With
     * NotFound IGNORE, a CUSTOMER value that matches no customer row loads as a null customer
     * instead of failing the load.
     */
    @JoinColumn(name = "CUSTOMER", referencedColumnName = "ID", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.EAGER)
    private CustomerInfo customer;

    public AddressInfo() {
    }

    public AddressInfo(String address) {
        this.address = address;
    }

    /**
     * Sets only these nine fields. escalier, societe, the coordinates, the flag and the customer
     * keep their defaults.
     */
    public AddressInfo(String address, String zipcode, String city, String entrycode, String interphone,
            String batiment, String etage, String appartement, String remarque) {
        this.address = address;
        this.zipcode = zipcode;
        this.city = city;
        this.entrycode = entrycode;
        this.interphone = interphone;
        this.batiment = batiment;
        this.etage = etage;
        this.appartement = appartement;
        this.remarque = remarque;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEntrycode() {
        return entrycode;
    }

    public void setEntrycode(String entrycode) {
        this.entrycode = entrycode;
    }

    public String getInterphone() {
        return interphone;
    }

    public void setInterphone(String interphone) {
        this.interphone = interphone;
    }

    public String getBatiment() {
        return batiment;
    }

    public void setBatiment(String batiment) {
        this.batiment = batiment;
    }

    public String getEscalier() {
        return escalier;
    }

    public void setEscalier(String escalier) {
        this.escalier = escalier;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getAppartement() {
        return appartement;
    }

    public void setAppartement(String appartement) {
        this.appartement = appartement;
    }

    public String getSociete() {
        return societe;
    }

    public void setSociete(String societe) {
        this.societe = societe;
    }

    public String getRemarque() {
        return remarque;
    }

    public void setRemarque(String remarque) {
        this.remarque = remarque;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public Boolean getIsSynchro() {
        return isSynchro;
    }

    public void setIsSynchro(Boolean isSynchro) {
        this.isSynchro = isSynchro;
    }

    public Integer getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(Integer idCustomer) {
        this.idCustomer = idCustomer;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    /**
     * Called before an insert: an address not yet synchronised with the server is marked so,
     * and the customer id is taken from the customer when only the association is set.
     */
    public void onBeforeSave() {
        if (isSynchro == null) {
            isSynchro = false;
        }
        // Only fills a missing id, so an idCustomer already set wins over the association. For
        // example, idCustomer 3 with a customer of id 7 stays 3.
        if (idCustomer == null && customer != null) {
            idCustomer = customer.getId();
        }
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
        // A null customer leaves idCustomer as it was, so the row keeps its previous CUSTOMER
        // value.
        if (customer != null) {
            this.idCustomer = customer.getId();
        }
    }
}
