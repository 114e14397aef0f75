package com.telvozo.components.views;

import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * Button of one product offered as an additional sale (dessert, drink, promotion product): it
 * carries the product, the tile that holds it and the label showing the quantity chosen (none for
 * a promotion product).
 */
public class ButtonBoxAdditional extends Button {

    private ProductInfoExt mProductInfoExt;
    private GridPane paneProduct;
    private Label labelQtt;

    public ButtonBoxAdditional(ProductInfoExt mProductInfoExt, GridPane paneProduct, Label labelQtt, double width, double height) {
        this.mProductInfoExt = mProductInfoExt;
        this.paneProduct = paneProduct;
        this.labelQtt = labelQtt;
        setPrefWidth(width);
        setPrefHeight(height);
    }

    public ProductInfoExt getmProductInfoExt() {
        return mProductInfoExt;
    }

    public GridPane getPaneProduct() {
        return paneProduct;
    }

    public Label getLabelQtt() {
        return labelQtt;
    }
}
