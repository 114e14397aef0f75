/*
 * Logs one cash movement into or out of the till apart from sales: its kind, amount, comment,
 * creation time and the id of the user who made it. The entity only stores these values and has no
 * behavior beyond getters and setters.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Money put in ("entrer") or taken out of the till outside sales.
 */
@Entity
@Table(name = "MONEY_MOUVEMENT")
public class MoneyMouvement implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    @Column(name = "TYPE")
    private String type;
    /**
     * A double amount, so totals summed from many movements can show binary rounding.
     */
    @Column(name = "TOTAL")
    private double total;
    @Column(name = "COMMENT", length = 1024)
    private String comment;
    /**
     * TIMESTAMP keeps both the date and the time of the movement.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED")
    private Date created;
    /**
     * The user id is a plain string, not a JPA relation, so no join or foreign key check is made
     * for it here.
     */
    @Column(name = "ID_USER")
    private String id_user;

    public MoneyMouvement() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getId_user() {
        return id_user;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }
}
