package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyBoardPopup;
import org.comtel2000.keyboard.control.KeyboardPane;
import org.comtel2000.swing.robot.NativeAsciiRobotHandler;

public class PopUpOptionNewController implements RootController {

    @FXML
    Button close_button, previous_detail_header, next_detail_header, comment_button, make_items_free_button, discount_button, decrease_quantity_button, increase_quantity_button, setting_button, return_to_button;

    @FXML
    Label image_product_label, name_product_label, recap_icon, recap_label, add_label, price_label;

    @FXML
    GridPane header_detail_product_pages, header_detail_product_pane, header_pane, infos_product_pane;

    private List<OptionItemOrder> listChoiceSupplement;
    private DataLogicSales dlSales;

    private DataLogicItems dlItems;

    private Stage stage;

    private List<SupplementProduct> options, optionsDB;

    private List<CarteOrderInfo> groupProductsDB, groupProducts;

    private String name_sizeProduct;
    private String type_order;

    private KeyBoardPopup popupKeyBoard;
    private boolean keyBoardLoaded;

    private ProductInfoExt product;

    private List<SupplementItemInfo> ingredients;
    private List<ProductInfoExt> subProducts;

    private ImagesUtils mImagesUtils;

    private List<HeaderDetailProductButton> groupTabs;

    private GridPane[] headerDetailProductArray;

    private int numberPageDetailProductHeader;

    private int NUMBER_DETAIL_PRODUCT_TAB = 4;

    private int page_detail_product_header;

    private Image imagePreviousItemProduct;
    private Image imageNextItemProduct;

    private Image imageRemovedIngredient;

    private Image imageDefaultItemOption;

    private Image imageDecrease;

    private Image imageIncrease;

    private ItemService mItemService;

    private Image imageRecapTriangle;
    private Image imageRecapTriangleInverse;

    private boolean has_stock_management_permission;

    /**
     * An option group can still give a free item while the free items already used
     * (option_free_tmp) are fewer than its allowance (option_free).
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
    }

    private void decrementOptionFree(SupplementProduct groupOption) {
        decrementOptionFree(groupOption, 1);
    }

    /**
     * Giving back free items lowers the used count. This name and its twin below are reversed from
     * what the arithmetic does to option_free_tmp.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
    }

    /**
     * Adds number_free to the used count, so fewer free items are left for this group.
     */
    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
    }

    public void loadKeyBoard() {
        try {
            // The flag stops a second popup from opening while one is visible. The close button
            // resets it so the keyboard can be shown again.
            if (!keyBoardLoaded) {
                keyBoardLoaded = true;

                // The popup is built once and reused. Later calls only make it visible again.
                if (popupKeyBoard == null) {
                    KeyboardPane kb = new KeyboardPane();
                    kb.setLayer(DefaultLayer.NUMBLOCK);
                    kb.addRobotHandler(new NativeAsciiRobotHandler());
                    kb.setOnKeyboardCloseButton(e -> {
                        popupKeyBoard.setVisible(false);
                        keyBoardLoaded = false;
                    });
                    kb.setLocale(Locale.forLanguageTag("en"));
                    kb.load();

                    popupKeyBoard = new KeyBoardPopup(kb);

                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    double width = screenSize.getWidth();
                    double height = screenSize.getHeight();

                    // Places the keyboard at a quarter of the screen width from the left, in the
                    // bottom quarter of the screen, e.g. on 1920x1080 at x=480, y=810, height 270.
                    popupKeyBoard.setX(width / 4);
                    popupKeyBoard.setY((height / 4) * 3);

                    popupKeyBoard.setHeight(height / 4);

                    // Needs this.stage and its scene to be set before the first call, or the
                    // exception is only logged.
                    popupKeyBoard.registerScene(this.stage.getScene());
                }
                popupKeyBoard.setVisible(true);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * The item's own colour wins over the group's colour. The result is null when neither colour
     * is set.
     */
    public String getColor(SupplementItemInfo option, SupplementProduct gOption) {
        if (option != null && option.getColor() != null && !option.getColor().isEmpty()) {
            return getColor(option.getColor());
        } else if (gOption.getColor() != null && !gOption.getColor().isEmpty()) {
            return getColor(gOption.getColor());
        }
        return null;
    }

    /**
     * Expects "R,G,B" with integers 0..255. Fewer parts or non-numeric text throws, because
     * nothing here catches the error.
     */
    public String getColor(String color_option) {
        String hex = null;
        if (color_option != null && !color_option.isEmpty()) {
            String[] tabColor = color_option.split(",");

            //Convertir le code RGB en couleur hexa
            Color c = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
            // Masking drops the alpha byte. The padding below keeps six digits, e.g. 0,0,255 gives
            // "ff", which is padded to "#0000ff".
            hex = Integer.toHexString(c.getRGB() & 0xffffff);
            if (hex.length() < 6) {
                int length = 6 - hex.length();
                for (int h = 0; h < length; h++) {
                    hex = "0" + hex;
                }
            }
            hex = '#' + hex;
        }
        return hex;
    }

    private void setTexts() {

        close_button.setText(AppLocal.getIntString("Text.close"));
        comment_button.setText(AppLocal.getIntString("Text.comment"));
        make_items_free_button.setText(AppLocal.getIntString("Text.free"));
        add_label.setText(AppLocal.getIntString("Text.add"));
    }

    private void setButtonsIcons() throws URISyntaxException {

        //Set icon for close button
        Image imageCloseButton = new Image(getClass().getResource("/com/telvozo/images/close_button.png").toURI().toString(), 27, 27, false, false);
        close_button.setGraphic(new ImageView(imageCloseButton));

        //Set image for the article
        mImagesUtils = new ImagesUtils();
        Image image = mImagesUtils.getImageProduct(this.product, AppLocal.refProducts, "_128px", false);
        if (image != null) {
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(50);
            imageItem.setFitWidth(50);
            imageItem.setPreserveRatio(false);
            imageItem.setSmooth(false);
            image_product_label.setGraphic(imageItem);
        }

        //Set icon for comment button
        Image imageComment = new Image(getClass().getResource("/com/telvozo/images/comment.png").toURI().toString(), 25, 25, false, false);
        comment_button.setGraphic(new ImageView(imageComment));

        //Set icon for discount button
        Image imageDiscount = new Image(getClass().getResource("/com/telvozo/images/discount.png").toURI().toString(), 30, 29, false, false);
        discount_button.setGraphic(new ImageView(imageDiscount));

        //Set icon for recap label
        Image imageRecap = new Image(getClass().getResource("/com/telvozo/images/recap.png").toURI().toString(), 19, 19, false, false);
        recap_label.setGraphic(new ImageView(imageRecap));

        //Set icon for recap icon
        imageRecapTriangle = new Image(getClass().getResource("/com/telvozo/images/recap_triangle_icon.png").toURI().toString(), 16, 15, false, false);
        imageRecapTriangleInverse = new Image(getClass().getResource("/com/telvozo/images/recap_triangle_icon_inverse.png").toURI().toString(), 16, 15, false, false);

        recap_icon.setGraphic(new ImageView(imageRecapTriangle));

        //Set icon for decrease quanity button
        imageDecrease = new Image(getClass().getResource("/com/telvozo/images/decrease.png").toURI().toString(), 30, 30, false, false);
        decrease_quantity_button.setGraphic(new ImageView(imageDecrease));

        //Set icon for increase quanity button
        imageIncrease = new Image(getClass().getResource("/com/telvozo/images/increase.png").toURI().toString(), 30, 30, false, false);
        increase_quantity_button.setGraphic(new ImageView(imageIncrease));

        //Set icon for next header button
        Image imageNext = new Image(getClass().getResource("/com/telvozo/images/white_next_icon.png").toURI().toString(), 30, 30, false, false);
        next_detail_header.setGraphic(new ImageView(imageNext));

        //Set icon for previous header button
        Image imagePrevious = new Image(getClass().getResource("/com/telvozo/images/white_previous_icon.png").toURI().toString(), 30, 30, false, false);
        previous_detail_header.setGraphic(new ImageView(imagePrevious));

        //Load image for the previous product
        imagePreviousItemProduct = new Image(getClass().getResource("/com/telvozo/images/previous_item_product.png").toURI().toString(), 25, 25, false, false);

        //Load image for the next product
        imageNextItemProduct = new Image(getClass().getResource("/com/telvozo/images/next_item_product.png").toURI().toString(), 25, 25, false, false);

        //Load image for the removed ingredient
        imageRemovedIngredient = new Image(getClass().getResource("/com/telvozo/images/removed_ingredient.png").toURI().toString());

        //Load image for the default item option
        imageDefaultItemOption = new Image(getClass().getResource("/com/telvozo/images/default_image_item_option.png").toURI().toString());

        //Set icon for setting button
        Image imageSetting = new Image(getClass().getResource("/com/telvozo/images/setting.png").toURI().toString(), 30, 30, false, false);

        setting_button.setGraphic(new ImageView(imageSetting));

        //Set icon for return button
        Image image_go_back = new Image(getClass().getResource("/com/telvozo/images/go_back_xhdpi.png").toURI().toString(), 44, 44, false, false);
        return_to_button.setGraphic(new ImageView(image_go_back));
    }

    private void setInfoProduct() {
        int numberItems = getNumberItems();
        recap_label.setText("Recap: " + numberItems);
        name_product_label.setText(product.getName());
        price_label.setText(printPriceSell());
        printMultiply();
    }

    private void getDetailProduct() throws BasicException {

        this.options = new ArrayList<>();
        for (SupplementProduct option : optionsDB) {

            // Only groups whose items are still empty are loaded and added to options. A group
            // that was loaded earlier is left out of this.options.
            if (option.getItems().isEmpty()) {//Si la liste d'items n'as pas encore été rechargée. 

                option.reloadInfoSize(name_sizeProduct);
                List<SupplementItemInfo> optionsItem = new ArrayList<>();
                if (option.isOrder_name()) {
                    optionsItem = dlItems.getSuppelementsItemOrderAlpha(option.getiD());
                } else {
                    optionsItem = dlItems.getSuppelementsItem(option.getiD(), true);
                }

                List<SupplementItemInfo> optionsItemToAdd = new ArrayList<>();
                // Groups with no items get no tab, because they are never added to options.
                if (optionsItem.size() > 0) {
                    //rechercher si le produit a déjà été modifié et que des options ont déjà été gratuites, si oui soustraire ces options au nombre d'activées options gratuites
                    for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                        if (option.getiD() == optionItemOrder.getId_groupe_option()) {
                            option.setOption_free_tmp(option.getOption_free_tmp() + optionItemOrder.getNumber_free());
                        }
                    }
                    for (SupplementItemInfo item : optionsItem) {
                        double price_option = item.getPriceOption(name_sizeProduct, type_order);

                        // For multi-size products, a price of -1.0 marks an item not offered in
                        // this size, so the item is skipped.
                        if (product.isMany_size() && item.isMany_size() && price_option == -1.0) {
                            continue;
                        }
                        // The night tariff is applied before the price is stored, and the same is
                        // done for the sub-items below.
                        if (AppLocal.MODULE_NIGHT_TARIFF) {
                            price_option = mItemService.calculateNightTariffPrice(price_option);
                        }
                        item.setPrice_order(price_option);

                        for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
                            for (SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
                                double price_sub_option = sub_item.getPriceOption(name_sizeProduct, type_order);

                                if (AppLocal.MODULE_NIGHT_TARIFF) {
                                    price_sub_option = mItemService.calculateNightTariffPrice(price_sub_option);
                                }

                                sub_item.setPrice_order(price_sub_option);
                            }
                        }

                        optionsItemToAdd.add(item);
                    }
                    option.setItems(optionsItemToAdd);
                    options.add(option);
                }
            }
        }
        groupProductsDB = product.getCartes();
        groupProducts = new ArrayList<>();
        for (CarteOrderInfo carteDB : groupProductsDB) {

            // A carte with number_carte > 1 is split into that many tabs named "name 1", "name 2"
            // and so on, each with an index starting at 1.
            for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                CarteOrderInfo carte = new CarteOrderInfo(carteDB.getId(), carteDB.getName(), carteDB.getSizeCarte(), carteDB.getOrderCarte(), carteDB.getNumber_carte());
                carte.setIndex_carte(i + 1);
                if (carteDB.getNumber_carte() > 1) {
                    carte.setName(carteDB.getName() + " " + (i + 1));
                }
                List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(carteDB.getId(), true);
                // A carte with no products is left out and gets no tab.
                if (itemsPlat.size() > 0) {
                    carte.setItems(itemsPlat);
                    groupProducts.add(carte);
                }
            }
        }

        if (product.getSub_products() != null && !product.getSub_products().isEmpty()) {
            loadSubProduct(product);
            System.out.println("++++++++++ loadSubProduct1: true");
        }
    }

    private void loadSubProduct(ProductInfoExt product) {
        subProducts = new ArrayList<>();
        for (ProductInfoExt sub_product : product.getSub_products()) {

            // Each sub-product is cloned, so per-order changes do not reach the product's own
            // list. Every copy starts at index 1.
            ProductInfoExt new_sub_product = (ProductInfoExt) sub_product.clone();
            new_sub_product.setIndex_sub_product(1);
            subProducts.add(new_sub_product);
        }
    }

    /**
     * Rebuilds the header from scratch, so columns follow the order the nodes are added in. The
     * close button is always last.
     */
    private void setHeaderNodes() {
        header_pane.getChildren().clear();
        int colum = 0;
        header_pane.add(infos_product_pane, colum++, 0);
        header_pane.add(header_detail_product_pages, colum++, 0);

        // The settings button is shown only on a register whose model is "Maitre" and only with
        // stock permission. In that case the page strip is widened from 63% to 68% of the screen.
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre") && has_stock_management_permission) {
            header_pane.add(setting_button, colum++, 0);
            header_detail_product_pages.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.68);
        } else {
            header_detail_product_pages.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.63);
        }

        header_pane.add(close_button, colum++, 0);

    }

    /**
     * Builds the tabs in this order: ingredients, sub-products, group products, then options. The
     * order sets each tab's index and so its page. Expects ingredients to be non-null.
     */
    private void loadHeaderButtons() {

        setHeaderNodes();

        double heightDetailProductPane = AppVarUtils.getScreenDimension().getHeight() * 0.08;
        double widthDetailProductPane;
        double widthDetailProductTab;

        groupTabs = new ArrayList<>();

        HeaderDetailProductButton firstButton = null;

        int index = 1;

        if (ingredients.size() > 0) {
            HeaderDetailProductButton ingredientButton = new HeaderDetailProductButton("ingredients", null, index++);
            ingredientButton.setOnAction(mEventHandlerIngredientsAction);
            groupTabs.add(ingredientButton);

            // Ingredients open first only when no other kind of tab exists.
            if (firstButton == null && (options == null || options.isEmpty()) && (subProducts == null || subProducts.isEmpty()) && (groupProducts == null || groupProducts.isEmpty())) {
                firstButton = ingredientButton;
            }
        }
        if (subProducts != null) {
            for (ProductInfoExt sub_product : subProducts) {
                HeaderDetailProductButton subProductButton = new HeaderDetailProductButton("sub_product", sub_product, index++);
                subProductButton.setOnAction(mEventHandlerSubProductAction);
                groupTabs.add(subProductButton);
                // A sub-product opens first only when there are no options and no group products.
                if (firstButton == null && (options == null || options.isEmpty()) && (groupProducts == null || groupProducts.isEmpty())) {
                    firstButton = subProductButton;
                }
            }
        }
        if (groupProducts != null && !groupProducts.isEmpty()) {
            for (CarteOrderInfo groupProduct : groupProducts) {
                HeaderDetailProductButton groupProductButton = new HeaderDetailProductButton("group_products", groupProduct, index++);
                groupProductButton.setOnAction(mEventHandlerGroupsProductsAction);
                groupTabs.add(groupProductButton);

                if (firstButton == null) {
                    firstButton = groupProductButton;
                }
            }
        }
        if (options != null && !options.isEmpty()) {
            HeaderDetailProductButton optionsButton = new HeaderDetailProductButton("options", null, index++);
            optionsButton.setOnAction(mEventHandlerOptionsAction);
            groupTabs.add(optionsButton);
            // The options tab takes over as the first tab only when there are no group products.
            // Group products therefore win over options, and options win over ingredients and
            // sub-products.
            if (groupProducts == null || groupProducts.isEmpty()) {
                firstButton = optionsButton;
            }
        }

        System.out.println("firstButton : " + firstButton);

        header_detail_product_pages.getChildren().clear();

        if (!groupTabs.isEmpty()) {
            System.out.println("+++++ loadHeaderButtons_not_empty_1");
            // Pages needed to show NUMBER_DETAIL_PRODUCT_TAB tabs each, rounded up, e.g. 5 tabs /
            // 4 = 1.25 -> 2 pages.
            numberPageDetailProductHeader = (int) Math.ceil((double) groupTabs.size() / NUMBER_DETAIL_PRODUCT_TAB);

            headerDetailProductArray = new GridPane[numberPageDetailProductHeader];

            for (int i = 0; i < numberPageDetailProductHeader; i++) {
                headerDetailProductArray[i] = new GridPane();
                headerDetailProductArray[i].setVgap(5);
                headerDetailProductArray[i].setHgap(5);
                headerDetailProductArray[i].setAlignment(Pos.CENTER);
            }

            // Up to 4 tabs fit on one page, so the previous and next arrows are left out and the
            // tabs share the full width. With more tabs the pane takes 80% of the width and the
            // arrows take the rest.
            if (groupTabs.size() <= 4) {
                widthDetailProductPane = header_detail_product_pages.getPrefWidth();
                widthDetailProductTab = widthDetailProductPane / groupTabs.size();
                header_detail_product_pages.add(header_detail_product_pane, 0, 0);
            } else {
                widthDetailProductPane = header_detail_product_pages.getPrefWidth() * 0.8;
                widthDetailProductTab = widthDetailProductPane / NUMBER_DETAIL_PRODUCT_TAB;
                header_detail_product_pages.add(previous_detail_header, 0, 0);
                header_detail_product_pages.add(header_detail_product_pane, 1, 0);
                header_detail_product_pages.add(next_detail_header, 2, 0);

                // Paging starts at page 0, so there is nothing to go back to yet.
                previous_detail_header.setDisable(true);
            }
            header_detail_product_pane.setPrefWidth(widthDetailProductPane);

            int index_detail_header = 0;
            int column_detail_header = 0;

            // Count of buttons on a partly filled last page, e.g. 6 tabs % 4 = 2. It is 0 when the
            // last page is full.
            int numberButtonsInLastpage = groupTabs.size() % NUMBER_DETAIL_PRODUCT_TAB;

            for (HeaderDetailProductButton headerButton : groupTabs) {

                // Lines out the last page's tabs over the full pane width once there are more than
                // 4 tabs, e.g. 6 tabs give 2 on page 2 at widthDetailProductPane / 2 each. Every
                // earlier tab keeps widthDetailProductPane / 4.
                if (groupTabs.size() > 4 && index_detail_header == this.numberPageDetailProductHeader - 1 && numberButtonsInLastpage > 0 && numberButtonsInLastpage < NUMBER_DETAIL_PRODUCT_TAB) {
                    //Si c'est la dernière page et que le nombre de boutons sur la dernière page < NUMBER_DETAIL_PRODUCT_TAB
                    widthDetailProductTab = widthDetailProductPane / numberButtonsInLastpage;
                }

                headerButton.setPrefHeight(heightDetailProductPane * 0.9);
                headerButton.setPrefWidth(widthDetailProductTab);

                headerDetailProductArray[index_detail_header].add(headerButton, column_detail_header, 0);

                // Fills columns 0..3 of a page, then moves to column 0 of the next page.
                if (column_detail_header < NUMBER_DETAIL_PRODUCT_TAB - 1) {
                    column_detail_header++;
                } else {
                    index_detail_header++;
                    column_detail_header = 0;
                }
            }

            if (numberPageDetailProductHeader > 0) {
                if (firstButton != null) {
                    page_detail_product_header = getPageHeaderTab(firstButton);
                }
                // Keeps the starting page inside the array. Without it a page left from an earlier
                // load with more pages would index past headerDetailProductArray.
                if (page_detail_product_header >= numberPageDetailProductHeader) {
                    page_detail_product_header = 0;
                }

                header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);

                loadHeaderTab(firstButton);
            }
        }

    }

    public int getPageHeaderTab(HeaderDetailProductButton firstButton) {
        int index = firstButton.getIndex();
        // Tab indexes start at 1, so index 1..4 maps to page 0 and index 5..8 to page 1. An index
        // of 0 would give page -1.
        int page = (int) Math.ceil((double) index / NUMBER_DETAIL_PRODUCT_TAB);
        page--;
        return page;
    }

    public void nextHeaderTab() {

        // Does nothing on the last page. The next button is disabled when the last page is
        // reached.
        if (page_detail_product_header < numberPageDetailProductHeader - 1) {
            page_detail_product_header++;

            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);

            if (page_detail_product_header == numberPageDetailProductHeader - 1) {
                next_detail_header.setDisable(true);
            }
            previous_detail_header.setDisable(false);
        }

    }

    public void previousHeaderTab() {

        // Does nothing on page 0. The previous button is disabled when page 0 is reached.
        if (page_detail_product_header > 0) {
            page_detail_product_header--;

            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);

            if (page_detail_product_header == 0) {
                previous_detail_header.setDisable(true);
            }
            next_detail_header.setDisable(false);
        }

    }
}
