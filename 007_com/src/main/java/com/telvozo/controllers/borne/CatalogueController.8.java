package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneOption;
import com.telvozo.components.views.ButtonBoxIngredients;
import com.telvozo.components.views.ButtonBoxItem;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

/**
 * Kiosk screen where a product's group buttons (plats, sub-products, ingredients, option groups)
 * are laid out in pages of six, and selecting one fills the item grid below with its choices.
 */
public class CatalogueController extends AbstractController implements PropertyChangeListener {
    
     @FXML
    GridPane pane_previous_goption;
    @FXML
    GridPane list_goptions;
    @FXML
    GridPane pane_groupe_option_1;
    @FXML
    GridPane pane_next_goption;
    @FXML
    Button btn_goption_next;
 
    @FXML
    Label info_group_option;
    
    
    @FXML
    StackPane stackPane_list_goptions;

    
    private String firstElement;
    private TicketLineInfo currentLine;
    private HashMap<Integer, String> firstElementOfPage;
    private HashMap<Integer, SupplementProduct> firstGOptions;
    private HashMap<Integer, CarteOrderInfo> firstPlat;
    private HashMap<Integer, Button> goButtons;
    private HashMap<Integer, Integer> options_pages;
    private HashMap<String, Button> platButtons;
    private HashMap<Integer, String> allGroupe;
 
    private int indexAllG;
    private ButtonBoxIngredients btnGIngredient;
    
    private ProductInfoExt productCurrent;
    private List<OptionItemOrder> listChoiceSupplement;
    private HashMap<Integer, Button> buttonOptions;
    private List<ProductTicket> listProducts;
    private int pageGO;
    private int indexGroupe;
    private int rowSupported;
    private String source_product;
    private boolean update;
    
    private List<Double> image_goption_width;
    private List<Button> buttonPlats ;
    
    private int numberPageGO ;
    private GridPane[] panesGO;
    
    private int rowGO = 0;
    private int indexGO = 0;
    
    private int step = 1;
    private CarteOrderInfo currentCarte;
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    private HashMap<String, Integer> plats_pages;
    private  ItemService mItemService;
    private HashMap<String, Button> subProductButtons;
    private HashMap<Integer, ProductInfoExt> firstSubProduct;
    private double height_product_item;
    private double width_product_item;
    
    
    private HashMap<Integer, ImageView> imagesViewProductItems;
    
    /**
     * Shows the items of one option group. A null group does nothing, which happens when
     * firstGOptions has no entry for the current page.
     */
    private void loadItemOption(SupplementProduct option) throws BasicException {
        if (option != null) {
            deselectButton(btnGIngredient);
            deselectBtnOption(); 
            deselectBtnSubProducts();
            deselectBtnPlat();
            
            System.out.println("option id : "+option.getiD()+" option name : "+option.getName()+" option max: "+option.getMax_options()+" check : "+option.getHas_options());
            
            info_group_option.setText(mItemService.getInfoGroupSupplement(option));           
            
            boolean  first_option = isFirst_GOptions(option);
            // The first group of a page gets a different border colour from the others.
            selectButton(goButtons.get(option.getiD()), first_option);
            buttonItems.clear();            
            int size = option.getItems().size();            
            // Sets MAX_LINE_OPTION and MAX_COLUMN_OPTION from the item count. It must run before
            // the cell size is derived from them.
            setNumberLineColumn(size);           
                    
            height_option = getHeight_itemsOptions() / MAX_LINE_OPTION;            
            // Keeps a 40px horizontal margin. For example, a width of 1080 with 4 columns gives
            // (1080-40)/4 = 260 per cell.
            width_option = (AppVarUtils.getScreenDimension().getWidth()- 40.0) / MAX_COLUMN_OPTION;           
            loadImagesOptions(option.getItems(),false,true,false,"_256px");           
            initNumberLinesItems(getHeight_itemsOptions(),getWidth_itemsOptions());          
            index_item = 0;
            int number_items = option.getItems().size();
            // Paging arrows are added only when there are more items than fit on one page; the
            // add*ButtonItems calls use index_item to decide where they go.
            boolean hasSwitch = (number_items > this.max_items);       
            for (SupplementItemInfo optionItem : option.getItems()) {
                addPreviousButtonItems(hasSwitch,height_option, width_option, buttonItems);                
                ImageView imageOption = imagesViewCatalogOptions.get(optionItem.getiD()) != null ? imagesViewCatalogOptions.get(optionItem.getiD()) : null;
                Button btnItemOption = null;                
          
                btnItemOption = new PaneOption().
                        groupeOption(option).option(optionItem).
                        imageOption(imageOption).
                        isIngredient(false).
                        heightPane(height_option).widthPane(width_option).
                        image_option_heights(image_option_heights).
                        image_option_width(image_option_width).
                        buildOption();   
                
                btnItemOption.setWrapText(true);                
                if (btnItemOption.getProperties().get("increaseQtt") != null){
                    Button increaseQtt = (Button) btnItemOption.getProperties().get("increaseQtt");
                    increaseQtt.setOnAction(mEventHandlerIncreaseOption);
                }
                
                if (btnItemOption.getProperties().get("decreaseQtt") != null){
                    Button decreaseQtt = (Button) btnItemOption.getProperties().get("decreaseQtt");
                    decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
                }               
             
                String name_option = "";
                int quantity = 0;
                // An item already chosen shows its stored quantity and price. It is labelled
                // "Offert" when it normally costs something but the chosen price is zero or less.
                if (existOption(optionItem) != -1) {                   
                    OptionItemOrder item = listChoiceSupplement.get(existOption(optionItem));
                    if (item != null) {
                        quantity = item.getNumberOption();
                        name_option = name_option + optionItem.getDisplayedName().toUpperCase();
                        btnItemOption.getProperties().put("price", item.getPrice());
                        if (optionItem.getPrice_order() > 0 && item.getPrice() <= 0){
                            name_option =  name_option+"\n Offert";
                        }
                        
                       
                    }
                    selectOption(btnItemOption , !optionItem.getGroupsSubSupplement().isEmpty());
                    buttonOptions.put(optionItem.getiD(), btnItemOption);
                } else {
                    name_option = optionItem.getDisplayedName().toUpperCase();
                    btnItemOption.getProperties().put("price", optionItem.getPrice_order());                    
                    deselectOption(btnItemOption);
                }
                
                btnItemOption.getProperties().put("name", name_option);
                btnItemOption.getProperties().put("quantity", quantity);
                // Properties "name", "price" and "quantity" are read later by the click and
                // quantity handlers, so they must be set before the button is shown.
                btnItemOption.setOnMouseClicked(event -> _lambda$loadItemOption$0((MouseEvent) event));
                buttonItems.add(btnItemOption);                
                addNextButtonItems(hasSwitch,height_option, width_option,number_items,buttonItems);
                index_item++;
            }
                   
            // Runs after all buttons exist so the prices reflect the current choices.
            reloadPriceOptions(option);
            showItems(buttonItems,height_option, width_option);
            
        }
    }
    
    /**
     * Shows the products of one plat (menu course) and marks those already chosen.
     */
    private void loadItemPlat(CarteOrderInfo plat) throws BasicException {
        info_group_option.setText("");
        deselectButton(btnGIngredient);
        deselectBtnOption();
        deselectBtnSubProducts();
        deselectBtnPlat();        
      
        boolean first = isFirst_Plat(plat);       
        selectButton(platButtons.get(plat.getKeyComposed()),first);                
        // A horizontal kiosk uses 80% of the item area height per row; otherwise half of it,
        // giving two rows.
        height_product_item = AppLocal.type_borne.equals("horizontal") ? (getHeight_itemsOptions()*0.8) : (getHeight_itemsOptions() / 2);         
        width_product_item = AppVarUtils.getScreenDimension().getWidth() / 5;          
       
        buttonPlats.clear();       
        int number_items = plat.getItems().size();         
        // On a non-horizontal kiosk the grid grows with the item count, for example 7–9 items give
        // 3x3 and 13 or more give 4x5. A horizontal kiosk keeps its previous values.
        if (!AppLocal.type_borne.equals("horizontal")){
            if (number_items <= 6){
                MAX_LINE_OPTION = 2;
                MAX_COLUMN_OPTION = 3;
            }else if (number_items <= 9){
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 3;
            }else if (number_items <= 12){
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 4;
            }else if (number_items > 12){
                MAX_LINE_OPTION = 4;
                MAX_COLUMN_OPTION = 5;
            }      
        }
        loadImagesProductsItems(plat.getItems());
        double height_items = getHeight_itemsOptions();
        buttons_of_line_options =  (int) (getWidth_itemsOptions()/width_product_item);
        // Caps the number of columns at MAX_COLUMN_OPTION even when the width allows more.
        buttons_of_line_options = buttons_of_line_options > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION :buttons_of_line_options; 
        max_lines_options = (int) Math.round(height_items/height_product_item);
        // For example, 3 rows by 4 columns gives 12 items per page.
        max_items = (int) (max_lines_options * buttons_of_line_options);
        index_item = 0;
                      
        boolean hasSwitch = (number_items > this.max_items);      
       
        for (ProductInfoExt item : plat.getItems()) {
            addPreviousButtonItems(hasSwitch,height_product_item, width_product_item, buttonPlats);              
            String nameItem = item.getName();
            if (item.getPriceSell() > 0.0) {              
                nameItem = nameItem + "\n" + Formats.CURRENCY.formatValue(item.getPriceSell());
            }
             
            ButtonBoxItem btnItem = new ButtonBoxItem(item, plat,width_product_item,height_product_item);            
            // A failed image load is logged and the button is still added without its image.
            try {     
                ImageView imageProductItem = imagesViewProductItems.get(Integer.valueOf(item.getID())) != null ? imagesViewProductItems.get(Integer.valueOf(item.getID())) : null;
                addImagePlat(btnItem,item,plat,imageProductItem);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }           
           
            if (existItem(item, plat) != -1) {  
                selectItem(btnItem);               
            } else {
                deselectItem(btnItem);               
            }
            btnItem.setOnAction(mEventHandlerItemMouse);     
            buttonPlats.add(btnItem);             
            addNextButtonItems(hasSwitch,height_product_item, width_product_item,number_items,buttonPlats);
            index_item++;
        }
          
        showItems(buttonPlats,height_product_item, width_product_item);

    }
    
    /**
     * Shows ingredients either for the main product (sub_product null) or for one sub-product. The
     * matching group button is highlighted.
     */
    private void loadItemIngredient(List<SupplementItemInfo> ingredients,ProductInfoExt sub_product) throws BasicException {
        info_group_option.setText("");
        deselectBtnSubProducts();
        
        if (sub_product == null ){
            // The ingredient group button stores "first" as the string "yes" when it heads its
            // page.
            String first = (String) btnGIngredient.getProperties().get("first");
            if (first != null && first.equals("yes")) {
                selectButton(btnGIngredient, true);
            } else {
                selectButton(btnGIngredient, false);
        }
        }else {
            deselectButton(btnGIngredient); 
            boolean  first_option = isFirst_SubProduct(sub_product);
            selectButton(subProductButtons.get(sub_product.getIdSubProduct()), first_option);
        }      
        deselectBtnOption();
        deselectBtnPlat();
        setNumberLineColumn(ingredients.size());                
        height_option = getHeight_itemsOptions() / MAX_LINE_OPTION;               
        width_option = (AppVarUtils.getScreenDimension().getWidth() - 40.0) / MAX_COLUMN_OPTION;        
        loadImagesOptions(ingredients,true,true,false,"_256px");
        initNumberLinesItems(getHeight_itemsOptions(),getWidth_itemsOptions()); 
        index_item = 0;
        int number_items = ingredients.size();
        boolean hasSwitch = (number_items > this.max_items);           
        buttonItems.clear();
        
        for (SupplementItemInfo ingredient : ingredients) {
            addPreviousButtonItems(hasSwitch,height_option, width_option, buttonItems);             
            ImageView imageIngredient =  imagesViewCatalogOptions.get(ingredient.getiD()) != null ? imagesViewCatalogOptions.get(ingredient.getiD()) : null;
            Button btnIngredient = new PaneOption().
                    option(ingredient).
                    imageOption(imageIngredient).
                    isIngredient(true).
                    heightPane(height_option).widthPane(width_option).
                    subProduct(sub_product).
                    buildIngredient();  
            btnIngredient.getStyleClass().add("padding-1");
            btnIngredient.setWrapText(true);
            // The transparent background is set inline so it overrides any style class colour.
            btnIngredient.setStyle("-fx-background-color: transparent;");
            if (existIngredient(ingredient, sub_product) != -1) {                
                selectButtonIngredient(ingredient, btnIngredient);
            } else {                
                deselectButtonIngredient(ingredient, btnIngredient);
            }
            
            btnIngredient.setOnAction(mEventHandlerIngredientAction);
            buttonItems.add(btnIngredient);                       
            addNextButtonItems(hasSwitch,height_option, width_option,number_items,buttonItems);
            index_item++;
            
        }
        
               
        showItems(buttonItems, height_option, width_option);
        
    }
    
    /**
     *
     * @return the price of product
     */
    private  double getProductPrice() {
        // Base price comes from the product being configured or, failing that, from the edited
        // ticket line. With neither it is 0 and only the extras count.
        double price = 0;
        if (productCurrent != null) {
            price = productCurrent.getPriceSell();
        } else if (currentLine != null) {
            price = currentLine.getPriceProduct();
        }
        
        
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }
        
        for (ProductTicket item : listProducts) {
            price += item.getPriceProduct();
        }
        
        double unit = 1;
        if (currentLine != null) {
            unit = currentLine.getMultiply();
        }
        // The total including options and sub-products is multiplied by the line quantity. For
        // example, (5 + 1.5) x 2 = 13.
        return price * unit;
    }
    
    /**
     *
     * @return the formatted price, or the loyalty points when the product is paid with points
     */
    private String printPrice() {
        double point_loyalty = 0;
        // A ticket line's loyalty points override the product's. Any nonzero value switches the
        // display from currency to points.
        if (productCurrent != null && productCurrent.isUse_points()) {
            point_loyalty = productCurrent.getPrice_point();
        }
        if (currentLine != null && currentLine.getPoints_loyalty() > 0) {
            point_loyalty = currentLine.getPoints_loyalty();
        }
        if (point_loyalty == 0) {
            double price =  getProductPrice();        
            return (Formats.CURRENCY.formatValue(price));
        }
        
        double unit = 1;
        if (currentLine != null) {
            unit = currentLine.getMultiply();
        }
        point_loyalty =  point_loyalty * unit;
        // Singular "Point" only when the total is 1 or less.
        String text_points = (point_loyalty > 1) ? " Points" : " Point";
        return Formats.INT.formatValue(point_loyalty) + text_points;
    }
   
    /**
     * Rebuilds the whole group bar for a product. The order matters: pagination state is reset
     * before the add* calls, and the button widths must exist before loadFirst selects the first
     * group.
     */
    private void vloadAll(ProductInfoExt product,CarteOrderInfo platItem,boolean isProductItem) throws URISyntaxException, BasicException {
        this.currentCarte = platItem;
        this.isProductItem = isProductItem;
        int size_sub_product = 0;
        // Counts only sub-products that have ingredients, since only those get a group button.
        // When update is false and HIDE_SUB_PRODUCT_INGREDIENT_BORNE is set, the count stays 0 and
        // no sub-product buttons are added below.
        if (this.update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE){
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (!sub_product.getIngredients().isEmpty()) {                    
                    size_sub_product++;
                }
            }      
        }       
        
        if (isProductItem){
            this.currentProductItem = product;
            reloadInfoSupplementProductItem(product,platItem);
        }else {
            reloadInfoSupplement(product);
            this.currentProductItem = null;
        }                
      
        
        // Chooses which group opens first. Plats win only for source "catalog", then sub-products,
        // then ingredients or options as set by FIRST_INGREDIENTS. If nothing matches,
        // firstElement keeps its previous value.
        if (product.getCartes().size() > 0 && this.source_product != null && this.source_product.equalsIgnoreCase("catalog")) {
             firstElement = "plats";
        }else if (size_sub_product > 0) {
             firstElement = "sub_products";
        } else if (AppLocal.FIRST_INGREDIENTS) {
            // source_product is dereferenced here without a null check, unlike the "catalog" test
            // above. This branch is reached only when no plat or sub-product group was chosen.
            if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
                firstElement = "ingredients";
            } else if (product.getSupplements().size() > 0) {
                firstElement = "options";
            }
        } else if (product.getSupplements().size() > 0) {
            firstElement = "options";
        } else if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
            firstElement = "ingredients";
        }
       
        
        // Clears the lookup maps of the previous product so stale buttons are not reselected or
        // resized. subProductButtons and firstSubProduct are not cleared here.
        this.allGroupe.clear();
        this.firstGOptions.clear();
        this.firstElementOfPage.clear();
        this.goButtons.clear();
        this.options_pages.clear();
        this.plats_pages.clear();
        this.firstPlat.clear();
        this.platButtons.clear();

        // sizeGO is the total number of group buttons. It must match what the add* calls below
        // create, or the page count will be off.
        int sizeGO = product.getSupplements().size();        
        if (this.source_product != null && (this.source_product.equalsIgnoreCase("catalog") || this.source_product.equalsIgnoreCase("additional"))){
           sizeGO +=  product.getCartes().size();
        }
        if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
            sizeGO++;
        }
        
        sizeGO += size_sub_product;
        
        int supportedGO = 6;
        
        double width_goptions = this.getWidth_goptions();        
        double widthGO = (double)width_goptions / supportedGO;                        
        // For example, 8 groups over 6 per page gives ceil(8/6) = 2 pages. Zero groups gives 0
        // pages and an empty panesGO, so panesGO[pageGO] below would fail.
        this.numberPageGO = (int) Math.ceil((double)sizeGO / supportedGO);
        
        this.panesGO = new GridPane[this.numberPageGO];      
       
        // Leaves 100px of the screen width for the previous and next arrows when there is more
        // than one page.
        if (numberPageGO > 1){
             stackPane_list_goptions.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() - 100);
        }else{
            stackPane_list_goptions.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
        }
        
        for (int j = 0; j < this.numberPageGO; j++) {
            this.panesGO[j] = new GridPane();           
            this.panesGO[j].setAlignment(Pos.BOTTOM_CENTER);             
            this.panesGO[j].setPrefWidth(stackPane_list_goptions.getPrefWidth());
            this.panesGO[j].getStyleClass().add("bg_transparent");
        }


        // Resets the row, index and page cursors that the add* calls advance as they place
        // buttons. Running them without this reset would continue from the previous product's
        // positions.
        this.rowSupported = supportedGO;
        this.rowGO = 0;
        this.indexGO = 0;
        this.pageGO = 0;
        this.indexGroupe = 0;
        this.step = 1;
        
        image_goption_width.clear();
        // Adds plats for both "catalog" and "additional", matching the sizeGO count above,
        // although firstElement uses plats only for "catalog".
        if (this.source_product != null && (this.source_product.equalsIgnoreCase("catalog") || this.source_product.equalsIgnoreCase("additional"))) {
            addProductPlats(product.getCartes(), widthGO);
        }
        
        if (this.update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE){
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (sub_product.getIngredients() != null && !sub_product.getIngredients().isEmpty()) {
                    addIngredients(widthGO, sub_product.getIngredients(), sub_product);
                }
            }                 
        }
               
        
        // The insertion order decides the order the buttons appear in: ingredients before options
        // when FIRST_INGREDIENTS is set, otherwise after them.
        if (AppLocal.FIRST_INGREDIENTS) {
            if (product.getIngredients() != null && !product.getIngredients().isEmpty()) {
                // Adds the main product's ingredient group whenever the list is non-empty. sizeGO
                // counted it only under the source and hide conditions, so the two can differ.
                addIngredients(widthGO, product.getIngredients());
            }
            
            addGroupeOptions(product.getSupplements(), widthGO);
            
        } else {
           
            addGroupeOptions(product.getSupplements(), widthGO);
            
            if (product.getIngredients() != null && !product.getIngredients().isEmpty()) {
                addIngredients(widthGO, product.getIngredients());
            }
            
        }
        
        // Widens every group button to the widest image so the buttons stay uniform, but only when
        // that width is larger than the per-slot width.
        double width_button = widthGO;
        if (this.image_goption_width.size() > 0){
            width_button = getMax(this.image_goption_width);
            if (width_button > widthGO){
                if (btnGIngredient != null){
                    btnGIngredient.setPrefWidth(width_button);
                }
                 for (Button buttonItem : platButtons.values()) {
                    buttonItem.setPrefWidth(width_button);
                } 
                
                for (Button buttonItem : goButtons.values()) {
                    buttonItem.setPrefWidth(width_button);
                }
            }
        }

        pane_groupe_option_1.setPrefHeight(getHeight_groupeOptions());
        list_goptions.getChildren().clear();
        // Only the current page pane is shown; paging swaps which element of panesGO is in
        // list_goptions.
        list_goptions.add(panesGO[pageGO],0,0);    
          
        pane_groupe_option_1.getChildren().clear();
        loadFirst(firstElement);
        this.indexAllG = 0;
        disableButton(this.indexAllG);
       
        if (this.numberPageGO > 1){
            pane_previous_goption.getChildren().clear();
            pane_next_goption.getChildren().clear();
            // The arrow panes are re-added on every load because pane_groupe_option_1 was cleared
            // above.
            pane_next_goption.add(btn_goption_next,0,0);          
            pane_groupe_option_1.add(pane_previous_goption,0,0);
            pane_groupe_option_1.add(stackPane_list_goptions,1,0);
            pane_groupe_option_1.add(pane_next_goption,2,0);
        }else{
            pane_groupe_option_1.add(stackPane_list_goptions,0,0);     
        }
    }

     
    
    private void deselectBtnOption() {
        for (Button btnGOption : goButtons.values()) {
            deselectButton(btnGOption);
        }
        
    }
    
    private void deselectBtnPlat() {
        for (Button btnPlat: platButtons.values()) { 
            deselectButton(btnPlat);            
        }
        
    }
    
    private void disableButton(int index) {
        
       
    
    }
    
    private void selectButton(Button btn, boolean first) {
        if (btn != null) {           
           
                // First buttons use a white left border; the others use color_hex.
                String border_left = color_hex;
                if (first) {
                    border_left = "#ffffff";
                }
             
                if (btn.getProperties().get("step") != null){
                    ((Label) btn.getProperties().get("step")).setStyle("-fx-text-fill: black; -fx-background-color :  " + color_hex+";");
                }
                if (btn.getProperties().get("name_groupe_option") != null){
                    ((Label) btn.getProperties().get("name_groupe_option")).setStyle("-fx-text-fill: black;");
                }
        }
    }
    
    private void deselectButton(Button btn) {
        if (btn != null) {           
                if (btn.getProperties().get("step") != null){
                    ((Label) btn.getProperties().get("step")).setStyle("-fx-text-fill: white; -fx-background-color :  " + color_hex+";");
                }
                if (btn.getProperties().get("name_groupe_option") != null){
                    ((Label) btn.getProperties().get("name_groupe_option")).setStyle("-fx-text-fill: "+color_hex+";");
                }
        }
        
    }
    
    /**
     * Opens the group chosen in vloadAll. Options, plats and sub-products take the first entry of
     * the current page, so that entry must exist, otherwise loadItemPlat and the sub-product case
     * would fail on null.
     */
    private void loadFirst(String firstElement) throws BasicException {
        if (firstElement != null && !firstElement.isEmpty()) {
            switch (firstElement) {
                case "ingredients":
                    loadItemIngredient(this.productCurrent.getIngredients(),null);
                    break;
                case "options":
                    loadItemOption(this.firstGOptions.get(pageGO));
                    break;
                case "plats":
                    loadItemPlat(this.firstPlat.get(pageGO));
                    break;
                case "sub_products":
                    ProductInfoExt subProduct  = this.firstSubProduct.get(pageGO);
                    loadItemIngredient(subProduct.getIngredients(),subProduct);
                    break;
                default:
                    break;
            }
        }
    }  
 
    public void returnToCatalog() {
        showCategories();
    }

}
