/*
 * Shows one ingredient as a tile: its image on a white circle ringed in green, with a removed
 * overlay image stacked on top and the ingredient name centred below. The removed flag passed to
 * the constructor picks the starting look. After that, selectRemovedIngredient and
 * deselectIngredient switch between the ringed image and the overlay. groupProducts and supProduct
 * are only stored and returned by their getters and setters.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DriveIngredientDetailButton extends VBox {

    private SupplementItemInfo ingredient;
    private final String style = "-fx-background-color: transparent;";
    private final String styleName = "-fx-text-fill: black;"
            + " -fx-font-size: 15pt;  -fx-font-weight: Normal;";
    private double height;
    private double width;
    private Image imageItem;
    /**
     * Read once in buildPaneIngredient. setRemoved later changes only this flag, not what is
     * shown.
     */
    private boolean removed;
    private Label labelName;

    private CarteOrderInfo groupProducts;
    private ProductInfoExt supProduct;

    /**
     * Later children paint on top: first the circle, then the image, then the removed overlay.
     */
    private StackPane imagesStack;
    private Label removedImageLabel;
    /**
     * A stroke width of 3 draws the green ring for a kept ingredient; 0 hides it when the
     * ingredient is removed.
     */
    private Circle checkedCircle;
    private Label imgLabel;
    
    /**
     * Constructeur sans paramètres.
     */
    public DriveIngredientDetailButton() {
        init();
    }

    /**
     * Constructeur avec paramètres.
     *
     * @param groupProducts
     * @param supProduct
     * @param ingredient
     * @param height
     * @param width
     * @param imageItem
     */
    public DriveIngredientDetailButton(CarteOrderInfo groupProducts,
            ProductInfoExt supProduct,
            SupplementItemInfo ingredient, double height,
            double width, Image imageItem, Image imageRemovedIngredient, boolean removed) {
        
        this.groupProducts = groupProducts;
        this.supProduct = supProduct;
        this.ingredient = ingredient;
        // Shrinks the given cell to leave a margin. For example, 200 by 200 becomes 180 wide and
        // 190 high.
        this.height = height * 0.95;
        this.width = width * 0.9;
        this.imageItem = imageItem;
        this.removed = removed;
        init();
    }

    /**
     * @return the ingredient
     */
    public SupplementItemInfo getIngredient() {
        return ingredient;
    }

    /**
     * @param ingredient the ingredient to set
     */
    public void setIngredient(SupplementItemInfo ingredient) {
        this.ingredient = ingredient;
    }

    private void init() {

        setStyle(style);
        setPrefHeight(height);
        setPrefWidth(width);

        buildPaneIngredient();
    }

    private void buildPaneIngredient() {
        imagesStack = new StackPane();
        imagesStack.setAlignment(Pos.CENTER);
        setAlignment(Pos.CENTER);
        setSpacing(10);

        // The image label takes 70% of the tile height, which is 133 for a height of 190.
        imgLabel = new Label();
        imgLabel.setPrefHeight(height * 0.7);
        imgLabel.setPrefWidth(width);
        imgLabel.setAlignment(Pos.CENTER);

        // Without an image, no circle or overlay is built, so the select and deselect methods
        // below do nothing for this tile.
        if (imageItem != null) {

            ImageView imageView = new ImageView(imageItem);
            // Sized from imgLabel's preferred size: 133*0.7 = 93.1 high and 180*0.6 = 108 wide,
            // stretched without keeping the aspect ratio.
            imageView.setFitHeight(imgLabel.getPrefHeight() * 0.7);
            imageView.setFitWidth(imgLabel.getPrefWidth() * 0.6);

            imageView.setPreserveRatio(false);
            imageView.setSmooth(false);
            imgLabel.setGraphic(imageView);

            checkedCircle = new Circle();
            // The radius is half the image width (54 for a 108-wide image), so the ring's diameter
            // equals the image width.
            checkedCircle.setRadius(imageView.getFitWidth() * 0.5);
            checkedCircle.setFill(Color.WHITE);
            checkedCircle.setStroke(Color.GREEN);
            checkedCircle.setStrokeWidth(3);

            imagesStack.getChildren().add(checkedCircle);
            imagesStack.getChildren().add(imgLabel);

            // The overlay is loaded from a classpath resource. It gets the image's box but keeps
            // its own aspect ratio.
            ImageView imageView2 = new ImageView(new Image("/com/telvozo/images/removed_ingredient.png"));
            imageView2.setFitHeight(imageView.getFitHeight());
            imageView2.setFitWidth(imageView.getFitWidth());
            imageView2.setPreserveRatio(true);
            imageView2.setSmooth(true);

            removedImageLabel = new Label();
            removedImageLabel.setGraphic(imageView2);

            imagesStack.getChildren().add(removedImageLabel);
        }

        getChildren().add(imagesStack);

        // Placed in a centred TextFlow so long names wrap over several centred lines.
        labelName = new Label(ingredient.getDisplayedName());
        labelName.setWrapText(true);
        labelName.setStyle(styleName);
        labelName.setAlignment(Pos.CENTER);

        TextFlow labelNameFlow = new TextFlow(labelName);
        labelNameFlow.setTextAlignment(TextAlignment.CENTER);

        getChildren().add(labelNameFlow);

        // Sets the first look from the removed flag. Both methods rely on the nodes built above.
        if (removed) {
            selectRemovedIngredient();
        } else {
            deselectIngredient();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Shows the overlay and removes the green ring. The removed flag itself is not changed here.
     */
    public void selectRemovedIngredient() {
        // no overlay is built when the ingredient has no image
        if (removedImageLabel == null || checkedCircle == null) {
            return;
        }
        removedImageLabel.setVisible(true);
        checkedCircle.setStrokeWidth(0);

    }

    /**
     * Hides the overlay and restores the 3px green ring.
     */
    public void deselectIngredient() {
        if (removedImageLabel == null || checkedCircle == null) {
            return;
        }
        removedImageLabel.setVisible(false);
        checkedCircle.setStrokeWidth(3);
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(CarteOrderInfo groupProducts) {
        this.groupProducts = groupProducts;
    }

    public ProductInfoExt getSupProduct() {
        return supProduct;
    }

    public void setSupProduct(ProductInfoExt supProduct) {
        this.supProduct = supProduct;
    }

    /**
     * @return the imageItem
     */
    public Image getImageItem() {
        return imageItem;
    }

    /**
     * @param imageItem the imageItem to set
     */
    public void setImageItem(Image imageItem) {
        this.imageItem = imageItem;
    }

}
