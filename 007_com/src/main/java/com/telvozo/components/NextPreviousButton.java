package com.telvozo.components;

import javafx.scene.layout.GridPane;
import javafx.scene.control.Button;

/**
 * Paging button (next or previous page) that remembers the grid whose pages it turns.
 */
public class NextPreviousButton extends Button {

    private final String style = "-fx-background-color: transparent; -fx-padding: 0 0 0 0;";

    private GridPane paneParent;

    public NextPreviousButton(GridPane paneParent, double height, double width) {
        this.paneParent = paneParent;
        setStyle(style);
        setPrefHeight(height);
        setPrefWidth(width);
    }

    public GridPane getPaneParent() {
        return paneParent;
    }
}
