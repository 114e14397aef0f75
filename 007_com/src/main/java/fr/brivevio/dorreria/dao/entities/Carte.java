/*
 * Maps the row that records the menu version: the time the menu last changed and the time it was
 * downloaded, both stored with the time of day.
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
 * Version of the menu (carte) downloaded from the server: when it was last changed and downloaded.
 */
@Entity
@Table(name = "CARTE_VERSION")
public class Carte implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The id is assigned by the database on insert. Nothing in this class limits the table to one
     * row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Both dates are nullable TIMESTAMP columns, and no other menu data is kept in this row.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LAST_UPDATE")
    private Date last_update;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_DOWNLOAD")
    private Date date_download;

    public Carte() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getLast_update() {
        return last_update;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }

    public Date getDate_download() {
        return date_download;
    }

    public void setDate_download(Date date_download) {
        this.date_download = date_download;
    }
}
