package com.telvozo.controllers;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.CashDro;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import javafx.concurrent.Worker;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

/**
 * Payment popup controller: each select* handler switches the active payment type, highlights its
 * button, deselects all others and rebuilds the body and footer panes for that type.
 */
public class PopUpPaymentController implements IUserInterface , RootController {
    
    private OperationCheackerSales cheacker;
    private String typePayment;
    private double remaining;
    private CashDro cashDro;

    @FXML
    Button btn_cach, btn_cb, btn_tr, btn_free, btn_cheque, btn_cashDro, btn_cashGlory, finishButton, cancelButton, payButton;

    @FXML
    Label label_price, totalIn_label, totalRest_label;

    @FXML
    GridPane cashdro_pane, body_pane, keyborad_coins_pane ,right_footer_pane;

    @FXML
    TextField textTR;

    @FXML
    Button multipl_tr;

    @FXML
    TextField textTA, montant_text ;
    
    @FXML
    Button btn_debit;
    
    @FXML
    Button btn_credit_employee;

    @FXML
    TextField text_carte_employee ;           
    
    @FXML
    Button btn_loyalty_card ;           

    @FXML
    Button btn_twint ;           
    
    @FXML
    Button btn_cheque_vacances ;           
    
    @FXML
    Button btn_c_credit ;           

    @FXML
    Button btn_c_debit ;           

    @FXML
    Button btn_bank_transfer ;           

    @FXML
    Button btn_cb_tr ;           

    private boolean gloryOccuped = false ;
    private int MULTIPL_TR;
    private boolean wait_for_response_tpe, first_click_payment , CHOOSE_MULTIPL , fill_label_price;
    
    @FXML
    Button btn_cashLogy;
    
    public void selectCash() {

        if(gloryOccuped){
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {

            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (wait_for_response_tpe) {

            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {

            typePayment = "cash";

            // get selectionned button
            selectBtnPayment(btn_cach);

            // get un-selctionned buttons
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            right_footer_pane.getChildren().clear();
            // click on Keyboad Numeric
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            
            // These two flags make the next keypad digit replace the prefilled remaining amount
            // (see selectNum).
            first_click_payment = true;
            fill_label_price = true ;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            
            loadPaneCoins();
            
            // Each non-Glory payment type ends Glory listening, so cash accepted by Glory is not
            // counted under the newly chosen type.
            doEndListeningGlory();
        }
    }

    /**
     * Unlike the other types, card payment does not check wait_for_response_tpe, so it can be
     * selected while a terminal response is still pending.
     */
    public void selectCB() {

        if(gloryOccuped){

            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        
        }else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {

            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {

            typePayment = "cb";
            first_click_payment = true;
            fill_label_price = true ;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));

            // get selectionned button
            deselectBtnPayment(btn_cach);
            selectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);

            right_footer_pane.getChildren().clear();
            // click on Keyboad Numeric
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            
            loadPaneAddPrice();

            doEndListeningGlory();
        }
    }

    public void selectDebit() {

        if(gloryOccuped){
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
            
        }else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (wait_for_response_tpe) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {
            
            typePayment = "debit";

            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            selectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);

            right_footer_pane.getChildren().clear();
            // click on Keyboad Numeric
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);

            loadPaneDebit();

            doEndListeningGlory();
        }

    }

    public void selectTR() {

        if(gloryOccuped){
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
            
        }else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (wait_for_response_tpe) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {
            
            typePayment = "ticketresto";

            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            selectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            
            // For meal vouchers the price label starts empty and is not prefilled, because the
            // amount is entered through textTR and the multiplier.
            fill_label_price = false ;
            label_price.setText("");
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(textTR, 0, 0);
            textTR.requestFocus();
            
            loadPaneMultiplTR();

            doEndListeningGlory();
            
        }
    }

    public void selectFree() {

        if(gloryOccuped){
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        
        }else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (wait_for_response_tpe) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {

            typePayment = "free";

            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            selectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            right_footer_pane.getChildren().clear();
            // click on Keyboad Numeric
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(textTA, 0, 0);
            textTA.requestFocus();

            // Same as for meal vouchers: the free amount is entered in textTA, so the price label
            // starts empty.
            fill_label_price = false ;
            label_price.setText("");

            loadPaneAddPrice();

            doEndListeningGlory();
        }

    }

    public void selectCheque() {

        if(gloryOccuped){
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        
        }else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (wait_for_response_tpe) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else {
            
            typePayment = "cheque";

            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            selectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            right_footer_pane.getChildren().clear();
            // click on Keyboad Numeric
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            
            first_click_payment = true ;
            fill_label_price = true ;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));

            loadPaneAddPrice();

            doEndListeningGlory();
        }
    }

    public void selectCashDro() {

        if(gloryOccuped){
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        
        } else if (wait_for_response_tpe) {
            
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
            
        } else if (!typePayment.equals("cashdro") && cashDro.doTest().intValue() == 1) {
            
            typePayment = "cashdro";
            
            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashGlory);
            selectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_debit);
            deselectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit) ;
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            montant_text.setText(Formats.DOUBLE.formatValue(remaining));
            // A negative remaining amount disables Pay, so the CashDro sale can only start for
            // zero or a positive amount due.
            payButton.setDisable(remaining < 0);
            // Cancel and Finish stay disabled until the CashDro sale is under way; the sale logic
            // is expected to re-enable them.
            cancelButton.setDisable(true);
            finishButton.setDisable(true);
            totalIn_label.setText(Formats.CURRENCY.formatValue(0));
            totalRest_label.setText(Formats.CURRENCY.formatValue(remaining));

            body_pane.getChildren().clear();
            body_pane.getChildren().add(cashdro_pane);
            // hide text TR, TA, ID_Employee
            textTR.setVisible(false);
            textTA.setVisible(false);
            text_carte_employee.setVisible(false);

            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Connexion au CashDro a réussis.", 4000, NPosition.BOTTOM_RIGHT);

            doEndListeningGlory();
            // The Glory listener is ended before the CashDro sale starts, so the two cash devices
            // are never listening at the same time.
            doSaleOnCashDro();
        } else {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Connexion au CashDro a echoué.", 4000, NPosition.BOTTOM_RIGHT);
        }

    }

    /**
     * Shared handler for the keypad digits. The first key after selecting a payment type wipes the
     * prefilled amount, so typing replaces the remaining total instead of being appended to it.
     * Example: the label shows 12.50, keys 2 then 0 give 20, not 12.5020.
     */
    private void selectNum(int number) {
        
        if (first_click_payment) {
            label_price.setText("");
            first_click_payment = false;
        }

        // In multiplier mode a digit replaces the meal-voucher multiplier (single digit, 0 to 9)
        // and does not touch the price label.
        if (CHOOSE_MULTIPL) {
            MULTIPL_TR = number;
            multipl_tr.setText("* " + MULTIPL_TR);
        } else {
            // Digits are appended as text; the label is parsed as an amount elsewhere, so its
            // content must stay a plain number string.
            label_price.setText(label_price.getText() + number);
        }
        
    }

    public void select0() {
        selectNum(0);
    }

    public void select1() {
        selectNum(1);
    }

    public void select2() {
        selectNum(2);
    }

    public void select3() {
        selectNum(3);
    }

    public void select4() {
        selectNum(4);
    }

    public void select5() {
        selectNum(5);
    }

    public void select6() {
        selectNum(6);
    }

    public void select7() {
        selectNum(7);
    }

    public void select8() {
        selectNum(8);
    }

    public void select9() {
        selectNum(9);
    }

    /**
     * A point is added only after at least one character, so the amount never starts with ".".
     * Repeated points are not blocked here.
     */
    public void selectPoint() {
        if(label_price.getText().length() >= 1)
            label_price.setText(label_price.getText() + ".");
    }

    /**
     * Backspace removes the last character; on an empty label it does nothing, avoiding a negative
     * substring index.
     */
    public void selectBack() {
        if(label_price.getText().length() >= 1)
            label_price.setText(label_price.getText().substring(0, label_price.getText().length() - 1));
    }
            
    /**
     * Convenience overloads: each one forwards to the three-argument addPayment with null for the
     * unused employee source or loyalty card.
     */
    private void addPayment(double m_dPaid) throws BasicException {
        addPayment(m_dPaid, null, null);
    }

    private void addPayment(double m_dPaid, String source_payment_employee) throws BasicException {
        addPayment(m_dPaid, source_payment_employee, null);
    }

    private void addPayment(double m_dPaid, LoyaltyCardInfo mLoyaltyCardInfo) throws BasicException {
        addPayment(m_dPaid, null, mLoyaltyCardInfo);
    }
}
