package com.telvozo.events;

import com.telvozo.components.CatalogCatagory;
import com.telvozo.pos.forms.AppLocal;

import javafx.collections.ObservableList;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

/**
 * Cell of the kiosk's category list. It shows the category component as its graphic, keeps the
 * component's line index equal to its place in the list, and scrolls the list when the finger is
 * dragged over it: each drag step is recorded in AppLocal.step_drag (the category buttons take a
 * release after more than four steps as the end of a drag, not a click), and the last offset and
 * event are kept in AppLocal.diff_drag and AppLocal.lastEventCatalog so that the catalogue can
 * replay the scroll after it reloads the categories.
 */
public class CustomCatalogCategories extends ListCell<CatalogCatagory> {

    private final ObservableList<CatalogCatagory> items;
    private final CustomBasketScrollEvent scrollEvent = new CustomBasketScrollEvent();
    private double lastY;

    public CustomCatalogCategories(ObservableList<CatalogCatagory> items) {
        this.items = items;
        setStyle("-fx-background-color: transparent; -fx-padding: 0;");

        addEventHandler(MouseEvent.MOUSE_PRESSED, event -> {
            lastY = event.getScreenY();
            AppLocal.step_drag.clear();
        });
        addEventHandler(MouseEvent.MOUSE_DRAGGED, event -> {
            double diff = event.getScreenY() - lastY;
            lastY = event.getScreenY();
            AppLocal.step_drag.add(diff);
            AppLocal.diff_drag = diff;
            AppLocal.lastEventCatalog = event;
            scrollEvent.fireVerticalScroll(diff, this, event);
        });
    }

    @Override
    protected void updateItem(CatalogCatagory item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        if (empty || item == null) {
            setGraphic(null);
        } else {
            int index = items != null ? items.indexOf(item) : -1;
            if (index >= 0) {
                item.setIndexLine(index);
            }
            setGraphic(item);
        }
    }
}
