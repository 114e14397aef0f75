/*
 * Drives the self-checkout payment-mode screen, where the customer pays by card, at the counter,
 * or in cash through a Cashlogy machine. initialize styles the screen and then takes one of two
 * paths. When cash-only is configured, it goes straight into the Cashlogy flow. Otherwise it
 * builds three icon buttons inside center_pane. The choose methods write a mode string into the
 * shared AppLocal.ticketBorne and highlight the chosen button through the "paneBackGround"
 * property that buildButton stores; next() then dispatches on that string to the card, Cashlogy or
 * counter flow. Slow work runs on executor threads and scene or node changes go back through
 * Platform.runLater. initialize must run after FXML injection and before next(), because it sets
 * m_App, scene and mTicketService.
 */
package com.telvozo.controllers.selfCheckout;

import com.norrebex.executors.NorrebexExecutors;
import com.norrebex.fxmlcache.FXMLCacheEntry;
import com.norrebex.fxmlcache.FXMLCacheManager;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TrackPayement;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.borne.EaselNumberController;
import com.telvozo.controllers.borne.MessageComptoirController;
import com.telvozo.controllers.borne.PaymentCBController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;

import java.awt.Dimension;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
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

public class PaymentOrderSelfCheckout  {
      /**
       * Root application whose FX panel hosts whichever scene is shown; every screen switch goes
       * through m_App.getFxPanel().setScene.
       */
      private JRootApp m_App;
     @FXML ImageView logo;
     @FXML Button btn_cb;
     @FXML Button btn_comptoir;
     @FXML Button btn_cash;
     @FXML FlowPane main_pane;
     @FXML ImageView background;
    @FXML private GridPane center_pane;
    @FXML private GridPane pane_type;
    @FXML private GridPane pane_button;
    @FXML private Button btn_cancel;
    @FXML private Button btn_valid;

    /**
     * Background colour of main_pane, read from AppLocal.color_borne during initialize.
     */
    private String color_hex;
    /**
     * Scene of the self-checkout controller; cancelPayment switches back to it, and it is handed
     * to the ticket service for its date-error popup.
     */
    private Scene selfcheckout_scene;
    private SelfCheckoutController mSelfCheckoutController;
     /**
      * Text colour from AppLocal.TEXT_COLOR_BORNE, used as the fill of each payment button's title
      * label.
      */
     private String fond_color_hex;
    @FXML
    Label label_logo;
    /**
     * Screen size captured when the instance is built; addIconToButton, getImage and buildButton
     * derive every button and icon size from it.
     */
    Dimension dim =  AppVarUtils.getScreenDimension();
     /**
      * Card payment controller and its scene are built on the first card payment and reused
      * afterwards, since showPaymentCB only loads the FXML while either is null.
      */
     private PaymentCBController mPaymentCBController;    
    private Scene paymentCBScene;
     /**
      * Counter-message controller and scene, cached the same way by showMessageComptoir.
      */
     private MessageComptoirController mMessageComptoirController;      
    private Scene paymentComptoirScene;
    private TicketService mTicketService;
    
    private String easel_number_fxml = "/fx/templates/borne/popUp_easel_number.fxml";
     /**
      * The modal is created once and reused, while loadPopUpEaselNumber attaches a fresh
      * EventHiddenModal on every call.
      */
     private LazyModal mLazyModalEaselNumber = null;   
    private EventHiddenModal mActionEventEaselNumber = null;
     /**
      * Payment-mode scene received in initialize; it is the owner scene of the easel-number modal.
      */
     private Scene scene;
      /**
       * Rebuilt for each Cashlogy attempt from the rounded ticket total.
       */
      private TrackPayement trackPayment;
      private Image image_background;
      private Image image_background_message;
      private Image image_message_cashlogy;
      /**
       * Fit height applied to every background image so it fills the screen vertically.
       */
      private double heightImage = (double) AppVarUtils.getScreenDimension().getHeight();
      private Image image_logo;    
      /**
       * Holds the rounded total of the latest Cashlogy attempt.
       */
      private double totalorder;
      /**
       * Single-thread executors run their tasks one at a time in submission order: stExecutor
       * prepares the card payment, stScheduledExecutor fires the delayed return after a Cashlogy
       * message.
       */
      private final ExecutorService stExecutor;
    private final ScheduledExecutorService stScheduledExecutor;
    
    public PaymentOrderSelfCheckout(){
      stExecutor =   NorrebexExecutors.getSingleThreadExecutor();
     stScheduledExecutor =  NorrebexExecutors.getSingleThreadScheduledExecutor();
      
    }

    /**
     * Failures anywhere in setup are caught and logged, so the screen can end up half configured
     * instead of the exception reaching the caller.
     */
    public void initialize(JRootApp app, SelfCheckoutController mSelfCheckoutController, Scene paymentOrderScene) throws BasicException {
        try {
            this.m_App = app;
            double height = (double) AppVarUtils.getScreenDimension().getHeight();
            double width = (double) AppVarUtils.getScreenDimension().getWidth();
            this.scene = paymentOrderScene;

            this.mSelfCheckoutController = mSelfCheckoutController;
            this.selfcheckout_scene = this.mSelfCheckoutController.getScene();
            mTicketService = TicketService.getInstance();
            // The ticket service gets the self-checkout scene so its date-error popup can appear
            // over it.
            mTicketService.setMPopUpTicketDateError(selfcheckout_scene);

            fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
            this.color_hex = ColorUtils.getColor(AppLocal.color_borne);
            this.main_pane.setStyle("-fx-background-color: " + color_hex + ";");
            System.out.println("center_pane: " + center_pane);

            System.out.println("******* AppLocal.ALLOW_CASH_ONLY_SELF_CHECKOUT :" + AppLocal.ALLOW_CASH_ONLY_SELF_CHECKOUT);
            // In cash-only mode the button styling, button rows and payment background are all
            // skipped, and the Cashlogy payment starts at once.
            if (AppLocal.ALLOW_CASH_ONLY_SELF_CHECKOUT) {
                center_pane.getChildren().clear();
                loadMessageAndDoPaymentCashlogy();
            } else {
                // Buttons are made transparent so that the graphic pane built by buildButton
                // supplies all of their look.
                this.btn_cb.setStyle("-fx-background-color: transparent;");
                this.btn_comptoir.setStyle("-fx-background-color: transparent;");
                this.btn_cash.setStyle("-fx-background-color: transparent;");
                addIconToButton();
                if (center_pane == null) {
                    System.err.println("center_pane is null");
                } else {
                    // center_pane is rebuilt with the mode buttons in row 0 and an emptied button
                    // row in row 1; validate and cancel only appear after a selection calls
                    // lodValidButton.
                    this.center_pane.getChildren().clear();
                    if (pane_type != null) {
                        this.center_pane.add(this.pane_type, 0, 0);
                    } else {
                        System.err.println("pane_type is null");
                    }
                    if (pane_button != null) {
                        this.pane_button.getChildren().clear();
                        this.center_pane.add(this.pane_button, 0, 1);
                    } else {
                        System.err.println("pane_buttons is null");
                    }
                }
                // Styles the validate button, which lodValidButton later places in the button row.
                btn_valid.setStyle(
                        "-fx-border-radius: 25px;"
                        + " -fx-border-width: 3px;"
                        + " -fx-border-color: #FFFFFF;"
                        + " -fx-background-color: #0CA858;"
                        + " -fx-background-radius: 25px;"
                        + " -fx-text-fill: #FFFFFF;"
                        + " -fx-font-family: 'Roboto';"
                        + " -fx-font-size: 25.126px;"
                        + " -fx-font-style: normal;"
                        + " -fx-font-weight: 700;"
                        + " -fx-text-transform: uppercase;"
                        + " -fx-padding: 10;");
                // The images are cleared so setImageBackGround, which loads only while
                // image_background is null, reloads the payment-mode background on every
                // initialize.
                this.image_background = null;
                this.image_message_cashlogy = null;
                this.image_background_message = null;
                setImageBackGround();

            }
            // The logo label spans the whole screen, while setLogo sizes the image to 20% of the
            // screen height, e.g. 216 on a 1080-pixel screen.
            label_logo.setPrefHeight(height);
            label_logo.setPrefWidth(width);

            setLogo(height*0.2);
        } catch (Exception ex) {
            LogToFile.log("severe",ex.getMessage(), ex);
        }

    }

    /**
     * "CB" must match the string checked in next() for the card flow to run.
     */
    public void chooseCB() {

        AppLocal.ticketBorne.setModePayment("CB");
        selected(btn_cb);
        deselected(btn_comptoir);
        deselected(btn_cash);

    }

    /**
     * Does nothing while no mode has been chosen. Each mode string chooses a different flow.
     */
    @FXML
    public void next() {

        if (AppLocal.ticketBorne.getModePayment() != null) {
            if (AppLocal.ticketBorne.getModePayment().equals("CB")) {
                // Pings the payment terminal first so the card screen opens only when the terminal
                // answers successfully; otherwise a 4-second error notice is shown.
                PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
                int resultPing = facade.doPing();
                if (facade.isTransactionSuccessed(resultPing)) {                 
                    // The easel-number popup appears only when the feature is on and the order
                    // type is "Sur Place", compared case-insensitively; the popup's onHidden
                    // continues to showPaymentCB once the customer confirms.
                    if (AppLocal.ADD_EASEL_NUMBER && AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
                        loadPopUpEaselNumber();
                    } else {
                        showPaymentCB();
                    }

                } else {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Le payement en Carte Blue n'est pas connecté.",
                            4000, NPosition.CENTER);
                }
            } else if (AppLocal.ticketBorne.getModePayment().equals("Espece")) {
                // With "Espece" chosen but Cashlogy disabled, nothing happens.
                if (AppLocal.CASHLOGY_ENABLED) {
                    try {
                        loadMessageAndDoPaymentCashlogy();
                    } catch (URISyntaxException ex) {
                        Logger.getLogger(PaymentOrderSelfCheckout.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                // Any other non-null mode, including "Au Comptoir", goes to the counter message.
                showMessageComptoir();
            }
        }
    }

    /**
     * The whole task runs on stExecutor and does nothing if the ticket service reports an invalid
     * period. The FXML is loaded on the executor thread, and only the scene switch and controller
     * calls are sent to the FX thread.
     */
    private void showPaymentCB() { 
        stExecutor.execute(() -> {
         if (mTicketService.isValidPeriodWithoutAlert()) {      
            try {                   
                    if (mPaymentCBController == null || paymentCBScene == null) {                    
                        FXMLCacheEntry<PaymentCBController> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/templates/borne/payment_cb.fxml");
                        Parent rootNode = fxmlCacheEntry.getRootNode();
                        mPaymentCBController = fxmlCacheEntry.getController();
                        this.paymentCBScene = new Scene(rootNode, (double) AppVarUtils.getScreenDimension().getWidth(),
                                (double) AppVarUtils.getScreenDimension().getHeight());
                        paymentCBScene.getStylesheets().add("/styles/styles.css");
                        paymentCBScene.getStylesheets().add("/styles/app.css");
                       // This initialize is queued before the scene switch below, and
                       // Platform.runLater keeps posting order, so the controller is initialized
                       // before doPayementEndShowMessageSelfCheckout runs.
                       Platform.runLater(() -> { 
                         try {
                             mPaymentCBController.initialize(m_App);
                         } catch (Exception ex) {
                             LogToFile.log("severe",ex.getMessage(), ex);
                         }
                                      });                   
                    }
                    Platform.runLater(() -> {
                        try {
                            m_App.getFxPanel().setScene(paymentCBScene);
                            mPaymentCBController.doPayementEndShowMessageSelfCheckout(mSelfCheckoutController);
                        } catch (Exception ex) {
                             LogToFile.log("severe",ex.getMessage(), ex);
                        }
                    }); 
            } catch (Exception ex) {
                 LogToFile.log("severe",ex.getMessage(), ex);
            }
         }  });
    }

    /**
     * Runs on the calling thread and uses the same lazy load-once caching as the card scene;
     * initialize is called only when the scene is first built.
     */
    private void showMessageComptoir() {        
        try {
            if (mMessageComptoirController == null || paymentComptoirScene == null) {            
                FXMLCacheEntry<MessageComptoirController> fxmlCacheEntry = FXMLCacheManager.loadFXML("/fx/templates/borne/payment_message_comptoir.fxml");
                Parent rootNode = fxmlCacheEntry.getRootNode();
                mMessageComptoirController = fxmlCacheEntry.getController();
                this.paymentComptoirScene = new Scene(rootNode, (double) AppVarUtils.getScreenDimension().getWidth(),
                        (double) AppVarUtils.getScreenDimension().getHeight());
                paymentComptoirScene.getStylesheets().add("/styles/styles.css");
                paymentComptoirScene.getStylesheets().add("/styles/app.css");
                mMessageComptoirController.initialize(m_App);           
            }
            // Printing comes before the scene switch, so an exception while printing leaves the
            // current screen shown and is only logged.
            mMessageComptoirController.printOrderAndRestartSelfCheckout();
            m_App.getFxPanel().setScene(paymentComptoirScene);
            
        } catch (Exception ex) {
             LogToFile.log("severe",ex.getMessage(), ex);
        }

    }

    public void chooseComptoir() {

        // Any mode other than "CB" or "Espece" sends next() to the counter flow.
        AppLocal.ticketBorne.setModePayment("Au Comptoir");
        selected(btn_comptoir);
        deselected(btn_cb);
        deselected(btn_cash);
    }

    public void chooseCash() {
        AppLocal.ticketBorne.setModePayment("Espece");
        selected(btn_cash);
        deselected(btn_comptoir);
        deselected(btn_cb);
    }

    /**
     * Resets the highlight on the pane stored by buildButton; a button without that property, as
     * in cash-only mode, is left alone.
     */
    public void deselected(Button btn) {
        if (btn.getProperties().containsKey("paneBackGround")) {
            GridPane paneBackGround = (GridPane) btn.getProperties().get("paneBackGround");
            paneBackGround.setStyle(" ");
        }
    }

    /**
     * Each selection also places validate and cancel in the button row, then draws a 15px white
     * border on the chosen button's outer pane.
     */
    public void selected(Button btn) {
        lodValidButton();
        if (btn.getProperties().containsKey("paneBackGround")) {
            GridPane paneBackGround = (GridPane) btn.getProperties().get("paneBackGround");
            paneBackGround.setStyle(
                    "-fx-border-radius: 25px;"
                    + " -fx-border-width: 15px;"
                    + " -fx-border-color: #ffffff;");
        }
    }

    /**
     * Button height is the larger of 15% of the screen height and the card icon's height times
     * 1.25 plus 30. For example, on a 1080-pixel screen with a 200-pixel icon: max(162, 280) =
     * 280. If an icon fails to load, the resulting exception is logged and none of the buttons are
     * built.
     */
    private void addIconToButton() {
        try {


            double height_pane_button = dim.getHeight() * 0.15;
          System.out.println("++++++++++++height pane button : "+ height_pane_button);
            ImageView imageCB = getImage("cb");
            ImageView imageComptoir = getImage("comptoir");
            ImageView imageCash = getImage("cash");
            double height = (imageCB.getBoundsInLocal().getHeight() * 1.25) + 30d;

            height = height_pane_button > height ? height_pane_button : height;

            buildButton(imageCB, this.btn_cb, height);
            buildButton(imageComptoir, this.btn_comptoir, height);
            buildButton(imageCash, this.btn_cash, height);

        } catch (Exception ex) {
             LogToFile.log("severe",ex.getMessage(), ex);
        }
    }

    /**
     * Icons are fitted to 20% of the screen width (25% times 0.8), e.g. 384 pixels on a 1920-pixel
     * screen, keeping their ratio. An unknown name or a load failure returns null.
     */
    private  ImageView getImage(String name_image) {
        ImageView image_back = null;
        try {
            double widthImage = ((double) dim.getWidth()) * 0.25;
            widthImage = widthImage * .80;
            Image img_logo = null;
            switch (name_image) {
                case "cb":
                    img_logo = new Image(getClass().getResource("/com/telvozo/images/Carte_Bancaure.png").toURI().toString());

                    break;
                case "comptoir":
                    img_logo = new Image(getClass().getResource("/com/telvozo/images/EnCaisse.png").toURI().toString());

                    break;
                case "cash":
                    img_logo = new Image(getClass().getResource("/com/telvozo/images/Espace.png").toURI().toString());

                    break;
            }
            if (img_logo != null) {
                image_back = new ImageView();
                image_back.setImage(img_logo);
                image_back.setFitWidth(widthImage);
                image_back.setPreserveRatio(true);
                image_back.setSmooth(true);
                image_back.setCache(true);
            }
        } catch (Exception ex) {
            LogToFile.log("severe",ex.getMessage(), ex);
        }
        return image_back;
    }

    /**
     * Returns to the self-checkout scene; the mode already written to the ticket is left as it
     * was.
     */
    public void cancelPayment() {
        if (m_App != null && m_App.getFxPanel() != null) {
            this.m_App.getFxPanel().setScene(selfcheckout_scene);
        }

    }

    /**
     * The outer pane is 20% of the screen width by the given height; the inner pane is 30 pixels
     * smaller in each direction, split 80/20 between icon and title. For example, width 1920 and
     * height 280 give an outer pane of 384x280, an inner pane of 354x250, an icon of 200 and a
     * title of 50.
     */
    private void buildButton(ImageView imageView, Button button_type_payment, double height) {

        double width = dim.getWidth() * 0.2;

        System.out.println("+++++++++++ height button : " + height);

        GridPane pane = new GridPane();
        Label icon = new Label();
        Label title_button = new Label();

        pane.setPrefHeight(height - 30d);
        pane.setPrefWidth(width - 30d);
        pane.setAlignment(Pos.CENTER);
        icon.setAlignment(Pos.CENTER);
        title_button.setAlignment(Pos.CENTER);
        title_button.setStyle("-fx-text-fill: " + this.fond_color_hex + ";");
        title_button.getStyleClass().add("text-size-20");
        title_button.setWrapText(true);

        icon.setPrefHeight(pane.getPrefHeight() * 0.8);
        icon.setPrefWidth(pane.getPrefWidth());
        System.out.println("++++++++++++++ height icon : " + icon.getPrefHeight());
        title_button.setPrefHeight(pane.getPrefHeight() * 0.2);
        title_button.setPrefWidth(pane.getPrefWidth());
        icon.setGraphic(imageView);

        pane.add(icon, 0, 0);
        pane.add(title_button, 0, 1);

         // The outer pane is the one selected and deselected restyle, so the selection border
         // surrounds the inner content pane.
         GridPane paneBackGround = new GridPane();
        paneBackGround.setAlignment(Pos.CENTER);
        paneBackGround.setPrefHeight(height);
        paneBackGround.setPrefWidth(width);
        pane.setStyle("-fx-background-radius: 1em;");
        paneBackGround.setStyle("-fx-background-radius: 1em;");
        paneBackGround.add(pane, 0, 0);
         System.out.println("+++++++++++++ pane height : "+pane.getPrefHeight());
        System.out.println("++++++++++++ paneGround height : "+paneBackGround.getPrefHeight());
        button_type_payment.setGraphic(paneBackGround);
        button_type_payment.setPrefHeight(height);
        // selected and deselected find the outer pane through this property key, so the key must
        // match theirs.
        button_type_payment.getProperties().put("paneBackGround", paneBackGround);
        button_type_payment.setAlignment(Pos.CENTER);
    }

    /**
     * Sets the global payment-started flag and clears the highlight on the card and counter
     * buttons.
     */
    public void startPayment() {
        AppLocal.START_PAYMENT_BORNE = true;
        deselected(btn_cb);
        deselected(btn_comptoir);
    }
    
    /**
     * A new hide handler is built on each call. The modal itself is created only once, at 70% by
     * 55% of the screen. main_pane is blurred while the modal is open.
     */
    public void loadPopUpEaselNumber() {
        try {
            this.mActionEventEaselNumber = new EventHiddenModal() {
              // Filled by onHidden(AppLoaderBuilder) from the controller: index 0 is read as a
              // Boolean confirmation and index 1 as the easel number.
              Object[] results;
                @Override
                public void onHidden() {
                    // Only a confirmed result stores the easel number on the ticket and continues
                    // to card payment. In every case the events are detached, the handler dropped
                    // and the blur removed.
                    if((Boolean)this.results[0]){  
                       AppLocal.ticketBorne.setEasel_number((int) results[1]);                     
                     showPaymentCB();
                     }                   
                    mLazyModalEaselNumber.destroyEvents();
                    mActionEventEaselNumber = null;
                    main_pane.setEffect(null);
                }
                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    // Results are copied from the easel controller before the shared onHidden
                    // logic runs.
                    if(mBuilder != null && mBuilder.getController() != null){
                      EaselNumberController mController =  (EaselNumberController) mBuilder.getController();
                     this.results = mController.getResult();
                    }                 
                   this.onHidden();
                }
            };
            if (this.mLazyModalEaselNumber == null) {
                this.mLazyModalEaselNumber = new LazyModal(StageStyle.UNDECORATED, this.scene, this.easel_number_fxml,
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.7),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.55)));
            }
            // Box blur of width 6 and height 6 with 4 iterations, applied behind the modal.
            BoxBlur blur = new BoxBlur(6, 6, 4);
            this.main_pane.setEffect(blur);
            this.mLazyModalEaselNumber.setEventHiddenModal(this.mActionEventEaselNumber);
            this.mLazyModalEaselNumber.load();

        } catch (Exception ex) {
           LogToFile.log("severe",ex.getMessage(), ex);
        }
    }
    
    /**
     * Runs on a scheduler thread. It works on a clone of the shared ticket so later edits to
     * ticketBorne do not change the amount being charged. A total of zero or less skips the
     * machine entirely. The machine response is mapped by Descreption to a message-to-code map,
     * and only its first entry is used.
     */
    public void doCashlogyPayment(){
       try {
            TicketInfo tickinfo = (TicketInfo) AppLocal.ticketBorne.clone();
            double total = NumericUtils.round(tickinfo.getTotal());
            this.totalorder = total;
            trackPayment = new TrackPayement(total);
            if (total > 0) {
                List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
                // One payment line named "Cashlogy" carries the whole rounded total.
                m_aPaymentInfo.add(new PaymentInfo("Cashlogy", trackPayment.getTotal(), 0.0));
                System.out.println("****** trackPayment.getTotal() ******* " + trackPayment.getTotal());
                System.out.println("****** total ******* " + total);
                CashLogyServices  mCashLogyServices = new CashLogyServices();
                String respense = mCashLogyServices.encaisserCommandeSelfcheckout(tickinfo.getNumberOrder(), total, AppLocal.dlItems.getUserKeenIo());
                HashMap<String, Integer> encaisseHash = mCashLogyServices.Descreption(respense, tickinfo);
                Set<String> keySet = encaisseHash.keySet();
                if (!keySet.isEmpty()) {
                    String descreption = keySet.iterator().next();
                    Integer number_type = encaisseHash.get(descreption);
                    // Codes 1, 3, 7 and 9 record the order as paid and then show the message.
                    // Codes 2, 4, 5, 6 and 8 only show the message. Any other code shows nothing
                    // and stays on this screen.
                    switch (number_type) {
                        case 1:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                             ShowMessageCashLogy(descreption);
                            break;
                        case 2:
                            System.out.println("+++++++++++++++++++CANCEL  ORDER CONTROLLER");
                            ShowMessageCashLogy(descreption);
                            break;
                        case 3:
                            encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption);
                            break;
                        case 4:
                            ShowMessageCashLogy(descreption);
                            break;
                        case 5:
                            ShowMessageCashLogy(descreption);
                            break;
                        case 6: ShowMessageCashLogy(descreption);
                            break;
                        case 7:encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption);
                            break;
                        case 8: ShowMessageCashLogy(descreption);
                            break;
                        case 9: encaisserOrder(tickinfo, m_aPaymentInfo);
                            ShowMessageCashLogy(descreption);
                            break;
                        default:
                            break;

                    }
                }

            }
        } catch (Exception ex) {
           LogToFile.log("severe",ex.getMessage(), ex);
        }
       
   }
    
     /**
      * Records the order only when the ticket period is valid and the ticket has at least one
      * line; otherwise it returns silently. The work runs on its own new single-thread executor,
      * so the caller continues at once.
      */
     public void encaisserOrder(TicketInfo ticket, List<PaymentInfo> payments) {
        if (mTicketService.isValidPeriod()) {
            if (ticket.getLinesCount() > 0) {
                try {
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override 
                        public void run() {
                           
                            try {
                                // The order goes to the kitchen only when it has no kitchen number
                                // yet, i.e. 0 or -1.
                                boolean send_to_kitchen = ticket.getNum_order_kitchen() == 0 || ticket.getNum_order_kitchen() == -1;
                                List<Integer> ids_tickets_borne = new ArrayList<>();
                                List<Integer> ids_tickets_kitchen = new ArrayList<>();
                                // Existing shared-order and kitchen-order ids are passed on so
                                // validOrder can link to them; 0, and -1 for the kitchen id, mean
                                // none.
                                if (ticket.getId_shared_order() != 0) {
                                    ids_tickets_borne.add(ticket.getId_shared_order());
                                }
                                if (ticket.getId_order_kitchen() != 0 && ticket.getId_order_kitchen() != -1) {
                                    ids_tickets_kitchen.add(ticket.getId_order_kitchen());
                                }

                                // The order is validated with status "paid" and the Cashlogy
                                // payment list.
                                boolean add_ticket = mTicketService.validOrder(false,
                                        ticket, null, send_to_kitchen, ids_tickets_borne, null, true, payments,
                                        null, null, "paid", false, false, ids_tickets_kitchen);
                                // A fresh clone is sent and printed, as a self-checkout paper
                                // ticket, only when validOrder returns true.
                                if (add_ticket) {
                                    TicketInfo ticketToSend = (TicketInfo) ticket.clone();
                                     mTicketService.sendAndPrintOrder(ticketToSend, false,
                                            true, send_to_kitchen, true, false, null, true, null, "self-checkout",
                                            true, null, true, false, false, "print paper", null);
                                }

                            } catch (Exception ex) {
                                LogToFile.log("severe",ex.getMessage(), ex);
                            }

                        }

                    });

                } catch (Exception ex) {
                    LogToFile.log("severe",ex.getMessage(), ex);
                }

            }

        }

    }
     /**
      * Builds the message on the FX thread, replacing center_pane's content with a shadowed label
      * and swapping in the message background. After 3 seconds
      * m_App.showSelfcheckoutWithoutCashlogy runs on stScheduledExecutor's thread.
      */
     private void ShowMessageCashLogy(String messageText) {
        Platform.runLater(() -> {
            try {
                // Config Pane
                center_pane.setAlignment(Pos.CENTER);
                // Message Settings
                Label message = new Label(messageText);
                // The label is half of center_pane's preferred height and 90% of the screen width,
                // with wrapping for long machine messages.
                message.setPrefHeight(center_pane.getPrefHeight() * 0.5);
                message.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.9);
                message.setWrapText(true);
                message.setStyle("-fx-font-family: 'Arial'; -fx-font-weight: bold; -fx-font-size: 40px; -fx-text-fill: white;");
                message.setAlignment(Pos.CENTER);
                // Pane pour le message
                StackPane messagePane = new StackPane();
                messagePane.setAlignment(Pos.CENTER);
                // Dropshadow Effect
                DropShadow dropShadow = new DropShadow();
                dropShadow.setColor(Color.BLACK);
                dropShadow.setOffsetX(5.0);
                dropShadow.setOffsetY(5.0);
                dropShadow.setRadius(15.0);
                messagePane.setEffect(dropShadow);
                // Ajout au Pane
                messagePane.getChildren().add(message);
                // passe le pane au center
                center_pane.getChildren().clear();
                center_pane.getChildren().add(messagePane);
                setImageBackGroundMessage();
                // Timer
                stScheduledExecutor.schedule(m_App::showSelfcheckoutWithoutCashlogy, 3, TimeUnit.SECONDS);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }
    
    /**
     * Loads only while image_background is null; initialize clears it first, so each initialize
     * reloads the image.
     */
    private void setImageBackGround() throws  URISyntaxException{
        System.out.println("++++++++++++setImageBackGround ++++++++++++");
          if(image_background == null){
            image_background = new Image(getClass().getResource("/com/telvozo/images/Payment_Mode.png").toURI().toString());           
            background.setImage(image_background); 
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);                   
         }  
    }
    /**
     * Unlike setImageBackGround, this reloads the image on every call.
     */
    private void setImageBackGroundMessage() throws  URISyntaxException{
        System.out.println("++++++++++++setImageBackGroundMessage ++++++++++++");
        image_background_message = new Image(getClass().getResource("/com/telvozo/images/message_background.jpg").toURI().toString());           
            background.setImage(image_background_message); 
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);                  
    }
    
    /**
     * The row is cleared first, so repeated selections never add validate or cancel twice:
     * validate goes in row 0, cancel in row 1.
     */
    public void lodValidButton(){
           this.pane_button.getChildren().clear();
           this.pane_button.add(btn_valid, 0, 0);
            this.pane_button.add(btn_cancel, 0, 1);   
    }
    
    /**
     * Shows the Cashlogy background and the ticket total, then starts doCashlogyPayment one second
     * later on a new one-thread scheduler.
     */
    public void loadMessageAndDoPaymentCashlogy() throws URISyntaxException{
          this.center_pane.getChildren().clear();
          this.image_message_cashlogy = new Image(getClass().getResource("/com/telvozo/images/messageCashlogy.png").toURI().toString());           
          background.setImage(image_message_cashlogy); 
          Label labeltotal = new Label("Total : "+AppLocal.ticketBorne.printTotal());
            labeltotal.setStyle("-fx-font-family: 'Arial'; -fx-font-weight: bold; -fx-font-size: 40px; -fx-text-fill: white;");
             labeltotal.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.6);
             labeltotal.setAlignment(Pos.BOTTOM_CENTER);
            
                      this.center_pane.add(labeltotal, 0, 1);  
                      
           ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                doCashlogyPayment();
            }
        };
        
        scheduler.schedule(task, 1, TimeUnit.SECONDS);
        // Shutting down right after scheduling still lets the delayed task run, because a
        // ScheduledThreadPoolExecutor runs already-delayed tasks after shutdown by default; the
        // thread then ends.
        scheduler.shutdown(); 
         
    }
  /**
   * A custom logo is looked up under images/logos in the user's home directory using
   * AppLocal.LOGO_BORNE. The bundled logo is used only while image_logo is still null, and a logo
   * loaded by an earlier call is kept.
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
                LogToFile.log("severe",ex.getMessage(), ex);
            }           
        }
          background_log.setImage(image_logo); 
          background_log.setFitWidth(AppVarUtils.getScreenDimension().getWidth() * 0.7);
          // This later call sets the fit width in effect, so the logo is hieght pixels wide, e.g.
          // 216 on a 1080-pixel screen.
          background_log.setFitWidth(hieght);
          background_log.setPreserveRatio(true);
          background_log.setSmooth(true);
          background_log.setCache(true);
          label_logo.setGraphic(background_log);
         label_logo.setAlignment(Pos.TOP_CENTER);
      // Pins the logo to the top centre of its GridPane cell.
      GridPane.setValignment(label_logo, VPos.TOP);
      GridPane.setHalignment(label_logo, HPos.CENTER);
    }
}
