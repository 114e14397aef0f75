package com.telvozo.controllers;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.CashDro;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.BankNotePOS;
import fr.brivevio.dorreria.services.CurrencyPOSService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import org.json.JSONObject;

public class PopUpPaymentController  implements IUserInterface,RootController {

    private String cancelType = null;
    private OperationCheackerSales cheacker;
    private TicketInfo ticket;
    private String typePayment;
    private double remaining;
     private CashDro cashDro;
     private  boolean gloryOccuped =false;
       private boolean first_click_payment;
    private boolean fill_label_price;

    @FXML
        GridPane right_payment_pane;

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
        Button finishButton;

    @FXML
        Button cancelButton;

    @FXML
        Button payButton;

    @FXML
        Label label_price;

    @FXML
        Label loadingCashDro;

    @FXML
        Label totalIn_label;

    @FXML
        Label totalRest_label;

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
        TextField montant_text;

    @FXML
        Button btn_debit;

    @FXML
        GridPane banknotes_pane;

    @FXML
        Button btn_credit_employee;

    @FXML
        Button btn_loyalty_card;

    @FXML
        Button btn_twint;

    @FXML
        Label text_payment_tpe;

    @FXML
        Button btn_cheque_vacances;

     @FXML
        Button btn_c_credit;

     @FXML
        Button btn_c_debit;

     @FXML
        Button btn_bank_transfer;

     @FXML
        Button btn_cb_tr;

      private  boolean wait_for_response_tpe;
    @FXML
        Button btn_cashLogy;

     private List<BankNotePOS> bankNotes;
    private List<Button>bankNotesButtons;
    private CurrencyPOSService currencyPOSService;

    public void selectCarteTR() {

          // A payment type can only be switched when no Glory operation and no CashDro checker
          // task is pending; READY counts as pending, so a created but not yet started checker
          // also blocks the switch.
          if(gloryOccuped ){
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
            }else  if( cheacker!= null && (cheacker.getState()== Worker.State.RUNNING || cheacker.getState()== Worker.State.SCHEDULED||cheacker.getState()== Worker.State.READY)){
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,"veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            }else {
                typePayment = "carte ticketresto";
            first_click_payment=true;
            fill_label_price = true;
              // The amount starts at the full remaining balance; the two flags mark that the next
              // key press on the keypad replaces it rather than appends.
              label_price.setText(Formats.DOUBLE.formatValue(remaining));
            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            selectBtnPayment(btn_cb_tr);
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
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();

            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            loadPaneAddPrice();

            // Called on every switch away so the Glory machine stops listening once another type
            // is chosen.
            doEndListeningGlory();
            }

    }

    /**
     * Same guards as the other payment selections, plus a pending card-terminal response, which
     * also blocks switching to CashLogy.
     */
    public void selectCashLogyPayment() {

        if(gloryOccuped ){
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        }else  if( cheacker!= null && (cheacker.getState()== Worker.State.RUNNING || cheacker.getState()== Worker.State.SCHEDULED||cheacker.getState()== Worker.State.READY)){
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,"veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
        }else  if( wait_for_response_tpe){
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,"veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
        }else {
            typePayment = "cashlogy";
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
            deselectBtnPayment(btn_bank_transfer);
            selectBtnPayment(btn_cashLogy);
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
     * Disables validation and shows the waiting text, then runs the CashLogy collection on a
     * background thread; every UI change from that thread goes through Platform.runLater.
     */
    private void paymentCashlogy(PaymentInfo payment, double m_dPaid){
        try {
            btn_Valider.setDisable(true);
            label_reste.setDisable(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(text_payment_tpe, 0, 0);
            
            // A fresh single-thread executor per payment keeps the blocking CashLogy call off the
            // FX thread; it is never shut down here, so each payment leaves its thread to the
            // executor's lifecycle.
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                System.out.println("*******m_dPaid cashlogy : "+m_dPaid);
                try {
                    // The shared CashLogy totals are zeroed before each collection so figures from
                    // an earlier payment are not read as part of this one.
                    AppLocal.TOTAL_RENDU_CASHLOGY = 0;
                    AppLocal.TOTAL_INPUT_CASHLOGY = 0;
                    AppLocal.TOTAL_PAID_CASHLOGY = 0;
                    CashLogyServices mCashLogyServices = new CashLogyServices();
                    String response = mCashLogyServices.encaissePaiment(ticket.getNumberOrder(),m_dPaid, AppLocal.dlItems.getUserKeenIo());
                    // The parsed map is expected to hold one entry, description to status code;
                    // only the first key is read and an empty map ends the task with no UI change,
                    // leaving the validate button disabled.
                    HashMap<String, Integer> encaisseHash = mCashLogyServices.DescreptionSplitPayment(response,m_dPaid);
                    Set<String> keySet = encaisseHash.keySet();
                    if (!keySet.isEmpty()) {
                        String description = keySet.iterator().next();
                        Integer statusCode = encaisseHash.get(description);
                        // status 1: paid, status 7: paid but a coin or note is out of its limit
                        if (statusCode == 1 || statusCode ==7) {
                            payment.setNamePayment("cashlogy");
                            Platform.runLater(() -> {
                                addPayment(payment, m_dPaid,null);
                            if(statusCode == 1) {
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, description, 10000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                                    }else{
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Une pièce ou un billet est hors de sa limite !", 2500, NPosition.BOTTOM_RIGHT, (int) AppVarUtils.getScreenDimension().getWidth()/3, 70);

                            }
                            });
                            // Posted after addPayment, so the FX thread records the payment before
                            // the screen is reset.
                            Platform.runLater(new Runnable(){
                                @Override
                                public void run() {
                                    initAfterpayment();
                                }
                            });
                        } else {
                            Platform.runLater(() -> {
                            java.awt.Color type = NotifyType.ERROR_NOTIFICATION;
                            // Codes 2 and 4 are shown as warnings and reset the screen; any other
                            // code shows an error and leaves the screen as is, so Valider stays
                            // disabled. Code 7 never reaches this branch because it is handled as
                            // paid above.
                            if (statusCode == 2 || statusCode == 4 || statusCode ==7){
                                type   = NotifyType.WARNING_NOTIFICATION;
                                initAfterpayment();
                            }
                            new NotifyWindow(type, description, 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                            });
                        }
                    }
                }catch (Exception e){
                    LogToFile.log("severe",e.getMessage(),e);
                    Platform.runLater(() -> {
                        initAfterpayment();
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Erreur lors du paiement Cashlogy", 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                    });
                }
            });

        }catch (Exception ex){
            LogToFile.log("severe",ex.getMessage(),ex);
            initAfterpayment();
        }
    }

    /**
     * Lays out one button per available bank note, two per row, filling left to right: with five
     * notes they take cells (0,0),(1,0),(0,1),(1,1),(0,2).
     */
    private void loadBankNotes() {
        if (currencyPOSService == null)
            currencyPOSService = CurrencyPOSService.getInstance();

        bankNotes= currencyPOSService.getBankNotesAvailable();
        // Each button takes 36% of the pane's preferred width, so two per row leave room for
        // spacing.
        double width = right_payment_pane.getPrefWidth()*0.36;
        double height = 62.37;
        bankNotesButtons = new ArrayList<>();
        int max_bankNote_by_line = 2,row= 0, column = 0;
        for (BankNotePOS bankNote :bankNotes){
            Button bankNoteButton = new Button();
            StringBuilder textBankNoteBuilder = new StringBuilder();
            textBankNoteBuilder.append(Formats.INT.formatValue(Double.valueOf(bankNote.getValue()))).append(" ").append(Formats.getCurrency());
            bankNoteButton.setText(textBankNoteBuilder.toString());
            bankNoteButton.getStyleClass().add("btn_coins");
            bankNoteButton.setPrefWidth(width);
            bankNoteButton.setPrefHeight(height);
            // The note value is stored on the button so the shared handler can read which note was
            // pressed.
            bankNoteButton.getProperties().put("value",bankNote.getValue());
            bankNoteButton.setOnAction(mEventHandlerBBankNote);
            banknotes_pane.add(bankNoteButton, column, row);
            if (column >= max_bankNote_by_line - 1) {
                column = 0;
                row++;
            } else {
                column++;
            }

        }
    }

    private static void closeConfirmCancelDialog(DialogPane root, ButtonType buttonType, Stage dialogStage, ActionEvent evt) {

        root.setUserData(buttonType);
        dialogStage.close();
    }

    private static void closeConfirmRefundDialog(DialogPane root, ButtonType buttonType, Stage dialogStage, ActionEvent evt) {

        root.setUserData(buttonType);
        dialogStage.close();
    }



    private void onAvoirKeyPressed(KeyEvent event) {

       if(event.getCode() == KeyCode.ENTER) {
           scanTicketAvoir();
       }
    }

    private void onRestauKeyPressed(KeyEvent event) {

       if(event.getCode() == KeyCode.ENTER)
           scanTicketRestau();

    }



    // Polls the CashDro every second until the operation is finished or cancelled.
    private class OperationCheackerSales extends Task<Void> {

        String operationId = "";
        String operationType = "";
        double totalIn = 0.0;
        double totalOut = 0.0;
        double total = 0.0;

        public OperationCheackerSales(String operationId, String operationType) {
            this.operationId = operationId;
            this.operationType = operationType;
        }

        @Override
        protected Void call() throws Exception {
            JSONObject op = null;
            boolean bol = true;
            // Nothing but the loop checks the flags: it ends when the operation state is "F" or
            // the task is cancelled, and a null status just waits for the next poll.
            cashDro.test = 1;
            while (bol && !isCancelled()) {

                Thread.sleep(1000L);
                op = cashDro.checkOperationStatus(operationId);

                if (op != null) {
                    if (this.operationType.equals("sale")) {
                        totalIn = op.getDouble("totalin");
                        totalOut = op.getDouble("totalout");
                        total = op.getDouble("total");

                        // Progress is capped at the total when more is inserted than due, so the
                        // bar never passes 100%; the rest label can then go negative, e.g. total
                        // 1000 and totalIn 1200 show -2.00.
                        if (totalIn <= total) {
                            this.updateProgress(totalIn, total);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {

                                    totalIn_label.setText(Formats.CURRENCY.formatValue(totalIn / 100));
                                    totalRest_label.setText(Formats.CURRENCY.formatValue((total - totalIn) / 100));

                                }
                            });
                        } else {
                            this.updateProgress(total, total);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {

                                    totalIn_label.setText(Formats.CURRENCY.formatValue(totalIn / 100));
                                    totalRest_label.setText(Formats.CURRENCY.formatValue((total - totalIn) / 100));

                                }
                            });
                        }
                    }else if(this.operationType.equals("payment")){
                        totalIn = op.getDouble("totalin");
                        totalOut = op.getDouble("totalout");
                        total = op.getDouble("total");

                            // In a payout the progress follows money given out (totalOut) rather
                            // than money inserted.
                            this.updateProgress(totalOut, total);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    montant_text.setText(Formats.DOUBLE.formatValue(total / 100));
                                    totalIn_label.setText(Formats.CURRENCY.formatValue(total / 100));
                                    totalRest_label.setText(Formats.CURRENCY.formatValue((total - totalOut) / 100));

                                }
                            });
                    }

                    if (op.getString("state").equalsIgnoreCase("F")) {

                        break;
                        }
                    }

                }
            return null;
        }

        @Override
        protected void updateProgress(double workDone, double max) {
            super.updateProgress(workDone, max);

        }

        /**
         * Task.cancelled() runs on the FX thread, so UI nodes are touched directly here.
         * cancelType must be set before cancelling, or the equals call throws.
         */
        @Override
        protected void cancelled() {
            // "F" means the operator finished early: the operation is closed on the machine and
            // only the net amount kept is recorded, e.g. 1500 in and 300 out adds a 12.00 payment.
            if (cancelType.equals("F")) {
                cashDro.doEndFinish(operationId);
                cashDro.setOperationImported(operationId);
                right_footer_pane.getChildren().clear();
                right_footer_pane.add(loadingCashDro, 0, 0);

                loadingCashDro.setText("L'operation est arrété à\u00a0 "+Formats.CURRENCY.formatValue((totalIn-totalOut ) / 100));
                loadingCashDro.setStyle("-fx-text-fill: red ;");
                // Nothing is recorded when the net amount is zero or negative.
                if(totalIn-totalOut >0)
                try {

                        addPayment((totalIn-totalOut ) / 100);

                } catch (Exception ex) {
                    LogToFile.log("severe",ex.getMessage(),ex);
                }

            } else {
                right_footer_pane.getChildren().clear();
                right_footer_pane.add(loadingCashDro, 0, 0);
                loadingCashDro.setText("L'operation est annulé ");
                loadingCashDro.setStyle("-fx-text-fill: red ;");
                cashDro.doEndCancel(operationId);
                cashDro.setOperationImported(operationId);
            }

            // The pay button is re-enabled only while something is still owed; otherwise the
            // amount field shows 0.
            if(remaining>0){
                 payButton.setDisable(false);
                montant_text.setText(Formats.DOUBLE.formatValue(remaining));
            }else{
                montant_text.setText(Formats.DOUBLE.formatValue(0));
            }
            totalRest_label.setText(Formats.DOUBLE.formatValue(remaining));
            totalIn_label.setText(Formats.DOUBLE.formatValue(0));
            cancelButton.setDisable(true);
            finishButton.setDisable(true);

            super.cancelled();
        }

        @Override
        protected void succeeded() {
            // Both outcome branches post to the FX thread, and setOperationImported runs directly
            // after posting, so it may run before the labels update.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    cancelButton.setDisable(true);
                    finishButton.setDisable(true);
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    if(remaining>0){
                        payButton.setDisable(false);
                        montant_text.setText(Formats.DOUBLE.formatValue(remaining));
                    }else{
                        montant_text.setText(Formats.DOUBLE.formatValue(0));
                    }

                    // A payout records no payment; a sale records the full operation total,
                    // converted from cents.
                    if (operationType.equals("payment")) {

                        loadingCashDro.setText("Fin de payement en CashDro");
                    } else {

                        try {
                            addPayment( total / 100);
                        } catch (Exception ex) {
                            LogToFile.log("severe",ex.getMessage(),ex);
                        }
                        loadingCashDro.setText("Fin d'encaissement en CashDro");

                    }
                    loadingCashDro.setStyle("-fx-text-fill: white ;");
                }
            });
            cashDro.setOperationImported(operationId);
            super.succeeded();
        }
    }

}
