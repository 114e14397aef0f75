/*
 * Builds a kiosk choice button for one supplement or ingredient, with its layout drawn in the
 * button's graphic rather than as plain text. Callers set the option, its group, sizes, images and
 * flags through the chained setters, then call buildOption, which adds a quantity footer, or
 * buildIngredient, which does not. Both run build, which reads the fields, so the setters must
 * come first. Build stacks an optional allergen badge, an optional image and the upper-case name,
 * each sized from what remains of the height. It then wraps them with a price overlay, with an
 * ingredient marker layer, or leaves them as they are, and stores the children in the properties
 * map under string keys.
 */
package com.telvozo.components;

import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.controllers.borne.IOptionItem;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.IngredientItem;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.ColorUtils;

import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

public class PaneOption extends Button {

    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private SupplementItemInfo option;
    private SupplementProduct groupeOption;
    private double heightPane;
    private double widthPane;
    /**
     * These lists are supplied by the caller, and build appends each fetched image's fitted height
     * and width, so one pair of lists can gather sizes across many buttons.
     */
    private List<Double> image_option_heights;
    private List<Double> image_option_width;
    private IOptionItem optionItem;
    private static Image image_delete_item ;
    private boolean sub_supplement;
    /**
     * The fraction of widthPane used as the image width on kiosks that are not horizontal, when
     * the option has a non-empty path. The default is 0.7.
     */
    private double perecent_width_image = 0.7;
    private ProductInfoExt subProduct;
    /**
     * An image given here takes precedence over the one fetched from optionItem and is shown at
     * whatever size it already has.
     */
    private ImageView imageOption;
    /**
     * Marks a removable ingredient: the label gets the localized "Label.without" prefix, and when
     * optionItem is null the ingredient marker layer is used instead of the price overlay.
     */
    private boolean isIngredient;

    /**
     * Suffixes passed to optionItem.getImage to choose a rendition; build passes SIZE_IMAGE_256.
     */
    private final String SIZE_IMAGE_512 = "_512px";
    private final String SIZE_IMAGE_256 = "_256px";
    private final String SIZE_IMAGE_128 = "_128px";



    public PaneOption groupeOption (SupplementProduct groupeOption) {
        this.groupeOption = groupeOption;
        return this;
    }

    public PaneOption optionItem (IOptionItem optionItem) {
        this.optionItem = optionItem;
        return this;
    }

    public PaneOption option (SupplementItemInfo option) {
        this.option = option;
        return this;
    }

    public PaneOption widthPane (double widthPane) {
        this.widthPane = widthPane;
        return this;
    }

    public PaneOption heightPane (double heightPane) {
        this.heightPane = heightPane;
        return this;
    }

    public PaneOption image_option_heights (List<Double> image_option_heights) {
        this.image_option_heights = image_option_heights;
        return this;
    }

    public PaneOption image_option_width (List<Double> image_option_width) {
        this.image_option_width = image_option_width;
        return this;
    }

    /**
     * Builds with the quantity footer of minus, count and plus.
     */
    public PaneOption buildOption () {
        build(true);
        return this;
    }


    public PaneOption sub_supplement (boolean sub_supplement) {
        this.sub_supplement = sub_supplement;
        return this;
    }

    /**
     * Builds without a quantity footer.
     */
    public PaneOption buildIngredient () {
        build(false);
        return this;
    }

    public PaneOption perecent_width_image(double perecent_width_image) {
        this.perecent_width_image = perecent_width_image;
        return this;
    }

    public PaneOption subProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
        return this;
    }

    public PaneOption imageOption(ImageView imageOption) {
        this.imageOption = imageOption;
        return this;
    }

    public PaneOption isIngredient(boolean isIngredient) {
        this.isIngredient = isIngredient;
        return this;
    }


    /**
     * Option must be non-null, because its displayed name is read first.
     */
    public void build(boolean add_footer_pane) {

        setPrefHeight(heightPane);
        setPrefWidth(widthPane);

        String option_name  = option.getDisplayedName();
        System.out.println("option_name *********: "+ option_name);
        // For an ingredient named "bacon", the text becomes the localized "without" string, a
        // space, then "BACON". Supplements just get the upper-cased name.
        String nameOption = (isIngredient) ? AppLocal.getIntString("Label.without") + " " +  option_name.toUpperCase() : option_name.toUpperCase();
        System.out.println("nameOption **********: "+ nameOption);
        // Si nameOption vide (que pour les suppléments)
        if(nameOption == null && !isIngredient) {
              if( option.getPrice_order() != 0.0 ) {
                  nameOption += "\n" + Formats.CURRENCY.formatValue(option.getPrice_order());
              }
        }

        boolean existImage = false;
        double heightImage = (heightPane * 0.7);
        // For widthPane 200, an option with a path gets 200 × 0.7 = 140 by default, and one
        // without a path gets 200 × 0.57 = 114. The height bound is 70% of heightPane.
        double widthImage =  (option.getPath() != null  && !option.getPath().isEmpty()) ? widthPane * this.perecent_width_image : widthPane * 0.57;

        GridPane paneName = new GridPane();
        paneName.setHgap(5);
        paneName.setVgap(5);
        paneName.setPrefHeight(heightPane);
        paneName.setPrefWidth(widthPane);

        Label nameCategory = new Label(nameOption);
        // The length counts any "without" prefix: "CHEESE" (6 characters) gets 11pt and "EXTRA
        // SMOKED BACON" (18 characters) gets 9pt.
        int size_option = nameOption.length() > 16 ? 9 : 11;
        nameCategory.setStyle("-fx-font-size: "+size_option+ "pt; -fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
        nameCategory.setAlignment(Pos.CENTER);
        nameCategory.setWrapText(true);

        Image image_option = (this.optionItem != null) ? optionItem.getImage(SIZE_IMAGE_256) : null;
        Label labelImage = null;
        int index_row = 0;
        // These fractions shrink as parts are added: the footer takes 0.08 from both, and an image
        // takes 0.6 from the name. With both present and heightPane 250, the name gets 0.32 × 250
        // = 80, paneMain gets 0.92 × 250 = 230 and the footer 20.
        double prencent_height_name = 1;
        double prencent_pane_main = 1;
        GridPane pane_footer = null;

        if(add_footer_pane) {
            Label labelQtt = new Label();
            pane_footer = new GridPane();
            pane_footer.setHgap(5);
            pane_footer.setVgap(5);
            pane_footer.setPrefHeight(paneName.getPrefHeight() * 0.08);
            pane_footer.setPrefWidth(paneName.getPrefWidth());
            labelQtt.setPrefHeight(pane_footer.getPrefHeight());
            // Both quantity buttons get the group, the option and this button. They take 30% of
            // the footer width each and the count label takes 40%.
            ButtonBoxOption increaseQtt = new ButtonBoxOption(groupeOption, option, pane_footer.getPrefWidth() * 0.3, pane_footer.getPrefHeight(), "+", this);
            ButtonBoxOption decreaseQtt = new ButtonBoxOption(groupeOption, option, pane_footer.getPrefWidth() * 0.3, pane_footer.getPrefHeight(), "-", this);
            labelQtt.setPrefWidth(pane_footer.getPrefWidth() * 0.4);
            labelQtt.setAlignment(Pos.CENTER);
            pane_footer.add(decreaseQtt, 0, 0);
            pane_footer.add(labelQtt, 1, 0);
            pane_footer.add(increaseQtt, 2, 0);
            pane_footer.setAlignment(Pos.CENTER);
            increaseQtt.setStyle("-fx-font-weight: bold; -fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                    "-fx-border-color: " + color_hex + "; -fx-font-size: 18px;");
            decreaseQtt.setStyle("-fx-font-weight: bold; -fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                    "-fx-border-color: " + color_hex + "; -fx-font-size: 18px;");
            labelQtt.setStyle("-fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                    "-fx-border-color: " + color_hex + "; -fx-font-size: 14px;");


            // The footer controls are stored only when a footer is built, so code that looks up
            // these keys finds nothing after buildIngredient.
            this.getProperties().put("footer_pane", pane_footer);
            this.getProperties().put("increaseQtt", increaseQtt);
            this.getProperties().put("decreaseQtt", decreaseQtt);
            this.getProperties().put("labelQtt", labelQtt);
            prencent_height_name -= 0.08;
            prencent_pane_main -= 0.08;
        }

        if(this.imageOption != null) {
            labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(this.imageOption);
            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.6);
            labelImage.setPrefWidth (paneName.getPrefWidth());
            this.getProperties().put("image", labelImage);
            existImage = true;
            prencent_height_name -= 0.6;

        } else if(image_option != null) {

            ImageView imageOption = new ImageView();
            imageOption.setImage(image_option);

            // Horizontal kiosks fit the image by height and others by width. Ratio is preserved,
            // so the other side follows from the image's proportions.
            if (AppLocal.type_borne.equals("horizontal"))
                imageOption.setFitHeight(heightImage);
            else
                imageOption.setFitWidth(widthImage);

            imageOption.setPreserveRatio(true);
            imageOption.setSmooth(true);
            imageOption.setCache(true);
            labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageOption);
            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.6);
            labelImage.setPrefWidth (paneName.getPrefWidth());
            this.getProperties().put("image", labelImage);

            // The bounds are read after fitting, so the lists receive displayed sizes rather than
            // the source image size.
            if(image_option_heights != null)
                image_option_heights.add(imageOption.getBoundsInLocal().getHeight());

            if(image_option_width  != null)
                image_option_width.add(imageOption.getBoundsInLocal().getWidth());

            existImage = true;
            prencent_height_name -= 0.6;
        }

        nameCategory.setPrefHeight(paneName.getPrefHeight() * prencent_height_name);
        nameCategory.setPrefWidth(paneName.getPrefWidth());

        GridPane paneMain = new GridPane();
        paneMain.setPrefHeight(paneName.getPrefHeight() * prencent_pane_main);
        paneMain.setPrefWidth(paneName.getPrefWidth());

        // The allergen badge, when present, takes row 0; index_row then pushes the image and name
        // down one row each.
        HBox pane = this.getAllergensPane();
        if(pane != null) {
            paneMain.add(pane, 0, index_row++);
        }

        if(labelImage != null) {
            paneMain.add(labelImage, 0, index_row ++);
        }

        paneMain.add(nameCategory, 0, index_row++);

        // Permet d'afficher le prix dans le pane en 'overlay' (par dessus)
        if((optionItem == null && !this.isIngredient) || (optionItem != null && optionItem instanceof  OptionItem)) {

            // Supplements, which are either an OptionItem or have no optionItem and are not
            // ingredients, get a StackPane in which panePrice lies over paneMain at top centre.
            // panePrice and labelPrice are kept under keys for other code to use.
            StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(this.getPrefHeight());
            stack_pane.setPrefWidth(this.getPrefWidth());

            GridPane panePrice = new GridPane();
            panePrice.setPrefHeight(paneMain.getPrefHeight());
            panePrice.setPrefWidth(paneMain.getPrefWidth());
            panePrice.setAlignment(Pos.TOP_CENTER);

            Label labelPrice = new Label();
            labelPrice.setPrefHeight(panePrice.getPrefHeight() * 0.2);
            labelPrice.setPrefWidth(panePrice.getPrefWidth() * 0.3);
            labelPrice.setStyle("-fx-font-size: 11pt; -fx-font-weight: bold;");
            stack_pane.getChildren().add(paneMain);
            stack_pane.getChildren().add(panePrice);

            getProperties().put("panePrice", panePrice);
            getProperties().put("labelPrice", labelPrice);
            paneName.add(stack_pane, 0, 0);
        } else {
            paneName.add(paneMain, 0, 0);
        }

        // The footer goes in row 1, below the main content.
        if(add_footer_pane) {
            paneName.add(pane_footer, 0, 1);
        }

        this.getProperties().put("label", nameCategory);
        this.getProperties().put("paneMain", paneMain);

        // Ingredients, which are either an IngredientItem or have no optionItem and are flagged as
        // ingredients, layer an image view with no image over the whole content at top centre,
        // stored under "image_select_ingredient". Whatever image is later set on it draws above
        // the button content. An optionItem of any other type falls to the plain branch.
        if((optionItem == null && this.isIngredient) || (optionItem != null && optionItem instanceof IngredientItem)) {

           StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(this.getPrefHeight());
            stack_pane.setPrefWidth(this.getPrefWidth());

            GridPane paneImage = new GridPane();
            paneImage.setPrefHeight(this.getPrefHeight());
            paneImage.setPrefWidth(this.getPrefWidth());

            ImageView image_select_ingredient = new ImageView();
            paneImage.setAlignment(Pos.TOP_CENTER);
            paneImage.add(image_select_ingredient, 0, 0);

            stack_pane.getChildren().add(paneName);
            stack_pane.getChildren().add(paneImage);

            this.getProperties().put("image_select_ingredient", image_select_ingredient);
            this.setGraphic(stack_pane);

        } else {

            // Top-level options get a shadowed white card with rounded corners; sub-supplements
            // stay flat.
            if(!this.sub_supplement) {
                DropShadow dropShadow= new DropShadow();
                paneMain.setEffect(dropShadow);
                paneMain.setStyle("-fx-background-color:  white; -fx-background-radius: 1em");
            }

            this.setGraphic(paneName);
            setStyle("-fx-background-color:  transparent;");

        }

    }

    public SupplementProduct getmSupplementProduct() {
        return this.groupeOption;
    }

    /**
     * Returns the SupplementItemInfo option, not the IOptionItem field.
     */
    public SupplementItemInfo getOptionItem() {
        return this.option;
    }

    public ProductInfoExt getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
    }

      // Crée une image représentant les allergènes sur les options ayant des allergènes
    public HBox getAllergensPane() {

        // Returns null when the option has no allergens, and build then skips the badge row.
        List<AllergeneSupplement> allergensOptions = this.option.getAllergenes();

        if(allergensOptions == null || allergensOptions.isEmpty())
            return null;

        List<String> allergens = new ArrayList<>();
        for(AllergeneSupplement allergen : allergensOptions) {
            allergens.add(allergen.getName());
        }
        // The names array is stored under "allergens" only when at least one allergen exists.
        String[] allergensArray = allergens.toArray(String[]::new);

        // The badge image is loaded from the classpath again on every call.
        ImageView allergenCta = new ImageView(new Image(getClass().getResourceAsStream("/images/allergens-cta.png")));
        allergenCta.setPreserveRatio(true);
        // For widthPane 200 the badge is 30 wide, clipped to a circle of radius 15 centred at (15,
        // 15), and shifted 30 / 7 ≈ 4.29 right and up.
        double imageSize = this.widthPane * 0.15;
        allergenCta.setFitWidth(imageSize);
        allergenCta.setPreserveRatio(true);
        allergenCta.setSmooth(true);
        allergenCta.setCache(true);
        allergenCta.setPickOnBounds(true);
        double circleSize = imageSize / 2;
        double translate  =  imageSize /7;
        Circle clip = new Circle(circleSize, circleSize, circleSize); // X = centre horisontal, Y = centre vertical, rayon
        allergenCta.setClip(clip);

        DropShadow dropShadow = new DropShadow();
        dropShadow.setColor(Color.rgb(50, 50, 50, 0.4));

        Group imageGroup = new Group(allergenCta);
        imageGroup.setTranslateX(translate);
        imageGroup.setTranslateY(-translate);
        imageGroup.setEffect(dropShadow);

        // The full-width HBox, aligned to the top right, places the badge in the upper-right
        // corner of the content.
        HBox hbox = new HBox();
        hbox.setPrefWidth(this.widthPane);
        hbox.setAlignment(Pos.TOP_RIGHT);
        hbox.getChildren().add(imageGroup);

        this.getProperties().put("allergens", allergensArray);

        return hbox;
    }
}
