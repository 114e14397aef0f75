package com.telvozo.components.views;

import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import java.util.List;

import javafx.scene.control.Button;

/**
 * Step button of the kiosk's product composer that opens the ingredients of the product, or of
 * one sub product of a menu when a sub product is set.
 */
public class ButtonBoxIngredients extends Button {

    private List<SupplementItemInfo> ingredients;
    private ProductInfoExt subProduct;

    public ButtonBoxIngredients(List<SupplementItemInfo> ingredients, double width, double height) {
        this.ingredients = ingredients;
        setPrefWidth(width);
        setPrefHeight(height);
    }

    public List<SupplementItemInfo> getIngredients() {
        return ingredients;
    }

    public ProductInfoExt getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
    }
}
