package com.telvozo.components.views;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

/**
 * Strip at the top of a product tile holding its delete button (square, as tall as the strip, at
 * the right, showing the delete icon). The tile's owner adds or removes the button as the product
 * is chosen or not.
 */
public class PaneDelete extends GridPane {

    public PaneDelete(double width, double height, Image imageDelete, Button buttonDelete) {
        setPrefWidth(width);
        setPrefHeight(height);
        setAlignment(Pos.TOP_RIGHT);

        buttonDelete.setPrefHeight(height);
        buttonDelete.setPrefWidth(height);
        if (imageDelete != null) {
            ImageView imageView = new ImageView(imageDelete);
            imageView.setFitHeight(height);
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            buttonDelete.setGraphic(imageView);
        }
        add(buttonDelete, 0, 0);
    }
}
