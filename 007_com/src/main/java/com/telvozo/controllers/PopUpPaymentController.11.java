package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceCallbackHandler;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

public class PopUpPaymentController implements IUserInterface, RootController {

    private AppView m_App;
    private double remaining;
    private Object[] result;

    private boolean gloryOccuped = false;
    private boolean receptDepositResponse = false;

    @FXML
    Label loadingCashDro;
    @FXML
    Label totalIn_label_Glory;
    @FXML
    Label totalRest_label_Glory;
    @FXML
    GridPane right_footer_pane;
    @FXML
    TextField montant_text;
    @FXML
    TextField montant_text_Glory;
    /**
     * Filled only on codes 12 and 100, together with lastAmountSend, to describe the device's
     * state before the failure.
     */
    BrueBoxServiceStub.InventoryResponseType oldInventory;
    private boolean error12 = false;
    private boolean error100 = false;

    private double lastAmountSend = 0;

    /**
     * Callback handler for a change operation. Its results arrive off the JavaFX thread, so every
     * UI update goes through Platform.runLater.
     */
    class ChangeCompleteEvent extends BrueBoxServiceCallbackHandler {

        protected String getDetailDenom(BrueBoxServiceStub.DenominationType[] dnm, int[] amount, String manual) {
            String retStr = "";

            // When there are no denominations and the manual amount is not positive, the text
            // reads as zero. Integer.parseInt throws on a null or non-numeric manual value, so
            // that value must always be a digit string.
            if (dnm == null && Integer.parseInt(manual) <= 0) {
                retStr = "0 €";
            } else {
                if (dnm != null) {
                    for (BrueBoxServiceStub.DenominationType dnm1 : dnm) {
                        // Face value and piece count are multiplied, so the sum builds up in cents
                        // in amount[0]. The caller must pass a fresh one-element array, because
                        // this method adds to it and never resets it.
                        amount[0] += dnm1.getFv().intValue() * dnm1.getPiece().intValue();

                        retStr += "\n  " + IUserInterface.decimalFormat.format(dnm1.getFv().intValue() / 100.0) + "€ " + dnm1.getPiece().intValue() + " Pièces, ";
                    }
                }

                if (Integer.parseInt(manual) > 0) {
                    amount[0] += Integer.parseInt(manual);
                    retStr += "\n  Manual Input " + IUserInterface.decimalFormat.format(Double.parseDouble(manual) / 100.0) + "€, ";
                }
            }

            return retStr;
        }

        @Override
        public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
            // Acts only on responses whose id matches this terminal's own transaction and that
            // were not cancelled here; any other response falls through to the code 11 check and
            // the final flag reset.
            if (getFccInstance().isMyTransaction(result.getChangeResponse().getId()) && !getFccInstance().isCancelled()) {

                if (result.getChangeResponse().getResult().intValue() == 0) {

                    System.out.println("3035 : FCC_SUCCESS ");

                    Platform.runLater(() -> {
                        enableEncaisserGloryButton(true);
                        right_footer_pane.getChildren().clear();
                        right_footer_pane.add(loadingCashDro, 0, 0);
                        try {
                            // The device reports amounts as a string of cents; dividing by 100.0
                            // gives euros. A positive value is a sale and a negative value is a
                            // refund.
                            double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                            if (inDepot > 0) {
                                addPayment(inDepot);
                                getFccInstance().releaseControl();
                                receptDepositResponse = false;
                                TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(inDepot, "");

                            } else if (inDepot < 0) {

                                TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(inDepot, "");
                                getFccInstance().releaseControl();
                                receptDepositResponse = false;
                            }

                            // The field never shows a negative remainder; anything at or below
                            // zero is shown as 0.
                            if (remaining > 0) {
                                montant_text_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                            } else {
                                montant_text_Glory.setText(Formats.DOUBLE.formatValue(0));
                            }

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                        setGuidance("Fin d'encaissement en CashGlory");
                    });

                } else if (result.getChangeResponse().getResult().intValue() != 1
                        && !getFccInstance().isCancelled()) {

                    if (result.getChangeResponse().getResult().intValue() != 10
                            && result.getChangeResponse().getResult().intValue() != 99) {

                        if (result.getChangeResponse().getResult().intValue() == 100) {
                            System.out.println("FCC_MACHINE_ERROR ");
                            error100 = true;
                            // The amount on screen and the inventory are kept so the transaction
                            // can be resumed after the machine is reset. Double.valueOf throws if
                            // the field holds text that is not a plain number.
                            lastAmountSend = Double.valueOf(montant_text_Glory.getText());
                            oldInventory = getFccInstance().getInventory();

                            // Only code 100 resets the machine here; code 12 just records its
                            // state and waits.
                            reset();

                        } else if (result.getChangeResponse().getResult().intValue() == 12) {
                            System.out.println("n as pas rendu le bon montant ");

                            error12 = true;
                            lastAmountSend = Double.valueOf(montant_text_Glory.getText());
                            oldInventory = getFccInstance().getInventory();

                        } else {
                            System.out.println("else");
                            Platform.runLater(() -> {
                                right_footer_pane.getChildren().clear();
                                loadingCashDro.setStyle("-fx-text-fill: red ; -fx-background-color : white ; -fx-alignment-adjust: center;");
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le monnayeur n'est pas prêt", 750, NPosition.BOTTOM_RIGHT);
                                getFccInstance().releaseControl();

                                right_footer_pane.add(loadingCashDro, 0, 0);
                                enableEncaisserGloryButton(true);
                            });
                        }

                    } else {
                        System.out.println("FCC_SHORTAGE || FCC_INTERNAL_ERROR ");
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                int[] insertedAmount = new int[1];
                                int[] dispensedAmount = new int[1];

                                String insertedDenom = getDetailDenom(result.getChangeResponse().getCash()[0].getDenomination(), insertedAmount, result.getChangeResponse().getManualDeposit());
                                String dispensedDenom = getDetailDenom(result.getChangeResponse().getCash()[1].getDenomination(), dispensedAmount, "0");
                                // Amounts are in cents. Inserted minus the sale amount minus what
                                // was paid out is the change still owed: inserting 2000 for an
                                // amount of 1250 and receiving 500 back leaves 250 unpaid.
                                long changeAmount = insertedAmount[0] - Integer.parseInt(result.getChangeResponse().getAmount()) - dispensedAmount[0];

                                System.out.println("changeAmount: " + changeAmount);
                                System.out.println("insertedDenom: " + insertedDenom);

                                if (changeAmount > 0) {
                                    /*repay money after operation failed*/
                                    setGuidance("Echec de rendre la monnai. Opération annulée");
                                    totalRest_label_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                                    totalIn_label_Glory.setText(Formats.DOUBLE.formatValue(0));
                                    enableEncaisserGloryButton(true);
                                    new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant.\nMontant inséré est "
                                            + insertedDenom + "\nLa monnaie est " + dispensedDenom + "\nL'opération a été annulée.", 4000, NPosition.BOTTOM_RIGHT);
                                    getFccInstance().releaseControl();
                                    TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(insertedAmount[0] / 100.0, "");
                                    System.out.println("______________ amount to pay (insertedAmount[0] / 100.0) " + insertedAmount[0] / 100.0);
                                    // The inserted total is recorded as a sale and then offered
                                    // again through doPaymentOnCashGlory, so the customer's money
                                    // is not lost when change could not be given.
                                    doPaymentOnCashGlory(insertedAmount[0] / 100.0);

                                }
                            }
                        });
                    }

                } else {
                    // This branch is reached for result 1, and also for a cancelled transaction
                    // once the outer check has let it through.
                    setGuidance("L'operation est annulée ");
                    getFccInstance().releaseControl();
                    receptDepositResponse = false;
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            if (remaining > 0) {
                                montant_text.setText(Formats.DOUBLE.formatValue(remaining));
                            } else {
                                montant_text.setText(Formats.DOUBLE.formatValue(0));
                            }
                            enableEncaisserGloryButton(true);
                            totalRest_label_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                            totalIn_label_Glory.setText(Formats.DOUBLE.formatValue(0));
                        }
                    });

                    int[] insertedAmount = new int[1];
                    int[] dispensedAmount = new int[1];

                    String insertedDenom = getDetailDenom(result.getChangeResponse().getCash()[0].getDenomination(), insertedAmount, result.getChangeResponse().getManualDeposit());
                    String dispensedDenom = getDetailDenom(result.getChangeResponse().getCash()[1].getDenomination(), dispensedAmount, "0");
                    // The cancelled branch subtracts no sale amount, so everything inserted and
                    // not returned counts as owed. Inserting 1000 and getting 400 back leaves 600,
                    // which becomes a credit note through generateAvoir.
                    long changeAmount = insertedAmount[0] - dispensedAmount[0];

                    System.out.println("insertedDenom: " + insertedDenom);
                    System.out.println("changeAmount: " + changeAmount);

                    if (changeAmount > 0) {
                        /*repay money after operation failed*/
                        setGuidance("Echec de rendre la monnaie. Opération annulée");
                        totalRest_label_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                        totalIn_label_Glory.setText(Formats.DOUBLE.formatValue(0));
                        enableEncaisserGloryButton(true);
                        generateAvoir(changeAmount);
                        new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant.\nMontant inséré est "
                                + insertedDenom + "\nLa monnaie est " + dispensedDenom + "\nL'opération a été annulée.", 4000, NPosition.BOTTOM_RIGHT);
                    }
                }
            } else if (result.getChangeResponse().getResult().intValue() == 11) {
                setGuidance("Erreur exclusive, Réinitialiser Le Monnayeur");
            }

            // These flags are cleared after every response, matching or not, so the next operation
            // can start. The Platform.runLater blocks above may still be running when this
            // happens.
            getFccInstance().setCancelled(false);
            gloryOccuped = false;
            receptDepositResponse = false;
        }

        @Override
        public void receiveErrorchangeOperation(Exception e) {
            getFccInstance().setCancelled(false);
            gloryOccuped = false;
            receptDepositResponse = false;

        }

    }

    /**
     * Handles refunds on the change operation. Its response handling is separate from the parent's
     * sale handling; it only reuses getDetailDenom.
     */
    class PayementCompleteEvent
            extends ChangeCompleteEvent {

        PayementCompleteEvent() {
            super();
        }

        @Override
        public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
            // Unlike the parent class, the cancelled flag is not checked here, so the refund is
            // handled even after a cancel.
            if (getFccInstance().isMyTransaction(result.getChangeResponse().getId())) {
                if (result.getChangeResponse().getResult().intValue() == 0) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            enableEncaisserGloryButton(true);
                            right_footer_pane.getChildren().clear();
                            right_footer_pane.add(loadingCashDro, 0, 0);
                            try {
                                double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                                refundSucceded(inDepot);

                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                            setGuidance("Fin d'encaissement en CashGlory");
                        }

                        private void refundSucceded(double inDepot) {
                            // Only a negative amount counts as money paid back to the customer; a
                            // zero or positive amount just refreshes the field.
                            if (inDepot < 0) {
                                TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(inDepot, "Le Monnayeur a remboursé au client : " + inDepot + "\n");
                                getFccInstance().releaseControl();
                                receptDepositResponse = false;
                                GloryController.showMessageDialogue(Alert.AlertType.WARNING, "Le Monnayeur a remboursé au client : " + inDepot + "\nL'opération a été annulée.");

                            }

                            if (remaining > 0) {
                                montant_text_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                            } else {
                                montant_text_Glory.setText(Formats.DOUBLE.formatValue(0));
                            }
                        }
                    });

                } else if (result.getChangeResponse().getResult().intValue() != 10
                        && result.getChangeResponse().getResult().intValue() != 99
                        && result.getChangeResponse().getResult().intValue() != 100) {

                    if (result.getChangeResponse().getResult().intValue() == 11) {
                        try {
                            // Code 11 means another exclusive operation holds the device. Sleeping
                            // two seconds blocks the callback thread, and the payment is then
                            // retried with the absolute amount, so a negative refund amount is
                            // sent as positive.
                            Thread.sleep(2000);
                            double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                            doPaymentOnCashGlory(Math.abs(inDepot));
                        } catch (InterruptedException ex) {
                            Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;

                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {

                                getFccInstance().releaseControl();
                                TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(inDepot, "Remboursement échoué. génération d'un avoir de  " + inDepot + "€");
                                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer la monnaie en raison d'un stock insuffisant.\nL'avoir à décaisser est :"
                                        + inDepot + "€\nL'opération a été annulée.");
                                // The amount in euros is turned back into cents for the credit
                                // note, for example 12.5 becomes 1250. The cast drops any
                                // fractional cent rather than rounding it.
                                generateAvoir((long) (inDepot * 100));
                                gloryOccuped = false;
                                selectFree();

                            }
                        });
                    }

                } else {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            int[] insertedAmount = new int[1];
                            int[] dispensedAmount = new int[1];

                            getDetailDenom(result.getChangeResponse().getCash()[0].getDenomination(), insertedAmount, result.getChangeResponse().getManualDeposit());
                            String dispensedDenom = getDetailDenom(result.getChangeResponse().getCash()[1].getDenomination(), dispensedAmount, "0");
                            long changeAmount = insertedAmount[0] - Integer.parseInt(result.getChangeResponse().getAmount()) - dispensedAmount[0];
                            System.out.println("changeAmount: " + changeAmount);
                            // The absolute value is used so that a difference of either sign is
                            // refunded as a credit note.
                            changeAmount = Math.abs(changeAmount);

                            if (changeAmount > 0) {
                                setGuidance("Echec de rendre la monnai. Opération annulée");
                                totalRest_label_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                                totalIn_label_Glory.setText(Formats.DOUBLE.formatValue(0));
                                enableEncaisserGloryButton(true);
                                getFccInstance().releaseControl();
                                // changeAmount / 100 is integer division, so the logged text drops
                                // the cents: 650 shows as 6. The dialog below divides by 100.0 and
                                // shows 6.5.
                                TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(insertedAmount[0] / 100.0, "Remboursement échoué. génération d'un avoir de  " + changeAmount / 100 + "€");
                                generateAvoir(changeAmount);
                                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant.\nL'avoir à décaisser est : "
                                        + changeAmount / 100.0 + "€\nLa monnaie est : " + dispensedDenom + "\nL'opération a été annulée.");
                                gloryOccuped = false;
                            }
                        }
                    });

                }
                // These run right after the Platform.runLater calls are queued, before those
                // blocks finish.
                getFccInstance().setCancelled(false);
                gloryOccuped = false;
                receptDepositResponse = false;
                System.out.println("End");
            } else {
                if (result.getChangeResponse().getResult().intValue() == 11) {
                    setGuidance("Erreur exclusive, Réinitialiser Le Monnayeur");
                }
            }
        }

    }

    /**
     * Handles the response to a cancelled cash-in. Anything that was inserted and not returned is
     * added back as a payment.
     */
    class CancelCashinCompleteEvent
            extends ChangeCompleteEvent {

        CancelCashinCompleteEvent() {
            super();
        }

        @Override
        public void receiveErrorcashinCancelOperation(Exception ex) {
            GloryController.showMessageDialogue(Alert.AlertType.ERROR, ex.getMessage());
        }

        @Override
        public void receiveResultcashinCancelOperation(BrueBoxServiceStub.CashinCancelResponse result) {
            int resultInteger = result.getCashinCancelResponse().getResult().intValue();

            // Control is released before the result is checked, so every outcome leaves the device
            // free.
            getFccInstance().releaseControl();

            if (result.getCashinCancelResponse().getResult().intValue() == 0) {

                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Opération annulée.");

            } else if (resultInteger == 10 || resultInteger == 99 || resultInteger == 100) {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        int[] insertedAmount = new int[1];
                        int[] dispensedAmount = new int[1];

                        getDetailDenom(result.getCashinCancelResponse().getCash()[0].getDenomination(), insertedAmount, result.getCashinCancelResponse().getManualDeposit());
                        String dispensedDenom = getDetailDenom(result.getCashinCancelResponse().getCash()[1].getDenomination(), dispensedAmount, "0");
                        // Money kept after a cancel is added as a payment, not turned into a
                        // credit note, unlike in the change handlers.
                        long changeAmount = insertedAmount[0] - dispensedAmount[0];
                        System.out.println("changeAmount: " + changeAmount);
                        changeAmount = Math.abs(changeAmount);

                        if (changeAmount > 0) {
                            setGuidance("Echec de rendre la monnai. Opération annulée");
                            totalRest_label_Glory.setText(Formats.CURRENCY.formatValue(remaining));
                            totalIn_label_Glory.setText(Formats.CURRENCY.formatValue(0));
                            enableEncaisserGloryButton(true);
                            getFccInstance().releaseControl();
                            TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(insertedAmount[0] / 100.0, "Remboursement échoué. génération d'un avoir de  " + changeAmount / 100 + "€");
                            GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant.\nL'avoir à décaisser est : "
                                    + changeAmount / 100.0 + "€\nLe montant inséré est : " + changeAmount / 100.0 + "€\nLa monnaie est : " + dispensedDenom + "\nL'opération a été annulée.");
                            try {

                                gloryOccuped = false;
                                selectFree();
                                // addPayment takes euros, so the cents are divided by 100.0.
                                addPayment(changeAmount / 100.0);

                            } catch (BasicException ex) {
                                Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
                );

            } else {
                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "une erreur est survenu . \nCode erreur : " + resultInteger);

            }
        }

    }
}
