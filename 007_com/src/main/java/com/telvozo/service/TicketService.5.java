package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.OrderSharedBuilder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.PaymentUtils;
import com.dorreria.MEV.MEVService;
import com.dorreria.avomark.AvomarkService;
import fr.brivevio.kitchen.dao.entities.Payments;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    protected List<PrinterInfo> printers;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private CassandraManager m_keenProject = null;
    private DataLogicItems dlItems;
    private SharedMemoryCache mSharedMemoryCache;
    private AppView m_App;
    private TicketSharedService mTicketSharedService;
    private List<TicketLineInfo> listDelete;
    private boolean slave;
    private MEVService mEVService;
    private List<ProductTicket> subProductLater;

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

}
