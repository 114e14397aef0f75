/*
 * Shows one working day's orders in a modal table and lets the cashier reprint, resend, cancel or
 * duplicate the selected order. An init overload calls initializer, which gets the data beans from
 * app, builds a footer filtered by permissions, sizes the columns, sets the dateStart/dateEnd
 * window through setTime and fills the table through loadOrder. Selecting a row loads that order's
 * details into currentOrder, which every action then reads. Printing and network work run on
 * single-thread executors, and screen updates are posted back with Platform.runLater. Cancelling a
 * paid order goes through refundMoney, and the caller reads the outcome through getResult.
 */
package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceCallbackHandler;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.FCCClient;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.AppConstants;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.NumberOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoViewRappel;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.qrcode.QrCodeHelper;
import com.telvozo.service.AvoirService;
import com.telvozo.service.TicketService;
import com.dorreria.MEV.MEVService;

import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import fr.brivevio.dorreria.tpeCmi.TPECmi;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.rmi.Naming;
import java.rmi.Remote;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyBoardPopup;
import org.comtel2000.keyboard.control.KeyboardPane;
import org.comtel2000.swing.robot.NativeAsciiRobotHandler;

/**
 * Controller whose fields are filled from FXML. Its state lives in instance fields that the
 * selection listener, the buttons and the background tasks all share, so currentOrder and
 * entetTicket hold whatever the latest selection or action left in them.
 */
public class PopUpPrint implements RootController {

    @FXML
    Button btn_avoir;
    @FXML
    Button btn_next_date;
    @FXML
    Button btn_previous_date;
    @FXML
    Label jdate;
    @FXML
    TableView tableView;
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
    @FXML
    Button btn_kitchen;
    @FXML
    Button btn_dk;
    @FXML
    Button btn_label;
    @FXML
    Button btn_caisse;
    @FXML
    Button btn_cancel;
    @FXML
    Button btn_validate_cancel;
    @FXML
    Button btn_duplicate;
    @FXML
    GridPane footer_print_pane, parent_print_pane, close_pane;
    @FXML
    FlowPane top_print_pane;
    @FXML
    GridPane footer_btns;
    @FXML
    GridPane footer_cancel;
    @FXML
    GridPane pane_main;
    @FXML
    FlowPane pane_raison;
    @FXML
    TextArea raison;
    @FXML
    Button btn_justificatif;
    @FXML
    Button btn_recap;
    @FXML
    Label reason_cancel;
    @FXML
    Button btn_keyboard;
    /**
     * Length in hours of the look-back window used for role "2" users when
     * AppLocal.TICKET_CALLBACK_LIMITED is on. initializer parses it from
     * AppLocal.TICKET_CALLBACK_COUNT and sets 0 when that is null or empty.
     */
    private int numberHours = 0;
    private boolean isLimitedByHours = false;
    //Date Formater
    private final SimpleDateFormat dateFormatter = DateUtils.formatterDayMonthYear;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    private Stage stage_cmi = null;
    private final String cmilodingFxml = "/fxml/cmilodingFxml.fxml";
    /**
     * Outcome flag of the latest cancelOrder run. The terminal task writes it, the code after
     * future.get writes it again, and it is read once the terminal step has finished.
     */
    private boolean iscanceled = false;
    /**
     * Credit note linked to the selected order or to its refund ticket; printAvoir does nothing
     * while this is null.
     */
    private TicketAvoir avoir;

    @FXML
    TableColumn table_order, bipper_order;
    @FXML
    Button btn_duplicata, btn_reprint;
    @FXML
    TableColumn source_order;
    private Stage stage;
    private AppView app;
    /**
     * Day shown by the date navigator. next and previous move it by one day, and setTime turns it
     * into the query window.
     */
    private Date date;
    TicketInfo ticketTrackedTempo;
    protected DataLogicSales dlSales;
    private DataLogicOrder dlOrders;
    private AvoirService avoirService;
    /**
     * Start of the query window that loadOrder passes to the sales DAO. setTime sets it, and a
     * rolling window replaces it for limited role "2" users.
     */
    private Date dateStart;
    private Date dateEnd;
    private List<PrinterInfo> printers;
    List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater, productEmpLater;
    /**
     * Orders from the last load. The selection listener reads this list using the selected table
     * row index.
     */
    private List<TicketInfo> orders;
    /**
     * Selected order. The selection listener sets it, and loadOrder and initializer clear it.
     * Every action button either checks it or reads from it.
     */
    private TicketInfo currentOrder;
    /**
     * Header record printed with receipts. It is loaded on selection, and several print paths
     * refresh it before they print.
     */
    private EnteteInfo entetTicket;
    protected DataLogicAdmin dlUsers;
    /**
     * True while the cancel-reason pane is shown under the table.
     */
    private boolean editRaison;
    /**
     * Three-slot outcome that the opener reads through getResult. Slot 0 holds the ticket to
     * duplicate, slot 1 is true when a duplicate was requested, and slot 2 is true once a paid
     * order was cancelled through cancelTicket. Each initializer run resets it.
     */
    private Object[] result;
    /**
     * Computed once when the class loads, as 75% of the screen width (the next field is 70% of the
     * height). A 1920x1080 screen gives 1440 by 756.
     */
    private static double widthPane = AppVarUtils.getScreenDimension().getWidth() * 0.75;
    private static double heightPane = AppVarUtils.getScreenDimension().getHeight() * 0.7;
    AddressService mAddressService = AddressService.getInstance();
    protected List<PrinterInfo> printersLabel = new ArrayList<>();
    private OrderService orderService;
    private CassandraManager m_keenProject = null;
    protected DataLogicItems dlItems;
    private TicketService mTicketService;
    private PrinterInfo printerSummaryKitchen;
    private TicketSharedService mTicketSharedService;
    private PostgreService mPostgreService = null;
    private KeyBoardPopup popupKeyBoard;
    private boolean keyBoardLoaded;
    /**
     * Permission ids that loadPaneFooter checks with dlUsers.hasPermission; each one grants one
     * footer button.
     */
    private String ID_PERMISSION_CANCEL_ORDR = "3";
    private String ID_PERMISSION_PRINT_TICKET_CAISSE = "15";
    private String ID_PERMISSION_PRINT_TICKET_KITCHEN = "16";
    private String ID_PERMISSION_PRINT_JUSTIFICATIF_PAYMENT = "17";
    private String ID_PERMISSION_DUPLICATE_TICKET = "18";
    private String ID_PERMISSION_PRINT_LABEL = "19";
    /**
     * Results of those checks for the logged-in user, refreshed every time loadPaneFooter runs.
     */
    private boolean PERMISSION_CANCEL_ORDR;
    private boolean PERMISSION_PRINT_TICKET_CAISSE;
    private boolean PERMISSION_PRINT_TICKET_KITCHEN;
    private boolean PERMISSION_PRINT_JUSTIFICATIF_PAYMENT;
    private boolean PERMISSION_DUPLICATE_TICKET;
    private boolean PERMISSION_PRINT_LABEL;
    private MEVService mEVService;
    private TPECmi mTPECmi;

    /**
     * Moves the shown day forward by one, relabels it and reloads the table. The label shows the
     * formatted date, except on the working today, where it says today and the next arrow is
     * hidden, and on the working yesterday. While the clock hour is between 0 and
     * AppLocal.dateEnd, both reference days move back one day. With dateEnd 4, at 02:00 on the
     * 10th the working today is the 9th, so reaching the 9th shows the today label and hides the
     * arrow.
     */
    public void next() {
        //Get calendar set to current date and time
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        //Set the calendar to Date one
        cal.setTime(date);
        //Add one day
        cal.add(Calendar.DAY_OF_MONTH, 1);
        // yesterday is built from the beans DateUtils today rather than from the clock, then
        // stepped back one day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        // getHours on a Date returns the local clock hour. The check uses <=, so the whole dateEnd
        // hour still counts as the previous working day. With dateEnd 4, 04:59 still belongs to
        // the day before.
        if (today.getTime().getHours() >= 0 && today.getTime().getHours() <= AppLocal.dateEnd.intValue()) {
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Dates are compared on year, month and day only, so the time of day carried by cal plays
        // no part.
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
        // The new day is stored only after the labels are set, then turned into the window and
        // used for the reload. If the load fails, the error is logged, currentOrder is already
        // cleared and the previous rows stay in the table.
        date = cal.getTime();
        setTime(date);
        try {
            loadOrder();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Mirror of next that steps one day back, using the same today and yesterday rules. Leaving
     * the working today therefore makes the next arrow visible again.
     */
    public void previous() {
        //Get calendar set to current date and time
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        //Set the calendar to Date one
        cal.setTime(date);
        //Subtract one day
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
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
            loadOrder();
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    /**
     * Turns a day into the order query window. The start adds AppLocal.dateStart hours and the end
     * adds AppLocal.dateEnd hours. When the start hour is not before the end hour, 24 more hours
     * are added so the window runs past midnight. The hours are added to date as given. With date
     * at 00:00 on the 10th, dateStart 6 and dateEnd 4 give 10th 06:00 to 11th 04:00, while 8 and
     * 22 give 08:00 to 22:00 on the 10th.
     */
    public void setTime(Date date) {
        //get start hour
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        calStart.getTime();
        //new start date
        dateStart = calStart.getTime();
        //get end hours
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if (AppLocal.dateStart >= AppLocal.dateEnd) {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd + 24);
        } else {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        calEnd.getTime();
        //new end date
        dateEnd = calEnd.getTime();
    }

    /**
     * Refills the table for the current window and clears the selection. Users whose role is "2"
     * get only their own tickets from loadAllTicketByuser; everyone else gets loadTicketToPrint
     * over the same window. Each non-null order becomes a TicketInfoViewRappel row of display
     * strings, while the orders list itself is kept for the selection listener.
     */
    private void loadOrder() throws BasicException {
        currentOrder = null;
        if ("2".equals(app.getAppUserView().getUser().getRole())) {
            // With limited callback the window becomes the last numberHours hours ending now,
            // whatever day the navigator shows, and both arrows are disabled. numberHours 3 at
            // 14:00 loads 11:00 to 14:00; 0 gives a window that starts and ends now.
            if (AppLocal.TICKET_CALLBACK_LIMITED) {
                Calendar cal = Calendar.getInstance();
                dateEnd = new Date();
                cal.setTime(dateEnd);
                cal.add(Calendar.HOUR, -numberHours);
                dateStart = cal.getTime();
                btn_previous_date.setDisable(true);
                btn_next_date.setDisable(true);
            }
            orders = dlSales.loadAllTicketByuser(dateStart, dateEnd, app.getAppUserView().getUser().getId());
        } else {
            orders = dlSales.loadTicketToPrint(dateStart, dateEnd);
        }
        System.out.println("orders " + orders);
        List<TicketInfoViewRappel> items = new ArrayList<>();
        for (TicketInfo order : orders) {
            if (order != null) {
                String table = "";
                // An id of -1 means no table is attached, so the table cell stays empty and
                // getTable is not read.
                if (order.getIdTable() != -1) {
                    table = String.valueOf(order.getTable().getNumber());
                }
                String status = AppConstants.getStatus(order.getStatus());
                String type = AppConstants.getTypeOrder(order.getType());
                // The linked customer's name is used first; the free-text name stored on the order
                // is the fallback.
                String nameCustomer = (order.getCustomer() != null) ? order.getCustomer().getName() : order.getName_customer();
                String sourceOrder = mTicketService.getSourceOrder(order);
                NumberOrder numberOrder = mTicketService.getNumberOrder(order);
                String numberOrderText = numberOrder.getNumber_order();
                // A non-blank additional text is appended in parentheses, so number 42 with text B
                // shows as "42 (B)".
                numberOrderText += (numberOrder.getAdditioanl_text() != null && !numberOrder.getAdditioanl_text().isBlank()) ? " (" + numberOrder.getAdditioanl_text() + ")" : "";
                items.add(new TicketInfoViewRappel(numberOrderText,
                        nameCustomer, table, order.getBipper(), dateFormatter.format(order.getDate()), timeFormatter.format(order.getDate()), type, status, order.printTotalOrder(), order.getUser().getName(), sourceOrder));
            }
        }
        //Create an observable list containing the above data
        ObservableList<TicketInfoViewRappel> data = FXCollections.observableArrayList(items);
        //Put the data in the table
        tableView.setItems(data);
    }

    /**
     * Reprints the kitchen ticket for the selection on a new single-thread executor. Nothing
     * happens when there is no selection or when the status is cancel or Refund, in any letter
     * case.
     */
    public void printKitchen() {
        if (currentOrder != null && (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("Refund"))) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    mTicketService.printKitchen(currentOrder, false, null, true, false);
                }
            });
        }
    }

    /**
     * Prints the till receipt for the selection. A paid cancelled order prints its refund ticket
     * instead. Any other order with lines prints an addition when unpaid, or the receipt when
     * paid; if the header says the ticket was already handed over, a reprint reason is asked for
     * first. Then, for a paid order whose payments are all CB with AppLocal.CMI_TPE_PAYMENT on,
     * the terminal's duplicate is printed too.
     */
    public void printCaisse() {
        if (currentOrder != null && currentOrder.getStatus().equalsIgnoreCase("cancel") && currentOrder.isPaid()) { // print caisse for canceled orders
            try {
                new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, AppLocal.getIntString("Message.canceled.order"), 1500, NPosition.BOTTOM_RIGHT);
                // The refund ticket is found by its origin id, then completed with its credit
                // note, address, customer, and both regular and external lines. The reason is
                // copied from the cancelled order before printing.
                TicketInfo ticketRefund = dlSales.getTicketByOrigin(currentOrder.getId());
                avoir = dlOrders.findTicketAvoirByTicket(ticketRefund.getId());
                ticketRefund.setAddressInfo(mAddressService.findOne(ticketRefund.getAddress()));
                ticketRefund.setCustomer(dlSales.loadCustomerExt(ticketRefund.getCustomerId()));
                List<TicketLineInfo> lines = dlSales.loadLines(ticketRefund.getId());
                List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticketRefund.getId());
                lines.addAll(linesExterne);
                ticketRefund.setLines(lines);
                ticketRefund.setReason_cancel(currentOrder.getReason_cancel());
                mTicketService.printPaidTicketCaisse(ticketRefund, entetTicket, null);
            } catch (BasicException ex) {
                LogToFile.log("severe", null, ex);
            }
        } else if (currentOrder != null && currentOrder.getLinesCount() > 0) {
            PrinterHelper printer = new PrinterHelper();
            try {
                // Payments are reloaded so that isPaid reflects the database rather than what was
                // loaded on selection.
                currentOrder.setPayments(dlSales.findPaymetsByIdTicket(currentOrder.getId()));
                if (!currentOrder.isPaid()) {
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            mTicketService.printAddition(currentOrder);
                            // Setting print_after_update lets the selection listener keep the
                            // button disabled for this unpaid order when it is selected again.
                            currentOrder.setPrint_after_update(true);
                            btn_caisse.setDisable(true);
                        }
                    });
                } else {     // If the client paid
                    // The header is looked up with the paid flag, and IsTicketRestituted then
                    // decides between the reason popup and a direct print.
                    entetTicket = dlSales.getEnteteByTicket(currentOrder.getId(), currentOrder.isPaid());
                    if (entetTicket.IsTicketRestituted()) {
                        loadPopUpMotifImpression();
                    } else {
                        mTicketService.printPaidTicketCaisse(currentOrder, entetTicket, null);
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        } else {
            new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, AppLocal.getIntString("Message.select.order"), 1500, NPosition.BOTTOM_RIGHT);
        }
        // This runs after every branch above, including the one that only shows a notice, so
        // currentOrder is checked again here.
        if (currentOrder != null && currentOrder.isPaid()) {
            boolean hasCBPayment = hasCbPayment(currentOrder);
            System.out.println("******** hasCBPayment hasCBPayment ********" + hasCBPayment);
            if (hasCBPayment && AppLocal.CMI_TPE_PAYMENT) {
                printCmiDuplicata(currentOrder);
            }
        }
    }

    /**
     * Opens the cancel-reason pane under the table and switches the footer to the cancel buttons.
     * It refuses with an error when some line has paid units while the order as a whole is not
     * paid, that is, a partly paid order. Fully paid and fully unpaid orders both pass.
     */
    public void showRaison() {
        if (currentOrder != null) {
            boolean paid = false;
            for (TicketLineInfo line : currentOrder.getLines()) {
                if (line.getUnits_paid() != 0) {
                    paid = true;
                    break;
                }
            }
            if (paid && !currentOrder.isPaid()) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.cancel"), 1500, NPosition.BOTTOM_RIGHT);
                return;
            }
            pane_main.getChildren().clear();
            // The table keeps 80% and the reason pane gets 20% of 65% of heightPane. With
            // heightPane 756 that is about 393 and 98 pixels.
            tableView.setPrefHeight(heightPane * 0.65 * 0.8);
            pane_raison.setPrefHeight(heightPane * 0.65 * 0.2);
            pane_main.add(tableView, 0, 0);
            pane_main.add(pane_raison, 0, 1);
            switchToCancel();
            editRaison = true;
        }
    }

    /**
     * Cancels the selected order with the typed reason. When every payment is CB and
     * AppLocal.CMI_TPE_PAYMENT is on, the card payment is cancelled on the terminal first, and the
     * rest runs only if that succeeds; otherwise the order counts as cancelled at once. A
     * cancelled order is then withdrawn from the kitchens when AppLocal.KITCHEN_COMPOSITE is on.
     * If it is paid with a positive total it is refunded through refundMoney; otherwise it is
     * marked cancelled, printed and removed from loyalty.
     */
    public void cancelOrder() {
        iscanceled = false;
        if (raison.getText().isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("Message.reason.cancel"), 1500, NPosition.BOTTOM_RIGHT);
        } else if (currentOrder != null) {
            try {
                currentOrder.setReason_cancel(raison.getText());
                // Both clones are taken after the reason is set and before any terminal or refund
                // step changes currentOrder. One feeds the refund path and the other the loyalty
                // reversal.
                TicketInfo ticketTracked = (TicketInfo) currentOrder.clone();
                TicketInfo ticketLoyalty = (TicketInfo) currentOrder.clone();
                boolean hasCBPayment = hasCbPayment(currentOrder);
                System.out.println("********hasCBPayment ******* " + hasCBPayment);
                if (hasCBPayment && AppLocal.CMI_TPE_PAYMENT) {
                    // The print pane is swapped for a wait message; createPrintPane, posted from
                    // the task, puts the normal layout back.
                    loadingCmi("Annulation ");
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Future<Boolean> future = executor.submit(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            Object[] results_cmi = null;
                            mTPECmi = TPECmi.getInstance();
                            results_cmi = mTPECmi.doCancelCurrentPayment(currentOrder);
                            // The terminal answer is used only when it has exactly seven entries:
                            // success flag, message, receipt text, session id, ECR stan, EFT stan
                            // and last four digits. Any other shape makes the task return false.
                            if (results_cmi != null && results_cmi.length == 7) {
                                boolean success = (boolean) results_cmi[0];
                                System.out.println("++++++success " + success);
                                String message = String.valueOf(results_cmi[1]);
                                String ticket_cmi = String.valueOf(results_cmi[2]);
                                String session_id = String.valueOf(results_cmi[3]);
                                String ecr_stan = String.valueOf(results_cmi[4]);
                                String eft_stan = String.valueOf(results_cmi[5]);
                                String last4_digits = String.valueOf(results_cmi[6]);
                                // The terminal references are stored on currentOrder together with
                                // AppLocal.CURRENT_ECR_DATE_TIME, and printCmiDuplicata later
                                // sends them back to the terminal.
                                currentOrder.setSession_id(session_id);
                                currentOrder.setEft_stan(eft_stan);
                                currentOrder.setTag_erc_stan(ecr_stan);
                                currentOrder.setLast_digit(last4_digits);
                                currentOrder.setEcrDateTime(AppLocal.CURRENT_ECR_DATE_TIME);
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        createPrintPane();
                                    }
                                });
                                if (success) {
                                    iscanceled = true;
                                    Platform.runLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, message, 1500, NPosition.BOTTOM_RIGHT);
                                        }
                                    });
                                    // The terminal's receipt is printed only when it carries text.
                                    if (ticket_cmi != null && !ticket_cmi.isEmpty()) {
                                        PrinterHelper printer = new PrinterHelper();
                                        mTicketService.printCmiTicketPayment(printer, ticket_cmi, true);
                                    }
                                } else {
                                    Platform.runLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message, 1500, NPosition.BOTTOM_RIGHT);
                                        }
                                    });
                                    iscanceled = false;
                                }
                                return success;
                            } else {
                                return false;
                            }
                        }
                    });
                    try {
                        // get blocks the calling thread until the terminal task returns. If it
                        // throws, the stack trace is printed and iscanceled keeps whatever the
                        // task set. The executor is shut down in both cases.
                        boolean result = future.get();
                        if (result) {
                            iscanceled = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        executor.shutdown();
                    }
                } else {
                    iscanceled = true;
                }
                System.out.println("************ iscanceled " + iscanceled);
                if (iscanceled) {
                    if (AppLocal.KITCHEN_COMPOSITE && currentOrder.getId_shared_order() != 0) {
                        mTicketSharedService.cancelOrder(currentOrder.getId_shared_order(), null);
                    }
                    if (AppLocal.KITCHEN_COMPOSITE) {
                        orderService.cancelOrder(currentOrder.getId());
                    }
                    currentOrder.setPayments(dlSales.findPaymetsByIdTicket(currentOrder.getId()));
                    // A negative amount is passed, so for an order of 25.00 refundMoney receives
                    // -25.00.
                    if (currentOrder.isPaid() && currentOrder.getTotalOrder() > 0) {
                        refundMoney(ticketTracked, -currentOrder.getTotalOrder());
                    } else {
                        // Unpaid or zero-total orders skip the refund. The DAO marks them
                        // cancelled with the reason and user id, then the kitchen cancel ticket is
                        // printed and the table reloaded.
                        dlSales.cancelOrderPending(currentOrder, raison.getText(), app.getAppUserView().getUser().getId());
                        printCanceledTicketAndLoadTable();
                        if (AppLocal.CUSTOMER_LOYALTY) {
                            mTicketService.deleteTransactionLoyalty(ticketLoyalty);
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        }
    }

    /**
     * Shared last step of both cancel paths. It prepares the kitchen ticket, prints the kitchen
     * cancellation in the background, shows a notice, reloads the table, closes the reason pane,
     * restores the normal footer and raises AppLocal.CANCEL_ORDER.
     */
    private void printCanceledTicketAndLoadTable() throws BasicException {
        mTicketService.prepareTicketCuisine(currentOrder);
        // The print task holds its own reference to this clone, so loadOrder clearing currentOrder
        // below cannot change what the task prints.
        TicketInfo tikcetToSend = (TicketInfo) currentOrder.clone();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mTicketService.printKitchenTicketCanceld(tikcetToSend);
            }
        });
        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, AppLocal.getIntString("Message.cancel.order"), 1500, NPosition.BOTTOM_RIGHT);
        loadOrder();
        hideRaison();
        switchToBtns();
        AppLocal.CANCEL_ORDER = true;
    }

    /**
     * Records and prints the cancellation of a paid order with the given refund mode; this class
     * passes "Espece", "cashGlory" or "Avoir". The service returns the cancel ticket ti, whose
     * reason is copied onto ticketTracked for the stats thread. Then ti's header, credit note,
     * address, customer and lines are loaded and printed, result[2] is set for the opener, and the
     * common cancel step runs.
     */
    final void cancelTicket(TicketInfo ticketTracked, String modeRefund) throws BasicException {
        ticketTracked.setReason_cancel(raison.getText());
        TicketInfo ti = mTicketService.cancelTicket(currentOrder, modeRefund);
        ticketTracked.setReason_cancel(ti.getReason_cancel());
        // Send the canceled order to the online stats
        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPostgreService = PostgreService.getInstance();
                    mPostgreService.canceledOrder(ticketTracked);
                }
            }).start();
        }
        // The header for ti is looked up using currentOrder's paid flag.
        entetTicket = dlSales.getEnteteByTicket(ti.getId(), currentOrder.isPaid());
        avoir = dlOrders.findTicketAvoirByTicket(ti.getId());
        // print ticket for canceled order
        ti.setAddressInfo(mAddressService.findOne(ti.getAddress()));
        ti.setCustomer(dlSales.loadCustomerExt(ti.getCustomerId()));
        List<TicketLineInfo> lines = dlSales.loadLines(ti.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ti.getId());
        lines.addAll(linesExterne);
        ti.setLines(lines);
        printCanceledOrder(ti);
        result[2] = true;
        printCanceledTicketAndLoadTable();
    }

    /**
     * Handler for the cancel button. It refuses, with a message, orders that are closed, already
     * cancelled or refunded, or that have a negative total. Any other selected order opens the
     * reason pane through showRaison, and with no selection nothing happens.
     */
    public void cancel() {
        if (currentOrder != null) {
            if (currentOrder.getClosed()) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.cancel.closed.order"), 2500, NPosition.BOTTOM_RIGHT);
            } else if (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("Refund") && currentOrder.getTotal() >= 0) {
                showRaison();
            } else {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.unable.cancel.order"), 2500, NPosition.BOTTOM_RIGHT);
            }
        }
    }

    /**
     * Clears the typed reason and gives the whole main pane back to the table at 65% of
     * heightPane, about 491 pixels for 756.
     */
    public void hideRaison() {
        raison.setText("");
        pane_main.getChildren().clear();
        tableView.setPrefHeight(heightPane * 0.65);
        pane_main.add(tableView, 0, 0);
        editRaison = false;
    }

    /**
     * Hands the selected order to the opener and closes the window, with result[0] holding the
     * ticket and result[1] set to true. For a Refund order, the cancelled original is loaded
     * through getOrigineCanceledTicketString, with its address, customer and lines, and returned
     * instead. If that load fails, the window stays open.
     */
    public void duplicate() {
        if (currentOrder != null) {
            if (!currentOrder.getStatus().equalsIgnoreCase("Refund")) {
                result[0] = currentOrder;
                result[1] = true;
                stage.close();
            } else {
                try {
                    TicketInfo canceldTicket = dlSales.getTicketById(currentOrder.getOrigineCanceledTicketString());
                    canceldTicket.setAddressInfo(mAddressService.findOne(canceldTicket.getAddress()));
                    canceldTicket.setCustomer(dlSales.loadCustomerExt(canceldTicket.getCustomerId()));
                    List<TicketLineInfo> lines = dlSales.loadLines(canceldTicket.getId());
                    List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(canceldTicket.getId());
                    lines.addAll(linesExterne);
                    canceldTicket.setLines(lines);
                    result[0] = canceldTicket;
                    result[1] = true;
                    stage.close();
                } catch (BasicException ex) {
                    LogToFile.log("severe", null, ex);
                }
            }
        } else {
            new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, AppLocal.getIntString("Message.select.order.to.duplicate"), 1500, NPosition.BOTTOM_RIGHT);
        }
    }

    /**
     * Returns the same array the window writes into; each initializer run replaces it with a new
     * one.
     */
    public Object[] getResult() {
        return result;
    }

    /**
     * The footer slot shows one prepared grid at a time: either the action buttons or the cancel
     * confirmation.
     */
    public void switchToBtns() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_btns, 0, 0);
    }

    public void switchToCancel() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_cancel, 0, 0);
    }

    /**
     * Rebuilds the action footer from the licence, the module flags and six permissions of the
     * current user. The venteDetail licence drops the kitchen, label, credit note, proof and recap
     * buttons. MEV without continuity mode shows duplicata and reprint instead of the till button.
     * Buttons sit in one row in the order added and share widthPane equally, so 6 buttons on 1440
     * pixels get 240 each; with no buttons, the loop never divides.
     */
    private void loadPaneFooter() throws BasicException {
        // Each check queries the admin DAO. A failure propagates to initializer, which logs it and
        // skips the rest of the setup.
        PERMISSION_CANCEL_ORDR = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_CANCEL_ORDR);
        PERMISSION_PRINT_TICKET_CAISSE = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_PRINT_TICKET_CAISSE);
        PERMISSION_PRINT_TICKET_KITCHEN = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_PRINT_TICKET_KITCHEN);
        PERMISSION_PRINT_JUSTIFICATIF_PAYMENT = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_PRINT_JUSTIFICATIF_PAYMENT);
        PERMISSION_DUPLICATE_TICKET = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_DUPLICATE_TICKET);
        PERMISSION_PRINT_LABEL = dlUsers.hasPermission(app.getAppUserView().getUser().getId(), ID_PERMISSION_PRINT_LABEL);
        footer_btns.getChildren().clear();
        List<Button> buttons = new ArrayList<>();
        if (!"venteDetail".equals(AppLocal.licence)) {
            buttons.add(btn_dk);
            if (PERMISSION_PRINT_TICKET_KITCHEN) {
                buttons.add(btn_kitchen);
            }
            if (PERMISSION_PRINT_LABEL) {
                buttons.add(btn_label);
            }
        }
        if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
            buttons.add(btn_duplicata);
            buttons.add(btn_reprint);
        } else {
            if (PERMISSION_PRINT_TICKET_CAISSE) {
                buttons.add(btn_caisse);
            }
        }
        if (!"venteDetail".equals(AppLocal.licence)) {
            buttons.add(btn_avoir);
        }
        if (PERMISSION_CANCEL_ORDR) {
            buttons.add(btn_cancel);
        }
        if (PERMISSION_DUPLICATE_TICKET) {
            buttons.add(btn_duplicate);
        }
        if (!"venteDetail".equals(AppLocal.licence)) {
            if (PERMISSION_PRINT_JUSTIFICATIF_PAYMENT && !AppLocal.MODULE_MEV && !AppLocal.MODULE_TVA_GLOBAL) {
                buttons.add(btn_justificatif);
            }
            if (AppLocal.PRINT_RECAP || AppLocal.PRINT_RECAP_DELIVERY) {
                buttons.add(btn_recap);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setPrefWidth(widthPane / buttons.size());
            footer_btns.add(buttons.get(i), i, 0);
        }
    }

    /**
     * Closes without touching result, so the opener sees the defaults set by initializer.
     */
    public void closePopUp() {
        stage.close();
    }

    /**
     * Prints a product label for the selection on a background thread, passing the service a clone
     * of the order. With AppLocal.PRINT_LABEL_TAKE_AWAY only take-away orders qualify. With
     * AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT only orders holding a product with an
     * excluded ingredient qualify. Cancelled or refunded orders never do.
     */
    public void printLabel() {
        if (currentOrder != null && (!AppLocal.PRINT_LABEL_TAKE_AWAY || currentOrder.getType().equals("A Emporter"))
                && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || currentOrder.hasProductWithExludedIngredient())
                && (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("Refund"))) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("print label 1 ****************** ");
                        TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) currentOrder.clone();
                        mTicketService.printLabel(tikcetToSendToLabelPrinter);
                    } catch (Exception ex) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "L'impression de l'etiquette a échoué.", 1500, NPosition.CENTER);
                        LogToFile.log("severe", null, ex);
                    }
                }
            });
        }
    }

    /**
     * Prints the credit note linked to the selection. A paid order uses its stored header. An
     * unpaid one gets a header assembled from the brand data of MarqueNFC.fetchOrStore, plus the
     * order's date, line count, id and the current user. The printing, with a QR image made from
     * the credit note's bar code, runs on a background thread.
     */
    public void printAvoir() {
        if (currentOrder != null && avoir != null && (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("refund"))) {
            PrinterHelper printer = new PrinterHelper();
            if (currentOrder.isPaid()) {
                try {
                    entetTicket = dlSales.getEnteteByTicket(currentOrder.getId(), currentOrder.isPaid());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                try {
                    MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                    entetTicket = new EnteteInfo("", "0", "10.0.1.27", 0, marqueNF.getCompany(),
                            marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(),
                            marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), currentOrder.getDate(),
                            "Commande", currentOrder.getLinesCount(), currentOrder.getId(), AppLocal.header, AppLocal.footer, "pending", "", "1", "NORREBEX", app.getAppUserView().getUser().getId(),
                            true, true, "impression papier", 0, app.getAppUserView().getUser().getName());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Decreaser decreaser = new Decreaser(dlSales, currentOrder.getId(), "Ticket Avoir", null, currentOrder.getNumero_order());
                    // print avoir
                    BufferedImage qrCodeImage = QrCodeHelper.stringToImageQrCode(avoir.getBarCode());
                    printer.printAvoir(avoir.getAmount(), entetTicket, avoir, qrCodeImage, decreaser);
                }
            });
        }
    }

    public AddOrderInterface getRemoteAddOrder(PrinterInfo ecran) {
        try {
            if (ecran != null && ecran.getIp() != null && !ecran.getIp().isEmpty()) {
                String ip = ecran.getIp();
                Remote r = Naming.lookup("rmi://" + ip + "/TestRMI");
                if (r instanceof AddOrderInterface) {
                    return (AddOrderInterface) r;
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "La connexion à l'ecran de suivi a échoué.", 4000, NPosition.CENTER);
        return null;
    }

    /**
     * Resends the selection to every kitchen display screen listed by the DAO, reusing one clone.
     * For each screen, the clone's lines are cleared and refilled with the lines flagged next plus
     * the lines whose product is assigned to that screen's id. Those assigned lines get their
     * included ingredients loaded first. Screens left with no lines are skipped, and any failure
     * stops the loop and is logged.
     */
    public void resendToDK() {
        if (currentOrder != null && (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("Refund"))) {
            TicketInfo ticketToSendToDisplay = (TicketInfo) currentOrder.clone();
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PrinterInfo> displayKitchens = dlSales.getDisplayKitchens();
                        for (PrinterInfo displayKitchen : displayKitchens) {
                            ticketToSendToDisplay.getLines().clear();
                            for (TicketLineInfo line : currentOrder.getLines()) {
                                // Lines flagged next go to every screen, whatever product
                                // assignment they have.
                                if (line.isNext()) {
                                    ticketToSendToDisplay.getLines().add(line);
                                } else if (dlSales.getProductInfoById(line.getProductID()).getDisplayKitchen() == displayKitchen.getId()) {
                                    List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                                    line.setListIngredientsIN(ingrediens);
                                    line.getIngredientsInclus();
                                    ticketToSendToDisplay.getLines().add(line);
                                }
                            }
                            if (ticketToSendToDisplay.getLines().size() > 0) {
                                getRemoteAddOrder(displayKitchen).addOrderKitchen(ticketToSendToDisplay);
                            }
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        }
    }

    /**
     * Prints the document for a cancelled ticket in the background. If the header says the ticket
     * was not handed over, it prints a closing receipt through the service under MEV or global
     * VAT, or a recall ticket otherwise. If it was handed over, only a paid ticket gets a
     * duplicata. A null or line-less ticket only shows the select-order notice.
     */
    public void printCanceledOrder(final TicketInfo ti) {
        if (ti != null && ti.getLinesCount() > 0) {
            PrinterHelper printer = new PrinterHelper();
            try {
                ti.setPayments(dlSales.findPaymetsByIdTicket(ti.getId()));
                if (ti.isPaid()) {
                    // Only a paid ticket refreshes entetTicket; an unpaid one prints with the
                    // header already loaded for the selection.
                    entetTicket = dlSales.getEnteteByTicket(ti.getId(), currentOrder.isPaid());
                }
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!entetTicket.IsTicketRestituted()) {
                            if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL) {
                                try {
                                    mTicketService.printCloseReceiptGlobalTVA(ti);
                                } catch (Exception ex) {
                                    LogToFile.log("severe", null, ex);
                                }
                            } else {
                                Decreaser decreaser = new Decreaser(dlSales, ti.getId(), "TICKET", null, ti.getNumero_order());
                                printer.printRappelTickets(ti.getNumero_order(), ti, entetTicket, 0L, decreaser);
                            }
                        } else {
                            if (ti.isPaid()) {
                                try {
                                    mTicketService.printDuplicata(ti, printer, entetTicket, app.getAppUserView().getUser().getId(), null, null);
                                } catch (Exception ex) {
                                    LogToFile.log("severe", null, ex);
                                }
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        } else {
            new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, AppLocal.getIntString("Message.select.order"), 1500, NPosition.BOTTOM_RIGHT);
        }
    }

    /**
     * Opens the payment-proof popup for a paid order with a positive total. When a proof already
     * exists, the duplicate title and a taller 500-pixel window are used. When the popup closes
     * with result[1] true, result[0] (cover count) and result[2] (reason) go to
     * printTicketSansDetail. The stage stays in AppLocal.listPopUp while it is open.
     */
    public void loadPopUpCouvert() {
        if (currentOrder != null && currentOrder.isPaid() && currentOrder.getTotalOrder() > 0) {
            try {
                boolean isExistJustificatifPayment = mTicketService.isExistJustificatifPayment(currentOrder);
                String title = isExistJustificatifPayment ? "Dupliquer Justificatif paiement" : "Justificatif paiement";
                double height = isExistJustificatifPayment ? 500 : 400;
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUp_couvert.fxml"));
                Parent rootNode = loader.load();
                PopUpCouvertController controller = loader.getController();
                Scene scenePop = new Scene(rootNode, 400, height);
                scenePop.getStylesheets().add("/styles/styles.css");
                Stage modalStage = new Stage();
                modalStage.setResizable(false);
                modalStage.setScene(scenePop);
                modalStage.setTitle(title);
                // The popup shares this window's owner and is application-modal, so the app's
                // other windows take no input until it closes.
                modalStage.initOwner(stage.getOwner());
                modalStage.initModality(Modality.APPLICATION_MODAL);
                modalStage.initStyle(StageStyle.UNDECORATED);
                modalStage.setAlwaysOnTop(true);
                controller.init(modalStage, isExistJustificatifPayment);
                modalStage.show();
                AppLocal.listPopUp.add(modalStage);
                modalStage.setOnHidden(new EventHandler<WindowEvent>() {
                    @Override
                    public void handle(WindowEvent event) {
                        AppLocal.listPopUp.remove(modalStage);
                        Object[] result = controller.getResult();
                        if ((boolean) result[1]) {
                            int couvert = (int) result[0];
                            String motifif_impression = (String) result[2];
                            printTicketSansDetail(couvert, motifif_impression);
                        }
                    }
                });
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Prints a clone of the selection without detail lines, using the chosen cover count and
     * reason. It runs on the caller's thread, here the popup's hide handler.
     */
    private void printTicketSansDetail(int couvert, String motif_impression) {
        try {
            TicketInfo ticketToPrint = (TicketInfo) currentOrder.clone();
            mTicketService.printTicketSansDetail(ticketToPrint, couvert, motif_impression);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Sets up or resets the whole window; reaload is true when createPrintPane rebuilds it after a
     * terminal wait. It needs stage and app to be set. It resolves the DAOs, builds the footer,
     * the columns and the date window, loads the orders and, with the composite kitchen, gets the
     * shared services. Any exception stops the remaining steps and is only logged.
     */
    private void initializer(boolean reaload) {
        try {
            result = new Object[3];
            result[0] = null;
            result[1] = false;
            result[2] = false;

            // JavaFX allows initStyle only before a stage is first shown, so the reload path has
            // to skip it.
            if (!reaload) {
                stage.initStyle(StageStyle.UNDECORATED);
            }
            // A missing or empty count gives 0; non-numeric text throws and stops the setup.
            numberHours = Integer.parseInt(AppLocal.TICKET_CALLBACK_COUNT != null && !AppLocal.TICKET_CALLBACK_COUNT.isEmpty()
                    ? AppLocal.TICKET_CALLBACK_COUNT : "0");
            editRaison = false;
            dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
            dlOrders = (DataLogicOrder) app.getBean("com.telvozo.dao.DataLogicOrder");
            dlUsers = (DataLogicAdmin) app.getBean("com.telvozo.pos.admin.DataLogicAdmin");
            avoirService = new AvoirService(dlOrders);
            // Icon next/previous dates
            Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
            btn_next_date.setGraphic(new ImageView(imageNext));
            Image imagebPrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
            btn_previous_date.setGraphic(new ImageView(imagebPrevious));
            btn_next_date.setVisible(false);
            //Arrays
            printers = new ArrayList<>();
            productToSend = new ArrayList<>();
            productEMP = new ArrayList<>();
            productSpLater = new ArrayList<>();
            productEmpLater = new ArrayList<>();
            // Date
            jdate.setText(AppLocal.getIntString("Label.today"));
            // Buttons
            loadPaneFooter();
            switchToBtns();
            // Table orders
            pane_main.getChildren().clear();
            tableView.setPrefHeight(heightPane * 0.65);
            pane_main.add(tableView, 0, 0);
            currentOrder = null;
            entetTicket = null;
            // On each selection change, the row index picks the order from orders, the reason pane
            // and footer are reset, and the order's header, credit note, address, customer and
            // lines are loaded into it. A lookup failure is logged and leaves the order partly
            // filled.
            tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
                @Override
                public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                    if (tableView.getSelectionModel().getSelectedIndex() != -1) {
                        int row = tableView.getSelectionModel().getSelectedIndex();
                        if (row != -1) {
                            currentOrder = orders.get(row);
                            hideRaison();
                            switchToBtns();
                            // The till button stays disabled for an unpaid order whose addition
                            // was already printed since its last update. Its caption reads
                            // Addition or Ticket Caisse depending on whether the order is paid.
                            if (!currentOrder.isPaid() && currentOrder.isPrint_after_update()) {
                                btn_caisse.setDisable(true);
                            } else {
                                btn_caisse.setDisable(false);
                            }
                            if (!currentOrder.isPaid()) {
                                btn_caisse.setText("Addition");
                            } else {
                                btn_caisse.setText("Ticket Caisse");
                            }
                            try {
                                entetTicket = dlSales.getEnteteByTicket(currentOrder.getId(), currentOrder.isPaid());
                                avoir = dlOrders.findTicketAvoirByTicket(currentOrder.getId());
                                currentOrder.setAddressInfo(mAddressService.findOne(currentOrder.getAddress()));
                                currentOrder.setCustomer(dlSales.loadCustomerExt(currentOrder.getCustomerId()));
                                // Orders from that source load their lines through
                                // loadLinesPlatform; all others combine regular and external
                                // lines.
                                if (currentOrder.getSent_from() != null && currentOrder.getSent_from().equalsIgnoreCase("Dishop")) {
                                    List<TicketLineInfo> lines = dlSales.loadLinesPlatform(currentOrder.getId());
                                    currentOrder.setLines(lines);
                                } else {
                                    List<TicketLineInfo> lines = dlSales.loadLines(currentOrder.getId());
                                    List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(currentOrder.getId());
                                    lines.addAll(linesExterne);
                                    currentOrder.setLines(lines);
                                }
                                // Each line gets the ingredients included in its product, for use
                                // in later prints.
                                for (TicketLineInfo line : currentOrder.getLines()) {
                                    List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                                    line.setListIngredientsIN(ingrediens);
                                }
                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        }
                    }
                }
            });
            Calendar calToday = Calendar.getInstance();
            // date starts as DateUtils.getToday and is moved back one day further down when the
            // clock is before the end hour.
            date = com.telvozo.beans.DateUtils.getToday();
            num_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("numOrder"));
            table_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("tableOrder"));
            bipper_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("bipperOrder"));
            date_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("dateOrder"));
            hour_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("hourOrder"));
            type_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("typeOrder"));
            etat_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("etatOrder"));
            total_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("totalOrder"));
            serveur_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("serveurOrder"));
            source_order.setCellValueFactory(new PropertyValueFactory<TicketInfoViewRappel, String>("sourceOrder"));
            // With sorting off, the row order is the load order, which the selection listener
            // relies on when it reads orders by row index.
            num_order.setSortable(false);
            table_order.setSortable(false);
            bipper_order.setSortable(false);
            date_order.setSortable(false);
            hour_order.setSortable(false);
            type_order.setSortable(false);
            etat_order.setSortable(false);
            total_order.setSortable(false);
            serveur_order.setSortable(false);
            source_order.setSortable(false);
            double widthTable = widthPane - 30;
            // The venteDetail licence removes the table, type, bipper and source columns. The six
            // that remain take 15% each except the total column at 20%, which is 95% of widthTable
            // in all.
            if ("venteDetail".equals(AppLocal.licence)) {
                tableView.getColumns().remove(table_order);
                tableView.getColumns().remove(type_order);
                tableView.getColumns().remove(bipper_order);
                tableView.getColumns().remove(source_order);
                num_order.setPrefWidth(widthTable * 0.15);
                date_order.setPrefWidth(widthTable * 0.15);
                hour_order.setPrefWidth(widthTable * 0.15);
                etat_order.setPrefWidth(widthTable * 0.15);
                total_order.setPrefWidth(widthTable * 0.2);
                serveur_order.setPrefWidth(widthTable * 0.15);
            } else {
                // Base shares: number, date and cashier take 12% each; hour, type, state, total
                // and source take 8% each; table and bipper take 8% each when shown, for 92% in
                // all. A hidden column's 8% is added to width_to_add.
                double long_width = 0.12;
                double short_width = 0.08;
                double width_to_add = 0;
                boolean show_table = false,
                 show_bipper = false;
                if (!AppLocal.SHOW_PLAN_TABLE) {
                    tableView.getColumns().remove(table_order);
                    width_to_add += short_width;
                } else {
                    show_table = true;
                }
                boolean bipMandatory = false;
                if (currentOrder != null && currentOrder.getType() != null) {
                    String type = currentOrder.getType();
                    if ((type.equalsIgnoreCase("Sur Place") && AppLocal.BIP_ONSITE)
                            || (type.equalsIgnoreCase("A Emporter") && !currentOrder.isTake_away_phone() && AppLocal.BIP_TAKEAWAY)
                            || (currentOrder.isTake_away_phone() && AppLocal.BIP_TAKEAWAY_PHONE)) {
                        bipMandatory = true;
                    }
                }
                // The bipper column shows when a bipper is connected with a configured auto port,
                // or when bipMandatory was set above from currentOrder's type and the BIP flags;
                // otherwise it is removed.
                if ((AppLocal.BIPPER_CONNECTED && AppLocal.BIPPER_AUTO_PORT != null && !AppLocal.BIPPER_AUTO_PORT.isEmpty())
                        || bipMandatory) {
                    show_bipper = true;
                } else {
                    tableView.getColumns().remove(bipper_order);
                    width_to_add += short_width;
                }

                // share the width of the hidden columns among the remaining ones
                width_to_add = width_to_add / tableView.getColumns().size();
                // With table and bipper hidden and 8 columns left, 0.16 / 8 = 0.02, so long
                // becomes 0.14 and short 0.10. Then 3 x 0.14 + 5 x 0.10 keeps the total at 92%.
                long_width = NumericUtils.round(long_width + width_to_add);
                short_width = NumericUtils.round(short_width + width_to_add);

                num_order.setPrefWidth(widthTable * long_width);
                date_order.setPrefWidth(widthTable * long_width);
                hour_order.setPrefWidth(widthTable * short_width);
                type_order.setPrefWidth(widthTable * short_width);
                etat_order.setPrefWidth(widthTable * short_width);
                total_order.setPrefWidth(widthTable * short_width);
                serveur_order.setPrefWidth(widthTable * long_width);
                source_order.setPrefWidth(widthTable * short_width);
                if (show_bipper) {
                    bipper_order.setPrefWidth(widthTable * short_width);
                }
                if (show_table) {
                    table_order.setPrefWidth(widthTable * short_width);
                }
            }
            // before the end hour the working day is still the previous one
            if (calToday.getTime().getHours() >= 0 && calToday.getTime().getHours() <= AppLocal.dateEnd) {
                // Same <= hour rule as next and previous, so with dateEnd 4 a window opened at
                // 04:30 still starts on the previous day.
                calToday.setTime(date);
                calToday.add(Calendar.DAY_OF_YEAR, -1);
                date = calToday.getTime();
            }
            // Load ticket service
            mTicketService = TicketService.getInstance();
            //Set Start date and End date
            setTime(date);
            // Load orders
            try {
                // mTicketService must be set before this call, because loadOrder asks it for each
                // order's source and number.
                loadOrder();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            if (AppLocal.KITCHEN_COMPOSITE) {
                orderService = OrderService.getInstance();
                mTicketSharedService = TicketSharedService.getInstance();
            }
            printerSummaryKitchen = dlSales.getPrinterSummaryKitchen();
            setTexts();
            Image imageKeyBoard = new Image(getClass().getResource("/com/telvozo/images/keyBoard.png").toURI().toString(), 40.0, 30.0, false, false);
            btn_keyboard.setGraphic(new ImageView(imageKeyBoard));
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * Leaves app as it was, so initializer works only if app was set earlier; otherwise the bean
     * lookup fails and is logged.
     */
    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer(false);
    }

    @Override
    public void init(Stage mStage, Object app) {
        stage = mStage;
        this.app = (AppView) app;
        initializer(false);
    }

    /**
     * Takes app from the last AppView among the arguments, ignores the other arguments, and always
     * sets the stage.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof AppView) {
                    app = (AppView) object;
                }
            }
        }
        initializer(false);
    }

    /**
     * Refunds a paid order that is being cancelled. With AppLocal.GLORY_ENABLED, the work is
     * posted to the FX thread as PopUpPrintClosure12, which gets this controller, the ticket and
     * the amount. Otherwise the order is cancelled at once with refund mode "Espece", and a
     * failure is logged.
     */
    public void refundMoney(final TicketInfo ticketTracked, final Double total) {
        if (AppLocal.GLORY_ENABLED) {
            Platform.runLater(new PopUpPrintClosure12(this, ticketTracked, total));
        } else {
            try {
                cancelTicket(ticketTracked, "Espece");
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Starts an asynchronous change operation for total on the cash machine client, but only if it
     * grants exclusive use for change and control is taken; otherwise nothing happens. The
     * validate button is disabled, and PayementCompleteEvent receives the result.
     */
    public void doPaymentOnCashGlory(double total) {
        if (FCCClient.getFccInstance().exclusiveMatrice("change")) {
            if (FCCClient.getFccInstance().takeControl()) {
                btn_validate_cancel.setDisable(true);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        FCCClient.getFccInstance().startChangeAsync(total, new PayementCompleteEvent());
                    }
                });

            }
        }
    }

    /**
     * Callback for the change operation. It settles the cancellation of ticketTrackedTempo by
     * refund or credit note, posting most of that work with Platform.runLater except in the
     * code-11 branches.
     */
    class PayementCompleteEvent extends BrueBoxServiceCallbackHandler {

        /**
         * Adds face value times piece count of each denomination to amount[0] and lists them as
         * text; a positive manualInput is added as well. Values are in hundredths and divided by
         * 100 only for display, so 3 pieces of 200 add 600 to amount[0]. With no denominations and
         * a manual input of 0 or less, the text is "0 €" and amount is unchanged. manualInput must
         * parse as an integer.
         */
        protected String getDetailDenom(BrueBoxServiceStub.DenominationType[] Denominations, int[] amount, String manualInput) {
            String retStr = "";
            if (Denominations == null && Integer.parseInt(manualInput) <= 0) {
                retStr = "0 €";
            } else {
                if (Denominations != null) {

                    for (BrueBoxServiceStub.DenominationType denom : Denominations) {
                        amount[0] = amount[0] + (denom.getFv().intValue() * denom.getPiece().intValue());
                        retStr = retStr + "\n  "
                                + IUserInterface.decimalFormat.format(denom.getFv().intValue() / 100.0) + "€ "
                                + denom.getPiece().intValue() + " Pièces, ";

                    }

                }

                if (Integer.parseInt(manualInput) > 0) {
                    amount[0] = amount[0] + Integer.parseInt(manualInput);

                    retStr = retStr + "\n  " + "Manual Input "
                            + IUserInterface.decimalFormat.format(Double.parseDouble(manualInput) / 100.0) + "€, ";

                }

            }

            return retStr;
        }

        @Override
        public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
            // Only responses for this client's transaction are handled here. Code 0 goes to
            // refundSucceded. Codes 10, 99 and 100 compare inserted and dispensed cash. Code 11
            // retries. Any other code issues a credit note for the whole amount.
            if (FCCClient.getFccInstance().isMyTransaction(result.getChangeResponse().getId())) {
                if (result.getChangeResponse().getResult().intValue() == 0) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The reported amount is in hundredths, so "-1500" gives -15.00.
                                double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                                refundSucceded(inDepot);
                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                            setGuidance("Fin d'encaissement en CashGlory");
                        }

                        private void refundSucceded(double inDepot) {
                            // Only a negative amount, which is money paid out to the customer,
                            // records the refund transaction, cancels the ticket with mode
                            // cashGlory, releases the machine and shows a dialog. Zero or positive
                            // amounts do nothing here.
                            if (inDepot < 0) {
                                String msg = "Le monnayeur a remboursé au client : " + Formats.CURRENCY.formatValue(inDepot);
                                TransactionMoneyService.getInstance(app).saveRefundGloryTransaction(inDepot, msg);
                                try {
                                    cancelTicket(ticketTrackedTempo, "cashGlory");
                                } catch (BasicException ex) {
                                    LogToFile.log("severe", ex.getMessage(), ex);
                                }
                                FCCClient.getFccInstance().releaseControl();
                                GloryController.showMessageDialogue(Alert.AlertType.WARNING, msg);
                            }
                        }
                    });
                } else if (result.getChangeResponse().getResult().intValue() == 10 || result.getChangeResponse().getResult().intValue() == 99
                        || result.getChangeResponse().getResult().intValue() == 100) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            int[] insertedAmount = new int[1];
                            int[] dispensedAmount = new int[1];
                            getDetailDenom(result.getChangeResponse().getCash()[0].getDenomination(), insertedAmount, result.getChangeResponse().getManualDeposit());
                            String dispensedDenom = getDetailDenom(result.getChangeResponse().getCash()[1].getDenomination(), dispensedAmount, "0");
                            // Shortfall in hundredths: inserted cash minus the signed amount minus
                            // dispensed cash. For a 15.00 refund (amount -1500) with nothing
                            // inserted and 1000 dispensed, 0 + 1500 - 1000 = 500, so a 5.00 credit
                            // note is issued. Math.abs removes the sign, and 0 means nothing to
                            // settle.
                            long changeAmount = (insertedAmount[0]) - (Integer.parseInt(result.getChangeResponse().getAmount())) - (dispensedAmount[0]);
                            System.out.println("changeAmount: " + changeAmount);
                            changeAmount = Math.abs(changeAmount);
                            if (changeAmount > 0) {
                                try {
                                    setGuidance("Echec de rendre la monnai. Opération annulée");
                                    FCCClient.getFccInstance().releaseControl();
                                    TransactionMoneyService.getInstance(app).saveRefundGloryTransaction(insertedAmount[0] / 100.0,
                                            "Remboursement échoué. génération d'un avoir de  " + Formats.CURRENCY.formatValue(changeAmount / 100.0));
                                    // The credit note covers only the shortfall, then the ticket
                                    // is cancelled with mode Avoir.
                                    generateAvoir(changeAmount);
                                    cancelTicket(ticketTrackedTempo, "Avoir");
                                    GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer les monnaies en raison d'un stock insuffisant."
                                            + "\nL'avoir à décaisser est : " + changeAmount / 100.0 + "€"
                                            + "\nLa monnaie est : " + dispensedDenom + "\nL'opération a été annulée.");
                                } catch (BasicException ex) {
                                    LogToFile.log("severe", ex.getMessage(), ex);
                                }
                            }

                        }
                    });
                } else if (result.getChangeResponse().getResult().intValue() == 11) {
                    // Retry the change after a short wait
                    try {
                        // The wait and retry happen right here rather than through
                        // Platform.runLater, and the retry passes the absolute amount, so -15.00
                        // becomes 15.00.
                        Thread.sleep(2000L);
                        double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                        doPaymentOnCashGlory(Math.abs(inDepot));
                    } catch (InterruptedException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                } else {
                    //Others
                    double inDepot = Integer.parseInt(result.getChangeResponse().getAmount()) / 100.0;
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FCCClient.getFccInstance().releaseControl();
                                TransactionMoneyService.getInstance(app).saveRefundGloryTransaction(inDepot,
                                        "Remboursement échoué. génération d'un avoir de  " + Formats.CURRENCY.formatValue(inDepot));
                                GloryController.showMessageDialogue(Alert.AlertType.ERROR, "Le Monnayeur n'a pas pu payer la monnaie en raison d'un stock insuffisant."
                                        + "\nL'avoir à décaisser est :" + inDepot + "€\nL'opération a été annulée.");
                                generateAvoir((long) (inDepot * 100));
                                cancelTicket(ticketTrackedTempo, "Avoir");
                            } catch (BasicException ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        }
                    });
                }
                // The client's cancelled flag is cleared after any response for this client's own
                // transaction.
                FCCClient.getFccInstance().setCancelled(false);
                System.out.println("End");
            } else {
                // A response for another transaction with code 11 still cancels this ticket with a
                // credit note for its full total, so 25.00 gives 2500.
                if (result.getChangeResponse().getResult().intValue() == 11) {
                    try {
                        generateAvoir((long) (ticketTrackedTempo.getTotalOrder() * 100));
                        cancelTicket(ticketTrackedTempo, "Avoir");
                        setGuidance("Erreur exclusive, Réinitialiser Le Monnayeur");
                    } catch (BasicException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
            // The validate button ends disabled whatever the outcome.
            btn_validate_cancel.setDisable(true);
        }
    }

    /**
     * When AppLocal.print_avoir is on, creates a credit note for changeAmount hundredths (500
     * becomes 5.00) with the service's expiry date. It prints the note with a QR code against the
     * last header, all on a background thread. When the flag is off, no credit note is created.
     */
    private void generateAvoir(long changeAmount) {
        if (AppLocal.print_avoir) {
            try {
                EnteteInfo enteteTicket = dlSales.getLastEntete();
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        double total = changeAmount / 100.0;
                        Decreaser decreaser = new Decreaser(dlSales, enteteTicket.getId(), "Ticket Avoir", null, 1);
                        // print avoir
                        TicketAvoir ticketAvoir = avoirService.addTicketAvoir(total, avoirService.getDateExpire(), "Cashglory", null);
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
     * Shows a short notice at the bottom right; the cash machine callback uses it for progress and
     * error messages.
     */
    public void setGuidance(String msg) {
        new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, msg, 1500, NPosition.BOTTOM_RIGHT);
    }

    private final String WHITE_STYLE_FONT = "-fx-background-insets: 5;-fx-font-size: 14px;"
            + "-fx-text-fill: white !important; "
            + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;";

    /**
     * Prints the order recap on a background thread when the selection is neither cancelled nor
     * refunded. The delivery layout is used when AppLocal.PRINT_RECAP_DELIVERY is on and the order
     * type is En Livraison. Nothing prints when both recap flags are off.
     */
    public void printRecap() {
        if (currentOrder != null && (!currentOrder.getStatus().equalsIgnoreCase("cancel") && !currentOrder.getStatus().equalsIgnoreCase("Refund"))) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (AppLocal.PRINT_RECAP || AppLocal.PRINT_RECAP_DELIVERY) {
                        PrinterHelper printer = new PrinterHelper();
                        Decreaser decreaserKitchen = new Decreaser(dlSales, currentOrder.getId(), "Ticket cuisine", null, currentOrder.getNumero_order());
                        boolean recap_delivery = AppLocal.PRINT_RECAP_DELIVERY && currentOrder.getType() != null
                                && currentOrder.getType().equalsIgnoreCase("En Livraison");
                        mTicketService.printRecap(currentOrder, decreaserKitchen, false, recap_delivery, false, null);
                    }
                }
            });
        }
    }

    /**
     * Fills column headers and button captions from the localized strings. The number and source
     * columns keep their FXML text, and the selection listener relabels btn_caisse later.
     */
    private void setTexts() {
        table_order.setText(AppLocal.getIntString("Label.num.table"));
        bipper_order.setText(AppLocal.getIntString("Label.bipper"));
        date_order.setText(AppLocal.getIntString("Label.date"));
        hour_order.setText(AppLocal.getIntString("Label.heure"));
        type_order.setText(AppLocal.getIntString("Label.type"));
        etat_order.setText(AppLocal.getIntString("Label.state"));
        total_order.setText(AppLocal.getIntString("Label.total"));
        serveur_order.setText(AppLocal.getIntString("Label.cashier"));
        reason_cancel.setText(AppLocal.getIntString("Label.reason.cancel"));
        btn_dk.setText(AppLocal.getIntString("Button.screen.kitchen"));
        btn_kitchen.setText(AppLocal.getIntString("Button.ticket.kitchen"));
        btn_label.setText(AppLocal.getIntString("Button.label"));
        btn_caisse.setText(AppLocal.getIntString("Button.ticket.caisse"));
        btn_avoir.setText(AppLocal.getIntString("Button.ticket.free"));
        btn_cancel.setText(AppLocal.getIntString("Button.cancel.order"));
        btn_duplicate.setText(AppLocal.getIntString("Button.duplicate.order"));
        btn_justificatif.setText(AppLocal.getIntString("Button.proof.payment"));
        btn_recap.setText(AppLocal.getIntString("Button.recap"));
        btn_validate_cancel.setText(AppLocal.getIntString("Button.confirm.cancel"));
    }

    /**
     * Asks for a reprint reason in a modal popup. When it closes with result[0] true, the paid
     * receipt is printed with result[1] as the reason, using currentOrder and entetTicket as they
     * stand when the popup closes.
     */
    public void loadPopUpMotifImpression() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUp_motif_impression.fxml"));
            Parent rootNode = loader.load();
            PopUpMotifImpressionController controller = loader.getController();
            Scene scenePop = new Scene(rootNode, 400, 250);
            scenePop.getStylesheets().add("/styles/styles.css");
            Stage modalStage = new Stage();
            modalStage.setResizable(false);
            modalStage.setScene(scenePop);
            modalStage.setTitle("Duplicata");
            modalStage.initOwner(stage.getOwner());
            modalStage.initModality(Modality.APPLICATION_MODAL);
            modalStage.initStyle(StageStyle.UNDECORATED);
            modalStage.setAlwaysOnTop(true);
            controller.init(modalStage);
            modalStage.show();
            AppLocal.listPopUp.add(modalStage);
            modalStage.setOnHidden(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent event
                ) {
                    AppLocal.listPopUp.remove(modalStage);
                    Object[] result = controller.getResult();
                    if ((Boolean) result[0]) {
                        String motifif_impression = (String) result[1];
                        mTicketService.printPaidTicketCaisse(currentOrder, entetTicket, motifif_impression);
                    }
                }
            });
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Shows the on-screen number keyboard, building it once and reusing it afterwards.
     * keyBoardLoaded blocks repeated opening until the close button hides the keyboard. It is
     * placed a quarter of the screen width from the left and fills the bottom quarter; on
     * 1920x1080 that is x 480, y 810 and height 270. It is tied to this window's scene.
     */
    public void loadKeyBoard() {
        try {
            if (!keyBoardLoaded) {
                keyBoardLoaded = true;
                if (popupKeyBoard == null) {
                    KeyboardPane kb = new KeyboardPane();
                    kb.setLayer(DefaultLayer.NUMBLOCK);
                    kb.addRobotHandler(new NativeAsciiRobotHandler());
                    kb.setOnKeyboardCloseButton(e -> {
                        popupKeyBoard.setVisible(false);
                        keyBoardLoaded = false;
                    });
                    kb.setLocale(Locale.forLanguageTag("en"));
                    kb.load();
                    popupKeyBoard = new KeyBoardPopup(kb);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    double width = screenSize.getWidth(), height = screenSize.getHeight();
                    popupKeyBoard.setX(width / 4);
                    popupKeyBoard.setY((height / 4) * 3);
                    popupKeyBoard.setHeight(height / 4);
                    popupKeyBoard.registerScene(stage.getScene());
                }
                popupKeyBoard.setVisible(true);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Asks MEVService for a duplicate of the selection on a new executor; the service is created
     * on first use and then kept.
     */
    public void duplicataTicket() {
        System.out.println("currentOrder payments : " + currentOrder.getPayments());
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            if (mEVService == null) {
                mEVService = new MEVService();
            }
            mEVService.duplicataTicket(currentOrder);
        });
    }

    /**
     * Works like duplicataTicket but asks the service to reprint the selection.
     */
    public void reprintTicket() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            if (mEVService == null) {
                mEVService = new MEVService();
            }
            mEVService.reprintTicket(currentOrder);
        });
    }

    /**
     * Replaces the whole print pane with a wait message naming the operation and a 150x150 loading
     * image. The normal content is dropped, and createPrintPane rebuilds it later.
     */
    public void loadingCmi(String Message) {
        System.out.println("*-------------------loadingCmi-------------------*");
        try {
            parent_print_pane.getChildren().clear();
            parent_print_pane.setAlignment(Pos.CENTER);
            Label messageLabel = new Label("Veuillez patienter, votre " + Message + " est en cours de traitement...");
            messageLabel.setAlignment(Pos.CENTER);
            messageLabel.setStyle("-fx-font-size: 18px; -fx-text-fill: black;");
            messageLabel.setPrefWidth(parent_print_pane.getPrefWidth());
            messageLabel.setPrefHeight(100);
            Label loadingGif = new Label();
            loadingGif.setPrefWidth(parent_print_pane.getPrefWidth());
            loadingGif.setPrefHeight(parent_print_pane.getPrefHeight() - 140);
            loadingGif.setAlignment(Pos.CENTER);
            Image gifImage = new Image(getClass().getResourceAsStream("/com/telvozo/images/loading.gif"));
            ImageView imageLoading = new ImageView(gifImage);
            GridPane.setHalignment(loadingGif, HPos.CENTER);
            GridPane.setValignment(loadingGif, VPos.CENTER);
            imageLoading.setFitHeight(150);
            imageLoading.setFitWidth(150);
            loadingGif.setGraphic(imageLoading);
            parent_print_pane.add(messageLabel, 0, 0);
            parent_print_pane.add(loadingGif, 0, 1);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Puts the four sections back in rows 0 to 3 and reruns initializer in reload mode, which
     * resets result, the selection and the footer and reloads the orders.
     */
    public void createPrintPane() {
        parent_print_pane.getChildren().clear();
        parent_print_pane.add(close_pane, 0, 0);
        parent_print_pane.add(top_print_pane, 0, 1);
        parent_print_pane.add(pane_main, 0, 2);
        parent_print_pane.add(footer_print_pane, 0, 3);
        initializer(true);
    }

    /**
     * Returns true when no payment has a name other than CB, ignoring case. CB alone gives true,
     * CB plus cash gives false, and an order with no payments also gives true.
     */
    public boolean hasCbPayment(TicketInfo currentOrder) {
        boolean hasCBPayment = true;
        for (PaymentInfo payment : currentOrder.getPayments()) {
            if (!payment.getName().equalsIgnoreCase("CB")) {
                hasCBPayment = false;
                break;
            }
        }
        return hasCBPayment;
    }

    /**
     * Asks the card terminal for the status of the stored transaction and prints the receipt text
     * it returns, showing a wait message meanwhile. forPayment is false only when the status
     * equals cancel in exact case. The stan values and ECR date time sent come from the ticket,
     * where cancelOrder stores them after a terminal cancel.
     */
    public void printCmiDuplicata(TicketInfo ticket) {
        boolean forPayment = !ticket.getStatus().equals("cancel");
        final boolean forPaymentTemp = forPayment;
        final String OPERATION_TRANSACTION_STATUS = "TransactStatus";
        loadingCmi("Impression Ticket Duplicata ");
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Object[] results_cmi = null;
                // ask the CMI terminal for the transaction status
                mTPECmi = TPECmi.getInstance();
                System.out.println("*********Duplicata forPayment :" + forPaymentTemp);
                results_cmi = mTPECmi.doCmiTransactStatus(OPERATION_TRANSACTION_STATUS, forPaymentTemp, ticket.getTag_erc_stan(), ticket.getEft_stan(), ticket.getEcrDateTime());
                // An answer of any length other than seven is ignored, and in that case the wait
                // pane stays in place.
                if (results_cmi != null && results_cmi.length == 7) {
                    boolean success = (boolean) results_cmi[0];
                    String message = String.valueOf(results_cmi[1]);
                    String ticket_cmi = String.valueOf(results_cmi[2]);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            createPrintPane();
                        }
                    });
                    if (success) {
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, message, 1500, NPosition.BOTTOM_RIGHT);
                        if (ticket_cmi != null && !ticket_cmi.isEmpty()) {
                            PrinterHelper printer = new PrinterHelper();
                            mTicketService.printCmiTicketPayment(printer, ticket_cmi, true);
                        }
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message, 1500, NPosition.BOTTOM_RIGHT);
                    }
                }
            }
        });
    }
}
