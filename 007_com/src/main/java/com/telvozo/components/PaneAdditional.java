/*
 * Builds a kiosk product tile as a two-row grid. The top row stacks a product button, an optional
 * upper-case name and a price strip. The bottom row holds a minus button, a quantity label and a
 * plus button. Callers set the sizes, product, ticket line index, price alignment and images
 * through the chained setters and then call build, which reads those fields, so the setters must
 * run first. The plus and minus buttons share the same product button, label and tile, and build
 * stores each child in the node's properties map under a string key.
 */
package com.telvozo.components;

import com.telvozo.components.views.ButtonBoxAdditional;
import com.telvozo.components.views.ButtonBoxAdditionalQtt;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class PaneAdditional extends GridPane {

    private double width_additionnal;
    private double height_additionnal;

    public PaneAdditional width_additionnal(double width_additionnal) {
        this.width_additionnal = width_additionnal;
        return this;
    }

    public PaneAdditional height_additionnal(double height_additionnal) {
        this.height_additionnal = height_additionnal;
        return this;
    }

    public PaneAdditional product(ProductInfoExt product) {
        this.product = product;
        return this;
    }

    public PaneAdditional indice_line_additional(int indice_line_additional) {
        this.indice_line_additional = indice_line_additional;
        return this;
    }

    public PaneAdditional price_position(Pos price_position) {
        this.price_position = price_position;
        return this;
    }

    public PaneAdditional image_product(ImageView image_product) {
        this.image_product = image_product;
        return this;
    }

    public PaneAdditional image_tag(Image image_tag) {
        this.image_tag = image_tag;
        return this;
    }

    /**
     * The price strip height is a share of the tile width, and the share is larger when names are
     * hidden: a 200-wide tile gets 200 × 0.15 = 30 with names hidden, or 200 × 0.125 = 25
     * otherwise. This flag and the colour strings below are read once, when the object is created.
     */
    private double percent_height_price = (AppLocal.HIDE_NAME_PRODUCTS) ? 0.15 : 0.125;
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
     * Needs a non-null product, because its price and displayed name are read unconditionally.
     */
    public PaneAdditional build() {
        Label labelQtt = new Label();
        GridPane pane_footer = new GridPane();
        setPrefWidth(width_additionnal);
        setPrefHeight(height_additionnal);
        setVgap(2);
        setHgap(2);

        pane_footer.setHgap(5);
        pane_footer.setVgap(5);
        double heightPrice = getPrefWidth() * this.percent_height_price;
        // The footer takes 15% of the tile height, so a 300-high tile gets a 45-high footer. Each
        // quantity button takes 26% of the footer width and the label 40%, so at width 200 that is
        // 52 + 80 + 52 plus two 5-pixel gaps, 194 in all.
        pane_footer.setPrefHeight(getPrefHeight() * 0.15);
        pane_footer.setPrefWidth(getPrefWidth());
        pane_footer.setAlignment(Pos.CENTER);
        labelQtt.setPrefHeight(pane_footer.getPrefHeight());

        ButtonBoxAdditionalQtt increaseQtt = new ButtonBoxAdditionalQtt(
                product, pane_footer.getPrefWidth() * 0.26,
                pane_footer.getPrefHeight(), "+");

        ButtonBoxAdditionalQtt decreaseQtt = new ButtonBoxAdditionalQtt(
                product, pane_footer.getPrefWidth() * 0.26,
                pane_footer.getPrefHeight(), "-");

        labelQtt.setPrefWidth(pane_footer.getPrefWidth() * 0.4);
        labelQtt.setAlignment(Pos.CENTER);
        // Columns run left to right as minus, quantity, plus.
        pane_footer.add(decreaseQtt, 0, 0);
        pane_footer.add(labelQtt, 1, 0);
        pane_footer.add(increaseQtt, 2, 0);
        pane_footer.setAlignment(Pos.CENTER);
        increaseQtt.setStyle("-fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                "-fx-border-color: " + color_hex + "; -fx-font-size: 14px;");
        decreaseQtt.setStyle("-fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                "-fx-border-color: " + color_hex + "; -fx-font-size: 14px;");
        labelQtt.setStyle("-fx-text-fill: " + text_color_borne_hex + "; -fx-background-color: #ffffff;" +
                "-fx-border-color: " + color_hex + "; -fx-font-size: 14px;");

        // The price is shown white on the theme colour, with a width of 30% of the tile.
        Label priceProduct = new Label(Formats.CURRENCY.formatValue(product.getPriceSell()));
        priceProduct.setStyle(
                "-fx-font-size: 14pt; -fx-text-fill: #ffffff; -fx-border-color: " + this.color_hex + "; -fx-background-color: " + this.color_hex + ";");
        priceProduct.setAlignment(Pos.CENTER);
        priceProduct.setPrefWidth(this.width_additionnal * 0.3);
        priceProduct.setPrefHeight(heightPrice);

        // The product button takes 70% of the tile height and receives the quantity label and this
        // tile. Both quantity buttons get the same three references, so any of them can reach the
        // shared label.
        ButtonBoxAdditional btnProdcut = new ButtonBoxAdditional(product, this, labelQtt, this.getPrefWidth(), this.getPrefHeight() * 0.7);
        increaseQtt.setBtnProdcut(btnProdcut);
        increaseQtt.setPaneProduct(this);
        increaseQtt.setLabelQtt(labelQtt);

        decreaseQtt.setBtnProdcut(btnProdcut);
        decreaseQtt.setPaneProduct(this);
        decreaseQtt.setLabelQtt(labelQtt);

        // With a real line index, the label starts with that line's printMultiply text from the
        // shared kiosk ticket in AppLocal. The index must exist in that ticket.
        if(this.indice_line_additional != -1) {
            TicketLineInfo line = AppLocal.ticketBorne.getLine(this.indice_line_additional);
            labelQtt.setText(line.printMultiply());
        }

        double widthImage = this.getPrefWidth();

        GridPane pane_bottom_price = new GridPane();
        pane_bottom_price.setPrefWidth(widthImage);
        pane_bottom_price.setPrefHeight(heightPrice);
        pane_bottom_price.setAlignment(this.price_position);
        pane_bottom_price.add(priceProduct, 0, 0);

        String name_additionnel = product.getDisplayedName().toUpperCase();
        System.out.println("name additionnel : " + name_additionnel);
        Label nameProduct = new Label(name_additionnel);
        nameProduct.setPrefWidth(widthImage);
        nameProduct.setPrefHeight(this.getPrefHeight() * 0.125);
        nameProduct.setAlignment(Pos.CENTER);

        // When there is a product image, the price strip is narrowed to the image's current local
        // width, so its alignment is measured against the image rather than the whole tile.
        if(this.image_product != null) {

            pane_bottom_price.setPrefWidth(this.image_product.getBoundsInLocal().getWidth());
        }

        GridPane paneInfoProduct = new GridPane();
        paneInfoProduct.setPrefWidth(this.width_additionnal);
        paneInfoProduct.setPrefHeight(this.height_additionnal);
        // j counts rows, so the price strip moves up to row 1 when the name is hidden.
        int j = 0;
        paneInfoProduct.add(btnProdcut, 0, j++);
        if(!AppLocal.HIDE_NAME_PRODUCTS)
            paneInfoProduct.add(nameProduct, 0, j++);
        paneInfoProduct.add(pane_bottom_price, 0, j++);

        // The tag is used only if it is set and loaded without error. It is a square 22% of the
        // button height: for a 300-high tile the button is 210 high and the tag is 46.2. It sits
        // in the top-right corner over the product image, because the later StackPane child draws
        // on top.
        if(this.image_tag != null && image_tag.getException() == null) {
            StackPane stack_pane_product = new StackPane();
            GridPane paneImageTag = new GridPane();
            paneImageTag.setPrefHeight(btnProdcut.getPrefHeight());
            paneImageTag.setPrefWidth(btnProdcut.getPrefWidth());
            paneImageTag.setAlignment(Pos.TOP_RIGHT);

            ImageView imageViewTag = new ImageView(this.image_tag);
            imageViewTag.setFitHeight(paneImageTag.getPrefHeight()*0.22);
            imageViewTag.setFitWidth(paneImageTag.getPrefHeight()*0.22);
            imageViewTag.setPreserveRatio(false);
            imageViewTag.setSmooth(false);
            paneImageTag.add(imageViewTag, 0, 0);

            stack_pane_product.setPrefHeight(btnProdcut.getPrefHeight());
            stack_pane_product.setPrefWidth(btnProdcut.getPrefWidth());
            if(this.image_product != null)
                stack_pane_product.getChildren().add(this.image_product);
            stack_pane_product.getChildren().add(paneImageTag); // onglet sur le dessus
            btnProdcut.setGraphic(stack_pane_product);

        } else {

            // Without a usable tag, the product image, if any, becomes the button graphic
            // directly. With neither, the button has no graphic.
            if(this.image_product != null) {
                btnProdcut.setGraphic(this.image_product);
            }
        }

        this.add(paneInfoProduct, 0, 0);
        this.add(pane_footer, 0, 1);

        // Other code holding only this tile can fetch these children by key, so any code reading a
        // key must change with it if the key is renamed.
        this.getProperties().put("button", btnProdcut);
        this.getProperties().put("name", nameProduct);
        this.getProperties().put("footer", pane_footer);
        this.getProperties().put("price", priceProduct);
        this.getProperties().put("decreaseQtt", decreaseQtt);
        this.getProperties().put("labelQtt", labelQtt);
        this.getProperties().put("increaseQtt", increaseQtt);
        this.getProperties().put("pane_bottom_price", pane_bottom_price);
        this.getProperties().put("paneInfoProduct", paneInfoProduct);

        setStyle("-fx-background-color: transparent;");
        return this;
    }
}
