/*
 * Button that carries, beside its "+" or "-" text, the references one click handler needs to
 * change an additional-sale quantity. Only the product is given at construction; the product's
 * button, the tile and the quantity label are attached afterwards through the setters.
 */
package com.telvozo.components.views;

import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * "+" or "-" button under an additional-sale tile: it carries the product, the tile, the product's
 * button and the quantity label that it changes.
 */
public class ButtonBoxAdditionalQtt extends Button {

    private ProductInfoExt mProductInfoExt;
    private Button btnProdcut;
    private GridPane paneProduct;
    private Label labelQtt;

    /**
     * The text goes to the Button constructor as the visible label. The other three references
     * stay null until their setters are called, so a handler that runs before they are set gets
     * null from the getters.
     */
    public ButtonBoxAdditionalQtt(ProductInfoExt mProductInfoExt, double width, double height, String text) {
        super(text);
        this.mProductInfoExt = mProductInfoExt;
        setPrefWidth(width);
        setPrefHeight(height);
        setAlignment(Pos.CENTER);
    }

    public ProductInfoExt getmProductInfoExt() {
        return mProductInfoExt;
    }

    public Button getBtnProdcut() {
        return btnProdcut;
    }

    public void setBtnProdcut(Button btnProdcut) {
        this.btnProdcut = btnProdcut;
    }

    public GridPane getPaneProduct() {
        return paneProduct;
    }

    public void setPaneProduct(GridPane paneProduct) {
        this.paneProduct = paneProduct;
    }

    public Label getLabelQtt() {
        return labelQtt;
    }

    public void setLabelQtt(Label labelQtt) {
        this.labelQtt = labelQtt;
    }
}
