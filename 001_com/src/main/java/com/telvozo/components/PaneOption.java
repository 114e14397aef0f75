/*
 * A button that shows one option or ingredient choice, with an optional image, the upper-cased
 * name and, for options, a quantity footer with "-" and "+" buttons. Callers set fields through
 * chained setters, then call buildOption, which adds the footer, or buildIngredient, which does
 * not. build stores its inner nodes in getProperties() under string keys such as "label",
 * "paneMain", "image", "labelPrice", "labelQtt" and "image_select_ingredient", so other code can
 * look them up and update them later. Pane height is split by fraction: the footer takes 8%, an
 * image takes 60% and the name takes what remains.
 */
package com.telvozo.components;

import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.controllers.borne.IOptionItem;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.IngredientItem;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.ColorUtils;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class PaneOption extends Button {
    /**
     * Both colors are resolved once per instance, from the settings current when the instance is
     * created.
     */
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private SupplementItemInfo option ;
    private SupplementProduct groupeOption ;
    private double heightPane ;
    private double widthPane ;
    private List<Double> image_option_heights ;
    private List<Double> image_option_width ;
    private IOptionItem optionItem ;
    private static Image image_delete_item;
    private boolean sub_supplement;
    /**
     * Fraction of the pane width given to the image when the option has a non-empty path;
     * otherwise 0.57 is used.
     */
    private double perecent_width_image=0.7;
    private ProductInfoExt subProduct;

    public PaneOption groupeOption(SupplementProduct groupeOption){
      this.groupeOption=groupeOption;
        return this;
    }
    public PaneOption optionItem(IOptionItem optionItem){
        this.optionItem=optionItem;
        return this;
    }
    public PaneOption option(SupplementItemInfo option){
        this.option=option;
        return this;
    }
    public PaneOption widthPane(double widthPane){
        this.widthPane=widthPane;
        return this;
    }
    public PaneOption heightPane(double heightPane){
        this.heightPane=heightPane;
        return this;
    }
    public PaneOption image_option_heights(List<Double> image_option_heights){
        this.image_option_heights=image_option_heights;
        return this;
    }
     public PaneOption image_option_width(List<Double> image_option_width){
        this.image_option_width=image_option_width;
        return this;
    }
     public PaneOption buildOption(){
        build(true);
        return this;
    }
     public PaneOption sub_supplement(boolean sub_supplement){
        this.sub_supplement=sub_supplement;
        return this;
    }
     public PaneOption buildIngredient(){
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

    /**
     * optionItem and option are dereferenced unconditionally, so both must be set first;
     * heightPane and widthPane should also be set, because every size below derives from them.
     */
    public void build(boolean add_footer_pane){
        setPrefHeight(heightPane);
        setPrefWidth(widthPane);
        String nameOption = optionItem.getName().toUpperCase();
        boolean existImage = false;
        final double heightImage = heightPane * 0.7;
        // For example, widthPane 200 gives an image width of 140 when a path is present and 114
        // when it is not.
        final double widthImage = option.getPath() != null && !option.getPath().isEmpty() ? widthPane * perecent_width_image : widthPane * 0.57;
        GridPane paneName = new GridPane();
        paneName.setHgap(5);
        paneName.setVgap(5);
        paneName.setPrefHeight(heightPane);
        paneName.setPrefWidth(widthPane);
        Label nameCategory = new Label(nameOption);
        // Names longer than 16 characters drop from 11pt to 9pt so they fit better.
        int size_option = nameOption.length() > 16 ? 9 : 11;
        nameCategory.setStyle("-fx-font-size: " + size_option + "pt; -fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
        nameCategory.setAlignment(Pos.CENTER);
        nameCategory.setWrapText(true);
        Image image_option = optionItem.getImage();
        Label labelImage = null;
        int index_row=0;
       // Both fractions start at the full height and shrink as a footer or image takes space.
       double prencent_height_name=1;
        double prencent_pane_main=1;

        GridPane pane_footer = null;

        if(add_footer_pane) {
            final Label labelQtt = new Label();

            pane_footer = new GridPane();
            pane_footer.setHgap(5);
            pane_footer.setVgap(5);
            // The footer is 8% of the pane height, e.g. 20 for a heightPane of 250.
            pane_footer.setPrefHeight(paneName.getPrefHeight() * 0.08);
            pane_footer.setPrefWidth(paneName.getPrefWidth());

            labelQtt.setPrefHeight(pane_footer.getPrefHeight());

            // Each button receives the group, the option and this pane, and takes 30% of the
            // footer width; the quantity label between them takes the remaining 40%.
            ButtonBoxOption increaseQtt = new ButtonBoxOption(groupeOption,option,pane_footer.getPrefWidth() * 0.3,
                    pane_footer.getPrefHeight(),"+",this);
            ButtonBoxOption decreaseQtt = new ButtonBoxOption(groupeOption,option,pane_footer.getPrefWidth() * 0.3,
                    pane_footer.getPrefHeight(),"-",this);

            labelQtt.setPrefWidth(pane_footer.getPrefWidth() * 0.4);
            labelQtt.setAlignment(Pos.CENTER);
            pane_footer.add(decreaseQtt, 0, 0);
            pane_footer.add(labelQtt, 1, 0);
            pane_footer.add(increaseQtt, 2, 0);
            pane_footer.setAlignment(Pos.CENTER);

            increaseQtt.setStyle("-fx-font-weight: bold; -fx-text-fill: " + text_color_borne_hex +"; -fx-background-color: #ffffff;"
                    +"-fx-border-color: "+color_hex+"; -fx-font-size: 18px;");
            decreaseQtt.setStyle("-fx-font-weight: bold; -fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;"
                    +"-fx-border-color: "+color_hex+"; -fx-font-size: 18px;");
            labelQtt.setStyle("-fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;"
                    +"-fx-border-color: "+color_hex+"; -fx-font-size: 14px;");

            // The footer nodes are exposed through properties; labelQtt starts empty, so its text
            // must be set elsewhere.
            getProperties().put("footer_pane",pane_footer);

            getProperties().put("increaseQtt", increaseQtt);
            getProperties().put("decreaseQtt", decreaseQtt);
            getProperties().put("labelQtt",labelQtt);

            prencent_height_name-=0.08;
            prencent_pane_main-=0.08;

        }

        if (image_option != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_option);
            // A horizontal layout fits the image by height and any other layout fits it by width;
            // the ratio is preserved either way.
            if (AppLocal.type_borne.equals("horizontal")) {
                iv2.setFitHeight(heightImage);
            } else {
                iv2.setFitWidth(widthImage);
            }
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);
            labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);
            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.6);
            labelImage.setPrefWidth(paneName.getPrefWidth());
            getProperties().put("image", labelImage);
            // When lists are supplied, the image's measured size is appended, so a caller can
            // gather sizes across several panes.
            if (image_option_heights != null)
                image_option_heights.add(iv2.getBoundsInLocal().getHeight());
            if (image_option_width != null)
                image_option_width.add(iv2.getBoundsInLocal().getWidth());
            existImage = true;
            // With both footer and image, the name gets 1 - 0.08 - 0.6 = 0.32 of the height, e.g.
            // 80 of 250.
            prencent_height_name-=0.6;
        }
        nameCategory.setPrefHeight(paneName.getPrefHeight() * prencent_height_name);
        nameCategory.setPrefWidth(paneName.getPrefWidth());

        GridPane paneMain = new GridPane();

        paneMain.setPrefHeight(paneName.getPrefHeight() * prencent_pane_main);
        paneMain.setPrefWidth(paneName.getPrefWidth());

        // The image takes row 0 and pushes the name to row 1; without an image, the name is at row
        // 0.
        if (labelImage != null) {
            paneMain.add(labelImage, 0, index_row++);

        }
        paneMain.add(nameCategory, 0, index_row++);
        // Options get a StackPane that overlays panePrice on the main content. labelPrice is only
        // created, sized and stored under "labelPrice" here; build does not place it in any pane.
        if (optionItem instanceof OptionItem) {
            StackPane stack_pane = new StackPane();
            // Uses the button's preferred size, which was set at the start of build.
            stack_pane.setPrefHeight(getPrefHeight());
            stack_pane.setPrefWidth(getPrefWidth());
            GridPane panePrice = new GridPane();
            panePrice.setPrefHeight(paneMain.getPrefHeight());
            panePrice.setPrefWidth(paneMain.getPrefWidth());
            panePrice.setAlignment(Pos.TOP_CENTER);
            Label labelPrice = new Label();
            labelPrice.setPrefHeight(panePrice.getPrefHeight() * 0.20);
            labelPrice.setPrefWidth(panePrice.getPrefWidth() * 0.30);
            labelPrice.setStyle("-fx-font-size: 11pt; -fx-font-weight: bold;");
            stack_pane.getChildren().add(paneMain);
            stack_pane.getChildren().add(panePrice);
            getProperties().put("panePrice", panePrice);
            getProperties().put("labelPrice", labelPrice);
            paneName.add(stack_pane, 0, 0);
        } else {
            paneName.add(paneMain, 0, 0);
        }

        // The footer sits in row 1, below the main content.
        if(add_footer_pane)
            paneName.add(pane_footer, 0, 1);

        getProperties().put("label",nameCategory);
        getProperties().put("paneMain",paneMain);
        // Ingredients get an empty ImageView at top center behind the name pane, stored under
        // "image_select_ingredient" so its image can be set later.
        if (optionItem instanceof IngredientItem) {
            StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(getPrefHeight());
            stack_pane.setPrefWidth(getPrefWidth());
            GridPane paneImage = new GridPane();
            paneImage.setPrefHeight(getPrefHeight());
            paneImage.setPrefWidth(getPrefWidth());
            ImageView image_select_ingredient = new ImageView();
            paneImage.setAlignment(Pos.TOP_CENTER);
            paneImage.add(image_select_ingredient, 0, 0);
            stack_pane.getChildren().add(paneImage);
            stack_pane.getChildren().add(paneName);
            getProperties().put("image_select_ingredient", image_select_ingredient);
            setGraphic(stack_pane);
        } else {
            // Non-sub supplements get a drop shadow and a white rounded background, while the
            // button itself stays transparent.
            if(!sub_supplement) {
                DropShadow dropShadow = new DropShadow();
                paneMain.setEffect(dropShadow);
                paneMain.setStyle("-fx-background-color:  white; -fx-background-radius: 1em");
            }
            setGraphic(paneName);
            setStyle("-fx-background-color:  transparent;");
        }

    }

    public SupplementProduct getmSupplementProduct() {
        return groupeOption;
    }

    /**
     * Returns the SupplementItemInfo set through option, not the IOptionItem set through
     * optionItem.
     */
    public SupplementItemInfo getOptionItem() {
        return option;
    }

    public ProductInfoExt getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
    }
}
