package com.telvozo.events;

import com.telvozo.models.HBoxItemsLater;

import javafx.scene.control.ListCell;

/**
 * Cell of the list of items served later: shows the item row as its graphic.
 */
public class CustomListItemsLater extends ListCell<HBoxItemsLater> {

    public CustomListItemsLater() {
        setStyle("-fx-background-color: transparent;");
    }

    @Override
    protected void updateItem(HBoxItemsLater item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
