package com.telvozo.controllers;
import com.telvozo.components.ErrorLimitationPopUp;
import com.telvozo.components.OptionDetailProductButton;
import com.telvozo.components.ProductFamilleButton;
import com.telvozo.components.TypeOrderPopUp;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import java.awt.Dimension;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class PopUpOptionNewController implements RootController{
    @FXML
    Button type_order_button;
    @FXML
    Button make_items_free_button;
    @FXML
    GridPane optionTabsPages,detail_pane, optionsPane,main_pane,productsFamillePane;
    private List<OptionItemOrder> listChoiceSupplement;
    private List<ProductTicket> listProducts;
    private Stage stage;
    private String type_line;
    private ImagesUtils mImagesUtils;
    private Image imagePreviousItemProduct,imageNextItemProduct,imageDefaultItemOption;
    private boolean makeItemFree;
    private String BUTTON_OPTION = "button_option";
    private String EVENT_INCREASE_QTT_OPTION = "increase qtt option";
    private String EVENT_DECREASE_QTT_OPTION = "decrease qqt option";
    private ErrorLimitationPopUp errorLimitationPopUp;
    private TypeOrderPopUp typeOrderPopUp;
    private Image imageDineInLine,imageTakeAwayLine;
    private String styleDineIn = "-fx-background-color: #C77F24; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;";
    private String styleTakeAway = "-fx-background-color: #00AFD5; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;";
    private int NUMBER_COLUMN_PRODUCT_FAMILLE=4,NUMBER_ROW_PRODUCT_FAMILLE= 3,MAX_PRODUCT_FAMILLE_PER_PAGE=12;
    private int MAX_PRODUCT_FAMILLE; 
    private HashMap<Integer,LinkedHashMap<Integer,ProductFamilleButton>> map_products_famille;
    private LinkedHashMap<Integer,ProductFamilleButton> productsFamilleButtons;
    private int numberPageProductsFamille;
    private Button nextProductFamilleButton,previousProductFamilleButton;
    private int page_products_famille;
    private String styleProductFamille = "-fx-border-color: #FFFFFF1E; -fx-border-radius: 16px; -fx-background-color: #FFFFFF14;  -fx-background-radius: 16px;";
    private double priceProduct;
    private String styleMakeFreeItemSelected = "-fx-font-size: 12px;-fx-text-fill: white;-fx-background-radius: 0px 0px 11px 11px;-fx-background-color: #0B8871;";
    private boolean  inDriveMode = false;
    /**
     * Clears the blur set on main_pane when the limitation popup was shown; the popup is kept and
     * reused, so this handler is registered only once, when it is created.
     */
    private EventHandler mEventHandlerErrorLimitationPopUpHide= new EventHandler<WindowEvent>(){
        @Override
        public void handle(WindowEvent event) {
            if(errorLimitationPopUp != null ){
                main_pane.setEffect(null);
            }

        }

    };
    private EventHandler mEventHandlerIncreaseQttOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {
            // While a popup is open, a tap anywhere only closes it; the option quantity is left
            // unchanged.
            if (checkPopUp()) {
                hidePopUps();
            } else {
                Button buttonSource = (Button) event.getSource();
                if (buttonSource != null
                        && buttonSource.getProperties().get(BUTTON_OPTION) != null) {
                    // The OptionDetailProductButton is stored in the button's properties under
                    // BUTTON_OPTION, so the pressed Button is not itself the option button.
                    OptionDetailProductButton buttonOption = (OptionDetailProductButton) buttonSource.getProperties().get(BUTTON_OPTION);
                    buttonOption.setEventName(EVENT_INCREASE_QTT_OPTION);
                    if (buttonOption != null) {
                        increaseQttOption(buttonOption);
                        if (inDriveMode) {
                            // The option id and true (increase) are propagated so the dual-screen
                            // view replays the same step on its own copy.
                            AppLocal.displayDualScreen.propagateClick("handleOptionAction", new Object[]{buttonOption.getOption().getiD(), true});
                        }
                    }
                }
            }

        }
    };
    private EventHandler mEventHandlerDecreaseQttOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {
            if (checkPopUp()) {
                hidePopUps();
            } else {
                Button buttonSource = (Button) event.getSource();
                if (buttonSource != null
                        && buttonSource.getProperties().get(BUTTON_OPTION) != null) {
                    OptionDetailProductButton buttonOption = (OptionDetailProductButton) buttonSource.getProperties().get(BUTTON_OPTION);
                    buttonOption.setEventName(EVENT_DECREASE_QTT_OPTION);
                    if (buttonOption != null) {
                        decreaseQttOption(buttonOption);
                        if (inDriveMode) {
                            // Same propagation as the increase handler, with false marking a
                            // decrease.
                            AppLocal.displayDualScreen.propagateClick("handleOptionAction", new Object[]{buttonOption.getOption().getiD(), false});
                        }
                    }
                }
            }

        }
    };

    /**
     * Adds one unit of an option that is already in listChoiceSupplement; nothing happens if it is
     * absent (index -1). The count is capped by both the group's Number_click and Max_options, and
     * reaching a cap opens the limitation popup instead.
     */
    private void increaseQttOption(OptionDetailProductButton buttonOption){
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        SupplementProduct groupOption = buttonOption.getGroupOption();
        int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
        if(indexOption!=-1){
            int number = listChoiceSupplement.get(indexOption).getNumberOption();
            if(number < groupOption.getNumber_click() && number < groupOption.getMax_options()) {
                OptionItemOrder lastOption = lastOption(groupProducts, subProduct, groupOption);
                boolean same_option = false;
                boolean delete_last_option = false;
                // The option being increased is the group's most recently chosen one only if
                // supplement, product id, carte id and carte index all match; these are compared
                // with ==.
                if (lastOption != null
                        && lastOption.getSupplement() == listChoiceSupplement.get(indexOption).getSupplement()
                        && lastOption.getIdProduct() == listChoiceSupplement.get(indexOption).getIdProduct()
                        && lastOption.getIdCarte() == listChoiceSupplement.get(indexOption).getIdCarte()
                        && lastOption.getIndex_carte() == listChoiceSupplement.get(indexOption).getIndex_carte()) {
                    same_option = true;
                }
                // The group is full when the count from sizeOptions equals Max_options.
                if (listChoiceSupplement.size() > 0
                        && groupOption.getHas_options()
                        && (groupOption.getMax_options() == sizeOptions(buttonOption))) {
                    delete_last_option = true;
                }
                // A full group that was last changed on a different option drops that last option
                // to make room for this one.
                if (!same_option && delete_last_option) {
                    deleteLastOption(groupProducts, subProduct, groupOption);
                }
                // A full group whose last option is this same one skips the increment, though the
                // button's quantity and the total are still refreshed.
                if (!same_option || !delete_last_option) {
                    int numberFree = listChoiceSupplement.get(indexOption).getNumber_free();
                    // Only priced options use up a free allowance; free ones never raise
                    // number_free. The charged quantity is number - numberFree, so 3 units with 1
                    // free are priced as 2.
                    if (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0) {
                        numberFree++;
                        listChoiceSupplement.get(indexOption).setNumber_free(numberFree);
                        decrementOptionFree(groupOption);
                    }
                    number++;
                    listChoiceSupplement.get(indexOption).setNumberOption(number);
                    listChoiceSupplement.get(indexOption).setPrice(optionItem.getPrice_order(), number - numberFree);
                    // Once this increment fills the group, the selection moves on to the next
                    // option group.
                    if (listChoiceSupplement.size() > 0
                            && groupOption.getHas_options()
                            && (groupOption.getMax_options() == sizeOptions(buttonOption))) {
                        nextOption(buttonOption);
                    }
                }
                buttonOption.setQuantity(number);
                buttonOption.checkFreeAndSetStyle();
                setPriceTotal();
            }else {
                // The popup is centred on screen: with a 1920 wide screen, X = (1920 - 500) / 2 =
                // 710.
                double heightPopUp = 150;
                double widthPopUp = 500;
                BoxBlur blur = new BoxBlur(6,6,4);
                main_pane.setEffect(blur);
                // The popup is built once with the groupOption of the first overflow. Later
                // overflows reuse it, so it keeps that first group.
                if(errorLimitationPopUp==null){
                    errorLimitationPopUp = new ErrorLimitationPopUp(heightPopUp,widthPopUp,groupOption);
                    errorLimitationPopUp.setOnHidden(mEventHandlerErrorLimitationPopUpHide);
                }
                Dimension screenDimension = AppVarUtils.getScreenDimension();
                errorLimitationPopUp.setX((screenDimension.getWidth()-widthPopUp)/2);
                errorLimitationPopUp.setY((screenDimension.getHeight()-heightPopUp)/2);
                errorLimitationPopUp.show(stage.getOwner());
            }
            if(number<groupOption.getNumber_click() && number>=groupOption.getMax_options()) {
            }

        }
    }
    /**
     * At quantity above 1 one unit is removed; at exactly 1 the option is removed from the order
     * entirely.
     */
    private void decreaseQttOption(OptionDetailProductButton buttonOption){
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(groupProducts,subProduct,optionItem);
        if(indexOption!=-1){
            OptionItemOrder optionToDelete = listChoiceSupplement.get(indexOption);
            if(optionToDelete.getNumberOption() > 1){
               decreaseQttOption(buttonOption,optionToDelete);
            }else {
                deleteOption(buttonOption,optionToDelete);
            }
        }
    }

    /**
     * Only sets the flag and highlights the button; this method never clears it.
     */
    public void setMakeItemFree(){
        if(checkPopUp()) {
            hidePopUps();
        }else {
            makeItemFree =true;
            make_items_free_button.setStyle(styleMakeFreeItemSelected);
        }
    }
    /**
     * Blurs the main pane and shows the dine-in/take-away chooser; the blur is removed in
     * mEventHandlerPopUpTypeorderHide.
     */
    public void loadPopUpTypeOrder(){
        if(checkPopUp()) {
            hidePopUps();
        }else {
            BoxBlur blur = new BoxBlur(6,6,4);
            main_pane.setEffect(blur);
            double heightPopUp = 200;
            double widthPopUp = 400;
            // Created once with the type_line current at that time, then reused on later opens.
            if(typeOrderPopUp==null){
                typeOrderPopUp = new TypeOrderPopUp(heightPopUp,widthPopUp,type_line);
                typeOrderPopUp.setOnHidden(mEventHandlerPopUpTypeorderHide);
            }
            Dimension screenDimension = AppVarUtils.getScreenDimension();
            typeOrderPopUp.setX((screenDimension.getWidth()-widthPopUp)/2);
            typeOrderPopUp.setY((screenDimension.getHeight()-heightPopUp)/2);
            typeOrderPopUp.show(stage.getOwner());
        }
    }
    /**
     * When the chooser closes, the chosen type is read back, and the button look, product price
     * and total are recomputed from it.
     */
    private EventHandler mEventHandlerPopUpTypeorderHide= new EventHandler<WindowEvent>(){
        @Override
        public void handle(WindowEvent event) {
            if(typeOrderPopUp !=null){
                main_pane.setEffect(null);
                type_line = typeOrderPopUp.getTypeOrder();
                setTypeLine();
                priceProduct = getPriceProduct();
                System.out.println("priceProduct : "+priceProduct);
                setPriceTotal();
            }

        }

    };
    private void setTypeLine(){
        try{
            // The switch handles only "Sur Place" and "A Emporter"; any other value leaves the
            // button unchanged. A null check is needed first because a switch on a null String
            // throws.
            if(type_line!=null){
                switch (type_line){
                    case "Sur Place":
                        setTypeLineDineIn();
                        break;
                    case "A Emporter":
                        setTypeLineTakeAway();
                        break;
                }
            }
        }catch (Exception ex){
                LogToFile.log("severe",ex.getMessage(),ex);
        }
    }
    private void setTypeLineDineIn() throws  URISyntaxException{
        imageDineInLine = new Image(getClass().getResource("/com/telvozo/images/at_spot_line.png").toURI().toString(),30,30,false,false);
        type_order_button.setGraphic(new ImageView(imageDineInLine));
        type_order_button.setStyle(styleDineIn);
    }
    private void setTypeLineTakeAway() throws  URISyntaxException{
        imageTakeAwayLine = new Image(getClass().getResource("/com/telvozo/images/take_away_line.png").toURI().toString(),30,30,false,false);
        type_order_button.setGraphic(new ImageView(imageTakeAwayLine));
        type_order_button.setStyle(styleTakeAway);
    }
    /**
     * Returns the position in listProducts of the line for this product within this carte
     * instance, matched by product id, carte id and carte index, or -1 if there is none.
     */
    private int indexSubProductIfExist(ProductInfoExt item,CarteOrderInfo groupProduct){
        int indexSubProduct=-1;
        for(int i=0; i<listProducts.size(); i++){
            if(listProducts.get(i).getIdProduct()==item.getID() && listProducts.get(i).getIdCarte()==groupProduct.getId() && listProducts.get(i).getIndex_carte()==groupProduct.getIndex_carte()){
                indexSubProduct=i; break;
            }
        }
        return indexSubProduct;
    }
    /**
     * Rebuilds the sub-product picker for a carte. The buttons are split into pages held in
     * map_products_famille, keyed by page number from 0.
     */
    private void loadProductsFamille(CarteOrderInfo groupProducts){
        productsFamillePane.getChildren().clear();
        if(map_products_famille == null){
            map_products_famille = new HashMap<>();
        }
        map_products_famille.clear();
        double padding = 50;
        double  heightProductsFamillePane = AppVarUtils.getScreenDimension().getHeight() * 0.24 - padding;
        double widthProductsFamillePane = AppVarUtils.getScreenDimension().getWidth() - padding;
        double widthProductFamille = widthProductsFamillePane/NUMBER_COLUMN_PRODUCT_FAMILLE;
        double heightProductFamille = heightProductsFamillePane/NUMBER_ROW_PRODUCT_FAMILLE;
        int index=0,index_map=0,index_sub_product = 0;
        ProductFamilleButton productButtonSelected =null;
        ProductFamilleButton productButton;
        int numberProducts = groupProducts.getItems().size();
        productsFamilleButtons = new LinkedHashMap<>();
        // When there is more than one page, one cell per page is kept for the previous/next pane.
        // With 20 products that gives 11 per page and ceil(20/11) = 2 pages; with 12 or fewer, all
        // fit on one page of 12.
        MAX_PRODUCT_FAMILLE = numberProducts>MAX_PRODUCT_FAMILLE_PER_PAGE?MAX_PRODUCT_FAMILLE_PER_PAGE-1:MAX_PRODUCT_FAMILLE_PER_PAGE;
        // An empty carte gives 0 pages.
        numberPageProductsFamille = (int)Math.ceil((double)numberProducts/MAX_PRODUCT_FAMILLE);
        for (ProductInfoExt productFamille: groupProducts.getItems()){
            Image image = mImagesUtils.getImageProduct(productFamille, AppLocal.refProducts, "_128px",false);
            if(image==null){
                image=imageDefaultItemOption;
            }
            productButton = new ProductFamilleButton(groupProducts,productFamille,widthProductFamille,heightProductFamille,image,index_sub_product++);
            int indexOption = indexSubProductIfExist(productFamille,groupProducts);
            if(indexOption!=-1){
                productButton.select();
                productButtonSelected = productButton;
            }else {
                productButton.deselect();
            }
            productButton.setOnMouseClicked(mEventHandlerProductFamilleMouseClick);
            // When the current page is full, it is stored, and this product becomes the first
            // entry of a new page, so index restarts at 1 after the increment below.
            if(index<MAX_PRODUCT_FAMILLE){
                productsFamilleButtons.put(productFamille.getID(),productButton);
            }else {
                map_products_famille.put(index_map,productsFamilleButtons);
                productsFamilleButtons = new LinkedHashMap<>();
                productsFamilleButtons.put(productFamille.getID(),productButton);
                index_map++;
                index =0;
            }
            index++;
        }
        // Stores the last, partly filled page.
        if(productsFamilleButtons!=null && !productsFamilleButtons.isEmpty()){
           map_products_famille.put(index_map,productsFamilleButtons);
        }
        int column=0,row=0;
        // Draws MAX_PRODUCT_FAMILLE empty background cells, 4 per row. Afterwards column/row point
        // at the next free cell, which is where the navigation pane goes.
        for (int i=0; i<MAX_PRODUCT_FAMILLE; i++){
            GridPane productFamillePane = new GridPane();
            productFamillePane.setPrefHeight(heightProductFamille);
            productFamillePane.setPrefWidth(widthProductFamille);
            productFamillePane.setStyle(styleProductFamille);
            productsFamillePane.add(productFamillePane,column,row);
            if(column<NUMBER_COLUMN_PRODUCT_FAMILLE-1){
                column++;
            }else {
                column=0;
                row++;
            }
        }
        if(numberPageProductsFamille>1){
            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(5);
            nextPreviousPane.setHgap(5);
            nextPreviousPane.setPrefHeight(heightProductFamille);
            nextPreviousPane.setPrefWidth(widthProductFamille);
            nextPreviousPane.getStyleClass().add("bg_white_opacity20");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");
            nextProductFamilleButton = new Button();
            nextProductFamilleButton.getStyleClass().add("border_radius_14px");
            nextProductFamilleButton.getStyleClass().add("bg_radius_14px");
            nextProductFamilleButton.getStyleClass().add("bg_white_opacity18");
            nextProductFamilleButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            nextProductFamilleButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            nextProductFamilleButton.setGraphic(new ImageView(imageNextItemProduct));
            nextProductFamilleButton.setOnAction(mEventHandlerNextProductFamilleAction);
            previousProductFamilleButton = new Button();
            previousProductFamilleButton.getStyleClass().add("border_radius_14px");
            previousProductFamilleButton.getStyleClass().add("bg_radius_14px");
            previousProductFamilleButton.getStyleClass().add("bg_white_opacity18");
            previousProductFamilleButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousProductFamilleButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            previousProductFamilleButton.setGraphic(new ImageView(imagePreviousItemProduct));
            previousProductFamilleButton.setOnAction(mEventHandlerPreviousProductFamilleAction);
            nextPreviousPane.add(previousProductFamilleButton,0,0);
            nextPreviousPane.add(nextProductFamilleButton,1,0);
            productsFamillePane.add(nextPreviousPane,column,row);
            // The first page is shown first, so "previous" starts disabled.
            previousProductFamilleButton.setDisable(true);
        }
        page_products_famille =0;
        loadPageProductsFamille(page_products_famille);
        // The product, tab and option panes are re-added in fixed rows 0, 1 and 2 after clearing,
        // so they always keep this order.
        detail_pane.getChildren().clear();
        detail_pane.add(productsFamillePane,0,0);
        detail_pane.add(optionTabsPages,0,1);
        detail_pane.add(optionsPane,0,2);
        optionTabsPages.getChildren().clear();
        optionsPane.getChildren().clear();
        optionsPane.setStyle("");
        // If the carte already has a sub-product in the order, its options are opened at once.
        // When several match, the last one in list order is used.
        if(productButtonSelected!=null){
            loadSelectedSubProduct(productButtonSelected);
        }
    }
    private EventHandler mEventHandlerProductFamilleMouseClick = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if(checkPopUp()) {
                hidePopUps();
            }else {
                ProductFamilleButton buttonProdutFamille = (ProductFamilleButton) event.getSource();
                if (buttonProdutFamille != null) {
                    // A single click selects the sub-product and a double click removes it. A
                    // double click also delivers a first event with click count 1, so the select
                    // step runs before the delete.
                    if (event.getClickCount() == 1) {
                        selectProductFamille(buttonProdutFamille);
                    }
                    if(event.getClickCount()== 2){
                        checkAndDeleteProductFamille(buttonProdutFamille);
                    }
                    if (inDriveMode) {
                        // Clones are sent so the dual-screen side does not share this popup's
                        // carte and product objects.
                        AppLocal.displayDualScreen.propagateClick("handleProductFamilyClick", new Object[]{event.getClickCount(), buttonProdutFamille.getGroupProduct().clone(), buttonProdutFamille.getProduct().clone()});
                    }
                }
            }
        }
    };

}
