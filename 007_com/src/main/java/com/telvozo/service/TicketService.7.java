package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OrderSharedBuilder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.OrderKitchenScreenService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import fr.brivevio.dorreria.tpeCB.PaymentResult;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TicketService implements PropertyChangeListener {
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private SharedMemoryCache mSharedMemoryCache;
    private PrinterInfo printerSummaryKitchen;
    private TicketSharedService mTicketSharedService;
    private List<TicketLineInfo> oldLines;
    private boolean slave;
    private NotificationClientService mNotificationClientService;
    private OrderOnLineService mOrderOnLineService;

    private AppView m_App;
    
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

}
