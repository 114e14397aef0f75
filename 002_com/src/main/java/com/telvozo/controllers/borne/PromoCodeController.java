/*
 * JavaFX controller for a promo-code entry screen, shown either as a kiosk popup or as a regular
 * window depending on popup_borne. One of the init overloads stores the stage and mode flags and
 * then runs initializer, which sizes and orders the panes and obtains the PromoCodeService; valid
 * and the field-editing methods rely on that having run first. Keyboard handlers append characters
 * to field_code. valid looks the text up, checks the date window and the order type, fills result
 * and closes the stage, after which the caller reads getResult.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;

import fr.brivevio.dorreria.dao.entities.PromoCode;
import fr.brivevio.dorreria.services.PromoCodeService;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class PromoCodeController implements RootController {

    @FXML
    GridPane center_pane;
    @FXML
    GridPane keyborad_pane;
    @FXML
    GridPane keyborad;
    @FXML
    GridPane logo_pane;
    @FXML
    GridPane pane_phone;
    @FXML
    GridPane pane_digits;
    @FXML
    GridPane pane_close;
    @FXML
    GridPane field_codepane;
    @FXML
    GridPane pane_valid;
    @FXML
    GridPane pane_footer;

    @FXML
    FlowPane main_pane;
    @FXML
    Label field_code;
    @FXML
    Button btn_valid;
    @FXML
    Button btn_1;
    @FXML
    ImageView logoicone;
    /**
     * Three slots: [0] Boolean success flag, [1] the code's amount, [2] its type with ESPECE
     * mapped to SOMME; until a code is accepted only [0] is set (false) and the others stay null.
     */
    private Object[] result;
    /**
     * Evaluated when the controller is constructed, and used only by setCss in popup mode for
     * borders and the validate button.
     */
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private String styleGender;
    private Stage stage;
    private boolean popup_borne;
    private PromoCodeService mPromoCodeService;
    private String ESPECE = "espèce";
    private String SOMME = "somme";
    /**
     * Set only by the varargs init; while it is null, isValidType returns false, so every code is
     * refused.
     */
    private String typeOrder;

    public void initializer() throws URISyntaxException {
        result = new Object[3];
        result[0] = false;
        setCss();
        // Popup example on a 1080-pixel-high screen: 1080 * 0.7 * 0.9 = 680.4; without popup the
        // height is 1080 * 0.5 = 540.
        double height_pane = (popup_borne) ? (AppVarUtils.getScreenDimension().getHeight() * 0.7) * 0.9 : AppVarUtils.getScreenDimension().getHeight() * 0.5;
        double width_pane = (popup_borne) ? (AppVarUtils.getScreenDimension().getWidth() * 0.6) * 0.9 : (AppVarUtils.getScreenDimension().getWidth() * 0.5) * 0.9;
        center_pane.setPrefHeight(height_pane);
        center_pane.setPrefWidth(width_pane);
       // The child panes take 38% of the height in popup mode and 80% otherwise, where the
       // keyboard gets the largest share.
       if (popup_borne) {
            logo_pane.setPrefHeight((height_pane) * 0.14);
            field_codepane.setPrefHeight((height_pane) * 0.05);
            keyborad.setPrefHeight((height_pane) * 0.15);
            pane_valid.setPrefHeight((height_pane) * 0.04);

            field_code.setPrefWidth((width_pane) * 0.55);
            btn_valid.setPrefWidth((width_pane) * 0.45);
        } else {
            logo_pane.setPrefHeight((height_pane) * 0.2);
            field_codepane.setPrefHeight((height_pane) * 0.1);
            keyborad.setPrefHeight((height_pane) * 0.4);
            pane_valid.setPrefHeight((height_pane) * 0.1);

            field_code.setPrefWidth((width_pane) * .90);
            btn_valid.setPrefWidth((width_pane) * .90);
        }
        // Reads the preferred height just assigned in the branch above, so this line must stay
        // after it.
        double height_logo = (logo_pane.getPrefHeight());
        Image img_logo = new Image(getClass().getResourceAsStream("/com/telvozo/images/promocodev1.png"));
        logoicone.setImage(img_logo);
        logoicone.setFitHeight(height_logo);
        logoicone.setPreserveRatio(true);
        logoicone.setSmooth(true);
        logoicone.setCache(true);
        // Clearing and re-adding fixes the row order; pane_close appears only without popup,
        // pane_footer only in popup, and row advances after each add so no two panes share a row.
        center_pane.getChildren().clear();
        int row = 0;
        if (!popup_borne) {
            center_pane.add(pane_close, 0, row++);
        }
        center_pane.add(logo_pane, 0, row++);
        center_pane.add(field_codepane, 0, row++);
        center_pane.add(keyborad, 0, row++);
        center_pane.add(pane_valid, 0, row++);
        if (popup_borne) {
            center_pane.add(pane_footer, 0, row++);
        }
        // Fetched last; valid dereferences it, so valid must not run before an init call.
        mPromoCodeService = PromoCodeService.getInstance();
    }

    public void closePopUp() {
        stage.close();
    }

    /**
     * Returns the live array, so a caller holding it sees the values valid writes.
     */
    public Object[] getResult() {
        return result;
    }

    @Override
    public void init(Stage mStage) {
        try {
            this.stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(PromoCodeController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object object) {
        try {
            this.stage = mStage;
            // Unboxing cast: a non-Boolean argument throws ClassCastException and null throws
            // NullPointerException, neither of which is caught here.
            this.popup_borne = (boolean) object;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(PromoCodeController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        try {
            this.stage = mStage;
            // Expects at least two arguments, a Boolean then a String; fewer throw
            // ArrayIndexOutOfBoundsException.
            this.popup_borne = (boolean) objects[0];
            this.typeOrder = (String) objects[1];
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(PromoCodeController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void select7() {
        writeNumber("7");
    }

    public void select8() {
        writeNumber("8");
    }

    public void select9() {
        writeNumber("9");
    }

    public void select6() {
        writeNumber("6");
    }

    public void select5() {
        writeNumber("5");
    }

    public void select4() {
        writeNumber("4");
    }

    public void select3() {
        writeNumber("3");
    }

    public void select2() {
        writeNumber("2");
    }

    public void select1() {
        writeNumber("1");
    }

    public void select0() {
        writeNumber("0");
    }

    public void selectA() {
        writeNumber("A");
    }

    public void selectZ() {
        writeNumber("Z");
    }

    public void selectE() {
        writeNumber("E");
    }

    public void selectR() {
        writeNumber("R");
    }

    public void selectT() {
        writeNumber("T");
    }

    public void selectY() {
        writeNumber("Y");
    }

    public void selectU() {
        writeNumber("U");
    }

    public void selectI() {
        writeNumber("I");
    }

    public void selectO() {
        writeNumber("O");
    }

    public void selectP() {
        writeNumber("P");
    }

    public void selectQ() {
        writeNumber("Q");
    }

    public void selectS() {
        writeNumber("S");
    }

    public void selectD() {
        writeNumber("D");
    }

    public void selectF() {
        writeNumber("F");
    }

    public void selectG() {
        writeNumber("G");
    }

    public void selectH() {
        writeNumber("H");
    }

    public void selectJ() {
        writeNumber("J");
    }

    public void selectK() {
        writeNumber("K");
    }

    public void selectL() {
        writeNumber("L");
    }

    public void selectM() {
        writeNumber("M");
    }

    public void selectW() {
        writeNumber("W");
    }

    public void selectX() {
        writeNumber("X");
    }

    public void selectC() {
        writeNumber("C");
    }

    public void selectV() {
        writeNumber("V");
    }

    public void selectB() {
        writeNumber("B");
    }

    public void selectN() {
        writeNumber("N");
    }

    /**
     * Appends any string with no length limit; despite the name it is used for letters as well as
     * digits.
     */
    public void writeNumber(String number) {
        field_code.setText(field_code.getText() + number);
    }

    /**
     * Drops the last character; on an empty field nothing happens.
     */
    public void selectBack() {
        if (field_code.getText().length() >= 1) {
            field_code.setText(field_code.getText().substring(0, field_code.getText().length() - 1));
        }
    }

    /**
     * A point is appended only when the field is non-empty, so a code cannot start with one,
     * though several points in a row are accepted.
     */
    public void selectPoint() {
        if (field_code.getText().length() >= 1) {
            field_code.setText(field_code.getText() + ".");
        }
    }

    /**
     * Popup mode styles the frame, field and button with color_hex; otherwise fixed style classes
     * are used.
     */
    private void setCss() {
        if (popup_borne) {
            main_pane.getStyleClass().add("bg-white");
            main_pane.getStyleClass().add("bg_radius_4");
            main_pane.getStyleClass().add("border_radius_3");
            main_pane.getStyleClass().add("border_width_8");
            main_pane.setStyle("-fx-border-color: " + this.color_hex + ";");

            field_code.getStyleClass().add("text-size-20");
            field_code.setStyle("-fx-border-color: " + this.color_hex + ";");
            field_code.getStyleClass().add("border_radius_1");

            btn_valid.setStyle("-fx-background-color: " + this.color_hex + "; -fx-background-radius: 1em;");
        } else {
            btn_valid.getStyleClass().add("bg_caribbean_green");
            field_code.getStyleClass().add("text-size-13");
            field_code.getStyleClass().add("border_black");
        }
    }

    /**
     * An empty field does nothing. A found, in-period code of the right order type fills result
     * and closes the stage.
     */
    public void valid() {
        String promo_code = field_code.getText();
        if (promo_code != null && !promo_code.isEmpty()) {
            PromoCode mPromoCode = mPromoCodeService.getPromoCode(promo_code);
            if (mPromoCode != null) {
                Date now = new Date();
                // Comparisons are strict, so a code is refused at exactly its start or end
                // instant; a missing start or end date is treated like an expired code.
                if (mPromoCode.getDate_start() != null && mPromoCode.getDate_end() != null && now.after(mPromoCode.getDate_start()) && now.before(mPromoCode.getDate_end())) {
                    if (isValidType(mPromoCode)) {
                        result[0] = true;
                        result[1] = mPromoCode.getAmount();
                        // "espèce" becomes "somme"; any other type passes through unchanged, and a
                        // null type stays null.
                        result[2] = mPromoCode.getType() != null && mPromoCode.getType().equals(ESPECE) ? SOMME : mPromoCode.getType();
                        closePopUp();
                    } else {
                        // Shown in both modes when the order type does not match, unlike the
                        // expired and not-found cases below.
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Promo code introuvable.", 4000, NPosition.BOTTOM_RIGHT);
                    }
                } else if (!popup_borne) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Ce promo code a été expiré..", 4000, NPosition.BOTTOM_RIGHT);
                }
            } else if (!popup_borne) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Promo code introuvable.", 4000, NPosition.BOTTOM_RIGHT);
            }
        }
    }

    /**
     * Maps the order label to the code's matching flag, for example "Drive" to isDrive; a label
     * other than the four cases, or a null typeOrder, yields false.
     */
    private boolean isValidType(PromoCode mPromoCode) {
        if (typeOrder != null) {
            switch (this.typeOrder) {
                case "Sur Place":
                    return mPromoCode.isAt_spot();
                case "A Emporter":
                    return mPromoCode.isTake_away();
                case "En Livraison":
                    return mPromoCode.isDelivery();
                case "Drive":
                    return mPromoCode.isDrive();
            }
        }
        return false;
    }

}
