package com.telvozo.pos.printer;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds kitchen and bar tickets from an order. Layout widths and printer options are held in
 * static fields that init() fills, so every instance shares them and the most recent init() or
 * print call decides their values.
 */
public class PrinterHelper {
	
	private int nombreLignesInCammande = 0;
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;

    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 256;
    public final SimpleDateFormat dateFormatterYearLess = new SimpleDateFormat("dd/MM");
    public final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");
    public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
SimpleDateFormat dateFormatterText = new SimpleDateFormat("EEEEEE dd MMMMMM yyy \u00c0 HH:mm", Locale.FRENCH);
    public final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy \u00c0 HH'h'mm'm'ss's'");
    public final SimpleDateFormat dateMonthFormatter = new SimpleDateFormat("MMMM yyyy");
    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;
    public static Map ticketStatus = new HashMap();
    public String barIP;
    public int numKitchenTickets;
    public int numBarTickets;
    public String barTicketHeader, barTicketFooter, avoirTicketFooter;
    public static boolean printLogo;
    public static String barConnexion;
    public static String defaultKitchenConnexion;
    public static String barUsbDevice;
    public static String defaultKitchenUsbDevice;
    public static int CUSTOMER_TICKET_WIDTH;
    public static int KITCHEN_TICKET_WIDTH;
    public static int AVAILABLE_CUSTOMER_WIDTH;
    public static int MIN_TICKET_LINES;
    public static String LINE_OF_DASHES;
    public static String LINE_OF_STARS;
    public static boolean HAS_CASH_DRAWER;
    public static boolean PRINT_GIVE_BACK;
    public static boolean BOLDER_KITCHEN_TICKET;
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;
    public static boolean CASH_DRAWER_ON_OXHOO;
    public static boolean ADD_DESCRIPTION_ON_KICTHEN_TICKETS;
    public static boolean ADD_TOTAL_ON_KICTHEN_TICKETS;
    public static boolean SINGLE_ORDER_TYPE;
    public static int BAR_PRINTER_BAUDRATE;
    public static int KITCHEN_PRINTER_BAUDRATE;
    private double min_total = 25.0;
    public static boolean DELIVERY_SERVICES;
    PrinterInfo printerCaisse, ecranSuivi;
    int z = 0;
    private String prefix_option;
    private int shift_option, shift_after_name_goption;
    private Ticket2 ticket;

    public void init() {

        printerCaisse = AppLocal.printerCaisse;
        ecranSuivi = AppLocal.printerEcranSuivi;
        //min lines
        MIN_TICKET_LINES = 1;
        SINGLE_ORDER_TYPE = false;
        CUSTOMER_TICKET_WIDTH = printerCaisse.getWith();
        KITCHEN_TICKET_WIDTH = 40;

        // The customer text area is the printer width less 17 columns kept for the right-hand
        // price part. For example, a 48-column printer leaves 31 columns for text, and a width
        // under 17 gives a negative value.
        AVAILABLE_CUSTOMER_WIDTH = CUSTOMER_TICKET_WIDTH - 17;
        // A new char array is filled with '\0', and replacing that character gives a line of
        // CUSTOMER_TICKET_WIDTH dashes. For example, a width of 42 gives 42 dashes.
        LINE_OF_DASHES = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "-");
        LINE_OF_STARS = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "#");
        barIP = "192.168.1.120";
        numKitchenTickets = 1;
        numBarTickets = 1;
        barTicketHeader = "Bienvenue\n\n";
        barTicketFooter = "Merci et \ufffd\ufffd bient\u00f4t";
        avoirTicketFooter = "Merci et \ufffd\ufffd bient\u00f4t";
        printLogo = false;
        Ticket2.init(barTicketHeader, barTicketFooter);
        BOLDER_KITCHEN_TICKET = false;
        HAS_CASH_DRAWER = true;
        PRINT_GIVE_BACK = false;
        barConnexion = "reseau";
        defaultKitchenConnexion = "reseau";
        barUsbDevice = "";
        defaultKitchenUsbDevice = "";
        // barConnexion is set to "reseau" just above, so this branch is never taken with the
        // values assigned in init().
        if (barConnexion.equals("USB")) {
            barIP = barUsbDevice;
        }
        CASH_DRAWER_ON_OXHOO = true;
        ADD_DESCRIPTION_ON_KICTHEN_TICKETS = false;
        ADD_TOTAL_ON_KICTHEN_TICKETS = false;
        BAR_PRINTER_BAUDRATE = 1;
        KITCHEN_PRINTER_BAUDRATE = 1;
        DELIVERY_SERVICES = false;
        // When options are printed apart from their product, they are indented by four spaces so
        // they stand out under it.
        if (AppLocal.disting_option) {
            prefix_option = "    ";
        } else {
            prefix_option = "";
        }
        shift_option = 7;
        shift_after_name_goption = 4;
        // These order lists must be built before the first ticket is printed. init() runs from the
        // constructor, so a new instance already has them.
        initAlphaOrder();
        initPlatFromInfosOrder();
    }

    private List<String> alphaOrder;

    private final String SOURCE_CAISSE = "caisse";
    private final String SOURCE_UBEREAT = "Uber Eats";
    private final String SOURCE_BORNE_CB = "borne cb";
    private final String SOURCE_BORNE = "borne";
    private final String SOURCE_ONLINE = "online";
    private final String SOURCE_WEB = "web";
    private final String MODE_CAISSE = "Caisse";
    private final String INSIDE = "inside";
    private final String OUTSIDE = "outside";
    private List<String> platFormSourcesOrder, platFormTypesOrder;

    public final String STR_FAC_REG_MEN_IND = "Pe\u0301nalite\u0301s de retard : trois fois le taux annuel d'inte\u0301re\u0302t le\u0301gal en vigueur calcule\u0301 depuis la date d'e\u0301che\u0301ance jusqu'a\u0300 complet paiement du prix";
    public final String STR_FAC_REG_TXX = "Indemnite\u0301 forfaitaire pour frais de recouvrement en cas de retard de paiement : 40 \u20ac";
    public final String STR_ANNULATION = "ANNULATION";

    private AppView m_App;
    private AppConfig config;

    public PrinterHelper() {
        init();
    }

    /**
     * Prints one kitchen ticket for each printer in the list. Each map is keyed by printer id, and
     * any map may be null or may have no entry for a given printer. In that case the section is
     * left out for that printer.
     */
    public void printKitchenTickets(TicketInfo order, String type, List<PrinterInfo> printers, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter, String status_borne, Decreaser decreaser, List<OptionItemOrder> optionsToprint, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter, boolean first_part_of_order, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesUpdatedByPrinter, LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter, boolean borne, boolean dishop_ticket) {
        System.out.println("******** printKitchenTickets()");
        int numPrinters = printers.size();
        String text_commande = " ";
        // On every call after the first part of the order, the header says the order has been
        // updated instead of showing the plain label.
        if (!first_part_of_order) {
            text_commande = AppLocal.getIntString("Text.update.order") + " ";
        }
        int j = 1;
        String orderNum = "";
        int index_product = 0;
        // The order number is computed once and reused on every printer's ticket, so all kitchens
        // show the same number.
        orderNum = getNumOrder(order);

        for (PrinterInfo printer : printers) {
            // TICKET_WIDTH and AVAILABLE_WIDTH are static and are overwritten for each printer in
            // turn. Any other code that reads them after this method returns sees the width of the
            // last printer in the list.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            // The ticket is cleared for each printer, and later steps write into whatever the
            // header call creates. When AppLocal.KITCHEN_TICKET_BY_PRODUCT is true, no header is
            // built here, so ticket stays null until the per-product header runs.
            ticket = null;
            if (!(AppLocal.KITCHEN_TICKET_BY_PRODUCT)) {
                headerKitchenTicket(order, text_commande, orderNum, borne, dishop_ticket);
            }
            int index = 0;
            List<ZoneLines> zoneLines;
            if (zoneLinesByPrinter != null) {
                zoneLines = zoneLinesByPrinter.get(printer.getId());
            } else {
                zoneLines = null;
            }
            List<ZoneLines> zoneLinesDineInLater;
            if (zoneLinesDineInLaterByPrinter != null) {
                zoneLinesDineInLater = zoneLinesDineInLaterByPrinter.get(printer.getId());
            } else {
                zoneLinesDineInLater = null;
            }
            List<ZoneLines> zoneLinesTakeAway;
            if (zoneLinesTakeAwayByPrinter != null) {
                zoneLinesTakeAway = zoneLinesTakeAwayByPrinter.get(printer.getId());
            } else {
                zoneLinesTakeAway = null;
            }
            List<ZoneLines> zoneLinesTakeAwayLater;
            if (zoneLinesTakeAwayLaterByPrinter != null) {
                zoneLinesTakeAwayLater = zoneLinesTakeAwayLaterByPrinter.get(printer.getId());
            } else {
                zoneLinesTakeAwayLater = null;
            }
            List<ZoneLines> zoneLinesDeleted;
            if (zoneLinesDeletedByPrinter != null) {
                zoneLinesDeleted = zoneLinesDeletedByPrinter.get(printer.getId());
            } else {
                zoneLinesDeleted = null;
            }
            List<ZoneLines> zoneLinesUpdated;
            if (zoneLinesUpdatedByPrinter != null) {
                zoneLinesUpdated = zoneLinesUpdatedByPrinter.get(printer.getId());
            } else {
                zoneLinesUpdated = null;
            }
            List<ZoneItems> zoneSubItems;
            if (zoneSubItemsLaterByPrinter != null) {
                zoneSubItems = zoneSubItemsLaterByPrinter.get(printer.getId());
            } else {
                zoneSubItems = null;
            }

            if (zoneLines != null) {
                int numberZones = zoneLines.size();
                for (ZoneLines zoneLine : zoneLines) {
                    if (!(AppLocal.KITCHEN_TICKET_BY_PRODUCT)) {
                        addNameZone(numberZones, zoneLine, ticket);
                    }
                    if (zoneLine.getLines() != null) {
                        for (TicketLineInfo product : zoneLine.getLines()) {
                            // In per-product mode, a plain product gets its own header and footer,
                            // so it prints as a separate ticket. A product with sub-products is
                            // handled in full by addDetailProductAndSubProduct.
                            if (AppLocal.KITCHEN_TICKET_BY_PRODUCT && (product.getListProducts() == null || product.getListProducts().isEmpty())) {
                                headerKitchenTicket(order, orderNum, index_product);
                            }
                            if (AppLocal.KITCHEN_TICKET_BY_PRODUCT && (product.getListProducts() != null && !product.getListProducts().isEmpty())) {
                                addDetailProductAndSubProduct(product, printer, "(" + AppLocal.getIntString("Button.add") + ") ", first_part_of_order, order, orderNum, decreaser, index_product, dishop_ticket, false, borne);
                            } else {
                                addDetailProduct(ticket, order, product, printer, "(" + AppLocal.getIntString("Button.add") + ") ", first_part_of_order, false);
                            }
                            if (AppLocal.KITCHEN_TICKET_BY_PRODUCT && (product.getListProducts() == null || product.getListProducts().isEmpty())) {
                                footerKitchenTicket(ticket, printer, orderNum, decreaser, dishop_ticket, 0, 0, order, borne);
                            }
                            // index_product is not reset between printers, so per-product
                            // numbering keeps going across all printers. index is reset for each
                            // printer.
                            index_product++;
                            index++;
                        }
                    }
                }
            }
            // The sections below use the single shared ticket, so they only run when all products
            // go on one ticket per printer.
            if (!(AppLocal.KITCHEN_TICKET_BY_PRODUCT)) {
                if (optionsToprint != null) {
                    ticket.blankLine(1);
                    ticket.setTextSize(AppLocal.size_supplement, 2);
                    // The options list is shared across printers. Only the options whose printer
                    // id matches this printer are printed here.
                    for (OptionItemOrder option : optionsToprint) {
                        if (option.getPrinter() == printer.getId()) {
                            addNameOption(ticket, option);
                            // Reverse video is switched off after each option, in case
                            // addNameOption turned it on, so the following lines print normally.
                            ticket.setReversedText(false);
                            ticket.blankLine(2);
                        }
                    }
                    // The text size goes back to normal height after the options block, so the
                    // next sections are not printed at the supplement size.
                    ticket.setTextSize(1, 2);
                }
                //for later
                if ((zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty()) || (zoneSubItems != null && !zoneSubItems.isEmpty())) {
                    ticket.addNewLine(ALIGN_CENTER, " **** " + AppLocal.text_later + " **** ");

                    if (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty()) {
                        int numberZones = zoneLinesDineInLater.size();
                        for (ZoneLines zoneLine : zoneLinesDineInLater) {
                            addNameZone(numberZones, zoneLine, ticket);
                            if (zoneLine.getLines() != null) {
                                for (TicketLineInfo ticketLineInfo : zoneLine.getLines()) {
                                    // The index passed here is the final count from the
                                    // immediate-lines loop for this printer. It does not change
                                    // while the later lines are printed.
                                    printLineLater(ticket, order, ticketLineInfo, printer, index, first_part_of_order);
                                }
                            }
                        }
                    }
                    if (zoneSubItems != null && !zoneSubItems.isEmpty()) {
                        int numberZones = zoneSubItems.size();
                        for (ZoneItems zoneItem : zoneSubItems) {
                            addNameZone(numberZones, zoneItem, ticket);
                            if (zoneItem.getSubItems() != null) {
                                for (ProductTicket subItem : zoneItem.getSubItems()) {
                                    addDetailSubProduct(ticket, subItem);
                                }
                            }
                        }
                    }
                }
                // Takeaway 
                if ((zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty()) || (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())) {
                    addBlocLater(ticket);
                    if (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty()) {
                        int numberZones = zoneLinesTakeAway.size();
                        for (ZoneLines zoneLine : zoneLinesTakeAway) {
                            addNameZone(numberZones, zoneLine, ticket);
                            if (zoneLine.getLines() != null) {
                                for (TicketLineInfo ticketLineInfo : zoneLine.getLines()) {
                                    printLineLater(ticket, order, ticketLineInfo, printer, index, first_part_of_order);
                                }
                            }
                        }
                    }
                    if (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty()) {
                        // The "later" banner is printed a second time inside the takeaway block,
                        // so the takeaway-later lines are kept apart from the takeaway lines
                        // printed right away.
                        ticket.addNewLine(ALIGN_CENTER, " **** " + AppLocal.text_later + " **** ");
                        int numberZones = zoneLinesTakeAwayLater.size();
                        for (ZoneLines zoneLine : zoneLinesTakeAwayLater) {
                            addNameZone(numberZones, zoneLine, ticket);
                            if (zoneLine.getLines() != null) {
                                for (TicketLineInfo ticketLineInfo : zoneLine.getLines()) {
                                    printLineLater(ticket, order, ticketLineInfo, printer, index, first_part_of_order);
                                }
                            }
                        }
                    }
                }
                // articles annulés
                if (zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty()) {
                    int numberZones = zoneLinesDeleted.size();
                    ticket.setTextSize(1, 2);
                    ticket.addNewLine(ALIGN_CENTER, AppLocal.getIntString("Text.cancel"));
                    ticket.setTextSize(1, 1);
                    for (ZoneLines zoneLine : zoneLinesDeleted) {
                        // Zones with no cancelled lines are skipped, so their names are not
                        // printed. numberZones still counts them.
                        if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
                            addNameZone(numberZones, zoneLine, ticket);
                            ticket.setTextSize(1, 2);
                            for (TicketLineInfo product : zoneLine.getLines()) {
                                // formatMax limits the cancel line to the ticket width before it
                                // is centred.
                                String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) " + product.printName());
                                ticket.addNewLine(ALIGN_CENTER, str);
                            }
                        }
                    }
                }
                // articles mis à jour
                if (zoneLinesUpdated != null && !zoneLinesUpdated.isEmpty()) {
                    int numberZones = zoneLinesUpdated.size();
                    ticket.setTextSize(1, 2);
                    ticket.addNewLine(ALIGN_CENTER, AppLocal.getIntString("Text.update"));
                    ticket.setTextSize(1, 1);
                    for (ZoneLines zoneLine : zoneLinesUpdated) {
                        if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
                            addNameZone(numberZones, zoneLine, ticket);
                            for (TicketLineInfo line : zoneLine.getLines()) {
                                ticket.setTextSize(1, 2);
                                addDetailProduct(ticket, order, line, printer, "(" + AppLocal.getIntString("Button.update") + ") ", first_part_of_order, false);
                            }
                        }
                    }
                }
                // The text size is reset to normal before the status and note, whatever size the
                // last section left in place.
                ticket.setTextSize(1, 1);
                if (status_borne != null) {
                    addTextBloc(ticket, status_borne.toUpperCase());
                }
                if (order.getComment() != null && !order.getComment().isEmpty()) {
                    addNote(ticket, "Commentaire : " + order.getComment());
                }
                // j is the position of this printer among numPrinters, starting at 1. It is passed
                // to the footer so each ticket can show something like 2 of 3. It only goes up in
                // this shared-ticket branch.
                footerKitchenTicket(ticket, printer, orderNum, decreaser, dishop_ticket, numPrinters, j, order, borne);
                j++;
            }
        }
    }
}
