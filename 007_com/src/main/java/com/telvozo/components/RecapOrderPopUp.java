/*
 * Shows a paged recap of one ordered item in a JavaFX popup. The rows are the product line with
 * quantity, size and price, an optional comment, the main item's removed ingredients and
 * supplements, then each menu sub-product followed by its own ingredients and supplements. The
 * constructor builds the styled root grid once. Each call to init stores the item data and
 * rebuilds everything: addDetailLine fills detailLines with one grid per row, then buildPane
 * splits those rows into page grids. Only one page grid is attached at a time, and the next and
 * previous buttons move the page index and swap that grid in.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class RecapOrderPopUp extends Popup {
     
    /**
     * Popup size given to the constructor; every row takes 10% of this height and the full width.
     */
    private double height;
    private double width;
    
    private GridPane mainPane;
    
    private ProductInfoExt product;
    private double quantity;
    private List<OptionItemOrder> listSupplements;
    private List<ItemOrderInfo> listIngredients;
    private List<ProductTicket> listProducts;
    
    private ImagesUtils mImagesUtils;
    
    /**
     * Size label appended to the product name after " - ", only when it is neither null nor empty.
     */
    private String name_sizeProduct;
    private final String SIZE_IMAGE_64 ="_64px";
    private final String SIZE_IMAGE_128="_128px";
    
    private double priceProduct;
     
    private String style = "-fx-background-color: linear-gradient(from 0% 0% to 0% 100%, #906DEE 0%, #523E88 100%); -fx-border-color: #FFFFFF3D; -fx-background-radius: 12px; -fx-border-radius: 12px;";
    
    private String styleNameItem = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 12px;";
    
    private String stylePrice = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 12px;";
    
    private String styleButtonNextPrevious = "-fx-background-color: #FFFFFF1F;-fx-background-radius: 12px;";
    
    /**
     * Page count set by buildPane from the number of rows and the per-page limit; navigation
     * compares page against it.
     */
    private int numberPage;
    private int page; // numero de la page actuelle
    private List<GridPane> detailLines; // contient une liste des lignes de mes détails à la commande
    private int MAX_DETAIL_LINE_PER_PAGE = 10; // 10 lignes par pages au maximum
    private int MAX_DETAIL_LINE; // nombre de lignes effectif par page (une de moins s'il y a plusieurs pages)
    
    /**
     * One grid per page, recreated by each buildPane; page i holds rows from i times
     * MAX_DETAIL_LINE onward.
     */
    private GridPane [] detailLinesPane;
    /**
     * Container in row 0 of mainPane that holds only the page grid being shown; navigation clears
     * it and adds another page grid.
     */
    private GridPane detailLinesPages;
    /**
     * Created once, on the first build with more than one page, and reused afterwards.
     */
    private GridPane nextPreviousPane;
    
    private Button nextButton;
     
    private Button previousButton;

    private Image imageNext;
    private Image imagePrevious;
    
    private String comment;

     
    /**
     * Loads the arrow icons at 20 by 20 pixels without keeping ratio or smoothing, and builds the
     * root grid at the given size. Any exception, such as a missing image resource, is only
     * logged, so fields assigned before it keep their values and later ones stay null.
     */
    public RecapOrderPopUp( double height, double width) {
        try {
            
            this.height = height;
            this.width = width;
            mImagesUtils = new ImagesUtils();
            imagePrevious = new Image(getClass().getResource("/com/telvozo/images/previous_item_product.png").toURI().toString(), 20, 20, false, false);
            imageNext = new Image(getClass().getResource("/com/telvozo/images/next_item_product.png").toURI().toString(), 20, 20, false, false);
            
            mainPane = new GridPane();
            mainPane.setVgap(10);
            mainPane.setHgap(10);
            mainPane.setAlignment(Pos.TOP_CENTER);
            mainPane.setPrefHeight(height);
            mainPane.setPrefWidth(width);
            
            mainPane.setStyle(style);
            // A click on the root pane hides the popup.
            mainPane.setOnMouseClicked(event -> hide()); 
             
            getContent().add(mainPane);
            
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
     
    /**
     * Replaces all item data and rebuilds rows and pages, so the same popup can be reused for
     * another item. The three lists must be non-null but may be empty. An exception during the
     * rebuild is only logged.
     */
    public void init(ProductInfoExt product, double priceProduct, double quantity,
            String name_sizeProduct, List<OptionItemOrder> listSupplements,
            List<ItemOrderInfo> listIngredients, List<ProductTicket> listProducts, String comment) {
        
        try {
            
            this.product = product;
            this.quantity = quantity;
            this.name_sizeProduct = name_sizeProduct;
            this.listSupplements = listSupplements;
            this.listIngredients = listIngredients;
            this.listProducts = listProducts;
            this.priceProduct = priceProduct;
            this.comment = comment;
            // on construit les lignes du détail du produit
            addDetailLine();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Builds rows in display order: product, optional comment, main-item ingredients and
     * supplements, then each sub-product with the ingredients and supplements whose idCarte,
     * idProduct and index_carte all equal its own. Entries that match neither the main item nor
     * any sub-product get no row.
     */
    private void addDetailLine() {
        
        GridPane linePane;
        int row = 0;
        
        // The list is reused across calls, so a second init replaces the previous rows instead of
        // appending to them.
        if (detailLines == null) {
            detailLines = new ArrayList<>();
        } else {
            detailLines.clear();
        }
        
        
        linePane = addProduct();
        detailLines.add(linePane);
        
        // | ---- Commentaire produit
        if (comment != null && !comment.isEmpty()) {
            GridPane commentPane = addComment();
            detailLines.add(commentPane);
        }
         
         // ------------ add ingredients for products ----------
         for (ItemOrderInfo ingredient : listIngredients) {
             
             // An ingredient belongs to the main item only when both idCarte and idProduct are 0
             // or -1. For example, idCarte 0 with idProduct 12 is skipped here and shown later
             // under a sub-product with idProduct 12, if that sub-product's idCarte and
             // index_carte also match.
             if (((ingredient.getIdCarte() != 0) && (ingredient.getIdCarte() != -1)) ||
                 ((ingredient.getIdProduct() != 0) && (ingredient.getIdProduct() != -1))) { 
                 // ---------- Ingredient of product in menu 
                 continue;
             } 
             
             linePane = addIngredient(ingredient);
             detailLines.add(linePane);
         }
         
         // ------------ add supplements for products ----------
         for (OptionItemOrder supplement : listSupplements) {
             
             // Same ownership test as for ingredients: only entries with both ids at 0 or -1 are
             // listed under the main product.
             if (((supplement.getIdCarte() != 0) && (supplement.getIdCarte() != -1)) ||
                 ((supplement.getIdProduct() != 0) && (supplement.getIdProduct() != -1))) {
                 // supplément d'un produit dans le menu
                 continue;
             }
             
             linePane = addSupplement(supplement);
             detailLines.add(linePane);
         }
 
         // à  faire s'il s'agit d'un menu
         
         // on ajoute tous les produits d'un menu
         for (ProductTicket subProduct : listProducts) {
             
             linePane = addSubProduct(subProduct);
             detailLines.add(linePane);
             
             // add ingrédients for  products in menu
             for (ItemOrderInfo ingredient : listIngredients) {
                 
                 // Because index_carte is part of the key, two sub-products with equal idCarte and
                 // idProduct but different index_carte each get only their own ingredient rows.
                 if (ingredient.getIdCarte() == subProduct.getIdCarte() &&
                     ingredient.getIdProduct() == subProduct.getIdProduct() && 
                     ingredient.getIndex_carte() == subProduct.getIndex_carte()) {
                    
                     linePane = addIngredient(ingredient);
                     detailLines.add(linePane);
                 }
             }
             
             // add supplements for  products in menu
             for ( OptionItemOrder supplement : listSupplements) {
                 
                 if (supplement.getIdCarte() == subProduct.getIdCarte() && 
                     supplement.getIdProduct() == subProduct.getIdProduct() && 
                     supplement.getIndex_carte() == subProduct.getIndex_carte()) {
                     linePane = addSupplement(supplement);
                     detailLines.add(linePane);
                 }
             }
         } 
        
        // Pagination runs only after all rows exist, because the page count depends on the total
        // row count.
        buildPane();
    }
    
    /**
     * Product row with three columns: image, then quantity, display name and optional size, then
     * the price passed to init formatted as currency.
     */
    private GridPane addProduct() {
        
        GridPane linePane = new GridPane();
        // Each row is 10% of the popup height, so the ten rows allowed on one page fill it.
        linePane.setPrefHeight(height * 0.1);
        linePane.setPrefWidth(width); 
        
        Label labelImage = new Label();
        // Columns split the row width 20/60/20, and each label takes 80% of the row height.
        labelImage.setPrefHeight(linePane.getPrefHeight() * 0.8);
        labelImage.setPrefWidth(linePane.getPrefWidth() * 0.2);
        labelImage.setAlignment(Pos.CENTER);
        
        // Fetched with the 128-pixel size suffix but shown stretched to 50 by 50; a null image
        // leaves the label without a graphic.
        Image image = mImagesUtils.getImageProduct(product, AppLocal.refProducts, SIZE_IMAGE_128, false);
         
        if (image != null) {
            
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(50);
            imageItem.setFitWidth(50); 
            imageItem.setPreserveRatio(false);
            imageItem.setSmooth(false);
            labelImage.setGraphic(imageItem);
        }
         
        Label nameProductLabel = new Label();
        nameProductLabel.setWrapText(true);
        nameProductLabel.setStyle(styleNameItem);
        nameProductLabel.setAlignment(Pos.CENTER_LEFT);
        StringBuilder name = new StringBuilder();
        // The quantity goes through printMultiply so whole amounts drop their decimals, giving
        // "quantity x name" and then " - size" when a size is set.
        name.append(printMultiply(quantity)).append(" x ");
        name.append(product.getDisplayedName());
        if (name_sizeProduct != null && !name_sizeProduct.isEmpty()) {
            name.append(" - ").append(name_sizeProduct);
        } 
        nameProductLabel.setText(name.toString());
        nameProductLabel.setPrefHeight(linePane.getPrefHeight() * 0.8);
        nameProductLabel.setPrefWidth(linePane.getPrefWidth() * 0.6);
        
        Label labelPrice = new Label();
        labelPrice.setAlignment(Pos.CENTER);
        labelPrice.setStyle(stylePrice);
        labelPrice.setPrefHeight(linePane.getPrefHeight() * 0.8);
        labelPrice.setPrefWidth(linePane.getPrefWidth() * 0.2);
        labelPrice.setText(Formats.CURRENCY.formatValue(priceProduct));
        
        linePane.add(labelImage, 0, 0);
        linePane.add(nameProductLabel, 1, 0);
        linePane.add(labelPrice, 2, 0);
        
        return linePane;
    }
    
    /**
     * Supplement row: image, then count and name, plus a currency price column only when the price
     * is non-zero, so free supplements show two columns.
     */
    private GridPane addSupplement (OptionItemOrder supplement) {
        
        GridPane supplementPane = new GridPane();
        supplementPane.setPrefHeight(height * 0.1);
        supplementPane.setPrefWidth(width); 
        
        Label labelImage = new Label();
        labelImage.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
        labelImage.setPrefWidth(supplementPane.getPrefWidth() * 0.2);
        labelImage.setAlignment(Pos.CENTER);
        
        Image image = supplement.getImageSupplement();
         
        if (image != null) {
            
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(50);
            imageItem.setFitWidth(50); 
            imageItem.setPreserveRatio(false);
            imageItem.setSmooth(false);
            labelImage.setGraphic(imageItem);
        } 
        
        Label nameSupplementLabel = new Label();
        nameSupplementLabel.setWrapText(true);
        nameSupplementLabel.setStyle(styleNameItem);
        nameSupplementLabel.setAlignment(Pos.CENTER_LEFT);
        StringBuilder name = new StringBuilder(); 
        name.append(supplement.getNumberOption()).append(" x ");
        name.append(supplement.getNameSupplement());
        nameSupplementLabel.setText(name.toString());
        nameSupplementLabel.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
        nameSupplementLabel.setPrefWidth(supplementPane.getPrefWidth() * 0.6);
        
        supplementPane.add(labelImage, 0, 0);
        supplementPane.add(nameSupplementLabel, 1, 0);
        
        if (supplement.getPrice().doubleValue() != 0) {
           
            Label labelPrice = new Label();
            labelPrice.setAlignment(Pos.CENTER);
            labelPrice.setStyle(stylePrice);
            labelPrice.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
            labelPrice.setPrefWidth(supplementPane.getPrefWidth() * 0.2);
            labelPrice.setText(Formats.CURRENCY.formatValue(supplement.getPrice()));
            supplementPane.add(labelPrice, 2, 0);
        }
        
        return supplementPane;
    }
    
    /**
     * Ingredient row with no price column: a leading space, the localized "Label.without" text and
     * the ingredient name in upper case.
     */
    private GridPane addIngredient(ItemOrderInfo ingredient) {
        
        GridPane ingredientPane = new GridPane();
        ingredientPane.setPrefHeight(height * 0.1);
        ingredientPane.setPrefWidth(width); 
        
        Label labelImage = new Label();
        labelImage.setPrefHeight(ingredientPane.getPrefHeight() * 0.8);
        labelImage.setPrefWidth(ingredientPane.getPrefWidth() * 0.2);
        labelImage.setAlignment(Pos.CENTER);
        
        Image image = ingredient.getImageIngredient();
         
        if (image != null) {
            
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(50);
            imageItem.setFitWidth(50); 
            imageItem.setPreserveRatio(false);
            imageItem.setSmooth(false);
            labelImage.setGraphic(imageItem);
        } 
        
        Label nameIngredientLabel = new Label();
        nameIngredientLabel.setWrapText(true);
        nameIngredientLabel.setStyle(styleNameItem);
        nameIngredientLabel.setAlignment(Pos.CENTER_LEFT);
        nameIngredientLabel.setText(" " +  AppLocal.getIntString("Label.without") + " " + ingredient.getNameSupplement().toUpperCase());
        nameIngredientLabel.setPrefHeight(ingredientPane.getPrefHeight() * 0.8);
        nameIngredientLabel.setPrefWidth(ingredientPane.getPrefWidth() * 0.6);
        
        ingredientPane.add(labelImage, 0, 0);
        ingredientPane.add(nameIngredientLabel, 1, 0);
        
        return ingredientPane;
    }
    
    /**
     * Sub-product row, laid out like a supplement row: count and name, with the price column added
     * only when the price is non-zero.
     */
    private GridPane addSubProduct(ProductTicket subProduct) {
        
        GridPane supplementPane = new GridPane();
        supplementPane.setPrefHeight(height * 0.1);
        supplementPane.setPrefWidth(width); 
        
        Label labelImage = new Label();
        labelImage.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
        labelImage.setPrefWidth(supplementPane.getPrefWidth() * 0.2);
        labelImage.setAlignment(Pos.CENTER);
        
        Image image = subProduct.getImageProduct();
         
        if (image != null) {
            
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(50);
            imageItem.setFitWidth(50); 
            imageItem.setPreserveRatio(false);
            imageItem.setSmooth(false);
            labelImage.setGraphic(imageItem);
        } 
        
        Label nameSupplementLabel = new Label();
        nameSupplementLabel.setWrapText(true);
        nameSupplementLabel.setStyle(styleNameItem);
        nameSupplementLabel.setAlignment(Pos.CENTER_LEFT);
        StringBuilder name = new StringBuilder(); 
        name.append(subProduct.getNumberProduct()).append(" x ");
        name.append(subProduct.getNameProduct());
        nameSupplementLabel.setText(name.toString());
        nameSupplementLabel.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
        nameSupplementLabel.setPrefWidth(supplementPane.getPrefWidth() * 0.6);
        
        supplementPane.add(labelImage, 0, 0);
        supplementPane.add(nameSupplementLabel, 1, 0);
        
        if (subProduct.getPriceProduct() != 0) {
           
            Label labelPrice = new Label();
            labelPrice.setAlignment(Pos.CENTER);
            labelPrice.setStyle(stylePrice);
            labelPrice.setPrefHeight(supplementPane.getPrefHeight() * 0.8);
            labelPrice.setPrefWidth(supplementPane.getPrefWidth() * 0.2);
            labelPrice.setText(Formats.CURRENCY.formatValue(subProduct.getPriceProduct()));
            supplementPane.add(labelPrice, 2, 0);
        }
        
        return supplementPane;
    }
    
    /**
     * Uses the integer format when the quantity has no fractional part. For example, 3.0 equals
     * Math.round(3.0), so INT is used, while 1.5 rounds to 2 and differs, so DOUBLE is used.
     */
    public String printMultiply(double quantity) {
           
        // whole quantities are shown without decimals
        if (quantity == Math.round(quantity)) {
            return Formats.INT.formatValue(quantity);
        } else {
            return Formats.DOUBLE.formatValue(quantity);
        }
    }
    
    /**
     * Splits detailLines into page grids and rebuilds mainPane with the page container, adding the
     * navigation row below it when there are several pages. It then shows page 0 with previous
     * disabled and next enabled.
     */
    private void buildPane() {
        
        int index = 0;
        int row = 0;
        
        // The container is created once; later builds clear it so the old page grid is detached.
        if (detailLinesPages == null) {
            detailLinesPages = new GridPane();
            detailLinesPages.setPrefWidth(mainPane.getPrefWidth());
        } else {
            detailLinesPages.getChildren().clear();
        }
        
        numberPage = (int) Math.ceil((double) detailLines.size() / MAX_DETAIL_LINE_PER_PAGE);
        System.out.println("numberPage : " + numberPage);
        // With several pages, one slot per page is given up. For example, 19 rows give ceil(19/10)
        // = 2 pages, so 9 rows per page, recomputed to ceil(19/9) = 3 pages holding 9, 9 and 1
        // rows. 10 rows stay on a single page of 10.
        MAX_DETAIL_LINE = (numberPage > 1) ? (MAX_DETAIL_LINE_PER_PAGE - 1) : MAX_DETAIL_LINE_PER_PAGE;
        System.out.println("MAX_DETAIL_LINE : " + MAX_DETAIL_LINE);
        if (numberPage > 1) {
            // une ligne de moins par page : recalcul du nombre de pages
            numberPage = (int) Math.ceil((double) detailLines.size() / MAX_DETAIL_LINE);
        }
        // detailLines always holds at least the product row, so numberPage is at least 1 here.
        detailLinesPane = new GridPane[numberPage];
        // mainPane is emptied so that a rebuild with a different page count drops the old
        // navigation row.
        mainPane.getChildren().clear();
        
        if (numberPage > 1) {
            addNextPreviousPane();
            // Pages take 90% of the height and the navigation row the remaining 10%.
            detailLinesPages.setPrefHeight(mainPane.getPrefHeight() * 0.9);
            mainPane.add(detailLinesPages, 0, 0);
            mainPane.add(nextPreviousPane, 0, 1);
        }
        else {
            detailLinesPages.setPrefHeight(mainPane.getPrefHeight());
            mainPane.add(detailLinesPages, 0, 0);
        }
        
        // on initialise les pages
        for (int i = 0; i < detailLinesPane.length; i++) {
            
            detailLinesPane[i] = new GridPane();
            detailLinesPane[i].setVgap(5);
            detailLinesPane[i].setHgap(5);
            detailLinesPane[i].setAlignment(Pos.CENTER);
        }
        
        // On ajoute les lignes du détail dans les pages
        for (GridPane detailLine : detailLines) {
            
            detailLinesPane[index].add(detailLine, 0, row);
            
            if (row < MAX_DETAIL_LINE - 1) {
                row ++;
            } else {
                index++;
                row = 0; 
            }
        }
        
        // Holds whenever at least one row exists, which addProduct ensures; the first page is
        // shown.
        if (numberPage > 0) {
            page = 0;
            detailLinesPages.add(detailLinesPane[page], 0, 0);
        }
        
        // The buttons exist only after a multi-page build. They are reset to the first-page state,
        // but with a single page they are not attached to mainPane.
        if (previousButton != null) {
            previousButton.setDisable(true);
        }
        
        if (nextButton != null) {
            nextButton.setDisable(false);
        }
    }
    
    /**
     * Builds the navigation row only once; later calls do nothing because nextPreviousPane is
     * already set. Previous sits in column 0 and next in column 1, each 45% of the row width.
     */
    private void addNextPreviousPane() {
        
        if (nextPreviousPane == null) {
            
            nextPreviousPane = new GridPane();
            nextPreviousPane.setVgap(5);
            nextPreviousPane.setHgap(5);
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            nextPreviousPane.setPrefWidth(mainPane.getPrefWidth());
            
            if ( nextButton == null) {
                nextButton = new Button();
                nextButton.setAlignment(Pos.CENTER);
                nextButton.setGraphic(new ImageView(imageNext));
                nextButton.setStyle(styleButtonNextPrevious);
                nextButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
                nextButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
                nextButton.setOnAction(mEventHandlerNextAction);
            }
            
            if (previousButton == null) {
                previousButton = new Button();
                previousButton.setAlignment(Pos.CENTER);
                previousButton.setGraphic(new ImageView(imagePrevious));
                previousButton.setStyle(styleButtonNextPrevious);
                previousButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
                previousButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
                previousButton.setOnAction(mEventHandlerPreviousAction);
            }
            
            // 1ere colonne ->  page precedente
            nextPreviousPane.add(previousButton, 0, 0);
             
            // 2eme colonne  ->  page suivante
            nextPreviousPane.add(nextButton, 1, 0);
        }
    }
    
    /**
     * Field initializers run before the constructor body, so both handlers exist when
     * addNextPreviousPane attaches them to the buttons.
     */
    private EventHandler mEventHandlerNextAction = new EventHandler<ActionEvent>() {
        
        @Override
        public void handle(ActionEvent event) {
            nextPageDetailLine();
        }
    };
    
    private EventHandler mEventHandlerPreviousAction  = new EventHandler<ActionEvent>() {
        
        @Override
        public void handle(ActionEvent event) {
            previousPageDetailLine();
        }
    };
    
    /**
     * Advances one page unless already on the last; it disables next on reaching the last page and
     * re-enables previous. The guard passes only with more than one page, so both buttons exist
     * here; with one page the call does nothing.
     */
    public void nextPageDetailLine() {
        
        System.out.println("page : " + page);
        System.out.println("numberPage : " + numberPage);
        if (page < numberPage - 1) {
            
            System.out.println("next 1 ");
            page ++;
            detailLinesPages.getChildren().clear();
            detailLinesPages.add(detailLinesPane[page], 0, 0);
            
            if (page == numberPage -1) {
                nextButton.setDisable(true);
            }
            
            previousButton.setDisable(false);
        }
    }
    
    /**
     * Mirror of nextPageDetailLine: steps back one page, disables previous on page 0 and
     * re-enables next.
     */
    public void previousPageDetailLine() {
        
        if (page > 0) {
            page --;
            detailLinesPages.getChildren().clear();
            detailLinesPages.add(detailLinesPane[page], 0, 0);
            if (page == 0) {
                previousButton.setDisable(true);
            }
            nextButton.setDisable(false);
        }
    }
    
    /**
     * Comment row: a single label with the "Commentaire : " prefix placed in grid column 2 at 90%
     * of the row width, with no image or price.
     */
    private GridPane addComment() {
        
        GridPane commentPane = new GridPane();
        commentPane.setPrefHeight(height * 0.1);
        commentPane.setPrefWidth(width);
        
        Label commentLabel = new Label();
        commentLabel.setStyle(styleNameItem);
        commentLabel.setText("Commentaire : " + comment);
        commentLabel.setPrefHeight(commentPane.getPrefHeight() * 0.8);
        commentLabel.setPrefWidth(commentPane.getPrefWidth() * 0.9);
        
        commentPane.add(commentLabel, 2, 0);
        
        return commentPane;
    }
}
