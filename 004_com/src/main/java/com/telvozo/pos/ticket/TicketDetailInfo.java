/*
 * Holds one detail row with a model name, a repair description and its id, a price and a paid
 * flag. Rows are loaded by the reader from getSerializerRead, which reads six columns by position.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class TicketDetailInfo {

    private static final long serialVersionUID = 7587696873036L;

    /**
     * -1 marks an id or repair id not yet assigned, and price starts at 0.0, so a new object has a
     * non-null price.
     */
    protected int m_ID = -1;
    protected String modele = null;
    protected String reparation = null;
    protected int reparationid = -1;
    protected Double price = 0.0;
    protected boolean encaisse = false;

    public final int getID() {
        return m_ID;
    }

    public final void setID(int id) {
        m_ID = id;
    }

    public String getModele() {
        return modele;
    }

    public void setModele(String modele) {
        this.modele = modele;
    }

    public String getReparation() {
        return reparation;
    }

    public void setReparation(String reparation) {
        this.reparation = reparation;
    }

    public int getReparationid() {
        return reparationid;
    }

    public void setReparationid(int reparationid) {
        this.reparationid = reparationid;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Calls toString on the boxed price, so this throws NullPointerException if setPrice(null) was
     * called.
     */
    public String printPrice(){
        return price.toString();
    }

    public boolean isEncaisse() {
        return encaisse;
    }

    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }

    /**
     * Columns 1 to 6 map in order to m_ID, modele, reparation, reparationid, price and encaisse,
     * replacing each default.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketDetailInfo repairDetail = new TicketDetailInfo();
                repairDetail.m_ID = dr.getInt(1);
                repairDetail.modele = dr.getString(2);
                repairDetail.reparation = dr.getString(3);
                repairDetail.reparationid = dr.getInt(4);
                repairDetail.price = dr.getDouble(5);
                repairDetail.encaisse = dr.getBoolean(6);

                return repairDetail;
            }
        };
    }

    /**
     * Joins the id and the price with " - ": an id of 12 and a price of 25.5 give "12 - 25.5".
     */
    @Override
    public final String toString() {
        return m_ID+" - "+price;
    }
}
