package com.telvozo.service;

import com.norrebex.sms.SmsService;
import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.LazyModal;
import com.telvozo.components.PopUpTicketDateError;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;
import com.dorreria.MEV.MEVService;
import com.dorreria.MEV.SendData;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.services.LoyaltyCardService;
import fr.brivevio.dorreria.services.MoneyMouvementServices;
import fr.brivevio.dorreria.services.PertEntityServices;
import fr.brivevio.dorreria.services.PromoCodeService;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.Naming;
import java.rmi.Remote;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.MediaType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.ticket.ZoneItemsLabel;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.SendETicketHelper;
import com.telvozo.qrcode.QrCodeHelper;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.util.PaymentUtils;
import fr.brivevio.dorreria.cache.CacheFinder;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.OrderSharedBuilder;
import com.dorreria.avomark.AvomarkService;
import fr.brivevio.kitchen.dao.entities.Payments;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.norm.beans.GrandTotalTicket;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.controllers.borne.MessageSoldOutcontroller;
import com.telvozo.pos.printer.Printer;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PromotionInfo;
import fr.brivevio.norm.beans.Duplicata;
import java.awt.Dimension;
import java.util.Collections;
import javafx.stage.StageStyle;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.services.OrderKitchenScreenService;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import fr.brivevio.dorreria.tpeCB.PaymentResult;
import java.net.InetAddress;
import java.net.UnknownHostException;
import fr.brivevio.norm.beans.JustificatifPayment;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.Facture;
import java.beans.PropertyChangeEvent;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.UserCaisseInfo;
import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.services.BorneService;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import com.telvozo.pos.ticket.EquipmentTurnover;
import java.text.ParseException;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import com.telvozo.pos.ticket.IndexTicketLine;
import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;
import com.telvozo.pos.ticket.ItemResult;
import com.telvozo.pos.ticket.OptionResult;
import com.telvozo.pos.ticket.ProductResult;
import com.telvozo.pos.ticket.TaxInfo;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import com.telvozo.pos.ticket.NumberOrder;
import java.util.Iterator;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * This class provides services related to managing tickets in a restaurant
 * context. It includes functionalities for order handling, payment processing,
 * and kitchen printing.
 */
public class TicketService implements PropertyChangeListener {

    private static Log logger = LogFactory.getFactory().getInstance(TicketService.class);
    private DataLogicSales dlSales; // Data logic layer for sales operations.
    private DataLogicOrder dlOrder; // Data logic layer for order-related operations.
    private OrderService orderService; // Service to handle order logic.
    protected List<PrinterInfo> printers; // List of printers for tickets.
    private List<PrinterInfo> printers_options; // List of printers for options.
    private List<TicketLineInfo> productToSend; // Items to be sent to the kitchen.
    private List<TicketLineInfo> productEMP; // Take-away items sent to the kitchen.
    private List<TicketLineInfo> productSpLater; // Dine-in items served later.
    private List<TicketLineInfo> productEmpLater; // Take-away items served later.
    private List<OptionItemOrder> optionsToprint; // Options to be printed.
    private DataLogicProduct dlProduct; // Data logic layer for product-related operations.
    private AvoirService avoirService; // Service to manage credit transactions.
    private CassandraManager m_keenProject = null; // DataBase management.
    private DataLogicItems dlItems; // Data logic layer for item-related operations.
    private SharedMemoryCache mSharedMemoryCache; // Shared memory cache for caching mechanisms.
    private PrinterInfo printerSummaryKitchen; // Printer used for summarizing kitchen orders.

    private List<TicketLineInfo> linesdeleted;
    private PopUpTicketDateError mPopUpTicketDateError;
    private static TicketService m_instance;
    private AppView m_App;
    private TicketSharedService mTicketSharedService;
    private List<TicketLineInfo> linesUpdated; // List of line article modified
    private List<TicketLineInfo> oldLines; // Lines already sent in kitchen
    private List<TicketLineInfo> listDelete; // Lines deleted
    private boolean slave;
    private LazyModal mLazyModalMessageSoldOut = null;// popup for sold-out items
    private EventHiddenModal mActionEventMessageSoldOut = null;// action of the sold-out popup
    private NotificationClientService mNotificationClientService; // service for send notification
    private SmsService mSmsService;
    private OrderOnLineService mOrderOnLineService;
    private LoyaltyService mLoyaltyService;
    private CustomerService mCustomerService;
    private LoyaltyCardService mLoyaltyCardService;
    private String reason_cancel = "commande encaissée sur une autre caisse";
    private String RELOAD_ORDERS = "reload_orders";
    private PropertyChangeSupport support;
    private PostgreService mPostgreService = null;
    public final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final String SOURCE_CAISSE = "caisse";
    private final String SOURCE_BORNE = "borne";
    private final String SOURCE_CLICK_AND_COLLECT = "Clickandcollect";
    private final String SOURCE_WEB = "web";
    private final String INSIDE = "inside";
    private final String MODE_CAISSE = "Caisse";

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

    private PromoCodeService mPromoCodeService;
    private double fondcaissecalcule;
    private PertEntityServices mPertEntityServices;
    private MoneyMouvementServices mMoneyMouvementServices;
    private AddressService mAddressService;
    private MEVService mEVService;
    private ItemService mItemService;
    private MarqueNFC marqueNF;
    private final String SOURCE_UBEREAT = "Uber Eats";
    private final String SOURCE_BORNE_CB = "borne cb";
    private final String SOURCE_ONLINE = "online";
    private final String PAYMENT_CB = "cb";
    private List<ProductTicket> subProductLater;
    private DishopService dishopService;

    public TicketService(boolean test) {
    }

    /**
     * Test method to get an instance for Test.
     *
     * @return the shared test instance
     */
    public static TicketService getInstance_2() {

        if (m_instance == null) {
            m_instance = new TicketService(true);
        }

        return m_instance;
    }

    /**
     * To init Instance
     *
     * @return the shared instance
     */
    public static TicketService getInstance() {

        if (m_instance == null) {
            m_instance = new TicketService();
        }

        return m_instance;
    }

    public TicketService(String test) {
    }

    /**
     * Constructor to initialize the TicketService with required data layers and
     * services.
     */
    private TicketService() {
        // slave is true only when the register model equals "Esclave".
        slave = (AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave"));
        this.linesdeleted = new ArrayList<TicketLineInfo>();
        this.dlSales = AppLocal.dlSales;
        this.dlProduct = AppLocal.dlProduct;
        this.dlItems = AppLocal.dlItems;
        this.dlOrder = AppLocal.dlOrders;
        this.printers = new ArrayList<PrinterInfo>();
        this.productToSend = new ArrayList<TicketLineInfo>();
        this.productEMP = new ArrayList<TicketLineInfo>();
        this.productSpLater = new ArrayList<TicketLineInfo>();
        this.listDelete = new ArrayList<TicketLineInfo>();
        this.productEmpLater = new ArrayList<TicketLineInfo>();
        this.optionsToprint = new ArrayList<OptionItemOrder>();
        this.subProductLater = new ArrayList<>();
        this.mSharedMemoryCache = SharedMemoryCache.getInstance();
        // orderService is assigned only under KITCHEN_COMPOSITE. Without it the field stays null.
        if (AppLocal.KITCHEN_COMPOSITE) {
            this.orderService = OrderService.getInstance();
        }

        this.avoirService = new AvoirService(dlOrder);
        // If either lookup throws, the error is logged and construction goes on.
        // printerSummaryKitchen and, when the first call fails, marqueNF are left null.
        try {
            this.printerSummaryKitchen = dlSales.getPrinterSummaryKitchen();
            marqueNF = MarqueNFC.fetchOrStore(dlSales);
        } catch (BasicException ex) {

            LogToFile.log("severe", ex.getMessage(), ex);
        }
        // m_App is read from shared storage. It is null if nothing was stored under that key
        // before this instance was built.
        this.m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
        if (AppLocal.KITCHEN_COMPOSITE) {
            // mTicketSharedService is set only under KITCHEN_COMPOSITE, just like orderService.
            this.mTicketSharedService = TicketSharedService.getInstance();
        }
        this.oldLines = new ArrayList<>();
        this.linesUpdated = new ArrayList<>();
        this.mLoyaltyService = LoyaltyService.getInstance();
        this.mNotificationClientService = NotificationClientService.getInstance();
        // This instance is registered with the notification service. Its events reach
        // propertyChange for as long as the singleton lives.
        mNotificationClientService.addPropertyChangeListener(this);
        this.mLoyaltyCardService = LoyaltyCardService.getInstance();
        this.support = new PropertyChangeSupport(this);
        this.mPromoCodeService = PromoCodeService.getInstance();
        this.mPertEntityServices = PertEntityServices.getInstance();
        this.mMoneyMouvementServices = MoneyMouvementServices.getInstance();
        this.mEVService = new MEVService();
    }

    public void prepareLines(TicketInfo ticket, String typeOrder) throws BasicException {
        // Order-type taxes are set first, then the taxes of each line, then kitchen numbering.
        // Later steps see the results of earlier ones.
        setTaxesByTypeOrder(ticket, typeOrder);
        setTaxesLines(ticket);
        prepareLineKitchen(ticket);
    }

    private void prepareLineKitchen(TicketInfo ticket) {
        // Label lines are numbered from 1 in ticket order and all other lines get 0. For example,
        // lines label, label, plain, label get 1, 2, 0, 3.
        int index = 1;
        for (TicketLineInfo line : ticket.getLines()) {
            // Lines marked as next keep their existing number, place and time.
            if (!line.isNext()) {
                if (line.isLabel()) {
                    line.setNumero_line(index);
                    index++;
                } else {
                    line.setNumero_line(0);
                }
                // A line with no place served takes the ticket's type. A line with no time served
                // is set to "now".
                if (line.getPlace_served() == null) {
                    line.setPlace_served(ticket.getType());
                }
                if (line.getTime_served() == null) {
                    line.setTime_served("now");
                }
            }
        }
    }

    public void prepareTicketOptions(TicketInfo ticket) {
        // Only the options list is cleared. The printers field is never cleared here, so printers
        // found across calls accumulate.
        optionsToprint.clear();
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    for (OptionItemOrder supplement : line.getListSupplements()) {

                        try {
                            // A printer id of -1 means no printer. Such options are neither
                            // collected nor printed.
                            if (supplement.getPrinter() != -1) {
                                optionsToprint.add(supplement);
                                PrinterInfo printerTmp = dlSales.getPrinterByID(supplement.getPrinter());
                                if (printerTmp != null) {
                                    int found = -1;
                                    // A printer is added only if no printer with the same id is
                                    // already in the list.
                                    for (PrinterInfo printer : printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }

                                    if (found == -1) {
                                        printers.add(printerTmp);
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
     * Opens the cash drawer using the configured cash drawer method.
     *
     * This method runs asynchronously to avoid blocking the main thread, and
     * opens the cash drawer based on the configured method (connected drawer,
     * MEV module or receipt printer).
     *
     */
    public void openDrawer() {
        // Run the action asynchronously using a single-threaded executor
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            // The drawer is opened on a new background thread, so the caller returns at once.
            // Failures are never reported back.
            public void run() {
                // Check if the cash drawer is connected
                if (AppLocal.CONNECT_CASH_DRAWER) {
                    try {
                        // Create an instance of SendData to send the request to open the drawer
                        SendData sendData = new SendData();
                        sendData.openDrawer();
                    } catch (Exception ex) {
                        // Log error if something goes wrong
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                } else if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
                    mEVService.buildAndSendDrawerRequest();
                } else {
                    // If using the receipt printer for opening the cash drawer
                    PrinterHelper printer = new PrinterHelper();
                    printer.openCashDrawer(null);
                }
            }
        });
    }

    /**
     * Processes the encashment of an order with the given parameters.
     *
     * @param ticket Information related to the current order
     * @param payments List of payment methods used for the transaction
     * @param ticketsAvoirs Map of credit tickets associated with the order
     * @param printKitchen Indicates whether the kitchen ticket should be
     * printed
     * @param openDrawer Indicates whether the cash drawer should be opened
     * @param ticketsRestau Map of restaurant tickets related to the order
     * @param cb_borne Indicates whether the payment was made via card at a
     * kiosk
     * @param send_to_kitchen Indicates whether the order should be sent to the
     * kitchen
     * @param print_ticket Indicates whether the ticket should be printed
     * @param holder_ticket Name of the ticket holder
     * @param restitution_ticket_type Type of ticket for order restitution
     * @param email_customer Customer's email
     */
    public void encaisserOrder(TicketInfo ticket, List<PaymentInfo> payments,
            Map<Integer, TicketAvoir> ticketsAvoirs, boolean printKitchen,
            boolean openDrawer, HashMap<Integer, TicketResto> ticketsRestau,
            boolean cb_borne, boolean send_to_kitchen, boolean print_ticket,
            String holder_ticket, String restitution_ticket_type, String email_customer) {

        ticket.setHolder(holder_ticket);

        // Keep a copy of the ticket and its references for the loyalty update
        TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();
        // The loyalty reference prefers the base order id. It falls back to the clone's id when
        // the base id is null or empty.
        String ticketLoyaltyId = ticket.getOrder_id_base() != null && !ticket.getOrder_id_base().isEmpty()
                ? ticket.getOrder_id_base() : ticketLoyalty.getId();
        // The keenio prefers the ticket's base value. It falls back to the application value when
        // the base is null or empty.
        String keenio = (ticket.getKeenio_base() != null && !ticket.getKeenio_base().isEmpty())
                ? ticket.getKeenio_base() : AppLocal.getKeenio();

        // Encash the order with the provided parameters
        encaisserOrder(ticket, payments, ticketsAvoirs, printKitchen, openDrawer, ticketsRestau,
                cb_borne, send_to_kitchen, null, null, false, null, holder_ticket, null, null, null,
                print_ticket, false, false, restitution_ticket_type, email_customer);

        // Post loyalty transaction if necessary
        if (AppLocal.CUSTOMER_LOYALTY) {
            // This runs after the inner encashment whatever its outcome, since that call logs its
            // exceptions and does not rethrow them.
            setCagnoteCustomer(ticketLoyalty, keenio, ticketLoyaltyId, true);
        }
    }

    /**
     * Processes the encashment of an order with detailed payment information
     * and validation steps.
     *
     * @param ticket The details of the order, including products and pricing.
     * @param payments List of payments associated with the order.
     * @param ticketsAvoirs Map of vouchers or credit used in the transaction.
     * @param printKitchen Indicates if the kitchen ticket should be printed.
     * @param openDrawer Indicates if the cash drawer should be opened after
     * transaction.
     * @param ticketsRestau Map of tickets related to restaurant orders.
     * @param cb_borne Indicates if a credit card payment is made via kiosk
     * terminal.
     * @param send_to_kitchen Whether the order should be sent to the kitchen.
     * @param oldLines List of order lines already sent.
     * @param caisse_order Indicates if the order was placed at the cash
     * register.
     * @param linesdeleted List of order lines that have been removed from the
     * order.
     * @param holder_ticket Holder of the ticket.
     * @param source_order Source of the order (e.g., kiosk, cash register).
     * @param type_payment Payment type (e.g., card, cash).
     * @param ids_tickets_kitchen List of ticket IDs that are sent to the
     * kitchen.
     * @param print_ticket Flag to indicate if a receipt should be printed.
     * @param onlineOrder Whether this is an online order.
     * @param restitution_ticket_type The type of restitution ticket.
     * @param email_customer The customer's email address for notifications.
     */
    public void encaisserOrder(TicketInfo ticket, List<PaymentInfo> payments,
            Map<Integer, TicketAvoir> ticketsAvoirs, boolean printKitchen,
            boolean openDrawer, HashMap<Integer, TicketResto> ticketsRestau,
            boolean cb_borne, boolean send_to_kitchen, List<Integer> ids_tickets_borne,
            List<TicketLineInfo> oldLines, boolean caisse_order, List<TicketLineInfo> linesdeleted,
            String holder_ticket, String source_order, String type_payment,
            List<Integer> ids_tickets_kitchen, boolean print_ticket,
            boolean onlineOrder, boolean delivery, String restitution_ticket_type, String email_customer) {

        // A ticket with no lines is not validated, saved or printed; the only effect is a beep.
        if (ticket.getLinesCount() > 0) {
            try {
                // Attach the table to the ticket if it is available
                TableInfo table = checkAvailability(ticket.getNum_table());
                if (table != null) {
                    ticket.setTable(table);
                }
                // Validate the order
                boolean add_ticket = validOrder(openDrawer, ticket, ticketsRestau, send_to_kitchen, ids_tickets_borne,
                        ticketsAvoirs, printKitchen, payments, oldLines, linesdeleted, "paid", onlineOrder, delivery,
                        ids_tickets_kitchen);

                // If the ticket is valid, proceed with sending and printing
                if (add_ticket) {
                    // The Dishop status change is matched case-insensitively and runs before
                    // sending and printing. A null sent_from skips it.
                    if (ticket.getSent_from() != null && ticket.getSent_from().equalsIgnoreCase("Dishop")) {
                        changeStatusOrderDishop(ticket.getId_online_order());
                    }
                    // Sending and printing get a clone, so whatever they change on their copy is
                    // not seen on the caller's ticket.
                    TicketInfo ticketToSend = (TicketInfo) ticket.clone();
                    sendAndPrintOrder(ticketToSend, openDrawer, caisse_order, send_to_kitchen, printKitchen,
                            cb_borne, null, true, holder_ticket, source_order, true, type_payment, print_ticket, false, false,
                            restitution_ticket_type, email_customer);
                }
            } catch (Exception ex) {
                // Any failure during validation or sending ends up here and is only logged; the
                // caller is not told.
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    private int getLastNumOrder() {
        // This needs orderService, which the constructor sets only when KITCHEN_COMPOSITE is on;
        // otherwise orderService is null here.
        int lastNumberOrder = orderService.getLastNumOrderKitchen(3);
        return lastNumberOrder;
    }

    /**
     * Prints tickets for later kitchen orders. This method filters products and
     * sub-products marked for later preparation and sends them to the printer
     * for printing.
     *
     * @param enteteTicket Information about the ticket header.
     * @param tikcetToSendToPrinter The order data to be processed and sent to
     * the printer.
     */
    public void printPlusTardTickets(EnteteInfo enteteTicket, TicketInfo tikcetToSendToPrinter) {
        // List to hold products marked for later preparation
        List<TicketLineInfo> products = new ArrayList<TicketLineInfo>();
        // List to hold sub-products marked for later preparation
        List<ProductTicket> subProducts = new ArrayList<ProductTicket>();
        try {
            // Loop through each product line in the order
            for (TicketLineInfo line : tikcetToSendToPrinter.getLines()) {
                // Check if the product is marked for later preparation
                if (line.getTime_served() != null && line.getTime_served().equals("later")) {
                    // Clone the product line and add it to the products list
                    TicketLineInfo newLine = new TicketLineInfo(line);
                    // A line served later is copied as a whole, and its supplements are not
                    // scanned separately.
                    products.add(newLine);
                } // If the product is not marked for later preparation, check its supplements
                else {
                    // Loop through supplements of the current product
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        // Check if the supplement has a sub-product marked for later preparation
                        if (supplement.getId_sub_product() != 0 && supplement.getTime_served() != null
                                && supplement.getTime_served().equalsIgnoreCase("later")) {
                            // Retrieve the sub-product from the database
                            ProductInfoExt subProduct = dlItems.getProductInfoById(supplement.getId_sub_product());
                            if (subProduct != null) {
                                // Create a new ProductTicket for the sub-product and mark it for later
                                ProductTicket productTicket = new ProductTicket(subProduct, -1, null,
                                        supplement.getNumberOption(), -1, null, subProduct.getRef_web(), null, null);
                                productTicket.setTime_served("later");
                                // Add the sub-product to the subProducts list
                                subProducts.add(productTicket);
                            }
                        }
                    }
                }
            }
            // If there are products or sub-products marked for later, print the tickets
            if (products.size() > 0 || subProducts.size() > 0) {
                // Initialize printer helper to handle printing
                PrinterHelper printer = new PrinterHelper();
                // Create a decreaser to adjust product quantities
                Decreaser decreaser = new Decreaser(dlSales, tikcetToSendToPrinter.getId(), "Bon de Commande", null,
                        tikcetToSendToPrinter.getNumero_order());
                // Print the tickets for the later items, including sub-products if any
                printer.printPlusTardTickets(tikcetToSendToPrinter.getNumero_order(),
                        tikcetToSendToPrinter,
                        enteteTicket,
                        false,
                        products,
                        subProducts,
                        AppLocal.PRINT_FOND,
                        decreaser);
            }
        } catch (Exception ex) {
            // Log any errors that occur during the printing process
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    // Saves the order asynchronously
    private void sendOrderToKitchen(TicketInfo ticket, String source_order, boolean add_payment,
            String type_payment, boolean exterior_order, boolean printQr, boolean pending_order, boolean borne_order) {
        // The save runs on a new background thread. The caller returns before the order is stored
        // and never sees a failure.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            public void run() {
                saveOrderInMysql(ticket, source_order, add_payment, type_payment, exterior_order, pending_order, borne_order);
            }
        });
    }

    public AddOrderInterface getRemoteAddOrder(PrinterInfo ecran, TicketInfo tikcetToSendToPrinter) {
        try {
            // No lookup is tried, and no error is recorded, when the screen or its IP is missing
            // or empty.
            if (ecran == null || ecran.getIp() == null || ecran.getIp().isEmpty()) {
                return null;
            }
            String ip = ecran.getIp();
            Remote r = Naming.lookup("rmi://" + ip + "/TestRMI");
            // A remote object of any other type gives null without an error notice.
            if (r instanceof AddOrderInterface) {
                return ((AddOrderInterface) r);
            }

        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
            // The map of failed tickets is created the first time a lookup fails.
            if (AppVarUtils.ERRONEOUS_TICKETS_DK == null) {
                AppVarUtils.ERRONEOUS_TICKETS_DK = new HashMap<>();
            }
            // The failed ticket is recorded by its id, so a later failure for the same id replaces
            // the earlier entry.
            AppVarUtils.ERRONEOUS_TICKETS_DK.put(tikcetToSendToPrinter.getId(), tikcetToSendToPrinter);
            // The error notice stays on screen for 4000 ms, that is, 4 seconds.
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "La connexion à l'ecran de suivi a échoué.", 4000, NPosition.CENTER);
        }
        return null;
    }

    /**
     * Prints the kitchen tickets of an order, grouping its lines and options by
     * printer.
     *
     * @param ticket The current ticket information.
     * @param cb_borne Indicates if the payment was made via card at the kiosk.
     * @param linesdeleted List of deleted lines for the kitchen.
     * @param first_part_of_order Passed on to the kitchen ticket printing.
     * @param updateLine If true, the updated lines are printed too.
     */
    public void printKitchen(TicketInfo ticket, boolean cb_borne, List<TicketLineInfo> linesdeleted, boolean first_part_of_order,
            boolean updateLine) {
        // These locals shadow the fields of the same names, so this method never reads or fills
        // the shared lists.
        List<PrinterInfo> printers = new ArrayList<PrinterInfo>();
        List<TicketLineInfo> productToSend = new ArrayList<TicketLineInfo>();
        List<TicketLineInfo> productEMP = new ArrayList<TicketLineInfo>();
        List<TicketLineInfo> productSpLater = new ArrayList<TicketLineInfo>();
        List<TicketLineInfo> productEmpLater = new ArrayList<TicketLineInfo>();
        List<OptionItemOrder> optionsToprint = new ArrayList<OptionItemOrder>();
        List<TicketLineInfo> linesUpdated = new ArrayList<TicketLineInfo>(); // List of line article modified
        List<ProductTicket> subProductLater = new ArrayList<>();
        // Lines must be split by printer and by deleted lines before options are collected. The
        // printers list built here is extended below.
        prepareTicketCuisine(ticket, printers, productToSend, productEMP, productSpLater, productEmpLater, linesdeleted);
        if (updateLine) {
            try {
                // A failure while preparing updated lines is logged. Printing then continues with
                // whatever linesUpdated holds.
                prepareUpdateLines(ticket, linesUpdated);
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        for (TicketLineInfo line : ticket.getLines()) {
            // Options are taken only from lines that are neither "diver" nor "next".
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    for (OptionItemOrder supplement : line.getListSupplements()) {

                        try {
                            // A printer id of -1 means the option has no printer and is skipped.
                            if (supplement.getPrinter() != -1) {
                                // The option's quantity is set to its line's multiplier. This
                                // changes the supplement object on the ticket itself.
                                supplement.setQuantity_product(line.getMultiply());
                                optionsToprint.add(supplement);
                                PrinterInfo printerTmp = dlSales.getPrinterByID(supplement.getPrinter());
                                if (printerTmp != null) {
                                    // A printer is added only once, matched by id, even when
                                    // several options point to it.
                                    int found = -1;
                                    for (PrinterInfo printer : printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }

                                    if (found == -1) {
                                        printers.add(printerTmp);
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
        PrinterHelper printer = new PrinterHelper();
        // create a decreaser object used to update quantity product
        Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Ticket cuisine", null, ticket.getNumero_order());
        // sortLines fills the later-served and sub-product lists, so it must run before they are
        // grouped by printer below.
        sortLines(ticket, productToSend, productEMP, productEmpLater, productSpLater, subProductLater);
        // send order to kitchen and summary printer
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = getZoneLinesByPrinter(printers, productToSend);
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter = getZoneLinesByPrinter(printers, productSpLater);
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter = getZoneLinesByPrinter(printers, productEMP);
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter = getZoneLinesByPrinter(printers, productEmpLater);
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesUpdatedByPrinter = getZoneLinesByPrinter(printers, linesUpdated);
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter = getZoneLinesByPrinter(printers, linesdeleted);
        LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter = getZoneItemsByPrinter(printers, subProductLater);
        printer.printKitchenTickets(ticket,
                ticket.getType(),
                printers,
                zoneLinesByPrinter,
                zoneLinesDineInLaterByPrinter,
                zoneLinesTakeAwayByPrinter,
                zoneLinesTakeAwayLaterByPrinter,
                null,
                decreaser,
                optionsToprint,
                zoneLinesDeletedByPrinter,
                first_part_of_order,
                zoneLinesUpdatedByPrinter,
                zoneSubItemsLaterByPrinter, cb_borne);

    }

    /**
     * Sorts the lines to send for a "Sur Place" ticket into four lists: immediate dine-in (left in
     * productToSend), take-away now, take-away later and dine-in later. Deferred sub-products of
     * immediate dine-in lines go to subProductLater. For any other ticket type, nothing is moved.
     */
    private void sortLines(TicketInfo ticket, List<TicketLineInfo> productToSend, List<TicketLineInfo> productEMP, List<TicketLineInfo> productEmpLater, List<TicketLineInfo> productSpLater,
            List<ProductTicket> subProductLater) {
        List<TicketLineInfo> linesSP = new ArrayList<>();
        boolean printLater = ticket.getType().equals("Sur Place");
        if (printLater) {
            int found_take_away = -1;
            for (TicketLineInfo line : productToSend) {

                if (line.getPlace_served() != null && (line.getPlace_served().equals("A Emporter")) || (line.getTime_served() != null && line.getTime_served().equals("later"))) {
                    found_take_away = 1;
                    break;
                } else {
                    for (ProductTicket subProduct : line.getListProducts()) {
                        if (subProduct.getTime_served() != null && subProduct.getTime_served().equals("later")) {
                            {
                                found_take_away = 1;
                                break;
                            }
                        }
                    }

                }
            }
            // If no line is take-away or deferred, the split is skipped and productToSend is left
            // exactly as it was given.
            if (found_take_away == -1) {
                printLater = false;
            }
        }
        if (printLater) {
            TicketLineInfo newLine;
            List<ProductTicket> subItems;
            for (TicketLineInfo line : productToSend) {
                // to add ticketlineInfo from ticket
                newLine = (TicketLineInfo) line.clone();
                newLine.setPrinterID(line.getPrinterID());
                newLine.setTypeUpdate(line.getTypeUpdate());
                if ((line.getPlace_served() != null && (line.getPlace_served().equals("A Emporter")))) {
                    if (line.getTime_served() != null && line.getTime_served().equals("later")) {
                        productEmpLater.add(newLine);
                    } else {
                        productEMP.add(newLine);
                    }
                } else {
                    if ((line.getTime_served() != null && line.getTime_served().equals("later"))) {
                        productSpLater.add(newLine);
                    } else {
                        // Deferred sub-products are split off only when kitchen tickets are not
                        // printed per product. In per-product mode the line keeps every
                        // sub-product as it is.
                        if (AppLocal.KITCHEN_TICKET_BY_PRODUCT == false) {
                            subItems = new ArrayList<>();
                            for (ProductTicket subProduct : newLine.getListProducts()) {
                                if (subProduct.getTime_served() != null && subProduct.getTime_served().equalsIgnoreCase("later")) {
                                    // A printer ID of -1 or 0 is treated as unassigned, so the
                                    // deferred sub-product inherits its parent line's printer.
                                    // Without this it would have no destination once it is
                                    // detached from the line.
                                    if (subProduct.getPrinterID() == -1 || subProduct.getPrinterID() == 0) {
                                        subProduct.setPrinterID(newLine.getPrinterID());
                                    }
                                    // Zone 0 means no zone, so the zone is inherited from the
                                    // original line. The original line is used here, not the
                                    // clone, though both carry the same zone.
                                    if (subProduct.getIdZone() == 0) {
                                        subProduct.setIdZone(line.getIdZone());
                                    }
                                    // The sub-product count is scaled by the parent line's
                                    // multiplier, because it leaves the line here and is no longer
                                    // counted through it. For example, 2 units of a sub-product on
                                    // a line with multiply 3 are recorded as 6.
                                    subProduct.setNumberProduct(subProduct.getNumberProduct() * (int) newLine.getMultiply());

                                    subProductLater.add(subProduct);
                                } else {
                                    subItems.add(subProduct);
                                }
                            }
                            // From here the line holds only its immediate sub-products. The
                            // "later" ones now live only in subProductLater.
                            newLine.setListProducts(subItems);
                        }
                        linesSP.add(newLine);
                    }
                }
            }
            // productToSend is refilled in place so the caller's list keeps its identity.
            // Afterwards it holds only immediate dine-in lines. Take-away and "later" lines have
            // moved to the other lists given by the caller.
            productToSend.clear();
            productToSend.addAll(linesSP);

        }
    }

    public void printLabel(TicketInfo ticket) {
        try {

            List<PrinterInfo> printersLabel = dlSales.getPrintersLabel();

            for (TicketLineInfo line : ticket.getLines()) {
                // Lines flagged as next never get a label. When labels are limited to products
                // with excluded ingredients, only lines that have such ingredients are processed.
                if (!line.isNext() && !(AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT && !line.hasExcludedIngredients())) {
                    try {
                        ProductInfoExt productTmp = dlSales.getProductInfoById(line.getProductID());
                        if (productTmp != null && productTmp.getPrinterLabel() != -1) {
                            // Included ingredients are loaded only when labels are not limited to
                            // excluded-ingredient products.
                            if (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
                                List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                                line.setListIngredientsIN(ingrediens);
                            }
                            line.setPrinterLabel(productTmp.getPrinterLabel());
                            if (productTmp.getZoneInfo() != null) {
                                line.setNameZone(productTmp.getZoneInfo().getName());
                            }
                        }
                        ProductTicket mProductTicket;
                        for (OptionItemOrder supplement : line.getListSupplements()) {
                            // A supplement whose sub-product has its own label printer becomes a
                            // zero-priced ProductTicket with a separate label. It is then marked
                            // as converted, so it is labelled as a product and not as a
                            // supplement.
                            if (supplement.getId_sub_product() != 0) {
                                ProductInfoExt subProduct = dlProduct.getProductInfo(supplement.getId_sub_product(), false);
                                if (subProduct != null && subProduct.getPrinterLabel() > 0) {
                                    ProductInfoExt item = (ProductInfoExt) subProduct.clone();
                                    // The price is zeroed on a clone, so the cached product info
                                    // keeps its real price. The supplement's price also stays
                                    // counted through the line only.
                                    item.setPriceSell(0);
                                    mProductTicket = new ProductTicket(item, -1, null, 1, 1, null, subProduct.getRef_web(), null, null);
                                    if (line.getListProducts() == null) {
                                        line.setListProducts(new ArrayList<>());
                                    }
                                    if (item.getZoneInfo() != null) {

                                        mProductTicket.setIdZone(item.getZoneInfo().getId());
                                        mProductTicket.setNameZone(item.getZoneInfo().getName());
                                    }
                                    mProductTicket.setPrintSeparatedLabel(true);
                                    line.getListProducts().add(mProductTicket);
                                    supplement.setConvert_to_product(true);
                                }
                            }
                        }
                        for (ProductTicket subProduct : line.getListProducts()) {
                            if (subProduct.getIdZone() != 0) {
                                ZoneInfo zoneInfo = dlSales.getZoneInfoById(subProduct.getIdZone());
                                if (zoneInfo != null) {
                                    subProduct.setNameZone(zoneInfo.getName());
                                }

                            }
                        }

                    } catch (Exception ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                    }
                }
            }
            // Only a status of exactly "paid" prints as PAYEE. Null or any other status prints as
            // EN ATTENTE.
            String status = ticket.getStatus() != null && ticket.getStatus().equals("paid") ? "PAYEE" : "EN ATTENTE";
            List<ItemLabel> itemsLabel = getItemsLabel(ticket, printersLabel, status);
            LinkedHashMap<Integer, List<ZoneItemsLabel>> zoneItemsLabelByPrinter = getZoneItemsLabelByPrinter(printersLabel, itemsLabel);
            PrinterHelper printer = new PrinterHelper();
            Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Etiquette", null, ticket.getNumero_order());
            printer.printLabel(ticket, zoneItemsLabelByPrinter, status, printersLabel, decreaser);
        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "L'impression de l'etiquette a échoué.", 1500, NPosition.CENTER);
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Convenience overload: attaches the table found for the ticket's table number, if any, and
     * then queues the order with no old lines, no deleted lines and no kiosk or kitchen IDs. A
     * table lookup failure is only logged, and the order still proceeds.
     */
    public void orderAttente(boolean printQr, TicketInfo ticket, boolean onlineOrder, boolean send_to_kitchen, boolean print, boolean delivery, boolean platform_order, boolean print_platform_order) {
        try {
            TableInfo table = checkAvailability(ticket.getNum_table());
            if (table != null) {
                ticket.setTable(table);
            }
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

        orderAttente(printQr, ticket, onlineOrder, send_to_kitchen, print, null, null, false, null, delivery, null, platform_order, print_platform_order);
    }

    public void orderAttente(boolean printQr, TicketInfo ticket, boolean onlineOrder, boolean send_to_kitchen, boolean print, List<Integer> ids_tickets_borne, List<TicketLineInfo> oldLines, boolean caisse_order, List<TicketLineInfo> linesdeleted, boolean delivery, List<Integer> ids_tickets_kitchen,
            boolean platform_order, boolean print_platform_order) {
        // An empty ticket is never validated or sent; the user only hears a beep.
        if (ticket.getLinesCount() > 0) {
            try {
                boolean add_ticket = validOrder(false, ticket, null, send_to_kitchen, null, null, print, null, oldLines, linesdeleted, "pending", onlineOrder, delivery, ids_tickets_kitchen);
                if (add_ticket) {
                    // Orders received from Dishop are reported back to that source only after
                    // local validation has succeeded.
                    if (ticket.getSent_from() != null && ticket.getSent_from().equalsIgnoreCase("Dishop")) {
                        changeStatusOrderDishop(ticket.getId_online_order());
                    }
                    // A clone is sent, so later processing for printing and kitchen display cannot
                    // change the ticket the caller still holds.
                    TicketInfo ticketToSend = (TicketInfo)ticket.clone();                  
                    sendAndPrintOrder(ticketToSend, caisse_order, send_to_kitchen, print, linesdeleted, true, printQr, false, null, false, false, false, platform_order, print_platform_order);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    private void printTicketQr(TicketInfo ticket, int id_order) {
        try {
            BufferedImage result = null;
            // A non-zero order ID is encoded on its own. Otherwise the QR code is built from the
            // whole ticket with the "caisse" origin and -1 as the ID.
            if (id_order != 0) {
                result = QrCodeHelper.orderToImageQrCode(null, null, id_order);
            } else {
                result = QrCodeHelper.orderToImageQrCode(ticket, "caisse", -1);
            }
            MarqueNFC marqueNF = dlSales.getMarqueNF();
            EnteteInfo entetTicket = new EnteteInfo("", "0", "10.0.1.27", 0, marqueNF.getCompany(), marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(),
                    marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), ticket.getDate(), "Commande", ticket.getLinesCount(), ticket.getId(), AppLocal.header, AppLocal.footer, "pending", "", "1", "NORREBEX", getIdUser(), true, true, "impression papier", 0, getNamrUser());
            PrinterHelper printer = new PrinterHelper();
            Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Commande", null, ticket.getNumero_order());
            printer.printTicketQRBarCode(ticket, entetTicket, 1L, result, decreaser, false, null);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    public Object[] getInfoZTickets(List<TicketInfo> tickets) {
        // Returned slots, in order: 0 total turnover, 1 order count, 2 dine-in turnover, 3
        // take-away turnover, 4 card count, 5 total tax, 6 List<TaxeLine> per tax ID. Callers read
        // them by index, so the order must not change.
        Object[] result = new Object[7];
        double turnover = 0;
        int number_orders = tickets.size();
        double turnover_order_At_Spot = 0;
        double turnover_order_Take_Away = 0;
        double total_tax = 0;
        int number_cb = number_orders;
        HashMap<String, TaxeLine> taxeLines = new HashMap<>();
        for (TicketInfo ticket : tickets) {
            turnover += ticket.getTotalOrder();
            // A ticket with a null type adds to the total turnover but to neither the dine-in nor
            // the take-away share. Any type other than "Sur Place" counts as take-away.
            if (ticket.getType() != null) {
                if (ticket.getType().equalsIgnoreCase("Sur Place")) {
                    turnover_order_At_Spot += ticket.getTotalOrder();
                } else {
                    turnover_order_Take_Away += ticket.getTotalOrder();
                }
            }
            for (TicketLineInfo line : ticket.getLines()) {
                // Lines without tax info add nothing to the tax totals.
                if (line.getTaxInfo() != null) {
                    // Prices include tax, so the amount before tax is the gross amount divided by
                    // (1 + rate). For example, a price of 12 with multiply 1 at rate 0.2 gives 10
                    // before tax and 2 tax. This also writes the before-tax and tax amounts back
                    // onto each line.
                    Double ht = (double) ((line.getPrice() * line.getMultiply()) / (1.0 + line.getTaxRate()));
                    line.setHtAmount(ht);
                    line.setTaxAmount((line.getPrice() * line.getMultiply()) - ht);
                    total_tax += line.getTaxAmount();
                    // One TaxeLine is kept per tax ID. The first line creates it, and later lines
                    // add their before-tax, gross and tax amounts to it.
                    if (taxeLines.get(line.getTaxInfo().getId()) == null) {
                        taxeLines.put(line.getTaxInfo().getId(), new TaxeLine(
                                line.getTaxInfo().getId(),
                                line.getTaxInfo().getName(),
                                line.getTaxInfo().getRate(),
                                line.getPrice() * line.getMultiply(), line.getHtAmount(), line.getTaxAmount()));
                    } else {
                        taxeLines.get(line.getTaxInfo().getId()).setHt(taxeLines.get(line.getTaxInfo().getId()).getHt() + line.getHtAmount());
                        taxeLines.get(line.getTaxInfo().getId()).setTotal(taxeLines.get(line.getTaxInfo().getId()).getTotal() + line.getPrice() * line.getMultiply());
                        taxeLines.get(line.getTaxInfo().getId()).setTax(taxeLines.get(line.getTaxInfo().getId()).getTax() + line.getTaxAmount());
                    }
                }
            }

        }
        List<TaxeLine> taxes = new ArrayList<>();
        taxes.addAll(taxeLines.values());
        result[0] = turnover;
        result[1] = number_orders;
        result[2] = turnover_order_At_Spot;
        result[3] = turnover_order_Take_Away;
        result[4] = number_cb;
        result[5] = total_tax;
        result[6] = taxes;
        return result;
    }

    public void setMPopUpTicketDateError(Scene scene) {
        // The popup is created only once. Later calls keep the first scene.
        if (mPopUpTicketDateError == null) {
            mPopUpTicketDateError = new PopUpTicketDateError(scene, new Stage());
        }
    }

    /**
     * This must run on the JavaFX thread. It assumes setMPopUpTicketDateError was called first.
     */
    public void alert() {
        Platform.runLater(() -> {
            mPopUpTicketDateError.show();
        });
    }

    /**
     * Same check as isValidPeriodWithoutAlert, but it also shows the date-error popup when the
     * period is invalid.
     */
    public boolean isValidPeriod() {
        boolean valid = dlSales.isValidPeriod();
        if (!valid) {
            alert();
            return false;
        } else {
            return true;
        }
    }

    public boolean isValidPeriodWithoutAlert() {
        boolean valid = dlSales.isValidPeriod();
        return valid;
    }

    private void printTicketCaisse(PrinterHelper printer, TicketInfo tikcetToSendToPrinter, boolean openDrawer, EnteteInfo enteteTicket, String holder_ticket,
            boolean print_ticket, boolean ticket_delivery, String restitution_ticket_type, String email_customer) {
        // With the MEV module, the receipt is closed through the MEV service and no paper ticket
        // is printed here. The drawer request is sent only when no cash drawer is connected and
        // continuity mode is off.
        if (AppLocal.MODULE_MEV) {
            if (!AppLocal.CONNECT_CASH_DRAWER && !AppLocal.CONTINUITY_MODE_MEV) {
                mEVService.buildAndSendDrawerRequest();
            }
            mEVService.closeReceipt(tikcetToSendToPrinter);
        } else {
            if (AppLocal.MODULE_TVA_GLOBAL) {
                try {
                    MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                    Decreaser decreaser = new Decreaser(AppLocal.dlSales, tikcetToSendToPrinter.getId(), "TICKET", null, tikcetToSendToPrinter.getNumero_order());
                    printer.printTicketContinuityMode(tikcetToSendToPrinter, "N", "N", "RFER", decreaser, marqueNF);
                } catch (BasicException ex) {
                    LogToFile.log("severe", null, ex);
                }
            } else {
                BufferedImage result = null;
                tikcetToSendToPrinter.setTotal(tikcetToSendToPrinter.getTotal());
                Decreaser decreaser = new Decreaser(dlSales, tikcetToSendToPrinter.getId(), "TICKET", null, tikcetToSendToPrinter.getNumero_order());
                decreaser.setRestitution_ticket_type(restitution_ticket_type);
                // An e-mail receipt replaces printing: the paper ticket and its copies are not
                // printed in that case.
                if (restitution_ticket_type != null && restitution_ticket_type.equalsIgnoreCase("send email")) {
                    SendETicketHelper sendETicketHelper = new SendETicketHelper();
                    sendETicketHelper.sendETicket(tikcetToSendToPrinter.getNumero_order(), tikcetToSendToPrinter, enteteTicket, openDrawer, result, decreaser, holder_ticket, email_customer, null);
                } else if (AppLocal.printerCaisse.getNumber() > 0 && print_ticket) {
                    printer.printCaisseTickets(tikcetToSendToPrinter.getNumero_order(), tikcetToSendToPrinter, enteteTicket, openDrawer, result, decreaser, holder_ticket);
                    int number_print = AppLocal.printerCaisse.getNumber();
                    for (int i = 0; i < number_print - 1; i++) {

                        try {
                            EnteteInfo entetTicket = dlSales.getEnteteByTicket(tikcetToSendToPrinter.getId(), tikcetToSendToPrinter.isPaid());
                            UserInfo user = getCurrentUser();
                            printDuplicata(tikcetToSendToPrinter, printer, entetTicket, user.getId(), holder_ticket, null);
                        } catch (Exception ex) {
                            LogToFile.log("severe", null, ex);
                        }

                    }
                } else {
                    try {
                        Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "identifiant d'imprimante - message", (new Date()).getTime(), AppLocal.printerCaisse.getName() + " - echec d'impression"));
                    } catch (IOException ex) {
                        LogToFile.log("severe", null, ex);
                    }
                }
            }
        }
    }

    /**
     * Runs on a fresh single-thread executor, so the caller is not blocked by database or remote
     * calls.
     */
    private void sendOrderToKitchenUsingRMI(TicketInfo ticketToSendToDisplay, TicketInfo tikcetToSendToPrinter) {
        // Run lengthy process in background thread
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PrinterInfo> displayKitchens = dlSales.getDisplayKitchens();
                    // send to Display kitchen id 
                    for (PrinterInfo displayKitchen : displayKitchens) {
                        // One display ticket object is reused for every kitchen display, so its
                        // lines are cleared before each display is filled. Lines flagged as next
                        // go to every display. Other lines go only to the display set for their
                        // product, and miscellaneous lines never do.
                        ticketToSendToDisplay.getLines().clear();
                        int numline = 0;
                        for (TicketLineInfo line : tikcetToSendToPrinter.getLines()) {
                            if (line.isNext()) {
                                ticketToSendToDisplay.getLines().add(line);
                            } else if (!line.isDiver() && dlSales.getProductInfoById(line.getProductID()).getDisplayKitchen() == displayKitchen.getId()) {
                                line.getIngredientsInclus();
                                line.setPaid(true);
                                // Line numbers restart at 1 for each display and count only
                                // product lines. That count is stored as numberline2.
                                numline++;
                                line.setNumLine(numline);
                                ticketToSendToDisplay.getLines().add(line);
                            }
                        }
                        ticketToSendToDisplay.setNumberline2(numline);
                        // A display with no lines gets no call.
                        if (ticketToSendToDisplay.getLines().size() > 0) {
                            AddOrderInterface remotObject = getRemoteAddOrder(displayKitchen, ticketToSendToDisplay);
                            if (remotObject != null) {
                                remotObject.addOrderKitchen(ticketToSendToDisplay);
                            }
                        }
                    }
                } catch (RemoteException | BasicException ex) {
                    if (AppVarUtils.ERRONEOUS_TICKETS_DK == null) {
                        AppVarUtils.ERRONEOUS_TICKETS_DK = new HashMap<>();
                    }
                    AppVarUtils.ERRONEOUS_TICKETS_DK.put(ticketToSendToDisplay.getId(), ticketToSendToDisplay);
                    LogToFile.log("severe", ex.getMessage(), ex);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        });
    }    

    
    
    // Compares each sent line with its previous version and collects the changed ones (and their printers)
    private void prepareUpdateLines(TicketInfo ticket,List<TicketLineInfo> linesUpdated) throws BasicException {
        for (TicketLineInfo line : ticket.getLines()) {
            if(!line.isNext() && !line.isDiver() && line.isSend_kitchen()) {
                TicketLineInfo oldLine = getLineByIdTemp(line.getId_temp());
                if(oldLine != null) {
                    boolean change_line = false;
                    
                    // Products are matched by id only, in both directions. A product that was
                    // added (this loop) or removed (next loop) also queues its own printer, unless
                    // its printer id is -1.
                    for (ProductTicket product : line.getListProducts()) {
                        int found = -1;
                        for (ProductTicket productExist : oldLine.getListProducts()) {
                            if (product.getIdProduct() == productExist.getIdProduct()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            change_line = true;
                            if(product.getPrinterID() != -1) {
                                PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                addPrinter(printerTmp);
                            }
                        }
                    }
                    
                    for (ProductTicket productExist : oldLine.getListProducts()) {
                        int found = -1;
                        for (ProductTicket product : line.getListProducts()) {
                            if (product.getIdProduct() == productExist.getIdProduct()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            change_line = true;
                            if(productExist.getPrinterID() != -1) {
                                 PrinterInfo printerTmp = dlSales.getPrinterByID(productExist.getPrinterID());
                                 addPrinter(printerTmp);
                            }
                        }
                    }

                    // Ingredients match on the triple carte id, product id and supplement.
                    // Changing any one of them counts as a removal plus an addition.
                    for (ItemOrderInfo ingredient : line.getListIngredients()) {
                        int found = -1;
                        for (ItemOrderInfo itemOrder : oldLine.getListIngredients()) {
                            if (ingredient.getIdCarte() == itemOrder.getIdCarte()
                                    && ingredient.getIdProduct() == itemOrder.getIdProduct()
                                    && ingredient.getSupplement()== itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                             change_line = true;
                        }
                    }
                    
                     for (ItemOrderInfo itemOrder : oldLine.getListIngredients()) {
                        int found = -1;
                        for (ItemOrderInfo ingredient : line.getListIngredients()) {
                            if (ingredient.getIdCarte() == itemOrder.getIdCarte()
                                    && ingredient.getIdProduct() == itemOrder.getIdProduct()
                                    && ingredient.getSupplement()== itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                             change_line = true;
                        }
                    }
                    
                    
                    // Supplements match on the same triple. A change in getNumberOption alone also
                    // marks the line, for example 1 extra sauce becoming 2.
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        int found = -1;
                        int number = 0;
                        for (OptionItemOrder itemOrder : oldLine.getListSupplements()) {
                            if (supplement.getIdCarte() == itemOrder.getIdCarte()
                                    && supplement.getIdProduct() == itemOrder.getIdProduct()
                                    && supplement.getSupplement()== itemOrder.getSupplement()) {
                                found = 1;
                                number = itemOrder.getNumberOption();
                            }
                        }
                        if (found == -1) {
                             change_line = true;
                        }else if(number != supplement.getNumberOption())
                        {
                            change_line = true;
                        }
                            
                    }
                    
                        // This reverse pass only detects removed supplements. Count changes were
                        // already caught by the forward pass.
                        for (OptionItemOrder itemOrder : oldLine.getListSupplements()) {
                        int found = -1;
                        for (OptionItemOrder supplement : line.getListSupplements()) {
                            if (supplement.getIdCarte() == itemOrder.getIdCarte()
                                    && supplement.getIdProduct() == itemOrder.getIdProduct()
                                    && supplement.getSupplement()== itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                             change_line = true;
                        }
                    }
                    
                    // A changed line is routed to its product's printer unless that printer id is
                    // -1. It stores a clone, so later edits to the live ticket line do not change
                    // what is sent as updated.
                    if(change_line) {
                        ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                        if(productTmp.getPrinterID() != -1) {
                            line.setPrinterID(productTmp.getPrinterID());
                            PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                            addPrinter(printerTmp);
                        }
                        setLineDescription(line);
                        linesUpdated.add((TicketLineInfo) line.clone());
                    }
                }   
            }
        }
    }

    
    /**
     * Keeps printers free of duplicate ids. Two products on the same printer queue it only once.
     */
    private void addPrinter(PrinterInfo printerTmp) {
        int found = -1;
        for (PrinterInfo printer : printers) {
            if (printer.getId() == printerTmp.getId()) {
                found = 1;
            }
        }
        if (found == -1) {
            printers.add(printerTmp);
        }
    }

    
    /**
     * Returns the first old line with the same id_temp. Returns null when oldLines was never set
     * or has no match.
     */
    private TicketLineInfo getLineByIdTemp(int id_tmp) {
        if(oldLines != null) {
            for (TicketLineInfo line : oldLines) {
                if(line.getId_temp() == id_tmp) {
                    return line;
                }
            }
        }
        return null;
    }

     public void printTicketCaisse(TicketInfo ticketToPrinter,boolean print_ticket, String holder_ticket, String restitution_ticket_type, String email_customer) {
        // Runs on its own single-thread executor so printing or fiscal calls do not block the
        // caller. Every call creates a new executor.
        Executors.newSingleThreadExecutor().execute(() -> {
                // The branches are exclusive, with MODULE_MEV checked before MODULE_TVA_GLOBAL.
                // Only the last branch honours print_ticket, the restitution type and email
                // sending.
                if (AppLocal.MODULE_MEV) {
                    // A drawer request goes through the MEV service only when no cash drawer is
                    // connected directly and continuity mode is off.
                    if(!AppLocal.CONNECT_CASH_DRAWER && !AppLocal.CONTINUITY_MODE_MEV) mEVService.buildAndSendDrawerRequest() ;
                   
                    mEVService.closeReceipt(ticketToPrinter);
                } else if (AppLocal.MODULE_TVA_GLOBAL) {
                    try {
                        PrinterHelper printer = new PrinterHelper();
                        MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                        Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticketToPrinter.getId(),"TICKET",null,ticketToPrinter.getNumero_order());
                        printer.printTicketContinuityMode(ticketToPrinter, "N", "N", "RFER", decreaser, marqueNF);
                    } catch (BasicException ex) {
                        LogToFile.log("severe", null, ex);
                    }

                } else {
                    try {
                        Decreaser decreaser = new Decreaser(dlSales, ticketToPrinter.getId(),"TICKET",null,ticketToPrinter.getNumero_order());
                        decreaser.setRestitution_ticket_type(restitution_ticket_type);
                        EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrinter.getId(), ticketToPrinter.isPaid());
                        // Email restitution takes precedence over paper. No paper ticket is
                        // printed when "send email" is chosen.
                        if(restitution_ticket_type != null && restitution_ticket_type.equalsIgnoreCase("send email")) {
                            SendETicketHelper sendETicketHelper = new SendETicketHelper();
                            sendETicketHelper.sendETicket(ticketToPrinter.getNumero_order(), ticketToPrinter, entetTicket, false, null, decreaser, holder_ticket,email_customer,null);
                        } else if (AppLocal.printerCaisse.getNumber() > 0 && print_ticket) {  
                            PrinterHelper printer = new PrinterHelper();
                            printer.printRappelTickets(ticketToPrinter.getNumero_order(), ticketToPrinter, entetTicket, 0L,decreaser,false, holder_ticket, null, false);

                            int nbre_lignes_in_commande = printer.getNombreLignesInCammande();

                        } else {
                            Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "identifiant d'imprimante - message", new Date().getTime(), AppLocal.printerCaisse.getName() + " - echec d'impression"));
                        }

                    } catch (BasicException | IOException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }

                }

        });
       
    }

    public void printAvoir(TicketInfo tikcetToPrintAvoir, EnteteInfo enteteTicket) {
         // One credit note is issued for each payment named exactly "Avoir" with a negative total.
         // Each is created and printed on its own executor.
         for(PaymentInfo paymentInfo : tikcetToPrintAvoir.getPayments() ) {

            if(paymentInfo.getName().equals("Avoir") && paymentInfo.getTotal() < 0.0) {
  
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        PrinterHelper printer = new PrinterHelper();
                        Decreaser decreaser = new Decreaser(dlSales, tikcetToPrintAvoir.getId(),"Ticket Avoir",null,tikcetToPrintAvoir.getNumero_order());
                        // The credit note is stored with the negative payment total as it stands.
                        // The expiry comes from avoirService.
                        TicketAvoir ticketAvoir = avoirService.addTicketAvoir(paymentInfo.getTotal(),avoirService.getDateExpire() ,paymentInfo.getOrigin() ,tikcetToPrintAvoir.getId());
                        BufferedImage qrCodeImage = QrCodeHelper.stringToImageQrCode(ticketAvoir.getBarCode());
                        
                        // The printed amount is negated to be positive, so a payment of -12.5
                        // prints as 12.5.
                        printer.printAvoir(-1.0 * paymentInfo.getTotal(), enteteTicket, ticketAvoir, qrCodeImage,decreaser);

                    }
                });
            }
        }
    }

    private void sendStats(TicketInfo ticketTracked) {
        // Statistics sync runs on a background thread and reuses the PostgreService singleton held
        // in the mPostgreService field.
        new Thread(new Runnable() {
            @Override
            public void run() {

                mPostgreService = PostgreService.getInstance();
                mPostgreService.doSynchronizeOrderData(10,ticketTracked);
                mPostgreService.SendDataToPostgree();
            }
        }).start();
    }

    
    public void sendAndPrintOrder(TicketInfo ticket, boolean openDrawer, boolean caisse_order, boolean send_to_kitchen, boolean printKitchen
      ,boolean cb_borne, List<TicketLineInfo> lines_to_deletes, boolean first_part_of_order, String holder_ticket, String source_order,
      boolean add_payment , String type_payment,boolean print_ticket, boolean ticket_delivery, boolean updateOrderKitchen, String restitution_ticket_type, String email_customer) throws BasicException {
        // The holder is set before cloning so every copy below carries it.
        ticket.setHolder(holder_ticket);
    
        // Each asynchronous consumer gets its own clone. This keeps tasks running in parallel from
        // seeing each other's changes, or later changes to ticket.
        TicketInfo ticketTracked = (TicketInfo) ticket.clone();
        TicketInfo ticketToSendToDisplay = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinter = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
        TicketInfo tikcetToPrintAvoir = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinterLater = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinterKitchen = (TicketInfo) ticket.clone();
        // The header is read once, synchronously, and shared by the cash, later-ticket and
        // credit-note printing.
        EnteteInfo enteteTicket = dlSales.getEnteteByTicket(ticket.getId(), true);
        
        PrinterHelper printer = new PrinterHelper();  
        
        // The cash ticket, order number ticket and later tickets share one executor, so they
        // always print in that order.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new Runnable() {
            @Override
            public void run() {
               
                printTicketCaisse(printer, tikcetToSendToPrinter, openDrawer, enteteTicket, holder_ticket, print_ticket, ticket_delivery, restitution_ticket_type, email_customer);
                
                try {
                    if(AppLocal.PRINT_NUM_ORDER && caisse_order) {
                        Decreaser decreaserNumOrder = new Decreaser(dlSales, tikcetToSendToPrinter.getId(),"Ticket Numero commande",null,tikcetToSendToPrinter.getNumero_order());
                        printer.printNumOrder(tikcetToSendToPrinter, decreaserNumOrder);
                    }
                    // An exception from the order number print is logged so that
                    // printPlusTardTickets still runs.
                    int nbre_lignes_in_commande = printer.getNombreLignesInCammande();
                }
                catch (Exception ex) {
                   LogToFile.log("sever", ex.getMessage(), ex);
                }
        
                printPlusTardTickets(enteteTicket, tikcetToSendToPrinterLater);
            
            }
            
        });

        // A recap is printed when PRINT_RECAP is on, or for "En Livraison" tickets when the
        // delivery recap option is on.
        if( AppLocal.PRINT_RECAP || (AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison")) ) {
            Executors.newSingleThreadExecutor().execute(()-> printRecap(ticketToSendToDisplay, cb_borne) );
        }
    
        // With KITCHEN_COMPOSITE, the order goes to the kitchen screen service. Otherwise it goes
        // over RMI.
        if(send_to_kitchen ) {
            if(AppLocal.KITCHEN_COMPOSITE) {
                System.out.println("source_order**************************** : "+source_order);
                sendOrderToKitchen( ticketToSendToDisplay, source_order, add_payment , type_payment , false , false, false, cb_borne);
            }
            else sendOrderToKitchenUsingRMI(ticketToSendToDisplay, tikcetToSendToPrinter);
        }
        else if(AppLocal.KITCHEN_COMPOSITE){
            // When nothing is sent to the kitchen, a composite kitchen either gets an update of
            // the existing order or, for paid tickets only, a paid notification. A failed
            // notification is logged and does not stop the rest of the method.
            if(updateOrderKitchen) {
                updateKitchenScreenOrder(ticketToSendToDisplay);
            }
            else if(ticketToSendToDisplay.getStatus() != null && ticketToSendToDisplay.getStatus().equalsIgnoreCase("paid")) {
                try {
                        sendPaidOrderNotification(ticketToSendToDisplay.getId_shared_order());
                }
                catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        }
        if(printKitchen) {
            // Kitchen printing is skipped only when the order comes from a card kiosk with a
            // composite kitchen and slave order saving all active.
            if(!cb_borne || !AppLocal.KITCHEN_COMPOSITE || !AppLocal.SAVE_ORDER_SLAVE) {
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        printKitchen(tikcetToSendToPrinterKitchen, cb_borne, lines_to_deletes, first_part_of_order, true);
                    }
                });
            }
            if(send_to_kitchen) {
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Labels are printed when each enabled filter passes: take-away only ("A
                        // Emporter"), and only tickets with a product that has an excluded
                        // ingredient.
                        if ((AppLocal.PRINT_LABEL_TAKE_AWAY == false 
                                || tikcetToSendToPrinter.getType().equals("A Emporter")) && 
                                (AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT == false 
                                || tikcetToSendToPrinter.hasProductWithExludedIngredient())) {

                        printLabel( tikcetToSendToPrinter );
                    }

                    }
                } );
            }
        }
           
        // Credit notes and stats are started after the kitchen work is dispatched. The promo code
        // is then sent on the caller's thread.
        if(AppLocal.print_avoir) {
            printAvoir(tikcetToPrintAvoir,enteteTicket);
        }  
        if (AppLocal.IS_STATS_ONLINE_ENABLED == true) sendStats(ticketTracked);
        sendUsedPromocode(ticket);
    }

 
    public void loadInfoTicket(TicketInfo ticket,boolean printKitchen, List<PaymentInfo> payments, String status_order ) throws BasicException {
        // Lines are prepared for the ticket type before totals are read below.
        prepareLines(ticket, ticket.getType());
        
          
    
        // Payments are cleared only for a zero or positive total. A negative ticket keeps its
        // existing payments.
        if (ticket.getTotal() >= 0.0) {
        ticket.resetPayments();
        }

        for (TicketLineInfo line : ticket.getLines()) {
            // Each line gets its product's ingredient list reloaded from the database. This is one
            // query per line.
            List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
             line.setListIngredientsIN(ingrediens);
        }
        // Payments are rebuilt from the given list only for a "paid" status. A waiting order keeps
        // whatever was left above.
        if(status_order != null && status_order.equalsIgnoreCase("paid") ) {
        ticket.setPayments(PaymentUtils.getPaymentToSave(payments, ticket));
        }    

        // The logged-in user is used when there is one. Otherwise the ticket falls back to
        // AppLocal.user, then to the maintenance user.
        if(m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null ) {
            ticket.setUser(m_App.getAppUserView().getUser().getUserInfo());
        }
        else {
            UserInfo userInfo = new UserInfo((AppLocal.user != null) ? AppLocal.user : AppLocal.user_maintenance   );
            ticket.setUser(userInfo);
        }
        
        ticket.setActiveCash(AppLocal.m_sActiveCashIndex);
        // The date is reset to now unless the ticket is a platform order sent from "Dishop". Such
        // orders keep their own date.
        if (ticket.getSent_from() == null || !ticket.getSent_from().equals("Dishop") || !ticket.isPlatform_order()) {
        ticket.setDate(new Date());   
        }
        
        // With loyalty on and a current loyalty customer that has a non-empty phone, that customer
        // fills the ticket's customer and loyalty id only where they are still missing.
        if(AppLocal.CUSTOMER_LOYALTY && AppLocal.currentCustomerLoyalty != null &&  AppLocal.currentCustomerLoyalty.getPhone() != null && !AppLocal.currentCustomerLoyalty.getPhone().isEmpty() ) {
            if(ticket.getCustomer() == null) {
                setCustomerTicket(ticket, AppLocal.currentCustomerLoyalty.getPhone());
            } 
            if(ticket.getCustomer_loyalty_id() == null) {
                ticket.setCustomer_loyalty_id(AppLocal.CUSTOMER_LOYALTY_ID);
            }
            
        }
        else if(ticket.getCustomer() != null && ticket.getCustomer().getId() == null) {
            setCustomerTicket(ticket, ticket.getCustomerPhone());
        }
    }

    
    private boolean persistTicket(TicketInfo ticket, HashMap<Integer, TicketResto> ticketsRestau, boolean send_to_kitchen, List<Integer> ids_tickets_borne, Map<Integer, TicketAvoir> ticketsAvoirs, String status_order, boolean onlineOrder, boolean delivery, List<Integer> ids_tickets_kitchen) throws BasicException, SQLException {
        boolean serveur = true;
        boolean add_ticket = false;
        // A "paid" status saves the ticket as final, marks it paid and increases customer credit.
        // Any other status saves it as a waiting ticket.
        if(status_order != null && status_order.equalsIgnoreCase("paid") ) {
            // Online stats synchronisation is flagged off before the save.
            if(AppLocal.IS_STATS_ONLINE_ENABLED == true) {
                mPostgreService = PostgreService.getInstance();
                mPostgreService.setSynchronizing(false);
            } 
            ticket.setStatus("paid");
            System.out.println("++++++++++++ start add ticket ********************************: "+ new Date() );
            add_ticket = dlSales.saveTicket(ticket,null, 0 ,serveur,false, ticketsRestau);
            System.out.println("++++++++++++ end add ticket ******************************* : "+ new Date() );
            ticket.setPaid(true);
            increaseCreditCustomer(ticket);
        }
        else {
                
            // Local orders get address -1. Orders that are online, delivered, typed "Commande en
            // ligne" or "Dishop", or sent from "Dishop" keep their address. A null type or sender
            // also gets -1.
            if(!onlineOrder && !delivery && (ticket.getType() == null || ticket.getSent_from() == null || (!ticket.getType().equals("Commande en ligne") && !ticket.getType().equals("Dishop") && !ticket.getSent_from().equals("Dishop"))))
                ticket.setAddress( -1);
             add_ticket = dlSales.saveTicketAttente(ticket,null, serveur);
            
        }
        // Follow-up steps run only when the save succeeded and the ticket type is not "Commande en
        // ligne".
        if(add_ticket && (ticket.getType() == null || !ticket.getType().equals("Commande en ligne"))) {
            
            // An online delivered order is marked delivered and then disbursed.
            if(onlineOrder && delivery) {
                dlSales.deliverTicket(ticket.getId());
                dlSales.disburseTicket(ticket);
            }
            
            if(AppLocal.KITCHEN_COMPOSITE && send_to_kitchen ) {
                // The kitchen order number stays -1 if fetching the last number fails. It is
                // stored either way.
                int num_order_kitchen = -1;
                try {
                    num_order_kitchen = getLastNumOrder();
                
                }
                catch (Exception e) {
                    LogToFile.log("severe", e.getMessage(), e);
                }
                    ticket.setNum_order_kitchen(num_order_kitchen);
                        dlSales.setNumOrderKitchen(ticket) ;  
            } 
            
            if(AppLocal.KITCHEN_COMPOSITE) {
                validSharedOrder(ticket, ids_tickets_borne);
            }
            // Without a kitchen send, the ticket is linked to its existing kitchen order or
            // orders. With a list of kitchen ticket ids, every one of them is linked and the
            // orders are updated.
            if(AppLocal.KITCHEN_COMPOSITE && send_to_kitchen == false)
            {   
                dlOrder.addInfoKitchenToOrder(ticket.getId(), ticket.getId_order_kitchen() );
                if(ids_tickets_kitchen != null) {
                    orderService.setIdTicketCaisse(ids_tickets_kitchen, ticket.getId());
                    orderService.updateOrders(ticket);
                }
                else orderService.setIdTicketCaisse(ticket.getId_order_kitchen(), ticket.getId());
               
                if(status_order != null && status_order.equalsIgnoreCase("paid") ) {
                        paidOrderByTicket(ticket.getId(),ticket.getId_shared_order(),false );                                                    
            
                }
            }
            
            // Credit notes used as payment change status only once the ticket is saved as paid.
            if(status_order != null && status_order.equalsIgnoreCase("paid") ) {
                PaymentUtils.updateStatusAvoir(dlOrder, ticketsAvoirs);
            }
           
          }
        return add_ticket;
    }

    /**
     * Validates a paid order: optionally opens the drawer, loads ticket details, persists the
     * ticket, and for Dishop orders updates the online status only after a successful save.
     * Returns whether the ticket was stored.
     */
    public boolean validOrder(boolean openDrawer, TicketInfo ticket, HashMap<Integer, TicketResto> ticketsRestau,
                              boolean send_to_kitchen, List<Integer> ids_tickets_borne, Map<Integer, TicketAvoir> ticketsAvoirs,
                              boolean printKitchen, List<PaymentInfo> payments, List<TicketLineInfo> oldLines,
                              List<TicketLineInfo> linesdeleted, String status_order, boolean onlineOrder, boolean delivery, List<Integer> ids_tickets_kitchen) throws BasicException, SQLException {
        if (openDrawer) {
            // Under MEV the drawer opens only in continuity mode or when a drawer is explicitly
            // connected.
            if (!AppLocal.MODULE_MEV || AppLocal.CONTINUITY_MODE_MEV || AppLocal.CONNECT_CASH_DRAWER) {
                openDrawer();
            }
        }
        // Stored on the instance before loading and persisting, since later steps read these lists
        // from the fields.
        this.oldLines = oldLines;
        this.linesdeleted = linesdeleted;
        loadInfoTicket(ticket, printKitchen, payments, status_order);
        boolean add_ticket = persistTicket(ticket, ticketsRestau, send_to_kitchen, ids_tickets_borne, ticketsAvoirs, status_order, onlineOrder, delivery, ids_tickets_kitchen);
        System.out.println("add_ticket : " + add_ticket);
        // Dishop is matched without regard to case, and its status is changed only after the
        // ticket was added.
        if (add_ticket && ticket.getSent_from() != null) {
            if (ticket.getSent_from().equalsIgnoreCase("Dishop")) {
                changeStatusOrderDishop(ticket.getId_online_order());
            }
        }
        return add_ticket;
    }


    /**
     * Returns the table with this number only if it exists and has no open ticket; otherwise
     * returns null.
     */
    public TableInfo checkAvailability(int num_table) throws BasicException {
        TableInfo table = dlItems.getTableByName(num_table);
        if (table != null) {
            TicketInfo ticketTmp = dlSales.checktable(table.getId());
            if (ticketTmp == null) {
                return table;
            }
        }
        return null;
    }


    /**
     * Dispatches a saved order to the note, delivery and recap printers, kitchen screens, labels
     * and stats. Most printing runs on background threads that each work on their own clone, so
     * later edits to the ticket do not affect what is printed.
     */
    public void sendAndPrintOrder(TicketInfo ticket, boolean caisse_order, boolean send_to_kitchen,
                                  final boolean print, final List<TicketLineInfo> lines_to_deletes, final boolean first_part_of_order, final boolean printQr, boolean save_shared_order, final String source_order,
                                  final boolean exterior_order, boolean update_order_kitchen, boolean disableUpdateOrderKitchen, final boolean platform_order,
                                  final boolean print_platform_ticket) throws BasicException {
        System.out.println("****sendAndPrintOrder");
        final TicketInfo ticketToSendToDisplay = (TicketInfo) ticket.clone();
        final TicketInfo tikcetToSendToPrinter = (TicketInfo) ticket.clone();
        final TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
        PrinterHelper printer_helper = new PrinterHelper();
        boolean print_note = false;
        // Platform orders print the note only on request; other orders print it when pending
        // tickets are enabled and the order is not a delivery.
        if (platform_order) {
            print_note = print_platform_ticket;
        } else {
            print_note = AppLocal.PRINT_TICKET_PENDING && (tikcetToSendToPrinter.getType() == null || !tikcetToSendToPrinter.getType().equals("En Livraison"));
        }

        if (print_note) {
            // The header is written and read back before the background print, so the printed note
            // reflects the stored header.
            dlSales.addEnteteNoteAfterPrint(ticket);
            final EnteteInfo enteteTicket = this.dlSales.getEnteteByTicket(ticket.getId(), ticket.isPaid());
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser decreaser = new Decreaser(dlSales,
                            ticket.getId(), "COMMANDE", null, ticket.getNumero_order());
                    printer.printRappelTickets(ticket.getNumero_order(), ticket, enteteTicket, 0L,
                            decreaser);
                }
            });

        }
        if (tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equals("En Livraison")) {
            Executors.newSingleThreadExecutor().execute(() -> printLivraisonTickets(tikcetToSendToPrinter));
        }
        // Print_Recap

        if (AppLocal.PRINT_RECAP
                || (AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison"))) {
            Executors
                    .newSingleThreadExecutor()
                    .execute(() -> printRecap(ticketToSendToDisplay, false));

        }
        if (send_to_kitchen) {


            // Composite kitchens get the order through sendOrderToKitchen; otherwise RMI is used,
            // and the QR ticket is printed separately.
            if (AppLocal.KITCHEN_COMPOSITE) {
                sendOrderToKitchen(ticketToSendToDisplay, source_order, false, null, exterior_order, printQr,
                        true, false);
            } else {
                sendOrderToKitchenUsingRMI(ticketToSendToDisplay, tikcetToSendToPrinter);
                if (printQr) {

                    Executors.newSingleThreadExecutor().execute(() -> {

                        printTicketQr(tikcetToSendToPrinter, 0);
                    });

                }
            }


        } else {
            // Without a new send, composite kitchens may only have the existing order refreshed or
            // locked against further updates.
            if (update_order_kitchen && AppLocal.KITCHEN_COMPOSITE) {
                updateKitchenScreenOrder(ticketToSendToDisplay);
            }

            if (disableUpdateOrderKitchen && AppLocal.KITCHEN_COMPOSITE) {
                disableUpdate(ticketToSendToDisplay.getId_order_kitchen());
            }
        }


        if (print) {

            Executors.newSingleThreadExecutor().execute(() -> {
                printKitchen(tikcetToSendToPrinter, false, lines_to_deletes, first_part_of_order, true);
                // With take-away labels enabled, only "A Emporter" tickets get labels; the
                // excluded-ingredient setting narrows this further.
                if (!AppLocal.PRINT_LABEL_TAKE_AWAY || "A Emporter".equals(tikcetToSendToPrinter.getType())) {
                    if (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || tikcetToSendToPrinter.hasProductWithExludedIngredient()) {
                        printLabel(tikcetToSendToPrinter);
                    }
                }
            });

        }


        // The loyalty customer is kept only while a composite kitchen send is in progress; in
        // every other case it is cleared.
        if (!send_to_kitchen || !AppLocal.KITCHEN_COMPOSITE) {
            // unset loyalty card
            AppLocal.currentCustomerLoyalty = null;
        }
        if (platform_order && AppLocal.IS_STATS_ONLINE_ENABLED) {
            TicketInfo ticketTracked = (TicketInfo) ticket.clone();
            sendStats(ticketTracked);
        }

    }


    /**
     * Prints the cancellation on the printers collected by the last prepareTicketCuisineMAJ1 run,
     * using that run's productToSend.
     */
    public void printKitchenTicketCanceld(TicketInfo tikcetToSend) {
        Decreaser decreaser = new Decreaser(dlSales,
                tikcetToSend.getId(), "Ticket cuisine", null, tikcetToSend.getNumero_order());
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = getZoneLinesByPrinter(printers, productToSend);
        new PrinterHelper().printKitchenTicketCanceld(tikcetToSend, printers, zoneLinesByPrinter,
                AppLocal.DISPLAY_NUM_ORDER, AppLocal.DISPLAY_NAME_SERVER, decreaser);
    }


    /**
     * Rebuilds the kitchen dispatch for a ticket by comparing each line with its previously sent
     * state: new lines are tagged "add", changed lines "update", and old lines no longer on the
     * ticket go to listDelete. It reuses the instance lists, so it is not safe to run concurrently
     * on one instance, and printKitchenTicketCanceld reads productToSend after it.
     */
    public void prepareTicketCuisineMAJ1(TicketInfo ticket) {
        // All shared collections are emptied first so that a previous call's lines and printers
        // never leak into this dispatch; the fields must already be non-null or this throws.
        printers.clear();
        productToSend.clear();
        productEMP.clear();
        productEmpLater.clear();
        productSpLater.clear();
        listDelete.clear();
        ProductInfoExt productTmp;
        int found;
        ProductInfoExt productTmpp;
        for (TicketLineInfo line : ticket.getLines()) {
            if (!line.isDiver()) {
                if (!line.isNext()) {
                    // A line with ID -1 and no source id has never been persisted, so it is
                    // treated as a brand new item; everything else is diffed against its old
                    // state.
                    if (line.getID() == -1 && line.getId_source() == 0) {// add Product

                        boolean send_product = false;
                        try {
                            productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                    line.getProductID());
                            // A printer id of -1 means the product is not routed to any kitchen
                            // printer; such a line is only sent if one of its sub-products has a
                            // printer.
                            if (productTmp.getPrinterID() != -1) {
                                send_product = true;
                                line.setPrinterID(productTmp.getPrinterID());
                                line.setPrint_ingredients(productTmp.isPrint_ingredients());

                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                addPrinter(printerTmp);
                            }

                            // The first pass only detects whether any sub-product supplement is
                            // marked "later"; the rebuild below runs only then, so the supplement
                            // list is left untouched in the common case.
                            boolean addSubItemsLater = false;
                            for (OptionItemOrder supplement : line.getListSupplements()) {
                                if (supplement.getId_sub_product() != 0 && supplement.getTime_served() != null
                                        && supplement.getTime_served().equalsIgnoreCase("later")) {
                                    addSubItemsLater = true;
                                    break;
                                }
                            }
                            if (addSubItemsLater) {
                                List<OptionItemOrder> options = new ArrayList<OptionItemOrder>();
                                for (OptionItemOrder supplement : line.getListSupplements()) {
                                    // Supplements whose sub-product resolves are dropped from the
                                    // line's options; one whose lookup returns null, or that is
                                    // not "later", is kept as an ordinary option.
                                    boolean added_as_item = false;
                                    if (supplement.getId_sub_product() != 0 && supplement.getTime_served() != null
                                            && supplement.getTime_served().equalsIgnoreCase("later")) {

                                        ProductInfoExt subProduct = dlItems
                                                .getProductInfoById(supplement.getId_sub_product());
                                        if (subProduct != null) {
                                            added_as_item = true;
                                            // The ProductTicket built here is marked "later" but
                                            // is not attached to the line or any list, so only the
                                            // removal from the options takes effect.
                                            ProductTicket productTicket = new ProductTicket(subProduct, -1, null,
                                                    supplement.getNumberOption(), -1, null, subProduct.getRef_web(),
                                                    null, null);
                                            productTicket.setTime_served("later");

                                        }

                                    }
                                    if (!added_as_item) {
                                        options.add(supplement);
                                    }
                                }
                                // The line's supplement list is replaced by the filtered copy;
                                // with two "later" sub-products and one plain option, only the
                                // plain option remains.
                                line.setListSupplements(options);
                            }

                            // Sub-products with their own printer make the whole line sendable
                            // even when the main product has no printer.
                            for (ProductTicket product : line.getListProducts()) {
                                if (product.getPrinterID() != -1) {
                                    send_product = true;
                                    PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                    addPrinter(printerTmp);
                                }
                            }
                            // Lines with no printer at all are silently not sent to the kitchen.
                            if (send_product) {

                                line.setTypeUpdate("add");
                                setLineDescription(line);
                                productToSend.add(line);
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    } else {// update Product
                        try {
                            // Sub-products are matched to the old ones by product id only, so two
                            // sub-products sharing an id count as one; a missing id means the
                            // sub-product was added.
                            for (ProductTicket product : line.getListProducts()) {
                                found = -1;
                                for (ProductTicket productExist : line.getOldProductsTicket()) {
                                    if (product.getIdProduct() == productExist.getIdProduct()) {
                                        found = 1;
                                    }
                                }
                                // Add new product
                                if (found == -1) {
                                    line.getListNew().add(product);
                                    if (product.getPrinterID() != -1) {
                                        PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                        addPrinter(printerTmp);
                                    }
                                } else {
                                    // Check if supplement was Changed!
                                    int changeSupplement = 0;
                                    for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                        int found_ingredient = -1;
                                        for (ItemOrderInfo item_order : line.getOldIngredientsTicket()) {
                                            if (ingredient.getIdCarte() == item_order.getIdCarte()
                                                    && ingredient.getIdProduct() == item_order.getIdProduct()
                                                    && ingredient.getSupplement() == item_order.getSupplement()) {
                                                found_ingredient = 1;
                                            }
                                        }
                                        // Only ingredients belonging to this sub-product count
                                        // here; changes on other sub-products are judged when
                                        // their own turn comes.
                                        if (found_ingredient == -1
                                                && ingredient.getIdProduct() == product.getIdProduct()) {
                                            changeSupplement = 1;
                                        }
                                    }

                                    for (ItemOrderInfo item_order : line.getOldIngredientsTicket()) {
                                        int found_ingredient = -1;
                                        for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                            if (ingredient.getIdCarte() == item_order.getIdCarte()
                                                    && ingredient.getIdProduct() == item_order.getIdProduct()
                                                    && ingredient.getSupplement() == item_order.getSupplement()) {
                                                found_ingredient = 1;
                                            }
                                        }
                                        if (found_ingredient == -1
                                                && item_order.getIdProduct() == product.getIdProduct()) {
                                            changeSupplement = 1;
                                        }
                                    }

                                    ////////////// options
                                    for (OptionItemOrder supplement : line.getListSupplements()) {
                                        int found_option = -1;
                                        int number = 0;
                                        for (OptionItemOrder item_order : line.getOldOptionsTicket()) {
                                            if (supplement.getIdCarte() == item_order.getIdCarte()
                                                    && supplement.getIdProduct() == item_order.getIdProduct()
                                                    && supplement.getSupplement() == item_order.getSupplement()) {
                                                found_option = 1;
                                                number = item_order.getNumberOption();
                                            }
                                        }
                                        //// Add option
                                        if (found_option == -1 && supplement.getIdProduct() == product.getIdProduct()) {
                                            changeSupplement = 1;
                                        } else {
                                            // A found option whose count differs from the old one
                                            // is a change; for example old 1 and new 2 sets the
                                            // flag. When an option is not found but belongs to
                                            // another product, number stays 0 and differs from any
                                            // nonzero count, so it is flagged as well.
                                            if (number != supplement.getNumberOption()) {
                                                changeSupplement = 1;
                                            }
                                        }
                                    }

                                    for (OptionItemOrder item_order : line.getOldOptionsTicket()) {
                                        int found_option = -1;
                                        for (OptionItemOrder supplement : line.getListSupplements()) {
                                            if (supplement.getIdCarte() == item_order.getIdCarte()
                                                    && supplement.getIdProduct() == item_order.getIdProduct()
                                                    && supplement.getSupplement() == item_order.getSupplement()) {
                                                found_option = 1;
                                            }
                                        }
                                        if (found_option == -1 && item_order.getIdProduct() == product.getIdProduct()) {
                                            changeSupplement = 1;
                                        }
                                    }
                                    // Change supplement (like remove ingredient,options changed ... so we should
                                    // send it again to kitchen)
                                    if (changeSupplement != 0) {
                                        line.getListUpdate().add(product);
                                        if (product.getPrinterID() != -1) {
                                            PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                            addPrinter(printerTmp);
                                        }
                                    }
                                }
                            }

                            // The reverse pass finds old sub-products that are gone from the line;
                            // their printers are added so the removal can be printed.
                            for (ProductTicket productExist : line.getOldProductsTicket()) {
                                found = -1;
                                for (ProductTicket product : line.getListProducts()) {
                                    if (product.getIdProduct() == productExist.getIdProduct()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    line.getListDelete().add(productExist);
                                    if (productExist.getPrinterID() != -1) {
                                        PrinterInfo printerTmp = dlSales.getPrinterByID(productExist.getPrinterID());
                                        addPrinter(printerTmp);
                                    }
                                }
                            }

                            // This second, line-wide diff ignores which sub-product an ingredient
                            // or option belongs to; any difference at all marks the line as
                            // changed.
                            int change = 0;
                            for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                found = -1;
                                for (ItemOrderInfo item_order : line.getOldIngredientsTicket()) {
                                    if (ingredient.getIdCarte() == item_order.getIdCarte()
                                            && ingredient.getIdProduct() == item_order.getIdProduct()
                                            && ingredient.getSupplement() == item_order.getSupplement()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    change = 1;
                                }
                            }

                            for (ItemOrderInfo item_order : line.getOldIngredientsTicket()) {
                                found = -1;
                                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                    if (ingredient.getIdCarte() == item_order.getIdCarte()
                                            && ingredient.getIdProduct() == item_order.getIdProduct()
                                            && ingredient.getSupplement() == item_order.getSupplement()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    change = 1;
                                }
                            }

                            for (OptionItemOrder supplement : line.getListSupplements()) {
                                found = -1;
                                int number = 0;
                                for (OptionItemOrder item_order : line.getOldOptionsTicket()) {
                                    if (supplement.getIdCarte() == item_order.getIdCarte()
                                            && supplement.getIdProduct() == item_order.getIdProduct()
                                            && supplement.getSupplement() == item_order.getSupplement()) {
                                        found = 1;
                                        number = item_order.getNumberOption();
                                    }
                                }
                                //// Add supplement
                                if (found == -1) {
                                    change = 1;
                                } else {
                                    if (number != supplement.getNumberOption()) {
                                        change = 1;
                                    }
                                }
                            }

                            for (OptionItemOrder item_order : line.getOldOptionsTicket()) {
                                found = -1;
                                for (OptionItemOrder supplement : line.getListSupplements()) {
                                    if (supplement.getIdCarte() == item_order.getIdCarte()
                                            && supplement.getIdProduct() == item_order.getIdProduct()
                                            && supplement.getSupplement() == item_order.getSupplement()) {
                                        found = 1;
                                    }
                                }
                                if (found == -1) {
                                    change = 1;
                                }
                            }

                            // A quantity change records the signed difference; for example old 3
                            // and new 1 gives -2, so the kitchen sees only the delta.
                            if (line.getOldMultiply() != line.getMultiply()) {
                                line.setDifference_quantity(line.getMultiply() - line.getOldMultiply());
                                change = 1;
                            }

                            boolean send_product = false;
                            if (change != 0) {
                                // The main product's printer is looked up only when the line
                                // itself changed; sub-product-only changes rely on the check
                                // below.
                                productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                        line.getProductID());
                                if (productTmp.getPrinterID() != -1) {
                                    send_product = true;
                                    line.setPrinterID(productTmp.getPrinterID());
                                    line.setPrint_ingredients(productTmp.isPrint_ingredients());

                                    PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                    addPrinter(printerTmp);
                                }
                            }

                            // The line is sent as an "update" if anything changed, either in its
                            // sub-product lists or on the line itself. The printer is resolved
                            // again so the line carries its printer even when only sub-products
                            // changed.
                            if (line.getListDelete().size() > 0 || line.getListNew().size() > 0
                                    || line.getListUpdate().size() > 0 || send_product) {
                                line.setTypeUpdate("update");
                                productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                        line.getProductID());
                                if (productTmp.getPrinterID() != -1) {
                                    line.setPrinterID(productTmp.getPrinterID());
                                    line.setPrint_ingredients(productTmp.isPrint_ingredients());

                                    PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                    addPrinter(printerTmp);
                                }
                                setLineDescription(line);
                                productToSend.add(line);
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                } else {

                    // A "next" marker line is added to productToSend as a separator, but never
                    // twice in a row, so consecutive markers collapse into one.
                    if (productToSend.size() > 0) {
                        if (!productToSend.get(productToSend.size() - 1).isNext()) {
                            TicketLineInfo linePrevious = new TicketLineInfo();
                            linePrevious.setNext(true);
                            productToSend.add(linePrevious);
                        }
                    } else {
                        TicketLineInfo linePrevious = new TicketLineInfo();
                        linePrevious.setNext(true);
                        productToSend.add(linePrevious);
                    }
                }
            }

        }

        try {
            // Old lines that no longer match any current line, by persisted ID or by source id,
            // are collected as deletions to print as cancellations. Lines whose product has no
            // printer are ignored.
            for (TicketLineInfo ticketLineInfo : ticket.getOldLines()) {
                if (!ticketLineInfo.isDiver()) {
                    if (!ticketLineInfo.isNext()) {
                        productTmpp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                ticketLineInfo.getProductID());
                        if (productTmpp != null) {
                            if (productTmpp.getPrinterID() != -1) {
                                found = -1;
                                for (TicketLineInfo line : ticket.getLines()) {
                                    // An ID of -1 or a source id of 0 is never used for matching,
                                    // since those values mark lines that have not been persisted.
                                    if ((line.getID() != -1 && ticketLineInfo.getID() == line.getID())
                                            || (line.getId_source() != 0
                                            && ticketLineInfo.getId_source() == line.getId_source())) {
                                        found = 1;
                                    }
                                }

                                if (found == -1) {
                                    ticketLineInfo.setPrinterID(productTmpp.getPrinterID());
                                    ticketLineInfo.setPrint_ingredients(productTmpp.isPrint_ingredients());

                                    listDelete.add(ticketLineInfo);
                                    if (productTmpp.getPrinterID() != -1) {
                                        PrinterInfo printerTmp = dlSales.getPrinterByID(productTmpp.getPrinterID());
                                        addPrinter(printerTmp);
                                    }
                                }
                            }
                        }

                    }
                }

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void printKitchenTicketsMAJ(TicketInfo ticket) {

        System.out.println("*********printKitchenTicketsMAJ");
        prepareTicketCuisineMAJ1(ticket);
        PrinterHelper printer = new PrinterHelper();
        Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Ticket cuisine", null, ticket.getNumero_order());
        sortLines(ticket, productToSend, productEMP, productEmpLater, productSpLater, subProductLater);
        // For Dine In now
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = getZoneLinesByPrinter(printers, productToSend);
        // For Dine In Later
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter = getZoneLinesByPrinter(printers, productSpLater);
        // For Take Away now
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter = getZoneLinesByPrinter(printers, productEMP);
        // For Take Away Later
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter = getZoneLinesByPrinter(printers, productEmpLater);
        // For deleted lines
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter = getZoneLinesByPrinter(printers, listDelete);

        LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter = getZoneItemsByPrinter(printers, subProductLater);

        printer.printKitchenTicketsMAJ1(ticket, ticket.getType(), printers, zoneLinesByPrinter, zoneLinesDineInLaterByPrinter,
                zoneLinesTakeAwayByPrinter, zoneLinesTakeAwayLaterByPrinter, zoneLinesDeletedByPrinter,zoneSubItemsLaterByPrinter, AppLocal.PRINT_FOND, AppLocal.SEPARATE_OPTION, AppLocal.DISPLAY_NUM_ORDER, AppLocal.DISPLAY_NAME_SERVER, decreaser);

    }

    /**
     * Loads the kitchen view of an open ticket before it is edited. Does nothing when the ticket
     * has no lines.
     */
    public void prepareLinesUpdate(TicketInfo ticket) throws BasicException, SQLException {
        if (ticket.getLinesCount() > 0) {
            prepareLines(ticket, ticket.getType());
            for (TicketLineInfo line : ticket.getLines()) {
                // Every line, new or stored, gets its list of included ingredients refreshed from
                // the product.
                List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                line.setListIngredientsIN(ingrediens);
                // Previous products, ingredients and options are read back only for lines already
                // stored in the database. An id of -1 or 0 means the line was never saved, and
                // "diver" and "next" lines are skipped, so their old state stays unset.
                if (!line.isDiver() && !line.isNext() && line.getID() != -1 && line.getID() != 0) {
                    line.setOldProductsTicket(dlSales.getProductsTicket(line.getID()));
                    line.setOldIngredientsTicket(dlSales.getIngredientsTicket(line.getID()));
                    line.setOldOptionsTicket(dlSales.getOptionTicket(line.getID()));
                }
            }
        }
    }

    /**
     * Writes the local ticket only when it already has a ticket id and the caller did not ask to
     * touch the shared order alone. A non-null AppLocal.table moves the ticket to that table and
     * records the previous table id first, so the old table can still be found.
     */
    public void updateOrder(TicketInfo ticket, boolean only_shared_order) throws BasicException, SQLException {
        if (ticket.getTicketId() != 0 && !only_shared_order) {
            if (AppLocal.table != null) {
                if (ticket.getTable() != null) {
                    ticket.setOldTable(ticket.getTable().getId());
                }
                ticket.setTable(AppLocal.table);
            }
            // The last-update stamp is set just before the write, so it reflects this save.
            ticket.setLastUpdate(new Date());
            dlSales.updateTicket(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser());
        }

    }

    /**
     * Reprints a ticket on a separate single-thread executor, so the caller returns before the
     * printer finishes. A BasicException is only logged, never rethrown to the caller. The
     * executor is not shut down here.
     */
    public void printPaidTicketCaisse(TicketInfo ticket, EnteteInfo entetTicket, String motifif_impression) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(() -> {
            PrinterHelper printer = new PrinterHelper();
            try {
                if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
                    mEVService.duplicataTicket(ticket);
                }
                // A ticket not yet restituted gets a reminder print with a stock decreaser. An
                // already restituted one is printed as a duplicate under the current user, with
                // the given reason.
                if (!entetTicket.IsTicketRestituted()) {

                    Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "TICKET", null, ticket.getNumero_order());
                    printer.printRappelTickets(ticket.getNumero_order(), ticket, entetTicket, 0L, decreaser);
                } else {
                    UserInfo user = getCurrentUser();
                    printDuplicata(ticket, printer, entetTicket, user.getId(), null, motifif_impression);
                }
            } catch (BasicException ex) {
                LogToFile.log("severe", null, ex);
            }
        });

    }

    /**
     * Stored lines and external lines are merged into one list before ingredients are attached, so
     * external lines get ingredients too.
     */
    public TicketInfo getTicketById(String id_ticket) throws BasicException {
        TicketInfo ticket = dlSales.getTicketById(id_ticket);
        List<TicketLineInfo> lines = dlSales.loadLines(ticket.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticket.getId());
        lines.addAll(linesExterne);
        ticket.setLines(lines);

        for (TicketLineInfo line : ticket.getLines()) {
            List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
            line.setListIngredientsIN(ingrediens);
        }
        return ticket;
    }

    /**
     * Asks the kiosk at ip_address on port 9097 to print the ticket. With a null address it does
     * nothing. The reply is parsed only as JSON, so a reply that is not JSON throws here.
     */
    public void printTicketBorne(String id_ticket, String ip_address) throws IOException {
        JSONObject jsonTicket = new JSONObject();
        jsonTicket.put("id_ticket", id_ticket);

        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/printTicketBorne";
            String reponse = uploadCommandService.uploadCommand(url, jsonTicket.toString());
            new JSONObject(reponse);
        }
    }

    /**
     * Falls back to AppLocal.user, then to the maintenance user, when no user is logged in to the
     * app view.
     */
    private UserInfo getCurrentUser() {
        UserInfo user = null;
        if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
            user = m_App.getAppUserView().getUser().getUserInfo();
        } else {
            user = new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
        }
        return user;
    }

    /**
     * Card payment from the kiosk. The ticket is settled first, and loyalty or Avomark is handled
     * on a clone afterwards, so those services never change the settled ticket. Loyalty takes
     * priority: Avomark runs only when loyalty is off and a current client is set.
     */
    public void encaisserOrderCB(TicketInfo ticket, List<PaymentInfo> payments, String holder_ticket, CustomerLoyalty mCustomerLoyalty) {
        encaisserOrder(ticket, payments, null, true, false, null, true, true, null, null, false, null, holder_ticket, "borne", "CB", null, true, false, false, "print paper", null);
        TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();
        if (AppLocal.CUSTOMER_LOYALTY) {
            setCagnoteCustomer(mCustomerLoyalty, ticketLoyalty, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticket.getId(), true);
        } else if (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null) {
            AvomarkService mAvomarkService = AvomarkService.getInstance();
            mAvomarkService.createAndSendAvomarkSale(ticketLoyalty);
        }
    }

    /**
     * Converts local payments to shared-order payments and adds them. Any failure is only logged,
     * so the local sale stays recorded even if the shared kitchen store is out of sync.
     */
    public void addSharedPayment(List<PaymentInfo> localPayments, Tickets order) {
        try {
            List<Payments> payments = new ArrayList<>();
            for (PaymentInfo payment : localPayments) {
                payments.add(OrderSharedBuilder.create(payment));
            }
            mTicketSharedService.addPayments(order, payments);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Settles a ticket that was already saved. The paid flag is read from the database, not from
     * the argument, so a second call takes the "update payment" path instead of recording the
     * payment twice.
     */
    public void paidOldOrder(TicketInfo ticket, List<TicketLineInfo> lines, List<PaymentInfo> payments, Map<Integer, TicketAvoir> ticketsAvoirs, boolean open_drawer, HashMap<Integer, TicketResto> ticketsRestau, boolean ticket_livraison, boolean print_ticket, boolean online_order, String holder_ticket, String restitution_ticket_type, String email_customer) throws BasicException {
        if (online_order) {
            // Online orders arrive without line taxes, so taxes are computed before any payment is
            // saved.
            calculLineTaxes(ticket);
        }
        TicketInfo ticketToCheck = dlSales.getTicketById(ticket.getId(), false);
        boolean paid = ticketToCheck.isPaid();
        List<PaymentInfo> paymentsTosave = PaymentUtils.getPaymentToSave(payments, ticket);
        ticket.setPayments(paymentsTosave);
        dlSales.paidLines(lines);
        if (!paid) {
            if (AppLocal.IS_STATS_ONLINE_ENABLED && m_keenProject != null) {
                m_keenProject.setSynchronizing();
            }
            // When a grand total already exists for this ticket, the payment, the pending-ticket
            // settlement and the customer credit are skipped. This keeps an already closed ticket
            // from being counted again.
            GrandTotalTicket grandTotal = dlSales.getGrandTotalTicket(ticket.getId());
            if (grandTotal == null) {
                dlSales.addPaymentTicket(ticket, paymentsTosave, ticketsRestau);
                dlSales.paidTicketAttente(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser().getId());
                increaseCreditCustomer(ticket);
            }

        } else {
            dlSales.updatePayment(ticket, paymentsTosave, null);
        }
        PaymentUtils.updateStatusAvoir(dlOrder, ticketsAvoirs);
        if (ticket_livraison) {
            dlSales.deliverTicket(ticket.getId());
            dlSales.disburseTicket(ticket);
        }
        // The shared kitchen order is touched only for real shared ids. Both 0 and -1 mean the
        // ticket has no shared order.
        if (paid) {
            if (AppLocal.KITCHEN_COMPOSITE && ticket.getId_shared_order() != 0 && ticket.getId_shared_order() != -1) {
                mTicketSharedService.encaisserOrder(ticket.getId_shared_order());
                Tickets order = OrderSharedBuilder.create(ticket, "caisse", null, true);
                mTicketSharedService.updateOrder(order);
                updateSharedPayment(paymentsTosave, order);
            }
        } else {
            if (AppLocal.KITCHEN_COMPOSITE) {
                paidOrderByTicket(ticket.getId(), ticket.getId_shared_order(), true);
                // Unlike the branch above, -1 is not excluded here; only 0 skips the shared order.
                if (ticket.getId_shared_order() != 0) {
                    Tickets order = OrderSharedBuilder.create(ticket, "caisse", null, true);
                    mTicketSharedService.updateOrder(order);
                    mTicketSharedService.encaisserOrder(ticket.getId_shared_order());
                    addSharedPayment(ticket.getPayments(), order);
                }
            }
            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                TicketInfo ticketTracked = (TicketInfo) ticket.clone();
                sendStats(ticketTracked);
            }

            if (AppLocal.CUSTOMER_LOYALTY) {
                TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();
                if (online_order) {
                    validTransaction(ticketLoyalty, AppLocal.getKeenio(), ticketLoyalty.getId());
                } else {
                    // Loyalty uses the base order id and keenio when the ticket carries them, and
                    // otherwise its own id and the local keenio.
                    String ticketLoyaltyId = ticketLoyalty.getOrder_id_base() != null && !ticketLoyalty.getOrder_id_base().isEmpty() ? ticketLoyalty.getOrder_id_base() : ticketLoyalty.getId();
                    String keenio = ticketLoyalty.getKeenio_base() != null && !ticketLoyalty.getKeenio_base().isEmpty() ? ticketLoyalty.getKeenio_base() : AppLocal.getKeenio();
                    validTransaction(ticketLoyalty, keenio, ticketLoyaltyId);
                }
            }
            TicketInfo ticketpromoCode = (TicketInfo) ticket.clone();
            sendUsedPromocode(ticketpromoCode);
        }
        // A delivery ticket that was already paid is neither printed again nor opens the drawer.
        // Every other case prints.
        if (!ticket_livraison || !paid) {

            // With MEV active outside continuity mode, the drawer opens only when a cash drawer is
            // connected.
            if (open_drawer && (!AppLocal.MODULE_MEV || AppLocal.CONTINUITY_MODE_MEV || AppLocal.CONNECT_CASH_DRAWER)) {
                openDrawer();
            }
            TicketInfo ticketToPrinter = (TicketInfo) ticket.clone();
            printTicketCaisse(ticketToPrinter, print_ticket, holder_ticket, restitution_ticket_type, email_customer);
            EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrinter.getId(), ticketToPrinter.isPaid());
            if (AppLocal.print_avoir) {
                printAvoir(ticketToPrinter, entetTicket);
            }
        }
    }

    /**
     * Settles a delivered ticket using the payments it already holds. Here the ticket's own
     * isPaid() chooses the branch, not a database read.
     */
    public void paidDeliveredTicket(TicketInfo ticketInfo) throws BasicException {
        dlSales.paidLines(ticketInfo.getLines());
        dlSales.updatePayment(ticketInfo, ticketInfo.getPayments(), null);
        dlSales.disburseTicket(ticketInfo);
        if (ticketInfo.isPaid()) {
            if (AppLocal.KITCHEN_COMPOSITE && ticketInfo.getId_shared_order() != 0 && ticketInfo.getId_shared_order() != -1) {
                mTicketSharedService.encaisserOrder(ticketInfo.getId_shared_order());
                Tickets order = new Tickets(ticketInfo.getId_shared_order());
                updateSharedPayment(ticketInfo.getPayments(), order);
            }
            if (AppLocal.IS_STATS_ONLINE_ENABLED && m_keenProject != null) {
                TicketInfo ticketTracked = (TicketInfo) ticketInfo.clone();
                // Stats are sent on a new thread so a slow stats service does not block the
                // checkout.
                new Thread(() -> {
                    m_keenProject.updatePaymentdOrder(ticketTracked, true);
                }).start();
            }
        } else {
            if (AppLocal.KITCHEN_COMPOSITE) {
                paidOrderByTicket(ticketInfo.getId(), ticketInfo.getId_shared_order(), true);
                if (ticketInfo.getId_shared_order() != 0) {
                    mTicketSharedService.encaisserOrder(ticketInfo.getId_shared_order());
                    Tickets order = new Tickets(ticketInfo.getId_shared_order());
                    addSharedPayment(ticketInfo.getPayments(), order);
                }
            }
            if (AppLocal.IS_STATS_ONLINE_ENABLED && m_keenProject != null) {
                m_keenProject.setSynchronizing();
            }
            dlSales.paidTicketAttente(ticketInfo, m_App.getInventoryLocation(), m_App.getAppUserView().getUser().getId());
            increaseCreditCustomer(ticketInfo);
            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                TicketInfo ticketTracked = (TicketInfo) ticketInfo.clone();
                sendStats(ticketTracked);
            }
        }
    }

    /**
     * Replaces shared payments by deleting them and then adding them again. If the add fails, it
     * is only logged, so the shared order can be left with no payments.
     */
    public void updateSharedPayment(List<PaymentInfo> localPayments, Tickets order) {
        mTicketSharedService.deletePayments(order);
        addSharedPayment(localPayments, order);
    }

    /**
     * Update mode of payment
     *
     * @param ticketInfo
     * @param paymentsTosave
     * @param ticketsAvoirs
     * @param ticketsRestau
     * @throws com.telvozo.basic.BasicException
     */
    public void updatePayment(TicketInfo ticketInfo, List<PaymentInfo> paymentsTosave, Map<Integer, TicketAvoir> ticketsAvoirs, HashMap<Integer, TicketResto> ticketsRestau) throws BasicException {
        // Rewrites the payment methods of a ticket that was already issued, and records event 420
        // in the journal.
        dlSales.updatePayment(ticketInfo, paymentsTosave, ticketsRestau);
        if (AppLocal.KITCHEN_COMPOSITE && ticketInfo.getId_shared_order() != 0 && ticketInfo.getId_shared_order() != -1) {
            mTicketSharedService.encaisserOrder(ticketInfo.getId_shared_order());
            Tickets order = new Tickets(ticketInfo.getId_shared_order());
            // The shared order is rebuilt from ticketInfo.getPayments(), not from paymentsTosave.
            updateSharedPayment(ticketInfo.getPayments(), order);
        }
        PaymentUtils.updateStatusAvoir(dlOrder, ticketsAvoirs);

        TicketInfo tikcetToSendToPrinter = (TicketInfo) ticketInfo.clone();
        if (AppLocal.print_avoir) {
            EnteteInfo entetTicket = dlSales.getEnteteByTicket(tikcetToSendToPrinter.getId(), tikcetToSendToPrinter.isPaid());
            printAvoir(tikcetToSendToPrinter, entetTicket);
        }
        if (AppLocal.IS_STATS_ONLINE_ENABLED && m_keenProject != null) {
            TicketInfo ticketTracked = (TicketInfo) ticketInfo.clone();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    m_keenProject.updatePaymentdOrder(ticketTracked, true);
                }
            }).start();
        }
        // Record the payment change in the event journal
        try {
            // Takes the journal user from the app view when it is available, otherwise from
            // AppLocal.user, otherwise from the maintenance user.
            String idUser = "";
            if (m_App != null && m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                idUser = m_App.getAppUserView().getUser().getId();
            } else {
                idUser = AppLocal.user != null ? AppLocal.user.getId() : AppLocal.user_maintenance.getId();
            }
            Journal.writeToJET(new Event(420, "Changement du mode de règlement après émission du ticket", idUser, "Id de ticket", new Date().getTime(), ticketInfo.getId()));
        } catch (IOException ex) {
            Logger.getLogger(DataLogicSales.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills in a missing description from the product cache, but only when description printing is
     * enabled. An existing description is never overwritten.
     */
    private void setLineDescription(TicketLineInfo line) {
        if (AppLocal.PRINT_DESCRIPTION && line.getDescription() == null) {
            try {
                ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                if (product != null) {
                    line.setDescription(product.getDescription());
                }
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Marks as sold out every product whose daily stock is reached. A slave till updates products
     * with a different DAO call and reports them to the master till. The master till updates them
     * by id and broadcasts the daily-stock status.
     */
    public void checkStockProduct(HashMap<Integer, Integer> ids_products) throws BasicException, IOException {
        List<Integer> product_sold_out = isProductsSoldOut(ids_products);
        if (!product_sold_out.isEmpty()) {
            if (slave) {
                for (Integer id_product : product_sold_out) {
                    dlItems.updateStatusSoldOutProduct(id_product, true);
                }
                AppLocal.product_management = true;
                SynchroService mSynchroService = SynchroService.getInstance();
                mSynchroService.sendSoldOutToMasterCaisse(product_sold_out);
            } else {
                for (Integer id_product : product_sold_out) {
                    dlItems.updateStatusSoldOutProductById(id_product, true);
                }
                AppLocal.product_management = true;
                SynchroService mSynchroService = SynchroService.getInstance();
                mSynchroService.sendStatuDailyStockProduct(product_sold_out);
            }
        }
    }

    // Products whose quantity ordered since 06:05 today reaches their daily stock
    public List<Integer> isProductsSoldOut(HashMap<Integer, Integer> ids_products) {
        List<Integer> product_sold_out = new ArrayList<>();
        // The window starts today at 06:05:00 local time. Orders before that hour count toward the
        // previous day. Run before 06:05, the start lies in the future.
        Date date_start = new Date();
        date_start.setHours(6);
        date_start.setMinutes(5);
        date_start.setSeconds(0);
        for (Integer id_product : ids_products.keySet()) {

            double productsOrdered = mTicketSharedService.getNumberProductOrderd(id_product, date_start);
            // Reaching the limit exactly counts as sold out. For example, a stock of 10 with 10
            // ordered is sold out.
            if (productsOrdered >= ids_products.get(id_product)) {
                product_sold_out.add(id_product);
            }
        }

        return product_sold_out;
    }

    /**
     * Checks only lines with a non-zero daily stock. On a slave till the product key is ref_web
     * parsed as an int, so a non-numeric ref_web throws NumberFormatException.
     */
    public List<Integer> getProductsSoldOut(List<TicketLineInfo> lines) {
        HashMap<Integer, Integer> ids_products = new HashMap<>();
        List<Integer> ids_products_sold_out = new ArrayList<>();
        for (TicketLineInfo line : lines) {
            if (line.getDaily_stock() != 0) {
                int id_product = slave ? Integer.parseInt(line.getRef_web()) : line.getProductID();
                // If a product appears on several lines, the last line's daily stock is kept.
                ids_products.put(id_product, line.getDaily_stock());
            }
        }
        // With no tracked products, the shared service is never queried and an empty list is
        // returned.
        if (!ids_products.isEmpty()) {
            ids_products_sold_out = isProductsSoldOut(ids_products);
        }
        return ids_products_sold_out;
    }

    public boolean soldOutExist(List<TicketLineInfo> linesSoldOut, TicketInfo ticket) {
        if (mTicketSharedService != null) {
            List<Integer> ids_products_sold_out = getProductsSoldOut(ticket.getLines());
            for (Integer id_product : ids_products_sold_out) {
                for (TicketLineInfo line : ticket.getLines()) {
                    // On a slave, products are identified by their web reference parsed as an int;
                    // otherwise by the local product id.
                    int id_product_local = slave ? Integer.parseInt(line.getRef_web()) : line.getProductID();
                    if (id_product_local == id_product) {
                        linesSoldOut.add(line);
                        // Only the first line holding a sold-out product is collected.
                        break;
                    }
                }
            }
            // Sold-out products are also flagged in storage. A failure is logged per product and
            // the rest are still flagged.
            for (Integer id_product : ids_products_sold_out) {
                try {
                    dlItems.updateStatusSoldOutProduct(id_product, true);
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (ids_products_sold_out != null && !ids_products_sold_out.isEmpty())
                AppLocal.product_management = true;
            return !ids_products_sold_out.isEmpty();
        }
        return false;
    }

    public void loadPopUpMessageSoldOut(String message, Scene scene) {
        try {
            mActionEventMessageSoldOut = new EventHiddenModal() {
                @Override
                public void onHidden() {
                    // Closing the modal drops its listeners and the handler, so the next call
                    // installs a fresh one.
                    mLazyModalMessageSoldOut.destroyEvents();
                    mActionEventMessageSoldOut = null;
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    if (mBuilder != null && mBuilder.getController() != null) {
                        MessageSoldOutcontroller controller = (MessageSoldOutcontroller) mBuilder.getController();
                    }
                    onHidden();
                }
            };

            // The modal is built once and reused, sized at 60% x 40% of the screen.
            if (mLazyModalMessageSoldOut == null) {
                mLazyModalMessageSoldOut = new LazyModal(StageStyle.UNDECORATED, scene, "/fx/templates/borne/message_sold_out.fxml",
                        new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.6), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.4)));
            }
            mLazyModalMessageSoldOut.setEventHiddenModal(mActionEventMessageSoldOut);
            mLazyModalMessageSoldOut.load(message);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    public void deleteSoldOut(TicketInfo ticket, List<TicketLineInfo> linesSoldOut) {
        for (TicketLineInfo ticketLineInfo : linesSoldOut) {
            // Removal is by object equality, so only the line instances collected by soldOutExist
            // are removed.
            ticket.getLines().remove(ticketLineInfo);
        }
    }

    public boolean isProductsSoldOut(ProductInfoExt product) {
        // Stock is counted from 06:05:00 today, so orders placed before that time do not use up
        // today's daily stock.
        Date date_start = new Date();
        date_start.setHours(6);
        date_start.setMinutes(5);
        date_start.setSeconds(0);

        int id_product = slave ? Integer.parseInt(product.getRef_web()) : product.getID();
        double productsOrdered = this.mTicketSharedService.getNumberProductOrderd(id_product, date_start);
        // A product is sold out once the units ordered since then reach or exceed its daily stock.
        return productsOrdered >= product.getDaily_stock();
    }


    private void validSharedOrder(TicketInfo ticket, List<Integer> ids_tickets_borne) throws BasicException {
        try {
            // An id of 0 means the ticket has no shared order, so nothing is synchronised.
            if (ticket.getId_shared_order() != 0) {
                mTicketSharedService.saveOrder(ticket.getId_shared_order());
                Tickets order = OrderSharedBuilder.create(ticket, "caisse", null, true);
                if (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null) {
                    order.setAvomarkCustomer(AppLocal.currentAvomarkClient.getId());
                }
                mTicketSharedService.updateOrder(order);
                dlOrder.setSharedOrderInfos(ticket.getId(), ticket.getId_shared_order(), order.isExterior_order());
                if (ids_tickets_borne != null && ids_tickets_borne.size() > 1) {
                    List<Integer> ids_tickets_to_delete = new ArrayList<>();
                    // When several borne tickets were merged, every shared order except the one
                    // kept on this ticket is deleted.
                    ids_tickets_borne.stream().filter(id_order -> id_order != ticket.getId_shared_order()).forEachOrdered(id_order -> ids_tickets_to_delete.add(id_order));
                    mTicketSharedService.deleteOrders(ids_tickets_to_delete);

                }
                // A shared payment is recorded only for paid tickets.
                if (ticket.isPaid()) {
                    Tickets ticketShared = new Tickets(Integer.valueOf(ticket.getId_shared_order()));
                    addSharedPayment(ticket.getPayments(), ticketShared);
                    mTicketSharedService.paidSharedOrder(ticket.getId_shared_order(), AppLocal.source_order);

                }

            }
        } catch (Exception ex) {
            // Errors are logged, not thrown, so a shared-order failure does not fail the caller.
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    public void updateTicketLivraison(TicketInfo ticket, LivreurInfo livreur) throws BasicException, SQLException {
        prepareLines(ticket, ticket.getType());
        for (TicketLineInfo line : ticket.getLines()) {
            List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
            line.setListIngredientsIN(ingrediens);

        }

        prepareTicketOptions(ticket);
        dlSales.updateTicket(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser());
        // The kitchen update works on a copy, so it cannot change the saved ticket.
        TicketInfo ticketToSend = (TicketInfo) ticket.clone();

        updateKitchenOrder(ticketToSend);
    }

    public void saveSharedOrder(TicketInfo ticket, String source_order, boolean add_payment, String type_payment, boolean oldOrder) {
        // Runs on its own thread so the caller is not blocked. Any exception is only logged.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Only tickets not yet shared (id 0 or -1) are sent, and only when a shared
                // database host is configured.
                if (AppLocal.HOSTNAME_DB != null && (ticket.getId_shared_order() == 0 || ticket.getId_shared_order() == -1)) {
                    try {
                        String source = (source_order != null && !source_order.isEmpty()) ? source_order : "caisse";
                        Tickets order = OrderSharedBuilder.create(ticket, source, type_payment, false);
                        mTicketSharedService.sendOrder(order, 3);
                        // The local link to the shared order is stored only once the ticket has a
                        // number.
                        if (ticket.getTicketId() != 0)
                            dlOrder.setSharedOrderInfos(ticket.getId(), order.getId(), order.isExterior_order());
                        if (add_payment) {
                            addSharedPayment(ticket.getPayments(), order);
                        }

                        // Stock is checked only for new orders, and only for lines that have a
                        // daily stock set.
                        if (!oldOrder) {
                            HashMap<Integer, Integer> ids_products = new HashMap<>();
                            for (TicketLineInfo line : ticket.getLines()) {
                                if (line.getDaily_stock() != 0) {
                                    // On a slave, a line without a web reference falls back to its
                                    // local product id.
                                    int id_product = slave ? line.getRef_web() == null ? line.getProductID() : Integer.parseInt(line.getRef_web()) : line.getProductID();
                                    ids_products.put(id_product, line.getDaily_stock());
                                }
                            }
                            if (!ids_products.isEmpty()) checkStockProduct(ids_products);
                        }

                    } catch (Exception ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                    }
                }
            }
        });

    }


    public void updateTicket(TicketInfo ticket, boolean add_log) throws BasicException, SQLException {
        // The modification time is set before saving so it is stored with the update.
        ticket.setLastUpdate(new Date());
        dlSales.updateTicket(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser(), add_log);
    }

    public void printDuplicata(TicketInfo ticket, PrinterHelper printer, EnteteInfo entetTicket, String userId, String holder_ticket, String motifif_impression) throws BasicException {
        // With the MEV module active outside continuity mode, the duplicata is handled entirely by
        // the MEV service.
        if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
            mEVService.duplicataTicket(ticket);
        } else {
            Duplicata mDuplicata = new Duplicata(ticket.getTicketId(), ticket.getId(), "Ticket", userId, new Integer(entetTicket.getNumDoc()), motifif_impression, 0, Integer.parseInt(entetTicket.getId()));
            // The count of duplicatas already printed for this ticket is taken before the new one
            // is recorded.
            long impressionNumber = dlSales.getNumberPrintDuplicata(ticket.getId(), "Ticket");

            mDuplicata.setImpression_Number(impressionNumber);
            mDuplicata.setDate_impression(new Date());
            boolean validPrinter = Printer.isPrinterValid(printer.getPrinterCaisse());
            Duplicata lastDuplicata = null;
            // A duplicata record and its signature are stored only when the cash printer is valid.
            if (validPrinter && mDuplicata != null) {
                lastDuplicata = dlSales.addDuplicataAndReturnNumberPrint(mDuplicata);
                mDuplicata.setId(lastDuplicata.getId());
                mDuplicata.setSignature(lastDuplicata.getSignature());
            }
            Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "DUPLICATA", mDuplicata, ticket.getNumero_order());
            // Global-VAT mode and MEV continuity mode use the continuity-mode print layout instead
            // of the reminder ticket.
            if (!AppLocal.MODULE_TVA_GLOBAL && !(AppLocal.MODULE_MEV && AppLocal.CONTINUITY_MODE_MEV)) {
                printer.printRappelTickets(ticket.getNumero_order(), ticket, entetTicket, impressionNumber, decreaser, false, holder_ticket, mDuplicata, false);
            } else {
                printer.printTicketContinuityMode(ticket, "N", "O", "RFER", decreaser, marqueNF);
            }
        }
    }


    public void printPaidTicketCaisse(TicketInfo ticket) {
        try {
            // The header is fetched here and handed to the overload. Errors are logged only.
            EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticket.getId(), ticket.isPaid());
            printPaidTicketCaisse(ticket, entetTicket, null);
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    public void checkPromotions(TicketInfo ticket,String type_order) throws BasicException {
        // Delivery platform names are all mapped to the single "Platform" order type that
        // promotions are keyed on.
        String type_order_promotion =  (type_order !=null && (type_order.equals("Uber Eats") || type_order.equals("Delivero")
                || type_order.equals("Deliveroo") || type_order.equals("Just Eat") || type_order.equals("Smood") ))?
                "Platform":type_order;
        // Tickets sent from the borne always use the standard promotion pass, even in line-order
        // mode.
        if(AppLocal.PROMOTION_BY_LINE_ORDER && (ticket.getSent_from() == null ||!ticket.getSent_from().equalsIgnoreCase("borne")))
            checkPromotionsCustomised(ticket,type_order_promotion);
        else
            checkPromotions(ticket,type_order_promotion,false);

    }

    public void checkPromotions(TicketInfo ticket, String type_order, boolean resetPormotionApplied) throws BasicException {
        List<PromotionInfo> promotions = dlItems.getPromotions(false);
        if (promotions != null && !promotions.isEmpty()) {

            for (TicketLineInfo line : ticket.getLines()) {
                System.out.println("line.getPoints_loyalty() : "+line.getPoints_loyalty());
                // Promotion state is reset before recomputing, but loyalty-point lines keep
                // theirs.
                if(line.getPoints_loyalty() == 0.0){
                    line.setProduct_promotion_applied(false);
                    if (line.isPromo_product()) {
                        line.setPromo_product(false);
                        line.setDiscount(0.0);
                        line.setLabelDiscount("");
                    }
                }
            }

        }
        List<TicketLineInfo> linesToAdd = new ArrayList<>();
        for (PromotionInfo promotion : promotions) {
            double quantity = 0;
            List<TicketLineInfo> lines_promotions = new ArrayList<>();
            for (TicketLineInfo line : ticket.getLines()) {
                // Lines bought with loyalty points never take part in promotions.
                if(line.getPoints_loyalty() == 0){
                    // A line counts when it has no promotion yet (or line-order mode is off) and
                    // matches the promotion's size and order type. An empty or null size or type
                    // matches any line.
                    if ((!line.isProduct_promotion_applied() || !AppLocal.PROMOTION_BY_LINE_ORDER) && (

                            (promotion.getSize_product() == null || promotion.getSize_product().isEmpty()
                            || (line.getName_sizeProduct() != null && promotion.getSize_product().equals(line.getName_sizeProduct()))
                            ) && (promotion.getType_order() == null || promotion.getType_order().isEmpty() || promotion.getType_order().equals(type_order))
                    )) {
                        ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                        if (product != null && product.getPromotions() != null) {
                            for (PromotionInfo promotionProduct : product.getPromotions()) {
                                if (promotion.getId() == promotionProduct.getId()) {
                                    lines_promotions.add(line);
                                    quantity += line.getMultiply();
                                }
                            }
                        }
                    }
                }
            }
            // Every line that counted toward the promotion is marked as applied, including the
            // ones that get no discount. In line-order mode this keeps them from counting toward
            // another promotion.
            if (quantity >= promotion.getQuantity()) {
                for (TicketLineInfo line : lines_promotions) {
                    if (line.isPromo_product() && !AppLocal.PROMOTION_BY_LINE_ORDER) {
                        line.setPromo_product(false);
                        line.setDiscount(0);
                        line.setLabelDiscount("");
                    }
                    line.setProduct_promotion_applied(true);
                }
                // Each full block of the promotion quantity earns one discounted unit. Example: 7
                // matching units with promotion quantity 3 give 2.
                int number_lines_to_add = (int) (quantity / promotion.getQuantity());
                List<TicketLineInfo> newLines = getLessExpensiveLine(lines_promotions, number_lines_to_add, promotion);
                linesToAdd.addAll(newLines);
            }

        }

        // New split lines are added only after all promotions are evaluated, so they are not
        // matched again in this same pass.
        ticket.getLines().addAll(linesToAdd);

    }

    private List<TicketLineInfo> getLessExpensiveLine(List<TicketLineInfo> lines, int number_lines_to_add, PromotionInfo promotion) {
        List<TicketLineInfo> lines_to_add = new ArrayList<>();
        Collections.sort(lines, (TicketLineInfo l1, TicketLineInfo l2) -> {
            int c;
            c = Double.compare(l1.getPriceProduct(), l2.getPriceProduct());
            if (c == 0) c = Double.compare(l1.getMultiply(), l2.getMultiply());
            return c;
        });
        int index_line = 0;
        // Free units are handed out cheapest line first, ties going to the smaller quantity.
        // Example: with 2 free units, line A (price 2, x1) is fully discounted, then line B (price
        // 5, x4) is larger than the 1 unit left, so it is split.
        while (number_lines_to_add > 0) {

            if (lines.get(index_line).getMultiply() == 1) {
                double priceToRemove = getPriceToBeRemoved(lines.get(index_line).getPriceProduct(), promotion);
                lines.get(index_line).setDiscount(priceToRemove);
                lines.get(index_line).setType_discount("somme");
                lines.get(index_line).setLabelDiscount(promotion.getName_promotion());
                lines.get(index_line).setPromo_product(true);
                lines.get(index_line).setLabel_promotion(promotion.getLabelPromotion());
                number_lines_to_add--;
            } else if (number_lines_to_add >= lines.get(index_line).getMultiply()) {
                double priceToRemove = getPriceToBeRemoved(lines.get(index_line).getPriceProduct() * lines.get(index_line).getMultiply(), promotion);
                lines.get(index_line).setDiscount(priceToRemove);
                lines.get(index_line).setType_discount("somme");
                lines.get(index_line).setLabelDiscount(promotion.getName_promotion());
                lines.get(index_line).setLabel_promotion(promotion.getLabelPromotion());
                lines.get(index_line).setPromo_product(true);
                number_lines_to_add = (int) (number_lines_to_add - lines.get(index_line).getMultiply());
            } else {
                // Split case: the original line keeps the paid units and a clone carries the free
                // ones. Example: B x4 with 1 free unit becomes B x3 plus a new line x1 discounted
                // by 5 * 1 * discount / 100.
                double quantityLine = lines.get(index_line).getMultiply() - number_lines_to_add;
                TicketLineInfo newLine = (TicketLineInfo) lines.get(index_line).clone();
                double priceToRemove = getPriceToBeRemoved(newLine.getPriceProduct() * number_lines_to_add, promotion);
                // The clone must not reuse the database or kitchen ids of its source. It is reset
                // so it is stored as a new line and its supplements, ingredients and sub-products
                // get their own kitchen items.
                newLine.setID(-1);
                newLine.setId_source(0);
                newLine.setId_line_kitchen(0);
                for (OptionItemOrder supplement : newLine.getListSupplements()) {
                    supplement.setId_supplement_kitchen(0);
                }
                for (ItemOrderInfo ingredient : newLine.getListIngredients()) {
                    ingredient.setId_ingredient_kitchen(0);
                }
                for (ProductTicket subProduct : newLine.getListProducts()) {
                    subProduct.setId_item_kitchen(0);
                }

                newLine.setPromo_product(true);
                newLine.setDiscount(priceToRemove);
                newLine.setType_discount("somme");
                newLine.setLabelDiscount(promotion.getName_promotion());
                newLine.setLabel_promotion(promotion.getLabelPromotion());
                newLine.setMultiply(number_lines_to_add);
                lines.get(index_line).setMultiply(quantityLine);
                // A split always uses up every remaining free unit, so the loop ends after it.
                number_lines_to_add = 0;
                newLine.setProduct_promotion_applied(true);
                lines_to_add.add(newLine);

            }
            index_line++;

        }

        return lines_to_add;
    }

    /**
     * The discount is a percentage of the given amount. Example: amount 12 with promotion discount
     * 50 gives 6 to remove.
     */
    private double getPriceToBeRemoved(double priceProduct, PromotionInfo promotion) {
        return (priceProduct * promotion.getDiscount()) / 100;
    }

    public void printCanceledOrder(TicketInfo ti) {
        // Printing needs a selected ticket with at least one line; otherwise the user just gets a
        // short notification.
        if (ti != null && ti.getLinesCount() > 0) {
            PrinterHelper printer = new PrinterHelper();
            try {
                // Payments are reloaded from storage before printing.
                ti.setPayments(dlSales.findPaymetsByIdTicket(ti.getId()));
                EnteteInfo entetTicket = dlSales.getEnteteByTicket(ti.getId(), true);
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A ticket not yet given back is printed as a ticket. Once given back,
                        // only paid tickets print again, and then as a duplicata.
                        if (!entetTicket.IsTicketRestituted()) {
                            Decreaser decreaser = new Decreaser(dlSales, ti.getId(), "TICKET", null, ti.getNumero_order());
                            printer.printRappelTickets(ti.getNumero_order(), ti, entetTicket, 0, decreaser);
                        } else {
                            if (ti.isPaid()) {
                                try {
                                    UserInfo user = getCurrentUser();
                                    printDuplicata(ti, printer, entetTicket, user.getId(), null, null);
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
            new NotifyWindow(NotifyType.DEFAULT_NOTIFICATION, "Veuillez séléctionner la commande à imprimer .", 1500, NPosition.BOTTOM_RIGHT);

        }
    }

    public void printTicketUber(TicketInfo ticket_to_print) {
        // Printing runs on a background thread. Only BasicException is caught and logged.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // The ticket takes the logged-in user when there is one, otherwise the local user
                // or the maintenance user.
                if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                    ticket_to_print.setUser(m_App.getAppUserView().getUser().getUserInfo());
                } else {
                    UserInfo userInfo = new UserInfo((AppLocal.user != null) ? AppLocal.user : AppLocal.user_maintenance);
                    ticket_to_print.setUser(userInfo);
                }
                MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                Decreaser decreaser = new Decreaser(dlSales, ticket_to_print.getId(), "Commande Uber", null, ticket_to_print.getNumero_order());
                EnteteInfo enteteTicket = new EnteteInfo("", "0", "10.0.1.27", 0, marqueNF.getCompany(), marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(), marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), ticket_to_print.getDate(), "Commande", ticket_to_print.getLinesCount(), ticket_to_print.getId(), AppLocal.header, AppLocal.footer, "pending", "", "1", "NORREBEX", getIdUser(), true, true, "impression papier", 0, getNamrUser());
                PrinterHelper printer = new PrinterHelper();
                printer.printRappelTickets(ticket_to_print.getNumero_order(), ticket_to_print, enteteTicket, 0, decreaser, false, null, null, true);
            } catch (BasicException ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }

        });
    }

    
    /**
     * Charges the card terminal through PaymentByCardFacade. The result is never null: it is
     * created empty when the terminal returns nothing or is not activated, so callers can always
     * read isActivated(). The amount is rounded with NumericUtils before the debit.
     */
    public PaymentResult paymentTPE(double total_order, TicketInfo ticket, String transactionId) {
        PaymentResult paymentResult = null;
        double amount = NumericUtils.round(total_order);
        CustomerInfo customer = ticket != null ? ticket.getCustomer() : null;
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
        if (facade.isActivated()) {
            paymentResult = facade.doDebit(amount, customer, transactionId);

            // A null from doDebit is turned into an empty result that is still marked activated.
            // It then goes through isTransactionSuccessed and, unless that accepts its empty
            // result code, it stays not valid.
            if (paymentResult == null) {
                paymentResult = new PaymentResult();
            }
            if (paymentResult != null) {
                paymentResult.setActivated(true);
                // Only a result code accepted by the facade sets valid to true. Any other code
                // shows the facade's error message in a notification for four seconds and leaves
                // valid false.
                if (!facade.isTransactionSuccessed(paymentResult.getResult())) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, facade.getErrorMessage(paymentResult.getResult()), 4000, NPosition.BOTTOM_RIGHT);
                } else {
                    paymentResult.setValid(true);
                    new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Transaction a bien passé", 4000, NPosition.BOTTOM_RIGHT);
                }
            }
        } else {
            // With the terminal off, the result is only flagged as not activated and valid stays
            // false. Callers tell "no terminal" apart from "refused" with isActivated().
            if (paymentResult == null) {
                paymentResult = new PaymentResult();
            }
            paymentResult.setActivated(false);
        }

        return paymentResult;
    }

    /**
     * Sends every payment named "CB" (case ignored) to the terminal. Returns null when a CB
     * payment exists and the last terminal result was activated but not valid, so the caller must
     * treat null as a refused card. With no CB payment it returns null as well, which the caller
     * cannot tell apart from a refusal.
     */
    public PaymentResult validOrderAfterPayment(List<PaymentInfo> m_aPaymentInfo, TicketInfo currentOrder) {
        PaymentResult paymentResult = null;
        boolean exist_payment_cb = false;
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getName()!=null && paymentInfo.getName().equalsIgnoreCase("CB")) {
                exist_payment_cb = true;
                // With several CB lines, each is debited on its own and only the last result is
                // kept and checked below. An earlier refused debit is therefore not reported if a
                // later one succeeds.
                paymentResult = paymentTPE(paymentInfo.getPaid(), currentOrder, null);
                if (paymentResult != null) {
                    // When the terminal gives no card type, a label is put in its place. The
                    // payment name is used unless one of the MEV, Canada or global-VAT modules is
                    // on, in which case the label becomes "carte credit" (the name is always "CB"
                    // at this point).
                    if (paymentResult.getType_card()==null || paymentResult.getType_card().isEmpty()) {
                        String namePayment = !AppLocal.MODULE_MEV && !AppLocal.VERSION_CANADA && !AppLocal.MODULE_TVA_GLOBAL || (paymentInfo.getName()!=null && !paymentInfo.getName().equalsIgnoreCase("cb")) ? paymentInfo.getName() : "carte credit";
                        paymentResult.setType_card(namePayment);
                    }
                    paymentInfo.setNamePayment(paymentResult.getType_card());
                }

            }
        }
        // An inactive terminal still lets the order through, because isActivated() is false there.
        // Only an active terminal with an invalid debit blocks it.
        if (exist_payment_cb && (paymentResult == null || (paymentResult.isActivated() && !paymentResult.isValid()))) {
            return null;
        }
        return paymentResult;
    }

    /**
     * Takes payment for an online order. The status is first sent to the online service, then the
     * ticket is saved as "paid", then sent and printed. An empty ticket only beeps and returns
     * false. The result reflects only the status change: a later save or print failure is logged
     * and true is still returned.
     */
    public boolean encaisserOnlineOrder(TicketInfo ticket, List<PaymentInfo> payments, boolean delivery, boolean delay, int minutes, boolean onlinePayment) {
        boolean result = false;
        if (ticket.getLinesCount() > 0) {
            try {
                // If acceptOrder returns false, nothing is saved locally, so local data and online
                // status stay in step.
                result = acceptOrder(delay, minutes, ticket, onlinePayment);
                if (result) {
                    // The table is only overwritten when the number gives an available table.
                    // Otherwise the ticket keeps whatever table it had.
                    TableInfo table= checkAvailability(ticket.getNum_table());
                    if (table != null) {
                        ticket.setTable(table);
                    }
                    boolean add_ticket = validOrder(false, ticket, null, true, null, null, true, payments, null, null, "paid", true, delivery, null);
                    if (add_ticket) {
                        // Separate clones are used for sending and for loyalty, so changes made
                        // while printing do not leak into the loyalty update or into the caller's
                        // ticket.
                        TicketInfo ticketToSend = (TicketInfo) ticket.clone();
                        TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();
                        sendAndPrintOnlineOrder(ticketToSend, false, false, true, true, false, null, true, null, null, true, null, true,false);
                        if (AppLocal.CUSTOMER_LOYALTY) {
                            setCagnoteCustomer(ticketLoyalty, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticketLoyalty.getId(), true);
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
                
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
        return result;
    }

     /**
      * Writes a basket log entry for a line. When no user is logged in, the user comes from
      * AppLocal.user or, failing that, the maintenance user. A product missing from the cache
      * writes no entry.
      */
     public void addLogPanier(TicketLineInfo line, int numero_order) {
        try {
            UserInfo user=null;
            if(m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null){
                user=m_App.getAppUserView().getUser().getUserInfo();
            }else {
             user=new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
            }
            ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
            if (productTmp != null) {
                LogPanier panier = new LogPanier(user.getId(), numero_order, line.getMultiply(), line.getPrice(), productTmp.getName(), line.getValueDiscount(), line.getLabelDiscount(), true);
                dlSales.addLog(panier);
            }
        } catch (BasicException ex) {
            Logger.getLogger(TicketService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Notifies clients of the time between creation and delivery. When either date is null, zero
     * seconds is sent.
     */
    public void sendNotificationMysql(Date created, Date delivery) throws IOException {
        int seconds = 0;
        if (created != null &&  delivery!=null) {
            seconds = DateUtils.getDiffTime(created.getTime(), delivery.getTime());
        }
        System.out.println("seconds sendNotificationMysql : "+seconds);
        mNotificationClientService.sendNotification(seconds);
    }

    
    /**
     * Same flow as encaisserOnlineOrder, but the order is saved as "pending" with no payments, and
     * kitchen dispatch and printing follow the flags.
     */
    public boolean saveOnlineOrder(boolean printQr, TicketInfo ticket, boolean onlineOrder, boolean send_to_kitchen, boolean print, boolean delivery, boolean delay, int minutes, boolean onlinePayment) {
        boolean result = false;
       
        if (ticket.getLinesCount() > 0) {
            try {
                result = acceptOrder(delay, minutes, ticket,onlinePayment);
                if (result) {
                boolean add_ticket = validOrder(false, ticket, null, send_to_kitchen, null, null,print, null, oldLines, null, "pending", onlineOrder, delivery, null);
                    if (add_ticket) {
                        TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();
                        TicketInfo ticketToSend = (TicketInfo) ticket.clone();
                        sendAndPrintOnlineOrder(ticketToSend, false, send_to_kitchen, print, null, true, printQr, false, null,false);
                        if (AppLocal.CUSTOMER_LOYALTY) {
                        setCagnoteCustomer(ticketLoyalty, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticketLoyalty.getId(), false);
                    }
                }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
        return result;
    }

    /**
     * Saves the order to the kitchen database and the shared order service. It does nothing
     * without HOSTNAME_DB, and every failure is only logged. The loyalty and Avomark customers
     * held in AppLocal are always cleared at the end, even on failure, so they never carry over to
     * the next order.
     */
    public void saveOrderInMysql(TicketInfo ticket, String source_order, boolean add_payment, String type_payment,boolean exterior_order, boolean pending_order, boolean borne_order)  {
        System.out.println("*saveOrderInMysql*");
        if (AppLocal.HOSTNAME_DB != null) {
            try {
                OrderKitchenScreenService mOrderKitchenScreenService= new OrderKitchenScreenService(AppLocal.dlSales,AppLocal.dlProduct, AppLocal.dlOrders, AppLocal.dlItems);
                Orders order_kitchen = mOrderKitchenScreenService.sendOrderToKitchen(ticket,false, true);                
                // A null or 0 kitchen id means the kitchen save failed. For a kiosk card order a
                // recap is then printed instead.
                if ((order_kitchen.getId() == null || order_kitchen.getId() == 0) && borne_order) {
                    printRecap(ticket, true, true, null);
                }
                
                sendNotificationMysql(order_kitchen.getCreated(),order_kitchen.getDelivery_date());
                if (AppLocal.SAVE_ORDER_SLAVE && AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne")) {
                    try {
                        printKitchen(ticket, true, null, true,false);
                        String num_order_borne = DateUtils.timeFormatterWithoutSep.format(new Date()) + AppLocal.name_borne;
                        ticket.setNum_order_borne(num_order_borne);
                        InetAddress ip_machine = InetAddress.getLocalHost();
                        if (ip_machine != null) {
                            ticket.setAddress_ip_borne(ip_machine.getHostAddress());
                        }
                    } catch (UnknownHostException ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                        
                    }

                }
                System.out.println("******* AppLocal.currentAvomarkClient id " + AppLocal.currentAvomarkClient);

                // Zero and -1 both mean no shared order exists yet. An existing one only gets its
                // kitchen ids updated, and no new shared order is created.
                if (ticket.getId_shared_order() != 0 && ticket.getId_shared_order() != -1) {
                    mTicketSharedService.setInfoKitchenOrder(ticket.getId_shared_order(), ticket.getId_order_kitchen(), ticket.getNum_order_kitchen());
                } else {
                    String source = (source_order == null || source_order.isEmpty()) ? "caisse" : source_order;
                    Tickets order = OrderSharedBuilder.create(ticket, source, type_payment, false);
                    if (AppLocal.CUSTOMER_LOYALTY && AppLocal.currentCustomerLoyalty != null) {
                        order.setLicence_id_machine(AppLocal.CUSTOMER_LOYALTY_ID);
                        order.setCustomer_phone(AppLocal.currentCustomerLoyalty.getPhone());

                        // For a pending order the loyalty customer is cleared here right away. The
                        // final clear below covers every other case.
                        if (pending_order) {
                            AppLocal.currentCustomerLoyalty = null;
                        }

                    } else if (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null) {
                        order.setAvomarkCustomer(AppLocal.currentAvomarkClient.getId());
                    }
                    order.setExterior_order(exterior_order);
                    mTicketSharedService.sendOrder(order, 2);
                    // The shared order id can only be stored locally once the ticket has a local
                    // id (not 0).
                    if (ticket.getTicketId() != 0) {
                        dlOrder.setSharedOrderInfos(ticket.getId(), order.getId(), order.isExterior_order());
                    }

                    if (add_payment) {
                        addSharedPayment(ticket.getPayments(), order);
                    }
                    //Update nbr of product stock every commande
                    HashMap<Integer, Integer> ids_products = new HashMap<Integer, Integer>();
                    for (TicketLineInfo line : ticket.getLines()) {
                        if (line.getDaily_stock() != 0) {
                            int id_product = slave ? (line.getRef_web() == null ? line.getProductID() : Integer.parseInt(line.getRef_web()))
                                    : line.getProductID();
                            ids_products.put(id_product, line.getDaily_stock());
                        }
                    }
                    if (!ids_products.isEmpty()) {
                        checkStockProduct(ids_products);
                    }
                }

            } catch ( Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
        AppLocal.currentCustomerLoyalty = null;
        AppLocal.currentAvomarkClient = null;
    }

    private void printLivraisonTickets(TicketInfo tikcetToSendToPrinter) {        
        try {
            PrinterHelper printer = new PrinterHelper();
            MarqueNFC.fetchOrStore(dlSales);
            Decreaser decreaser = new Decreaser(dlSales, tikcetToSendToPrinter.getId(), "Ticket Livraison", null,tikcetToSendToPrinter.getNumero_order());
            // The note header is only added for unpaid tickets, before the header is read back for
            // printing.
            if (!tikcetToSendToPrinter.isPaid()) {
                dlSales.addEnteteNoteAfterPrint(tikcetToSendToPrinter);
            }
            EnteteInfo enteteTicket = dlSales.getEnteteByTicket(tikcetToSendToPrinter.getId(),tikcetToSendToPrinter.isPaid());
            printer.printLivraisonTickets(tikcetToSendToPrinter.getNumero_order(), tikcetToSendToPrinter, null, "", enteteTicket, decreaser);
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
            
        }
    }

    /**
     * Prints the recap NUMBER_PRINT_DELIVERY times for delivery tickets when delivery recaps are
     * on and that count is positive. Otherwise it prints once. A failed copy is logged and the
     * next copy is still tried.
     */
    private void printRecap(TicketInfo tikcetToSendToPrinter,boolean cb_borne,boolean error_send_to_caisse, String num_order_borne) {
        if (printerSummaryKitchen == null) {
            setPrinterRecap();
        }
        new PrinterHelper();
        Decreaser decreaserKitchen = new Decreaser(dlSales, tikcetToSendToPrinter.getId(), "Ticket cuisine", null,tikcetToSendToPrinter.getNumero_order());
        boolean recap_delivery = AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison");
        int number_print = AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison") && AppLocal.NUMBER_PRINT_DELIVERY > 0 ? AppLocal.NUMBER_PRINT_DELIVERY : 1;
        for (int i = 0; i < number_print; i++) {
            try {
                printRecap(tikcetToSendToPrinter, decreaserKitchen, cb_borne, recap_delivery, error_send_to_caisse, num_order_borne);
            } catch (Exception ex) {
                LogToFile.log("severe",null, ex);
            }
        }
    }

    
    /**
     * Each consumer gets its own clone of the ticket, so printing and the kitchen dispatch do not
     * change each other's data.
     */
    public void sendAndPrintOnlineOrder(TicketInfo ticket, boolean caisse_order, boolean send_to_kitchen, boolean print, List<TicketLineInfo> lines_to_deletes, boolean first_part_of_order, boolean printQr, boolean save_shared_order, String source_order, boolean exterior_order)throws BasicException {
        TicketInfo ticketToSendToDisplay = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinter = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
         //Livraison
        if (tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equals("En Livraison")) {
            printLivraisonTickets( tikcetToSendToPrinter);                    
        }
        // Recap
        if (AppLocal.PRINT_RECAP || (AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison"))) {
            printRecap(ticketToSendToDisplay,false);
        }
        if (send_to_kitchen){
            if (AppLocal.KITCHEN_COMPOSITE) {
                saveOrderInMysql(ticketToSendToDisplay, source_order, false, null, exterior_order, false,false);
            } else {                
                sendOrderToKitchenUsingRMI(ticketToSendToDisplay, tikcetToSendToPrinter);
            }
        }
        if (print) {
            printKitchen(tikcetToSendToPrinter, false, lines_to_deletes, first_part_of_order, true);
            // getType() is called without a null check here, unlike the checks above, when
            // PRINT_LABEL_TAKE_AWAY is on.
            if ((!AppLocal.PRINT_LABEL_TAKE_AWAY || tikcetToSendToPrinter.getType().equals("A Emporter")) && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || tikcetToSendToPrinter.hasProductWithExludedIngredient())) {
                printLabel(tikcetToSendToPrinter);
            }
        }
    }

    
    /**
     * Full checkout dispatch. The holder is set on the original before cloning so every copy
     * carries it. The order of steps is: caisse ticket, recap, later tickets, kitchen, labels,
     * credit note, stats, then the used promo code.
     */
    public void sendAndPrintOnlineOrder(TicketInfo ticket, boolean openDrawer, boolean caisse_order, boolean send_to_kitchen, boolean printKitchen, boolean cb_borne, List<TicketLineInfo> lines_to_deletes, boolean first_part_of_order, String holder_ticket, String source_order, boolean add_payment, String type_payment, boolean print_ticket,boolean ticket_delivery) throws BasicException {
        ticket.setHolder(holder_ticket);
        TicketInfo ticketTracked = (TicketInfo) ticket.clone();
        TicketInfo ticketToSendToDisplay = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinter = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
        TicketInfo tikcetToPrintAvoir = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinterKitchen = (TicketInfo) ticket.clone();
        TicketInfo tikcetToSendToPrinterLater = (TicketInfo) ticket.clone();
        EnteteInfo enteteTicket = dlSales.getEnteteByTicket(ticket.getId(), true);
        PrinterHelper printer = new PrinterHelper();
        //Print       
        printTicketCaisse(printer, tikcetToSendToPrinter, openDrawer, enteteTicket, holder_ticket, print_ticket,ticket_delivery,"print paper",null);
       
        try {
            // Recap
            if (AppLocal.PRINT_RECAP || (AppLocal.PRINT_RECAP_DELIVERY && tikcetToSendToPrinter.getType() != null && tikcetToSendToPrinter.getType().equalsIgnoreCase("En Livraison"))) {
                printRecap(ticketToSendToDisplay,false);
            }

            printer.getNombreLignesInCammande();
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);           
        }
        
        printPlusTardTickets(enteteTicket, tikcetToSendToPrinterLater);
        
        if (send_to_kitchen) {
            if (AppLocal.KITCHEN_COMPOSITE) {
                saveOrderInMysql(ticketToSendToDisplay, source_order, add_payment, type_payment, false, false,cb_borne);
            } else {
             sendOrderToKitchenUsingRMI(ticketToSendToDisplay, tikcetToSendToPrinter);
            }
        }

        if (printKitchen) {
            // A kiosk card order with a composite kitchen and slave saving already printed its
            // kitchen ticket inside saveOrderInMysql, so it is skipped here to avoid a second
            // print.
            if (!cb_borne || !AppLocal.KITCHEN_COMPOSITE || !AppLocal.SAVE_ORDER_SLAVE) {
                printKitchen(tikcetToSendToPrinterKitchen, cb_borne, lines_to_deletes, first_part_of_order, true);
            }

            if ((!AppLocal.PRINT_LABEL_TAKE_AWAY || tikcetToSendToPrinter.getType().equals("A Emporter")) && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || tikcetToSendToPrinter.hasProductWithExludedIngredient())) {
                printLabel(tikcetToSendToPrinter);
            }
        }
        if (AppLocal.print_avoir) {
            printAvoir(tikcetToPrintAvoir, enteteTicket);
        }
        
        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
            sendStats(ticketTracked);
        }
        sendUsedPromocode(ticket);
    }

    /**
     * Online orders paid online are cashed as one "Virement" payment for the full total, using a
     * clone of the ticket. Other orders are saved as pending, sent to the kitchen and printed,
     * with delivery set to false.
     */
    public boolean acceptOnlineOrder(TicketInfo ticket, boolean delay, boolean onlinePayment, int minutes) {
        if (mOrderOnLineService == null) {
            mOrderOnLineService = OrderOnLineService.getInstance(null);
        }
        if (onlinePayment) {
            List<PaymentInfo> payments = new ArrayList<PaymentInfo>();
            payments.add(new PaymentInfo("Virement", ticket.getTotalOrder(), ticket.getTotalOrder()));
            boolean ticket_livraison = ticket.getType().equals("En Livraison");
            TicketInfo ticketToSave = (TicketInfo) ticket.clone();
            return encaisserOnlineOrder(ticketToSave, payments, ticket_livraison, delay, minutes,onlinePayment);
        }
        return saveOnlineOrder(false, ticket, true, true, true, false, delay, minutes,onlinePayment);
    }

    /**
     * Links the online id to the local id before changing the status. mOrderOnLineService must
     * already be set, which acceptOnlineOrder makes sure of; callers reaching this another way
     * need it set first.
     */
    private boolean acceptOrder(boolean delay, int minutes, TicketInfo ticket, boolean onlinePayment) {
        mOrderOnLineService.setIdOrderLocal(ticket.getId_online_order(), ticket.getId());
        if(onlinePayment) {
        return mOrderOnLineService.changeStatusOrder(ticket, "paid");
        }
        return mOrderOnLineService.changeStatusOrder(ticket, "pending");
    }

    private void delayOrder(TicketInfo ticket, int minutes) {
        // An SMS is sent only when sending is enabled and the ticket has a non-empty phone number.
        // The SMS service is created lazily on first use.
        if (ticket != null && AppLocal.SEND_SMS && ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty()) {
            String message = "Nous sommes désolés. Votre commande N " + ticket.getNumero_online_order() + " a ete retarde de " + minutes + " minutes.";
            if(mSmsService == null){
                mSmsService = SmsService.getInstance();
            }
            mSmsService.sendSMS(ticket.getCustomerPhone(), message);
        }
    }

    public void setCagnoteCustomer(CustomerLoyalty mCustomerLoyalty, TicketInfo ticket, String customer_loyalty_id, String keenio, String order_id, boolean is_validate) {
        System.out.println("mCustomerLoyalty : " + mCustomerLoyalty);
        if (mCustomerLoyalty != null) {
            double total_point = 0;
            for (TicketLineInfo line : ticket.getLines()) {
                // Points spent are the sum of each line's loyalty points times its quantity.
                // Example: 5 points times 2 plus 3 points times 1 gives 13.
                total_point += line.getPoints_loyalty() * line.getMultiply();
            }
            mCustomerLoyalty.setUsed_points(total_point);
            // Earned points are set only for a positive total. For a zero or negative total,
            // whatever value the object already held is kept.
            if (ticket.getTotal() > 0) {
                mCustomerLoyalty.setEarned_points(ticket.getTotal());
            }
            // If the ticket has no recorded base values, a new transaction is saved, but only when
            // points were used or earned. If the base values match the newly computed points, the
            // existing transaction is validated. Otherwise the old transaction is cancelled and a
            // new one is saved.
            if(ticket.getValue_in_base() == 0 && ticket.getValue_out_base() == 0) {
                if (mCustomerLoyalty.getUsed_points() > 0 || mCustomerLoyalty.getEarned_points() > 0) {
                    mLoyaltyService.saveLoyaltyTransaction(mCustomerLoyalty, customer_loyalty_id, ticket.getTotal(), keenio, order_id, is_validate);
                }
            } else if(ticket.getValue_in_base() == mCustomerLoyalty.getEarned_points() && ticket.getValue_out_base()==mCustomerLoyalty.getUsed_points()) {
                mLoyaltyService.validTransaction(ticket, keenio, order_id);
            } else {
                mLoyaltyService.cancelTransaction(ticket, keenio, order_id);
                if (mCustomerLoyalty.getUsed_points() > 0 || mCustomerLoyalty.getEarned_points() > 0) {
                    mLoyaltyService.saveLoyaltyTransaction(mCustomerLoyalty, customer_loyalty_id, ticket.getTotal(), keenio, order_id, is_validate);
                }
            }
            // The global current loyalty is cleared only when a loyalty object was passed in.
            AppLocal.currentCustomerLoyalty = null;
        }
    }

    public void decreaseSoldeCustomer(double price_point) {
        if (AppLocal.currentCustomerLoyalty != null) {
            // Spending points raises the used total, and increaseSoldeCustomer below reverses it.
            // Both do nothing when no customer loyalty is active.
            AppLocal.currentCustomerLoyalty.setUsed_points(AppLocal.currentCustomerLoyalty.getUsed_points() + price_point);
        }
    }

    public void increaseSoldeCustomer(double price_point) {
        if (AppLocal.currentCustomerLoyalty != null) {
            AppLocal.currentCustomerLoyalty.setUsed_points(AppLocal.currentCustomerLoyalty.getUsed_points() - price_point);
        }
    }

    public void setCagnoteCustomer(TicketInfo ticket,String keenio, String order_id, boolean is_validate) {
        setCagnoteCustomer(ticket, ticket.getCustomer_loyalty_id(),keenio, order_id, is_validate);

    }

    public void saveOrderBorne(TicketInfo ticket) {
        // All of this runs on a new single-thread executor, so the caller returns before saving or
        // printing is finished. Any exception is only logged, and the caller is not told about it.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean printErrorRecap = false;
                    BufferedImage result = null;
                    String barCode = null;
                    ticket.setSent_from("borne");
                    prepareLineKitchen(ticket);
                    if (AppLocal.KITCHEN_COMPOSITE) {
                        int num_order_kitchen = 0;
                        int id_order_kitchen = 0;
                        System.out.println("AppLocal.SEND_NOPAID_ORDER_TOKITCHEN : " + AppLocal.SEND_NOPAID_ORDER_TOKITCHEN);
                        if (AppLocal.SEND_NOPAID_ORDER_TOKITCHEN) {
                            AppLocal.dlSales.setDlItems(AppLocal.dlItems);
                            OrderService orderService = OrderService.getInstance();
                            // The kitchen number is taken and stored on the ticket before any
                            // clone is made, so every copy and the shared order carry the same
                            // number.
                            num_order_kitchen = orderService.getLastNumOrderKitchen(3);
                            ticket.setNum_order_kitchen(num_order_kitchen);
                            // Each consumer gets its own clone, so later changes made for the
                            // database, the kitchen printer, labels or the recap do not affect
                            // each other or the original ticket.
                            TicketInfo ticketToSendToMysql = (TicketInfo) ticket.clone();

                            TicketInfo ticketToSendKitchenPrinter = (TicketInfo) ticket.clone();
                            Orders order_kitchen = null;
                            OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(AppLocal.dlSales, AppLocal.dlProduct, AppLocal.dlOrders, AppLocal.dlItems);
                            Object[] resultAddOrder = mOrderKitchenScreenService.sendOrderToKitchen(order_kitchen, ticketToSendToMysql, false, false);
                            // A null result leaves the kitchen order id at 0, and that 0 is then
                            // written onto the shared order.
                            id_order_kitchen = resultAddOrder != null ? (Integer) resultAddOrder[0] : 0;
                            sendNotificationMysql(null, null);

                            prepareTicketOptions(ticketToSendKitchenPrinter);
                            printKitchen(ticketToSendKitchenPrinter, false, null, true, false);

                            // A label is printed only if both optional filters pass. With
                            // PRINT_LABEL_TAKE_AWAY on, the order type must be "A Emporter". With
                            // PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT on, the ticket must
                            // contain a product with an excluded ingredient.
                            if ((!AppLocal.PRINT_LABEL_TAKE_AWAY || ticket.getType().equals("A Emporter")) && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || ticket.hasProductWithExludedIngredient())) {
                                TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
                                printLabel(tikcetToSendToLabelPrinter);
                            }
                            if (AppLocal.PRINT_RECAP) {
                                TicketInfo ticketToSendRecapPrinter = (TicketInfo) ticket.clone();
                                printRecap(ticketToSendRecapPrinter, false, false, null);
                            }
                        }
                        if (AppLocal.SAVE_ORDER_SLAVE) {
                            Tickets order = OrderSharedBuilder.create(ticket, "borne", "bar", false);
                            order.setNum_order_kitchen(num_order_kitchen);
                            order.setId_order_kitchen(id_order_kitchen);
                            System.out.println("******* avomark active user :" + (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null));
                            if (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null) {
                                System.out.println("******* id customer :" + AppLocal.currentAvomarkClient.getId());
                                order.setAvomarkCustomer(AppLocal.currentAvomarkClient.getId());
                            }

                            TicketSharedService mTicketSharedService = TicketSharedService.getInstance();
                            int id_order = mTicketSharedService.sendOrder(order, 2);
                            System.out.println("+++++++++ id_order sendOrder: " + id_order);
                            if (id_order != -1) {
                                // The order's barcode is printed only when PRINTED_CODE is set to
                                // something other than "QRCode". A null setting selects the QR
                                // code built from the shared order id.
                                if (AppLocal.PRINTED_CODE != null && !AppLocal.PRINTED_CODE.equalsIgnoreCase("QRCode")) {
                                    barCode = order.getBarcode();
                                } else {
                                    result = QrCodeHelper.orderToImageQrCode(null, null, id_order);
                                }
                            } else {
                                // shared order could not be sent: fall back to a local QR code and a recap
                                result = QrCodeHelper.orderToImageQrCode(ticket, "borne", -1);
                                String orderNum = ticket.getNum_order_borne();
                                // The till code is used as the prefix only when it has one or two
                                // characters. A null, empty or longer code falls back to "C-".
                                String prefix = ticket.getCaisse() != null && !ticket.getCaisse().isEmpty() && ticket.getCaisse().length() <= 2 ? ticket.getCaisse() + "-" : "C-";
                                orderNum = prefix + orderNum;
                                printErrorRecap = true;
                                printRecap(ticket, false, true, orderNum);
                            }
                        }
                    } else {
                        result = QrCodeHelper.orderToImageQrCode(ticket, "borne", -1);
                    }

                    MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                    EnteteInfo entetTicket = new EnteteInfo("", "0", "10.0.1.27", 0, marqueNF.getCompany(), marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(), marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), ticket.getDate(), "Commande", ticket.getLinesCount(), ticket.getId(), AppLocal.header, AppLocal.footer, "pending", "", "1", "NORREBEX", getIdUser(), true, true, "impression papier", 0, getNamrUser());
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Commande", null, ticket.getNumero_order());
                    printer.printTicketBorneCustomer(ticket, entetTicket, 1L, result, decreaser, barCode);
                    // The failure branch above has already printed a recap, so this check prevents
                    // a second one for the same order.
                    if (AppLocal.PRINT_RECAP_STANDALONE && !printErrorRecap) {
                        String orderNum = ticket.getNum_order_borne();
                        String prefix = ticket.getCaisse() != null && !ticket.getCaisse().isEmpty() && ticket.getCaisse().length() <= 2 ? ticket.getCaisse() + "-" : "C-";
                        // A kitchen number of 0 or -1 counts as unset. In that case the recap
                        // shows the prefixed kiosk number, such as "C-42", instead of the kitchen
                        // number.
                        orderNum = ticket.getNum_order_kitchen() != -1 && ticket.getNum_order_kitchen() != 0 ? String.valueOf(ticket.getNum_order_kitchen()) : prefix + orderNum;
                        printRecap(ticket, false, true, orderNum);
                    }
                    System.out.println("AppLocal.CUSTOMER_LOYALTY : " + AppLocal.CUSTOMER_LOYALTY);
                    if (AppLocal.CUSTOMER_LOYALTY) {
                        setCagnoteCustomer(AppLocal.currentCustomerLoyalty, ticket, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticket.getId(), false);
                    }
                    // The current customer's loyalty and client data are global state. They are
                    // cleared after every kiosk order, even when loyalty is turned off, so the
                    // next order cannot inherit them.
                    AppLocal.currentCustomerLoyalty = null;
                    AppLocal.currentAvomarkClient = null;
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }

    public void setCustomerLoyalty(TicketInfo ticket) {
        setCustomerLoyalty(ticket, ticket.getCustomer_loyalty_id());
    }

    private void updateKitchenScreenOrder(TicketInfo ticket) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AppLocal.HOSTNAME_DB != null) {
                    try {
                        OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(dlSales, dlProduct, dlOrder, dlItems);
                        mOrderKitchenScreenService.updateOrderKitchen(ticket, true);
                        sendNotificationMysql(null, null);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        });
    }

    private void disableUpdate(int id_order_kitchen) {
        try {
            orderService.disableUpdate(id_order_kitchen);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void updateKitchenOrder(TicketInfo ticket) {
        if (AppLocal.KITCHEN_COMPOSITE) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (AppLocal.HOSTNAME_DB != null) {
                        try {
                            OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(dlSales, dlProduct, dlOrder, dlItems);
                            mOrderKitchenScreenService.updateOrderKitchen(ticket, true);
                            sendNotificationMysql(null, null);
                            // 0 and -1 both mean the ticket has no shared order, so there is
                            // nothing to update remotely.
                            if (ticket.getId_shared_order() != 0 && ticket.getId_shared_order() != -1) {
                                Tickets order = OrderSharedBuilder.create(ticket, "caisse", null, true);
                                mTicketSharedService.updateOrder(order);
                            }

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }
            });
        } else {
            // The ticket is cloned before it is handed to the background thread, so later edits by
            // the caller do not show up in what is sent to the displays.
            TicketInfo ticketToPrinter = (TicketInfo) ticket.clone();
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    List<PrinterInfo> displayKitchens = dlSales.getDisplayKitchens();
                    for (PrinterInfo displayKitchen : displayKitchens) {
                        // Each display gets a copy with only the lines meant for it. Lines marked
                        // next are sent to every display. Other lines go only to the display set
                        // on their product. A display with no lines receives nothing.
                        TicketInfo ticketToSendToDisplay = (TicketInfo) ticketToPrinter.clone();
                        ticketToSendToDisplay.getLines().clear();
                        for (TicketLineInfo line : ticketToPrinter.getLines()) {
                            if (line.isNext()) {
                                ticketToSendToDisplay.getLines().add(line);
                            } else if (CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, Integer.valueOf(line.getProductID())).getDisplayKitchen() == displayKitchen.getId()) {
                                line.getIngredientsInclus();
                                ticketToSendToDisplay.getLines().add(line);

                            }

                        }
                        if (ticketToSendToDisplay.getLines().size() > 0) {
                            getRemoteAddOrder(displayKitchen, ticketToSendToDisplay).updateOrderKitchen(ticketToSendToDisplay);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            });
        }
    }

    private void paidOrderByTicket(String id_ticket, int id_shared_order, boolean sendNotification) {
        try {
            orderService.paidOrderByTicket(id_ticket);
            if (sendNotification) {
                sendPaidOrderNotification(id_shared_order);
            }

        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    public void acceptOnLineOrder(TicketInfo ticket, boolean onlinePayment) {

        // Outside a valid period the order is not accepted, and nothing is done.
        if (dlSales.isValidPeriod()) {
            // A customer without an id is matched by phone number. If no match exists, the
            // customer is saved with the address. If one exists, an address already stored for
            // that customer is reused, or else the address is saved for them.
            if (ticket.getCustomer() != null && ticket.getCustomer().getId() == null) {
                if (mCustomerService == null) {
                    mCustomerService = CustomerService.getInstance();
                }
                if (mAddressService == null) {
                    mAddressService = AddressService.getInstance();
                }
                CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(ticket.getCustomerPhone());
                AddressInfo mAddressInfo = ticket.getAddressInfo();
                if (mCustomerInfo == null) {

                    try {
                        mCustomerInfo = ticket.getCustomer();
                        mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                        ticket.setAddressInfo(mAddressInfo);
                    } catch (BasicException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                } else {
                    AddressInfo addressedb = mAddressService.findAddress(mAddressInfo, mCustomerInfo.getId());
                    if (addressedb != null && addressedb.getId() != null) {
                        ticket.setAddressInfo(addressedb);
                    } else {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                        ticket.setAddressInfo(mAddressInfo);
                    }
                }
                // If saving a new customer fails, the error is only logged, and execution still
                // continues here with that customer's id.
                mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                ticket.setCustomer(mCustomerInfo);
                if (ticket.getAddressInfo() != null) {
                    ticket.setAddress(ticket.getAddressInfo().getId());
                }
            }

            acceptOnlineOrder(ticket, false, onlinePayment, 0);

        }
    }

    public int cancelPayment(double total_order) {
        int result = 0;
        // The amount is rounded before the terminal is asked to cancel. If card payment is not
        // activated, 0 is returned and nothing is shown.
        double amount = NumericUtils.round(total_order);
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
        if (facade.isActivated()) {
            result = facade.doCancel(amount, "");
            if (!facade.isTransactionSuccessed(result)) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, facade.getErrorMessage(result), 4000, NPosition.BOTTOM_RIGHT);
            } else {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Paiement annulé", 4000, NPosition.BOTTOM_RIGHT);
            }
        }

        return result;
    }

    public TicketInfo getTicketByIDandSharedId(TicketInfo ticket) throws BasicException {
        // The local ticket is looked up by source and shared order id. On a hit, its lines, shared
        // flag and discount are replaced by those from the given ticket. Otherwise null is
        // returned.
        TicketInfo local_ticket = dlSales.getTicketById(ticket.getIdSourceSharedOrder(), ticket.getId_shared_order());
        if (local_ticket != null) {
            local_ticket.setLines(ticket.getLines());
            local_ticket.setShared_order(ticket.isShared_order());
            local_ticket.setDiscount(ticket.getDiscount());
            local_ticket.setTypeDiscount(ticket.getTypeDiscount());
        }
        return local_ticket;
    }

    public void updateLocalOrder(TicketInfo ticket) throws BasicException, SQLException {
        ticket.setLastUpdate(new Date());
        dlSales.updateTicket(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser());

    }

    public void calculLineTaxes(TicketInfo ticket) {
        for (TicketLineInfo line : ticket.getLines()) {
            // Net amount before tax: price times quantity minus the line discount, divided by one
            // plus the rate. The rate must be a fraction, not a percent. Example: price 12.00,
            // quantity 1, discount 0, rate 0.2 gives 12 / 1.2 = 10.00.
            Double ht = (line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate());
            line.setHtAmount(ht);
            // Tax is whatever remains of the discounted amount after the net part, so net plus tax
            // always equals the discounted line total. With the example above that is 12.00 -
            // 10.00 = 2.00.
            line.setTaxAmount(line.getPrice() * line.getMultiply() - line.getDiscount() - ht);
        }
    }

    /**
     * A lookup error is logged and null is returned, the same result as when no receipt exists.
     */
    public JustificatifPayment getJustificatifPaymentByTicket(TicketInfo ticket) {
        try {
            JustificatifPayment mJustificatifPayment = dlSales.getJustificatifPaymentByTicket(ticket.getId());
            return mJustificatifPayment;
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * A lookup error is reported as false, just as if no receipt existed.
     */
    public boolean isExistJustificatifPayment(TicketInfo ticket) {
        try {
            JustificatifPayment mJustificatifPayment = dlSales.getJustificatifPaymentByTicket(ticket.getId());
            return mJustificatifPayment != null;
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        return false;
    }

    public void printTicketSansDetail(final TicketInfo ticketToPrint, final int couvert, final String motif_impression) throws BasicException {
        // Header, payments and lines, with the external lines appended, are loaded on the calling
        // thread, so a load error reaches the caller as BasicException before any printing starts.
        final EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrint.getId(), ticketToPrint.isPaid());
        ticketToPrint.setPayments(dlSales.findPaymetsByIdTicket(ticketToPrint.getId()));
        List<TicketLineInfo> lines = dlSales.loadLines(ticketToPrint.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticketToPrint.getId());
        lines.addAll(linesExterne);
        ticketToPrint.setLines(lines);
        // Printing runs on a new single-thread executor so the caller is not blocked; failures
        // there are only logged, never thrown back.
        Executors.newSingleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser decreaser = null;
                    boolean validPrinter = Printer.isPrinterValid(printer.getPrinterCaisse());
                    JustificatifPayment mJustificatifPayment = getJustificatifPaymentByTicket(ticketToPrint);
                    // With no payment receipt recorded for this ticket this is the first print, so
                    // a new receipt is built; otherwise the print is a duplicate and gets its own
                    // print number.
                    if (mJustificatifPayment == null) {
                        mJustificatifPayment = new JustificatifPayment();
                        mJustificatifPayment.setTimestampGDH(new Date());
                        mJustificatifPayment.setTicket(ticketToPrint.getId());
                        JustificatifPayment lastJustificatifPayment = null;
                        // The receipt is stored, and gets its id and signature, only when the cash
                        // printer is valid; otherwise it is printed without them.
                        if (validPrinter && mJustificatifPayment != null) {
                            lastJustificatifPayment = dlSales.addJustificatifPayment(mJustificatifPayment);
                            mJustificatifPayment.setId(lastJustificatifPayment.getId());
                            mJustificatifPayment.setSignature(lastJustificatifPayment.getSignature());
                        }

                        decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "JUSTIFICATIF_PAYMENT", ticketToPrint.getNumero_order(), mJustificatifPayment);
                        printer.printTikcetSansDetail(ticketToPrint, entetTicket, decreaser, couvert, null, mJustificatifPayment);
                    } else {
                        UserInfo user = getCurrentUser();
                        DuplicataJustificatifPayment duplicataJustificatifPayment = new DuplicataJustificatifPayment(mJustificatifPayment, user.getId(), motif_impression);

                        DuplicataJustificatifPayment previousDuplicata = dlSales.getDuplicataJustificatifPaymentById(mJustificatifPayment.getId(), "JUSTIFICATIF_PAIEMENT");
                        // Print number starts at 1 and follows the last stored duplicate, e.g. a
                        // previous duplicate with number 2 gives 3.
                        int nbPrint = 1;
                        if (previousDuplicata != null) {
                            nbPrint = previousDuplicata.getImpression_number() + 1;
                        }
                        duplicataJustificatifPayment.setImpression_number(nbPrint);
                        DuplicataJustificatifPayment lastDuplicata = null;
                        // As with the first print, the duplicate is stored and signed only when
                        // the cash printer is valid.
                        if (validPrinter && duplicataJustificatifPayment != null) {
                            lastDuplicata = dlSales.addDuplicataJustificatidPayment(duplicataJustificatifPayment);
                            duplicataJustificatifPayment.setId(lastDuplicata.getId());
                            duplicataJustificatifPayment.setSignature(lastDuplicata.getSignature());
                            duplicataJustificatifPayment.setNum_justificatif_payment(lastDuplicata.getNum_justificatif_payment());
                        }

                        decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "DUPLICATA_JUSTIFICATIF_PAYMENT", duplicataJustificatifPayment);
                        printer.printTikcetSansDetail(ticketToPrint, entetTicket, decreaser, couvert, duplicataJustificatifPayment, null);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }

    public void printFacture(EnteteInfo entetTicket, TicketInfo ticket, Facture currentFacture) {
        try {
            PrinterHelper printer = new PrinterHelper();
            dlSales.getMarqueNF();
            // An invoice never printed before is printed as the original; any later print is
            // recorded as a duplicate.
            if (currentFacture.getNb_print() == 0) {
                Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "FACTURE", null, ticket.getNumero_order());
                printer.printFacture(currentFacture, ticket, entetTicket, 0, decreaser, null);
            } else {
                try {
                    UserInfo user = getCurrentUser();
                    Duplicata mDuplicataFacture = new Duplicata(ticket.getTicketId(), ticket.getId(), "Facture", user.getId(), new Integer(entetTicket.getNumDoc()), null, (int) currentFacture.getId(), 0);
                    // The number of duplicates already printed for this ticket becomes the
                    // invoice's print count and is passed to the printer.
                    long impressionNumber = dlSales.getNumberPrintDuplicata(ticket.getId(), "Facture");
                    currentFacture.setNb_print((int) impressionNumber);
                    mDuplicataFacture.setDate_impression(new Date());

                    boolean validPrinter = Printer.isPrinterValid(printer.getPrinterCaisse());
                    Duplicata lastDuplicata = null;
                    // The duplicate is stored and signed only when the cash printer is valid.
                    if (validPrinter && mDuplicataFacture != null) {
                        lastDuplicata = dlSales.addDuplicataAndReturnNumberPrint(mDuplicataFacture);
                        mDuplicataFacture.setId(lastDuplicata.getId());
                        mDuplicataFacture.setSignature(lastDuplicata.getSignature());
                    }
                    Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "DUPLICATA", mDuplicataFacture, ticket.getNumero_order());
                    printer.printFacture(currentFacture, ticket, entetTicket, (int) impressionNumber, decreaser, mDuplicataFacture);
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public Facture addFacture(Facture facture, String codeOperator) {
        try {
            if (mCustomerService == null) {
                mCustomerService = CustomerService.getInstance();
            }

            CustomerInfo mCustomerInfo = null;
            // An existing customer is looked up only when a SIRET is given; otherwise a new
            // customer is always created from the invoice contact and address.
            if (facture.getSiret() != null && !facture.getSiret().isEmpty()) {
                mCustomerInfo = mCustomerService.findOneByPhoneSiret(facture.getSiret());
            }

            if (mCustomerInfo == null) {
                mCustomerInfo = new CustomerInfo();
                mCustomerInfo.setName(facture.getName_contact());
                mCustomerInfo.setCompanyname(facture.getCompany());
                mCustomerInfo.setSiret(facture.getSiret());
                mCustomerInfo.setNum_tva(facture.getNum_tva());
                AddressInfo addressCustomer = new AddressInfo();
                addressCustomer.setAddress(facture.getAddress());
                addressCustomer.setZipcode(facture.getZip_code());
                addressCustomer.setCity(facture.getCity());
                mCustomerService.saveWithAddress(mCustomerInfo, addressCustomer);
            }
            // An id of 0 leaves the invoice without a customer link.
            if (mCustomerInfo.getId() != 0) {
                facture.setId_customer(mCustomerInfo.getId());
            }
            UserInfo user = getCurrentUser();
            // With no current user the operator code falls back to "0" and the operator name is
            // left unset.
            if (user != null) {
                facture.setCode_operator(user.getId());
                facture.setName_operator(user.getName());
            } else {
                facture.setCode_operator("0");
            }
            MarqueNFC marqueNF = dlSales.getMarqueNF();
            // Sender details are copied from the stored brand record; if none exists those fields
            // stay as they were.
            if (marqueNF != null) {
                facture.setCompany_sender(marqueNF.getCompany());
                facture.setAddress_sender(marqueNF.getAdresse1());
                facture.setZip_code_sender(marqueNF.getZipCode());
                facture.setCity_sender(marqueNF.getCity());
                facture.setCountry_sender(marqueNF.getCountry());
                facture.setSiret_sender(marqueNF.getSiret());
                facture.setCode_NAF_sender(marqueNF.getCodeNAF());
                System.out.println("marqueNF.getIntraTVA() : " + marqueNF.getIntraTVA());
                facture.setNum_tva_sender(marqueNF.getIntraTVA());
                System.out.println("facture.getIntraTVA() : " + facture.getNum_tva_sender());
                facture.setForme_juridique_sender(marqueNF.getForme_juridique());
                facture.setCapital_social_sender(marqueNF.getCapital_social());
                facture.setRCS_sender(marqueNF.getRcs());
                facture.setGreffe_sender(marqueNF.getGreffe());
                facture.setMetier_sender(marqueNF.getMetier());
            }
            // The VAT rule is set on every invoice, whatever the brand record holds.
            facture.setReglement_tva_sender("TVA sur les encaissements");
            return dlSales.addFacture(facture, codeOperator);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            // Any database error is logged and null returned, so callers must handle a missing
            // invoice.
            return null;
        }
    }

    private String getIdUser() {
        UserInfo user = getCurrentUser();
        // Returns "0" when no user is logged in, the same fallback addFacture uses.
        return user != null ? user.getId() : "0";
    }

    public void prepareTicketCuisine(TicketInfo ticket) {
        // The shared lists are emptied on every call so results never mix with a previous ticket;
        // linesdeleted is passed on without being cleared.
        printers.clear();
        productToSend.clear();
        productEMP.clear();
        productEmpLater.clear();
        productSpLater.clear();
        listDelete.clear();
        subProductLater.clear();

        prepareTicketCuisine(ticket, printers, productToSend, productEMP, productSpLater, productEmpLater, linesdeleted);

    }

    private void prepareTicketCuisine(TicketInfo ticket, List<PrinterInfo> printers, List<TicketLineInfo> productToSend,
                                      List<TicketLineInfo> productEMP, List<TicketLineInfo> productSpLater,
                                      List<TicketLineInfo> productEmpLater, List<TicketLineInfo> linesdeleted) {

        for (TicketLineInfo line : ticket.getLines()) {
            // Diverse lines are never sent to the kitchen, and lines already marked as sent are
            // skipped so a re-send only carries new items.
            if (!line.isDiver()) {
                if (!line.isSend_kitchen()) {
                    if (!line.isNext()) {
                        boolean sendProduct = false;
                        try {
                            ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                    line.getProductID());
                            if (productTmp != null && productTmp.getPrinterID() != -1) {
                                CategoryInfo category = CacheFinder.findCategoryInfoById(mSharedMemoryCache, dlSales,
                                        productTmp.getCategoryid());
                                if (category != null) {
                                    line.setOffset_print_kitchen(category.getOffset_print_kitchen());
                                }
                                sendProduct = true;
                                line.setPrinterID(productTmp.getPrinterID());
                                line.setPrint_ingredients(productTmp.isPrint_ingredients());
                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                if (printerTmp != null) {
                                    // Printers are kept unique by id; the same printer met again
                                    // through another line or product is not added twice.
                                    int found = -1;
                                    for (PrinterInfo printer : printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }
                                    if (found == -1) {
                                        printers.add(printerTmp);
                                    }
                                }
                            }

                            if (line.getTime_served() == null || !line.getTime_served().equalsIgnoreCase("later")) {
                                boolean addSubItemsLater = false;
                                for (OptionItemOrder supplement : line.getListSupplements()) {
                                    if (supplement.getId_sub_product() != 0
                                            && supplement.getTime_served() != null
                                            && supplement.getTime_served()
                                            .equalsIgnoreCase("later")) {
                                        addSubItemsLater = true;
                                        break;
                                    }
                                }
                                // options served later become sub-products of the line; their own supplements follow them
                                if (addSubItemsLater) {
                                    List<OptionItemOrder> options = new ArrayList<>();
                                    Map<Integer, ProductTicket> subProductsFromOptions = new HashMap<>();
                                    // Options must be walked in list order: a child supplement
                                    // finds its parent only if the parent option was already
                                    // turned into a sub-product earlier in the list.
                                    for (OptionItemOrder supplement : line.getListSupplements()) {
                                        boolean added_as_item = false;
                                        if (supplement.getId_sub_product() != 0
                                                && supplement.getTime_served() != null
                                                && supplement.getTime_served()
                                                .equalsIgnoreCase("later")) {
                                            ProductInfoExt subProduct = dlItems
                                                    .getProductInfoById(supplement.getId_sub_product());
                                            if (subProduct != null) {
                                                added_as_item = true;
                                                ProductTicket productTicket = new ProductTicket(subProduct, -1, null,
                                                        supplement.getNumberOption(), 1, null, subProduct.getRef_web(),
                                                        null, null);
                                                productTicket.setTime_served("later");
                                                // Keyed by the option id, so children whose
                                                // parent_supplement_id equals this id can be
                                                // attached to the new sub-product below.
                                                subProductsFromOptions.put(supplement.getOption().getiD(), productTicket);
                                                line.getListProducts().add(productTicket);
                                            }

                                        }
                                        // Every option not turned into a sub-product stays on the
                                        // line, including children copied under a later
                                        // sub-product; only the converted options leave the list.
                                        if (!added_as_item) {
                                            if ((supplement.getIdProduct() == 0
                                                    || supplement.getIdProduct() == -1)) {
                                                if (supplement.getParent_supplement_id() != 0) {
                                                    if (subProductsFromOptions
                                                            .containsKey(supplement.getParent_supplement_id())) {
                                                        ProductTicket productTicket = subProductsFromOptions
                                                                .get(supplement.getParent_supplement_id());
                                                        // A child with no product of its own (0 or -1) takes
                                                        // the parent sub-product's product and menu index,
                                                        // so it prints under that sub-product.
                                                        supplement.setIdProduct(productTicket.getIdProduct());
                                                        supplement.setIndex_carte(productTicket.getIndex_carte());
                                                        if (productTicket.getSupplements() == null) {
                                                            productTicket.setSupplements(new ArrayList<>());
                                                        }
                                                        // A clone goes to the sub-product, so the copy under
                                                        // the sub-product and the one left on the line are
                                                        // separate objects.
                                                        productTicket.getSupplements().add((OptionItemOrder) supplement.clone());
                                                    }
                                                }
                                            }
                                            options.add(supplement);
                                        }
                                    }
                                    // Replaces the supplement list with the filtered one;
                                    // sub-products were already appended to getListProducts above.
                                    line.setListSupplements(options);
                                }
                            }

                            // Products attached to the line, including sub-products added above,
                            // can route the line to further printers even when the main product
                            // has no printer (-1).
                            for (ProductTicket product : line.getListProducts()) {
                                if (product.getPrinterID() != -1) {
                                    sendProduct = true;
                                    PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                    if (printerTmp != null) {
                                        int found = -1;
                                        for (PrinterInfo printer : printers) {
                                            if (printer.getId() == printerTmp.getId()) {
                                                found = 1;
                                            }
                                        }
                                        if (found == -1) {
                                            printers.add(printerTmp);
                                        }
                                    }
                                }
                            }

                            // A line is queued only if the main product or at least one attached
                            // product has a printer; otherwise it is left out of the kitchen
                            // ticket entirely.
                            if (sendProduct) {
                                setLineDescription(line);
                                productToSend.add(line);
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    } else {
                        // A line flagged "next" is not a product: it becomes an empty placeholder
                        // that still has the next flag, kept in sequence within productToSend to
                        // mark a break between courses.
                        TicketLineInfo linePrevious = new TicketLineInfo();
                        linePrevious.setNext(true);

                        productToSend.add(linePrevious);

                    }
                }
            }
        }

        // Deleted lines only contribute their printers, so a printer whose lines were all removed
        // is still in the list; they are not added to productToSend.
        if (linesdeleted != null) {
            for (TicketLineInfo line : linesdeleted) {
                try {
                    ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                            line.getProductID());
                    if (productTmp != null && productTmp.getPrinterID() != -1) {
                        line.setPrinterID(productTmp.getPrinterID());
                        line.setPrint_ingredients(productTmp.isPrint_ingredients());
                        // Unlike the loop above, the printer here is used without a null check.
                        PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                        int found = -1;
                        for (PrinterInfo printer : printers) {
                            if (printer.getId() == printerTmp.getId()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            printers.add(printerTmp);
                        }

                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }

    }

    public void sendPaidOrderNotification(int id_order) throws IOException {
        mNotificationClientService.sendPaidOrderNotification(id_order);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            // The event value must be an Object array whose first element is the shared order id;
            // anything else ends in an exception that is only logged.
            Object[] result = (Object[]) evt.getNewValue();
            int id_shared_order = (int) result[0];
            TicketInfo ticket = dlSales.getTicketByIdShared(id_shared_order);
            if (ticket != null) {
                // Uses the logged-in user when there is one, otherwise the stored user or, failing
                // that, the maintenance user.
                String userID = "";
                if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                    userID = m_App.getAppUserView().getUser().getId();
                } else {
                    UserInfo userInfo = new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
                    userID = userInfo.getId();
                }
                // The order is cancelled with the fixed reason that it was paid on another till.
                dlSales.cancelOrderPending(ticket, reason_cancel, userID, true);
                // Listeners are told to reload orders on the JavaFX thread, since they may update
                // the UI.
                Platform.runLater(() -> {
                    support.firePropertyChange(RELOAD_ORDERS, null, null);
                });
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void setCustomerLoyalty(final TicketInfo ticket, final String customer_loyalty_id) {
        // Nothing is loaded unless both the customer phone and the loyalty id are non-empty.
        if (ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty() && customer_loyalty_id != null && !customer_loyalty_id.isEmpty()) {
            // The loyalty lookup runs in the background; the ticket gets its loyalty data later,
            // possibly after the caller has moved on.
            Executors.newSingleThreadExecutor().execute(() -> {
                CustomerLoyalty mCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(ticket.getCustomerPhone(), customer_loyalty_id);
                ticket.setmCustomerLoyalty(mCustomerLoyalty);
            });
        }
    }

    public void setCagnoteCustomer(final TicketInfo ticket, final String customer_loyalty_id, final String keenio, final String order_id, boolean is_validate) {
        if (ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty() && customer_loyalty_id != null && !customer_loyalty_id.isEmpty()) {
            Executors.newSingleThreadExecutor().execute(() -> {
                CustomerLoyalty mCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(ticket.getCustomerPhone(), customer_loyalty_id);
                System.out.println("+++mCustomerLoyalty" + mCustomerLoyalty);
                // Nothing is credited when the loyalty service finds no record.
                if (mCustomerLoyalty != null) {
                    setCagnoteCustomer(mCustomerLoyalty, ticket, customer_loyalty_id, keenio, order_id, is_validate);
                }
            });
        }
    }

    public void loadInfoSharedOrder(TicketInfo ticket) {
        try {
            prepareLines(ticket, ticket.getType());
            // Payments are reset only for a total of zero or more; a negative total keeps its
            // payments.
            if (ticket.getTotal() >= 0) {
                ticket.resetPayments();
            }

            for (TicketLineInfo line : ticket.getLines()) {
                // Ingredients are reloaded for every line, replacing any list the line already
                // held.
                List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                line.setListIngredientsIN(ingrediens);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Builds the financial report for the period from many separate queries; the lists are stored
     * as returned, and only the scalar totals get zero defaults.
     */
    public FinancialReportInfo getRapport(Date dateStart, Date dateEnd) {
        try {
            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);
            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            List<RankTypeOrder> dataTypePlatformOrders = AppLocal.dlStats.loadPlatformOrdersByType(dateStart, dateEnd);

            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);
            Double turnover = dlSales.getCA(dateStart, dateEnd);
            Integer nbOrders = dlSales.getNbOrder(dateStart, dateEnd);
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);

            Double turnoverCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);
            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);


            // The hour comes from the local clock when the report runs, not from dateStart or
            // dateEnd, so a report for a past day still compares against the hour of the current
            // wall-clock time.
            int currentHour = new Date().getHours();
            // same period shifted back four days
            Calendar c1 = Calendar.getInstance();
            c1.setTime(dateStart);
            // Both ends are moved back the same four days, so the comparison window keeps its
            // length; for 10:00 to 18:00 on the 15th it becomes 10:00 to 18:00 on the 11th.
            c1.add(Calendar.DAY_OF_MONTH, -4);
            Date d1 = c1.getTime();

            Calendar c2 = Calendar.getInstance();
            c2.setTime(dateEnd);
            c2.add(Calendar.DAY_OF_MONTH, -4);
            Date d2 = c2.getTime();
            // This overload takes an hour and returns one total, while the call below passes a
            // boolean and returns a list per hour; the argument type picks which query runs.
            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(d1, d2, currentHour);
            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);
            List<GroupedTax> groupedTaxes = AppLocal.dlStats.getGlobalTaxes(dateStart, dateEnd);
            TotaleEncaissement totaleEncaissement = AppLocal.dlStats.getTotalEncaissement(dateStart, dateEnd);

            // With no totals row for the period, both pre-tax totals read as zero instead of
            // failing.
            double total_ht_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0;
            double total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

            // This runs before discountOrders goes into the report, so the JSON export can read
            // the per-ticket discount totals from the same ticket objects.
            calculDiscountOrders(discountOrders);

            FinancialReportInfo financialReportInfo = new FinancialReportInfo();
            // Scalar results may come back null when the period has no sales; each one is stored
            // as zero so the JSON export never writes a null number.
            financialReportInfo.setTurnover(turnover != null ? turnover : 0d);
            financialReportInfo.setNumberOrders(nbOrders != null ? nbOrders : 0);
            financialReportInfo.setPayments(payments);
            financialReportInfo.setDataTypeOrders(dataTypeOrders);
            financialReportInfo.setDataTypePlatformOrders(dataTypePlatformOrders);
            financialReportInfo.setTaxes(taxes);

            financialReportInfo.setTotalDiscount(totalDiscount != null ? totalDiscount : 0d);
            financialReportInfo.setTotalDiscountOnLines(totalDiscountLines != null ? totalDiscountLines : 0d);
            financialReportInfo.setUsers(users);
            financialReportInfo.setTurnoverCanceled(turnoverCanceled != null ? turnoverCanceled : 0d);
            financialReportInfo.setOrdersCanceled(ordersCanceled);
            financialReportInfo.setNotesCanceled(notesCanceled);

            financialReportInfo.setDiscountOrders(discountOrders);
            financialReportInfo.setTurnoverLasWeekSameHour(turnoverLasWeekSameHour != null ? turnoverLasWeekSameHour : 0d);
            financialReportInfo.setSalesByHour(salesByHour);
            financialReportInfo.setGroupedTaxes(groupedTaxes);
            financialReportInfo.setTotal_ht_taxable(total_ht_taxable);
            financialReportInfo.setTotal_ht_no_taxable(total_ht_no_taxable);

            return financialReportInfo;
        } catch (BasicException ex) {
            // Any data-access failure is logged and the method returns null, so callers must treat
            // null as "no report" instead of a partial one.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Flattens the report into JSON for remote callers; it returns null whenever getRapport
     * failed. The key names are read by other equipment, so renaming one changes the exchange
     * format.
     */
    public JSONObject getRapportJSON(Date dateStart, Date dateEnd) {
        FinancialReportInfo financialReportInfo = getRapport(dateStart, dateEnd);
        if (financialReportInfo != null) {
            JSONObject objectRoot = new JSONObject();

            objectRoot.put("turnover", financialReportInfo.getTurnover());
            objectRoot.put("nbOrders", financialReportInfo.getNumberOrders());

            List<PaymentLine> payments = financialReportInfo.getPayments();
            List<TicketInfo> ordersCanceled = financialReportInfo.getOrdersCanceled();
            List<TicketInfo> notesCanceled = financialReportInfo.getNotesCanceled();
            List<TicketInfo> discountOrders = financialReportInfo.getDiscountOrders();

            List<HourInfo> salesHour = financialReportInfo.getSalesByHour();

            JSONArray paymentsArray = new JSONArray();
            // The list fields are used as returned by the queries, so this loop and the ones below
            // assume each query gives a list, possibly empty, never null.
            for (PaymentLine payment : payments) {
                JSONObject objectPayment = new JSONObject();
                objectPayment.put("name_payment", payment.getM_PaymentType());
                objectPayment.put("total_payment", payment.getM_PaymentValue());
                objectPayment.put("number_payment", payment.getNombre());
                paymentsArray.put(objectPayment);
            }
            objectRoot.put("payments", paymentsArray);

            List<RankTypeOrder> dataTypeOrders = financialReportInfo.getDataTypeOrders();

            JSONArray dataTypeOrderArray = new JSONArray();
            for (RankTypeOrder dataTypeOrder : dataTypeOrders) {
                JSONObject objectdataTypeOrder = new JSONObject();
                objectdataTypeOrder.put("name_type_order", dataTypeOrder.getName());
                objectdataTypeOrder.put("turnover_type_order", dataTypeOrder.getCa());
                dataTypeOrderArray.put(objectdataTypeOrder);
            }
            objectRoot.put("typeOrders", dataTypeOrderArray);

            List<RankTypeOrder> dataTypePlatformOrders = financialReportInfo.getDataTypePlatformOrders();

            JSONArray dataTypePlatformOrderArray = new JSONArray();
            for (RankTypeOrder dataTypePlatformOrder : dataTypePlatformOrders) {
                JSONObject objectdataTypePlatformOrder = new JSONObject();
                objectdataTypePlatformOrder.put("name_type_order", dataTypePlatformOrder.getName());
                objectdataTypePlatformOrder.put("turnover_type_order", dataTypePlatformOrder.getCa());
                dataTypePlatformOrderArray.put(objectdataTypePlatformOrder);
            }
            objectRoot.put("typePlatformOrders", dataTypePlatformOrderArray);


            List<TaxeLine> taxes = financialReportInfo.getTaxes();
            JSONArray taxesArray = new JSONArray();
            for (TaxeLine taxe : taxes) {
                JSONObject objectTaxe = new JSONObject();
                objectTaxe.put("id_taxe", taxe.getId());
                objectTaxe.put("name_taxe", taxe.getName());
                objectTaxe.put("taxe", taxe.getTax());
                taxesArray.put(objectTaxe);
            }
            objectRoot.put("taxes", taxesArray);
            objectRoot.put("totalDiscount", financialReportInfo.getTotalDiscount());
            objectRoot.put("totalDiscountLines", financialReportInfo.getTotalDiscountOnLines());

            List<UserCaisseInfo> users = financialReportInfo.getUsers();
            JSONArray usersArray = new JSONArray();
            for (UserCaisseInfo user : users) {
                JSONObject objectTaxe = new JSONObject();
                objectTaxe.put("id_user", user.getId());
                objectTaxe.put("name_user", user.getName());
                objectTaxe.put("turnover_user", user.getTotal());
                usersArray.put(objectTaxe);
            }
            objectRoot.put("users", usersArray);
            // Identifies which till produced the report when several reports are merged.
            objectRoot.put("host_name", AppLocal.source_order);
            objectRoot.put("turnover_canceled", financialReportInfo.getTurnoverCanceled());

            JSONArray canceledOrdersArray = new JSONArray();
            for (TicketInfo ticket : ordersCanceled) {
                JSONObject objectCanceledOrder = new JSONObject();
                objectCanceledOrder.put("num_order", ticket.getNumberOrderTorint());
                // The shared formatter is a SimpleDateFormat, which is not thread-safe, so this
                // instance must not be used by two threads at once.
                objectCanceledOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                // A ticket with no user gets an empty name instead of a null value in the JSON.
                objectCanceledOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectCanceledOrder.put("total_order", ticket.getTotalOrder());
                objectCanceledOrder.put("reason_cancel_order", ticket.getReason_cancel());

                canceledOrdersArray.put(objectCanceledOrder);
            }
            objectRoot.put("canceled_order", canceledOrdersArray);

            JSONArray discountOrdersArray = new JSONArray();
            for (TicketInfo ticket : discountOrders) {
                JSONObject objectDiscountOrder = new JSONObject();
                objectDiscountOrder.put("num_order", ticket.getNumberOrderTorint());
                objectDiscountOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectDiscountOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                // Discounted orders export getTotal, while canceled orders and notes export
                // getTotalOrder.
                objectDiscountOrder.put("total_order", ticket.getTotal());
                objectDiscountOrder.put("discount_order_lines", ticket.getDiscountOrderAndLines());

                discountOrdersArray.put(objectDiscountOrder);
            }
            objectRoot.put("discount_order", discountOrdersArray);
            objectRoot.put("turnoverLasWeekSameHour", financialReportInfo.getTurnoverLasWeekSameHour());

            JSONArray salesHourArray = new JSONArray();
            for (HourInfo mHourInfo : salesHour) {
                JSONObject objectHourInfo = new JSONObject();
                objectHourInfo.put("hour", mHourInfo.getHour());
                objectHourInfo.put("turnover", mHourInfo.getTurnover());
                objectHourInfo.put("nbOrders", mHourInfo.getOrders());
                salesHourArray.put(objectHourInfo);
            }
            objectRoot.put("statisticByHour", salesHourArray);

            // The key contains a dot; org.json stores it as one literal key, not as a nested
            // object.
            objectRoot.put("type.equipement", AppLocal.modeCaisse);

            JSONArray canceledNotesArray = new JSONArray();
            for (TicketInfo ticket : notesCanceled) {
                JSONObject objectCanceledNote = new JSONObject();
                objectCanceledNote.put("num_order", ticket.getNumberOrderTorint());
                objectCanceledNote.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectCanceledNote.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectCanceledNote.put("total_order", ticket.getTotalOrder());
                objectCanceledNote.put("reason_cancel_order", ticket.getReason_cancel());

                canceledNotesArray.put(objectCanceledNote);
            }
            objectRoot.put("canceled_notes", canceledNotesArray);
            objectRoot.put("total_ht_taxable", financialReportInfo.getTotal_ht_taxable());
            objectRoot.put("total_ht_no_taxable", financialReportInfo.getTotal_ht_no_taxable());

            List<GroupedTax> groupedTaxes = financialReportInfo.getGroupedTaxes();

            JSONArray groupedTaxesArray = new JSONArray();
            for (GroupedTax taxe : groupedTaxes) {
                JSONObject objectGroupedTax = new JSONObject();
                objectGroupedTax.put("code_tax", taxe.getCode_taxe());
                objectGroupedTax.put("rate", taxe.getRate());
                objectGroupedTax.put("name", taxe.getName());
                objectGroupedTax.put("total_tax", taxe.getTotal_tax());
                groupedTaxesArray.put(objectGroupedTax);
            }
            objectRoot.put("grouped_taxes", groupedTaxesArray);

            return objectRoot;

        }
        return null;
    }

    // Asks each enabled equipment for its report over HTTP; unreachable ones are listed under "not_available"
    public LinkedHashMap<String, Object> getRapportEquippements(Date dateStart, Date dateEnd, boolean only_borne) {
        LinkedHashMap<String, Object> map_infos = new LinkedHashMap<>();
        BorneService mBorneService = BorneService.getInstance();
        List<BorneInfo> equipments = mBorneService.getEnabledBornes();
        List<String> not_available = new ArrayList<>();
        // This reads the size before the null check below, so a null list from getEnabledBornes
        // fails here before that check is reached.
        System.out.println("+++++++++++++++equipments" + equipments.size());
        if (equipments != null) {
            for (BorneInfo equipement : equipments) {
                System.out.println("++++++++++++++equipement " + equipement.getName_borne());
                // Equipment with no IP address is skipped silently and is not listed as
                // unavailable.
                if (equipement != null && equipement.getAddress_ip() != null && !equipement.getAddress_ip().isEmpty()) {
                    try {
                        // Each equipment is expected to serve the report on port 9097 over plain
                        // HTTP.
                        String url = "http://" + equipement.getAddress_ip() + ":9097/newItems/getRapport";

                        JSONObject json = new JSONObject();
                        json.put("date_start", dateFormatterFull.format(dateStart));
                        json.put("date_end", dateFormatterFull.format(dateEnd));
                        json.put("only_borne", only_borne);
                        // A new client is built for each equipment. The one-minute write and read
                        // timeouts bound how long a slow device can hold up the loop, and the
                        // devices are queried one after another.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .writeTimeout(1, TimeUnit.MINUTES)
                                .readTimeout(1, TimeUnit.MINUTES)
                                .build();
                        RequestBody body = RequestBody.create(JSON, json.toString());
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();

                        // Any status other than 200, or a body whose message is not "OK", adds
                        // nothing to the map and is not listed as unavailable either.
                        if (response.code() == 200) {
                            String reponse = response.body().string();
                            JSONObject jsonResponse = new JSONObject(reponse);
                            if (!jsonResponse.isNull("message")) {
                                String message = jsonResponse.getString("message");
                                if (message != null && message.equals("OK")) {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    // Each answering equipment merges its data into the same map,
                                    // in the order the equipments were returned.
                                    getInfosZ(data, map_infos);
                                }
                            }
                        }
                    } catch (IOException ex) {
                        not_available.add(equipement.getName_borne());
                        LogToFile.log("severe", ex.getMessage(), ex);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }

                }
            }
        }
        // The key is added only when needed, so callers must check whether it is present.
        if (!not_available.isEmpty()) {
            map_infos.put("not_available", not_available);
        }
        return map_infos;
    }


    /**
     * Folds one JSON report into map_infos, which accumulates across calls: scalar totals are
     * added, list sections are merged by key or appended, so calling it once per source yields
     * combined totals. Missing or null scalar fields count as 0.
     */
    private void getInfosZ(JSONObject data, LinkedHashMap<String, Object> map_infos) {

        double turnover = data.isNull("turnover") ? 0 : data.getDouble("turnover");
        int nbOrder = data.isNull("nbOrders") ? 0 : data.getInt("nbOrders");
        double totalDiscount = data.isNull("totalDiscount") ? 0 : data.getDouble("totalDiscount");
        double totalDiscountLines = data.isNull("totalDiscountLines") ? 0 : data.getDouble("totalDiscountLines");
        double turnoverCanceled = data.isNull("turnover_canceled") ? 0 : data.getDouble("turnover_canceled");
        double turnoverLasWeekSameHour = data.isNull("turnoverLasWeekSameHour") ? 0 : data.getDouble("turnoverLasWeekSameHour");
        String host_name = data.isNull("host_name") ? null : data.getString("host_name");
        String type_equipement = data.isNull("type.equipement") ? null : data.getString("type.equipement");

        // The first call stores the value; later calls add to it. The cast assumes the stored
        // value is a Double, so this key must only ever be written here with a double.
        if (map_infos.get("turnover") != null) {
            double oldTurnover = (double) map_infos.get("turnover");
            map_infos.replace("turnover", (oldTurnover + turnover));
        } else {
            map_infos.put("turnover", turnover);
        }

        if (map_infos.get("nbOrders") != null) {
            // Stored as an Integer, so this cast fails if anything else puts a non-int under
            // "nbOrders".
            int oldNbOrder = (int) map_infos.get("nbOrders");
            map_infos.replace("nbOrders", (oldNbOrder + nbOrder));
        } else {
            map_infos.put("nbOrders", nbOrder);
        }

        if (map_infos.get("totalDiscount") != null) {
            double oldTotalDiscount = (double) map_infos.get("totalDiscount");
            map_infos.replace("totalDiscount", oldTotalDiscount + totalDiscount);
        } else {
            map_infos.put("totalDiscount", totalDiscount);
        }

        if (map_infos.get("totalDiscountLines") != null) {
            double oldTotalDiscountLines = (double) map_infos.get("totalDiscountLines");
            map_infos.replace("totalDiscountLines", oldTotalDiscountLines + totalDiscountLines);
        } else {
            map_infos.put("totalDiscountLines", totalDiscountLines);
        }

        if (map_infos.get("turnover_canceled") != null) {
            double oldTurnoverCanceled = (double) map_infos.get("turnover_canceled");
            map_infos.replace("turnover_canceled", oldTurnoverCanceled + turnoverCanceled);
        } else {
            map_infos.put("turnover_canceled", turnoverCanceled);
        }

        if (map_infos.get("turnoverLasWeekSameHour") != null) {
            double oldTurnoverLasWeekSameHour = (double) map_infos.get("turnoverLasWeekSameHour");
            map_infos.replace("turnoverLasWeekSameHour", oldTurnoverLasWeekSameHour + turnoverLasWeekSameHour);
        } else {
            map_infos.put("turnoverLasWeekSameHour", turnoverLasWeekSameHour);
        }

        // A null or absent section leaves any previously merged list untouched rather than
        // clearing it.
        if (!data.isNull("payments")) {
            List<PaymentLine> payments = new ArrayList<>();
            JSONArray arrayPayments = data.getJSONArray("payments");
            for (int i = 0; i < arrayPayments.length(); i++) {
                JSONObject objPayment = arrayPayments.getJSONObject(i);
                PaymentLine mPaymentLine = new PaymentLine();
                mPaymentLine.setM_PaymentType(objPayment.getString("name_payment"));
                mPaymentLine.setM_PaymentValue(objPayment.getDouble("total_payment"));
                mPaymentLine.setNombre(objPayment.getInt("number_payment"));
                payments.add(mPaymentLine);
            }

            // Merging mutates the PaymentLine objects already held in map_infos, so earlier lists
            // returned to callers change too.
            if (map_infos.get("payments") != null) {
                setPayment(map_infos, payments);
            } else {
                map_infos.put("payments", payments);
            }
        }

        if (!data.isNull("typeOrders")) {
            List<RankTypeOrder> typeOrders = new ArrayList<>();
            JSONArray arrayTypeOrders = data.getJSONArray("typeOrders");
            for (int i = 0; i < arrayTypeOrders.length(); i++) {
                JSONObject objTypeOrders = arrayTypeOrders.getJSONObject(i);
                RankTypeOrder typeOrder = new RankTypeOrder();
                typeOrder.setName(objTypeOrders.getString("name_type_order"));
                typeOrder.setCa(objTypeOrders.getDouble("turnover_type_order"));
                typeOrders.add(typeOrder);
            }

            if (map_infos.get("typeOrders") != null) {
                setTypeOrders(map_infos, typeOrders);
            } else {
                map_infos.put("typeOrders", typeOrders);
            }
        }

        if (!data.isNull("typePlatformOrders")) {
            List<RankTypeOrder> typePlatformOrders = new ArrayList<>();
            JSONArray arrayTypePlatformOrders = data.getJSONArray("typePlatformOrders");
            for (int i = 0; i < arrayTypePlatformOrders.length(); i++) {
                JSONObject objTypeOrders = arrayTypePlatformOrders.getJSONObject(i);
                RankTypeOrder typePLatformOrder = new RankTypeOrder();
                typePLatformOrder.setName(objTypeOrders.getString("name_type_order"));
                typePLatformOrder.setCa(objTypeOrders.getDouble("turnover_type_order"));
                typePlatformOrders.add(typePLatformOrder);
            }

            if (map_infos.get("typePlatformOrders") != null) {
                setTypePlatformOrders(map_infos, typePlatformOrders);
            } else {
                map_infos.put("typePlatformOrders", typePlatformOrders);
            }
        }

        if (!data.isNull("taxes")) {
            List<TaxeLine> taxes = new ArrayList<>();
            JSONArray arrayTaxes = data.getJSONArray("taxes");
            for (int i = 0; i < arrayTaxes.length(); i++) {
                JSONObject objTaxe = arrayTaxes.getJSONObject(i);
                TaxeLine taxe = new TaxeLine();
                taxe.setId(objTaxe.getString("id_taxe"));
                taxe.setName(objTaxe.getString("name_taxe"));
                taxe.setTax(objTaxe.getDouble("taxe"));
                taxes.add(taxe);
            }

            if (map_infos.get("taxes") != null) {
                setTaxes(map_infos, taxes);
            } else {
                map_infos.put("taxes", taxes);
            }
        }

        // Users are merged by getName() in setUsers, not by the id read here, so two ids with the
        // same name are combined.
        if (!data.isNull("users")) {
            List<UserCaisseInfo> users = new ArrayList<>();
            JSONArray arrayTaxes = data.getJSONArray("users");
            for (int i = 0; i < arrayTaxes.length(); i++) {
                JSONObject objTaxe = arrayTaxes.getJSONObject(i);
                UserCaisseInfo user = new UserCaisseInfo();
                user.setM_sId(objTaxe.getString("id_user"));
                user.setM_sName(objTaxe.getString("name_user"));
                user.setTotal(objTaxe.getDouble("turnover_user"));
                users.add(user);
            }

            if (map_infos.get("users") != null) {
                setUsers(map_infos, users);
            } else {
                map_infos.put("users", users);
            }
        }

        // Each source with a host name adds its own equipment entry with that source's turnover;
        // entries are never merged, so the same host seen twice appears twice.
        if (host_name != null) {
            if (map_infos.get("equipments") != null) {
                List<EquipmentTurnover> oldEquipments = (List<EquipmentTurnover>) map_infos.get("equipments");
                oldEquipments.add(new EquipmentTurnover(host_name, turnover,type_equipement));
            } else {
                List<EquipmentTurnover> equipments = new ArrayList<EquipmentTurnover>();
                equipments.add(new EquipmentTurnover(host_name, turnover,type_equipement));
                map_infos.put("equipments", equipments);
            }
        }

        // Canceled orders from every source are simply concatenated; duplicates across sources are
        // kept.
        if (!data.isNull("canceled_order")) {
            List<TicketInfo> canceledOrders = new ArrayList<>();
            JSONArray arrayCanceledOrders = data.getJSONArray("canceled_order");
            for (int i = 0; i < arrayCanceledOrders.length(); i++) {
                // The try sits inside the loop so an unparseable date drops only that entry and
                // logs it, while the rest of the array is still read. Other JSON errors, such as a
                // missing key, are not caught and abort the whole call.
                try {
                    JSONObject objCanceledOrder = arrayCanceledOrders.getJSONObject(i);
                    String date_order = objCanceledOrder.getString("date_order");
                    TicketInfo canceledOrder = new TicketInfo();
                    canceledOrder.setNumero_order(objCanceledOrder.getInt("num_order"));
                    canceledOrder.setUser(new UserInfo("", objCanceledOrder.getString("user_order")));
                    // A new SimpleDateFormat per entry; the expected text looks like "2020-01-31
                    // 14:05:00".
                    canceledOrder.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    canceledOrder.setTotal(objCanceledOrder.getDouble("total_order"));
                    canceledOrder.setReason_cancel(objCanceledOrder.getString("reason_cancel_order"));
                    canceledOrders.add(canceledOrder);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("canceled_order") != null) {
                List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_order");
                oldCanceledOrders.addAll(canceledOrders);
            } else {
                map_infos.put("canceled_order", canceledOrders);
            }
        }

        if (!data.isNull("canceled_notes")) {
            List<TicketInfo> canceledNotes = new ArrayList<>();
            JSONArray arrayCanceledNotes = data.getJSONArray("canceled_notes");
            for (int i = 0; i < arrayCanceledNotes.length(); i++) {
                try {
                    JSONObject objCanceledOrder = arrayCanceledNotes.getJSONObject(i);
                    String date_order = objCanceledOrder.getString("date_order");
                    TicketInfo canceledNote = new TicketInfo();
                    canceledNote.setNumero_order(objCanceledOrder.getInt("num_order"));
                    canceledNote.setUser(new UserInfo("", objCanceledOrder.getString("user_order")));
                    canceledNote.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    canceledNote.setTotal(objCanceledOrder.getDouble("total_order"));
                    canceledNote.setReason_cancel(objCanceledOrder.getString("reason_cancel_order"));
                    canceledNotes.add(canceledNote);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("canceled_notes") != null) {
                List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_notes");
                oldCanceledOrders.addAll(canceledNotes);
            } else {
                map_infos.put("canceled_notes", canceledNotes);
            }
        }

        if (!data.isNull("discount_order")) {
            List<TicketInfo> discountOrders = new ArrayList<>();
            JSONArray arrayDiscountOrders = data.getJSONArray("discount_order");
            for (int i = 0; i < arrayDiscountOrders.length(); i++) {
                try {
                    JSONObject objDiscountOrder = arrayDiscountOrders.getJSONObject(i);
                    String date_order = objDiscountOrder.getString("date_order");
                    TicketInfo discountOrder = new TicketInfo();
                    discountOrder.setNumero_order(objDiscountOrder.getInt("num_order"));
                    discountOrder.setUser(new UserInfo("", objDiscountOrder.getString("user_order")));
                    discountOrder.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    discountOrder.setTotal(objDiscountOrder.getDouble("total_order"));
                    discountOrder.setDiscountOrderAndLines(objDiscountOrder.getDouble("discount_order_lines"));
                    discountOrders.add(discountOrder);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("discount_order") != null) {
                List<TicketInfo> oldDiscountOrders = (List<TicketInfo>) map_infos.get("discount_order");
                oldDiscountOrders.addAll(discountOrders);
            } else {
                map_infos.put("discount_order", discountOrders);
            }
        }

        // Hourly stats are merged through setSalesHours when a list already exists.
        if (!data.isNull("statisticByHour")) {
            List<HourInfo> salesHour = new ArrayList<>();
            JSONArray arraySalesHour = data.getJSONArray("statisticByHour");
            for (int i = 0; i < arraySalesHour.length(); i++) {
                JSONObject objHourInfo = arraySalesHour.getJSONObject(i);
                HourInfo mHourInfo = new HourInfo();
                mHourInfo.setHour(objHourInfo.getInt("hour"));
                mHourInfo.setTurnover(objHourInfo.getDouble("turnover"));
                mHourInfo.setOrders(objHourInfo.getInt("nbOrders"));
                salesHour.add(mHourInfo);
            }

            if (map_infos.get("statisticByHour") != null) {
                setSalesHours(map_infos, salesHour);
            } else {
                map_infos.put("statisticByHour", salesHour);
            }
        }

        if (!data.isNull("grouped_taxes")) {
            List<GroupedTax> groupedTaxes = new ArrayList<>();
            JSONArray arrayGroupedTaxes = data.getJSONArray("grouped_taxes");
            for (int i = 0; i < arrayGroupedTaxes.length(); i++) {
                JSONObject objGroupedTax = arrayGroupedTaxes.getJSONObject(i);
                GroupedTax groupedTax = new GroupedTax();
                groupedTax.setCode_taxe(objGroupedTax.getString("code_tax"));
                groupedTax.setName(objGroupedTax.getString("name"));
                groupedTax.setRate(objGroupedTax.getDouble("rate"));
                groupedTax.setTotal_tax(objGroupedTax.getDouble("total_tax"));
                groupedTaxes.add(groupedTax);
            }

            if (map_infos.get("grouped_taxes") != null) {
                setGroupedTaxes(map_infos, groupedTaxes);
            } else {
                map_infos.put("grouped_taxes", groupedTaxes);
            }
        }

        System.out.println("map_infos.get(AppConstants.STR_GTP_GROUPED_TAXES) : " + (List<GroupedTax>) map_infos.get("grouped_taxes"));

        // Read after the list sections, so an exception thrown by any earlier section leaves these
        // two totals unmerged for this source while earlier totals are already added.
        double totalHtTaxable = data.isNull("total_ht_taxable") ? 0 : data.getDouble("total_ht_taxable");
        if (map_infos.get("total_ht_taxable") != null) {
            double oldTotalHtTaxable = (double) map_infos.get("total_ht_taxable");
            map_infos.replace("total_ht_taxable", oldTotalHtTaxable + totalHtTaxable);
        } else {
            map_infos.put("total_ht_taxable", totalHtTaxable);
        }

        double totalHtNoTaxable = data.isNull("total_ht_no_taxable") ? 0 : data.getDouble("total_ht_no_taxable");
        if (map_infos.get("total_ht_no_taxable") != null) {
            double oldTotalHtNoTaxable = (double) map_infos.get("total_ht_no_taxable");
            map_infos.replace("total_ht_no_taxable", oldTotalHtNoTaxable + totalHtNoTaxable);
        } else {
            map_infos.put("total_ht_no_taxable", totalHtNoTaxable);
        }
    }

    /**
     * For each incoming line the first matching existing line absorbs both the value and the
     * count; unmatched lines are appended as-is, so the incoming objects themselves become part of
     * the accumulated list.
     */
    private void setPayment(LinkedHashMap<String, Object> map_infos, List<PaymentLine> payments) {
        List<PaymentLine> oldPayments = (List<PaymentLine>) map_infos.get("payments");
        for (PaymentLine payment : payments) {
            int found = -1;
            for (PaymentLine oldPayment : oldPayments) {
                // "Avoir" lines are only merged when both values have the same sign
                if (payment.getM_PaymentType().equals(oldPayment.getM_PaymentType()) && (!oldPayment.getM_PaymentType().equalsIgnoreCase("Avoir") || (oldPayment.getM_PaymentType().equalsIgnoreCase("Avoir") && (payment.getM_PaymentValue() > 0 && oldPayment.getM_PaymentValue() > 0 || payment.getM_PaymentValue() <= 0 && oldPayment.getM_PaymentValue() <= 0)))) {
                    found = 1;
                    oldPayment.setM_PaymentValue(payment.getM_PaymentValue() + oldPayment.getM_PaymentValue());
                    oldPayment.setNombre(payment.getNombre() + oldPayment.getNombre());
                    break;
                }
            }
            if (found == -1) {
                oldPayments.add(payment);
            }
        }
    }

    /**
     * Merges by exact, case-sensitive name; the first match takes the turnover and unmatched
     * entries are appended.
     */
    private void setTypeOrders(LinkedHashMap<String, Object> map_infos, List<RankTypeOrder> typeOrders) {
        List<RankTypeOrder> oldTypeOrders = (List<RankTypeOrder>) map_infos.get("typeOrders");
        for (RankTypeOrder typeOrder : typeOrders) {
            int found = -1;
            for (RankTypeOrder oldTypeOrder : oldTypeOrders) {
                if (typeOrder.getName().equals(oldTypeOrder.getName())) {
                    oldTypeOrder.setCa((oldTypeOrder.getCa() + typeOrder.getCa()));
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTypeOrders.add(typeOrder);
            }
        }
    }

    /**
     * Same name-based merge as setTypeOrders, applied to the platform order list.
     */
    private void setTypePlatformOrders(LinkedHashMap<String, Object> map_infos, List<RankTypeOrder> typePlatformOrders) {
        List<RankTypeOrder> oldTypeOrders = (List<RankTypeOrder>) map_infos.get("typePlatformOrders");
        for (RankTypeOrder typeOrder : typePlatformOrders) {
            int found = -1;
            for (RankTypeOrder oldTypeOrder : oldTypeOrders) {
                if (typeOrder.getName().equals(oldTypeOrder.getName())) {
                    oldTypeOrder.setCa((oldTypeOrder.getCa() + typeOrder.getCa()));
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTypeOrders.add(typeOrder);
            }
        }
    }

    /**
     * Taxes merge only when both ids are non-null and equal; a line with a null id is always
     * appended, never combined.
     */
    private void setTaxes(LinkedHashMap<String, Object> map_infos, List<TaxeLine> taxes) {
        List<TaxeLine> oldTaxes = (List<TaxeLine>) map_infos.get("taxes");
        for (TaxeLine taxe : taxes) {
            int found = -1;
            for (TaxeLine oldTaxe : oldTaxes) {
                if (taxe.getId() != null && oldTaxe.getId() != null && taxe.getId().equals(oldTaxe.getId())) {
                    oldTaxe.setTax(oldTaxe.getTax() + taxe.getTax());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTaxes.add(taxe);
            }
        }
    }

    /**
     * Matching is by name and is case-sensitive; a null name on an incoming user would throw here.
     */
    private void setUsers(LinkedHashMap<String, Object> map_infos, List<UserCaisseInfo> users) {
        List<UserCaisseInfo> oldUsers = (List<UserCaisseInfo>) map_infos.get("users");
        for (UserCaisseInfo user : users) {
            int found = -1;
            for (UserCaisseInfo oldUser : oldUsers) {
                if (user.getName().equals(oldUser.getName())) {
                    oldUser.setTotal(oldUser.getTotal() + user.getTotal());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldUsers.add(user);
            }
        }
    }


    /**
     * Merges one financial report into an accumulator map, so the map can total several sources.
     * Numeric keys are summed and list keys are appended or merged by key. A key missing from the
     * map receives this report's own value or list object, so later merges modify that list in
     * place. The numeric casts assume each key was first stored by this method: "nbOrders" as an
     * Integer, the others as Doubles. A value of any other type throws ClassCastException.
     */
    public void getInfosZ(FinancialReportInfo financialReportInfo, LinkedHashMap<String, Object> map_infos) {

        double turnover = financialReportInfo.getTurnover();
        int nbOrder = financialReportInfo.getNumberOrders();

        double totalDiscount = financialReportInfo.getTotalDiscount();
        double totalDiscountLines = financialReportInfo.getTotalDiscountOnLines();
        double turnoverCanceled = financialReportInfo.getTurnoverCanceled();
        double turnoverLasWeekSameHour = financialReportInfo.getTurnoverLasWeekSameHour();
        // Example: an existing turnover of 120.0 merged with a report turnover of 30.5 gives
        // 150.5.
        if (map_infos.get("turnover") != null) {
            double oldTurnover = (double) map_infos.get("turnover");
            map_infos.replace("turnover", oldTurnover + turnover);
        } else {
            map_infos.put("turnover", turnover);
        }
        if (map_infos.get("nbOrders") != null) {
            int oldNbOrder = (int) map_infos.get("nbOrders");
            map_infos.replace("nbOrders", oldNbOrder + nbOrder);
        } else {
            map_infos.put("nbOrders", nbOrder);
        }
        if (map_infos.get("totalDiscount") != null) {
            double oldTotalDiscount = (double) map_infos.get("totalDiscount");
            map_infos.replace("totalDiscount", oldTotalDiscount + totalDiscount);
        } else {
            map_infos.put("totalDiscount", totalDiscount);
        }
        if (map_infos.get("totalDiscountLines") != null) {
            double oldTotalDiscountLines = (double) map_infos.get("totalDiscountLines");
            map_infos.replace("totalDiscountLines", oldTotalDiscountLines + totalDiscountLines);
        } else {
            map_infos.put("totalDiscountLines", totalDiscountLines);
        }
        if (map_infos.get("turnover_canceled") != null) {
            double oldTurnoverCanceled = (double) map_infos.get("turnover_canceled");
            map_infos.replace("turnover_canceled", oldTurnoverCanceled + turnoverCanceled);
        } else {
            map_infos.put("turnover_canceled", turnoverCanceled);
        }
        if (map_infos.get("turnoverLasWeekSameHour") != null) {
            double oldTurnoverLasWeekSameHour = (double) map_infos.get("turnoverLasWeekSameHour");
            map_infos.replace("turnoverLasWeekSameHour", oldTurnoverLasWeekSameHour + turnoverLasWeekSameHour);
        } else {
            map_infos.put("turnoverLasWeekSameHour", turnoverLasWeekSameHour);
        }
        List<PaymentLine> payments = financialReportInfo.getPayments();
        if (map_infos.get("payments") != null) {
            setPayment(map_infos, payments);
        } else {
            map_infos.put("payments", payments);
        }
        List<RankTypeOrder> typeOrders = financialReportInfo.getDataTypeOrders();
        if (map_infos.get("typeOrders") != null) {
            setTypeOrders(map_infos, typeOrders);
        } else {
            map_infos.put("typeOrders", typeOrders);
        }
        List<RankTypeOrder> typePlatformOrders = financialReportInfo.getDataTypePlatformOrders();
        if (map_infos.get("typePlatformOrders") != null) {
            setTypePlatformOrders(map_infos, typePlatformOrders);
        } else {
            map_infos.put("typePlatformOrders", typePlatformOrders);
        }
        List<TaxeLine> taxes = financialReportInfo.getTaxes();
        if (map_infos.get("taxes") != null) {
            setTaxes(map_infos, taxes);
        } else {
            map_infos.put("taxes", taxes);
        }
        List<UserCaisseInfo> users = financialReportInfo.getUsers();
        if (map_infos.get("users") != null) {
            setUsers(map_infos, users);
        } else {
            map_infos.put("users", users);
        }
        // One equipment entry is added per merge and carries this report's turnover. Merging the
        // same source twice gives two entries, not a sum. Nothing is recorded when source_order is
        // null.
        String host_name = AppLocal.source_order;
        String type_equipement = "Caisse";
        if (host_name != null) {
            if (map_infos.get("equipments") != null) {
                @SuppressWarnings("unchecked")
                List<EquipmentTurnover> oldEquipments = (List<EquipmentTurnover>) map_infos.get("equipments");
                oldEquipments.add(new EquipmentTurnover(host_name, turnover, type_equipement));
            } else {
                List<EquipmentTurnover> equipments = new ArrayList<>();
                equipments.add(new EquipmentTurnover(host_name, turnover, type_equipement));
                map_infos.put("equipments", equipments);
            }
        }
        // Canceled orders, discount orders, losses, money movements and canceled notes are
        // concatenated without removing duplicates. Merging the same report twice lists them
        // twice.
        List<TicketInfo> canceledOrders = financialReportInfo.getOrdersCanceled();
        if (map_infos.get("canceled_order") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_order");
            oldCanceledOrders.addAll(canceledOrders);
        } else {
            map_infos.put("canceled_order", canceledOrders);
        }
        List<TicketInfo> discountOrders = financialReportInfo.getDiscountOrders();
        if (map_infos.get("discount_order") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldDiscountOrders = (List<TicketInfo>) map_infos.get("discount_order");
            oldDiscountOrders.addAll(discountOrders);
        } else {
            map_infos.put("discount_order", discountOrders);
        }
        List<HourInfo> salesByHour = financialReportInfo.getSalesByHour();
        if (map_infos.get("statisticByHour") != null) {
            setSalesHours(map_infos, salesByHour);
        } else {
            map_infos.put("statisticByHour", salesByHour);
        }
        List<PertEntity> listPetEntity = financialReportInfo.getPertesInfos();
        if (map_infos.get("Pertes") != null) {
            @SuppressWarnings("unchecked")
            List<PertEntity> oldlistPeInfos = (List<PertEntity>) map_infos.get("Pertes");
            oldlistPeInfos.addAll(listPetEntity);
        } else {
            map_infos.put("Pertes", listPetEntity);
        }
        List<MoneyMouvement> listMoneyMouvement = financialReportInfo.getMouvementsMoney();
        if (map_infos.get("money_mouvement") != null) {
            @SuppressWarnings("unchecked")
            List<MoneyMouvement> oldlistMoneyMouvement = (List<MoneyMouvement>) map_infos.get("money_mouvement");
            oldlistMoneyMouvement.addAll(listMoneyMouvement);
        } else {
            map_infos.put("money_mouvement", listMoneyMouvement);
        }
        List<TicketInfo> canceledNotes = financialReportInfo.getNotesCanceled();
        if (map_infos.get("canceled_notes") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldCanceledNotes = (List<TicketInfo>) map_infos.get("canceled_notes");
            oldCanceledNotes.addAll(canceledNotes);
        } else {
            map_infos.put("canceled_notes", canceledNotes);
        }

        /*Add GroupedTaxes*/
        List<GroupedTax> groupedTaxes = financialReportInfo.getGroupedTaxes();
        System.out.println("groupedTaxes : "+ groupedTaxes);
        if (map_infos.get("grouped_taxes") != null) {
            setGroupedTaxes(map_infos, groupedTaxes);
        } else {
            map_infos.put("grouped_taxes", groupedTaxes);
        }
        System.out.println("map_infos.get(AppConstants.STR_GTP_GROUPED_TAXES) 2 : "+ (List<GroupedTax>) map_infos.get("grouped_taxes"));

        /* Add total HT taxable */
        double totalHtTaxable = financialReportInfo.getTotal_ht_taxable();
        if (map_infos.get("total_ht_taxable") != null) {
            double oldTotalHtTaxable = (double) map_infos.get("total_ht_taxable");
            map_infos.replace("total_ht_taxable", oldTotalHtTaxable + totalHtTaxable);
        } else {
            map_infos.put("total_ht_taxable", totalHtTaxable);
        }

        /*Add total HT no taxable */
        double totalHtNoTaxable = financialReportInfo.getTotal_ht_no_taxable();
        if (map_infos.get("total_ht_no_taxable") != null) {
            double oldTotalHtNoTaxable = (double) map_infos.get("total_ht_no_taxable");
            map_infos.replace("total_ht_no_taxable", oldTotalHtNoTaxable + totalHtNoTaxable);
        } else {
            map_infos.put("total_ht_no_taxable", totalHtNoTaxable);
        }
    }

    private void sendUsedPromocode(String promo_code, String type, String customer_phone) {
        // The report runs on a new single-thread executor, so the caller never waits on the promo
        // service. Each call creates an executor that is never shut down.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mPromoCodeService.sendUsedPromocode(promo_code, type, customer_phone);
            }
        });
    }

    /**
     * Labels the channel an order came from, for promo code reporting. An order is local when
     * ordered_from is "inside" and sent_from is empty. A local order is reported as "caisse" or
     * "Drive" in cashier mode, and as "borne cb" otherwise. A Drive order counts as "Drive"
     * whatever its sent_from. For other orders, sent_from is returned, with "web" mapped to
     * "online". The result is empty only when the order is not local, not Drive and sent_from is
     * null.
     */
    public String getSourceOrder(TicketInfo ticket) {
        if (ticket.getOrdered_from() != null && ticket.getOrdered_from().equals("inside") && (ticket.getSent_from() == null || ticket.getSent_from().isEmpty())) {
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) {
                if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                    return "Drive";
                }
                return "caisse";
            } else {
                return "borne cb";
            }
        } else {
            if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                return "Drive";
            }
            if (ticket.getSent_from() != null) {
                switch (ticket.getSent_from()) {
                    case "borne":
                        return "borne";
                    case "web":
                        return "online";
                    case "Uber Eats":
                        return "Uber Eats";
                    case "Just Eat":
                        return "Just Eat";
                    case "Delivero":
                        return "Delivero";
                    default:
                        return ticket.getSent_from();
                }
            }
        }
        return "";
    }

    private void sendUsedPromocode(TicketInfo ticket) {
        // Only tickets with a nonzero discount whose label marks a promo code are reported.
        if(ticket.getDiscount() != 0 && ticket.getLabel_discount() != null && ticket.getLabel_discount().startsWith("Code promo")){
            // the code follows the "Code promo " prefix
            String promo_code = ticket.getLabel_discount().substring(11);
            String type = getSourceOrder(ticket);
            sendUsedPromocode(promo_code,type,ticket.getCustomerPhone());
        }
    }


    public LinkedHashMap<String, Object> getXGlobal(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);
            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            List<RankTypeOrder> dataTypePlatformOrders = AppLocal.dlStats.loadPlatformOrdersByType(dateStart, dateEnd);
            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);
            double caNet = dlSales.getCA(dateStart, dateEnd);
            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);
            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);
            double caCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);
            Integer m_iSales = dlSales.getNbOrder(dateStart, dateEnd);
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountOnLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);
            // The hour of the wall clock at call time is used, not an hour taken from the
            // requested range. The result therefore depends on when the report is run.
            int currentHour = new Date().getHours();
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(dateStart);
            // The window used for the "last week" comparison is shifted back four days, not seven.
            // The same shift is applied to both ends, so the window keeps its length. Example:
            // 10:00 to 18:00 on the 12th becomes 10:00 to 18:00 on the 8th.
            calendarStart.add(Calendar.DATE, -4);
            Date dateStartLastWeek = calendarStart.getTime();
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(dateEnd);
            calendarEnd.add(Calendar.DATE, -4);
            Date dateEndLastWeek = calendarEnd.getTime();
            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(dateStartLastWeek, dateEndLastWeek, currentHour);
            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);
            // This map starts from the per-equipment report and is then enriched by getInfosZ.
            // When the map is null, every query above has still run, but nothing is merged and
            // null is returned.
            LinkedHashMap<String, Object> map_infos = getRapportEquippements(dateStart, dateEnd, false);
            List<PertEntity> pertesInfos = mPertEntityServices.findPertByTimeRange(dateStart,dateEnd);
            List<MoneyMouvement> mouvementsMoney = mMoneyMouvementServices.findMouvementByTimeRange(dateStart,dateEnd);
            List<GroupedTax> groupedTaxes = AppLocal.dlStats.getGlobalTaxes(dateStart,dateEnd);
            TotaleEncaissement totaleEncaissement = AppLocal.dlStats.getTotalEncaissement(dateStart,dateEnd);
            double total_ht_taxable = totaleEncaissement!=null?totaleEncaissement.getTotal_ht_taxable():0;
            double total_ht_no_taxable = totaleEncaissement!=null?totaleEncaissement.getTotal_ht_no_taxable():0;
            if (map_infos != null) {
                calculDiscountOrders(discountOrders);
                FinancialReportInfo financialReportInfo = new FinancialReportInfo();
                financialReportInfo.setTurnover(caNet);
                financialReportInfo.setNumberOrders(m_iSales);
                financialReportInfo.setPayments(payments);
                financialReportInfo.setDataTypeOrders(dataTypeOrders);
                financialReportInfo.setDataTypePlatformOrders(dataTypePlatformOrders);
                financialReportInfo.setTaxes(taxes);
                financialReportInfo.setTotalDiscount(totalDiscount);
                financialReportInfo.setTotalDiscountOnLines(totalDiscountOnLines);
                financialReportInfo.setUsers(users);
                financialReportInfo.setTurnoverCanceled(caCanceled);
                financialReportInfo.setOrdersCanceled(ordersCanceled);
                financialReportInfo.setNotesCanceled(notesCanceled);
                financialReportInfo.setDiscountOrders(discountOrders);
                financialReportInfo.setTurnoverLasWeekSameHour(turnoverLasWeekSameHour);
                financialReportInfo.setSalesByHour(salesByHour);
                financialReportInfo.setPertesInfos(pertesInfos);
                financialReportInfo.setMouvementsMoney(mouvementsMoney);
                financialReportInfo.setGroupedTaxes(groupedTaxes);
                financialReportInfo.setTotal_ht_taxable(total_ht_taxable);
                financialReportInfo.setTotal_ht_no_taxable(total_ht_no_taxable);
                getInfosZ(financialReportInfo, map_infos);
            }
            return map_infos;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Méthode qui sert à annuler une commande
     *
     * @param id_order id de la commande à annuler
     * @param cancel_reason non utilisée, la raison enregistrée est reason_cancel
     */
    void cancelOrderOtter(String id_order, String cancel_reason) {
        try {
            // Loads the full ticket, with address, customer, its own and external lines, and
            // ingredients. This happens before cancelling, because the cancel printouts and the
            // stats copy read those fields.
            TicketInfo ticket = dlSales.getTicketByOnlineId(id_order);
            if (ticket != null) {
                if(mAddressService==null)mAddressService = AddressService.getInstance();
                ticket.setAddressInfo(mAddressService.findOne(ticket.getAddress()));
                ticket.setCustomer(dlSales.loadCustomerExt(ticket.getCustomerId()));
                List<TicketLineInfo> lines = dlSales.loadLines(ticket.getId());
                List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticket.getId());
                lines.addAll(linesExterne);
                ticket.setLines(lines);
                for (TicketLineInfo line : ticket.getLines()) {
                    List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                    line.setListIngredientsIN(ingrediens);
                }
                ticket.setReason_cancel(reason_cancel);
                // Under a composite kitchen, the shared order is cancelled only when it has a
                // nonzero id. The local kitchen order is always cancelled in that mode.
                if (AppLocal.KITCHEN_COMPOSITE && ticket.getId_shared_order() != 0) {
                    mTicketSharedService.cancelOrder(ticket.getId_shared_order(), null);
                }
                if (AppLocal.KITCHEN_COMPOSITE)
                    orderService.cancelOrder(ticket.getId());
                ticket.setPayments(dlSales.findPaymetsByIdTicket(ticket.getId()));
                // A paid ticket with a positive total goes through the full cancel, with a cash
                // reversal and a printed receipt. Anything else is cancelled as a pending order
                // under the current user.
                if (ticket.isPaid() && ticket.getTotalOrder() > 0) {
                    cancelTicket(ticket);
                } else {
                    UserInfo user = getCurrentUser();
                    dlSales.cancelOrderPending(ticket, ticket.getReason_cancel(),user.getId());
                    // The stats thread receives a clone, so later changes to the ticket on this
                    // thread do not affect what is sent.
                    final TicketInfo ticketTracked = (TicketInfo) ticket.clone();
                    if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mPostgreService = PostgreService.getInstance();
                                mPostgreService.canceledOrder(ticketTracked);
                            }
                        }).start();
                    }
                    printCanceledTicketAndLoadTable(ticket);
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Cancels the ticket as a payment in "Espece", then reloads the address, customer and lines on
     * the returned ticket before printing it. The original ticket is still the one used for the
     * kitchen printout.
     */
    private void cancelTicket(TicketInfo ticket) throws BasicException {
        TicketInfo ti = cancelTicket(ticket, "Espece");
        final TicketInfo ticketTracked = (TicketInfo) ticket.clone();
        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPostgreService = PostgreService.getInstance();
                    mPostgreService.canceledOrder(ticketTracked);
                }
            }).start();
        }
        if(mAddressService==null)mAddressService = AddressService.getInstance();
        ti.setAddressInfo(mAddressService.findOne(ti.getAddress()));
        ti.setCustomer(dlSales.loadCustomerExt(ti.getCustomerId()));
        List<TicketLineInfo> lines = dlSales.loadLines(ti.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ti.getId());
        lines.addAll(linesExterne);
        ti.setLines(lines);
        printCanceledOrder(ti);
        printCanceledTicketAndLoadTable(ticket);
    }


    /**
     * Prepares the kitchen data, then prints a clone on a background thread so the UI is not
     * blocked. The notification and the CANCEL_ORDER flag are set without waiting for that print
     * to finish.
     */
    private void printCanceledTicketAndLoadTable(TicketInfo ticket) throws BasicException {
        prepareTicketCuisine(ticket);
        final TicketInfo tikcetToSend = (TicketInfo) ticket.clone();
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                printKitchenTicketCanceld(tikcetToSend);
            }
        });
        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Commande annulé.", 1500, NPosition.BOTTOM_RIGHT);
        AppLocal.CANCEL_ORDER = true;
    }

    /**
     * Merges hourly sales into the list already stored, matching entries by hour. A matching hour
     * has its turnover and order count added. An unmatched hour is appended as the same object, so
     * it is shared with the incoming list. Example: an old hour 12 of 100.0 and 5 orders plus a
     * new hour 12 of 40.0 and 2 orders gives 140.0 and 7.
     */
    private void setSalesHours(LinkedHashMap<String, Object> map_infos, List<HourInfo> salesByHour) {
        @SuppressWarnings("unchecked")
        List<HourInfo> oldSalesByHour = (List<HourInfo>) map_infos.get("statisticByHour");
        for (HourInfo mHourInfo : salesByHour) {
            int found = -1;
            for (HourInfo mOldHourInfo : oldSalesByHour) {
                if (mHourInfo.getHour() == mOldHourInfo.getHour()) {
                    mOldHourInfo.setTurnover(mOldHourInfo.getTurnover() + mHourInfo.getTurnover());
                    mOldHourInfo.setOrders(mOldHourInfo.getOrders() + mHourInfo.getOrders());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldSalesByHour.add(mHourInfo);
            }
        }

    }


    /**
     * Closes the register: marks it closed, stores the closure with its Z totals, then prints the
     * report in the background.
     */
    public void closeCaisse(final FinancialReportInfo financialReportInfo, Object[] result, final CaisseInfo mCaisseInfo) {
        try {
            double fondClose = financialReportInfo.getCashFund();

            fondcaissecalcule = 0;

            // result[0] must hold a boxed Double; any other type throws a ClassCastException that
            // this method does not catch.
            double course_result = (double) result[0];
            if (course_result != 0.0) {

                if (AppLocal.WRITE_FOND_CAISSE) {
                    // With WRITE_FOND_CAISSE the counted amount replaces the closing fund.
                    // Otherwise it is recorded as a course and subtracted, so a fund of 200 with a
                    // course result of 50 closes at 150.
                    fondClose = course_result;
                } else {
                    Course course = new Course();
                    course.setProduct("fond caisse");
                    course.setUser(m_App.getAppUserView().getUser().getUserInfo());
                    course.setUnit(1.0);
                    course.setCreated(new Date());
                    course.setPrice(course_result);
                    course.setDate_validation(new Date());
                    AppLocal.dlProduct.addCource(course);
                    fondClose -= course_result;
                }

                // The computed fund is taken from result[2] only when result[0] is non-zero;
                // otherwise it stays at the 0 set above and that 0 is printed on the Z report.
                fondcaissecalcule = (double) result[2];

            }
            mCaisseInfo.setOuverte(false);
            // Courses are read after a "fond caisse" course may have been added above, so the
            // printed report includes it.
            final List<Course> courses = AppLocal.dlProduct.getCourses();
            mCaisseInfo.setDateClose(new Date());
            mCaisseInfo.setUser_close(m_App.getAppUserView().getUser().getUserInfo());
            mCaisseInfo.setFondClose(fondClose);

            CaisseZ caisseZ = new CaisseZ();

            caisseZ.setDateClose(mCaisseInfo.getDateClose());
            caisseZ.setDateOpen(mCaisseInfo.getDateOpen());
            caisseZ.setCaisse(mCaisseInfo.getId());
            caisseZ.setUser_close_id(mCaisseInfo.getUser_close().getId());
            caisseZ.setUser_open_id(mCaisseInfo.getUser_open_id());
            caisseZ.setHtAmount(financialReportInfo.getHTAmount());
            caisseZ.setTaxAmount(financialReportInfo.getTaxAmount());
            caisseZ.setTtcAmount(financialReportInfo.getTurnover());

            // A failure to store the closure is logged and swallowed, so the Z report is still
            // printed even when nothing was written.
            try {
                dlSales.closeCaisseWithoutCloture(mCaisseInfo, caisseZ, "j", financialReportInfo.getTaxes(), m_App.getAppUserView().getUser().getId());
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);

            }

            // The mark is fetched before the background task starts and captured as a final local,
            // so the task reads a fixed value and not the field of the same name.
            final MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
            // Printing the Z report runs on a new single-thread executor so the caller is not
            // blocked by the printer; any failure there is only logged and never reaches the
            // caller.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PrinterHelper printer = new PrinterHelper();
                        // The close date is formatted as yyyyMMdd and then parsed as an int, so a
                        // close on the 5th of March 2024 gives the key 20240305; this only holds
                        // while SDF_YYYYMMDD yields digits alone.
                        Decreaser decreaser = new Decreaser(dlSales, DateUtils.SDF_YYYYMMDD.format(mCaisseInfo.getDateClose()), "Rapport de fermeture", null, new Integer(DateUtils.SDF_YYYYMMDD.format(mCaisseInfo.getDateClose())).intValue());
                        printer.printCloseCaisseCenter(financialReportInfo, courses, mCaisseInfo, marqueNF, mCaisseInfo.getDateOpen(), mCaisseInfo.getDateClose(), " Z Caisse ", null, decreaser, "day", AppLocal.NUMBER_PRINT_Z.intValue(), fondcaissecalcule);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }


    /**
     * Saves a card-paid kiosk order as paid. An order with no lines is not saved; it only makes
     * the machine beep and returns false.
     */
    public boolean saveTicketCBBorne(TicketInfo ticket, List<PaymentInfo> payments) {
        boolean add_ticket = false;
        if (ticket.getLinesCount() > 0) {
            try {
                // Attaches the table only when it is found; otherwise the ticket keeps the table
                // it already had.
                TableInfo table = checkAvailability(ticket.getNum_table());
                if (table != null) {
                    ticket.setTable(table);
                }
                add_ticket = validOrder(false, ticket, null, true, null, null, true, payments, null, null, "paid", false, false, null);

            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {

            Toolkit.getDefaultToolkit().beep();

        }
        return add_ticket;
    }

    public void postSaveTicketCBBorne(final TicketInfo ticket, String holder_ticket, CustomerLoyalty mCustomerLoyalty) {
        ticket.setHolder(holder_ticket);
        // Separate clones go to printing and to loyalty, so changes made while sending the order
        // do not change the amounts used for the loyalty credit.
        final TicketInfo ticketToSend = (TicketInfo) ticket.clone();
        final TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();

        try {
            sendAndPrintOrder(ticketToSend, false, false, true, true, true, null, true, holder_ticket, "borne", true, "CB", true, false, false, "print paper", null);
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        if (AppLocal.CUSTOMER_LOYALTY) {
            setCagnoteCustomer(mCustomerLoyalty, ticketLoyalty, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticket.getId(), true);
        }
    }


    // results: terminal activated, debit accepted, then up to two values returned by the terminal
    public Object[] paymentTPEAutomate(double total_order) {
        Object[] results = new Object[4];
        results[0] = false;
        results[1] = false;
        results[2] = null;
        results[3] = null;
        double total = NumericUtils.round(total_order);

        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);


        if (facade.isActivated()) {
            results[0] = true;
            String[] results_debit = facade.debitAutomate_Reservation(total);
            // The debit counts as accepted only when the first returned value is exactly "1";
            // extra values are read only if the terminal returned them.
            if (results_debit != null && results_debit.length > 0 && (results_debit[0] != null && results_debit[0].equals("1"))) {
                results[1] = true;
                results[2] = (results_debit.length > 1 ? results_debit[1] : null);
                results[3] = (results_debit.length > 2 ? results_debit[2] : null);
            }

        }
        return results;
    }

    private void setCustomerTicket(TicketInfo ticket, String phone) {
        if (mCustomerService == null) {
            mCustomerService = CustomerService.getInstance();
        }
        try {

            CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(phone);

            // A customer not yet known by phone is created with an empty name, so every phone
            // given here ends up with a stored customer.
            if (mCustomerInfo == null) {
                mCustomerInfo = new CustomerInfo();
                mCustomerInfo.setName("");
                mCustomerInfo.setPhone(phone);
                mCustomerService.save(mCustomerInfo);
            }
            if (mCustomerInfo != null) {
                mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
            }
            ticket.setCustomer(mCustomerInfo);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    private void printCloseReceipt(TicketInfo ticket) {
        mEVService.closeReceipt(ticket);
    }


    public void printAddition(TicketInfo ticketToPrint) {
        try {
            if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
                mEVService.printAddition(ticketToPrint);
            } else {
                // Paper printing needs at least one configured cash printer; with none, nothing is
                // printed and no header note is added.
                if (AppLocal.printerCaisse.getNumber() > 0) {
                    // The header note is added before it is read back on the next lines, so the
                    // reprint uses the header just stored.
                    dlSales.addEnteteNoteAfterPrint(ticketToPrint);

                    PrinterHelper printer = new PrinterHelper();
                    EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrint.getId(), ticketToPrint.isPaid());
                    Decreaser decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "Commande", null, ticketToPrint.getNumero_order());
                    printRappelTickets(printer, ticketToPrint.getNumero_order(), ticketToPrint, entetTicket, 0L, decreaser, "ADDI");
                    printer.getNombreLignesInCammande();
                }
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void saveAndPrintDishopTicket(JSONObject orderDeliverooDishop) {
        try {

            TicketInfo mTicketInfo = TicketInfoBuilder.create(null).objectOrder(orderDeliverooDishop).buildOrderDishop().toTicketInfo();
            saveAndPrintDishopTicket(mTicketInfo);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void printDishopOrder(final TicketInfo mTicketInfo) throws BasicException {
        if (AppLocal.DISHOP_PRINTER == 1) {
            System.out.println("add enete note");
            dlSales.addEnteteNoteAfterPrint(mTicketInfo);
        }
        // The header is read here, on the calling thread, and only when DISHOP_PRINTER is 1; in
        // the other branch it is not used.
        final EnteteInfo enteteTicket = AppLocal.DISHOP_PRINTER == 1 ? dlSales.getEnteteByTicket(mTicketInfo.getId(), mTicketInfo.isPaid()) : null;
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    PrinterHelper printer = new PrinterHelper();
                    if (AppLocal.DISHOP_PRINTER == 1) {
                        Decreaser decreaser = new Decreaser(dlSales, mTicketInfo.getId(), "COMMANDE", null, mTicketInfo.getNumero_order());
                        printer.printRappelTickets(mTicketInfo.getNumero_order(), mTicketInfo, enteteTicket, 0L, decreaser);
                    } else {
                        prepareAndPrintTicketCuisineDishop(mTicketInfo);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });


    }

    /**
     * The shared lists are emptied first so that lines from an earlier order are not printed
     * again. linesdeleted is passed on without being cleared.
     */
    public void prepareAndPrintTicketCuisineDishop(TicketInfo ticket) throws BasicException {
        printers.clear();
        productToSend.clear();
        productEMP.clear();
        productEmpLater.clear();
        productSpLater.clear();
        listDelete.clear();
        prepareAndPrintTicketCuisineDishop(ticket, printers,
                productToSend, productEMP, productSpLater, productEmpLater, linesdeleted);
    }

    /**
     * Sends every line and sub-product of the order to the single printer whose id is
     * DISHOP_PRINTER, grouped in one zone named "Default".
     */
    private void prepareAndPrintTicketCuisineDishop(TicketInfo mTicketInfo,
                                                    List<PrinterInfo> printers,
                                                    List<TicketLineInfo> productToSend,
                                                    List<TicketLineInfo> productEMP,
                                                    List<TicketLineInfo> productSpLater,
                                                    List<TicketLineInfo> productEmpLater,
                                                    List<TicketLineInfo> linesdeleted) throws BasicException {
        PrinterInfo printerKitchen = dlSales.getPrinterByID(AppLocal.DISHOP_PRINTER);
        printers.add(printerKitchen);
        for (TicketLineInfo line : mTicketInfo.getLines()) {
            line.setPrinterID(printerKitchen.getId());

            for (ProductTicket sub_product : line.getListProducts()) {
                sub_product.setPrinterID(printerKitchen.getId());
            }
            productToSend.add(line);
        }
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = new LinkedHashMap<Integer, List<ZoneLines>>();
        List<ZoneLines> listZoneLines = new ArrayList<ZoneLines>();
        ZoneLines defaultZoneLines = new ZoneLines();
        defaultZoneLines.setName("Default");
        defaultZoneLines.setPosition(1);
        defaultZoneLines.setLines(mTicketInfo.getLines());
        listZoneLines.add(defaultZoneLines);
        zoneLinesByPrinter.put(printerKitchen.getId(), listZoneLines);

        PrinterHelper printer = new PrinterHelper();
        Decreaser decreaser = new Decreaser(dlSales, mTicketInfo.getId(), "Ticket cuisine", null, mTicketInfo.getNumero_order());

        printer.printKitchenTickets(mTicketInfo, mTicketInfo.getType(), printers, zoneLinesByPrinter, null, null, null, null, decreaser, null, null, true, null, null, false, true);
    }


    private void printRecap(TicketInfo tikcetToSendToPrinter, boolean cb_borne) {
        printRecap(tikcetToSendToPrinter, cb_borne, false, null);
    }


    public LinkedHashMap<String, Object> getXLocal(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);

            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);

            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);

            double caNet = dlSales.getCA(dateStart, dateEnd);

            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);

            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);

            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);


            double caCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);

            Integer m_iSales = dlSales.getNbOrder(dateStart, dateEnd);

            // Order discounts are the sum of the percentage and the fixed-amount kinds; discounts
            // on single lines are kept apart.
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");

            Double totalDiscountOnLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);


            int currentHour = new Date().getHours();


            Calendar calendarStart = Calendar.getInstance();

            calendarStart.setTime(dateStart);

            // The comparison range is moved back 4 days, both at the start and at the end, and the
            // turnover is read for the current wall-clock hour.
            calendarStart.add(Calendar.DATE, -4);

            Date dateStartLastWeek = calendarStart.getTime();


            Calendar calendarEnd = Calendar.getInstance();

            calendarEnd.setTime(dateEnd);

            calendarEnd.add(Calendar.DATE, -4);

            Date dateEndLastWeek = calendarEnd.getTime();


            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(dateStartLastWeek, dateEndLastWeek, currentHour);


            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);

            LinkedHashMap<String, Object> map_infos = new LinkedHashMap<String, Object>();


            List<PertEntity> pertesInfos = mPertEntityServices.findPertByTimeRange(dateStart, dateEnd);

            List<MoneyMouvement> mouvementsMoney = mMoneyMouvementServices.findMouvementByTimeRange(dateStart, dateEnd);

            // Runs after the discounted orders are loaded and before they are put into the report,
            // so the report holds the computed values.
            calculDiscountOrders(discountOrders);

            FinancialReportInfo financialReportInfo = new FinancialReportInfo();

            financialReportInfo.setTurnover(caNet);
            financialReportInfo.setNumberOrders(m_iSales);
            financialReportInfo.setPayments(payments);
            financialReportInfo.setDataTypeOrders(dataTypeOrders);
            financialReportInfo.setTaxes(taxes);
            financialReportInfo.setTotalDiscount(totalDiscount);
            financialReportInfo.setTotalDiscountOnLines(totalDiscountOnLines);
            financialReportInfo.setUsers(users);
            financialReportInfo.setTurnoverCanceled(caCanceled);
            financialReportInfo.setOrdersCanceled(ordersCanceled);
            financialReportInfo.setNotesCanceled(notesCanceled);
            financialReportInfo.setDiscountOrders(discountOrders);
            financialReportInfo.setTurnoverLasWeekSameHour(turnoverLasWeekSameHour);
            financialReportInfo.setSalesByHour(salesByHour);
            financialReportInfo.setPertesInfos(pertesInfos);
            financialReportInfo.setMouvementsMoney(mouvementsMoney);


            getInfosZ(financialReportInfo, map_infos);


            return map_infos;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }


    private void increaseCreditCustomer(TicketInfo ticket) {
        // Tickets of type 1 never earn loyalty credit.
        if (ticket.getTicketType() != 1) {
            try {

                if (ticket.getCustomer() != null) {
                    if (ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {

                        //calcule cagnote
                        double credit_to_add = 0;
                        // Only payments other than "Carte Fidélité" earn credit, so spending
                        // loyalty credit earns no more.
                        for (PaymentInfo payment : ticket.getPayments()) {
                            if (!payment.getName().equals("Carte Fidélité")) {
                                credit_to_add += payment.getTotal();
                            }
                        }
                        if (credit_to_add != 0) {
                            // The credit is 10% of the eligible payments, rounded: 25.00 paid in
                            // cash adds 2.50 to the customer's first loyalty card.
                            credit_to_add = credit_to_add * 0.1;
                            mLoyaltyCardService.increaseCredit(NumericUtils.round(credit_to_add), ((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0)).getId());
                        }
                    }
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }


    public JSONObject getTicketsJSON(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> tickets = dlSales.loadAllOrders(dateStart, dateEnd);
            // A null list from the loader gives null, while an empty list gives an object with an
            // empty "tickets" array.
            if (tickets == null) {
                return null;
            }

            JSONObject objectRoot = new JSONObject();
            JSONArray ticketsArray = new JSONArray();

            for (TicketInfo ticket : tickets) {
                // The source depends only on the mode of this register, so every exported ticket
                // gets the same value.
                String source_order = (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) ? "caisse" : "borne";
                JSONObject objectOrder = new JSONObject();
                objectOrder.put("num_order_kitchen", ticket.getNum_order_kitchen());
                objectOrder.put("source", source_order);
                objectOrder.put("num_order_borne", ticket.getNum_order_borne());
                objectOrder.put("num_order", ticket.getNumero_order());
                objectOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectOrder.put("total_order", ticket.getTotal());
                objectOrder.put("table_order", ticket.getNumTable());
                objectOrder.put("type_order", ticket.getType());
                objectOrder.put("discount_order", ticket.getDiscount());
                objectOrder.put("type_discount_order", ticket.getTypeDiscount());
                objectOrder.put("paid", ticket.isPaid());
                objectOrder.put("status", ticket.getStatus());
                objectOrder.put("cancellationReason", ticket.getReason_cancel());

                JSONArray paymentsArray = new JSONArray();

                for (PaymentInfo payment : ticket.getPayments()) {
                    JSONObject objectPayment = new JSONObject();
                    objectPayment.put("name_payment", payment.getName());
                    objectPayment.put("total_payment", payment.getTotal());
                    paymentsArray.put(objectPayment);
                }
                objectOrder.put("payments", paymentsArray);

                ticketsArray.put(objectOrder);
            }
            objectRoot.put("tickets", ticketsArray);
            return objectRoot;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     *
     * @param dateStart : date de debut
     * @param dateEnd : date de fin
     * @return List<TicketInfo> list des tickets de toutes les bornes par tranche de dates et les tickets de la caisse
     */
    public List<TicketInfo> getTicketsEquippements(Date dateStart, Date dateEnd) {
        List<TicketInfo> tickets = new ArrayList<>();
        fr.brivevio.dorreria.services.BorneService mBorneService = fr.brivevio.dorreria.services.BorneService.getInstance();
        List<BorneInfo> equipments = mBorneService.getBornes();
        if (equipments != null) {
            for (BorneInfo equipement : equipments) {
                // Bornes with a null or empty IP address are skipped. A borne that fails to answer
                // is logged and skipped, so the merged list can still be returned without its
                // tickets.
                if (equipement != null && equipement.getAddress_ip() != null && !equipement.getAddress_ip().isEmpty()) {
                    try {
                        // Each borne is expected to serve its ticket list on port 9097. The date
                        // range is sent in the same yyyy-MM-dd HH:mm:ss format as
                        // dateFormatterFull.
                        String url = "http://" + equipement.getAddress_ip() + ":9097" + "/newItems/getTickets";
                        JSONObject json = new JSONObject();
                        json.put("date_start", dateFormatterFull.format(dateStart));
                        json.put("date_end", dateFormatterFull.format(dateEnd));
                        // A new OkHttpClient is created for each borne on every call.
                        OkHttpClient client = new OkHttpClient();
                        RequestBody body = RequestBody.create(JSON, json.toString());
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.code() == 200) {
                            String reponse = response.body().string();
                            JSONObject jsonResponse = new JSONObject(reponse);
                            if (!jsonResponse.isNull("message")) {
                                String message = jsonResponse.getString("message");
                                // Tickets are read only when the response is HTTP 200 and its
                                // message is exactly "OK". Any other answer adds nothing.
                                if (message != null && message.equals("OK")) {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    getTickets(data, tickets);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        }
        //get local orders (caisse or borne)
        try {
            List<TicketInfo> localOrders = dlSales.loadAllOrders(dateStart, dateEnd);
            for (TicketInfo localOrder : localOrders) {
                // Every local order is tagged "caisse" when this instance runs in Caisse mode, and
                // "borne" otherwise, including when the mode is null.
                String source_order = (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) ? "caisse" : "borne";
                localOrder.setSource_order(source_order);
            }
            tickets.addAll(localOrders);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        //sort tickets by date

        Collections.sort(tickets, new Comparator<TicketInfo>() {
            @Override
            public int compare(TicketInfo t1, TicketInfo t2) {
                return t1.getDate().compareTo(t2.getDate());
            }
        });
        return tickets;
    }

    /**
     * Each ticket is parsed on its own, so a ticket with a missing date_order or a bad date is
     * logged and skipped without losing the rest. Optional fields fall back to 0, "" or false.
     */
    private void getTickets(JSONObject data, List<TicketInfo> allTickets) {
        List<TicketInfo> tickets = new ArrayList<>();
        JSONArray arrayTickets = data.getJSONArray("tickets");
        for (int i = 0; i < arrayTickets.length(); i++) {
            try {
                JSONObject objectTicket = arrayTickets.getJSONObject(i);
                //json to TicketInfo
                TicketInfo ticket = new TicketInfo();
                ticket.setNum_order_kitchen(objectTicket.isNull("num_order_kitchen") ? 0 : objectTicket.getInt("num_order_kitchen"));
                ticket.setSource_order(objectTicket.isNull("source") ? "" : objectTicket.getString("source"));
                ticket.setNum_order_borne(objectTicket.isNull("num_order_borne") ? null : objectTicket.getString("num_order_borne"));
                ticket.setNumero_order(objectTicket.isNull("num_order") ? 0 : objectTicket.getInt("num_order"));
                String date_order = objectTicket.getString("date_order");
                ticket.setUser(new UserInfo("", objectTicket.isNull("user_order") ? "" : objectTicket.getString("user_order")));
                // A new formatter is created on each parse, because SimpleDateFormat is not
                // thread-safe.
                ticket.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                ticket.setTotal(objectTicket.isNull("total_order") ? 0.0 : objectTicket.getDouble("total_order"));
                ticket.setNum_table(objectTicket.isNull("table_order") ? 0 : objectTicket.getInt("table_order"));
                ticket.setType(objectTicket.isNull("type_order") ? "" : objectTicket.getString("type_order"));
                //discount
                ticket.setDiscount(objectTicket.isNull("discount_order") ? 0.0 : objectTicket.getDouble("discount_order"));
                ticket.setTypeDiscount(objectTicket.isNull("type_discount_order") ? "" : objectTicket.getString("type_discount_order"));
                ticket.setPaid(objectTicket.isNull("paid") ? false : objectTicket.getBoolean("paid"));
                ticket.setStatus(objectTicket.isNull("status") ? "" : objectTicket.getString("status"));
                ticket.setReason_cancel(objectTicket.isNull("cancellationReason") ? "" : objectTicket.getString("cancellationReason"));
                //meme chose pour payments
                if (!objectTicket.isNull("payments")) {
                    JSONArray arrayPayments = objectTicket.getJSONArray("payments");
                    List<PaymentInfo> payments = new ArrayList<>();
                    for (int j = 0; j < arrayPayments.length(); j++) {
                        JSONObject objectPayment = arrayPayments.getJSONObject(j);
                        PaymentInfo payment = new PaymentInfo();
                        payment.setNamePayment(objectPayment.getString("name_payment"));
                        payment.setTotal(objectPayment.getDouble("total_payment"));
                        payments.add(payment);
                    }
                    ticket.setPayments(payments);
                }
                tickets.add(ticket);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        allTickets.addAll(tickets);
    }

    public void printJustificatifPaymentBorne(final String id_ticket, final String ip_address, final int couvert, final String motifif_impression) throws IOException {
        JSONObject jsonTicket = new JSONObject();
        jsonTicket.put("id_ticket", id_ticket);
        jsonTicket.put("couvert", couvert);
        jsonTicket.put("motif_impression", motifif_impression);
        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097" + "/newItems/printJustificatifPaymentBorne";
            String reponse = uploadCommandService.uploadCommand(url, jsonTicket.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }
    }

    public boolean cancelSharedOrder(final TicketInfo ticket) {
        // This returns false when the shared-order service is absent, when the shared order is not
        // found, or when the cancel throws.
        Tickets sharedOrder = (mTicketSharedService != null) ? mTicketSharedService.getSharedOrder(ticket.getId_shared_order()) : null;
        if (sharedOrder != null) {
            try {
                String userID = "";
                // The id of the logged-in user is used. Without one, it falls back to
                // AppLocal.user, or to the maintenance user if that is null.
                if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                    userID = m_App.getAppUserView().getUser().getId();
                } else {
                    UserInfo userInfo = new UserInfo((AppLocal.user != null) ? AppLocal.user : AppLocal.user_maintenance);
                    userID = userInfo.getId();
                }
                dlSales.cancelOrderPending(ticket, reason_cancel, userID, true);
                return true;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return false;
    }

    public TicketInfo cancelTicket(TicketInfo ticket, String modeRefund) throws BasicException {
        UserInfo user = getCurrentUser();
        // With Clover enabled, each payment that has an external id is refunded through the card
        // terminal before the cancellation is stored.
        if (AppLocal.MODULE_CLOVER) {
            for (PaymentInfo payment : ticket.getPayments()) {
                System.out.println("+++++++++ payment.getIdPaymentExterne() : " + payment.getIdPaymentExterne());
                if (payment.getIdPaymentExterne() != null && !payment.getIdPaymentExterne().isEmpty()) {
                    PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
                    facade.doRefund(0.0, null, payment.getIdPaymentExterne());
                }
            }
        }
        // In MEV or global-VAT mode, each original payment is kept and negated. Otherwise the
        // payments are replaced by a single refund in modeRefund, worth minus the absolute value
        // of the order total.
        if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL) {
            for (PaymentInfo payment : ticket.getPayments()) {
                payment.setTotal(-1.0 * payment.getTotal());
                payment.setPaid(-1.0 * payment.getPaid());
                System.out.println("=============== payement : " + payment.getName() + "  : " + payment.getTotal());
            }
        } else {
            List<PaymentInfo> paymentInfos = new ArrayList<>();
            PaymentInfo paymentInfo1 = new PaymentInfo(modeRefund, -1.0 * Math.abs(ticket.getTotalOrder()), -1.0 * Math.abs(ticket.getTotalOrder()));
            paymentInfos.add(paymentInfo1);
            ticket.setPayments(paymentInfos);
        }
        TicketInfo ti = dlSales.cancelOrder(ticket, ticket.getReason_cancel(), user.getId(), modeRefund);
        return ti;
    }

    public final String getTicketByIdPlatform(final String idOrderPlatform) throws BasicException {
        return dlSales.getTicketByIdPlatform(idOrderPlatform);

    }

    public void checkPromotionsCustomised(TicketInfo ticket, String type_order) throws BasicException {
        List<PromotionInfo> promotions = dlItems.getPromotions(false);
        // Before promotions are recomputed, earlier promo discounts are cleared on every line
        // bought without loyalty points, and identical lines are merged. That way a later pass
        // starts from one line per product and options combination.
        if (promotions != null && !promotions.isEmpty()) {
            for (TicketLineInfo line : ticket.getLines()) {
                // Lines paid with loyalty points keep their discount and flags, and they are never
                // counted toward a promotion below.
                if (line.getPoints_loyalty() == 0) {
                    line.setProduct_promotion_applied(false);
                    if (line.isPromo_product()) {
                        line.setPromo_product(false);
                        line.setDiscount(0.0);
                        line.setLabelDiscount("");
                    }
                }
            }
            //regroupLines : regrouper les lignes identiques
            regroupLines(ticket);
        }
        // This loop runs even when the promotion list is empty. A null list from getPromotions
        // would throw here, because the earlier null check only guards the reset and regroup step.
        for (PromotionInfo promotion : promotions) {
            // Keys are held in descending order so each clone is inserted from the end of the list
            // backwards; inserting at a higher index first keeps the lower indexes recorded during
            // the scan valid for the later inserts.
            SortedMap<Integer,TicketLineInfo> newPromoLines = new TreeMap<Integer,TicketLineInfo>(Collections.reverseOrder());;
            List<IndexTicketLine> lines_promotions = new ArrayList<>();
            int index_line = 0;
            for (TicketLineInfo line : ticket.getLines()) {
                // A line is eligible only if it has no loyalty points and no promotion applied in
                // an earlier pass of this loop. If the promotion names a size, the line's size
                // must match it, and if it names an order type, that must match the order type
                // passed in.
                if (line.getPoints_loyalty() == 0 && !line.isProduct_promotion_applied() && (promotion.getSize_product() == null || promotion.getSize_product().isEmpty() || (line.getName_sizeProduct() != null && promotion.getSize_product().equals(line.getName_sizeProduct())))
                        && (promotion.getType_order() == null || promotion.getType_order().isEmpty() || promotion.getType_order().equals(type_order))) {
                    ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                    if (product != null && product.getPromotions() != null) {
                        for (PromotionInfo promotionProduct : product.getPromotions()) {
                            // The ids are compared with ==. If a product lists the same promotion
                            // twice, the line is added twice and its quantity is counted twice.
                            if (promotion.getId() == promotionProduct.getId()) {
                                IndexTicketLine ticketLine = new IndexTicketLine(index_line, line);
                                lines_promotions.add(ticketLine);
                            }
                        }
                    }
                }
                // The index is advanced for every line, eligible or not, so it always matches the
                // line's position in ticket.getLines().
                index_line++;
            }
            Collections.sort(lines_promotions);
            double quantity = 0.0;
            int ticketOffset = 0;
            for (IndexTicketLine indexTicketLine : lines_promotions) {
                // The line is marked as applied even if the threshold is never reached. A later
                // promotion will then skip it.
                indexTicketLine.getTicketLine().setProduct_promotion_applied(true);
                quantity += indexTicketLine.getTicketLine().getMultiply();
                // Quantities add up across lines until the promotion threshold is reached. For
                // example, with a threshold of 3 and lines of multiply 1, 1 and 2, the total
                // reaches 4 on the third line, which gives promo_multiplier 1 and leaves a
                // remainder of 1 that carries over.
                if (quantity >= promotion.getQuantity()) {
                    int promo_multiplier = (int) (quantity / promotion.getQuantity());
                    // A single-unit line takes the whole discount itself. A line with a larger
                    // multiply is split into two lines: one holding the discounted units and one
                    // holding the rest.
                    if (indexTicketLine.getTicketLine().getMultiply() == 1.0) {
                        double priceToRemove = getPriceToBeRemoved(indexTicketLine.getTicketLine().getPriceProduct(), promotion);
                        indexTicketLine.getTicketLine().setDiscount(priceToRemove);
                        indexTicketLine.getTicketLine().setType_discount("somme");
                        indexTicketLine.getTicketLine().setLabelDiscount(promotion.getName_promotion());
                        indexTicketLine.getTicketLine().setLabel_promotion(promotion.getLabelPromotion());
                        indexTicketLine.getTicketLine().setPromo_product(true);
                    } else {
                        // The original line keeps multiply minus promo_multiplier. For example,
                        // multiply 4 with promo_multiplier 1 leaves 3 at full price, and the clone
                        // carries 1 unit at the promo price.
                        double quantityLine = indexTicketLine.getTicketLine().getMultiply() - promo_multiplier;
                        //clone line
                        TicketLineInfo newLine = (TicketLineInfo) indexTicketLine.getTicketLine().clone();
                        //reset ids so the clone is saved as a new line
                        newLine.setID(-1);
                        // The kitchen ids of the clone and all its sub-items are zeroed so it is
                        // not tied to the original line's kitchen records.
                        newLine.setId_line_kitchen(0);
                        newLine.setId_source(0);
                        //set idSupplementKitchen to 0
                        for (OptionItemOrder supplement : newLine.getListSupplements()) {
                            supplement.setId_supplement_kitchen(0);
                        }
                        //set idIngredientKitchen to 0
                        for (ItemOrderInfo ingredient : newLine.getListIngredients()) {
                            ingredient.setId_ingredient_kitchen(0);
                        }
                        //set idItem to 0
                        for (ProductTicket subProduct : newLine.getListProducts()) {
                            subProduct.setId_item_kitchen(0);
                        }
                        // The discount is worked out on the price of all the promoted units
                        // together, because the clone carries promo_multiplier units.
                        double priceToRemove = getPriceToBeRemoved(newLine.getPriceProduct() * promo_multiplier, promotion);
                        newLine.setPromo_product(true);
                        newLine.setDiscount(priceToRemove);
                        newLine.setType_discount("somme");
                        newLine.setLabelDiscount(promotion.getName_promotion());
                        newLine.setLabel_promotion(promotion.getLabelPromotion());
                        newLine.setMultiply(promo_multiplier);
                        indexTicketLine.getTicketLine().setMultiply(quantityLine);
                        // The clone goes right after its source line. Its index is taken before
                        // any insertion happens, which is why the map is ordered in reverse.
                        newPromoLines.put(indexTicketLine.getIndex() + 1, newLine);
                    }
                    // Only the part of the quantity beyond the last full multiple of the threshold
                    // carries over to the next lines.
                    quantity = quantity % promotion.getQuantity();
                }
            }
            if (!newPromoLines.isEmpty()) {
                for (Integer index : newPromoLines.keySet()) {
                    TicketLineInfo line = newPromoLines.get(index);
                    ticket.getLines().add(index, line);
                }
            }
        }
    }

    /**
     *
     * @param ticket : ticket à regrouper
     */
    public void regroupLines(TicketInfo ticket) {
        // regrouper les lignes identiques
        List<TicketLineInfo> lines = new ArrayList<>();
        for (TicketLineInfo ticketLine : ticket.getLines()) {
            int exist = 0;
            int index = -1;
            int j = 0;
            for (TicketLineInfo line : lines) {
                // Only unpaid lines that are not flagged next, and that have the same product id,
                // can absorb a later line. Paid or next lines are always kept separate.
                if (!line.isPaid() && !line.isNext() && ticketLine.getProductID() == line.getProductID()) {
                    int sameOption = 0;
                    int sameIngredient = 0;
                    int sameProduct = 0;
                    exist = 1;
                    for (ItemOrderInfo ingredientTicket : line.getListIngredients()) {
                        for (ItemOrderInfo ingredientNew : ticketLine.getListIngredients()) {
                            // These are pairwise counts. Two lines match only when the counts
                            // equal both list sizes, so items that appear twice can skew the
                            // comparison.
                            if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement()) {
                                sameIngredient++;
                            }
                        }
                    }
                    for (OptionItemOrder optionTicket : line.getListSupplements()) {
                        for (OptionItemOrder optionNew : ticketLine.getListSupplements()) {
                            // Options flagged multiple never count as matching, so a line that has
                            // any of them is never merged.
                            if (optionNew.getIdCarte() == optionTicket.getIdCarte() && optionTicket.getIdProduct() == optionNew.getIdProduct() && optionTicket.getSupplement() == optionNew.getSupplement() && optionTicket.getNumberOption() == optionNew.getNumberOption() && !optionTicket.isMultiple() && !optionNew.isMultiple()) {
                                sameOption++;
                            }
                        }
                    }
                    for (ProductTicket product : line.getListProducts()) {
                        for (ProductTicket productNew : ticketLine.getListProducts()) {
                            if (product.getIdCarte() == productNew.getIdCarte() && product.getIdProduct() == productNew.getIdProduct() && product.getNumberProduct() == productNew.getNumberProduct()) {
                                sameProduct++;
                            }
                        }
                    }
                    if (sameOption == line.getListSupplements().size() && sameOption == ticketLine.getListSupplements().size() && sameIngredient == line.getListIngredients().size() && sameIngredient == ticketLine.getListIngredients().size() && sameProduct == line.getListProducts().size() && sameProduct == ticketLine.getListProducts().size()) {
                        exist = isExistTicketLine(line, ticketLine);
                    } else {
                        exist = 0;
                    }
                    // If several earlier lines match, the last matching one gets the added
                    // quantity.
                    if (exist == 1) {
                        index = j;
                    }
                }
                j++;
            }
            if (index == -1) {
                lines.add(ticketLine);
            } else {
                // The quantity of the merged line is added to the kept line, and the merged line
                // itself is dropped from the ticket.
                lines.get(index).setMultiply(lines.get(index).getMultiply() + ticketLine.getMultiply());
            }
        }
        ticket.setLines(lines);
    }

    /**
     * Returns 1 when the two lines agree on product, discount value, discount label, size, note,
     * place served and time served, and 0 otherwise.
     */
    private int isExistTicketLine(TicketLineInfo line, TicketLineInfo newTicketLine) {
        int exist = 0;

        if (newTicketLine.getProductID() == line.getProductID()) {
            exist = 1;
        }
        //Remise

        if (exist == 1) {
            if (line.getValueDiscount() != newTicketLine.getValueDiscount()) {
                exist = 0;
            }
        }
        //labelDiscount
        if (exist == 1) {
            // A null label matches a null or empty one, and two non-null labels must be equal.
            if (newTicketLine.getLabelDiscount() != null && line.getLabelDiscount() != null && newTicketLine.getLabelDiscount().equals(line.getLabelDiscount())
                    || newTicketLine.getLabelDiscount() == null && (line.getLabelDiscount() == null || line.getLabelDiscount().isEmpty())
                    || line.getLabelDiscount() == null && (newTicketLine.getLabelDiscount() == null || newTicketLine.getLabelDiscount().isEmpty())) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //Taille
        if (exist == 1) {
            // The size comparison ignores case. A null size matches only another null size.
            if (newTicketLine.getSizeProduct() != null && line.getSizeProduct() != null && newTicketLine.getSizeProduct().equalsIgnoreCase(line.getSizeProduct())
                    || newTicketLine.getSizeProduct() == null && line.getSizeProduct() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //note
        if (exist == 1) {
            if (newTicketLine.getNote() != null && line.getNote() != null && newTicketLine.getNote().equals(line.getNote())
                    || newTicketLine.getNote() == null && line.getNote() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //place served
        if (exist == 1) {
            if (newTicketLine.getPlace_served() != null && line.getPlace_served() != null && newTicketLine.getPlace_served().equals(line.getPlace_served())
                    || newTicketLine.getPlace_served() == null && line.getPlace_served() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //time served
        if (exist == 1) {
            // If the kept line has no time served, it matches any new line whatever that line's
            // time served is.
            if (line.getTime_served() == null || line.getTime_served().equals(newTicketLine.getTime_served())) {
                exist = 1;
            } else {
                exist = 0;
            }
        }

        return exist;
    }

    public List<ProductInfoExt> getPromotionProducts(PromotionInfo promotion, String type) throws BasicException {
        // The ItemService singleton is fetched lazily on first use.
        if (mItemService == null) {
            mItemService = ItemService.getInstance();
        }
        return mItemService.getPromotionProducts(promotion, type);
    }

    /**
     * This looks at the product on the last ticket line and returns the first of its promotions
     * that the whole ticket now triggers. It returns null when the ticket has no lines, no
     * promotion fires, or a lookup throws, which is only logged.
     */
    public PromotionInfo getPromotionProducts(TicketInfo ticket, String type_order) {
        PromotionInfo mPromotion = null;
        TicketLineInfo line = ticket.getLastLine();
        if(line != null){
            try {
                ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                if(product!= null && product.getPromotions() != null){

                    for(PromotionInfo promotion:product.getPromotions()){
                        System.out.println("promotion getPromotionProducts : "+promotion);
                        double calcul_qte = 0;
                        for(TicketLineInfo lineTikcet:ticket.getLines()){
                            // A line counts toward the promotion only when its size matches the
                            // promotion's size and the order type matches. An empty or null size
                            // or order type on the promotion matches any line.
                            if((promotion.getSize_product() == null || promotion.getSize_product().isEmpty() || (lineTikcet.getName_sizeProduct() != null && promotion.getSize_product().equals(lineTikcet.getName_sizeProduct())))
                                    && (promotion.getType_order() == null || promotion.getType_order().isEmpty() || promotion.getType_order().equals(type_order))){
                                ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, lineTikcet.getProductID());
                                if (productTmp != null && productTmp.getPromotions() != null) {
                                    for (PromotionInfo promotionProduct : productTmp.getPromotions()) {
                                        // Promotion ids are compared with ==, so every line whose
                                        // product carries this same promotion adds its multiplier
                                        // to the count. This includes the last line itself.
                                        if (promotion.getId() == promotionProduct.getId()) {
                                            calcul_qte += lineTikcet.getMultiply();
                                        }
                                    }
                                }                              
                            }
                        }
                        // the promotion is offered once the counted quantity is one past a multiple of its quantity
                        if(calcul_qte%promotion.getQuantity() ==1){
                            List<ProductInfoExt> products = getPromotionProducts(promotion, type_order);
                            promotion.setProducts(products);
                            mPromotion = promotion;
                            // Only the first promotion whose trigger fires is returned, with its
                            // offered products attached. Later promotions on the same product are
                            // never checked.
                            break;
                        }
                    }

                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return mPromotion;
    }

    
    
    
   
    
    
     private void setPrinterRecap(){
        try {   
            printerSummaryKitchen = dlSales.getPrinterSummaryKitchen(); 
        } catch (BasicException ex) {
            LogToFile.log("severe",  ex.getMessage(), ex);
        }
    } 

       /**
        * Each line that is neither a next marker nor a diver gets the tax for its product under
        * the given order type. When the MEV or global TVA module is on, every line and taxed
        * supplement gets tax "004" whatever the product or order type is.
        */
       private void setTaxesByTypeOrder(TicketInfo ticket, String typeOrder) throws BasicException{
        TicketLineInfo line;
        for(int i= 0; i<ticket.getLines().size();i++){
            line =  ticket.getLines().get(i);
            if(!line.isNext()){
                if(!line.isDiver()){
                    ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                    // A product missing from the cache leaves the line's previous tax untouched.
                    // The supplements below are still processed.
                    if(product != null){
                        String taxeId;
                        if (AppLocal.MODULE_MEV ||  AppLocal.MODULE_TVA_GLOBAL)
                            taxeId ="004";
                        else taxeId = product.getTaxCategoryIDByOrderType(typeOrder);

                        TaxInfo tax =  CacheFinder.findTaxInfoById(mSharedMemoryCache, dlSales, taxeId);
                        line.setTaxInfo(tax);
                    }

                    // Supplements carry their own tax only with multi TVA on. Otherwise their
                    // price stays inside the line's tax base.
                    if(AppLocal.MODULE_MULTI_TVA){ 
                        for(OptionItemOrder supplement:line.getListSupplements()){
                            if(supplement.addTaxeToOption()){
                                String taxeId;
                                if (AppLocal.MODULE_MEV ||  AppLocal.MODULE_TVA_GLOBAL)
                                    taxeId ="004";
                                else taxeId = supplement.getTaxId();

                                TaxInfo tax =  CacheFinder.findTaxInfoById(mSharedMemoryCache, dlSales, taxeId);
                                supplement.setTax(tax);
                            }
                        }
                    }
                }

            }

        }
    }

 /**
  * Prices are tax-inclusive, so the net amount is the gross divided by one plus the rate, and the
  * tax is the difference. For example, price 12 × multiply 2 minus discount 2 is 22 gross; at a
  * 0.10 rate the net is 20 and the tax is 2.
  */
 public void setTaxesLines(TicketInfo ticket){
        for(TicketLineInfo line:ticket.getLines()){
            if(!line.isNext()){
                // This uses the price without taxed options, so supplements taxed separately below
                // are not counted twice.
                Double ht = (line.getPriceWithoutTaxedOptions()*line.getMultiply()-line.getDiscountPriceWithoutTaxedOptions())/(1+line.getTaxRate());
                line.setHtAmount(ht);
                line.setTaxAmount(line.getPriceWithoutTaxedOptions()*line.getMultiply()-line.getDiscountPriceWithoutTaxedOptions()- ht);
                double discountPercent = line.getDiscountPercent();
                 if(AppLocal.MODULE_MULTI_TVA){ 
                    for(OptionItemOrder supplement:line.getListSupplements()){
                        // A supplement with no tax set is skipped, because its rate is needed to
                        // split the gross amount. The line's discount percent is passed in so the
                        // supplement gets its share of the discount.
                        if(supplement.addTaxeToOption() && supplement.getTax() != null){
                            Double htOption = (supplement.getFull_price()*line.getMultiply()-supplement.getDiscount(discountPercent, line.getMultiply()))/(1+supplement.getTaxRate());
                            supplement.setHtAmount(htOption);
                            supplement.setTaxAmount(supplement.getFull_price()*line.getMultiply()-supplement.getDiscount(discountPercent, line.getMultiply())-htOption);
                        }
                    }
                 }
            }

        }
    }  

    
  /**
   * This backfills card totals on every daily grand total returned for update and saves each one.
   * It then rebuilds each monthly total from its days, so the daily pass must run first.
   */
  public void addPaymentsToOldGTP() throws BasicException{
        System.out.println("++++++++++++ start addPaymentsToOldGTP :  "+new Date());
        List<GrandTotalPeriode> gtpDays  =  dlSales.loadGTPToUpdateTaxes("j");
        GrandTotalPeriode grandTotalPeriode, totalMonth;
        Double credit_card_total ,debit_card_total;
        List<GrandTotalPeriode> gtpMonths;
        HashMap<String,Object> map_infos;  
        for(int i =0 ;i< gtpDays.size();i++){
            grandTotalPeriode = gtpDays.get(i);
            int year = grandTotalPeriode.getYear();
            int month = grandTotalPeriode.getMonth();
            int day = grandTotalPeriode.getDay();

            // format date
            Date date_start = new Date(year - 1900, month - 1, day);
            Date date_end = new Date();

            DateUtils.setDateHours(date_start, date_end);


            // card payment totals of the day
            List<PaymentLine> payments = AppLocal.dlStats.loadPaymentXDay(date_start, date_end);
            credit_card_total = 0.0;
            debit_card_total = 0.0;
            if (payments != null) {
                for (PaymentLine payment : payments) {

                    switch (payment.getM_PaymentType()) {
                        case "cash":
                            break;
                        case "carte credit":
                            // This is plain assignment, not a sum. If the query returns several
                            // rows of the same card type, only the last one is kept. Cash, "clim
                            // card" and other types are ignored.
                            credit_card_total = payment.getM_PaymentValue();
                            break;
                        case "carte debit":
                            debit_card_total  = payment.getM_PaymentValue();
                            break;
                        case "clim card":
                            break;

                        default:

                            break;
                    }

                }
            }
            grandTotalPeriode.setCredit_card_total(credit_card_total);
            grandTotalPeriode.setDebit_card_total(debit_card_total);
            dlSales.addPaymentsToOldGTP(grandTotalPeriode);   

           
        }
           // Mettre à jour les totaux  par mois
                  gtpMonths =  dlSales.loadGTPToUpdateTaxes("m");
           for( int j= 0 ;j<gtpMonths.size();j++){
                totalMonth = gtpMonths.get(j);
                map_infos  = dlSales.getPaymentsInfoPeriode(totalMonth.getId(), "j") ;
                // These casts assume the map holds Double values under these keys. A missing key
                // would make round receive null.
                credit_card_total = NumericUtils.round((Double)map_infos.get("CREDIT_CARD_TOTAL"));
                debit_card_total = NumericUtils.round((Double)map_infos.get("DEBIT_CARD_TOTAL"));                  
                totalMonth.setCredit_card_total(credit_card_total);
                totalMonth.setDebit_card_total(debit_card_total);
                 dlSales.addPaymentsToOldGTP(totalMonth);

           }

        System.out.println("++++++++++++ end addPaymentsToOldGTP :  "+new Date());

    }

 
      /**
       * This groups ticket items for the kitchen recap, skipping next markers and delivery or
       * management fee lines. Menu lines are grouped by their component products and their
       * ingredients; plain lines are grouped by product, size and ingredients. The result is
       * sorted by category order, then product order. If an exception is thrown, the list built so
       * far is returned.
       */
      public List<ProductResult> getTicketProductGrouped(TicketInfo ticket) {
        List<ProductResult> products = new ArrayList<>();
        try {
            TicketLineInfo line;
            ProductInfoExt productInfo;
            List<ItemOrderInfo> itemIngredients;
            ProductResult existProduct ;
            
             for(int i = 0; i<ticket.getLines().size();i++){
                line = ticket.getLines().get(i);
                 if(!line.isNext() && (line.getProductName() == null ||( !line.getProductName().toLowerCase().contains("Frais de livraison".toLowerCase()) && !line.getProductName().toLowerCase().contains("Frais de gestion".toLowerCase()) )))
                {
                    
                    if(line.getListProducts() != null && !line.getListProducts().isEmpty() ){
                        for(ProductTicket item : line.getListProducts()){
                            productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, item.getIdProduct());
                            // When the recap type is null or "all_products", every item is listed.
                            // Otherwise only products with a printer id above zero are listed.
                            if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                    || ( productInfo != null && productInfo.getPrinterID() > 0)){
                                itemIngredients = new ArrayList<>();
                                for(ItemOrderInfo ingredient : line.getListIngredients()){
                                    // Ingredients belong to a component only when product id,
                                    // carte id and carte index all match. This keeps the same
                                    // product in two menu slots apart.
                                    if((ingredient.getIdProduct() == item.getIdProduct())
                                           && (ingredient.getIdCarte()== item.getIdCarte())&& (ingredient.getIndex_carte() == item.getIndex_carte()))
                                    itemIngredients.add(ingredient);
                                }

                               
                                existProduct  =  getProduct(products, item.getIdProduct(), null, itemIngredients);
                                if(existProduct != null){

                                    existProduct.setQuantity(existProduct.getQuantity()+ line.getMultiply()*item.getNumberProduct());
                                }else{
                                    addProduct(products, item.getIdProduct(), item.getNameProduct(), line.getMultiply()*item.getNumberProduct(), itemIngredients,null);
                                }
                            }
                            
                            
                           
                        }
                    }else{
                        productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                        if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                || ( productInfo != null && productInfo.getPrinterID() > 0)){
                                existProduct  =  getProduct(products, line.getProductID(), line.getSizeProduct(), line.getListIngredients());
                            if(existProduct != null){
                                existProduct.setQuantity(existProduct.getQuantity()+ line.getMultiply());
                            }else{ 
                                addProduct(products, line.getProductID(), line.getNameProduct(), line.getMultiply(), line.getListIngredients(),line.getSizeProduct());
                            }
                        }
                        
                    }
                 }

                // This loop runs even for fee and next lines. A supplement that stands for a
                // sub-product is counted as a product and flagged, so the option grouping skips it
                // and it is not counted twice.
                for(OptionItemOrder supplement : line.getListSupplements()){
                    if(supplement.isDisplay_screen_sorti() && supplement.getId_sub_product() != 0){
                        productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, supplement.getId_sub_product());
                        if(productInfo != null && (AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                                    || productInfo.getPrinterID() > 0)){
                            
                            itemIngredients = new ArrayList<>();
                            existProduct =  getProduct(products, productInfo.getID(), null, itemIngredients);

                            if(existProduct != null){
                                existProduct.setQuantity(existProduct.getQuantity()+ supplement.getNumberOption()*line.getMultiply());

                            }else{
                                addProduct(products, productInfo.getID(), productInfo.getName(), supplement.getNumberOption()*line.getMultiply(), itemIngredients, null);
                            }
                            supplement.setItem_sub_product(true);
                        }
                        
                    }

                }

                
            }
        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }
        
        // When two items have equal category order and equal product order, they keep their
        // insertion order because the sort is stable.
        if(!products.isEmpty()){
            Collections.sort(products, (ProductResult p1, ProductResult p2) -> {
                if (p1.getOrderCategory() == p2.getOrderCategory())
                    return Integer.compare(p1.getOrderProduct(), p2.getOrderProduct());
                return Integer.compare(p1.getOrderCategory(), p2.getOrderCategory());
                
            });
        }
        return products;
    }

      
      public List<OptionResult> getTicketOptionGrouped(TicketInfo ticket) {
        List<OptionResult> options = new ArrayList<>();
        try {

           for(int i= 0; i<ticket.getLines().size()  ;i++){
                TicketLineInfo line = ticket.getLines().get(i);
               for(OptionItemOrder supplement:line.getListSupplements()){
                   if(supplement.isDisplay_screen_sorti() ){
                       if(!supplement.isItem_sub_product()){
                            OptionResult oldSupplement = getSupplement(supplement.getSupplement(), options);
                           if(oldSupplement != null){
                               oldSupplement.setQuantity(oldSupplement.getQuantity()+supplement.getNumberOption()*line.getMultiply());
                           }else{
                               addOption(options, supplement, supplement.getNumberOption()*line.getMultiply());

                           }
                       }
                       

                   }
               }
                
            }
        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }
        return options;
    } 

      
    private void addOption(List<OptionResult> options, OptionItemOrder supplement, double quantity) {
        options.add(new OptionResult(supplement.getSupplement(), supplement.getNameSupplement(), quantity));

    }  

    /**
     * A match needs the same id, sizes that are both null or equal ignoring case, and matching
     * ingredients. Returns null when nothing matches.
     */
    public ProductResult getProduct(List<ProductResult> products, int id_product_to_check, String sizeProduct, List<ItemOrderInfo> ingredients){
        for(ProductResult product:products){
            if((product.getId() == id_product_to_check) && ((sizeProduct == null && product.getSizeProduct() == null ) || (sizeProduct != null && product.getSizeProduct() != null && sizeProduct.equalsIgnoreCase(product.getSizeProduct())))){
                if(product.checkIngredients(ingredients)) return product;
            }
        }
        return null;
    }  

    /**
     * Category order, product order and zone default to 0 when the product or category is not in
     * the cache.
     */
    private void addProduct(List<ProductResult> products ,int productID,String nameProduct,double quantity, List<ItemOrderInfo> ingredients, String sizeProduct) throws BasicException {
        int orderCategory = 0;
        int orderProduct =0;
        int id_zone = 0;

        ProductInfoExt productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, productID);
        if(productInfo != null){
            CategoryInfo categoryInfo = CacheFinder.findCategoryInfoById(mSharedMemoryCache, dlSales, productInfo.getCategoryid());
            if(categoryInfo != null)
                orderCategory = categoryInfo.getOrdercategory();
            orderProduct = productInfo.getOrder_item();
            if(productInfo.getZoneId() != null)
                id_zone = productInfo.getZoneId();
        }

        products.add(new ProductResult(productID, nameProduct, quantity, orderCategory, ingredients, sizeProduct,orderProduct,id_zone));
    }

    
          /**
           * Fee lines are excluded here by exact, case-insensitive name. The grouping method
           * instead excludes any name that contains the fee text.
           */
          public void printRecap(TicketInfo ticketInfo,Decreaser decreaserKitchen, boolean cb_borne, boolean recap_delivery, boolean error_send_to_caisse,String num_order_borne){ 
            PrinterHelper printer = new PrinterHelper();
            
            List<TicketLineInfo> lines = new ArrayList<>();
            for(TicketLineInfo ticketLineInfo : ticketInfo.getLines()){
                if(ticketLineInfo.getProductName() != null
                    && (ticketLineInfo.getProductName().equalsIgnoreCase("Frais de livraison") 
                        || (ticketLineInfo.getProductName().equalsIgnoreCase("Frais de gestion")))){
                            continue;
                }
                lines.add(ticketLineInfo);
            }
            List<ZoneLines> listZoneLines = getListZoneLines(lines, AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP);
            List<ItemResult> itemProducts =  AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP ? itemsGrouped(ticketInfo):null ;
            printer.printKitchenTicketsAllProduct(printerSummaryKitchen,ticketInfo, listZoneLines,!AppLocal.DEACTIVE_QUANTITY, AppLocal.PRINT_FOND, AppLocal.SEPARATE_OPTION,decreaserKitchen, cb_borne, recap_delivery,error_send_to_caisse, num_order_borne,itemProducts); 
    } 

    
    private OptionResult getSupplement(int supplementId, List<OptionResult> options) {
        for (OptionResult option : options) {
            if (option.getId() == supplementId) {
                return option;
            }
        }
        return null;
    }

    /**
     * Products and, in "all_products" mode, options are merged by case-insensitive name. Items
     * with a null name are never merged, so each one stays separate.
     */
    public List<ItemResult> itemsGrouped( TicketInfo ticket){
        List<ItemResult> groupedItems = new ArrayList<>();

        try {
            List<ItemResult> items  = new ArrayList<>();
            List<ProductResult> products = getTicketProductGrouped(ticket);
            for(ProductResult product:products){
                ProductInfoExt mproduct = dlSales.getProductInfoById(product.getId());
                String name_category_product = mproduct != null ? dlItems.getCategoryInfo(String.valueOf(mproduct.getCategoryid())).getName() : "";
                String zone = mproduct != null
                        && mproduct.getZoneId() != null
                        && dlItems.getZoneInfoById(mproduct.getZoneId()) != null ?
                        dlItems.getZoneInfoById(mproduct.getZoneId()).getName() : "Sans Zone" ;


                items.add(new ItemResult(product.getQuantity(),product.printName()+ product.getNameIngredients(), name_category_product, zone));

            }
            if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")){
                List<OptionResult> options = getTicketOptionGrouped(ticket);
                Map<String, Object> option_infos ;
                for(OptionResult option:options){
                    option_infos  = null;
                    option_infos = dlItems.getOptionInfoById(option.getId());
                    // This relies on getOptionInfoById returning a map. A null map throws, which
                    // ends the grouping and leaves an empty result.
                    String option_category_name = (String) option_infos.get("category_name");
                    items.add(new ItemResult(option.getQuantity(),option.getNameOption(), option_category_name,"" ));
                }
            }
            ItemResult existItem ;

            for(ItemResult item:items){
                existItem  =  getItem(groupedItems, item) ;
                if(existItem != null){

                    existItem.setQuantity(existItem.getQuantity()+ item.getQuantity());
                }else{
                    groupedItems.add(new ItemResult(item.getQuantity(), item.getName(),item.getOrder_category(),item.getZone()));
                }
            }

        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }

        return groupedItems;
    }

    

    
    public ItemResult getItem(List<ItemResult> groupedItems, ItemResult item){
        
           for(ItemResult groupedItem:groupedItems){
               if((groupedItem.getName() != null && item.getName() != null) &&  groupedItem.getName().equalsIgnoreCase(item.getName())) return groupedItem;
           }
        return null;
    }   

    /**
     * Each grouped tax is added to the existing entry with the same code, or appended when no
     * entry matches. This changes the list held in map_infos directly, so the map must already
     * contain a "grouped_taxes" list.
     */
    private void setGroupedTaxes(LinkedHashMap<String,Object> map_infos ,List<GroupedTax> groupedTaxes){
        List<GroupedTax>  oldGroupedTaxes =  (List<GroupedTax>) map_infos.get("grouped_taxes");
        System.out.println("oldGroupedTaxes : "+oldGroupedTaxes);
       int found ;
              
       for(GroupedTax groupedTax :  groupedTaxes){
           System.out.println("groupedTax :setGroupedTaxes  "+groupedTax);
            found = -1;       
            for(GroupedTax oldGroupedTaxe:oldGroupedTaxes){
                if(groupedTax.getCode_taxe().equals(oldGroupedTaxe.getCode_taxe())){
                    found = 1;
                    oldGroupedTaxe.setTotal_tax(oldGroupedTaxe.getTotal_tax() + groupedTax.getTotal_tax());
                    break;
                }
            }
            
            if(found == -1){
                oldGroupedTaxes.add(groupedTax);
            }
       } 
    }   

    /**
     * With MEV on, the receipt is closed through one MEVService instance that is created on first
     * use and reused after that. Otherwise a continuity-mode ticket is printed.
     */
    public void printCloseReceiptGlobalTVA(TicketInfo ticket) { 
        if (AppLocal.MODULE_MEV) { 
            try {
                if (mEVService == null) {
                    mEVService = new MEVService();
                }
                mEVService.closeReceipt(ticket);
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        } else {
            PrinterHelper printer = new PrinterHelper();
            Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticket.getId(), "TICKET", null ,ticket.getNumero_order());
            printer.printTicketContinuityMode(ticket,"N","N","RFER",decreaser,marqueNF);
        }
    } 

    public void printRappelTickets(PrinterHelper printer,
            int orderId, TicketInfo ticket, EnteteInfo enteteTicket, long impressionNumber, Decreaser decreaser, String value_type_trans) {
        // Standard reminder printing is used only when neither global VAT nor the MEV continuity
        // mode is active; otherwise the continuity-mode format is printed.
        if ((!AppLocal.MODULE_TVA_GLOBAL) && (!(AppLocal.MODULE_MEV && AppLocal.CONTINUITY_MODE_MEV))) {
            printer.printRappelTickets(ticket.getNumero_order(), ticket, enteteTicket, 0L, decreaser);
        } else {
            printer.printTicketContinuityMode(ticket, "N", "N", value_type_trans, decreaser, marqueNF);
        }

    }

    public void validTransaction(TicketInfo ticket, String keenio, String idOrder) {

        // Runs on a new single-thread executor so the loyalty call does not block the caller;
        // failures are not reported back.
        Executors.newSingleThreadExecutor().execute(() -> {
            mLoyaltyService.validTransaction(ticket, keenio, idOrder);
        });
    }

    public void updateCagnoteCustomer(TicketInfo ticket) {
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                CustomerLoyalty mCustomerLoyalty = mLoyaltyService.
                        getCagnoteByLoyaltyUser(ticket.getCustomerPhone(), AppLocal.CUSTOMER_LOYALTY_ID);
                if (mCustomerLoyalty != null) {
                    // The loyalty transaction is keyed on the base order id when present,
                    // otherwise on this ticket's id, so a re-edited order replaces the same
                    // transaction.
                    String ticketLoyaltyId = (ticket.getOrder_id_base() == null
                            || ticket.getOrder_id_base().isEmpty())
                            ? ticket.getId() : ticket.getOrder_id_base();
                    String keenio = (ticket.getKeenio_base() == null
                            || ticket.getKeenio_base().isEmpty())
                            ? AppLocal.getKeenio() : ticket.getKeenio_base();
                    // Points spent are each line's loyalty points times its multiplier; 2 lines of
                    // 5 points with multiplier 2 and 1 give 15.
                    double total_point = 0.0;
                    for (TicketLineInfo line : ticket.getLines()) {
                        total_point += line.getPoints_loyalty() * line.getMultiply();
                    }
                    mCustomerLoyalty.setUsed_points(total_point);
                    // Earned points are set only for a positive total, so refunds and zero tickets
                    // earn nothing.
                    if (ticket.getTotal() > 0.0) {
                        mCustomerLoyalty.setEarned_points(ticket.getTotal());
                    }
                    // The earlier transaction is cancelled first so that saving below replaces it
                    // instead of adding a second one.
                    mLoyaltyService.cancelTransaction(ticket, keenio, ticketLoyaltyId);
                    // A new transaction is saved only when points were used or earned; otherwise
                    // the cancel alone stands.
                    if ((mCustomerLoyalty.getUsed_points() > 0.0) || (mCustomerLoyalty.getEarned_points() > 0.0)) {
                        mLoyaltyService.saveLoyaltyTransaction(mCustomerLoyalty, AppLocal.CUSTOMER_LOYALTY_ID,
                                ticket.getTotal(), keenio, ticketLoyaltyId, false);
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(),ex);
            }
        });
    }

    
    public void deleteTransactionLoyalty(TicketInfo ticket){
        Executors.newSingleThreadExecutor().execute(() -> {
           try {
                String ticketLoyaltyId = (ticket.getOrder_id_base() == null
                        || ticket.getOrder_id_base().isEmpty())
                        ? ticket.getId() : ticket.getOrder_id_base();
                String keenio = (ticket.getKeenio_base() == null
                        || ticket.getKeenio_base().isEmpty())
                        ? AppLocal.getKeenio() : ticket.getKeenio_base();
                mLoyaltyService.cancelTransaction(ticket, keenio, ticketLoyaltyId);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(),ex);
            }
        }); 
    }

    
    public FinancialReportInfo getRapportCashFund(Date dateStart, Date dateEnd, double oldCashFund){
        try {
            List<LogPanier> logs = dlSales.loadLogPanier(dateStart, dateEnd);
            List<TaxeLine>taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);
            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            List<RankTypeOrder> dataTypePlatformOrders = AppLocal.dlStats.loadPlatformOrdersByType(dateStart, dateEnd);
            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);
            Double turnover = dlSales.getCA(dateStart, dateEnd);
            Integer nbOrders = dlSales.getNbOrder(dateStart, dateEnd);
            // Order discounts are the sum of percentage-type and fixed-amount-type discounts.
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") +
                    AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);
            Double turnoverCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);
            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);
            List<PertEntity> pertesInfos = mPertEntityServices.findPertByTimeRange(dateStart, dateEnd);
            List<MoneyMouvement> mouvementsMoney = mMoneyMouvementServices.findMouvementByTimeRange(dateStart, dateEnd);
            double valueCourses = dlSales.getTotalCourses();
            List<GroupedTax> globalTaxes = AppLocal.dlStats.getGlobalTaxes(dateStart, dateEnd);
            TotaleEncaissement totaleEncaissement = AppLocal.dlStats.getTotalEncaissement(dateStart, dateEnd);
            // A missing totals record counts as zero for both taxable and non-taxable amounts.
            double total_ht_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0.0;
            double total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0.0;
            // Must run before the orders are stored in the report so each discounted order already
            // carries its order-plus-line discount total.
            calculDiscountOrders(discountOrders);
            FinancialReportInfo financialReportInfo = new FinancialReportInfo();
            financialReportInfo.setTurnover(turnover != null ? turnover : 0.0);
            financialReportInfo.setNumberOrders(nbOrders != null ? nbOrders : 0);
            financialReportInfo.setPayments(payments);
            financialReportInfo.setDataTypeOrders(dataTypeOrders);
            financialReportInfo.setDataTypePlatformOrders(dataTypePlatformOrders);
            financialReportInfo.setTaxes(taxes);
            financialReportInfo.setTotalDiscount(totalDiscount != null ? totalDiscount : 0.0);
            financialReportInfo.setTotalDiscountOnLines(totalDiscountLines != null ? totalDiscountLines : 0.0);
            financialReportInfo.setUsers(users);
            financialReportInfo.setTurnoverCanceled(turnoverCanceled != null ? turnoverCanceled : 0.0);
            financialReportInfo.setOrdersCanceled(ordersCanceled);
            financialReportInfo.setNotesCanceled(notesCanceled);
            financialReportInfo.setDiscountOrders(discountOrders);
            financialReportInfo.setPertesInfos(pertesInfos);
            financialReportInfo.setMouvementsMoney(mouvementsMoney);
            financialReportInfo.setLogsPanier(logs);
            financialReportInfo.setValueCourses(valueCourses);
            financialReportInfo.setGroupedTaxes(globalTaxes);
            financialReportInfo.setTotal_ht_taxable(total_ht_taxable);
            financialReportInfo.setTotal_ht_no_taxable(total_ht_no_taxable);
            // Cash fund = previous fund + cash taken + money in - money out - courses. For example
            // 100 + 450 + 20 - 30 - 15 = 525.
            double cashFund = 0.0;
            cashFund += oldCashFund;
            cashFund += financialReportInfo.getTotalCash();
            cashFund += financialReportInfo.getTotalIn();
            cashFund -= financialReportInfo.getTotalOut();
            cashFund -= valueCourses;
            financialReportInfo.setCashFund(cashFund);
            return financialReportInfo;
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(),ex);
            // Any data-layer failure returns null instead of a partial report; callers must check
            // for null.
            return null;
        }
    }

    private String getNamrUser(){
        UserInfo user = getCurrentUser();
        return user != null ? user.getName() : "";
    }

    public void printCmiTicketPayment(PrinterHelper printer, String ticket, boolean print_ticket) {
        // Prints only when a cash printer is configured and printing was requested; no image is
        // passed.
        if (AppLocal.printerCaisse.getNumber() > 0 && print_ticket) {
            BufferedImage result = null;
          printer.printTPETicket(ticket,result);
        }
    }

    
    public void cancelCBOrderCmi(String id_ticket,String ip_address) throws IOException {
        JSONObject jsonTicket = new JSONObject();
        jsonTicket.put("id_ticket", id_ticket);
        UploadCommandService uploadCommandService = new UploadCommandService();
        // With a null address nothing is sent and no notification is shown.
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/CancelCBOrderCmi";
            String reponse = uploadCommandService.CancelCommand(url, jsonTicket.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            // Both the full success text and the bare OK reply from the terminal count as success;
            // any other value is shown as the error message.
            if (String.valueOf(jsonResponse.get("error")).equals("Processus réussi. OK")
                    || String.valueOf(jsonResponse.get("error")).equals("OK")) {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                        "Commande annulé.", 1500, NPosition.BOTTOM_RIGHT);
            } else {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                        String.valueOf(jsonResponse.get("error")), 1500, NPosition.BOTTOM_RIGHT);
            }
            System.out.println("++++++++++++cancelCBOrderCmi response At : " + new Date());
        }
    }

    public void sendEmailFromBorne(String id_ticket,String ip_address,String email_customer) throws IOException {
        JSONObject jsonTicket = new JSONObject();
        jsonTicket.put("id_ticket", id_ticket);
        jsonTicket.put("email_customer", email_customer);
        System.out.println("** jsonTicket" + jsonTicket.toString());
        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/SendTicketByEmail";

            String reponse = uploadCommandService.SendEmail(url, jsonTicket.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("******** jsonResponse" + jsonResponse.toString());
            if (String.valueOf(jsonResponse.get("error")).equals("OK")) {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                        "Ticket électronique est bien envoyé.", 1500, NPosition.BOTTOM_RIGHT);
            } else {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                        String.valueOf(jsonResponse.get("error")), 1500, NPosition.BOTTOM_RIGHT);
            }
            System.out.println("++++++++++++sendEmailFromBorne response At : " + new Date());
        }
    }

    
    
     public NumberOrder getNumberOrder(TicketInfo ticket) {
        String numberOrder = "", additioanl_text = "";
        // Orders sent from Dishop in light mode are marked as external; that label takes
        // precedence over the connection-problem label.
        if (AppLocal.DISHOP_INTEGRATION != null 
                && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light")
                && ticket.getSent_from() != null
                && ticket.getSent_from().equalsIgnoreCase("Dishop")){
            additioanl_text = "extérieure";
        }else if (AppLocal.KITCHEN_COMPOSITE 
                && (ticket.getNum_order_kitchen() == -1 || ticket.getNum_order_kitchen() == 0)) {
            additioanl_text = "PB connexion";
        }
        if (AppLocal.ADD_HOUR_TO_NUMBER_ORDER) {
            // A kitchen number of -1 or 0 means none was assigned, so the local order number is
            // used instead.
            int orderNumber = (ticket.getNum_order_kitchen() == -1 || ticket.getNum_order_kitchen() == 0)
                    ? ticket.getNumero_order() : ticket.getNum_order_kitchen();
            numberOrder = ticket.getNumberOrderWithHour(orderNumber);
        } else {
            if (ticket.getNum_order_kitchen() == -1 || ticket.getNum_order_kitchen() == 0) {
                // Without a kitchen number the till identifier, when present, is put in front of
                // the order number.
                numberOrder = (ticket.getCaisse() != null ? ticket.getCaisse() + ticket.getNumero_order()
                        : String.valueOf(ticket.getNumero_order()));
            } else {
                numberOrder = String.valueOf(ticket.getNum_order_kitchen());
            }
        }
        return new NumberOrder(numberOrder, additioanl_text);
    }

     
     
    private void calculDiscountOrders(List<TicketInfo> discountOrders){
        if (discountOrders != null && !discountOrders.isEmpty()) {
            for (TicketInfo order : discountOrders) {
                // Adds every line discount to the order-level discount, e.g. lines 1.50 and 0.50
                // with an order discount of 2.00 give 4.00.
                double discountOrder = 0.0;
                for (TicketLineInfo line : order.getLines()) {
                    discountOrder += line.getDiscount();
                }
                discountOrder += order.getValueDiscount();
                order.setDiscountOrderAndLines(discountOrder);
            }
        }
    }

    public void saveAndPrintDishopTicket(TicketInfo mTicketInfo){
        try {
            // In full Dishop mode stripe orders are paid in full at their total and printed, and
            // other orders are put on hold; in any other mode the order is stored as pending and
            // printed as a Dishop order.
            if (AppLocal.DISHOP_INTEGRATION != null 
                && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full")){
                if (mTicketInfo.getModePayment() != null 
                        && mTicketInfo.getModePayment().equalsIgnoreCase("stripe")) {
                    List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
                    double total = mTicketInfo.getTotal();
                    m_aPaymentInfo.add(new PaymentInfo("stripe", total, total));
                    encaisserOrder(mTicketInfo, m_aPaymentInfo, null, true, false,
                            null, false, true, true, null, "print paper",null);
                } else {
                    orderAttente(false, mTicketInfo, false, true, true, false, false, false);
                }
            } else {
                validOrder(false, mTicketInfo, null, false, null, null, false, null, null, null, "pending", false, false,null);
                printDishopOrder(mTicketInfo);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(),ex);
        }
    }

    
    public final String getTicketByIdPlatform(String idOrderPlatform, String numerOrderPlatform)throws BasicException{
        return dlSales.getTicketByIdPlatform(idOrderPlatform, numerOrderPlatform);
    }

    
    private void changeStatusOrderDishop(String id_online_order) {
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // The Dishop service is fetched lazily on first use from the background task.
                if (dishopService == null) {
                    dishopService = DishopService.getInstance();
                }
                dishopService.validOrder(id_online_order);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(),ex);
            }
        });
    }

    
   
    /**
     * Sorts the provided lists of products by their associated zones in
     * descending order based on the position of their ZoneInfo.
     *
     * @param productToSend List of products to be sent to the kitchen.
     * @param productEMP List of takeaway products to be sent to the kitchen.
     * @param productEmpLater List of later takeaway products to be sent to
     * the kitchen.
     * @param productSpLater List of later products to be sent to the kitchen.
     */
    private void sortProductsByZones(List<TicketLineInfo> productToSend,
            List<TicketLineInfo> productEMP,
            List<TicketLineInfo> productEmpLater,
            List<TicketLineInfo> productSpLater) {

        // Each comparison looks up both products again, so sorting n lines costs about n log n
        // product lookups.
        Comparator<TicketLineInfo> comparator = (t1, t2) -> {
            try {
                ZoneInfo z1 = Optional.ofNullable(dlSales.getProductInfoById(t1.getProductID()))
                        .map(ProductInfoExt::getZoneInfo)
                        .orElse(null);
                ZoneInfo z2 = Optional.ofNullable(dlSales.getProductInfoById(t2.getProductID()))
                        .map(ProductInfoExt::getZoneInfo)
                        .orElse(null);
                if (z1 == null && z2 == null) {
                    return 0; // Both zones are null, considered equal
                } else if (z1 == null) {
                    return 1; // z1 is null, so it should be placed after z2
                } else if (z2 == null) {
                    return -1; // z2 is null, so it should be placed after z1
                } else {
                    // Arguments are reversed, so higher zone positions come first: positions 3, 1,
                    // 2 sort as 3, 2, 1. Lines whose product or zone is missing go last.
                    return Integer.compare(z2.getPosition(), z1.getPosition());
                }
            } catch (BasicException ex) {
                Logger.getLogger(TicketService.class.getName()).log(Level.SEVERE, null, ex);
                return 0; // In case of error, consider equal
            }
        };

        productToSend.sort(comparator);
        productEMP.sort(comparator);
        productEmpLater.sort(comparator);
        productSpLater.sort(comparator);
    }

   
    /**
     * Retrieves the ZoneInfo corresponding to the provided zone ID.
     *
     * @param idZone The ID of the zone to retrieve.
     * @return The ZoneInfo object representing the zone with the given ID.
     */
    private ZoneInfo getZoneInfo(int idZone) {
        // Returns null when the lookup fails, after logging the error.
        try {
            return dlSales.getZoneInfoById(idZone);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(),ex);
        }
        return null;
    }

    private  LinkedHashMap<Integer, List<ZoneLines>> getZoneLinesByPrinter(List<PrinterInfo> printers, List<TicketLineInfo> productToSend) {
        // Stays null when productToSend is null or empty, so callers must handle a null result
        // rather than an empty map.
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = null;
        if (productToSend != null && !productToSend.isEmpty()) {
            LinkedHashMap<Integer, List<TicketLineInfo>> linesByPrinter = new LinkedHashMap<>();
            for (PrinterInfo printerInfo : printers) {
                List<TicketLineInfo> lines = new ArrayList<>();
                boolean printProduct = false;
                int index = 0;
                for (TicketLineInfo lineOrder : productToSend) {
                    System.out.println("lineOrder.isNext() : "+lineOrder.isNext());
                    printProduct = false;
                    // isNext lines are never matched on their own; they are only copied in by the
                    // look-back below, ahead of the first matching line that follows them.
                    if (!lineOrder.isNext()) {
                        if (lineOrder.getPrinterID() == printerInfo.getId()) {
                            printProduct = true;
                        } else {
                            // A line counts for this printer if the line itself or any of its
                            // sub-products (base list, new, updated or deleted items) targets it,
                            // so one line can appear on several printers.
                            for (ProductTicket item : lineOrder.getListProducts()) {
                                if (item.getPrinterID() == printerInfo.getId()) {
                                    printProduct = true;
                                    break;
                                }
                            }
                            if (lineOrder.getListNew() != null) {
                                for (ProductTicket item : lineOrder.getListNew()) {
                                    if (item.getPrinterID() == printerInfo.getId()) {
                                        printProduct = true;
                                        break;
                                    }
                                }
                            }
                            if (lineOrder.getListUpdate() != null) {
                                for (ProductTicket item : lineOrder.getListUpdate()) {
                                    if (item.getPrinterID() == printerInfo.getId()) {
                                        printProduct = true;
                                        break;
                                    }
                                }
                            }
                            if (lineOrder.getListDelete() != null) {
                                for (ProductTicket item : lineOrder.getListDelete()) {
                                    if (item.getPrinterID() == printerInfo.getId()) {
                                        printProduct = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (printProduct) {
                        // A line that matched this printer takes its preceding separator line
                        // along when the previous entry is an isNext marker, so the separator
                        // lands on the same kitchen ticket; index tracks the position of lineOrder
                        // in productToSend for this lookup.
                        if (index >= 1 && productToSend.get(index - 1).isNext()) {
                            // Lines are cloned so that each printer's list can be changed later
                            // without altering the shared ticket lines or the lists built for
                            // other printers.
                            lines.add((TicketLineInfo) (productToSend.get(index - 1)).clone());
                        }
                        lines.add((TicketLineInfo) lineOrder.clone());
                    }
                    index++;
                }
                // Every printer gets an entry, even with an empty list, so the map keeps the
                // printers' order and size.
                linesByPrinter.put(printerInfo.getId(), lines);
            }
            for (Map.Entry<Integer, List<TicketLineInfo>> printerLines : linesByPrinter.entrySet()) {
                // Zone grouping is asked for only when grouping by zone is enabled and
                // one-ticket-per-product mode is off.
                List<ZoneLines> listZoneLines = getListZoneLines(printerLines.getValue(), (AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_KITCHEN_TICKET && !AppLocal.KITCHEN_TICKET_BY_PRODUCT));
                if (zoneLinesByPrinter == null) {
                    zoneLinesByPrinter = new LinkedHashMap<>();
                }
                zoneLinesByPrinter.put(printerLines.getKey(), listZoneLines);
            }
        }
        return zoneLinesByPrinter;
    }

    // Lines without a known zone go into a "default" group placed after the zones sorted by position.
    private List<ZoneLines> getListZoneLines(List<TicketLineInfo> ticketLines, boolean sortedByZone) {
        List<ZoneLines> listZoneLines = new ArrayList<>();
        if (sortedByZone) {
            // groupingBy returns a hash map, so the group order before the sort is not the ticket
            // order. Within a group, lines keep their ticket order.
            Map<Integer, List<TicketLineInfo>> mapZoneTicketLines = ticketLines.stream().collect(Collectors.groupingBy(ticketLineInfo -> ticketLineInfo.getIdZone()));
            ZoneLines defaultZoneLines = null;
            for (Map.Entry<Integer, List<TicketLineInfo>> zoneLinesRow : mapZoneTicketLines.entrySet()) {
                int id_zone = zoneLinesRow.getKey();
                ZoneInfo zoneInfo = getZoneInfo(id_zone);
                // A zone id with no ZoneInfo, or whose ZoneInfo has id 0, is merged into the
                // single default group rather than getting its own group.
                if (zoneInfo != null && zoneInfo.getId() != 0) {
                    ZoneLines zoneLines = new ZoneLines();
                    zoneLines.setName(zoneInfo.getName());
                    zoneLines.setPosition(zoneInfo.getPosition());
                    zoneLines.setLines(zoneLinesRow.getValue());
                    listZoneLines.add(zoneLines);
                } else {
                    // The default group is created only when first needed, so no empty default
                    // group is ever returned.
                    if (defaultZoneLines == null) {
                        defaultZoneLines = new ZoneLines();
                        defaultZoneLines.setName("default");
                        defaultZoneLines.setPosition(1);
                        defaultZoneLines.setLines(new ArrayList<>());
                    }
                    defaultZoneLines.getLines().addAll(zoneLinesRow.getValue());
                }
            }
            // Sorting is descending, so the zone with the highest position comes first (positions
            // 1, 3, 2 give 3, 2, 1). The default group is appended afterwards, so its position of
            // 1 plays no part in the sort.
            listZoneLines.sort(Comparator.comparingInt(ZoneLines::getPosition).reversed());
            if (defaultZoneLines != null) {
                listZoneLines.add(defaultZoneLines);
            }
        } else {
            ZoneLines defaultZoneLines = new ZoneLines();
            defaultZoneLines.setName("Default");
            defaultZoneLines.setPosition(1);
            // This path passes the caller's list itself as the group's lines. Changes to the
            // group's lines affect the ticket's list.
            defaultZoneLines.setLines(ticketLines);
            listZoneLines.add(defaultZoneLines);
        }
        return listZoneLines;
    }

   
    private List<ItemLabel> getItemsLabel(TicketInfo ticket,List<PrinterInfo> printers, String operation){
         String numberOrder = ticket.getNumberOrder(true, false);
         List<ItemLabel> itemsLabel=new ArrayList<>();
         for (TicketLineInfo line : ticket.getLines()) {
             // Lines flagged isNext get no label at all, including their sub-products.
             if(line.isNext()){ continue;}
             boolean isFoundLabelLineProduct=false;
             PrinterInfo printer=null;
           // A label printer id of 0 or less means the line has no label printer. An id not found
           // in printers also falls through to the per-sub-product path below.
           if(line.getPrinterLabel() > 0) {
               printer = getPrinterById(printers, line.getPrinterLabel());
               if (printer !=  null) {
                   isFoundLabelLineProduct=true;
                   // A "Normal" printer gets one label that carries the sub-items. Any other model
                   // gets the line label plus separate labels only for sub-products flagged to
                   // print separately.
                   boolean itemPrinterIsNormal=printer.getModel()!=null && printer.getModel().equals("Normal");
                   ItemLabel itemLabel=createItemLabel(line, numberOrder, ticket.getBipper(),itemPrinterIsNormal,operation);
                   itemsLabel.add(itemLabel);
                   if(itemPrinterIsNormal) {
                       if(AppLocal.KITCHEN_TICKET_BY_PRODUCT) {
                           for (ProductTicket itemProductTicket : line.getListProducts()) {
                               // A sub-product is matched to this printer by either its label
                               // printer id or its regular printer id.
                               if (itemProductTicket.getPrinterLabel() == printer.getId() || itemProductTicket.getPrinterID() == printer.getId()) {
                                   ItemLabel itemLabel_sub = createItemLabel(itemProductTicket, line, numberOrder, ticket.getBipper(), false,operation);
                                   itemsLabel.add(itemLabel_sub);
                               }
                           }
                       }
                   } else {
                       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
                           for (ProductTicket itemProductTicket : line.getListProducts()) {
                               if(itemProductTicket.isPrintSeparatedLabel()){
                                   ItemLabel itemLabel_sub = createItemLabel(itemProductTicket, line, numberOrder, ticket.getBipper(), false,operation);
                                   itemsLabel.add(itemLabel_sub);
                               }
                           }
                       }

                   }
               }
           }
            // No label printer on the line itself: each sub-product may have its own label printer.
            if(!isFoundLabelLineProduct && line.getListProducts() != null && !line.getListProducts().isEmpty())
            {
                for (ProductTicket node : line.getListProducts())
                {
                    List<ItemOrderInfo> ingredients = new  ArrayList<>();
                    // Removed ingredients belong to a sub-product when product id, carte id and
                    // carte index all match.
                    if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
                        for (ItemOrderInfo ingred : line.getListIngredients()) {
                            if (ingred.getIdProduct() == node.getIdProduct() &&
                                    ingred.getIdCarte() == node.getIdCarte() &&
                                    ingred.getIndex_carte() == node.getIndex_carte()) {
                                    ingredients.add(ingred);
                            }
                        }
                    }
                    // The lookup also runs when the label id is 0. The result is used only
                    // together with the id > 0 check.
                    PrinterInfo printNode = getPrinterById(printers, node.getPrinterLabel());
                    // When PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT is on, only sub-products
                    // with at least one removed ingredient get a label. The ingredients list is
                    // filled only when printIngredientExclus is on, so with that off no
                    // sub-product label is produced here.
                    if (node.getPrinterLabel() > 0 && printNode != null && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || !ingredients.isEmpty())) {
                        ItemLabel itemLabel_sub = createItemLabel(node, line, numberOrder, ticket.getBipper(), true,operation);
                        itemsLabel.add(itemLabel_sub);
                    }
                }
            }
         }
         return itemsLabel;
    }

   private ItemLabel createItemLabel(TicketLineInfo line,String numberOrder,int bipper,boolean itemPrinterIsNormal,String operation){
       ItemLabel itemLabel=new ItemLabel();
       itemLabel.setNameProduct(line.printName());
       itemLabel.setSizeProduct(line.getSizeProduct());
       itemLabel.setAliasName(line.getAlias_name_product());
       itemLabel.setTypeOrder(line.getPlace_served());
       itemLabel.setNumberOrder(numberOrder);
       itemLabel.setBipper(bipper);
       itemLabel.setQuantity(line.getMultiply());
       itemLabel.setComment(line.getNote());
       itemLabel.setZoneName(line.getNameZone());
       itemLabel.setZoneId(line.getIdZone());
       itemLabel.setPrinterId(line.getPrinterLabel());
       StringBuilder ingredientsWithSansNames =new StringBuilder("");
       // Included ingredients are listed unless they were removed from the line.
       if (AppLocal.printIngredientAtLabel &&  !AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT && line.getListIngredientsIN().size() > 0) {
           // The exist flag is reset after every included ingredient, so each one is tested
           // against the removed list on its own. Matching is by exact name.
           int exist=0;
           for (SupplementItemInfo SupComp: line.getListIngredientsIN()) {
               for (ItemOrderInfo  SansIngredient: line.getListIngredients()) {
                   if(SupComp.getName().equals(SansIngredient.getNameSupplement())){
                       exist=1;
                       break;
                   }
               }
               if(exist == 0)  ingredientsWithSansNames.append( " + " + SupComp.getName());
               exist=0;
           }
       }
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo Comp: line.getListIngredients()) {
               // An id product of -1 or 0 marks an entry that belongs to the line itself. Entries
               // tied to a sub-product are skipped here.
               if (Comp.getIdProduct() != -1 && Comp.getIdProduct()!=0) continue;
               ingredientsWithSansNames.append(" _SANS " + Comp.getNameSupplement() );
           }
       }
       StringBuilder supplementsName =new StringBuilder("");
       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
           if (line.getListSupplements().size() > 0) {
               for (OptionItemOrder note : line.getListSupplements()) {
                   if (note.getIdProduct() != -1 && note.getIdProduct()!=0) continue;
                   if (note.isHidden_in_kitchen()|| note.isConvert_to_product()) continue;
                   // A count above 1 is prefixed, e.g. 2 of "Cheese" with weight "heavy" gives " +
                   // 2xCheese == Beaucoup  ==".
                   if (note.getNumberOption() > 1) {
                       supplementsName.append( " + " + note.getNumberOption() + "x" +note.getNameSupplement() + loadWeightOption(note) );
                   } else {
                       supplementsName.append ( " + " + note.getNameSupplement() + loadWeightOption(note) );
                   }
               }
           }
       }
       StringBuilder subItemsNames=new StringBuilder("");
        if(itemPrinterIsNormal){
            for (ProductTicket item : line.getListProducts()) {
                List<ItemOrderInfo> ingredients = new ArrayList<>();
                List<OptionItemOrder> supplements = new ArrayList<>();
                for (ItemOrderInfo ingredinet : line.getListIngredients()) {
                    if (ingredinet.getIdProduct() == item.getIdProduct() &&
                            ingredinet.getIdCarte() == item.getIdCarte() && ingredinet.getIndex_carte() == item.getIndex_carte()) {
                        // Clones are stored so the sub-product keeps its own copies. The setters
                        // below still replace the lists on the line's own ProductTicket objects.
                        ingredients.add((ItemOrderInfo) ingredinet.clone());
                    }
                }
                for (OptionItemOrder opt : line.getListSupplements()) {
                    if (opt.isNo_printable() || opt.isHidden_in_kitchen()) {
                        continue;
                    }
                    if (opt.getIdProduct() == item.getIdProduct() &&
                            opt.getIdCarte() == item.getIdCarte() && opt.getIndex_carte() == item.getIndex_carte()) {
                        supplements.add((OptionItemOrder) opt.clone());
                    }
                }
                item.setIngredients(ingredients);
                item.setSupplements(supplements);
            }
            // The label receives the line's product list itself, carrying the ingredients and
            // supplements set just above.
            itemLabel.setSubItems(line.getListProducts());
        }else{
            if (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT && line.getListProducts() != null && !line.getListProducts().isEmpty()) {
                for (ProductTicket node : line.getListProducts()) { 
                    if (!node.isPrintSeparatedLabel()) {
                        // A count above 1 is written before the name, e.g. 2 and "Nuggets" give "2
                        // Nuggets".
                        String full_name_item = node.getNumberProduct() > 1 ? node.getNumberProduct() + " " + node.getNameProduct() : node.getNameProduct();
                        subItemsNames.append( " + " + full_name_item);
                        String itemInfos = getTextItem(node, line);
                        if (itemInfos != null) {
                            subItemsNames.append(itemInfos);
                        }
                    }
                }
            }
        }
        itemLabel.setIngredientsNames(ingredientsWithSansNames.toString());
        itemLabel.setSupplementsName(supplementsName.toString());
        itemLabel.setSubItemsNames(subItemsNames.toString());
        List<ItemOrderInfo> ingredients01=new ArrayList<>();
        List<OptionItemOrder> supplements02=new ArrayList<>();
        // Only ingredients and supplements of the line itself, not of its sub-products.
        for (ItemOrderInfo ingredient: line.getListIngredients()){
            if(ingredient.getIdProduct() !=-1 && ingredient.getIdProduct()!=0) {continue;}
            ingredients01.add((ItemOrderInfo) ingredient.clone());
        }
        for (OptionItemOrder note: line.getListSupplements()){
            // Supplements attached to a sub product id, and non-printable or kitchen-hidden ones,
            // are left out of the line label's structured list.
            if(note.getId_sub_product()!=0 || note.isNo_printable() || note.isHidden_in_kitchen()) continue;
            if (note.getIdProduct() != -1 && note.getIdProduct()!=0) continue;
            supplements02.add((OptionItemOrder) note.clone());
        }
        itemLabel.setIngredients(ingredients01);
        itemLabel.setSupplements(supplements02);
        itemLabel.setStatus(operation);
       return itemLabel;
   }

   private ItemLabel createItemLabel(ProductTicket item,TicketLineInfo line,String numberOrder,int bipper,boolean addCommentLine,String operation){
       ItemLabel itemLabel=new ItemLabel();
       itemLabel.setNameProduct(item.getNameProduct());
       itemLabel.setSizeProduct(item.getSizeProduct());
       itemLabel.setTypeOrder(line.getPlace_served());
       itemLabel.setNumberOrder(numberOrder);
       itemLabel.setBipper(bipper);
       // Quantity is the per-line count times the line multiplier, e.g. 2 per line with multiply 3
       // gives 6.
       itemLabel.setQuantity(item.getNumberProduct()*line.getMultiply());
       if(addCommentLine){
           // With addCommentLine, an empty or null item comment falls back to the line note.
           // Otherwise only the item comment is used.
           String comment=item.getComment()!=null && !item.getComment().isEmpty() ? item.getComment() : line.getNote();
           itemLabel.setComment(comment);
       }else {
           itemLabel.setComment(item.getComment());
       }
       // The item's zone is used only when both its id is nonzero and its name is non-empty.
       // Otherwise the label takes the line's zone.
       if(item.getIdZone()!=0 && item.getNameZone()!=null && !item.getNameZone().isEmpty()) {
           itemLabel.setZoneName(item.getNameZone());
           itemLabel.setZoneId(item.getIdZone());
       }else {
           itemLabel.setZoneName(line.getNameZone());
           itemLabel.setZoneId(line.getIdZone());
       }
       itemLabel.setPrinterId(item.getPrinterLabel());
       StringBuilder ingredientsWithSansNames=new StringBuilder("");
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo ingred : line.getListIngredients()) {
               if (ingred.getIdProduct() == item.getIdProduct() &&
                       ingred.getIdCarte() == item.getIdCarte() && ingred.getIndex_carte() == item.getIndex_carte()) {
                   ingredientsWithSansNames.append( " _SANS " + ingred.getNameSupplement());
               }
           }
       }
       StringBuilder supplementsName=new StringBuilder("");
       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
           // Unlike the structured list below, this text keeps non-printable supplements and shows
           // no count or weight.
           for (OptionItemOrder note : line.getListSupplements()) {
               if (note.isHidden_in_kitchen()) continue;
               if (note.getIdProduct() == item.getIdProduct() &&
                       note.getIdCarte() == item.getIdCarte() && note.getIndex_carte() == item.getIndex_carte()) {
                  supplementsName.append( " + " + note.getNameSupplement() );
               }
           }
       }
       itemLabel.setIngredientsNames(ingredientsWithSansNames.toString());
       itemLabel.setSupplementsName(supplementsName.toString());
       List<ItemOrderInfo> ingredients01=new ArrayList<>();
       List<OptionItemOrder> supplements02=new ArrayList<>();
       for (ItemOrderInfo ingredient: line.getListIngredients()){
           if(ingredient.getIdProduct() ==item.getIdProduct() &&  ingredient.getIdCarte() == item.getIdCarte() && ingredient.getIndex_carte() == item.getIndex_carte()) {
               ingredients01.add((ItemOrderInfo) ingredient.clone());}
       }
       for (OptionItemOrder note: line.getListSupplements()){
           if (note.isNo_printable() || note.isHidden_in_kitchen()) continue;
           if (note.getIdProduct() == item.getIdProduct() &&
                   note.getIdCarte() == item.getIdCarte() &&  note.getIndex_carte() == item.getIndex_carte()) {
               supplements02.add((OptionItemOrder) note.clone());
           }
       }
       itemLabel.setIngredients(ingredients01);
       itemLabel.setSupplements(supplements02);
       itemLabel.setStatus(operation);
        return itemLabel;
   }

    /**
     * Null entries are skipped and the first printer with the id wins. Returns null when none
     * matches.
     */
    private PrinterInfo getPrinterById(List<PrinterInfo> printers,int id){
        for (PrinterInfo printer: printers) {
            if(printer!=null && printer.getId()==id){
                return printer;
            }
        }
        return null;
    }

    /**
     * Only "light" and "heavy" add text. A null or any other weight gives an empty string.
     */
    private String loadWeightOption(OptionItemOrder option) {
        String textWeight = "";
        if (option.getWeight() != null) {
            switch (option.getWeight()) {
                case "light":
                    textWeight = textWeight + " == Leger ==";
                    break;
                case "heavy":
                    textWeight = textWeight + " == Beaucoup  ==";
                    break;
                default:
                    break;
            }
        }
        return textWeight;
    }

   // Removed ingredients and supplements of a sub-product, in parentheses, or null if there are none.
   private String  getTextItem(ProductTicket item,TicketLineInfo line){
       StringBuilder itemInfos=new StringBuilder("");
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo ingred : line.getListIngredients()) {
               if (ingred.getIdProduct() == item.getIdProduct() && ingred.getIdCarte() == item.getIdCarte() && ingred.getIndex_carte() == item.getIndex_carte()) {
                   // The opening parenthesis is added by whichever entry comes first. For example,
                   // a removed "Onion" and a supplement "Ketchup" give "( _SANS Onion + Ketchup)",
                   // and a lone supplement gives "(Ketchup)".
                   if(itemInfos.length()==0) {
                       itemInfos.append("(");
                   }
                   itemInfos.append( " _SANS " + ingred.getNameSupplement());
               }
           }
       }
       if (line.getListSupplements().size() > 0) {
           for (OptionItemOrder note : line.getListSupplements()) {
               if (note.isHidden_in_kitchen()) continue;
               if (note.getIdProduct() == item.getIdProduct() && note.getIdCarte() == item.getIdCarte() && note.getIndex_carte() == item.getIndex_carte()) {
                   if(itemInfos.length()==0) {
                       itemInfos.append("(");
                   }else{
                       itemInfos.append( " + ");
                   }
                   if (note.getNumberOption() > 1) {
                       itemInfos.append( note.getNumberOption() + "x" + note.getNameSupplement() + loadWeightOption(note) );
                   } else {
                       itemInfos.append ( note.getNameSupplement() + loadWeightOption(note) );
                   }
               }
           }
       }
       // Returns null rather than "()" so callers can skip appending.
       if(itemInfos.length()>0){
           itemInfos.append(")");
           return itemInfos.toString();
       }
       return null;
   }

    /**
     * Returns null, not an empty map, when there are no item labels. Otherwise every printer gets
     * an entry in printers order, even one with no items.
     */
    private LinkedHashMap<Integer, List<ZoneItemsLabel>> getZoneItemsLabelByPrinter(List<PrinterInfo> printers, List<ItemLabel> itemsLabel) {
        LinkedHashMap<Integer, List<ZoneItemsLabel>> zoneItemsLabelByPrinter =null;
        if (itemsLabel != null && !itemsLabel.isEmpty()){
            LinkedHashMap<Integer, List<ItemLabel>> itemsLabelByPrinter = new LinkedHashMap<>();
            for (PrinterInfo labelPrinter: printers) {
                List<ItemLabel> items = new ArrayList<>();
                for (ItemLabel item : itemsLabel) {
                    if(item.getPrinterId() == labelPrinter.getId()){
                        // Each printer list holds clones, so labels placed under different
                        // printers are separate objects.
                        items.add( (ItemLabel)item.clone());
                    }
                }
               itemsLabelByPrinter.put(labelPrinter.getId(),items);
            }
            for (Map.Entry<Integer, List<ItemLabel>> printerItems : itemsLabelByPrinter.entrySet()) {
                // A printer with no items still gets a list. When grouping by zone that list is
                // empty. Without grouping it is a single default group with no labels.
                List<ZoneItemsLabel> listZoneItemsLabel = getListZoneItemsLabel(printerItems.getValue(), AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_LABEL);
                if (zoneItemsLabelByPrinter == null) {
                    zoneItemsLabelByPrinter = new LinkedHashMap<>();
                }
                zoneItemsLabelByPrinter.put(printerItems.getKey(), listZoneItemsLabel);
            }
        }
        return zoneItemsLabelByPrinter;
    }

    private List<ZoneItemsLabel> getListZoneItemsLabel(List<ItemLabel> itemsLabel, boolean sortedByZone) {
        List<ZoneItemsLabel> listZoneLines = new ArrayList<>();
        if (sortedByZone) {
            // Grouping follows the same rules as the ticket line grouping above: unknown or zero
            // zones go into one default group placed after the zones sorted by descending
            // position.
            Map<Integer, List<ItemLabel>> mapZoneItemsLabels = itemsLabel.stream().collect(Collectors.groupingBy(itemLabel -> itemLabel.getZoneId()));
            ZoneItemsLabel defaultZoneLines = null;
            for (Map.Entry<Integer, List<ItemLabel>> zoneLinesRow : mapZoneItemsLabels.entrySet()) {
                int id_zone = zoneLinesRow.getKey();
                ZoneInfo zoneInfo = getZoneInfo(id_zone);
                if (zoneInfo != null && zoneInfo.getId() != 0) {
                    ZoneItemsLabel zoneItemsLabel = new ZoneItemsLabel();
                    zoneItemsLabel.setName(zoneInfo.getName());
                    zoneItemsLabel.setPosition(zoneInfo.getPosition());
                    zoneItemsLabel.setItemsLabel(zoneLinesRow.getValue());
                    listZoneLines.add(zoneItemsLabel);
                } else {
                    if (defaultZoneLines == null) {
                        defaultZoneLines = new ZoneItemsLabel();
                        defaultZoneLines.setName("default");
                        defaultZoneLines.setPosition(1);
                        defaultZoneLines.setItemsLabel(new ArrayList<>());
                    }
                    defaultZoneLines.getItemsLabel().addAll(zoneLinesRow.getValue());
                }
            }
            listZoneLines.sort(Comparator.comparingInt(ZoneItemsLabel::getPosition).reversed());
            if (defaultZoneLines != null) {
                listZoneLines.add(defaultZoneLines);
            }
        } else {
            ZoneItemsLabel defaultZoneLines = new ZoneItemsLabel();
            defaultZoneLines.setName("Default");
            defaultZoneLines.setPosition(1);
            // Without zone grouping, the per-printer list is used directly as the group's labels.
            defaultZoneLines.setItemsLabel(itemsLabel);
            listZoneLines.add(defaultZoneLines);
        }
        return listZoneLines;
    }


    /**
     * Returns, per printer id in the order of printers, the zone groups of that printer's items.
     * Items are cloned, so later edits to the grouped items do not affect subProducts. A null or
     * empty subProducts gives an empty map, not entries with empty lists. Items whose printer id
     * matches no printer are dropped.
     */
    private LinkedHashMap<Integer, List<ZoneItems>> getZoneItemsByPrinter(List<PrinterInfo> printers, List<ProductTicket> subProducts) {
        LinkedHashMap<Integer, List<ProductTicket>> itemsByPrinter = new LinkedHashMap<>();
        LinkedHashMap<Integer, List<ZoneItems>> zoneItemsByPrinter = new LinkedHashMap<>();
        if (subProducts != null && !subProducts.isEmpty()) {
            for (PrinterInfo printerInfo : printers) {
                List<ProductTicket> items = new ArrayList<>();
                for (ProductTicket item : subProducts) {
                    // Printer ids are compared with ==, so both getters are taken to return
                    // primitives here.
                    if (item.getPrinterID() == printerInfo.getId()) {
                        items.add((ProductTicket) item.clone());
                    }
                }
                itemsByPrinter.put(printerInfo.getId(), items);
            }
            for (Map.Entry<Integer, List<ProductTicket>> printerItems : itemsByPrinter.entrySet()) {
                // Zone grouping is used only when grouped-by-zone is on and per-product kitchen
                // tickets are off.
                List<ZoneItems> listZoneItems = getListZoneItems(printerItems.getValue(), AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_KITCHEN_TICKET && !AppLocal.KITCHEN_TICKET_BY_PRODUCT);
                zoneItemsByPrinter.put(printerItems.getKey(), listZoneItems);
            }
        }
        return zoneItemsByPrinter;
    }

    /**
     * With grouping on, groups with a known zone are sorted by position in descending order. Items
     * whose zone is unknown or has id 0 all merge into one "default" group placed after them. With
     * grouping off, a single "Default" group holds the passed list itself, not a copy.
     */
    private List<ZoneItems> getListZoneItems(List<ProductTicket> items, boolean groupByZone) {
        List<ZoneItems> listZoneItems = new ArrayList<>();
        if (groupByZone) {
            Map<Integer, List<ProductTicket>> groupedByZone = items.stream().collect(Collectors.groupingBy(item -> item.getIdZone()));
            ZoneItems defaultZoneLines = null;
            for (Map.Entry<Integer, List<ProductTicket>> zoneGroup : groupedByZone.entrySet()) {
                int zoneKey = zoneGroup.getKey();
                ZoneInfo zoneInfo = getZoneInfo(zoneKey);
                if (zoneInfo == null || zoneInfo.getId() == 0) {
                    // items without a known zone are gathered into a single default zone
                    if (defaultZoneLines == null) {
                        defaultZoneLines = new ZoneItems();
                        defaultZoneLines.setName("default");
                        defaultZoneLines.setPosition(1);
                        defaultZoneLines.setSubItems(new ArrayList<>());
                    }
                    defaultZoneLines.getSubItems().addAll(zoneGroup.getValue());
                } else {
                    ZoneItems zoneItems = new ZoneItems();
                    zoneItems.setName(zoneInfo.getName());
                    zoneItems.setPosition(zoneInfo.getPosition());
                    zoneItems.setSubItems(zoneGroup.getValue());
                    listZoneItems.add(zoneItems);
                }

            }
            listZoneItems.sort(Comparator.comparingInt(ZoneItems::getPosition).reversed());
            // the default zone always comes last
            if (defaultZoneLines != null) {
                listZoneItems.add(defaultZoneLines);
            }
        } else {
            ZoneItems defaultZoneLines = new ZoneItems();
            defaultZoneLines.setName("Default");
            defaultZoneLines.setPosition(1);
            defaultZoneLines.setSubItems(items);
            listZoneItems.add(defaultZoneLines);
        }
        return listZoneItems;
    }


    /**
     * A ticket not yet restituted is sent as the original. Otherwise a duplicata is recorded and
     * sent under the current user. Any failure is only logged.
     */
    public void sendEmailPaidTicketCaisse(TicketInfo ticket, EnteteInfo enteteTicket, String motifif_impression, String email_customer) {
        try {
            if (!enteteTicket.IsTicketRestituted()) {
                Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticket.getId(), "TICKET", null, ticket.getNumero_order());
                decreaser.setRestitution_ticket_type("send email");

                SendETicketHelper sendETicketHelper = new SendETicketHelper();
                sendETicketHelper.sendETicket(ticket.getNumero_order(), ticket, enteteTicket, false, null, decreaser, ticket.getHolder(), email_customer, null);
            } else {
                UserInfo user = getCurrentUser();
                sentEmailDuplicata(ticket, enteteTicket, user.getId(), ticket.getHolder(), motifif_impression, email_customer);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * Records a new duplicata, numbered by the existing duplicata print count for this ticket,
     * then emails it. The stored id and signature are copied back before sending. Exceptions from
     * the data layer propagate to the caller.
     */
    public void sentEmailDuplicata(TicketInfo ticket, EnteteInfo enteteTicket, String userId, String holder_ticket, String motifif_impression, String email_customer) throws BasicException {
        // The entete id string is parsed as an int, so a non-numeric id throws
        // NumberFormatException.
        Duplicata mDuplicata = new Duplicata(ticket.getTicketId(), ticket.getId(), "Ticket", userId, new Integer(enteteTicket.getNumDoc()), motifif_impression, 0, Integer.parseInt(enteteTicket.getId()));
        long impressionNumber = dlSales.getNumberPrintDuplicata(ticket.getId(), "Ticket");
        mDuplicata.setImpression_Number(impressionNumber);
        mDuplicata.setDate_impression(new Date());
        Duplicata lastDuplicata = null;
        if (mDuplicata != null) {
            lastDuplicata = dlSales.addDuplicataAndReturnNumberPrint(mDuplicata);
            mDuplicata.setId(lastDuplicata.getId());
            mDuplicata.setSignature(lastDuplicata.getSignature());
        }
        Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "DUPLICATA", mDuplicata, ticket.getNumero_order());
        decreaser.setRestitution_ticket_type("send email");

        SendETicketHelper sendETicketHelper = new SendETicketHelper();
        sendETicketHelper.sendETicket(ticket.getNumero_order(), ticket, enteteTicket, false, null, decreaser, holder_ticket, email_customer, mDuplicata);
    }

    /**
     * Fills updatedLines with lines added or changed since the previous version of the ticket, and
     * deletedLines with old lines that no longer match any current line. Both lists are appended
     * to, not cleared. Fee lines, "diver" lines and "next" lines are skipped.
     */
    public void prepareRecapTicketMAJ(TicketInfo ticket, List<TicketLineInfo> updatedLines, List<TicketLineInfo> deletedLines) {
        for (TicketLineInfo line : ticket.getLines()) {
            // The && binds tighter than ||, so a diver or next line is skipped even when its
            // product name is null.
            if (line.getProductName() != null && (line.getProductName().equalsIgnoreCase("Frais de livraison") || line.getProductName().equalsIgnoreCase("Frais de gestion")) || line.isDiver() || line.isNext()) {
                continue;
            }
            // A line counts as new only when it has no ID (-1) and no source id (0). Everything
            // else is compared against its old products, ingredients and options.
            if (line.getID() == -1 && line.getId_source() == 0) {
                line.setTypeUpdate("add");
                setLineDescription(line);
                updatedLines.add(line);
            } else {
                try {
                    // compare the current products, ingredients and options with those of the previous version
                    for (ProductTicket product : line.getListProducts()) {
                        int found = -1;
                        for (ProductTicket productExist : line.getOldProductsTicket()) {
                            if (product.getIdProduct() == productExist.getIdProduct()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            line.getListNew().add(product);
                        } else {
                            int changeSupplement = 0;

                            for (ItemOrderInfo ingredient : line.getListIngredients()) {

                                int foundIngredient = -1;
                                for (ItemOrderInfo itemOrder : line.getOldIngredientsTicket()) {
                                    // Ingredients and options match on card id, product id and the
                                    // supplement flag together, compared with ==.
                                    if (ingredient.getIdCarte() == itemOrder.getIdCarte() && ingredient.getIdProduct() == itemOrder.getIdProduct() && ingredient.getSupplement() == itemOrder.getSupplement()) {
                                        foundIngredient = 1;
                                    }
                                }
                                if (foundIngredient == -1 && ingredient.getIdProduct() == product.getIdProduct()) {
                                    changeSupplement = 1;
                                }
                            }
                            for (ItemOrderInfo itemOrder : line.getOldIngredientsTicket()) {
                                int foundIngredient = -1;
                                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                    if (ingredient.getIdCarte() == itemOrder.getIdCarte() && ingredient.getIdProduct() == itemOrder.getIdProduct() && ingredient.getSupplement() == itemOrder.getSupplement()) {
                                        foundIngredient = 1;
                                    }
                                }
                                if (foundIngredient == -1 && itemOrder.getIdProduct() == product.getIdProduct()) {
                                    changeSupplement = 1;
                                }
                            }
                            for (OptionItemOrder supplement : line.getListSupplements()) {
                                int foundOption = -1;
                                int number = 0;
                                for (OptionItemOrder itemOrder : line.getOldOptionsTicket()) {
                                    if (supplement.getIdCarte() == itemOrder.getIdCarte() && supplement.getIdProduct() == itemOrder.getIdProduct() && supplement.getSupplement() == itemOrder.getSupplement()) {
                                        foundOption = 1;
                                        number = itemOrder.getNumberOption();
                                    }
                                }
                                // When an option has no old match but belongs to another product,
                                // number stays 0. The else branch then still flags this product
                                // whenever the option count is non-zero.
                                if (foundOption == -1 && supplement.getIdProduct() == product.getIdProduct()) {
                                    changeSupplement = 1;
                                } else if (number != supplement.getNumberOption()) {
                                    changeSupplement = 1;
                                }
                            }
                            for (OptionItemOrder itemOrder : line.getOldOptionsTicket()) {
                                int foundOption = -1;
                                for (OptionItemOrder supplement : line.getListSupplements()) {
                                    if (supplement.getIdCarte() == itemOrder.getIdCarte() && supplement.getIdProduct() == itemOrder.getIdProduct() && supplement.getSupplement() == itemOrder.getSupplement()) {
                                        foundOption = 1;
                                    }
                                }
                                if (foundOption == -1 && itemOrder.getIdProduct() == product.getIdProduct()) {
                                    changeSupplement = 1;
                                }
                            }
                            if (changeSupplement != 0) {
                                line.getListUpdate().add(product);
                            }
                        }

                    }
                    // Old products missing from the current list are recorded as deleted for this
                    // line.
                    for (ProductTicket productExist : line.getOldProductsTicket()) {
                        int found = -1;
                        for (ProductTicket product : line.getListProducts()) {
                            if (product.getIdProduct() == productExist.getIdProduct()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            line.getListDelete().add(productExist);
                        }
                    }
                    // This second pass ignores which product an ingredient or option belongs to.
                    // Any difference anywhere on the line, or a change in multiplier, forces the
                    // line to be sent.
                    int change = 0;
                    for (ItemOrderInfo ingredient : line.getListIngredients()) {
                        int found = -1;
                        for (ItemOrderInfo itemOrder : line.getOldIngredientsTicket()) {
                            if (ingredient.getIdCarte() == itemOrder.getIdCarte() && ingredient.getIdProduct() == itemOrder.getIdProduct() && ingredient.getSupplement() == itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            change = 1;
                        }
                    }
                    for (ItemOrderInfo itemOrder : line.getOldIngredientsTicket()) {
                        int found = -1;
                        for (ItemOrderInfo ingredient : line.getListIngredients()) {
                            if (ingredient.getIdCarte() == itemOrder.getIdCarte() && ingredient.getIdProduct() == itemOrder.getIdProduct() && ingredient.getSupplement() == itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            change = 1;
                        }
                    }
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        int found = -1;
                        int number = 0;
                        for (OptionItemOrder itemOrder : line.getOldOptionsTicket()) {
                            if (supplement.getIdCarte() == itemOrder.getIdCarte() && supplement.getIdProduct() == itemOrder.getIdProduct() && supplement.getSupplement() == itemOrder.getSupplement()) {
                                found = 1;
                                number = itemOrder.getNumberOption();
                            }
                        }
                        if (found == -1) {
                            change = 1;
                        } else if (number != supplement.getNumberOption()) {
                            change = 1;
                        }
                    }
                    for (OptionItemOrder itemOrder : line.getOldOptionsTicket()) {
                        int found = -1;
                        for (OptionItemOrder supplement : line.getListSupplements()) {
                            if (supplement.getIdCarte() == itemOrder.getIdCarte() && supplement.getIdProduct() == itemOrder.getIdProduct() && supplement.getSupplement() == itemOrder.getSupplement()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            change = 1;
                        }
                    }
                    if (line.getOldMultiply() != line.getMultiply()) {
                        // The quantity delta may be negative when the multiplier went down, for
                        // example from 3 to 1 gives -2.
                        line.setDifference_quantity(line.getMultiply() - line.getOldMultiply());
                        change = 1;
                    }
                    boolean sendProduct = false;
                    if (change != 0) {
                        sendProduct = true;
                    }
                    if (line.getListDelete().size() > 0 || line.getListNew().size() > 0 || line.getListUpdate().size() > 0 || sendProduct) {
                        line.setTypeUpdate("update");
                        setLineDescription(line);
                        updatedLines.add(line);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        try {
            for (TicketLineInfo ticketLineInfo : ticket.getOldLines()) {
                if (!ticketLineInfo.isDiver() && !ticketLineInfo.isNext()) {
                    int found = -1;
                    for (TicketLineInfo l : ticket.getLines()) {

                        // An old line survives when a current line has the same non -1 ID or the
                        // same non-zero source id.
                        if ((l.getID() != -1 && ticketLineInfo.getID() == l.getID()) || (l.getId_source() != 0 && ticketLineInfo.getId_source() == l.getId_source())) {
                            found = 1;
                        }
                    }
                    if (found == -1) {
                        deletedLines.add(ticketLineInfo);
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }

    /**
     * Prints the kitchen recap of changes. The summary printer is resolved lazily on first use.
     */
    public void printRecapTicketMAJ(TicketInfo ticket) {
        List<TicketLineInfo> updatedLines = new ArrayList<>();
        List<TicketLineInfo> deletedLines = new ArrayList<>();
        prepareRecapTicketMAJ(ticket, updatedLines, deletedLines);
        if (this.printerSummaryKitchen == null) {
            setPrinterRecap();
        }
        Decreaser decreaserKitchen = new Decreaser(dlSales, ticket.getId(), "Ticket cuisine", null, ticket.getNumero_order());
        boolean recap_delivery = AppLocal.PRINT_RECAP_DELIVERY && ticket.getType() != null && ticket.getType().equalsIgnoreCase("En Livraison");
        // Delivery orders print NUMBER_PRINT_DELIVERY copies when that value is positive, and
        // every other case prints once. Each copy reuses the same decreaser and recomputes the
        // zone grouping.
        int number_print = AppLocal.PRINT_RECAP_DELIVERY && ticket.getType() != null && ticket.getType().equalsIgnoreCase("En Livraison") && AppLocal.NUMBER_PRINT_DELIVERY > 0 ? AppLocal.NUMBER_PRINT_DELIVERY : 1;

        for (int i = 0; i < number_print; i++) {
            try {
                PrinterHelper printer = new PrinterHelper();
                List<ZoneLines> listZoneLines = getListZoneLines(updatedLines, AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP);
                printer.printRecapTicketMaj(printerSummaryKitchen, ticket, listZoneLines, AppLocal.PRINT_FOND, decreaserKitchen, recap_delivery, deletedLines);

            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        }
    }

    public void printZBorne(GrandTotalPeriode grandTotalPeriode) {

        try {
            Date dateStart = null;
            Date dateEnd = null;
            String title = null;
            List<UserCaisseInfo> users = null;
            int year = 0;
            int month = 0;
            CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
            switch (grandTotalPeriode.getTypePeriode()) {
                case "j":
                    title = " Z Journalière ";
                    year = grandTotalPeriode.getYear();
                    month = grandTotalPeriode.getMonth();
                    int day = grandTotalPeriode.getDay();
                    // java.util.Date takes year minus 1900 and a zero-based month, so 2024, 3, 15
                    // becomes new Date(124, 2, 15), which is 15 March 2024.
                    dateStart = new Date(year - 1900, month - 1, day);
                    // The daily end is the current time, not the end of the chosen day, before
                    // setDateHours adjusts both bounds.
                    dateEnd = new Date();
                    DateUtils.setDateHours(dateStart, dateEnd);
                    users = AppLocal.dlStats.getCAbyUserXDay(dateStart, dateEnd);
                    break;
                case "m":
                    title = " Z mensuel ";
                    year = grandTotalPeriode.getYear();
                    month = grandTotalPeriode.getMonth();
                    // A month of 0 is passed in the yearly case below, so this call serves both
                    // monthly and yearly totals.
                    users = dlSales.getCAbyUserByYearAndOrMonth(year, month);
                    dateStart = new Date(year - 1900, month - 1, 1);
                    // Month is not reduced here, so the end is the first day of the following
                    // month; month 12 gives index 12, which Date rolls over to January of the next
                    // year.
                    dateEnd = new Date(year - 1900, month, 1);
                    break;
                case "a":
                    title = " Z Annuel ";
                    year = grandTotalPeriode.getYear();
                    users = dlSales.getCAbyUserByYearAndOrMonth(year, 0);
                    dateStart = new Date(year - 1900, 0, 1);
                    // The yearly range runs from 1 January of the year to 1 January of the next.
                    dateEnd = new Date(year - 1900 + 1, 0, 1);
                    break;
                default:
                    break;
            }
            List<PaymentLine> payments = grandTotalPeriode.getPayments();
            Integer m_iSales = grandTotalPeriode.getNumber_orders();
            double caCanceled = grandTotalPeriode.getTurnover_canceled();

            List<TaxeLine> allTaxes = grandTotalPeriode.getTaxes();
            double turnover = grandTotalPeriode.getCumul();

            double totalDiscount = grandTotalPeriode.getTotal_discount();
            double totalDiscountOnLines = grandTotalPeriode.getTotal_discount_lines();
            List<RankTypeOrder> dataTypeOrders = grandTotalPeriode.getTypeOrders();
            List<GroupedTax> groupedTaxes = grandTotalPeriode.getGtpTaxes();

            double total_ht_taxable = grandTotalPeriode.getTotal_ht_taxable();
            double total_ht_no_taxable = grandTotalPeriode.getTotal_ht_no_taxable();
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);

            List<RankTypeOrder> dataTypePlatformOrders = grandTotalPeriode.getTypePlatformOrders();

            double turnoverHT = 0.0;
            double totalTaxes = 0.0;

            // With either module enabled, HT is the cumulated turnover less the grouped taxes, and
            // totalTaxes stays 0.0. Otherwise both come from the per-rate tax lines, for example
            // lines 100/10 and 50/5 give HT 150 and taxes 15.
            if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL) {
                turnoverHT = turnover;

                for (GroupedTax taxe : groupedTaxes) {
                    turnoverHT -= taxe.getTotal_tax();
                }
            } else {
                for (TaxeLine allTaxe : allTaxes) {
                    turnoverHT += allTaxe.getHt();
                    totalTaxes += allTaxe.getTax();
                }
            }

            SimpleDateFormat dateFormatterInversed = DateUtils.SDF_YYYYMMDD;
            // The end date formatted as yyyyMMdd serves both as the document key and, parsed as an
            // integer, as the order number; 1 March 2024 gives "20240301" and 20240301.
            Decreaser decreaser = new Decreaser(dlSales, dateFormatterInversed.format(dateEnd), "Rapport de caisse: " + title, null, new Integer(dateFormatterInversed.format(dateEnd)));

            PrinterHelper printerHelper = new PrinterHelper();
            // m_iSales is unboxed here, so a null order count from the period throws before
            // printing.
            printerHelper.printCloseCaisseCenter(m_iSales.intValue(), turnover, null, caCanceled, totalTaxes, payments, allTaxes, users, caisse, marqueNF, dateStart, dateEnd, title, totalDiscount, totalDiscountOnLines, null, ordersCanceled, null, dataTypeOrders, decreaser, grandTotalPeriode.getTypePeriode(), notesCanceled, dataTypePlatformOrders, groupedTaxes, total_ht_taxable, total_ht_no_taxable);

        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
    }
}
