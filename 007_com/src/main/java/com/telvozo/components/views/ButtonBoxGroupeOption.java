package com.telvozo.components.views;

import com.telvozo.pos.ticket.SupplementProduct;

import javafx.scene.control.Button;

/**
 * Step button of the kiosk's product composer that opens one option group of the product.
 */
public class ButtonBoxGroupeOption extends Button {

    private SupplementProduct mSupplementProduct;

    public ButtonBoxGroupeOption(SupplementProduct mSupplementProduct, double width, double height) {
        this.mSupplementProduct = mSupplementProduct;
        setPrefWidth(width);
        setPrefHeight(height);
    }

    public SupplementProduct getmSupplementProduct() {
        return mSupplementProduct;
    }
}
