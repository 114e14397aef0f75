/*
 * JavaFX controller for a keypad login screen that lets a user with the right permission reach the
 * back office from a self-checkout or kiosk till. initialize sizes the panes to the screen, adds
 * the version strip and tints every control with the till colour through initColorCaisse. Digit
 * buttons feed writeNumber and deleteNumber, which keep the private password and the asterisk
 * label the same length. The OK button runs loginUser, which authenticates through the JRootApp,
 * checks a permission through DataLogicAdmin and switches screens. initialize must run after FXML
 * injection and before any login, since it stores the app and dlAdmin that loginUser dereferences.
 */
package com.telvozo.controllers.selfCheckout;

import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.Color;

import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.Blend;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginSelfCheckoutController {

    /**
     * Not used in the shown code; errors go through LogToFile instead.
     */
    private static Log logger = LogFactory.getFactory().getInstance(LoginSelfCheckoutController.class);
    private JRootApp app;

    @FXML
    private Label labelPassword, labelPassword_borne;
    @FXML
    Button btn_back, btn_back_borne, btn_finger;
    @FXML
    TextField text_finger_print;
    @FXML
    ImageView logo_norme;
    @FXML
    Label licence, version_app, num_support, codeLoginLabel;
    @FXML
    GridPane pane_fingerprint, ClavierPanel;
    @FXML
    Label CodeLoginLabel, CodeLoginLabel_borne;
    @FXML
    GridPane keyborad_pane, pane_norme;
    @FXML
    GridPane pane_root;
    @FXML
    GridPane centre_pane;
    @FXML
    Label bottom_label;
    @FXML
    FlowPane top_login;
    @FXML
    GridPane top_pane_main, left_pane, versionPane, right_pane, top_login_pane;
    @FXML
    StackPane login_pane;
    @FXML
    Button btn_delete;
    @FXML
    BorderPane border_pane;
    @FXML
    Button btn0;
    @FXML
    Button btn1;
    @FXML
    Button btn2;
    @FXML
    Button btn3;
    @FXML
    Button btn4;
    @FXML
    Button btn5;
    @FXML
    Button btn6;
    @FXML
    Button btn7;
    @FXML
    Button btn8;
    @FXML
    Button btn9;
    @FXML
    Button btn_ok;

    /**
     * Digits typed so far; labelPassword holds one asterisk per digit, so both strings stay the
     * same length.
     */
    private String password = "";
    private int role;
    private Scene scene;
    private boolean finger_print;
    /**
     * Code of the maintenance account, passed to app.login when the daily code is entered.
     */
    private final String DEFUALT_PASSWORD_USER_MAINTAIN = "123666";
    private final String URI_FXML_ERROR_CAISSE = "/fxml/error_caisse.fxml";
    private final String MSG_ERROR_PASSWORD = "Mot de passe incorrect, veuillez réessayer !";
    private String colorCaisse;
    /**
     * Built in code rather than injected, then placed inside the injected versionPane.
     */
    GridPane version_pane = new GridPane();
    private CashLogyServices mCashLogyServices;
    private Scene mainScene;
    private boolean has_backoffice_cashlogy_permission;
    private final String BACKOFFICE_CASHLOGY_PERMISSION = "21";
    private DataLogicAdmin dlAdmin;
    /**
     * Init login view controller.
     *
     * @param app JRootApp
     * @param scene Scene
     */
    public void initialize(JRootApp app, Scene scene) {
        // Any exception, such as a missing image resource, is only logged, so the screen may be
        // left half built.
        try {

            labelPassword.setText("");
            this.app = app;
            this.mainScene = scene;
            pane_root.getChildren().clear();

            // The image is stretched to 70% of the screen width and the full height without
            // keeping its ratio; on a 1920-wide screen that is 1344 pixels.
            Image img = new Image(getClass().getResource("/com/telvozo/images/login_background.png").toURI().toString(),
                    AppVarUtils.getScreenDimension().getWidth() * 0.7,
                    AppVarUtils.getScreenDimension().getHeight(),
                    false,
                    false);

            BackgroundImage bImg = new BackgroundImage(img, BackgroundRepeat.NO_REPEAT,
                    BackgroundRepeat.NO_REPEAT,
                    BackgroundPosition.DEFAULT,
                    BackgroundSize.DEFAULT);

            Background bGround = new Background(bImg);
            double width = AppVarUtils.getScreenDimension().getWidth() * 0.7;
            // The info column gets the remaining 30%, 576 pixels on a 1920-wide screen.
            double with_info = AppVarUtils.getScreenDimension().getWidth() * .3;
            login_pane.setPrefWidth(width);
            login_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight());
            login_pane.setBackground(bGround);

            left_pane.setPrefWidth(with_info);
            right_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * .8);
            versionPane.setPrefWidth(with_info);
            version_pane.setPrefWidth(with_info);
            version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * .005);

            version_pane.setPrefWidth(with_info);
            version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * .005);
            Label norrebex_name = new Label("NORREBEX |");
            // The name label takes 42% and the version label 50% of the strip, about 242 and 288
            // pixels for a 576-pixel strip.
            norrebex_name.setPrefWidth(version_pane.getPrefWidth() * .42);
            norrebex_name.getStyleClass().add("softwareLabel");
            // This local label hides the injected version_app field, so the field itself is not
            // changed here.
            Label version_app = new Label(" Version 10.0.1.27");
            norrebex_name.setAlignment(Pos.TOP_LEFT);
            version_app.setAlignment(Pos.TOP_LEFT);

            version_app.setPrefWidth(version_pane.getPrefWidth() * .5);
            version_app.getStyleClass().add("version_app");
            version_pane.add(norrebex_name, 0, 0);
            version_pane.add(version_app, 1, 0);
            version_pane.setHgap(5);

            versionPane.add(version_pane, 0, 0);

            Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/back-arrow.png"));
            btn_back.setGraphic(new ImageView(image));
            // pane_root was emptied above, so centre_pane ends up as its only child.
            pane_root.add(centre_pane, 0, 0);
            
            // Must come after the panes above are set up, since it restyles them and version_pane.
            initColorCaisse();
            this.dlAdmin = (DataLogicAdmin) app.getBean("com.telvozo.pos.admin.DataLogicAdmin");
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Records the role and scene and drops any digits kept from an earlier entry.
     */
    public void init(int role, Scene scene) {
        this.role = role;
        this.scene = scene;
        
        this.password = "";
    }

    /**
     * Write a number on login pad.
     *
     * @param actionEvent ActionEvent
     */
    @FXML
    private void writeNumber(ActionEvent actionEvent) {
        
	// Caps the code at seven digits; an eighth press changes neither the label nor the password.
	if(this.password.length() < 7) {
	    this.labelPassword.setText(labelPassword.getText() + "*");
	    // The digit comes from the pressed button's own text, so one handler serves all ten
	    // buttons.
	    this.password = password + ((Button) actionEvent.getSource()).getText();
	}
    }

    /**
     * Delete last written char on login pad.
     *
     * @param actionEvent ActionEvent
     */
    @FXML
    private void deleteNumber(ActionEvent actionEvent) {
        
        // The label length stands in for the password length, which holds only while both grow and
        // shrink together.
        if (this.labelPassword.getText().length() > 0) {
            this.labelPassword.setText(this.labelPassword.getText().substring(0, this.labelPassword.getText().length() - 1));
            this.password = this.password.substring(0, this.password.length() - 1);
        }
    }

    /**
     * verify password for login.
     *
     * @param actionEvent ActionEvent
     */
    @FXML
    private void login(ActionEvent actionEvent) {
        loginUser(false,this.labelPassword);
    }

    /**
     * Shared by keypad and fingerprint login; labelpass is the label cleared when the attempt
     * ends.
     */
    private void loginUser(boolean fingerPrint,Label labelpass){
            // A text length is never negative, so a keypad attempt always proceeds; a fingerprint
            // attempt needs text_finger_print to be non-empty.
            if ((!fingerPrint && labelpass.getText().length() >= 0)
                || (fingerPrint && !text_finger_print.getText().isEmpty())) {
                try {

                    AppUser user = null;
                    // a valid daily code logs in as the maintenance user
                    if (!this.password.equals(this.DEFUALT_PASSWORD_USER_MAINTAIN) && AppVarUtils.generatorDailyCode().equals(this.password)) {
                            user = app.login(this.DEFUALT_PASSWORD_USER_MAINTAIN, false);
                        } else {
                            user = app.login(this.password, false);
                        }

                    // A null user means the code matched no account, and the error message is
                    // shown.
                    if (user != null) {
                        // Publishes the user through shared AppLocal state and asks for
                        // permissions to be reloaded.
                        AppLocal.reload_permission = true;
                        AppLocal.user = user;
                        this.mCashLogyServices = CashLogyServices.getInstance();

                        // Access is granted when the user holds permission "21", the same value as
                        // BACKOFFICE_CASHLOGY_PERMISSION, or when the role is anything other than
                        // "2".
                        has_backoffice_cashlogy_permission = dlAdmin.hasPermission(user.getId(), "21") || !user.getRole().equals("2");
                        if (has_backoffice_cashlogy_permission) {
                            // A null modeCaisse, or any value other than "Self-checkout", leads to
                            // the kiosk screen.
                            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Self-checkout")) {
                                app.showSelfcheckoutWithoutCashlogy();
                            } else {
                                app.showBorneWithoutCashlogy();
                            }
                            // Runs after the screen switch, so the back office loads on top of the
                            // chosen screen.
                            this.mCashLogyServices.loadBackOffice();
                        } else {
                            // Both notices use the full screen width and a height of 70; the 1500
                            // is passed through to NotifyWindow unchanged.
                            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Vous avez pas le drois d'accés au backoffice Cashlogy",
                                    1500, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                        }
                    }else {
                        new NotifyWindow(NotifyType.WARNING_NOTIFICATION, this.MSG_ERROR_PASSWORD,
                                1500, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
        }
        // Runs after every attempt, whether it succeeded, failed or threw, so the next attempt
        // always starts empty.
        labelpass.setText("");
        this.password = "";
    }

    /**
     * Always goes to the self-checkout screen, whatever modeCaisse holds.
     */
    public void back() {
        app.showSelfcheckoutWithoutCashlogy();
    }

    /**
     * Works out the till colour and applies it as background, text and border colour across the
     * screen.
     */
    public void initColorCaisse() {
        System.out.println("++++++++++++++++++++++++ color_borne Login" + AppLocal.color_borne);
        if (AppLocal.color_borne != null && !AppLocal.color_borne.isEmpty()) {
            // The configured string is turned into an AWT colour and written as lowercase hex, so
            // red 255, green 94, blue 0 gives "#ff5e00".
            Color rbgColor = ColorUtils.getColorByString(AppLocal.color_borne);
            colorCaisse = String.format("#%02x%02x%02x", rbgColor.getRed(), rbgColor.getGreen(), rbgColor.getBlue());
            
        } else {
            // Used when no colour is configured, either null or empty.
            colorCaisse = "#FF5E00";
        }
        String styleCaisse = " -fx-background-color: " + colorCaisse + ";";
        pane_root.setStyle(styleCaisse);
        centre_pane.setStyle(styleCaisse);
        left_pane.setStyle(styleCaisse);
        versionPane.setStyle(styleCaisse);
        top_login_pane.setStyle(styleCaisse);
        codeLoginLabel.setStyle("-fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "-fx-font-size: 27px;"
                + "-fx-text-fill: " + colorCaisse + ";"
                + "-fx-font-weight: bold; -fx-font-style: normal;");
        changeButtonStyle(btn0, colorCaisse);
        changeButtonStyle(btn1, colorCaisse);
        changeButtonStyle(btn2, colorCaisse);
        changeButtonStyle(btn3, colorCaisse);
        changeButtonStyle(btn4, colorCaisse);
        changeButtonStyle(btn5, colorCaisse);
        changeButtonStyle(btn6, colorCaisse);
        changeButtonStyle(btn7, colorCaisse);
        changeButtonStyle(btn8, colorCaisse);
        changeButtonStyle(btn9, colorCaisse);
        changeButtonStyle(btn_delete, colorCaisse);
        version_pane.setStyle(styleCaisse);
        changeButtonStyleConnect(btn_ok, colorCaisse);

        labelPassword.setStyle(" -fx-text-fill: " + colorCaisse + ";"
                + "    -fx-background-color :#FFFFFF;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 25px;"
                + "   -fx-background-radius: 50px;"
                + "   -fx-border-radius: 50px;"
                + "   -fx-hgap: 20px;"
                + "   -fx-padding: 15px;"
                + "   -fx-font-style: italic;"
                + "    -fx-effect: dropshadow(three-pass-box, #CCCCCD, 10, 0, 0, 0);");
    }

    /**
     * Gives a keypad button a white fill with a coloured border and text, swapped for a coloured
     * fill and white text while the pointer is over it.
     */
    public void changeButtonStyle(Button btn, String color) {
        String IDLE_BUTTON_STYLE_KEY = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight:bold;"
                + "    -fx-font-size: 26px;"
                + "    -fx-hgap: 20px;"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 2px;"
                + "    -fx-border-color:" + color + ";"
                + "    -fx-text-fill:" + color + ";"
                + "    -fx-background-color:  #FFFFFF;"
                + "    -fx-pref-height: 70px;"
                + "    -fx-pref-width: 70px;";

        String HOVERED_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 26px;"
                + "    -fx-hgap: 20px;"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 2px;"
                + "    -fx-text-fill: #FFFFFF;"
                + "    -fx-pref-height: 70px;"
                + "    -fx-pref-width: 70px;"
                + "    -fx-background-color:  " + color
                + ";"
                + "    -fx-border-color: " + color
                + ";";
        btn.setStyle(IDLE_BUTTON_STYLE_KEY);
        // Each call replaces the button's earlier enter and exit handlers instead of adding more.
        btn.setOnMouseEntered((event) -> {
            btn.setStyle(HOVERED_BUTTON_STYLE);
        });
        btn.setOnMouseExited((event) -> {
            btn.setStyle(IDLE_BUTTON_STYLE_KEY);
        });
    }

    /**
     * Same idle and hover swap as changeButtonStyle, but with a 24px font, a 3px border and no
     * fixed 70px size, for the OK button.
     */
    public void changeButtonStyleConnect(Button btn, String color) {
        String IDLE_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 24px;"
                + "    -fx-hgap: 20px;"
                + "    -fx-background-color: #FFFFFF;"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 3px;"
                + "    -fx-border-color: " + color
                + ";"
                + "    -fx-text-fill:" + color
                + ";";

        String HOVERED_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 24px;"
                + "    -fx-hgap: 20px;"
                + "    -fx-background-color:  " + color
                + ";"
                + "    -fx-background-radius: 16px;"
                + "    -fx-border-radius: 16px;"
                + "    -fx-border-width: 3px;"
                + "    -fx-border-color: " + color
                + ";"
                + "    -fx-text-fill: #FFFFFF;";
        btn.setStyle(IDLE_BUTTON_STYLE);
        btn.setOnMouseEntered((event) -> {
            btn.setStyle(HOVERED_BUTTON_STYLE);
        });
        btn.setOnMouseExited((event) -> {
            btn.setStyle(IDLE_BUTTON_STYLE);
        });
    }

    /**
     * Returns a view of the image that is drawn in a single colour only while the pointer is over
     * it.
     */
    public ImageView changeImageColor(Image image) {
        ImageView imageView = new ImageView(image);
        // Clipping the view to a copy of its own image limits the tint to the image's opaque
        // pixels instead of its whole bounding box.
        imageView.setClip(new ImageView(image));

        ColorAdjust monochrome = new ColorAdjust();
        // A saturation of -1 makes the image grey, so the multiply below tints it evenly.
        monochrome.setSaturation(-1);

        // Despite its name, this variable holds Color.RED, the tint used below.
        javafx.scene.paint.Color blue = javafx.scene.paint.Color.RED;

        // Multiplying the grey image by a solid rectangle of the image's size gives dark parts
        // staying dark and light parts taking the tint.
        Blend blush = new Blend(
                BlendMode.MULTIPLY,
                monochrome,
                new ColorInput(
                        0,
                        0,
                        imageView.getImage().getWidth(),
                        imageView.getImage().getHeight(),
                        blue));

        // The binding puts the effect on while hovered and clears it to null otherwise, so nothing
        // else should set this view's effect.
        imageView.effectProperty().bind(
                Bindings
                        .when(imageView.hoverProperty())
                        .then((Effect) blush)
                        .otherwise((Effect) null));

        // Caching with a SPEED hint keeps the hover redraw cheap.
        imageView.setCache(true);
        imageView.setCacheHint(CacheHint.SPEED);
        return imageView;
    }
}
