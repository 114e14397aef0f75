/*
 * Listens to a Boolean property tied to one order, copying each new value into that order's
 * selection flag.
 */
package com.telvozo.controllers;

import com.telvozo.pos.ticket.TicketInfoViewLivre;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class SuiviControllerClosure40x1 implements ChangeListener<Boolean> {

    final TicketInfoViewLivre order;
    final SuiviController$40 parent;

    SuiviControllerClosure40x1(SuiviController$40 parent, TicketInfoViewLivre order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
        order.setSelectd(new_val);
        
        // Runs after the flag is updated, so the enclosing controller's prepareOrders sees the new
        // selection.
        parent.controller.prepareOrders();
    }

}
