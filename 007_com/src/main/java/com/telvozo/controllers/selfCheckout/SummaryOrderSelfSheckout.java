/*
 * Drives the self-checkout order summary screen: it renders the basket held in
 * AppLocal.ticketBorne, offers a basket promotion product and promo codes, and leads the customer
 * through the steps that end on a payment or counter scene. initialize must run first, since it
 * stores the application, the owner scene and the services that the other methods use. Validation
 * starts in AddOrder and may pass through the loyalty code, bipper and phone pop-ups; when shown,
 * each pop-up's close handler opens the next step. The last step, setInfoOrder, checks stock on a
 * single background thread and then computes taxes and switches scenes on the JavaFX thread.
 * Pop-up windows and follow-on scenes are built on first use and kept in fields for reuse.
 */
package com.telvozo.controllers.selfCheckout;

import com.norrebex.executors.NorrebexExecutors;
import com.norrebex.fxmlcache.FXMLCacheEntry;
import com.norrebex.fxmlcache.FXMLCacheManager;
import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.borne.AbstractController;
import com.telvozo.controllers.borne.BipperBorneController;
import com.telvozo.controllers.borne.MessageCBController;
import com.telvozo.controllers.borne.MessageComptoirController;
import com.telvozo.controllers.borne.MessageSoldOutcontroller;
import com.telvozo.controllers.borne.PaymentCBController;
import com.telvozo.controllers.borne.PhoneCustomercontroller;
import com.telvozo.controllers.borne.PromoCodeController;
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
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.StageStyle;
import javafx.util.Callback;

/**
 * Listens for property changes only to react to the end of a register closure; any other event
 * name is ignored.
 */
public class SummaryOrderSelfSheckout extends AbstractController implements PropertyChangeListener {

    /**
     * Scene of the self-checkout controller, captured in initialize.
     */
    private Scene selfcheckout_scene;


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
    GridPane pane_bloc_cloture;

    @FXML
    Label label_cloture;

    @FXML
    GridPane pane_add_promo;

    @FXML
    StackPane pane_info_product;

    @FXML
    GridPane parent_pane;


    private JRootApp m_App;

    private SelfCheckoutController mSelfCheckoutController;

    private String color_hex;

    /**
     * Copy of product whose selling price is set for the basket promotion; addPromo adds this copy
     * to the ticket.
     */
    private ProductInfoExt product_promo;


    private PaymentOrderSelfCheckout mPaymentOrderSelfCheckout;

    private Scene paymentOrderScene;


    private MessageComptoirController mMessageComptoirController;

    private Scene paymentComptoirScene;


    private ProductInfoExt product;


    /**
     * Screen height read once when the controller is built; background images are scaled to it
     * with their ratio kept.
     */
    private double heightImage = AppVarUtils.getScreenDimension().getHeight();


    /**
     * Background images loaded from disk on first need and then reused; a null value after loading
     * means the file was absent.
     */
    private Image image_background;

    private Image image_background_promo;


    private TicketService mTicketService;

    /**
     * Filled by the sold-out check on the background thread, then read on the JavaFX thread to
     * build the message and prune the basket; it is cleared before each check.
     */
    private List<TicketLineInfo> linesSoldOut;

    /**
     * Modal created on first display and reused; the hide handler beside it is replaced on every
     * opening.
     */
    private LazyModal mLazyModalMessageSoldOut = null;
    private EventHiddenModal mActionEventMessageSoldOut = null;


    /**
     * Owner scene for the pop-up windows opened from this screen.
     */
    private Scene scene;


    private PaymentCBController mPaymentCBController;

    private Scene paymentCBScene;


    /**
     * FXML paths for the pop-ups, passed to LazyModal when each modal is first built.
     */
    private String valid_code_fxml = "/fx/templates/borne/send_valid_code.fxml";

    private LazyModal mLazyModalValidCode = null;
    private EventHiddenModal mActionEventValidCode = null;


    private String promo_code_fxml = "/fx/templates/borne/promo_code.fxml";

    private LazyModal mLazyModalPromocode = null;
    private EventHiddenModal mActionEventPromoCode = null;


    private final String SIZE_IMAGE_128 = "_128px";

    private final String SIZE_IMAGE_512 = "_512px";


    private MessageCBController mMessageCBController;

    private Scene messageScene;

    private boolean addPromoCode;


    private String bipper_fxml = "/fx/templates/borne/popUp_bipper_borne.fxml";

    private LazyModal mLazyModalBipper = null;
    private EventHiddenModal mActionEventBipper = null;


    /**
     * Prefix given to promo-code discount labels; loadPanier also uses it to show those labels
     * without the amount suffix.
     */
    private String label_discount_code_promo = "Code promo ";

    /**
     * Prefix for discounts whose source is the lunch app; these labels do get the amount suffix in
     * loadPanier.
     */
    private String label_discount_norrebex_lunch = "Norrebex lunch ";

    private String phone_customer_fxml = "/fx/templates/borne/phone_customer.fxml";

    private LazyModal mLazyModalPhoneCustomer = null;
    private EventHiddenModal mActionEventPhoneCustomer = null;

    private CustomerService mCustomerService;

    private Image imagePromo;

    /**
     * Single-thread executor, so the stock check, the order cash-in and the payment period check
     * run one after another and off the JavaFX thread.
     */
    private final ExecutorService stExecutor = NorrebexExecutors.getSingleThreadExecutor();


    /**
     *
     * @param app
     * @param mSelfCheckoutController
     * @param orderScene
     * @throws BasicException
     */
    public void initialize(JRootApp app, SelfCheckoutController mSelfCheckoutController, Scene orderScene) throws BasicException {

        // Must run before any other method: it stores the application and the scene that becomes
        // the owner of every pop-up.
        this.m_App = app;

        this.scene = orderScene;

        // Service used later for the sold-out check, the payment period check and the order
        // cash-in.
        mTicketService = TicketService.getInstance();

        linesSoldOut = new ArrayList<>();


        this.mSelfCheckoutController = mSelfCheckoutController;

        color_hex = ColorUtils.getColor(AppLocal.color_borne);

        // A transparent main pane lets the background image or colour behind it show through.
        main_pane.setStyle("-fx-background-color: transparent;");

        btn_update.setStyle("-fx-background-color: " + color_hex + ";");


        this.selfcheckout_scene = mSelfCheckoutController.getScene();

        // refProducts, m_FilerUtils, dlSales and dlItems are inherited fields; they are set here
        // so they hold values before any inherited helper such as addTicketLine is called.
        refProducts = new HashMap<>();

        this.m_FilerUtils = FilerUtils.getInstance();

        this.dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        this.dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");

        // Each basket row is drawn by CustomBasketListBorne instead of the default text cell.
        list_detail.setCellFactory(new Callback<ListView<HBoxBorne>, ListCell<HBoxBorne>>() {
            @Override
            public CustomBasketListBorne call(ListView<HBoxBorne> listView) {
                return new CustomBasketListBorne();
            }
        });

        // Leaves the closure block as the only child of first_pane; the show and hide helpers
        // later change only what is inside that block.
        first_pane.getChildren().clear();

        first_pane.add(pane_bloc_cloture, 0, 0);

        mCustomerService = CustomerService.getInstance();

    }


    /**
     * Opens the promo-code pop-up; the discount itself is applied in the pop-up's close handler.
     */
    public void addPromoCode() {

        loadPopUpPromoCode();
    }


    public void AddOrder() {
        System.out.println("+++++++++++++++++++++addOrder");
        // First validation step: with loyalty enabled, a current loyalty customer who spends
        // points but is not active must confirm a code first, and the rest of the chain resumes
        // from that pop-up's close handler. For example, 50 used points on an inactive customer
        // opens the code pop-up, while 0 used points skips it.
        if (AppLocal.CUSTOMER_LOYALTY && (AppLocal.currentCustomerLoyalty != null && (AppLocal.currentCustomerLoyalty.getUsed_points() > 0.0)) && !AppLocal.currentCustomerLoyalty.isActif()) {

            loadPopUpValidCode();

        } else {

            // A bipper is required for on-site orders when BIP_ONSITE is set, for plain take-away
            // when BIP_TAKEAWAY is set, and for phone take-away when BIP_TAKEAWAY_PHONE is set;
            // the same test is repeated in the loyalty pop-up's close handler, so both copies must
            // stay in step.
            boolean bipMandatory = false;

            if (AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType() != null) {
                String type = AppLocal.ticketBorne.getType();

                if ((type.equalsIgnoreCase("Sur Place") && AppLocal.BIP_ONSITE)
                        || (type.equalsIgnoreCase("A Emporter") && !AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY)
                        || (AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY_PHONE)) {
                    bipMandatory = true;
                }
            }

            // The bipper pop-up calls setCustomerPhone itself once a number is accepted, so both
            // branches lead to the phone step.
            if (bipMandatory) {
                loadPopUpBipper();
            } else {
                setCustomerPhone();
            }


        }


    }


    /**
     * Builds the payment-type scene on every call, initializes its controller, starts the payment
     * and only then displays the scene; any failure is logged and the summary screen stays shown.
     */
    private void showPayment() {

        try {

            FXMLCacheEntry<PaymentOrderSelfCheckout> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/selfcheckout/typePayment_page_selfcheckout.fxml");

            Parent rootNode = fxmlCacheEntry.getRootNode();


            mPaymentOrderSelfCheckout = fxmlCacheEntry.getController();

            paymentOrderScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

            paymentOrderScene.getStylesheets().add("/styles/styles.css");
            paymentOrderScene.getStylesheets().add("/styles/app.css");

            // initialize must come before startPayment, because the controller receives the
            // application, the self-checkout controller and its scene here.
            mPaymentOrderSelfCheckout.initialize(m_App, mSelfCheckoutController, paymentOrderScene);


            mPaymentOrderSelfCheckout.startPayment();

            m_App.getFxPanel().setScene(paymentOrderScene);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


    /**
     * Used when the order is settled at the counter; the controller and scene are created once and
     * reused on later orders.
     */
    private void showMessageComptoir() {
        try {

            if (mMessageComptoirController == null || paymentComptoirScene == null) {

                FXMLCacheEntry<MessageComptoirController> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/templates/borne/payment_message_comptoir.fxml");

                Parent rootNode = fxmlCacheEntry.getRootNode();


                mMessageComptoirController = fxmlCacheEntry.getController();

                paymentComptoirScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

                paymentComptoirScene.getStylesheets().add("/styles/styles.css");
                paymentComptoirScene.getStylesheets().add("/styles/app.css");

                mMessageComptoirController.initialize(m_App);

            }

            // Printing and the restart are triggered before the scene switch, within the same
            // JavaFX call.
            mMessageComptoirController.printOrderAndRestartSelfCheckout();


            m_App.getFxPanel().setScene(paymentComptoirScene);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


    /**
     * Rebuilds the basket list from AppLocal.ticketBorne; with no ticket it does nothing, so the
     * previous rows stay on screen.
     */
    public void loadPanier() {
        System.out.println("++++++++++++++AppLocal.ticketBorne "+AppLocal.ticketBorne);

        if (AppLocal.ticketBorne != null) {

            total_order_label.setText(AppLocal.ticketBorne.printTotal());

            list_detail.getItems().clear();
            HBoxBorne componentLine;

            List<HBoxBorne> list;

            list = new ArrayList<>();


            // The offer icon is loaded once and handed to every row.
            if (this.imagePromo == null) {
                setImagePromo();
            }

            for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {

                // Lines flagged as next are left out of the list; setInfoOrder skips them as well
                // when it computes taxes.
                if (line.isNext()) {
                } else {
                    System.out.println("+++++++++++++++ panier supplement size : "+line.getListSupplements().size());
                    componentLine = new HBoxBorne(line, imagePromo);

                    list.add(componentLine);
                }

            }

            HBoxBorne componentDiscount;


            // A discount row is added only when the ticket has lines and a discount above zero.
            if (AppLocal.ticketBorne.getLinesCount() > 0 && AppLocal.ticketBorne.getDiscount() > 0.0) {

                String text_discount = "";

                if (AppLocal.ticketBorne.getLabel_discount() != null && !AppLocal.ticketBorne.getLabel_discount().isEmpty()) {

                    StringBuilder label_discount = new StringBuilder();

                    label_discount.append(AppLocal.ticketBorne.getLabel_discount());

                    // Promo-code labels are shown as they are; other labels get the amount, e.g.
                    // label Menu with a pourcentage discount of 10.9 becomes Menu -10 %, because
                    // the cast drops the decimals, and any other discount type shows the currency
                    // symbol instead of %.
                    if (!AppLocal.ticketBorne.getLabel_discount().startsWith(this.label_discount_code_promo)) {
                        label_discount.append(" ");
                        label_discount.append("-");
                        label_discount.append((int) AppLocal.ticketBorne.getDiscount());
                        label_discount.append(" ");
                        label_discount.append("pourcentage".equals(AppLocal.ticketBorne.getTypeDiscount()) ? "%" : Formats.getCurrency());
                    }

                    text_discount = label_discount.toString();

                } else {
                    // Without a label, a percentage discount of 15.7 shows as Promotion globale
                    // 15%, while a fixed-amount discount shows only Promotion globale.
                    text_discount = "pourcentage".equals(AppLocal.ticketBorne.getTypeDiscount()) ? "Promotion globale " + String.valueOf((int) (AppLocal.ticketBorne.getDiscount())) + "%" : "Promotion globale";

                }


                // The amount column uses the ticket's own printed discount.
                componentDiscount = new HBoxBorne(text_discount, AppLocal.ticketBorne.printDiscount());

                list.add(componentDiscount);

            }

            // A new observable list replaces all items in one step rather than adding rows one at
            // a time.
            ObservableList observableList = FXCollections.observableArrayList();
            observableList.setAll(list);
            list_detail.setItems(observableList);
        }

    }


    /**
     * Hands the display back to the application's self-checkout view without cash handling; the
     * basket is not changed here.
     */
    public void updateOrder() {
        m_App.showSelfcheckoutWithoutCashlogy();
    }


    /**
     * The promo background is chosen when basket promotion is on, a promo product exists and the
     * total is above the minimum, e.g. a total of 25 against a minimum of 20; a total of exactly
     * 20 does not qualify.
     */
    private void setImageBackGround() {

        boolean backgroudn_promo = false;

        if (AppLocal.PROMO_BASKET && this.product_promo != null && AppLocal.ticketBorne.getTotal() > AppLocal.MIN_PRICE_ORDER_PROMO_BASKET) {

            backgroudn_promo = true;

            if (image_background_promo == null) {
                image_background_promo = getImage(AppLocal.BACKGROUND_SUMMARY_ORDER_PROMO);
            }
        }

        // In the promo case the minimum-amount text is shown with the currency; otherwise the
        // normal background is loaded on first need.
        if (backgroudn_promo) {
            min_price_order.setText(AppLocal.MIN_PRICE_ORDER_PROMO_BASKET_TEXT + " " + Formats.getCurrency());
        } else if (image_background == null) {
            image_background = getImage(AppLocal.BACKGROUND_SUMMARY_ORDER);
        }

        // When no usable image exists, the background label is filled with the kiosk colour
        // instead.
        if (image_background == null && (!backgroudn_promo || image_background_promo == null)) {
            label_background.setStyle("-fx-background-color: " + color_hex + ";");

        } else {

            if (backgroudn_promo && image_background_promo != null) {
                background.setImage(image_background_promo);
            } else {
                background.setImage(image_background);
            }

            // Fitting the height with the ratio kept makes the image cover the screen height
            // whatever its width.
            background.setFitHeight(heightImage);

            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);

        }


    }


    /**
     * Adds the promotion product straight to the ticket only when it has no ingredients,
     * supplements or cartes to choose from; otherwise nothing is added and only the focus moves.
     */
    public void addPromo() {

        try {
            List<ItemOrderInfo> listChoiceIngredient = new ArrayList<>();
            List<OptionItemOrder> listChoiceSupplement = new ArrayList<>();
            List<ProductTicket> listProducts = new ArrayList<>();
            // Inherited helper called with the promo product and the supplement list, which is
            // then passed on to addTicketLine.
            loadInfoProduct(product_promo, false, listChoiceSupplement);

            if ((product_promo.getIngredients() == null || product_promo.getIngredients().isEmpty())
                    && (product_promo.getSupplements() == null || product_promo.getSupplements().isEmpty())
                    && (product_promo.getCartes() == null || product_promo.getCartes().isEmpty())) {

                // The last flag passed to addTicketLine is true only when the total is above the
                // promotion minimum.
                boolean promo_product = (AppLocal.ticketBorne.getTotal() > AppLocal.MIN_PRICE_ORDER_PROMO_BASKET);

                addTicketLine(product_promo, product_promo.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, false, null, null, 1, false, promo_product);

                // The button is hidden once the product has been added.
                btn_add_promo.setVisible(false);

                loadPanier();
            }

            main_pane.requestFocus();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


    /**
     *
     * @return
     */
    private boolean existPromoBasket() {

        // Scans the lines for one flagged as a basket promotion; a ticket with no lines yields
        // false.
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {

            if (line.isPromo_basket()) {
                return true;
            }
        }


        return false;
    }


    /**
     *
     * @param path
     * @return
     */
    private Image getImage(String path) {
        // Resolves the name under images/logos in the user's home folder; a null or empty name, or
        // a missing file, gives null, which callers treat as no image.
        Image img_logo = null;

        if (path != null && !path.isEmpty()) {
            File image_path = new File(new File(System.getProperty("user.home")), "images/logos/" + path);

            if (image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }

        return img_logo;
    }


    /**
     * Refreshes the whole screen: promo price, basket, background and closure block, in that
     * order.
     */
    public void loadInfoPromoAndBasket() {

        if (product != null) {
            System.out.println("+++++++++++++ product"+product.getProductAsString());
            // Works on a clone of product, and the prices set below go to that clone.
            product_promo = (ProductInfoExt) product.clone();

            // The add button shows only while the ticket has no basket promotion line.
            if (existPromoBasket()) {
                btn_add_promo.setVisible(false);
            } else {
                btn_add_promo.setVisible(true);
            }

            //si le prix cumul depasse un prix defini
            //on passe au prix defini au ticket
            if (AppLocal.ticketBorne.getTotal() > AppLocal.MIN_PRICE_ORDER_PROMO_BASKET) {
                // E.g. a total of 30 against a minimum of 20 sets the fixed basket promotion
                // price; at or below the minimum the product's per-type price may apply instead.
                product_promo.setPriceSell(AppLocal.PRICE_PROMO_BASKET);

            } else if (product_promo.isDifferent_price() && AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType() != null) {
                // On-site orders and any unknown type get the on-site price; take-away orders get
                // the take-away price.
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


        loadPanier();


        main_pane.requestFocus();
        main_pane.setAlignment(Pos.TOP_RIGHT);

        // Runs after loadPanier and the price setup, because it reads the ticket total and
        // product_promo.
        setImageBackGround();

        //verification si la caisse est cloturee 
        if (AppLocal.START_CLOTURE) {
            // While a closure is in progress, validation stays disabled until the end_cloture
            // event arrives.
            showBlocInfoCloture();
        } else {
            hideBlocInfoCloture();
        }

    }


    /**
     *
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the end_cloture property is handled; it re-enables validation once the register
        // closure ends.
        String event = evt.getPropertyName();

        if (event.equals("end_cloture")) {

            hideBlocInfoCloture();

        }
    }


    private void showBlocInfoCloture() {

        // Clearing first keeps the label from being added twice when the block is shown again.
        pane_bloc_cloture.getChildren().clear();

        pane_bloc_cloture.add(label_cloture, 0, 0);

        button_valid.setDisable(true);

    }


    private void hideBlocInfoCloture() {
        // Empties the block and re-enables validation; this also works when the block is already
        // empty.
        pane_bloc_cloture.getChildren().clear();

        button_valid.setDisable(false);

    }



    /**
     *
     * @param message
     */
    public void loadPopUpMessageSoldOut(String message) {

        try {
            // A new hide handler is created for each message; closing unhooks it from the modal
            // and removes the blur from main_pane.
            mActionEventMessageSoldOut = new EventHiddenModal()
            {
                @Override
                public void onHidden() {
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


            // The modal, 60% by 40% of the screen, is built once with the order scene as its owner
            // and then reused.
            if (mLazyModalMessageSoldOut == null) {

                mLazyModalMessageSoldOut = new LazyModal(StageStyle.UNDECORATED,
                        scene,
                        "/fx/templates/borne/message_sold_out.fxml", new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.6),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4)));
            }

            // The blur marks the screen behind the pop-up and is cleared in onHidden.
            BoxBlur blur = new BoxBlur(6, 6, 4);

            main_pane.setEffect(blur);


            mLazyModalMessageSoldOut.setEventHiddenModal(mActionEventMessageSoldOut);


            // The message text is passed to the pop-up when it loads.
            mLazyModalMessageSoldOut.load(message);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    private void deleteSoldOut() {

        // Removes each sold-out line from the ticket with the list's equality-based remove, then
        // redraws the basket; with no sold-out lines only the redraw happens.
        for (TicketLineInfo ticketLineInfo : linesSoldOut) {

            AppLocal.ticketBorne.getLines().remove(ticketLineInfo);

        }

        loadPanier();

    }


    private void paymentCB() {

        // Pings the card terminal first; only a successful ping opens the card payment screen,
        // otherwise a centred error notice shows for 4000 ms.
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);

        int resultPing = facade.doPing();

        if (facade.isTransactionSuccessed(resultPing)) {

            showPaymentCB();

        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Le payement en Carte Blue n'est pas connect\u00e9.", 4000, NPosition.CENTER);
        }
    }


    private void showPaymentCB() {

        // The period check runs on the background executor; if it fails nothing more happens and
        // the summary stays on screen.
        stExecutor.execute(() -> {

            if (mTicketService.isValidPeriodWithoutAlert()) {

                Platform.runLater(() -> {

                    try {

                        // The controller and scene are built once and reused for later card
                        // payments.
                        if (mPaymentCBController == null || paymentCBScene == null) {

                            FXMLCacheEntry<PaymentCBController> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/templates/borne/payment_cb.fxml");

                            Parent rootNode = fxmlCacheEntry.getRootNode();


                            mPaymentCBController = fxmlCacheEntry.getController();

                            paymentCBScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

                            paymentCBScene.getStylesheets().add("/styles/styles.css");
                            paymentCBScene.getStylesheets().add("/styles/app.css");

                            // Initialization is posted to the JavaFX queue before the payment task
                            // below, and Platform.runLater runs tasks in posting order, so the
                            // controller is initialized before the payment starts.
                            Platform.runLater(() -> {

                                try {

                                    mPaymentCBController.initialize(m_App);
                                } catch (Exception ex) {
                                    LogToFile.log("severe", ex.getMessage(), ex);
                                }

                            });

                        }

                        Platform.runLater(() -> {

                            try {
                                // Payment mode and the payment-in-progress flag are set before the
                                // scene switch and the start of the terminal payment.
                                AppLocal.ticketBorne.setModePayment("CB");
                                AppLocal.START_PAYMENT_BORNE = true;
                                m_App.getFxPanel().setScene(paymentCBScene);

                                mPaymentCBController.doPayementEndShowMessageSelfCheckout(mSelfCheckoutController);

                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        });

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }

                });

            }
        });

    }


    public void loadPopUpValidCode() {

        try {

            // Pop-up height depends on the customer's state: 40% of the screen height when active,
            // 60% otherwise.
            int height_popUp = (AppLocal.currentCustomerLoyalty.isActif()) ? (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4) : (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6);

            mActionEventValidCode = new EventHiddenModal()
            {
                // Set from the pop-up controller in onHidden(AppLoaderBuilder) before onHidden()
                // reads it; it stays false when no controller is available.
                boolean result;

                @Override
                public void onHidden() {

                    // On success the validation chain resumes at the bipper or phone step, using
                    // the same rule as AddOrder.
                    if (result) {
                        System.out.println("++++++++ result : " + result);

                        boolean bipMandatory = false;

                        if (AppLocal.ticketBorne != null && AppLocal.ticketBorne.getType() != null) {
                            String type = AppLocal.ticketBorne.getType();

                            if ((type.equalsIgnoreCase("Sur Place") && AppLocal.BIP_ONSITE)
                                    || (type.equalsIgnoreCase("A Emporter") && !AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY)
                                    || (AppLocal.ticketBorne.isTake_away_phone() && AppLocal.BIP_TAKEAWAY_PHONE)) {
                                bipMandatory = true;
                            }
                        }

                        if (bipMandatory) {
                            loadPopUpBipper();
                        } else {

                            setCustomerPhone();
                        }
                    }

                    // Cleanup runs whatever the result, so the blur is removed and the handler
                    // released even when the code was refused.
                    mLazyModalValidCode.destroyEvents();
                    mActionEventValidCode = null;
                    parent_pane.setEffect(null);

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        SendValidCodeController mController = (SendValidCodeController) mBuilder.getController();

                        result = mController.getResult();
                    }
                    onHidden();
                }
            };

            if (mLazyModalValidCode == null) {

                mLazyModalValidCode = new LazyModal(StageStyle.UNDECORATED, scene,
                        valid_code_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7),
                                height_popUp));

            } else {
                // Unlike the other pop-ups, an existing modal is resized here, because the height
                // can change between openings.
                mLazyModalValidCode.setmDimension(new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7),
                        height_popUp));
            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            parent_pane.setEffect(blur);

            mLazyModalValidCode.setEventHiddenModal(mActionEventValidCode);

            // The pop-up is loaded with the current loyalty customer.
            mLazyModalValidCode.load(true, AppLocal.currentCustomerLoyalty);


        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    public void loadPopUpPromoCode() {

        try {

            int height_popUp = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.95);

            mActionEventPromoCode = new EventHiddenModal()
            {
                // Result array from the promo controller: accepted flag, discount value, discount
                // type, code and source, in that order.
                Object[] result;


                @Override
                public void onHidden() {

                    if ((boolean) result[0]) {

                        AppLocal.ticketBorne.setDiscount((double) result[1]);
                        AppLocal.ticketBorne.setTypeDiscount((String) result[2]);

                        String code = (String) result[3];

                        // A fixed-amount discount larger than the real total is capped at that
                        // total, e.g. a discount of 20 on a real total of 15 becomes 15;
                        // percentage discounts are kept as entered.
                        if (AppLocal.ticketBorne.getTypeDiscount() != null && !AppLocal.ticketBorne.getTypeDiscount().equalsIgnoreCase("pourcentage") && AppLocal.ticketBorne.getDiscount() > AppLocal.ticketBorne.getRealTotal()) {
                            AppLocal.ticketBorne.setDiscount(AppLocal.ticketBorne.getRealTotal());
                        }

                        String source = (String) result[4];

                        // The source decides the label prefix, which in turn decides whether
                        // loadPanier appends the amount.
                        if ("norrebex_lunch_app".equals(source)) {
                            AppLocal.ticketBorne.setLabel_discount(label_discount_norrebex_lunch + code);
                        } else {
                            AppLocal.ticketBorne.setLabel_discount(label_discount_code_promo + code);
                        }

                        loadPanier();

                    }

                    mLazyModalPromocode.destroyEvents();
                    mActionEventPromoCode = null;
                    parent_pane.setEffect(null);

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        PromoCodeController mController = (PromoCodeController) mBuilder.getController();

                        result = mController.getResult();
                    }
                    onHidden();
                }
            };

            if (mLazyModalPromocode == null) {

                mLazyModalPromocode = new LazyModal(StageStyle.UNDECORATED, scene,
                        promo_code_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.95),
                                height_popUp));

            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            parent_pane.setEffect(blur);

            mLazyModalPromocode.setEventHiddenModal(mActionEventPromoCode);

            mLazyModalPromocode.load(true, AppLocal.ticketBorne.getType());

            // An offset of 2.5% on each axis centres the 95% by 95% window on the screen.
            mLazyModalPromocode.getModalStage().setX(AppVarUtils.getScreenDimension().getWidth() * 0.025);
            mLazyModalPromocode.getModalStage().setY(AppVarUtils.getScreenDimension().getHeight() * 0.025);


        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    private void setInfoOrder() {
        // Last validation step. The sold-out check runs on the executor and its result is handled
        // on the JavaFX thread; a basket with sold-out lines stops here after the message and the
        // removal, so the customer must validate again.
        stExecutor.execute(() -> {

            linesSoldOut.clear();
            boolean checkStock = mTicketService.soldOutExist(linesSoldOut, AppLocal.ticketBorne);
            Platform.runLater(() -> {

                try {

                    if (checkStock) {
                        // The message joins the product names of the sold-out lines with spaces
                        // between the fixed opening and closing text.
                        String message = "Nous somme d\u00e9sol\u00e9, ";

                        for (TicketLineInfo ticketLineInfo : linesSoldOut) {
                            message = message + ticketLineInfo.getNameProduct() + " ";
                        }

                        message = message + "en rupture";

                        loadPopUpMessageSoldOut(message);

                        //suppression des elements en rupture du panier
                        deleteSoldOut();

                    } else {

                        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
                            if (line.isNext()) {
                            } else {
                                // Net line price is split into tax-free and tax parts, e.g. price
                                // 12, discount 2, tax rate 0.1 and multiply 3 give ht 10 / 1.1 =
                                // 9.0909, an HT amount of 27.27 and a tax amount of (10 - 9.0909)
                                // * 3 = 2.727.
                                Double ht = (line.getPrice() - line.getDiscount()) / (1.0d + line.getTaxRate());
                                line.setHtAmount(ht * line.getMultiply());
                                line.setTaxAmount(((line.getPrice() - line.getDiscount()) - ht) * line.getMultiply());
                            }
                        }

                        // The cash session and the current date are stamped on the ticket just
                        // before payment.
                        AppLocal.ticketBorne.setActiveCash(m_App.getActiveCashIndex());
                        AppLocal.ticketBorne.setDate(new Date());


                        // Logs in through m_App with the literal code and false; the returned
                        // user's id, name and counter are then copied onto the ticket.
                        AppUser user=m_App.login("123888", false);

                        // Asignamos el usuario.
                        AppLocal.ticketBorne.setUser(new UserInfo(user.getId(), user.getName(),user.getCounter()));
                        AppLocal.ticketBorne.setAddress(-1);

                        // The ticket id and the value from getKeenio, which may be null or "-",
                        // are stored on the ticket as base references.
                        String order_id = AppLocal.ticketBorne.getId();
                        String keenio_base = this.getKeenio();
                        AppLocal.ticketBorne.setKeenio_base(keenio_base);
                        AppLocal.ticketBorne.setOrder_id_base(order_id);

                        // The zero test uses the rounded total, and a free order goes to the
                        // counter message instead of payment.
                        double total = NumericUtils.round(AppLocal.ticketBorne.getTotal());

                        if (total == 0.0) {
                            showMessageComptoir();
                        } else {
                            // si les codes promotions a point sont activés
                            // les points fidélités se payent en caisse
                            if (AppLocal.ticketBorne.isValidCaisse(AppLocal.ticketBorne.getLines())
                                    || (AppLocal.CUSTOMER_LOYALTY && (AppLocal.currentCustomerLoyalty != null
                                    && (AppLocal.currentCustomerLoyalty.getUsed_points() > 0.0)))) {
                                System.out.println("+++++++++++++++++++++++++++++++++++++++++++++ AppLocal.ticketBorne.getLines() value VALID CAISSE" + AppLocal.ticketBorne.isValidCaisse(AppLocal.ticketBorne.getLines()));
                                showMessageComptoir();

                            } else {
                                // Every other order goes to the payment-type screen.
                                showPayment();
                            }

                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            });

        });
    }


    public void validOrder() {
        // Cashes in the ticket on the executor with an empty payment list, no third argument and
        // the current loyalty customer, then shows the card message scene on the JavaFX thread.
        stExecutor.execute(() -> {
            List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();

            mTicketService.encaisserOrderCB(AppLocal.ticketBorne, m_aPaymentInfo, null, AppLocal.currentCustomerLoyalty);

            Platform.runLater(() -> {

                showMessage();

            });

        });
    }


    private void showMessage() {
        try {

            // The scene is built once, while loadInfoOrder runs on every call before the switch so
            // the scene shows the current order.
            if (mMessageCBController == null || messageScene == null) {

                FXMLCacheEntry<MessageCBController> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/templates/borne/payment_message_cb.fxml");

                Parent rootNode = fxmlCacheEntry.getRootNode();


                mMessageCBController = fxmlCacheEntry.getController();

                messageScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

                messageScene.getStylesheets().add("/styles/styles.css");
                messageScene.getStylesheets().add("/styles/app.css");

                mMessageCBController.initialize(m_App);
            }

            mMessageCBController.loadInfoOrder();

            m_App.getFxPanel().setScene(messageScene);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


    public void loadPopUpBipper() {

        try {

            // Bipper pop-up, 70% by 55% of the screen: accepting stores the bipper number on the
            // ticket and moves on to the phone step, while refusing only closes it and leaves the
            // order unvalidated.
            mActionEventBipper = new EventHiddenModal()
            {
                // Accepted flag, then bipper number, both read from the pop-up controller before
                // onHidden() runs.
                Object[] results;


                @Override
                public void onHidden() {

                    if ((boolean) results[0]) {

                        AppLocal.ticketBorne.setBipper((Integer) results[1]);

                        setCustomerPhone();
                    }

                    mLazyModalBipper.destroyEvents();
                    mActionEventBipper = null;
                    parent_pane.setEffect(null);

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        BipperBorneController mController = (BipperBorneController) mBuilder.getController();

                        results = mController.getResult();
                    }
                    onHidden();
                }
            };

            if (mLazyModalBipper == null) {

                mLazyModalBipper = new LazyModal(StageStyle.UNDECORATED, scene, bipper_fxml,
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.55)));


            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            parent_pane.setEffect(blur);

            mLazyModalBipper.setEventHiddenModal(mActionEventBipper);

            mLazyModalBipper.load();


        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    public void loadPopUpPhoneCustomer() {

        try {

            mActionEventPhoneCustomer = new EventHiddenModal()
            {
                Object[] results;


                @Override
                public void onHidden() {

                    // On acceptance a customer with an empty name and the entered phone is set on
                    // the ticket.
                    if ((boolean) results[0]) {

                        String phone = (String) results[1];

                        System.out.println("+++++++++++ phone : " + phone);

                        CustomerInfo mCustomerInfo = new CustomerInfo();
                        mCustomerInfo.setName("");
                        mCustomerInfo.setPhone(phone);

                        AppLocal.ticketBorne.setCustomer(mCustomerInfo);
                        
                        
                    }

                    // setInfoOrder runs whether or not a phone was given, so declining the phone
                    // still completes the order.
                    setInfoOrder();

                    mLazyModalPhoneCustomer.destroyEvents();
                    mActionEventPhoneCustomer = null;
                    parent_pane.setEffect(null);

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        PhoneCustomercontroller mController = (PhoneCustomercontroller) mBuilder.getController();

                        results = mController.getResult();
                    }
                    onHidden();
                }
            };

            if (mLazyModalPhoneCustomer == null) {

                mLazyModalPhoneCustomer = new LazyModal(StageStyle.UNDECORATED, scene, phone_customer_fxml,
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4)));


            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            parent_pane.setEffect(blur);

            mLazyModalPhoneCustomer.setEventHiddenModal(mActionEventPhoneCustomer);

            mLazyModalPhoneCustomer.load();


        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    
    private void setCustomerPhone(){
        // Asks for a phone only when SMS calling is on and the loyalty customer is missing or has
        // no phone; otherwise it goes straight to setInfoOrder.
        if (AppLocal.CALL_CUSTOMER_BY_SMS && (AppLocal.currentCustomerLoyalty == null || AppLocal.currentCustomerLoyalty.getPhone() == null || AppLocal.currentCustomerLoyalty.getPhone().isEmpty())) {
                    loadPopUpPhoneCustomer();

                } else {
                    
                    setInfoOrder();
                }
    }


    private void setImagePromo() {
        // The image is loaded from the classpath once, so repeated calls do no further work.
        if (imagePromo == null) {
            imagePromo = new Image(getClass().getResourceAsStream("/com/telvozo/images/offer.png"));
        }
    }


    /**
     *
     * @return
     */
    private String getKeenio() {

        // Returns null when AppLocal.dlItems is null or the lookup throws, and "-" when the lookup
        // returns null.
        String keenio = null;

        if (AppLocal.dlItems != null) {
            try {
                keenio = AppLocal.dlItems.getUserKeenIo();

                if (keenio == null) {
                    keenio = "-";
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        return keenio;
    }
}
