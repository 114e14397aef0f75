/*
 * Maps one row of the tickets table to an object through JPA and lets it be written as XML through
 * JAXB. The database generates the id when a ticket is persisted, and equals and hashCode compare
 * tickets by that id alone. Ticket lines are kept in a child collection owned by the Ticketlines
 * side. They load with every ticket and are persisted and removed along with it. Payments are kept
 * only in memory and are never stored. The named queries each look a ticket up by one field.
 */
package fr.brivevio.kitchen.dao.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.ColumnDefault;

@Entity
@Table(name = "tickets")
@XmlRootElement
@NamedQueries({
	    // Each named query takes one named parameter and tests for exact equality. findByTotal
	    // compares doubles exactly, so 12.5 matches a stored 12.5 but not 12.4999. findByCreated
	    // matches only the same timestamp down to the stored precision. findAll also pulls in
	    // every ticket's lines, because that relation is loaded eagerly.
	    @NamedQuery(name = "Tickets.findAll", query = "SELECT t FROM Tickets t"),
	    @NamedQuery(name = "Tickets.findById", query = "SELECT t FROM Tickets t WHERE t.id = :id"),
	    @NamedQuery(name = "Tickets.findByHostName", query = "SELECT t FROM Tickets t WHERE t.hostName = :hostName"),
	    @NamedQuery(name = "Tickets.findByNumero", query = "SELECT t FROM Tickets t WHERE t.numero = :numero"),
	    @NamedQuery(name = "Tickets.findByType", query = "SELECT t FROM Tickets t WHERE t.type = :type"),
	    @NamedQuery(name = "Tickets.findByTotal", query = "SELECT t FROM Tickets t WHERE t.total = :total"),
	    @NamedQuery(name = "Tickets.findByCreated", query = "SELECT t FROM Tickets t WHERE t.created = :created"),
	    @NamedQuery(name = "Tickets.findBySourceOrder", query = "SELECT t FROM Tickets t WHERE t.sourceOrder = :sourceOrder")})
public class Tickets implements Serializable {

    // @Size is checked by Bean Validation when a validator runs on persist or update. A value
    // longer than 255 characters is rejected there. The default JPA column length of 255 only
    // shapes the DDL the provider generates.
    @Size(max = 255)
    @Column(name = "HOST_NAME")
    private String hostName;
    // A primitive int never holds null, so @NotNull here always passes. A ticket that never calls
    // setNumero is stored with 0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUMERO")
    private int numero;
    @Size(max = 255)
    @Column(name = "TYPE")
    private String type;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TOTAL")
    private double total;
    // TIMESTAMP keeps both the date and the time of day. Only the two constructors that take a
    // Date set this field; the others leave it null until setCreated is called.
    @Basic(optional = false)
    @NotNull
    @Column(name = "CREATED")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    @Size(max = 255)
    @Column(name = "SOURCE_ORDER")
    private String sourceOrder;
    @Size(max = 255)
    @Column(name = "NUM_ORDER_BORNE")
    private String numOrderBorne;

    @Size(max = 255)
    @Column(name = "BARCODE")
    private String barcode;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PAID")
    private boolean paid;
    @Basic(optional = false)
    @NotNull
    @Column(name = "SAVED")
    private boolean saved;
    
    // @ColumnDefault and columnDefinition defaults only take effect in DDL the provider generates
    // from these annotations. Inserts made through JPA write the field's own value, which is false
    // for a boolean the code never set.
    @ColumnDefault("false")
    @Column(name = "CANCELED")
    private boolean canceled;
    
    @ColumnDefault("false")
    @Column(name = "VERIFIED")
    private boolean verified;
    @Size(max = 255)
    @Column(name = "REASON_CANCEL")
    private String reasonCancel;
    
    // Changing this constant makes Java serialization reject tickets serialized with the old
    // value.
    private static final long serialVersionUID = 1L;
    // With IDENTITY the id is null on a new ticket until the insert has run. The database fills it
    // in at that point, and only then do equals and hashCode reflect it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;

    // No constructor sets updatedAt, so it stays null until setUpdatedAt is called. The DATETIME
    // default in columnDefinition applies only to generated DDL.
    @Basic(optional = false)
    @Column(name = "UPDATED_AT", columnDefinition="DATETIME default '1900-01-01 00:00:00'" )
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;
    @Size(max = 255)
    @Column(name = "USER")
    private String user;
    // mappedBy means the foreign key lives on Ticketlines in its idTicket field. Each line must
    // point back to this ticket for the link to be saved. CascadeType.ALL persists, merges and
    // removes lines together with the ticket. orphanRemoval deletes a line from the database once
    // it is taken out of this collection and the session flushes. EAGER fetching loads the lines
    // with every ticket.
    @OneToMany(orphanRemoval=true, cascade = CascadeType.ALL ,mappedBy = "idTicket", fetch = FetchType.EAGER)
    private Collection<Ticketlines> ticketlinesCollection;
    // An int field always carries a value, so a new ticket writes 0 here unless setBipper changes
    // it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "BIPPER" ,columnDefinition="int default '0'")
    private int bipper;
    @Basic(optional = false)
    @NotNull
    @Column(name = "DISCOUNT" ,columnDefinition="DOUBLE default '0'")
    private double discount;
    @Size(max = 255)
    @Column(name = "TYPE_DISCOUNT")
    private String type_discount;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUM_ORDER_KITCHEN" ,columnDefinition="int default '0'")
    private int num_order_kitchen;
    @Column(name = "ID_ORDER_KITCHEN" ,columnDefinition="int default '0'")
    private int id_order_kitchen;
    @Size(max = 255)
    @Column(name = "TYPE_PAYMENT" ,columnDefinition = "varchar(255) default 'bar'")
    private String typePayment;
    @Size(max = 255)
    @Column(name = "NAME_USER")
    private String name_user;
    
    @ColumnDefault("false")
    @Column(name = "ERROR_PRINT_KITCHEN")
    private boolean error_print_kitchen;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUM_TABLE" ,columnDefinition="int default '0'")
    private int num_table;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COUVERT" ,columnDefinition="int default '0'")
    private int couvert;
    @Size(max = 255)
    @Column(name = "ID_TICKET_SOURCE")
    private String id_ticket_source;
    @Size(max = 255)
    @Column(name = "ADDRESS_IP_BORNE")
    private String address_ip_borne;
    // nullable = false and the primitive boolean agree: the column always receives true or false.
    @Basic(optional = false)
    @Column(name = "EXTERIOR_ORDER" ,columnDefinition="boolean default false" , nullable = false)
    private boolean exterior_order;
    @Size(max = 255)
    @Column(name = "CUSTIOMER_NAME")
    private String customer_name;
    @Size(max = 255)
    @Column(name = "CUSTOMER_PHONE")
    private String customer_phone;
    @Size(max = 255)
    @Column(name = "LICENCE_ID_MACHINE")
    private String licence_id_machine;
    // @Transient keeps payments out of the table and out of every query. They exist only on this
    // object for as long as it lives, and loading a ticket never brings them back.
    @Transient
    private Collection<Payments> paymentsCollection;
    
    @Size(max = 255)
    @Column(name = "LABEL_DISCOUNT")
    private String label_discount;
    @NotNull
    @Column(name = "EASEL_NUMBER" ,columnDefinition="int default '0'")
    private int easel_number; 
    
    @Size(max = 255)
    @Column(name = "code_livreur")
    private String code_livreur;
    @Column(name = "idlivreur")
    private String idlivreur;
    @Column(name = "latitude"  ,columnDefinition="DOUBLE default '0'")
    private double latitude;
    @Column(name = "longitude" ,columnDefinition="DOUBLE default '0'")
    private double longitude;
    // JPQL queries use the field name keenio_base, while native SQL must use the column name
    // KEENIO_BASE_ORDER. The same split holds for value_out_base and VALUE_OUT_ORDER.
    @Size(max = 255)
    @Column(name = "KEENIO_BASE_ORDER")
    private String keenio_base;
    
    @Size(max = 255)
    @Column(name = "ORDER_ID_BASE")
    private String order_id_base;
    
    @Column(name = "VALUE_IN_BASE" ,columnDefinition="DOUBLE default '0'")
    private double valuse_in_base;
    
    @Column(name = "VALUE_OUT_ORDER" ,columnDefinition="DOUBLE default '0'")
    private double value_out_base;
    
    @Column(name = "avomarkCustomer" ,columnDefinition="int default '0'")
    private int avomarkCustomer;

    // JPA uses this no-arg constructor when it loads a row, so every ticket read from the database
    // starts with an empty, non-null payments list.
    public Tickets() {
    	this.paymentsCollection = new ArrayList<>();
    }

    // Only the id is set here; paymentsCollection stays null, unlike with the no-arg constructor.
    public Tickets(Integer id) {
        this.id = id;
    }

    // Parameter names differ from the fields they fill: source goes to hostName, type_order to
    // type, user_id to user, num_user to name_user, bar_code to barcode, and num_t to num_table.
    // The boolean flags and the other columns keep their Java defaults. paymentsCollection stays
    // null.
    public Tickets(int id,int numero,  double total, String type_order, String source, String source_order, String num_order_borne,  Date created , String bar_code, String user_id , int bipper_customer , double discou , String type_disc , int num_order_k , int id_order_k , String type_payment , String num_user ,int num_t , int couv) {
    	this.id = id;
    	this.numero = numero;
    	this.total = total;
    	this.type = type_order;
    	this.hostName = source;
    	this.sourceOrder = source_order;
    	this.numOrderBorne = num_order_borne;
    	// The created value is printed to standard output on each call, before it is assigned.
    	System.out.println("created : "+created);
    	this.created = created;
    	this.barcode = bar_code;
    	this.user = user_id;
    	this.bipper = bipper_customer;
    	this.discount = discou;
    	this.type_discount = type_disc;
    	this.num_order_kitchen = num_order_k;
    	this.id_order_kitchen = id_order_k;
    	this.typePayment = type_payment;
    	this.name_user = num_user;
    	this.num_table = num_t;
    	this.couvert = couv;
    }
    
    // Sets just id, numero, total and created. The other fields, including paymentsCollection,
    // keep their Java defaults.
    public Tickets(Integer id , int numero, double total , Date created) {
    	this.id = id;
    	this.numero = numero;
    	this.total = total;
    	this.created = created;
    	
    }


    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSourceOrder() {
        return this.sourceOrder;
    }

    public void setSourceOrder(String sourceOrder) {
        this.sourceOrder = sourceOrder;
    }

    // @XmlTransient on the getter makes JAXB leave the ticket lines out of the XML form of a
    // ticket.
    @XmlTransient
    public Collection<Ticketlines> getTicketlinesCollection() {
        return this.ticketlinesCollection;
    }

    // For a managed ticket, Hibernate tracks the collection instance it loaded because of
    // orphanRemoval. Replacing that instance with a new one makes Hibernate fail at flush, while
    // adding to or clearing the existing collection works.
    public void setTicketlinesCollection(Collection<Ticketlines> ticketlinesCollection) {
        this.ticketlinesCollection = ticketlinesCollection;
    }

    

    // Returns the id's hash, or 0 when the id is null; for an id of 42 this gives 42. Every
    // unsaved ticket therefore hashes to 0, and the hash changes once the database assigns an id.
    // A ticket placed in a HashSet before persisting can no longer be found there afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (this.id != null ? this.id.hashCode() : 0);
        return hash;
    }

    // Traced with both ids null, neither condition holds and the result is true, so any two
    // unsaved tickets compare equal. With ids 5 and 5 they are equal; with 5 and 7, or null and 7,
    // they are not.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tickets)) {
            return false;
        }
        Tickets other = (Tickets) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Shows only the fully qualified class name and the id, so tickets that differ only in other
    // fields print the same.
    @Override
    public String toString() {
        return "fr.brivevio.kitchen.dao.entities.Tickets[ id=" + id + " ]";
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getNumOrderBorne() {
        return numOrderBorne;
    }

    public void setNumOrderBorne(String numOrderBorne) {
        this.numOrderBorne = numOrderBorne;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    // Uses the get prefix rather than is; JavaBeans accepts both for a boolean, so the property is
    // still read as paid.
    public boolean getPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean getSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    // Stays false on a new ticket until set; nothing here ties it to reasonCancel being filled.
    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getReasonCancel() {
        return reasonCancel;
    }

    public void setReasonCancel(String reasonCancel) {
        this.reasonCancel = reasonCancel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the verified
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * @param verified the verified to set
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * @return the id_order_kitchen
     */
    public int getId_order_kitchen() {
        return id_order_kitchen;
    }

    /**
     * @param id_order_kitchen the id_order_kitchen to set
     */
    public void setId_order_kitchen(int id_order_kitchen) {
        this.id_order_kitchen = id_order_kitchen;
    }

    /**
     * @return the bipper
     */
    public int getBipper() {
        return bipper;
    }

    /**
     * @param bipper the bipper to set
     */
    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    /**
     * @return the discount
     */
    public double getDiscount() {
        return discount;
    }

    /**
     * @param discount the discount to set
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * @return the type_discount
     */
    public String getType_discount() {
        return type_discount;
    }

    /**
     * @param type_discount the type_discount to set
     */
    public void setType_discount(String type_discount) {
        this.type_discount = type_discount;
    }

    /**
     * @return the num_order_kitchen
     */
    public int getNum_order_kitchen() {
        return num_order_kitchen;
    }

    /**
     * @param num_order_kitchen the num_order_kitchen to set
     */
    public void setNum_order_kitchen(int num_order_kitchen) {
        this.num_order_kitchen = num_order_kitchen;
    }

    /**
     * @return the typePayment
     */
    public String getTypePayment() {
        return typePayment;
    }

    /**
     * @param typePayment the typePayment to set
     */
    public void setTypePayment(String typePayment) {
        this.typePayment = typePayment;
    }


    /**
     * @return the name_user
     */
    public String getName_user() {
        return name_user;
    }

    /**
     * @param name_user the name_user to set
     */
    public void setName_user(String name_user) {
        this.name_user = name_user;
    }

    public boolean isError_print_kitchen() {
        return error_print_kitchen;
    }

    public void setError_print_kitchen(boolean error_print_kitchen) {
        this.error_print_kitchen = error_print_kitchen;
    }

   

    /**
     * @return the num_table
     */
    public int getNum_table() {
        return num_table;
    }

    /**
     * @param num_table the num_table to set
     */
    public void setNum_table(int num_table) {
        this.num_table = num_table;
    }

    /**
     * @return the couvert
     */
    public int getCouvert() {
        return couvert;
    }

    /**
     * @param couvert the couvert to set
     */
    public void setCouvert(int couvert) {
        this.couvert = couvert;
    }

    /**
     * @return the id_ticket_source
     */
    public String getId_ticket_source() {
        return id_ticket_source;
    }

    /**
     * @param id_ticket_source the id_ticket_source to set
     */
    public void setId_ticket_source(String id_ticket_source) {
        this.id_ticket_source = id_ticket_source;
    }

    /**
     * @return the address_ip_borne
     */
    public String getAddress_ip_borne() {
        return address_ip_borne;
    }

    /**
     * @param address_ip_borne the address_ip_borne to set
     */
    public void setAddress_ip_borne(String address_ip_borne) {
        this.address_ip_borne = address_ip_borne;
    }

    /**
     * @return the exterior_order
     */
    public boolean isExterior_order() {
        return exterior_order;
    }

    /**
     * @param exterior_order the exterior_order to set
     */
    public void setExterior_order(boolean exterior_order) {
        this.exterior_order = exterior_order;
    }


    /**
     * @return the customer_name
     */
    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * @param customer_name the customer_name to set
     */
    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * @return the customer_phone
     */
    public String getCustomer_phone() {
        return customer_phone;
    }

    /**
     * @param customer_phone the customer_phone to set
     */
    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    /**
     * @return the licence_id_machine
     */
    public String getLicence_id_machine() {
        return licence_id_machine;
    }

    /**
     * @param licence_id_machine the licence_id_machine to set
     */
    public void setLicence_id_machine(String licence_id_machine) {
        this.licence_id_machine = licence_id_machine;
    }

    /**
     * @return the payments
     */
    public Collection<Payments> getPaymentsCollection() {
        // Returns the field itself, not a copy, so changes made through the result show up on this
        // ticket. It is null for tickets built by the constructors that take arguments.
        return paymentsCollection;
    }

    /**
     * @param paymentsCollection the payments to set
     */
    public void setPaymentsCollection(Collection<Payments> paymentsCollection) {
        // Stores the given reference as is, null included. Since the field is transient, the value
        // is never saved.
        this.paymentsCollection = paymentsCollection;
    }

    /**
     * @return the label_discount
     */
    public String getLabel_discount() {
        return label_discount;
    }

    /**
     * @param label_discount the label_discount to set
     */
    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }

  
    public int getEasel_number() {
        return easel_number;
    }

    public void setEasel_number(int easel_number) {
        this.easel_number = easel_number;
    }
    

    public String getCode_livreur() {
        return code_livreur;
    }


    public void setCode_livreur(String code_livreur) {
        this.code_livreur = code_livreur;
    }

    public String getIdlivreur() {
        return idlivreur;
    }


    public void setIdlivreur(String idlivreur) {
        this.idlivreur = idlivreur;
    }

    // Latitude and longitude default to 0 both in Java and in the generated column.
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

    public String getKeenio_base() {
        return keenio_base;
    }

    public void setKeenio_base(String keenio_base) {
        this.keenio_base = keenio_base;
    }

    public String getOrder_id_base() {
        return order_id_base;
    }

    public void setOrder_id_base(String order_id_base) {
        this.order_id_base = order_id_base;
    }

    // The getter and setter keep the field's spelling, so the bean property is named
    // valuse_in_base while the column is VALUE_IN_BASE.
    public double getValuse_in_base() {
        return valuse_in_base;
    }

    public void setValuse_in_base(double valuse_in_base) {
        this.valuse_in_base = valuse_in_base;
    }

    public double getValue_out_base() {
        return value_out_base;
    }

    public void setValue_out_base(double value_out_base) {
        this.value_out_base = value_out_base;
    }

    // Backed by an int column defaulting to 0, so an unset ticket reads 0 here.
    public int getAvomarkCustomer() {
        return avomarkCustomer;
    }

    public void setAvomarkCustomer(int avomarkCustomer) {
        this.avomarkCustomer = avomarkCustomer;
    }

   
    
}
