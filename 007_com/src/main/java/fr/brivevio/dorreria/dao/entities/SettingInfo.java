/*
 * JPA entity for one row of SETTINGS, a named setting value with the time it last changed. The
 * database assigns the id, and the plain accessors read and write each column without any checks.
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
 * Setting of the program downloaded from the server, with the time of its last change.
 */
@Entity
@Table(name = "SETTINGS")
public class SettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted, because the IDENTITY strategy leaves the key to the
     * database.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "SETTING_NAME")
    private String setting_name;
    /**
     * The column is declared 4096 characters long, so longer values may not fit.
     */
    @Column(name = "SETTING_VALUE", length = 4096)
    private String setting_value;
    /**
     * A primitive long, so a setting whose time was never set holds 0.
     */
    @Column(name = "LAST_UPDATE")
    private long last_update;

    public SettingInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSetting_name() {
        return setting_name;
    }

    public void setSetting_name(String setting_name) {
        this.setting_name = setting_name;
    }

    public String getSetting_value() {
        return setting_value;
    }

    public void setSetting_value(String setting_value) {
        this.setting_value = setting_value;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }
}
