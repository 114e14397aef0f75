package com.telvozo.events;

import com.telvozo.models.HBoxBorne;

import javafx.scene.control.ListCell;

/**
 * Cell of the kiosk basket: shows the basket row (a ticket line or the discount) as its graphic.
 */
public class CustomBasketListBorne extends ListCell<HBoxBorne> {

    public CustomBasketListBorne() {
        setStyle("-fx-background-color: transparent;");
    }

    @Override
    protected void updateItem(HBoxBorne item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
