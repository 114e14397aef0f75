/*
 * Builds a popup with a red-bordered white panel that asks the customer to pick options within a
 * group's minimum and maximum. The message is composed once in the constructor, and a click
 * anywhere on the panel hides the popup.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.SupplementProduct;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class ErrorLimitationPopUp extends Popup {

    private double height;
    private double width;
    private SupplementProduct groupOption;

    private GridPane mainPane;
    private Label messageLabel;

    private String style = "-fx-background-color: white; -fx-background-radius: 30px; -fx-border-width: 10px; -fx-border-color: #EE5540;-fx-border-radius: 22px;";
    private String styleMessage = "-fx-text-fill: #EE5540; -fx-font-weight: Normal; -fx-font-size: 16px;";

    public ErrorLimitationPopUp(double height, double width, SupplementProduct groupOption) {
        this.height = height;
        this.width = width;
        this.groupOption = groupOption;
        mainPane = new GridPane();
        mainPane.setAlignment(Pos.CENTER);
        mainPane.setPrefHeight(height);
        mainPane.setPrefWidth(width);

        // The bounds come from the group: min 1 and max 3 end the text with 1 min - 3 max.
        String text = "Veuillez sélectionner un option de produit, s'il vous plaît. " + groupOption.getMin_options() + " min - " + groupOption.getMax_options() + " max";

        messageLabel = new Label(text);
        // Wrapping lets the long message fit within the given width.
        messageLabel.setWrapText(true);
        messageLabel.setStyle(styleMessage);

        mainPane.setStyle(style);

        mainPane.add(messageLabel, 0, 0);
        mainPane.setOnMouseClicked(event -> hide());
        getContent().add(mainPane);


    }

    public SupplementProduct getGroupOption() {
        return groupOption;
    }

    /**
     * Replaces only the stored group; the message keeps the text built in the constructor.
     */
    public void setGroupOption(SupplementProduct groupOption) {
        this.groupOption = groupOption;
    }
}
