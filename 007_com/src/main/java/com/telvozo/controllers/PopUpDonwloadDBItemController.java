/*
 * Drives a yes/no confirmation pop-up about downloading a file, and a download view that replaces
 * it while the downloads run. Title, message and button labels are held in fields and pushed to
 * their controls when those are already injected. Each init overload stores the stage, may take
 * the message from a String argument, and shows the confirmation pane. valider records
 * confirmation and closes, so a caller reads getResult after the window closes. downloadCarte
 * switches main_pane to the download view, runs the picture and carte downloads on a separate
 * thread and closes the stage on the JavaFX thread when both succeed.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.CarteService;

import java.net.URISyntaxException;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.stage.Stage;

public class PopUpDonwloadDBItemController implements RootController {

    private Stage stage;
    /**
     * Set only by valider; stays false when the window is closed by cancel or any other way.
     */
    private boolean isConfimed = false;
    @FXML
    Label labelMessage;

    @FXML
    Label message_download;
    @FXML
    Label labelTitle;

    @FXML
    Button textCancel;

    @FXML
    Button textConfirm;

    @FXML
    GridPane main_pane;
    @FXML
    GridPane confirm_pane;

    @FXML
    GridPane download_logo_pane;
    @FXML
    FlowPane download_pane;
    @FXML
    Label download_label;

    @FXML
    Label title_1;

    @FXML
    Label title_2;

    @FXML
    Label logo_label;

    /**
     * Default texts used until a setter or init replaces them.
     */
    private String m_textConfirm = "Oui";
    private String m_textCancel = "Non";

    private String title = "...";
    private String message = "Souhaitez-vous télécharger le fichier maintenant ?";

    private AppView m_App;

    public PopUpDonwloadDBItemController() {

    }

    public String getMessage() {
        return message;
    }

    /**
     * Each setter stores the value and updates its control only if FXML has already injected it;
     * before injection only the field changes.
     */
    public void setMessage(String message) {
        this.message = message;
        if (labelMessage != null) {
            labelMessage.setText(message);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

        if (labelTitle != null) {
            labelTitle.setText(title);
        }
    }

    public String getTextConfirm() {
        return m_textConfirm;
    }

    public String getTextCancel() {
        return m_textCancel;
    }

    public void setTextConfirm(String m_textConfirm) {
        this.m_textConfirm = m_textConfirm;
        if (textConfirm != null) {
            textConfirm.setText(m_textConfirm);
        }
    }

    public void setTextCancel(String m_textCancel) {
        this.m_textCancel = m_textCancel;
        if (textCancel != null) {
            textCancel.setText(m_textCancel);
        }
    }

    /**
     * Overloads set the title and optionally the message and both button labels through the
     * setters above.
     */
    public void configureText(String mTitle) {
        setTitle(mTitle);
    }

    public void configureText(String mTitle, String mMessage) {
        setTitle(mTitle);
        setMessage(mMessage);
    }

    public void configureText(String mTitle, String mMessage, String mTextConfirm, String mTextCancel) {
        setTitle(mTitle);
        setMessage(mMessage);
        setTextConfirm(mTextConfirm);
        setTextCancel(mTextCancel);
    }

    /**
     * Closes without confirming, so getResult keeps returning false.
     */
    public void cancel() {
        stage.close();
    }

    public void valider() {
        this.isConfimed = true;
        stage.close();
    }

    public boolean getResult() {
        return this.isConfimed;
    }

    /**
     * Applies only the message to its label; title and button texts are not re-applied here. Also
     * makes confirm_pane the only child of main_pane.
     */
    private void initializer() {
        this.labelMessage.setText(message);
        main_pane.getChildren().clear();
        main_pane.add(confirm_pane, 0, 0);
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    /**
     * A non-String argument is ignored and the default or earlier message stays.
     */
    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;

        if (object instanceof String) {
            message = (String) object;
        }

        initializer();
    }

    /**
     * Every String argument overwrites message in turn, so the last one wins: for ("a", 3, "b")
     * the message becomes "b".
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;

        for (Object object : objects) {
            if (object instanceof String) {
                message = (String) object;
            }
        }

        initializer();
    }

    /**
     * Switches the view before starting the thread so the download screen shows while work runs.
     */
    private void downloadCarte() {

        setDesignDonwload();
        main_pane.getChildren().clear();
        main_pane.add(download_logo_pane, 0, 0);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Builds the service from the shared AppLocal data logic objects and m_App;
                    // the picture download runs before the carte download.
                    CarteService mCarteService = new CarteService(AppLocal.dlSales, AppLocal.dlItems, m_App);
                    mCarteService.downloadPicture();
                    mCarteService.downloadCarte();

                    new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La carte est telechargée.", 4000, NPosition.BOTTOM_RIGHT);

                    // stage.close must run on the JavaFX application thread, so it is posted with
                    // Platform.runLater.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            stage.close();
                        }
                    });

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.BOTTOM_RIGHT);
                }
            }
        });

        thread.start();

    }

    /**
     * Styles the download view: gradient background, logo, titles and a download icon.
     */
    private void setDesignDonwload() {

        try {

            Stop[] stops = new Stop[]{
                new Stop(0, Color.web("#EF3A13")),
                new Stop(1, Color.web("#9241A7"))
            };

            // Proportional gradient from the top-left corner to the bottom-right, with 20-pixel
            // rounded corners.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 1.0f, 1.0f, true, CycleMethod.NO_CYCLE, stops);
            main_pane.setBackground(new Background(new BackgroundFill(linearGradient, new CornerRadii(20), null)));

            Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_norrebex_new.png").toURI().toString());
            ImageView imageViewLogo = new ImageView(image_logo);
            // The logo has a fixed size with aspect ratio not preserved.
            imageViewLogo.setFitWidth(94.754);
            imageViewLogo.setFitHeight(31.77);
            imageViewLogo.setPreserveRatio(false);
            imageViewLogo.setSmooth(false);
            imageViewLogo.setCache(false);
            logo_label.setGraphic(imageViewLogo);

            title_1.setText("Telechargement en Cours...");
            title_2.setText("Votre téléchargement est en cours. Merci de patienter");

            Image image_download = new Image(getClass().getResource("/com/telvozo/images/download_icon.png").toURI().toString());
            ImageView imageViewDownload = new ImageView(image_download);
            // Icon width is 9% of the screen width (172.8 on a 1920-wide screen); preserveRatio
            // sets its height.
            imageViewDownload.setFitWidth(AppVarUtils.getScreenDimension().getWidth() * 0.09);
            imageViewDownload.setPreserveRatio(true);
            imageViewDownload.setSmooth(true);
            imageViewDownload.setCache(true);
            download_label.setGraphic(imageViewDownload);

        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

}
