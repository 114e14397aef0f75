/*
 * JPA entity for one row of TRANSACTIONS_MEV, holding a transaction's type, total, local id and
 * timestamp plus its TransactionLinesDeleted lines. The database assigns the id on insert. The
 * lines relation is owned by each line's mTransactionMev field, and every entity operation
 * cascades from the transaction to its lines. clone() gives a shallow copy.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TRANSACTIONS_MEV")
@XmlRootElement
public class TransactionMev implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation leaves id null on a new instance until the row is inserted, so code must
     * not rely on it before persisting.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Size(max = 1024)
    @Column(name = "TYPE_TRANSACTION")
    private String type_transaction;
    @Column(name = "TOTAL")
    private Double total;
    @Column(name = "LOCAL_ID")
    private String local_id;
    @Column(name = "DATE_TRANSACTION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date_transaction;
    /**
     * Because of mappedBy, the foreign key is written from each line's mTransactionMev, so adding
     * a line here without setting that field does not link it in the database.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "mTransactionMev")
    private List<TransactionLinesDeleted> lines;

    public TransactionMev() {
    }

    public TransactionMev(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType_transaction() {
        return type_transaction;
    }

    public void setType_transaction(String type_transaction) {
        this.type_transaction = type_transaction;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public Date getDate_transaction() {
        return date_transaction;
    }

    public void setDate_transaction(Date date_transaction) {
        this.date_transaction = date_transaction;
    }

    public List<TransactionLinesDeleted> getLines() {
        return lines;
    }

    public void setLines(List<TransactionLinesDeleted> lines) {
        this.lines = lines;
    }
    @Override
    public Object clone()
    {
        TransactionMev o = null;
        try
        {
            o = (TransactionMev) super.clone();
        }
        catch(CloneNotSupportedException cnse)
        {
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }

        return o;
    }

}
