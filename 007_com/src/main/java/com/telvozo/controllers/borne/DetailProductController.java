/*
 * Runs a product-detail popup on a self-service kiosk, where the customer picks a size,
 * ingredients to remove, a quantity or options from a single option group before the product goes
 * to the order. Setup starts with init(Stage, Object...), which unpacks the caller's arguments,
 * then initializer, which decides between the option-grid mode and the sizes/ingredients/quantity
 * mode, sizes the layout and fills it. Clicks update shared state: the chosen size,
 * listChoiceIngredient, listChoiceSupplement, the quantity and the free-option counters.
 * Validating or cancelling fills the seven-slot result array and closes the stage, and the caller
 * then reads it through getResult.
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
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.Allergene;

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
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Fields that are assigned here but not declared here, such as buttonItems, pane_items, max_items,
 * index_item, width_option and height_option, are inherited from the AbstractController superclass
 * chain, and its page-building helpers read them too.
 */
public class DetailProductController extends AbstractController implements RootController{

    /**
     * Window hosting the popup; initializer moves it and cancel and validProduct close it, so it
     * must be set before initializer runs.
     */
    private Stage stage;
    /**
     * Seven slots read by the caller: 0 product, 1 quantity, 2 chosen size, 3 ingredient removals,
     * 4 validated flag, 5 chosen options, 6 a mode flag that validProduct sets to !load_options.
     */
    private Object[] result;
    private String text_color_borne_hex=ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private String color_hex=ColorUtils.getColor(AppLocal.color_borne);
    /**
     * The popup covers 90% of each screen dimension, for example 1728 by 972 on a 1920 by 1080
     * screen; initializer offsets the stage by 5% on each side to centre it.
     */
    private final double height_popUp=AppVarUtils.getScreenDimension().getHeight()*0.9;
    private final double width_popUp=AppVarUtils.getScreenDimension().getWidth()*0.9;
    /**
     * Stays between 0 and number_page_ingredient - 1 through the bounds checks in the page-turning
     * methods.
     */
    private int page_ingredient;// page qui contient les ingredients
    /**
     * Set by the plus and minus option handlers; mEventHandlerOptionAction skips its toggle once
     * while it is true and then clears it.
     */
    private boolean update_option;// un controle pour ne pas executer deux fois une méthode après un click
    private ProductInfoExt product;
    // les autres proprietés sont automatiquement calculés par rapport aux 
    // taille des elements ayant une valeur à afficher
    private double percent_height_product = 0.5; // le pourcentage de hauteur de l'image du produit 
    private double percent_height_description = 0.1; // le pourcentage de hauteur pour la description
    private double percent_height_price = 0.1; // le pourcentage de hauteur du prix 
    private double percent_height_size = 0.15; // le pourcentage de hauteur du panel de tailles
    private double percent_height_ingredients = 0.15; // le pourcentage de hauteur du panel de ingredients
    private double percent_height_quantity = 0.1; // le pourcentage de hauteur du panel des operateurs "+/-quantité"
    private double percent_width_name=0.6; // le pourcentage de largeur du nom du produit
    private double percent_width_price=0.4; // le pourcentage de largeur du prix
    private double percent_height_name_product=0.1; // le pourcentage de hauteur du nom du produit
    private double percent_height_info_product=0.2; // le pourcentage de hauteur du panel info (Desc, nom ,prix)
    /**
     * Set only in option-grid mode, as whatever height fraction remains after the image and info
     * rows.
     */
    private double percent_height_options;
    /**
     * Stays null in option-grid mode, because loadSizes only runs in the other branch of
     * initializer; calculPercentSizes treats null like an empty list.
     */
    private List<ProductSizeInfo> listSizes;
    private ProductSizeInfo mProductSizeInfo; // taille choisie; "null" par defaut car ce n est pas obligatoire
    private List<ItemOrderInfo> listChoiceIngredient; // liste d ingredients à supprimer choisies
    private List<OptionItemOrder> listChoiceSupplement; // liste des options choisies
    private Image image_ingredient;
    private Image image_product;
    /**
     * Ordered quantity; initializer resets it to 1 and decreaseQuantity never lets it drop below
     * 1.
     */
    private int quantity=0;
    protected GridPane[] panes_ingredients;// ensemble de pages contenant les ingredients pour le panel panes_ingredients
    protected int number_page_ingredient;// nombre de pages contenant les ingredients
    protected int MAX_LINE_INGREDIENT=1;// le nombre maximal de lignes par page
    protected int MAX_COLUMN_INGREDIENT=4;// le nombre maximal de colonnes par page
    private Image imageNext;
    private Image imagebPrevious;
    /**
     * All size buttons, so that chooseSize can restyle every one of them before highlighting the
     * chosen button.
     */
    private List<Button> buttonsSizes;
    /**
     * 80% of the popup width, split evenly between the columns of the option grid.
     */
    private double WIDTH_VIEW_OPTIONS;
    /**
     * Assigned only in the option-grid branch of loadPaneDetailProduct, which must run before
     * loadItemsOptions divides it into rows.
     */
    private double HEIGHT_VIEW_OPTIONS;
    private CarteOrderInfo currentCarte;
    /**
     * When true, the product itself becomes currentProductItem, its id and names are stamped into
     * each choice, and the standalone price and quantity rows are left out.
     */
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    private int page_option;// page qui contient les items d une option
    /**
     * Keyed by supplement id and holding only the buttons of options that are currently selected,
     * so deleteLastOption can reset the button of an entry it evicts.
     */
    private HashMap<Integer, Button> buttonOptions;// contient la liste des boutons des options affichés
    private boolean options_free_grouped;// true si les options peuvent etre regroupées
    /**
     * Shared pool of free options used when options_free_grouped is true; it starts from the
     * product's option_free value, decrementOptionFree takes from it and incrementOptionFree gives
     * back to it.
     */
    private int optionFreeGrouped;
    private DataLogicItems dlItems;
    /**
     * Cache passed to CacheFinder when deleteLastOption looks an evicted option back up by id.
     */
    private SharedMemoryCache mSharedMemoryCache;
    /**
     * True when the popup shows a single option group as a grid instead of sizes, ingredients and
     * quantity; computed in initializer.
     */
    private boolean load_options;
    private ItemService mItemService;
    private Image image_background_product;
    /**
     * Image size suffix picked by loadItemsOptions from the number of items in the group.
     */
    private String sizeImageoption=null;
    private Scene scene;
    @FXML
    GridPane pane_main;
    @FXML
    GridPane pane_parent;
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
    Label infos_promotion;
    @FXML
    GridPane paneNameProduct;
    @FXML
    VBox allergens_container;
    @FXML
    HBox allergens_nv_btns_container;
    @FXML
    Button button_nv;
    /**
     * Suffixes handed to loadImagesOptions to choose the image resolution; larger grids use the
     * smaller images.
     */
    private final String SIZE_IMAGE_512="_512px";
    private final String SIZE_IMAGE_256="_256px";
    private final String SIZE_IMAGE_128="_128px";
    private final String SIZE_IMAGE_64="_64px";
    /**
     * Created only when the product can show nutritional values; showNutritionalValues relies on
     * it, and button_nv is made visible only in that same case.
     */
    private ProductNutritionalValueController nvController;
    /**
     * Stays null when the product has no allergens to show, so every use is null-checked.
     */
    private ProductAllergensController allergensController;

    /**
     * Does nothing itself; one of the init overloads must be called afterwards to fill the fields
     * and build the view.
     */
    public DetailProductController() {}

    /**
     * Meaningful after the stage closes; slot 4 is true only if validProduct ran, so a cancelled
     * popup still returns false there.
     */
    public Object[] getResult() {
        return result;
    }
   
    /**
     * Precondition: stage and product must already be set, since the first statements use both,
     * and product is only assigned by the varargs init. The steps run in a fixed order: state
     * reset, images, mode choice, layout percentages, pane assembly, content filling, then texts.
     */
    private void initializer() throws URISyntaxException {
        stage.setY(AppVarUtils.getScreenDimension().getHeight() * 0.05);
        stage.setX(AppVarUtils.getScreenDimension().getWidth() * 0.05);
        quantity=1;
        buttonsSizes=new ArrayList<>();
        listChoiceIngredient=new ArrayList<>();
        listChoiceSupplement=new ArrayList<>();
        this.m_FilerUtils = FilerUtils.getInstance();
        // Defaults describe an unvalidated popup. Slots 3 and 5 hold the same list objects that
        // later clicks change, so the caller sees the current choices through them.
        result=new Object[7];
        result[0]=product;
        result[1]=1;
        result[2]=null;
        result[3]=listChoiceIngredient;
        result[4]=false;
        result[5]=listChoiceSupplement;
        result[6]=true;
        buttonItems=new ArrayList<>();
        buttonOptions=new HashMap<>();
        // Both ingredient images are loaded once here and then shared by every ingredient button
        // through the select and deselect helpers.
        image_ingredient_selected = new Image(getClass().getResourceAsStream("/com/telvozo/images/ingredient_selected.png"));
        image_ingredient = new Image(getClass().getResourceAsStream("/com/telvozo/images/image_ingredient.png"));
        btn_increaseQtt.setStyle("-fx-text-fill: #ffffff; -fx-background-color:"+color_hex+"; -fx-font-size: 40px; -fx-font-weight: bold;");
        label_quantity.setStyle("-fx-text-fill: #000000; -fx-background-color: #ffffff;-fx-border-color: lightgray; -fx-font-size: 30px;");
        btn_decreaseQtt.setStyle("-fx-text-fill: #ffffff; -fx-background-color: "+color_hex+"; -fx-font-size: 40px; -fx-font-weight: bold;");
        label_title_ingredients.setStyle("-fx-text-fill: "+color_hex+";");
        label_title_sizes.setStyle("-fx-text-fill: "+color_hex+";");
        // Arrows are loaded at exactly 40 by 30 pixels with preserveRatio and smooth both false;
        // toURI is the call that can throw the URISyntaxException this method declares.
        Image imageNext = new Image(getClass().getResource("/com/telvozo/images/right_arrow.gif").toURI().toString(), 40, 30, false, false);
        Image imagebPrevious = new Image(getClass().getResource("/com/telvozo/images/left_arrow.gif").toURI().toString(), 40, 30, false, false);
        // A node can have only one parent, so each button gets its own ImageView even though the
        // two Image objects are shared.
        button_previous_ingredient.setGraphic(new ImageView(imagebPrevious));
        button_next_ingredient.setGraphic(new ImageView(imageNext));
        button_previous_options.setGraphic(new ImageView(imagebPrevious));
        button_next_options.setGraphic(new ImageView(imageNext));
        WIDTH_VIEW_OPTIONS=width_popUp*0.8;
        // The free-option rules are copied from the product: whether freebies are pooled across
        // groups, and how many the pool starts with.
        options_free_grouped = product.isOptions_free_grouped();
        optionFreeGrouped = product.getOption_free();
        mSharedMemoryCache=SharedMemoryCache.getInstance();
        color_backgound = "transparent";
        mItemService=ItemService.getInstance();
        // True only with exactly one option group and either no carte list at all, or an empty
        // carte list together with no visible ingredients and no size choice. For example, a
        // product with one group, an empty carte list and three visible ingredients gets false and
        // uses the normal layout.
        load_options= (product.getSupplements()!=null && !product.getSupplements().isEmpty()) && (product.getSupplements().size()==1
                && (product.getCartes()==null || (product.getCartes().isEmpty() 
                && (product.getIngredients()==null || product.getIngredients().isEmpty() || AppLocal.HIDE_INGREDIENTS_BORNE) 
                && (!product.isMany_size() || product.getListSizes()==null || product.getListSizes().isEmpty()))));
        // les options avec des sous-options ne sont pas chargées directement ici
        outer:
        if(product.getSupplements()!=null && product.getSupplements().size()==1){
            // The single group is scanned, and the first item that has sub-option groups forces
            // load_options back to false; the labelled break then leaves the whole if block.
            SupplementProduct groupOption=product.getSupplements().get(0);
            for(SupplementItemInfo item: groupOption.getItems()){
                if(item.getGroupsSubSupplement()!=null && !item.getGroupsSubSupplement().isEmpty()){
                    load_options=false;
                    break outer;
                }
            }
        }
        // In option-grid mode item prices are recomputed before the grid is built, and no size is
        // chosen yet at this point. In the other mode only the size list is loaded, because
        // calculPercentSizes and loadInfoProduct read it next.
        if(load_options){
            reloadInfoSupplement(product);
        }
        else{
            loadSizes();
        }    	
    	// Order matters: the percentages must exist before loadPaneDetailProduct sizes the rows
    	// and sets HEIGHT_VIEW_OPTIONS, and that must happen before loadInfoProduct builds the
    	// option grid from it.
    	calculPercentSizes();
	    loadPaneDetailProduct();
	    loadInfoProduct();
	    setTexts();
    }
    
    @Override
    public void init(Stage mStage) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object mObject) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object... mObject) {
        try {
            this.stage = mStage;
            if(mObject!=null){
                product = (ProductInfoExt) mObject[0];
                refIngredient =(HashMap) mObject[1];
                image_product=(Image)mObject[2];
                refOptions =(HashMap) mObject[3];
                dlItems =(DataLogicItems) mObject[4];
                isProductItem=(Boolean)mObject[5];
                currentCarte=(CarteOrderInfo)mObject[6];
                image_background_product=(Image)mObject[7];
                currentProductItem=isProductItem?product:null;
                scene = (Scene) mObject[8];
            }
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DetailProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Continues only when the product has no size choice or a size is selected; createPaneSize
     * preselects one, so this normally passes. The min and max counts are checked only in
     * option-grid mode for a group that has options. Too few choices shows a notification, and too
     * many leaves the popup open with no message.
     */
    public void valider(){
            if(!product.isMany_size() || product.getListSizes().isEmpty() || mProductSizeInfo!=null){
                boolean validMin=true;
                boolean validMax=true;
                int min_option = 0;
                if(load_options && product.getSupplements()!=null && !product.getSupplements().isEmpty()
                        && product.getSupplements().get(0).getHas_options()){
                    int number = listChoiceSupplement.size();
                    min_option = product.getSupplements().get(0).getMin_options();
                    if(number<min_option){
                        validMin=false;
                    }
                    if(number>product.getSupplements().get(0).getMax_options()){
                       validMax=false;
                    }
                }
                if(validMin && validMax)
                    validProduct();
                else if(!validMin){
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                        "merci de s\u00e9lectionner le nombre minimum "+min_option+" des options.", 1500, NPosition.TOP_RIGHT);
                }
        }
    }
    
    /**
     * Closes the stage without touching result, so slot 4 stays false and the caller can tell the
     * popup was cancelled.
     */
    public void cancel(){
        reset();
        this.stage.close();// close parent stage
    }
    
    private void loadSizes(){
        if(product.isMany_size() && product.getListSizes()!=null && !product.getListSizes().isEmpty()){
            listSizes=product.getListSizes();
        }
    }
    
    /**
     * Widths: the name and price share the header row 60/40 when there is a description, otherwise
     * each takes the full width. Heights in the normal mode grow the image by whatever the missing
     * rows free up. For example, with no description, hidden names, no sizes and no ingredients,
     * the image goes 0.5 + 0.1 + 0.1 + 0.1 = 0.8 and the info row shrinks to 0.1.
     */
    private void calculPercentSizes(){
        if(AppLocal.HIDE_NAME_PRODUCTS){
            percent_width_price = 1;
        }
        else{
            if(product.getDescription()!=null && !product.getDescription().isEmpty()){
                percent_width_name = 0.6;
                percent_width_price = 0.4;
            }
            else{
                percent_width_price = 1;
                percent_width_name=1;
            }
        }
    	if(!load_options){
            if((product.getDescription()==null || product.getDescription().isEmpty()) && AppLocal.HIDE_NAME_PRODUCTS){
                percent_height_product += 0.1;
                percent_height_info_product = 0.1;
            }
            // Without sizes, visible ingredients share the freed 0.1 with the image (0.05 each);
            // otherwise the image takes all of it.
            if(listSizes==null || listSizes.isEmpty()){
                if(product.getIngredients()!=null && !product.getIngredients().isEmpty() && !AppLocal.HIDE_INGREDIENTS_BORNE){
                    percent_height_product += 0.05;
                    percent_height_ingredients += 0.05;
                }
                else{
                    percent_height_product += 0.1;
                }
            }
            // The mirror case: without ingredients, a present size row shares the freed 0.1 with
            // the image, otherwise the image takes it all.
            if(product.getIngredients()==null || product.getIngredients().isEmpty() || AppLocal.HIDE_INGREDIENTS_BORNE){
                if(listSizes!=null && !listSizes.isEmpty()){
                    percent_height_product+=0.05;
                    percent_height_size+=0.05;
                }
                else{
                    percent_height_product+=0.1;
                }
            }
    	}
    }
    
    /**
     * Each button is 25% of the popup wide and half of 90% of the size band tall, for example 972
     * × 0.15 × 0.9 × 0.5 ≈ 65.6. Buttons fill a four-column grid, moving to the second row after
     * the fourth. The cheapest size is preselected at the end.
     */
    private void createPaneSize(){// création des boutons tailles
        ButtonBoxProductSize btnSize;
        ButtonBoxProductSize less_size=null;
        double min_price=0;
        int index=0;
        int column=0;
        int row=0;
        double widthPanel=width_popUp*0.25;
        double height=(height_popUp*percent_height_size)*0.9*0.5;
        for(ProductSizeInfo productSize : listSizes){
            double price_to_show = productSize.getPrice();
            // For products priced by order type, the dine-in or takeaway price decides which size
            // is cheapest. The displayed price is computed later in chooseSize.
            if(product.isDifferent_price()){
                switch (AppLocal.ticketBorne.getType()) {
                    case "Sur Place":
                        price_to_show = productSize.getPrice_sp();
                        break;
                    case "A Emporter":
                        price_to_show = productSize.getPrice_emp();
                        break;
                    default:
                        price_to_show = productSize.getPrice();
                        break;
                }
            } 
            System.out.println("productSize.getLabel_size() : "+productSize.getLabel_size());
            // The lower-case label junior is shown capitalised, and a size description goes on a
            // second line of the button.
            String size_text = productSize.getLabel_size().equals("junior")?"Junior":productSize.getLabel_size();
            if(productSize.getDescription()!=null && !productSize.getDescription().isEmpty()){
                size_text+="\n"+productSize.getDescription();
            }
            btnSize = 
                    new ButtonBoxProductSize(productSize, widthPanel, height, size_text);
            btnSize.setStyle("-fx-text-fill: "+color_hex+"; -fx-border-color : "+color_hex+"; "
                    + "-fx-background-color: #ffffff; -fx-font-size: 30px; -fx-font-weight: bold;");
            btnSize.setOnAction(mEventHandlerProductSizeAction);
            if(index==0){
                min_price=price_to_show;
                less_size=btnSize;
            }
            else{
                // Strictly lower price wins, so among equal prices the first size in list order
                // stays preselected.
                if(price_to_show<min_price){
                    min_price=price_to_show;
                    less_size=btnSize;
                }
            }
            buttonsSizes.add(btnSize);
            pane_list_sizes.add(btnSize, column, row);
            if(column==3){
                column=0;
                row=1;
            }
            else{
                column++;
            }
            index++;
        }
        // less_size is null only when listSizes is empty, in which case nothing is preselected.
        if(less_size!=null)
            chooseSize(less_size.getProductSize(), less_size);
    }
    
    private EventHandler mEventHandlerProductSizeAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxProductSize mButtonSource = (ButtonBoxProductSize) event.getSource();
            if(mButtonSource!=null && mButtonSource.getProductSize() != null){
                chooseSize(mButtonSource.getProductSize(), mButtonSource);
            }
        }
    };
    
    /**
     * Writes the size price into the product's sell price, which getProductPrice and the caller
     * then use. It also records the size, restyles every size button as unselected and highlights
     * the chosen one.
     */
    private void chooseSize(ProductSizeInfo sizeProduct, Button buttonSize){
        double price_to_send = mItemService.getPriceBorne(sizeProduct, product);
        product.setPriceSell(price_to_send);
        price_product.setText(printPrice(price_to_send));
        mProductSizeInfo=sizeProduct;
        for(Button otherbuttonSize: buttonsSizes){
            deselectButtonSize(otherbuttonSize);
        }
        selectButtonSize(buttonSize);
    }
    
    /**
     * For products paid in loyalty points the product's own points text is returned and the price
     * argument is not used.
     */
    private String printPrice(double price){
        System.out.println("+++++++ printPrice price : "+price);
        return product.isUse_points()?product.printPriceSell():Formats.CURRENCY.formatValue(price);
    }
    
    /**
     * Shows four ingredients per page, each 80% of the ingredient band tall and a quarter of 80%
     * of the popup wide. When there are more than four, previous and next buttons are inserted
     * into the same list. For example, six ingredients become i1 i2 i3 next | prev i4 i5 next |
     * prev i6, which rangeIngredient cuts into three pages.
     */
    private void createPaneIngredients(){
        int max_ingredient = 4;
        height_option = height_popUp * percent_height_ingredients*0.8;
        width_option = (width_popUp*0.8)/max_ingredient;
        loadImagesOptions(product.getIngredients(), true, false, false, SIZE_IMAGE_256);
        // Must stay equal to MAX_COLUMN_INGREDIENT, because the insertion of navigation buttons
        // and the page cutting in rangeIngredient both assume pages of this size.
        max_items = max_ingredient;
        index_item = 0;
        int number_items = product.getIngredients().size();
        boolean add_switch_button = number_items > max_items;
        List<Button> btnIngredients = new ArrayList<>(); 
        for(SupplementItemInfo ingredient: product.getIngredients()){
            addPreviousButtonItems(add_switch_button, height_option, width_option, btnIngredients, mEventHandlerPreviousIngredients);
            ImageView imageOption = imagesViewCatalogOptions.get(ingredient.getiD())!=null?
                    imagesViewCatalogOptions.get(ingredient.getiD()):null;
            Button btnIngredient = new PaneOption()
                                        .option(ingredient)
                                        .imageOption(imageOption)
                                        .isIngredient(true)
                                        .heightPane(height_option)
                                        .widthPane(width_option)
                                        .buildIngredient();
            btnIngredient.getStyleClass().add("padding-1");
            btnIngredient.setWrapText(true);
            btnIngredient.setStyle("-fx-background-color: transparent;");
            // Each ingredient button starts in the unselected look; clicks then add or remove the
            // matching removal through chooseIngredient.
            deselectButtonIngredient(ingredient, btnIngredient);
            btnIngredient.setOnAction(mEventHandlerIngredientAction);
            btnIngredients.add(btnIngredient); 
            addNextButtonItems(add_switch_button, height_option, width_option, number_items, btnIngredients, mEventHandlerNextIngredients);
            index_item++;
        }
        showIngredients(btnIngredients);
    }
    
    private EventHandler mEventHandlerIngredientAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneOption mButtonSource = (PaneOption) event.getSource();
            if(mButtonSource!=null && mButtonSource.getOptionItem() != null){
                chooseIngredient(mButtonSource.getOptionItem(), mButtonSource);
            }
        }
    };
    
    /**
     * When existIngredient finds no matching entry, a removal entry is added, stamped with the
     * carte and product-item context (or -1 and null without one), and the button is highlighted.
     * Otherwise the button is reset and the found entry is removed by its position, through
     * List.remove(int).
     */
    public void chooseIngredient(SupplementItemInfo ingredient, Button btnIngredient){
        if(existIngredient(ingredient)== -1){
            int id_carte = currentCarte!=null?currentCarte.getId():-1;
            int id_product_item = currentProductItem!=null?currentProductItem.getID():-1;
            String name_carte = currentCarte!=null?currentCarte.getName():null;
            String name_product_item = currentProductItem!=null?currentProductItem.getName():null;
            int index_carte = currentCarte!=null?currentCarte.getIndex_carte():-1;
            String ref_product = currentProductItem!=null?currentProductItem.getRef_web():null;
            String ref_carte = currentCarte!=null?currentCarte.getRef_web():null;
            String id_global_product = currentProductItem!=null?currentProductItem.getId_global():null;
            String id_global_carte = currentCarte!=null?currentCarte.getId_global():null;
            listChoiceIngredient.add(new ItemOrderInfo(ingredient, id_carte, id_product_item, name_product_item, name_carte, 
                    index_carte, ref_product, ref_carte, id_global_product, id_global_carte));
            selectButtonIngredient(ingredient, btnIngredient);
        }
        else{
            deselectButtonIngredient(ingredient, btnIngredient);
            listChoiceIngredient.remove(existIngredient(ingredient));
        }
    }
    
    /**
     * Returns the index of the last entry whose carte id, product id and carte index are all -1
     * and whose supplement equals the ingredient id; it returns -1 when there is none or the list
     * is empty.
     */
    public int existIngredient(SupplementItemInfo ingredient){
        int found=-1;
        int i=0;
        int id_carte=-1;
        int id_product_item=-1;
        int index_carte=-1;
        for(ItemOrderInfo itemOrderInfo: listChoiceIngredient){
            if(itemOrderInfo.getIdCarte()==id_carte && itemOrderInfo.getIdProduct()==id_product_item &&
                    ingredient.getiD() == ((ItemOrderInfo) itemOrderInfo).getSupplement() &&
                    itemOrderInfo.getIndex_carte()==index_carte){
                found=i;
            }
            i++;
        }
        return found;
    }
    
    /**
     * Fills the rows built by loadPaneDetailProduct: the name in upper case, either the size
     * buttons (which set the price) or the plain sell price, the ingredients when visible, the
     * description, the image and, in option-grid mode, the single group's items.
     */
    private void loadInfoProduct(){
        if(!AppLocal.HIDE_NAME_PRODUCTS){
            name_product.setText(product.getDisplayedName().toUpperCase());
        }
        if(product.isMany_size() && product.getListSizes()!=null && !product.getListSizes().isEmpty()){
            createPaneSize();
        }
        else{
            price_product.setText(printPrice(product.getPriceSell()));
        }
        if(product.getIngredients()!=null && !product.getIngredients().isEmpty() && !AppLocal.HIDE_INGREDIENTS_BORNE)
            createPaneIngredients();
        String description = product.getDisplayedDescription();
        if(description!=null && !description.isEmpty()){
            description_product.setText(description.toUpperCase());
        }
        // The flag is true when the product has a non-empty description, and setImagePorduct then
        // uses 70% of the image band instead of 60%.
        boolean promo_exist = description != null && !description.isEmpty();
        if(image_product!=null){
            setImagePorduct(promo_exist);
        }
        if(load_options){
            loadPaneOptions((SupplementProduct)product.getSupplements().get(0));
        }
        label_quantity.setText(String.valueOf(quantity));
    }
    
    private void setImagePorduct(boolean promo_exist){
        // For example, a 972-pixel popup with an image band of 0.5 and the flag true gives 972 ×
        // 0.5 × 0.7 = 340.2 pixels.
        double heightImage = promo_exist?height_popUp*percent_height_product*0.7:height_popUp*percent_height_product*0.6;
        double widthImage = width_popUp*0.8;
        createImageView(image_view_product, image_product, heightImage, widthImage);
        // The background image is only drawn for labelled products, at 70% of the product image
        // width.
        if(product.isLabeled()){
            createImageView(image_view_background, image_background_product, heightImage, widthImage*0.7);
        }
    }

    /**
     * Rebuilds the popup as a column of rows, where index is the next free row: an optional
     * promotion banner, the image, the name, price and description block, optional allergen and
     * nutrition buttons, then either sizes, ingredients and quantity or the option grid.
     */
    private void loadPaneDetailProduct(){
        pane_product.getChildren().clear();
        pane_info_product.getChildren().clear();
        paneNameProduct.getChildren().clear();
        int index=0;
    	name_product.setPrefHeight(height_popUp*percent_height_name_product);
    	name_product.setPrefWidth((width_popUp*0.9)*percent_width_name);
    	price_product.setPrefWidth((width_popUp*0.9)*percent_width_price);
    	description_product.setPrefHeight(height_popUp*percent_height_description);
    	price_product.setPrefHeight(height_popUp*percent_height_price);
    	pane_info_product.setPrefHeight(height_popUp*percent_height_info_product);
        paneNameProduct.setPrefHeight(height_popUp*percent_height_price);
        int rowInfoProduct=0;
        // The description row comes first, and the name and price row goes below it in whichever
        // row comes next.
        if(product.getDescription()!=null && !product.getDescription().isEmpty()){
            pane_info_product.add(description_product,0, rowInfoProduct++);
        }
        if(!AppLocal.HIDE_NAME_PRODUCTS){
            paneNameProduct.add(name_product,0,0);
            // Product items inside a carte show no price of their own.
            if(!isProductItem){
                paneNameProduct.add(price_product,1,0);
            }
        }
        else{
            if(!isProductItem){
                paneNameProduct.add(price_product,0,0);
            }
        }
        pane_info_product.add(paneNameProduct,0,rowInfoProduct);
        label_image_background.setPrefHeight(height_popUp*percent_height_product);
        label_image_product.setPrefHeight(height_popUp*percent_height_product);
        pane_image_product.setPrefHeight(height_popUp*percent_height_product);
        
        if(product.getPromotions()!=null && !product.getPromotions().isEmpty()){
            infos_promotion.setPrefHeight(height_popUp*0.1);
            infos_promotion.setText("Ce produit fait partie d'une promotion  1 achet\u00e9e 1 offerte");
            pane_product.add(infos_promotion, 0, index++);
        }
        // Both shared flags are set to true before their tests, so those tests come down to the
        // product's own canShowAllergens and canShowNutritionalValues checks.
        AppLocal.show_allergens = true;
        pane_product.add(pane_image_product, 0, index++);
        pane_product.add(pane_info_product, 0, index++);
        AppLocal.show_nutri_values = true;
        if(AppLocal.show_nutri_values && product.canShowNutritionalValues()){
            allergens_nv_btns_container.setManaged(true);
            allergens_nv_btns_container.setVisible(true);
            pane_product.add(allergens_nv_btns_container, 0, index++);
            double too_high_width_nv = pane_parent.getWidth() * 0.92;
            nvController = new ProductNutritionalValueController(product.getNutriValues(), pane_image_product, too_high_width_nv);
            button_nv.setManaged(true);
            button_nv.setVisible(true);
        }
        if(AppLocal.show_allergens && product.canShowAllergens()){
            double too_high_width = pane_parent.getWidth() * 0.9;
            allergensController = new ProductAllergensController(extractAllergenNames(product.getAllergenes()), pane_image_product, too_high_width);
        }
    	if(!load_options){
	    if(product.isMany_size() && product.getListSizes()!=null && !product.getListSizes().isEmpty()){
                pane_sizes.setPrefHeight(height_popUp*percent_height_size);
                pane_product.add(pane_sizes,0,index++);
            }
            if(product.getIngredients()!=null && !product.getIngredients().isEmpty() && !AppLocal.HIDE_INGREDIENTS_BORNE){
                pane_ingredients.setPrefHeight(height_popUp*percent_height_ingredients);
                pane_product.add(pane_ingredients,0,index++);
            }
            pane_quantity.setPrefHeight(height_popUp*percent_height_quantity);
            // The quantity selector only appears for a standalone product with neither option
            // groups nor cartes.
            if(!isProductItem && product.getSupplements().isEmpty() && product.getCartes().isEmpty())
                pane_product.add(pane_quantity,0,index++);
    	}
    	else{
            // In option-grid mode the grid gets the rest of the height, for example 1 − 0.2 − 0.5
            // = 0.3, which gives 972 × 0.3 × 0.95 ≈ 277 pixels of usable grid height.
            percent_height_options=1-percent_height_info_product-percent_height_product;
            HEIGHT_VIEW_OPTIONS=height_popUp*percent_height_options*0.95;
            pane_options.setPrefHeight(height_popUp*percent_height_options);
            pane_product.add(pane_options,0,index++);
            
    	}	
    }
    
    /**
     * Cash-priced products always increase with no upper bound. Points-priced ones are blocked
     * without a loyalty customer, or when the customer's points fall below price_point times the
     * new quantity. For example, with 250 points and price_point 100, going from 1 to 2 is allowed
     * (200) but going from 2 to 3 is blocked (300).
     */
    public void increaseQuantity(){
        int quantity_tmp=quantity+1;
        boolean higher_price=(product.isUse_points() && AppLocal.currentCustomerLoyalty==null) || ((product.isUse_points() && AppLocal.currentCustomerLoyalty!=null) &&
                                (AppLocal.currentCustomerLoyalty.getPoints()<product.getPrice_point()*quantity_tmp));
        if(!higher_price){
            quantity++;
            label_quantity.setText(String.valueOf(quantity));
        }
    }
    
    public void decreaseQuantity(){
    	if(quantity>1){
            quantity--;
            label_quantity.setText(String.valueOf(quantity));
        }
    }
    
    /**
     * The separate navigation panes are cleared because the arrows now live inside the pages; the
     * first page is shown only if at least one page exists.
     */
    private void showIngredients(List<Button> items){
    	rangeIngredient(items);
        pane_previous.getChildren().clear();
    	pane_list_ingredients.getChildren().clear();
    	pane_next.getChildren().clear();
    	if(number_page_ingredient>0){
            page_ingredient=0;
            pane_list_ingredients.add(panes_ingredients[page_ingredient],0,0);
        }
    }
    
    /**
     * Moves the ingredient list back one page; mEventHandlerPreviousIngredients does the same
     * thing for the arrow buttons inserted into the pages.
     */
    private EventHandler mEventHandlerPrevious = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                previousPageIngredient();
            }
        }
    };
    
    private EventHandler mEventHandlerNext = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                nextPageIngredient();
            }
        }
    };
    
    /**
     * No-op on the first page; otherwise it swaps the displayed page for the previous one.
     */
    public void previousPageIngredient(){
    	if(page_ingredient>0){
            page_ingredient--;
            pane_list_ingredients.getChildren().clear();
            pane_list_ingredients.add(panes_ingredients[page_ingredient],0,0);
        }
    }
    
    /**
     * No-op on the last page, and also when there are no pages, because number_page_ingredient - 1
     * is then -1.
     */
    public void nextPageIngredient(){
    	if(page_ingredient < (number_page_ingredient-1)){
            page_ingredient++;
            pane_list_ingredients.getChildren().clear();
            pane_list_ingredients.add(panes_ingredients[page_ingredient],0,0);
        }
    }
    
    /**
     * max_lines is a double, so the division is done in floating point and ceil rounds up: 10
     * buttons give 10 / 4 = 2.5, so 3 pages. Every page uses a single row, and after the fourth
     * column the next button starts a new page. An empty list creates no pages.
     */
    private void rangeIngredient(List<Button> items){
    	double max_lines = 1;
    	number_page_ingredient=(int)Math.ceil(items.size()/(max_lines*MAX_COLUMN_INGREDIENT));
    	panes_ingredients=new GridPane[number_page_ingredient];
    	for(int i=0;i<number_page_ingredient; i++){
            panes_ingredients[i]=new GridPane();
            panes_ingredients[i].setVgap(2);
            panes_ingredients[i].setHgap(2);
            panes_ingredients[i].setAlignment(Pos.CENTER);
            panes_ingredients[i].setStyle("-fx-background-color: transparent;");
    	}
    	int index_item=0;
    	int column_item=0;
    	int row_item=0;
    	for(Button buttonItem: items){
            panes_ingredients[index_item].add(buttonItem, column_item, row_item);
            if(column_item< MAX_COLUMN_INGREDIENT-1){
                column_item++;
            }
            else{
                index_item++;
                row_item=0;
                column_item=0;
            }
        }
    }
    
    private void deselectButtonSize(Button button){
        button.setStyle("-fx-text-fill: "+color_hex+"; -fx-border-color : "+color_hex+"; "
                + "-fx-background-color: #ffffff; -fx-font-size: 30px; -fx-font-weight: bold;");
    }
    
    /**
     * The selected look swaps the colours: the button fill takes the theme colour and the text
     * turns black.
     */
    private void selectButtonSize(Button button){
        button.setStyle("-fx-text-fill: #000000; -fx-border-color : "+color_hex+"; "
                + "-fx-background-color: "+color_hex+"; -fx-font-size: 30px; -fx-font-weight: bold;");
    }
    
    /**
     * Sets the group's info line and then builds its item grid through loadGroupOption.
     */
    private void loadPaneOptions(SupplementProduct group_option){
        info_group_option.setText(mItemService.getInfoGroupSupplement(group_option));
        loadInfoProductOptions(group_option);
        loadGroupOption(group_option);
    }
    
    private void loadGroupOption(SupplementProduct group_option){
        loadInfoProductOptions(group_option);
        loadItemsOptions(group_option);
    }
    
    private void loadInfoProductOptions(SupplementProduct group_option){
        
    }
    
    /**
     * Grid shape follows the item count: up to 4 items gives 2×2 with 256-pixel images, up to 6
     * gives 2×3, and more gives 2×4 with 128-pixel images. Cell size is the grid size divided by
     * columns and rows; for example, 1382.4 / 3 ≈ 460.8 wide and 277 / 2 ≈ 138.5 tall. Each button
     * is rebuilt from listChoiceSupplement, so earlier choices show again.
     */
    private void loadItemsOptions(SupplementProduct group_option){
        pane_items_options.getChildren().clear();
    	buttonOptions.clear();
    	// buttonOptions is cleared here and then refilled only for items that are still chosen.
    	buttonItems.clear();
    	int size = group_option.getItems().size();
    	if(size<=4){
            MAX_LINE_OPTION=2;
            MAX_COLUMN_OPTION=2;
            sizeImageoption=SIZE_IMAGE_256;
    	}
    	else if(size<=6){
            MAX_LINE_OPTION=2;
            MAX_COLUMN_OPTION=3;
            sizeImageoption=SIZE_IMAGE_256;
    	}
    	else{
            MAX_LINE_OPTION=2;
            MAX_COLUMN_OPTION=4;
            sizeImageoption=SIZE_IMAGE_128;
    	}
        
        int index=0;
    	width_option=WIDTH_VIEW_OPTIONS/MAX_COLUMN_OPTION;
        height_option=HEIGHT_VIEW_OPTIONS/MAX_LINE_OPTION;
        loadImagesOptions(group_option.getItems(), false, false, true, sizeImageoption);
    	initNumberLinesItems(HEIGHT_VIEW_OPTIONS, WIDTH_VIEW_OPTIONS);
    	index_item = 0;System.out.println("+++++++++++++ max_items : "+max_items);
        int number_items = group_option.getItems().size();
        boolean add_switch_button = number_items > max_items;
    	for(SupplementItemInfo supplement: group_option.getItems()){
            addPreviousButtonItems(add_switch_button, height_option, width_option, buttonItems, mEventHandlerPreviousItems);
            ImageView imageOption = imagesViewCatalogOptions.get(supplement.getiD())!=null?
                        imagesViewCatalogOptions.get(supplement.getiD()):null;
            Button btnItemOption = new PaneOption()
                                            .groupeOption(group_option)
                                            .option(supplement)
                                            .imageOption(imageOption)
                                            .isIngredient(false)
                                            .heightPane(height_option)
                                            .widthPane(width_option)
					    .image_option_heights(image_option_heights)
					    .image_option_width(image_option_width)
                                            .buildOption();
            // The option builder may attach its own plus and minus buttons as node properties;
            // they are wired here to the handlers that change the count.
            if(btnItemOption.getProperties().get("increaseQtt")!=null){
                Button increaseQtt = (Button)btnItemOption.getProperties().get("increaseQtt");
                increaseQtt.setOnAction(mEventHandlerIncreaseOption);
            }   
            if(btnItemOption.getProperties().get("decreaseQtt")!=null){
                Button decreaseQtt = (Button)btnItemOption.getProperties().get("decreaseQtt");
                decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
            } 
            btnItemOption.getProperties().put("name", supplement.getName().toUpperCase());
            String name_option="";
            // Count for this option's button only, hiding the product quantity field inside the
            // loop.
            int quantity = 0;
            if(existOption(supplement)!= -1){
                OptionItemOrder item = listChoiceSupplement.get(existOption(supplement));
                if(item!=null){
                    quantity = item.getNumberOption();
                    name_option+=supplement.getDisplayedName().toUpperCase();
                    btnItemOption.getProperties().put("price", item.getPrice());
                    // The free marker appears when the item normally costs something but its
                    // stored total is zero or less.
                    if(supplement.getPrice_order() > 0 && item.getPrice() <= 0){
                        name_option+="\n Offert";
                    }
                }
                selectOption(btnItemOption, !supplement.getGroupsSubSupplement().isEmpty());
                buttonOptions.put(supplement.getiD(), btnItemOption);
            }
            else{
                name_option=supplement.getDisplayedName().toUpperCase();
                btnItemOption.getProperties().put("price", supplement.getPrice_order());
                deselectOption(btnItemOption);
            }
            btnItemOption.getProperties().put("name", name_option);
            btnItemOption.getProperties().put("quantity", quantity);
            btnItemOption.setOnAction(mEventHandlerOptionAction);
            buttonItems.add(btnItemOption);
            addNextButtonItems(add_switch_button, height_option, width_option, number_items, buttonItems, mEventHandlerNextItems);
            index_item++;
    	}
    	// Prices are refreshed before the pages are cut, then showItems splits buttonItems,
    	// navigation buttons included, into pages.
    	reloadPriceOptions(group_option);
    	showItems(buttonItems, height_option, width_option);
    }
    
    /**
     * Searches only top-level choices (parent id 0) in the current carte and product-item context,
     * and returns the index of the last match or -1.
     */
    public int existOption(SupplementItemInfo optionItem){
        int id_carte = currentCarte!=null?currentCarte.getId():-1;
        int id_product_item = currentProductItem!=null?currentProductItem.getID():-1;
        int index_carte = currentCarte!=null?currentCarte.getIndex_carte():-1;
        int found=-1;
        int i=0;
        for(OptionItemOrder optionItemOrder: listChoiceSupplement){
            if(optionItemOrder.getIdCarte()==id_carte && optionItemOrder.getIdProduct()==id_product_item &&
                    optionItem.getiD() == ((OptionItemOrder) optionItemOrder).getSupplement() &&
                    optionItemOrder.getIndex_carte()==index_carte && optionItemOrder.getParent_supplement_id()==0){
                found=i;
            }
            i++;
        }
        return found;
    }
    
    private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if(mButtonSource!=null && mButtonSource.getmSupplementProduct()!=null && mButtonSource.getOptionItem() != null
                    && mButtonSource.getButtonOption() != null){
                // Setting the flag first makes the next mEventHandlerOptionAction call skip its
                // add-or-remove toggle, so the count change stays the only effect of the click.
                update_option=true;
                increaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(), mButtonSource.getmSupplementProduct());
            }
        }
    };
    
    private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if(mButtonSource!=null && mButtonSource.getmSupplementProduct()!=null && mButtonSource.getOptionItem() != null
                    && mButtonSource.getButtonOption() != null){
                update_option=true;
                decreaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(), mButtonSource.getmSupplementProduct());
            }
        }
    };
    
    private EventHandler mEventHandlerNextOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                nextPageOption();
            }
        }
    };
    
    private EventHandler mEventHandlerPreviousOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                previousPageOption();
            }
        }
    };
    
    /**
     * Pages come from rangeSubOption through pane_items and number_page_item; the bounds checks
     * make extra clicks at either end do nothing.
     */
    public void previousPageOption(){
    	if(page_option>0){
            page_option--;
            pane_items_options.getChildren().clear();
            pane_items_options.add(pane_items[page_option],0,0);
        }
    }
    
    public void nextPageOption(){
    	if(page_option < (number_page_item-1)){
            page_option++;
            pane_items_options.getChildren().clear();
            pane_items_options.add(pane_items[page_option],0,0);
        }
    }
    
    /**
     * Resets to the first page every time the grid is rebuilt, and shows nothing when there are no
     * items.
     */
    private void showItems(List<Button> items, double height_button, double width_button){
    	rangeSubOption(items, height_button, width_button, HEIGHT_VIEW_OPTIONS, WIDTH_VIEW_OPTIONS);
    	pane_items_options.getChildren().clear();
        pane_previous_options.getChildren().clear();
        pane_next_options.getChildren().clear();
    	if(number_page_item>0){
            page_option=0;
            pane_items_options.add(pane_items[page_option],0,0);
        }
    }
    
    /**
     * Applies only to items without sub-option groups, which must already be chosen, since
     * existOption's index is used directly. The count is capped by the group's number_click. When
     * the group is at max_options and this is not the most recent choice, that choice is evicted
     * first. For example, with max 3 and choices A×2 then B×1, pressing plus on A removes B, makes
     * A×3, and the popup validates because the group is full again.
     */
    private void increaseNumberOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option){
    	boolean free=false;
    	boolean next_option=false;
    	if(optionItem.getGroupsSubSupplement()==null || optionItem.getGroupsSubSupplement().isEmpty()){
            int index = existOption(optionItem);
            int number_option =listChoiceSupplement.get(index).getNumberOption();
            if(number_option < option.getNumber_click()){
                OptionItemOrder lastOption = lastOption(option.getiD());
                boolean same_option=false;
                boolean delete_last_option=false;
                if(lastOption.getSupplement()==listChoiceSupplement.get(index).getSupplement()){
                    same_option=true;
                }
                if(listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options()==sizeOptions(option)){
                    delete_last_option = true;
                }
                // When the group is full and this option is the most recent choice, neither branch
                // runs and the count stays the same.
                if(!same_option && delete_last_option){
                    deleteLastOption(option);
                }
                if(!same_option || !delete_last_option){
                    int number_free =listChoiceSupplement.get(index).getNumber_free();
                    // A free unit is counted only while freebies remain and the item has a
                    // positive price; the pool or the group counter is charged one unit.
                    if(isOptionFreeable(option) && optionItem.getPrice_order() > 0){
                        number_free+=1;
                        listChoiceSupplement.get(index).setNumber_free(number_free);
                        decrementOptionFree(option, 1);
                    }
                    number_option+=1;
                    listChoiceSupplement.get(index).setNumberOption(number_option);
                    // Total is the unit price times the paid units, for example 1.5 × (3 − 1) =
                    // 3.0 for three units with one free.
                    double price = optionItem.getPrice_order()*(number_option - number_free);
                    listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), number_option - number_free);
                    btnOption.getProperties().replace("price", price);
                    String name=optionItem.getDisplayedName().toUpperCase();
                    if(free){
			name+="\n Offert";
                    }
                    btnOption.getProperties().replace("name",name);
                    btnOption.getProperties().replace("quantity",number_option);
                    if(listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options()==sizeOptions(option)){
                        next_option=true;
                    }
                }
                // Reaching max_options finishes the popup straight away. The option prices are
                // only refreshed when the popup stays open.
                if(next_option){
                    try {
                        nextOption();
                    } catch (Exception ex) {
                        Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                price_product.setText(printPrice(getProductPrice()));
                if(!next_option)
                    reloadPriceOptions(option);
            }
        }
    }
    
    /**
     * Going from one unit removes the option completely. Otherwise one unit is taken off, a free
     * unit is given back to the pool when there is one, calculFreeAfterDelete hands out the
     * returned freebies again, and the total and free marker are recomputed from the updated
     * counts.
     */
    private void decreaseNumberOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option){
        int index = existOption(optionItem);
        int number_option = ((OptionItemOrder) listChoiceSupplement.get(index)).getNumberOption();
        if(number_option==1){
            deleteOption(optionItem, option, btnOption);
        }
        else{
            number_option-=1;
            listChoiceSupplement.get(index).setNumberOption(number_option);
            int number_free =listChoiceSupplement.get(index).getNumber_free();
            if(number_free>0){
                incrementOptionFree(option, 1);
                number_free-=1;
                listChoiceSupplement.get(index).setNumber_free(number_free);
                try {
                    calculFreeAfterDelete(option);
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }	    
            double price = optionItem.getPrice_order()*(listChoiceSupplement.get(index).getNumberOption() - listChoiceSupplement.get(index).getNumber_free());
            listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), listChoiceSupplement.get(index).getNumberOption() - listChoiceSupplement.get(index).getNumber_free());
            btnOption.getProperties().replace("price", price);
            String name = optionItem.getDisplayedName().toUpperCase();
            if(price==0){
                name+="\n Offert";
            }
            btnOption.getProperties().replace("name", name);
            btnOption.getProperties().replace("quantity", number_option);
            System.out.println("++ price : "+price);
        }
        price_product.setText(printPrice(getProductPrice()));
        reloadPriceOptions(option);
    }
    
    /**
     * Returns the last entry of the group in list order, which is the most recently added because
     * addOption appends; returns null when the group has no entry.
     */
    private OptionItemOrder lastOption(int group_option){
        OptionItemOrder optionItem=null;
        for(OptionItemOrder optionItemOrder: listChoiceSupplement){
            if(optionItemOrder.getId_groupe_option()==group_option){
                optionItem=optionItemOrder;
            }
        }
        return optionItem;
    }
    
    /**
     * Undoes the group's most recent choice: resets its button to the base price looked up through
     * the cache (for the chosen size and order type), drops its sub-options and returns any
     * freebies. Any exception is logged and the remaining steps are skipped.
     */
    private void deleteLastOption(SupplementProduct option){
        try {
            OptionItemOrder itemToDelete = lastOption(option.getiD());
            if (itemToDelete == null) {
                return;
            }
            Button button_option = buttonOptions.get(itemToDelete.getSupplement());
            if (button_option != null) {
                deselectOption(button_option);
            }
            SupplementItemInfo supplementItemInfo = CacheFinder.findOptionById(mSharedMemoryCache, dlItems, itemToDelete.getSupplement());
            if (supplementItemInfo != null) {
                supplementItemInfo.setPrice_order(supplementItemInfo.getPriceOption(mProductSizeInfo!=null?mProductSizeInfo.getName():null, AppLocal.ticketBorne.getType()));
                String nameOption = supplementItemInfo.getName().toUpperCase();
                buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("price", supplementItemInfo.getPrice_order());
                buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("name", nameOption);
                deleteSubOptions(supplementItemInfo);
	    }
            buttonOptions.remove(itemToDelete.getSupplement());
            // Freebies go back to the pool before removal, and they are redistributed after it, so
            // they land on the remaining paid entries and not on the one being deleted.
            if(itemToDelete.getNumber_free() > 0){
                incrementOptionFree(option, itemToDelete.getNumber_free());
                listChoiceSupplement.remove(itemToDelete);
                calculFreeAfterDelete(option);
            }
            else{
                listChoiceSupplement.remove(itemToDelete);
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }
    
    /**
     * Collects clone() copies of the entries whose parent id matches; a parent id of 0 would
     * collect the top-level entries.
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
    
    private void deleteSubOptions(SupplementItemInfo supplement){
        deleteOption(getChosenSubOptions(supplement.getiD()), supplement.getiD());
    }
    
    /**
     * Each entry to remove is looked up again with getSubOption, so the entry held in
     * listChoiceSupplement is removed without relying on the collected copies being equal to it.
     */
    private void deleteOption(List<OptionItemOrder> supplements_to_delete, int parent_supplement_id){
        for(OptionItemOrder option: supplements_to_delete){
            OptionItemOrder option_to_delete = getSubOption(parent_supplement_id, option.getSupplement());
            if(option_to_delete!=null){
                listChoiceSupplement.remove(option_to_delete);
            }
        }
    }
    
    /**
     * Returns the first entry with both the sub-option id and the parent id, or null.
     */
    private OptionItemOrder getSubOption(int parent_supplement_id, int sub_supplement_id){
        OptionItemOrder option=null;
        for(OptionItemOrder optionItemOrder: listChoiceSupplement){
            if(sub_supplement_id==optionItemOrder.getSupplement() && parent_supplement_id==optionItemOrder.getParent_supplement_id()){
                option=optionItemOrder;
                break;
            }
        }
        return option;
    }
    
    /**
     * Gives freebies back: to the shared pool in grouped mode, otherwise by lowering the group's
     * count of used freebies, option_free_tmp.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free){
        if(options_free_grouped){
            optionFreeGrouped+=number_free;
        }
        else{
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp()-number_free);
        }
    }

    /**
     * Consumes freebies, the exact reverse of incrementOptionFree, so each call here must be
     * matched by one there when a choice is undone.
     */
    private void decrementOptionFree(SupplementProduct groupOption, int number_free){
	if(options_free_grouped){
            optionFreeGrouped-=number_free;
        }
        else{
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp()+number_free);
        }
    }
    
    /**
     * After freebies come back, walks the choices in list order and turns paid units free, in this
     * group or, in grouped mode, in any free-able group. Each entry takes the smaller of the
     * freebies still available and its paid units, for example min(2, 1) = 1. The loop checks
     * isOptionFreeable again for each entry, so it stops granting once the freebies run out.
     */
    private void calculFreeAfterDelete(SupplementProduct option) throws BasicException{
        if(isOptionFreeable(option)){
            for(OptionItemOrder supplement: listChoiceSupplement){
                if(isOptionFreeable(option) && ((options_free_grouped && isFree(supplement)) || supplement.getId_groupe_option()==option.getiD()) 
                        && supplement.getNumber_free() < supplement.getNumberOption() && supplement.getPrice()>0){
                    int free_possible = options_free_grouped?optionFreeGrouped:option.getOption_free()-option.getOption_free_tmp();
                    int free = (free_possible > supplement.getNumberOption()-supplement.getNumber_free())?(supplement.getNumberOption()-supplement.getNumber_free()):free_possible;
                    double price_option = supplement.getPrice()-supplement.getPrice()/(supplement.getNumberOption()-supplement.getNumber_free());
                    supplement.setNumber_free(supplement.getNumber_free()+free);
                    double price = price_option*(supplement.getNumberOption()-supplement.getNumber_free());
                    supplement.setPrice(price_option, supplement.getNumberOption()-supplement.getNumber_free());
                    Button btnOption = buttonOptions.get(supplement.getSupplement());
                    if(btnOption!=null){
                        // The label becomes the count, then " X ", then the name, with the free
                        // marker when the stored price reached zero.
                        String name_option = supplement.getNumberOption()+" X "+supplement.getNameSupplement().toUpperCase();
                        if(supplement.getPrice()==0){
                            name_option+="\n Offert";
                        }
                        btnOption.getProperties().replace("price", price);
                        btnOption.getProperties().put("name", name_option);
                    }
                    decrementOptionFree(option, free);
                }
            }
        }
    }
    
    /**
     * Per group, freebies remain while the used count option_free_tmp is below option_free, for
     * example 1 used of 2. In grouped mode the group must be free-able and the shared pool must be
     * positive.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption){
        if(!options_free_grouped)
            return groupeOption.getOption_free()>groupeOption.getOption_free_tmp();
        return groupeOption.isFree_able() && optionFreeGrouped>0;
    }
    
    /**
     * Gives back the entry's freebies before removing it and then redistributes them. It also
     * drops the button from buttonOptions, resets its price and name to the item's own values, and
     * removes the item's chosen sub-options.
     */
    private void deleteOption(SupplementItemInfo optionItem, SupplementProduct option, Button btnOption){
        if(listChoiceSupplement.get(existOption(optionItem)).getNumber_free()>0){
            int number_free_to_recuperate = listChoiceSupplement.get(existOption(optionItem)).getNumber_free();
            incrementOptionFree(option, number_free_to_recuperate);
            listChoiceSupplement.remove(existOption(optionItem));
            try {
                calculFreeAfterDelete(option);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
        else{
            listChoiceSupplement.remove(existOption(optionItem));
        }
        buttonOptions.remove(optionItem.getiD());
        String nameOption = optionItem.getDisplayedName().toUpperCase();
        btnOption.getProperties().replace("price", optionItem.getPrice_order());
        deselectOption(btnOption);
        btnOption.getProperties().replace("name", nameOption);
        deleteSubOptions(optionItem);
    }
    
    /**
     * Walks the top-level choices that belong to no product item and joins their texts, placing
     * each option's chosen sub-options in parentheses.
     */
    private void printName(){
        String infoProduct="";
        String prefix="-";
        for(OptionItemOrder option: listChoiceSupplement){
            if(option.getIdProduct()==-1 && option.getParent_supplement_id()==0){
                infoProduct+=addNameOption(option, prefix);
                List<OptionItemOrder> sub_supplements = getChosenSubOptions(option.getSupplement());
                if(!sub_supplements.isEmpty()){
                    int index=0;
                    infoProduct+="(";
                    for(OptionItemOrder sub_supplement: sub_supplements){
                        // The first sub-option inside the parentheses gets no dash and later ones
                        // get one; the dash is restored for the next top-level option.
                        prefix=(index==0)?"":"-";
                        infoProduct+=addNameOption(sub_supplement, prefix);
                        index++;
                    }
                    infoProduct+=")";
                    prefix="-";
                }
            }
        }
    }
    
    /**
     * Produces the prefix, the count when it is not 1, the name and, for a paid choice, a plus
     * sign with its price. For example, two paid units give "-2NAME+price " and one free unit
     * gives "-NAME ".
     */
    private String addNameOption(OptionItemOrder option, String prefix){
        String nameOption = prefix+(option.getNumberOption()!=1?option.getNumberOption():"");
        if(option.getPrice().doubleValue()==0)
            nameOption+=(option.getNameSupplement()+" ");
        else
            nameOption+=(option.getNameSupplement()+"+"+option.printPrice()+" ");
        return nameOption;
    }
    
    /**
     * Passes the superclass whether freebies remain for this group, which decides how it refreshes
     * the prices shown on the option buttons.
     */
    private void reloadPriceOptions(SupplementProduct option){
        super.reloadPriceOptions(isOptionFreeable(option));
    }
    
    /**
     * Base sell price, which chooseSize may have replaced, plus the stored total of every choice;
     * the quantity is not included. For example, 8.50 + 1.50 + 0 = 10.00.
     */
    private double getProductPrice(){
        double price=0;
        if(product!=null){
            price = product.getPriceSell();
        }
        for(OptionItemOrder optionItemOrder: listChoiceSupplement){
            price+=optionItemOrder.getPrice();
        }
        double unit = 1;
        return price*unit;
    }

    /**
     * Returns whether the entry's own group is free-able, and false when no group of the product
     * has that id.
     */
    private boolean isFree(OptionItemOrder supplement) throws BasicException{
        for(SupplementProduct option: product.getSupplements()){
            if(option.getiD() == supplement.getId_groupe_option()){
                return option.isFree_able();
            }
        }
        return false;
    }
    
    /**
     * Source must be an option pane that carries both its group and its item; after a plus or
     * minus click the toggle is skipped once and the flag is cleared.
     */
    private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            PaneOption mButtonSource = (PaneOption) event.getSource();
            if(mButtonSource!=null && mButtonSource.getmSupplementProduct()!=null && mButtonSource.getOptionItem() != null){
                if(!update_option)
                    chooseOption(mButtonSource.getOptionItem(), mButtonSource, mButtonSource.getmSupplementProduct());
                update_option=false;
            }
        }
    };
    
    /**
     * Toggles a top-level option: it is added when existOption finds none, otherwise removed. On
     * removal the total and option prices are refreshed here, because addOption refreshes them
     * itself.
     */
    public void chooseOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option){
    	if(existOption(optionItem)== -1){
            addOption(optionItem, btnOption, option);
        }
        else{
            deleteOption(optionItem, option, btnOption);
            price_product.setText(printPrice(getProductPrice()));
            reloadPriceOptions(option);
        }
    }
    
    /**
     * Stamps the carte and product-item context on the new choice. When the group is already full,
     * the most recent choice is evicted first so the new tap replaces it. For example, in a
     * single-choice group with A chosen, tapping B removes A, adds B and validates the popup.
     */
    private void addOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option){
    	boolean free=false;
    	boolean next_option=false;
        
        int id_carte = currentCarte!=null?currentCarte.getId():-1;
        int id_product_item = currentProductItem!=null?currentProductItem.getID():-1;
        String name_carte = currentCarte!=null?currentCarte.getName():null;
        String name_product_item = currentProductItem!=null?currentProductItem.getName():null;
        int index_carte = currentCarte!=null?currentCarte.getIndex_carte():-1;
        String ref_product = currentProductItem!=null?currentProductItem.getRef_web():null;
        String ref_carte = currentCarte!=null?currentCarte.getRef_web():null;
        String id_global_product = currentProductItem!=null?currentProductItem.getId_global():null;
        String id_global_carte = currentCarte!=null?currentCarte.getId_global():null;
        
        if(listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options()==sizeOptions(option)){
            deleteLastOption(option);
        }
            buttonOptions.put(optionItem.getiD(), btnOption);
        optionItem.setPrint_black_background(option.isPrint_black_background());
        // A free choice is stored with price 0.0 and 1 in the slot after the carte index, while a
        // paid one stores the item price and 0 there; the same slot is read back later as
        // getNumber_free.
        if(isOptionFreeable(option) && optionItem.getPrice_order()> 0){
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item, name_product_item, name_carte, 1, option.getIsBold(), 0.0, 
                    index_carte, 1, option.isSeparate(), false, optionItem.getRef_web(), 
                    option.getiD(), option.getPrinter(), option.getShift_option(), 
                    option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem, 
                    option.isNo_printable(), ref_product, ref_carte,option.getName(), false,
                    id_global_product, id_global_carte));
            decrementOptionFree(option, 1);
            btnOption.getProperties().replace("price", 0.0);
            free=true;
        }
        else{
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item, name_product_item, name_carte, 1, option.getIsBold(), optionItem.getPrice_order(), 
                    index_carte, 0, option.isSeparate(), false, optionItem.getRef_web(), 
                    option.getiD(), option.getPrinter(), option.getShift_option(), 
                    option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem, 
                    option.isNo_printable(), ref_product, ref_carte,option.getName(), false, 
                    id_global_product, id_global_carte));
        }
        selectOption(btnOption, !((SupplementItemInfo) optionItem).getGroupsSubSupplement().isEmpty());
        String name=optionItem.getDisplayedName().toUpperCase();
        if(free){
                name+="\n Offert";
        }
        btnOption.getProperties().replace("name", name);
        btnOption.getProperties().replace("quantity",1);
        if(listChoiceSupplement.size()>0 && option.getHas_options() && option.getMax_options()==sizeOptions(option)){
            next_option=true;
        }
        // Filling the group validates at once only for items without sub-option groups; otherwise
        // the popup stays open.
        if((optionItem.getGroupsSubSupplement()==null || optionItem.getGroupsSubSupplement().isEmpty()) && next_option){
            try {
                nextOption();
            } catch (Exception ex) {
                Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        price_product.setText(printPrice(getProductPrice()));
        if(!next_option)
             reloadPriceOptions(option);
    }
    
    /**
     * Sums the counts, not the entries, of the choices in the current context whose supplement is
     * one of the group's items; for example, A×2 and B×1 give 3. An exception is logged and the
     * partial sum is returned.
     */
    private int sizeOptions(SupplementProduct option){
        int id_carte = currentCarte!=null?currentCarte.getId():-1;
        int id_product_item = currentProductItem!=null?currentProductItem.getID():-1;
        int index_carte = currentCarte!=null?currentCarte.getIndex_carte():-1;
        int size = 0;
        try{
            for(OptionItemOrder optionItem: listChoiceSupplement){
                for(SupplementItemInfo supplement: option.getItems()){
                    if(optionItem.getIdCarte()==id_carte && optionItem.getIdProduct()==id_product_item &&
                        optionItem.getSupplement() == supplement.getiD() &&
                        optionItem.getIndex_carte()==index_carte){
                            size+=optionItem.getNumberOption();
                    }
                }
            }
        }
        catch(Exception ex){
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return size;
    }
    
    /**
     * Called when a group becomes full; finishing goes through validProduct, which closes the
     * stage.
     */
    private void nextOption(){
        result[6]=false;
        validProduct();
    }
    
    /**
     * Every slot is filled from the current state and slot 4 becomes true, marking validation.
     * Slot 6 is true when the popup showed sizes and ingredients rather than an option grid.
     */
    private void validProduct(){
        result[6]=!load_options;
        result[0]=product;
        result[1]=quantity;
        result[2]=mProductSizeInfo;
        result[3]=listChoiceIngredient;
        result[4]=true;
        result[5]=listChoiceSupplement;
        reset();
    	stage.close();// close parent stage
    }
    
    /**
     * Fills result and closes the stage through validProduct without checking the group's min and
     * max counts.
     */
    public void validOptions(){
    	result[6]=false;
    	validProduct();
    }
    
    /**
     * Recomputes the order price of every item and sub-item for the selected size and order type.
     * When initializer calls it no size has been chosen yet, so a null size name is passed.
     */
    private void reloadInfoSupplement(ProductInfoExt product){
    	if(product.getSupplements()!=null){
            for(SupplementProduct supplement: product.getSupplements()){
                supplement.reloadInfoSize(mProductSizeInfo!=null?mProductSizeInfo.getName():null);
                for(SupplementItemInfo item: supplement.getItems()){
                    item.setPrice_order(item.getPriceOption(mProductSizeInfo!=null?mProductSizeInfo.getName():null, AppLocal.ticketBorne.getType()));
                    for(GroupSubSupplementInfo group_sub_item: item.getGroupsSubSupplement()){
                        for(SupplementItemInfo sub_item: group_sub_item.getSupplements()){
                            sub_item.setPrice_order(sub_item.getPriceOption(mProductSizeInfo!=null?mProductSizeInfo.getName():null, AppLocal.ticketBorne.getType()));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A horizontal kiosk fits the image to the height and any other kind fits it to the width;
     * preserveRatio then scales the other side in proportion.
     */
    private void createImageView(ImageView image_view, Image image, double heightImage, double widthImage){
        image_view.setImage(image);
        if(AppLocal.type_borne.equals("horizontal")){
            image_view.setFitHeight(heightImage);
        }
        else{
            image_view.setFitWidth(widthImage);
        }
        image_view.setPreserveRatio(true);
        image_view.setSmooth(true);
        image_view.setCache(true);
    }
    
    /**
     * Drops the built page arrays before the stage closes; the chosen state and result are kept.
     */
    public void reset(){
    	panes_ingredients=null;
        pane_items=null;
    }
    
    /**
     * Inserts a previous button before an item only when paging is needed, the item is not the
     * first, and the list length is a multiple of max_items, so the arrow opens a page.
     */
    private void addPreviousButtonItems(boolean add_switch_button, double height, double width, List<Button> buttons, EventHandler mEventHandlerPreviousItems){
        boolean add_previous_button=index_item!=0 && buttons.size()%max_items==0;
        if(add_switch_button){
            if(add_previous_button){
                Button button_previous = getButtonPrevious(width, height);
                button_previous.setOnAction(mEventHandlerPreviousItems);
                buttons.add(button_previous);
            }
        }
    }
    
    /**
     * Checked after the item is added: when one more button would complete a page and more items
     * follow, a next button takes the page's last cell. The last item never gets one.
     */
    private void addNextButtonItems(boolean add_switch_button, double height, double width, double number_items, List<Button> buttons, EventHandler mEventHandlerNextItems){
        boolean add_next_button=index_item!=number_items-1 && (buttons.size()+1)%max_items==0;
        if(add_switch_button){
            if(add_next_button){
                Button button_next=getButtonNext(width, height);
                button_next.setOnAction(mEventHandlerNextItems);
                buttons.add(button_next);
            }
        }
    }
    
    /**
     * The two item handlers turn the option-grid pages, and the two ingredient handlers below turn
     * the ingredient pages; each is wired into the arrows inserted into its own list.
     */
    private EventHandler mEventHandlerNextItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                nextPageOption();
            }
        }
    };
    private EventHandler mEventHandlerPreviousItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                previousPageOption();
            }
        }
    };
    private EventHandler mEventHandlerNextIngredients = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                nextPageIngredient();
            }
        }
    };
    private EventHandler mEventHandlerPreviousIngredients = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if(mButtonSource!=null){
                previousPageIngredient();
            }
        }
    };
    
    /**
     * Only the size and ingredient titles and the two footer buttons take localised texts.
     */
    private void setTexts(){
        label_title_sizes.setText(AppLocal.getIntString("Label.sizes"));
        label_title_ingredients.setText(AppLocal.getIntString("Label.ingredients"));
        button_cancel.setText(AppLocal.getIntString("Button.cancel"));
        button_valid.setText(AppLocal.getIntString("Button.valid"));
    }

    /**
     * Toggles the nutrition panel and keeps it exclusive with the allergen panel: allergens are
     * hidden while nutrition is displayed and shown again when it closes. The method depends on
     * nvController having been created for this product.
     */
    public void showNutritionalValues() {
        nvController.toggleView();
        if(allergensController != null) {
            if(nvController.isDisplayed()) {
                allergensController.hideAllergens();
            } else {
                allergensController.showAllergens();
            }
        }
    }

    /**
     * Keeps the list order, returns an empty array for an empty list and is static, so it reads no
     * popup state.
     */
    public static String[] extractAllergenNames(List<Allergene> allergensItems) {
        return allergensItems.stream()
                .map(Allergene::getName)
                .toArray(String[]::new);
    }
    
}
