/*
 * Holds eight strings and two flags for one order row as JavaFX properties. All are set in the
 * constructor and read back through getters that return each property's current value.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class OrderKitchenView {

    /**
     * Every property is final, and this class exposes neither setters nor the property objects.
     * The values given to the constructor are therefore the ones every getter returns.
     */
    private final SimpleStringProperty num_order;
    private final SimpleStringProperty remaining_time;
    private final SimpleStringProperty type_order;
    private final SimpleStringProperty bipper;
    private final SimpleStringProperty item;
    private final SimpleStringProperty supplements;
    private final SimpleStringProperty caisse;
    private final SimpleBooleanProperty finished;
    private final SimpleStringProperty color;
    private final SimpleBooleanProperty print_warning;

    /**
     * Arguments are wrapped as given and none is checked; a null string is held as null and
     * returned as null by its getter.
     */
    public OrderKitchenView(String num_order, String remaining_time, String type_order, String bipper, String item, String supplements, String caisse, boolean finished, String color, boolean print_warning) {
        this.num_order = new SimpleStringProperty(num_order);
        this.remaining_time = new SimpleStringProperty(remaining_time);
        this.type_order = new SimpleStringProperty(type_order);
        this.bipper = new SimpleStringProperty(bipper);
        this.item = new SimpleStringProperty(item);
        this.supplements = new SimpleStringProperty(supplements);
        this.caisse = new SimpleStringProperty(caisse);
        this.finished = new SimpleBooleanProperty(finished);
        this.color = new SimpleStringProperty(color);
        this.print_warning = new SimpleBooleanProperty(print_warning);
    }

    public String getNum_order() {
        return num_order.get();
    }

    public String getRemaining_time() {
        return remaining_time.get();
    }

    public String getType_order() {
        return type_order.get();
    }

    public String getBipper() {
        return bipper.get();
    }

    public String getItem() {
        return item.get();
    }

    public String getSupplements() {
        return supplements.get();
    }

    public String getCaisse() {
        return caisse.get();
    }

    /**
     * The two boolean getters use the get prefix rather than is, and unwrap to a primitive
     * boolean.
     */
    public boolean getFinished() {
        return finished.get();
    }

    public String getColor() {
        return color.get();
    }

    public boolean getPrint_warning() {
        return print_warning.get();
    }
}
