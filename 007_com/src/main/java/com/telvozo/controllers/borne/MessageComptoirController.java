/*
 * Saves the current kiosk order through TicketService, shows a background image and then returns
 * to a start screen. initialize must run first to store the root app and to get the FilerUtils,
 * DataLogicSales and TicketService instances. setImageBackground chooses a per-language image file
 * or a bundled resource. printOrderAndRestart and printOrderAndRestartSelfCheckout stamp the
 * shared AppLocal.ticketBorne with a time-plus-kiosk number, send a clone to the service and
 * schedule the return to the borne or self-checkout screen.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.TicketService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class MessageComptoirController {

    @FXML
    GridPane main_pane;

    @FXML
    ImageView background;

    private String color_hex;
    private DataLogicSales dlSales;
    private Timer m_timer;
    private FilerUtils m_FilerUtils = null;
    private TicketService ticketService;

    /**
     * Image caches keyed by name, one for files on disk and one for classpath resources, so each
     * image is loaded once per controller.
     */
    private Map<String, Image> mapBackgrounds = new HashMap<>();
    private Map<String, Image> mapResourceBackgrounds = new HashMap<>();
    
    /**
     * Formats the current time as hours, minutes and seconds with no separators; 14:05:09 becomes
     * "140509".
     */
    public final SimpleDateFormat timeFormatter = new SimpleDateFormat("HHmmss");
    private JRootApp m_App;

    /**
     * Initialize the panel
     * @param m_App JRootApp instance
     * @throws BasicException
     */
    public void initialize(JRootApp m_App) throws BasicException {
        this.m_App = m_App;

        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        main_pane.setStyle("-fx-background-color: " + color_hex + ";");
        m_FilerUtils = FilerUtils.getInstance();
        // The sales data object is looked up from the root app by its class name.
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        ticketService = TicketService.getInstance();

    }

    /**
     * Save the borne order through the ticket service
     * @param ticket
     */
    private void printTicketCaisse(final TicketInfo ticket) {    

        // Saving is delegated entirely to the TicketService singleton obtained in initialize.
        ticketService.saveOrderBorne(ticket);
    }

    /**
     * Fill the panel with the background image
     */
    public void setImageBackground() {
        try {
            double heightImage = 0.0;
            Image image_background = null;
            String pathBackground = getBackGround();
            // Same per-language file lookup and cache as in MessageCBController, but no layout is
            // changed here.
            if (pathBackground != null && !pathBackground.isEmpty()) {
                image_background = mapBackgrounds.get(pathBackground);
                if (image_background == null) {
                    File image = null;
                    image = m_FilerUtils.getFileFullPath("images/logos/" + pathBackground);
                    if (image != null && image.exists()) {
                        image_background = new Image(image.toURI().toString());
                        mapBackgrounds.put(pathBackground, image_background);
                    }
                }
                heightImage = AppVarUtils.getScreenDimension().getHeight();
            }
            
            // The bundled resource is tried whenever no file image was produced, including when a
            // configured file is missing. It is fitted to 70% of the screen height, for example
            // 756 on a 1080-high screen.
            if (image_background == null) {
                String pathResourceBackground = getResourceBackground();
                if (pathResourceBackground != null && !pathResourceBackground.isEmpty()) {
                    image_background = mapResourceBackgrounds.get(pathResourceBackground);
                    if (image_background == null) {
                        image_background = new Image(getClass().getResource("/com/telvozo/images/" + pathResourceBackground).toURI().toString());
                        mapResourceBackgrounds.put(pathResourceBackground, image_background);
                    }
                    heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.7;
                } 
            }

            // The ImageView is only updated when an image was found, so it otherwise keeps its
            // previous image.
            if (image_background != null) {
                background.setImage(image_background);
                background.setFitHeight(heightImage);
                background.setPreserveRatio(true);
                background.setSmooth(true);
                background.setCache(true);
            }       
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Save the order, then go back to the borne screen
     */
    public void printOrderAndRestart() {

        // The number is the time plus the kiosk name; at 14:05:09 with name_borne "B2" it is
        // "140509B2". It is written to the shared ticket before cloning so the clone carries it.
        String num_order_borne = timeFormatter.format(new Date()) + AppLocal.name_borne; //hour + name borne
        AppLocal.ticketBorne.setNum_order_borne(num_order_borne);
        // The service receives a separate TicketInfo object from clone rather than the shared
        // AppLocal.ticketBorne.
        TicketInfo ticketToSend = (TicketInfo) AppLocal.ticketBorne.clone();
        printTicketCaisse(ticketToSend);
                
        // The thread name includes the current milliseconds, so timers from repeated calls have
        // distinct names. After 5000 ms the screen change is passed to the JavaFX thread.
        m_timer = new Timer("Message Comptoir Timer (MessageComptoirController)- " + System.currentTimeMillis());
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        System.gc();
                        System.runFinalization();
                        m_App.mMainController.reStartPlayer();
                        m_App.showBorneWithoutCashlogy();
                    }
                });
            }
        }, 5000);
        // The flag is set right after scheduling, before the 5-second delay runs out.
        AppLocal.START_PAYMENT_BORNE = true;
                
    }

    /**
     * Look for the language set and return the corresponding image path
     * @return the image path
     */
    private String getBackGround() {
        // Chooses the counter image for the language and falls back to the generic counter image
        // when the language is null or unknown or its own entry is empty. It returns null only
        // when that generic entry is empty too.
        String path = null;
        if(AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.IMAGE_VALID_ORDER_COUNTER_FR != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER_FR.isEmpty()) {
                        path = AppLocal.IMAGE_VALID_ORDER_COUNTER_FR;
                    }
                    break;
                case "en":
                    if (AppLocal.IMAGE_VALID_ORDER_COUNTER_EN != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER_EN.isEmpty()) {
                        path = AppLocal.IMAGE_VALID_ORDER_COUNTER_EN;
                    }
                    break;
                case "ar":
                    if (AppLocal.IMAGE_VALID_ORDER_COUNTER_AR != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER_AR.isEmpty()) {
                        path = AppLocal.IMAGE_VALID_ORDER_COUNTER_AR;
                    }
                    break;
                case "es":
                    if (AppLocal.IMAGE_VALID_ORDER_COUNTER_ES != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER_ES.isEmpty()) {
                        path = AppLocal.IMAGE_VALID_ORDER_COUNTER_ES;
                    }
                    break;
                default:
                    if (AppLocal.IMAGE_VALID_ORDER_COUNTER != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER.isEmpty()) {
                        path = AppLocal.IMAGE_VALID_ORDER_COUNTER;
                    }
            }
        }
        
        if (path == null && (AppLocal.IMAGE_VALID_ORDER_COUNTER != null && !AppLocal.IMAGE_VALID_ORDER_COUNTER.isEmpty())) {
            path = AppLocal.IMAGE_VALID_ORDER_COUNTER;
        }
        
        return path;
    } 
    
    private String getResourceBackground() {
        // Reads the bundled image name from the localized string key; a null or empty result
        // leaves the view unchanged.
        String path = AppLocal.getIntString("Image.payment.caisse");
        return path;
    }

    /**
     * Saves the order exactly as printOrderAndRestart does, but returns to self-checkout after 6
     * seconds through a one-thread scheduler. That scheduler is shut down at once, and its already
     * scheduled task still runs.
     */
    public void printOrderAndRestartSelfCheckout() {

        String num_order_borne = timeFormatter.format(new Date()) + AppLocal.name_borne; //hour + name borne
        AppLocal.ticketBorne.setNum_order_borne(num_order_borne);
        TicketInfo ticketToSend = (TicketInfo) AppLocal.ticketBorne.clone();
        printTicketCaisse(ticketToSend);
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable task = new Runnable() {
            public void run() {
                m_App.showSelfcheckoutWithoutCashlogy();
            }
        };
        
        scheduler.schedule(task, 6, TimeUnit.SECONDS);
        scheduler.shutdown();       
        AppLocal.START_PAYMENT_BORNE = true;
    }
}
