/*
 * Builds a promotion card as a GridPane from values passed through chained setters. build() stacks
 * a ButtonBoxAdditional showing the product image, an optional upper-case name row and a price
 * strip in the shop colour, and lays an optional corner tag image over them through a StackPane.
 * Colours are read from AppLocal when the card is created. The main child nodes are stored in
 * getProperties() under fixed keys so other code can restyle or find them after build.
 */
package com.telvozo.components;

import com.telvozo.components.views.ButtonBoxAdditional;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.ColorUtils;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class PanePromotionProduct extends GridPane {

    private double width_product;
    private double height_product;

    public PanePromotionProduct width_product(double width_product) {
        this.width_product = width_product;
        return this;
    }

    public PanePromotionProduct height_product(double height_product){
        this.height_product = height_product;
        return this;
    }

    public PanePromotionProduct product(ProductInfoExt product) {
        this.product = product;
        return this;
    }

    public PanePromotionProduct indice_line_additional(int indice_line_additional) {
        this.indice_line_additional = indice_line_additional;
        return this;
    }

    public PanePromotionProduct price_position(Pos price_position) {
        this.price_position = price_position;
        return this;
    }

    public PanePromotionProduct image_product(ImageView image_product) {
        this.image_product = image_product;
        return this;
    }

    public PanePromotionProduct image_tag(Image image_tag) {
        this.image_tag = image_tag;
        return this;
    }

    /**
     * Share of card height for the price strip: 0.15 when names are hidden, otherwise 0.13; e.g. a
     * 200 high card gives 30 or 26.
     */
    private double percent_height_price = AppLocal.HIDE_NAME_PRODUCTS ? 0.15 :  0.13;
    private ProductInfoExt product;
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private String text_color_items_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_ITEMS);
    private String bg_color_items_hex = ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
    private int indice_line_additional;
    private Pos price_position;
    private ImageView image_product;
    private Image image_tag;

    /**
     * product must be set before build; width_product and height_product default to 0 if never
     * set.
     */
    public PanePromotionProduct build() {

        this.setPrefWidth(width_product);
        this.setPrefHeight(height_product);
        this.setVgap(2);
        this.setHgap(2);

        // Reads the pref height set just above, so the size setters must run before this line.
        double heightPrice = (getPrefHeight() * percent_height_price );
        String price = Formats.CURRENCY.formatValue(product.getPriceSell());
        Label priceProduct = new Label(price);
        priceProduct.setStyle(
                "-fx-font-size: 14pt; "+
                "-fx-text-fill: #ffffff; "+
                "-fx-background-radius: 0em 0em 1em 1em; "+
                "-fx-background-color: "+color_hex+";");

        priceProduct.setAlignment(Pos.CENTER);
        priceProduct.setPrefWidth(width_product);
        priceProduct.setPrefHeight(heightPrice);
        // The button is sized to the full card width and 70% of its height.
        ButtonBoxAdditional btnProduct = new ButtonBoxAdditional(product, this, null, getPrefWidth(), getPrefHeight() * 0.7);
        double widthImage = getPrefWidth();

        GridPane pane_bottom_price =  new GridPane();
        pane_bottom_price.setPrefWidth(widthImage);
        pane_bottom_price.setPrefHeight(heightPrice);
        pane_bottom_price.setAlignment(Pos.CENTER);
        pane_bottom_price.add(priceProduct,0,0);

        Label nameProduct =  new Label(product.getDisplayedName().toUpperCase());
        nameProduct.setPrefWidth(widthImage);
        nameProduct.setPrefHeight(getPrefHeight() * 0.13);
        nameProduct.setAlignment(Pos.CENTER);

        if(image_product != null){
            btnProduct.setGraphic(image_product);
            // The price strip is narrowed to the image's displayed width so it lines up under the
            // image.
            pane_bottom_price.setPrefWidth(image_product.getBoundsInLocal().getWidth());
        }

        GridPane paneInfoProduct =  new GridPane();
        paneInfoProduct.setPrefWidth(width_product);
        paneInfoProduct.setPrefHeight(height_product);

        // j post-increments, so with names hidden the price strip moves up from row 2 to row 1.
        int j = 0;
        paneInfoProduct.add(btnProduct, 0, j++);
        if(!AppLocal.HIDE_NAME_PRODUCTS) paneInfoProduct.add(nameProduct, 0, j++);
        paneInfoProduct.add(pane_bottom_price, 0, j++);

        // The tag is drawn only when an Image was supplied and it loaded without an error.
        if (image_tag != null && image_tag.getException() == null) {
            StackPane stack_pane_product = new StackPane();
            GridPane paneImageTag = new GridPane();
            // The tag pane uses width_product for both sides, giving a square; the tag fills a
            // quarter of each side, e.g. width 160 gives a 40 by 40 tag with the ratio not kept.
            paneImageTag.setPrefHeight(width_product);
            paneImageTag.setPrefWidth(width_product);
            paneImageTag.setAlignment(Pos.TOP_RIGHT);
            ImageView imageViewTag = new ImageView(image_tag);
            imageViewTag.setFitHeight(paneImageTag.getPrefHeight() * 0.25);
            imageViewTag.setFitWidth(paneImageTag.getPrefWidth() * 0.25);
            imageViewTag.setPreserveRatio(false);
            imageViewTag.setSmooth(false);
            paneImageTag.add(imageViewTag, 0,0);
            stack_pane_product.setPrefHeight(width_product);
            stack_pane_product.setPrefWidth(width_product);
            stack_pane_product.getChildren().add(paneInfoProduct);
            stack_pane_product.getChildren().add(paneImageTag);
            // Either branch puts the content in cell 0,0, so the card always holds one child.
            this.add(stack_pane_product,0,0);
        }else{
            this.add(paneInfoProduct,0,0);
        }
        btnProduct.setStyle("-fx-background-color: transparent;"+
                "-fx-text-fill: #000000;"
        );

        nameProduct.setStyle(
                "-fx-font-size: 14 pt; "+
                "-fx-text-fill: #000000; "+
                "-fx-font-weight: normal; "+
                "-fx-font-family: 'Futura PT Medium Italic';"
        );

        // Keys "button", "name", "price", "pane_bottom_price" and "paneInfoProduct" are how other
        // code reaches these nodes.
        this.getProperties().put("button", btnProduct);
        this.getProperties().put("name", nameProduct);
        this.getProperties().put("price", priceProduct);
        this.getProperties().put("pane_bottom_price", pane_bottom_price);
        this.getProperties().put("paneInfoProduct", paneInfoProduct);
        // The white rounded background sits on the inner pane; the drop shadow is applied to the
        // card as a whole.
        paneInfoProduct.setStyle("-fx-background-color:  white; -fx-background-radius: 1.45em");
        DropShadow dropShadow = new DropShadow();
        this.setEffect(dropShadow);
        return this;
    }
}
