package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.text.NumberFormat;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Discount offered on a product line: a percentage, or an amount when its type is "somme".
 */
@Entity
@Table(name = "REDUCTIONS")
public class ReductionInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "TYPE")
    private String type;
    @Column(name = "REDUCTION")
    private double reduction;

    public ReductionInfo() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getReduction() {
        return reduction;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }

    /**
     * The discount as shown on its button: "10 %" for a percentage, the amount in the currency
     * for a "somme" discount.
     */
    public String getDiscountValue() {
        if ("somme".equals(type)) {
            return NumberFormat.getCurrencyInstance().format(reduction);
        }
        NumberFormat number = NumberFormat.getNumberInstance();
        number.setMaximumFractionDigits(2);
        return number.format(reduction) + " %";
    }
}
