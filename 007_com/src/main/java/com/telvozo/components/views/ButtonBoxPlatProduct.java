package com.telvozo.components.views;

import com.telvozo.pos.ticket.CarteOrderInfo;

import javafx.scene.control.Button;

/**
 * Step button of the kiosk's menu composer that opens one dish line (plat) of the menu.
 */
public class ButtonBoxPlatProduct extends Button {

    private CarteOrderInfo mCarteOrderInfo;

    public ButtonBoxPlatProduct(CarteOrderInfo mCarteOrderInfo, double width, double height) {
        this.mCarteOrderInfo = mCarteOrderInfo;
        setPrefWidth(width);
        setPrefHeight(height);
    }

    public CarteOrderInfo getmCarteOrderInfo() {
        return mCarteOrderInfo;
    }
}
