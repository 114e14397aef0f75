/*
 * Row model for a delivery order: eight text values in JavaFX string properties, fixed at
 * construction and read through getters. It also has a selection flag that starts false.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TicketInfoViewLivre {

    private final SimpleStringProperty numOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty customerOrder;
    private final SimpleStringProperty phoneOrder;
    private final SimpleStringProperty addressOrder;
    private final SimpleStringProperty cityOrder;
    private final SimpleStringProperty totalOrder;
    private final SimpleStringProperty livreurOrder;
    
    /**
     * The only mutable state: setSelectd writes it and isSelected reads it.
     */
    private final BooleanProperty myCheck ;

    /**
     * All arguments are Strings, so the order must follow the signature: number, hour, customer,
     * phone, address, city, total, livreur.
     */
    public TicketInfoViewLivre(String numOrder, String hourOrder, String customerOrder, String phoneOrder,String addressOrder,String cityOrder,String totalOrder,String livreurOrder) {
        
        this.numOrder = new SimpleStringProperty(numOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.customerOrder = new SimpleStringProperty(customerOrder);
        this.phoneOrder = new SimpleStringProperty(phoneOrder);
        this.addressOrder = new SimpleStringProperty(addressOrder);
        this.cityOrder = new SimpleStringProperty(cityOrder);
        this.totalOrder = new SimpleStringProperty(totalOrder);
        this.livreurOrder = new SimpleStringProperty(livreurOrder);
        
        this.myCheck= new SimpleBooleanProperty(false);
    }

    public String getNumOrder() {
        return numOrder.get();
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
    public String getAddressOrder() {
        return addressOrder.get();
    }
    public String getLivreurOrder() {
        return livreurOrder.get();
    }
   
    public boolean isSelected(){
        return myCheck.get();
    }
    /**
     * Changes only the selection flag; the order values stay as constructed.
     */
    public void setSelectd(boolean check){
        myCheck.set(check);
    }

    public String getCityOrder() {
        return cityOrder.get();
    }
    
}
