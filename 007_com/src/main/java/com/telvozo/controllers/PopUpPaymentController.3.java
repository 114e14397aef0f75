package com.telvozo.controllers;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.CheckBoxCell;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controlFX.AutoCompleteTextField;
import com.telvozo.dao.DataLogicEmployees;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomCheckBoxListCell;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.CashDro;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.AvoirService;
import com.telvozo.service.TicketService;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.CustomerService;

import java.awt.event.WindowListener;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

import javax.swing.JDialog;

/**
 * Controller for the payment pop-up. It builds the amount due from the ticket lines, lets the user
 * pick payment modes, and on validation either closes the window or saves a partial payment.
 */
public class PopUpPaymentController implements IUserInterface, RootController {

    private JDialog dialog;
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private DataLogicProduct dlProduct;
    private Stage stage;
    private Scene scene;
    private ObservableList observableList;
    private List<CheckBoxCell> m_listItems;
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
    private double remaining;
    private double m_dTotal;
    private Object[] result;
    private List<PaymentInfo> m_aPaymentInfo;
    private double widthPanePayment;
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
    private List<CustomerInfo> customers;
    private ObservableList<CustomerInfo> data;
    protected List<PrinterInfo> printersLabel;
    @FXML
    Label label_Total;
    @FXML
    GridPane second_pane;
    @FXML
    GridPane left_pane;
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
    GridPane body_pane;
    @FXML
    GridPane keyborad_coins_pane;
    @FXML
    GridPane right_footer_pane;
    @FXML
    GridPane pane_widthout_print;
    @FXML
    Label label_reste;
    @FXML
    ListView listView;
    @FXML
    TextField textTR;
    @FXML
    TextField textTA;
    @FXML
    Button btn_debit;
    @FXML
    AutoCompleteTextField listCustomer;
    @FXML
    Button btn_credit_employee;
    @FXML
    TextField text_carte_employee;
    @FXML
    Button btn_loyalty_card;
    @FXML
    Button btn_twint;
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
    private CustomerService mCustomerService = CustomerService.getInstance();
    private HashMap<Integer, TicketResto> ticketsRestau;
    private DataLogicEmployees dlEmployees;
    private TicketSharedService mTicketSharedService;
    private OrderService orderService;
    private PrinterInfo printerSummaryKitchen;
    private TicketService ticketService;
    private boolean printTicket;
    private boolean useTPE;
    private boolean cancelSentAmountToPayment;
    @FXML
    Button btn_cashLogy;

    /**
     * Sets up the pop-up for one ticket. The amount to pay is computed here, so the ticket and its
     * lines must already hold their final prices and discount. Several steps depend on order:
     * flags are stored before the layout is chosen, the total is computed before leftToPay, and
     * the payment list is created before any old payments are reloaded.
     */
    public void init(AppView m_App, boolean separe, double price, JDialog dialog, DataLogicSales m_dlSales, Scene sceneParent, TicketInfo ticket,
            boolean newOrder, boolean updatePayment, DataLogicOrder dlOrder, boolean display_print_kitchen,boolean gloryDirect, boolean useTPE,boolean cancelSentAmountToPayment) throws BasicException, URISyntaxException {

        scene = sceneParent;
        this.dialog = dialog;
        this.m_App=m_App;

        new Image(getClass().getResourceAsStream("/com/telvozo/images/printer.png"));

        // In the "venteDetail" licence the buttons for validating without printing are hidden.
        if (AppLocal.licence.equals("venteDetail")) {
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
        // In split mode two panes share 90% of the screen width, 30% for the line list and 70% for
        // payment. On a 1920 px screen that is about 518 px and 1210 px. Without split mode only
        // the payment pane is shown, at 60%.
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

        if (AppLocal.MODE_DEBIT) {
            List<String> customerString = null;
            try {

                customers = mCustomerService.getCustomers();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // customers stays null when loading fails, because the exception is only printed. The
            // auto-complete list is then left empty instead of stopping the pop-up from opening.
            if (customers != null) {
                data = FXCollections.observableArrayList(customers);
                customerString = new ArrayList<String>();
                for (CustomerInfo customer : customers) {
                    customerString.add(customer.getName());
                }

                listCustomer.getEntries().addAll(customerString);

            }

            // The suggestion popup is half of 60% of the payment pane width. A 1210 px pane gives
            // 363 px.
            double widthListCustomer = right_payment_pane.getPrefWidth() * 0.6 * 0.5;
            listCustomer.getEntriesPopup().setPrefWidth(widthListCustomer);
        }

        loadListEmployees();
        saveOrder = false;
        firstLine = true;

        this.newOrder = newOrder;
        this.dlSales = m_dlSales;

        this.ticket = ticket;
        widthPanePayment = 480;

        accepted = false;
        listChoices = new HashMap<>();
        int i = 0;

        totalOrder = ticket.getSumTotal();

        // discountOrder always ends up as a percentage. A fixed discount is converted against the
        // ticket total, so a discount of 5 on a total of 50 becomes 10%.
        if (ticket.getTypeDiscount().equals("pourcentage")) {
            discountOrder = (ticket.getDiscount());
        } else {
            discountOrder = (ticket.getDiscount() * 100) / totalOrder;
        }
        double total = 0;
        double total_ht = 0;

        // With a stage, only lines not yet paid count, and only for their remaining units. A line
        // with multiply 3 and 1 unit paid adds 2 units. That remainder is stored in unit_help, and
        // paidAll later checks it.
        if (stage != null) {
            for (TicketLineInfo line : ticket.getLines()) {
                if (line.isPaid() == false && line.isNext() == false) {
                    listChoices.put(i, line);
                    double diff = line.getMultiply() - line.getUnits_paid();
                    total = total + (line.getPriceByUnit()) * diff * (1 - (discountOrder / 100));
                    line.setUnit_help(diff);
                    if (AppLocal.MODULE_TVA_GLOBAL && !line.isTva_global_no_applicable()) {
                        total_ht = total_ht + (line.getPriceByUnit()) * diff * (1 - (discountOrder / 100));
                    }

                }
                // i advances for every line, including skipped ones. The keys of listChoices are
                // therefore positions in ticket.getLines(), which Valider uses with
                // ticket.getLine(index).
                i++;
            }

        } else {
            for (TicketLineInfo line : ticket.getLines()) {
                // Without a stage, every line not flagged as next is charged in full. When the
                // global VAT module is on, lines marked as not subject to it are left out of the
                // choices entirely.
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
        // Each global tax is applied to the summed pre-tax amount and rounded on its own, then
        // added to the total. For example, 10.00 HT with two taxes at 0.10 and 0.05 adds 1.00 and
        // 0.50.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            List<TaxInfo> globalTaxes = AppLocal.getGlobalTaxes();
            for (TaxInfo globalTaxe : globalTaxes) {
                total = total + NumericUtils.round(total_ht * globalTaxe.getRate());
            }
        }

        m_dTotal = total;

        label_Total.setText("TOTAL " + Formats.CURRENCY.formatValue(m_dTotal));

        // remaining starts at the full total, and leftToPay and any reloaded payments reduce it
        // from there.
        remaining = m_dTotal;

        result = new Object[11];

        printTicketKitchen = false;
        printTicket = false;

        leftToPay();

        right_footer_pane.getChildren().clear();

        // vkType 4 selects the virtual keyboard layout used for these numeric entry fields.
        text_carte_employee.getProperties().put("vkType", 4);

        textTR.getProperties().put("vkType", 4);
        textTA.getProperties().put("vkType", 4);

        loadPaneModePayment();

        listView.setCellFactory(new Callback<ListView<CheckBoxCell>, ListCell<CheckBoxCell>>() {
            @Override
            public CustomCheckBoxListCell call(ListView<CheckBoxCell> listView) {
                return new CustomCheckBoxListCell();
            }
        });
        observableList = FXCollections.observableArrayList();
        m_listItems = new ArrayList<>();
        firstTime = true;

        loadLines(true);

        m_aPaymentInfo = new ArrayList<PaymentInfo>();

        // Old payments are reloaded only after m_aPaymentInfo has been created, because that list
        // receives them.
        if (this.updatePayment) {
            loadOldPayment();
        }

        Image imageCash = new Image(getClass().getResourceAsStream("/com/telvozo/images/change.png"));
        btn_cach.setGraphic(new ImageView(imageCash));

        Image imagebCb = new Image(getClass().getResourceAsStream("/com/telvozo/images/carteB.png"));
        Image imagebCashLogy = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashLogy.png"));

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

        textTR.setOnKeyReleased(event -> _lambda$init$0(event));

        textTA.setOnKeyReleased(event -> _lambda$init$1(event));

        // Closing the window goes through closePopupPayements
        if (stage != null) {
            stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent we) {

                        closePopupPayements();

                }

            });
        }

        if (this.dialog != null) {
            this.dialog.addWindowListener(
                    new WindowListener() {

                        @Override
                        public void windowOpened(java.awt.event.WindowEvent e) {

                        }

                        @Override
                        public void windowClosing(java.awt.event.WindowEvent e) {

                        }

                        // Closing the Swing dialog goes through the same cleanup as the JavaFX
                        // stage, whichever container hosts the pop-up.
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

        // When the Glory cash machine is enabled and direct mode was requested, it is preselected.
        // Otherwise the default payment type is selected.
        if (AppLocal.GLORY_ENABLED && gloryDirect) {
            System.out.println("!\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0\u00e0");
            selectCashGlory();
        }  else {
            selectdefaultType();
        }

        if (AppLocal.CREDIT_EMPLOYEE) {
            text_carte_employee.setOnKeyReleased(new EventHandler<KeyEvent>() {
                @Override
                public void handle(KeyEvent event) {
                    // Pressing Enter in the employee card field pays the whole remaining amount
                    // with the "carte" mode.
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

        // The shared ticket service is needed only when slave order saving and the composite
        // kitchen are both on. The order service needs the composite kitchen alone.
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

        // useTPE and cancelSentAmountToPayment are stored last, so nothing earlier in init sees
        // them.
        this.useTPE = useTPE;

        this.cancelSentAmountToPayment = cancelSentAmountToPayment;

        btn_cashLogy.setGraphic(new ImageView(imagebCashLogy));

        loadBankNotes();

    }

    /**
     * Validates with both kitchen and customer printing.
     */
    public void ValiderPayment() {
        Valider(true, true);

    }

    /**
     * Validates without kitchen printing but still prints the ticket.
     */
    public void validWithoutPrintKitchen() {
        Valider(false, true);

    }

    /**
     * Validates with kitchen printing but without the customer ticket.
     */
    public void validWithoutPrint() {
        Valider(true, false);

    }

    /**
     * Completes or saves the payment. Outside the valid period from ticketService, nothing is
     * recorded: the pop-up is closed and an alert is shown instead.
     */
    public void Valider(boolean printKitchen, boolean print_ticket) {
        if(ticketService.isValidPeriod()){
         try {

            listView.setDisable(false);

            // Kitchen printing is turned off for tickets sent from "Tabletto" or "caisse",
            // compared case-insensitively. A null origin keeps the requested setting.
            printKitchen = printKitchen && (ticket.getSent_from() == null || !(ticket.getSent_from().equalsIgnoreCase("Tabletto") || ticket.getSent_from().equalsIgnoreCase("caisse")));

            printTicketKitchen = printKitchen;
            printTicket = print_ticket;

            if (newOrder) {
                // For a new order that is fully paid, the chosen lines and every free line are
                // marked paid, then validpayment is set before the window closes.
                if (paidAll()) {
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
                    // A partial payment on a new order is saved with the caller's kitchen-print
                    // choice. After this, firstPayment is false, so later saves are not treated as
                    // the first one.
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
                   // A partial payment on an existing order is saved without kitchen printing.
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
     * Returns true when the ticket is fully settled. Outside split mode this is always true. In
     * split mode the chosen lines must cover every unpaid line, and for each one the units already
     * paid plus the units being paid now must equal its multiply. This is an exact double
     * comparison, so 1 paid plus 2 helped on a multiply of 3 passes.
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
     * Closes without accepting. accepted is reset so callers see the pop-up as cancelled.
     */
    public void close() {
        accepted = false;

        if (stage != null) {
            stage.close();
        } else {
            dialog.dispose();
        }
    }

}
