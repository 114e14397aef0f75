/*
 * Runs a self-checkout scan screen that turns scanner input into an order summary and runs pending
 * till closings. initialize lays a background, a logo, a closing banner and a zero-height text
 * field into one grid cell. When Enter is released, the field's text goes to a single-thread
 * executor. That worker builds a TicketInfo, either from a kitchen order looked up by numeric id
 * or from comma-separated lines, and validOrder then switches the panel to a summary scene that is
 * loaded once and reused. The current ticket and the closing flag live in AppLocal statics, and
 * reload shows or hides the banner from that flag.
 */
package com.telvozo.controllers.selfCheckout;

import com.norrebex.executors.NorrebexExecutors;
import com.norrebex.fxmlcache.FXMLCacheEntry;
import com.norrebex.fxmlcache.FXMLCacheManager;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;

import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.services.ZGlobalService;
import fr.brivevio.dorreria.tasks.AppTimerRunnable;
import fr.brivevio.dorreria.tasks.AppTimerTask;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

/**
 * The instance is handed to AppTimerTask.getInstance in initialize, and the timer is expected to
 * call executor and doFinalize through AppTimerRunnable.
 */
public class SelfCheckoutController implements AppTimerRunnable {

    private Scene scene;

    private JRootApp m_App;

    @FXML
    GridPane main_pane;

    @FXML
    Label label_background_main;

    @FXML
    Label label_logo;

    @FXML
    Button btn_exit;

    /**
     * Created in initialize and kept out of layout, so it only collects scanner keystrokes while
     * focused.
     */
    private TextField jTextFieldQRCodeScanner;

    private List<Integer> ids_tickets_kitchen;

    private TicketInfo ticket;

    /**
     * Together with orderScene, this is created by validOrder on the first non-empty ticket and
     * reused afterwards; if either is null, both are rebuilt.
     */
    private SummaryOrderSelfSheckout mSummaryOrderSelfSheckout;

    private Scene orderScene;

    /**
     * Assigned only in clotureCaisse, and only when online statistics are enabled.
     */
    private PostgreService mPostgreService = null;

    private ZGlobalService mZGlobalService;

    private ClotureService clotureService;

    /**
     * Holds the custom logo when that file exists, otherwise the bundled logo; setLogo reads it
     * after choosing.
     */
    private Image image_logo;

    private AppTimerTask mAppTimerTask;

    private FilerUtils m_FilerUtils = null;

    @FXML
    GridPane pane_bloc_cloture;

    @FXML
    Label label_cloture;

    @FXML
    GridPane second_pane;

    /** Single-thread executor that processes scanned codes */
    private final ExecutorService stExecutor = NorrebexExecutors.getSingleThreadExecutor();

    /**
     * Builds the scan screen and starts any pending automatic closing.
     *
     * @param app application
     * @param scene scene of this screen
     */
    public void initialize(JRootApp app, Scene scene) throws BasicException {

        try {

            // Must be set before setImageBackGround, which resolves the custom background path
            // through it.
            m_FilerUtils = FilerUtils.getInstance();

            jTextFieldQRCodeScanner = new TextField();

            ids_tickets_kitchen = new ArrayList<>();

            // Every size on this screen is derived from these two screen values.
            double height = AppVarUtils.getScreenDimension().getHeight();
            double width = AppVarUtils.getScreenDimension().getWidth();

            this.scene = scene;
            m_App = app;

            Image img_back = setImageBackGround();

            ImageView imageview = new ImageView(img_back);

            imageview.setFitHeight(height);
            imageview.setFitWidth(width);

            label_background_main.setPrefHeight(height);
            label_background_main.setPrefWidth(width);
            label_background_main.setGraphic(imageview);

            initQRCodeScanner();
            System.out.println("+++++++++++++++jTextFieldQRCodeScanner :" + jTextFieldQRCodeScanner.getText());
            jTextFieldQRCodeScanner.setPrefWidth(width);
            // A zero preferred height with setManaged(false) keeps the field out of the grid's
            // sizing, yet it can still hold focus and receive key events.
            jTextFieldQRCodeScanner.setPrefHeight(0.0);
            jTextFieldQRCodeScanner.setManaged(false);

            //rendu
            main_pane.getChildren().clear();
            // Both panes are cleared before nodes are re-added, so a repeated initialize does not
            // place the same nodes twice.
            pane_bloc_cloture.getChildren().clear();

            // The banner takes 5% of the screen height; on a 1080-pixel screen that is 54 pixels.
            pane_bloc_cloture.setPrefHeight(height * 0.05);
            pane_bloc_cloture.setPrefWidth(width);

            label_cloture.setPrefHeight(height * 0.05);
            label_cloture.setPrefWidth(width);

            // All four nodes share cell 0,0 and stack in the order they are added, so the scanner
            // field sits on top.
            main_pane.add(label_background_main, 0, 0);
            main_pane.add(label_logo, 0, 0);
            main_pane.add(pane_bloc_cloture, 0, 0);
            main_pane.add(jTextFieldQRCodeScanner, 0, 0);

            main_pane.requestLayout();
            main_pane.layout();

            jTextFieldQRCodeScanner.setOnKeyReleased(mEventHandlerQRCodeKeyReleased);

            clotureService = ClotureService.getInstance(AppLocal.dlSales, m_App);

            label_logo.setPrefHeight(height);
            label_logo.setPrefWidth(width);

            // The logo box is at most 20% of the screen height, for example 216 pixels on a
            // 1080-pixel screen.
            setLogo(height * 0.20);
            mAppTimerTask = AppTimerTask.getInstance(this);
            
            Date today = new Date();
            
            // The startup closing runs only when isClotured returns false for all of "j", "m" and
            // "a" on today's date.
            if (!m_App.getM_dlItems().isClotured("j", today) && !m_App.getM_dlItems().isClotured("m", today) && !m_App.getM_dlItems().isClotured("a", today)) {

                System.out.println("++++++++++++++++++ cloture start 1 ");
                clotureCaisse(true);
            }

            // six clicks on the closing banner return to the till
            pane_bloc_cloture.setOnMouseClicked((MouseEvent event) -> {

                // The count must be exactly 6, so a seventh rapid click (count 7) does nothing.
                if (event.getClickCount() == 6) {

                    exit();
                }
            });

        } catch (Exception ex) {
            // Failures are only logged, so the screen may stay partly built.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Handle QRCode KeyReleased
     */
    private EventHandler mEventHandlerQRCodeKeyReleased = new EventHandler<KeyEvent>() {

        @Override
        public void handle(KeyEvent event) {

            // Only the Enter release submits; other keys just add characters to the field.
            if (event.getCode() == KeyCode.ENTER) {

                appendTicketScanner(jTextFieldQRCodeScanner.getText());
                jTextFieldQRCodeScanner.requestFocus();
            }
        }
    };

    private void initQRCodeScanner() {

        // The field is emptied and focused so the next scan starts from a blank value.
        jTextFieldQRCodeScanner.setVisible(true);
        jTextFieldQRCodeScanner.requestFocus();
        jTextFieldQRCodeScanner.setText("");

        jTextFieldQRCodeScanner.getProperties().put("vkType", 4);
    }

    /**
     * Builds a ticket from the scanned data and opens the order summary.
     *
     * @param data scanned text
     */
    private void appendTicketScanner(String data) {

        // Parsing and database lookups run off the FX thread, and the single thread processes
        // scans one at a time in arrival order.
        stExecutor.execute(() -> {

            try {

                // The shared table selection is cleared before each scanned ticket is built.
                AppLocal.table = null;

                TicketInfo ticketInfo = null;

                if (AppLocal.KITCHEN_COMPOSITE) {

                    TicketSharedService ticketSharedService = TicketSharedService.getInstance();
                    Tickets order = null;

                    // When this conversion returns null, no lookup is made and the order stays
                    // null.
                    String result_id = StringUtils.asLineWithSpaceSeparation(data);

                    System.out.println("++++++++++++result_id " + result_id);

                    if (result_id != null) {

                        // Non-numeric text makes parseInt throw, which the catch below turns into
                        // a cleared, refocused field.
                        int id_order = Integer.parseInt(result_id);
                        order = ticketSharedService.getOrderById(id_order);
                    }

                    if (order != null) {
                        System.out.println("++++++++++++order " + order.toString());
                        ticketInfo = TicketInfoBuilder.create(AppLocal.dlSales).order(order).build().toTicketInfo();

                    } else {

                        // The field can only be touched on the FX thread, so the reset for an
                        // unknown order is posted through runLater.
                        Platform.runLater(() -> {
                            jTextFieldQRCodeScanner.requestFocus();
                            jTextFieldQRCodeScanner.setText("");
                        });

                    }

                } else {

                    // Outside kitchen mode, the scanned text itself carries the ticket data as
                    // comma-separated values.
                    List<String> arrays = StringUtils.asLinesWithCommaSeparation(data);
                    ticketInfo = TicketInfoBuilder.create(AppLocal.dlSales).build(arrays).toTicketInfo();
                }

                System.out.println("ticketInfo?" + ticketInfo);

                // ticketInfo stays null only when a kitchen order was not found; in that case no
                // screen change happens.
                if (ticketInfo != null) {
                    System.out.println("+++++++++++++++++++ ticketInfo getLines" + ticketInfo.getLines());
                    loadTicketSelfCheckout(ticketInfo);
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                Platform.runLater(() -> {
                    jTextFieldQRCodeScanner.requestFocus();
                    jTextFieldQRCodeScanner.setText("");
                });
            }

        });

    }

    /**
     * Called from the executor thread. The ticket is stored in AppLocal.ticketBorne, which
     * validOrder reads, so it must be stored first.
     */
    public void loadTicketSelfCheckout(TicketInfo ticketBorne) {

        AppLocal.ticketBorne = ticketBorne;

        validOrder();

        System.out.println("+++++++++++++++++ ticketBorne.getLines()" + ticketBorne.getLines());

    }

    /**
     * Shows the order summary for the current ticket, loading it on first use.
     */
    public void validOrder() {

        // A ticket with no lines opens nothing; only the scan field is cleared.
        if (!AppLocal.ticketBorne.getLines().isEmpty()) {

            try {

                if (mSummaryOrderSelfSheckout == null || orderScene == null) {
                    System.out.println("++++++++++++++++++ here ");
                    // The FXML is loaded through FXMLCacheManager, which hands back both the root
                    // node and its controller.
                    FXMLCacheEntry<SummaryOrderSelfSheckout> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/selfcheckout/summary_page_checkout.fxml");

                    Parent rootNode = fxmlCacheEntry.getRootNode();
                    mSummaryOrderSelfSheckout = fxmlCacheEntry.getController();

                    orderScene = new Scene(rootNode,
                            AppVarUtils.getScreenDimension().getWidth(),
                            AppVarUtils.getScreenDimension().getHeight());

                    orderScene.getStylesheets().add("/styles/styles.css");
                    orderScene.getStylesheets().add("/styles/app.css");

                    // Platform.runLater runs tasks in submission order. This initialize therefore
                    // always completes before the loadInfoPromoAndBasket task posted below on the
                    // first scan.
                    Platform.runLater(() -> {

                        try {

                            mSummaryOrderSelfSheckout.initialize(m_App, this, orderScene);
                            // The summary controller is registered with the closing service once,
                            // inside the one-time load.
                            clotureService.addPropertyChangeListener(mSummaryOrderSelfSheckout);

                        } catch (Exception ex1) {
                            LogToFile.log("severe", ex1.getMessage(), ex1);
                        }

                    });
                }

                // Each scan refreshes the basket on the FX thread and then swaps the panel to the
                // summary scene.
                Platform.runLater(() -> {

                    try {

                        mSummaryOrderSelfSheckout.loadInfoPromoAndBasket();
                        m_App.getFxPanel().setScene(orderScene);

                    } catch (Exception ex1) {
                        LogToFile.log("severe", ex1.getMessage(), ex1);
                    }

                });

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            jTextFieldQRCodeScanner.setText("");
        }

    }

    public Scene getScene() {

        return scene;
    }

    /**
     * A custom logo from user.home/images/logos is used when LOGO_BORNE names an existing file;
     * otherwise the bundled image is loaded.
     */
    private void setLogo(double hieght) {

        ImageView background_log = new ImageView();

        if (AppLocal.LOGO_BORNE != null && !AppLocal.LOGO_BORNE.isEmpty()) {

            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.LOGO_BORNE);

            if (image.exists()) {
                image_logo = new Image(image.toURI().toString());

            }

        }

        if (image_logo == null) {

            try {
                image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_norrebex_selfcheckout.png").toURI().toString());

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }

        System.out.println("++++++++image_logo " + image_logo.getUrl().toString());

        background_log.setImage(image_logo);
        // The fit box is 70% of the screen width by the given height, and preserveRatio keeps the
        // image inside both. On 1920x1080 that box is 1344 by 216.
        background_log.setFitWidth(AppVarUtils.getScreenDimension().getWidth() * 0.7);

        background_log.setFitHeight(hieght);

        background_log.setPreserveRatio(true);
        background_log.setSmooth(true);
        background_log.setCache(true);

        label_logo.setGraphic(background_log);

        // Top-centre alignment in the label and the grid cell pins the logo to the top of the
        // shared cell.
        label_logo.setAlignment(Pos.TOP_CENTER);

        GridPane.setValignment(label_logo, VPos.TOP);
        GridPane.setHalignment(label_logo, HPos.CENTER);

    }

    /**
     * The closing check and the screen check run on every timer call.
     */
    @Override
    public void executor() {

        Date now = new Date();

        // automatic closing at 06:01:00
        if (now.getHours() == 06 && now.getMinutes() == 01 && now.getSeconds() == 00) {
            try {
                // The automatic closing runs first; storable products are changed only if it did
                // not throw.
                clotureService.doClotureAutomatiqueSelfCheckout(now);
                ItemService mItemService = ItemService.getInstance();
                mItemService.changeStorableProducts();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        // When the timer reports the kiosk should close, the app switches to the self-checkout
        // screen without Cashlogy.
        if (mAppTimerTask.shouldCloseBorne()) {
            m_App.showSelfcheckoutWithoutCashlogy();
        }

    }

    @Override
    public void doFinalize() {

        try {
            // Any Throwable from finalize is logged, not rethrown.
            finalize();
        } catch (Throwable ex) {
            Logger.getLogger(SelfCheckoutController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /*Cloture*/
    /**
     * Shows or hides the closing banner depending on whether a closing is running.
     */
    public void reload() {

        System.out.println("++++++++++++ reload" + AppLocal.START_CLOTURE);

        if (AppLocal.START_CLOTURE) {
            System.out.println("+++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++ hide bloc cloture");
            hideBlocInfoCloture();
        }
    }

    private void showBlocInfoCloture() {

        // Clearing before adding keeps a single banner label even if show is called repeatedly.
        pane_bloc_cloture.getChildren().clear();
        pane_bloc_cloture.add(label_cloture, 0, 0);

    }

    private void hideBlocInfoCloture() {

        pane_bloc_cloture.getChildren().clear();

    }

    /**
     * Runs the pending day and month closings in a background thread.
     */
    public void clotureCaisse(boolean borne) {

        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);

        // The day closing is checked against yesterday. On 15 March at 07:00, the day check uses
        // 14 March and the month check below uses 15 February.
        cal.add(Calendar.DATE, -1);

        new Thread(new Runnable() {

            @Override
            public void run() {

                //Cloture Jour
                System.out.println("+++++++++++++ cal.getTime() : " + cal.getTime());
                System.out.println("++++++ m_appview.getM_dlItems().isFirstDay() : " + m_App.getM_dlItems().isFirstDay());

                // The day closing needs three things: it is not the first day, yesterday is not
                // yet closed, and the current time is past hour 6.
                if (!m_App.getM_dlItems().isFirstDay() && !m_App.getM_dlItems().isClotured("j", cal.getTime())
                        && DateUtils.isAfterHour(today, 6)) {

                    // The flag is set before reload is posted, so the banner is visible while
                    // closeCaisseAutomatiqueDay runs.
                    AppLocal.START_CLOTURE = true;
                    Platform.runLater(() -> {
                        reload();
                    });

                    try {
                        System.out.println("++++++++++++++++ cloture day");

                        clotureService.closeCaisseAutomatiqueDay(false);
                    } catch (Exception ex) {
                        LogToFile.log("severe", null, ex);
                    }
                }

                // The same Calendar is reset to today before the month is subtracted, so the day
                // offset does not carry into the month check.
                cal.setTime(today);
                cal.add(Calendar.MONTH, -1);

                if (m_App.getM_dlItems().isFirstMonth() == false
                        && !m_App.getM_dlItems().isClotured("m", cal.getTime())
                        && DateUtils.isAfterHour(today, 6)) {

                    try {

                        // The banner is shown here only if the day step did not already show it.
                        if (!AppLocal.START_CLOTURE) {
                            AppLocal.START_CLOTURE = true;
                            Platform.runLater(() -> {
                                reload();
                            });
                        }

                        clotureService.closeCaisseAutomatiqueMonth(false);

                        // A backup is recommended only for closings not started from the kiosk,
                        // and only after the month closing returns without an exception.
                        if (!borne) {
                            AppLocal.isBackupRecomended = true;
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", null, ex);
                    }
                }

                // Statistics are sent to PostgreSQL only when online stats are enabled.
                if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                    mPostgreService = PostgreService.getInstance();
                    mPostgreService.SendDataToPostgree();
                    mPostgreService.doSynchronizeOrderDataTimer();
                }

                mZGlobalService = ZGlobalService.getInstance();
                mZGlobalService.addToZGlobal("self_checkout");

                // The flag is cleared and the banner hidden at the end, whether the closings ran,
                // were skipped or failed.
                AppLocal.START_CLOTURE = false;
                Platform.runLater(() -> {
                    reload();
                });

            }
        }).start();

    }

    /**
     * A custom background from images/logos/BACKGROUND_SELF_CHECKOUT is used when FilerUtils
     * resolves an existing file; otherwise the bundled Scan_Code.png is used. toURI may throw
     * URISyntaxException.
     */
    private Image setImageBackGround() throws URISyntaxException {

        Image image = null;

        String path = AppLocal.BACKGROUND_SELF_CHECKOUT;
        AppVarUtils.getScreenDimension().getHeight();

        if (path != null && !path.isEmpty()) {

            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path);

            if (image_path != null && image_path.exists()) {

                image = new Image(image_path.toURI().toString());
            }
        }

        if (image == null) {

            image = new Image(getClass().getResource("/com/telvozo/images/Scan_Code.png").toURI().toString());
        }

        return image;
    }

    /**
     * Reached through six clicks on the closing banner; it returns the app to the till screen.
     */
    private void exit() {
        m_App.showCaisse();
    }
}
