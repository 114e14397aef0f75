package com.telvozo.events;

import com.telvozo.models.DriveHBoxBorne;

import javafx.scene.control.ListCell;

/**
 * Cell of the drive customer screen's basket: shows the basket row as its graphic.
 */
public class DriveBasketListBorne extends ListCell<DriveHBoxBorne> {

    public DriveBasketListBorne() {
        setStyle("-fx-background-color: transparent;");
    }

    @Override
    protected void updateItem(DriveHBoxBorne item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
