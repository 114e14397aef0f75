package com.telvozo.controllers;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.tpeCB.PaymentResult;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class PopUpPaymentController implements IUserInterface, RootController {

    private OperationCheackerSales cheacker;
    private TicketInfo ticket;
    private boolean accepted;
    private String typePayment;
    private double remaining;
    private Object[] result;
    private List<PaymentInfo> m_aPaymentInfo;
    /**
     * Set while a Glory cash operation is in progress. It blocks every switch to another payment
     * method.
     */
    private boolean gloryOccuped = false;
    private boolean first_click_payment;
    private boolean fill_label_price;
    /**
     * Tolerance for treating the remaining amount as settled, one cent.
     */
    private double approximate_0 = 0.01;
    @FXML
    Button btn_cach;
    @FXML
    Button btn_cb;
    @FXML
    Button btn_tr;
    @FXML
    Button btn_free;
    @FXML
    Button btn_cheque;
    @FXML
    Button btn_cashDro;
    @FXML
    Button btn_cashGlory;
    @FXML
    Button cancelButtonGlory;
    @FXML
    Button payButtonGlory;
    @FXML
    Button btn_reject;
    @FXML
    Button finishButton;
    @FXML
    Button cancelButton;
    @FXML
    Button payButton;
    @FXML
    Label renduGlory;
    @FXML
    Label label_price;
    @FXML
    Label loadingCashDro;
    @FXML
    GridPane body_pane;
    @FXML
    GridPane keyborad_coins_pane;
    @FXML
    GridPane right_footer_pane;
    @FXML
    Label label_reste;
    @FXML
    Button btn_Valider;
    @FXML
    Button btn_debit;
    @FXML
    Label debit_label;
    @FXML
    Button btn_credit_employee;
    @FXML
    Button btn_loyalty_card;
    @FXML
    Label message_error_card;
    @FXML
    Button btn_valid_without_print;
    @FXML
    Button btn_twint;
    @FXML
    Label text_payment_tpe;
    @FXML
    Label label_encaissement;
    @FXML
    Label label_cash;
    @FXML
    Label label_cb;

    @FXML
    Label label_free;

    @FXML
    Label label_cheque;

    @FXML
    Label credit_employee_label;

    @FXML
    Label credit_loyalty_card;

    @FXML
    Label label_customer;
    @FXML
    Label label_num_transfert;

    @FXML
    Label label_employee;
    @FXML
    Label label_solde_customer;
    @FXML
    Label label_amount;
    @FXML
    Label label_bet_money;
    @FXML
    Label label_left;
    @FXML
    Label label_deposit;
    @FXML
    Label label_amount_cashdro;
    @FXML
    Button btn_cheque_vacances;
    @FXML
    Button btn_c_credit;
    @FXML
    Button btn_c_debit;
    @FXML
    Label label_bank_transfer;
    @FXML
    Button btn_bank_transfer;
    @FXML
    Button btn_cb_tr;
    @FXML
    Label label_cb_tr;

    private TicketService ticketService;
    private boolean wait_for_response_tpe;
    private String lastTransactionId;

    @FXML
    Button btn_cashLogy;

    /**
     * Selects Twint, using the same busy-state guards and screen reset as the other select
     * methods.
     */
    public void selectTwint() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED
                || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else {
            typePayment = "twint";
            // reset other method and display this
            deselectBtnPayment(btn_cach);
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
            selectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            first_click_payment = true;
            fill_label_price = true;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            loadPaneAddPrice();
            
            doEndListeningGlory();
        }
    }

    /**
     * Starts a card-terminal payment for m_dPaid. The call to the terminal blocks, so it runs on
     * its own thread, and every change to the JavaFX nodes from that thread goes through
     * Platform.runLater.
     */
    private void paymentTPE(PaymentInfo payment, double m_dPaid) {
        try {
            // Validation and the remaining-amount label stay disabled while the terminal answers,
            // so the ticket cannot be closed mid-transaction. Every outcome path re-enables them.
            btn_Valider.setDisable(true);
            label_reste.setDisable(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(text_payment_tpe, 0, 0);
            // The select* methods read this flag and refuse to switch payment method while it is
            // true.
            wait_for_response_tpe = true;
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                System.out.println("m_dPaid popupPayment paymentTPE*************: " + m_dPaid);
                // lastTransactionId is passed back so the service can relate a new attempt to a
                // previous one that the terminal activated but did not validate.
                PaymentResult paymentResult = ticketService.paymentTPE(m_dPaid, ticket, lastTransactionId);
                if (paymentResult != null) {
                    boolean payment_tpe_actived = paymentResult.isActivated();
                    boolean payment_tpe_valid = paymentResult.isValid();
                    String holder_ticket = paymentResult.getHolder_ticket();
                    String id_payment = paymentResult.getId_payment();
                    String type_card = paymentResult.getType_card();
                    // a valid payment takes the card type reported by the terminal
                    String namePayment = payment_tpe_valid && type_card != null && !type_card.isEmpty() ? type_card
                            : !AppLocal.MODULE_MEV && !AppLocal.VERSION_CANADA && !AppLocal.MODULE_TVA_GLOBAL
                                    || payment.getName() != null && !payment.getName().equalsIgnoreCase("cb")
                                            ? payment.getName()
                                            : "carte credit";
                    payment.setNamePayment(namePayment);
                    ticket.setHolder(holder_ticket);
                    // The terminal accepted the request but the payment did not go through. The
                    // transaction id is kept for the next attempt, and no payment is added to the
                    // ticket.
                    if (payment_tpe_actived && !payment_tpe_valid) {
                        lastTransactionId = paymentResult.getLast_transaction_id();
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                right_footer_pane.getChildren().clear();
                            }
                        });
                    } else {
                        // Only this branch records the payment, so the external id and holder
                        // ticket go with an accepted payment. lastTransactionId is cleared so the
                        // next payment starts fresh.
                        payment.setIdPaymentExterne(id_payment);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                addPayment(payment, m_dPaid, null);
                            }
                        });
                        // Slot 10 of result carries the holder ticket text back to the caller of
                        // this popup.
                        result[10] = holder_ticket;
                        lastTransactionId = null;
                    }
                    Platform.runLater(new Runnable() {

                        @Override
                        public void run() {
                            btn_Valider.setDisable(false);
                            label_reste.setDisable(false);
                        }
                    });
                    // The flag is reset on the worker thread, so the button guards may see it
                    // cleared slightly before the runLater blocks above have run.
                    wait_for_response_tpe = false;
                } else {
                    // A null result is treated like a failure: the waiting panel is removed and
                    // the controls are restored without adding any payment.
                    Platform.runLater(new Runnable() {

                        @Override
                        public void run() {
                            initAfterpayment();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            initAfterpayment();
        }
    }

    /**
     * Puts the screen back in its idle state after a terminal attempt that produced no payment. It
     * must run on the JavaFX thread.
     */
    private void initAfterpayment() {
        wait_for_response_tpe = false;
        btn_Valider.setDisable(false);
        label_reste.setDisable(false);
        right_footer_pane.getChildren().clear();
    }

    /**
     * Appends a payment and recomputes what is still owed. A null payment is ignored and leaves
     * remaining unchanged.
     */
    private void addPayment(PaymentInfo payment, double m_dPaid, LoyaltyCardInfo mLoyaltyCardInfo) {

        if (payment != null) {
            m_aPaymentInfo.add(payment);
            System.out.println("m_aPaymentInfo : " + m_aPaymentInfo);
            // The loyalty card balance is refreshed only when the loyalty card method is the
            // current one. For every other method mLoyaltyCardInfo may be null.
            if (typePayment.equals("loyaltyCard")) {
                refreshSoldeCustomer(mLoyaltyCardInfo);
            }
            loadPayment();
            label_price.setText("");
            // Both values are rounded before subtracting and the difference is rounded again, so
            // tiny floating-point errors do not pile up across several partial payments.
            remaining = NumericUtils.round(remaining) - NumericUtils.round(m_dPaid);
            remaining = NumericUtils.round(remaining);
            System.out.println("///////remaining//////////:" + remaining);
            // Anything above approximate_0 (one cent) is still due. For example, 12.50 - 10.00 =
            // 2.50 leaves the sale open and not accepted. A negative result means overpayment:
            // 12.50 - 13.00 = -0.50 shows the validation pane, which presumably handles change to
            // return. Values from 0 up to 0.01 count as fully paid.
            if (remaining > (approximate_0)) {
                leftToPay();
                accepted = false;
            } else if (remaining < 0) {
                refreshValidPane();
            } else {
                showTerminer();
            }

        }
    }

    /**
     * Asks the terminal to cancel an amount on a background thread. The result code is only
     * printed, and nothing on screen depends on it.
     */
    private void cancelPaymentTPE(double paid) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            int results_tpe = ticketService.cancelPayment(paid);
            System.out.println("+++++++++++++++++++ results_tpe : " + results_tpe);
        });
        
    }

    /**
     * Fills the labels from localized resources. The TR card label is the only text that is fixed
     * and not localized.
     */
    private void setTexts() {
        label_encaissement.setText(AppLocal.getIntString("Label.encaissement"));
        label_cash.setText(AppLocal.getIntString("Button.cash"));
        label_cb.setText(AppLocal.getIntString("Button.cb"));
        
        label_free.setText(AppLocal.getIntString("Label.free"));
        label_cheque.setText(AppLocal.getIntString("Label.cheque"));

        credit_employee_label.setText(AppLocal.getIntString("Label.credit_employe"));
        debit_label.setText(AppLocal.getIntString("Label.debit"));

        credit_loyalty_card.setText(AppLocal.getIntString("Label.card.loyalty"));

        label_customer.setText(AppLocal.getIntString("Label.client"));
        label_num_transfert.setText(AppLocal.getIntString("Label.num_transfert"));
        label_employee.setText(AppLocal.getIntString("Label.employee"));
        label_solde_customer.setText(AppLocal.getIntString("Label.solde.customer"));
        message_error_card.setText(AppLocal.getIntString("Lable.message.error.card"));
        label_amount.setText(AppLocal.getIntString("Label.amount").toUpperCase());
        label_bet_money.setText(AppLocal.getIntString("Lable.bet.money"));
        label_left.setText(AppLocal.getIntString("Label.left"));
        payButton.setText(AppLocal.getIntString("Button.cashin"));
        payButtonGlory.setText(AppLocal.getIntString("Button.cashin"));
        cancelButton.setText(AppLocal.getIntString("Button.cancel"));
        cancelButtonGlory.setText(AppLocal.getIntString("Button.cancel"));
        finishButton.setText(AppLocal.getIntString("Button.finalise"));
        btn_reject.setText(AppLocal.getIntString("Button.reject"));
        renduGlory.setText(AppLocal.getIntString("Label.left"));
        label_amount_cashdro.setText(AppLocal.getIntString("Label.amount").toUpperCase());
        label_deposit.setText(AppLocal.getIntString("Label.deposit"));
        loadingCashDro.setText(AppLocal.getIntString("Label.payment.in.progress"));
        text_payment_tpe.setText(AppLocal.getIntString("Label.payment.in.progress"));
        btn_valid_without_print.setText(AppLocal.getIntString("Button.valid.without.print"));
        label_bank_transfer.setText(AppLocal.getIntString("Text.bank.transfer"));
        label_cb_tr.setText("Carte TR");
    }

    /**
     * Selects holiday vouchers as the payment method. The guards come first because switching
     * methods during a Glory, cash-machine or terminal operation would leave that operation
     * without its screen.
     */
    public void selectChequeVacances() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED
                || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else {
            // These typePayment strings are compared elsewhere, for example "loyaltyCard" in
            // addPayment. Renaming one changes behaviour.
            typePayment = "cheque vacances";
            // Exactly one method button ends up selected, and the rest are deselected in the same
            // fixed list in every select method.
            deselectBtnPayment(btn_cach);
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
            selectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            // The footer is emptied and the body is reset to the keypad pane before the
            // method-specific pane is loaded on top of it.
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            // Together with fill_label_price, this makes the first keypad press replace the
            // pre-filled remaining amount instead of appending to it.
            first_click_payment = true;
            fill_label_price = true;
            // The amount field is pre-filled with the full remaining amount.
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            // Vouchers and credit cards use the coin-shortcut pane. Debit, Twint and bank transfer
            // use the add-price pane instead.
            loadPaneCoins();
            // Any Glory listener is stopped once another method takes over.
            doEndListeningGlory();
        }
    }

    /**
     * Selects credit card. It is recorded with the same "carte credit" name the terminal path can
     * fall back to.
     */
    public void selectCCredit() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED
                || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else {
            typePayment = "carte credit";
            deselectBtnPayment(btn_cach);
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
            selectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            first_click_payment = true;
            fill_label_price = true;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            loadPaneCoins();
            doEndListeningGlory();
        }
    }

    /**
     * Selects debit card, using the add-price pane rather than coin shortcuts.
     */
    public void selectCDebit() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED
                || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else {
            typePayment = "carte debit";
            deselectBtnPayment(btn_cach);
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
            deselectBtnPayment(btn_c_credit);
            selectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            first_click_payment = true;
            fill_label_price = true;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            loadPaneAddPrice();
            doEndListeningGlory();
        }
    }

    /**
     * Applies the configured default payment method. Any value not listed here, including an empty
     * one, falls back to cash.
     */
    public void selectdefaultType() {
        switch (AppLocal.POS_DEFAULT_PAYMENT) {
            case "cheque":
                selectCheque();
                break;
            case "cb":
                selectCB();
                break;
            case "loyaltyCard":
                selectLoyaltyCard();
                break;
            case "creditEmployee":
                selectCreditEmployee();
                break;
            case "debit":
                selectDebit();
                break;
            case "cashdro":
                selectCashDro();
                break;
            case "cashglory":
                selectCashGlory();
                break;
            case "ticketresto":
                selectTR();
                break;
            case "free":
                selectFree();
                break;
            case "cashlogy":
                selectCashLogyPayment();
                break;
            default:
                selectCash();
                break;
        }
    }

    /**
     * Selects bank transfer, with the same guards and pane reset as the other methods.
     */
    public void selectBankTransfer() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED
                || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
        } else {
            typePayment = "bank transfer";
            deselectBtnPayment(btn_cach);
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
            deselectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            selectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            first_click_payment = true;
            fill_label_price = true;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            loadPaneAddPrice();
            doEndListeningGlory();
        }
    }
}
