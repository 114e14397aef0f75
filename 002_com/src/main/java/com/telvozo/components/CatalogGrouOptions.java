/*
 * Shows one supplement as a single transparent, text-wrapping button inside a horizontal box,
 * sized from the screen width and a caller-given height. Mouse presses and drags on the button are
 * re-fired on its parent, so the surrounding container still receives them.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.util.AppVarUtils;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

public class CatalogGrouOptions extends HBox {

    private SupplementInfo mSupplementInfo;
    private Button button = new Button();

    double width;

    public CatalogGrouOptions(SupplementInfo mSupplementInfo , double height) {
        this.mSupplementInfo = mSupplementInfo;

        // Preferred width is 18% of the screen width less 50; on a 1920-wide screen that is 345.6
        // - 50 = 295.6.
        width = AppVarUtils.getScreenDimension().getWidth() * 0.18 - 50;

        setStyle("-fx-background-color: transparent;");
        button.setStyle("-fx-background-color: transparent;");

        button.getStyleClass().add("label_title_option");
        button.setWrapText(true);

        // Re-firing on the parent lets the node holding this box react to presses and drags that
        // the button would otherwise keep to itself.
        button.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent event) {
                button.getParent().fireEvent(event);
            }
        });
        button.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent event) {
                button.getParent().fireEvent(event);
            }
        });

        button.setPrefWidth(width);
        button.setPrefHeight(height);
        button.setText(mSupplementInfo.getName());


        getChildren().add(button);
    }

    public SupplementInfo getmSupplementInfo() {
        return mSupplementInfo;
    }

    public void setmSupplementInfo(SupplementInfo mSupplementInfo) {
        this.mSupplementInfo = mSupplementInfo;
    }

    public Button getButton() {
        return button;
    }

    /**
     * Only the field is replaced; the button added as a child in the constructor stays in the box.
     */
    public void setButton(Button button) {
        this.button = button;
    }
}
