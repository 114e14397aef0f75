package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.StageStyle;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane main_pane;

    @FXML
    Label label_type_order;

    @FXML
    Label label_total_order;

    @FXML
    Button btn_valid_additional;

    @FXML
    Label name_product;

    @FXML
    GridPane pane_name_product;

    @FXML
    Label price_product;

    @FXML
    GridPane pane_info_order;

    @FXML
    Label title_dessert;

    @FXML
    Button btn_delete;

    @FXML
    Button btn_finish;

    @FXML
    Button btn_update;

    @FXML
    Button btn_cancel;

    @FXML
    Button btn_cancel_option;

    @FXML
    Button btn_retour;

    @FXML
    Button btn_categories_previous;

    @FXML
    Button btn_categories_next;

    @FXML
    Button btn_item_previous;

    @FXML
    Button btn_item_next;

    @FXML
    Label name_category;

    @FXML
    GridPane pic_additionnal_pane;

    @FXML
    Button btn_additional_next;

    @FXML
    Button btn_additional_previous;

    @FXML
    Button btn_goption_previous;

    @FXML
    Button btn_goption_next;

    @FXML
    GridPane pane_header_catalog;

    @FXML
    Label label_background_goptions;

    @FXML
    Label price_old_product;

    @FXML
    Button btn_valid_order;

    @FXML
    GridPane pane_header;

    @FXML
    Label label_cloture;

    @FXML
    Label label_cagnote;

    @FXML
    GridPane pane_header_right;

    @FXML
    GridPane pane_header_left;

    @FXML
    Button btn_next;

    private Scene scene;
    private TicketLineInfo currentLine;
    private ProductInfoExt productCurrent;
    private List<OptionItemOrder> listChoiceSupplement;
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;
    private CategoryInfo currentCategory;
    private String source_product;
    private List<Button> buttonPlats;
    private String time_served;
    private ProductSizeInfo mProductSizeInfo;
    private String color_text_name_category;
    private boolean options_free_grouped;
    private int optionFreeGrouped;
    private boolean creating_order;
    private CarteOrderInfo currentCarte;
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    private LazyModal mLazyModalSubSupplement = null;
    private EventHiddenModal mActionEventSubSupplement = null;
    private LazyModal mLazyModalProduct = null;
    private EventHiddenModal mActionEventProduct = null;
    private int quantity_product = 1;
    private int MAX_COLUMN_OPTIONS_PRODUCT = 4;
    private HashMap<String, ImageView> imagesViewOptions;
    private HashMap<String, ImageView> imagesViewItems;
    private List<Double> images_options_items_height;
    private double height_item_option;
    private Timer timer_display_additional;
    private boolean order_pending;
    private boolean promo_basket;
    private ItemService mItemService;
    private List<TicketLineInfo> linesSoldOut;
    private LazyModal mLazyModalMessageSoldOut = null;
    private EventHiddenModal mActionEventMessageSoldOut = null;
    private boolean disableProduct;
    private int index_line;
    private TagInfo mTagInfo;
    private String color_text_order;
    private String color_text_total_order;
    private String bg_color_button_validation;
    private String text_color_button_cancel;
    private String bg_color_button_cancel;

    private void loadImagesItemOptions() {
        imagesViewOptions.clear();
        imagesViewItems.clear();
        images_options_items_height.clear();
        // Each option cell gets a quarter of the options width, and images are fitted to 80% of
        // that cell; e.g. 800 px wide gives 200 px cells and 160 px images.
        double widthOption = getWidthOptionsProduct() / MAX_COLUMN_OPTIONS_PRODUCT;
        for (OptionItemOrder option : listChoiceSupplement) {
            Image image_option = getImageOption(option.getSupplement(), option.getPath(), "_128px");
            if (image_option != null) {
                ImageView imageViewOption = new ImageView(image_option);
                imageViewOption.setFitWidth(widthOption * 0.8);
                imageViewOption.setPreserveRatio(true);
                imageViewOption.setSmooth(true);
                imageViewOption.setCache(true);
                // Heights of both option and product images go into one list so every cell can
                // share the tallest height.
                images_options_items_height.add(imageViewOption.getBoundsInLocal().getHeight());
                imagesViewOptions.put(option.getKeyOption(), imageViewOption);
            }
        }

        for (ProductTicket item : listProducts) {
            System.out.println("item.getPath() ***************** loadImagesItemOptions: "+item.getPath()+" name : "+item.getDisplayedName());
            Image image_plat = getImageItemPlat(item.getIdProduct(), item.getPath(), "_256px");
            if (image_plat != null) {
                ImageView imageViewProduct = new ImageView(image_plat);
                imageViewProduct.setFitWidth(widthOption * 0.8);
                imageViewProduct.setPreserveRatio(true);
                imageViewProduct.setSmooth(true);
                imageViewProduct.setCache(true);
                images_options_items_height.add(imageViewProduct.getBoundsInLocal().getHeight());
                // Product images are keyed by item id while option images use the option key, so
                // the two maps must not be mixed.
                imagesViewItems.put(item.getIDItem(), imageViewProduct);
            }
        }

        // With no images loaded height_item_option keeps its previous value instead of being
        // reset.
        if (images_options_items_height.size() > 0) {
            height_item_option = getMax(images_options_items_height);
        }
    }

    /**
     * The catalog background is chosen first: the tag background only when tags are shown and the
     * tag has a non-empty catalog background, the default otherwise.
     */
    private void selectCategory(CatalogCatagory componentLine) throws BasicException {
        if (AppLocal.SHOW_TAGS_IN_BORNE) {
            if (mTagInfo != null && mTagInfo.getBackground_catalog() != null && !mTagInfo.getBackground_catalog().isEmpty()) {
                setImageBackground(mTagInfo.getBackground_catalog(), "tags", false);
            } else {
                setImageBackground();
            }
        } else {
            setImageBackground();
        }

        deselectAllCategories();
        selectCategory(componentLine.getButton());
        loadProductOfCategory(componentLine.getCategory());
        // Both flags are cleared after the category loads so a drag or tap that led here is not
        // handled again.
        AppLocal.event_drag = false;
        AppLocal.event_action = false;
    }

    private void createPaneGroup(Button btnGroup, String name_groupe, int step) {
        boolean existImage = false;
        // The image area is 60% of the button height shrunk to 80%, e.g. a 200 px button gives 96
        // px.
        double heightImage = btnGroup.getPrefHeight() * 0.6 * 0.8;
        double widthImage = btnGroup.getPrefWidth() * 0.8;
        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefHeight(btnGroup.getPrefHeight());
        paneName.setPrefWidth(btnGroup.getPrefWidth());

        GridPane paneStep = new GridPane();
        paneStep.setAlignment(Pos.CENTER);
        Label label_step = new Label();
        label_step.setText(String.valueOf(step));
        label_step.setAlignment(Pos.CENTER);
        paneStep.setPrefHeight(paneName.getPrefHeight() * 0.6);
        paneStep.setPrefWidth(paneName.getPrefWidth() * 0.5);
        label_step.setPrefHeight(paneStep.getPrefHeight());
        // Width is set from the height so the step label stays square.
        label_step.setPrefWidth(paneStep.getPrefHeight());
        label_step.setStyle("-fx-background-color : " + color_hex + ";");
        paneStep.add(label_step, 0, 0);

        Label name_groupe_option = new Label();
        name_groupe_option.setWrapText(true);
        name_groupe_option.setText(name_groupe.toUpperCase());
        name_groupe_option.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
        name_groupe_option.setAlignment(Pos.CENTER);
        name_groupe_option.setPrefHeight(paneName.getPrefHeight() * 0.3);
        name_groupe_option.setPrefWidth(paneName.getPrefWidth());

        paneName.add(paneStep, 0, 0);
        paneName.add(name_groupe_option, 0, 1);
        // The step label and name label are kept in the button's properties so later code can
        // restyle them without walking the graphic.
        btnGroup.getProperties().put("step", label_step);
        btnGroup.getProperties().put("name_groupe_option", name_groupe_option);
        btnGroup.setStyle("-fx-background-color : transparent;");
        btnGroup.setGraphic(paneName);
    }

    private void postAddAdditionalSales(Object[] result, boolean global_additional_sales) {
        promo_basket = false;
        btn_valid_order.setDisable(false);
        disableProduct = false;
        // result[0] says whether an additional product was picked and result[1] holds it.
        if ((boolean) result[0]) {
            try {
                productCurrent = (ProductInfoExt) result[1];
                // A multi-size product starts on its first size; any other product has no size.
                if (productCurrent.isMany_size() && productCurrent.getListSizes().size() > 0 && productCurrent.getListSizes().get(0) != null) {
                    mProductSizeInfo = (ProductSizeInfo) productCurrent.getListSizes().get(0);
                } else {
                    mProductSizeInfo = null;
                }
                initInfoProductAdditional(productCurrent);
                // The source tells later steps whether the extra came from the order-wide offer or
                // from a single product's offer.
                source_product = global_additional_sales ? "global_additional" : "additional";
                addProAdditionelToOrder(true);
            } catch (BasicException | URISyntaxException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            // Declining the order-wide offer finishes the order, while declining a product offer
            // only returns to the basket.
            if (global_additional_sales) {
                valider();
            } else {
                loadPanier();
                source_product = null;
            }
        }

    }

    private void loadPopAdditionalProduct() {
        // The timer is created once and reused, so every call adds another task to the same
        // thread.
        if (timer_display_additional == null) {
            timer_display_additional = new Timer();
        }
        timer_display_additional.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread, so the UI work is handed to the JavaFX
                // thread.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Checked after the 500 ms delay: the popup only opens if no product is
                        // being built and an order is still pending.
                        if (productCurrent == null && order_pending) {
                            loadPopUpAdditional(false, index_line);
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Clears every trace of the previous line, carte and item before a new catalog product starts,
     * so state from an earlier choice cannot leak into it.
     */
    private void initInfoProduct(ProductInfoExt product) {
        mProductSizeInfo = null;
        time_served = null;
        currentLine = null;
        currentCarte = null;
        isProductItem = false;
        currentProductItem = null;
        order_pending = true;
        creating_order = true;
        productCurrent = product;
        source_product = "catalog";
        options_free_grouped = product.isOptions_free_grouped();
        optionFreeGrouped = product.getOption_free();
    }

    public void chooseProductPromoBasket(ProductInfoExt product, boolean promo_basket) {
        this.promo_basket = promo_basket;
        initInfoProduct(product);
        isProductItem = false;
        loadProduct(productCurrent, false);
    }

    // result: product, quantity, size, ingredients, validated, options, display_options
    private void validProduct(Object[] result) {
        if ((boolean) result[4]) {
            try {
                // For a carte item the chosen ingredients and options are appended to the lists
                // already gathered for the carte, not replacing them, so earlier items keep their
                // choices.
                if (isProductItem) {
                    listChoiceIngredient.addAll((List) result[3]);
                    listChoiceSupplement.addAll((List<OptionItemOrder>) result[5]);
                    boolean display_options = (boolean) result[6];
                    // The option grid only opens when asked for and the item has supplements;
                    // otherwise the item is committed straight away.
                    if (display_options && currentProductItem.getSupplements().size() > 0) {
                        showGridOption("catalog", currentProductItem, currentCarte, isProductItem);
                    } else {
                        chooseItemWithOptions();
                    }
                } else {
                    productCurrent = (ProductInfoExt) result[0];
                    quantity_product = (int) result[1];
                    mProductSizeInfo = (ProductSizeInfo) result[2];
                    listChoiceIngredient = (List) result[3];
                    listChoiceSupplement = (List<OptionItemOrder>) result[5];
                    boolean display_options = (boolean) result[6];
                    // When options are not shown in a later grid they were already picked in the
                    // popup, so their prices are added here; e.g. base 8.50 with options 1.00 and
                    // 0.50 gives 10.00.
                    double price = productCurrent.getPriceSell();
                    if (!display_options) {
                        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                            price += optionItemOrder.getPrice();
                        }
                    }
                    addProductToOrder(display_options, price);
                }

            } catch (BasicException ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            } catch (URISyntaxException ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        // Runs whether or not the popup was validated, so the modal's listeners are released and a
        // new event can be created next time.
        mLazyModalProduct.destroyEvents();
        mActionEventProduct = null;
    }

    private void validSubSupplement(Object[] result, SupplementItemInfo supplement, boolean next_option, Button btnOption, SupplementProduct groupOption) {
        // result[1] is the validated flag, result[0] the chosen sub-options and result[2] those to
        // remove.
        if ((boolean) result[1]) {
            List<OptionItemOrder> supplements = (List<OptionItemOrder>) result[0];
            List<OptionItemOrder> supplements_to_delete = (List<OptionItemOrder>) result[2];
            // Removals run before additions so an option both removed and re-chosen ends up
            // present.
            deleteOption(supplements_to_delete, supplement.getiD());
            chooseOptions(supplements, supplement.getiD());

            if (next_option) {
                try {
                    nextOption();
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        } else {
            deleteOption(supplement, groupOption, btnOption);
            printName();
            price_product.setText(printPrice());
            reloadPriceOptions(groupOption);
        }
        // Releases the modal's listeners in both branches so the next sub-option popup starts with
        // a fresh event.
        mLazyModalSubSupplement.destroyEvents();
        mActionEventSubSupplement = null;
    }

    private void loadCategoriesByTime() {
        try {

            getCategories(null);
            loadCategories();
            // Products can only be reloaded when a category is open and the ticket has an order
            // type; otherwise the category list is shown.
            if (currentCategory != null && AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType() != null) {
                List<ProductInfoExt> products = mItemService.getProductCatalogBorne(currentCategory.getID(), AppLocal.ticketBorne.getType());
                currentCategory.setProducts(products);
                loadProducts(currentCategory.getSub_categories(), products, currentCategory.isProducts_first(), false);
            } else {
                showCategories();
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Unlike initInfoProduct this leaves the size, source and order flags alone, since the caller
     * sets them itself.
     */
    private void initInfoProductAdditional(ProductInfoExt product) {
        time_served = null;
        currentLine = null;
        currentCarte = null;
        isProductItem = false;
        currentProductItem = null;
        options_free_grouped = product.isOptions_free_grouped();
        optionFreeGrouped = product.getOption_free();
    }

    public void loadPopUpMessageSoldOut(String message) {
        try {
            mActionEventMessageSoldOut = new EventHiddenModal() {
                @Override
                public void onHidden() {
                    // Closing releases the modal's listeners and removes the blur added when it
                    // opened.
                    mLazyModalMessageSoldOut.destroyEvents();
                    mActionEventMessageSoldOut = null;
                    main_pane.setEffect(null);
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        MessageSoldOutcontroller controller = (MessageSoldOutcontroller) mBuilder.getController();
                    }
                    onHidden();
                }
            };
            // The modal is built once at 60% by 40% of the screen and reused; only its hidden
            // event is renewed each time.
            if (mLazyModalMessageSoldOut == null) {
                mLazyModalMessageSoldOut = new LazyModal(StageStyle.UNDECORATED, scene, "/fx/templates/borne/message_sold_out.fxml", new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.6), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4)));
            }
            BoxBlur blur = new BoxBlur(6, 6, 4);
            main_pane.setEffect(blur);
            mLazyModalMessageSoldOut.setEventHiddenModal(mActionEventMessageSoldOut);
            mLazyModalMessageSoldOut.load(message);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void deleteSoldOut() {
        // Lines are removed by the ticket line list's remove, one per sold-out entry, and the
        // basket is redrawn once afterwards.
        for (TicketLineInfo ticketLineInfo : linesSoldOut) {
            AppLocal.ticketBorne.getLines().remove(ticketLineInfo);
        }
        loadPanier();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String event = evt.getPropertyName();
        // Only the end of closing is handled; it puts the normal header back.
        if (event.equals("end_cloture")) {
            hideBlocInfoCloture();
        }
    }

    private void showBlocInfoCloture() {
        // The header shows either the closing label or the left and right panes, never both, so it
        // is cleared before each swap.
        pane_header.getChildren().clear();
        pane_header.add(label_cloture, 0, 0);
    }

    private void hideBlocInfoCloture() {
        pane_header.getChildren().clear();
        pane_header.add(pane_header_left, 0, 0);
        pane_header.add(pane_header_right, 1, 0);
    }

    private void setCSS() {
        pic_additionnal_pane.setStyle("-fx-background-color: " + color_hex + ";");
        btn_categories_next.setStyle("-fx-background-color: transparent;");
        btn_categories_previous.setStyle("-fx-background-color: transparent;");
        btn_item_next.setStyle("-fx-background-color: transparent;");
        btn_item_previous.setStyle("-fx-background-color: transparent;");
        btn_additional_next.setStyle("-fx-background-color: transparent;");
        btn_additional_previous.setStyle("-fx-background-color: transparent;");
        btn_goption_next.setStyle("-fx-background-color: transparent;");
        btn_goption_previous.setStyle("-fx-background-color: transparent;");
        pane_header_catalog.setStyle("-fx-background-color: transparent;");
        pane_info_order.setStyle("-fx-background-color: " + color_hex + ";");
        name_product.setStyle("-fx-background-color: white; -fx-text-fill: " + text_color_borne_hex + ";");
        pane_name_product.setStyle("-fx-background-color: white;");
        title_dessert.setStyle("-fx-text-fill: " + text_color_borne_hex + ";");
        name_category.setStyle("-fx-text-fill: " + color_text_name_category + ";");
        price_product.setStyle("-fx-text-fill: " + text_color_borne_hex + ";");
        price_old_product.setStyle("-fx-text-fill: " + text_color_borne_hex + ";");
        btn_delete.setStyle("-fx-border-color: " + color_hex + "; -fx-text-fill: #00a8ff;");

        btn_update.setStyle("-fx-border-color: " + color_hex + "; -fx-text-fill: " + text_color_borne_hex + ";");
        btn_cancel.setStyle("-fx-border-color: " + bg_color_button_cancel + "; -fx-text-fill: " + text_color_button_cancel + ";-fx-font-size: 30pt; -fx-background-color: " + bg_color_button_cancel + "; -fx-border-insets: 1;-fx-background-radius: 5;-fx-border-width: 1;-fx-border-style: solid;-fx-effect: dropshadow(three-pass-box, rgba(50,50,50,0.8), 10, 0, 0, 0);");
        btn_cancel_option.setStyle("-fx-border-color: " + color_hex + "; -fx-text-fill: " + text_color_borne_hex + ";");
        btn_retour.setStyle("-fx-border-color: " + color_hex + "; -fx-text-fill: " + text_color_borne_hex + ";");
        label_type_order.setStyle("-fx-text-fill: " + color_text_order + ";");
        label_total_order.setStyle("-fx-text-fill: " + color_text_total_order + ";");
        label_background_goptions.setStyle("-fx-background-color: " + color_hex + ";");
        btn_valid_order.setStyle("-fx-background-color: " + bg_color_button_validation + ";-fx-border-color: " + bg_color_button_validation + ";-fx-text-fill: #ffffff;-fx-border-insets: 1;-fx-background-radius: 5;-fx-border-width: 1;-fx-border-style: solid;-fx-font-size: 30pt;-fx-effect: dropshadow(three-pass-box, rgba(50,50,50,0.8), 10, 0, 0, 0);");
        // The savings label background follows the main colour unless configured to be hidden.
        String background_cagnote = (AppLocal.HIDE_BACKGROUND_CAGNOTTE) ? "transparent" : color_hex;
        btn_next.setStyle("-fx-border-color: " + bg_color_button_validation + "; -fx-text-fill: #ffffff; -fx-background-color: " + bg_color_button_validation + "; -fx-border-insets: 1; -fx-background-radius: 5; -fx-border-width: 1; -fx-border-style: solid; -fx-font-size: 30pt;");
        label_cagnote.setStyle("-fx-background-color: " + background_cagnote + "; -fx-font-size: 18pt; -fx-padding: 2 2 2 2;");
        btn_valid_additional.setStyle("-fx-background-color: " + bg_color_button_validation + ";-fx-border-color: " + bg_color_button_validation + ";");
        btn_finish.setStyle("-fx-background-color: " + bg_color_button_validation + ";-fx-border-color: " + bg_color_button_validation + ";");
    }

    private ProductTicket getPrecedentItem(CarteOrderInfo plat) {
        for (ProductTicket item : listProducts) {
            // An item belongs to a carte slot when both the carte id and its index in the carte
            // match; ids are compared with ==.
            if (item.getIdCarte() == plat.getId() && item.getIndex_carte() == plat.getIndex_carte()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only one item is kept per carte slot: an earlier pick is removed and every dish button
     * deselected before the new one is added.
     */
    private void deletePrecedentItemIfExist(CarteOrderInfo plat) {
        ProductTicket precedentItem = getPrecedentItem(plat);
        if (precedentItem != null) {
            deselectItem(buttonPlats);
            listProducts.remove(precedentItem);
        }
    }

    private void deselectItem(List<Button> btnsItem) {
        for (Button button : btnsItem) {
            deselectItem(button);
        }
    }
}
