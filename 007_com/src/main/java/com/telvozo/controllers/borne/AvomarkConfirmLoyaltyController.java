/*
 * Runs a two-step dialog for spending part of the client's Avomark balance. initialize reads the
 * balance from AvomarkService, applies a compact layout in cashier mode or a larger one otherwise,
 * and wires the on-screen keypad to insertValue. Step 1 offers continueWithLoyalty, which swaps in
 * the step 2 keypad pane, or continueWithoutLoyalty. Typed digits build the amount string, which
 * can never exceed the balance, and validateAmount turns it into finalLoyaltyAmount before closing
 * the stage. The caller reads getLoyaltyAmountToBeUsed after the stage closes, where null means
 * nothing is applied; one of the init overloads must run first so that stage is set.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;

import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class AvomarkConfirmLoyaltyController implements RootController {

    private Stage stage;
    @FXML
    Label user_cagnote_label, error, availableAmount, blankBox1, blankBox2, titleMessage;
    @FXML
    Button close_btn;
    @FXML
    FlowPane main_pane;
    @FXML
    StackPane cagnote_stack_pane;
    @FXML
    FlowPane confirm_step_1_pane;
    @FXML
    FlowPane confirm_step_2_pane;
    @FXML
    TextField amountToUse;
    @FXML
    HBox buttons_pane;
    @FXML
    Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;
    @FXML
    Button btn_9, btn_0, btn_dot, btn_validate, btn_cancel;

    private AvomarkService mAvomarkService;
    private boolean isCashier;
    /**
     * Characters typed so far. The amountToUse field always shows this string, and it starts empty
     * on every new controller.
     */
    private String amount = "";

    /**
     * Result read by the caller. It stays null on every path except a non-zero validated amount.
     */
    private Double finalLoyaltyAmount = null;
    /**
     * Upper bound for typed amounts, replaced by the fetched balance in initialize. It keeps this
     * starting value if the balance map is empty.
     */
    double cagnote = 12;

    public void initialize() {
        // Cashier mode is chosen only when MODE_DISPLAY is exactly "Caisse", and it selects the
        // smaller fonts and spacing below.
        isCashier = AppLocal.MODE_DISPLAY.equals("Caisse");
        AvomarkClient mAvomarkClient = AppLocal.currentAvomarkClient;
        
         /* Get Avomark Balance */
        mAvomarkService = AvomarkService.getInstance();
        Map<String, Double> userBalance = mAvomarkService.getUsernameAndBalance(mAvomarkClient);

        // If the map holds several entries, the last one iterated becomes the balance.
        for (Map.Entry<String, Double> entry : userBalance.entrySet()) {
            cagnote = entry.getValue();
        }
        
        user_cagnote_label.setText(Formats.CURRENCY.formatValue(cagnote));
        availableAmount.setText(Formats.CURRENCY.formatValue(cagnote));
        if (isCashier) {
            blankBox1.setVisible(false);
            blankBox1.setManaged(false);
            blankBox2.setVisible(false);
            blankBox2.setManaged(false);
            // The button row's height is a share of main_pane's height at the moment initialize
            // runs: 9% here and 15% in the kiosk branch.
            buttons_pane.setPrefHeight(main_pane.getHeight() * 0.09);
            amountToUse.setPrefHeight(60);
            confirm_step_2_pane.setVgap(5);
            availableAmount.setStyle("-fx-font-size: 20pt; -fx-text-fill: black;");
            titleMessage.setStyle("-fx-font-size: 15pt; -fx-text-fill: black;");

            amountToUse.setStyle("-fx-font-size: 15pt; -fx-font-weight: bold; -fx-background-color: white; -fx-text-fill: black; "
                    + "-fx-border-color: orange; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-border-width: 2px;");

            btn_validate.setStyle("-fx-text-fill: white; -fx-font-size: 14pt; -fx-background-color: green; -fx-border-radius: 15px; -fx-background-radius: 15px;");
            btn_validate.setText("VALIDER");

            btn_cancel.setStyle("-fx-background-color: white; -fx-font-size: 14pt; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-border-color: gray;");
            btn_cancel.setText("ANNULER");

        } else {
            buttons_pane.setPrefHeight(main_pane.getHeight() * 0.15);
            amountToUse.setPrefHeight(80);
            confirm_step_2_pane.setVgap(20);
            availableAmount.setStyle("-fx-font-size: 30pt; -fx-text-fill: black;");
            titleMessage.setStyle("-fx-font-size: 23pt; -fx-text-fill: black;");
            amountToUse.setStyle("-fx-font-size: 25pt; -fx-font-weight: bold; -fx-background-color: white; -fx-text-fill: black; "
                    + "-fx-border-color: orange; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-border-width: 2px;");
            btn_validate.setStyle("-fx-text-fill: white; -fx-font-size: 17pt; -fx-background-color: green; -fx-border-radius: 15px; -fx-background-radius: 15px;");
            btn_validate.setText("J'UTILISE MA CAGNOTE");
            btn_cancel.setStyle("-fx-background-color: white; -fx-font-size: 17pt; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-border-color: gray;");
            btn_cancel.setText("PAS MAINTENANT");
        }

        // Each key appends its character through insertValue, which ignores the Button argument
        // and uses only the string.
        btn_0.setOnAction((event) -> {
            insertValue(btn_1, "0");
        });
        btn_1.setOnAction((event) -> {
            insertValue(btn_1, "1");
        });
        btn_2.setOnAction((event) -> {
            insertValue(btn_2, "2");
        });
        btn_3.setOnAction((event) -> {
            insertValue(btn_3, "3");
        });
        btn_4.setOnAction((event) -> {
            insertValue(btn_4, "4");
        });
        btn_5.setOnAction((event) -> {
            insertValue(btn_5, "5");
        });
        btn_6.setOnAction((event) -> {
            insertValue(btn_6, "6");
        });
        btn_7.setOnAction((event) -> {
            insertValue(btn_7, "7");
        });
        btn_8.setOnAction((event) -> {
            insertValue(btn_8, "8");
        });
        btn_9.setOnAction((event) -> {
            insertValue(btn_9, "9");
        });
        btn_dot.setOnAction((event) -> {
            insertValue(btn_dot, ".");
        });

        // fitSize runs after styling and checks a different setting, modeCaisse, to decide whether
        // the balance panel and close button are hidden.
        fitSize();
    }

    /**
     * Clears any earlier value so the caller sees null and skips loyalty.
     */
    public void continueWithoutLoyalty() {
        finalLoyaltyAmount = null;
        stage.close();
    }

    public void continueWithLoyalty() {
        // setManaged(false) takes step 1 out of layout entirely, so step 2 occupies its space
        // instead of sitting below an empty gap.
        confirm_step_1_pane.setManaged(false);
        confirm_step_1_pane.setVisible(false);
        confirm_step_2_pane.setManaged(true);
        confirm_step_2_pane.setVisible(true);
    }

    public Double getLoyaltyAmountToBeUsed() {
        return finalLoyaltyAmount;
    }

    public void close() {
        finalLoyaltyAmount = null;
        stage.close();
    }

    /**
     * An empty entry shows an error and keeps the dialog open. Otherwise Double.valueOf parses the
     * text, for example "5." gives 5.0 and "3.50" gives 3.5.
     */
    public void validateAmount() {
        if (amount.isEmpty()){
            error.setText("Veuillez saisir un montant.");
            return;
        }
        finalLoyaltyAmount = Double.valueOf(amount);
        // A zero entry such as "0" or "0.00" is treated like declining, so the caller gets null
        // instead of 0.
        if (finalLoyaltyAmount == 0){
            finalLoyaltyAmount = null;
        }
        stage.close();
    }

    /**
     * All three overloads ignore their extra arguments and run the same setup.
     */
    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initialize();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        initialize();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        initialize();
    }

    /* Fit size of stage */
    private void fitSize() {
        // When modeCaisse is null or "Caisse", the balance panel and close button are removed from
        // both view and layout.
        if (AppLocal.modeCaisse == null || AppLocal.modeCaisse.equals("Caisse")) {
            cagnote_stack_pane.setVisible(false);
            cagnote_stack_pane.setManaged(false);
            close_btn.setVisible(false);
            close_btn.setManaged(false);
        }
    }

    @FXML
    public void insertValue(Button btn, String value) {
        error.setText("");
        // The entry is capped at 6 characters including the dot, so "123.45" is full.
        if (amount.length() == 6) {
            return;
        }

        // Rejecting a leading dot and a second dot keeps the text parseable below, because "."
        // alone or "1.2.3" would make parseDouble throw.
        if (amount.length() == 0 && value.equals(".")) {
            return;
        }
        if (amount.contains(".") && value.equals(".")) {
            return;
        }

        // The candidate string is checked before it is accepted. With a balance of 12 and amount
        // "1", pressing 5 tests 15 > 12, shows the error and leaves "1".
        if (Double.parseDouble(amount.concat(value)) <= cagnote) {
            amount = amount.concat(value);
            amountToUse.setText(amount);
            System.out.println(amount);
        } else {
            error.setText("Vous ne pouvez dépasser le montant disponible.");
        }

    }

    public void removeLastDigit() {
        error.setText("");
        // The guard checks the field text, which insertValue and this method keep equal to amount,
        // so substring never sees a length of 0.
        if (!amountToUse.getText().isEmpty()) {
            int length = amount.length();

            amount = amount.substring(0, length - 1);
            amountToUse.setText(amount);
        }
    }
}
