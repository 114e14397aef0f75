package com.telvozo.controllers;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.IngredientDetailProductButton;
import com.telvozo.components.NextPreviousButton;
import com.telvozo.components.RemoveAllIngredientsButton;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

public class PopUpOptionNewController implements RootController {

    private List<ItemOrderInfo> listChoiceIngredient;

    private Stage stage ;
    private ImagesUtils mImagesUtils ;

    //Tabs
    private List<HeaderDetailProductButton> groupTabs;

    private List<CarteOrderInfo> groupProducts ;

    private int NUMBER_COLUMN_INGREDIENT = 4 ;
    private int NUMBER_ROW_INGREDIENT = 5 ;

    private int MAX_INGREDIENTS_PER_PAGE = 19 ;
    private int MAX_INGREDIENTS ;
    private int page_ingredients ;
    private HashMap<Integer,List<IngredientDetailProductButton>> map_ingredients ;
    private NextPreviousButton nextItemIngredientButton ;
    private NextPreviousButton previousItemIngredientButton ;
    private int numberPageIngredients ;

    private Image imagePreviousItemProduct;
    private Image imageNextItemProduct;
    private Image imageRemovedIngredient;
    private RemoveAllIngredientsButton removeAllIngredientsButton ;
    private Image imageDefaultItemOption ;

    private double heightIngredientsPane ;

    private boolean inDriveMode = false;


    private void deselectHeaderTabs(){
        for(HeaderDetailProductButton headerButton : groupTabs){
            headerButton.deselect();
        }
    }

    private void selectHeaderTab(HeaderDetailProductButton headerButton){
        headerButton.select();

    }


    private List<SupplementItemInfo> ingredients ;


    private EventHandler mEventHandlerIngredientsAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            // While a pop-up is open, a click only closes it. The tab is not switched.
            if(checkPopUp())
                hidePopUps();
            else {
                // The cast assumes this handler is attached only to HeaderDetailProductButton
                // instances.
                HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
                if(mButtonSource != null) {
                    deselectHeaderTabs();
                    selectHeaderTab(mButtonSource);
                    loadIngredients();
                    // In drive mode the same action is replayed on the dual screen under a fixed
                    // key string, so both displays stay in step.
                    if(inDriveMode){
                        AppLocal.displayDualScreen.propagateClick("handlerIngredientsAction", null);
                    }
                }
            }
        }
    };

    private EventHandler mEventHandlerOptionsAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
                if (mButtonSource != null) {
                    deselectHeaderTabs();
                    selectHeaderTab(mButtonSource);
                    loadOptionsTabs_Product();
                    if(inDriveMode){
                        AppLocal.displayDualScreen.propagateClick("handlerOptionsAction", null);
                    }
                }
            }
        }
    };

    private EventHandler mEventHandlerGroupsProductsAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
                if (mButtonSource != null) {
                    deselectHeaderTabs();
                    selectHeaderTab(mButtonSource);
                    // Only group items of type CarteOrderInfo load a product family. Other items
                    // just change the selected tab.
                    if (mButtonSource.getGroupItem() != null && mButtonSource.getGroupItem() instanceof CarteOrderInfo) {
                        CarteOrderInfo groupProducts = (CarteOrderInfo) mButtonSource.getGroupItem();
                        loadProductsFamille(groupProducts);
                        if(inDriveMode){
                            // A clone and the tab index are sent to the dual screen rather than
                            // the live object.
                            AppLocal.displayDualScreen.propagateClick("handlerGroupProductsAction",new Object[]{ groupProducts.clone(), mButtonSource.getIndex() });
                        }
                    }
                }
            }
        }
    };

    private EventHandler mEventHandlerSubProductAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
                if (mButtonSource != null) {
                    deselectHeaderTabs();
                    selectHeaderTab(mButtonSource);
                    if (mButtonSource.getGroupItem() != null && mButtonSource.getGroupItem() instanceof ProductInfoExt) {
                        ProductInfoExt subProduct = (ProductInfoExt) mButtonSource.getGroupItem();
                        loadDetailSubProduct(subProduct);
                        if(inDriveMode) {
                            // Same pattern as the group handler, for a sub-product tab.
                            AppLocal.displayDualScreen.propagateClick("handlerSubProductsAction", new Object[]{ subProduct.clone(), mButtonSource.getIndex() });
                        }
                    }
                }
            }
        }
    };

    private void loadIngredients(CarteOrderInfo groupProducts,ProductInfoExt subProduct,GridPane paneParent){

        // The grid and the page map are rebuilt on every call, so buttons from an earlier tab
        // never carry over.
        paneParent.getChildren().clear();
        if(map_ingredients == null)
            map_ingredients =  new HashMap<>();
        map_ingredients.clear();
        // Cells are sized from the full screen width. Height comes from heightIngredientsPane,
        // which must be set before this runs.
        double widthIngredientsPane = AppVarUtils.getScreenDimension().getWidth() ;
        double widthIngredient = widthIngredientsPane / NUMBER_COLUMN_INGREDIENT ;
        double heightIngredient = heightIngredientsPane / NUMBER_ROW_INGREDIENT ;
        int index = 0 ;
        int index_map = 0 ;
        List<SupplementItemInfo> ingredientItems = new ArrayList<>();
        if(subProduct != null){
            if(subProduct.getIngredients() != null)
                ingredientItems.addAll(subProduct.getIngredients());
        }else{
            ingredientItems.addAll(ingredients) ;
        }
        List<IngredientDetailProductButton> itemIngredientsButton = new ArrayList<>();
        // Page count, rounded up. Example: 40 ingredients at 19 per page gives ceil(40 / 19.0) = 3
        // pages.
        numberPageIngredients = (int) Math.ceil(ingredientItems.size()/ (double) MAX_INGREDIENTS_PER_PAGE );

        // With more than one page, one grid cell goes to the previous/next pane, so a page holds
        // 18 ingredients. The 4 x 5 grid has 20 cells: remove-all plus 19 ingredients on a single
        // page, or remove-all plus 18 plus navigation when there are several.
        MAX_INGREDIENTS = numberPageIngredients > 1 ? MAX_INGREDIENTS_PER_PAGE - 1 :MAX_INGREDIENTS_PER_PAGE  ;

        // Groups the buttons into pages keyed 0, 1, 2 and so on. When a page is full, the current
        // list is stored and a new list starts with the current button. index is reset to 0 and
        // then incremented to 1, so that button is already counted.
        for(SupplementItemInfo ingredient : ingredientItems){
            // The removed state is rebuilt from listChoiceIngredient, so an ingredient removed
            // earlier shows as removed when the tab is reloaded.
            boolean removed = indexIngredientRemovedIfExist(groupProducts,subProduct,ingredient) == -1? false : true ;
            Image imageIngredient = mImagesUtils.getImageIngredients(ingredient,AppLocal.refIngredients,"_64px",false);
            if(imageIngredient == null)
                imageIngredient = imageDefaultItemOption;
            IngredientDetailProductButton ingredientButton = new IngredientDetailProductButton(groupProducts,subProduct,ingredient,heightIngredient,widthIngredient,imageIngredient,imageRemovedIngredient,removed) ;
            ingredientButton.setOnAction(mEventHandlerIngredientAction);
            if(index < MAX_INGREDIENTS){
                itemIngredientsButton.add(ingredientButton);
            }else {
                map_ingredients.put(index_map,itemIngredientsButton);
                itemIngredientsButton = new ArrayList<>();
                itemIngredientsButton.add(ingredientButton);
                index_map++;
                index = 0;
            }
            index++;
        }
        // Stores the last, partly filled page. With no ingredients the map stays empty and every
        // cell is left blank.
        if(itemIngredientsButton != null && !itemIngredientsButton.isEmpty())
            map_ingredients.put(index_map,itemIngredientsButton);


        int column = 0 ;
        int row = 0 ;

        // The remove-all button always takes the first cell (column 0, row 0), ahead of the
        // placeholder panes.
        removeAllIngredientsButton = new RemoveAllIngredientsButton(groupProducts,subProduct,heightIngredient,widthIngredient) ;
        removeAllIngredientsButton.setAlignment(Pos.CENTER);
        removeAllIngredientsButton.setTextAlignment(TextAlignment.CENTER);
        removeAllIngredientsButton.setWrapText(true);
        removeAllIngredientsButton.setText(AppLocal.getIntString("Text.remove.all.ingredients"));
        removeAllIngredientsButton.setOnAction(mEventHandlerremoveAllIngredientAction);
        paneParent.add(removeAllIngredientsButton,column++,row);

        // Adds one empty placeholder pane per ingredient slot. loadPageIngredients later fills
        // these panes in the same order.
        for(int i = 0 ;i < MAX_INGREDIENTS ;i++ ){
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightIngredient);
            itemIngredientPane.setPrefWidth(widthIngredient);
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_black_opacity50");
            paneParent.add(itemIngredientPane,column,row);

            // Wraps to the next row after the fourth column (column index 3).
            if(column < NUMBER_COLUMN_INGREDIENT - 1 ) {
                column ++ ;
            }else{
                column = 0 ;
                row ++ ;
            }
        }

        if(numberPageIngredients > 1) {

            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(5d);
            nextPreviousPane.setHgap(5d);
            nextPreviousPane.setPrefHeight(heightIngredient);
            nextPreviousPane.setPrefWidth(widthIngredient);
            nextPreviousPane.getStyleClass().add("bg_black_232531");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");
            nextItemIngredientButton = new NextPreviousButton(paneParent,nextPreviousPane.getPrefHeight() * 0.8,nextPreviousPane.getPrefWidth() * 0.45);
            nextItemIngredientButton.setGraphic(new ImageView(imageNextItemProduct));
            nextItemIngredientButton.setOnAction(mEventHandlerNextIngredientAction);

            previousItemIngredientButton = new NextPreviousButton(paneParent,nextPreviousPane.getPrefHeight() * 0.8,nextPreviousPane.getPrefWidth() * 0.45);
            previousItemIngredientButton.setGraphic(new ImageView(imagePreviousItemProduct));
            previousItemIngredientButton.setOnAction(mEventHandlerPreviousIngredientAction);
            nextPreviousPane.add(previousItemIngredientButton,0,0);
            nextPreviousPane.add(nextItemIngredientButton,1,0);

            // The navigation pane lands in the cell right after the last placeholder, which is the
            // final cell of the grid.
            paneParent.add(nextPreviousPane,column,row);
            // Paging always starts on the first page, so there is nothing to go back to.
            previousItemIngredientButton.setDisable(true);
            if(numberPageIngredients == 1){
                nextItemIngredientButton.setDisable(true);
            }
            if(isIngredientRemovedExist() == false)
                removeAllIngredientsButton.setDisable(true);
        }

        // Every reload returns to the first page.
        page_ingredients = 0 ;

        loadPageIngredients(page_ingredients,paneParent);
    }

    /**
     * Fills the placeholder panes with the buttons of the given page, in the order they were added
     * to paneParent. The remove-all button is not a GridPane, so it is skipped.
     */
    private void loadPageIngredients(int page_ingredients,GridPane paneParent){

        List<IngredientDetailProductButton> ingredientsButton = map_ingredients.get(page_ingredients);
        if(ingredientsButton != null){

            int numberIngredients = ingredientsButton.size();
            int index = 0 ;
            for(Node node:paneParent.getChildren()){
                // Stops after MAX_INGREDIENTS panes so the navigation pane, also a GridPane, is
                // never cleared.
                if(index < MAX_INGREDIENTS) {
                    if (node instanceof GridPane) {
                        GridPane ingredientPane = (GridPane) node;
                        ingredientPane.getChildren().clear();
                        // On a short last page, the remaining panes are left empty.
                        if (index < numberIngredients)
                            ingredientPane.add(ingredientsButton.get(index), 0, 0);
                        index++;
                    }
                } else {
                    break;
                }
            }

        }else{
            // With no buttons for this page, the cells are cleared instead.
            int index = 0 ;
            for(Node node:paneParent.getChildren()){
                if(index < MAX_INGREDIENTS) {
                    if (node instanceof GridPane) {
                        GridPane ingredientPane = (GridPane) node;
                        ingredientPane.getChildren().clear();
                    }
                    index++;
                }else {
                    break;
                }
            }
        }
    }

    /**
     * Does nothing on the last page. The next button is disabled when the last page is reached.
     */
    public void nextIngredient(NextPreviousButton buttonSource){
        GridPane paneParent = buttonSource.getPaneParent();
        if(page_ingredients < (numberPageIngredients -1)){
            page_ingredients++ ;
            loadPageIngredients(page_ingredients,paneParent);
            if(page_ingredients == (numberPageIngredients -1)){
                nextItemIngredientButton.setDisable(true);
            }
            previousItemIngredientButton.setDisable(false);
        }
    }

    /**
     * Mirror of nextIngredient: does nothing on page 0 and disables previous when page 0 is
     * reached.
     */
    public void previousIngredient(NextPreviousButton buttonSource){
        GridPane paneParent = buttonSource.getPaneParent();
        if(page_ingredients > 0){
            page_ingredients -- ;
            loadPageIngredients(page_ingredients,paneParent);
            if(page_ingredients == 0){
                previousItemIngredientButton.setDisable(true);
            }
            nextItemIngredientButton.setDisable(false);
        }
    }


    private EventHandler mEventHandlerNextIngredientAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                NextPreviousButton buttonSource = (NextPreviousButton) event.getSource();
                nextIngredient(buttonSource);
                if(inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("prevNextIngredientAction", new Object[]{true});
                }
            }
        }
    };

    private EventHandler mEventHandlerPreviousIngredientAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                NextPreviousButton buttonSource = (NextPreviousButton) event.getSource();
                previousIngredient(buttonSource);
                if(inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("prevNextIngredientAction", new Object[]{false});
                }
            }
        }
    };


    private EventHandler mEventHandlerIngredientAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                IngredientDetailProductButton buttonIngredient = (IngredientDetailProductButton) event.getSource();
                if(buttonIngredient != null)
                    changeIngredient(buttonIngredient);
            }
        }
    };

    /**
     * Toggles the ingredient. If it is not yet in listChoiceIngredient it is removed from the
     * product; otherwise the earlier removal is undone.
     */
    public void changeIngredient(IngredientDetailProductButton btnIngredient){
        SupplementItemInfo ingredient = btnIngredient.getIngredient();
        CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
        ProductInfoExt subProduct = btnIngredient.getSupProduct();

        int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts,subProduct,ingredient);
        if(indexRemovedIngredient == -1)
            removeIngredient(btnIngredient);
        else
            addRemovedIngredient(btnIngredient,indexRemovedIngredient);
    }

    private void addRemovedIngredient(IngredientDetailProductButton btnIngredient,int indexRemovedIngredient){
        // The index comes from indexIngredientRemovedIfExist, so it points at the matching entry.
        listChoiceIngredient.remove(indexRemovedIngredient);
        btnIngredient.setRemoved(false);
        btnIngredient.deselectIngredient();
        // Remove-all is disabled once no product-level removal is left.
        if(isIngredientRemovedExist() == false)
            removeAllIngredientsButton.setDisable(true);
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("addRemovedIngredient", new Object[]{btnIngredient.getIngredient().getiD()});
        }
    }


    private void removeIngredient(IngredientDetailProductButton btnIngredient){


        CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
        ProductInfoExt subProduct =  btnIngredient.getSupProduct();
        SupplementItemInfo ingredient = btnIngredient.getIngredient();

        // -1 marks a missing sub-product or group. The same defaults are used in
        // indexIngredientRemovedIfExist, so entries built here can be found there.
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        // The index falls back to the sub-product index when there is no group, and to -1 when
        // there is neither.
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String name_sub_product = subProduct != null ? subProduct.getName() : null;
        String ref_group_product = groupProducts != null ? groupProducts.getRef_web() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
        String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;


        ItemOrderInfo itemOrderInfo = new ItemOrderInfo(ingredient,id_group_products,id_sub_product,name_sub_product,name_group_products,index_group_products,ref_sub_product,ref_group_product,id_global_sub_product,id_global_carte);
        itemOrderInfo.setImageIngredient(btnIngredient.getImageItem());
        // Recording the entry in listChoiceIngredient is what marks the ingredient as removed. The
        // button only reflects this state.
        listChoiceIngredient.add(itemOrderInfo);
        btnIngredient.setRemoved(true);
        btnIngredient.selectRemovedIngredient();
        // Any removal makes remove-all available again.
        if(removeAllIngredientsButton.isDisable())
            removeAllIngredientsButton.setDisable(false);
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("removeIngredient", new Object[]{btnIngredient.getIngredient().getiD()});
        }
    }

    /**
     * Returns the position of the matching removal entry, or -1 if there is none.
     */
    private int indexIngredientRemovedIfExist(CarteOrderInfo groupProducts, ProductInfoExt subProduct,SupplementItemInfo ingredient){
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1;

        int found  = -1;
        for(int i = 0 ; i < listChoiceIngredient.size(); i++){

            // A -1 id on the lookup side also matches a stored id of 0, so entries saved with 0
            // for "no group" or "no product" are still found. Ingredient id and index must match
            // exactly.
            if(((listChoiceIngredient.get(i).getIdCarte() == id_group_products )
                    || (id_group_products == -1 && listChoiceIngredient.get(i).getIdCarte() == 0))
                    && ((listChoiceIngredient.get(i).getIdProduct() == id_sub_product )
                    || (id_sub_product == -1 && listChoiceIngredient.get(i).getIdProduct() == 0))
                    && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()
                    && listChoiceIngredient.get(i).getIndex_carte() == index_group_products

            ){
                found = i ;
                break;
            }
        }
        return found;
    }

    public void validProduct(){
        closePopup();
    }

    /**
     * The stage closes first. In drive mode the dual screen is then told to close and reload.
     */
    public void closePopup(){
        stage.close() ;
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("close", null);
            AppLocal.displayDualScreen.reloadView(null);
        }
    }


    /**
     * Counts only removals with no group and no product, meaning ingredients of the main product
     * itself. Removals inside groups or sub-products do not enable remove-all.
     */
    private boolean isIngredientRemovedExist(){
        for(int i = 0 ; i < listChoiceIngredient.size(); i++){
            if((listChoiceIngredient.get(i).getIdCarte() == -1 || listChoiceIngredient.get(i).getIdCarte() == 0)
                    && ( listChoiceIngredient.get(i).getIdProduct() == -1 ||listChoiceIngredient.get(i).getIdProduct() == 0) ){
                return true;
            }
        }
        return false ;
    }

    private EventHandler mEventHandlerremoveAllIngredientAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            // The cast assumes this handler is attached only to the remove-all button. Unlike the
            // other handlers, it does not check for an open pop-up first.
            RemoveAllIngredientsButton buttonAllIngredients = (RemoveAllIngredientsButton) event.getSource();
            removeAllIngredients(buttonAllIngredients);
        }
    };


}
