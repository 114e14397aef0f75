package com.telvozo.events;

import com.telvozo.components.CheckBoxCell;

import javafx.scene.control.ListCell;

/**
 * List cell that shows a ticket line row (CheckBoxCell) as its graphic, with no text.
 */
public class CustomCheckBoxListCell extends ListCell<CheckBoxCell> {

    @Override
    protected void updateItem(CheckBoxCell item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        if (empty || item == null) {
            setGraphic(null);
        } else {
            setGraphic(item);
        }
    }
}
