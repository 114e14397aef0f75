package com.telvozo.components;

import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

/**
 * Builder-style thumbnail of one option or menu item chosen for the product being composed in the
 * kiosk: the item's image, with a badge "xN" in its corner when it was chosen more than once.
 */
public class PaneOptionProduct extends Label {

    private final String styleQuantity = "-fx-background-color: #FB5B4D; -fx-text-fill: white; -fx-font-weight: bold;"
            + " -fx-font-size: 11px; -fx-background-radius: 3em; -fx-padding: 1 5 1 5;";

    private int quantity;
    private double widthPane;
    private double heightPane;
    private ImageView imageOption;

    public PaneOptionProduct quantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public PaneOptionProduct widthPane(double widthPane) {
        this.widthPane = widthPane;
        return this;
    }

    public PaneOptionProduct heightPane(double heightPane) {
        this.heightPane = heightPane;
        return this;
    }

    public PaneOptionProduct imageOption(ImageView imageOption) {
        this.imageOption = imageOption;
        return this;
    }

    /**
     * Call the setters first; the image is fitted into the thumbnail's size.
     */
    public PaneOptionProduct build() {
        setPrefWidth(widthPane);
        setPrefHeight(heightPane);
        setAlignment(Pos.CENTER);
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

        StackPane stack = new StackPane();
        stack.setPrefSize(widthPane, heightPane);
        if (imageOption != null) {
            imageOption.setFitHeight(heightPane * 0.9);
            imageOption.setFitWidth(widthPane * 0.9);
            imageOption.setPreserveRatio(true);
            imageOption.setSmooth(true);
            stack.getChildren().add(imageOption);
        }
        if (quantity > 1) {
            Label labelQuantity = new Label("x" + quantity);
            labelQuantity.setStyle(styleQuantity);
            StackPane.setAlignment(labelQuantity, Pos.TOP_RIGHT);
            stack.getChildren().add(labelQuantity);
        }
        setGraphic(stack);
        return this;
    }
}
