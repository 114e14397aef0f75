package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.PaneProduct;
import com.telvozo.events.CustomBasketScrollEvent;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    Button btn_valid_additional;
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
    Label label_recette;

    @FXML
    Button btn_valid_order;
    @FXML
    Label label_cagnote;
    @FXML
    Button btn_next;

    private List<ProductInfoExt> momentProducts;
    private List<CategoryInfo> momentCategories;
    private List<CategoryInfo> categories;
    private ProductInfoExt productCurrent;
    private List<OptionItemOrder> listChoiceSupplement;
    private List<ProductTicket> listProducts;
    private List<Double> image_plats_height;
    private List<Double> image_plats_width;
    private List<Button> buttons_products;
    private ProductSizeInfo mProductSizeInfo;
    private String text_color_sub_categories;
    private CarteOrderInfo currentCarte;
    private ProductInfoExt currentProductItem;
    private HashMap<Integer, SoftReference> refCategories;
    private ItemService mItemService;
    private HashMap<String, Button> subProductButtons;
    private HashMap<Integer, ProductInfoExt> firstSubProduct;
    private int index_product;
    private int max_items_products;
    private double height_product_item;
    private double width_product_item;
    private HashMap<Integer, ImageView> imagesViewProductItems;
    private CategoryInfo category_loyalty;
    private Image image_loyalty;
    private TagInfo mTagInfo;

    private EventHandler mEventHandlerNextProducts = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {

            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                nextPageProduct();
            }
        }
    };

    private EventHandler mEventHandlerPreviousProducts = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                lastPaneProduct();
            }
        }
    };

    private EventHandler mEventHandlerNextItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {

            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                nextPageItem();
            }
        }
    };

    private EventHandler mEventHandlerPreviousItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                lastPaneItem();
            }
        }
    };

    public void reloadInfoSupplementProductItem(ProductInfoExt product, CarteOrderInfo platItem) {

        if (product.getSupplements() != null) {
            // The size of the menu entry wins; the current product size is the fallback, and null
            // when neither is set.
            String size_option = platItem.getSizeCarte() != null && !platItem.getSizeCarte().isEmpty()
                    ? platItem.getSizeCarte() : mProductSizeInfo != null ? mProductSizeInfo.getName() : null;
            for (SupplementProduct supplement : product.getSupplements()) {
                List<SupplementItemInfo> options = new ArrayList<>();
                for (SupplementItemInfo item : supplement.getItems()) {
                    double price_option = item.getPriceOption(size_option, AppLocal.ticketBorne.getType());
                    // A sized option with no price for this size (-1) is left out of the list, but
                    // only when both the product and the option come in several sizes.
                    if (product.isMany_size() && item.isMany_size() && price_option == -1) {
                        continue;
                    }
                    options.add(item);
                    item.setPrice_order(price_option);
                    // Sub-supplement prices are recomputed for the same size and ticket type, with
                    // no filtering.
                    for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
                        for (SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
                            sub_item.setPrice_order(sub_item.getPriceOption(size_option, AppLocal.ticketBorne.getType()));
                        }
                    }
                }
                // The supplement's item list is replaced by the filtered list, so skipped options
                // are gone from the product object, not just hidden.
                supplement.getItems().clear();
                supplement.setItems(options);
            }
        }
    }

    private void loadImages() {
        // Images are fetched on a background thread so the UI is not blocked; errors are only
        // logged.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            try {
                List<ProductInfoExt> products = dlSales.getProducts();
                for (ProductInfoExt product : products) {
                    getImageProduct(product, "_256px");
                }
                List<SupplementItemInfo> options = dlSales.getSupplementItems();
                for (SupplementItemInfo option : options) {
                    getImageOption(option, "_128px");
                }
            } catch (BasicException ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
    }

    private boolean isFirst_SubProduct(ProductInfoExt subProduct) {
        boolean found = false;
        for (ProductInfoExt value : firstSubProduct.values()) {
            // Matching is by sub-product id, not by object or map key.
            if (value.getIdSubProduct().equals(subProduct.getIdSubProduct())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * ADD SUB PRODUCTS TO ORDER (FREE OF CHARGE)
     *
     * @param product
     */
    private void addSubProducts(ProductInfoExt product) {
        // Each sub-product is cloned before its price is set to zero, so the shared catalogue
        // product keeps its price.
        for (ProductInfoExt sub_product : product.getSub_products()) {
            ProductInfoExt item = (ProductInfoExt) sub_product.clone();
            item.setPriceSell(0);

            listProducts.add(new ProductTicket(item, -1, null, item.getNumber_exemplary(), item.getIndex_sub_product(), null, null, null, null));
        }

    }

    /**
     * DESELECT BUTTON SUB PRODUCTS
     */
    private void deselectBtnSubProducts() {
        for (Button btnSubProduct : subProductButtons.values()) {
            deselectButton(btnSubProduct);
        }
    }

    private Label createNameCategory(CategoryInfo category, double width, int size_category) {
        Label nameCategory;
        nameCategory = new Label(category.getDisplayedName().toUpperCase());

        nameCategory.getStyleClass().add("padding-1");
        nameCategory.getStyleClass().add("bg_radius_5");
        nameCategory.setStyle("-fx-text-fill: " + text_color_sub_categories + "; -fx-font-size : " + size_category + "pt;"
                + " -fx-font-family : " + AppLocal.FONT_FAMILY_CATEGORIES + "; -fx-font-weight: bold; -fx-background-color: transparent;");

        nameCategory.setAlignment(Pos.CENTER);
        nameCategory.setTextAlignment(TextAlignment.CENTER);
        nameCategory.setWrapText(true);
        nameCategory.setPrefWidth(width);

        return nameCategory;
    }

    private void loadCategoriesImages() {

        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            try {
                // Categories are loaded and their images fetched off the UI thread; the category
                // bar is built afterwards on the JavaFX thread, vertical only with the lateral bar
                // on a non-horizontal kiosk.
                getCategories(null);
                for (CategoryInfo category : categories) {
                    mImagesUtils.getImageCategory(category, refCategories, "_256px", false);
                }
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                            loadCategories_Vertical();
                        } else {
                            loadCategories_Horizontal();
                        }
                    }
                });

            } catch (BasicException ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
    }

    public void loadMoments() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            try {

                // The moment panel is built on the JavaFX thread, and only when there are moment
                // categories or products.
                momentProducts = mItemService.getMomentProducts(mTagInfo);
                momentCategories = dlSales.getMomentCategories(mTagInfo);

                if ((momentCategories != null && !momentCategories.isEmpty()) || (momentProducts != null && !momentProducts.isEmpty())) {

                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadMomentProduct();
                            } catch (BasicException ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        }
                    });
                }

            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }

    private void addPreviousButton(boolean add_switch_button, double height, double width) {

        // A previous-page button takes the first slot of every page but the first: it is added
        // only when the button count is a multiple of max_items_products, e.g. with 6 per page at
        // counts 0, 6, 12.
        boolean add_previous_button = index_product != 0 && buttons_products.size() % max_items_products == 0;
        if (add_switch_button && add_previous_button) {
            Button button_previous = getButtonPrevious(width, height, true);
            button_previous.setOnAction(mEventHandlerPreviousProducts);
            buttons_products.add(button_previous);
        }
    }

    private void addNextButton(boolean add_switch_button, double height, double width, double number_items) {

        // A next-page button takes the last slot of a page, added when one more button would fill
        // it, e.g. with 6 per page at counts 5, 11, 17, and never on the last page (index_product
        // equal to number_items - 1).
        boolean add_next_button = index_product != number_items - 1 && (buttons_products.size() + 1) % max_items_products == 0;
        if (add_switch_button && add_next_button) {
            Button button_next = getButtonNext(width, height, true);
            button_next.setOnAction(mEventHandlerNextProducts);
            buttons_products.add(button_next);
        }
    }

    private void addPreviousButtonItems(boolean add_switch_button, double height, double width, List<Button> buttons) {

        // Same slot rule as the product pages, applied to the item list using index_item and
        // max_items.
        boolean add_previous_button = index_item != 0 && buttons.size() % max_items == 0;

        if (add_switch_button && add_previous_button) {
            Button button_previous = getButtonPrevious(width, height);
            button_previous.setOnAction(mEventHandlerPreviousItems);
            buttons.add(button_previous);
        }
    }

    private void addNextButtonItems(boolean add_switch_button, double height, double width, double number_items, List<Button> buttons) {

        // Same last-slot rule as the product pages, using index_item and max_items.
        boolean add_next_button = index_item != number_items - 1 && (buttons.size() + 1) % max_items == 0;

        if (add_switch_button && add_next_button) {
            Button button_next = getButtonNext(width, height);
            button_next.setOnAction(mEventHandlerNextItems);
            buttons.add(button_next);
        }
    }

    /**
     * LOAD IMAGES OF PRODUCT ITEMS AND ADJUST ITEM SIZE
     *
     * @param products
     */
    private void loadImagesProductsItems(List<ProductInfoExt> products) {
        // Images and sizes are rebuilt per call, so entries from the previous product list do not
        // affect the new item size.
        imagesViewProductItems.clear();
        image_plats_width.clear();
        image_plats_height.clear();

        // Images are fitted to a share of the current item box: 48% of its height on a horizontal
        // kiosk, 80% of its width otherwise.
        double heightImage = height_product_item * 0.48;
        double widthImage = width_product_item * 0.80;

        for (ProductInfoExt product : products) {

            Image imageProduct = getImageItemPlat(product, "_256px");
            ImageView imageView = new ImageView();
            imageView.setImage(imageProduct);
            if (AppLocal.type_borne.equals("horizontal")) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }

            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            imageView.setCache(true);

            image_plats_height.add(imageView.getBoundsInLocal().getHeight());
            image_plats_width.add(imageView.getBoundsInLocal().getWidth());

            imagesViewProductItems.put(product.getID(), imageView);
        }

        if (AppLocal.type_borne != null) {

            if (AppLocal.type_borne.equals("horizontal")) {
                if (image_plats_width.size() > 0) {
                    // The item box then grows to fit the widest image, which fills 70% of it: a
                    // 140 px image gives a 200 px item. It never drops below the minimum option
                    // width.
                    width_product_item = getMax(image_plats_width) / 0.70;
                    width_product_item = width_product_item < getMinWidthOption() ? getMinWidthOption() : width_product_item;
                }
            } else {
                if (image_plats_height.size() > 0) {
                    // Vertical case: the tallest image fills 60% of the item height, so a 120 px
                    // image gives 200 px, floored at the minimum option height.
                    height_product_item = getMax(image_plats_height) / 0.60;
                    height_product_item = height_product_item < getMinHeightOption() ? getMinHeightOption() : height_product_item;
                }
            }
        }

    }

    /**
     * REFRESH PRODUCTS
     */
    private void refreshProducts() {

        for (Button button_product : buttons_products) {

            if (button_product instanceof PaneProduct) {
                ProductInfoExt product = ((PaneProduct) button_product).getProduct();

                // Only products paid with points are re-evaluated; others keep their current
                // state.
                if (product.isUse_points()) {
                    // check if the customer has enough points for the product
                    boolean higher_price = product.isUse_points() && (AppLocal.currentCustomerLoyalty == null
                            || (AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < product.getPrice_point()));

                    if (higher_price) {
                        String name_image = "higher_price";
                        ImageView imageDisableProduct = getImage(
                                ((PaneProduct) button_product).getHeightPane() * 0.8,
                                ((PaneProduct) button_product).getWidthPane() * 0.8,
                                name_image, false);
                        ((PaneProduct) button_product).setImageDisableProduct(imageDisableProduct);
                        ((PaneProduct) button_product).setDisablePaneProduct(higher_price, false);
                        continue;
                    }

                    // A product within reach is enabled again unless it is sold out or flagged
                    // available_caisse.
                    if (!product.isSold_out() && !product.isAvailable_caisse()) {
                        ((PaneProduct) button_product).setEnablePaneProduct();
                    }
                }
            }
        }

    }

    private void showCustomerPoints() {

        if (AppLocal.currentCustomerLoyalty != null) {
            label_cagnote.setText(AppLocal.currentCustomerLoyalty.printPoints());
        } else {
            label_cagnote.setText("");
        }
    }

    private void getCategories(TagInfo mTagInfo) throws BasicException {

        // The list is reused and cleared, so earlier references to it see the new contents.
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        // With loyalty on, a synthetic loyalty category with parent -1 is put first, before the
        // database categories.
        if (AppLocal.CUSTOMER_LOYALTY) {
            category_loyalty = new CategoryInfo();
            category_loyalty.setName(AppLocal.getIntString("Button.loyalty.card"));
            category_loyalty.setHas_produts_with_points(true);
            category_loyalty.setParent_id(-1);
            categories.add(category_loyalty);
        }

        List<CategoryInfo> categoriesTmp = dlSales.getParentCategories(true, false, true, mTagInfo);
        categories.addAll(categoriesTmp);
    }

    public void setCustomerPoints(String text_cagnote, boolean select_category_loyalty, boolean verify_catgory) {
        try {

            label_cagnote.setText(text_cagnote);
            refreshProducts();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private CatalogCatagory getCatgoryComponent(CategoryInfo category, int index_line_category, double height_pane_category, double height_button_category) {
        // The loyalty category uses the configured loyalty logo instead of a category image.
        Image image_category = category.isHas_produts_with_points() ? getImageLoyalty() : mImagesUtils.getImageCategory(category, refCategories, "_256px", false);
        CatalogCatagory componentLine = new CatalogCatagory(category, index_line_category, AppLocal.HIDE_NAME_CATEGORIES || category.isHide_name_in_borne(), height_pane_category, height_button_category, image_category);

        componentLine.getButton().setOnMouseClicked(new EventHandler<javafx.scene.input.MouseEvent>() {
            @Override
            public void handle(javafx.scene.input.MouseEvent event) {
                if (AppLocal.click_list_category) {
                    try {
                        selectCategory(componentLine);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        });

        componentLine.getButton().setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                AppLocal.event_action = true;
            }
        });

        // a release that ends a drag of the list does not count as a click on the category
        componentLine.getButton().setOnMouseReleased(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                boolean drag = false;
                // More than four recorded drag steps count as a drag.
                if (AppLocal.step_drag.size() > 4) {
                    drag = true;
                }

                // A release after an action that ended a drag blocks the click handler from
                // selecting the category; any other release allows it. The drag state is reset for
                // the next gesture.
                if (AppLocal.event_action && drag) {
                    AppLocal.click_list_category = false;
                } else {
                    AppLocal.click_list_category = true;
                }

                AppLocal.event_action = false;
                AppLocal.step_drag.clear();
            }
        });

        return componentLine;
    }

    private Image getImageLoyalty() {

        // The logo is loaded once and cached; if the file is missing, null is returned and the
        // lookup is tried again next time.
        if (image_loyalty == null && AppLocal.IMAGE_LOYALTY != null && !AppLocal.IMAGE_LOYALTY.isEmpty()) {
            File image = null;

            image = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.IMAGE_LOYALTY);
            if (image != null && image.exists()) {
                image_loyalty = new Image(image.toURI().toString());
            }
        }
        return image_loyalty;
    }

    private void setTexts() {

        btn_cancel.setText(AppLocal.getIntString("Button.cancel"));
        btn_valid_order.setText(AppLocal.getIntString("Label.order"));
        title_dessert.setText(AppLocal.getIntString("Label.dessert"));
        btn_retour.setText(AppLocal.getIntString("Label.retour"));
        btn_valid_additional.setText(AppLocal.getIntString("Button.valid"));
        label_recette.setText(AppLocal.getIntString("Label.recipe"));
        btn_cancel_option.setText(AppLocal.getIntString("Label.retour"));
        btn_next.setText(AppLocal.getIntString("Label.next"));
        btn_delete.setText(AppLocal.getIntString("Button.delete"));
        btn_update.setText(AppLocal.getIntString("Button.update"));
        btn_finish.setText(AppLocal.getIntString("Text.back.to.order"));
    }

    public void reloadCategories_Vertical() {
        // Only a negative recorded drag offset replays a vertical scroll, by its absolute amount,
        // on the last catalogue event.
        if (AppLocal.lastEventCatalog != null && AppLocal.diff_drag < 0) {
            CustomBasketScrollEvent cse = new CustomBasketScrollEvent();
            cse.fireVerticalScroll(Math.abs(AppLocal.diff_drag), null, AppLocal.lastEventCatalog);
        }
    }

    private boolean checkProductWithDiplayTime() {
        if (AppLocal.DISPLAY_TIME_ENABLED) {
            boolean reload = false;
            LocalTime currentTime = LocalTime.now();

            // Returns true as soon as any category's visibility must change for the current time;
            // false when display times are disabled.
            for (CategoryInfo category : categories) {
                boolean reload_category = reloadCategory(category, currentTime);
                if (reload_category) {
                    return true;
                }
            }
            return reload;

        } else {
            return false;
        }
    }

    /**
     * SHOW TAG IMAGE
     *
     * @param buttonTag
     * @param tag
     */
    private void showImage(Button buttonTag, TagInfo tag) {

        Image image_tag = getImageTag(tag, refTags);
        if (image_tag != null && image_tag.getException() == null) {
            ImageView imageView = new ImageView(image_tag);

            imageView.setFitHeight(buttonTag.getPrefHeight() * 0.8);
            imageView.setFitWidth(buttonTag.getPrefWidth() * 0.8);
            imageView.setPreserveRatio(false);
            imageView.setSmooth(false);

            buttonTag.setGraphic(imageView);
        }
    }

    /**
     * PRINT PRICE
     *
     * @param price
     * @return
     */
    public String printPrice(double price) {

        // A zero price prints as empty text rather than a formatted zero.
        if (price != 0) {
            return Formats.CURRENCY.formatValue(price);
        } else {
            return "";
        }
    }

    private boolean reloadCategory(CategoryInfo category, LocalTime currentTime) {

        if (!category.isHas_display_time()) {
            return false;
        }

        try {
            List<ShiftCategory> listShifts = dlItems.getShiftCategories(category.getID());
            boolean isInOneShift = false;
            for (ShiftCategory mShift : listShifts) {
                // Shift times must be "HH:mm" text, such as "09:30"; any other form throws and is
                // caught below.
                LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                // A window whose end is after its start is same-day: the time must lie within it.
                // Otherwise the window spans midnight, e.g. 22:00 to 02:00, and a time is inside
                // unless it falls strictly between the end and the start.
                if (dateEnd.isAfter(dateStart)) {
                    if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                        continue;
                    }
                    isInOneShift = true;
                    break;
                }
                // shift spanning midnight
                if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                    continue;
                }
                isInOneShift = true;
                break;
            }
            // For a category marked show_on, a reload is needed when the current time is outside
            // every shift; otherwise when it is inside one. Any parse or lookup failure is logged
            // and yields false, so no reload.
            return category.isShow_on() ? !isInOneShift : isInOneShift;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return false;
    }

    private void previousItemWithOptions() throws URISyntaxException, BasicException {
        boolean validG = true;
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;

        List<SupplementProduct> optionsProduct = currentProductItem != null ? currentProductItem.getSupplements() : productCurrent.getSupplements();
        for (SupplementProduct option_product : optionsProduct) {
            if (option_product.getHas_options()) {
                int number = 0;
                // Counts the chosen options of this group for the current menu entry and product;
                // only top-level choices (parent 0) count.
                for (OptionItemOrder supplement : listChoiceSupplement) {

                    if (supplement.getParent_supplement_id() == 0 && supplement.getIdCarte()
                            == id_carte && supplement.getIdProduct() == id_product_item && supplement.getIndex_carte() == index_carte) {
                        SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                        if (optionDB.getId_supplement() == option_product.getiD()) {
                            number += supplement.getNumberOption();
                        }
                    }
                }
                // A group is invalid below its minimum, unless all of its items are already
                // chosen, or above its maximum.
                if (number < option_product.getMin_options() && number < option_product.getItems().size()) {
                    validG = false;
                }

                if (number > option_product.getMax_options()) {
                    validG = false;
                }
            }
        }
        // The item is added only when every option group is valid; the screen then returns to the
        // product's first option group either way.
        if (validG) {
            chooseItem(currentProductItem, currentCarte);
            printName();
        }

        // currentCarte must be non-null here, though it is null-checked above.
        String id_carte_text = currentCarte.getKeyComposed();

        vloadAll(productCurrent, null, false);
        selectGroupeOptionPlat(0, id_carte_text, true);
    }

    public void laodCategoriesWithoutPoints() {
        loadCategories();
        loadFirstCategory();
        setCustomerPoints("", false, true);
    }
}
