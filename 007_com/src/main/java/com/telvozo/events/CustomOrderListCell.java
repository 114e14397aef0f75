package com.telvozo.events;

import com.telvozo.components.OrderCell;

import javafx.scene.control.ListCell;

/**
 * Cell of the list of platform orders: shows the order row as its graphic; the selected order
 * keeps the list's selection highlight.
 */
public class CustomOrderListCell extends ListCell<OrderCell> {

    @Override
    protected void updateItem(OrderCell item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
