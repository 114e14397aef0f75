package com.telvozo.events;

import com.telvozo.components.HBoxCell;

import javafx.scene.control.ListCell;

/**
 * Cell of the detail of a platform order: shows the row (line, note or total) as its graphic.
 */
public class CustomBasketListCell extends ListCell<HBoxCell> {

    public CustomBasketListCell() {
        setStyle("-fx-background-color: transparent;");
    }

    @Override
    protected void updateItem(HBoxCell item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
