package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.DriveGroupOptionsHeaderButton;
import com.telvozo.components.DriveHeaderDetailProductButton;
import com.telvozo.components.DriveIngredientDetailButton;
import com.telvozo.components.DriveOptionDetailButton;
import com.telvozo.components.DriveProductFamilleButton;
import com.telvozo.components.DriveSubSupplementsController;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.TypeOrderPopUp;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.drive.shared.PopupControllerInitializerDto;
import com.telvozo.drive.shared.PopupViewInitializerDto;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.ticket.DetailProductResult;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SubSupplementResult;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import java.awt.Color;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DrivePopUpOptionController {

    //<editor-fold defaultstate="collapsed" desc="Variables">
    @FXML
    Button close_button;
    @FXML
    Button previous_detail_header;
    @FXML
    Button next_detail_header;
    @FXML
    Button previousOptionTab;
    @FXML
    Button nextOptionTab;
    @FXML
    Button valid_product_button;
    @FXML
    Button setting_button;
    @FXML
    Button return_to_button;
    @FXML
    Button type_order_button;
    @FXML
    Button comment_button;
    @FXML
    Button make_items_free_button;
    @FXML
    Button discount_button;
    @FXML
    Button decrease_quantity_button;
    @FXML
    Button increase_quantity_button;
    @FXML
    Label recap_label;
    @FXML
    Label add_label;
    @FXML
    Label price_label;
    @FXML
    Label quantity_label;
    @FXML
    Label image_product_label;
    @FXML
    Label recap_icon;
    @FXML
    TextFlow name_product_label;
    @FXML
    TextFlow name_menu_label;
    @FXML
    HBox header_detail_product_pages;
    @FXML
    HBox header_detail_product_pane;
    @FXML
    HBox groupOptionsPane;
    @FXML
    HBox menu_stepper;
    @FXML
    GridPane detail_pane;
    @FXML
    GridPane optionsPane;
    @FXML
    GridPane options_main_pane;
    @FXML
    GridPane productsFamillePane;
    @FXML
    GridPane footer_pane;
    @FXML
    GridPane return_to_pane;
    @FXML
    GridPane ingredientsPane;
    @FXML
    GridPane ingredientsPane2;
    @FXML
    GridPane pane_parent;
    @FXML
    StackPane basket_header_box;
    @FXML
    StackPane optionsPaneBanner;
    @FXML
    ImageView bannerIntermediateImage;
    @FXML
    TextFlow groupOptionText;
    @FXML
    StackPane subOptionsPane;
    @FXML
    VBox optionTabsPages;
    @FXML
    GridPane subOptionsMainPane;
    @FXML
    StackPane ingredientsSpecialPane;
    @FXML
    Label ingredientsProductName;
    @FXML
    Label ingredientsProductPrice;
    @FXML
    Label ingredientsProductImage;
    @FXML
    Label ingredientsTitleLabel;
    @FXML
    HBox infos_product_pane;
    /**
     * Created in initializer and set to null by close, so getResult returns null after close but a
     * filled result after validProduct or checkAndValid, which hide the pop-up without clearing
     * it.
     */
    private DetailProductResult detailProductResult;
    /**
     * Chosen options, one OptionItemOrder per item, keyed by group-products id, sub-product id,
     * index_carte and supplement id; parent_supplement_id is 0 for a top-level option and holds
     * the parent option's id for a sub-supplement.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    /**
     * Ingredients the customer took off: removeIngredient appends an entry and
     * addRemovedIngredient deletes it, so an ingredient counts as removed exactly while an entry
     * for it is here.
     */
    private List<ItemOrderInfo> listChoiceIngredient;
    /**
     * Products picked from groups of products; setPriceTotal adds their prices and checkAndValid
     * requires one per group copy.
     */
    private List<ProductTicket> listProducts;
    /**
     * Line quantity; for unit "poids" it is stored multiplied by 1000, so a quantity of 0.25 is
     * held as 250, and printPriceSell and getResult divide by 1000 again.
     */
    private double multiply;
    /**
     * Option groups of the main product that got at least one item in getDetailProduct; header
     * tabs, stepper and checks read this list, not optionsDB.
     */
    private List<SupplementProduct> options;
    private List<SupplementProduct> optionsDB;
    private String unit;
    private List<CarteOrderInfo> groupProductsDB;
    /**
     * One entry per copy of each group of products, built by getDetailProduct with index_carte 1,
     * 2, … so two copies of the same group are kept apart in every selection list.
     */
    private List<CarteOrderInfo> groupProducts;
    /**
     * Unit price including chosen options and products; setPriceTotal rebuilds it from
     * priceProduct, and printPriceSell multiplies it by the quantity.
     */
    private double priceSell;
    private double discountValue;
    private String labelDiscount;
    private String noteValue;
    private String name_sizeProduct;
    /**
     * Ticket lines shown on the dual screen; lineTmp is placed at indexLine, either appended by
     * initializer or overwriting an existing line in prepareLines.
     */
    private List<TicketLineInfo> listLinesTmp;
    private TicketLineInfo lineTmp;
    private int indexLine;
    private String type_line;
    private String time_served;
    private String type_order;
    private String typeDiscount;
    private ProductInfoExt product;
    private List<SupplementItemInfo> ingredients;
    private List<ProductInfoExt> subProducts;
    private ImagesUtils mImagesUtils;
    private String typeDisplay;
    private double discountOrder;
    private String typeDiscountOrder;

    /**
     * When true, increaseQuantity compares loyalty points only against the quantity added beyond
     * old_multiply.
     */
    private boolean update_product;
    private double old_multiply;
    private List<DriveHeaderDetailProductButton> groupTabs;

    public static final String STR_INGREDIENTS = "ingredients";
    public static final String STR_SUB_PRODUCT = "sub_product";
    public static final String STR_GROUP_PRODUCTS = "group_products";
    public static final String STR_OPTIONS = "options";
    public static final String STR_ITEM_INGREDIENT = "item_ingredient";

    /**
     * Header tabs split into pages of NUMBER_DETAIL_PRODUCT_TAB; page_detail_product_header
     * selects which page is shown.
     */
    private List<List<DriveHeaderDetailProductButton>> headerButtonsArray;
    private final List<DriveHeaderDetailProductButton> stepperButtons = new ArrayList<>();
    private int numberPageDetailProductHeader;
    private final int NUMBER_DETAIL_PRODUCT_TAB = 4;
    private int page_detail_product_header;

    //gestion des pages des ingrédients
    private int numberPageIngredients;
    /**
     * The ingredient grid sizes here are overwritten by loadIngredients and
     * loadIngredients_SubProduct (4 by 4, 15 per page) before any grid is built.
     */
    private int NUMBER_COLUMN_INGREDIENT = 4;
    private int NUMBER_ROW_INGREDIENT = 2;
    private int MAX_INGREDIENTS_PER_PAGE = 19;
    /**
     * Buttons per ingredient page: MAX_INGREDIENTS_PER_PAGE, or one less when there are several
     * pages.
     */
    private int MAX_INGREDIENTS;
    private int page_ingredients;
    /**
     * Ingredient buttons by page number, starting at 0.
     */
    private HashMap<Integer, List<DriveIngredientDetailButton>> map_ingredients;
    private Image imagePreviousItemProduct;
    private Image imageNextItemProduct;
    private Image imageRemovedIngredient;

    //Gestion des boutons pour les pages onglet des options
    private List<List<DriveGroupOptionsHeaderButton>> optionTabsArray;
    private int numberPageOptionsTabs;
    /**
     * Option tabs per page; MAX_OPTIONS_TABS drops to 6 once the tabs span several pages.
     */
    private final int MAX_OPTIONS_TABS_PER_PAGE = 7;
    private int MAX_OPTIONS_TABS;
    private int page_options_tabs;

    //gestion des pages des options
    private HashMap<Integer, LinkedHashMap<Integer, DriveOptionDetailButton>> map_options;
    private int NUMBER_COLUMN_OPTION = 4;
    private int NUMBER_ROW_OPTION = 4;
    private int page_options;
    /**
     * Overwritten by loadOptions: 12 when the options belong to a group of products, 16 otherwise.
     */
    private int MAX_OPTIONS_PER_PAGE = 16;
    private int MAX_OPTIONS;
    private int numberPageOptions;
    private Button nextItemOptionButton;
    private Button previousItemOptionButton;
    private List<DriveGroupOptionsHeaderButton> groupOptionTabs;
    private Image imageDefaultItemOption;
    /**
     * Set by setMakeItemFree so the next option added by addOption is free; addOption clears it
     * again after one item.
     */
    private boolean makeItemFree;
    private LinkedHashMap<Integer, DriveOptionDetailButton> itemOptionsButton;
    /**
     * Set by addOption when the option group has just reached its maximum, which moves the user on
     * to the next group.
     */
    private boolean next_option;
    /**
     * Key under which each option's plus and minus buttons store their owning
     * DriveOptionDetailButton in their node properties.
     */
    private final String BUTTON_OPTION = "button_option";

    private TypeOrderPopUp typeOrderPopUp;
    private Image imageTakeAwayLine;
    private Image imageDineInLine;
    private final String styleTakeAway = "-fx-background-color: #00AFD5; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;";
    private String styleDineIn = "-fx-background-color: #C77F24; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;";

    //Produits famille
    private final int NUMBER_COLUMN_PRODUCT_FAMILLE = 3;
    private final int NUMBER_ROW_PRODUCT_FAMILLE = 3;
    /**
     * Product buttons per page; MAX_PRODUCT_FAMILLE drops to 8 when several pages are needed,
     * freeing a cell for the arrows.
     */
    private final int MAX_PRODUCT_FAMILLE_PER_PAGE = 9;
    private int MAX_PRODUCT_FAMILLE;
    /**
     * Product buttons by page number, each page keyed by product id.
     */
    private HashMap<Integer, LinkedHashMap<Integer, DriveProductFamilleButton>> map_products_famille;
    private LinkedHashMap<Integer, DriveProductFamilleButton> productsFamilleButtons;
    private int numberPageProductsFamille;
    private Button nextProductFamilleButton;
    private Button previousProductFamilleButton;
    private int page_products_famille;
    private final String styleProductFamille = "-fx-border-color: #FFFFFF1E; -fx-border-radius: 16px; -fx-background-color: #FFFFFF14;  -fx-background-radius: 16px;";

    private double heightIngredientsPane;
    private double heightOptionsPane;
    private ItemService mItemService;
    private double priceProduct;
    /**
     * Set by checkAddMinItems; the valid button style changes only when this value flips.
     */
    public boolean productValid;
    private final String styleMakeFreeItem = "-fx-font-size: 12px;-fx-text-fill: white;-fx-background-radius: 0px 0px 11px 11px;-fx-background-color:  linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), rgba(149, 111, 248, 0.50);";
    private final String styleMakeFreeItemSelected = "-fx-font-size: 12px;-fx-text-fill: white;-fx-background-radius: 0px 0px 11px 11px;-fx-background-color: #0B8871;";
    /**
     * Callback that closes the pop-up; always called with null.
     */
    private Function<Integer, Integer> hidePopup;

    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    /**
     * Every ingredient button built by loadIngredients; the list is added to, not rebuilt.
     */
    private List<DriveIngredientDetailButton> ingredientsButtons;
    /**
     * Option buttons of the group shown now; loadOptions clears it, so getOptionBtn finds only
     * options on the current option tab.
     */
    private List<DriveOptionDetailButton> optionsButtons;
    private double screenWidth;
    private double screenHeight;
    private String hexColorBorne;
    /**
     * At most this many steps are shown in the menu stepper.
     */
    private static final int MAX_MENU_STEPS = 3;
    private CategoryInfo category;
    private int menuCurrentStep = 1;
    /**
     * Name of the sub-product or group product being configured; when set, toggleStepper shows it
     * as the product name and the main product as the menu label.
     */
    private String currentSubProductName;
    /**
     * SoftReference caches handed to every ImagesUtils image lookup for products, ingredients and
     * options.
     */
    private HashMap<Integer, SoftReference> refProducts;
    private HashMap<Integer, SoftReference> refIngredients;
    private HashMap<Integer, SoftReference> refOptions;
    private HBox optionsPrevNextButtons;
    /**
     * Created on the first loadSubSupplements and reused afterwards; the sub-option handlers at
     * the end of the class do nothing until it exists.
     */
    private DriveSubSupplementsController subSupplementsController;
    //</editor-fold>

    public void initializer(PopupControllerInitializerDto dto) {
        // Copies the order state from the dto, then runs the setup steps in the order they depend
        // on each other: getDetailProduct fills options, groupProducts and subProducts before
        // loadHeaderButtons counts them to build tabs. A BasicException or URISyntaxException is
        // only logged, so the pop-up can stay partly set up.
        try {
            refProducts = dto.refProducts;
            refIngredients = dto.refIngredients;
            refOptions = dto.refOptions;
            refIngredients = dto.refIngredients;
            // Hex of AppLocal.color_borne, reused for the footer background and the banner
            // gradient.
            hexColorBorne = ColorUtils.getColor(AppLocal.color_borne);
            ingredientsButtons = new ArrayList<>();
            optionsButtons = new ArrayList<>();
            dlItems = dto.dlItems;
            dlSales = dto.dlSales;
            detailProductResult = new DetailProductResult();  // Resultado de la nueva caja.
            // cantidad y precio seleccionados

            priceSell = dto.price;
            priceProduct = dto.priceProduct;
            product = dto.product;
            if (product != null) {
                unit = product.getUnit();
            } else {
                unit = "piece";
            }
            // Weight products keep their quantity scaled by 1000: a dto quantity of 0.5 becomes
            // 500, and the plus and minus buttons then step by 1 of that scaled unit.
            multiply = (unit != null && unit.equals("poids")) ? dto.quantity * 1000 : dto.quantity;
            old_multiply = multiply;
            type_line = dto.type_line;
            time_served = dto.time_served;
            type_order = dto.typeCommande;
            // A line without its own dine-in or take-away type takes the order's type.
            if (type_line == null) {
                type_line = type_order;
            }
            listLinesTmp = dto.lines;
            lineTmp = new TicketLineInfo();
            lineTmp.setNameProduct(product.getName());
            indexLine = dto.indexLine;
            // indexLine equal to the list size means a new line, so lineTmp is appended and
            // prepareLines can later use set at that index; a smaller indexLine points at an
            // existing line, which prepareLines overwrites.
            if (indexLine == listLinesTmp.size()) {
                listLinesTmp.add(lineTmp);
            }
            discountOrder = dto.discountOrder;
            typeDiscountOrder = dto.typeDiscount;
            discountValue = dto.discountVal;
            name_sizeProduct = dto.name_sizeProduct;
            labelDiscount = dto.labelDiscount;
            typeDiscount = dto.type_discount;
            noteValue = dto.noteVal;
            // These fields refer to the dto's own list objects, so every selection change here is
            // seen by the code that supplied them.
            listChoiceSupplement = dto.listOptions;
            listChoiceIngredient = dto.listIngredients;
            listProducts = dto.listItems;
            typeDisplay = dto.typeDisplay;
            update_product = dto.update_product;
            ingredients = product.getIngredients();
            optionsDB = product.getSupplements();
            mItemService = ItemService.getInstance();
            subProducts = new ArrayList<>();
            groupProducts = new ArrayList<>();
            options = new ArrayList<>();
            // setInfoBanner needs product and the selection lists, getDetailProduct must run
            // before loadHeaderButtons, and setOptionsOfSubProducts loads option groups for
            // products already chosen so the checks can count them.
            setButtonsIcons();
            setInfoBanner();
            getDetailProduct();
            loadHeaderButtons();
            setOptionsOfSubProducts();
            setFooterStyle();
        } catch (BasicException | URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Receives the nodes and the screen size from the dto; screenWidth and screenHeight size every
     * grid and tab, so this must run before initializer.
     */
    public void initView(PopupViewInitializerDto dto) {
        this.screenHeight = dto.screenHeight;
        this.screenWidth = dto.screenWidth;
        this.ingredientsPane = dto.ingredientsPane;
        this.close_button = dto.close_button;
        this.previous_detail_header = dto.previous_detail_header;
        this.next_detail_header = dto.next_detail_header;
        this.previousOptionTab = dto.previousOptionTab;
        this.nextOptionTab = dto.nextOptionTab;
        this.valid_product_button = dto.valid_product_button;
        this.setting_button = dto.setting_button;
        this.return_to_button = dto.return_to_button;
        this.recap_label = dto.recap_label;
        this.add_label = dto.add_label;
        this.price_label = dto.price_label;
        this.quantity_label = dto.quantity_label;
        this.image_product_label = dto.image_product_label;
        this.name_product_label = dto.name_product_label;
        this.recap_icon = dto.recap_icon;
        this.header_detail_product_pages = dto.header_detail_product_pages;
        this.header_detail_product_pane = dto.header_detail_product_pane;
        this.optionTabsPages = dto.optionTabsPages;
        this.detail_pane = dto.detail_pane;
        this.optionsPane = dto.optionsPane;
        this.options_main_pane = dto.options_main_pane;
        this.productsFamillePane = dto.productsFamillePane;
        this.footer_pane = dto.footer_pane;
        this.infos_product_pane = dto.infos_product_pane;
        this.return_to_pane = dto.return_to_pane;
        this.type_order_button = dto.type_order_button;
        this.comment_button = dto.comment_button;
        this.make_items_free_button = dto.make_items_free_button;
        this.discount_button = dto.discount_button;
        this.decrease_quantity_button = dto.decrease_quantity_button;
        this.increase_quantity_button = dto.increase_quantity_button;
        this.hidePopup = dto.hidePopup;
        this.groupOptionsPane = dto.groupOptionsPane;
        this.ingredientsSpecialPane = dto.ingredientsSpecialPane;
        this.ingredientsProductImage = dto.ingredientsProductImage;
        this.ingredientsProductName = dto.ingredientsProductName;
        this.ingredientsProductPrice = dto.ingredientsProductPrice;
        this.ingredientsPane2 = dto.ingredientsPane2;
        this.basket_header_box = dto.basket_header_box;
        this.bannerIntermediateImage = dto.bannerIntermediateImage;
        this.optionsPaneBanner = dto.optionsPaneBanner;
        this.subOptionsPane = dto.subOptionsPane;
        this.subOptionsMainPane = dto.subOptionsMainPane;
        this.menu_stepper = dto.menu_stepper;
        this.name_menu_label = dto.name_menu_label;
        this.pane_parent = dto.pane_parent;
        this.groupOptionText = dto.groupOptionText;
        this.ingredientsTitleLabel = dto.ingredientsTitleLabel;
    }

    /**
     * Clearing the result makes getResult return null, so the caller gets nothing back after a
     * plain close.
     */
    public void close() {
        detailProductResult = null;  //Limpio el resultado
        // cierro la caja
        hidePopup.apply(null);
    }

    /**
     * Whole quantities print without decimals: 3.0 shows "Quantité 3", 2.5 shows "Quantité 2.5" in
     * the DOUBLE format; weight products show the scaled value.
     */
    public void printMultiply() {
        if (multiply == Math.round(multiply)) {
            quantity_label.setText("Quantité " + Formats.INT.formatValue(multiply));
        } else {
            quantity_label.setText("Quantité " + Formats.DOUBLE.formatValue(multiply));
        }
    }

    /**
     * Footer takes the color_borne hex with rounded top corners.
     */
    public void setFooterStyle() {
        footer_pane.setStyle("-fx-background-color: " + hexColorBorne + "; -fx-background-radius: 40 40 0 0; -fx-border-radius: 40 40 0 0;");

    }

    /**
     * A product paid in points may only grow while the loyalty customer has enough points. With
     * price_point 10 and multiply 2: a new line tests 3 × 10 = 30 points, an updated line with
     * old_multiply 2 tests only (3 − 2) × 10 = 10. With no loyalty customer a points product
     * cannot grow at all.
     */
    public void increaseQuantity() {
        double quantity_tmp = multiply + 1;
        double compare_price = update_product ? (quantity_tmp - old_multiply) * product.getPrice_point() : quantity_tmp * product.getPrice_point();
        boolean higher_price = product.isUse_points()
                && (AppLocal.currentCustomerLoyalty == null
                || AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < compare_price);
        if (!higher_price) {
            multiply++;
            printMultiply();
            price_label.setText(printPriceSell());
            displayScreen();

        }
    }

    /**
     * Quantity never goes below 1; for weight products that is 1 scaled unit.
     */
    public void decreaseQuantity() {
        if (multiply > 1) {
            multiply--;
            printMultiply();
            price_label.setText(printPriceSell());
            displayScreen();

        }
    }

    /**
     * Quantity is unscaled first for weight products. A "somme" discount is a fixed amount; any
     * other type is a percentage of priceSell per unit. Example: priceSell 8, quantity 2, 10 %
     * gives discount 1.6 and shows 14.4; a "somme" discount of 3 shows 13.
     */
    public String printPriceSell() {

        double quantity = (unit != null && unit.equals("poids")) ? multiply / 1000 : multiply;
        double discount = (typeDiscount != null && typeDiscount.equals("somme")) ? discountValue : ((discountValue * priceSell / 100) * quantity);
        double price = priceSell * quantity - discount;

        return Formats.CURRENCY.formatValue(price);

    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    /**
     * "window" rebuilds this line into listLinesTmp and sends all lines with the order total;
     * "window_drive" sends only this product's price; any other typeDisplay updates nothing.
     */
    private void displayScreen() {
        if (typeDisplay != null && typeDisplay.equals("window")) {
            prepareLines();
            AppLocal.displayDualScreen.sendOrder(null, listLinesTmp, printTotal(), type_order);
        } else if (typeDisplay != null && typeDisplay.equals("window_drive")) {
            AppLocal.displayDualScreen.setTotalProduct(printPriceSell());
        }
    }

    /**
     * Total of all lines, applying the order-level discount type and value.
     */
    public double getTotal() {
        return TicketInfo.computeTotal(listLinesTmp, typeDiscountOrder, discountOrder);
    }

    /**
     * A la fin de l'ajout de produit Cela crée une ligne de notre ticket
     */
    public void prepareLines() {
        // set needs indexLine inside the list, which holds because initializer appended lineTmp
        // when indexLine equalled the size.
        lineTmp.setListSupplements(listChoiceSupplement);
        lineTmp.setListIngredients(listChoiceIngredient);
        lineTmp.setMultiply(multiply);
        lineTmp.setPrice(priceSell);
        lineTmp.setListProducts(listProducts);
        lineTmp.setDiscount(discountValue);
        lineTmp.setNote(noteValue);
        lineTmp.setLabelDiscount(labelDiscount);
        lineTmp.setType_discount(typeDiscount);
        listLinesTmp.set(indexLine, lineTmp);
    }

    /**
     * Returns null after close; otherwise copies the current choices in, unscaling weight
     * quantities so 250 becomes 0.25.
     */
    public DetailProductResult getResult() {
        if (detailProductResult != null) {
            detailProductResult.setListChoiceIngredient(listChoiceIngredient);
            detailProductResult.setListChoiceSupplement(listChoiceSupplement);
            detailProductResult.setMultiply(unit.equals("poids") ? multiply / 1000 : multiply);
            detailProductResult.setPriceSell(priceSell);
            detailProductResult.setListProducts(listProducts);
            detailProductResult.setDiscountValue(discountValue);
            detailProductResult.setNoteValue(noteValue);
            detailProductResult.setLabelDiscount(labelDiscount);
            detailProductResult.setType_line(type_line);
            detailProductResult.setTime_served(time_served);
            detailProductResult.setTypeDiscount(typeDiscount);
        }
        return detailProductResult;

    }

    /**
     * Derives the lookup keys from the button: -1 stands for a missing group or sub-product, and
     * index_carte comes from the group copy, else from the sub-product, else -1.
     */
    private void calculFreeAfterDelete(DriveOptionDetailButton buttonOption) {
        CarteOrderInfo group_products = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementProduct option = buttonOption.getGroupOption();
        int id_group_products = group_products != null ? group_products.getId() : -1;
        int index_group_products = group_products != null ? group_products.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        calculFreeAfterDelete(option, id_sub_product, id_group_products, index_group_products);
    }

    /**
     * Runs after a free unit of the group came back: priced lines of the same group and context
     * may claim it. Example: option_free 2, option_free_tmp 1 and a line of 3 units, none free,
     * price 6: free = min(1, 3) = 1, new price 6 − 6/3 = 4 with 2 paid units, and option_free_tmp
     * rises to 2.
     */
    private void calculFreeAfterDelete(SupplementProduct option, int id_product, int id_carte, int index_carte) {

        if (isOptionFreeable(option)) {
            for (OptionItemOrder supplement : listChoiceSupplement) {
                if (supplement.getId_groupe_option() == option.getiD() && supplement.getIdCarte() == id_carte
                        && supplement.getIdProduct() == id_product && supplement.getIndex_carte() == index_carte) {
                    if (supplement.getNumber_free() < supplement.getNumberOption() && supplement.getPrice() > 0) {
                        // Free units still unused in the group, re-read for each line because
                        // decrementOptionFree below raises option_free_tmp.
                        int free_possible = option.getOption_free() - option.getOption_free_tmp();
                        int free = free_possible > supplement.getNumberOption() - supplement.getNumber_free() ? supplement.getNumberOption() - supplement.getNumber_free() : free_possible;
                        double price_option = supplement.getPrice() - ((supplement.getPrice()) / (supplement.getNumberOption() - supplement.getNumber_free()));
                        supplement.setNumber_free(supplement.getNumber_free() + free);
                        supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
                        DriveOptionDetailButton buttonOption = null;
                        for(LinkedHashMap<Integer, DriveOptionDetailButton> listButtons : map_options.values()){
                            if(listButtons.get(supplement.getSupplement()) != null){
                                buttonOption = listButtons.get(supplement.getSupplement());
                                break;
                            }
                        }
                        decrementOptionFree(option, free);
                    }
                }
            }
            // Prices changed, so priceSell and the labels are rebuilt.
            setPriceTotal();

        }
    }

    /**
     * option_free_tmp counts free units already used; with an allowance of 2 and 2 used this
     * returns false.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
    }

    /**
     * Uses up one free unit of the group.
     */
    private void decrementOptionFree(SupplementProduct groupOption) {
        decrementOptionFree(groupOption, 1);
    }

    /**
     * Gives free units back by lowering the used count.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
    }

    /**
     * Uses up free units by raising the used count, so isOptionFreeable turns false once it
     * reaches option_free.
     */
    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
    }

    /**
     * Si l'option possède une couleur elle est affichée
     *
     * @param option
     * @param gOption
     * @return String hexColor
     */
    public String getColor(SupplementItemInfo option, SupplementProduct gOption) {
        // The item's own colour wins over the group's; null when neither is set. The result is
        // passed into each new OptionItemOrder.
        if (option != null && option.getColor() != null && !option.getColor().isEmpty()) {
            return getColor(option.getColor());
        } else if (gOption.getColor() != null && !gOption.getColor().isEmpty()) {
            return getColor(gOption.getColor());
        } else {
            return null;
        }
    }

    /**
     * Expects decimal "r,g,b". Example: "0,128,255" gives RGB 0x0080FF, masking with 0xffffff
     * drops alpha, toHexString yields "80ff", the loop pads it to "0080ff" and the result is
     * "#0080ff". Null or empty input returns null.
     */
    public String getColor(String color_option) {
        String hex = null;
        if (color_option != null && !color_option.isEmpty()) {
            String[] tabColor = color_option.split(",");
            Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
            hex = Integer.toHexString(color.getRGB() & 0xffffff);
            if (hex.length() < 6) {
                // if hex color is too small, pad leading zeros to make 6 digit hex value
                int length = 6 - hex.length();
                for (int h = 0; h < length; h++) {
                    hex = "0" + hex;
                }
            }
            hex = "#" + hex;
        }
        return hex;
    }

    /**
     * Arrow images come from the classpath root; the same two images serve every pager in this
     * class.
     */
    private void setButtonsIcons() throws URISyntaxException {

        //Assignation des icones, chargement des images pour les boutons 
        imagePreviousItemProduct = new Image("/images/backward-arrow-grayed.png");
        imageNextItemProduct = new Image("/images/forward-arrows.png");
    }

    /**
     * The product image is built later on the JavaFX thread and scaled to 38 % of
     * infos_product_pane's width at that moment; the quantity label shows getNumberItems, the name
     * label the upper-case name and the stepper starts empty.
     */
    private void setInfoBanner() {
        mImagesUtils = new ImagesUtils();
        Platform.runLater(() -> {
            Image image = mImagesUtils.getImageProduct(product, refProducts, "", true);
            if (image != null) {
                ImageView imageItem = new ImageView(image);
                imageItem.setFitWidth(infos_product_pane.getWidth() * 0.38);
                imageItem.setPreserveRatio(true);
                imageItem.setSmooth(false);
                image_product_label.setGraphic(imageItem);
            }
        });
        int numberItems = getNumberItems();
        quantity_label.setText("Quantité " + numberItems);
        setProductName(List.of("\n" + product.getName().toUpperCase()));
        price_label.setText(printPriceSell());
        setMenuLabelText("");
        menu_stepper.getChildren().clear();
    }

    /**
     * Loads item lists only for option groups whose list is still empty, and adds only those that
     * then have items to options. Items are read in alphabetical or default order depending on
     * isOrder_name.
     */
    private void getDetailProduct() throws BasicException {

        options.clear();
        for (SupplementProduct option : optionsDB) {
            if (option.getItems().isEmpty()) {
                option.reloadInfoSize(name_sizeProduct);
                List<SupplementItemInfo> optionsItem;
                if (option.isOrder_name()) {
                    optionsItem = dlItems.getSuppelementsItemOrderAlpha(option.getiD());
                } else {
                    optionsItem = dlItems.getSuppelementsItem(option.getiD(), true);
                }
                List<SupplementItemInfo> optionsItemToAdd = new ArrayList<>();
                if (optionsItem != null && !optionsItem.isEmpty()) {
                    // Free units already held by existing choices of this group are counted into
                    // option_free_tmp, so editing a line keeps its free allowance correct.
                    for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                        if (option.getiD() == optionItemOrder.getId_groupe_option()) {
                            option.setOption_free_tmp(option.getOption_free_tmp() + optionItemOrder.getNumber_free());
                        }
                    }
                    for (SupplementItemInfo item : optionsItem) {
                        double price_option = item.getPriceOption(name_sizeProduct, type_order);
                        // An item priced -1 for this size and order type is left out when both
                        // product and item come in several sizes; every other item gets its size
                        // price, and so do the items of its sub-supplement groups.
                        if (!(product.isMany_size() && item.isMany_size() && price_option == -1)) {
                            item.setPrice_order(price_option);
                            for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
                                for (SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
                                    sub_item.setPrice_order(sub_item.getPriceOption(name_sizeProduct, type_order));
                                }
                            }
                            optionsItemToAdd.add(item);
                        }
                    }
                    option.setItems(optionsItemToAdd);
                    options.add(option);

                }
            }
        }

        groupProductsDB = product.getCartes();
        groupProducts.clear();
        // Each group of products is expanded into one copy per getNumber_carte: a group "Drink"
        // with 2 copies becomes "Drink 1" and "Drink 2" with index_carte 1 and 2, while a single
        // copy keeps its name with index 1. Copies whose product list is empty are dropped.
        for (CarteOrderInfo carteDB : groupProductsDB) {
            for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                CarteOrderInfo carte = new CarteOrderInfo(carteDB.getId(), carteDB.getName(), carteDB.getSizeCarte(), carteDB.getOrderCarte(), carteDB.getNumber_carte());
                carte.setIndex_carte(i + 1);
                
                if (carteDB.getNumber_carte() > 1) {
                    carte.setName(carteDB.getName() + " " + (i + 1));
                }
                List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(carteDB.getId(), true);
                if (!itemsPlat.isEmpty()) {
                    carte.setItems(itemsPlat);
                    groupProducts.add(carte);
                }

            }
        }
        if (product.getSub_products() != null && !product.getSub_products().isEmpty()) {
            loadSubProduct(product);
        }
    }

    /**
     * Sub-products are cloned so index_sub_product can be set without touching the product's own
     * list; every clone gets index 1.
     */
    private void loadSubProduct(ProductInfoExt product) {

        subProducts.clear();
        for (ProductInfoExt sub_product : product.getSub_products()) {
            ProductInfoExt new_sub_product = (ProductInfoExt) sub_product.clone();
            new_sub_product.setIndex_sub_product(1);
            subProducts.add(new_sub_product);
        }
    }

    private void loadHeaderButtons() {
        //initialisation de la page header
        double heightDetailProductPane = screenHeight * 0.08;
        //Calcul du nombre de bouton à afficher dans le header
        int buttonsCount = (ingredients.isEmpty() ? 0 : 1)
                + (subProducts.isEmpty() ? 0 : subProducts.size())
                + (groupProducts.isEmpty() ? 0 : groupProducts.size())
                + (options.isEmpty() ? 0 : 1);

        // Tabs follow a fixed order: ingredients, each sub-product, each group copy, then options,
        // numbered from 1. buttonsCount equals the number of tabs built below.
        header_detail_product_pages.getChildren().clear();
        // on récupère la largeur du conteneur du header avec des boutons passe-
        // haut et suivant.
        double widthDetailProductPane = screenWidth * 0.9;
        header_detail_product_pages.getChildren().add(header_detail_product_pane);
        // Tab width is 90 % of the screen over at most 4 tabs: on a 1000 px screen with 6 tabs
        // each tab is 225 px. With no tabs the division yields Infinity, but the build below is
        // skipped.
        double widthDetailProductTab = widthDetailProductPane / Math.min(buttonsCount, NUMBER_DETAIL_PRODUCT_TAB);
        //on assigne la taille de la page header
        header_detail_product_pane.setPrefWidth(widthDetailProductPane);

        groupTabs = new ArrayList<>();
        DriveHeaderDetailProductButton firstButton = null;
        int index = 1;
        //ajout du bouton des ingrédients du produit
        if (!ingredients.isEmpty()) {
            // Ingredients open first only when no other tab exists.
            DriveHeaderDetailProductButton ingredientButton = new DriveHeaderDetailProductButton(STR_INGREDIENTS, null, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
            groupTabs.add(ingredientButton);
            if (firstButton == null && options.isEmpty() && subProducts.isEmpty() && groupProducts.isEmpty()) {
                firstButton = ingredientButton;
            }
        }
        //ajout des sous-produits
        if (!subProducts.isEmpty()) {
            for (ProductInfoExt sub_product : subProducts) {
                DriveHeaderDetailProductButton subProductButton = new DriveHeaderDetailProductButton(STR_SUB_PRODUCT, sub_product, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
                groupTabs.add(subProductButton);
                // A sub-product opens first only when there are no options and no groups of
                // products.
                if (firstButton == null && options.isEmpty() && groupProducts.isEmpty()) {
                    firstButton = subProductButton;
                }
            }
        }
        //ajout des familles de produits
        if (!groupProducts.isEmpty()) {
            for (CarteOrderInfo groupProduct : groupProducts) {
                DriveHeaderDetailProductButton groupProductButton = new DriveHeaderDetailProductButton(STR_GROUP_PRODUCTS, groupProduct, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
                groupTabs.add(groupProductButton);
                // The first group copy has priority over everything else.
                if (firstButton == null) {
                    firstButton = groupProductButton;
                }
            }
        }
        //ajout des options de produits
        if (!options.isEmpty()) {
            DriveHeaderDetailProductButton optionsButton = new DriveHeaderDetailProductButton(STR_OPTIONS, null, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
            groupTabs.add(optionsButton);
            // Options open first when there is no group of products, taking over from an earlier
            // sub-product or ingredients choice.
            if (groupProducts.isEmpty()) {
                firstButton = optionsButton;
            }
        }
        if (buttonsCount > 0) {

            // Splits the tabs into pages of 4. The style code is 0 for a lone tab overall, -1 for
            // the first tab of a page, 1 for the last and 2 in between; a page holding one tab
            // among several gets 1. areNotGroups is true when no group-products tab exists.
            numberPageDetailProductHeader = (int) Math.ceil((double) groupTabs.size() / NUMBER_DETAIL_PRODUCT_TAB);
            boolean areNotGroups = groupTabs.stream()
                    .allMatch(btn -> !Objects.equals(STR_GROUP_PRODUCTS, btn.getGroup_type()));
            headerButtonsArray = new ArrayList<>();
            for (int i = 0; i < numberPageDetailProductHeader; i++) {
                List<DriveHeaderDetailProductButton> sub = new ArrayList<>();
                int startIndex = i * NUMBER_DETAIL_PRODUCT_TAB;
                int endIndex = (i + 1) * NUMBER_DETAIL_PRODUCT_TAB;
                int trueEndIndex = Math.min(endIndex, groupTabs.size());
                for (int j = startIndex; j < trueEndIndex; j++) {
                    DriveHeaderDetailProductButton headerButton = groupTabs.get(j);

                    int startOrEnd = 2;
                    if (groupTabs.size() == 1) {
                        startOrEnd = 0;
                    } else {
                        if (j == startIndex) {
                            startOrEnd = -1;
                        }
                        if (j == trueEndIndex - 1) {
                            startOrEnd = 1;
                        }
                    }
                    headerButton.setView(startOrEnd, areNotGroups);
                    sub.add(headerButton);
                }
                if (!sub.isEmpty()) {
                    headerButtonsArray.add(sub);
                }
            }

            if (numberPageDetailProductHeader > 0) {
                //si un premier bouton est défini, on se place sur sa page
                if (firstButton != null) {
                    // Shows the page that holds the tab opened first.
                    page_detail_product_header = getPageHeaderTab(firstButton);

                }
                //si la page dépasse le nombre de pages, retour à la première
                if (page_detail_product_header >= numberPageDetailProductHeader) {
                    page_detail_product_header = 0;
                }
                header_detail_product_pane.getChildren().clear();
                header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
                loadHeaderTab(firstButton);

            }

        }
    }

    /**
     * Tab indexes start at 1: index 4 is on page 0, index 5 gives ceil(5/4) − 1 = 1.
     */
    public int getPageHeaderTab(DriveHeaderDetailProductButton firstButton) {
        int index = firstButton.getIndex();
        int page = (int) Math.ceil((double) index / NUMBER_DETAIL_PRODUCT_TAB);
        page = page - 1;// soustraction de 1 car les boutons commencent à 0
        return page;

    }

    /**
     * Only swaps the visible set of tabs; the selected tab and content stay.
     */
    public void nextHeaderTab() {
        if (page_detail_product_header < numberPageDetailProductHeader - 1) {
            page_detail_product_header += 1;
            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
            if (page_detail_product_header == numberPageDetailProductHeader - 1) {
            }
        }
    }

    public void previousHeaderTab() {
        if (page_detail_product_header > 0) {
            page_detail_product_header -= 1;
            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
            if (page_detail_product_header == 0) {
            }
        }
    }

    /**
     * Each tab receives the index of the tab becoming active and updates its own state from it.
     */
    private void deselectHeaderTabs(int currentButtonIndex) {
        for (DriveHeaderDetailProductButton headerButton : groupTabs) {
            headerButton.deselect(currentButtonIndex);
        }
    }

    /**
     * The menu stepper follows the same index, so header and stepper show the same step.
     */
    private void selectHeaderTab(DriveHeaderDetailProductButton headerButton) {
        headerButton.select();
        updateMenuStepper(headerButton.getIndex(), headerButton.getContent());
    }

    /**
     * Header tab handlers: find the tab by type, plus its 1-based index for types that repeat,
     * make it the only selected tab, then load its content.
     */
    public void handleIngredientsAction() {

        DriveHeaderDetailProductButton btn = getGroupTabBtn(STR_INGREDIENTS, null);
        deselectHeaderTabs(btn.getIndex());
        selectHeaderTab(btn);
        loadIngredients();
    }

    public void handleOptionsAction() {
        DriveHeaderDetailProductButton btn = getGroupTabBtn(STR_OPTIONS, null);
        deselectHeaderTabs(btn.getIndex());
        selectHeaderTab(btn);
        loadOptionsTabs_Product();
    }

    /**
     * index is the header tab's 1-based number, not the group's position in groupProducts.
     */
    public void handleGroupProductsAction(CarteOrderInfo groupProducts, int index) {

        DriveHeaderDetailProductButton btn = getGroupTabBtn(STR_GROUP_PRODUCTS, index);
        deselectHeaderTabs(btn.getIndex());
        selectHeaderTab(btn);
        loadProductsFamille(groupProducts);
    }

    public void handleSubProductsAction(ProductInfoExt subProduct, int index) {
        System.out.println("subProduct handleSubProductsAction : " + subProduct.getName());
        DriveHeaderDetailProductButton btn = getGroupTabBtn(STR_SUB_PRODUCT, index);
        deselectHeaderTabs(btn.getIndex());
        selectHeaderTab(btn);
        loadDetailSubProduct(subProduct);
    }

    /**
     * Shows the product overlay, blurs the pane behind it and rebuilds the ingredient pages.
     * Ingredients come from the given sub-product, or from the main product's list when it is
     * null. Each button starts in the removed state when listChoiceIngredient already holds it.
     */
    private void loadIngredients(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {
        preparePane(subProduct);
        options_main_pane.setEffect(new BoxBlur(6, 6, 4));
        if (map_ingredients == null) {
            map_ingredients = new HashMap<>();
        }
        map_ingredients.clear();
        //gestion des espacements lors de la construction des boutons d'option
        double widthIngredientsPane = screenWidth;
        //Calcul des dimensions des boutons options
        double widthIngredient = widthIngredientsPane / NUMBER_COLUMN_INGREDIENT;
        double heightIngredient = heightIngredientsPane / NUMBER_ROW_INGREDIENT;
        //Construction des boutons options
        int index = 0;
        int index_map = 0;
        List<SupplementItemInfo> ingredientItems = new ArrayList<>();

        if (subProduct != null) {
            if (subProduct.getIngredients() != null) {
                ingredientItems.addAll(subProduct.getIngredients());
            }
        } else {
            ingredientItems.addAll(ingredients);
        }
        List<DriveIngredientDetailButton> itemIngredientsButton = new ArrayList<>();
        //Calcul du nombre de pages pour les options
        numberPageIngredients = (int) Math.ceil((double) ingredientItems.size() / MAX_INGREDIENTS_PER_PAGE);
        //Le nombre maximum d'options d'une page s'il y plusieurs pages
        //Dernier index = bouton suivant/précedent

        MAX_INGREDIENTS = numberPageIngredients > 1 ? MAX_INGREDIENTS_PER_PAGE - 1 : MAX_INGREDIENTS_PER_PAGE;
        // Paging example with 15 per page and 20 ingredients: 2 pages so MAX_INGREDIENTS is 14;
        // items 1–14 fill page 0, item 15 finds index 14, closes page 0 and starts page 1 with
        // index reset, so page 1 holds items 15–20.
        for (SupplementItemInfo ingredient : ingredientItems) {
            // The button reflects an existing choice, so reopening a tab keeps the removals
            // already made.
            boolean removed = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient) != -1;
            Image imageIngredient = mImagesUtils.getImageIngredients(ingredient, refIngredients, "", true);
            if (imageIngredient == null) {
                imageIngredient = imageDefaultItemOption;
            }
            DriveIngredientDetailButton ingredientButton = new DriveIngredientDetailButton(groupProducts, subProduct, ingredient, heightIngredient, widthIngredient, imageIngredient, imageRemovedIngredient, removed);
            ingredientsButtons.add(ingredientButton);
            // Buttons below MAX_INGREDIENTS join the current page; the next one closes the page
            // and opens a new one.
            if (index < MAX_INGREDIENTS) {

                itemIngredientsButton.add(ingredientButton);

            } else {

                //Ajout des options dans la map ayant comme clé l'index de page
                map_ingredients.put(index_map, itemIngredientsButton);
                //création de nouveau hashmap des options
                itemIngredientsButton = new ArrayList<>();
                //Ajout de l'ingrédient courant dans cette nouvelle liste
                itemIngredientsButton.add(ingredientButton);
                //Incrément de l'index de la map
                index_map++;
                //Réinitialisation de l'index des options par page
                index = 0;
            }
            index++;
        }
        //s'il reste des options, on les ajoute à la hashmap des  options
        if (!itemIngredientsButton.isEmpty()) {
            // The last, partly filled page is stored here.
            map_ingredients.put(index_map, itemIngredientsButton);
        }
        //Affichage de la première page d'option
        page_ingredients = 0;
        loadPageIngredients(page_ingredients);
    }

    /**
     * Rebuilds the grid from one page; an empty or missing page hides the grid and its title
     * instead.
     */
    private void loadPageIngredients(int page_ingredients) {
        ingredientsPane2.getChildren().clear();
        //Récupération des options de la page
        List<DriveIngredientDetailButton> ingredientsButton = map_ingredients.get(page_ingredients);
        if (ingredientsButton != null && !ingredientsButton.isEmpty()) {
            ingredientsTitleLabel.setManaged(true);
            ingredientsTitleLabel.setVisible(true);
            if(!ingredientsPane2.isVisible()){
                ingredientsPane2.setManaged(true);
                ingredientsPane2.setVisible(true);
            }
            // Rows of 4: 14 buttons give 14/4 = 3 plus 1 for the remainder, so 4 rows; row i takes
            // buttons 4i up to min(4i + 4, size).
            int numberOfRows = ingredientsButton.size() / NUMBER_COLUMN_INGREDIENT;
            if (ingredientsButton.size() % NUMBER_COLUMN_INGREDIENT > 0) {
                 numberOfRows += 1;
            }
System.out.println("+++ numberOfRows: " + numberOfRows);
            for (int i = 0; i < numberOfRows; i++) {

                HBox box = new HBox();
                box.setAlignment(Pos.CENTER);
                box.setSpacing(20);
                int startIndex = i * NUMBER_COLUMN_INGREDIENT;
                int endIndex = (i + 1) * NUMBER_COLUMN_INGREDIENT;
                int trueEndIndex = Math.min(endIndex, ingredientsButton.size());
                box.getChildren().addAll(ingredientsButton.subList(startIndex, trueEndIndex));
                ingredientsPane2.add(box, 0, i);
            }
        } else {
            ingredientsPane2.setVisible(false);
            ingredientsPane2.setManaged(false);
            ingredientsTitleLabel.setVisible(false);
            ingredientsTitleLabel.setManaged(false);
        }
    }

    /**
     * Stays on the last page; page_ingredients is kept in step with the grid shown.
     */
    public void nextIngredient() {
        if (page_ingredients < numberPageIngredients - 1) {
            page_ingredients += 1;
            loadPageIngredients(page_ingredients);

        }
    }

    public void previousIngredient() {
        if (page_ingredients > 0) {
            page_ingredients -= 1;
            loadPageIngredients(page_ingredients);
        }

    }

    /**
     * One entry point for both arrows of the ingredient pager.
     */
    public void prevNextIngredientAction(boolean nextIngredient) {
        if (nextIngredient) {
            nextIngredient();
        } else {
            previousIngredient();
        }
    }

    /**
     * Puts a removed ingredient back. The lookup is by ingredient id only, returning the first
     * matching button over all pages; an unknown id does nothing.
     */
    public void addRemovedIngredient(int idIngredient) {

        DriveIngredientDetailButton btnIngredient = getIngredientButton(idIngredient);
        if (btnIngredient == null) {
            return;
        }
        addRemovedIngredient(btnIngredient);
    }

    /**
     * Expects the ingredient to be recorded in listChoiceIngredient: the index found is passed
     * straight to remove, which fails for -1. removeAllIngredients checks this before calling.
     */
    public void addRemovedIngredient(DriveIngredientDetailButton btnIngredient) {

        CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
        ProductInfoExt subProduct = btnIngredient.getSupProduct();
        SupplementItemInfo ingredient = btnIngredient.getIngredient();
        int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient);
        listChoiceIngredient.remove(indexRemovedIngredient);
        btnIngredient.setRemoved(false);
        btnIngredient.deselectIngredient();

    }

    /**
     * Takes an ingredient off by id; an id with no button does nothing.
     */
    public void removeIngredient(int idIngredient) {

        DriveIngredientDetailButton btnIngredient = getIngredientButton(idIngredient);
        if (btnIngredient == null) {
            return;
        }
        removeIngredient(btnIngredient);
    }

    /**
     * Records the removal with its full context, -1 standing for a missing group or sub-product,
     * so the same ingredient can be removed separately in different products or group copies.
     */
    private void removeIngredient(DriveIngredientDetailButton btnIngredient) {
        btnIngredient.setVisible(false);
        CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
        ProductInfoExt subProduct = btnIngredient.getSupProduct();
        SupplementItemInfo ingredient = btnIngredient.getIngredient();
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String name_sub_product = subProduct != null ? subProduct.getName() : null;
        String ref_group_product = groupProducts != null ? groupProducts.getRef_web() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
        String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;
        ItemOrderInfo itemOrderInfo = new ItemOrderInfo(ingredient, id_group_products, id_sub_product, name_sub_product, name_group_products, index_group_products, ref_sub_product, ref_group_product, id_global_sub_product, id_global_carte);
        itemOrderInfo.setImageIngredient(btnIngredient.getImageItem());
        listChoiceIngredient.add(itemOrderInfo);
        btnIngredient.setRemoved(true);
        btnIngredient.selectRemovedIngredient();
        btnIngredient.setVisible(true);
    }

    /**
     * Finds the removal of this ingredient in this context. A -1 key also matches a stored 0, so
     * entries saved with 0 count as having no group or product; index_carte must match exactly.
     * Returns the first index, or -1.
     */
    private int indexIngredientRemovedIfExist(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo ingredient) {
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        int found = -1;
        for (int i = 0; i < listChoiceIngredient.size(); i++) {
            if ((listChoiceIngredient.get(i).getIdCarte() == id_group_products ||(id_group_products == -1 && listChoiceIngredient.get(i).getIdCarte() == 0))
                    && (listChoiceIngredient.get(i).getIdProduct() == id_sub_product ||(id_sub_product == -1 && listChoiceIngredient.get(i).getIdProduct() == 0)) && 
                    listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()
                    && listChoiceIngredient.get(i).getIndex_carte() == index_group_products) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Closes without any check; the result stays available through getResult.
     */
    public void validProduct() {
        hidePopup.apply(null);

    }

    /**
     * true puts back every removed ingredient, false removes every one still present; only buttons
     * of the ingredient pages currently built are touched.
     */
    public void removeAllIngredients(boolean allIngredientsRemoved) {
        for(List<DriveIngredientDetailButton> listIngredients : map_ingredients.values()){
            for(DriveIngredientDetailButton btnIngredient : listIngredients){
                CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
                ProductInfoExt subProduct = btnIngredient.getSupProduct();
                SupplementItemInfo ingredient = btnIngredient.getIngredient();
                if (allIngredientsRemoved) {
                    int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient);
                    if (indexRemovedIngredient != -1) {
                        addRemovedIngredient(btnIngredient);
                    }
                }else{
                    int indexRemovedIngredient = indexIngredientRemovedIfExist(groupProducts, subProduct, ingredient);
                    if (indexRemovedIngredient == -1) {
                        removeIngredient(btnIngredient);
                    }
                }
            }
        }
    }

    /**
     * Options of the main product: the option tab bar replaces the header, the banner takes its
     * centred options layout, and tabs load with no group or sub-product.
     */
    private void loadOptionsTabs_Product() {
        System.out.println("product loadOptionsTabs_Product: " + product);
        if (product != null) {
            currentSubProductName = product.getName();
            System.out.println("currentSubProductName loadOptionsTabs_Product: " + currentSubProductName);
        }
        toggleHeaderButtons(optionTabsPages);
        preparePane(optionsPane);
        System.out.println("++++++++ loadOptionsTabs_called_by_Product");
        setOptionsPaneBannerStyle(false, true);
        loadOptionsTabs(null, null);
    }

    /**
     * Options of a sub-product that belongs directly to the product, shown with the side layout
     * and the menu stepper.
     */
    private void loadOptionsTabs_DirectSubProduct(ProductInfoExt subProduct) {
        System.out.println("subProduct loadOptionsTabs_DirectSubProduct: " + product);
        if (subProduct != null) {
            currentSubProductName = subProduct.getName();
            System.out.println("currentSubProductName loadOptionsTabs_DirectSubProduct: " + currentSubProductName);
        }
        toggleHeaderButtons(optionTabsPages);
        preparePane(optionsPane);
        setOptionsPaneBannerStyle(false, false);
        loadOptionsTabs(null, subProduct);
    }

    /**
     * Options of a product picked in a group of products; the context passed on ties every choice
     * to that group copy.
     */
    private void loadOptionsTabs_GroupProduct(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {
        if (subProduct != null) {
            currentSubProductName = subProduct.getName();
        }
        toggleHeaderButtons(optionTabsPages);
        setOptionsPaneBannerStyle(false, false);
        loadOptionsTabs(groupProducts, subProduct);
    }

    /**
     * Builds the option tabs for one context. A sub-product with ingredients gets a leading tab
     * built from them, marked as ingredient; then come its own option groups, or the main
     * product's options when no sub-product is given.
     */
    private void loadOptionsTabs(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {
        //nettoyage des précédents onglets et vidage de l'optionsPane
        groupOptionsPane.getChildren().clear();
        DriveGroupOptionsHeaderButton firstGroupOption = null;
        double heightOptionTabPane = screenHeight * 0.096;
        //récupération des groupes des options
        groupOptionTabs = new ArrayList<>();
        List<SupplementProduct> groupsOfOptions = new ArrayList<>();
        if (subProduct != null && subProduct.getIngredients() != null && !subProduct.getIngredients().isEmpty()) {
            SupplementProduct groupIngredient = new SupplementProduct();
            groupIngredient.setName("ingredient");
            groupIngredient.setIs_ingredient(true);
            groupIngredient.setItems(subProduct.getIngredients());
            groupsOfOptions.add(groupIngredient);
        }

        if (subProduct != null) {
            if (subProduct.getSupplements() != null) {
                groupsOfOptions.addAll(subProduct.getSupplements());
            }
        } else {
            groupsOfOptions.addAll(options);
        }
        optionTabsPages.getChildren().clear();
        double widthOptionsTabsPane = options_main_pane.getPrefWidth() * 0.9;
        optionTabsPages.getChildren().add(groupOptionsPane);
        optionTabsPages.getChildren().add(groupOptionText);
        int numberOfGroups = groupsOfOptions.size();
        //Calcul du nombre de pages pour les onglets des groupes options
        numberPageOptionsTabs = (int) Math.ceil((double) numberOfGroups / MAX_OPTIONS_TABS_PER_PAGE);
        //Le nombre maximum d'onglets
        //Dernier index/onglets = bouton suivant/précedent
        MAX_OPTIONS_TABS = numberPageOptionsTabs > 1 ? MAX_OPTIONS_TABS_PER_PAGE - 1 : MAX_OPTIONS_TABS_PER_PAGE;

        // Seven tabs per page, six when paging is needed: 10 groups give 2 pages of 6 and 4. Tab
        // width is 90 % of the options pane over min(6 or 7, group count).
        double widthOptionTab = widthOptionsTabsPane / Math.min(MAX_OPTIONS_TABS, groupsOfOptions.size());
        groupOptionsPane.setPrefWidth(widthOptionsTabsPane);
        groupOptionsPane.setMaxWidth(widthOptionsTabsPane);
        int index = 0;
        for (SupplementProduct groupOptions : groupsOfOptions) {
            if (groupOptions != null) {
                DriveGroupOptionsHeaderButton optionDetailProductTab = new DriveGroupOptionsHeaderButton(groupProducts, subProduct, groupOptions, widthOptionTab, heightOptionTabPane, index++);
                groupOptionTabs.add(optionDetailProductTab);
                // Opens the first tab that is not the ingredient tab, or the only tab when there
                // is just one.
                if (firstGroupOption == null && (groupsOfOptions.size() == 1 || !groupOptions.getIs_ingredient())) {
                    firstGroupOption = optionDetailProductTab;
                }
            }
        }
        // Same page split and style codes as the header tabs, with MAX_OPTIONS_TABS per page.
        optionTabsArray = new ArrayList<>();
        for (int i = 0; i < numberPageOptionsTabs; i++) {
            List<DriveGroupOptionsHeaderButton> sub = new ArrayList<>();
            int startIndex = i * MAX_OPTIONS_TABS;
            int endIndex = (i + 1) * MAX_OPTIONS_TABS;
            int trueEndIndex = Math.min(endIndex, groupOptionTabs.size());
            for (int j = startIndex; j < trueEndIndex; j++) {
                DriveGroupOptionsHeaderButton headerButton = groupOptionTabs.get(j);

                int startOrEnd = 2;
                if (groupOptionTabs.size() == 1) {
                    startOrEnd = 0;
                } else {
                    if (j == startIndex) {
                        startOrEnd = -1;
                    }
                    if (j == trueEndIndex - 1) {
                        startOrEnd = 1;
                    }
                }
                headerButton.setView(startOrEnd);
                sub.add(headerButton);
            }
            if (!sub.isEmpty()) {
                optionTabsArray.add(sub);
            }
        }
        // Always starts on the first page of tabs.
        if (numberPageOptionsTabs > 0) {
            page_options_tabs = 0;
            groupOptionsPane.getChildren().addAll(optionTabsArray.get(page_options_tabs));

        }
        optionsPane.getChildren().clear();
        // With no tab chosen, for example no groups at all, the sub-product's ingredient view is
        // shown instead.
        if (firstGroupOption != null) {
            loadDetailGroupOption(firstGroupOption);
        } else {
            loadIngredients_SubProduct(null, subProduct);
        }
    }

    public void setPrevNextButtonsStates() {

        optionsPrevNextButtons.getChildren().clear();
        int denom = 0;
        if (page_options_tabs < numberPageOptionsTabs - 1) {
            denom++;
        }

        if (page_options_tabs > numberPageOptionsTabs - 1) {
            denom++;
        }
        if (denom != 0) {

            double prevNextBtnsSize = previousOptionTab.getPrefWidth() / denom - 10;
            if (page_options_tabs < numberPageOptionsTabs - 1) {
                previousOptionTab.setVisible(true);
                previousOptionTab.setManaged(true);

                ImageView view = new ImageView(imagePreviousItemProduct);
                view.setFitWidth(prevNextBtnsSize);
                previousOptionTab.setGraphic(view);
                previousOptionTab.setPrefHeight(previousOptionTab.getPrefHeight());
                previousOptionTab.setPrefWidth(prevNextBtnsSize);
                previousOptionTab.setStyle("-fx-background-color: transparent; -fx-border-width: 2px; -fx-background-radius: 15px; -fx-border-radius: 15px;");

                optionsPrevNextButtons.getChildren().add(previousOptionTab);
            } else {
                previousOptionTab.setVisible(false);
                previousOptionTab.setManaged(false);
            }
            if (page_options_tabs > numberPageOptionsTabs - 1) {
                nextOptionTab.setVisible(true);
                nextOptionTab.setManaged(true);
                ImageView view = new ImageView(imageNextItemProduct);
                view.setFitWidth(prevNextBtnsSize);
                nextOptionTab.setGraphic(view);
                nextOptionTab.setPrefHeight(previousOptionTab.getPrefHeight());
                nextOptionTab.setPrefWidth(prevNextBtnsSize);
                nextOptionTab.setStyle("-fx-background-color: transparent; -fx-border-width: 2px; -fx-background-radius: 15px; -fx-border-radius: 15px;");

                optionsPrevNextButtons.getChildren().add(nextOptionTab);
            } else {
                nextOptionTab.setVisible(false);
                nextOptionTab.setManaged(false);
            }

        }

    }

    /**
     * Moves to the next page of tabs and opens its first tab, at index MAX_OPTIONS_TABS × page:
     * page 1 with 6 per page opens tab 6.
     */
    public void nextGroupOption() {
        if (page_options_tabs < numberPageOptionsTabs - 1) {
            page_options_tabs += 1;
            groupOptionsPane.getChildren().clear();
            groupOptionsPane.getChildren().addAll(optionTabsArray.get(page_options_tabs));
            int index_group_option = MAX_OPTIONS_TABS * page_options_tabs;
            if (groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
                DriveGroupOptionsHeaderButton buttonGroupOption = groupOptionTabs.get(index_group_option);
                loadDetailGroupOption(buttonGroupOption);
            }
        }
    }

    /**
     * Moves back one page of tabs and opens that page's first tab.
     */
    public void previousGroupOption() {
        if (page_options_tabs > 0) {
            page_options_tabs -= 1;
            groupOptionsPane.getChildren().clear();
            groupOptionsPane.getChildren().addAll(optionTabsArray.get(page_options_tabs));
            int index_group_option = MAX_OPTIONS_TABS * page_options_tabs;
            if (groupOptionTabs != null && !groupOptionTabs.isEmpty()) {

                DriveGroupOptionsHeaderButton buttonGroupOption = groupOptionTabs.get(index_group_option);
                loadDetailGroupOption(buttonGroupOption);

            }
        }
    }

    /**
     * Rebuilds the grid for one option group. Each button starts selected with its stored quantity
     * when listChoiceSupplement already holds that item in this context.
     */
    private void loadOptions(DriveGroupOptionsHeaderButton buttonGroupOption) {
        optionsButtons.clear();
        CarteOrderInfo groupProduct = buttonGroupOption.getGroupProducts();
        ProductInfoExt supProduct = buttonGroupOption.getProduct();
        SupplementProduct groupOption = buttonGroupOption.getGroupOption();
        preparePane(optionsPane);
        if (map_options == null) {
            map_options = new HashMap<>();
        }
        map_options.clear();
        //gestion des espacements lors de la construction des boutons d'option
        double horizontalSpacing = 30 * (NUMBER_COLUMN_OPTION - 1);
        // Spacing is taken from the counts before they are reset below; 30 px per gap, 90 px for 4
        // columns or rows.
        double verticalSpacing = 30 * (NUMBER_ROW_OPTION - 1);

        // A group of products gets 12 options per page, anything else 16; the grid is 4 by 4 in
        // both cases.
        if (groupProduct != null) {
            NUMBER_COLUMN_OPTION = 4;
            NUMBER_ROW_OPTION = 4;
            MAX_OPTIONS_PER_PAGE = 12;
        } else {
            NUMBER_COLUMN_OPTION = 4;
            NUMBER_ROW_OPTION = 4;
            MAX_OPTIONS_PER_PAGE = 16;
        }

        // Button size: 63 % of the screen height minus the gaps, split into 4 rows, and the screen
        // width minus the gaps, split into 4 columns.
        heightOptionsPane = screenHeight * 0.63 - verticalSpacing;
        double widthOptionsPane = screenWidth - horizontalSpacing;

        //Calcul des dimensions des boutons options
        double widthOption = widthOptionsPane / NUMBER_COLUMN_OPTION;
        double heightOption = heightOptionsPane / NUMBER_ROW_OPTION;
        //Construction des boutons options
        int index = 0;
        int index_map = 0;
        itemOptionsButton = new LinkedHashMap<>();
        // Same paging as the ingredients: 20 items with 16 per page give 2 pages, 15 per page, so
        // page 0 holds 15 items and page 1 holds 5.
        numberPageOptions = (int) Math.ceil((double) groupOption.getItems().size() / MAX_OPTIONS_PER_PAGE);

        //Le nombre maximum d'options d'une page s'il y plusieurs pages
        //Dernier index = bouton suivant/précedent
        MAX_OPTIONS = numberPageOptions > 1 ? MAX_OPTIONS_PER_PAGE - 1 : MAX_OPTIONS_PER_PAGE;
        for (SupplementItemInfo optionItem : groupOption.getItems()) {
            Image imageOption = mImagesUtils.getImageOption(optionItem, refOptions, "", true);
            if (imageOption == null) {
                imageOption = imageDefaultItemOption;
            }
            DriveOptionDetailButton optionButton = new DriveOptionDetailButton(groupProduct, supProduct, groupOption, null, optionItem, heightOption, widthOption, imageOption);
            optionsButtons.add(optionButton);
            optionButton.setIndex_group_option(buttonGroupOption.getIndex());
            // Restores an existing choice so the button shows its selection and quantity.
            int indexOption = indexSelectedOptionIfExist(groupProduct, supProduct, optionItem);
            OptionItemOrder optionItemOrder;
            if (indexOption != -1) {
                optionItemOrder = listChoiceSupplement.get(indexOption);
                optionButton.setOptionItemOrder(optionItemOrder);
                if (optionItemOrder != null) {
                    optionButton.setQuantity(optionItemOrder.getNumberOption());
                }
                optionButton.select();
            } else {
                optionButton.deselect();
            }
            // The plus and minus buttons carry their option button under BUTTON_OPTION in their
            // properties.
            optionButton.getQuantityIncreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
            optionButton.getQuantityDecreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
            // Items are keyed by item id within a page, so two items with the same id share one
            // slot.
            if (index < MAX_OPTIONS) {
                itemOptionsButton.put(optionItem.getiD(), optionButton);
            } else {

                //Ajout des options dans la map ayant comme clé l'index de page
                map_options.put(index_map, itemOptionsButton);
                //création de nouveau hashmap des options
                itemOptionsButton = new LinkedHashMap<>();
                //Ajout de l'option courante dans cette nouvelle hashmap
                itemOptionsButton.put(optionItem.getiD(), optionButton);
                //Incrément de l'index de la map
                index_map++;
                //Réinitialisation de l'index des options par page
                index = 0;
            }
            index++;
        }
        //s'il reste des options, on les ajoute à la hashmap des  options
        if (itemOptionsButton != null && !itemOptionsButton.isEmpty()) {
            map_options.put(index_map, itemOptionsButton);
        }
        // Lays MAX_OPTIONS empty cells row by row across 4 columns; loadPageOptions later drops
        // buttons into them in order. With 15 cells the loop ends at column 3, row 3, where the
        // arrow cell goes as the 16th slot.
        int column = 0;
        int row = 0;
        for (int i = 0; i < MAX_OPTIONS; i++) {
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightOption);
            itemIngredientPane.setPrefWidth(widthOption);
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_white_opacity12");
            optionsPane.add(itemIngredientPane, column, row);
            if (column < NUMBER_COLUMN_INGREDIENT - 1) {
                column++;
            } else {
                column = 0;
                row++;
            }
        }
        //ajout des boutons précédent/suivant
        if (numberPageOptions > 1) {
            // The arrow cell only exists when there are several pages.
            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(10);
            nextPreviousPane.setHgap(10);
            nextPreviousPane.setPrefHeight(heightOption);
            nextPreviousPane.setPrefWidth(widthOption);
            nextPreviousPane.getStyleClass().add("bg_white_opacity20");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");
            //bouton item suivant
            nextItemOptionButton = new Button();
            nextItemOptionButton.getStyleClass().add("border_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_white_opacity18");
            nextItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            nextItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.4);

            ImageView view = new ImageView(imageNextItemProduct);
            view.setFitHeight(nextPreviousPane.getPrefHeight() * 0.35);
            view.setFitWidth(nextPreviousPane.getPrefWidth() * 0.35);
            nextItemOptionButton.setGraphic(view);

            //bouton item précedent
            previousItemOptionButton = new Button();
            previousItemOptionButton.getStyleClass().add("border_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_white_opacity18");
            previousItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.4);
            ImageView view2 = new ImageView(imagePreviousItemProduct);
            view2.setFitHeight(nextPreviousPane.getPrefHeight() * 0.35);
            view2.setFitWidth(nextPreviousPane.getPrefWidth() * 0.35);

            previousItemOptionButton.setGraphic(view2);
            nextPreviousPane.add(previousItemOptionButton, 0, 0);
            nextPreviousPane.add(nextItemOptionButton, 1, 0);
            optionsPane.add(nextPreviousPane, column, row);
            // The first page has nothing before it, so the back arrow starts hidden and takes no
            // space.
            previousItemOptionButton.setVisible(false);
            previousItemOptionButton.setManaged(false);
            if (numberPageOptions == 1) {
                nextItemOptionButton.setVisible(false);
                nextItemOptionButton.setManaged(false);
            }
        }
        page_options = 0;
        loadPageOptions(page_options);
    }

    /**
     * Walks optionsPane's first MAX_OPTIONS children, the empty cells built by loadOptions, clears
     * each and puts the page's button at the same position; cells past the page's button count
     * stay empty.
     */
    private void loadPageOptions(int page_options) {
        LinkedHashMap<Integer, DriveOptionDetailButton> mapOptionsButton = map_options.get(page_options);
        List<DriveOptionDetailButton> optionsButton = mapOptionsButton.values().stream().collect(Collectors.toList());
        int numberOptions = optionsButton.size();
        int index = 0;
        for (Node node : optionsPane.getChildren()) {
            if (index >= MAX_OPTIONS) {
                break;
            }
            if (node instanceof GridPane) {
                GridPane optionPane = (GridPane) node;
                optionPane.getChildren().clear();
                if (index < numberOptions) {
                    optionPane.add(optionsButton.get(index), 0, 0);
                }
            }
            index++;
        }
    }

    /**
     * Middle pages show both arrows at half the back arrow's width; on the last page the forward
     * arrow hides and the back arrow takes its width doubled.
     */
    public void nextOptions() {

        if (page_options < numberPageOptions - 1) {
            page_options += 1;
            loadPageOptions(page_options);
            if (!previousItemOptionButton.isVisible()) {
                previousItemOptionButton.setVisible(true);
                previousItemOptionButton.setManaged(true);
            }
            if (page_options < numberPageOptions - 1) {
                double width = previousItemOptionButton.getPrefWidth();
                previousItemOptionButton.setPrefWidth(width / 2);
                nextItemOptionButton.setVisible(true);
                nextItemOptionButton.setManaged(true);
                nextItemOptionButton.setPrefWidth(width / 2);
            } else if (page_options == numberPageOptions - 1) {
                double width = nextItemOptionButton.getPrefWidth();
                nextItemOptionButton.setVisible(false);
                nextItemOptionButton.setManaged(false);
                previousItemOptionButton.setPrefWidth(width * 2);
            }

        }
    }

    /**
     * On reaching page 0 the back arrow hides and the forward arrow takes its width doubled.
     */
    public void previousOptions() {
        if (page_options > 0) {
            page_options -= 1;
            loadPageOptions(page_options);
            if (!nextItemOptionButton.isVisible()) {
                nextItemOptionButton.setVisible(true);
                nextItemOptionButton.setManaged(true);
            }
            if (page_options > numberPageOptions - 1) {
                double width = nextItemOptionButton.getPrefWidth();
                nextItemOptionButton.setPrefWidth(width / 2);
                previousItemOptionButton.setVisible(true);
                previousItemOptionButton.setManaged(true);
                previousItemOptionButton.setPrefWidth(width);
            } else if (page_options == 0) {
                double width = previousItemOptionButton.getPrefWidth();
                previousItemOptionButton.setVisible(false);
                previousItemOptionButton.setManaged(false);
                nextItemOptionButton.setPrefWidth(width * 2);
            }
        }
    }

    /**
     * Finds the tab by the group/product/option key; the ingredient tab opens the ingredient grid,
     * every other tab the option grid.
     */
    public void handleOptionTabAction(OptionDetailProductTab btn) {

        DriveGroupOptionsHeaderButton buttonGroupOption = getGroupOptionTabBtn(btn);
        if (buttonGroupOption != null) {
            deselectOptionTabs(buttonGroupOption.getIndex());
            selectOptionTab(buttonGroupOption);
            if (buttonGroupOption.getGroupOption().getIs_ingredient()) {

                loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct());
            } else {
                loadOptions(buttonGroupOption);
            }
        }
    }

    private void deselectOptionTabs(int currentButtonIndex) {
        for (DriveGroupOptionsHeaderButton headerButton : groupOptionTabs) {
            headerButton.deselect(currentButtonIndex);
        }
    }

    /**
     * Shows the allowed range of a real option group, for example "1 min - 3 max"; the ingredient
     * tab shows nothing.
     */
    private void selectOptionTab(DriveGroupOptionsHeaderButton headerButton) {
        headerButton.select();
        groupOptionText.getChildren().clear();
        if(headerButton.getGroupOption()!=null && !headerButton.getGroupOption().getIs_ingredient()){
            Text text2 = new Text(headerButton.getGroupOption().getMin_options()+" min - " +headerButton.getGroupOption().getMax_options()+" max");
            text2.setStyle("-fx-font-size: 15pt; -fx-fill: black; -fx-font-weight: bold;");

            groupOptionText.getChildren().add(text2);
        }

    }

    /**
     * Finds a top-level choice of this item in this context; parent_supplement_id 0 keeps
     * sub-supplements out. Keys of -1 also match a stored 0. Returns the first index, or -1.
     */
    private int indexSelectedOptionIfExist(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo option) {
        int id_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        int found = -1;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if ((listChoiceSupplement.get(i).getIdCarte() == id_group_products ||(id_group_products == -1 && listChoiceSupplement.get(i).getIdCarte() == 0)) &&
                    (listChoiceSupplement.get(i).getIdProduct() == id_product ||(id_product == -1 && listChoiceSupplement.get(i).getIdProduct() == 0))
                    && listChoiceSupplement.get(i).getSupplement() == option.getiD() && listChoiceSupplement.get(i).getIndex_carte() == index_group_products
                    && listChoiceSupplement.get(i).getParent_supplement_id() == 0) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Adds an item not yet chosen; picking one already chosen does nothing. A pending manual free
     * flag is dropped when the group itself would make this priced item free.
     */
    public void selectOption(int optionId) {
        DriveOptionDetailButton buttonOption = getOptionBtn(optionId);
        if (buttonOption == null) {
            return;
        }
        SupplementItemInfo optionItem = buttonOption.getOption();
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();

        int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
        if (indexOption == -1) {
            SupplementProduct groupOption = buttonOption.getGroupOption();
            // Condition as written: the group is free_able, the item costs more than 0, and
            // option_free exceeds getOrderSupplement.
            boolean option_freeable = (groupOption.isFree_able() && optionItem.getPrice_order() > 0 && groupOption.getOption_free() > groupOption.getOrderSupplement());
            if (option_freeable) {
                makeItemFree = false;
                make_items_free_button.setStyle(styleMakeFreeItem);
            }

            addOption(buttonOption);
        }
    }

    /**
     * Total units of top-level choices in the button's group and context: lines of 2 and 1 units
     * give 3.
     */
    private int sizeOptions(DriveOptionDetailButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementProduct groupOption = buttonOption.getGroupOption();
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        int size = 0;
        for (OptionItemOrder optionItem : listChoiceSupplement) {
            if ((optionItem.getIdCarte() == id_group_products ||(id_group_products == -1 && optionItem.getIdCarte() == 0)) && (optionItem.getIdProduct() == id_sub_product ||(id_sub_product == -1 && optionItem.getIdProduct() == 0))
                    && optionItem.getId_groupe_option() == groupOption.getiD() && optionItem.getIndex_carte() == index_group_products && optionItem.getParent_supplement_id() == 0) {
                size += optionItem.getNumberOption();
            }
        }
        return size;
    }

    /**
     * Adds one unit of an item as a new choice in the button's context, using -1 for a missing
     * group or sub-product.
     */
    private void addOption(DriveOptionDetailButton buttonOption) {

        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementProduct groupOption = buttonOption.getGroupOption();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String name_sub_product = subProduct != null ? subProduct.getName() : null;
        String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
        String ref_group_products = groupProducts != null ? groupProducts.getRef_web() : null;
        String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;
        String id_global_group_products = groupProducts != null ? groupProducts.getId_global() : null;

        // When the group is capped and full, the newest choice of the group loses one unit, or
        // goes entirely at 1 unit, so the new item takes its place: with max 2 and A×2, A drops to
        // 1 and B is added.
        if (!listChoiceSupplement.isEmpty()) {
            if (groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) {
                deleteLastOption(groupProducts, subProduct, groupOption);
            }

        }

        double price = 0;
        int number_free = 0;
        // An item is free when forced by setMakeItemFree, or when the group still has free units
        // and the item is priced. The flag is then kept true only if the group could not have made
        // it free, so a forced free unit does not use the group's allowance.
        if (makeItemFree || (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0)) {
            price = 0;
            number_free = 1;
            makeItemFree = !isOptionFreeable(groupOption) || !(optionItem.getPrice_order() > 0);
        } else {
            number_free = 0;
            price = optionItem.getPrice_order();
        }
        // création de l'objet:option,son quantité son prix et ses propriétés
        OptionItemOrder optionItemOrder = new OptionItemOrder(id_group_products, id_sub_product, optionItem.getiD(),//suppléments
                optionItem.getName(), name_sub_product, name_group_products, 1, groupOption.getIsBold(),
                price, index_group_products, number_free, groupOption.isSeparate(), null, groupOption.isMultiple_category(), groupOption.isDisplay_free(),
                groupOption.getiD(), makeItemFree, groupOption.getPrinter(), groupOption.getShift_option(), groupOption.isDisplay_screen_sorti(), getColor(optionItem, groupOption), optionItem,
                groupOption.isNo_printable(), groupOption.getName(), groupOption.isPrint_black_background(), ref_sub_product, ref_group_products, id_global_sub_product, id_global_group_products);
        // The entry keeps the button's image, and the button keeps the entry so it can show the
        // quantity.
        optionItemOrder.setImageSupplement(buttonOption.getImageItem());
        listChoiceSupplement.add(optionItemOrder);
        buttonOption.setOptionItemOrder(optionItemOrder);
        // Only free units coming from the group's allowance, and paid units, move option_free_tmp
        // up.
        if (!makeItemFree) {
            decrementOptionFree(groupOption);
        }
        // Checks whether this unit filled the group to its maximum.
        if (!listChoiceSupplement.isEmpty()) {
            if ((groupOption.getHas_options()) && groupOption.getMax_options() == sizeOptions(buttonOption)) {

                next_option = true;
            } else {
                next_option = false;
            }
        }
        System.out.println("next_option : " + next_option);
        // A full group moves on to the next tab, unless the item has sub-supplement groups still
        // to fill.
        if ((optionItem.getGroupsSubSupplement() == null || optionItem.getGroupsSubSupplement().isEmpty()) && next_option) {
            nextOption(buttonOption);
        }
        // A forced free unit applies to a single item.
        makeItemFree = false;
        buttonOption.setQuantity(1);
        buttonOption.select();
        setPriceTotal();
        if (groupOption.getNumber_click() != 1 && groupOption.getMax_options() == 1) {
        }
    }

    /**
     * Returns the newest top-level choice of the group in this context, since new choices are
     * appended; unlike the other lookups the keys must match exactly. null when none.
     */
    private OptionItemOrder lastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
        int group_option = groupOption.getiD();
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        OptionItemOrder optionItem = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (optionItemOrder.getParent_supplement_id() == 0 && optionItemOrder.getId_groupe_option() == group_option && optionItemOrder.getIdCarte() == id_group_products
                    && optionItemOrder.getIdProduct() == id_sub_product && optionItemOrder.getIndex_carte() == index_group_products) {
                optionItem = optionItemOrder;
            }
        }
        return optionItem;

    }

    /**
     * Removes one unit. When every unit is free (number_free equals numberOption), the freed unit
     * returns to the allowance unless forced, and calculFreeAfterDelete runs before the counts
     * drop; this entry itself does not qualify there because its free count equals its total.
     * Otherwise the price is redone for the paid units: 3 units with 1 free become 2 units priced
     * for 1.
     */
    private void decreaseQttOption(DriveOptionDetailButton buttonOption, OptionItemOrder itemToUpdate) {

        if (itemToUpdate.getNumber_free() == itemToUpdate.getNumberOption()) {
            if (!itemToUpdate.isForce_free()) {
                incrementOptionFree(buttonOption.getGroupOption(), 1);
            }
            calculFreeAfterDelete(buttonOption);
            itemToUpdate.setNumber_free(itemToUpdate.getNumber_free() - 1);
            itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
        } else {
            itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
            if (buttonOption.getOption() != null) {
                itemToUpdate.setPrice(buttonOption.getOption().getPrice_order(), itemToUpdate.getNumberOption() - itemToUpdate.getNumber_free());
            }
        }
        buttonOption.setQuantity(itemToUpdate.getNumberOption());
        buttonOption.getQuantityIncreaseButton().setOpacity(1);
        setPriceTotal();

    }

    /**
     * The button is searched on every page of the current option grid; a choice whose item is not
     * in that grid is left untouched.
     */
    private void deleteLastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
        OptionItemOrder itemToDelete = lastOption(groupProducts, subProduct, groupOption);
        if (itemToDelete != null) {
            DriveOptionDetailButton buttonOption = null;
            for(LinkedHashMap<Integer, DriveOptionDetailButton> listButtons : map_options.values()){
                if(listButtons.get(itemToDelete.getSupplement()) != null){
                    buttonOption = listButtons.get(itemToDelete.getSupplement());
                    break;
                }
            }
            if (buttonOption != null) {
                // A multi-unit choice loses one unit, a single unit removes the whole choice.
                if (itemToDelete.getNumberOption() > 1) {
                    decreaseQttOption(buttonOption, itemToDelete);
                } else {
                    deleteOption(buttonOption, itemToDelete);
                }
            }
        }
    }

    /**
     * Removes a top-level choice by item id; an id with no button, or an item not chosen, does
     * nothing.
     */
    public void deleteOption(int optionId) {
        DriveOptionDetailButton buttonOption = getOptionBtn(optionId);
        if (buttonOption == null) {
            return;
        }

        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
        if (indexOption != -1) {
            OptionItemOrder optionToDelete = listChoiceSupplement.get(indexOption);
            deleteOption(buttonOption, optionToDelete);
        }
    }

    /**
     * Removes the choice and its sub-supplements. If it held free units they go back to the
     * group's allowance, and calculFreeAfterDelete then lets other priced choices of the group use
     * them.
     */
    private void deleteOption(DriveOptionDetailButton buttonOption, OptionItemOrder itemToDelete) {

        if (itemToDelete.getNumber_free() > 0) {
            incrementOptionFree(buttonOption.getGroupOption(), itemToDelete.getNumber_free());
            if (!itemToDelete.isForce_free()) {
                incrementOptionFree(buttonOption.getGroupOption(), 1);
            }
            listChoiceSupplement.remove(itemToDelete);
            calculFreeAfterDelete(buttonOption);
        } else {
            listChoiceSupplement.remove(itemToDelete);
        }

        if (buttonOption.getOption() != null) {
        }
        buttonOption.deselect();
        // Sub-supplements only exist under their parent, so they go with it.
        deleteSubOptions(buttonOption);
        setPriceTotal();

    }

    public void setPrice(String text) {
        price_label.setText(text);
    }

    /**
     * Lets the view move on to the next option group; an unknown id does nothing.
     */
    public void nextOption(int optionId) {
        DriveOptionDetailButton optionBtn = getOptionBtn(optionId);
        if (optionBtn != null) {
            nextOption(optionBtn);
        }
    }

    /**
     * Opens the next option tab, turning the tab page when that tab lies on a later page: next
     * index 6 with 6 per page gives ceil(7/6) − 1 = 1. After the last tab it moves to the header
     * tab following the group copy or sub-product that owns the option.
     */
    private void nextOption(DriveOptionDetailButton buttonOption) {
        int index_group_option = buttonOption.getIndex_group_option();
        if (groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
            //Gérer le changement d'ongletes
            int index_group_option_next = index_group_option + 1;
            if (index_group_option_next < groupOptionTabs.size()) {
                //retourner la page de cet onglet
                int page = (int) Math.ceil((double) (index_group_option_next + 1) / MAX_OPTIONS_TABS);
                page = page - 1;// soustraction de 1 car les boutons commencent à 0
                if (page > page_options_tabs) {
                    nextGroupOption();

                } else {
                    DriveGroupOptionsHeaderButton buttonGroupOption = groupOptionTabs.get(index_group_option_next);
                    loadDetailGroupOption(buttonGroupOption);
                }
            } else {
                //changement de group de produits
                int index_header_tab = -1;
                // Finds the header tab of this group copy by id and index_carte.
                if (buttonOption.getGroupProducts() != null) {
                    for (DriveHeaderDetailProductButton groupTab : groupTabs) {
                        if (groupTab != null && groupTab.getGroup_type().equalsIgnoreCase(STR_GROUP_PRODUCTS)
                                && ((CarteOrderInfo) groupTab.getGroupItem()).getId() == buttonOption.getGroupProducts().getId()
                                && ((CarteOrderInfo) groupTab.getGroupItem()).getIndex_carte() == buttonOption.getGroupProducts().getIndex_carte()) {
                            index_header_tab = groupTab.getIndex();
                            break;
                        }
                    }
                } else if (buttonOption.getSubProduct() != null) {
                    for (DriveHeaderDetailProductButton groupTab : groupTabs) {
                        if (groupTab != null && groupTab.getGroup_type().equalsIgnoreCase(STR_SUB_PRODUCT)
                                && ((ProductInfoExt) groupTab.getGroupItem()).getID() == buttonOption.getSubProduct().getID()
                                && ((ProductInfoExt) groupTab.getGroupItem()).getIndex_sub_product() == buttonOption.getSubProduct().getIndex_sub_product()) {
                            index_header_tab = groupTab.getIndex();
                            break;
                        }
                    }
                }
                // Options of the main product have no owning header tab, so after their last tab
                // nothing changes.
                if (index_header_tab != -1) {
                    index_header_tab++;
                    // Header indexes run from 1 to the tab count, so the last tab has nowhere to
                    // go.
                    if (index_header_tab <= groupTabs.size()) {
                        int index = index_header_tab;
                        // Turns the header page when the next tab sits on another one, then loads
                        // that tab.
                        int page = (int) Math.ceil((double) index / NUMBER_DETAIL_PRODUCT_TAB);
                        page = page - 1;// soustraction de 1 car les boutons commencent à 0
                        if (page != page_detail_product_header && page < numberPageDetailProductHeader) {
                            page_detail_product_header = page;
                            header_detail_product_pane.getChildren().clear();
                            header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
                            if (page_detail_product_header == numberPageDetailProductHeader - 1) {
                            }
                        }
                        DriveHeaderDetailProductButton nextGroupTab = null;
                        for (DriveHeaderDetailProductButton groupTab : groupTabs) {
                            if (groupTab.getIndex() == index_header_tab) {
                                nextGroupTab = groupTab;
                            }
                        }
                        loadHeaderTab(nextGroupTab);
                    }

                }
            }
        }
    }

    /**
     * Plus or minus on an option's quantity control; an unknown id does nothing.
     */
    public void handleOptionAction(int optionId, boolean increase) {

        DriveOptionDetailButton buttonOption = getOptionBtn(optionId);
        if (buttonOption == null) {
            return;
        }

        if (increase) {
            increaseQttOption(buttonOption);
        } else {
            decreaseQttOption(buttonOption);
        }
    }

    /**
     * Adds one unit to a chosen item while it stays below both number_click and the group maximum.
     * A full group whose newest choice is another item first gives up one unit of that item; when
     * the newest choice is this same item and the group is full, nothing is added.
     */
    private void increaseQttOption(DriveOptionDetailButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        SupplementProduct groupOption = buttonOption.getGroupOption();
        int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
        if (indexOption != -1) {
            int number = listChoiceSupplement.get(indexOption).getNumberOption();
            if (number < groupOption.getNumber_click() && number < groupOption.getMax_options()) {
                OptionItemOrder lastOption = lastOption(groupProducts, subProduct, groupOption);
                boolean same_option = false;
                boolean delete_last_option = false;
                // Checks whether the newest choice of the group is this very item in this context.
                if (lastOption != null && lastOption.getSupplement() == listChoiceSupplement.get(indexOption).getSupplement()
                        && lastOption.getIdProduct() == listChoiceSupplement.get(indexOption).getIdProduct() && lastOption.getIdCarte() == listChoiceSupplement.get(indexOption).getIdCarte()
                        && lastOption.getIndex_carte() == listChoiceSupplement.get(indexOption).getIndex_carte()) {

                    same_option = true;
                }
                if (!listChoiceSupplement.isEmpty()) {
                    if (groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) {
                        delete_last_option = true;

                    }
                }

                if (!same_option && delete_last_option) {
                    deleteLastOption(groupProducts, subProduct, groupOption);
                }
                if (!same_option || !delete_last_option) {

                    int numberFree = listChoiceSupplement.get(indexOption).getNumber_free();
                    // The new unit is free when the group still has free units and the item is
                    // priced.
                    if (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0) {
                        numberFree++;
                        listChoiceSupplement.get(indexOption).setNumber_free(numberFree);
                        decrementOptionFree(groupOption);
                    }
                    number += 1;

                    listChoiceSupplement.get(indexOption).setNumberOption(number);
                    // Price counts paid units only: going from 1 to 2 units with 1 free prices 1
                    // unit.
                    listChoiceSupplement.get(indexOption).setPrice(optionItem.getPrice_order(), number - numberFree);
                    if (!listChoiceSupplement.isEmpty()) {
                        // Filling the group moves on to the next option group.
                        if (groupOption.getHas_options()) {
                            if ((groupOption.getMax_options() == sizeOptions(buttonOption))) {
                                nextOption(buttonOption);
                            }
                        }
                    }

                }
                buttonOption.setQuantity(number);
                setPriceTotal();

            }
            if (number < groupOption.getNumber_click() && number >= groupOption.getMax_options()) {
            }
        }

    }

    /**
     * Removes one unit of a chosen item, or the whole choice at 1 unit; an item not chosen does
     * nothing.
     */
    private void decreaseQttOption(DriveOptionDetailButton buttonOption) {

        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
        if (indexOption != -1) {
            OptionItemOrder optionToDelete = listChoiceSupplement.get(indexOption);
            if (optionToDelete.getNumberOption() > 1) {
                decreaseQttOption(buttonOption, optionToDelete);
            } else {
                deleteOption(buttonOption, optionToDelete);
            }

        }

    }

    /**
     * Arms a one-time free unit for the next option added, shown by the button style.
     */
    public void setMakeItemFree() {

        makeItemFree = true;
        make_items_free_button.setStyle(styleMakeFreeItemSelected);
    }

    /**
     * Définit le type de ligne (sur place / à emporter)
     */
    private void setTypeLine() {
        // Only "Sur Place" and "A Emporter" restyle the button; other values and null leave it as
        // it is, and an image loading error is logged.
        try {
            if (type_line != null) {
                switch (type_line) {
                    case "Sur Place":
                        setTypeLineDineIn();
                        break;
                    case "A Emporter":
                        setTypeLineTakeAway();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Icon loaded from the classpath at 30 × 30 px without smoothing.
     */
    private void setTypeLineTakeAway() throws URISyntaxException {
        imageTakeAwayLine = new Image(getClass().getResource("/com/telvozo/images/take_away_line.png").toURI().toString(), 30, 30, false, false);
        type_order_button.setGraphic(new ImageView(imageTakeAwayLine));
        type_order_button.setStyle(styleTakeAway);
    }

    private void setTypeLineDineIn() throws URISyntaxException {
        imageDineInLine = new Image(getClass().getResource("/com/telvozo/images/at_spot_line.png").toURI().toString(), 30, 30, false, false);
        type_order_button.setGraphic(new ImageView(imageDineInLine));
        type_order_button.setStyle(styleDineIn);

    }

    /**
     * Finds a chosen product by product id, group id and group copy index; returns the first
     * index, or -1.
     */
    private int indexSubProductIfExist(ProductInfoExt item, CarteOrderInfo groupProduct) {
        int indexSubProduct = -1;
        for (int i = 0; i < listProducts.size(); i++) {
            if (listProducts.get(i).getIdProduct() == item.getID() && listProducts.get(i).getIdCarte() == groupProduct.getId()
                    && listProducts.get(i).getIndex_carte() == groupProduct.getIndex_carte()) {
                indexSubProduct = i;
                break;
            }
        }
        return indexSubProduct;
    }

    /**
     * Builds the 3 × 3 product grid of one group copy. 12 products give 2 pages of 8; each button
     * gets its 0-based position for getPageProductFamille. Products already in listProducts start
     * selected, and the last of these is opened at the end.
     */
    private void loadProductsFamille(CarteOrderInfo groupProducts) {

        setOptionsPaneBannerStyle(true, false);
        preparePane(productsFamillePane);

        if (map_products_famille == null) {
            map_products_famille = new HashMap<>();
        }
        map_products_famille.clear();

        //gestion des espacements lors de la construction des boutons des produits
        double padding = 50;
        double heightProductsFamillePane = screenHeight * 0.63 - padding;
        double widthProductsFamillePane = screenWidth - padding;

        //Calcul des dimensions des boutons options
        double widthProductFamille = widthProductsFamillePane / NUMBER_COLUMN_PRODUCT_FAMILLE;
        double heightProductFamille = heightProductsFamillePane / NUMBER_ROW_PRODUCT_FAMILLE;
        //Construction des boutons options
        int index = 0;
        int index_map = 0;
        int index_sub_product = 0;
        DriveProductFamilleButton productButtonSelected = null;
        productsFamilleButtons = new LinkedHashMap<>();
        // Page count and size work as for options: one page holds 9, several pages hold 8 plus the
        // arrow cell.
        numberPageProductsFamille = (int) Math.ceil((double) groupProducts.getItems().size() / MAX_PRODUCT_FAMILLE_PER_PAGE);

        //Le nombre maximum d'options d'une page s'il y plusieurs pages
        //Dernier index = bouton suivant/précedent
        MAX_PRODUCT_FAMILLE = numberPageProductsFamille > 1 ? MAX_PRODUCT_FAMILLE_PER_PAGE - 1 : MAX_PRODUCT_FAMILLE_PER_PAGE;
        for (ProductInfoExt productFamille : groupProducts.getItems()) {

            Image image = mImagesUtils.getImageProduct(productFamille, refProducts, "", true);
            if (image == null) {
                image = imageDefaultItemOption;
            }
            // The running counter is the product's position in the group's full list.
            DriveProductFamilleButton productButton = new DriveProductFamilleButton(groupProducts, productFamille, widthProductFamille, heightProductFamille, image, index_sub_product++);
            int indexOption = indexSubProductIfExist(productFamille, groupProducts);
            if (indexOption != -1) {
                productButton.select();
                productButtonSelected = productButton;
            } else {
                productButton.deselect();
            }

            // Products are keyed by id within a page, so two products with the same id share one
            // slot.
            if (index < MAX_PRODUCT_FAMILLE) {
                productsFamilleButtons.put(productFamille.getID(), productButton);
            } else {

                //Ajout des options dans la map ayant comme clé l'index de page
                map_products_famille.put(index_map, productsFamilleButtons);
                //création de nouveau hashmap des options
                productsFamilleButtons = new LinkedHashMap<>();
                //Ajout du produit courant dans cette nouvelle hashmap
                productsFamilleButtons.put(productFamille.getID(), productButton);
                //Incrément de l'index de la map
                index_map++;
                //Réinitialisation de l'index des options par page
                index = 0;
            }
            index++;
        }

        //s'il reste des options, on les ajoute à la hashmap des  options
        if (productsFamilleButtons != null && !productsFamilleButtons.isEmpty()) {
            map_products_famille.put(index_map, productsFamilleButtons);
        }
        int column = 0;
        int row = 0;
        // Empty cells laid row by row; after 8 cells the loop ends at column 2, row 2, the ninth
        // slot, which takes the arrow cell.
        for (int i = 0; i < MAX_PRODUCT_FAMILLE; i++) {
            GridPane productFamillePane = new GridPane();
            productFamillePane.setPrefHeight(heightProductFamille);
            productFamillePane.setPrefWidth(widthProductFamille);
            productFamillePane.setStyle(styleProductFamille);

            productsFamillePane.add(productFamillePane, column, row);
            if (column < NUMBER_COLUMN_PRODUCT_FAMILLE - 1) {
                column++;
            } else {
                column = 0;
                row++;
            }
        }
        //ajout des boutons précédent/suivant
        if (numberPageProductsFamille > 1) {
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
            //bouton item suivant
            nextProductFamilleButton = new Button();
            nextProductFamilleButton.getStyleClass().add("border_radius_14px");
            nextProductFamilleButton.getStyleClass().add("bg_radius_14px");
            nextProductFamilleButton.getStyleClass().add("bg_white_opacity18");
            nextProductFamilleButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            nextProductFamilleButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);

            nextProductFamilleButton.setGraphic(new ImageView(imageNextItemProduct));

            //bouton item précedent
            previousProductFamilleButton = new Button();
            previousProductFamilleButton.getStyleClass().add("border_radius_14px");
            previousProductFamilleButton.getStyleClass().add("bg_radius_14px");
            previousProductFamilleButton.getStyleClass().add("bg_white_opacity18");
            previousProductFamilleButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousProductFamilleButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);

            previousProductFamilleButton.setGraphic(new ImageView(imagePreviousItemProduct));
            nextPreviousPane.add(previousProductFamilleButton, 0, 0);
            nextPreviousPane.add(nextProductFamilleButton, 1, 0);
            productsFamillePane.add(nextPreviousPane, column, row);
            previousProductFamilleButton.setVisible(false);
            previousProductFamilleButton.setManaged(false);
            if (numberPageProductsFamille == 1) {
                nextProductFamilleButton.setVisible(false);
                nextProductFamilleButton.setManaged(false);
            }
        }
        //permettre la navigation dans le header (boutons)
        toggleHeaderButtons(header_detail_product_pages);
        page_products_famille = 0;
        loadPageProductsFamille(page_products_famille);

        // Reopens the options of the product already chosen in this group copy.
        if (productButtonSelected != null) {
            loadSelectedSubProduct(productButtonSelected);
        }
    }

    /**
     * A single click picks the product; a double click removes it with its choices.
     */
    public void handleProductFamilyClick(int clickCount, CarteOrderInfo groupProducts, ProductInfoExt productFamille) {
        if (clickCount == 1) {
            selectProductFamille(groupProducts, productFamille);
        }
        if (clickCount == 2) {
            checkAndDeleteProductFamille(groupProducts, productFamille);
        }
    }

    /**
     * Same arrow handling as nextOptions, for the product grid.
     */
    public void nextProductsFamille() {
        if (page_products_famille < numberPageProductsFamille - 1) {
            page_products_famille += 1;
            loadPageProductsFamille(page_products_famille);
            if (!previousProductFamilleButton.isVisible()) {
                previousProductFamilleButton.setVisible(true);
                previousProductFamilleButton.setManaged(true);
            }
            if (page_products_famille < numberPageProductsFamille - 1) {
                double width = previousProductFamilleButton.getPrefWidth();
                previousProductFamilleButton.setPrefWidth(width / 2);
                nextProductFamilleButton.setVisible(true);
                nextProductFamilleButton.setManaged(true);
                nextProductFamilleButton.setPrefWidth(width / 2);
            } else if (page_products_famille == numberPageProductsFamille - 1) {
                double width = nextProductFamilleButton.getPrefWidth();
                nextProductFamilleButton.setVisible(false);
                nextProductFamilleButton.setManaged(false);
                previousProductFamilleButton.setPrefWidth(width * 2);
            }

        }
    }

    /**
     * Same arrow handling as previousOptions, for the product grid.
     */
    public void previousProductsFamille() {
        if (page_products_famille > 0) {
            page_products_famille -= 1;
            loadPageProductsFamille(page_products_famille);
            if (!nextProductFamilleButton.isVisible()) {
                nextProductFamilleButton.setVisible(true);
                nextProductFamilleButton.setManaged(true);
            }
            if (page_products_famille > numberPageProductsFamille - 1) {
                double width = nextProductFamilleButton.getPrefWidth();
                nextProductFamilleButton.setPrefWidth(width / 2);
                previousProductFamilleButton.setVisible(true);
                previousProductFamilleButton.setManaged(true);
                previousProductFamilleButton.setPrefWidth(width);
            } else if (page_products_famille == 0) {
                double width = previousProductFamilleButton.getPrefWidth();
                previousProductFamilleButton.setVisible(false);
                previousProductFamilleButton.setManaged(false);
                nextProductFamilleButton.setPrefWidth(width * 2);
            }
        }
    }

    /**
     * Fills the first MAX_PRODUCT_FAMILLE grid cells with the page's buttons in order and clears
     * the rest.
     */
    private void loadPageProductsFamille(int page_products_famille) {
        LinkedHashMap<Integer, DriveProductFamilleButton> mapProductFamilleButton = map_products_famille.get(page_products_famille);
        List<DriveProductFamilleButton> productsFamilleButton = mapProductFamilleButton.values().stream().collect(Collectors.toList());
        int numberProductsFamille = productsFamilleButton.size();
        int index = 0;

        for (Node node : productsFamillePane.getChildren()) {
            if (index >= MAX_PRODUCT_FAMILLE) {
                break;
            }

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
     * True once any product is chosen for this group copy; a null group uses -1 for both keys.
     */
    private boolean isItemOfGroupProductsAlreadyAdded(CarteOrderInfo groupProducts) {
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : -1;
        boolean itemAdded = false;
        for (int i = 0; i < listProducts.size(); i++) {
            if (listProducts.get(i).getIdCarte() == id_group_products && listProducts.get(i).getIndex_carte() == index_group_products) {
                itemAdded = true;
                break;
            }
        }
        return itemAdded;
    }

    /**
     * Adds the product only when its group copy holds no product yet; clicking the product already
     * chosen reopens its options, and clicking another product while one is chosen changes nothing
     * but the price refresh. Option prices use the group's own size when set, else the product's
     * size.
     */
    public void selectProductFamille(CarteOrderInfo groupProducts, ProductInfoExt productFamille) {
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_carte = groupProducts != null ? groupProducts.getRef_web() : null;
        String size_group_products = groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty() ? groupProducts.getSizeCarte() : name_sizeProduct;
        boolean itemAdded = isItemOfGroupProductsAlreadyAdded(groupProducts);
        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        // loadInfoProduct fills the product's option groups first, so setOptions hands the ticket
        // loaded groups that checkAndValid can count.
        if (!itemAdded && index_product_item == -1) {
            ProductTicket productTicket = new ProductTicket(productFamille, id_group_products, name_group_products, 1, index_group_products, name_sizeProduct,
                    productFamille.getRef_web(), ref_carte, id_global_carte);
            listProducts.add(productTicket);
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);
            productTicket.setOptions(productFamille.getSupplements());
        }
        if (index_product_item != -1) {
            listProducts.get(index_product_item);
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);
        }

        setPriceTotal();

    }

    /**
     * Removes the product from its group copy together with every ingredient and option choice
     * tied to it, sub-supplements included, then rebuilds the grid.
     */
    public void checkAndDeleteProductFamille(CarteOrderInfo groupProducts, ProductInfoExt productFamille) {
        currentSubProductName = null;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;
        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        if (index_product_item != -1) {
                listProducts.remove(index_product_item);
                // The loops below read the live lists and remove from copies, as removing from a
                // list during its own for-each would throw ConcurrentModificationException; the
                // copies replace the contents only if something matched.
                List<OptionItemOrder> listSupplement = new ArrayList<>();
                List<ItemOrderInfo> listIngredient = new ArrayList<>();
                listSupplement.addAll(listChoiceSupplement);
                listIngredient.addAll(listChoiceIngredient);
                boolean delete = false;
                for (ItemOrderInfo ingredient : listChoiceIngredient) {
                    if (ingredient.getIdCarte() == id_group_products && ingredient.getIdProduct() == productFamille.getID()
                            && ingredient.getIndex_carte() == index_group_products) {
                        listIngredient.remove(ingredient);
                        delete = true;
                    }
                }
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    if (supplement.getIdCarte() == id_group_products && supplement.getIdProduct() == productFamille.getID()
                            && supplement.getIndex_carte() == index_group_products) {
                        listSupplement.remove(supplement);
                        delete = true;
                    }
                }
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
        toggleHeaderButtons(header_detail_product_pages);
        preparePane(productsFamillePane);
        loadProductsFamille(groupProducts);
    }

    /**
     * Loads ingredients and option groups into the product only when its lists are still empty, so
     * each product is fetched once. Errors are logged and leave the product as it was.
     */
    private void loadInfoProduct(ProductInfoExt subProduct, String size_group_products, CarteOrderInfo groupProducts) {
        try {
            int id_sub_product = subProduct != null ? subProduct.getID() : -1;
            int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
            int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
            if (subProduct.getIngredients().isEmpty()) {
                List<SupplementItemInfo> ingredientsItem = dlSales.getIngredientsByProducts(subProduct.getID(), false, false);
                subProduct.setIngredients(ingredientsItem);
            }
            if (subProduct.getSupplements().isEmpty()) {
                List<SupplementProduct> optionsProduct = dlItems.getSupplementsByProduct(subProduct.getID(), false, true);
                subProduct.setSupplements(optionsProduct);

                //récupération et affectation des items de suppléments
                for (SupplementProduct supplement : subProduct.getSupplements()) {
                    List<SupplementItemInfo> optionsItem = dlItems.getSuppelementsItem(supplement.getiD(), true);
                    if (optionsItem.size() > 0) {
                        List<SupplementItemInfo> optionsItemToAdd = new ArrayList<>();
                        // Free units already held in this exact context are counted into the
                        // group's used total, as getDetailProduct does for the main product.
                        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                            if (supplement.getiD() == optionItemOrder.getId_groupe_option() && id_sub_product == optionItemOrder.getIdProduct() && id_group_products == optionItemOrder.getIdCarte()
                                    && index_group_products == optionItemOrder.getIndex_carte()) {
                                supplement.setOption_free_tmp(supplement.getOption_free_tmp() + optionItemOrder.getNumber_free());
                            }
                        }

                        for (SupplementItemInfo item : optionsItem) {
                            double price_option = item.getPriceOption(size_group_products, type_order);
                            // Items priced -1 for this size are left out when both the main
                            // product and the item come in several sizes.
                            if (!(product.isMany_size() && item.isMany_size() && price_option == -1)) {
                                item.setPrice_order(price_option);
                                optionsItemToAdd.add(item);
                            }
                        }
                        supplement.setItems(optionsItemToAdd);

                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }

    /**
     * Ingredients of the main product use a 4 × 4 grid, 15 per page, in 63 % of the screen height.
     */
    private void loadIngredients() {
        NUMBER_COLUMN_INGREDIENT = 4;
        NUMBER_ROW_INGREDIENT = 4;
        MAX_INGREDIENTS_PER_PAGE = 15;
        heightIngredientsPane = screenHeight * 0.63;
        loadIngredients(null, product);
    }

    /**
     * Ingredients of a sub-product use the same grid in a shorter pane, 40 % of the screen height
     * minus 40 px.
     */
    private void loadIngredients_SubProduct(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {

        NUMBER_COLUMN_INGREDIENT = 4;
        NUMBER_ROW_INGREDIENT = 4;
        MAX_INGREDIENTS_PER_PAGE = 15;
        heightIngredientsPane = screenHeight * 0.40 - 40;
        loadIngredients(groupProducts, subProduct);

    }

    /**
     * Selects the tab and opens the view for its type; a null tab does nothing.
     */
    private void loadHeaderTab(DriveHeaderDetailProductButton firstButton) {
        if (firstButton != null) {
            switch (firstButton.getGroup_type()) {
                case STR_INGREDIENTS:
                    deselectHeaderTabs(firstButton.getIndex());
                    selectHeaderTab(firstButton);

                    loadIngredients();
                    break;
                case STR_SUB_PRODUCT:
                    deselectHeaderTabs(firstButton.getIndex());
                    selectHeaderTab(firstButton);
                    if (firstButton.getGroupItem() != null && firstButton.getGroupItem() instanceof ProductInfoExt) {
                        ProductInfoExt subProduct = (ProductInfoExt) firstButton.getGroupItem();
                        loadDetailSubProduct(subProduct);
                    }
                    break;
                case STR_GROUP_PRODUCTS:
                    deselectHeaderTabs(firstButton.getIndex());
                    selectHeaderTab(firstButton);

                    if (firstButton.getGroupItem() != null && firstButton.getGroupItem() instanceof CarteOrderInfo) {
                        CarteOrderInfo groupProducts = (CarteOrderInfo) firstButton.getGroupItem();
                        loadProductsFamille(groupProducts);
                    }
                    break;
                case STR_OPTIONS:
                    deselectHeaderTabs(firstButton.getIndex());
                    selectHeaderTab(firstButton);

                    loadOptionsTabs_Product();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sub-supplements chosen under one option in this context, matched by parent_supplement_id;
     * returns clones, not the entries of listChoiceSupplement.
     */
    private List<OptionItemOrder> getChosenSubOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo option) {
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();

        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if ((optionItemOrder.getIdCarte() == id_group_products || (id_group_products == -1 && optionItemOrder.getIdCarte() == 0)) && (optionItemOrder.getIdProduct() == id_sub_product || (id_sub_product == -1 && optionItemOrder.getIdProduct() == 0))
                    && optionItemOrder.getParent_supplement_id() == option.getiD() && optionItemOrder.getIndex_carte() == index_group_products) {
                listChosenOptionsMultiple.add((OptionItemOrder) optionItemOrder.clone());

            }
        }
        return listChosenOptionsMultiple;
    }

    /**
     * Opens the sub-supplement overlay for one option, storing its context in the pane properties
     * and blurring the options behind it. The controller is built once and reinitialised with the
     * current choices on every call.
     */
    public void loadSubSupplements(int optionId) {

        DriveOptionDetailButton buttonOption = getOptionBtn(optionId);
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        subOptionsMainPane.getProperties().put("groupProducts", groupProducts);
        subOptionsMainPane.getProperties().put("subProduct", subProduct);
        subOptionsMainPane.getProperties().put("optionItem", optionItem);
        options_main_pane.setEffect(new BoxBlur(6, 6, 4));
        subOptionsPane.setManaged(true);
        subOptionsPane.setVisible(true);
        List<OptionItemOrder> listChosenSubSupplement = getChosenSubOptions(groupProducts, subProduct, optionItem);
        subOptionsMainPane.getChildren().clear();
        if (subSupplementsController == null) {
            subSupplementsController = new DriveSubSupplementsController(refOptions, subOptionsMainPane);
        }

        subSupplementsController.initializer(buttonOption, groupProducts, subProduct, optionItem,
                listChosenSubSupplement, buttonOption.getIndex_group_option());

    }

    /**
     * Hides the overlay; on confirmation it validates the controller, removes the sub-options it
     * marks for deletion, then adds the chosen ones not already present.
     */
    public void hideSubSupplements(boolean resultIsValid) {
        System.out.println("hideSubSupplements drive : " + new Date());
        subOptionsPane.setManaged(false);
        subOptionsPane.setVisible(false);
        options_main_pane.setEffect(null);

        if (subSupplementsController != null && resultIsValid) {
            subSupplementsController.valid();
            SupplementItemInfo optionItemParent = subSupplementsController.getParentSupplement();
            CarteOrderInfo groupProducts = subSupplementsController.getGroupProducts();
            ProductInfoExt subProduct = subSupplementsController.getSubProduct();
            SubSupplementResult result = subSupplementsController.getResult();
            List<OptionItemOrder> supplements = result.getListChoiceSupplement();
            System.out.println("hideSubSupplements supplements size : " + supplements.size());
            List<OptionItemOrder> supplements_to_delete = result.getSupplements_to_delete();
            // Deletions run before additions, so a sub-option both deleted and chosen ends up
            // present.
            deleteOption(groupProducts, subProduct, optionItemParent, supplements_to_delete);
            chooseOptions(groupProducts, subProduct, optionItemParent, supplements);
        }

    }

    /**
     * Removes each listed sub-option found under the parent in this context; missing ones are
     * skipped.
     */
    private void deleteOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements_to_delete) {
        for (OptionItemOrder subOption : supplements_to_delete) {
            OptionItemOrder option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            if (option_to_delete != null) {
                listChoiceSupplement.remove(option_to_delete);
            }
        }
        setPriceTotal();
    }

    /**
     * Adds only sub-options with no existing entry; an existing entry is left as it is.
     */
    private void chooseOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements) {
        for (OptionItemOrder subOption : supplements) {
            System.out.println("subOption : " + subOption);
            OptionItemOrder sub_option = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            System.out.println("sub_option : " + sub_option);
            if (sub_option == null) {
                listChoiceSupplement.add(subOption);
            }
        }
        setPriceTotal();
    }

    /**
     * Finds the entry of one sub-supplement under one parent option in this context, with the same
     * -1 to 0 matching; null when absent.
     */
    private OptionItemOrder getSubOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, OptionItemOrder subOptionItem) {
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;
        int sub_supplement_id = subOptionItem.getSupplement();
        int parent_supplement_id = optionItemParent.getiD();
        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if ((optionItemOrder.getIdCarte() == id_group_products || (id_group_products == -1 && optionItemOrder.getIdCarte() == 0)) && (optionItemOrder.getIdProduct() == id_sub_product || (id_sub_product == -1 && optionItemOrder.getIdProduct() == 0))
                    && optionItemOrder.getIndex_carte() == index_group_products && sub_supplement_id == optionItemOrder.getSupplement()
                    && parent_supplement_id == optionItemOrder.getParent_supplement_id()) {
                option = optionItemOrder;
                break;
            }
        }
        return option;
    }

    /**
     * priceSell is the product price plus every option's price plus every chosen product's price:
     * 7 + 1.5 + 2 gives 9.5. Labels are refreshed afterwards.
     */
    private void setPriceTotal() {
        double price = priceProduct;
        System.out.println("price : " + price);
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }
        for (ProductTicket subProduct : listProducts) {
            price += subProduct.getPriceProduct();
        }
        priceSell = price;
        price_label.setText(printPriceSell());
        int numberItems = getNumberItems();
        quantity_label.setText("Quantité " + numberItems);

    }

    /**
     * Three checks: main-product option groups, one product per group copy, and the option groups
     * of each chosen product. The pop-up closes only with no error; errors are only collected, and
     * an exception is logged with the pop-up left open.
     */
    public void checkAndValid() {
        try {
            List<DetailProductError> errors = new ArrayList<>();
            int number;
            for (SupplementProduct option : options) {
                if (option.getHas_options()) {
                    number = 0;
                    for (OptionItemOrder supplement : listChoiceSupplement) {
                        // Main-product choices are those with no group and no sub-product, stored
                        // as -1 or 0.
                        if (supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() && (supplement.getIdCarte() == -1||supplement.getIdCarte() == 0) && (supplement.getIdProduct() == -1||supplement.getIdProduct() == 0)) {
                            number += supplement.getNumberOption();
                        }
                    }
                    // Too few only counts when the minimum can be reached: with min 2 but 1 item
                    // and number_click 1 at most 1 unit exists, so 1 chosen passes. More than the
                    // maximum always fails.
                    if ((number < option.getMin_options() && number < option.getItems().size() * option.getNumber_click()) || number > option.getMax_options()) {
                        errors.add(new DetailProductError(null, null, option, STR_OPTIONS, option.getMin_options(), option.getMax_options(), number, option.getName()));
                    }
                }

            }
            // Every group copy needs at least one product.
            for (CarteOrderInfo groupProduct : groupProducts) {
                number = 0;
                for (ProductTicket subProduct : listProducts) {
                    if (subProduct.getIdCarte() == groupProduct.getId() && groupProduct.getIndex_carte() == subProduct.getIndex_carte()) {
                        number++;
                    }
                }
                if (number == 0) {
                    errors.add(new DetailProductError(groupProduct, null, null, STR_GROUP_PRODUCTS, 1, 1, number, groupProduct.getName()));
                }

            }
            for (ProductTicket subProduct : listProducts) {
                for (SupplementProduct option : subProduct.getOptions()) {
                    if (option.getHas_options()) {
                        number = 0;
                        for (OptionItemOrder supplement : listChoiceSupplement) {
                            if (supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() && supplement.getIdCarte() == subProduct.getIdCarte() && supplement.getIdProduct() == subProduct.getIdProduct() && supplement.getIndex_carte() == subProduct.getIndex_carte()) {
                                number += supplement.getNumberOption();
                            }
                        }
                        if ((number < option.getMin_options() && number < option.getItems().size() * option.getNumber_click()) || number > option.getMax_options()) {
                            errors.add(new DetailProductError(null, subProduct, option, STR_SUB_PRODUCT, option.getMin_options(), option.getMax_options(), number, subProduct.getNameProduct() + " - " + option.getName()));
                        }
                    }
                }

            }
            if (errors.isEmpty()) {
                hidePopup.apply(null);
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }

    /**
     * When a line is edited, products already chosen get their option groups with items loaded, so
     * the checks can count their choices.
     */
    private void setOptionsOfSubProducts() throws BasicException {
        if (listProducts != null) {
            for (ProductTicket subProduct : listProducts) {

                if (subProduct.getOptions() == null || subProduct.getOptions().isEmpty()) {
                    List<SupplementProduct> optionsProduct = dlItems.getSupplementsByProduct(subProduct.getIdProduct(), false, true);
                    for (SupplementProduct supplementProduct : optionsProduct) {
                        List<SupplementItemInfo> optionsItem = dlItems.getSuppelementsItem(supplementProduct.getiD(), true);
                        supplementProduct.setItems(optionsItem);

                    }
                    subProduct.setOptions(optionsProduct);
                }

            }
        }

    }

    /**
     * Removes every sub-supplement chosen under the button's option in its context.
     */
    private void deleteSubOptions(DriveOptionDetailButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItemParent = buttonOption.getOption();
        List<OptionItemOrder> supplements_to_delete = getChosenSubOptions(groupProducts, subProduct, optionItemParent);

        if (supplements_to_delete != null && !supplements_to_delete.isEmpty()) {
            for (OptionItemOrder sub_option : supplements_to_delete) {
                OptionItemOrder sub_option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, sub_option);
                if (sub_option_to_delete != null) {
                    listChoiceSupplement.remove(sub_option_to_delete);
                }
            }
            setPriceTotal();
        }
    }

    /**
     * Selects the tab, then opens the ingredient grid for the ingredient tab or the option grid
     * for the others.
     */
    private void loadDetailGroupOption(DriveGroupOptionsHeaderButton buttonGroupOption) {
        deselectOptionTabs(buttonGroupOption.getIndex());
        selectOptionTab(buttonGroupOption);
        if (buttonGroupOption.getGroupOption().getIs_ingredient()) {
            loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct());
        } else {
            loadOptions(buttonGroupOption);
        }
    }

    /**
     * Same counts as checkAndValid but only for minimums and without closing. The valid button
     * changes style only when productValid flips, so repeated calls keep it stable.
     */
    public void checkAddMinItems() {
        boolean error = false;
        try {
            int number;
            for (SupplementProduct option : options) {
                if (option.getHas_options()) {
                    number = 0;
                    for (OptionItemOrder supplement : listChoiceSupplement) {
                        if (supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() && (supplement.getIdCarte() == -1||supplement.getIdCarte() == 0) && (supplement.getIdProduct() == -1||supplement.getIdProduct() == 0)) {
                            number += supplement.getNumberOption();
                        }

                    }
                    if (number < option.getMin_options() && number < option.getItems().size() * option.getNumber_click()) {

                        error = true;

                    }
                }

            }
            for (CarteOrderInfo groupProduct : groupProducts) {
                number = 0;
                for (ProductTicket subProduct : listProducts) {
                    if (subProduct.getIdCarte() == groupProduct.getId() && groupProduct.getIndex_carte() == subProduct.getIndex_carte()) {
                        number++;
                    }
                }
                if (number == 0) {
                    error = true;

                }

            }
            for (ProductTicket subProduct : listProducts) {
                for (SupplementProduct option : subProduct.getOptions()) {
                    if (option.getHas_options()) {
                        number = 0;
                        for (OptionItemOrder supplement : listChoiceSupplement) {
                            if (supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() && supplement.getIdCarte() == subProduct.getIdCarte()
                                    && supplement.getIdProduct() == subProduct.getIdProduct() && supplement.getIndex_carte() == subProduct.getIndex_carte()) {
                                number += supplement.getNumberOption();
                            }
                        }
                        if (number < option.getMin_options() && number < option.getItems().size() * option.getNumber_click()) {
                            error = true;

                        }
                    }
                }

            }
            if (error) {
                // productValid starts false, so the first passing check applies the green style.
                if (productValid == true) {
                    valid_product_button.setStyle("-fx-background-color: #2D2D2D;-fx-background-radius: 0px 0px 11px 11px;-fx-text-fill: white;");
                }
                productValid = false;

            } else {

                if (productValid == false) {
                    valid_product_button.setStyle("-fx-background-color: #0B8871;-fx-background-radius: 0px 0px 11px 11px;-fx-text-fill: white;");

                }

                productValid = true;

            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }

    }

    /**
     * Counts the units on the line: the quantity plus each option's and product's units times the
     * quantity. Quantity 2 with options ×1 and ×2 and one product gives 2 + 2 + 4 + 2 = 10; the
     * compound += truncates each added value to int.
     */
    private int getNumberItems() {
        int quantity = (int) multiply;
        for (OptionItemOrder supplement : listChoiceSupplement) {
            quantity += (supplement.getNumberOption() * multiply);
        }
        for (ProductTicket subProduct : listProducts) {
            quantity += (subProduct.getNumberProduct() * multiply);
        }
        return quantity;
    }

    /**
     * Opens the options of the product already chosen in a group copy and shows the grid page
     * holding it.
     */
    private void loadSelectedSubProduct(DriveProductFamilleButton productButtonSelected) {
        System.out.println("++++++ selected_currentSubProductName: " + currentSubProductName);
        CarteOrderInfo groupProducts = productButtonSelected.getGroupProduct();
        ProductInfoExt productFamille = productButtonSelected.getProduct();
        String size_group_products = groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty() ? groupProducts.getSizeCarte() : name_sizeProduct;
        loadInfoProduct(productFamille, size_group_products, groupProducts);
        loadOptionsTabs_GroupProduct(groupProducts, productFamille);
        int page = getPageProductFamille(productButtonSelected);
        if (page < numberPageProductsFamille) {
            page_products_famille = page;
            loadPageProductsFamille(page_products_famille);
            if (page_products_famille == numberPageProductsFamille - 1 && nextProductFamilleButton != null) {
                nextProductFamilleButton.setDisable(true);
            }
            if (previousProductFamilleButton != null) {
                previousProductFamilleButton.setDisable(false);
            }
        }
    }

    /**
     * Button indexes start at 0: index 8 with 8 per page gives ceil(9/8) − 1 = 1.
     */
    public int getPageProductFamille(DriveProductFamilleButton productButtonSelected) {

        int index = productButtonSelected.getIndex();
        int page = (int) Math.ceil((double) (index + 1) / MAX_PRODUCT_FAMILLE);
        page = page - 1;// soustraction de 1 car les boutons commencent à 0
        return page;
    }

    /**
     * First ingredient button with this id over all pages, or null.
     */
    private DriveIngredientDetailButton getIngredientButton(int idIngredient) {

        return ((DriveIngredientDetailButton) map_ingredients.values().stream().flatMap(val -> val.stream())
                .filter(ing -> ing.getIngredient().getiD() == idIngredient)
                .findFirst()
                .orElse(null));
    }

    /**
     * Type compares case-insensitively; a null index matches any tab of that type, so the first
     * tab of the type is returned, or null.
     */
    private DriveHeaderDetailProductButton getGroupTabBtn(String type, Integer index) {

        return (DriveHeaderDetailProductButton) groupTabs.stream()
                .filter(tab -> {
                    boolean sameType = type.equalsIgnoreCase(tab.getGroup_type());
                    boolean sameIndex = true;
                    if (index != null) {
                        sameIndex = Objects.equals(tab.getIndex(), index);
                    }
                    return sameType && sameIndex;

                })
                .findFirst()
                .orElse(null);
    }

    /**
     * Only searches the current option grid's buttons; null when the id is not on it.
     */
    private DriveOptionDetailButton getOptionBtn(int optionId) {
        return optionsButtons.stream()
                .filter(optionBtn -> Objects.equals(optionBtn.getOption().getiD(), optionId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Matches the tab with the same group, product and option group ids.
     */
    private DriveGroupOptionsHeaderButton getGroupOptionTabBtn(OptionDetailProductTab tab) {
        return groupOptionTabs.stream()
                .filter(btn -> Objects.equals(
                buildSomeId(btn.getGroupProducts(), btn.getProduct(), btn.getGroupOption())
                , buildSomeId(tab.getGroupProducts(), tab.getProduct(), tab.getGroupOption())
        ))
                .findFirst()
                .orElse(null);
    }

    /**
     * Joins the three ids with "_", an empty part for a missing object: group 3, no product,
     * option 12 give "3__12".
     */
    private String buildSomeId(CarteOrderInfo groupProducts, ProductInfoExt product, SupplementProduct groupOption) {
        String id1 = "";
        String id2 = "";
        String id3 = "";
        if (groupProducts != null) {
            id1 = Objects.requireNonNullElse(groupProducts.getId(), 0).toString();
        }
        if (product != null) {
            id2 = Objects.requireNonNullElse(product.getID(), 0).toString();
        }
        if (groupOption != null) {
            id3 = Objects.requireNonNullElse(groupOption.getiD(), 0).toString();
        }
        return String.join("_", List.of(id1, id2, id3));
    }

    public boolean isSoldedOut() {
        return product.isSold_out() || product.isSold_out_temporary();
    }

    /**
     * Shows the overlay with the sub-product's image at 30 % of the screen height, its name and
     * its price prefixed by " + ".
     */
    public void preparePane(ProductInfoExt subProduct) {
        ingredientsSpecialPane.setVisible(true);
        ingredientsSpecialPane.setManaged(true);
        Image image = mImagesUtils.getImageProduct(subProduct, refProducts, "", true);
        ImageView imageItem = new ImageView(image);
        imageItem.setFitHeight(screenHeight * 0.30);
        imageItem.setPreserveRatio(true);
        imageItem.setSmooth(true);
        ingredientsProductImage.setGraphic(imageItem);
        ingredientsProductName.setText(subProduct.getName());
        ingredientsProductPrice.setText(" + " + Formats.CURRENCY.formatValue(subProduct.getPriceSell()));

    }

    /**
     * Clears any blur, hides the overlay and shows only the given grid, cleared, of the product
     * and option grids; the product grid also hides the footer. Grids are compared by node id, so
     * both need one.
     */
    public void preparePane(GridPane pane) {
        options_main_pane.setEffect(null);

        if (ingredientsSpecialPane.isVisible()) {
            ingredientsSpecialPane.setVisible(false);
            ingredientsSpecialPane.setManaged(false);
        }
        if (productsFamillePane.getId().equals(pane.getId())) {
            footer_pane.setVisible(false);
            footer_pane.setManaged(false);
        } else {
            footer_pane.setVisible(true);
            footer_pane.setManaged(true);
        }
        for (GridPane p : List.of(productsFamillePane, optionsPane)) {
            if (p.getId().equalsIgnoreCase(pane.getId())) {
                p.setVisible(true);
                p.setManaged(true);
                p.getChildren().clear();
            } else {
                p.setVisible(false);
                p.setManaged(false);
            }

        }

    }

    /**
     * Shows either the option tab bar, cleared for new tabs, or the main header; the two never
     * show together.
     */
    public void toggleHeaderButtons(Node pane) {

        if (optionTabsPages.getId().equalsIgnoreCase(pane.getId())) {
            header_detail_product_pages.setVisible(false);
            header_detail_product_pages.setManaged(false);
            optionTabsPages.setVisible(true);
            optionTabsPages.setManaged(true);
            optionTabsPages.getChildren().clear();
        } else {
            optionTabsPages.setVisible(false);
            optionTabsPages.setManaged(false);
            header_detail_product_pages.setVisible(true);
            header_detail_product_pages.setManaged(true);
        }
    }

    /**
     * Jumps to the options header tab and then to the option group named in the error.
     */
    public void loadGroupOptionsWithError(DetailProductError detailProductError) {
        if (detailProductError.getGroupOption() != null) {

            DriveHeaderDetailProductButton groupTabOption = null;
            for (DriveHeaderDetailProductButton groupTab : groupTabs) {

                if (groupTab.getGroup_type().equals(STR_OPTIONS)) {
                    groupTabOption = groupTab;
                }
            }
            if (groupTabOption != null) {

                int page = getPageHeaderTab(groupTabOption);
                if (page < numberPageDetailProductHeader) {
                    page_detail_product_header = page;
                    header_detail_product_pane.getChildren().clear();
                    header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
                    if (page_detail_product_header == numberPageDetailProductHeader - 1) {
                    }
                    deselectHeaderTabs(groupTabOption.getIndex());
                    selectHeaderTab(groupTabOption);

                    loadOptionsTabs_Product();

                    SupplementProduct groupOption = detailProductError.getGroupOption();

                    loadGroupOptionWithChangePage(groupOption);
                }

            }

        }
    }

    /**
     * Opens the tab of the given group after turning to its page: tab 8 with 6 per page gives
     * ceil(9/6) − 1 = 1; a group without a tab does nothing.
     */
    private void loadGroupOptionWithChangePage(SupplementProduct groupOption) {
        DriveGroupOptionsHeaderButton optionDetailProductTab = null;
        for (DriveGroupOptionsHeaderButton groupOptionTab : groupOptionTabs) {
            if (groupOptionTab.getGroupOption().getiD() == groupOption.getiD()) {
                optionDetailProductTab = groupOptionTab;
                break;
            }
        }
        if (optionDetailProductTab != null) {
            int index_group_option = optionDetailProductTab.getIndex();
            if (index_group_option < groupOptionTabs.size()) {
                //retourner la page de cet onglet
                int page = (int) Math.ceil((double) (index_group_option + 1) / MAX_OPTIONS_TABS);
                page = page - 1;// soustraction de 1 car les boutons commencent à 0
                if (page < numberPageOptionsTabs) {
                    page_options_tabs = page;
                    groupOptionsPane.getChildren().clear();
                    groupOptionsPane.getChildren().addAll(optionTabsArray.get(page_options_tabs));
                    if (page_options_tabs == numberPageOptionsTabs - 1) {
                    }
                    loadDetailGroupOption(optionDetailProductTab);
                }
            }
        }
    }

    /**
     * Jumps to the header tab of the group copy named in the error; no match does nothing.
     */
    public void loadGroupProductsWithError(DetailProductError detailProductError) {
        if (detailProductError.getGroupProducts() != null) {
            DriveHeaderDetailProductButton groupProductsTab = null;

            for (DriveHeaderDetailProductButton groupTab : groupTabs) {

                if (groupTab.getGroup_type().equals(STR_GROUP_PRODUCTS)
                        && groupTab.getGroupItem() instanceof CarteOrderInfo
                        && ((CarteOrderInfo) groupTab.getGroupItem()).getId() == detailProductError.getGroupProducts().getId()
                        && ((CarteOrderInfo) groupTab.getGroupItem()).getIndex_carte() == detailProductError.getGroupProducts().getIndex_carte()) {

                    groupProductsTab = groupTab;
                }
            }
            loadGroupProduct(groupProductsTab, null);
        }
    }

    /**
     * Opens a group copy's header page and tab, then the option group in the error when it has
     * one.
     */
    private void loadGroupProduct(DriveHeaderDetailProductButton groupProductsTab, DetailProductError detailProductError) {
        if (groupProductsTab != null) {
            int page = getPageHeaderTab(groupProductsTab);
            if (page < numberPageDetailProductHeader) {
                page_detail_product_header = page;
                header_detail_product_pane.getChildren().clear();
                header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
                if (page_detail_product_header == numberPageDetailProductHeader - 1) {
                }
                deselectHeaderTabs(groupProductsTab.getIndex());
                selectHeaderTab(groupProductsTab);
                if (groupProductsTab.getGroupItem() != null && groupProductsTab.getGroupItem() instanceof CarteOrderInfo) {
                    CarteOrderInfo groupProducts = (CarteOrderInfo) groupProductsTab.getGroupItem();
                    loadProductsFamille(groupProducts);
                    if (detailProductError != null) {
                        if (detailProductError.getGroupOption() != null) {
                            SupplementProduct groupOption = detailProductError.getGroupOption();
                            loadGroupOptionWithChangePage(groupOption);
                        }
                    }
                }
            }
        }
    }

    /**
     * A ticket with group id 0 or -1 is a direct sub-product, matched by product id and by its
     * index_carte against index_sub_product; any other ticket is reached through its group copy's
     * tab.
     */
    public void loadSubProductWithError(DetailProductError detailProductError) {
        if (detailProductError.getSubProduct() != null) {
            ProductTicket productTicket = detailProductError.getSubProduct();
            if (productTicket.getIdCarte() == 0 || productTicket.getIdCarte() == -1) {
                DriveHeaderDetailProductButton subProductsTab = null;
                for (DriveHeaderDetailProductButton groupTab : groupTabs) {

                    if (groupTab.getGroup_type().equals(STR_SUB_PRODUCT)
                            && groupTab.getGroupItem() instanceof ProductInfoExt
                            && ((ProductInfoExt) groupTab.getGroupItem()).getID() == productTicket.getIdProduct()
                            && ((ProductInfoExt) groupTab.getGroupItem()).getIndex_sub_product() == productTicket.getIndex_carte()) {

                        subProductsTab = groupTab;

                    }
                }
                if (subProductsTab != null) {
                    int page = getPageHeaderTab(subProductsTab);
                    if (page < numberPageDetailProductHeader) {
                        page_detail_product_header = page;
                        header_detail_product_pane.getChildren().clear();
                        header_detail_product_pane.getChildren().addAll(headerButtonsArray.get(page_detail_product_header));
                        if (page_detail_product_header == numberPageDetailProductHeader - 1) {
                        }
                        if (subProductsTab.getGroupItem() != null && subProductsTab.getGroupItem() instanceof ProductInfoExt) {
                            ProductInfoExt subProduct = (ProductInfoExt) subProductsTab.getGroupItem();
                            deselectHeaderTabs(subProductsTab.getIndex());
                            selectHeaderTab(subProductsTab);
                            loadDetailSubProduct(subProduct);
                            SupplementProduct groupOption = detailProductError.getGroupOption();
                            loadGroupOptionWithChangePage(groupOption);

                        }
                    }
                }
            } else {
                DriveHeaderDetailProductButton groupProductsTab = null;
                for (DriveHeaderDetailProductButton groupTab : groupTabs) {

                    if (groupTab.getGroup_type().equals(STR_GROUP_PRODUCTS)
                            && groupTab.getGroupItem() instanceof CarteOrderInfo
                            && ((CarteOrderInfo) groupTab.getGroupItem()).getId() == productTicket.getIdCarte()
                            && ((CarteOrderInfo) groupTab.getGroupItem()).getIndex_carte() == productTicket.getIndex_carte()) {

                        groupProductsTab = groupTab;

                    }
                }
                loadGroupProduct(groupProductsTab, detailProductError);
            }
        }
    }

    /**
     * A direct sub-product uses the main product's size and no group.
     */
    private void loadDetailSubProduct(ProductInfoExt subProduct) {
        loadInfoProduct(subProduct, name_sizeProduct, null);
        loadOptionsTabs_DirectSubProduct(subProduct);

    }

    /**
     * options true: centred labels at 90 % width, product image hidden, stepper hidden with the
     * options tab content. Otherwise: left-aligned labels at 55 % width with 40 px left padding
     * and the image shown; the stepper is hidden for a group's product grid and rebuilt in every
     * other case.
     */
    public void setOptionsPaneBannerStyle(boolean subProducts, boolean options) {
        if (options) {
            setOptionsPaneBannerStyle(true);
            toggleStepper(false, getGroupTabBtn(STR_OPTIONS, null).getContent());
            image_product_label.setVisible(false);
            image_product_label.setManaged(false);
            name_product_label.setTextAlignment(TextAlignment.CENTER);
            name_menu_label.setTextAlignment(TextAlignment.CENTER);
            double resizedWidth = options_main_pane.getPrefWidth() * 0.90;
            name_menu_label.setMinWidth(resizedWidth);
            name_menu_label.setMaxWidth(resizedWidth);
            name_menu_label.setPadding(Insets.EMPTY);
            name_product_label.setMinWidth(resizedWidth);
            name_product_label.setMaxWidth(resizedWidth);
            name_product_label.setPadding(Insets.EMPTY);
        } else {
            setOptionsPaneBannerStyle(subProducts);
            name_product_label.setTextAlignment(TextAlignment.LEFT);
            name_menu_label.setTextAlignment(TextAlignment.LEFT);
            double resizedWidth = options_main_pane.getPrefWidth() * 0.55;
            name_menu_label.setMinWidth(resizedWidth);
            name_menu_label.setMaxWidth(resizedWidth);
            name_menu_label.setPadding(new Insets(0, 0, 0, 40));
            name_product_label.setMinWidth(resizedWidth);
            name_product_label.setMaxWidth(resizedWidth);
            name_product_label.setPadding(new Insets(0, 0, 0, 40));
            image_product_label.setVisible(true);
            image_product_label.setManaged(true);
            if (subProducts) {
                toggleStepper(false, null);
            } else {
                loadMenuStepper();
            }

        }
    }

    /**
     * The background image loads once; the gradient runs from a more saturated variant of
     * color_borne, or black, to color_borne.
     */
    public void setOptionsPaneBannerStyle(boolean subProducts) {
        if (bannerIntermediateImage.getImage() == null) {
            Image image = new Image("/images/dust-original.png");
            bannerIntermediateImage.setImage(image);
            bannerIntermediateImage.setPreserveRatio(false);
            bannerIntermediateImage.setSmooth(false);
            bannerIntermediateImage.setCache(true);
        }
        if (subProducts) {
            String col = ColorUtils.getColorText(ColorUtils.increaseSaturation(ColorUtils.getColorByString(AppLocal.color_borne)));
            optionsPaneBanner.setStyle("-fx-font-family: Namaku; -fx-border-radius: 20px; -fx-background-radius: 20px; -fx-background-color: linear-gradient(from 0% 0% to 100% 100%, " + ColorUtils.getColor(col) + ", " + hexColorBorne + ");");
        } else {
            optionsPaneBanner.setStyle("-fx-font-family: Namaku; -fx-border-radius: 20px; -fx-background-radius: 20px; -fx-background-color: linear-gradient(from 0% 0% to 100% 100%, #000000, " + hexColorBorne + ");");
        }
    }

    /**
     * Builds stepper steps in the header's tab order but shows only the first 3, each 55 % of the
     * options pane over 3 wide. The category is read for the menu label; a read failure keeps the
     * previous one.
     */
    private void loadMenuStepper() {

        int index = 1;
        stepperButtons.clear();
        double heightDetailProductPane = options_main_pane.getPrefHeight() * 0.08;
        double widthDetailProductTab = (options_main_pane.getPrefWidth() * 0.55) / MAX_MENU_STEPS;
        //ajout du bouton des ingrédients du produit
        if (!ingredients.isEmpty()) {
            DriveHeaderDetailProductButton ingredientButton = new DriveHeaderDetailProductButton(STR_INGREDIENTS, null, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
            stepperButtons.add(ingredientButton);

        }
        //ajout des sous-produits
        if (!subProducts.isEmpty()) {
            for (ProductInfoExt sub_product : subProducts) {
                DriveHeaderDetailProductButton subProductButton = new DriveHeaderDetailProductButton(STR_SUB_PRODUCT, sub_product, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
                stepperButtons.add(subProductButton);

            }
        }
        //ajout des familles de produits
        if (!groupProducts.isEmpty()) {
            for (CarteOrderInfo groupProduct : groupProducts) {
                DriveHeaderDetailProductButton groupProductButton = new DriveHeaderDetailProductButton(STR_GROUP_PRODUCTS, groupProduct, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
                stepperButtons.add(groupProductButton);

            }
        }
        //ajout des options de produits
        if (!options.isEmpty()) {
            DriveHeaderDetailProductButton optionsButton = new DriveHeaderDetailProductButton(STR_OPTIONS, null, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
            stepperButtons.add(optionsButton);

        }

        if (!stepperButtons.isEmpty()) {

            int startIndex = 0;
            int trueEndIndex = Math.min(stepperButtons.size(), MAX_MENU_STEPS);
            for (int j = startIndex; j < trueEndIndex; j++) {
                DriveHeaderDetailProductButton headerButton = stepperButtons.get(j);

                int startOrEnd = 2;
                if (stepperButtons.size() == 1) {
                    startOrEnd = 0;
                } else {
                    if (j == startIndex) {
                        startOrEnd = -1;
                    }
                    if (j == trueEndIndex - 1) {
                        startOrEnd = 1;
                    }
                }
                headerButton.setViewForMenu(startOrEnd);
            }
            menu_stepper.getChildren().clear();
            menu_stepper.getChildren().addAll(stepperButtons.subList(startIndex, trueEndIndex));

        }
        try {

            category = dlItems.getCategoryInfo(String.valueOf(product.getCategoryid()));
        } catch (BasicException e) {
        }

        updateMenuStepper(menuCurrentStep, null);
    }

    /**
     * Rebuilds the stepper when empty, marks the step with the given index and shows the stepper
     * with the name.
     */
    private void updateMenuStepper(int selectedIndex, String subProductName) {
        System.out.println("subProductName : " + subProductName);
        if (stepperButtons.isEmpty()) {
            loadMenuStepper();
        }
        System.out.println("menuCurrentStep : " + menuCurrentStep);
        System.out.println("selectedIndex : " + selectedIndex);
        if (menuCurrentStep != selectedIndex) {
            menuCurrentStep = selectedIndex;
        }
        menuCurrentStep = selectedIndex;
        // Only the step with the matching index is selected; the others receive that index for
        // their own state.
        stepperButtons.stream().forEach(btn -> {
            if (btn.getIndex() == selectedIndex) {
                btn.select();
            } else {
                btn.deselect(selectedIndex);
            }
        });
        toggleStepper(true, subProductName);

    }

    /**
     * Showing: the menu label holds the main product and the name label the sub-product when one
     * is active; otherwise the category and the product name with its price. Hiding: a given name
     * goes into the name label.
     */
    private void toggleStepper(boolean showStepper, String name) {

        if (showStepper) {
            name_menu_label.setVisible(true);
            name_menu_label.setManaged(true);
            menu_stepper.setVisible(true);
            menu_stepper.setManaged(true);
            System.out.println("name : " + name);
            System.out.println("currentSubProductName : " + currentSubProductName);
            if (currentSubProductName != null) {
                setMenuLabelText(product.getName().toUpperCase()); 
                setProductName(List.of(currentSubProductName));

            } else {
                if (category != null) {
                    setMenuLabelText(category.getName());
                } else {
                    setMenuLabelText("");
                }
                setProductName(List.of("\n" + product.getName().toUpperCase() + "\n\n", printPriceSell()));
            }

        } else {
            menu_stepper.setVisible(false);
            menu_stepper.setManaged(false);
            if (name != null) {
                if (currentSubProductName != null) {
                    setMenuLabelText(currentSubProductName);

                } else {
                    setMenuLabelText(product.getName().toUpperCase());
                }
                setProductName(List.of(name));

            } else {
                if (category != null) {
                    setMenuLabelText(category.getName());
                }
                setProductName(List.of("\n" + product.getName().toUpperCase() + "\n\n", printPriceSell()));
            }
        }
    }

    /**
     * Adds a line break after every string except the last two: three names give "A\n", "B", "C";
     * with two names neither gets one.
     */
    public void setProductName(List<String> names) {
        name_product_label.getChildren().clear();
        List<Text> texts = new ArrayList<>();
        int index = 0;
        for (String name : names) {
            Text text = new Text(index >= names.size() - 2 ? name : name + "\n");
            text.setStyle("-fx-font-size: 30pt; -fx-fill: white;");
            texts.add(text);
            index++;

        }
        name_product_label.getChildren().addAll(texts);
    }

    /**
     * Replaces the menu label's text in 20 pt white.
     */
    public void setMenuLabelText(String name) {
        name_menu_label.getChildren().clear();
        Text text = new Text(name);
        text.setStyle("-fx-font-size: 20pt; -fx-fill: white;");
        name_menu_label.getChildren().add(text);
    }

    /**
     * These handlers pass sub-option actions to the sub-supplement controller and do nothing
     * before loadSubSupplements has created it.
     */
    public void nextSubOptions() {

        if (subSupplementsController != null) {
            subSupplementsController.nextOptions();
        }

    }

    public void previousSubOptions() {

        if (subSupplementsController != null) {
            subSupplementsController.previousOptions();
        }

    }

    public void selectSubOptions(int subOptionId) {
        if (subSupplementsController != null) {

            System.out.println("subOptionId : " + subOptionId);
            subSupplementsController.selectOption(subOptionId);
        }
    }

    public void handleSubOptionAction(int subOptionId, boolean increase) {
        if (subSupplementsController != null) {
            subSupplementsController.handleSubOptionAction(subOptionId, increase);
        }
    }

    public void nextSubOptionHeaderTab() {
        if (subSupplementsController != null) {
            subSupplementsController.nextHeaderTab();
        }
    }

    public void previousSupOptionHeaderTab() {
        if (subSupplementsController != null) {
            subSupplementsController.previousHeaderTab();
        }
    }

    public void loadDetailGroupSubOption(int groupId, String type) {
        if (subSupplementsController != null) {
            subSupplementsController.loadDetailGroupSubOption(groupId, type);
        }

    }

}
