/*
 * Drives a full-screen product customisation pop-up for a point-of-sale ticket line. It lets the
 * user change quantity, removed ingredients, chosen options, sub products and discount, and keeps
 * a running price. initializer must run after FXML injection and after init(Stage). It clones the
 * inputs, loads option groups and product groups through the DAOs, builds the header tabs and
 * opens the first useful one. The three selection lists are the caller's own list objects and
 * every handler edits them in place. setPriceTotal rebuilds priceSell from priceProduct plus
 * option rows and chosen sub products, and getResult hands the edited state back unless the pop-up
 * was cancelled. When the display type starts with "window", most user actions are also sent to
 * AppLocal.displayDualScreen by name through propagateClick.
 */
package com.telvozo.controllers;
import com.telvozo.components.CommentsProductPopUp;
import com.telvozo.components.DiscountsProductPopUp;
import com.telvozo.components.ErrorItemsPopUp;
import com.telvozo.components.ErrorLimitationPopUp;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.IngredientDetailProductButton;
import com.telvozo.components.NextPreviousButton;
import com.telvozo.components.OptionDetailProductButton;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.ProductFamilleButton;
import com.telvozo.components.ProductStockPane;
import com.telvozo.components.RecapOrderPopUp;
import com.telvozo.components.RemoveAllIngredientsButton;
import com.telvozo.components.SubSupplementsPopUp;
import com.telvozo.components.TypeOrderPopUp;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.DetailProductResult;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import fr.brivevio.dorreria.dao.entities.ReductionInfo;
import fr.brivevio.dorreria.services.ReductionService;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import org.comtel2000.keyboard.control.KeyBoardPopup;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.util.AppVarUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;
import javafx.geometry.Pos;
import javafx.scene.image.ImageView;
import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyboardPane;
import org.comtel2000.swing.robot.NativeAsciiRobotHandler;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;
import java.util.Iterator;
import javafx.scene.effect.BoxBlur;
import javafx.stage.WindowEvent;
import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.SubSupplementResult;
import java.util.Date;

public class PopUpOptionNewController implements RootController {

    /**
     * Attached to main_pane by initializer, so a tap anywhere on the main view while a secondary
     * pop-up (type, discount, comment, recap, sub supplements, errors, limitation) is showing only
     * dismisses that pop-up.
     */
    private EventHandler mEventHandlerMainPaneMouseClick = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent mouseEvent) {
            hidePopUps();
        }
    };

    /**
     * HEADER VIEW
     */

    @FXML
    Button close_button ;
    @FXML
    Button previous_detail_header ;
    @FXML
    Button next_detail_header ;
    @FXML
    Label image_product_label ;
    @FXML
    Label name_product_label ;
    @FXML
    Label recap_icon;
    @FXML
    Button type_order_button ;
    @FXML
    Button comment_button ;
    @FXML
    Button make_items_free_button ;
    @FXML
    Button discount_button ;
    @FXML
    Button decrease_quantity_button ;
    @FXML
    Button increase_quantity_button ;
    @FXML
    Label recap_label ;
    @FXML
    Label add_label ;
    @FXML
    Label price_label ;
    @FXML
    Label quantity_label ;
    @FXML
    GridPane header_detail_product_pages ;
    @FXML
    GridPane header_detail_product_pane ;
    @FXML
    GridPane optionTabsPages ;
    @FXML
    GridPane nextPreviousOptionsTabs ;
    @FXML
    GridPane header_pane ;
    @FXML
    GridPane detail_pane ;
    @FXML
    GridPane optionsPane ;
    @FXML
    GridPane main_pane ;
    @FXML
    GridPane productsFamillePane;
    @FXML
    GridPane footer_pane ;
    @FXML
    GridPane infos_product_pane ;
    @FXML
    GridPane return_to_pane ;
    @FXML
    Button previousOptionTab ;
    @FXML
    Button nextOptionTab ;

    /**
     * FOOTER VIEW
     */

    @FXML
    Button valid_product_button ;
    @FXML
    Button setting_button ;
    @FXML
    Button return_to_button ;

    /**
     * Created fresh in initializer and set to null by close(). getResult then returns null, which
     * is how a caller tells a cancel from a validation.
     */
    private DetailProductResult detailProductResult ;
    /**
     * The same list object the caller passed as listOptions, not a copy. Adds, removals and
     * free-count edits made here are visible to the caller even when the pop-up is cancelled.
     */
    private List<OptionItemOrder> listChoiceSupplement ;
    /**
     * The caller's listIngredients object. Each entry records an ingredient removed from the base
     * product, a sub product or a product group copy.
     */
    private List<ItemOrderInfo> listChoiceIngredient ;
    /**
     * The caller's listItems object. It holds the sub products picked inside product groups;
     * checkAndValid requires at least one per group copy.
     */
    private List<ProductTicket> listProducts ;
    private AppView m_App ;
    private DataLogicSales dlSales ;
    private DataLogicItems dlItems ;
    /**
     * The quantity as shown and edited. For unit "poids" it holds quantity × 1000, so 0.25 becomes
     * 250; printPriceSell and getResult divide by 1000 again.
     */
    private double multiply ;
    private Stage stage ;
    /**
     * Only the option groups that getDetailProduct loaded in this session and that have at least
     * one orderable item. It is the list behind the "options" tab and the checks in checkAndValid
     * and checkAddMinItems.
     */
    private List<SupplementProduct> options ;
    /**
     * Every option group of the product, as returned by product.getSupplements(), before filtering
     * into options.
     */
    private List<SupplementProduct> optionsDB ;
    private String unit ;
    private List<CarteOrderInfo> groupProductsDB ;
    /**
     * groupProductsDB expanded so that a group with getNumber_carte() copies appears that many
     * times, each with its own index_carte starting at 1. Copies with no products are left out.
     */
    private List<CarteOrderInfo> groupProducts ;
    /**
     * Unit price of the line, including option rows and chosen sub products. setPriceTotal
     * recomputes it and printPriceSell multiplies it by the quantity.
     */
    private double priceSell ;
    private double discountValue ;
    private String labelDiscount ;
    private String noteValue ;
    private String name_sizeProduct ;
    /**
     * Ticket lines of the whole order. lineTmp sits at indexLine so the secondary display can show
     * an order total that includes the line being edited.
     */
    private List<TicketLineInfo> listLinesTmp ;
    private TicketLineInfo lineTmp ;
    /**
     * Position of the edited line inside listLinesTmp. It equals the list size when the product is
     * being added rather than updated.
     */
    private int indexLine ;
    private String type_line ;
    private String time_served ;
    private String type_order ;
    private String typeDiscount ;
    private KeyBoardPopup popupKeyBoard ;
    private boolean keyBoardLoaded ;
    private ProductInfoExt product ;
    private List<SupplementItemInfo> ingredients ;
    private List<ProductInfoExt> subProducts ;
    private ImagesUtils mImagesUtils ;
    private final String SIZE_IMAGE_64 = "_64px" ;
    private final String SIZE_IMAGE_128 = "_128px" ;
    private String typeDisplay ;
    private double discountOrder ;
    private String typeDiscountOrder ;
    /**
     * True when an existing ticket line is edited. increaseQuantity then charges loyalty points
     * only for the units added beyond old_multiply.
     */
    private boolean update_product ;
    private double old_multiply ;

    /*
    * HEADER TABS
    * */
    private List<HeaderDetailProductButton> groupTabs ;
    // buttons
    public static final String STR_INGREDIENTS = "ingredients";
    /**
     * Group type strings. The header tab code passes the same literal values ("ingredients",
     * "sub_product", "group_products", "options") and switches on them in loadHeaderTab.
     */
    public static final String STR_SUB_PRODUCT = "sub_product" ;
    public static final String STR_GROUP_PRODUCTS = "group_products" ;
    public static final String STR_OPTIONS = "options";
    public static final String STR_ITEM_INGREDIENT = "item_ingredient";
    // header tabs page
    private GridPane[] headerDetailProductArray ;
    private int numberPageDetailProductHeader ;
    /**
     * Header tabs per page. Above this count, previous and next arrows are added around the tab
     * strip.
     */
    private int NUMBER_DETAIL_PRODUCT_TAB = 4 ;
    private int page_detail_product_header ;

    /*
    * INGREDIENTS
    * */
    @FXML
    GridPane ingredientsPane;
    private int numberPageIngredients ;
    /**
     * Reassigned by loadIngredients and loadIngredients_SubProduct before each build, so the 4 × 5
     * starting values only describe the full-screen ingredients tab.
     */
    private int NUMBER_COLUMN_INGREDIENT = 4 ;
    private int NUMBER_ROW_INGREDIENT = 5 ;
    /**
     * Cells left for ingredients once the remove-all button has taken the first cell of the grid:
     * 4 × 5 = 20 cells minus 1 = 19.
     */
    private int MAX_INGREDIENTS_PER_PAGE = 19;
    /**
     * Ingredients per page actually used. It is one less than MAX_INGREDIENTS_PER_PAGE when
     * several pages exist, because the last cell then holds the previous and next pane.
     */
    private int MAX_INGREDIENTS ;
    private int page_ingredients ;
    /**
     * Page number (from 0) to the ingredient buttons of that page. It is rebuilt on every
     * loadIngredients call.
     */
    private HashMap<Integer, List<IngredientDetailProductButton>> map_ingredients ;
    private NextPreviousButton nextItemIngredientButton ;
    private NextPreviousButton previousItemIngredientButton ;
    private Image imagePreviousItemProduct ;
    private Image imageNextItemProduct ;
    private Image imageRemovedIngredient ;
    private RemoveAllIngredientsButton removeAllIngredientsButton ;

    /*
    * OPTIONS
    * */
    @FXML
    GridPane groupOptionsPane ;
    private GridPane[] optionTabsArray ;
    private int numberPageOptionsTabs ;
    /**
     * Starting layout for option group tabs: a single row of 7. MAX_OPTIONS_TABS is recomputed in
     * loadOptionsTabs.
     */
    private int NUMBER_COLUMN_OPTIONS_TABS = 7 ;
    private int NUMBER_ROW_OPTIONS_TABS = 1 ;
    private int MAX_OPTIONS_TABS_PER_PAGE = 7;
    private int MAX_OPTIONS_TABS ;
    private int page_options_tabs ;
    /**
     * Page number to option buttons keyed by option item id, in insertion order. deleteLastOption
     * and calculFreeAfterDelete search every page by supplement id to find the button of a row.
     */
    private HashMap<Integer , LinkedHashMap<Integer,OptionDetailProductButton>> map_options ;
    private int NUMBER_COLUMN_OPTION = 4 ;
    private int NUMBER_ROW_OPTION = 4 ;
    private int page_options ;
    /**
     * 4 × 4 cells by default. loadOptions lowers it to 3 × 4 when the options belong to a product
     * group copy.
     */
    private int MAX_OPTIONS_PER_PAGE = 16 ;
    /**
     * Options per page actually used. It is one less than MAX_OPTIONS_PER_PAGE when several pages
     * exist, because the last cell then holds the navigation pane.
     */
    private int MAX_OPTIONS ;
    private int numberPageOptions ;
    private Button nextItemOptionButton ;
    private Button previousItemOptionButton ;
    private List<OptionDetailProductTab> groupOptionTabs ;
    private Image imageDefaultItemOption ;
    private Image imageDecrease ;
    private Image imageIncrease ;
    /**
     * Set by setMakeItemFree. The next addOption makes its row free even when the group has no
     * free slot left, and addOption then clears it again.
     */
    private boolean makeItemFree ;
    private LinkedHashMap<Integer,OptionDetailProductButton> itemOptionsButton ;
    // EVENT
    private boolean next_option ;
    /**
     * Property key under which each quantity button stores its parent OptionDetailProductButton,
     * so the shared increase and decrease handlers can find the option.
     */
    private String BUTTON_OPTION = "button_option";
    /**
     * Event names stored on an option button. mEventHandlerOptionAction skips selecting the option
     * when the last recorded name is one of the quantity events.
     */
    private String EVENT_INCREASE_QTT_OPTION = "increase qtt option" ;
    private String EVENT_DECREASE_QTT_OPTION = "decrease qqt option" ;
    private String EVENT_ADD_OPTION = "add option" ;
    /**
     * Created on first need and reused. It is shown when an option quantity cannot be raised any
     * further.
     */
    private ErrorLimitationPopUp errorLimitationPopUp ;

    /*
    * HEADER BUTTONS
    * */
    private TypeOrderPopUp typeOrderPopUp ;
    private Image imageDineInLine ;
    private Image imageTakeAwayLine ;
    /**
     * Style of the type button for a dine-in line ("Sur Place").
     */
    private String styleDineIn = "-fx-background-color: #C77F24; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;" ;
    /**
     * Style of the type button for a take-away line ("A Emporter").
     */
    private String styleTakeAway = "-fx-background-color: #00AFD5; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;" ;

    private int NUMBER_COLUMN_PRODUCT_FAMILLE = 4 ;
    private int NUMBER_ROW_PRODUCT_FAMILLE = 3 ;
    /**
     * 4 × 3 = 12 cells for the products of a group. loadProductsFamille uses 11 of them per page
     * when there are more products than cells.
     */
    private int MAX_PRODUCT_FAMILLE_PER_PAGE = NUMBER_COLUMN_PRODUCT_FAMILLE * NUMBER_ROW_PRODUCT_FAMILLE ;
    private int MAX_PRODUCT_FAMILLE ;
    /**
     * Page number to the product buttons of the group being shown, keyed by product id.
     */
    private HashMap<Integer , LinkedHashMap<Integer,ProductFamilleButton>> map_products_famille ;
    private LinkedHashMap<Integer,ProductFamilleButton> productsFamilleButtons ;
    private int numberPageProductsFamille ;
    private Button nextProductFamilleButton ;
    private Button previousProductFamilleButton ;
    private int page_products_famille ;
    private String styleProductFamille = "-fx-border-color: #FFFFFF1E; -fx-border-radius: 16px; -fx-background-color: #FFFFFF14;  -fx-background-radius: 16px;" ;
    /**
     * Ticket entry of the sub product last picked or re-picked in a product group.
     */
    private ProductTicket currentProductTicket ;
    /**
     * Height available to the ingredients grid, set before each build, depending on whether
     * ingredients fill the screen or a sub product panel.
     */
    private double heightIngredientsPane ;
    private double heightOptionsPane ;
    private RecapOrderPopUp recapOrderPopUp ;
    private ItemService mItemService ;
    private List<ReductionInfo> reductions ;
    private ReductionService mReductionService ;
    /*
    * POPUP RELATED TO PRODUCT OPERATION
    * */
    private DiscountsProductPopUp discountsProductPopUp ;
    private CommentsProductPopUp commentsProductPopUp ;
    private SubSupplementsPopUp subSupplementsPopUp ;
    /**
     * Price of the product alone, with no options or sub products. setPriceTotal starts from it,
     * and getPriceProduct recomputes it when the dine-in or take-away type changes.
     */
    private double priceProduct ;
    private ErrorItemsPopUp errorItemsPopUp ;

    /**
     * Mirrors whether every required selection is made. checkAddMinItems only restyles
     * valid_product_button when this flag changes.
     */
    public boolean productValid ;
    /*
    * FOOTER VIEW
    * */
    private Image imageRecapTriangle ;
    private Image imageRecapTriangleInverse ;
    /**
     * Style of the free button when free mode is off.
     */
    private String styleMakeFreeItem = "-fx-font-size: 12px;" +
            "-fx-text-fill: white;" +
            "-fx-background-radius: 0px 0px 11px 11px;" +
            "-fx-background-color:  linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), rgba(149, 111, 248, 0.50);" ;
    /**
     * Style of the free button while makeItemFree is set.
     */
    private String styleMakeFreeItemSelected = "-fx-font-size: 12px;" +
            "-fx-text-fill: white;" +
            "-fx-background-radius: 0px 0px 11px 11px;" +
            "-fx-background-color: #0B8871;" ;

    private ProductStockPane productStockPane ;
    /**
     * Set by initializer when AppLocal.TYPE_DISPLAY starts with "window". Handlers then forward
     * their action to the secondary display.
     */
    private boolean inDriveMode = false ;
    private boolean has_stock_management_permission ;

    /**
     * Loads the product and the current selections into the pop-up and builds the whole view. The
     * stage must already be set through init, and the FXML fields injected. The lists are kept by
     * reference and later edited in place. Any exception is logged and leaves the view as far as
     * it was built.
     */
    public void initializer (double quantity,
                             ProductInfoExt product,
                             double price,
                             AppView m_App,
                             List<OptionItemOrder> listOptions,
                             List<ItemOrderInfo> listIngredients,
                             List<ProductTicket> listItems,
                             double discountVal ,
                             String noteVal ,
                             String labelDiscount,
                             String sizeProduct ,
                             String name_sizeProduct,
                             List<TicketLineInfo> lines ,
                             double discountOrder ,
                             String typeDiscount ,
                             String typeDisplay,
                             int indexLine ,
                             boolean has_discount_permission,
                             String typeCommande,
                             String type_line ,
                             String time_served,
                             boolean has_add_free_options_permission,
                             String type_discount,
                             boolean update_product ,
                             double priceProduct ,
                             boolean has_stock_management_permission){

        try {
            // Clones are taken before any list is edited, so the secondary display is started from
            // a snapshot of the initial state rather than from the live lists.
            Object productClone = product.clone();
            List<Object> listOptionsClone = listOptions.stream().map(opt -> opt.clone()).collect(Collectors.toList());
            List<Object> listIngredientsClone = listIngredients.stream().map(ing -> ing.clone()).collect(Collectors.toList());
            List<Object> listItemsClone = listItems.stream().map(item -> item.clone()).collect(Collectors.toList());
            this.has_stock_management_permission = has_stock_management_permission ;
            detailProductResult = new DetailProductResult();
            this.m_App = m_App;
            this.priceSell = price;
            this.priceProduct = priceProduct ;
            this.product = product;
            if (this.product != null) {
                this.unit = this.product.getUnit();
            } else {
                this.unit = "piece";
            }
            // Example: unit "poids" with quantity 0.25 stores 250, while unit "piece" with
            // quantity 2 stores 2.
            this.multiply = unit != null && unit.equals("poids") ? quantity * 1000 : quantity;
            // Remembers the starting quantity so increaseQuantity can charge loyalty points only
            // for the extra units when an existing line is edited.
            this.old_multiply = multiply ;
            this.type_line = type_line;
            this.time_served = time_served;
            this.type_order = typeCommande;

            // With no line type given, the line takes the order type, so the type button shows
            // dine-in or take-away from the start.
            if (type_line == null ) {
                this.type_line = type_order ;
            }
            setTypeLine();

            this.listLinesTmp = lines;
            // lineTmp receives the current edit state in prepareLines, so the secondary display's
            // order total includes this line.
            this.lineTmp = new TicketLineInfo();
            this.lineTmp.setNameProduct(product.getName());
            this.indexLine = indexLine;

            // in the case of the product is added to the order.
            if (this.indexLine == listLinesTmp.size() ) {
                // Appending keeps indexLine a valid position, which prepareLines needs for its
                // listLinesTmp.set call.
                listLinesTmp.add(lineTmp);
            }
            this.discountOrder = discountOrder;
            this.typeDiscountOrder = typeDiscount;
            this.discountValue = discountVal;
            this.name_sizeProduct = name_sizeProduct;
            this.labelDiscount = labelDiscount;
            this.typeDiscount = type_discount;
            this.noteValue = noteVal;

            // The caller's lists themselves are kept, not the clones, so the caller sees every
            // change.
            this.listChoiceSupplement = listOptions;
            this.listChoiceIngredient = listIngredients;
            this.listProducts = listItems;
            this.typeDisplay = typeDisplay;
            this.update_product = update_product;

            this.ingredients = product.getIngredients();
            this.optionsDB = product.getSupplements();

            // DAOs come from the application beans. DataLogicSales is given the items DAO so its
            // own lookups can use it.
            this.dlSales = (DataLogicSales) this.m_App.getBean("com.telvozo.dao.DataLogicSales");
            this.dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
            dlSales.setDlItems(dlItems);
            mItemService = ItemService.getInstance();
            mReductionService = ReductionService.getInstance() ;

            // Order matters here. setButtonsIcons loads the images used by the grids;
            // getDetailProduct fills options, groupProducts and subProducts, which
            // loadHeaderButtons reads; and setOptionsOfSubProducts must fill each ticket's option
            // groups before checkAddMinItems iterates them.
            detail_pane.getChildren().clear();
            setButtonsIcons();
            getDetailProduct();
            setInfoProduct();
            setTexts();
            loadHeaderButtons();
            setTypeLine();
            setOptionsOfSubProducts();

            // permissions
            make_items_free_button.setDisable(!has_add_free_options_permission);
            // The free button always starts in its off style, matching makeItemFree being false.
            make_items_free_button.setStyle(styleMakeFreeItem);
            discount_button.setDisable(!has_discount_permission);

            // events
            this.main_pane.setOnMouseClicked(mEventHandlerMainPaneMouseClick);

            // Sets the first enabled or disabled style of the validate button from the selections
            // passed in.
            checkAddMinItems();

            // For a sold-out product the normal view is replaced by the stock pane, with only the
            // close button in the header.
            checkSoldOut();

            // Mirrors the whole initialisation to the secondary display, using the snapshot clones
            // plus both DAOs.
            if (AppLocal.TYPE_DISPLAY != null && AppLocal.TYPE_DISPLAY.startsWith("window")) {
                inDriveMode = true;
                AppLocal.displayDualScreen
                        .propagateClick("initializer", new Object[]{
                                quantity,
                                productClone,
                                price,
                                listOptionsClone,
                                listIngredientsClone,
                                listItemsClone,
                                discountVal ,
                                noteVal ,
                                labelDiscount,
                                sizeProduct ,
                                name_sizeProduct,
                                lines ,
                                discountOrder ,
                                typeDiscount ,
                                typeDisplay,
                                indexLine ,
                                has_discount_permission,
                                typeCommande,
                                type_line ,
                                time_served,
                                has_add_free_options_permission,
                                type_discount,
                                update_product ,
                                priceProduct,
                                dlSales,
                                dlItems

                        });
            }
        } catch (Exception ex) {
            // A failure anywhere above is only logged, so the pop-up can appear half built.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * The first tap only closes an open secondary pop-up. Otherwise the result is cleared so
     * getResult returns null, and the stage closes.
     */
    public void close(){
        if (checkPopUp())
            hidePopUps();
        else {
            detailProductResult = null;
            closePopup();
        }
    }

    /**
     * Whole values are shown without decimals. Example: 3.0 shows as an integer, 2.5 with
     * decimals; a weight product shows its stored grams.
     */
    public void printMultiply(){
        if (multiply == Math.round(multiply))
            quantity_label.setText(Formats.INT.formatValue(multiply));
        else
            quantity_label.setText(Formats.DOUBLE.formatValue(multiply));
    }

    /**
     * Adds one unit unless the product is bought with loyalty points and the customer cannot pay.
     * Example: price_point 10, multiply 2 and old_multiply 2 on an update give compare_price (3 −
     * 2) × 10 = 10, so a customer with 8 points is refused. With no current customer a points
     * product can never be raised.
     */
    public void increaseQuantity(){
        if (checkPopUp())
            hidePopUps();
        else {
            double quantity_tmp = multiply + 1 ;
            double compare_price = update_product ? (quantity_tmp - old_multiply) * product.getPrice_point() : quantity_tmp * product.getPrice_point() ;
            boolean higher_price = product.isUse_points() &&
                    ( AppLocal.currentCustomerLoyalty == null ||
                            ( AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < compare_price ) );

            if (!higher_price) {
                multiply += 1;
                printMultiply();
                price_label.setText(printPriceSell());
                displayScreen();
            }
        }
    }

    /**
     * Removes one unit but never goes below 1 in the stored unit. For "poids" products that is
     * 0.001 of the quantity.
     */
    public void decreaseQuantity(){
        if (checkPopUp())
            hidePopUps();
        else if (multiply > 1){
            multiply -= 1;
            printMultiply();
            price_label.setText(printPriceSell());
            displayScreen();
        }
    }

    /**
     * Line total after the line discount. Example: priceSell 10 and multiply 2. With type "somme"
     * and discount 3, 20 − 3 = 17. With a percentage of 10, the discount is (10 × 10 / 100) × 2 =
     * 2, giving 18. For weight, multiply 250 counts as 0.25.
     */
    public String printPriceSell() {

        double quantity = unit != null && unit.equals("poids") ? multiply / 1000 : multiply;
        double discount = typeDiscount != null && typeDiscount.equals("somme") ? discountValue : ((discountValue * priceSell / 100) * quantity);
        double price = priceSell * quantity - discount;

        return Formats.CURRENCY.formatValue(price);
    }

    public String printTotal(){
        return Formats.CURRENCY.formatValue(getTotal()) ;
    }

    /**
     * Display type "window" sends the whole order, with this line updated, to the secondary
     * display. "window_drive" only updates that display's product total.
     */
    private void displayScreen(){
        if (typeDisplay != null && typeDisplay.equals("window")){
            prepareLines();
            AppLocal.displayDualScreen.sendOrder(null,listLinesTmp,printTotal(), type_order);
        }
        else if (typeDisplay != null && typeDisplay.equals("window_drive")) {
            AppLocal.displayDualScreen.setTotalProduct(printPriceSell());
        }
    }

    /**
     * Order total over listLinesTmp, including the edited lineTmp, with the order-level discount
     * applied by TicketInfo.computeTotal.
     */
    public double getTotal(){
        return TicketInfo.computeTotal(listLinesTmp, typeDiscountOrder,discountOrder);
    }

    /**
     * Copies the current edit state into lineTmp and writes it back at indexLine. It relies on the
     * slot that initializer appends for new products.
     */
    public void prepareLines(){
        lineTmp.setListSupplements(listChoiceSupplement);
        lineTmp.setListIngredients(listChoiceIngredient);
        lineTmp.setMultiply(multiply);
        lineTmp.setPrice(priceSell);
        lineTmp.setListProducts(listProducts);
        lineTmp.setDiscount(discountValue);
        lineTmp.setNote(noteValue);
        lineTmp.setLabelDiscount(labelDiscount);
        lineTmp.setType_discount(typeDiscount);
        listLinesTmp.set(indexLine,lineTmp);
    }

    /**
     * Fills the result from the current state, with the quantity converted back from grams for
     * "poids". Returns null after close(); otherwise returns the result, which validProduct and
     * checkAndValid leave in place.
     */
    public DetailProductResult getResult(){
        if (detailProductResult != null){
            detailProductResult.setListChoiceIngredient(listChoiceIngredient);
            detailProductResult.setListChoiceSupplement(listChoiceSupplement);
            detailProductResult.setMultiply(unit != null && unit.equals("poids") ?  multiply / 1000.0 : multiply);
            detailProductResult.setPriceSell(priceSell);
            detailProductResult.setListProducts(listProducts);
            detailProductResult.setDiscountValue(discountValue);
            detailProductResult.setNoteValue(noteValue);
            detailProductResult.setLabelDiscount(labelDiscount);
            detailProductResult.setType_line(type_line);
            detailProductResult.setTime_served(time_served);
            detailProductResult.setTypeDiscount(typeDiscount);
        }
        return detailProductResult ;
    }

    /**
     * Works out the context of an option button: ids are −1 when there is no product group or sub
     * product. The index comes from the group copy's index_carte, else from the sub product's
     * index. The call is then passed to the detailed overload.
     */
    private void calculFreeAfterDelete(OptionDetailProductButton buttonOption) {
        CarteOrderInfo group_products = buttonOption.getGroupProducts() ;
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementProduct option = buttonOption.getGroupOption();
        int id_group_products = group_products != null ? group_products.getId() : -1 ;
        int index_group_products = group_products != null ? group_products.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1 ;
        int id_sub_product = subProduct != null ? subProduct.getID() : -1 ;
        calculFreeAfterDelete(option,id_sub_product,id_group_products,index_group_products,option.isFree_able());
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage ;
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
    }

    /**
     * After free slots come back to a group, hands them to other paid selections of the same group
     * and context. Example: option_free 2 and option_free_tmp 1 leave 1 possible free slot. A row
     * with 3 units, 0 free and price 6 gets free = min(1, 3) = 1 and price_option = 6 − 6 / 3 = 4.
     * Its number_free becomes 1, and the slot is then counted as used again.
     */
    private void calculFreeAfterDelete(SupplementProduct option, int id_product, int id_carte, int index_carte , boolean isFree) {
        boolean isOptionFree = isOptionFreeable(option);
        if (isOptionFree) {
            for (OptionItemOrder supplement : listChoiceSupplement) {
                if (supplement.getId_groupe_option() == option.getiD() && supplement.getIdCarte() == id_carte &&
                        supplement.getIdProduct() == id_product && supplement.getIndex_carte() == index_carte &&
                        supplement.getNumber_free() <  supplement.getNumberOption() && supplement.getPrice() > 0) {
                    int free_possible = option.getOption_free() - option.getOption_free_tmp();
                    int free = free_possible > (supplement.getNumberOption() - supplement.getNumber_free()) ?
                            (supplement.getNumberOption() - supplement.getNumber_free()) :
                            free_possible;
                    double price_option = supplement.getPrice() - (supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free()));
                    supplement.setNumber_free(supplement.getNumber_free() + free );
                    supplement.setPrice(price_option ,supplement.getNumberOption() - supplement.getNumber_free() );
                    OptionDetailProductButton buttonOption = null ;
                    // Finds the row's button on any page so its free styling can be refreshed,
                    // even when that page is not shown.
                    for (LinkedHashMap<Integer,OptionDetailProductButton> listButtons : map_options.values()) {
                        if (listButtons.get(supplement.getSupplement()) != null) {
                            buttonOption = listButtons.get(supplement.getSupplement());
                            break;
                        }
                    }
                    if (buttonOption != null)
                        buttonOption.checkFreeAndSetStyle();

                    decrementOptionFree(option, free);
                }
            }
            // The price is recomputed once, after every matching row has been updated.
            setPriceTotal();
        }
    }

    /**
     * option_free_tmp counts the free slots already used. Example: option_free 2 with
     * option_free_tmp 2 returns false.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
    }

    /**
     * Uses one free slot of the group.
     */
    private void decrementOptionFree(SupplementProduct groupOption) {
        decrementOptionFree(groupOption, 1);
    }

    /**
     * Gives number_free slots back to the group by lowering the used count in option_free_tmp.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
    }

    /**
     * Uses number_free slots by raising option_free_tmp. isOptionFreeable stops returning true
     * once it reaches option_free.
     */
    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
    }

    /**
     * Shows the numeric on-screen keyboard. It is built once, placed at a quarter of the screen
     * width, across the bottom quarter of the screen height, and attached to this stage's scene.
     * keyBoardLoaded stops a second open while it is showing; the close key hides it and clears
     * the flag.
     */
    public void loadKeyBoard() {
        try {
            if (!keyBoardLoaded) {
                keyBoardLoaded = true;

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

                    popupKeyBoard.setX(width / 4);
                    popupKeyBoard.setY((height / 4) * 3);

                    popupKeyBoard.setHeight(height / 4);

                    popupKeyBoard.registerScene(this.stage.getScene());
                }
                popupKeyBoard.setVisible(true);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * The item's own colour wins over its group's colour. Returns null when neither is set.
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
     * Turns an "r,g,b" string into "#rrggbb". Example: "255,128,0" masks to 0xff8000 and gives
     * "#ff8000". "0,0,255" gives "ff", which is padded to "#0000ff". Non-numeric parts throw
     * NumberFormatException, fewer than three parts throw ArrayIndexOutOfBoundsException, and
     * values outside 0–255 make java.awt.Color throw IllegalArgumentException.
     */
    public String getColor(String color_option) {
        String hex = null;
        if (color_option != null && !color_option.isEmpty()) {
            String[] tabColor = color_option.split(",");

            //Convertir le code RGB en couleur hexa
            Color c = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
            // The mask keeps only the RGB bits and drops the alpha byte, which getRGB always sets.
            hex = Integer.toHexString(c.getRGB() & 0xffffff);
            // toHexString drops leading zeros, so short results are left-padded to six digits.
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

        // Labels come from the localised string resources.
        close_button.setText(AppLocal.getIntString("Text.close"));
        comment_button.setText(AppLocal.getIntString("Text.comment"));
        make_items_free_button.setText(AppLocal.getIntString("Text.free"));
        add_label.setText(AppLocal.getIntString("Text.add"));
    }

    /**
     * Loads every icon from the classpath and stores in fields the images that later grid builders
     * reuse (navigation arrows, removed-ingredient mark, default option image, quantity buttons,
     * recap arrows).
     */
    private void setButtonsIcons() throws URISyntaxException {

        //Set icon for close button
        Image imageCloseButton = new Image(getClass().getResource("/com/telvozo/images/close_button.png").toURI().toString(), 27, 27, false, false);
        close_button.setGraphic(new ImageView(imageCloseButton));

        //Set image for the article
        mImagesUtils = new ImagesUtils();
        // The product picture comes from ImagesUtils. The label keeps no graphic when it returns
        // null.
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

    /**
     * Fills the header: recap count, product name, line price and quantity.
     */
    private void setInfoProduct() {
        int numberItems = getNumberItems();
        recap_label.setText("Recap: " + numberItems);
        name_product_label.setText(product.getName());
        price_label.setText(printPriceSell());
        printMultiply();
    }

    /**
     * Fills options from the product's option groups and expands product groups into their copies.
     * A group whose item list is already filled is neither reloaded nor added to options. Items
     * are priced for the chosen size and the order type.
     */
    private void getDetailProduct() throws BasicException {

        this.options = new ArrayList<>();
        for (SupplementProduct option : optionsDB) {

            // Only groups whose items are still empty are loaded here. The French comment reads:
            // if the item list has not been reloaded yet.
            if (option.getItems().isEmpty()) {//Si la liste d'items n'as pas encore été rechargée. 

                // Size-dependent data of the group is refreshed for the chosen product size before
                // its items are priced.
                option.reloadInfoSize(name_sizeProduct);
                List<SupplementItemInfo> optionsItem = new ArrayList<>();
                // Groups flagged isOrder_name get their items in alphabetical order; other groups
                // use the plain item query.
                if (option.isOrder_name()) {
                    optionsItem = dlItems.getSuppelementsItemOrderAlpha(option.getiD());
                } else {
                    optionsItem = dlItems.getSuppelementsItem(option.getiD(), true);
                }

                List<SupplementItemInfo> optionsItemToAdd = new ArrayList<>();
                // A group whose query returns no item is dropped completely and gets no tab.
                if (optionsItem.size() > 0) {
                    //rechercher si le produit a déjà été modifié et que des options ont déjà été gratuites, si oui soustraire ces options au nombre d'activées options gratuites
                    for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                        // Free options already granted by the rows being edited count as used.
                        // Without this, reopening a line would give the same free slots again. The
                        // French comment says the same.
                        if (option.getiD() == optionItemOrder.getId_groupe_option()) {
                            option.setOption_free_tmp(option.getOption_free_tmp() + optionItemOrder.getNumber_free());
                        }
                    }
                    for (SupplementItemInfo item : optionsItem) {
                        double price_option = item.getPriceOption(name_sizeProduct, type_order);

                        // For a multi-size product, a multi-size item with no price for this size
                        // (−1.0) is not offered.
                        if (product.isMany_size() && item.isMany_size() && price_option == -1.0) {
                            continue;
                        }
                        // With the night tariff module on, both item and sub item prices go
                        // through ItemService's night price.
                        if (AppLocal.MODULE_NIGHT_TARIFF) {
                            price_option = mItemService.calculateNightTariffPrice(price_option);
                        }
                        item.setPrice_order(price_option);

                        // Sub items get their price for the same size and order type, so the sub
                        // supplements pop-up shows consistent prices.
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
        // Example: a group with getNumber_carte() 2 named "Dessert" becomes "Dessert 1" with index
        // 1 and "Dessert 2" with index 2. A group with a single copy keeps its name with index 1.
        for (CarteOrderInfo carteDB : groupProductsDB) {

            for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                CarteOrderInfo carte = new CarteOrderInfo(carteDB.getId(), carteDB.getName(), carteDB.getSizeCarte(), carteDB.getOrderCarte(), carteDB.getNumber_carte());
                carte.setIndex_carte(i + 1);
                if (carteDB.getNumber_carte() > 1) {
                    carte.setName(carteDB.getName() + " " + (i + 1));
                }
                // Each copy loads its own product list. Copies with no products are not added, so
                // they get neither a tab nor a check.
                List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(carteDB.getId(), true);
                if (itemsPlat.size() > 0) {
                    carte.setItems(itemsPlat);
                    groupProducts.add(carte);
                }
            }
        }

        // Direct sub products get a header tab each and are prepared in subProducts.
        if (product.getSub_products() != null && !product.getSub_products().isEmpty()) {
            loadSubProduct(product);
            System.out.println("++++++++++ loadSubProduct1: true");
        }
    }

    /**
     * Works on clones so the product's own sub products are left unchanged. Each clone gets
     * index_sub_product 1, which is then the index_carte used for its selections.
     */
    private void loadSubProduct(ProductInfoExt product) {
        subProducts = new ArrayList<>();
        for (ProductInfoExt sub_product : product.getSub_products()) {

            ProductInfoExt new_sub_product = (ProductInfoExt) sub_product.clone();
            new_sub_product.setIndex_sub_product(1);
            subProducts.add(new_sub_product);
        }
    }

    /**
     * Rebuilds the header row from left to right: product info, tab strip, setting button, close
     * button. The setting button only appears for a "Maitre" till model with stock permission, and
     * the tab strip then gets 68% instead of 63% of the screen width.
     */
    private void setHeaderNodes() {
        header_pane.getChildren().clear();
        int colum = 0;
        header_pane.add(infos_product_pane, colum++, 0);
        header_pane.add(header_detail_product_pages, colum++, 0);

        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre") && has_stock_management_permission) {
            header_pane.add(setting_button, colum++, 0);
            header_detail_product_pages.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.68);
        } else {
            header_detail_product_pages.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.63);
        }

        header_pane.add(close_button, colum++, 0);

    }

    /**
     * Builds the header tabs in a fixed order: ingredients, each sub product, each product group
     * copy, then options. Tab indexes start at 1, lays them out in pages of
     * NUMBER_DETAIL_PRODUCT_TAB and opens the first tab chosen by the rules below.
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

            // The ingredients tab only opens first when the product has no options, sub products
            // or groups.
            if (firstButton == null && (options == null || options.isEmpty()) && (subProducts == null || subProducts.isEmpty()) && (groupProducts == null || groupProducts.isEmpty())) {
                firstButton = ingredientButton;
            }
        }
        if (subProducts != null) {
            for (ProductInfoExt sub_product : subProducts) {
                HeaderDetailProductButton subProductButton = new HeaderDetailProductButton("sub_product", sub_product, index++);
                subProductButton.setOnAction(mEventHandlerSubProductAction);
                groupTabs.add(subProductButton);
                // The first sub product opens first only when there are no options and no product
                // groups.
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

                // The first product group copy opens first ahead of options, so required group
                // choices come before optional extras.
                if (firstButton == null) {
                    firstButton = groupProductButton;
                }
            }
        }
        if (options != null && !options.isEmpty()) {
            HeaderDetailProductButton optionsButton = new HeaderDetailProductButton("options", null, index++);
            optionsButton.setOnAction(mEventHandlerOptionsAction);
            groupTabs.add(optionsButton);
            // The options tab takes over from a sub product when no product group exists.
            if (groupProducts == null || groupProducts.isEmpty()) {
                firstButton = optionsButton;
            }
        }

        System.out.println("firstButton : " + firstButton);

        header_detail_product_pages.getChildren().clear();

        if (!groupTabs.isEmpty()) {
            System.out.println("+++++ loadHeaderButtons_not_empty_1");
            // Example: 6 tabs with 4 per page give ceil(6 / 4) = 2 pages.
            numberPageDetailProductHeader = (int) Math.ceil((double) groupTabs.size() / NUMBER_DETAIL_PRODUCT_TAB);

            headerDetailProductArray = new GridPane[numberPageDetailProductHeader];

            for (int i = 0; i < numberPageDetailProductHeader; i++) {
                headerDetailProductArray[i] = new GridPane();
                headerDetailProductArray[i].setVgap(5);
                headerDetailProductArray[i].setHgap(5);
                headerDetailProductArray[i].setAlignment(Pos.CENTER);
            }

            // With at most 4 tabs there are no arrows, and the tabs share the full width equally,
            // e.g. 3 tabs get a third each.
            if (groupTabs.size() <= 4) {
                widthDetailProductPane = header_detail_product_pages.getPrefWidth();
                widthDetailProductTab = widthDetailProductPane / groupTabs.size();
                header_detail_product_pages.add(header_detail_product_pane, 0, 0);
            } else {
                // With arrows, tabs use 80% of the strip, split four ways. The previous arrow
                // starts disabled because page 0 is shown.
                widthDetailProductPane = header_detail_product_pages.getPrefWidth() * 0.8;
                widthDetailProductTab = widthDetailProductPane / NUMBER_DETAIL_PRODUCT_TAB;
                header_detail_product_pages.add(previous_detail_header, 0, 0);
                header_detail_product_pages.add(header_detail_product_pane, 1, 0);
                header_detail_product_pages.add(next_detail_header, 2, 0);

                previous_detail_header.setDisable(true);
            }
            header_detail_product_pane.setPrefWidth(widthDetailProductPane);

            int index_detail_header = 0;
            int column_detail_header = 0;

            // Example: 6 tabs leave 6 % 4 = 2 on the last page. Those two are widened to half the
            // strip each when the last page is reached.
            int numberButtonsInLastpage = groupTabs.size() % NUMBER_DETAIL_PRODUCT_TAB;

            for (HeaderDetailProductButton headerButton : groupTabs) {

                // Widens the tabs only on the last page, and only when that page is partly filled
                // and there are more than 4 tabs in total.
                if (groupTabs.size() > 4 && index_detail_header == this.numberPageDetailProductHeader - 1 && numberButtonsInLastpage > 0 && numberButtonsInLastpage < NUMBER_DETAIL_PRODUCT_TAB) {
                    //Si c'est la dernière page et que le nombre de boutons sur la dernière page < NUMBER_DETAIL_PRODUCT_TAB
                    widthDetailProductTab = widthDetailProductPane / numberButtonsInLastpage;
                }

                headerButton.setPrefHeight(heightDetailProductPane * 0.9);
                headerButton.setPrefWidth(widthDetailProductTab);

                headerDetailProductArray[index_detail_header].add(headerButton, column_detail_header, 0);

                // Fills columns 0 to 3 of a page, then moves on to the next page's GridPane at
                // column 0.
                if (column_detail_header < NUMBER_DETAIL_PRODUCT_TAB - 1) {
                    column_detail_header++;
                } else {
                    index_detail_header++;
                    column_detail_header = 0;
                }
            }

            if (numberPageDetailProductHeader > 0) {
                if (firstButton != null) {
                    // Starts on the page holding the chosen first tab; the check below falls back
                    // to page 0 if it is out of range.
                    page_detail_product_header = getPageHeaderTab(firstButton);
                }
                if (page_detail_product_header >= numberPageDetailProductHeader) {
                    page_detail_product_header = 0;
                }

                header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);

                // Selects and opens the first tab; a null firstButton leaves the detail area
                // empty.
                loadHeaderTab(firstButton);
            }
        }

    }

    /**
     * Tab indexes start at 1. Example: index 5 with 4 per page gives ceil(5 / 4) = 2, minus 1, so
     * page 1.
     */
    public int getPageHeaderTab(HeaderDetailProductButton firstButton) {
        int index = firstButton.getIndex();
        int page = (int) Math.ceil((double) index / NUMBER_DETAIL_PRODUCT_TAB);
        page--;
        return page;
    }

    /**
     * Shows the next page of header tabs. The next arrow is disabled on the last page and the
     * previous arrow is enabled again.
     */
    public void nextHeaderTab() {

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

    /**
     * Shows the previous page of header tabs. The previous arrow is disabled on page 0 and the
     * next arrow is enabled again.
     */
    public void previousHeaderTab() {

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


    /**
     * Only one header tab is highlighted at a time, so every selection clears all tabs first.
     */
    private void deselectHeaderTabs(){
        for(HeaderDetailProductButton headerButton : groupTabs){
            headerButton.deselect();
        }
    }

    private void selectHeaderTab(HeaderDetailProductButton headerButton){
        headerButton.select();

    }


    /**
     * Opens the main product's ingredients. As in every tab handler here, a tap while a secondary
     * pop-up is showing only dismisses it.
     */
    private EventHandler mEventHandlerIngredientsAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            if(checkPopUp())
                hidePopUps();
            else {
                HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
                if(mButtonSource != null) {
                    deselectHeaderTabs();
                    selectHeaderTab(mButtonSource);
                    loadIngredients();
                    if(inDriveMode){
                        AppLocal.displayDualScreen.propagateClick("handlerIngredientsAction", null);
                    }
                }
            }
        }
    };

    /**
     * Opens the options tab of the main product and mirrors the action to the secondary display.
     */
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

    /**
     * Opens the product choice of one group copy. The copy is cloned and sent with the tab index
     * so the secondary display can open the same tab.
     */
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
                    if (mButtonSource.getGroupItem() != null && mButtonSource.getGroupItem() instanceof CarteOrderInfo) {
                        CarteOrderInfo groupProducts = (CarteOrderInfo) mButtonSource.getGroupItem();
                        loadProductsFamille(groupProducts);
                        if(inDriveMode){
                            AppLocal.displayDualScreen.propagateClick("handlerGroupProductsAction",new Object[]{ groupProducts.clone(), mButtonSource.getIndex() });
                        }
                    }
                }
            }
        }
    };

    /**
     * Opens the ingredients and option groups of a direct sub product, and mirrors it with a clone
     * and the tab index.
     */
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
                            AppLocal.displayDualScreen.propagateClick("handlerSubProductsAction", new Object[]{ subProduct.clone(), mButtonSource.getIndex() });
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a paged ingredient grid inside paneParent for the main product, or for a sub product
     * within an optional group copy. Example: 25 ingredients with 19 per page give 2 pages and 18
     * per page. The remove-all button takes cell 0, 18 empty cells follow, and the navigation pane
     * fills the last cell. Buttons are marked as removed from listChoiceIngredient.
     */
    private void loadIngredients(CarteOrderInfo groupProducts,ProductInfoExt subProduct,GridPane paneParent){

        paneParent.getChildren().clear();
        if(map_ingredients == null)
            map_ingredients =  new HashMap<>();
        map_ingredients.clear();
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
            // Without a sub product the main product's ingredient list is used.
            ingredientItems.addAll(ingredients) ;
        }
        List<IngredientDetailProductButton> itemIngredientsButton = new ArrayList<>();
        // Example: 19 ingredients fit on 1 page, while 20 give ceil(20 / 19) = 2.
        numberPageIngredients = (int) Math.ceil(ingredientItems.size()/ (double) MAX_INGREDIENTS_PER_PAGE );

        MAX_INGREDIENTS = numberPageIngredients > 1 ? MAX_INGREDIENTS_PER_PAGE - 1 :MAX_INGREDIENTS_PER_PAGE  ;

        for(SupplementItemInfo ingredient : ingredientItems){
            boolean removed = indexIngredientRemovedIfExist(groupProducts,subProduct,ingredient) == -1? false : true ;
            Image imageIngredient = mImagesUtils.getImageIngredients(ingredient,AppLocal.refIngredients,"_64px",false);
            if(imageIngredient == null)
                imageIngredient = imageDefaultItemOption;
            IngredientDetailProductButton ingredientButton = new IngredientDetailProductButton(groupProducts,subProduct,ingredient,heightIngredient,widthIngredient,imageIngredient,imageRemovedIngredient,removed) ;
            ingredientButton.setOnAction(mEventHandlerIngredientAction);
            // index counts buttons on the current page. When it reaches MAX_INGREDIENTS, the page
            // is stored and a new one starts with this button, so pages hold 18, then 7 in the
            // 25-ingredient example.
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
        // Stores the last, partly filled page.
        if(itemIngredientsButton != null && !itemIngredientsButton.isEmpty())
            map_ingredients.put(index_map,itemIngredientsButton);


        int column = 0 ;
        int row = 0 ;

        // The remove-all button works on the same group and sub product as the grid it sits in.
        removeAllIngredientsButton = new RemoveAllIngredientsButton(groupProducts,subProduct,heightIngredient,widthIngredient) ;
        removeAllIngredientsButton.setAlignment(Pos.CENTER);
        removeAllIngredientsButton.setTextAlignment(TextAlignment.CENTER);
        removeAllIngredientsButton.setWrapText(true);
        removeAllIngredientsButton.setText(AppLocal.getIntString("Text.remove.all.ingredients"));
        removeAllIngredientsButton.setOnAction(mEventHandlerremoveAllIngredientAction);
        paneParent.add(removeAllIngredientsButton,column++,row);

        // Empty cell panes are laid out once. Paging swaps only their content, so the grid keeps
        // its shape on the last page.
        for(int i = 0 ;i < MAX_INGREDIENTS ;i++ ){
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightIngredient);
            itemIngredientPane.setPrefWidth(widthIngredient);
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_black_opacity50");
            paneParent.add(itemIngredientPane,column,row);

            if(column < NUMBER_COLUMN_INGREDIENT - 1 ) {
                column ++ ;
            }else{
                column = 0 ;
                row ++ ;
            }
        }

        // The navigation pane takes the cell right after the last empty cell. Previous starts
        // disabled because page 0 is shown first.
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

            paneParent.add(nextPreviousPane,column,row);
            previousItemIngredientButton.setDisable(true);
            if(numberPageIngredients == 1){
                nextItemIngredientButton.setDisable(true);
            }
            if(isIngredientRemovedExist() == false)
                removeAllIngredientsButton.setDisable(true);
        }

        // Every rebuild starts on the first page.
        page_ingredients = 0 ;

        loadPageIngredients(page_ingredients,paneParent);
    }

    /**
     * Puts one page of buttons into the cell panes in child order. Only GridPane children are
     * counted, so the remove-all button is passed over; the navigation pane sits after the last
     * cell and stops the loop. A page with no buttons just clears the cells.
     */
    private void loadPageIngredients(int page_ingredients,GridPane paneParent){

        List<IngredientDetailProductButton> ingredientsButton = map_ingredients.get(page_ingredients);
        if(ingredientsButton != null){

            int numberIngredients = ingredientsButton.size();
            int index = 0 ;
            for(Node node:paneParent.getChildren()){
                if(index < MAX_INGREDIENTS) {
                    if (node instanceof GridPane) {
                        GridPane ingredientPane = (GridPane) node;
                        ingredientPane.getChildren().clear();
                        if (index < numberIngredients)
                            ingredientPane.add(ingredientsButton.get(index), 0, 0);
                        index++;
                    }
                } else {
                    break;
                }
            }

        }else{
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
     * Moves to the next ingredient page of the grid that holds the arrow. The next arrow is
     * disabled on the last page.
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
     * Moves to the previous ingredient page. The previous arrow is disabled on page 0.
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


    /**
     * Next-page arrow of an ingredient grid; the secondary display gets true for next.
     */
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

    /**
     * Previous-page arrow of an ingredient grid; the secondary display gets false for previous.
     */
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
     * Toggles one ingredient: removes it when no removal record exists for its context, otherwise
     * restores it by deleting that record.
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

    /**
     * Restores an ingredient by deleting its removal record, and disables remove-all once the main
     * product has no removal left.
     */
    private void addRemovedIngredient(IngredientDetailProductButton btnIngredient,int indexRemovedIngredient){
        listChoiceIngredient.remove(indexRemovedIngredient);
        btnIngredient.setRemoved(false);
        btnIngredient.deselectIngredient();
        if(isIngredientRemovedExist() == false)
            removeAllIngredientsButton.setDisable(true);
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("addRemovedIngredient", new Object[]{btnIngredient.getIngredient().getiD()});
        }
    }


    /**
     * Records the ingredient as removed for its context (group copy, sub product, index), with −1
     * for missing ids and null for missing names and refs. The button image is kept on the record
     * for the recap pop-up.
     */
    private void removeIngredient(IngredientDetailProductButton btnIngredient){


        CarteOrderInfo groupProducts = btnIngredient.getGroupProducts();
        ProductInfoExt subProduct =  btnIngredient.getSupProduct();
        SupplementItemInfo ingredient = btnIngredient.getIngredient();

        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String name_sub_product = subProduct != null ? subProduct.getName() : null;
        String ref_group_product = groupProducts != null ? groupProducts.getRef_web() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
        String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;


        ItemOrderInfo itemOrderInfo = new ItemOrderInfo(ingredient,id_group_products,id_sub_product,name_sub_product,name_group_products,index_group_products,ref_sub_product,ref_group_product,id_global_sub_product,id_global_carte);
        itemOrderInfo.setImageIngredient(btnIngredient.getImageItem());
        listChoiceIngredient.add(itemOrderInfo);
        btnIngredient.setRemoved(true);
        btnIngredient.selectRemovedIngredient();
        if(removeAllIngredientsButton.isDisable())
            removeAllIngredientsButton.setDisable(false);
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("removeIngredient", new Object[]{btnIngredient.getIngredient().getiD()});
        }
    }

    /**
     * Finds the removal record of an ingredient in a given context and returns its position, or
     * −1. A missing group or sub product (−1) also matches records stored with 0. Example: a
     * removal stored with carte 0 and product 0 matches a call with no group and no sub product,
     * as long as index_carte is also −1.
     */
    private int indexIngredientRemovedIfExist(CarteOrderInfo groupProducts, ProductInfoExt subProduct,SupplementItemInfo ingredient){
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1;

        int found  = -1;
        for(int i = 0 ; i < listChoiceIngredient.size(); i++){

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

    /**
     * Closes without any check. The result stays set, so getResult returns the current selections.
     */
    public void validProduct(){
        closePopup();
    }

    /**
     * Closes the stage and, in drive mode, closes and reloads the secondary display's view.
     */
    public void closePopup(){
        stage.close() ;
        if(inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("close", null);
            AppLocal.displayDualScreen.reloadView(null);
        }
    }


    /**
     * True when at least one removal concerns the main product itself, i.e. both its carte id and
     * product id are −1 or 0.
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

    /**
     * Remove-all button: removes or restores every ingredient of its grid.
     */
    private EventHandler mEventHandlerremoveAllIngredientAction = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            RemoveAllIngredientsButton buttonAllIngredients = (RemoveAllIngredientsButton) event.getSource();
            removeAllIngredients(buttonAllIngredients);
        }
    };

       
    /**
     * Next page of option items, mirrored to the secondary display.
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

            
    /**
     * Previous page of option items, mirrored to the secondary display.
     */
    private EventHandler mEventHandlerPreviousOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {
            previousOptions();
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("previousOptions", null);
            }
        }          
    };

    
    /**
     * When every ingredient is already removed, restores them all; otherwise removes only those
     * not yet removed. The choice is made once, before the loop, so one tap never mixes both
     * actions.
     */
    private void removeAllIngredients(RemoveAllIngredientsButton buttonAllIngredients) {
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
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("removeAllIngredients", new Object[]{allIngredientsRemoved});
                }
            }
        }
    }

    
    /**
     * Places the option tab strip above the options grid for the main product. The secondary
     * display is told before the tabs are built.
     */
    private void loadOptionsTabs_Product() {
        detail_pane.getChildren().clear();
        detail_pane.add(optionTabsPages, 0, 0);
        detail_pane.add(optionsPane, 0, 1);
        sendOptionsToDualScreen(null);
        loadOptionsTabs(null, null);
    }

    
    /**
     * Same layout as the main product's options tab, but for a direct sub product's ingredients
     * and option groups.
     */
    private void loadOptionsTabs_DirectSubProduct(ProductInfoExt subProduct) {
        detail_pane.getChildren().clear();
        detail_pane.add(optionTabsPages, 0, 0);
        detail_pane.add(optionsPane, 0, 1);
        loadOptionsTabs(null, subProduct);
    }

    
    /**
     * For a product group, the caller has already placed the product grid, tab strip and options
     * pane in detail_pane, so only the tabs are built here.
     */
    private void loadOptionsTabs_GroupProduct(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {
        System.out.println("++++++++ loadOptionsTabs_called_by_GroupProduct_1");
        loadOptionsTabs(groupProducts, subProduct);
    }

        
    /**
     * Builds the option group tabs of the main product or of a sub product, pages them and opens a
     * first group. For a sub product, a pseudo group holding its ingredients comes first, flagged
     * as ingredient so a click opens the ingredient grid.
     */
    private void loadOptionsTabs(CarteOrderInfo groupProducts, ProductInfoExt subProduct) {        
        
        OptionDetailProductTab firstGroupOption = null;
        
        groupOptionsPane.getChildren().clear();
        
        double heightOptionTabPane = AppVarUtils.getScreenDimension().getHeight() * 0.096;
                        
        optionTabsPages.getChildren().clear();
        
        groupOptionTabs = new ArrayList<>();
                
        List<SupplementProduct> groupsOfOptions = new ArrayList<>();
        
        if(subProduct != null && subProduct.getIngredients() != null && !subProduct.getIngredients().isEmpty()) {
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
                
        double widthOptionsTabsPane;
        
        // Up to 7 groups use the full width with no arrows; more groups use 85% and add the arrow
        // pane in a second column.
        if (groupsOfOptions.size() <= MAX_OPTIONS_TABS_PER_PAGE) {
            widthOptionsTabsPane= AppVarUtils.getScreenDimension().getWidth();
            optionTabsPages.add(groupOptionsPane, 0, 0);
        } else {
            widthOptionsTabsPane = AppVarUtils.getScreenDimension().getWidth() * 0.85;
            optionTabsPages.add(groupOptionsPane, 0, 0);
            optionTabsPages.add(nextPreviousOptionsTabs, 1, 0);
        }
                
        
        // Example: 9 groups give ceil(9 / 7) = 2 pages, and with several pages each page holds 6
        // tabs.
        int numberOfGroups = groupsOfOptions.size();
        numberPageOptionsTabs = (int) Math.ceil((double) numberOfGroups / MAX_OPTIONS_TABS_PER_PAGE);
        MAX_OPTIONS_TABS = numberPageOptionsTabs > 1 ? MAX_OPTIONS_TABS_PER_PAGE - 1 : MAX_OPTIONS_TABS_PER_PAGE;
        
        // Tab width is always the page width divided by the tabs per page, so tabs keep the same
        // width on a partly filled last page.
        double widthOptionTab = widthOptionsTabsPane / MAX_OPTIONS_TABS;
        groupOptionsPane.setPrefWidth(widthOptionsTabsPane);
        
        int index = 0;
        for (SupplementProduct groupOptions : groupsOfOptions) {
            if (groupOptions != null) {
                OptionDetailProductTab optionDetailProductTab = new OptionDetailProductTab(groupProducts, subProduct, groupOptions, widthOptionTab, heightOptionTabPane, index++);
                optionDetailProductTab.setOnAction(mEventHandlerOptionTabAction);
                System.out.println("+++++++++++ adding: " + groupOptions.getDisplayedName());
                groupOptionTabs.add(optionDetailProductTab);
                // The first tab to open is the first real option group. The ingredient pseudo
                // group only opens first when it is the only group.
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
        // Example: 9 groups at 6 per page leave 3 on the last page, so 3 grey placeholder tabs are
        // added below.
        int numberButtonsInLastpage = numberOfGroups % MAX_OPTIONS_TABS;

        for (OptionDetailProductTab optionTab : groupOptionTabs) {
            optionTabsArray[index_option_tab].add(optionTab, column_option_tab, 0);
            if (column_option_tab < MAX_OPTIONS_TABS - 1) {
                column_option_tab++;
            } else {
                index_option_tab++;
                column_option_tab = 0;
            }
        }
                        
        if (numberPageOptionsTabs > 0) {
            // fill the rest of the last page with empty placeholder tabs
            if (numberButtonsInLastpage > 0) {
                // Fills the rest of the last page so the tabs there line up with full pages.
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
                    optionTabsArray[index_option_tab].add(emptyOtionTab, column_option_tab++, 0);
                }
            }
                        
            // Every rebuild starts on the first page of tabs.
            page_options_tabs = 0;
            groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
        }
    
        nextOptionTab.setGraphic(new ImageView(imageNextItemProduct));
        previousOptionTab.setGraphic(new ImageView(imagePreviousItemProduct));
    
        // The options pane is emptied and its background reset until a group is opened.
        optionsPane.getChildren().clear();
        optionsPane.setStyle("");
        
        previousOptionTab.setDisable(true);
        
        if (numberPageOptionsTabs == 1) {
            nextOptionTab.setDisable(true);
        } else {
            nextOptionTab.setDisable(false);
        }
            
        if(firstGroupOption != null) {
            loadDetailGroupOption(firstGroupOption);
        }
    } 

    
    /**
     * Shows the next page of group tabs and opens the first group of that page. Example: with 6
     * tabs per page, page 1 opens tab 6.
     */
    public void nextGroupOption() {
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

    
    /**
     * Shows the previous page of group tabs and opens its first group, at index MAX_OPTIONS_TABS ×
     * page.
     */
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

    
    
    
    /**
     * True when every ingredient of the main product's ingredient list has a removal record in the
     * button's context.
     */
    private boolean isAllIngredientsRemoved(RemoveAllIngredientsButton buttonAllIngredients) {
        CarteOrderInfo groupProduct = buttonAllIngredients.getGroupProducts();
        ProductInfoExt supProduct = buttonAllIngredients.getSupProduct();
        
        for (SupplementItemInfo ingredient : ingredients) {
            boolean removed = indexIngredientRemovedIfExist(groupProduct, supProduct, ingredient) != -1;
            if (!removed) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Builds the paged item grid of one option group. Its background uses the group colour when
     * set, otherwise #333645. Buttons already chosen show as selected with their quantity.
     * Example: 20 items with 16 per page give 2 pages of 15, plus a navigation cell.
     */
    private void loadOptions(OptionDetailProductTab buttonGroupOption) {
        
        CarteOrderInfo groupProduct = buttonGroupOption.getGroupProducts();
        ProductInfoExt supProduct = buttonGroupOption.getProduct();
        SupplementProduct groupOption = buttonGroupOption.getGroupOption();
                 
        optionsPane.getChildren().clear();
        String bg_color_option = groupOption.getColor() != null && !groupOption.getColor().isEmpty() ? getColor(groupOption.getColor()) : "#333645";
        optionsPane.setStyle("-fx-background-color: " + bg_color_option + ";-fx-background-radius: 0px 0px 11px 11px;");
        
        if (map_options == null) { map_options = new HashMap<>();}
        map_options.clear();
        
        double padding = 50;
        
        // Within a product group copy the grid is 3 × 4 at half the screen height, leaving room
        // for the product choice above it; otherwise it is 4 × 4 at 70% of the height minus
        // padding.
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
        
        numberPageOptions = (int) Math.ceil((double)groupOption.getItems().size()/MAX_OPTIONS_PER_PAGE);
        MAX_OPTIONS = numberPageOptions > 1 ? MAX_OPTIONS_PER_PAGE - 1 : MAX_OPTIONS_PER_PAGE;
                
        for (SupplementItemInfo optionItem : groupOption.getItems()) {
            
            Image imageOption = mImagesUtils.getImageOption(optionItem, AppLocal.refOptions, "_64px", false);  
            if (imageOption == null) {
                imageOption = imageDefaultItemOption;
            }
            
            OptionDetailProductButton optionButton = new OptionDetailProductButton(groupProduct, supProduct, groupOption, null, optionItem, heightOption, widthOption, imageOption, imageDecrease, imageIncrease);
            optionButton.setIndex_group_option(buttonGroupOption.getIndex());
            
            // Only top-level rows count here; sub supplement rows have a parent id and are not
            // matched.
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
            
            // Each quantity button carries its option button under BUTTON_OPTION, so the shared
            // handlers can find it.
            optionButton.getQuantityIncreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
            optionButton.getQuantityDecreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
                           
            optionButton.getQuantityIncreaseButton().setOnAction(mEventHandlerIncreaseQttOptionAction);
            optionButton.getQuantityDecreaseButton().setOnAction(mEventHandlerDecreaseQttOptionAction);
            
            
            // split the option buttons into pages of MAX_OPTIONS each
            if(index < MAX_OPTIONS) {
                // Same page split as for ingredients: when index reaches MAX_OPTIONS the current
                // map is stored and a new page starts with this item.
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
        
        // Stores the last, partly filled page.
        if(itemOptionsButton != null && !itemOptionsButton.isEmpty()) {
            map_options.put(index_map, itemOptionsButton);
        }
        
        int column = 0;
        int row = 0;
        // Empty cell panes are laid out once; loadPageOptions only swaps their content.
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
        
        // The navigation cell follows the last item cell. Previous starts disabled because page 0
        // is shown.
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
            
        optionsPane.add(nextPreviousPane, column, row);
            
            previousItemOptionButton.setDisable(true);
            
            if (numberPageOptions == 1) {
                nextItemOptionButton.setDisable(true);
            }

        }
        
        // Every rebuild opens page 0, and the chosen group is then sent to the secondary display.
        page_options = 0;
        loadPageOptions(page_options);
        
        sendOptionsToDualScreen(groupOption);
    }

	
	/**
	 * Puts one page of option buttons into the cell panes in child order, clears the remaining
	 * cells, and stops after MAX_OPTIONS children so the navigation pane keeps its buttons.
	 */
	private void loadPageOptions(int page_options) {
		LinkedHashMap<Integer, OptionDetailProductButton> mapOptionsButton = map_options.get(page_options);
    	List<OptionDetailProductButton> optionsButton = mapOptionsButton.values().stream().collect(Collectors.toList());
    	int numberOptions = optionsButton.size();
    	int index = 0; 
		for(Node node : optionsPane.getChildren()) {
			if(index >= MAX_OPTIONS) break;
			if(node instanceof GridPane) {
				GridPane optionPane = (GridPane)node;
				optionPane.getChildren().clear();
				if(index < numberOptions) optionPane.add(optionsButton.get(index), 0, 0);
			}
			index++;
		}
	}

    
    /**
     * Next page of option items; the next arrow is disabled on the last page.
     */
    public void nextOptions() {
    	if(page_options < numberPageOptions - 1) {
    		page_options++;
    		loadPageOptions(page_options);
    		if(page_options == numberPageOptions - 1) nextItemOptionButton.setDisable(true);
        	previousItemOptionButton.setDisable(false);
    	}
    }

    
    /**
     * Previous page of option items; the previous arrow is disabled on page 0.
     */
    public void previousOptions() {
    	if(page_options > 0) {
    		page_options--;
    		loadPageOptions(page_options);
    		if(page_options == 0) previousItemOptionButton.setDisable(true);
        	nextItemOptionButton.setDisable(false);
    	}	
    }

    
    /**
     * Group tab click: the ingredient pseudo group opens the ingredient grid inside the options
     * pane; any other group opens its items.
     */
    private EventHandler mEventHandlerOptionTabAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	if(checkPopUp()) {
        		hidePopUps();
        		return;
        	}	
        	OptionDetailProductTab buttonGroupOption = (OptionDetailProductTab)event.getSource();
        	if(buttonGroupOption != null) {
        		deselectOptionTabs();
        		selectOptionTab(buttonGroupOption);
        		if(buttonGroupOption.getGroupOption().getIs_ingredient()) {
        			loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct(),buttonGroupOption.getGroupOption());
        		}else loadOptions(buttonGroupOption);
        		if(inDriveMode) {
        			AppLocal.displayDualScreen.propagateClick("handleOptionTabAction", new Object[]{buttonGroupOption});
        		}	
        	}	
        }
    };

    
    /**
     * Clears the highlight of every option group tab before one is selected.
     */
    private void deselectOptionTabs() {
        for(OptionDetailProductTab headerButton : groupOptionTabs) {
        	headerButton.deselect();
        }	
    }

    
    private void selectOptionTab(OptionDetailProductTab headerButton) {
    	headerButton.select();
    }

    
	/**
	 * Finds the top-level row (parent id 0) of an option item in a context and returns its
	 * position, or −1. As for ingredients, a −1 context also matches rows stored with 0.
	 */
	private int indexSelectedOptionIfExist(CarteOrderInfo groupProducts,ProductInfoExt subProduct, SupplementItemInfo option) { 
    	int id_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	int found = -1;
    	for(int i =0; i< listChoiceSupplement.size(); i++) {
    		if(((listChoiceSupplement.get(i).getIdCarte() == id_group_products) || (id_group_products == -1 && listChoiceSupplement.get(i).getIdCarte() == 0))  &&
    			((listChoiceSupplement.get(i).getIdProduct() == id_product) || (id_product == -1 && listChoiceSupplement.get(i).getIdProduct() == 0)) &&
    			listChoiceSupplement.get(i).getSupplement() == option.getiD() &&
    			listChoiceSupplement.get(i).getIndex_carte() == index_group_products && listChoiceSupplement.get(i).getParent_supplement_id() == 0) {
    			found = i; 
    			break;
    		}	
    	}	
    	return found;
    }

	
	/**
	 * Tapping an option only adds it when it is not chosen yet; quantity changes go through the +
	 * and − buttons. If the option would be free anyway, free mode is switched off first so it is
	 * not used up on an item that is already free.
	 */
	public void selectOption(OptionDetailProductButton buttonOption) {
		SupplementItemInfo optionItem = buttonOption.getOption();
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
    	if(indexOption == -1) {
    		SupplementProduct groupOption = buttonOption.getGroupOption();
    		boolean option_freeable  = groupOption.isFree_able() && optionItem.getPrice_order() > 0.0 && groupOption.getOption_free() > groupOption.getOrderSupplement();
    		if(option_freeable) {
    			makeItemFree = false;
    			make_items_free_button.setStyle(styleMakeFreeItem);
    		}	
    		addOption(buttonOption);
    	}	
	}

	
	/**
	 * Sums the quantities of top-level rows of the button's group in the button's context.
	 * addOption and increaseQttOption compare it with getMax_options().
	 */
	private int sizeOptions(OptionDetailProductButton buttonOption) {
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	SupplementProduct groupOption = buttonOption.getGroupOption();
    	
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	int size = 0;
    	for(OptionItemOrder optionItem : listChoiceSupplement) {
        	if((optionItem.getIdCarte() == id_group_products || (id_group_products == -1 && optionItem.getIdCarte() == 0)) && 
        	   (optionItem.getIdProduct() == id_sub_product || (id_sub_product == -1 && optionItem.getIdProduct() == 0)) &&
        	   optionItem.getId_groupe_option() == groupOption.getiD() &&
        	   optionItem.getIndex_carte() == index_group_products && optionItem.getParent_supplement_id() == 0) { 
        		size += optionItem.getNumberOption();
        	}	
        }	
    	return size;
	}

	
	/**
	 * Adds one unit of an option. When a limited group is already full, its last added row is
	 * first reduced or removed, so a new tap replaces the latest choice. A unit is free in free
	 * mode or while the group has a free slot and the item has a price.
	 */
	private void addOption(OptionDetailProductButton buttonOption) {
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	SupplementProduct groupOption = buttonOption.getGroupOption();
    	SupplementItemInfo optionItem = buttonOption.getOption();
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	String name_group_products = groupProducts != null ? groupProducts.getName() : null;
    	String name_sub_product = subProduct != null ? subProduct.getName() : null;
    	String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
    	String ref_group_products = groupProducts != null ? groupProducts.getRef_web() : null;
    	String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;
    	String id_global_group_products = groupProducts != null ? groupProducts.getId_global() : null;
    	// Example: max 2 with two units chosen, a third tap removes the last row (or one unit of
    	// it) before adding the new one.
    	if(listChoiceSupplement.size() > 0 && groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) {
    		deleteLastOption(groupProducts, subProduct, groupOption);
    	}	
    	double price = 0.0;
    	int number_free = 0;
    	// Example: option_free 1, option_free_tmp 0, price 1.5 gives price 0 and number_free 1,
    	// and the row is not forced free because an automatic slot covers it.
    	if(makeItemFree || (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0.0))
    	{	
    		price = 0.0;
    		number_free = 1;
    		// makeItemFree stays true only for a manual free unit with no slot left. It then marks
    		// the row as forced free and keeps the group's slot count unchanged below.
    		makeItemFree = (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0.0) ? false : true;
    	}
    	else
    	{
    		number_free = 0;
    		price = optionItem.getPrice_order();
    	}
    	OptionItemOrder optionItemOrder = new OptionItemOrder(
    			id_group_products, id_sub_product, optionItem.getiD(), optionItem.getName(),
    			name_sub_product, name_group_products, 1, 
    			groupOption.getIsBold(), price, index_group_products, number_free,
    			groupOption.isSeparate(), null, groupOption.isMultiple_category(), 
    			groupOption.isDisplay_free(), groupOption.getiD(), makeItemFree, groupOption.getPrinter(),
    			groupOption.getShift_option(), groupOption.isDisplay_screen_sorti(),
    			getColor(optionItem, groupOption), optionItem, groupOption.isNo_printable(), groupOption.getName(),
    			groupOption.isPrint_black_background(), ref_sub_product, ref_group_products, 
    			id_global_sub_product, id_global_group_products);
    	optionItemOrder.setImageSupplement(buttonOption.getImageItem());
    	listChoiceSupplement.add(optionItemOrder);
    	buttonOption.setOptionItemOrder(optionItemOrder);
    	// Only automatic free units and paid units use a slot.
    	if(!makeItemFree) decrementOptionFree(groupOption);
    	// When this tap has just filled the group, the next group is opened, unless the item has
    	// sub groups to choose from first.
    	if(listChoiceSupplement.size() > 0 && groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) next_option = true;
    	else next_option = false;
    	System.out.println("next_option : " + next_option);
    	// An item with sub groups opens the sub supplements pop-up; moving on to the next group
    	// then waits for that pop-up to close.
    	if(optionItem.getGroupsSubSupplement() != null && !optionItem.getGroupsSubSupplement().isEmpty()) loadSubSupplements(buttonOption);
    	else if(next_option) nextOption(buttonOption);
    	// Free mode lasts for one option only.
    	makeItemFree = false; 
    	make_items_free_button.setStyle(styleMakeFreeItem);
    	buttonOption.setQuantity(1);
    	buttonOption.select();
    	sendSelectedOptionToDualScreen(optionItem);
    	setPriceTotal();
    	if(groupOption.getNumber_click() != 1 && groupOption.getMax_options() == 1) {
    	}	
	}

	
	/**
	 * The last row in list order for the group and context, matching ids exactly (no 0 fallback);
	 * null when none.
	 */
	private OptionItemOrder lastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
		int group_option = groupOption.getiD();
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	OptionItemOrder optionItem = null;
    	for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
    		if(optionItemOrder.getParent_supplement_id() == 0 &&
    		   optionItemOrder.getId_groupe_option() == group_option &&
    		   optionItemOrder.getIdCarte() == id_group_products &&
    		   optionItemOrder.getIdProduct() == id_sub_product &&
    		   optionItemOrder.getIndex_carte() == index_group_products) {
    			optionItem = optionItemOrder;
    		}	
    	}	
    	return optionItem;
	}

	
	/**
	 * Removes one unit from a row with more than one unit. When every unit was free, a non-forced
	 * unit gives its slot back, other rows get a chance at it, and both counts drop by one.
	 * Otherwise only the quantity drops and the paid units are repriced. Example: 3 units with 1
	 * free become 2 units with 1 paid.
	 */
	private void decreaseQttOption(OptionDetailProductButton buttonOption, OptionItemOrder itemToUpdate) {
		if(itemToUpdate.getNumber_free() == itemToUpdate.getNumberOption()) {
			if(!itemToUpdate.isForce_free()) {
				incrementOptionFree(buttonOption.getGroupOption(), 1);
			}	
			calculFreeAfterDelete(buttonOption);
			itemToUpdate.setNumber_free(itemToUpdate.getNumber_free()-1);
			itemToUpdate.setNumberOption(itemToUpdate.getNumberOption()-1);
		}else {
			itemToUpdate.setNumberOption(itemToUpdate.getNumberOption()-1);
			if(buttonOption.getOption() != null)
				itemToUpdate.setPrice(buttonOption.getOption().getPrice_order(), itemToUpdate.getNumberOption() - itemToUpdate.getNumber_free());
		}	
		buttonOption.setQuantity(itemToUpdate.getNumberOption());
		buttonOption.getQuantityIncreaseButton().setOpacity(1.0);
		buttonOption.checkFreeAndSetStyle();
		setPriceTotal();
	}

	
	/**
	 * Makes room in a full group by taking one unit off its last row, or removing the row when it
	 * had a single unit.
	 */
	private void deleteLastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
		OptionItemOrder itemToDelete = lastOption(groupProducts, subProduct, groupOption);
		if(itemToDelete != null) {
			OptionDetailProductButton buttonOption = null;
			for(LinkedHashMap<Integer, OptionDetailProductButton> listButtons : map_options.values()) {
				if(listButtons.get(itemToDelete.getSupplement()) != null) {
					buttonOption = listButtons.get(itemToDelete.getSupplement());
					break;
				}	
			}	
			if(buttonOption != null) {
				if(itemToDelete.getNumberOption() > 1) {
					decreaseQttOption(buttonOption, itemToDelete);
					return;
				}	
				deleteOption(buttonOption,itemToDelete);
			}	
		}	
	}

	
	/**
	 * In window modes, updates lineTmp and tells the secondary display that the option was
	 * deselected.
	 */
	private void sendDeSelectedOptionToDualScreen(SupplementItemInfo option) {
		System.out.println("+++ sent_de: "+option.getiD());		
		if(typeDisplay != null && typeDisplay.startsWith("window")) {
			prepareLines();
			AppLocal.displayDualScreen.deselectOption(option);
		}	
	}

	
	/**
	 * Removes a row. When it had free units, the slots go back to the group and
	 * calculFreeAfterDelete may pass them to other paid rows. Its sub supplement rows are removed
	 * too, and the price is recomputed.
	 */
	private void deleteOption(OptionDetailProductButton buttonOtion, OptionItemOrder itemToDelete) {
		if(itemToDelete.getNumber_free() > 0) {
			incrementOptionFree(buttonOtion.getGroupOption(), itemToDelete.getNumber_free());
			if(!itemToDelete.isForce_free()) {
				incrementOptionFree(buttonOtion.getGroupOption(), 1);
			}	
			listChoiceSupplement.remove(itemToDelete);
			calculFreeAfterDelete(buttonOtion);
		}else {
			listChoiceSupplement.remove(itemToDelete);
		}	
		
		if(buttonOtion.getOption() != null) {
		}
		sendDeSelectedOptionToDualScreen(buttonOtion.getOption());
		buttonOtion.deselect();
		deleteSubOptions(buttonOtion);
		setPriceTotal();
	}

	
	/**
	 * In window modes, updates lineTmp and tells the secondary display that the option was
	 * selected.
	 */
	private void sendSelectedOptionToDualScreen(SupplementItemInfo option) {
		System.out.println("+++ sent: "+option.getiD());		
		if(typeDisplay != null && typeDisplay.startsWith("window")) {
			prepareLines();
			AppLocal.displayDualScreen.selectOption(option);
		}	
	}

	
	
	/**
	 * After a group is filled, moves to the next group tab, changing the tab page when needed.
	 * After the last group of a product group copy or sub product, it opens the next header tab
	 * instead. Example: next index 6 with 6 tabs per page gives ceil(7 / 6) − 1 = 1, so
	 * nextGroupOption turns the page.
	 */
	private void nextOption(OptionDetailProductButton buttonOption) {
		int index_group_option = buttonOption.getIndex_group_option();
		if(groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
			int index_group_option_next = index_group_option+1;
			if(index_group_option_next < groupOptionTabs.size()) {
				int page = (int) Math.ceil((double)(index_group_option_next+1) / MAX_OPTIONS_TABS);
        		--page;
        		if(page > page_options_tabs) {
        			nextGroupOption();
        		}else {
        			OptionDetailProductTab buttonGroupOption = groupOptionTabs.get(index_group_option_next);
        			loadDetailGroupOption(buttonGroupOption);
        		}	
			}else { // test next header
				// The current header tab is found by matching the group copy (id and index) or the
				// sub product (id and index); the main product's own options have neither, so
				// nothing moves.
				HeaderDetailProductButton groupTab;
				int index_header_tab = -1;
				if(buttonOption.getGroupProducts() != null) {
					for(Iterator<HeaderDetailProductButton> it = groupTabs.iterator(); it.hasNext();) {
	        			groupTab = it.next();
	        			if(groupTab != null && groupTab.getGroup_type().equalsIgnoreCase("group_products") &&
	    	               ((CarteOrderInfo)groupTab.getGroupItem()).getId() == buttonOption.getGroupProducts().getId() &&
	    	               ((CarteOrderInfo)groupTab.getGroupItem()).getIndex_carte() == buttonOption.getGroupProducts().getIndex_carte()) {
	    	               index_header_tab = groupTab.getIndex();
	    	               break;
	    	            }
	    	        }	
				}else if(buttonOption.getSubProduct() != null) {
					for(Iterator<HeaderDetailProductButton> it = groupTabs.iterator(); it.hasNext();) {
	        			groupTab = it.next();
	        			if(groupTab != null && groupTab.getGroup_type().equalsIgnoreCase("sub_product") &&
	    	               ((ProductInfoExt)groupTab.getGroupItem()).getID() == buttonOption.getSubProduct().getID() &&
	    	               ((ProductInfoExt)groupTab.getGroupItem()).getIndex_sub_product() == buttonOption.getSubProduct().getIndex_sub_product()) {
	    	               index_header_tab = groupTab.getIndex();
	    	               break;
	    	            }
	    	        }	
				}
				// Header tabs are numbered from 1, so the next tab's number is one more, and it
				// must not exceed the tab count.
				if(index_header_tab != -1) {
					++index_header_tab;
					if(index_header_tab <= groupTabs.size()) {
						int index = index_header_tab;
						// Example: next tab number 5 with 4 per page gives ceil(5 / 4) − 1 = 1, so
						// header page 1 is shown before the tab opens.
						int pageHeader = (int) Math.ceil((double)(index) / NUMBER_DETAIL_PRODUCT_TAB);
						--pageHeader;
						if(pageHeader != page_detail_product_header && pageHeader < numberPageDetailProductHeader) {
							page_detail_product_header = pageHeader;
			        		header_detail_product_pane.getChildren().clear();
			        		header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
			        		if(page_detail_product_header == numberPageDetailProductHeader-1) {
			        			next_detail_header.setDisable(true);
			        		}	
			        		previous_detail_header.setDisable(false);
			        	}	
						HeaderDetailProductButton  nextGroupTab = null;
	        			for(HeaderDetailProductButton groupTab1 : groupTabs) {
	        				if(groupTab1.getIndex() == index_header_tab) {
	        					nextGroupTab = groupTab1;
	        				}	
	    	            }
	        			loadHeaderTab(nextGroupTab);
					}	
				}				
			}	                                                  	   
		}	
	}

	
	/**
	 * Option button click. The last event name recorded on the button decides whether this is a
	 * real selection; the name is then reset to the add event.
	 */
	private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	if(checkPopUp()) {
        		hidePopUps();
        		return;
        	}	
        	OptionDetailProductButton buttonOption = (OptionDetailProductButton)event.getSource();
        	if(buttonOption != null) {
        		if(buttonOption.getEventName() == null || !((buttonOption.getEventName().equalsIgnoreCase(EVENT_INCREASE_QTT_OPTION)) || (buttonOption.getEventName().equalsIgnoreCase(EVENT_DECREASE_QTT_OPTION)))) {
        			selectOption(buttonOption);
        		}	
        		buttonOption.setEventName(EVENT_ADD_OPTION);
        	}
        }
    };

    /**
     * Removes the blur when the limitation pop-up closes.
     */
    private EventHandler mEventHandlerErrorLimitationPopUpHide= new EventHandler<WindowEvent>(){
        @Override
        public void handle(WindowEvent event) {
            if(errorLimitationPopUp != null ){
                main_pane.setEffect(null);
            }

        }

    };

    /**
     * + button of an option: records the event name on the parent button and adds one unit.
     */
    private EventHandler mEventHandlerIncreaseQttOptionAction = new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent event) {
            if (checkPopUp()) {
                hidePopUps();
            } else {
                Button buttonSource = (Button) event.getSource();
                if (buttonSource != null
                        && buttonSource.getProperties().get(BUTTON_OPTION) != null) {
                    OptionDetailProductButton buttonOption = (OptionDetailProductButton) buttonSource.getProperties().get(BUTTON_OPTION);
                    buttonOption.setEventName(EVENT_INCREASE_QTT_OPTION);
                    if (buttonOption != null) {
                        increaseQttOption(buttonOption);
                        if (inDriveMode) {
                            AppLocal.displayDualScreen.propagateClick("handleOptionAction", new Object[]{buttonOption.getOption().getiD(), true});
                        }
                    }
                }
            }

        }
    };

    /**
     * − button of an option: records the event name on the parent button and removes one unit.
     */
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
                            AppLocal.displayDualScreen.propagateClick("handleOptionAction", new Object[]{buttonOption.getOption().getiD(), false});
                        }
                    }
                }
            }

        }
    };

    /**
     * Adds one unit to a chosen option while its quantity stays below both the group's click limit
     * and its maximum; otherwise shows the limitation pop-up. Unchosen options are ignored here.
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
                // same_option means the row being raised is the group's last row.
                if (lastOption != null
                        && lastOption.getSupplement() == listChoiceSupplement.get(indexOption).getSupplement()
                        && lastOption.getIdProduct() == listChoiceSupplement.get(indexOption).getIdProduct()
                        && lastOption.getIdCarte() == listChoiceSupplement.get(indexOption).getIdCarte()
                        && lastOption.getIndex_carte() == listChoiceSupplement.get(indexOption).getIndex_carte()) {
                    same_option = true;
                }
                if (listChoiceSupplement.size() > 0
                        && groupOption.getHas_options()
                        && (groupOption.getMax_options() == sizeOptions(buttonOption))) {
                    delete_last_option = true;
                }
                // A full group first drops its last row when that row belongs to another item, so
                // raising this one swaps the latest choice.
                if (!same_option && delete_last_option) {
                    deleteLastOption(groupProducts, subProduct, groupOption);
                }
                // A full group whose last row is this same item is left unchanged, since dropping
                // and adding the same unit would cancel out.
                if (!same_option || !delete_last_option) {
                    int numberFree = listChoiceSupplement.get(indexOption).getNumber_free();
                    // A free slot is used first when one is left and the item has a price; the
                    // price is then set for the paid units only, number − numberFree.
                    if (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0) {
                        numberFree++;
                        listChoiceSupplement.get(indexOption).setNumber_free(numberFree);
                        decrementOptionFree(groupOption);
                    }
                    number++;
                    listChoiceSupplement.get(indexOption).setNumberOption(number);
                    listChoiceSupplement.get(indexOption).setPrice(optionItem.getPrice_order(), number - numberFree);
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
                // The limitation pop-up is built once for the first group that hits a limit and is
                // reused after that.
                double heightPopUp = 150;
                double widthPopUp = 500;
                BoxBlur blur = new BoxBlur(6,6,4);
                main_pane.setEffect(blur);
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
     * Removes one unit of a chosen option, or the whole row when only one unit is left. Unchosen
     * options are ignored.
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
     * Turns on free mode for the next option added; addOption turns it off again.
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
     * Opens the dine-in or take-away choice over a blurred view; it is built once with the current
     * line type.
     */
    public void loadPopUpTypeOrder(){
        if(checkPopUp()) {
            hidePopUps();
        }else {
            BoxBlur blur = new BoxBlur(6,6,4);
            main_pane.setEffect(blur);
            double heightPopUp = 200;
            double widthPopUp = 400;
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
     * On close, applies the chosen line type, restyles the type button and recomputes the base
     * price and totals for that type.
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

    /**
     * Only "Sur Place" and "A Emporter" change the button; other values leave it as it is. Image
     * loading errors are logged.
     */
    private void setTypeLine(){
        try{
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
     * Position in listProducts of the given product in this group copy, or −1.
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
     * Shows the products of one group copy as a paged grid above its option tabs. Example: 15
     * products exceed the 12 cells, so 11 go on each page plus a navigation cell, and ceil(15 /
     * 11) = 2 pages. A product already chosen is selected and its option tabs open.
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
        // The page size is chosen before the page count is computed, so 12 products still fit on a
        // single page with no arrows.
        MAX_PRODUCT_FAMILLE = numberProducts>MAX_PRODUCT_FAMILLE_PER_PAGE?MAX_PRODUCT_FAMILLE_PER_PAGE-1:MAX_PRODUCT_FAMILLE_PER_PAGE;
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
            // Same page split as for ingredients and options, keyed by product id.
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
        if(productsFamilleButtons!=null && !productsFamilleButtons.isEmpty()){
           map_products_famille.put(index_map,productsFamilleButtons);
        }
        int column=0,row=0;
        // Empty cells are laid out once; loadPageProductsFamille only swaps their content.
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
            previousProductFamilleButton.setDisable(true);
        }
        page_products_famille =0;
        loadPageProductsFamille(page_products_famille);
        // The detail area becomes three rows: products, then option tabs, then options; the last
        // two stay empty until a product is chosen.
        detail_pane.getChildren().clear();
        detail_pane.add(productsFamillePane,0,0);
        detail_pane.add(optionTabsPages,0,1);
        detail_pane.add(optionsPane,0,2);
        optionTabsPages.getChildren().clear();
        optionsPane.getChildren().clear();
        optionsPane.setStyle("");
        if(productButtonSelected!=null){
            loadSelectedSubProduct(productButtonSelected);
        }
    }

    /**
     * A single click chooses the product; a double click removes it with all its selections.
     * JavaFX delivers a count-1 event before the count-2 event, so a double click runs both.
     */
    private EventHandler mEventHandlerProductFamilleMouseClick = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if(checkPopUp()) {
                hidePopUps();
            }else {
                ProductFamilleButton buttonProdutFamille = (ProductFamilleButton) event.getSource();
                if (buttonProdutFamille != null) {
                    if (event.getClickCount() == 1) {
                        selectProductFamille(buttonProdutFamille);
                    }
                    if(event.getClickCount()== 2){
                        checkAndDeleteProductFamille(buttonProdutFamille);
                    }
                    if (inDriveMode) {
                        AppLocal.displayDualScreen.propagateClick("handleProductFamilyClick", new Object[]{event.getClickCount(), buttonProdutFamille.getGroupProduct().clone(), buttonProdutFamille.getProduct().clone()});
                    }
                }
            }
        }
    };

    /**
     * Event listener for Action of next button
     */
    private EventHandler mEventHandlerNextProductFamilleAction = new EventHandler<ActionEvent>() {
        // Next page of group products; mirrored before the page changes.
        @Override
        public void handle(ActionEvent event) {
            if (checkPopUp()) {
                hidePopUps();
            } else {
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
        // Previous page of group products; mirrored before the page changes.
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

    /**
     * Shows the next page of group products and disables the next arrow on the last page.
     */
    public void nextProductsFamille() {

        if (page_products_famille < (numberPageProductsFamille - 1)) {
            page_products_famille++;
            loadPageProductsFamille(page_products_famille);
            if (page_products_famille == (numberPageProductsFamille - 1)) {
                nextProductFamilleButton.setDisable(true);
            }

            previousProductFamilleButton.setDisable(false);
        }
    }


    /**
     * Shows the previous page of group products and disables the previous arrow on page 0.
     */
    public void previousProductsFamille() {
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
     * Fills the product cells in child order with one page of buttons and clears the rest; it
     * stops after MAX_PRODUCT_FAMILLE children so the navigation pane is left alone.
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
     * True when any product is already chosen for this group copy (same id and index), which
     * limits each copy to one product.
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

    /**
     * Picks a product for a group copy when none is chosen yet, loads its ingredients and options
     * and stores them on the new ticket entry. Re-picking the chosen product reopens its options.
     * Any other product is ignored while the copy already has one.
     */
    public void selectProductFamille(ProductFamilleButton buttonProdutFamille) {
        System.out.println("+++++++++ select_family_1");
        CarteOrderInfo groupProducts = buttonProdutFamille.getGroupProduct();
        ProductInfoExt productFamille = buttonProdutFamille.getProduct();

        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String id_global_carte = groupProducts != null ? groupProducts.getId_global() : null;
        String ref_carte = groupProducts != null ? groupProducts.getRef_web() : null;

        // The group's own size wins over the main product's size for pricing the sub product's
        // options.
        String size_group_products = groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty() ? groupProducts.getSizeCarte() : name_sizeProduct;
        boolean itemAdded = isItemOfGroupProductsAlreadyAdded(groupProducts);
        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        if (!itemAdded && index_product_item == -1) {

            ProductTicket productTicket = new ProductTicket(productFamille, id_group_products, name_group_products, 1, index_group_products, name_sizeProduct, productFamille.getRef_web(), ref_carte, id_global_carte);
            listProducts.add(productTicket);
            currentProductTicket = productTicket;
            buttonProdutFamille.select();
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);
            // Options are stored on the ticket after loadInfoProduct has loaded them, so the
            // checks see the sub product's groups.
            productTicket.setOptions(productFamille.getSupplements());
        }

        if (index_product_item != -1) {
            currentProductTicket = listProducts.get(index_product_item);
            loadInfoProduct(productFamille, size_group_products, groupProducts);
            loadOptionsTabs_GroupProduct(groupProducts, productFamille);

        }
        setPriceTotal();
    }

    /**
     * Removes a chosen product from its group copy together with its removed ingredients and
     * option rows. Filtering happens on copies, because removing while iterating the live lists
     * would throw ConcurrentModificationException. The live lists are then refilled in place, so
     * the caller's lists reflect the change.
     */
    public void checkAndDeleteProductFamille(ProductFamilleButton buttonProdutFamille) {
        CarteOrderInfo groupProducts = buttonProdutFamille.getGroupProduct();
        ProductInfoExt productFamille = buttonProdutFamille.getProduct();

        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : productFamille != null ? productFamille.getIndex_sub_product() : -1;

        int index_product_item = indexSubProductIfExist(productFamille, groupProducts);
        if (index_product_item != -1) {
            listProducts.remove(index_product_item);
            buttonProdutFamille.deselect();

            List<OptionItemOrder> listSupplement = new ArrayList<>();
            List<ItemOrderInfo> listIngredient = new ArrayList<>();
            listSupplement.addAll(listChoiceSupplement);
            listIngredient.addAll(listChoiceIngredient);

            boolean delete = false;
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

    /**
     * Loads the ingredients and priced option groups of a sub product the first time it is opened.
     * Free slots already used by rows of this exact context are counted again, and items
     * unavailable in the size are skipped. Errors are logged and leave the sub product as it was.
     */
    private void loadInfoProduct(ProductInfoExt subProduct, String size_group_products, CarteOrderInfo groupProducts) {
        try {
            int id_sub_product = subProduct != null ? subProduct.getID() : -1;
            int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
            int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : subProduct != null ? subProduct.getIndex_sub_product() : -1;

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
                                supplement.setOption_free_tmp(supplement.getOption_free_tmp() + optionItemOrder.getNumber_free());
                            }
                        }

                        for (SupplementItemInfo item : optionsItem) {
                            double price_option = item.getPriceOption(size_group_products, type_order);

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

    /**
     * Direct sub products are priced with the main product's size.
     */
    private void loadDetailSubProduct(ProductInfoExt subProduct) {
        loadInfoProduct(subProduct, name_sizeProduct, null);
        loadOptionsTabs_DirectSubProduct(subProduct);
    }

    /**
     * Full-screen ingredient grid of the main product: 4 × 5 cells, 19 ingredient places next to
     * remove-all, at 80% of the screen height.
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
     * Ingredient grid inside the options pane of a sub product: 4 × 3 with 11 places in a group
     * copy, or 4 × 4 with 15 places for a direct sub product, one cell each time being remove-all.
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

    /**
     * Shows the recap of the line over a blurred header and detail area. Rows with no image get
     * one loaded or the default image before the recap is filled; the pop-up is built once and
     * refilled on each open.
     */
    public void loadPopUpRecapOrder() {

        if (checkPopUp()) {
            hidePopUps();
        } else {
            BoxBlur blur = new BoxBlur(6, 6, 4);
            header_pane.setEffect(blur);
            detail_pane.setEffect(blur);
            double heightPopUp = AppVarUtils.getScreenDimension().getHeight() * 0.6;
            double widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.35;

            if (recapOrderPopUp == null) {
                recapOrderPopUp = new RecapOrderPopUp(heightPopUp, widthPopUp);
                recapOrderPopUp.setOnHidden(mEventHandlerPopUpRecaporderHide);
            }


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

    /**
     * Removes the blur and restores the recap arrow when the recap closes.
     */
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
        // Opens a header tab by its group type: ingredients, a sub product, a group copy or the
        // options tab. Other types and a null button do nothing.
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


    /**
     * Opens the discount list. Reductions are fetched once and the pop-up is built once; it is
     * refilled with the current discount on each open. Nothing is shown when the service returns
     * null.
     */
    public void loadDisounts() {
        if (checkPopUp()) {
            hidePopUps();
        } else {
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

                ReductionInfo reduction = new ReductionInfo();
                reduction.setType(typeDiscount);
                reduction.setReduction(discountValue);
                reduction.setName(labelDiscount);


                discountsProductPopUp.setReduction(reduction);
                discountsProductPopUp.buildDiscountPane();
                Dimension screenDimension = AppVarUtils.getScreenDimension();
                discountsProductPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
                discountsProductPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
                discountsProductPopUp.show(stage.getOwner());

            }
        }
    }

    /**
     * On close, choosing the same reduction value as the current one clears the discount; any
     * other choice replaces type, label and value. Example: a current 10 and a chosen 10 clear it.
     */
    private EventHandler mEventHandlerPopUpDiscounts = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (discountsProductPopUp != null) {

                main_pane.setEffect(null);
                if (discountsProductPopUp.getReduction() != null) {

                    if (discountValue == discountsProductPopUp.getReduction().getReduction()) {
                        discountValue = 0.0;
                        labelDiscount = null;
                        typeDiscount = null;

                    } else {
                        typeDiscount = discountsProductPopUp.getReduction().getType();
                        labelDiscount = discountsProductPopUp.getReduction().getName();
                        discountValue = discountsProductPopUp.getReduction().getReduction();
                    }
                    setPriceTotal();

                }
            }
        }
    };

    /**
     * Popup For comments section Event
     */
    public void loadComments() {
        // Opens the comment editor owned by this stage. Always-on-top is turned off while it is
        // shown so the editor can appear above the pop-up.
        if (checkPopUp()) {
            hidePopUps();
        } else {
            BoxBlur blur = new BoxBlur(6, 6, 4);
            this.main_pane.setEffect(blur);
            double heightPopUp = 0.8 * AppVarUtils.getScreenDimension().getHeight();
            double widthPopUp = 0.9 * AppVarUtils.getScreenDimension().getWidth();
            if (commentsProductPopUp == null) {
                this.commentsProductPopUp = new CommentsProductPopUp(heightPopUp, widthPopUp, noteValue);
                this.commentsProductPopUp.setOnHidden(mEventHandlerPopUpComments);
                this.commentsProductPopUp.initOwner(this.stage);
            }
            this.commentsProductPopUp.buildListCommentsPane();
            //Position Sur Ecran
            Dimension screenDimension = AppVarUtils.getScreenDimension();
            this.commentsProductPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
            this.commentsProductPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
            this.stage.setAlwaysOnTop(false);
            this.commentsProductPopUp.show();
        }
    }

    /**
     * Stores the comment, removes the blur and puts the stage back on top.
     */
    private EventHandler mEventHandlerPopUpComments = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (PopUpOptionNewController.this.commentsProductPopUp != null) {
                PopUpOptionNewController.this.main_pane.setEffect(null);
                noteValue = PopUpOptionNewController.this.commentsProductPopUp.getCommentText();
                PopUpOptionNewController.this.stage.setAlwaysOnTop(true);
            }
        }
    };

    // copies of the chosen sub options of the given option, in the context of its group and sub product
    private List<OptionItemOrder> getChosenSubOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo option) {
        // Compares rows by parent supplement id instead of requiring a top-level row; the returned
        // clones leave the live rows untouched while the pop-up edits them.
        int id_sub_product = ((subProduct != null) ? subProduct.getID() : -1);
        int id_group_products = ((groupProducts != null) ? groupProducts.getId() : -1);
        int index_group_products = ((groupProducts != null) ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1);

        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (((optionItemOrder.getIdCarte() == id_group_products)
                    || ((id_group_products == -1) && (optionItemOrder.getIdCarte() == 0)))
                    && ((optionItemOrder.getIdProduct() == id_sub_product)
                    || ((id_sub_product == -1) && (optionItemOrder.getIdProduct() == 0)))
                    && (optionItemOrder.getParent_supplement_id() == option.getiD())
                    && (optionItemOrder.getIndex_carte() == index_group_products)) {
                listChosenOptionsMultiple.add((OptionItemOrder) optionItemOrder.clone());
            }
        }

        return listChosenOptionsMultiple;
    }

    /**
     * Opens the sub supplements pop-up for an option, passing clones of its current sub choices
     * and its group tab index. The pop-up is built once and reinitialised on each open.
     */
    public void loadSubSupplements(OptionDetailProductButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        BoxBlur blur = new BoxBlur(6, 6, 4);
        this.main_pane.setEffect(blur);
        double heightPopUp = 0.8 * AppVarUtils.getScreenDimension().getHeight();
        double widthPopUp = 0.8 * AppVarUtils.getScreenDimension().getWidth();

        List<OptionItemOrder> listChosenSubSupplement = getChosenSubOptions(groupProducts, subProduct, optionItem);
        if (subSupplementsPopUp == null) {
            this.subSupplementsPopUp = new SubSupplementsPopUp(widthPopUp, heightPopUp);
            this.subSupplementsPopUp.setOnHidden(mEventHandlerPopUpSubSupplements);
        }

        this.subSupplementsPopUp.initializer(buttonOption, groupProducts, subProduct, optionItem, listChosenSubSupplement, buttonOption.getIndex_group_option());

        //Position Sur Ecran
        Dimension screenDimension = AppVarUtils.getScreenDimension();
        this.subSupplementsPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
        this.subSupplementsPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
        this.subSupplementsPopUp.show(this.stage.getOwner());

        // display dual screen
        if (inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("loadSubSupplements", new Object[]{buttonOption.getOption().getiD()});
        }
    }

    /**
     * When the sub supplements pop-up closes, applies its result to the parent option and mirrors
     * whether it was validated.
     */
    private EventHandler mEventHandlerPopUpSubSupplements = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (PopUpOptionNewController.this.subSupplementsPopUp != null) {
                PopUpOptionNewController.this.main_pane.setEffect(null);
                SubSupplementResult result = PopUpOptionNewController.this.subSupplementsPopUp.getResult();
                SupplementItemInfo optionItemParent = PopUpOptionNewController.this.subSupplementsPopUp.getParentSupplement();
                CarteOrderInfo groupProducts = PopUpOptionNewController.this.subSupplementsPopUp.getGroupProducts();
                ProductInfoExt subProduct = PopUpOptionNewController.this.subSupplementsPopUp.getSubProduct();
                int index_group_option = PopUpOptionNewController.this.subSupplementsPopUp.getIndex_group_option();
                OptionDetailProductButton buttonOptionParent = PopUpOptionNewController.this.subSupplementsPopUp.getButtonOptionParent();
                validSubSupplement(result, buttonOptionParent, groupProducts, subProduct, optionItemParent, index_group_option);

                System.out.println("hide sub supplement : " + new Date());
                // display dual screen
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("hideSubSupplements", new Object[]{result.isValid()});
                }
            }
        }
    };

    /**
     * A validated result first removes the sub choices the user dropped, then adds the new ones,
     * and then moves to the next group when the parent option had filled its group.
     */
    private void validSubSupplement(SubSupplementResult result, OptionDetailProductButton buttonOptionParent, CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, int index_group_option) {
        if (result.isValid()) {
            List<OptionItemOrder> supplements = result.getListChoiceSupplement();
            List<OptionItemOrder> supplements_to_delete = result.getSupplements_to_delete();
            deleteOption(groupProducts, subProduct, optionItemParent, supplements_to_delete);

            chooseOptions(groupProducts, subProduct, optionItemParent, supplements);

            if (this.next_option) {
                nextOption(buttonOptionParent);

                // display dual screen
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("nextOption", new Object[]{buttonOptionParent.getOption().getiD()});
                }
            }
        }
    }

    /**
     * Removes each listed sub choice from the live list by looking up the matching live row, since
     * the list holds clones.
     */
    private void deleteOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements_to_delete) {
        OptionItemOrder option_to_delete;
        for (OptionItemOrder subOption : supplements_to_delete) {
            option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            if (option_to_delete != null) {
                this.listChoiceSupplement.remove(option_to_delete);
            }
        }

        setPriceTotal();
    }

    // the chosen option matching the sub option, its parent option and its group / sub product, or null
    private OptionItemOrder getSubOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, OptionItemOrder subOptionItem) {
        // Matches a live row by sub item id, parent item id and context, with the usual −1 / 0
        // fallback; null when none.
        int id_sub_product = ((subProduct != null) ? subProduct.getID() : -1);
        int id_group_products = ((groupProducts != null) ? groupProducts.getId() : -1);
        int index_group_products = ((groupProducts != null) ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1);
        int sub_supplement_id = subOptionItem.getSupplement();
        int parent_supplement_id = optionItemParent.getiD();

        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : this.listChoiceSupplement) {
            if ((((optionItemOrder.getIdCarte() == id_group_products)
                    || ((id_group_products == -1) && (optionItemOrder.getIdCarte() == 0)))
                    && ((optionItemOrder.getIdProduct() == id_sub_product)
                    || ((id_sub_product == -1) && (optionItemOrder.getIdProduct() == 0)))
                    && (optionItemOrder.getIndex_carte() == index_group_products)
                    && (sub_supplement_id == optionItemOrder.getSupplement()))
                    && (parent_supplement_id == optionItemOrder.getParent_supplement_id())) {
                option = optionItemOrder;
                break;
            }
        }

        return option;
    }

    /**
     * Adds only sub choices not already present, so unchanged choices are not doubled.
     */
    private void chooseOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements) {
        OptionItemOrder sub_option;
        for (OptionItemOrder subOption : supplements) {
            sub_option = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            if (sub_option == null) {
                this.listChoiceSupplement.add(subOption);
            }
        }

        setPriceTotal();
    }

    /**
     * Base price for the current line type. For a multi-size product it uses the size named
     * name_sizeProduct, priced by dine-in or take-away when prices differ; without a matching size
     * the previous price is kept. Other products are priced by ItemService.
     */
    private double getPriceProduct() {
        double price = this.priceProduct;
        if (this.product.isMany_size()) {
            List<ProductSizeInfo> listSizes = new ArrayList<>();
            listSizes.addAll(this.product.getListSizes());
            ProductSizeInfo sizeTmp = null;
            for (ProductSizeInfo size : listSizes) {
                if (this.name_sizeProduct.equals(size.getName())) {
                    sizeTmp = size;
                }
            }
            if (this.product.isDifferent_price()) {
                if (sizeTmp != null) {
                    switch (this.type_line) {
                        case "Sur Place":
                            price = sizeTmp.getPrice_sp();
                            break;
                        case "A Emporter":
                            price = sizeTmp.getPrice_emp();
                            break;
                    }
                }
            } else {// Else if not different
                if (sizeTmp != null) {
                    price = sizeTmp.getPrice();
                }
            }
        } else {
            price = this.mItemService.getPriceByType(this.product, this.type_line);
        }

        return price;
    }

    /**
     * Rebuilds the unit price from the base price plus every option row and every chosen sub
     * product, then refreshes the price, validity style and recap count. Example: base 8, rows 1.5
     * and 2, one sub product at 3 give 14.5.
     */
    private void setPriceTotal() {
        double price = this.priceProduct;
        System.out.println("price : " + price);
        for (OptionItemOrder optionItemOrder : this.listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }

        for (ProductTicket subProduct : this.listProducts) {
            price += subProduct.getPriceProduct();
        }
        this.priceSell = price;
        price_label.setText(printPriceSell());

        //Gestion compteur article
        checkAddMinItems();

        // Refreshes the recap count shown in the header after the price change.
        int numberItems = getNumberItems();
        recap_label.setText("Recap: " + numberItems);
    }

    /**
     * Checks the required choices and closes only when there is no error; otherwise lists the
     * errors. A group with a minimum counts as missing only when it is below its minimum and also
     * below items × clicks. Example: minimum 3 with 2 items and 1 click allows at most 2, so 2
     * chosen pass. Going over the maximum is always an error.
     */
    public void checkAndValid() {
        if (checkPopUp()) {
            hidePopUps();
        } else {
            try {
                int number;
                List<DetailProductError> errors = new ArrayList<>();

                // Verify options of groupe option choose
                for (SupplementProduct option : this.options) {
                    // Main product groups count only top-level rows stored with no group copy and
                    // no sub product (−1 or 0).
                    if (option.getHas_options()) {
                        number = 0;
                        for (OptionItemOrder supplement : this.listChoiceSupplement) {
                            if ((supplement.getParent_supplement_id() == 0) && (supplement.getId_groupe_option() == option.getiD())
                                    && ((supplement.getIdCarte() == -1) || (supplement.getIdCarte() == 0))
                                    && ((supplement.getIdProduct() == -1) || (supplement.getIdProduct() == 0))) {
                                number += supplement.getNumberOption();
                            }
                        }

                        if (((number < option.getMin_options()) && (number < (option.getItems().size() * option.getNumber_click())))
                                || (number > option.getMax_options())) {
                            errors.add(new DetailProductError(null, null, option, "options", option.getMin_options(), option.getMax_options(), number, option.getName()));
                        }
                    }
                }

                // Verify group products choosed
                for (CarteOrderInfo groupProduct : this.groupProducts) {
                    // Every group copy needs one chosen product.
                    number = 0;
                    for (ProductTicket subProduct : this.listProducts) {
                        if ((subProduct.getIdCarte() == groupProduct.getId()) && (groupProduct.getIndex_carte() == subProduct.getIndex_carte())) {
                            number++;
                        }
                    }

                    if (number == 0) {
                        errors.add(new DetailProductError(groupProduct, null, null, "group_products", 1, 1, number, groupProduct.getName()));
                    }
                }

                // Verify options sub product
                for (ProductTicket subProduct : this.listProducts) {
                    // Each chosen sub product's groups count the rows of its exact context.
                    for (SupplementProduct option : subProduct.getOptions()) {
                        if (option.getHas_options()) {
                            number = 0;
                            for (OptionItemOrder supplement : this.listChoiceSupplement) {
                                if ((supplement.getParent_supplement_id() == 0) && (supplement.getId_groupe_option() == option.getiD())
                                        && (supplement.getIdCarte() == subProduct.getIdCarte())
                                        && (supplement.getIdProduct() == subProduct.getIdProduct())
                                        && (supplement.getIndex_carte() == subProduct.getIndex_carte())) {
                                    number += supplement.getNumberOption();
                                }
                            }

                            if (((number < option.getMin_options()) && (number < (option.getItems().size() * option.getNumber_click())))
                                    || (number > option.getMax_options())) {
                                errors.add(new DetailProductError(null, subProduct, option, "sub_product", option.getMin_options(), option.getMax_options(), number, subProduct.getNameProduct() + " - " + option.getName()));
                            }
                        }
                    }
                }

                // If error nothing, close popup of detail products
                if (errors.isEmpty()) {
                    closePopup();
                } else {
                    loadPopUpErrorItems(errors);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Loads option groups and items for ticket entries passed in without them, so later checks can
     * read getOptions() on every entry.
     */
    private void setOptionsOfSubProducts() throws BasicException {
        List<SupplementProduct> optionsProduct;
        List<SupplementItemInfo> optionsItem;
        if (this.listProducts != null) {
            for (ProductTicket subProduct : this.listProducts) {
                if ((subProduct.getOptions() == null) || subProduct.getOptions().isEmpty()) {
                    optionsProduct = this.dlItems.getSupplementsByProduct(subProduct.getIdProduct(), false, true);
                    for (SupplementProduct supplementProduct : optionsProduct) {
                        optionsItem = this.dlItems.getSuppelementsItem(supplementProduct.getiD(), true);
                        supplementProduct.setItems(optionsItem);
                    }
                    subProduct.setOptions(optionsProduct);
                }
            }
        }
    }

    /**
     * Shows the error list over a blurred view, 50 pixels per error, capped at 60% of the screen
     * height.
     */
    public void loadPopUpErrorItems(List<DetailProductError> errors) {
        // add blur of main pane
        BoxBlur blur = new BoxBlur(6, 6, 4);
        this.header_pane.setEffect(blur);
        this.detail_pane.setEffect(blur);

        // Config popup
        double heightError = 50;
        double heightPopUp = (heightError * errors.size());
        double heightMaxPopUp = 0.6 * AppVarUtils.getScreenDimension().getHeight();
        if (heightPopUp > heightMaxPopUp) {
            heightPopUp = heightMaxPopUp;
        }
        double widthPopUp = 0.35 * AppVarUtils.getScreenDimension().getWidth();

        if (this.errorItemsPopUp == null) {
            this.errorItemsPopUp = new ErrorItemsPopUp();
            this.errorItemsPopUp.setOnHidden(mEventHandlerPopUpErrorItemsHide);
        }

        double xWindow = 10;
        double yWindow = 0.9 * AppVarUtils.getScreenDimension().getHeight() - heightPopUp;
        this.errorItemsPopUp.init(errors, widthPopUp, heightPopUp);
        this.errorItemsPopUp.setX(AppVarUtils.getScreenDimension().getWidth() - xWindow);
        this.errorItemsPopUp.setY(yWindow);
        this.errorItemsPopUp.show(this.stage.getOwner());
    }

    /**
     * Removes the blur and opens the page holding the first error left in the pop-up's list.
     */
    private EventHandler mEventHandlerPopUpErrorItemsHide = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            PopUpOptionNewController.this.header_pane.setEffect(null);
            PopUpOptionNewController.this.detail_pane.setEffect(null);

            List<DetailProductError> errors = PopUpOptionNewController.this.errorItemsPopUp.getErrors();
            DetailProductError detailProductError = ((errors != null) && !errors.isEmpty()) ? errors.get(0) : null;
            if (detailProductError != null) {
                loadPageDetailProduct(detailProductError);
            }
        }
    };

    /**
     * Removes every sub choice of an option row after the row itself is removed.
     */
    private void deleteSubOptions(OptionDetailProductButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItemParent = buttonOption.getOption();
        List<OptionItemOrder> supplements_to_delete = getChosenSubOptions(groupProducts, subProduct, optionItemParent);
        if ((supplements_to_delete != null) && !supplements_to_delete.isEmpty()) {
            OptionItemOrder sub_option_to_delete;
            for (OptionItemOrder sub_option : supplements_to_delete) {
                sub_option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, sub_option);
                if (sub_option_to_delete != null) {
                    this.listChoiceSupplement.remove(sub_option_to_delete);
                }
            }

            setPriceTotal();
        }
    }

    /**
     * Selects the group tab and opens the ingredient grid or the item grid, depending on the group
     * kind.
     */
    private void loadDetailGroupOption(OptionDetailProductTab buttonGroupOption) {
        deselectOptionTabs();
        selectOptionTab(buttonGroupOption);
        if (buttonGroupOption.getGroupOption().getIs_ingredient()) {
            loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct(), buttonGroupOption.getGroupOption());
        } else {
            loadOptions(buttonGroupOption);
        }
    }

    /**
     * Hides whichever secondary pop-ups are showing; their own hide handlers then remove blur and
     * apply results.
     */
    private void hidePopUps() {
        if ((this.typeOrderPopUp != null) && this.typeOrderPopUp.isShowing()) {
            this.typeOrderPopUp.hide();
        }

        if ((this.discountsProductPopUp != null) && this.discountsProductPopUp.isShowing()) {
            this.discountsProductPopUp.hide();
        }

        if ((this.commentsProductPopUp != null) && this.commentsProductPopUp.isShowing()) {
            this.commentsProductPopUp.hide();
        }

        if ((this.recapOrderPopUp != null) && this.recapOrderPopUp.isShowing()) {
            this.recapOrderPopUp.hide();
        }

        if ((this.subSupplementsPopUp != null) && this.subSupplementsPopUp.isShowing()) {
            this.subSupplementsPopUp.hide();
        }

        if ((this.errorItemsPopUp != null) && this.errorItemsPopUp.isShowing()) {
            this.errorItemsPopUp.hide();
        }

        if ((this.errorLimitationPopUp != null) && this.errorLimitationPopUp.isShowing()) {
            this.errorLimitationPopUp.hide();
        }
    }

    // true if any of the secondary pop-ups is currently displayed
    private boolean checkPopUp() {
        // Handlers use this to turn a tap into a plain dismissal while any of the secondary
        // pop-ups listed below is showing.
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
     * Same required-choice checks as checkAndValid, without the maximum check, used only to colour
     * the validate button. The button is restyled only when validity changes, and errors in the
     * checks are logged.
     */
    public void checkAddMinItems() {
        boolean error = false;
        try {
            for(SupplementProduct option : options) {
                if(option.getHas_options()) {
                    int number = 0;
                    for(OptionItemOrder supplement : listChoiceSupplement) {
                        if(supplement.getParent_supplement_id() == 0 && supplement.getId_groupe_option() == option.getiD() 
                                && ( supplement.getIdCarte() == -1 || supplement.getIdCarte() == 0) 
                                && ( supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) ) {
                            number = number + supplement.getNumberOption();
                        }
                    }
                    if(number < option.getMin_options() && number < (option.getItems().size() * option.getNumber_click()) ) {
                        error = true;
                    }
                }

            }
            for(CarteOrderInfo groupProduct : groupProducts) {
                int number = 0;
                for(ProductTicket subProduct : listProducts) {
                    if(subProduct.getIdCarte() == groupProduct.getId() && groupProduct.getIndex_carte() == subProduct.getIndex_carte()) {
                        number++;
                    }
                }
                if(number == 0) {
                    error = true;
                }
            }
            for(ProductTicket subProduct : listProducts) {
                for(SupplementProduct option : subProduct.getOptions()) {
                    if(option.getHas_options()) {
                        int number = 0;
                        for(OptionItemOrder supplement : listChoiceSupplement) {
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
            // A missing choice turns the button grey; once everything required is chosen it turns
            // green.
            if(error) {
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

    /**
     * Item count for the recap label: the quantity plus every option unit and every sub product,
     * each multiplied by the quantity. Example: multiply 2, rows of 1 and 2 units and one sub
     * product give 2 + 2 + 4 + 2 = 10. Compound assignment narrows each double sum back to int.
     */
    private int getNumberItems() {
        int quantity = (int) multiply;
        for(OptionItemOrder supplement : listChoiceSupplement) {
            quantity += supplement.getNumberOption() * multiply;
        }
        for(ProductTicket subProduct : listProducts) {
            quantity += subProduct.getNumberProduct() * multiply;
        }
        return quantity;
    }

    /**
     * Jumps to the page behind an error by its type, and mirrors the jump in drive mode.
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

    /**
     * Opens the main product's options tab, switching header pages if needed, and then the group
     * in error.
     */
    private void loadGroupOptionsWithError(DetailProductError detailProductError) {
        if(detailProductError.getGroupOption() != null) {
            HeaderDetailProductButton groupTabOption = null;
            for(HeaderDetailProductButton groupTab : groupTabs) {
                if(groupTab.getGroup_type().equals("options")) {
                    groupTabOption = groupTab;
                }
            }
            if(groupTabOption != null) {
                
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
                    loadOptionsTabs_Product();                    

                    SupplementProduct groupOption = detailProductError.getGroupOption();              
                    loadGroupOptionWithChangePage(groupOption);
                }
            }
                
        }
    }

    /**
     * Finds the group's tab, shows its tab page and opens it. Example: tab index 7 with 6 tabs per
     * page gives ceil(8 / 6) − 1 = 1. The previous arrow is always enabled afterwards.
     */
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
                int page = (int) Math.ceil((double)(index_group_option + 1) / (double) (MAX_OPTIONS_TABS));
                page--; // index start = 0
                if(page < numberPageOptionsTabs) {
                    page_options_tabs = page;
                    groupOptionsPane.getChildren().clear();
                    groupOptionsPane.add(optionTabsArray[page_options_tabs], 0, 0);
                    if(page_options_tabs == numberPageOptionsTabs - 1)
                        nextOptionTab.setDisable(true);
                    previousOptionTab.setDisable(false);
                    loadDetailGroupOption(optionDetailProductTab);
                }
            }
        }

    }

    /**
     * Finds the header tab of the group copy in error by id and index and opens it.
     */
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
            loadGroupProduct(groupProductsTab, null);
        }
    } 

    /**
     * Shows the header page of the tab and opens the group's products. For an error on a chosen
     * product's option group, it then opens that group.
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

    /**
     * A sub product in error either belongs to a group copy (carte id other than 0 and −1) and is
     * reached through the group tab, or is a direct sub product, matched by id and by
     * index_sub_product equal to its index_carte.
     */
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

                                SupplementProduct groupOption = detailProductError.getGroupOption();                    
                                loadGroupOptionWithChangePage(groupOption);
                            }              
                        }
                    }
                }
            }
        }
    }

    /**
     * Reopens the chosen product of a group copy: loads its data with the group's size and builds
     * its option tabs. The page check and the null checks on the arrows cover grids built without
     * navigation buttons.
     */
    private void loadSelectedSubProduct(ProductFamilleButton productButtonSelected) {
        CarteOrderInfo groupProducts = productButtonSelected.getGroupProduct();        
        ProductInfoExt productFamille = productButtonSelected.getProduct();
        String size_group_products = (groupProducts != null && groupProducts.getSizeCarte() != null && !groupProducts.getSizeCarte().isEmpty()) ? groupProducts.getSizeCarte() : name_sizeProduct;
        loadInfoProduct(productFamille, size_group_products, groupProducts);
      
        loadOptionsTabs_GroupProduct(groupProducts, productFamille);  
        
        int page = getPageProductFamille(productButtonSelected);
        if(page < numberPageProductsFamille) {
            page_products_famille = page;
            loadPageProductsFamille(page_products_famille); 
            if(page_products_famille == numberPageProductsFamille - 1 && nextProductFamilleButton != null)
                nextProductFamilleButton.setDisable(true);
            if(previousProductFamilleButton != null)
                previousProductFamilleButton.setDisable(false);
        }
    }

    public int getPageProductFamille(ProductFamilleButton productButtonSelected) {
        int index = productButtonSelected.getIndex();
        int page = (int) Math.ceil((double)(index + 1) / (double) (numberPageProductsFamille));
        page--; // index start = 0
        return page;
    }

    /**
     * A sold-out product opens straight on the stock pane with only a close button.
     */
    private void checkSoldOut() {
        if(product.isSold_out()) {
            header_pane.getChildren().clear();
            header_pane.add(close_button, 0, 0);
            showSettingProductPane();
        }
    }

    /**
     * Opens the stock pane from the setting button, with a return button and a close button in the
     * header.
     */
    public void setOnOffProduct() {
        header_pane.getChildren().clear();
        header_pane.add(return_to_pane, 0, 0);
        header_pane.add(close_button, 1, 0);
        showSettingProductPane();
    }

    /**
     * Replaces the main view with the stock pane. The pane is built once with its switch and
     * temporary sold-out handlers, then refreshed from the product's sold-out state.
     */
    public void showSettingProductPane() {
        double heightPaneOnOffProduct = AppVarUtils.getScreenDimension().getHeight() * 0.9;
        double widthPaneOnOffProduct = AppVarUtils.getScreenDimension().getWidth();        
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

    /**
     * Switch on sets the product off and leaves only the close button; switch off restores the
     * switches and the product view and clears sold out. Mirrored in drive mode.
     */
    private EventHandler mEventHandlerClickSwitch = new EventHandler<MouseEvent>(){
        public void handle(MouseEvent mouseEvent) {
            boolean soldedOut = false;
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
            if(inDriveMode)
                AppLocal.displayDualScreen.propagateClick("handleClickSwitch", new Object[] { soldedOut });
        }
    };

    /**
     * Rebuilds the normal three-row view: header, detail area and footer.
     */
    public void returnToProduct() {
        main_pane.getChildren().clear();
        setHeaderNodes(); 
        main_pane.add(header_pane, 0, 0); 
        main_pane.add(detail_pane, 0, 1);
        main_pane.add(footer_pane, 0, 2); 
    }

    /**
     * Marks the product as temporarily sold out and leaves only the close button in the header.
     */
    private EventHandler mEventHandlerSetSoldOutTemporary = new EventHandler<ActionEvent>(){
        public void handle(ActionEvent actionEvent) {
            productStockPane.setSoldOutTemporary();
            header_pane.getChildren().clear();
            header_pane.add(close_button, 0, 0);    
        }
    };

    /**
     * In window modes, sends the product, totals, the shown group (null for the tab list), every
     * option group and the current rows to the secondary display.
     */
    private void sendOptionsToDualScreen(SupplementProduct goption) {
        if(typeDisplay != null && typeDisplay.startsWith("window")) {
            prepareLines();
            AppLocal.displayDualScreen.loadInfoProduct(product, printTotal(), printPriceSell(), goption, options, listChoiceSupplement);
        }
    }
}
