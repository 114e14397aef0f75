/*
 * Row model for an order list that also carries a bipper number. It holds ten text values in
 * string properties and one int property, all set in the constructor and read only through
 * getters.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class TicketInfoViewRappel {

    private final SimpleStringProperty numOrder;
    private final SimpleStringProperty customerOrder;
    private final SimpleStringProperty tableOrder;
    /**
     * Held as an int property, so getBipperOrder returns a primitive int rather than an Integer.
     */
    private final SimpleIntegerProperty bipperOrder;
    private final SimpleStringProperty dateOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty typeOrder;
    private final SimpleStringProperty etatOrder;
    private final SimpleStringProperty totalOrder;
    private final SimpleStringProperty serveurOrder;
    private final SimpleStringProperty sourceOrder;
        
    /**
     * bipperOrder is an Integer that is unboxed for SimpleIntegerProperty, so a null value throws
     * NullPointerException. The String arguments may be null.
     */
    public TicketInfoViewRappel(String numOrder, String customerOrder , String tableOrder,Integer bipperOrder, String dateOrder,String hourOrder,String typeOrder,String etatOrder,String totalOrder,String serveurOrder,String sourceOrder) {
        
        this.numOrder = new SimpleStringProperty(numOrder);
        this.tableOrder = new SimpleStringProperty(tableOrder);
        // The unboxing happens here, before the remaining fields are set.
        this.bipperOrder = new SimpleIntegerProperty(bipperOrder);
        this.customerOrder = new SimpleStringProperty(customerOrder);
        this.dateOrder = new SimpleStringProperty(dateOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.typeOrder = new SimpleStringProperty(typeOrder);
        this.etatOrder = new SimpleStringProperty(etatOrder);
        this.totalOrder = new SimpleStringProperty(totalOrder);
        this.serveurOrder = new SimpleStringProperty(serveurOrder);
        this.sourceOrder = new SimpleStringProperty(sourceOrder);
    }  

    public String getNumOrder() {
        return numOrder.get();
    }
    public String getCustomerOrder() {
        return customerOrder.get();
    }
    public String getTableOrder() {
        return tableOrder.get();
    }
    public String getDateOrder() {
        return dateOrder.get();
    }
    public String getHourOrder() {
        return hourOrder.get();
    }
    public String getEtatOrder() {
        return etatOrder.get();
    }
    public String getTotalOrder() {
        return totalOrder.get();
    }
    public String getServeurOrder() {
        return serveurOrder.get();
    }
    public String getTypeOrder() {
        return typeOrder.get();
    }
    public String getSourceOrder() {
        return sourceOrder.get();
    }

    /**
     * Returns the number stored at construction; it cannot be null.
     */
    public int getBipperOrder() {
        return bipperOrder.get();
    }
        
}
