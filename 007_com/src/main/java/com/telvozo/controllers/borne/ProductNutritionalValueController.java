/*
 * Builds a grid of coloured nutrient circles from a NutritionalInfoProduct and attaches it,
 * hidden, to the supplied StackPane. The constructor first copies sizes onto the grid.
 * initializeWidgets then turns each available (key, value) pair into a circle stored under a slot
 * number from 0 to 5. Finally paintValues places those circles: a cross shape when there are
 * exactly four, otherwise a two-row by three-column layout derived from the slot. toggleView,
 * showValues and hideValues switch visibility and layout management together.
 */
package com.telvozo.controllers.borne;

import com.telvozo.service.Pair;

import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class ProductNutritionalValueController {

    private final NutritionalInfoProduct mNutritionalInfoProduct;

    /**
     * Maps a slot number (0 to 5) to its circle. Slots are chosen in initializeWidgets and read
     * back in paintValues to pick grid cells.
     */
    private final Map<Integer, VBox> widgets;

    @FXML
    private final StackPane paneImageProduct;
    private final GridPane valuesPane;

    private final double paneWidth;

    public ProductNutritionalValueController(NutritionalInfoProduct nutritionalInfo, StackPane pane, double paneWidth) {
        this.mNutritionalInfoProduct = nutritionalInfo;
        this.paneImageProduct = pane;
        this.paneWidth = paneWidth;

        this.widgets = new HashMap<Integer, VBox>();
        this.valuesPane = new GridPane();
        // The grid starts hidden and unmanaged, so it takes no space in the StackPane until
        // showValues is called.
        valuesPane.setVisible(false);
        valuesPane.setManaged(false);

        // This must run before initializeWidgets, because circle heights are derived from the
        // grid's preferred height, which is copied here from the image pane.
        setPaneProperties();

        initializeWidgets();
        paintValues();
    }

    private void setPaneProperties() {
        valuesPane.setAlignment(Pos.CENTER);
        valuesPane.setPrefHeight(paneImageProduct.getPrefHeight());
        valuesPane.setPrefWidth(this.paneWidth);
        valuesPane.setMinWidth(this.paneWidth);
    }

    /**
     * Chooses the action from visibility alone, so each call flips the grid between shown and
     * hidden.
     */
    public void toggleView() {
        if (isDisplayed()) {
            hideValues();
        } else {
            showValues();
        }
    }

    public boolean isDisplayed() {
        return this.valuesPane.isVisible();
    }

    public void hideValues() {
        this.valuesPane.setVisible(false);
        this.valuesPane.setManaged(false);
    }

    public void showValues() {
        this.valuesPane.setVisible(true);
        this.valuesPane.setManaged(true);
    }

    private void paintValues() {

        // The key order comes from the HashMap's keySet, and the four-value layout below uses that
        // order to decide which circle goes to which cell.
        List<Integer> keys = widgets.keySet().stream().map(k -> k.intValue()).collect(Collectors.toList());

        // Try custom position
        if (keys.size() == 4) {

            double width = this.paneWidth * 0.45;
            valuesPane.add(getBlankBox(width, width), 0, 0);
            valuesPane.add(widgets.get(keys.get(0)), 1, 0);
            valuesPane.add(getBlankBox(width, width), 2, 0);

            VBox w1 = widgets.get(keys.get(1));
            // The translations push the side circles 100 px outward without changing their grid
            // cells.
            w1.setTranslateX(-100);
            valuesPane.add(w1, 0, 1);
            valuesPane.add(getBlankBox(width, width), 1, 1);
            VBox w2 = widgets.get(keys.get(2));
            w2.setTranslateX(100);
            valuesPane.add(w2, 2, 1);

            valuesPane.add(getBlankBox(width, width), 0, 2);
            valuesPane.add(widgets.get(keys.get(3)), 1, 2);
            valuesPane.add(getBlankBox(width, width), 2, 2);
        }
        // Default position
        else {
            // Slots 0 to 2 go to row 0 at column = slot, and slots 3 to 5 go to row 1 at column =
            // slot - 3. For example, three values use slots {1, 3, 5}, giving cells (1,0), (0,1)
            // and (2,1).
            for (int key : keys) {
                int row = key <= 2 ? 0 : 1;
                int column = key <= 2 ? key : ((key) - 3);
                valuesPane.add(widgets.get(key), column, row);
            }
        }

        // Attached even when there are no widgets, in which case an empty grid is added.
        paneImageProduct.getChildren().add(valuesPane);
    }

    /**
     * The outer box is transparent, carries the drop shadow, takes the cell's preferred size and
     * uses pos to place the inner circle within the cell.
     */
    private VBox getCirclePane(String path, String name, Double value, Pos pos, String key, double width, double height, String bgColor, String textColor) {

        VBox pane = new VBox();
        pane.setStyle("-fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent; -fx-effect: dropshadow(three-pass-box, rgba(50,50,50,0.8), 10, 0, 0, 0);");
        pane.setPrefSize(width, height);
        pane.setAlignment(pos);

        VBox vbox = new VBox();
        // The 50em radius on the fixed 145 x 145 box renders the coloured background as a circle.
        vbox.setStyle("-fx-background-color: " + bgColor + "; -fx-background-radius: 50em; -fx-border-color: transparent;");
        vbox.setAlignment(Pos.CENTER);
        vbox.setMinWidth(145.00);
        vbox.setMaxWidth(145.00);
        vbox.setMinHeight(145.00);
        vbox.setMaxHeight(145.00);

        // The name comes from getValueProperties, and all six of its names match the switch in
        // getImageViewByName, so every known key gets an icon here.
        vbox.getChildren().add(getImageViewByName(name, path));

        // Nutritional value
        Label valueLabel = new Label(value.toString().concat(key));
        valueLabel.setAlignment(Pos.CENTER);
        valueLabel.setStyle("-fx-font-size: 16pt; -fx-text-fill: " + textColor
                + "; -fx-font-weight: bold; -fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent;");
        vbox.getChildren().add(valueLabel);

        // Name of nutritional value
        Label nameLabel = new Label(name);
        nameLabel.setWrapText(true);
        nameLabel.setPrefWidth(100.00);
        nameLabel.setAlignment(Pos.CENTER);
        nameLabel.setStyle("-fx-font-size: 14pt; -fx-text-fill: " + textColor
                + "; -fx-font-weight: normal; -fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent;");
        vbox.getChildren().add(nameLabel);

        pane.getChildren().add(vbox);

        return pane;
    }

    /**
     * The mapped key is only used as a gate: a non-null result means the name is one of the six
     * known labels, and anything else returns a null view.
     */
    private ImageView getImageViewByName(String name, String path) {

        ImageView view = null;

        String nutrientKey = switch (name) {
            case "Calories" -> "energy_kcal";
            case "Protéines" -> "protein_g";
            case "Glucides" -> "carbs_g";
            case "Matières grasses" -> "fat_g";
            case "Sel" -> "salt_g";
            case "Fibres" -> "fiber_g";
            default -> null;
        };

        if (nutrientKey != null) {
            // Add image
            Image imageNutri = new Image(this.getClass().getResourceAsStream(path));
            view = new ImageView(imageNutri);
            view.setPreserveRatio(true);

            view.setFitHeight(40.00);
            view.setFitWidth(40.00);
            view.setSmooth(true);
            view.setCache(true);
        }

        return view;
    }

    private void initializeWidgets() {

        // Each circle's cell is half the pane width and 40% of the grid height. With one or two
        // values the height is doubled below, because only one row is used.
        double width = this.paneWidth * 0.50;
        double height = valuesPane.getPrefHeight() * 0.40;

        List<Pair<String, Double>> availableValues = mNutritionalInfoProduct.getAvailableValues();

        // Grid slots used according to the number of available values
        int[] indexSelection = switch (availableValues.size()) {
            case 1 -> new int[] {1};
            case 2 -> new int[] {0, 2};
            case 3 -> new int[] {1, 3, 5};
            case 4 -> new int[] {0, 2, 3, 5};
            case 5 -> new int[] {0, 1, 2, 3, 5};
            default -> new int[] {0, 1, 2, 3, 4, 5};
        };

        int[] indexes = indexSelection;

        // Parallel to the slot array: the alignment of each circle inside its cell, by value
        // position.
        List<Pos> positionList = switch (availableValues.size()) {
            case 1 -> List.of(Pos.TOP_CENTER);
            case 2 -> List.of(Pos.TOP_CENTER, Pos.TOP_CENTER);
            case 3 -> List.of(Pos.TOP_CENTER, Pos.CENTER, Pos.CENTER);
            case 4 -> List.of(Pos.CENTER, Pos.CENTER, Pos.CENTER, Pos.CENTER);
            case 5 -> List.of(Pos.CENTER, Pos.TOP_CENTER, Pos.CENTER, Pos.CENTER, Pos.CENTER);
            default -> List.of(Pos.CENTER, Pos.TOP_CENTER, Pos.CENTER, Pos.CENTER, Pos.BOTTOM_CENTER, Pos.CENTER);
        };

        List<Pos> positions = positionList;

        for (int i = 0; i < availableValues.size(); i++) {
            // The key must be one of the six cases in getValueProperties, since the returned array
            // is indexed directly. Element order is: background colour, text colour, unit suffix,
            // icon path, display name.
            String[] properties = getValueProperties(availableValues.get(i).getFirst());
            widgets.put(indexes[i], getCirclePane(properties[3], properties[4], availableValues.get(i).getSecond(), positions.get(i), properties[2], width,
                    availableValues.size() == 1 || availableValues.size() == 2 ? height * 2 : height, properties[0], properties[1]));
        }
    }

    /**
     * A transparent spacer that fills unused cells in the four-value cross layout.
     */
    public VBox getBlankBox(double width, double height) {
        VBox box = new VBox();
        box.setPrefSize(width, height);
        box.setStyle("-fx-background-color: transparent;");
        return box;
    }

    /**
     * Returns null for any other key, and callers index the result without a check.
     */
    public String[] getValueProperties(String valueKey) {
        return switch (valueKey) {
            case "fat" -> new String[] {"#0CA858", "white", " g", "/images/grasses.png", "Matières grasses"};
            case "energy" -> new String[] {"#FF8C00", "white", " kcal", "/images/calories.png", "Calories"};
            case "fiber" -> new String[] {"#C0CA33", "white", " g", "/images/fibers.png", "Fibres"};
            case "carb" -> new String[] {"#499AB7", "white", " g", "/images/carb.png", "Glucides"};
            case "protein" -> new String[] {"#FF5839", "white", " g", "/images/proteins.png", "Protéines"};
            case "salt" -> new String[] {"white", "black", " g", "/images/salt.png", "Sel"};
            default -> null;
        };
    }

}
