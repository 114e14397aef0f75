/*
 * Describes one tax and serves as a keyed entry whose key is the id string. The first constructor
 * takes an id, name and rate and gives an enabled, non-cascading tax. The five-argument
 * constructor sets enabled and cascade itself. The eight-argument constructor adds the category,
 * customer category, parent and order, and always enables the tax. The row reader goes through the
 * five-argument form, so a tax read by it carries no category, parent or order.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

/**
 * One tax (TAXES row). The rate is a fraction: 0.20 for 20 %. Prices on ticket lines include the
 * tax, so the amount before tax of a line is its amount divided by (1 + rate).
 */
public class TaxInfo implements Serializable, IKeyed {

    private static final long serialVersionUID = -2705212098856473043L;

    private String id;
    private String name;
    private String taxcategoryid;
    private String taxcustcategoryid;
    private String parentid;
    private double rate;
    private boolean cascade;
    private Integer order;
    private boolean enabled;

    public TaxInfo(String id, String name, double rate) {
        this(id, name, rate, true, false);
    }

    public TaxInfo(String id, String name, double rate, boolean enabled, boolean cascade) {
        this.id = id;
        this.name = name;
        this.rate = rate;
        this.enabled = enabled;
        this.cascade = cascade;
    }

    /**
     * Only this constructor fills categories, parent and order; enabled is set to true whatever
     * flag the caller holds.
     */
    public TaxInfo(String id, String name, String taxcategoryid, String taxcustcategoryid, String parentid, double rate, boolean cascade, Integer order) {
        this.id = id;
        this.name = name;
        this.taxcategoryid = taxcategoryid;
        this.taxcustcategoryid = taxcustcategoryid;
        this.parentid = parentid;
        this.rate = rate;
        this.cascade = cascade;
        this.order = order;
        this.enabled = true;
    }

    /**
     * Keyed lists and combo boxes match this tax by its id, not by its name or rate.
     */
    @Override
    public Object getKey() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public String getTaxCategoryID() {
        return taxcategoryid;
    }

    public String getTaxCustCategoryID() {
        return taxcustcategoryid;
    }

    public String getParentID() {
        return parentid;
    }

    public boolean isCascade() {
        return cascade;
    }

    public Integer getOrder() {
        return order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads ID, NAME, RATE and ENABLED of a TAXES row.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // ENABLED is nullable: a missing value counts as enabled, so only an explicit
                // false disables the tax. Cascade is always false from this reader.
                Boolean enabled = dr.getBoolean(4);
                return new TaxInfo(dr.getString(1), dr.getString(2), dr.getDouble(3), enabled == null || enabled, false);
            }
        };
    }

    @Override
    public String toString() {
        return name;
    }
}
