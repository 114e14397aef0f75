package com.telvozo.components.views;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.text.TextAlignment;

/**
 * Option tile of the drive's customer screen: the option's image above its name, and its price
 * when the option is charged. It only shows what the cashier picks; it has no action.
 */
public class ButtonBoxOptionScreen extends Button {

    /**
     * @param classSizeText the style class giving the text size
     */
    public ButtonBoxOptionScreen(SupplementProduct mSupplementProduct, SupplementItemInfo optionItem, double width,
            double height, Image image, String classSizeText) {
        setPrefWidth(width);
        setPrefHeight(height);
        setAlignment(Pos.CENTER);
        setTextAlignment(TextAlignment.CENTER);
        setContentDisplay(ContentDisplay.TOP);
        if (classSizeText != null) {
            getStyleClass().add(classSizeText);
        }

        String text = optionItem.getDisplayedName();
        if (optionItem.getPrice() > 0) {
            text += "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
        }
        setText(text);

        if (image != null) {
            ImageView imageView = new ImageView(image);
            imageView.setFitHeight(height * 0.55);
            imageView.setFitWidth(width * 0.8);
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            setGraphic(imageView);
        }
    }
}
