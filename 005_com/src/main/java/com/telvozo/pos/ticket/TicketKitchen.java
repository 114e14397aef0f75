/*
 * Mutable record of an order as the kitchen sees it: header values plus a list of LineKitchen
 * lines. Both constructors start with an empty lines list, so getLines returns a list unless
 * setLines is given null. getSerializerRead builds instances from a thirteen-column row. It fills
 * the header but leaves lines empty and time_order at zero, so callers must set those separately.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketKitchen {
    private int id;
    private double total;
    private String type_order;
    private Date date_created;
    private String caisse;
    private int num_order;
    private int num_table;
    private int bipper;
    private int couverts;
    private boolean finished;
    private Date date_order;
    private String status ;
    /**
     * Starts empty in both constructors; the row reader never fills it.
     */
    private List<LineKitchen> lines;
    private String id_ticket_source;
    /**
     * Not read from the row and not set by any constructor, so it stays 0 until setTime_order is
     * called.
     */
    private long time_order;
    
    /**
     * Sets the ten header values. date_order, status and id_ticket_source stay null, and
     * time_order stays 0.
     */
    public TicketKitchen(int id, double total, String type_order, Date date_created, String caisse, int num_order, int num_table, int bipper, int couverts, boolean finished) {
        this.id = id;
        this.total = total;
        this.type_order = type_order;
        this.date_created = date_created;
        this.caisse = caisse;
        this.num_order = num_order;
        this.num_table = num_table;
        this.bipper = bipper;
        this.couverts = couverts;
        this.finished = finished;
        this.lines=new ArrayList<>();
    }
    
    /**
     * Used by the row reader, which assigns the fields directly.
     */
    public TicketKitchen() {
        this.lines=new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public Date getDate_created() {
        return date_created;
    }

    public void setDate_created(Date date_created) {
        this.date_created = date_created;
    }

    public String getCaisse() {
        return caisse;
    }

    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    public int getNum_order() {
        return num_order;
    }

    public void setNum_order(int num_order) {
        this.num_order = num_order;
    }

    public int getNum_table() {
        return num_table;
    }

    public void setNum_table(int num_table) {
        this.num_table = num_table;
    }

    public int getBipper() {
        return bipper;
    }

    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    public int getCouverts() {
        return couverts;
    }

    public void setCouverts(int couverts) {
        this.couverts = couverts;
    }

    public boolean isFinished() {
        return finished;
    }
    public Date getDate_order() {
        return date_order;
    }

    public void setDate_order(Date date_order) {
        this.date_order = date_order;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public List<LineKitchen> getLines() {
        return lines;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getLines.
     */
    public void setLines(List<LineKitchen> lines) {
        this.lines = lines;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_ticket_source() {
        return id_ticket_source;
    }

    public void setId_ticket_source(String id_ticket_source) {
        this.id_ticket_source = id_ticket_source;
    }

    
    /**
     * Each call returns a new reader. Columns are read by position 1 to 13: id, total, type,
     * creation timestamp, caisse, order number, table, bipper, couverts, finished, order
     * timestamp, status, source ticket id. The query must select them in that order.
     */
    public static SerializerRead getSerializerRead(){
        return new SerializerRead(){
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Built with the empty constructor, so the lines list starts empty and nothing
                // from this row is added to it.
                TicketKitchen ticket = new TicketKitchen();
                ticket.id = dr.getInt(1);
                ticket.total = dr.getDouble(2);
                ticket.type_order = dr.getString(3);
                ticket.date_created = dr.getTimestamp(4);
                ticket.caisse = dr.getString(5);
                ticket.num_order = dr.getInt(6);
                ticket.num_table = dr.getInt(7);
                ticket.bipper = dr.getInt(8);
                ticket.couverts = dr.getInt(9);
                ticket.finished = dr.getBoolean(10);
                ticket.date_order= dr.getTimestamp(11);
                ticket.status= dr.getString(12);
                ticket.id_ticket_source= dr.getString(13);
                return ticket;       
            }     
        };
    }

    public long getTime_order() {
        return time_order;
    }

    public void setTime_order(long time_order) {
        this.time_order = time_order;
    }
}
