package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.EventHandleClass;
import com.glory.fcc.service.FCCClient;
import com.glory.fcc.service.FCCConst;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.CashDro;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import org.json.JSONObject;

public class PopUpPaymentController implements IUserInterface, RootController {

    private boolean validpayment;
    private boolean firstPayment;
    private double discountOrder;
    private boolean newOrder;
    private boolean printTicketKitchen;
    private TicketInfo ticket;
    private HashMap<Integer, TicketLineInfo> listChoices;
    private HashMap<Integer, TicketAvoir> ticketAvoirs;
    private boolean printTicket;
    private boolean IS_MULTIPL_TR;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;  // EMP = à emporter
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater; // products  takeaway and later
    private AppView m_App;
    private DataLogicSales dlSales;
    private ScheduledExecutorService scheduler;
    private ProgressBar bar;
    private String idOperationCashDro;
    private String typePayment;
    private OperationCheackerSales cheacker;
    private String cancelType = null;
    private Thread cheackerThread;
    private List<PaymentInfo> m_aPaymentInfo;
    private Object[] result;
    private double remaining;
    private boolean wait_for_response_tpe;
    private CashDro cashDro; // drop machine 

    @FXML
    Button btn_cach, // used for cash payment
            btn_cb, btn_tr, btn_free, btn_cheque, btn_cashDro, btn_cashGlory,
            cancelButtonGlory, payButtonGlory, btn_reject, finishButton, cancelButton,
            payButton,
            // used for tpe devices: migros payment, postFinance payment ...
            btn_debit, btn_credit_employee, btn_loyalty_card, btn_twint, btn_cheque_vacances,
            btn_c_credit, btn_c_debit, btn_bank_transfer, btn_cb_tr;
    @FXML
    GridPane body_pane, right_footer_pane;
    @FXML
    Label renduGlory, totalIn_label_Glory, totalRest_label_Glory;
    @FXML
    GridPane cashGlory_pane;
    @FXML
    TextField montant_text, montant_text_Glory;

    //.................Glory machine...............................
    private boolean receptDepositResponse = false;
    private int gloryStatus;
    @FXML
    Label loadingCashDro;

    /**
     * Builds the fixed-position array read by the caller; index order (payments, valid flag, first
     * payment, lines, discount, credit notes, kitchen flag, meal vouchers, change, print flag)
     * must not change. result must have been allocated with at least 10 slots.
     */
    public Object[] getResult() {

        result[0] = m_aPaymentInfo;
        result[1] = validpayment;
        result[2] = firstPayment;
        if (newOrder) {
            result[3] = ticket.getLines();
        } else {

            // For an existing order only the chosen lines plus free lines are returned, not the
            // whole ticket; chosen lines come first, then free lines in ticket order.
            List<TicketLineInfo> lines = new ArrayList<>();
            lines.addAll(listChoices.values());

            for (TicketLineInfo line : ticket.getLines()) {

                if (line.isFree()) {
                    lines.add(line);
                }
            }

            result[3] = lines;
        }

        result[4] = discountOrder;
        result[5] = ticketAvoirs;
        result[6] = printTicketKitchen;
        result[7] = ticketsRestau;
        result[8] = rendu;
        result[9] = printTicket;
        return result;
    }

    public void insertTR() {

    }

    private double rendu = 0;

    /*   *  **** Commande PAY ******* */
    public void doSaleOnCashDro() {
        payButton.setDisable(true);
        cancelButton.setDisable(false);
        finishButton.setDisable(false);

        String replace = montant_text.getText().replace(',', '.');

        double m_dPaid = Double.parseDouble(replace);
        // The amount is read from the text field with a comma turned into a point, so both "12,50"
        // and "12.50" parse; an empty or non-numeric field throws NumberFormatException and stops
        // the sale before the CashDro is called.
        JSONObject operationResult = cashDro.doSale(AppLocal.user.getName(), m_dPaid);

        // Only code 1 starts the checker; any other code except -2 leaves the pay button disabled
        // and shows nothing, so the popup has to be reset by other means.
        if (operationResult.getInt("code") == 1) {
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(bar, 0, 0);
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Commande enregistré dans CashDro.", 1500, NPosition.BOTTOM_RIGHT);
            idOperationCashDro = operationResult.getString("data");
            // The checker polls this operation id; its progress is bound to the bar, so the bar
            // must be in the footer before the thread starts to show progress from the start.
            cheacker = new OperationCheackerSales(idOperationCashDro, "sale");
            bar.progressProperty().bind(cheacker.progressProperty());
            cheackerThread = new Thread(cheacker);
            // The sale checker is a daemon thread so it never keeps the JVM alive, unlike the
            // payment checker below.
            cheackerThread.setDaemon(true);
            cheackerThread.start();

        } else if (operationResult.getInt("code") == -2) { // -2 code means CashDro is busy, so we must try again.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    right_footer_pane.getChildren().clear();
                    loadingCashDro.setStyle("-fx-text-fill: red "
                            + " ; -fx-background-color : white ;"
                            + " -fx-alignment-adjust: center;");
                    loadingCashDro.setText("CashDro est occupé .");
                    right_footer_pane.add(loadingCashDro, 0, 0);
                }
            });
            scheduler.schedule(new Runnable() {
                public void run() {
                    doSaleOnCashDro();
                }
            }, 3, TimeUnit.SECONDS);

        }
    }

    /*   Starts a payment operation on the CashDro for the given amount.
        @param total : amount to be paid.
     */
    public void doPaymentOnCashDro(double total) {
        // All three buttons are disabled during a payout, so the operator cannot cancel or finish
        // it from this popup.
        payButton.setDisable(true);
        cancelButton.setDisable(true);
        finishButton.setDisable(true);

        JSONObject operationResult = cashDro.doPayment(AppLocal.user.getName(), total);

        if (operationResult.getInt("code") == 1) {
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(bar, 0, 0);
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Payement en cours .", 4000, NPosition.BOTTOM_RIGHT);
            idOperationCashDro = operationResult.getString("data");
            cheacker = new OperationCheackerSales(idOperationCashDro, "payment");
            bar.progressProperty().bind(cheacker.progressProperty());
            cheackerThread = new Thread(cheacker);
            // Non-daemon here: a payout in progress keeps the JVM running until the checker ends,
            // so a dispensing operation is not cut off on exit.
            cheackerThread.setDaemon(false);
            cheackerThread.start();

        }

    }

    /**
     * The letter stored in cancelType tells the checker's cancel path which action was asked;
     * cheacker is null until a sale or payment has started, so calling this first throws
     * NullPointerException.
     */
    public void cancelCashDroSale() {
        cancelType = "C";
        cheacker.cancel();

    }

    public void finishCashDroSale() {
        cancelType = "F";
        cheacker.cancel();

    }
    private boolean CHOOSE_MULTIPL;

    /**
     * Keeps exactly one of the two style classes on a button, so calling it twice has no further
     * effect.
     */
    private void selectBtnPayment(Button btn) {
        if (btn.getStyleClass().contains("btn_payment")) {
            btn.getStyleClass().remove("btn_payment");
        }
        if (!btn.getStyleClass().contains("btn_payment_selected")) {
            btn.getStyleClass().add("btn_payment_selected");
        }

    }

    private void deselectBtnPayment(Button btn) {
        if (btn.getStyleClass().contains("btn_payment_selected")) {
            btn.getStyleClass().remove("btn_payment_selected");
        }
        if (!btn.getStyleClass().contains("btn_payment")) {
            btn.getStyleClass().add("btn_payment");
        }

    }

    /**
     * CHOOSE_MULTIPL toggles on each call while IS_MULTIPL_TR is only ever set to true, so the two
     * can disagree after a second call.
     */
    public void addMultiplTr() {
        CHOOSE_MULTIPL = !CHOOSE_MULTIPL;
        IS_MULTIPL_TR = true;
    }

    /* The purpose of this method is if products will delevred later so it should be 
    printed later so the ticket is devided to many tickets
     */
    private void sortLines(TicketInfo ticket) {

        List<TicketLineInfo> linesSP = new ArrayList<TicketLineInfo>();
        // Splitting happens only for "Sur Place" tickets that hold at least one takeaway or
        // "later" line; otherwise productToSend is left untouched.
        boolean printLater = ticket.getType().equals("Sur Place");

        if (printLater) {
            int found_take_away = -1;// found take away product in
            for (TicketLineInfo line : productToSend) {

                if ((line.getPlace_served() != null && line.getPlace_served().equals("A Emporter")) || (line.getTime_served() != null && line.getTime_served().equals("later"))) {
                    found_take_away = 1;
                    break;

                }

            }
            if (found_take_away == -1) {
                printLater = false;
            }

        }

        if (printLater) { // printLater: mean the table contains products to be deliverd later so there is to categorie
            // Sur Place and produit to emporter 
            for (TicketLineInfo line : productToSend) {
                // Copies are queued so the later queues do not share line objects with
                // productToSend; printer id and update type are copied again explicitly.
                TicketLineInfo newLine = new TicketLineInfo(line);
                newLine.setPrinterID(line.getPrinterID());
                newLine.setTypeUpdate(line.getTypeUpdate());
                // Takeaway is checked before timing, so a takeaway "later" line goes to
                // productEmpLater, never to productSpLater.
                if ((line.getPlace_served() != null && line.getPlace_served().equals("A Emporter"))) {
                    if ((line.getTime_served() != null && line.getTime_served().equals("later"))) {
                        productEmpLater.add(newLine);// add to take away and later queue
                    } else {
                        productEMP.add(newLine); // add to take away  queue

                    }
                } else {
                    if (line.getTime_served() != null && line.getTime_served().equals("later")) {
                        productSpLater.add(newLine);// add to table later queue
                    } else {
                        linesSP.add(newLine);// add to table normal  queue

                    }
                }
            }
            // After this, productToSend holds only dine-in lines served now; the three other
            // queues are appended to, never cleared here, so repeated calls accumulate.
            productToSend.clear();// before this list contains add products for slot table, now this list contains products for table ensured right now 
            productToSend.addAll(linesSP);
        }
    }

    public AddOrderInterface getRemoteAddOrder(PrinterInfo ecran) {

        AddOrderInterface Response;
        try {
            // Returns null when the screen has no IP, when the lookup fails, or when the bound
            // object is not an AddOrderInterface; callers must handle null.
            if (ecran == null || ecran.getIp() == null || ecran.getIp().isEmpty()) {
                return null;
            }

            String ip = ecran.getIp();
            Remote r = Naming.lookup("rmi://" + ip + "/TestRMI");
            if (!(r instanceof AddOrderInterface)) {
                return null;
            }
            Response = (AddOrderInterface) r;
            return Response;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return null;
    }

    private void prepareLineKitchen(TicketInfo ticket) {
        // Only label lines get a running number starting at 1; other lines get 0, and lines marked
        // next are skipped and keep their values.
        int index = 1;
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isNext()) {
                if (line.isLabel()) {
                    line.setNumero_line(index++);
                } else {
                    line.setNumero_line(0); // normal products
                }
                // Missing place defaults to the ticket type and missing time to "now", which is
                // what sortLines compares against.
                if (line.getPlace_served() == null) {
                    line.setPlace_served(ticket.getType());
                }
                if (line.getTime_served() == null) {
                    line.setTime_served("now");
                }

            }
        }
    }

    protected List<PrinterInfo> printersLabel;

    public void printLabel(TicketInfo ticket) {
        try {
            // A clone is printed so the printing path cannot alter the ticket still being paid.
            TicketInfo ticketToPrint = (TicketInfo) ticket.clone();
            ticketService.printLabel(ticketToPrint);
        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "L'impression de l'etiquette a échoué.", 1500, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void prepareLabel(TicketInfo ticket) {
        // printersLabel must be non-null before this call; if loading fails the cleared list stays
        // in place.
        printersLabel.clear();
        try {
            printersLabel = dlSales.getPrintersLabel();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isNext()) {
                try {

                    ProductInfoExt productTmp = dlSales.getProductInfoById(line.getProductID());
                    // A label printer of -1 means the product prints no label; an error on one
                    // line is logged and the loop moves on.
                    if (productTmp != null && productTmp.getPrinterLabel() != -1) {
                        List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                        line.setListIngredientsIN(ingrediens);
                        line.setPrinterLabel(productTmp.getPrinterLabel());
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }

    }

    public void openDrawer() {

        ticketService.openDrawer();
    }

    @Override
    public void setGuidance(String msg, int status) {
        // The status is stored before the UI update so other code sees it even while runLater is
        // pending; the message is also passed to every FCC view.
        gloryStatus = status;
        getFccInstance().setLastStatus(msg);
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                PopUpPaymentController.this.loadingCashDro.setText(msg);
                // status 7 is shown as an error
                if (7 == status) {
                    PopUpPaymentController.this.loadingCashDro.setStyle("-fx-text-fill: red "
                            + " ; -fx-alignment-adjust: center;"
                            + "-fx-font-size: 16px;"
                            + " -fx-font-family: \"AvenirNext-Bold\";"
                            + " -fx-font-weight: bold;");
                    PopUpPaymentController.this.cancelButtonGlory.setDisable(true);
                    GloryController.showMessageDialogue(Alert.AlertType.WARNING, msg);

                } else {
                    PopUpPaymentController.this.loadingCashDro.setStyle("-fx-text-fill: white "
                            + " ; -fx-alignment-adjust: center;"
                            + "-fx-font-size: 12px;");
                }
            }
        });
        getFccInstance().setAllViewGuidance(msg, status);

    }

    public void setGuidance(String msg) {
        setGuidance(msg, -1);
    }

    @Override
    public void setDeposit(String amount) {
        // Deposit updates are ignored unless a Glory operation from this popup is running.
        if (receptDepositResponse) {

            Platform.runLater(() -> {
                totalIn_label_Glory.setText(amount);
                // Difference inserted minus requested: e.g. 20.00 in for 12.50 gives 7.50, shown
                // as "Rendu"; 10.00 in gives -2.50, shown as 2.50 "Reste". Cancel is locked once
                // change is owed.
                double d = Double.parseDouble(totalIn_label_Glory.getText().replaceAll(",", ".")) - Double.parseDouble(montant_text_Glory.getText().replaceAll(",", "."));
                totalRest_label_Glory.setText(decimalFormat.format(Math.abs(d)));
                renduGlory.setText((d > 0) ? "Rendu" : "Reste");
                this.rendu = d;
                if (d > 0) {
                    cancelButtonGlory.setDisable(true);
                }
            });
        }
    }

    @Override
    public void setStatus(int devid, String msg) {

        setGuidance(msg);

    }

    @Override
    public String getStatusString(int statusCode) {
        // Any code at or past the table length maps to "Unknown"; a negative code still throws.
        if (FCCConst.STATUS_STRING.length <= statusCode) {
            return "Unknown";
        } else {
            return FCCConst.STATUS_STRING[statusCode];
        }
    }

    @Override
    public void setWarningLabel(int proc, String devid, String fv) {
        IUserInterface.super.setWarningLabel(proc, devid, fv);
    }

    @Override
    public void startRepFC() {
        System.out.println("startRepFC");
    }

    @Override
    public boolean getRepFCState() {
        return false;
    }
    Thread eventListenerGlory;

    public void selectCashGlory() {

        if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
        } else {
            boolean encaisseDirect = true;
            if (eventListenerGlory == null) {
                eventListenerGlory = new Thread(new EventHandleClass(this));
            }

            // A null typePayment becomes empty so the equals check below cannot throw.
            if (typePayment == null) {
                typePayment = "";
                encaisseDirect = true;
            }

            if (!typePayment.equals("cashglory")) {

                typePayment = "cashglory";
                deselectBtnPayment(btn_cach);
                deselectBtnPayment(btn_cb);
                deselectBtnPayment(btn_cb_tr);
                deselectBtnPayment(btn_tr);
                deselectBtnPayment(btn_free);
                deselectBtnPayment(btn_cheque);
                deselectBtnPayment(btn_cashDro);
                selectBtnPayment(btn_cashGlory);
                deselectBtnPayment(btn_debit);
                deselectBtnPayment(btn_credit_employee);
                deselectBtnPayment(btn_loyalty_card);
                deselectBtnPayment(btn_twint);
                deselectBtnPayment(btn_cheque_vacances);
                deselectBtnPayment(btn_c_credit);
                deselectBtnPayment(btn_c_debit);
                deselectBtnPayment(btn_bank_transfer);
                deselectBtnPayment(btn_cashLogy);

                montant_text_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                // Pay stays enabled for a negative remainder only when the current guidance is
                // status 22's text.
                payButtonGlory.setDisable(remaining < 0 && !getGuidance().equals(getStatusString(22)));
                cancelButtonGlory.setDisable(true);
                totalIn_label_Glory.setText(Formats.CURRENCY.formatValue(0));
                totalRest_label_Glory.setText(Formats.CURRENCY.formatValue(remaining));
                body_pane.getChildren().clear();
                body_pane.getChildren().add(cashGlory_pane);
                right_footer_pane.getChildren().clear();

                CashGlorySelected();

                if (encaisseDirect) {
                    doSaleOnCashGlory();
                }

            } else {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Connexion au Monnayeur a echoué.", 4000, NPosition.BOTTOM_RIGHT);
            }
        }
    }

    public void doSaleOnCashGlory() {
        String replace = montant_text_Glory.getText().replace(',', '.');

        double m_dPaid = NumericUtils.round(Double.parseDouble(replace));
        // Both sides are rounded first, so an amount equal to the remainder up to rounding is
        // accepted; a larger one is refused before the device is touched.
        if (m_dPaid <= NumericUtils.round(remaining)) {
            // Control of the device is taken only after the exclusive lock for "change" is
            // granted; on failure deposits are ignored again.
            if (getFccInstance().exclusiveMatrice("change") && getFccInstance().takeControl()) {

                receptDepositResponse = true;
                gloryOccuped = true;
                Platform.runLater(() -> {
                    enableEncaisserGloryButton(false);
                    getFccInstance().startChangeAsync(m_dPaid, new ChangeCompleteEvent());
                });
            } else {
                receptDepositResponse = false;

                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le monnayeur n'est pas prêt", 750, NPosition.BOTTOM_RIGHT);
            }
        } else {
            receptDepositResponse = false;

            GloryController.showMessageDialogue(Alert.AlertType.WARNING, "Le montant spécifié est supérieur au reste à payer !");
        }

    }
    private boolean gloryOccuped = false;

    public void doPaymentOnCashGlory(double total) {
        if (getFccInstance().exclusiveMatrice("change") && getFccInstance().takeControl()) {
            receptDepositResponse = true;

            System.out.println("_________________doPaymentOnCashGlory");
            gloryOccuped = true;
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    setGuidance("Décaissement en cours... ");

                    payButtonGlory.setDisable(true);
                    btn_reject.setDisable(true);
                    cancelButtonGlory.setDisable(true);
                    // A negative amount makes the change operation a payout of total.
                    getFccInstance().startChangeAsync(-total, new PayementCompleteEvent());

                }
            });

        } else {
            receptDepositResponse = false;

        }
    }

    public void cancelCashGlorySale() {
        if (getFccInstance().exclusiveMatrice("cancelChange") && getFccInstance().takeControl()) {
            receptDepositResponse = true;
            Platform.runLater(() -> {
                right_footer_pane.getChildren().clear();
                right_footer_pane.add(loadingCashDro, 0, 0);
                try {
                    BrueBoxServiceStub.ChangeCancelResponseType res = getFccInstance().cancelChangeOperation();
                    // Control is released whether or not the device accepts the cancel; the cancel
                    // transaction and reset only happen on result 0.
                    getFccInstance().releaseControl();
                    if (res.getResult().intValue() == 0) {
                        receptDepositResponse = false;

                        TransactionMoneyService.getInstance(m_App).saveCancelGloryTransaction(0.0, "");

                        this.setDeposit("0.0");
                        enableEncaisserGloryButton(true);

                    }
                } catch (RemoteException e) {

                    e.printStackTrace();
                    getFccInstance().releaseControl();
                    GloryController.showMessageDialogue(Alert.AlertType.ERROR, "l'annulation de l'opération n'a pas pu être réalisée.\n" + e.getMessage() + "\n" + e.getCause());

                }

            });

        } else {
            receptDepositResponse = false;
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le monnayeur n'est pas prêt", 750, NPosition.BOTTOM_RIGHT);
        }

    }

    public void cancelCashGlorySale2() {
        if (getFccInstance().exclusiveMatrice("cancelChange") && getFccInstance().takeControl()) {
            receptDepositResponse = true;
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    // Unlike the first cancel, the transaction is saved and the deposit reset at
                    // once, without waiting for the device's answer.
                    getFccInstance().cancelCashInAsync(new CancelCashinCompleteEvent());
                    TransactionMoneyService.getInstance(m_App).saveCancelGloryTransaction(0.0, "");

                    PopUpPaymentController.this.setDeposit("0.0");
                    enableEncaisserGloryButton(true);
                }
            });

        } else {
            receptDepositResponse = false;

            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le monnayeur n'est pas prêt", 750, NPosition.BOTTOM_RIGHT);

        }
    }

    public void finishCashGlorySale() {
        try {
            // change is parsed but unused; a non-numeric label throws NumberFormatException, which
            // this catch does not handle.
            double change = Double.valueOf(totalIn_label_Glory.getText().replace(",", "."));
            System.out.println("_______________" + getFccInstance().endDeposit().getResult());
        } catch (RemoteException ex) {
            Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public FCCClient getFccInstance() {
        return FCCClient.getFccInstance();
    }
    //.........................end glory .....................
    private HashMap<Integer, TicketResto> ticketsRestau;
    private TicketService ticketService;

    @FXML
    Button btn_cashLogy;

}
