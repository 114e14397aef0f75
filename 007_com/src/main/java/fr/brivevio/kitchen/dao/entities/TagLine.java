/*
 * Maps a row of TAG_LINE that holds a status and a tag number for one LinesOrder. The tag is kept
 * as a plain number rather than an association to TagKitchenInfo, so nothing here checks that a
 * tag with that number exists. The constructor sets the status and the number, the line is set
 * through setIdLine, and clone makes a shallow copy.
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
 * Tag (kitchen station label) of an order line and its state.
 */
@Entity
@Table(name = "TAG_LINE")
public class TagLine implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "STATUS")
    private String status;
    /**
     * Stored in NUMBER_TAG as a primitive int; it is 0 on an instance made with the empty
     * constructor.
     */
    @Column(name = "NUMBER_TAG")
    private int number;
    /**
     * LAZY: the order line is read on first access, which needs an open session.
     */
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private LinesOrder idLine;

    public TagLine() {
    }

    /**
     * idLine stays null until setIdLine is called.
     */
    public TagLine(String status, int number) {
        this.status = status;
        this.number = number;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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
            // Copies the id, the status, the number and the LinesOrder reference as they are, so
            // the copy points to the same line.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
