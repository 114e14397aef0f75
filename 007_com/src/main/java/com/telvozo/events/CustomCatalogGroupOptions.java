package com.telvozo.events;

import com.telvozo.components.CatalogGrouItems;

import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

/**
 * Cell of the stock screen's list of groups (categories, options, ingredients). It shows the group
 * component as its graphic and scrolls the list when the finger is dragged over it (the group
 * buttons pass their presses and drags on to the cell).
 */
public class CustomCatalogGroupOptions extends ListCell<CatalogGrouItems> {

    private final CustomBasketScrollEvent scrollEvent = new CustomBasketScrollEvent();
    private double lastY;

    public CustomCatalogGroupOptions() {
        setStyle("-fx-background-color: transparent; -fx-padding: 0;");
        addEventHandler(MouseEvent.MOUSE_PRESSED, event -> lastY = event.getScreenY());
        addEventHandler(MouseEvent.MOUSE_DRAGGED, event -> {
            double diff = event.getScreenY() - lastY;
            lastY = event.getScreenY();
            scrollEvent.fireVerticalScroll(diff, this, event);
        });
    }

    @Override
    protected void updateItem(CatalogGrouItems item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty || item == null ? null : item);
    }
}
