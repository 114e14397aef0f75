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

}
