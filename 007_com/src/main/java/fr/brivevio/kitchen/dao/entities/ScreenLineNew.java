/*
 * Maps a row of SCREEN_LINE_NEW that records the status of one LinesOrder on one ScreenNew, with
 * an optional type string. Both constructors set the status and the screen, and the longer one
 * also sets the type. Neither sets the order line, which is set through setIdLine. The screen is
 * fetched with the row and the line only on access, and clone returns a shallow copy.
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
 * State of an order line on a kitchen screen ("start" until done); type "item" when the line is shown for one of its items.
 */
@Entity
@Table(name = "SCREEN_LINE_NEW")
public class ScreenLineNew implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "STATUS")
    private String status;
    /**
     * Stored in the column TYPE_LINE; the two-argument constructor leaves it null.
     */
    @Column(name = "TYPE_LINE")
    private String type;
    /**
     * EAGER fetch keeps the screen available after the session has closed.
     */
    @JoinColumn(name = "ID_SCREEN", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private ScreenNew idScreen;
    /**
     * LAZY fetch: the order line is read from the database on first access, within an open
     * session.
     */
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private LinesOrder idLine;

    public ScreenLineNew() {
    }

    /**
     * Same as the three-argument form with a null type.
     */
    public ScreenLineNew(String status, ScreenNew idScreen) {
        this.status = status;
        this.idScreen = idScreen;
    }

    public ScreenLineNew(String status, ScreenNew idScreen, String type) {
        this.status = status;
        this.idScreen = idScreen;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScreenNew getIdScreen() {
        return idScreen;
    }

    public void setIdScreen(ScreenNew idScreen) {
        this.idScreen = idScreen;
    }

    public LinesOrder getIdLine() {
        return idLine;
    }

    public void setIdLine(LinesOrder idLine) {
        this.idLine = idLine;
    }

    /**
     * Shallow copy: the copy shares the associations and collections of this one.
     */
    @Override
    public Object clone() {
        try {
            // The copy has the same id, status and type and the same ScreenNew and LinesOrder
            // instances. Changing its own fields leaves this object untouched, but changes to the
            // shared objects show in both.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Unreachable while the class implements Cloneable; it is rethrown unchecked.
            throw new IllegalStateException(ex);
        }
    }
}
