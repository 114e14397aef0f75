/*
 * JPA entity for PERTES_LINES: one lost product within a PertEntity batch. It keeps the product's
 * id and name as plain columns, with a quantity and a line total. This side owns the PERTE foreign
 * key, so setPertEntity must be called for the link to reach the database.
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
 * One product lost, in a PertEntity.
 */
@Entity
@Table(name = "PERTES_LINES")
public class PertInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * A plain Integer copy of the product id, not a relation to ProductInfo. The line still loads
     * if that product row is gone, and name_product keeps the name as written.
     */
    @Column(name = "ID_PRODUCT")
    private Integer id_product;
    @Column(name = "NAME_PRODUCT")
    private String name_product;
    /**
     * A double, so fractional quantities fit. The line total is stored as given; nothing here
     * multiplies quantity by a price.
     */
    @Column(name = "QUANTITY")
    private double quantity;
    @Column(name = "TOTAL")
    private double total;
    /**
     * Eager: loading a line loads its batch, and that batch's eager list loads all its lines too.
     */
    @JoinColumn(name = "PERTE", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private PertEntity pertEntity;

    public PertInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId_product() {
        return id_product;
    }

    public void setId_product(Integer id_product) {
        this.id_product = id_product;
    }

    public String getName_product() {
        return name_product;
    }

    public void setName_product(String name_product) {
        this.name_product = name_product;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public PertEntity getPertEntity() {
        return pertEntity;
    }

    public void setPertEntity(PertEntity pertEntity) {
        this.pertEntity = pertEntity;
    }
}
