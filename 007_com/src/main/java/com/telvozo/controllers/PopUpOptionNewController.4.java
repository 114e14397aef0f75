package com.telvozo.controllers;
import com.telvozo.components.IngredientDetailProductButton;
import com.telvozo.components.OptionDetailProductButton;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.RemoveAllIngredientsButton;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class PopUpOptionNewController implements RootController {
        
    @FXML
    GridPane optionTabsPages;
    
    @FXML
    GridPane nextPreviousOptionsTabs;
    
    @FXML
    GridPane detail_pane;
    
    @FXML
    GridPane optionsPane;
    
    @FXML
    Button previousOptionTab;
    
    @FXML
    Button nextOptionTab;
    
    private List<OptionItemOrder> listChoiceSupplement;
    private List<SupplementProduct> options;
    private List<CarteOrderInfo> groupProducts;
    private List<SupplementItemInfo> ingredients;
    private ImagesUtils mImagesUtils;
    
    
    private int NUMBER_COLUMN_INGREDIENT = 4;
    private HashMap<Integer, List<IngredientDetailProductButton>> map_ingredients;
    
    private Image imagePreviousItemProduct;
    private Image imageNextItemProduct;
    
    
    
    @FXML
    GridPane groupOptionsPane;
    private GridPane[] optionTabsArray;
    private int numberPageOptionsTabs;
    private int MAX_OPTIONS_TABS_PER_PAGE = 7;
    private int MAX_OPTIONS_TABS;
    private int page_options_tabs;
    
    private HashMap<Integer, LinkedHashMap<Integer, OptionDetailProductButton>> map_options;
    
    private int NUMBER_COLUMN_OPTION = 4;
    private int NUMBER_ROW_OPTION = 4;
    private int page_options;
    private int MAX_OPTIONS_PER_PAGE = NUMBER_COLUMN_OPTION * NUMBER_ROW_OPTION;
    private int MAX_OPTIONS;
        
    private int numberPageOptions;
    private Button nextItemOptionButton;
    private Button previousItemOptionButton;
    private List<OptionDetailProductTab> groupOptionTabs;

    private Image imageDefaultItemOption;
    private Image imageDecrease;
    private Image imageIncrease;

    
    private LinkedHashMap<Integer, OptionDetailProductButton> itemOptionsButton;
    
    private String BUTTON_OPTION = "button_option";
    
    private double heightOptionsPane;
    
    private boolean inDriveMode = false;
       
    /**
     * Page changes are repeated to the dual screen only in drive mode, so both displays stay on
     * the same page.
     */
    private EventHandler mEventHandlerNextOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {        
            nextOptions();
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("nextOptions", null);
            }
        }          
    };
            
    private EventHandler mEventHandlerPreviousOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {
            previousOptions();
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("previousOptions", null);
            }
        }          
    };
    
    private void removeAllIngredients(RemoveAllIngredientsButton buttonAllIngredients) {
        // Decided once before the loop: if every ingredient is already removed, all are restored;
        // otherwise each not yet removed ingredient is removed.
        boolean allIngredientsRemoved = isAllIngredientsRemoved(buttonAllIngredients);
        for (List<IngredientDetailProductButton> listIngredients : map_ingredients.values()) {
            for (IngredientDetailProductButton btnIngredient : listIngredients) {
                CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
                ProductInfoExt subProduct = btnIngredient.getSupProduct();
                SupplementItemInfo ingredient = btnIngredient.getIngredient();
                if (allIngredientsRemoved) {
                    int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient);
                    if (indexRemovedIngredient != -1) {
                        addRemovedIngredient(btnIngredient, indexRemovedIngredient);
                    }
                } else {
                    int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient);
                    if (indexRemovedIngredient == -1) {
                        removeIngredient(btnIngredient);
                    }
                }
                // Sent once per ingredient button, not once per call.
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("removeAllIngredients", new Object[]{allIngredientsRemoved});
                }
            }
        }
    }
    
    private void loadOptionsTabs_Product() {
        // Rebuilds the detail pane with tabs on row 0 and options on row 1 before filling them.
        detail_pane.getChildren().clear();
        detail_pane.add(optionTabsPages, 0, 0);
        detail_pane.add(optionsPane, 0, 1);
        sendOptionsToDualScreen(null);
        loadOptionsTabs(null, null);
    }
    
    private void loadOptionsTabs_DirectSubProduct(ProductInfoExt subProduct) {
        detail_pane.getChildren().clear();
        detail_pane.add(optionTabsPages, 0, 0);
        detail_pane.add(optionsPane, 0, 1);
        loadOptionsTabs(null, subProduct);
    }
    
    private void loadOptionsTabs_GroupProduct(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {
        System.out.println("++++++++ loadOptionsTabs_called_by_GroupProduct_1");
        loadOptionsTabs(groupProducts, subProduct);
    }
        
    private void loadOptionsTabs(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {        
        
        OptionDetailProductTab firstGroupOption = null;
        
        groupOptionsPane.getChildren().clear();
        
        double heightOptionTabPane = AppVarUtils.getScreenDimension().getHeight() * 0.096;
                        
        optionTabsPages.getChildren().clear();
        
        groupOptionTabs = new ArrayList<>();
                
        List<SupplementProduct> groupsOfOptions = new ArrayList<>();
        
        // The ingredient list is shown as its own leading group, so it always takes tab index 0
        // when present.
        if(subProduct != null && subProduct.getIngredients() != null && !subProduct.getIngredients().isEmpty()) {
            SupplementProduct groupIngredient = new SupplementProduct();
            groupIngredient.setName("ingredient");
            groupIngredient.setIs_ingredient(true);
            groupIngredient.setItems(subProduct.getIngredients());
            groupsOfOptions.add(groupIngredient);
        }
            
        // With a sub-product only its own supplements are listed; without one the controller-wide
        // options list is used.
        if (subProduct != null) {
            if (subProduct.getSupplements() != null) {
                groupsOfOptions.addAll(subProduct.getSupplements());
            }
        } else {
            groupsOfOptions.addAll(options);
        }
                
        double widthOptionsTabsPane;
        
        // More groups than fit on one page shrink the tab strip to 85% of the screen width to
        // leave room for the next/previous tab buttons.
        if (groupsOfOptions.size() <= MAX_OPTIONS_TABS_PER_PAGE) {
            widthOptionsTabsPane= AppVarUtils.getScreenDimension().getWidth();
            optionTabsPages.add(groupOptionsPane, 0, 0);
        } else {
            widthOptionsTabsPane = AppVarUtils.getScreenDimension().getWidth() * 0.85;
            optionTabsPages.add(groupOptionsPane, 0, 0);
            optionTabsPages.add(nextPreviousOptionsTabs, 1, 0);
        }
                
        
        int numberOfGroups = groupsOfOptions.size();
        // Page count is a ceiling division: 10 groups with 7 per page gives 2 pages; 0 groups
        // gives 0 pages, so optionTabsArray is empty and no page is shown.
        numberPageOptionsTabs = (int) Math.ceil((double) numberOfGroups / MAX_OPTIONS_TABS_PER_PAGE);
        // When more than one page is needed, each page holds one tab fewer than
        // MAX_OPTIONS_TABS_PER_PAGE; the page count above is still computed with the full per-page
        // value.
        MAX_OPTIONS_TABS = numberPageOptionsTabs > 1 ? MAX_OPTIONS_TABS_PER_PAGE - 1 : MAX_OPTIONS_TABS_PER_PAGE;
        
        // Every tab gets an equal share of the pane width, e.g. 1920 * 0.85 / 6 = 272 pixels when
        // paged.
        double widthOptionTab = widthOptionsTabsPane / MAX_OPTIONS_TABS;
        groupOptionsPane.setPrefWidth(widthOptionsTabsPane);
        
        int index = 0;
        for (SupplementProduct groupOptions : groupsOfOptions) {
            if (groupOptions != null) {
                OptionDetailProductTab optionDetailProductTab = new OptionDetailProductTab(groupProducts, subProduct, groupOptions, widthOptionTab, heightOptionTabPane, index++);
                optionDetailProductTab.setOnAction(mEventHandlerOptionTabAction);
                System.out.println("+++++++++++ adding: " + groupOptions.getDisplayedName());
                groupOptionTabs.add(optionDetailProductTab);
                // The first tab loaded is the first non-ingredient group; the ingredient group is
                // chosen only when it is the sole group.
                if (firstGroupOption == null && (groupsOfOptions.size() == 1 || !groupOptions.getIs_ingredient())) {
                    firstGroupOption = optionDetailProductTab;
                }
            }
        }
        
        optionTabsArray = new GridPane[numberPageOptionsTabs];
        for (int i = 0; i < numberPageOptionsTabs; i++) {
            optionTabsArray[i] = new GridPane();
            optionTabsArray[i].setVgap(5.0);
            optionTabsArray[i].setHgap(5.0);
            optionTabsArray[i].setAlignment(Pos.CENTER);
        }
        
        int index_option_tab = 0;
        int column_option_tab = 0;
        // Remainder of tabs on the last page, taken modulo MAX_OPTIONS_TABS (6 when paged, else
        // 7), not the page size used for the page count. With 10 groups: 2 pages, 10 % 6 = 4 tabs
        // on page two, so 2 placeholders follow.
        int numberButtonsInLastpage = numberOfGroups % MAX_OPTIONS_TABS;

        for (OptionDetailProductTab optionTab : groupOptionTabs) {
            // Tabs are laid left to right, moving to the next page once MAX_OPTIONS_TABS columns
            // are filled.
            optionTabsArray[index_option_tab].add(optionTab, column_option_tab, 0);
            if (column_option_tab < MAX_OPTIONS_TABS - 1) {
                column_option_tab++;
            } else {
                index_option_tab++;
                column_option_tab = 0;
            }
        }
                        
        // Skipped when there are no groups, which would otherwise index an empty array.
        if (numberPageOptionsTabs > 0) {
            // fill the rest of the last page with empty placeholder tabs
            if (numberButtonsInLastpage > 0) {
                for (int i = 0; i < MAX_OPTIONS_TABS - numberButtonsInLastpage; i++) {
                    GridPane emptyOtionTab = new GridPane();
                    GridPane baseFrame = new GridPane();
                    emptyOtionTab.setPrefHeight(heightOptionTabPane);
                    emptyOtionTab.setPrefWidth(widthOptionTab);
                    baseFrame.setPrefHeight(heightOptionTabPane * 0.8);
                    baseFrame.setPrefWidth(widthOptionTab);                    
                    baseFrame.getStyleClass().add("bg_radius_12px");
                    baseFrame.getStyleClass().add("bg_white_opacity18");
                    emptyOtionTab.add(baseFrame, 0, 0);
                    // column_option_tab continues from where the real tabs stopped, so
                    // placeholders sit after them on the same row.
                    optionTabsArray[index_option_tab].add(emptyOtionTab, column_option_tab++, 0);
                }
            }
                        
            page_options_tabs = 0;
            groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
        }
    
        nextOptionTab.setGraphic(new ImageView(imageNextItemProduct));
        previousOptionTab.setGraphic(new ImageView(imagePreviousItemProduct));
    
        optionsPane.getChildren().clear();
        optionsPane.setStyle("");
        
        previousOptionTab.setDisable(true);
        
        // With zero pages this branch still enables the next button.
        if (numberPageOptionsTabs == 1) {
            nextOptionTab.setDisable(true);
        } else {
            nextOptionTab.setDisable(false);
        }
            
        if(firstGroupOption != null) {
            loadDetailGroupOption(firstGroupOption);
        }
    } 
    
    public void nextGroupOption() {
        // An open pop-up is closed first and the page change does not happen on this click.
        if (checkPopUp()) {
            hidePopUps();
        } else {
            if (page_options_tabs < numberPageOptionsTabs - 1) {
                page_options_tabs++;
                groupOptionsPane.getChildren().clear();
                groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
                if (page_options_tabs == numberPageOptionsTabs - 1) {
                    nextOptionTab.setDisable(true);
                }
                previousOptionTab.setDisable(false);         
                
                // Opening a page selects its first tab: page index times tabs per page, e.g. page
                // 1 with 6 per page gives tab 6.
                int index_group_option = MAX_OPTIONS_TABS*page_options_tabs;
                if (groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
                    OptionDetailProductTab buttonGroupOption = groupOptionTabs.get(index_group_option);
                    loadDetailGroupOption(buttonGroupOption);
                }
                
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("nextGroupOption", null);
                }   
            }
        }
    }
    
    public void previousGroupOption() {
        if (checkPopUp()) {
            hidePopUps();
        } else {
            if (page_options_tabs > 0) {
                page_options_tabs--;
                groupOptionsPane.getChildren().clear();
                groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
                if (page_options_tabs == 0) {
                    previousOptionTab.setDisable(true);
                }
                nextOptionTab.setDisable(false);
                
                int index_group_option = MAX_OPTIONS_TABS*page_options_tabs;
                if (groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
                    OptionDetailProductTab buttonGroupOption = groupOptionTabs.get(index_group_option);
                    loadDetailGroupOption(buttonGroupOption);
                }
                
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("previousGroupOption", null);
                }          
            }
        }
    }
    
    
    
    private boolean isAllIngredientsRemoved(RemoveAllIngredientsButton buttonAllIngredients) {
        CarteOrderInfo groupProduct = buttonAllIngredients.getGroupProducts();
        ProductInfoExt supProduct = buttonAllIngredients.getSupProduct();
        
        // Checks the ingredients field, not the buttons in map_ingredients; an empty list counts
        // as all removed.
        for (SupplementItemInfo ingredient : ingredients) {
            boolean removed = indexIngredientRemovedIfExist(groupProduct, supProduct, ingredient) != -1;
            if (!removed) {
                return false;
            }
        }
        return true;
    }
    
    private void loadOptions(OptionDetailProductTab buttonGroupOption) {
        
        CarteOrderInfo groupProduct = buttonGroupOption.getGroupProducts();
        ProductInfoExt supProduct = buttonGroupOption.getProduct();
        SupplementProduct groupOption = buttonGroupOption.getGroupOption();
                 
        optionsPane.getChildren().clear();
        // A missing or empty group colour falls back to a fixed dark background.
        String bg_color_option = groupOption.getColor() != null && !groupOption.getColor().isEmpty() ? getColor(groupOption.getColor()) : "#333645";
        optionsPane.setStyle("-fx-background-color: " + bg_color_option + ";-fx-background-radius: 0px 0px 11px 11px;");
        
        if (map_options == null) { map_options = new HashMap<>();}
        map_options.clear();
        
        double padding = 50;
        
        // Group products use a 3x4 grid on half the screen height; single products use 4x4 on 70%
        // of the height minus padding. These fields are shared and overwritten on every call.
        if (groupProduct != null) {
            NUMBER_COLUMN_OPTION = 3;
            NUMBER_ROW_OPTION = 4;
            MAX_OPTIONS_PER_PAGE = NUMBER_COLUMN_OPTION * NUMBER_ROW_OPTION;
            heightOptionsPane = AppVarUtils.getScreenDimension().getHeight() * 0.5;
        } else {
            NUMBER_COLUMN_OPTION = 4;
            NUMBER_ROW_OPTION = 4;
            MAX_OPTIONS_PER_PAGE = NUMBER_COLUMN_OPTION * NUMBER_ROW_OPTION;
            heightOptionsPane = AppVarUtils.getScreenDimension().getHeight() * 0.7 - padding;
        }
        
        
        double  widthOptionsPane = AppVarUtils.getScreenDimension().getWidth() - padding;
        
        double widthOption = widthOptionsPane/NUMBER_COLUMN_OPTION;
        double heightOption = heightOptionsPane/NUMBER_ROW_OPTION;
        
        int index = 0;
        int index_map = 0;
        itemOptionsButton = new LinkedHashMap<>();
        
        // Ceiling division: 20 items with 12 per page gives 2 pages, and MAX_OPTIONS then becomes
        // 11 to free one cell for the navigation buttons.
        numberPageOptions = (int) Math.ceil((double)groupOption.getItems().size()/MAX_OPTIONS_PER_PAGE);
        MAX_OPTIONS = numberPageOptions > 1 ? MAX_OPTIONS_PER_PAGE - 1 : MAX_OPTIONS_PER_PAGE;
                
        for (SupplementItemInfo optionItem : groupOption.getItems()) {
            
            Image imageOption = mImagesUtils.getImageOption(optionItem, AppLocal.refOptions, "_64px", false);  
            if (imageOption == null) {
                imageOption = imageDefaultItemOption;
            }
            
            OptionDetailProductButton optionButton = new OptionDetailProductButton(groupProduct, supProduct, groupOption, null, optionItem, heightOption, widthOption, imageOption, imageDecrease, imageIncrease);
            optionButton.setIndex_group_option(buttonGroupOption.getIndex());
            
            // A match in listChoiceSupplement makes the button start selected with its stored
            // quantity.
            int indexOption = indexSelectedOptionIfExist(groupProduct, supProduct, optionItem);

            if (indexOption != -1) {
                OptionItemOrder optionItemOrder = listChoiceSupplement.get(indexOption);
                optionButton.setOptionItemOrder(optionItemOrder);
                if(optionItemOrder != null) {
                    optionButton.setQuantity(optionItemOrder.getNumberOption());
                }
                optionButton.select();
            } else {
                optionButton.deselect();
            }
            
            optionButton.setOnAction(mEventHandlerOptionAction);
            
            // The quantity buttons carry a reference to their option button under BUTTON_OPTION so
            // the shared handlers can find it.
            optionButton.getQuantityIncreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
            optionButton.getQuantityDecreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
                           
            optionButton.getQuantityIncreaseButton().setOnAction(mEventHandlerIncreaseQttOptionAction);
            optionButton.getQuantityDecreaseButton().setOnAction(mEventHandlerDecreaseQttOptionAction);
            
            
            // split the option buttons into pages of MAX_OPTIONS each
            if(index < MAX_OPTIONS) {
                itemOptionsButton.put(optionItem.getiD(), optionButton);
            } else {
                 map_options.put(index_map, itemOptionsButton);
                 itemOptionsButton = new LinkedHashMap<>();
                 itemOptionsButton.put(optionItem.getiD(), optionButton);
                 index_map++;
                 index = 0;
            }
            
            index++;
        }
        
        // Stores the last, possibly partial, page.
        if(itemOptionsButton != null && !itemOptionsButton.isEmpty()) {
            map_options.put(index_map, itemOptionsButton);
        }
        
        int column = 0;
        int row = 0;
        // Background cells wrap by NUMBER_COLUMN_INGREDIENT (4), not NUMBER_COLUMN_OPTION, so the
        // layout matches the option grid only when four columns are in use.
        for(int i=0; i<MAX_OPTIONS; i++) {            
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightOption);
            itemIngredientPane.setPrefWidth(widthOption);
            
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_white_opacity12");
            
            optionsPane.add(itemIngredientPane, column, row);
            
            if(column < NUMBER_COLUMN_INGREDIENT - 1) {
                column++;
            } else {
                column = 0;
                row++;
            }
        }
        
        if (numberPageOptions > 1) {
            
            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(5.0);
            nextPreviousPane.setHgap(5.0);
            
            nextPreviousPane.setPrefHeight(heightOption);
            nextPreviousPane.setPrefWidth(widthOption);
            
            nextPreviousPane.getStyleClass().add("bg_white_opacity20");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");
            
            nextItemOptionButton = new Button();
            nextItemOptionButton.getStyleClass().add("border_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_white_opacity18");
            nextItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight()*0.8);
            nextItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth()*0.45);
            nextItemOptionButton.setGraphic(new ImageView(imageNextItemProduct));
            nextItemOptionButton.setOnAction(mEventHandlerNextOptionAction);
                   
            previousItemOptionButton = new Button();
            previousItemOptionButton.getStyleClass().add("border_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_white_opacity18");
            previousItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight()*0.8);
            previousItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth()*0.45);
            previousItemOptionButton.setGraphic(new ImageView(imagePreviousItemProduct));
            previousItemOptionButton.setOnAction(mEventHandlerPreviousOptionAction);
                
            nextPreviousPane.add(previousItemOptionButton, 0, 0);
            nextPreviousPane.add(nextItemOptionButton, 1, 0);
            
        // The navigation cell goes into the grid position right after the last background cell.
        optionsPane.add(nextPreviousPane, column, row);
            
            previousItemOptionButton.setDisable(true);
            
            if (numberPageOptions == 1) {
                nextItemOptionButton.setDisable(true);
            }

        }
        
        // Each time a group is opened, its options start on the first page.
        page_options = 0;
        loadPageOptions(page_options);
        
        sendOptionsToDualScreen(groupOption);
    }
 
}
