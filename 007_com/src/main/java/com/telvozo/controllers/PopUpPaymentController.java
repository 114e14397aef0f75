package com.telvozo.controllers;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.CheckBoxCell;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controlFX.AutoCompleteTextField;
import com.telvozo.dao.DataLogicEmployees;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.models.Employee;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.CashDro;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.AvoirService;
import com.telvozo.service.TicketService;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.dao.entities.BankNotePOS;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.CurrencyPOSService;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.services.LoyaltyCardService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import javax.swing.JDialog;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import java.sql.SQLException;
import java.util.Date;
import javafx.geometry.Pos;
import org.jdom.Element;
import com.telvozo.events.CustomCheckBoxListCell;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.NumericUtils;
import java.awt.event.WindowListener;
import java.net.URISyntaxException;
import javafx.collections.FXCollections;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.WindowEvent;
import javafx.util.Callback;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import javafx.concurrent.Worker;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.glory.fcc.service.EventHandleClass;
import com.glory.fcc.service.FCCClient;
import com.glory.fcc.service.FCCConst;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.pos.ticket.SupplementItemInfo;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.application.Platform;
import javafx.scene.control.Alert;
import org.json.JSONObject;
import com.glory.fcc.service.BrueBoxServiceCallbackHandler;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.qrcode.QrCodeHelper;
import fr.brivevio.extendedPrimitives.BooleanCustomized;
import fr.brivevio.norm.beans.EnteteInfo;
import java.awt.image.BufferedImage;
import java.util.Optional;
import java.util.concurrent.Executors;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import java.util.Map;
import fr.brivevio.dorreria.tpeCB.PaymentResult;
import java.util.concurrent.ExecutorService;
import com.telvozo.cashlogy.services.CashLogyServices;
import java.util.Set;
import javafx.concurrent.Task;

/**
 * Controller for the payment dialog screen.
 */
public class PopUpPaymentController implements IUserInterface, RootController {
    /**
     * Last status code received by setGuidance. closePopupPayements refuses to close the dialog
     * while it equals 7 and shows that status again instead.
     */
    private int gloryStatus;
    /**
     * Thread running the current CashDro polling task. doSaleOnCashDro starts it as a daemon
     * thread and doPaymentOnCashDro as a non-daemon thread, so a refund being polled keeps the JVM
     * alive until it ends.
     */
    private Thread cheackerThread;
    /**
     * Swing host of this screen when no JavaFX stage was given. The close paths check stage first
     * and dispose this dialog otherwise.
     */
    private JDialog dialog;
    /**
     * Set to "C" by cancelCashDroSale and to "F" by finishCashDroSale just before the polling task
     * is cancelled. OperationCheackerSales.cancelled reads it to choose between cancelling the
     * machine operation and finishing it while crediting what was inserted.
     */
    private String cancelType = null;
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private DataLogicProduct dlProduct;
    private Stage stage;
    private Scene scene;
    /**
     * Items shown in listView; loadLines clears and refills it from m_listItems on each rebuild.
     */
    private ObservableList observableList;
    /**
     * One CheckBoxCell per selectable unit of the shown lines, or one per weighted line, rebuilt
     * by loadLines.
     */
    private List<CheckBoxCell> m_listItems;
    /**
     * Polling task for the current CashDro operation. While its state is READY, SCHEDULED or
     * RUNNING, most select methods refuse to change the payment type.
     */
    private OperationCheackerSales cheacker;
    /**
     * Lines picked for payment, keyed by an integer line index. On each line, unit_help counts how
     * many of its units the selection covers. saveOrder, paidAll and getResult read it.
     */
    private HashMap<Integer, TicketLineInfo> listChoices;
    /**
     * Credit notes accepted in this dialog, keyed by the index of the payment they funded, so
     * deletePayment can drop the note together with its payment. Returned in result[5].
     */
    private HashMap<Integer, TicketAvoir> ticketAvoirs;
    /**
     * Chooses Valider's branch: a new order marks the selected lines paid in place, while an
     * existing one saves the paid part and updates the stored ticket.
     */
    private boolean newOrder;
    private boolean firstLine;
    /**
     * Distinct printers collected by prepareTicketCuisine and prepareTicketOptions; duplicates are
     * filtered out by printer id.
     */
    protected List<PrinterInfo> printers;
    /**
     * Lines queued for kitchen printing by prepareTicketCuisine. sortLines may cut it down to
     * dine-in lines served now and move the rest to the three lists below.
     */
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private List<OptionItemOrder> optionsToprint;
    private AppView m_App;
    /**
     * Payment counter, incremented before it is stored on each new PaymentInfo. The voucher
     * scanners file their voucher under the value it holds right after addPayment, which ties the
     * voucher to the last payment created.
     */
    private int index = 0;
    private TicketInfo ticket;
    /**
     * Set when remaining reaches zero or goes below it. Cleared when a payment change or line
     * change leaves the screen in the amount-due state.
     */
    private boolean accepted;
    /**
     * Current payment type string. addPayment's switch and its final guard both key on it, and the
     * select methods set it.
     */
    private String typePayment;
    /**
     * Amount still due. Payments subtract their tendered amount, so a negative value means change
     * or a credit note is owed.
     */
    private double remaining;
    /**
     * Total of the selected lines after the order discount, shown in label_Total.
     */
    private double m_dTotal;
    private String idOperationCashDro;
    /**
     * Output array with 11 slots. getResult fills slots 0 to 9, and slot 10 carries the card
     * holder text from paymentTPE to saveOrder, which clears it after a successful save.
     */
    private Object[] result;
    /**
     * Payments recorded in this dialog, in the order they were added.
     */
    private List<PaymentInfo> m_aPaymentInfo;
    private List<GridPane> listModePayments;
    /**
     * Width split among the payment type panes; init sets it to 480.
     */
    private double widthPanePayment;
    private ScheduledFuture scheduledFuture;
    /**
     * Used by doSaleOnCashDro to retry the sale 3 seconds later when the machine answers busy.
     */
    private ScheduledExecutorService scheduler;
    private CashDro cashDro;
    private ProgressBar bar;
    /**
     * True until the first checkbox toggle. That toggle clears the whole pre-selection, so a split
     * starts from nothing.
     */
    private boolean firstTime;
    private boolean saveOrder;
    /**
     * Ticket total, used by init to turn an absolute discount into a percentage.
     */
    private double totalOrder;
    /**
     * Order discount as a percentage. Line amounts are multiplied by 1 - discountOrder/100, so 10
     * gives a factor of 0.9. Returned in result[4].
     */
    private double discountOrder;
    /**
     * Split mode. It adds the line picker on the left and makes paidAll compare the selection with
     * the unpaid lines.
     */
    private boolean separe;
    private boolean updatePayment;
    /**
     * Returned in result[2]; Valider sets it to false once a partial ticket has been saved.
     */
    private boolean firstPayment;
    /**
     * Returned in result[1]; set to true when Valider finds everything paid and closes.
     */
    private boolean validpayment;
    /**
     * Returned in result[6]; records whether Valider asked for kitchen printing.
     */
    private boolean printTicketKitchen;
    private List<TicketLineInfo> linesToSend;
    private List<TicketLineInfo> linesChoices;
    private AvoirService avoirService;
    private String portTpe = null;
    private List<CustomerInfo> customers;
    private ObservableList<CustomerInfo> data;
    private ObservableList<Employee> dataEmployee;

    //transfer
    private int MULTIPL_TR;
    /**
     * Set by addMultiplTr. While it is true and MULTIPL_TR is above 1, addTotal and
     * scanTicketRestau add the voucher amount MULTIPL_TR times, then reset the multiplier to 1.
     */
    private boolean IS_MULTIPL_TR;
    /**
     * Toggled by addMultiplTr. While true, selectNum stores the pressed digit as MULTIPL_TR
     * instead of appending it to label_price.
     */
    private boolean CHOOSE_MULTIPL;

    private TicketInfo tikcetToSendToPrinter;
    private String gloryIp;
    private String gloryLogin;
    private String gloryPassword;
    /**
     * True while a change-machine sale or refund is running. Most select methods refuse to proceed
     * while it is set, and so does deletePayment for a cashGlory payment; the completion callbacks
     * clear it.
     */
    private boolean gloryOccuped = false;
    /**
     * Gate for setDeposit: deposit updates from the device change the labels only while this is
     * true.
     */
    private boolean receptDepositResponse = false;
    /**
     * Keeps gloryCommunicationErrorBehavior from opening a second dialog while one is already
     * showing.
     */
    boolean gloryCommunicationErrorBehaviorShowing = false;
    protected List<PrinterInfo> printersLabel;
    /**
     * When true, the next keypad digit replaces the amount prefilled into label_price instead of
     * being appended to it.
     */
    private boolean first_click_payment;
    /**
     * When true, line toggles rewrite label_price with the new remaining amount. selectTR and
     * selectFree turn it off because they take their amounts from scanned vouchers.
     */
    private boolean fill_label_price;
    /**
     * Tolerance for settling in the private addPayment. After a payment, a remaining of 0.01 or
     * less counts as paid: 10.00 due with 9.99 tendered leaves 0.01 and shows the end button.
     */
    private double approximate_0 = 0.01;
    @FXML
    Label label_Total;
    @FXML
    GridPane valid_pane;
    @FXML
    GridPane second_pane;
    @FXML
    GridPane left_pane;
    @FXML
    GridPane right_payment_pane;
    @FXML
    Button btn_valid_without_print_kitchen;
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
    Label CashDro_label;
    @FXML
    Label CashGlory_label;
    @FXML
    Label renduGlory;
    /**
     * Amount typed on the keypad. addTotal parses it, reading a comma as a decimal point.
     */
    @FXML
    Label label_price;
    /**
     * Shared status label for the CashDro, change-machine and cashlogy flows. setGuidance writes
     * device messages here and getGuidance reads them back.
     */
    @FXML
    Label loadingCashDro;
    @FXML
    Label loadingCashGlory;
    @FXML
    Label totalIn_label;
    @FXML
    Label totalRest_label;
    @FXML
    Label totalIn_label_Glory;
    @FXML
    Label totalRest_label_Glory;
    @FXML
    GridPane total_pane;
    @FXML
    GridPane cashdro_pane;
    @FXML
    GridPane cashGlory_pane;
    @FXML
    GridPane body_pane;
    @FXML
    GridPane keyborad_coins_pane;
    @FXML
    GridPane typePayment_pane;
    @FXML
    GridPane right_footer_pane;
    @FXML
    GridPane pane_widthout_print;
    @FXML
    Label label_reste;
    @FXML
    Button btn_Valider;
    @FXML
    ListView listView;
    @FXML
    FlowPane payment_pane;
    @FXML
    TextField textTR;
    @FXML
    Button multipl_tr;
    @FXML
    TextField textTA;
    @FXML
    TextField montant_text;
    @FXML
    TextField montant_text_Glory;
    @FXML
    GridPane pane_cash;
    @FXML
    GridPane pane_cb;
    @FXML
    GridPane pane_tr;
    @FXML
    GridPane pane_free;
    @FXML
    GridPane pane_mode_debit;
    @FXML
    Button btn_debit;
    @FXML
    Label debit_label;
    @FXML
    GridPane pane_cheque;
    @FXML
    GridPane pane_cashDro;
    @FXML
    GridPane pane_cashGlory;
    /**
     * Slot whose content the loadPane methods swap: note buttons, customer debit form, employee
     * list, meal-voucher multiplier or loyalty card pane, placed above label_price and
     * btn_add_price.
     */
    @FXML
    GridPane debit_coins_pane;
    @FXML
    GridPane banknotes_pane;
    @FXML
    GridPane pane_debit;
    @FXML
    Button btn_add_price;
    @FXML
    AutoCompleteTextField listCustomer;
    @FXML
    TextField transfer_num;
    @FXML
    GridPane pane_multipl_tr;
    @FXML
    GridPane pane_credit_employee;
    @FXML
    Button btn_credit_employee;
    @FXML
    GridPane pane_list_employees;
    @FXML
    AutoCompleteTextField listEmployee;
    @FXML
    TextField text_carte_employee;
    @FXML
    GridPane pane_loyalty_card;
    @FXML
    Button btn_loyalty_card;
    @FXML
    GridPane pane_add_loyalty_card;
    @FXML
    Label solde_customer;
    @FXML
    Button button_payment_loyalty_card;
    @FXML
    Label message_error_card;
    @FXML
    Button btn_valid_without_print;
    @FXML
    GridPane pane_twint;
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
    GridPane pane_cheque_vacances;
    @FXML
    Button btn_cheque_vacances;
    @FXML
    GridPane pane_c_credit;
    @FXML
    Button btn_c_credit;
    @FXML
    GridPane pane_c_debit;
    @FXML
    Button btn_c_debit;
    @FXML
    Label label_bank_transfer;
    @FXML
    Button btn_bank_transfer;
    @FXML
    GridPane pane_bank_transfer;
    @FXML
    Button btn_cb_tr;
    @FXML
    GridPane pane_cb_tr;
    @FXML
    Label label_cb_tr;
    /**
     * Created by selectCashGlory the first time the change-machine pane opens. doEndListeningGlory
     * acts only once it is non-null.
     */
    Thread eventListenerGlory;
    public final String styleRetrait = "-fx-text-fill: red  ; -fx-alignment-adjust: center;-fx-font-size: 16px; -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;";
    private final String WHITE_STYLE_FONT = "-fx-background-insets: 5;-fx-font-size: 14px;-fx-text-fill: white !important;  -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;";
    private CustomerService mCustomerService = CustomerService.getInstance();
    private boolean registred = false;
    /**
     * Meal vouchers accepted in this dialog, keyed by payment index like ticketAvoirs; returned in
     * result[7].
     */
    private HashMap<Integer, TicketResto> ticketsRestau;
    /**
     * Change to give back to the customer, returned in result[8]. refreshValidPane sets it from a
     * negative remaining, and deletePayment reduces it.
     */
    private double rendu = 0.0;
    private DataLogicEmployees dlEmployees;
    private List<Employee> employees;
    private LoyaltyCardService mLoyaltyCardService = LoyaltyCardService.getInstance();

    /**
     * Names of payment types. The switch in addPayment and the select methods use the same literal
     * strings.
     */
    private final String PAYMENT_LOYALTY_CARD = "loyaltyCard";
    private final String PAYMENT_CREDIT_EMPLOYEE = "creditEmployee";
    private final String PAYMENT_CB = "cb";
    private final String PAYMENT_CASH = "cash";
    private final String PAYMENT_DEBIT_CUSTOMER = "debit";
    private final String PAYMENT_CASHDRO = "cashdro";
    private final String PAYMENT_CASHGLORY = "cashglory";
    private final String PAYMENT_TICKET_RESTO = "ticketresto";
    private final String PAYMENT_AVOIR = "free";
    private final String PAYMENT_CHEQUE = "cheque";
    /**
     * True when AppLocal.TYPE_DISPLAY starts with "window". leftToPay, showTerminer, showRendu and
     * showPrintAvoir then mirror their text on AppLocal.displayDualScreen.
     */
    private final boolean DUAL_SCREEN_DISPLAY = AppLocal.TYPE_DISPLAY != null
            && AppLocal.TYPE_DISPLAY.startsWith("window");
    private BrueBoxServiceStub.InventoryResponseType inventory;
    /**
     * Inventory snapshot taken when a change operation fails with result 12 or 100.
     * inventoryDifferencial compares the next inventory against it.
     */
    BrueBoxServiceStub.InventoryResponseType oldInventory;
    /**
     * Set by ChangeCompleteEvent on result 12 or 100 and consumed by the next setInventory call.
     * That call refunds the difference or prints a credit note for it.
     */
    private boolean error12 = false;
    private boolean error100 = false;
    /**
     * Amount in montant_text_Glory when the failing operation was sent; setInventory subtracts it
     * from the inventory growth.
     */
    private double lastAmountSend = 0.0;
    private TicketSharedService mTicketSharedService;
    private OrderService orderService;
    private PrinterInfo printerSummaryKitchen;
    private TicketService ticketService;
    private boolean printTicket;
    private final String PAYMENT_TWINT = "twint";
    private final String PAYMENT_CHEQUE_VACANCES = "cheque vacances";
    /**
     * True while paymentTPE waits on the card terminal. closePopUp, addTotal and most select
     * methods refuse to act while it is set.
     */
    private boolean wait_for_response_tpe;
    private boolean useTPE;
    /**
     * Id kept when the terminal reports an activated but invalid transaction. It is passed back on
     * the next paymentTPE call and cleared after a valid one.
     */
    private String lastTransactionId;
    private final String PAYMENT_BANK_TRANSFER = "bank transfer";
    private final String PAYMENT_CB_TR = "carte ticketresto";
    /**
     * When true, "cb" amounts skip the terminal and are recorded at once, and "carte debit"
     * amounts are not sent to the terminal.
     */
    private boolean cancelSentAmountToPayment;
    @FXML
    Button btn_cashLogy;
    @FXML
    GridPane pane_cashLogy;
    private final String PAYMENT_CASHLOGY = "cashlogy";
    /**
     * Notes available from CurrencyPOSService, shown as buttons by loadBankNotes.
     */
    private List<BankNotePOS> bankNotes;
    private List<Button> bankNotesButtons;
    private CurrencyPOSService currencyPOSService;
    private final String € = "\u20ac";

    // Adds a payment of the amount stored in the clicked bank note button's "value" property
    private EventHandler mEventHandlerBBankNote = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button buttonSource = (Button) event.getSource();
            if (buttonSource != null && buttonSource.getProperties().get("value") != null) {
                try {
                    // The property is cast to Double, since loadBankNotes stores each note's value
                    // there. An exception from the cast or from addPayment is logged, not shown to
                    // the user.
                    double value = (Double) buttonSource.getProperties().get("value");
                    addPayment(value);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    /**
     * Note buttons in two columns across row 0 of debit_coins_pane, with the amount label and add
     * button in row 1. Used by the cash, chèque vacances and carte credit selectors.
     */
    private void loadPaneCoins() {

        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(banknotes_pane, 0, 0, 2, 1);
        this.debit_coins_pane.add(label_price, 0, 1, 1, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }
    /**
     * Amount label and add button only, in row 1 with row 0 left empty, so they keep the position
     * they have in the other layouts. Used by the card, cheque, credit note, twint, bank transfer,
     * carte TR and cashlogy selectors.
     */
    private void loadPaneAddPrice() {
        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(label_price, 0, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1);
    }
    /**
     * Shows pane_debit above the amount row; for this type addPayment later reads listCustomer and
     * transfer_num.
     */
    private void loadPaneDebit() {

        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(pane_debit, 0, 0, 2, 1);
        this.debit_coins_pane.add(label_price, 0, 1, 1, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }

    /**
     * Resets the multiplier to 1 and turns digit capture off, so a multiplier set during an
     * earlier visit does not carry over. It then shows the multiplier pane above the amount row.
     */
    private void loadPaneMultiplTR() {

        IS_MULTIPL_TR = false;
        CHOOSE_MULTIPL = false;
        MULTIPL_TR = 1;
        multipl_tr.setText("* " + MULTIPL_TR);
        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(pane_multipl_tr, 0, 0, 2, 1);
        this.debit_coins_pane.add(label_price, 0, 1, 1, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }
    
    /**
     * Builds the payment type bar from the AppLocal switches, in a fixed left-to-right order. With
     * MODULE_MEV on, the card pane is added whatever MODE_CB says.
     */
    private void loadPaneModePayment(){
        this.listModePayments = new ArrayList<>();
        if (AppLocal.MODE_CASH)                 { listModePayments.add(this.pane_cash);}
     
        if (AppLocal.MODULE_MEV)
                listModePayments.add(this.pane_cb);
        else
            if (AppLocal.MODE_CB)               { listModePayments.add(this.pane_cb);}

		if (AppLocal.MODE_CB_TR)               { listModePayments.add(this.pane_cb_tr);}
        
        if (AppLocal.MODE_TR)                   { listModePayments.add(this.pane_tr);}
     
        if (AppLocal.MODE_FREE)                 { listModePayments.add(this.pane_free);}
     
        if (AppLocal.MODE_CHEQUE)               { listModePayments.add(this.pane_cheque);}
     
        if (AppLocal.MODE_CASHDRO)              { listModePayments.add(this.pane_cashDro);}
  
        if (AppLocal.GLORY_ENABLED)             { listModePayments.add(this.pane_cashGlory);}
  
        if (AppLocal.MODE_DEBIT)                { listModePayments.add(this.pane_mode_debit);}
    
        if (AppLocal.CREDIT_EMPLOYEE)           { listModePayments.add(this.pane_credit_employee);}
  
        if (AppLocal.LOYALTY_CARD)              { listModePayments.add(this.pane_loyalty_card);}
     
        if (AppLocal.MODE_TWINT)                { listModePayments.add(this.pane_twint);}

        if (AppLocal.MODE_CHEQUE_VACANCES)      { listModePayments.add(this.pane_cheque_vacances);}

        if (AppLocal.MODE_BANK_TRANSFER)        { listModePayments.add(this.pane_bank_transfer);}

        if (AppLocal.CASHLOGY_ENABLED)          { listModePayments.add(this.pane_cashLogy);}

        int size = listModePayments.size();
        // Eight panes get 480 / 8 = 60 each. Five or fewer get a fixed 96, that is 20 % of 480, so
        // a short bar does not stretch, and an empty list does not use the infinite width the
        // division would give.
        double widthPayment = this.widthPanePayment/size;
        if(size <= 5){
            widthPayment = this.widthPanePayment* 0.2;//20%
        }
        for(GridPane modePayment : this.listModePayments){
            modePayment.setPrefWidth(widthPayment);
        }
        int i = 0;
       
        typePayment_pane.getChildren().clear();
        for(GridPane modePayment : this.listModePayments){
            // Panes take consecutive columns of row 0, in list order.
            typePayment_pane.add(modePayment,i,0);
            i++;
        }
    }

    /**
     * Rebuilds the line picker from the ticket; checked gives the initial state of the cells.
     * Lines marked next or free are not shown. Listeners route each toggle to addLine or
     * removeLine, except the first toggle, which resets the selection.
     */
    private void loadLines(final boolean checked) {

        if(listView.getItems().isEmpty()){
            listView.getItems().clear();
        }
        if(!this.m_listItems.isEmpty()){
             m_listItems.clear();
        }
        if(!observableList.isEmpty()){
            observableList.clear();
        }

        int indexLine = 0;
        // indexLine counts only the shown lines, and all cells of one line share it, so addLine
        // and removeLine key listChoices by this position.
        for (final TicketLineInfo line : ticket.getLines()) {
            if(!line.isNext() && !line.isFree()) {
                // weighted products get a single cell, other lines one cell per unit
                if (line.getUnitProduct() != null && line.getUnitProduct().equals("poids")) {
                    // The weighted cell uses unit index -1 and stands for the whole quantity, so
                    // one toggle adds or removes price times weight.
                    final CheckBoxCell componentLine = new CheckBoxCell(line, indexLine, checked, discountOrder,-1);
                    componentLine.getCheckBox().selectedProperty().addListener(new ChangeListener<Boolean>() {
                        @Override
                        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                            // First toggle since init: the pre-selected lines get unit_help 0, the
                            // picker is redrawn unchecked (replacing this very cell), payments and
                            // totals are cleared, and firstTime is dropped. The user then builds
                            // the split from an empty selection; later toggles take the else
                            // branch.
                            if (firstTime) {
                                for (TicketLineInfo line : listChoices.values()) {
                                    line.setUnit_help(0);

                                }
                                // Rebuilding inside the listener replaces the cells. The new cells
                                // start unchecked, so the clicked cell shows as unchecked too.
                                loadLines(false);
                                listChoices.clear();
                                m_aPaymentInfo.clear();
                                m_dTotal = 0.0;
                                label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(m_dTotal));
                                remaining = 0.0;
                                if(fill_label_price){
                                    label_price.setText(Formats.DOUBLE.formatValue(remaining));
                                }
                                leftToPay();
                                right_footer_pane.getChildren().clear();
                                loadPayment();
                                firstTime = false;
                            } else {
                                if (newValue) {
                                    addLine(componentLine.getIndex(), componentLine.getLine());
                                } else {
                                    removeLine(componentLine.getIndex(), componentLine.getLine());
                                }
                            }
                        }
                    });

                    m_listItems.add(componentLine);
                } else {
                    // A line with multiply 3 gets three cells with unit indexes 0, 1 and 2; each
                    // check adds one unit's price.
                    for (int i = 0; i < line.getMultiply(); i++) {
                        final CheckBoxCell componentLine = new CheckBoxCell(line, indexLine, checked, discountOrder,i);
                        componentLine.getCheckBox().selectedProperty().addListener(new ChangeListener<Boolean>() {
                            @Override
                            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                if (firstTime) {
                                    for (TicketLineInfo line : listChoices.values()) {
                                        line.setUnit_help(0);
                                    }
                                    loadLines(false);
                                    listChoices.clear();
                                    m_aPaymentInfo.clear();
                                    m_dTotal = 0.0;
                                    label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(m_dTotal));
                                    remaining = 0.0;
                                    if(fill_label_price){
                                        label_price.setText(Formats.DOUBLE.formatValue(remaining));
                                    }
                                    leftToPay();
                                    right_footer_pane.getChildren().clear();
                                    loadPayment();
                                    firstTime = false;
                                } else {
                                    if (newValue) {
                                        addLine(componentLine.getIndex(), componentLine.getLine());
                                    } else {
                                        removeLine(componentLine.getIndex(), componentLine.getLine());
                                    }
                                }
                            }
                        });

                        m_listItems.add(componentLine);
                    }
                }
                indexLine++;
            }
        }
        System.out.println("++++++++++ m_listItems size : "+m_listItems.size());
        observableList.setAll(m_listItems);
        listView.setItems(observableList);
    }
    /**
     * Adds a checked cell to the selection. A weighted line enters whole: unit_help becomes the
     * full multiply and price × multiply × (1 − discount/100) is added, so 10 per kg at 0.5 kg
     * with 10 % off adds 4.50. A unit line adds one unit: unit_help grows by 1 and the discounted
     * unit price is added, so 4.00 at 25 % off adds 3.00. m_dTotal and remaining rise by the same
     * amount.
     */
    public void addLine(int index, TicketLineInfo line) {
        if (line.getUnitProduct() != null && line.getUnitProduct().equals("poids")) {
            line.setUnit_help(line.getMultiply());
            listChoices.put(index, line);
            this.m_dTotal = this.m_dTotal + line.getPriceByUnit() * line.getMultiply()*(1-(discountOrder/100));
            this.remaining = this.remaining + line.getPriceByUnit() * line.getMultiply()*(1-(discountOrder/100));
        } else {
            if (listChoices.containsKey(index)) {
                listChoices.get(index).setUnit_help(listChoices.get(index).getUnit_help() + 1);

            } else {
                line.setUnit_help(1);
                listChoices.put(index, line);
            }
            this.m_dTotal = this.m_dTotal + line.getPriceByUnit()*(1-(discountOrder/100));
            this.remaining = this.remaining + line.getPriceByUnit()*(1-(discountOrder/100));
        }

        label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(this.m_dTotal));
        leftToPay();
        // The footer is emptied so that a device or scanner widget left from a previous type does
        // not stay on screen next to the new amount due.
        right_footer_pane.getChildren().clear();
        if(fill_label_price){
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
        }
    }

	/**
	 * Mirror of addLine. A weighted line leaves the selection and its whole discounted amount
	 * comes off; a unit line loses one unit. A unit line must already be in listChoices, which
	 * holds when its cell was checked through addLine.
	 */
	public void removeLine(int index, TicketLineInfo line) {
		if(line.getUnitProduct() != null && line.getUnitProduct().equals("poids")){
			// remove the line
			listChoices.remove(index);
			// i calculate the total to pay after removed the line
			m_dTotal -= line.getPriceByUnit() * line.getMultiply() * (1 - (discountOrder/100));

			// substract the total by the total line
			remaining -= (line.getPriceByUnit() * line.getMultiply() * (1 - (discountOrder/100))); 
		}else {

			// i calculate the total to pay after removed the line
			if(listChoices.get(index).getUnit_help() == 1.0) {
				// At unit_help 1 the entry is removed; at 2 the else branch lowers it to 1 and the
				// entry stays.
				listChoices.remove(index);
			}else {
				listChoices.get(index).setUnit_help(listChoices.get(index).getUnit_help() - 1.0);
			}

			m_dTotal  -= line.getPriceByUnit() * (1 - (discountOrder/100));

			// substract the total by the total line
			remaining -= (line.getPriceByUnit() * (1 - (discountOrder/100))); 
		}

		label_Total.setText("TOTAL "+ Formats.CURRENCY.formatValue(m_dTotal));

		leftToPay();

		right_footer_pane.getChildren().clear();

		// accepted is cleared, so the finished state has to be reached again through a payment.
		accepted = false;

		if(fill_label_price) {
			label_price.setText(Formats.DOUBLE.formatValue(remaining));
		}
	}

	/**
	 * Splits the paid selection off into its own ticket and saves it. Fully covered lines move
	 * over whole; partly covered ones are split, so multiply 3 with unit_help 1 gives a paid copy
	 * of 1 and leaves 2 on the original. Free lines move with the paid part. oldOrder means the
	 * remaining ticket already exists in storage and must be updated and reloaded. The method ends
	 * by rebuilding the picker and preselecting what is left.
	 */
	private void saveOrder(boolean printKitchen, boolean oldOrder, boolean print_ticket) throws BasicException, SQLException {

		// The guard starts as true, so the body runs on each call.
		boolean validOrder = true;
		
		if (validOrder) {
			TicketInfo newTicket = new TicketInfo();
			// The new ticket takes the current user, cash session and date, and copies type,
			// table, bipper and kitchen references from the source ticket.
			newTicket.setUser(m_App.getAppUserView().getUser().getUserInfo());
			newTicket.setActiveCash(m_App.getActiveCashIndex());
			newTicket.setDate(new Date());

			newTicket.setType(ticket.getType());
			newTicket.setTable(ticket.getTable());
			newTicket.setBipper(ticket.getBipper());
			newTicket.setDiscount(discountOrder);
			newTicket.setTypeDiscount("pourcentage");

			newTicket.setOrdered_from(ticket.getOrdered_from());
			newTicket.setSent_from(ticket.getSent_from());
			newTicket.setId_order_kitchen(ticket.getId_order_kitchen());
			newTicket.setNum_order_kitchen(ticket.getNum_order_kitchen());

			for (TicketLineInfo line : listChoices.values()) {
				// Units of this line outside the selection; zero means the whole line is paid.
				double diff_multiply = line.getMultiply() - line.getUnit_help();

				if(diff_multiply == 0) {

					line.setPaid(true);
					newTicket.addLine(line);
					ticket.getLines().remove(line);

				}else{

					TicketLineInfo new_line = new TicketLineInfo(line);
					new_line.setMultiply(line.getUnit_help());
					
					new_line.setPaid(true);
					newTicket.addLine(new_line);
					line.setMultiply(diff_multiply);
					// units_paid is cleared on the remaining part because it now holds only unpaid
					// units.
					line.setUnits_paid(0.0);
				}
			}

			// Free lines are collected first and moved in a second loop, so the ticket's line list
			// is not changed while it is being walked.
			List<TicketLineInfo> free_lines = new ArrayList<>();
			for (TicketLineInfo line : ticket.getLines()) {
				if(line.isFree()) {
					free_lines.add(line);
				}
			}

			for (TicketLineInfo line : free_lines) {
				if(line.isFree()) {
					line.setPaid(true);
					newTicket.addLine(line);
					ticket.getLines().remove(line);
				}
			}

			for(TicketLineInfo line : newTicket.getLines()) {
				if(!line.isNext()){
					// (price × multiply − discount) / (1 + taxRate) is the net part and the rest
					// is tax. Price 12, multiply 1, no discount and rate 0.2 give 10 net and 2
					// tax.
					Double ht = ((line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate()));
					line.setHtAmount(ht);
					line.setTaxAmount((line.getPrice() * line.getMultiply() - line.getDiscount()) - ht);
				}
			}

            newTicket.setAddress(-1);
			System.out.println("+++++++++ add new ticket");

			// Card holder text left by paymentTPE, if any, goes on the saved ticket.
			String holder_ticket = (String) result[10];
			newTicket.setHolder(holder_ticket);
			// A kitchen order number of 0 or -1 marks an order the kitchen has not received yet,
			// so the saved ticket is sent there.
			boolean send_to_kitchen = newTicket.getNum_order_kitchen() == 0 || newTicket.getNum_order_kitchen() == -1;
			// Persists the paid ticket with its payments, meal vouchers and credit notes. Printing
			// and kitchen sending follow only when this reports success.
			boolean add_ticket = ticketService.validOrder(AppLocal.OPEN_DRAWER, newTicket, ticketsRestau, send_to_kitchen, null, ticketAvoirs,  printKitchen, m_aPaymentInfo, null, null, "paid", false, false, null);

			if(add_ticket) {
				TicketInfo ticketToSend = (TicketInfo) newTicket.clone();
				// With a composite kitchen and an order the kitchen already knows, the paid part
				// is also saved as a shared order, passing oldOrder along.
				if(AppLocal.KITCHEN_COMPOSITE && !send_to_kitchen) {
					TicketInfo ticketToSave = (TicketInfo) newTicket.clone();
					ticketService.saveSharedOrder(ticketToSave, null, true, null, oldOrder);
				}
				ticketService.sendAndPrintOrder(ticketToSend, AppLocal.OPEN_DRAWER, true, send_to_kitchen, printKitchen, false, null, false, holder_ticket, null, true, null, print_ticket, false, false, "print paper", null);

				// Cleared so the holder text is not attached to the next split ticket.
				result[10] = null;
			}

			// For an existing order, the remaining lines get their net and tax amounts recomputed,
			// the stored ticket is updated, and its lines are reloaded (internal plus external) so
			// the picker shows what storage holds.
			if(oldOrder) {
				for(TicketLineInfo line : ticket.getLines()) {
					if(!line.isNext()){
						Double ht = ((line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate()));
						line.setHtAmount(ht);
						line.setTaxAmount((line.getPrice() * line.getMultiply() - line.getDiscount()) - ht);
					}
				}

				ticketService.updateTicket(ticket, false);
				List<TicketLineInfo> list_line = dlSales.loadLines(ticket.getId());
				List<TicketLineInfo> lines_externe = dlSales.getTicketLineExterne(ticket.getId());

				list_line.addAll(lines_externe);
				ticket.setLines(list_line);
			}

			// units_paid is reset so loadAfterPaidLines treats all units left on each line as
			// still due.
			for(TicketLineInfo line : ticket.getLines()) {
				line.setUnits_paid(0.0);
			}

			loadLines(true);

			loadAfterPaidLines();
		}
	}

	/**
	 * Close button handler. It is blocked while a terminal payment is pending; otherwise it closes
	 * only when closePopupPayements returns true after its device refunds and confirmations.
	 */
	public void closePopUp() {
		if(wait_for_response_tpe) {
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez annuler la transaction sur le TPE avant de quitter", 4000, NPosition.BOTTOM_RIGHT);
		}else {
			boolean re = closePopupPayements();
			if(re) {
				if(stage != null) {
					stage.close();
				}else{
					dialog.dispose();
				}
			}
		}
	}

	/**
	 * Reselects the unpaid, non-next lines with their full unpaid quantity and makes that the new
	 * amount due: lines of 5 × 2 and 3 × 1 with no discount give 13. Keys are positions in the
	 * full line list. Payments, credit notes and vouchers of the saved part are cleared, so the
	 * next split starts empty.
	 */
	private void loadAfterPaidLines() {
		listChoices.clear();
		int i = 0;
		double total = 0.0;
		for (TicketLineInfo line : ticket.getLines()) {
			if( !line.isPaid() && !line.isNext()){
				double diff = line.getMultiply() - line.getUnits_paid();
				total += line.getPriceByUnit() * diff * (1 - (discountOrder/100));   
				line.setUnit_help(diff);
				listChoices.put(i, line);
			}
			i++;
		}
		m_dTotal = total;
		remaining = m_dTotal;

		label_Total.setText("TOTAL "+Formats.CURRENCY.formatValue(m_dTotal));

		leftToPay();

		right_footer_pane.getChildren().clear();

		m_aPaymentInfo.clear();
		ticketAvoirs.clear();
		ticketsRestau.clear();

		loadPayment();
	}

	
	/**
	 * True when the overpayment (sum tendered minus total) exceeds the last payment's tendered
	 * amount. With a total of 20 and payments of 15 and 10, the overpayment is 5 and the last
	 * payment 10, so it returns false. The list must hold at least one payment for the
	 * last-element lookup.
	 */
	private boolean deletable() {
		boolean delete = true;
		double diff = totalPayment() - m_dTotal;
		
		if(diff > m_aPaymentInfo.get(m_aPaymentInfo.size() - 1).getPaid()) { 
			delete = true;
		}else {
			delete = false;
		}
		return delete;
	}

	
	/**
	 * Sums tendered amounts (getPaid), not applied amounts, so change is included in the result.
	 */
	private double totalPayment() {
		double totalPayment = 0.0;
		for(PaymentInfo paymentInfo : m_aPaymentInfo) {
			totalPayment += paymentInfo.getPaid();
		}
		return totalPayment;
	}

	/**
	 * Reloads the payments already stored on the ticket with tendered equal to applied, so they
	 * show no change. It then puts the screen in its finished state: nothing remaining, end button
	 * shown, accepted set.
	 */
	private void loadOldPayment() {

		for(PaymentInfo payment  : ticket.getPayments()) {
			m_aPaymentInfo.add(new PaymentInfo(payment.getId(), payment.getName(), payment.getTotal(), payment.getTotal()));
		}
		loadPayment();
		remaining = 0.0;
		total_pane.getChildren().clear();
		total_pane.add(valid_pane, 0, 0);
		right_footer_pane.getChildren().clear();
		btn_Valider.setText(AppLocal.getIntString("Button.end"));
		accepted = true;

	}

	/**
	 * Entry points required by RootController; they only record the stage. The long init reads it:
	 * with a stage the due amount counts unpaid units only, and without one it counts full
	 * quantities, so the stage must be set before that init for the unpaid-units path.
	 */
	@Override
	public void init(Stage mStage) {
		stage = mStage;
	}

	@Override
	public void init(Stage mStage, Object object) {
		stage = mStage;
	}

	@Override
	public void init(Stage mStage, Object... objects) {
		stage = mStage; 
	}

	/**
	 * IUserInterface callback left empty; this screen does not show replenish counts.
	 */
	@Override
	public void setReplenishCounting(List<Element> denomination) {
		
	}

	/**
	 * Tender already recorded against this employee in the dialog. addPayment caps a new credit
	 * payment at credit minus this sum, so a credit of 30 with 20 used leaves 10.
	 */
	private double getTotalPaidByEmp(int id_employee){

		double total_paid = 0.0;

		for(PaymentInfo paymentInfo : m_aPaymentInfo){
			if(paymentInfo.getIdEmployee() == id_employee){
				total_paid += paymentInfo.getPaid();
			}
		}
		return total_paid;
	}

	/**
	 * Fills the no-print bar. The kitchen-free button goes in column 0 when display_print_kitchen
	 * is true, and the no-print button follows when VALID_WITHOUT_PRINT is on, in column 1, or in
	 * column 0 when it is alone.
	 */
	private void adButtonPrintWithoutTicket(boolean display_print_kitchen) {
		btn_valid_without_print_kitchen.setText(AppLocal.getIntString("Button.valid.without.print.kitchen"));
		btn_valid_without_print_kitchen.setAlignment(Pos.CENTER);
		btn_valid_without_print_kitchen.setWrapText(true);

		
		pane_widthout_print.getChildren().clear();

		int column = 0;

		if(display_print_kitchen){
			pane_widthout_print.add(btn_valid_without_print_kitchen, column++, 0);
		}

		if(AppLocal.VALID_WITHOUT_PRINT) {
			pane_widthout_print.add(btn_valid_without_print, column, 0);
		}

	}

	/**
	 * Spreads a deleted payment's amount over payments tendered above what they cover, in list
	 * order, until the amount runs out. Each one's applied total rises up to its tendered amount.
	 * Deleting 10 against a payment of total 15 and paid 20 uses 5 and sets its total to 20; a
	 * next payment of total 12 and paid 20 gets the other 5 and ends at 17.
	 */
	private void checkPaymentAfterDelete(double amount_to_remove){
		for(PaymentInfo paymentInfo : m_aPaymentInfo){
			if(amount_to_remove > 0 && paymentInfo.getPaid() > paymentInfo.getTotal()){
				if(amount_to_remove >= (paymentInfo.getPaid() - paymentInfo.getTotal())){
					amount_to_remove -= paymentInfo.getPaid() - paymentInfo.getTotal();
					paymentInfo.setTotal(paymentInfo.getPaid());
				}else {
					paymentInfo.setTotal(paymentInfo.getTotal() + amount_to_remove);
					amount_to_remove = 0.0;
					break;
				}
			}
		}
	}

	public void printKitchen(TicketInfo newTicket) {
		ticketService.printKitchen(ticket, false, null, true, false);
	}

    /**
     * Main setup, run after the FXML is loaded. It stores collaborators, lays out split or single
     * mode, computes the amount due, builds the type bar and the line picker, wires keyboard and
     * close handlers, and selects the first payment type. separe adds the picker, gloryDirect
     * opens the change machine at once, useTPE sends card amounts to the terminal, and
     * cancelSentAmountToPayment records some of them without it.
     */
    public void init(AppView m_App, boolean separe, double price, JDialog dialog, DataLogicSales m_dlSales, Scene sceneParent, TicketInfo ticket,
            boolean newOrder, boolean updatePayment, DataLogicOrder dlOrder, boolean display_print_kitchen,boolean gloryDirect, boolean useTPE,boolean cancelSentAmountToPayment) throws BasicException, URISyntaxException {

        scene = sceneParent;
        this.dialog = dialog;
        this.m_App=m_App;

        new Image(getClass().getResourceAsStream("/com/telvozo/images/printer.png"));

        // The "venteDetail" licence hides the no-print buttons.
        if ("venteDetail".equals(AppLocal.licence)) {
            pane_widthout_print.setVisible(false);
        }

        this.dlOrder = dlOrder;
        dlEmployees = (DataLogicEmployees) m_App.getBean("com.telvozo.dao.DataLogicEmployees");
        avoirService = new AvoirService(dlOrder);
        ticketAvoirs = new HashMap<>();
        ticketsRestau = new HashMap<>();
        firstPayment = true;
        validpayment = false;
        linesToSend = new ArrayList<>();
        linesChoices = new ArrayList<>();

        adButtonPrintWithoutTicket(display_print_kitchen);

        second_pane.getChildren().clear();
        this.updatePayment = updatePayment;
        this.separe = separe;
        // Split mode puts the picker on the left at 27 % of the screen width and payments on the
        // right at 63 %, so 518.4 and 1209.6 on a 1920-pixel screen. Single mode shows payments
        // only, at 60 %, which is 1152.
        if (separe) {
            left_pane.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.9 * 0.3);
            right_payment_pane.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.9 * 0.7);
            second_pane.add(left_pane, 0, 0);
            second_pane.add(right_payment_pane, 1, 0);
        } else {
            right_payment_pane.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.6);
            second_pane.add(right_payment_pane, 0, 0);
        }

        loadProperties();

        printers = new ArrayList<>();
        productToSend = new ArrayList<>();
        printersLabel = new ArrayList<>();
        productEMP = new ArrayList<>();
        productSpLater = new ArrayList<>();
        productEmpLater = new ArrayList<>();
        optionsToprint = new ArrayList<>();

        // Debit customers are loaded for the autocomplete field. A failure is printed, and the
        // field then gets no entries.
        if (AppLocal.MODE_DEBIT) {
            List<String> customerString = null;
            try {

                customers = mCustomerService.getCustomers();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (customers != null) {
                data = FXCollections.observableArrayList(customers);
                customerString = new ArrayList<String>();
                for (CustomerInfo customer : customers) {
                    customerString.add(customer.getName());
                }

                listCustomer.getEntries().addAll(customerString);

            }

            // The popup is half of 60 % of the right pane width: 362.88 for a 1209.6 pane.
            double widthListCustomer = right_payment_pane.getPrefWidth() * 0.6 * 0.5;
            listCustomer.getEntriesPopup().setPrefWidth(widthListCustomer);
        }

        loadListEmployees();
        saveOrder = false;
        firstLine = true;

        this.newOrder = newOrder;
        this.dlSales = m_dlSales;

        this.ticket = ticket;
        // Fixed width that loadPaneModePayment shares among the payment type panes.
        widthPanePayment = 480;

        accepted = false;
        listChoices = new HashMap<>();
        int i = 0;

        totalOrder = ticket.getSumTotal();

        // An absolute discount becomes a percentage of the ticket total, so 5 off 50 gives 10.
        if (ticket.getTypeDiscount().equals("pourcentage")) {
            discountOrder = (ticket.getDiscount());
        } else {
            discountOrder = (ticket.getDiscount() * 100) / totalOrder;
        }
        double total = 0;
        double total_ht = 0;

        // With a stage, only unpaid non-next lines are due, each for multiply minus units_paid,
        // recorded in unit_help: price 4, multiply 3, one unit paid and 10 % off give 7.20.
        // Without a stage, each non-next line is due at full quantity, and under MODULE_TVA_GLOBAL
        // lines flagged not applicable are left out.
        if (stage != null) {
            for (TicketLineInfo line : ticket.getLines()) {
                if (line.isPaid() == false && line.isNext() == false) {
                    listChoices.put(i, line);
                    double diff = line.getMultiply() - line.getUnits_paid();
                    total = total + (line.getPriceByUnit()) * diff * (1 - (discountOrder / 100));
                    line.setUnit_help(diff);
                    // total_ht collects the discounted amounts of the lines subject to the global
                    // taxes.
                    if (AppLocal.MODULE_TVA_GLOBAL && !line.isTva_global_no_applicable()) {
                        total_ht = total_ht + (line.getPriceByUnit()) * diff * (1 - (discountOrder / 100));
                    }

                }
                i++;
            }

        } else {
            for (TicketLineInfo line : ticket.getLines()) {
                // Keeps a line unless the global-tax module is on and the line is flagged not
                // applicable.
                if (line.isNext() == false && (!AppLocal.MODULE_TVA_GLOBAL || (AppLocal.MODULE_TVA_GLOBAL && !line.isTva_global_no_applicable()))) {
                    listChoices.put(i, line);
                    total = total + (line.getPriceByUnit()) * line.getMultiply() * (1 - (discountOrder / 100));
                    if (AppLocal.MODULE_TVA_GLOBAL && !line.isTva_global_no_applicable()) {
                        total_ht = total_ht + (line.getPriceByUnit()) * line.getMultiply() * (1 - (discountOrder / 100));
                    }
                }
                i++;
            }

        }
        // Each global tax adds round(total_ht × rate) to the total, so total_ht 100 with rates
        // 0.05 and 0.1 adds 5 and then 10.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            List<TaxInfo> globalTaxes = AppLocal.getGlobalTaxes();
            for (TaxInfo globalTaxe : globalTaxes) {
                total = total + NumericUtils.round(total_ht * globalTaxe.getRate());
            }
        }

        m_dTotal = total;

        label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(m_dTotal));

        remaining = m_dTotal;

        // Eleven slots, filled by getResult and, for slot 10, by paymentTPE.
        result = new Object[11];

        printTicketKitchen = false;
        printTicket = false;

        leftToPay();

        right_footer_pane.getChildren().clear();

        text_carte_employee.getProperties().put("vkType", 4);

        textTR.getProperties().put("vkType", 4);
        textTA.getProperties().put("vkType", 4);

        loadPaneModePayment();

        // Renders the CheckBoxCell items through CustomCheckBoxListCell.
        listView.setCellFactory(new Callback<ListView<CheckBoxCell>, ListCell<CheckBoxCell>>() {
            @Override
            public CustomCheckBoxListCell call(ListView<CheckBoxCell> listView) {
                return new CustomCheckBoxListCell();
            }
        });
        // Both lists must exist before loadLines fills them, and firstTime arms the reset on the
        // first toggle.
        observableList = FXCollections.observableArrayList();
        m_listItems = new ArrayList<>();
        firstTime = true;

        loadLines(true);

        // Created after loadLines; the cell listeners read it only when a cell is toggled, after
        // init has returned.
        m_aPaymentInfo = new ArrayList<PaymentInfo>();

        // Reopening a paid ticket shows its stored payments and goes straight to the finished
        // state.
        if (this.updatePayment) {
            loadOldPayment();
        }

        Image imageCash = new Image(getClass().getResourceAsStream("/com/telvozo/images/change.png"));
        btn_cach.setGraphic(new ImageView(imageCash));

        Image imagebCb = new Image(getClass().getResourceAsStream("/com/telvozo/images/carteB.png"));
        Image imagebCashLogy = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashLogy.png"));

        // Each button gets its own ImageView because a JavaFX node can sit in only one place in
        // the scene graph, while the Image itself is shared.
        btn_cb.setGraphic(new ImageView(imagebCb));
        btn_c_credit.setGraphic(new ImageView(imagebCb));
        btn_c_debit.setGraphic(new ImageView(imagebCb));

        Image imageTr = new Image(getClass().getResourceAsStream("/com/telvozo/images/ticketResto.png"));
        btn_tr.setGraphic(new ImageView(imageTr));

        Image imageFree = new Image(getClass().getResourceAsStream("/com/telvozo/images/avoir.png"));
        btn_free.setGraphic(new ImageView(imageFree));

        Image imageCheque = new Image(getClass().getResourceAsStream("/com/telvozo/images/check.png"));
        btn_cheque.setGraphic(new ImageView(imageCheque));

        Image imageCashDro = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashdro.png"));
        btn_cashDro.setGraphic(new ImageView(imageCashDro));

        btn_cashGlory.setGraphic(new ImageView(imageCashDro));

        // Loaded at 30 × 30 without keeping the ratio and without smoothing; shared by the debit,
        // employee credit and loyalty card buttons.
        Image imageDebit = new Image(this.getClass()
                .getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30, 30, false, false);

        btn_debit.setGraphic(new ImageView(imageDebit));
        btn_credit_employee.setGraphic(new ImageView(imageDebit));
        btn_loyalty_card.setGraphic(new ImageView(imageDebit));

        Image imageTwint = new Image(this.getClass()
                .getResource("/com/telvozo/images/twint.png").toURI().toString(), 30, 30, false, false);

        btn_twint.setGraphic(new ImageView(imageTwint));

        label_reste.setText(AppLocal.getIntString("Label.left.to.pay") + " : " + Formats.CURRENCY.formatValue(remaining));

        Image imageChequeVacances = new Image(getClass().getResourceAsStream("/com/telvozo/images/cheque_vacances.png"));

        ImageView imageViewChequeVacances = new ImageView(imageChequeVacances);

        // Scaled to 25 pixels high with the ratio kept.
        imageViewChequeVacances.setFitHeight(25);  
        imageViewChequeVacances.setPreserveRatio(true); 
        imageViewChequeVacances.setSmooth(true);  
        imageViewChequeVacances.setCache(true);

        btn_cheque_vacances.setGraphic(imageViewChequeVacances);

        Image imageCarteTR = new Image(this.getClass()
                .getResource("/com/telvozo/images/carte_tr.jpg").toURI().toString(), 30, 30, false, false);

        btn_cb_tr.setGraphic(new ImageView(imageCarteTR));

        Image imageBankTransfer = new Image(this.getClass()
                .getResource("/com/telvozo/images/bank_transfer.jpg").toURI().toString(), 30, 30, false, false);

        btn_bank_transfer.setGraphic(new ImageView(imageBankTransfer));

        // Enter in the voucher fields runs the scanners: textTR for meal vouchers and textTA for
        // credit notes.
        textTR.setOnKeyReleased(event -> onRestauKeyPressed(event));

        textTA.setOnKeyReleased(event -> onAvoirKeyPressed(event));

        // Closing the window goes through closePopupPayements
        if (stage != null) {
            // Closing the stage from its window frame runs closePopupPayements for its device
            // refunds and confirmations.
            stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent we) {

                        closePopupPayements();

                }

            });
        }

        if (this.dialog != null) {
            // For the Swing host, the same clean-up runs from windowClosed; the other window
            // callbacks are left empty.
            this.dialog.addWindowListener(
                    new WindowListener() {

                        @Override
                        public void windowOpened(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowClosing(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowClosed(java.awt.event.WindowEvent e) {

                                closePopupPayements();

                        }

                        @Override
                        public void windowIconified(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowDeiconified(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowActivated(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowDeactivated(java.awt.event.WindowEvent e) {

                        }
                    }
            );

        }

        bar = new ProgressBar();
        body_pane.getChildren().clear();

        body_pane.getChildren().add(keyborad_coins_pane);

        cashDro = CashDro.getInstance("admin", "CASHDRO_PASSWORD", "192.168.0.170");

        System.out.println("AppLocal.GLORY_ENABLED && gloryDirect " + gloryDirect);

        // With the change machine enabled and gloryDirect set, the dialog opens on its pane and
        // starts a sale for the amount due. Otherwise AppLocal.POS_DEFAULT_PAYMENT picks the first
        // payment type.
        if (AppLocal.GLORY_ENABLED && gloryDirect) {
            System.out.println("!\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0");
            selectCashGlory();
        }  else {
            selectdefaultType();
        }

        if (AppLocal.CREDIT_EMPLOYEE) {
            // Enter on the employee card field pays the whole remaining amount with source
            // "carte". addPayment then looks the employee up by card number and caps the payment
            // at that employee's credit.
            text_carte_employee.setOnKeyReleased(new EventHandler<KeyEvent>() {
                @Override
                public void handle(KeyEvent event) {
                    if (event.getCode() == KeyCode.ENTER) {
                        try {
                            addPayment(remaining, "carte");
                        } catch (BasicException ex) {
                            LogToFile.log("sever", ex.getMessage(),ex);
                        }
                    }
                }
            });
        }

        // The shared-ticket service is taken only when orders are saved from a slave and the
        // kitchen is composite; the order service only when the kitchen is composite.
        if (AppLocal.SAVE_ORDER_SLAVE && AppLocal.KITCHEN_COMPOSITE) {
            mTicketSharedService = TicketSharedService.getInstance();
        }
        if (AppLocal.KITCHEN_COMPOSITE) {
            orderService = OrderService.getInstance();
        }

        dlProduct = (DataLogicProduct) m_App.getBean("com.telvozo.dao.DataLogicProduct");

        printerSummaryKitchen = dlSales.getPrinterSummaryKitchen();
        ticketService = TicketService.getInstance();
        ticketService.setMPopUpTicketDateError(scene);

        setTexts();

        // Both flags are read only by addPayment, so storing them at the end of init is enough.
        this.useTPE = useTPE;

        this.cancelSentAmountToPayment = cancelSentAmountToPayment;

        btn_cashLogy.setGraphic(new ImageView(imagebCashLogy));

        // The note buttons are sized from right_payment_pane's preferred width, which was set
        // earlier in init.
        loadBankNotes();

    }

    /**
     * Default validation: prints both the kitchen ticket and the customer ticket.
     */
    public void ValiderPayment() {
        Valider(true, true);

    }

    /**
     * Validates without kitchen printing.
     */
    public void validWithoutPrintKitchen() {
        Valider(false, true);

    }

    /**
     * Validates without printing the customer ticket.
     */
    public void validWithoutPrint() {
        Valider(true, false);

    }

    /**
     * Closes the sale or saves a paid part. Outside a valid period it closes and shows an alert. A
     * fully paid new order gets its selected and free lines marked paid, sets validpayment and
     * closes; a partly paid one has the paid part saved while the rest stays open. An existing
     * order follows the same split, but its partial save skips kitchen printing and updates the
     * stored ticket. Exceptions are logged and leave the dialog open.
     */
    public void Valider(boolean printKitchen, boolean print_ticket) {
        if(ticketService.isValidPeriod()){
         try {

            // Re-enabled because, after a partial save, the user picks the next split.
            listView.setDisable(false);

            // Kitchen printing is dropped for orders whose sent_from is "Tabletto" or "caisse",
            // ignoring case.
            printKitchen = printKitchen && (ticket.getSent_from() == null || !(ticket.getSent_from().equalsIgnoreCase("Tabletto") || ticket.getSent_from().equalsIgnoreCase("caisse")));

            printTicketKitchen = printKitchen;
            printTicket = print_ticket;

            if (newOrder) {
                if (paidAll()) {
                    // Keys of listChoices are used as indexes into the ticket's lines.
                    for (Integer index : listChoices.keySet()) {
                        ticket.getLine(index).setPaid(true);

                    }

                    for (TicketLineInfo line : ticket.getLines()) {

                        if (line.isFree()) {
                            line.setPaid(true);
                        }

                    }
                    validpayment = true;
                    if (stage != null) {
                        stage.close();
                    } else {
                        dialog.dispose();
                    }

                } else {
                    saveOrder(printKitchen,false, print_ticket);
                    firstPayment = false;

                }

            } else {
                if (paidAll()) {

                    validpayment = true;
                    if (stage != null) {
                        stage.close();
                    } else {
                        dialog.dispose();
                    }

                } else {
                   saveOrder(false,true, print_ticket);

                    firstPayment = false;

                }

            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }          
        }else{
            // show alert
            close();
            ticketService.alert();
        }

    }

    /**
     * In split mode, true when the selection covers the unpaid lines completely. The counts must
     * match, and each selected line needs units_paid + unit_help equal to multiply, such as 1 paid
     * plus 2 selected out of 3. Outside split mode it returns true.
     */
    public boolean paidAll() {

        if (separe) {
            boolean sameSize = ticket.getLinesNotPaidCount() == listChoices.size();
            boolean paidAllUnit = true;

            for (TicketLineInfo line : listChoices.values()) {
                double unit = line.getUnits_paid() + line.getUnit_help();
                if (line.getMultiply() != unit) {
                    paidAllUnit = false;
                    break;
                }

            }

            return (sameSize && paidAllUnit);

        } else {
            return true;
        }

    }

    /**
     * Clears accepted and closes the stage, or disposes the Swing dialog when there is no stage.
     */
    public void close() {
        accepted = false;

        if (stage != null) {
            stage.close();
        } else {
            dialog.dispose();
        }
    }

    
    /**
     * Switches to cash. It is refused with a warning while the change machine is busy, a CashDro
     * task is pending or running, or the terminal is waiting; typePayment then keeps its value.
     * Otherwise the cash button is highlighted and the others plain, the keypad and note buttons
     * appear, and the amount due is prefilled for the first digit to replace.
     */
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
            
            first_click_payment = true;
            fill_label_price = true ;
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
            
            loadPaneCoins();
            
            // Cancels a change-machine sale when one is flagged busy.
            doEndListeningGlory();
        }
    }

    /**
     * Card payment with the amount prefilled. addPayment clamps the tender to the amount due and
     * sends it to the terminal when useTPE is on.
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

    /**
     * Debit to a customer account. addPayment and addTotal need a customer chosen in listCustomer,
     * and the number in transfer_num goes into the payment.
     */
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

    /**
     * Meal vouchers. Nothing is prefilled and line toggles leave the amount empty; the voucher
     * field gets focus for a scanner, and the multiplier row is reset to 1.
     */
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
            
            fill_label_price = false ;
            label_price.setText("");
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(textTR, 0, 0);
            textTR.requestFocus();
            
            // The multiplier pane replaces the note buttons so addMultiplTr can be used before
            // scanning or typing.
            loadPaneMultiplTR();

            doEndListeningGlory();
            
        }
    }

    /**
     * Credit notes. The credit note field gets focus for a barcode, and the amount is left empty
     * because scanTicketAvoir takes it from the note.
     */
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

            fill_label_price = false ;
            label_price.setText("");

            loadPaneAddPrice();

            doEndListeningGlory();
        }

    }

    /**
     * Cheque, with the amount prefilled like cash but without note buttons.
     */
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

    /**
     * Starts a CashDro sale for the whole amount due. It needs a type other than "cashdro" and a
     * machine test returning 1; then the CashDro pane replaces the keypad, the scanner fields are
     * hidden and doSaleOnCashDro runs. Otherwise the connection warning appears and nothing else
     * changes.
     */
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
            // A negative remaining means change is owed, so there is nothing to collect.
            payButton.setDisable(remaining < 0);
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
            doSaleOnCashDro();
        } else {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Connexion au CashDro a echoué.", 4000, NPosition.BOTTOM_RIGHT);
        }

    }

    /**
     * The first digit after a prefill clears it, so with 12.50 shown, pressing 5 gives "5". In
     * multiplier mode the digit replaces MULTIPL_TR, so pressing 2 then 3 leaves 3.
     */
    private void selectNum(int number) {
        
        if (first_click_payment) {
            label_price.setText("");
            first_click_payment = false;
        }

        if (CHOOSE_MULTIPL) {
            MULTIPL_TR = number;
            multipl_tr.setText("* " + MULTIPL_TR);
        } else {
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
     * A point is added only after at least one character.
     */
    public void selectPoint() {
        if(label_price.getText().length() >= 1)
            label_price.setText(label_price.getText() + ".");
    }

    /**
     * Removes the last character when there is one.
     */
    public void selectBack() {
        if(label_price.getText().length() >= 1)
            label_price.setText(label_price.getText().substring(0, label_price.getText().length() - 1));
    }

            
    /**
     * Shortcuts for the full addPayment. Source "carte" makes creditEmployee look the employee up
     * by card number, and the "loyaltyCard" type needs a card.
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

    /**
     * Turns a tender into a PaymentInfo for the current type. Most types store applied =
     * min(tender, remaining) and tendered = tender, so cash 20 on 12.40 due gives applied 12.40,
     * tendered 20, and remaining becomes -7.60. Card-like types clamp the tender first, so they
     * cannot overpay. Nothing happens once remaining is zero or below. Types sent to the terminal
     * or to cashlogy are recorded later by their background task; the others go straight to the
     * private addPayment.
     */
    public void addPayment(double m_dPaid, String source_payment_employee, LoyaltyCardInfo mLoyaltyCardInfo) throws BasicException {
        // The picker is locked once a payment is tried, so the selection cannot change under
        // recorded payments. deletePayment unlocks it when remaining is back to the full total.
        listView.setDisable(true);
        PaymentInfo payment = null;
        // The customer named in listCustomer is looked up on each call; only the debit case uses
        // it, throwing when none matches.
        CustomerInfo customer = mCustomerService.findeOneByName(listCustomer.getText());
        if (remaining > 0.0) {
            switch (typePayment) {
                case "cash":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Espece", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Espece", m_dPaid, m_dPaid);
                    }
                    // The counter is bumped for each payment built, so the voucher maps can key on
                    // it.
                    payment.setIndex(++index);
                    break;
                case "debit":
                    if (customer == null) {
                        throw new BasicException();
                    }
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Debit", remaining, m_dPaid, transfer_num.getText(), customer.getId());
                    } else {
                        payment = new PaymentInfo("Debit", m_dPaid, m_dPaid, transfer_num.getText(), customer.getId());
                    }
                    payment.setIndex(++index);
                    break;
                case "cashdro":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Cashdro", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Cashdro", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "cashglory":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("cashGlory", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("cashGlory", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "ticketresto":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Ticket Resto", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Ticket Resto", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "free":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Avoir", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Avoir", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "cheque":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("cheque", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("cheque", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "cb":
                    // Clamp: 50 typed on 30 due becomes 30, for both applied and tendered.
                    m_dPaid = ((m_dPaid - remaining) >= 0.0) ? remaining : m_dPaid;
                    payment = new PaymentInfo("CB", m_dPaid, m_dPaid);
                    payment.setIndex(++index);

                    // The terminal gets the amount only when useTPE is on and sending is not
                    // cancelled. Otherwise the guard below records the payment directly.
                    if (!cancelSentAmountToPayment && useTPE == true) {
                        customer = mCustomerService.findeOneByName(listCustomer.getText());
                        paymentTPE(payment, m_dPaid);
                    }
                    break;
                case "creditEmployee":
                    Employee employee = null;
                    // Source "carte" comes from the Enter key on the card field; otherwise the
                    // name in listEmployee is used.
                    if (source_payment_employee != null
                            && source_payment_employee.equalsIgnoreCase("carte")) {
                        employee = dlEmployees.getEmployeeByCarte(text_carte_employee.getText());
                    } else {
                        employee = dlEmployees.getEmployeesByName(listEmployee.getText());
                    }
                    if (employee != null) {
                        double total_paid = getTotalPaidByEmp(employee.getId());
                        // Available credit is what remains after tenders already recorded against
                        // this employee: a credit of 25 with 10 used leaves 15, so a tender of 20
                        // is cut to 15. Zero credit gives a warning and no payment.
                        double credit_employee = NumericUtils.round(employee.getCredit() - total_paid);
                        if (credit_employee != 0) {
                            if (credit_employee < m_dPaid) {
                                m_dPaid = credit_employee;
                            }
                            if ((m_dPaid - remaining) >= 0.0) {
                                payment = new PaymentInfo("Crédit Employé", remaining, m_dPaid, employee.getId());
                            } else {
                                payment = new PaymentInfo("Crédit Employé", m_dPaid, m_dPaid, employee.getId());
                            }
                            payment.setIndex(++index);
                        } else {
                            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Cet employé n'a pas de crédit.",
                                    1500, NPosition.BOTTOM_RIGHT);
                        }

                        // The card field is cleared after a successful lookup, whether or not
                        // credit was found.
                        text_carte_employee.setText("");
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Employé introuvable.",
                                1500, NPosition.BOTTOM_RIGHT);
                    }
                    break;
                case "loyaltyCard":
                    // May return null when the card is refused, in which case the private
                    // addPayment adds nothing.
                    payment = addPaymentLoyaltyCard(mLoyaltyCardInfo, m_dPaid);
                    break;
                case "twint":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Twint", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Twint", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "cheque vacances":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Chèque vacances", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Chèque vacances", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                case "carte credit":
                    // Clamped as for "cb"; this type is always sent to the terminal.
                    m_dPaid = ((m_dPaid - remaining) >= 0.0) ? remaining : m_dPaid;
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("carte credit", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("carte credit", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    paymentTPE(payment, m_dPaid);
                    break;
                case "carte debit":
                    m_dPaid = ((m_dPaid - remaining) >= 0.0) ? remaining : m_dPaid;
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("carte debit", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("carte debit", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    // Sent to the terminal unless cancelSentAmountToPayment is set.
                    if (!cancelSentAmountToPayment)
                        paymentTPE(payment, m_dPaid);
                    break;
                case "bank transfer":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Virement bancaire", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Virement bancaire", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    break;
                /*Carte Ticket Resto*/
                case "carte ticketresto":
                    m_dPaid = ((m_dPaid - remaining) >= 0.0) ? remaining : m_dPaid;
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Carte Ticket Resto", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Carte Ticket Resto", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    // Sent to the terminal when useTPE is on; unlike "cb",
                    // cancelSentAmountToPayment does not stop the sending.
                    if (useTPE == true) {
                        customer = mCustomerService.findeOneByName(listCustomer.getText());
                        paymentTPE(payment, m_dPaid);
                    }
                    break;
                case "cashlogy":
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("cashlogy", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("cashlogy", m_dPaid, m_dPaid);
                    }
                    payment.setIndex(++index);
                    // The cashlogy machine collects the amount in the background, and
                    // paymentCashlogy records the payment when the machine reports success.
                    paymentCashlogy(payment, m_dPaid);
                    break;
                default:
                    break;
            }
            /* Pas d'ajout direct pour Cashlogy et les paiements envoyés au TPE */
            if (typePayment != null) {
                // Direct recording applies to all types except cashlogy, carte credit and carte
                // debit, and except cb and carte ticketresto while they go to the terminal. Those
                // are recorded from their background tasks after the device answers.
                if (!typePayment.equals("cashlogy") && !typePayment.equals("carte credit")
                        && !typePayment.equals("carte debit") && ((!typePayment.equals("cb") && !typePayment.equals("carte ticketresto")) || useTPE == false || cancelSentAmountToPayment == true)) {
                    System.out.println("+++++++ add payment *********");
                    addPayment(payment, m_dPaid, mLoyaltyCardInfo);
                }
            }
        }
    }

    public List<PaymentInfo> getSelectedPayments() {
        return m_aPaymentInfo;
    }

    /**
     * Redraws one row per payment: its name, its printPaid text and an X button that deletes it.
     * Rows are 35 % of the right pane, which is 403.2 pixels on a 1920 screen without split; the
     * name takes 50 %, the amount 30 % and the button 10 % of that.
     */
    public void loadPayment() {
        this.payment_pane.getChildren().clear();
        double widthPaneLoadPayment;
        if (separe == true) {
            widthPaneLoadPayment = (((AppVarUtils.getScreenDimension().getWidth())) * (0.9 * 0.7)) * 0.35;
        } else {
            widthPaneLoadPayment = (((AppVarUtils.getScreenDimension().getWidth()) * 0.6)) * 0.35;
        }
        for (PaymentInfo paymentInfo : this.m_aPaymentInfo) {
            FlowPane panePayment = new FlowPane();
            panePayment.setPrefWidth(widthPaneLoadPayment);
            panePayment.setPrefHeight(20);
            Label namePayment = new Label(paymentInfo.getName());
            Label totalPayment = new Label(paymentInfo.printPaid());
            Button btnDelete = new Button("X");
            btnDelete.getStyleClass().add("btn_delete_list");
            namePayment.setPrefWidth(panePayment.getPrefWidth() * (0.5));
            totalPayment.setPrefWidth(panePayment.getPrefWidth() * (0.3));
            btnDelete.setPrefWidth(panePayment.getPrefWidth() * (0.1));

            panePayment.getChildren().add(namePayment);
            panePayment.getChildren().add(totalPayment);
            panePayment.getChildren().add(btnDelete);
            // Each delete button captures the PaymentInfo of its own row.
            btnDelete.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    deletePayment(paymentInfo);
                }
            });
            this.payment_pane.getChildren().add(panePayment);
        }
    }

    /**
     * Undoes a payment: its tendered amount goes back onto remaining, its voucher or credit note
     * is dropped, change owed is reduced, and overpaid payments absorb the amount through
     * checkPaymentAfterDelete. The screen then follows the new remaining. CashDro and
     * change-machine amounts are paid back by their machines. A change-machine payment cannot be
     * deleted while the machine is busy.
     */
    public void deletePayment(PaymentInfo paymentInfo) {
        if (paymentInfo.getName().equalsIgnoreCase("cashGlory") && gloryOccuped == true) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le Monnayeur est occupé.Réessayer quand il est pret.",
                    1500, NPosition.BOTTOM_RIGHT);
            return;
        }
        // Cash 20 on 12.40 due left -7.60; deleting it brings remaining back to 12.40.
        remaining = NumericUtils.round(remaining) + NumericUtils.round(paymentInfo.getPaid());
        m_aPaymentInfo.remove(paymentInfo);
        // Vouchers and notes are found by the payment's index, set in addPayment.
        if ((ticketAvoirs.get(paymentInfo.getIndex()) != null) && paymentInfo.getName().equalsIgnoreCase("avoir")) {
            ticketAvoirs.remove(paymentInfo.getIndex());
        }
        if ((ticketsRestau.get(paymentInfo.getIndex()) != null) && paymentInfo.getName().equalsIgnoreCase("Ticket Resto")) {
            ticketsRestau.remove(paymentInfo.getIndex());
        }
        // The loyalty balance shown is refreshed from the customer's first card.
        if (paymentInfo.getName().equalsIgnoreCase("Carte Fidélité")
                && ticket.getCustomer().getLoyaltyCardCollection() != null
                && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
            refreshSoldeCustomer((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
        }
        // With 7.60 change owed, deleting a 5.00 tender leaves 2.60, and deleting a 20.00 tender
        // clears it.
        rendu = (paymentInfo.getPaid() <= rendu) ? (rendu - paymentInfo.getPaid()) : 0.0;
        checkPaymentAfterDelete(paymentInfo.getPaid());
        loadPayment();
        label_price.setText("");
        // The picker is unlocked once no payment effect remains.
        if (NumericUtils.round(remaining) == NumericUtils.round(m_dTotal)) {
            listView.setDisable(false);
        }
        // The threshold here is zero, unlike approximate_0 in the private addPayment, so 0.01 left
        // shows as still due.
        if (remaining > 0.0) {
            leftToPay();
            right_footer_pane.getChildren().clear();
            accepted = false;
        } else if (remaining < 0.0) {
            this.refreshValidPane();
        } else {
            this.showTerminer();
        }
        if (paymentInfo.getName().equalsIgnoreCase("cashdro")) {
            this.doPaymentOnCashDro(paymentInfo.getPaid());
        }
        if (paymentInfo.getName().equalsIgnoreCase("cashGlory")) {
            this.doPaymentOnCashGlory(paymentInfo.getPaid());
        }
        if (paymentInfo.getName().equalsIgnoreCase("cb")) {
        }

    }

    /**
     * Builds the kitchen queue: productToSend gets the lines to print and printers the distinct
     * printers involved. Lines marked diver are skipped, and a next line becomes an empty marker
     * line with next set, keeping separators in the queue. A menu is sent when one of its
     * components or the menu product has a printer (id not -1); a plain line when its product has
     * one. Lookup errors are logged and that line is skipped.
     */
    public void prepareTicketCuisine(TicketInfo newTicket) {
        this.printers.clear();
        this.productToSend.clear();
        this.productEMP.clear();
        this.productSpLater.clear();
        this.productEmpLater.clear();
        for (TicketLineInfo line : newTicket.getLines()) {
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    if (line.isMenu()) {
                        boolean send_product = false;
                        try {
                            for (ProductTicket product : line.getListProducts()) {
                                if (product.getPrinterID() != -1) {
                                    send_product = true;
                                    PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                    // A linear search by printer id keeps the list free of
                                    // duplicates.
                                    int found = -1;
                                    for (PrinterInfo printer : this.printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }
                                    if (found == -1) {
                                        this.printers.add(printerTmp);
                                    }
                                }
                            }
                            ProductInfoExt productTmp = dlSales.getProductInfoById(line.getProductID());
                            if (productTmp.getPrinterID() != -1) {
                                send_product = true;
                                line.setPrinterID(productTmp.getPrinterID());
                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                int found = -1;
                                for (PrinterInfo printer : this.printers) {
                                    if (printer.getId() == printerTmp.getId()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    this.printers.add(printerTmp);
                                }
                            }
                            if (send_product == true) {
                                this.productToSend.add(line);
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    } else {
                        try {
                            ProductInfoExt productTmp = dlSales.getProductInfoById(line.getProductID());
                            if (productTmp.getPrinterID() != -1) {
                                line.setPrinterID(productTmp.getPrinterID());
                                this.productToSend.add(line);
                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                int found = -1;
                                for (PrinterInfo printer : this.printers) {
                                    if (printer.getId() == printerTmp.getId()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    this.printers.add(printerTmp);
                                }
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                } else {
                    TicketLineInfo linePrevious = new TicketLineInfo();
                    linePrevious.setNext(true);
                    productToSend.add(linePrevious);
                }
            }
        }
    }

    /**
     * Queues supplements that have a printer, with their quantity set to the line's multiply, and
     * adds their printers when the lookup finds them and they are not already listed. Next and
     * diver lines are skipped.
     */
    public void prepareTicketOptions(TicketInfo newTicket) {
        this.optionsToprint.clear();
        for (TicketLineInfo line : newTicket.getLines()) {
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        try {
                            if (supplement.getPrinter() != -1) {
                                supplement.setQuantity_product(line.getMultiply());
                                this.optionsToprint.add(supplement);
                                PrinterInfo printerTmp = dlSales.getPrinterByID(supplement.getPrinter());
                                if (printerTmp != null) {
                                    int found = -1;
                                    for (PrinterInfo printer : this.printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }
                                    if (found == -1) {
                                        this.printers.add(printerTmp);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Note shortcuts: fixed tenders of 5 to 200 for the current type; errors are logged.
     */
    public void add5() {
        try {
            this.addPayment(5.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void add10() {
        try {
            this.addPayment(10.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void add20() {
        try {
            this.addPayment(20.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void add50() {
        try {
            this.addPayment(50.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void add100() {
        try {
            this.addPayment(100.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void add200() {
        try {
            this.addPayment(200.0);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Adds the typed amount. It is blocked while the terminal waits and ignored when the label is
     * empty. A comma is read as a decimal point, so "12,5" is 12.5. A debit without a matching
     * customer shows an error and throws. Device types show the loading label in the footer first.
     * Meal vouchers with a multiplier above 1 add the amount that many times, so 8.50 × 3 makes
     * three payments. The multiplier is reset after the add.
     */
    public void addTotal() throws BasicException {
        if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
            return;
        }
        if (!label_price.getText().isEmpty()) {
            String replace = label_price.getText().replace(',', '.');
            double m_dPaid = Double.parseDouble(replace);

            if (this.typePayment.equals("debit")) {
                CustomerInfo customer = mCustomerService.findeOneByName(listCustomer.getText());
                if (customer == null) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Payement en Débit echoué, veuillez sélctionner un client.",
                            1500, NPosition.CENTER);
                    throw new BasicException();
                }
                addPayment(m_dPaid);
            } else {
                if (typePayment.equalsIgnoreCase("cashdro")) {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    right_footer_pane.setVisible(true);
                }
                if (typePayment.equalsIgnoreCase("cashglory")) {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    right_footer_pane.setVisible(true);
                }
                if (typePayment.equalsIgnoreCase("cashlogy")) {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
                    right_footer_pane.setVisible(true);
                }
                if (this.typePayment.equals("ticketresto") && IS_MULTIPL_TR == true && MULTIPL_TR > 1) {
                    for (int index = 0; index < MULTIPL_TR; index++) {
                        addPayment(m_dPaid);
                    }
                } else {
                    addPayment(m_dPaid);
                }
            }
            this.IS_MULTIPL_TR = false;
            this.MULTIPL_TR = 1;
            this.multipl_tr.setText("* " + this.MULTIPL_TR);
        }
    }

    /**
     * Packs the outcome for the caller: 0 payments, 1 validpayment, 2 firstPayment, 3 lines, 4
     * discount percentage, 5 credit notes, 6 kitchen print flag, 7 meal vouchers, 8 change, 9
     * ticket print flag. A new order returns its full line list; otherwise the selected lines plus
     * the free lines.
     */
    public Object[] getResult() {

        result[0] = m_aPaymentInfo;
        result[1] = validpayment;
        result[2] = firstPayment;
        if (newOrder) {
            result[3] = ticket.getLines();
        } else {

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

    /*   *  **** Commande PAY ******* */
    public void doSaleOnCashDro() {
        // Disables pay and enables cancel and finish, then asks the machine to collect the amount
        // in montant_text. Code 1 returns an operation id, which an OperationCheackerSales polls
        // on a daemon thread with the progress bar bound to its progress. Code -2 shows a busy
        // message and schedules another try 3 seconds later. Other codes leave the buttons as just
        // set.
        payButton.setDisable(true);
        cancelButton.setDisable(false);
        finishButton.setDisable(false);

        String replace = montant_text.getText().replace(',', '.');

        double m_dPaid = Double.parseDouble(replace);
        JSONObject operationResult = cashDro.doSale(AppLocal.user.getName(), m_dPaid);

        if (operationResult.getInt("code") == 1) {
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(bar, 0, 0);
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Commande enregistré dans CashDro.", 1500, NPosition.BOTTOM_RIGHT);
            idOperationCashDro = operationResult.getString("data");
            cheacker = new OperationCheackerSales(idOperationCashDro, "sale");
            bar.progressProperty().bind(cheacker.progressProperty());
            cheackerThread = new Thread(cheacker);
            cheackerThread.setDaemon(true);
            cheackerThread.start();

        } else if (operationResult.getInt("code") == -2) { // -2 code means CashDro is busy, so we must try again.
            // runLater posts the label update to the FX thread, since a retry runs on the
            // scheduler's thread.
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
        // The three buttons stay disabled during a refund; the polling task's completion
        // re-enables pay when an amount is still due.
        payButton.setDisable(true);
        cancelButton.setDisable(true);
        finishButton.setDisable(true);

        // On code 1 the refund is polled in "payment" mode; other codes show nothing.
        JSONObject operationResult = cashDro.doPayment(AppLocal.user.getName(), total);

        if (operationResult.getInt("code") == 1) {
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(bar, 0, 0);
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Payement en cours .", 4000, NPosition.BOTTOM_RIGHT);
            idOperationCashDro = operationResult.getString("data");
            cheacker = new OperationCheackerSales(idOperationCashDro, "payment");
            bar.progressProperty().bind(cheacker.progressProperty());
            cheackerThread = new Thread(cheacker);
            cheackerThread.setDaemon(false);
            cheackerThread.start();

        }

    }

    /**
     * cancelType must be set before cancel because cancelled() reads it, and a polling task must
     * exist.
     */
    public void cancelCashDroSale() {
        cancelType = "C";
        cheacker.cancel();

    }

    /**
     * "F" makes cancelled() finish the machine operation and record what was inserted so far.
     */
    public void finishCashDroSale() {
        cancelType = "F";
        cheacker.cancel();

    }

    /**
     * Swaps the style class so the button carries exactly one of the two; calling it twice changes
     * nothing.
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
     * The first press turns digit capture on and marks a multiplier as used. A second press turns
     * capture off but keeps the multiplier, so later digits go to the amount again: press, 3,
     * press, 8, 5 adds an amount of 85 three times.
     */
    public void addMultiplTr() {
        CHOOSE_MULTIPL = !CHOOSE_MULTIPL;
        IS_MULTIPL_TR = true;
    }

    /* The purpose of this method is if products will delevred later so it should be 
    printed later so the ticket is devided to many tickets
     */
    private void sortLines(TicketInfo ticket) {

        // For "Sur Place" tickets holding a take-away or later item, the queue is split. Take-away
        // later, take-away now and dine-in later lines go to their own lists, and productToSend
        // keeps only dine-in lines served now. Otherwise the queue is left unchanged. The copies
        // keep the printer id and update type.
        List<TicketLineInfo> linesSP = new ArrayList<TicketLineInfo>();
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
                TicketLineInfo newLine = new TicketLineInfo(line);
                newLine.setPrinterID(line.getPrinterID());
                newLine.setTypeUpdate(line.getTypeUpdate());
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
            productToSend.clear();// before this list contains add products for slot table, now this list contains products for table ensured right now 
            productToSend.addAll(linesSP);
        }
    }

    /**
     * Looks up the "TestRMI" name in the RMI registry at the screen's IP. Returns null when the IP
     * is missing, when the object has another type, or when the lookup throws; the exception is
     * logged.
     */
    public AddOrderInterface getRemoteAddOrder(PrinterInfo ecran) {

        AddOrderInterface Response;
        try {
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
        int index = 1;
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isNext()) {
                if (line.isLabel()) {
                    line.setNumero_line(index++);
                } else {
                    line.setNumero_line(0); // normal products
                }
                if (line.getPlace_served() == null) {
                    line.setPlace_served(ticket.getType());
                }
                if (line.getTime_served() == null) {
                    line.setTime_served("now");
                }

            }
        }
    }

    /**
     * Hands a clone of the ticket to ticketService.printLabel. A failure shows a centred error and
     * is logged.
     */
    public void printLabel(TicketInfo ticket) {
        try {
            TicketInfo ticketToPrint = (TicketInfo) ticket.clone();
            ticketService.printLabel(ticketToPrint);
        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "L'impression de l'etiquette a échoué.", 1500, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Reloads the label printers, then attaches ingredients and the label printer id to each line
     * whose product has a label printer (id not -1). Lookup failures are logged per line.
     */
    public void prepareLabel(TicketInfo ticket) {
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

    /**
     * Device status callback, which may arrive off the FX thread, so label changes go through
     * runLater. Status 7 turns the text red, disables cancel and opens a warning; other codes use
     * the plain white style. The text is also stored on FCCClient and broadcast to its other
     * views.
     */
    @Override
    public void setGuidance(String msg, int status) {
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

    /**
     * Status -1 keeps the plain style.
     */
    public void setGuidance(String msg) {
        setGuidance(msg, -1);
    }

    /**
     * Deposit callback. While a sale awaits deposits, it shows the inserted amount and its
     * difference with the amount due. 20,00 inserted against 12,40 gives 7.60, labelled "Rendu"
     * and stored in rendu, and cancel is disabled. A negative difference is shown without its sign
     * as "Reste".
     */
    @Override
    public void setDeposit(String amount) {
        if (receptDepositResponse) {

            Platform.runLater(() -> {
                totalIn_label_Glory.setText(amount);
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

        // Status messages that carry no code use the plain style.
        setGuidance(msg);

    }

    /**
     * Maps a code to FCCConst.STATUS_STRING; codes at or past the table length give "Unknown".
     */
    @Override
    public String getStatusString(int statusCode) {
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

    /**
     * Opens the change-machine pane and starts a sale; it is refused only while the terminal
     * waits. A null type becomes "" so the comparison works. When the type is not already
     * "cashglory", it switches, prefills the amount due, registers for device events and calls
     * doSaleOnCashGlory right away, since encaisseDirect is true on both paths. When it is already
     * "cashglory", a connection warning appears.
     */
    public void selectCashGlory() {

        if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .", 4000, NPosition.BOTTOM_RIGHT);
        } else {
            boolean encaisseDirect = true;
            if (eventListenerGlory == null) {
                eventListenerGlory = new Thread(new EventHandleClass(this));
            }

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
                // Pay is disabled for a negative remaining unless the current guidance equals
                // status string 22.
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

    /**
     * Sends a sale for the amount in montant_text_Glory. The rounded amount may not exceed the
     * rounded amount due, so 15 against 12.40 opens a warning. It needs exclusive access for
     * "change" and control of the device; then deposits are shown, the machine is flagged busy,
     * and the change starts on the FX thread with ChangeCompleteEvent handling the result. Without
     * control it warns that the machine is not ready.
     */
    public void doSaleOnCashGlory() {
        String replace = montant_text_Glory.getText().replace(',', '.');

        double m_dPaid = NumericUtils.round(Double.parseDouble(replace));
        if (m_dPaid <= NumericUtils.round(remaining)) {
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

    /**
     * Refunds total through the machine by starting a change with the negated amount;
     * PayementCompleteEvent handles the outcome. Without control, only the deposit flag is
     * cleared.
     */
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
                    getFccInstance().startChangeAsync(-total, new PayementCompleteEvent());

                }
            });

        } else {
            receptDepositResponse = false;

        }
    }

    /**
     * Cancels the running sale synchronously on the FX thread. Result 0 records a cancelled
     * transaction of 0 and re-enables pay. Control is released whatever the result, and a
     * RemoteException also opens an error dialog.
     */
    public void cancelCashGlorySale() {
        if (getFccInstance().exclusiveMatrice("cancelChange") && getFccInstance().takeControl()) {
            receptDepositResponse = true;
            Platform.runLater(() -> {
                right_footer_pane.getChildren().clear();
                right_footer_pane.add(loadingCashDro, 0, 0);
                try {
                    BrueBoxServiceStub.ChangeCancelResponseType res = getFccInstance().cancelChangeOperation();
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

    /**
     * Cancels cash-in asynchronously instead. The cancelled transaction is recorded and the
     * buttons re-enabled right after the request, and CancelCashinCompleteEvent handles the
     * device's answer.
     */
    public void cancelCashGlorySale2() {
        if (getFccInstance().exclusiveMatrice("cancelChange") && getFccInstance().takeControl()) {
            receptDepositResponse = true;
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    right_footer_pane.getChildren().clear();
                    right_footer_pane.add(loadingCashDro, 0, 0);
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

    /**
     * Calls endDeposit on the device and prints its result code; a RemoteException is logged.
     */
    public void finishCashGlorySale() {
        try {
            double change = Double.valueOf(totalIn_label_Glory.getText().replace(",", "."));
            System.out.println("_______________" + getFccInstance().endDeposit().getResult());
        } catch (RemoteException ex) {
            Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Device calls go through the shared FCCClient instance.
     */
    public FCCClient getFccInstance() {
        return FCCClient.getFccInstance();
    }

    
    /**
     * Resets the device asynchronously and shows the returned status. On error it asks for the
     * status instead, using the same handler.
     */
    @Override
    public void reset() {
        setGuidance("Réinitialisation en cours ...");
        getFccInstance().resetOperationAsync(new BrueBoxServiceCallbackHandler() {
            @Override
            public void receiveResultresetOperation(BrueBoxServiceStub.ResetResponse result) {
                setGuidance(getStatusString(result.getResetResponse().getStatus().getCode().intValue()),
                        result.getResetResponse().getStatus().getCode().intValue());
            }
            
            @Override
            public void receiveErrorresetOperation(Exception e) {
                getFccInstance().getStatusAsync(this);
            }
        });
    }

    
    public void registerEventListener() {
        IUserInterface iu = this;
        getFccInstance().registerAdjustTimeAndGetStatus(iu);
    }

    
    /**
     * Shows the last known device status in the footer, sized to the footer width minus 10, after
     * registering this screen for device events.
     */
    public void CashGlorySelected() {
        right_footer_pane.getChildren().clear();
        right_footer_pane.add(loadingCashDro, 0, 0);
        loadingCashDro.setMinWidth(right_footer_pane.getWidth() - 10);
        registerEventListener();
        setGuidance(getFccInstance().getLastStatus());
    }

    
    /**
     * The parameter enables the idle state: true enables pay and reject and disables cancel, while
     * false does the reverse for a running operation.
     */
    public void enableEncaisserGloryButton(Boolean disable) {
        payButtonGlory.setDisable(!disable);
        btn_reject.setDisable(!disable);
        cancelButtonGlory.setDisable(disable);
    }

    /**
     * Cancels a busy change-machine sale without asking.
     */
    public void doEndListeningGlory() {
        if (eventListenerGlory != null && gloryOccuped) {
            cancelCashGlorySale();
        }
    }

    /**
     * Asks first; confirmCancel writes the answer into booleanCustomized.
     */
    public void doEndListeningGlory(BooleanCustomized booleanCustomized) {
        if (eventListenerGlory != null && gloryOccuped) {
            confirmCancel(booleanCustomized);
        }
    }

    /**
     * Runs before the dialog closes and returns whether it may close. A running CashDro task is
     * cancelled and CashDro tenders are refunded by the machine, so a cashdro tender of 20 next to
     * cash 5 triggers a refund of 20. While status 7 is showing it refuses. Change-machine tenders
     * prompt a refund question. requireVerification is replaced before the cancel question, so the
     * result reflects only that question and stays true when no sale is busy.
     */
    public boolean closePopupPayements() {
        BooleanCustomized requireVerification = new BooleanCustomized(true);
        double toto = 0.0;
        double totoCashGlory = 0.0;
        if (cheacker != null && (cheacker.getState() == Worker.State.RUNNING || cheacker.getState() == Worker.State.SCHEDULED)) {
            cancelCashDroSale();
        }
        if (m_aPaymentInfo != null && !m_aPaymentInfo.isEmpty()) {
            for (PaymentInfo paymentInfo : m_aPaymentInfo) {
                if (paymentInfo.getName().equalsIgnoreCase("cashdro")) {
                    toto += paymentInfo.getPaid();
                }
                
                if (paymentInfo.getName().equalsIgnoreCase("CashGlory")) {
                    totoCashGlory += paymentInfo.getPaid();
                }
            }
        }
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
        requireVerification = new BooleanCustomized(true);
        doEndListeningGlory(requireVerification);
        return requireVerification.isValue();
    }

    /**
     * Finished state: the valid pane replaces the remaining label, the no-print buttons fill the
     * footer, and the main button reads "end".
     */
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
     * Employee credit. The name field is cleared and the card field gets focus, so Enter pays the
     * whole remaining by card; the employee list is shown with the amount due prefilled.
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
            doEndListeningGlory();
        }

    }

    private void loadPaneCredit() {
        debit_coins_pane.getChildren().clear();
        debit_coins_pane.add(pane_list_employees, 0, 0, 2, 1);
        debit_coins_pane.add(label_price, 0, 1, 1, 1);
        debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }

    /**
     * Fills the employee autocomplete from storage when CREDIT_EMPLOYEE is on. A failure is
     * logged, and the list then gets no entries. The popup is half of 60 % of the right pane
     * width.
     */
    private void loadListEmployees() {
        if (AppLocal.CREDIT_EMPLOYEE) {
            List<String> employeeString = null;
            try {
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
            double widthListCustomer = (right_payment_pane.getPrefWidth() * 0.6) * 0.5;
            listEmployee.getEntriesPopup().setPrefWidth(widthListCustomer);
            listEmployee.setText("");
        }
    }

    /**
     * Reads the device connection properties when the change machine is enabled.
     */
    private void loadProperties() {
        if (AppLocal.GLORY_ENABLED) {
            gloryIp = m_App.getProperties().getProperty("module.glory.ip");
            gloryLogin = m_App.getProperties().getProperty("module.glory.login");
            gloryPassword = m_App.getProperties().getProperty("module.glory.password");
        }
    }

    /**
     * Asks the machine to return inserted coins on a new thread, only when no operation is busy
     * and control is granted; control is released afterwards. Buttons are set to the idle state
     * before and after. Failures show an error and the guidance text.
     */
    public void reject() {
        enableEncaisserGloryButton(true);
        new Thread(() -> {
            if (!gloryOccuped) {
                if (getFccInstance().takeControl()) {
                    try {
                        setGuidance("Retour pièces en cours...");
                        getFccInstance().rejectCoin();
                    } catch (RemoteException e1) {
                        GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Echec de l'opération : " + e1.getMessage());
                        setGuidance("Echec de l'opération : " + e1.getMessage());
                    }
                    getFccInstance().releaseControl();
                    enableEncaisserGloryButton(true);
                }
            }
        }).start();

    }

    /**
     * Prints a credit note for changeAmount / 100 when AppLocal.print_avoir is on, so 1250 gives
     * 12.50. The last ticket header is read first. A background thread then creates the note with
     * the service's expiry date and source "Cashglory", renders its barcode as a QR image and
     * prints it. A failure to read the header is logged.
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

    /**
     * Current device guidance, read from the status label; empty when the label is absent.
     */
    @Override
    public String getGuidance() {
        if (loadingCashDro != null)
            return loadingCashDro.getText();
        else
            return ""; 
    }

    
    /**
     * Called when a device transaction is forced to end. It marks a reset as required and, unless
     * the guidance shows status string 3, reads the inserted amount from its label ("8,00€" gives
     * 8.0), clears the busy flags and records that amount as a payment and a sale. If an amount is
     * still due, the device is told the new amount for this sequence. setCancelled makes
     * ChangeCompleteEvent ignore the late result.
     */
    @Override
    public void finalizeIncompleteTransaction() {
        getFccInstance().setResetRequired(true);
        if (!loadingCashDro.getText().equalsIgnoreCase(getStatusString(3))) {

            double depot = Double.parseDouble(totalIn_label_Glory.getText().replaceAll(",", ".").replaceAll("€", ""));
            gloryOccuped = false;
            receptDepositResponse = false;

            if (depot > 0) {

                try {
                    addPayment(depot);
                    //save cash glory payment
                    TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(depot, "");
                    if (remaining > 0) {
                        montant_text_Glory.setText(Formats.CURRENCY.formatValue(remaining));
                        getFccInstance().setAmountAndSequeIncompleteTransaction(getFccInstance().getSeqNumber(), remaining);
                    } else {
                        montant_text_Glory.setText(Formats.CURRENCY.formatValue(0));
                    }
                    totalIn_label_Glory.setText(Formats.CURRENCY.formatValue(0));
                    getFccInstance().setCancelled(true);
                } catch (BasicException ex) {
                    Logger.getLogger(PopUpPaymentController.class.getName()).log(Level.SEVERE, null, ex);
                }
               
            }
           
            enableEncaisserGloryButton(true);
        }
    }

    
    /**
     * Inventory callback that consumes a pending error flag. After result 12, the inventory growth
     * minus the amount sent is refunded by the machine when positive. After result 100, a credit
     * note is printed for it and the sale is finished. Growth from 500 to 520 with 15 sent leaves
     * 5. The inventory is then stored on FCCClient.
     */
    @Override
    public void setInventory(BrueBoxServiceStub.InventoryResponseType inv) {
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
        getFccInstance().setInventory(inv);
    }

    
    /**
     * Shows one blocking dialog at a time when the machine cannot be reached. "Forcer
     * l'encaissement" finalizes the transaction with what was inserted and disables the machine
     * buttons; "Réessayer" just closes the dialog.
     */
    @Override
    public void gloryCommunicationErrorBehavior() {
        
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
                    
                    // The DialogPane is detached from the Alert's scene so it can become the root
                    // of the new undecorated stage's scene; JavaFX allows a node to be the root of
                    // one scene only.
                    root.getScene().setRoot(new Group());
                    root.setPadding(new Insets(10, 10, 10, 10));
                    
                    root.setStyle("    -fx-background-color: " + bgColor + ";"
                            + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                            + "-fx-background-insets: 5;"
                            + "-fx-font-size: 14px;");
                    
                    Stage dialogStage = new Stage(StageStyle.UNDECORATED);
                    // Each button stores its type in the pane's user data and closes the stage;
                    // the choice is read after showAndWait.
                    root.getButtonTypes().forEach((ButtonType buttonType) -> {
                        ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
                        button.setOnAction((ActionEvent evt) -> {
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
                    
                    // Forcing leaves the machine buttons disabled so no new sale starts on an
                    // unreachable device.
                    if (result.get() == buttonFinalize) {
                        finalizeIncompleteTransaction();
                        enableEncaisserGloryButton(false);
                        cancelButtonGlory.setDisable(true);
                    }
                }
            });
        }
    }

    /**
     * Loyalty card. It shows the balance and pay button when the ticket's customer has a card, or
     * an error message otherwise.
     */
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

    
    /**
     * Uses the first card of the customer's collection.
     */
    private void loadPaneLoyaltyCard() {
        
        if (ticket.getCustomer() != null && ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
            refreshSoldeCustomer((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
            debit_coins_pane.getChildren().clear();
            debit_coins_pane.add(pane_add_loyalty_card, 0, 0);
        } else {
            debit_coins_pane.getChildren().clear();
            debit_coins_pane.add(message_error_card, 0, 0);
        }
    }

    
    /**
     * Pays the whole amount due with the first card; addPaymentLoyaltyCard cuts it to the balance.
     */
    public void paymentByLoyaltyCard() {
        try {
            if (ticket.getCustomer() != null && ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
                addPayment(remaining, (LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    
    /**
     * Tender already recorded on this card in the dialog.
     */
    private double getTotalPaidByLoyaltyCard(int idLoyaltyCard) {
        double total_paid = 0;
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getIdLoyaltyCard() == idLoyaltyCard) total_paid += paymentInfo.getPaid();
        }
        return total_paid;
    }


    /**
     * The balance is |credit − used here|, rounded, so a credit of 20 with 5 used shows 15.00. The
     * pay button is enabled for a positive balance.
     */
    private void refreshSoldeCustomer(LoyaltyCardInfo mLoyaltyCardInfo) {
        if (mLoyaltyCardInfo != null) {
            double solde = NumericUtils.round(Math.abs(mLoyaltyCardInfo.getCredit() - getTotalPaidByLoyaltyCard(mLoyaltyCardInfo.getId())));
            solde_customer.setText(Formats.CURRENCY.formatValue(solde));
            if (solde > 0) {
                button_payment_loyalty_card.setDisable(false);
            } else {
                button_payment_loyalty_card.setDisable(true);
            }
        }
    }

    /**
     * Builds a loyalty payment, or returns null after a warning. It refuses when no credit is
     * left; when CHECK_NUMBER_USER_LOYALTY_CARD is on and a card initialised today has reached
     * NUMBER_USER_LOYALTY_CARD uses; or when the balance is below MIN_SOLDE_LOYALTY_CARD.
     * Otherwise the tender is cut to the balance, so 15 left and 40 asked on 40 due gives applied
     * and tendered of 15.
     */
    private PaymentInfo addPaymentLoyaltyCard(LoyaltyCardInfo mLoyaltyCardInfo, double m_dPaid) {
        PaymentInfo payment = null;
        double total_paid = getTotalPaidByLoyaltyCard(mLoyaltyCardInfo.getId());
        double credit_customer = NumericUtils.round(mLoyaltyCardInfo.getCredit() - total_paid);
        if (credit_customer > 0) {
            Date date_now = new Date();
            // "Same day" means equal day of month, year and month from the deprecated Date
            // getters.
            if (AppLocal.CHECK_NUMBER_USER_LOYALTY_CARD
                    && (date_now.getDate() == mLoyaltyCardInfo.getInitialized_at().getDate()
                    && date_now.getYear() == mLoyaltyCardInfo.getInitialized_at().getYear()
                    && date_now.getMonth() == mLoyaltyCardInfo.getInitialized_at().getMonth()
                    && mLoyaltyCardInfo.getNumber_use() >= AppLocal.NUMBER_USER_LOYALTY_CARD)) {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                        "Cette Carte Fidélité a dépassé le nombre d'utilisation par jour ",
                        1500, (NPosition.BOTTOM_RIGHT));
            } else if (credit_customer >= AppLocal.MIN_SOLDE_LOYALTY_CARD) {
                if (credit_customer < m_dPaid) {
                    m_dPaid = credit_customer;
                }
                if ((m_dPaid - remaining) >= 0) {
                    payment = new PaymentInfo("Carte Fidélité", remaining, m_dPaid, mLoyaltyCardInfo.getCustomer().getId(), mLoyaltyCardInfo.getId());
                } else {
                    payment = new PaymentInfo("Carte Fidélité", m_dPaid, m_dPaid, mLoyaltyCardInfo.getCustomer().getId(), mLoyaltyCardInfo.getId());
                }
                payment.setIndex(++index);
            } else {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                        "Le solde minimum de paiement est " + Formats.CURRENCY.formatValue(AppLocal.MIN_SOLDE_LOYALTY_CARD) + ".",
                        1500, (NPosition.BOTTOM_RIGHT));
            }
        } else {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "Ce client n'a pas de crédit.",
                    1500, (NPosition.BOTTOM_RIGHT));
        }
        return payment;

    }



    /**
     * Modal yes/no question. showAndWait blocks the caller until a button closes the dialog, which
     * requires the FX thread. Yes starts the machine refund of amount and sets b to true; No sets
     * it to false.
     */
    public void confirmRefund(double amount, BooleanCustomized b) {
        String bgColor = "yellow";
        String msg = "Êtes-vous certain de vouloir annuler l'encaissement éffectué par le Monnayeur ?";

        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);
        final DialogPane root = alert.getDialogPane();
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;"
                + "-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;");
        final StageStyle style = StageStyle.UNDECORATED;
        final Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            // Remember the chosen button and close the dialog
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);
        dialogStage.setScene(scene);
        final Modality modality = Modality.APPLICATION_MODAL;
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));

        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());
        if (result.get() == ButtonType.YES) {
            doPaymentOnCashGlory(amount);
            b.setValue(true);
        } else {
            b.setValue(false);
        }
    }

    /**
     * Same dialog for cancelling the sale in progress; Yes runs cancelCashGlorySale.
     */
    public void confirmCancel(BooleanCustomized b) {
        String bgColor = "yellow";
        String msg = "Êtes-vous certain de vouloir annuler l'encaissement en cours ?";

        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);
        final DialogPane root = alert.getDialogPane();
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;"
                + "-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;");
        final StageStyle style = StageStyle.UNDECORATED;
        final Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            // Remember the chosen button and close the dialog
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);
        dialogStage.setScene(scene);
        final Modality modality = Modality.APPLICATION_MODAL;
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));

        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());
        if (result.get() == ButtonType.YES) {
            cancelCashGlorySale();
            b.setValue(true);
        } else {
            b.setValue(false);
        }
    }


    /**
     * Shows the amount due in the total area, replacing the valid pane.
     */
    private void leftToPay() {
        total_pane.getChildren().clear();
        total_pane.add(label_reste, 0, 0);
        label_reste.setText(AppLocal.getIntString("Label.left.to.pay") + " : " + Formats.CURRENCY.formatValue(remaining));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Reste \u00e0\u00a0 payer : " + Formats.CURRENCY.formatValue(remaining));
        }
    }

    /**
     * Shows the credit note amount, |remaining|, on the main button, so -7.60 gives 7.60.
     */
    private void showPrintAvoir() {
        btn_Valider.setText(AppLocal.getIntString("Button.print.free") + " : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Avoir : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        }
    }

    /**
     * Shows the change, |remaining|, on the main button.
     */
    private void showRendu() {
        btn_Valider.setText(AppLocal.getIntString("Button.to.return") + " : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Rendu : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        }
    }

    /**
     * Growth of the machine's inventory since the snapshot, minus the amount sent.
     */
    public double inventoryDifferencial(BrueBoxServiceStub.InventoryResponseType response, double amount) {
        double oldTotale = getTotalInventory(oldInventory);
        double newTotale = getTotalInventory(response);
        double restRefund = newTotale - oldTotale - amount;
        return restRefund;
    }

    /**
     * Sums pieces × face value / 100 over the denominations of the first cash entry of type 4,
     * when that entry has more than one denomination; 10 pieces of face value 200 add 20. A null
     * inventory gives 0.
     */
    public double getTotalInventory(BrueBoxServiceStub.InventoryResponseType inv) {
        if (inv != null) {
            double fondCaisseCoin = 0;
            StringBuilder builder = new StringBuilder();
            String separator = "";
            for (int i = 0; i < inv.getCash().length; i++) {
                if (inv.getCash()[i].getType().intValue() == 4) {
                    BrueBoxServiceStub.DenominationType[] denominations = inv.getCash()[i].getDenomination();
                    if (denominations.length > 1) {
                        for (int j = 0; j < denominations.length; j++) {
                            double fValue = denominations[j].getFv().doubleValue();
                            fValue = fValue / 100;
                            //Check is valid money

                            if (denominations[j].getStatus().intValue() == 0) {
                                builder.append(separator).append(Formats.CURRENCY.formatValue(fValue));
                                separator = " , ";
                            }

                            fondCaisseCoin = fondCaisseCoin + ((Double.valueOf(denominations[j].getPiece().toString())) * fValue);
                        }
                    }
                    break;
                }
            }
            return fondCaisseCoin;
        }
        return 0;
    }



    /**
     * Completes a sale after result 100, on the FX thread, using montant_text_Glory as the tender.
     * A positive tender adds a payment and records a sale that notes the credit note amount, plus
     * a counter-mismatch record; a negative one records a refund. The amount field then shows what
     * is still due.
     */
    public void finshSale(double avoir) {
        Platform.runLater(() -> {
            enableEncaisserGloryButton(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(loadingCashDro, 0, 0);
            try {
                double inDepot = Double.valueOf(montant_text_Glory.getText());
                //Save transaction in database
                if (inDepot > 0) {
                    addPayment(inDepot);
                    getFccInstance().releaseControl();
                    receptDepositResponse = false;
                    TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(inDepot, "génération d'un avoir de " + decimalFormat.format(avoir) + "€ en resulte de déphasage compteur.");
                    TransactionMoneyService.getInstance(m_App).save100ErrorTransaction(0, "Détection de déphasage entre le compteur physique et logique. Une collecte de vérification est nécessaire.");
                } else if (inDepot < 0) {
                    TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(inDepot, "");
                    getFccInstance().releaseControl();
                    receptDepositResponse = false;
                }
                if (remaining > 0) {
                    montant_text_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                } else {
                    montant_text_Glory.setText(Formats.DOUBLE.formatValue((0)));
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });

    }


    /**
     * Integer value of the last character, so "1234" gives 4. The string must end with a digit.
     */
    private int lastCharacter(String string) {
        return Integer.parseInt(string.substring(string.length() - 1));
    }

    /**
     * Checks a scanned meal voucher and pays its amount. Non-digits are stripped before parsing.
     * Vouchers already stored, or already scanned in this dialog, are refused. With a multiplier
     * the amount is added MULTIPL_TR times, and the voucher is filed under the last payment index.
     */
    private void scanTicketRestau() {
        String num = textTR.getText();
        String numChanged = "";
        for (char c : num.toCharArray()) {

            if (Character.isDigit(c)) {
                numChanged += c;
            }
        }
        num = numChanged;
        try {
            TicketResto tr = TicketResto.parse(num);
            int year = new Date().getYear() + 1900;
            int month = new Date().getMonth();
            String currentYear = String.valueOf(new Date().getYear() + 1900 + 1);
            String nextYear = String.valueOf(new Date().getYear() + 1900 );
            String lastYear = String.valueOf(new Date().getYear() + 1900 - 1);

            // The voucher's last character must match the last digit of currentYear (this year
            // plus one) or nextYear (this year), or of lastYear during January (month 0).
            if (lastCharacter(currentYear) != tr.getLastCharacter()
                    && lastCharacter(nextYear) != tr.getLastCharacter()
                    && (lastCharacter(lastYear) != tr.getLastCharacter()
                    || month != 0)) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant a été expiré.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return;
            }
            TicketResto ticketResto = dlSales.getTicketResto(num);
            if (ticketResto != null) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant existe déjà\u00a0 dans la base de donnéee.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return ;
            }

            boolean used = false;
            for (TicketResto value : ticketsRestau.values()) {
                if (value.getNum().equals(num)) {
                    used = true;
                }
            }
            if (used) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant  est déjà\u00a0 utilisé.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return ;
            }
            if (IS_MULTIPL_TR && MULTIPL_TR > 1) {
                for (int j = 0; j < MULTIPL_TR; j++) {
                    addPayment(tr.getAmount());
                }
            } else {
                addPayment(tr.getAmount());
            }
            // index now holds the last payment's number, so deletePayment drops the voucher
            // together with that payment.
            ticketsRestau.put(index, tr);
            //Reset variable multiple
            IS_MULTIPL_TR = false;
            MULTIPL_TR = 1;
            multipl_tr.setText("* " + MULTIPL_TR);
            textTR.setText("");
        } catch (BasicException ex) {
            new NotifyWindow(
                    NotifyType.ERROR_NOTIFICATION,
                    "Une erreur est servenu.",
                    4000, (NPosition.BOTTOM_RIGHT));
        }
    }

    /**
     * Handles a scanned credit note once exactly 14 digits remain after stripping other
     * characters. A known note is refused when it is already used here or flagged used, or when it
     * has expired (now is not before its expiry); otherwise its amount is paid and the note filed
     * under the payment index. An unknown code becomes a new note through avoirService and is
     * paid. Errors are logged.
     */
    private void scanTicketAvoir() {
        String num = textTA.getText();
        String numChanged = "";
        for (char c : num.toCharArray()) {
            if (Character.isDigit(c)) {
                numChanged += c;
            }
        }
        num = numChanged;
        if (num.length() == 14) {
            try {
                TicketAvoir ta = dlOrder.findTicketAvoirByBarCode(num);
                if (ta != null) {
                    boolean used = false;
                    for (Map.Entry<Integer, TicketAvoir> entry : ticketAvoirs.entrySet()) {
                        Integer key = entry.getKey();
                        TicketAvoir value = entry.getValue();
                        if (value.getBarCode().equals(ta.getBarCode())) {
                            used = true;
                        }
                    }
                    if (used || ta.isUsed()) {
                        new NotifyWindow(
                                NotifyType.ERROR_NOTIFICATION,
                                "Ce ticket Avoir a été utilisé.",
                                4000, (NPosition.BOTTOM_RIGHT));
                        textTA.setText("");
                    } else if (!(new Date().before(ta.getExpirationDate()))) {
                        new NotifyWindow(
                                NotifyType.ERROR_NOTIFICATION,
                                "Ce ticket Avoir a été expiré.",
                                4000, (NPosition.BOTTOM_RIGHT));
                    } else {
                        addPayment(ta.getAmount());
                        ticketAvoirs.put(index, ta);
                        textTA.setText("");
                    }
                } else {
                    ta = avoirService.buildAndAddTicketAvoir(num, "Avoir");
                    addPayment(ta.getAmount());
                    ticketAvoirs.put(index, ta);
                    textTA.setText("");
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Overpaid state. Cash tendered can cover a voucher's overpayment as change. When a meal
     * voucher or credit note is overpaid by more than the cash total, a credit note is due
     * instead: a voucher of 10 on 8 due with no cash shows the print button, or end when
     * print_avoir is off. Cash 5 then a voucher of 10 on 12 due leaves the voucher 3 over, covered
     * by the cash, so change of 3 is shown and stored.
     */
    private void refreshValidPane() {
        int printAvoir = -1;
        double totalAvoir = 0;
        double totalCash = 0;
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getName().equals("Espece")) {
                totalCash += paymentInfo.getPaid();
            }
        }
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getName().equals("Ticket Resto")) {
                if (paymentInfo.getPaid() > paymentInfo.getTotal()) {
                    double diffAvoir = paymentInfo.getPaid() - paymentInfo.getTotal();
                    if (totalCash < diffAvoir) {
                        printAvoir = 1;
                    }
                }
            }
            if (paymentInfo.getName().equalsIgnoreCase("avoir")) {
                if (paymentInfo.getPaid() > paymentInfo.getTotal()) {
                    double diffAvoir = paymentInfo.getPaid() - paymentInfo.getTotal();
                    if (totalCash < diffAvoir) {
                        printAvoir = 1;
                    }
                }
            }
        }
        total_pane.getChildren().clear();
        total_pane.add(valid_pane, 0, 0);
        right_footer_pane.getChildren().clear();
        right_footer_pane.add(pane_widthout_print, 0, 0);
        System.out.println("printAvoir : " + printAvoir);
        if (printAvoir == 1) {
            if (AppLocal.print_avoir) {
                showPrintAvoir();
            } else {
                showTerminer();
            }
        } else {
            rendu = Math.abs(remaining);
            showRendu();
        }
        accepted = true;
    }

    /**
     * Twint, with the amount prefilled and recorded directly.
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
     * Sends an amount to the card terminal on a background thread and locks the main button
     * meanwhile. A null result unlocks the screen. Activated but not valid keeps the transaction
     * id for a retry and adds nothing. Otherwise the external id is set, the payment is added on
     * the FX thread, and the holder text is left in result[10] for saveOrder.
     */
    private void paymentTPE(PaymentInfo payment, double m_dPaid) {
        try {
            btn_Valider.setDisable(true);
            label_reste.setDisable(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(text_payment_tpe, 0, 0);
            wait_for_response_tpe = true;
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                System.out.println("m_dPaid popupPayment paymentTPE*************: " + m_dPaid);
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
                    // The name chosen above is the card type for a valid payment. Otherwise the
                    // name stays, unless MODULE_MEV, VERSION_CANADA or MODULE_TVA_GLOBAL is on and
                    // the name is "cb", which then becomes "carte credit".
                    if (payment_tpe_actived && !payment_tpe_valid) {
                        lastTransactionId = paymentResult.getLast_transaction_id();
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                right_footer_pane.getChildren().clear();
                            }
                        });
                    } else {
                        payment.setIdPaymentExterne(id_payment);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                addPayment(payment, m_dPaid, null);
                            }
                        });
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
                    // The wait flag is cleared from the worker thread once a result has come back.
                    wait_for_response_tpe = false;
                } else {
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
     * Unlocks the screen after a terminal or cashlogy attempt.
     */
    private void initAfterpayment() {
        wait_for_response_tpe = false;
        btn_Valider.setDisable(false);
        label_reste.setDisable(false);
        right_footer_pane.getChildren().clear();
    }

    /**
     * Records a built payment: appends it, refreshes the loyalty balance for that type, redraws
     * the list, clears the typed amount and subtracts the rounded tender. More than 0.01 due shows
     * the remaining, below zero shows the overpaid state, and anything else shows the finished
     * state. A null payment changes nothing.
     */
    private void addPayment(PaymentInfo payment, double m_dPaid, LoyaltyCardInfo mLoyaltyCardInfo) {

        if (payment != null) {
            m_aPaymentInfo.add(payment);
            System.out.println("m_aPaymentInfo : " + m_aPaymentInfo);
            if (typePayment.equals("loyaltyCard")) {
                refreshSoldeCustomer(mLoyaltyCardInfo);
            }
            loadPayment();
            label_price.setText("");
            remaining = NumericUtils.round(remaining) - NumericUtils.round(m_dPaid);
            remaining = NumericUtils.round(remaining);
            System.out.println("///////remaining//////////:" + remaining);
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
     * Asks the terminal to cancel the amount on a background thread and prints the result.
     */
    private void cancelPaymentTPE(double paid) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            int results_tpe = ticketService.cancelPayment(paid);
            System.out.println("+++++++++++++++++++ results_tpe : " + results_tpe);
        });
        
    }

    /**
     * Sets localised label and button texts.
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
     * Chèque vacances, with the amount prefilled, note buttons shown, and the payment recorded
     * directly.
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
            typePayment = "cheque vacances";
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
     * Credit card, with the amount prefilled and note buttons shown; addPayment clamps the amount
     * and sends it to the terminal.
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
     * Debit card, with the amount prefilled; it is sent to the terminal unless
     * cancelSentAmountToPayment is set.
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
     * Opens the type named in AppLocal.POS_DEFAULT_PAYMENT. Names without a case, twint and bank
     * transfer among them, fall back to cash.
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
     * Bank transfer, with the amount prefilled and recorded directly.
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

    /**
     * Meal voucher card, with the amount prefilled; addPayment clamps it and sends it to the
     * terminal when useTPE is on.
     */
    public void selectCarteTR() {

          if(gloryOccuped ){
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler l'operation de Glory .", 4000, NPosition.BOTTOM_RIGHT);
            }else  if( cheacker!= null && (cheacker.getState()== Worker.State.RUNNING || cheacker.getState()== Worker.State.SCHEDULED||cheacker.getState()== Worker.State.READY)){
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,"veuillez annuler ou finaliser l'operation .", 4000, NPosition.BOTTOM_RIGHT);
            }else {
                typePayment = "carte ticketresto";
            first_click_payment=true;
            fill_label_price = true;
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

            doEndListeningGlory();
            }

    }

    /**
     * Cashlogy, with the amount prefilled; addPayment hands it to paymentCashlogy.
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
     * Collects an amount on the cashlogy machine on a background thread while the main button is
     * locked. The response is reduced to one description and status code. Codes 1 and 7 add the
     * payment on the FX thread and unlock, with a success notice for 1 and a limit warning for 7.
     * Other codes show a notice, and 2 and 4 also unlock as a warning. Exceptions unlock and show
     * an error.
     */
    private void paymentCashlogy(PaymentInfo payment, double m_dPaid){
        try {
            btn_Valider.setDisable(true);
            label_reste.setDisable(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(text_payment_tpe, 0, 0);
            
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                System.out.println("*******m_dPaid cashlogy : "+m_dPaid);
                try {
                    // The shared AppLocal cashlogy totals are zeroed before each collection.
                    AppLocal.TOTAL_RENDU_CASHLOGY = 0;
                    AppLocal.TOTAL_INPUT_CASHLOGY = 0;
                    AppLocal.TOTAL_PAID_CASHLOGY = 0;
                    CashLogyServices mCashLogyServices = new CashLogyServices();
                    String response = mCashLogyServices.encaissePaiment(ticket.getNumberOrder(),m_dPaid, AppLocal.dlItems.getUserKeenIo());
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
                            Platform.runLater(new Runnable(){
                                @Override
                                public void run() {
                                    initAfterpayment();
                                }
                            });
                        } else {
                            Platform.runLater(() -> {
                            java.awt.Color type = NotifyType.ERROR_NOTIFICATION;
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
     * Creates one button per available note, two per row, so five notes fill (0,0), (1,0), (0,1),
     * (1,1), (0,2). Buttons are 36 % of the right pane wide and show the value as an integer
     * followed by the currency symbol. The value itself sits in the "value" property read by
     * mEventHandlerBBankNote.
     */
    private void loadBankNotes() {
        if (currencyPOSService == null)
            currencyPOSService = CurrencyPOSService.getInstance();

        bankNotes= currencyPOSService.getBankNotesAvailable();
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

    /**
     * Stores the chosen button on the pane and closes the stage, as the lambdas in the two confirm
     * dialogs do.
     */
    private static void closeConfirmCancelDialog(DialogPane root, ButtonType buttonType, Stage dialogStage, ActionEvent evt) {

        root.setUserData(buttonType);
        dialogStage.close();
    }

    private static void closeConfirmRefundDialog(DialogPane root, ButtonType buttonType, Stage dialogStage, ActionEvent evt) {

        root.setUserData(buttonType);
        dialogStage.close();
    }



    /**
     * Enter submits the credit note code.
     */
    private void onAvoirKeyPressed(KeyEvent event) {

       if(event.getCode() == KeyCode.ENTER) {
           scanTicketAvoir();
       }
    }

    /**
     * Enter submits the meal voucher code.
     */
    private void onRestauKeyPressed(KeyEvent event) {

       if(event.getCode() == KeyCode.ENTER)
           scanTicketRestau();

    }



    // Polls the CashDro every second until the operation is finished or cancelled.
    private class OperationCheackerSales extends Task<Void> {

        /**
         * Operation id and mode ("sale" or "payment") given by the caller; the totals come from
         * the machine and are divided by 100 for display.
         */
        String operationId = "";
        String operationType = "";
        double totalIn = 0.0;
        double totalOut = 0.0;
        double total = 0.0;

        public OperationCheackerSales(String operationId, String operationType) {
            this.operationId = operationId;
            this.operationType = operationType;
        }

        /**
         * Polls once a second until cancelled or until the machine reports state "F". In sale
         * mode, progress is inserted over total, capped at total, and the labels show inserted and
         * remaining: a total of 1240 with 2000 inserted fills the bar and shows -7.60 left. In
         * payment mode, progress is dispensed over total.
         */
        @Override
        protected Void call() throws Exception {
            JSONObject op = null;
            boolean bol = true;
            cashDro.test = 1;
            while (bol && !isCancelled()) {

                Thread.sleep(1000L);
                op = cashDro.checkOperationStatus(operationId);

                if (op != null) {
                    if (this.operationType.equals("sale")) {
                        totalIn = op.getDouble("totalin");
                        totalOut = op.getDouble("totalout");
                        total = op.getDouble("total");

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
         * Runs on the FX thread after cancel(). "F" finishes the machine operation and records
         * inserted minus dispensed as a payment, so 1500 in and 0 out adds 15.00; other values
         * cancel the operation. In both cases the operation is marked imported and the pane is
         * reset for the amount still due.
         */
        @Override
        protected void cancelled() {
            if (cancelType.equals("F")) {
                cashDro.doEndFinish(operationId);
                cashDro.setOperationImported(operationId);
                right_footer_pane.getChildren().clear();
                right_footer_pane.add(loadingCashDro, 0, 0);

                loadingCashDro.setText("L'operation est arrété à\u00a0 "+Formats.CURRENCY.formatValue((totalIn-totalOut ) / 100));
                loadingCashDro.setStyle("-fx-text-fill: red ;");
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

        /**
         * Posted through runLater. A sale adds total / 100 as a payment, while a refund only shows
         * its end message. The operation is marked imported.
         */
        @Override
        protected void succeeded() {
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

    /**
     * Handles results of change operations started by doSaleOnCashGlory; the subclasses reuse
     * getDetailDenom for refunds and cash-in cancels.
     */
    class ChangeCompleteEvent extends BrueBoxServiceCallbackHandler {

        /**
         * Sums face value × pieces into amount[0], the caller's one-element out parameter, and
         * lists them as text, adding a positive manual deposit. Face values 200 × 3 and 50 × 2
         * give 700. With no denominations and no manual deposit it returns "0 €".
         */
        protected String getDetailDenom(BrueBoxServiceStub.DenominationType[] dnm, int[] amount, String manual) {
            String retStr = "";

            if (dnm == null && Integer.parseInt(manual) <= 0) {
                retStr = "0 €";
            } else {
                if (dnm != null) {
                    for (BrueBoxServiceStub.DenominationType dnm1 : dnm) {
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

        /**
         * Ignores results of other transactions and of one already finalized. Result 0 records the
         * sale or refund. Results 10 and 99 work out what was kept and refund it. Results 100 and
         * 12 snapshot the inventory for setInventory, and 100 also resets the device. Other
         * failures release control. Result 1 is handled as cancelled, with a credit note for money
         * kept. The busy flags are cleared at the end.
         */
        @Override
        public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
            if (getFccInstance().isMyTransaction(result.getChangeResponse().getId()) && !getFccInstance().isCancelled()) {

                if (result.getChangeResponse().getResult().intValue() == 0) {

                    System.out.println("3035 : FCC_SUCCESS ");

                    Platform.runLater(() -> {
                        enableEncaisserGloryButton(true);
                        right_footer_pane.getChildren().clear();
                        right_footer_pane.add(loadingCashDro, 0, 0);
                        try {
                            // Amounts arrive as integer strings, so "1240" gives 12.40.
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
                            lastAmountSend = Double.valueOf(montant_text_Glory.getText());
                            oldInventory = getFccInstance().getInventory();

                            // Result 100 also resets the device; setInventory then finishes the
                            // sale with a credit note.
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
                                // Money kept = inserted − amount − dispensed, so 2000 in, 1240
                                // taken and 0 returned give 760. That amount is recorded as a sale
                                // and refunded through doPaymentOnCashGlory.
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
                                    doPaymentOnCashGlory(insertedAmount[0] / 100.0);

                                }
                            }
                        });
                    }

                } else {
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
                    // On cancel, money kept = inserted − dispensed, and a positive value is
                    // printed as a credit note.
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
                // Result 11 for a transaction not handled above only updates the guidance.
                setGuidance("Erreur exclusive, Réinitialiser Le Monnayeur");
            }

            // Reached whatever the result, so the cancelled mark and the busy flags are cleared.
            getFccInstance().setCancelled(false);
            gloryOccuped = false;
            receptDepositResponse = false;
        }

        /**
         * Clears the busy flags and leaves the buttons as they are.
         */
        @Override
        public void receiveErrorchangeOperation(Exception e) {
            getFccInstance().setCancelled(false);
            gloryOccuped = false;
            receptDepositResponse = false;

        }

    }

    /**
     * Handles refunds started by doPaymentOnCashGlory. Result 0 records a negative amount as a
     * refund. Result 11 waits 2 seconds and retries the refund for |amount|. Codes other than 10,
     * 99 and 100 print a credit note for the amount and switch to the credit note type. Codes 10,
     * 99 and 100 print a credit note for |inserted − amount − dispensed|.
     */
    class PayementCompleteEvent
            extends ChangeCompleteEvent {

        PayementCompleteEvent() {
            super();
        }

        @Override
        public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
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

                        // Only a negative amount is recorded and announced as a refund; the amount
                        // field then shows what is still due.
                        private void refundSucceded(double inDepot) {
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
                            // The sleep blocks the callback thread for 2 seconds before the retry.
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
                                generateAvoir((long) (inDepot * 100));
                                // gloryOccuped is cleared first because selectFree refuses to
                                // switch while it is set.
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
                            changeAmount = Math.abs(changeAmount);

                            if (changeAmount > 0) {
                                setGuidance("Echec de rendre la monnai. Opération annulée");
                                totalRest_label_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                                totalIn_label_Glory.setText(Formats.DOUBLE.formatValue(0));
                                enableEncaisserGloryButton(true);
                                getFccInstance().releaseControl();
                                TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(insertedAmount[0] / 100.0, "Remboursement échoué. génération d'un avoir de  " + changeAmount / 100 + "€");
                                generateAvoir(changeAmount);
                                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant.\nL'avoir à décaisser est : "
                                        + changeAmount / 100.0 + "€\nLa monnaie est : " + dispensedDenom + "\nL'opération a été annulée.");
                                gloryOccuped = false;
                            }
                        }
                    });

                }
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
     * Handles the answer to cancelCashInAsync. Control is released first. Result 0 reports the
     * cancel; results 10, 99 and 100 compute |inserted − dispensed| and turn it into a credit note
     * payment; other codes show the code.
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

                                // Cleared before selectFree, which refuses while it is set. The
                                // amount is then added under type "free", so it is recorded as an
                                // "Avoir" payment.
                                gloryOccuped = false;
                                selectFree();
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
