/*
 * Builds a grid of round allergen badges, each with an icon and a name, and adds it to the
 * supplied StackPane while the controller is constructed. The constructor derives one badge size
 * from the pane width and then calls paintValues, which splits the keys into rows of at most
 * numberByRow badges, one HBox per grid row. Each key is turned into a display name and an image
 * resource by getNameAndPathByAllergenKey. showAllergens and hideAllergens switch both visibility
 * and layout management, and isDisplayed reports visibility only.
 */
package com.telvozo.controllers.borne;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.service.Pair;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class ProductAllergensController {

    /**
     * Each entry must match a case in getNameAndPathByAllergenKey, because getCirclePane reads the
     * returned pair without a null check.
     */
    private final String[] allergens;
    /**
     * Maximum badges per row, and also the divisor used to size each badge.
     */
    private final int numberByRow = 9;

    private final String lightBgColor;

    private final StackPane paneImageProduct;

    private final double size;
    private final double paneWidth;
    private GridPane paneAllergens;

    public ProductAllergensController(String[] allergens, StackPane paneImageProduct, double paneWidth) {
        this.paneImageProduct = paneImageProduct;
        this.paneWidth = paneWidth;
        this.allergens = allergens;
        this.lightBgColor = ColorUtils.getColorLight(AppLocal.color_borne, 0.1);
        // Example: a pane width of 900 gives 900 / 9 = 100, times 0.8 = 80 px per badge, used for
        // both min and max size.
        this.size = (paneWidth / numberByRow) * 0.8; // a little margin to separate circles

        // The grid must exist before paintValues runs, since paintValues fills it and attaches it
        // to the image pane.
        this.paneAllergens = new GridPane();

        // The grid is visible when attached, so the badges show as soon as the controller is
        // built.
        paintValues();
    }

    private void paintValues() {

        System.out.println("allergens.length : " + allergens.length);

        // Multiplying by 1.0 forces floating-point division; 14 keys give 14 / 9.0 = 1.56, rounded
        // up to 2 rows, while integer division would give 1. An empty array gives 0 rows, and the
        // empty grid is still attached.
        int numberOfRow = (int) Math.ceil(allergens.length / (numberByRow * 1.0));

        System.out.println("numberOfRow : " + numberOfRow);

        // Create one hbox per row
        for (int i = 0; i < numberOfRow; i++) {
            HBox box = new HBox();

            // Centrée par défaut
            box.setAlignment(Pos.CENTER);
            // Fixing min and max width to the pane width makes the centred alignment apply across
            // the whole pane, not just the badges' own width.
            box.setMinWidth(this.paneWidth);
            box.setMaxWidth(this.paneWidth);
            box.setSpacing(25.00);

            // With 14 keys, row 1 runs from 9 to min(18, 14) = 14, so it holds five badges.
            int startIndex = i * numberByRow;
            int endIndex = (i + 1) * numberByRow;
            int trueEndIndex = Math.min(endIndex, allergens.length);
            for (int j = startIndex; j < trueEndIndex; j++) {
                box.getChildren().add(getCirclePane(allergens[j]));
            }
            // All rows sit in column 0, one grid row per HBox.
            paneAllergens.add(box, 0, i);
        }
        paneImageProduct.getChildren().add(this.paneAllergens);
    }

    public boolean isDisplayed() {
        return this.paneAllergens.isVisible();
    }

    /**
     * Setting managed to false as well removes the grid from layout, so the StackPane reserves no
     * space for it while hidden.
     */
    public void hideAllergens() {
        this.paneAllergens.setVisible(false);
        this.paneAllergens.setManaged(false);
    }

    public void showAllergens() {
        this.paneAllergens.setVisible(true);
        this.paneAllergens.setManaged(true);
    }

    private VBox getCirclePane(String key) {

        Pair<String, String> nameAndPath = getNameAndPathByAllergenKey(key);

        VBox pane = new VBox();
        // The badge is a square (min and max both equal size), and the 50em radius rounds it into
        // a circle.
        pane.setStyle("-fx-background-color: " + lightBgColor + "; -fx-background-border: transparent; -fx-border-color: transparent; -fx-background-radius: 50em;");
        pane.setMinSize(size, size);
        pane.setMaxSize(size, size);
        pane.setAlignment(Pos.CENTER);

        // Image
        ImageView view = new ImageView(new Image(getClass().getResourceAsStream(nameAndPath.getSecond())));
        view.setPreserveRatio(true);
        double imageSize = size * 0.35;
        view.setFitHeight(imageSize);
        view.setFitWidth(imageSize);
        view.setSmooth(true);
        view.setCache(true);
        pane.getChildren().add(view);

        // Name of allergen
        Label nameLabel = new Label(nameAndPath.getFirst());
        nameLabel.setAlignment(Pos.CENTER);
        nameLabel.setWrapText(true);
        nameLabel.setStyle("-fx-font-size: 8pt; -fx-text-fill: #5E5351; -fx-font-weight: bold; -fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent;");
        pane.getChildren().add(nameLabel);

        return pane;
    }

    /**
     * Matching is exact and case-sensitive. Any key outside these fourteen falls through to null.
     */
    public Pair<String, String> getNameAndPathByAllergenKey(String key) {

        switch (key) {
            // gluten,arachides,celeri,moutarde,grainesSesame,anhydrideSulfureux,fruitsCoques,lait,soja,crustaces,oeufs,poisson,lupin,mollusques
            case "gluten":
                return Pair.create("Gluten", "/images/gluten.png");
            case "arachides":
                return Pair.create("Arachides", "/images/arachides.png");
            case "celeri":
                return Pair.create("Celeri", "/images/celeri.png");
            case "moutarde":
                return Pair.create("Moutarde", "/images/moutarde.png");
            case "grainesSesame":
                return Pair.create("Graines Sesame", "/images/grainesSesame.png");
            case "anhydrideSulfureux":
                return Pair.create("Anhydride Sulfureux", "/images/anhydrideSulfureux.png");
            case "fruitsCoques":
                return Pair.create("Fruits Coques", "/images/fruitsCoques.png");
            case "lait":
                return Pair.create("Lait", "/images/lait.png");
            case "soja":
                return Pair.create("Soja", "/images/soja.png");
            case "crustaces":
                return Pair.create("Crustaces", "/images/crustaces.png");
            case "oeufs":
                return Pair.create("Oeufs", "/images/oeufs.png");
            case "poisson":
                return Pair.create("Poisson", "/images/poisson.png");
            case "lupin":
                return Pair.create("Lupin", "/images/lupin.png");
            case "mollusques":
                return Pair.create("Mollusques", "/images/mollusques.png");
        }

        return null;
    }


}
