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

/**
 * Controller for the payment dialog screen.
 */
public class PopUpPaymentController implements IUserInterface, RootController {
    private int gloryStatus;
    private Thread cheackerThread;
    private JDialog dialog;
    private String cancelType = null;
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private DataLogicProduct dlProduct;
    private Stage stage;
    private Scene scene;
    private ObservableList observableList;
    private List<CheckBoxCell> m_listItems;
    private OperationCheackerSales cheacker;
    private HashMap<Integer, TicketLineInfo> listChoices;
    private HashMap<Integer, TicketAvoir> ticketAvoirs;
    private boolean newOrder;
    private boolean firstLine;
    protected List<PrinterInfo> printers;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private List<OptionItemOrder> optionsToprint;
    private AppView m_App;
    private int index = 0;
    private TicketInfo ticket;
    private boolean accepted;
    private String typePayment;
    private double remaining;
    private double m_dTotal;
    private String idOperationCashDro;
    private Object[] result;
    private List<PaymentInfo> m_aPaymentInfo;
    private List<GridPane> listModePayments;
    private double widthPanePayment;
    private ScheduledFuture scheduledFuture;
    private ScheduledExecutorService scheduler;
    private CashDro cashDro;
    private ProgressBar bar;
    private boolean firstTime;
    private boolean saveOrder;
    private double totalOrder;
    private double discountOrder;
    private boolean separe;
    private boolean updatePayment;
    private boolean firstPayment;
    private boolean validpayment;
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
    private boolean IS_MULTIPL_TR;
    private boolean CHOOSE_MULTIPL;

    private TicketInfo tikcetToSendToPrinter;
    private String gloryIp;
    private String gloryLogin;
    private String gloryPassword;
    private boolean gloryOccuped = false;
    private boolean receptDepositResponse = false;
    boolean gloryCommunicationErrorBehaviorShowing = false;
    protected List<PrinterInfo> printersLabel;
    private boolean first_click_payment;
    private boolean fill_label_price;
    /**
     * This is a tolerance of one cent for comparing currency doubles, which can carry rounding
     * errors.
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
    @FXML
    Label label_price;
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
    Thread eventListenerGlory;
    public final String styleRetrait = "-fx-text-fill: red  ; -fx-alignment-adjust: center;-fx-font-size: 16px; -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;";
    private final String WHITE_STYLE_FONT = "-fx-background-insets: 5;-fx-font-size: 14px;-fx-text-fill: white !important;  -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;";
    private CustomerService mCustomerService = CustomerService.getInstance();
    private boolean registred = false;
    private HashMap<Integer, TicketResto> ticketsRestau;
    private double rendu = 0.0;
    private DataLogicEmployees dlEmployees;
    private List<Employee> employees;
    private LoyaltyCardService mLoyaltyCardService = LoyaltyCardService.getInstance();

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
     * This is true only when TYPE_DISPLAY is set and starts with "window". A null value means
     * there is no dual screen.
     */
    private final boolean DUAL_SCREEN_DISPLAY = AppLocal.TYPE_DISPLAY != null
            && AppLocal.TYPE_DISPLAY.startsWith("window");
    private BrueBoxServiceStub.InventoryResponseType inventory;
    BrueBoxServiceStub.InventoryResponseType oldInventory;
    private boolean error12 = false;
    private boolean error100 = false;
    private double lastAmountSend = 0.0;
    private TicketSharedService mTicketSharedService;
    private OrderService orderService;
    private PrinterInfo printerSummaryKitchen;
    private TicketService ticketService;
    private boolean printTicket;
    private final String PAYMENT_TWINT = "twint";
    private final String PAYMENT_CHEQUE_VACANCES = "cheque vacances";
    private boolean wait_for_response_tpe;
    private boolean useTPE;
    private String lastTransactionId;
    private final String PAYMENT_BANK_TRANSFER = "bank transfer";
    private final String PAYMENT_CB_TR = "carte ticketresto";
    private boolean cancelSentAmountToPayment;
    @FXML
    Button btn_cashLogy;
    @FXML
    GridPane pane_cashLogy;
    private final String PAYMENT_CASHLOGY = "cashlogy";
    private List<BankNotePOS> bankNotes;
    private List<Button> bankNotesButtons;
    private CurrencyPOSService currencyPOSService;
    /**
     * This is the euro sign, written as a Unicode escape so the value does not depend on the
     * source file encoding.
     */
    private final String € = "\u20ac";

    // Adds a payment of the amount stored in the clicked bank note button's "value" property
    private EventHandler mEventHandlerBBankNote = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button buttonSource = (Button) event.getSource();
            // Only buttons carrying a "value" property add a payment. The property must be a
            // Double, otherwise the cast fails and the error is logged instead of paid.
            if (buttonSource != null && buttonSource.getProperties().get("value") != null) {
                try {
                    double value = (Double) buttonSource.getProperties().get("value");
                    addPayment(value);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    /**
     * debit_coins_pane is cleared and refilled, so only one top section shows at a time: bank
     * notes, debit, or the multiplier. label_price and btn_add_price always sit in row 1 under it.
     */
    private void loadPaneCoins() {

        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(banknotes_pane, 0, 0, 2, 1);
        this.debit_coins_pane.add(label_price, 0, 1, 1, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }
    /**
     * Only the price row is kept; row 0 is left empty.
     */
    private void loadPaneAddPrice() {
        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(label_price, 0, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1);
    }
    private void loadPaneDebit() {

        this.debit_coins_pane.getChildren().clear();
        this.debit_coins_pane.add(pane_debit, 0, 0, 2, 1);
        this.debit_coins_pane.add(label_price, 0, 1, 1, 1);
        this.debit_coins_pane.add(btn_add_price, 1, 1, 1, 1);
    }

    /**
     * Switching to the ticket-resto view resets the multiplier to 1 and turns off the multiple
     * mode, so a count chosen before does not carry over to the next entry.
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
     * Builds the row of payment-mode panes from the AppLocal switches. The order of the checks is
     * the left-to-right order on screen, because each pane is placed in the next column.
     */
    private void loadPaneModePayment(){
        this.listModePayments = new ArrayList<>();
        if (AppLocal.MODE_CASH)                 { listModePayments.add(this.pane_cash);}
     
        // With MODULE_MEV on, the card pane is always shown whatever MODE_CB says.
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

        // With five modes or fewer, each pane gets a fixed 20% of the width instead of an equal
        // share. For example, 3 modes on 1000 px get 200 px each, not 333. With 8 modes each gets
        // 125 px. If no mode is enabled the loop below sets no width, so the zero division result
        // is never used.
        int size = listModePayments.size();
        double widthPayment = this.widthPanePayment/size;
        if(size <= 5){
            widthPayment = this.widthPanePayment* 0.2;//20%
        }
        for(GridPane modePayment : this.listModePayments){
            modePayment.setPrefWidth(widthPayment);
        }
        int i = 0;
       
        // The pane is emptied first so that calling this again does not add the mode panes twice.
        typePayment_pane.getChildren().clear();
        for(GridPane modePayment : this.listModePayments){
            typePayment_pane.add(modePayment,i,0);
            i++;
        }
    }

    /**
     * Rebuilds the list of checkable cells from the ticket lines. checked sets the starting state
     * of every cell. Each cell's listener adds or removes its share of the line's price in the
     * running total.
     */
    private void loadLines(final boolean checked) {

        // This clear runs only when the items are already empty. A non-empty list is replaced
        // further down by setItems.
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
        for (final TicketLineInfo line : ticket.getLines()) {
            // Lines marked next or free are left out of the split, so they can never be chosen or
            // add to the total here.
            if(!line.isNext() && !line.isFree()) {
                // weighted products get a single cell, other lines one cell per unit
                if (line.getUnitProduct() != null && line.getUnitProduct().equals("poids")) {
                    // The last argument is the unit position within the line. -1 marks the single
                    // cell that stands for a whole weighed line.
                    final CheckBoxCell componentLine = new CheckBoxCell(line, indexLine, checked, discountOrder,-1);
                    componentLine.getCheckBox().selectedProperty().addListener(new ChangeListener<Boolean>() {
                        @Override
                        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                            // The first toggle after the list is built does not add or remove a
                            // line. It resets every choice: it clears Unit_help, rebuilds the
                            // cells unchecked, empties the chosen lines and recorded payments, and
                            // zeroes the total and remaining. firstTime is cleared only after
                            // loadLines(false) runs, so the cells rebuilt there are not reset
                            // again.
                            if (firstTime) {
                                for (TicketLineInfo line : listChoices.values()) {
                                    line.setUnit_help(0);

                                }
                                // Rebuilding the list replaces every cell, including the one whose
                                // listener is running now. The new cells start unchecked.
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
                                    // Cells hold the line index counted only over lines shown in
                                    // the list, not the position in the ticket, so this index
                                    // matches the key used in listChoices.
                                    addLine(componentLine.getIndex(), componentLine.getLine());
                                } else {
                                    removeLine(componentLine.getIndex(), componentLine.getLine());
                                }
                            }
                        }
                    });

                    m_listItems.add(componentLine);
                } else {
                    // getMultiply() is taken as a unit count here. A multiply of zero or less
                    // creates no cell, so the line cannot be chosen, but it still uses up an
                    // index.
                    for (int i = 0; i < line.getMultiply(); i++) {
                        final CheckBoxCell componentLine = new CheckBoxCell(line, indexLine, checked, discountOrder,i);
                        componentLine.getCheckBox().selectedProperty().addListener(new ChangeListener<Boolean>() {
                            @Override
                            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                // This is the same reset as for weighed cells. Any cell can be the
                                // first one toggled, so every listener has to handle the reset.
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
                // The index advances only for lines that get cells. Skipped lines (next or free)
                // do not use up an index, so keys in listChoices stay consecutive over the shown
                // lines.
                indexLine++;
            }
        }
        System.out.println("++++++++++ m_listItems size : "+m_listItems.size());
        // setAll swaps the whole content in one change, and listView is then pointed at the same
        // list.
        observableList.setAll(m_listItems);
        listView.setItems(observableList);
    }
    /**
     * Adds one selected cell's share to the amount being paid. Because of the firstTime reset in
     * the listeners, the first toggle after loadLines never reaches this method. A weighed line
     * always adds its full quantity, even when called again with the same index.
     */
    public void addLine(int index, TicketLineInfo line) {
        if (line.getUnitProduct() != null && line.getUnitProduct().equals("poids")) {
            line.setUnit_help(line.getMultiply());
            listChoices.put(index, line);
            // A weighed line is paid all at once: its whole quantity times the unit price, reduced
            // by discountOrder percent. For example, 1.5 at 10.00 with a 20% discount adds 1.5 *
            // 10.00 * 0.8 = 12.00.
            this.m_dTotal = this.m_dTotal + line.getPriceByUnit() * line.getMultiply()*(1-(discountOrder/100));
            this.remaining = this.remaining + line.getPriceByUnit() * line.getMultiply()*(1-(discountOrder/100));
        } else {
            // Non-weighed lines get one cell per unit, so each checked cell raises this line's
            // Unit_help counter by one; the first checked cell of a line stores it in listChoices
            // under the cell's line index.
            if (listChoices.containsKey(index)) {
                listChoices.get(index).setUnit_help(listChoices.get(index).getUnit_help() + 1);

            } else {
                line.setUnit_help(1);
                listChoices.put(index, line);
            }
            // One unit's price after the order discount. For example, 4.00 with a 10% discount
            // adds 3.60. m_dTotal and remaining grow by the same amount, so they stay in step as
            // cells are checked.
            this.m_dTotal = this.m_dTotal + line.getPriceByUnit()*(1-(discountOrder/100));
            this.remaining = this.remaining + line.getPriceByUnit()*(1-(discountOrder/100));
        }

        // Updating the total label and the left-to-pay display after every change keeps them equal
        // to m_dTotal and remaining. label_price is rewritten only when fill_label_price is set,
        // so a price typed by hand is not overwritten otherwise.
        label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(this.m_dTotal));
        leftToPay();
        right_footer_pane.getChildren().clear();
        if(fill_label_price){
            label_price.setText(Formats.DOUBLE.formatValue(remaining));
        }
    }

}
