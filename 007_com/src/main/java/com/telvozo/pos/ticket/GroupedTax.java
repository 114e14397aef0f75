/*
 * Holds one tax line with its identifiers, tax code, name, rate, three totals and a global flag,
 * and builds such objects from database rows through two row readers. getSerializerRead maps a
 * longer row that starts with an id and a period. getSerializerReadGrouped maps a shorter row that
 * starts at the tax code, so id and id_period keep their defaults of 0 and null. Neither reader
 * sets type_periode, so it stays null until setType_periode is called.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class GroupedTax {

    /**
     * Stays 0 for objects built by getSerializerReadGrouped, because that reader has no id column.
     */
    private int id;
    private String id_period;
    private String code_taxe;
    private String name;
    private double total_tax;
    private double rate;
    private double total_ht;
    private double total_ttc;
    private boolean taxe_global;
    private String type_periode;

    public String getCode_taxe() {
        return code_taxe;
    }

    public void setCode_taxe(String code_taxe) {
        this.code_taxe = code_taxe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_period() {
        return id_period;
    }

    public void setId_period(String id_period) {
        this.id_period = id_period;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public void setTotal_ht(double total_ht) {
        this.total_ht = total_ht;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public void setTotal_ttc(double total_ttc) {
        this.total_ttc = total_ttc;
    }

    public boolean isTaxe_global() {
        return taxe_global;
    }

    public void setTaxe_global(boolean taxe_global) {
        this.taxe_global = taxe_global;
    }
    
    /**
     * Columns are read by position, starting at 1. The query feeding this reader must list id,
     * period, code, name and rate first, in that order. The boolean flag comes last, in column 9.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // A new object is built for each row, so rows never share state.
                GroupedTax gtpTaxes = new GroupedTax();

                gtpTaxes.id = dr.getInt(1);
                gtpTaxes.id_period = dr.getString(2);
                gtpTaxes.code_taxe = dr.getString(3);
                gtpTaxes.name = dr.getString(4);
                gtpTaxes.rate =  dr.getDouble(5);
                gtpTaxes.total_ht = dr.getDouble(7);
                gtpTaxes.total_tax = dr.getDouble(7);
                gtpTaxes.total_ttc = dr.getDouble(8);
                gtpTaxes.taxe_global = dr.getBoolean(9);
                
                return gtpTaxes;
            }
        };
    }
    
    /**
     * Expects seven columns: code, name, rate, global flag, then the tax, before-tax and after-tax
     * totals. Unlike getSerializerRead, the flag comes before the totals here.
     */
    public static SerializerRead getSerializerReadGrouped() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                GroupedTax gtpTaxes = new GroupedTax();

                gtpTaxes.code_taxe = dr.getString(1);
                gtpTaxes.name = dr.getString(2);
                gtpTaxes.rate =  dr.getDouble(3);
                gtpTaxes.taxe_global = dr.getBoolean(4);
                gtpTaxes.total_tax = dr.getDouble(5);
                gtpTaxes.total_ht = dr.getDouble(6);
                gtpTaxes.total_ttc = dr.getDouble(7);
                
                return gtpTaxes;
            }
        };
    }

    public String getType_periode() {
        return type_periode;
    }

    public void setType_periode(String type_periode) {
        this.type_periode = type_periode;
    }

    @Override
    public String toString() {
        // Prints every field, including type_periode, which is null for objects built by either
        // reader.
        return "GroupedTax{" + "id=" + id + ", id_period=" + id_period + ", code_taxe=" + code_taxe + ", name=" + name + ", total_tax=" + total_tax + ", rate=" + rate + ", total_ht=" + total_ht + ", total_ttc=" + total_ttc + ", taxe_global=" + taxe_global + ", type_periode=" + type_periode + '}';
    }
    
    
    
    
}
