/*
 * Stores one image of a product, with its name, file path, URL and graphic type, linked to
 * ProductInfo through the PRODUCT foreign key. The product is loaded together with the image, and
 * clone returns a shallow copy of all fields.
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
 * Named image of a product (path on disk, url, graphic type).
 */
@Entity
@Table(name = "IMAGES_PRODUCT")
public class ImageProduct implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    /**
     * Path and URL are declared 1024 long for schema generation, wider than the JPA default of 255
     * that applies to name and graphic_type.
     */
    @Column(name = "PATH", length = 1024)
    private String path;
    @Column(name = "URL", length = 1024)
    private String url;
    @Column(name = "GRAPHIC_TYPE")
    private String graphic_type;
    /**
     * NotFound IGNORE gives a null product, instead of a failed load, when PRODUCT holds an id
     * that matches no row.
     */
    @JoinColumn(name = "PRODUCT", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.EAGER)
    private ProductInfo product;

    public ImageProduct() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGraphic_type() {
        return graphic_type;
    }

    public void setGraphic_type(String graphic_type) {
        this.graphic_type = graphic_type;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        try {
            // Object.clone copies every field as it stands, including the id, so the copy still
            // names the original row until its id is changed, and product stays the same shared
            // reference.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; the wrapping keeps clone free
            // of a checked exception.
            throw new AssertionError(e);
        }
    }
}
