/*
 * Runs the kiosk's payment-mode screen and the flows that follow from it. initialize lays out the
 * card, counter and cash buttons based on two AppLocal flags. The choose methods write the mode
 * onto the shared AppLocal.ticketBorne and move a white border to the picked button. next()
 * dispatches on that mode: card pings the terminal and opens a card scene, counter opens a
 * counter-message scene, and both may first ask for an easel number on dine-in orders; cash shows
 * the total and, two seconds later on a worker thread, asks CashLogyServices to collect it. The
 * returned outcome code decides whether the order is validated and printed, and then a timer sends
 * the kiosk home or back to the payment screen. initialize must run before startPayment or next,
 * because they use the services, scenes and button properties it sets up.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.TrackPayement;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.selfCheckout.PaymentOrderSelfCheckout;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

/**
 * FXML-bound controller whose widgets are injected by the loader; the chosen payment mode is not
 * kept here but on AppLocal.ticketBorne, so other screens see the same choice.
 */
public class PaymentOrdercontroller {

    /**
     * Application root; its FX panel is where every scene switch in this class happens, and it
     * also provides the home-screen and player actions used after a cash payment.
     */
    private JRootApp m_App;
    @FXML
    ImageView logo;
    @FXML
    Button btn_cb;
    @FXML
    Button btn_comptoir;
    @FXML
    Button btn_cash;
    @FXML
    FlowPane parent_parent;
    @FXML
    GridPane pane_type;
    @FXML
    Button btn_cancel;
    @FXML
    Label title_payment;
    @FXML
    Button btn_valid;

    @FXML
    ImageView background;

    private String color_hex;
    private Scene catalogScene;
    private CatalogueController catalogueController;
    private SummaryOrdercontroller summaryOrdercontroller;
    private String fond_color_hex;
    /**
     * Screen size read once when the controller is constructed; button and icon widths use it,
     * while the scene, modal and message code query AppVarUtils.getScreenDimension again.
     */
    Dimension dim = AppVarUtils.getScreenDimension();

    /**
     * Card payment controller and scene, built on the first card payment and reused afterwards; a
     * null in either one causes a rebuild.
     */
    private PaymentCBController mPaymentCBController;
    private Scene paymentCBScene;

    /**
     * Counter-payment controller and scene, built lazily and reused in the same way as the card
     * pair.
     */
    private MessageComptoirController mMessageComptoirController;
    private Scene paymentComptoirScene;
    private TicketService mTicketService;
    /**
     * Classpath FXML loaded by LazyModal for the easel-number popup.
     */
    private String easel_number_fxml = "/fx/templates/borne/popUp_easel_number.fxml";
    /**
     * The modal is created once and reused, while its hide listener is replaced on each opening
     * and set back to null when the popup closes.
     */
    private LazyModal mLazyModalEaselNumber = null;
    private EventHiddenModal mActionEventEaselNumber = null;
    /**
     * This screen's own scene, used as the owner of the easel-number modal.
     */
    private Scene scene;

    private String bg_color_button_validation;
    private String bg_color_type_payment;

    private FilerUtils m_FilerUtils = null;

    /**
     * Per-language background images, cached after the first successful load; a null means not yet
     * loaded or not configured, so the load is tried again on each setImage call.
     */
    private Image img_logo_fr;
    private Image img_logo_en;
    private Image img_logo_es;
    private Image img_logo_ar;
    /**
     * Tags passed to loadPopUpEaselNumber to choose the screen that follows the popup; they are
     * constants so they can serve as switch case labels.
     */
    private final String CB_PAYMENT = "cb_payment";
    private final String COUNTER_PAYMENT = "counter_payment";
    @FXML
    GridPane center_pane;
    /**
     * Images for the cash flow; initialize sets both to null, which lets the message background be
     * loaded and applied again once per initialize.
     */
    private Image image_message_cashlogy;
    private Image image_background_message;
    /**
     * Holds the rounded total of the current cash attempt; each attempt replaces it.
     */
    private TrackPayement trackPayment;
    /**
     * Timer from the latest loodHomePage or reload call; each call overwrites the reference.
     */
    private Timer m_timer;

    /**
     * Precondition: catalogueController must already own its scene, because cancelPayment returns
     * to that scene and the ticket service is handed it here. The colours come from AppLocal keys
     * resolved through ColorUtils.
     */
    public void initialize(JRootApp app, CatalogueController catalogueController, Scene paymentOrderScene) throws BasicException {
        m_App = app;
        scene = paymentOrderScene;
        this.catalogueController = catalogueController;
        this.catalogScene = catalogueController.getScene();

        // The TicketService singleton is shared with other screens; this controller uses it to
        // check the period and to validate and print orders.
        mTicketService = TicketService.getInstance();
        mTicketService.setMPopUpTicketDateError(catalogScene);
        fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        color_hex = ColorUtils.getColor(AppLocal.color_borne);

        bg_color_button_validation = ColorUtils.getColor(AppLocal.BG_COLOR_BUTTON_VALIDATION);
        bg_color_type_payment = ColorUtils.getColor(AppLocal.BG_COLOR_TYPE_PAYMENT);

        // Only the container and the validate button receive configured fill colours; the three
        // mode buttons stay transparent with white text, so their look comes from the graphics
        // built by addIconToButton.
        parent_parent.setStyle("-fx-background-color: " + bg_color_type_payment + ";");

        btn_cb.setStyle("-fx-background-color: transparent; -fx-text-fill: #ffffff;");
        btn_comptoir.setStyle("-fx-background-color: transparent; -fx-text-fill: #ffffff;");
        btn_cash.setStyle("-fx-background-color: transparent; -fx-text-fill: #ffffff;");
        title_payment.setStyle("-fx-text-fill: " + fond_color_hex + ";");
        btn_cancel.setStyle("-fx-text-fill: " + fond_color_hex + ";");
        m_FilerUtils = FilerUtils.getInstance();
        // Must follow the FilerUtils assignment, because getImage resolves configured icon files
        // through m_FilerUtils.
        addIconToButton();

        btn_valid.setStyle("-fx-background-color: " + bg_color_button_validation + ";" + "-fx-border-color: " + bg_color_button_validation + ";");

        // Clearing these caches means the next cash payment reloads its message background instead
        // of reusing the one from an earlier run.
        image_message_cashlogy = null;
        image_background_message = null;

        //=========================== adpat button size to height of pane
        pane_type.getChildren().clear();
        // Each button gets a share of the pane's FXML preferred height: half when two buttons fit,
        // 0.33 when three do. A 600 px pane gives 300 px or 198 px per button.
        double pane_type_height = pane_type.getPrefHeight();
        boolean hide_btn_comptoire = AppLocal.HIDE_BUTTON_COMPTOIRE;
        System.out.println("*hide_btn_comptoirehide_btn_comptoire " + hide_btn_comptoire);
        // Four layouts: cash enabled with counter hidden gives card plus cash; cash enabled with
        // counter shown gives card, counter, cash; cash disabled gives card alone or card plus
        // counter. The cash button is never added when CASHLOGY_ENABLED is false.
        if (AppLocal.CASHLOGY_ENABLED) {
            if (hide_btn_comptoire) {
                pane_type.add(btn_cb, 0, 0);
                pane_type.add(btn_cash, 1, 0);
                btn_cb.setPrefHeight(pane_type_height * 0.5);
                btn_cash.setPrefHeight(pane_type_height * 0.5);
            } else {
                pane_type.add(btn_cb, 0, 0);
                pane_type.add(btn_comptoir, 1, 0);
                pane_type.add(btn_cash, 2, 0);
                btn_cb.setPrefHeight(pane_type_height * 0.33);
                btn_comptoir.setPrefHeight(pane_type_height * 0.33);
                btn_cash.setPrefHeight(pane_type_height * 0.33);
            }
        } else {
            // Even when it is the only button, the card button gets half the pane height, the same
            // as in the two-button layouts.
            if (hide_btn_comptoire) {
                pane_type.add(btn_cb, 0, 0);
                btn_cb.setPrefHeight(pane_type_height * 0.5);
            } else {
                pane_type.add(btn_cb, 0, 0);
                pane_type.add(btn_comptoir, 1, 0);
                btn_comptoir.setPrefHeight(pane_type_height * 0.5);
                btn_cb.setPrefHeight(pane_type_height * 0.5);
            }
        }
    }

    /**
     * Stores the exact string "CB", which next() compares with equals, so the string and the check
     * must change together; only this button keeps the highlight.
     */
    public void chooseCB() {
        AppLocal.ticketBorne.setModePayment("CB");
        selected(btn_cb);
        deselected(btn_comptoir);
        deselected(btn_cash);
    }

    /**
     * "Espece" is the value that next() matches for the cash flow.
     */
    public void chooseCash() {
        AppLocal.ticketBorne.setModePayment("Espece");
        selected(btn_cash);
        deselected(btn_comptoir);
        deselected(btn_cb);
    }

    /**
     * Does nothing until a mode has been chosen. "CB" leads to the card flow and "Espece" to the
     * cash flow; any other non-null mode, such as the one chooseComptoir sets, falls into the
     * counter flow.
     */
    public void next() {
        if (AppLocal.ticketBorne.getModePayment() != null) {
            if (AppLocal.ticketBorne.getModePayment().equals("CB")) {
                // The ping result is checked with the facade's own success test; a failure stops
                // the card flow with a 4-second centred error, unless AppLocal.CMI_TPE_PAYMENT is
                // set, in which case the ping result is ignored.
                PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
                int resultPing = facade.doPing();
                if (!facade.isTransactionSuccessed(resultPing) && !AppLocal.CMI_TPE_PAYMENT) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.device.payment.not.connected"), 4000, NPosition.CENTER);
                } else {
                    // The easel-number popup appears only when the flag is on and the ticket type
                    // equals "Sur Place" ignoring case; a null type skips it and goes straight to
                    // card payment.
                    if (AppLocal.ADD_EASEL_NUMBER && (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place"))) {
                        loadPopUpEaselNumber(CB_PAYMENT);
                    } else {
                        showPaymentCB();
                    }
                }
            } else if (AppLocal.ticketBorne.getModePayment().equals("Espece")) {

                // With the cash machine disabled, choosing cash leads nowhere on next().
                if (AppLocal.CASHLOGY_ENABLED) {
                    try {
                        // This runs on the FX thread: it rebuilds the centre pane right away and
                        // hands the actual collection to a worker thread.
                        loadMessageAndDoPaymentCashlogy();
                    } catch (URISyntaxException ex) {
                        Logger.getLogger(PaymentOrderSelfCheckout.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            } else {
                // Same dine-in rule as the card branch; the popup's result then leads to the
                // counter screen instead of card payment.
                if (AppLocal.ADD_EASEL_NUMBER && (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place"))) {
                    loadPopUpEaselNumber(COUNTER_PAYMENT);
                } else {
                    showMessageComptoir();
                }

            }

        }
    }

    /**
     * Nothing happens unless the ticket service reports a valid period (the check shows no alert).
     * The scene is built at full-screen size with both stylesheets the first time, and its
     * controller's initialize runs only then; setImage runs on every call.
     */
    private void showPaymentCB() {
        if (mTicketService.isValidPeriodWithoutAlert()) {
            try {

                if (mPaymentCBController == null || paymentCBScene == null) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/payment_cb.fxml"));
                    Parent rootNode = (Parent) loader.load();
                    mPaymentCBController = (PaymentCBController) loader.getController();

                    paymentCBScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(),
                            AppVarUtils.getScreenDimension().getHeight());
                    paymentCBScene.getStylesheets().add("/styles/styles.css");
                    paymentCBScene.getStylesheets().add("/styles/app.css");
                    mPaymentCBController.initialize(m_App);
                }
                mPaymentCBController.setImage();
                m_App.getFxPanel().setScene(paymentCBScene);
                // Posted with runLater so the payment starts after the scene switch has been
                // processed on the FX thread.
                Platform.runLater(() -> {
                    mPaymentCBController.doPayementEndShowMessage(catalogueController);
                });
            } catch (IOException | BasicException ex) {
                // A load or initialisation failure is only logged; the kiosk stays on the
                // payment-mode screen.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Builds and caches the counter-message scene the same way as the card scene, but without the
     * period check. Printing and the restart are started before the scene is shown.
     */
    private void showMessageComptoir() {

        try {
            if (mMessageComptoirController == null || paymentComptoirScene == null) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/payment_message_comptoir.fxml"));
                Parent rootNode = (Parent) loader.load();
                mMessageComptoirController = (MessageComptoirController) loader.getController();

                paymentComptoirScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(),
                        AppVarUtils.getScreenDimension().getHeight());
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
     * Stores "Au Comptoir"; next() reaches the counter flow through its final else, not through a
     * match on this string.
     */
    public void chooseComptoir() {
        AppLocal.ticketBorne.setModePayment("Au Comptoir");
        selected(btn_comptoir);
        deselected(btn_cb);
        deselected(btn_cash);
    }

    /**
     * Uses the background pane that buildButton stored under "paneBackGround"; a button without
     * it, for example when building its graphic failed, is left unchanged. The reset style sets no
     * border colour, so the white border goes away.
     */
    public void deselected(Button btn) {
        if (btn.getProperties().containsKey("paneBackGround")) {
            GridPane paneBackGround = (GridPane) btn.getProperties().get("paneBackGround");
            paneBackGround.setStyle("-fx-background-color : transparent; -fx-border-radius: 1em; -fx-border-width: 2;");
        }

    }

    /**
     * Marks the chosen button with a white rounded 2 px border on its stored background pane.
     */
    public void selected(Button btn) {
        if (btn.getProperties().containsKey("paneBackGround")) {
            GridPane paneBackGround = (GridPane) btn.getProperties().get("paneBackGround");
            paneBackGround.setStyle("-fx-border-color: #ffffff;; -fx-border-radius: 1em; -fx-border-width: 2;");
        }
    }

    /**
     * All three buttons share one height: the larger of 15% of the screen height and the card
     * icon's height × 1.25 + 30. With a 1080 px screen (162) and a 200 px icon (280), the height
     * is 280. Any exception, including a null icon, is logged and ends the method, leaving the
     * remaining buttons without graphics.
     */
    private void addIconToButton() {
        try {
            double height_pane_button = dim.getHeight() * 0.15;
            System.out.println("++++++++++++height pane button : " + height_pane_button);
            ImageView imageCB = getImage("cb");
            ImageView imageComptoir = getImage("comptoir");
            ImageView imageCash = getImage("cash");

            // calculate biggest height image
            double height = imageCB.getBoundsInLocal().getHeight() * 1.25 + 30;
            height = (height_pane_button > height) ? height_pane_button : height;

            buildButton(imageCB, AppLocal.getIntString("Button.bluecard"), btn_cb, height);
            buildButton(imageComptoir, AppLocal.getIntString("Button.atcounter"), btn_comptoir, height);
            buildButton(imageCash, AppLocal.getIntString("Button.cash"), btn_cash, height);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Returns an image view fitted to 20% of the screen width (0.25 × 0.8, so 384 px on a 1920 px
     * screen), keeping the aspect ratio. For card and counter, a file under images/logos named by
     * AppLocal is used when it exists, otherwise a bundled image; cash always uses the bundled
     * one. An unknown name or a URI error returns null.
     */
    private ImageView getImage(String name_image) {
        ImageView image_back = null;
        try {
            double widthImage = dim.getWidth() * 0.25 * 0.8;
            Image img_logo = null;
            switch (name_image) {
                case "cb":
                    String path_cb = AppLocal.ICON_CB;
                    if (path_cb != null && !path_cb.isEmpty()) {
                        File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path_cb);
                        if (image_path != null && image_path.exists()) {
                            img_logo = new Image(image_path.toURI().toString());
                        }
                    }
                    // Fallback when no icon is configured, or the configured file cannot be found.
                    if (img_logo == null) {
                        img_logo = new Image(getClass().getResource("/com/telvozo/images/Cartebancaire.png").toURI().toString());
                    }

                    break;
                case "comptoir":
                    String path_counter = AppLocal.ICON_COUNTER;
                    if (path_counter != null && !path_counter.isEmpty()) {
                        File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path_counter);
                        if (image_path != null && image_path.exists()) {
                            img_logo = new Image(image_path.toURI().toString());
                        }
                    }
                    if (img_logo == null) {
                        img_logo = new Image(getClass()
                                .getResource("/com/telvozo/images/comptoire.png")
                                .toURI().toString());
                    }
                    break;
                case "cash":

                    img_logo = new Image(getClass()
                            .getResource("/com/telvozo/images/cash_image_borne.png")
                            .toURI().toString());
                    break;

            }

            // Only width is fixed; because the ratio is preserved, the rendered height follows
            // from the image's shape.
            if (img_logo != null) {
                image_back = new ImageView();
                image_back.setImage(img_logo);
                image_back.setFitWidth(widthImage);
                image_back.setPreserveRatio(true);
                image_back.setSmooth(true);
                image_back.setCache(true);
            }

        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return image_back;
    }

    /**
     * The discount and its label are cleared in every case before returning to the catalogue
     * scene; the chosen payment mode stays on the ticket. The scene switch is skipped if the app
     * or its panel is missing.
     */
    public void cancelPayment() {
        if (AppLocal.ticketBorne.getLabel_discount() != null && AppLocal.ticketBorne.getLabel_discount().equals("Réduction Avomark ")) {
            AppLocal.ticketBorne.setDiscount(0.0);
            AppLocal.ticketBorne.setLabel_discount(null);
        }
        AppLocal.ticketBorne.setDiscount(0.0);
        AppLocal.ticketBorne.setLabel_discount(null);
        if (m_App != null && m_App.getFxPanel() != null) {
            m_App.getFxPanel().setScene(catalogScene);
        }
    }

    /**
     * Builds each mode button's graphic: an inner pane with a preferred height of 384 and a width
     * of a quarter of the screen minus 30, split 80/20 between icon and title (307.2 and 76.8),
     * inside an outer pane sized to the shared height. The outer pane and the title label are
     * stored in the button's properties for selected, deselected and startPayment.
     */
    private void buildButton(ImageView imageView, String name_button, Button button_type_payment, double height) {
        double width = dim.getWidth() * 0.25;
        System.out.println("+++++++++++ height button : " + height);
        GridPane pane = new GridPane();
        Label icon = new Label();
        Label title_button = new Label(name_button);
        pane.setPrefHeight(384);
        pane.setPrefWidth(width - 30);
        pane.setAlignment(Pos.CENTER);
        icon.setAlignment(Pos.CENTER);
        title_button.setAlignment(Pos.CENTER);
        title_button.setStyle("-fx-text-fill: "
                + "#ffffff" + ";");
        title_button.getStyleClass().add("text-size-18");

        title_button.setWrapText(true);
        icon.setPrefHeight(pane.getPrefHeight() * 0.8);
        icon.setPrefWidth(pane.getPrefWidth());
        System.out.println("++++++++++++++ height icon : " + icon.getPrefHeight());

        title_button.setPrefHeight(pane.getPrefHeight() * 0.2);
        title_button.setPrefWidth(pane.getPrefWidth());

        imageView.setStyle("-fx-border-color: #FC6666;");
        // The cash button is recognised by its localised label. Its final fit width is 70% of the
        // icon label's preferred width, so on a 1920 px screen (width 480, pane 450) it is 315 px
        // instead of the 384 px set by getImage.
        if (name_button.equals(AppLocal.getIntString("Button.cash"))) {
            imageView.setFitWidth(icon.getPrefHeight() * 0.7);
            imageView.setFitWidth(icon.getPrefWidth() * 0.7);
        }

        icon.setGraphic(imageView);
        pane.add(icon, 0, 0);
        pane.add(title_button, 0, 1);
        GridPane paneBackGround = new GridPane();
        paneBackGround.setAlignment(Pos.CENTER);
        paneBackGround.setPrefHeight(height);
        paneBackGround.setPrefWidth(width);
        pane.setStyle("-fx-background-color : transparent; -fx-background-radius: 1em;");
        paneBackGround.setStyle("-fx-background-color : #transparent; -fx-background-radius: 1em;");
        paneBackGround.add(pane, 0, 0);

        System.out.println("+++++++++++++ pane height : "
                + pane.getPrefHeight());

        System.out.println("++++++++++++ paneGround height : " + paneBackGround.getPrefHeight());

        button_type_payment.setGraphic(paneBackGround);
        // Both the minimum and the preferred height are set to the shared height, and the minimum
        // width to a quarter of the screen, so layout cannot shrink the buttons below that.
        button_type_payment.setPrefHeight(height);
        button_type_payment.setMinHeight(height);
        button_type_payment.setMinWidth(width);
        // These property keys are the only link between the built graphic and the highlight and
        // relabelling code; renaming them requires the same change in those methods.
        button_type_payment.getProperties().put("paneBackGround", paneBackGround);
        button_type_payment.getProperties().put("title", title_button);
    }

    /**
     * Called each time the screen is entered. It sets the global payment-started flag, clears
     * every highlight, and reloads the texts and the language background so that a language change
     * since the last visit is shown.
     */
    public void startPayment() {
        AppLocal.START_PAYMENT_BORNE = true;
        deselected(btn_cb);
        deselected(btn_comptoir);
        deselected(btn_cash);
        setTexts();
        // The titles are reached through the label stored by buildButton; a button whose graphic
        // was never built is skipped.
        if (btn_cb.getProperties().get("title") != null) {
            Label title_cb = (Label) btn_cb.getProperties().get("title");
            title_cb.setText(AppLocal.getIntString("Button.bluecard"));
        }
        if (btn_comptoir.getProperties().get("title") != null) {
            Label title_comptoir = (Label) btn_comptoir.getProperties().get("title");
            title_comptoir.setText(AppLocal.getIntString("Button.atcounter"));
        }

        setImage();
    }

    private void setTexts() {
        btn_cancel.setText(AppLocal.getIntString("Button.cancel"));
        btn_valid.setText(AppLocal.getIntString("Button.valid"));
        title_payment.setText(AppLocal.getIntString("Label.modepayement"));
    }

    /**
     * Each call installs a new listener that captures postAction. When the modal hides, it calls
     * onHidden(builder), which reads the EaselNumberController result and then calls onHidden().
     */
    public void loadPopUpEaselNumber(String postAction) {
        try {
            mActionEventEaselNumber = new EventHiddenModal() {
                Object[] results;

                @Override
                public void onHidden() {
                    // results[0] is the confirmation flag and results[1] the easel number; only a
                    // confirmed result stores the number and continues to the screen chosen by
                    // postAction, otherwise the kiosk stays here.
                    if (((Boolean) results[0])) {

                        AppLocal.ticketBorne.setEasel_number((int) results[1]);
                        switch (postAction) {
                            case CB_PAYMENT:
                                showPaymentCB();
                                break;
                            case COUNTER_PAYMENT:
                                showMessageComptoir();
                                break;

                        }
                    }
                    // Runs whether or not the entry was confirmed: it detaches the modal's events,
                    // drops this listener and removes the blur added before loading.
                    mLazyModalEaselNumber.destroyEvents();
                    mActionEventEaselNumber = null;
                    parent_parent.setEffect(null);
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        final EaselNumberController mController = (EaselNumberController) mBuilder.getController();
                        results = mController.getResult();

                    }
                    onHidden();
                }
            };
            // Created once at 70% × 55% of the screen, owned by this screen's scene, and reused on
            // later openings.
            if (mLazyModalEaselNumber == null) {
                mLazyModalEaselNumber = new LazyModal(StageStyle.UNDECORATED, scene, easel_number_fxml,
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.55)));
            }
            // The blur marks the background as inactive while the popup is open and is removed in
            // onHidden.
            BoxBlur blur = new BoxBlur(6, 6, 4);
            parent_parent.setEffect(blur);
            mLazyModalEaselNumber.setEventHiddenModal(mActionEventEaselNumber);

            mLazyModalEaselNumber.load();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Chooses a background by AppLocal.APP_LANGUAGE (fr, es, en, ar), loading the configured file
     * from images/logos once per language and caching it. When an image is found it is fitted to
     * the screen height and the title text is cleared. A null or unknown language, or no
     * configured or existing file, removes the background and shows the localised title.
     */
    public void setImage() {
        try {
            double heightImage = AppVarUtils.getScreenDimension().getHeight();
            Image img_logo = null;
            if (AppLocal.APP_LANGUAGE != null) {
                switch (AppLocal.APP_LANGUAGE) {
                    case "fr":
                        if (img_logo_fr == null) {
                            if (AppLocal.BACKGROUND_TYPE_PAYMENT_FR != null && !AppLocal.BACKGROUND_TYPE_PAYMENT_FR.isEmpty()) {
                                File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TYPE_PAYMENT_FR);
                                if (image_path != null && image_path.exists()) {
                                    img_logo_fr = new Image(image_path.toURI().toString());
                                }
                            }
                        }
                        img_logo = img_logo_fr;
                        break;
                    case "es":
                        if (img_logo_es == null) {
                            if (AppLocal.BACKGROUND_TYPE_PAYMENT_ES != null && !AppLocal.BACKGROUND_TYPE_PAYMENT_ES.isEmpty()) {
                                File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TYPE_PAYMENT_ES);
                                if (image_path != null && image_path.exists()) {
                                    img_logo_es = new Image(image_path.toURI().toString());
                                }
                            }
                        }
                        img_logo = img_logo_es;
                        break;
                    case "en":
                        if (img_logo_en == null) {
                            if (AppLocal.BACKGROUND_TYPE_PAYMENT_EN != null && !AppLocal.BACKGROUND_TYPE_PAYMENT_EN.isEmpty()) {
                                File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TYPE_PAYMENT_EN);
                                if (image_path != null && image_path.exists()) {
                                    img_logo_en = new Image(image_path.toURI().toString());
                                }
                            }
                        }
                        img_logo = img_logo_en;
                        break;
                    case "ar":
                        if (img_logo_ar == null) {
                            if (AppLocal.BACKGROUND_TYPE_PAYMENT_AR != null && !AppLocal.BACKGROUND_TYPE_PAYMENT_AR.isEmpty()) {
                                File image_path = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.BACKGROUND_TYPE_PAYMENT_AR);
                                if (image_path != null && image_path.exists()) {
                                    img_logo_ar = new Image(image_path.toURI().toString());
                                }
                            }
                        }
                        img_logo = img_logo_ar;
                        break;

                }
            }
            if (img_logo != null) {
                background.setImage(img_logo);
                background.setFitHeight(heightImage);
                background.setPreserveRatio(true);
                background.setSmooth(true);
                background.setCache(true);
                title_payment.setText("");

            } else {
                background.setImage(null);
                title_payment.setText(AppLocal.getIntString("Label.modepayement"));
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Must run on the FX thread, since it replaces the centre pane's content with the bundled cash
     * message image and a bold white total label (60% of the screen height, bottom-centred, row
     * 1).
     */
    public void loadMessageAndDoPaymentCashlogy() throws URISyntaxException {

        System.out.println("**********loadMessageAndDoPaymentCashlogy ****************");
        center_pane.getChildren().clear();
        image_message_cashlogy = new Image(getClass().getResource("/com/telvozo/images/messageCashlogy.png").toURI().toString());
        background.setImage(image_message_cashlogy);

        Label labeltotal = new Label("Total : " + AppLocal.ticketBorne.printTotal());
        labeltotal.setStyle("-fx-font-family: 'Arial';"
                + " -fx-font-weight: bold;"
                + " -fx-font-size: " + "40px;"
                + " -fx-text-fill: white;");
        labeltotal.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.6);
        labeltotal.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
        labeltotal.setAlignment(Pos.BOTTOM_CENTER);
        center_pane.add(labeltotal, 0, 1);

        // run the cash payment once, two seconds after the total is shown
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                doCashlogyPayment();
            }
        };
        int delay = 2;
        scheduler.schedule(task, delay, TimeUnit.SECONDS);
        // Shutting down right after scheduling does not cancel the delayed task: by default a
        // scheduled executor still runs delayed tasks already queued, then ends its single thread.
        scheduler.shutdown();
    }

    /**
     * Runs on the scheduler thread. It works on a clone of the shared ticket, so later edits to
     * AppLocal.ticketBorne do not change this attempt. A rounded total of zero or less does
     * nothing, and the screen keeps showing the total.
     */
    public void doCashlogyPayment() {
        try {

            TicketInfo tickinfo = (TicketInfo) AppLocal.ticketBorne.clone();
            double total = NumericUtils.round(tickinfo.getTotal());
            trackPayment = new TrackPayement(total);
            if (total > 0) {
                List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
                // One payment entry covering the whole rounded total with zero change; it is the
                // only payment recorded if the order is validated.
                m_aPaymentInfo.add(new PaymentInfo("Cashlogy", trackPayment.getTotal(), 0.00));

                CashLogyServices mCashLogyServices = new CashLogyServices();
                // Blocking request to collect the order number's rounded total. Descreption turns
                // the response into a map from message text to outcome code, and only the first
                // key returned by the map's iterator is used.
                String respense = mCashLogyServices.encaisserCommandeSelfcheckout(tickinfo.getNumberOrder(), NumericUtils.round(tickinfo.getTotal()), AppLocal.dlItems.getUserKeenIo());
                HashMap<String, Integer> encaisseHash = mCashLogyServices.Descreption(respense, tickinfo);

                Set<String> keySet = encaisseHash.keySet();
                if (!keySet.isEmpty()) {
                    String descreption = keySet.iterator().next();
                    Integer number_type = encaisseHash.get(descreption);

                    // Codes 1, 3 and 9 validate the order, show the message and go home after 3 s.
                    // Codes 2, 4, 5, 6 and 8 show the message and return to the payment screen
                    // after 2 s. Any other code changes nothing on screen.
                    switch (number_type) {
                        case 1:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption, false);
                            break;
                        case 2:
                            System.out.println("+++++++++++++++++++CANCEL  ORDER CONTROLLER");
                            ShowMessageCashLogy(descreption, true);
                            break;
                        case 3:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption, false);
                            break;
                        case 4:
                            ShowMessageCashLogy(descreption, true);
                            break;
                        case 5:
                            ShowMessageCashLogy(descreption, true);
                            break;
                        case 6:
                            ShowMessageCashLogy(descreption, true);
                            break;
                        // Code 7 validates the order and queues two messages. Both timers are then
                        // scheduled: the payment screen returns after about 2 s, and the home
                        // screen follows after about 3 s.
                        case 7:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption, false);
                            ShowMessageCashLogy(descreption, true);
                            break;
                        case 8:
                            ShowMessageCashLogy(descreption, true);
                            break;
                        case 9:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption, false);
                            break;

                    }

                }

            }
        } catch (Exception ex) {
            // Any failure during collection or parsing is only logged; no message appears and the
            // total stays on screen.
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Safe to call from the worker thread, because all node changes are posted to the FX thread.
     * It replaces the centre content with the message and shadow, applies the message background,
     * and then starts the matching timer.
     */
    private void ShowMessageCashLogy(String messageText, boolean reload_payments) {

        Platform.runLater(() -> {
            try {
                center_pane.setAlignment(Pos.CENTER);

                Label message = new Label(messageText);
                message.setPrefHeight(center_pane.getPrefHeight() * 0.5);
                message.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.9);
                message.setWrapText(true);
                // Set the font size and other properties
                message.setStyle("-fx-font-family: 'Arial';"
                        + " -fx-font-weight: bold;"
                        + " -fx-font-size: " + "40px;"
                        + " -fx-text-fill: white;");

                // Center the text in the label
                message.setAlignment(Pos.CENTER);

                // Create a StackPane to hold the message and allow it to center
                StackPane messagePane = new StackPane();
                messagePane.setAlignment(Pos.CENTER);

                // Add a drop shadow effect for better visibility
                DropShadow dropShadow = new DropShadow();
                dropShadow.setColor(Color.BLACK);
                dropShadow.setOffsetX(5);
                dropShadow.setOffsetY(5);
                dropShadow.setRadius(15); // Adjust blur radius for effect
                messagePane.setEffect(dropShadow);

                // Add the message label to the pane
                messagePane.getChildren().add(message);

                // Clear central pane and add message pane
                center_pane.getChildren().clear();
                center_pane.getChildren().add(messagePane);

                // Set background image
                setImageBackGroundMessage();

                // Decide whether to reload payments or navigate to the homepage
                if (reload_payments) {
                    reload();
                } else {
                    loodHomePage();
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }

    /**
     * Loads and applies the message background only while the cached image is null, so after the
     * first message of an initialize cycle, later messages leave the current background as it is.
     */
    private void setImageBackGroundMessage() throws URISyntaxException {
        double heightImage = AppVarUtils.getScreenDimension().getHeight();
        System.out.println("++++++++++++setImageBackGroundMessage ++++++++++++");
        if (image_background_message == null) {

            image_background_message = new Image(getClass().getResource("/com/telvozo/images/message_background.jpg").toURI().toString());
            background.setImage(image_background_message);
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);

        }
    }

    /**
     * Returns at once: the order is validated and printed on a new single-thread executor, so the
     * caller's message and timer run alongside it. Nothing is done outside a valid period or for a
     * ticket with no lines.
     */
    public void encaisserOrder(TicketInfo ticket, List<PaymentInfo> payments) {
        if (mTicketService.isValidPeriod()) {
            if (ticket.getLinesCount() > 0) {
                try {
                    ExecutorService pool = Executors.newSingleThreadExecutor();
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // A kitchen order number of 0 or -1 means the ticket has not gone
                                // to the kitchen yet, so it is sent now; any other value skips
                                // sending.
                                boolean send_to_kitchen = ticket.getNum_order_kitchen() == 0 || ticket.getNum_order_kitchen() == -1 ? true : false;
                                List<Integer> ids_tickets_borne = new ArrayList<>();
                                List<Integer> ids_tickets_kitchen = new ArrayList<>();

                                // Zero means no shared order, and 0 or -1 mean no kitchen order;
                                // only real ids go into the lists passed to validOrder.
                                if (ticket.getId_shared_order() != 0) {
                                    ids_tickets_borne.add(ticket.getId_shared_order());
                                }
                                if (ticket.getId_order_kitchen() != 0 && ticket.getId_order_kitchen() != -1) {
                                    ids_tickets_kitchen.add(ticket.getId_order_kitchen());
                                }
                                // The ticket is saved with status "paid" and the single payment
                                // entry; sending and printing happen only when validOrder reports
                                // success.
                                boolean add_ticket = mTicketService.validOrder(false, ticket, null, send_to_kitchen, ids_tickets_borne, null, true, payments,
                                        null, null, "paid", false, false, ids_tickets_kitchen);
                                if (add_ticket) {

                                    // A second clone is sent, so the print and send step cannot
                                    // change the ticket object that validOrder just saved.
                                    TicketInfo ticketToSend = (TicketInfo) ticket.clone();
                                    mTicketService.sendAndPrintOrder(ticketToSend, false,
                                            true,
                                            send_to_kitchen,
                                            true, false, null,
                                            true, null,
                                            "borne", true,
                                            null, true,
                                            false,
                                            false, "print paper", null);
                                }

                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        }
                    });

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        }

    }

    /**
     * After 3 s, the timer posts to the FX thread: it requests garbage collection and
     * finalisation, shows the kiosk home screen and restarts the player. A player failure is
     * logged after the home screen is already shown.
     */
    public void loodHomePage() {
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        System.gc();
                        System.runFinalization();
                        m_App.showBorneWithoutCashlogy();
                        try {
                            m_App.mMainController.reStartPlayer();
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                });
            }
        }, 3 * 1000);
    }

    /**
     * After 2 s, control goes back to catalogueController.showPayment on the FX thread, so the
     * customer can try again after a failed or cancelled cash payment; any exception there is
     * logged.
     */
    public void reload() {
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            catalogueController.showPayment();
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                });
            }
        }, 2000);
    }
}
