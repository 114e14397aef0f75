/*
 * Holds the text that identifies this store on the external platform, next to a generated id.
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
 * Store id on the RusHour platform.
 */
@Entity
@Table(name = "INFO_RUSHOUR")
public class InfoRushour implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Stored as a string rather than a number, so leading zeros or letters are kept exactly.
     */
    @Column(name = "STORE_ID")
    private String store_id;

    public InfoRushour() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
