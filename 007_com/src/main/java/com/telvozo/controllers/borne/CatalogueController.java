package com.telvozo.controllers.borne;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.LazyModal;
import com.telvozo.components.PaneOption;
import com.telvozo.components.PaneProduct;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.components.views.ButtonBoxCategory;
import com.telvozo.components.views.ButtonBoxGroupeOption;
import com.telvozo.components.views.ButtonBoxIngredients;
import com.telvozo.components.views.ButtonBoxPlatProduct;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;
import com.telvozo.service.Pair;
import com.telvozo.service.TicketService;
import com.dorreria.avomark.AvomarkService;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import com.telvozo.components.views.ButtonBoxItem;
import com.telvozo.components.views.ButtonBoxLine;
import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomCatalogCategories;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.collections.FXCollections;
import javafx.scene.control.ListCell;
import javafx.util.Callback;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.ShiftProduct;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import com.telvozo.pos.ticket.SupplementItemInfo;
import fr.brivevio.dorreria.cache.CacheFinder;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PromotionInfo;
import java.io.IOException;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import com.telvozo.components.views.PaneDelete;
import com.telvozo.format.Formats;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import com.telvozo.components.PaneOptionProduct;
import com.telvozo.components.base.AppLoaderBuilder;
import java.awt.Dimension;
import javafx.application.Platform;
import javafx.scene.effect.BoxBlur;
import javafx.stage.StageStyle;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import javafx.scene.shape.Circle;
import java.beans.PropertyChangeEvent;
import com.telvozo.events.CustomBasketScrollEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javafx.scene.text.TextAlignment;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Collectors;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.paint.Color;
import com.dorreria.avomark.AvomarkClient;
import java.util.Objects;
import javafx.scene.layout.VBox;

/**
 * Kiosk catalogue screen controller: it holds the category, product, option and basket views
 * injected from FXML and reacts to property change events.
 */
public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane main_pane;
    @FXML
    Label label_type_order;
    @FXML
    Label label_total_order;
    @FXML
    ListView listCategories;
    @FXML
    FlowPane button_products;
    @FXML
    GridPane pane_order;
    @FXML
    GridPane pane_detail_product;
    @FXML
    GridPane options_pane;
    @FXML
    GridPane catalog_pane;
    @FXML
    GridPane detail_line_pane;
    @FXML
    GridPane pane_grid_option;
    @FXML
    GridPane additionnal_pane;
    @FXML
    Button btn_valid_additional;
    @FXML
    FlowPane button_additional;
    @FXML
    Label qtt;
    @FXML
    FlowPane detail_line;
    @FXML
    ImageView pic;
    @FXML
    ImageView pic_additional;
    @FXML
    Label name_line_product;
    @FXML
    ImageView pic_line;
    @FXML
    Label name_product;
    @FXML
    GridPane pane_name_product;
    @FXML
    FlowPane button_products_panier;
    @FXML
    GridPane pane_line;
    @FXML
    GridPane info_product;
    @FXML
    GridPane center_pane;
    @FXML
    Label price_product;
    @FXML
    GridPane first_pane;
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
    ScrollPane scroll_products_panier;
    @FXML
    ScrollPane scroll_detail_line;
    @FXML
    GridPane first_page_product;
    @FXML
    GridPane first_page_catalog;
    @FXML
    Label label_recette;
    @FXML
    GridPane pane_body_catalog;
    @FXML
    GridPane pane_scroll_categories;
    @FXML
    GridPane pane_preview_categories;
    @FXML
    GridPane list_categories;
    @FXML
    GridPane pane_next_categories;
    @FXML
    Button btn_categories_previous;
    @FXML
    Button btn_categories_next;
    @FXML
    GridPane pane_scroll_product;
    @FXML
    GridPane list_products;
    @FXML
    GridPane pane_items_option;
    @FXML
    GridPane pane_previous_item;
    @FXML
    GridPane list_items;
    @FXML
    GridPane pane_next_item;
    @FXML
    Button btn_item_previous;
    @FXML
    Button btn_item_next;
    @FXML
    GridPane pane_groupe_option;
    @FXML
    GridPane pic_catalog_pane;
    @FXML
    GridPane catalog_left_pane;
    @FXML
    Label label_pic;
    @FXML
    GridPane catalog_right_pane;
    @FXML
    Label name_category;
    @FXML
    GridPane pane_back;
    @FXML
    GridPane second_pane_back;
    @FXML
    GridPane pic_additionnal_pane;
    @FXML
    GridPane scroll_additional;
    @FXML
    GridPane pane_preview_additional;
    @FXML
    GridPane list_additional;
    @FXML
    GridPane pane_next_additional;
    @FXML
    Button btn_additional_next;
    @FXML
    Button btn_additional_previous;
    @FXML
    GridPane pane_previous_goption;
    @FXML
    Button btn_goption_previous;
    @FXML
    GridPane list_goptions;
    @FXML
    GridPane pane_groupe_option_1;
    @FXML
    GridPane pane_next_goption;
    @FXML
    Button btn_goption_next;
    @FXML
    Button btn_cancel_product;
    @FXML
    Label pic_product;
    @FXML
    GridPane pane_cancel_product;
    @FXML
    GridPane top_pane_product;
    @FXML
    GridPane pane_header_catalog;
    @FXML
    GridPane pane_later;
    @FXML
    Label text_later;
    @FXML
    Button btn_yes_later;
    @FXML
    Button btn_no_later;
    @FXML
    GridPane pane_sizes;
    @FXML
    GridPane pane_choice_sizes;
    @FXML
    Button btn_cancel_size;
    @FXML
    Button btn_cancel_later;

    @FXML
    GridPane pane_image_header;
    @FXML
    ImageView image_header;

    @FXML
    GridPane pane_image_pub;

    @FXML
    StackPane stack_pane_header;

    @FXML
    ImageView image_background;

    @FXML
    Label info_group_option;

    @FXML
    GridPane first_pane_option;

    @FXML
    GridPane pane_list_options_product;
    @FXML
    GridPane pane_previous_options_product;
    @FXML
    GridPane pane_next_options_product;
    @FXML
    Button button_previous_options_product;
    @FXML
    Button button_next_options_product;
    @FXML
    Label pic_product_grand;

    @FXML
    StackPane stackPane_list_goptions;

    @FXML
    Label label_background_goptions;

    @FXML
    Label price_old_product;

    @FXML
    Button btn_valid_order;

    @FXML
    GridPane pane_header;
    
    @FXML
    GridPane pane_bloc_cloture;
    
    @FXML
    Label label_cloture;

    @FXML
    Button btn_product_moment;

    @FXML
    GridPane pane_btns_detailLine;

    @FXML
    Label label_cagnote;

    @FXML
    GridPane pane_header_right;

    @FXML
    GridPane pane_header_left;

    @FXML
    Button btn_next;

    @FXML
    GridPane pane_tags;
    
    @FXML
    GridPane cashback_pane;
    
    @FXML
    GridPane pane_moment_cloture;
    
    @FXML
    StackPane gift_box;
    
    @FXML
    HBox total_box;

    private double height_header;
    private String firstElement;
    private JRootApp m_App;
    private Scene scene;
    private List<ProductInfoExt> momentProducts;
    private List<CategoryInfo> momentCategories;
    private double heightDetailLineReal;
    private TicketLineInfo currentLine;

    
    private List<CatalogCatagory> listItemsCategories;
    private ObservableList observableListCategories;
    private List<CategoryInfo> categories;

    // CATEGORIES
    private HashMap<Integer, String> firstElementOfPage;

    // OPTIONS
    private HashMap<Integer, SupplementProduct> firstGOptions;
    private HashMap<Integer, SupplementProduct> groupeOption;
    private HashMap<Integer, CarteOrderInfo> groupePlat;
    private HashMap<Integer, CarteOrderInfo> firstPlat;

    private HashMap<Integer, Button> goButtons;
    private HashMap<Integer, Integer> options_pages;
    private HashMap<String, Button> platButtons;
    private HashMap<Integer, String> allGroupe;
    private int indexAllG;
    private ButtonBoxIngredients btnGIngredient;
    private ProductInfoExt productCurrent;
    private List<ProductInfoExt> listChoiceAdditionnals;
    private List<ProductInfoExt> itemsGlobalAdditionnals;
    private List<ProductInfoExt> itemsGlobalAdditionnals_AtSpot;
    private List<ProductInfoExt> itemsGlobalAdditionnals_TakeAway;
    private List<OptionItemOrder> listChoiceSupplement;
    private HashMap<Integer, Button> buttonOptions; // buttones par groupe (option) pr l'affichage des options
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;

    private CategoryInfo currentCategory;
    private int pageGO;
    private int indexGroupe;
    private int indexHelp;
    private int rowSupported;
    private int indexPane;
    private String source_product;
    private int numberPage;
    private Timer timer;
    private TimerTask task;
    private List<PhotoDispaly> listPhoto;
    private int x;
    private double heightPub;
    private double widthPub;
    private boolean update;
    private static final int SCALE_FACTOR = 6;
    /**
     * Key under which each group-option and plat button stores its position in its node properties
     * map; the handlers below read it back with an int cast.
     */
    private final String DATA_KEY_INDEX = "KEY_INDEX";
    private String color_light_hex;
    private Color color_light;
    /**
     * Values are soft references, which the JVM may clear under memory pressure, so a lookup can
     * yield a reference whose get() returns null.
     */
    private HashMap<Integer, SoftReference> refGOptions;
    private Label labelText;
    private List<Double> image_products_height;
    private List<Double> image_additionnal_height;
    private List<Double> image_plats_height;
    private List<Double> image_goption_width;
    private List<Double> image_products_width;
    private List<Double> image_additionnal_width;
    private List<Double> image_plats_width;
    private List<Double> image_categories_height;
    private List<Double> image_categories_width;
    private List<Button> buttonPlats;
    private int numberPageGO;

    private GridPane[] panesGO;
    private GridPane[] pane_products;
    private GridPane[] pane_categories;
    private List<Button> buttons_products;
    private List<Button> buttons_categories;
    private int number_pages_products;
    private int number_pages_categories;
    private int page_product;
    private int page_categories;
    private int page_item;
    private GridPane[] pane_additionnals;

    // ADDITIONNALS
    private int number_page_additionnal;
    private int page_additionnal;
    private List<GridPane> paneAdditionnals;

    private int MAX_LINE_PRODUCT;
    private int MAX_COLUMN_PRODUCT;
    private int MAX_LINE_ADDITIONNAL;
    private int MAX_COLUMN_ADDITIONNAL;
    private int MAX_LINE_CATEGORY;
    private int MAX_COLUMN_CATEGORY;
    private boolean display_time_enabled;
    private Timer m_timer_catalog;
    /**
     * Refresh period for the catalogue timer in milliseconds: 60000 ms is one minute.
     */
    private final int TIMER_INTERVAL_CATALOG = 60000;
    private boolean lateral_bar;
    private boolean hide_name_product;
    private boolean hide_name_category;

    private List<PhotoDispaly> photosPub;
    private Image image_ingredient;
    private boolean ingredient_first;
    private int rowGO = 0;
    private int indexGO = 0;
    private int step = 1;
    private boolean hide_bg_price;
    private int price_position;
    private HashMap<Integer, Pos> price_positions;
    private String dimension_fixed;
    private Image image_sold_out;
    private String time_served;
    private ProductSizeInfo mProductSizeInfo;
    private String text_color_sub_categories;
    private SharedMemoryCache mSharedMemoryCache;
    private Image image_next_available;
    private String color_text_basket;
    private List<Double> percents_height_image;
    private String color_text_name_category;
    private boolean options_free_grouped;
    private int optionFreeGrouped;

    private boolean reload_categories;
    private boolean creating_order;
    private Image image_available_caisse;
    private CarteOrderInfo currentCarte;
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    private HashMap<String, Integer> plats_pages;
    private boolean delete_item;
    private Image image_delete_item;

    /**
     * Null until the pop-up is first needed; the LazyModal fields here all start unset and the
     * matching event fields start null with them.
     */
    private LazyModal mLazyModalSubSupplement = null;
    private EventHiddenModal mActionEventSubSupplement = null;
    private String sub_supplement_fxml = "/fx/templates/borne/popUp_subSupplement.fxml";
    private boolean update_option;
    private boolean categories_displayed;

    private LazyModal mLazyModalProduct = null;
    private EventHiddenModal mActionEventProduct = null;
    private String product_fxml = "/fx/templates/borne/popUp_detail_product.fxml";

    private LazyModal mLazyModalCancelOrder = null;
    private EventHiddenModal mActionEventCancelOrder = null;

    /**
     * Starts at 1, so a product chosen without touching the quantity is ordered once.
     */
    private int quantity_product = 1;

    /**
     * At most 8 category buttons per page.
     */
    private final int MAX_CATEGORIES = 8;

    private HashMap<Integer, ImageView> imagesViewProducts;
    private HashMap<Integer, ImageView> imagesViewSubCategories;
    private double width_product;
    private double height_product;
    private List<Label> options_products;
    private int page_options_product;
    private int number_page_options_product;
    private List<GridPane> panes_options_product;
    /**
     * With 4 columns this gives 2 x 4 = 8 product options per page.
     */
    private int MAX_LINE_OPTIONS_PRODUCT = 2;
    private int MAX_COLUMN_OPTIONS_PRODUCT = 4;
    private LazyModal mLazyModalAdditional = null;
    private EventHiddenModal mActionEventAdditional = null;
    private String additional_fxml = "/fx/templates/borne/popUp_Additional.fxml";

    private HashMap<String, ImageView> imagesViewOptions;
    private HashMap<String, ImageView> imagesViewItems;
    private List<Double> images_options_items_height;

    private double height_item_option;

    private CatalogCatagory firstCategory;
    private List<ProductInfoExt> itemsAdditionnals;
    private Timer timer_display_additional;
    private boolean order_pending;
    private Image image_labeled_product;
    private Image image_best_sale;
    private double width_first_product_moment;
    private double height_first_product_moment;
    private double width_product_moment;
    private double height_product_moment;
    private boolean promo_basket;
    private SummaryOrdercontroller mSummaryOrdercontroller;
    private Scene orderScene;

    /**
     * Soft references, like refGOptions: any entry may have been cleared by the time it is read.
     */
    private HashMap<Integer, SoftReference> refCategories;
    private boolean first_load_categories;
    private ItemService mItemService;
    private TicketService mTicketService;
    private List<TicketLineInfo> linesSoldOut;

    private LazyModal mLazyModalMessageSoldOut = null;
    private EventHiddenModal mActionEventMessageSoldOut = null;
    private ClotureService clotureService;
    /**
     * Text shown to the customer when a product is out of stock.
     */
    private String MESSAGE_SOLD_OUT = "Le produit est en rupture de stock";
    private boolean first_load = false;
    private String bg_color_text_sub_categories;
    private HashMap<String, Button> subProductButtons;
    private HashMap<Integer, ProductInfoExt> firstSubProduct;
    private HashMap<Integer, ProductInfoExt> groupeSubProducts;
    private int index_product;
    private int max_items_products;
    private double height_product_item;
    private double width_product_item;
    private HashMap<Integer, ImageView> imagesViewProductItems;
    private Image imageNextProducts;
    private LinkedHashMap<Integer, SupplementProduct> groups_options;
    private Image image_pad_lock;

    private List<CategoryInfo> categories_db;
    private CategoryInfo category_loyalty;
    private double height_pane_category;
    private double height_button_category;
    private boolean CATEGORY_LOYALTY_EXIST;
    private CatalogCatagory loyaltyCatalogCatagory;
    private int index_line_category;
    private boolean disableProduct;
    private Image image_loyalty;
    private int index_line;
    /**
     * Suffixes that pick one of the sized variants of an image file, from 512 px down to 128 px.
     */
    private final String SIZE_IMAGE_512 = "_512px";
    private final String SIZE_IMAGE_256 = "_256px";
    private final String SIZE_IMAGE_128 = "_128px";
    private String text_color_categories_hex;
    private HashMap<String, Image> map_image_next_available;
    private HashMap<String, Image> map_image_available_caisse;
    private HashMap<String, Image> map_image_sold_out;

    /**
     * Keys into map_image_next_available, map_image_available_caisse and map_image_sold_out.
     */
    private final String STR_IMAGE_NEXT_AVAILABLE = "image_next_available";
    private final String STR_IMAGE_AVAILABLE_CAISSE = "image_available_caisse";
    private final String STR_IMAGE_SOLD_OUT = "image_sold_out";

    private TagInfo mTagInfo;
    private List<TagInfo> tags;
    private TagsService mTagsService;


    private LazyModal mLazyModalPromotionProducts = null;
    private EventHiddenModal mActionEventPromotionproducts = null;
    private String promotion_products_fxml = "/fx/templates/borne/popUp_PromotionProducts.fxml";
    private Image image_promo;

    /**
     * Images already loaded, keyed by string, so the same picture is not read again for every
     * button.
     */
    private Map<String, Image> imageCache = new HashMap<>();

        /**
         * Insertion-ordered, so moment buttons come back in the order they were added.
         */
        private LinkedHashMap<Button, String> mapMoment = new LinkedHashMap<>();
        private int totalBanniere = 0;
        private int totalCarree = 0;
        private File image_background_moment_ar;
        private File image_background_moment_fr;
        private File image_background_moment_en;
        private File image_background_moment_es;
        /**
         * Layout kinds of moment images, counted separately in totalCarree and totalBanniere.
         */
        private final String CARRE = "Carree";
        private final String BANNIERE = "Banniere";

    private String color_text_order;

    protected String color_selected_category_hex;
    private String color_text_total_order;
    private String bg_color_image_sub_categories;
    private String bg_color_button_validation;
    private String text_color_button_cancel;
    private String bg_color_button_cancel;

    private boolean managerAuthenticated;
    private LazyModal managerAuthLazyModal = null;
    private LazyModal managerSettingsLazyModal = null;
    private EventHiddenModal managerAuthActionEvent = null;
    private EventHiddenModal managerSettingsActionEvent = null;
    private EventHiddenModal avomarkUserInfoEventHandler = null;
    private LazyModal allergensNValuesModal = null;
    private EventHiddenModal allergensNValuesEvent = null;
    private LazyModal avomarkUserInfoModal = null;

    private AvomarkService mAvomarkService;

    /**
     * Extra image size suffixes, used alongside the SIZE_IMAGE_* constants.
     */
    private static String SIZE_134px = "_134px";
    private static String SIZE_96px = "_96px";


    /**
     * Supplied as callbacks so option panes can show allergens and test whether a click landed on
     * the allergens button without depending on this controller.
     */
    private Function<Pair<PaneOption,GridPane>, Integer> showAllergens;
    private Function<Pair<MouseEvent,Double>, Boolean> detectAllergensBtnClick;
    private ProductsLaterController productsLaterController ;
    private Scene itemsLaterScene;

    /**
     * Opens the products of the clicked category. The source is cast to ButtonBoxCategory, so this
     * handler must only be attached to buttons of that type.
     */
    private EventHandler mEventHandlerCategoryAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxCategory mButtonSource = (ButtonBoxCategory) event.getSource();
            // A category button without category info is ignored.
            if (mButtonSource != null && mButtonSource.getCategoryInfo() != null) {

                try {
                    loadProductOfCategory(mButtonSource.getCategoryInfo());
                } catch (Exception ex) {
                    // Errors are logged rather than thrown, so a failing load does not escape into
                    // the JavaFX event thread and the screen stays usable.
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        }
    };

    /**
     * Handles a click on a product tile: it refreshes the product's additional sales if needed,
     * then starts the order on a clone.
     */
    private EventHandler mEventHandlerProductAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneProduct mButtonSource = (PaneProduct) event.getSource();
            if (mButtonSource != null && mButtonSource.getProduct() != null) {

                try {
                    ProductInfoExt product = mButtonSource.getProduct();
                    // Additional sales are reloaded only when product management is on; otherwise
                    // the product keeps the list it already had.
                    if (AppLocal.product_management) {
                        // This runs before the clone below, so the copy carries the freshly loaded
                        // additional sales and the catalogue product also keeps them.
                        product.setAdditional_sales(dlSales.getAdditionalSales(product.getID(),true));
                    }
                    // work on a copy so the catalogue product stays untouched
                    ProductInfoExt product_order = (ProductInfoExt) product.clone();
                    chooseProduct(product_order);

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    /**
     * Switches to another option group of the product being composed.
     */
    private EventHandler mEventHandlerGroupeOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxGroupeOption mButtonSource = (ButtonBoxGroupeOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null) {
                try {
                    // The click does nothing while the group currently shown is not validly
                    // completed, so the customer cannot leave a group half filled.
                    if (isLastOptionValid()) {
                        // The int cast unboxes the stored value; a button without a value under
                        // DATA_KEY_INDEX fails here and the failure is only logged.
                        int index = (int) mButtonSource.getProperties().get(DATA_KEY_INDEX);
                        loadItemOption(mButtonSource.getmSupplementProduct());

                        // indexAllG changes only after loadItemOption returns; if loading throws,
                        // the previous group stays selected and no button is disabled.
                        indexAllG = index;
                        // Disabling the button of the current group keeps it from being reopened
                        // while it is on screen.
                        disableButton(indexAllG);
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    /**
     * Same flow as the group-option handler but for plats of a carte; here the plat is loaded
     * before its index is read.
     */
    private EventHandler mEventHandlerPlatProductAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxPlatProduct mButtonSource = (ButtonBoxPlatProduct) event.getSource();
            if (mButtonSource != null && mButtonSource.getmCarteOrderInfo() != null) {
                try {
                    // As for option groups, switching is refused until the current choice is
                    // valid.
                    if (isLastOptionValid()) {
                        loadItemPlat(mButtonSource.getmCarteOrderInfo());
                        // If the index is missing, the plat is already loaded but indexAllG and
                        // the disabled button are left unchanged.
                        int index = (int) mButtonSource.getProperties().get(DATA_KEY_INDEX);
                        indexAllG = index;
                        disableButton(indexAllG);     
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };


    /**
     * Toggles an ingredient or option item, passing the pane itself so its look can follow the
     * selection, along with any sub product.
     */
    private EventHandler mEventHandlerIngredientAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneOption mButtonSource = (PaneOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getOptionItem()!= null) {
                // Unlike the other handlers there is no try/catch here, so an exception from
                // chooseIngredient reaches the JavaFX event dispatch.
                chooseIngredient(mButtonSource.getOptionItem(), mButtonSource, mButtonSource.getSubProduct());

            }
        }
    };

    private EventHandler mEventHandlerIngredientsAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxIngredients mButtonSource = (ButtonBoxIngredients) event.getSource();
            if (mButtonSource != null && mButtonSource.getIngredients() != null) {
                try {
                    // Nothing happens until the last option passes isLastOptionValid, so the
                    // ingredient view and the disabled button only change together.
                    if (isLastOptionValid()) {
                        // The "KEY_INDEX" property must hold an Integer; if it is absent the
                        // unboxing throws and the catch below logs it, leaving indexAllG
                        // unchanged.
                        int index = (Integer) mButtonSource.getProperties().get("KEY_INDEX");
                        loadItemIngredient(mButtonSource.getIngredients(),
                                mButtonSource.getSubProduct());
                        // indexAllG is updated only after loadItemIngredient returns; if loading
                        // throws, the previous index and button state stay as they were.
                        indexAllG = index;
                        disableButton(indexAllG);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    private EventHandler mEventHandlerItemMouse = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxItem mButtonSource = (ButtonBoxItem) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null &&
                    mButtonSource.getmCarteOrderInfo() != null) {
                // A delete on the same item sets delete_item first, so the click that follows is
                // swallowed instead of reopening the item being removed.
                if (!delete_item) {
                    try {
                        chooseItem(mButtonSource.getmProductInfoExt(),
                                mButtonSource.getmCarteOrderInfo(), mButtonSource);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
                // The flag is cleared on every qualifying click, whether or not chooseItem ran, so
                // it suppresses one click at most.
                delete_item = false;
            }
        }
    };

    private EventHandler mEventHandlerdeleteItem = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxItem mButtonSource = (ButtonBoxItem) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null &&
                    mButtonSource.getmCarteOrderInfo() != null && mButtonSource.getButtonItem() != null) {
                // Set before deleteItemWithDetail so the item's own click handler, which reads
                // this flag, skips chooseItem for this gesture.
                delete_item = true;
                deleteItemWithDetail(mButtonSource.getmProductInfoExt(),
                        mButtonSource.getmCarteOrderInfo(), mButtonSource.getButtonItem());
            }
        }
    };

    private EventHandler mEventHandlerLineAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxLine mButtonSource = (ButtonBoxLine) event.getSource();
            if (mButtonSource != null && mButtonSource.getLine() != null) {
                try {
                    showDetailLine(mButtonSource.getLine());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    private EventHandler mEventHandlerdeleteOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                // update_option is set on delete, increase and decrease alike; none of these
                // handlers clears it.
                update_option = true;
                deleteOption(mButtonSource.getOptionItem(), mButtonSource.getmSupplementProduct(),
                        mButtonSource.getButtonOption());
                // The name and price labels are refreshed after deleteOption so they reflect the
                // option list without the removed entry.
                printName();
                price_product.setText(printPrice());
                // Option prices are reloaded last, once the option is gone and the product price
                // is shown.
                reloadPriceOptions(mButtonSource.getmSupplementProduct());
            }
        }
    };

    private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                increaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(),
                        mButtonSource.getmSupplementProduct());
            }
        }
    };

    private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                decreaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(),
                        mButtonSource.getmSupplementProduct());
            }
        }
    };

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
                // The previous button calls lastPaneProduct, the counterpart of nextPageProduct.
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
                // lastPaneItem is the counterpart of nextPageItem for the item pager.
                lastPaneItem();
            }
        }
    };

    private EventHandler mEventHandlerChooseTag = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            // Buttons without a "tag" property are ignored; a value that is not a TagInfo throws
            // ClassCastException, which the catch logs.
            if (mButtonSource != null && mButtonSource.getProperties().get("tag") != null) {
                try {
                    // This local hides the mTagInfo field, so choosing a tag never updates the
                    // field.
                    TagInfo mTagInfo = (TagInfo) mButtonSource.getProperties().get("tag");
                    loadCatalog(mTagInfo);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    public void initialize(JRootApp app, Scene scene) throws BasicException, URISyntaxException {
        linesSoldOut = new ArrayList<>();
        m_App = app;
        mSharedMemoryCache = SharedMemoryCache.getInstance();
        dimension_fixed = AppLocal.DIMENSION_FIXED;
        System.out.println("AppLocal.POSITION_PRICE : " + AppLocal.POSITION_PRICE);
        // Falls back to position 2 (bottom right in price_positions) when no position is
        // configured; a non-numeric value makes parseInt throw and aborts initialization.
        price_position = AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty()
                ? Integer.parseInt(AppLocal.POSITION_PRICE) : 2;
        // grid sizes depend on the kiosk orientation
        MAX_LINE_OPTION = AppLocal.type_borne.equals("horizontal") ? 2 : 4;
        MAX_COLUMN_OPTION = AppLocal.type_borne.equals("horizontal") ? 6 : 5;
        MAX_LINE_PRODUCT = AppLocal.type_borne.equals("horizontal") ? 2 : 3;
        // Vertical kiosks with the lateral bar get 2 product columns instead of 3, because the
        // category list takes part of the width.
        MAX_COLUMN_PRODUCT = AppLocal.type_borne.equals("horizontal") ? 4 : AppLocal.LATERAL_BAR ? 2 : 3;
        MAX_LINE_ADDITIONNAL = AppLocal.type_borne.equals("horizontal") ? 2 : 3;
        MAX_COLUMN_ADDITIONNAL = 3;
        MAX_LINE_CATEGORY = AppLocal.type_borne.equals("horizontal") ? 2 : 3;
        MAX_COLUMN_CATEGORY = AppLocal.type_borne.equals("horizontal") ? 4 : 3;
        // Arrow images are requested at 40x30 without keeping the ratio, so every navigation
        // button gets the same graphic size whatever the source file is.
        Image imageNext = new Image(getClass().getResource("/com/telvozo/images/down_arrow.gif").toURI().toString(),
                40.0, 30.0, false, false);
        Image imagebPrevious = new Image(getClass().getResource("/com/telvozo/images/up_arrow.gif").toURI().toString(),
                40.0, 30.0, false, false);
        // These images are built and dropped; they only load the resources, and a missing resource
        // makes getResource return null and the call throw.
        new Image(getClass().getResource("/com/telvozo/images/btn_right.png").toURI().toString(), 40.0, 30.0, false,
                false);
        new Image(getClass().getResource("/com/telvozo/images/btn_left.png").toURI().toString(), 40.0, 30.0, false,
                false);
        new Image(getClass().getResourceAsStream("/com/telvozo/images/go_back_xhdpi.png"));
        new Image(getClass().getResourceAsStream("/com/telvozo/images/trash.png"));
        image_ingredient_selected = new Image(getClass()
                .getResourceAsStream("/com/telvozo/images/ingredient_selected.png"));
        image_ingredient = new Image(getClass().getResourceAsStream("/com/telvozo/images/image_ingredient.png"));
        // The same Image is shared by several ImageViews; each button needs its own ImageView
        // because a node can have only one parent.
        btn_categories_next.setGraphic(new ImageView(imageNext));
        btn_categories_previous.setGraphic(new ImageView(imagebPrevious));
        btn_item_previous.setGraphic(new ImageView(imagebPrevious));
        btn_item_next.setGraphic(new ImageView(imageNext));
        btn_additional_previous.setGraphic(new ImageView(imagebPrevious));
        btn_additional_next.setGraphic(new ImageView(imageNext));
        Image imageNextRight = new Image(getClass().getResource("/com/telvozo/images/right_arrow.gif").toURI()
                .toString(), 40.0, 30.0, false, false);
        Image imagebPreviousLeft = new Image(getClass().getResource("/com/telvozo/images/left_arrow.gif").toURI()
                .toString(), 40.0, 30.0, false, false);
        button_previous_options_product.setGraphic(new ImageView(imagebPreviousLeft));
        button_next_options_product.setGraphic(new ImageView(imageNextRight));
        btn_goption_previous.setGraphic(new ImageView(imagebPreviousLeft));
        btn_goption_next.setGraphic(new ImageView(imageNextRight));
        buttons_products = new ArrayList<>();
        buttons_categories = new ArrayList<>();
        imagesViewProducts = new HashMap<>();
        imagesViewSubCategories = new HashMap<>();
        imagesViewOptions = new HashMap<>();
        imagesViewItems = new HashMap<>();
        images_options_items_height = new ArrayList<>();
        options_products = new ArrayList<>();
        imagesViewProductItems = new HashMap<>();
        // lateral bar: categories list on the left, products on the right
        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
            // Both branches clear the body first so a repeated call does not add the same panes
            // twice, which JavaFX rejects as a duplicate child.
            pane_body_catalog.getChildren().clear();
            // The product pane takes 79% of the screen width, leaving the rest for the category
            // list in column 0.
            pane_scroll_product.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.79);
            pane_body_catalog.add(listCategories, 0, 0);
            pane_body_catalog.add(pane_scroll_product, 1, 0);
        } else {
            pane_body_catalog.getChildren().clear();
            pane_scroll_categories.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
            pane_scroll_product.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
            pane_body_catalog.add(pane_scroll_categories, 0, 0);
        }
        refOptions = new HashMap<>();
        refProducts = new HashMap<>();
        refProductsMoment = new HashMap<>();
        refProductsOrigins = new HashMap<>();
        refPlatsOrigins = new HashMap<>();
        refPlats = new HashMap<>();
        refCategories = new HashMap<>();
        refCategoriesMoment = new HashMap<>();
        refGOptions = new HashMap<>();
        refIngredient = new HashMap<>();
        refTags = new HashMap<>();
        image_option_heights = new ArrayList<>();
        image_plats_height = new ArrayList<>();
        image_goption_heights = new ArrayList<>();
        image_products_height = new ArrayList<>();
        percents_height_image = new ArrayList<>();
        image_additionnal_height = new ArrayList<>();
        image_option_width = new ArrayList<>();
        image_plats_width = new ArrayList<>();
        image_goption_width = new ArrayList<>();
        image_products_width = new ArrayList<>();
        image_additionnal_width = new ArrayList<>();
        image_categories_height = new ArrayList<>();
        image_categories_width = new ArrayList<>();
        buttonItems = new ArrayList<>();
        buttonPlats = new ArrayList<>();
        paneAdditionnals = new ArrayList<>();
        mImagesUtils = new ImagesUtils();
        map_image_next_available = new HashMap<>();
        map_image_available_caisse = new HashMap<>();
        map_image_sold_out = new HashMap<>();
        color_light_hex = ColorUtils.getColor(AppLocal.color_light_borne);
        text_color_sub_categories = ColorUtils.getColor(AppLocal.TEXT_COLOR_SUB_CATEGORIES);
        color_text_basket = ColorUtils.getColor(AppLocal.TEXT_COLOR_BASKET);
        color_text_order = ColorUtils.getColor(AppLocal.COLOR_TYPE_ORDER);
        color_text_total_order = ColorUtils.getColor(AppLocal.TEXT_COLOR_TOTAL_ORDER);
        color_text_name_category = ColorUtils.getColor(AppLocal.TEXT_COLOR_NAME_CATEGORY);
        text_color_categories_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_CATEGORIES);
        color_selected_category_hex = ColorUtils.getColor(AppLocal.COLOR_SELECTED_CATEGORY);
        // When the background is hidden the literal "transparent" is stored instead of a hex
        // colour, so callers must accept either form.
        bg_color_text_sub_categories = AppLocal.HIDE_BACKGROUND_NAME_SUB_CATEGORIES ? "transparent"
                : ColorUtils.getColor(AppLocal.BG_COLOR_TEXT_SUB_CATEGORIES);
        bg_color_image_sub_categories = AppLocal.HIDE_BACKGROUND_IMAGE_SUB_CATEGORIES ? "transparent"
                : ColorUtils.getColor(AppLocal.BG_COLOR_IMAGE_SUB_CATEGORIES);
        bg_color_button_validation = ColorUtils.getColor(AppLocal.BG_COLOR_BUTTON_VALIDATION);
        bg_color_button_cancel = ColorUtils.getColor(AppLocal.BG_COLOR_BUTTON_CANCEL);
        text_color_button_cancel = ColorUtils.getColor(AppLocal.TEXT_COLOR_BUTTON_CANCEL);
        catalog_pane.setVgap(0.0);
        catalog_pane.setHgap(0.0);
        catalog_pane.setAlignment(Pos.TOP_CENTER);
        setCSS();
        setTexts();
        firstGOptions = new HashMap<>();
        groupeOption = new HashMap<>();
        groupePlat = new HashMap<>();
        firstElementOfPage = new HashMap<>();
        firstPlat = new HashMap<>();
        goButtons = new HashMap<>();
        options_pages = new HashMap<>();
        allGroupe = new HashMap<>();
        platButtons = new HashMap<>();
        subProductButtons = new HashMap<>();
        firstSubProduct = new HashMap<>();
        groupeSubProducts = new HashMap<>();
        groups_options = new LinkedHashMap<>();
        m_FilerUtils = FilerUtils.getInstance();
        // The advertising area is 15% of the screen height; on a 1920-pixel-high screen that is
        // 288 pixels, over the full width.
        heightPub = AppVarUtils.getScreenDimension().getHeight() * 0.15;
        widthPub = AppVarUtils.getScreenDimension().getWidth();
        this.scene = scene;
        // The data beans must be fetched before anything below that reads the catalog, and dlSales
        // needs dlItems set before it is used.
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
        dlSales.setDlItems(dlItems);
        buttonOptions = new HashMap<>();
        // The header is rebuilt with only the image pane before the logo and header images are set
        // into it.
        pane_header_catalog.getChildren().clear();
        pane_header_catalog.add(pane_image_header, 0, 0);
        setImageLogo();
        setImageHeader();
        setImageBackground();
        productCurrent = null;
        observableListCategories = FXCollections.observableArrayList();
        listItemsCategories = new ArrayList<>();
        listChoiceSupplement = new ArrayList<>();
        listChoiceIngredient = new ArrayList<>();
        listChoiceAdditionnals = new ArrayList<>();
        loadImages();
        loadCategoriesImages();
        // Runs after loadImages and loadCategoriesImages so the computed position reflects the
        // categories just loaded.
        AppLocal.new_position_category = getNewPosition();
        // Every cell gets the list's item collection, so a cell can see the whole category list
        // and not only its own item.
        listCategories.setCellFactory(new Callback<ListView<CatalogCatagory>, ListCell<CatalogCatagory>>() {
            @Override
            public CustomCatalogCategories call(ListView<CatalogCatagory> listView) {
                return new CustomCatalogCategories(CatalogueController.this.listCategories.getItems());
            }
        });
        mItemService = ItemService.getInstance();
        mTicketService = TicketService.getInstance();
        first_load_categories = true;
        // price label alignment, indexed by the configured price position
        price_positions = new HashMap<>();
        price_positions.put(0, Pos.BOTTOM_LEFT);
        price_positions.put(1, Pos.BOTTOM_CENTER);
        price_positions.put(2, Pos.BOTTOM_RIGHT);
        plats_pages = new HashMap<>();
        clotureService = ClotureService.getInstance(dlSales, m_App);
        // Set last so that the first loadCatalog call takes the first-load path after everything
        // above is ready.
        first_load = true;
        // The tag service and list exist only when tags are enabled; code using them must check
        // the same flag.
        if (AppLocal.SHOW_TAGS_IN_BORNE) {
            tags = new ArrayList<>();
            mTagsService = TagsService.getInstance();
        }
        initAllergensFunctions();
    }

    // Rebuilds the catalog screen for a new order, optionally restricted to a tag; a null tag
    // means the catalog is not filtered by tag.
    public void loadCatalog(TagInfo mTagInfo) throws BasicException {
        setTexts();
        this.mTagInfo = mTagInfo;
        update = false;
        source_product = null;
        listChoiceAdditionnals = new ArrayList<>();
        // Stays true unless the catalog was just reloaded below, marking that categories were not
        // rebuilt in this call.
        boolean reload_categories = true;
        // catalog changed (product management, closing period or tag): reload data and images
        if (AppLocal.product_management || AppLocal.CLOTURE_PERIODE || mTagInfo != null) {
            getCategories(mTagInfo);
            // The service is queried with the literal order-type names "A Emporter" and "Sur
            // Place", which must match the stored type values.
            itemsGlobalAdditionnals_TakeAway = mItemService.getAdditionnalProductsByType("A Emporter", mTagInfo);
            itemsGlobalAdditionnals_AtSpot = mItemService.getAdditionnalProductsByType("Sur Place", mTagInfo);
            if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                momentProducts = mItemService.getMomentProducts(mTagInfo);
                momentCategories = dlSales.getMomentCategories(mTagInfo);
            }
            // Image caches are cleared only for product or period changes; a tag change alone
            // keeps the cached images.
            if (AppLocal.product_management || AppLocal.CLOTURE_PERIODE) {
                refOptions.clear();
                refProducts.clear();
                refPlats.clear();
                refCategories.clear();
                refGOptions.clear();
                refIngredient.clear();
                refProductsMoment.clear();
                refCategoriesMoment.clear();
                loadImages();
            }
            // The flags are reset here so the next call does not reload again unless something
            // sets them anew.
            AppLocal.product_management = false;
            AppLocal.CLOTURE_PERIODE = false;
            loadCategories();
            reload_categories = false;
        }
        // On the first load only the moment data is fetched; on later loads the display-time check
        // decides whether the whole catalog must be reloaded.
        if (first_load) {
            if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                momentProducts = mItemService.getMomentProducts(mTagInfo);
                momentCategories = dlSales.getMomentCategories(mTagInfo);
            }
        } else {
            // A true result means some product's display window changed since the last load, so
            // categories and extras are fetched again.
            boolean reload = checkProductWithDiplayTime();
            if (reload) {
                getCategories(mTagInfo);
                itemsGlobalAdditionnals_TakeAway = mItemService.getAdditionnalProductsByType("A Emporter", mTagInfo);
                itemsGlobalAdditionnals_AtSpot = mItemService.getAdditionnalProductsByType("Sur Place", mTagInfo);
                if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                    momentProducts = mItemService.getMomentProducts(mTagInfo);
                    momentCategories = dlSales.getMomentCategories(mTagInfo);
                }
                loadCategories();
            } else if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                setNameCategories();
                reloadCategories_Vertical();
            }
        }
        loadInfoOrder();
        loadPanier();
        loadFirstCategory();
        // Cleared before showCategories so later calls use the display-time check instead of the
        // first-load path.
        first_load = false;
        showCategories();
        // The closing notice is shown or hidden on every load, so a closing that ends between
        // orders is taken into account.
        if (AppLocal.START_CLOTURE) {
            showBlocInfoCloture();
        } else {
            hideBlocInfoCloture();
        }
        if (AppLocal.CUSTOMER_LOYALTY) {
            refreshProducts();
        }
        // Validation and product selection are re-enabled for each new order whatever state the
        // previous order left them in.
        btn_valid_order.setDisable(false);
        disableProduct = false;
        if (AppLocal.SHOW_TAGS_IN_BORNE) {
            // A tag's own catalog background wins; an empty or missing one falls back to the
            // default background.
            if (mTagInfo != null && mTagInfo.getBackground_catalog() != null
                    && !mTagInfo.getBackground_catalog().isEmpty()) {
                setImageBackground(mTagInfo.getBackground_catalog(), "tags", false);
            } else {
                setImageBackground();
            }
        }
        if (AppLocal.SHOW_TAGS_IN_BORNE && mTagInfo != null && !AppLocal.HIDE_TAGS_IN_CATALOG) {
            loadTags(mTagInfo);
        }
        if (AppLocal.SHOW_TAGS_IN_BORNE) {
            displayAvomarkUserInfos();
        }
        System.out.println("start load catalog 5");
    }

    public void loadCategories() {
        try {
            // Reset before loading; the category-loading code is expected to set it again when a
            // loyalty category is present.
            CATEGORY_LOYALTY_EXIST = false;
            // Categories are fetched without a tag only when none were loaded yet; an existing
            // list is kept as it is.
            if (categories == null) {
                getCategories(null);
            }
            if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
                loadCategories_Vertical();
            }else{
                loadCategories_Horizontal();
            }
           
        } catch (BasicException ex) {
            Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void loadCategories_Vertical() {
        double height_categories = AppVarUtils.getScreenDimension().getHeight() * 0.72;
        if (listCategories.getItems().isEmpty()) {
            listCategories.getItems().clear();
        }
        if (!listItemsCategories.isEmpty()) {
            listItemsCategories.clear();
        }
        if (!observableListCategories.isEmpty()) {
            observableListCategories.clear();
        }
        // These are reset so a reload does not keep the first category or the line numbering from
        // the previous load.
        firstCategory = null;
        index_line_category = 0;
        currentCategory = null;
        // at most 8 categories share the visible height
        int size = categories.size() > 8 ? 8 : categories.size();
        height_pane_category = height_categories / size;
        height_button_category = height_categories / 8;

        // ---------- CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT ----------
        LocalTime currentTime = LocalTime.now();
        System.out.println("categories size : " + categories.size());
        for (CategoryInfo category : categories) {
            // A category starts hidden only when it has display times. Its shifts can only make it
            // visible, never hide it, so a category without display times shows whatever its
            // shifts say. If the shift lookup or a time parse throws, the starting value stands.
            boolean categoryShouldBeHidden = category.isHas_display_time();

            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(category.getID());
                for (ShiftCategory mShift : listShifts) {
                    // Shift times must be "HH:mm" strings. Any other format throws, and the catch
                    // below then leaves the category hidden when it has display times.
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                    LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadCategories_Vertical: dateStart : " + dateStart + "  dateEnd : " + dateEnd);
                    // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                    if (dateEnd.isAfter(dateStart)) {
                        // Normal case: Shift stays within the same day
                        if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                            continue; // Shift is not active now
                        } else {
                            categoryShouldBeHidden = false;
                            // The first active shift is enough, so the remaining shifts are not
                            // checked.
                            break;
                        }
                    } else {
                        // Case where shift crosses midnight (dateEnd is earlier in the day)
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                            // Current time is outside the overnight shift
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            // ---------- SET CATEGORY SHOW OR HIDE ----------
            if (categoryShouldBeHidden) {
                // Hide the category
                category.setShow_on(false);
                continue;
            } else {
                // CHECL CUSTOMER CARD TYPE TO SHOW CATEGORY CONTAINING PROUDCTS WITH POINTS
                if (AppLocal.CUSTOMER_LOYALTY && category.isHas_produts_with_points() && AppLocal.currentCustomerLoyalty == null) {
                    // The category is skipped without calling setShow_on, so its show_on keeps
                    // whatever value an earlier load gave it.
                    continue;
                } else {
                    // Show the category
                    category.setShow_on(true);
                }
            }

            // ---------- CREATE CATEGORY ----------
            CatalogCatagory mCatalogCategory = getCatgoryComponent(category, index_line_category, height_pane_category, height_button_category);
            // A category holding products with points is never chosen as the first category, even
            // when it comes first in the list.
            if (firstCategory == null && !category.isHas_produts_with_points()) {
                firstCategory = mCatalogCategory;
            }
            listItemsCategories.add(mCatalogCategory);
            // The line index counts only the categories actually added, so hidden ones leave no
            // gap.
            index_line_category++;
        }
        System.out.println("index_line_category : " + index_line_category);
        observableListCategories.setAll(listItemsCategories);
        listCategories.setItems(observableListCategories);
    }

    public void loadCategories_Horizontal() {

        buttons_categories.clear();
        // On a vertical kiosk the grid only grows: 4 lines once there are more than 9 categories,
        // and 4 columns once there are more than 12. Otherwise the current limits stay.
        if (AppLocal.type_borne.equalsIgnoreCase("vertical")) {
            if (categories.size() > 9) {
                MAX_LINE_CATEGORY = 4;
            }
            if (categories.size() > 12) {
                MAX_COLUMN_CATEGORY = 4;
            }
        }
        double width_category = getWidth_Category() / MAX_COLUMN_CATEGORY;
        double height_category = getHeight_Category() / MAX_LINE_CATEGORY;
        ButtonBoxCategory btnCategory;

        image_categories_height.clear();
        image_categories_width.clear();

        // ---------- CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT ----------
        LocalTime currentTime = LocalTime.now();
        for (CategoryInfo category : categories) {
            // This uses the same visibility rule as the vertical list. A hidden category is marked
            // not shown and gets no button.
            boolean categoryShouldBeHidden = category.isHas_display_time();

            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(category.getID());
                for (ShiftCategory mShift : listShifts) {
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
                    LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadCategories_Horizontal: dateStart : " + dateStart + "  dateEnd : " + dateEnd);
                    // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                    if (dateEnd.isAfter(dateStart)) {
                        // Normal case: Shift stays within the same day
                        if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                            continue; // Shift is not active now
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    } else {
                        // Case where shift crosses midnight (dateEnd is earlier in the day)
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                            // Current time is outside the overnight shift
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            // ---------- SET CATEGORY SHOW OR HIDE ----------
            if (categoryShouldBeHidden) {
                // Hide the category
                category.setShow_on(false);
                continue;
            } else {
                // CHECL CUSTOMER CARD TYPE TO SHOW CATEGORY CONTAINING PROUDCTS WITH POINTS
                if (AppLocal.CUSTOMER_LOYALTY && category.isHas_produts_with_points() && AppLocal.currentCustomerLoyalty == null) {
                    continue;
                }
            }

            // IDs are compared with ==, and the selected category is swapped for the freshly
            // loaded instance with the same ID.
            if (currentCategory != null && currentCategory.getID() == category.getID()) {
                currentCategory = category;
            }

            // ---------- CREATE CATEGORY ----------
            btnCategory = new ButtonBoxCategory(category, width_category, height_category, true);

            // LOAD IMAGE CATEGORY and other attributes (height, width)
            try {
                // A failure here is only logged, and the button is still added to the list.
                createPaneCategory(btnCategory, category, false, 16);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            btnCategory.setOnAction(mEventHandlerCategoryAction);
            buttons_categories.add(btnCategory);
        }
        // adapt the widht of buttons categories to the greast width
        double height_button = height_category;
        double width_button = width_category;

        if (AppLocal.type_borne != null) {
            if (image_categories_width.size() > 0) {
                width_button = getMax(image_categories_width);
                // All buttons take the widest image width, but never less than the minimum
                // category width.
                width_button = width_button < getMinWidthCategory() ? getMinWidthCategory() : width_button;
                for (Button buttonItem : buttons_categories) {
                    buttonItem.setPrefWidth(width_button);
                }
            }

        }

        double height_categories = getHeight_Category();
        // The number of columns is whatever fits the area, capped at MAX_COLUMN_CATEGORY.
        int buttons_of_line = (int) (getWidth_Category() / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_CATEGORY ? MAX_COLUMN_CATEGORY : buttons_of_line;
        double max_lines = (int) Math.round(height_categories / height_button);
        // max_lines is a double, so the division is not integer division. For example, 10 buttons
        // at 3 per line and 2 lines give ceil(10 / 6.0) = 2 pages.
        number_pages_categories = (int) Math.ceil(buttons_categories.size() / (max_lines * buttons_of_line));
        pane_categories = new GridPane[number_pages_categories];
        for (int i = 0; i < number_pages_categories; i++) {
            pane_categories[i] = new GridPane();
            pane_categories[i].setVgap(2);
            pane_categories[i].setHgap(2);
            pane_categories[i].setAlignment(Pos.CENTER);
            pane_categories[i].getStyleClass().add("bg_transparent");
        }
        int index_category = 0, column_category = 0, row_category = 0;
        for (Button buttonItem : buttons_categories) {
            // Buttons fill the columns of a row first, then the rows, then move on to the next
            // page.
            pane_categories[index_category].add(buttonItem, column_category, row_category);
            if (column_category < buttons_of_line - 1) {
                column_category++;
            } else if (row_category < max_lines - 1) {
                row_category++;
                column_category = 0;
            } else {
                index_category++;
                row_category = 0;
                column_category = 0;
            }

        }

        pane_scroll_categories.getChildren().clear();
        list_categories.getChildren().clear();
        // With no buttons nothing is added. With one page only the grid is shown. Otherwise the
        // previous and next panes are placed above and below the grid.
        if (number_pages_categories > 0) {
            page_categories = 0;
            list_categories.add(pane_categories[page_categories], 0, 0);
            if (number_pages_categories <= 1) {
                pane_scroll_categories.add(list_categories, 0, 0);
            } else {
                pane_preview_categories.getChildren().clear();
                pane_next_categories.getChildren().clear();
                pane_next_categories.add(btn_categories_next, 0, 0);
                pane_scroll_categories.add(pane_preview_categories, 0, 0);
                pane_scroll_categories.add(list_categories, 0, 1);
                pane_scroll_categories.add(pane_next_categories, 0, 2);
            }
        }
    }

    public void loadProducts(List<CategoryInfo> sub_categories, List<ProductInfoExt> products, boolean products_first, boolean product_moment) throws BasicException {
        // SET measure
        double percent_height = 1;
        double percent_width = 1;
        String sizeImage = null;

        // The body is rebuilt with the product scroll pane, unless a lateral bar is used on a
        // non-horizontal kiosk.
        if (!AppLocal.LATERAL_BAR || AppLocal.type_borne.equals("horizontal")) {
            pane_body_catalog.getChildren().clear();
            pane_body_catalog.add(pane_scroll_product, 0, 0);
        }

        // ---------- GET SIZE OF PRODUCTS/CATEGORIES ----------
        int size = 0;
        int size_product = 0;

        // CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT
        LocalTime currentTime = LocalTime.now();
        if (sub_categories != null) {
            for (CategoryInfo sub_category : sub_categories) {
                // Hidden sub-categories and products do not count toward size, which picks the
                // grid layout below.
                boolean categoryShouldBeHidden = sub_category.isHas_display_time();

                try {
                    List<ShiftCategory> listShifts = dlItems.getShiftCategories(sub_category.getID());
                    // Loop through each shift and check if the current time is within the range
                    for (ShiftCategory mShift : listShifts) {
                        LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                        LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));

                        // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                        if (dateEnd.isAfter(dateStart)) {
                            // Normal case: Shift stays within the same day
                            if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                                continue; // Shift is not active now
                            } else {
                                categoryShouldBeHidden = false;
                                break;
                            }
                        } else {
                            // Case where shift crosses midnight (dateEnd is earlier in the day)
                            if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                                // Current time is outside the overnight shift
                            } else {
                                categoryShouldBeHidden = false;
                                break;
                            }
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

                // If the category should be hidden, skip incrementing the size
                if (categoryShouldBeHidden) {
                    continue;
                }
                // Only increment if the category is visible
                size++;
            }
        }

        if (products != null) {
            for (ProductInfoExt product : products) {
                boolean productShouldBeHidden = product.isHas_display_time();

                try {
                    List<ShiftProduct> listShifts = dlItems.getShiftProducts(product.getID());
                    // Loop through each shift and check if the current time is within the range
                    for (ShiftProduct mShift : listShifts) {
                        LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                        LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                        // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                        if (dateEnd.isAfter(dateStart)) {
                            // Normal case: Shift stays within the same day
                            if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                                continue; // Shift is not active now
                            } else {
                                productShouldBeHidden = false;
                                break;
                            }
                        } else {
                            // Case where shift crosses midnight (dateEnd is earlier in the day)
                            if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                                // Current time is outside the overnight shift
                            } else {
                                productShouldBeHidden = false;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

                // If the product should be hidden, skip incrementing the size
                if (productShouldBeHidden) {
                    continue;
                }
                // Only increment if the product is visible
                size++;
            }

        }

        list_products.setPrefWidth(pane_scroll_product.getPrefWidth());
        list_products.setPrefHeight(getHeight_Product());

        double size_best_sale = 0.2;

        if (AppLocal.type_borne.equalsIgnoreCase("vertical")) {
            // Only the vertical kiosk sets its grid from the visible count: 1 item uses 1x1, 2 use
            // 1x2, up to 4 use 2x2, up to 6 use 2x3 and up to 9 use 3x3. Beyond that it uses 3
            // columns by 4 lines, or 4 columns when there is no lateral bar and more than 12
            // items.
            if (size == 1) {
                MAX_COLUMN_PRODUCT = 1;
                MAX_LINE_PRODUCT = 1;
                percent_height = 0.90;
                size_product = 20;
                sizeImage = "";
            } else if (size == 2) {
                MAX_COLUMN_PRODUCT = 1;
                MAX_LINE_PRODUCT = 2;
                percent_height = 0.90;
                size_product = 18;
                sizeImage = "";
            } else if (size <= 4) {
                MAX_COLUMN_PRODUCT = 2;
                MAX_LINE_PRODUCT = 2;
                percent_height = 0.90;
                size_product = 16;
                sizeImage = "_512px";
            } else if (size <= 6) {
                MAX_COLUMN_PRODUCT = 2;
                MAX_LINE_PRODUCT = 3;
                size_best_sale = 0.22;
                size_product = 13;
                sizeImage = "_512px";
            } else if (size <= 9) {
                MAX_COLUMN_PRODUCT = 3;
                MAX_LINE_PRODUCT = 3;
                size_best_sale = 0.22;
                size_product = 12;
                sizeImage = "_512px";
            } else {
                size_best_sale = 0.22;
                size_product = 11;
                MAX_COLUMN_PRODUCT = 3;
                MAX_LINE_PRODUCT = 4;
                sizeImage = "_512px";
                if (!AppLocal.LATERAL_BAR && size > 12) {
                    MAX_COLUMN_PRODUCT = 4;
                }
            }

        }
        int size_description;
        // The description font shrinks as more items share the screen.
        if (size <= 2) {
            size_description = 15;
        } else if (size <= 6) {
            size_description = 13;
        } else if (size <= 9) {
            size_description = 12;
        } else {
            size_description = 10;
        }

        buttons_products.clear();
        // For example, an 800 px wide area with 2 columns gives 400 px per product. An 1000 px
        // high area at 0.90 with 2 lines gives 450 px.
        width_product = getWidth_Product() * percent_width / MAX_COLUMN_PRODUCT;
        height_product = getHeight_Product() * percent_height / MAX_LINE_PRODUCT;

        // In moment layout the first item spans the full width plus 30 px and 40 % of the height.
        // The other items share the remaining 60 %.
        if (product_moment) {
            width_product_moment = width_product;
            width_first_product_moment = getWidth_Product() + 30;
            height_product_moment = getHeight_Product() * 0.6;
            height_first_product_moment = getHeight_Product() * 0.4;
        }

        image_products_height.clear();
        image_products_width.clear();
        percents_height_image.clear();

        imagesViewProducts.clear();
        imagesViewSubCategories.clear();

        // Chargement des images et leurs dimensions
        loadImagesProducts(products, sub_categories, product_moment, sizeImage);
        double height_button = height_product;
        double width_button = width_product;

        double height_products = getHeight_Product();

        int buttons_of_line = (int) (getWidth_Product() / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_PRODUCT ? MAX_COLUMN_PRODUCT : buttons_of_line;

        // The line count is rounded, so a remainder of half a line or more adds a line.
        double max_lines = (int) Math.round(height_products / height_button);

        // The page capacity is the lines times the columns, for example 3 × 3 = 9.
        max_items_products = (int) max_lines * buttons_of_line;
        index_product = 0;
        getHeight_Product();
        // Sub-categories go before the products unless products_first is set. Only that path uses
        // the moment layout for sub-categories.
        if (sub_categories != null && !products_first) {
            if (product_moment) {
                loadSubCategoriesMoment(sub_categories);
            } else {
                loadSubCategories(sub_categories, size_product, size);
            }
        }

        loadProducts(products, size_description, size_product, size, product_moment, size_best_sale);

        // When products come first, sub-categories are appended after them, always in the standard
        // layout.
        if (sub_categories != null && products_first) {
            loadSubCategories(sub_categories, size_product, size);
        }

        int size_moment = 0;
        if (buttons_products != null && !buttons_products.isEmpty()) {
            // The pages are counted the same way as for categories, from the capacity computed
            // above.
            number_pages_products = (int) Math.ceil(buttons_products.size() / (max_lines * buttons_of_line));
            pane_products = new GridPane[number_pages_products];
            for (int i = 0; i < number_pages_products; i++) {
                pane_products[i] = new GridPane();
                pane_products[i].setVgap(10);
                pane_products[i].setHgap(10);
                pane_products[i].setAlignment(Pos.CENTER);
                pane_products[i].getStyleClass().add("bg_transparent");
            }

            if (product_moment) {
                setNodesMoments();
            } else {
                int index_product = 0, column_product = 0, row_product = 0, step_product = 0, span = 2;
                for (Button buttonItem : buttons_products) {
                    pane_products[index_product].add(buttonItem, column_product, row_product);
                    if (column_product < buttons_of_line - 1 && (!product_moment || buttons_products.size() != 3 || step_product != 0)) {
                        column_product++;
                    } else if (row_product < max_lines - 1) {
                        row_product++;
                        column_product = 0;
                    } else {
                        index_product++;
                        row_product = 0;
                        column_product = 0;
                    }
                    step_product++;
                }

            }

            // The product grid is cleared only when there are buttons, so an empty load keeps the
            // previous pages on screen.
            list_products.getChildren().clear();
            if (number_pages_products > 0) {
                page_product = 0;
                list_products.add(pane_products[page_product], 0, 0);
            }
        }

        if (AppLocal.MODULE_AVOMARK) {
            displayAvomarkUserInfos();
        }

    }

    //Get different products from data base
    public void loadProductOfCategory(CategoryInfo category) throws BasicException {
        //display products of this category
        categories_displayed = false;
        // get parent category
        if (category.getParent_id() != -1 && currentCategory != null) {
            // The category being left is stored as a clone, the parent of the new one, but only
            // for sub-categories.
            category.setParentCategory((CategoryInfo) currentCategory.clone());
        }
        currentCategory = category;
        // With a lateral bar on a non-horizontal kiosk the title stays empty. Otherwise the name
        // is shown in upper case.
        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
            name_category.setText("");

        } else {
            name_category.setText(category.getName().toUpperCase());
        }
        pane_header_catalog.getChildren().clear();
        pane_header_catalog.add(stack_pane_header, 0, 0);

        // Get products corresponding to the category id
        List<ProductInfoExt> products = new ArrayList<>();

        if (category.isHas_produts_with_points()) {
            // Product lists are cached per order type on the category. An empty cached list
            // triggers a new fetch on every visit. "A Emporter" is matched exactly, while "Sur
            // Place" ignores case.
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                if (category.getProducts_emp().isEmpty()) {
                    // Points products are fetched by order type and tag, not by category ID, so
                    // every points category gets the same list.
                    List<ProductInfoExt> products_emp = mItemService.getProductsWithPoints(AppLocal.ticketBorne.getType(), mTagInfo);
                    category.setProducts_emp(products_emp);
                }
                products = category.getProducts_emp();
            }
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
                if (category.getProducts_sp().isEmpty()) {
                    List<ProductInfoExt> products_sp = mItemService.getProductsWithPoints(AppLocal.ticketBorne.getType(), mTagInfo);
                    category.setProducts_sp(products_sp);
                }
                products = category.getProducts_sp();
            }
        } else {
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                if (category.getProducts_emp().isEmpty()) {
                    List<ProductInfoExt> products_emp = mItemService.getProductCatalogBorne(category.getID(), AppLocal.ticketBorne.getType());
                    category.setProducts_emp(products_emp);
                }
                products = category.getProducts_emp();
            }
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
                if (category.getProducts_sp().isEmpty()) {
                    List<ProductInfoExt> products_sp = mItemService.getProductCatalogBorne(category.getID(), AppLocal.ticketBorne.getType());
                    category.setProducts_sp(products_sp);
                }
                products = category.getProducts_sp();
            }
        }

        System.out.println("load product categories ...........;;");
        // The category's own cached list is passed here, not the local products variable. With any
        // other order type nothing is loaded.
        if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
            loadProducts(category.getSub_categories(), category.getProducts_sp(), category.isProducts_first(), false);
        }
        if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
            loadProducts(category.getSub_categories(), category.getProducts_emp(), category.isProducts_first(), false);
        }

    }

	public void chooseProduct(ProductInfoExt product) throws BasicException, URISyntaxException {
		// Taps are ignored while product selection is disabled.
		if (product.isClickable() && !disableProduct) {
			disableProduct = false;
			btn_valid_order.setDisable(false);
			//on met ceci dès qu'un produit est selectionné pour différencier les pop-up de détail de produit ou de la carte

			isProductItem = false;
			// With kitchen composite stock enabled, a product that has a daily stock and is sold
			// out shows a pop-up and is not loaded. A stock of 0 skips the check.
			if(AppLocal.KITCHEN_COMPOSITE && product.getDaily_stock() != 0 && mTicketService.isProductsSoldOut(product)) {
				loadPopUpMessageSoldOut(MESSAGE_SOLD_OUT);
			}else {
				promo_basket = false;
				initInfoProduct(product);
				loadInfoProduct(productCurrent, false);
				loadProduct(productCurrent, false);
			}
		}
	}

	
	public void loadInfoOrder() {
		String typeOrder =  (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter"))  ?
				 AppLocal.getIntString("Label.TAKEAWAY") : AppLocal.getIntString("Label.ATSPOT");
		 label_type_order.setText(AppLocal.getIntString("Label.my.order") + " : " + typeOrder.toUpperCase());
         label_total_order.setText(AppLocal.getIntString("Label.total") + " : " + AppLocal.ticketBorne.printTotal());
	}

	private void addTicketLine(ProductInfoExt product, double price, List<OptionItemOrder> listChoiceSupplement, List<ItemOrderInfo> listChoiceIngredient, List<ProductTicket> listProducts, boolean dessert, 
			boolean additional_sale, boolean promo_basket, int index_line_parent) throws BasicException {
		super.addTicketLine(product, price, listChoiceSupplement, listChoiceIngredient, listProducts, dessert, mProductSizeInfo, time_served, quantity_product, additional_sale, promo_basket, index_line_parent);
		// Products bought with points debit price_point × quantity from the customer balance. The
		// product list and balance display are then refreshed, because affordability may change.
		if(product.isUse_points()) {
			//Remove points from customer account
			mTicketService.decreaseSoldeCustomer(product.getPrice_point() * quantity_product);
			refreshProducts();
			showCustomerPoints();
		}
	   
        // The quantity goes back to 1 after every add, so the next product starts from a single
        // unit.
        quantity_product = 1;
	}

	private void loadPanier() {
		listChoiceSupplement = new ArrayList<>();
		listChoiceIngredient = new ArrayList<>();
		listProducts = new ArrayList<>();

		if(button_products_panier != null && button_products_panier.getChildren() != null) {
			button_products_panier.getChildren().clear();	
		}

		button_products_panier.setVgap(2);
		button_products_panier.setHgap(2);
		double heightLine = button_products_panier.getPrefHeight();
		double widthLine = button_products_panier.getPrefWidth();
		if (AppLocal.ticketBorne != null) {
			//si au moins un produit, la scroll_line apparait et on enlève 30px à la largeur
			if (AppLocal.ticketBorne.getLinesCount() > 0) widthLine = widthLine - 30;
			
			for (final TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
				double height = 0;
				double width = 0;
				// Six line buttons fit per row, with 2px left for the gap.
				width = (widthLine / 6.0) - 2;
				
				if (AppLocal.type_borne.equals("horizontal")) { 
					height = heightLine - 2;
				} else {
					height = heightLine - 2;
				}
				
				ButtonBoxLine btnLine = new ButtonBoxLine(line, width, height, color_hex);
				btnLine.setOnAction(mEventHandlerLineAction);
				button_products_panier.getChildren().add(btnLine);
			}
			label_total_order.setText(AppLocal.getIntString("Label.total") + " : " + AppLocal.ticketBorne.printTotal());
		}
	}

	public void showDetailLine(TicketLineInfo line) throws BasicException {
		if (line != null) {
			update = true;
			currentLine = line;
			listChoiceIngredient = currentLine.getListIngredients();
			listChoiceSupplement = currentLine.getListSupplements();
			listProducts = currentLine.getListProducts();
			ProductInfoExt produitLine = (ProductInfoExt) dlSales.getProductInfoById(line.getProductID(), true);
			mProductSizeInfo = null;
			// The size is matched by name, ignoring case. It stays null if the line has no size or
			// the name is not found.
			for(ProductSizeInfo productSizeInfo : produitLine.getListSizes()) {
				if(productSizeInfo != null && productSizeInfo.getName().equalsIgnoreCase(line.getName_sizeProduct())) {
					mProductSizeInfo = productSizeInfo;
					break;
				}
			}
			
			// The line's own price replaces the catalogue price, so the detail view shows what was
			// charged.
			produitLine.setPriceSell(line.getPrice_product());
			loadInfoProduct(produitLine, true);
			productCurrent = produitLine;
			options_free_grouped = productCurrent.isOptions_free_grouped();
			optionFreeGrouped = productCurrent.getOption_free();
			// Supplements with no sub-product (id -1) have already used part of the grouped free
			// pool. They are subtracted so that only the remaining free options can still be
			// granted while editing.
			for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
				if(optionItemOrder.getIdProduct() == -1) {
					optionFreeGrouped = optionFreeGrouped - optionItemOrder.getNumber_free();
				}
			}
			
			showFirstPaneProduct(produitLine, true);
			//On vide l'affichage du détail produit
			detail_line.getChildren().clear();
			heightDetailLineReal = 0;
			// The usable detail height is 0.8 × 0.9 of the pane. For example, 500px gives 360px.
			double heightDetail_line = (pane_line.getPrefHeight() * 0.8) * 0.9;
			//on vida group_options à chaque fois 
			groups_options.clear();
			//on charge les groupes d'options
			for(OptionItemOrder supplement : line.getListSupplements()){
				// Each group is fetched from the cache once per id, even if several supplements
				// share it.
				if(groups_options.get(supplement.getId_groupe_option()) == null){
					SupplementProduct groupOptions = CacheFinder.findSupplementProductById(mSharedMemoryCache, dlItems, supplement.getId_groupe_option());
					groups_options.put(supplement.getId_groupe_option(), groupOptions);
				}
			}
			int size_sub_product = 0;
			for(ProductInfoExt sub_product : produitLine.getSub_products()) {
				if(!sub_product.getIngredients().isEmpty()) {
					size_sub_product = size_sub_product + 1;
				}
			}

			if (line.getListIngredients().size() > 0) loadIngredientsLine(line);
			if (line.getListSupplements().size() > 0) loadSupplementLine(line);
			if (line.getListProducts().size() > 0) loadPlatLine(line);

			// When the content is taller than the usable height, the extra 30px leaves room for
			// the vertical scroll bar.
			if(heightDetailLineReal > heightDetail_line) {
				detail_line.setPrefWidth(detail_line_pane.getPrefWidth() - 90);
			} else {
				detail_line.setPrefWidth(detail_line_pane.getPrefWidth() - 60);
			}

			// The scroll area is shown only when the line has ingredients, supplements or products
			// to list.
			if (line.getListIngredients().size() > 0 || line.getListSupplements().size() > 0 || 
					line.getListProducts().size() > 0) {
				scroll_detail_line.setVisible(true);
			} else {
				scroll_detail_line.setVisible(false);
			}

			main_pane.getChildren().clear();
			main_pane.add(pane_order, 0, 0);

			pane_detail_product.getChildren().clear();
			pane_detail_product.add(detail_line_pane, 0, 0);

			qtt.setText(line.printMultiply());

		}
	}

	public void removeLine() {
		try {
			update = false;
			removeDessert(currentLine);
			if(currentLine.getPoints_loyalty() > 0) {
				//Give points back to customer account
				mTicketService.increaseSoldeCustomer(currentLine.getPoints_loyalty() * currentLine.getMultiply());
				refreshProducts();
				showCustomerPoints();
			}
			// The line is removed before promotions are checked again, so that promotions no
			// longer count it.
			AppLocal.ticketBorne.getLines().remove(currentLine);
			currentLine = null;
			mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
			loadPanier();
			postAddTicketLine();
		} catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	
	public void Terminer() {
		try {
			update = false;
			double price = 0;
			// The price falls back to the stored line price when no current product is set. This
			// requires currentLine to be non-null.
			if (productCurrent != null) {
				price = productCurrent.getPriceSell();
			} else {
				price = currentLine.getPriceProduct();
			}

			// The line price is rebuilt as the base price plus each chosen supplement and each
			// chosen product.
			for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
				price += optionItemOrder.getPrice();
			}
			for(ProductTicket item : listProducts){
				price = price + item.getPriceProduct();
			}
			currentLine.setPrice(price);
			mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
			loadPanier();
			postAddTicketLine();
		} catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	public void increaseQtt() {
		// An increase is refused when the line costs points and there is no loyalty customer, or
		// the customer's balance is below one unit's points.
		boolean higher_price = (currentLine.getPoints_loyalty() > 0 && (AppLocal.currentCustomerLoyalty == null ||
				(AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < currentLine.getPoints_loyalty()))) ;
		if(!higher_price) {
			currentLine.setMultiply(currentLine.getMultiply() + 1);
			price_old_product.setText(printPrice());
			qtt.setText(currentLine.printMultiply());
			if(currentLine.getPoints_loyalty() > 0) {
				// Each extra unit debits one unit's worth of points, matching the refund in
				// decreaseQtt.
				mTicketService.decreaseSoldeCustomer(currentLine.getPoints_loyalty());
				refreshProducts();
				showCustomerPoints();
			}
		}

	}

	public void decreaseQtt() {
		// The quantity never drops below 1. Deleting the line is done through removeLine instead.
		if (currentLine.getMultiply() > 1) {
			currentLine.setMultiply(currentLine.getMultiply() - 1);
			price_old_product.setText(printPrice());
			qtt.setText(currentLine.printMultiply());
			if(currentLine.getPoints_loyalty() > 0) {
				mTicketService.increaseSoldeCustomer(currentLine.getPoints_loyalty());
				refreshProducts();
				showCustomerPoints();
			}
		}
	}

	
	public void loadPaneCategories() {
		name_category.setText("");
		pane_body_catalog.getChildren().clear();
		pane_body_catalog.add(pane_scroll_categories, 0, 0);
		pane_header_catalog.getChildren().clear();
		pane_header_catalog.add(pane_image_header, 0, 0);
	}

	public void showCategories() {
		main_pane.getChildren().clear();

		main_pane.add(catalog_pane, 0, 0);
		
		categories_displayed = true;
		if(AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) { //mode vertical
			if(currentCategory != null) {
				name_category.setText("");
			} else {
				name_category.setText("");
				pane_header_catalog.getChildren().clear();
				pane_header_catalog.add(pane_image_header, 0, 0);
			}
		}else {
			loadPaneCategories();
		}
	}

	public void showNameProduct(ProductInfoExt product) {
		printName();
		showFirstPaneProduct(product, false);
	}

	public void showNameLine(ProductInfoExt produitLine) throws BasicException {
		showFirstPaneProduct(produitLine, false);
		price_product.setText(produitLine.printPriceSell());
		printName();
	}

	private void showGridOption(String source, ProductInfoExt product, CarteOrderInfo plat, boolean isProductItem) throws BasicException, URISyntaxException {
		source_product = source;

		vloadAll(product, plat, isProductItem);
		indexPane = 0;

		main_pane.getChildren().clear();
		main_pane.add(pane_order, 0, 0);

		pane_detail_product.getChildren().clear();
		pane_detail_product.add(options_pane, 0, 0);

	}

	public void chooseIngredient(SupplementItemInfo ingredient, Button btnIngredient, ProductInfoExt sub_product) {
		// Choosing an ingredient that is already present toggles it off. Otherwise a new entry is
		// recorded with the menu and sub-product context, using -1 or null when there is none.
		if (existIngredient(ingredient, sub_product) == -1) {
			int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
			int id_product_item = (sub_product != null) ? sub_product.getID() : (currentProductItem != null ? currentProductItem.getID() : -1);
			String name_carte = currentCarte != null ? currentCarte.getName() : null;
			String ref_product = (sub_product != null) ? sub_product.getRef_web() : (currentProductItem != null ? currentProductItem.getRef_web() : null);
			String ref_carte = (currentCarte != null) ? currentCarte.getRef_web() : null;
			String name_product_item = (sub_product != null) ? sub_product.getName() : (currentProductItem != null ? currentProductItem.getName() : null);
			int index_carte = (sub_product != null) ? sub_product.getIndex_sub_product() : (currentCarte != null ? currentCarte.getIndex_carte() : -1);
			String id_global_product = (sub_product != null) ? sub_product.getId_global() : (currentProductItem != null ? currentProductItem.getId_global() : null);
			String id_global_carte = (currentCarte != null) ? currentCarte.getId_global() : null;
			
			listChoiceIngredient.add(new ItemOrderInfo(ingredient, id_carte, id_product_item, name_product_item, name_carte, index_carte, ref_product, ref_carte, id_global_product, id_global_carte));
			selectButtonIngredient(ingredient, btnIngredient);
		} else {
			deselectButtonIngredient(ingredient, btnIngredient);
			// The index is looked up again instead of being reused. It is the position to remove,
			// so this call resolves to List.remove(int), not remove(Object).
			listChoiceIngredient.remove(existIngredient(ingredient, sub_product));

		}
		printName();
	}

	public void chooseOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
		// Selecting an option that is already chosen removes it. The name, price and option prices
		// are then refreshed, since removal can change which options are free.
		if (existOption(optionItem) == -1) {
			addOption(optionItem, btnOption, option);
		} else {
			deleteOption(optionItem, option, btnOption);
			printName();
			price_product.setText(printPrice());
			reloadPriceOptions(option);
		}
	}

	private void printName() {
		options_products.clear();
		String infoProduct = "";
		String prefix = "-" ;
		loadImagesItemOptions();
		
		//print ingredients
		
		for (ItemOrderInfo ingredient : listChoiceIngredient) {
			if (ingredient.getIdProduct() == -1) {
				infoProduct += "Sans "+ ingredient.getNameSupplement() + " ";
			}
		}

		//print options
		for (OptionItemOrder option : listChoiceSupplement) {
			// Only top-level options not tied to a sub-product are listed here. Their chosen
			// sub-options follow directly under each one.
			if (option.getIdProduct() == -1 && option.getParent_supplement_id() == 0) {
				addNameOption(option, prefix);

				List<OptionItemOrder> sub_supplements = getChosenSubOptions(option.getSupplement());
				if(!sub_supplements.isEmpty()) {//combo supplement

					for(OptionItemOrder sub_supplement : sub_supplements) {
						addNameOption(sub_supplement, prefix);
					}

				}
			}
		}

		//print plat et ses options et ingredients
		for (ProductTicket product : listProducts) {
			// The count prefix is shown only when more than one unit of the item is chosen.
			String full_name_item = (product.getNumberProduct() > 1) ? (product.getNumberProduct() + " " + product.getNameProduct()) : product.getNameProduct();
			String name_item = "-" + full_name_item + " ";
			if (product.getPriceProduct() != 0) {
				name_item += "+" + product.getPriceProduct() + " ";
			}
			infoProduct += name_item;
			addNameItem(product);
			//print ingredients
			for(ItemOrderInfo ingredient : listChoiceIngredient) {
				// An ingredient belongs to this item only when its menu id, product id and menu
				// index all match.
				if(ingredient.getIdCarte() == product.getIdCarte() && ingredient.getIdProduct() == product.getIdProduct() && ingredient.getIndex_carte() == product.getIndex_carte()) { 
					infoProduct += "Sans "+ ingredient.getNameSupplement() + " ";
				}
			}
			//print options
			for (OptionItemOrder option : listChoiceSupplement) {
				if(option.getIdCarte() == product.getIdCarte() && option.getIdProduct() == product.getIdProduct() && option.getIndex_carte() == product.getIndex_carte()) {
					// The option name is repeated once per unit of that option.
					for (int i = 0; i< option.getNumberOption() ; i++) {
						addNameOption(option, prefix);						
					}
				}

			}
		}
		showOptionsProducts();
	}

	private void calculFreeAfterDelete(SupplementProduct option) throws BasicException {
		if(isOptionFreeable(option)) {
			for(OptionItemOrder supplement : listChoiceSupplement) {
				// An entry qualifies if it is in this group, or if the pool is grouped and it sits
				// in any free-able group. It must also still have charged units and a positive
				// price.
				if(isOptionFreeable(option) && (options_free_grouped && isFree(supplement)|| supplement.getId_groupe_option() == option.getiD()) && 
						(supplement.getNumber_free() < supplement.getNumberOption()) && supplement.getPrice() > 0){
					// In grouped mode the free allowance is the pool shared by every free-able
					// group. Otherwise it is this group's allowance minus what it has already
					// used.
					int free_possible = (options_free_grouped) ? optionFreeGrouped  : option.getOption_free() - option.getOption_free_tmp();
					// Free units are capped at the units still charged. For example, a pool of 5
					// against 3 options with 1 free grants 2, never more.
					int free = (free_possible > supplement.getNumberOption() - supplement.getNumber_free()) ? supplement.getNumberOption() - supplement.getNumber_free() : free_possible;
					// The per-unit price is the current total spread over the units still charged.
					// For example, 3 options with 1 free and a total of 4.0 give 4.0 - 4.0/2 =
					// 2.0, so this must be computed before setNumber_free changes the charged
					// count.
					double price_option = supplement.getPrice() - supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free());
					supplement.setNumber_free(supplement.getNumber_free() + free);
					double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
					supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
					Button btnOption = buttonOptions.get(supplement.getSupplement());
					if(btnOption != null) {
						String name_option = supplement.getNumberOption() + " X " + supplement.getNameSupplement().toUpperCase() ;
						// A supplement whose price dropped to zero is shown as offered.
						if(supplement.getPrice().doubleValue() == 0.0) {
							name_option += "\n Offert";
						}
						btnOption.getProperties().replace("price", price);
						btnOption.getProperties().put("name", name_option);
					}
					// This draws down the allowance by what was just granted, so later entries in
					// the loop see the reduced pool.
					decrementOptionFree(option, free);
				}
			}
		}
	}

	private boolean isFree(OptionItemOrder supplement) throws BasicException {
		for(SupplementProduct option : productCurrent.getSupplements()) {
			if(option.getiD() == supplement.getId_groupe_option()) {
				// The free-able flag is taken from the first product group with the same id. A
				// supplement whose group is not on the product counts as not free-able.
				return option.isFree_able();
			}
		}
		return false;
	}

	
	public int existIngredient(SupplementItemInfo ingredient, ProductInfoExt sub_product) {
		int found = -1;
		int i = 0;
		int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
		int id_product_item =  (sub_product != null) ? sub_product.getID() : (currentProductItem != null ? currentProductItem.getID() : -1);
		// Sub-products carry their own index. Otherwise the current menu's index is used, and -1
		// when there is neither.
		int index_carte = (sub_product != null) ? sub_product.getIndex_sub_product() : (currentCarte != null ? currentCarte.getIndex_carte() : -1);
		for (ItemOrderInfo itemOrderInfo : listChoiceIngredient) {
			// The ingredient must match on menu id, item id, supplement id and position within the
			// menu. The same ingredient on another sub-product, or on a second copy of the same
			// menu, is tracked separately.
			if(itemOrderInfo.getIdCarte() == id_carte && itemOrderInfo.getIdProduct() == id_product_item && ingredient.getiD() == itemOrderInfo.getSupplement()
					&& itemOrderInfo.getIndex_carte() == index_carte) {
				// The scan does not stop at the first match, so with duplicates the last matching
				// index is returned. -1 means not chosen.
				found = i;
			}
			i++;
		}
		return found;
	}

	public int existOption(SupplementItemInfo optionItem) {
		int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
		int id_product_item = (currentProductItem != null) ? currentProductItem.getID() : -1;
		int index_carte = (currentCarte != null) ? currentCarte.getIndex_carte() : -1;
		int found = -1;
		int i = 0;
		for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
			if(optionItemOrder.getIdCarte() == id_carte && optionItemOrder.getIdProduct() == id_product_item && optionItem.getiD() == optionItemOrder.getSupplement()
					&& optionItemOrder.getIndex_carte() == index_carte && optionItemOrder.getParent_supplement_id() == 0) {
				found = i;
			}
			i++;
		}
		return found;
	}


    public void nextOption() throws BasicException, URISyntaxException {
        if (isLastOptionValid()) {
            // The page test uses integer division, so with rowSupported = 4 and pageGO = 0 the
            // step after index 3 changes page instead of advancing within the current one. Both
            // branches require a next group to exist.
            if (indexAllG < allGroupe.size() - 1 && ((indexAllG + 1) / (pageGO + 1) == rowSupported)) {
                nextPageGroupe();
            } else if (indexAllG < allGroupe.size() - 1) {
                indexAllG++;
                disableButton(indexAllG);
                String typeGroupe = allGroupe.get(indexAllG);
                // The group type is keyed by the same index as groupeOption, groupePlat and
                // groupeSubProducts. A type whose map has no entry at that index gives null to
                // loadItemOption or loadItemPlat, and an unknown type does nothing.
                switch (typeGroupe) {
                    case "ingredients":
                        loadItemIngredient(productCurrent.getIngredients(), null);
                        break;
                    case "options":
                        loadItemOption(groupeOption.get(indexAllG));
                        break;
                    case "plats":
                        loadItemPlat(groupePlat.get(indexAllG));
                        break;
                    case "sub_products":
                        ProductInfoExt subProduct = groupeSubProducts.get(indexAllG);
                        // A sub-product group whose entry is missing is skipped silently rather
                        // than failing.
                        if (subProduct != null)
                            loadItemIngredient(subProduct.getIngredients(), subProduct);
                        break;
                }
            } else {
                // This branch runs only when the last group has been passed. It re-checks every
                // option and menu constraint before the product can be added or updated.
                int max_option = 0;
                int min_option = 0;
                int max_products = 0;
                boolean validG = true;
                boolean validMinG = true;
                boolean validMaxG = true;
                boolean validMaxPlat = true;
                boolean validMinPlat = true;
                int min_products = 0;
                SupplementProduct option_error = null;
                CarteOrderInfo plat_error = null;
                // The -1 sentinels let choices made outside a menu or a product item be matched by
                // the same equality tests as choices inside them.
                int id_carte = currentCarte != null ? currentCarte.getId() : -1;
                int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
                int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
                List<SupplementProduct> optionsProduct = currentProductItem != null
                        ? currentProductItem.getSupplements()
                        : productCurrent.getSupplements();
                for (SupplementProduct option_product : optionsProduct) {
                    if (option_product.getHas_options()) {
                        int number = 0;
                        for (OptionItemOrder supplement : listChoiceSupplement) {
                            // Only top-level choices count (parent id 0) that belong to the
                            // product item and menu slot currently being edited. The database
                            // lookup maps each choice back to the option group it came from.
                            if (supplement.getParent_supplement_id() == 0
                                    && supplement.getIdCarte() == id_carte
                                    && supplement.getIdProduct() == id_product_item
                                    && supplement.getIndex_carte() == index_carte) {
                                SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                                if (optionDB.getId_supplement() == option_product.getiD()) {
                                    number += supplement.getNumberOption();
                                }
                            }
                        }
                        // The minimum is enforced only while it can still be reached. For example,
                        // with 2 items at 1 click each and min_options = 3, picking both items (2)
                        // is accepted.
                        if ((number < option_product.getMin_options()) && (number < option_product.getItems().size() * option_product.getNumber_click())) {
                            validG = false;
                            validMinG = false;
                            option_error = option_product;
                            min_option = option_product.getMin_options();
                        }
                        // When a later group fails, option_error and the minimum or maximum value
                        // are overwritten. Only the last failing group is reported and reopened.
                        if (number > option_product.getMax_options()) {
                            validG = false;
                            validMaxG = false;
                            max_option = option_product.getMax_options();
                            option_error = option_product;
                        }
                    }
                }
                // Course counts apply only to the top-level product, not while a course item's own
                // options are being edited.
                if (!isProductItem) {
                    // Each course slot must hold exactly one product. number_carte stays at 1
                    // here, and plat.getNumber_carte() is used only in the messages.
                    int number_carte = 1;
                    for (CarteOrderInfo plat : productCurrent.getCartes()) {
                        int number = 0;
                        for (ProductTicket item : listProducts) {
                            if ((item.getIdCarte() == plat.getId()) && (item.getIndex_carte() == plat.getIndex_carte())) {
                                number++;
                            }
                        }
                        if (number > number_carte) {
                            validMaxPlat = false;
                            validG = false;
                            plat_error = plat;
                            max_products = plat.getNumber_carte();
                        }
                        if (number < number_carte) {
                            validMinPlat = false;
                            validG = false;
                            plat_error = plat;
                            min_products = plat.getNumber_carte();
                        }
                    }
                }
                if (validG) {
                    if (update) {
                        validateUpdate();
                    } else {
                        addProduct_Options();
                    }
                } else {
                    // Each failure kind shows its own notification, so several can stack when more
                    // than one rule fails.
                    if (!validMinG && !validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.max"), 1500,
                                NPosition.TOP_RIGHT);
                    }
                    if (!validMinG && validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + min_option + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (validMinG && !validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + max_option + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (!validMaxPlat) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + max_products + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (!validMinPlat) {
                        String name_carte = plat_error != null ? plat_error.getName() : "";
                        String message_error = name_carte != null && !name_carte.isEmpty() ? "merci de sélectionner un produit de " + name_carte + "."
                                : "merci de sélectionner le nombre minimum " + min_products + " des produits.";
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                message_error, 1500,
                                NPosition.TOP_RIGHT);
                    }
                    // Option errors take priority over course errors for navigation, sending the
                    // customer back to the first kind of group that needs fixing.
                    if (option_error != null) {
                        loadItemOption(option_error);
                        selectGroupeOptionPlat(option_error.getiD(), null, false);
                    } else if (plat_error != null) {
                        System.out.println("++++++++++++ plat_error getKeyComposed : " + plat_error.getKeyComposed());
                        loadItemPlat(plat_error);
                        selectGroupeOptionPlat(0, plat_error.getKeyComposed(), true);
                    }
                }
            }
        }
    }

    public void addProduct_Options() throws BasicException, URISyntaxException {
        // "catalog" and "additional" build a full line with options. Any other source adds the
        // product straight to the basket as an additional.
        if (source_product.equals("catalog") || source_product.equals("additional")) {

            if (isProductItem) {
                chooseItemWithOptions();
            } else {
                // An identical existing line, as found by existProduct, has its quantity increased
                // instead of getting a duplicate line.
                int index = existProduct();
                if (index == -1) {
                    // The line price is the base price plus every chosen supplement and every
                    // course product. For example, 8.50 + 1.00 + 2.00 gives 10.50.
                    double price = productCurrent.getPriceSell();
                    for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                        price += optionItemOrder.getPrice();
                    }
                    for (ProductTicket item : listProducts) {
                        price += item.getPriceProduct();
                    }
                    // The choice lists are copied so that the ticket line does not share lists
                    // that are later reset or reused for the next product.
                    List<OptionItemOrder> listSupplement = new ArrayList<>();
                    List<ItemOrderInfo> listIngredient = new ArrayList<>();
                    List<ProductTicket> listPlat = new ArrayList<>();
                    listSupplement.addAll(listChoiceSupplement);
                    listIngredient.addAll(listChoiceIngredient);
                    listPlat.addAll(listProducts);
                    boolean additional_sale = source_product.equals("additional") ? true : false;
                    // An additional sale is linked to the parent line recorded in index_line. A
                    // catalog product has no parent (0).
                    int index_line_parent = additional_sale ? index_line : 0;
                    addTicketLine(productCurrent, price, listSupplement, listIngredient, listPlat, false, additional_sale,
                            promo_basket, index_line_parent);
                } else {
                    AppLocal.ticketBorne.getLine(index).setMultiply(AppLocal.ticketBorne.getLine(index).getMultiply() + 1.0);
                }
                // Promotions are recomputed before the promotion lookup below, so it sees the
                // basket including this line.
                mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                loadPanier();
                PromotionInfo promotion = mTicketService.getPromotionProducts(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                if (source_product.equals("catalog")) {
                    // For a catalog product, remember its additionals and its line index so that a
                    // later additional can point back to this line.
                    itemsAdditionnals = productCurrent.getAdditional_sales();
                    int index_last_line = AppLocal.ticketBorne.getLinesCount() > 0 ? AppLocal.ticketBorne.getLinesCount() - 1 : -1;
                    index_line = index_last_line >= 0 ? AppLocal.ticketBorne.getLine(index_last_line).getIndex_line() : 0;
                }
                // Keep a copy because productCurrent is cleared before the promotion popup needs
                // it. postAddTicketLine runs after the clear.
                ProductInfoExt productTmp = (ProductInfoExt) productCurrent.clone();
                productCurrent = null;
                postAddTicketLine();
                // Only one follow-up runs. A basket promotion finishes the order, otherwise a
                // promotion popup is shown, otherwise an additionals popup is shown.
                if (promo_basket) valider();
                else if (promotion != null && promotion.getProducts() != null && !promotion.getProducts().isEmpty()) {
                    loadPopUpPromotionProducts(promotion, productTmp);
                } else if (!itemsAdditionnals.isEmpty()) {
                    System.out.println("++++++++++ step 0");
                    if (source_product.equals("catalog")) {
                        System.out.println("++++++++++ step 1");
                        // si le produit vient du catalogue et non vient de la popup des additionnels
                        btn_valid_order.setDisable(true);
                        // Ordering is blocked and products are disabled while the additionals
                        // popup is open.
                        disableProduct = true;
                        loadPopAdditionalProduct();
                    } else {
                        System.out.println("++++++++++ step 2");
                        // With a single additional the basket is just refreshed, and
                        // source_product is cleared so the next product is treated fresh.
                        if (itemsAdditionnals.size() == 1) {
                            System.out.println("++++++++++ step 3");
                            loadPanier();
                            source_product = null;
                        } else {
                            System.out.println("++++++++++ step 4");
                            loadPopUpAdditional(false, index_line);
                        }
                    }

                }
            }
        } else {
            // produit ajouté directement au panier comme additionnel
            listChoiceAdditionnals.add(productCurrent);
            double price = productCurrent.getPriceSell();
            for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                price += optionItemOrder.getPrice();
            }
            for (ProductTicket item : listProducts) {
                price += item.getPriceProduct();
            }
            List<OptionItemOrder> listSupplement = new ArrayList<>();
            List<ItemOrderInfo> listIngredient = new ArrayList<>();
            List<ProductTicket> listPlat = new ArrayList<>();
            listSupplement.addAll(listChoiceSupplement);
            listIngredient.addAll(listChoiceIngredient);
            listPlat.addAll(listProducts);
            addTicketLine(productCurrent, price, listSupplement, listIngredient, listPlat, true, false, false, 0);
            mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            loadPanier();
            productCurrent = null;
            postAddTicketLine();
        }
    }

    /**
     * Resets the pending flag, then picks the additionals list for the order type. That list is
     * fetched once per type and refetched whenever product management is on.
     */
    public void nextStep() {
        order_pending = false;
        try {
            // An empty basket makes this a no-op.
            if (AppLocal.ticketBorne != null && AppLocal.ticketBorne.getLines().size() > 0) {
                if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                    if (itemsGlobalAdditionnals_TakeAway == null
                            || AppLocal.product_management) {
                        itemsGlobalAdditionnals_TakeAway = mItemService.getAdditionnalProductsByType(
                                "A Emporter",
                                mTagInfo);
                    }
                    itemsGlobalAdditionnals = itemsGlobalAdditionnals_TakeAway;
                } else {
                    if (itemsGlobalAdditionnals_AtSpot == null
                            || AppLocal.product_management) {
                        itemsGlobalAdditionnals_AtSpot = mItemService.getAdditionnalProductsByType(
                                "Sur Place",
                                mTagInfo);
                    }
                    itemsGlobalAdditionnals = itemsGlobalAdditionnals_AtSpot;
                }
                // verifier si un produit est en rupture
                linesSoldOut.clear();
                // The stock check comes before additionals, so sold-out lines are removed before
                // the customer is offered more products.
                boolean checkStock = mTicketService.soldOutExist(linesSoldOut, AppLocal.ticketBorne);
                if (checkStock) {
                    String message = "Nous somme désolé, ";
                    for (TicketLineInfo ticketLineInfo : linesSoldOut) {
                        message += ticketLineInfo.getNameProduct() + " ";
                    }
                    message += "en rupture";
                    loadPopUpMessageSoldOut(message);
                    deleteSoldOut();
                } else if (itemsGlobalAdditionnals.size() > 0) {
                    // on charge les produit additionnels
                    showAdditionnals();
                } else validOrder(false);
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the kiosk stays on the current screen.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    /**
     * valider la commande
     */
    public void validOrder(boolean invalid_payment) {
        // Cleared so that the item pane is rebuilt when the catalogue is shown again.
        pane_items = null;
        if (AppLocal.ticketBorne.getLines().size() > 0) {
            try {
                showCategories();
                // Later items get their 256px images loaded before the scene is built, whichever
                // scene follows.
                boolean items_later_exist = mItemService.checkIfLaterItemsExist(AppLocal.ticketBorne);
                for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
                    for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
                        if (optionItemOrder.isOption_later()) {
                            optionItemOrder.setImage_item(getImageOptionItemOrder(optionItemOrder.getSupplement(), optionItemOrder.getPath(), "_256px"));
                        }
                    }
                }
                if (items_later_exist) {
                    // check if items are later exist
                    if (productsLaterController == null || itemsLaterScene == null) {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/items_later.fxml"));
                        Parent rootNode = (Parent) loader.load();
                        productsLaterController = (ProductsLaterController) loader.getController();
                        itemsLaterScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                        itemsLaterScene.getStylesheets().add("/styles/styles.css");
                        itemsLaterScene.getStylesheets().add("/styles/app.css");
                        productsLaterController.initialize(m_App, this, clotureService);
                    }
                    productsLaterController.loadInfoBasket(invalid_payment);
                    m_App.getFxPanel().setScene(itemsLaterScene);
                } else {
                    if (mSummaryOrdercontroller == null || orderScene == null) {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/summary_page.fxml"));
                        Parent rootNode = (Parent) loader.load();
                        mSummaryOrdercontroller = (SummaryOrdercontroller) loader.getController();
                        orderScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                        orderScene.getStylesheets().add("/styles/styles.css");
                        orderScene.getStylesheets().add("/styles/app.css");
                        mSummaryOrdercontroller.initialize(m_App, this, orderScene);
                        // The summary controller is registered for cloture changes only when it is
                        // created, so it is never registered twice.
                        clotureService.addPropertyChangeListener(mSummaryOrdercontroller);
                    }
                    mSummaryOrdercontroller.loadInfoPromoAndBasket(invalid_payment);
                    m_App.getFxPanel().setScene(orderScene);
                }
            } catch (IOException | BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    public void createAndSendAvomarkSale() {
        // When the summary page was never shown, the loader is created but never loaded.
        if (mSummaryOrdercontroller == null) {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/summary_page.fxml"));
            mSummaryOrdercontroller = (SummaryOrdercontroller) loader.getController();
        }
        mSummaryOrdercontroller.createAndSendAvomarkSale();
    }


    private void showAdditionnals() throws BasicException {
        loadPopUpAdditional(true, 0);
    }

    /**
     * Returns the last matching position, or -1 when the product was not chosen.
     */
    public int existAdditionnal(int product) {
        int found = -1;
        int i = 0;
        for (ProductInfoExt item : listChoiceAdditionnals) {
            if (item.getID() == product) {
                found = i;
            }
            i++;
        }
        return found;
    }

    /**
     * valider les anciennes commandes
     */
    public void valider() {
        // ajouter les additionnels choisis qui ne sont pas encore dans le ticket
        if (listChoiceAdditionnals.size() > 0) {
            // time_served is cleared before these lines are added.
            time_served = null;
            for (ProductInfoExt product : listChoiceAdditionnals) {
                if (indice_line_dessert(product.getID()) == -1) {
                    listChoiceSupplement = new ArrayList<OptionItemOrder>();
                    listChoiceIngredient = new ArrayList<ItemOrderInfo>();
                    listProducts = new ArrayList<ProductTicket>();
                    try {
                        addTicketLine(product, product.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, true,
                                false, false, 0);
                        mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
            loadPanier();
        }
        // Clears the source so that the next product starts from the catalogue flow.
        source_product = null;
        validOrder(false);
    }


    /**
     * A course item with no ingredients or supplements toggles directly. Selecting it replaces the
     * previous pick in the same course slot, and selecting it again removes it. An item with
     * options opens its own option flow instead.
     */
    public void chooseItem(ProductInfoExt item, CarteOrderInfo plat, Button btnItem) throws BasicException, URISyntaxException {
        loadInfoProduct(item, false);
        if (item.getIngredients().isEmpty() && item.getSupplements().isEmpty()) {
            if (existItem(item, plat) == -1) {
                deletePrecedentItemIfExist(plat);
                selectItem(btnItem);
                listProducts.add(new ProductTicket(item, plat.getId(), plat.getName(), 1,
                        plat.getIndex_carte(), plat.getSizeCarte(), item.getRef_web(), plat.getRef_web(), plat.getId_global()));
            } else {
                deselectItem(btnItem);
                listProducts.remove(existItem(item, plat));
            }
            price_product.setText(printPrice());
            printName();
        } else if (existItem(item, plat) == -1) {
            deletePrecedentItemIfExist(plat);
            currentCarte = plat;
            currentProductItem = item;
            isProductItem = true;
            loadProduct(item, true);
        }
    }

    /**
     * The match is on product, menu and menu slot index, so the same product can sit in two slots
     * of the same menu. Returns the last match or -1.
     */
    public int existItem(ProductInfoExt item, CarteOrderInfo plat) {
        int found = -1;
        int i = 0;
        for (ProductTicket itemPlat : listProducts) {
            if (itemPlat.getIdProduct() == item.getID() && itemPlat.getIdCarte() == plat.getId()
                && itemPlat.getIndex_carte() == plat.getIndex_carte()) found = i;
            i++;
        }
        return found;
    }


    private void loadIngredientsLine(TicketLineInfo line) throws BasicException {
        // The 90 leaves horizontal room inside the pane. Five ingredient buttons fit per row, each
        // with 7 subtracted per button.
        double width = detail_line_pane.getPrefWidth() - 90;
        detail_line.setPrefWidth(width);
        Label nameOption = new Label(AppLocal.getIntString("Label.ingredients"));
        nameOption.getStyleClass().add("text-size");
        nameOption.setPrefHeight(40);
        // heightDetailLineReal adds up the preferred height of every row added, 40 for the title
        // and 50 per ingredient button.
        heightDetailLineReal += 40;
        nameOption.setPrefWidth(width);
        nameOption.setAlignment(Pos.CENTER);
        detail_line.getChildren().add(nameOption);
        for (ItemOrderInfo ingredient : line.getListIngredients()) {
            Button btnOption = new Button(AppLocal.getIntString("Label.without") + " " + ingredient.getDisplayedName());
            btnOption.setPrefHeight(50);
            btnOption.getStyleClass().add("text-black");
            btnOption.getStyleClass().add("bg-white");
            heightDetailLineReal += 50;
            btnOption.setPrefWidth(width / 5 - 7);
            detail_line.getChildren().add(btnOption);
        }
    }

    /**
     * Adds a title and one button per chosen option to detail_line for each option group that has
     * supplements in the line. Each entry raises heightDetailLineReal so the pane can be sized.
     */
    private void loadSupplementLine(TicketLineInfo line) throws BasicException {
        // groups_options is a LinkedHashMap, so groups appear in insertion order and null entries
        // are skipped.
        for (SupplementProduct optionProduct : groups_options.values()) {
            if (optionProduct != null) {
                int found = -1;
                List<OptionItemOrder> optionsLine = new ArrayList<>();

                for (OptionItemOrder supplement : line.getListSupplements()) {
                    if (optionProduct.getiD() == supplement.getId_groupe_option()) {
                        found = 1;
                        optionsLine.add(supplement);
                    }
                }
                if (found != -1) {
                    // The 90 pixels are kept as margin. With a pane width of 490, the content is
                    // 400 wide and each option button is 400/4 - 7 = 93.
                    double width = detail_line_pane.getPrefWidth() - 90;

                    detail_line.setPrefWidth(width);
                    Label nameOption = new Label(optionProduct.getDisplayedName().toUpperCase());
                    nameOption.getStyleClass().add("text-size");
                    nameOption.setAlignment(Pos.CENTER);
                    nameOption.setPrefHeight(40);
                    heightDetailLineReal += 40;
                    nameOption.setPrefWidth(width);
                    detail_line.getChildren().add(nameOption);
                    int index = 0;
                    // image_option_heights is reset for each group so that the tallest image of
                    // this group alone sets the button height.
                    image_option_heights.clear();
                    List<Button> btnItems = new ArrayList<>();

                    for (OptionItemOrder option : optionsLine) {
                        String name_option = (option.getNumberOption() > 1 ? option.getNumberOption() + " " : "") + option.getDisplayedName();

                        if (option.getPrice().doubleValue() != 0) {
                            // The price shown is the unit option price times the line multiplier.
                            // An option of 1.50 on a line of 3 shows 4.50.
                            name_option += "\n" + printPrice(line.getMultiply() * option.getPrice().doubleValue());
                        }
                        Button btnOption = new Button(name_option);
                        btnOption.setPrefWidth((width / 4) - 7);
                        btnOption.setPrefHeight(100);
                        addImageUpdate(btnOption, option, index);
                        btnOption.getStyleClass().add("text-black");
                        btnOption.getStyleClass().add("bg-white");
                        btnItems.add(btnOption);
                        index++;
                    }

                    double height_button = 0;

                    // On horizontal kiosks the buttons keep their fixed 100 height, and
                    // heightDetailLineReal is not raised for them here.
                    if (!AppLocal.type_borne.equals("horizontal")) {
                        if (image_option_heights.size() > 0) {

                            // The image takes 70% of the button. A tallest image of 70 gives
                            // buttons of 100, split 70 for the image and 30 for the label.
                            height_button = getMax(image_option_heights) / 0.7;

                            for (Button buttonItem : btnItems) {
                                heightDetailLineReal += height_button;
                                buttonItem.setPrefHeight(height_button);
                                if (buttonItem.getProperties().get("label") != null) {
                                    ((Label) buttonItem.getProperties().get("label")).setPrefHeight(buttonItem.getPrefHeight() * 0.3);
                                }
                                if (buttonItem.getProperties().get("image") != null) {
                                    ((Label) buttonItem.getProperties().get("image")).setPrefHeight(buttonItem.getPrefHeight() * 0.7);
                                }

                            }
                        }
                    }

                    for (Button btnItem : btnItems) {
                        detail_line.getChildren().add(btnItem);
                    }

                }
            }
        }
    }

    /**
     * Adds a title and one button per chosen product to detail_line for each carte of
     * productCurrent that has products in the line. A carte is matched on both its id and its
     * index_carte, so repeated cartes stay separate.
     */
    private void loadPlatLine(TicketLineInfo line) throws BasicException {
        for (CarteOrderInfo platProduct : productCurrent.getCartes()) {
            int found = -1;
            List<ProductTicket> platLine = new ArrayList<>();
            for (ProductTicket item : line.getListProducts()) {
                if (platProduct.getId() == item.getIdCarte() && platProduct.getIndex_carte() == item.getIndex_carte()) {
                    found = 1;
                    platLine.add(item);
                }
            }
            if (found != -1) {
                double width = detail_line_pane.getPrefWidth() - 90;

                Label namePlat = new Label(platProduct.getName().toUpperCase());
                namePlat.getStyleClass().add("text-size");
                namePlat.setAlignment(Pos.CENTER);
                namePlat.setPrefHeight(40);
                heightDetailLineReal += 40;
                namePlat.setPrefWidth(width);
                detail_line.getChildren().add(namePlat);

                image_plats_height.clear();

                List<Button> btnItems = new ArrayList<>();

                for (ProductTicket itemPlat : platLine) {
                    String full_name_item = itemPlat.getNumberProduct() > 1 ? itemPlat.getNumberProduct() + " " + itemPlat.getDisplayedName() : itemPlat.getDisplayedName();
                    Button btnPlat = new Button(full_name_item);
                    btnPlat.setPrefHeight(50);
                    btnPlat.getStyleClass().add("text-black");
                    btnPlat.getStyleClass().add("bg-white");
                    // Each product adds a fixed 100 to heightDetailLineReal, whatever button
                    // height is applied later.
                    heightDetailLineReal += 100;
                    btnPlat.setPrefWidth((width / 4) - 5);
                    addImagePlatUpdate(btnPlat, itemPlat);
                    btnItems.add(btnPlat);
                }

                if (!AppLocal.type_borne.equals("horizontal")) {
                    double height_button = 0;

                    if (image_plats_height.size() > 0) {
                        // The same 70% image ratio as for options: the tallest plat image divided
                        // by 0.7 gives the button height.
                        height_button = getMax(image_plats_height) / 0.7;
                        for (Button buttonItem : btnItems) {
                            buttonItem.setPrefHeight(height_button);
                        }
                    }

                }

                for (Button buttonItem : btnItems) {
                    detail_line.getChildren().add(buttonItem);
                }

            }
        }
    }

    /**
     * Fonction qui permet de valider la saisie
     */
    private void validateUpdate() throws BasicException, URISyntaxException {
        // For a product item the choices are applied through chooseItemWithOptions. Otherwise the
        // choices are written to currentLine, with supplements sorted first, and the detail is
        // shown again.
        if (isProductItem) {
            chooseItemWithOptions();
        } else {
            currentLine.setListIngredients(listChoiceIngredient);
            currentLine.setListProducts(listProducts);
            sortOptions(productCurrent, this.listChoiceSupplement);
            currentLine.setListSupplements(this.listChoiceSupplement);
            showDetailLine(currentLine);
        }
    }

    /**
     * Fonction qui permet de mettre à jour la saisie depuis le panier
     */
    public void showUpdate() {
        try {
            ProductInfoExt produitLine = productCurrent;
            if (produitLine != null) {
                showNameProduct(produitLine);
                showGridOption("catalog", produitLine, null, false);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Fonction qui permet d'annuler la commande
     */
    public void cancelOrder() {

        // The state must be read before showCategories, which can change categories_displayed. The
        // cancel pop-up then appears only when categories were already on screen, or with the
        // lateral bar on a vertical kiosk.
        boolean cancelOrder = categories_displayed;
        showCategories();

        if (cancelOrder || (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal"))) {
            try {
                // Clears the guard so a new order can be added after the cancel.
                order_pending = false;
                loadPopUpCancelOrder();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    /**
     * Fonction qui permet d'annuler la saisie
     */
    public void cancelLine() {
        try {
            if (isProductItem) {
                chooseItemWithOptions();
            } else if (update) {
                listChoiceSupplement = new ArrayList<>();
                listChoiceIngredient = new ArrayList<>();
                listProducts = new ArrayList<>();
                showDetailLine(currentLine);
            } else {
                loadPanier();
                listChoiceSupplement = new ArrayList<>();
                listChoiceIngredient = new ArrayList<>();
                listProducts = new ArrayList<>();
                productCurrent = null;
                postAddTicketLine();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Fonction qui verifie si le produit existe deja ou non
     */
    private int existProduct() {
        int exist = 0;
        int index = -1;
        // on recupere les produits du ticket
        int j = 0;
        // Returns the position in the ticket of a line that matches productCurrent with identical
        // ingredient and supplement choices, or -1 when there is none. The caller can then update
        // that line instead of adding a duplicate.
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
            // si le id du produit deja existant les 2 tableaux sont de null
            // puis on verifie sir tout le tableau on a le meme id
            if (productCurrent.getID() == line.getProductID() && line.getId_dessert() != -1) {
                int sameOption = 0;
                int sameIngredient = 0;

                exist = 1;

                // Matches are counted pairwise, so a choice repeated on either side can raise the
                // count. Equal counts only mean a match when both lists also have the same size.
                for (ItemOrderInfo ingredientTicket : line.getListIngredients()) {
                    for (ItemOrderInfo ingredientNew : listChoiceIngredient) {
                        // le fait meme details n'existe pas , on verifie seulement l'id du produit et son si c'est un supplement ou non
                        if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement()) {
                            sameIngredient++;
                        }
                    }
                }

                for (OptionItemOrder ingredientTicket : line.getListSupplements()) {
                    for (OptionItemOrder ingredientNew : listChoiceSupplement) {
                        // le fait meme details n'existe pas , on verifie seulement l'id du produit et son si c'est un supplement ou non
                        if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement() && ingredientTicket.getNumberOption() == ingredientNew.getNumberOption()) {
                            sameOption++;
                        }
                    }
                }

                // Both counts must equal both list sizes. With one ingredient on the line, one new
                // ingredient and one matching pair, sameIngredient is 1 and the lines match.
                if (sameOption == line.getListSupplements().size() && sameOption == listChoiceSupplement.size() && sameIngredient == line.getListIngredients().size() && sameIngredient == listChoiceIngredient.size()) {
                    exist = 1;
                } else {
                    exist = 0;
                }

            }

            // si on a trouvé le meme line on va seulement faire un updaate
            if (exist == 1 && line.getListIngredients().size() == listChoiceIngredient.size() && line.getListSupplements().size() == listChoiceSupplement.size()) {
                index = j;
                break;
            }

            j++;
        }
        return index;
    }

    public void loadMomentProduct() throws BasicException {
        totalBanniere = 0;
        totalCarree = 0;
        momentCategories = dlSales.getMomentCategories(mTagInfo);
        mapMoment.clear();
        getNumberBannier(momentProducts);
        deselectAllCategories();
        loadProducts(momentCategories, momentProducts, false, AppLocal.PRODUCT_MOMENT_ADVANCED);
        setImageBackground(getBackGroundMomentByCountry(), "logos", true);
    }

    private void addImagePlat(Button btnItem, ProductInfoExt item, CarteOrderInfo plat, ImageView imageProductItem) {
        String nameItem = item.getDisplayedName().toUpperCase();
        if (item.getPriceSell() > 0) {
            nameItem += "\n" + Formats.CURRENCY.formatValue(item.getPriceSell());
        }

        // The image area is 60% of the button height and 80% of that. A button of 200 gives an
        // image height of 96.
        double heightImage = (btnItem.getPrefHeight() * 0.6) * 0.8;
        double widthImage = (btnItem.getPrefWidth()) * 0.8;
        File image = null;

        GridPane paneItem = new GridPane();
        paneItem.setPrefHeight(btnItem.getPrefHeight());
        paneItem.setPrefWidth(btnItem.getPrefWidth());

        Label nameCategory = new Label(nameItem);
        nameCategory.getStyleClass().add("padding-1");
        nameCategory.getStyleClass().add("font");
        nameCategory.getStyleClass().add("text-size-13");
        nameCategory.setAlignment(Pos.CENTER);
        nameCategory.setWrapText(true);
        nameCategory.setPrefWidth(paneItem.getPrefWidth());

        ButtonBoxItem buttondeleteItem = new ButtonBoxItem(item, plat, btnItem);
        buttondeleteItem.setOnAction(mEventHandlerdeleteItem);

        // The delete icon is loaded once and shared by every product item button.
        if (image_delete_item == null) {
            image_delete_item = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/delete_icon.png"));
        }

        GridPane paneDeleteItem = new PaneDelete(paneItem.getPrefWidth(), paneItem.getPrefHeight() * 0.1, image_delete_item, buttondeleteItem);

        ImageView imageView = new ImageView();
        imageView.setImage(image_delete_item);
        imageView.setFitHeight(buttondeleteItem.getPrefHeight());
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        buttondeleteItem.setGraphic(imageView);

        if (imageProductItem != null) {
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProductItem);
            nameCategory.setPrefHeight(paneItem.getPrefHeight() * 0.3);
            labelImage.setPrefHeight(paneItem.getPrefHeight() * 0.6);
            labelImage.setPrefWidth(paneItem.getPrefWidth());

            paneItem.add(paneDeleteItem, 0, 0);
            paneItem.add(labelImage, 0, 1);
            paneItem.add(nameCategory, 0, 2);
            // These properties let later resizing code find the image and label of the button.
            // They are only set when an image exists.
            btnItem.getProperties().put("image", labelImage);
            btnItem.getProperties().put("label", nameCategory);
        } else {
            nameCategory.setPrefHeight(paneItem.getPrefHeight() * 0.9);
            paneItem.add(paneDeleteItem, 0, 0);
            paneItem.add(nameCategory, 0, 1);
        }

        btnItem.getProperties().put("delete_pane", paneDeleteItem);
        btnItem.getProperties().put("delete_button", buttondeleteItem);

        btnItem.setGraphic(paneItem);
    }

    private void createPaneCategory(Button button, CategoryInfo category, boolean sub_category, int size_category) {
        GridPane paneCategory = new GridPane();
        paneCategory.setPrefHeight(button.getPrefHeight());
        paneCategory.setPrefWidth(button.getPrefWidth());
        paneCategory.setAlignment(Pos.CENTER);

        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefWidth(button.getPrefWidth());

        Label nameCategory = null;

        // Top categories always get a name. Sub-categories get one unless hidden for the kiosk.
        if (!sub_category || (sub_category && !category.isHide_name_in_borne())) {
            nameCategory = createNameCategory(category, paneCategory.getPrefWidth() * 0.7, size_category);
        }

        double percent_height_image = 1;

        if (sub_category) {
            // Each sub-category appends 0.75, so the list grows by one entry per call.
            percents_height_image.add(0.75);
        }

        ImageView image_back = null;
        if (sub_category) {
            image_back = imagesViewSubCategories.get(category.getID()) != null ? imagesViewSubCategories.get(category.getID()) : null;
        } else {
            double widthImage = paneCategory.getPrefWidth() * 0.8;
            double heightImage = paneCategory.getPrefHeight() * 0.75;

            Image image_category = mImagesUtils.getImageCategory(category, refCategories, "_256px", false);
            if (image_category!=null) {                  
                image_back = new ImageView();
                image_back.setImage(image_category);

                // The image is fitted by height on horizontal kiosks or when the fixed dimension
                // is "longueur", and by width otherwise. The ratio is kept.
                if (AppLocal.type_borne.equals("horizontal") || dimension_fixed.equals("longueur")) {
                    image_back.setFitHeight(heightImage);
                } else {
                    image_back.setFitWidth(widthImage);
                }
                image_back.setPreserveRatio(true);
                image_back.setSmooth(true);
                image_back.setCache(true);
        
            }
        }

        if (image_back != null) {

            // With category names hidden, the image takes 90% of the height instead of 75%.
            percent_height_image = AppLocal.HIDE_NAME_CATEGORIES ? 0.9 : 0.75;

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(image_back);
            labelImage.setPrefHeight(paneCategory.getPrefHeight() * percent_height_image);
            labelImage.setPrefWidth(paneCategory.getPrefWidth());
            int index = 0;
            paneCategory.add(labelImage, 0, index++);

            double height_name_category = 0;
            if (sub_category) {
                height_name_category = paneCategory.getPrefHeight() * 0.15;
                paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.15);
                paneName.setStyle("-fx-background-color:  " + bg_color_text_sub_categories + ";");
                labelImage.setStyle("-fx-background-color:  " + bg_color_image_sub_categories + ";");

            } else {
                height_name_category = paneCategory.getPrefHeight() * 0.25;
                paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.25);
            }

            if (nameCategory != null) {
                nameCategory.setPrefHeight(height_name_category);
            }

            if ((!sub_category && !AppLocal.HIDE_NAME_CATEGORIES) || (sub_category && !AppLocal.HIDE_NAME_SUB_CATEGORIES && !category.isHide_name_in_borne())) {

                if (nameCategory != null) {
                    paneName.add(nameCategory, 0, 0);
                }
                paneCategory.add(paneName, 0, index++);
            }

            if (!sub_category) {
                // Image bounds are recorded only for top categories, for later sizing.
                image_categories_height.add(image_back.getBoundsInLocal().getHeight());
                image_categories_width.add(image_back.getBoundsInLocal().getWidth());
            } else {
                GridPane paneBackground = new GridPane();
                paneBackground.setPrefHeight(paneCategory.getPrefHeight() * 0.1);
                paneBackground.setPrefWidth(paneCategory.getPrefWidth());

                Label labelBackground = new Label();
                labelBackground.setPrefHeight(paneBackground.getPrefHeight() * 0.5);
                labelBackground.setPrefWidth(paneBackground.getPrefWidth());
                labelBackground.setStyle("-fx-background-color:  " + bg_color_image_sub_categories + ";");
                paneBackground.setAlignment(Pos.TOP_CENTER);

                paneBackground.add(labelBackground, 0, 0);
                paneCategory.add(paneBackground, 0, index);
            }

        } else {
            // Without an image, the name is always created, even when it would be hidden, so the
            // button is not empty.
            percent_height_image = 0.3;

            if (nameCategory == null) {
                nameCategory = createNameCategory(category, paneCategory.getPrefWidth() * 0.7, size_category);
            }
            paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.3);

            if (nameCategory != null) {
                nameCategory.setPrefHeight(paneCategory.getPrefHeight() * percent_height_image);
                paneName.add(nameCategory, 0, 0);
            }

            paneCategory.add(paneName, 0, 0);

        }

        // Unavailable categories are disabled and covered by an overlay. When several flags are
        // set, sold out comes first, then next available.
        if (category.isSold_out() || category.isNext_available() || category.isAvailable_caisse()) {

            StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(button.getPrefHeight());
            stack_pane.setPrefWidth(button.getPrefWidth());
            stack_pane.getChildren().add(paneCategory);
            paneCategory.setDisable(true);

            String name_image = category.isSold_out() ? "sold_out" : (category.isNext_available() ? "next_available" : "available_caisse");

            ImageView imageView = getImage(button.getPrefHeight() * 0.8, button.getPrefWidth(), name_image, false);

            stack_pane.getChildren().add(imageView);

            button.setGraphic(stack_pane);
            button.setDisable(true);

        } else {
            button.setGraphic(paneCategory);
        }

    }

    /**
     * Counts the chosen options of one group for the current carte and product item, adding the
     * number of each option. Supplements, which have a nonzero parent id, are not counted, and -1
     * stands for no carte or product item.
     */
    private int sizeOptions(SupplementProduct option) {
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        int size = 0;
        try {
            for (OptionItemOrder optionItem : listChoiceSupplement) {
                // si c'est un suplement on l'ajoute pas
                if (optionItem.getParent_supplement_id() == 0) {
                    for (SupplementItemInfo supplement : option.getItems()) {
                        // si on trouve le options par rapport au produit ou product item en cours on ajoute le nimbre d'options de cet objet
                        if (optionItem.getIdCarte() == id_carte && optionItem.getIdProduct() == id_product_item && optionItem.getSupplement() == supplement.getiD() && optionItem.getIndex_carte() == index_carte) {
                            size += optionItem.getNumberOption();
                        }
                    }

                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return size;
    }

    
    /**
     * Shows the items of one option group. A null group does nothing, which happens when
     * firstGOptions has no entry for the current page.
     */
    private void loadItemOption(SupplementProduct option) throws BasicException {
        if (option != null) {
            deselectButton(btnGIngredient);
            deselectBtnOption(); 
            deselectBtnSubProducts();
            deselectBtnPlat();
            
            System.out.println("option id : "+option.getiD()+" option name : "+option.getName()+" option max: "+option.getMax_options()+" check : "+option.getHas_options());
            
            info_group_option.setText(mItemService.getInfoGroupSupplement(option));           
            
            boolean  first_option = isFirst_GOptions(option);
            // The first group of a page gets a different border colour from the others.
            selectButton(goButtons.get(option.getiD()), first_option);
            buttonItems.clear();            
            int size = option.getItems().size();            
            // Sets MAX_LINE_OPTION and MAX_COLUMN_OPTION from the item count. It must run before
            // the cell size is derived from them.
            setNumberLineColumn(size);           
                    
            height_option = getHeight_itemsOptions() / MAX_LINE_OPTION;            
            // Keeps a 40px horizontal margin. For example, a width of 1080 with 4 columns gives
            // (1080-40)/4 = 260 per cell.
            width_option = (AppVarUtils.getScreenDimension().getWidth()- 40.0) / MAX_COLUMN_OPTION;           
            loadImagesOptions(option.getItems(),false,true,false,"_256px");           
            initNumberLinesItems(getHeight_itemsOptions(),getWidth_itemsOptions());          
            index_item = 0;
            int number_items = option.getItems().size();
            // Paging arrows are added only when there are more items than fit on one page; the
            // add*ButtonItems calls use index_item to decide where they go.
            boolean hasSwitch = (number_items > this.max_items);       
            for (SupplementItemInfo optionItem : option.getItems()) {
                addPreviousButtonItems(hasSwitch,height_option, width_option, buttonItems);                
                ImageView imageOption = imagesViewCatalogOptions.get(optionItem.getiD()) != null ? imagesViewCatalogOptions.get(optionItem.getiD()) : null;
                Button btnItemOption = null;                
          
                btnItemOption = new PaneOption().
                        groupeOption(option).option(optionItem).
                        imageOption(imageOption).
                        isIngredient(false).
                        heightPane(height_option).widthPane(width_option).
                        image_option_heights(image_option_heights).
                        image_option_width(image_option_width).
                        buildOption();   
                
                btnItemOption.setWrapText(true);                
                if (btnItemOption.getProperties().get("increaseQtt") != null){
                    Button increaseQtt = (Button) btnItemOption.getProperties().get("increaseQtt");
                    increaseQtt.setOnAction(mEventHandlerIncreaseOption);
                }
                
                if (btnItemOption.getProperties().get("decreaseQtt") != null){
                    Button decreaseQtt = (Button) btnItemOption.getProperties().get("decreaseQtt");
                    decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
                }               
             
                String name_option = "";
                int quantity = 0;
                // An item already chosen shows its stored quantity and price. It is labelled
                // "Offert" when it normally costs something but the chosen price is zero or less.
                if (existOption(optionItem) != -1) {                   
                    OptionItemOrder item = listChoiceSupplement.get(existOption(optionItem));
                    if (item != null) {
                        quantity = item.getNumberOption();
                        name_option = name_option + optionItem.getDisplayedName().toUpperCase();
                        btnItemOption.getProperties().put("price", item.getPrice());
                        if (optionItem.getPrice_order() > 0 && item.getPrice() <= 0){
                            name_option =  name_option+"\n Offert";
                        }
                        
                       
                    }
                    selectOption(btnItemOption , !optionItem.getGroupsSubSupplement().isEmpty());
                    buttonOptions.put(optionItem.getiD(), btnItemOption);
                } else {
                    name_option = optionItem.getDisplayedName().toUpperCase();
                    btnItemOption.getProperties().put("price", optionItem.getPrice_order());                    
                    deselectOption(btnItemOption);
                }
                
                btnItemOption.getProperties().put("name", name_option);
                btnItemOption.getProperties().put("quantity", quantity);
                // Properties "name", "price" and "quantity" are read later by the click and
                // quantity handlers, so they must be set before the button is shown.
                btnItemOption.setOnMouseClicked(event -> _lambda$loadItemOption$0((MouseEvent) event));
                buttonItems.add(btnItemOption);                
                addNextButtonItems(hasSwitch,height_option, width_option,number_items,buttonItems);
                index_item++;
            }
                   
            // Runs after all buttons exist so the prices reflect the current choices.
            reloadPriceOptions(option);
            showItems(buttonItems,height_option, width_option);
            
        }
    }

    
    /**
     * Shows the products of one plat (menu course) and marks those already chosen.
     */
    private void loadItemPlat(CarteOrderInfo plat) throws BasicException {
        info_group_option.setText("");
        deselectButton(btnGIngredient);
        deselectBtnOption();
        deselectBtnSubProducts();
        deselectBtnPlat();        
      
        boolean first = isFirst_Plat(plat);       
        selectButton(platButtons.get(plat.getKeyComposed()),first);                
        // A horizontal kiosk uses 80% of the item area height per row; otherwise half of it,
        // giving two rows.
        height_product_item = AppLocal.type_borne.equals("horizontal") ? (getHeight_itemsOptions()*0.8) : (getHeight_itemsOptions() / 2);         
        width_product_item = AppVarUtils.getScreenDimension().getWidth() / 5;          
       
        buttonPlats.clear();       
        int number_items = plat.getItems().size();         
        // On a non-horizontal kiosk the grid grows with the item count, for example 7–9 items give
        // 3x3 and 13 or more give 4x5. A horizontal kiosk keeps its previous values.
        if (!AppLocal.type_borne.equals("horizontal")){
            if (number_items <= 6){
                MAX_LINE_OPTION = 2;
                MAX_COLUMN_OPTION = 3;
            }else if (number_items <= 9){
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 3;
            }else if (number_items <= 12){
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 4;
            }else if (number_items > 12){
                MAX_LINE_OPTION = 4;
                MAX_COLUMN_OPTION = 5;
            }      
        }
        loadImagesProductsItems(plat.getItems());
        double height_items = getHeight_itemsOptions();
        buttons_of_line_options =  (int) (getWidth_itemsOptions()/width_product_item);
        // Caps the number of columns at MAX_COLUMN_OPTION even when the width allows more.
        buttons_of_line_options = buttons_of_line_options > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION :buttons_of_line_options; 
        max_lines_options = (int) Math.round(height_items/height_product_item);
        // For example, 3 rows by 4 columns gives 12 items per page.
        max_items = (int) (max_lines_options * buttons_of_line_options);
        index_item = 0;
                      
        boolean hasSwitch = (number_items > this.max_items);      
       
        for (ProductInfoExt item : plat.getItems()) {
            addPreviousButtonItems(hasSwitch,height_product_item, width_product_item, buttonPlats);              
            String nameItem = item.getName();
            if (item.getPriceSell() > 0.0) {              
                nameItem = nameItem + "\n" + Formats.CURRENCY.formatValue(item.getPriceSell());
            }
             
            ButtonBoxItem btnItem = new ButtonBoxItem(item, plat,width_product_item,height_product_item);            
            // A failed image load is logged and the button is still added without its image.
            try {     
                ImageView imageProductItem = imagesViewProductItems.get(Integer.valueOf(item.getID())) != null ? imagesViewProductItems.get(Integer.valueOf(item.getID())) : null;
                addImagePlat(btnItem,item,plat,imageProductItem);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }           
           
            if (existItem(item, plat) != -1) {  
                selectItem(btnItem);               
            } else {
                deselectItem(btnItem);               
            }
            btnItem.setOnAction(mEventHandlerItemMouse);     
            buttonPlats.add(btnItem);             
            addNextButtonItems(hasSwitch,height_product_item, width_product_item,number_items,buttonPlats);
            index_item++;
        }
          
        showItems(buttonPlats,height_product_item, width_product_item);

    }

    
    /**
     * Shows ingredients either for the main product (sub_product null) or for one sub-product. The
     * matching group button is highlighted.
     */
    private void loadItemIngredient(List<SupplementItemInfo> ingredients,ProductInfoExt sub_product) throws BasicException {
        info_group_option.setText("");
        deselectBtnSubProducts();
        
        if (sub_product == null ){
            // The ingredient group button stores "first" as the string "yes" when it heads its
            // page.
            String first = (String) btnGIngredient.getProperties().get("first");
            if (first != null && first.equals("yes")) {
                selectButton(btnGIngredient, true);
            } else {
                selectButton(btnGIngredient, false);
        }
        }else {
            deselectButton(btnGIngredient); 
            boolean  first_option = isFirst_SubProduct(sub_product);
            selectButton(subProductButtons.get(sub_product.getIdSubProduct()), first_option);
        }      
        deselectBtnOption();
        deselectBtnPlat();
        setNumberLineColumn(ingredients.size());                
        height_option = getHeight_itemsOptions() / MAX_LINE_OPTION;               
        width_option = (AppVarUtils.getScreenDimension().getWidth() - 40.0) / MAX_COLUMN_OPTION;        
        loadImagesOptions(ingredients,true,true,false,"_256px");
        initNumberLinesItems(getHeight_itemsOptions(),getWidth_itemsOptions()); 
        index_item = 0;
        int number_items = ingredients.size();
        boolean hasSwitch = (number_items > this.max_items);           
        buttonItems.clear();
        
        for (SupplementItemInfo ingredient : ingredients) {
            addPreviousButtonItems(hasSwitch,height_option, width_option, buttonItems);             
            ImageView imageIngredient =  imagesViewCatalogOptions.get(ingredient.getiD()) != null ? imagesViewCatalogOptions.get(ingredient.getiD()) : null;
            Button btnIngredient = new PaneOption().
                    option(ingredient).
                    imageOption(imageIngredient).
                    isIngredient(true).
                    heightPane(height_option).widthPane(width_option).
                    subProduct(sub_product).
                    buildIngredient();  
            btnIngredient.getStyleClass().add("padding-1");
            btnIngredient.setWrapText(true);
            // The transparent background is set inline so it overrides any style class colour.
            btnIngredient.setStyle("-fx-background-color: transparent;");
            if (existIngredient(ingredient, sub_product) != -1) {                
                selectButtonIngredient(ingredient, btnIngredient);
            } else {                
                deselectButtonIngredient(ingredient, btnIngredient);
            }
            
            btnIngredient.setOnAction(mEventHandlerIngredientAction);
            buttonItems.add(btnIngredient);                       
            addNextButtonItems(hasSwitch,height_option, width_option,number_items,buttonItems);
            index_item++;
            
        }
        
               
        showItems(buttonItems, height_option, width_option);
        
    }

    
    /**
     *
     * @return the price of product
     */
    private  double getProductPrice() {
        // Base price comes from the product being configured or, failing that, from the edited
        // ticket line. With neither it is 0 and only the extras count.
        double price = 0;
        if (productCurrent != null) {
            price = productCurrent.getPriceSell();
        } else if (currentLine != null) {
            price = currentLine.getPriceProduct();
        }
        
        
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }
        
        for (ProductTicket item : listProducts) {
            price += item.getPriceProduct();
        }
        
        double unit = 1;
        if (currentLine != null) {
            unit = currentLine.getMultiply();
        }
        // The total including options and sub-products is multiplied by the line quantity. For
        // example, (5 + 1.5) x 2 = 13.
        return price * unit;
    }

    
    /**
     *
     * @return the formatted price, or the loyalty points when the product is paid with points
     */
    private String printPrice() {
        double point_loyalty = 0;
        // A ticket line's loyalty points override the product's. Any nonzero value switches the
        // display from currency to points.
        if (productCurrent != null && productCurrent.isUse_points()) {
            point_loyalty = productCurrent.getPrice_point();
        }
        if (currentLine != null && currentLine.getPoints_loyalty() > 0) {
            point_loyalty = currentLine.getPoints_loyalty();
        }
        if (point_loyalty == 0) {
            double price =  getProductPrice();        
            return (Formats.CURRENCY.formatValue(price));
        }
        
        double unit = 1;
        if (currentLine != null) {
            unit = currentLine.getMultiply();
        }
        point_loyalty =  point_loyalty * unit;
        // Singular "Point" only when the total is 1 or less.
        String text_points = (point_loyalty > 1) ? " Points" : " Point";
        return Formats.INT.formatValue(point_loyalty) + text_points;
    }

   
    /**
     * Rebuilds the whole group bar for a product. The order matters: pagination state is reset
     * before the add* calls, and the button widths must exist before loadFirst selects the first
     * group.
     */
    private void vloadAll(ProductInfoExt product,CarteOrderInfo platItem,boolean isProductItem) throws URISyntaxException, BasicException {
        this.currentCarte = platItem;
        this.isProductItem = isProductItem;
        int size_sub_product = 0;
        // Counts only sub-products that have ingredients, since only those get a group button.
        // When update is false and HIDE_SUB_PRODUCT_INGREDIENT_BORNE is set, the count stays 0 and
        // no sub-product buttons are added below.
        if (this.update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE){
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (!sub_product.getIngredients().isEmpty()) {                    
                    size_sub_product++;
                }
            }      
        }       
        
        if (isProductItem){
            this.currentProductItem = product;
            reloadInfoSupplementProductItem(product,platItem);
        }else {
            reloadInfoSupplement(product);
            this.currentProductItem = null;
        }                
      
        
        // Chooses which group opens first. Plats win only for source "catalog", then sub-products,
        // then ingredients or options as set by FIRST_INGREDIENTS. If nothing matches,
        // firstElement keeps its previous value.
        if (product.getCartes().size() > 0 && this.source_product != null && this.source_product.equalsIgnoreCase("catalog")) {
             firstElement = "plats";
        }else if (size_sub_product > 0) {
             firstElement = "sub_products";
        } else if (AppLocal.FIRST_INGREDIENTS) {
            // source_product is dereferenced here without a null check, unlike the "catalog" test
            // above. This branch is reached only when no plat or sub-product group was chosen.
            if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
                firstElement = "ingredients";
            } else if (product.getSupplements().size() > 0) {
                firstElement = "options";
            }
        } else if (product.getSupplements().size() > 0) {
            firstElement = "options";
        } else if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
            firstElement = "ingredients";
        }
       
        
        // Clears the lookup maps of the previous product so stale buttons are not reselected or
        // resized. subProductButtons and firstSubProduct are not cleared here.
        this.allGroupe.clear();
        this.firstGOptions.clear();
        this.firstElementOfPage.clear();
        this.goButtons.clear();
        this.options_pages.clear();
        this.plats_pages.clear();
        this.firstPlat.clear();
        this.platButtons.clear();

        // sizeGO is the total number of group buttons. It must match what the add* calls below
        // create, or the page count will be off.
        int sizeGO = product.getSupplements().size();        
        if (this.source_product != null && (this.source_product.equalsIgnoreCase("catalog") || this.source_product.equalsIgnoreCase("additional"))){
           sizeGO +=  product.getCartes().size();
        }
        if (product.getIngredients().size() > 0 && ((this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional")) && !AppLocal.HIDE_INGREDIENTS_BORNE || this.update)) {
            sizeGO++;
        }
        
        sizeGO += size_sub_product;
        
        int supportedGO = 6;
        
        double width_goptions = this.getWidth_goptions();        
        double widthGO = (double)width_goptions / supportedGO;                        
        // For example, 8 groups over 6 per page gives ceil(8/6) = 2 pages. Zero groups gives 0
        // pages and an empty panesGO, so panesGO[pageGO] below would fail.
        this.numberPageGO = (int) Math.ceil((double)sizeGO / supportedGO);
        
        this.panesGO = new GridPane[this.numberPageGO];      
       
        // Leaves 100px of the screen width for the previous and next arrows when there is more
        // than one page.
        if (numberPageGO > 1){
             stackPane_list_goptions.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() - 100);
        }else{
            stackPane_list_goptions.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
        }
        
        for (int j = 0; j < this.numberPageGO; j++) {
            this.panesGO[j] = new GridPane();           
            this.panesGO[j].setAlignment(Pos.BOTTOM_CENTER);             
            this.panesGO[j].setPrefWidth(stackPane_list_goptions.getPrefWidth());
            this.panesGO[j].getStyleClass().add("bg_transparent");
        }


        // Resets the row, index and page cursors that the add* calls advance as they place
        // buttons. Running them without this reset would continue from the previous product's
        // positions.
        this.rowSupported = supportedGO;
        this.rowGO = 0;
        this.indexGO = 0;
        this.pageGO = 0;
        this.indexGroupe = 0;
        this.step = 1;
        
        image_goption_width.clear();
        // Adds plats for both "catalog" and "additional", matching the sizeGO count above,
        // although firstElement uses plats only for "catalog".
        if (this.source_product != null && (this.source_product.equalsIgnoreCase("catalog") || this.source_product.equalsIgnoreCase("additional"))) {
            addProductPlats(product.getCartes(), widthGO);
        }
        
        if (this.update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE){
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (sub_product.getIngredients() != null && !sub_product.getIngredients().isEmpty()) {
                    addIngredients(widthGO, sub_product.getIngredients(), sub_product);
                }
            }                 
        }
               
        
        // The insertion order decides the order the buttons appear in: ingredients before options
        // when FIRST_INGREDIENTS is set, otherwise after them.
        if (AppLocal.FIRST_INGREDIENTS) {
            if (product.getIngredients() != null && !product.getIngredients().isEmpty()) {
                // Adds the main product's ingredient group whenever the list is non-empty. sizeGO
                // counted it only under the source and hide conditions, so the two can differ.
                addIngredients(widthGO, product.getIngredients());
            }
            
            addGroupeOptions(product.getSupplements(), widthGO);
            
        } else {
           
            addGroupeOptions(product.getSupplements(), widthGO);
            
            if (product.getIngredients() != null && !product.getIngredients().isEmpty()) {
                addIngredients(widthGO, product.getIngredients());
            }
            
        }
        
        // Widens every group button to the widest image so the buttons stay uniform, but only when
        // that width is larger than the per-slot width.
        double width_button = widthGO;
        if (this.image_goption_width.size() > 0){
            width_button = getMax(this.image_goption_width);
            if (width_button > widthGO){
                if (btnGIngredient != null){
                    btnGIngredient.setPrefWidth(width_button);
                }
                 for (Button buttonItem : platButtons.values()) {
                    buttonItem.setPrefWidth(width_button);
                } 
                
                for (Button buttonItem : goButtons.values()) {
                    buttonItem.setPrefWidth(width_button);
                }
            }
        }

        pane_groupe_option_1.setPrefHeight(getHeight_groupeOptions());
        list_goptions.getChildren().clear();
        // Only the current page pane is shown; paging swaps which element of panesGO is in
        // list_goptions.
        list_goptions.add(panesGO[pageGO],0,0);    
          
        pane_groupe_option_1.getChildren().clear();
        loadFirst(firstElement);
        this.indexAllG = 0;
        disableButton(this.indexAllG);
       
        if (this.numberPageGO > 1){
            pane_previous_goption.getChildren().clear();
            pane_next_goption.getChildren().clear();
            // The arrow panes are re-added on every load because pane_groupe_option_1 was cleared
            // above.
            pane_next_goption.add(btn_goption_next,0,0);          
            pane_groupe_option_1.add(pane_previous_goption,0,0);
            pane_groupe_option_1.add(stackPane_list_goptions,1,0);
            pane_groupe_option_1.add(pane_next_goption,2,0);
        }else{
            pane_groupe_option_1.add(stackPane_list_goptions,0,0);     
        }
    }

     
    
    private void deselectBtnOption() {
        for (Button btnGOption : goButtons.values()) {
            deselectButton(btnGOption);
        }
        
    }

    
    private void deselectBtnPlat() {
        for (Button btnPlat: platButtons.values()) { 
            deselectButton(btnPlat);            
        }
        
    }

    
    private void disableButton(int index) {
        
       
    
    }

    
    private void selectButton(Button btn, boolean first) {
        if (btn != null) {           
           
                // First buttons use a white left border; the others use color_hex.
                String border_left = color_hex;
                if (first) {
                    border_left = "#ffffff";
                }
             
                if (btn.getProperties().get("step") != null){
                    ((Label) btn.getProperties().get("step")).setStyle("-fx-text-fill: black; -fx-background-color :  " + color_hex+";");
                }
                if (btn.getProperties().get("name_groupe_option") != null){
                    ((Label) btn.getProperties().get("name_groupe_option")).setStyle("-fx-text-fill: black;");
                }
        }
    }

    
    private void deselectButton(Button btn) {
        if (btn != null) {           
                if (btn.getProperties().get("step") != null){
                    ((Label) btn.getProperties().get("step")).setStyle("-fx-text-fill: white; -fx-background-color :  " + color_hex+";");
                }
                if (btn.getProperties().get("name_groupe_option") != null){
                    ((Label) btn.getProperties().get("name_groupe_option")).setStyle("-fx-text-fill: "+color_hex+";");
                }
        }
        
    }

    
    /**
     * Opens the group chosen in vloadAll. Options, plats and sub-products take the first entry of
     * the current page, so that entry must exist, otherwise loadItemPlat and the sub-product case
     * would fail on null.
     */
    private void loadFirst(String firstElement) throws BasicException {
        if (firstElement != null && !firstElement.isEmpty()) {
            switch (firstElement) {
                case "ingredients":
                    loadItemIngredient(this.productCurrent.getIngredients(),null);
                    break;
                case "options":
                    loadItemOption(this.firstGOptions.get(pageGO));
                    break;
                case "plats":
                    loadItemPlat(this.firstPlat.get(pageGO));
                    break;
                case "sub_products":
                    ProductInfoExt subProduct  = this.firstSubProduct.get(pageGO);
                    loadItemIngredient(subProduct.getIngredients(),subProduct);
                    break;
                default:
                    break;
            }
        }
    }  

 
    public void returnToCatalog() {
        showCategories();
    }

    
    /**
     * Loads the first advertising photo into both header image views; an empty list, empty path or
     * missing file leaves them unchanged and height_header keeps its previous value.
     */
    private void setImageLogo() {
        try {
            // Width for the additional header image: 63% of the screen width, e.g. 1080 px gives
            // 680.4 px.
            double widthImage = AppVarUtils.getScreenDimension().getWidth() * 0.7 * 0.9;
            double widthImagePub = AppVarUtils.getScreenDimension().getWidth();
            // Header height on a horizontal kiosk: 8% of the screen height, e.g. 1920 px gives
            // 153.6 px.
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1 * 0.8;

            File image = null;
            Image img_logo = null;
            photosPub = dlSales.getPubPhoto();
            if (photosPub.size() > 0) {
                String path = photosPub.get(0).getPath();
                if (path != null && !path.isEmpty()) {
                    image = m_FilerUtils.getFileFullPath("images/photosPub/" + path);
                }

                if (image != null && image.exists()) {
                    img_logo = new Image(image.toURI().toString());
                }
                if (img_logo != null) {
                    pic.setImage(img_logo);
                    pic_additional.setImage(img_logo);
                    if (AppLocal.type_borne.equals("horizontal")) {
                        pic.setFitHeight(heightImage);
                        pic_additional.setFitHeight(heightImage);
                    }else {
                        pic.setFitWidth(widthImagePub);
                        pic_additional.setFitWidth(widthImage);
                    }
                    pic.setPreserveRatio(true);
                    pic.setSmooth(true);
                    pic.setCache(true);
                    
                    pic_additional.setPreserveRatio(true);
                    pic_additional.setSmooth(true);
                    pic_additional.setCache(true);
                    // The header height is read after the image and fit size are set, because
                    // getNewPosition offsets from it.
                    height_header = pic.getBoundsInLocal().getHeight();
                }

            }
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * old_line selects which price label and image setter are used: the old price with the regular
     * image, or the current price with the large image.
     */
    private void showFirstPaneProduct(ProductInfoExt product, boolean old_line) {
        name_product.setText(product.getDisplayedName().toUpperCase());
        if(old_line) {
            setImageProduct(product);
            price_old_product.setText(printPrice());
        }else {
            setImageProductGrand(product);
            price_product.setText(printPrice());
        }
    }

    /**
     * Every copy of "text-black" is counted and then removed one at a time, because
     * List.remove(Object) drops only the first match and duplicates would otherwise keep the label
     * black.
     */
    private void selectLabelItem(Label labelText) {
        int number_black = 0;
        for (String styleClas : labelText.getStyleClass()) {
            if (styleClas.equals("text-black")) {
                number_black += 1;
            }
        }

        for (int i = 0; i < number_black; i++) {
            labelText.getStyleClass().remove("text-black");
        }
        labelText.getStyleClass().add("text-white");
    }

    /**
     * Mirror of selectLabelItem: all copies of "text-white" are removed before "text-black" is
     * added.
     */
    private void deselectLabelItem(Label labelText) {
        int number_white = 0;       
        for (String styleClas : labelText.getStyleClass()) {
            if (styleClas.equals("text-white")) {
                number_white += 1;
            }
        }
        for (int i = 0; i < number_white; i++) {
            labelText.getStyleClass().remove("text-white");
        }
        labelText.getStyleClass().add("text-black");
    }

    public void nextPageGroupe() {
        // Paging happens only while a later page exists; on the last page the call does nothing.
        if (pageGO < numberPageGO - 1) {
            pageGO += 1;
            try {
                // The first element of the new page is loaded before the page's pane is displayed;
                // a load failure is logged and the page still changes.
                loadFirst(firstElementOfPage.get(pageGO));
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            list_goptions.getChildren().clear();
            list_goptions.add(panesGO[pageGO], 0, 0);
            // indexAllG is the absolute index of the first group option on the current page, e.g.
            // page 2 with 3 rows supported gives 6.
            indexAllG = rowSupported * pageGO;
            disableButton(indexAllG);
            pane_previous_goption.getChildren().clear();
            pane_previous_goption.add(btn_goption_previous, 0, 0);

            // On the last page the next pane is left empty so the user cannot page past the end.
            if (pageGO == numberPageGO - 1) {
                pane_next_goption.getChildren().clear();
            } else {
                pane_next_goption.getChildren().clear();
                pane_next_goption.add(btn_goption_next, 0, 0);
            }
        }
    }

    /**
     * Matches by id rather than by reference; the id comparison uses ==, so it compares values
     * only when getId returns a primitive.
     */
    private boolean isFirst_Plat(CarteOrderInfo plat) {
        boolean found = false;
        for (CarteOrderInfo value : firstPlat.values()) {
            if (value.getId() == plat.getId()) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean isFirst_GOptions(SupplementProduct option) {
        boolean found = false;
        for (SupplementProduct value : firstGOptions.values()) {
            if (value.getiD() == option.getiD()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Vertical position is the header height plus half of 69% of the screen height, e.g. a 150 px
     * header on a 1920 px screen gives 150 + 662.4 = 812.4.
     */
    private double getNewPosition() {
        double position = this.height_header;
        position += ((AppVarUtils.getScreenDimension().getHeight()) * 0.69) / 2;
        return position;
    }

    private double getHeight_Category() {
        return AppVarUtils.getScreenDimension().getHeight() * 0.72;
    }

    private double getWidth_Category() {
        return AppVarUtils.getScreenDimension().getWidth() ;
    }

    private double getHeight_Product() {
        // Products get 72% of the screen height minus 50 px, e.g. 1920 px gives 1332.4 px.
        return AppVarUtils.getScreenDimension().getHeight() * 0.72 - 50;
    }

    private double getWidth_Product() {
        // The side bar narrows the product area only on non-horizontal kiosks: 72.075% of the
        // width minus 20, e.g. 1080 px gives about 758.4 px.
        if(AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal") ) {
            return (AppVarUtils.getScreenDimension().getWidth() * 0.775 * 0.93) - 20;
        }
        return (AppVarUtils.getScreenDimension().getWidth() ) - 20;

    }

    private double getMinWidthCategory() {
        return getWidth_Category()/MAX_COLUMN_CATEGORY;
    }

    private double getMinHeightCategory() {
        return getHeight_Category()/MAX_LINE_CATEGORY;
    }

    private double getMinWidthProduct() {
        return getWidth_Product() / MAX_COLUMN_PRODUCT;
    }

    private double getMinHeightProduct() {
        return getHeight_Product()/MAX_LINE_PRODUCT;
    }

    private double getMinWidthAditionnal() {
        return getWidth_additionnals() / MAX_COLUMN_ADDITIONNAL;
    }

    private double getMinHeightAdditionnal() {
        return getHeight_additionnals()/MAX_LINE_ADDITIONNAL;
    }

    private double getHeight_additionnals() {
        // Additionals get 67.5% of the screen height, e.g. 1920 px gives 1296 px.
        return (AppVarUtils.getScreenDimension().getHeight() * 0.75 ) * 0.90;
    }

    private double getHeight_groupeOptions() {
        return AppVarUtils.getScreenDimension().getHeight() * 0.70 * 0.10;
    }

    public void lastPaneProduct() {
        if (page_product > 0) {
            page_product--;
            list_products.getChildren().clear();
            list_products.add(this.pane_products[page_product], 0, 0);
        }
    }

    public void nextPageProduct() {
        if (page_product < number_pages_products - 1) {
            page_product++;
            list_products.getChildren().clear();
            list_products.add(this.pane_products[page_product], 0, 0);
        }
    }

    public void lastPaneCategory() {
        if (page_categories > 0) {
            page_categories--;
            list_categories.getChildren().clear();
            list_categories.add(this.pane_categories[page_categories], 0, 0);
            pane_next_categories.getChildren().clear();
            // The forward button is restored unconditionally because moving back always leaves at
            // least one later page.
            pane_next_categories.add(btn_categories_next, 0, 0);
            if (page_categories == 0) {
                pane_preview_categories.getChildren().clear();
            } else {
                pane_preview_categories.getChildren().clear();
                pane_preview_categories.add(btn_categories_previous, 0, 0);
            }
        }
    }


    public void nextPageCategory() {
        // Paging forward happens only while a later page exists, and the previous button is
        // restored because the new page is never the first.
        if (page_categories < number_pages_categories - 1) {
            page_categories++;
            list_categories.getChildren().clear();
            list_categories.add(this.pane_categories[page_categories], 0, 0);
            pane_preview_categories.getChildren().clear();
            pane_preview_categories.add(btn_categories_previous, 0, 0);
            // The next button is removed on the last page and shown again otherwise.
            if (page_categories == number_pages_categories - 1) {
                pane_next_categories.getChildren().clear();
            } else {
                pane_next_categories.getChildren().clear();
                pane_next_categories.add(btn_categories_next, 0, 0);
            }
        }
    }

    
    private void showItems(List<javafx.scene.control.Button> items, double height_button, double width_button) {
        rangeOption(items, height_button,width_button, getHeight_itemsOptions(), getWidth_itemsOptions());
        pane_items_option.getChildren().clear();
        list_items.getChildren().clear();
        pane_previous_item.getChildren().clear();
        pane_next_item.getChildren().clear();
        if (number_page_item > 0) {
            page_item = 0;
            list_items.add(pane_items[page_item], 0, 0);
            pane_items_option.add(first_pane_option, 0, 0);
            pane_items_option.add(list_items, 0, 1);
        }
    }

    public void lastPaneItem() {
        if (page_item > 0) {
            page_item--;
            list_items.getChildren().clear();
            list_items.add(this.pane_items[page_item], 0, 0);
        }
    }

    public void nextPageItem() {
        if (page_item < number_page_item - 1) {
            page_item++;
            list_items.getChildren().clear();
            list_items.add(this.pane_items[page_item], 0, 0);
        }

    }

    /**
     * Removes the dessert line for the product if one exists, then reloads the basket so the
     * display matches the ticket.
     */
    private void removeLine_dessert(ProductInfoExt product) {
        if (indice_line_dessert(product.getID()) != -1) {
            TicketLineInfo line = AppLocal.ticketBorne.getLine(indice_line_dessert(product.getID()));
            AppLocal.ticketBorne.getLines().remove(line);
            loadPanier();
        }
    }

    /**
     * -1 marks a line without a dessert, so only lines with a dessert touch the chosen
     * additionals.
     */
    private void removeDessert(TicketLineInfo line) {
        if (line.getId_dessert() != -1) {
            listChoiceAdditionnals.remove(existAdditionnal(line.getId_dessert()));
        }
    }

    public void lastPaneAdditionnal() {
        if (page_additionnal > 0) {
            page_additionnal--;
            list_additional.getChildren().clear();
            list_additional.add(pane_additionnals[page_additionnal], 0, 0);
            pane_next_additional.getChildren().clear();
            pane_next_additional.add(btn_additional_next, 0, 0);
            if (page_additionnal == 0) {
                pane_preview_additional.getChildren().clear();
            } else {
                pane_preview_additional.getChildren().clear();
                pane_preview_additional.add(btn_additional_previous, 0, 0);
            }
        }
    }

    public void nextPageAdditionnal() {
        // Paging forward happens only while a later page exists; the previous button always
        // reappears after moving forward.
        if (page_additionnal < number_page_additionnal - 1) {
            page_additionnal++;
            list_additional.getChildren().clear();
            list_additional.add(this.pane_additionnals[page_additionnal], 0, 0);
            pane_preview_additional.getChildren().clear();
            pane_preview_additional.add(btn_additional_previous, 0, 0);
            if (page_additionnal == number_page_additionnal - 1) {
                pane_next_additional.getChildren().clear();
            } else {
                pane_next_additional.getChildren().clear();
                pane_next_additional.add(btn_additional_next, 0, 0);
            }
        }
    }

    private void showAdditionnal(List<GridPane> items, double height_pane, double width_button) {
        double height_additionnals = getHeight_additionnals();
        // Lines per page is rounded to the nearest whole number, so a remainder of half a pane or
        // more still counts as a line; e.g. 540 / 200 = 2.7 gives 3 lines.
        double max_lines = (int) Math.round(height_additionnals / height_pane);
        
        int buttons_of_line = (int) (getWidth_additionnals() / width_button);
        // Columns are capped at MAX_COLUMN_ADDITIONNAL even when the width would fit more buttons;
        // e.g. a width of 1000 with 180-wide buttons gives 5, capped to 4 if the maximum is 4.
        buttons_of_line = (buttons_of_line > MAX_COLUMN_ADDITIONNAL ? MAX_COLUMN_ADDITIONNAL : buttons_of_line);
        
        // Page count is items divided by cells per page, rounded up; e.g. 11 items with 2 lines of
        // 4 buttons give ceil(11 / 8) = 2 pages. With no items this is 0 and nothing is shown; if
        // buttons_of_line is 0 the division yields infinity or NaN.
        number_page_additionnal = (int) Math.ceil(items.size() / (max_lines * buttons_of_line));
        pane_additionnals = new GridPane[number_page_additionnal];
     
        for (int i = 0; i < number_page_additionnal; i++) {
            pane_additionnals[i] = new GridPane();
            pane_additionnals[i].setVgap(5.0);
            pane_additionnals[i].setHgap(5.0);
            pane_additionnals[i].setAlignment(Pos.CENTER);
            pane_additionnals[i].getStyleClass().add("bg-white");
        }

        int index_additionnal = 0;
        int column_additionnal = 0;
        int row_additionnal = 0;

        // Items fill a page left to right, then top to bottom, and the next page starts only after
        // the last cell of the last line is filled.
        for (GridPane paneItem : items) {
           
            pane_additionnals[index_additionnal].add(paneItem, column_additionnal, row_additionnal);
            if (column_additionnal < (buttons_of_line - 1)) {
                column_additionnal++;
            } else if (row_additionnal < (max_lines - 1)) {
                row_additionnal++;
                column_additionnal = 0;
            } else {
                index_additionnal++;
                row_additionnal = 0;
                column_additionnal = 0;
            }
        }
        scroll_additional.getChildren().clear();
        list_additional.getChildren().clear();

        if (number_page_additionnal > 0) {
            page_additionnal = 0;
            list_additional.add(pane_additionnals[page_additionnal], 0, 0);
            // A single page is shown without the previous and next panes; several pages add them
            // in rows 0 and 2 around the list in row 1, with only the next button present on the
            // first page.
            if (number_page_additionnal <= 1) {
                scroll_additional.add(list_additional, 0, 0);
            } else {
                pane_preview_additional.getChildren().clear();
                pane_next_additional.getChildren().clear();
                pane_next_additional.add(btn_additional_next, 0, 0);
                pane_preview_additional.getChildren().clear();
                scroll_additional.add(pane_preview_additional, 0, 0);
                scroll_additional.add(list_additional, 0, 1);
                scroll_additional.add(pane_next_additional, 0, 2);
            }
        }
    }

 
    public void lastPageGroupe() {
        // Moving back does nothing on the first page.
        if (pageGO > 0) {
            pageGO -= 1;
            try {
                loadFirst(firstElementOfPage.get(pageGO));
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            list_goptions.getChildren().clear();
            list_goptions.add(panesGO[pageGO], 0, 0);
            indexAllG = rowSupported * pageGO;
            // Going back always leaves a later page, so the next button is always restored here.
            pane_next_goption.getChildren().clear();
            pane_next_goption.add(btn_goption_next, 0, 0);
            // The previous button is removed once the first page is reached.
            if (pageGO == 0) {
                pane_previous_goption.getChildren().clear();
            } else {
                pane_previous_goption.getChildren().clear();
                pane_previous_goption.add(btn_goption_previous, 0, 0);
            }
        }
    }

   
    private double getWidth_goptions() {
        return AppVarUtils.getScreenDimension().getWidth() - 100;
    }

    
    /**
     * Shows the option image with its name under it when an image is found, otherwise plain
     * wrapped text; the quantity is prefixed only when it is above 1.
     */
    private void addImageUpdate(Button btnItem, OptionItemOrder optionItem, int index) {

        String nameOption = (optionItem.getNumberOption() > 1 ? optionItem.getNumberOption() + " " : "") + optionItem.getDisplayedName().toUpperCase();
        boolean existImage = false;
        double heightImage = (btnItem.getPrefHeight() * 0.70) * 0.80;
        double widthImage = (btnItem.getPrefWidth()) * 0.80;

        Image image_option = null;
        Label nameCategory = null;
        String name = null;
        String ext = null;
        String resized_path = null;
        if (optionItem.getPath() != null && !optionItem.getPath().isEmpty()) {
            // path of the 256px thumbnail variant of the option image
            name = optionItem.getPath().replaceFirst("[.][^.]+$", "");
            ext = optionItem.getPath().substring(optionItem.getPath().lastIndexOf(".") + 1);
            resized_path = name + "_256px." + ext;
        }

        image_option = getImageOption(optionItem.getSupplement(), optionItem.getPath(), resized_path);

        if (image_option != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_option);
            if (AppLocal.type_borne.equals("horizontal")) {
                iv2.setFitWidth(widthImage);
            } else {
                iv2.setFitWidth(widthImage);
            }
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);

            GridPane paneName = new GridPane();
            paneName.setPrefHeight(btnItem.getPrefHeight());
            paneName.setPrefWidth(btnItem.getPrefWidth());

            nameCategory = new Label(nameOption);
            nameCategory.getStyleClass().add("padding-1");
            nameCategory.setAlignment(Pos.CENTER);
            nameCategory.setWrapText(true);
            
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);

            // The name takes 30% of the button height and the image the remaining 70%.
            nameCategory.setPrefHeight(paneName.getPrefHeight() * 0.3);
            nameCategory.setPrefWidth(paneName.getPrefWidth());

            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.7);
            labelImage.setPrefWidth(paneName.getPrefWidth());

            paneName.add(labelImage, 0, 0);
            paneName.add(nameCategory, 0, 1);

            // The image and label are stored on the button so they can be fetched later without
            // walking the graphic.
            btnItem.getProperties().put("image", labelImage);
            btnItem.getProperties().put("label", nameCategory);

            btnItem.setGraphic(paneName);
            image_option_heights.add(iv2.getBoundsInLocal().getHeight());
            existImage = true;
        }

        if (!existImage) {
            btnItem.setText(nameOption.toUpperCase());
            btnItem.setWrapText(true);
        }

    }

    /**
     * Same layout as addImageUpdate for products, reusing a cached image by product id when its
     * soft reference has not been cleared.
     */
    private void addImagePlatUpdate(Button btnIngredient, ProductTicket item) {
        String full_name_item = item.getNumberProduct() > 1 ? item.getNumberProduct() + " " + item.getDisplayedName() : item.getDisplayedName();
        String nameItem = full_name_item.toUpperCase();
        boolean existImage = false;
        double heightImage = (btnIngredient.getPrefHeight() * 0.70) * 0.80;
        double widthImage = (btnIngredient.getPrefWidth()) * 0.80;

        File image = null;
        Image image_plat = null;
        // A present key with a cleared reference gives null, which falls through to reloading from
        // disk.
        if (refPlats.containsKey(item.getIdProduct()) && refPlats.get(item.getIdProduct()) != null) {
            image_plat = (Image) refPlats.get(item.getIdProduct()).get();
        }

        if ((image_plat == null)) {

            if (item.getPath() != null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + item.getPath());
            }

            if (image != null && image.exists()) {
                image_plat = new Image(image.toURI().toString());
                // A new soft reference is stored only for a missing key or a null entry; a key
                // whose reference was cleared keeps the cleared one, so that image is reloaded
                // from disk each time.
                if (!refPlats.containsKey(item.getIdProduct())) {
                    refPlats.put(item.getIdProduct(), new SoftReference<>(image_plat));
                } else if (refPlats.get(item.getIdProduct()) == null) {
                    refPlats.replace(item.getIdProduct(), new SoftReference(image_plat));
                }
            }
        }

        if (image_plat != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_plat);
            if (AppLocal.type_borne.equals("horizontal")) {
                iv2.setFitWidth(widthImage);
            } else {
                iv2.setFitWidth(widthImage);
            }
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);

            GridPane paneName = new GridPane();
            paneName.setPrefHeight(btnIngredient.getPrefHeight());
            paneName.setPrefWidth(btnIngredient.getPrefWidth());

            Label nameCategory = new Label(nameItem);
            nameCategory.getStyleClass().add("padding-1");

            nameCategory.getStyleClass().add("text-black"); 
            nameCategory.setAlignment(Pos.CENTER);
            nameCategory.setWrapText(true);

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);

            nameCategory.setPrefHeight(paneName.getPrefHeight() * 0.3);
            nameCategory.setPrefWidth(paneName.getPrefWidth());

            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.7);
            labelImage.setPrefWidth(paneName.getPrefWidth());

            paneName.add(labelImage, 0, 0);
            paneName.add(nameCategory, 0, 1);

            btnIngredient.setGraphic(paneName);
            image_plats_height.add(iv2.getBoundsInLocal().getHeight());
            image_plats_width.add(iv2.getBoundsInLocal().getWidth());
            existImage = true;
        }

        if (!existImage) {
            btnIngredient.setText(nameItem.toUpperCase());
        }

    }

    /**
     * Select the group of options to display
     *
     * @param idGOption
     * @param id_carte
     * @param isPlat
     */
    private void selectGroupeOptionPlat(int idGOption, String id_carte, boolean isPlat) {
        // The page is looked up by carte id for plats and by option id otherwise; an id never
        // registered in those maps gives a null Integer and unboxing throws a
        // NullPointerException.
        pageGO = isPlat ? plats_pages.get(id_carte) : options_pages.get(idGOption);

        list_goptions.getChildren().clear();
        list_goptions.add(panesGO[pageGO], 0, 0);

        // KEY_INDEX holds the position of the group in allGroupe, so previousOption can step back
        // from the group the user just picked.
        indexAllG = isPlat ? (int) platButtons.get(id_carte).getProperties().get("KEY_INDEX") : (int) goButtons.get(idGOption).getProperties().get("KEY_INDEX");

        // The previous arrow is shown only when a page exists before this one.
        if (pageGO == 0) {
            pane_previous_goption.getChildren().clear();
        } else {
            pane_previous_goption.getChildren().clear();
            pane_previous_goption.add(btn_goption_previous, 0, 0);
        }

        // The next arrow is hidden only on the last page, numberPageGO - 1; on any other page it
        // is put back.
        if (pageGO == numberPageGO - 1) {
            pane_next_goption.getChildren().clear();
        } else {
            pane_next_goption.getChildren().clear();
            pane_next_goption.add(btn_goption_next, 0, 0);
        }
    }

    /**
     * Width available for the additional items on the screen
     *
     * @return
     */
    private double getWidth_additionnals() {
        // Screen width less 4 and 5 per column of additional items; a 1920 wide screen with 4
        // columns leaves 1920 - 4 - 20 = 1896.
        return AppVarUtils.getScreenDimension().getWidth() - 4 - (5 * MAX_COLUMN_ADDITIONNAL);
    }

    /**
     * Deselect all the categories
     */
    private void deselectAllCategories() {
        for (Object item : listCategories.getItems()) {
            Button buttonCategory = ((CatalogCatagory) item).getButton();
            // The arc and name label are kept in the button's properties when it is built; buttons
            // without them are left as they are.
            if (buttonCategory.getProperties().get("arcPane") != null) {
                GridPane arcPane = (GridPane) buttonCategory.getProperties().get("arcPane");
                arcPane.getChildren().clear();
            }

            if (buttonCategory.getProperties().get("nameCategory") != null) {
                Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
                int size_text = 12;
                if (buttonCategory.getProperties().get("textCategory") != null) {
                    String textCategory = (String) buttonCategory.getProperties().get("textCategory");
                    // Names longer than 15 characters use 9pt instead of 12pt.
                    if (textCategory.length() > 15) {
                        size_text = 9;
                    }
                }
                nameCategory.setStyle("-fx-font-size: " + size_text + "pt; "
                        + "-fx-padding: 0 0 0 0; "
                        + "-fx-text-fill: " + text_color_categories_hex + "; "
                        + "-fx-font-family : " + AppLocal.FONT_FAMILY_CATEGORIES + "; "
                        + "-fx-background-color: transparent;");
            }
        }
    }

    /**
     * Return the last Option added OptionItem
     *
     * @param group_option
     * @return
     */
    private OptionItemOrder lastOption(int group_option) {
        // The loop keeps the last match, so with several top level choices in the group the most
        // recently added one is returned; sub options, with a parent id other than 0, are skipped.
        OptionItemOrder optionItem = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (optionItemOrder.getParent_supplement_id() == 0 && optionItemOrder.getId_groupe_option() == group_option) {
                optionItem = optionItemOrder;
            }
        }
        return optionItem;
    }

    /**
     * Go back to the previous group, or leave the product when on the first group
     *
     * @throws com.telvozo.basic.BasicException
     */
    public void previousOption() throws BasicException {

        // Si on viens d'Autre Groupe d'Options
        System.out.println("+++++++++++ indexAllG : " + indexAllG);
        // indexAllG above 0 means an earlier group exists, so the screen steps back to it; at 0
        // the user leaves the product.
        if (indexAllG > 0) {
            indexAllG--;
            disableButton(indexAllG);
            // allGroupe tells which kind of group sits at that index, and so which map holds its
            // data.
            String typeGroupe = allGroupe.get(indexAllG);
            System.out.println("++++++++ typeGroupe : " + typeGroupe);
            switch (typeGroupe) {
                case "ingredients" ->
                    loadItemIngredient(productCurrent.getIngredients(), null);
                case "options" ->
                    loadItemOption(groupeOption.get(indexAllG));
                case "plats" ->
                    loadItemPlat(groupePlat.get(indexAllG));
                // A missing sub product at this index loads nothing rather than failing.
                case "sub_products" -> {
                    ProductInfoExt subProduct = groupeSubProducts.get(indexAllG);
                    if(subProduct != null) {
                        loadItemIngredient(subProduct.getIngredients(), subProduct);
                    }
                }
            }
            // Java evaluates 1 / pageGO before the addition, so with pageGO of 1 or more the test
            // reads as indexAllG + (0 or 1) == rowSupported; pageGO > 0 is checked first so the
            // division never runs with zero.
            if (pageGO > 0 && indexAllG + 1 / pageGO == rowSupported) {
                pageGO--;
                list_goptions.getChildren().clear();
                list_goptions.add(panesGO[pageGO], 0, 0);

                pane_next_goption.getChildren().clear();
                pane_next_goption.add(btn_goption_next, 0, 0);

                if (pageGO == 0) {
                    pane_previous_goption.getChildren().clear();
                } else {
                    pane_previous_goption.getChildren().clear();
                    pane_previous_goption.add(btn_goption_previous, 0, 0);
                }

            }
            // Sinon On viens du Catalogue
        } else {
            // On the first group, a product item returns to the previous item with options, any
            // other product cancels its line.
            if (isProductItem) {
                try {
                    previousItemWithOptions();
                } catch (URISyntaxException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                cancelLine();
            }
        }
    }

    /**
     * Show the picture of the product, or nothing when it has none
     *
     * @param product
     */
    private void setImageProduct(ProductInfoExt product) {
        Image image_product = getImageProduct(product, "_256px");

        // The product picture is fitted to a tenth of the screen height with its ratio kept; 1080
        // high gives 108.
        double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1;
        if (image_product != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_product);
            iv2.setFitHeight(heightImage);
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);
            this.pic_product.setGraphic(iv2);
        } else {
            // Clearing the graphic keeps the previous product's picture from staying on screen.
            this.pic_product.setGraphic(null);
        }
    }

    private void addStepPane(Button btnGIngredient, int step, String text) {
        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefHeight(btnGIngredient.getPrefHeight());
        paneName.setPrefWidth(btnGIngredient.getPrefWidth());

        GridPane paneStep = new GridPane();
        paneStep.setAlignment(Pos.CENTER);
        Label label_step = new Label();
        label_step.setText(String.valueOf(step));
        label_step.setAlignment(Pos.CENTER);
        label_step.getStyleClass().add("bg_radius_3");
        label_step.getStyleClass().add("border_radius_3");

        // The step badge takes a fifth of the button height and is square, its width set to that
        // height; the name takes three tenths.
        paneStep.setPrefHeight(paneName.getPrefHeight() * 0.2);
        paneStep.setPrefWidth(paneName.getPrefWidth());
        label_step.setPrefHeight(paneStep.getPrefHeight());
        label_step.setPrefWidth(paneStep.getPrefHeight());
        paneStep.add(label_step, 0, 0);

        Label name_groupe_ingredient = new Label();
        name_groupe_ingredient.setText(text.toUpperCase());
        name_groupe_ingredient.setAlignment(Pos.CENTER);
        name_groupe_ingredient.setPrefHeight(paneName.getPrefHeight() * 0.3);
        name_groupe_ingredient.setPrefWidth(paneName.getPrefWidth());

        paneName.add(paneStep, 0, 0);
        paneName.add(name_groupe_ingredient, 0, 1);

        // The step label is kept on the button so its number or style can be changed later.
        btnGIngredient.getProperties().put("step", label_step);
        btnGIngredient.setGraphic(paneName);
    }

    /**
     * Adds one button per option group, filling the pages of panesGO from left to right and
     * recording each group under its running index.
     */
    private void addGroupeOptions(List<SupplementProduct> options, double widthGO) {
        for (SupplementProduct option : options) {
            ButtonBoxGroupeOption btnGOption = new ButtonBoxGroupeOption(option, widthGO, getHeight_groupeOptions());
            try {
                createPaneGroup(btnGOption, option.getDisplayedName(), step);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            btnGOption.getProperties().put("KEY_INDEX", indexGroupe);
            btnGOption.setOnAction(mEventHandlerGroupeOptionAction);
            allGroupe.put(indexGroupe, "options");
            groupeOption.put(indexGroupe, option);
            goButtons.put(option.getiD(), btnGOption);
            // rowGO is 0 only for the first button of a page, so these maps record which group
            // opens each page.
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "options");
                firstGOptions.put(indexGO, option);
            }
            // rowGO is the column within the page's grid; once it reaches rowSupported - 1 the
            // next button starts a new page at column 0.
            panesGO[indexGO].add(btnGOption, rowGO, 0);
            options_pages.put(option.getiD(), indexGO);
            if (rowSupported - 1 == rowGO) {
                rowGO = 0;
                indexGO++;
            } else {
                rowGO++;
            }
            // indexGroupe and step grow together, so each button's step number equals its
            // KEY_INDEX plus the starting step.
            indexGroupe++;
            step++;
        }
    }

    /**
     * Adds one ingredient group button for a sub product; an empty ingredient list adds nothing
     * and keeps indexGroupe and step unchanged.
     */
    private void addIngredients(double widthGO, List<SupplementItemInfo> ingredients, ProductInfoExt sub_product) {
        // On ajout le Bouton GROUPE D'INGREDIENTS
        if (ingredients.size() > 0) {
            ButtonBoxIngredients btnSubProductIngredient = new ButtonBoxIngredients(ingredients, widthGO, getHeight_groupeOptions());
            btnSubProductIngredient.setSubProduct(sub_product);
            btnSubProductIngredient.getStyleClass().add("go-cell-borne");
            btnSubProductIngredient.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
            btnSubProductIngredient.getProperties().put("KEY_INDEX", indexGroupe);
            // sub_product is read here, so it must not be null when the list is not empty.
            createPaneGroup(btnSubProductIngredient, sub_product.getDisplayedName(), step);
            allGroupe.put(indexGroupe, "sub_products");
            subProductButtons.put(sub_product.getIdSubProduct(), btnSubProductIngredient);
            groupeSubProducts.put(indexGroupe, sub_product);
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "sub_products");
                firstSubProduct.put(indexGO, sub_product);
            }
            btnSubProductIngredient.setOnAction(mEventHandlerIngredientsAction);
            panesGO[indexGO].add(btnSubProductIngredient, rowGO, 0);
            if (rowSupported - 1 == rowGO) {
                rowGO = 0;
                indexGO++;
            } else {
                rowGO++;
            }
            indexGroupe++;
            step++;
        }
    }

    /**
     * Add the ingredients group button of the current product
     *
     * @param widthGO
     * @param ingredients
     */
    private void addIngredients(double widthGO, List<SupplementItemInfo> ingredients) {

        // On ajout le Bouton GROUPE D'INGREDIENTS
        if (ingredients.size() > 0) {
            // The ingredient button appears on update, or for additional and global additional
            // sources when ingredients are not hidden on the kiosk; in any other case no index or
            // step is used.
            if (update || (this.source_product != null
                    && (this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional"))
                    && !AppLocal.HIDE_INGREDIENTS_BORNE)) {
                btnGIngredient = new ButtonBoxIngredients(ingredients, widthGO, getHeight_groupeOptions());
                btnGIngredient.getStyleClass().add("go-cell-borne");
                btnGIngredient.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
                btnGIngredient.getProperties().put("KEY_INDEX", indexGroupe);
                createPaneGroup(btnGIngredient, AppLocal.getIntString("Label.ingredients"), step);
                allGroupe.put(indexGroupe, "ingredients");

                if (rowGO == 0) {
                    firstElementOfPage.put(indexGO, "ingredients");
                    // The "first" property marks that the ingredient button opens a page.
                    btnGIngredient.getProperties().put("first", "yes");
                }
                btnGIngredient.setOnAction(mEventHandlerIngredientsAction);
                panesGO[indexGO].add(btnGIngredient, rowGO, 0);
                if (rowSupported - 1 == rowGO) {
                    rowGO = 0;
                    indexGO++;
                } else {
                    rowGO++;
                }
                indexGroupe++;
                step++;
            }
        }
    }

    public Scene getScene() {
        return this.scene;
    }

    /**
     * Load Prices option using Options Free
     *
     * @param option
     */
    private void reloadPriceOptions(SupplementProduct option) {
        super.reloadPriceOptions(isOptionFreeable(option));
    }

    /**
     * Delete Last Option added
     *
     * @param option
     */
    private void deleteLastOption(SupplementProduct option) {
        try {
            OptionItemOrder itemToDelete = lastOption(option.getiD());
            if (itemToDelete != null) {
                // Only options still on screen have a button; without one, deselecting is skipped.
                Button button_option = buttonOptions.get(itemToDelete.getSupplement());
                if (button_option != null) {
                    deselectOption(button_option);
                }
                SupplementItemInfo supplementItemInfo = CacheFinder.findOptionById(mSharedMemoryCache, dlItems, itemToDelete.getSupplement());
                if (supplementItemInfo != null) {
                    supplementItemInfo.setPrice_order(supplementItemInfo.getPriceOption(mProductSizeInfo != null ? mProductSizeInfo.getName() : null, AppLocal.ticketBorne.getType()));
                    String nameOption = supplementItemInfo.getName().toUpperCase();
                    // This assumes the button is still in buttonOptions; a missing one throws and
                    // is logged by the catch below.
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("price", supplementItemInfo.getPrice_order());
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("name", nameOption);

                    deleteSubOptions(supplementItemInfo);
                }
                // The button entry is removed before the free count is changed, so a later lookup
                // no longer finds this option.
                buttonOptions.remove(itemToDelete.getSupplement());
                // When the deleted choice used free units they are handed back to the group before
                // the remaining choices are recounted; the item must leave the list first so the
                // recount does not include it.
                if (itemToDelete.getNumber_free() > 0) {
                    incrementOptionFree(option, itemToDelete.getNumber_free());
                    listChoiceSupplement.remove(itemToDelete);
                    calculFreeAfterDelete(option);
                } else {
                    listChoiceSupplement.remove(itemToDelete);
                }
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Rewrite Option Information (New Price, deselect)
     *
     * @param btnOption
     * @param price
     * @param nameOption
     * @param selectLabelItem
     */
    private void rewriteInfoOption(Button btnOption, double price, String nameOption, boolean selectLabelItem) {
        // A price of 0 shows the name alone; any other price is added on a second line in the
        // currency format.
        if (price != 0.0) {
            nameOption = nameOption + "\n" + Formats.CURRENCY.formatValue(price);
        }
        // Buttons with a "label" property show their text in that label and take its selected or
        // plain style; others show the text on the button.
        if (btnOption.getProperties().get("label") != null) {
            ((Label) btnOption.getProperties().get("label")).setText(nameOption);
            if (selectLabelItem) {
                selectLabelItem((Label) btnOption.getProperties().get("label"));
            } else {
                deselectLabelItem((Label) btnOption.getProperties().get("label"));
            }
        } else {
            btnOption.setText(nameOption);
        }
    }

    /**
     * Get Image of a name stored in a HashMap
     *
     * @param name_image
     * @return
     */
    private Image getImage(String name_image) {
        Image image = null;
        switch (name_image) {
            // Image Next Available
            case "image_next_available" -> {
                // Each badge is loaded once per language and kept in its map, so switching the
                // language loads the image for that language on first use.
                if (map_image_next_available.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_next_available.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.next.available"))));
                }
                if (map_image_next_available.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_next_available.get(AppLocal.APP_LANGUAGE);
                }
            }
            // Image Next Available in Dashbox
            case "image_available_caisse" -> {
                if (map_image_available_caisse.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_available_caisse.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.available.caisse"))));
                }
                if (map_image_available_caisse.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_available_caisse.get(AppLocal.APP_LANGUAGE);
                }
            }
            // Image SOLD OUT
            case "image_sold_out" -> {
                if (map_image_sold_out.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_sold_out.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.sold.out"))));
                }
                if (map_image_sold_out.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_sold_out.get(AppLocal.APP_LANGUAGE);
                }
            }
            default -> {
            }
        }
        return image;
    }

    /**
     * Build an ImageView for a named badge image
     *
     * @param heightImage
     * @param widthImage
     * @param name_image
     * @param fix_both_dimension
     * @return
     */
    private ImageView getImage(double heightImage, double widthImage, String name_image, boolean fix_both_dimension) {
        // A null name gives no ImageView at all, while an unknown name gives an empty ImageView.
        if (name_image == null) {
            return null;
        }

        boolean fix_height = false;
        boolean fix_width = false;

        // The first switch loads or reuses the cached image; the second puts it in the view. Both
        // must list the same names.
        switch (name_image) {
            // Image SOLD OUT
            case "sold_out" -> {
                image_sold_out = getImage("image_sold_out");
                fix_height = false;
                fix_width = true;
            }
            // Image Next Available
            case "next_available" -> {
                image_next_available = getImage("image_next_available");
            }
            // Image Next Available in Dashbox
            case "available_caisse" -> {
                image_available_caisse = getImage("image_available_caisse");
                fix_height = false;
                fix_width = true;
            }
            // Image Labeled Product
            case "labeled_product" -> {
                if (image_labeled_product == null) {
                    image_labeled_product = new Image(getClass().getResourceAsStream("/com/telvozo/images/labeled_product.gif"));
                }
                fix_height = false;
                fix_width = true;
            }
            // Image Best sale Product
            case "bast_sale" -> {
                if (image_best_sale == null) {
                    image_best_sale = new Image(getClass().getResourceAsStream("/com/telvozo/images/best_sale.gif"));
                }
            }
            // Image Padlock Product Higher Price
            case "higher_price" -> {
                if (image_pad_lock == null) {
                    image_pad_lock = new Image(getClass().getResourceAsStream("/com/telvozo/images/padlock.png"));
                }
            }
            // Image Promo Banner
            case "promo" -> {
                if (image_promo == null) {
                    if(AppLocal.COLOR_BANNER_PROMO == null || AppLocal.COLOR_BANNER_PROMO.equals("Vert")) {
                        image_promo  = new Image(getClass().getResourceAsStream("/com/telvozo/images/offer.png"));
                    }else{
                        // This banner is decoded at widthImage by a quarter of heightImage and
                        // kept in image_promo, so later calls with other sizes reuse the first
                        // size.
                        image_promo = new Image("/com/telvozo/images/promo-banner.png", widthImage, heightImage * 0.25, false, false, false);
                    }
                }
            }
            default -> {
            }
        }
        ImageView imageView = new ImageView();
        switch (name_image) {
            // Image SOLD OUT
            case "sold_out" ->
                imageView.setImage(image_sold_out);
            // Image Next Available
            case "next_available" ->
                imageView.setImage(image_next_available);
            // Image Next Available in Dashbox
            case "available_caisse" ->
                imageView.setImage(image_available_caisse);
            // Image Labeled Product
            case "labeled_product" ->
                imageView.setImage(image_labeled_product);
            // Image Best sale Product
            case "bast_sale" ->
                imageView.setImage(image_best_sale);
            // Image Padlock Product Higher Price
            case "higher_price" ->
                imageView.setImage(image_pad_lock);
            // Image Promo
            case "promo" ->
                imageView.setImage(image_promo);
            default -> {
            }
        }
        // With both sides fixed the ratio is not kept, and the single-side fit below then sets one
        // side again.
        if (fix_both_dimension) {
            imageView.setFitHeight(heightImage);
            imageView.setFitWidth(widthImage);
        }
        // Only the width is ever fixed here, since no case sets fix_height to true.
        if (fix_height || fix_width) {
            if (fix_height) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }
        } else {
            // Without a fixed side, the height follows the screen unless the lateral bar is on and
            // the kiosk is not horizontal, in which case the width is fitted.
            if (!AppLocal.LATERAL_BAR || AppLocal.type_borne.equals("horizontal")) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }
        }
        imageView.setPreserveRatio(!fix_both_dimension);
        imageView.setSmooth(!fix_both_dimension);
        imageView.setCache(!fix_both_dimension);

        return imageView;
    }

    /**
     * Returns null when no item of the option has the given id.
     */
    private SupplementItemInfo getSupplementById(int idSupplement, SupplementProduct option) {
        for (SupplementItemInfo item : option.getItems()) {
            if (item.getiD() == idSupplement) {
                return item;
            }
        }
        return null;
    }

    /**
     * Load Informations of a Product
     *
     * @param product
     * @param calculOptionFree
     * @throws BasicException
     */
    private void loadInfoProduct(ProductInfoExt product, boolean calculOptionFree) throws BasicException {
        super.loadInfoProduct(product, calculOptionFree, listChoiceSupplement);
    }

    
    private void addProductToOrder(boolean display_options, double price) throws BasicException, URISyntaxException {

        //Add product to order
        buttonOptions = new HashMap<>();
        listProducts = new ArrayList<>();
        addSubProducts(productCurrent);

        int size_sub_product = 0;
        // Sub product ingredients count only when updating or when the kiosk does not hide them;
        // otherwise they never open the option grid.
        if (update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE) {
            for (ProductInfoExt sub_product : productCurrent.getSub_products()) {
                if (!sub_product.getIngredients().isEmpty()) {
                    size_sub_product++;
                }
            }
        }

        // Options are skipped when the caller asks for none, or when the product has no sub
        // products with ingredients to show, no supplements and no menus. In that case the line
        // goes straight into the ticket.
        if (!display_options || size_sub_product == 0 && productCurrent.getSupplements().size() <= 0 && productCurrent.getCartes().size() <= 0) {

            // reinitialize the main panel
            main_pane.getChildren().clear();
            main_pane.add(catalog_pane, 0, 0);

            // An existing identical line only gets its quantity raised by quantity_product instead
            // of a new line being added.
            int index = existProduct();
            if (index == -1) {
                addTicketLine(productCurrent, price, listChoiceSupplement, listChoiceIngredient, listProducts, false, false, promo_basket, 0);
            } else {
                AppLocal.ticketBorne.getLine(index).setMultiply(AppLocal.ticketBorne.getLine(index).getMultiply() + quantity_product);
            }
            // Promotions are checked after the line changes, so the promotion popup and basket
            // reflect the new quantity.
            mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            PromotionInfo promotion = mTicketService.getPromotionProducts(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            loadPanier();

            itemsAdditionnals = productCurrent.getAdditional_sales();
            // A copy is kept before productCurrent is cleared, because the promotion popup still
            // needs the product.
            ProductInfoExt productTmp = (ProductInfoExt) productCurrent.clone();
            productCurrent = null;
            // Only one follow-up runs: basket promotion validates at once, then product
            // promotions, then additional sales. Additional sales lock the validate button and
            // products until the popup is done.
            if (promo_basket) {
                valider();
            } else if (promotion != null && promotion.getProducts() != null && !promotion.getProducts().isEmpty()) {
                loadPopUpPromotionProducts(promotion, productTmp);
            } else if (!itemsAdditionnals.isEmpty()) {
                btn_valid_order.setDisable(true);
                disableProduct = true;
                loadPopAdditionalProduct();
            }
        } else {
            showNameProduct(productCurrent);
            showGridOption("catalog", productCurrent, null, false);
        }
    }

    private void addProAdditionelToOrder(boolean display_options) throws BasicException, URISyntaxException {

        //Add sous product to order
        if (display_options) {
            listChoiceSupplement = new ArrayList<>();
            buttonOptions = new HashMap<>();
            listProducts = new ArrayList<>();
        }
        listChoiceIngredient = new ArrayList<>();
        // Options are shown only when the caller asks and there are supplements, or ingredients
        // that the kiosk does not hide.
        if (display_options && ((productCurrent.getIngredients().size() > 0 && !AppLocal.HIDE_INGREDIENTS_BORNE) || (productCurrent.getSupplements().size() > 0))) {
            showNameProduct(productCurrent);
            showGridOption(source_product, productCurrent, null, false);
        } else {
            // source_product must be set here, otherwise equals throws.
            boolean additional_global = source_product.equals("global_additional");
            boolean additional = source_product.equals("additional");

            try {
                addTicketLine(productCurrent, productCurrent.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, additional_global, additional, false, 0);
                mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                // A global additional item ends the order right away; other items only refresh the
                // basket and clear the source.
                if (additional_global) {
                    valider();
                } else {
                    loadPanier();
                    source_product = null;
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private void clickOption(MouseEvent event) {
        PaneOption paneOption = (PaneOption) event.getSource();
        if (paneOption == null) {
            return ;
        }   
        // Only panes that carry allergens can have their allergens button hit; the click position
        // is tested against the option width.
        boolean hasAllergens = paneOption.getProperties().get("allergens") != null ;
        boolean allergensBtnClicked = false;
        if(hasAllergens){
            allergensBtnClicked = detectAllergensBtnClick.apply(Pair.create(event, width_option));
        }
        if(allergensBtnClicked){
            showAllergens.apply(Pair.create(paneOption, null));
        } else {
            if (paneOption.getmSupplementProduct() != null && paneOption.getOptionItem() != null) {
                // A click that comes right after an option update is ignored once, and the flag is
                // then reset.
                if (!update_option) {
                    chooseOption(paneOption.getOptionItem(), paneOption, paneOption.getmSupplementProduct());
                    main_pane.requestFocus();
                }
                update_option = false;
            }
        }
    }

    
    private void setNumberLineColumn(int size) {
        // On horizontal kiosks the option grid size is left unchanged. Otherwise the grid grows
        // with the option count: 7 options gives 3x3, 13 or more gives 4x5.
        if (!AppLocal.type_borne.equals("horizontal")) {
            if (size <= 6) {
                MAX_LINE_OPTION = 2;
                MAX_COLUMN_OPTION = 3;
            } else if (size <= 9) {
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 3;
            } else if (size <= 12) {
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 4;
            } else {
                MAX_LINE_OPTION = 4;
                MAX_COLUMN_OPTION = 5;
            }
        }

    }

    /**
     * Checks the group the user is leaving. For option groups, the chosen quantities at top level
     * for the current menu, product and menu index are summed for this group. For dish groups, the
     * products picked in this dish are counted.
     */
    private boolean isLastOptionValid() throws BasicException {
        boolean validMin = true;
        boolean validMax = true;
        boolean validMaxPlat = true;
        boolean validMinPlat = true;
        int max_products = 0, min_products = 0;
        String oldtypeGroupe = allGroupe.get(indexAllG);
        SupplementProduct option = groupeOption.get(indexAllG);
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        String name_carte = "";
        if (oldtypeGroupe != null && oldtypeGroupe.equals("options")) {
            if(option!= null && option.getHas_options()) {
                int number = 0;
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    if (supplement.getParent_supplement_id() == 0 && supplement.getIdCarte() == id_carte && supplement.getIdProduct() == id_product_item && supplement.getIndex_carte() == index_carte) {
                        SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                        if (optionDB.getId_supplement() == option.getiD()) {
                            number += supplement.getNumberOption();
                        }
                    }
                }
                // The minimum is waived when fewer choices exist than it asks for: 2 items with 1
                // click each and a minimum of 3 passes at 2.
                if (number < option.getMin_options() && (number < (option.getItems().size() * option.getNumber_click()))) {
                    validMin = false;
                }
                if (number > option.getMax_options()) {
                    validMax = false;
                }
            }
        } else if (!isProductItem && oldtypeGroupe != null && oldtypeGroupe.equals("plats")) {
            CarteOrderInfo plat = groupePlat.get(indexAllG);
            if (plat != null) {
                name_carte = plat != null ? plat.getName() : "";
                // A dish slot holds exactly one product, whatever getNumber_carte reports; that
                // value only appears in the messages.
                int number_carte = 1;
                System.out.println("+++++++++++++++ plat.getNumber_carte() : " + plat.getNumber_carte());
                int number = 0;
                for (ProductTicket item : listProducts) {
                    if (item.getIdCarte() == (plat.getId()) && item.getIndex_carte() == plat.getIndex_carte()) {
                        number++;
                    }
                }
                if (number > number_carte) {
                    validMaxPlat = false;
                    max_products = plat.getNumber_carte();
                }
                if (number < number_carte) {
                    validMinPlat = false;
                    min_products = plat.getNumber_carte();
                }
            }
        }
        if (!validMin) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.borne") + " "
                    + option.getMin_options() + " " + AppLocal.getIntString("Label.message.borne.goption") + " " + option.getName()
                    + ".", 1500, NPosition.CENTER);
        }
        // Both the over-maximum and the under-minimum option cases use the same min label text,
        // with the maximum shown as the number.
        if (!validMax) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.borne") + " "
                    + option.getMax_options() + " " + AppLocal.getIntString("Label.message.borne.goption") + " " + option.getName()
                    + ".", 1500, NPosition.CENTER);
        }
        if (!validMaxPlat) {
            
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "merci de ne pas dépasser le nombre maximum " + max_products + " des produits.", 1500, NPosition.TOP_RIGHT);
        }

        if (!validMinPlat) {
            String message_error = name_carte != null && !name_carte.isEmpty() ? ("merci de sélectionner un produit de " + name_carte + ".") : ("merci de sélectionner le nombre minimum " + min_products + " des produits.");
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message_error, 1500, NPosition.TOP_RIGHT);
        }
        // Every failing rule shows its own notice before the combined result is returned.
        return validMin && validMax && validMaxPlat && validMinPlat;
    }

    private void postAddTicketLine() {
        showCategories();
        creating_order = false;
        // After a global additional line, a single offer validates the order; several offers
        // reopen the additional popup.
        if (source_product != null && source_product.equals("global_additional")) {
            if (itemsGlobalAdditionnals.size() == 1) {
                valider();
            } else {
                loadPopUpAdditional(true, 0);
            }
        }
    }

    private void loadSubCategories(List<CategoryInfo> sub_categories, int size_category, int number_items) {
        // all sub categories
        boolean add_switch_button = number_items > max_items_products;
        LocalTime currentTime = LocalTime.now();
        for (CategoryInfo sub_category : sub_categories) {
            // A category is hidden only when it has a display time and no shift covers the current
            // time; without a display time the shift check cannot hide it.
            boolean categoryShouldBeHidden = sub_category.isHas_display_time();
            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(sub_category.getID());
                for(ShiftCategory mShift : listShifts){
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm")),
                            dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadSubCategories: dateStart : "+dateStart+"  dateEnd : "+dateEnd);
                    // A shift whose end is not after its start wraps past midnight: 22:00-02:00
                    // shows the category at 23:30 and 01:00, hides it at 12:00. An equal start and
                    // end counts as wrapping, so 10:00-10:00 never hides it.
                    if(!dateEnd.isAfter(dateStart)){
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) { // test if currentTime is not between dateStart and dateEnd
                            continue;
                        }
                        categoryShouldBeHidden = false;
                        break;
                    }
                    if (!currentTime.isBefore(dateStart) && !currentTime.isAfter(dateEnd)) { // test if currentTime is between dateStart and dateEnd
                        categoryShouldBeHidden = false;
                        break;
                    }
                }
            }catch(Exception ex){
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            if (categoryShouldBeHidden) {
                continue;
            }
            addPreviousButton(add_switch_button, height_product, width_product);
            ButtonBoxCategory btnSubCategory = new ButtonBoxCategory(sub_category, width_product, height_product, true);
            try {
                createPaneCategory(btnSubCategory, sub_category, true, size_category);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            btnSubCategory.setOnAction(mEventHandlerCategoryAction);
            buttons_products.add(btnSubCategory);
            addNextButton(add_switch_button, height_product, width_product, number_items);
            index_product++;
        }

    }

    private void loadProducts(List<ProductInfoExt> products, int size_description, int size_product,
            int number_items, boolean product_moment, double size_best_sale) {
        double height = height_product;
        double width = width_product;
        int step_product = 0;
        double percent_labeled_product = 0.8;
        boolean add_switch_button = number_items > max_items_products;
        LocalTime currentTime = LocalTime.now();
        // all products
        for (ProductInfoExt product : products) {
            // Moments of products
            ImageProduct imageProductMoment = product.getImageProductMoment();
            String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;

            boolean productShouldBeHidden = product.isHas_display_time();
            try {
                List<ShiftProduct> listShifts = dlItems.getShiftProducts(product.getID());
                for(ShiftProduct mShift : listShifts){
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm")),
                            dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos Product 1: dateStart : "+dateStart+"  dateEnd : "+dateEnd);
                    // Same wrap-past-midnight rule as for categories: 18:00-03:00 keeps the
                    // product visible from 18:00 through 03:00.
                    if(!dateEnd.isAfter(dateStart)){
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) { // test if currentTime is not between dateStart and dateEnd
                            continue;
                        }
                        productShouldBeHidden = false;
                        break;
                    }
                    if (!currentTime.isBefore(dateStart) && !currentTime.isAfter(dateEnd)) { // test if currentTime is between dateStart and dateEnd
                        productShouldBeHidden = false;
                        break;
                    }
                }
            }catch(Exception ex){
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            // In the moment view a product with no moment image path is skipped, even when its
            // shifts allow it.
            if (!productShouldBeHidden && !(product_moment
                    && (product_moment_path == null || product_moment_path.isEmpty()))) {
                // Regular products use the standard cell size and get paging buttons around them;
                // moment products take their size from their graphic type and get no paging
                // buttons.
                if (!product_moment) {
                    addPreviousButton(add_switch_button, height, width);
                    width = width_product;
                    height = height_product;
                } else {
                    width = getWidthItemMoment(product_moment_graphic_type);
                    height = getHeightItemMoment(product_moment_graphic_type, width);
                }
                mItemService.setPriceOfFirstSize(product, AppLocal.ticketBorne.getType());
                // The product may have no cached image; null is passed on to the pane.
                ImageView imageProduct = imagesViewProducts.get(product.getID()) != null ? imagesViewProducts.get(product.getID()) : null;
                String name_image = product.isSold_out() ? "sold_out" : "available_caisse";
                // A points product is marked too expensive when no loyalty customer is set or the
                // customer's points are below its point price; this overrides the sold-out image.
                boolean higher_price = product.isUse_points()
                        && (AppLocal.currentCustomerLoyalty == null ||
                                (AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < product.getPrice_point())) ;
                if(higher_price) {
                   name_image = "higher_price" ;
                }
                ImageView imageDisabeleProduct = getImage(height * 0.8, width * 0.8, name_image, product_moment);
                ImageView imageLabeledProduct = getImage(height * 0.8, width * percent_labeled_product, "labeled_product", product_moment);
                ImageView imageBestSale = getImage(height * size_best_sale, width * size_best_sale, "bast_sale", product_moment);
                ImageView imagePromo = getImage(height * percent_labeled_product, width * 0.9, "promo", product_moment);

                Button btnProduct = new PaneProduct().product(product).heightPane(height).widthPane(width).sizeProduct(size_product)
                        .sizeDescription(size_description).imageProduct(imageProduct).imageDisabeleProduct(imageDisabeleProduct)
                        .image_products_width(image_products_width).image_products_height(image_products_height).percents_height_image(percents_height_image)
                        .imageBestSale(imageBestSale).imageLabeledProduct(imageLabeledProduct).step_product(step_product)
                        .number_items(number_items).image_promo(imagePromo).product_moment(product_moment)
                        .type_image_product_moment(product_moment_graphic_type).build();
                btnProduct.setOnAction(mEventHandlerProductAction);
                buttons_products.add(btnProduct);
                // Only moment products shown in the moment view are recorded with their graphic
                // type, in the order they were added.
                if (product.isMoment_product() && product_moment) {
                    mapMoment.put(btnProduct, product_moment_graphic_type);
                }
                // step_product counts only products actually shown, so hidden products leave no
                // gap in the layout steps.
                step_product++;
                if (!product_moment) {
                    addNextButton(add_switch_button, height, width, number_items);
                }
                index_product++;
            }
        }
    }

    
    private void setImageHeader() {
        String path = AppLocal.IMAGE_HEADER_BORNE;
        double widthImage = AppVarUtils.getScreenDimension().getWidth();
        double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1;
        File image = null;
        Image img_logo = null;
        if (path != null && !path.isEmpty()) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }
        if (image != null && image.exists()) {
            img_logo = new Image(image.toURI().toString());
        }
        if (img_logo != null) {
            image_header.setImage(img_logo);
            if (AppLocal.type_borne.equals("horizontal")) {
                image_header.setFitHeight(heightImage);
            } else {
                image_header.setFitWidth(widthImage);
            }

            image_header.setPreserveRatio(true);
            image_header.setSmooth(true);
            image_header.setCache(true);
        }
    }

    private void buildPaneAdditional(GridPane paneProduct) {
        paneProduct.getChildren().clear();
        int j = 0;
        // The rows are rebuilt in order: button, optional name, price bar, so clearing first keeps
        // no stale rows.
        paneProduct.add((Button) paneProduct.getProperties().get("button"), 0, j++);
        if (!AppLocal.HIDE_NAME_PRODUCTS) {
            paneProduct.add((Label) paneProduct.getProperties().get("name"), 0, j++);
        }
        paneProduct.add((GridPane) paneProduct.getProperties().get("pane_bottom_price"), 0, j++);
    }

    private void buildPaneAdditionalWithFooter(GridPane paneProduct) {
        paneProduct.getChildren().clear();
        int j = 0;
        paneProduct.add((Button) paneProduct.getProperties().get("button"), 0, j++);
        if (!AppLocal.HIDE_NAME_PRODUCTS) {
            paneProduct.add((Label) paneProduct.getProperties().get("name"), 0, j++);
        }
        paneProduct.add((GridPane) paneProduct.getProperties().get("pane_bottom_price"), 0, j++);
        // The footer goes in the last row, after the optional name row.
        paneProduct.add((GridPane) paneProduct.getProperties().get("footer"), 0, j);
    }

    /**
     * With grouped free options a shared counter applies to groups marked freeable; otherwise each
     * group compares its free allowance with its temporary count.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        if (!options_free_grouped) {
            return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
        }
        return groupeOption.isFree_able() && optionFreeGrouped > 0;
    }

    /**
     * Increment and decrement move in opposite directions on the per-group count because that
     * field grows as free options are used, while the shared counter tracks free options left.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped) {
            optionFreeGrouped += number_free;
        } else {
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
        }
    }

    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped) {
            optionFreeGrouped -= number_free;
        } else {
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
        }
    }

    /**
     * A dish item is added once with quantity 1; choosing it again does not duplicate it.
     */
    private void chooseItem(ProductInfoExt item, CarteOrderInfo plat) {
        if (existItem(item, plat) == -1) {
            listProducts.add(new ProductTicket(item, plat.getId(), plat.getName(), 1, plat.getIndex_carte(), plat.getSizeCarte(), item.getRef_web(), plat.getRef_web(), plat.getId_global()));
        }
    }

    
    /**
     * Removes a product from a menu line, along with its ingredient and supplement choices that
     * match the same menu id, product id and menu index.
     */
    private void deleteItemWithDetail(ProductInfoExt item, CarteOrderInfo plat,
            Button btnItem) {
        if (existItem(item, plat) != -1) {
            deleteItem(item, plat, btnItem);
            if (!item.getIngredients().isEmpty() || !item.getSupplements().isEmpty()) {
                // The removals are made on copies, because removing from the lists while looping
                // over them would throw a ConcurrentModificationException.
                List<OptionItemOrder> listSupplement = new ArrayList<>();
                List<ItemOrderInfo> listIngredient = new ArrayList<>();
                listSupplement.addAll(listChoiceSupplement);
                listIngredient.addAll(listChoiceIngredient);
                boolean delete = false;
                for (ItemOrderInfo ingredient : listChoiceIngredient) {
                    if (ingredient.getIdCarte() == plat.getId() && ingredient.getIdProduct() == item.getID()
                            && ingredient.getIndex_carte() == plat.getIndex_carte()) {
                        listIngredient.remove(ingredient);
                        delete = true;
                    }
                }
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    if (supplement.getIdCarte() == plat.getId() && supplement.getIdProduct() == item.getID()
                            && supplement.getIndex_carte() == plat.getIndex_carte()) {
                        listSupplement.remove(supplement);
                        delete = true;
                    }
                }

                // The originals are only replaced when something matched, so nothing changes when
                // the product had no choices recorded.
                if (delete) {
                    listChoiceSupplement.clear();
                    listChoiceSupplement.addAll(listSupplement);
                    listChoiceIngredient.clear();
                    listChoiceIngredient.addAll(listIngredient);
                }

            }
            price_product.setText(printPrice());
            printName();
        }
    }

    
    private void deleteItem(ProductInfoExt item, CarteOrderInfo plat, Button btnItem) {
        deselectItem(btnItem);
        // The index is looked up again after deselecting, and the caller has already checked that
        // it is not -1.
        listProducts.remove(existItem(item, plat));
    }

    
    /**
     * Order matters: the product is added and the options loaded before the first option group of
     * this menu line is selected, and then the flow moves on.
     */
    private void chooseItemWithOptions() throws URISyntaxException, BasicException {
        chooseItem(currentProductItem, currentCarte);
        printName();
        String id_carte = currentCarte.getKeyComposed();
        vloadAll(productCurrent, null, false);
        selectGroupeOptionPlat(0, id_carte, true);
        nextOption();
    }

    private void addProductPlats(List<CarteOrderInfo> cartes, double widthGO) {
        for (CarteOrderInfo plat : cartes) {
            ButtonBoxPlatProduct btnPlat = new ButtonBoxPlatProduct(plat, widthGO, getHeight_groupeOptions());
            btnPlat.getStyleClass().add("go-cell-borne");
            btnPlat.getProperties().put("KEY_INDEX", indexGroupe);
            createPaneGroup(btnPlat, plat.getName(), step);
            btnPlat.setOnAction(mEventHandlerPlatProductAction);
            allGroupe.put(indexGroupe, "plats");
            groupePlat.put(indexGroupe, plat);
            platButtons.put(plat.getKeyComposed(), btnPlat);
            // The first button on each page is recorded so the page can be matched to its first
            // menu line.
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "plats");
                firstPlat.put(indexGO, plat);
            }
            panesGO[indexGO].add(btnPlat, rowGO, 0);
            plats_pages.put(plat.getKeyComposed(), indexGO);

            // Buttons fill one row of a page; after rowSupported buttons, filling moves on to the
            // next page in panesGO, which must already have enough pages.
            if (rowSupported - 1 == rowGO) {
                rowGO = 0;
                indexGO++;
            } else {
                rowGO++;
            }
            indexGroupe++;
            step++;
        }
    }

    
    private void deselectItem(Button btnItem) {

        btnItem.setStyle("-fx-background-color: #F2F1F1; -fx-text-fill: #000000;");
        // Brings back the default cell style that selectItem takes away, which keeps the two
        // methods symmetric.
        if (!btnItem.getStyleClass().contains("cell_borne")) {
            btnItem.getStyleClass().add("cell_borne");
        }
        if (btnItem.getProperties().get("delete_button") != null
                && btnItem.getProperties().get("delete_pane") != null) {
            GridPane pane_delete_item = (GridPane) btnItem.getProperties().get("delete_pane");
            pane_delete_item.getChildren().clear();
        }
    }

    
    private void selectItem(Button btnItem) {

        if (btnItem.getStyleClass().contains("cell_borne")) {
            btnItem.getStyleClass().remove("cell_borne");
        }
        btnItem.setStyle("-fx-background-color: " + color_hex + "; -fx-text-fill: " + text_color_borne_hex + ";");
        // The delete button only appears while the item is selected, and both properties are
        // needed before it is shown.
        if (btnItem.getProperties().get("delete_button") != null
                && btnItem.getProperties().get("delete_pane") != null) {
            GridPane pane_delete_item = (GridPane) btnItem.getProperties().get("delete_pane");
            Button button_delete_item = (Button) btnItem.getProperties().get("delete_button");
            pane_delete_item.getChildren().clear();
            pane_delete_item.add(button_delete_item, 0, 0);
            button_delete_item.setStyle("-fx-background-color: " + color_hex + "; -fx-text-fill: "
                    + text_color_borne_hex + "; -fx-font-size: 18pt;");
        }
    }

    
    public void loadSubSupplement(final SupplementItemInfo supplement, boolean next_option,
            Button btnOption, SupplementProduct groupOption) {
        // The popup is taller when there is more than one sub-supplement group, at 80% of the
        // screen height instead of 70%.
        final double height_popUp = (supplement.getGroupsSubSupplement() != null && supplement.getGroupsSubSupplement().size() > 1) ? AppVarUtils.getScreenDimension().getHeight() * 0.8 : AppVarUtils.getScreenDimension().getHeight() * 0.7;
        final double width_popUp = AppVarUtils.getScreenDimension().getWidth() * 0.9;
        // Copies are passed to the popup so that edits made there only change the order after
        // validation.
        List<OptionItemOrder> listChosenSubSupplement = getChosenSubOptions(supplement.getiD());
        try {
            mActionEventSubSupplement = new EventHiddenModal() {
                Object[] result;

                @Override
                public void onHidden() {
                    main_pane.setEffect(null);
                    // Validation is put back on the FX thread through a short-lived thread, so it
                    // runs after the modal's hide handling has finished.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    validSubSupplement(result, supplement, next_option, btnOption, groupOption);
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    // If the popup closed without a controller, result stays null and
                    // validSubSupplement receives null.
                    if (mBuilder != null && mBuilder.getController() != null) {
                        SubSupplementController mController = (SubSupplementController) mBuilder.getController();
                        result = mController.getResult();
                    }
                    onHidden();
                }
            };
            // A single modal is built the first time and reused afterwards; only its size changes
            // between calls.
            if (mLazyModalSubSupplement == null) {
                mLazyModalSubSupplement = new LazyModal(StageStyle.UNDECORATED, scene,
                        sub_supplement_fxml, new Dimension((int) width_popUp, (int) height_popUp));
            } else {
                mLazyModalSubSupplement.setmDimension(new Dimension((int) width_popUp, (int) height_popUp));
            }
            BoxBlur blur = new BoxBlur(6.0, 6.0, 4);
            main_pane.setEffect(blur);//blur the main pane while the popup is shown
            mLazyModalSubSupplement.setEventHiddenModal(mActionEventSubSupplement);
            mLazyModalSubSupplement.load(supplement, refOptions, listChosenSubSupplement, showAllergens, detectAllergensBtnClick);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    
    private void chooseOptions(List<OptionItemOrder> supplements, int parent_supplement_id) {
        // -1 and null mark an option chosen without any menu line or product item.
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        String name_carte = currentCarte != null ? currentCarte.getName() : null;
        String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        // A sub-option is only added when none with the same supplement already exists under this
        // parent, so validating twice does not add it twice.
        for (OptionItemOrder supplement : supplements) {
            OptionItemOrder sub_option = getSubOption(parent_supplement_id, supplement.getSupplement());
            if (sub_option == null) {
                listChoiceSupplement.add(supplement);
            }

        }
        printName();
        price_product.setText(printPrice());
    }

    
    private void deleteOption(SupplementItemInfo optionItem, SupplementProduct option, Button btnOption) {
        // The free units held by this option go back to the group's pool before removal, and then
        // the free allocation is worked out again for the options that remain.
        if (listChoiceSupplement.get(existOption(optionItem)).getNumber_free() > 0) {
            int number_free_to_recuperate = listChoiceSupplement.get(existOption(optionItem)).getNumber_free();
            incrementOptionFree(option, number_free_to_recuperate);
            listChoiceSupplement.remove(existOption(optionItem));
            try {
                calculFreeAfterDelete(option);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {
            listChoiceSupplement.remove(existOption(optionItem));
        }
        buttonOptions.remove(optionItem.getiD());
        String nameOption = optionItem.getDisplayedName().toUpperCase();
        btnOption.getProperties().replace("price", optionItem.getPrice_order());
        deselectOption(btnOption);
        btnOption.getProperties().replace("name", nameOption);
        // Sub-options chosen under this option are removed with it, so none are left without a
        // parent in the order.
        deleteSubOptions(optionItem);
    }

    

    /**
     * Returns clones, so changes made by the caller do not affect the stored order.
     */
    private List<OptionItemOrder> getChosenSubOptions(int parent_supplement_id) {
        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (parent_supplement_id == optionItemOrder.getParent_supplement_id()) {
                listChosenOptionsMultiple.add((OptionItemOrder) optionItemOrder.clone());
            }
        }
        return listChosenOptionsMultiple;
    }

    
    /**
     * Matches on both the supplement id and the parent id, because the same sub-supplement can
     * appear under different parents.
     */
    private OptionItemOrder getSubOption(int parent_supplement_id, int sub_supplement_id) {
        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if ((sub_supplement_id) == (optionItemOrder.getSupplement())
                    && (parent_supplement_id == optionItemOrder.getParent_supplement_id())) {
                option = optionItemOrder;
                break;
            }
        }
        return option;
    }

    
    private void deleteOption(List<OptionItemOrder> supplements_to_delete, int parent_supplement_id) {
        for (OptionItemOrder option : supplements_to_delete) {
            OptionItemOrder option_to_delete = getSubOption(parent_supplement_id, option.getSupplement());
            if (option_to_delete != null) {
                listChoiceSupplement.remove(option_to_delete);
            }
        }
    }

    
    private void deleteSubOptions(SupplementItemInfo supplement) {
        deleteOption(getChosenSubOptions(supplement.getiD()), supplement.getiD());
    }

    
    private void addNameOption(OptionItemOrder option, String prefix) {
        // Only options with a preloaded image are shown; options without one are skipped without
        // any notice.
        if (imagesViewOptions.get(option.getKeyOption()) != null) {
            ImageView image_option = imagesViewOptions.get(option.getKeyOption());
            Label labelOptionProduct = new PaneOptionProduct().quantity(option.getNumberOption()).widthPane(getWidthOptionsProduct() / MAX_COLUMN_OPTIONS_PRODUCT).imageOption(image_option).heightPane(height_item_option).build();
            options_products.add(labelOptionProduct);
        }
    }

    
    private void setImageBackground() {
        setImageBackground(getBackGroundByLanguage(), "logos", false);
    }

    
    /**
     * Images are cached by "folder/path" even when the catalog default was used in their place, so
     * the fallback image is stored under the requested key.
     */
    private void setImageBackground(String path, String folder, boolean is_moment) {
        double widthImage = AppVarUtils.getScreenDimension().getWidth();
        final double heightImage = AppVarUtils.getScreenDimension().getHeight();
        final String imagePathKey = folder +"/" +path;
        Image img_logo = imageCache.get(imagePathKey);
        if (img_logo == null) {
            File image = null;
            if (path != null && !path.isEmpty()) {
                image = m_FilerUtils.getFileFullPath("images/"+folder+"/" + path);
            }
            // A missing or empty path falls back to the default catalog background in the logos
            // folder.
            if (image == null || !image.exists()) {
                image = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.CATALOG_BACKGROUND);
            }
            if (image != null && image.exists()) {
                img_logo = new Image(image.toURI().toString());
                imageCache.put(imagePathKey, img_logo);
            }
        }
        // When neither file exists, the current background is left unchanged and nothing is
        // cached, so the next call tries the disk again.
        if (img_logo != null) {
            final Image image2 = img_logo;

            image_background.setImage(image2);
            // 10 extra pixels on top of the screen height, with the ratio kept, so no strip shows
            // at the bottom edge.
            image_background.setFitHeight(heightImage + 10.0);
            image_background.setPreserveRatio(true);
            image_background.setSmooth(true);
            image_background.setCache(true);
        }
    }

    
    private void addOption(final SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        String name_carte = currentCarte != null ? currentCarte.getName() : null;
        String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        String ref_product = currentProductItem != null ? currentProductItem.getRef_web() : null;
        String ref_carte = currentCarte != null ? currentCarte.getRef_web() : null;
        String id_global_product = currentProductItem != null ? currentProductItem.getId_global() : null;
        String id_global_carte = currentCarte != null ? currentCarte.getId_global() : null;

        // When the group already holds its maximum number of options, the last one added is
        // removed so the new choice replaces it instead of exceeding the cap.
        if ((listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option))) {
            deleteLastOption(option);
        }
        buttonOptions.put(optionItem.getiD(),btnOption);
        optionItem.setPrint_black_background(option.isPrint_black_background());
        // A priced option takes one of the group's free slots while any remain; the order then
        // stores a price of 0 and a free count of 1, and the group's free counter goes down by
        // one.
        if (isOptionFreeable(option) && optionItem.getPrice_order() > (0.0)) {
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item,
                    name_product_item, name_carte, 1, option.getIsBold(), Double.valueOf(0.0), index_carte, 1, 
                    option.isSeparate(), false, optionItem.getRef_web(), option.getiD(), option.getPrinter(),
                    option.getShift_option(), option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte, option.getName(), false, id_global_product, id_global_carte));
            decrementOptionFree(option, 1);
            btnOption.getProperties().replace("price", (Double) 0.0);
            free = true;
        } else {
            System.out.println("option.isDisplay_free() : " + optionItem.isDisplay_free());
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item,
                    name_product_item, name_carte, 1, option.getIsBold(),
                    Double.valueOf(optionItem.getPrice_order()), index_carte, 0, option.isSeparate(), false,
                    optionItem.getRef_web(), option.getiD(), option.getPrinter(), option.getShift_option(),
                    option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte, option.getName(), false, id_global_product, id_global_carte));
        }
        selectOption(btnOption,!optionItem.getGroupsSubSupplement().isEmpty());
        String name = optionItem.getDisplayedName().toUpperCase();
        if (free) {
            name = name + "\n Offert";
        }
        btnOption.getProperties().replace("name", name);
        btnOption.getProperties().replace("quantity", 1);
        // Reaching the group's maximum moves the flow to the next option group, once any
        // sub-supplement popup has closed.
        if (listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option)) {
            next_option = true;
        }
        System.out.println("optionItem.getGroupsSubSupplement() : " + (optionItem.getGroupsSubSupplement()));
        // Options with sub-supplement groups open a popup, and moving to the next group waits for
        // that popup's result instead of happening here.
        if (optionItem.getGroupsSubSupplement() != null && !optionItem.getGroupsSubSupplement().isEmpty()) {
            loadSubSupplement(optionItem, next_option, btnOption, option);
        } else {
            if (next_option) {
                try {
                    nextOption();
                } catch (Exception ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        printName();
        price_product.setText(printPrice());
        // When the flow moves on, the current group's prices are not redrawn because that group is
        // being left.
        if (!next_option) {
            reloadPriceOptions(option);
        }
    }

    
    private void increaseNumberOption(SupplementItemInfo optionItem, Button btnOption,
             SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        int index = existOption(optionItem);
        int number_option = listChoiceSupplement.get(index).getNumberOption();
        // Each option has a per-item click limit; at the limit the method does nothing at all, not
        // even a price refresh.
        if (number_option < option.getNumber_click()) {
            OptionItemOrder lastOption = lastOption(option.getiD());
            boolean same_option = false;
            boolean delete_last_option = false;
            if (lastOption.getSupplement() == (listChoiceSupplement.get(index).getSupplement())) {
                same_option = true;
            }
            if ((listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option))) {
                delete_last_option = true;
            }

            // When the group is full and the last option added was a different one, that option is
            // dropped first so this one can take its place.
            if (!same_option && delete_last_option) {
                deleteLastOption(option);
            }
            // Skipped only when the cap is reached and the last option added is this same one, so
            // the same option cannot push the group past its maximum.
            if (!same_option || !delete_last_option) {
                int numberFree = listChoiceSupplement.get(index).getNumber_free();
                if (isOptionFreeable(option) && optionItem.getPrice_order() > (0.0)) {
                    numberFree++;
                    listChoiceSupplement.get(index).setNumber_free(numberFree);
                    decrementOptionFree(option, 1);
                }
                number_option++;
                listChoiceSupplement.get(index).setNumberOption(number_option);
                // Charged quantity is the count minus the free units, so a 2.50 option taken 3
                // times with 1 free gives 2.50 * (3 - 1) = 5.00.
                double price = optionItem.getPrice_order() * (number_option - numberFree);
                listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), number_option - numberFree);
                btnOption.getProperties().replace("price", price);
                String name = optionItem.getDisplayedName().toUpperCase();
                if (free) {
                    name = name + "\n Offert";
                }
                btnOption.getProperties().replace("name", name);
                btnOption.getProperties().replace("quantity", number_option);
                if (listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option)) {
                    next_option = true;
                }
            }
            if (next_option) {
                try {
                    nextOption();
                } catch (Exception ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            printName();
            price_product.setText(printPrice());
            if (!next_option) {
                reloadPriceOptions(option);
            }

        }
    }

    
    private void decreaseNumberOption(SupplementItemInfo optionItem, Button btnOption,  SupplementProduct option) {
        int index = existOption(optionItem);
        int number_option = listChoiceSupplement.get(index).getNumberOption();

        // Lowering the quantity from 1 removes the option completely, along with its free units
        // and sub-options.
        if (number_option == 1) {
            deleteOption(optionItem, option, btnOption);
        } else {
            int number_free = listChoiceSupplement.get(index).getNumber_free();
            number_option--;
            listChoiceSupplement.get(index).setNumberOption(number_option);
            // Giving back one unit returns one free slot to the group, so the count shown as free
            // never goes above the quantity.
            if (number_free > 0) {
                incrementOptionFree(option, 1);
                number_free--;
                listChoiceSupplement.get(index).setNumber_free(number_free);
                try {
                    calculFreeAfterDelete(option);
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
            double price = optionItem.getPrice_order() * (listChoiceSupplement.get(index).getNumberOption() - listChoiceSupplement.get(index).getNumber_free());
            listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), listChoiceSupplement.get(index).getNumberOption()
                    - listChoiceSupplement.get(index).getNumber_free());
            btnOption.getProperties().replace("price", price);
            String name = optionItem.getDisplayedName().toUpperCase();
            // A price of 0 means every remaining unit is free, so the button is marked as offered.
            if (price == (0.0)) {
                name = name + "\n Offert";
            }
            btnOption.getProperties().replace("name", name);
            btnOption.getProperties().replace("quantity", number_option);
        }
        printName();
        price_product.setText(printPrice());
        reloadPriceOptions(option);
    }

	public void loadProduct(ProductInfoExt product, boolean isProductItem) {
		try {
			mActionEventProduct = new EventHiddenModal() {
				Object[] result;

				// The result is applied inside Platform.runLater so that validProduct runs on the
				// FX thread after the modal has closed. The blur is cleared first so the catalogue
				// is visible again.
				@Override
				public void onHidden() {
					main_pane.setEffect(null);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									validProduct(result);
								}
							});
						}
					}).start();

				}

				// Copies the detail controller's result before delegating to onHidden(). Without a
				// builder or controller, result stays null and validProduct receives null.
				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					if (mBuilder != null && mBuilder.getController() != null) {
						DetailProductController mController = (DetailProductController) mBuilder.getController();
						result = mController.getResult();
						mController = null;
					}

					onHidden();
				}
			};

			// The modal is built once, at 90% of the screen in both directions, and reused. Later
			// calls only swap the hidden-modal listener and reload the content.
			if (mLazyModalProduct == null) {
				mLazyModalProduct = new LazyModal(StageStyle.UNDECORATED, scene, product_fxml,
						new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
								(int) (AppVarUtils.getScreenDimension().getHeight() * 0.9)));
			}
			final BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);

			mLazyModalProduct.setEventHiddenModal(mActionEventProduct);
			// The labeled-product image is loaded from the classpath on first use and then kept
			// for later product pop-ups.
			if (image_labeled_product == null) {
				image_labeled_product = new javafx.scene.image.Image(
						getClass().getResourceAsStream("/com/telvozo/images/labeled_product.gif"));
			}
			final Image image_product = isProductItem ? getImageItemPlat(product, refPlatsOrigins)
					: getImageProduct(product, refProductsOrigins);
			mLazyModalProduct.load(product, refIngredient, image_product, refOptions, dlItems, isProductItem,
					currentCarte, image_labeled_product, scene);
		} catch (final Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	public void reloadInfoSupplement(ProductInfoExt product) {
		if (product.getSupplements() != null) {
			for (SupplementProduct supplement : product.getSupplements()) {
				List<SupplementItemInfo> options = new ArrayList<SupplementItemInfo>();
				supplement.reloadInfoSize(mProductSizeInfo != null ? mProductSizeInfo.getName() : null);
				for (SupplementItemInfo item : supplement.getItems()) {
					item.setPrice_order(item.getPriceOption(
							mProductSizeInfo != null ? mProductSizeInfo.getName() : null, AppLocal.ticketBorne.getType()));
					// An item is kept when the product or the item has a single size, or when it
					// has a price for the current size. A price of -1 marks "not offered in this
					// size", so those items are dropped. Sub-supplement prices are refreshed only
					// for the kept items.
					if (!product.isMany_size() || !item.isMany_size() || item.getPrice_order() != -1) {
						options.add(item);
						for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
							for (final SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
								sub_item.setPrice_order(sub_item.getPriceOption(
										mProductSizeInfo != null ? mProductSizeInfo.getName() : null,
										AppLocal.ticketBorne.getType()));
							}
						}
					}
				}
				// The list returned by getItems() is cleared before the filtered list replaces it.
				// If the supplement stores the list that was passed in, the old list must not be
				// reused afterwards.
				supplement.getItems().clear();
				supplement.setItems(options);
			}
		}
	}

	public void loadPopUpCancelOrder() {
		try {
			mActionEventCancelOrder = new EventHiddenModal() {

				boolean cancel_order;
				boolean managerAuthRequested;
				TagInfo selectedTag;

				// At most one branch runs, in this priority: manager auth, then tag catalogue,
				// then cancel. Cancelling clears the current ticket and returns the kiosk to its
				// start screen. The shared cleanup always runs, and it releases this listener so a
				// new one is created on the next call.
				@Override
				public void onHidden() {
					if (managerAuthRequested) {
						loadManagerAuthPopUp();
					} else if (selectedTag != null) {
						// Load a new catalog filtered by the selected tag
						loadCatalogForTag(selectedTag);
					} else if (cancel_order) {
						AppLocal.ticketBorne = null;
						m_App.mMainController.reStartPlayer();
						m_App.showBorneWithoutCashlogy();
					}
					order_pending = true;
					mLazyModalCancelOrder.destroyEvents();
					mActionEventCancelOrder = null;
					main_pane.setEffect(null);

				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					// The flags are read from the controller before onHidden() acts on them.
					// Without a controller, every flag keeps its default and only the cleanup
					// runs.
					if (mBuilder != null && mBuilder.getController() != null) {
						PopUpCancelOrderBornecontroller mController = (PopUpCancelOrderBornecontroller) mBuilder
								.getController();
						cancel_order = mController.isCancel_order();
						// Check if manager auth was requested
						managerAuthRequested = mController.authAsManager();
						// Check if a tag was selected
						selectedTag = mController.getSelectedTag();
					}
					onHidden();
				}
			};

			if (mLazyModalCancelOrder == null) {
				mLazyModalCancelOrder = new LazyModal(StageStyle.UNDECORATED, scene,
						"/fx/templates/borne/cancelOrder_page.fxml",
						new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
								(int) (AppVarUtils.getScreenDimension().getHeight() * 0.65)));
			}

			final BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);

			mLazyModalCancelOrder.setEventHiddenModal(mActionEventCancelOrder);
			mLazyModalCancelOrder.load();
		} catch (final Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	/**
	 * The arc and its pane are stored in the button's properties map and are only redrawn when
	 * both are present. The arc is re-added at cell (0, 0) after the pane is cleared.
	 */
	private void selectCategory(Button buttonCategory) {
		if (buttonCategory.getProperties().get("arcPane") != null
				&& buttonCategory.getProperties().get("arc") != null) {
			GridPane arcPane = (GridPane) buttonCategory.getProperties().get("arcPane");
			Circle arc = (Circle) buttonCategory.getProperties().get("arc");
			arcPane.getChildren().clear();
			arcPane.add(arc, 0, 0);
		}
		if (buttonCategory.getProperties().get("nameCategory") != null) {
			// Category names longer than 15 characters drop from 12pt to 9pt so they fit the
			// pill-shaped label.
			int size_text = 12;
			if (buttonCategory.getProperties().get("textCategory") != null) {
				String textCategory = (String) buttonCategory.getProperties().get("textCategory");
				if (textCategory.length() > 15) {
					size_text = 9;
				}
			}

			Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
			nameCategory.setStyle("-fx-font-size: " + size_text
					+ "pt; -fx-border-radius: 1em; -fx-background-radius: 1em; -fx-border-color: "
					+ color_selected_category_hex + "; -fx-padding: 0 0 0 0; -fx-text-fill: "
					+ text_color_categories_hex + "; -fx-font-family : " + AppLocal.FONT_FAMILY_CATEGORIES
					+ "; -fx-background-color: " + color_selected_category_hex + ";");
		}

	}

	/**
	 * This is 95% of a strip that is 20% of the screen height. On a 1080 px tall screen it gives
	 * 1080 * 0.2 * 0.95 = 205.2.
	 */
	private double getHeightOptionsProduct() {
		return (AppVarUtils.getScreenDimension().getHeight() * 0.2) * 0.95;
	}

	/**
	 * This is 90% of 60% of the screen width, minus 30. On a 1920 px wide screen it gives 1920 *
	 * 0.6 * 0.9 - 30 = 1006.8. Each option label gets a quarter of this.
	 */
	private double getWidthOptionsProduct() {
		return (AppVarUtils.getScreenDimension().getWidth() * 0.6) * 0.9 - 30;
	}

	private void showOptionsProducts() {
		double max_line = MAX_LINE_OPTIONS_PRODUCT;

		panes_options_product = new ArrayList<GridPane>();

		// Pages hold MAX_LINE_OPTIONS_PRODUCT * MAX_COLUMN_OPTIONS_PRODUCT labels, 8 by default.
		// max_line is a double so the division is not truncated before Math.ceil: 9 options give
		// ceil(9 / 8.0) = 2 pages, while integer division would give 1 and the placement loop
		// would index a page that does not exist.
		if (options_products.size() > MAX_LINE_OPTIONS_PRODUCT * MAX_COLUMN_OPTIONS_PRODUCT) {
			number_page_options_product = (int) Math.ceil(options_products.size()
					/ (max_line * MAX_COLUMN_OPTIONS_PRODUCT));
		} else {
			number_page_options_product = 1;
		}

		for (int i = 0; i < number_page_options_product; i++) {
			panes_options_product.add(new GridPane());
			panes_options_product.get(i).setVgap(2);
			panes_options_product.get(i).setHgap(2);
			panes_options_product.get(i).setAlignment(Pos.CENTER);
		}

		int index_item = 0;
		int column_item = 0;
		int row_item = 0;
		// Labels fill a page left to right, then top to bottom. After the last cell of the last
		// row, index_item moves on to the next page and the cursor resets to (0, 0).
		for (Label optionNode : options_products) {
			panes_options_product.get(index_item).add(optionNode, column_item, row_item);
			if (column_item < MAX_COLUMN_OPTIONS_PRODUCT - 1) {
				column_item++;
				continue;
			} else {
				if (row_item < MAX_LINE_OPTIONS_PRODUCT - 1) {
					row_item++;
					column_item = 0;
					continue;
				} else {
					index_item++;
					row_item = 0;
					column_item = 0;
					continue;
				}
			}
		}

		pane_next_options_product.getChildren().clear();
		pane_list_options_product.getChildren().clear();
		pane_previous_options_product.getChildren().clear();
		// With an empty option list one empty page is still built, so the first page is always
		// shown. The next button appears only when there is more than one page, and the previous
		// button is never shown on the first page.
		if (number_page_options_product > 0) {
			page_options_product = 0;

			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);

			if (number_page_options_product > 1) {
				pane_next_options_product.add(button_next_options_product, 0, 0);
			}
		}
	}

	/**
	 * Does nothing on the first page. Going back always leaves a later page, so the next button is
	 * always restored. The previous button stays only if earlier pages remain.
	 */
	public void previousPageOptionsProduct() {
		if (page_options_product > 0) {
			page_options_product--;
			pane_list_options_product.getChildren().clear();
			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);

			pane_next_options_product.getChildren().clear();
			pane_next_options_product.add(button_next_options_product, 0, 0);
			if (page_options_product == 0) {
				pane_previous_options_product.getChildren().clear();
			} else {
				pane_previous_options_product.getChildren().clear();
				pane_previous_options_product.add(button_previous_options_product, 0, 0);
			}
		}
	}

	/**
	 * Mirror of previousPageOptionsProduct. This is a no-op on the last page. The next button is
	 * removed once the last page is reached.
	 */
	public void nextPageOptionsProduct() {
		if (page_options_product < number_page_options_product - 1) {
			page_options_product++;
			pane_list_options_product.getChildren().clear();
			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);
			pane_previous_options_product.getChildren().clear();
			pane_previous_options_product.add(button_previous_options_product, 0, 0);
			if (page_options_product == number_page_options_product - 1) {
				pane_next_options_product.getChildren().clear();
			} else {
				pane_next_options_product.getChildren().clear();
				pane_next_options_product.add(button_next_options_product, 0, 0);
			}
		}
	}

	private void setImageProductGrand(ProductInfoExt product) {
		Image image_product = null;
		image_product = getImageProduct(product, "_256px");
		double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.18;
		if (image_product != null) {

			ImageView iv2 = new ImageView();
			iv2.setImage(image_product);
			iv2.setFitHeight(heightImage);
			iv2.setPreserveRatio(true);
			iv2.setSmooth(true);
			iv2.setCache(true);
			pic_product_grand.setGraphic(iv2);
		} else {
			pic_product_grand.setGraphic(null);
		}
	}

	/**
	 * Only items whose image was already loaded into imagesViewItems get a label. Other items are
	 * skipped silently.
	 */
	private void addNameItem(ProductTicket item) {
		if (imagesViewItems.get(item.getIDItem()) != null) {
			ImageView image_plat = imagesViewItems.get(item.getIDItem());
			Label labelOptionProduct = new PaneOptionProduct().quantity(item.getNumberProduct())
					.widthPane(getWidthOptionsProduct() / MAX_COLUMN_OPTIONS_PRODUCT).imageOption(image_plat)
					.heightPane(height_item_option).build();
			options_products.add(labelOptionProduct);
		}
	}

	private void loadImagesProducts(List<ProductInfoExt> products, List<CategoryInfo> sub_categories, boolean product_moment, String sizeImage) {
		// Images take 85% of the product cell when there are two products or fewer. Otherwise they
		// take 90% when names are hidden and 75% when names are shown, leaving room for the name.
		double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS
				? products.size() <= 2 ? 0.85 : 0.9
				: products.size() <= 2 ? 0.85 : 0.75;
		double heightImage = height_product * percent_height_image;
		double widthImage_moment = getWidthItemMoment("Banniere");
		double heightImage_moment = getHeightItemMoment("Banniere", widthImage_moment);
		// Full cell width is used for dense grids: more than 6 tiles with the lateral bar, or more
		// than 12 products without it. Otherwise the width is 90% of the cell.
		double widthImageProduct = (products.size() + sub_categories.size() > 6 && AppLocal.LATERAL_BAR )|| (products.size() > 12 && ! AppLocal.LATERAL_BAR)
				? width_product
				: width_product * 0.9;

		double widthImage = widthImageProduct;
		int step_product = 0;

		double percent_width = 1;
		if (products.size() <= 2) {
			percent_width -= 0.1;
		}
		for (ProductInfoExt product : products) {
			final ImageProduct imageProductMoment = product.getImageProductMoment();
			final String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
			final String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;

			// In "moment" mode, products without both a graphic type and a path are left out, so
			// no ImageView is stored for them.
			if ((product_moment)
					&& (product_moment_graphic_type == null
					|| product_moment_graphic_type.isEmpty()
					|| product_moment_path == null
					|| product_moment_path.isEmpty())) {
				continue;
			}
			Image imageProduct = product_moment ? getImageProductMoment(product) : 
				sizeImage != null && !sizeImage.isEmpty()? getImageProduct(product, sizeImage) : getImageProduct(product, refProductsOrigins);
			if (product_moment) {
				widthImage = getWidthItemMoment(product_moment_graphic_type);
				heightImage = getHeightItemMoment(product_moment_graphic_type, widthImage);
			} else {
				if (product.getImageProduct() == null) {
					widthImage = widthImageProduct * 0.9;
				} else {
					// Square images are narrowed to 85% of the width so they do not look larger
					// than wide images. Products without an image use 90%.
					if (imageProduct.getHeight() == imageProduct.getWidth()) {
						widthImage = widthImageProduct * 0.85;
					} else {
						widthImage = widthImageProduct;
					}
				}
			}
			ImageView imageView = new ImageView();
			imageView.setImage(imageProduct);
			if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
				imageView.setFitWidth(widthImage * 0.98);
				if (product_moment) {
					imageView.setFitHeight(heightImage * 0.95);
				}
			} else {
				imageView.setFitHeight(heightImage);
			}
			// Moment images are stretched to exact fit bounds. Regular images keep their aspect
			// ratio and are smoothed and cached.
			imageView.setPreserveRatio(!product_moment);
			imageView.setSmooth(!product_moment);
			imageView.setCache(!product_moment);
			// Bounds are measured right after fitting. They feed the max computation below, which
			// resizes the product cell to the largest image.
			image_products_height.add(imageView.getBoundsInLocal().getHeight());
			image_products_width.add(imageView.getBoundsInLocal().getWidth());
			imagesViewProducts.put(product.getID(), imageView);
			step_product++;
		}

		for (CategoryInfo sub_category : sub_categories) {
			if (product_moment && (sub_category.getPath_category_moment() == null
					|| sub_category.getType_image_category_moment() == null
					|| sub_category.getType_image_category_moment().isEmpty())) {
				continue;
			}
			Image imageSubCategory = product_moment ? getImageCategorieMoment(sub_category, refCategoriesMoment) : mImagesUtils.getImageCategory(sub_category,refCategories, sizeImage, false);
			ImageView imageView = new ImageView();
			imageView.setImage(imageSubCategory);
			if (AppLocal.type_borne.equals("horizontal")) {
				imageView.setFitHeight(heightImage);
			} else {
				if (product_moment) {
					imageView.setFitHeight(heightImage_moment * 0.9);
					imageView.setFitWidth(widthImage_moment * 0.98);
				} else {
					imageView.setFitWidth(widthImage * 0.9);
				}
			}
			imageView.setPreserveRatio(!product_moment);
			imageView.setSmooth(!product_moment);
			imageView.setCache(!product_moment);
			image_products_height.add(imageView.getBoundsInLocal().getHeight());
			image_products_width.add(imageView.getBoundsInLocal().getWidth());

			imagesViewSubCategories.put(sub_category.getID(), imageView);
			step_product++;
		}
		/**
		 * HORIZONTAL BORNE
		 */

		if (AppLocal.type_borne != null) {
			// A horizontal kiosk grows the cell width to the widest image, with a minimum floor.
			// Other layouts grow the height instead. Dividing by percent_height_image turns the
			// image height back into a cell height: for example, a 150 px image at 0.75 gives a
			// 200 px cell.
			if (AppLocal.type_borne.equals("horizontal")) {
				if (image_products_width.size() > 0) {
					width_product = getMax(image_products_width);
					width_product = width_product < getMinWidthProduct() ? getMinWidthProduct() : width_product;
				}
			} else {
				if (image_products_height.size() > 0) {
					height_product = getMax(image_products_height) / percent_height_image;
					height_product = height_product < getMinHeightProduct() ? getMinHeightProduct() : height_product;
				}
			}
		}

		// DO_NOT_DELETE
		System.out.println("++++++++ step_product : " + step_product);
	}

	private void loadPopUpAdditional(boolean global_additional_sales, int index_line) {
		try {
			mActionEventAdditional = new EventHiddenModal() {
				Object[] result;

				@Override
				public void onHidden() {
					main_pane.setEffect(null);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// After the result is applied, the events are destroyed and the
							// listener is dropped, so the next call builds a fresh one.
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									postAddAdditionalSales(result, global_additional_sales);
									mLazyModalAdditional.destroyEvents();
									mActionEventAdditional = null;
								}
							});
						}
					}).start();
				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					if (mBuilder != null && mBuilder.getController() != null) {
						ProductAdditionalController mController = (ProductAdditionalController) mBuilder.getController();
						result = mController.getResult();
						mController = null;
					}
					onHidden();
				}
			};

			// Up to 4 items use an 80% by 70% modal, and more items use 90% by 90%. The reused
			// modal is resized on each call because the item count varies.
			List<ProductInfoExt> items = global_additional_sales ? itemsGlobalAdditionnals : itemsAdditionnals;
			int width = 0;
			int height = 0;

			if (items.size() <= 4) {
				width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.8);
				height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.7);
			} else {
				width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.9);
				height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.9);
			}

			if (mLazyModalAdditional == null) {
				mLazyModalAdditional = new LazyModal(StageStyle.UNDECORATED, scene, additional_fxml,
						new Dimension(width, height));
			} else {
				mLazyModalAdditional.setmDimension(new Dimension(width, height));
			}

			BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);
			mLazyModalAdditional.setEventHiddenModal(mActionEventAdditional);
			mLazyModalAdditional.load(global_additional_sales, items, dlSales, dlItems, refProducts,
					listChoiceAdditionnals,
					index_line, mTagInfo, refTags);
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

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

    /**
     * Categories are loaded before the first one is selected, because loadFirstCategory reads
     * categories and firstCategory.
     */
    public void laodCategoriesAfterGetPoints() {

        loadCategories();

        loadFirstCategory();

        // With no loyalty customer, points are shown as an empty string.
        if (AppLocal.currentCustomerLoyalty != null) {
            setCustomerPoints(AppLocal.currentCustomerLoyalty.printPoints(), true, true);
        } else {
            setCustomerPoints("", false, true);
        }
    }

    public void laodCategoriesAfterGetVouchers() {
         System.out.println("**************laodCategoriesAfterGetVouchers()***************");
        loadCategories();
        if (AppLocal.MODULE_AVOMARK) {
            displayAvomarkUserInfos();
        }

    }

    public void displayAvomarkUserInfos() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setGiftBox();
                        setCashBack();
                    }
                });

            }
        }).start();
    }

    private void loadFirstCategory() {

        // This runs only with the lateral bar enabled and a non-horizontal kiosk, and does nothing
        // otherwise.
        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
            try {
                int size = 0;
                // size stays 0 unless moment items exist and at least one is within its display
                // time. Otherwise the first regular category is selected instead.
                if (checkProductsMoment()) {
                    // Date.getHours() gives the local hour from 0 to 23. An item shows when
                    // current_hour is in the range [first_period, end_period). A period that wraps
                    // past midnight, where first is greater than end, therefore never matches.
                    int current_hour = new Date().getHours();
                    if (momentCategories != null) {
                        for (CategoryInfo sub_category : momentCategories) {
                            if (!(sub_category.isHas_display_time())
                                    || (sub_category.isHas_display_time()
                                    && !(current_hour < sub_category.getFirst_period() || current_hour >= sub_category.getEnd_period()))) {
                                size++;
                            }
                        }
                    }
                    if (momentProducts != null) {
                        for (ProductInfoExt product : momentProducts) {
                            if (!(product.isHas_display_time())
                                    || (product.isHas_display_time()
                                    && !(current_hour < product.getFirst_period() || current_hour >= product.getEnd_period()))) {
                                size++;
                            }
                        }
                    }
                }
                if (size > 0) {
                    loadMomentProduct();
                } else {
                    if (categories != null && !categories.isEmpty() && firstCategory != null) {
                        selectCategory(firstCategory);
                    }
                }

            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }

    }

    


   
    private void loadPopUpPromotionProducts(final PromotionInfo promotion, final ProductInfoExt firstProduct ) {

        if (timer_display_additional == null) {
            timer_display_additional = new Timer();
        }
        // The popup is built on the FX thread after a 50 ms delay on the shared timer. The timer
        // is created once and reused for later popups.
        timer_display_additional.schedule(new TimerTask() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            mActionEventPromotionproducts = new EventHiddenModal() {

                                // result stays null if the controller was not available when the
                                // modal was hidden. postAddPromotionProducts then fails on
                                // result[0].
                                Object[] result;

                                @Override
                                public void onHidden() {
                                    main_pane.setEffect(null);
                                    // Posting through runLater defers the follow-up until after
                                    // the current hide event has finished.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    postAddPromotionProducts(result);
                                                    // The listeners are released and the handler is
                                                    // dropped after each use. A new handler is built
                                                    // every time the popup opens, while the LazyModal
                                                    // itself is created once and reused.
                                                    mLazyModalPromotionProducts.destroyEvents();
                                                    mActionEventPromotionproducts = null;

                                                }
                                            });

                                        }
                                    }).start();
                                }

                                @Override
                                public void onHidden(AppLoaderBuilder mBuilder) {
                                    if (mBuilder != null && mBuilder.getController() != null) {
                                        PromotionProductsController mController
                                                = (PromotionProductsController) mBuilder.getController();

                                        result = mController.getResult();

                                        mController = null;
                                    }
                                    onHidden();
                                }

                            };

                            int width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.95);
                            int height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.95);
                            if (mLazyModalPromotionProducts == null) {

                                mLazyModalPromotionProducts = new LazyModal(StageStyle.UNDECORATED,
                                        scene, promotion_products_fxml, new Dimension(width, height));

                            }

                            ColorInput mColorInput = new ColorInput();
                            mColorInput.setHeight(AppVarUtils.getScreenDimension().getHeight());
                            mColorInput.setWidth(AppVarUtils.getScreenDimension().getWidth());
                            mColorInput.setPaint(Color.web(color_hex));
                            // The screen-sized colour overlay hides the catalogue while the popup
                            // is open. onHidden removes it by clearing the effect.
                            main_pane.setEffect(mColorInput);

                            mLazyModalPromotionProducts.setEventHiddenModal(mActionEventPromotionproducts);
                            mLazyModalPromotionProducts.load(promotion, dlSales,
                                    dlItems, refProducts, mTagInfo, refTags,firstProduct);
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                    }
                });

            }
        }, 50);
    }


  

 

    /**
     * result[0] is the Boolean choice and result[1] is the chosen product. When the choice is
     * false, only the basket is reloaded and the product source is cleared.
     */
    private void postAddPromotionProducts(Object[] result) {
        promo_basket = false;
        btn_valid_order.setDisable(false);
        disableProduct = false;
        // Unboxing throws NullPointerException if result[0] is null.
        if ((Boolean) result[0]) {
            try {

                productCurrent = (ProductInfoExt) result[1];
                promo_basket = false;
                source_product = "catalog";
                initInfoProduct(productCurrent);

                loadInfoProduct(productCurrent, false);

                loadProduct(productCurrent, false);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            loadPanier();
            source_product = null;
        }
    }

 
    private void loadFirstSubCategories(final CategoryInfo sub_categorie, ImageView imageCategoryView) {
        double widthImage_moment = getWidthItemMoment("Banniere");
        double heightImage_moment = getHeightItemMoment("Banniere", widthImage_moment);
        PaneProduct btnSubCategory = new PaneProduct().
                heightPane(heightImage_moment)
                .widthPane(widthImage_moment)
                .imageProduct(imageCategoryView)
                .product_moment(true)
                .type_image_product_moment(sub_categorie.getType_image_category_moment())
                .percents_height_image(percents_height_image)
                .image_products_height(image_products_height)
                .image_products_width(image_products_width)
                .buildCategory();

        btnSubCategory.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
                try {
                    loadProductOfCategory(sub_categorie);

                } catch (BasicException ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

        // The insertion order in mapMoment is what setNodesMoments relies on for ties, since the
        // sort is stable.
        buttons_products.add(btnSubCategory);
        mapMoment.put(btnSubCategory, sub_categorie.getType_image_category_moment());
        index_product++;
    }

    /**
     * This counts how many banners and squares fall among the first four moment items once sorted
     * by type. Categories count only as banners, and products count only when they have a moment
     * image path and a non-empty graphic type.
     */
    public void getNumberBannier(List<ProductInfoExt> products) {

        //get the banner and square that are displayed
        List<String> bannerlist = new ArrayList<>();;
        // momentCategories must not be null here, or the loop throws NullPointerException.
        for (CategoryInfo momentCategorie : momentCategories) {
            if (momentCategorie.getPath_category_moment() != null && "Banniere".equals(momentCategorie.getType_image_category_moment())) {
                bannerlist.add(momentCategorie.getType_image_category_moment());
            }
        }

        for (ProductInfoExt mproduct : products) {
            ImageProduct imageProductMoment = mproduct.getImageProductMoment();
            String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;
            if (mproduct.isMoment_product()
                    && product_moment_path != null
                    && product_moment_graphic_type != null
                    && !product_moment_graphic_type.isEmpty()) {
                bannerlist.add(product_moment_graphic_type);
            }

        }

        //todo filtrer si le dispolay_time is true
        Collections.sort(bannerlist);
        // Sélectionner les quatre premiers éléments de la liste
        List<String> sublistMoment = bannerlist.subList(0, Math.min(4, bannerlist.size()));

        for (String element : sublistMoment) {
            if (element.equals("Banniere")) {
                // These counters are only ever incremented here, never reset, so a second call
                // adds to the earlier totals. getWidthItemMoment and setNodesMoments read the
                // accumulated values.
                totalBanniere++;
            } else if (element.equals("Carree")) {
                totalCarree++;
            }
        }
    }

    /**
     * This is the moment background for the current language. An unknown language falls back to
     * the French value. The result is null when the language is null or the chosen value is empty.
     */
    private String getBackGroundMomentByCountry() {
        String path = null;
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.BACKGROUND_MOMENT_FR != null && !AppLocal.BACKGROUND_MOMENT_FR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_FR;
                    }
                    break;
                case "en":
                    if (AppLocal.BACKGROUND_MOMENT_EN != null && !AppLocal.BACKGROUND_MOMENT_EN.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_EN;
                    }
                    break;
                case "ar":
                    if (AppLocal.BACKGROUND_MOMENT_AR != null && !AppLocal.BACKGROUND_MOMENT_AR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_AR;
                    }
                    break;
                case "es":
                    if (AppLocal.BACKGROUND_MOMENT_ES != null && !AppLocal.BACKGROUND_MOMENT_ES.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_ES;
                    }
                    break;
                default:
                    if (AppLocal.BACKGROUND_MOMENT_FR != null && !AppLocal.BACKGROUND_MOMENT_FR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_FR;
                    }
                    break;
            }
        }
        return path;
    }

    /**
     * Unlike the moment variant, an unknown language falls back to CATALOG_BACKGROUND rather than
     * the French value.
     */
    private String getBackGroundByLanguage() {
        String path = null;

        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.CATALOG_BACKGROUND_FR != null && !AppLocal.CATALOG_BACKGROUND_FR.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_FR;
                    }
                    break;

                case "en":
                    if (AppLocal.CATALOG_BACKGROUND_EN != null && !AppLocal.CATALOG_BACKGROUND_EN.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_EN;
                    }
                    break;
                case "ar":
                    if (AppLocal.CATALOG_BACKGROUND_AR != null && !AppLocal.CATALOG_BACKGROUND_AR.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_AR;
                    }
                    break;
                case "es":
                    if (AppLocal.CATALOG_BACKGROUND_ES != null && !AppLocal.CATALOG_BACKGROUND_ES.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_ES;
                    }
                    break;
                default:
                    if (AppLocal.CATALOG_BACKGROUND != null && !AppLocal.CATALOG_BACKGROUND.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND;
                    }
                    break;
            }
        }
        return path;
    }

    private void loadSubCategoriesMoment(List<CategoryInfo> sub_categories) {
        for (CategoryInfo momentCategorie : sub_categories) {
            if (momentCategorie.getPath_category_moment() != null && momentCategorie.getType_image_category_moment() != null && momentCategorie.getType_image_category_moment().equals("Banniere")) {
                // Only banner categories that have both a moment path and a cached ImageView are
                // shown. The others are skipped silently.
                ImageView imageCategory = imagesViewSubCategories.get(Integer.valueOf(momentCategorie.getID())) != null ? imagesViewSubCategories.get(Integer.valueOf(momentCategorie.getID())) : null;
                if (imageCategory != null) {
                    loadFirstSubCategories(momentCategorie, imageCategory);
                }

            }
        }
    }

    private void setNodesMoments() {
        // Convertir le map en une LinkedHashMap triée par valeur
        List<Map.Entry<Button, String>> sortedList = mapMoment.entrySet()
                .stream()
                .sorted(Comparator.comparing(Map.Entry::getValue))
                .collect(Collectors.toList());

        LinkedHashMap<Button, String> sortedMapMoment = new LinkedHashMap<>();
        for (Map.Entry<Button, String> entry : sortedList) {
            sortedMapMoment.put(entry.getKey(), entry.getValue());
        }

        // At most four moment items are laid out, matching the four-item cut in getNumberBannier.
        List<Map.Entry<Button, String>> firstFourEntries = sortedMapMoment.entrySet()
                .stream()
                .limit(4)
                .collect(Collectors.toList());

        int totalelementBanniere = (int) firstFourEntries.stream()
                .filter(entry -> "Banniere".equals(entry.getValue()))
                .count();

        int totalelementCarre = (int) firstFourEntries.stream()
                .filter(entry -> "Carree".equals(entry.getValue()))
                .count();
        int index = 0;
        int row_pr = 0;
        for (Map.Entry<Button, String> entry : firstFourEntries) {

            // Each banner takes a whole row of pane_products[index] and moves row_pr down; index
            // stays 0, so everything lands in the first product pane.
            if ("Banniere".equals(entry.getValue())) {
                pane_products[index].add(entry.getKey(), 0, row_pr);
                row_pr++;
            }

        }
        ;

        // Square row height uses the same factors as getWidthItemMoment: 0.7 of (width + 20) when
        // there is exactly one moment item in total, otherwise 0.5. For example, a product width
        // of 300 gives 224 or 160.
        double height = totalBanniere + totalCarree == 1 ? (getWidth_Product() + 20) * 0.7 : (getWidth_Product() + 20) * 0.5;
        GridPane paneLineItems = new GridPane();
        paneLineItems.setVgap(10);
        paneLineItems.setHgap(10);
        paneLineItems.setAlignment(Pos.CENTER);
        paneLineItems.setPrefWidth(getWidth_Product() + 30);

        paneLineItems.setPrefHeight(height);

        paneLineItems.getStyleClass().add("bg_transparent");
        int column = 0;

        for (Map.Entry<Button, String> entry1 : firstFourEntries) {
            if ("Carree".equals(entry1.getValue())) {
                // A row of squares is closed and a new one started once it holds two items, so
                // there are at most two squares side by side. When the four entries are exactly
                // two squares and no banner, the row is already closed after one item, which
                // stacks the two squares vertically.
                if ((paneLineItems.getChildren().size() == 2) || (totalelementCarre == 2 && totalelementBanniere == 0 && paneLineItems.getChildren().size() == 1)) {
                    pane_products[index].add(paneLineItems, 0, row_pr++);
                    paneLineItems = new GridPane();
                    paneLineItems.setVgap(10);
                    paneLineItems.setHgap(10);
                    paneLineItems.setAlignment(Pos.CENTER);
                    paneLineItems.setPrefWidth(getWidth_Product() + 30);
                    paneLineItems.setPrefHeight(height);

                    paneLineItems.getStyleClass().add("bg_transparent");
                    column = 0;

                }
                paneLineItems.add(entry1.getKey(), column++, 0);
            }

        }

        // This adds the last, partly filled row of squares, which the loop above never adds.
        if (paneLineItems.getChildren().size() > 0) {

            pane_products[index].add(paneLineItems, 0, row_pr++);
        }
    }

 

    private boolean checkProductsMoment() {

        if (AppLocal.PRODUCT_MOMENT_ADVANCED) {
            if (momentCategories != null) {
                for (CategoryInfo momentCategory : momentCategories) {
                    if (momentCategory.getPath_category_moment() != null && !momentCategory.getPath_category_moment().isEmpty()) {
                        return true;
                    }
                }
            }
            if (momentProducts != null) {
                for (ProductInfoExt product : momentProducts) {
                    ImageProduct imageProductMoment = product.getImageProductMoment();
                    String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
                    if (product_moment_path != null && !product_moment_path.isEmpty()) {
                        return true;
                    }
                }
            }
        } else {
            // Without the advanced mode, any non-empty moment list counts, even one without
            // images.
            if ((momentCategories != null && !momentCategories.isEmpty()) || (momentProducts != null && !momentProducts.isEmpty())) {
                return true;
            }
        }

        return false;
    }

    private double getWidthItemMoment(String typeImage) {
        double width = 0;

        // A banner spans the full product width plus 30 and does not depend on the counters.
        if (typeImage != null && typeImage.equalsIgnoreCase("Banniere")) {
            width = (getWidth_Product() + 30);
        } else {
            // A single moment item in total gets the wider 0.7 factor. Two squares with no banner
            // also get 0.7, because they are stacked one per row instead of side by side.
            if (totalBanniere + totalCarree == 1) {
                width = (getWidth_Product() + 20) * 0.7;
            } else if (totalCarree == 2 && totalBanniere == 0) {

                width = (getWidth_Product() + 20) * 0.7;
            } else {
                width = (getWidth_Product() + 20) * 0.5;
            }

        }
        return width;

    }

    private double getHeightItemMoment(String typeImage, double width) {
        double height = 0;

        if (typeImage != null && typeImage.equalsIgnoreCase("Banniere")) {
            // A banner's height is a quarter of (product height - 30). For example, a height of
            // 430 gives 100. Squares return their width, so they stay square.
            height = (getHeight_Product() - 30) * 0.25;
        } else {

            height = width;
        }
        return height;
    }

    private void setNameCategories() {
        for (Object item : listCategories.getItems()) {
            Button buttonCategory = ((CatalogCatagory) item).getButton();
            // Only category buttons that carry a "nameCategory" label are renamed. The upper-cased
            // text is also kept under "textCategory".
            if (buttonCategory.getProperties().get("nameCategory") != null) {
                Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
                String name_category = ((CatalogCatagory) item).getCategory().getDisplayedName().toUpperCase();
                nameCategory.setText(name_category);
                buttonCategory.getProperties().put("textCategory", name_category);
            }

        }
    }

    
    
    public void loadManagerAuthPopUp() {

        try {

            managerAuthActionEvent = new EventHiddenModal() {

                @Override
                public void onHidden() {

                    managerAuthLazyModal.destroyEvents();
                    managerAuthActionEvent = null;

                    // managerAuthenticated is set from the controller in
                    // onHidden(AppLoaderBuilder) before this runs. When it is true, the dimming
                    // effect is kept for the settings modal.
                    if (managerAuthenticated) {
                        loadSettingsModal();
                    } else {
                        main_pane.setEffect(null);
                    }

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {

                    if (mBuilder != null && mBuilder.getController() != null) {

                        ManagerBorneAuthController authController
                                = (ManagerBorneAuthController) mBuilder.getController();

                        managerAuthenticated = authController.isAuthenticated();

                    }
                    onHidden();

                }

            };

            if (managerAuthLazyModal == null) {
                managerAuthLazyModal = new LazyModal(StageStyle.UNDECORATED,
                        scene, "/fx/templates/borne/ManagerAuthTemplate.fxml",
                        new Dimension(
                                (int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6)));
            }

            // The blur is added only if no effect is already set, so an overlay already present is
            // not replaced.
            if (main_pane.getEffect() == null) {

                // The box blur is 6 by 6 with 4 passes, darkened by -0.7 brightness so the pane
                // behind the dialog is dimmed.
                BoxBlur blur = new BoxBlur(6, 6, 4);
                ColorAdjust colorAdjust = new ColorAdjust();
                colorAdjust.setBrightness(-0.7);
                colorAdjust.setInput(blur);

                main_pane.setEffect(colorAdjust);
            }

            managerAuthLazyModal.setEventHiddenModal(managerAuthActionEvent);
            managerAuthLazyModal.load();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

	
	
	/** 
	 * Load settings modal
	 */
	public void loadSettingsModal()
	{
		try
		{
			// A new handler is built on each call and replaces the previous one, so the handler
			// held by the modal always matches the current opening.
			managerSettingsActionEvent = new EventHiddenModal() 
			{
				@Override
				public void onHidden() 
				{
					main_pane.setEffect(null);
					managerAuthenticated = false;
					// The handler clears its own field after releasing the modal's events, so a
					// later call starts with a fresh handler.
					managerSettingsLazyModal.destroyEvents();
					managerSettingsActionEvent = null;
					// In maintenance mode, closing the settings brings the kiosk screen back.
					if (AppLocal.BORNE_IN_MAINTENANCE)
					{
						m_App.showBorne(true);
					}
				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder)
				{
					onHidden();
				}
			};
			
			// The modal is created once and reused; the size is fixed at creation, 90% by 80% of
			// the screen, e.g. 1728 by 864 on a 1920 by 1080 screen.
			if (managerSettingsLazyModal == null)
			{
				managerSettingsLazyModal = new LazyModal(
					StageStyle.UNDECORATED,
					scene,
					"/fx/templates/borne/ManagerSettingsTemplate.fxml",
					new Dimension(
						( int ) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
						( int ) (AppVarUtils.getScreenDimension().getHeight() * 0.8)
					)
				);
			}
			
			// Skips the blur when an effect is already set, so an existing effect is kept rather
			// than replaced.
			if (main_pane.getEffect() == null)
			{
				BoxBlur blur = new BoxBlur( 6, 6, 4 );
				 
			    ColorAdjust colorAdjust = new ColorAdjust();
			    colorAdjust.setBrightness( -0.7 );
			    colorAdjust.setInput( blur );
				main_pane.setEffect(colorAdjust);
			}

			managerSettingsLazyModal.setEventHiddenModal(managerSettingsActionEvent);
			managerSettingsLazyModal.load();
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	/**
	 * Load pop up avomark user info
	 */
	public void loadPopUpAvomarkUserInfo()
	{
		try
		{
			avomarkUserInfoEventHandler = new EventHiddenModal() 
			{
				@Override
				public void onHidden() 
				{
					avomarkUserInfoModal.destroyEvents();
					avomarkUserInfoEventHandler = null;
					main_pane.setEffect(null);
				}

				@Override
				public void onHidden(final AppLoaderBuilder mBuilder)
				{
					onHidden();
				}
			};
			
			if (avomarkUserInfoModal == null)
			{
				avomarkUserInfoModal = new LazyModal(
					StageStyle.UNDECORATED,
					scene,
					"/fx/templates/borne/avomark_user_info.fxml",
					new Dimension( 
						( int ) (AppVarUtils.getScreenDimension().getWidth() * 0.85),
						( int ) (AppVarUtils.getScreenDimension().getHeight() * 0.3)
					)
				);
			}
			
			// Unlike the settings modal, the dim effect is always replaced here, with a lighter
			// darkening of -0.5.
			BoxBlur blur = new BoxBlur( 6, 6, 4 );
			 
		    ColorAdjust colorAdjust = new ColorAdjust();
		    colorAdjust.setBrightness( -0.5 );
		    colorAdjust.setInput( blur );

			// The effect is set before load so the background is already dimmed when the pop up
			// appears.
			main_pane.setEffect(colorAdjust);
			avomarkUserInfoModal.setEventHiddenModal(avomarkUserInfoEventHandler);
			avomarkUserInfoModal.load();
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	/**
	 * Load catalog for selected tag
	 * 
	 * @param tag Tag
	 */
	public void loadCatalogForTag(TagInfo tag)
	{
		try
		{
			mTagInfo = tag;
			this.loadTags(mTagInfo);
			this.loadCatalog(mTagInfo);
			
			// Shows loyalty points when a loyalty customer is set, otherwise an empty value.
			if (AppLocal.currentCustomerLoyalty != null)
			{
				this.setCustomerPoints(AppLocal.currentCustomerLoyalty.printPoints(), true, true);
			}
			else
			{
				this.setCustomerPoints("", false, true);
			}
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	
	/**
	 * Load Tags
	 * 
	 * @param tagInfo TagInfo
	 */
	public void loadTags(TagInfo tagInfo)
	{
		pane_tags.getChildren().clear();
		
		if (mTagsService == null)
		{
			mTagsService = TagsService.getInstance();
		}
		
		tags = mTagsService.getActiveTags();
		showTags();
	}

	/**
	 * Show tags of buttons
	 */
	private void showTags()
	{
		if (tags != null)
		{
			int totalTags = tags.size();
			// At most 6 tags fit on one row, otherwise rows hold 9; e.g. 14 tags give ceil(14/9) =
			// 2 rows of 9 and 5.
			int nbTagPerRow = (totalTags <= 6)? 6 : 9;
			int nbRows = (int) Math.ceil(( double ) totalTags / nbTagPerRow);
			
			for(int i = 0; i < nbRows; i++)
			{
				HBox hb = new HBox();
				hb.setStyle("-fx-background-color: transparent;");
				hb.setAlignment(Pos.CENTER);
				hb.setSpacing(20);

				// Caps the last row at the tag count so a partial row never reads past the list;
				// with 14 tags and 9 per row, row 1 covers indexes 9 to 13.
				int end = Math.min((i + 1) * nbTagPerRow, totalTags);

				for (int j = i * nbTagPerRow; j < end; j++)
				{
					double tagBtnSize = 90.0;
					
					// Reads mTagInfo without a null check, so loadTags must run only after a
					// current tag has been set, as loadCatalogForTag does.
					if (Objects.equals(tags.get(j).getId(), mTagInfo.getId()))
					{
						// The selected tag is drawn larger; getTagButton compares against this
						// exact 140.0 to pick the 134px image variant.
						tagBtnSize = 140.0;
					}
					
					hb.getChildren().add(this.getTagButton(tags.get(j), tagBtnSize));
				}
				
				pane_tags.add(hb, 0, i);
			}
		}
	}

	
	/**
	 * Get tag button area
	 * 
	 * @param ti TagInfo
	 * @param tagBtnSize Tag button size
	 * 
	 * @return Button
	 */
	private Button getTagButton(TagInfo ti, double tagBtnSize)
	{
		Button buttonTag = new Button();
		buttonTag.setPrefHeight(tagBtnSize);
		buttonTag.setPrefWidth(tagBtnSize);
		buttonTag.setMaxSize(tagBtnSize, tagBtnSize);
		buttonTag.setMinSize(tagBtnSize, tagBtnSize);
		buttonTag.setStyle(
				"-fx-border-radius: 50%; -fx-background-radius: 50%; -fx-background-color: transparent; -fx-border-color: transparent; -fx-text-fill: black; -fx-font-size: 22pt;"
		);
		String pathTag = ti.getLogo_tag();
		
		if ((pathTag != null) && !pathTag.isEmpty())
		{
			// Strips only the last extension, e.g. "menu.v2.png" gives name "menu.v2" and ext
			// "png", so the file read is "images/tags/menu.v2_96px.png".
			String name = pathTag.replaceFirst("[.][^.]+$", "");
			String ext = pathTag.substring(pathTag.lastIndexOf(".") + 1);
			File image = null;
			
			if (tagBtnSize == 140.0)
			{
				image = m_FilerUtils.getFileFullPath("images/tags/" + name + CatalogueController.SIZE_134px + "." + ext);
			}
			else
			{
				image = m_FilerUtils.getFileFullPath("images/tags/" + name + CatalogueController.SIZE_96px + "." + ext);
			}
			
			// When the sized image is missing or fails to decode, the button keeps no graphic and
			// no text, unlike a tag with no logo, which shows its name.
			if (image.exists())
			{
				Image tagImage = new Image(image.toURI().toString());

				if (tagImage.getException() == null)
				{
					ImageView imageView = new ImageView(tagImage);
					imageView.setFitHeight( buttonTag.getPrefHeight() * 0.9 );
					imageView.setFitWidth( buttonTag.getPrefWidth() * 0.9 );
					imageView.setPreserveRatio(false);
					imageView.setSmooth(false);
	
					if (ti.isClosed())
					{
						// A closed tag still shows its image, wrapped in the closed overlay.
						buttonTag.setGraphic(Tagscontroller.getClosedTagStack(imageView, "10"));
					}
					else
					{
						buttonTag.setGraphic(imageView);
					}
				}
			}
		}
		else
		{
			buttonTag.setWrapText(true);
			buttonTag.setText(ti.toString());
		}
		
		// Closed tags get no "tag" property and no action, so tapping them does nothing.
		if (! ti.isClosed())
		{
			buttonTag.getProperties().put("tag", ti);
			buttonTag.setOnAction(mEventHandlerChooseTag);
		}

		return buttonTag;
	}

	
	/**
	 * Allows to set, if it's necessary, 
	 * the box containing the avomark cash back
	 */
	private void setGiftBox()
	{
		// Visibility and managed state are toggled together so a hidden box also takes no layout
		// space; the checks on isManaged make repeat calls leave the state unchanged.
		if (! gift_box.isManaged() && AppLocal.currentAvomarkClient != null)
		{
			gift_box.setVisible(true);
			gift_box.setManaged(true);
		}
		else if (gift_box.isManaged() && AppLocal.currentAvomarkClient == null)
		{
			gift_box.setVisible(false);
			gift_box.setManaged(false);
		}
	}

	
	/**
	 * Set cash back
	 */
	private void setCashBack()
	{
		try
		{
			// With the module on, the old cash back box is cleared on every call so boxes never
			// stack; the pane is only made visible further down, once a client is present.
			if (AppLocal.MODULE_AVOMARK)
			{
				cashback_pane.getChildren().clear();
			}
			else if (! AppLocal.MODULE_AVOMARK && cashback_pane.isManaged())
			{
				cashback_pane.setVisible(false);
				cashback_pane.setManaged(false);
			}
			
			// Without a current client the method stops here, leaving an empty pane when the
			// module is on.
			if (AppLocal.currentAvomarkClient == null)
			{
				return;
			}
			
			mAvomarkService = AvomarkService.getInstance();
			AvomarkClient mAvomarkClient = AppLocal.currentAvomarkClient;
			double money = 0.0;
			
			Map<String, Double> userBalance = mAvomarkService.getUsernameAndBalance(mAvomarkClient);
			// Only the value of the last entry visited is kept; with one entry, as username to
			// balance, that is the balance, and an empty map leaves 0.0.
			for (Map.Entry<String, Double> entry: userBalance.entrySet())
			{
				money = entry.getValue();
			}
			
			HBox hb = new HBox();
						
	        String style = "-fx-background-color: #F85331; -fx-background-radius: 20px; -fx-effect: dropshadow(three-pass-box, rgba(50,50,50,0.8), 10, 0, 0, 0);" +
	        		"-fx-border-radius: 20px; -fx-border-color: white; -fx-border-width: 3px; -fx-padding: 5px; -fx-alignment: center; ";
			
			hb.setStyle(style);
			hb.setAlignment(Pos.CENTER);
			hb.setPrefHeight(100);
			hb.setPrefWidth(290);
			hb.setSpacing(10);
			
			Image gift = new Image(
				getClass().getResource("/images/white-gift-box.png").toURI().toString(),
				60,
				60,
				false,
				false
			);
			ImageView view = new ImageView(gift);
			view.setImage(gift);
			view.setFitWidth(gift.getWidth());
			view.setPreserveRatio(true); //set true if you wish to preserve ratio of the image
			view.setSmooth(true);
			view.setCache(true);
				
			hb.getChildren().add(view);
			
			VBox vb = new VBox();
			vb.setStyle("-fx-background-transparent;");
			vb.setAlignment(Pos.CENTER);

			Label name = new Label("CASH BACK");
			name.setStyle("-fx-font-weight: bold; -fx-background-color: transparent; -fx-text-fill: white; -fx-font-size: 20pt;");
	        
	        Label value = new Label(Formats.CURRENCY.formatValue(money));
			value.setStyle("-fx-font-weight: bold; -fx-background-color: transparent; -fx-text-fill: white; -fx-font-size: 22pt;");
	        
	        vb.getChildren().addAll(name, value);
	        
	        hb.getChildren().add(vb);
	        
	        cashback_pane.setVisible(true);
	        cashback_pane.setManaged(true);
			cashback_pane.getChildren().add(hb);
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	
	/**
	 * Init allergens functions
	 */
	private void initAllergensFunctions()
	{
		// Always returns 0; the result carries no status, and errors are only logged.
		showAllergens = (pair) -> {
			PaneOption paneOption = pair.getFirst();
			// Expects the option pane to hold an "image" Label whose graphic is an ImageView; the
			// "allergens" property must be a String array, otherwise the cast throws and is
			// logged.
			ImageView view = (ImageView) ((Label)paneOption.getProperties().get("image")).getGraphic();
			GridPane intermediatePane = pair.getSecond();

            try 
    		{
    			String[] allergens = (String[]) paneOption.getProperties().get("allergens");
    			
    			allergensNValuesEvent = new EventHiddenModal() 
    			{
    				@Override
    				public void onHidden() 
    				{
    					allergensNValuesModal.destroyEvents();
    					// Unlike the other modals, this one is discarded on close, so each opening
    					// builds a new full screen modal.
    					allergensNValuesModal = null;
    					options_pane.setEffect(null);
    					if (intermediatePane != null)
    					{
    						intermediatePane.setEffect(null);	
    					}
    				}

    				@Override
    				public void onHidden(AppLoaderBuilder mBuilder)
    				{
    					onHidden();
    				}
    			};
    			
    			if (allergensNValuesModal == null)
    			{
    				allergensNValuesModal = new LazyModal(
    					StageStyle.UNDECORATED,
    					scene,
    					"/fx/templates/borne/Allergens.fxml",
    					new Dimension(
    						( int ) AppVarUtils.getScreenDimension().getWidth(),
    						( int ) AppVarUtils.getScreenDimension().getHeight()
    					)
    				);
    			}
    			
    			if (options_pane.getEffect() == null)
    			{
	    			BoxBlur blur = new BoxBlur( 6, 6, 4 );
	    			 
				    ColorAdjust colorAdjust = new ColorAdjust();
				    colorAdjust.setBrightness( -0.3 );
				    colorAdjust.setInput( blur );
				    
					options_pane.setEffect(colorAdjust);
    			}
    			
    			// The test reads pane_items_option's effect but blurs intermediatePane; both blurs
    			// use the same -0.3 darkening.
    			if (intermediatePane != null && pane_items_option.getEffect() == null)
    			{
	    			BoxBlur blur = new BoxBlur( 6, 6, 4 );
	    			 
				    ColorAdjust colorAdjust = new ColorAdjust();
				    colorAdjust.setBrightness( -0.3 );
				    colorAdjust.setInput( blur );
					intermediatePane.setEffect(colorAdjust);	
    			}
    			
    			allergensNValuesModal.setEventHiddenModal(allergensNValuesEvent);
    			allergensNValuesModal.load(paneOption.getProperties().get("name"), view, allergens);
    		}
    		catch (Exception ex) 
            {
    			LogToFile.log("severe", ex.getMessage(), ex);
            }
            
			return 0;
        };
        
        // True when the click lies in the top-right square of the pane, where the allergens button sits
        detectAllergensBtnClick = pair -> {
        	MouseEvent event = pair.getFirst();
        	Double width = pair.getSecond();
        	
            // The hot zone is a square of 18% of the width at the top-right corner; for a width of
            // 200 it spans x 164 to 200 and y 0 to 36, edges included.
            double imageSize = width * 0.18;
            double xStart = width - imageSize;
            double xEnd = width;
            double yEnd = imageSize;
            double yStart = 0;
            
            boolean inXBounds = event.getX() >= xStart && event.getX() <= xEnd;
            boolean inYBounds = event.getY() >= yStart && event.getY() <= yEnd;
            
            return (inXBounds && inYBounds);
        };
	}

	
	/**
	 * Show Payment page
	 */
	public void showPayment()
	{
		mSummaryOrdercontroller.showPayment();
	}
}
