/*
 * Maps one DEBIT_CUSTOMER row: an amount a customer owes, tied to a customer, a ticket and a
 * payment, with a paid flag, a transfer number and a payment date. The order number is not stored;
 * it comes from the five-argument constructor, or is copied from the ticket whenever setTicket
 * runs. getSerializerRead rebuilds a debit from a positional result row without its relations, and
 * equality rests on the generated id alone.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "DEBIT_CUSTOMER")
@XmlRootElement

public class DebitCustomerInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Size(max = 256)
    @Column(name = "TRANSFER_NUM")
    private String transferNumber;
    @Column(name = "DATE_PAYMENT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datePayment;
    @Basic(optional = false)
    @NotNull
    @Column(name = "AMOUNT")
    private Double amount;
    /**
     * Defaults to false, so a debit built with the no-argument or id constructor already meets the
     * non-null rule; the other constructors store whatever value they are given.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "PAID")
    private Boolean paid=false;
    /**
     * customer, payment and ticket are each required and fetched lazily. This side holds the
     * foreign keys, so setting customer here is what writes the CUSTOMER column behind
     * CustomerInfo's debit list.
     */
    @JoinColumn(name = "CUSTOMER", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private CustomerInfo customer;
    @JoinColumn(name = "PAYMENT", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private PaymentInfo payment;
    @JoinColumn(name = "TICKET", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private TicketInfo ticket;
    /**
     * Not persisted; it holds a value only after the five-argument constructor, setNumOrder or
     * setTicket.
     */
    @Transient
    private Integer num_order;
    public DebitCustomerInfo() {
    }

    public DebitCustomerInfo(Integer id) {
        this.id = id;
    }

    public DebitCustomerInfo(Integer id, Double amount, Boolean paid) {
        this.id = id;
        this.amount = amount;
        this.paid = paid;
    }

    /**
     * Builds an unsaved debit with no relations; the int order number is boxed into num_order.
     */
    public DebitCustomerInfo(Double amount, Date datePayment, int num_order, Boolean paid, String num_transfer) {
        this.amount = amount;
        this.datePayment = datePayment;
        this.num_order = num_order;
        this.paid = paid;
        this.transferNumber = num_transfer;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNum) {
        this.transferNumber = transferNum;
    }

    public Date getDatePayment() {
        return datePayment;
    }

    public void setDatePayment(Date datePayment) {
        this.datePayment = datePayment;
    }

    public Integer getNumOrder() {
        return num_order;
    }

    public void setNumOrder(Integer num_order) {
        this.num_order = num_order;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Boolean isPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public PaymentInfo getPayment() {
        return payment;
    }

    public void setPayment(PaymentInfo paymefnt) {
        this.payment = paymefnt;
    }

    public TicketInfo getTicket() {
        return ticket;
    }

    /**
     * Also refreshes num_order from the ticket, using 0 when the ticket or its order number is
     * null: a ticket with order 42 sets 42, and setTicket(null) sets 0.
     */
    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket;
        if (this.ticket!=null&&this.ticket.getNumeroOrder() != null) {
            setNumOrder(this.ticket.getNumeroOrder());
        } else {
            setNumOrder(0);
        }

    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    /**
     * Same identity rule as CustomerInfo: only id counts, so unsaved debits hash to 0 and compare
     * equal to one another.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DebitCustomerInfo)) {
            return false;
        }
        DebitCustomerInfo other = (DebitCustomerInfo) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "fr.brivevio.dorreria.dao.entities.DebitCustomerInfo[ id=" + id + " ]";
    }

    /**
     * Reads a row whose columns are 1 id, 2 amount, 3 payment date, 4 order number, 5 paid and 6
     * transfer number; customer, ticket and payment are left null.
     */
    public static SerializerRead getSerializerRead() {

        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                DebitCustomerInfo debit = new DebitCustomerInfo(dr.getDouble(2), dr.getTimestamp(3), dr.getInt(4), dr.getBoolean(5), dr.getString(6));
                debit.setId(dr.getInt(1));
                return debit;
            }
        };

    }
}
