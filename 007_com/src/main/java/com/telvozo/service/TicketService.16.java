package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.NumberOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.services.MoneyMouvementServices;
import fr.brivevio.dorreria.services.PertEntityServices;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;

    protected List<PrinterInfo> printers;
    /**
     * List of products to send to the kitchen
     */
    private List<TicketLineInfo> productToSend;

    /**
     * List of takeaway (emporté) products to send to the kitchen
     */
    private List<TicketLineInfo> productEMP; 

    /**
     * List of later products to send to the kitchen
     */
    private List<TicketLineInfo> productSpLater;

    /**
     * List of later takeaway (emporté) products to send to the kitchen
     */
    private List<TicketLineInfo> productEmpLater;

    private LoyaltyService mLoyaltyService;
    private PertEntityServices mPertEntityServices;
    private MoneyMouvementServices mMoneyMouvementServices;

    private MarqueNFC marqueNF;

    

    private DishopService dishopService;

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

}
