/*
 * Colours the rows of a table of online orders by order status. Each update first removes every
 * copy of the three status style classes from the reused row. It then adds the one class chosen by
 * the item's status.
 */
package com.telvozo.controllers;

import com.telvozo.pos.ticket.OrderOnLineView;

import javafx.scene.control.TableRow;

class SuiviControllerClosure45x1 extends TableRow<OrderOnLineView> {

    final SuiviController$45 parent;

    SuiviControllerClosure45x1(SuiviController$45 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void updateItem(OrderOnLineView item, boolean empty) {
        super.updateItem(item, empty);
        this.setStyle("");
                    
        int nb_bg_red = 0;
        int nb_bg_green = 0;
        int nb_bg_yellow = 0;
        

        // The occurrences are counted before any removal, so the list is not changed while it is
        // being iterated. Each remove call drops only one occurrence.
        for(String styleClas : getStyleClass()) {
            if(styleClas.equalsIgnoreCase("bg-yellow-moutarde")) {
                nb_bg_yellow ++;
            }
        }

        for(String styleClas : getStyleClass()) {
            if(styleClas.equalsIgnoreCase("bg_red_orange")) {
                nb_bg_red ++;
            }
        }
        
        for(String styleClas : getStyleClass()) {
            if(styleClas.equalsIgnoreCase("bg_sea_green")) {
                nb_bg_green ++;
            }
        }
        
        // Example: two copies of bg_red_orange give nb_bg_red = 2, so two removals clear both.
        for(int i=0; i < nb_bg_red ; i ++) {
            getStyleClass().remove("bg_red_orange");
        }
        
        for(int i=0; i < nb_bg_green ; i ++) {
            getStyleClass().remove("bg_sea_green");
        }
        
        for(int i=0; i < nb_bg_yellow ; i ++) {
            getStyleClass().remove("bg-yellow-moutarde");
        }
        
        // An empty row, whose item is null, is left with no status class.
        if (item != null) {
            this.setStyle("");
            // Statuses are matched exactly and case-sensitively. "reject" and "cancel" share the
            // red class, and any other status leaves the row uncoloured.
            switch (item.getStatus()) {
                case "paid":
                if(!getStyleClass().contains("bg_sea_green")) {
                    getStyleClass().add("bg_sea_green");
                }
                break;
                case "pending":
                    if(!getStyleClass().contains("bg-yellow-moutarde")) {
                        getStyleClass().add("bg-yellow-moutarde");
                    }   
                    break;
                case "reject":
                    if(!getStyleClass().contains("bg_red_orange")) {
                        getStyleClass().add("bg_red_orange");
                    }
                    break;
                case "cancel":
                    if(!getStyleClass().contains("bg_red_orange")) {
                        getStyleClass().add("bg_red_orange");
                    }
                    break;
                default:
                    break;
            }
            // Prints the resulting class list to standard output on every update of a non-empty
            // row.
            System.out.println("getStyleClass : "+ getStyleClass());
            
        }
    }

}
