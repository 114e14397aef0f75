/*
 * Drives a popup with two views of sales documents. In the order view, loadOrder fills a table
 * with the tickets of one service day. Picking a ticket with no invoice lets the user fill a
 * customer form, and printInvoice saves and prints a new invoice for it. In the invoice view,
 * loadInvoices lists the invoices of one service day, next and previous move the day, and
 * reprintFacture prints the selected one again. The handlers share currentOrder, entetTicket,
 * currentInvoice, couvertNumber and the dateStart/dateEnd window, and the editInvoice flag chooses
 * which reprint path runs. One of the init overloads must run first, because initializer reads
 * app, binds the columns and loads the first list.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.InvoiceView;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoView;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.TicketService;

import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Implements RootController through three init overloads, each of which stores the stage and then
 * runs the shared initializer.
 */
public class PopUpInvoiceController implements RootController {

    /**
     * *****************
     * View Components
     ********************
     */
    @FXML
    Button decreaserButton;
    @FXML
    Button incrementerButton;
    @FXML
    Button btn_print_facture;
    @FXML
    Button btn_edit;
    @FXML
    Button btn_reprint;
    @FXML
    Button btn_print_less;
    @FXML
    TableView tableView;
    /**
     * These panes have their children cleared and re-added at runtime, so the same nodes can show
     * either the order table or the customer form, and the footer can hold either the edit and
     * reprint buttons or the print button.
     */
    @FXML
    GridPane edit_pane, top_invoice_pane, footer_print_pane;
    @FXML
    TableColumn num_order;
    @FXML
    TableColumn date_order;
    @FXML
    TableColumn hour_order;
    @FXML
    TableColumn type_order;
    @FXML
    TableColumn etat_order;
    @FXML
    TableColumn total_order;
    @FXML
    TableColumn serveur_order;
    /**
     * Mirrors couvertNumber as text; printInvoice reads it back with Integer.valueOf to store the
     * cover count on the ticket.
     */
    @FXML
    TextField couvertTextFeild;

    @FXML
    TextField jCompany;
    @FXML
    Label jCompanyLabel;
    @FXML
    ToggleGroup groupe;
    @FXML
    RadioButton physical;
    @FXML
    RadioButton moral;
    @FXML
    TextField jName;
    @FXML
    Label jNameLabel;
    @FXML
    TextField jAddress;
    @FXML
    Label jAddressLabel;
    @FXML
    TextField jZipCode;
    @FXML
    Label jZipCodeLabel;
    @FXML
    TextField jCity;
    @FXML
    Label jCityLabel;
    @FXML
    TextField jCountry;
    @FXML
    Label jCountryLabel;
    @FXML
    TextField jSiret;
    @FXML
    Label jSiretLabel;
    @FXML
    TextField jCodeNAF;
    @FXML
    Label jCodeNAFLabel;
    @FXML
    TextField jTVA;
    @FXML
    Label jTVALabel;
    /**
     * Holds the physical/moral radio buttons; each layout of the form places it at row 1 of
     * edit_pane.
     */
    @FXML
    FlowPane switchMoralPhysicalFP;
    @FXML
    HBox couvertFlowPane;
    @FXML
    Label label_number_covered;

    /**
     * main_pane hosts exactly one of top_invoice_pane (order view) or list_factures_pane (invoice
     * view), swapped by showEditInvoiceView and showListInvoicesView.
     */
    @FXML
    GridPane main_pane,list_factures_pane;
    @FXML
    Button btn_edit_invoice, btn_list_invoices;
    @FXML
    Button btn_next_date, btn_previous_date;
    @FXML
    Label jdate;
    @FXML
    TableColumn id_invoice;
    @FXML
    TableColumn type_customer;
    @FXML
    TableColumn address;
    @FXML
    TableColumn zip_code;
    @FXML
    TableColumn name;
    @FXML
    TableColumn typeDocument;
    @FXML
    TableColumn date_invoice;
    @FXML
    TableColumn total_ttc;
    @FXML
    TableView tableView_invoices;
    /**
     * Cover count of the selected ticket. It is copied from the ticket on selection, changed by
     * incrementNumber and decreaseNumber, and never taken below zero by decreaseNumber.
     */
    private int  couvertNumber;
    private final SimpleDateFormat dateFormatter = DateUtils.formatterDayMonthYear;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    private Stage stage;
    private AppView app;
    /**
     * Day currently shown; setTime turns it into the dateStart/dateEnd query window, and
     * next/previous shift it one day at a time.
     */
    private Date date;
    /**
     * Written as the invoice type on every invoice that printInvoice creates.
     */
    private final String FACTURE_TYPE_BSM = "Bien";

    protected DataLogicSales dlSales;
    /**
     * Bounds of the service-day window computed by setTime and passed to both the ticket and the
     * invoice queries.
     */
    private Date dateStart, dateEnd;
    private List<PrinterInfo> printers;
    List<TicketLineInfo> productToSend;
    /**
     * Parallel to the rows of tableView: row i of the table was built from orders.get(i), which is
     * how the selection listener maps an index back to a ticket.
     */
    private List<TicketInfo> orders;
    private TicketInfo currentOrder;
    /**
     * Header record of the selected ticket; its IsTicketRestituted result decides whether an
     * invoice may be created or printed.
     */
    private EnteteInfo entetTicket;
    /**
     * widthPane is set to width * 0.9 in initializer, 630.0 with the value here, and the order
     * columns take fractions of it.
     */
    private static double width = 700.0, widthPane;
    private TicketService mTicketService;
    /**
     * Parallel to the rows of tableView_invoices, in the same way orders is to tableView.
     */
    private List<Facture> factures;
    private Facture currentInvoice;
    /**
     * Renders an invoice date as day/month/year, the word "à", then hours, minutes and seconds,
     * each followed by the literal letter h, m or s.
     */
    final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy à HH'h'mm'm'ss's'");
    /**
     * True while the order view is shown and false in the invoice view; reprintFacture branches on
     * it.
     */
    private boolean editInvoice = false;

    public PopUpInvoiceController() {
    }

    public void closePopUp() {
        stage.close();
    }

    /**
     * Builds the query window by adding AppLocal.dateStart hours to the date for the start and
     * AppLocal.dateEnd hours for the end. When the start hour is not before the end hour, the
     * service day crosses midnight, so 24 more hours are added to the end. For example, with start
     * 6 and end 4 the window runs from date+6h to date+28h, which is 04:00 on the following day.
     * With start 10 and end 23 it runs from date+10h to date+23h.
     */
    public void setTime(Date date) {
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);

        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        calStart.getTime();
        dateStart = calStart.getTime();

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if (AppLocal.dateStart >= AppLocal.dateEnd.intValue()) {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd.intValue() + 24);
        } else {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        calEnd.getTime();
        dateEnd = calEnd.getTime();

    }

    /**
     * Users whose role is "2" see only their own tickets; every other role sees all invoiceable
     * tickets in the window. One TicketInfoView is built per ticket, in list order, so the table
     * index matches the orders index. The table number stays blank when idTable is -1. The
     * customer name falls back to the free-text name when no customer record is linked. The order
     * number is prefixed with the till string when one is present, so "C1" and 12 give "C112".
     */
    private void loadOrder() throws BasicException {
        if ("2".equals(app.getAppUserView().getUser().getRole())) {
            orders = dlSales.loadTicketInvoiceByuser(dateStart, dateEnd, app.getAppUserView().getUser().getId());
        } else {
            orders = dlSales.loadTicketInvoice(dateStart, dateEnd);
        }

        List<TicketInfoView> items = new ArrayList<TicketInfoView>();
        String orderNum;
        for (TicketInfo order : orders) {
            String table = "";
            if (order.getIdTable() != -1) {
                table = String.valueOf(order.getTable().getNumber());
            }
            String status = getStatus(order.getStatus());
            String nameCustomer = order.getCustomer() != null ? order.getCustomer().getName() : order.getName_customer();
            orderNum = (order.getCaisse() != null) ? order.getCaisse() + order.getNumero_order() : String.valueOf(order.getNumero_order());

            items.add(new TicketInfoView(orderNum, nameCustomer, order.getCustomerPhone(),
                    dateFormatter.format(order.getDate()), timeFormatter.format(order.getDate()), order.getType(),
                    status, order.printTotalOrder(), order.getUser().getName(), order.getSource_order(), table));
        }
        final ObservableList<TicketInfoView> data = FXCollections.observableArrayList(items);
        // Both action buttons start disabled, because only the selection listener knows whether
        // the chosen ticket already has an invoice.
        tableView.setItems(data);
        btn_reprint.setDisable(true);
        btn_edit.setDisable(true);

    }

    /**
     * Switches the order view to the customer form for the selected ticket. It refuses with a
     * notification when the ticket's header exists but is not restituted, or when the ticket
     * already carries an invoice id. It does nothing when no ticket is selected or the ticket has
     * no lines. The form opens in the moral-person layout with company, SIRET and VAT rows; the
     * physical radio handler swaps in the name row instead.
     */
    public void editInvoice() {
        if (entetTicket != null && !entetTicket.IsTicketRestituted()) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.edit.invoice"), 1500, NPosition.BOTTOM_RIGHT);
        }else if (currentOrder != null && currentOrder.getInvoice() > 0) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.edit.invoice"), 1500, NPosition.BOTTOM_RIGHT);

        } else if (currentOrder != null && currentOrder.getLinesCount() > 0 && currentOrder.getInvoice() <= 0) {

            // Both panes are emptied before the nodes are re-added, because adding a node that a
            // GridPane already holds raises a duplicate-children error. Clearing top_invoice_pane
            // also removes the order table from view.
            top_invoice_pane.getChildren().clear();
            edit_pane.getChildren().clear();

            edit_pane.add(couvertFlowPane, 0, 0);
            edit_pane.add(switchMoralPhysicalFP, 0, 1);
            edit_pane.add(jCompanyLabel, 0, 2);
            edit_pane.add(jCompany, 1, 2);
            edit_pane.add(jAddressLabel, 0, 3);
            edit_pane.add(jAddress, 1, 3);
            edit_pane.add(jCityLabel, 0, 4);
            edit_pane.add(jCity, 1, 4);
            edit_pane.add(jZipCodeLabel, 0, 5);
            edit_pane.add(jZipCode, 1, 5);
            edit_pane.add(jCountryLabel, 0, 6);
            edit_pane.add(jCountry, 1, 6);
            edit_pane.add(jSiretLabel, 0, 7);
            edit_pane.add(jSiret, 1, 7);
            edit_pane.add(jTVALabel, 0, 8);
            edit_pane.add(jTVA, 1, 8);

            top_invoice_pane.add(edit_pane, 0, 0);

            footer_print_pane.getChildren().clear();
            footer_print_pane.add(btn_print_facture, 0, 0);
            btn_print_facture.setDisable(false);

            edit_pane.requestFocus();

            // Shows the cover count taken from the selected ticket, so it can be adjusted before
            // printing.
            couvertTextFeild.setText(couvertNumber + "");
            couvertFlowPane.setSpacing(5);

        }
    }

    /**
     * No upper bound is applied; each click adds one and refreshes the text field.
     */
    public void incrementNumber() {
        couvertNumber++;
        couvertTextFeild.setText(couvertNumber + "");
    }

    /**
     * Stops at zero, so a click at 0 leaves both the counter and the field unchanged.
     */
    public void decreaseNumber() {
        if (couvertNumber > 0) {
            couvertNumber--;
            couvertTextFeild.setText(couvertNumber + "");
        }
    }

    /**
     * Prints an existing invoice again, taking its data from the order view or the invoice view
     * depending on editInvoice.
     */
    public void reprintFacture() {
        if (editInvoice) {
            // In the order view, the invoice id stored on the selected ticket is used to reload
            // the invoice itself. Invoices marked as cancelled are refused with a notification.
            if (currentOrder != null && currentOrder.getInvoice() > 0) {
                try {
                    final Facture currentFacture = dlSales.getFactureById(currentOrder.getInvoice());

                    if (currentFacture != null) {
                        if (currentFacture.isCancel()) {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.cancel.invoice"), 4000, NPosition.BOTTOM_RIGHT);

                        } else {
                            // Payments are loaded on the calling thread before the print task
                            // starts, so the task works on a ticket that already carries them.
                            currentOrder.setPayments(dlSales.findPaymetsByIdTicket(currentOrder.getId()));
                            // Each reprint submits its print job to a new single-thread executor,
                            // so printing runs off the calling thread. The restitution check is
                            // made inside that task.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    PrinterHelper mPrinter = new PrinterHelper();

                                    if (!entetTicket.IsTicketRestituted()) {
                                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.print.invoice"), 1500, NPosition.BOTTOM_RIGHT);
                                    } else {
                                        mTicketService.printFacture(entetTicket, currentOrder, currentFacture);
                                    }
                                }
                            });
                        }
                    }

                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        } else {

            try {
                // In the invoice view, the ticket is rebuilt from the selected invoice. The header
                // is fetched with the flag set to true, the invoice is reloaded by id, and the
                // ticket gets its payments plus its normal and external lines. It is then printed
                // on the calling thread.
                entetTicket = dlSales.getEnteteByTicket(currentInvoice.getTicket(), true);
                currentInvoice = dlSales.getFactureById(currentInvoice.getId());
                currentOrder = dlSales.getTicketById(currentInvoice.getTicket());

                if (currentOrder != null) {
                    currentOrder.setPayments(dlSales.findPaymetsByIdTicket(currentOrder.getId()));
                    List<TicketLineInfo> lines = dlSales.loadLines(currentOrder.getId());
                    List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(currentOrder.getId());
                    lines.addAll(linesExterne);
                    currentOrder.setLines(lines);

                }
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            PrinterHelper mPrinter = new PrinterHelper();
            try {
                // If loading failed and entetTicket is still null, the exception thrown here is
                // caught and logged by the catch below, and nothing is printed.
                if (!entetTicket.IsTicketRestituted()) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez imprimer le ticket d'origine pour pouvoir imprimer la facture .", 1500, NPosition.BOTTOM_RIGHT);
                } else {
                    mTicketService.printFacture(entetTicket, currentOrder, currentInvoice);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }
    }

    /**
     * Creates the invoice for the selected ticket. The form fields checked depend on the radio
     * button: name for a physical person, company, SIRET and VAT number for a moral one. Address,
     * zip, city, country, ticket id, the current time and the fixed invoice type are then added.
     * TicketService.addFacture saves the invoice with the current user's id. Only when it returns
     * an invoice are the cover count updated on the ticket, in memory and in the database, and the
     * print started in the background. Any exception shows a generic error and leaves the popup
     * open.
     */
    public void printInvoice() {
        Facture facture = null;

        if (physical.isSelected()) {
            if (!isValidFormPhysical()) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.empty.fields"), 1500, NPosition.BOTTOM_RIGHT);

            } else {
                facture = new Facture();
                facture.setPhysical_person(true);
                facture.setName_contact(jName.getText().trim());

            }
        } else {
            if (!isValidFormMoral()) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.empty.fields"), 1500, NPosition.BOTTOM_RIGHT);
            } else {
                facture = new Facture();
                facture.setPhysical_person(false);
                facture.setCompany(jCompany.getText().trim());
                // The SIRET is stored untrimmed; isSiretValid already required 14 characters that
                // parse as a long, and Long.parseLong rejects whitespace, so a value that passed
                // has no spaces to trim.
                facture.setSiret(jSiret.getText());
                facture.setNum_tva(jTVA.getText().trim());

            }
        }
        if (facture != null) {
            try {
                facture.setAddress(jAddress.getText().trim());
                facture.setZip_code(jZipCode.getText().trim());
                facture.setCity(jCity.getText().trim());
                facture.setCountry(jCountry.getText().trim());
                facture.setTicket(currentOrder.getId());
                facture.setDateFacture(new Date());
                facture.setFacture_type(FACTURE_TYPE_BSM);
                final Facture f = mTicketService.addFacture(facture, app.getAppUserView().getUser().getId());
                
                if (f != null) {

                    currentOrder.setCouverts(Integer.valueOf(couvertTextFeild.getText()));
                    dlSales.updateCouvertTicket(Integer.valueOf(couvertTextFeild.getText()), currentOrder);

                    currentOrder.setPayments(dlSales.findPaymetsByIdTicket(currentOrder.getId()));
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {

                            PrinterHelper printer = new PrinterHelper();

                            // The Decreaser is given the data layer, the ticket id, the label
                            // "FACTURE" and the order number, and is handed to PrinterHelper
                            // together with the invoice, the ticket and its header.
                            Decreaser decreaser = new Decreaser(dlSales, currentOrder.getId(), "FACTURE", null, currentOrder.getNumero_order());
                            printer.printFacture(f, currentOrder,entetTicket, 0, decreaser, null);
                        }
                    });

                }
                // Reached whether or not addFacture returned an invoice, so the popup closes after
                // any save attempt that throws nothing.
                stage.close();

            } catch (Exception ex) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error"), 1500, NPosition.BOTTOM_RIGHT);
                LogToFile.log("severe", null, ex);

            }
        }
    }

    /**
     * A SIRET passes only if it is exactly 14 characters long and Long.parseLong accepts it. For
     * example, "12345678901234" passes, while a 13-digit value or one with a space fails.
     */
    private boolean isSiretValid(String siret) {
        return !siret.isEmpty() && siret.length() == 14 && isNumber(siret);
    }

    /**
     * Every check runs even after an earlier one fails, so the user gets one warning for each
     * missing field at once. Name and zip code are trimmed before the empty test.
     */
    private boolean isValidFormPhysical() {
        boolean valid = true;
        if (jName.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.customer.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jZipCode.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.zipcode.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jAddress.getText().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Merci de remplir l'adresse du client", 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jCity.getText().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Merci de remplir la ville du client", 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jCountry.getText().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Merci de remplir le pays du client", 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        return valid;
    }

    /**
     * Same pattern as the physical form, one warning per failed check. It adds the VAT number and
     * a SIRET that must pass isSiretValid rather than simply be non-empty.
     */
    private boolean isValidFormMoral() {
        boolean valid = true;
        if (jCompany.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.customer.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jZipCode.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.zipcode.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jTVA.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.tva.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jAddress.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.address.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jCity.getText().trim().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.city.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (!isSiretValid(jSiret.getText())) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.empty.siret.field"), 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        if (jCountry.getText().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Merci de remplir le pays du client", 1500, NPosition.BOTTOM_RIGHT);
            valid = false;
        }
        return valid;
    }

    /**
     * Digits-only strings up to 18 characters always fit in a long (the maximum is
     * 9223372036854775807), so a 14-digit SIRET, at most 99999999999999, never fails here because
     * of its size.
     */
    private boolean isNumber(String aString) {
        try {
            Long.parseLong(aString);

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }

    }

    /**
     * Maps stored status codes to the French labels shown in the state column. The match is
     * case-sensitive, so only "Refund" with a capital R is recognised. A null or unknown code
     * returns null, which leaves the cell empty.
     */
    private String getStatus(String status) {

        if (status != null) {
            switch (status) {
                case "paid":
                    return "Terminée";
                case "pending":
                    return "En cours";
                case "livre":
                    return "Livrée";
                case "cancel":
                    return "Annulée";
                case "Refund":
                    return "remboursement";

            }
        }
        return null;
    }

    /**
     * Setup runs in a fixed order. widthPane must be computed before the column widths use it, and
     * dlSales must be read from app before any loading. Listeners and column bindings are
     * installed before the first loadOrder. The final showEditInvoiceView call reloads the orders
     * and places the order view in main_pane. factures starts as an empty list and is replaced by
     * loadInvoices.
     */
    private void initializer() {
        widthPane = width * 0.9;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        currentOrder = null;
        entetTicket = null;
        mTicketService = TicketService.getInstance();

        //Listener on orders list
        tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {

            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {

                // The selected index is looked up in orders, which works because loadOrder builds
                // the rows in the same order. The ticket's header, its normal and external lines
                // and its cover count are then loaded. If loading throws, the error is only
                // logged, and the buttons are still set from whatever invoice id the ticket holds.
                if (tableView.getSelectionModel().getSelectedIndex() != -1) {
                    int row = tableView.getSelectionModel().getSelectedIndex();
                    if (row != -1) {
                        currentOrder = orders.get(row);

                        try {
                            entetTicket = dlSales.getEnteteByTicket(currentOrder.getId(), currentOrder.isPaid());
                            List<TicketLineInfo> lines = dlSales.loadLines(currentOrder.getId());
                            List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(currentOrder.getId());
                            lines.addAll(linesExterne);
                            currentOrder.setLines(lines);
                            couvertNumber = currentOrder.getCouverts();

                        } catch (Exception ex) {
                            LogToFile.log("severe", null, ex);

                        }

                        // A ticket that already has an invoice can only be reprinted; one without
                        // can only have an invoice created.
                        if (currentOrder != null && currentOrder.getInvoice() > 0) {
                            btn_edit.setDisable(true);
                            btn_reprint.setDisable(false);

                        } else {
                            btn_edit.setDisable(false);
                            btn_reprint.setDisable(true);

                        }
                    }
                }

            }
        });
        // Rebuilds the form for a physical person: the name row replaces company, and the SIRET
        // and VAT rows are left out. The address and city labels drop their asterisks.
        physical.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent arg0) {
                if (physical.isSelected()) {
                    jCityLabel.setText(AppLocal.getIntString("Text.city"));
                    jAddressLabel.setText(AppLocal.getIntString("Label.address"));
                    edit_pane.getChildren().clear();
                    edit_pane.add(couvertFlowPane, 0, 0);
                    edit_pane.add(switchMoralPhysicalFP, 0, 1);
                    edit_pane.add(jNameLabel, 0, 2);
                    edit_pane.add(jName, 1, 2);
                    edit_pane.add(jAddressLabel, 0, 3);
                    edit_pane.add(jAddress, 1, 3);
                    edit_pane.add(jCityLabel, 0, 4);
                    edit_pane.add(jCity, 1, 4);
                    edit_pane.add(jZipCodeLabel, 0, 5);
                    edit_pane.add(jZipCode, 1, 5);
                    edit_pane.add(jCountryLabel, 0, 6);
                    edit_pane.add(jCountry, 1, 6);
                    couvertTextFeild.setText(couvertNumber + "");
                    couvertFlowPane.setSpacing(5);

                }
                if (groupe != null) {
                    groupe.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
                        public void changed(ObservableValue<? extends Toggle> arg0,
                                Toggle arg1, Toggle arg2) {
                        }
                    });
                }
            }
        });
        // Rebuilds the form for a moral person with company, SIRET and VAT rows, and puts the
        // asterisks back on the address and city labels.
        moral.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent arg0) {

                if (moral.isSelected()) {
                    jCityLabel.setText(AppLocal.getIntString("Text.city") + "*");
                    jAddressLabel.setText(AppLocal.getIntString("Label.address") + "*");
                    edit_pane.getChildren().clear();
                    edit_pane.add(couvertFlowPane, 0, 0);
                    edit_pane.add(switchMoralPhysicalFP, 0, 1);
                    edit_pane.add(jCompanyLabel, 0, 2);
                    edit_pane.add(jCompany, 1, 2);
                    edit_pane.add(jAddressLabel, 0, 3);
                    edit_pane.add(jAddress, 1, 3);
                    edit_pane.add(jCityLabel, 0, 4);
                    edit_pane.add(jCity, 1, 4);
                    edit_pane.add(jZipCodeLabel, 0, 5);
                    edit_pane.add(jZipCode, 1, 5);
                    edit_pane.add(jCountryLabel, 0, 6);
                    edit_pane.add(jCountry, 1, 6);
                    edit_pane.add(jSiretLabel, 0, 7);
                    edit_pane.add(jSiret, 1, 7);
                    edit_pane.add(jTVALabel, 0, 8);
                    edit_pane.add(jTVA, 1, 8);
                    couvertTextFeild.setText(couvertNumber + "");
                    couvertFlowPane.setSpacing(5);
                }
                if (groupe != null) {
                    groupe.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
                        public void changed(ObservableValue<? extends Toggle> arg0,
                                Toggle arg1, Toggle arg2) {
                        }
                    });
                }
            }
        });
        Calendar calToday = Calendar.getInstance();
        // Starts from today's date as given by DateUtils.getToday; the check below may move it
        // back one day.
        date = com.telvozo.beans.DateUtils.getToday();
        // PropertyValueFactory looks up each name on TicketInfoView, so "numOrder" needs a
        // getNumOrder() getter or a numOrderProperty() method there. Renaming either side breaks
        // the column.
        num_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("numOrder"));
        date_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("dateOrder"));
        hour_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("hourOrder"));
        type_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("typeOrder"));
        etat_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("etatOrder"));
        total_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("totalOrder"));
        serveur_order.setCellValueFactory(new PropertyValueFactory<TicketInfoView, String>("serveurOrder"));

        //Fixe columns
        num_order.setSortable(false);
        date_order.setSortable(false);
        hour_order.setSortable(false);
        type_order.setSortable(false);
        etat_order.setSortable(false);
        total_order.setSortable(false);
        serveur_order.setSortable(false);

        // Under the "venteDetail" licence the type column is dropped and the other six use 0.15*5
        // + 0.2 = 95% of widthPane, about 598.5 px. Otherwise seven columns use 0.12*4 + 0.15*3 =
        // 93%, about 585.9 px.
        if (AppLocal.licence.equals("venteDetail")) {
            tableView.getColumns().remove(type_order);
            num_order.setPrefWidth(widthPane * 0.15);
            date_order.setPrefWidth(widthPane * 0.15);
            hour_order.setPrefWidth(widthPane * 0.15);
            etat_order.setPrefWidth(widthPane * 0.15);
            total_order.setPrefWidth(widthPane * 0.2);
            serveur_order.setPrefWidth(widthPane * 0.15);
        } else {
            num_order.setPrefWidth(widthPane * 0.12);
            date_order.setPrefWidth(widthPane * 0.15);
            hour_order.setPrefWidth(widthPane * 0.12);
            type_order.setPrefWidth(widthPane * 0.12);
            etat_order.setPrefWidth(widthPane * 0.12);
            total_order.setPrefWidth(widthPane * 0.15);
            serveur_order.setPrefWidth(widthPane * 0.15);
        }
        //Get orders from database
        if (calToday.getTime().getHours() >= 0 && calToday.getTime().getHours() <= AppLocal.dateEnd.intValue()) {
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR, -1);
            date = calToday.getTime();
        }
        setTime(date);
        try {
            loadOrder();
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        // The order view starts with the table in the top pane and the edit and reprint buttons in
        // the footer.
        top_invoice_pane.getChildren().clear();
        top_invoice_pane.add(tableView, 0, 0);
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(btn_edit, 0, 0);
        footer_print_pane.add(btn_reprint, 1, 0);
        btn_print_facture.setDisable(false);

        // Maps the selected invoice row back into factures by index and enables reprint only. Edit
        // stays disabled, because an invoice already exists.
        tableView_invoices.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {

            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                if (tableView_invoices.getSelectionModel().getSelectedIndex() != -1) {
                    int row = tableView_invoices.getSelectionModel().getSelectedIndex();
                    if (row != -1) {
                        currentInvoice = factures.get(row);
                        btn_edit.setDisable(true);
                        btn_reprint.setDisable(false);
                    }
                }
            }
        });

        // Binds the invoice columns to InvoiceView properties by name, with the same naming rule
        // as the order columns.
        id_invoice.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("idInvoice"));
        type_customer.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("typeCustomer"));
        address.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("address"));
        zip_code.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("zipCode"));
        name.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("name"));
        typeDocument.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("typeDocument"));
        date_invoice.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("dateInvoice"));
        total_ttc.setCellValueFactory(new PropertyValueFactory<InvoiceView, String>("totalTTC"));

        Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
        btn_next_date.setGraphic(new ImageView(imageNext));
        Image imagebPrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
        btn_previous_date.setGraphic(new ImageView(imagebPrevious));

        setTexts();
        showEditInvoiceView();
        factures = new ArrayList<>();
    }

    /**
     * Stores only the stage; app keeps whatever value it already had when initializer reads it.
     */
    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    /**
     * The second argument is cast to AppView, so any other type throws ClassCastException before
     * initializer runs.
     */
    @Override
    public void init(Stage mStage, Object app) {
        stage = mStage;
        this.app = (AppView) app;
        initializer();
    }

    /**
     * Scans the arguments for an AppView; if several are present the last one wins. A null array
     * is tolerated.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof AppView) {
                    app = ((AppView) object);
                }
            }
        }
        initializer();
    }

    /**
     * The asterisks on the form labels mark required fields. The physical and moral handlers later
     * change the address and city labels. The invoice table headers are fixed French strings
     * rather than localised keys.
     */
    private void setTexts() {
        date_order.setText(AppLocal.getIntString("Label.date"));
        hour_order.setText(AppLocal.getIntString("Label.heure"));
        type_order.setText(AppLocal.getIntString("Label.type"));
        etat_order.setText(AppLocal.getIntString("Label.state"));
        total_order.setText(AppLocal.getIntString("Label.total"));
        serveur_order.setText(AppLocal.getIntString("Label.cashier"));
        label_number_covered.setText(AppLocal.getIntString("Label.number.covered") + " : ");

        //Facture form
        moral.setText(AppLocal.getIntString("Label.moral.person"));
        physical.setText(AppLocal.getIntString("Label.physical.person"));
        jCompanyLabel.setText(AppLocal.getIntString("Label.company") + " *");
        jNameLabel.setText(AppLocal.getIntString("Label.customer.name") + "*");
        jAddressLabel.setText(AppLocal.getIntString("Label.address") + "*");
        jZipCodeLabel.setText(AppLocal.getIntString("Text.zipCode") + "*");
        jCityLabel.setText(AppLocal.getIntString("Text.city") + "*");
        jCountryLabel.setText(AppLocal.getIntString("Label.country") + "*");
        jSiretLabel.setText(AppLocal.getIntString("Label.siret") + "*");
        jTVALabel.setText(AppLocal.getIntString("Label.tva") + "*");
        btn_print_facture.setText(AppLocal.getIntString("Button.print.invoice"));
        btn_edit.setText(AppLocal.getIntString("Button.edit.invoice"));
        btn_reprint.setText(AppLocal.getIntString("Button.reprint.invoice"));

        //Table invoices
        id_invoice.setText("Num");
        type_customer.setText("Physique/Moral");
        address.setText("Adress");
        zip_code.setText("Code postale");
        name.setText("Nom/Société");
        typeDocument.setText("Type document");
        date_invoice.setText("Date de Facturation");
        total_ttc.setText("Total");

    }

    /**
     * Enters the order view. It sets editInvoice, drops any selected ticket, recomputes the
     * service day with the same early-hours rule as initializer, reloads tickets, updates the tab
     * button styles and shows top_invoice_pane. The reprint button gets back its localised label,
     * which showListInvoicesView replaces.
     */
    public void showEditInvoiceView() {
        editInvoice = true;
        currentOrder = null;
        Calendar calToday = Calendar.getInstance();
        date = com.telvozo.beans.DateUtils.getToday();
        if (calToday.getTime().getHours() >= 0 && calToday.getTime().getHours() <= AppLocal.dateEnd.intValue()) {
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR, -1);
            date = calToday.getTime();
        }
        setTime(date);
        try {
            loadOrder();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        selectTypeOrder(btn_edit_invoice);
        deselectTypeOrder(btn_list_invoices);
        main_pane.getChildren().clear();
        main_pane.add(top_invoice_pane, 0, 0);
        btn_reprint.setText(AppLocal.getIntString("Button.reprint.invoice"));

    }

    /**
     * Enters the invoice view for the current service day. The next button is hidden because later
     * days are not browsable, the label reads "today", and the invoices are loaded before
     * top_invoice_pane is swapped for list_factures_pane.
     */
    public void showListInvoicesView() {
        editInvoice = false;
        Calendar calToday = Calendar.getInstance();
        date = com.telvozo.beans.DateUtils.getToday();
        if (calToday.getTime().getHours() >= 0 && calToday.getTime().getHours() <= AppLocal.dateEnd.intValue()) {
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR, -1);
            date = calToday.getTime();
        }
        setTime(date);
        jdate.setText(AppLocal.getIntString("Label.today"));
        btn_next_date.setVisible(false);
        loadInvoices();

        deselectTypeOrder(btn_edit_invoice);
        selectTypeOrder(btn_list_invoices);

        main_pane.getChildren().clear();
        main_pane.add(list_factures_pane, 0, 0);
        btn_reprint.setText("Imprimer");
    }

    /**
     * Clears currentInvoice, currentOrder and entetTicket first, so a reprint cannot act on a
     * previous selection. Then one InvoiceView row is built per invoice, in list order. The
     * address column joins address, city and country with spaces. The name column shows the
     * contact for a physical person and the company otherwise. If the query throws, factures keeps
     * its earlier list but the selection state has already been cleared.
     */
    private void loadInvoices() {
        try {
            currentInvoice = null;
            currentOrder = null;
            entetTicket = null;
            factures = dlSales.getFactures(dateStart, dateEnd);
            List<InvoiceView> items = new ArrayList<>();
            for (Facture facture : factures) {
                String typeCustomer = facture.isPhysical_person() ? "Personne Physique " : "Personne moral";
                String address = facture.getAddress() + " " + facture.getCity() + " " + facture.getCountry();
                String nameCustomer = facture.isPhysical_person() ? facture.getName_contact() : facture.getCompany();
                items.add(new InvoiceView(typeCustomer,
                        address, facture.getZip_code(), nameCustomer, dateFormatterFullFacture.format(facture.getDateFacture()),
                        Formats.CURRENCY.formatValue(facture.getTotal()), facture.getType_operation(), String.valueOf(facture.getId())));
            }
            final ObservableList<InvoiceView> data = FXCollections.observableArrayList(items);
            tableView_invoices.setItems(data);
            btn_reprint.setDisable(true);
            btn_edit.setDisable(true);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Marks a tab button as active by replacing the "invoice" style class with "invoice_selected".
     */
    private void selectTypeOrder(Button button) {
        removeStyleClass(button, "invoice", "invoice_selected");
    }

    private void deselectTypeOrder(Button button) {
        removeStyleClass(button, "invoice_selected", "invoice");
    }

    /**
     * Removes the first class, then adds the second only if it is absent, so calling it again
     * never stacks duplicate classes.
     */
    private void removeStyleClass(Button button, String first, String second) {
        button.getStyleClass().remove(first);
        if (!button.getStyleClass().contains(second)) {
            button.getStyleClass().add(second);
        }
    }

    /**
     * Moves the shown day forward by one and reloads its invoices. Before comparing, today and
     * yesterday are pulled back a day during the early hours, matching how the starting service
     * day was chosen. For example, at 02:00 with an end hour of 4, the "today" label goes on the
     * service day that began the previous calendar day. Dates are compared on year, month and day
     * only, so the time of day never matters.
     */
    public void next() {

        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(Calendar.DATE, -1);
        jdate.setText(Formats.DATE.formatValue(cal.getTime()));

        if (today.getTime().getHours() >= 0 && today.getTime().getHours() <= AppLocal.dateEnd.intValue()) {

            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            today.add(Calendar.DAY_OF_YEAR, -1);
        }

        // Reaching the service day that counts as today hides the next button, which stops forward
        // browsing there.
        if ((today.getTime().getYear() == cal.getTime().getYear())
                && (today.getTime().getMonth() == cal.getTime().getMonth())
                && (today.getTime().getDate() == cal.getTime().getDate())) {
            btn_next_date.setVisible(false);
            jdate.setText(AppLocal.getIntString("Label.today"));

        } else {
            btn_next_date.setVisible(true);
        }
        if ((yesterday.getTime().getYear() == cal.getTime().getYear())
                && (yesterday.getTime().getMonth() == cal.getTime().getMonth())
                && (yesterday.getTime().getDate() == cal.getTime().getDate())) {
            jdate.setText(AppLocal.getIntString("Label.yesterday"));
        }

        date = cal.getTime();
        setTime(date);
        try {
            loadInvoices();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Moves the shown day back by one with the same labelling rules as next. The next button
     * reappears for any day other than today, and a day equal to yesterday is labelled
     * "yesterday".
     */
    public void previous() {

        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(Calendar.DATE, -1);

        if (today.getTime().getHours() >= 0 && today.getTime().getHours() <= AppLocal.dateEnd.intValue()) {
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            today.add(Calendar.DAY_OF_YEAR, -1);
        }

        jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        if ((today.getTime().getYear() == cal.getTime().getYear())
                && (today.getTime().getMonth() == cal.getTime().getMonth())
                && (today.getTime().getDate() == cal.getTime().getDate())) {
            btn_next_date.setVisible(false);
            jdate.setText(AppLocal.getIntString("Label.today"));
        } else {
            btn_next_date.setVisible(true);
        }
        if ((yesterday.getTime().getYear() == cal.getTime().getYear())
                && (yesterday.getTime().getMonth() == cal.getTime().getMonth())
                && (yesterday.getTime().getDate() == cal.getTime().getDate())) {
            jdate.setText(AppLocal.getIntString("Label.yesterday"));
        }
        date = cal.getTime();
        setTime(date);
        try {
            loadInvoices();
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

}
