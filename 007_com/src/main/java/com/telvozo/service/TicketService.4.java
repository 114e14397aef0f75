package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    protected List<PrinterInfo> printers;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;

    private DataLogicItems dlItems;
    private SharedMemoryCache mSharedMemoryCache;
    private List<TicketLineInfo> linesdeleted;
    private List<TicketLineInfo> oldLines;
    private List<TicketLineInfo> listDelete;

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

}
