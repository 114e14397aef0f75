package com.telvozo.components.views;

import com.telvozo.pos.ticket.ProductSizeInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.text.TextAlignment;

/**
 * Button of one size of a product (label and description as its text) in the kiosk's product
 * detail.
 */
public class ButtonBoxProductSize extends Button {

    private ProductSizeInfo productSize;

    public ButtonBoxProductSize(ProductSizeInfo productSize, double width, double height, String text) {
        super(text);
        this.productSize = productSize;
        setPrefWidth(width);
        setPrefHeight(height);
        setWrapText(true);
        setAlignment(Pos.CENTER);
        setTextAlignment(TextAlignment.CENTER);
    }

    public ProductSizeInfo getProductSize() {
        return productSize;
    }
}
