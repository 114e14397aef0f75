/*
 * Runs the kiosk's first screen, where the customer picks eat-in or take-away and a language, then
 * moves on to a tag screen or the catalogue screen. initialize styles the buttons from AppLocal
 * colours, draws the flags, background and per-language order-type images, and may pre-build the
 * catalogue scene. chooseSurPlace and chooseEmporter set the ticket type behind the load_popup
 * latch, which reload clears for the next customer. They may open a loyalty modal whose close
 * callback calls showNext and fetches the customer's balance. Closing-service events show or hide
 * a notice, and the language methods rewrite AppLocal.APP_LANGUAGE and refresh images, texts and
 * the flag ring.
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
import com.utils.NetworkUtils;

import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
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
 * FXML Controller class
 */
public class TypeOrdercontroller implements PropertyChangeListener {

    /**
     * Application root: used to look up the sales bean, to swap the scene on the FX panel and to
     * return to the till.
     */
    private JRootApp m_App;
    /**
     * Scene passed to initialize; it is handed to LazyModal when the loyalty popup is first built.
     */
    private Scene scene;
    /**
     * Main kiosk colour, resolved once in initialize. It is used for button text, the background
     * fallback and the stroke of the flag ring.
     */
    private String color_hex;
    /**
     * Text colour for the captions under the default order-type icons.
     */
    private String fond_color_hex;
    private String color_type_order;
    private Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Built once by initCatalogController, either in advance from initialize or on the first
     * showNext that needs it, and then reused.
     */
    private Scene catalogScene;
    /**
     * Catalogue controller: showNext loads it, and the loyalty callbacks use it to refresh
     * categories and points.
     */
    private CatalogueController controller;
    private FilerUtils m_FilerUtils = null;
    /**
     * Singleton from initialize; each scene built here registers its controller on it as a
     * property-change listener.
     */
    private ClotureService clotureService;
    private String loyalty_fxml = "/fx/templates/borne/loyalty_info.fxml";
    /**
     * Built on the first loyalty popup and reused for later customers; only the close callback is
     * replaced each time.
     */
    private LazyModal mLazyModalLoyalty = null;
    /**
     * Fresh callback for each popup; it clears this field itself once the modal has closed.
     */
    private EventHiddenModal mActionEventLoyalty = null;
    private LoyaltyService mLoyaltyService;
    /**
     * Latch set by the first eat-in or take-away choice. Later taps do nothing until reload resets
     * it, so one customer cannot set the type twice or open two popups.
     */
    private boolean load_popup;

    /**
     * Keys under which caption labels may be stored in the buttons' property maps; setTexts looks
     * them up there.
     */
    private String KEY_NAME_AT_SPOT = "name_At_Spot";
    private String KEY_NAME_TAKE_AWAY = "name_take_away";
    private TagsService mTagsService;
    /**
     * Tag scene and its controller, built together by initTagsController. showNext rebuilds them
     * if either is null.
     */
    private Scene tagsgScene;
    private Tagscontroller mTagscontroller;
    /**
     * Keys under which image views may be stored in the buttons' property maps.
     */
    private String KEY_IMAGE_AT_SPOT = "image_At_Spot";
    private String KEY_IMAGE_TAKE_AWAY = "image_take_away";

    /**
     * Shows the at-spot image, or the default icon with a caption, as set by setImagesTypeOrder.
     */
    @FXML
    Button btn_sp;

    /**
     * Shows the take-away image, or the default icon with a caption.
     */
    @FXML
    Button btn_emp;

    @FXML
    ImageView logo;

    @FXML
    GridPane center_pane;

    /**
     * Its five-click handler is attached in initialize.
     */
    @FXML
    Button btn_exit;
    @FXML
    Label message;
    @FXML
    Label label_background;
    @FXML
    ImageView background;

    /**
     * Holds label_cloture only while the closing notice is shown. The notice is hidden by clearing
     * this pane, not by making the label invisible.
     */
    @FXML
    GridPane pane_bloc_cloture;
    @FXML
    Label label_cloture;

    /**
     * Flag buttons. setContentFlag stores an "arcPane" and an "arc" in each one's property map,
     * which selectFlag and deselectFlag read.
     */
    @FXML
    Button btn_french;
    @FXML
    Button btn_english;
    @FXML
    Button btn_spanish;

    /**
     * Per-language image cache for the at-spot button. Each entry is read from disk at most once,
     * and stays null and is retried on the next call while its file is missing.
     */
    private Image img_at_spot_fr;
    private Image img_at_spot_es;
    private Image img_at_spot_en;
    private Image img_at_spot_ar;
    /**
     * Per-language cache for the take-away button, filled the same way as the at-spot cache.
     */
    private Image img_take_away_fr;
    private Image img_take_away_es;
    private Image img_take_away_en;
    private Image img_take_away_ar;
    /**
     * Default icons loaded from the classpath the first time a button has no configured image.
     */
    private Image img_at_spot_default;
    private Image img_take_away_default;
    /**
     * Views shown inside the two buttons. They are kept across language changes, so
     * setImagesTypeOrder only swaps their images.
     */
    private ImageView at_spotImgView;
    private ImageView take_awayImgView;
    /**
     * Default-layout nodes, built once when a button first has no configured image. A non-null
     * name_At_Spot or name_take_away marks that its layout exists.
     */
    private GridPane paneSp;
    private GridPane paneEmp;
    private Label iconSP;
    private Label iconEMP;
    private Label name_At_Spot;
    private Label name_take_away;

    public TypeOrdercontroller() {
    }

    /**
     * Must run after FXML injection, because it styles the injected buttons and labels. The
     * colours are resolved first because setFlags and setImagesTypeOrder read color_hex and
     * fond_color_hex.
     */
    public void initialize(JRootApp app, Scene scene) throws BasicException {
        this.m_App = app;
        this.scene = scene;
        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        color_type_order = ColorUtils.getColor(AppLocal.COLOR_TYPE_ORDER);
        // The button background is transparent or white depending on configuration; the text
        // always takes the kiosk colour.
        if(AppLocal.IMAGES_TYPE_ORDER_TRANSPARENT) {
            btn_sp.setStyle("-fx-background-color: transparent; -fx-text-fill: "+ color_hex + ";");
            btn_emp.setStyle("-fx-background-color: transparent; -fx-text-fill: " + color_hex + ";");
        }else {
            btn_sp.setStyle("-fx-background-color: white; -fx-text-fill: "+ color_hex + ";");
            btn_emp.setStyle("-fx-background-color: white; -fx-text-fill: " + color_hex + ";");
        }
        message.setStyle("-fx-text-fill: " + color_type_order + ";");
        // The message label is hidden when configuration asks for it, but setTexts still sets its
        // text.
        message.setVisible(!AppLocal.HIDE_MESSAGE_TYPE_ORDER);
        m_FilerUtils = FilerUtils.getInstance();
        // The sales bean is looked up by its class name and passed to the ClotureService
        // singleton.
        DataLogicSales dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        clotureService = ClotureService.getInstance(dlSales, m_App);
        // A failure while drawing flags or images is logged and not rethrown, so the exit handler
        // and the tags service below are still set up.
        try {
            // setFlags rings the flag for the current AppLocal.APP_LANGUAGE, so that language must
            // be set before this call.
            setFlags();
            setImageBackGround();
            setImagesTypeOrder();
            // The catalogue scene is built ahead of time only when the tags screen is off; with
            // tags on, showNext builds whichever scene it needs.
            if(!AppLocal.SHOW_TAGS_IN_BORNE) {
                // prepare the catalog scene ahead of time on the FX thread
                ExecutorService exec = Executors.newSingleThreadExecutor();
                // The worker thread only posts to Platform.runLater, so the FXML load itself runs
                // later on the FX thread, after initialize has returned. Its exceptions are logged
                // inside the posted task.
                exec.execute(() -> {
                    javafx.application.Platform.runLater(() -> {
                        try {
                            System.out.println("+++++++++++++ date init start : " + new Date());
                            initCatalogController();
                            System.out.println("+++++++++++++ date init end : " + new Date());
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    });
                });
            }
        } catch (Exception ex) {
             LogToFile.log("severe", ex.getMessage(), ex);
        }

        // five clicks on the exit button return to the till
        btn_exit.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // getClickCount counts rapid successive clicks, and the check is exact: only the
                // fifth click of a burst returns to the till, not the sixth or later.
                if (event.getClickCount() == 5) {
                    exit();
                }
            }
        });
        // The tags service is read only by showNext, and only when SHOW_TAGS_IN_BORNE is set.
        mTagsService = TagsService.getInstance();

    }

    /**
     * Eat-in choice. The loyalty popup opens only when the feature is on, a loyalty id is non-null
     * and non-empty, and the host probe succeeds. The probe is checked last, so it runs only when
     * the earlier checks pass; otherwise the next screen opens directly.
     */
    public void chooseSurPlace() {
        AppLocal.loadLanguages();
        if (!load_popup) {
            load_popup = true;
            // This string is stored as the ticket type.
            AppLocal.ticketBorne.setType("Sur Place");
            if (AppLocal.CUSTOMER_LOYALTY && AppLocal.CUSTOMER_LOYALTY_ID != null
                    && !AppLocal.CUSTOMER_LOYALTY_ID.isEmpty() && isNetworkConnected()) {
                loadPopUpLoyalty();
            } else {
                showNext();
            }
        }
    }

    /**
     * The tag screen opens when SHOW_TAGS_IN_BORNE is set and the service returns a non-empty
     * list. Otherwise the catalogue opens; for example, tags on with an empty list still leads to
     * the catalogue. Each scene is built at most once and reloaded before each display.
     */
    public void showNext() {
        try {
            //show tags
            boolean show_tags = false;
            if(AppLocal.SHOW_TAGS_IN_BORNE) {
                List<TagInfo> tags = mTagsService.getTags();
                show_tags = tags != null && !tags.isEmpty();
            }
            if(show_tags) {
                if (tagsgScene == null || mTagscontroller == null) {
                    initTagsController();
                }
                // Reloading before setScene means the customer never sees the previous customer's
                // content.
                mTagscontroller.reload();
                m_App.getFxPanel().setScene(tagsgScene);
            }else {
                System.out.println("+++++++++++++ date init start : " + new Date());
                if (catalogScene == null || controller == null) {
                    initCatalogController();
                }
                // The catalogue is reloaded with null before each display.
                controller.loadCatalog(null);
                m_App.getFxPanel().setScene(catalogScene);
                System.out.println("+++++++++++++ date init end : " + new Date());
            }
        } catch (Exception ex) {
             // A failure is logged and the scene is not switched, so the order-type screen stays
             // up.
             LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Take-away choice. Here the popup condition is only the loyalty flag and the host probe; the
     * latch works as in chooseSurPlace.
     */
    public void chooseEmporter() {
        AppLocal.loadLanguages();
        if (!load_popup) {
            load_popup = true;
            AppLocal.ticketBorne.setType("A Emporter");
            if (AppLocal.CUSTOMER_LOYALTY && isNetworkConnected()) {
                loadPopUpLoyalty();
            } else {
                showNext();
            }
        }
    }

    /**
     * Prepares the screen for the next customer: the language goes back to the default, the latch
     * opens and the closing notice follows START_CLOTURE.
     */
    public void reload() {
        AppLocal.APP_LANGUAGE = AppLocal.APP_LANGUAGE_DEFAULT;
        load_popup = false;
        if(AppLocal.START_CLOTURE) {
            System.out.println("+++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        }else {
            System.out.println("+++++++++++++ hide bloc cloture");
            hideBlocInfoCloture();
        }
        // Texts are refreshed after the language reset so the message shows in the default
        // language.
        setTexts();
    }

    private void exit() {
        m_App.showCaisse();
    }

    /**
     * The background file is resolved under images/logos through FilerUtils. With a blank path or
     * a missing file, the background label is filled with the kiosk colour instead.
     */
    private void setImageBackGround() {
        String path = AppLocal.BACKGROUND_TYPE_ORDER_BORNE;
        double heightImage = AppVarUtils.getScreenDimension().getHeight();
        Image img_logo = null;
        if (path != null && !path.isEmpty()) {
            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path);
            if (image_path != null && image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }
        if(img_logo != null) {
            background.setImage(img_logo);
            // The image fits the screen height and keeps its ratio. For example, a 1920×1200 image
            // on a 1080-high screen shows at 1728×1080.
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        }else {
            label_background.setStyle("-fx-background-color: " + color_hex + ";");
        }

    }

    private void setImageButtonsTypesOrder() throws URISyntaxException {
        double width = ((AppVarUtils.getScreenDimension().getWidth() * 0.75) - 20) * 0.5;
        double height = AppVarUtils.getScreenDimension().getHeight() * 0.3;
        String path_at_spot = AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE;
        String path_take_away = AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE;
        Image image_take_away = null;
        Image image_at_spot = null;

        if (path_at_spot != null && !path_at_spot.isEmpty()) {
            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path_at_spot);
            if (image_path != null && image_path.exists()) {
                image_at_spot = new Image(image_path.toURI().toString());
            }
        }

        if (path_take_away != null && !path_take_away.isEmpty()) {
            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path_take_away);
            if (image_path != null && image_path.exists()) {
                image_take_away = new Image(image_path.toURI().toString());
            }
        }

        if (image_take_away != null && image_at_spot != null) {
            at_spotImgView = new ImageView();
            at_spotImgView.setImage(image_at_spot);
            if (image_at_spot.getHeight() > image_at_spot.getWidth()) {
                at_spotImgView.setFitHeight(height);
            } else {
                at_spotImgView.setFitWidth(width);
            }
            at_spotImgView.setPreserveRatio(true);
            at_spotImgView.setSmooth(true);
            at_spotImgView.setCache(true);

            take_awayImgView = new ImageView();
            take_awayImgView.setImage(image_take_away);
            if (image_take_away.getHeight() > image_take_away.getWidth()) {
                take_awayImgView.setFitHeight(height);
            } else {
                take_awayImgView.setFitWidth(width);
            }
            take_awayImgView.setPreserveRatio(true);
            take_awayImgView.setSmooth(true);
            take_awayImgView.setCache(true);

            btn_sp.setGraphic(at_spotImgView);
            btn_emp.setGraphic(take_awayImgView);
            btn_sp.getProperties().put(KEY_IMAGE_AT_SPOT, at_spotImgView);
            btn_emp.getProperties().put(KEY_IMAGE_TAKE_AWAY, take_awayImgView);
        } else {
            GridPane paneSp = new GridPane();
            GridPane paneEmp = new GridPane();
            Label iconSP = new Label();
            Label iconEMP = new Label();
            Label name_At_Spot = new Label(AppLocal.getIntString("Label.ATSPOT"));
            Label name_take_away = new Label(AppLocal.getIntString("Label.TAKEAWAY"));
            paneSp.setPrefHeight(height);
            paneSp.setPrefWidth(width);
            paneEmp.setPrefHeight(height);
            paneEmp.setPrefWidth(width);
            iconSP.setAlignment(Pos.CENTER);
            iconEMP.setAlignment(Pos.CENTER);
            name_At_Spot.setAlignment(Pos.CENTER);
            name_take_away.setAlignment(Pos.CENTER);

            name_At_Spot.setStyle("-fx-text-fill: " + fond_color_hex + ";");
            name_At_Spot.getStyleClass().add("text-size-20");
            name_take_away.setStyle("-fx-text-fill: " + fond_color_hex + ";");
            name_take_away.getStyleClass().add("text-size-20");
            name_At_Spot.setWrapText(true);
            name_take_away.setWrapText(true);
            iconSP.setPrefHeight(paneSp.getPrefHeight() * 0.7);
            System.out.println("paneSp.getPrefWidth() : " + paneSp.getPrefWidth());
            iconSP.setPrefWidth(paneSp.getPrefWidth());
            iconEMP.setPrefHeight(paneEmp.getPrefHeight() * 0.7);
            iconEMP.setPrefWidth(paneEmp.getPrefWidth());
            name_At_Spot.setPrefHeight(paneSp.getPrefHeight() * 0.3);
            name_At_Spot.setPrefWidth(paneSp.getPrefWidth());
            name_take_away.setPrefHeight(paneEmp.getPrefHeight() * 0.3);
            name_take_away.setPrefWidth(paneEmp.getPrefWidth());
            Image img_sp = new Image(getClass().getResource("/com/telvozo/images/at_spot_borne.png").toURI().toString(), 200, 200, true, true);

            Image img_emp = new Image(getClass().getResource("/com/telvozo/images/take_away_borne.png").toURI().toString(), 200, 200, true, true);

            ImageView imageViewSP = new ImageView(img_sp);
            ImageView imageViewEMP = new ImageView(img_emp);
            iconSP.setGraphic(imageViewSP);
            iconEMP.setGraphic(imageViewEMP);

            paneSp.add(iconSP, 0, 0);
            paneSp.add(name_At_Spot, 0, 1);
            paneEmp.add(iconEMP, 0, 0);
            paneEmp.add(name_take_away, 0, 1);
            btn_sp.setGraphic(paneSp);
            btn_emp.setGraphic(paneEmp);
            btn_sp.getProperties().put(KEY_NAME_AT_SPOT, name_At_Spot);
            btn_emp.getProperties().put(KEY_NAME_TAKE_AWAY, name_take_away);
            btn_sp.getProperties().put(KEY_IMAGE_AT_SPOT, imageViewSP);
            btn_emp.getProperties().put(KEY_IMAGE_TAKE_AWAY, imageViewEMP);
        }
    }

    /**
     * Hides the closing notice on "end_cloture", shows it on any other event.
     *
     * @param evt the event fired by the closing service
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any event name other than "end_cloture" shows the notice, not just a start event.
        String event = evt.getPropertyName();
        if (event.equals("end_cloture")) {
            hideBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        }
    }

    private void showBlocInfoCloture() {
        // Clearing first keeps label_cloture from being added twice, which a JavaFX parent rejects
        // as a duplicate child.
        pane_bloc_cloture.getChildren().clear();
        pane_bloc_cloture.add(label_cloture, 0, 0);
    }

    private void hideBlocInfoCloture() {
        pane_bloc_cloture.getChildren().clear();
    }

    /**
     * Loads the catalogue FXML into a full-screen scene and loads the font before the controller's
     * initialize. It then registers the controller with the closing service so the catalogue also
     * receives closing events.
     */
    private void initCatalogController() throws IOException, BasicException, URISyntaxException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/catalog_page.fxml"));
        Parent rootNode = loader.load();
        controller = loader.getController();
        catalogScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        catalogScene.getStylesheets().add("/styles/styles.css");
        catalogScene.getStylesheets().add("/styles/app.css");
        controller.initialize(m_App, catalogScene);
        clotureService.addPropertyChangeListener(controller);
    }

    /**
     * Opens the loyalty modal. When the modal closes, the callback first moves to the next screen,
     * then either fetches the balance for the entered id or clears the current loyalty customer
     * and loads categories without points.
     */
    public void loadPopUpLoyalty() {
        System.out.println("+++++++++++++++++loadPopUpLoyalty()  TypeOrderController");
        try {
            // The one-argument onHidden relies on result, which the two-argument variant reads
            // from the LoyaltyInfocontroller before delegating. result[0] must hold a Boolean and
            // result[1] a String; a null result takes the no-loyalty branch.
            mActionEventLoyalty = new EventHiddenModal() {
                Object[] result;
                @Override
                public void onHidden() {
                    showNext();
                    if (result != null && (boolean) result[0]) {

                        getCagnoteByLoyaltyUser((String) result[1]);
                    } else {
                        AppLocal.currentCustomerLoyalty = null;
                        if(controller != null) {
                            controller.laodCategoriesWithoutPoints();
                        }
                    }
                    // The modal's events are released and the callback cleared, so the next popup
                    // installs a fresh one.
                    mLazyModalLoyalty.destroyEvents();
                    mActionEventLoyalty = null;
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        LoyaltyInfocontroller mController = (LoyaltyInfocontroller) mBuilder.getController();
                        result = mController.getResult();
                    }
                    onHidden();
                }

            };
            // The modal is 80% by 60% of the screen; on 1920×1080 that is 1536×648. It is built
            // only once.
            if (mLazyModalLoyalty == null) {
                mLazyModalLoyalty = new LazyModal(
                        StageStyle.UNDECORATED,
                        scene, loyalty_fxml,
                        new Dimension(
                                (int) (AppVarUtils.getScreenDimension().getWidth() * .80),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * .60)
                        )
                );
            }

            BoxBlur blur = new BoxBlur(6, 6, 4);
            // The callback is installed before load, so a close is reported to this customer's
            // handler.
            mLazyModalLoyalty.setEventHiddenModal(mActionEventLoyalty);
            mLazyModalLoyalty.load(true);

        } catch (Exception ex) {
             LogToFile.log("severe", ex.getMessage(), ex);
        }

    }


    /**
     * Shows a placeholder points text right away, then posts the lookup via a worker thread to the
     * FX thread. There it stores the result in AppLocal.currentCustomerLoyalty and then refreshes
     * the categories, so the catalogue reads the new value.
     */
    private void getCagnoteByLoyaltyUser(String phone) {

        // The loyalty service is fetched lazily on the first lookup and kept.
        if (mLoyaltyService == null) {
            mLoyaltyService = LoyaltyService.getInstance();
        }

        if (controller != null) {
            controller.setCustomerPoints(AppLocal.getIntString("Label.cagnotte") + " ...", false, false);

        }
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            javafx.application.Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    AppLocal.currentCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(phone);
                    if (controller != null) {
                        controller.laodCategoriesAfterGetPoints();
                    }
                }
            });

        });

    }

    /**
     * Probes a fixed public host on port 80 with a 5000 ms timeout; the caller waits for the
     * result.
     */
    private boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected("www.google.com", 80, 5000);
    }

    /**
     * Order of steps: set the language, reload the bundle, swap images, rewrite texts, then move
     * the ring to the chosen flag.
     */
    public void chooseFrench() {
        AppLocal.APP_LANGUAGE = "french";
        AppLocal.loadLanguages();
        setImagesTypeOrder();
        setTexts();
        selectFlag(btn_french);
        deselectFlag(btn_english);
        deselectFlag(btn_spanish);
    }

    public void chooseEnglish() {
        AppLocal.APP_LANGUAGE = "english";
        AppLocal.loadLanguages();
        setImagesTypeOrder();
        setTexts();
        deselectFlag(btn_french);
        selectFlag(btn_english);
        deselectFlag(btn_spanish);
    }

    public void chooseSpanish() {
        AppLocal.APP_LANGUAGE = "spanish";
        AppLocal.loadLanguages();
        setImagesTypeOrder();
        setTexts();
        deselectFlag(btn_french);
        deselectFlag(btn_english);
        selectFlag(btn_spanish);
    }

    /**
     * No flag button exists for Arabic, so the rings stay as they were.
     */
    public void chooseArabic() {
        AppLocal.APP_LANGUAGE = "arabic";
        AppLocal.loadLanguages();
        setImagesTypeOrder();
        setTexts();
    }

    /**
     * Caption labels are rewritten only when they are stored in the buttons' property maps under
     * the KEY_NAME keys; otherwise only the message changes.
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
     * Loads the three flags from the classpath and builds each button's graphic. It then rings the
     * flag for the current language; any other language value falls back to French.
     */
    private void setFlags() throws URISyntaxException {
        Image french_flag = new Image(getClass().getResource("/com/telvozo/images/french_flag.png").toURI().toString());
        Image english_flag = new Image(getClass().getResource("/com/telvozo/images/english_flag.png").toURI().toString());
        Image spanish_flag = new Image(getClass().getResource("/com/telvozo/images/spanish_flag.png").toURI().toString());

        double heightFlags = getHeightLanguageFlags();
        setContentFlag(heightFlags, btn_french, french_flag);
        setContentFlag(heightFlags, btn_english, english_flag);
        setContentFlag(heightFlags, btn_spanish, spanish_flag);

        switch (AppLocal.APP_LANGUAGE) {
            case "french":
                selectFlag(btn_french);
                deselectFlag(btn_english);
                deselectFlag(btn_spanish);
                break;
            case "english":
                deselectFlag(btn_french);
                selectFlag(btn_english);
                deselectFlag(btn_spanish);
                break;
            case "spanish":
                deselectFlag(btn_french);
                deselectFlag(btn_english);
                selectFlag(btn_spanish);
                break;
            default:
                selectFlag(btn_french);
                deselectFlag(btn_english);
                deselectFlag(btn_spanish);
                break;
        }

    }

    /**
     * Same steps as initCatalogController, for the tag screen and its controller.
     */
    private void initTagsController() throws IOException, BasicException, URISyntaxException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/tags.fxml"));
        Parent rootNode = loader.load();
        mTagscontroller = loader.getController();
        tagsgScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        tagsgScene.getStylesheets().add("/styles/styles.css");
        tagsgScene.getStylesheets().add("/styles/app.css");
        mTagscontroller.initialize(m_App, tagsgScene);
        clotureService.addPropertyChangeListener(mTagscontroller);

    }

    /**
     * Picks the image pair for the current language: French and any unlisted language share the
     * French cache and the unsuffixed config keys. Each button then shows its configured image or
     * the default icon with a caption. Button size comes from screen size; on 1920×1080, width =
     * (1920×0.75 − 20) × 0.5 = 710 and height = 1080 × 0.3 = 324.
     */
    public void setImagesTypeOrder() {
        double width = ((AppVarUtils.getScreenDimension().getWidth() * 0.75) - 20) * 0.5;
        double height = AppVarUtils.getScreenDimension().getHeight() * 0.3;

        double width_fixed = 200;
        double height_fixed = 200;

        Image img_at_spot = null;
        Image img_take_away = null;

        // With a null language both images stay null, so both buttons take the default layout.
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "french":
                    if (img_at_spot_fr == null) {
                        if (AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_at_spot_fr = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_at_spot = img_at_spot_fr;

                    if (img_take_away_fr == null) {
                        if (AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_take_away_fr = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_take_away = img_take_away_fr;
                    break;
                case "english":
                    if (img_at_spot_en == null) {
                        if (AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_at_spot_en = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_at_spot = img_at_spot_en;

                    if (img_take_away_en == null) {
                        if (AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_take_away_en = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_take_away = img_take_away_en;
                    break;
                case "spanish":
                    if (img_at_spot_es == null) {
                        if (AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_at_spot_es = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_at_spot = img_at_spot_es;
                    if (img_take_away_es == null) {
                        if (AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_take_away_es = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_take_away = img_take_away_es;
                    break;
                case "arabic":
                    if (img_at_spot_ar == null) {
                        if (AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_at_spot_ar = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_at_spot = img_at_spot_ar;

                    if (img_take_away_ar == null) {
                        if (AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_take_away_ar = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_take_away = img_take_away_ar;
                    break;
                default:
                    if (img_at_spot_fr == null) {
                        if (AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE != null && !AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_at_spot_fr = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_at_spot = img_at_spot_fr;

                    if (img_take_away_fr == null) {
                        if (AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE != null && !AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE.isEmpty()) {
                            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE);
                            if (image_path != null && image_path.exists()) {
                                img_take_away_fr = new Image(image_path.toURI().toString());
                            }
                        }
                    }
                    img_take_away = img_take_away_fr;
                    break;
            }
        }

        // A configured image is fitted on its longer side: a portrait image gets height 324 and a
        // landscape one gets width 710 on the 1920×1080 screen above.
        if (img_at_spot != null) {
            // A view created here becomes the button graphic directly. A view that already exists,
            // including one inside the default layout's icon label, only gets a new image, so the
            // button keeps its layout.
            if (at_spotImgView == null) {
                at_spotImgView = new ImageView();
                btn_sp.setGraphic(at_spotImgView);
            }
            at_spotImgView.setImage(img_at_spot);
            if (img_at_spot.getHeight() > img_at_spot.getWidth()) {
                at_spotImgView.setFitHeight(height);
            } else {
                at_spotImgView.setFitWidth(width);
            }
            at_spotImgView.setPreserveRatio(true);
            at_spotImgView.setSmooth(true);
            at_spotImgView.setCache(true);

        } else {
            // no configured image: show the default icon with a caption
            if (name_At_Spot == null) {
                paneSp = new GridPane();
                iconSP = new Label();
                name_At_Spot = new Label();
                paneSp.setPrefHeight(height);
                paneSp.setPrefWidth(width);
                iconSP.setAlignment(Pos.CENTER);
                name_At_Spot.setAlignment(Pos.CENTER);
                name_At_Spot.setStyle("-fx-text-fill: " + fond_color_hex + ";");
                name_At_Spot.getStyleClass().add("text-size-20");
                name_At_Spot.setWrapText(true);
                iconSP.setPrefHeight(paneSp.getPrefHeight() * 0.7);
                iconSP.setPrefWidth(paneSp.getPrefWidth());

                name_At_Spot.setPrefHeight(paneSp.getPrefHeight() * 0.3);
                name_At_Spot.setPrefWidth(paneSp.getPrefWidth());
                if (at_spotImgView == null) {
                    at_spotImgView = new ImageView();
                }
                iconSP.setGraphic(at_spotImgView);

                paneSp.add(iconSP, 0, 0);
                paneSp.add(name_At_Spot, 0, 1);
                btn_sp.setGraphic(paneSp);
            }
            // The default icon is read from the classpath once and kept.
            if (img_at_spot_default == null) {
                try {
                    img_at_spot_default = new Image(getClass().getResource("/com/telvozo/images/at_spot_borne.png").toURI().toString());
                } catch (URISyntaxException ex) {
                    Logger.getLogger(TypeOrdercontroller.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            name_At_Spot.setText(AppLocal.getIntString("Label.ATSPOT"));
            at_spotImgView.setImage(img_at_spot_default);
            // Default icons are fitted to 200 on their longer side, whatever the screen size.
            if (img_at_spot_default.getHeight() > img_at_spot_default.getWidth()) {
                at_spotImgView.setFitHeight(height_fixed);
            } else {
                at_spotImgView.setFitWidth(width_fixed);
            }
            at_spotImgView.setPreserveRatio(true);
            at_spotImgView.setSmooth(true);
            at_spotImgView.setCache(true);
        }

        if (img_take_away != null) {
            if (take_awayImgView == null) {
                take_awayImgView = new ImageView();
                btn_emp.setGraphic(take_awayImgView);
            }
            take_awayImgView.setImage(img_take_away);
            if (img_take_away.getHeight() > img_take_away.getWidth()) {
                take_awayImgView.setFitHeight(height);
            } else {
                take_awayImgView.setFitWidth(width);
            }
            take_awayImgView.setPreserveRatio(true);
            take_awayImgView.setSmooth(true);
            take_awayImgView.setCache(true);
        } else {
            // Same once-only default layout as for the at-spot button, guarded by name_take_away.
            if (name_take_away == null) {
                name_take_away = new Label();
                paneEmp = new GridPane();
                iconEMP = new Label();
                paneEmp.setPrefHeight(height);
                paneEmp.setPrefWidth(width);
                iconEMP.setAlignment(Pos.CENTER);
                name_take_away.setAlignment(Pos.CENTER);
                name_take_away.setStyle("-fx-text-fill: " + fond_color_hex + ";");
                name_take_away.getStyleClass().add("text-size-20");
                name_take_away.setWrapText(true);
                iconEMP.setPrefHeight(paneEmp.getPrefHeight() * 0.7);
                iconEMP.setPrefWidth(paneEmp.getPrefWidth());
                name_take_away.setPrefHeight(paneEmp.getPrefHeight() * 0.3);
                name_take_away.setPrefWidth(paneEmp.getPrefWidth());
                if (take_awayImgView == null) {
                    take_awayImgView = new ImageView();
                }
                iconEMP.setGraphic(take_awayImgView);
                paneEmp.add(iconEMP, 0, 0);
                paneEmp.add(name_take_away, 0, 1);
                btn_emp.setGraphic(paneEmp);
            }
            if (img_take_away_default == null) {
                try {
                    img_take_away_default = new Image(getClass().getResource("/com/telvozo/images/take_away_borne.png").toURI().toString());
                } catch (URISyntaxException ex) {
                    Logger.getLogger(TypeOrdercontroller.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            name_take_away.setText(AppLocal.getIntString("Label.TAKEAWAY"));
            take_awayImgView.setImage(img_take_away_default);
            if (img_take_away_default.getHeight() > img_take_away_default.getWidth()) {
                take_awayImgView.setFitHeight(height_fixed);
            } else {
                take_awayImgView.setFitWidth(width_fixed);
            }
            take_awayImgView.setPreserveRatio(true);
            take_awayImgView.setSmooth(true);
            take_awayImgView.setCache(true);
        }
    }

    /**
     * Flag height is 0.2 × 0.35 = 0.07 of the screen height; for example, 75.6 on a 1080-high
     * screen.
     */
    private double getHeightLanguageFlags() {
        double heightLanguageFlags = AppVarUtils.getScreenDimension().getHeight() * 0.2 * 0.35;
        return heightLanguageFlags;
    }

    /**
     * Stacks the flag image under an empty overlay pane. The ring, with radius 0.45 × height and a
     * 10-wide stroke, is not shown until selectFlag puts it in that pane; both are kept in the
     * button's property map for that purpose.
     */
    private void setContentFlag(double height, Button buttonFlag, Image imageFlag) {
        ImageView image_french_flag = getImageView(imageFlag, height);
        StackPane stackPane = new StackPane();
        Circle arc = new Circle(height * 0.45);
        arc.setFill(Color.TRANSPARENT);
        arc.setStroke(Color.web(color_hex));
        arc.setStrokeWidth(10);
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
     * Only the height is fixed; preserving the ratio lets the width follow the flag's proportions.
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
     * Clearing before adding lets the same flag be selected twice without a duplicate-child error.
     * Buttons without flag content are skipped.
     */
    private void selectFlag(Button buttonFlag) {
        if (buttonFlag.getProperties().get("arcPane") != null && buttonFlag.getProperties().get("arc") != null) {
            GridPane arcPane = (GridPane) buttonFlag.getProperties().get("arcPane");
            Circle arc = (Circle) buttonFlag.getProperties().get("arc");
            arcPane.getChildren().clear();
            arcPane.add(arc, 0, 0);
        }
    }

    /**
     * Removes the ring by emptying the overlay pane; the flag image itself is untouched.
     */
    private void deselectFlag(Button buttonFlag) {
        if (buttonFlag.getProperties().get("arcPane") != null) {
            GridPane arcPane = (GridPane) buttonFlag.getProperties().get("arcPane");
            arcPane.getChildren().clear();
        }
    }

}
