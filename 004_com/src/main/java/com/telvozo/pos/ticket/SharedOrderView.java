/*
 * Wraps six order summary values as JavaFX string properties. Each value arrives already formatted
 * as a string, the total included, and the class has getters only, so an instance cannot change
 * after construction.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleStringProperty;

public class SharedOrderView {
    /**
     * The properties are private and final and no property accessor is exposed, so nothing outside
     * can attach listeners. Each getter returns the stored string, which is null if null was
     * passed in.
     */
    private final SimpleStringProperty numOrder;
    private final SimpleStringProperty dateOrder;
    private final SimpleStringProperty hourOrder;
    private final SimpleStringProperty typeOrder;
    private final SimpleStringProperty totalOrder;
    private final SimpleStringProperty sourceOrder;

    public SharedOrderView(String numOrder, String dateOrder, String hourOrder, String typeOrder, String totalOrder, String sourceOrder) {
        this.numOrder = new SimpleStringProperty(numOrder);
        this.dateOrder = new SimpleStringProperty(dateOrder);
        this.hourOrder = new SimpleStringProperty(hourOrder);
        this.typeOrder = new SimpleStringProperty(typeOrder);
        this.totalOrder = new SimpleStringProperty(totalOrder);
        this.sourceOrder = new SimpleStringProperty(sourceOrder);
    }

    public String getNumOrder() {
        return numOrder.get();
    }

    public String getDateOrder() {
        return dateOrder.get();
    }

    public String getHourOrder() {
        return hourOrder.get();
    }

    public String getTotalOrder() {
        return totalOrder.get();
    }

    public String getTypeOrder() {
        return typeOrder.get();
    }

    public String getSourceOrder() {
        return sourceOrder.get();
    }
}
