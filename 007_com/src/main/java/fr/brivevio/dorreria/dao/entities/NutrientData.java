/*
 * JPA entity for NUTRIENT_DATA, mapping a nutrient key to the image path and colour used to show
 * it. The three-argument constructor fills every column but the id, which the identity column
 * assigns on insert. onBeforeSave trims the key, but it carries no JPA callback annotation, so it
 * runs only when a caller invokes it.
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
 * Picture and colour shown for one nutrient.
 */
@Entity
@Table(name = "NUTRIENT_DATA")
public class NutrientData implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NUTRIENT")
    private String nutrient;
    @Column(name = "IMAGE", length = 1024)
    private String image;
    @Column(name = "COLOR")
    private String color;

    public NutrientData() {
    }

    /**
     * Argument order is image, colour, nutrient, unlike the field order. All three are Strings, so
     * swapped arguments still compile.
     */
    public NutrientData(String image, String color, String nutrient) {
        this.image = image;
        this.color = color;
        this.nutrient = nutrient;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Called before an insert: the nutrient key is stored trimmed.
     */
    public void onBeforeSave() {
        // A null key is left null. Otherwise surrounding whitespace is removed, e.g. " fat "
        // becomes "fat".
        if (nutrient != null) {
            nutrient = nutrient.trim();
        }
    }
}
