/*
 * Wraps one queued document's display values in JavaFX properties and exposes them as plain values
 * through getters. The constructor sets the properties once and nothing in the class changes them
 * afterwards.
 */
package com.telvozo.pos.printer;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class QueuedDocView {
    private final SimpleIntegerProperty numOrder;
    private final SimpleIntegerProperty commandNum;
    private final SimpleStringProperty dateOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty typeOrder; 
    private final SimpleStringProperty printer; 
    
    /**
     * numOrder and commandNum are unboxed into int properties, so a null for either throws
     * NullPointerException. Null strings are stored unchanged.
     */
    public QueuedDocView(Integer numOrder,Integer commandNum,String dateOrder, String hourOrder,String typeOrder,String printer){
        this.numOrder = new SimpleIntegerProperty(numOrder);
        this.commandNum = new SimpleIntegerProperty(commandNum);
        this.dateOrder = new SimpleStringProperty(dateOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.typeOrder = new SimpleStringProperty(typeOrder);
        this.printer = new SimpleStringProperty(printer);
    }
    
    /**
     * Returns the property's current int, boxed back into an Integer.
     */
    public Integer getNumOrder(){
        return this.numOrder.get();
    }
    
    public String getTypeOrder(){
        return this.typeOrder.get();
    }
    
    public String getPrinter(){
        return this.printer.get();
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
