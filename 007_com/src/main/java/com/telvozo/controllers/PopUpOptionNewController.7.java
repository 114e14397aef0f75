package com.telvozo.controllers;
import com.telvozo.components.DiscountsProductPopUp;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.ProductFamilleButton;
import com.telvozo.components.RecapOrderPopUp;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.ReductionInfo;
import fr.brivevio.dorreria.services.ReductionService;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class PopUpOptionNewController implements RootController {

    @FXML
    Label recap_icon;
    @FXML
    GridPane optionTabsPages;
    @FXML
    GridPane header_pane;
    @FXML
    GridPane detail_pane;
    @FXML
    GridPane optionsPane;
    @FXML
    GridPane main_pane;
    @FXML
    GridPane productsFamillePane;

    private List<OptionItemOrder> listChoiceSupplement;
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;
    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    private double multiply;
    private Stage stage;
    private List<CarteOrderInfo> groupProducts;
    private double discountValue;
    private String labelDiscount;
    private String noteValue;
    private String name_sizeProduct;
    private String type_order;
    private String typeDiscount;
    private ProductInfoExt product;
    private ImagesUtils mImagesUtils;
    @FXML
    GridPane ingredientsPane;
    private int NUMBER_COLUMN_INGREDIENT = 4;
    private int NUMBER_ROW_INGREDIENT = 5;
    private int MAX_INGREDIENTS_PER_PAGE = 19;
    private Image imageDefaultItemOption;
    private int MAX_PRODUCT_FAMILLE;
    private HashMap<Integer, LinkedHashMap<Integer, ProductFamilleButton>> map_products_famille;
    private int numberPageProductsFamille;
    private Button nextProductFamilleButton;
    private Button previousProductFamilleButton;
    private int page_products_famille;
    private ProductTicket currentProductTicket;
    private double heightIngredientsPane;
    private RecapOrderPopUp recapOrderPopUp;
    private List<ReductionInfo> reductions;
    private ReductionService mReductionService;
    private DiscountsProductPopUp discountsProductPopUp;
    private double priceProduct;
    private Image imageRecapTriangle;
    private Image imageRecapTriangleInverse;
    private boolean inDriveMode = false;

    /**
     * Event listener for Action of next button
     */
    private EventHandler mEventHandlerNextProductFamilleAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // An open popup takes the click only to close itself. The page does not change on that
            // click.
            if (checkPopUp()) {
                hidePopUps();
            } else {
                // In drive mode the same click is passed to the dual screen so both displays stay
                // on the same page.
                if (inDriveMode)
                    AppLocal.displayDualScreen.propagateClick("nextProductsFamily", null);
                nextProductsFamille();
            }
        }
    };

    /**
     * Event listener for Action of previous button
     */
    private EventHandler mEventHandlerPreviousProductFamilleAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            if (checkPopUp()) {
                hidePopUps();
            } else {
                if (inDriveMode)
                    AppLocal.displayDualScreen.propagateClick("previousProductsFamily", null);
                previousProductsFamille();
            }
        }
    };

    public void nextProductsFamille() {

        // The page only moves while it is below the last page (numberPageProductsFamille - 1).
        // Next is disabled on reaching it and Previous is enabled again.
        if (page_products_famille < (numberPageProductsFamille - 1)) {
            page_products_famille++;
            loadPageProductsFamille(page_products_famille);
            if (page_products_famille == (numberPageProductsFamille - 1)) {
                nextProductFamilleButton.setDisable(true);
            }

            previousProductFamilleButton.setDisable(false);
        }
    }


    public void previousProductsFamille() {
        // This mirrors nextProductsFamille: page 0 disables Previous, and any move back enables
        // Next.
        if (page_products_famille > 0) {
            page_products_famille--;
            loadPageProductsFamille(page_products_famille);
            if (page_products_famille == 0) {
                previousProductFamilleButton.setDisable(true);
            }
            nextProductFamilleButton.setDisable(false);
        }
    }

    /**
     * Buttons are placed into the existing cell panes in order. Each cell is cleared first, so
     * cells past the page's button count stay empty. Cells past MAX_PRODUCT_FAMILLE are left
     * alone.
     */
    private void loadPageProductsFamille(int page_products_famille) {
        LinkedHashMap<Integer, ProductFamilleButton> mapProductFamilleButton = map_products_famille.get(page_products_famille);
        List<ProductFamilleButton> productsFamilleButton = mapProductFamilleButton.values().stream().collect(Collectors.toList());

        int numberProductsFamille = productsFamilleButton.size();
        int index = 0;
        for (Node node : productsFamillePane.getChildren()) {
            if (index >= MAX_PRODUCT_FAMILLE)
                break;
            if (node instanceof GridPane) {
                GridPane productFamillePane = (GridPane) node;

                productFamillePane.getChildren().clear();
                if (index < numberProductsFamille) {
                    productFamillePane.add(productsFamilleButton.get(index), 0, 0);
                }
            }
            index++;
        }
    }

    /**
     * A group counts as already filled when any ticket line has its id and index. A null group
     * becomes -1/-1, which matches lines added with no group.
     */
    private boolean isItemOfGroupProductsAlreadyAdded(CarteOrderInfo groupProducts) {
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : -1;
        boolean itemAdded = false;
        for (int i = 0; i < listProducts.size(); i++) {
            if (listProducts.get(i).getIdCarte() == id_group_products
                    && listProducts.get(i).getIndex_carte() == index_group_products) {
                itemAdded = true;
            }
        }

        return itemAdded;
    }

    public void selectProductFamille(ProductFamilleButton buttonProdutFamille) {
        System.out.println("+++++++++ select_family_1");
        CarteOrderInfo groupProducts = buttonProdutFamille.getGroupProduct();
        ProductInfoExt productFamille = buttonProdutFamille.getProduct();

        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        // With no group, the index falls back to the product's sub-product index, and to -1 when
        // both are null.
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_carte = groupProducts != null ? groupProducts.getRef_web() : null;

        // The group's own size is used only when it is set and not empty. Otherwise the product's
        // size applies.
        String size_group_products = groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty() ? groupProducts.getSizeCarte() : name_sizeProduct;
        boolean itemAdded = isItemOfGroupProductsAlreadyAdded(groupProducts);
        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        // A new line is only added when the group has no item yet and this product is not already
        // chosen. Picking a second product in a filled group only updates the total.
        if (!itemAdded && index_product_item == -1) {

            ProductTicket productTicket = new ProductTicket(productFamille, id_group_products, name_group_products, 1, index_group_products, name_sizeProduct, productFamille.getRef_web(), ref_carte, id_global_carte);
            listProducts.add(productTicket);
            currentProductTicket = productTicket;
            buttonProdutFamille.select();
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);
            productTicket.setOptions(productFamille.getSupplements());
        }

        // Reselecting a product already chosen makes it current again and reloads its tabs without
        // adding a duplicate line.
        if (index_product_item != -1) {
            currentProductTicket = listProducts.get(index_product_item);
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);

        }
        setPriceTotal();
    }

    public void checkAndDeleteProductFamille(ProductFamilleButton buttonProdutFamille) {
        CarteOrderInfo groupProducts = buttonProdutFamille.getGroupProduct();
        ProductInfoExt productFamille = buttonProdutFamille.getProduct();

        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;

        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        if (index_product_item != -1) {
            listProducts.remove(index_product_item);
            buttonProdutFamille.deselect();

            // Options and ingredients for the removed item are matched on group id, product id and
            // group index together. The same product chosen in two groups keeps its other choices.
            List<OptionItemOrder> listSupplement = new ArrayList<>();
            List<ItemOrderInfo> listIngredient = new ArrayList<>();
            listSupplement.addAll(listChoiceSupplement);
            listIngredient.addAll(listChoiceIngredient);

            boolean delete = false;
            // Removal goes into the copies, not into the list being looped over, so the loop does
            // not hit a ConcurrentModificationException.
            for (ItemOrderInfo ingredient : listChoiceIngredient) {
                if (ingredient.getIdCarte() == id_group_products
                        && ingredient.getIdProduct() == productFamille.getID()
                        && ingredient.getIndex_carte() == index_group_products) {
                    listIngredient.remove(ingredient);
                    delete = true;
                }
            }
            for (OptionItemOrder supplement : listChoiceSupplement) {
                if (supplement.getIdCarte() == id_group_products
                        && supplement.getIdProduct() == productFamille.getID()
                        && supplement.getIndex_carte() == index_group_products) {
                    listSupplement.remove(supplement);
                    delete = true;
                }
            }
            // The shared lists are refilled in place, never swapped for new objects, so other
            // holders of them see the change.
            if (delete) {
                listChoiceSupplement.clear();
                listChoiceSupplement.addAll(listSupplement);
                listChoiceIngredient.clear();
                listChoiceIngredient.addAll(listIngredient);
            }
            optionTabsPages.getChildren().clear();
            optionsPane.getChildren().clear();
            optionsPane.setStyle("");
            setPriceTotal();
        }
    }

    private void loadInfoProduct(ProductInfoExt subProduct, String size_group_products, CarteOrderInfo groupProducts) {
        try {
            int id_sub_product = subProduct != null ? subProduct.getID() : -1;
            int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
            int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;

            // Ingredients and supplements are fetched only when empty and then stored on the
            // product. Later selections reuse them, and a product with none is queried again each
            // time.
            if (subProduct.getIngredients().isEmpty()) {
                List<SupplementItemInfo> ingredientsItem = dlSales.getIngredientsByProducts(subProduct.getID(), true, false);
                subProduct.setIngredients(ingredientsItem);
            }
            if (subProduct.getSupplements().isEmpty()) {
                List<SupplementProduct> optionsProduct = dlItems.getSupplementsByProduct(subProduct.getID(), false, true);
                subProduct.setSupplements(optionsProduct);
                for (SupplementProduct supplement : subProduct.getSupplements()) {
                    List<SupplementItemInfo> optionsItem = dlItems.getSuppelementsItem(supplement.getiD(), true);
                    if (optionsItem.size() > 0) {

                        List<SupplementItemInfo> optionsItemToAdd = new ArrayList<>();
                        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                            if (supplement.getiD() == optionItemOrder.getId_groupe_option()
                                    && id_sub_product == optionItemOrder.getIdProduct()
                                    && id_group_products == optionItemOrder.getIdCarte()
                                    && index_group_products == optionItemOrder.getIndex_carte()) {
                                // Free counts from options already chosen for this same product,
                                // group and index are added to the temporary free count. The total
                                // builds up on each load that finds the supplement empty.
                                supplement.setOption_free_tmp(supplement.getOption_free_tmp() + optionItemOrder.getNumber_free());
                            }
                        }

                        for (SupplementItemInfo item : optionsItem) {
                            double price_option = item.getPriceOption(size_group_products, type_order);

                            // An item is skipped only when both the main product and the item have
                            // many sizes and no price exists for this size and order type (-1). In
                            // every other case a -1 price is kept as it is.
                            if ((product.isMany_size() && item.isMany_size()) && price_option == -1) {
                                continue;
                            }

                            item.setPrice_order(price_option);
                            optionsItemToAdd.add(item);
                        }

                        supplement.setItems(optionsItemToAdd);
                    }
                }
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }

    private void loadDetailSubProduct(ProductInfoExt subProduct) {
        loadInfoProduct(subProduct, name_sizeProduct, null);
        loadOptionsTabs_DirectSubProduct(subProduct);
    }

    /**
     * The whole-screen ingredient view fits 4x5 cells with 19 items per page. One cell is
     * presumably kept free for paging, as 4x5 is 20.
     */
    private void loadIngredients() {

        NUMBER_COLUMN_INGREDIENT = 4;
        NUMBER_ROW_INGREDIENT = 5;
        MAX_INGREDIENTS_PER_PAGE = 19;
        heightIngredientsPane = AppVarUtils.getScreenDimension().getHeight() * 0.8;

        loadIngredients(null, null, ingredientsPane);

        detail_pane.getChildren().clear();
        detail_pane.add(ingredientsPane, 0, 0);
    }

    /**
     * Inside a group the grid shrinks to 4x3 (11 per page) at half the screen height minus 40. A
     * direct sub-product gets 4x4 (15 per page) at 70% minus 50.
     */
    private void loadIngredients_SubProduct(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
        if (groupProducts != null) {
            NUMBER_COLUMN_INGREDIENT = 4;
            NUMBER_ROW_INGREDIENT = 3;
            MAX_INGREDIENTS_PER_PAGE = 11;
            heightIngredientsPane = AppVarUtils.getScreenDimension().getHeight() * 0.5 - 40;

        } else {
            NUMBER_COLUMN_INGREDIENT = 4;
            NUMBER_ROW_INGREDIENT = 4;
            MAX_INGREDIENTS_PER_PAGE = 15;
            heightIngredientsPane = AppVarUtils.getScreenDimension().getHeight() * 0.7 - 50;

        }
        optionsPane.setStyle("-fx-background-color: #333645; -fx-background-radius: 0px 0px 11px 11px;");
        loadIngredients(groupProducts, subProduct, optionsPane);
    }

    public void loadPopUpRecapOrder() {

        if (checkPopUp()) {
            hidePopUps();
        } else {
            // Blur is set on header and detail here and removed in
            // mEventHandlerPopUpRecaporderHide. Those two must stay in step.
            BoxBlur blur = new BoxBlur(6, 6, 4);
            header_pane.setEffect(blur);
            detail_pane.setEffect(blur);
            double heightPopUp = AppVarUtils.getScreenDimension().getHeight() * 0.6;
            double widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.35;

            // The recap popup is built once with the first screen size and then reused. Its hide
            // handler is attached only at creation.
            if (recapOrderPopUp == null) {
                recapOrderPopUp = new RecapOrderPopUp(heightPopUp, widthPopUp);
                recapOrderPopUp.setOnHidden(mEventHandlerPopUpRecaporderHide);
            }


            // Missing images are loaded at 64px, fall back to the default option image, and are
            // cached on each item so reopening does not load them again.
            for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                if (optionItemOrder.getImageSupplement() == null) {
                    Image imageOption = mImagesUtils.getImageOption(optionItemOrder, AppLocal.refOptions, "_64px", false);
                    imageOption = imageOption != null ? imageOption : imageDefaultItemOption;
                    optionItemOrder.setImageSupplement(imageOption);
                }
            }


            for (ItemOrderInfo itemOrderInfo : listChoiceIngredient) {
                if (itemOrderInfo.getImageIngredient() == null) {
                    Image imageIngredient = mImagesUtils.getImageIngredients(itemOrderInfo, AppLocal.refIngredients, "_64px", false);
                    imageIngredient = imageIngredient != null ? imageIngredient : imageDefaultItemOption;
                    itemOrderInfo.setImageIngredient(imageIngredient);
                }
            }


            for (ProductTicket subProduct : listProducts) {
                if (subProduct.getImageProduct() == null) {
                    Image imageProduct = mImagesUtils.getImageProduct(subProduct, AppLocal.refProducts, "_64px", false);
                    imageProduct = imageProduct != null ? imageProduct : imageDefaultItemOption;
                    subProduct.setImageProduct(imageProduct);
                }
            }


            recapOrderPopUp.init(product, priceProduct, multiply, name_sizeProduct, listChoiceSupplement, listChoiceIngredient, listProducts, noteValue);

            recapOrderPopUp.setX(10);
            recapOrderPopUp.setY(AppVarUtils.getScreenDimension().getHeight() * 0.3);

            recapOrderPopUp.show(stage.getOwner());

            recap_icon.setGraphic(new ImageView(imageRecapTriangleInverse));

        }
    }

    private EventHandler mEventHandlerPopUpRecaporderHide = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            header_pane.setEffect(null);
            detail_pane.setEffect(null);
            recap_icon.setGraphic(new ImageView(imageRecapTriangle));

        }
    };

    /**
     * load header tab by type
     */
    private void loadHeaderTab(HeaderDetailProductButton firstButton) {
        // A null tab loads nothing. Unknown group types fall to default and leave the current tabs
        // selected.
        if (firstButton != null) {
            switch (firstButton.getGroup_type()) {
                case "ingredients":
                    deselectHeaderTabs();
                    selectHeaderTab(firstButton);
                    loadIngredients();
                    break;
                case "sub_product":
                    deselectHeaderTabs();
                    selectHeaderTab(firstButton);
                    if (firstButton.getGroupItem() != null && firstButton.getGroupItem() instanceof ProductInfoExt) {
                        ProductInfoExt subProduct = (ProductInfoExt) firstButton.getGroupItem();
                        loadDetailSubProduct(subProduct);
                    }

                    break;
                case "group_products":
                    deselectHeaderTabs();
                    selectHeaderTab(firstButton);
                    if (firstButton.getGroupItem() != null && firstButton.getGroupItem() instanceof CarteOrderInfo) {
                        CarteOrderInfo groupProducts = (CarteOrderInfo) firstButton.getGroupItem();
                        loadProductsFamille(groupProducts);
                    }
                    break;
                case "options":
                    deselectHeaderTabs();
                    selectHeaderTab(firstButton);
                    loadOptionsTabs_Product();
                    break;
                default:
                    break;
            }
        }
    }


    public void loadDisounts() {
        if (checkPopUp()) {
            hidePopUps();
        } else {
            // Reductions are fetched once. If the service returns null, nothing is shown and a
            // later click tries again.
            if (reductions == null) reductions = mReductionService.getReductions();
            if (reductions != null) {

                BoxBlur blur = new BoxBlur(6, 6, 4);
                main_pane.setEffect(blur);

                double heightPopUp = AppVarUtils.getScreenDimension().getHeight() * 0.6;
                double widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.6;

                if (discountsProductPopUp == null) {
                    discountsProductPopUp = new DiscountsProductPopUp(heightPopUp, widthPopUp, reductions);
                    discountsProductPopUp.setOnHidden(mEventHandlerPopUpDiscounts);
                }

                // The current discount goes in as a ReductionInfo so the popup can show which one
                // is active.
                ReductionInfo reduction = new ReductionInfo();
                reduction.setType(typeDiscount);
                reduction.setReduction(discountValue);
                reduction.setName(labelDiscount);


                discountsProductPopUp.setReduction(reduction);
                discountsProductPopUp.buildDiscountPane();
                Dimension screenDimension = AppVarUtils.getScreenDimension();
                // The popup is centred: (screen width - 60% width) / 2 puts it at 20% from the
                // left.
                discountsProductPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
                discountsProductPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
                discountsProductPopUp.show(stage.getOwner());

            }
        }
    }

    private EventHandler mEventHandlerPopUpDiscounts = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (discountsProductPopUp != null) {

                main_pane.setEffect(null);
                if (discountsProductPopUp.getReduction() != null) {

                    // Picking the discount already applied (same value) clears it, so the popup
                    // works as a toggle. Any other choice replaces type, label and value.
                    if (discountValue == discountsProductPopUp.getReduction().getReduction()) {
                        discountValue = 0.0;
                        labelDiscount = null;
                        typeDiscount = null;

                    } else {
                        typeDiscount = discountsProductPopUp.getReduction().getType();
                        labelDiscount = discountsProductPopUp.getReduction().getName();
                        discountValue = discountsProductPopUp.getReduction().getReduction();
                    }
                    // The total is only recalculated when the popup returned a reduction. Closing
                    // with none leaves the discount unchanged.
                    setPriceTotal();

                }
            }
        }
    };
}
