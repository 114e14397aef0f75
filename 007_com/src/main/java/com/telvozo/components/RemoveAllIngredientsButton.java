/*
 * A styled JavaFX button that carries a CarteOrderInfo and a ProductInfoExt, so the code handling
 * its click can read them back through the getters. Its style gives a dark fill, rounded borders
 * and 20px text.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.scene.control.Button;

public class RemoveAllIngredientsButton extends Button {
    
    private String style = "-fx-background-color: #542C27; -fx-border-radius: 14px; -fx-background-radius: 14px; -fx-border-color: #EE5540; -fx-font-size: 20px; -fx-font-weight: Normal;";
                             
    private double height;
    private double width;
    
    private CarteOrderInfo groupProducts;
    private ProductInfoExt supProduct;

    /**
     * Leaves both references null and height and width at 0, which init then applies as preferred
     * sizes.
     */
    public RemoveAllIngredientsButton() {
        
        init();
    }
    
    public RemoveAllIngredientsButton(CarteOrderInfo groupProducts, ProductInfoExt supProduct, double height, double width) {
        
        this.groupProducts = groupProducts;
        this.supProduct = supProduct;
        this.height = height;
        this.width = width;
        init();
    }
    
    /**
     * Shared by both constructors; it reads the height and width fields, so they must be assigned
     * before it runs.
     */
    private void init() {
        this.setStyle(style);
        this.setPrefHeight(height);
        this.setPrefWidth(width);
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
}
