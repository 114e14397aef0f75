/*
 * PaneProduct is a JavaFX button that shows one product tile: its name, its price and an optional
 * image, with badges for best sale, labelled and sold-out products. Callers set the builder-style
 * fields in a chain, then call build, which reads those fields and the global AppLocal settings to
 * pick a layout. There are four image layouts (custom price shape, first_product_moment,
 * second_product_moment and a default) plus a text-only layout when no image is set. build also
 * appends image sizes and height ratios to lists owned by the caller.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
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

    private  String color_hex ;
    private  String text_color_borne_hex ;
    private  String text_color_items_hex ;
    private  String bg_color_items_hex ;
    private ProductInfoExt product ;
    private double heightPane;
    private double widthPane;
    private  int sizeDescription;
    private int sizeProduct;
    private ImageView imageProduct ;
    private ImageView imageSoldOut ;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private List<Double> percents_height_image;
    /**
     * Parsed from AppLocal.POSITION_PRICE, falling back to 2 when that is null or empty, and used
     * as a key into price_positions. Text that is not an integer makes Integer.parseInt throw a
     * NumberFormatException while the instance is being created.
     */
    private  int price_position = AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty() ? Integer.parseInt(AppLocal.POSITION_PRICE) : 2;
    /**
     * Only the keys 0, 1 and 2 are filled, with left, centre and right bottom alignment, so a
     * price_position of 2 puts the price at the bottom right.
     */
    private HashMap<Integer, Pos> price_positions = new HashMap<Integer, Pos>();
    private boolean custome_shape_price;
    private ImageView imageLabeledProduct;
    private ImageView imageBestSale;
    private  boolean first_product_moment ;
    private  boolean second_product_moment ;
    private  String background ;
    private int step_product;
    private String text_color_price_hex ;

    public PaneProduct ()
    {
        // The constructor fills the price alignment table and takes a snapshot of the colours from
        // AppLocal into fields. When HIDE_BACKGROUND_PRODUCTS is on, text turns white and the
        // backgrounds turn transparent, whatever colours are configured.
        price_positions.put(0, Pos.BOTTOM_LEFT);
        price_positions.put(1, Pos.BOTTOM_CENTER);
        price_positions.put(2, Pos.BOTTOM_RIGHT);
        color_hex = ColorUtils.getColor(AppLocal.color_borne );
        text_color_borne_hex =  AppLocal.HIDE_BACKGROUND_PRODUCTS ? "white" : ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        text_color_items_hex = AppLocal.HIDE_BACKGROUND_PRODUCTS ? "white" : ColorUtils.getColor(AppLocal.TEXT_COLOR_ITEMS);
        bg_color_items_hex = ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
        background =  AppLocal.HIDE_BACKGROUND_PRODUCTS ? "transparent" : "white" ;
        // This overrides the value assigned to bg_color_items_hex two lines above, so the hide
        // flag decides the final item background.
        bg_color_items_hex = AppLocal.HIDE_BACKGROUND_PRODUCTS ? "transparent" : ColorUtils.getColor(AppLocal.BG_COLOR_ITEMS);
        text_color_price_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_PRICE);
    }

    /**
     * Every setter stores its argument and returns this, so a tile is set up in one chain ending
     * with build.
     */
    public PaneProduct imageLabeledProduct(ImageView imageLabeledProduct)
    {
        this.imageLabeledProduct = imageLabeledProduct ;
        return this ;
    }

    public PaneProduct product(ProductInfoExt product)
    {
        this.product = product ;
        return this ;
    }

    public PaneProduct heightPane(double heightPane)
    {
        this.heightPane = heightPane ;
        return this ;
    }

    public PaneProduct widthPane(double widthPane)
    {
        this.widthPane = widthPane ;
        return this ;
    }

    public PaneProduct sizeProduct(int sizeProduct)
    {
        this.sizeProduct = sizeProduct ;
        return this ;
    }
    public PaneProduct sizeDescription(int sizeDescription)
    {
        this.sizeDescription = sizeDescription ;
        return this ;
    }

    public PaneProduct imageProduct(ImageView imageProduct)
    {
        this.imageProduct = imageProduct ;
        return this ;
    }

    public PaneProduct imageSoldOut(ImageView imageSoldOut)
    {
        this.imageSoldOut = imageSoldOut ;
        return this ;
    }

    /**
     * These three lists belong to the caller and are shared across tiles. build appends one entry
     * per tile, so the caller can compare sizes across a whole grid.
     */
    public PaneProduct image_products_height(List<Double> image_products_height)
    {
        this.image_products_height = image_products_height ;
        return this ;
    }

    public PaneProduct image_products_width(List<Double> image_products_width)
    {
        this.image_products_width = image_products_width ;
        return this ;
    }

    public PaneProduct percents_height_image(List<Double> percents_height_image)
    {
        this.percents_height_image = percents_height_image ;
        return this ;
    }

    public PaneProduct custome_shape_price(boolean custome_shape_price)
    {
        this.custome_shape_price = custome_shape_price ;
        return this ;
    }

    public PaneProduct imageBestSale(ImageView imageBestSale)
    {
        this.imageBestSale = imageBestSale ;
        return this ;
    }

    public PaneProduct first_product_moment(boolean first_product_moment)
    {
        this.first_product_moment = first_product_moment ;
        return this ;
    }

    public PaneProduct second_product_moment(boolean second_product_moment)
    {
        this.second_product_moment = second_product_moment ;
        return this ;
    }

    /**
     * Used only in the custom price shape layout: 0 tilts the price -30 degrees on the left, and
     * any other value tilts it 30 degrees on the right.
     */
    public PaneProduct step_product( int step_product )
    {
        this.step_product = step_product ;
        return this ;
    }

    /**
     * build expects product, the sizes and the three lists to be set first, since it dereferences
     * them without checks. Calling it again adds more entries to the shared lists and replaces the
     * button graphic.
     */
    public PaneProduct build() {

        boolean existImage =  false ;

        GridPane paneProduct = new GridPane() ;
        this.setPrefHeight( heightPane);
        this.setPrefWidth(widthPane);
        paneProduct.setPrefHeight( heightPane );
        paneProduct.setPrefWidth(widthPane);
        paneProduct.setAlignment(Pos.CENTER);

        GridPane paneName =  new GridPane() ;
        paneName.setAlignment(Pos.CENTER);

        Label label_description = null ;

        // Image share of the tile height. With names hidden it is 0.9, with a custom price shape
        // it is 0.85, and otherwise it is 0.75. For example, a 200 px tile with a visible name
        // gives an image label 150 px high.
        double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS
                                    ? (custome_shape_price ? 0.85 : 0.9 ):
                                    (custome_shape_price ? 0.85 : 0.75 );
        // This records the ratio before the second_product_moment branch lowers it by 0.1.
        percents_height_image.add(percent_height_image);

        Label priceProduct = new Label (Formats.CURRENCY.formatValue( product.getPriceSell()));

        // A horizontal borne uses 12pt regardless of the price shape. Otherwise a custom shape
        // uses 20pt and the plain layout uses 13pt.
        String size_price =  AppLocal.type_borne.equals("horizontal")
                ?  "12pt"
                : (custome_shape_price ?  "20pt" : "13pt" );

        // Either moment flag forces white price text. A custom shape forces black. Only the plain
        // case uses the configured price colour.
        String colorPrice = first_product_moment || second_product_moment
                ? "#ffffff"
                : (custome_shape_price
                ? "#000000"
                : text_color_price_hex);

        // The price gets a filled box in the borne colour only when the price background is not
        // hidden and no custom shape is used. Otherwise both border and fill are transparent.
        if ( !AppLocal.HIDE_BACKGROUND_PRICE && !custome_shape_price)
        {
            priceProduct.setStyle("-fx-font-size: " + size_price +"; -fx-text-fill: " + colorPrice +"; -fx-border-color: " + color_hex  + "; -fx-background-color: " + color_hex +";");
        }else {
            priceProduct.setStyle("-fx-font-size: " + size_price +"; -fx-text-fill: " + colorPrice +"; -fx-border-color: transparent; -fx-background-color: transparent;");
        }

        String name_product = product.getName().toUpperCase();

        // For example, a name "cola" with description "33cl" becomes "COLA(33cl)". The description
        // is added only when SHOW_DESCRIPTION is on and the description is non-empty.
        if ( AppLocal.SHOW_DESCRIPTION  && product.getDescription() != null && !product.getDescription().isEmpty() ) {
            name_product +=  "(" + product.getDescription() + ")"  ;
        }

        Label nameProduct = new Label ( name_product );
        nameProduct.setAlignment(Pos.CENTER);
        nameProduct.setTextAlignment(TextAlignment.CENTER);
        paneName.setPrefWidth( paneProduct.getPrefWidth());
        nameProduct.setPrefWidth(  paneProduct.getPrefWidth());

        // Large font sizes are reduced by 3: 22 becomes 19, while 19 and below stay unchanged.
        sizeProduct =  sizeProduct > 19 ? (sizeProduct - 3) : sizeProduct;

        nameProduct.setStyle("-fx-padding: 0 0 0 0; -fx-text-fill: " + text_color_items_hex+ "; -fx-font-size : " + sizeProduct + "pt; -fx-font-family : "
                +AppLocal.FONT_FAMILY_PRODUCTS+"; -fx-font-weight: bold; -fx-background-color: " + bg_color_items_hex + ";");
        nameProduct.setWrapText(true);

        StackPane stack_pane_product =  null ;
        GridPane paneImageBestSale = null;

        // For best sellers, paneProduct is wrapped now, before it has content, in a stack with a
        // full-size grid that pins imageBestSale to the top right. Because the same paneProduct
        // object is filled later, the badge ends up over the finished tile.
        if (product.isBest_sale())
        {
            paneImageBestSale = new GridPane();
            paneImageBestSale.setPrefHeight( heightPane);
            paneImageBestSale.setPrefWidth( widthPane);
            paneImageBestSale.setAlignment(Pos.TOP_RIGHT);
            paneImageBestSale.add( imageBestSale, 0, 0 );

            stack_pane_product = new StackPane();
            stack_pane_product.setPrefHeight( heightPane);
            stack_pane_product.setPrefWidth( widthPane);
            stack_pane_product.getChildren().add(paneProduct) ;
            stack_pane_product.getChildren().add( paneImageBestSale ) ;
        }

        if ( imageProduct != null )
        {
            Label labelImage = new Label() ;
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic( imageProduct );
            labelImage.setPrefHeight( heightPane * percent_height_image);
            labelImage.setPrefWidth( widthPane );

            paneName.setStyle("-fx-background-color: " + " " + background + ";") ;
            labelImage.setStyle("-fx-background-color: " + " " + background + ";") ;

            // j counts the next free grid row, so the branches below can stack name, image and
            // price in order.
            int j = 0 ;
            // Custom price shape layout: image and name stack in one grid, and the rotated price
            // sits in a second full-size grid layered on top. The price is 20% of the tile width
            // and 16% of its height (0.8 of a 0.2 strip).
            if ( custome_shape_price )
            {
                priceProduct.getStyleClass().add("bukhari-Script-font");
                System.out.println("+++++++++++++++++ here we are 1 ");

                if (paneImageBestSale != null )
                {
                    // The badge moves to the top left, presumably to keep clear of the tilted
                    // price on the right.
                    paneImageBestSale.setAlignment(Pos.TOP_LEFT);
                }

                paneName.setPrefHeight( heightPane  * 0.15 );
                nameProduct.setPrefHeight( paneName.getPrefHeight() );

                GridPane firstPane = new GridPane() ;
                firstPane.setPrefHeight( paneProduct.getPrefHeight()) ;
                firstPane.setPrefWidth( paneProduct.getPrefWidth());
                firstPane.add( labelImage, 0, j++);

                if ( !AppLocal.HIDE_NAME_PRODUCTS )
                {
                    nameProduct.setPrefWidth( paneName.getPrefWidth());
                    paneName.add( nameProduct, 0, 0);
                    firstPane.add(paneName, 0, j);
                }

                GridPane secondPane = null ;

                // A price of exactly 0 is not shown, so only the image and name grid is added.
                if ( product.getPriceSell() != 0 ) {

                    GridPane panePrice = new GridPane() ;
                    panePrice.setStyle("-fx-background-color: " + " transparent;");
                    priceProduct.setAlignment(Pos.CENTER);
                    panePrice.setPrefHeight( heightPane * 0.2);
                    panePrice.setPrefWidth( paneProduct.getPrefWidth());
                    priceProduct.setPrefHeight( panePrice.getPrefHeight() * 0.8 );
                    priceProduct.setPrefWidth( panePrice.getPrefWidth() * 0.2 );

                    if (step_product == 0 )
                    {
                        panePrice.setAlignment(Pos.CENTER_LEFT);
                        priceProduct.setRotate(-30);
                    }else {
                        panePrice.setAlignment(Pos.CENTER_RIGHT);
                        priceProduct.setRotate(30);
                    }

                    panePrice.add( priceProduct, 0, 0);

                    secondPane  = new GridPane();
                    secondPane.setPrefHeight( paneProduct.getPrefHeight());
                    secondPane.setPrefWidth( paneProduct.getPrefWidth());
                    secondPane.setAlignment(Pos.TOP_CENTER);
                    secondPane.add(panePrice, 0, 0);
                }

                if (secondPane != null)
                {
                    StackPane stack_pane = new StackPane();
                    stack_pane.setPrefHeight( paneProduct.getPrefHeight());
                    stack_pane.setPrefWidth( paneProduct.getPrefWidth());
                    stack_pane.getChildren().add( firstPane );
                    stack_pane.getChildren().add( secondPane );
                    paneProduct.add( stack_pane, 0, 0  );
                }else {
                    paneProduct.add( firstPane, 0, 0  );
                }

            } else  if (  first_product_moment  ) {

                System.out.println("+++++++++++++++++ here we are 2");
                GridPane productWithoutBackGround =  new GridPane() ;
                productWithoutBackGround.setPrefWidth(widthPane);
                productWithoutBackGround.setPrefHeight(heightPane);

                nameProduct.setAlignment(Pos.CENTER_RIGHT);

                nameProduct.setPrefWidth( widthPane - 30);
                paneName.setPrefWidth( widthPane );

                priceProduct.setPrefWidth( widthPane * 0.2 );
                priceProduct.setPrefHeight( heightPane * 0.09 );
                priceProduct.setAlignment(Pos.CENTER);

                paneName.setAlignment(Pos.CENTER_LEFT);
                paneName.setStyle("-fx-background-color: " + " transparent;");

                if ( !AppLocal.HIDE_NAME_PRODUCTS ) {
                    paneName.add(nameProduct, 0, 0);
                    StackPane stack_pane_name = getBackgroundName(paneName);
                    productWithoutBackGround.add(stack_pane_name, 0, j++, 2, 1);
                }
                GridPane pane_bottom_price = new GridPane();

                // The price column is as tall as the larger of the image's actual height and the
                // image share. For example, a 200 px tile with ratio 0.75 gives 150, but a 170 px
                // image makes it 170. The price box is 40% of that column's height and width.
                if ( imageProduct.getBoundsInLocal().getHeight() > (heightPane * percent_height_image) )
                {
                    pane_bottom_price.setPrefHeight(imageProduct.getBoundsInLocal().getHeight());
                }else {
                    pane_bottom_price.setPrefHeight(heightPane * percent_height_image);
                }
                labelImage.setPrefWidth( widthPane * .7 );

                productWithoutBackGround.add( labelImage , 0, j );

                pane_bottom_price.setPrefWidth(widthPane * .3);
                pane_bottom_price.setAlignment(Pos.BOTTOM_RIGHT);

                if ( product.getPriceSell() != 0 ) {

                    GridPane panePrice = new GridPane() ;
                    panePrice.setPrefHeight(pane_bottom_price.getPrefHeight() * 0.4);
                    panePrice.setPrefWidth(pane_bottom_price.getPrefWidth() * 0.4);
                    panePrice.setAlignment(Pos.CENTER);
                    panePrice.add( priceProduct, 0, 0);
                    pane_bottom_price.add( panePrice, 0 ,0);
                }
                productWithoutBackGround.add( pane_bottom_price, 1, j );
                // The whole name, image and price grid is wrapped by getBackgroundName, so a
                // background strip sits behind all of it, not just the name.
                StackPane stack_pane_price = getBackgroundName(productWithoutBackGround);
                paneProduct.add(stack_pane_price, 0, 0);

                j++;
            }
            else {

                // Default and second_product_moment layouts: the name row takes 15% of the tile
                // height, and the price is 30% of the width and 9% of the height. The bottom price
                // row's alignment comes from price_positions.
                paneName.setPrefHeight( heightPane  * 0.15 );
                nameProduct.setPrefHeight(heightPane  * 0.15 );

                priceProduct.setPrefWidth( widthPane * 0.3 );
                priceProduct.setPrefHeight( heightPane * 0.09 );
                priceProduct.setAlignment(Pos.CENTER);

                GridPane pane_bottom_price = new GridPane();
                pane_bottom_price.setPrefWidth(widthPane);
                pane_bottom_price.setPrefHeight(heightPane * .1);
                // Only price_position values 0, 1 and 2 have an entry in price_positions.
                pane_bottom_price.setAlignment(price_positions.get(price_position));

                // second_product_moment puts the name first, then the image, then a 20% price row
                // with a background, always centred. The image ratio drops by 0.1, so 0.75 becomes
                // 0.65 (130 px on a 200 px tile).
                if ( second_product_moment ) {

                    System.out.println("+++++++++++++++++ here we are 3");

                    pane_bottom_price.setAlignment(Pos.CENTER);
                    pane_bottom_price.setPrefHeight(heightPane * .2);
                    pane_bottom_price.setStyle("-fx-background-color: " + " " + background + ";");

                    if (!AppLocal.HIDE_NAME_PRODUCTS) {
                        paneName.add(nameProduct, 0, 0);
                        paneProduct.add(paneName, 0, j++);
                    }
                    percent_height_image -= 0.1;
                    labelImage.setPrefHeight(heightPane * percent_height_image );
                    paneProduct.add( labelImage, 0, j++);

                    if (product.getPriceSell() != 0)
                    {
                        pane_bottom_price.add( priceProduct, 0, 0);
                    }
                    paneProduct.add(pane_bottom_price, 0, j );
                    }

                else {

                    System.out.println("+++++++++++++++++ here we are 4");
                    // The default order is image in row 0, name in row 1 when shown, then the
                    // price row. j ends up pointing past the last row used.
                    paneProduct.add( labelImage, 0, 0);
                    j++;

                    if (!AppLocal.HIDE_NAME_PRODUCTS)
                    {
                        paneName.add(nameProduct, 0, 0);
                        paneProduct.add(paneName, 0, 1);
                        j++;
                    }

                    // A background label half the height of the price row is pinned to the top of
                    // a stack, and the price is layered over it. Only the upper half of the price
                    // row gets the tile background.
                    StackPane stack_pane = new StackPane();
                    stack_pane.setPrefHeight(pane_bottom_price.getPrefHeight() );
                    stack_pane.setPrefWidth( pane_bottom_price.getPrefWidth() );

                    GridPane paneBackground = new GridPane();
                    paneBackground.setPrefHeight(pane_bottom_price.getPrefHeight());
                    paneBackground.setPrefWidth(pane_bottom_price.getPrefWidth());

                    Label labelBackground = new Label();
                    labelBackground.setPrefHeight(pane_bottom_price.getPrefHeight() * .5);
                    labelBackground.setPrefWidth( pane_bottom_price.getPrefWidth());
                    labelBackground.setStyle("-fx-background-color: " + " " + background + ";");

                    paneBackground.setAlignment(Pos.TOP_CENTER);
                    paneBackground.add(labelBackground, 0, 0);
                    stack_pane.getChildren().add(paneBackground);

                    if (product.getPriceSell() != 0) {
                        stack_pane.getChildren().add(priceProduct);
                    }

                    pane_bottom_price.add(stack_pane, 0, 0);
                    paneProduct.add(pane_bottom_price, 0, j);
                    j++;
                }
            }
            // Recorded only for tiles with an image, using the image's current local bounds.
            image_products_height.add(imageProduct.getBoundsInLocal().getHeight()) ;
            image_products_width.add(imageProduct.getBoundsInLocal().getWidth()) ;
            existImage = true ;
        }

        // Text-only layout: the name pane takes 90% of the height, and the price sits in a 10% row
        // below. The price row is added only for a non-zero price.
        if ( !existImage )
        {
            paneName.add( nameProduct, 0, 0);
            GridPane panePrice = new GridPane() ;
            panePrice.setPrefHeight(heightPane * .1);
            panePrice.setAlignment(Pos.CENTER);
            panePrice.add( priceProduct, 0, 0);
            paneName.setPrefHeight(heightPane * .9);
            nameProduct.setPrefHeight(paneName.getPrefHeight() * .4 );
            paneProduct.add(paneName, 0 , 0);
            if ( product.getPriceSell() != 0 )
            {
                paneProduct.add(panePrice, 0 ,1 );
            }
        }

        StackPane stack_pane =  null ;

        // Tiles that are neither sold out nor isAvailable_caisse stay clickable. Their name pane
        // and price label are published in the button's properties under "paneName" and
        // "labelPrice" for lookup by key.
        if ( !product.isSold_out()  && !product.isAvailable_caisse() )
        {
            this.getProperties().put("paneName", paneName ) ;
            this.getProperties().put("labelPrice", priceProduct ) ;

            // The labelled overlay applies only when the product is labelled and an overlay image
            // was supplied. It layers imageLabeledProduct above the tile, or above the best-sale
            // stack if one exists.
            if ( product.isLabeled() && imageLabeledProduct != null)
            {
               stack_pane =  new StackPane();
                stack_pane.setPrefHeight(heightPane);
                stack_pane.setPrefWidth( widthPane);
                if ( stack_pane_product != null )
                {
                    stack_pane.getChildren().add( stack_pane_product ) ;
                }else {
                    stack_pane.getChildren().add( paneProduct ) ;
                }
                stack_pane.getChildren().add( imageLabeledProduct ) ;

                this.setGraphic(stack_pane);
            }else {
                if ( stack_pane_product != null )
                {
                    this.setGraphic(stack_pane_product);
                }else {
                    this.setGraphic(paneProduct);
                }
            }
        }else {
            // Sold-out or isAvailable_caisse tiles disable the content and the button itself, and
            // layer imageSoldOut on top. imageSoldOut therefore has to be set for these products.
            stack_pane =  new StackPane();
            stack_pane.setPrefHeight( heightPane );
            stack_pane.setPrefWidth( widthPane );

            if ( stack_pane_product != null )
            {
                stack_pane.getChildren().add( stack_pane_product ) ;
                stack_pane_product.setDisable(true);
            }else {
                stack_pane.getChildren().add(paneProduct);
            }
            paneProduct.setDisable(true);
            stack_pane.getChildren().add( imageSoldOut ) ;
            this.setGraphic(stack_pane);
            this.setDisable(true);
        }

        // The button's own background is made transparent, so only the built panes are visible.
        this.setStyle("-fx-background-color: " + " " + "transparent;");

        return this ;
    }

    public ProductInfoExt getProduct() {
        return product;
    }

    /**
     * getBackgroundName returns a stack with a background-coloured label under the given pane. The
     * label is left-aligned and 20 px narrower than the pane, so a 200 px pane gets a 180 px
     * strip.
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
        labelBackgroundName.setStyle("-fx-background-color: " + " " + background + ";");
        paneBackgroundName.setAlignment(Pos.CENTER_LEFT);
        paneBackgroundName.add(labelBackgroundName, 0, 0);
        stack_pane_name.getChildren().add(paneBackgroundName);
        stack_pane_name.getChildren().add(paneName);
        return stack_pane_name;
    }
}
