package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.controllers.borne.MessageSoldOutcontroller;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.Printer;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.OrderSharedBuilder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.MEV.MEVService;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import javafx.scene.Scene;
import javafx.stage.StageStyle;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private DataLogicItems dlItems;
    private SharedMemoryCache mSharedMemoryCache;
    private AppView m_App;
    private TicketSharedService mTicketSharedService;
    private boolean slave;
    private LazyModal mLazyModalMessageSoldOut = null;
    private EventHiddenModal mActionEventMessageSoldOut = null;
    private MEVService mEVService;
    private MarqueNFC marqueNF;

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


}
