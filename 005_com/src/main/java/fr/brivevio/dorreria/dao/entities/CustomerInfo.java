/*
 * Maps one row of the CUSTOMERS table to a JPA entity. Its addresses, debit lines and tickets are
 * one-to-many relations whose foreign key lives on the child side. Besides the field accessors,
 * printPhone joins prefix and number, getLineString and getEnteteCSV produce an export block and
 * its header, and updateCurDebt keeps the running debt and its date in step. getSerializerRead
 * builds a partly filled customer from a positional result row, outside JPA. Equality and hashing
 * rest on the generated id alone, so customers are only told apart once saved.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.RoundUtils;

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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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

@Entity
@Table(name = "CUSTOMERS")
@XmlRootElement
@NamedQueries(
        {
                // Each query matches one field by exact equality, and callers must bind the
                // parameter name shown. Two differ from their field: findByFunctionInt binds
                // :functionInt against function_interlocutor, and findByRangecompany binds
                // :rangecompany against range. The queries name Java fields, not columns, so
                // renaming a field means editing its query.
                @NamedQuery(name = "CustomerInfo.findAll", query = "SELECT c FROM CustomerInfo c"),
                @NamedQuery(name = "CustomerInfo.findById", query = "SELECT c FROM CustomerInfo c WHERE c.id = :id"),
                @NamedQuery(name = "CustomerInfo.findByTaxid", query = "SELECT c FROM CustomerInfo c WHERE c.taxid = :taxid"),
                @NamedQuery(name = "CustomerInfo.findByName", query = "SELECT c FROM CustomerInfo c WHERE c.name = :name"),
                @NamedQuery(name = "CustomerInfo.findByPhone", query = "SELECT c FROM CustomerInfo c WHERE c.phone = :phone"),
                @NamedQuery(name = "CustomerInfo.findByCard", query = "SELECT c FROM CustomerInfo c WHERE c.card = :card"),
                @NamedQuery(name = "CustomerInfo.findByMaxdebt", query = "SELECT c FROM CustomerInfo c WHERE c.maxdebt = :maxdebt"),
                @NamedQuery(name = "CustomerInfo.findByNotes", query = "SELECT c FROM CustomerInfo c WHERE c.notes = :notes"),
                @NamedQuery(name = "CustomerInfo.findByVisible", query = "SELECT c FROM CustomerInfo c WHERE c.visible = :visible"),
                @NamedQuery(name = "CustomerInfo.findByCurdate", query = "SELECT c FROM CustomerInfo c WHERE c.curdate = :curdate"),
                @NamedQuery(name = "CustomerInfo.findByCurdebt", query = "SELECT c FROM CustomerInfo c WHERE c.curdebt = :curdebt"),
                @NamedQuery(name = "CustomerInfo.findByRemoved", query = "SELECT c FROM CustomerInfo c WHERE c.removed = :removed"),
                @NamedQuery(name = "CustomerInfo.findByPhone2", query = "SELECT c FROM CustomerInfo c WHERE c.phone2 = :phone2"),
                @NamedQuery(name = "CustomerInfo.findByEmail", query = "SELECT c FROM CustomerInfo c WHERE c.email = :email"),
                @NamedQuery(name = "CustomerInfo.findByCompany", query = "SELECT c FROM CustomerInfo c WHERE c.company = :company"),
                @NamedQuery(name = "CustomerInfo.findByDiscount", query = "SELECT c FROM CustomerInfo c WHERE c.discount = :discount"),
                @NamedQuery(name = "CustomerInfo.findByResponsible", query = "SELECT c FROM CustomerInfo c WHERE c.responsible = :responsible"),

                @NamedQuery(name = "CustomerInfo.findByCompanyname", query = "SELECT c FROM CustomerInfo c WHERE c.companyname = :companyname"),
                @NamedQuery(name = "CustomerInfo.findByInterlocutor", query = "SELECT c FROM CustomerInfo c WHERE c.interlocutor = :interlocutor"),
                @NamedQuery(name = "CustomerInfo.findByFunctionInt", query = "SELECT c FROM CustomerInfo c WHERE c.function_interlocutor = :functionInt"),
                @NamedQuery(name = "CustomerInfo.findByRangecompany", query = "SELECT c FROM CustomerInfo c WHERE c.range = :rangecompany"),
                @NamedQuery(name = "CustomerInfo.findByType", query = "SELECT c FROM CustomerInfo c WHERE c.type = :type")
        }
)
public class CustomerInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database identity column on insert, so it stays null on a new customer until
    // it is persisted; equals and hashCode rely on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Size(max = 1024)
    @Column(name = "TAXID")
    private String taxid;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 1024)
    @Column(name = "NAME")
    private String name;
    @Size(max = 255)
    @Column(name = "PHONE")
    private String phone;
    @Size(max = 1024)
    @Column(name = "CARD")
    private String card;
    // A primitive double, so it reads 0.0 when never set and can never be null, unlike the boxed
    // curdebt.
    @Basic(optional = false)

    @NotNull
    @Column(name = "MAXDEBT")
    private double maxdebt;
    @Size(max = 1024)
    @Column(name = "NOTES")
    private String notes;
    // Date tied to the current debt: updateCurDebt sets it while the debt is positive and clears
    // it when the debt reaches zero or goes below.
    @Column(name = "CURDATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date curdate;
    // Running debt of the customer, which may go negative; null stands for no debt, and
    // updateCurDebt restores null whenever the sum comes back to zero.
    @Column(name = "CURDEBT")
    private Double curdebt;
    @Size(max = 20)
    @Column(name = "PHONE2")
    private String phone2;
    @Size(max = 255)
    @Column(name = "EMAIL")
    private String email;
    @Column(name = "COMPANY")
    private Integer company;
    @Column(name = "DISCOUNT")
    private Double discount;
    @Size(max = 255)
    @Column(name = "RESPONSIBLE")
    private String responsible;

    @Size(max = 255)
    @Column(name = "COMPANYNAME")
    private String companyname;

    @Size(max = 255)
    @Column(name = "INTERLOCUTOR")
    private String interlocutor;
    // The named query refers to this field as function_interlocutor, while its column is
    // FUNCTION_INT.
    @Size(max = 255)
    @Column(name = "FUNCTION_INT")
    private String function_interlocutor;
    // Held in the RANGECOMPANY column; its setter and its named query both use the name
    // rangecompany.
    @Size(max = 255)
    @Column(name = "RANGECOMPANY")
    private String range;
    @Size(max = 255)
    @Column(name = "TYPE")
    private String type;
    // visible and removed are boxed but required, so a customer built by the name-and-phones
    // constructor must have both set before it can be saved.
    @Basic(optional = false)
    @NotNull
    @Column(name = "VISIBLE")
    private Boolean visible;
    @Basic(optional = false)
    @NotNull
    @Column(name = "REMOVED")
    private Boolean removed;
    // Many-to-one link stored as the TAXCATEGORY foreign key; it may be left null, since the
    // relation is not marked mandatory.
    @JoinColumn(name = "TAXCATEGORY", referencedColumnName = "ID")
    @ManyToOne
    private TaxCustomerCategory taxcategory;
    // Cascade ALL means persisting, merging or removing the customer does the same to its
    // addresses. mappedBy makes AddressInfo.customer the owning side, so an address added here
    // must also point back at this customer for its foreign key to be written.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customer")
    private List<AddressInfo> adresseInfoCollection;
    // Debit lines follow the customer through every cascade and are loaded only when the list is
    // first read.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customer", fetch = FetchType.LAZY)
    private List<DebitCustomerInfo> debitCustomerInfoList;
    // Tickets are not cascaded, so saving or removing the customer leaves them untouched; changes
    // made to this list alone are not written.
    @OneToMany(mappedBy = "customer", fetch = FetchType.LAZY)
    private List<TicketInfo> ticketInfoList;
    @Size(max = 255)
    @Column(name = "SIRET")
    private String siret;
    @Size(max = 255)
    @Column(name = "NUM_TVA")
    private String num_tva;
    @Size(max = 20)
    @Column(name = "PREFIX_PHONE")
    private String prefix_phone;
    @Column(name = "TURNOVER")
    private Double turnover;
    @Column(name = "NB_ORDERS")
    private Integer nb_orders;
    @Column(name = "LAST_ORDER")
    @Temporal(TemporalType.TIMESTAMP)
    private Date last_order;
    // False until the customer has been sent to the server.
    @Column(name = "IS_SYNCHRO")
    private Boolean isSynchro;
    // Loaded on demand by the services, never stored with the customer.
    @Transient
    private List<LoyaltyCardInfo> loyaltyCardCollection;

    public CustomerInfo() {
    }

    public CustomerInfo(Integer id) {
        this.id = id;
    }

    // Fills the columns the mapping requires to be non-null, together with an id for a row that
    // already exists.
    public CustomerInfo(Integer id, String name, double maxdebt, Boolean visible, Boolean removed) {
        this.id = id;
        this.name = name;
        this.maxdebt = maxdebt;
        this.visible = visible;
        this.removed = removed;
    }


    // Leaves id, visible and removed null. The id comes from the database on insert, but the
    // caller must set the two flags first.
    public CustomerInfo(String name, String phone, String phone2, String notes) {


        this.name = name;
        this.phone = phone;
        this.notes = notes;
        this.phone2 = phone2;

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTaxid() {
        return taxid;
    }

    public void setTaxid(String taxid) {
        this.taxid = taxid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public double getMaxdebt() {
        return maxdebt;
    }

    public void setMaxdebt(double maxdebt) {
        this.maxdebt = maxdebt;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getCurdate() {
        return curdate;
    }

    public void setCurdate(Date curdate) {
        this.curdate = curdate;
    }

    public Double getCurdebt() {
        return curdebt;
    }

    public void setCurdebt(Double curdebt) {
        this.curdebt = curdebt;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getInterlocutor() {
        return interlocutor;
    }

    public void setInterlocutor(String interlocutor) {
        this.interlocutor = interlocutor;
    }

    public String getFunction_interlocutor() {
        return function_interlocutor;
    }

    public void setFunction_interlocutor(String function_interlocutor) {
        this.function_interlocutor = function_interlocutor;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String rangecompany) {
        this.range = rangecompany;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TaxCustomerCategory getTaxcategory() {
        return taxcategory;
    }

    public void setTaxcategory(TaxCustomerCategory taxcategory) {
        this.taxcategory = taxcategory;
    }

    // Kept out of XML binding, as are the debit and ticket lists further down.
    @XmlTransient
    public List<AddressInfo> getAdresseInfoCollection() {
        return adresseInfoCollection;
    }

    public void setAdresseInfoCollection(List<AddressInfo> adresseInfoCollection) {
        this.adresseInfoCollection = adresseInfoCollection;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public void setRemoved(Boolean removed) {
        this.removed = removed;
    }

    @XmlTransient
    public List<DebitCustomerInfo> getDebitCustomerInfoList() {
        return debitCustomerInfoList;
    }

    public void setDebitCustomerInfoList(List<DebitCustomerInfo> debitCustomerInfoList) {
        this.debitCustomerInfoList = debitCustomerInfoList;
    }

    @XmlTransient
    public List<TicketInfo> getTicketInfoList() {
        return ticketInfoList;
    }

    public void setTicketInfoList(List<TicketInfo> ticketInfoList) {
        this.ticketInfoList = ticketInfoList;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getNum_tva() {
        return num_tva;
    }

    public void setNum_tva(String num_tva) {
        this.num_tva = num_tva;
    }

    public String getPrefix_phone() {
        return prefix_phone;
    }

    public void setPrefix_phone(String prefix_phone) {
        this.prefix_phone = prefix_phone;
    }

    public Double getTurnover() {
        return turnover;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    public Integer getNb_orders() {
        return nb_orders;
    }

    public void setNb_orders(Integer nb_orders) {
        this.nb_orders = nb_orders;
    }

    public Date getLast_order() {
        return last_order;
    }

    public void setLast_order(Date last_order) {
        this.last_order = last_order;
    }

    public Boolean getIsSynchro() {
        return isSynchro;
    }

    public void setIsSynchro(Boolean isSynchro) {
        this.isSynchro = isSynchro;
    }

    public List<LoyaltyCardInfo> getLoyaltyCardCollection() {
        return loyaltyCardCollection;
    }

    public void setLoyaltyCardCollection(List<LoyaltyCardInfo> loyaltyCardCollection) {
        this.loyaltyCardCollection = loyaltyCardCollection;
    }

    // The phone as printed: with its international prefix when there is one ("+33 612345678"),
    // "" when there is no phone.
    public String printPhone() {
        if (phone == null) {
            return "";
        }
        // An empty prefix counts as absent, so the result never starts with a lone space: prefix
        // null or "" with phone "612345678" gives "612345678".
        return prefix_phone != null && !prefix_phone.isEmpty() ? prefix_phone + " " + phone : phone;
    }

    // Builds one export block. The first line holds name, notes, phone and phone2, followed by the
    // first address; each further address gets a line of its own. Values are joined with commas as
    // they are, and a null value comes out as the text "null".
    public String getLineString() {

        StringBuilder builder = new StringBuilder("");
        builder.append(getName()).append(",").append(getNotes()).append(",").append(getPhone()).append(",").append(getPhone2());
        // the first address shares the customer's line, the others get their own line
        int indexed = 0;
        // Requires the address list to be loaded and non-null; a customer with no addresses yields
        // just the four customer fields.
        for (AddressInfo addresse : adresseInfoCollection) {
            if (indexed == 0) {
                // The first address continues the customer's line, its twelve values each preceded
                // by a comma.
                builder.append(",").append(addresse.getSociete()).append(",").append(addresse.getCity()).append(",").append(addresse.getAddress()).append(",")
                        .append(addresse.getEtage()).append(",").append(addresse.getRemarque()).append(",").append(addresse.getAppartement()).append(",").append(addresse.getInterphone())
                        .append(",").append(addresse.getLat() + "").append(",")
                        .append(addresse.getLon() + "").append(",").append(addresse.getZipcode()).
                        append(",").append(addresse.getBatiment()).append(",").append(addresse.getEscalier());
            } else {
                // Each later address starts a new line with ", , , ," so the four customer columns
                // are left empty and the address values fall in the same columns as on the first
                // line.
                builder.append("\n").append(", , , ,").append(addresse.getSociete()).append(",").append(addresse.getCity()).append(",").append(addresse.getAddress()).append(",")
                        .append(addresse.getEtage()).append(",").append(addresse.getRemarque()).append(",").append(addresse.getAppartement()).append(",").append(addresse.getInterphone())
                        .append(",").append(addresse.getLat() + "").append(",")
                        .append(addresse.getLon() + "").append(",").append(addresse.getZipcode()).
                        append(",").append(addresse.getBatiment()).append(",").append(addresse.getEscalier());
            }
            indexed++;
        }

        return builder.toString();
    }

    // Adds amount to the current debt, so a negative amount pays it down; with no debt yet the sum
    // starts from amount itself. The debt date then follows the result. Example: debt 10.0 and
    // amount -10.0 give 0, so debt and date both become null; debt null and amount 25.5 give 25.5
    // dated now; debt 5.0 and amount -8.0 give -3.0 with the date cleared. amount must not be null
    // once a debt exists, or the unboxing throws.
    public void updateCurDebt(Double amount, Date d) {
        this.curdebt = this.curdebt == null ? amount : this.curdebt + amount;
        this.curdate = new Date();

        // Three cases follow from the new sum: a positive debt keeps its date, zero removes both
        // values, and a negative debt keeps its amount but drops the date.
        if (RoundUtils.compare(this.curdebt, 0.0) > 0) {
            if (this.curdate == null)
                this.curdate = d;
        } else if (RoundUtils.compare(this.curdebt, 0.0) == 0) {
            // Zero debt is stored as null, the same state as a customer who never owed anything.
            this.curdebt = null;
            this.curdate = null;
        } else {

            this.curdate = null;
        }

    }


    // Header row for the export built by getLineString; its French labels name the customer
    // columns first, then the address columns.
    public String getEnteteCSV() {

        return ("nom complet,Remarque du client,tel,mobile,societe,Ville,adresse,etage,Remarque sur l'adresse,appartement ,interphone,latitude,longitude,Code postale,Code d'entée," +
                "Batiment,Escalier");
    }

    // Uses only id, so every unsaved customer hashes to 0 and a customer's hash changes once the
    // database assigns its id.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null and accepts subclasses.
        if (!(object instanceof CustomerInfo)) {
            return false;
        }
        CustomerInfo other = (CustomerInfo) object;
        // Two customers are equal when both ids are null or both ids are equal, so any two unsaved
        // customers compare equal whatever their other fields.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Includes the address list, so calling it reads that collection from the customer.
        return "CustomerInfo{" + "id=" + id + ", taxid=" + taxid + ", name=" + name + ", phone=" + phone + ", card=" + card + ", maxdebt=" + maxdebt + ", notes=" + notes + ", visible=" + visible + ", curdate=" + curdate + ", curdebt=" + curdebt + ", removed=" + removed + ", phone2=" + phone2 + ", email=" + email + ", company=" + company + ", discount=" + discount + ", responsible=" + responsible + ", companyname=" + companyname + ", interlocutor=" + interlocutor + ", function_interlocutor=" + function_interlocutor + ", range=" + range + ", type=" + type + ", taxcategory=" + taxcategory + ", adresseInfoCollection=" + adresseInfoCollection + '}';
    }

    // Returns a reader for a plain query whose columns come in a fixed order: 1 id, 2 name, 3
    // card, 4 notes, 5 maxdebt, 6 visible, 7 curdate, 8 curdebt, 9 phone, 10 phone2, 11 email, 12
    // company, 13 discount, 14 responsible, 15 interlocutor, 16 function_interlocutor, 17 range,
    // 18 type. The query's select list must follow that order. Fields outside it, such as taxid,
    // removed, companyname and the relations, stay null.
    public static SerializerRead getSerializerRead() {

        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                CustomerInfo customer = new CustomerInfo(dr.getInt(1));
                customer.setName(dr.getString(2));
                customer.setCard(dr.getString(3));
                customer.setNotes(dr.getString(4));
                customer.setMaxdebt(dr.getDouble(5));
                customer.setVisible(dr.getBoolean(6));
                customer.setCurdate(dr.getTimestamp(7));
                customer.setCurdebt(dr.getDouble(8));
                customer.setPhone(dr.getString(9));
                customer.setPhone2(dr.getString(10));
                customer.setEmail(dr.getString(11));
                customer.setCompany(dr.getInt(12));
                customer.setDiscount(dr.getDouble(13));
                customer.setResponsible(dr.getString(14));
                customer.setInterlocutor(dr.getString(15));
                customer.setFunction_interlocutor(dr.getString(16));
                customer.setRange(dr.getString(17));
                customer.setType(dr.getString(18));

                return customer;
            }
        };
    }

}
