/*
 * Maps a row of the TAGS table to a tag with a name and a number; it has only a no-argument
 * constructor and accessors, no associations and no clone.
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
 * Tag known by the kitchen screens, the copy of a tag of the till (same number).
 */
@Entity
@Table(name = "TAGS")
public class TagKitchenInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Column NUMBER_TAG, the same column name TagLine uses for its number; it is a primitive, so
     * it is 0 on a new instance.
     */
    @Column(name = "NUMBER_TAG")
    private int number;

    public TagKitchenInfo() {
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
}
