package com.telvozo.controllers;
import com.telvozo.components.CommentsProductPopUp;
import com.telvozo.components.DiscountsProductPopUp;
import com.telvozo.components.ErrorItemsPopUp;
import com.telvozo.components.ErrorLimitationPopUp;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.ProductFamilleButton;
import com.telvozo.components.ProductStockPane;
import com.telvozo.components.RecapOrderPopUp;
import com.telvozo.components.SubSupplementsPopUp;
import com.telvozo.components.TypeOrderPopUp;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.WindowEvent;

public class PopUpOptionNewController  implements RootController{
    @FXML Button close_button;
    @FXML Button previous_detail_header;
    @FXML Button next_detail_header;
    @FXML GridPane header_detail_product_pane;
    @FXML GridPane header_pane;
    @FXML GridPane detail_pane;
    @FXML GridPane main_pane;
    @FXML GridPane footer_pane;
    @FXML GridPane return_to_pane;
    @FXML Button previousOptionTab;
    @FXML Button nextOptionTab;
    @FXML Button valid_product_button;

    private List<OptionItemOrder> listChoiceSupplement;
    private List<ProductTicket> listProducts;
    private double multiply;
    private List<SupplementProduct> options;
    private List<CarteOrderInfo> groupProducts;
    private String name_sizeProduct;
    private ProductInfoExt product;
    private String typeDisplay;
    private List<HeaderDetailProductButton> groupTabs; 
    private GridPane[] headerDetailProductArray;
    private int numberPageDetailProductHeader;
    private int page_detail_product_header;

    @FXML GridPane groupOptionsPane;
    private GridPane[] optionTabsArray;
    private int numberPageOptionsTabs;
    private int MAX_OPTIONS_TABS;
    private int page_options_tabs;
    private List<OptionDetailProductTab> groupOptionTabs;

    private ErrorLimitationPopUp errorLimitationPopUp;
    private TypeOrderPopUp typeOrderPopUp;

    private int numberPageProductsFamille;
    private Button nextProductFamilleButton;
    private Button previousProductFamilleButton;
    private int page_products_famille;

    private RecapOrderPopUp recapOrderPopUp;
    private DiscountsProductPopUp discountsProductPopUp;
    private CommentsProductPopUp commentsProductPopUp;
    private SubSupplementsPopUp subSupplementsPopUp;
    private ErrorItemsPopUp errorItemsPopUp;
    public boolean productValid;

    private ProductStockPane productStockPane;

    // true if any of the secondary pop-ups is currently displayed
    private boolean checkPopUp() {
        if(typeOrderPopUp != null && typeOrderPopUp.isShowing())
            return true;
        if(discountsProductPopUp != null && discountsProductPopUp.isShowing())
            return true;
        if(commentsProductPopUp != null && commentsProductPopUp.isShowing())
            return true;
        if(recapOrderPopUp != null && recapOrderPopUp.isShowing())
            return true;
        if(subSupplementsPopUp != null && subSupplementsPopUp.isShowing())
            return true;
        if(errorItemsPopUp != null && errorItemsPopUp.isShowing())
            return true;
        if(errorLimitationPopUp != null && errorLimitationPopUp.isShowing())
            return true;
        return false;
    }

    /**
     * Recomputes productValid from all option groups, carte instances and sub-product option
     * groups, then colors the validate button accordingly.
     */
    public void checkAddMinItems() {
        boolean error = false;
        try {
            for(SupplementProduct option : options) {
                if(option.getHas_options()) {
                    int number = 0;
                    for(OptionItemOrder supplement : listChoiceSupplement) {
                        // Only top-level choices (parent id 0) that belong to the main product
                        // itself (carte and product id both -1 or 0) count toward the main
                        // product's option groups.
                        if(supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() 
                                && ( supplement.getIdCarte() == -1 || supplement.getIdCarte() == 0) 
                                && ( supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) ) {
                            number = number + supplement.getNumberOption();
                        }
                    }
                    // A group counts as short only when it is below its minimum and below its
                    // capacity (items × clicks), so a minimum larger than the group can offer
                    // never blocks validation. Example: min 5, 2 items, 1 click each gives
                    // capacity 2; picking both clears the error.
                    if(number < option.getMin_options() && number < (option.getItems().size() * option.getNumber_click()) ) {
                        error = true;
                    }
                }

            }
            for(CarteOrderInfo groupProduct : groupProducts) {
                int number = 0;
                for(ProductTicket subProduct : listProducts) {
                    // Each carte instance is keyed by id plus index, so the same carte offered
                    // twice needs a product chosen in each instance.
                    if(subProduct.getIdCarte() == groupProduct.getId() && groupProduct.getIndex_carte() == subProduct.getIndex_carte()) {
                        number++;
                    }
                }
                // A carte instance with no product chosen at all makes the whole product invalid.
                if(number == 0) {
                    error = true;
                }
            }
            for(ProductTicket subProduct : listProducts) {
                for(SupplementProduct option : subProduct.getOptions()) {
                    if(option.getHas_options()) {
                        int number = 0;
                        for(OptionItemOrder supplement : listChoiceSupplement) {
                            // For a sub-product, a choice must match its carte, product and carte
                            // index, so two copies of the same sub-product in one carte are
                            // checked separately.
                            if(supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD()
                                    && supplement.getIdCarte() == subProduct.getIdCarte()
                                    && supplement.getIdProduct() == subProduct.getIdProduct()
                                    && supplement.getIndex_carte() == subProduct.getIndex_carte()) {
                                number = number + supplement.getNumberOption();
                            }
                        }
                        if(number < option.getMin_options() && number < (option.getItems().size() * option.getNumber_click()) ) {
                            error = true;
                        }
                    }
                }
            }
            if(error) {
                // The style is only rewritten when validity flips, so repeated checks leave the
                // button untouched.
                if(productValid) {
                    valid_product_button.setStyle("-fx-background-color: #2D2D2D;-fx-background-radius: 0px 0px 11px 11px;-fx-text-fill: white;");
                }
                productValid = false;
            } 
            else {
                if(!productValid) {
                    valid_product_button.setStyle("-fx-background-color: #0B8871;-fx-background-radius: 0px 0px 11px 11px;-fx-text-fill: white;");
                }
                productValid = true;
            }
        } 
        catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private int getNumberItems() {
        // The base product counts once per multiply; the cast truncates a fractional multiply.
        // Example: multiply 2, one choice of 3 and one sub-product of 1 give 2 + 6 + 2 = 10.
        int quantity = (int) multiply;
        for(OptionItemOrder supplement : listChoiceSupplement) {
            // The compound assignment narrows the double product back to int on each addition.
            quantity += supplement.getNumberOption() * multiply;
        }
        for(ProductTicket subProduct : listProducts) {
            quantity += subProduct.getNumberProduct() * multiply;
        }
        return quantity;
    }

    /**
     * Shows the header page and tab holding the error, and mirrors the same call on the dual
     * screen when inDriveMode is set. An unknown or null error type does nothing.
     */
    private void loadPageDetailProduct(DetailProductError detailProductError) {
        if(detailProductError.getTypeError() != null) {
            switch(detailProductError.getTypeError()) {
                case "options" : 
                    loadGroupOptionsWithError(detailProductError);
                    if(inDriveMode)
                        AppLocal.displayDualScreen.propagateClick("loadGroupOptionsWithError", new Object[] { detailProductError });
                    break;
                case "group_products" : 
                    loadGroupProductsWithError(detailProductError);
                    if(inDriveMode)
                        AppLocal.displayDualScreen.propagateClick("loadGroupProductsWithError", new Object[] { detailProductError });
                    break;
                case "sub_product" : 
                    loadSubProductWithError(detailProductError);   
                    if(inDriveMode)
                        AppLocal.displayDualScreen.propagateClick("loadSubProductWithError", new Object[] { detailProductError });
                    break;
            }
        }
    }

    private void loadGroupOptionsWithError(DetailProductError detailProductError) {
        if(detailProductError.getGroupOption() != null) {
            HeaderDetailProductButton groupTabOption = null;
            // If several headers have type "options", the last one found is used.
            for(HeaderDetailProductButton groupTab : groupTabs) {
                if(groupTab.getGroup_type().equals("options")) {
                    groupTabOption = groupTab;
                }
            }
            if(groupTabOption != null) {
                
                // The header page is switched before the tab is selected, so the selected tab is
                // visible.
                int page = getPageHeaderTab(groupTabOption);
                if(page < numberPageDetailProductHeader) {
                    page_detail_product_header = page;
                    header_detail_product_pane.getChildren().clear();
                    header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
                    if(page_detail_product_header == numberPageDetailProductHeader - 1)
                        next_detail_header.setDisable(true);
                    previous_detail_header.setDisable(false);
                    
                    deselectHeaderTabs();
                    selectHeaderTab(groupTabOption);
                    // The option tabs must be rebuilt before groupOptionTabs is searched in
                    // loadGroupOptionWithChangePage.
                    loadOptionsTabs_Product();                    

                    SupplementProduct groupOption = detailProductError.getGroupOption();              
                    loadGroupOptionWithChangePage(groupOption);
                }
            }
                
        }
    }

    private void loadGroupOptionWithChangePage(SupplementProduct groupOption) {
        // on sélectionne le groupe supplément en erreur
        OptionDetailProductTab optionDetailProductTab = null;
        for(OptionDetailProductTab groupOptionTab : groupOptionTabs) {
            if(groupOptionTab.getGroupOption().getiD() == groupOption.getiD()) {
                optionDetailProductTab = groupOptionTab;
                break;
            }
        }

        if(optionDetailProductTab != null) {
            int index_group_option = optionDetailProductTab.getIndex();
            if(index_group_option < groupOptionTabs.size()) {
                // Converts a zero-based tab index into a zero-based page. Example:
                // MAX_OPTIONS_TABS 4, index 5 gives ceil(6/4) = 2, then 1.
                int page = (int) Math.ceil((double)(index_group_option + 1) / (double) (MAX_OPTIONS_TABS));
                page--; // index start = 0
                // A page beyond the built pages is ignored, leaving the current page shown.
                if(page < numberPageOptionsTabs) {
                    page_options_tabs = page;
                    groupOptionsPane.getChildren().clear();
                    groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
                    // The next button is disabled only on the last page; it is not re-enabled here
                    // for other pages.
                    if(page_options_tabs == numberPageOptionsTabs - 1)
                        nextOptionTab.setDisable(true);
                    // Previous is always enabled after the jump, even when landing on page 0.
                    previousOptionTab.setDisable(false);
                    loadDetailGroupOption(optionDetailProductTab);
                }
            }
        }

    }

    private void loadGroupProductsWithError(DetailProductError detailProductError) {
        if(detailProductError.getGroupProducts() != null) {
            
            HeaderDetailProductButton groupProductsTab = null;
            for(HeaderDetailProductButton groupTab : groupTabs) {
                if(groupTab.getGroup_type().equals("group_products") 
                        && groupTab.getGroupItem() instanceof CarteOrderInfo 
                        && ((CarteOrderInfo)(groupTab.getGroupItem())).getId() == detailProductError.getGroupProducts().getId()
                        && ((CarteOrderInfo)(groupTab.getGroupItem())).getIndex_carte() == detailProductError.getGroupProducts().getIndex_carte()) {
                    groupProductsTab = groupTab;
                }
            }
            // Passing null skips the option-group step, since this error concerns the carte
            // itself.
            loadGroupProduct(groupProductsTab, null);
        }
    } 

    /**
     * A null tab, for example when no header matches the carte, does nothing.
     */
    private void loadGroupProduct(HeaderDetailProductButton groupProductsTab, DetailProductError detailProductError) {        
        if(groupProductsTab != null) {
            int page = getPageHeaderTab(groupProductsTab);
            if(page < numberPageDetailProductHeader) {
                page_detail_product_header = page;
                header_detail_product_pane.getChildren().clear();
                header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
                if(page_detail_product_header == numberPageDetailProductHeader - 1)
                    next_detail_header.setDisable(true);
                previous_detail_header.setDisable(false);

                deselectHeaderTabs();
                selectHeaderTab(groupProductsTab);        
                    
                if(groupProductsTab.getGroupItem() != null) {
                    if(groupProductsTab.getGroupItem() instanceof CarteOrderInfo) {
                        CarteOrderInfo groupProducts = (CarteOrderInfo) groupProductsTab.getGroupItem();
                        // The carte's products must be loaded first so the option tabs of the
                        // chosen sub-product exist before the erroneous group is searched.
                        loadProductsFamille(groupProducts);
                        // après avoir chargé les détails du groupe des sous produits, on sort s'il y a une erreur sur un groupe d'options de sous produit
                        if(detailProductError != null && detailProductError.getGroupOption() != null) {
                            SupplementProduct groupOption = detailProductError.getGroupOption();                    
                            loadGroupOptionWithChangePage(groupOption);
                        }
                    }                
                }

            }
        }
    }

    private void loadSubProductWithError(DetailProductError detailProductError) {
        if(detailProductError.getSubProduct() != null) {
            ProductTicket productTicket = detailProductError.getSubProduct();

            // Si le sous produit appartient à un groupe de sous produits
            if(productTicket.getIdCarte() != 0 && productTicket.getIdCarte() != -1) {
                    HeaderDetailProductButton groupProductsTab = null;
                    for(HeaderDetailProductButton groupTab : groupTabs) {
                        if(groupTab.getGroup_type().equals("group_products")
                                && groupTab.getGroupItem() instanceof CarteOrderInfo 
                                && ((CarteOrderInfo) groupTab.getGroupItem()).getId() == productTicket.getIdCarte()
                                && ((CarteOrderInfo) groupTab.getGroupItem()).getIndex_carte() == productTicket.getIndex_carte()) { 
                            groupProductsTab = groupTab;
                        }
                    }
                    loadGroupProduct(groupProductsTab, detailProductError);
                    
            }
            // Si le sous produit n'a pas de groupe (sous produit seul)
            else {

                HeaderDetailProductButton subProductsTab = null;
                for(HeaderDetailProductButton groupTab : groupTabs) {
                    if(groupTab.getGroup_type().equals("sub_product") 
                            && groupTab.getGroupItem() instanceof ProductInfoExt 
                            && ((ProductInfoExt)(groupTab.getGroupItem())).getID() == productTicket.getIdProduct()
                            && ((ProductInfoExt) groupTab.getGroupItem()).getIndex_sub_product() == productTicket.getIndex_carte()) {
                        subProductsTab = groupTab;
                    }
                }
                if(subProductsTab != null) {
                    int page = getPageHeaderTab(subProductsTab);
                    if(page < numberPageDetailProductHeader) {
                        page_detail_product_header = page;
                        header_detail_product_pane.getChildren().clear();
                        header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
                        if(page_detail_product_header == numberPageDetailProductHeader - 1)
                            next_detail_header.setDisable(true);
                        previous_detail_header.setDisable(false);

                        if(subProductsTab.getGroupItem() != null) {
                            if(subProductsTab.getGroupItem() instanceof ProductInfoExt) {
                                ProductInfoExt subProduct = (ProductInfoExt) subProductsTab.getGroupItem();

                                deselectHeaderTabs();
                                selectHeaderTab(subProductsTab);
                                loadDetailSubProduct(subProduct);

                                // The group option may be null here; loadGroupOptionWithChangePage
                                // is called without a check.
                                SupplementProduct groupOption = detailProductError.getGroupOption();                    
                                loadGroupOptionWithChangePage(groupOption);
                            }              
                        }
                    }
                }
            }
        }
    }

    private void loadSelectedSubProduct(ProductFamilleButton productButtonSelected) {
        CarteOrderInfo groupProducts = productButtonSelected.getGroupProduct();        
        ProductInfoExt productFamille = productButtonSelected.getProduct();
        // The carte's own size wins when set and not empty; otherwise the main product's size name
        // is used.
        String size_group_products = (groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty()) ? groupProducts.getSizeCarte() : name_sizeProduct;
        loadInfoProduct(productFamille, size_group_products, groupProducts);
      
        // Option tabs are rebuilt for the chosen product before the famille page is changed.
        loadOptionsTabs_GroupProduct(groupProducts, productFamille);  
        
        int page = getPageProductFamille(productButtonSelected);
        if(page < numberPageProductsFamille) {
            page_products_famille = page;
            loadPageProductsFamille(page_products_famille); 
            // The navigation buttons are null-checked because they may not have been created yet.
            if(page_products_famille == numberPageProductsFamille - 1 && nextProductFamilleButton != null)
                nextProductFamilleButton.setDisable(true);
            if(previousProductFamilleButton != null)
                previousProductFamilleButton.setDisable(false);
        }
    }

    public int getPageProductFamille(ProductFamilleButton productButtonSelected) {
        int index = productButtonSelected.getIndex();
        // The page size used here is numberPageProductsFamille itself, the same value the result
        // is checked against in loadSelectedSubProduct.
        int page = (int) Math.ceil((double)(index + 1) / (double) (numberPageProductsFamille));
        page--; // index start = 0
        return page;
    }

    private EventHandler mEventHandlerErrorLimitationPopUpHide = new EventHandler<WindowEvent>(){
        public void handle(WindowEvent windowEvent) {
            // Clearing the blur on the main pane undoes the effect set while the limitation pop-up
            // was shown.
            if(errorLimitationPopUp != null) {
                main_pane.setEffect(null);
            }
        }
    };

    private void checkSoldOut() {
        // A sold-out product opens directly on the stock pane, with only a close button in the
        // header.
        if(product.isSold_out()) {
            header_pane.getChildren().clear();
            header_pane.add(close_button, 0, 0);
            showSettingProductPane();
        }
    }
    /**
     * Unlike checkSoldOut, this also offers a way back to the product detail.
     */
    public void setOnOffProduct() {
        header_pane.getChildren().clear();
        header_pane.add(return_to_pane, 0, 0);
        header_pane.add(close_button, 1, 0);
        showSettingProductPane();
    }

    public void showSettingProductPane() {
        // The pane takes 90% of the screen height and the full width.
        double heightPaneOnOffProduct = AppVarUtils.getScreenDimension().getHeight() * 0.9;
        double widthPaneOnOffProduct = AppVarUtils.getScreenDimension().getWidth();        
        // The stock pane and its handlers are created once and reused; later calls only refresh
        // its sold-out state.
        if(productStockPane == null) {
            productStockPane = new ProductStockPane(product, heightPaneOnOffProduct, widthPaneOnOffProduct);
            productStockPane.getmSwitchButton().setOnMouseClicked(mEventHandlerClickSwitch);
            productStockPane.getmSwitchButton().getButton().setOnMouseClicked(mEventHandlerClickSwitch);
            productStockPane.getButton_sold_out_temporary().setOnAction(mEventHandlerSetSoldOutTemporary);
        }
        productStockPane.checkSoldOut();
        main_pane.getChildren().clear();
        main_pane.add(header_pane, 0, 0);
        main_pane.add(productStockPane, 0, 1);
    }
    
    private boolean inDriveMode = false;
    private EventHandler mEventHandlerClickSwitch = new EventHandler<MouseEvent>(){
        public void handle(MouseEvent mouseEvent) {
            boolean soldedOut = false;
            // Switch state true takes the product off and leaves only close in the header;
            // otherwise the product returns to sale and the detail view is restored.
            if(productStockPane.getmSwitchButton().isState()) {
                productStockPane.setOffProduct();
                header_pane.getChildren().clear();
                header_pane.add(close_button, 0, 0);
                soldedOut = true;
            }
            else {
                productStockPane.setOnSwithButtons();
                returnToProduct();
                productStockPane.setSoldOut(false);
            }
            // The new state is sent so the dual screen follows the same switch.
            if(inDriveMode)
                AppLocal.displayDualScreen.propagateClick("handleClickSwitch", new Object[] { soldedOut });
        }
    };

    public void returnToProduct() {
        main_pane.getChildren().clear();
        // The header nodes are rebuilt before being added, since the stock views replaced them.
        setHeaderNodes(); 
        main_pane.add(header_pane, 0, 0); 
        main_pane.add(detail_pane, 0, 1);
        main_pane.add(footer_pane, 0, 2); 
    }

    private EventHandler mEventHandlerSetSoldOutTemporary = new EventHandler<ActionEvent>(){
        public void handle(ActionEvent actionEvent) {
            productStockPane.setSoldOutTemporary();
            header_pane.getChildren().clear();
            header_pane.add(close_button, 0, 0);    
        }
    };

    private void sendOptionsToDualScreen(SupplementProduct goption) {
        // Only a display type starting with "window" gets the product info; lines are prepared
        // first so the totals sent are current.
        if(typeDisplay != null && typeDisplay.startsWith("window")) {
            prepareLines();
            AppLocal.displayDualScreen.loadInfoProduct(product, printTotal(), printPriceSell(), goption, options, listChoiceSupplement);
        }
    }

}
