/*
 * Builds the point-of-sale start screen and leads from it to the login form or to shutdown. init
 * must run first: it reads colours from AppConfig, picks one of three layouts from AppLocal flags,
 * and loads the logos and norm info. It then starts a background thread that runs any overdue
 * automatic closing for the previous day, month and year, and triggers promo code download and
 * item synchronisation. The two button handlers lazily build one shared login scene and hand it a
 * role constant plus the static root scene. exit refuses to close while TPEFacade reports a
 * pending transaction, and isAfterHour is the time gate the closing thread uses.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.services.PromoCodeService;
import fr.brivevio.dorreria.tpeCB.TPEFacade;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.GridPane;

/**
 * FXML Controller class
 *
 */
public class RootAppController {

    /**
     * Assigned in init and read by the login handlers, exit and isAfterHour, so init must run
     * before any of them.
     */
    private JRootApp app;
    /**
     * Role codes passed to LoginController.init: 1 from the manager button, 2 from the cashier
     * button.
     */
    private final int MANAGER = 1;
    private final int CAISSIER = 2;
    @FXML
    private ImageView logo;
    /**
     * Static, so the last scene given to init is shared by every instance and handed to the login
     * controller on each button press.
     */
    public static Scene scene;
    @FXML
    ImageView imageBack;
    @FXML
    Button btn_exit;
    @FXML
    GridPane pane_root;
    @FXML
    GridPane root;
    @FXML
    GridPane pane_buttons;
    @FXML
    GridPane pane_name_app;
    @FXML
    GridPane top_pane_main;
    @FXML
    GridPane pane_norme;
    @FXML
    GridPane pane_info_norme;
    @FXML
    GridPane logobibornepane;
    @FXML
    GridPane backphotoAuth;
    @FXML
    GridPane pane_logo_app;
    @FXML
    Button btn_manager;
    @FXML
    Button btn_caisse;
    @FXML
    ImageView logo_norme;
    @FXML
    ImageView logo_norrebex;
    @FXML
    Label licence;
    @FXML
    Label labelback;
    @FXML
    Label version_app;
    @FXML
    Label num_support;
    @FXML
    Label id_teamviewer;
    @FXML
    Label imglicense;
    private String bg_color_footer;
    /**
     * File name under the user's images/logos folder, used as the full-screen background in
     * franchise mode. It is read from AppLocal when the controller is constructed, so a later
     * change there is not seen.
     */
    private String backphoto = AppLocal.BACKGROUND_TYPE_ORDER_BORNE;
    /**
     * Filled from the config key "color.borne" and turned into a CSS colour by ColorUtils. A null
     * or empty value sends franchise mode to the default layout.
     */
    private String bg_color_buttons;
    private boolean mode_franchise;
    /**
     * The base folder is the current working directory for a portable install and the user's home
     * otherwise; two fixed subfolders are appended to it.
     */
    private String archivDirectoryString = (AppLocal.IS_APP_PORTABLE ? Paths.get(".").toAbsolutePath().normalize().toString() : System.getProperty("user.home")) + File.separator + "dorreria-properties" + File.separator + "archive";
    private final String URI_FXML_LOGIN = "/fxml/login/login.fxml";
    /**
     * Built together with mSceneLoginForm by initScenceLogin on first use, then reused by both
     * login buttons.
     */
    private LoginController mLoginController;
    private Scene mSceneLoginForm;
    private LocalDate date_purge;
    private ItemService mItemService;
    /**
     * Placed side by side in the name row only by the default layout.
     */
    private Label label1 = new Label("PRO-CAISSE");
    private Label label2 = new Label("SOFTWARE");
    Image imageback;

    /**
     * Needs the FXML fields injected, since it restyles them. Only URISyntaxException from the
     * resource lookups is caught and logged. Such an exception skips the rest of setup, including
     * the closing thread, the promo download and the item sync.
     */
    public void init(JRootApp app, Scene scene) {
        try {
            label1.setId("softwareLabel");
            label2.setId("softwareLabel2");
            DropShadow shadow = new DropShadow();
            shadow.setOffsetX(2.0);
            shadow.setOffsetY(2.0);
            AppConfig config = null;
            FilerUtils m_FilerUtils = FilerUtils.getInstance();
            // Reads the properties file that FilerUtils locates; either colour key may come back
            // null, which the layout test below allows for.
            config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
            bg_color_footer = config.getProperty("bg.color.items");
            bg_color_buttons = config.getProperty("color.borne");
            mode_franchise = AppLocal.MODE_FRANCHISE;
            String style = "    -fx-font-size: 16px;\n"
                    + "    -fx-padding: 5 22 5 22;\n"
                    + "    -fx-border-style: none;\n"
                    + "    -fx-background-radius: 0;\n\n"
                    + "    -fx-font-weight: bold;\n"
                    + "    -fx-font-family: \"AvenirNext-Bold\", Helvetica, Arial, sans-serif;\n"
                    + "    -fx-font-size: 12pt;\n"
                    + "    -fx-text-fill: whitesmoke;";
            String stylelabel1 = " -fx-font-size: 32px;\n"
                    + "    -fx-font-family: \"AvenirNext-Bold\";\n"
                    + "    -fx-font-weight: Extra Bold;\n"
                    + "    -fx-effect: dropshadow(one-pass-box, rgba(0, 0, 0, 0), 0, 0, 0, 0);";
            String stylelabel2 = "  -fx-font-size: 35px;\n"
                    + "    -fx-dfont-family: \"Courier New\";\n"
                    + "    -fx-font-weight: Thin;\n"
                    + "    -fx-effect: dropshadow(one-pass-box, rgba(0, 0, 0, 0), 0, 0, 0, 0);";
            this.app = app;
            boolean exist_logo = true;
            // On a 1920 by 1080 screen the logo box is 1920*0.4 = 768 wide and 1080*0.45*0.7 =
            // 340.2 high.
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.45 * 0.7;
            double widthImage = AppVarUtils.getScreenDimension().getWidth() * 0.4;
            double widthImgTypeOrder = AppVarUtils.getScreenDimension().getWidth();
            double heightImgTypeOrder = AppVarUtils.getScreenDimension().getHeight();
            double heightSceen = AppVarUtils.getScreenDimension().getHeight();
            double widthtSceen = AppVarUtils.getScreenDimension().getWidth();
            licence.setStyle("-fx-text-fill: white;");
            version_app.setStyle("-fx-text-fill: white;");
            num_support.setStyle("-fx-text-fill: white;");
            id_teamviewer.setStyle("-fx-text-fill: white;");
            // The first matching layout wins. Any non-empty modeCaisse other than "Caisse" shows
            // only the manager button. Otherwise franchise mode with both a background name and a
            // button colour gets the two-column layout, and everything else gets the default
            // purple layout.
            if (AppLocal.modeCaisse!=null && !AppLocal.modeCaisse.equals("Caisse") && !AppLocal.modeCaisse.isEmpty()) {
                pane_buttons.getChildren().clear();
                pane_buttons.add(btn_manager, 0, 0);
            } else if (mode_franchise && backphoto != null && !backphoto.isEmpty() && bg_color_buttons != null && !bg_color_buttons.isEmpty()) {
                // Two columns side by side: a column 40% of the width holding the version and
                // support labels, split top and bottom, and the FXML root at 60%. Both go into a
                // new grid added to pane_root.
                pane_name_app.getChildren().clear();
                GridPane GridTotal = new GridPane();
                GridTotal.setPrefHeight(heightSceen);
                GridTotal.setPrefWidth(widthtSceen);
                top_pane_main.setPadding(new Insets(0, 20, 0, 0));
                GridPane firstpane = new GridPane();
                firstpane.setPrefHeight(heightSceen);
                firstpane.setPrefWidth(widthtSceen * 0.4);
                firstpane.setPadding(new Insets(0, 0, 0, 15));
                Label versLabel = new Label();
                versLabel.setText("Version : 7.0.26");
                versLabel.setStyle(" -fx-text-fill: white;\n"
                        + " \n"
                        + " -fx-font-size: 20pt;");
                Label supporLabel = new Label();
                supporLabel.setText("ASSISTANCE TELEPHONIQUE : 01 02 03 04 05");
                supporLabel.setStyle(" -fx-text-fill: white;\n"
                        + " \n"
                        + " -fx-font-size: 11pt;");
                firstpane.add(versLabel, 0, 0);
                firstpane.add(supporLabel, 0, 1);
                versLabel.setPrefHeight(heightSceen * 0.5);
                supporLabel.setPrefHeight(heightSceen * 0.5);
                versLabel.setAlignment(Pos.TOP_CENTER);
                supporLabel.setAlignment(Pos.BOTTOM_CENTER);
                root.setPrefWidth(widthtSceen * 0.6);
                pane_buttons.getChildren().clear();
                pane_buttons.setVgap(100);
                pane_buttons.setPadding(new Insets(50, 340, 0, 0));
                pane_buttons.setAlignment(Pos.CENTER);
                pane_buttons.add(btn_manager, 0, 0);
                pane_buttons.add(btn_caisse, 1, 0);
                pane_buttons.setHgap(30);
                pane_buttons.setPrefHeight(heightSceen * 0.4);
                btn_manager.setPrefHeight(heightSceen * 0.125);
                btn_caisse.setPrefHeight(heightSceen * 0.125);
                pane_logo_app.getChildren().clear();
               // These colours override the white set before the branch, for this layout only.
               licence.setStyle("-fx-text-fill: black;");
              version_app.setStyle("-fx-text-fill: black;");
               num_support.setStyle("-fx-text-fill: black;");
               id_teamviewer.setStyle("-fx-text-fill: black;");
                pane_norme.setPrefHeight(heightSceen * 0.2);
                pane_norme.setAlignment(Pos.TOP_RIGHT);
                imglicense.setPrefWidth(widthtSceen * 0.25);
                pane_info_norme.setPrefWidth(widthtSceen * 0.2);
                imglicense.setPrefWidth(widthtSceen * 0.2);
                GridTotal.add(firstpane, 0, 0);
                GridTotal.add(root, 1, 0);
                pane_root.getChildren().add(GridTotal);
                // Looked up under SYS_USER_HOME/images/logos; a missing file leaves imageBack as
                // the FXML set it.
                File imgbck = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + backphoto);
                if (imgbck.exists()) {
                    Image imageFX = new Image(imgbck.toURI().toString());
                    PixelReader reader = imageFX.getPixelReader();
                    // An image taller than the screen is cropped to its top rows, read from the
                    // top-left corner, before scaling. For example, a 1920 by 1400 image on a 1080
                    // high screen becomes 1920 by 1080. Either way it is then fitted to the full
                    // screen width and height.
                    if (imageFX.getHeight() > heightSceen) {
                        WritableImage newImage = new WritableImage(reader, (int) imageFX.getWidth(), (int) heightSceen);
                        imageBack.setImage(newImage);
                        imageBack.setFitWidth(widthImgTypeOrder);
                        imageBack.setFitHeight(heightImgTypeOrder);
                    } else {
                        imageBack.setImage(imageFX);
                        imageBack.setFitWidth(widthImgTypeOrder);
                        imageBack.setFitHeight(heightImgTypeOrder);
                    }
                }
                btn_manager.setStyle(style + "-fx-background-color: " + ColorUtils.getColor(bg_color_buttons));
                btn_caisse.setStyle(style + "-fx-background-color: " + ColorUtils.getColor(bg_color_buttons));
            } else {
                // Full-width stack: a name row at 10% of the height, a logo row at 45% and a
                // buttons row at 10%. On a 1080 screen each button is 1080*0.15*0.8 = 129.6 high,
                // with fixed purple and orange colours.
                root.setPrefWidth(widthtSceen);
                pane_name_app.setPrefHeight(heightSceen * 0.1);
                pane_name_app.setPrefWidth(widthtSceen);
                pane_logo_app.setPrefHeight(heightSceen * 0.45);
                pane_logo_app.setPrefWidth(widthtSceen);
                top_pane_main.setPadding(new Insets(0, 20, 0, 0));
                pane_buttons.setPrefWidth(widthtSceen);
                pane_buttons.setPrefHeight(heightSceen * 0.1);
                pane_buttons.getChildren().clear();
                pane_buttons.setAlignment(Pos.CENTER);
                pane_buttons.setPadding(new Insets(0, 0, 0, 0));
                pane_buttons.add(btn_manager, 0, 0);
                pane_buttons.add(btn_caisse, 1, 0);
                pane_buttons.setHgap(20);
                btn_manager.setPrefHeight(heightSceen * 0.15 * 0.8);
                btn_caisse.setPrefHeight(heightSceen * 0.15 * 0.8);
                pane_name_app.setAlignment(Pos.CENTER);
                pane_name_app.setPadding(new Insets(0, 0, 0, 0));
                pane_name_app.add(label1, 0, 0);
                pane_name_app.add(label2, 1, 0);
                label1.setAlignment(Pos.CENTER_RIGHT);
                label2.setAlignment(Pos.CENTER_LEFT);
                licence.setStyle("-fx-text-fill: white;");
                version_app.setStyle("-fx-text-fill: white;");
                num_support.setStyle("-fx-text-fill: white;");
                id_teamviewer.setStyle("-fx-text-fill: white;");
                pane_norme.setStyle("-fx-background-color:#663399");
                pane_norme.setPrefHeight(heightSceen * 0.25);
                pane_norme.setAlignment(Pos.CENTER);
                pane_info_norme.setPrefWidth(widthtSceen * 0.3);
                imglicense.setPrefWidth(widthtSceen * 0.3);
                backphotoAuth.setStyle("-fx-background-color:#663399");
                pane_name_app.setStyle("-fx-background-color:#663399");
                pane_logo_app.setStyle("-fx-background-color:#663399");

                btn_manager.setStyle(style + "-fx-background-color:#ef9f3a");
                btn_caisse.setStyle(style + "-fx-background-color:#ef9f3a");

            }
            // A configured logo file wins. An empty name or a missing file falls back to the
            // bundled image, which gets only a width, so its height follows from the preserved
            // ratio.
            if (AppLocal.logo_main != null && !AppLocal.logo_main.isEmpty()) {
                String path = AppLocal.logo_main;
                File image = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + path);
                if (image.exists()) {
                    Image imageFX = new Image(image.toURI().toString());
                    logo.setImage(imageFX);
                    logo.setFitWidth(widthImage);
                    logo.setFitHeight(heightImage);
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
                Image img_logo = new Image(getClass().getResource("/com/telvozo/images/logo_dorreria.png").toURI().toString());
                logo.setImage(img_logo);
                logo.setFitWidth(widthImage);
                logo.setPreserveRatio(true);
                logo.setSmooth(true);
                logo.setCache(true);
            }
            // Fetched before the closing thread starts, because that thread uses it.
            mItemService = ItemService.getInstance();
            RootAppController.scene = scene;
            Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/btn_off.png"));
            ImageView view = new ImageView(image);
            view.setFitHeight(heightSceen * 0.05);
            view.setFitWidth(widthtSceen * 0.025);
            btn_exit.setGraphic(view);
            // Can throw URISyntaxException, which ends init through the catch below.
            addInfoNorme();
            Date today = new Date();
            // Records in the shared DateUtils field the moment init ran.
            DateUtils.START_DATE = new Date();
            // The background pass starts only when none of the "j", "m" and "a" keys reports a
            // closing for today. Each period is then checked again inside the thread.
            if (!app.getM_dlItems().isClotured("j", today) && !app.getM_dlItems().isClotured("m", today) && !app.getM_dlItems().isClotured("a", today)) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);
                // cal now holds yesterday for the daily check. The thread resets it to today
                // before stepping back a month and then a year, so the three checks must keep this
                // order.
                cal.add(Calendar.DATE, -1);
                ClotureService clotureService = ClotureService.getInstance(app.getM_dlSales(), app);
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // Daily closing runs only when this is not the first day, yesterday has no
                        // "j" closing and isAfterHour allows it. Product availability is updated
                        // first, with composite kitchen stock checked before that when enabled. A
                        // failure is logged, and the month and year checks still run.
                        if (!app.getM_dlItems().isFirstDay() && !app.getM_dlItems().isClotured("j", cal.getTime()) && isAfterHour(today, 6)) {
                            try {
                                if (AppLocal.KITCHEN_COMPOSITE) {
                                    mItemService.checkAndChangeStorableProducts();
                                }
                                mItemService.setEnableProducts();
                                System.out.println("+++++++++ cloture day");
                                clotureService.closeCaisseAutomatiqueDay(true);
                            } catch (Exception ex) {
                                LogToFile.log("severe", null, ex);
                            }

                        }

                        cal.setTime(today);
                        cal.add(Calendar.MONTH, -1);
                        // Same gate for the date one month before today; a successful monthly
                        // closing sets AppLocal.isBackupRecomended.
                        if (!app.getM_dlItems().isFirstMonth()
                                && !app.getM_dlItems().isClotured("m", cal.getTime())
                                && isAfterHour(today, 6)) {
                            try {
                                System.out.println("+++++++++ cloture month");
                                clotureService.closeCaisseAutomatiqueMonth(true);
                                AppLocal.isBackupRecomended = true;
                            } catch (Exception ex) {
                                LogToFile.log("severe", null, ex);
                            }
                        }
                        cal.setTime(today);
                        cal.add(Calendar.YEAR, -1);
                        // The yearly gate calls DateUtils.isAfterHour directly. Unlike the day and
                        // month checks, it has no fallback on the age of the last grand total.
                        if (!app.getM_dlItems().isFirstYear() && !app.getM_dlItems().isClotured("a", cal.getTime()) && DateUtils.isAfterHour(today, 6)) {
                            try {
                                clotureService.closeCaisseAutomatiqueYear();
                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        }
                    }
                }).start();
            }
            // Runs on the calling thread right after the closing thread starts, so the two may
            // overlap.
            downloadPromoCode();
            sychroniseItems();
        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Loads the login FXML into a screen-sized scene with the shared stylesheet. initComponents
     * runs only when the loader yields a controller, and a load failure propagates as IOException
     * to the button handler.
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

    /**
     * Builds the login scene on the first press and reuses it afterwards. It passes MANAGER and
     * the static root scene to the login controller before swapping the panel's scene, so the
     * controller is set up before it is shown.
     */
    @FXML
    private void toLoginManager(ActionEvent actionEvent) throws IOException {
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        mLoginController.init(MANAGER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
    }

    /**
     * Same flow as the manager button but with the CAISSIER role code; both buttons share one
     * login controller and scene.
     */
    @FXML
    private void toLoginCaissier(ActionEvent actionEvent) throws IOException {
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        mLoginController.init(CAISSIER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
    }

    /**
     * Blocks shutdown with a four-second error notice while TPEFacade is activated and waiting for
     * a response. Otherwise it writes a shutdown Event to the journal with the current user's id,
     * or an empty string when no user is set. A journal failure is only logged, and the app still
     * closes through tryToClose.
     */
    public void exit() {
        TPEFacade facade = TPEFacade.getInstance(app);
        if (facade.isActivated() && facade.isWaitForResponseTPE()) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez annuler la transaction sur le TPE avant de quitter", 4000, NPosition.BOTTOM_RIGHT);
        } else {
            try {
                Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user != null ? AppLocal.user.getId() : "", "", new java.util.Date().getTime(), ""));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            app.tryToClose();
        }
    }

    /**
     * Returns true at once when DateUtils says today is past the given hour. Otherwise it falls
     * back to the last "j" grand total, and returns false when there is no record, on a read
     * error, or when the gap is 30 hours or less. Hours are truncated, so a gap of 30 h 59 min
     * counts as 30 and returns false, while 31 h returns true.
     */
    public boolean isAfterHour(Date today, int hour) {
        if (DateUtils.isAfterHour(today, hour)) {
            return true;
        } else {
            try {
                GrandTotalPeriode lastGrandTotalPeriode = app.getM_dlItems().getLastGrandTotalPeriode("j");
                if (lastGrandTotalPeriode == null) {
                    return false;
                }
                long diff = today.getTime() - lastGrandTotalPeriode.getTimestampGDH().getTime();
                long HoursDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                if (HoursDiff <= 30) {
                    return false;
                }

            } catch (BasicException ex) {
                Logger.getLogger(RootAppController.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the info labels and the certificate logo. The id label is set only when LogToFile
     * returns a non-empty id. The logo is 15% of the screen height in franchise mode and 20%
     * otherwise, for example 162 or 216 on a 1080 screen. URISyntaxException from the resource
     * lookup goes up to init.
     */
    private void addInfoNorme() throws URISyntaxException {
        licence.setText("N° Licence : " + String.valueOf(AppLocal.getLicenceId()));
        version_app.setText("Version : 7.0.26");
        num_support.setText("ASSISTANCE TELEPHONIQUE : 01 02 03 04 05");
        String teamviewer = LogToFile.getTeamViewerId();
        if (teamviewer != null && !teamviewer.isEmpty()) {
            id_teamviewer.setText("ID TEAMVIEWER : " + teamviewer);
        }
        Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
        logo_norme.setImage(image_logo);
        if (mode_franchise) {
            logo_norme.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.15);
        } else {
            logo_norme.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.20);
        }
        logo_norme.setPreserveRatio(true);
        logo_norme.setSmooth(true);
        logo_norme.setCache(true);
    }

    /**
     * Runs only when MODEL_CAISSE equals "Maitre", ignoring case. The service is fetched again if
     * init left the field unset.
     */
    private void sychroniseItems() {
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItems();
        }
    }

    /**
     * Fetches the shared PromoCodeService instance and calls its downloadPromoCode; init reaches
     * it after starting the closing thread.
     */
    private void downloadPromoCode() {
        PromoCodeService mPromoCodeService = PromoCodeService.getInstance();
        mPromoCodeService.downloadPromoCode();
    }
}
