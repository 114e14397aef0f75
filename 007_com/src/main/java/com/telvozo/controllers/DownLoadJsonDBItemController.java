/*
 * Shows a download screen while the product catalogue and its images are fetched in the
 * background. initialize styles the pane and sets the logo, titles and icon, then starts a thread
 * that downloads the catalogue. After that, a first install opens the first view through the
 * AppView; otherwise "Caisse" equipment synchronises items and the original scene is put back. On
 * a "Maitre" till the download result is also reported through FirebaseService on its own thread.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.CarteService;
import com.telvozo.service.ItemService;
import com.dorreria.db.connection.firebase.FirebaseService;

import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;

public class DownLoadJsonDBItemController {

    private AppView m_App;

    @FXML
    Label download_label;
    @FXML
    Label title_1;
    @FXML
    Label title_2;
    @FXML
    Label logo_label;
    @FXML
    GridPane main_pane;

    private ItemService mItemService;

    /**
     * firstInstall selects the step after the download; sceneOrigin and fxPanel are used only when
     * it is false, to restore the earlier scene.
     */
    public void initialize(AppView m_App, boolean firstInstall, String typeEquipement, Scene sceneOrigin, JFXPanel fxPanel) {

        try {
            this.m_App = m_App;
            // Define a gradient stops
            Stop[] stops = new Stop[]{
                new Stop(0, Color.web("#EF3A13")),
                new Stop(1, Color.web("#9241A7"))};

            // Create a linear gradient
            LinearGradient linearGradient = new LinearGradient(0, 0, 1, 1, true, CycleMethod.NO_CYCLE, stops);

            // Apply the linear gradient to the GridPane
            main_pane.setBackground(new Background(new BackgroundFill(linearGradient, null, null)));

            // The logo is stretched to a fixed 94.754 × 31.77 size because its ratio is not kept.
            Image image_logo = new Image(this.getClass().getResource("/com/telvozo/images/logo_norrebex_new.png").toURI().toString());
            ImageView imageViewLogo = new ImageView(image_logo);
            imageViewLogo.setFitWidth(94.754);
            imageViewLogo.setFitHeight(31.77);
            imageViewLogo.setPreserveRatio(false);
            imageViewLogo.setSmooth(false);
            imageViewLogo.setCache(false);
            logo_label.setGraphic(imageViewLogo);

            title_1.setText("Telechargement en Cours...");

            title_2.setText("Votre téléchargement est en cours. Merci de patienter");

            Image image_download = new Image(this.getClass().getResource("/com/telvozo/images/download_icon.png").toURI().toString());
            ImageView imageViewDownload = new ImageView(image_download);
            // The icon width is 11% of screen width, e.g. 1920 × 0.11 = 211.2, and the height
            // follows the image ratio.
            imageViewDownload.setFitWidth(AppVarUtils.getScreenDimension().getWidth() * 0.11);
            imageViewDownload.setPreserveRatio(true);
            imageViewDownload.setSmooth(true);
            imageViewDownload.setCache(true);
            download_label.setGraphic(imageViewDownload);
            // The download runs off the JavaFX thread so the screen keeps drawing; only the scene
            // swap is sent back through Platform.runLater.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadCarte();
                    if (firstInstall) {
                        m_App.showFirstViewAfterDownloadDBItems();
                    } else {
                        // Only "Caisse" equipment synchronises items, and that step acts only on a
                        // "Maitre" till.
                        if (typeEquipement.equals("Caisse")) {
                            sychroniseItems();
                        }
                        Platform.runLater(() -> {
                            fxPanel.setScene(sceneOrigin);
                        });
                    }
                }
            }).start();
        } catch (URISyntaxException ex) {
            Logger.getLogger(DownLoadJsonDBItemController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Downloads the pictures first and then the catalogue; the download counts as full only when
     * both return true. The result is shown as a notice and recorded as "download" or "error", and
     * an exception counts as "error".
     */
    private void downloadCarte() {
        boolean is_full_downlaoded = false;
        String operation = "";
        try {
            CarteService mCarteService = new CarteService(AppLocal.dlSales, AppLocal.dlItems, m_App);
            boolean result_images = mCarteService.downloadPicture();
            boolean result_download = mCarteService.downloadCarte();
            is_full_downlaoded = result_images && result_download;
            if (result_images && result_download) {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La carte est telechargée.", 4000, NPosition.BOTTOM_RIGHT);
                operation = "download";
            } else {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.BOTTOM_RIGHT);
                operation = "error";
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.BOTTOM_RIGHT);
            operation = "error";
        }
        // Only a "Maitre" till reports the download result.
        if (AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            uploadInfoDownloadedCarte(is_full_downlaoded, operation);
        }
    }

    private void sychroniseItems() {
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            // The item service is fetched once and reused.
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItemsAndImages();
        }
    }

    /**
     * Reports on a separate thread so the caller carries on at once; a failure is only logged.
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
