/*
 * Shows a dialog telling the cashier that a customer qualifies for a loyalty promotion and asking
 * them to check the customer's identity against the customer's phone number. Each init overload
 * stores the stage, and where one is passed, the CustomerLoyalty, then calls initializer.
 * initializer fills the labels, attaches warning and gift icons scaled to the screen height, and
 * sets the message width. valid closes the stored stage.
 */
package com.telvozo.controllers.loyalty;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.util.AppVarUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class VerifyPhoneCustomerController implements RootController {

    private Stage stage;
    private CustomerLoyalty mCustomerLoyalty;
    @FXML
    Label message;
    @FXML
    Button btn_increase_year;
    @FXML
    Label message_infos_client;

    @FXML
    Label image_warning;
    @FXML
    Label image_gift;

    public VerifyPhoneCustomerController() {
    }

    /**
     * Reads mCustomerLoyalty, so one of the init overloads must have set it. Any exception in this
     * method is logged by the catch, and the steps after the failing line are skipped.
     */
    public void initializer() {
        try {
            String message_value = "Le client bénéficie d'une promotion lié au programme de fidélité";
            String message_infos_value = "Merci de vérifier l'identité  du client " + mCustomerLoyalty.getPhone();

            message.setText(message_value);
            message_infos_client.setText(message_infos_value);

            Image warning = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/warning.png"));
            Image gift = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/gift.png"));

            // Both icon heights scale from the same base of screen height times 0.4 and 0.6, so
            // the gift icon is half the warning's height. For a 1000 px screen the warning is 192
            // px and the gift 96 px.
            double height_image_warning = AppVarUtils.getScreenDimension().getHeight() * 0.4 * 0.6 * 0.8;
            double height_image_gift = AppVarUtils.getScreenDimension().getHeight() * 0.4 * 0.6 * 0.4;

            ImageView imageViewWarning = new ImageView();
            imageViewWarning.setImage(warning);

            imageViewWarning.setFitHeight(height_image_warning);
            imageViewWarning.setPreserveRatio(true);
            imageViewWarning.setSmooth(true);
            imageViewWarning.setCache(true);

            ImageView imageViewGift = new ImageView();
            imageViewGift.setImage(gift);
            imageViewGift.setFitHeight(height_image_gift);
            imageViewGift.setPreserveRatio(true);
            imageViewGift.setSmooth(true);
            imageViewGift.setCache(true);

            image_warning.setGraphic(imageViewWarning);
            image_gift.setGraphic(imageViewGift);

            image_warning.setAlignment(Pos.CENTER);
            image_gift.setAlignment(Pos.BOTTOM_RIGHT);

            // Subtracts that same base from 60% of the screen width. For a 1600x1000 screen this
            // gives 960 - 240 = 720 px.
            double width_message = AppVarUtils.getScreenDimension().getWidth() * 0.6 - AppVarUtils.getScreenDimension().getHeight() * 0.4 * 0.6;
            message.setPrefWidth(width_message);

        } catch (Exception ex) {
            Logger.getLogger(VerifyPhoneCustomerController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void valid() {
        this.stage.close();
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        // This cast is outside initializer's try, so an argument of another type throws to the
        // caller.
        this.mCustomerLoyalty = (CustomerLoyalty) object;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        // An empty array leaves mCustomerLoyalty unchanged.
        if (objects.length > 0) {
            this.mCustomerLoyalty = (CustomerLoyalty) objects[0];
        }
        initializer();
    }

}
