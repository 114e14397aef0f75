/*
 * Confirmation screen that asks whether to cancel the kiosk order in progress. initialize stores
 * the catalog scene and applies the configured kiosk colours. agree drops the current ticket and
 * switches the view through m_App, while disagree puts the stored catalog scene back unchanged.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.ColorUtils;

import java.awt.Dimension;
import java.awt.Toolkit;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

public class CancelOrderBornecontroller {
    private JRootApp m_App;
    private Scene catalogScene;

    @FXML Button btn_sp;
    @FXML Button btn_emp;

    @FXML ImageView logo;

    @FXML GridPane center_pane;
    @FXML FlowPane main_pane;

    @FXML Button btn_no;
    @FXML Button btn_yes;
    @FXML Label message;

    private String fond_color_hex;

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

    public void initialize(JRootApp app, Scene scene) throws BasicException {
        m_App = app;
        catalogScene = scene;

        String color_hex = ColorUtils.getColor(AppLocal.color_borne);
        fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);

        main_pane.setStyle("-fx-background-color: " + color_hex + ";");
        btn_no.setStyle("-fx-text-fill: " + fond_color_hex + ";");
        btn_yes.setStyle("-fx-text-fill: " + fond_color_hex + ";");
        message.setStyle("-fx-text-fill: " + fond_color_hex + ";");
    }

    public void agree() {
        // The ticket is cleared first, so the order is already discarded when the player restarts
        // and the view changes.
        AppLocal.ticketBorne = null;
        m_App.mMainController.reStartPlayer();
        m_App.showBorneWithoutCashlogy();
    }

    public void disagree() {
        // Nothing is reset here, so the ticket and the catalog state are kept as they were.
        m_App.getFxPanel().setScene(catalogScene);
    }
}
