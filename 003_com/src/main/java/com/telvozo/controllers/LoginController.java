/*
 * Runs the point-of-sale login screen. A numeric keypad builds a masked code; when
 * AppLocal.CLE_DALLAS or AppLocal.DALLAS_INTEGRATED is set, a text field also takes a key-reader
 * value that Enter submits. initComponents must run once to set images, pick the input layout and
 * fill the norm information, and init runs each time the screen is shown to store the caller's
 * role and return scene and to clear entry. loginUser asks JRootApp to authenticate and stores the
 * user in AppLocal. It may offer an external backup, then chooses the next scene from the till's
 * open state and the day, month and year closure checks.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.BackupService;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginController {
// Data members

    private static Log logger = LogFactory.getFactory().getInstance(LoginController.class);
    /**
     * Application root set by initComponents; loginUser, back and the scene swaps all go through
     * it, so initComponents must run before any login.
     */
    private JRootApp app;
    @FXML
    private Label labelPassword;
    @FXML
    Button btn_back;
    @FXML
    Button btn_finger;
    @FXML
    TextField text_finger_print;
    @FXML
    ImageView logo_norme;
    @FXML
    Label licence;
    @FXML
    Label version_app;
    @FXML
    Label num_support;
    @FXML
    GridPane pane_fingerprint;
    @FXML
    GridPane ClavierPanel;
    @FXML
    Label CodeLoginLabel;
    @FXML
    GridPane keyborad_pane;
    @FXML
    GridPane pane_norme;
    @FXML
    Label bottom_label;
    @FXML
    FlowPane top_login;

    /**
     * Digits typed so far, kept the same length as the asterisk mask in labelPassword: each digit
     * adds one character to both, so deleteNumber can trim both by one.
     */
    private String password = "";
    /**
     * Role passed by the calling screen; role 1 bypasses the day-open check in loginUser and is
     * the only role offered the backup reminder.
     */
    private int role;
    /**
     * Scene restored by back() and owner window of the backup directory chooser; set by init.
     */
    private Scene scene;
    /**
     * True when either Dallas flag in AppLocal is set; decides the layout built in initComponents
     * and whether init refocuses the key-reader field.
     */
    private boolean finger_print;
    /**
     * Code of the maintenance account; a valid daily code typed on the keypad logs in with this
     * code instead of the typed value.
     */
    private final String DEFUALT_PASSWORD_USER_MAINTAIN = "123666";
    private final String URI_FXML_ERROR_CAISSE = "/fxml/error_caisse.fxml";
    private final String MSG_ERROR_PASSWORD = "Mot de passe incorrect, veuillez réessayer !";

    /**
     * Initialise all view sur Intialisation de la classe
     *
     * @param app L'instance de l'application en cours d'exécution.
     */
    public void initComponents(JRootApp app) {
        try {
            this.app = app;
            Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/go_back_xhdpi.png"));
            btn_back.setGraphic(new ImageView(image));

            Image imageFinger = new Image(getClass().getResourceAsStream("/com/telvozo/images/finger_printer-login.png"));
            ImageView iconFinger = new ImageView(imageFinger);
            iconFinger.setFitWidth(50);
            iconFinger.setFitHeight(50);
            iconFinger.setSmooth(true);
            iconFinger.setPreserveRatio(true);
            btn_finger.setGraphic(iconFinger);
            finger_print = AppLocal.CLE_DALLAS || AppLocal.DALLAS_INTEGRATED;
            // Without a key reader, ClavierPanel is emptied and rebuilt with only the title, the
            // mask and the keypad in rows 0 to 2, so the key-reader field is not shown.
            if (!finger_print) {
                ClavierPanel.getChildren().clear();
                ClavierPanel.add(CodeLoginLabel, 0, 0);
                ClavierPanel.add(labelPassword, 0, 1);
                ClavierPanel.add(keyborad_pane, 0, 2);
            } else {
                // With a reader, the field is emptied and focused so the first scan lands in it.
                clickTextFinger();
            }
            // Enter on this field is the only place loginUser(true) is called; the field text is
            // submitted as it stands.
            if (text_finger_print != null) {
                text_finger_print.getProperties().put("vkType", 4);
                text_finger_print.setOnKeyReleased(new EventHandler<KeyEvent>() {

                    @Override
                    public void handle(KeyEvent event) {
                        // press ENTER on login 
                        if (event.getCode() == KeyCode.ENTER) {
                            loginUser(true);
                        }
                    }
                });
            }
            addInfoNorme();
        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * fonction de sauvegarder le rôle et les contrôles passés.
     *
     * @param role
     * @param scene
     */
    public void init(int role, Scene scene) {
        // The mask and typed code are reset on each show, so digits from a previous visit are
        // never carried over.
        this.role = role;
        this.scene = scene;
        labelPassword.setText("");
        password = "";
        if (finger_print) {
            clickTextFinger();
        }
    }

    /**
     * Compose le mot de passe sous la forme de numéros donnés.
     *
     * @param actionEvent
     */
    @FXML
    private void writeNumber(ActionEvent actionEvent) {
        // Caps the code at seven digits: after the seventh press the length is 7 and further
        // presses are ignored. The digit appended is the pressed button's text.
        if (password.length() < 7) {
            labelPassword.setText(labelPassword.getText() + "*");
            password += ((Button) actionEvent.getSource()).getText();
        }
    }

    /**
     * Supprimer le dernier chiffre du mot de passe.
     *
     * @param actionEvent
     */
    @FXML
    private void deleteNumber(ActionEvent actionEvent) {
        // The mask length guards both trims, which works because writeNumber, deleteNumber and
        // init keep it equal to the code length. Example: mask "***" and code "427" become "**"
        // and "42".
        if (labelPassword.getText().length() > 0) {
            labelPassword.setText(labelPassword.getText().substring(0, labelPassword.getText().length() - 1));
            password = password.substring(0, password.length() - 1);
        }
    }

    /**
     * Connecte l'utilisateur en fonction de la connexion par mot de passe.
     * S'il s'agit du mot de passe de l'utilisateur ou de celui de la
     * maintenance.
     *
     * @param actionEvent
     */
    @FXML
    private void login(ActionEvent actionEvent) {
        loginUser(false);
    }

    /**
     * Connecte l'utilisateur en fonction de la connexion par mot de passe.
     * S'il s'agit du mot de passe de l'utilisateur ou de celui de la
     * maintenance.
     *
     */
    private void loginUser(boolean fingerPrint) {
        // Keypad logins always go on past this test; key-reader logins need non-empty field text,
        // otherwise nothing happens.
        if ((!fingerPrint && labelPassword.getText().length() >= 0) || (fingerPrint && !text_finger_print.getText().isEmpty())) {
            try {
                AppUser user = null;
                if (fingerPrint) {
                    // true marks the key-reader path; the keypad paths below pass false.
                    user = app.login(text_finger_print.getText(), true);

                } else if (!password.equals(DEFUALT_PASSWORD_USER_MAINTAIN) && AppVarUtils.generatorDailyCode().equals(password)) {
                    user = app.login(DEFUALT_PASSWORD_USER_MAINTAIN, false);

                } else if (AppLocal.modeCaisse == null || !AppLocal.modeCaisse.equals("Borne")) {

                    user = app.login(password, false);
                }

                // A null user, from a failed login or a skipped branch, ends in the short error
                // notification.
                if (user != null) {
                    AppLocal.reload_permission = true;

                    // save current user
                    AppLocal.user = user;

                    CaisseInfo caisse = app.getCaisse();
                    // One instant is used for all closure checks, so day, month and year are
                    // tested against the same moment.
                    Date today = new Date();

                    // Rappel des backups sur une USB
                    rappelBackupUSB(user.getRole().equals("1"));

                    // Calcul du status de la journée
                    if (((!app.getM_dlItems().isClotured("j", today) && caisse.isOuverte()) || role == 1)) {

                        // Reached when the day is not closed and the till is open, or for role 1
                        // in any state. Role 1 with a user of role "2" leaves the login screen in
                        // place with no message.
                        if (role != 1 || !user.getRole().equals("2")) {
                            // Opens the main view, then puts the app's current scene on the panel;
                            // AppLocal.changeUser signals that the main menu must be reloaded.
                            app.openAppView(user, role, true);

                            // Recharger le menu principale qui est disponible avec l'accueil.
                            AppLocal.changeUser = true;
                            app.getFxPanel().setScene(app.getCurrentScene());
                        }
                    } else if (!app.getM_dlItems().isClotured("j", today) && !app.getM_dlItems().isClotured("m", today) && !app.getM_dlItems().isClotured("a", today)) {
                        // Role is not 1 and day, month and year are all still open, so the till
                        // itself is closed. The closed-till screen is sized to the full screen,
                        // and its controller receives the role, app, user and its own scene.
                        FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(URI_FXML_ERROR_CAISSE));
                        Parent rootNodeLogin = loaderLogin.load();
                        Scene sceneCaisse = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                        sceneCaisse.getStylesheets().add("/styles/styles.css");
                        CaisseFermeController controller = loaderLogin.getController();
                        controller.init(role, app, user, sceneCaisse);
                        app.getFxPanel().setScene(sceneCaisse);
                    } else {
                        // Role is not 1 and at least one of day, month or year is closed: a
                        // four-second warning, then back to the stored scene.
                        new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "La période actuelle est clôturé, vous ne pouvez plus passer des commandes !", 4000, NPosition.CENTER);
                        back();
                    }
                } else {
                    new NotifyWindow(NotifyType.WARNING_NOTIFICATION, MSG_ERROR_PASSWORD, 1500, NPosition.TOP_CENTER_FIXE);
                }
            } catch (Exception ex) {
                // Any failure during login, FXML loading or the backup prompt is logged and not
                // shown to the user.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Retourne au contrôle initial.
     */
    public void back() {
        app.getFxPanel().setScene(scene);
    }

    /**
     * pour clic lors clic sur text_finger_print.
     */
    public void clickTextFinger() {
        // Clears any previous scan and gives the field focus, so the next reader input goes into
        // it.
        text_finger_print.setText("");
        text_finger_print.requestFocus();
    }

    /**
     * Méthode permettant de sauvegarder les données sur une clé externe.
     * @param b
     */
    private void rappelBackupUSB(boolean b) {
        // Prompts only while AppLocal still recommends a backup, the screen's role is 1 and the
        // user's role is "1".
        if (AppLocal.isBackupRecomended && role == 1 && b) {
            // The confirmation blocks in showAndWait; the directory chooser is then queued on the
            // FX thread with runLater.
            if (doesWantBackup()) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        DirectoryChooser chooser = new DirectoryChooser();
                        // Browsing starts from the working directory.
                        chooser.setInitialDirectory(new File("."));
                        chooser.setTitle("Disque externe des backups");

                        File selectedFile = chooser.showDialog(scene.getWindow());
                        if (selectedFile != null) {
                            // On démarre la sauvegarde de la base de données.
                            try {
                                new BackupService().doBackup(selectedFile);
                                // The recommendation is cleared only after a backup without
                                // IOException, so a failed attempt prompts again on the next
                                // qualifying login.
                                AppLocal.isBackupRecomended = false;
                            } catch (IOException ex) {
                                Logger.getLogger(RootAppController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                });

            } else {
                logger.info("No Selection ");
            }
        }
    }

    /**
     * Permet l'affichage d'une boîte de dialogue pour sauvegarder des data sur
     * une clé externe.
     *
     * @return Vrai : si l'utilisateur veut sauvegarder des données dans une clé
     * Faux : s'il ne souhaite pas.
     */
    private boolean doesWantBackup() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle("Sauvegarde externe");
        alert.setHeaderText(null);

        alert.setContentText("Voulez vous faire une sauvegarde externe ? \nSélectionner votre choix.");

        ButtonType buttonTypeOne = new ButtonType("Oui, Sauvegarder");
        ButtonType buttonTypeCancel = new ButtonType("Non, Plus Tard", ButtonBar.ButtonData.CANCEL_CLOSE);

        alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeCancel);

        Optional<ButtonType> result = alert.showAndWait();
        // True only when "Oui, Sauvegarder" is chosen; the cancel button gives false.
        return result.get() == buttonTypeOne;
    }

    /**
     * Affiche les informations de la norme : licence, version, assistance et logo.
     * @throws URISyntaxException
     */
    private void addInfoNorme() throws URISyntaxException {

        // The logo height is a quarter of the screen height: for example, 1080 px gives 270 px,
        // and setPreserveRatio scales the width to match.
        double heightImageNorme = AppVarUtils.getScreenDimension().getHeight() * 0.25;
        // The licence number is read from AppLocal each time the screen is set up.
        licence.setText("N° Licence : " + String.valueOf(AppLocal.getLicenceId()));
        version_app.setText("Version : 8.0.4");

        num_support.setText("ASSISTANCE TELEPHONIQUE : 01 02 03 04 05");
        Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
        logo_norme.setImage(image_logo);
        logo_norme.setFitHeight(heightImageNorme);
        logo_norme.setPreserveRatio(true);
        logo_norme.setSmooth(true);
        logo_norme.setCache(true);
    }
}
