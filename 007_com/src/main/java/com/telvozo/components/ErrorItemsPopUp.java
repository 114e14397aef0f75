/*
 * Shows a popup listing items whose selection count is below their minimum, one label per row, and
 * any click on the panel dismisses it. The constructor builds the grid once. init can be called
 * again with a new list; it resizes the grid, clears the old rows and rebuilds them.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.util.LogToFile;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class ErrorItemsPopUp extends Popup{

    private double height;
    private double width;
    private List<DetailProductError> errors;

    private GridPane mainPane;

    private String style = "-fx-background-color: linear-gradient(from 0% 0% to 0% 100%, #906DEE 0%, #523E88 100%); -fx-border-color: #FFFFFF3D; -fx-background-radius: 12px; -fx-border-radius: 12px;";
    private String styleNameItem = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 12px;";

    public ErrorItemsPopUp() {

        try {
            mainPane = new GridPane();
            mainPane.setVgap(5);
            mainPane.setHgap(5);
            mainPane.setAlignment(Pos.TOP_CENTER);
            mainPane.setStyle(style);
            mainPane.setOnMouseClicked(event -> hide());

            getContent().add(mainPane);

        } catch(Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    public void init(List<DetailProductError> errors, double width, double height) {
        try {

            this.errors = errors;
            this.width = width;
            this.height = height;

            mainPane.setPrefHeight(height);
            mainPane.setPrefWidth(width);

            // Removing the old rows first keeps a reused popup from stacking lists on top of each
            // other.
            mainPane.getChildren().clear();

            loadErrors();
        } catch(Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void loadErrors() {

        int row = 0;

        // The rows share the height evenly: 300 px over 3 errors gives 100 px each. An empty list
        // adds no rows.
        double heightError = height/ errors.size();

        for (DetailProductError error : errors) {

            Label errorLabel = new Label();
            errorLabel.setStyle(styleNameItem);
            // Reads as the name followed by count over minimum, for example Sauce 1/2.
            errorLabel.setText(error.getName() + " "  +error.getNumber() + "/" + error.getMin());
            errorLabel.setPrefWidth(width * 0.9);
            errorLabel.setPrefHeight(heightError);

            mainPane.add(errorLabel, 0, row++);

        }

    }

    public List<DetailProductError> getErrors() {
        return errors;
    }
}
