package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.components.PopUpTicketDateError;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.ticket.ZoneItemsLabel;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SendETicketHelper;
import com.telvozo.qrcode.QrCodeHelper;
import com.dorreria.MEV.MEVService;
import fr.brivevio.norm.beans.EnteteInfo;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private DataLogicProduct dlProduct;
    private List<TicketLineInfo> linesdeleted;
    private PopUpTicketDateError mPopUpTicketDateError;
    private List<TicketLineInfo> oldLines;
    private MEVService mEVService;
    private MarqueNFC marqueNF;
    private List<ProductTicket> subProductLater;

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
                                line.getPrice(), line.getHtAmount(), line.getTaxAmount()));
                    } else {
                        taxeLines.get(line.getTaxInfo().getId()).setHt(taxeLines.get(line.getTaxInfo().getId()).getHt() + line.getHtAmount());
                        taxeLines.get(line.getTaxInfo().getId()).setTotal(taxeLines.get(line.getTaxInfo().getId()).getTotal() + line.getPrice());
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
}
