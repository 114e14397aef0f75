/*
 * Builds a clickable discount tile: a JavaFX button whose graphic is a two-row grid, with the
 * discount value in a teal badge on top and the discount name underneath. The value and name are
 * read from the ReductionInfo only in the constructor, so a later setReduction changes what
 * getReduction returns but not the text shown. select sets the tile's background, and the
 * constructor sets none, so select must run at least once for the tile to have a background.
 */
package com.telvozo.components;

import fr.brivevio.dorreria.dao.entities.ReductionInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

public class DiscountButton extends Button {
    private double height = 0;
    private double width = 0;
    private ReductionInfo reduction;

    private GridPane paneDiscount;
    private GridPane discountValuePane;

    private Label discountValueLabel ;
    private Label discountNameLabel;
    private String styleDiscount = "-fx-text-fill: white; -fx-font-size: 18px;" +
                                    "-fx-background-color: #008CAA; -fx-background-radius: 12px;";
    private String style = "-fx-background-radius: 12px; -fx-border-radius: 12px; " +
            "-fx-border-color: rgba(255, 255, 255, 0.22); -fx-border-width: 1px; " +
            " -fx-background-color: rgba(255, 255, 255, 0.11); " +
            " -fx-effect: dropshadow(gaussian, rgba(0, 0, 0, 0.12), 14.5, 0, 0, 0);";
    private String styleDiscountName = "-fx-text-fill: #000000; -fx-font-size: 18px;";
    private String styleDiscountNameSelected = "-fx-text-fill: #FFFFFF; -fx-font-size: 18px;";

    /**
     * The height is split 60/40 between the value row and the name row. With width 200 and height
     * 100, the value pane is 200x60, its badge 100x54 and the name label 200x40.
     */
    public DiscountButton(ReductionInfo reduction, double width, double height){
        super( );
        this.width = width;
        this.height = height;
        this.reduction = reduction;
        setPrefHeight(height);
        setPrefWidth(width);
        paneDiscount  = new GridPane();
        paneDiscount.setPrefHeight(height);
        paneDiscount.setPrefWidth(width);
        discountValuePane = new GridPane();
        discountValuePane.setAlignment(Pos.CENTER);
        discountValuePane.setPrefHeight(height * 0.6);
        discountValuePane.setPrefWidth(width);
        discountValueLabel = new Label();
        discountValueLabel.setAlignment(Pos.CENTER);
        discountValueLabel.setText(reduction.getDiscountValue());
        discountValueLabel.setStyle(styleDiscount);
        discountValueLabel.setPrefHeight(discountValuePane.getPrefHeight() * 0.9);
        discountValueLabel.setPrefWidth(discountValuePane.getPrefWidth() * 0.5);
        discountNameLabel = new Label();
        discountNameLabel.setAlignment(Pos.CENTER);
        discountNameLabel.setText(reduction.getName());
        discountNameLabel.setPrefHeight(height * 0.4);
        discountNameLabel.setPrefWidth(width);
        discountValuePane.add(discountValueLabel, 0, 0);
        paneDiscount.add(discountValuePane, 0, 0);
        paneDiscount.add(discountNameLabel, 0, 1);
        DropShadow dropShadow = new DropShadow();
        dropShadow.setRadius(14.5);
        dropShadow.setSpread(0);
        dropShadow.setOffsetX(0);
        dropShadow.setOffsetY(0);
        dropShadow.setColor(Color.rgb(0,0,0,0.12));
        // The shadow sits on the inner grid and the button's own background is made transparent
        // below, so only the rounded tile and its shadow show, not the default button skin.
        paneDiscount.setEffect(dropShadow);
        setGraphic(paneDiscount);
        setStyle("-fx-background-color:  transparent;");
    }

    public ReductionInfo getReduction() {
        return reduction;
    }

    public void setReduction(ReductionInfo reduction) {
        this.reduction = reduction;
    }

    /**
     * Only the tile background and the name colour switch: white text on teal when selected, black
     * text on white otherwise. The value badge keeps its teal style in both states.
     */
    public void select(boolean selected){
      if(selected){
          paneDiscount.setStyle("-fx-background-color:  #008CAA; -fx-background-radius: 12px");
          discountNameLabel.setStyle(styleDiscountNameSelected);
      }else{
          paneDiscount.setStyle("-fx-background-color:  white; -fx-background-radius: 12px");
          discountNameLabel.setStyle(styleDiscountName);
      }
    }
}
