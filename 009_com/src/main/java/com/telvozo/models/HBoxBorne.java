/*
 * Builds one JavaFX row that displays a ticket line. The left cell holds the product image,
 * overlaid with a promotion banner and text when a product promotion discounts the full price. The
 * right column stacks, top to bottom, the name and price, the line-level supplements and removed
 * ingredients, each sub-product followed by its own supplements and removed ingredients, and
 * finally any discount. All widths derive from maxWidth, which a constructor sets before init
 * runs. A separate constructor builds a single global-discount row instead of a ticket line.
 */
package com.telvozo.models;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class HBoxBorne extends HBox{

    /**
     * Ticket line shown by this row; assigned at the start of init.
     */
    TicketLineInfo line;
    Label label;
    private Label label_image;
    Label labelUnit, labelPrice;
    Button btnImage;
    /**
     * Outer grid: column 0 holds the image cell and column 1 holds pane_right.
     */
    private GridPane pane;
    /**
     * Right-hand text column; rows are appended at increasing indices as init walks the line's
     * contents.
     */
    private GridPane pane_right;
    private HBox hboxProduit;
    /**
     * maxWidth is the full row width; width_right and width_image are its 65% and 35% shares,
     * computed in init (the discount constructor computes only width_right).
     */
    private double maxWidth,width_right, width_image;
    private Image imagePromo;

    /**
     * Sizes the row from the screen width and keeps the banner image for fully discounted
     * promotion lines. On a 1920-pixel-wide screen, maxWidth = 1920*0.6-60 = 1092, so init gives
     * the text column 709.8 and the image cell 382.2.
     */
    public HBoxBorne(TicketLineInfo line, Image imagePromo){
        this.label= new Label();
        this.label_image = new Label();
        this.labelUnit = new Label();
        this.labelPrice = new Label();
        this.btnImage = new Button();
        this.pane = new GridPane();
        this.pane_right = new GridPane();
        this.hboxProduit = new HBox();
         this.maxWidth = AppVarUtils.getScreenDimension().getWidth()*0.6-60;
          this.imagePromo = imagePromo;
        init(line,"text-size-14");
    }



    /**
     * Variant for a caller-supplied total width and style class; the same 0.6 factor and 60-pixel
     * margin apply, and no banner image is stored.
     */
    public HBoxBorne(TicketLineInfo line, String class_size, double width){
        this.label= new Label();
        this.label_image = new Label();
        this.labelUnit = new Label();
        this.labelPrice = new Label();
        this.btnImage = new Button();
        this.pane = new GridPane();
        this.pane_right = new GridPane();
        this.hboxProduit = new HBox();
         this.maxWidth = width*0.6-60;
        init(line,class_size);
    }


    /**
     * Builds one right-aligned row with a text label and an amount, without an image cell; the
     * discount text is shown as given after a minus sign.
     */
    public HBoxBorne(String text_discount, String  discount){ // affiche la remise globale

        this.label= new Label();
        this.label_image = new Label();
        this.labelUnit = new Label();
        this.labelPrice = new Label();
        this.btnImage = new Button();
        this.pane = new GridPane();
        this.pane_right = new GridPane();
        this.hboxProduit = new HBox();
        this.maxWidth = AppVarUtils.getScreenDimension().getWidth()*0.6-60;
          this.width_right = maxWidth*0.65;
        
        HBox hboxDiscount = new HBox();
        hboxDiscount.setPrefWidth(width_right);
        pane.setPrefWidth(maxWidth);

        Label labelDiscount = new Label();
        labelDiscount.setPrefWidth(width_right*0.7);
        labelDiscount.getStyleClass().add("text-size-14");
        labelDiscount.setText(text_discount);

        Label labelPriceDiscount = new Label("-"+discount);
        labelPriceDiscount.setPrefWidth(width_right*0.3);
        labelPriceDiscount.getStyleClass().add("text-size-14");
        labelPriceDiscount.setAlignment(Pos.CENTER);

        hboxDiscount.getChildren().addAll(new Node[]{labelDiscount, labelPriceDiscount});

        pane.setAlignment(Pos.CENTER_RIGHT);
        pane.add(hboxDiscount, 0,0);
        this.getChildren().addAll(new Node[]{pane});
    }

    /**
     * Formats a non-zero price as currency; zero yields an empty string so free options show no
     * amount.
     */
    public String printPrice(double price){
        if(price != 0.0){
            return Formats.CURRENCY.formatValue(price);
        }
        return "" ;
    }

     /**
      * Whole numbers use the integer format (2.0 shows as 2) and fractional ones use the decimal
      * format (1.5).
      */
     public String printQuantity(double multiply){
        if(multiply == Math.round(multiply)){
            return Formats.INT.formatValue(multiply)  ;
        }
        else {
            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    /**
     * Builds every child node of the row; the first two constructors call it once after setting
     * maxWidth. The counter i tracks the next free row of pane_right, so each block below stacks
     * in order.
     */
    public void init(TicketLineInfo line, String class_size){
        this.line = line;

        this.width_right = maxWidth*0.65;
        this.width_image = maxWidth*0.35;
        pane.setPrefWidth(maxWidth);
        pane_right.setPrefWidth(width_right);
        label_image.setPrefWidth(width_image);
        label_image.setAlignment(Pos.CENTER);
        pane_right.setAlignment(Pos.CENTER);
        // printPanier supplies the display name, which is upper-cased; the label wraps, so long
        // names grow in height rather than width.
        String name_product = line.printPanier();

        label.setWrapText(true);
        label.getStyleClass().add("align-left");
        label.getStyleClass().add(class_size);
        label.setText(name_product.toUpperCase());

        labelPrice.setText(line.printValueProduct());
        labelPrice.getStyleClass().add(class_size);
        labelPrice.setAlignment(Pos.CENTER);
        // Name and price share the column 70/30, the same split every priced row below uses, so
        // amounts line up.
        label.setPrefWidth(width_right*0.7);
        labelPrice.setPrefWidth(width_right*0.3);
        hboxProduit.getChildren().addAll(new Node[]{label, labelPrice});
        pane_right.add(hboxProduit, 0, 0);
        // Row 0 holds the name; the following blocks start at row 1.
        int i=1;

        for(OptionItemOrder supplement :line.getListSupplements()){
                System.out.println("++++++++++++ supplement.getIdProduct() : "+supplement.getIdProduct() );
                // Supplements whose idProduct is -1 are listed here, directly under the name; the
                // others are matched to sub-products further down.
                if(supplement.getIdProduct()==-1){
                    HBox hboxOption = new HBox();
                    Label labelOption = new Label();
                    labelOption.setPrefWidth(width_right*0.7);
                    labelOption.getStyleClass().add(class_size);
                    // The price scales with the line multiplier: a 0.50 supplement on a line
                    // multiplied by 3 shows 1.50.
                    Label labelPriceOption = new Label(printPrice(line.getMultiply()*supplement.getPrice().doubleValue()));

                    // The prefix combines both counts: numberOption 3 with multiplier 2 shows "+6
                    // NAME", numberOption 1 with multiplier 2 shows "+2 NAME", and otherwise just
                    // "+NAME".
                    if(supplement.getNumberOption()>1){
                        labelOption.setText("+"+printQuantity(line.getMultiply()*supplement.getNumberOption())+" "+ supplement.getNameSupplement().toUpperCase());
                    }else if(line.getMultiply()>1) {
                        labelOption.setText("+"+printQuantity(line.getMultiply())+" "+ supplement.getNameSupplement().toUpperCase());
                    }else {
                        labelOption.setText("+"+ supplement.getNameSupplement().toUpperCase());
                    }

                    labelPriceOption.setPrefWidth(width_right*0.3);
                    labelPriceOption.getStyleClass().add(class_size);
                    labelPriceOption.setAlignment(Pos.CENTER);
                    hboxOption.getChildren().addAll(new Node[]{labelOption, labelPriceOption});
                    pane_right.add(hboxOption, 0, i);
                    i++;
                }
        }

        // Removed ingredients with idProduct -1 follow, each on a full-width row with no price
        // cell and with the localized "without" text.
        for(ItemOrderInfo ingredient :line.getListIngredients()){
                if(ingredient.getIdProduct()==-1){
                    HBox hboxIngredient = new HBox();
                    Label labelIngredient = new Label(" "+AppLocal.getIntString("Label.without")+" "+ ingredient.getNameSupplement().toUpperCase());
                    labelIngredient.setPrefWidth(width_right);
                    labelIngredient.getStyleClass().add(class_size);
                    hboxIngredient.getChildren().addAll(new Node[]{labelIngredient});
                    pane_right.add(hboxIngredient, 0, i);
                    i++;
                }
        }



        // Each sub-product gets its own row, immediately followed by the supplements and removed
        // ingredients that belong to it.
        for(ProductTicket item :line.getListProducts()){
            HBox hboxItem = new HBox();
            Label labelItem = new Label();
            labelItem.setPrefWidth(width_right*0.7);
            labelItem.getStyleClass().add(class_size);
            Label labelPriceItem = new Label();
            labelPriceItem.setPrefWidth(width_right*0.3);
            labelPriceItem.getStyleClass().add(class_size);
            labelPriceItem.setAlignment(Pos.CENTER);
            // Quantity is the per-line count times the multiplier, and the count prefix appears
            // only above 1: 2 items on a line multiplied by 2 show "4 NAME". The price text comes
            // from item.printPrice in both cases.
            double quantity = line.getMultiply()*item.getNumberProduct();
            if(quantity>1){
                labelItem.setText(" "+printQuantity(quantity)+" "+item.getNameProduct().toUpperCase());
                labelPriceItem.setText(item.printPrice());
            }else {
                labelItem.setText(" "+item.getNameProduct().toUpperCase());
                labelPriceItem.setText(item.printPrice());
            }
            hboxItem.getChildren().addAll(new Node[]{labelItem, labelPriceItem});
            pane_right.add(hboxItem, 0, i);
            i++;

            for(OptionItemOrder supplement :line.getListSupplements()){
                // A supplement belongs to this item only when idProduct, idCarte and index_carte
                // all match, so items that share a product id but differ in carte or index keep
                // separate options.
                if(supplement.getIdProduct() == item.getIdProduct() && supplement.getIdCarte() == item.getIdCarte() && supplement.getIndex_carte() == item.getIndex_carte()){
                    HBox hboxOption = new HBox();
                    Label labelOption = new Label();
                    labelOption.setPrefWidth(width_right*0.7);
                    labelOption.getStyleClass().add(class_size);
                    Label labelPriceOption = new Label(printPrice(line.getMultiply()*supplement.getPrice().doubleValue()));

                    if(supplement.getNumberOption()>1){
                        labelOption.setText("+"+printQuantity(line.getMultiply()*supplement.getNumberOption())+" "+ supplement.getNameSupplement().toUpperCase());
                    }else if(line.getMultiply()>1) {
                        labelOption.setText("+"+printQuantity(line.getMultiply())+" "+ supplement.getNameSupplement().toUpperCase());
                    }else {
                        labelOption.setText("+"+ supplement.getNameSupplement().toUpperCase());
                    }

                    labelPriceOption.setPrefWidth(width_right*0.3);
                    labelPriceOption.getStyleClass().add(class_size);
                    labelPriceOption.setAlignment(Pos.CENTER);
                    hboxOption.getChildren().addAll(new Node[]{labelOption, labelPriceOption});
                    pane_right.add(hboxOption, 0, i);
                    i++;
                }
            }

            // Ingredients are matched with the same three-field key as supplements.
            for(ItemOrderInfo ingredient :line.getListIngredients()){
                if(ingredient.getIdProduct() == item.getIdProduct() && ingredient.getIdCarte() == item.getIdCarte() && ingredient.getIndex_carte() == item.getIndex_carte()){
                    HBox hboxIngredient = new HBox();
                    Label labelIngredient = new Label(" sans "+ ingredient.getNameSupplement().toUpperCase());
                    labelIngredient.setPrefWidth(width_right );
                    labelIngredient.getStyleClass().add(class_size);
                    hboxIngredient.getChildren().addAll(new Node[]{labelIngredient});
                    pane_right.add(hboxIngredient, 0, i);
                    i++;
                }
            }

        }

        // The discount row comes last, so i is not advanced after it. getValueDiscount only
        // decides whether the row appears; the amount shown comes from getDiscount.
        if(line.getValueDiscount() > 0){
            HBox hboxDiscount = new HBox();
            Label labelDiscount = new Label();
            labelDiscount.setPrefWidth(width_right*0.7);
            labelDiscount.getStyleClass().add(class_size);
            // Basket-level promotions show a fixed label; other discounts use the line's own
            // description.
            if(line.isPromo_basket()){
                labelDiscount.setText("Promotion");
            }else {
                labelDiscount.setText(line.printLabelDiscount());
            }
            Label labelPriceDiscount = new Label("-"+Formats.CURRENCY.formatValue(Double.valueOf(line.getDiscount())));
            labelPriceDiscount.setPrefWidth(width_right*0.3);
            labelPriceDiscount.getStyleClass().add(class_size);
            labelPriceDiscount.setAlignment(Pos.CENTER);
            hboxDiscount.getChildren().addAll(new Node[]{labelDiscount, labelPriceDiscount});
            pane_right.add(hboxDiscount, 0, i);
        }

        // Without a product image, the image cell stays an empty label of width_image, which keeps
        // the text column aligned.
        if(line.getImage_product() != null){
                ImageView imageViewProduct = new ImageView();
                imageViewProduct.setImage(line.getImage_product());
                imageViewProduct.setFitWidth(width_image*0.8);
                imageViewProduct.setPreserveRatio(true);
                imageViewProduct.setSmooth(true);
                imageViewProduct.setCache(true);
                label_image.setGraphic(imageViewProduct);

        }

        // A product promotion that discounts the full price gets the banner overlay. StackPane
        // draws later children on top, so the order is image, then banner, then text.
        if(line.getDiscount() == line.getPriceProduct() && line.isPromo_product()){
                StackPane stack_pane = new StackPane();
                stack_pane.setPrefWidth(width_image);
                stack_pane.setAlignment(Pos.BOTTOM_CENTER);

                ImageView imageViewPromo = new ImageView();
                imageViewPromo.setImage(imagePromo);
                imageViewPromo.setFitWidth(width_image*0.8);
                imageViewPromo.setPreserveRatio(true);
                imageViewPromo.setSmooth(true);
                imageViewPromo.setCache(true);

                stack_pane.getChildren().add(label_image);// insere l'image
                stack_pane.getChildren().add(imageViewPromo); //insere le bandeau de promotion

                Label label_promo = new Label("OFFRE");
                // The text label takes the banner's local bounds at this moment, so it sits
                // centred over the banner.
                label_promo.setPrefWidth(imageViewPromo.getBoundsInLocal().getWidth());
                label_promo.setPrefHeight(imageViewPromo.getBoundsInLocal().getHeight());
                label_promo.setAlignment(Pos.CENTER);
                label_promo.getStyleClass().add("text-white");
                label_promo.getStyleClass().add("text-size-20");

                stack_pane.getChildren().add(label_promo);

                // label_image goes inside the stack here rather than directly into the grid,
                // because a node can have only one parent.
                pane.add(stack_pane, 0,0); //img promo

        }else{
                pane.add(label_image, 0,0);
        }

        // The text column always goes in grid column 1, to the right of whichever image cell was
        // chosen.
        pane.add(pane_right, 1,0); //prix
        this.getChildren().addAll(new Node[]{pane});
    }
}
