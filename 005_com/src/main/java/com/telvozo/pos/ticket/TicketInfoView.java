/*
 * Row model holding ten text values of an order, each wrapped in a JavaFX string property when it
 * is constructed. Only getters are exposed, so the values never change after construction.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleStringProperty;

public class TicketInfoView {

    private final SimpleStringProperty numOrder;
    private final SimpleStringProperty customerOrder;
    private final SimpleStringProperty tableOrder;
    private final SimpleStringProperty dateOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty typeOrder;
    private final SimpleStringProperty etatOrder;
    private final SimpleStringProperty totalOrder;
    private final SimpleStringProperty serveurOrder;
    private final SimpleStringProperty sourceOrder;
        
    /**
     * The arguments are all Strings, so they must follow the signature order: number, customer,
     * table, date, hour, type, state, total, server, source. A null argument is kept as null, and
     * the getter returns null.
     */
    public TicketInfoView(String numOrder, String customerOrder , String tableOrder,String dateOrder,String hourOrder,String typeOrder,String etatOrder,String totalOrder,String serveurOrder,String sourceOrder) {
        
        this.numOrder = new SimpleStringProperty(numOrder);
        this.tableOrder = new SimpleStringProperty(tableOrder);
        this.customerOrder = new SimpleStringProperty(customerOrder);
        this.dateOrder = new SimpleStringProperty(dateOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.typeOrder = new SimpleStringProperty(typeOrder);
        this.etatOrder = new SimpleStringProperty(etatOrder);
        this.totalOrder = new SimpleStringProperty(totalOrder);
        this.serveurOrder = new SimpleStringProperty(serveurOrder);
        this.sourceOrder = new SimpleStringProperty(sourceOrder);
    }  

    /**
     * Each getter unwraps its property, so callers receive a plain String rather than an
     * observable property.
     */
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
        
}
