/*
 * Runs the kiosk order summary screen. It lists the lines of the shared AppLocal.ticketBorne, can
 * offer a basket promotion product and a promo code, and then walks the customer through a chain
 * of modal pop-ups before payment. Checkout starts in AddOrder, and each modal's onHidden callback
 * calls the next step: loyalty code check, bipper, phone, then setInfoOrder, which checks stock,
 * splits line taxes, stamps the ticket and hands off to loadCheckoutPayments. Every modal keeps
 * one LazyModal that is created on first use and reused, gets a fresh EventHiddenModal on each
 * opening, and blurs a pane until it is hidden. initialize must run before anything else, because
 * every later step uses the services, DAOs and catalogue scene it fetches.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.loyalty.SendValidCodeController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomBasketListBorne;
import com.telvozo.format.Formats;
import com.telvozo.models.HBoxBorne;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;
import com.dorreria.avomark.AvomarkService;

import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import org.json.simple.JSONObject;

/**
 * Only the "end_cloture" property change is acted on. refProducts, m_FilerUtils, dlSales and
 * dlItems are assigned in initialize but not declared in this class, so they come from
 * AbstractController.
 */
public class SummaryOrdercontroller extends AbstractController implements PropertyChangeListener{
    /**
     * Scene of the catalogue, taken from catalogueController in initialize; updateOrder and
     * loadProduct switch back to it.
     */
    private Scene catalogScene;
    @FXML
    ListView list_detail;
    @FXML
    Label total_order_label;
    @FXML
    GridPane main_pane;
    @FXML
    Button btn_update;
    @FXML
    Label title_order;
    @FXML
    Label label_background;
    @FXML
    ImageView background;   
    @FXML
    ImageView image_product;
    @FXML
    GridPane first_pane;
    @FXML
    GridPane pane_product;
    @FXML
    Button btn_add_promo;
    @FXML
    GridPane pane_price;
    @FXML
    Label price_promo;
    @FXML
    Label name_product;
    @FXML
    StackPane pane_image;
    @FXML
    Label min_price_order;
    @FXML
    GridPane pane_min_price_order;
    @FXML
    Button button_valid;
    @FXML
    Button add_promobtn;
    @FXML
    GridPane pane_bloc_cloture;
    @FXML
    Label label_cloture;
    @FXML
    GridPane pane_add_promo;
    @FXML
    StackPane pane_info_product;
    @FXML
    GridPane parent_pane;
    @FXML
    Label label_total;
    
    private JRootApp m_App;
    private CatalogueController catalogueController;
    private String color_hex;
    private ProductInfoExt product_promo;
    private PaymentOrdercontroller mPaymentOrdercontroller;
    private Scene paymentOrderScene;
    private MessageComptoirController mMessageComptoirController;
    private Scene paymentComptoirScene;
    private ProductInfoExt product;
    /**
     * Read once when the controller is built; setImageBackGround uses it as the fit height of the
     * background image.
     */
    private double heightImage = AppVarUtils.getScreenDimension().getHeight();
    private Image image_background;
    private Image image_background_promo;
    private TicketService mTicketService;
    /**
     * Filled by TicketService.soldOutExist in setInfoOrder and cleared at the start of each check;
     * deleteSoldOut then removes these lines from the ticket.
     */
    private List<TicketLineInfo> linesSoldOut;
    /**
     * Each LazyModal / EventHiddenModal pair below follows one pattern: the modal is built on
     * first use and reused, while the handler is recreated on every opening and set back to null
     * by its own onHidden.
     */
    private LazyModal mLazyModalMessageSoldOut = null;
    private EventHiddenModal mActionEventMessageSoldOut= null;
    private Scene scene;
    private PaymentCBController mPaymentCBController;
    private Scene paymentCBScene;
    private String valid_code_fxml = "/fx/templates/borne/send_valid_code.fxml";
    private LazyModal mLazyModalValidCode = null;
    private EventHiddenModal mActionEventValidCode= null;
    private String promo_code_fxml = "/fx/templates/borne/promo_code.fxml";
    private LazyModal mLazyModalPromocode = null;
    private EventHiddenModal mActionEventPromoCode= null;
    /**
     * Suffixes passed to getImageProduct to choose an image size; only the 512 variant is
     * requested in this class.
     */
    private final String SIZE_IMAGE_128 = "_128px";
    private final String SIZE_IMAGE_512 = "_512px";
    private MessageCBController mMessageCBController;
    private Scene messageScene;
    /**
     * Copied from AppLocal.PROMO_CODE_BORNE in initialize and used only to show or hide
     * add_promobtn.
     */
    private boolean addPromoCode;
    private String bipper_fxml = "/fx/templates/borne/popUp_bipper_borne.fxml";
    private LazyModal mLazyModalBipper = null;
    private EventHiddenModal mActionEventBipper= null;
    /**
     * loadPanier tests this prefix with startsWith, so any label built as this text plus a code is
     * shown without the extra amount suffix.
     */
    private String label_discount_code_promo = "Code promo ";
    /**
     * Prefix for codes whose source is "norrebex_lunch_app". It matches neither prefix tested in
     * loadPanier, so the amount suffix is still appended to it.
     */
    private String label_discount_norrebex_lunch = "Norrebex lunch ";
    private String phone_customer_fxml = "/fx/templates/borne/phone_customer.fxml";
    private LazyModal mLazyModalPhoneCustomer = null;
    private EventHiddenModal mActionEventPhoneCustomer= null;
    private CustomerService mCustomerService;
    private Image imagePromo;
    private String bg_color_button_validation;
    private String bg_color_code_promo;
    private String addNameClientBorne_fxml = "/fx/templates/borne/add_name_client_borne.fxml";
    private LazyModal mLazyModalNameClientBorne = null;
    private EventHiddenModal mActionEventNameClientBorne= null;
    private String easel_number_fxml = "/fx/templates/borne/popUp_easel_number.fxml";
    private LazyModal mLazyModalEaselNumber = null;
    private EventHiddenModal mActionEventEaselNumber= null;
    /**
     * Keys for the postAction switch in loadPopUpEaselNumber; paymentCounter passes the same text
     * as a literal.
     */
    private final String CB_PAYMENT = "cb_payment";
    private final String COUNTER_PAYMENT = "counter_payment";
    private EventHiddenModal avomarkConfirmLoyaltyEventHandler = null;
    private LazyModal avomarkConfirmLoyaltyModal = null;
    /**
     * setDiscountAvomark stores exactly this text as the ticket label, and updateOrder and
     * validateOrder compare with equals, so the label must keep its trailing space.
     */
    private String label_reduction_avomark = "R\u00e9duction Avomark ";
    /**
     * Set to zero at the start of each validateOrder, and updated by setDiscountAvomark only when
     * cashBack_used is true; otherwise the ticket discount is reset to this zero.
     */
    private double discount_avomark = 0.0;
    private SharedMemoryCache mSharedMemoryCache;
    private AvomarkService mAvomarkService;
    /**
     * Set by the loyalty confirmation callback in validateOrder and read by setDiscountAvomark to
     * choose between applying the amount and clearing the label.
     */
    boolean cashBack_used=false;
    
    /**
     * Must run once before any other method. It stores the app and this screen's scene, fetches
     * services and DAOs, installs the list cell factory, and fills first_pane with either the
     * basket promotion panes or the cloture block.
     */
    public void initialize(JRootApp app,CatalogueController catalogueController,Scene orderScene) throws BasicException {
        m_App = app;
        this.scene = orderScene;
        
        bg_color_code_promo = ColorUtils.getColor(AppLocal.BG_COLOR_CODE_PROMO);
        // The promo button colour comes from configuration, while the rest of its look is fixed
        // inline.
        add_promobtn.setStyle("-fx-background-color: "+bg_color_code_promo+";\n" +
"-fx-background-radius: 50px;\n" +
"    -fx-border-radius: 50px;\n" +
"-fx-font-size: 14pt;\n" +
"     -fx-font-weight: bold; -fx-text-fill: black;");
        // linesSoldOut is created here, so setInfoOrder fails if it is called before initialize.
        mTicketService = TicketService.getInstance();
        linesSoldOut=new ArrayList<>();
        this.catalogueController = catalogueController;
        this.color_hex = ColorUtils.getColor(AppLocal.color_borne);
        main_pane.setStyle("-fx-background-color: transparent;");
        btn_update.setStyle("-fx-background-color: "+color_hex+";");
        // Captured once; later scene switches back to the catalogue reuse this reference.
        catalogScene = catalogueController.getScene();
        this.refProducts = new HashMap<>(); 
        this.m_FilerUtils = FilerUtils.getInstance();
        this.dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        this.dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
        // Every row is drawn by CustomBasketListBorne; loadPanier supplies the HBoxBorne items it
        // renders.
        list_detail.setCellFactory(new Callback<ListView<HBoxBorne>, ListCell<HBoxBorne>>() {
            @Override
            public ListCell<HBoxBorne> call(ListView<HBoxBorne> listView) {
                return new CustomBasketListBorne();
            }
        });
        // first_pane is emptied and then refilled with one of the two layouts below. If the
        // promotion is on but no promo product is found, it stays empty.
        first_pane.getChildren().clear();
        // The promotion panes are used only when basket promotions are enabled and a non-zero
        // minimum order is set; otherwise the cloture block takes the slot.
        if(AppLocal.PROMO_BASKET && AppLocal.MIN_PRICE_ORDER_PROMO_BASKET!=0){
           // Cleared so that setImageBackGround shows no promo background until
           // loadInfoPromoAndBasket builds product_promo from this product.
           product_promo = null;
           product = dlSales.getProductPromoBasket();
           if (product != null) {
               name_product.setText(product.getName().toUpperCase());
               Image image = getImageProduct(product, SIZE_IMAGE_512);
               double width_image,height_image;
               // Width is 0.35 × 0.8 = 28% of the screen width, and height is 0.25 × 0.9 × 0.7 =
               // 15.75% of the screen height. On a 1080 × 1920 screen both come to 302.4 px.
               width_image = AppVarUtils.getScreenDimension().getWidth() * 0.35 * 0.8;
               height_image= AppVarUtils.getScreenDimension().getHeight() * 0.25 * 0.9 * 0.7;
               image_product.setImage(image);
               // Only one side is fixed: width for a landscape image, height otherwise.
               // setPreserveRatio then scales the other side.
               if (image.getWidth() > image.getHeight()) {
                   image_product.setFitWidth(width_image);
               } else {
                   image_product.setFitHeight(height_image);
               }
               image_product.setPreserveRatio(true);
               image_product.setSmooth(true);
               image_product.setCache(true);
               // Reads the bounds after the fit size is set, so the image pane matches the scaled
               // image height.
               pane_image.setPrefHeight(image_product.getBoundsInLocal().getHeight());
               first_pane.add(pane_info_product, 0, 0);
               first_pane.add(pane_add_promo, 0, 1);
           }
        }else{
            first_pane.add(pane_bloc_cloture, 0, 0);
        }
        addPromoCode=AppLocal.PROMO_CODE_BORNE;
        if(addPromoCode){
             add_promobtn.setVisible(true);
        }else{
             add_promobtn.setVisible(false);
        }
        
        mCustomerService = CustomerService.getInstance();
        // The validation button uses the configured colour for both background and border.
        bg_color_button_validation = ColorUtils.getColor(AppLocal.BG_COLOR_BUTTON_VALIDATION);
        button_valid.setStyle("-fx-background-color: "+bg_color_button_validation+";-fx-border-color: "+bg_color_button_validation+";");
        mSharedMemoryCache=SharedMemoryCache.getInstance();
        mAvomarkService = AvomarkService.getInstance();
    }
    
    /**
     * Handler for the promo button; it opens the promo code modal.
     */
    public void addPromoCode() {
        loadPopUpPromoCode();
    }
    
    /**
     * Starts checkout. A bipper is mandatory for "Sur Place" with BIP_ONSITE, for "A Emporter"
     * without phone take-away with BIP_TAKEAWAY, or for any phone take-away with
     * BIP_TAKEAWAY_PHONE. A loyalty customer who is active and has a gender goes straight on;
     * otherwise the code validation modal opens, and its callback repeats this bipper check.
     */
    public void AddOrder(){
        boolean bipMandatory=false;
        if(AppLocal.ticketBorne != null){
            String type = AppLocal.ticketBorne.getType();
            // The phone take-away case does not depend on the type text, so it applies to either
            // type. Example: "Sur Place" with BIP_ONSITE true gives true at once.
            if( (type.equalsIgnoreCase("Sur Place") && AppLocal.BIP_ONSITE) ||
            (type.equalsIgnoreCase("A Emporter") && !AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY) ||
                    (AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY_PHONE) ){
                            bipMandatory = true;
            }
        }
        if(AppLocal.CUSTOMER_LOYALTY && AppLocal.currentCustomerLoyalty !=null){
            if(AppLocal.currentCustomerLoyalty.isActif() && AppLocal.currentCustomerLoyalty.getGender() != null){
                // With a bipper required the flow goes bipper → phone → setInfoOrder; without one
                // it skips the bipper step.
                if(bipMandatory){
                    loadPopUpBipper();  
                }else{
                    setCustomerPhone(); 
                }
                
            }else{
                System.out.println("Gender 2: "+ AppLocal.currentCustomerLoyalty.getGender());
                loadPopUpValidCode();
            }
        }else{
            if(bipMandatory){
                loadPopUpBipper(); 
            }else{
                setCustomerPhone();
            }
        }
        
    }
    
    /**
     * Shows the payment type page. The loaded scene and controller are cached, except when
     * CASHLOGY_ENABLED is set: then they are rebuilt on every call. startPayment runs before the
     * scene is switched. On any exception the error is logged and the current scene stays.
     */
    public void showPayment() {
        try {
            if (mPaymentOrdercontroller == null || paymentOrderScene == null || AppLocal.CASHLOGY_ENABLED) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/typePayment_page.fxml"));
                Parent rootNode = (Parent) loader.load();
                mPaymentOrdercontroller = (PaymentOrdercontroller) loader.getController();
                paymentOrderScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                paymentOrderScene.getStylesheets().add("/styles/styles.css");
                paymentOrderScene.getStylesheets().add("/styles/app.css");
                mPaymentOrdercontroller.initialize(m_App, catalogueController, paymentOrderScene);
            }
            mPaymentOrdercontroller.startPayment();
            m_App.getFxPanel().setScene(paymentOrderScene);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }
    
    
    /**
     * Pay-at-counter path. Builds the message scene once, then asks its controller to set the
     * background and run printOrderAndRestart before the scene is displayed.
     */
    private void showMessageComptoir() {
        try {
            if(mMessageComptoirController == null || paymentComptoirScene == null) {
                FXMLLoader loader = new FXMLLoader(getClass()
                        .getResource("/fx/templates/borne/payment_message_comptoir.fxml"));
                Parent rootNode = (Parent) loader.load();
                mMessageComptoirController = (MessageComptoirController) loader.getController();
                paymentComptoirScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                paymentComptoirScene.getStylesheets().add("/styles/styles.css");
                paymentComptoirScene.getStylesheets().add("/styles/app.css");
                mMessageComptoirController.initialize(m_App);
            }
            mMessageComptoirController.setImageBackground();
            mMessageComptoirController.printOrderAndRestart();
            m_App.getFxPanel().setScene(paymentComptoirScene);
        } catch (IOException | BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Rebuilds the basket list from AppLocal.ticketBorne. Lines flagged isNext are left out, and a
     * discount row is appended when the ticket has lines and a positive discount. With no ticket,
     * the list is left as it was.
     */
    public void loadPanier(){
        if(AppLocal.ticketBorne != null){
            total_order_label.setText(AppLocal.ticketBorne.printTotal());
            list_detail.getItems().clear();
            List<HBoxBorne> list = new ArrayList<>();
            // The offer image is loaded lazily and reused for every row.
            if(imagePromo == null){
                setImagePromo();
            }
            for(TicketLineInfo line : AppLocal.ticketBorne.getLines()){
                if(!line.isNext()){
                    System.out.println( "+++++++++++++++ panier supplement size : " + line.getListSupplements().size());
                    HBoxBorne componentLine = new HBoxBorne(line,imagePromo);
                    list.add(componentLine);
                    
                }
                
            }
            // Both checks are needed: a discount on an empty ticket adds no row.
            if (AppLocal.ticketBorne.getLinesCount() > 0 && AppLocal.ticketBorne.getDiscount() > 0) {
                String text_discount ;
                String label_discount_ticket_borne = AppLocal.ticketBorne.getLabel_discount();
                 System.out.println("**********label_discount_ticket_borne : " + label_discount_ticket_borne);
                // With no label the row reads "Promotion globale", plus the whole percent for a
                // "pourcentage" discount. Example: 10.7 gives "Promotion globale 10%", because the
                // int cast truncates.
                if (label_discount_ticket_borne == null || label_discount_ticket_borne.isEmpty()) {
                    text_discount = "pourcentage".equals(AppLocal.ticketBorne.getTypeDiscount())?("Promotion globale "+String.valueOf((int)AppLocal.ticketBorne.getDiscount())+"%"):"Promotion globale";
                } else {
                    StringBuilder label_discount = new StringBuilder();
                    label_discount.append(label_discount_ticket_borne);
                    // Other labels get " -N %" or " -N " followed by Formats.getCurrency().
                    // Example: label "Happy" with a 5 "somme" discount becomes "Happy -5 " plus
                    // the currency text. Labels built from a promo code or the loyalty reduction
                    // already carry their meaning, so they skip this.
                    if (!label_discount_ticket_borne.startsWith(label_discount_code_promo) && !label_discount_ticket_borne.startsWith(label_reduction_avomark)) {
                        label_discount.append(" ");
                        label_discount.append("-");
                        label_discount.append((int)AppLocal.ticketBorne.getDiscount());
                        label_discount.append(" ");
                        label_discount.append("pourcentage".equals(AppLocal.ticketBorne.getTypeDiscount())?"%":Formats.getCurrency());
                    }
                    // A loyalty reduction label replaces the whole built text with the loyalty
                    // programme title.
                    text_discount = label_discount_ticket_borne.startsWith(label_reduction_avomark) ? "Programme de fid\u00e9lit\u00e9 ":label_discount.toString();
                }
                System.out.println("****** text_discount"+text_discount);
                System.out.println("****** discount"+AppLocal.ticketBorne.printDiscount());
                HBoxBorne componentDiscount = new HBoxBorne(text_discount, AppLocal.ticketBorne.printDiscount());
                list.add(componentDiscount);
            }
            // setItems with a new list replaces the rows in one step after the old items were
            // cleared above.
            ObservableList observableList = FXCollections.observableArrayList();
            observableList.setAll(list);
            list_detail.setItems(observableList);
        }
    }
    
    /**
     * Returns to the catalogue. First it drops a discount whose label is exactly the loyalty
     * reduction label, so that validateOrder can ask again on the next pass instead of keeping an
     * amount based on the old basket.
     */
    public void updateOrder(){
        if (AppLocal.ticketBorne.getLabel_discount() != null && AppLocal.ticketBorne.getLabel_discount().equals(label_reduction_avomark)) {
                        AppLocal.ticketBorne.setDiscount(0);
                        AppLocal.ticketBorne.setLabel_discount(null);
        }
        if(m_App != null && m_App.getFxPanel() != null){
            m_App.getFxPanel().setScene(catalogScene);
        }
    }

    /**
     * Picks the background. The promo image is used when basket promotions are on, product_promo
     * is set and the total is strictly above the minimum; for example, a minimum of 20 with a
     * total of 20 stays normal. Both images are cached once loaded. When the needed image is
     * missing, label_background is coloured with the kiosk colour instead.
     */
    private void setImageBackGround() {
        boolean backgroudn_promo = false;
        if (AppLocal.PROMO_BASKET && product_promo != null && AppLocal.ticketBorne.getTotal() > AppLocal.MIN_PRICE_ORDER_PROMO_BASKET) {
            backgroudn_promo = true;
            if (image_background_promo == null) {
                image_background_promo = getImage(AppLocal.BACKGROUND_SUMMARY_ORDER_PROMO);
            }
        }
        if (backgroudn_promo) {
            // The minimum-order text is updated only when the promo background applies. In that
            // case image_background is not loaded here.
            min_price_order.setText(AppLocal.MIN_PRICE_ORDER_PROMO_BASKET_TEXT+" "+Formats.getCurrency());
        } else if (image_background == null) {
            image_background = getImage(AppLocal.BACKGROUND_SUMMARY_ORDER);
        }
        // Colour fallback when no image is usable. If the promo image is missing but a normal
        // image was loaded earlier, the else branch below shows the normal one.
        if (image_background == null && (!backgroudn_promo || image_background_promo == null)) {
            label_background.setStyle("-fx-background-color: " + color_hex + ";");
        } else {
            if (backgroudn_promo && image_background_promo != null) {
                background.setImage(image_background_promo);
            } else {
                background.setImage(image_background);
            }
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        }
    }
    
    /**
     * Adds the promotion product. loadInfoProduct, inherited, fills the supplement choices. A
     * product with ingredients, supplements or cartes is sent to the catalogue so the customer
     * picks options; otherwise a line is added directly, flagged as promo when the total exceeds
     * the minimum, and the list is refreshed. product_promo must already be set by
     * loadInfoPromoAndBasket.
     */
    public void addPromo() {
        try {
            List<ItemOrderInfo> listChoiceIngredient = new ArrayList<>();
            List<OptionItemOrder> listChoiceSupplement = new ArrayList<>();
            List<ProductTicket> listProducts = new ArrayList<>();
            
            loadInfoProduct(product_promo, false, listChoiceSupplement);
            if((product_promo.getIngredients() != null && !product_promo.getIngredients().isEmpty()) || (product_promo.getSupplements() != null && !product_promo.getSupplements().isEmpty()) || (product_promo.getCartes() != null && !product_promo.getCartes().isEmpty())){
                loadProduct();
            }else{
                // Strictly greater, matching the price rule in loadInfoPromoAndBasket. Example:
                // minimum 15 with total 15 gives a non-promo line.
                boolean promo_product=AppLocal.ticketBorne.getTotal()> AppLocal.MIN_PRICE_ORDER_PROMO_BASKET;
                addTicketLine(product_promo, product_promo.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, false, null, null,1, false,promo_product);
                btn_add_promo.setVisible(false);
                loadPanier();
            }
            main_pane.requestFocus();
        } catch (BasicException ex) {
            Logger.getLogger(SummaryOrdercontroller.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * True when any ticket line is flagged as a basket promo; used to keep the add button hidden
     * once such a line exists.
     */
    private boolean existPromoBasket(){
        for(TicketLineInfo line: AppLocal.ticketBorne.getLines()){
            if(line.isPromo_basket()){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Switches to the catalogue and lets it run option selection for the promo product, passing
     * whether the promo price applies.
     */
    private void loadProduct(){
        if(m_App != null && m_App.getFxPanel()  != null){
            m_App.getFxPanel().setScene(catalogScene);
            catalogueController.chooseProductPromoBasket(product_promo,AppLocal.ticketBorne.getTotal()> AppLocal.MIN_PRICE_ORDER_PROMO_BASKET);
        }
    }
    
    /**
     * Resolves path under the user's home in images/logos; for example "bg.png" becomes
     * <home>/images/logos/bg.png. Returns null for a null or empty path or a missing file.
     */
    private Image getImage(String path){
        Image img_logo = null;
        if(path != null && !path.isEmpty()){
            File image_path = new File(new File(System.getProperty("user.home")), "images" + "/logos/" + path);
            if (image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }
        return img_logo;
    }
    
    /**
     * Prepares the summary. product_promo is rebuilt from product.clone() on each call, and only
     * its sell price is changed: PRICE_PROMO_BASKET when the total exceeds the minimum, otherwise
     * the on-site or take-away price when the product has different prices. Texts, loyalty
     * validation, background and the cloture block follow.
     */
    public void loadInfoPromoAndBasket(boolean canceled_cb_payment){
        System.out.println("********loadInfoPromoAndBasket()************");
        if(product != null && AppLocal.MIN_PRICE_ORDER_PROMO_BASKET!=0){
            product_promo = (ProductInfoExt) product.clone();
            if(existPromoBasket()){
                btn_add_promo.setVisible(false);
            }else{
                btn_add_promo.setVisible(true);
            }
            // Example: minimum 15 and total 18 give the promo price. Total 12 with type "A
            // Emporter" gives getPrice_emp, and an unknown type falls back to getPrice_sp.
            if(AppLocal.ticketBorne.getTotal() > AppLocal.MIN_PRICE_ORDER_PROMO_BASKET){
               product_promo.setPriceSell(AppLocal.PRICE_PROMO_BASKET);
            }else if(product_promo.isDifferent_price() && AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType()!= null){
                switch (AppLocal.ticketBorne.getType()) {
                    case "Sur Place":
                        product_promo.setPriceSell(product_promo.getPrice_sp());
                        break;
                    case "A Emporter":
                        product_promo.setPriceSell(product_promo.getPrice_emp());
                        break;
                    default:
                        product_promo.setPriceSell(product_promo.getPrice_sp());
                        break;
                }
            }
            price_promo.setText(Formats.CURRENCY.formatValue(product_promo.getPriceSell()));
        }
        setTexts();
        // After a canceled card payment, validateOrder is skipped, so neither the loyalty modal
        // nor its list reload runs from here.
        if(!canceled_cb_payment){
            validateOrder();
        }
        main_pane.requestFocus();
        main_pane.setAlignment(Pos.TOP_RIGHT);
        setImageBackGround();
        // While the cloture runs, showBlocInfoCloture disables validation; propertyChange lifts it
        // on "end_cloture".
        if(AppLocal.START_CLOTURE){
            showBlocInfoCloture();
        }else{
            hideBlocInfoCloture();
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String event = evt.getPropertyName();
        if(event.equals("end_cloture")){
            hideBlocInfoCloture();
        }
    }
    
    /**
     * Puts the cloture message in its block and disables button_valid, so AddOrder cannot be
     * started from it.
     */
    private void showBlocInfoCloture(){
        pane_bloc_cloture.getChildren().clear();
        pane_bloc_cloture.add(label_cloture, 0, 0);
        button_valid.setDisable(true);
    }
    
    /**
     * Empties the block and re-enables button_valid.
     */
    private void hideBlocInfoCloture(){
        pane_bloc_cloture.getChildren().clear();
        button_valid.setDisable(false);
    }
    
    /**
     * Shows message in a modal 60% × 40% of the screen while main_pane is blurred; the handler
     * removes the blur and releases its events when the modal is hidden.
     */
    public void loadPopUpMessageSoldOut(String message) {
        try {
            mActionEventMessageSoldOut = new EventHiddenModal() {
                @Override
                public void onHidden() {
                    mLazyModalMessageSoldOut.destroyEvents();
                    mActionEventMessageSoldOut = null;
                    main_pane.setEffect(null);
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        MessageSoldOutcontroller controller = (MessageSoldOutcontroller) mBuilder
                                .getController();
                        
                    }
                    onHidden();
                }
            };
            if (mLazyModalMessageSoldOut == null) {
                mLazyModalMessageSoldOut = new LazyModal(StageStyle.UNDECORATED, scene,
                        "/fx/templates/borne/message_sold_out.fxml",
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.6),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4)));
            }
            
            // BoxBlur with width 6, height 6 and 4 iterations; the same blur is used for every
            // modal in this class.
            BoxBlur blur = new BoxBlur(6, 6, 4);
            main_pane.setEffect(blur);
            mLazyModalMessageSoldOut.setEventHiddenModal(mActionEventMessageSoldOut);
            mLazyModalMessageSoldOut.load(message);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Calls remove for each sold-out line on the list returned by getLines(), then redraws the
     * basket.
     */
    private void deleteSoldOut(){
        for(TicketLineInfo ticketLineInfo : linesSoldOut){
            AppLocal.ticketBorne.getLines().remove(ticketLineInfo);
        }
        loadPanier();
    }
    
    /**
     * Card payment. The terminal is pinged through PaymentByCardFacade, and the flow continues
     * when the ping succeeds or when CMI_TPE_PAYMENT is set whatever the ping result. On-site
     * orders with ADD_EASEL_NUMBER first ask for the easel number. Otherwise an error notification
     * is shown and the customer stays here.
     */
    private void paymentCB(){
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
        int resultPing = facade.doPing();
        if(facade.isTransactionSuccessed(resultPing) || AppLocal.CMI_TPE_PAYMENT){
            
            if(AppLocal.ADD_EASEL_NUMBER && (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place"))){
                loadPopUpEaselNumber(CB_PAYMENT);
            }else{
                showPaymentCB();
            }
        }else{
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                "Le payement en Carte Blue n'est pas connect\u00e9.", 4000,NPosition.CENTER);
        }
        
    }
    
    /**
     * Runs only when isValidPeriodWithoutAlert is true; otherwise nothing happens and no message
     * is shown. It marks the ticket mode "CB", sets START_PAYMENT_BORNE, shows the card scene, and
     * then starts the payment through runLater so it runs after the scene switch.
     */
    private void showPaymentCB() {
        if(mTicketService.isValidPeriodWithoutAlert()){
            try {

                if(mPaymentCBController == null || paymentCBScene == null) {
                    FXMLLoader loader = new FXMLLoader(getClass()
                            .getResource("/fx/templates/borne/payment_cb.fxml"));
                    Parent rootNode = (Parent) loader.load();
                    mPaymentCBController = (PaymentCBController) loader.getController();
                    paymentCBScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                    paymentCBScene.getStylesheets().add("/styles/styles.css");
                    paymentCBScene.getStylesheets().add("/styles/app.css");
                    mPaymentCBController.initialize(m_App);
                }
                mPaymentCBController.setImage();
                AppLocal.ticketBorne.setModePayment("CB");
                AppLocal.START_PAYMENT_BORNE = true;
                m_App.getFxPanel().setScene(paymentCBScene);
                Platform.runLater(() -> mPaymentCBController.doPayementEndShowMessage(catalogueController));
            } catch (IOException | BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Opens the loyalty code modal. Its height is 40% of the screen for an active customer with a
     * gender and 60% otherwise; on a 1920 px tall screen that is 768 or 1152. Only a true result
     * from SendValidCodeController continues to the bipper or phone step; a false result closes
     * the modal and the flow stops here.
     */
    public void loadPopUpValidCode(){
            try {
                int height_popUp = AppLocal.currentCustomerLoyalty.isActif() && AppLocal.currentCustomerLoyalty.getGender() != null ?(int) (AppVarUtils.getScreenDimension().getHeight() * 0.4) : (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6);
                mActionEventValidCode = new EventHiddenModal() {
                    boolean result;
                    @Override
                    public void onHidden() {
                        boolean bipMandatory=false;
                        // Same bipper rule as AddOrder, with an added null check on the ticket
                        // type.
                        if(AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType() != null){
                            String type = AppLocal.ticketBorne.getType();
                            if( (type.equalsIgnoreCase("Sur Place") && AppLocal.BIP_ONSITE) ||
                            (type.equalsIgnoreCase("A Emporter") && !AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY) ||
                                    (AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY_PHONE) ){
                                            bipMandatory = true;
                            }
                        }
                        if(result) {
                            System.out.println( "++++++++ result : " + result);
                            if(bipMandatory){
                                loadPopUpBipper();
                            }else{
                                setCustomerPhone();
                            }
                        }
                        mLazyModalValidCode.destroyEvents();
                        mActionEventValidCode = null;
                        parent_pane.setEffect(null);
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            SendValidCodeController mController = (SendValidCodeController) mBuilder
                                    .getController();
                            result = mController.getResult();
                        }
                        onHidden();
                    }
                };

                // An existing modal is resized on every call, because the height depends on the
                // current customer state.
                if(mLazyModalValidCode == null){
                    mLazyModalValidCode= new LazyModal(StageStyle.UNDECORATED,scene, valid_code_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.7), height_popUp));
                }else{
                    mLazyModalValidCode.setmDimension(new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.7), height_popUp));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                parent_pane.setEffect(blur);
                mLazyModalValidCode.setEventHiddenModal(mActionEventValidCode);
                mLazyModalValidCode.load(true, AppLocal.currentCustomerLoyalty);

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }
    
    /**
     * Opens the promo code modal. PromoCodeController's result array holds a success flag, the
     * discount, its type, the code and its source, in that order. On success the discount, type
     * and label are set on the ticket and the basket is redrawn; the label prefix depends on
     * whether the source is "norrebex_lunch_app".
     */
    public void loadPopUpPromoCode(){
            try {
                int height_popUp = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.95);
                mActionEventPromoCode = new EventHiddenModal() {
                    Object[] result;
                    @Override
                    public void onHidden() {
                        if((boolean)result[0]){
                            AppLocal.ticketBorne.setDiscount((Double)result[1]);
                            AppLocal.ticketBorne.setTypeDiscount((String)result[2]);
                            String code = (String)result[3];
                            // A fixed-amount discount is capped at the real total; percentages are
                            // not capped. Example: real total 8.50 with a "somme" discount of 10
                            // stores 8.50.
                            if(AppLocal.ticketBorne.getTypeDiscount()!=null && !AppLocal.ticketBorne.getTypeDiscount().equalsIgnoreCase("pourcentage") && AppLocal.ticketBorne.getDiscount()>AppLocal.ticketBorne.getRealTotal()){
                                AppLocal.ticketBorne.setDiscount(AppLocal.ticketBorne.getRealTotal());
                            }
                            String source = (String)result[4];
                            if("norrebex_lunch_app".equals(source)){
                                AppLocal.ticketBorne.setLabel_discount(label_discount_norrebex_lunch+ code);
                            }else{
                                AppLocal.ticketBorne.setLabel_discount(label_discount_code_promo+ code);
                            }
                            
                            loadPanier();
                            
                        }
                        mLazyModalPromocode.destroyEvents();
                        mActionEventPromoCode = null;
                        parent_pane.setEffect(null);
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            PromoCodeController mController = (PromoCodeController) mBuilder
                                    .getController();
                            result = mController.getResult();
                        }
                        onHidden();
                    }
                };

                if(mLazyModalPromocode == null){
                    mLazyModalPromocode= new LazyModal(StageStyle.UNDECORATED,scene, promo_code_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.95), height_popUp));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                parent_pane.setEffect(blur);
                mLazyModalPromocode.setEventHiddenModal(mActionEventPromoCode);
                mLazyModalPromocode.load(true,AppLocal.ticketBorne.getType());
                // Box 95% of the screen placed at a 2.5% offset, so the margins are even: 0.025 +
                // 0.95 + 0.025 = 1.
                mLazyModalPromocode.getModalStage().setX(AppVarUtils.getScreenDimension().getWidth()*0.025);
                mLazyModalPromocode.getModalStage().setY(AppVarUtils.getScreenDimension().getHeight()*0.025);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }

    /**
     * Final checks before payment. If TicketService reports sold-out lines, a message listing
     * their names is shown, the lines are removed and the flow stops, so the customer must
     * validate again. Otherwise each line's tax is split, the ticket is stamped with cash, date,
     * user and base ids, and the name modal or loadCheckoutPayments follows.
     */
    private void setInfoOrder(){
        try {
            linesSoldOut.clear();
            boolean checkStock = mTicketService.soldOutExist(linesSoldOut, AppLocal.ticketBorne);
            if(checkStock){
                String message = "Nous somme d\u00e9sol\u00e9, ";
		for (TicketLineInfo ticketLineInfo : linesSoldOut) {
		// Names are joined with spaces between the fixed opening and "en rupture".
		message += ticketLineInfo.getNameProduct()+ " ";
		}
                message += "en rupture";
                loadPopUpMessageSoldOut(message);
                deleteSoldOut();
            }else{
                // split each line price into excl. tax and tax amounts
                for(TicketLineInfo line : AppLocal.ticketBorne.getLines()){
                    if(!line.isNext()){
                        // Treats getTaxRate as a fraction. Example: price 12, discount 2, rate
                        // 0.10 and multiply 2 give a net unit of 9.0909, an htAmount of 18.18 and
                        // a taxAmount of (12 − 2 − 9.0909) × 2 = 1.82.
                        Double ht = (line.getPrice() - line.getDiscount()) / (1.0 + line.getTaxRate());
                        line.setHtAmount(ht * line.getMultiply());
                        line.setTaxAmount((line.getPrice() - line.getDiscount() - ht) * line.getMultiply());
                    }
                }

                AppLocal.ticketBorne.setActiveCash(m_App.getActiveCashIndex());
                AppLocal.ticketBorne.setDate(new Date());
                // The user returned by login with this fixed argument supplies the id, name and
                // counter stored on the ticket.
                AppUser user = m_App.login("123888",false);
                AppLocal.ticketBorne.setUser(new UserInfo(user.getId(), user.getName(), user.getCounter()));
                AppLocal.ticketBorne.setAddress(-1);
                // The current ticket id is kept as order_id_base together with the value from
                // getKeenio.
                String order_id = AppLocal.ticketBorne.getId();
                String keenio_base = getKeenio();
                AppLocal.ticketBorne.setKeenio_base(keenio_base);
                AppLocal.ticketBorne.setOrder_id_base(order_id);
                if(AppLocal.ADD_NAME_CUSTOMER_AFTER_ORDER_BORNE){
                    loadPopUpNameClient();
                }else{
                    loadCheckoutPayments();
                }
                
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
       
    /**
     * Reloads localised captions through AppLocal.getIntString keys each time the summary is
     * prepared.
     */
    private void setTexts(){
        btn_update.setText(AppLocal.getIntString("Button.update"));
        button_valid.setText(AppLocal.getIntString("Button.valid"));
        label_total.setText(AppLocal.getIntString("Label.total"));
        add_promobtn.setText(AppLocal.getIntString("Text.add.promotion"));
    }
    
    /**
     * Opens the bipper modal. BipperBorneController's result holds a success flag and an int
     * bipper number. On success the number goes on the ticket and the phone step follows; on
     * cancel the flow stops.
     */
    public void loadPopUpBipper(){
            try {
                mActionEventBipper = new EventHiddenModal() {
                    Object[] results;
                    @Override
                    public void onHidden() {
                        if((boolean)results[0]) {
                            AppLocal.ticketBorne.setBipper((int)results[1]);
                            setCustomerPhone();
                        }
                        mLazyModalBipper.destroyEvents();
                        mActionEventBipper = null;
                        parent_pane.setEffect(null);
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            BipperBorneController mController = (BipperBorneController) mBuilder
                                    .getController();
                            results = mController.getResult();
                        }
                        onHidden();
                    }
                };

                if(mLazyModalBipper == null){
                    mLazyModalBipper= new LazyModal(StageStyle.UNDECORATED,scene, bipper_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.7), (int) (AppVarUtils.getScreenDimension().getHeight()*0.55)));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                parent_pane.setEffect(blur);
                mLazyModalBipper.setEventHiddenModal(mActionEventBipper);
                mLazyModalBipper.load();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }
    
    /**
     * Opens the phone modal. On success the ticket gets a new CustomerInfo with an empty name and
     * the entered phone. setInfoOrder runs whether or not a phone was given, so skipping this step
     * still continues checkout.
     */
    public void loadPopUpPhoneCustomer(){
            try {
                mActionEventPhoneCustomer = new EventHiddenModal() {
                    Object[] results;
                    @Override
                    public void onHidden() {
                        if((boolean)results[0]) {
                            String phone = (String)results[1];
                            System.out.println("+++++++++++ phone : " + phone);
                            CustomerInfo mCustomerInfo = new CustomerInfo();
                            mCustomerInfo.setName("");
                            mCustomerInfo.setPhone(phone);
                            AppLocal.ticketBorne.setCustomer(mCustomerInfo);
                        }
                        setInfoOrder();
                        mLazyModalPhoneCustomer.destroyEvents();
                        mActionEventPhoneCustomer = null;
                        parent_pane.setEffect(null);
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            PhoneCustomercontroller mController = (PhoneCustomercontroller) mBuilder
                                    .getController();
                            results = mController.getResult();
                        }
                        onHidden();
                    }
                };

                if(mLazyModalPhoneCustomer == null){
                    mLazyModalPhoneCustomer= new LazyModal(StageStyle.UNDECORATED,scene, phone_customer_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.7), (int) (AppVarUtils.getScreenDimension().getHeight()*0.40)));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                parent_pane.setEffect(blur);
                mLazyModalPhoneCustomer.setEventHiddenModal(mActionEventPhoneCustomer);
                mLazyModalPhoneCustomer.load();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }

    /**
     * The phone is asked only when SMS calling is enabled and no loyalty phone is known: no
     * customer, or a null or empty phone. Otherwise checkout goes straight to setInfoOrder.
     */
    private void setCustomerPhone(){
        if(AppLocal.CALL_CUSTOMER_BY_SMS && (AppLocal.currentCustomerLoyalty == null || AppLocal.currentCustomerLoyalty.getPhone() == null || AppLocal.currentCustomerLoyalty.getPhone().isEmpty() )){
            loadPopUpPhoneCustomer();
        }else{
            setInfoOrder();
        }
    }

    /**
     * Loads the offer image from the classpath once; loadPanier passes it to every row.
     */
    private void setImagePromo(){
        if(imagePromo == null){

                    imagePromo = new Image(getClass().getResourceAsStream("/com/telvozo/images/offer.png"));

        }
    }
    /**
     * Returns null when AppLocal.dlItems is null or the DAO throws, and "-" when the DAO returns
     * null; setInfoOrder stores whichever comes back.
     */
    private String getKeenio(){
        String keenio = null;
        if(AppLocal.dlItems != null){
            try {
                keenio = AppLocal.dlItems.getUserKeenIo();
                if(keenio == null){
                    keenio = "-";
                }
            } catch (BasicException ex) {
                LogToFile.log("severe", null, ex);
            }
        }
        return keenio;
    }
    
    /**
     * Opens the customer name modal, sized 89% × 70% of the screen. On success the name is stored
     * and payment routing follows; on cancel the flow stops and the blur is removed.
     */
    public void loadPopUpNameClient(){
            try {
                mActionEventNameClientBorne = new EventHiddenModal() {
                    Object[] results;
                    @Override
                    public void onHidden() {
                        if((boolean)results[0]) {
                            AppLocal.ticketBorne.setName_customer((String) results[1]);
                            loadCheckoutPayments();
                            
                        }
                        mLazyModalNameClientBorne.destroyEvents();
                        mActionEventNameClientBorne = null;
                        main_pane.setEffect(null);
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            AddNameClientBorne mController = (AddNameClientBorne) mBuilder
                                    .getController();
                            results = mController.getResult();
                        }
                        onHidden();
                    }
                };

                if(mLazyModalNameClientBorne == null){
                    mLazyModalNameClientBorne= new LazyModal(StageStyle.UNDECORATED,scene, addNameClientBorne_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.89), (int) (AppVarUtils.getScreenDimension().getHeight()*0.70)));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                main_pane.setEffect(blur);
                mLazyModalNameClientBorne.setEventHiddenModal(mActionEventNameClientBorne);
                mLazyModalNameClientBorne.load();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }
    
    /**
     * Routes payment using the rounded total. A zero total goes to validOrder when a loyalty
     * client from the Avomark module is present, otherwise to the counter message without the
     * easel prompt. isValidCaisse lines or used loyalty points go to the counter. Next come
     * card-only mode, kiosk payment, and finally the counter.
     */
    public void loadCheckoutPayments(){
        double total = NumericUtils.round(AppLocal.ticketBorne.getTotal());
        // Example: a loyalty reduction equal to the full total leaves 0, so no payment page is
        // shown.
        if(total == 0){
            if(AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null){
                validOrder();
            }else{
                showMessageComptoir();
            }
        }else if(AppLocal.ticketBorne.isValidCaisse(AppLocal.ticketBorne.getLines()) || 
                (AppLocal.CUSTOMER_LOYALTY && AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getUsed_points()> 0.0)){
            System.out.println( "+++++++++++++++++++++++++++++++++++++++++++++ AppLocal.ticketBorne.getLines() value VALID CAISSE"+AppLocal.ticketBorne.isValidCaisse(AppLocal.ticketBorne.getLines()));
            paymentCounter();
        }else if(AppLocal.PAYMENT_ONLY_BY_CB){
            paymentCB();
        }else if(AppLocal.PAYMENT_BORNE){
            showPayment();
        }else{
            paymentCounter();
        }  
    }
    
    /**
     * When the Avomark module has a current client, asks how much cashback to use. The callback
     * applies that amount or, on cancel, clears an existing loyalty discount, then redraws the
     * basket. Without the module the basket is simply redrawn.
     */
    public void validateOrder() {
        boolean condition= AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null;
        discount_avomark = 0;
        if(condition){
            try {
                avomarkConfirmLoyaltyEventHandler = new EventHiddenModal() {
                    boolean canceled;double avomark_discount;
                    @Override
                    public void onHidden() {
                        if(!canceled) {
                            System.out.println("*********use loyalty");
                            cashBack_used = true;
                            setDiscountAvomark(avomark_discount);
                        } else {
                            cashBack_used=false;
                            // setDiscountAvomark with cashBack_used false clears the label and
                            // sets the ticket discount to the zeroed discount_avomark.
                            if(AppLocal.ticketBorne.getLabel_discount()!= null && AppLocal.ticketBorne.getLabel_discount().equals(label_reduction_avomark)){
                                setDiscountAvomark(avomark_discount);//reset discount_avomark
                            }
                        }
                        avomarkConfirmLoyaltyModal.destroyEvents();
                        avomarkConfirmLoyaltyEventHandler = null;
                        main_pane.setEffect(null);
                        loadPanier();
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder) {
                        // If the builder or its controller is null, canceled keeps its default
                        // false, so the not-canceled branch runs with a zero amount.
                        if (mBuilder != null && mBuilder.getController() != null) {
                            AvomarkConfirmLoyaltyController mController = (AvomarkConfirmLoyaltyController) mBuilder
                                    .getController();
                            // A null amount from the controller means the customer declined.
                            canceled = mController.getLoyaltyAmountToBeUsed() == null;
                            Double loyaltyAmount = mController.getLoyaltyAmountToBeUsed();
                            avomark_discount = (canceled || loyaltyAmount==null) ? 0 : loyaltyAmount;
                            System.out.println("**************avomark_discount :" + avomark_discount);
                        }
                        onHidden();
                    }
                };

                if(avomarkConfirmLoyaltyModal == null){
                    avomarkConfirmLoyaltyModal= new LazyModal(StageStyle.UNDECORATED,scene, "/fx/templates/borne/confirm_avomark_loyalty.fxml", new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.85), (int) (AppVarUtils.getScreenDimension().getHeight()*0.50)));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                // Brightness −0.5 on top of the blur darkens main_pane more than the other modals
                // do.
                ColorAdjust colorAdjust = new ColorAdjust();
                colorAdjust.setBrightness(-0.5);
                colorAdjust.setInput(blur);
                main_pane.setEffect(colorAdjust);
                avomarkConfirmLoyaltyModal.setEventHiddenModal(avomarkConfirmLoyaltyEventHandler);
                avomarkConfirmLoyaltyModal.load();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            
                
       }
       else{
            loadPanier();
        }

    }

    /**
     * Records the order through encaisserOrderCB with an empty payment list and the loyalty
     * customer, then shows the confirmation scene; loadCheckoutPayments uses it for zero totals
     * with a loyalty client.
     */
    public void validOrder() {
        TicketService ticketService = TicketService.getInstance();
        List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
        ticketService.encaisserOrderCB(AppLocal.ticketBorne, m_aPaymentInfo, null, AppLocal.currentCustomerLoyalty);
        showMessage();
    }
    
    /**
     * Builds the confirmation scene once, refreshes its order info on every call, and sets its
     * background only in Avomark module mode.
     */
    private void showMessage() {
        try {
            System.out.println("***messageScene"+messageScene);
            System.out.println("***mMessageCBController"+mMessageCBController);
            if(mMessageCBController == null || messageScene == null) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/payment_message_cb.fxml"));
                Parent rootNode = (Parent) loader.load();
                mMessageCBController = (MessageCBController) loader.getController();
                messageScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                messageScene.getStylesheets().add("/styles/styles.css");
                messageScene.getStylesheets().add("/styles/app.css");
                mMessageCBController.initialize(m_App);
            }
            mMessageCBController.loadInfoOrder();
            if(AppLocal.MODULE_AVOMARK){
                mMessageCBController.setImageBackground();
            }
            m_App.getFxPanel().setScene(messageScene);
        } catch (IOException | BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Requires a current client with at least one card; the first card is used. The sale JSON is
     * built from the ticket and sent, and an IOException is only logged.
     */
    public void createAndSendAvomarkSale(){
        String card = (String) AppLocal.currentAvomarkClient.getCards().get(0);
        JSONObject sale = mAvomarkService.createSaleAvomark(AppLocal.ticketBorne);
        try {
            mAvomarkService.createAvomarkSale(card, sale);
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
    }
    /**
     * Caps the cashback at the ticket total, so total 12 with cashback 15 gives 12 and cashback 5
     * gives 5. The discount type is always set to "somme". When cashback is not used, the label is
     * cleared and discount_avomark is applied unchanged.
     */
    public void setDiscountAvomark(double avomark_discount){
        if(cashBack_used){
            discount_avomark = avomark_discount >= AppLocal.ticketBorne.getTotal()  ?  AppLocal.ticketBorne.getTotal(): avomark_discount;
            AppLocal.ticketBorne.setLabel_discount(label_reduction_avomark);
        }else{
            AppLocal.ticketBorne.setLabel_discount(null);
        }
        AppLocal.ticketBorne.setTypeDiscount("somme");
        AppLocal.ticketBorne.setDiscount(discount_avomark);

    }
    /**
     * Builds {amount: ticket discount, quantity: 1.0, operation: {id: 2}} from the ticket's
     * discount only.
     */
    public JSONObject addDiscountInfo(TicketInfo ticket){
        JSONObject discountJson= new JSONObject();
        discountJson.put("amount", ticket.getDiscount());
				discountJson.put("quantity", 1.0);
				JSONObject operationJson = new JSONObject();
				operationJson.put("id", 2);
				discountJson.put("operation", operationJson);
				return discountJson;
    }

    /**
     * Counter payment. On-site orders with ADD_EASEL_NUMBER ask for the easel number first,
     * otherwise the counter message is shown at once.
     */
    private void paymentCounter() {
        if(AppLocal.ADD_EASEL_NUMBER && AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")){
            loadPopUpEaselNumber("counter_payment");
        }else{
            showMessageComptoir();
        }
    }

    /**
     * Opens the easel number modal. EaselNumberController's result holds a success flag and an int
     * number. On success the number is stored and postAction chooses card payment or the counter
     * message; an unknown action stores the number and goes no further. On cancel the flow stops.
     */
    public void loadPopUpEaselNumber(String postAction){
            try {
                mActionEventEaselNumber = new EventHiddenModal() {
                    Object[] results;
                    @Override
                    public void onHidden() {
                        if((boolean)results[0]) {
                            AppLocal.ticketBorne.setEasel_number((int) results[1]);
                            switch (postAction) {
                                case CB_PAYMENT:
                                    showPaymentCB();
                                    break;
                                case COUNTER_PAYMENT:
                                    showMessageComptoir();
                                    break;
                                default:
                                    break;
                            }
                        }
                        mLazyModalEaselNumber.destroyEvents();
                        mActionEventEaselNumber = null;
                        main_pane.setEffect(null);;
                    }

                    @Override
                    public void onHidden(AppLoaderBuilder mBuilder)  {
                        if (mBuilder != null && mBuilder.getController() != null) {
                            EaselNumberController mController = (EaselNumberController) mBuilder
                                    .getController();
                            results = mController.getResult();
                        }
                        onHidden();
                    }
                };

                if(mLazyModalEaselNumber == null){
                    mLazyModalEaselNumber= new LazyModal(StageStyle.UNDECORATED,scene, easel_number_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth()*0.7), (int) (AppVarUtils.getScreenDimension().getHeight()*0.55)));
                }
                BoxBlur blur = new BoxBlur(6, 6, 4);
                main_pane.setEffect(blur);
                mLazyModalEaselNumber.setEventHiddenModal(mActionEventEaselNumber);
                mLazyModalEaselNumber.load();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
    }

}
