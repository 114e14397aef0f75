/*
 * JPA entity for one row of ZIP_CODES: a generated id, the code text in NAME, and the city it
 * belongs to through the CITY foreign key. ZipCodeDao.findByName looks rows up by that text.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Zip code (name) of a city.
 */
@Entity
@Table(name = "ZIP_CODES")
public class ZipCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Many codes can point to one city. EAGER loads the CityInfo together with each code, so
     * getCity still works after the session has closed. A null CITY column gives a null city.
     */
    @JoinColumn(name = "CITY", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private CityInfo city;

    public ZipCodeInfo() {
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

    public CityInfo getCity() {
        return city;
    }

    public void setCity(CityInfo city) {
        this.city = city;
    }
}
