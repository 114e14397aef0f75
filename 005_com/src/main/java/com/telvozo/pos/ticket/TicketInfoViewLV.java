/*
 * Row model for an order list with delivery details: eleven text values fixed at construction,
 * plus one selection flag. The text values are held in JavaFX string properties that can only be
 * read through getters. The flag is the only mutable state; it starts false, setSelectd changes it
 * and isSelected reads it.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TicketInfoViewLV {

    private final SimpleStringProperty numOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty prevueOrder;
    private final SimpleStringProperty customerOrder;
    private final SimpleStringProperty phoneOrder;
    private final SimpleStringProperty cityOrder;
    private final SimpleStringProperty paymentOrder;
    private final SimpleStringProperty totalOrder;
    private final SimpleStringProperty serveurOrder;
    private final SimpleStringProperty livreurOrder;
    
    private final SimpleStringProperty orderAccepted;
    /**
     * Selection state is kept apart from the order data, and each new row starts unselected.
     */
    private final BooleanProperty myCheck ;

    /**
     * Every argument is a String, so a swapped pair still compiles. The order must be: number,
     * hour, prevue, customer, phone, city, payment, total, server, livreur, accepted.
     */
    public TicketInfoViewLV(String numOrder, String hourOrder, String prevueOrder,String customerOrder, String phoneOrder,String cityOrder,String paymentOrder,String totalOrder,String serveurOrder,String livreurOrder,String orderAccepted) {
        
        this.numOrder = new SimpleStringProperty(numOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.prevueOrder = new SimpleStringProperty(prevueOrder);
        this.customerOrder = new SimpleStringProperty(customerOrder);
        this.phoneOrder = new SimpleStringProperty(phoneOrder);
        this.cityOrder = new SimpleStringProperty(cityOrder);
        this.paymentOrder = new SimpleStringProperty(paymentOrder);
        this.totalOrder = new SimpleStringProperty(totalOrder);
        this.serveurOrder = new SimpleStringProperty(serveurOrder);
        this.livreurOrder = new SimpleStringProperty(livreurOrder);
        this.orderAccepted = new SimpleStringProperty(orderAccepted);
        this.myCheck= new SimpleBooleanProperty(false);
    }

    public String getNumOrder() {
        return numOrder.get();
    }
    public String getPrevueOrder() {
        return prevueOrder.get();
    }
    public String getHourOrder() {
        return hourOrder.get();
    }
    public String getCustomerOrder() {
        return customerOrder.get();
    }
    public String getPhoneOrder() {
        return phoneOrder.get();
    }
    public String getTotalOrder() {
        return totalOrder.get();
    }
    public String getServeurOrder() {
        return serveurOrder.get();
    }
    public String getPaymentOrder() {
        return paymentOrder.get();
    }
    public String getLivreurOrder() {
        return livreurOrder.get();
    }
    public String getCityOrder() {
        return cityOrder.get();
    }    
   /**
    * The accepted value is stored as the text passed in, not converted to a boolean.
    */
   public String getOrderAccepted(){
        return orderAccepted.get();
    }
    public boolean isSelected(){
        return myCheck.get();
    }
    /**
     * The only setter in the class; it writes the flag that isSelected returns.
     */
    public void setSelectd(boolean check){
        myCheck.set(check);
    }
}
