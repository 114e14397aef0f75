/*
 * Records a kitchen screen held on this machine under two ids: the generated local id and
 * id_global, which is set from outside. It also keeps the screen's name, its number and a deleted
 * flag, and it has no links to other entities.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Kitchen screen known locally, by its number and its id on the server.
 */
@Entity
@Table(name = "LOCAL_SCREENS")
public class LocalScreen implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Set by the caller, not generated; as a primitive it is 0 on a new object until assigned.
     */
    @Column(name = "ID_GLOBAL")
    private int id_global;
    @Column(name = "NAME")
    private String name;
    @Column(name = "NUMBER_SCREEN")
    private int number;
    /**
     * Only a stored flag: setting it marks the row, and the entity itself removes nothing.
     */
    @Column(name = "DELETED")
    private boolean deleted;

    public LocalScreen() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getId_global() {
        return id_global;
    }

    public void setId_global(int id_global) {
        this.id_global = id_global;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
