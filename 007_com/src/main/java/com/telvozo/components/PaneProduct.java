/*
 * Builds a JavaFX button tile for one product from values passed through chained setters, then
 * build() lays out image, name and price rows in a GridPane and chooses an enabled or disabled
 * look. The constructor resolves colours from AppLocal once per tile, and the price alignment
 * comes from AppLocal.POSITION_PRICE. build() appends measurements to lists owned by the caller,
 * so those lists must be set first. setDisablePaneProduct and setEnablePaneProduct replace the
 * button graphic with an overlay stack and also set the product's clickable flag. buildCategory is
 * an image-only variant that skips name, price and state handling.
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
     * Falls back to 2 (bottom right) when the setting is null or empty; Integer.parseInt throws
     * NumberFormatException at construction for non-numeric text. Only 0, 1 and 2 have entries in
     * price_positions.
     */
    private int price_position = AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty() ? Integer.parseInt(AppLocal.POSITION_PRICE) : 2;
    private HashMap<Integer, Pos> price_positions = new HashMap<>();

    private ImageView imageLabeledProduct;
    private ImageView imageBestSale;
    private boolean product_moment;
    private String background;
    private int step_product;
    private String text_color_price_hex;
    private GridPane paneProduct;
    private StackPane stack_pane_product;
    private GridPane paneName;
    private Label priceProduct;
    private int number_items;
    private ImageView image_promo;
    private String type_image_moment;
    private String bg_color_price;
    private String bg_color_image_product;

    /**
     * Each colour is read when the tile is created, so a later change to AppLocal only affects
     * tiles built afterwards; the two background colours become "transparent" when their hide
     * flags are set.
     */
    public PaneProduct() {
        price_positions.put(0,Pos.BOTTOM_LEFT);
        price_positions.put(1,Pos.BOTTOM_CENTER);
        price_positions.put(2,Pos.BOTTOM_RIGHT);
        this.color_hex = ColorUtils.getColor(AppLocal.color_borne);
        this.text_color_items_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_ITEMS);
        bg_color_items_hex = (AppLocal.HIDE_BACKGROUND_NAME_PRODUCTS) ? "transparent" : ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
        bg_color_image_product = (AppLocal.HIDE_BACKGROUND_PRODUCTS) ? "transparent" : ColorUtils.getColor(AppLocal.BG_COLOR_IMAGE_PRODUCT);
        text_color_price_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_PRICE);
        bg_color_price = ColorUtils.getColor(AppLocal.BG_COLOR_PRICE);
    }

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

    public PaneProduct sizeDescription(int sizeDescription) {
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

    public PaneProduct imageBestSale(ImageView imageBestSale) {
        this.imageBestSale = imageBestSale;
        return this;
    }

    public PaneProduct product_moment(boolean product_moment) {
        this.product_moment = product_moment;
        return this;
    }

    public PaneProduct type_image_product_moment(String type) {
        this.type_image_moment = type;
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
     * Preconditions: product and percents_height_image must be non-null. When imageProduct is set,
     * both image size lists must also be non-null. A best-sale product needs imageBestSale. A
     * disabled tile needs imageDisableProduct. The method can run more than once, but each run
     * appends again to the caller's lists.
     */
    public PaneProduct build() {
        boolean existImage = false;
        paneProduct = new GridPane();
        this.setPrefHeight(heightPane);
        this.setPrefWidth(widthPane);
        paneProduct.setPrefHeight(heightPane);
        paneProduct.setPrefWidth(widthPane);
        paneProduct.setAlignment(Pos.CENTER);

        paneName = new GridPane();

        paneName.setAlignment(Pos.CENTER);
        // Moment products never get a background colour behind the image or behind the price
        // strip.
        background = (AppLocal.HIDE_BACKGROUND_PRODUCTS || product_moment) ? "transparent" : bg_color_image_product;

        Label label_description = null;
        // Share of tile height given to the image: 0.95 for moment products, 0.9 when names are
        // hidden, else 0.75; e.g. heightPane 200 gives an image label 150 high.
        double percent_height_image = (product_moment) ? 0.95 : AppLocal.HIDE_NAME_PRODUCTS ? 0.9 :  0.75;
        // Recorded for the caller even when there is no image.
        percents_height_image.add(percent_height_image);

        /* Element price : */
        priceProduct = new Label(printPrice());
        String size_price = AppLocal.type_borne.equals("horizontal") ? "12pt" : "13pt";
        String colorPrice = text_color_price_hex;
        if(AppLocal.HIDE_BACKGROUND_PRICE) {
            priceProduct.setStyle("-fx-font-size: " + size_price + "; -fx-text-fill: " + colorPrice + "; -fx-border-color: transparent; -fx-background-color: transparent;");
        }else{
            priceProduct.setStyle("-fx-font-size: " + size_price + "; -fx-text-fill: " + colorPrice + "; -fx-border-color: " + bg_color_price + "; -fx-background-color: " + bg_color_price + ";");
        }
        // With widthPane 150 the price label is 60 wide when number_items exceeds 2, otherwise 33.
        double with_price = number_items > 2 ? (widthPane*0.40) : (widthPane*0.22);

        String name_product = product.getDisplayedName().toUpperCase();
        String description = product.getDisplayedDescription();
        if(AppLocal.SHOW_DESCRIPTION && description != null && !description.isEmpty()) {
            // The description follows the upper-cased name directly with no space, e.g.
            // "COLA(33cl)".
            name_product += "(" + description + ")";
        }
        Label nameProduct = null;
        // A name label exists only when names are shown globally, not hidden for this product, and
        // the tile is not a moment product; elsewhere nameProduct may stay null.
        if(!AppLocal.HIDE_NAME_PRODUCTS && !product.isHide_name_in_borne() && !product_moment) {
            nameProduct = new Label(name_product);
            nameProduct.setAlignment(Pos.CENTER);
            nameProduct.setTextAlignment(TextAlignment.CENTER);
            paneName.setPrefWidth(paneProduct.getPrefWidth());
            nameProduct.setPrefWidth(paneProduct.getPrefWidth());
            // Reduces the field itself, so a size of 22 becomes 19; a second build leaves 19
            // unchanged because only sizes above 19 shrink.
            sizeProduct = sizeProduct > 19 ? (sizeProduct - 3) : sizeProduct;
            nameProduct.setStyle("-fx-padding: 0 0 0 0; -fx-text-fill: " + text_color_items_hex + "; -fx-font-size : " + sizeProduct + "pt; -fx-font-family : " + AppLocal.FONT_FAMILY_PRODUCTS + "; -fx-font-weight: bold; -fx-background-color: " + bg_color_items_hex + ";");
            nameProduct.setWrapText(true);
        }
        GridPane paneImageBestSale = null;
        stack_pane_product = null;
        // The badge sits over the content through a StackPane; whenever stack_pane_product is
        // non-null the later graphic methods show it instead of paneProduct alone.
        if (product.isBest_sale()) {
            paneImageBestSale = new GridPane();
            paneImageBestSale.setPrefHeight(heightPane);
            paneImageBestSale.setPrefWidth(widthPane);
            paneImageBestSale.setAlignment(Pos.TOP_RIGHT);
            paneImageBestSale.add(imageBestSale, 0, 0);

            stack_pane_product = new StackPane();
            stack_pane_product.setPrefHeight(heightPane);
            stack_pane_product.setPrefWidth(widthPane);

            stack_pane_product.getChildren().add(paneProduct);
            stack_pane_product.getChildren().add(paneImageBestSale);

        }
        // With an image the rows are: image at row 0, name at row 1 unless hidden, price strip at
        // the next free row.
        if (imageProduct != null) {
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProduct);
            labelImage.setPrefHeight(heightPane * percent_height_image);
            labelImage.setPrefWidth(widthPane);

            paneName.setStyle("-fx-background-color:  " + bg_color_items_hex + ";");
            labelImage.setStyle("-fx-background-color:  " + background + ";");

            // j holds the next free grid row, so the price strip lands at row 1 or 2 depending on
            // whether the name row was added.
            int j = 0;
            paneName.setPrefHeight(heightPane * 0.15);
            if(nameProduct != null) nameProduct.setPrefHeight(heightPane * 0.15);
            priceProduct.setPrefWidth(with_price);
            priceProduct.setPrefHeight(heightPane * (0.09));
            priceProduct.setAlignment(Pos.CENTER);

            GridPane pane_bottom_price = new GridPane();
            pane_bottom_price.setPrefWidth(widthPane);
            // Moment products get no strip height here and, below, the strip is never added to the
            // grid.
            if(!product_moment) pane_bottom_price.setPrefHeight(heightPane * (0.10));
            pane_bottom_price.setAlignment(price_positions.get(price_position));

            paneProduct.add(labelImage, 0, 0);
            j++;
            if(!AppLocal.HIDE_NAME_PRODUCTS && !product_moment) {
                if(nameProduct != null) paneName.add(nameProduct, 0, 0);
                paneProduct.add(paneName, 0, 1);
                j++;
            }
            StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(pane_bottom_price.getPrefHeight());
            stack_pane.setPrefWidth(pane_bottom_price.getPrefWidth());

            GridPane paneBackground = new GridPane();
            paneBackground.setPrefHeight(pane_bottom_price.getPrefHeight());
            paneBackground.setPrefWidth(pane_bottom_price.getPrefWidth());

            // Only the upper half of the strip is painted with the image background, so the price
            // label sits over a band that is half coloured and half clear.
            Label labelBackground = new Label();
            labelBackground.setPrefHeight(pane_bottom_price.getPrefHeight() * 0.5);
            labelBackground.setPrefWidth(pane_bottom_price.getPrefWidth());
            labelBackground.setStyle("-fx-background-color:  " + background + ";");
            paneBackground.setAlignment(Pos.TOP_CENTER);
            paneBackground.add(labelBackground, 0, 0);

            stack_pane.getChildren().add(paneBackground);
            // The price is shown for a non-zero sell price, or for a points product with a
            // non-zero point price, and only if the product does not hide its price.
            if((product.getPriceSell() != 0 || (product.isUse_points() && product.getPrice_point() != 0)) && !product.isHide_price_in_borne()) {
                stack_pane.getChildren().add(priceProduct);
            }
            pane_bottom_price.add(stack_pane, 0, 0);
            if(!product_moment) paneProduct.add(pane_bottom_price, 0, j);
            // Incremented even when the strip was not added; j is not read afterwards.
            j++;
            // Uses the ImageView's current local bounds, i.e. its displayed size, not the source
            // image size.
            image_products_height.add(imageProduct.getBoundsInLocal().getHeight());
            image_products_width.add(imageProduct.getBoundsInLocal().getWidth());
            existImage = true;
        }
        // Without an image the name gets 90% of the height and its label 40% of that: heightPane
        // 200 gives 180 and 72, leaving a 20 high price row.
        if (!existImage) {
            if (nameProduct != null) {
                paneName.add(nameProduct, 0, 0);
                paneName.setPrefHeight(heightPane * 0.9);
                nameProduct.setPrefHeight(paneName.getPrefHeight() * 0.4);
            }

            final GridPane panePrice = new GridPane();
            panePrice.setPrefHeight(heightPane * 0.1);
            panePrice.setAlignment(Pos.CENTER);
            panePrice.add(priceProduct, 0, 0);
            // For moment products the name pane is left out, so only the price row may appear.
            if(!product_moment) paneProduct.add(paneName, 0, 0);
            if((product.getPriceSell() != 0 || (product.isUse_points() && product.getPrice_point() != 0)) && !product.isHide_price_in_borne()) {
                paneProduct.add(panePrice, 0, 1);
            }
        }

        // Points product that the current customer cannot afford (or no loyalty customer at all)
        boolean higher_price =  product.isUse_points() && (
                AppLocal.currentCustomerLoyalty == null ||
                (AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() <  product.getPrice_point()));
        // Sold-out, available_caisse and unaffordable points products all take the disabled path;
        // available_caisse is passed on so those tiles stay interactive.
        if (product.isSold_out() || product.isAvailable_caisse() || higher_price) {
            setDisablePaneProduct(higher_price, product.isAvailable_caisse());
        }else {
            setEnablePaneProduct();
        }
        // Keeps the Button's own background from showing around the graphic.
        this.setStyle("-fx-background-color:  transparent;");
        return this;
    }

    public ProductInfoExt getProduct() {
        return product;
    }

    private String printPrice() {
        return product.printPriceSell();
    }

    /**
     * Always marks the product as not clickable. For a points product the customer cannot afford,
     * images are dimmed with the opacity_50 style class (added only once) and nodes stay enabled.
     * Otherwise nodes are disabled unless disableWithoutHideImage is true, so a sold-out product
     * is greyed out while an available_caisse product only gets the overlay.
     */
    public void setDisablePaneProduct(boolean higher_price, boolean disableWithoutHideImage) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null) stack_pane.getChildren().add(stack_pane_product);
        else stack_pane.getChildren().add(paneProduct);
        // imageDisableProduct must be non-null here and in the style-class checks below.
        stack_pane.getChildren().add(imageDisableProduct);
        this.setGraphic(stack_pane);
        if (higher_price) {
            if (imageProduct != null && !imageProduct.getStyleClass().contains("opacity_50")) {
                imageProduct.getStyleClass().add("opacity_50");
            }
            if (!imageDisableProduct.getStyleClass().contains("opacity_50")) {
                imageDisableProduct.getStyleClass().add("opacity_50");
            }
        } else {
            boolean disable = !disableWithoutHideImage;
            if (stack_pane_product != null) stack_pane_product.setDisable(disable);
            paneProduct.setDisable(disable);
            this.setDisable(disable);
        }
        product.setClickable(false);
    }


    public double getHeightPane() {
        return heightPane;
    }

    public double getWidthPane() {
        return widthPane;
    }

    public void setImageDisableProduct(ImageView imageDisableProduct) {
        this.imageDisableProduct = imageDisableProduct;
    }

    /**
     * Publishes the name pane and price label in the button properties so other code can find them
     * by key. Graphic priority: promotion overlay when the product has promotions and image_promo
     * is set, then the labeled image, then the best-sale stack, then the plain grid. Only
     * imageProduct loses opacity_50; imageDisableProduct keeps it. The product is clickable unless
     * it is available_caisse.
     */
    public void setEnablePaneProduct() {

        getProperties().put("paneName", paneName);
        getProperties().put("labelPrice", priceProduct);
        if(product.getPromotions() != null && !product.getPromotions().isEmpty() && image_promo != null) {
            // Only the first promotion's text is shown; the list entry must be a PromotionInfo or
            // the cast throws ClassCastException.
            String text_promo = ((PromotionInfo) product.getPromotions().get(0)).getDisplayedText();
            setImagePromo(image_promo, text_promo);
        }else
        if (product.isLabeled() && imageLabeledProduct != null) {
            System.out.println("imageLabeledProduct : "+imageLabeledProduct.getBoundsInLocal().getHeight());
            setImage(imageLabeledProduct);
        } else if (stack_pane_product != null) this.setGraphic(stack_pane_product);
        else this.setGraphic(paneProduct);
        paneProduct.setDisable(false);
        this.setDisable(false);
        if (imageProduct != null && imageProduct.getStyleClass().contains("opacity_50")) {
            imageProduct.getStyleClass().remove("opacity_50");
        }
        boolean clickable = (!product.isAvailable_caisse());
        product.setClickable(clickable);
    }

    /**
     * The overlay is drawn above the tile content, in the order the children are added.
     */
    private void setImage(ImageView image) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null) stack_pane.getChildren().add(stack_pane_product);
        else stack_pane.getChildren().add(paneProduct);
        stack_pane.getChildren().add(image);
        this.setGraphic(stack_pane);
    }

    /**
     * The overlay image is stacked above the content, then the promotion text is stacked above
     * both.
     */
    private void setImagePromo(ImageView image, String text_promo) {
        StackPane stack_pane = new StackPane();
        stack_pane.setPrefHeight(heightPane);
        stack_pane.setPrefWidth(widthPane);
        if (stack_pane_product != null) stack_pane.getChildren().add(stack_pane_product);
        else stack_pane.getChildren().add(paneProduct);
        stack_pane.getChildren().add(image);
        // Promotion text uses '=' as line separator
        List<String> splitted = List.of(text_promo.split("="));
        // "A=B" becomes two lines "A\nB"; text without '=' is used as is.
        String content = splitted.size() > 1 ? String.join("\n", splitted) : splitted.get(0);
        double defaultHeight = image.getBoundsInLocal().getHeight();
        // Two or more lines double the image height: a 40 high image becomes 80, and the label is
        // then moved up by 5% of that, 4 pixels.
        if(splitted.size() > 1) defaultHeight *= 2;
        Label labelPromo = new Label(content);
        // The label takes the image's fit width, so text wraps or centres within the image's area.
        labelPromo.setPrefWidth(image.getFitWidth());
        image.setFitHeight(defaultHeight);
        labelPromo.setAlignment(Pos.CENTER);
        labelPromo.setTranslateY(-defaultHeight * 0.05);
        labelPromo.setTextAlignment(TextAlignment.CENTER);
        labelPromo.getStyleClass().add("text-white");
        labelPromo.getStyleClass().add("text-size-16");
        stack_pane.getChildren().add(labelPromo);
        this.setGraphic(stack_pane);
    }

    /**
     * Category tile: the image fills the whole tile, and the graphic is set here rather than by a
     * separate enable or disable step; no lists or product flags are touched.
     */
    public PaneProduct buildCategory() {
        paneProduct = new GridPane();
        this.setPrefHeight(heightPane);
        this.setPrefWidth(widthPane);
        paneProduct.setPrefHeight(heightPane);
        paneProduct.setPrefWidth(widthPane);
        paneProduct.setAlignment(Pos.CENTER);

        if (imageProduct != null) {
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProduct);
            labelImage.setPrefHeight(heightPane);
            labelImage.setPrefWidth(widthPane);
            paneProduct.add(labelImage, 0, 0);
        }
        this.setStyle("-fx-background-color:  transparent;");
        this.setGraphic(paneProduct);
        return this;
    }
}
