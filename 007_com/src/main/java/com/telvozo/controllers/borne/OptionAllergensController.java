/*
 * Builds a JavaFX popup that shows one option's name, an optional picture and a grid of allergen
 * icons. The varargs init stores the stage plus the display name, image view and allergen key
 * array, then initializer derives a light background tint, sizes mainPane from the screen and
 * allergen count, and fills the labels and grid. Each allergen key is turned into a label and a
 * classpath image by getNameAndPathByAllergenKey, then placed four per row. close shuts the stored
 * stage, and consumeClick stops a mouse event from travelling further.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.service.Pair;

import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class OptionAllergensController extends AbstractController implements RootController {
    private Stage stage;
    private Object[] result;

    @FXML
    FlowPane mainPane;
    @FXML
    Label labelImageOption;
    @FXML
    Label optionNameLabel;

    @FXML
    GridPane allergensPane;

    // composant
    private String displayName;
    private ImageView imageOption;
    private String[] allergens;

    // const
    private final int numberByRow = 4;

    // attribut
    private String lightBgColor;
    /**
     * Side length of each allergen cell; the coloured circle is half of it (70) and its icon 70%
     * of the circle (49).
     */
    private final double size = 140;
    /**
     * Written by setMainPaneSize and read by setImagePorduct, so the pane must be sized before the
     * product view is built.
     */
    private int mainPaneHeight;
    private int mainPaneWidth;

    public Object[] getResult() {
        return result;
    }

    /**
     * The order matters: lightBgColor must exist before paintValues styles the circles, and
     * mainPaneHeight must be set before setImagePorduct scales the picture from it.
     */
    private void initializer() throws URISyntaxException {
        lightBgColor = ColorUtils.getColorLight(AppLocal.color_borne, 0.1);
        setMainPaneSize();
        setProductView();
    }

    @Override
    public void init(Stage mStage) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(ProductAllergensController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object object) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(ProductAllergensController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        try {
            this.stage = mStage;
            if (objects != null) {
                this.displayName = (String) objects[0];
                this.imageOption = (ImageView) objects[1];
                this.allergens = (String[]) objects[2];
            }
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(ProductAllergensController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Relies on stage having been stored by one of the init methods.
     */
    public void close() {
        System.out.println("++ close");
        stage.close();
    }

    private void setProductView() {
        optionNameLabel.setText(displayName);

        if (this.imageOption != null) {
            setImagePorduct();
        }
        paintValues();
    }

    private void setImagePorduct() {
        // Fewer allergens leave more room for the picture: up to 4 gives 0.4, 5 to 12 gives 0.3,
        // more gives 0.18. With 6 allergens and a 540 px pane the label is 162 px tall and the
        // image 540 × 0.27 = 145.8 px.
        double labelImageProductSizeRatio = allergens.length <= 4 ? .4 : allergens.length <= 12 ? .3 : .18;
        labelImageOption.setPrefHeight(mainPaneHeight * labelImageProductSizeRatio);
        double imageSize = mainPaneHeight * (labelImageProductSizeRatio * .9);

        // A copy is shown because a JavaFX node can sit in only one parent, and adding the
        // caller's view here would detach it from wherever it already is.
        var view = copyImageView(imageOption);
        createImageView(view, imageSize, imageSize);

        labelImageOption.setGraphic(view);
    }

    private void createImageView(ImageView image_view, double heightImage, double widthImage) {
        // Only one fit dimension is set; with preserveRatio the other follows from the image's
        // proportions.
        if (AppLocal.type_borne.equals("horizontal")) {
            image_view.setFitHeight(heightImage);
        } else {
            image_view.setFitWidth(widthImage);
        }
        image_view.setPreserveRatio(true);
        image_view.setSmooth(true);
        image_view.setCache(true);
    }

    private void paintValues() {
        // Rows are rounded up: 6 allergens give ceil(6 / 4) = 2 rows, row 0 holding indices 0 to 3
        // in columns 0 to 3 and row 1 indices 4 and 5 in columns 0 and 1. An empty array gives
        // zero rows and an empty grid.
        int numberOfRow = (int) Math.ceil((double) allergens.length / numberByRow);
        for (int i = 0; i < numberOfRow; i++) {
            int startIndex = i * numberByRow;
            int endIndex = (i + 1) * numberByRow;
            int trueEndIndex = Math.min(endIndex, allergens.length);

            for (int j = startIndex; j < trueEndIndex; j++) {
                int col = j % numberByRow;
                allergensPane.add(getCirclePane(allergens[j]), col, i);
            }
        }
    }

    private VBox getCirclePane(String key) {
        // The key must be one that getNameAndPathByAllergenKey recognises, since the pair's name
        // and path are used directly below.
        Pair<String, String> nameAndPath = getNameAndPathByAllergenKey(key);

        // Layout size
        VBox pane = new VBox();
        pane.setStyle("-fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent;");
        pane.setPrefSize(size, size);
        pane.setAlignment(Pos.CENTER);

        // Set Image view
        VBox vbox = new VBox();
        // A 50em radius exceeds half of the 70 px box, so the rounded corners meet and the tinted
        // background becomes a circle.
        vbox.setStyle("-fx-background-color: " + lightBgColor + "; -fx-background-radius: 50em; -fx-border-color: transparent;");
        vbox.setAlignment(Pos.CENTER);
        double circleSize = size / 2;
        vbox.setPrefWidth(circleSize);
        vbox.setMaxWidth(circleSize);
        vbox.setPrefHeight(circleSize);
        vbox.setMaxHeight(circleSize);

        // Setting imageview
        ImageView view = new ImageView(new Image(getClass().getResourceAsStream(nameAndPath.getSecond())));
        view.setPreserveRatio(true);
        double imageSize = circleSize * 0.7;
        view.setFitHeight(imageSize);
        view.setFitWidth(imageSize);
        view.setSmooth(true);
        view.setCache(true);

        vbox.getChildren().add(view);

        // Setting labels
        Label nameLabel = new Label(nameAndPath.getFirst());
        nameLabel.setWrapText(true);
        // A fixed width with wrapping lets long names such as Anhydride Sulfureux break over two
        // lines instead of widening the cell.
        nameLabel.setPrefWidth(100);
        nameLabel.setAlignment(Pos.CENTER);
        nameLabel.setStyle("-fx-font-size: 13pt; -fx-text-fill: black; -fx-font-weight: bold; -fx-background-color: transparent; -fx-background-border: transparent; -fx-border-color: transparent;");

        pane.getChildren().add(vbox);
        pane.getChildren().add(nameLabel);

        return pane;
    }

    /**
     * Maps a lower-camel-case key to a display name and an icon path under /images; matching is
     * exact and case-sensitive, and any other key yields null.
     */
    public Pair<String, String> getNameAndPathByAllergenKey(String key) {
        Pair<String, String> nameAndPath;
        switch (key) {
            case "gluten":
                nameAndPath = Pair.create("Gluten", "/images/gluten.png");
                break;
            case "arachides":
                nameAndPath = Pair.create("Arachides", "/images/arachides.png");
                break;
            case "celeri":
                nameAndPath = Pair.create("Celeri", "/images/celeri.png");
                break;
            case "moutarde":
                nameAndPath = Pair.create("Moutarde", "/images/moutarde.png");
                break;
            case "grainesSesame":
                nameAndPath = Pair.create("Graines Sesame", "/images/grainesSesame.png");
                break;
            case "anhydrideSulfureux":
                nameAndPath = Pair.create("Anhydride Sulfureux", "/images/anhydrideSulfureux.png");
                break;
            case "fruitsCoques":
                nameAndPath = Pair.create("Fruits Coques", "/images/fruitsCoques.png");
                break;
            case "lait":
                nameAndPath = Pair.create("Lait", "/images/lait.png");
                break;
            case "soja":
                nameAndPath = Pair.create("Soja", "/images/soja.png");
                break;
            case "crustaces":
                nameAndPath = Pair.create("Crustaces", "/images/crustaces.png");
                break;
            case "oeufs":
                nameAndPath = Pair.create("Oeufs", "/images/oeufs.png");
                break;
            case "poisson":
                nameAndPath = Pair.create("Poisson", "/images/poisson.png");
                break;
            case "lupin":
                nameAndPath = Pair.create("Lupin", "/images/lupin.png");
                break;
            case "mollusques":
                nameAndPath = Pair.create("Mollusques", "/images/mollusques.png");
                break;
            default:
                nameAndPath = null;
                break;
        }
        return nameAndPath;
    }

    /**
     * The new view shares the original's Image object and copies its fit size, ratio, smoothing,
     * viewport and clip, so it looks the same before createImageView resizes it.
     */
    public ImageView copyImageView(ImageView original) {
        ImageView copy = new ImageView(original.getImage());

        // Copy properties
        copy.setFitWidth(original.getFitWidth());
        copy.setFitHeight(original.getFitHeight());
        copy.setPreserveRatio(original.isPreserveRatio());
        copy.setSmooth(original.isSmooth());
        copy.setViewport(original.getViewport());
        copy.setClip(original.getClip());

        return copy;
    }

    private void setMainPaneSize() {
        // Height grows with the number of allergens: up to 4 takes 40% of the screen height, 5 to
        // 8 takes 50%, more takes 70%. On a 1920 × 1080 screen with 6 allergens the pane is 1536 ×
        // 540.
        double mainPaneHeightRatio = allergens.length <= 4 ? 0.4 : allergens.length <= 8 ? 0.5 : 0.7;
        mainPaneWidth = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.8);
        mainPaneHeight = (int) (AppVarUtils.getScreenDimension().getHeight() * mainPaneHeightRatio);

        mainPane.setPrefWidth(mainPaneWidth);
        mainPane.setPrefHeight(mainPaneHeight);
    }

    /**
     * Consuming the event stops it from bubbling, so handlers on parent nodes do not receive
     * clicks made inside this pane.
     */
    public void consumeClick(MouseEvent event) {
        System.out.println("++ consumed");
        event.consume();
    }
}
