/*
 * Runs the screen where the customer picks an order type, "Sur Place" or "A Emporter", and then
 * moves on to the next screen. initialize styles the buttons from AppLocal colours, builds the
 * language flag buttons and sets the background. It may also pre-build the catalog scene. reload
 * is called each time the screen should start fresh: it resets the language, the double-tap guard,
 * the closure bloc, the flags, the images and the texts. A choice writes the type on
 * AppLocal.ticketBorne, then may open a loyalty modal or the Avomark scanner modal. Their hide
 * callbacks call showNext, which swaps the FX panel's scene to the tags scene or the catalog
 * scene. Language, current loyalty customer and current Avomark client live in static AppLocal
 * fields, which these methods both read and write.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.loyalty.LoyaltyInfocontroller;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;
import com.telvozo.service.LoyaltyService;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;
import com.utils.NetworkUtils;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.TagsService;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.stage.StageStyle;

/**
 * Also acts as a property change listener: closure events show or hide the closure information
 * bloc.
 */
public class TypeOrdercontroller implements PropertyChangeListener {

    /**
     * Host application; supplies the DataLogicSales bean, the FX panel whose scene is swapped, and
     * showCaisse for leaving the screen.
     */
    private JRootApp m_App;
    /**
     * This screen's own scene; it is passed as owner scene to every modal opened from here.
     */
    private Scene scene;
    /**
     * Main colour, used for button text, the flag selection ring and the background fallback when
     * no background image is found.
     */
    private String color_hex;
    private String fond_color_hex;
    private String color_type_order;

    private Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Catalog scene and its controller, built together by initCatalogController and reused
     * afterwards. They stay null until that has run, which is why callbacks check controller for
     * null before using it.
     */
    private Scene catalogScene;
    private CatalogueController controller;

    private FilerUtils m_FilerUtils = null;
    private ClotureService clotureService;

    /**
     * Classpath FXML loaded by the loyalty modal.
     */
    private String loyalty_fxml = "/fx/templates/borne/loyalty_info.fxml";
    private LazyModal mLazyModalLoyalty = null;
    private EventHiddenModal mActionEventLoyalty = null;
    private LoyaltyService mLoyaltyService;
    /**
     * Double-tap guard. The first choose call sets it so that further taps do nothing; only reload
     * clears it.
     */
    private boolean load_popup;

    /**
     * Keys looked up in the two order buttons' property maps by setTexts to find the label whose
     * text must follow the language.
     */
    private String KEY_NAME_AT_SPOT = "name_At_Spot";
    private String KEY_NAME_TAKE_AWAY = "name_take_away";

    private TagsService mTagsService;
    /**
     * Tags scene and controller, built lazily by initTagsController the first time showNext finds
     * active tags.
     */
    private Scene tagsgScene;
    private Tagscontroller mTagscontroller;

    private String KEY_IMAGE_AT_SPOT = "image_At_Spot";
    private String KEY_IMAGE_TAKE_AWAY = "image_take_away";

    @FXML
    Button btn_sp;
    @FXML
    Button btn_emp;
    @FXML
    ImageView logo;
    @FXML
    GridPane center_pane;
    
    @FXML
    Button btn_exit;
    @FXML
    Label message;
    @FXML
    Label label_background;
    @FXML
    ImageView background;
    @FXML
    GridPane pane_bloc_cloture;
    @FXML
    GridPane pane_languages;
    @FXML
    GridPane main_pane;
    
    @FXML
    Label label_cloture;

    private Image img_at_spot_fr;
    private Image img_at_spot_es;
    private Image img_at_spot_en;
    private Image img_at_spot_ar;

    private Image img_take_away_fr;
    private Image img_take_away_es;
    private Image img_take_away_en;
    private Image img_take_away_ar;

    private Image img_at_spot_default;
    private Image img_take_away_default;
    /**
     * Image views reused across language changes, so only their image and sizing change on each
     * setImagesTypeOrder call.
     */
    private ImageView at_spotImgView;
    private ImageView take_awayImgView;

    private GridPane paneSp;
    private GridPane paneEmp;

    private Label iconSP;
    private Label iconEMP;

    private Label name_At_Spot;
    private Label name_take_away;

    private List<LanguageInfo> languages;
    private LanguageService languageService;

    /**
     * Cache of images loaded from configured files, keyed by the configured file name. A language
     * switch back to an earlier language then reuses the loaded Image instead of reading the file
     * again.
     */
    private Map<String, Image> mapImagesTypeOrder = new HashMap();
    /**
     * Cache of bundled fallback images, keyed by their classpath path.
     */
    private Map<String, Image> mapResourceImagesTypeOrder = new HashMap();
    /**
     * Hide callback of the Avomark scanner modal; recreated on each loadAvomarkScanner call.
     */
    private EventHiddenModal mActionEventAvomark = null;
    private final String Avomarkfxml = "/fx/templates/borne/Avomark_info.fxml";
    /**
     * Full-screen scanner modal, created once on first use and reused.
     */
    private LazyModal mLazyModalAvomark = null;
    private AvomarkService mAvomarkService;
    
    /**
     * Hide callback and modal for entering an Avomark code by hand, opened from the scanner
     * callback when the customer asks for it.
     */
    private EventHiddenModal avomarkCodeEventHandler = null;
    private LazyModal avomarkCodeModal = null;

    /**
     * Must run on the FX thread after the FXML fields are injected, because it styles those nodes
     * directly. The scene passed in becomes the owner of later modals.
     */
    public void initialize(JRootApp app, Scene scene) throws BasicException {
        m_App = app;
        this.scene = scene;

        // Colours come from the configured AppLocal values through ColorUtils and are spliced into
        // inline CSS below.
        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        color_type_order = ColorUtils.getColor(AppLocal.COLOR_TYPE_ORDER);

        // Button backgrounds are transparent or white depending on the transparent-images setting;
        // the text colour is the main colour either way.
        if (AppLocal.IMAGES_TYPE_ORDER_TRANSPARENT) {
            btn_sp.setStyle("-fx-background-color: transparent; -fx-text-fill: " + color_hex + ";");
            btn_emp.setStyle("-fx-background-color: transparent; -fx-text-fill: " + color_hex + ";");
        } else {
            btn_sp.setStyle("-fx-background-color: white; -fx-text-fill: " + color_hex + ";");
            btn_emp.setStyle("-fx-background-color: white; -fx-text-fill: " + color_hex + ";");
        }
        message.setStyle("-fx-text-fill: " + color_type_order + ";");
        message.setVisible(!AppLocal.HIDE_MESSAGE_TYPE_ORDER);

        m_FilerUtils = FilerUtils.getInstance();
        // The sales data bean is looked up by its class name string and handed to the
        // ClotureService singleton.
        DataLogicSales dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        clotureService = ClotureService.getInstance(dlSales, m_App);
        try {

            languageService = LanguageService.getInstance();
            // The enabled languages drive setFlags; a failure here is logged and skips the flags,
            // the background and the catalog pre-build alike, since they share one try block.
            languages = languageService.getEnabledLanguages();

            setFlags();
            setImageBackGround();

            // The catalog scene is pre-built only when tags are not shown in this mode; otherwise
            // showNext builds whichever scene it needs on demand.
            if(!AppLocal.SHOW_TAGS_IN_BORNE){
            ExecutorService exec = Executors.newSingleThreadExecutor();
            // The executor only posts to Platform.runLater, so initCatalogController still runs on
            // the FX thread, after initialize has returned.
            exec.execute(() -> Platform.runLater(() -> {
                try {
                    initCatalogController();

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }));
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        btn_exit.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {

                // Exit needs exactly the fifth click of one JavaFX click sequence. Five quick taps
                // return to the cash screen, while single taps do nothing.
                if (event.getClickCount() == 5) {
                    exit();
                }
            }
        });

        // Assigned at the end, so showNext must not run before initialize completes.
        mTagsService = TagsService.getInstance();
    }

    /**
     * Picks dine-in. When the terminal is set to take-away only, the call does nothing, even if
     * the button is shown with its closed overlay.
     */
    public void chooseSurPlace() {
        if (AppLocal.ONLY_TAKE_AWAY_BORNE) {
            return;
        }

        // Setting load_popup before any modal opens means a second tap while a modal is loading
        // does nothing.
        if (!load_popup) {
            load_popup = true;
            boolean avomark_activated = AppLocal.MODULE_AVOMARK;
            // The order type is written on the shared ticket before any modal, so it is already
            // set whatever the next screen is.
            AppLocal.ticketBorne.setType("Sur Place");
            // The && chain short-circuits: the network probe, which can wait up to its timeout,
            // runs only when loyalty is on and a loyalty ID is configured. Without loyalty, the
            // Avomark scanner is tried next; without both, the flow goes straight on.
            if (AppLocal.CUSTOMER_LOYALTY && AppLocal.CUSTOMER_LOYALTY_ID != null && !AppLocal.CUSTOMER_LOYALTY_ID.isEmpty() && isNetworkConnected()) {
                loadPopUpLoyalty();
            } else if (avomark_activated)
                loadAvomarkScanner();
            else{
            showNext();
            }
        }
    }

    /**
     * Chooses the next scene. With tags enabled and at least one active tag it shows the tags
     * scene; otherwise it shows the catalog scene. Either scene is built on first use.
     */
    public void showNext() {
        System.out.println("*******showNext()*******");
        try{
            boolean show_tags=false;
            if(AppLocal.SHOW_TAGS_IN_BORNE){
                // A null or empty tag list falls back to the catalog, so a tags mode with no
                // active tags behaves like the plain catalog mode.
                List<TagInfo> tags = mTagsService.getActiveTags();
                show_tags=tags!=null && !tags.isEmpty();
            }
            
            System.out.println("************show_tags"+show_tags);
            if(show_tags){
                 if (tagsgScene == null || mTagscontroller == null) {
            initTagsController();
            }
            // The tags controller is reloaded before its scene is shown, so it displays fresh data
            // on every visit.
            mTagscontroller.reload();
            m_App.getFxPanel().setScene(tagsgScene);
            }else{
                System.out.println("************controller******"+controller);
                if (catalogScene == null || controller == null) {
            initCatalogController();
            }
            // The catalog is reloaded with a null argument before the scene swap, so each order
            // starts from the catalog's default content.
            controller.loadCatalog(null);
            m_App.getFxPanel().setScene(catalogScene);
            }
           
        } catch (Exception ex) {
            // Any failure is only logged; the panel then keeps showing the order-type scene.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
       
    }

    /**
     * Picks take-away. Unlike dine-in, the loyalty branch here needs only the loyalty flag and a
     * network connection, with no loyalty ID check.
     */
    public void chooseEmporter() {

        if (!load_popup) {
            load_popup = true;
            boolean avomark_activated = AppLocal.MODULE_AVOMARK;
            AppLocal.ticketBorne.setType("A Emporter");
            if (AppLocal.CUSTOMER_LOYALTY && isNetworkConnected()) {
                loadPopUpLoyalty();
            } else if (avomark_activated)
                loadAvomarkScanner();
            else {
                showNext();
            }
        }
    }

    /**
     * Prepares the screen for a new customer: it restores the default language, reloads the
     * strings and clears the double-tap guard.
     */
    public void reload() {
        AppLocal.APP_LANGUAGE = AppLocal.APP_LANGUAGE_DEFAULT;
        AppLocal.loadLanguages();

        load_popup = false;
        // The closure bloc follows the START_CLOTURE flag at the time of reload. Between reloads,
        // propertyChange keeps it in sync.
        if (AppLocal.START_CLOTURE) {
            System.out.println("+++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++ hide bloc cloture");
            hideBlocInfoCloture();
        }

        // Every child of pane_languages is cast to Button; setFlags adds only buttons there. Each
        // flag whose language code equals the default language gets the selection ring.
        for (Node node : pane_languages.getChildren()) {
            Button button_language = (Button) node;
            if (button_language.getProperties().get("language") != null) {
                LanguageInfo language = (LanguageInfo) button_language.getProperties().get("language");
                if (language != null && language.getCode_language().equals(AppLocal.APP_LANGUAGE)) {
                    selectFlag(button_language);
                } else {
                    deselectFlag(button_language);
                }
            }
        }
        // Images come before texts because setImagesTypeOrder empties the name labels when an
        // image is found.
        setImagesTypeOrder();
        setTexts();

    }

    /**
     * Hands control back to the cash screen of the host application.
     */
    private void exit() {
        this.m_App.showCaisse();
    }

    /**
     * Uses the configured background file under images/logos. It is fitted to the screen height
     * while keeping its ratio.
     */
    private void setImageBackGround() {

        String path = AppLocal.BACKGROUND_TYPE_ORDER_BORNE;

        double heightImage = AppVarUtils.getScreenDimension().getHeight();

        Image img_logo = null;

        // A null or empty setting, or a file that does not exist, leaves img_logo null and leads
        // to the plain colour fallback below.
        if (path != null && !path.isEmpty()) {
            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path);
            if (image_path != null && image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }

        if (img_logo != null) {
            background.setImage(img_logo);
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        } else {
            // Without an image, the background label is filled with the main colour instead.
            label_background.setStyle("-fx-background-color: " + color_hex + ";");
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String event = evt.getPropertyName();
        // Only the "end_cloture" event hides the bloc; any other property name shows it.
        if (event.equals("end_cloture")) {
            hideBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        }

    }

    /**
     * The children are cleared before label_cloture is added again. JavaFX rejects a node added
     * twice to the same parent, so repeated show calls would fail without the clear.
     */
    private void showBlocInfoCloture() {
        pane_bloc_cloture.getChildren().clear();
        pane_bloc_cloture.add(label_cloture, 0, 0);
    }

    private void hideBlocInfoCloture() {
        pane_bloc_cloture.getChildren().clear();
    }

    /**
     * Loads the catalog FXML, wraps it in a full-screen scene with the shared font and
     * stylesheets, and then initializes the controller.
     */
    private void initCatalogController() throws IOException, BasicException, URISyntaxException {

        // Init catalog ou de recherche
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/catalog_page.fxml"));
        // The FXMLLoader creates the controller while loading, so getController is only valid
        // after load().
        Parent rootNode = (Parent) loader.load();
        
        controller = (CatalogueController) loader.getController();
        catalogScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        
        // The font is registered with JavaFX globally so that the stylesheets can refer to it by
        // name; the size argument only affects the returned Font.
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        catalogScene.getStylesheets().add("/styles/styles.css");
        catalogScene.getStylesheets().add("/styles/app.css");

        // The controller is initialized before it is registered with clotureService, so it can
        // receive closure events only once its scene exists.
        controller.initialize(m_App, catalogScene);
        clotureService.addPropertyChangeListener(controller);

    }

       /**
        * Opens the loyalty modal. Its hide callback always continues to the next screen and then
        * either loads the customer's points or clears the current loyalty customer.
        */
       public void loadPopUpLoyalty() {
        System.out.println("+++++++++++++++++loadPopUpLoyalty()  TypeOrderController");
        try {
            mActionEventLoyalty = new EventHiddenModal() {
                // Filled from LoyaltyInfocontroller.getResult: element 0 is read as a Boolean
                // success flag and element 1 as the phone string passed to the points lookup.
                Object[] result;

                @Override
                public void onHidden() {
                    // showNext runs first, so the catalog controller may already be built by the
                    // time the points lookup or the no-points category load uses it.
                    showNext();
                    if (result != null && (boolean) result[0]) {
                        getCagnoteByLoyaltyUser((String) result[1]);
                    } else {
                        // When the modal gives no positive result, the shared loyalty customer is
                        // cleared so that the catalog shows categories without points.
                        AppLocal.currentCustomerLoyalty = null;
                        if (controller != null)
                            controller.laodCategoriesWithoutPoints();
                    }
                    // The modal's events are released and the callback dropped, so the next
                    // loadPopUpLoyalty starts from a fresh handler.
                    mLazyModalLoyalty.destroyEvents();
                    mActionEventLoyalty = null;
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {

                    // The builder variant pulls the result from the modal's controller and then
                    // runs the common path. If there is no controller, result stays null and the
                    // no-points branch runs.
                    if (mBuilder != null && mBuilder.getController() != null) {
                        LoyaltyInfocontroller mController = (LoyaltyInfocontroller) mBuilder.getController();
                        result = mController.getResult();
                    }
                    onHidden();
                }
            };
            // The modal is created once, at 80% by 60% of the screen, and reused. On a 1920x1080
            // screen this gives 1536x648.
            if (mLazyModalLoyalty == null) {
                mLazyModalLoyalty = new LazyModal(StageStyle.UNDECORATED, this.scene, loyalty_fxml, new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.8), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6)));
            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            mLazyModalLoyalty.setEventHiddenModal(mActionEventLoyalty);
            // The fresh handler is attached before load, so this opening's hide is routed to it.
            mLazyModalLoyalty.load(true);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Shows a placeholder points text right away, then looks up the customer's points by phone and
     * refreshes the catalog's categories.
     */
    private void getCagnoteByLoyaltyUser(String phone) {
        if (mLoyaltyService == null)
            mLoyaltyService = LoyaltyService.getInstance();
        if (controller != null)
            controller.setCustomerPoints(AppLocal.getIntString("Label.cagnotte") + " ...", false, false);
        ExecutorService exec = Executors.newSingleThreadExecutor();
        // The lookup is posted to Platform.runLater, so it runs on the FX thread after this method
        // returns; the placeholder is visible until then.
        exec.execute(() -> Platform.runLater(new Runnable() {
            @Override
            public void run() {

                AppLocal.currentCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(phone);
                if(controller!=null)
                    controller.laodCategoriesAfterGetPoints();
            }
        }));
    }
    
    /**
     * Treats the network as up when a connection to the fixed host on port 80 succeeds within 5000
     * ms. The call blocks its thread meanwhile.
     */
    private boolean isNetworkConnected()
    {
        return NetworkUtils.isNetworkConnected("www.google.com", 80, 5000); // 5 seconds timeout
    }

    /**
     * Reapplies the strings of the current language to the message and to the labels stored in the
     * two order buttons' property maps; a missing label is skipped.
     */
    public void setTexts() {

        System.out.println("+++++++= AppLocal.APP_LANGUAGE : " + AppLocal.APP_LANGUAGE);
        message.setText(AppLocal.getIntString("Label.place.eat"));

        if (btn_sp.getProperties().get(KEY_NAME_AT_SPOT) != null) {
            Label label_at_spot = (Label) btn_sp.getProperties().get(KEY_NAME_AT_SPOT);
            label_at_spot.setText(AppLocal.getIntString("Label.ATSPOT"));
        }
        if (btn_emp.getProperties().get(KEY_NAME_TAKE_AWAY) != null) {
            Label label_take_away = (Label) btn_emp.getProperties().get(KEY_NAME_TAKE_AWAY);
            label_take_away.setText(AppLocal.getIntString("Label.TAKEAWAY"));
        }

    }

    /**
     * Builds one flag button per enabled language whose code is fr, en, es or ar, laid out left to
     * right in row 0. Nothing is built when there are fewer than two languages, and other codes
     * get no button and take no column.
     */
    private void setFlags() throws URISyntaxException {
        if (languages != null && languages.size() > 1) {
            Image french_flag = new Image(getClass().getResource("/com/telvozo/images/french_flag.png").toURI().toString());
            Image english_flag = new Image(getClass().getResource("/com/telvozo/images/english_flag.png").toURI().toString());
            Image spanish_flag = new Image(getClass().getResource("/com/telvozo/images/spanish_flag.png").toURI().toString());
            Image arabic_flag = new Image(getClass().getResource("/com/telvozo/images/arabic_flag.png").toURI().toString());
            HashMap<String, Image> flags = new HashMap();
            flags.put("fr", french_flag);
            flags.put("en", english_flag);
            flags.put("es", spanish_flag);
            flags.put("ar", arabic_flag);

            // On a 1080-pixel-high screen each flag button is 1080 x 0.2 x 0.35 = 75.6 pixels
            // square.
            double heightFlags = getHeightLanguageFlags();
            int column = 0;
            for (LanguageInfo language : languages) {
                if (language.isEnabled() && flags.get(language.getCode_language()) != null) {
                    Button btn_language = new Button();
                    // The LanguageInfo is stored on the button so that the shared click handler
                    // and reload can tell which language it stands for.
                    btn_language.getProperties().put("language", language);
                    btn_language.setPrefHeight(heightFlags);
                    btn_language.setPrefWidth(heightFlags);
                    btn_language.getStyleClass().add("bg_transparent");
                    Image language_flag = flags.get(language.getCode_language());
                    setContentFlag(heightFlags, btn_language, language_flag);
                    btn_language.setOnAction(mEventHandlerChooseLanguage);
                    pane_languages.add(btn_language, column++, 0);
                    // The code is matched ignoring case here, so the language active at start gets
                    // the selection ring.
                    if (language.getCode_language().equalsIgnoreCase(AppLocal.APP_LANGUAGE)) {
                        selectFlag(btn_language);
                    } else {
                        deselectFlag(btn_language);
                    }
                }
            }
        }
    }

  

    
    /**
     * Same pattern as initCatalogController, but with the tags FXML: load, full-screen scene,
     * font, stylesheets, initialize, then registration with clotureService.
     */
    private void initTagsController() throws IOException, BasicException, URISyntaxException {
        
        // Init catalogue de sélection des étiquettes 
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/tags.fxml"));
        
        Parent rootNode = (Parent) loader.load();
        
       mTagscontroller = (Tagscontroller) loader.getController();
        tagsgScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        tagsgScene.getStylesheets().add("/styles/styles.css");
        tagsgScene.getStylesheets().add("/styles/app.css");

        mTagscontroller.initialize(m_App, tagsgScene);
        clotureService.addPropertyChangeListener(mTagscontroller);
    }
    
    /**
     * Picks each order button's image for the current language. A configured file under
     * images/logos comes first; otherwise the bundled classpath image is used. Both kinds are
     * cached by path.
     */
    public void setImagesTypeOrder() {
        // On 1920x1080 the width is (1920 x 0.75 - 30) x 0.4 = 564 and the height is 1080 x 0.25 =
        // 270.
        double width = (AppVarUtils.getScreenDimension().getWidth() * 0.75 - 30) * 0.4;
        double height = AppVarUtils.getScreenDimension().getHeight() * 0.25;
        Image img_at_spot = null;
        Image img_take_away = null;
        try {
            String pathImageDineIn = getImageDineIn();
            if (pathImageDineIn != null && !pathImageDineIn.isEmpty()) {
                img_at_spot = mapImagesTypeOrder.get(pathImageDineIn);
                if (img_at_spot == null) {
                    File image = null;
                    image = m_FilerUtils.getFileFullPath("images/logos/" + pathImageDineIn);
                    if (image != null && image.exists()) {
                        img_at_spot = new Image(image.toURI().toString());
                        mapImagesTypeOrder.put(pathImageDineIn, img_at_spot);
                    }
                }
            }
            // A missing or absent configured file falls through to the bundled image for the same
            // language.
            if (img_at_spot == null) {
                String pathResourceImageDineIn = getResourceImageDineIn();
                if (pathResourceImageDineIn != null && !pathResourceImageDineIn.isEmpty()) {
                    img_at_spot = mapResourceImagesTypeOrder.get(pathResourceImageDineIn);
                    if (img_at_spot == null) {
                        // Bundled images are resolved through the classpath; a URISyntaxException
                        // is logged and leaves the remaining images unset for this call.
                        img_at_spot = new Image(getClass().getResource(pathResourceImageDineIn).toURI().toString());
                        mapResourceImagesTypeOrder.put(pathResourceImageDineIn, img_at_spot);
                    }
                }
            }

            String pathImageTakeAway = getImageTakeAway();
            if (pathImageTakeAway != null && !pathImageTakeAway.isEmpty()) {
                img_take_away = mapImagesTypeOrder.get(pathImageTakeAway);
                if (img_take_away == null) {
                    File image = null;
                    image = m_FilerUtils.getFileFullPath("images/logos/" + pathImageTakeAway);
                    if (image != null && image.exists()) {
                        img_take_away = new Image(image.toURI().toString());
                        mapImagesTypeOrder.put(pathImageTakeAway, img_take_away);
                    }
                }
            }

            if (img_take_away == null) {
                String pathResourceImageTakeAway = getResourceImageTakeAway();
                if (pathResourceImageTakeAway != null && !pathResourceImageTakeAway.isEmpty()) {
                    img_take_away = mapResourceImagesTypeOrder.get(pathResourceImageTakeAway);
                    if (img_take_away == null) {
                        img_take_away = new Image(getClass().getResource(pathResourceImageTakeAway).toURI().toString());
                        mapResourceImagesTypeOrder.put(pathResourceImageTakeAway, img_take_away);
                    }
                }
            }

        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        // When no image is found, the button keeps its previous graphic and name text.
        if (img_at_spot != null) {
            if (at_spotImgView == null) {
                at_spotImgView = new ImageView();
            }
            at_spotImgView.setImage(img_at_spot);
            System.out.println("img_at_spot.getHeight() : " + img_at_spot.getHeight());
            System.out.println("img_at_spot.getWidth() : " + img_at_spot.getWidth());
            // Portrait images are fitted by height and the others by width, with the ratio kept.
            // For example, a 400x600 image gets height 270, while an 800x600 image gets width 564.
            if (img_at_spot.getHeight() > img_at_spot.getWidth()) {
                at_spotImgView.setFitHeight(height);
            } else {
                at_spotImgView.setFitWidth(width);
            }
            at_spotImgView.setPreserveRatio(true);
            at_spotImgView.setSmooth(true);
            at_spotImgView.setCache(true);
            // An image replaces the text name and the icon, so both are emptied.
            if (name_At_Spot != null) {
                name_At_Spot.setText("");
            }
            if (iconSP != null) {
                iconSP.setGraphic(null);
            }
            
            // In take-away-only mode with the overlay setting, dine-in is shown dimmed under a
            // closed badge at 23 pt instead of being hidden.
            if(AppLocal.ONLY_TAKE_AWAY_BORNE && AppLocal.SHOW_ONSEAT_BORNE_WITH_CLOSE_OVERLAY){
                
               btn_sp.setGraphic(getClosedTypeStack(at_spotImgView, "23")); 
            }else{
                // Opacity is reset to 1 because getClosedTypeStack sets the shared view to 0.5,
                // and a later call without the overlay would otherwise stay dimmed.
                at_spotImgView.setOpacity(1.0);
                btn_sp.setGraphic(at_spotImgView);
            }
           
        }

        // Take-away follows the same sizing and text rules as dine-in, but never gets the closed
        // overlay.
        if (img_take_away != null) {
            if (take_awayImgView == null) {
                take_awayImgView = new ImageView();
            }
            take_awayImgView.setImage(img_take_away);
            System.out.println("img_take_away.getHeight() : " + img_take_away.getHeight());
            System.out.println("img_take_away.getWidth() : " + img_take_away.getWidth());
            if (img_take_away.getHeight() > img_take_away.getWidth()) {
                take_awayImgView.setFitHeight(height);
            } else {
                take_awayImgView.setFitWidth(width);
            }
            take_awayImgView.setPreserveRatio(true);
            take_awayImgView.setSmooth(true);
            take_awayImgView.setCache(true);
            if (name_take_away != null) {
                name_take_away.setText("");
            }
            if (iconEMP != null) {
                iconEMP.setGraphic(null);
            }
            btn_emp.setGraphic(take_awayImgView);
        }
    }

    private double getHeightLanguageFlags() {
        // 35% of a fifth of the screen height, used as both the height and the width of each flag
        // button.
        double heightLanguageFlags = (AppVarUtils.getScreenDimension().getHeight() * 0.2) * 0.35;
        return heightLanguageFlags;
    }

   /**
    * The flag image goes under an empty overlay pane. The ring, with radius 0.45 x height and a
    * 10-pixel stroke in the main colour, is kept in the button's properties, so selectFlag and
    * deselectFlag can add or remove it without rebuilding the graphic.
    */
   private void setContentFlag(double height, Button buttonFlag, Image imageFlag) {
        ImageView image_french_flag = getImageView(imageFlag, height);

        StackPane stackPane = new StackPane();
        
        Circle arc = new Circle(height * 0.45);
        arc.setFill(Color.TRANSPARENT);
        arc.setStroke(Color.web(color_hex));
        arc.setStrokeWidth(10.0);

        GridPane arcPane = new GridPane();
        stackPane.setPrefHeight(height);
        stackPane.setPrefWidth(height);
        arcPane.setPrefHeight(height);
        arcPane.setPrefWidth(height);
        arcPane.setAlignment(Pos.CENTER);

        stackPane.getChildren().add(image_french_flag);
        stackPane.getChildren().add(arcPane);
        buttonFlag.getProperties().put("arcPane", arcPane);
        buttonFlag.getProperties().put("arc", arc);
        buttonFlag.setGraphic(stackPane);

    }

    /**
     * Scales the image to the given height, keeping its ratio, with smoothing and caching on.
     */
    private ImageView getImageView(Image imageFlag, double heightImage) {
        ImageView imageView = new ImageView(imageFlag);
        imageView.setFitHeight(heightImage);
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        return imageView;
    }

    /**
     * The overlay is cleared before the ring is added, so selecting an already selected flag does
     * not add the same node twice.
     */
    private void selectFlag(Button buttonFlag) {
        if (buttonFlag.getProperties().get("arcPane") != null && buttonFlag.getProperties().get("arc")!=null) {
            GridPane arcPane = (GridPane) buttonFlag.getProperties().get("arcPane");
            Circle arc = (Circle) buttonFlag.getProperties().get("arc");
            arcPane.getChildren().clear();
            arcPane.add(arc, 0, 0);
        }
    }

    /**
     * Only the overlay is needed to remove the ring; a button without one is left as is.
     */
    private void deselectFlag(Button buttonFlag) {
        if (buttonFlag.getProperties().get("arcPane") != null) {
            GridPane arcPane = (GridPane) buttonFlag.getProperties().get("arcPane");
            arcPane.getChildren().clear();
        }
    }

    /**
     * Shared by all flag buttons. The button's stored LanguageInfo tells which language to switch
     * to, and a failure during the switch is only logged.
     */
    private EventHandler mEventHandlerChooseLanguage = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {

            Button mButtonSource = (Button) event.getSource();

            if (mButtonSource != null && mButtonSource.getProperties().get("language") != null) {

                try {
                    LanguageInfo language = (LanguageInfo) mButtonSource.getProperties().get("language");
                    selectLanguage(language);

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }

        }
    };
    
    
    /**
     * Switches the global language and reloads the strings, then refreshes the images and texts.
     * The ring moves to the flag whose language id equals the chosen one, and every other flag is
     * cleared.
     */
    private void selectLanguage(LanguageInfo currentLanguage) {
        AppLocal.APP_LANGUAGE = currentLanguage.getCode_language();
        System.out.println("AppLocal.APP_LANGUAGE  : " + AppLocal.APP_LANGUAGE);
        AppLocal.loadLanguages();
        setImagesTypeOrder();
        setTexts();
        for (Node node : pane_languages.getChildren()) {
            Button button_language = (Button) node;
            if (button_language.getProperties().get("language") != null) {
                LanguageInfo language = (LanguageInfo) button_language.getProperties().get("language");
                if (language != null && language.getId() == currentLanguage.getId()) {
                    selectFlag(button_language);
                } else {
                    deselectFlag(button_language);
                }
            }
        }
    }
    
    
    /**
     * Returns the configured dine-in image name for the current language, falling back to the base
     * setting when the language value is null or empty. Unknown codes use the base setting.
     */
    private String getImageDineIn() {

        String path = null;
        
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE;
                    }
                    break;

                case "en":
                    if (AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE;
                    }
                    break;

                case "es":
                    if (AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE;
                    }
                    break;

                case "ar":
                    // The ar value is taken as is. For example, an empty ar setting returns ""
                    // rather than null, so the base fallback below is skipped and
                    // setImagesTypeOrder then uses the bundled ar image.
                    path = AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE;
                    break;

                default:
                    if (AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE;
                    }

                    break;
            }
        }

        // The base fallback applies only when path is still null, which includes a null
        // APP_LANGUAGE.
        if (path == null && AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE.isEmpty()) {
            path = AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE;
        }

        return path;
    }

    /**
     * Same rules as getImageDineIn for take-away, except that an empty ar value also falls back to
     * the base setting.
     */
    private String getImageTakeAway() {

        String path = null;
         if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE != null &&   !AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE;
                    }
                    break;

                case "en":
                   
                    if (AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE;
                    } 

                    break;

                case "es":
                    if (AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE;
                    }

                    break;

                case "ar":
                    if (AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE;
                    }
                    break;

                default:
                    if (AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE.isEmpty()) {
                        path = AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE;
                    }
                    break;
            }
        }

        if (path == null && AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE.isEmpty()) {
            path = AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE;
        }

        return path;
    }

    /**
     * Never returns null. Codes other than en, es and ar, as well as a null language, map to the
     * fr image.
     */
    private String getResourceImageDineIn() {
        String path = null;
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    path = "/com/telvozo/images/dine_in_fr.png";
                    break;

                case "en":
                    path = "/com/telvozo/images/dine_in_en.png";
                    break;

                case "es":
                    path = "/com/telvozo/images/dine_in_es.png";
                    break;

                case "ar":
                    path = "/com/telvozo/images/dine_in_ar.png";
                    break;

                default:
                    path = "/com/telvozo/images/dine_in_fr.png";
                    break;
            }
        }

        if (path == null) {
            path = "/com/telvozo/images/dine_in_fr.png";
        }
        return path;
    }

    /**
     * Take-away counterpart of getResourceImageDineIn, with the same fr default for unknown or
     * null languages.
     */
    private String getResourceImageTakeAway() {
        String path = null;
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    path = "/com/telvozo/images/take_away_fr.png";
                    break;

                case "en":
                    path = "/com/telvozo/images/take_away_en.png";
                    break;

                case "es":
                    path = "/com/telvozo/images/take_away_es.png";
                    break;

                case "ar":
                    path = "/com/telvozo/images/take_away_ar.png";
                    break;

                default:
                    path = "/com/telvozo/images/take_away_fr.png";
                    break;
            }
        }

        if (path == null) {
            path = "/com/telvozo/images/take_away_fr.png";
        }
        return path;
    }
    
     /**
      * Opens the full-screen Avomark scanner over a dimmed main pane. The hide callback either
      * moves to manual code entry or continues to the next screen with the scanned card number.
      */
     public void loadAvomarkScanner() {
        System.out.println("******* Load Avomark Scanner *******");
        try {

            mActionEventAvomark = new EventHiddenModal() {
                // result[0] is read as the scanned card number string, and useCode records the
                // customer's request for manual code entry.
                Object[] result;
                boolean useCode = false;
                
                @Override
                public void onHidden() {

                    // For manual entry, the current scene stays and the code modal opens. That
                    // modal clears the dim effect itself.
                    if(useCode)
                        useAvomarkCode();
                    else
                    {
                        showNext();
                        System.out.println("***********(String) result[0] " + (String) result[0]);
                        // A card number triggers the client lookup. Without one, the shared
                        // Avomark client is cleared so the catalog runs without vouchers.
                        if ((String) result[0] != null) {
                            String CardNumber = (String) result[0];
                            getAvomarkClient(CardNumber);
                        } else {
                            AppLocal.currentAvomarkClient = null;
                        }
                    }
                   
                    // Events are released and the dim effect removed on every hide, whichever
                    // branch ran.
                    mLazyModalAvomark.destroyEvents();
                    mActionEventAvomark = null;
                     main_pane.setEffect(null);
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {

                    // Copies the result and the manual-entry choice from AvomarkController before
                    // the common path runs.
                    if (mBuilder != null && mBuilder.getController() != null) {
                        AvomarkController mController = (AvomarkController) mBuilder.getController();
                        result = mController.getResult();
                        useCode = mController.wantToUseCode();
                    }
                    onHidden();
                }
            };
            if (mLazyModalAvomark == null) {
                mLazyModalAvomark = new LazyModal(StageStyle.UNDECORATED, scene, Avomarkfxml, AppVarUtils.getScreenDimension());
            }

            // A 6x6 box blur over 4 iterations, darkened by brightness -0.5, is applied to
            // main_pane for as long as the modal is open.
            BoxBlur blur = new BoxBlur(6, 6, 4);
            ColorAdjust colorAdjust = new ColorAdjust();
            colorAdjust.setBrightness(-0.5);   // Adjust this value as needed
            colorAdjust.setInput(blur);
            main_pane.setEffect(colorAdjust);
            mLazyModalAvomark.setEventHiddenModal(mActionEventAvomark);
            mLazyModalAvomark.load(true);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
     
    /**
     * Opens the manual code modal at 85% by 80% of the screen. A found client continues to the
     * next screen with vouchers; no client reopens the scanner, so the customer can switch between
     * the two until one gives a result.
     */
    public void useAvomarkCode() {
        try {

            avomarkCodeEventHandler = new EventHiddenModal() {
                Object[] result;

                @Override
                public void onHidden() {
                    avomarkCodeModal.destroyEvents();
                    avomarkCodeEventHandler = null;
                    main_pane.setEffect(null);
                   
                    // result[0] is the AvomarkClient returned by AvomarkCodeController, or null
                    // when no client was found.
                    if ((AvomarkClient) result[0] != null) {
                        AppLocal.currentAvomarkClient = (AvomarkClient)result[0];
                        // showNext runs before the voucher refresh, so the catalog is the current
                        // scene when its categories are reloaded.
                        showNext();
                        laodCategoriesAfterGetVouchers();
                    
                    } else {
                        AppLocal.currentAvomarkClient = null;
                        loadAvomarkScanner();
                    }
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {

                    if (mBuilder != null && mBuilder.getController() != null) {
                        AvomarkCodeController mController = (AvomarkCodeController) mBuilder.getController();
                        result = mController.getResult();
                    }
                    onHidden();
                }
            };
            if (avomarkCodeModal == null) {
                // Created once and reused; on 1920x1080 this is 1632x864.
                avomarkCodeModal = new LazyModal(StageStyle.UNDECORATED, scene, "/fx/templates/borne/avomark_code_template.fxml", new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.85), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.8)));
            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            ColorAdjust colorAdjust = new ColorAdjust();
            colorAdjust.setBrightness(-0.5);   // Adjust this value as needed
            colorAdjust.setInput(blur);
            main_pane.setEffect(colorAdjust);
            avomarkCodeModal.setEventHiddenModal(avomarkCodeEventHandler);
            avomarkCodeModal.load();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    
     /**
      * Looks up the client synchronously on the calling thread, stores it in AppLocal, and then
      * queues the catalog's voucher-based category refresh.
      */
     public void getAvomarkClient(String cardNumber) {
        if (mAvomarkService == null) {
            mAvomarkService = AvomarkService.getInstance();
        }

        AppLocal.currentAvomarkClient = mAvomarkService.getAvomarkClient(cardNumber);
        laodCategoriesAfterGetVouchers();
    }
    
     /**
      * The refresh is posted to the FX thread and checks for a catalog controller only when it
      * runs, so it does nothing if no catalog has been built by then.
      */
     public void laodCategoriesAfterGetVouchers() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> Platform.runLater(new Runnable() {
            @Override
            public void run() {
               System.out.println("********controller"+controller); 
                 if(controller!=null)
                    controller.laodCategoriesAfterGetVouchers();
            }
        }));
    }
    
    /**
     * Wraps an image view in a stack with a centred "FERMÉE" badge in black and white. fontSize is
     * spliced into the CSS in points, so "23" gives 23pt.
     */
    public static StackPane getClosedTypeStack(ImageView imageView,String fontSize) {
        StackPane stack = new StackPane();
        stack.setAlignment(Pos.CENTER);
        stack.setStyle("-fx-padding: 0px;");

        Label closed = new Label("FERMÉE");
        closed.setStyle("-fx-border-color: transparent; -fx-text-fill: white; -fx-font-size: "+fontSize+"pt; -fx-background-color: black; -fx-font-weight: bold; -fx-border-radius: 10px; -fx-background-radius: 10px; -fx-padding: 8 15 8 15;");
        closed.setAlignment(Pos.BOTTOM_CENTER);
        // Changes the opacity of the view passed in, so callers reusing that view must restore it,
        // as setImagesTypeOrder does.
        imageView.setOpacity(0.5);
        stack.getChildren().add(imageView);
        stack.getChildren().add(closed);


        return stack;
    }

   

}
