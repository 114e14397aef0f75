/*
 * JPA entity for PERTES: one batch of losses with its creation time, total and comment, owning its
 * PertInfo lines. The list is the inverse side of PertInfo.pertEntity, so each line's PERTE key is
 * written from that line's own pertEntity field. Adding a line to the list without calling its
 * setPertEntity leaves its key unset in the database.
 */
package fr.brivevio.dorreria.dao.entities;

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
 * Losses (pertes) recorded at one time, with their lines.
 */
@Entity
@Table(name = "PERTES")
public class PertEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * TIMESTAMP keeps the time of day, and the value is set only by callers.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED")
    private Date created;
    /**
     * Primitive, so a new batch starts at 0.0. Nothing here sums the lines into it; it stays
     * whatever the caller sets.
     */
    @Column(name = "TOTAL")
    private double total;
    @Column(name = "COMMENT", length = 1024)
    private String comment;
    /**
     * Cascade ALL: persisting, merging or removing the batch does the same to every line in the
     * list. The eager fetch loads all lines with the batch.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "pertEntity", fetch = FetchType.EAGER)
    private List<PertInfo> pertInfoCollection;

    public PertEntity() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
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

    /**
     * XmlTransient keeps the lines out of JAXB output, so marshalling does not follow each line's
     * pertEntity back to this batch.
     */
    @XmlTransient
    public List<PertInfo> getPertInfoCollection() {
        return pertInfoCollection;
    }

    public void setPertInfoCollection(List<PertInfo> pertInfoCollection) {
        this.pertInfoCollection = pertInfoCollection;
    }
}
