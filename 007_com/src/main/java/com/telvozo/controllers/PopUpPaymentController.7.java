package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceCallbackHandler;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controlFX.AutoCompleteTextField;
import com.telvozo.dao.DataLogicEmployees;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.models.Employee;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.qrcode.QrCodeHelper;
import com.telvozo.service.AvoirService;

import fr.brivevio.extendedPrimitives.BooleanCustomized;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class PopUpPaymentController implements IUserInterface, RootController {

    /**
     * ************************ PROPERTIES
     */
    private int gloryStatus;
    
    @Override
    public void reset() {
        setGuidance("Réinitialisation en cours ...");
        getFccInstance().resetOperationAsync(new BrueBoxServiceCallbackHandler() {
            @Override
            public void receiveResultresetOperation(BrueBoxServiceStub.ResetResponse result) {
                // The status code is passed both as the text and as the number, so the guidance
                // can react to the code as well as show it.
                setGuidance(getStatusString(result.getResetResponse().getStatus().getCode().intValue()),
                        result.getResetResponse().getStatus().getCode().intValue());
            }
            
            @Override
            public void receiveErrorresetOperation(Exception e) {
                // If the reset fails, the status is requested again with this same handler instead
                // of showing an error.
                getFccInstance().getStatusAsync(this);
            }
        });
    }
    
    public void registerEventListener() {
        IUserInterface iu = this;
        getFccInstance().registerAdjustTimeAndGetStatus(iu);
    }
    
    public void CashGlorySelected() {
        right_footer_pane.getChildren().clear();
        right_footer_pane.add(loadingCashDro, 0, 0);
        loadingCashDro.setMinWidth(right_footer_pane.getWidth() - 10);
        registerEventListener();
        setGuidance(getFccInstance().getLastStatus());
    }
    private DataLogicSales dlSales;
    private Scene scene;
    //CASHDRO
    private OperationCheackerSales cheacker;
    private AppView m_App;
    private TicketInfo ticket;
    private boolean accepted;
    private String typePayment;
    private double remaining;
    private Object[] result;
    private List<PaymentInfo> m_aPaymentInfo;
    private double widthPanePayment;
    private AvoirService avoirService;
    private ObservableList<Employee> dataEmployee;
    //CASHGLORY
    private String gloryIp;
    private String gloryLogin;
    private String gloryPassword;
    private boolean gloryOccuped = false;
    private boolean receptDepositResponse = false;
    boolean gloryCommunicationErrorBehaviorShowing = false;
    
    /**
     * ******************************** FXML MAJOR PANES 
     */
    @FXML
    GridPane valid_pane;
    //RIGHT PANE
    @FXML
    GridPane right_payment_pane;
    //START LEFT PANE : NAVIGATION_PAYMENT_PANE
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
    Label label_price;
    
    @FXML
    Label loadingCashDro;
    @FXML
    Label totalIn_label_Glory;
    @FXML
    GridPane total_pane;
    @FXML
    GridPane body_pane;
    //FOOTER_PAYMENT_PANE RIGHT
    @FXML
    GridPane keyborad_coins_pane;
    @FXML
    GridPane right_footer_pane;
    @FXML
    GridPane pane_widthout_print;
    @FXML
    Button btn_Valider;
    @FXML
    TextField montant_text_Glory;
    /**
     * ******************************** DEBIT / EMPLOYEE CREDIT *************************
     */
    @FXML
    Button btn_debit;
    @FXML
    GridPane debit_coins_pane;
    @FXML
    Button btn_add_price;
    @FXML
    Button btn_credit_employee;
    @FXML
    GridPane pane_list_employees;
    @FXML
    AutoCompleteTextField listEmployee;
    @FXML
    TextField  text_carte_employee;
    
     /**
     * ******************************** LOYALTY CARD ***********************
     */
    @FXML
    Button btn_loyalty_card;
    @FXML
    GridPane pane_add_loyalty_card;
    @FXML
    Label message_error_card;
    /**
     * ************************* OTHER PAYMENT BUTTONS *******************************
     */
    @FXML Button btn_twint;
    @FXML Button btn_cheque_vacances;
    @FXML Button btn_c_credit;
    @FXML Button btn_c_debit;
    @FXML Button btn_bank_transfer;
    @FXML Button btn_cb_tr;
    Thread eventListenerGlory;

    private DataLogicEmployees dlEmployees;
    private List<Employee> employees;
    private final boolean DUAL_SCREEN_DISPLAY = (AppLocal.TYPE_DISPLAY != null)
            && AppLocal.TYPE_DISPLAY.startsWith("window");

    /**
     * ************************ FCC ERROR STATE ***********************
     */
    private boolean error12 = false;
    private boolean error100 = false;
    private double lastAmountSend = 0;
    private boolean wait_for_response_tpe;
    @FXML
    Button btn_cashLogy;

    
    /**
     * The argument works in reverse: true enables pay and reject and disables cancel; false does
     * the opposite.
     */
    public void enableEncaisserGloryButton(Boolean disable) {
        payButtonGlory.setDisable(!disable);
        btn_reject.setDisable(!disable);
        cancelButtonGlory.setDisable(disable);
    }

    public void doEndListeningGlory() {
        // Cancels only when a listener thread exists and Glory is busy, so the call has no effect
        // otherwise.
        if (eventListenerGlory != null && gloryOccuped) {
            cancelCashGlorySale();
        }
    }

    public void doEndListeningGlory(BooleanCustomized booleanCustomized) {
        if (eventListenerGlory != null && gloryOccuped) {
            confirmCancel(booleanCustomized);
        }
    }

    /**
     * Returns false while the Glory status is 7, so the popup stays open; otherwise the result
     * depends on the cancel confirmation at the end.
     */
    public boolean closePopupPayements() {
        BooleanCustomized requireVerification = new BooleanCustomized(true);
        double toto = 0.0;
        double totoCashGlory = 0.0;
        // A CashDro operation that is running or scheduled is cancelled before the paid amounts
        // are summed and refunded.
        if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED)) {
            cancelCashDroSale();
        }
        if (m_aPaymentInfo != null && !m_aPaymentInfo.isEmpty()) {
            for (PaymentInfo paymentInfo : m_aPaymentInfo) {
                // Payment names are matched without regard to case, so "CASHDRO" and "cashdro" are
                // counted in the same total.
                if (paymentInfo.getName().equalsIgnoreCase("cashdro")) {
                    toto += paymentInfo.getPaid();
                }
                
                if (paymentInfo.getName().equalsIgnoreCase("CashGlory")) {
                    totoCashGlory += paymentInfo.getPaid();
                }
            }
        }
        // Money already taken by CashDro is paid back through the machine before the popup closes.
        if (toto > 0) {
            doPaymentOnCashDro(toto);
        }
        if (7 == gloryStatus) {
            setGuidance(getStatusString(7), 7);
            return false;
        }
        if (totoCashGlory > 0) {
            System.out.println("totoCashGlory "+totoCashGlory);
            confirmRefund(totoCashGlory, requireVerification); 
        }
        // The flag is reset to true so that the cancel confirmation alone decides the return
        // value, whatever the refund step left in it.
        requireVerification = new BooleanCustomized(true);
        doEndListeningGlory(requireVerification);
        return requireVerification.isValue();
    }

    private void showTerminer() {
        total_pane.getChildren().clear();
        total_pane.add(valid_pane, 0, 0);
        right_footer_pane.getChildren().clear();
        right_footer_pane.add(pane_widthout_print, 0, 0);
        btn_Valider.setText(AppLocal.getIntString("Button.end"));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Terminer");
        }
        accepted = true;
        System.out.println("+++++++++++ m_aPaymentInfo : " + m_aPaymentInfo);
    }

    /**
     * The selection is refused while a Glory, CashDro or card-terminal operation is still open. A
     * CashDro task in the READY state also blocks it.
     */
    public void selectCreditEmployee() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
        } else {
            listEmployee.setText("");
            typePayment = "creditEmployee";
            deselectBtnPayment(btn_cach);
            deselectBtnPayment(btn_cb);
            deselectBtnPayment(btn_cb_tr);
            deselectBtnPayment(btn_tr);
            deselectBtnPayment(btn_free);
            deselectBtnPayment(btn_cheque);
            deselectBtnPayment(btn_cashDro);
            deselectBtnPayment(btn_cashGlory);
            deselectBtnPayment(btn_debit);
            selectBtnPayment(btn_credit_employee);
            deselectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(text_carte_employee, 0, 0);
            text_carte_employee.requestFocus();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            loadPaneCredit();
            // Any idle Glory session is ended last, after the credit pane is already on screen.
            doEndListeningGlory();
        }

    }

    private void loadPaneCredit() {
        debit_coins_pane.getChildren().clear();
        debit_coins_pane.add(pane_list_employees, 0, 0, 2, 1);
        debit_coins_pane.add(label_price, 0, 1, 1, 1);
        debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }

    private void loadListEmployees() {
        if (AppLocal.CREDIT_EMPLOYEE) {
            List<String> employeeString = null;
            try {
                // If loading fails, the error is only logged; employees keeps its previous value
                // and can still be null.
                employees = dlEmployees.getEmployees();
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
            if (employees != null) {

                dataEmployee = FXCollections.observableArrayList(employees);
                employeeString = new ArrayList<>();
                for (Employee employee : employees) {
                    employeeString.add(employee.getName());
                }
                listEmployee.getEntries().addAll(employeeString);
            }
            // The suggestion popup is 30% of the payment pane's preferred width (60% then half),
            // so a 1000 px pane gives a 300 px popup.
            double widthListCustomer = (right_payment_pane.getPrefWidth() * 0.6) * 0.5;
            listEmployee.getEntriesPopup().setPrefWidth(widthListCustomer);
            listEmployee.setText("");
        }
    }

    private void loadProperties() {
        if (AppLocal.GLORY_ENABLED) {
            gloryIp = m_App.getProperties().getProperty("module.glory.ip");
            gloryLogin = m_App.getProperties().getProperty("module.glory.login");
            gloryPassword = m_App.getProperties().getProperty("module.glory.password");
        }
    }

    public void reject() {
        enableEncaisserGloryButton(true);
        new Thread(() -> {
            // Coins are returned only when no Glory sale is in progress and control of the machine
            // was obtained; otherwise the thread ends without doing anything.
            if (!gloryOccuped) {
                if (getFccInstance().takeControl()) {
                    try {
                        setGuidance("Retour pièces en cours...");
                        getFccInstance().rejectCoin();
                    } catch (RemoteException e1) {
                        GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Echec de l'opération : " + e1.getMessage());
                        setGuidance("Echec de l'opération : " + e1.getMessage());
                    }
                    // Control is released even after a RemoteException, because the exception is
                    // caught above.
                    getFccInstance().releaseControl();
                    enableEncaisserGloryButton(true);
                }
            }
        }).start();

    }

    /**
     * The amount is given in cents; 250 prints a credit note of 2.50.
     */
    private void generateAvoir(long changeAmount) {
        if (AppLocal.print_avoir) {
            try {
                //header of the last ticket
                EnteteInfo enteteTicket = dlSales.getLastEntete();

                //create and print the credit note in the background
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        double total = (double) changeAmount / 100;
                        Decreaser decreaser = new Decreaser(dlSales, enteteTicket.getId(), "Ticket Avoir", null, 1);

                        TicketAvoir ticketAvoir = avoirService.addTicketAvoir(total,
                                avoirService.getDateExpire(), "Cashglory", null);

                     BufferedImage qrCodeImage = QrCodeHelper.stringToImageQrCode(ticketAvoir.getBarCode());
                        new PrinterHelper().printAvoir(total, enteteTicket, ticketAvoir, qrCodeImage, decreaser);
                    }
                });
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    @Override
    public String getGuidance() {
        if (loadingCashDro != null)
            return loadingCashDro.getText();
        else
            return ""; 
    }
    
    @Override
    public void finalizeIncompleteTransaction() {
        // The machine is flagged for a reset before anything is booked, so the next operation
        // starts from a reset even if booking the deposit fails.
        getFccInstance().setResetRequired(true);
        // A deposit is booked only when the guidance label is not showing status 3; when it is,
        // nothing is added and the Glory buttons keep their state.
        if (!loadingCashDro.getText().equalsIgnoreCase(getStatusString(3))) {

            // The deposit total is read back from its formatted label: the decimal comma becomes a
            // dot and the euro sign is dropped, so "12,50€" parses as 12.5. Any other symbol or a
            // thousands separator would make the parse throw.
            double depot = Double.parseDouble(totalIn_label_Glory.getText().replaceAll(",", ".").replaceAll("€", ""));
            // Both busy flags are cleared before booking, so closing the popup or choosing another
            // payment no longer treats Glory as occupied.
            gloryOccuped = false;
            receptDepositResponse = false;

            if (depot > 0) {

                try {
                    addPayment(depot);
                    //save cash glory payment
                    TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(depot, "");
                    // Whatever is still owed is sent back to the machine under the current
                    // sequence number, so the pending transaction continues for the rest and not
                    // the full ticket.
                    if (remaining > 0) {
                        montant_text_Glory.setText(Formats.CURRENCY.formatValue(remaining));
                        getFccInstance().setAmountAndSequeIncompleteTransaction(getFccInstance().getSeqNumber(), remaining);
                    } else {
                        montant_text_Glory.setText(Formats.CURRENCY.formatValue(0));
                    }
                    totalIn_label_Glory.setText(Formats.CURRENCY.formatValue(0));
                    // The operation is marked cancelled only after the deposit has been added and
                    // saved; a BasicException skips this line and the labels above.
                    getFccInstance().setCancelled(true);
                } catch (BasicException ex) {
                    Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
                }
               
            }
           
            enableEncaisserGloryButton(true);
        }
    }
    
    @Override
    public void setInventory(BrueBoxServiceStub.InventoryResponseType inv) {
        // After error 12 the inventory is compared with the amount last sent, and any remainder is
        // dispensed again through the normal Glory payment path.
        if (error12) {
            double restRefund = inventoryDifferencial(inv, lastAmountSend);
            
            if (restRefund > 0) {
                doPaymentOnCashGlory(restRefund);
            }
            error12 = false;
        } else if (error100) {
            double restRefund = inventoryDifferencial(inv, lastAmountSend);
            generateAvoir((long) (restRefund * 100));
            finshSale(restRefund);
            error100 = false;
        }
        // The inventory is stored on the shared instance in every case, after any recovery above
        // has run.
        getFccInstance().setInventory(inv);
    }
    
    @Override
    public void gloryCommunicationErrorBehavior() {
        
        // This flag stops a second dialog from opening while one is already on screen. It is
        // cleared only after showAndWait returns.
        if (!gloryCommunicationErrorBehaviorShowing) {
            gloryCommunicationErrorBehaviorShowing = true;
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    String bgColor = "gray";
                    String msg = "La connexion au monnayeur a échoué.\n"
                            + "* Vérifier est ce que le monnayeur est allumé;\n"
                            + "* Vérifier la connectivité du monnayeur ;\n"
                            + "Si vous voulez basculer vers un autre type de payement, clickez sur le button \"Forcer l'encaissement\". Si le problème de connectivité est résolus , clickez sur le button \"Réessayer\".";
                   
                    ButtonType buttonFinalize = new ButtonType("Forcer l'encaissement");
                    ButtonType buttonWait = new ButtonType("Réessayer");
                   
                    Alert alert = new Alert(null, msg, buttonFinalize, buttonWait);
                    
                    final DialogPane root = alert.getDialogPane();
                    
                    // The dialog pane is detached from the Alert's own scene so that it can become
                    // the root of the undecorated stage built below.
                    root.getScene().setRoot(new Group());
                    root.setPadding(new Insets(10, 10, 10, 10));
                    
                    root.setStyle("    -fx-background-color: " + bgColor + ";"
                            + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                            + "-fx-background-insets: 5;"
                            + "-fx-font-size: 14px;");
                    
                    Stage dialogStage = new Stage(StageStyle.UNDECORATED);
                    root.getButtonTypes().forEach((ButtonType buttonType) -> {
                        ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
                        button.setOnAction((ActionEvent evt) -> {
                            // The chosen button is stored as user data because the Alert itself is
                            // never shown and so never returns a result.
                            root.setUserData(buttonType);
                            dialogStage.close();
                        });
                    });

                    Scene scene = new Scene(root);
                    
                    dialogStage.setScene(scene);
                    dialogStage.initModality(Modality.APPLICATION_MODAL);
                    dialogStage.setAlwaysOnTop(true);
                    dialogStage.setResizable(false);
                    dialogStage.initStyle(StageStyle.UNDECORATED);
                    
                    root.getScene().getRoot()
                            .setEffect(new DropShadow(10, widthPanePayment, 300, Color.BLACK));
                    dialogStage.showAndWait();
                    gloryCommunicationErrorBehaviorShowing = false;
                    Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());
                    
                    // Only "Forcer l'encaissement" books the deposit and locks the Glory buttons;
                    // "Réessayer" only closes the dialog.
                    if (result.get() == buttonFinalize) {
                        finalizeIncompleteTransaction();
                        enableEncaisserGloryButton(false);
                        cancelButtonGlory.setDisable(true);
                    }
                }
            });
        }
    }
    public void selectLoyaltyCard() {
        if (gloryOccuped) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED || cheacker.getState() == Worker.State.READY)) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
        } else if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
        } else {
            listEmployee.setText("");
            typePayment = "loyaltyCard";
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
            selectBtnPayment(btn_loyalty_card);
            deselectBtnPayment(btn_twint);
            deselectBtnPayment(btn_cheque_vacances);
            deselectBtnPayment(btn_c_credit);
            deselectBtnPayment(btn_c_debit);
            deselectBtnPayment(btn_bank_transfer);
            deselectBtnPayment(btn_cashLogy);
            
            right_footer_pane.getChildren().clear();
            body_pane.getChildren().clear();
            body_pane.getChildren().add(keyborad_coins_pane);
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            debit_coins_pane.getChildren().clear();
            loadPaneLoyaltyCard();
            doEndListeningGlory();
        }
    }
    
    private void loadPaneLoyaltyCard() {
        
        // Only the customer's first loyalty card is used, both here and in paymentByLoyaltyCard.
        if (ticket.getCustomer() != null && ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
            refreshSoldeCustomer((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
            debit_coins_pane.getChildren().clear();
            debit_coins_pane.add(pane_add_loyalty_card, 0, 0);
        } else {
            debit_coins_pane.getChildren().clear();
            debit_coins_pane.add(message_error_card, 0, 0);
        }
    }
    
    public void paymentByLoyaltyCard() {
        try {
            if (ticket.getCustomer() != null && ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
                // The whole remaining amount is charged to the first card in a single payment.
                addPayment(remaining, (LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sums the amounts paid with the given card id. m_aPaymentInfo must not be null when this is
     * called.
     */
    private double getTotalPaidByLoyaltyCard(int idLoyaltyCard) {
        double total_paid = 0;
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getIdLoyaltyCard() == idLoyaltyCard) total_paid += paymentInfo.getPaid();
        }
        return total_paid;
    }
}
