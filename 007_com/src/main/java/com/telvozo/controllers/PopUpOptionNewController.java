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

public class PopUpOptionNewController implements RootController {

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

    private DetailProductResult detailProductResult ;
    private List<OptionItemOrder> listChoiceSupplement ;
    private List<ItemOrderInfo> listChoiceIngredient ;
    private List<ProductTicket> listProducts ;
    private AppView m_App ;
    private DataLogicSales dlSales ;
    private DataLogicItems dlItems ;
    private double multiply ;
    private Stage stage ;
    private List<SupplementProduct> options ;
    private List<SupplementProduct> optionsDB ;
    private String unit ;
    private List<CarteOrderInfo> groupProductsDB ;
    private List<CarteOrderInfo> groupProducts ;
    private double priceSell ;
    private double discountValue ;
    private String labelDiscount ;
    private String noteValue ;
    private String name_sizeProduct ;
    private List<TicketLineInfo> listLinesTmp ;
    private TicketLineInfo lineTmp ;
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
    private boolean update_product ;
    private double old_multiply ;

    /*
    * HEADER TABS
    * */
    private List<HeaderDetailProductButton> groupTabs ;
    // buttons
    public static final String STR_INGREDIENTS = "ingredients";
    public static final String STR_SUB_PRODUCT = "sub_product" ;
    public static final String STR_GROUP_PRODUCTS = "group_products" ;
    public static final String STR_OPTIONS = "options";
    public static final String STR_ITEM_INGREDIENT = "item_ingredient";
    // header tabs page
    private GridPane[] headerDetailProductArray ;
    private int numberPageDetailProductHeader ;
    private int NUMBER_DETAIL_PRODUCT_TAB = 4 ;
    private int page_detail_product_header ;

    /*
    * INGREDIENTS
    * */
    @FXML
    GridPane ingredientsPane;
    private int numberPageIngredients ;
    private int NUMBER_COLUMN_INGREDIENT = 4 ;
    private int NUMBER_ROW_INGREDIENT = 5 ;
    private int MAX_INGREDIENTS_PER_PAGE = 19;
    private int MAX_INGREDIENTS ;
    private int page_ingredients ;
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
    private int NUMBER_COLUMN_OPTIONS_TABS = 7 ;
    private int NUMBER_ROW_OPTIONS_TABS = 1 ;
    private int MAX_OPTIONS_TABS_PER_PAGE = 7;
    private int MAX_OPTIONS_TABS ;
    private int page_options_tabs ;
    private HashMap<Integer , LinkedHashMap<Integer,OptionDetailProductButton>> map_options ;
    private int NUMBER_COLUMN_OPTION = 4 ;
    private int NUMBER_ROW_OPTION = 4 ;
    private int page_options ;
    private int MAX_OPTIONS_PER_PAGE = 16 ;
    private int MAX_OPTIONS ;
    private int numberPageOptions ;
    private Button nextItemOptionButton ;
    private Button previousItemOptionButton ;
    private List<OptionDetailProductTab> groupOptionTabs ;
    private Image imageDefaultItemOption ;
    private Image imageDecrease ;
    private Image imageIncrease ;
    private boolean makeItemFree ;
    private LinkedHashMap<Integer,OptionDetailProductButton> itemOptionsButton ;
    // EVENT
    private boolean next_option ;
    private String BUTTON_OPTION = "button_option";
    private String EVENT_INCREASE_QTT_OPTION = "increase qtt option" ;
    private String EVENT_DECREASE_QTT_OPTION = "decrease qqt option" ;
    private String EVENT_ADD_OPTION = "add option" ;
    private ErrorLimitationPopUp errorLimitationPopUp ;

    /*
    * HEADER BUTTONS
    * */
    private TypeOrderPopUp typeOrderPopUp ;
    private Image imageDineInLine ;
    private Image imageTakeAwayLine ;
    private String styleDineIn = "-fx-background-color: #C77F24; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;" ;
    private String styleTakeAway = "-fx-background-color: #00AFD5; -fx-background-radius: 0px 0px 11px 11px; -fx-text-fill: white;" ;

    private int NUMBER_COLUMN_PRODUCT_FAMILLE = 4 ;
    private int NUMBER_ROW_PRODUCT_FAMILLE = 3 ;
    private int MAX_PRODUCT_FAMILLE_PER_PAGE = NUMBER_COLUMN_PRODUCT_FAMILLE * NUMBER_ROW_PRODUCT_FAMILLE ;
    private int MAX_PRODUCT_FAMILLE ;
    private HashMap<Integer , LinkedHashMap<Integer,ProductFamilleButton>> map_products_famille ;
    private LinkedHashMap<Integer,ProductFamilleButton> productsFamilleButtons ;
    private int numberPageProductsFamille ;
    private Button nextProductFamilleButton ;
    private Button previousProductFamilleButton ;
    private int page_products_famille ;
    private String styleProductFamille = "-fx-border-color: #FFFFFF1E; -fx-border-radius: 16px; -fx-background-color: #FFFFFF14;  -fx-background-radius: 16px;" ;
    private ProductTicket currentProductTicket ;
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
    private double priceProduct ;
    private ErrorItemsPopUp errorItemsPopUp ;

    public boolean productValid ;
    /*
    * FOOTER VIEW
    * */
    private Image imageRecapTriangle ;
    private Image imageRecapTriangleInverse ;
    private String styleMakeFreeItem = "-fx-font-size: 12px;" +
            "-fx-text-fill: white;" +
            "-fx-background-radius: 0px 0px 11px 11px;" +
            "-fx-background-color:  linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), linear-gradient(to bottom, rgba(0, 0, 0, 0.20), rgba(0, 0, 0, 0.20)), rgba(149, 111, 248, 0.50);" ;
    private String styleMakeFreeItemSelected = "-fx-font-size: 12px;" +
            "-fx-text-fill: white;" +
            "-fx-background-radius: 0px 0px 11px 11px;" +
            "-fx-background-color: #0B8871;" ;

    private ProductStockPane productStockPane ;
    private boolean inDriveMode = false ;
    private boolean has_stock_management_permission ;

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

        // Clones of the product and the three choice lists are taken before any field is set, so
        // the dual screen receives its own copies rather than the objects this popup goes on to
        // edit.
        try {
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
            // For products sold by weight ("poids") the quantity is held internally multiplied by
            // 1000, so 0.250 becomes 250 and the +1/-1 buttons step by one thousandth of the unit.
            // Every reader of multiply must divide back by 1000 for weight products.
            this.multiply = unit != null && unit.equals("poids") ? quantity * 1000 : quantity;
            // The starting quantity is kept so that, when an existing line is being updated, only
            // the added quantity is checked against the customer's loyalty points.
            this.old_multiply = multiply ;
            this.type_line = type_line;
            this.time_served = time_served;
            this.type_order = typeCommande;

            // A line without its own type falls back to the order type, so setTypeLine always has
            // a value to style from when the order type is set.
            if (type_line == null ) {
                this.type_line = type_order ;
            }
            setTypeLine();

            this.listLinesTmp = lines;
            this.lineTmp = new TicketLineInfo();
            this.lineTmp.setNameProduct(product.getName());
            this.indexLine = indexLine;

            // in the case of the product is added to the order.
            if (this.indexLine == listLinesTmp.size() ) {
                listLinesTmp.add(lineTmp);
            }
            this.discountOrder = discountOrder;
            this.typeDiscountOrder = typeDiscount;
            this.discountValue = discountVal;
            this.name_sizeProduct = name_sizeProduct;
            this.labelDiscount = labelDiscount;
            this.typeDiscount = type_discount;
            this.noteValue = noteVal;

            this.listChoiceSupplement = listOptions;
            this.listChoiceIngredient = listIngredients;
            this.listProducts = listItems;
            this.typeDisplay = typeDisplay;
            this.update_product = update_product;

            this.ingredients = product.getIngredients();
            this.optionsDB = product.getSupplements();

            this.dlSales = (DataLogicSales) this.m_App.getBean("com.telvozo.dao.DataLogicSales");
            this.dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
            dlSales.setDlItems(dlItems);
            mItemService = ItemService.getInstance();
            mReductionService = ReductionService.getInstance() ;

            // The detail pane is emptied before the views are rebuilt so content from a previous
            // product does not stay on screen.
            detail_pane.getChildren().clear();
            setButtonsIcons();
            getDetailProduct();
            setInfoProduct();
            setTexts();
            loadHeaderButtons();
            // setTypeLine runs a second time after the header buttons are loaded so the type-order
            // button, created or restyled there, reflects the line type.
            setTypeLine();
            setOptionsOfSubProducts();

            // permissions
            make_items_free_button.setDisable(!has_add_free_options_permission);
            make_items_free_button.setStyle(styleMakeFreeItem);
            discount_button.setDisable(!has_discount_permission);

            // events
            this.main_pane.setOnMouseClicked(mEventHandlerMainPaneMouseClick);

            checkAddMinItems();

            checkSoldOut();

            // Only window display modes mirror the popup on the customer screen; the initializer
            // call is replayed there with the cloned objects and the data-logic beans.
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
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Close first dismisses an open sub-popup; only when none is open is the result cleared and
     * the window closed. Clearing detailProductResult makes getResult return null, which marks the
     * edit as cancelled.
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
     * Whole quantities are shown without decimals, for example 3 rather than 3.0; fractional ones
     * use the decimal format.
     */
    public void printMultiply(){
        if (multiply == Math.round(multiply))
            quantity_label.setText(Formats.INT.formatValue(multiply));
        else
            quantity_label.setText(Formats.DOUBLE.formatValue(multiply));
    }

    /**
     * Points check: when updating, only the extra units are priced in points. Example: old 2, new
     * 3, 10 points each gives 10 points needed; for a new line it would be 30. With no loyalty
     * customer, a points product can never be increased.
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

            // The quantity is raised only if the customer can afford it; otherwise the click does
            // nothing, with no message shown.
            if (!higher_price) {
                multiply += 1;
                printMultiply();
                price_label.setText(printPriceSell());
                displayScreen();
            }
        }
    }

    /**
     * The quantity never goes below 1 through this button. For weight products multiply is in
     * thousandths, so this stops at 0.001 of the unit.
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

    public String printPriceSell() {

        // The internal thousandths are converted back for weight products before pricing.
        double quantity = unit != null && unit.equals("poids") ? multiply / 1000 : multiply;
        // "somme" discounts are a fixed amount for the whole line. Any other type is a percentage
        // of the unit price multiplied by the quantity. Example: price 10, 20%, quantity 2 gives a
        // discount of 4 and a price of 16.
        double discount = typeDiscount != null && typeDiscount.equals("somme") ? discountValue : ((discountValue * priceSell / 100) * quantity);
        double price = priceSell * quantity - discount;

        return Formats.CURRENCY.formatValue(price);
    }

    public String printTotal(){
        return Formats.CURRENCY.formatValue(getTotal()) ;
    }

    /**
     * In "window" mode the whole order, including this line, is sent to the customer display;
     * "window_drive" only shows this product's price.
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
     * The total covers every line in the temporary list, including the line being edited, after
     * the order-level discount.
     */
    public double getTotal(){
        return TicketInfo.computeTotal(listLinesTmp, typeDiscountOrder,discountOrder);
    }

    /**
     * Copies the current popup state onto the temporary line and writes it back at indexLine so
     * order totals include the pending edits. Note that multiply is stored in its internal units
     * here.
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
     * Returns null after close; otherwise the result is filled with the current choices, and the
     * quantity is converted back to real units for weight products.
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
     * Identifies which menu group or sub-product the removed option belonged to. Missing parts
     * become -1 so they match the same sentinel stored on the chosen supplements. The index comes
     * from the group first, then from the sub-product.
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
     * After an option is removed, the free quota it released is handed to other paid choices of
     * the same option group in the same group or sub-product slot.
     */
    private void calculFreeAfterDelete(SupplementProduct option, int id_product, int id_carte, int index_carte , boolean isFree) {
        boolean isOptionFree = isOptionFreeable(option);
        if (isOptionFree) {
            for (OptionItemOrder supplement : listChoiceSupplement) {
                // Only entries that still have paid units and a positive price are eligible to
                // receive free units.
                if (supplement.getId_groupe_option() == option.getiD() && supplement.getIdCarte() == id_carte &&
                        supplement.getIdProduct() == id_product && supplement.getIndex_carte() == index_carte &&
                        supplement.getNumber_free() <  supplement.getNumberOption() && supplement.getPrice() > 0) {
                    // The free units given are limited by what the group still allows and by the
                    // entry's paid units. Example: 2 allowed, 1 used, 3 paid units means 1 becomes
                    // free.
                    int free_possible = option.getOption_free() - option.getOption_free_tmp();
                    int free = free_possible > (supplement.getNumberOption() - supplement.getNumber_free()) ?
                            (supplement.getNumberOption() - supplement.getNumber_free()) :
                            free_possible;
                    // The price is reduced by one paid unit's price no matter how many units
                    // become free, so the result assumes free is 1.
                    double price_option = supplement.getPrice() - (supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free()));
                    supplement.setNumber_free(supplement.getNumber_free() + free );
                    supplement.setPrice(price_option ,supplement.getNumberOption() - supplement.getNumber_free() );
                    OptionDetailProductButton buttonOption = null ;
                    // Finds the button showing this supplement on any option page so that its free
                    // styling is refreshed.
                    for (LinkedHashMap<Integer,OptionDetailProductButton> listButtons : map_options.values()) {
                        if (listButtons.get(supplement.getSupplement()) != null) {
                            buttonOption = listButtons.get(supplement.getSupplement());
                            break;
                        }
                    }
                    if (buttonOption != null)
                        buttonOption.checkFreeAndSetStyle();

                    // The group's count of used free options is updated by the number just
                    // granted, so later removals see the reduced quota.
                    decrementOptionFree(option, free);
                }
            }
            // The total is recomputed once after all entries have been adjusted.
            setPriceTotal();
        }
    }

}
