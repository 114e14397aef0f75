/*
 * Builds its whole display once in the constructor: a vertical box holding a stack of circle,
 * ingredient image and removed overlay, then the name. The removed state is shown by toggling the
 * overlay's visibility and the ring's stroke width, never by rebuilding, so
 * selectRemovedIngredient and deselectIngredient can be called any number of times. The product
 * group, product and ingredient passed in are only stored and returned by getters.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.TextAlignment;

/**
 * Button for one ingredient of a product in the option popup: the ingredient image over a white
 * circle with a green ring, its name below, and an overlay image shown while the ingredient is
 * removed from the product.
 */
public class IngredientDetailProductButton extends Button {

    private final String style = "-fx-padding: 0 0 0 0; -fx-background-color: transparent;";
    private final String styleName = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 14px;";

    /**
     * Ingredient whose name is shown; when it is null the name label is empty.
     */
    private SupplementItemInfo ingredient;
    private CarteOrderInfo groupProducts;
    private ProductInfoExt supProduct;
    private double height;
    private double width;
    private Image imageItem;
    private Image imageRemovedIngredient;
    /**
     * Initial removed state, applied once at the end of init; this class does not read it
     * afterwards.
     */
    private boolean removed;

    /**
     * Both stay null when there is no item image, and the overlay also stays null when there is no
     * removed image; the select methods then skip them.
     */
    private Label removedImageLabel;
    private Circle checkedCircle;

    public IngredientDetailProductButton(CarteOrderInfo groupProducts, ProductInfoExt supProduct,
            SupplementItemInfo ingredient, double height, double width, Image imageItem,
            Image imageRemovedIngredient, boolean removed) {
        this.groupProducts = groupProducts;
        this.supProduct = supProduct;
        this.ingredient = ingredient;
        this.height = height;
        this.width = width;
        this.imageItem = imageItem;
        this.imageRemovedIngredient = imageRemovedIngredient;
        this.removed = removed;
        init();
    }

    private void init() {
        setStyle(style);
        setPrefHeight(height);
        setPrefWidth(width);

        VBox content = new VBox(5);
        content.setAlignment(Pos.CENTER);
        content.setPrefWidth(width);

        StackPane imagesStack = new StackPane();
        imagesStack.setAlignment(Pos.CENTER);
        if (imageItem != null) {
            ImageView imageView = new ImageView(imageItem);
            // The image fits a square of half the button height, keeping its ratio; with height
            // 100 it fits 50 by 50.
            imageView.setFitHeight(height * 0.5);
            imageView.setFitWidth(height * 0.5);
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);

            // The circle sits under the image; its green ring shows the ingredient is kept.
            checkedCircle = new Circle(imageView.getFitWidth() * 0.6);
            // Radius is 0.6 of the image fit width, so with height 100 the circle is 60 across,
            // slightly wider than the 50-pixel image, which leaves a white ring around it.
            checkedCircle.setFill(Color.WHITE);
            checkedCircle.setStroke(Color.GREEN);
            checkedCircle.setStrokeWidth(3);
            imagesStack.getChildren().addAll(checkedCircle, imageView);

            // The overlay is added last so it is drawn over the image, at the same fit size; the
            // call at the end of init then hides or shows it.
            if (imageRemovedIngredient != null) {
                ImageView removedView = new ImageView(imageRemovedIngredient);
                removedView.setFitHeight(imageView.getFitHeight());
                removedView.setFitWidth(imageView.getFitWidth());
                removedView.setPreserveRatio(true);
                removedView.setSmooth(true);
                removedImageLabel = new Label();
                removedImageLabel.setGraphic(removedView);
                imagesStack.getChildren().add(removedImageLabel);
            }
        }
        content.getChildren().add(imagesStack);

        Label labelName = new Label(ingredient != null ? ingredient.getDisplayedName() : "");
        labelName.setWrapText(true);
        labelName.setStyle(styleName);
        labelName.setAlignment(Pos.CENTER);
        labelName.setTextAlignment(TextAlignment.CENTER);
        // Capped at 90% of the button width so that wrapped names stay inside the button.
        labelName.setMaxWidth(width * 0.9);
        content.getChildren().add(labelName);

        setGraphic(content);

        // Runs after the children exist, because both methods change nodes built above.
        if (removed) {
            selectRemovedIngredient();
        } else {
            deselectIngredient();
        }
    }

    /**
     * Shows the removed overlay and hides the green ring.
     */
    public void selectRemovedIngredient() {
        if (removedImageLabel != null) {
            removedImageLabel.setVisible(true);
        }
        if (checkedCircle != null) {
            // A zero stroke width hides the ring while keeping the white circle behind the image.
            checkedCircle.setStrokeWidth(0);
        }
    }

    /**
     * Hides the removed overlay and brings back the green ring.
     */
    public void deselectIngredient() {
        if (removedImageLabel != null) {
            removedImageLabel.setVisible(false);
        }
        if (checkedCircle != null) {
            checkedCircle.setStrokeWidth(3);
        }
    }

    /**
     * Stores the flag only; the display follows selectRemovedIngredient / deselectIngredient.
     */
    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public SupplementItemInfo getIngredient() {
        return ingredient;
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public ProductInfoExt getSupProduct() {
        return supProduct;
    }

    public Image getImageItem() {
        return imageItem;
    }
}
