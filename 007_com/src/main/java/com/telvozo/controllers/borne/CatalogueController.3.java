package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomCatalogCategories;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;
import com.telvozo.service.TicketService;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;
import java.beans.PropertyChangeListener;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    ListView listCategories;
    @FXML
    GridPane catalog_pane;
    @FXML
    GridPane pane_body_catalog;
    @FXML
    GridPane pane_scroll_categories;
    @FXML
    Button btn_categories_previous;
    @FXML
    Button btn_categories_next;

    @FXML
    GridPane pane_scroll_product;
    @FXML
    Button btn_item_previous;
    @FXML
    Button btn_item_next;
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
    GridPane pane_image_header;
    @FXML
    Button button_previous_options_product;
    @FXML
    Button button_next_options_product;
    @FXML
    Button btn_valid_order;

    private JRootApp m_App;
    private Scene scene;

    private List<ProductInfoExt> momentProducts;
    private List<CategoryInfo> momentCategories;
    private List<CatalogCatagory> listItemsCategories;
    private ObservableList observableListCategories;
    private HashMap<Integer, String> firstElementOfPage;
    private HashMap<Integer, SupplementProduct> firstGOptions;
    private HashMap<Integer, SupplementProduct> groupeOption;
    private HashMap<Integer, CarteOrderInfo> groupePlat;
    private HashMap<Integer, CarteOrderInfo> firstPlat;
    private HashMap<Integer, Button> goButtons;
    private HashMap<Integer, Integer> options_pages;
    private HashMap<String, Button> platButtons;
    private HashMap<Integer, String> allGroupe;
    private ProductInfoExt productCurrent;
    private List<ProductInfoExt> listChoiceAdditionnals;
    private List<ProductInfoExt> itemsGlobalAdditionnals_AtSpot;
    private List<ProductInfoExt> itemsGlobalAdditionnals_TakeAway;
    private List<OptionItemOrder> listChoiceSupplement;
    private HashMap<Integer, Button> buttonOptions;
    private List<ItemOrderInfo> listChoiceIngredient;
    private String source_product;
    private double heightPub;
    private double widthPub;
    private boolean update;
    private String color_light_hex;
    private HashMap<Integer, SoftReference> refGOptions;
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
    private List<Button> buttons_products;
    private List<Button> buttons_categories;
    private List<GridPane> paneAdditionnals;
    private int MAX_LINE_PRODUCT;
    private int MAX_COLUMN_PRODUCT;
    private int MAX_LINE_ADDITIONNAL;
    private int MAX_COLUMN_ADDITIONNAL;
    private int MAX_LINE_CATEGORY;
    private int MAX_COLUMN_CATEGORY;
    private Image image_ingredient;
    private int price_position;
    private HashMap<Integer, Pos> price_positions;
    private String dimension_fixed;
    private String text_color_sub_categories;
    private SharedMemoryCache mSharedMemoryCache;
    private String color_text_basket;
    private List<Double> percents_height_image;
    private String color_text_name_category;
    private HashMap<String, Integer> plats_pages;
    private HashMap<Integer, ImageView> imagesViewProducts;
    private HashMap<Integer, ImageView> imagesViewSubCategories;
    private List<Label> options_products;
    private HashMap<String, ImageView> imagesViewOptions;
    private HashMap<String, ImageView> imagesViewItems;
    private List<Double> images_options_items_height;
    private HashMap<Integer, SoftReference> refCategories;

    private boolean first_load_categories;

    private ItemService mItemService;
    private TicketService mTicketService;

    private List<TicketLineInfo> linesSoldOut;
    private ClotureService clotureService;
    private boolean first_load = false;
    private String bg_color_text_sub_categories;

    private HashMap<String, Button> subProductButtons;
    private HashMap<Integer, ProductInfoExt> firstSubProduct;
    private HashMap<Integer, ProductInfoExt> groupeSubProducts;
    private HashMap<Integer, ImageView> imagesViewProductItems;
    private LinkedHashMap<Integer, SupplementProduct> groups_options;
    private boolean disableProduct;
    private String text_color_categories_hex;

    private HashMap<String, Image> map_image_next_available;
    private HashMap<String, Image> map_image_available_caisse;
    private HashMap<String, Image> map_image_sold_out;

    private List<TagInfo> tags;
    private TagsService mTagsService;

    private String color_text_order;
    protected String color_selected_category_hex;
    private String color_text_total_order;
    private String bg_color_image_sub_categories;
    private String bg_color_button_validation;
    private String text_color_button_cancel;
    private String bg_color_button_cancel;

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
}
