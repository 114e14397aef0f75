package com.telvozo.controllers;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controlFX.AutoCompleteTextField;
import com.telvozo.dao.DataLogicEmployees;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.Employee;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.services.CustomerService;
import java.util.HashMap;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

public class PopUpPaymentController implements IUserInterface, RootController {

    private DataLogicSales dlSales;
    private HashMap<Integer, TicketAvoir> ticketAvoirs;
    protected List<PrinterInfo> printers;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private List<OptionItemOrder> optionsToprint;
    private int index = 0;
    private TicketInfo ticket;
    private boolean accepted;
    private String typePayment;
    private double remaining;
    private double m_dTotal;
    private List<PaymentInfo> m_aPaymentInfo;
    private boolean separe;
    private int MULTIPL_TR;
    private boolean IS_MULTIPL_TR;
    private boolean gloryOccuped = false;

    @FXML
    Label label_price;
    @FXML
    Label loadingCashDro;
    @FXML
    GridPane right_footer_pane;
    @FXML
    ListView listView;
    @FXML
    FlowPane payment_pane;
    @FXML
    Button multipl_tr;
    @FXML
    AutoCompleteTextField listCustomer;
    @FXML
    TextField transfer_num;
    @FXML
    AutoCompleteTextField listEmployee;
    @FXML
    TextField text_carte_employee;
    private CustomerService mCustomerService = CustomerService.getInstance();

    private HashMap<Integer, TicketResto> ticketsRestau;

    private double rendu = 0;
    private DataLogicEmployees dlEmployees;
    private boolean wait_for_response_tpe;
    private boolean useTPE;

    private boolean cancelSentAmountToPayment;

    public void addPayment(double m_dPaid, String source_payment_employee, LoyaltyCardInfo mLoyaltyCardInfo) throws BasicException {
        // The product list is locked as soon as a payment is attempted. deletePayment unlocks it
        // only when the remaining amount is back to the full total.
        listView.setDisable(true);
        PaymentInfo payment = null;
        CustomerInfo customer = mCustomerService.findeOneByName(listCustomer.getText());
        // When nothing is left to pay, no payment is built or added.
        if (remaining > 0.0) {
            switch (typePayment) {
                case "cash":
                    // Pattern shared by the cases below: when the amount given covers what is
                    // left, the payment is recorded as the remaining amount plus the amount
                    // tendered. With remaining 12.50 and 20 given, it becomes (12.50, 20).
                    // Otherwise both values are the amount given.
                    if ((m_dPaid - remaining) >= 0.0) {
                        payment = new PaymentInfo("Espece", remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfo("Espece", m_dPaid, m_dPaid);
                    }
                    // The index increments per payment and is the key that deletePayment uses to
                    // drop entries from ticketAvoirs and ticketsRestau.
                    payment.setIndex(++index);
                    break;
                case "debit":
                    if (customer == null) {
                        // A debit payment needs a customer matched by the name in listCustomer;
                        // without one, nothing is added.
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
                    // The amount sent to the card terminal is capped at what is left. With
                    // remaining 8 and 10 entered, 8 is charged and recorded as both values.
                    m_dPaid = ((m_dPaid - remaining) >= 0.0) ? remaining : m_dPaid;
                    payment = new PaymentInfo("CB", m_dPaid, m_dPaid);
                    payment.setIndex(++index);

                    // The terminal is only contacted when a TPE is in use and sending has not been
                    // cancelled. Otherwise the capped payment is added directly below.
                    if (!cancelSentAmountToPayment && useTPE == true) {
                        customer = mCustomerService.findeOneByName(listCustomer.getText());
                        paymentTPE(payment, m_dPaid);
                    }
                    break;
                case "creditEmployee":
                    Employee employee = null;
                    // A source of "carte" (any case) looks the employee up by the card field;
                    // anything else, including null, looks them up by the name field.
                    if (source_payment_employee != null
                            && source_payment_employee.equalsIgnoreCase("carte")) {
                        employee = dlEmployees.getEmployeeByCarte(text_carte_employee.getText());
                    } else {
                        employee = dlEmployees.getEmployeesByName(listEmployee.getText());
                    }
                    if (employee != null) {
                        double total_paid = getTotalPaidByEmp(employee.getId());
                        // The available credit is the employee's credit minus what they have
                        // already paid, rounded. With credit 30 and 25 already paid, 5 remains. An
                        // entered 10 is then cut to 5.
                        double credit_employee = NumericUtils.round(employee.getCredit() - total_paid);
                        // With zero credit left, only a warning is shown and no payment is built.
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

                        // The card field is cleared once an employee is found, whether or not
                        // credit was available.
                        text_carte_employee.setText("");
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Employé introuvable.",
                                1500, NPosition.BOTTOM_RIGHT);
                    }
                    break;
                case "loyaltyCard":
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
                    // The amount is capped at the remaining value before the terminal call, so the
                    // second test always takes the first branch.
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
                    paymentCashlogy(payment, m_dPaid);
                    break;
                default:
                    break;
            }
            /* Pas d'ajout direct pour Cashlogy et les paiements envoyés au TPE */
            if (typePayment != null) {
                // Cashlogy, "carte credit" and "carte debit" are never recorded here. "cb" and
                // "carte ticketresto" are recorded here only when no TPE is used or sending the
                // amount is cancelled. Otherwise the payment built above is handed to paymentTPE
                // or paymentCashlogy instead.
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

    public void loadPayment() {
        // The pane is rebuilt from m_aPaymentInfo on each call, so it always mirrors the current
        // list.
        this.payment_pane.getChildren().clear();
        double widthPaneLoadPayment;
        if (separe == true) {
            // The row width follows the screen width. In split mode it is 0.9*0.7*0.35 of it, so
            // 1920 gives 423.36. Otherwise it is 0.6*0.35, so 1920 gives 403.2.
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
            // Name, amount and delete button take 50%, 30% and 10% of the row.
            namePayment.setPrefWidth(panePayment.getPrefWidth() * (0.5));
            totalPayment.setPrefWidth(panePayment.getPrefWidth() * (0.3));
            btnDelete.setPrefWidth(panePayment.getPrefWidth() * (0.1));

            panePayment.getChildren().add(namePayment);
            panePayment.getChildren().add(totalPayment);
            panePayment.getChildren().add(btnDelete);
            btnDelete.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    deletePayment(paymentInfo);
                }
            });
            this.payment_pane.getChildren().add(panePayment);
        }
    }

    public void deletePayment(PaymentInfo paymentInfo) {
        // A cashGlory payment cannot be removed while the coin machine is busy; the list stays
        // unchanged.
        if (paymentInfo.getName().equalsIgnoreCase("cashGlory") && gloryOccuped == true) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Le Monnayeur est occupé.Réessayer quand il est pret.",
                    1500, NPosition.BOTTOM_RIGHT);
            return;
        }
        // The deleted amount goes back onto what is left, both rounded. With 3.20 left and a 10
        // payment removed, 13.20 is left.
        remaining = NumericUtils.round(remaining) + NumericUtils.round(paymentInfo.getPaid());
        m_aPaymentInfo.remove(paymentInfo);
        // Voucher and meal-ticket entries share the payment index as key, so the name check keeps
        // one kind from removing the other.
        if ((ticketAvoirs.get(paymentInfo.getIndex()) != null) && paymentInfo.getName().equalsIgnoreCase("avoir")) {
            ticketAvoirs.remove(paymentInfo.getIndex());
        }
        if ((ticketsRestau.get(paymentInfo.getIndex()) != null) && paymentInfo.getName().equalsIgnoreCase("Ticket Resto")) {
            ticketsRestau.remove(paymentInfo.getIndex());
        }
        // The customer's balance is refreshed from the first loyalty card only.
        if (paymentInfo.getName().equalsIgnoreCase("Carte Fidélité")
                && ticket.getCustomer().getLoyaltyCardCollection() != null
                && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {
            refreshSoldeCustomer((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0));
        }
        // The change due shrinks by the removed amount, but never below zero. If the payment
        // exceeds the change, the change becomes 0.
        rendu = (paymentInfo.getPaid() <= rendu) ? (rendu - paymentInfo.getPaid()) : 0.0;
        checkPaymentAfterDelete(paymentInfo.getPaid());
        loadPayment();
        label_price.setText("");
        // Once every payment is gone, the product list can be edited again.
        if (NumericUtils.round(remaining) == NumericUtils.round(m_dTotal)) {
            listView.setDisable(false);
        }
        // A positive remainder reopens the left-to-pay view and clears the validation state. A
        // negative one means change is due. Zero shows the finish pane.
        if (remaining > 0.0) {
            leftToPay();
            right_footer_pane.getChildren().clear();
            accepted = false;
        } else if (remaining < 0.0) {
            this.refreshValidPane();
        } else {
            this.showTerminer();
        }
        // Cash machines are called with the removed amount after the list and labels are updated.
        if (paymentInfo.getName().equalsIgnoreCase("cashdro")) {
            this.doPaymentOnCashDro(paymentInfo.getPaid());
        }
        if (paymentInfo.getName().equalsIgnoreCase("cashGlory")) {
            this.doPaymentOnCashGlory(paymentInfo.getPaid());
        }
        if (paymentInfo.getName().equalsIgnoreCase("cb")) {
        }

    }

    public void prepareTicketCuisine(TicketInfo newTicket) {
        // All output lists are reset, so each call reflects only newTicket.
        this.printers.clear();
        this.productToSend.clear();
        this.productEMP.clear();
        this.productSpLater.clear();
        this.productEmpLater.clear();
        for (TicketLineInfo line : newTicket.getLines()) {
            // "Diver" lines are never sent to a kitchen printer.
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    // A menu line is sent if any of its products, or the menu product itself, has
                    // a printer (-1 means none).
                    if (line.isMenu()) {
                        boolean send_product = false;
                        try {
                            for (ProductTicket product : line.getListProducts()) {
                                if (product.getPrinterID() != -1) {
                                    send_product = true;
                                    PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                    int found = -1;
                                    // Printers are kept unique by id; one printer is listed once
                                    // however many lines use it.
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
                    // A "next" line is replaced by an empty marker line with the next flag set.
                    // This keeps the course break in productToSend's order.
                    TicketLineInfo linePrevious = new TicketLineInfo();
                    linePrevious.setNext(true);
                    productToSend.add(linePrevious);
                }
            }
        }
    }

    /**
     * Only optionsToprint is reset; printers are appended to the list built by
     * prepareTicketCuisine. Calling this first, or alone, would leave printers from an older
     * ticket.
     */
    public void prepareTicketOptions(TicketInfo newTicket) {
        this.optionsToprint.clear();
        for (TicketLineInfo line : newTicket.getLines()) {
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        try {
                            if (supplement.getPrinter() != -1) {
                                // Each supplement carries the line's multiplier as its quantity,
                                // so it prints in step with the product.
                                supplement.setQuantity_product(line.getMultiply());
                                this.optionsToprint.add(supplement);
                                PrinterInfo printerTmp = dlSales.getPrinterByID(supplement.getPrinter());
                                // A supplement whose printer is not found still goes into
                                // optionsToprint, but adds no printer.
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
     * The fixed-amount buttons log and swallow any failure, so a failed add leaves the screen as
     * it was.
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

    public void addTotal() throws BasicException {
        // No new amount is taken while a card terminal answer is pending.
        if (wait_for_response_tpe) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez annuler ou finaliser l'operation de tpe .",
                    4000, NPosition.BOTTOM_RIGHT);
            return;
        }
        // An empty price label does nothing, and the meal-ticket multiplier is not reset.
        if (!label_price.getText().isEmpty()) {
            // A comma decimal separator is turned into a dot before parsing, so "12,50" reads as
            // 12.5.
            String replace = label_price.getText().replace(',', '.');
            double m_dPaid = Double.parseDouble(replace);

            if (this.typePayment.equals("debit")) {
                CustomerInfo customer = mCustomerService.findeOneByName(listCustomer.getText());
                if (customer == null) {
                    // The debit check is repeated here so the user sees an error before addPayment
                    // is reached.
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Payement en Débit echoué, veuillez sélctionner un client.",
                            1500, NPosition.CENTER);
                    throw new BasicException();
                }
                addPayment(m_dPaid);
            } else {
                // Cash machines show a loading indicator in the footer while they run.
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
                // With the multiplier on and above 1, the same meal-ticket amount is added once
                // per ticket. Three tickets of 8 add three payments of 8.
                if (this.typePayment.equals("ticketresto") && IS_MULTIPL_TR == true && MULTIPL_TR > 1) {
                    for (int index = 0; index < MULTIPL_TR; index++) {
                        addPayment(m_dPaid);
                    }
                } else {
                    addPayment(m_dPaid);
                }
            }
            // The multiplier is reset to 1 after each entry, so it applies to one entry only.
            this.IS_MULTIPL_TR = false;
            this.MULTIPL_TR = 1;
            this.multipl_tr.setText("* " + this.MULTIPL_TR);
        }
    }
}
