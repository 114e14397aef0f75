/*
 * JPA entity for NUTRITIONAL_INFO_PRODUCT: one row of nutrient amounts and daily-intake
 * percentages for a product, joined through the PRODUCT column. Every measure is a boxed Double,
 * so null means "not given". getAvailableValues relies on that null to list only the nutrients
 * that have an amount. Saturated fat and sugar have no percentage column of their own. The product
 * link tolerates a PRODUCT id with no matching PRODUCTS row.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.service.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
 * Nutritional values of a product: the value of each nutrient and its share of the daily intake.
 */
@Entity
@Table(name = "NUTRITIONAL_INFO_PRODUCT")
public class NutritionalInfoProduct implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Boxed rather than primitive, so a missing amount stays null instead of reading as 0.0.
     * Unboxing a null from any of these getters into a double throws NullPointerException.
     */
    @Column(name = "ENERGY_KCAL_VALUE")
    private Double energyKcalValue;
    @Column(name = "ENERGY_KCAL_DAILY_PERCENTAGE")
    private Double energyKcalDailyPercentage;
    /**
     * Fat, fiber, carbs, protein and salt each have an amount column and a DAILY_PERCENTAGE
     * column. getAvailableValues reads only the amounts, never the percentages.
     */
    @Column(name = "FAT_GVALUE")
    private Double fatGValue;
    /**
     * No matching percentage column, and getAvailableValues does not list it, so a value set only
     * here does not appear in that list.
     */
    @Column(name = "FAT_SATURATED_G")
    private Double fatSaturatedG;
    @Column(name = "FAT_GDAILY_PERCENTAGE")
    private Double fatGDailyPercentage;
    @Column(name = "FIBER_GVALUE")
    private Double fiberGValue;
    @Column(name = "FIBER_GDAILY_PERCENTAGE")
    private Double fiberGDailyPercentage;
    @Column(name = "CARBS_GVALUE")
    private Double carbsGValue;
    /**
     * Like saturated fat, sugar has no percentage column and is left out of getAvailableValues.
     */
    @Column(name = "SUGAR_G")
    private Double sugarG;
    @Column(name = "CARBS_GDAILY_PERCENTAGE")
    private Double carbsGDailyPercentage;
    @Column(name = "PROTEIN_GVALUE")
    private Double proteinGValue;
    @Column(name = "PROTEIN_GDAILY_PERCENTAGE")
    private Double proteinGDailyPercentage;
    @Column(name = "SALT_GVALUE")
    private Double saltGValue;
    @Column(name = "SALT_GDAILY_PERCENTAGE")
    private Double saltGDailyPercentage;
    /**
     * With NotFound IGNORE, a PRODUCT value that matches no PRODUCTS row loads as a null product
     * instead of raising an error. getProduct can therefore return null even when the column is
     * filled.
     */
    @JoinColumn(name = "PRODUCT", referencedColumnName = "ID")
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.EAGER)
    private ProductInfo product;

    public NutritionalInfoProduct() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getEnergyKcalValue() {
        return energyKcalValue;
    }

    public void setEnergyKcalValue(Double energyKcalValue) {
        this.energyKcalValue = energyKcalValue;
    }

    public Double getEnergyKcalDailyPercentage() {
        return energyKcalDailyPercentage;
    }

    public void setEnergyKcalDailyPercentage(Double energyKcalDailyPercentage) {
        this.energyKcalDailyPercentage = energyKcalDailyPercentage;
    }

    public Double getFatGValue() {
        return fatGValue;
    }

    public void setFatGValue(Double fatGValue) {
        this.fatGValue = fatGValue;
    }

    public Double getFatSaturatedG() {
        return fatSaturatedG;
    }

    public void setFatSaturatedG(Double fatSaturatedG) {
        this.fatSaturatedG = fatSaturatedG;
    }

    public Double getFatGDailyPercentage() {
        return fatGDailyPercentage;
    }

    public void setFatGDailyPercentage(Double fatGDailyPercentage) {
        this.fatGDailyPercentage = fatGDailyPercentage;
    }

    public Double getFiberGValue() {
        return fiberGValue;
    }

    public void setFiberGValue(Double fiberGValue) {
        this.fiberGValue = fiberGValue;
    }

    public Double getFiberGDailyPercentage() {
        return fiberGDailyPercentage;
    }

    public void setFiberGDailyPercentage(Double fiberGDailyPercentage) {
        this.fiberGDailyPercentage = fiberGDailyPercentage;
    }

    public Double getCarbsGValue() {
        return carbsGValue;
    }

    public void setCarbsGValue(Double carbsGValue) {
        this.carbsGValue = carbsGValue;
    }

    public Double getSugarG() {
        return sugarG;
    }

    public void setSugarG(Double sugarG) {
        this.sugarG = sugarG;
    }

    public Double getCarbsGDailyPercentage() {
        return carbsGDailyPercentage;
    }

    public void setCarbsGDailyPercentage(Double carbsGDailyPercentage) {
        this.carbsGDailyPercentage = carbsGDailyPercentage;
    }

    public Double getProteinGValue() {
        return proteinGValue;
    }

    public void setProteinGValue(Double proteinGValue) {
        this.proteinGValue = proteinGValue;
    }

    public Double getProteinGDailyPercentage() {
        return proteinGDailyPercentage;
    }

    public void setProteinGDailyPercentage(Double proteinGDailyPercentage) {
        this.proteinGDailyPercentage = proteinGDailyPercentage;
    }

    public Double getSaltGValue() {
        return saltGValue;
    }

    public void setSaltGValue(Double saltGValue) {
        this.saltGValue = saltGValue;
    }

    public Double getSaltGDailyPercentage() {
        return saltGDailyPercentage;
    }

    public void setSaltGDailyPercentage(Double saltGDailyPercentage) {
        this.saltGDailyPercentage = saltGDailyPercentage;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    /**
     * The nutrients that have a value, as (key, value) pairs: fat, energy, fiber, carb, protein,
     * salt, in this order.
     */
    public List<Pair<String, Double>> getAvailableValues() {
        // A new list is built on each call. With every amount null it is empty, never null. For
        // example, fat 3.5, energy null and salt 0.2 give [(fat, 3.5), (salt, 0.2)].
        List<Pair<String, Double>> values = new ArrayList<>();
        // The order of these checks fixes the list order, with fat ahead of energy, not the field
        // order. Moving a block changes what callers receive at each index.
        if (fatGValue != null) {
            values.add(Pair.create("fat", fatGValue));
        }
        // Only null is skipped: an amount of 0.0 is listed, e.g. energy 0.0 yields ("energy",
        // 0.0).
        if (energyKcalValue != null) {
            values.add(Pair.create("energy", energyKcalValue));
        }
        if (fiberGValue != null) {
            values.add(Pair.create("fiber", fiberGValue));
        }
        if (carbsGValue != null) {
            values.add(Pair.create("carb", carbsGValue));
        }
        if (proteinGValue != null) {
            values.add(Pair.create("protein", proteinGValue));
        }
        if (saltGValue != null) {
            values.add(Pair.create("salt", saltGValue));
        }
        // Keys are the literal strings here ("carb" is singular, unlike the field name), so code
        // matching on them must use these exact spellings.
        return values;
    }
}
