/*
 * Builds a JavaFX button that shows a product as a card: a StackPane puts a rounded box covering
 * the lower half behind a column holding an optional image, the product's displayed name and its
 * sell price prefixed with a plus sign. The constructor prepares the accent-coloured styles from
 * AppLocal.color_borne, stores its arguments and then builds the node tree once in init. select
 * and deselect set the selected flag and then restyle the box and the price on the JavaFX
 * application thread.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.ColorUtils;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DriveProductFamilleButton extends Button {

    private ProductInfoExt product;

    private final String boxStyle = "-fx-border-color: #FFFFFF14; -fx-padding: 0 10 20 10; -fx-border-radius: 20px; -fx-background-color: white;  -fx-background-radius: 20px;";
    private final String boxStyleSelected;
    /**
     * Field initialisers run before the constructor body, so colorHex is already set when
     * boxStyleSelected and stylePrice are built from it.
     */
    private final String colorHex = ColorUtils.getColor(AppLocal.color_borne);

    private final String styleName = "-fx-text-fill: black; -fx-font-size: 17pt; -fx-font-weight: bold;";
    /**
     * Unselected, the price uses the accent colour; when selected the box itself takes that
     * colour, so stylePriceSelected turns the price black to keep it visible.
     */
    private final String stylePrice;
    private final String stylePriceSelected = "-fx-text-fill: black; -fx-font-size: 20pt;";

    private Label labelName;
    private Label labelImage;
    private Label labelPrice;

    private final double width;
    private final double height;

    private StackPane stackPane;

    private final Image imageItem;

    private boolean selected;

    private CarteOrderInfo groupProduct;

    private int index;

    private VBox backgroundBox;

    public DriveProductFamilleButton(CarteOrderInfo groupProduct,
                                     ProductInfoExt product,
                                     double width,
                                     double height,
                                     Image imageItem,
                                     int index
                                     ) {
        this.boxStyleSelected = "-fx-border-color: transparent; -fx-padding: 0 10 20 10; -fx-border-radius: 20px; -fx-background-color: " + colorHex + ";  -fx-background-radius: 20px;";
        this.stylePrice = "-fx-text-fill: " + colorHex + "; -fx-font-size: 20pt;";
        this.groupProduct = groupProduct;
        this.width = width;
        this.height = height;
        this.product = product;
        this.imageItem = imageItem;
        this.index = index;
        init();
    }


    private void init() {


        setStyle("-fx-background-color: transparent;");
        setPrefHeight(height);
        setPrefWidth(width);

        // Every inner box is sized from the full button height.
        double innerBoxesHeights = height;

        stackPane = new StackPane();
        stackPane.setAlignment(Pos.CENTER);
        stackPane.setPrefHeight(innerBoxesHeights);
        stackPane.setPrefWidth(width);


        VBox parentBox = new VBox();
        parentBox.setAlignment(Pos.CENTER);
        // Min and max heights are pinned to the same value so the column keeps exactly the button
        // height whatever its content.
        parentBox.setMinHeight(innerBoxesHeights);
        parentBox.setMaxHeight(innerBoxesHeights);
        parentBox.setPrefWidth(width);
        parentBox.setPadding(new Insets(10));
        parentBox.setStyle("-fx-background-color: transparent");

        labelImage = new Label();
        // With width 200 and height 300 the image label is 225 high and 160 wide; preserveRatio
        // keeps the picture's proportions inside that box, so one side may come out smaller.
        labelImage.setPrefHeight(innerBoxesHeights * 0.75);
        labelImage.setPrefWidth(parentBox.getPrefWidth() * 0.8);

        if (imageItem != null) {
            ImageView imageViewItem = new ImageView(imageItem);
            imageViewItem.setFitHeight(labelImage.getPrefHeight());
            imageViewItem.setFitWidth(labelImage.getPrefWidth());
            imageViewItem.setFitWidth(labelImage.getPrefWidth());
            imageViewItem.setPreserveRatio(true);
            imageViewItem.setSmooth(false);
            labelImage.setGraphic(imageViewItem);
            parentBox.getChildren().add(labelImage);
        }
        labelName = new Label(product.getDisplayedName());
        labelName.setWrapText(true);
        labelName.setPrefWidth(width * 0.9);
        labelName.setAlignment(Pos.CENTER);

        labelName.setTextAlignment(TextAlignment.CENTER);
        labelName.setStyle(styleName);

        TextFlow flow = new TextFlow(labelName);
        flow.setTextAlignment(TextAlignment.CENTER);
        parentBox.getChildren().add(flow);


        // The sell price is formatted by Formats.CURRENCY and shown as an addition, such as " + "
        // followed by the amount.
        labelPrice = new Label(" + " + Formats.CURRENCY.formatValue(product.getPriceSell()));
        labelPrice.setPadding(new Insets(10, 10, 10, 10));
        labelPrice.setAlignment(Pos.CENTER);
        labelPrice.setStyle(stylePrice);
        parentBox.getChildren().add(labelPrice);


        // coloured box behind the lower half of the content
        backgroundBox = new VBox();
        backgroundBox.setStyle(boxStyle);
        // Fixed at half the height; backgroundParentBox aligns it to the bottom, so it sits behind
        // the lower half of the content.
        backgroundBox.setMaxHeight(innerBoxesHeights * 0.50);
        backgroundBox.setMinHeight(innerBoxesHeights * 0.50);


        VBox backgroundParentBox = new VBox();
        backgroundParentBox.setMinHeight(innerBoxesHeights);
        backgroundParentBox.setMaxHeight(innerBoxesHeights);
        backgroundParentBox.setPrefWidth(width);
        backgroundParentBox.setAlignment(Pos.BOTTOM_CENTER);
        backgroundParentBox.getChildren().add(backgroundBox);


        // Order matters: the background is added first so it is drawn under parentBox.
        stackPane.getChildren().add(backgroundParentBox);
        stackPane.getChildren().add(parentBox);

        setGraphic(stackPane);

    }


    /**
     * Both only set the flag and leave the restyling to setCustomStyle.
     */
    public void deselect() {
        selected = false;
        setCustomStyle();
    }

    public void select() {
        selected = true;
        setCustomStyle();
    }


    public CarteOrderInfo getGroupProduct() {
        return groupProduct;
    }

    public void setGroupProduct(CarteOrderInfo groupProduct) {
        this.groupProduct = groupProduct;
    }

    public ProductInfoExt getProduct() {
        return product;
    }

    public void setProduct(ProductInfoExt product) {
        this.product = product;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The styling is queued with Platform.runLater, and the lambda reads selected when it runs,
     * not when it is queued: select followed at once by deselect queues two tasks that both apply
     * the unselected style.
     */
    private void setCustomStyle() {
        Platform.runLater(() -> {
            if (selected) {
                backgroundBox.setStyle(boxStyleSelected);
                labelPrice.setStyle(stylePriceSelected);
            } else {
                backgroundBox.setStyle(boxStyle);
                labelPrice.setStyle(stylePrice);
            }
        });
    }
}
