/*
 * Shows a pop-up listing the products of one promotion and lets the user pick one. An init
 * overload stores the promotion and its helpers, then initializer sizes the pop-up from the
 * screen, counts the products visible at the current hour, picks a grid shape from that count and
 * calls loadItems. loadItems turns each visible product into a cell and adds previous/next buttons
 * when the products overflow a page. rangItems groups the cells into line grids and page grids,
 * shown one page at a time in list_items. Picking a product, valider and cancel each close the
 * stage, after which the caller reads getResult.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PanePromotionProduct;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.components.views.ButtonBoxAdditional;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

/**
 * The loading, paging and selection methods share this instance state, so loadItems must only run
 * after initializer has set the view sizes and the grid shape.
 */
public class PromotionProductsController extends AbstractController implements RootController{
   
    private Stage stage;
     
    /**
     * Two-slot outcome read by the caller after the stage closes: slot 0 is a Boolean set to true
     * only once a product is chosen, and slot 1 is the cloned product or null.
     */
    private Object[] result;
    
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
      
    /**
     * Set to 95% of the screen first in initializer, because the background and logo images are
     * fitted against these two values.
     */
    private double height_popUp;
    
    private double width_popUp;
    
    private List<ItemOrderInfo> listChoiceIngredient;
    
    private List<OptionItemOrder> listChoiceSupplement;
    
    private List<ProductTicket>  listProducts;
    
    /**
     * Area given to the product grid, derived from the pop-up size in initializer; cell sizes are
     * fractions of it.
     */
    private double WIDTH_VIEW;
    
    private double HEIGHT_VIEW;
        
    /**
     * Index of the page currently placed in list_items; the paging methods keep it between 0 and
     * number_page_items - 1.
     */
    private int page_items;
    
     /**
      * Rendered sizes of the product image views after fitting, in the order of items; their
      * maximum can resize the cells.
      */
     private List<Double> image_height,image_width;
     
    /**
     * Rows and columns of the grid, replaced by initializer according to the visible product
     * count.
     */
    private int MAX_LINE;

    private int MAX_COLUMN;
        
    /**
     * All products of the promotion, including ones hidden by their display time; only the visible
     * ones become cells.
     */
    private List<ProductInfoExt> items;
       
    private double height_paneProduct;

    private double width_paneProduct;
  
    /**
     * Image views keyed by product ID, rebuilt on each loadItems call and looked up when a product
     * pane is built.
     */
    private HashMap<Integer, ImageView> imagesViewProducts;
    
    private int number_page_items;

    /**
     * One grid per page, filled by rangItems; its length is number_page_items.
     */
    private GridPane []panes_items;
    
    @FXML
    GridPane pane_preview;
    
    @FXML
    Button btn_previous;
    
    @FXML
    GridPane list_items;
    
    @FXML
    GridPane pane_next;
    
    @FXML
    Button btn_next;
    
   
    @FXML
    Label title;
    
    @FXML
    Button btn_cancel;
    
    @FXML
    Label label_background;
    
     @FXML
    ImageView image_background,image_background_gift;
    
     @FXML
    Label description;
    
    @FXML
    ImageView image_logo;
    
    @FXML
    GridPane pane_parent;
          
     /**
      * Cells in display order: optional blank spacers, product panes and paging buttons, later
      * split into lines and pages by rangItems.
      */
     List<Node> paneItems;
     
     /**
      * Scale applied to each cell size; it is lowered to 0.8 only when exactly one product is
      * visible.
      */
     private double percent_height = 1.0;
    
     private double percent_width = 1.0;
     
     private int size_text;
     
    private ItemService mItemService;
    
    /**
     * Reset to 0 by loadItems; valider confirms the single product only when this is non-zero.
     */
    private int selected_items;
        
    private int buttons_of_line;
    
    /**
     * Rows per page, stored as a double but holding a rounded whole number.
     */
    private double max_lines;
    
    /**
     * Cells that fit on one page (max_lines times buttons_of_line); the paging buttons are placed
     * using this count.
     */
    private int max_products;
    
    private int index_product;
    
    private final String SIZE_IMAGE_128 = "_128px";
       
    private TagInfo mTagInfo;
    
    protected HashMap<Integer,SoftReference> refTags;
    
    /**
     * Local hour of day, 0 to 23, captured once in initializer so the count in size and the filter
     * in loadItems use the same hour.
     */
    private int current_hour;
    
    /**
     * Number of products visible at current_hour; it drives the grid shape and the special layouts
     * for one, two and three products.
     */
    private int size;
    
    private PromotionInfo promotion;
    
    private String image_background_promotion = "/com/telvozo/images/background_promotion.png";
    
    private String image_background_promotion_gift = "/com/telvozo/images/background_promotion_gif.gif";
    
    public Object[] getResult() {
        return result;
    }
     
   
    /**
     * Order matters here: the pop-up size must exist before the images are fitted, and size and
     * the view area must be set before loadItems runs. It expects promotion and items to be set
     * already.
     */
    private void initializer() throws URISyntaxException, BasicException{    
         width_popUp = AppVarUtils.getScreenDimension().getWidth()*0.95;
        
        height_popUp =  AppVarUtils.getScreenDimension().getHeight()*0.95;
        
        setImageBackground();
        
        setImageBackgroundGift();
        
        setImageLogo();
        
        listChoiceIngredient = new ArrayList<>();
        
        listChoiceSupplement = new ArrayList<>();
        
        listProducts = new ArrayList<>();
        
        m_FilerUtils = FilerUtils.getInstance();
        
        // Defaults to "not chosen" so that closing by cancel or by valider's else branch reports
        // no product.
        result = new Object[2];
        
        result[0] = false;
        
        result[1] = null;
        
        imagesViewProducts = new HashMap<>();
        
        paneItems = new ArrayList<>();
        
        image_height = new ArrayList<>();
        
        image_width = new ArrayList<>();
        
        Image image_horizontal_arrow = new Image(getClass().getResource("/com/telvozo/images/down_arrow.gif").toURI().toString(),40, 30,false,false);
       
        Image image_vertical_arrow = new Image(getClass().getResource("/com/telvozo/images/up_arrow.gif").toURI().toString(),40, 30,false,false);
        
        color_backgound = "#FFFFFF";
        
        MAX_LINE = AppLocal.type_borne.equals("horizontal") ? 2 : 3;
        
        MAX_COLUMN =  3;
        
        super.init();

        title.setText(promotion.getDisplayedName().toUpperCase());

        description.setText(promotion.getDisplayedDescription());
        
        title.setTextAlignment(TextAlignment.CENTER);
        
        //Calculate size of displayed items    
        size = 0;
        
        // A product with a display window counts only when its first period is at or below the
        // hour and its end period is above it; for a window 11 to 14, hours 11, 12 and 13 match
        // and 14 does not. A window whose start is not below its end matches no hour.
        current_hour = new Date().getHours();
        
        for (ProductInfoExt product : items) {
            if (product.isHas_display_time()) {
                if(((current_hour >= product.getFirst_period()) && (current_hour < product.getEnd_period()))){
                  size++;
                } 
            }else{
                size++;
            }
        }
                
        // Every branch sets both limits: one product gives a 1x1 grid at 80% scale, two to four
        // (and zero) a 2x2 grid, more a 4-row by 3-column grid. size_text goes 20, 18, 14 up to
        // six products, then 12.
        if (size == 1) {
            MAX_LINE = 1;

            MAX_COLUMN = 1;

            percent_height = 0.8;

            percent_width = 0.8;
            
            size_text = 20;
            
        } else if (size <= 4) {
            MAX_LINE = 2;

            MAX_COLUMN = 2;
            
            size_text = 18;

        }else {
            MAX_LINE = 4;

            MAX_COLUMN = 3;
            
            if (size <= 6) {
            size_text = 14;
            }else{
            size_text = 12;
           }
             
            
        }
                
        // Height keeps 0.8 * 0.97 * 0.95 = 0.7372 of the pop-up; a pop-up 1026 pixels high gives
        // about 756 pixels.
        WIDTH_VIEW = width_popUp * 0.9;
        HEIGHT_VIEW = height_popUp * 0.80 * 0.97 * 0.95;
        
        mItemService = ItemService.getInstance();
        
        loadItems();
        
        pane_parent.setStyle("-fx-background-color : " + color_hex + ";");
       
        setTexts();
 
    }
      
    @Override
    public void init(Stage mStage) {
    
        // Does not set promotion or items itself; any exception, including one from missing data,
        // is logged and initialization stops at that point.
        try {
            stage = mStage;
            
            initializer();
          
        } catch (Exception ex) {
           LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
   @Override
   public void init(Stage mStage, Object object) {
   
        // Only URISyntaxException and BasicException are caught here; other exceptions, such as a
        // failed cast, reach the caller.
        try {
            
            stage = mStage;
            
            if(object != null){
                
                promotion = (PromotionInfo) object;
                
                items = promotion != null ? promotion.getProducts() : null;
                
                
            }
            
           initializer();
          
        } catch (URISyntaxException | BasicException ex) {
           LogToFile.log("severe", ex.getMessage(), ex);
        }
    
    }
      
    @Override
    public void init(Stage mStage, Object...objects) {
        try {
            
            stage = mStage;
            
            if (objects != null) {
                
                // Needs at least six elements in this order: promotion, sales data, item data,
                // product cache, reference tag, tag cache. A wrong order fails the casts.
                promotion = (PromotionInfo) objects[0];
                
                items = promotion != null ? promotion.getProducts() : null;
                                                    
                dlSales = (DataLogicSales) objects[1];

                dlItems = (DataLogicItems) objects[2];
                
                refProducts = (HashMap) objects[3];
                
                mTagInfo = (TagInfo) objects[4];
                
                refTags = (HashMap<Integer,SoftReference>) objects[5];
                                 
            }
            
            initializer();
          
        } catch (URISyntaxException | BasicException ex) {
           LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
      /**
       * Confirms only in the one-product layout with a non-zero selected_items; any other call
       * closes the stage with slot 0 false.
       */
      public void valider() {
        if(size == 1 && selected_items != 0){
            
            try {                
                
                // Uses the first entry of items, cloned so later changes do not touch the
                // promotion's list.
                ProductInfoExt product = (ProductInfoExt) items.get(0).clone();
                
                result[1] = product;
                
                loadInfoProduct(product, false,listChoiceSupplement);
                
                // The flag is set only after loadInfoProduct succeeds; on BasicException slot 1
                // already holds the clone, but the flag stays false and the stage stays open.
                result[0] = true;

                stage.close();
                
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
                
        }else{
             result[0] = false;
            stage.close();
        }
    }
    
      
    /**
     * Sizes the cells, loads the images, builds a pane for each visible product with paging
     * buttons where a page fills up, then hands the cells to showItems.
     */
    public void loadItems() throws BasicException {

        Pos postion_price = this.price_positions.get(price_position);

        paneItems.clear();

        // For a 4x3 grid each cell starts at a third of the width and a quarter of the height,
        // then is scaled by the percent fields.
        width_paneProduct = WIDTH_VIEW / MAX_COLUMN;

        height_paneProduct = HEIGHT_VIEW / MAX_LINE;

        image_height.clear();

        image_width.clear();

        imagesViewProducts.clear();

        width_paneProduct = width_paneProduct * percent_width;

        height_paneProduct = height_paneProduct * percent_height;

        // May replace the cell width (horizontal) or height (vertical) with sizes taken from the
        // fitted images, so it runs before the counts below.
        loadImagesProducts(items);

        double height_items = HEIGHT_VIEW;

        // Cells per line are capped at MAX_COLUMN; rows are rounded, so a single product at 80%
        // scale gives round(1 / 0.8) = 1 row and one cell per page.
        buttons_of_line = (int) (WIDTH_VIEW / width_paneProduct);

        buttons_of_line = (buttons_of_line > MAX_COLUMN) ? MAX_COLUMN : buttons_of_line;

        max_lines = (int) Math.round(height_items / height_paneProduct);

        max_products = (int) max_lines * buttons_of_line;

        index_product = 0;

        // With two products, a blank cell before and after in a two-column grid puts them on a
        // diagonal: blank and first product on the top line, second product and blank below.
        if (size == 2) {
            Label first_label = new Label();
            first_label.setPrefHeight(height_paneProduct);
            first_label.setPrefWidth(width_paneProduct);
            paneItems.add(first_label);
        }

        selected_items = 0;

        int number_products = size;

        // Paging buttons are added only when the visible products exceed one page.
        boolean add_switch_button = number_products > max_products;

        for (ProductInfoExt product : items) {

            // Same visibility rule as the count in initializer, so the number of panes matches
            // size.
            if (product.isHas_display_time() == false || ((current_hour >= product.getFirst_period()) && (current_hour < product.getEnd_period()))) {

                // Sizes and prices are stored on the product itself, so a later load skips these
                // lookups.
                if (product.isMany_size() && (product.getListSizes() == null || product.getListSizes().isEmpty())) {

                    product.setListSizes(dlItems.getProductSizes(product.getID(), true));

                    mItemService.setSizes(product);

                }

                if (product.getPrices() == null || product.getPrices().isEmpty()) {

                    product.setPrices(mItemService.getProductPrices(product.getID(), true));

                }

                addPreviousButton(add_switch_button, height_paneProduct, width_paneProduct);

                ImageView imageProduct = imagesViewProducts.get(product.getID()) != null ? imagesViewProducts.get(product.getID()) : null;

                mItemService.setPriceOfFirstSize(product, AppLocal.ticketBorne.getType());

                Image imageTag = null;

                // A tag image is shown only when the product has a tag that differs, by ID, from
                // the controller's reference tag; with no reference tag none is shown.
                if (product.getmTagInfo() != null && mTagInfo != null && !Objects.equals(mTagInfo.getId(), product.getmTagInfo().getId())) {

                    imageTag = getImageTag(product.getmTagInfo(), refTags);

                }

                GridPane paneProduct = new PanePromotionProduct()
                        .product(product)
                        .height_product(height_paneProduct)
                        .width_product(width_paneProduct)
                        .price_position(postion_price)
                        .image_product(imageProduct)
                        .image_tag(imageTag)
                        .build();

                // The pane exposes its clickable button through the "button" property; panes
                // without it get no selection handler.
                if (paneProduct.getProperties().get("button") != null) {

                   ((Button) paneProduct.getProperties().get("button")).setOnAction(mEventHandlerItemAction);
                   
                }

                paneItems.add(paneProduct);

                // With 12 cells per page and 14 products, products 0 to 10 fill cells 0 to 10, a
                // next button takes cell 11, a previous button opens page two, and products 11 to
                // 13 follow.
                addNextButton(add_switch_button, height_paneProduct, width_paneProduct, number_products);

                index_product = index_product + 1;
            }

        }

        if (size == 2) {
            Label last_label = new Label();
            last_label.setPrefHeight(height_paneProduct);
            last_label.setPrefWidth(width_paneProduct);
            paneItems.add(last_label);
        }
        
        showItems();

    }
         
      public void cancel() {
          
        stage.close();

    }
  
    /**
     * The click source is expected to be a ButtonBoxAdditional carrying its product; exceptions
     * from chooseItem are logged and the stage stays open.
     */
    private EventHandler mEventHandlerItemAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            ButtonBoxAdditional mButtonSource = (ButtonBoxAdditional) event.getSource();

            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null) {

               try {
                   chooseItem(mButtonSource.getmProductInfoExt());
               } catch (Exception ex) {
                  LogToFile.log("severe", ex.getMessage(), ex);
               }

            }
        }
    };
    
     /**
      * Stores a clone of the clicked product with the flag set, then closes the stage so the
      * caller can read the result.
      */
     public void chooseItem(ProductInfoExt product) throws BasicException, URISyntaxException {

        ProductInfoExt chosen_product = (ProductInfoExt) product.clone();
        
        result[0] = true;
        
        result[1] = chosen_product;
        
        stage.close();

    }
    
    
      /**
       * Lower bound for a cell's height in the vertical layout, ignoring percent_height.
       */
      private double getMinHeightAdditionnal() {
        return HEIGHT_VIEW / MAX_LINE;
    }
     
    /**
     * Builds an image view for every product, including hidden ones, and records their fitted
     * sizes.
     */
    private void loadImagesProducts(List<ProductInfoExt> products) {

        // Images get 60% of the cell height when product names are hidden, 50% otherwise.
        double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS ? 0.6 : 0.5;

        double heightImage = height_paneProduct * percent_height_image;

        double widthImage = width_paneProduct;

        for (ProductInfoExt product : products) {

            Image imageProduct = getImageProduct(product, "_512px");

            ImageView imageView = new ImageView();

            imageView.setImage(imageProduct);

            // Vertical screens fit images by height, horizontal ones by width; the aspect ratio is
            // kept either way.
            if (!AppLocal.type_borne.equals("horizontal")) {

                imageView.setFitHeight(heightImage);

            } else {

                imageView.setFitWidth(widthImage);

            }

            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            imageView.setCache(true);

            image_height.add(imageView.getBoundsInLocal().getHeight());

            image_width.add(imageView.getBoundsInLocal().getWidth());

            imagesViewProducts.put(product.getID(), imageView);

        }

        // Vertical example: a tallest image of 200 pixels at a 0.5 share gives a 400-pixel cell,
        // raised to HEIGHT_VIEW / MAX_LINE if that is larger.
        if (AppLocal.type_borne != null) {

            if (AppLocal.type_borne.equals("horizontal")) {

                if (image_width.size() > 0) {

                    width_paneProduct = getMax(image_width);

                }

            } else {

                if (image_height.size() > 0) {

                    height_paneProduct = getMax(image_height) / percent_height_image;

                    height_paneProduct = height_paneProduct < getMinHeightAdditionnal() ? getMinHeightAdditionnal() : height_paneProduct;

                }

            }

        }

    }
     
    /**
     * Steps back one page and replaces the only child of list_items; nothing happens on the first
     * page.
     */
    public void lastPaneItems() {
        if (page_items > 0) {
            page_items--;
            list_items.getChildren().clear();
            list_items.add(panes_items[page_items], 0, 0);
        }
    }

    /**
     * Steps forward one page the same way; nothing happens on the last page.
     */
    public void nextPageItems() {
        if (page_items < number_page_items - 1) {
            page_items++;
            list_items.getChildren().clear();
            list_items.add(panes_items[page_items], 0, 0);
        }
    }

    /**
     * Rebuilds the pages and shows the first one; with no cells nothing is shown.
     */
    private void showItems() {

        rangItems();
        
        list_items.getChildren().clear();

        if (number_page_items > 0) {
            page_items = 0;
            list_items.add(panes_items[page_items], 0, 0);
        }
    }

    /**
     * Fills line grids left to right and closes a line when it holds buttons_of_line cells; lines
     * stack on a page until max_lines, then a new page starts.
     */
    private void rangItems() {
        
         // The division is done in doubles, so 16 cells at 12 per page gives ceil(1.33) = 2 pages.
         number_page_items = (int) Math.ceil(paneItems.size() / (max_lines * buttons_of_line));
        
        panes_items = new GridPane[number_page_items];

        for (int i = 0; i < number_page_items; i++) {
            
            panes_items[i] = new GridPane();
            
            panes_items[i].setVgap(20);
            
            panes_items[i].setHgap(20);
            
            panes_items[i].setAlignment(Pos.CENTER);
            
            panes_items[i].setStyle("-fx-background-color: transparent;");
            
        }

        int index_item = 0, column_item = 0, row_item = 0;

        GridPane pane_line_items = getPaneLineItem();

        int step = 0;

        for (Node itemAdditional : paneItems) {

            pane_line_items.add(itemAdditional, column_item, 0);

            // With three products the first cell closes its line alone, so one product sits on the
            // top line and two below.
            if (column_item < buttons_of_line - 1 && (size != 3 || step != 0)) {

                column_item = column_item + 1;

            } else {

                panes_items[index_item].add(pane_line_items, 0, row_item);

                if (row_item < max_lines - 1) {

                    row_item = row_item + 1;

                    column_item = 0;

                    pane_line_items = getPaneLineItem();

                } else {

                    index_item = index_item + 1;

                    row_item = 0;

                    column_item = 0;

                    pane_line_items = getPaneLineItem();

                }

            }

            step = step + 1;

        }

        // A line that was not full when the cells ran out is still placed on the current page.
        if (pane_line_items.getChildren().size() > 0) {

            panes_items[index_item].add(pane_line_items, 0, row_item);

        }

    }
    
     /**
      * One transparent, centered line of cells with 10-pixel gaps; pages use 20-pixel gaps between
      * lines.
      */
     @Override
    protected GridPane getPaneLineItem() {

        GridPane pane_line_items = new GridPane();

        pane_line_items.setVgap(10);

        pane_line_items.setHgap(10);

        pane_line_items.setAlignment(Pos.CENTER);

        pane_line_items.setStyle("-fx-background-color: transparent;");

        return pane_line_items;

    }

   /**
    * Places a previous button as the first cell of each page after the first, found when the cell
    * count is a multiple of max_products.
    */
   private void addPreviousButton(boolean add_switch_button, double height, double width) {

        boolean add_previous_button = index_product != 0 && paneItems.size() % max_products == 0;

        if (add_switch_button && add_previous_button) {

            Button button_previous = getButtonPrevious(width, height);

            button_previous.setOnAction(mEventHandlerPreviousItems);

            paneItems.add(button_previous);

        }

    }

    /**
     * Places a next button in the last free cell of a page, unless the product just added is the
     * last one.
     */
    private void addNextButton(boolean add_switch_button, double height, double width, double number_products) {

        boolean add_next_button = index_product != number_products - 1 && (paneItems.size() + 1) % max_products == 0;

        if (add_switch_button && add_next_button) {

            Button button_next = getButtonNext(width, height);

            button_next.setOnAction(mEventHandlerNextProducts);

            paneItems.add(button_next);

        }

    }
    
     /**
      * Both paging handlers go through the bounds-checked page methods, so extra clicks at either
      * end do nothing.
      */
     private EventHandler mEventHandlerNextProducts = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            Button mButtonSource = (Button) event.getSource();

            if (mButtonSource != null) {

                nextPageItems();
            }

        }

    };

    private EventHandler mEventHandlerPreviousItems = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            Button mButtonSource = (Button) event.getSource();

            if (mButtonSource != null) {

                lastPaneItems();

            }

        }

    };
    
    /**
     * Fits the background to 90% of the pop-up width and 80% of its height, stretching it because
     * the ratio is not kept.
     */
    private void setImageBackground(){
        
        try {
            
             Image image = new Image(getClass().getResource(image_background_promotion).toURI().toString());
             
             if(image != null){
                 
                 image_background.setImage(image);
                 
                 image_background.setFitHeight(height_popUp * 0.8);
                 
                 image_background.setFitWidth(width_popUp * 0.9);
                 
                 image_background.setPreserveRatio(false);
                 
                 image_background.setSmooth(false);
                 
                 image_background.setCache(false);
                 
             }
            
        } catch (URISyntaxException ex) {
            Logger.getLogger(PromotionProductsController.class.getName()).log(Level.SEVERE, null, ex);
        }
            
    }
    
     /**
      * Sizes the gift background the same way as the main background, so the two overlay exactly.
      */
     private void setImageBackgroundGift(){
        
        try {
            
             Image image = new Image(getClass().getResource(image_background_promotion_gift).toURI().toString());
             
             if(image != null){
                 
                 image_background_gift.setImage(image);
                 
                 image_background_gift.setFitHeight(height_popUp * 0.8);
                 
                 image_background_gift.setFitWidth(width_popUp * 0.9);
                 
                 image_background_gift.setPreserveRatio(false);
                 
                 image_background_gift.setSmooth(false);
                 
                 image_background_gift.setCache(false);
                 
             }
            
        } catch (URISyntaxException ex) {
            Logger.getLogger(PromotionProductsController.class.getName()).log(Level.SEVERE, null, ex);
        }
            
    }
    
    
    /**
     * Loads the logo from images/logos under the user's home folder; when no name is set or the
     * file is absent, the logo view is left unchanged.
     */
    private void setImageLogo() {

        try {

            Image image = null;

            if (AppLocal.LOGO_BORNE != null && !AppLocal.LOGO_BORNE.isEmpty()) {

                File imageFile = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.LOGO_BORNE);

                if (imageFile.exists()) {

                    image = new Image(imageFile.toURI().toString());

                }

            }

            if (image != null) {

                image_logo.setImage(image);

                // Both sides use 20% of the pop-up width, giving a square logo whatever the source
                // proportions.
                image_logo.setFitHeight(width_popUp * 0.20);

                image_logo.setFitWidth(width_popUp * 0.20);

                image_logo.setPreserveRatio(false);

                image_logo.setSmooth(false);

                image_logo.setCache(false);

            }

        } catch (Exception ex) {
            Logger.getLogger(PromotionProductsController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
        
    /**
     * Only the cancel button gets a localized label here; the title and description come from the
     * promotion.
     */
    private void setTexts(){
        
        btn_cancel.setText(AppLocal.getIntString("Button.no.thanks"));
        
   
    }
    
}
