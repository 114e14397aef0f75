/*
 * JPA entity for PUBLICATIONS_BORNE: a named media item with its type and file path, a display
 * window given by start and end values, creation and update values, and an expired flag. The dates
 * are plain long columns rather than mapped Date types, so their unit is whatever the writer used.
 * expired is a stored column too, never worked out here from end_date.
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
 * Picture or video shown on the kiosk (borne) between two dates.
 */
@Entity
@Table(name = "PUBLICATIONS_BORNE")
public class PublicationBorne implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME_PUB")
    private String name_pub;
    /**
     * Free text: no enum or check limits the values.
     */
    @Column(name = "PUBLICATION_TYPE")
    private String publication_type;
    /**
     * The path is stored up to 1024 in a generated schema. Nothing here checks that the file
     * exists.
     */
    @Column(name = "PATH", length = 1024)
    private String path;
    /**
     * Primitive long, 0 on a new instance. Comparing start and end is left to callers, and nothing
     * stops an end before the start.
     */
    @Column(name = "START_DATE")
    private long start_date;
    @Column(name = "END_DATE")
    private long end_date;
    /**
     * Accessors and bean tools see this property as creatdAt, while the column is CREATED_AT.
     */
    @Column(name = "CREATED_AT")
    private long creatdAt;
    @Column(name = "LAST_UPDATE")
    private long last_update;
    /**
     * A stored flag, false on a new instance. This class does not recompute it when end_date
     * passes.
     */
    @Column(name = "EXPIRED")
    private boolean expired;

    public PublicationBorne() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName_pub() {
        return name_pub;
    }

    public void setName_pub(String name_pub) {
        this.name_pub = name_pub;
    }

    public String getPublication_type() {
        return publication_type;
    }

    public void setPublication_type(String publication_type) {
        this.publication_type = publication_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public long getCreatdAt() {
        return creatdAt;
    }

    public void setCreatdAt(long creatdAt) {
        this.creatdAt = creatdAt;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
