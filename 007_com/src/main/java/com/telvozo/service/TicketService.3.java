package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.PaymentUtils;
import com.telvozo.pos.util.SendETicketHelper;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.qrcode.QrCodeHelper;
import com.dorreria.MEV.MEVService;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketService implements PropertyChangeListener {
  
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private OrderService orderService;
    protected List<PrinterInfo> printers;
    private AvoirService avoirService;
    private SharedMemoryCache mSharedMemoryCache;
    private AppView m_App;
    private List<TicketLineInfo> linesUpdated ;
    private List<TicketLineInfo> oldLines ;
    private PostgreService mPostgreService = null;
    private MEVService mEVService;
    private MarqueNFC marqueNF;
    
    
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

}
