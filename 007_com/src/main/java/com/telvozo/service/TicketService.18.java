package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SendETicketHelper;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    protected List<PrinterInfo> printers;
    private PrinterInfo printerSummaryKitchen;
    private MarqueNFC marqueNF;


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
