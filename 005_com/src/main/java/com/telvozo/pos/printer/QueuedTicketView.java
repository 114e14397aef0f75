/*
 * Holds a queued ticket's order number, command number, date and hour as JavaFX properties set
 * once at construction and read back through plain getters. It has the same fields as
 * QueuedDocView except type and printer.
 */
package com.telvozo.pos.printer;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class QueuedTicketView {
    private final SimpleIntegerProperty numOrder;
    private final SimpleIntegerProperty commandNum;
    private final SimpleStringProperty dateOrder;
    private final SimpleStringProperty hourOrder;
    
    /**
     * A null numOrder or commandNum fails when it is unboxed into the int properties.
     */
    public QueuedTicketView(Integer numOrder,Integer commandNum,String dateOrder, String hourOrder){
        this.numOrder = new SimpleIntegerProperty(numOrder);
        this.commandNum = new SimpleIntegerProperty(commandNum);
        this.dateOrder = new SimpleStringProperty(dateOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
    }
    
    public Integer getNumOrder(){
        return this.numOrder.get();
    }
    
    public String getHourOrder(){
        return this.hourOrder.get();
    }
    
    public String getDateOrder(){
        return this.dateOrder.get();
    }
    
    public Integer getCommandNum(){
        return this.commandNum.get();
    }
    
}
