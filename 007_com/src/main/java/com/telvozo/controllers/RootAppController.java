/*
 * Drives the start screen shown before login, with two layouts chosen by the cash mode: a
 * two-button register layout with an info column beside a login pane, or a stacked layout with one
 * configuration button. init builds the chosen layout and starts the startup jobs. A background
 * thread runs any due automatic day, month and year closures, and other jobs send stats, save
 * settings and sign on to a card terminal. init ends by choosing the design-options popup, the
 * download popup or a direct item sync. The manager and cashier buttons open one login scene,
 * built once and reused. init sets the shared root scene, colour and update flag, which the button
 * handlers and popup callbacks read later; the closing thread and init share the closure flag.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.services.PromoCodeService;
import fr.brivevio.dorreria.services.SettingService;
import fr.brivevio.dorreria.services.ZGlobalService;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import fr.brivevio.dorreria.tpeCmi.TPECmi;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.StageStyle;

public class RootAppController {

    private JRootApp app;
    /**
     * Role code passed to LoginController.init by toLoginManager; CAISSIER (2) is the code passed
     * by toLoginCaissier.
     */
    private final int MANAGER = 1;
    private final int CAISSIER = 2;
    @FXML
    private ImageView logo;
    @FXML
    private ImageView separote_img1;
    @FXML
    private ImageView separote_img2;
    /**
     * Static root scene, assigned in init. It is passed to the login controller and to the
     * download view, and is the owner scene of both modal popups.
     */
    public static Scene scene;

    @FXML
    Button btn_exit;
    @FXML
    GridPane top_pane_main;
    @FXML
    GridPane left_pane;
    @FXML
    GridPane versionPane;//Norrebex, Version
    @FXML
    GridPane contactPane;//Contact
    @FXML
    Label label_date_Today;
    @FXML
    StackPane login_pane;
    @FXML
    GridPane pane_buttons;
    @FXML
    Button btn_manager;
    @FXML
    Button btn_caisse;
    @FXML
    ImageView logo_norme;
    @FXML
    Label licence;
    @FXML
    Label version_app;
    @FXML
    Label num_support;
    @FXML
    Label id_teamviewer;
    @FXML
    GridPane pane_root;
    @FXML
    GridPane pane_logo_app;
    @FXML
    GridPane pane_name_app;
    @FXML
    GridPane pane_norme;
    @FXML
    GridPane centre_pane;

    //info borne
    @FXML
    Label licence_borne;
    @FXML
    ImageView logo_norme_borne;
    @FXML
    Label id_teamviewer_borne;
    @FXML
    Label text_id_teamviewer;
    @FXML
    Label text_licence;

    private SettingService mMediaBorneService;

    /**
     * In portable mode the base is the current working directory, absolute and normalised;
     * otherwise it is the user's home. "dorreria-properties/archive" is appended to that base with
     * the platform separator.
     */
    private String archivDirectoryString = (AppLocal.IS_APP_PORTABLE ? Paths.get(".").toAbsolutePath().normalize().toString() : System.getProperty("user.home")) + File.separator + "dorreria-properties" + File.separator + "archive";
    private final String URI_FXML_LOGIN = "/fxml/login/login.fxml";
    private LoginController mLoginController;
    private Scene mSceneLoginForm;
    private DataLogicSales dlSales;
    private LocalDate date_purge;
    private ItemService mItemService;

    private final String SIZE_IMAGE_512 = "_512px";
    private final String SIZE_IMAGE_256 = "_256px";
    private final String SIZE_IMAGE_128 = "_128px";

    private FilerUtils m_FilerUtils = null;

    private ImagesUtils mImagesUtils;
    private ZGlobalService mZGlobalService;
    /**
     * The closing thread sets this just before each automatic closure attempt. init reads it to
     * decide whether init itself sends stats and adds to the Z total.
     */
    boolean isdonecloture = false;
    private PostgreService mPostgreService = null;

    private DataLogicItems dlItems;

    /**
     * Hex colour string computed by initColorCaisse and reused by the login handlers to restyle
     * buttons; it is only assigned in the register layout branch of init.
     */
    private String colorCaisse;
    /**
     * version_pane, title_contact and exitLabel are built here rather than in FXML so that init
     * can place them and initColorCaisse can style them afterwards.
     */
    GridPane version_pane = new GridPane();
    Label title_contact = new Label(AppLocal.getIntString("Label.telephone.assistance") + " :");
    Label exitLabel = new Label();

    /**
     * Assigned either by the settings thread started in init or just before the update check,
     * whichever runs first; until then it is null.
     */
    private FirebaseService mFirebaseService = null;
    private String siret_Siege = AppLocal.SIEGE_SIRET;

    String siret;

    private Scene scene_view_download_items;
    private final String downloadItemsFxml = "/fxml/DownLoadJsonDBItems.fxml";
    private DownLoadJsonDBItemController downLoadJsonDBItemController;
    private JFXPanel fxPanel;
    private TPECmi mTPECmi;
    /**
     * Result of the online item update check. init reads it directly, and the design-options popup
     * reads it again in its hide callback, so it is set before that popup is scheduled.
     */
    private boolean checkUpdate;

    /**
     * Order matters here: the layout is built first, then the root scene is stored, then the
     * closure and sync jobs start. The popup or sync decision runs last, because it depends on
     * checkUpdate. Any exception thrown in the calling thread is logged and stops the remaining
     * steps.
     */
    public void init(JRootApp app, Scene scene, JFXPanel fxPanel) {
        try {

            // The cash machine is started only in the "Caisse" display mode, and only when its
            // feature flag is on.
            boolean is_pos = AppLocal.MODE_DISPLAY.equals("Caisse");
            if (AppLocal.CASHLOGY_ENABLED && is_pos) {
                CashLogyServices mCashLogyServices = CashLogyServices.getInstance();
                mCashLogyServices.initMachine();
            }

            mImagesUtils = new ImagesUtils();
            // Image warming starts on its own thread before app is assigned; it reads
            // AppLocal.dlSales and not this controller's fields, so this order is harmless.
            loadImages();

            this.app = app;
            this.fxPanel = fxPanel;
            m_FilerUtils = FilerUtils.getInstance();

            boolean exist_logo = true;

            // Logo target sizes derive from the screen: on 1920x1080 the height is 1080 × 0.45 ×
            // 0.7 = 340.2 and the width is 1920 × 0.3 = 576; only the width is passed on to the
            // logo setters.
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.45 * 0.7;
            double widthImage = AppVarUtils.getScreenDimension().getWidth() * 0.3;

            dlItems = AppLocal.dlItems;

            // With preserveRatio false the background is scaled to exactly 70% of the screen width
            // by the full height, 1344x1080 on a 1920x1080 screen, so login_pane gets 1080 × 0.8 =
            // 864 as its height.
            Image img = new Image(getClass().getResource("/com/telvozo/images/login_background.png").toURI().toString(), AppVarUtils.getScreenDimension().getWidth() * 0.7, AppVarUtils.getScreenDimension().getHeight(), false, false); // setting the image
            BackgroundImage bImg = new BackgroundImage(img, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);

            Background bGround = new Background(bImg);

            double width = AppVarUtils.getScreenDimension().getWidth() * 0.7;
            // The info column takes the remaining 30% of the width, so it and the 70% login pane
            // together fill the screen width.
            double with_info = AppVarUtils.getScreenDimension().getWidth() * 0.3;

            login_pane.setPrefWidth(width);
            login_pane.setPrefHeight(img.getHeight() * 0.8);
            login_pane.setBackground(bGround);

            left_pane.setPrefWidth(with_info);
            versionPane.setPrefWidth(with_info);
            contactPane.setPrefWidth(with_info);

            version_pane.setPrefWidth(with_info);
            version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.005);

            Label norrebex_name = new Label("NORREBEX |");

            // The two version labels share the row at 42% and 50% of version_pane's width, leaving
            // room for the 5-pixel gap set below.
            norrebex_name.setPrefWidth(version_pane.getPrefWidth() * 0.42);
            norrebex_name.getStyleClass().add("softwareLabel");

            Label version_app = new Label(" Version 10.0.1.27");

            norrebex_name.setAlignment(Pos.TOP_LEFT);
            version_app.setAlignment(Pos.TOP_LEFT);
            version_app.setPrefWidth(version_pane.getPrefWidth() * 0.5);

            version_app.getStyleClass().add("version_app");

            version_pane.add(norrebex_name, 0, 0);
            version_pane.add(version_app, 1, 0);

            version_pane.setHgap(5);
            versionPane.add(version_pane, 0, 0);

            //contact
            GridPane contact = new GridPane();
            contact.setPrefWidth(with_info * 0.95);
            contact.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.1);
            contact.setAlignment(Pos.CENTER);
            contact.getStyleClass().add("label_with");
            contact.setHgap(7);

            Label imgCallabel = new Label();
            imgCallabel.setPrefHeight(contact.getPrefHeight() * 0.8);
            imgCallabel.setPrefWidth(contact.getPrefWidth() * 0.2);
            Image image_calling = new Image(getClass().getResourceAsStream("/com/telvozo/images/image_calling.png"));
            imgCallabel.setGraphic(new ImageView(image_calling));
            imgCallabel.setAlignment(Pos.CENTER);

            title_contact.setPrefHeight(contact.getPrefHeight() * 0.5);
            title_contact.setPrefWidth(contact.getPrefWidth() * 0.9);
            title_contact.setAlignment(Pos.CENTER_LEFT);

            Label number_contact = new Label("01 02 03 04 05");
            number_contact.setPrefHeight(contact.getPrefHeight() * 0.5);
            number_contact.setPrefWidth(contact.getPrefWidth() * 0.9);
            number_contact.setAlignment(Pos.TOP_LEFT);
            number_contact.getStyleClass().add("text_info_15");

            GridPane gridtext_contact = new GridPane();

            gridtext_contact.setAlignment(Pos.CENTER_LEFT);
            gridtext_contact.setPrefWidth(contact.getPrefWidth() * 0.9);
            gridtext_contact.setPrefHeight(contact.getPrefHeight());
            gridtext_contact.add(title_contact, 0, 0);
            gridtext_contact.add(number_contact, 0, 1);

            contact.add(imgCallabel, 0, 0);
            contact.add(gridtext_contact, 1, 0);

            contact.setPadding(new Insets(0, 0, 0, 10));
            contactPane.setPadding(new Insets(0, 0, 10, 0));
            contactPane.add(contact, 0, 0);

            // This fixed size is provisional: the logo setters called later replace the fit width
            // with widthImage and keep the aspect ratio.
            logo.setFitHeight(286.3);
            logo.setFitWidth(286.3);
            btn_manager.setText("Espace" + System.lineSeparator() + "Configuration");
            btn_caisse.setText("Espace" + System.lineSeparator() + "Caisse");

            // A non-null, non-empty mode other than "Caisse" selects the stacked layout; null,
            // empty or "Caisse" fall through to the register layout.
            if (AppLocal.modeCaisse != null && !AppLocal.modeCaisse.equals("Caisse") && !AppLocal.modeCaisse.isEmpty()) {

                 // The FXML children are cleared and re-added in a fixed vertical order: top bar,
                 // logo, app name, buttons, certificate row, in rows 0 to 4.
                 pane_root.getChildren().clear();
                 pane_root.setVgap(40);

                 Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/btn_off.png"));
                 btn_exit.setGraphic(new ImageView(image));

                 pane_root.setStyle("-fx-background-color: #9B9B9B;");
                 // The FXML style class is swapped for the older variant, and the button is given
                 // a fixed 200-pixel width.
                 btn_manager.getStyleClass().remove("button_Role");

                 btn_manager.getStyleClass().add("button_Role_old");
                 btn_manager.setPrefWidth(200);

                 pane_buttons.getChildren().clear();
                 pane_buttons.setAlignment(Pos.TOP_CENTER);
                 pane_name_app.setAlignment(Pos.BOTTOM_CENTER);
                 pane_buttons.add(btn_manager, 0, 0);
                 pane_root.add(top_pane_main, 0, 0);
                 pane_root.add(pane_logo_app, 0, 1);
                 pane_root.add(pane_name_app, 0, 2);
                 pane_root.add(pane_buttons, 0, 3);

                 pane_root.add(pane_norme, 0, 4);

                 // The certificate and licence labels are filled before the logo, and both use the
                 // injected borne-specific nodes.
                 addInfoNormeBorne();

                 setLogoMainBorne(exist_logo, widthImage);

            } else {

                  new Image(getClass().getResourceAsStream("/com/telvozo/images/btn_off_new.png"));

                  exitLabel.setPrefHeight(40.0);
                  exitLabel.setPrefWidth(40.0);
                  exitLabel.setAlignment(Pos.CENTER);

                  // The 30-pixel cross icon sits inside a 40-pixel label, which initColorCaisse
                  // later turns into a coloured circle.
                  ImageView imagexit = new ImageView(new Image(getClass().getResource("/com/telvozo/images/ximage.png").toURI().toString()));
                  imagexit.setFitHeight(30.0);
                  imagexit.setFitWidth(30.0);

                  exitLabel.setGraphic(imagexit);
                  btn_exit.setGraphic(exitLabel);
                  
                  // The manager and cashier buttons go side by side in row 0. The info column and
                  // the login pane then become the single row of centre_pane, which is the only
                  // child of pane_root.
                  pane_buttons.getChildren().clear();
                  pane_buttons.add(btn_manager, 0, 0);
                  pane_buttons.add(btn_caisse, 1, 0);
                  pane_root.getChildren().clear();
                  
                  centre_pane.getChildren().clear();
                  centre_pane.add(left_pane, 0, 0);
                  centre_pane.add(login_pane, 1, 0);
                  pane_root.add(centre_pane, 0, 0);
                  
                  addInfoNorme();
                  // initColorCaisse sets inline styles on the panes and buttons placed above, and
                  // those override their style classes.
                  initColorCaisse();
                 
                 // The logo file named by AppLocal.LOGO_BORNE is used when it exists under the
                 // user's home; otherwise the bundled default image is shown.
                 setImageLogo(logo, AppLocal.LOGO_BORNE, widthImage);
             }
        // The two-line "Espace" texts set earlier are replaced here with localized labels in both
        // layouts.
        btn_manager.setText(AppLocal.getIntString("Button.manager"));
        btn_caisse.setText(AppLocal.getIntString("Button.cashier"));
        mItemService = ItemService.getInstance();

        // The login handlers and the popups read this static field, so it must be set before any
        // of them can run.
        RootAppController.scene = scene;

        isdonecloture = false;

        Date today = new Date();
        // The session start date is recorded before the closure checks that follow.
        DateUtils.START_DATE = new Date();
        // Automatic closures are considered only when today has no closure of type "j", "m" or "a"
        // yet.
        if (!app.getM_dlItems().isClotured("j", today) && !app.getM_dlItems().isClotured("m", today) && !app.getM_dlItems().isClotured("a", today)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            // The calendar now points one day back, so the day check below asks whether yesterday
            // was closed.
            cal.add(Calendar.DATE, -1);
            ClotureService clotureService = ClotureService.getInstance(app.getM_dlSales(), app);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // A day closure runs when the day is not the first day and yesterday is
                    // unclosed. The hour check must also pass, using this class's isAfterHour with
                    // its 30-hour fallback.
                    if (!app.getM_dlItems().isFirstDay() && !app.getM_dlItems().isClotured("j", cal.getTime()) && isAfterHour(today, 6)) {
                        try {
                            // set cuisson products
                            if (AppLocal.KITCHEN_COMPOSITE) {
                                // Product states are adjusted before the closure, so the closure
                                // works from the updated products.
                                mItemService.checkAndChangeStorableProducts();
                            }
                            mItemService.setEnableProducts();
                            System.out.println("+++++++++ cloture day");
                            // The flag is set before the call, so a closure that throws still
                            // counts as attempted and still triggers the follow-up steps below.
                            isdonecloture = true;
                            clotureService.closeCaisseAutomatiqueDay(true);
                        } catch (Exception ex) {
                            LogToFile.log("severe", null, ex);
                        }
                    }

                    // The reset is needed because add is cumulative; without it the month check
                    // would look at one day plus one month back.
                    cal.setTime(today);

                    cal.add(Calendar.MONTH, -1);
                    // The previous month is checked the same way, behind the first-month guard and
                    // the hour rule.
                    if (!app.getM_dlItems().isFirstMonth() && !app.getM_dlItems().isClotured("m", cal.getTime()) && isAfterHour(today, 6)) {
                        try {
                            System.out.println("+++++++++ cloture month");
                            isdonecloture = true;
                            clotureService.closeCaisseAutomatiqueMonth(true);
                            // The backup recommendation is raised only when the month closure
                            // returns without throwing.
                            AppLocal.isBackupRecomended = true;
                        } catch (Exception ex) {
                            LogToFile.log("severe", null, ex);
                        }
                    }

                    // The calendar is reset again, so the year check steps back exactly one year
                    // from today.
                    cal.setTime(today);

                    cal.add(Calendar.YEAR, -1);
                    // The year check calls DateUtils.isAfterHour directly, so it does not use the
                    // 30-hour fallback applied to the day and month checks.
                    if (!app.getM_dlItems().isFirstYear() && !app.getM_dlItems().isClotured("a", cal.getTime()) && DateUtils.isAfterHour(today, 6)) {
                        try {
                            isdonecloture = true;
                            clotureService.closeCaisseAutomatiqueYear();
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }

                    // The follow-up runs once after all three checks, whichever of them ran. With
                    // online stats it sends data, starts the order sync timer and uploads
                    // archives, and then it adds to the Z total.
                    if (isdonecloture) {
                        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                            mPostgreService = PostgreService.getInstance();
                            mPostgreService.SendDataToPostgree();
                            mPostgreService.doSynchronizeOrderDataTimer();
                            mFirebaseService.uploadAllNF525Archives();
                        }
                        addToZGlobal();
                    }
                }
            }).
                    start();

        }
        // Promo codes are downloaded on the calling thread, which does not wait for the closing
        // thread.
        downloadPromoCode();
        
        System.out.println("+++++++addToZGlobal : *********************");
        //Cloture automatique not done
        if (!isdonecloture) {
            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mPostgreService = PostgreService.getInstance();
                        mPostgreService.SendDataToPostgree();
                        mPostgreService.doSynchronizeOrderDataTimer();
                    }
                }).start();
            }
            addToZGlobal();
        }

        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
            try {
                // A failure to update progress is logged and does not stop the rest of init.
                dlItems.updateProgress();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        try {
            // Connection to Firebase 
            if (AppLocal.FRANCHISE_ID != null && !AppLocal.FRANCHISE_ID.isEmpty() && isNetworkConnected() && AppLocal.SYNCHRO_PARAM_FIREBASE) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This thread assigns the shared mFirebaseService field, which the
                            // update check further down may also fill.
                            mFirebaseService = FirebaseService.getInstance();
                            mFirebaseService.saveCaisseProperties();
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }).start();

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
        // Card terminal sign-on runs in the background, so init does not wait for the terminal.
        if(AppLocal.CMI_TPE_PAYMENT){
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
        // sychronize items from json
        checkUpdate = false;
        // The online update check needs a franchise id and the download flag, and it is skipped
        // for the "Esclave" model or when no model is set.
        if (AppLocal.FRANCHISE_ID != null && !AppLocal.FRANCHISE_ID.isEmpty() && AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS
                && AppLocal.MODEL_CAISSE != null && !AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {
            if (mFirebaseService == null) {
                mFirebaseService = FirebaseService.getInstance();
            }
            checkUpdate = mFirebaseService.checkUpdate();

        }

        // The design-options popup takes priority; its hide callback then makes the same choice as
        // the two branches below, between the download popup and a direct item sync.
        if (!AppLocal.USE_NEW_POP_UP_OPTIONS && AppLocal.SHOW_POP_UP_CHOOSE_DESIGN_OPTIONS) {

            loadPopUpChooseDesignOptions();
        } else if (checkUpdate) {
            loadPopUpDownLoad();
        } else {
            sychroniseItems();
        }

    } catch (Exception ex) {
        LogToFile.log("severe", ex.getMessage(), ex);
    }
}

    /**
     * Loads the login FXML into a full-screen scene with the shared stylesheet. The controller
     * receives app once here, and each button press later re-initialises it with a role.
     */
    private void initScenceLogin() throws IOException {

        FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(URI_FXML_LOGIN));
        Parent rootNodeLogin = loaderLogin.load();

        mSceneLoginForm = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        mSceneLoginForm.getStylesheets().add("/styles/styles.css");

        mLoginController = loaderLogin.getController();
        if (mLoginController != null) {
            mLoginController.initComponents(app);

        }
    }

    @FXML
    private void toLoginManager(ActionEvent actionEvent) throws IOException {
        // The login scene is built lazily on first use and then shared by both role buttons.
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        // The root scene is passed in along with the role, and the panel then switches to the
        // login scene.
        mLoginController.init(MANAGER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
        // In "Caisse" mode the button is put back to its idle inline style and hover handlers
        // after the scene switch.
        if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse") && !AppLocal.modeCaisse.isEmpty()) {
            changeButtonStyle(btn_manager, colorCaisse);
        }
    }

    @FXML
    private void toLoginCaissier(ActionEvent actionEvent) throws IOException {
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        mLoginController.init(CAISSIER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
        changeButtonStyle(btn_caisse, colorCaisse);
    }

    /**
     * Refuses to close while a card payment is pending on the terminal: an error toast shows for
     * 4000 ms, bottom right. Otherwise it journals the stop and asks the app to close.
     */
    public void exit() {
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(app);
        if (facade.isActivated() && facade.isWaitForResponseTPE()) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez annuler la transaction sur le TPE avant de quitter", 4000, NPosition.BOTTOM_RIGHT);
        }else {
            try {
                // Event code 40 is written with the current user's id, or an empty string when no
                // user is set, and the current time in milliseconds. A journal failure is logged
                // and does not prevent closing.
                Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            app.tryToClose();
        }
    }

    /**
     * Returns true once DateUtils reports that the given hour has passed. Before that, it returns
     * true only when the last day-period record is more than 30 whole hours old. It returns false
     * when there is no record or when reading it fails.
     */
    public boolean isAfterHour(Date today, int hour) {
        if (DateUtils.isAfterHour(today, hour)) {
            return true;
        } else {
            try {
                // if yesterday not clotured manually
                GrandTotalPeriode lastGrandTotalPeriode = app.getM_dlItems().getLastGrandTotalPeriode("j");
                if (lastGrandTotalPeriode == null) {
                    return false;
                }
                long diff = today.getTime() - lastGrandTotalPeriode.getTimestampGDH().getTime();
                // The conversion truncates to whole hours: a gap of 30 h 59 min gives 30, so the
                // method returns false, while a gap of exactly 31 h returns true.
                long HoursDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                if (HoursDiff <= 30) {
                    return false;
                } else {
                    return true;
                }
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        // Reached only after a BasicException has been logged.
        return false;
    }

    /**
     * Fills the certificate row of the stacked layout with the licence id, version and support
     * number, the remote-support id and the certificate logo.
     */
    private void addInfoNormeBorne() throws URISyntaxException {
        licence_borne.setText(AppLocal.getIntString("Label.num.licence") + " : " + AppLocal.getLicenceId());

        version_app.setText("Version : 10.0.1.27");

        num_support.setText(AppLocal.getIntString("Label.telephone.assistance") + " : " + "01 02 03 04 05");

        String teamviewer = LogToFile.getTeamViewerId();
        // A null or empty id leaves the label's FXML text unchanged.
        if (teamviewer != null && !teamviewer.isEmpty()) {
            id_teamviewer_borne.setText("ID TEAMVIEWER : " + teamviewer);
        }

        Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
        logo_norme_borne.setImage(image_logo);
        // The logo height is 25% of the screen, 270 pixels on a 1080-high screen, and the width
        // follows from the preserved aspect ratio.
        logo_norme_borne.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.25);
        logo_norme_borne.setPreserveRatio(true);
        logo_norme_borne.setSmooth(true);
        logo_norme_borne.setCache(true);

    }

    /**
     * Fills the register layout's footer with the licence id and the remote-support id. It also
     * loads the certificate logo and the two separators.
     */
    private void addInfoNorme() throws URISyntaxException {
        licence.setText(AppLocal.getIntString("Label.num.licence") + " : " + AppLocal.getLicenceId());

        String teamviewer = LogToFile.getTeamViewerId();
        if (teamviewer != null && !teamviewer.isEmpty()) {
            id_teamviewer.setText(teamviewer);
        }

        Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
        logo_norme.setImage(image_logo);
        // The height is 0.2 × 0.6 = 12% of the screen, 129.6 pixels on a 1080-high screen.
        logo_norme.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.2 * 0.6);
        logo_norme.setPreserveRatio(true);
        logo_norme.setSmooth(true);
        logo_norme.setCache(true);

        // One separator Image is shared by both views, so it is loaded only once.
        Image img_separator = new Image(getClass().getResource("/com/telvozo/images/separator.png").toURI().toString());
        separote_img1.setImage(img_separator);

        separote_img1.setPreserveRatio(true);
        separote_img1.setSmooth(true);
        separote_img1.setCache(true);

        separote_img2.setImage(img_separator);

        separote_img2.setPreserveRatio(true);
        separote_img2.setSmooth(true);
        separote_img2.setCache(true);

    }

    /**
     * Asks SettingService to set the borne settings with false, and only when parameter sync is
     * enabled.
     */
    private void donwloadMediaBorne() {

        if (AppLocal.SYNCHRO_PARAM_FIREBASE) {
            SettingService mSettingService = SettingService.getInstance();
            mSettingService.setSettingBorne(false);
        }
    }

    /**
     * "Maitre" runs the full item sync and then the tag sync, and "Esclave" runs the slave sync. A
     * null or any other model does nothing. The model match ignores case.
     */
    private void sychroniseItems() {
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            
            mItemService.sychroniseItems();
            synchronizeTags();
        }

        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItemsSlave();
        }
    }
    
    /**
     * Runs the promo code download on the calling thread.
     */
    private void downloadPromoCode (){
        
        PromoCodeService  mPromoCodeService = PromoCodeService.getInstance();
        mPromoCodeService.downloadPromoCode();
        
        
    }

    /**
     * Pre-loads the 128-pixel product and option images on a single background thread, so that
     * screens opened later find them through the refProducts and refOptions references.
     */
    private void loadImages() {
        System.out.println("++++++++++++++++++++++++++++++++++++ loadImages() Case Caisse Memory");
        if (AppLocal.SHOW_IMAGE_PRODUCTS || AppLocal.SHOW_IMAGE_OPTIONS) {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                try {
                    // load products
                    if (AppLocal.SHOW_IMAGE_PRODUCTS) {
                        // A BasicException from either listing is logged and ends the loop,
                        // including the option pass if it has not run yet.
                        List<ProductInfoExt> products = AppLocal.dlSales.getProducts();
                        for (ProductInfoExt product : products) {
                            mImagesUtils.getImageProduct(product, AppLocal.refProducts, SIZE_IMAGE_128, false);
                        }
                    }
                    // load options
                    if (AppLocal.SHOW_IMAGE_OPTIONS) {
                        List<SupplementItemInfo> options = AppLocal.dlSales.getSupplementItems();
                        for (SupplementItemInfo option : options) {
                            mImagesUtils.getImageOption(option, AppLocal.refOptions, SIZE_IMAGE_128, false);
                        }
                    }
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * Adds a Z total for the "caisse" scope. init calls this once, either after automatic closures
     * or when none ran.
     */
    private void addToZGlobal() {
        System.out.println("addToZGlobal*****************");
        mZGlobalService = ZGlobalService.getInstance();
        mZGlobalService.addToZGlobal("caisse");
    }

    /**
     * Drops the final character: "abc" gives "ab" and "a" gives "". Null or an empty string
     * returns null rather than an empty string.
     */
    public static String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? null
                : (s.substring(0, s.length() - 1));
    }

    /**
     * Sets colorCaisse from the borne colour, or from the default orange when the colour is unset
     * or empty. It then applies that colour as inline styles to the panes, the footer labels, both
     * role buttons and the round exit label.
     */
    public void initColorCaisse() {
        if (AppLocal.color_borne == null || AppLocal.color_borne.isEmpty()) {
            colorCaisse = "#FF5E00";
        } else {
            Color rbgColor = ColorUtils.getColorByString(AppLocal.color_borne);
            // Each channel is written as two lowercase hex digits, so a colour of red 255, green
            // 94, blue 0 becomes "#ff5e00".
            colorCaisse = String.format("#%02x%02x%02x", rbgColor.getRed(), rbgColor.getGreen(), rbgColor.getBlue());
        }
        String styleCaisse = " -fx-background-color: " + colorCaisse + ";";
        String styleFooterText = "-fx-font-family: Arial, sans-serif;-fx-font-size: 13px;-fx-text-fill: " + colorCaisse + ";-fx-font-weight: bold;";

        pane_root.setStyle(styleCaisse);
        centre_pane.setStyle(styleCaisse);
        left_pane.setStyle(styleCaisse);
        versionPane.setStyle(styleCaisse);
        contactPane.setStyle(styleCaisse);

        version_pane.setStyle(styleCaisse);

        title_contact.setStyle("-fx-font-family: Arial, sans-serif;-fx-font-size: 16px;-fx-text-fill: " + colorCaisse + ";-fx-font-weight: bold; -fx-font-style: normal;");
        text_id_teamviewer.setStyle(styleFooterText);
        text_licence.setStyle(styleFooterText);

        changeButtonStyle(btn_caisse, colorCaisse);
        changeButtonStyle(btn_manager, colorCaisse);
        exitLabel.setStyle("-fx-border-radius: 50%; -fx-font-weight: 1000; -fx-background-color:" + colorCaisse + "; -fx-background-radius: 50px; -fx-border-radius: 50px;-fx-padding: 5px;");

    }

    /**
     * Sets an inline idle style: a white fill with the given colour on the border and text. The
     * hover style inverts that to a coloured fill with white text. Calling it again replaces the
     * previous handlers rather than adding more.
     */
    public void changeButtonStyle(Button btn, String color) {
        String IDLE_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 24px;"
                 + "    -fx-hgap: 20px;"
                + "    -fx-background-color: #FFFFFF;"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 3px;"
                + "    -fx-border-color: " + color + ";"
                + "    -fx-text-fill:" + color + ";";

        String HOVERED_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 24px;"
                + "    -fx-hgap: 20px;"
                + "    -fx-background-color:  " + color + ";"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 3px;"
                + "    -fx-border-color: " + color + ";"
                + "    -fx-text-fill: #FFFFFF;";
                

        // The idle style is applied at once, and then the enter and exit handlers switch between
        // the two styles.
        btn.setStyle(IDLE_BUTTON_STYLE);
        btn.setOnMouseEntered(e -> {
            btn.setStyle(HOVERED_BUTTON_STYLE);
        });

        btn.setOnMouseExited(e -> {
            btn.setStyle(IDLE_BUTTON_STYLE);
        });

    }

    /**
     * Brightness -1 turns every visible pixel black while keeping transparency. The result is
     * cached with the SPEED hint.
     */
    public ImageView changeImageColor(Image image) {
        ImageView imageView = new ImageView(image);
        ColorAdjust blackout = new ColorAdjust();
        blackout.setBrightness(-1.0);
        imageView.setEffect(blackout);
        imageView.setCache(true);
        imageView.setCacheHint(CacheHint.SPEED);
        return imageView;

    }

    /**
     * synchronize tags from Kitchen and Dressig
     */
    private void synchronizeTags() {
        // Runs only when the kitchen composite option is on, and it needs mItemService to be set
        // already.
        if (AppLocal.KITCHEN_COMPOSITE) {
            mItemService.synchronizeTags();
        }
    }

    /**
     * Shows images/logos/path from the user's home directory when that file exists; a null or
     * empty path, or a missing file, falls back to the bundled logo. Each case then sizes the view
     * through setImageStyle.
     */
    private void setImageLogo(ImageView imageview, String path, double widthImage) throws URISyntaxException {
        System.out.println("+++++++++++ AppLocal.LOGO_BORNE : " + AppLocal.LOGO_BORNE);
        System.out.println("+++++++++ path : " + path);

        Image image_logo = null;

        if (path != null && !path.isEmpty()) {

            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);

            if (image.exists()) {
                image_logo = new Image(image.toURI().toString());
                imageview.setImage(image_logo);

                setImageStyle(image_logo, imageview, widthImage);
            } else {
                image_logo = new Image(getClass().getResource("/com/telvozo/images/norrebex_logo_login.png").toURI().toString());
                //set image default
                setImageStyle(image_logo, imageview, widthImage);
            }
        } else {
            image_logo = new Image(getClass().getResource("/com/telvozo/images/norrebex_logo_login.png").toURI().toString());
            //set image default
            setImageStyle(image_logo, imageview, widthImage);
        }
    }

    /**
     * Fixes only the width, and keeps the aspect ratio, so a 576-pixel width on a 2:1 image gives
     * a 288-pixel height.
     */
    private void setImageStyle(Image image, ImageView imageview, double widthImage) {
        imageview.setImage(image);
        imageview.setFitWidth(widthImage);
        imageview.setPreserveRatio(true);
        imageview.setSmooth(true);
        imageview.setCache(true);
    }

    /**
     * exist_logo arrives as true and is set to false when logo_main is empty or the file is
     * missing. That sends the code to the bundled logo with the same sizing. The file is looked up
     * under SystemUtils.SYS_USER_HOME.
     */
    private void setLogoMainBorne(boolean exist_logo, double widthImage) throws URISyntaxException {
        System.out.println("+++++++++++ AppLocal.logo_main : " + AppLocal.logo_main);
        if (AppLocal.logo_main != null && !AppLocal.logo_main.isEmpty()) {
            String path = AppLocal.logo_main;
            System.out.println("*===== path setLogoMainBorne : " + path);

            File image_logo = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + path);

            if (image_logo.exists()) {
                Image imageFX = new Image(image_logo.toURI().toString());
                logo.setImage(imageFX);
                logo.setFitWidth(widthImage);
                logo.setPreserveRatio(true);
                logo.setSmooth(true);
                logo.setCache(true);
            } else {
                exist_logo = false;
            }

        } else {
            exist_logo = false;
        }

        if (!exist_logo) {
            Image img_logo = new Image(getClass().getResource("/com/telvozo/images/norrebex_logo_login.png").toURI().toString());
            logo.setImage(img_logo);
            logo.setFitWidth(widthImage);
            logo.setPreserveRatio(true);
            logo.setSmooth(true);
            logo.setCache(true);
        }
    }

    /**
     * Probes port 80 of a fixed public host with a 5000 ms timeout.
     */
    public boolean isNetworkConnected() {
        return isNetworkConnected("www.google.com", 80, 5000);
    }

    /**
     * Any connect failure, including a timeout or an unresolved host, is logged and returns false.
     * The try-with-resources closes the socket in every case.
     */
    public static boolean isNetworkConnected(String host, Integer port, Integer timeOutInMilliSec) {

        // Check Internet connection .
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeOutInMilliSec);

            return true;
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
            return false;
        }
    }

    /**
     * Shows the download modal on the FX thread. When it closes, the hide callback reads the
     * user's answer from the popup controller: yes opens the download view. No on a "Maitre"
     * register reports a rejection in the background.
     */
    public void loadPopUpDownLoad() {

        Platform.runLater(new Runnable() {
            public void run() {
                try {
                    EventHiddenModal mAction = new EventHiddenModal() {
                        // The answer starts false, so a closed popup with no controller counts as
                        // a rejection.
                        Boolean result = false;

                        @Override
                        public void onHidden() {
                            if (result) {
                                showViewDownloadDBItems();
                            } else {
                                //synchronize the uploading of downloaded file (false = error)
                                if (AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
                                    uploadInfoDownloadedCarte(false, "rejection");
                                }
                            }
                        }

                        @Override
                        public void onHidden(AppLoaderBuilder mBuilder) {
                            // The controller is read only when the builder and its controller are
                            // both present, and the decision is then delegated to onHidden().
                            if (mBuilder != null && mBuilder.getController() != null) {

                                PopUpDonwloadDBItemController mController = (PopUpDonwloadDBItemController) mBuilder.getController();
                                result = mController.getResult();
                            }
                            onHidden();
                        }

                    };
                    // A fixed 600x400 undecorated modal over the root scene.
                    LazyModal mLazy = new LazyModal(StageStyle.UNDECORATED, scene, "/fxml/PopUpDownloadDBitems.fxml",
                            new Dimension(600, 400), mAction);

                    mLazy.load();

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });

    }

    /**
     * Builds the full-screen download view once, with both stylesheets, and caches it. Later calls
     * reuse the scene and its controller, and each call switches the panel to that scene on the FX
     * thread.
     */
    private void showViewDownloadDBItems() {
        try {
            if (scene_view_download_items == null) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource(downloadItemsFxml));
                Parent rootNode = loader.load();
                downLoadJsonDBItemController = loader.getController();
                scene_view_download_items = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

                scene_view_download_items.getStylesheets().add("/styles/styles.css");
                scene_view_download_items.getStylesheets().add("/styles/app.css");
                // The controller receives app, false, "Caisse", the root scene and the panel, and
                // initialize runs only when the scene is first built.
                downLoadJsonDBItemController.initialize(app, false, "Caisse", scene, fxPanel);
            }

            Platform.runLater(() -> fxPanel.setScene(scene_view_download_items));

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Shows the design-options modal on the FX thread. Its hide callback then runs the download
     * popup if checkUpdate is set, or the item sync otherwise.
     */
    public void loadPopUpChooseDesignOptions() {

        Platform.runLater(new Runnable() {
            public void run() {
                try {
                    EventHiddenModal mAction = new EventHiddenModal() {
                        @Override
                        public void onHidden() {
                            if (checkUpdate) {
                                loadPopUpDownLoad();
                            } else {
                                sychroniseItems();
                            }
                        }

                        @Override
                        public void onHidden(AppLoaderBuilder mBuilder) {
                            onHidden();
                        }

                    };
                    LazyModal mLazy = new LazyModal(StageStyle.UNDECORATED, scene, "/fxml/PopUpChooseDesignOption.fxml",
                            AppVarUtils.getDimensionRatio(0.85, 0.80), mAction);

                    mLazy.load();

                    // Offsets are half of the leftover 15% of width and 20% of height: 144 and 108
                    // pixels on a 1920x1080 screen.
                    mLazy.getModalStage().setX(AppVarUtils.getScreenDimension().getWidth() * 0.15 / 2);
                    mLazy.getModalStage().setY(AppVarUtils.getScreenDimension().getHeight() * 0.2 / 2);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });

    }

    /**
     * Sends the download outcome through its own FirebaseService instance on a new thread.
     * Failures are logged only, so the caller never waits on or sees them.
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
