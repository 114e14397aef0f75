/*
 * JPA entity for the TAGS table describing a tag with a name, a number, logo_tag and
 * background_catalog strings, and deleted, enabled and closed flags. Besides the annotation
 * mapping, getSerializerRead supplies a row reader that builds a TagInfo from positional columns
 * of a query result, and clone gives a shallow copy. @Size caps the strings at 255 characters when
 * bean validation runs. Each columnDefinition default only matters where the schema is generated
 * from these annotations.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TAGS")
@XmlRootElement
public class TagInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NUMBER", columnDefinition = "int default '0'")
    private int number;
    @Size(max = 255)
    @Column(name = "NAME")
    private String name;
    @Column(name = "DELETED", columnDefinition = "boolean default false", nullable = false)
    private boolean deleted;
    @Size(max = 255)
    @Column(name = "LOGO_TAG")
    private String logo_tag;
    @Size(max = 255)
    @Column(name = "BACKGROUND_CATALOG")
    private String background_catalog;

    @Column(name = "ENABLED", columnDefinition = "boolean default true", nullable = false)
    private boolean enabled;
    
    @Column(name = "CLOSED", columnDefinition = "boolean default false", nullable = false)
    private boolean closed;

    public TagInfo() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getLogo_tag() {
        return logo_tag;
    }

    public void setLogo_tag(String logo_tag) {
        this.logo_tag = logo_tag;
    }

    public String getBackground_catalog() {
        return background_catalog;
    }

    public void setBackground_catalog(String background_catalog) {
        this.background_catalog = background_catalog;
    }

    /**
     * Joins name and number with a space, so name Bar with number 3 gives "Bar 3". A null name
     * prints as "null".
     */
    @Override
    public String toString() {
        return name + " " + number;
    }

    /**
     * Returns a new reader on each call. It reads columns 1 to 6 as id, name, number, deleted,
     * logo_tag and background_catalog, so the query must select them in that order. Enabled and
     * closed are not read and keep Java's default of false.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TagInfo mTagInfo = new TagInfo();
                mTagInfo.setId(dr.getInt(1));
                mTagInfo.setName(dr.getString(2));
                mTagInfo.setNumber(dr.getInt(3));
                mTagInfo.setDeleted(dr.getBoolean(4));
                mTagInfo.setLogo_tag(dr.getString(5));
                mTagInfo.setBackground_catalog(dr.getString(6));
                return mTagInfo;
            }
        };
    }

    /**
     * Shallow copy through Object.clone that copies id and every field as-is. Null is returned
     * only if super.clone throws, which Object.clone does not do for a class implementing
     * Cloneable.
     */
    @Override
    public Object clone() {
        TagInfo tag = null;
        try {
            tag = (TagInfo) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    
}
