/*
 * Holds one row of an invoice list: an invoice's id, creation date, number, type code, XML bytes,
 * party id and name, hash and amount. Instances come from a database read through the reader built
 * by getSerializerRead, or from either constructor. The table panel then reads them back through
 * the getters.
 */
package com.telvozo.pos.einvoice.zatca;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.io.Serializable;
import java.util.Date;

public class InvoicesListLine implements Serializable {

    private String id;
    private Date dateNew;
    private int invId;
    private int invType;
    private byte[] invXml;
    private String supplierid;
    private String supplier;
    private String invHash;
    private double amount;
    
    /**
     * Starts an empty line whose date is the moment of construction; every other reference field
     * stays null and the numbers stay zero.
     */
    public InvoicesListLine() {
        this.id = null;
        this.dateNew = new Date();
        this.invId = 0;
        this.invType = 0;
        this.invXml = null;
        this.supplierid = null;
        this.supplier = null;
        this.invHash = null;
        this.amount = 0.0;
    }

    public InvoicesListLine(String id, Date dateNew, int invId, int invType, byte[] invXml, String supplierid, String supplier, String hash, double amount) {
        this.id = id;
        this.dateNew = dateNew;
        this.invId = invId;
        this.invType = invType;
        this.invXml = invXml;
        this.supplierid = supplierid;
        this.supplier = supplier;
        this.invHash = hash;
        this.amount = amount;
    }

    /**
     * Reads positions 1 to 9 of the current record in the same order as the full constructor's
     * parameters. Any query that feeds this reader must therefore select id, timestamp, number,
     * type, XML bytes, party id, party name, hash and amount in exactly that order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new InvoicesListLine(
                        dr.getString(1), 
                        dr.getTimestamp(2), 
                        dr.getInt(3), 
                        dr.getInt(4), 
                        dr.getBytes(5), 
                        dr.getString(6),
                        dr.getString(7),
                        dr.getString(8),
                        dr.getDouble(9)
                        );
            }
        };
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDateNew() {
        return this.dateNew;
    }

    public void setDateNew(Date dateNew) {
        this.dateNew = dateNew;
    }

    public int getInvType() {
        return this.invType;
    }

    public void setInvType(int invType) {
        this.invType = invType;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this line.
     */
    public byte[] getInvXml() {
        return invXml;
    }

    /**
     * Keeps the caller's array as given, so later changes to that array show up here.
     */
    public void setInvXml(byte[] invXml) {
        this.invXml = invXml;
    }

    public String getSupplierid() {
        return this.supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getInvId() {
        return invId;
    }

    public void setInvId(int invId) {
        this.invId = invId;
    }

    public String getInvHash() {
        return invHash;
    }

    public void setInvHash(String invHash) {
        this.invHash = invHash;
    }

}
