/*
 * JPA entity over the PEOPLE table exposing only its id and name columns. The id is a String with
 * no generated value, so the caller must supply it through the two-argument constructor or setId
 * before persisting. Other columns of PEOPLE, if any, are not mapped here.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * User of the program (PEOPLE table), as CaisseInfo refers to it: id and name only.
 */
@Entity
@Table(name = "PEOPLE")
public class PeopleInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ID")
    private String id;
    @Column(name = "NAME")
    private String name;

    public PeopleInfo() {
    }

    public PeopleInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
