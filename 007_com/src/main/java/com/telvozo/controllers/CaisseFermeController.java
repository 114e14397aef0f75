package com.telvozo.controllers;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.services.CaisseService;

import java.util.Date;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * Screen shown at login while the register is closed: the user types the cash fund and opens the
 * register, which then shows the user's main window; or goes back to the login.
 */
public class CaisseFermeController {

    @FXML
    Label label_message;
    @FXML
    TextField text_fond_caisse;

    private int role;
    private JRootApp app;
    private AppUser user;
    private Scene scene;
    private Scene sceneLogin;

    /**
     * scene is this screen's own scene; the scene shown until now (the login) is kept for back().
     */
    public void init(int role, JRootApp app, AppUser user, Scene scene) {
        this.role = role;
        this.app = app;
        this.user = user;
        this.scene = scene;
        this.sceneLogin = app.getFxPanel().getScene();
        label_message.setText("La caisse est fermée. Saisissez le fond de caisse pour l'ouvrir.");
        text_fond_caisse.setText("");
    }

    /**
     * Opens the register with the typed cash fund (empty is 0), then shows the user's main window.
     */
    @FXML
    public void openCaisse() {
        Double fondCaisse = parseFondCaisse(text_fond_caisse.getText());
        if (fondCaisse == null) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Fond de caisse invalide", 1500, NPosition.BOTTOM_RIGHT);
            return;
        }
        CaisseInfo caisse = app.getCaisse();
        if (caisse == null) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Caisse introuvable", 1500, NPosition.BOTTOM_RIGHT);
            return;
        }
        caisse.setFondCaisse(fondCaisse);
        caisse.setOuverte(true);
        caisse.setDateOpen(new Date());
        caisse.setUser_open(user.getUserInfo());
        try {
            if (!CaisseService.getInstance().openCaisse(caisse)) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Ouverture de la caisse échouée", 1500, NPosition.BOTTOM_RIGHT);
                return;
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Ouverture de la caisse échouée", 1500, NPosition.BOTTOM_RIGHT);
            return;
        }
        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Caisse ouverte avec un fond de "
                + Formats.CURRENCY.formatValue(fondCaisse), 1500, NPosition.BOTTOM_RIGHT);
        app.openAppView(user, role, true);
        AppLocal.changeUser = true;
        app.getFxPanel().setScene(app.getCurrentScene());
    }

    /** Back to the login, the register staying closed. */
    @FXML
    public void back() {
        if (sceneLogin != null && sceneLogin != scene) {
            app.getFxPanel().setScene(sceneLogin);
        } else {
            app.showLogin();
        }
    }

    /** The amount typed ("12,50" or "12.50"), 0 when empty; null when it is no amount or negative. */
    static Double parseFondCaisse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0.0;
        }
        try {
            double value = Double.parseDouble(text.trim().replace(',', '.'));
            return value < 0 || Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
