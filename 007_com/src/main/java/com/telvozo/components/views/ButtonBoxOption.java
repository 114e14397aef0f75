package com.telvozo.components.views;

import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;

import javafx.geometry.Pos;
import javafx.scene.control.Button;

/**
 * Small "+" or "-" button under an option tile: it carries the option group, the option item and
 * the tile it changes, so that one handler can raise or lower the quantity of that option.
 */
public class ButtonBoxOption extends Button {

    private SupplementProduct mSupplementProduct;
    private SupplementItemInfo optionItem;
    private Button buttonOption;

    public ButtonBoxOption(SupplementProduct mSupplementProduct, SupplementItemInfo optionItem, double width,
            double height, String text, Button buttonOption) {
        super(text);
        this.mSupplementProduct = mSupplementProduct;
        this.optionItem = optionItem;
        this.buttonOption = buttonOption;
        setPrefWidth(width);
        setPrefHeight(height);
        setAlignment(Pos.CENTER);
    }

    public SupplementProduct getmSupplementProduct() {
        return mSupplementProduct;
    }

    public SupplementItemInfo getOptionItem() {
        return optionItem;
    }

    public Button getButtonOption() {
        return buttonOption;
    }
}
