/*
 * JPA entity for one delivery zone: its name, the minimum order total, the delivery costs and the
 * cities assigned to it. The cities own the link through their zone field, and nothing here
 * cascades to them. The accessors only read and write fields.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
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
import javax.xml.bind.annotation.XmlTransient;

/**
 * Delivery zone: minimum order and delivery costs.
 */
@Entity
@Table(name = "ZONE_DELIVERY")
public class ZoneDeliveryInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME_ZONE")
    private String name_zone;
    /**
     * Both amounts are doubles, and nothing in this class compares an order with them.
     */
    @Column(name = "MIN_TOTAL")
    private double min_total;
    @Column(name = "DELIVERY_COSTS")
    private double delivery_costs;
    /**
     * No cascade, so cities are saved and deleted on their own. LAZY loads the list on first
     * access, which needs an open session.
     */
    @OneToMany(mappedBy = "zone", fetch = FetchType.LAZY)
    private List<CityDeliveryInfo> cityCollection;

    public ZoneDeliveryInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName_zone() {
        return name_zone;
    }

    public void setName_zone(String name_zone) {
        this.name_zone = name_zone;
    }

    public double getMin_total() {
        return min_total;
    }

    public void setMin_total(double min_total) {
        this.min_total = min_total;
    }

    public double getDelivery_costs() {
        return delivery_costs;
    }

    public void setDelivery_costs(double delivery_costs) {
        this.delivery_costs = delivery_costs;
    }

    /**
     * Keeps the city list out of JAXB XML, which also breaks the zone, city, zone loop.
     */
    @XmlTransient
    public List<CityDeliveryInfo> getCityCollection() {
        return cityCollection;
    }

    public void setCityCollection(List<CityDeliveryInfo> cityCollection) {
        this.cityCollection = cityCollection;
    }
}
