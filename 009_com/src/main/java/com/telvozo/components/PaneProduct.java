/*
 * Builds a JavaFX button that shows one product tile, or a simpler category tile, from settings
 * held in AppLocal and values passed through chained setters. The caller sets the product, sizes,
 * images and layout flags, then calls build() or buildCategory(). build() lays out image, name and
 * price rows in the paneProduct grid, and wraps it with a best-sale badge when needed. It then
 * passes the result to setDisablePaneProduct or setEnablePaneProduct, which set the button graphic
 * with any overlay. Those two methods and the overlay helpers reuse the panes and labels that
 * build() stores in fields, so build() must run first.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.util.ColorUtils;

import java.util.HashMap;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

public class PaneProduct extends Button {
    private String color_hex;
    private String text_color_borne_hex;
    private String text_color_items_hex;
    private String bg_color_items_hex;
    private ProductInfoExt product;
    private double heightPane;
    private double widthPane;
    private int sizeDescription;
    private int sizeProduct;
    private ImageView imageProduct;
    private ImageView imageDisableProduct;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private List<Double> percents_height_image;
    /**
     * Parsed with Integer.parseInt, so a non-numeric setting throws NumberFormatException when the
     * object is created; an empty or null setting gives 2. Only keys 0 to 2 exist in
     * price_positions, so other values make the alignment lookup in build() return null.
     */
    private int price_position = AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty() ? Integer.parseInt(AppLocal.POSITION_PRICE) : 2;
    /**
     * Maps price_position to the bottom alignment of the price strip: 0 left, 1 centre, 2 right.
     */
    private HashMap<Integer, Pos> price_positions = new HashMap<>();
    private boolean custome_shape_price;
    private ImageView imageLabeledProduct;
    private ImageView imageBestSale;
    private boolean first_product_moment;
    private boolean second_product_moment;
    private boolean product_moment;
    private String background;
    private int step_product;
    private String text_color_price_hex;
    /**
     * Root grid of the tile; created by build() or buildCategory() and reused by every method that
     * sets the graphic.
     */
    private GridPane paneProduct;
    /**
     * Stays null unless the product is a best sale; when set it stacks paneProduct under the badge
     * and replaces paneProduct as the graphic.
     */
    private StackPane stack_pane_product;
    private GridPane paneName;
    private Label priceProduct;
    /**
     * Item count; above 2 it widens the price label in the standard layouts.
     */
    private int number_items;
    private ImageView image_promo;
    private String type_image_moment;



    /**
     * Resolves colours once per tile through ColorUtils, so a change to AppLocal settings only
     * affects tiles created afterwards.
     */
    public PaneProduct() {
        price_positions.put(0, Pos.BOTTOM_LEFT);
        price_positions.put(1, Pos.BOTTOM_CENTER);
        price_positions.put(2, Pos.BOTTOM_RIGHT);
        this.color_hex = ColorUtils.getColor(AppLocal.color_borne);
        this.text_color_borne_hex =  AppLocal.HIDE_BACKGROUND_PRODUCTS ? "white" : ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        this.text_color_items_hex =  ColorUtils.getColor(AppLocal.TEXT_COLOR_ITEMS);
        this.bg_color_items_hex =  ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
        // With HIDE_BACKGROUND_PRODUCTS on, the tile and name backgrounds become transparent and
        // the name text turns white; otherwise the tile background is white.
        this.background =  AppLocal.HIDE_BACKGROUND_PRODUCTS ? "transparent" : "white";
        this.bg_color_items_hex =  AppLocal.HIDE_BACKGROUND_PRODUCTS ? "transparent" : ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
        text_color_price_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_PRICE);
    }

    /**
     * Each chained setter only stores its value and returns this; nothing is laid out until
     * build() or buildCategory() runs.
     */
    public PaneProduct imageLabeledProduct(ImageView imageLabeledProduct) {
        this.imageLabeledProduct = imageLabeledProduct;
        return this;
    }

    public PaneProduct product(ProductInfoExt product) {
        this.product = product;
        return this;
    }

    public PaneProduct heightPane(double heightPane) {
        this.heightPane = heightPane;
        return this;
    }

    public PaneProduct widthPane(double widthPane) {
        this.widthPane = widthPane;
        return this;
    }

    public PaneProduct sizeProduct(int sizeProduct) {
        this.sizeProduct = sizeProduct;
        return this;
    }

    public PaneProduct sizeDescription( int sizeDescription) {
        this.sizeDescription = sizeDescription;
        return this;
    }

    public PaneProduct imageProduct(ImageView imageProduct) {
        this.imageProduct = imageProduct;
        return this;
    }

    public PaneProduct imageDisabeleProduct(ImageView imageDisableProduct) {
        this.imageDisableProduct = imageDisableProduct;
        return this;
    }

    /**
     * Held by reference: build() appends to this list, so the caller must pass a mutable, non-null
     * list and will see the added values.
     */
    public PaneProduct image_products_height(List<Double> image_products_height) {
        this.image_products_height = image_products_height;
        return this;
    }

    public PaneProduct image_products_width(List<Double> image_products_width) {
        this.image_products_width = image_products_width;
        return this;
    }

    public PaneProduct percents_height_image(List<Double> percents_height_image) {
        this.percents_height_image = percents_height_image;
        return this;
    }

    public PaneProduct custome_shape_price(boolean custome_shape_price) {
        this.custome_shape_price = custome_shape_price;
        return this;
    }

    public PaneProduct imageBestSale(ImageView imageBestSale) {
        this.imageBestSale = imageBestSale;
        return this;
    }

    /**
     * These three flags choose the layout in build(): first_product_moment puts the image and
     * price side by side, second_product_moment uses a shrunk image with a centred price, and
     * product_moment hides the name and price strip.
     */
    public PaneProduct first_product_moment(boolean first_product_moment) {
        this.first_product_moment = first_product_moment;
        return this;
    }
    public PaneProduct second_product_moment(boolean second_product_moment) {
        this.second_product_moment = second_product_moment;
        return this;
    }

    public PaneProduct product_moment(boolean product_moment) {
        this.product_moment = product_moment;
        return this;
    }

    public PaneProduct type_image_product_moment(String type_image_moment) {
        this.type_image_moment = type_image_moment;
        return this;
    }

    public PaneProduct step_product(int step_product) {
        this.step_product = step_product;
        return this;
    }

    public PaneProduct number_items(int number_items) {
        this.number_items = number_items;
        return this;
    }

    public PaneProduct image_promo(ImageView image_promo) {
        this.image_promo = image_promo;
        return this;
    }

    /**
     * Assembles the tile rows in paneProduct, records image sizes in the caller's lists, then
     * chooses the disabled or enabled graphic. Calling it again creates new panes and adds more
     * list entries.
     */
    public PaneProduct build() {

        boolean existImage = false;
        paneProduct = new GridPane();
        setPrefHeight(heightPane);
        setPrefWidth(widthPane);
        paneProduct.setPrefHeight(heightPane);
        paneProduct.setPrefWidth(widthPane);
        paneProduct.setAlignment(Pos.CENTER);
        paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        Label label_description = null;

        // Share of tile height given to the image: 0.85 with a custom price shape, otherwise 0.90
        // when names are hidden and 0.75 when shown. With heightPane 200 and names shown, the
        // image label is 150 tall. It is appended before the image check, so tiles without an
        // image also add an entry.
        double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS ? (custome_shape_price ? 0.85 : 0.90) : (custome_shape_price ? 0.85 : 0.75);
        percents_height_image.add(percent_height_image);
        priceProduct = new Label(printPrice());
        // Horizontal screens always use 12pt; otherwise a custom price shape uses 20pt and the
        // default is 13pt.
        String size_price = AppLocal.type_borne.equals("horizontal") ? "12pt" : (custome_shape_price ? "20pt" : "13pt");
        // Both moment layouts force white price text, a custom shape forces black, and the rest
        // use the configured price colour.
        String colorPrice = ((first_product_moment || second_product_moment) ? "#ffffff" : ( custome_shape_price ? "#000000" : text_color_price_hex));
        // The price label gets a filled border and background in the main colour only when neither
        // a hidden price background nor a custom shape applies.
        if (AppLocal.HIDE_BACKGROUND_PRICE || custome_shape_price) {
            priceProduct.setStyle("-fx-font-size: "+ size_price +"; -fx-text-fill: " + colorPrice + "; -fx-border-color: transparent; -fx-background-color: transparent;");
        } else {
            priceProduct.setStyle("-fx-font-size: "+ size_price +"; -fx-text-fill: " + colorPrice
                    + "; -fx-border-color: " + color_hex + "; -fx-background-color: " + color_hex+ ";");
        }

        // With widthPane 250, more than two items gives a 100-wide price label, otherwise 55; only
        // the layouts without first_product_moment use this width.
        double with_price = number_items > 2 ? widthPane * 0.4 : widthPane * 0.22;

        String name_product = product.getName().toUpperCase();

        // The description is appended in parentheses without a space, e.g. "COLA(33cl)".
        if(AppLocal.SHOW_DESCRIPTION && product.getDescription() != null && !product.getDescription().isEmpty()) {
            name_product += "("+product.getDescription() + ")";
        }

        Label nameProduct = null;
        // nameProduct stays null when names are hidden globally, hidden for this product, or
        // product_moment is set, so every later use checks for null.
        if (!AppLocal.HIDE_NAME_PRODUCTS && !product.isHide_name_in_borne() && !product_moment) {
            nameProduct = new Label(name_product);
            nameProduct.setAlignment(Pos.CENTER);
            nameProduct.setTextAlignment(TextAlignment.CENTER);
            paneName.setPrefWidth(paneProduct.getPrefWidth());
            nameProduct.setPrefWidth(paneProduct.getPrefWidth());
            // Overwrites the field: 22 becomes 19, while 19 and below stay unchanged.
            sizeProduct = sizeProduct > 19 ? sizeProduct - 3 : sizeProduct;
            nameProduct.setStyle("-fx-padding: 0 0 0 0; -fx-text-fill: "+text_color_items_hex+"; -fx-font-size : " + sizeProduct + "pt; -fx-font-family : "
                    +AppLocal.FONT_FAMILY_PRODUCTS +"; -fx-font-weight: bold; -fx-background-color: "+ bg_color_items_hex+";");
            nameProduct.setWrapText(true);
        }

        stack_pane_product= null;
        GridPane paneImageBestSale = null;

        // The badge grid is aligned top right and stacked above paneProduct; imageBestSale must
        // have been set for best-sale products.
        if (product.isBest_sale()) {
            paneImageBestSale = new GridPane();
            paneImageBestSale.setPrefHeight(heightPane);
            paneImageBestSale.setPrefWidth(widthPane);

            paneImageBestSale.setAlignment(Pos.TOP_RIGHT);

            paneImageBestSale.add(imageBestSale, 0, 0);
            stack_pane_product= new StackPane();
            stack_pane_product.setPrefHeight(heightPane);
            stack_pane_product.setPrefWidth(widthPane);
            stack_pane_product.getChildren().add(paneProduct);
            stack_pane_product.getChildren().add(paneImageBestSale);
        }

        // Next free grid row in paneProduct, or in the side-by-side grid, for the chosen layout.
        int j = 0;
        if (imageProduct != null)
        {

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProduct);
            labelImage.setPrefHeight(heightPane * percent_height_image);
            labelImage.setPrefWidth(widthPane);

            paneName.setStyle("-fx-background-color:  "+ background + ";");
            labelImage.setStyle("-fx-background-color:  "+ background + ";");
            // Two-column layout: the name spans both columns in the first row, the image takes 70%
            // of the width on the left, and the price column takes 30% on the right. The whole
            // grid is wrapped by getBackgroundName and placed in row 0.
            if (first_product_moment) {
                System.out.println("+++++++++++++++++ here we are 2");
                GridPane productWithoutBackGround = new GridPane();
                productWithoutBackGround.setPrefWidth(widthPane);
                productWithoutBackGround.setPrefHeight(heightPane);

                if (nameProduct != null) {
                    nameProduct.setAlignment(Pos.CENTER_RIGHT);
                    nameProduct.setPrefWidth(widthPane - 30);
                }
                paneName.setPrefWidth(widthPane);
                priceProduct.setPrefWidth(widthPane * 0.4);
                priceProduct.setPrefHeight(heightPane * 0.09);
                priceProduct.setAlignment(Pos.CENTER);
                paneName.setAlignment(Pos.CENTER_LEFT);
                paneName.setStyle("-fx-background-color:  transparent;");
                if (!AppLocal.HIDE_NAME_PRODUCTS && !product_moment) {
                    if (nameProduct != null)
                        paneName.add(nameProduct, 0, 0);
                    StackPane stack_pane_name = getBackgroundName(paneName);
                    productWithoutBackGround.add(stack_pane_name, 0, j++, 2, 1);
                }
                GridPane pane_bottom_price = new GridPane();
                // Uses the larger of the image's real height and its height share: with heightPane
                // 200 and share 0.75 the share is 150, so a 180-tall image makes the price column
                // 180 tall.
                if (imageProduct.getBoundsInLocal().getHeight() > heightPane * percent_height_image) {
                    pane_bottom_price.setPrefHeight(imageProduct.getBoundsInLocal().getHeight());
                } else
                    pane_bottom_price.setPrefHeight(heightPane * percent_height_image);

                labelImage.setPrefWidth(widthPane * 0.7);
                productWithoutBackGround.add(labelImage, 0, j);

                pane_bottom_price.setPrefWidth(widthPane * 0.3);
                pane_bottom_price.setAlignment(Pos.BOTTOM_RIGHT);

                // The price is shown unless the product hides it or is free: sell price 0 with no
                // points or a point price of 0. A price of 0 with points in use and point price 50
                // still shows the price. The same test guards the price in every other layout.
                if (!(product.getPriceSell() == 0 && (!product.isUse_points() || product.getPrice_point() == 0))
                        && !product.isHide_price_in_borne()) {
                    GridPane panePrice = new GridPane();
                    panePrice.setPrefHeight(pane_bottom_price.getPrefHeight() * 0.4);
                    panePrice.setPrefWidth(pane_bottom_price.getPrefWidth() * 0.4);
                    panePrice.setAlignment(Pos.CENTER);
                    panePrice.add(priceProduct, 0, 0);
                    pane_bottom_price.add(panePrice, 0, 0);
                }
                productWithoutBackGround.add(pane_bottom_price, 1, j);
                StackPane stack_pane_price = getBackgroundName(productWithoutBackGround);
                paneProduct.add(stack_pane_price, 0, 0);
                j++;

            } else {
                // The name row takes 15% of the height; the price label is with_price wide and 9%
                // of the height tall.
                paneName.setPrefHeight(heightPane * 0.15);
                if (nameProduct != null) {

                    nameProduct.setPrefHeight(heightPane * 0.15);
                }
                priceProduct.setPrefWidth(with_price);
                priceProduct.setPrefHeight(heightPane * 0.09);
                priceProduct.setAlignment(Pos.CENTER);
                GridPane pane_bottom_price = new GridPane();
                pane_bottom_price.setPrefWidth(widthPane);
                // With product_moment the price strip gets no height and is never added below.
                if (!product_moment)
                    pane_bottom_price.setPrefHeight(heightPane * 0.1);
                pane_bottom_price.setAlignment(price_positions.get(price_position));

                // Name on top, then an image whose share drops by 0.1 (0.75 to 0.65, so 130 of
                // 200), then a centred price strip 20% tall. The share already stored in
                // percents_height_image is the value before this reduction.
                if (second_product_moment) {
                    System.out.println("+++++++++++++++++ here we are 3");
                    pane_bottom_price.setAlignment(Pos.CENTER);
                    pane_bottom_price.setPrefHeight(heightPane * 0.2);
                    pane_bottom_price.setStyle("-fx-background-color:  "+ background + ";");

                    if (!AppLocal.HIDE_NAME_PRODUCTS && !product_moment) {
                        if (nameProduct != null)
                            paneName.add(nameProduct, 0, 0);
                        paneProduct.add(paneName, 0, j++);
                    }
                    // The reduced share is local to this call; it is recomputed on the next
                    // build().
                    percent_height_image -= 0.1;
                    labelImage.setPrefHeight(heightPane * percent_height_image);
                    paneProduct.add(labelImage, 0, j++);
                    if (!(product.getPriceSell() == 0 && (!product.isUse_points() || product.getPrice_point() == 0))
                            && !product.isHide_price_in_borne())
                        pane_bottom_price.add(priceProduct, 0, 0);
                    if (!product_moment) {
                        paneProduct.add(pane_bottom_price, 0, j);
                    }

                } else {
                    // Standard layout: image in row 0, name in row 1 when shown, then the price
                    // strip in the next row.
                    paneProduct.add(labelImage, 0, 0);
                    j++;
                    if (!AppLocal.HIDE_NAME_PRODUCTS && !product_moment) {
                        if (nameProduct != null)
                            paneName.add(nameProduct, 0, 0);
                        paneProduct.add(paneName, 0, 1);
                        j++;
                    }

                    // A background label covering the top half of the price strip sits behind the
                    // price, so the tile colour reaches halfway under it; a 20-tall strip gets a
                    // 10-tall background.
                    StackPane stack_pane = new StackPane();
                    stack_pane.setPrefHeight(pane_bottom_price.getPrefHeight());
                    stack_pane.setPrefWidth(pane_bottom_price.getPrefWidth());

                    GridPane paneBackground = new GridPane();
                    paneBackground.setPrefHeight(pane_bottom_price.getPrefHeight());
                    paneBackground.setPrefWidth(pane_bottom_price.getPrefWidth());
                    Label labelBackground = new Label();
                    labelBackground.setPrefHeight(pane_bottom_price.getPrefHeight() * 0.5);
                    labelBackground.setPrefWidth(pane_bottom_price.getPrefWidth());
                    labelBackground.setStyle("-fx-background-color:  "+ background + ";");
                    paneBackground.setAlignment(Pos.TOP_CENTER);
                    paneBackground.add(labelBackground, 0, 0);
                    stack_pane.getChildren().add(paneBackground);

                    if (!(product.getPriceSell() == 0 && (!product.isUse_points() || product.getPrice_point() == 0))
                            && !product.isHide_price_in_borne()) {
                        stack_pane.getChildren().add(priceProduct);

                    }
                    pane_bottom_price.add(stack_pane, 0, 0);
                    if (!product_moment)
                        paneProduct.add(pane_bottom_price, 0, j);
                    // j advances even when the strip is skipped; nothing reads it afterwards.
                    j++;
                }
            }

            // Records the image's actual bounds, so only tiles with an image add entries to these
            // two lists.
            image_products_height.add(imageProduct.getBoundsInLocal().getHeight());
            image_products_width.add(imageProduct.getBoundsInLocal().getWidth());
            existImage = true;
        }


        // Text-only tile: the name area takes 90% of the height and the label 40% of that, with a
        // 10%-tall price row below. The price grid is always built but only added when the price
        // shows.
        if (!existImage) {
            if (nameProduct != null) {
                paneName.add(nameProduct, 0, 0);
                paneName.setPrefHeight(heightPane * 0.9);
                nameProduct.setPrefHeight(paneName.getPrefHeight()*0.4);
            }
            GridPane panePrice = new GridPane();
            panePrice.setPrefHeight(heightPane * 0.1);
            panePrice.setAlignment(Pos.CENTER);
            panePrice.add(priceProduct, 0, 0);
            if (!product_moment)
                paneProduct.add(paneName, 0, 0);
            if (!(product.getPriceSell() == 0 && (!product.isUse_points() || product.getPrice_point() == 0))
                    && !product.isHide_price_in_borne()) {
                paneProduct.add(panePrice, 0, 1);
            }
        }

        // True for point-priced products when no loyalty customer is set or the customer has too
        // few points: 30 points against a point price of 50 gives true.
        boolean higher_price = product.isUse_points() && (AppLocal.currentCustomerLoyalty == null
                || (AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < product.getPrice_point()));

        // Any of the three conditions leads to the disabled graphic; only higher_price keeps the
        // button clickable-looking but dimmed.
        if (product.isSold_out() || product.isAvailable_caisse() || higher_price) {
            setDisablePaneProduct(higher_price);
        } else {

            setEnablePaneProduct();
        }

        // Makes the button background transparent so only the tile's own panes show.
        setStyle("-fx-background-color:  transparent;");
        return this;
    }

    public ProductInfoExt getProduct() {
        return product;
    }

    /**
     * Puts the given grid over a label in the tile background colour. The label is 20 narrower and
     * aligned left, so the right 20 pixels of the area show no background.
     */
    private StackPane getBackgroundName(GridPane paneName) {
        StackPane stack_pane_name = new StackPane();
        stack_pane_name.setPrefHeight(paneName.getPrefHeight());
        stack_pane_name.setPrefWidth(paneName.getPrefWidth());
        GridPane paneBackgroundName = new GridPane();
        paneBackgroundName.setPrefHeight(paneName.getPrefHeight());
        paneBackgroundName.setPrefWidth(paneName.getPrefWidth());
        Label labelBackgroundName = new Label();
        labelBackgroundName.setPrefHeight(paneName.getPrefHeight());
        labelBackgroundName.setPrefWidth(paneName.getPrefWidth() - 20);
        labelBackgroundName.setStyle("-fx-background-color:  "+ background + ";");
        paneBackgroundName.setAlignment(Pos.CENTER_LEFT);
        paneBackgroundName.add(labelBackgroundName, 0, 0);
        stack_pane_name.getChildren().add(paneBackgroundName);
        stack_pane_name.getChildren().add(paneName);
        return stack_pane_name;
    }

    /**
     * Formatting of the price is left to the product.
     */
    private String printPrice() {
        return product.printPriceSell();
    }

    /**
     * Overlays imageDisableProduct on the tile. For a points shortfall, the product image and
     * overlay are dimmed with the opacity_50 style class, added only once, and the button stays
     * enabled. Otherwise the panes and the button are disabled. In both cases the product is
     * marked not clickable. Requires build() and a non-null imageDisableProduct.
     */
    public void setDisablePaneProduct(boolean higher_price) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null)
            stack_pane.getChildren().add(stack_pane_product);
        else
            stack_pane.getChildren().add(paneProduct);

        stack_pane.getChildren().add(imageDisableProduct);
        setGraphic(stack_pane);

        if (higher_price) {
            if(imageProduct != null && !imageProduct.getStyleClass().contains("opacity_50"))
                imageProduct.getStyleClass().add("opacity_50");

            if(!imageDisableProduct.getStyleClass().contains("opacity_50"))
                imageDisableProduct.getStyleClass().add("opacity_50");
        } else {
            if (stack_pane_product != null)
                stack_pane_product.setDisable(true);
            paneProduct.setDisable(true);
            setDisable(true);
        }
        product.setClickable(false);
    }

    public double getHeightPane() {
        return heightPane;
    }

    public double getWidthPane() {
        return widthPane;
    }

    /**
     * Replaces the overlay used by the next call to setDisablePaneProduct.
     */
    public void setImageDisableProduct(ImageView imageDisableProduct) {
        this.imageDisableProduct = imageDisableProduct;
    }

    /**
     * Exposes the name grid and price label through the node properties "paneName" and
     * "labelPrice" for code that holds only the button. Graphic priority: the promotion overlay
     * with the first promotion's text, then the labeled overlay, then the plain tile.
     */
    public void  setEnablePaneProduct() {
        getProperties().put("paneName", paneName);
        getProperties().put("labelPrice", priceProduct);
        if (product.getPromotions() != null && !product.getPromotions().isEmpty() && image_promo != null) {
            // Assumes the first element of the promotions list is a PromotionInfo; any other type
            // throws ClassCastException.
            String text_promo = ((PromotionInfo) product.getPromotions().get(0)).getText_promo();
            setImagePromo(image_promo, text_promo);
        } else if (product.isLabeled() && imageLabeledProduct != null) {
            setImage(imageLabeledProduct);
        }
        else if (stack_pane_product != null)
            setGraphic(stack_pane_product);
        else
            setGraphic(paneProduct);
        // Re-enables the button and removes the dimming from the product image, undoing what a
        // points-shortfall disable did.
        paneProduct.setDisable(false);
        setDisable(false);
        if(imageProduct != null && imageProduct.getStyleClass().contains("opacity_50"))
            imageProduct.getStyleClass().remove("opacity_50");
        product.setClickable(true);
    }

    /**
     * Stacks the given overlay on the tile, or on the badge stack when present;
     * setEnablePaneProduct passes the labeled image here.
     */
    private void setImage(ImageView image_promo) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null)
            stack_pane.getChildren().add(stack_pane_product);
        else
            stack_pane.getChildren().add(paneProduct);
        stack_pane.getChildren().add(image_promo);
        setGraphic(stack_pane);
    }

    /**
     * Same stacking as setImage, plus a centred text label sized to the overlay's current bounds
     * and styled with the text-white and text-size-18 classes.
     */
    private void setImagePromo(ImageView image_promo, String text_promo) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null)
            stack_pane.getChildren().add(stack_pane_product);
        else
            stack_pane.getChildren().add(paneProduct);
        stack_pane.getChildren().add(image_promo);
        Label labelPromo = new Label(text_promo);
        labelPromo.setPrefWidth(image_promo.getBoundsInLocal().getWidth());
        labelPromo.setPrefHeight(image_promo.getBoundsInLocal().getHeight());
        labelPromo.setAlignment(Pos.CENTER);
        labelPromo.setTextAlignment(TextAlignment.CENTER);
        labelPromo.getStyleClass().add("text-white");
        labelPromo.getStyleClass().add("text-size-18");
        stack_pane.getChildren().add(labelPromo);
        setGraphic(stack_pane);
    }

    /**
     * Builds a category tile: the image fills the whole button, with no name, price, badge, size
     * lists or enabled or disabled state. It sets the graphic directly, so stack_pane_product is
     * not used here.
     */
    public PaneProduct buildCategory() {
        paneProduct = new GridPane();
        setPrefHeight(heightPane);
        setPrefWidth(widthPane);
        paneProduct.setPrefHeight(heightPane);
        paneProduct.setPrefWidth(widthPane);

        paneProduct.setAlignment(Pos.CENTER);

        if (imageProduct != null)
        {

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProduct);
            labelImage.setPrefHeight(heightPane);
            labelImage.setPrefWidth(widthPane);
            paneProduct.add(labelImage, 0, 0);
        }

        setStyle("-fx-background-color:  transparent;");
        setGraphic(paneProduct);
        return this;
    }
}
