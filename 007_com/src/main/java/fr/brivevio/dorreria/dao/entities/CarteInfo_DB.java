/*
 * Keeps the local state of the menu download: the server-side time of the last carte change, the
 * time that change was applied on this machine, and whether a first menu has been fetched. The
 * entity has no logic, and callers read and write these values through the getters and setters.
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
 * Last menu (carte) known locally: the server date of its last change and when it was applied here.
 */
@Entity
@Table(name = "CARTEINFO_DB")
public class CarteInfo_DB implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Both dates are TIMESTAMP columns, so the time of day is kept along with the day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LAST_UPDATE")
    private Date last_update;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LOCAL_LAST_UPDATE")
    private Date local_last_update;
    /**
     * Starts false for a new object, but a row read with a NULL column sets it to null, so
     * unboxing the getter's result can throw NullPointerException.
     */
    @Column(name = "FIRST_MENU_DOWNLOADED")
    private Boolean first_menu_downloaded = false;

    public CarteInfo_DB() {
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

    public Date getLocal_last_update() {
        return local_last_update;
    }

    public void setLocal_last_update(Date local_last_update) {
        this.local_last_update = local_last_update;
    }

    public Boolean getFirst_menu_downloaded() {
        return first_menu_downloaded;
    }

    public void setFirst_menu_downloaded(Boolean first_menu_downloaded) {
        this.first_menu_downloaded = first_menu_downloaded;
    }
}
