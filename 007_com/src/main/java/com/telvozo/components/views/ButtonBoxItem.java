package com.telvozo.components.views;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.scene.control.Button;

/**
 * Button of one product offered in a dish line (plat) of a menu. Built with a size it is the
 * product's own tile; built with the product's tile it is the delete button drawn on that tile,
 * and getButtonItem gives the tile it removes.
 */
public class ButtonBoxItem extends Button {

    private ProductInfoExt mProductInfoExt;
    private CarteOrderInfo mCarteOrderInfo;
    private Button buttonItem;

    public ButtonBoxItem(ProductInfoExt mProductInfoExt, CarteOrderInfo mCarteOrderInfo, double width, double height) {
        this.mProductInfoExt = mProductInfoExt;
        this.mCarteOrderInfo = mCarteOrderInfo;
        setPrefWidth(width);
        setPrefHeight(height);
    }

    public ButtonBoxItem(ProductInfoExt mProductInfoExt, CarteOrderInfo mCarteOrderInfo, Button buttonItem) {
        this.mProductInfoExt = mProductInfoExt;
        this.mCarteOrderInfo = mCarteOrderInfo;
        this.buttonItem = buttonItem;
        setStyle("-fx-background-color: transparent; -fx-padding: 0;");
    }

    public ProductInfoExt getmProductInfoExt() {
        return mProductInfoExt;
    }

    public CarteOrderInfo getmCarteOrderInfo() {
        return mCarteOrderInfo;
    }

    public Button getButtonItem() {
        return buttonItem;
    }
}
