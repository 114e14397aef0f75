/*
 * Maps a row of SCREEN_ITEM_NEW that ties one Items to one ScreenNew with a status string. The
 * constructor sets the screen and the status but not the item, which must be set separately with
 * setIdItem. The screen comes with the row and the item only on access. clone yields a copy that
 * shares both associated objects.
 */
package fr.brivevio.kitchen.dao.entities;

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
 * State of an item of an order line on a kitchen screen.
 */
@Entity
@Table(name = "SCREEN_ITEM_NEW")
public class ScreenItemNew implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "STATUS")
    private String status;
    /**
     * EAGER: the ScreenNew is loaded with the row and can be read after the session closes.
     */
    @JoinColumn(name = "ID_SCREEN", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private ScreenNew idScreen;
    /**
     * LAZY: the item is read on first access, which needs the session still open.
     */
    @JoinColumn(name = "ID_ITEM", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private Items idItem;

    public ScreenItemNew() {
    }

    /**
     * Leaves idItem null.
     */
    public ScreenItemNew(ScreenNew idScreen, String status) {
        this.idScreen = idScreen;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ScreenNew getIdScreen() {
        return idScreen;
    }

    public void setIdScreen(ScreenNew idScreen) {
        this.idScreen = idScreen;
    }

    public Items getIdItem() {
        return idItem;
    }

    public void setIdItem(Items idItem) {
        this.idItem = idItem;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies every field, id included, so the copy names the same database row
            // and the same ScreenNew and Items objects.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
