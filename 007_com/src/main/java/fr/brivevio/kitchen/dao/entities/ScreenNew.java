/*
 * Maps a row of the SCREENS table to a screen with a name, a number and a deleted flag.
 * ScreenLineNew, ScreenItemNew and ScreenSupplement rows point to this screen. It holds no
 * associations of its own, so its clone shares nothing mutable with it.
 */
package fr.brivevio.kitchen.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Kitchen screen on which order lines, items and options are shown.
 */
@Entity
@Table(name = "SCREENS")
public class ScreenNew implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until saved; a clone keeps the same id and so refers to the same row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Column NUMBER_SCREEN; it is a primitive, so it is 0 on a new instance.
     */
    @Column(name = "NUMBER_SCREEN")
    private int number;
    /**
     * Only a flag: setting it leaves the row in the table.
     */
    @Column(name = "DELETED")
    private boolean deleted;

    public ScreenNew() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
