/*
 * Links a city and zip code to a delivery zone through the ZONE column, which is mapped twice: as
 * the plain int idZone, which is the value that gets written, and as a read-only ZoneDeliveryInfo
 * reference for reaching the zone itself.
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
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * City served by a delivery zone (zone 0: not yet in a zone).
 */
@Entity
@Table(name = "CITY_DELIVERY")
public class CityDeliveryInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "CITY")
    private String city;
    @Column(name = "ZIP_CODE")
    private String zipCode;
    /**
     * A primitive, so a new city starts at 0 until a zone is assigned.
     */
    @Column(name = "ZONE")
    private int idZone;
    /**
     * Because insertable and updatable are false, calling setZone alone never changes the stored
     * zone; idZone must be set instead. NotFound IGNORE gives a null zone, not an error, when ZONE
     * matches no zone row.
     */
    @JoinColumn(name = "ZONE", referencedColumnName = "ID", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    private ZoneDeliveryInfo zone;

    public CityDeliveryInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public int getIdZone() {
        return idZone;
    }

    public void setIdZone(int idZone) {
        this.idZone = idZone;
    }

    public ZoneDeliveryInfo getZone() {
        return zone;
    }

    public void setZone(ZoneDeliveryInfo zone) {
        this.zone = zone;
    }
}
