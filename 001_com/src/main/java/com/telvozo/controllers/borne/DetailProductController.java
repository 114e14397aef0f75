/*
 * Drives a kiosk popup that shows one product and collects what the customer picks for it. A
 * caller hands init the product, image caches, data access, an optional menu context and images.
 * initializer then sizes the layout bands and fills in size buttons, paged ingredient toggles, a
 * quantity stepper or, when load_options holds, a paged grid for the single option group. Each
 * choice is stored with the carte id, product-item id and carte index, and with -1 when there is
 * no menu context. Validating, or filling the option group to its maximum, writes everything into
 * the seven-slot result array and closes the stage, and the caller reads it back with getResult.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneOption;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.components.views.ButtonBoxProductSize;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.IngredientItem;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;

import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Fields and helpers used below but not declared here are inherited, among them buttonItems,
 * pane_items, number_page_item, MAX_LINE_OPTION, MAX_COLUMN_OPTION, rangeSubOption, selectOption,
 * deselectOption and the ingredient select styles.
 */
public class DetailProductController  extends AbstractController implements RootController {

    /**
     * Set by every init overload before initializer runs. initializer moves it, and validProduct
     * and cancel close it.
     */
    private Stage stage;
    /**
     * Slots: 0 product, 1 quantity, 2 chosen size, 3 ingredient choices, 4 validated flag, 5
     * option choices, 6 a flag that validProduct sets to !load_options. The array is only created
     * in initializer, so getResult returns null before the first init.
     */
    private Object[] result;

    /**
     * Both colours are resolved once, when the controller is constructed. color_hex fills the
     * quantity buttons and is the border and title colour for sizes and ingredients.
     */
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * The popup takes 90% of the screen in each direction. initializer places it 5% in from the
     * top-left corner, which leaves an equal 5% margin on each side. Every band size below is a
     * fraction of these two values.
     */
    private final double height_popUp = AppVarUtils.getScreenDimension().getHeight() * 0.9;
    private final double width_popUp = AppVarUtils.getScreenDimension().getWidth() * 0.9;

    /**
     * Zero-based index of the ingredient page on screen. The paging methods keep it between 0 and
     * number_page_ingredient - 1.
     */
    private int page_ingredient;
    /**
     * Raised by the plus/minus option handlers. mEventHandlerOptionAction then skips the toggle
     * for the next option-button action and lowers the flag again.
     */
    private boolean update_option;

    // INFO PRODUCTS

    private ProductInfoExt product;

    /**
     * Starting height fractions of height_popUp for each band. calculPercentSizes adds to them
     * when sizes or ingredients are absent, so they only hold these values until the first
     * initializer run.
     */
    private double percent_height_product = 0.5;
    private double percent_height_description = 0.1;
    private double percent_height_price = 0.1;
    private double percent_height_size = 0.15;
    private double percent_height_ingredients = 0.15;
    private double percent_height_quantity = 0.1;

    /**
     * Width split of the name/price row. calculPercentSizes sets both to 1 when there is no
     * description.
     */
    private double percent_width_name = 0.6;
    private double percent_width_price = 0.4;

    private double percent_height_name_product = 0.1;
    private double percent_height_info_product = 0.2;
    /**
     * Only computed in option mode, as whatever the info and product bands leave over.
     */
    private double percent_height_options;

    /**
     * Filled by loadSizes, and only outside option mode and only for multi-size products.
     */
    private List<ProductSizeInfo> listSizes;
    /**
     * Null until chooseSize runs. valider refuses a multi-size product with sizes until this is
     * set, and the option prices are looked up by its name.
     */
    private ProductSizeInfo mProductSizeInfo;
    /**
     * These two lists are the objects stored in result slots 3 and 5. Adding to or removing from
     * them changes what getResult reports without any copy being made.
     */
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<OptionItemOrder> listChoiceSupplement;

    private Image image_ingredient;
    /**
     * Image caches keyed by Integer, supplied by the caller and passed on to every IngredientItem
     * or OptionItem built here.
     */
    private HashMap<Integer, SoftReference> refIngredient;
    private HashMap<Integer, SoftReference> refOptions;
    private Image image_product;
    /**
     * Product quantity. decreaseQuantity keeps it at 1 or more, and it is not included in
     * getProductPrice.
     */
    private int quantity;

    /**
     * One GridPane per ingredient page, rebuilt by rangeIngredient and dropped by reset.
     */
    protected GridPane[] panes_ingredients;
    protected int number_page_ingredient;
    protected int MAX_LINE_INGREDIENT = 1;
    /**
     * rangeIngredient divides the ingredient count by this to get the page count. Four buttons per
     * page gives ceil(n / 4) pages.
     */
    protected int MAX_COLUMN_INGREDIENT = 4;

    private Image imageNext;
    private Image imagebPrevious;
    private List<Button> buttonsSizes;
    /**
     * Size of the option grid area. The width is set in initializer and the height in
     * loadPaneDetailProduct. loadItemsOptions divides both into cells, so both must be set before
     * it runs.
     */
    private double WIDTH_VIEW_OPTIONS;
    private double HEIGHT_VIEW_OPTIONS;
    /**
     * Menu context. When it is null, every stored choice gets carte id -1, carte index -1 and null
     * carte name and reference.
     */
    private CarteOrderInfo currentCarte;
    /**
     * True when the product is shown as an item inside a menu. The price and quantity are then
     * left out of the layout, and the product becomes currentProductItem.
     */
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    private int page_option;
    /**
     * Maps a supplement id to the button of a chosen top-level option. This lets deleteLastOption
     * and calculFreeAfterDelete restyle or relabel options other than the one just clicked.
     */
    private HashMap<Integer, Button> buttonOptions;
    /**
     * Free-option accounting has two modes. In grouped mode, optionFreeGrouped is one shared count
     * of remaining free units across groups. Otherwise each group's option_free_tmp counts free
     * units used against its option_free.
     */
    private boolean options_free_grouped;
    private int optionFreeGrouped;
    private DataLogicItems dlItems;
    /**
     * Used with dlItems by deleteLastOption to find a supplement by id when it has to be repriced.
     */
    private SharedMemoryCache mSharedMemoryCache;
    /**
     * Handed to the PaneOption builder, which records image sizes into them. They are cleared each
     * time the option grid is rebuilt.
     */
    private List<Double> image_option_heights;
    private List<Double> image_option_width;
    /**
     * True when the popup shows the product's single option group in place of sizes, ingredients
     * and quantity. Computed once in initializer.
     */
    private boolean load_options;
    private Image image_background_product;

    @FXML
    GridPane pane_main;
    @FXML
    GridPane pane_sizes;
    @FXML
    Label price_product;
    @FXML
    Label description_product;
    @FXML
    ImageView image_view_product;
    @FXML
    GridPane pane_product;
    @FXML
    Label label_image_product;

    @FXML
    GridPane pane_ingredients;

    @FXML
    GridPane pane_quantity;
    @FXML
    Button btn_increaseQtt;
    @FXML
    Button btn_decreaseQtt;
    @FXML
    Label label_quantity;

    @FXML
    GridPane pane_list_ingredients;
    @FXML
    Label label_title_ingredients;
    @FXML
    GridPane pane_previous;
    @FXML
    GridPane pane_next;
    @FXML
    Button button_previous_ingredient;
    @FXML
    Button button_next_ingredient;
    @FXML
    GridPane pane_info_product;
    @FXML
    Label name_product;
    @FXML
    GridPane pane_list_sizes;
    @FXML
    Label label_title_sizes;

    @FXML
    GridPane pane_options;
    @FXML
    GridPane pane_items_options;
    @FXML
    Label options_name_product;
    @FXML
    Label options_price_product;
    @FXML
    Label name_group_options;
    @FXML
    Label info_group_option;
    @FXML
    Button button_retour;
    @FXML
    Button button_next;
    @FXML
    Button button_cancel;
    @FXML
    Button button_valid;
    @FXML
    GridPane pane_footer;
    @FXML
    GridPane pane_previous_options;
    @FXML
    Button button_previous_options;
    @FXML
    GridPane pane_next_options;
    @FXML
    Button button_next_options;
    @FXML
    StackPane pane_image_product;
    @FXML
    ImageView image_view_background;
    @FXML
    Label label_image_background;
    @FXML
    GridPane paneNameProduct;

    /**
     * Returns the live array, not a copy. Slot 4 is true only if validProduct ran; cancel or any
     * other close leaves it false.
     */
    public Object[] getResult() {
        return result;
    }

    /**
     * Needs product, the images and the menu context already in place, because nearly every step
     * reads product. The order matters: load_options and listSizes feed calculPercentSizes, and
     * the layout pass sets HEIGHT_VIEW_OPTIONS before loadInfoProduct builds option cells.
     */
    private void initializer() throws URISyntaxException {
        // A 5% offset combined with the 90% popup size centres the stage on the screen.
        stage.setY(AppVarUtils.getScreenDimension().getHeight() * 0.05);
        stage.setX(AppVarUtils.getScreenDimension().getWidth() * 0.05);
        quantity = 1;
        buttonsSizes = new ArrayList<>();
        listChoiceIngredient = new ArrayList<>();
        listChoiceSupplement = new ArrayList<>();
        image_option_width = new ArrayList<>();
        image_option_heights = new ArrayList<>();
        // Defaults for a popup closed without validation: quantity 1, no size, empty lists,
        // validated false and slot 6 true.
        result = new Object[7];
        result[0] = product;
        result[1] = 1;
        result[2] = null;
        result[3] = listChoiceIngredient;
        result[4] = false;
        result[5] = listChoiceSupplement;
        result[6] = true;

        // Fresh button collections for each initializer run, so a re-init does not keep buttons
        // from an earlier product.
        buttonItems = new ArrayList<>();
        buttonOptions = new HashMap<>();

        image_ingredient_selected =  new Image(this.getClass().getResourceAsStream("/com/telvozo/images/ingredient_selected.png"));
        this.image_ingredient = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/image_ingredient.png"));

        btn_increaseQtt.setStyle("-fx-text-fill: #ffffff; -fx-background-color:" + color_hex + "; -fx-font-size: 40px; -fx-font-weight: bold;");
        label_quantity.setStyle("-fx-text-fill: #000000; -fx-background-color: #ffffff;-fx-border-color: lightgray; -fx-font-size: 30px;");
        btn_decreaseQtt.setStyle("-fx-text-fill: #ffffff; -fx-background-color: " + color_hex + "; -fx-font-size: 40px; -fx-font-weight: bold;");

        label_title_ingredients.setStyle("-fx-text-fill: " + color_hex + ";");
        label_title_sizes.setStyle("-fx-text-fill: " + color_hex + ";");

        // Both arrow images are loaded at 40x30 and reused by the ingredient pager and the option
        // pager. If toURI throws URISyntaxException, the init overloads catch and log it, and the
        // rest of the setup is skipped.
        Image imageNext = new Image(this.getClass().getResource("/com/telvozo/images/right_arrow.gif").toURI().toString(), 40, 30, false, false);
        Image imagebPrevious = new Image(this.getClass().getResource("/com/telvozo/images/left_arrow.gif").toURI().toString(), 40,30, false, false);
        button_previous_ingredient.setGraphic(new ImageView(imagebPrevious));
        button_next_ingredient.setGraphic(new ImageView(imageNext));
        button_previous_options.setGraphic(new ImageView(imagebPrevious));
        button_next_options.setGraphic(new ImageView(imageNext));

        WIDTH_VIEW_OPTIONS = width_popUp * 0.8;
        // Seeds the grouped free-unit pool from the product. In grouped mode, optionFreeGrouped
        // then counts down as free units are used.
        options_free_grouped = product.isOptions_free_grouped();
        optionFreeGrouped = product.getOption_free();
        mSharedMemoryCache = SharedMemoryCache.getInstance();
        color_backgound = "#f4f3f3";

        // Because && binds tighter than ||, the parenthesised part reads as: cartes null, or
        // (cartes empty and no visible ingredients and not multi-size). So a product with one
        // option group and a null carte list enters option mode whatever its ingredients and sizes
        // are.
        load_options = product.getSupplements() != null
            && product.getSupplements().size() == 1
            && (product.getCartes() == null || product.getCartes().isEmpty()
                    && (product.getIngredients() == null || product.getIngredients().isEmpty()
                    || AppLocal.HIDE_INGREDIENTS_BORNE) && !product.isMany_size());

        // In option mode, prices are set for the current size name, which is still null because no
        // size has been chosen yet. Otherwise the size list is loaded for the size buttons.
        if (load_options)
            reloadInfoSupplement(product);
        else
            loadSizes();
        // The band fractions must be final before loadPaneDetailProduct turns them into pixel
        // heights, and the layout must exist before loadInfoProduct fills it.
        calculPercentSizes();
        loadPaneDetailProduct();
        loadInfoProduct();
    }

    /**
     * This overload and the next one only take the stage. They rerun initializer with whatever
     * product and context the fields already hold.
     */
    @Override
    public void init(Stage mStage) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            // The exception is only logged, so the popup can stay partly built.
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object object) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        try {
            this.stage = mStage;
            if (objects != null) {
                this.product = (ProductInfoExt) objects[0];
                this.refIngredient = (HashMap<Integer, SoftReference>)objects[1];
                this.image_product = (Image) objects[2];
                this.refOptions = (HashMap<Integer, SoftReference>)objects[3];
                this.dlItems = (DataLogicItems)objects[4];
                this.isProductItem = (Boolean) objects[5];
                this.currentCarte = (CarteOrderInfo)objects[6];
                this.image_background_product = (Image)objects[7];
                // For a menu item, the product itself supplies the product-item id, name and web
                // reference stored with each choice. A standalone product stores -1 and null
                // there.
                currentProductItem = isProductItem ? product : null;
            }
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Validates a single-size product, or a multi-size product with no size entries, straight
     * away. Otherwise a size must be chosen first. createPaneSize preselects the cheapest size, so
     * this normally passes.
     */
    public void valider() {
        if (!product.isMany_size() || product.getListSizes().isEmpty() || mProductSizeInfo != null)
            validProduct();
    }

    /**
     * Slot 4 stays false, which tells the caller the popup was dismissed. The choice lists in
     * slots 3 and 5 still hold whatever was picked.
     */
    public void cancel() {
        reset();
        stage.close();
    }

    private void loadSizes() {
        if (product.isMany_size())
            listSizes = product.getListSizes();
    }

    /**
     * With a description, the name/price row splits 60/40. Without one, both take the full width.
     * Hidden names only widen the price.
     */
    private void calculPercentSizes() {

        if (AppLocal.HIDE_NAME_PRODUCTS)
            percent_width_price = 1;
        else if (product.getDescription() != null && !product.getDescription().isEmpty()) {
            percent_width_name = 0.6;
            percent_width_price = 0.4;
        } else {
            percent_width_price = 1;
            percent_width_name = 1;
        }


        // Option mode skips every height change, so the product band stays 0.5 and the info band
        // stays 0.2, leaving 0.3 for the options.
        if (!load_options) {
            // With neither a description nor a visible name, the info band drops from 0.2 to 0.1
            // and the freed 0.1 goes to the product image.
            if ((product.getDescription() == null || product.getDescription().isEmpty())
                    && AppLocal.HIDE_NAME_PRODUCTS) {
                percent_height_product += 0.1;
                percent_height_info_product = 0.1;
            }

            // Example with no sizes but visible ingredients: product 0.5 becomes 0.55 and
            // ingredients 0.15 becomes 0.2. With neither sizes nor ingredients, this block adds
            // 0.1 and the next block adds another 0.1, so product ends at 0.7.
            if ((listSizes == null || listSizes.isEmpty())) {
                if (product.getIngredients() != null && !product.getIngredients().isEmpty() && !AppLocal.HIDE_INGREDIENTS_BORNE) {
                    percent_height_product += 0.05;
                    percent_height_ingredients += 0.05;
                } else {
                    percent_height_product += 0.1;
                }
            }

            // Example with sizes but no visible ingredients: product becomes 0.55 and the size
            // band 0.2.
            if (product.getIngredients() == null || product.getIngredients().isEmpty()
                || AppLocal.HIDE_INGREDIENTS_BORNE) {
                if (listSizes != null && !listSizes.isEmpty()) {
                    percent_height_product += 0.05;
                    percent_height_size += 0.05;
                } else {
                    percent_height_product += 0.1;
                }
            }
        }
    }

    /**
     * Builds one button per size, at a quarter of the popup width, laid out four to a row. It then
     * selects the cheapest size.
     */
    private void createPaneSize() {
        ButtonBoxProductSize less_size = null;
        int index = 0;
        int column = 0;
        int row = 0;
        double min_price = 0;
        double widthPanel = width_popUp * 0.25;
        // Half of 90% of the size band, so two rows of buttons fit. With a 972-pixel popup and a
        // 0.15 band, each button is about 65.6 pixels tall.
        double height = height_popUp * percent_height_size * 0.9 * 0.5;
        for (ProductSizeInfo productSize : listSizes) {
            double price_to_show = productSize.getPrice();
            // Products with different prices show the eat-in ("Sur Place") or takeaway ("A
            // Emporter") price for the kiosk ticket's type. Any other type falls back to the base
            // price.
            if (product.isDifferent_price())
                switch (AppLocal.ticketBorne.getType()) {
                    case "Sur Place" :
                        price_to_show = productSize.getPrice_sp();
                        break;
                    case "A Emporter" :
                        price_to_show = productSize.getPrice_emp();
                        break;
                    default :
                        price_to_show = productSize.getPrice();
                        break;
                }
            // The exact label "junior" is shown capitalised, and a size description is added on
            // its own line.
            String size_text = productSize.getLabel_size().equals("junior") ? "Junior" : productSize.getLabel_size();
            if (productSize.getDescription() != null && !productSize.getDescription().isEmpty())
                size_text = size_text + "\n" + productSize.getDescription();

            ButtonBoxProductSize btnSize = new ButtonBoxProductSize(productSize, widthPanel, height, size_text);
            btnSize.setStyle("-fx-text-fill: " + color_hex + "; -fx-border-color : " + color_hex + "; -fx-background-color: #ffffff; -fx-font-size: 30px; -fx-font-weight: bold;");
            btnSize.setOnAction(mEventHandlerProductSizeAction);

            // Tracks the cheapest button with a strict less-than, so a tie keeps the first.
            // Example: prices 5.0, 4.5 and 4.5 select the second button.
            if (index == 0) {
                min_price = price_to_show;
                less_size = btnSize;
            } else if (price_to_show < min_price) {
                min_price = price_to_show;
                less_size = btnSize;
            }

            buttonsSizes.add(btnSize);
            pane_list_sizes.add(btnSize, column, row);
            // Columns 0 to 3 go on row 0. After column 3 the column returns to 0 and the row is
            // set to 1.
            if (column == 3) {
                column = 0;
                row = 1;
            } else
                column ++;
            index++;
        }
        // Preselecting the cheapest size sets the price label and mProductSizeInfo, which lets
        // valider pass without any tap.
        if (less_size != null)
            chooseSize(less_size.getProductSize(), less_size);
    }

    /**
     * Shared by all size buttons. It reads the size back from the clicked ButtonBoxProductSize.
     */
    private EventHandler mEventHandlerProductSizeAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxProductSize mButtonSource = (ButtonBoxProductSize) event.getSource();
            if (mButtonSource != null && mButtonSource.getProductSize() != null) {
                chooseSize(mButtonSource.getProductSize(), mButtonSource);
            }
        }
    };

    /**
     * Writes the chosen size's price into the product's own sell price. getProductPrice and result
     * slot 0 therefore carry the size price from here on.
     */
    private void chooseSize(ProductSizeInfo sizeProduct, Button buttonSize) {
        double price_to_send = sizeProduct.getPrice();
        if (product.isDifferent_price())
            switch (AppLocal.ticketBorne.getType()) {
                case "Sur Place" :
                    price_to_send = sizeProduct.getPrice_sp();
                    break;
                case "A Emporter" :
                    price_to_send = sizeProduct.getPrice_emp();
                    break;
                default :
                    price_to_send = sizeProduct.getPrice();
                    break;
            }

        product.setPriceSell(price_to_send);
        price_product.setText(printPrice(price_to_send));
        mProductSizeInfo = sizeProduct;

        // Changement de style
        for (Button otherbuttonSize : buttonsSizes)
            deselectButtonSize(otherbuttonSize);
        selectButtonSize(buttonSize);
    }

    private String printPrice(double price) {
        return Formats.CURRENCY.formatValue(price);
    }

    /**
     * Cells are sized for four per page: 80% of the popup width divided by 4, and 80% of the
     * ingredient band's height.
     */
    private void createPaneIngredients() {
        int max_ingredient = 4;
        double height_ingredient = height_popUp * percent_height_ingredients * 0.8;
        double width_ingredient = (width_popUp * 0.8) / max_ingredient;
        List<Button> btnIngredients = new ArrayList<>();
        for (SupplementItemInfo ingredient : product.getIngredients()) {
            // Each ingredient gets its image through the shared refIngredient cache.
            IOptionItem mIngredientItem = new IngredientItem(ingredient, refIngredient);
            Button btnIngredient = new PaneOption()
                    .option(ingredient).optionItem(mIngredientItem)
                    .heightPane(height_ingredient).widthPane(width_ingredient)
                    .buildIngredient();
            btnIngredient.getStyleClass().add("padding-1");
            btnIngredient.setWrapText(true);
            btnIngredient.setStyle("-fx-background-color: transparent;");
            // Buttons start deselected because listChoiceIngredient starts empty on every
            // initializer run.
            deselectButtonIngredient(ingredient, btnIngredient);
            btnIngredient.setOnAction(mEventHandlerIngredientAction);
            btnIngredients.add(btnIngredient);
        }
        showIngredients(btnIngredients);
    }

    /**
     * Shared by all ingredient buttons. It reads the ingredient back from the clicked PaneOption.
     */
    private EventHandler mEventHandlerIngredientAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneOption mButtonSource = (PaneOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getOptionItem() != null) {
                chooseIngredient(mButtonSource.getOptionItem(), mButtonSource);
            }
        }
    };

    /**
     * Toggles an ingredient. A new entry is keyed by carte id, product-item id, ingredient id and
     * carte index, the same fields existIngredient matches on; a second tap removes it.
     */
    public void chooseIngredient(SupplementItemInfo ingredient, Button btnIngredient) {
        if (existIngredient(ingredient) == -1) {
            int id_carte = currentCarte != null ? currentCarte.getId() : -1;
            int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
            String name_carte = currentCarte != null ? currentCarte.getName() : null;
            String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
            int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
            String ref_product = currentProductItem != null ? currentProductItem.getRef_web() : null;
            String ref_carte = currentCarte != null ? currentCarte.getRef_web() : null;
            listChoiceIngredient.add(new ItemOrderInfo(id_carte, id_product_item, ingredient.getiD(), ingredient.getName(),
                    name_product_item, name_carte, index_carte, ingredient.getRef_web(), ingredient.getAlias_kitchen(),
                    ingredient.getPath(), ref_product, ref_carte));
            selectButtonIngredient(ingredient, btnIngredient);
        } else {
            deselectButtonIngredient(ingredient, btnIngredient);
            // existIngredient returns an int, so this calls remove(int) and removes by position,
            // not by object.
            listChoiceIngredient.remove(existIngredient(ingredient));
        }
    }

    /**
     * Scans the whole list without stopping, so it returns the index of the last matching entry,
     * or -1 if there is none.
     */
    public int existIngredient(SupplementItemInfo ingredient) {
        int found = -1;
        int i = 0;
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;

        for (ItemOrderInfo itemOrderInfo : listChoiceIngredient) {
            if (itemOrderInfo.getIdCarte() == id_carte
                    && itemOrderInfo.getIdProduct() == id_product_item
                    && ingredient.getiD() == itemOrderInfo.getSupplement()
                    && itemOrderInfo.getIndex_carte() == index_carte)
                found= i;
            i++;
        }
        return found;
    }

    /**
     * Fills in the layout built by loadPaneDetailProduct: name, then sizes or a fixed price,
     * ingredients, description, images and, in option mode, the option grid.
     */
    private void loadInfoProduct() {
        if (!AppLocal.HIDE_NAME_PRODUCTS)
          name_product.setText(product.getName().toUpperCase());

        if (product.isMany_size()) {
            createPaneSize();
        } else
            price_product.setText(printPrice(product.getPriceSell()));
        if (product.getIngredients() != null && !product.getIngredients().isEmpty() && !AppLocal.HIDE_INGREDIENTS_BORNE) {
            createPaneIngredients();
        }
        if (product.getDescription() != null && !product.getDescription().isEmpty())
            description_product.setText(product.getDescription().toUpperCase());
        if (image_product != null)
            setImagePorduct();
        // Option mode only happens with exactly one option group, so index 0 is that group.
        if (load_options)
            loadPaneOptions((SupplementProduct)product.getSupplements().get(0));

        label_quantity.setText(String.valueOf(quantity));
    }

    /**
     * The image fills 70% of the product band's height and 80% of the popup width. Example: a
     * 972-pixel popup with a 0.5 band gives a 340.2-pixel image height.
     */
    private void setImagePorduct() {
        double heightImage = height_popUp * percent_height_product * 0.7;
        double widthImage = width_popUp * 0.8;

        createImageView(image_view_product, image_product,
                heightImage, widthImage);

        // Labeled products also get the background image, at 70% of the product image's width.
        if (product.isLabeled())
            createImageView(image_view_background, image_background_product,
                    heightImage, widthImage * 0.7);
    }

    /**
     * Clears and rebuilds pane_product row by row: image, info, then either sizes, ingredients and
     * quantity, or the options pane. Each row's height is its fraction of height_popUp.
     */
    private void loadPaneDetailProduct() {
        pane_product.getChildren().clear();
        pane_info_product.getChildren().clear();
        paneNameProduct.getChildren().clear();

        int index = 0;
        name_product.setPrefHeight(height_popUp * percent_height_name_product);
        name_product.setPrefWidth(width_popUp * 0.9 * percent_width_name);
        price_product.setPrefWidth(width_popUp * 0.9 * percent_width_price);
        description_product.setPrefHeight(height_popUp * percent_height_description);
        price_product.setPrefHeight(height_popUp * percent_height_price);
        pane_info_product.setPrefHeight(height_popUp * percent_height_info_product);
        paneNameProduct.setPrefHeight(height_popUp * percent_height_price);

        int rowInfoProduct = 0;

        // The description, when present, takes info row 0 and pushes the name/price row down to
        // row 1.
        if (product.getDescription() != null && !product.getDescription().isEmpty())
            pane_info_product.add(description_product, 0, rowInfoProduct ++);


        // Menu items never show a price. With names hidden, the price moves to column 0.
        if (!AppLocal.HIDE_NAME_PRODUCTS) {
            paneNameProduct.add(name_product, 0, 0);
            if (!isProductItem)
                paneNameProduct.add(price_product, 1, 0);
        } else if (!isProductItem)
            paneNameProduct.add(price_product, 0, 0);

        pane_info_product.add(paneNameProduct, 0, rowInfoProduct);

        label_image_background.setPrefHeight(height_popUp * percent_height_product);
        label_image_product.setPrefHeight(height_popUp * percent_height_product);
        pane_image_product.setPrefHeight(height_popUp * percent_height_product);

        pane_product.add(pane_image_product, 0, index ++);
        pane_product.add(pane_info_product, 0, index ++);

        // index increases once per row added, so bands that are absent leave no empty rows.
        if (!load_options) {
            if (product.isMany_size()) {
                pane_sizes.setPrefHeight(height_popUp * percent_height_size);
                pane_product.add(pane_sizes, 0, index ++);
            }
            if (product.getIngredients() != null && !product.getIngredients().isEmpty()
                    && !AppLocal.HIDE_INGREDIENTS_BORNE) {
                pane_ingredients.setPrefHeight(height_popUp * percent_height_ingredients);
                pane_product.add(pane_ingredients, 0, index ++);
            }

            pane_quantity.setPrefHeight(height_popUp * percent_height_quantity);
            // The quantity stepper is only added for a standalone product with no option groups
            // and no menus. Both lists are dereferenced here, so they must be non-null.
            if (!isProductItem && product.getSupplements().isEmpty() && product.getCartes().isEmpty())
                pane_product.add(pane_quantity, 0, index ++);
        } else {
            // Example: 1 - 0.2 - 0.5 = 0.3 of the popup height. The grid area gets 95% of that,
            // which is about 277 pixels on a 972-pixel popup.
            percent_height_options = 1 - percent_height_info_product - percent_height_product;
            HEIGHT_VIEW_OPTIONS = height_popUp * percent_height_options * 0.95;
            pane_options.setPrefHeight(height_popUp * percent_height_options);
            pane_product.add(pane_options, 0, index ++);
        }
    }

    /**
     * No upper limit on quantity.
     */
    public void increaseQuantity() {
        quantity ++;
        label_quantity.setText(String.valueOf(quantity));
    }

    /**
     * A tap at quantity 1 is ignored, so the quantity never drops below 1.
     */
    public void decreaseQuantity() {
        if (quantity > 1) {
            quantity --;
            label_quantity.setText(String.valueOf(quantity));
        }
    }

    /**
     * Splits the buttons into pages and shows page 0. The next arrow appears only when there is a
     * second page, and the previous arrow is hidden on the first page.
     */
    private void showIngredients(List<Button> items) {
        rangeIngredient(items);

        pane_previous.getChildren().clear();
        pane_list_ingredients.getChildren().clear();
        pane_next.getChildren().clear();
        if (number_page_ingredient > 0) {
            page_ingredient = 0;
            pane_list_ingredients.add(panes_ingredients[page_ingredient], 0, 0);
            if (number_page_ingredient > 1) // on affiche le bouton next si le nombre de page est supérieur à 1
                pane_next.add(button_next_ingredient, 0, 0);
        }
    }

    /**
     * Scales an image to 70% of the button. A horizontal kiosk fits by height; any other kiosk
     * type fits by width, with the aspect ratio kept.
     */
    private void setImage(Button button, Image imageButton, double heightButton, double widthButton) {
        double heightImage = heightButton * 0.7;
        double widthImage = widthButton * 0.7;
        ImageView imageView = new ImageView();
        imageView.setImage(imageButton);
        if (AppLocal.type_borne.equals("horizontal")){
            imageView.setFitHeight(heightImage);
        } else {
            imageView.setFitWidth(widthImage);
        }
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        button.setGraphic(imageView);
    }

    /**
     * These two handlers call the ingredient paging methods for any non-null source button.
     */
    private EventHandler mEventHandlerPrevious = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null)
                previousPageIngredient();
        }
    };

    private EventHandler mEventHandlerNext = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null)
                nextPageIngredient();
        }
    };

    /**
     * Moves back one page, always shows the next arrow, and shows the previous arrow only if the
     * new page is not the first.
     */
    public void previousPageIngredient() {
        if (page_ingredient > 0) {
            page_ingredient --;
            pane_list_ingredients.getChildren().clear();
            pane_list_ingredients.add(panes_ingredients[page_ingredient], 0, 0);
            pane_next.getChildren().clear();
            pane_next.add(button_next_ingredient, 0, 0);
            if (page_ingredient == 0)
                pane_previous.getChildren().clear();
            else {
                pane_previous.getChildren().clear();
                pane_previous.add(button_previous_ingredient, 0, 0);
            }
        }
    }

    /**
     * Example with 3 pages: from page 1 this moves to page 2, the last one, so the next arrow is
     * removed and the previous arrow stays.
     */
    public void nextPageIngredient() {
        if (page_ingredient < number_page_ingredient - 1) {
            page_ingredient ++;
            pane_list_ingredients.getChildren().clear();
            pane_list_ingredients.add(panes_ingredients[page_ingredient], 0, 0);
            pane_previous.getChildren().clear();
            pane_previous.add(button_previous_ingredient, 0, 0);
            if (page_ingredient == number_page_ingredient - 1)
                pane_next.getChildren().clear();
            else {
                pane_next.getChildren().clear();
                pane_next.add(button_next_ingredient, 0, 0);
            }
        }
    }

    /**
     * Example: 9 ingredients give ceil(9 / 4) = 3 pages. Buttons 0-3 go on page 0, 4-7 on page 1
     * and 8 alone on page 2. With no ingredients there are 0 pages and nothing is shown.
     */
    private void rangeIngredient(List<Button> items) {
        double max_lines = 1;
        number_page_ingredient= (int) Math.ceil((double)items.size() / (max_lines * MAX_COLUMN_INGREDIENT));
        panes_ingredients = new GridPane[number_page_ingredient];
        for (int i = 0; i < number_page_ingredient; i ++) {
            panes_ingredients[i] = new GridPane();
            panes_ingredients[i].setVgap(2);
            panes_ingredients[i].setHgap(2);
            panes_ingredients[i].setAlignment(Pos.CENTER);
            panes_ingredients[i].setStyle("-fx-background-color: transparent;");
        }

        int index_item = 0;
        int column_item = 0;
        int row_item = 0;
        for (Button buttonItem : items) {
            // All buttons stay on row 0. After column 3 the next button starts a new page at
            // column 0.
            panes_ingredients[index_item].add(buttonItem, column_item, row_item);
            if (column_item < MAX_COLUMN_INGREDIENT - 1)
                column_item ++;
            else {
                index_item++;
                row_item = 0;
                column_item = 0;
            }
        }
    }

    /**
     * Outline style for sizes not chosen; selectButtonSize fills the button with color_hex
     * instead.
     */
    private void deselectButtonSize(Button button) {
        button.setStyle("-fx-text-fill: " + color_hex + "; -fx-border-color : " + color_hex + "; -fx-background-color: #ffffff; -fx-font-size: 30px; -fx-font-weight: bold;");
    }

    private void selectButtonSize(Button button) {
        button.setStyle("-fx-text-fill: #000000; -fx-border-color : " + color_hex + "; -fx-background-color: " + color_hex + "; -fx-font-size: 30px; -fx-font-weight: bold;");
    }

    /**
     * Sets the group's info text, then builds the option buttons for that group.
     */
    private void loadPaneOptions(SupplementProduct group_option) {
        info_group_option.setText(getInfoGroupSupplement(group_option));
        loadInfoProductOptions(group_option);
        loadGroupOption(group_option);
    }

    private void loadGroupOption(SupplementProduct group_option) {
        loadInfoProductOptions(group_option);
        loadItemsOptions(group_option);
    }

    private void loadInfoProductOptions(SupplementProduct group_option) {

    }

    /**
     * Rebuilds the whole option grid for one group. All per-grid state is cleared first, so
     * repeated calls do not pile up buttons or image sizes.
     */
    private void loadItemsOptions(SupplementProduct group_option) {
        image_option_heights.clear();
        image_option_width.clear();
        pane_items_options.getChildren().clear();
        buttonOptions.clear();
        buttonItems.clear();

        int max_items = 8;
        int size = group_option.getItems().size();
        // Grid shape from the item count: up to 4 items gives 2x2, up to 6 gives 2x3, and more
        // gives 2x4 per page.
        if (size <= 4) {
            MAX_LINE_OPTION = 2;
            MAX_COLUMN_OPTION = 2;
        } else if (size <= 6) {
            MAX_LINE_OPTION = 2;
            MAX_COLUMN_OPTION = 3;
        } else {
            MAX_LINE_OPTION = 2;
            MAX_COLUMN_OPTION = 4;
        }

        int index = 0;
        // Example: a 1920-pixel screen gives a 1728-pixel popup and a 1382.4-pixel grid width.
        // With 5 items (3 columns) each cell is 460.8 pixels wide.
        double width_option = WIDTH_VIEW_OPTIONS / MAX_COLUMN_OPTION;
        double height_option = HEIGHT_VIEW_OPTIONS / MAX_LINE_OPTION;
        boolean add_switch_button = group_option.getItems().size() > max_items;
        boolean add_previous_button = false;
        boolean add_next_button = false;
        for (SupplementItemInfo supplement : group_option.getItems()) {
            add_previous_button = index != 0 && buttonItems.size() % max_items == 0;
            IOptionItem mOptionItem = new OptionItem(supplement, refOptions);
            Button btnItemOption = new PaneOption()
                    .groupeOption(group_option).option(supplement).optionItem(mOptionItem)
                    .heightPane(height_option).widthPane(width_option).image_option_heights(image_option_heights)
                    .image_option_width(image_option_width)
                    .buildOption();

            // The builder may store its own plus/minus buttons in the properties map. They are
            // wired to the handlers that change the count of an option already chosen.
            if (btnItemOption.getProperties().get("increaseQtt") != null) {
                Button increaseQtt = (Button)btnItemOption.getProperties().get("increaseQtt");
                increaseQtt.setOnAction(mEventHandlerIncreaseOption);
            }
            if (btnItemOption.getProperties().get("decreaseQtt") != null) {
                Button decreaseQtt = (Button)btnItemOption.getProperties().get("decreaseQtt");
                decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
            }

            btnItemOption.getProperties().put("name", supplement.getName().toUpperCase());
            String name_option = "";
            // This local quantity hides the product quantity field, so rebuilding the grid never
            // changes the product count.
            int quantity = 0;
            // Rebuilding keeps earlier choices: a chosen option shows its stored count and price,
            // is drawn selected and is registered in buttonOptions again.
            if (existOption(supplement) != -1){
                OptionItemOrder item = listChoiceSupplement.get(existOption(supplement));
                if (item != null) {
                    quantity = item.getNumberOption();
                    name_option = name_option +  supplement.getName().toUpperCase();
                    btnItemOption.getProperties().put("price", item.getPrice());
                    // "Offert" marks a chosen option whose list price is positive but whose stored
                    // price is 0 or less.
                    if (supplement.getPrice_order() > 0 && item.getPrice() <= 0)
                        name_option = name_option + "\n " + "Offert";
                }
                selectOption(btnItemOption, !supplement.getGroupsSubSupplement().isEmpty());
                buttonOptions.put(supplement.getiD(), btnItemOption);
            } else {
                name_option = supplement.getName().toUpperCase();
                btnItemOption.getProperties().put("price", supplement.getPrice_order());
                deselectOption(btnItemOption);
            }
            // pour pas reinitialiser la quantité si la méthode est recalculé
            btnItemOption.getProperties().put("name", name_option);
            btnItemOption.getProperties().put("quantity", quantity);
            btnItemOption.setOnAction(mEventHandlerOptionAction);
            buttonItems.add(btnItemOption);
            add_next_button = index != group_option.getItems().size() - 1
                && (buttonItems.size() + 1) % max_items == 0;
            index ++;
        }
        // Hands the finished buttons to the paging routine, with the cell size needed to lay them
        // out.
        showItems(buttonItems, height_option, width_option);
    }

    /**
     * Only top-level entries (parent supplement id 0) match, so sub-options of the same id are
     * never found here. Returns the last match, or -1.
     */
    public int existOption(SupplementItemInfo optionItem) {
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        int found = -1;
        int i = 0;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (optionItemOrder.getIdCarte() == id_carte
                    && optionItemOrder.getIdProduct() == id_product_item
                    && optionItem.getiD() == optionItemOrder.getSupplement()
                    && optionItemOrder.getIndex_carte() == index_carte
                    && optionItemOrder.getParent_supplement_id() == 0)
                found = i;
            i++;
        }
        return found;
    }

    /**
     * Raising update_option before the change makes the option button's own action, if it comes
     * next, skip its select/deselect toggle.
     */
    private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null
                    && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null)
            {
                update_option = true;
                increaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(), mButtonSource.getmSupplementProduct());
            }
        }
    };

    private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null
                    && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                decreaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(), mButtonSource.getmSupplementProduct());
            }
        }
    };

    /**
     * These two handlers call the option paging methods for any non-null source button.
     */
    private EventHandler mEventHandlerNextOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null)
                nextPageOption();
        }
    };

    private EventHandler mEventHandlerPreviousOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null)
                previousPageOption();
        }
    };

    /**
     * Same arrow logic as the ingredient pager, applied to the inherited pane_items pages.
     */
    public void previousPageOption() {
        if (page_option > 0) {
            page_option --;
            pane_items_options.getChildren().clear();
            pane_items_options.add(pane_items[page_option], 0, 0);
            pane_next_options.getChildren().clear();
            pane_next_options.add(button_next_options, 0, 0);
            if (page_option == 0)
                pane_previous_options.getChildren().clear();
            else {
                pane_previous_options.getChildren().clear();
                pane_previous_options.add(button_previous_options, 0, 0);
            }
        }
    }

    public void nextPageOption() {
        if (page_option < number_page_item - 1) {
            page_option ++;
            pane_items_options.getChildren().clear();
            pane_items_options.add(pane_items[page_option], 0, 0);
            pane_previous_options.getChildren().clear();
            pane_previous_options.add(button_previous_options, 0, 0);
            if (page_option == number_page_item - 1)
                pane_next_options.getChildren().clear();
            else {
                pane_next_options.getChildren().clear();
                pane_next_options.add(button_next_options, 0, 0);
            }
        }
    }

    /**
     * rangeSubOption fills pane_items and number_page_item. Page 0 is then shown, with the next
     * arrow only when there is more than one page.
     */
    private void showItems(List<Button> items, double height_button, double width_button) {
        rangeSubOption(items, height_button, width_button, HEIGHT_VIEW_OPTIONS, WIDTH_VIEW_OPTIONS);
        pane_items_options.getChildren().clear();
        pane_previous_options.getChildren().clear();
        pane_next_options.getChildren().clear();
        if (number_page_item > 0) {
            page_option = 0;
            pane_items_options.add(pane_items[page_option], 0, 0);
            if (number_page_item > 1)
                // on affiche le bouton next si le nombre de page est supérieur à 1
                pane_next_options.add(button_next_options, 0, 0);
        }
    }

    /**
     * Adds one unit of a chosen option. Options with sub-option groups are ignored here.
     */
    private void increaseNumberOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        if (optionItem.getGroupsSubSupplement() == null || optionItem.getGroupsSubSupplement().isEmpty()) {
            // The option must already be chosen: a -1 index would make get throw.
            int index = existOption(optionItem);
            int number_option = listChoiceSupplement.get(index).getNumberOption();
            // Each item's count is capped by the group's number_click.
            if (number_option < option.getNumber_click()) {
                OptionItemOrder lastOption = lastOption(option.getiD());
                boolean same_option = false;
                boolean delete_last_option = false;
                // lastOption is the most recent entry in this group. It cannot be null here,
                // because this item is itself an entry of the group.
                if (lastOption.getSupplement() == listChoiceSupplement.get(index).getSupplement())
                    same_option = true;

                // The group is full when its total units (sizeOptions) equal max_options.
                if (listChoiceSupplement.size() > 0 && option.getHas_options()
                        && option.getMax_options() == sizeOptions(option))
                    delete_last_option = true;

                // A full group that last took a different option gives that option up first, so
                // this one can grow.
                if (!same_option && delete_last_option)
                    deleteLastOption(option);

                // Nothing changes when the group is full and its last entry is this same option.
                if (!same_option || !delete_last_option) {
                    int numberFree = listChoiceSupplement.get(index).getNumber_free();
                    // A paid unit becomes free while the group still has free units left, and one
                    // unit is taken from the pool.
                    if (isOptionFreeable(option) && optionItem.getPrice_order() > 0) {
                        numberFree ++;
                        listChoiceSupplement.get(index).setNumber_free(numberFree);
                        decrementOptionFree(option, 1);
                    }
                    number_option ++;
                    listChoiceSupplement.get(index).setNumberOption(number_option);
                    // Only the non-free units are charged. Example: price 1.5, count 3 and 1 free
                    // unit give 3.0.
                    double price = optionItem.getPrice_order() * (number_option - numberFree);
                    listChoiceSupplement.get(index).setPrice(price);
                    btnOption.getProperties().replace("price", price);
                    String name = optionItem.getName().toUpperCase();
                    if (free)
                        name  = name + "\n Offert";
                    btnOption.getProperties().replace("name", name);
                    btnOption.getProperties().replace("quantity", number_option);
                    // Reaching max_options after the increment validates the product and closes
                    // the popup at once.
                    if (listChoiceSupplement.size() > 0 && option.getHas_options()
                            && option.getMax_options() == sizeOptions(option))
                        next_option = true;
                }

                if (next_option)
                    try {
                        nextOption();
                    } catch (Exception ex) {
                        Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                // The total label is refreshed either way. The option prices are redrawn only if
                // the popup is staying open.
                price_product.setText(printPrice(getProductPrice()));
                if (!next_option)
                    reloadPriceOptions(option);
            }
        }
    }

    /**
     * Removes one unit. At count 1 the option is removed entirely, together with its sub-options.
     */
    private void decreaseNumberOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {

        int index = existOption(optionItem);
        int number_option = listChoiceSupplement.get(index).getNumberOption();
        if (number_option == 1)
            deleteOption(optionItem, option, btnOption);
        else {
            int number_free = listChoiceSupplement.get(index).getNumber_free();
            // A free unit goes back to the pool first. calculFreeAfterDelete can then give it to
            // another paid unit in the group.
            if (number_free > 0) {
                incrementOptionFree(option, 1);
                try {
                    calculFreeAfterDelete(option);
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
                number_free --;
                listChoiceSupplement.get(index).setNumber_free(number_free);
            }
            number_option --;
            listChoiceSupplement.get(index).setNumberOption(number_option);
            // Example: price 2.0, count 3 going to 2, with 1 free unit going to 0, gives 2 x 2.0 =
            // 4.0.
            double price = optionItem.getPrice_order() * (number_option - number_free);
            listChoiceSupplement.get(index).setPrice(price);
            btnOption.getProperties().replace("price", price);
            String name = optionItem.getName().toUpperCase();
            if (price == 0)
                name  = name + "\n Offert";
            btnOption.getProperties().replace("name", name);
            btnOption.getProperties().replace("quantity", number_option);
        }
        price_product.setText(printPrice(getProductPrice()));
        reloadPriceOptions(option);
    }

    /**
     * Returns the entry added last for the group id, or null if the group has none.
     */
    private OptionItemOrder lastOption(int group_option) {
        OptionItemOrder optionItem = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement)
            if (optionItemOrder.getId_groupe_option() == group_option)
                optionItem = optionItemOrder;
        return optionItem;
    }

    /**
     * Makes room in a full group by removing its most recent choice. This restores the button's
     * default price and name, drops its sub-options and returns its free units to the pool. Any
     * exception is logged and the rest of the steps are skipped.
     */
    private void deleteLastOption(SupplementProduct option) {
        try {
            OptionItemOrder itemToDelete = lastOption(option.getiD());
            if (itemToDelete != null) {
                Button button_option = buttonOptions.get(itemToDelete.getSupplement());
                if (button_option != null)
                    deselectOption(button_option);
                // The supplement is looked up by id through the shared cache and DataLogicItems,
                // then repriced for the current size name and ticket type before its button is
                // relabelled.
                SupplementItemInfo supplementItemInfo = CacheFinder.findOptionById(mSharedMemoryCache, dlItems, itemToDelete.getSupplement());
                if (supplementItemInfo != null) {
                    supplementItemInfo.setPrice_order(supplementItemInfo.getPriceOption(
                            mProductSizeInfo != null ? mProductSizeInfo.getName() : null,
                            AppLocal.ticketBorne.getType()));
                    String nameOption = supplementItemInfo.getName().toUpperCase();
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("price", supplementItemInfo.getPrice_order());
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("name", nameOption);
                    deleteSubOptions(supplementItemInfo);
                }
                buttonOptions.remove(itemToDelete.getSupplement());
                // Free units go back to the pool before the entry is removed. The remaining paid
                // options can then claim them.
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
     * Returns copies of the sub-option entries under one parent. Callers can then loop over the
     * copies while removing the originals from listChoiceSupplement without a
     * concurrent-modification error.
     */
    private List<OptionItemOrder> getChosenSubOptions(int parent_supplement_id) {
        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();
        for (OptionItemOrder optionItemOrder : listChoiceSupplement)
            if (parent_supplement_id == optionItemOrder.getParent_supplement_id())
                listChosenOptionsMultiple.add((OptionItemOrder)optionItemOrder.clone());

        return listChosenOptionsMultiple;
    }

    private void deleteSubOptions(SupplementItemInfo supplement) {
        deleteOption(getChosenSubOptions(supplement.getiD()), supplement.getiD());
    }

    /**
     * The copies are only used for their ids. getSubOption finds the original entry, which is the
     * object that gets removed.
     */
    private void deleteOption(List<OptionItemOrder> supplements_to_delete, int parent_supplement_id) {
        for (OptionItemOrder option : supplements_to_delete) {
            OptionItemOrder option_to_delete = getSubOption(parent_supplement_id, option.getSupplement());
            if (option_to_delete != null)
                listChoiceSupplement.remove(option_to_delete);
        }
    }

    /**
     * Returns the first entry matching both the sub-supplement id and the parent id, or null.
     */
    private OptionItemOrder getSubOption(int parent_supplement_id, int sub_supplement_id) {
        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (sub_supplement_id == optionItemOrder.getSupplement()
                && parent_supplement_id == optionItemOrder.getParent_supplement_id()) {
                option = optionItemOrder;
                break;
            }
        }
            return option;
    }

    /**
     * Gives free units back. In grouped mode the shared remaining count grows; otherwise the
     * group's used count option_free_tmp shrinks.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped)
            optionFreeGrouped = optionFreeGrouped + number_free;
        else
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
    }

    /**
     * The reverse of incrementOptionFree, used whenever a unit becomes free.
     */
    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped)
            optionFreeGrouped = optionFreeGrouped - number_free;
        else
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
    }

    /**
     * After free units come back to the pool, walks all choices and turns paid units of eligible
     * options into free ones until the pool runs out.
     */
    private void calculFreeAfterDelete(SupplementProduct option) throws BasicException {
        if (isOptionFreeable(option))
            for (OptionItemOrder supplement : listChoiceSupplement) {
                // The parentheses group as (grouped mode and the entry's group is free_able) or
                // (the entry is in this group). The entry must also still have paid units and a
                // positive price.
                if (isOptionFreeable(option)
                        && (options_free_grouped && isFree(supplement) || supplement.getId_groupe_option() == option.getiD())
                        && supplement.getNumber_free() < supplement.getNumberOption()
                        && supplement.getPrice() > 0) {
                    // In grouped mode the shared count is what is left. Otherwise it is
                    // option_free minus option_free_tmp.
                    int free_possible = options_free_grouped ?
                            optionFreeGrouped
                            : option.getOption_free() - option.getOption_free_tmp();
                    // The free units granted are the smaller of what is available and the entry's
                    // paid units. Example: 2 available, count 3 with 2 already free gives 1.
                    int free = free_possible > supplement.getNumberOption() - supplement.getNumber_free()
                            ?
                            supplement.getNumberOption() - supplement.getNumber_free()
                            : free_possible;
                    double price_option = supplement.getPrice() - (supplement.getPrice()) / (supplement.getNumberOption() - supplement.getNumber_free());
                    supplement.setNumber_free(supplement.getNumber_free() + free);
                    double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
                    supplement.setPrice(price);
                    Button btnOption = buttonOptions.get(supplement.getSupplement());
                    if (btnOption != null) {
                        // Label format is the count, " X " and the name in upper case, with
                        // "Offert" added when the new price is 0.
                        String name_option = supplement.getNumberOption() + " X "
                                + supplement.getNameSupplement().toUpperCase();
                        if (supplement.getPrice() == 0)
                            name_option = name_option + "\n Offert";
                        btnOption.getProperties().replace("price", price);
                        btnOption.getProperties().put("name", name_option);
                    }
                    // Takes the granted units from the pool. isOptionFreeable then stops the loop
                    // from granting more once the pool is empty.
                    decrementOptionFree(option, free);
                }
            }
    }

    /**
     * Non-grouped example: option_free 2 with option_free_tmp 1 leaves one free unit, so this is
     * true. Grouped mode also needs the group to be free_able.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        if (!options_free_grouped)
            return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
        else
            return groupeOption.isFree_able() && optionFreeGrouped > 0;
    }

    /**
     * Removes a chosen option entirely: its free units go back and are handed on, and its button
     * is reset to the list price and deselected. Its sub-option entries, those with this id as
     * parent, are removed too. The option must already be chosen.
     */
    private void deleteOption(SupplementItemInfo optionItem, SupplementProduct option, Button btnOption) {
        if (listChoiceSupplement.get(existOption(optionItem)).getNumber_free() > 0) {
            int number_free_to_recuperate = listChoiceSupplement.get(existOption(optionItem)).getNumber_free();
            incrementOptionFree(option, number_free_to_recuperate);
            listChoiceSupplement.remove(existOption(optionItem));
            try {
                calculFreeAfterDelete(option);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else
            listChoiceSupplement.remove(existOption(optionItem));
        buttonOptions.remove(optionItem.getiD());

        String nameOption = optionItem.getName().toUpperCase();
        btnOption.getProperties().replace("price", optionItem.getPrice_order());
        deselectOption(btnOption);
        btnOption.getProperties().replace("name", nameOption);
        deleteSubOptions(optionItem);
    }

    /**
     * Builds text such as "-2CHEESE+price " for each top-level choice outside a menu item,
     * followed by its sub-options in parentheses. The first sub-option has no dash.
     */
    private void printName() {
        String infoProduct = "";
        String prefix = "-";
        for (OptionItemOrder option : listChoiceSupplement) {
            if (option.getIdProduct() == -1 && option.getParent_supplement_id() == 0){
                infoProduct = infoProduct + addNameOption(option, prefix);
                List<OptionItemOrder> sub_supplements = getChosenSubOptions(option.getSupplement());
                if (!sub_supplements.isEmpty()) {
                    int index = 0;
                    infoProduct = infoProduct + "(";
                    for (OptionItemOrder sub_supplement : sub_supplements) {
                        prefix = index == 0 ? "" : "-";
                        infoProduct = infoProduct + addNameOption(sub_supplement, prefix);
                        index ++;
                    }
                    infoProduct = infoProduct + ")";
                    prefix = "-";
                }
            }
        }
    }

    /**
     * The count is written only when it is not 1, and the price only when it is not 0. Example:
     * count 1 at price 0 named "SALT" with prefix "-" gives "-SALT ".
     */
    private String addNameOption(OptionItemOrder option, String prefix) {
        String nameOption = prefix + (option.getNumberOption() != 1 ? option.getNumberOption() : "");
        if (option.getPrice() == 0)
            nameOption = nameOption + option.getNameSupplement() + " " ;
        else
            nameOption = nameOption + option.getNameSupplement() + "+" + option.printPrice() + " ";

        return nameOption;
    }

    /**
     * Tells the inherited redraw whether the group still has free units to offer.
     */
    private void reloadPriceOptions(SupplementProduct option) {
        super.reloadPriceOptions(isOptionFreeable(option));
    }

    /**
     * Returns the sell price (already the chosen size's price) plus the stored total of every
     * chosen option, not multiplied by quantity. Example: 8.50 plus 1.00 and 0.50 gives 10.00.
     */
    private double getProductPrice() {
        double price = 0;
        if (product != null) {
            price = product.getPriceSell();
        }
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }
        double unit = 1;
        return price * unit;
    }

    /**
     * Looks up the entry's group among the product's groups and reports whether it is free_able.
     * Returns false if the group is not found.
     */
    private boolean isFree(OptionItemOrder supplement) throws BasicException {
        for (SupplementProduct option : product.getSupplements())
            if (option.getiD() == supplement.getId_groupe_option())
                return option.isFree_able();
        return false;
    }

    /**
     * Shared by all option buttons. It does nothing for the one action that follows a plus/minus
     * tap, then clears update_option.
     */
    private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneOption mButtonSource = (PaneOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null
                    && mButtonSource.getOptionItem() != null) {
                if (!update_option)
                    chooseOption(mButtonSource.getOptionItem(), mButtonSource, mButtonSource.getmSupplementProduct());
                update_option = false;
            }
        }
    };

    /**
     * A tap adds an option that is not chosen, or removes one that is, together with its
     * sub-options.
     */
    public void chooseOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
        if (existOption(optionItem) == -1) {
            addOption(optionItem, btnOption, option);
        } else {
            deleteOption(optionItem, option, btnOption);
            price_product.setText(printPrice(getProductPrice()));
            reloadPriceOptions(option);
        }
    }

    /**
     * Adds a new option with count 1. The free branch stores price 0.0 and takes one unit from the
     * free pool; the other branch stores the item's price_order.
     */
    private void addOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        String name_carte = currentCarte != null ? currentCarte.getName() : null;
        String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        String ref_product = currentProductItem != null ? currentProductItem.getRef_web() : null;
        String ref_carte = currentCarte != null ? currentCarte.getRef_web() : null;

        // A full group swaps its newest choice for this one. Example: with max_options 1, choosing
        // B while A is chosen removes A first.
        if (listChoiceSupplement.size() > 0 && option.getHas_options()
                && option.getMax_options() == sizeOptions(option))
            deleteLastOption(option);
        // Registered before any later repricing, so calculFreeAfterDelete can relabel this button
        // as well.
        buttonOptions.put(optionItem.getiD(), btnOption);
        if (isOptionFreeable(option) && optionItem.getPrice_order() > 0) {
            listChoiceSupplement.add(new OptionItemOrder(
                    id_carte, id_product_item, optionItem.getiD(), optionItem.getName(),
                    name_product_item, name_carte, 1, option.getIsBold(), 0.0, index_carte, 1,
                    option.isSeparate(), false,
                    optionItem.getRef_web(), option.getiD(), optionItem.getPath(),option.getPrinter(),
                    option.getShift_option(), option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte));
            decrementOptionFree(option, 1);
            btnOption.getProperties().replace("price", 0.0);
            free = true;
        } else {
            listChoiceSupplement.add(new OptionItemOrder(
                    id_carte, id_product_item, optionItem.getiD(), optionItem.getName(),
                    name_product_item, name_carte, 1, option.getIsBold(),
                    optionItem.getPrice_order(), index_carte, 0,
                    option.isSeparate(), false,
                    optionItem.getRef_web(), option.getiD(), optionItem.getPath(),option.getPrinter(),
                    option.getShift_option(), option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte));
        }
        // The second argument tells selectOption whether the option has sub-option groups.
        selectOption(btnOption, !optionItem.getGroupsSubSupplement().isEmpty());
        String name = optionItem.getName().toUpperCase();
        if (free)
            name  = name + "\n Offert";
        btnOption.getProperties().replace("name", name);
        btnOption.getProperties().replace("quantity", 1);

        if (listChoiceSupplement.size() > 0 && option.getHas_options()
                && option.getMax_options() == sizeOptions(option))
            next_option = true;

        // A full group validates and closes the popup, but only for an option with no sub-option
        // groups.
        if (((optionItem.getGroupsSubSupplement() == null || optionItem.getGroupsSubSupplement().isEmpty()))
                && next_option)
            try {
                nextOption();
            } catch (Exception ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            }

        price_product.setText(printPrice(getProductPrice()));

        // Option prices are redrawn only when the popup stays open.
        if (!next_option)
            reloadPriceOptions(option);
    }

    /**
     * Counts units, not entries. Example: A chosen twice and B once in this group gives 3, which
     * is compared with max_options.
     */
    private int sizeOptions(SupplementProduct option) {
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        int size = 0;

        // Any exception is logged and the count reached so far is returned.
        try {
            for (OptionItemOrder optionItem : listChoiceSupplement)
                for (SupplementItemInfo supplement : option.getItems())
                    if (optionItem.getIdCarte() == id_carte
                            && optionItem.getIdProduct() == id_product_item
                            && optionItem.getSupplement() == supplement.getiD()
                            && optionItem.getIndex_carte() == index_carte)
                        size += optionItem.getNumberOption();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return size;
    }

    /**
     * validProduct then sets slot 6 to !load_options, whatever was written here.
     */
    private void nextOption() {
        result[6] = false;
        validProduct();
    }

    /**
     * Fills every result slot from the current state, then drops the page arrays and closes the
     * stage. Slot 4 becomes true only here.
     */
    private void validProduct() {
        result[6] = !load_options;
        result[0] = product;
        result[1] = quantity;
        result[2] = mProductSizeInfo;
        result[3] = listChoiceIngredient;
        result[4] = true;
        result[5] = listChoiceSupplement;

        reset();
        stage.close();
    }

    public void validOptions() {
        result[6] = false;
        validProduct();
    }

    /**
     * Reprices every option and sub-option of every group for the current size name, which may be
     * null, and for the ticket type. The group's own size-dependent info is refreshed first.
     */
    private void reloadInfoSupplement(ProductInfoExt product) {
        if (product.getSupplements() != null)
            for (SupplementProduct supplement : product.getSupplements()) {
                supplement.reloadInfoSize(mProductSizeInfo != null ? mProductSizeInfo.getName() : null);
                for (SupplementItemInfo item : supplement.getItems()) {
                    item.setPrice_order(item.getPriceOption(
                            mProductSizeInfo != null ? mProductSizeInfo.getName() : null,
                            AppLocal.ticketBorne.getType())
                    );
                    for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
                        for (SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
                            sub_item.setPrice_order(
                                    sub_item.getPriceOption(
                                            mProductSizeInfo != null ? mProductSizeInfo.getName() : null,
                                            AppLocal.ticketBorne.getType()
                                    )
                            );
                        }
                    }
                }
            }
    }

    /**
     * A horizontal kiosk fits the image by height; any other kiosk type fits it by width. The
     * aspect ratio is kept in both cases.
     */
    private void createImageView(ImageView image_view, Image image, double heightImage, double widthImage) {
        image_view.setImage(image);

        if (AppLocal.type_borne.equals("horizontal")) {
            image_view.setFitHeight(heightImage);
        } else {
            image_view.setFitWidth(widthImage);
        }

        image_view.setPreserveRatio(true);
        image_view.setSmooth(true);
        image_view.setCache(true);
    }

    /**
     * Drops the ingredient and option page arrays. validProduct and cancel call it just before
     * closing the stage.
     */
    public void reset() {
        panes_ingredients = null;
        pane_items = null;
    }
}
