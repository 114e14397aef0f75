/*
 * JPA entity for one row of CITIES: a database-generated integer id and a name. CityInfoDao reads
 * and writes it through Hibernate, and ZipCodeInfo points to it.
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
 * City of the delivery area.
 */
@Entity
@Table(name = "CITIES")
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY the database assigns the id on insert, so a new object keeps a null id until
     * it has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;

    /**
     * JPA needs this no-argument constructor to build instances from loaded rows.
     */
    public CityInfo() {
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
}
