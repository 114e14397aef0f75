/*
 * Drives the idle home screen of a touch ordering terminal and the first step of each order.
 * initialize must run first, because it arranges the FXML nodes, fetches the data beans and
 * services, and starts background work such as register closure, statistics upload and terminal
 * sign-on. The screen then loops a video or a photo slideshow, or shows a single image or logo. A
 * touch goes to showNext, which opens the order-type page or goes straight to the tags or
 * catalogue scene, possibly through a loyalty or card-scanner modal first. The executor callback
 * from AppTimerTask runs the daily closure and brings the screen back through loadHomePage and
 * reStartPlayer. Much of the state is shared through static AppLocal fields, and the slideshow
 * uses the fields x, first_image, listPhoto and images.
 */
package com.telvozo.controllers.borne;

import com.telvozo.animation.AnimationImage;
import com.telvozo.animation.AnimationNode;
import com.telvozo.animation.AnimationType;
import com.telvozo.animation.AnimationsUtils;
import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.DownLoadJsonDBItemController;
import com.telvozo.controllers.PopUpDonwloadDBItemController;
import com.telvozo.controllers.loyalty.LoyaltyInfocontroller;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;
import com.telvozo.service.LoyaltyService;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;
import com.dorreria.db.connection.firebase.FirebaseService;
import com.utils.NetworkUtils;

import fr.brivevio.dorreria.norrebex_video_player.NorrebexVideoPlayerController;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.PromoCodeService;
import fr.brivevio.dorreria.services.PublicationBorneService;
import fr.brivevio.dorreria.services.SettingService;
import fr.brivevio.dorreria.services.TagsService;
import fr.brivevio.dorreria.services.ZGlobalService;
import fr.brivevio.dorreria.tasks.AppTimerRunnable;
import fr.brivevio.dorreria.tasks.AppTimerTask;
import fr.brivevio.dorreria.tpeCmi.TPECmi;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.ParallelTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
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
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.stage.StageStyle;
import javafx.util.Duration;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyBoardPopup;
import org.comtel2000.keyboard.control.KeyBoardPopupBuilder;

/**
 * Its executor and doFinalize methods are the callbacks tied to the AppTimerTask that initialize
 * obtains with getInstance(this).
 */
public class MainController implements AppTimerRunnable {

    /**
     * Root application object, set in initialize; it supplies the data beans, the fx panel, the
     * closure checks and the switches between views.
     */
    private JRootApp m_App;
    /**
     * Built together with controller on the first showNext that takes the order-type branch, then
     * reused; the two are null-checked as a pair.
     */
    private Scene sceneTypeOrder;

    /**
     * Nodes injected by FXMLLoader from the view markup; initialize clears and refills main_pane,
     * pane_center and pane_background_video, so their placement depends on the footer and media
     * flags rather than on the markup alone.
     */
    @FXML
    ImageView background;

    @FXML
    Button btn_touch;

    @FXML
    Label label_background;

    @FXML
    GridPane pane_center;

    @FXML
    GridPane pane_footer;

    @FXML
    Button btn_transparent;

    @FXML
    Label label_logo;

    @FXML
    GridPane pane_logo;

    @FXML
    GridPane second_pane;

    @FXML
    Pane pane_images;

    @FXML
    GridPane main_pane;

    @FXML
    StackPane stack_pane;

    @FXML
    Button btn_name_app;

    @FXML
    Button btn_exit;

    /**
     * Nodes for the video mode: background_video shows the logo over the player area, and
     * btn_touch_backgound replaces btn_touch when the footer is hidden.
     */
    @FXML
    ImageView background_video;
    @FXML
    Label label_background_video;
    @FXML
    GridPane pane_background_video;
    @FXML
    Button btn_touch_backgound;

    /**
     * A new Timer is created on every startTimePicture call; stopTimerPicture cancels whichever
     * one was created last.
     */
    private Timer timerLoadPicture;
    private TimerTask task;
    /**
     * Only the photos whose file exists under images/photosBorne; loadListPhoto rebuilds it, and
     * its size decides between slideshow and single image.
     */
    private List<PhotoDispaly> listPhoto;
    private DataLogicSales dlSales;

    /**
     * Index of the current slide, shared by the timer callbacks; it wraps back to 0 after the last
     * photo.
     */
    private int x = 0;

    /**
     * Target fit height for home images: the full screen height when the footer is hidden,
     * otherwise 90%, e.g. 1080 becomes 972.
     */
    private double height;
    private double width;
    Dimension dim = AppVarUtils.getScreenDimension();
    private FilerUtils m_FilerUtils = null;
    /**
     * Set to true by loadPictures when more than one photo exists; SetImageSize reads it to decide
     * whether to run the fade animation.
     */
    private boolean animate_image;
    private String mediaType;
    private String video_name;
    private boolean hide_footer;
    private CassandraManager m_keenProject = null;
    private DataLogicItems dlItems;
    private AppTimerTask mAppTimerTask;
    private ClotureService clotureService;
    private ItemService mItemService;
    private Timer checkVideoTimer;
    private TPECmi mTPECmi;
    private final String Avomarkfxml = "/fx/templates/borne/Avomark_info.fxml";
    private AvomarkService mAvomarkService;

    /**
     * Handler and modal for code entry in useAvomarkCode; the modal is created once and reused,
     * and the handler is replaced on each call.
     */
    private EventHiddenModal avomarkCodeEventHandler = null;
    private LazyModal avomarkCodeModal = null;

    /**
     * Animation types that SetImageSize turns into key frames for AnimationImage.
     */
    protected AnimationType[] types = {AnimationType.FADE_OUT};
    protected AnimationNode anim;
    private TypeOrdercontroller controller;
    private final int timeoutInactivity = 3;
    private NorrebexVideoPlayerController norrebexVideoPlayerController;
    /**
     * Evaluated once when the class loads, so a later change of AppLocal.VIDEO_BORNE does not
     * change the path handed to the player.
     */
    private static final String VIDEO_FILE =
            System.getProperty("user.home")
            + "\\images\\logos\\"
            + AppLocal.VIDEO_BORNE;
    /**
     * True only when initialize found the video file; it gates the player restart and keeps the
     * periodic garbage collection in executor from running.
     */
    private boolean video_exist;
    /**
     * The slide animation that is running; it is stopped before the next slide starts, so two
     * slides never overlap.
     */
    private ParallelTransition parallelTransition;
    /**
     * Slide distance in pixels: the next image starts at x = 1080 and both images move 1080 pixels
     * to the left.
     */
    private int BACKGROUND_WIDTH = 1080;
    private List<ImageView> images;
    /**
     * True until the first slideshow tick, which shows one image without sliding; it is never set
     * back to true.
     */
    private boolean first_image = true;
    private boolean second_image;
    /**
     * Catalogue scene and controller, built once by initCatalogController, either in initialize or
     * lazily in showMenuPage.
     */
    private Scene catalogScene;
    private CatalogueController mCatalogueController;
    private SettingService mMediaBorneService;
    private PublicationBorneService mPubBorneService;
    private ZGlobalService mZGlobalService;
    private PostgreService mPostgreService = null;

    //loyalty
    private String loyalty_fxml = "/fx/templates/borne/loyalty_info.fxml";
    /**
     * Shared by loadPopUpLoyalty and loadAvomarkScanner: whichever runs first creates it with its
     * own fxml and size, and later calls of either reuse that instance.
     */
    private LazyModal mLazyModalLoyalty = null;
    /**
     * Handler for the modal currently shown; each onHidden run sets it back to null.
     */
    private EventHiddenModal mActionEventLoyalty = null;
    private LoyaltyService mLoyaltyService;

    private Scene mainScene;
    private TagsService mTagsService;
    private Scene tagsgScene;
    private Tagscontroller mTagscontroller;

    private long lastPosition;
    /**
     * Compared case-insensitively with AppLocal.TYPE_MEDIA_HOME in reStartPlayer.
     */
    private final String STR_VIDEO = "Video";
    private FirebaseService mFirebaseService = null;

    /**
     * Download view scene and controller, built once by showViewDownloadDBItems.
     */
    private Scene scene_view_download_items;
    private final String downloadItemsFxml = "/fxml/DownLoadJsonDBItems.fxml";
    private DownLoadJsonDBItemController downLoadJsonDBItemController;
    private JFXPanel fxPanel;

    /**
     * Sets up the home screen and starts the startup services. It runs its steps in this order:
     * record the start date, optionally load remote settings, size and colour the layout, pick
     * video or photos, attach the keyboard and the inactivity timer, then either close the
     * register or push pending data, prepare the catalogue, check for a remote item update, and
     * sign on to the payment terminal. The scene is kept for the modals and the keyboard, and
     * fxPanel is kept for the download view.
     */
    public void initialize(JRootApp app, Scene scene, JFXPanel fxPanel) throws BasicException {
        this.mainScene = scene;

        String javaHome = System.getProperty("java.home");
        System.out.println("++++ javaHome : " + javaHome);

        // Stores the start time in the static DateUtils field for other code to read.
        DateUtils.START_DATE = new Date();
        m_FilerUtils = FilerUtils.getInstance();
        this.m_App = app;
        this.fxPanel = fxPanel;
        // Settings and publications are loaded only when synchronisation of parameters is enabled.
        if (AppLocal.SYNCHRO_PARAM_FIREBASE) {
            mMediaBorneService = SettingService.getInstance();
            mMediaBorneService.setSettingBorne();
            mPubBorneService = PublicationBorneService.getInstance();
            mPubBorneService.setPublicationBorne();
        }
        this.height = AppLocal.HIDE_FOOTER_BORNE ? AppVarUtils.getScreenDimension().getHeight()
                : AppVarUtils.getScreenDimension().getHeight() * 0.90;
        this.width = AppVarUtils.getScreenDimension().getWidth();
        // Beans are looked up by class name and cast; loadPictures and ClotureService depend on
        // dlSales.
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
        // Promo codes are downloaded on every call to initialize.
        PromoCodeService mPromoCodeService = PromoCodeService.getInstance();
        mPromoCodeService.downloadPromoCode();
        // Only the "Esclave" model synchronises its items here; the null check keeps
        // equalsIgnoreCase from being called on a null model.
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItemsSlave();
        }
        // Rebuilds the video pane so that it holds only the label at row 0; the touch button is
        // added at row 1 later, and only when the footer is hidden.
        pane_background_video.getChildren().clear();
        pane_background_video.add(label_background_video, 0, 0);
        label_background_video.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.90);
        // Both AppLocal colours are converted to CSS colour strings and put into the inline style
        // of the touch buttons.
        String color_hex = ColorUtils.getColor(AppLocal.color_borne);
        String fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        btn_touch_backgound.setStyle("-fx-background-color: " + color_hex
                + "; -fx-text-fill: " + fond_color_hex + ";");
        btn_touch_backgound.setText(AppLocal.getIntString("Button.touch"));

        // With the footer hidden, stack_pane fills the whole screen and the touch button moves
        // into the video pane; otherwise pane_footer sits at row 1 and stack_pane takes 90% of the
        // height.
        if (AppLocal.HIDE_FOOTER_BORNE) {
            main_pane.getChildren().clear();
            main_pane.add(stack_pane, 0, 0);
            stack_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight());
            pane_background_video.add(btn_touch_backgound, 0, 1);
        } else {
            btn_touch.setText(AppLocal.getIntString("Button.touch"));
            btn_touch.setStyle("-fx-background-color: " + color_hex
                    + "; -fx-text-fill: " + fond_color_hex + ";");
            main_pane.getChildren().clear();
            main_pane.add(stack_pane, 0, 0);
            main_pane.add(pane_footer, 0, 1);
            stack_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.90);
        }
        System.out.println("AppLocal.TYPE_MEDIA_HOME : " + AppLocal.TYPE_MEDIA_HOME);
        // When the media type is "Video" but the file is missing, neither the player nor the
        // photos are set up, and video_exist stays false.
        if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
            System.out.println("AppLocal.VIDEO_BORNE : " + AppLocal.VIDEO_BORNE);
            File check_video = new File(new File(System.getProperty("user.home")),
                    "images/logos/" + AppLocal.VIDEO_BORNE);
            System.out.println("check_video.exists() : " + check_video.exists());
            if (check_video.exists()) {
                System.out.println("++++++++++++++++++++++(check_video" + new Date());
                video_exist = true;
                initNorrebexVideoPlayer();
                double height_image_background = AppVarUtils.getScreenDimension().getHeight() * 0.35;
                // Passing a null image makes setImageHome look up AppLocal.LOGO_BORNE, fitted to
                // 35% of the screen height, e.g. 378 pixels on a 1080 screen.
                Image image_home = null;
                setImageHome(image_home, background_video, height_image_background, AppLocal.LOGO_BORNE);
            }
        } else {
            // Any other media type, including null, uses the photo path.
            loadPictures();
        }

        // A numeric-block on-screen keyboard that opens for fields of the main scene when they
        // gain focus.
        KeyBoardPopup popup = KeyBoardPopupBuilder.create().initLocale(Locale.ENGLISH)
                .layer(DefaultLayer.NUMBLOCK)
                .build();

        popup.addFocusListener(mainScene);
        if (AppLocal.HIDE_NAME_APP) {
            btn_name_app.setVisible(false);
        } else {
            Date date_current = new Date();
            // Date.getYear counts years from 1900, so 1900 is added back to get the calendar year.
            int year = 1900 + date_current.getYear();
            btn_name_app.setText("Norrebex " + "V10.0.1.27" + " " + year);
        }

        // The inactivity timeout is 3 * 60 * 1000 = 180000 ms; AUTO_CLOSE_BORNE decides whether
        // the unlock mode is on.
        mAppTimerTask = AppTimerTask.getInstance(this);
        mAppTimerTask.setModeUnlockEnabled(AppLocal.AUTO_CLOSE_BORNE);
        mAppTimerTask.setTimeoutInactivity(3 * 60 * 1000L);
        mAppTimerTask.attachListenerActivity();

        // Obtained before the closure checks below and before any controller registers with it as
        // a property change listener.
        clotureService = ClotureService.getInstance(dlSales, app);

        Date today = new Date();
        System.out.println("++++++++++++++++++ cloture start ");
        // When none of the three closure checks ("j", "m", "a") is true for today, the register is
        // closed synchronously; the uploads in the else branch run only when at least one check is
        // true.
        if (!app.getM_dlItems().isClotured("j", today)
                && !app.getM_dlItems().isClotured("m", today)
                && !app.getM_dlItems().isClotured("a", today)) {
            System.out.println("++++++++++++++++++ cloture start 1 ");
            clotureService.clotureCaisse(true);
        } else {

            // The executor thread only posts the block with Platform.runLater, so the uploads
            // themselves run on the FX application thread; any exception is logged and the rest of
            // the block is skipped.
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> Platform.runLater(() -> {
                try {
                    if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                        mPostgreService = PostgreService.getInstance();
                        mPostgreService.SendDataToPostgree();
                        mPostgreService.doSynchronizeOrderDataTimer();
                    }
                    mZGlobalService = ZGlobalService.getInstance();
                    mZGlobalService.addToZGlobal("borne");
                    mFirebaseService = FirebaseService.getInstance();
                    mFirebaseService.uploadAllNF525Archives();
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }));

        }

        if (AppLocal.KITCHEN_COMPOSITE) {
            ItemService mItemService = ItemService.getInstance();
            mItemService.checkAndChangeStorableProducts();
        }
        mTagsService = TagsService.getInstance();
        // In take-away-only mode the exit button reacts only to the fifth click of a multi-click
        // sequence, and the catalogue is built ahead of time unless active tags are shown first.
        if (AppLocal.ONLY_TAKE_AWAY_BORNE) {

            btn_exit.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    if (event.getClickCount() == 5) {
                        exit();
                    }
                }
            });

            boolean show_tags = false;
            if (AppLocal.SHOW_TAGS_IN_BORNE) {
                List<TagInfo> tags = mTagsService.getActiveTags();
                // A null or empty tag list counts as no tags, so the catalogue is built at once.
                show_tags = (tags == null || tags.isEmpty()) ? false : true;
            }
            if (!show_tags) {
                // Posted to the FX thread because building the scene loads FXML and fonts; a
                // failure is only logged, and showMenuPage builds the scene later if it is still
                // null.
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.execute(() -> Platform.runLater(() -> {
                    try {
                        initCatalogController();
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }));
            }

        }
        // The remote update check needs a non-empty franchise id, the download flag, and a
        // non-null model other than "Esclave"; only a positive checkUpdate opens the download
        // prompt.
        if (AppLocal.FRANCHISE_ID != null && !AppLocal.FRANCHISE_ID.isEmpty()
                && AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS) {
            if (AppLocal.MODEL_CAISSE != null && !AppLocal.MODEL_CAISSE
                    .equalsIgnoreCase("Esclave")) {

                // Reuses the instance that the else branch above may already have fetched.
                if (mFirebaseService == null) {
                    mFirebaseService = FirebaseService.getInstance();
                }
                boolean checkUpdate = mFirebaseService.checkUpdate();
                System.out.println("checkUpdate : " + checkUpdate);
                if (checkUpdate) {
                    loadPopUpDownLoad();

                }

            }
        }
        // Sign-on runs on its own thread, so initialize does not wait for the payment terminal.
        if (AppLocal.CMI_TPE_PAYMENT) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mTPECmi = TPECmi.getInstance();
                        mTPECmi.SignOn();

                    }
                }).start();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Leaves the home screen after a touch. It stops the photo timer and clears the first-view
     * flag, then routes. In take-away-only mode without the on-seat overlay it opens the loyalty
     * modal (when loyalty is configured and the network answers), else the card scanner, else the
     * menu. Otherwise it shows the order-type page with a new ticket.
     */
    public void showNext() {
        stopTimer();
        // With this flag false, loadHomePage will later bring the home screen back when the timer
        // asks for it.
        m_App.SHOW_FIRST_VIEW_BORNE = false;
        try {
            if (AppLocal.ONLY_TAKE_AWAY_BORNE && !AppLocal.SHOW_ONSEAT_BORNE_WITH_CLOSE_OVERLAY) {
                // The network probe is checked last, so its wait of up to 5 seconds happens only
                // when loyalty is enabled and an id is set.
                if (AppLocal.CUSTOMER_LOYALTY && AppLocal.CUSTOMER_LOYALTY_ID != null
                        && !AppLocal.CUSTOMER_LOYALTY_ID.isEmpty() && isNetworkConnected()) {
                    loadPopUpLoyalty();
                } else if (AppLocal.MODULE_AVOMARK) {
                    loadAvomarkScanner();

                } else {
                    showMenuPage();
                }
            } else {
                // The page is loaded once, and the controller is registered with clotureService
                // only at that time, so it is not added again on later touches.
                if (sceneTypeOrder == null || controller == null) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/typeOrder_page.fxml"));
                    Parent rootNode = (Parent) loader.load();
                    controller = (TypeOrdercontroller) loader.getController();
                    sceneTypeOrder = new Scene(
                            rootNode,
                            AppVarUtils.getScreenDimension().getWidth(),
                            AppVarUtils.getScreenDimension().getHeight());
                    sceneTypeOrder.getStylesheets().add("/styles/styles.css");
                    sceneTypeOrder.getStylesheets().add("/styles/app.css");

                    controller.initialize(m_App, sceneTypeOrder);
                    clotureService.addPropertyChangeListener(controller);
                }
                Date today = new Date();
                // Runs the same closure check as initialize before each order.
                if (!m_App.getM_dlItems().isClotured("j", today)
                        && !m_App.getM_dlItems().isClotured("m", today)
                        && !m_App.getM_dlItems().isClotured("a", today)) {
                    System.out.println("++++++++++++++++++ cloture start 1 ");
                    clotureService.clotureCaisse(true);
                }
                // The shared ticket is replaced before reload and before the scene switch.
                initTicketBorne();
                controller.reload();
                m_App.getFxPanel().setScene(sceneTypeOrder);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void exit() {
        m_App.showCaisse();
    }

    /**
     * Shows photo i in background. It takes the Image from the AppLocal.refPhotos soft-reference
     * cache when that reference still holds one; otherwise it loads the file and stores a
     * reference only when the key is missing or maps to null. A reference whose image was
     * collected stays in the map, so that index is read from disk again on later calls. If the
     * file is missing, the old image stays.
     */
    private void SetImageSize(int i) {
        System.out.println(" set image size name: " + listPhoto.get(i).getPath());
        Image image_pub = null;

        File image = null;
        if (AppLocal.refPhotos.containsKey(i) && AppLocal.refPhotos.get(i) != null) {
            image_pub = (Image) AppLocal.refPhotos.get(i).get();
        }
        if (image_pub == null) {
            image = m_FilerUtils.getFileFullPath("images/photosBorne/" + listPhoto.get(i).getPath());

            if (image.exists()) {
                image_pub = new Image(image.toURI().toString());
                if (!AppLocal.refPhotos.containsKey(i)) {
                    AppLocal.refPhotos.put(i, new SoftReference<>(image_pub));
                } else if (AppLocal.refPhotos.get(i) == null) {
                    AppLocal.refPhotos.replace(i, new SoftReference(image_pub));
                }
            }
        }

        if (image_pub != null) {
            background.setImage(image_pub);
            background.setFitHeight(height);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        }
        // A new AnimationImage is built for each call; key frames from types are added only when
        // it has none, and a null frame array is skipped.
        if (animate_image) {
            anim = new AnimationImage(background);
            if (anim.getKeyFrames().isEmpty()) {
                KeyFrame f[] = AnimationsUtils.getKeyFrames(this.types, anim);
                if (f != null) {
                    anim.getKeyFrames().addAll(f);
                }
            }
            AnimationsUtils.animate(anim);
        }
    }

    /**
     * Chooses the photo source and the display mode. Publication photos win whenever that list is
     * not empty, otherwise the home photos are used; entries without a file are dropped. With 3
     * listed and 1 missing, the 2 left start the slideshow; with 1 left a single image is shown;
     * with 0 left setImageHome falls back to the logo.
     */
    private void loadPictures() {
        List<PhotoDispaly> listPhotoTmp = null;
        try {
            if (!dlSales.getPubPhoto().isEmpty()) {
                listPhotoTmp = dlSales.getPubPhoto();
            } else {

                listPhotoTmp = dlSales.getHomeBornePhoto();
            }
            loadListPhoto(listPhotoTmp);
            System.out.println("+++++++++= listPhoto size : " + listPhoto.size());
            if (listPhoto.size() > 1) {
                // Always true at this point, because the branch requires more than one photo.
                animate_image = listPhoto.size() > 1;
                pane_center.getChildren().clear();
                pane_center.add(pane_images, 0, 0);
                loadImages();
                startTimePicture();

            } else {
                pane_center.getChildren().clear();
                pane_center.add(label_background, 0, 0);
                Image image_home = null;
                if (listPhoto.size() > 0) {
                    File image_file
                            = m_FilerUtils.getFileFullPath("images/photosBorne/" + listPhoto.get(0).getPath());
                    if (image_file.exists()) {
                        image_home = new Image(image_file.toURI().toString());
                    }
                }
                setImageHome(image_home, background, height, AppLocal.LOGO_BORNE);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Timer callback. It runs the automatic closure and the storable-product change only when it
     * is called during the exact second 06:01:00. Then, if AppTimerTask reports that the screen
     * should close, it returns to the home page. While that condition holds and no video is in
     * use, it also forces garbage collection on second 0 of every fifth minute, e.g. at 14:35:00,
     * since 35 % 5 == 0.
     */
    @Override
    public void executor() {
        Date now = new Date();

        // automatic closure once a day at 06:01:00
        if (now.getHours() == 6 && now.getMinutes() == 1 && now.getSeconds() == 0) {

            try {
                clotureService.doClotureAutomatique(now, true);
                ItemService mItemService = ItemService.getInstance();
                mItemService.changeStorableProducts();
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }
        if (mAppTimerTask.shouldCloseBorne()) {

            loadHomePage();
            if (now.getMinutes() % 5 == 0 && now.getSeconds() == 0 && !video_exist) {
                AppTimerTask.forceGarbageCollector();

            }
        }

    }

    /**
     * Delegates to Object.finalize and logs any Throwable it throws instead of passing it on.
     */
    @Override
    public void doFinalize() {
        try {
            finalize();
        } catch (Throwable ex) {
            Logger.getLogger(MainController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Does nothing while the home view is already showing. Otherwise it hides the popup on the FX
     * thread, restarts the video or slideshow, and asks the application to show the home view
     * again.
     */
    private void loadHomePage() {
        if (!m_App.SHOW_FIRST_VIEW_BORNE) {
            Platform.runLater(m_App::hidePopUp);
            reStartPlayer();
            m_App.showBorneWithoutCashlogy();
        }
    }

    /**
     * The player reports events as strings; only "video_touched" acts, and it calls showNext on
     * the FX thread. Every other message is ignored.
     */
    private void initNorrebexVideoPlayer() {
        norrebexVideoPlayerController = new NorrebexVideoPlayerController(message -> {
            if ("video_touched".equals(message)) {

                Platform.runLater(this::showNext);

            }
        });
        norrebexVideoPlayerController.play(VIDEO_FILE);

    }

    /**
     * Replaces listPhoto with a new list and keeps the source order; a null argument throws
     * NullPointerException in the loop.
     */
    private void loadListPhoto(List<PhotoDispaly> listPhotoTmp) {

        listPhoto = new ArrayList<>();

        for (PhotoDispaly photoDispaly : listPhotoTmp) {
            File check_image
                    = m_FilerUtils.getFileFullPath("images/photosBorne/" + photoDispaly.getPath());
            if (check_image.exists()) {
                listPhoto.add(photoDispaly);
            }
        }

    }

    /**
     * Older rotation: every 5 seconds, from the Timer thread, it calls SetImageSize(x) and
     * advances x, wrapping to 0 when x reaches the list size.
     */
    public void startTimePicture1() {

        if (listPhoto.size() > 1) {
            timerLoadPicture = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    SetImageSize(x);
                    x++;
                    if (x >= listPhoto.size()) {
                        x = 0;
                    }
                }
            };
            timerLoadPicture.scheduleAtFixedRate(task, 0, 5 * 1000);
        }
    }

    /**
     * Cancelling stops future ticks but keeps the reference; the next start creates a new Timer.
     */
    private void stopTimerPicture() {
        if (timerLoadPicture != null) {
            timerLoadPicture.cancel();
        }
    }

    /**
     * In video mode there is no picture timer, so it is left alone.
     */
    private void stopTimer() {
        if (AppLocal.TYPE_MEDIA_HOME == null
                || !AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
            stopTimerPicture();
        }
    }

    /**
     * Every 10 seconds it posts one step to the FX thread, starting at once. The first step shows
     * images.get(x) alone and does not advance x. Each later step places image x at 0 and the next
     * image at 1080, then moves both by -1080 over 3 seconds. The old image ends at -1080 and the
     * new one at 1080 - 1080 = 0. With 3 photos and x = 2, the next image is 0 and x wraps to 0.
     */
    public void startTimePicture() {

        if (listPhoto.size() > 1) {
            boolean increment = true;

            timerLoadPicture = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            if (first_image) {
                                pane_images.getChildren().clear();
                                pane_images.getChildren().add(images.get(x));
                            } else {
                                // slide the current image out and the next one in
                                int index_first = x;
                                int index_second = x == listPhoto.size() - 1 ? 0 : x + 1;
                                // Stopping the previous run keeps its transition from moving nodes
                                // that are reused below.
                                if (parallelTransition != null) {
                                    parallelTransition.stop();
                                }
                                pane_images.getChildren().clear();
                                // setX sets the start positions; translateX is reset to 0 by
                                // setFromX when the transition plays, so reused nodes start from
                                // the same spot.
                                images.get(index_first).setX(0);
                                images.get(index_second).setX(BACKGROUND_WIDTH);
                                pane_images.getChildren().add(images.get(index_first));
                                pane_images.getChildren().add(images.get(index_second));

                                TranslateTransition translateTransition
                                        = new TranslateTransition(Duration.millis(3000), images.get(index_first));
                                translateTransition.setFromX(0);
                                translateTransition.setToX(-1 * BACKGROUND_WIDTH);
                                translateTransition.setInterpolator(Interpolator.LINEAR);

                                TranslateTransition translateTransition2
                                        = new TranslateTransition(Duration.millis(3000), images.get(index_second));
                                translateTransition2.setFromX(0);
                                translateTransition2.setToX(-1 * BACKGROUND_WIDTH);
                                translateTransition2.setInterpolator(Interpolator.LINEAR);
                                parallelTransition
                                        = new ParallelTransition(translateTransition, translateTransition2);
                                parallelTransition.setCycleCount(1);
                                parallelTransition.play();
                                if (x == listPhoto.size() - 1) {
                                    x = 0;
                                } else {
                                    x++;
                                }
                            }
                            first_image = false;
                        }

                    });
                }
            };
            timerLoadPicture.scheduleAtFixedRate(task, 0, 10 * 1000);
        }
    }

    /**
     * Builds one ImageView per existing photo, fitted to height with the ratio kept, in the same
     * order as listPhoto; the slideshow indexes this list with the same x.
     */
    private void loadImages() {
        images = new ArrayList<>();
        for (PhotoDispaly photo : listPhoto) {
            File image = m_FilerUtils.getFileFullPath("images/photosBorne/"
                    + photo.getPath());
            if (image.exists()) {
                Image image_home = new Image(image.toURI().toString());
                ImageView imageView = new ImageView(image_home);
                imageView.setFitHeight(height);
                imageView.setPreserveRatio(true);
                imageView.setSmooth(true);
                imageView.setCache(true);
                images.add(imageView);
            }
        }

    }

    /**
     * Loads the catalogue page into a full-screen scene, registers the bundled fonts and the two
     * stylesheets, initialises the controller and subscribes it to closure events. The fonts are
     * loaded before initialize so that styles naming those families can find them.
     */
    private void initCatalogController() throws IOException, BasicException, URISyntaxException {
        System.out.println("start initCatalogController ");

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/catalog_page.fxml"));
        Parent rootNode = (Parent) loader.load();
        mCatalogueController = (CatalogueController) loader.getController();
        catalogScene = new Scene(
                rootNode,
                AppVarUtils.getScreenDimension().getWidth(),
                AppVarUtils.getScreenDimension().getHeight());
        Font.loadFont(getClass().getResourceAsStream("/fonts/JejuHallasan.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Inter.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Oswald-Bold.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/FuturaPTMediumItalicW08-Rg.ttf"), 30);

        catalogScene.getStylesheets().add("/styles/styles.css");
        catalogScene.getStylesheets().add("/styles/app.css");
        mCatalogueController.initialize(m_App, catalogScene);
        clotureService.addPropertyChangeListener(mCatalogueController);
        System.out.println("end initCatalogController");

    }

    /**
     * Starts a new shared ticket for the active cash session, dated now, and clears the
     * payment-started and kitchen-print-error flags left from the previous order.
     */
    public void initTicketBorne() {
        AppLocal.ticketBorne = new TicketInfo();
        AppLocal.ticketBorne.setActiveCash(m_App.getActiveCashIndex());
        AppLocal.ticketBorne.setDate(new Date());
        AppLocal.START_PAYMENT_BORNE = false;
        AppLocal.ERROR_PRINT_KITCHEN = false;
    }

    /**
     * Fills the given view, which shadows the background field, with image_home, or else with the
     * file at user.home/images/logos/path. When neither exists, it uses the bundled logo at 70% of
     * the screen width, e.g. 756 pixels when width is 1080. A null or empty path goes straight to
     * that fallback.
     */
    private void setImageHome(Image image_home, ImageView background, double height, String path) {
        System.out.println("+++++++++++ AppLocal.LOGO_BORNE : " + AppLocal.LOGO_BORNE);
        System.out.println("+++++++++ path : " + path);
        if (image_home == null && path != null && !(path.isEmpty())) {
            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
            if (image.exists()) {
                image_home = new Image(image.toURI().toString());
            }
        }
        if (image_home != null) {
            background.setImage(image_home);
            background.setFitHeight(height);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        } else {
            try {
                Image img_logo = new Image(getClass().getResource("/com/telvozo/images/logo_norrebex.png")
                        .toURI().toString());
                background.setImage(img_logo);
                background.setFitWidth(width * 0.7);
                background.setPreserveRatio(true);
                background.setSmooth(true);
                background.setCache(true);

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    /**
     * Reads both button labels again from AppLocal, so calling it after AppLocal's strings change
     * refreshes the text.
     */
    public void setTexts() {
        btn_touch_backgound.setText(AppLocal.getIntString("Button.touch"));
        btn_touch.setText(AppLocal.getIntString("Button.touch"));
    }

    //loyalty
    public void loadPopUpLoyalty() {
        System.out.println("+++++++++++++++++loadPopUpLoyalty()  Main_Controller");
        try {
            mActionEventLoyalty = new EventHiddenModal() {
                Object[] result;

                @Override
                public void onHidden() {
                    try {
                        showMenuPage();
                        // result stays null when the modal closes without a controller, and that
                        // counts as declined.
                        if (result != null && (Boolean) result[0]) {
                            getCagnoteByLoyaltyUser((String) result[1]);
                        } else {
                            AppLocal.currentCustomerLoyalty = null;
                            if (mCatalogueController != null) {

                                mCatalogueController.laodCategoriesWithoutPoints();
                            }

                        }
                        mLazyModalLoyalty.destroyEvents();
                        mActionEventLoyalty = null;

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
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
            if (mLazyModalLoyalty == null) {
                mLazyModalLoyalty = new LazyModal(StageStyle.UNDECORATED, mainScene, loyalty_fxml,
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * .8),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * .7)));
            }
            BoxBlur blur = new BoxBlur(6, 6, 4);
            mLazyModalLoyalty.setEventHiddenModal(mActionEventLoyalty);
            mLazyModalLoyalty.load(true);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Shows a placeholder points label at once, then looks up the loyalty balance in a block
     * posted to the FX thread, stores it in AppLocal.currentCustomerLoyalty and reloads the
     * categories. The service call itself runs on the FX thread.
     */
    private void getCagnoteByLoyaltyUser(String phone) {
        if (mLoyaltyService == null) {
            mLoyaltyService = LoyaltyService.getInstance();
        }

        if (mCatalogueController != null) {
            mCatalogueController.setCustomerPoints(AppLocal.getIntString("Label.cagnotte") + " ...", false, false);
        }

        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> Platform.runLater(new Runnable() {
            @Override
            public void run() {
                AppLocal.currentCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(phone);
                if (mCatalogueController != null) {
                    mCatalogueController.laodCategoriesAfterGetPoints();
                }

            }
        }));

    }

    /**
     * Probes a fixed public host on port 80 with a 5000 ms timeout.
     */
    private boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected("www.google.com", 80, 5 * 1000);
    }

    /**
     * Starts a take-away order. It runs the closure check, resets the language to the default,
     * creates a ticket of type "A Emporter", and then shows the tags scene when active tags exist
     * and are enabled, or else the catalogue. Each scene is built on first use only.
     */
    private void showMenuPage() throws IOException, BasicException, URISyntaxException {
        Date today = new Date();
        if (!m_App.getM_dlItems().isClotured("j", today)
                && !m_App.getM_dlItems().isClotured("m", today)
                && !m_App.getM_dlItems().isClotured("a", today)) {
            System.out.println("++++++++++++++++++ cloture start 1 ");
            clotureService.clotureCaisse(true);
        }

        AppLocal.APP_LANGUAGE = AppLocal.APP_LANGUAGE_DEFAULT;
        initTicketBorne();
        AppLocal.ticketBorne.setType("A Emporter");
        boolean show_tags = false;
        if (AppLocal.SHOW_TAGS_IN_BORNE) {
            List<TagInfo> tags = mTagsService.getActiveTags();
            show_tags = (tags == null || tags.isEmpty()) ? false : true;
        }
        if (show_tags) {
            if (tagsgScene == null
                    || mTagscontroller == null) {
                initTagsController();
            }
            mTagscontroller.reload();
            m_App.getFxPanel().setScene(tagsgScene);
        } else {
            if (catalogScene == null || mCatalogueController == null) {
                initCatalogController();
            }
            mCatalogueController.loadCatalog(null);
            m_App.getFxPanel().setScene(catalogScene);
        }

    }

    /**
     * Same steps as initCatalogController for the tags page: load, full-screen scene, fonts,
     * stylesheets, initialise, and subscribe to closure events.
     */
    private void initTagsController() throws IOException, BasicException, URISyntaxException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/tags.fxml"));
        Parent rootNode = (Parent) loader.load();
        mTagscontroller = (Tagscontroller) loader.getController();
        tagsgScene = new Scene(
                rootNode,
                AppVarUtils.getScreenDimension().getWidth(),
                AppVarUtils.getScreenDimension().getHeight());
        Font.loadFont(getClass().getResourceAsStream("/fonts/JejuHallasan.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Inter.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        Font.loadFont(getClass().getResourceAsStream("/fonts/Oswald-Bold.ttf"), 30);
        Font.loadFont(getClass().getResourceAsStream("/fonts/FuturaPTMediumItalicW08-Rg.ttf"), 30);

        tagsgScene.getStylesheets().add("/styles/styles.css");
        tagsgScene.getStylesheets().add("/styles/app.css");
        mTagscontroller.initialize(m_App, tagsgScene);
        clotureService.addPropertyChangeListener(mTagscontroller);
    }

    /**
     * In video mode it restarts the player only when the file was found; in any other mode it
     * starts a new slideshow timer from the current x.
     */
    public void reStartPlayer() {
        if (AppLocal.TYPE_MEDIA_HOME != null
                && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase(STR_VIDEO)) {
            if (video_exist) {
                norrebexVideoPlayerController.restart();
            }
        } else {
            startTimePicture();
        }
    }

    /**
     * Shows a 600 by 400 download prompt on the FX thread. When it closes with a positive result,
     * the download view opens. When it closes negatively and the model is "Maitre", a "rejection"
     * record is uploaded in the background. The model is non-null here, because initialize calls
     * this only after that check.
     */
    public void loadPopUpDownLoad() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    EventHiddenModal mAction = new EventHiddenModal() {
                        Boolean result = false;

                        @Override
                        public void onHidden() {
                            if (result) {
                                showViewDownloadDBItems();
                            } else {
                                if (AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
                                    uploadInfoDownloadedCarte(false, "rejection");
                                }

                            }

                        }

                        @Override
                        public void onHidden(AppLoaderBuilder mBuilder) {
                            if (mBuilder != null && mBuilder.getController() != null) {
                                PopUpDonwloadDBItemController mController = (PopUpDonwloadDBItemController) mBuilder.getController();

                                result = mController.getResult();

                            }
                            onHidden();
                        }
                    };
                    LazyModal mLazy = new LazyModal(StageStyle.UNDECORATED, mainScene,
                            "/fxml/PopUpDownloadDBitems.fxml",
                            new Dimension(600, 400), mAction);
                    mLazy.load(m_App);

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);

                }

            }
        });

    }

    /**
     * Builds the download view once, passing false, "Borne", the main scene and the stored panel,
     * then switches the panel to it on the FX thread.
     */
    private void showViewDownloadDBItems() {
        try {
            if (scene_view_download_items == null) {
                FXMLLoader loader = new FXMLLoader(getClass()
                        .getResource(downloadItemsFxml));
                Parent rootNode = (Parent) loader.load();
                downLoadJsonDBItemController = (DownLoadJsonDBItemController) loader.getController();
                scene_view_download_items = new Scene(
                        rootNode,
                        AppVarUtils.getScreenDimension().getWidth(),
                        AppVarUtils.getScreenDimension().getHeight());
                scene_view_download_items.getStylesheets().add("/styles/styles.css");
                scene_view_download_items.getStylesheets().add("/styles/app.css");
                downLoadJsonDBItemController.initialize(m_App, false, "Borne",
                        mainScene, fxPanel);
            }

            // Uses the panel given to initialize, while the other views switch through
            // m_App.getFxPanel().
            Platform.runLater(() -> fxPanel.setScene(scene_view_download_items));

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Opens the card-scanner modal and dims main_pane with a blur and -0.5 brightness until it
     * closes. When it closes, a request for code entry opens useAvomarkCode. Otherwise it shows
     * the menu and looks up the client for the card number in result[0], or clears the current
     * client when that entry is null. If this call creates the shared modal, it fills the whole
     * screen.
     */
    public void loadAvomarkScanner() {
        System.out.println("******* Load Avomark Scanner *******");
        try {
            mActionEventLoyalty = new EventHiddenModal() {
                Object[] result;
                boolean useCode = false;

                @Override
                public void onHidden() {
                    try {
                        if (useCode) {
                            useAvomarkCode();
                        } else {
                            showMenuPage();
                            System.out.println("***********(String) result[0] " + (String) result[0]);
                            if ((String) result[0] != null) {
                                String CardNumber = (String) result[0];
                                getAvomarkClient(CardNumber);
                            } else {

                                AppLocal.currentAvomarkClient = null;
                            }
                        }

                        mLazyModalLoyalty.destroyEvents();
                        mActionEventLoyalty = null;
                        main_pane.setEffect(null);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        AvomarkController mController = (AvomarkController) mBuilder.getController();
                        result = mController.getResult();
                        useCode = mController.wantToUseCode();

                    }

                    onHidden();
                }
            };
            if (mLazyModalLoyalty == null) {
                mLazyModalLoyalty = new LazyModal(StageStyle.UNDECORATED, mainScene,
                        Avomarkfxml,
                        AppVarUtils.getScreenDimension());
            }
            BoxBlur blur = new BoxBlur(6, 6, 4);
            ColorAdjust colorAdjust = new ColorAdjust();
            colorAdjust.setBrightness(-0.5);

            colorAdjust.setInput(blur);
            main_pane.setEffect(colorAdjust);
            mLazyModalLoyalty.setEventHiddenModal(mActionEventLoyalty);
            mLazyModalLoyalty.load(true);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Opens the code-entry modal at 85% by 80% of the screen with the same dimming. When it closes
     * and a client was returned, that client is stored, the menu opens and the voucher categories
     * load. With no client, it clears the client and reopens the scanner, so the two modals
     * alternate until a client is found or the scanner path is taken.
     */
    public void useAvomarkCode() {

        try {
            avomarkCodeEventHandler = new EventHiddenModal() {
                Object[] result;

                @Override
                public void onHidden() {
                    try {
                        avomarkCodeModal.destroyEvents();
                        avomarkCodeEventHandler = null;
                        main_pane.setEffect(null);
                        if ((AvomarkClient) result[0] != null) {
                            AppLocal.currentAvomarkClient = (AvomarkClient) result[0];
                            showMenuPage();
                            laodCategoriesAfterGetVouchers();

                        } else {
                            AppLocal.currentAvomarkClient = null;
                            loadAvomarkScanner();
                        }

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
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
                avomarkCodeModal = new LazyModal(StageStyle.UNDECORATED, mainScene,
                        "/fx/templates/borne/avomark_code_template.fxml",
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * .85),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * .8)));
            }
            BoxBlur blur = new BoxBlur(6, 6, 4);
            ColorAdjust colorAdjust = new ColorAdjust();
            colorAdjust.setBrightness(-0.5);

            colorAdjust.setInput(blur);
            main_pane.setEffect(colorAdjust);
            avomarkCodeModal.setEventHiddenModal(avomarkCodeEventHandler);
            avomarkCodeModal.load();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Looks up the client synchronously on the calling thread, stores it in
     * AppLocal.currentAvomarkClient, then queues the category reload.
     */
    public void getAvomarkClient(String cardNumber) {

        if (mAvomarkService == null) {
            mAvomarkService = AvomarkService.getInstance();
        }
        AppLocal.currentAvomarkClient
                = mAvomarkService.getAvomarkClient(cardNumber);

        laodCategoriesAfterGetVouchers();

    }

    /**
     * Posts the reload to the FX thread and targets the order-type controller; when showNext never
     * built that page, controller is null and nothing happens.
     */
    public void laodCategoriesAfterGetVouchers() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> Platform.runLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("********controller" + controller);
                if (controller != null) {
                    controller.laodCategoriesAfterGetVouchers();
                }

            }
        }));

    }

    /**
     * Sends the download outcome on a new thread, using a local service instance; failures are
     * only logged.
     */
    private void uploadInfoDownloadedCarte(boolean is_full_downlaoded, String operation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseService mFirebaseService = FirebaseService.getInstance();
                    mFirebaseService.uploadInfoDownloadedCarte(is_full_downlaoded, operation);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }).start();

    }

}
