/*
 * Shows the order number over a background image, then returns the kiosk to a start screen after a
 * delay. initialize must run first: it stores the root app, styles the pane and the number label
 * from configured colours, and gets the FilerUtils instance that setImageBackground needs to load
 * image files. setImageBackground picks a per-language image file and falls back to a bundled
 * resource, laying out the number pane differently for each source. loadInfoOrder and
 * loadInfoOrderSelfCheckout build the number text from the shared AppLocal.ticketBorne, then
 * schedule the switch back to the borne or self-checkout screen.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class MessageCBController {
 
    @FXML
    GridPane main_pane;
    
    @FXML
    Label num_order;
    
    @FXML
    Label text_message;
    
    @FXML
    ImageView background;
    
    @FXML
    GridPane pane_num_order;

    private String color_hex;
    private String color_text_number_order_cb;
    private Timer m_timer;
    private JRootApp m_App;
    
    private FilerUtils m_FilerUtils = null;

    /**
     * Cache of images loaded from disk, keyed by the configured file name, so each file is read
     * once per controller and reused on later calls.
     */
    private Map<String, Image> mapBackgrounds = new HashMap<>();
    /**
     * Cache of bundled classpath images, keyed by the resource name, kept apart from file images
     * because the two are located differently.
     */
    private Map<String, Image> mapResourceBackgrounds = new HashMap<>();


    /**
     * Initialisation du panel
     * @param m_App
     * @throws BasicException
     */
    public void initialize(JRootApp m_App) throws BasicException {
        this.m_App = m_App;
        color_text_number_order_cb = ColorUtils.getColor(AppLocal.COLOR_TEXT_NUMBER_ORDER_CB);
        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        main_pane.setStyle("-fx-background-color: " + color_hex + ";");
        // A horizontal kiosk always gets 20pt text, whatever SIZE_TEXT_NUMBER_ORDER_CB holds; any
        // other type_borne uses that configured size.
        int size_text = AppLocal.type_borne.equals("horizontal") ? 20 : AppLocal.SIZE_TEXT_NUMBER_ORDER_CB;
        System.out.println("size_text initialize : " + size_text);
        num_order.setStyle("-fx-text-fill: " + color_text_number_order_cb + "; -fx-font-size: " + size_text + "pt");

        // setImageBackground uses this instance to resolve configured image files, so initialize
        // has to run before it.
        m_FilerUtils = FilerUtils.getInstance();
    }
    
    /**
     * Mettre à jour l'image de fond du panel
     */
    public void setImageBackground() {
        try {
            double heightImage = 0.0;
            Image image_background = null;
            String pathBackground = getBackGround();
            // heightImage is set to the full screen height here even when the file turns out to be
            // missing; in that case the fallback branch below overwrites it only if a resource
            // name exists.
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
            // With a file image, the number pane sits at the top centre and takes 36% of the
            // screen height, and the label takes 32% of that pane. For a 1920x1080 screen the pane
            // is 388.8 high, and the label is 124.4 high and 576 wide.
            if (image_background != null) {
                pane_num_order.setAlignment(Pos.TOP_CENTER);
                pane_num_order.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
                pane_num_order.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.36);
                num_order.setPrefHeight(pane_num_order.getPrefHeight() * 0.32);
                num_order.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.3);
                num_order.setAlignment(Pos.CENTER);
            }
            else {
                // Without a file image, a bundled resource is tried and the label is placed at the
                // right. For a 1920x1080 screen it is 345.6 high and 1094.4 wide, while the image
                // is fitted to 80% of the height (864).
                String pathResourceBackground = getResourceBackground();
                if (pathResourceBackground != null && !pathResourceBackground.isEmpty()) {
                    image_background = mapResourceBackgrounds.get(pathResourceBackground);
                    if (image_background == null) {
                        // The name is resolved against the classpath folder /com/telvozo/images/
                        // and converted to a URI string, which the Image constructor expects.
                        image_background = new Image(getClass().getResource("/com/telvozo/images/" + pathResourceBackground).toURI().toString());
                        mapResourceBackgrounds.put(pathResourceBackground, image_background);
                    }
                    heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.80;
                } 
                pane_num_order.setPrefWidth(AppVarUtils.getScreenDimension().getWidth());
                pane_num_order.setAlignment(Pos.CENTER_RIGHT);                
                pane_num_order.setPrefHeight(AppVarUtils.getScreenDimension().getHeight());
                num_order.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.32);
                num_order.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.57);
                System.out.println("num_order width : " + num_order.getPrefWidth());
                num_order.setAlignment(Pos.TOP_LEFT);
            }
            
            
            // The ImageView is updated only when some image was found; otherwise it keeps whatever
            // image it showed before.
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
     * Afficher le numéro de la commande puis revenir à l'écran selfcheckout
     */
    public void loadInfoOrderSelfCheckout() {
        String orderNum;
        // With a non-null caisse value, the number shown combines that value with numero_order;
        // otherwise only numero_order is shown.
        if (AppLocal.ticketBorne.getCaisse() != null) {
            orderNum = AppLocal.ticketBorne.getCaisse() + AppLocal.ticketBorne.getNumero_order();
        } else {
            orderNum = String.valueOf(AppLocal.ticketBorne.getNumero_order());
        }
        
        //Num order for kitchen screen
        if (AppLocal.ticketBorne.getNum_order_kitchen() != -1) {
            if (AppLocal.ADD_HOUR_TO_NUMBER_ORDER) {
                orderNum = AppLocal.ticketBorne.getNumberOrderWithHour(AppLocal.ticketBorne.getNum_order_kitchen());
            } else {
                orderNum = String.valueOf(AppLocal.ticketBorne.getNum_order_kitchen());
            } 
        }  
        
        num_order.setText(orderNum);
        
        m_timer = new Timer();
        // A single-thread scheduler runs the return to self-checkout after 6 seconds. Calling
        // shutdown right after scheduling still lets that delayed task run, because it was already
        // queued, and then lets the thread end.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable task = new Runnable() {
            public void run() {
                // This runs on the scheduler's thread, not through Platform.runLater as
                // loadInfoOrder does.
                m_App.showSelfcheckoutWithoutCashlogy();
            }
        };
        
        scheduler.schedule(task, 6, TimeUnit.SECONDS);
        scheduler.shutdown();
        // The flag is set at once, before the 6-second delay has passed.
        AppLocal.START_PAYMENT_BORNE = true;
    }
    
    /**
     * Afficher le numéro de la commande puis revenir à l'écran borne
     */
    public void loadInfoOrder() {
        String orderNum;
        if (AppLocal.ticketBorne.getCaisse() != null) {
            orderNum = AppLocal.ticketBorne.getCaisse() + AppLocal.ticketBorne.getNumero_order();
        } else {
            orderNum = String.valueOf(AppLocal.ticketBorne.getNumero_order());
        }
        
        //Num order for kitchen screen
        if (AppLocal.ticketBorne.getNum_order_kitchen() != -1) {
            if (AppLocal.ADD_HOUR_TO_NUMBER_ORDER) {
                orderNum = AppLocal.ticketBorne.getNumberOrderWithHour(AppLocal.ticketBorne.getNum_order_kitchen());
            } else {
                orderNum = String.valueOf(AppLocal.ticketBorne.getNum_order_kitchen());
            } 
        }  
        
        num_order.setText(orderNum);
        
        m_timer = new Timer();

        // After 10000 ms the Timer thread hands the work to Platform.runLater, because JavaFX
        // scene changes have to run on the JavaFX application thread.
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        // A garbage collection is requested before the player restarts and the
                        // borne screen is shown again.
                        System.gc();
                        System.runFinalization();
                        m_App.mMainController.reStartPlayer();
                        m_App.showBorneWithoutCashlogy();
                    }
                });
            }
        }, 10000);
    }

    /**
     * Picks the image for the current language. For example, APP_LANGUAGE "en" with an empty
     * IMAGE_VALID_ORDER_CB_EN leaves path null, so the generic image is used below. A null
     * language or an unknown code also ends with the generic image. The result is null when that
     * one is empty too.
     */
    private String getBackGround() {
        String path = null;
        
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                    case "fr":
                        if (AppLocal.IMAGE_VALID_ORDER_CB_FR != null && !AppLocal.IMAGE_VALID_ORDER_CB_FR.isEmpty()) {
                            path = AppLocal.IMAGE_VALID_ORDER_CB_FR;
                        }
                        break;
                    case "en":
                        if (AppLocal.IMAGE_VALID_ORDER_CB_EN != null && !AppLocal.IMAGE_VALID_ORDER_CB_EN.isEmpty()) {
                            path = AppLocal.IMAGE_VALID_ORDER_CB_EN;
                        }
                        break;
                    case "ar":
                        if (AppLocal.IMAGE_VALID_ORDER_CB_AR != null && !AppLocal.IMAGE_VALID_ORDER_CB_AR.isEmpty()) {
                            path = AppLocal.IMAGE_VALID_ORDER_CB_AR;
                        }
                        break;
                    case "es":
                        if (AppLocal.IMAGE_VALID_ORDER_CB_ES != null && !AppLocal.IMAGE_VALID_ORDER_CB_ES.isEmpty()) {
                            path = AppLocal.IMAGE_VALID_ORDER_CB_ES;
                        }
                        break;
                    default:
                        if (AppLocal.IMAGE_VALID_ORDER_CB != null && !AppLocal.IMAGE_VALID_ORDER_CB.isEmpty()) {
                            path = AppLocal.IMAGE_VALID_ORDER_CB;
                        }
                        break;
                }
        }

        if (path == null && (AppLocal.IMAGE_VALID_ORDER_CB != null && !AppLocal.IMAGE_VALID_ORDER_CB.isEmpty())) {
            path = AppLocal.IMAGE_VALID_ORDER_CB;
        }
        
        return path;
    }
    
    /**
     * Reads the resource file name from the localized string key; the value is returned unchecked
     * and may be null or empty, which setImageBackground tests.
     */
    private String getResourceBackground() {
        String path = AppLocal.getIntString("Image.num.order.cb");
        
        return path;
    } 

}
