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
import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ItemResult;
import fr.brivevio.norm.beans.EnteteInfo;
import java.util.ArrayList;
import java.util.Date;
import com.telvozo.AppConstants;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.TicketUtils;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import org.apache.commons.lang.StringUtils;
import fr.brivevio.norm.beans.Duplicata;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ProductOrder;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.models.RankCategory;
import com.telvozo.models.RankProduct;
import com.telvozo.models.RankProductDiver;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TurnoverInfo;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.norm.beans.Facture;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.LogPanier;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.dao.entities.PertInfo;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.ZoneItemsLabel;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.GenPDF;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import java.io.FileNotFoundException;
import java.io.IOException;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.JustificatifPayment;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import fr.brivevio.glory.POSSimple.Collect;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import com.telvozo.controllers.GloryController;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.EquipmentTurnover;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;
import com.telvozo.qrcode.QrCodeHelper;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.basic.BasicStorage;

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

    /**
     * These static widths are shared by all instances and are overwritten by each print call. The
     * static format helpers read whatever width was set last, so calls running at the same time
     * interfere with each other.
     */
    public static int TICKET_WIDTH = 0;
    public static int AVAILABLE_WIDTH = 0;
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

	public void printKitchenTicketsAllProduct(PrinterInfo printerSummaryKitchen, TicketInfo order,
			List<ZoneLines> zoneLines, boolean displayQuantity, boolean fondNoir, boolean isSeparate, Decreaser decreaser,
			boolean cb_borne, boolean delivery_order, boolean error_send_to_caisse, String num_order_borne, List<ItemResult> itemProducts) {

		// Static widths are set before the Ticket2 is built so that helpers called further down
		// format against this printer's width.
		TICKET_WIDTH = printerSummaryKitchen.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
		Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		ticket.blankLine(1);
		// The order type, status and info block print either in the header or in the footer, never
		// both; each flag is tested again with the opposite sense near the end of the method.
		if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addTypeOrder(ticket, order);
		}
		ticket.blankLine(1);
		
		ticket.setTextSize(3, 3);
		// A non-empty kiosk order number wins over the order's own number.
		String orderNum = num_order_borne != null && !num_order_borne.isEmpty() ? num_order_borne
				: order.getNumberOrder(true, false);
		
		// Orders sent from Dishop get a fixed recap title with the order number on its own line
		// instead of the usual title block.
		if(AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS && order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop")) {
			ticket.addNewLine(1, AppLocal.getIntString("Text.recap.order")+" DISHOP", new Object[0]);
			ticket.addNewLine(1, orderNum, new Object[0]);
		} else {
			addTitleRecap(ticket, order, orderNum);
		}
		
		ticket.setTextSize(2, 2);
		if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addStatusOrder(ticket, order, cb_borne);
		}
		ticket.blankLine(1);
		if (!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addBloc(ticket, order);
			ticket.blankLine(1);
		}
		ticket.setTextSize(1, 1);
		ticket.blankLine(1);

		// The planned time prints only when the delivery date is strictly after the order date, so
		// an order placed for immediate service shows no planned line.
		if (order.getDelivered() != null && order.getDelivered().after(order.getDate())) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1,
					AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()),
					new Object[0]);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		checkAndShowInfoCustomer(order, ticket, 0);

		// Lines are sorted before the zone loop so products print in the sorted order within each
		// zone.
		sortLinesOrder(order);

		
		// The per-zone product detail and the grouped product list are alternatives chosen by the
		// same flag.
		if(!AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP && zoneLines != null) {
			int numberZones = zoneLines.size();
			for (ZoneLines zoneLine : zoneLines) {
				addNameZone(numberZones, zoneLine, ticket);
				if (zoneLine.getLines() != null) {

					for (TicketLineInfo product : zoneLine.getLines()) {
						boolean print_able = true;
						if (print_able) {
							// Lines flagged as next are skipped entirely, including the blank line
							// that follows each printed product.
							if(product.isNext()) {
								print_able = true;
								continue;
							} else {
								print_able = true;
							}
						}

						if (print_able) {
							ticket.setTextSize(1, 2);
							
							
							if(AppLocal.PRODUCT_KITCHEN_BOLD)
								ticket.setBoldText(true);
							
							addNameProduit(ticket, product, fondNoir);
							loadIngredient(product, ticket);

							// Ingredients and supplements with product id -1 or 0 belong to the
							// line itself; the others are matched to a menu item below by product
							// id, card id and card index together.
							for (ItemOrderInfo ingredient : product.getListIngredients()) {
								if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0) {
									addNameIngredient(ticket, ingredient);
								}
							}
							for (OptionItemOrder supplement : product.getListSupplements()) {
								if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {
									appendSupplemntKitchen(supplement, ticket, true);
								}
							}

							for (ProductTicket productMenu : product.getListProducts()) {
								addNameItem(ticket, productMenu);
								for (ItemOrderInfo ingredient : product.getListIngredients()) {
									if (ingredient.getIdProduct() == productMenu.getIdProduct()
											&& ingredient.getIdCarte() == productMenu.getIdCarte()
											&& ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
										addNameIngredient(ticket, ingredient);
									}
								}
								for (OptionItemOrder supplement : product.getListSupplements()) {
									if (supplement.getIdProduct() == productMenu.getIdProduct()
											&& supplement.getIdCarte() == productMenu.getIdCarte()
											&& supplement.getIndex_carte() == productMenu.getIndex_carte()) {
										appendSupplemntKitchen(supplement, ticket, true);
									}
								}



								if (productMenu.getComment() != null && !productMenu.getComment().isEmpty())
									addNote(ticket, textAfterCheckLanguage(productMenu.getComment()));
							}

							if (product.getDescription() != null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET)
								 ticket.addNewLine(0,
								 textAfterCheckLanguage(product.getDescription()), new Object[0]);
							if (product.getNote() != null && !product.getNote().isEmpty())
								addNote(ticket, textAfterCheckLanguage(product.getNote()));

						}
						ticket.blankLine(1);
					}
				}
			}
		}
		
		if(AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP) {
			// Grouping by category assumes itemProducts arrives sorted by category; a category
			// that reappears later gets a second header. A null category would fail on
			// toUpperCase.
			if(itemProducts != null && !itemProducts.isEmpty() && !AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP) {
				String categorie = null;
				ticket.setTextSize(2, 2);
				for(ItemResult item : itemProducts) {
					String item_categorie = item.getOrder_category();
					if(categorie == null || !categorie.equals(item_categorie)) {
						if(categorie != null)
							ticket.blankLine(1);
						categorie = item_categorie;
						
						ticket.setReversedText(true);
						ticket.addNewLine(0, item_categorie.toUpperCase(), new Object[0]);
						ticket.setReversedText(false);
					}
					
					ticket.addNewLine(0, printMultiply(item.getQuantity()) + " "+item.getName().toUpperCase(), new Object[0]);
				}
				
				ticket.setBoldText(false);
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}
		}
		
		if(AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP && itemProducts != null && !itemProducts.isEmpty()) {
			// LinkedHashMap keeps zones in the order they first appear in itemProducts, so the
			// printed zone order follows the input order.
			Map<String, List<ItemResult>> groupedByZone = new LinkedHashMap<>();
			
			for(ItemResult item : itemProducts) {
				String zone = item.getZone();
				groupedByZone.computeIfAbsent(zone, k -> new ArrayList<>()).add(item);
			}
			
			ticket.setTextSize(2, 2);
			for(Map.Entry<String, List<ItemResult>> zoneEntry : groupedByZone.entrySet()) {
				String zone = zoneEntry.getKey();
				ticket.blankLine(1);
				
				ticket.setReversedText(true);
				ticket.addNewLine(0, "ZONE: " + zone.toUpperCase(), new Object[0]);
				ticket.setReversedText(false);
				
				for(ItemResult item : zoneEntry.getValue()) {
					ticket.addNewLine(0, printMultiply(item.getQuantity()) + " " + item.getName().toUpperCase(), new Object[0]);
				}
			}
			
			ticket.setBoldText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}
		
		// The total block prints when the global flag is on, for delivery orders, or for orders of
		// type "En Livraison" when the delivery recap flag is set.
		if (AppLocal.TOTAL_RECAP || delivery_order || (AppLocal.PRINT_RECAP_DELIVERY && order.getType() != null
				&& order.getType().equalsIgnoreCase("En Livraison"))) {
			ticket.setBoldText(false);
			ticket.addLineOfDashes();
			ticket.setBoldText(true);
			ticket.setTextSize(2, 2);
			ticket.addNewLine(3, "Total :",
					new Object[] { Formats.CURRENCY_PRINTED.formatValue(order.getTotal()) });
			ticket.setTextSize(1, 1);
			ticket.setBoldText(false);
			ticket.addLineOfDashes();
		}

		if (order.getComment() != null && !order.getComment().isEmpty()) {
			addNote(ticket, "Commentaire : " + order.getComment());
			ticket.blankLine(1);
		}

		if (AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			ticket.blankLine(1);
			ticket.setTextSize(2, 2);
			ticket.setReversedText(true);
			ticket.addNewLine(1, " " + order.getType() + " ", new Object[0]);
			ticket.setReversedText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
			ticket.setTextSize(2, 2);
			// Platform orders count as paid on the ticket even when isPaid is false; the reversed
			// highlight still follows isPaid alone, so such orders print "Payée" in reverse video.
			String status_order = !order.isPaid() && !order.isPlatform_order() ? "Impayée" : "Payée";
			// A kiosk card payment replaces the generic paid label with the terminal text.
			if (cb_borne && order.isPaid())
				status_order = AppLocal.getIntString("Text.paid.at.terminal");
			if(!order.isPaid())
				ticket.setReversedText(true);
			ticket.addNewLine(1, status_order, new Object[0]);
			ticket.setReversedText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if (AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addBloc(ticket, order);
			ticket.blankLine(1);
		}
		
		if(error_send_to_caisse) {
			addMessageFooter(ticket);
		}
		
		String source_order = getSourceOrder(order);
		// The source line is left out when Arabic printing is enabled.
		if(source_order != null && !source_order.isEmpty() && !AppLocal.PRINT_ARABIC)
			ticket.addNewLine(1, "Source : "+source_order, new Object[0]);
		
		ticket.setTextSize(1, 2);
		ticket.addNewLine(1, dateFormatterFull.format(new Date()), new Object[0]);
		ticket.blankLine(5);
		
		// A full cut is used only when the auto cutter flag is set; otherwise the paper is half
		// cut.
		if(AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
		else  ticket.halfCut();
		printTicket(printerSummaryKitchen.getIp(), printerSummaryKitchen.getNamePrinter(), printerSummaryKitchen.getType(), ticket,
				"Commande n°" + order.getNumero_order(), AppLocal.getIntString("Message.error.print.ticket"), printerSummaryKitchen.getPort(), printerSummaryKitchen.getBand_rate(), printerSummaryKitchen, decreaser, false);

	}

	
	public void printKitchenTicketsMAJ1(TicketInfo order, String type, List<PrinterInfo> printers,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter,
			LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter, boolean fondNoir, boolean isSeparate,
			boolean displayNumOrder, boolean displayServeur, Decreaser decreaser) {

		int numberPrinter = printers.size();
		int j = 1;
		String orderNum = getNumOrder(order);

		for (PrinterInfo printer : printers) {

			// Each per-printer map may be null as a whole, and a present map may still lack this
			// printer's id; both cases give a null list handled by the checks below.
			List<ZoneLines> zoneLines = zoneLinesByPrinter != null ? zoneLinesByPrinter.get(printer.getId()) : null;
			List<ZoneLines> zoneLinesDineInLater = zoneLinesDineInLaterByPrinter != null
					? zoneLinesDineInLaterByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesTakeAway = zoneLinesTakeAwayByPrinter != null
					? zoneLinesTakeAwayByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesTakeAwayLater = zoneLinesTakeAwayLaterByPrinter != null
					? zoneLinesTakeAwayLaterByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesDeleted = zoneLinesDeletedByPrinter != null
					? zoneLinesDeletedByPrinter.get(printer.getId())
					: null;

			List<ZoneItems> zoneSubItems = zoneSubItemsLaterByPrinter != null
					? zoneSubItemsLaterByPrinter.get(printer.getId())
					: null;

			// A printer gets no ticket at all unless at least one of its six per-printer lists is
			// non-empty; a printer id missing from every map is skipped silently.
			if ((zoneLines != null && !zoneLines.isEmpty())
					|| (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty())
					|| (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
					|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())
					|| (zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty())
					|| (zoneSubItems != null && !zoneSubItems.isEmpty())) {

				// True only when the printer has removed lines and at least one kind of added or
				// later content, so the cancel and update headings appear only when both sections
				// share this ticket.
				boolean addTileCancel_Add = ((zoneLines != null && !zoneLines.isEmpty())
						|| (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty())
						|| (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
						|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())
						|| (zoneSubItems != null && !zoneSubItems.isEmpty()))
						&& zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty();
				
				
				// TICKET_WIDTH and AVAILABLE_WIDTH are static, so every print call overwrites them
				// for all instances; helpers such as formatMax that read them see the width of the
				// printer being printed last.
				TICKET_WIDTH = printer.getWith();
				AVAILABLE_WIDTH = printer.getWith();
				Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());

				ticket.blankLine(1);
				ticket.setTextSize(2, 2);
				ticket.setBoldText(true);
				
				ticket.addNewLine(1, AppLocal.getIntString("Text.update") + " ", new Object[0]);
				ticket.setTextSize(1, 2);
				ticket.addNewLine(1, AppLocal.getIntString("Text.orders") + " " + orderNum, new Object[0]);

				if (displayServeur && order.getUser() != null) {
					ticket.addNewLine(1, AppLocal.getIntString("Label.server") + " " + order.getUser().getName(),
							new Object[0]);
				}
				if (order.getNumTable() != 0) {
					ticket.setTextSize(2, 2);
					String str = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
					ticket.addNewLine(1, str, new Object[0]);
				}
				
				
				ticket.setBoldText(false);

				// Removed lines print first, each prefixed with the cancel label, before any added
				// lines.
				if (zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty()) {

					int numberZones = zoneLinesDeleted.size();

					if (addTileCancel_Add) {
						ticket.setTextSize(1, 1);
						ticket.blankLine(1);
						ticket.setTextSize(1, 2);
						ticket.addNewLine(1, AppLocal.getIntString("Text.cancel"), new Object[0]);
						ticket.setTextSize(1, 1);
						
					}

					for (ZoneLines zoneLine : zoneLinesDeleted) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);

							ticket.setTextSize(1, 2);

							for (TicketLineInfo product : zoneLine.getLines()) {
								String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) "
										+ product.printName());
								ticket.addNewLine(1, str, new Object[0]);
							}

						}

					}

				}

				if (addTileCancel_Add) {
					ticket.setTextSize(1, 1);
					ticket.blankLine(1);
					ticket.setTextSize(1, 2);
					ticket.setTextSize(1, 2);
					ticket.addNewLine(1, AppLocal.getIntString("Text.update"), new Object[0]);
					ticket.setTextSize(1, 1);
				}

				if (zoneLines != null && !zoneLines.isEmpty()) {

					int numberZones = zoneLines.size();

					for (ZoneLines zoneLine : zoneLines) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);
							appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate, false);
						}

					}

				}

				// Later dine-in lines share the "later" banner; take-away lists are introduced by
				// addBlocLater instead, and only the take-away later list adds a second banner.
				if (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty()) {

					int numberZones = zoneLinesDineInLater.size();

					ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

					for (ZoneLines zoneLine : zoneLinesDineInLater) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);
							appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate, true);
						}

					}

				}

				if ((zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
						|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())) {

					
					addBlocLater(ticket);
					
					if (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty()) {

						int numberZones = zoneLinesTakeAway.size();

						for (ZoneLines zoneLine : zoneLinesTakeAway) {

							if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
								addNameZone(numberZones, zoneLine, ticket);
								appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate,
										true);
							}

						}

					}

					if (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty()) {

						int numberZones = zoneLinesTakeAwayLater.size();

						ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

						for (ZoneLines zoneLine : zoneLinesTakeAwayLater) {

							if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
								addNameZone(numberZones, zoneLine, ticket);
								appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate,
										true);
							}

						}

					}

				}

				// Sub-items print their zone name even when the zone's sub-item list is null.
				if (zoneSubItems != null && !zoneSubItems.isEmpty()) {

					ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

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

				ticket.blankLine(1);

				if (order.getComment() != null && !order.getComment().isEmpty()) {
					addNote(ticket, "Commentaire : " + order.getComment());
				}
				ticket.blankLine(3);

				ticket.setTextSize(1, 2);
				ticket.addNewLine(2, dateFormatterFull.format(new Date()), new Object[0]);
				ticket.blankLine(4);
				if(AppLocal.AUTO_CUTTER_TICKET)
					ticket.cut();
				else  ticket.halfCut();

				// repeat the ticket content once per extra copy configured on the printer
				List<Integer> mesBytesInteger = new ArrayList<>();
				mesBytesInteger.addAll(ticket.bytes);
				// Runs printer.getNumber() - 1 times, so a printer set to 3 copies gets the body
				// appended twice for three in all; 0 or 1 leaves one copy.
				for (int h = 1; h < printer.getNumber(); h++) {
					ticket.bytes.addAll(mesBytesInteger);
				}

				printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,
						"Commande n°" + orderNum, AppLocal.getIntString("Message.error.print.ticket.kitchen"),
						printer.getPort(), printer.getBand_rate(), printer, decreaser);
			}
			j++;
		}

	}

	
	/**
	 * Shortcut overload that passes null for the extra argument of the full printCaisseTickets.
	 */
	public void printCaisseTickets(int orderId, TicketInfo order, EnteteInfo entete,
			boolean has_drawer_permission, Decreaser decreaser, String holder_ticket) {

		printCaisseTickets(orderId, order, entete, has_drawer_permission, null, decreaser, holder_ticket);
	}

	public void printCaisseTickets(int orderId, TicketInfo order, EnteteInfo entete, boolean has_drawer_permission,
			BufferedImage qrCodeImage, Decreaser decreaser, String holder_ticket) {

		// Tickets below min_total print only when the printer number is above zero. Otherwise
		// nothing is built or sent.
		if (order.getTotal() >= min_total || printerCaisse.getNumber() > 0) // Print only if the order total reaches the minimum or the printer number is above 0
		{
			// These widths are static, so each call resets them for every PrinterHelper from this
			// printer's settings.
			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH = TICKET_WIDTH;
			// The printed line count is reset on each ticket and grows while products are
			// appended, so it has to be zeroed before the line loop.
			this.nombreLignesInCammande = 0;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
			ticket.blankLine(1);

			if (TicketUtils.getPicTicket() != null) {
				ticket.blankLine(1);
				ticket.setAlign(1);
				ticket.addImageTicket(TicketUtils.getPicTicket());
				ticket.blankLine(1);
			}
			ticket.setBoldText(true);
			appendHeader(ticket, entete);

			if (order.getDelivered() != null && order.getDelivered().after(order.getDate())) {
				ticket.setTextSize(2, 2);
				ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : "
						+ timeFormatter.format(order.getDelivered()));
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}

			this.addNumOrder(ticket, order);
			ticket.blankLine(1);
			this.checkAndShowInfoCustomer(order, ticket, 1);

			// A till prefix is added only when the order has a till and was not sent from another
			// source.
			String orderNum = (order.getCaisse() != null && order.getSent_from() == null)
					? (order.getCaisse() + " " + entete.getId())
					: (String.valueOf(entete.getId()));
			String postFix = " " + AppLocal.getIntString("Label.caisse") + " " + entete.getCode_caisse();
			if (entete.IsTicketRestituted())
				ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") + " "
						+ AppLocal.getIntString("Text.num.ticket") + orderNum + postFix);
			else
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.num.ticket") + orderNum + postFix);

			if (AppLocal.isVersionRetailSale()) {
				ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
			} else {
				ticket.setBoldText(true);
				ticket.addNewLine(1,
						dateFormatterFull.format(order.getDate()) + " - "
								+ AppConstants.getTypeOrder(order.getType()).toUpperCase());
				ticket.setBoldText(false);
			}

			if (order.getNumTable() != 0) {
				String str;
				str = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
				ticket.addNewLine(1, str);
			}

			String sId = order.getUser().getCounter() > 0 ? ("(" + order.getUser().getCounter() + ")") : "";

			ticket.addNewLine(1,
					AppLocal.getIntString("Text.seller") + " : " + order.getUser().getName() + sId);

			// Print the order number of the Platform
			if (order != null && order.getNumero_platform_order() != null
					&& !order.getNumero_platform_order().isEmpty()
					&& ((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from()))
							|| (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1, "Commande N° interne : " + order.getNumberOrderToPrint());

				ticket.setTextSize(1, 1);
			}

			// Print the pager if it is any
			if (order.getBipper().intValue() != 0) {
				if (!AppLocal.bloc_bipper) {
					ticket.setTextSize(2, 2);
					ticket.addNewLine(1,
							AppLocal.getIntString("Label.bipper") + "° " + order.getBipper());
					ticket.setTextSize(1, 1);
				}
			}

			// Print easel number if it is any
			if (order.getEasel_number() != 0) {
				ticket.setTextSize(2, 2);
				ticket.addNewLine(1, "N° chevalet " + order.getEasel_number());
				ticket.setTextSize(1, 1);

			}

			ticket.setBoldText(false);

			ticket.addLineOfDashes();
			int sizeTVA = order.isPaid() ? 3 : 0;
			// Half the ticket width is left for the price and total columns, less 3 for the VAT
			// column on paid orders, then split in two. With a width of 48 on a paid order, each
			// column is (24 - 3) / 2 = 10 characters.
			int sizePrices = (TICKET_WIDTH / 2 - sizeTVA) / 2;
			String textTotal = StringUtils.center("TOTAL", sizePrices);
			String textPrice = StringUtils.center(AppLocal.getIntString("Text.price"), sizePrices);
			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"),
					textPrice + textTotal + AppLocal.getIntString("Text.tva"));
			ticket.addLineOfDashes();
			this.sortLinesOrder(order);

			for (TicketLineInfo line : order.getLines()) {
				// Lines flagged as next are left off this ticket and are not counted.
				if (!line.isNext()) {
					this.appendProduct(line, ticket, true, order);
				}
			}

			ticket.blankLine(1);
			ticket.addNewLine(0,
					AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles());
			ticket.addNewLine(3, AppLocal.getIntString("Text.tva") + "        Mt.TVA",
					"Base HT   Base TTC");

			TaxLineInfo taxe;
			double mtTva = 0.0;
			double baseHT = 0.0;
			double baseTTC = 0.0;
			Iterator<TaxLineInfo> it = order.getTaxes().iterator();
			while (it.hasNext()) {
				taxe = (TaxLineInfo) it.next();
				String name = taxe.getName();
				// Three-character tax names get one trailing space so the amount that follows
				// lines up with four-character names.
				if (name.length() == 3)
					name += " ";
				// The gap after the HT amount shrinks as the TTC text grows, so the TTC amounts
				// end at the same column. A negative count adds no spaces and the two amounts then
				// touch.
				int nmbSpce = 11 - taxe.printSumTTC().length();
				StringBuilder stringBuilder = new StringBuilder("");
				stringBuilder.append(taxe.printSumHT());
				for (int i = 0; i < nmbSpce; i++) {
					stringBuilder.append(" ");
				}

				ticket.addNewLine(3, Integer.valueOf(taxe.getId()) + " à " + name + "   " + taxe.printAmount(),
						stringBuilder.toString() + taxe.printSumTTC());
				// Each rate is rounded before it is added, so the printed totals are sums of the
				// rounded figures shown above them and match them to the cent.
				mtTva += NumericUtils.round(taxe.getAmount());
				baseHT += NumericUtils.round(taxe.getSumHT());
				baseTTC += NumericUtils.round(taxe.getSumTTC());
			}

			// The totals row pads in the same way as the per-rate rows so its TTC figure lines up
			// under theirs.
			int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
			StringBuilder stringTotal = new StringBuilder("");
			stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
			for (int i = 0; i < nmbSpce; i++) {
				stringTotal.append(" ");
			}

			ticket.addNewLine(3,
					"Total      " + TaxLineInfo.printThisDoubleAsAmount(mtTva),
					stringTotal + TaxLineInfo.printThisDoubleAsAmount(baseTTC));
			ticket.addLineOfDashes();
			ticket.setBoldText(true);

			ticket.setTextSize(2, 2);
			ticket.addNewLine(3, "Total T.T.C. ",
					TaxLineInfo.printThisDoubleAsAmount(baseTTC));
			ticket.setTextSize(1, 1);
			ticket.setBoldText(false);
			ticket.addLineOfDashes();

			if (order.getDiscount() > 0) {
				// A type containing this fragment is treated as a percentage of the real total.
				// Any other type is read as a fixed amount. Either way the value is printed as
				// negative.
				if (order.getTypeDiscount().contains("ourcen")) {
					ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
							TaxLineInfo.printThisDoubleAsAmount(
									-Math.abs(order.getDiscount() * order.getRealTotal() / 100)));
				} else
					ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
							TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount())));
			}
			final double discount_global = order.getGlobalDiscount();
			System.out.println("discount_global ************************** " + discount_global);
			if (discount_global > 0) {

				ticket.addNewLine(3, "Total remise articles",
						Formats.CURRENCY.formatValue(-Math.abs(discount_global)));

			}

			// Payments are sorted by name, ignoring case, in the order's own list, so later
			// readers of order.getPayments() see the sorted order.
			Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
				@Override
				public int compare(PaymentInfo s1, PaymentInfo s2) {
					return s1.getName().compareToIgnoreCase(s2.getName());
				}
			});
			PaymentInfo payment;
			Iterator<PaymentInfo> itr = order.getPayments().iterator();
			double renduMonnaie = 0;
			boolean isFirst = true;
			while (itr.hasNext()) {
				payment = (PaymentInfo) itr.next();
				if (isFirst) {
					ticket.addNewLine(1, AppLocal.getIntString("Text.mode.payment"));
					isFirst = false;
				}
				ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());

				// Change is the sum over all payments of paid minus due. It is rounded before the
				// check, so float leftovers near zero do not print a change line.
				renduMonnaie += payment.getPaid() - payment.getTotal();

				// For this payment the printed amounts come from global AppLocal counters, not
				// from the payment itself.
				if (payment.getName().equalsIgnoreCase("cashlogy")) {
					ticket.addNewLine(3, " * Montant Entré :",
							printTotal(AppLocal.TOTAL_PAID_CASHLOGY));
					ticket.addNewLine(3, " * Montant encaissé :", printTotal(
							AppLocal.TOTAL_PAID_CASHLOGY - AppLocal.TOTAL_RENDU_CASHLOGY));
					ticket.addNewLine(3, " * Montant rendu :",
							printTotal(AppLocal.TOTAL_RENDU_CASHLOGY));
				}
			}

			renduMonnaie = NumericUtils.round(renduMonnaie);
			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0) {
				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.currency.return") + ": "
								+ Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));

				for (PaymentInfo paymentInfo : order.getPayments()) {
					// Only payments that took more than their due are listed with their own change
					// amount.
					if (renduMonnaie > 0 && (paymentInfo.getPaid() - paymentInfo.getTotal() > 0)) {
						ticket.addNewLine(3, AppLocal.getIntString("Text.rendering") + " "
								+ getOfficialPayement(paymentInfo.getName()),
								Formats.CURRENCY_PRINTED
										.formatValue(paymentInfo.getPaid() - paymentInfo.getTotal()));
					}
				}
			}

			ticket.blankLine(1);

			if (order.getComment() != null && !order.getComment().isEmpty()) {
				addNote(ticket, "Commentaire : " + order.getComment());
				ticket.blankLine(1);
			}

			// Print information of software
			ticket.setBoldText(true);
			setIdentificationLogiciel(ticket, entete.getSignature(), entete.getVersionSoft(),
					entete.getName_soft());
			ticket.addNewLine(1,
					AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation());
			// A reprint shows the print count from the header and the order's article count. A
			// first print shows 1 and the number of lines printed on this run.
			if (entete.IsTicketRestituted())
				ticket.addNewLine(1, AppLocal.getIntString("Text.reprint") + entete.getNbPrint()
						+ " - " + order.getNbrArticles() + " " + AppLocal.getIntString("Text.line") + "(s)");
			else
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.print") + " 1 - " + nombreLignesInCammande + " "
								+ AppLocal.getIntString("Text.line") + "(s)");

			// The identifier prefix is C when the operation type matches the localized order
			// label, and T otherwise.
			if (entete.getTypeOperation().equalsIgnoreCase(AppLocal.getIntString("Text.order")))
				ticket.addNewLine(1, "C" + entete.getId());
			else
				ticket.addNewLine(1, "T" + entete.getId());

			ticket.setBoldText(false);

			if (entete.getFootr() != null) {
				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.align(1, entete.getFootr());
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}

			// show bipper information
			if (order.getBipper().intValue() != 0) {
				if (AppLocal.bloc_bipper) {
					String str;
					str = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
					this.addTextBloc(ticket, str);
				}
			}

			ticket.setAlign(1);

			if (qrCodeImage != null) {
				ticket.blankLine(1);

				ticket.addImage(qrCodeImage);
			}
			System.out.println("++++++ holder_ticket test : " + order.getHolder());
			if (order.getHolder() != null && !order.getHolder().isEmpty()) {

				ticket.blankLine(1);
				ticket.addNewLine(0, order.getHolder());
			}

			this.printQrSites(ticket);

			// Blank lines are fed before the cut so the printed content clears the cutter.
			ticket.blankLine(5);

			if (AppLocal.AUTO_CUTTER_TICKET)
				ticket.cut();
			else
				ticket.halfCut();

			// This list gets a copy of the ticket bytes but is not read afterwards.
			List<Integer> mesBytesInteger = new ArrayList<>();

			mesBytesInteger.addAll(ticket.bytes);

			this.printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
					ticket, "Commande n°" + orderNum, AppLocal.getIntString("Message.error.print.ticket"),
					printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

			this.printConsole(ticket.bytes);

		}

	}

	public void printRappelTickets(int orderId, TicketInfo order, EnteteInfo entete, long impressionNumber,
			Decreaser decreaser) {
		// This overload passes false, null, null and false for the extra options of the full
		// method.
		this.printRappelTickets(orderId, order, entete, impressionNumber, decreaser, false, null, null, false);
	}

	/**
	 * c'est cette methode qui s'occupera d'imprimer le rappel des tickets 
	 * @param orderId
	 * @param order
	 * @param entete
	 * @param impressionNumber
	 * @param decreaser
	 */
	public void printRappelTickets( int orderId,final TicketInfo order, EnteteInfo entete,
			long impressionNumber, Decreaser decreaser, boolean pendingOrder,String holder_ticket,
			Duplicata duplicata,boolean order_uber) {

		System.out.println("++++++++++++ printerCaisse : " + printerCaisse);

		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;

		// Reset per print: this field is the line count shown in the footer, and it is carried on
		// the instance between calls.
		nombreLignesInCammande = 0;            
		final Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		ticket.blankLine(1);

		if (TicketUtils.getPicTicket() != null) {
			ticket.blankLine(1);
			ticket.setAlign(1);
			ticket.addImageTicket(TicketUtils.getPicTicket());
			ticket.blankLine(1);
		}

		ticket.setBoldText(true);
		// header
		appendHeader(ticket,entete);
		// header bloc
		if (entete != null && entete.getHeader() != null) {
			ticket.blankLine(1);
			ticket.setTextSize(1, 1);
			ticket.align(1, entete.getHeader());
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if(AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")){
			ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + " : " + AppLocal.phoneRestaurant);
		}


		// The expected time is shown only when delivery is later than the order date. A null
		// delivery date prints nothing.
		if(order.getDelivered() != null && order.getDelivered().after(order.getDate())){
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if(!order_uber){
			addNumOrder(ticket,order);
			ticket.blankLine(1);
		}

		checkAndShowInfoCustomer(order,ticket,0);

		//set id caisse on number order
		String orderNum = "";
		if(!order_uber){
			orderNum = String.valueOf(entete.getId());

			System.out.println("++++++++++++ order.getCaisse() : " + order.getCaisse());	
			String postFix = " " + AppLocal.getIntString("Label.caisse") + " "+ entete.getCode_caisse();
			// The number header follows the order's state. A paid ticket with a non-negative total
			// is labelled as a duplicate when impressionNumber > 0. An unpaid ticket with a
			// positive total is labelled as an order. A negative total is a refund and also prints
			// the original ticket number. An unpaid ticket with a zero total gets no number line.
			if(impressionNumber > 0  && order.isPaid() && order.getTotal() >= 0.0){
				// si c'est un dubdicate et que le ticket est paid on ajout mot duplicata
				ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") +" "+ AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

			}else if(order.isPaid() && order.getTotal() >= 0.0){
				//si le ticket c'est un ticket paye est sont total est positive on imprime pas le mot duplicata
				ticket.addNewLine(1, AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

			}else if(order.getTotal() > 0.0){
				
				// c'est un ticket pas encore paye

				ticket.addNewLine(1, AppLocal.getIntString("Label.num.order") + orderNum+postFix);

			}else if(order.getTotal() < 0.0){

				// c'est un ticket REMBOURSE
				if(impressionNumber > 0){
					ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") +" "+ AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

				}else{
					ticket.addNewLine(1, AppLocal.getIntString("Text.num.ticket") + orderNum + postFix  );
				}
				// imprimer le num ticket de reference d'origine

				ticket.addNewLine(1, AppLocal.getIntString("Text.cancel.ticket")+ order.getOrigineCanceledTicket()+postFix );
			}

		}
		

		// Printed date priority: the duplicate's print date, then the header timestamp, then the
		// payment date if paid, else the order date. The original order date is printed separately
		// only for duplicates.
		Date dateOrder = duplicata != null ? duplicata.getDate_impression() : (entete != null ? entete.getTimestampGDH() : (order.isPaid() ? order.getDatePaid() : order.getDate()));
		Date dateOrigin = duplicata != null ? (order.isPaid() ? order.getDatePaid() : order.getDate()) : null;

		if (AppLocal.isVersionRetailSale() ) {
			// date with hour in head

			ticket.addNewLine(1, dateFormatterFull.format(dateOrder));

		}else {

			ticket.setBoldText(true);
			ticket.addNewLine(1,  dateFormatterFull.format(dateOrder) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase());
			ticket.setBoldText(false);
		}

		if(dateOrigin != null){
			ticket.addNewLine(1, "Date commande " + dateFormatterFull.format(dateOrigin));
		}

		if (order.getNumTable() != 0) {
			String str = AppLocal.getIntString("Label.num.table") + " "	+ order.getNumTable();
			ticket.addNewLine(1, str);
		}

		// The user's counter is shown in parentheses only when positive.
		String sId = order.getUser().getCounter() > 0 ? "(" + order.getUser().getCounter() + ")" : "";
		ticket.addNewLine(1, AppLocal.getIntString("Text.seller") + " : "+ order.getUser().getName() + sId);
		// si on trouve le num order internet on imprime le numero de la cmd
		if (order != null && order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty() 
				&&((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
			ticket.setTextSize(1, 1);
			ticket.addNewLine(1, "Commande N\u00b0 interne : "+ order.getNumberOrderToPrint());
			ticket.setTextSize(1, 1);

		}	

		// The bipper is printed here in large text unless bloc_bipper is set. In that case it is
		// printed as a block near the end instead.
		if (order.getBipper() != 0 && !AppLocal.bloc_bipper) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, AppLocal.getIntString("Label.bipper") + "\u00b0" + order.getBipper());
			ticket.setTextSize(1, 1);

		}

		if (order.getEasel_number() != 0) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, "N\u00b0 chevalet " + order.getEasel_number());
			ticket.setTextSize(1, 1);

		}

		if (order.getStore_uber_eat() != null && !order.getStore_uber_eat().isEmpty()) {

			ticket.addNewLine(1, AppLocal.getIntString("Text.restaurant") + " : "+ order.getStore_uber_eat());
		}

		ticket.setBoldText(false);

		if (order.getStatus()!= null && order.getStatus().equalsIgnoreCase("cancel")) {

			ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.canceled").toUpperCase() + "----");
			ticket.blankLine(1);
		}

		ticket.addLineOfDashes();


		int sizeTVA = order.isPaid() ? 3 : 0;

		// Price and total columns share half the ticket width, minus 3 characters for the VAT
		// column when paid. Example: width 48, paid gives ((24 - 3) / 2) = 10 characters per
		// column; unpaid gives 12.
		int sizePrices = (int) (((TICKET_WIDTH / 2 ) - sizeTVA) / 2);

		String textTotal = StringUtils.leftPad("TOTAL", sizePrices);
		String textPrice = StringUtils.leftPad(AppLocal.getIntString("Text.price"), sizePrices);

		if(order.isPaid()){

			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"), textPrice + textTotal +  AppLocal.getIntString("Text.tva"));

		}else{

			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"), textPrice + textTotal);
		}
		ticket.addLineOfDashes();


		// Lines are sorted before printing. Lines flagged isNext are skipped here.
		sortLinesOrder(order);
		for (TicketLineInfo line : order.getLines()) {
			if (!line.isNext())
				appendProduct(line, ticket, order.isPaid(), order);

		}

		ticket.blankLine(1);
		ticket.addNewLine(0, AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles());
		// totaux si le ticket a été paye
		if (order.isPaid()) {	

			ticket.addNewLine(3, AppLocal.getIntString("Text.tva") + "        Mt.TVA" , "Base HT   Base TTC");

			double mtTva = 0;
			double baseHT = 0;
			double baseTTC = 0;
			String nameTva;
			StringBuilder stringTotal;
			StringBuilder stringBuilder;

			for (TaxLineInfo taxe : order.getTaxes()) {

				nameTva = taxe.getName();
				// A 3-character tax name gets one trailing space so it lines up with 4-character
				// names. Other lengths are left as is.
				if (nameTva.length() == 3) {
					nameTva = nameTva + " ";
				}		

				// Pads HT so the TTC amount ends at a fixed column. Example: a TTC text of "12,50"
				// (5 chars) gets 6 spaces after HT. Texts of 11 characters or more get no padding,
				// and the columns shift.
				int nmbSpce = 11 - taxe.printSumTTC().length();

				stringBuilder = new StringBuilder("");
				// A "-" is prefixed to the amount text when the order total is not positive. A
				// zero total is therefore printed with minus signs.
				stringBuilder.append(order.getTotal() > 0 ? taxe.printSumHT() : "-" + taxe.printSumHT());

				for (int i = 0; i < nmbSpce; i++) {
					stringBuilder.append(" ");
				}

				ticket.addNewLine(3,
						Integer.valueOf(taxe.getId()) + " a " + nameTva + "   "+			
								(order.getTotal() > 0 ? taxe.printAmount() : "-" + taxe.printAmount()),
								""+ stringBuilder.toString() 
								+ (order.getTotal() > 0 ? taxe.printSumTTC() : "-" + taxe.printSumTTC()));

				// Each tax line is rounded before it is added, so the totals match the sum of the
				// printed lines rather than a rounded grand sum.
				mtTva = mtTva + NumericUtils.round(taxe.getAmount());

				baseHT = baseHT + NumericUtils.round(taxe.getSumHT());
				baseTTC = baseTTC + NumericUtils.round(taxe.getSumTTC());

			}

			int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();	

			stringTotal = new StringBuilder("");
			stringTotal.append(order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseHT) : "-" + TaxLineInfo.printThisDoubleAsAmount(baseHT));

			for (int i = 0; i < nmbSpce; i++) {
				stringTotal.append(" ");
			}		

			ticket.addNewLine(3, 
					"Total" + (order.getTotal() > 0 ? "      " : "     -") + TaxLineInfo.printThisDoubleAsAmount(mtTva),
					""+stringTotal + (order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseTTC) : "-" + TaxLineInfo.printThisDoubleAsAmount(baseTTC)));
		}

		ticket.addLineOfDashes();

		ticket.setBoldText(true);

		ticket.setTextSize(2, 2);
		
		if(!order_uber){

		if (!order.isPaid()) {

			ticket.addNewLine(3, AppLocal.getIntString("Text.net.to.pay")+ " :", order.printTotalOrder());

		} else {

			// Both branches print the same label and value.
			if (order.getTotal() >= 0.0) {

				ticket.addNewLine(3, "Total T.T.C. " , order.printTotalOrder());

			} else {

				ticket.addNewLine(3, "Total T.T.C. " , order.printTotalOrder());

			}
		}

	}else{

			// For this platform, the net amount is the order total plus the platform tax and the
			// service fee.
			double total = order.getTotal();

			ticket.addNewLine(3, AppLocal.getIntString("Text.total.order") + " :", Formats.CURRENCY_PRINTED.formatValue(total));
			ticket.addNewLine(3, AppLocal.getIntString("Text.tva.ubereat") + " :", Formats.CURRENCY_PRINTED.formatValue(order.getTax_ubereat()));		
			ticket.addNewLine(3, AppLocal.getIntString("Text.service.ubereat") + " :", Formats.CURRENCY_PRINTED.formatValue(order.getTotal_fee_ubereat()));

			ticket.addNewLine(3, AppLocal.getIntString("Text.net.to.pay") + " :", Formats.CURRENCY_PRINTED.formatValue(total + order.getTax_ubereat() + order.getTotal_fee_ubereat()));
		}

		ticket.setTextSize(1, 1);
		ticket.setBoldText(false);
		ticket.addLineOfDashes();

		if (order.getDiscount() > 0) {

			// A percentage discount is computed from the real total. Example: 10 on 50.00 gives
			// -5.00. Otherwise the amount itself is printed, always as a negative.
			if (order.getTypeDiscount().equalsIgnoreCase("pourcentage")) 

				ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount() * order.getRealTotal() / 100))));

			else

				ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount()))));

		}

		double discount_global = order.getGlobalDiscount();

		if(discount_global > 0){

			ticket.addNewLine(3, "Total remise articles" ,  Formats.CURRENCY.formatValue(-Math.abs(discount_global)));
		}

		// Payments are sorted by name in place, so the order's own payment list is reordered, not
		// just the printed copy.
		Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
			public int compare(PaymentInfo s1, PaymentInfo s2) {
				return s1.getName().compareToIgnoreCase(s2.getName());
			}
		});

		double renduMonnaie = 0.0;
		if (order.isPaid()) {			
			boolean isFirst = true;
			boolean isNegative = false;	
			if(order.getTotalOrder() < 0.0){

				ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.refund") +  "----");
				isNegative = true;
			} else if (order.getTotalOrder() >= 0.0) {
				ticket.addNewLine(1,  AppLocal.getIntString("Text.mode.payment"));
			}

			for (PaymentInfo payment : order.getPayments()) {

				if (!isNegative) {
					ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());
				}
				// Change is summed over every payment as tendered minus total. It is rounded once
				// after the loop, so each payment's small float errors add up before rounding.
				renduMonnaie += payment.getTendered() - payment.getTotal();
			}

			// For a refund the heading is printed first and the payment lines are printed
			// afterwards in a separate pass. For a non-negative total they are printed inside the
			// first loop.
			if (isNegative) {
				for (PaymentInfo payment : order.getPayments())
					ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());
			}
			renduMonnaie = NumericUtils.round(renduMonnaie);

			// Change is shown only when enabled, positive after rounding, and the order total is
			// positive. Only payments that individually overpaid are listed.
			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0.0 && order.getTotalOrder() > 0.0) {

				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1,  AppLocal.getIntString("Text.currency.return") + ": " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));

				for (PaymentInfo payment : order.getPayments()) {

					double renduMoney = payment.getTendered() - payment.getTotal();
					if (renduMonnaie > 0.0 && renduMoney > 0.0) {
						ticket.addNewLine(3, AppLocal.getIntString("Text.rendering") + " " + getOfficialPayement(payment.getName()),	Formats.CURRENCY_PRINTED.formatValue(renduMoney));

					}

				}

			}

		}	
		ticket.blankLine(1);

		//imprimer raison annulation cas remboursement et cas cancel_order
		if(order.getReason_cancel() != null && !order.getReason_cancel().isEmpty() && (order.getStatus().equalsIgnoreCase("cancel") || order.getStatus().equalsIgnoreCase("Refund")))	{
			ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.canceled").toUpperCase() + "----");
			ticket.addNewLine(2, order.getReason_cancel());
			ticket.blankLine(1);
		}

		if(order.getComment() != null && !order.getComment().isEmpty())	{

			addNote(ticket, "Commentaire : " + order.getComment());
			ticket.blankLine(1);
		}

		ticket.setBoldText(true);
		if (!order.isPaid()) {

			ticket.addNewLine(1, AppLocal.getIntString("Text.provisional.document"));

			ticket.addNewLine(1, AppLocal.getIntString("Text.no.valid.cashing"));

		}

		// The signature comes from the duplicate when one is given, otherwise from the header. The
		// header is dereferenced unconditionally from here on, so a null header fails at this
		// point.
		String signature = (duplicata != null) ? duplicata.getSignature() : entete.getSignature();

		if (signature != null && !signature.isEmpty()) {
			setIdentificationLogiciel(ticket,signature,entete.getVersionSoft(),entete.getName_soft());
		}


		ticket.addNewLine(1, AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation().toUpperCase());

		// ticket restitue : on ecrit "reimpression" au lieu de duplicata
		if (entete.IsTicketRestituted()) {
			// A restituted ticket prints the reprint count. Otherwise a paid ticket always prints
			// print number 1.
			ticket.addNewLine(1, AppLocal.getIntString("Text.reprint") + impressionNumber+ " - "+ nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");

		} else {

			if (order.isPaid()) {
				ticket.addNewLine(1, AppLocal.getIntString("Text.print") +"1  - " + nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");
			} else {
				ticket.addNewLine(1, nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");
			}
		}

		if(!order.isPaid()){
			ticket.addNewLine(1, AppLocal.getIntString("Label.note") + " N\u00b0" + entete.getId());
		}else{
			ticket.addNewLine(1, "T"+entete.getId());

		}

		ticket.setBoldText(false);
		if (entete.getFootr() != null) {
			ticket.align(1, entete.getFootr());
		}

		if (order.getBipper() != 0 && AppLocal.bloc_bipper) {
			ticket.blankLine(1);
			String str = AppLocal.getIntString("Label.bipper") + "\u00b0 " + order.getBipper() ;
			addTextBloc(ticket, str);
		}

		if(order.getHolder() != null && !order.getHolder().isEmpty()){
			ticket.blankLine(1);
			ticket.addNewLine(0,order.getHolder());
		}
		ticket.blankLine(5);

		// Full or half cut depends on the global setting.
		if (AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
		else 
			ticket.halfCut();

		// The ticket is labelled with the order number, which is empty for platform orders.
		printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(),printerCaisse.getType(), ticket, "Ticket n\u00b0" + orderNum, AppLocal.getIntString("Message.error.print.ticket"), 
				printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse,decreaser);

	}

    /**
     * Builds one ticket for the order-tracking screen printer and sends it printer.getNumber()
     * times. Lines whose isNext() is true are section separators, not products. A separator whose
     * getNextRetourn() contains "Emporter" ends the current ticket: it prints the bipper, the type
     * and the order date, cuts, then starts a second header. Any other separator is printed as a
     * heading inside the same ticket.
     */
    public void printEcranSuiviTickets(TicketInfo order, String type, List<TicketLineInfo> products, Decreaser decreaser) {
        PrinterInfo printer = AppLocal.printerEcranSuivi;
        // The widths are taken from this printer so that formatMax and the padding below match its
        // paper, overwriting any width set by a previous call.
        TICKET_WIDTH = printer.getWith();
        AVAILABLE_WIDTH = printer.getWith();
        int j = 1;

        Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
        ticket.setTextSize(1, 2);
        ticket.addNewLine(3, String.format("Ticket %d" + "/" + "%d", j, 1), new Object[]{type});
        ticket.setTextSize(2, 2);
        ticket.addNewLine("Commande " + order.getNumero_order());
        if (order.getTable() != null) {
            String str = "Table N° " + order.getTable().getNumber();
            ticket.addNewLine(1, str);
        }
        if (order.getBipper() != 0) {
            String str = "Bipper N° " + order.getBipper();
            ticket.addNewLine(1, str);
        }
        ticket.blankLine(4);
        int h;
        int index = 0;
        int i;
        int numSpace;

        for (TicketLineInfo product : products) {
            if (!product.isNext()) {

                if (product.isMenu()) {

                    ticket.setTextSize(1, 2);
                    // The separator before this item is handled here only when index > 1. A
                    // non-"Emporter" separator is printed ahead of time by the look-ahead check
                    // after the previous item, so this branch mainly matters for the "Emporter"
                    // cut.
                    if (index > 1 && products.get(index - 1).isNext()) {
                        if (products.get(index - 1).getNextRetourn().contains("Emporter")) {
                            if (order.getBipper() != 0) {
                                String strBip = " Bipper N° " + order.getBipper() + " ";
                                ticket.setReversedText(true);
                                ticket.append(strBip);
                                ticket.setReversedText(false);
                                // type is reassigned here, so it keeps its surrounding spaces for
                                // any later use in this call.
                                type = " " + type + " ";
                                // The padding pushes type to the right edge. For example, with
                                // TICKET_WIDTH 42, a 14-character bipper label and a 10-character
                                // type give 42 - 24 - 1 = 17 spaces. When the two together reach
                                // the width, nothing is inserted.
                                if (strBip.length() + type.length() < TICKET_WIDTH) {
                                    numSpace = TICKET_WIDTH - (strBip.length() + type.length()) - 1;
                                    for (h = 0; h < numSpace; h++) {
                                        ticket.append(" ");
                                    }
                                }
                                ticket.setReversedText(true);
                                ticket.append(type);
                                ticket.setReversedText(false);
                            }
                            ticket.blankLine(1);
                            ticket.setTextSize(1, 2);
                            ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
                            ticket.blankLine(5);

                            // AUTO_CUTTER_TICKET chooses a full cut; otherwise a partial cut is
                            // used.
                            if (AppLocal.AUTO_CUTTER_TICKET) {
                                ticket.cut();
                            } else {
                                ticket.halfCut();
                            }

                            //_________________________________ Debut Entete 2 ticket supplément __________________________________________//
                            ticket.setTextSize(2, 2);
                            ticket.addNewLine(1, "Commande " + order.getNumero_order());

                            ticket.blankLine(2);

                            ticket.setTextSize(1, 2);
                            ticket.addNewLine(1, products.get(index - 1).getNextRetourn());
                            ticket.blankLine(2);

                        } else {
                            ticket.addNewLine(products.get(index - 1).getNextRetourn());
                            ticket.blankLine(2);
                        }

                    }
                    // Reversed text stays on through the padding loop below, so the inverse band
                    // spans the full line and not just the product name.
                    ticket.setReversedText(true);

                    String str;
                    if (product.getMultiply() == 1) {
                        if (product.getSizeProduct() != null) {
                            str = formatMax(" " + product.printName() + " - " + product.getSizeProduct());
                        } else {
                            str = formatMax(" " + product.printName());
                        }
                    } else {
                        if (product.getSizeProduct() != null) {
                            str = formatMax(" " + product.printMultiply() + "* " + product.printName() + " - " + product.getSizeProduct());
                        } else {
                            str = formatMax(" " + product.printMultiply() + "* " + product.printName());
                        }
                    }

                    ticket.align(0, str);

                    // The line is padded with spaces up to TICKET_WIDTH. For example, a
                    // 30-character name on a 42-column ticket gets 12 spaces. Names already at or
                    // past the width get no padding.
                    if (str.length() < TICKET_WIDTH) {
                        numSpace = TICKET_WIDTH - str.length();

                        for (i = 0; i < numSpace; i++) {
                            ticket.append(" ");
                        }
                    }

                    ticket.blankLine(1);
                    ticket.setReversedText(false);

                    loadIngredient(product, ticket);

                    //_________________________________ Pour les supplements simple __________________________________________//
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                        // An id of -1 or 0 marks an ingredient or option that belongs to the menu
                        // itself. Those are printed here, once, before the menu's component
                        // products.
                        if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0) {

                            str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                            ticket.addNewLine(1, str);

                        }
                    }

                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {

                            if (supplement.getNumberOption() > 1) {
                                str = formatMax("  + " + supplement.getNumberOption() + " " + supplement.getNameSupplement());
                            } else {
                                str = formatMax("  + " + supplement.getNameSupplement());
                            }
                            if (supplement.getIsBold()) {

                                ticket.setBoldText(true);
                                ticket.addNewLine(str.toUpperCase());
                                ticket.setBoldText(false);
                                ticket.blankLine(1);
                            } else {
                                ticket.addNewLine(str);
                            }
                        }
                    }

                    // Each component of the menu is followed by the removed ingredients and the
                    // options whose idProduct equals that component's id. An entry whose id
                    // matches no component is never printed in this loop.
                    for (ProductTicket productMenu : product.getListProducts()) {

                        String full_name_item = "";

                        if (productMenu.getNumberProduct() > 1) {

                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();

                        } else {

                            full_name_item = productMenu.getNameProduct();

                        }
                        str = formatMax("  " + full_name_item);

                        ticket.align(0, str);
                        if (str.length() < TICKET_WIDTH) {
                            numSpace = TICKET_WIDTH - str.length();
                            for (i = 0; i < numSpace; i++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);

                        //_________________________________ Pour les supplements menu __________________________________________//
                        for (ItemOrderInfo ingredient : product.getListIngredients()) {
                            if (ingredient.getIdProduct() == productMenu.getIdProduct()) {
                                str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                                ticket.addNewLine(1, str);

                            }
                        }

                        for (OptionItemOrder ingredient : product.getListSupplements()) {
                            if (ingredient.getIdProduct() == productMenu.getIdProduct()) {

                                if (ingredient.getNumberOption() > 1) {
                                    str = formatMax("     +" + ingredient.getNumberOption() + " " + ingredient.getNameSupplement());
                                } else {
                                    str = formatMax("     +" + ingredient.getNameSupplement());
                                }

                                if (ingredient.getIsBold()) {

                                    ticket.setBoldText(true);
                                    ticket.addNewLine(str.toUpperCase());
                                    ticket.setBoldText(false);
                                    ticket.blankLine(1);
                                } else {
                                    ticket.addNewLine(str);
                                }
                            }
                        }

                    }
                    // Look-ahead: when the next line is a separator that is not "Emporter", its
                    // heading is printed right after this item. The last item has no next line, so
                    // the bound check avoids reading past the list.
                    if (index < products.size() - 1) {

                        if (products.get(index + 1).isNext() && !products.get(index + 1).getNextRetourn().contains("Emporter")) {
                            ticket.addNewLine(products.get(index + 1).getNextRetourn());
                            ticket.blankLine(2);
                        }
                    }

                } else {
                    // Same separator handling as in the menu branch above. A plain product has no
                    // component list, so all of its ingredients and options print without checking
                    // their id.
                    if (index > 1 && products.get(index - 1).isNext()) {
                        if (products.get(index - 1).getNextRetourn().contains("Emporter")) {
                            if (order.getBipper() != 0) {
                                String strBip = " Bipper N° " + order.getBipper() + " ";
                                ticket.setReversedText(true);
                                ticket.append(strBip);
                                ticket.setReversedText(false);
                                type = " " + type + " ";
                                if (strBip.length() + type.length() < TICKET_WIDTH) {
                                    numSpace = TICKET_WIDTH - (strBip.length() + type.length()) - 1;
                                    for (h = 0; h < numSpace; h++) {
                                        ticket.append(" ");
                                    }
                                }
                                ticket.setReversedText(true);
                                ticket.append(type);
                                ticket.setReversedText(false);
                            }
                            ticket.blankLine(1);
                            ticket.setTextSize(1, 2);
                            ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
                            ticket.blankLine(5);

                            if (AppLocal.AUTO_CUTTER_TICKET) {
                                ticket.cut();
                            } else {
                                ticket.halfCut();
                            }

                            //_________________________________ Debut Entete 2 ticket supplément __________________________________________//
                            ticket.setTextSize(2, 2);
                            ticket.addNewLine(1, "Commande " + order.getNumero_order());

                            ticket.blankLine(2);

                            ticket.setTextSize(1, 2);
                            ticket.addNewLine(1, products.get(index - 1).getNextRetourn());
                            ticket.blankLine(2);

                        } else {
                            ticket.addNewLine(products.get(index - 1).getNextRetourn());
                            ticket.blankLine(2);
                        }
                    }

                    ticket.setTextSize(1, 2);
                    ticket.setReversedText(true);

                    String str;
                    if (product.getMultiply() == 1) {
                        if (product.getSizeProduct() != null) {
                            str = formatMax(" " + product.printName() + " - " + product.getSizeProduct());
                        } else {
                            str = formatMax(" " + product.printName());
                        }
                    } else {
                        if (product.getSizeProduct() != null) {
                            str = formatMax(" " + product.printMultiply() + "* " + product.printName() + " - " + product.getSizeProduct());
                        } else {
                            str = formatMax(" " + product.printMultiply() + "* " + product.printName());
                        }
                    }
                    ticket.align(0, str);
                    if (str.length() < TICKET_WIDTH) {
                        numSpace = TICKET_WIDTH - str.length();

                        for (i = 0; i < numSpace; i++) {
                            ticket.append(" ");
                        }
                    }

                    ticket.blankLine(1);
                    ticket.setReversedText(false);

                    //_________________________________ Pour les supplements simple __________________________________________//
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {

                        str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");

                        ticket.addNewLine(1, str);
                    }

                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (supplement.getNumberOption() > 1) {
                            str = formatMax("  + " + supplement.getNumberOption() + " " + supplement.getNameSupplement());
                        } else {
                            str = formatMax("  + " + supplement.getNameSupplement());
                        }
                        if (supplement.getIsBold()) {

                            ticket.setBoldText(true);
                            ticket.addNewLine(str.toUpperCase());
                            ticket.setBoldText(false);
                            ticket.blankLine(1);
                        } else {
                            ticket.addNewLine(str);
                        }
                    }
                    //Prints notes for product, wrapped word by word to the ticket width
                    if (product.getNote() != null) {
                        String[] tabNote = product.getNote().split(" ");
                        String stringNote = "";
                        for (i = 0; i < tabNote.length; i++) {
                            String check = stringNote + " " + tabNote[i];
                            if (check.length() <= TICKET_WIDTH) {
                                stringNote += " " + tabNote[i];
                            } else {
                                str = formatMax(stringNote);
                                ticket.align(0, str);
                                if (str.length() < TICKET_WIDTH) {
                                    numSpace = TICKET_WIDTH - str.length();

                                    for (h = 0; h < numSpace; h++) {
                                        ticket.append(" ");
                                    }
                                }
                                ticket.blankLine(1);
                                stringNote = tabNote[i];
                            }
                        }
                        // This flushes the words still held after the loop. A note that has no
                        // spaces ends up here as one line.
                        str = formatMax(stringNote);
                        ticket.align(0, str);
                        if (str.length() < TICKET_WIDTH) {
                            numSpace = TICKET_WIDTH - str.length();

                            for (h = 0; h < numSpace; h++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                    }
                    if (index < products.size() - 1) {
                        if (products.get(index + 1).isNext() && !products.get(index + 1).getNextRetourn().contains("Emporter")) {
                            ticket.addNewLine(products.get(index + 1).getNextRetourn());
                            ticket.blankLine(2);
                        }
                    }

                }
            }
            // index must advance for every line, separators included, because the look-behind and
            // look-ahead checks use it to reach the neighbouring entries in products.
            index++;
        }

        ticket.blankLine(2);

        ticket.setTextSize(1, 2);
        ticket.addNewLine(2, dateFormatterFull.format(new Date()));
        ticket.blankLine(2);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // Each copy is sent separately. A configured number of 0 or less sends nothing.
        for (h = 0; h < printer.getNumber(); h++) {
            printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,
                    "Commande N°" + String.valueOf(order.getNumero_order()), "L'impression du ticket dans l'Ecran Suivi a échoué.",
                    printer.getPort(), printer.getBand_rate(), printer, decreaser);
        }
        j++;

    }

    /**
     * Prints the till receipt on printerCaisse, which must be set before this call. The receipt is
     * laid out with KITCHEN_TICKET_WIDTH, while TICKET_WIDTH, and so formatMax, follows the till
     * printer's width.
     */
    public void printOrderTickets(int orderId, TicketInfo order, String deviceName, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "COMMANDE " + orderId, dateFormatterFull.format(order.getDate()));
        if (order.getTable() != null) {
            String str = "Table N° " + order.getTable().getNumber();
            ticket.addNewLine(1, str);
        }

        ticket.addNewLine(AppConstants.getTypeOrder(order.getType()).toUpperCase());
        if (order.getUser() != null) {
            ticket.addNewLine(0, "Serveur : " + order.getUser().getName());
        }

        if (order.getBipper() != 0) {
            String str = "Bipper° " + order.getBipper();
            ticket.addNewLine(1, str);
        }

        ticket.addLineOfDashes();

        ticket.addNewLine(3, "QTÈ DÈSIGNATION", " PRIX  TOTAL");

        for (TicketLineInfo line : order.getLines()) {

            // An extra space after quantities below 10 keeps the designations lined up with those
            // of two-digit quantities.
            String itemName = ticket.formatMax(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " " + line.printName());
            String prices = Formats.DOUBLE.formatValue(line.getPrice());
            String itemBasePrice = Formats.DOUBLE.formatValue(line.getValue());
            // The unit price is right-aligned in a six-character column: "9.50" gets two leading
            // spaces and "12.50" gets one. Longer values are joined with no gap.
            switch (itemBasePrice.length()) {
                case 4:
                    prices += "  " + itemBasePrice;
                    break;
                case 5:
                    prices += " " + itemBasePrice;
                    break;
                default:
                    prices += itemBasePrice;
                    break;
            }

            ticket.addNewLine(3, itemName, prices);

            // Menu lines print the ingredients and options taken from the menu's CarteOrder
            // structure. Other lines use their own ingredient and supplement lists.
            if (line.isMenu()) {

                List<CarteOrder> listCarte = line.getSupplementsMenu();

                String str;
                for (CarteOrder carte : listCarte) {

                    str = formatMax("  " + carte.getName());
                    ticket.addNewLine(0, str);

                    for (ProductOrder product : carte.getListProducts()) {

                        str = formatMax("   " + product.getName());
                        ticket.addNewLine(0, str);

                        for (String ingredient : product.getListIngredient()) {

                            str = formatMax("   *Sans " + ingredient);
                            ticket.addNewLine(0, str);

                        }

                        for (String option : product.getListOptions()) {

                            str = formatMax("   *Avec " + option);
                            ticket.addNewLine(0, str);
                        }
                    }
                }

            } else {

                String str;
                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                    str = formatMax("  *Sans " + ingredient.getNameSupplement());
                    ticket.addNewLine(0, str);
                }

                for (OptionItemOrder supplement : line.getListSupplements()) {
                    str = formatMax("  *Avec " + supplement.getNameSupplement());
                    if (supplement.getIsBold()) {

                        ticket.setBoldText(true);
                        ticket.addNewLine(0, str.toUpperCase());
                        ticket.setBoldText(false);
                    } else {

                        ticket.addNewLine(0, str);
                    }
                }
            }

        }

        ticket.addLineOfDashes();

        ticket.addNewLine("Total HT: %s\n", order.printSubTotal());

        for (TaxLineInfo taxe : order.getTaxes()) {
            ticket.addNewLine("%s: %s\n", "TVA  " + taxe.getName(), taxe.printAmount());

        }
        ticket.blankLine(2);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(2, "NET A PAYER: " + order.printTotal());

        ticket.setTextSize(1, 1);
        // Change given back is shown only when the ISRENDMONNAIE setting is on and the amount is
        // strictly positive.
        if (AppLocal.ISRENDMONNAIE) {
            if (order.getRetourMonnaie() > 0) {

                ticket.blankLine(1);
                ticket.addNewLine(2, "Rendu monnaie: " + order.printRetourMonnaie());
            }
        }

        ticket.blankLine(1);
        ticket.align(1, "Merci et À bientôt");
        ticket.blankLine(2);
        ticket.setTextSize(1, 1);
        // This time is when the receipt was printed; the header above shows the order's own date.
        ticket.addNewLine(2, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,
                "Commande N°" + String.valueOf(orderId), AppLocal.getIntString("Message.error.print.ticket"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Builds and prints the delivery slip on the cash printer. The order must have a customer and
     * address info, because their getters are dereferenced without null checks. Only the company,
     * building, intercom, entry code, staircase, floor, flat, zip code and remark are optional.
     */
    public void printLivraisonTickets(int orderId, TicketInfo order, LivreurInfo livreur, String deviceName, EnteteInfo entete, Decreaser decreaser) {

        // TICKET_WIDTH and AVAILABLE_WIDTH are static, so setting them here changes them for every
        // PrinterHelper instance. printerCaisse must be set before this call, or this line throws
        // a NullPointerException.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        String ticketName = "";
        String line = "";
        ticket.setBoldText(true);

        //ticket en tete
        appendHeader(ticket, entete);

        //pour couper comme il faut centré
        for (int i = 0; i < (TICKET_WIDTH - 3) / 2; i++) {
            line += "-";
        }
        ticket.addNewLine(1, line + "LIV" + line, new Object[]{});

        //le nom du client
        ticket.setBoldText(true);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(0, " " + AppLocal.getIntString("Label.client") + ": " + order.getCustomer().getName().toUpperCase(), new Object[]{});
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);

        //ligne pour l'addresse
        ticket.addNewLine(0, " " + AppLocal.getIntString("Label.address") + ":" + order.getAddressInfo().getAddress(), new Object[]{});

        //pour la societé
        if (order.getAddressInfo().getSociete() != null && !order.getAddressInfo().getSociete().isEmpty()) {
            ticket.addNewLine(0, " " + AppLocal.getIntString("Label.company") + ": " + order.getAddressInfo().getSociete(), new Object[]{});
        }

        //batiment et interphone
        if (order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()
                && order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty()) {
            ticket.addNewLine(0, " " + AppLocal.getIntString("Text.batiment") + ":" + order.getAddressInfo().getBatiment() + ", " + AppLocal.getIntString("Text.interphone") + ":" + order.getAddressInfo().getInterphone(), new Object[]{});
        } else {
            //batiment seul
            if (order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.batiment") + ":" + order.getAddressInfo().getBatiment(), new Object[]{});
            }
            //interphone seul
            if (order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.interphone") + ":" + order.getAddressInfo().getInterphone(), new Object[]{});
            }
        }

        //code d'entrée et l'escalier
        if (order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()
                && order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty()) {
            ticket.addNewLine(0, " " + AppLocal.getIntString("Text.codeEntree") + ": " + order.getAddressInfo().getEntrycode() + ", " + AppLocal.getIntString("Text.escalier") + ":" + order.getAddressInfo().getEscalier(), new Object[]{});
        } else {
            //escalier seul
            if (order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.escalier") + ": " + order.getAddressInfo().getEscalier(), new Object[]{});
            }
            if (order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.codeEntree") + ": " + order.getAddressInfo().getEntrycode(), new Object[]{});
            }
        }

        //etage et appartement
        if (order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty()
                && order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty()) {
            ticket.addNewLine(0, " " + AppLocal.getIntString("Text.etage") + ":" + order.getAddressInfo().getEtage() + ", " + AppLocal.getIntString("Text.appartement") + ":" + order.getAddressInfo().getAppartement(), new Object[]{});
        } else {
            //etage seul
            if (order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.etage") + ":" + order.getAddressInfo().getEtage(), new Object[]{});
            }
            if (order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty()) {
                ticket.addNewLine(0, " " + AppLocal.getIntString("Text.appartement") + ":" + order.getAddressInfo().getAppartement(), new Object[]{});
            }
        }

        //Ville et code postale
        ticket.addNewLine(0, " " + AppLocal.getIntString("Text.city") + ": " + order.getAddressInfo().getCity(), new Object[]{});
        if (order.getAddressInfo().getZipcode() != null && !order.getAddressInfo().getZipcode().isEmpty()) {
            ticket.addNewLine(0, " " + AppLocal.getIntString("Text.zipCode") + ": " + order.getAddressInfo().getZipcode(), new Object[]{});
        }

        //le libellé de la remarque
        if (order.getAddressInfo().getRemarque() != null && !order.getAddressInfo().getRemarque().isEmpty()) {
            ticket.addNewLine(0, order.getAddressInfo().getRemarque(), new Object[]{});
        }

        //du téléphone du client
        ticket.addNewLine(0, " " + AppLocal.getIntString("Label.phone") + ": " + order.getCustomer().printPhone(), new Object[]{});

        ticket.setBoldText(true);
        ticket.setTextSize(1, 2);
        // The planned delivery time comes from getDelivered(), not from the order date printed
        // further down.
        Date orderTime = order.getDelivered();
        ticket.addNewLine(1, AppLocal.getIntString("Text.planned.delivery"), new Object[]{});
        // dateFormatterText is a per-instance SimpleDateFormat, which is not thread-safe. Do not
        // share one PrinterHelper between threads that print at the same time.
        ticket.addNewLine(1, dateFormatterText.format(orderTime), new Object[]{});
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        //mode de paiement 
        ticket.addNewLine(0, " " + AppLocal.getIntString("Text.mode.payment") + ": " + order.getModePayment(), new Object[]{});
        
        ticket.addLineOfDashes();
        ticket.setBoldText(true);
        ticket.setTextSize(1, 2);
        String orderNum=order.getNumberOrder(true, false);
        ticket.addNewLine(1, AppLocal.getIntString("Label.num.order") + orderNum, new Object[]{});
        ticket.addNewLine(1, "Le " + dateFormatterText.format(order.getDate()), new Object[]{});
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"), new Object[]{AppLocal.getIntString("Text.price") + "  TOTAL"});
        ticket.addLineOfDashes();
        // Lines flagged by isNext() are skipped, so they do not appear on the slip.
        for (TicketLineInfo li : order.getLines()) {
            if (!li.isNext()) {
                appendProduct(li, ticket, false, order);
            }
        }
        //le zone de nombre d'article
        ticket.blankLine(1);
        ticket.addNewLine(0, AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles(), new Object[]{});
        //le net a payer
        ticket.addLineOfDashes();
        ticket.setBoldText(true);
        // setTextSize(2, 2) is only for the amount to pay. Line 155 resets the size before the
        // footer, but bold stays on until line 167.
        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, AppLocal.getIntString("Text.net.to.pay") + ": ", new Object[]{order.printTotal()});
        ticket.blankLine(1);
        ticket.setTextSize(1, 1);
        //le pied de page
        ticket.addLineOfDashes();
        ticket.addNewLine(1, AppLocal.getIntString("Text.provisional.document"), new Object[]{});
        ticket.addNewLine(1, AppLocal.getIntString("Text.no.valid.cashing"), new Object[]{});
         //les infos de sécurisation
        if (entete.getSignature() != null && !entete.getSignature().isEmpty()) {
            setIdentificationLogiciel(ticket, entete.getSignature(), entete.getVersionSoft(), entete.getName_soft());
        }
        ticket.addNewLine(1, AppLocal.getIntString("Text.type.operation") + " : COMMANDE", new Object[]{});
        // nombreLignesInCammande is a field of this instance and is printed as it stands. This
        // method does not change it.
        ticket.addNewLine(1, nombreLignesInCammande + " " + AppLocal.getIntString("Text.line") + "(s)", new Object[]{});
        ticket.addNewLine(1, "C" + entete.getNumDoc(), new Object[]{});
        ticket.setBoldText(false);

        //commentaire de fin de ticket
        if (entete.getFootr() != null) {
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, entete.getFootr());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.blankLine(6);
        // AUTO_CUTTER_TICKET chooses between a full cut and a half cut after the blank feed lines.
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        ticketName = "Commande n°" + orderNum;
        String errorMessager = AppLocal.getIntString("Message.error.print.ticket.delivery");
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, ticketName, errorMessager, printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

    }

    /**
     * Prints the daily Z report on the cash printer at KITCHEN_TICKET_WIDTH. detail adds the
     * product and category sections. all adds turnover per user and leaves out the employee line
     * in the summary. When all is false, userOrder must be non-null.
     */
    public void printZDay(PaymentsModel payment, String deviceName, Boolean detail, Boolean all, UserInfo userOrder, Decreaser decreaser) {
        // This reuses the static kitchen width, so the cash-ticket width set by a previous
        // delivery print is overwritten for every instance.
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH = 100;
        int printer = 1;
        final StringBuilder text = new StringBuilder(1024 * 4);
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        ticket.align(1, "Rapport du jour");
        ticket.blankLine(1);
        ticket.align(1, "Le " + dateFormatter.format(new Date()));
        ticket.blankLine(1);

        if (detail) {
            ticket.align(1, "Produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"PRIX   TOTAL"});
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
                // An extra space after quantities below 10 keeps the product names aligned. For
                // example, "3" becomes "3  Name" while "12" becomes "12 Name".
                String item_Name = ticket.formatMax(product.printProductUnits() + (product.getProductUnits() < 10 ? " " : "") + " " + product.printProductName());
                String price_base_item = Formats.DOUBLE.formatValue(product.getProductPriceTax());
                String formatPrices = Formats.DOUBLE.formatValue(product.getProductPrice());
                // This pads the line total so that it ends up right-aligned under the "PRIX
                // TOTAL" header. A 4-character total such as "9.50" gets two spaces, a 5-character
                // total such as "12.50" gets one, and longer totals get none.
                switch (price_base_item.length()) {
                    case 4:
                        formatPrices += "  " + price_base_item;
                        break;
                    case 5:
                        formatPrices += " " + price_base_item;
                        break;
                    default:
                        formatPrices += price_base_item;
                        break;
                }
                ticket.addNewLine(3, item_Name, new Object[]{formatPrices});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductSalesTotal()});
            ticket.addLineOfDashes();

            ticket.align(1, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {

                String item_Name = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String price_base_item = category.printCategorySum();
                ticket.addNewLine(3, item_Name, new Object[]{price_base_item});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printCategorySalesTotal()});
            ticket.addLineOfDashes();

            ticket.blankLine(1);
        }
        ticket.align(1, "TVA");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Nom", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getTaxName(), new Object[]{Formats.DOUBLE.formatValue(saleLine.getTaxes())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printSalesTaxes()});

        ticket.align(1, "Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Type", new Object[]{"TOTAL"});

        ticket.addLineOfDashes();
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            // Payment type names go through encodeXML before printing, the same as the accented
            // titles below.
            ticket.addNewLine(3, com.telvozo.pos.util.StringUtils.encodeXML(paymentLine.printType()), new Object[]{paymentLine.printValue()});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();

        ticket.blankLine(2);
        // The per-user section appears only for an all-users report. Its users come from
        // getM_users().
        if (all) {
            ticket.align(1, com.telvozo.pos.util.StringUtils.encodeXML("CA par employé"));
            ticket.blankLine(1);
            ticket.addNewLine(3, "Utilisateur", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.UserSales user : payment.getSalesByUser()) {
                ticket.addNewLine(3, user.printUserName(), new Object[]{user.printAmount()});
            }
            ticket.addLineOfDashes();
            ticket.blankLine(2);
        }
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();

        ticket.blankLine(2);
        ticket.align(1, com.telvozo.pos.util.StringUtils.encodeXML("Résumé"));
        ticket.blankLine(1);

        ticket.addLineOfDashes();
        // The employee line appears only when the report is for a single user, which is why
        // userOrder is only read here.
        if (!all) {
            ticket.addNewLine(3, "Employé", new Object[]{userOrder.getName()});
        }
        ticket.addNewLine(3, "Commandes", new Object[]{payment.printSales()});
        ticket.addNewLine(3, "Payments", new Object[]{payment.printPayments()});
        ticket.addNewLine(3, "Total HT", new Object[]{payment.printSalesBase()});
        ticket.addNewLine(3, "TVA", new Object[]{payment.printSalesTaxes()});
        ticket.addNewLine(3, "Total NET", new Object[]{payment.printSalesTotal()});

        ticket.blankLine(4);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        // The ticket name and the error message are handed to printTicket along with the ticket.
        // The error message is the text used if this print fails.
        String ticketName = "Commande n°";
        String errorMessager = "L'impression du ticket Z Jours a échoué.";

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, ticketName, errorMessager, printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Prints the monthly Z report. date is printed as given, without formatting. The sections
     * follow printZDay, except that there is no employee line and the payment types are printed
     * without encodeXML.
     */
    public void printZMonth(PaymentsModel payment, String date, String deviceName, Boolean detail, Boolean all, Decreaser decreaser) {
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH = 100;
        int printer = 1;
        final StringBuilder text = new StringBuilder(1024 * 4);
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        String printerIP = "192.168.1.120";
        ticket.align(1, "Rapport du MOIS");

        ticket.blankLine(1);
        ticket.align(1, "Mois du " + date);
        ticket.blankLine(1);
        if (detail) {
            ticket.align(1, "Produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"PRIX   TOTAL"});
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            // This uses the same quantity padding and total alignment as the daily report. Change
            // both together so the two reports keep the same layout.
            for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
                String item_Name = ticket.formatMax(product.printProductUnits() + (product.getProductUnits() < 10 ? " " : "") + " " + product.printProductName());
                String price_base_item = Formats.DOUBLE.formatValue(product.getProductPriceTax());
                String formatPrices = Formats.DOUBLE.formatValue(product.getProductPrice());
                // Totals of length 4 and 5 are padded to a common width, and longer totals are
                // appended as they are.
                switch (price_base_item.length()) {
                    case 4:
                        formatPrices += "  " + price_base_item;
                        break;
                    case 5:
                        formatPrices += " " + price_base_item;
                        break;
                    default:
                        formatPrices += price_base_item;
                        break;
                }
                ticket.addNewLine(3, item_Name, new Object[]{formatPrices});

            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductSalesTotal()});
            ticket.addLineOfDashes();
            ticket.align(1, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {

                String item_Name = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String price_base_item = category.printCategorySum();
                ticket.addNewLine(3, item_Name, new Object[]{price_base_item});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printCategorySalesTotal()});
            ticket.addLineOfDashes();
            ticket.blankLine(1);
        }
        ticket.align(1, "TVA");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Nom", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getTaxName(), new Object[]{Formats.DOUBLE.formatValue(saleLine.getTaxes())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printSalesTaxes()});

        ticket.align(1, "Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Type", new Object[]{"TOTAL"});

        ticket.addLineOfDashes();
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {

            ticket.addNewLine(3, paymentLine.printType(), new Object[]{paymentLine.printValue()});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        // The per-user section appears only when all is true, as in the daily report.
        if (all) {
            ticket.align(1, com.telvozo.pos.util.StringUtils.encodeXML("CA par employé"));
            ticket.blankLine(1);
            ticket.addNewLine(3, "Utilisateur", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.UserSales user : payment.getSalesByUser()) {
                ticket.addNewLine(3, user.printUserName(), new Object[]{user.printAmount()});
            }
            ticket.addLineOfDashes();
            ticket.blankLine(2);
        }

        ticket.align(1, "Résumé");
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Commandes", new Object[]{payment.printSales()});
        ticket.addNewLine(3, "Payments", new Object[]{payment.printPayments()});
        ticket.addNewLine(3, "Total HT", new Object[]{payment.printSalesBase()});
        ticket.addNewLine(3, "TVA", new Object[]{payment.printSalesTaxes()});
        ticket.addNewLine(3, "Total NET", new Object[]{payment.printSalesTotal()});

        ticket.blankLine(4);
        // The cut style is chosen by AUTO_CUTTER_TICKET, as for the other tickets.
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        String ticketName = "Commande n°";
        String errorMessager = "L'impression du ticket Z mois a échoué.";
        // Like the other reports, this always prints to printerCaisse, using its IP, name, type,
        // port and baud rate.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, ticketName, errorMessager, printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }


    /**
     * Edition d'un ticket de fermeture de caisse
     * sans information sur les tickets
     */
    public void printSummary(PaymentsModel payment, final CaisseInfo caisse, Decreaser decreaser) {
        // These are static fields, so every print run overwrites the width for all instances. The
        // width has to be set from the register printer before any line is laid out. printerCaisse
        // must already be set, or a NullPointerException is thrown here.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        StringBuilder buffer = new StringBuilder(4096);
        appendLine(buffer, "%s", "Fermeture de la caisse");
        appendLine(buffer, "%s", "Numéro de ticket: " + payment.printSales());
        // LINE_OF_DASHES is a static field that nothing in this class assigns. It is printed
        // exactly as it currently stands.
        appendLine(buffer, "\n%s\n", LINE_OF_DASHES);
        appendLine(buffer, "%s", "Ouverte par " + caisse.getUser_open().getName());
        appendLine(buffer, "%s\n", "le " + dateFormatterFull.format(caisse.getDateOpen()));
        appendLine(buffer, "%s", "Fermée par " + caisse.getUser_close().getName());
        appendLine(buffer, "%s\n", "le " + dateFormatterFull.format(caisse.getDateClose()));
        appendLine(buffer, "%s\n", "CA total: " + payment.printPaymentsTotal());
        appendLine(buffer, "%s", "TVA à reverser: " + payment.printSalesTaxes());
        // Each tax rate gets its own line under the total tax. An empty list prints only the
        // total.
        for (final PaymentsModel.SalesLine m_taxlines : payment.getSaleLines()) {
            appendLine(buffer, "TVA %s", m_taxlines.getTaxName() + " : " + m_taxlines.printTaxes());
        }
        appendLine(buffer, "\n%s\n", "CA par mode de paiement");

        for (final PaymentsModel.PaymentsLine pyment_line : payment.getPaymentLines()) {
            appendLine(buffer, "%s", pyment_line.printType() + " : " + pyment_line.printValue());
        }
        appendLine(buffer, "\n%s\n", "CA par emoloyé");
        // Every user listed in the payment model gets a line even when their total is zero.
        for (final PaymentsModel.UserSales m : payment.getSalesByUser()) {
            appendLine(buffer, "%s", m.printUserName() + " : " + m.printAmount());
        }
        // The extra newline together with the leading newline of the next format leaves blank
        // space before the cash fund line.
        buffer.append('\n');
        appendLine(buffer, "\n%s\n", "Fond de caisse:"+Formats.DOUBLE.formatValue(caisse.getFondCaisse()));
        // The whole summary is sent as one text block with alignment 1, followed by a cut. Unlike
        // the other reports, it does not depend on AUTO_CUTTER_TICKET.
        PrinterCommand printer_command_fermeture_caisse = new PrinterCommand.Builder(buffer.toString())
                .align(1)
                .cut()
                .build();
        final Ticket ticket_cmd = new Ticket.Builder().add(printer_command_fermeture_caisse).build();
        // All reports go to the register printer with the same job title and error message. The
        // decreaser is passed on to printTicket.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket_cmd, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Edition d'un ticket de fermeture de caisse
     */
    public void printCloseCaisse(int nbOrder, double caNet,
            double caCanceld, double tvas, final List<PaymentLine> payments, final List<TaxeLine> taxes,
            final List<UserCaisseInfo> users, final CaisseInfo caisse, MarqueNFC marqueNF, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        // The brand header is printed bold. Bold is reset after the blank line so the body prints
        // in normal weight.
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        ticket2.addNewLine(0, "Fermeture de la caisse");
        ticket2.addLineOfDashes();
        ticket2.addNewLine(0, "Ouverte par " + caisse.getUser_open().getName());
        ticket2.addNewLine(1, "le " + dateFormatterFull.format(caisse.getDateOpen()));
        ticket2.addNewLine(0, "Fermée par " + caisse.getUser_close().getName());
        ticket2.addNewLine(1, "le " + dateFormatterFull.format(caisse.getDateClose()));
        ticket2.addNewLine(1, "CA par mode de paiement");
        // Payment lines are printed in list order, with no filtering. An empty list leaves the
        // heading on its own.
        for (final PaymentLine m : payments) {
            ticket2.addNewLine(0, m.getM_PaymentType() + " : "
                    + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
        }
        ticket2.blankLine(1);
        ticket2.addNewLine(1, "CA total: " + Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket2.addNewLine(0, "Fond de caisse à la  fermeture :"+Formats.DOUBLE.formatValue(caisse.getFondClose()));

        // The six blank lines feed the last printed line past the cutter before cutting. A full
        // cut is used only when the auto-cutter setting is on; otherwise a half cut is used.
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printSynthesCaisse(String chiffePerUnit, List<TurnoverInfo> salesByUnit,
            List<RankCategory> categories, List<RankProductDiver> itemsDivers,
            double caNet, double caCanceld, double tvas, final List<PaymentLine> payments, final List<TaxeLine> taxes,
            final List<UserCaisseInfo> users, final CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart,
            Date dateEnd, Double discountOrders, Double discountOnLines, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        // The title is printed at double height and bold. Size and weight are reset right after so
        // that the period lines print at normal size.
        ticket2.setTextSize(1, 2);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary.journal"));
        ticket2.setTextSize(1, 1);
        ticket2.setBoldText(false);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period") + "  " + dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, " à " + dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.addLineOfDashes();
        // Reversed text marks each section heading and is switched off before that section's rows.
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.payment"));
        ticket2.setReversedText(false);
        for (final PaymentLine m : payments) {
            // "Avoir" rows are split by sign. A positive value prints as cashed in and zero or
            // negative as paid out, with the amount keeping its sign. Every other payment type is
            // printed through getOfficialPayement.
            if(!m.getM_PaymentType().equals("Avoir")){
                ticket2.addNewLine(0, getOfficialPayement(m.getM_PaymentType()) + " : "
                        + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
            }else{
                if(m.getM_PaymentValue()>0){
                    ticket2.addNewLine(0, "Avoir Encaissé : "
                        + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
                }else
                    ticket2.addNewLine(0, "Avoir Décaissé : "
                            + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
            }
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.category"));
        ticket2.setReversedText(false);
        // Each category heading is bold and shows its turnover as stored, without price
        // formatting. Its products follow on detail lines.
        for (final RankCategory m : categories) {
            ticket2.setBoldText(true);
            ticket2.addNewLine(1, m.getName()+ " : "+m.getTurnover());
            ticket2.setBoldText(false);
            // Items with category
            for (RankProduct rankProduct : m.getRankProducts()) {
                // Quantity and name go on the left and turnover goes on the right of the same
                // detail line.
                ticket2.addNewLine(3, rankProduct.getQuantity() + " * " + rankProduct.getName(),
                        rankProduct.getTurnover());
            }
        }
        // Items diverses
        if (itemsDivers.size() != 0) {
            double divers_turnover = 0;
            for (RankProductDiver rankProductDiver : itemsDivers) {
                divers_turnover += rankProductDiver.getTurnover();
            }
            ticket2.setBoldText(true);
            ticket2.addNewLine(1, AppLocal.getIntString("Text.various.products") +
                    " : "+printPrice(divers_turnover));
            ticket2.setBoldText(false);
            for (RankProductDiver rankProductDiver : itemsDivers) {
                ticket2.addNewLine(3, printMultiply(rankProductDiver.getQuantity())
                        + " * " + rankProductDiver.getName(), printPrice(rankProductDiver.getTurnover()));
            }
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.users"));
        ticket2.setReversedText(false);
        // User totals are printed in list order using each user's own formatted total.
        for (final UserCaisseInfo m : users) {
            ticket2.addNewLine(0, m.getName() + " : "
                    + m.printTotal());
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by")+" "
                +(chiffePerUnit.equals("h") ? AppLocal.getIntString("Text.hour") :
                    chiffePerUnit.equals("j") ? AppLocal.getIntString("Text.hour") : 
                            AppLocal.getIntString("Text.month"))+"  ");
        ticket2.setReversedText(false);
        for (final TurnoverInfo m : salesByUnit) {
            // Both casts assume the turnover row holds an Integer index and a Double value. Any
            // other boxed type throws ClassCastException here.
            final Integer key = (Integer) m.getIndex();
            final Double value = (Double) m.getturnover();
            // The row label depends on the unit: "h" gives the index followed by "h", for example
            // 14 gives "14h". "j" gives the day number with the month of dateStart, and getMonth
            // is zero-based, hence the +1. Any other unit treats the index as a month number.
            final String numberUnit = chiffePerUnit.equals("h") ? key + "h"
                    : (chiffePerUnit.equals("j") ? "Le " + key+" "+(DateUtils.getNameOfMonth(dateStart.getMonth()+1)) 
                            : DateUtils.getNameOfMonth(key));
            ticket2.addNewLine(0, numberUnit + " : "+ Formats.CURRENCY_PRINTED.formatValue(value));
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.tva"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.tva.paid.back")
                + ": " + Formats.CURRENCY_PRINTED.formatValue( tvas));
        for (final TaxeLine taxe : taxes) {
            // A null or empty tax name leaves only the tax label before the amount.
            String name_taxe = (taxe.getName() != null && !taxe.getName().isEmpty()) ? taxe.getName() : "";
            ticket2.addNewLine(0, AppLocal.getIntString("Text.tva")+" " + name_taxe
                    + " : " + Formats.CURRENCY_PRINTED.formatValue( taxe.getTax()) );
        }
        
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.promotion"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.promotion.orders")
                + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOrders));
        ticket2.addNewLine(0, AppLocal.getIntString("Text.promotion.items")
                + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOnLines));
        
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.total")+" : "
              + Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")
                + ": " + Formats.CURRENCY_PRINTED.formatValue( caCanceld));
        // The opening fund is printed only when a register is given and its fund is strictly
        // positive, so a zero fund leaves no line.
        if(caisse!=null && caisse.getFondCaisse()>0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.cash.fund.open")
                    + ": " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
        }                
        // The closing fund is printed only when it is positive and the opening date is strictly
        // before the closing date. This needs a non-null opening date once the first two checks
        // pass.
        if(caisse!=null && caisse.getFondClose()>0 
                && caisse.getDateOpen().before(caisse.getDateClose())){
            ticket2.addNewLine(0, AppLocal.getIntString("Label.cash.fund.close")
                    + ": " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));
            ticket2.blankLine(1);
        }
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    
    /**
     * Impression journal d'opérations
     */
    public void printOperationsCaisse(List<TicketInfo> tickets, Date dateStart, Date dateEnd, MarqueNFC marqueNF,
           Double cANet, Double cACanceled, int nbCancel, int nbcmd, int nbrefund, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();

        ticket2.addNewLine(1, AppLocal.getIntString("Text.journal.operation"));
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period")+" "+dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, "à "+dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.list.operation"));
        ticket2.setBoldText(false);
        // The header spacing is there to line up with the date and amount columns of the rows
        // below.
        ticket2.addNewLine(3, AppLocal.getIntString("Text.horodatage")+" ",
                "Total T.T.C.      "+AppLocal.getIntString("Text.operation"));
        for (final TicketInfo m : tickets) {
            // Each row is labelled by a fixed order of checks: a negative total is labelled a
            // refund whatever its status, then status "paid" (exact case) is labelled a sale and
            // "cancel" (any case) a cancellation. Any other status is printed as it stands. The
            // leading spaces pad the shorter labels so the columns line up under the header.
            ticket2.addNewLine(3, dateFormatterFull.format(m.getDate()),
                   m.printTotalOrder()+"  "+(m.getTotalOrder() < 0 ? 
                            AppLocal.getIntString("Text.refund") 
                            : (m.getStatus().equals("paid") ? "        "+AppLocal.getIntString("Text.sale") :
                                (m.getStatus().equalsIgnoreCase("cancel") ? "   "+AppLocal.getIntString("Text.cancel") : m.getStatus()))));
        }
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.brut")+" : " + 
                Formats.CURRENCY_PRINTED.formatValue(cANet));
        // The cancelled and repaid lines appear only for a non-zero amount. The repaid figure is
        // the same amount with its sign flipped, for example -12.50 cancelled prints 12.50 repaid.
        // Because of auto-unboxing, a null cACanceled throws NullPointerException here.
        if(cACanceled!=0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")+" : " + 
                    Formats.CURRENCY_PRINTED.formatValue(cACanceled));
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.repaid")+" : " + 
                    Formats.CURRENCY_PRINTED.formatValue(-cACanceled));
        }
            
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setBoldText(false);
        // These counts come from the caller and are printed as given. They are not recounted from
        // the ticket list, so they can differ from the rows shown above.
        ticket2.addNewLine(0, nbcmd+" "+AppLocal.getIntString("Text.sale.operation"));
        ticket2.addNewLine(0, nbCancel+" "+AppLocal.getIntString("Text.canceled.operation"));
        ticket2.addNewLine(0, nbrefund+" "+AppLocal.getIntString("Text.refund.operation")); 
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
        
    }

    /**
     * Impression liste des paiements
     */
    public void printPayments(List<TicketInfo> tickets, Date dateStart, Date dateEnd, MarqueNFC marqueNF, 
            Double cANet, Double cACanceled, int nbCancel, int nbcmd, int nbrefund, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        ticket2.addNewLine(1, AppLocal.getIntString("Text.journal.payment"));
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period")+" "+dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, "À "+dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.list.payment"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(3, AppLocal.getIntString("Text.horodatage")+"        Total T.T.C.",
                AppLocal.getIntString("Label.payment"));
        for (final TicketInfo m : tickets) {
            // The first payment of an order shares the order's line, and an order with no payments
            // gets an empty right column. Any further payments each get a line of their own,
            // starting from index 1 so the first one is not printed twice.
            ticket2.addNewLine(3, dateFormatterFull.format(m.getDate()) +"  "+m.printTotalOrder(),
                   m.getPayments().size() > 0 ? 
                           ((PaymentInfo) m.getPayments().get(0)).getName()+":"
                           +((PaymentInfo) m.getPayments().get(0)).printTotal() : "");
            for(int i=1;i<m.getPayments().size();i++){
                ticket2.addNewLine(2, getOfficialPayement(((PaymentInfo) m.getPayments().get(i)).getName())+":"
                       +((PaymentInfo) m.getPayments().get(i)).printTotal());                
            }
        }
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.brut")+" : "
                +Formats.CURRENCY_PRINTED.formatValue(cANet));
        // Same rule as the operations journal: both lines appear only for a non-zero amount, and
        // repaid is the negated cancelled figure.
        if(cACanceled!=0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")+" : "
                    +Formats.CURRENCY_PRINTED.formatValue(cACanceled));
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.repaid")+" : "
                    +Formats.CURRENCY_PRINTED.formatValue(-cACanceled));
        }
            
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, nbcmd+" "+AppLocal.getIntString("Text.sale.operation"));
        ticket2.addNewLine(0, nbCancel+" "+AppLocal.getIntString("Text.canceled.operation"));
        ticket2.addNewLine(0, nbrefund+" "+AppLocal.getIntString("Text.refund.operation")); 
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
        
    }

    /**
     * Pads the formatted text with spaces to the current ticket width and ends with a newline;
     * longer text is not cut.
     */
    public static void appendLine(StringBuilder builder, String format, Object... args) {
        String formatted = String.format(format, args);
        builder.append(formatted);
        if (formatted.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - formatted.length();
            for (int i = 0; i < numSpace; i++) {
                builder.append(' ');
            }
        }
        builder.append('\n');
    }

    /**
     * Builds one "Ticket i/n" slip per printer and sends it printer.getNumber() times; an empty
     * list prints nothing.
     */
    public void printPlat(TicketInfo order, List<PrinterInfo> listPrinters, final Decreaser decreaser) {
        int numTicket = listPrinters.size();
        int i = 1;
        for (PrinterInfo printer : listPrinters) {
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);
            ticket.addNewLine(3, String.format("Ticket %d/%d", i, numTicket), AppConstants.getTypeOrder(order.getType()));
            ticket.setTextSize(2, 2);
            String orderNum = getNumOrder(order);
            ticket.addNewLine(AppLocal.getIntString("Text.order") + " " + orderNum);
            if (order.getNumTable() != 0) {
                String numTabl = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
                ticket.addNewLine(1, numTabl);
            }
            if (order.getBipper() != 0) {
                String bipperTxt = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
                ticket.addNewLine(1, bipperTxt);
            }
            ticket.blankLine(2);
            ticket.addNewLine(AppLocal.getIntString("Button.reclam.plat"));
            ticket.blankLine(4);
            ticket.setTextSize(1, 2);
            ticket.addNewLine(2, dateFormatterFull.format(new Date()));
            ticket.blankLine(4);

            if (AppLocal.AUTO_CUTTER_TICKET) {
                ticket.cut();
            } else {
                ticket.halfCut();
            }

            for (int k = 0; k < printer.getNumber(); k++) {
                printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket, "Commande n°" + order.getNumero_order(), AppLocal.getIntString("Message.error.print.ticket.kitchen"), printer.getPort(), printer.getBand_rate(), printer, decreaser);
            }
            i = i + 1;
        }
    }

    public void printDessert(TicketInfo order, List<PrinterInfo> listPrinters, final Decreaser decreaser) {

        int numTicket = listPrinters.size();
        int i = 1;

        for (PrinterInfo printer : listPrinters) {

            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);
            ticket.addNewLine(3, String.format("Ticket %d/%d", i, numTicket), AppConstants.getTypeOrder(order.getType()));
            ticket.setTextSize(2, 2);
            String orderNum = getNumOrder(order);
            ticket.addNewLine(AppLocal.getIntString("Text.order") + " " + orderNum);
            if (order.getNumTable() != 0) {
                String numTabl = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
                ticket.addNewLine(1, numTabl);
            }
            if (order.getBipper() != 0) {
                String bipperTxt = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
                ticket.addNewLine(1, bipperTxt);
            }
            ticket.blankLine(2);
            ticket.addNewLine(AppLocal.getIntString("Button.reclam.dessert"));
            ticket.blankLine(4);
            ticket.setTextSize(1, 2);
            ticket.addNewLine(2, dateFormatterFull.format(new Date()));
            ticket.blankLine(4);

            if (AppLocal.AUTO_CUTTER_TICKET) {
                ticket.cut();
            } else {
                ticket.halfCut();
            }

            for (int k = 0; k < printer.getNumber(); k++) {
                // The port, baud rate and printer info come from the cashier printer here, while
                // the address and name come from the kitchen printer.
                printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket, "Commande n°" + order.getNumero_order(), AppLocal.getIntString("Message.error.print.ticket.kitchen"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
            }

            i = i + 1;
        }
    }

    public void printOrder(TicketInfo order, List<PrinterInfo> listPrinters, final Decreaser decreaser) {
        int numTicket = listPrinters.size();
        int i = 1;
        for (PrinterInfo printer : listPrinters) {
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);
            ticket.addNewLine(3, String.format("Ticket %d/%d", i, numTicket), AppConstants.getTypeOrder(order.getType()));
            ticket.setTextSize(2, 2);
            // The order number is prefixed with the cash register code when there is one.
            String orderNum = order.getCaisse() != null ? order.getCaisse() + "" + order.getNumero_order() : String.valueOf(order.getNumero_order());
            ticket.addNewLine(AppLocal.getIntString("Text.order") + " " + orderNum);
            if (order.getTable() != null) {
                String numTabl = AppLocal.getIntString("Label.num.table") + " " + order.getTable().getNumber();
                ticket.addNewLine(1, numTabl);
            }
            if (order.getBipper() != 0) {
                String bipperTxt = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
                ticket.addNewLine(1, bipperTxt);
            }
            ticket.blankLine(2);
            ticket.addNewLine(AppLocal.getIntString("Button.reclam.order"));
            ticket.blankLine(4);
            ticket.setTextSize(1, 2);
            ticket.addNewLine(2, dateFormatterFull.format(new Date()));
            ticket.blankLine(4);

            if (AppLocal.AUTO_CUTTER_TICKET) {
                ticket.cut();
            } else {
                ticket.halfCut();
            }

            for (int k = 0; k < printer.getNumber(); k++) {
                // The address and port come from the target printer, but the printer info passed
                // is the cashier printer.
                printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket, "Commande n°" + order.getNumero_order(), AppLocal.getIntString("Message.error.print.ticket.kitchen"), printer.getPort(), printer.getBand_rate(), printerCaisse, decreaser);
            }
            i = i + 1;
        }
    }

    /**
     * Lays out and prints the invoice on the cashier printer, which must be set first because its
     * width sizes every column.
     */
    public void printFacture(Facture facture, TicketInfo order, EnteteInfo enteteInfo, int impressionNumber, final Decreaser decreaser, Duplicata mDuplicataFacture) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);

        appendHeaderFacture(ticket, facture);

        if (enteteInfo != null && enteteInfo.getHeader() != null && !enteteInfo.getHeader().isEmpty()) {
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, enteteInfo.getHeader());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, "TEL : " + AppLocal.phoneRestaurant);
        }
        ticket.blankLine(1);
        // Any nonzero impression number marks this as a reprint and prints it as a duplicata.
        if (impressionNumber != 0) {
            ticket.addNewLine(1, "DUPLICATA Facture N°" + facture.getId());
            // enteteInfo is dereferenced here without the null check used for the header above, so
            // it must not be null.
            ticket.addNewLine(1, "du Ticket N°" + enteteInfo.getId() + " Caisse " + enteteInfo.getCode_caisse());
        } else {
            ticket.addNewLine(1, "Facture N°" + facture.getId());
            ticket.addNewLine(1, "du Ticket N°" + enteteInfo.getId() + " Caisse " + enteteInfo.getCode_caisse());
        }
        if (facture.getType_operation() != null && facture.getType_operation().equals("ANNULATION")) {
            ticket.addNewLine(1, "Annulation de la facture N°" + facture.getCanceled_facture_id());
        }
        // A duplicata prints its own print date; otherwise the invoice date is used.
        Date dateFacture = mDuplicataFacture != null ? mDuplicataFacture.getDate_impression() : facture.getDateFacture();
        if(AppLocal.isVersionRetailSale()){
            ticket.addNewLine(1, dateFormatterFullFacture.format(dateFacture));
        }else{
            ticket.addNewLine(1, dateFormatterFullFacture.format(dateFacture) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase());
        }
        ticket.addNewLine(1, "date Ticket " + dateFormatterFullFacture.format(order.getDatePaid()));
        if(facture.getFacture_type() != null && !facture.getFacture_type().isEmpty()){
            ticket.addNewLine(1, "Type Facture : " + facture.getFacture_type());
            ticket.blankLine(1);
        }

        if (facture.isPhysical_person()) {
            ticket.addNewLine(1, "Client : " + facture.getName_contact());
        } else {
            ticket.addNewLine(1, "Client : " + facture.getCompany());
        }

        ticket.setTextSize(1, 1);
        if (facture.getAddress() != null && !facture.getAddress().isEmpty()) {
            // address printed over two lines, split at the middle word
            String[] tabString = facture.getAddress().split(" ");
            int longueur = tabString.length;
            int half = longueur / 2;

            String line1 = "";
            for (int i = 0; i < half; i++) {
                line1 += tabString[i] + " ";
            }
            String line2 = "";
            for (int i = half; i < longueur; i++) {
                line2 += tabString[i] + " ";
            }

            ticket.addNewLine(1, line1);
            // line2 always gets at least one word when the address is non-empty, so this check
            // only guards against an empty split.
            if (line2.length() > 0) {
                ticket.addNewLine(1, line2);
            }
        }
        if ((facture.getZip_code() != null && !facture.getZip_code().isEmpty()) || (facture.getCity() != null && !facture.getCity().isEmpty())) {
            ticket.addNewLine(1, facture.getZip_code() + " " + facture.getCity());
        }
        if (facture.getCountry() != null && !facture.getCountry().isEmpty()) {
            ticket.addNewLine(1, facture.getCountry());
        }

        if (facture.getSiret() != null && !facture.getSiret().isEmpty()) {
            ticket.addNewLine(1, "Siret : " + facture.getSiret());
        }

        if (facture.getNum_tva() != null && !facture.getNum_tva().isEmpty()) {
            ticket.addNewLine(1, "TVA INTRA : " + facture.getNum_tva());
        }

        boolean canceled = false;
        // Either a cancelled order or a cancel-type invoice makes every amount print with a
        // leading minus.
        if (order.getStatus().equalsIgnoreCase("cancel")
                || facture.getType_operation() != null && facture.getType_operation().equalsIgnoreCase(Facture.CANCEL)) {
            canceled = true;
        }
        String prefix_sign = canceled ? "-" : "";
        ticket.addLineOfDashes();

        // Three price columns share what is left after 17 characters; the description column takes
        // the rest, including the integer-division remainder. Example: width 48 gives (48-17)/3 =
        // 10 per price column and 48-30 = 18 for the description.
        int price_width = (TICKET_WIDTH - 17) / 3;
        int designation_width = TICKET_WIDTH - (price_width * 3);

        ticket.addNewLine(3, StringUtils.rightPad("QTÉ DÉSIGNATION", designation_width), StringUtils.center("HT", price_width) + StringUtils.center("Total", price_width) + StringUtils.center("TVA", price_width));

        ticket.addLineOfDashes();

        // Lines flagged as next are left off the invoice.
        for (TicketLineInfo l : order.getLines()) {
            if (!l.isNext()) {
                appendProductToFacture(l, ticket, canceled);
            }

        }

        ticket.blankLine(1);
        ticket.addNewLine(0, "Nb. Article : " + order.getNbrArticles());

        ticket.addNewLine(3, "TVA      Mt.TVA", "Base HT   Base TTC");
        double mtTva = 0.0;
        double baseHT = 0.0;
        double baseTTC = 0.0;

        for (TaxLineInfo taxe : order.getTaxes()) {
            String name = taxe.getName();
            // A three-character tax name gets one trailing space so the amount columns stay
            // aligned with four-character names.
            if (name.length() == 3) {
                name = name + " ";
            }
            // Pads the HT amount so the TTC amount that follows ends at a fixed column 11
            // characters wide. A TTC longer than 11 characters gives a negative count and no
            // padding.
            int nmbSpce = 11-taxe.printSumTTC().length();
            StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append(taxe.printSumHT());
            for(int i=0; i<nmbSpce; i++){
                stringBuilder.append(" ");
            }

            ticket.addNewLine(3, taxe.getId() + " a " + name + " " + prefix_sign + taxe.printAmount(), prefix_sign + stringBuilder.toString() + " " + prefix_sign + taxe.printSumTTC());

            // Each tax line is rounded before it is added, so the totals match the sum of the
            // printed figures rather than the unrounded sum.
            mtTva += NumericUtils.round(taxe.getAmount());
            baseHT += NumericUtils.round(taxe.getSumHT());
            baseTTC += NumericUtils.round(taxe.getSumTTC());
        }

        // Same 11-character padding as the tax lines, so the totals line up under their columns.
        int nmbSpce = 11-TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
        StringBuilder stringTotal = new StringBuilder("");
        stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));

        for(int i=0; i<nmbSpce; i++){
            stringTotal.append(" ");
        }

        ticket.addNewLine(3, "Total taxes " + prefix_sign + TaxLineInfo.printThisDoubleAsAmount(mtTva), prefix_sign + stringTotal + " " + prefix_sign + TaxLineInfo.printThisDoubleAsAmount(baseTTC));

        ticket.addLineOfDashes();
        ticket.setBoldText(true);

        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, "Montant net à payer ", order.printTotalOrder());
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        if (order.getDiscount() > 0) {
            if (order.getTypeDiscount().contains("pourcentage")) {
                // For a percentage discount, getTotal() is read as the amount after the discount,
                // so the removed amount is total*d/(100-d). Example: 10% off with a total of 90
                // gives 90*10/90 = 10.
                ticket.addNewLine(3, "Réduction ", TaxLineInfo.printThisDoubleAsAmount((-Math.abs((order.getDiscount() * order.getTotal()) / (100 - order.getDiscount())))));
            } else {
                ticket.addNewLine(3, "Réduction ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount())));
            }
        }

        double discount_global = order.getGlobalDiscount();
        if (discount_global > 0) {
            ticket.addNewLine(3, "Total remise articles", Formats.CURRENCY.formatValue(-Math.abs(discount_global)));
        }
        // Sorts the order's own payment list in place by name, ignoring case, so both payment
        // loops below see that order and the caller's list stays reordered. A null name throws.
        Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });

        double renduMonnaie = 0;

        boolean isFirst = true;
        boolean isNegative = false;
        if (order.getTotalOrder() < 0) {
            ticket.addNewLine(1, "----Remboursement----");
            isNegative = true;
        } else {
            ticket.addNewLine(1, "Mode de paiement");
        }
        // This overwrites the flag set from a negative total just above, so only a cancellation
        // decides whether payments are replaced by a single cash line; the heading still follows
        // the sign of the total.
        isNegative = canceled;
        for (final PaymentInfo p : order.getPayments()) {
            if (!isNegative) {
                ticket.addNewLine(3, getOfficialPayement(p.getName()), p.printTotal());
            }
            // Change due is tendered minus owed, summed over every payment, whether or not the
            // payment line was printed.
            renduMonnaie += p.getTendered() - p.getTotal();
        }

        if (isNegative) {
            ticket.addNewLine(3, AppConstants.PAYMENT_MODE.CASH.getName(), order.printTotalOrder());
        }

        // The sum is rounded before the zero test so that leftover floating-point error does not
        // print a change line.
        renduMonnaie = NumericUtils.round(renduMonnaie);

        if (AppLocal.ISRENDMONNAIE) {
            if (renduMonnaie > 0) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.addNewLine(1, "Rendu monnaie: " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));
                for (final PaymentInfo p : order.getPayments()) {
                    // Only payments that were over-tendered get a "Rendu" line, showing each
                    // payment's own excess.
                    if (renduMonnaie > 0 && p.getTendered() - p.getTotal() > 0) {
                        ticket.addNewLine(3, "Rendu " + getOfficialPayement(p.getName()), Formats.CURRENCY_PRINTED.formatValue(p.getTendered() - p.getTotal()));
                    }
                }
            }
        }
        if (!facture.isPhysical_person()) {
            ticket.blankLine(1);
            ticket.addNewLine(1, "Pénalités de retard : trois fois le taux annuel d'intérêt légal en vigueur calculé depuis la date d'échéance jusqu'à complet paiement du prix");
            ticket.blankLine(1);
            ticket.addNewLine(1, "Indemnité forfaitaire pour frais de recouvrement en cas de regard de paiement : 40 €");
        }
        ticket.setBoldText(true);
        ticket.blankLine(1);

        // The signature comes from the duplicata when there is one, so a reprint carries its own
        // signature. With no signature, the software identification block is skipped.
        String signature = (mDuplicataFacture != null) ? mDuplicataFacture.getSignature() : facture.getSignature();
        if(signature!=null && !signature.isEmpty())
            setIdentificationLogiciel(ticket, signature, enteteInfo.getVersionSoft(), enteteInfo.getName_soft());

        // A cancelled invoice shows its own operation type; every other invoice takes the type
        // from the header info.
        String typeOperation = facture.getType_operation() != null && facture.getType_operation().equalsIgnoreCase(Facture.CANCEL) ?
                facture.getType_operation() : enteteInfo.getTypeOperation();

        ticket.addNewLine(1, "Type d'opération: " + typeOperation.toUpperCase());
        if (impressionNumber != 0) {
            // nombreLignesInCammande starts at 0 and is never changed in this class.
            ticket.addNewLine(1, "Réimpression N°"+impressionNumber+" - " + nombreLignesInCammande + " ligne(s)");
        } else {
            ticket.addNewLine(1, "Impression N° 1 - " + nombreLignesInCammande + " ligne(s)");
        }

        ticket.addNewLine(1, "F" + facture.getId());

        ticket.setBoldText(false);

        if (enteteInfo.getFootr() != null) {
            ticket.align(1, enteteInfo.getFootr());
        }

        ticket.blankLine(5);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Facture n°" + facture.getId(), "L'impression de la facture a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

    }

    public static void appendLine2(StringBuilder builder, String format, Object... args) {
        String formatted = String.format(format, args);
        builder.append(formatted);
        if (formatted.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - formatted.length();
            for (int i = 0; i < numSpace; i++) {
                builder.append(' ');
            }
        }
        builder.append('\n');
    }

    private static String formatAlignRight(String message) {
        // A message wider than the ticket gives a negative width, which String.format rejects.
        int numSpace = TICKET_WIDTH - message.length();
        // a zero width is not a valid format specifier
        if (numSpace == 0) {
            return message;
        }
        return String.format("%" + numSpace + "s%s", "", message);
    }

    private static String formatAlignLeftRight(String message1, String message2) {
        // Pads between the two messages so the second ends at the ticket edge. Zero padding is
        // handled separately because a width of 0 is not a valid format.
        int numSpace = TICKET_WIDTH - message1.length() - message2.length();
        if (numSpace == 0) {
            return String.format("%s%s", message1, message2);
        }
        return String.format("%s%" + numSpace + "s%s", message1, "", message2);
    }

    public static String formatMax(String message) {
        // Truncates to the shared available width, which is set by the last print call.
        return message.length() > AVAILABLE_WIDTH ? message.substring(0, AVAILABLE_WIDTH) : message;
    }

    public static String formatMax(String message, int MAX_WIDTH) {
        return message.length() > MAX_WIDTH ? message.substring(0, MAX_WIDTH) : message;
    }

    private static String formatCenterWithDashes(String message) {
        // The 2 accounts for the spaces around the message. An odd leftover makes the line one
        // character short, and a message too wide for the dashes makes the char array size
        // negative.
        int numDashes = (TICKET_WIDTH - message.length() - 2) / 2;
        String halfDashes = new String(new char[numDashes]).replace("\0", "-");
        return String.format("%s %s %s", halfDashes, message, halfDashes);
    }

    private static String formatAlignCenter(String message) {
        // With an odd remainder the centred line comes out one character short of the ticket
        // width.
        int halfSpace = (TICKET_WIDTH - message.length()) / 2;
        if (halfSpace == 0) {
            return message;
        }
        return String.format("%" + halfSpace + "s%s%" + halfSpace + "s", "", message, "");
    }

    /**
     * Sends a ticket whose only content is the open-drawer command to the cash printer.
     */
    public void openCashDrawer(final Decreaser decreaser) {
        PrinterCommand openDrawerCommand = new PrinterCommand.Builder().openDrawer(true).build();

        Ticket ticket = new Ticket.Builder()
                .add(openDrawerCommand)
                .build();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "TIROIR CAISSE",
                "L'ouverture du tiroir caisse a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printAvoir1(Double avoir, final Decreaser decreaser) {
        // Set the shared widths first, because the layout below and any later append calls depend
        // on them.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = printerCaisse.getWith();

        StringBuilder builder = new StringBuilder();

        String avoirAmount = Formats.CURRENCY_PRINTED.formatValue(avoir);
        appendLine(builder, "\n%s%s\n", "AVOIR: ", avoirAmount);

        // When printLogo is set, -1 is passed to the image option, otherwise 0.
        PrinterCommand header = new PrinterCommand.Builder(barTicketHeader + "\n\nLe " +
                dateFormatterFull.format(System.currentTimeMillis()) + "\n")
                .align(1)
                .image(printLogo ? -1 : 0)
                .size(1, 2)
                .build();

        PrinterCommand content = new PrinterCommand.Builder(builder.toString())
                .align(0)
                .size(2, 2)
                .build();

        PrinterCommand extra = new PrinterCommand.Builder("\n" + avoirTicketFooter + "\n\n")
                .align(1)
                .cut().build();

        Ticket ticket = new Ticket.Builder()
                .add(header)
                .add(content)
                .add(extra)
                .build();

        // Commas in the formatted amount become dots, but only in the error message.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "AVOIR", "L'impression d'un avoir de " + avoirAmount.replace(",", ".") + " a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printAvoir(Double avoir, EnteteInfo entete, TicketAvoir ticketAvoir, BufferedImage qrCodeImage, final Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // The ticket is built with the same value for both of its width arguments.
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader(ticket, entete);

        ticket.addLineOfDashes();
        String avoirAmount = Formats.CURRENCY_PRINTED.formatValue(avoir);

        ticket.addImage(qrCodeImage);
        ticket.addNewLine(1, ticketAvoir.getBarCode());
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, "AVOIR: " + avoirAmount);
        ticket.blankLine(2);

        ticket.setTextSize(1, 1);

        ticket.addNewLine(0, "Utilisation de l'avoir avant le " + dateFormatter.format(ticketAvoir.getExpirationDate()));
        ticket.blankLine(2);

        ticket.blankLine(1);
        ticket.addNewLine(2, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);

        // Depending on the auto-cutter setting, the ticket ends with a full cut or a half cut.
        if (AppLocal.AUTO_CUTTER_TICKET)
            ticket.cut();
        else
            ticket.halfCut();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "AVOIR", "L'impression d'un avoir de " + avoirAmount.replace(",", ".") + " a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Delegates with addEventNoAvailablePrinter set to true.
     */
    public static void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            String portName,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser) {
        printTicket(printerIP, printerName, PrinterType, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, true);
    }

    public static void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            String portName,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser,
            boolean addEventNoAvailablePrinter) {
        System.out.println("++++++++++++ PrinterType : " + PrinterType);
        // A null printer type shows an error notification for 1.5 seconds. An unrecognised type
        // falls to the default branch and prints nothing, with no notification.
        if (PrinterType != null) {
            switch (PrinterType) {
                case "USB":
                    // The three booleans select the connection type by position: USB, then serial,
                    // then network. Exactly one of them is true in each case.
                    new ActionPrint(printerIP, printerName, true, false, false, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }

    }

    public static void printTicket(
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            PrinterInfo printerData,
            final Decreaser decreaser) {

        // This overload takes every connection detail from printerData, and always passes true for
        // addEventNoAvailablePrinter.
        if (printerData.getType() != null) {
            switch (printerData.getType()) {
                case "USB":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), true, false, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, false, true, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, true, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    /**
     * This is the only synchronized overload. It handles plain Ticket objects, not Ticket2.
     */
    public static synchronized void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket ticket,
            String errTitle,
            String errMsg,
            String port,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser) {

        if (PrinterType != null) {
            switch (PrinterType) {
                case "USB":
                    new ActionPrint(printerIP, printerName, true, false, false, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    public static Bitmap getResizedBitmap(int targetW, int targetH, String imagePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the image dimensions into bmOptions, without allocating
        // pixels.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Integer division keeps the subsampling coarse. For example, a 1200x800 image with a
        // 300x300 target gives min(4, 2) = 2, so the image decodes at 600x400 before the final
        // scaling. If the target is larger than the photo, the result is 0, and BitmapFactory
        // treats any value of 1 or less as no subsampling.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // The second pass decodes real pixels at the reduced sample size.
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        Bitmap reducedResolutionBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        if (reducedResolutionBitmap != null) {
            // The bitmap is scaled to exactly targetW x targetH, so the source aspect ratio is not
            // preserved. A null return means the file could not be decoded.
            return Bitmap.createScaledBitmap(reducedResolutionBitmap, targetW, targetH, true);
        } else {
            return null;
        }
    }

    private void appendProduct(TicketLineInfo line, Ticket2 ticket, boolean isPaid, TicketInfo order) {
        // Option quantities are printed only when the integration is "dishop light" and the order
        // was sent from Dishop. Both checks are case-insensitive.
        boolean printQuantityOption = AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light") && order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop");

        // Column layout: half the width goes to the designation, and the rest is shared by the two
        // prices and the optional tax column. For example, with a width of 48, the designation
        // gets 24 - 3 = 21 characters. A paid ticket then gets (24 - 3) / 2 = 10 characters per
        // price, and an unpaid one gets 12.
        int sizeDesignation = (TICKET_WIDTH / 2);
        // The 3-character tax-id column exists only on paid tickets.
        int sizeTVA = (isPaid ? 3 : 0);
        int sizePrices = ((TICKET_WIDTH / 2) - sizeTVA) / 2;
        String unit = line.printMultiply();
        StringBuilder name = new StringBuilder();
        // Depending on LABEL_SIZE_FIRST, the size is placed before or after the product name.
        if (line.getSizeProduct() != null && AppLocal.LABEL_SIZE_FIRST) {
            name.append(line.getSizeProduct())
                    .append(" - ");
        }
        name.append(line.printName());
        if (line.getSizeProduct() != null && !AppLocal.LABEL_SIZE_FIRST) {
            name.append(" - ")
                    .append(line.getSizeProduct());
        }
        int sizeQuantity = 3;
        sizeDesignation = sizeDesignation - sizeQuantity;
        String itemName = getName_product(name.toString(), unit, ticket, sizeDesignation);

        // One line is counted for the product line itself.
        nombreLignesInCammande += 1;

        ticket.setBoldText(true);

        // The tax id is parsed as an int. A non-numeric id throws NumberFormatException. A missing
        // tax gives an empty column and id 0.
        String tax_line = (line.getTaxInfo() != null && line.getTaxInfo().getId() != null ? StringUtils.leftPad("" + Integer.valueOf(line.getTaxInfo().getId()), sizeTVA) : "");
        int taxe_id = line.getTaxInfo() != null && line.getTaxInfo().getId() != null ? Integer.valueOf(line.getTaxInfo().getId()) : 0;
        String price_item = Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded())
                + StringUtils.leftPad((Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() * line.getMultiply()))), sizePrices)
                + tax_line;

        // Unpaid tickets drop the tax-id column entirely.
        if (!isPaid) {
            price_item = Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded())
                    + StringUtils.leftPad((Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() * line.getMultiply()))), sizePrices);
        }

        ticket.addNewLine(3, true, itemName.toUpperCase(), price_item);
        ticket.setBoldText(false);
        for (OptionItemOrder supplement : line.getListSupplements()) {
            // A supplement with product id -1 or 0 belongs to the line itself rather than to a
            // menu item. It is printed only when it has a price or is flagged to show even when
            // free.
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) && (supplement.getFull_price() != 0 || supplement.isDisplay_free())) {
                // A supplement without its own tax falls back to the line's tax id.
                int tax_id = supplement.getTax() != null ? Integer.valueOf(supplement.getTax().getId()) : taxe_id;
                // A negative multiply marks the line as a return; the flag passed down is false in
                // that case.
                appendSupplement(supplement, ticket, tax_id, line.getMultiply() >= 0, line, isPaid, printQuantityOption);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            // Here the line's tax info and its id must both be present; unlike the checks above,
            // nothing guards them.
            appendItem(product, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line, isPaid);
            for (OptionItemOrder supplement : line.getListSupplements()) {
                // A supplement is attached under a menu item only when the product id, the carte
                // id and the carte index all match. This keeps identical products from different
                // menu slots apart.
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()
                        && (supplement.getPrice() != 0 || supplement.isDisplay_free())) {
                    appendSupplement(supplement, ticket, taxe_id, line.getMultiply() >= 0, line, isPaid, printQuantityOption);
                }
            }
        }

        // A discount is printed as a negative amount, whatever the sign stored, and it counts one
        // extra line.
        if (line.getValueDiscount() > 0) {
            String labelDiscount = line.printLabelDiscount();
            ticket.addNewLine(0, " " + labelDiscount + "  "
                    + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));
            nombreLignesInCammande += 1;
        }
    }

    private void appendProductPlusTard(TicketLineInfo line, Ticket2 ticket) {
        // Eight columns are kept free for the quantity prefix and the 7-character total.
        int sizeDesignation = TICKET_WIDTH - 8;
        String itemName;
        if (line.printName().length() > sizeDesignation) {
            // Long names wrap in full chunks. For example, with a width of 48 the chunk size is
            // 40, so a 95-character name prints chunks 0-40 and 40-80, and the 80-95 remainder
            // goes on the line that carries the price. If the length is an exact multiple of the
            // chunk size, that last line holds only indentation.
            int nbrLignofProduct = (line.printName().length() / sizeDesignation);
            for (int i = 0; i < nbrLignofProduct; i++) {
                String ligne = line.printName().substring((sizeDesignation * i), (sizeDesignation * (i + 1)));
                if (i == 0) {
                    // Only the first chunk carries the quantity, and the size when there is one.
                    if (line.getSizeProduct() != null)
                        itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + ligne + " - " + line.getSizeProduct());
                    else
                        itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + ligne);
                } else {
                    itemName = StringUtils.rightPad("", 4) + ligne;
                }
                nombreLignesInCammande += 1;
                ticket.setBoldText(true);
                ticket.addNewLine(0, itemName.toUpperCase());
                ticket.setBoldText(false);
            }
            // The remainder is indented four spaces to line up under the wrapped chunks.
            itemName = ("    " + line.printName().substring(sizeDesignation * nbrLignofProduct));

        } else {
            if (line.getSizeProduct() != null)
                itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + line.printName() + " - " + line.getSizeProduct());
            else
                itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + line.printName());
        }

        nombreLignesInCammande += 1;
        ticket.setBoldText(true);
        ticket.addNewLine(3, itemName.toUpperCase(), StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded() * line.getMultiply()), 7));
        ticket.setBoldText(false);
        for (ItemOrderInfo itemOrderInfo : line.getListIngredients()) {
            // An ingredient with product id -1 or 0 applies to the whole line and is printed as a
            // "SANS" entry.
            if (itemOrderInfo.getIdProduct() == -1 || itemOrderInfo.getIdProduct() == 0)
                ticket.addNewLine(1, "SANS " + itemOrderInfo.getNameSupplement());
        }
        for (OptionItemOrder supplement : line.getListSupplements()) {
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0)) {
                // On this path, line-level supplements are printed with no price or display-free
                // filter.
                appendSupplementPlusTard(supplement, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            appendItemPlusTard(product, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0);
            for (ItemOrderInfo itemOrderInfo : line.getListIngredients()) {
                if (itemOrderInfo.getIdProduct() == product.getIdProduct()
                        && itemOrderInfo.getIdCarte() == product.getIdCarte()
                        && itemOrderInfo.getIndex_carte() == product.getIndex_carte()) {
                    ticket.addNewLine(1, "SANS " + itemOrderInfo.getNameSupplement());
                }
            }
            for (OptionItemOrder supplement : line.getListSupplements()) {
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()) {
                    appendSupplementPlusTard(supplement, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line);
                }
            }
        }

        if (line.getValueDiscount() > 0) {
            ticket.addNewLine(0, " " + line.getLabelDiscount() + "  " + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));
        }
    }

    private void appendProductToFacture(TicketLineInfo line, Ticket2 ticket, boolean canceled) {
        String prefix_sign = canceled ? "-" : "";
        // With a width of 48, names wrap at 31 characters, and the three centred columns (unit HT,
        // total HT, VAT) are 10 characters each.
        int sizeDesignation = TICKET_WIDTH - 17;
        int width_price = (TICKET_WIDTH - 17) / 3;
        StringBuilder name = new StringBuilder();
        if (line.getSizeProduct() != null && AppLocal.LABEL_SIZE_FIRST) {
            name.append(line.getSizeProduct())
                    .append(" - ");
        }
        name.append(line.printName());
        if (line.getSizeProduct() != null && !AppLocal.LABEL_SIZE_FIRST) {
            name.append(" - ")
                    .append(line.getSizeProduct());
        }
        String nameProduct = name.toString();
        String itemName;
        if (nameProduct.length() > sizeDesignation) {
            int nbrLignofProduct = (nameProduct.length() / sizeDesignation);
            for (int i = 0; i < nbrLignofProduct; i++) {
                String ligne = nameProduct.substring((sizeDesignation * i), (sizeDesignation * (i + 1)));
                if (i == 0) {
                    // An extra space is added when the multiply value prints as a single
                    // character, so that names stay aligned.
                    itemName = ticket.formatMax(line.printMultiply()
                            + ((("" + line.getMultiply()).length() < 2) ? " " : "") + "  " + ligne);
                } else {
                    itemName = "    " + ligne;
                }
                nombreLignesInCammande += 1;
                ticket.addNewLine(0, itemName);
            }
            itemName = ("    " + nameProduct.substring(sizeDesignation * nbrLignofProduct));

        } else {
            itemName = ticket.formatMax(line.printMultiply()
                    + ((("" + line.getMultiply()).length() < 2) ? " " : "") + "  " + nameProduct);
        }
        // Two lines are counted: the name line and the price line below it.
        nombreLignesInCammande += 2;
        ticket.addNewLine(0, itemName);
        // The net price is derived from the tax-inclusive price, with the rate taken as a
        // fraction. For example, 12.00 at 0.2 gives 10.00.
        String price_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() / (1 + line.getTaxInfo().getRate())));
        // The cancel sign is applied only to the unit price, not to the total.
        String total_ht = Formats.CURRENCY_PRINTED.formatValue(((line.getPriceProductMinusPriceIncluded() / (1 + line.getTaxInfo().getRate())) * line.getMultiply()));
        String tva = " TVA(" + line.getTaxInfo().getName() + ")";
        ticket.addNewLine(2, StringUtils.center(price_ht, width_price) + StringUtils.center(total_ht, width_price) + StringUtils.center(tva, width_price));
        for (OptionItemOrder supplement : line.getListSupplements()) {
            // On invoices, free line-level supplements are skipped, and there is no display-free
            // option.
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) && supplement.getFull_price() != 0) {
                // The supplement's own tax is used when present, otherwise the line's tax.
                TaxInfo taxe = supplement.getTax() != null ? supplement.getTax() : line.getTaxInfo();
                appendSupplementToFacture(supplement, ticket, taxe, line, canceled);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            appendItemTofacture(product, ticket, line.getTaxInfo(), line, canceled);
            for (OptionItemOrder supplement : line.getListSupplements()) {
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()
                        && supplement.getPrice() != 0) {
                    // Matched item supplements always use the line's tax, even if the supplement
                    // has its own.
                    appendSupplementToFacture(supplement, ticket, line.getTaxInfo(), line, canceled);
                }
            }
        }
        if (line.getValueDiscount() > 0) {
            String labelDiscount = line.printLabelDiscount();
            ticket.addNewLine(0, " " + labelDiscount + "  "
                    + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));

            nombreLignesInCammande += 1;
        }
    }

	private void appendSupplement(OptionItemOrder option, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo ticketLine, boolean isPaid,
								  boolean printQuantity) {
		// With a width of 48: designation is 25, TVA is 3 on paid tickets, and each price column
		// is (48 - 25 - 3) / 2 = 10.
		int sizeDesignation = TICKET_WIDTH - 23;
		int sizeTVA = isPaid ? 3 : 0;
		int sizePrices = (TICKET_WIDTH - sizeDesignation - sizeTVA) / 2;

		int numberOption = option.getNumberOption() - option.getNumber_free() ;
		// When every option is free, the subtraction gives 0. Using the full count keeps the price
		// divisions below from dividing by zero, e.g. 3 options with 3 free gives 3, not 0.
		if(option.getNumberOption() == option.getNumber_free()){
			numberOption =  option.getNumberOption();
		}
		String prefix= "";
		// The prefix only appears with multi-rate tax. OI means the price is fully included, OPI
		// partly included, OP paid and OG free.
		if(AppLocal.MODULE_MULTI_TVA){
			if(option.addTaxeToOption() && option.getPrice_already_included() > 0){
				if(option.getFull_price() == option.getPrice_already_included()){
					prefix = "(OI) ";
				}else {
					prefix = "(OPI)";
				}

			}else if(option.getFull_price() > 0){
				prefix = "(OP) ";
			}else {
				prefix = "(OG) ";
			}
		}
		// The quantity is left blank only for a free option shown as free when no quantity is
		// asked for. The count is scaled by the line multiplier.
		String numberOptions = (option.isDisplay_free() &&
				option.getFull_price() == 0. && !printQuantity ? "" :
				"" +(int)(option.getNumberOption() * ticketLine.getMultiply()));
		String nameOption = prefix + option.getNameSupplement();
		String itemName;
		if(nameOption.length() > sizeDesignation) {
			// Full-width slices are printed on their own lines and the rest goes on the priced
			// line. For example, a 60-character name at width 25 gives two lines of 25 and a last
			// part of 10.
			int nbrLignofProduct = nameOption.length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = nameOption.substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					// Only the first slice carries the quantity, padded to 4 characters, so the
					// names line up under each other.
					itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = " " + ligne ;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "  " + nameOption.substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+ nameOption);
		}
		nombreLignesInCammande++;
		

		// Options with no price print the name alone, with no price columns.
		if(option.getFull_price() != 0.){
			String  price_supplement = (isPositive ?
					Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption)
					: Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption))
					+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()
					* ticketLine.getMultiply()), sizePrices)
					+ StringUtils.leftPad(taxeId + "", sizeTVA);
					

			// Unpaid tickets leave out the TVA id column, which matches sizeTVA being 0 above.
			if (!isPaid)
				price_supplement = (isPositive ?
						Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption)
						: Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption))
						+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()
						* ticketLine.getMultiply()), sizePrices);
			ticket.addNewLine(3, itemName,price_supplement);
		}
		else
			ticket.addNewLine(0,itemName);
	}

	private void appendSupplementPlusTard(OptionItemOrder line, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo ticketLine){
		int sizeDesignation = TICKET_WIDTH - 23;

		int numberOption = line.getNumberOption() - line.getNumber_free() ;
		// This counts only the paid options; the free ones are left out.
		String numberOptions =  ""+(int)(numberOption * ticketLine.getMultiply());

		String itemName;
		if(line.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct = line.getNameSupplement().length() / sizeDesignation ;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = line.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+"     " + ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + line.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+"      "+ line.getNameSupplement());
		}
		nombreLignesInCammande++;
		// The price is padded to a fixed 7 characters here rather than to a width taken from
		// TICKET_WIDTH.
		ticket.addNewLine(3, itemName, StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(line.getFull_price() * ticketLine.getMultiply()),7));
	}

	private void appendSupplementLivraison(OptionItemOrder option, Ticket2 ticket, boolean isPositive, TicketLineInfo line) {
		int sizeDesignation = TICKET_WIDTH - 17;
		int numberOption = option.getNumberOption() - option.getNumber_free() ;
		if(option.getNumberOption() == option.getNumber_free()){
			numberOption =  option.getNumberOption();
		}
		String numberOptions =   ""+(int)(numberOption * line.getMultiply());
		String itemName;
		if(option.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct =  option.getNameSupplement().length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = option.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					// Single-digit quantities get an extra space so the "---" marker lines up with
					// two-digit ones.
					itemName1 = ticket.formatMax(numberOptions+
							(numberOptions.length() < 2? " " : "") + " ---"+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + option.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(numberOptions+
					((""+numberOptions).length() < 2? " " : "") + "  ---"+ option.getNameSupplement());
		}

		// The test is on getPrice, but the amount printed is getFull_price times the multiplier,
		// with "-" in front for negative lines.
		if(option.getPrice().doubleValue() != 0.)
		ticket.addNewLine(3, itemName,
				(isPositive ? Formats.CURRENCY_PRINTED.formatValue(option.getFull_price() * line.getMultiply()) : "-" +		Formats.CURRENCY_PRINTED.formatValue(option.getFull_price() * line.getMultiply())));
		else
			ticket.addNewLine(0,itemName);

	}

	private void appendItem(ProductTicket item, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo line, boolean isPaid) {
		// Half the width minus 2, then minus 3 for the quantity. At width 48 that is 19 for the
		// name and (24 - 3) / 2 = 10 for each price column on a paid ticket.
		int sizeDesignation = TICKET_WIDTH / 2 - 2;
		int sizeQuantity = 3;
		sizeDesignation = sizeDesignation - sizeQuantity;
		int sizeTVA = isPaid ? 3 : 0;
		int sizePrices = (TICKET_WIDTH / 2 - sizeTVA) / 2;

		String numberItems =  String.valueOf((int) (item.getNumberProduct() * line.getMultiply()));

		String itemName = getName_Item(item.getNameProduct(), ticket, numberItems, sizeDesignation);
		nombreLignesInCammande++;

		// Product lines print in bold. Bold is switched off again so the options that follow print
		// in normal weight.
		ticket.setBoldText(true);
		if (item.getPriceProduct() != 0.) {
			String price_item = item.printPrice()
						+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct() * item.getNumberProduct()
								* line.getMultiply()), sizePrices)
						+ StringUtils.leftPad(taxeId + "", sizeTVA);

			if (!isPaid)
				price_item = item.printPrice()
							+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct() * item.getNumberProduct()
									* line.getMultiply()), sizePrices);
			ticket.addNewLine(3, itemName.toUpperCase(), price_item);
		}
		else
			ticket.addNewLine(0, itemName.toUpperCase());
		ticket.setBoldText(false);
	}

	private void appendItemPlusTard(ProductTicket item, Ticket2 ticket, int taxeId, boolean isPositive){
		int sizeDesignation = TICKET_WIDTH - 8 -2;

		// Unlike appendItem, the quantity here is not scaled by a line multiplier.
		String numberOptions =  String.valueOf(item.getNumberProduct());

		String itemName = getName_Item(item.getNameProduct(), ticket, numberOptions, sizeDesignation);
		nombreLignesInCammande++;

		ticket.setBoldText(true);
		if(item.getPriceProduct() != 0.)
			ticket.addNewLine(3, itemName.toUpperCase(),
					StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct()*item.getNumberProduct()), 7));
		else
			ticket.addNewLine(0, itemName.toUpperCase());
		ticket.setBoldText(false);
	}

	
	public int getNombreLignesInCammande() {
		return nombreLignesInCammande;
	}

	public void setNombreLignesInCammande(int nombreLignesInCammande) {
		this.nombreLignesInCammande = nombreLignesInCammande;
	}

	private void appendSupplementToFacture(OptionItemOrder line, Ticket2 ticket, TaxInfo taxe, TicketLineInfo ticketline, boolean canceled){

		// Cancelled lines put "-" in front of both the unit and the total amounts.
		String prefix_sign = canceled ? "-" : "";

		// Three equal centred columns: unit price before tax, total before tax and tax name. At
		// width 48 each is 10.
		int width_price = (TICKET_WIDTH - 17) / 3;
		int sizeDesignation = TICKET_WIDTH - 17;
		int numberOption = line.getNumberOption() - line.getNumber_free() ;
		// The printed quantity includes free options, while the unit price below divides by paid
		// options only.
		int quantity = (int) (line.getNumberOption() * ticketline.getMultiply());

		String itemName;
		if(line.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct = line.getNameSupplement().length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = line.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					itemName1 = ticket.formatMax(quantity+
							(("" + quantity).length() < 2? " " : "") + " ---"+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + line.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(quantity+ ((""+quantity).length() < 2? " " : "")  + "  ---"
					+ line.getNameSupplement());
		}
		// Counts two lines, the name line and the price line added after it.
		nombreLignesInCammande+=2;
		ticket.addNewLine(0,itemName);


		// Removes tax from a price that includes it. For example, a full price of 12 over 2 paid
		// options at rate 0.2 gives 12 / 2 / 1.2 = 5.
		String price_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue(line.getFull_price()/
				numberOption / (1 + taxe.getRate()));
		String total_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue(line.getFull_price()/(1 + taxe.getRate())
				* ticketline.getMultiply());
		String tva = " TVA(" + taxe.getName() + ")";
		ticket.addNewLine(2, StringUtils.center(price_ht, width_price) +
				StringUtils.center(total_ht,
						width_price) + StringUtils.center(tva, width_price));
	}

	private void addBloc(Ticket2 ticket, TicketInfo order) {
		String str;
		// Double-height text for the order header; it goes back to normal size at the end.
		ticket.setTextSize(1,2);
		// A bipper number takes priority over an easel number, and only one of the two is printed.
		if(order.getBipper().intValue() !=0 || order.getEasel_number().intValue() != 0){
			str = order.getBipper().intValue() !=0 ? " "+AppLocal.getIntString("Label.bipper")+" "+order.getBipper()+" ":"Chevalet "+order.getEasel_number();
			ticket.addNewLine(1,str);
		}

		if(order.getTable()!= null){
			str = AppLocal.getIntString("Label.num.table") + " "+order.getTable().getNumber();
			ticket.addNewLine(1,str);
		}

		if(order.getCouverts() != 0){
			ticket.addNewLine(1,AppLocal.getIntString("Label.covered")+" "+order.getCouverts());
		}
		ticket.setTextSize(1,1);

	}

	private void addTextBloc(Ticket2 ticket, String text) {
		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		// 20% margin on each side. At width 48 the margin is 9 and the box is 30 wide.
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		int sizeBloc = TICKET_WIDTH - 2 * sizeMargin;

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		String type = " "+text+" ";
		// The 2 is for the two "|" borders. When the spare space is odd, the extra column goes to
		// the right so the line fills the box exactly.
		int space  = sizeBloc  - type.length() - 2;
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type.toUpperCase());
		if((2 * halfSpace + type.length() + 2) < sizeBloc)
			halfSpace ++;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
	}

	private void addBlocLater(Ticket2 ticket) {
		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		int sizeBloc = TICKET_WIDTH - 2 * sizeMargin;

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		// Same box as addTextBloc, with a fixed label.
		String type = " Emporter ";
		int space  = sizeBloc  - type.length() - 2;
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type.toUpperCase());
		if((2 * halfSpace + type.length() + 2) < sizeBloc)
			halfSpace ++;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
	}

	private void addBloc(Ticket2 ticket, String type, int bipper, double widthBlock) {
		String str;

		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		// The box width is a fraction of the ticket given by the caller. The dash lines use
		// margin+1 on each side.
		int sizeBloc =  (int) (TICKET_WIDTH * widthBlock);

		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");

		// The bipper row is added only for a non-zero bipper.
		if(bipper != 0){
			for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
			ticket.setTextSize(1,3);
			ticket.append("|");
			ticket.setTextSize(1,2);
			str = " Bipper N° "+bipper+" ";
			int space  = sizeBloc  - str.length();
			for(int h = 0; h < space/2; h++)
				ticket.append(" ");
			ticket.append(str);
			for(int h = 0; h < space/2; h++)
				ticket.append(" ");
			ticket.setTextSize(1,3);
			ticket.append("|");
			ticket.setTextSize(1,2);
			for(int h = 0; h < sizeMargin +1; h++)
				ticket.append(" ");
		}

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		type = " "+type+" ";
		int space  = sizeBloc  - type.length();
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type);
		// This form has no allowance for the borders, so one space is removed when padding would
		// fill the box exactly.
		if(((2 * halfSpace)+ type.length()) == sizeBloc)
			halfSpace --;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");

		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");

	}

	private void addNameProduit(Ticket2 ticket, TicketLineInfo product, boolean update, String text_add, boolean background_black){
		String str="";
		String multiplicity="";
		String add = text_add;
		StringBuilder textByLangaugeBuilder = new StringBuilder();
		if(AppLocal.PRINT_ARABIC) {
			String arabic_name_product = product.getNameByLanguage("ar");
			String english_name_product = product.getNameByLanguage("en");
			System.out.println("english_name_product : "+english_name_product);

			if(english_name_product != null && !english_name_product.isEmpty()) {
				textByLangaugeBuilder.append(english_name_product);
				if(arabic_name_product != null && !arabic_name_product.isEmpty()) {
					textByLangaugeBuilder.append("(");
				}
			}
			if(arabic_name_product != null && !arabic_name_product.isEmpty())
				textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name_product));
			if(english_name_product != null && !english_name_product.isEmpty()) {
				if(arabic_name_product != null && !arabic_name_product.isEmpty()) {
					textByLangaugeBuilder.append(")");
				}
			}
		}
		// Falls back to printName when neither an English nor an Arabic name is present.
		str += (textByLangaugeBuilder.toString().isEmpty() ? formatMax(product.printName(true)) : textByLangaugeBuilder.toString());
		// A changed quantity takes priority over the multiplier; otherwise "1X" is printed for a
		// multiplier of 1.
		if(product.getDifference_quantity() != 0)
			multiplicity =  product.printDifference_quantity() + "X - ";
		else
			if(product.getMultiply() == 1){
				multiplicity =  "1X - ";
			} else {
				multiplicity =  product.printMultiply() + "X - ";
			}
		StringBuilder prefix = new StringBuilder();
		// Kitchen offset, printed in single width in front of every wrapped line.
		for(int i = 0; i<product.getOffset_print_kitchen(); i++)
			prefix.append(" ");
		// On update, the caller's text goes in front of the quantity.
		if(update)
			str = add+multiplicity+str;
		else
			str = multiplicity+ str;
		
		if(AppLocal.UPPERCASE_KITCHEN_TICKET)
			str = str.toUpperCase();
		if(AppLocal.PRINT_ARABIC){
		}

		String[] tab_chaines = str.split(" ");
		List<String> chaines =  new ArrayList<>();
		String chaine_tmp="";

		int width_chaine = 2;

		// découpe le nom en lignes tenant dans la largeur du ticket en double largeur
		for(String chaine : tab_chaines) {
			// Words are measured at double width because the name prints at size 2, while the
			// prefix counts single. At width 48 with no prefix, at most 24 characters fit on a
			// line, including the trailing space.
			if((chaine_tmp.length() + chaine.length() + 1)*width_chaine + prefix.toString().length() <= TICKET_WIDTH){
				chaine_tmp +=  chaine+" ";
			} else {
				String string_to_add = chaine_tmp;
				// Removes the trailing space added after the last word.
				string_to_add = string_to_add.substring(0,string_to_add.length()-1);
				chaines.add(string_to_add);
				chaine_tmp = chaine + " ";
			}
		}

		String string_to_add = chaine_tmp;
		string_to_add = string_to_add.substring(0,string_to_add.length()-1);
		chaines.add(string_to_add);

		for(String chaine : chaines) {
			// The prefix is printed in normal size and without reverse, so the black background
			// starts at the name.
			ticket.setTextSize(1, 1);
			ticket.setReversedText(false);
			ticket.append(prefix.toString());
			ticket.setTextSize(2, 2);
			if (background_black) ticket.setReversedText(true);

			int size_chaine = chaine.length() * width_chaine;
			// Fills the rest of the line in double-width spaces, so the reversed background spans
			// the whole line.
			int numSpace = (TICKET_WIDTH - size_chaine - prefix.toString().length()) / width_chaine;
			ticket.append(chaine);
			for (int i = 0; i < numSpace; i++) ticket.append(" ");
		}

		ticket.setTextSize(1,2);
		ticket.setReversedText(false);
		// The size gets its own line, set off by blank lines; otherwise one blank line closes the
		// product.
		if(product.getSizeProduct() != null && !product.getSizeProduct().isEmpty()){// taille item
			ticket.blankLine(2);
			ticket.addNewLine(1, "TAILLE : "+product.getSizeProduct());
			ticket.blankLine(1);
		}
		else{
			ticket.blankLine(1);
		}
		ticket.setBoldText(false);
		ticket.setTextSize(1,2);
	}


    private void addNameProduit(Ticket2 ticket, TicketLineInfo product, boolean backgound_black) {

        addNameProduit(ticket, product, false, null, backgound_black);
    }


    /**
     * Builds and prints the closing report of a cash register: totals, taxes,
     * payments, discounts, cashiers, courses, canceled items and losses.
     */
    public void printCloseCaisseCenter(FinancialReportInfo financialReportInfo, List<Course> courses, CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart, Date dateEnd, String title, CaisseZ zcaisse, Decreaser decreaser, String type_rapport, int number_impression,double fondcaissecalcule) {
        // The width comes from the cash printer and is copied into the static fields before
        // anything is added, because the column layout below and any helper that reads
        // AVAILABLE_WIDTH depend on it.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, AppLocal.getIntString("Text.financial.report").toUpperCase());
        ticket.addNewLine(1, title.toUpperCase());
        ticket.setTextSize(1, 1);
        if (type_rapport != null && type_rapport.equals("month")) {
            ticket.addNewLine(1,
                    DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + " " + (dateStart.getYear() + 1900));
        } else {
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart) : dateFormatter.format(dateStart))
                    + "    " + HorraireFormatter.format(dateStart));

            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd) : dateFormatter.format(dateEnd))
                    + "    " + HorraireFormatter.format(dateEnd));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1,  Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTurnover()));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, financialReportInfo.getNumberOrders() + " " + AppLocal.getIntString("Text.orders"));
        // The title must be exactly " Z caisse " with its surrounding spaces, compared without
        // case; any other spelling skips the whole cash fund block.
        if (title.equalsIgnoreCase(" Z caisse ")) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            // A stored Z record takes precedence; the register's own fund figures are used only
            // when no Z record is given.
            if (zcaisse != null) {
                ticket.addNewLine(1,"Fond de caisse à l'ouverture : " + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_open()));
                // A closing fund of zero or less is treated as not entered and is not printed.
                if (zcaisse.getFund_close() > 0) {
                    ticket.addNewLine(1, "Fond de caisse à la fermeture :" + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_close()));
                }
            }else if(caisse!=null){
                ticket.addNewLine(1,"Fond de caisse à l'ouverture : " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));

                if (financialReportInfo.getTotalCash() > 0) {
                    ticket.addNewLine(1," Paiement encaissé espece " +  Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalCash()));
                }
                if (financialReportInfo.getTotalIn() > 0) {
                    ticket.addNewLine(1," Entrées d'argent " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalIn()));
                }

                if (financialReportInfo.getTotalOut() > 0) {
                    ticket.addNewLine(1," Sorties d'argent -" + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalOut()));
                }

                if(financialReportInfo.getValueCourses()>0){
                    ticket.addNewLine(1," Courses -"+ Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getValueCourses()));
                }
                // The caisse branch prints the closing fund entered by the cashier even when it is
                // zero, unlike the computed and theoretical funds below.
                ticket.addNewLine(1,"Fond de caisse saisi à la fermeture :" + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));

                if(fondcaissecalcule>0) {
                    ticket.addNewLine(1, " Fond de caisse calculé après fermeture:" + Formats.CURRENCY_PRINTED.formatValue(fondcaissecalcule));
                }
                ticket.blankLine(1);
                if(financialReportInfo.getCashFund()>0){
                    ticket.addNewLine(1," Fond de caisse théorique :" + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getCashFund()));
                }
                // The gap is rounded before the test so that floating point residue does not print
                // a spurious difference; for example 150.00 entered against 149.995 theoretical
                // gives a nonzero gap only if rounding leaves one. A negative gap means less cash
                // was counted than expected.
                double ecart=NumericUtils.round(caisse.getFondClose()-financialReportInfo.getCashFund());

                // Only a nonzero gap is printed, in either direction.
                if (Math.abs(ecart)>0){
                    ticket.addNewLine(1, "Écart :" + Formats.CURRENCY_PRINTED.formatValue(ecart));
                }
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        // With the global tax module the pre-tax total is derived by subtracting every grouped tax
        // from turnover; for example a turnover of 110.00 with taxes of 5.50 and 4.50 gives
        // 100.00.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            double total_before_taxes = financialReportInfo.getTurnover();
            for (GroupedTax globalTaxe : financialReportInfo.getGroupedTaxes()) {
                total_before_taxes -= globalTaxe.getTotal_tax();
            }
            ticket.addNewLine(3, "Total avant taxes : ", Formats.CURRENCY.formatValue(total_before_taxes));
            // The taxable and non-taxable lines are printed together, and only when at least one
            // of them is nonzero.
            if (financialReportInfo.getTotal_ht_taxable() != 0 || financialReportInfo.getTotal_ht_no_taxable() != 0) {
                ticket.addNewLine(3, "Total HT Taxable : ", Formats.CURRENCY.formatValue(financialReportInfo.getTotal_ht_taxable()));
                ticket.addNewLine(3, "Total HT no Taxable : ", Formats.CURRENCY.formatValue(financialReportInfo.getTotal_ht_no_taxable()));
            }

            for (GroupedTax globalTaxe : financialReportInfo.getGroupedTaxes()) {
                ticket.addNewLine(3, globalTaxe.getName(), Formats.CURRENCY.formatValue(globalTaxe.getTotal_tax()));
            }
        } else {
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "TVA");
            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
            ticket.addNewLine(3, "TVA        Total TVA", "Total HT   Total TTC");

            double total_Tva = 0;
            double total_HT = 0;
            double total_TTC = 0;
            for (TaxeLine taxe : financialReportInfo.getTaxes()) {
                // Rates with a zero total are skipped, so they add nothing to the printed lines or
                // to the totals row.
                if (taxe.getTotal() == 0) {
                    continue;
                }
                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                // The name is padded to an 11-character column; a name of 11 characters or more
                // gets no padding and pushes the tax amount right.
                int nmbSpce_name = 11 - name_taxe.length();
                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(name_taxe);

                for (int i = 0; i < nmbSpce_name; i++) {
                    stringBuilderName.append(" ");
                }
                // The padding after the HT amount is computed from the length of the TTC amount,
                // so the TTC value ends on a fixed column; for example a TTC of "110.00" (6
                // characters) gets 5 spaces after the HT value.
                int nmbSpce = 11 - taxe.printTTC().length();
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for (int i = 0; i < nmbSpce; i++) {
                    stringBuilder.append(" ");
                }
                ticket.addNewLine(3, stringBuilderName.toString() + taxe.printTaxe(), stringBuilder.toString() + taxe.printTTC());
                total_Tva += taxe.getTax();
                total_HT += taxe.getHt();
                total_TTC += taxe.getTotal();
            }

            // The totals row uses the same 11-column rule as the rate lines so its figures line up
            // beneath them.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();
            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for (int i = 0; i < nmbSpce; i++) {
                stringTotal.append(" ");
            }
            // "Total" followed by six spaces fills the same 11-character name column as the rate
            // lines.
            ticket.addNewLine(3, "Total      " + TaxLineInfo.printThisDoubleAsAmount(total_Tva), stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition encaissement");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        for (PaymentLine paymentLine : financialReportInfo.getPayments()) {

            // A credit note ("Avoir") is printed as cashed in when its value is positive and as
            // paid out otherwise; every other type goes through getOfficialPayement for its
            // printed label.
            if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                ticket.addNewLine(1,getOfficialPayement( paymentLine.getM_PaymentType())+ " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
            } else {
                if (paymentLine.getM_PaymentValue() > 0) {
                    ticket.addNewLine(1,"Avoir Encaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    ticket.addNewLine(1,"Avoir Décaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                }
            }
        }
        // A second pass over the same payments prints transaction counts, but only for card and
        // meal voucher types; every other type is skipped here.
        for (PaymentLine paymentLine : financialReportInfo.getPayments()) {
            switch (paymentLine.getM_PaymentType()) {
                case "CB":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                    break;
                case "Ticket Resto":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + "Tickets Resto");
                    break;
                case "Carte Ticket Resto":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + "Carte Ticket Resto");
                    break;
                default:
                    break;
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition type");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        for (RankTypeOrder type : financialReportInfo.getDataTypeOrders()) {
            ticket.addNewLine(1,AppConstants.getTypeOrder(type.getName()) + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
        }
        if (financialReportInfo.getDataTypePlatformOrders() != null && !financialReportInfo.getDataTypePlatformOrders().isEmpty()) {
            ticket.blankLine(1);
            for (RankTypeOrder type : financialReportInfo.getDataTypePlatformOrders()) {
                // Platform figures use the plain CURRENCY format, while the order types above use
                // CURRENCY_PRINTED.
                ticket.addNewLine(1,type.getName() + " : " + Formats.CURRENCY.formatValue(type.getCa()));
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion.orders") + ": " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalDiscount()));
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion.items") + ": " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalDiscountOnLines()));
        ticket.blankLine(1);
        if (financialReportInfo.getDiscountOrders() != null && financialReportInfo.getDiscountOrders().size() > 0) {
            ticket.blankLine(2);
            ticket.addNewLine(3,"Num date heure","caissier Réduction");
            for (TicketInfo order : financialReportInfo.getDiscountOrders()) {
                appendOrderDiscount(order, ticket);
            }
            ticket.blankLine(1);
        }
        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Label.cashier"));
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        for (UserCaisseInfo user : financialReportInfo.getUsers()) {
            ticket.addNewLine(1,user.getName() + " : " + user.printTotal());
        }
        ticket.blankLine(1);
        // val_course adds up the course prices shown but is not read afterwards in this method.
        double val_course = 0;
        if (courses != null && courses.size() > 0) {
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Button.courses"));

            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            // The column weights 0.3, 0.2, 0.2 and 0.3 add up to 1, so the four course headers
            // share the full ticket width.
            addColumnCourse(AppLocal.getIntString("Text.article"), 0.3, ticket);
            addColumnCourse(AppLocal.getIntString("Text.price"), 0.2, ticket);
            addColumnCourse(AppLocal.getIntString("Label.heure"), 0.2, ticket);
            addColumnCourse(AppLocal.getIntString("Label.cashier"), 0.3, ticket);
            ticket.blankLine(1);
            for (Course course : courses) {
                val_course += course.getPrice();
                appendCourse(course, ticket);
            }
        }
        // The cancelled items log prints only when its print flag is on and the list is non-empty.
        if (AppLocal.PRINT_LOG_PANIER_ON_Z&&financialReportInfo.getLogsPanier() != null && financialReportInfo.getLogsPanier().size() > 0) {

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.products"));
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(3,"QTE " + AppLocal.getIntString("Text.designation"),AppLocal.getIntString("Text.price") + "  H.Supp");
            for (LogPanier log : financialReportInfo.getLogsPanier()) {
                appendLog(log, ticket);
            }
        }
        if (financialReportInfo.getOrdersCanceled() != null && financialReportInfo.getOrdersCanceled().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.orders"));
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTurnoverCanceled()));
            // The total of cancelled orders always prints when there are any; the per-order detail
            // depends on a separate flag.
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,AppLocal.getIntString("Text.num") + " " + AppLocal.getIntString("Label.date").toLowerCase(),"Total");
                for (TicketInfo order : financialReportInfo.getOrdersCanceled()) {
                    appendOrder(order, ticket, true);
                }
            }
        }
        // Cancelled notes need both their own print flag and a non-empty list; their detail uses
        // the same flag as cancelled orders.
        if (AppLocal.PRINT_CANCELED_ORDERS_ON_Z && financialReportInfo.getNotesCanceled() != null && financialReportInfo.getNotesCanceled().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,"Notes annulées");
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalNotesCanceled()));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"Num date heure","caissier Total");
                for (TicketInfo order : financialReportInfo.getNotesCanceled()) {
                    appendOrder(order, ticket, true);
                }
            }
        }
        if (financialReportInfo.getPertesInfos() != null && financialReportInfo.getPertesInfos().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,"Perte de marchandises");

            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalLoss()));
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(3,"Produit", "Prix");
            // Each loss entry can hold several product lines, and every one of them is printed on
            // its own row.
            for (PertEntity pertEntity : financialReportInfo.getPertesInfos()) {
                for (PertInfo pertInfo : pertEntity.getPertInfoCollection()) {
                    ticket.addNewLine(3,pertInfo.getName_product(), Formats.CURRENCY_PRINTED.formatValue(pertInfo.getTotal()));
                }
            }
        }
        // This block runs only for the X report title, spaces included, and reads caisse without a
        // null check, so an X report needs a register.
        if (title.equalsIgnoreCase(" X caisse ")) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Label.cash.fund"));
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(1," " + AppLocal.getIntString("Text.opening") + " : " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
        }
        // Six blank lines feed the last text past the cutter before the full or partial cut.
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // Repeat the ticket bytes once for each extra copy requested
        List<Integer> mesBytesInteger = new ArrayList<>();
        // The bytes are copied first so the loop appends only the single original ticket each
        // time, not a buffer that doubles; number_impression of 3 gives three identical tickets,
        // and 1 or less gives one.
        mesBytesInteger.addAll(ticket.bytes);
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }


        // The whole ticket, copies included, goes out in one print job to the configured cash
        // printer, with the close-specific error message used if printing fails.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

    }

	
	
	/**
	 * Prints a short framed test page on the given printer. It sets the shared TICKET_WIDTH but
	 * leaves AVAILABLE_WIDTH unchanged.
	 */
	public void testPrinter(PrinterInfo printer, Decreaser decreaser) {
		
		TICKET_WIDTH = printer.getWith();
		Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		
		ticket2.addLineOfEquals();
		ticket2.addNewLine(1, "test impression " +printer.getNamePrinter());
		ticket2.blankLine(1);
		ticket2.addLineOfEquals();
		ticket2.blankLine(6);
		
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket2.cut();
		}else {
			ticket2.halfCut();
		}
        
       
        
        printTicket(ticket2, "Erreur d'impression", "erreur d'impression sur cette imprimante", printer, decreaser);
	}

	 
	
	/**
	 * Builds the short kiosk slip: a QR image or barcode, the header, the order type, the order
	 * number and the date. The QR image wins when both a QR image and a barcode are given.
	 */
	private Ticket2 generatorTicketBorneCustomerQrBarCode(final TicketInfo order, EnteteInfo entete, BufferedImage qrCodeImage, boolean borne, String barCode) {
  		 
 		// printerCaisse must be set before this runs, or this throws NullPointerException.
 		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
 		Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
 		
 		ticket.blankLine(1);
 		
 		ticket.setAlign(1);
 		if (qrCodeImage != null) {
 			ticket.addImage(qrCodeImage);
		}else if (barCode != null) {
			ticket.appendCodeBar(barCode);
			// The barcode value is printed again as text under the bars.
			ticket.addNewLine(1, barCode);
		}
 		
 		ticket.blankLine(1);
   		
  		ticket.setBoldText(true);
   		appendHeader(ticket, entete);
  		
  		
  		
  		String numberOrder;
  		
  		ticket.setTextSize(2, 4);
  		ticket.addNewLine(1, AppConstants.getTypeOrder(order.getType()).toUpperCase());
   		ticket.setBoldText(false);
  		ticket.setTextSize(1, 1);
  		
  		ticket.blankLine(1);
  		
  		ticket.setTextSize(1, 2);
  		
  		// A non-null caisse is prefixed to the order number, e.g. caisse "A" and number 12 give
  		// "A12".
  		if (order.getCaisse() != null) {
  			numberOrder = order.getCaisse() + order.getNumero_order();
  		}else {
  			 numberOrder = String.valueOf(order.getNumero_order());
		}

  		
  		if (borne) {
  			
  		
			// For a kiosk order the number computed above is discarded and replaced by
			// getNumberOrderBorne().
			numberOrder = order.getNumberOrderBorne();
	  		
 	  			String preFormat = "C-";
  				// The caisse is used as the prefix only when it is non-empty and at most two
  				// characters long. Otherwise the prefix stays "C-", e.g. caisse "K1" gives "K1-7"
  				// and caisse "ABC" gives "C-7".
  				if (order.getCaisse() != null && (!order.getCaisse().isEmpty() ) && (order.getCaisse().length() <= 2)) {
  					preFormat = order.getCaisse() +  "-";
  				}
 
				ticket.addNewLine(1, preFormat + numberOrder);
				
				// The typed name is printed only when no customer record is attached and the name
				// is non-empty.
				if (order.getCustomer() == null && order.getName_customer() != null && (!order.getName_customer().isEmpty()) &&  AppLocal.ADD_NAME_CUSTOMER_AFTER_ORDER_BORNE) {
						ticket.addNewLine(1, "Client : " + order.getName_customer());
				}
  		}else {
  			ticket.addNewLine(1, AppLocal.getIntString("Text.order") + "  " + numberOrder);
		}
 		
  		
  		if (AppLocal.PRINT_TOTAL_ON_KIOSK_QR_TICKET) {
    		ticket.setTextSize(1, 1);
    		ticket.blankLine(1);   
    		ticket.setTextSize(2, 2);
     		ticket.addNewLine(1, AppLocal.getIntString("Text.net.to.pay") +" : " + Formats.CURRENCY_PRINTED.formatValue(order.getTotal()));
		}
  		
  		
		ticket.setTextSize(1, 1);
		ticket.blankLine(1); 
		
		ticket.addNewLine(1, AppLocal.getIntString("Label.message.atcounter"));
		
		ticket.setBoldText(true);
 		ticket.setTextSize(1, 1);
  		
			ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
  		 
		ticket.blankLine(5);
		
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		}else {
			ticket.halfCut();
		}
		
 		return ticket;
 	}

	 
	
	/**
	 * Builds the full receipt: header, title, lines, VAT summary, total, payments, change and
	 * footer. The title depends on paid state, the sign of the total and whether this is a
	 * reprint.
	 */
	private Ticket2 generatorTicketBorneCustomer(final TicketInfo order, EnteteInfo entete, long impressionNumber) {
 		 
 		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
 		Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
 		
 		ticket.blankLine(1);

 		
   		ticket.setBoldText(true);
   		appendHeader(ticket, entete);
  		
  		
  		
   		// A positive impressionNumber marks a reprint, so paid tickets get "DUPLICATA". When the
   		// total is exactly 0.0 no title line is printed.
   		if(impressionNumber > 0 &&order.isPaid() && order.getTotal()>0.0){    		 
   			ticket.addNewLine(1,"DUPLICATA Ticket N°"+order.getNumero_order()+" Caisse 1 ");
   		}else  if(order.isPaid() && order.getTotal()>0.0){    		 
 	    		
 		 		ticket.addNewLine(1,"Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 	}else if(order.getTotal()>0.0){    
 		 		
 		 		ticket.addNewLine(1,"Commande N°"+order.getNumero_order()+" Caisse 1 ");
 		 	}else if(order.getTotal()<0.0){
 		 		if(impressionNumber > 0){
 		 			ticket.addNewLine(1,"DUPLICATA Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 		}else{
 		 			ticket.addNewLine(1,"Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 		}
 		 		ticket.addNewLine(1,"Avoir du Ticket N°"+order.getOrigineCanceledTicket()+" Caisse 1 ");
  		 	}
   		
   		
   		if (AppLocal.isVersionRetailSale()) {
 	  			ticket.addNewLine(1, dateFormatterFull.format(new Date()));
		}else {
 			ticket.addNewLine(1,dateFormatterFull.format(new Date())  + " - " +  AppConstants.getTypeOrder(order.getType()).toUpperCase());
		}
		
 		
		if (order.getTable() != null) {
 			String tableText = "Table N° " + order.getTable().getNumber();
   			ticket.addNewLine(1,tableText);
		}
		
 		String sId = "";
 		// The user counter is shown in brackets only when it is positive.
 		if (order.getUser().getCounter() > 0) {
			sId = "(" + order.getUser().getCounter() + ")";
		}
		

	    ticket.addNewLine(1,"Vendeur : " + order.getUser().getName() + sId);
	    
	    
	    // getBipper() must be non-null; a value of 0 means no bipper and no line is printed.
	    if (order.getBipper().intValue() != 0) {
			String bipperText ="Bipper° " + order.getBipper();
			ticket.addNewLine(1,  bipperText);
		}
	    
	    
		ticket.setBoldText(false);
		ticket.addLineOfDashes();
		
		
		if(order.isPaid()){
	 		ticket.addNewLine(3, "QTE DESIGNATION", "PRIX  TOTAL TVA");
		}else{
			ticket.addNewLine(3, "QTE DESIGNATION", "PRIX  TOTAL");
	 	}
	    
	    
	    	ticket.addLineOfDashes();
	    
	    
	    
	    for (TicketLineInfo line : order.getLines()) {
	    	// Lines flagged isNext are not printed on this receipt.
	    	if (!line.isNext()) {
	    		appendProduct(line, ticket, order.isPaid(), order);
			}
 			
		}
	    ticket.blankLine(1);
 		ticket.addNewLine(0, "Nb. Article : " + order.getNbrArticles());
	    
	    if (order.isPaid()) {
	        ticket.addNewLine(3, "TVA        Mt.TVA", "Base HT   Base TTC");
	    		double mtTva = 0.0;
	    		double baseHT =0.0;
	    		double baseTTC =0.0;
	    		for(TaxLineInfo taxe : order.getTaxes()){
	    			String name = taxe.getName();
	    			// Three-character tax names are padded to four so the columns stay aligned.
	    			if (name.length() == 3) {
						name += " ";
					}
	    			
	    			// Pads the HT column so the TTC column ends on a fixed width. For example,
	    			// "12,50" (5 characters) gets 6 spaces. A TTC string longer than 11 characters
	    			// gets no padding.
	    			int nmbSpce =11 - taxe.printSumTTC().length();
	    			StringBuilder stringBuilder = new StringBuilder("");
	    			// Printed amounts are assumed unsigned, so a minus sign is added by hand
	    			// whenever the order total is not positive.
	    			stringBuilder.append(order.getTotal()>0.0 ? taxe.printSumHT():"-"+taxe.printSumHT());
	    			for (int i = 0; i < nmbSpce; i++) {
	    				stringBuilder.append(" ");
	    				
	    			}
	       			
	    			ticket.addNewLine(3, Integer.valueOf(taxe.getId())+" a "+name+"   "+(order.getTotal()>0.0 ? taxe.printAmount():"-"+taxe.printAmount()),stringBuilder.toString()+ (order.getTotal()>0.0 ? taxe.printSumTTC():"-"+taxe.printSumTTC()));
	    			mtTva+=taxe.getAmount();
	    			baseHT +=taxe.getSumHT();
	    			baseTTC += taxe.getSumTTC();
	    		}
	    		
	    		int nmbSpce =11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
	    		StringBuilder stringTotal = new StringBuilder("");
	    		
    			stringTotal.append(order.getTotal()>0.0 ? TaxLineInfo.printThisDoubleAsAmount(baseHT) : "-"+TaxLineInfo.printThisDoubleAsAmount(baseHT));
    			for (int i = 0; i < nmbSpce; i++) {
    				stringTotal.append(" ");
    				
    			}
	    		
	    		ticket.addNewLine(3,"Total" + (order.getTotal()>0.0 ? "      " : "     -")+TaxLineInfo.printThisDoubleAsAmount(mtTva),stringTotal+(order.getTotal()>0.0 ? TaxLineInfo.printThisDoubleAsAmount(baseTTC):"-"+TaxLineInfo.printThisDoubleAsAmount(baseTTC)));
	    		ticket.addLineOfDashes();
	    	}

	    ticket.setBoldText(true);
	    ticket.setTextSize(2, 2);
	    ticket.addNewLine(3,"Total T.T.C. ",order.printTotal());
	    ticket.setTextSize(1, 1);
	    ticket.setBoldText(false);
	    ticket.addLineOfDashes();
 		
	    
	    // Sorts the order's own payment list in place by name, ignoring case, so printing reorders
	    // the ticket's payments.
	    Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {

	        @Override
	        public int compare(PaymentInfo s1, PaymentInfo s2) {
	            return s1.getName().compareToIgnoreCase(s2.getName());
	        }
	    });
		
	    double renduMonnaie =0.0;
 		if(order.isPaid()){
 			boolean isFirst=true;
 			boolean isNegative = false;
 			// A single payment with a negative tendered amount is shown as a refund. Its
 			// individual line is then suppressed and replaced by one "Espece" line carrying the
 			// order total.
 			if ((order.getPayments() != null) && (order.getPayments().size() == 1) && (order.getPayments().get(0).getTendered() <0.0)) {
 				isNegative = true;
 				ticket.addNewLine(1,"----Remboursement----");
 			}else {
 				ticket.addNewLine(1,"Mode de paiement");
 			}
	    	for (PaymentInfo p : order.getPayments()) {
				
	    		if (!isNegative) {
	    				    			
	    			ticket.addNewLine(3,getOfficialPayement(p.getName()), p.printTendered());
		    		
	    		}

	    		
	    		// Change is the sum of tendered minus due across all payments. It is rounded
	    		// afterwards, so floating-point noise does not print a spurious amount.
	    		renduMonnaie+= p.getTendered()-p.getTotal();
	    		if (p.getName().equalsIgnoreCase("cashlogy")) {
		    		// The cashlogy lines read global totals from AppLocal, not values from this
		    		// payment.
		    		ticket.addNewLine(3," * Montant Entré :",printTotal(AppLocal.TOTAL_PAID_CASHLOGY));
		    		ticket.addNewLine(3," * Montant encaissé :",printTotal(AppLocal.TOTAL_PAID_CASHLOGY - AppLocal.TOTAL_RENDU_CASHLOGY));
		    		ticket.addNewLine(3," * Montant rendu :",printTotal(AppLocal.TOTAL_RENDU_CASHLOGY));
				}
	    		
	    		
			}
	    	
	    	
	    	if (isNegative) {
	    		ticket.addNewLine(3,"Espece",order.printTotal());

			}
    		 
	    		renduMonnaie = NumericUtils.round(renduMonnaie);
	    		

	    	// Change is printed only when the option is on, the rounded change is positive and the
	    	// order is not a credit note. Only payments that were overpaid are listed.
	    	if (AppLocal.ISRENDMONNAIE && renduMonnaie>0.0 && order.getTotal()>0.0) {
 	    		ticket.blankLine(1);

 	    		ticket.setTextSize(1, 1);
	    		ticket.addNewLine(1,"Rendu monnaie: " + com.telvozo.format.Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));
				for (PaymentInfo p : order.getPayments()) {

					if (renduMonnaie>0 && (p.getTendered()-p.getTotal()>0)) {
		 				ticket.addNewLine(3,"Rendu " + getOfficialPayement(p.getName()), com.telvozo.format.Formats.CURRENCY_PRINTED.formatValue(p.getTendered()-p.getTotal()));
					}

				}
				
				
			}

 	    


	    }
		
		

 		ticket.blankLine(1);
	    ticket.setBoldText(true);
	    
	    ticket.addNewLine(1,"Version logiciel : 10.0.1.27");
		// An "Annulation" operation is printed as "Avoir".
		ticket.addNewLine(1,"Type d'opération : " +(entete.getTypeOperation().equals("Annulation") ? "Avoir" : entete.getTypeOperation()));
		if(entete.IsTicketRestituted()){
			// nombreLignesInCammande is never changed in this class, so this prints 0 unless a
			// subclass or reflection sets it.
			ticket.addNewLine(1,"Réimpression N°"+impressionNumber+" - " +nombreLignesInCammande+" ligne(s)");	
		}else{
			ticket.addNewLine(1,nombreLignesInCammande+" ligne(s)");
	    }

		ticket.setBoldText(false);
		
		if (entete.getFootr() != null) {
			ticket.align(1, entete.getFootr());
		}
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		}else {
			ticket.halfCut();
		}
		
		return ticket;
 	}


	
	
   

	 /**
	  * Chooses the kiosk slip when a QR image or barcode is given, otherwise the full receipt, and
	  * sends it to the cash-register printer.
	  */
	 public void printTicketQRBarCode(TicketInfo order, EnteteInfo entete, long impressionNumber, BufferedImage qrCodeImage, Decreaser decreaser, boolean borne, String barCode ) {
 		Ticket2 ticket= null;
 		if (qrCodeImage == null && barCode == null) {
 			ticket=generatorTicketBorneCustomer(order, entete, impressionNumber);

		}else {
 			ticket=generatorTicketBorneCustomerQrBarCode(order, entete, qrCodeImage, borne, barCode);
		}

 		printTicket(printerCaisse.getIp(),
 				printerCaisse.getNamePrinter(),
 				printerCaisse.getType(),  
 				ticket,  "Ticket n°"+String.valueOf(order.getNumero_order()),
 				AppLocal.getIntString("Message.error.print.ticket"),
 				printerCaisse.getPort(),
 				printerCaisse.getBand_rate(),
 				printerCaisse,
 				decreaser);
 		
	 		
	}

	 
	 /**
	  * Kiosk entry point: always passes borne as true, so the slip uses the kiosk order number.
	  */
	 public void printTicketBorneCustomer(final TicketInfo order,EnteteInfo entete, long impressionNumber, BufferedImage qrCodeImage, Decreaser decreaser, String  barCode) {
		printTicketQRBarCode(order, entete, impressionNumber, qrCodeImage, decreaser, true, barCode);
	}

    /**
     * Facture sans détails
     *
     */
    public void printFactureSansDetails(Facture facture, TicketInfo order, EnteteInfo entete, int impressionNumber, Decreaser decreaser) {
        // The width must be read before Ticket2 is built, because the constructor and later
        // rightPad calls size lines from TICKET_WIDTH.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(PrinterHelper.TICKET_WIDTH, PrinterHelper.TICKET_WIDTH);
        
        ticket.setBoldText(true);
        appendHeaderFacture(ticket, facture);
        ticket.blankLine(1);
        // Any reprint (impressionNumber > 0) is labelled DUPLICATA; the footer separately prints
        // the reprint number when it is non-zero.
        if (impressionNumber > 0) {
            ticket.addNewLine(1, "DUPLICATA Facture N\u00b0" + facture.getId() + " Caisse 1 ", new Object[0]);
            ticket.addNewLine(1, "du Ticket N\u00b0" + order.getNumero_order() + " Caisse 1 ", new Object[0]);
        } else {
            ticket.addNewLine(1, "Facture N\u00b0" + facture.getId() + " Caisse 1 ", new Object[0]);
            ticket.addNewLine(1, "du Ticket N\u00b0" + order.getNumero_order() + " Caisse 1 ", new Object[0]);
        }
        

        if (AppLocal.isVersionRetailSale()) {
            // The date printed is the moment of printing, not the order date, so a duplicate shows
            // the reprint time.
            ticket.addNewLine(1, dateFormatterFullFacture.format(new Date()), new Object[0]);
        } else {
            ticket.addNewLine(1, dateFormatterFullFacture.format(new Date()) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase(), new Object[0]);
        }

        if (facture.isPhysical_person()) {
            ticket.addNewLine(1, "Client : " + facture.getName_contact(), new Object[0]);
        } else {
            ticket.addNewLine(1, "Client : " + facture.getCompany(), new Object[0]);
        }

        ticket.setTextSize(1, 1);
        // Splits on single spaces and puts the first half of the words on line 1; e.g. 5 words
        // gives half = 2, so 2 words on line 1 and 3 on line 2. A one-word address leaves line 1
        // empty and puts everything on line 2.
        if (facture.getAddress() != null && !facture.getAddress().isEmpty()) {
            // Adresse répartie sur deux lignes
            String tabString[] = facture.getAddress().split(" ");

            int longueur = tabString.length;
            int half = longueur / 2;

            String line1 = "";
            for (int i = 0; i < half; i++) {
                line1 += tabString[i] + " ";
            }

            String line2 = "";
            for (int i = half; i < longueur; i++) {
                line2 += tabString[i] + " ";
            }

            ticket.addNewLine(1, line1, new Object[0]);
            // Only skipped when there are no words at all; each word keeps its trailing space.
            if(line2.length() > 0) { ticket.addNewLine(1,line2, new Object[0]); }
        }

        // If only one of zip code and city is set, the other prints as the text "null".
        if ((facture.getZip_code() != null && !facture.getZip_code().isEmpty()) || (facture.getCity() != null && !facture.getCity().isEmpty())) {
            ticket.addNewLine(1, facture.getZip_code() + " " + facture.getCity(), new Object[0]);
        }

        if (facture.getCountry() != null && !facture.getCountry().isEmpty()) {
            ticket.addNewLine(1, facture.getCountry(), new Object[0]);
        }

        if (facture.getSiret() != null && !facture.getSiret().isEmpty()) {
            ticket.addNewLine(1, "Siret : " + facture.getSiret(), new Object[0]);

        }

        // getStatus() must not be null or this throws.
        if (order.getStatus().equalsIgnoreCase("cancel")) {
            ticket.addNewLine(1, "----ANNUL\ufffd\ufffdE----", new Object[0]);
            ticket.blankLine(1);
        }

        ticket.addLineOfDashes();
        ticket.addNewLine(3, "D\u00c9SIGNATION  HT", new Object[]{"TVA"});
        ticket.addLineOfDashes();

        // One generic "Offre Formule" line per tax rate stands in for the product details; each
        // call adds 2 to nombreLignesInCammande.
        for (TaxLineInfo taxe : order.getTaxes()) {
            appendProductToFactureSensDetails("Offre Formule" + ((order.getCouverts() != 0) ? " x " + order.getCouverts() : ""), taxe.getSumHT(), taxe.getName(), ticket);

        }

        ticket.blankLine(1);

        ticket.addNewLine(0, "Nb. Article : " + order.getNbrArticles(), new Object[0]);

        ticket.addNewLine(3, "TVA      Mt.TVA", new Object[]{"Base HT   Base TTC"});

        double mtTva = 0, baseHT = 0, baseTTC = 0;
        for (TaxLineInfo taxe : order.getTaxes()) {
            String name = taxe.getName();
            // Pads three-character tax names to four so the amount column lines up.
            if (name.length() == 3) {
                name += " ";
            }

            // Espaces entre la base HT et la base TTC pour aligner les colonnes
            int nmbSpce = (11 - taxe.printSumTTC().length());

            StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append(taxe.printSumHT());
            for (int i = 0; i < nmbSpce; i++) {
                stringBuilder.append(" ");
            }
            ticket.addNewLine(3, Integer.valueOf(taxe.getId()) + " a " + name + " " + taxe.printAmount(), new Object[]{stringBuilder.toString() + taxe.printSumTTC()});

            // Each rate is rounded before summing, so the totals line equals the sum of the
            // printed rows and may differ from the rounded grand total.
            mtTva += NumericUtils.round(taxe.getAmount());
            baseHT += NumericUtils.round(taxe.getSumHT());
            baseTTC += NumericUtils.round(taxe.getSumTTC());
        }
        int nmbSpce = (11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length());

        StringBuilder stringTotal = new StringBuilder("");
        stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
        for (int i = 0; i < nmbSpce; i++) {
            stringTotal.append(" ");
        }
        ticket.addNewLine(3, "Total TVA " + TaxLineInfo.printThisDoubleAsAmount(mtTva), new Object[]{stringTotal + TaxLineInfo.printThisDoubleAsAmount(baseTTC)});

        ticket.addLineOfDashes();

        ticket.setBoldText(true);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, "Total T.T.C. ", new Object[]{order.printTotalOrder()});
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);

        ticket.addLineOfDashes();
        if (order.getDiscount() > 0) {
            // A percentage discount recovers the amount from the discounted total: with 10% and
            // total 90, 10 * 90 / (100 - 10) = 10. A discount of 100% divides by zero.
            if (order.getTypeDiscount().contains("pourcentage")) {
                ticket.addNewLine(3, "R\u00e9duction ", new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount()
                        * order.getTotal() / (100 - order.getDiscount())))});
            } else {
                ticket.addNewLine(3, "R\u00e9duction ", new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount()))});
            }
        }

        // Sorts the order's own payment list in place by name, so callers see the new order
        // afterwards.
        Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            public int compare(PaymentInfo s1, PaymentInfo s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
        double renduMonnaie = 0.0;

        boolean isFirst = true;
        boolean isNegative = false;
        // For a negative total the payment lines are left out and the whole refund is shown as one
        // cash line.
        if (order.getTotalOrder() < 0) {
            ticket.addNewLine(1, "----Remboursement----", new Object[0]);
            isNegative = true;
        } else {
            ticket.addNewLine(1, "Mode de paiement", new Object[0]);
        }

        for (PaymentInfo payment : order.getPayments()) {
            if (!isNegative) {
                ticket.addNewLine(3, getOfficialPayement(payment.getName()), new Object[]{payment.printTotal()});
            }
            // Change is summed over every payment, even when the payment lines themselves are
            // hidden for a refund.
            renduMonnaie += (payment.getTendered() - payment.getTotal());
        }
        if (isNegative) {
            ticket.addNewLine(3, "Espece", new Object[]{order.printTotalOrder()});
        }

        renduMonnaie = NumericUtils.round(renduMonnaie);

        if (AppLocal.ISRENDMONNAIE) {
            if (renduMonnaie > 0) {
                ticket.blankLine(1);
                ticket.addNewLine(1, "Rendu monnaie: " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie), new Object[0]);
                for (PaymentInfo payment : order.getPayments()) {
                    // Only payments where more was tendered than owed get a "Rendu" line.
                    if ((renduMonnaie > 0) && (((payment.getTendered() - payment.getTotal()) > 0))) {
                        ticket.addNewLine(3, "Rendu " + getOfficialPayement(payment.getName()), new Object[]{Formats.CURRENCY_PRINTED.formatValue(payment.getTendered() - payment.getTotal())});
                    }

                }
            }
        }


        ticket.blankLine(1);
        setIdentificationLogiciel(ticket, facture.getSignature(), entete.getVersionSoft(), entete.getName_soft());

        ticket.addNewLine(1, "Type d'op\u00e9ration : " + entete.getTypeOperation().toUpperCase(), new Object[0]);

        if (impressionNumber != 0) {
            ticket.addNewLine(1, "R\u00e9impression N\u00b0" + impressionNumber + " - " + nombreLignesInCammande + " ligne(s)", new Object[0]);
        } else {
            ticket.addNewLine(1, nombreLignesInCammande + " ligne(s)", new Object[0]);
        }

        ticket.setBoldText(false);

        if (entete.getFootr() != null) {
            ticket.align(1, entete.getFootr());
        }

        // Feeds five blank lines so the last text clears the cutter before cutting.
        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Facture n\u00b0" + String.valueOf(facture.getId()), "L'impression de la facture a \u00e9chou\u00e9.", printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse, decreaser);
    }

    private void appendProductToFactureSensDetails(String printName, Double totalHT, String taxeName, Ticket2 ticket) {

        // Counts the two printed lines (name, then HT/rate) for the footer line count.
        nombreLignesInCammande += 2;

        ticket.addNewLine(0, printName, new Object[0]);
        ticket.addNewLine(2, "H.T.   " + Formats.CURRENCY_PRINTED.formatValue(totalHT) + "     TAUX TVA(" + taxeName + ")", new Object[0]);
    }

    private void printLineLater(Ticket2 ticket, TicketInfo order, TicketLineInfo product, PrinterInfo printer, int index, boolean first_part_of_order) {

        ticket.setTextSize(1, 2);
        boolean printProduct = false;
        // When the line's own printer differs, the first sub-product routed to this printer claims
        // the line, and the line's printer ID is overwritten with it as a side effect.
        if (product.getPrinterID() != printer.getId()) {

            for (ProductTicket item : product.getListProducts()) {
                if (item.getPrinterID() == printer.getId()) {
                    printProduct = true;
                    product.setPrinterID(item.getPrinterID());
                    break;
                }
            }

        } else {
            printProduct = true;
        }

        if (printProduct) {
            String suppDisplay = "(" + AppLocal.getIntString("Button.add") + ") ";

            addDetailProduct(ticket, order, product, printer, suppDisplay, first_part_of_order, false);

          
        }
        // index is a local parameter, so this increment has no effect for the caller.
        index++;

    }

    /**
     * Produits différés
     *
     */
    public void printPlusTardTickets(int orderId, TicketInfo order, EnteteInfo entete, boolean has_drawer_permission, List<TicketLineInfo> lignesPlusTard, List<ProductTicket> subProducts, boolean fondNoir, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        nombreLignesInCammande = 0;
        Ticket2 ticket = new Ticket2(PrinterHelper.TICKET_WIDTH, PrinterHelper.TICKET_WIDTH);

        ticket.blankLine(1);
        ticket.addNewLine(0, "Produit diff\u00e9r\u00e9", new Object[0]);
        ticket.addNewLine(0, "Date: " + dateFormatterFull.format(order.getDate()) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase(), new Object[0]);

        String str_number_order = "";

        String prefix = "";
        // The "Commande" prefix is used when a kitchen number was assigned or composite kitchen
        // mode is off; otherwise the order is labelled as a connection problem.
        if ((order.getNum_order_kitchen() != -1 && order.getNum_order_kitchen() != 0) || (!AppLocal.KITCHEN_COMPOSITE)) {
            prefix = "Commande N\u00b0";
        } else {
            prefix += "PB connexion N\u00b0";
        }

        str_number_order = prefix + order.getNumberOrderToPrint();

        ticket.addNewLine(0, str_number_order, new Object[0]);

        if (order.getTable() != null) {
            String str = "Table N\u00b0 " + order.getTable().getNumber();
            ticket.addNewLine(1, str, new Object[0]);
        }

        if (order.getBipper() != 0) {

            String str = "Bipper\u00b0 " + order.getBipper();
            ticket.align(0, str);
            // Fills the rest of the row with spaces up to the ticket width.
            if (str.length() < PrinterHelper.TICKET_WIDTH) {
                int numSpace = PrinterHelper.TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++) {
                    ticket.append(" ");
                }
            }
            ticket.blankLine(1);
        }
        ticket.addLineOfDashes();
        appendPlafond("  Bon de Commande  ", ticket);
        ticket.blankLine(1);

        
        String sId = order.getUser().getCounter() > 0 ? "(" + order.getUser().getCounter() + ")" : "";
        ticket.addNewLine(1, "Vendeur : " + order.getUser().getName() + sId , new Object[0]);
        ticket.blankLine(1);
        if (order.getCustomer() != null) {
            ticket.addNewLine(0, "Client : " + order.getCustomer().getName(), new Object[0]);
        } else if (order.getName_customer() != null) {
            if (!order.getName_customer().isEmpty()) {
                ticket.addNewLine(1, "Client : " + order.getName_customer(), new Object[0]);
            }
        }
        // Sorting by place served groups lines so a heading prints only when the place changes;
        // getPlace_served() must be non-null for each line.
        Collections.sort(lignesPlusTard, new Comparator<TicketLineInfo>() {
            public int compare(TicketLineInfo s1, TicketLineInfo s2) {
                return s1.getPlace_served().compareToIgnoreCase(s2.getPlace_served());
            }
        });

        TicketLineInfo product0 = null;
        for (TicketLineInfo product : lignesPlusTard) {

            // En-tête à chaque changement de lieu de service
            ticket.setBoldText(true);
            if (product0 == null) {
                ticket.addNewLine(0, StringUtils.rightPad(product.getPlace_served(), PrinterHelper.TICKET_WIDTH, "_"), new Object[0]);

            } else {
                if (!product.getPlace_served().equals(product0.getPlace_served())) {
                    ticket.addNewLine(0, StringUtils.rightPad(product.getPlace_served(), PrinterHelper.TICKET_WIDTH, "_"), new Object[0]);
                }
            }

            ticket.setBoldText(false);

            product0 = product;
            boolean print_able = true;

            // Lines flagged as next are skipped; print_able is always true here.
            if (!product.isNext() && print_able) {
                ticket.setTextSize(1, 1);
                appendProductPlusTard(product, ticket);
            }
        }

        if (subProducts != null && !subProducts.isEmpty()) {
            // Sub-products are printed under "Sur Place"; the heading is added unless the last
            // grouped line already opened that section.
            if (product0 == null || (!product0.getPlace_served().equalsIgnoreCase("Sur Place"))) {
                ticket.setBoldText(true);
                ticket.addNewLine(0, StringUtils.rightPad("Sur Place", PrinterHelper.TICKET_WIDTH, "_"), new Object[0]);
                ticket.setBoldText(false);
            }
        }

        // subProducts must not be null here, even though the check above allows null.
        for (ProductTicket subProduct : subProducts) {
            ticket.setTextSize(1, 1);
            appendSubProductPlusTard(subProduct, ticket);
        }
        ticket.blankLine(1);
        ticket.setTextSize(1, 1);
        if (entete.getFootr() != null) {

            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, entete.getFootr());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // The drawer opens through a separate one-command ticket sent before the order ticket.
        if (has_drawer_permission == true) {

            PrinterCommand openDrawerCommand = new PrinterCommand.Builder()
                    .openDrawer(true)
                    .build();

            Ticket ticket1 = new Ticket.Builder()
                    .add(openDrawerCommand)
                    .build();

            printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket1, "TIROIR CAISSE", "L'ouverture du tiroir caisse a \u00e9chou\u00e9.", printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse, decreaser);
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Commande n\u00b0" + String.valueOf(orderId), AppLocal.getIntString("Message.error.print.ticket"), printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse, decreaser);
    }

    private String loadWeightOption(OptionItemOrder supplement) {
        String textWeight = "";
        if (supplement.getWeight() != null) {
            // Any weight other than "light" or "heavy" produces an empty string.
            switch (supplement.getWeight()) {
                case "light":
                    textWeight += " == Leger ==";
                    break;
                case "heavy":
                    textWeight += " == Beaucoup  ==";
                    break;
            }
        }
        return textWeight;
    }

    private void appendLineUpdated(Ticket2 ticket, TicketInfo order, List<TicketLineInfo> productToprint, PrinterInfo printer, boolean fondNoir, boolean isSeparate, boolean later) {
        ticket.blankLine(1);
        int index = 0;
        for (TicketLineInfo product : productToprint) {
            // Lines flagged isNext are separators, not products; they are never printed as items
            // here, only emitted around neighbouring products below.
            if (!product.isNext()) {
                String prefix;
                if ("update".equals(product.getTypeUpdate())) {
                    prefix = "(" + AppLocal.getIntString("Button.update") + ")";
                } else {
                    prefix = "(" + AppLocal.getIntString("Button.add") + ") ";
                }
                ticket.setTextSize(1, 2);
                if (!later) {
                    // index > 1 (not > 0) means a separator in position 0 is never printed by this
                    // look-back. The separator is also skipped when its printer id matches this
                    // printer, because the look-ahead step at the end of the previous product
                    // already printed it and stamped it with this printer id.
                    if (index > 1) {
                        if (productToprint.get(index - 1).isNext()) {
                            if (productToprint.get(index - 1).getPrinterID() != printer.getId()) {
                                ticket.addNewLine(productToprint.get(index - 1).getNextRetourn());
                                ticket.blankLine(2);
                            }
                        }
                    }
                }
                ticket.setTextSize(AppLocal.size_product, 2);
                if (AppLocal.PRODUCT_KITCHEN_BOLD) {
                    ticket.setBoldText(true);
                }
                addNameProduit(ticket, product, true, prefix, fondNoir);
                ticket.setTextSize(AppLocal.size_supplement, 2);
                // Ingredients and supplements print only on the printer that owns the product;
                // other printers get just the name and the menu items routed to them.
                if (product.getPrinterID() == printer.getId()) {
                    loadIngredient(product, ticket);
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                        // Only ingredients whose product id is -1 or 0 are listed as "without";
                        // any other id means it is a linked product and is skipped here.
                        if (ingredient.getIdProduct() != -1 && ingredient.getIdProduct() != 0) {
                            continue;
                        }
                        String str = formatMax("#### " + AppLocal.getIntString("Label.without") + " " + ingredient.getNameSupplement() + " ####");
                        ticket.addNewLine(1, str);
                    }
                    int id_groupe_option = 0;
                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (supplement.isNo_printable() || supplement.isHidden_in_kitchen() || (supplement.getIdProduct() != -1 && supplement.getIdProduct() != 0)) {
                            continue;
                        }
                        if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                            // The group name prints once per run of consecutive supplements
                            // sharing a group id, so the list must be ordered by group for each
                            // name to appear only once. The id is remembered even when the header
                            // is not printed.
                            if (id_groupe_option != supplement.getId_groupe_option()) {
                                String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                            }
                            id_groupe_option = supplement.getId_groupe_option();
                        }
                        appendSupplemntKitchen(supplement, ticket);
                    }
                }
                // For an updated product the ticket shows cancelled, changed and new menu items
                // separately; otherwise the whole menu content is printed.
                if ("update".equals(product.getTypeUpdate())) {
                    for (ProductTicket productMenu : product.getListDelete()) {
                        String full_name_item;
                        // A count prefix is added only for quantities above 1, e.g. 2 of "Frites"
                        // becomes "2 Frites" while 1 stays "Frites".
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        ticket.setTextSize(1, 2);
                        if (productMenu.getPrinterID() == printer.getId()) {
                            String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) " + full_name_item);
                            ticket.addNewLine(1, str);
                        }
                    }
                    for (ProductTicket productMenu : product.getListUpdate()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem("  *" + full_name_item + "(" + AppLocal.getIntString("Button.update") + ") ", ticket, productMenu, printer, isSeparate, product);
                    }
                    for (ProductTicket productMenu : product.getListNew()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem(" " + full_name_item, ticket, productMenu, printer, isSeparate, product);
                    }
                } else {
                    for (ProductTicket productMenu : product.getListProducts()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem(" " + full_name_item, ticket, productMenu, printer, isSeparate, product);
                    }
                }
                ticket.blankLine(1);
                ticket.setTextSize(1, 2);
                if (product.getDescription() != null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET) {
                    ticket.addNewLine(0, product.getDescription());
                }
                if (product.getNote() != null && !product.getNote().isEmpty()) {
                    addNote(ticket, product.getNote());
                }
                ticket.setTextSize(1, 2);
                if (!later) {
                    // Look-ahead: if the next line is a separator it is printed now and stamped
                    // with this printer id, which stops the look-back on the next product from
                    // printing it a second time.
                    if (index < productToprint.size() - 1) {
                        if (productToprint.get(index + 1).isNext()) {
                            ticket.addNewLine(productToprint.get(index + 1).getNextRetourn());
                            ticket.blankLine(2);
                            productToprint.get(index + 1).setPrinterID(printer.getId());
                        }
                    }
                }
            }
            index++;
        }
    }

    private void appendLog(LogPanier line, Ticket2 ticket) {
        // The designation gets half the ticket width; the remaining columns hold the price and
        // deletion time.
        int sizeDesignation = TICKET_WIDTH / 2;
        String unit = line.printMultiply();
        String name_product = line.getNameProduct();
        String itemName = getName_product(name_product, unit, ticket, sizeDesignation);
        nombreLignesInCammande++;
        ticket.setBoldText(true);
        ticket.addNewLine(3, itemName.toUpperCase(), new Object[]{
            Formats.CURRENCY_PRINTED.formatValue(line.getPrice()) + " " + StringUtils.leftPad(timeFormatter.format(line.getDateSuppression()), 4)
        });
        ticket.setBoldText(false);
    }

    private void appendOrder(TicketInfo order, Ticket2 ticket, boolean cancelOrder) {
        ticket.addNewLine(3, order.getNumberOrderTorint() + " " + DateUtils.FORMATTER_DATE_HOUR.format(order.getDate()), new Object[]{
            order.getNameUser() + " " + order.printTotalOrder()
        });
        if (cancelOrder) {
            if (order.getReason_cancel() != null && !order.getReason_cancel().isEmpty()) {
                ticket.addNewLine(0, "Raison annulation : " + order.getReason_cancel());
            }
        }
    }

    private void appendPlafond(String phrase, Ticket2 ticket) {
        ticket.setBoldText(true);
        ticket.setTextSize(1, 2);
        // The underscore rule is one character longer than the phrase, while the framed line adds
        // two bars, so the rule ends one column short of the frame.
        ticket.addNewLine(1, StringUtils.rightPad("", phrase.length() + 1, "_"));
        ticket.setTextSize(1, 2);
        ticket.setUnderline(true);
        ticket.addNewLine(1, "|" + phrase + "|");
        ticket.setUnderline(false);
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
    }

    public void printConsole(List<Integer> bytes) {
        byte[] mesBytes = new byte[bytes.size()];
        int j = 0;
        for (Integer b : bytes) {
            mesBytes[j++] = b.byteValue();
        }
        System.out.println("*********ticket : " + new String(mesBytes));
    }

    /**
     * Maps stored payment codes to localized upper-case labels; matching ignores case, and unknown
     * codes are returned unchanged. A null payment throws before the switch.
     */
    public String getOfficialPayement(String payment) {
        String payment_received = payment;
        System.out.println("payment.toUpperCase() : " + payment.toUpperCase());
        switch (payment.toUpperCase()) {
            case "CB":
                payment_received = AppLocal.getIntString("Text.bluecard").toUpperCase();
                break;
            case "TICKET RESTO":
                payment_received =  AppConstants.PAYMENT_MODE.TICKET_RESTO.getName().toUpperCase();
                break;
            case "ESPECE":
                payment_received = AppLocal.getIntString("Button.cash").toUpperCase();
                break;
            case "AVOIR":
                payment_received = AppLocal.getIntString("Label.free").toUpperCase();
                break;
            case "CHEQUE":
                payment_received = AppLocal.getIntString("Label.cheque").toUpperCase();
                break;
            case "DEBIT":
                payment_received = AppLocal.getIntString("Label.debit").toUpperCase();
                break;
            case "CARTE CREDIT":
                payment_received = AppLocal.getIntString("Text.creditcard").toUpperCase();
                break;
            default:
                break;
        }

        return payment_received;
    }

    
    /**
     * Prints one label per unit, and each label printer.getNumber() times. The label number runs
     * from getNumero_line() upward, shown against getOrder_size(), e.g. 3 units starting at 2 of 5
     * give 2/5, 3/5, 4/5. Nothing is printed when printer is null.
     */
    public void printLabelKitchen(LineKitchen line, PrinterInfo printer, Decreaser decreaser) throws IOException, FileNotFoundException {
        String status;
        if (line.isPaid()) {
            status = "PAYEE";
        } else {
            status = "EN ATTENTE";
        }
        int numProducts = line.getOrder_size();
        int j = line.getNumero_line();
        GenPDF genPDF = new GenPDF();
        if (printer != null) {
            // TICKET_WIDTH and AVAILABLE_WIDTH are static, so this call changes the width seen by
            // every helper instance.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = TICKET_WIDTH;
            for (int z = 0; z < line.getUnits(); z++) {
                String numLabel = j + "/" + numProducts;
                String ingredientNames = "";
                String ingredientInclus = "";
                if (AppLocal.printIngredientAtLabel && line.getIngredientsInclus() != null && !line.getIngredientsInclus().isEmpty()) {
                    ingredientInclus = line.getIngredientsInclus();
                }
                if (AppLocal.printIngredientExclus && line.getListIngredient().size() > 0) {
                    for (String ingredient : line.getListIngredient()) {
                        ingredientNames = ingredientNames + " _SANS " + ingredient.toUpperCase();
                    }
                }
                String supplementNames = "";
                if (line.getListSupplement().size() > 0) {
                    for (String supplement : line.getListSupplement()) {
                        supplementNames = supplementNames + " + " + supplement;
                    }
                }
                String date = dateFormatterFull.format(new Date());
                String productItems = "";
                for (ItemLine item : line.getItems()) {
                    productItems = productItems + " + " + item.getProduct();
                }
                String commentaire = "";
                if (line.getNote() != null && !line.getNote().isEmpty()) {
                    commentaire = "\n(NB: " + line.getNote() + ")";
                }
                String options = ingredientInclus + ingredientNames + supplementNames + productItems + commentaire;
                for (int i = 0; i < printer.getNumber(); i++) {
                    String bipper = "";
                    if (line.getBipper() != 0) {
                        bipper = "BIP " + line.getBipper();
                    }
                    try {
                        boolean doCut = false;
                        // Only the last unit's labels request a cut; with zero units the loop does
                        // not run and no label is printed.
                        if (z == line.getUnits() - 1.0) {
                            doCut = true;
                        }
                        String dateAndBipperOrPlusTard = date;
                        if (line.getAfterSeparator().contains("Emporter plus tard")) {
                            dateAndBipperOrPlusTard = "Emporter plus tard";
                        }
                        // With a cash register code the order number is that code followed by the
                        // number with no separator.
                        String orderNum = line.getCaisse() != null ? line.getCaisse() + line.getNum_order() : String.valueOf(line.getNum_order());
                        String productSizeAndName = line.getProduct() + (line.getSize_product() != null ? " - " + line.getSize_product() : "");
                        genPDF.generateLabelPdf(printer, printer.getIp(), printer.getNamePrinter(), line.getPlace_served(), "N°" + orderNum, productSizeAndName, numLabel, options, dateAndBipperOrPlusTard, status, doCut, bipper, decreaser, 1);
                    } catch (Exception ex) {
                        try {
                            Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "L'impression de l'etiquette", new Date().getTime(), ""));
                        } catch (IOException ext) {
                            LogToFile.log("severe", null, ext);
                        }
                        LogToFile.log("severe", null, ex);
                    }
                }
                j++;
            }
        }
    }

    /**
     * The first pass totals the quantities over all printers so each label can show its position
     * in the whole order. indexLabel then advances by quantity, not by 1, so numbering stays
     * continuous across printers.
     */
    public synchronized void printLabel(TicketInfo order, LinkedHashMap<Integer, List<ZoneItemsLabel>> zoneItemsLabelByPrinter, String status, List<PrinterInfo> printers, Decreaser decreaser) throws IOException, FileNotFoundException {
        System.out.println("*********printLabel() ");
        int numItemsToPrint = 0;
        for (PrinterInfo printer : printers) {
            List<ZoneItemsLabel> zoneItemsLabel = zoneItemsLabelByPrinter != null ? zoneItemsLabelByPrinter.get(printer.getId()) : null;
            if (zoneItemsLabel != null) {
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    if (zoneItemLabel != null && zoneItemLabel.getItemsLabel() != null) {
                        for (ItemLabel itemLabel : zoneItemLabel.getItemsLabel()) {
                            numItemsToPrint = (int) (numItemsToPrint + itemLabel.getQuantity());
                        }
                    }
                }
            }
        }
        GenPDF genPDF = new GenPDF();
        int indexLabel = 1;
        String date = dateFormatterFull.format(new Date());
        for (PrinterInfo printer : printers) {
            boolean printerNormal = printer.getModel() != null && printer.getModel().equals("Normal");
            List<ZoneItemsLabel> zoneItemsLabel = zoneItemsLabelByPrinter != null ? zoneItemsLabelByPrinter.get(printer.getId()) : null;
            if (zoneItemsLabel != null) {
                int index = 0;
                // This counts labels (list size), not quantities, and lastElement marks the final
                // item for this printer only, so each printer gets its own last label.
                int numberItemsByPrinter = 0;
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    if (zoneItemLabel != null && zoneItemLabel.getItemsLabel() != null) {
                        numberItemsByPrinter += zoneItemLabel.getItemsLabel().size();
                    }
                }
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    // Unlike the counting loops, this loop does not skip null zones or null item
                    // lists.
                    for (ItemLabel itemLabel : zoneItemLabel.getItemsLabel()) {
                        index++;
                        if (printerNormal) {
                            printLabelNormal(order, itemLabel, printer, indexLabel, numItemsToPrint, decreaser);
                        } else {
                            // The last-element flag is used only for non-"Normal" models; the
                            // "Normal" path gets no such flag.
                            boolean lastElement = index == numberItemsByPrinter;
                            printLabel(itemLabel, printer, indexLabel, numItemsToPrint, date, lastElement, genPDF, decreaser);
                        }
                        indexLabel = (int) (indexLabel + itemLabel.getQuantity());
                    }
                }
            }
        }
    }

    /**
     * Prints every wrapped line except the last directly (bold, upper case) and returns the last
     * one so the caller can put the price on that same row. Only the first line carries the
     * quantity; later lines are indented by the same 3 columns so the names stay aligned.
     */
    private String getName_product(String name_product, String unit, Ticket2 ticket, int sizeDesignation) {
        String itemName;
        int sizeQuantity = 3;
        if (name_product.length() > sizeDesignation) {
            // This path runs only when the name is longer than the designation width, so the list
            // normally has two or more lines; a single word longer than the width still yields one
            // element and then only the returned line is printed.
            List<String> chaines = getLines_separate(name_product, sizeDesignation, 0);
            for (int j = 0; j < chaines.size() - 1; j++) {
                String ligne = chaines.get(j);
                String itemName1;
                if (j == 0) {
                    itemName1 = ticket.formatMax(StringUtils.rightPad(unit, sizeQuantity) + ligne);
                } else {
                    itemName1 = StringUtils.rightPad("", sizeQuantity) + ligne;
                }
                // Each printed continuation line is counted in nombreLignesInCammande, which is an
                // instance field, so the count accumulates across calls on the same helper.
                nombreLignesInCammande++;
                ticket.setBoldText(true);
                ticket.addNewLine(0, itemName1.toUpperCase());
                ticket.setBoldText(false);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = StringUtils.rightPad("", sizeQuantity) + ligne;
        } else {
            itemName = ticket.formatMax(StringUtils.rightPad(unit, sizeQuantity) + name_product);
        }
        return itemName;
    }

    private void appendHeader_Marque(Ticket2 ticket, MarqueNFC marqueNF) {
        if (marqueNF != null) {
            if (marqueNF.getCompany() != null) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, marqueNF.getCompany());
                ticket.setTextSize(1, 1);
            }
            if (marqueNF.getAdresse1() != null) {
                ticket.addNewLine(1, marqueNF.getAdresse1());
            }
            if (marqueNF.getZipCode() != null && marqueNF.getCity() != null) {
                ticket.addNewLine(1, marqueNF.getZipCode() + " " + marqueNF.getCity());
            }
            // Siret and intra-community VAT lines are left off for Moroccan customers.
            if (!AppLocal.IS_MOROCCAN_CUSTOMER) {
                if (marqueNF.getSiret() != null) {
                    ticket.addNewLine(1, "Siret : " + marqueNF.getSiret());
                }
                if (marqueNF.getIntraTVA() != null) {
                    ticket.addNewLine(1, "TVA intra : " + marqueNF.getIntraTVA());
                }
            }
        }
        // Phone and free header are printed even when marqueNF is null.
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty()) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + " : " + AppLocal.phoneRestaurant);
        }
        if (AppLocal.header != null) {
            ticket.addNewLine(1, AppLocal.header);
        }
    }

    private void appendHeader(Ticket2 ticket, EnteteInfo entete) {

        if (entete != null) {
            if (entete.getCompany() != null && !entete.getCompany().isEmpty()) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, entete.getCompany());
                ticket.setTextSize(1, 1);
            }
            if (entete.getAddress() != null && !entete.getAddress().isEmpty()) {
                ticket.addNewLine(1, entete.getAddress());
            }
            if (entete.getZipCode() != null && !entete.getZipCode().isEmpty() && entete.getCity() != null && !entete.getCity().isEmpty()) {
                ticket.addNewLine(1, entete.getZipCode() + " " + entete.getCity());
            }
            if (entete.getCountry() != null && !entete.getCountry().isEmpty()) {
                ticket.addNewLine(1, AppLocal.getIntString("Label.country") + " : " + entete.getCountry());
            }
            if (!AppLocal.IS_MOROCCAN_CUSTOMER) {
                if (entete.getCodeNAF() != null && !entete.getCodeNAF().isEmpty()) {
                    ticket.addNewLine(1, "Code NAF : " + entete.getCodeNAF());
                }
                if (entete.getSiret() != null && !entete.getSiret().isEmpty()) {
                    ticket.addNewLine(1, "Siret : " + entete.getSiret());
                }
                if (entete.getTvaIntra() != null && !entete.getTvaIntra().isEmpty()) {
                    ticket.addNewLine(1, "TVA intra : " + entete.getTvaIntra());
                }
            }
        }
        // Phone is printed even without an entete; header text is centered between blank lines
        // only when present.
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + ": " + AppLocal.phoneRestaurant);
        }
        if (entete != null && entete.getHeader() != null && !entete.getHeader().isEmpty()) {
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, entete.getHeader());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }

        ticket.blankLine(1);
    }

    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix) {
        return getLines_separate(name_product, sizeDesignation, prefix, 1);
    }

    /**
     * Greedy word wrap: words are split on single spaces and packed while word + pending text +
     * one space + prefix fit in sizeDesignation, each length scaled by width_by_char. Example:
     * width 10, prefix 0, "AAA BBB CCCCC" gives "AAA BBB" then "CCCCC". Always returns at least
     * one element, so callers may read the last entry without a size check.
     */
    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix, int width_by_char) {
        String[] tab_chaines = name_product.split(" ");
        List<String> chaines = new ArrayList<>();
        String chaine_tmp = "";
        for (String chaine : tab_chaines) {
            if (chaine.length() * width_by_char + chaine_tmp.length() * width_by_char + 1 + prefix <= sizeDesignation) {
                chaine_tmp = chaine_tmp + chaine + " ";
            } else {
                // a word longer than the line leaves nothing pending to flush
                if (!chaine_tmp.isEmpty()) {
                    String string_to_add = chaine_tmp;
                    string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
                    chaines.add(string_to_add);
                }
                chaine_tmp = chaine + " ";
            }
        }
        String string_to_add = chaine_tmp;
        // The pending text always ends with the single space appended above, so dropping the last
        // character trims it. Because chaine_tmp is never empty here, the substring cannot go
        // negative, even for an empty input name.
        string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
        chaines.add(string_to_add);
        return chaines;
    }

    /**
     * Same split as getName_product but for options: the first line is prefixed by numberOptions
     * padded to 4 + prefix columns, continuation lines by that many spaces, and the last line is
     * returned unprinted for the caller to finish.
     */
    private String getName_Supplement(String name_option, Ticket2 ticket, int sizeDesignation, int prefix, String numberOptions) {
        String itemName;
        if (name_option.length() > sizeDesignation) {
            List<String> chaines = getLines_separate(name_option, sizeDesignation, prefix);
            for (int i = 0; i < chaines.size() - 1; i++) {
                String ligne = chaines.get(i);
                String itemName1;
                if (i == 0) {
                    itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions, 4 + prefix) + ligne);
                } else {
                    itemName1 = StringUtils.rightPad("", 4 + prefix) + ligne;
                }
                nombreLignesInCammande++;
                ticket.addNewLine(0, itemName1);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = StringUtils.rightPad("", 4 + prefix) + ligne;
        } else {
            itemName = ticket.formatMax(StringUtils.rightPad(numberOptions, 4 + prefix) + name_option);
        }
        return itemName;
    }

    /**
     * Splits a long designation so the first line carries the quantity and the following lines are
     * indented under it. The last fragment is returned rather than printed, so the caller can put
     * it on the same line as whatever it appends next.
     */
    private String getName_Item(String name_item, Ticket2 ticket, String numberItems, int sizeDesignation) {

        String itemName;
        int sizeQuantity = 3;
        int sizeQuantityItem = 5;

        // Names that fit keep their quantity on a single line. Here the quantity is padded to 4
        // characters, against 3 plus "--" in the split branch.
        if (name_item.length() > sizeDesignation) {
            List<String> chaines = getLines_separate(name_item, sizeDesignation, 2);
            // Every fragment except the last is printed at once and counted in
            // nombreLignesInCammande. If chaines is empty, get(size - 1) below throws.
            for (int i = 0; i < chaines.size() - 1; i++) {
                String ligne = chaines.get(i);
                String itemName1;
                if (i == 0) {// name designation with quantity
                    itemName1 = ticket.formatMax(StringUtils.rightPad(numberItems, sizeQuantity) + "--" + ligne);
                } else {
                    itemName1 = ticket.formatMax(StringUtils.rightPad("", sizeQuantityItem) + ligne);
                }
                nombreLignesInCammande++;
                ticket.addNewLine(0, itemName1);
            }
            String ligne = chaines.get(chaines.size() - 1);
            // The indent of 5 equals the 3-character quantity plus the two dashes, which lines
            // continuation text up under the first line's text.
            itemName = StringUtils.rightPad("", sizeQuantityItem) + ligne;

        } else {
            itemName = ticket.formatMax(StringUtils.rightPad(numberItems, 4) + "--" + name_item);
        }
        return itemName;
    }

    public void printTBPayed(String num_order) {
        // Uses printerCaisse as it stands, so it must be set before this runs or getWith() throws.
        Ticket2 ticket = new Ticket2(printerCaisse.getWith(), printerCaisse.getWith());
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, "Commande N° " + num_order);
        ticket.blankLine(2);
        ticket.addNewLine(1, "Commande payée");
        ticket.blankLine(4);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(2, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        printTicket(ticket, "Commande n°" + num_order, "L'impression du ticket cuisine a échoué.", printerCaisse, null);
    }

    /**
     * Zero returns an empty string rather than a formatted 0, so free items show no price.
     */
    public String printPrice(double price) {
        if (price != 0.0) {
            return Formats.CURRENCY_PRINTED.formatValue(price);
        }
        return "";
    }

    /**
     * Whole numbers print without decimals, for example 2.0 prints as "2" and 2.5 goes through the
     * DOUBLE format.
     */
    public String printMultiply(double multiply) {
        if (multiply == Math.round(multiply)) {
            return Formats.INT.formatValue(multiply);
        } else {

            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    // part course ticket
    private void addColumnCourse(String str, double width, Ticket2 ticket) {
        ticket.align(0, str);
        if (str.length() < (TICKET_WIDTH * width)) {
            int numSpace = (int) (TICKET_WIDTH * width) - str.length();
            for (int h = 0; h < numSpace; h++) {
                ticket.append(" ");
            }
        }
    }

    private void appendCourse(Course course, Ticket2 ticket) {
        String itemName;
        // The product column takes 30% of the width, so a width of 48 allows 14 characters per
        // line.
        int sizeDesignation = (int) (TICKET_WIDTH * 0.3);
        // width allocate to name's product
        if (course.getProduct().length() > sizeDesignation) {
            java.util.List<String> chaines = getLines_separate(course.getProduct(), sizeDesignation, 0);
            for (int j = 0; j < chaines.size() - 1; j++) {
                String ligne = chaines.get(j);
                addColumnCourse(ligne, 0.30, ticket);
                // Padding with the remaining 70% fills the row, so each continuation line of the
                // name stands alone.
                addColumnCourse("", 0.7, ticket);
                ticket.blankLine(1);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = ligne;
        } else {
            itemName = course.getProduct();
        }
        addColumnCourse(itemName, 0.30, ticket);
        String pricePrinted = printPrice(course.getPrice());
        addColumnCourse(pricePrinted, 0.20, ticket);
        String tempsOrder = timeFormatter.format(course.getCreated());
        addColumnCourse(tempsOrder, 0.20, ticket);

        // The two branches pad different widths: a known user gets 0.30, and a missing one only
        // gets 0.20.
        if (course.getUser() != null) {
            addColumnCourse(course.getUser().getName(), 0.30, ticket);
        } else {
            addColumnCourse("", 0.20, ticket);
        }
        ticket.blankLine(1);
    }

    /**
     * Besides answering whether anything goes to this printer, this mutates the lines. When a
     * line's own printer differs but one of its sub-products matches, the line's printer ID is
     * overwritten with this printer's, which changes later routing. Only the first match in each
     * sub-list is taken.
     */
    private boolean existLines(PrinterInfo printer, List<TicketLineInfo> products) {
        boolean printProduct = false;
        for (TicketLineInfo product : products) {
            // Printer IDs are compared with ==, which compares values only if getPrinterID and
            // getId return primitives.
            if (product.getPrinterID() == printer.getId()) {// product print with serveur if printer of product is exactly printer of serveur
                printProduct = true;
            } else {
                if (product.getListProducts() != null) {
                    for (ProductTicket item : product.getListProducts()) {
                        if (item.getPrinterID() == printer.getId()) {// product print with serveur if printer of product is exactly printer of serveur
                            printProduct = true;
                            product.setPrinterID(item.getPrinterID());
                            break;
                        }
                    }
                }
                if (product.getListNew() != null) {
                    for (ProductTicket item : product.getListNew()) {
                        if (item.getPrinterID() == printer.getId()) {// product print with serveur if printer of product is exactly printer of serveur
                            printProduct = true;
                            product.setPrinterID(item.getPrinterID());
                            break;
                        }
                    }
                }
                if (product.getListUpdate() != null) {
                    for (ProductTicket item : product.getListUpdate()) {
                        if (item.getPrinterID() == printer.getId()) {// product print with serveur if printer of product is exactly printer of serveur
                            printProduct = true;
                            product.setPrinterID(item.getPrinterID());
                            break;
                        }
                    }
                }
                if (product.getListDelete() != null) {
                    for (ProductTicket item : product.getListDelete()) {
                        if (item.getPrinterID() == printer.getId()) {// product print with serveur if printer of product is exactly printer of serveur
                            printProduct = true;
                            product.setPrinterID(item.getPrinterID());
                            break;
                        }
                    }
                }
            }

        }
        return printProduct;
    }

    /* Function to print Kitchen ticket Canceled*/
    public void printKitchenTicketCanceld(TicketInfo order, List<PrinterInfo> printers, LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter,
            boolean displayNumOrder, boolean displayServeur, Decreaser decreaser) {

        int numPrinters = printers.size();
        int j = 1;
        String orderNum = getNumOrder(order);
        for (PrinterInfo printer : printers) {
            //get zone lines for this specific printer
            List<ZoneLines> zoneLines = zoneLinesByPrinter != null ? zoneLinesByPrinter.get(printer.getId()) : null;
            if (zoneLines == null || zoneLines.isEmpty()) {
                continue; // skip if no zones for this printer
            }
            // Must come before any padding helper or formatMax call for this printer, because
            // those read the static widths.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);

            ticket.addNewLine(1, String.format("Ticket %d/%d", j, numPrinters));
            ticket.addNewLine(1, AppLocal.getIntString("Text.cancel.order") + " " + orderNum);
            if (displayServeur && order.getUser() != null) {
                ticket.addNewLine(1, AppLocal.getIntString("Label.server") + " " + order.getUser().getName());
            }
            if (order.getSource_order() != null) {
                ticket.addNewLine(1, AppLocal.getIntString("Label.source") + " " + order.getSource_order());
            }
            ticket.blankLine(1);

            addBloc(ticket, order);
            // print lines by zone
            for (ZoneLines zoneLine : zoneLines) {

                // The full zone count, empty zones included, is passed to addNameZone.
                int numberZones = zoneLines.size();
                List<TicketLineInfo> products = zoneLine.getLines();
                if (products == null || products.isEmpty()) {
                    continue; // skip this zone if it has no products
                }
                addNameZone(numberZones, zoneLine, ticket);
                ticket.setTextSize(1, 2);
                //print canceled products
                if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
                    for (TicketLineInfo product : zoneLine.getLines()) {
                        String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) " + product.printName());
                        ticket.addNewLine(1, str);
                    }
                }

            }
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, dateFormatterFull.format(new Date()));

            ticket.blankLine(5);
            if (AppLocal.AUTO_CUTTER_TICKET) {
                ticket.cut();
            } else {
                ticket.halfCut();
            }

            // repeat the ticket for each copy of the printer
            List<Integer> mesBytesInteger = new ArrayList<>();
            mesBytesInteger.addAll(ticket.bytes);
            for (int h = 1; h < printer.getNumber(); h++) {
                ticket.bytes.addAll(mesBytesInteger);
            }
            printConsole(ticket.bytes);

            printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket, "Commande n°" + String.valueOf(order.getNumero_order()),
                    AppLocal.getIntString("Message.error.print.ticket.kitchen"), printer.getPort(), printer.getBand_rate(), printer, decreaser, false);
            j++;

        }

    }

    /**
     * Prints the options routed to each printer. Every printer gets a ticket, even one with no
     * matching options, and then it only shows the header and date.
     */
    public void printOptions(TicketInfo order, List<PrinterInfo> printers, List<OptionItemOrder> options, boolean fondNoir, Decreaser decreaser) {
        int numPrinters = printers.size();
        int j = 1;
        for (PrinterInfo printer : printers) {
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);

            // print number of ticket
            ticket.addNewLine(1, String.format("Ticket %d/%d", j, numPrinters));

            if (order.getNum_order_borne() != null) {
                ticket.addNewLine(1, "Commande " + order.getNum_order_borne());
            } else {
                ticket.addNewLine(1, "Commande " + order.getNumero_order());

            }
            ticket.blankLine(1);
            for (OptionItemOrder option : options) {
                if (option.getPrinter() == printer.getId()) {
                    addNameOption(ticket, option);
                    // Clears the reverse video that addNameOption may have left on, so the blank
                    // lines below print normally.
                    ticket.setReversedText(false);
                    ticket.blankLine(2);
                }
            }
            ticket.blankLine(2);
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
            ticket.blankLine(5);
            if (AppLocal.AUTO_CUTTER_TICKET) {
                ticket.cut();
            } else {
                ticket.halfCut();
            }

            // repeat the ticket for each copy of the printer
            List<Integer> mesBytesInteger = new ArrayList<>();
            mesBytesInteger.addAll(ticket.bytes);
            for (int h = 1; h < printer.getNumber(); h++) {
                ticket.bytes.addAll(mesBytesInteger);
            }
            printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,
                    "Commande n°" + String.valueOf(order.getNumero_order()), "L'impression du ticket cuisine a échoué.",
                    printer.getPort(), printer.getBand_rate(), printer, decreaser);
            j++;
        }

    }

    /**
     * Prints one option line indented by its shift level. The count is the product quantity times
     * the option count, truncated to an int.
     */
    private void addNameOption(Ticket2 ticket, OptionItemOrder supplement) {
        String prefix = " ";
        String space = getPrefixSpace(supplement.getShift_option(), false);
        prefix = space + prefix;
        int width_by_char = 1;

        String name_option = (int) (supplement.getQuantity_product() * supplement.getNumberOption()) + " X " + supplement.printName(true);

        String str = formatMax(name_option);

        str += loadWeightOption(supplement);
        ticket.align(0, prefix);

        if (supplement.getIsBold()) {
            ticket.setBoldText(true);
            // Double-width text uses two columns per character, which the padding maths below
            // takes into account.
            width_by_char = 2;
            ticket.setTextSize(2, 2);
        } else {
            ticket.setTextSize(1, 2);
        }

        String str_option = AppLocal.UPPERCASE_KITCHEN_TICKET ? str.toUpperCase() : str;
        if (supplement.isPrint_black_background()) {
            ticket.setReversedText(true);
            str_option = AppLocal.UPPERCASE_KITCHEN_TICKET ? " " + str.toUpperCase() + " " : " " + str + " ";
        }
        ticket.align(0, str_option);
        ticket.setReversedText(false);
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);

        // This test ignores width_by_char, but numSpace does not, so for bold text numSpace can
        // come out negative and the loop then adds nothing.
        if ((str_option.length() + prefix.length()) < (TICKET_WIDTH)) {
            int numSpace = TICKET_WIDTH - (str_option.length() * width_by_char) - prefix.length();
            for (int h = 0; h < numSpace; h++) {
                ticket.append(" ");
            }
        }
        ticket.setReversedText(false);
    }

    private void appendSupplemntKitchen(OptionItemOrder supplement, Ticket2 ticket) {
        appendSupplemntKitchen(supplement, ticket, false);
    }

    /**
     * Prints a supplement under its product. With recap set, bold options are also printed in
     * reverse video.
     */
    private void appendSupplemntKitchen(OptionItemOrder supplement, Ticket2 ticket, boolean recap) {
        String prefix = " ";
        String space = getPrefixSpace(supplement.getShift_option(), true);
        System.out.println("space : " + space);
        prefix = space + prefix;
        System.out.println("prefix.length() 0 : " + prefix.length());
        int width_by_char = 1;
        int number_iteration = 1;

        StringBuilder textByLangaugeBuilder = new StringBuilder();

        // When Arabic printing is enabled the label is "english(arabic)", or whichever of the two
        // exists. If both are missing, printName is used.
        if (AppLocal.PRINT_ARABIC) {
            String arabic_name = supplement.getNameByLanguage("ar");
            String english_name = supplement.getNameByLanguage("en");

            if (english_name != null && !english_name.isEmpty()) {
                textByLangaugeBuilder.append(english_name);
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append("(");
                }
            }

            if (arabic_name != null && !arabic_name.isEmpty()) {
                textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name));
            }

            if (english_name != null && !english_name.isEmpty()) {
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append(")");
                }
            }
        }

        String name = textByLangaugeBuilder.toString().isEmpty() ? supplement.printName(true) : textByLangaugeBuilder.toString();

        // if a supplement have more than on option on the same time
        String name_option;
        // In these modes the option is printed once per unit instead of with a count prefix. A
        // fractional count is truncated, so 2.7 prints twice and a value below 1 prints nothing.
        if (AppLocal.DEACTIVE_QUANTITY || AppLocal.SEPARATE_OPTION) {

            number_iteration = (int) (supplement.getNumberOption());
            name_option = name;

        } else {
            // A count above 1 goes on a single prefixed line, so only one iteration runs.
            if (supplement.getNumberOption() > 1) {
                name_option = supplement.getNumberOption() + " " + name;

            } else {
                number_iteration = (int) (supplement.getNumberOption());
                name_option = name;

            }
        }

        for (int i = 0; i < number_iteration; i++) {

            String str = formatMax(name_option);

            str += loadWeightOption(supplement);

            ticket.align(0, prefix);
            if (supplement.getIsBold()) {
                ticket.setBoldText(true);
                width_by_char = 2;
                ticket.setTextSize(2, 2);
            } else {
                ticket.setTextSize(1, 2);
            }

            String str_option = AppLocal.UPPERCASE_KITCHEN_TICKET ? str.toUpperCase() : str;
            if (((supplement.getIsBold() && recap) || supplement.isPrint_black_background())) {
                ticket.setReversedText(true);
                str_option = AppLocal.UPPERCASE_KITCHEN_TICKET ? " " + str.toUpperCase() + " " : " " + str + " ";
            }

            // remove all sapce in the begin and end
            str_option = str_option.trim();
            // separate with space
            String[] nameOptionArray = str_option.split(" ");
            StringBuilder nameOptionBuilder = new StringBuilder();
            List<String> textsValid = new ArrayList<>();
            //the option name begin with prefix width
            int lastLineWidth = prefix.length();
            for (int j = 0; j < nameOptionArray.length; j++) {
                System.out.println("nameOptionArray[j] : " + nameOptionArray[j]);
                // Words that fail isTextValid are dropped before the name is rebuilt.
                if (isTextValid(nameOptionArray[j])) {
                    System.out.println("valid");

                    textsValid.add(nameOptionArray[j]);
                }
            }
            int index = 0;
            for (String textValid : textsValid) {
                String text = "";
                // check for the last iteration, to not put space in the end
                if (index == textsValid.size() - 1) {
                    text = textValid;
                } else {
                    text = textValid + " ";
                }
                // update the option name
                nameOptionBuilder.append(text);
                // Tracks where the printer's own wrapping leaves the last line, scaled for double
                // width. A word that overflows starts a new line on its own width. The prefix only
                // counts on the first line.
                int lenghtText = text.length() * width_by_char;
                if (lastLineWidth + lenghtText <= TICKET_WIDTH) {
                    lastLineWidth = lastLineWidth + lenghtText;
                } else {
                    lastLineWidth = lenghtText;
                }
                index++;
            }

            str_option = nameOptionBuilder.toString();
            ticket.align(0, str_option);

            ticket.setReversedText(false);
            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);

            // A line that ends short of the full width needs an explicit line break. A line that
            // fills the width exactly is already wrapped by the printer, so adding another break
            // would leave an empty line.
            if ((lastLineWidth) < (TICKET_WIDTH)) {
                ticket.setReversedText(false);
                ticket.blankLine(1);
            }

            ticket.setReversedText(false);
        }
    }


    public void printTikcetSansDetail(TicketInfo order, EnteteInfo entete, Decreaser decreaser, int couverts, DuplicataJustificatifPayment duplicataJustificatifPayment, JustificatifPayment mJustificatifPayment) {

        // These are static fields, so every instance shares them. They are set again from the cash
        // printer's width on each call. The counter is reset here so that the line count printed
        // at the bottom covers only this receipt.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        nombreLignesInCammande = 0;

        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.blankLine(1);
        if (TicketUtils.getPicTicket() != null) {
            ticket.blankLine(1);
            ticket.setAlign(1);
            ticket.addImageTicket(TicketUtils.getPicTicket());
            ticket.blankLine(1);
        }

        ticket.setBoldText(true);
        appendHeader(ticket, entete);
        if (entete != null && entete.getHeader() != null) {
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, entete.getHeader());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + " : " + AppLocal.phoneRestaurant);
        }

        // add data duplicata justificatif de paiement && num ticket && Date
        if (duplicataJustificatifPayment != null) {
            ticket.addNewLine(1, "DUPLICATA JUSTIFICATIF DE PAIEMENT");
        }
        ticket.addNewLine(1, "Ticket N°" + entete.getId() + " Caisse " + entete.getCode_caisse());
        // A duplicate shows its own print date, and an original shows the payment timestamp. When
        // the duplicate is null, mJustificatifPayment must be non-null, or this line fails.
        Date dateJustificatifPayment = duplicataJustificatifPayment != null ? duplicataJustificatifPayment.getDate_impression() : mJustificatifPayment.getTimestampGDH();


        if (AppLocal.isVersionRetailSale()) {
            ticket.addNewLine(1, dateFormatterFull.format(dateJustificatifPayment));
        } else { //  for Resto version
            ticket.addNewLine(1, dateFormatterFull.format(dateJustificatifPayment) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase());
        }
        if (order.getTable() != null) {
            String str = AppLocal.getIntString("Label.num.table") + " " + order.getTable().getNumber();
            ticket.addNewLine(1, str);
        }

        String sId = order.getUser().getCounter() > 0 ? "(" + order.getUser().getCounter() + ")" : "";
        ticket.addNewLine(1, AppLocal.getIntString("Text.seller") + " : " + order.getUser().getName() + sId);
        checkAndShowInfoCustomer(order, ticket, 1);

        if (order.getBipper() != 0 && !AppLocal.bloc_bipper) {
            String str = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
            ticket.align(0, str);
            int numSpace;
            // This pads the bipper text with spaces to the full ticket width before the blank
            // line.
            if (str.length() < TICKET_WIDTH) {
                numSpace = TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++)
                    ticket.append(" ");
            }
            ticket.blankLine(1);
        }

        ticket.setBoldText(false);
        // if order canceled disply message
        if (order.getStatus().equalsIgnoreCase("cancel")) {
            ticket.addNewLine(1, ("----" + AppLocal.getIntString("Text.canceled").toUpperCase() + "----"));
            ticket.blankLine(1);
        }

        /**
         * Construction Liste des TVA
         */
        ticket.addLineOfDashes();
        ticket.addNewLine(3, AppLocal.getIntString("Text.designation"), (StringUtils.center("TOTAL", 8) + StringUtils.center(AppLocal.getIntString("Text.tva"), 4)));
        ticket.addLineOfDashes();
        // This prints one line per tax rate, not per article. Each call increments
        // nombreLignesInCammande, so the "ligne(s)" count at the bottom equals the number of tax
        // rates.
        for (TaxLineInfo taxe : order.getTaxes()) { // afficher les offre
            appendProductToTicketSensDetails(AppLocal.getIntString("Text.offre.formule") + (couverts != 0 ? " x " + couverts : ""), taxe.getSumTTC(), "" + Integer.valueOf(taxe.getId()), ticket);
        }

        ticket.blankLine(1);
        ticket.addNewLine(0, AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles());
        ticket.addNewLine(3, "TVA        Mt.TVA", ("Base HT   Base TTC"));

        /**
         * Le Total
         */
        double mtTva = 0;
        double baseHT = 0;
        double baseTTC = 0;
        for (TaxLineInfo taxe : order.getTaxes()) {
            String name = taxe.getName();
            // A three-character tax name gets one trailing space so that it takes four characters
            // like the others and the amount columns stay aligned.
            if (name.length() == 3) {
                name = name + " ";
            }
            // This pads the HT column so the TTC amounts end in the same place. For example, a TTC
            // string "12,50" has length 5, which gives 6 spaces. If the string is 11 characters or
            // longer, the count is zero or negative and no padding is added.
            int nmbSpce = 11 - taxe.printSumTTC().length();
            StringBuilder stringBuilder = new StringBuilder("");
            // The minus sign is added whenever the order total is not above zero, and that
            // includes a total of exactly zero. The amounts themselves are printed as they are
            // formatted.
            stringBuilder.append(order.getTotal() > 0 ? taxe.printSumHT() : "-" + taxe.printSumHT());
            for (int i = 0; i < nmbSpce; i++)
                stringBuilder.append(" ");
            ticket.addNewLine(3, Integer.valueOf(taxe.getId()) + " a " + name + "   " + (order.getTotal() > 0 ? taxe.printAmount() : ("-" + taxe.printAmount())), stringBuilder.toString() + (order.getTotal() > 0 ? taxe.printSumTTC() : ("-" + taxe.printSumTTC())));
            mtTva += taxe.getAmount();
            baseHT += taxe.getSumHT();
            baseTTC += taxe.getSumTTC();
        }
        // total TVA
        int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
        StringBuilder stringTotal = new StringBuilder("");
        stringTotal.append(order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseHT) : ("-" + TaxLineInfo.printThisDoubleAsAmount(baseHT)));
        for (int i = 0; i < nmbSpce; i++)
            stringTotal.append(" ");
        // The two prefixes are six characters each ("      " and "     -"), so the VAT total lines
        // up the same way whether or not a sign is shown.
        ticket.addNewLine(3, "Total" + (order.getTotal() > 0 ? "      " : "     -") + TaxLineInfo.printThisDoubleAsAmount(mtTva), stringTotal + (order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseTTC) : ("-" + TaxLineInfo.printThisDoubleAsAmount(baseTTC))));
        ticket.addLineOfDashes();
        ticket.setBoldText(true);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, "Total T.T.C. ", order.printTotalOrder());
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();

        // add global discount article
        if (order.isPaid()) {
            double discount_global = order.getGlobalDiscount();
            if (discount_global > 0) {
                ticket.addNewLine(3, "Total remise articles", Formats.CURRENCY.formatValue(-Math.abs(discount_global)));
            }
        }

        if (order.getDiscount() > 0) {
            if (order.getTypeDiscount().equalsIgnoreCase("pourcentage"))
                ticket.addNewLine(3, AppLocal.getIntString("Text.discount"), TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount() * order.getRealTotal()) / 100)));
            else
                ticket.addNewLine(3, AppLocal.getIntString("Text.discount"), TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount())));
        }

        // sort list of  payments
        Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });

        double renduMonnaie = 0;
        if (order.isPaid()) {
            boolean isFirst = true;
            boolean isNegative = false;
            // For a refund, the payments are not listed one by one. A single cash line carrying
            // the order total is printed after the loop instead.
            if (order.getTotalOrder() < 0) {

                ticket.addNewLine(1, ("----" + AppLocal.getIntString("Text.refund") + "----"));
                isNegative = true;
            } else if (order.getTotalOrder() >= 0) {
                ticket.addNewLine(1, AppLocal.getIntString("Text.mode.payment"));
            }
            // Payment modes

            for (PaymentInfo payment : order.getPayments()) {

                if (!isNegative) {

                    ticket.addNewLine(3, getOfficialPayement(payment.getName()), (payment.printTotal()));
                }
                // Change is summed over every payment, refunds included, as tendered minus due. It
                // is rounded before it is compared with zero so that floating-point residue does
                // not print a spurious amount.
                renduMonnaie += payment.getTendered() - payment.getTotal();
            }
            if (isNegative) {

                ticket.addNewLine(3, AppConstants.PAYMENT_MODE.CASH.getName(), order.printTotalOrder());
            }
            renduMonnaie = NumericUtils.round(renduMonnaie);

            // Change is printed only for sales with a positive total and a positive rounded sum,
            // and only when the ISRENDMONNAIE setting is on.
            if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0 && order.getTotalOrder() > 0) {// cette condition pour afficher le rendu de monnaie uniquement les ventes
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.addNewLine(1, (AppLocal.getIntString("Text.currency.return")) + ": " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));
                for (PaymentInfo payment : order.getPayments()) {
                    if (renduMonnaie > 0) {
                        // Only payments that were overpaid get a per-mode change line.
                        if (payment.getTendered() - payment.getTotal() > 0) {

                            ticket.addNewLine(3, AppLocal.getIntString("Text.rendering") + " " + getOfficialPayement(payment.getName()), Formats.CURRENCY_PRINTED.formatValue(payment.getTendered() - payment.getTotal()));
                        }
                    }
                }

            }
        }
        ticket.blankLine(1);

        //add the line of justificatif de paiement ticket, qui n’est pas valable pour encaissement
        ticket.addNewLine(1, "JUSTIFICATIF PAIEMENT");
        ticket.addNewLine(1, "NON VALABLE POUR ENCAISSEMENT");

        ticket.blankLine(1);
        ticket.setBoldText(true);

        //Add Code SIgn
        String signature = duplicataJustificatifPayment != null ? duplicataJustificatifPayment.getSignature() : mJustificatifPayment.getSignature();
        // The software identification block is added only when a non-empty signature exists. The
        // signature comes from the duplicate when there is one, otherwise from the original
        // payment.
        if (signature != null && !signature.isEmpty()) {
            setIdentificationLogiciel(ticket, signature, entete.getVersionSoft(), entete.getName_soft());
        }

        ticket.addNewLine(1, AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation().toUpperCase());
        if (duplicataJustificatifPayment != null) {
            // nombreLignesInCammande was filled while the tax lines were being printed above, so
            // it must be read after that loop.
            ticket.addNewLine(1, "Réimpression N°" + duplicataJustificatifPayment.getImpression_number() + " - " + nombreLignesInCammande + " " + AppLocal.getIntString("Text.line") + "(s)");
        } else {
            ticket.addNewLine(1, "Impression N°1  - " + nombreLignesInCammande + " " + AppLocal.getIntString("Text.line") + "(s)");
        }
        // The J number comes from the original payment when it is present. Otherwise it comes from
        // the payment linked to the duplicate, or failing that from the number stored on the
        // duplicate.
        if (mJustificatifPayment != null) {
            ticket.addNewLine(1, "J" + mJustificatifPayment.getId());
        } else {
            ticket.addNewLine(1, "J" + (duplicataJustificatifPayment.getmJustificatifPayment() != null ? duplicataJustificatifPayment.getmJustificatifPayment().getId() : duplicataJustificatifPayment.getNum_justificatif_payment()));
        }

        ticket.setBoldText(false);

        // print footer
        if (entete.getFootr() != null) {
            ticket.align(1, entete.getFootr());
        }
        ticket.blankLine(1);
        // The bipper number is printed either as a text block here or inline near the header,
        // depending on AppLocal.bloc_bipper, and never both.
        if (order.getBipper() != 0 && AppLocal.bloc_bipper) {
            String str = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
            addTextBloc(ticket, str);
        }
        ticket.blankLine(6);

        // A full cut is used when the auto cutter is enabled, otherwise a partial cut.
        if (AppLocal.AUTO_CUTTER_TICKET)
            ticket.cut();
        else
            ticket.halfCut();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Ticket n°" + String.valueOf(order.getNumero_order()), AppLocal.getIntString("Message.error.print.payment.receipt"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * This prints one priced line, with the TTC amount centred in 8 characters and the tax id
     * centred in 4, matching the heading columns. Each call counts as one receipt line.
     */
    private void appendProductToTicketSensDetails(String name, double totalTTC, String taxeName, Ticket2 ticket) {
        nombreLignesInCammande++;
        ticket.addNewLine(3, name, StringUtils.center(Formats.CURRENCY_PRINTED.formatValue(totalTTC), 8) + StringUtils.center(taxeName, 4));

    }

    /**
     * This prints the customer's name and, when allowed, the phone number, address parts and
     * delivery person in large reversed text. The text size and reverse mode are reset at the end,
     * so later output is not affected.
     */
    private void checkAndShowInfoCustomer(TicketInfo order, Ticket2 ticket, int align) {
        boolean validPrintInfoCustomer = isValidPrintInfosCustomer(order);
        // && binds tighter than ||. Because of that, any order whose type is set and is not "Sur
        // Place" gets the full customer block, whatever isValidPrintInfosCustomer returns and
        // wherever the order came from.
        boolean printAllCustomerInfo = validPrintInfoCustomer && order.getOrdered_from() != null && (order.getOrdered_from().equalsIgnoreCase("outside")) && order.getSent_from() != null && !order.getSent_from().equalsIgnoreCase("caisse") || (order.getType() != null && !order.getType().equalsIgnoreCase("Sur Place"));
        ticket.setReversedText(true);
        ticket.setTextSize(2, 2);


        // The typed name is used only when no customer record is attached, so the name is never
        // printed twice.
        if (order.getCustomer() == null && (order.getName_customer() != null && !order.getName_customer().isEmpty())) // Affichage Nom dans la requete Oder
            ticket.addNewLine(1, AppLocal.getIntString("Label.client") + " : " + order.getName_customer());

        if (order.getCustomer() != null && (order.getCustomer().getName() != null && !order.getCustomer().getName().isEmpty())) // Affichage Nom dans la requete des customer
            ticket.addNewLine(align, textAfterCheckLanguage(AppLocal.getIntString("Label.client") + " : " + order.getCustomer().getName()));
        if (printAllCustomerInfo) {
            if (order.getCustomer() != null && (order.getCustomer().getPhone() != null && !order.getCustomer().getPhone().isEmpty()))
                ticket.addNewLine(align, textAfterCheckLanguage(AppLocal.getIntString("Label.phone") + " : " + order.getCustomer().printPhone()));

            // When both values are present they share one line. Otherwise each present value gets
            // its own line.
            if ((order.getAddressInfo() != null && order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()) && (order.getAddressInfo() != null && order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty())) {
                ticket.addNewLine(align, AppLocal.getIntString("Text.batiment") + " :" + order.getAddressInfo().getBatiment() + ", " + AppLocal.getIntString("Text.interphone") + " : " + order.getAddressInfo().getInterphone());
            } else {
                if (order.getAddressInfo() != null && order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()) // batiment
                    ticket.addNewLine(align, AppLocal.getIntString("Text.batiment") + " :" + order.getAddressInfo().getBatiment());
                if (order.getAddressInfo() != null && order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty()) // interphone
                    ticket.addNewLine(align, AppLocal.getIntString("Text.interphone") + " : " + order.getAddressInfo().getInterphone());
            }
            if ((order.getAddressInfo() != null && order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()) && (order.getAddressInfo() != null && order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty())) {
                ticket.addNewLine(align, AppLocal.getIntString("Text.codeEntree") + " : " + order.getAddressInfo().getEntrycode() + ", " + AppLocal.getIntString("Text.escalier") + " :" + order.getAddressInfo().getEscalier());
            } else {
                if (order.getAddressInfo() != null && order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty()) // escalier
                    ticket.addNewLine(align, AppLocal.getIntString("Text.escalier") + " : " + order.getAddressInfo().getEscalier());
                if (order.getAddressInfo() != null && order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()) // code entree
                    ticket.addNewLine(align, AppLocal.getIntString("Text.codeEntree") + " : " + order.getAddressInfo().getEntrycode());
            }

            if ((order.getAddressInfo() != null && order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty()) && (order.getAddressInfo() != null && order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty())) {
                ticket.addNewLine(align, AppLocal.getIntString("Text.etage") + " :" + order.getAddressInfo().getEtage() + ", " + AppLocal.getIntString("Text.appartement") + " :" + order.getAddressInfo().getAppartement());
            } else {
                if (order.getAddressInfo() != null && order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty())
                    ticket.addNewLine(align, AppLocal.getIntString("Text.etage") + " :" + order.getAddressInfo().getEtage());
                if (order.getAddressInfo() != null && order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty())
                    ticket.addNewLine(align, AppLocal.getIntString("Text.appartement") + " :" + order.getAddressInfo().getAppartement());
            }
            if (order.getAddressInfo() != null && order.getAddressInfo().getAddress() != null && !order.getAddressInfo().getAddress().isEmpty())
                ticket.addNewLine(align, order.getAddressInfo().getAddress());
            // The city and zip code are printed only when both are non-empty.
            if (order.getAddressInfo() != null && order.getAddressInfo().getCity() != null && !order.getAddressInfo().getCity().isEmpty() && order.getAddressInfo().getZipcode() != null && !order.getAddressInfo().getZipcode().isEmpty()) // ville et code postal
                ticket.addNewLine(align, order.getAddressInfo().getZipcode() + " " + order.getAddressInfo().getCity());
            if (order.getAddressInfo() != null && (order.getAddressInfo().getRemarque() != null && !order.getAddressInfo().getRemarque().isEmpty())) // remarque
                ticket.addNewLine(align, order.getAddressInfo().getRemarque());

            if (order.getLivreur() != null && (order.getLivreur().getName() != null && !order.getLivreur().getName().isEmpty())) // livreur delivery
                ticket.addNewLine(0, AppLocal.getIntString("Text.name.delivery") + " : " + order.getLivreur().getName());
        }
        ticket.setTextSize(1, 1);
        ticket.setReversedText(false);
        ticket.blankLine(1);
    }

    private void appendItemTofacture(ProductTicket product ,Ticket2 ticket, TaxInfo taxe,TicketLineInfo ticketline, boolean canceled){
	
	String prefix_sign = canceled ?"-" :"";
	// Three equal price columns share whatever is left after 17 characters; e.g. a width of 48
	// gives (48-17)/3 = 10 characters per column.
	int width_price = (TICKET_WIDTH - 17) / 3;
	int sizeDesignation = TICKET_WIDTH - 17;
	int numberItem = product.getNumberProduct();
	// The printed quantity is the product count times the line multiplier, truncated to an int;
	// e.g. 2 products with a multiplier of 1.5 print as 3.
	int quantity = (int) (numberItem*ticketline.getMultiply());
        String itemName;
	// Names longer than the designation width are cut into fixed-size chunks; only names strictly
	// longer than the width take this path.
	if(product.getNameProduct().length() > sizeDesignation){
	    //si le nom du produit est supert à la taille d'une ligne on essaye de scinder le nom a chaque ligne.
	    int nbrLignofProduct = (product.getNameProduct().length() / sizeDesignation);
	    for(int i=0; i < nbrLignofProduct; i++){	      
		String ligne = product.getNameProduct().substring(sizeDesignation*i, sizeDesignation*(i+1));
		if(i==0){
		    // Quantities of one digit get an extra space so the "--" marker lines up with that of
		    // two-digit quantities.
		    ligne = ""+quantity+((""+quantity).length()<2?" ":"")+" --"+ligne;
		    itemName = ticket.formatMax(ligne);
		}else{
		    ligne =  "   "+ligne;
		    itemName = ligne;
		}
		
		// Every printed name line is counted, because the total appears in the footer as
		// "ligne(s)".
		nombreLignesInCammande = nombreLignesInCammande + 1;
		ticket.addNewLine(0,itemName, new Object[]{});
	    }
	    
	    // The last chunk is indented one space more than the middle chunks.
	    String ligne = "    "+product.getNameProduct().substring(sizeDesignation*nbrLignofProduct);
	    itemName = ligne;
	}else{
	    String ligne = ""+quantity+((""+quantity).length()<2?" ":"")+"  --"+product.getNameProduct();
	    itemName = ticket.formatMax(ligne);
	}
	// This counts the last name line, or the single line of a short name.
	nombreLignesInCammande = nombreLignesInCammande + 1;
	ticket.addNewLine(0,itemName, new Object[]{});
	
	// Products with a zero price get no price line, and that line is then not counted.
	if(product.getPriceProduct() != 0.0){
	    // On ajoute une ligne contenant les 3 colonnes: prix unitaire HT, le prix total HT et le taux de tva correspondant au produit...  
	    nombreLignesInCammande = nombreLignesInCammande + 1;
	    // The unit price is treated as tax-inclusive and divided by (1 + rate), so the rate is a
	    // fraction; e.g. 12.00 at 0.2 prints 10.00.
	    String price_ht = prefix_sign+Formats.CURRENCY_PRINTED.formatValue(product.getPriceProduct()/(1+taxe.getRate()));
	    String total_ht = prefix_sign+Formats.CURRENCY_PRINTED.formatValue(product.getPriceProduct()/(1+taxe.getRate()) * ticketline.getMultiply());
	    String tva =" TVA("+taxe.getName()+")" ;
	    ticket.addNewLine(2,StringUtils.center(price_ht, width_price)+StringUtils.center(total_ht, width_price)+StringUtils.center(tva, width_price),new Object[0]);
	}
        }

      public void printFactureCanceled(Facture facture, TicketInfo order ,EnteteInfo entete, int impressionNumber, Decreaser decreaser){	
	// The width is read from the cashier printer on every call and stored in static fields, so
	// every instance of this class shares the last value set.
	TICKET_WIDTH = printerCaisse.getWith();
	AVAILABLE_WIDTH = TICKET_WIDTH;
	Ticket2 ticket  = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
	ticket.setBoldText(true);
	appendHeader(ticket, entete);
        
    	if(entete !=null &&entete.getHeader() !=null ){
	    ticket.blankLine(1);

	    ticket.setTextSize(1,1);
	    ticket.align(1,entete.getHeader());
	    ticket.setTextSize(1,1);
	    ticket.blankLine(1);
	

	}
	    //on ajoute le téléphone
	    if(AppLocal.phoneRestaurant !=null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")){
		ticket.addNewLine(1,"TEL : "+AppLocal.phoneRestaurant, new Object[]{});

    }
	ticket.blankLine(1);

	// Any non-zero print count marks the invoice as a duplicate, both here and in the footer.
	if(impressionNumber != 0){
	    ticket.addNewLine(1,"DUPLICATA Facture N°"+facture.getId(), new Object[]{});
	    // Both branches dereference the header object, so a null header fails here even though the
	    // block above checks for null.
	    ticket.addNewLine(1,"du Ticket N°"+entete.getId()+" Caisse "+entete.getCode_caisse(), new Object[]{});
	}else{
	    ticket.addNewLine(1,"Facture N°"+facture.getId(), new Object[]{});
	    ticket.addNewLine(1,"du Ticket N°"+entete.getId()+" Caisse "+entete.getCode_caisse(), new Object[]{});	
	}

	if(!AppLocal.isVersionRetailSale())
	    ticket.addNewLine(1,dateFormatterFullFacture.format( new Date())+" - "+AppConstants.getTypeOrder(order.getType()).toUpperCase(), new Object[]{});
	else
	    ticket.addNewLine(1,dateFormatterFullFacture.format( new Date()), new Object[]{});

	//ajout de l'adresse du client;
	//==============================
	if(facture.isPhysical_person())
	    ticket.addNewLine(1,"Client : "+facture.getName_contact(), new Object[]{});
	else 
	    ticket.addNewLine(1,"Client : "+facture.getCompany(), new Object[]{});

	ticket.setTextSize(1,1);
	if(facture.getAddress() !=null)
	    if(!facture.getAddress().isEmpty()){	
		// on divise l'adresse en deux ligne
		String[] tabString = facture.getAddress().split(" ");
		int longueur = tabString.length;
		int half = longueur/2;
		String line1=""; String line2="";
		for(int i=0;i<half;i++){
		    line1 += tabString[i]+" ";
		}
		for (int i=half;i<longueur;i++){
		    line2 += tabString[i]+" ";
		}
		ticket.addNewLine(1,line1, new Object[]{});
		// Both lines end with a trailing space; with a one-word address the first line is empty
		// and the word goes on the second.
		if(line2.length() > 0)
		    ticket.addNewLine(1,line2, new Object[]{});
	    }
	// When only the zip code or only the city is set, the other value is concatenated as the text
	// "null".
	if((facture.getZip_code() !=null && !facture.getZip_code().isEmpty()) || (facture.getCity() !=null && !facture.getCity().isEmpty()) )
	    ticket.addNewLine(1,facture.getZip_code()+" "+facture.getCity(), new Object[]{});
	if(facture.getCountry() !=null && !facture.getCountry().isEmpty())	
	    ticket.addNewLine(1,facture.getCountry(), new Object[]{});
	if(facture.getSiret() !=null && !facture.getSiret().isEmpty())	
	    ticket.addNewLine(1,"Siret : "+facture.getSiret(), new Object[]{});

	boolean canceled = false;
	// The invoice is printed as canceled when the order status or the invoice operation type says
	// cancel; the flag then adds a minus sign to the item and count amounts.
	if (order.getStatus().equalsIgnoreCase("cancel")|| (facture.getType_operation() != null && facture.getType_operation().equalsIgnoreCase(Facture.CANCEL))) {
	    ticket.addNewLine(1,"----ANNULÉE----", new Object[]{});
	    ticket.blankLine(1);
	    canceled = true; 
	}
	String prefix_sign = canceled ?"-" :"";
	ticket.addLineOfDashes();

	int width_price = (TICKET_WIDTH - 17) / 3;
	// The designation column takes the 17 characters plus any remainder of the division, so the
	// four columns together fill the ticket width.
	int width_designation = TICKET_WIDTH - width_price * 3;
	ticket.addNewLine(3,StringUtils.rightPad("QTÉ DÉSIGNATION", width_designation),
        	                new Object[] {StringUtils.center("HT", width_price)+StringUtils.center("Total", width_price)+StringUtils.center("TVA", width_price) });

	ticket.addLineOfDashes();
	
        for (TicketLineInfo line : order.getLines()){
            // Lines flagged as next are left off the invoice.
            if(!line.isNext()){
        	appendProductToFacture(line ,ticket,canceled);
            }
        }
	
	/***********************************************************************************************
	 *  AJOUT DES TAXES  **************************************************************************
	 *
	 *************************************************************************************************/
	 
	ticket.blankLine(1);

        ticket.addNewLine(0,"Nb. Article : "+prefix_sign+order.getNbrArticles(), new Object[]{});

	ticket.addNewLine(3,  "TVA      Mt.TVA",new Object[]{"Base HT   Base TTC"});
	
	double mtTva=0;
	double baseHT=0;
	double baseTTC=0;
	
	for (TaxLineInfo taxe : order.getTaxes()) {					 
	    String name =taxe.getName();
	    
	    // Three-character tax names are padded to four so the amount column lines up.
	    if(name.length() == 3){name=name+" ";}
	    // The HT value is padded so the TTC value ends on the 11th character; this assumes the TTC
	    // text is at most 11 characters long, otherwise no padding is added.
	    int nmbSpce=11-("-"+taxe.printSumTTC()).length();

	    StringBuilder stringBuilder = new StringBuilder("");
	    // Every tax amount is printed with a leading minus sign, whether or not the invoice is
	    // canceled.
	    stringBuilder.append(("-"+taxe.printSumHT()));
	    for(int i=0;i<nmbSpce;i++)
		stringBuilder.append(" ");

	    ticket.addNewLine(3, Integer.valueOf(taxe.getId())+" a "+name+" -"+taxe.printAmount(),new Object[]{(stringBuilder.toString()+("-"+taxe.printSumTTC()))});
	    mtTva+=taxe.getAmount();
	    baseHT+=taxe.getSumHT();
	    baseTTC+=taxe.getSumTTC();
	}
	// The totals are negated after summing so they match the minus signs printed on each tax line.
	mtTva = -mtTva;
	baseHT = -baseHT;
	baseTTC = -baseTTC;

	int nmbSpce=11-TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
	StringBuilder stringTotal = new StringBuilder("");
	stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
	for(int i=0;i<nmbSpce;i++)stringTotal.append(" ");
	ticket.addNewLine(3, "Total taxes "+ TaxLineInfo.printThisDoubleAsAmount(mtTva),new Object[]{(stringTotal+TaxLineInfo.printThisDoubleAsAmount(baseTTC))});

	ticket.addLineOfDashes();
	ticket.setBoldText(true);
	ticket.setTextSize(2,2);
	ticket.addNewLine(3, "Total T.T.C. ",new Object[]{order.printTotalOrder()});
	ticket.setTextSize(1,1);
	ticket.setBoldText(false);	
	ticket.addLineOfDashes();

   
	/***********************************************************************************************
	 *  AJOUT DE LA REDUCTION *****************************************************
	 *************************************************************************************************/
	if(order.getDiscount() >0 ){
	    // For a percentage discount the amount is worked back from the discounted total:
	    // d*T/(100-d); e.g. 10% with a total of 90 gives 10. A discount of exactly 100 divides by
	    // zero.
	    if(order.getTypeDiscount().contains("pourcentage"))
		ticket.addNewLine(3, "Réduction ",new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(((order.getDiscount() * order.getTotal()) / (100 - order.getDiscount()))))});
	    else	    
		ticket.addNewLine(3, "Réduction ",new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount()))});
	}
	/*************************************************************************************************
	 ********************** AJOUT DES MODES DE REGLEMENT **********************
	 *****************************************************************************/
	// Tri des paiements par nom
	Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
        	return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
	
	double renduMonnaie = 0;
	   boolean isFirst = true;
	   boolean isNegative = false;
        // For a refund the individual payments are not listed; one cash line with the negative
        // total is printed instead.
        if (order.getTotalOrder() < 0) {
        	ticket.addNewLine(1, "----Remboursement----", new Object[]{});
        	isNegative = true;
        }else {
        	ticket.addNewLine(1,"Mode de paiement" , new Object[]{});
        }
            
	for (PaymentInfo payment : order.getPayments()) {
	    if(!isNegative)
		ticket.addNewLine(3, getOfficialPayement(payment.getName()), new Object[]{payment.printTotal()});
	    // Change is the sum of tendered minus due over all payments, rounded afterwards so that
	    // floating-point residue does not print a false change amount.
	    renduMonnaie+=(payment.getTendered()-payment.getTotal());
        }
	
	if(isNegative)
		ticket.addNewLine(3, AppConstants.PAYMENT_MODE.CASH.getName(), new Object[]{order.printTotalOrder()});
	renduMonnaie= NumericUtils.round(renduMonnaie);
	if(AppLocal.ISRENDMONNAIE){
	    if(renduMonnaie>0.0){
		ticket.blankLine(1);
		ticket.setTextSize(1,1);
		ticket.addNewLine(1, "Rendu monnaie: "+Formats.CURRENCY_PRINTED.formatValue(renduMonnaie),new Object[]{});
		for (PaymentInfo payment : order.getPayments()) {
		    // Only the payments that were overpaid get a change line.
		    if((renduMonnaie>0.0) && ((payment.getTendered()-payment.getTotal())>0.0))
			ticket.addNewLine(3, "Rendu "+getOfficialPayement(payment.getName()), new Object[]{(Formats.CURRENCY_PRINTED.formatValue(payment.getTendered()-payment.getTotal()))});
		}

	    }
	}

	
	/****************************************************************************
	 ************************* LIGNE FINALE DE INFORMATION **********************

	 *****************************************************************************/
	
	ticket.setBoldText(true);

	ticket.blankLine(1);

	if(facture.getSignature() !=null && ! facture.getSignature().isEmpty() ){
	    setIdentificationLogiciel(ticket, facture.getSignature(),entete.getVersionSoft(), entete.getName_soft());
	}
	
	
	ticket.addNewLine(1,"Type d'opération: "+ entete.getTypeOperation().toUpperCase() , new Object[]{});
	// The operation type of the invoice must not be null here, although the cancel check above
	// allows it to be null.
	ticket.addNewLine(1,"Type document: "+ facture.getType_operation().toUpperCase() , new Object[]{});
	
	if(impressionNumber != 0){
	    // The line count includes every line added since this object was created, because the
	    // counter is never reset.
	    ticket.addNewLine(1,"Réimpression N°"+impressionNumber+" - "+nombreLignesInCammande +" ligne(s)", new Object[]{});
	}else{
	    ticket.addNewLine(1,nombreLignesInCammande +" ligne(s)", new Object[]{});
	}

	ticket.addNewLine(1,"F"+facture.getId(), new Object[]{});
	
	ticket.setBoldText(false);

	
	// pied de page
	if (entete.getFootr()!=null)
	ticket.align(1,entete.getFootr());
	
	/*****************************************************************************
	 *************************** COUPE DU TICKET SI NECESSAIRE ***************
	 *****************************************************************************/
	ticket.blankLine(5);
	// The printer cuts fully when auto-cut is enabled and makes a partial cut otherwise.
	if(AppLocal.AUTO_CUTTER_TICKET){
	    ticket.cut();
	}else{
	    ticket.halfCut();
	}
	printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Facture n°"+facture.getId(), "L'impression de la facture a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse, decreaser);
    }

      
     public void printInventory(BrueBoxServiceStub.InventoryResponseType inv,boolean isPrintCassette){
	    String titre="Rapport d'état du Monnayeur";

     // This delegates to the overload that takes a title, with the coin-changer state report
     // title.
     printInventory(inv,titre,isPrintCassette);
	}

    /**
     * Prints a report of the machine's recycler content and its cassette totals on the till
     * printer. Cash entries of type 4 are treated as recycler content. Devid 1 means notes and
     * devid 2 means coins.
     */
    public void printInventory(BrueBoxServiceStub.InventoryResponseType inv, String titre, boolean isPrintCassette) {

        Ticket2 ticket = appendGloryEntete(titre);
        
        ticket.blankLine(1);
        ticket.addNewLine(0, "Contenu du Recycler", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});
        ticket.addLineOfDashes();
        int k = 0,
        coinId = 0, noteId = 0;
        int colNoteSum = 0;
        double sommeCst = 0,
        fondCaisseNote = 0,
        fondCaisseCoin = 0;

        double sommeCoinCst = 0;
        int colCoinSum = 0;

        for (int i = 0; i < inv.getCash().length; i++) {

            // type 4: recycler content
            if (inv.getCash()[i].getType().intValue() == 4) {
                BrueBoxServiceStub.DenominationType[] denominations = inv.getCash()[i].getDenomination();
                // A recycler entry with a single denomination is skipped completely and adds
                // nothing to the recycler total.
                if (denominations.length > 1) {
                    for (int j = 0; j < denominations.length; j++) {
                        if (denominations[j].getDevid().intValue() == 1) {
                            // At most 4 note lines and 8 coin lines are printed from one
                            // denomination list. Reaching either limit ends the whole loop, so any
                            // coin entries after the fifth note are skipped too.
                            if (noteId >= 4) {
                                break;
                            }

                            double fValue = denominations[j].getFv().doubleValue();
                            // Face values come in cents, so fv 500 is printed as 5.00.
                            fValue = (double) fValue / 100;
                            int nbPieces = denominations[j].getPiece().intValue();

                            // The count is left padded to 14 characters after the face value, so
                            // it lines up under the "Nombre" header. The line amount goes in the
                            // right column.
                            ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            fondCaisseNote += nbPieces * fValue;
                            noteId = noteId + 1;
                        } else if (denominations[j].getDevid().intValue() == 2) {
                            if (coinId >= 8) {
                                break;
                            }

                            double fValue = denominations[j].getFv().doubleValue();
                            fValue = (double) fValue / 100;
                            int nbPieces = denominations[j].getPiece().intValue();

                            ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            fondCaisseCoin += nbPieces * fValue;
                            coinId = coinId + 1;
                        }
                    }
                }
            }
        }

        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Total dans le Recycler", new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote)});
        ticket.setBoldText(false);

        // When cashUnits is null, the whole cassette section is left out, including its subtotal
        // lines.
        BrueBoxServiceStub.CashUnitsType[] cashUnits = inv.getCashUnits();

        if (cashUnits != null) {
            if (isPrintCassette) {
                ticket.blankLine(1);
                ticket.addNewLine(0, "Contenu des cassetes", new Object[]{});
                ticket.addLineOfDashes();
                ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});
                ticket.addLineOfDashes();
            }
            for (int i = 0; i < cashUnits.length; i++) {

                BrueBoxServiceStub.CashUnitType[] cashUnit = cashUnits[i].getCashUnit();
                if (cashUnits[i].getDevid().intValue() == 1) {
                    Map<String, BigInteger> myMap = new HashMap<>();
                    for (int j = 0; j < cashUnit.length; j++) {
                        int unitno = cashUnit[j].getUnitno().intValue();
                        // Only these note cassette unit numbers are counted. Other units of the
                        // note device add nothing to the cassette totals.
                        if (unitno == 4056 || unitno == 4057 || unitno == 4058 || unitno == 4059 || unitno == 4060) {
                            BrueBoxServiceStub.DenominationType[] denominations = cashUnit[j].getDenomination();
                            for (k = 0; k < denominations.length; k++) {
                                BigInteger nbPieces = denominations[k].getPiece();
                                double fValue = denominations[k].getFv().doubleValue();
                                fValue = (double) fValue / 100;

                                // Notes of the same face value from different cassettes share one
                                // key, so their counts are summed into one printed line. For
                                // example, 1000 cents gives fValue 10.0, and the key is the
                                // formatted 10 with any comma turned into a dot, plus "€".
                                String key = IUserInterface.decimalFormat.format(fValue).replace(",", ".") + "€";

                                if (myMap.get(key) != null) {
                                    nbPieces = nbPieces.add(myMap.get(key));
                                }

                                myMap.put(key, nbPieces);

                                // Totals are added up even when isPrintCassette is false, so the
                                // cassette and overall totals are always printed.
                                colNoteSum += denominations[k].getPiece().intValue();
                                sommeCst += denominations[k].getPiece().intValue() * denominations[k].getFv().doubleValue() / 100;
                            }
                        }
                    }

                    if (isPrintCassette) {
                        //Trie par denomination
                        myMap = myMap.entrySet().stream().sorted(Map.Entry.comparingByKey((o1, o2) -> {
                            try {
                                return IUserInterface.decimalFormat.parse(o1.replace("€", "")).intValue() - IUserInterface.decimalFormat.parse(o2.replace("€", "")).intValue();
                            } catch (ParseException ex) {
                                Logger.getLogger(PrinterHelper.class.getName()).log(Level.SEVERE, null, ex);
                                return -1;
                            }
                        })).collect(
                                Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
                        
                        for (Map.Entry<String, BigInteger> entry : myMap.entrySet()) {
                            try {

                                String key = entry.getKey();
                                int nbPieces = entry.getValue().intValue();

                                // The key is parsed back to get the face value for the printed
                                // line. If parsing fails, only that line is skipped; the cassette
                                // totals were already added up in the first pass.
                                double fValue = IUserInterface.decimalFormat.parse(key.replace("€", "")).doubleValue();

                                ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            } catch (ParseException ex) {
                                Logger.getLogger(PrinterHelper.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                } else if (cashUnits[i].getDevid().intValue() == 2) {
                    for (int j = 0; j < cashUnit.length; j++) {
                        int unitno = cashUnit[j].getUnitno().intValue();
                        // Only coin unit 4084 is counted for the coin cassette total.
                        if (unitno == 4084) {
                            BrueBoxServiceStub.DenominationType[] denominations = cashUnit[j].getDenomination();
                            if (denominations != null) {
                                for (k = 0; k < denominations.length; k++) {
                                    double fValue = denominations[k].getFv().doubleValue();
                                    fValue = (double) fValue / 100;

                                    if (isPrintCassette) {
                                        ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + denominations[k].getPiece().intValue(), 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * denominations[k].getPiece().intValue())});
                                    }
                                    colCoinSum += denominations[k].getPiece().intValue();
                                    sommeCoinCst += denominations[k].getPiece().intValue() * denominations[k].getFv().doubleValue() / 100;

                                }
                            }
                        }
                    }
                }
            }

            ticket.addNewLine(3, "Fond Cassette pièces", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCoinCst)});
            ticket.addNewLine(3, "Fond Cassette billets", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCst)});

            ticket.setBoldText(true);
            ticket.addNewLine(3, "Total dans les Cassettes", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCoinCst + sommeCst)});
            ticket.setBoldText(false);

            ticket.addLineOfDashes();
        }

        ticket.setBoldText(true);
        // The overall total is the recycler content plus both cassette totals. When cashUnits is
        // null, the cassette sums stay 0.
        ticket.addNewLine(3, "Total dans le Monnayeur", new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote + (sommeCst + sommeCoinCst))});
        ticket.setBoldText(false);

        // Feeds blank lines so the last printed line clears the cutter. A full cut or half cut is
        // used depending on the auto cutter setting.
        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du rapport d'etat du Monnayeur a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);

        return;
    }

    /**
     * Prints one denomination list with a total line and returns the amount shown. It returns 0
     * for a null or empty list.
     */
    public double printGloryReport(String title, BrueBoxServiceStub.DenominationType[] denominations, String titelTotal) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        double total = appendDenomination(ticket, denominations, titelTotal);

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);
        return total;

    }

    public void printGloryReport(String title, List<Collect> denominations, String titelTotal) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominations, titelTotal);

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);


    }

    /**
     * Prints money in and money out on one ticket. The input uses the device's denomination array
     * and the output uses the collected list.
     */
    public void printGloryReport(String title, List<Collect> denominationsSortie, BrueBoxServiceStub.DenominationType[] denominations) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Argent en entrée", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominations, "Total en entrée");

        // Each section sets bold on before its header, and bold is not turned off until the total
        // line inside appendDenomination. An empty list skips that total, so bold stays on for the
        // next section.
        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Argent en sortie", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominationsSortie, "Total en sortie");

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);

    }

    /**
     * Builds the shared report header: title, current date and time, and operator name. It also
     * resets the static ticket widths from the printer, which affects every PrinterHelper
     * instance. printerCaisse and AppLocal.user must be set before any report is printed.
     */
    private Ticket2 appendGloryEntete(String title) {

        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;

        nombreLignesInCammande = 0;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.blankLine(1);

        ticket.addNewLine(1, title, new Object[]{});
        // SimpleDateFormat is not thread safe, so this shared static formatter should only be used
        // from one thread at a time.
        ticket.addNewLine(1, dateFormatterFull.format(new Date()), new Object[]{});
        ticket.addNewLine(1, "Opérateur : " + AppLocal.user.getName(), new Object[]{});

        return ticket;
    }

    /**
     * Appends denomination lines and a bold total. For a null or empty array, only the leading
     * dash line is printed and 0 is returned.
     */
    private double appendDenomination(Ticket2 ticket, BrueBoxServiceStub.DenominationType[] denominations, String titleTotal) {

        ticket.addLineOfDashes();
        double total = 0,
        fondCaisseNote = 0, fondCaisseCoin = 0;

        if (denominations != null && denominations.length > 0) {

            int coinId = 0, noteId = 0;
            // The same caps apply here as in the inventory report: 4 notes and 8 coins, and
            // hitting either limit stops the whole loop.
            for (int j = 0; j < denominations.length; j++) {
                if (denominations[j].getDevid().intValue() == 1) {
                    if (noteId >= 4) {
                        break;
                    }

                    double fValue = denominations[j].getFv().doubleValue();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations[j].getPiece().intValue();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseNote += nbPieces * fValue;
                    noteId = noteId + 1;
                } else if (denominations[j].getDevid().intValue() == 2) {
                    if (coinId >= 8) {
                        break;
                    }

                    double fValue = denominations[j].getFv().doubleValue();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations[j].getPiece().intValue();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                    coinId = coinId + 1;
                }
            }

            ticket.addLineOfDashes();

            ticket.setBoldText(true);
            total = (fondCaisseCoin + fondCaisseNote);
            ticket.addNewLine(3, titleTotal, new Object[]{Formats.CURRENCY_PRINTED.formatValue(total)});
            ticket.setBoldText(false);

            return total;
        }
        return total;
    }

    /**
     * List version of the method above. Entries whose device is neither 1 nor 2 are printed
     * without any cap and are added to the coin subtotal. Nothing is returned.
     */
    private void appendDenomination(Ticket2 ticket, List<Collect> denominations, String titleTotal) {

        ticket.addLineOfDashes();
        double fondCaisseNote = 0,
        fondCaisseCoin = 0;

        if (denominations != null && denominations.size() > 0) {

            int coinId = 0, noteId = 0;
            for (int j = 0; j < denominations.size(); j++) {

                if (denominations.get(j).getDevice() == 1) {
                    if (noteId >= 4) {
                        break;
                    }

                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseNote += nbPieces * fValue;
                    noteId = noteId + 1;
                } else if (denominations.get(j).getDevice() == 2) {
                    if (coinId >= 8) {
                        break;
                    }

                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                    coinId = coinId + 1;
                } else {
                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                }
            }

            ticket.addLineOfDashes();

            ticket.setBoldText(true);
            ticket.addNewLine(3, titleTotal, new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote)});
            ticket.setBoldText(false);
        }

    }

   

    /**
     * Prints one order line for the given printer: the name, then removed ingredients, options,
     * menu items, description and note when the line is routed to this printer. A line flagged as
     * next prints only its next return text.
     */
    private void addDetailProduct(Ticket2 ticket, TicketInfo order, TicketLineInfo product, PrinterInfo printer, String prefix, boolean first_part_of_order, boolean printLabel) {
        if(product.isNext()){
            ticket.addNewLine(1, product.getNextRetourn());
        }else {
        	
        	boolean orderDishopLight = AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light") && order.getSent_from() != null
                    && order.getSent_from().equalsIgnoreCase("Dishop");
        	
        	
            ticket.setTextSize(1,2);
			if (AppLocal.PRODUCT_KITCHEN_BOLD){
				ticket.setBoldText(true);
				ticket.setTextSize(2,2);
			}

			// Only parts after the first get the prefix.
			if(first_part_of_order){
				addNameProduit(ticket, product, AppLocal.PRINT_FOND);
			}else{
				addNameProduit(ticket, product, true, prefix, AppLocal.PRINT_FOND);
			}

            // Without parentheses this reads (printLabel && label matches) || printer matches, so
            // the printer match alone is enough even when printLabel is false.
            if (printLabel && product.getPrinterLabel() == printer.getId()|| product.getPrinterID() == printer.getId()){

                loadIngredient(product, ticket);

                for (ItemOrderInfo ingredient : product.getListIngredients()) {
                    // Ingredients with product id -1 or 0 belong to the main product; the others
                    // are matched to menu items further down.
                    if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct()==0) {
                        String str = formatMax("#### "+  AppLocal.getIntString("Label.without") + " " + ingredient.printName(true) + " ####");
                        ticket.addNewLine(1, str);
                    }
                }

                // The group name is printed only when the group id changes, so supplements of one
                // group must arrive consecutively or the header repeats.
                int id_groupe_option = 0;
                for (OptionItemOrder supplement : product.getListSupplements()) {
                    // Only supplements attached to the main product (id -1 or 0) and allowed in
                    // the kitchen are printed here.
                    if ((supplement.getIdProduct() == -1 || supplement.getIdProduct()==0)&& !supplement.isNo_printable() && !supplement.isHidden_in_kitchen()) {
                        if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                            if(id_groupe_option != supplement.getId_groupe_option()) {
                                String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                ticket.setTextSize(1,1);
                                ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                            }
                            id_groupe_option = supplement.getId_groupe_option();
                        }
                        appendSupplemntKitchen(supplement, ticket);
                    }
                }
                // Restores normal size before the menu items, which set their own size.
                ticket.setTextSize(1,1);ticket.blankLine(1);
            }
            ticket.setTextSize(1,2);
            for (ProductTicket productMenu : product.getListProducts()) {

                 // For "dishop light" orders sent from Dishop, every menu item is printed on every
                 // printer, whatever its own printer.
                 if (orderDishopLight|| (printLabel && productMenu.getPrinterLabel() == printer.getId())|| productMenu.getPrinterID() == printer.getId()) {
                    String prefix_item = "  ";
                    String full_name_item = productMenu.getNumberProduct() > 1 ? productMenu.getNumberProduct() + " " + productMenu.getNameProduct() : productMenu.getNameProduct();
                    String name_item = full_name_item;

                    ticket.align(0, prefix_item);
                    ticket.setTextSize(2,2);
					
					if (AppLocal.PRINT_FOND) {
						
						// With PRINT_FOND the name is printed in reverse video with one space of
						// margin on each side.
						ticket.setReversedText(true);
						name_item =  " " +  full_name_item + " ";
					
					}
					ticket.align(0, name_item);
					ticket.setReversedText(false);
					ticket.setTextSize(1,2);
                    
                    String str_item = prefix_item + name_item;
                    if (str_item.length() < TICKET_WIDTH) {
                        // The name is printed at double width, so each character takes two
                        // columns; padding subtracts twice the length. Example: width 48 and "
                        // Coca" gives 48 - 12 = 36 spaces.
                        int numSpace =  TICKET_WIDTH - (str_item.length() * 2);
                        for (int i = 0; i < numSpace; i++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);

                    // Ingredients and supplements are tied to a menu item by product id, card id
                    // and card index together.
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                        if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() && ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                            String str = formatMax("#### " + AppLocal.getIntString("Label.without") + " " + ingredient.printName(true)
                                   + " ####");
                           ticket.addNewLine(1, str);
                        }
                    }
                    int id_groupe_option = 0;
                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (!supplement.isNo_printable() && !supplement.isHidden_in_kitchen() && supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() && supplement.getIndex_carte() == productMenu.getIndex_carte()) {

                            if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                                if(id_groupe_option != supplement.getId_groupe_option()) {
                                    String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                    ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                                }
                                id_groupe_option = supplement.getId_groupe_option();
                            }
                            appendSupplemntKitchen(supplement, ticket);
                        }
                    }

                    if (productMenu.getComment() != null && !productMenu.getComment().isEmpty()) {
                        addNote(ticket, productMenu.getComment());
                    }
                }
            }

            // Description and note follow the same routing rule as the item list.
            if(orderDishopLight||  (printLabel && product.getPrinterLabel() == printer.getId()) || product.getPrinterID() == printer.getId()){
                if (product.getDescription() != null && !product.getDescription().isEmpty()&&!AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET) {
                    ticket.addNewLine(0, product.getDescription());
                }
                if (product.getNote() != null && !product.getNote().isEmpty()) {
                    addNote(ticket, product.getNote());
                }
            }
        }
        ticket.blankLine(1);

    }


  

	/**
	 * Prints the verification collect report on the cash printer: only cash entries of type 2 are
	 * listed, followed by a lost-amount section when totalStolen is positive.
	 */
	public void printCollectVerificationReport(BrueBoxServiceStub.CollectResponse result,
			Map<String, BrueBoxServiceStub.CashUnitType> cashUnitsMapOld, double totalStolen) {
		String title = "Collect de vérification";
		Ticket2 ticket = appendGloryEntete(title);
		ticket.blankLine(1);
		ticket.addLineOfDashes();
		for (BrueBoxServiceStub.CashType cash : result.getCollectResponse().getCash()) {

			if (cash.getType().intValue() == 2) {
				ticket.addNewLine(1, "*Détail de collection");
				int total = 0;
				BrueBoxServiceStub.DenominationType[] denominations = cash.getDenomination();
				if (denominations != null) {
					ticket.addNewLine(3, "Devise        Nombre","Montant");
					for (int j = 0; j < denominations.length; j++) {
						BrueBoxServiceStub.DenominationType dnm = denominations[j];
						// Face values arrive in cents and are divided by 100 for display.
						double fValue = dnm.getFv().doubleValue();
						// Convert fv to euros
						double fValue100 = fValue / 100;
						// The running total truncates each line to whole euros: 3 pieces of 0.50
						// give (int) 1.5 = 1, so the printed total can be below the sum of the
						// printed lines.
						total = total + (int) (dnm.getPiece().intValue() * fValue100);
						ticket.addNewLine(3,
								Formats.CURRENCY_PRINTED.formatValue(fValue100) + StringUtils.leftPad("" + dnm.getPiece(), 14),
								Formats.CURRENCY_PRINTED.formatValue((double) (dnm.getPiece().intValue() * fValue100)));
					}
				} else {
					ticket.addNewLine(1, "0.00€");
				}
				ticket.addNewLine(3,"Total collecté :", Formats.CURRENCY_PRINTED.formatValue(total));
				ticket.blankLine(1);

				if (totalStolen > 0) {
					ticket.addNewLine(1, "*Détail du montant perdu");
					ticket.addNewLine(3, "Devise        Nombre","Montant");

					// The incoming totalStolen only decides whether this section prints; the
					// amount shown is recomputed from the per-denomination differences below.
					totalStolen = 0;
					if (cash.getDenomination() != null) {
						for (BrueBoxServiceStub.DenominationType denomination : cash.getDenomination()) {
							double fValue = denomination.getFv().doubleValue();
							// Convert fv to euros
							fValue = fValue / 100;
							// The lookup key is the face value with a dot separator and a euro
							// sign appended, so it must match the key format used when
							// cashUnitsMapOld was filled.
							String key = IUserInterface.decimalFormat.format(fValue).replace(",", ".")+"€";
							BrueBoxServiceStub.CashUnitType cashOld = cashUnitsMapOld.get(key);
							if (cashOld != null && cashOld.getDenomination() != null && cashOld.getDenomination().length > 0) {
								// Only the first denomination of the old cash unit is compared;
								// any further entries in that unit are ignored.
								BrueBoxServiceStub.DenominationType logicalDenomination = cashOld.getDenomination()[0];
								int picesStolen = denomination.getPiece().intValue() - logicalDenomination.getPiece().intValue();
								// The piece count of the response object is overwritten with the
								// negated difference, so after this call the collect result holds
								// lost pieces rather than collected ones. Example: 10 expected, 7
								// collected gives 7 - 10 = -3, stored as 3.
								denomination.setPiece(new BigInteger("" + (-1 * picesStolen)));

								String amtStr = Formats.CURRENCY_PRINTED.formatValue((double)(denomination.getPiece().doubleValue() * fValue));
								String lblStr = Formats.CURRENCY_PRINTED.formatValue(fValue);
								totalStolen += (denomination.getPiece().intValue() * fValue);

								ticket.addNewLine(3, lblStr + StringUtils.leftPad("" + denomination.getPiece(), 14), amtStr);
							}

						}
					} else {
						// Without denominations in the response, the loss is computed from the
						// shared GloryController.compromisedDenomination map, whose entries are
						// modified in place in the same way.
						for (Map.Entry<String, BrueBoxServiceStub.DenominationType> entry : GloryController.compromisedDenomination
								.entrySet()) {
							String key = entry.getKey();
							BrueBoxServiceStub.DenominationType denomination = entry.getValue();
							double fValue = denomination.getFv().doubleValue();
							// Convert fv to euros
							fValue = fValue / 100;
							BrueBoxServiceStub.CashUnitType cashOld = cashUnitsMapOld.get(key);
							if (cashOld != null && cashOld.getDenomination() != null && cashOld.getDenomination().length > 0) {
								BrueBoxServiceStub.DenominationType logicalDenomination = cashOld.getDenomination()[0];
								int picesStolen = denomination.getPiece().intValue() - logicalDenomination.getPiece().intValue();
								denomination.setPiece(new BigInteger("" +( -1 * picesStolen)));
								String amtStr = Formats.CURRENCY_PRINTED.formatValue((double)(denomination.getPiece().intValue() * fValue));
								String lblStr = Formats.CURRENCY_PRINTED.formatValue(fValue);
								totalStolen += (denomination.getPiece().doubleValue() * fValue);

								ticket.addNewLine(3, lblStr + StringUtils.leftPad("" + denomination.getPiece(), 14), amtStr);
							}
						}

					}

					ticket.addNewLine(3, "Total perdu :", Formats.CURRENCY_PRINTED.formatValue(totalStolen));
				}

			}

		}
		ticket.blankLine(4);

		// Full or half cut depending on ticket parameters
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		} else {
			ticket.halfCut();
		}

		printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Rapport Glory",
                "L'impression du "+title+" a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse,null);
	}


    /**
     * Prints the base ingredients not already listed among the removed ones, compared by name,
     * when the product asks to print ingredients.
     */
    private void loadIngredient(TicketLineInfo product, Ticket2 ticket) {
        if (product.isPrint_ingredients() && product.getListIngredientsIN() != null && product.getListIngredientsIN().size() > 0) {
            boolean exist = false;
            for (SupplementItemInfo supp : product.getListIngredientsIN()) {

                for (ItemOrderInfo supplement : product.getListIngredients()) {

                    if (supp.getName().equals(supplement.getNameSupplement())) {
                        exist = true;
                        break;
                    }

                }

                if (exist == false) {
                    ticket.addNewLine(1, supp.getName());
                }

                // The flag is reset for each base ingredient so a match on one does not hide the
                // next.
                exist = false;

            }


        }
    }

    /**
     * Prints a large order-number ticket on the cash printer, only when its copy count is
     * positive. It also sets the shared static widths used by the other formatting methods.
     */
    public void printNumOrder(TicketInfo order, Decreaser decreaser){

    	if (printerCaisse.getNumber() > 0 ) {

			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH = TICKET_WIDTH;

			Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

			ticket.blankLine(1);
			String orderNum = order.getNumberOrderToPrint();
			ticket.setTextSize(2,2);
			ticket.addNewLine(1, "Commande N°");
			ticket.setTextSize(4,5);
			ticket.addNewLine(1, orderNum);
			ticket.blankLine( 5);

			if (AppLocal.AUTO_CUTTER_TICKET){
				ticket.cut();
			} else {
				ticket.halfCut();
			}

			// A copy of the ticket bytes is taken but is not passed on.
			List<Integer> mesBytesInteger = new ArrayList<>();
			mesBytesInteger.addAll(ticket.bytes);

			printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°" + orderNum,
					AppLocal.getIntString("Message.error.print.ticket"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse,decreaser);

		}

    }

    /**
     * Wraps a note on spaces into lines of at most TICKET_WIDTH characters. A single word longer
     * than the width stays on its own line and is passed through formatMax.
     */
    private void addNote(Ticket2 ticket, String note){

        System.out.println("++++++++++ note : "  + note);

        ticket.setTextSize(1,2);
                String[] tabNote = note.split(" ");

                String stringNote = "";
                boolean checkBloc = false;
                String str= "";
                for (int i = 0; i < tabNote.length; i++) {
                    // The first word gets a leading space because stringNote starts empty, so
                    // every line after a wrap starts without one, while the first line has it.
                    String check = stringNote + " " + tabNote[i];
                    if (check.length() <= TICKET_WIDTH) {
                        stringNote = stringNote + " " + tabNote[i];
                        checkBloc = false;
                    } else {
                        str = formatMax(stringNote);
                        ticket.align(0, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int h = 0; h < numSpace; h++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                        stringNote = tabNote[i];
                        checkBloc = true;
                    }
                }

                // The last line is printed only if the final word did not itself cause a wrap; a
                // wrap on the last word leaves that word unprinted.
                if (checkBloc == false) {
                    str = formatMax(stringNote);
                    ticket.align(0, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int h = 0; h < numSpace; h++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }


        ticket.setTextSize(1,1);

    }

    /**
     * Prints one menu item with its removed ingredients and supplements, only when the item is
     * routed to this printer. Unlike addDetailProduct, supplements are not filtered by printable
     * or kitchen flags here.
     */
    private void addDetailItem(String name_product, Ticket2 ticket, ProductTicket productMenu, PrinterInfo printer, boolean isSeparate, TicketLineInfo product) {
        if (productMenu.getPrinterID() == printer.getId()) {

            ticket.setTextSize(1,2);
            // The second size call replaces the first, so the width comes from
            // AppLocal.size_supplement.
            ticket.setTextSize(AppLocal.size_supplement,2);

            String str = formatMax(name_product);
            ticket.addNewLine(0, (str));

            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() && ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                    str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                    ticket.addNewLine(1, str);
                }
            }

            int id_groupe_option = 0;
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() && supplement.getIndex_carte() == productMenu.getIndex_carte()) {

                    if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                        if(id_groupe_option != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                        }
                        id_groupe_option = supplement.getId_groupe_option();
                    }
                    appendSupplemntKitchen(supplement, ticket);



                }
            }

        }
    }

    public void printCloseBorne(LinkedHashMap<String, Object> map_infos, Date date, String title,
                                MarqueNFC marqueNF, Decreaser decreaser) {

        // Each entry is optional: a missing count or amount prints as zero, and a missing list
        // skips its section. A present value of the wrong type fails at the cast.
        int nbOrder = map_infos.get("nbOrders") != null ? (int) map_infos.get("nbOrders") : 0;
        double turnover = map_infos.get("turnover") != null ? (double) map_infos.get("turnover") : 0.00;
        double totalDiscount = map_infos.get("totalDiscount") != null ? (double) map_infos.get("totalDiscount") : 0.00;
        double totalDiscountLines = map_infos.get("totalDiscountLines") != null ? (double) map_infos.get("totalDiscountLines") : 0.00;
        List<PaymentLine> payments = map_infos.get("payments") != null ? (List<PaymentLine>) map_infos.get("payments") : null;
        List<RankTypeOrder> dataTypeOrders = map_infos.get("typeOrders") != null ? (List<RankTypeOrder>) map_infos.get("typeOrders") : null;
        List<TaxeLine> taxes = map_infos.get("taxes") != null ? (List<TaxeLine>) map_infos.get("taxes") : null;
        List<EquipmentTurnover> equipments = map_infos.get("equipments") != null ? (List<EquipmentTurnover>) map_infos.get("equipments") : null;
        List<String> not_available = map_infos.get("not_available") != null ? (List<String>) map_infos.get("not_available") : null;
        int nbCB = 0;

        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                // Only the last payment line whose type matches "CB" case-insensitively sets the
                // count, so several CB lines do not add up. A null payment type throws here.
                if (paymentLine.getM_PaymentType().equalsIgnoreCase("CB")) {
                    nbCB = paymentLine.getNombre();
                }
            }
        }
        double total_taxe = 0.0;
        // The static widths are shared by every PrinterHelper instance, and each report resets
        // them from the current printer before building its ticket. printerCaisse must be set
        // beforehand, or this line throws.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, "Rapport Financier".toUpperCase());
        ticket.addNewLine(1, title.toUpperCase());
        ticket.setTextSize(1, 1);

        ticket.addNewLine(1, dateFormatter.format(date));
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Chiffres d'affaires");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(turnover));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " " + "commandes");
        ticket.blankLine(1);
        // The total is summed in a first pass because it is printed before the per-rate lines. For
        // example, rates of 1.20 and 3.50 print a total of 4.70 above them.
        if (taxes != null) {
            for (TaxeLine taxe : taxes) {
                total_taxe += taxe.getTax();
            }
            ticket.addNewLine(1, "TVA à reverser" + ": " + Formats.CURRENCY_PRINTED.formatValue(total_taxe));
            for (TaxeLine taxe : taxes) {
                // A null or empty tax name prints as "TVA  : amount" with a double space.
                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                ticket.addNewLine(1, "TVA " + name_taxe + " : " + Formats.CURRENCY_PRINTED.formatValue(taxe.getTax()));
            }
            ticket.blankLine(2);

        }

        ticket.setTextSize(1, 1);
        // The CB amount printed is the whole turnover and not the CB payment value, so it matches
        // the turnover line above whatever the payment mix.
        ticket.addNewLine(1, "CB" + " : " + Formats.CURRENCY_PRINTED.formatValue(turnover));
        if (nbCB > 0) {
            ticket.addNewLine(1, nbCB + " " + "CB");

        }

        ticket.blankLine(2);
        if (dataTypeOrders != null) {

            for (RankTypeOrder type : dataTypeOrders) {
                ticket.addNewLine(1, type.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
            }
            ticket.blankLine(1);
        }


        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Réductions et promotions");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, "Réductions sur les commandes" + ": " + Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, "Réductions sur les articles" + ": " + Formats.CURRENCY_PRINTED.formatValue(totalDiscountLines));
        // The equipment section appears when the list exists, even if it is empty, or when at
        // least one unavailable equipment name is given.
        if (equipments != null || (not_available != null && !not_available.isEmpty())) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "CA par équipement");
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            if (equipments != null) {
                for (EquipmentTurnover equipment : equipments) {
                    ticket.addNewLine(1, equipment.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(equipment.getTurnover()));
                }
            }
            if (not_available != null && !not_available.isEmpty()) {
                for (String equipmentNoAvailable : not_available) {
                    ticket.addNewLine(1, equipmentNoAvailable + " : " + "équipement indisponible");
                }
            }

        }
        // The six blank lines feed the paper past the cutter before the cut. The setting picks a
        // full or a partial cut.
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),
                printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printCloseCaisseCenter(int nbOrder, double caNet, List<Course> courses,
                                       double caCanceld, double tvas, List<PaymentLine> payments, List<TaxeLine> taxes,
                                       List<UserCaisseInfo> users, CaisseInfo caisse, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, String title, double discountOrders, double discountLines,
                                       CaisseZ zcaisse, List<TicketInfo> orders, List<LogPanier> logs, List<RankTypeOrder> dataTypeOrders,
                                       Decreaser decreaser, String type_rapport, List<TicketInfo> notesCanceled,
                                       List<RankTypeOrder> dataTypePlatformOrders, List<GroupedTax> globalTaxes, double total_ht_taxable, double total_ht_no_taxable) {
        // Forwards with fixed extra arguments 1, 0.0, 0.0 and null in the positions shown, for
        // callers that have no values for them.
        printCloseCaisseCenter(nbOrder, caNet, courses,
                caCanceld, tvas, payments, taxes, users, caisse, marqueNF,
                dateStart, dateEnd, title, discountOrders, discountLines, zcaisse, orders,
                logs, dataTypeOrders, decreaser, type_rapport, 1, 0.0, 0.0, null, notesCanceled,
                dataTypePlatformOrders, globalTaxes, total_ht_taxable, total_ht_no_taxable);
    }

    /**
     * Passes true for both flags of getNumberOrder.
     */
    private String getNumOrder(TicketInfo order) {
        return order.getNumberOrder(true, true);
    }

    public void printRappelTickets(int orderId, TicketInfo order, EnteteInfo entete,
                                   long impressionNumber, Decreaser decreaser, String holder_ticket) {
        printRappelTickets(orderId, order, entete, impressionNumber, decreaser, false,
                holder_ticket, null, false);
    }

    public void printCloseCaisseGlobal(ZGlobalInfoDTO periodeGlobal, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, String title, Decreaser decreaser, String type_rapport, int number_impression) {
        int nbOrder = periodeGlobal.getNumber_orders();
        double caNet = periodeGlobal.getTotal();
        double caCanceld = periodeGlobal.getTurnover_canceled();
        List<PaymentLine> payments = periodeGlobal.getPayments();
        List<RankTypeOrder> dataTypeOrders = periodeGlobal.getTypeOrders();
        List<RankTypeOrder> dataTypePlatformOrders = periodeGlobal.getTypePlatformOrders();
        double totalDiscount = periodeGlobal.getTotal_discount();
        double totalDiscountOnLines = periodeGlobal.getTotal_discount_lines();
        List<GroupedTax> groupedTaxes = periodeGlobal.getGroupedTaxes();
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, AppLocal.getIntString("Text.financial.report").toUpperCase());
        ticket.addNewLine(1, title.toUpperCase());
        ticket.setTextSize(1, 1);
        // "m" prints the month name and year, and "a" prints the year alone. Any other value,
        // including null, prints the start and end date-times on two lines. Date.getMonth is
        // zero-based and getYear counts from 1900, hence the +1 and +1900.
        if (type_rapport != null && type_rapport.equals("m")) {
            ticket.addNewLine(1, DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + " " + (dateStart.getYear() + 1900));
        } else if (type_rapport != null && type_rapport.equals("a")) {
            ticket.addNewLine(1, String.valueOf(dateStart.getYear() + 1900));
        } else {
            ticket.addNewLine(1,
                    (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart)
                            : dateFormatter.format(dateStart)) + "    " + HorraireFormatter.format(dateStart));
            ticket.addNewLine(1,
                    (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd)
                            : dateFormatter.format(dateEnd)) + "    " + HorraireFormatter.format(dateEnd));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " " + AppLocal.getIntString("Text.orders"));
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);


        // In global-tax mode the amount before taxes is caNet minus every grouped tax. For
        // example, 120.00 with 20.00 of tax gives 100.00. groupedTaxes must not be null in this
        // mode.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            double total_before_taxes = caNet;
            for (GroupedTax groupedTaxe : groupedTaxes) {
                total_before_taxes -=groupedTaxe.getTotal_tax();
            }

            ticket.addNewLine(3, "Total avant taxes : " , Formats.CURRENCY.formatValue(total_before_taxes));
            // The taxable and non-taxable lines are left out only when both totals are exactly
            // zero.
            if ( periodeGlobal.getTotal_ht_taxable() != 0 || periodeGlobal.getTotal_ht_no_taxable() != 0){
                ticket.addNewLine(3, "Total HT Taxable : " , Formats.CURRENCY.formatValue(periodeGlobal.getTotal_ht_taxable()));
                ticket.addNewLine(3, "Total HT no Taxable : " , Formats.CURRENCY.formatValue(periodeGlobal.getTotal_ht_no_taxable()));
            }

            for (GroupedTax groupedTaxe : groupedTaxes) {
                ticket.addNewLine(3,  groupedTaxe.getName(), Formats.CURRENCY.formatValue(groupedTaxe.getTotal_tax()));
            }

        } else {
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "TVA");
            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);

            ticket.addNewLine(3, "TVA        Total TVA", "Total HT   Total TTC" );

            double total_Tva = 0.0;
            double total_HT = 0.0;
            double total_TTC = 0.0;
            for (TaxeLine taxe : periodeGlobal.getTaxes()) {
                // pad the columns to 11 characters
                int nmbSpce_name = 11 - taxe.getName().length();
                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(taxe.getName());
                for (int i = 0; i < nmbSpce_name; i++) {
                    stringBuilderName.append(" ");
                }

                // Padding after the HT text is worked out from the TTC text length, so the total
                // column lines up only when the HT and TTC strings are the same width.
                int nmbSpce = 11 - taxe.printTTC().length();
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for (int i = 0; i < nmbSpce; i++) {
                    stringBuilder.append(" ");
                }
                ticket.addNewLine(3,
                        stringBuilderName.toString() + taxe.printTaxe(),
                        stringBuilder.toString() + taxe.printTTC());
                total_Tva += taxe.getTax();
                total_HT += taxe.getHt();
                total_TTC += taxe.getTotal();
            }

            // The totals row uses the same 11-character rule as the rows above, so its columns
            // line up with them.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();
            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for (int i = 0; i < nmbSpce; i++) {
                stringTotal.append(" ");
            }
            ticket.addNewLine(3, "Total      " + TaxLineInfo.printThisDoubleAsAmount(total_Tva),
                    stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition encaissement");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        // Avoir lines are labelled by sign: a positive value is collected and zero or a negative
        // value is paid out. The payments list must not be null.
        for (PaymentLine paymentLine : payments) {
            if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                ticket.addNewLine(1,
                        getOfficialPayement(paymentLine.getM_PaymentType()) + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
            } else {
                if (paymentLine.getM_PaymentValue() > 0) {
                    ticket.addNewLine(1, "Avoir Encaissé" + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    ticket.addNewLine(1, "Avoir Décaissé" + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                }
            }
        }
        // The second pass prints counts only for CB and the two meal-voucher types. Other payment
        // types are not counted here.
        for (PaymentLine paymentLine : payments) {

            switch (paymentLine.getM_PaymentType()) {

                case "CB":
                    ticket.addNewLine(1, (paymentLine.getNombre()) + " " + AppLocal.getIntString("Button.cb"));
                    break;
                case "Ticket Resto":
                    ticket.addNewLine(1, (paymentLine.getNombre()) +
                            " " + "Tickets Resto");
                    break;
                case "Carte Ticket Resto":
                    ticket.addNewLine(1, (paymentLine.getNombre()) +
                            " " + "Carte Ticket Resto");
                    break;
            }
        }
        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition type");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        // Unlike the platform list, the type-order list is not null-checked and must be present.
        for (RankTypeOrder type : dataTypeOrders) {
            ticket.addNewLine(1,
                    AppConstants.getTypeOrder(type.getName()) + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
        }
        if (dataTypePlatformOrders != null && !dataTypePlatformOrders.isEmpty()) {
            ticket.blankLine(1);
            for (RankTypeOrder type : dataTypePlatformOrders) {
                // Platform amounts use Formats.CURRENCY, while the type-order lines above use
                // CURRENCY_PRINTED.
                ticket.addNewLine(1,
                        type.getName() + " : " + Formats.CURRENCY.formatValue(type.getCa()));
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover.canceled") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(caCanceld));

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion.orders") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion.items") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(totalDiscountOnLines));

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Equipements");
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        // getZ_host_name must return a non-null list, or this loop throws.
        for (ZHostNameDTO mZHostNameDTO :
                periodeGlobal.getZ_host_name()) {
            ticket.addNewLine(1, mZHostNameDTO.getHost_name() + " : " +
                    Formats.CURRENCY_PRINTED.formatValue(mZHostNameDTO.getTotal()));
        }
        ticket.blankLine(1);
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        List<Integer> mesBytesInteger = new ArrayList<>();

        mesBytesInteger.addAll(ticket.bytes);

        // repeat the ticket content once per extra copy
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),
                printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public PrinterInfo getPrinterCaisse() {
        return printerCaisse;
    }

    /**
     * Tries all three configured sites in a fixed order: 1, 2, then 3.
     */
    private void printQrSites(Ticket2 mTicket2) {
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE1, AppLocal.DESCRIPTION_TICKET_SITE1);
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE2, AppLocal.DESCRIPTION_TICKET_SITE2);
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE3, AppLocal.DESCRIPTION_TICKET_SITE3);
    }


    /**
     * Nothing is printed when the site is null or empty; the description is printed above the
     * centred QR code.
     */
    private void printQrCodeSite(Ticket2 ticket, String site, String description) {
        if (site != null && !site.isEmpty()) {
            // on ajoute la description à côté du qr code
            if (description != null && !description.isEmpty())
                ticket.addNewLine(1, description);

            BufferedImage site1QrCodeImage = QrCodeHelper.siteTicketToImageQrCode(site);
            ticket.setAlign(1);
            ticket.addImage(site1QrCodeImage);
        }
    }

    private String getTextItem(ProductTicket item, TicketLineInfo product) {
        StringBuilder itemInfos = new StringBuilder("");
        if (AppLocal.printIngredientExclus && product.getListIngredients().size() > 0) {
            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                // Ingredients and supplements belong to this item only when product id, carte id
                // and carte index all match; the same product can appear twice in a menu with
                // different indexes.
                if (ingredient.getIdProduct() == item.getIdProduct() && ingredient.getIdCarte() == item.getIdCarte() &&
                        ingredient.getIndex_carte() == item.getIndex_carte()) {
                    if (itemInfos.length() == 0) {
                        itemInfos.append("(");
                    }
                    // Every removed ingredient is appended with a leading space and no separator,
                    // while supplements are joined by " + ", e.g. "( _SANS Oignon + 2xSauce)".
                    itemInfos.append(" _SANS " + ingredient.getNameSupplement());
                }
            }
        }

        if (product.getListSupplements().size() > 0) {
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (!supplement.isHidden_in_kitchen()) {
                    if (supplement.getIdProduct() == item.getIdProduct() && supplement.getIdCarte() == item.getIdCarte() &&
                            supplement.getIndex_carte() == item.getIndex_carte()) {
                        if (itemInfos.length() == 0) {
                            itemInfos.append("(");
                        } else {
                            itemInfos.append(" + ");
                        }
                        if (supplement.getNumberOption() > 1) {
                            itemInfos.append(supplement.getNumberOption() + "x" + supplement.getNameSupplement() + loadWeightOption(supplement));
                        } else {
                            itemInfos.append(supplement.getNameSupplement() + loadWeightOption(supplement));
                        }
                    }
                }
            }
        }

        // Returns null instead of an empty string when there is nothing to print, so callers must
        // check for null.
        if (itemInfos.length() > 0) {
            itemInfos.append(")");
            return itemInfos.toString();
        }
        return null;
    }

    private void headerKitchenTicket(TicketInfo order, String text_commande, String orderNum, boolean borne, boolean dishop_ticket) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        // The order type and payment status go either here at the top or in footerKitchenTicket,
        // depending on the same flag, so each appears exactly once.
        if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            // Espace vertical
            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + AppConstants.getTypeOrder(order.getType()) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);
        }
        // Espace vertical
        ticket.blankLine(1);

        ticket.setTextSize(2, 2);
        if (text_commande != null && !text_commande.isEmpty())
            ticket.addNewLine(1, text_commande);
        // A kitchen number of -1 hides the big order number unless DISPLAY_NUM_ORDER forces it.
        if (order.getNum_order_kitchen() != -1 || AppLocal.DISPLAY_NUM_ORDER) {
            ticket.setTextSize(5, 5);
            ticket.setBoldText(true);
            if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS && (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop")))
                ticket.addNewLine(1, "DISHOP");
            ticket.addNewLine(1, "#" + orderNum);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
        }
        ticket.setTextSize(2, 2);
        // Display the name of server
        if (AppLocal.DISPLAY_NAME_SERVER && order.getUser() != null) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.server") + " " + order.getUser().getName());
        }
        // Print the name of customer
        if (order.getName_customer() != null && !order.getName_customer().isEmpty()) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.client") + " : " + order.getName_customer());
        }

        if (dishop_ticket) ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));

        // The planned time is shown only when the delivery time is later than the order date; an
        // equal or earlier time is treated as immediate.
        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate()))
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));

        // Statut de paiement en haut, sauf s'il est placé en bas du ticket
        if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            setStatusPaid(ticket, order, borne);
        }

        // Same rule for the info block: printed in the header only when the footer flag is off.
        if (!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            addBloc(ticket, order);
        }
        ticket.blankLine(1);
    }

    private void footerKitchenTicket(Ticket2 ticket, PrinterInfo printer, String orderNum, Decreaser decreaser, boolean dishop_ticket, int numPrinters, int j, TicketInfo order, boolean borne) {
        ticket.blankLine(1);
        // Type de commande et statut de paiement affichés en bas du ticket
        if (AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            // Espace vertical
            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + AppConstants.getTypeOrder(order.getType()) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);

            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            setStatusPaid(ticket, order, borne);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }

        if (AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            addBloc(ticket, order);
        }
        String source_order = getSourceOrder(order);

        if (source_order != null && !source_order.isEmpty())
            ticket.addNewLine(1, "Source : " + source_order);

        ticket.addNewLine(1, String.format("Ticket %d/%d", j, numPrinters));

        // Tickets from the online shop already show the order date in the header, so the print
        // time is added only for the others.
        if (!dishop_ticket) {
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, dateFormatterFull.format(new Date()));
        }

        // Blank lines feed the paper past the cutter before cutting.
        ticket.blankLine(5);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        }else
            ticket.halfCut();

        // Print many copies
        List<Integer> mesBytesInteger = new ArrayList<Integer>();
        // The snapshot must be taken after the cut command is added so that every copy ends with
        // its own cut.
        mesBytesInteger.addAll(ticket.bytes);
        // Copy of ESC/POS bytes code
        for (int h = 1; h < printer.getNumber(); h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }

        System.out.println("***** footerKitchenTicket");
        printConsole(ticket.bytes);

        printTicket(
                printer.getIp(),
                printer.getNamePrinter(),
                printer.getType(),
                ticket,
                "Commande n°" + orderNum,
                "L'impression du ticket cuisine a échoué.",
                printer.getPort(),
                printer.getBand_rate(), printer, decreaser, false);
    }

    private void headerKitchenTicketLabel(TicketInfo order, String orderNum, int index_product) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setTextSize(5, 5);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "#" + orderNum);
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        // Espace vertical
        ticket.blankLine(1);

        ticket.setTextSize(1, 1);
        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate())) {
            ticket.setTextSize(2, 2);
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.addNewLine(1, timeFormatter.format(order.getDate()));
        ticket.blankLine(1);
    }

    private void headerKitchenTicket(TicketInfo order, String orderNum, int index_product) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

        // A "B" prefix comes from the register mode or from the order source, and "C" is added
        // after it, so an order can end up as "CB12" when both apply.
        if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne"))
            orderNum = "B" + orderNum;
        else if (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("borne"))
            orderNum = "B" + orderNum;

        if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")){
            if(order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("inside")) {
                orderNum = "C" + orderNum;
            }else{
                if(order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("caisse"))
                    orderNum = "C" + orderNum;
            }
        }
        // alphaOrder holds only the 26 letters A to Z, so from index 26 on no suffix is added and
        // tickets for different products can share a number; alphaOrder must be filled by
        // initAlphaOrder before this runs.
        if (index_product < alphaOrder.size()) {
            orderNum += "-" + alphaOrder.get(index_product);
        }

        // Ajout d'un espace pour les  num
        ticket.blankLine(1);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(true);
            ticket.setTextSize(4, 4);
        }
        ticket.addNewLine(1, orderNum);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(false);
        }
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate())) {
            ticket.setTextSize(2, 2);
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.setTextSize(1, 1);
        // Display date
        ticket.addNewLine(1, timeFormatter.format(order.getDate()));

        ticket.blankLine(1);
        System.out.println("++++++++++ ticket 2 : " + ticket);
    }

    private void addDetailProductAndSubProduct(TicketLineInfo product, PrinterInfo printer, String prefix, boolean first_part_of_order,
                                               TicketInfo order, String orderNum, Decreaser decreaser, int index_product, boolean dishop_ticket, boolean printLabel, boolean borne) {
        int h = 1;
        for (ProductTicket productMenu : product.getListProducts()) {
            // Imprimante d'étiquettes si demandé, ou imprimante cuisine du produit
            if (!(printLabel && productMenu.getPrinterLabel() == printer.getId()
                    || productMenu.getPrinterID() == printer.getId())) {
                continue;
            }

            // Each matching sub-product starts a fresh Ticket2, replacing the field, so one paper
            // ticket is produced per sub-product.
            headerKitchenTicket(order, orderNum, index_product);

            ticket.setTextSize(1, 2);
            if (AppLocal.PRODUCT_KITCHEN_BOLD) ticket.setBoldText(true);

            // Display name of sub product
            if (first_part_of_order) {
                addNameProduit(ticket, product, AppLocal.PRINT_FOND);
            } else {
                addNameProduit(ticket, product, true, prefix, AppLocal.PRINT_FOND);
            }

            String full_name_item = productMenu.getNumberProduct() > 1 ? productMenu.getNumberProduct() + " " + productMenu.getNameProduct() : productMenu.getNameProduct();

            String str = formatMax("  " + full_name_item);
            ticket.align(0, str);
            // The line is padded with spaces up to TICKET_WIDTH so the following blank line starts
            // on a fresh row.
            if (str.length() < TICKET_WIDTH) {
                int numSpace = TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++) {
                    ticket.append(" ");
                }
            }

            ticket.blankLine(1);
            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() &&
                        ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                    str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                    ticket.addNewLine(1, str);
                }
            }

            // Print options (supplements) of product
            int id_groupe_option = 0;
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (supplement.isNo_printable() || supplement.isHidden_in_kitchen()) {
                    continue;
                }

                if (supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() &&
                        supplement.getIndex_carte() == productMenu.getIndex_carte()) {
                    if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                        // The group name is printed only when the group id changes from the
                        // previous printed option, so supplements must arrive grouped by group id
                        // or the heading repeats; starting at 0 means a group whose id is 0 gets
                        // no heading.
                        if (id_groupe_option != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                        }
                        // Updated only for printed supplements, so hidden or non-printable options
                        // do not reset the grouping.
                        id_groupe_option = supplement.getId_groupe_option();
                    }
                    appendSupplemntKitchen(supplement, ticket);
                }
            }

            // The "Ticket j/n" count uses the size of the whole sub-product list, not the number
            // sent to this printer, so a printer receiving only some of them can show gaps such as
            // 1/3 and 3/3.
            footerKitchenTicket(ticket, printer, orderNum, decreaser, dishop_ticket, product.getListProducts().size(), h, order, borne);
            h++;
        }
    }

    /**
     * Fills the suffix letters used to tell apart the tickets of one order, "A" for index 0 up to
     * "Z".
     */
    private void initAlphaOrder() {
        // Initialize the alpha order
        alphaOrder = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            alphaOrder.add(String.valueOf(c));
        }
    }

    private void addNumOrder(Ticket2 ticket, TicketInfo order) {
        int width = 2;
        int height = 2;
        String str_number_order = "";
        // Platform orders show the platform name and its own number, taken from the source when it
        // is a known platform, otherwise from the type; order is dereferenced later without a null
        // check, so a null order fails in the else branch.
        if (order != null && (order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty())
                && ((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
                str_number_order = (order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) ? order.getSent_from() : order.getType();
                str_number_order += " N°" + order.getNumero_platform_order();
        } else {
            String prefix = "";
            // A kitchen number of 0 or -1 with composite kitchen mode means the number was not
            // obtained, so the ticket is marked "PB connexion".
            if ((order.getNum_order_kitchen() != -1 && order.getNum_order_kitchen() != 0) || !AppLocal.KITCHEN_COMPOSITE) {
                if (!AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix = "Commande N°";
                } else {
                    // With a black background the "Commande N°" text is dropped and the number is
                    // printed at size 4.
                    width = 4;
                    height = 4;
                }
            } else {
                if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix += " ";
                }
                prefix += "PB connexion N°";
            }
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne"))
                prefix += " B ";
            else if (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("borne"))
                prefix += " B ";

            if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")){
                if(order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("inside")) {
                    prefix += " C ";
                }else{
                    if(order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("caisse"))
                        prefix += " C ";
                }
            }

            str_number_order = prefix + order.getNumberOrderToPrint();
            // The trailing space, with the leading one, keeps reversed text from touching the
            // number edges.
            if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                str_number_order += " ";
            }
        }

        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(true);
        }
        ticket.setTextSize(width, height);
        ticket.addNewLine(1, str_number_order);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(false);
        }
        ticket.setTextSize(1, 1);
    }

    private void appendHeaderFacture(Ticket2 ticket, Facture facture) {
        if (facture != null) {
            if (facture.getCompany_sender() != null && !facture.getCompany_sender().isEmpty()) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, facture.getCompany_sender());
                ticket.setTextSize(1, 1);
            }

            if (facture.getAddress_sender() != null && !facture.getAddress_sender().isEmpty())
                ticket.addNewLine(1, facture.getAddress_sender());


            // The city line is printed only when both zip code and city are present.
            if (facture.getZip_code_sender() != null && !facture.getZip_code_sender().isEmpty()
                    && facture.getCity_sender() != null && !facture.getCity_sender().isEmpty())
                ticket.addNewLine(1, facture.getZip_code_sender() + " " + facture.getCity_sender());

            if (facture.getCountry_sender() != null && !facture.getCountry_sender().isEmpty())
                ticket.addNewLine(1, "Pays : " + facture.getCountry_sender());

            if (facture.getCode_NAF_sender() != null && !facture.getCode_NAF_sender().isEmpty())
                ticket.addNewLine(1, "Code NAF : " + facture.getCode_NAF_sender());

            if (facture.getSiret_sender() != null && !facture.getSiret_sender().isEmpty())
                ticket.addNewLine(1, "Siret : " + facture.getSiret_sender());

            if (facture.getNum_tva_sender() != null && !facture.getNum_tva_sender().isEmpty())
                ticket.addNewLine(1, "TVA intra : " + facture.getNum_tva_sender());

            if (facture.getForme_juridique_sender() != null && !facture.getForme_juridique_sender().isEmpty())
                ticket.addNewLine(1, "Forme juridique : " + facture.getForme_juridique_sender());

            if (facture.getCapital_social_sender() != null && !facture.getCapital_social_sender().isEmpty())
                ticket.addNewLine(1, "Capital social : " + facture.getCapital_social_sender());

            if (facture.getRCS_sender() != null && !facture.getRCS_sender().isEmpty())
                ticket.addNewLine(1, "RCS : " + facture.getRCS_sender());

            if (facture.getGreffe_sender() != null && !facture.getGreffe_sender().isEmpty())
                ticket.addNewLine(1, "Ville de greffe : " + facture.getGreffe_sender());

            if (facture.getMetier_sender() != null && !facture.getMetier_sender().isEmpty())
                ticket.addNewLine(1, "Metier : " + facture.getMetier_sender());

            if (facture.getReglement_tva_sender() != null && !facture.getReglement_tva_sender().isEmpty())
                ticket.addNewLine(1, "Réglement TVA : " + facture.getReglement_tva_sender());
        }
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, "TEL: " + AppLocal.phoneRestaurant);
        }
        if (AppLocal.header != null) {
            // Espace vertical
            ticket.blankLine(1);

            ticket.setTextSize(1, 1);
            // en-tête centré
            ticket.align(1, AppLocal.header);

            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
    }

    /**
     * Delivery and management fee lines are moved after all other lines, keeping the relative
     * order within each group; names are compared ignoring case.
     */
    private void sortLinesOrder(TicketInfo order) {
        if (order.getLinesCount() > 1) {
            List<TicketLineInfo> lines = new ArrayList<>();
            List<TicketLineInfo> lines_fees = new ArrayList<>();
            for (TicketLineInfo line : order.getLines()) {
                if (line.getProductName() != null &&
                        (line.getProductName().equalsIgnoreCase("Frais de livraison") ||
                                line.getProductName().equalsIgnoreCase("Frais de gestion"))) {
                    lines_fees.add(line);
                } else {
                    lines.add(line);
                }
            }
            // The lines are replaced by a new list, so the fees are appended to that list rather
            // than to the previous one.
            order.setLines(lines);
            // Add linesfees
            order.getLines().addAll(lines_fees);
        }
    }

    
    
  
   
   
    public void printCloseCaisseGlobal(LinkedHashMap<String, Object> map_infos, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, final Decreaser decreaser, int number_impression) {
        // extract datas
        int nbOrder = map_infos.get("nbOrders") != null ? (int) map_infos.get("nbOrders") : 0;
        double caNet = map_infos.get("turnover") != null ? (double) map_infos.get("turnover") : 0.0;
        double turnoverCanceled = map_infos.get("turnover_canceled") != null ? (double) map_infos.get("turnover_canceled") : 0.0;
        List<PaymentLine> payments = map_infos.get("payments") != null ? (List<PaymentLine>) map_infos.get("payments") : null;
        List<UserCaisseInfo> users = map_infos.get("users") != null ? (List<UserCaisseInfo>) map_infos.get("users") : null;
        List<RankTypeOrder> dataTypeOrders = map_infos.get("typeOrders") != null ? (List<RankTypeOrder>) map_infos.get("typeOrders") : null;
        List<EquipmentTurnover> equipments = map_infos.get("equipments") != null ? (List<EquipmentTurnover>) map_infos.get("equipments") : null;
        List<TaxeLine> taxes = map_infos.get("taxes") != null ? (List<TaxeLine>) map_infos.get("taxes") : null;
        List<TicketInfo> canceledOrders = map_infos.get("canceled_order") != null ? (List<TicketInfo>) map_infos.get("canceled_order") : null;
        List<TicketInfo> canceledNotes = map_infos.get("canceled_notes") != null ? (List<TicketInfo>) map_infos.get("canceled_notes") : null;
        List<TicketInfo> discountOrders = map_infos.get("discount_order") != null ? (List<TicketInfo>) map_infos.get("discount_order") : null;
        double totalDiscount = map_infos.get("totalDiscount") != null ? (double) map_infos.get("totalDiscount") : 0.0;
        double totalDiscountOnLines = map_infos.get("totalDiscountLines") != null ? (double) map_infos.get("totalDiscountLines") : 0.0;
        List<String> not_available = map_infos.get("not_available") != null ? (List<String>) map_infos.get("not_available") : null;
        List<GroupedTax> groupedTaxes = map_infos.get("grouped_taxes") != null ? (List<GroupedTax>) map_infos.get("grouped_taxes") : null;



        double tps = map_infos.get("tps") != null ? (double) map_infos.get("tps") : 0.0;
        double tvq = map_infos.get("tvq") != null ? (double) map_infos.get("tvq") : 0.0;
        double total_ht_taxable = map_infos.get("total_ht_taxable") != null ? (double) map_infos.get("total_ht_taxable") : 0.0;
        double total_ht_no_taxable = map_infos.get("total_ht_no_taxable") != null ? (double) map_infos.get("total_ht_no_taxable") : 0.0;

        // set title for the top of the ticket
        double total_taxe = 0.0;
        String title_1 = "Rapport Financier";
        String title_2 = " X Global ";
        // A non-empty not_available list marks the title "(incomplet)", and the unavailable
        // equipment is listed again at the bottom of the report.
        if (not_available != null && !not_available.isEmpty()) {// add info that the report is not complete
            title_2 += "(incomplet)";
        }
        // The width is written to static fields shared by every PrinterHelper, so the last print
        // call sets the width for everything that reads them. printerCaisse must be set before
        // this method is called.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();


        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, title_1.toUpperCase());
        ticket.addNewLine(1, title_2.toUpperCase());
        ticket.setTextSize(1, 1);
        // Both branches of the year test format the same date, so the start line always reads
        // day/month/year followed by the hour in the 'HHhmm' form, e.g. "05/03/2024    09h30".
        ticket.addNewLine(1, (dateStart.getYear()==dateEnd.getYear()?dateFormatter.format(dateStart):dateFormatter.format(dateStart)) + "    "+HorraireFormatter.format(dateStart));
        ticket.addNewLine(1, (dateStart.getYear()==dateEnd.getYear()?dateFormatter.format(dateEnd):dateFormatter.format(dateEnd)) + "    "+HorraireFormatter.format(dateEnd));

        ticket.blankLine(1);


        ticket.addLineOfDashes();


        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Chiffres d'affaires");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " commandes");
        ticket.blankLine(1);

        // The per-rate VAT block is used only when neither MEV nor global VAT is enabled.
        // Otherwise the grouped-tax summary in the else branch replaces it.
        if (!AppLocal.MODULE_MEV && !AppLocal.MODULE_TVA_GLOBAL) {
            if (taxes != null) {
                ticket.addLineOfDashes();
                ticket.blankLine(1);
                ticket.setTextSize(1, 2);
                ticket.setBoldText(true);
                ticket.addNewLine(1, "TVA");
                ticket.setBoldText(false);
                ticket.setTextSize(1, 1);
                // The total to remit is summed first so that it prints above the per-rate
                // breakdown.
                for (TaxeLine taxe : taxes) {
                    total_taxe += taxe.getTax();
                }
                ticket.addNewLine(1, "TVA à reverser: " + Formats.CURRENCY.formatValue(total_taxe));
                for (TaxeLine taxe : taxes) {
                    String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                    ticket.addNewLine(1, "TVA " + name_taxe + " : " + Formats.CURRENCY.formatValue(taxe.getTax()));
                }
                ticket.blankLine(1);
            }
        } else {
            // In tax mode the pre-tax figure is the turnover minus every grouped tax total. For
            // example, 110.00 turnover with grouped taxes of 5.00 and 5.00 prints 100.00. When
            // grouped_taxes is absent, the turnover is printed unchanged.
            double total_before_taxes = caNet;
            System.out.println("total_before_taxes :print  "+total_before_taxes);
            if (groupedTaxes!=null){
                for (GroupedTax globalTaxe : groupedTaxes){
                    System.out.println("globalTaxe.getTotal_tax() : print "+globalTaxe.getTotal_tax());
                    total_before_taxes-=globalTaxe.getTotal_tax();
                }
            }
            ticket.addNewLine(3, "Total avant taxes : ",new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_before_taxes)});
            // The taxable and non-taxable lines appear only when at least one of the two is
            // non-zero. A report where both totals are zero skips them.
            if (total_ht_taxable != 0 || total_ht_no_taxable != 0) {
                ticket.addNewLine(3, "Total HT Taxable : ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_ht_taxable)});
                ticket.addNewLine(3, "Total HT no Taxable : ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_ht_no_taxable)});
            }
            if (groupedTaxes != null) {
                for (GroupedTax globalTaxe : groupedTaxes){
                    ticket.addNewLine(3, globalTaxe.getName(), new Object[]{Formats.CURRENCY_PRINTED.formatValue(globalTaxe.getTotal_tax())});

                }
            }


        }
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition encaissement");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                // "Avoir" entries are printed by sign: a positive value counts as collected and a
                // zero or negative value as paid out. Every other payment type prints under its
                // own name. getM_PaymentType() is called without a null check, so every line needs
                // a type.
                if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                    ticket.addNewLine(1, paymentLine.getM_PaymentType() + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    if (paymentLine.getM_PaymentValue() > 0.0) {
                        ticket.addNewLine(1, "Avoir Encaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                    } else {
                        ticket.addNewLine(1, "Avoir Décaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                    }
                }
            }
        }

        // This second pass prints only the counts of card and meal-voucher payments. Any other
        // type falls through the switch and is silently skipped.
        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                switch (paymentLine.getM_PaymentType()) {
                    case "CB":
                        ticket.addNewLine(1, paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                        break;
                    case "Carte Ticket Resto":
                        ticket.addNewLine(1, paymentLine.getNombre() + " Carte Ticket Resto");
                        break;
                    case "Ticket Resto":
                        ticket.addNewLine(1, paymentLine.getNombre() + " Tickets Resto");
                        break;
                }
            }
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition type");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        if (dataTypeOrders != null) {
            for (RankTypeOrder type : dataTypeOrders) {
                ticket.addNewLine(1, type.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
            }
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Réductions et promotions");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, "Réductions sur les commandes: " + Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, "Réductions sur les articles: " + Formats.CURRENCY_PRINTED.formatValue(totalDiscountOnLines));
        if (discountOrders != null && discountOrders.size() > 0) {
            ticket.blankLine(2);
            ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Réduction"});
            for (TicketInfo order : discountOrders) {
                appendOrderDiscount(order, ticket);
            }

        }

        ticket.blankLine(1);
        if (users != null) {
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "CA par Caissier");
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            for (UserCaisseInfo user : users) {
                ticket.addNewLine(1, user.getName() + " : " + user.printTotal());
            }
            ticket.blankLine(1);

        }


        // The canceled-orders heading and total print only when at least one canceled order
        // exists. The per-order detail is printed only when the detail flag is also on.
        if (canceledOrders!=null && canceledOrders.size()>0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "Commandes annulées");
            ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(turnoverCanceled));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Total"});
                for (TicketInfo order : canceledOrders) {
                    appendOrder(order, ticket, true);
                }
            }

        }

        // Canceled notes have their total added up here from each order instead of taken from the
        // map, and the section needs its own print flag as well as a non-empty list.
        if (AppLocal.PRINT_CANCELED_ORDERS_ON_Z && canceledNotes!=null && canceledNotes.size()>0) {
            double totalNoteCanceled = 0.0;
            for (TicketInfo order: canceledNotes){
                totalNoteCanceled+=order.getTotalOrder();
            }
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "Notes annulées");
            ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(totalNoteCanceled));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Total"});
                for (TicketInfo order : canceledNotes) {
                    appendOrder(order, ticket, true);
                }
            }

        }

        // The equipment section appears when either the turnover list or the unavailable list
        // carries data, so a report with only unavailable equipment still gets the heading.
        if (equipments != null || (not_available != null && !not_available.isEmpty())) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "CA par équipement");
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            if (equipments != null) {
                for (EquipmentTurnover equipment : equipments) {
                    ticket.addNewLine(1, equipment.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(equipment.getTurnover()));
                }
            }

            if (not_available != null && !not_available.isEmpty()) {
                for (String equipmentNoAvailable : not_available) {
                    ticket.addNewLine(1, equipmentNoAvailable + " : équipement indisponible");
                }

            }

        }
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // repeat the ticket content once per extra copy requested
        List<Integer> mesBytesInteger = new ArrayList<>();
        mesBytesInteger.addAll(ticket.bytes);
        // Copy count: with number_impression 3 the loop runs for h = 1 and 2, so the buffer ends
        // up holding three copies back to back. A value of 0 or 1 leaves a single copy. The
        // snapshot taken just above is what gets appended, so each pass adds one original copy
        // rather than doubling the growing list.
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Fermeture de caisse", "L'impression du ticket de fermeture de caisse a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }



    public void printDeliverooTicket(TicketInfo order, MarqueNFC marqueNF) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // The line counter is reset so that counts left over from an earlier ticket do not carry
        // into this one.
        nombreLignesInCammande = 0;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.blankLine(1);
        if (TicketUtils.getPicTicket() != null) {
            ticket.blankLine(1);
            ticket.setAlign(1);

            ticket.addImageTicket(TicketUtils.getPicTicket());
            ticket.blankLine(1);
        }
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);

        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, "TEL : " + AppLocal.phoneRestaurant);
        }
        ticket.addNewLine(1, "Commande N°" + order.getNumero_platform_order());
        ticket.setBoldText(true);
        ticket.addNewLine(1, dateFormatterFull.format(order.getDate()) + " - " + order.getType().toUpperCase());
        ticket.setBoldText(false);

        checkAndShowInfoCustomer(order, ticket, 0);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"PRIX  TOTAL"});
        ticket.addLineOfDashes();
        // Lines are sorted before printing, and lines flagged isNext are skipped, so only the
        // lines for the current course appear on the ticket.
        sortLinesOrder(order);
        for (TicketLineInfo line : order.getLines()) {
            if (!line.isNext()) {
                appendProduct(line, ticket, order.isPaid(), order);
            }
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.setBoldText(true);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, "Net à payer :", new Object[]{order.printTotal()});
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);

        ticket.addLineOfDashes();
        // A "pourcentage" discount is converted to an amount from the order total. For example, 10
        // on 50.00 prints -5.00. Any other type prints the raw value, and both are forced
        // negative.
        if (order.getDiscount() > 0) {
            if (order.getTypeDiscount().equalsIgnoreCase("pourcentage")) {
                ticket.addNewLine(3, "Réduction ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(-Math.abs(order.getDiscount() * order.getTotalOrder() / 100))});
            } else {
                ticket.addNewLine(3, "Réduction ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(-Math.abs(order.getDiscount()))});
            }
        }
        // Payments are sorted by name in place, ignoring case, which changes the order of the
        // order's own list. getName() must not be null.
        Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });


        ticket.blankLine(1);

        ticket.setBoldText(false);

        ticket.blankLine(5);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }


        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Ticket n°" + order.getNumero_platform_order(), "L'impression du ticket caisse a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);
    }


    public void printKitchenTickets(final TicketInfo order, final String type, List<PrinterInfo> printers, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter, final String status_borne, final Decreaser decreaser, final List<OptionItemOrder> optionsToprint, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter, final boolean first_part_of_order, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesUpdatedByPrinter, final LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter, final boolean borne) {
        // This overload passes false as the last flag to the full version.
        printKitchenTickets(order, type, printers, zoneLinesByPrinter, zoneLinesDineInLaterByPrinter, zoneLinesTakeAwayByPrinter, zoneLinesTakeAwayLaterByPrinter, status_borne, decreaser, optionsToprint, zoneLinesDeletedByPrinter, first_part_of_order, zoneLinesUpdatedByPrinter, zoneSubItemsLaterByPrinter, borne, false);
    }

    /**
     * When group option names are shown, the indent is always shift_after_name_goption and
     * number_space is ignored. Otherwise it is number_space × shift_option, e.g. 2 × 3 gives six
     * spaces. With addChar set, a '|' follows the spaces.
     */
    private String getPrefixSpace(int number_space, boolean addChar) {
        StringBuilder space = new StringBuilder();
        int max_space;
        if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET == true) {
             max_space = shift_after_name_goption;
        } else {
             max_space = number_space * shift_option;
        }
        for (int i = 0; i < max_space; i++) {
            space.append(" ");
        }
        if (addChar) {
            space.append("|");
        }
        return space.toString();
    }

	/**
	 * Maps the order origin to the label printed on the ticket. Orders taken inside with no sender
	 * depend on the register mode. Otherwise a Drive type wins over the sender, and unknown
	 * senders are printed as they are. It returns "" only when the sender is null.
	 */
	private String getSourceOrder(TicketInfo ticket) {
		if (ticket.getOrdered_from() != null && ticket.getOrdered_from().equals("inside")
				&& (ticket.getSent_from() == null || ticket.getSent_from().isEmpty())) {
			if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) {
				if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive"))
					return "Drive";
				else
					return "caisse";
			} else
				return "borne cb";
		} else {
			if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive"))
				return "Drive";

			if (ticket.getSent_from() != null) {
				switch (ticket.getSent_from()) {
				case "borne":
					return "borne";
				case "web":
					return "online";
				case "Uber Eats":
					return "Uber Eats";
				case "Just Eat":
					return "Just Eat";
				case "Delivero":
					return "Delivero";
				default:
					return ticket.getSent_from();
				}
			}
		}
		return "";
	}

	public void printTicketContinuityMode(TicketInfo ticket, String value_reprint, String value_duplicata,
			String value_type_trans, Decreaser decreaser, MarqueNFC marqueNF) {

		// TICKET_WIDTH and AVAILABLE_WIDTH are static, so this overwrites the width that every
		// other PrinterHelper uses for wrapping, until the next print sets it again.
		TICKET_WIDTH = printerCaisse.getWith();

		AVAILABLE_WIDTH = TICKET_WIDTH;
		nombreLignesInCammande = 0;
		Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

		ticket2.blankLine(1);

		if (marqueNF != null) {
			ticket2.setTextSize(2, 2);

			if (marqueNF.getCompany() != null && !marqueNF.getCompany().isEmpty())
				ticket2.addNewLine(1, marqueNF.getCompany(), new Object[] {});

			if (marqueNF.getZipCode() != null && !marqueNF.getZipCode().isEmpty() && marqueNF.getAdresse1() != null
					&& !marqueNF.getAdresse1().isEmpty())
				ticket2.addNewLine(1, marqueNF.getZipCode() + " " + marqueNF.getAdresse1(), new Object[] {});

			if (marqueNF.getCity() != null && !marqueNF.getCity().isEmpty())
				ticket2.addNewLine(1, marqueNF.getCity(), new Object[] {});

			ticket2.setTextSize(1, 1);

		}
		ticket2.blankLine(1);

		// value_reprint, value_duplicata and value_type_trans must not be null. Each is compared
		// by calling equals on it directly.
		if (value_reprint.equals("O"))
			ticket2.addNewLine(1, "***Réimpression***", new Object[] {});

		if (value_duplicata.equals("O"))
			ticket2.addNewLine(1, "***DUPLICATA***", new Object[] {});

		if (value_type_trans.equals("ADDI"))
			ticket2.addNewLine(1, "***Vente mise en attente***", new Object[] {});

		if (ticket.isPaid() && ticket.getTotalOrder() < 0)
			ticket2.addNewLine(1, "***Remboursement***", new Object[] {});

		ticket2.setTextSize(2, 2);
		ticket2.addNewLine(1, "Commande N" + ticket.getNumberOrderToPrint(), new Object[] {});
		ticket2.setTextSize(1, 1);

		ticket2.blankLine(1);

		if (ticket.getNumTable() != 0)
			ticket2.addNewLine(0, "Table N " + ticket.getNumTable(), new Object[] {});

		if (ticket.getCustomer() == null && ticket.getName_customer() != null
				&& !ticket.getName_customer().isEmpty())
			ticket2.addNewLine(0, "Client : " + ticket.getName_customer(), new Object[] {});

		if (ticket.getCustomer() != null && ticket.getCustomer().getName() != null
				&& !ticket.getCustomer().getName().isEmpty())
			ticket2.addNewLine(0, "Client : " + ticket.getCustomer().getName(), new Object[] {});

		if (ticket.getCustomer() != null && ticket.getCustomer().getPhone() != null
				&& !ticket.getCustomer().getPhone().isEmpty())
			ticket2.addNewLine(0, "Tél : " + ticket.getCustomer().printPhone(), new Object[] {});

		ticket2.addNewLine(0, PrinterHelper.dateFormatterFull.format(ticket.getDate()), new Object[] {});

		ticket2.blankLine(1);
		ticket2.addLineOfDashes();

		// The lines are sorted before the product loop. Lines flagged isNext are skipped there.
		sortLinesOrder(ticket);

		ticket2.addNewLine(3, "QTE DESIGNATION", new Object[] { "PRIX  TOTAL" });

		for (TicketLineInfo line : ticket.getLines()) {
			if (!line.isNext())
				appendProduct(line, ticket2, false, ticket);
		}

		ticket2.blankLine(1);
		ticket2.addLineOfDashes();
		ticket2.addNewLine(3, "SOUS-TOTAL",
				new Object[] { Formats.CURRENCY.formatValue(ticket.getTotalHTBeforeDiscount()) });
		for (TaxLineInfo taxe : ticket.getTaxes()) {
			ticket2.addNewLine(3, taxe.getName(), new Object[] { Formats.CURRENCY.formatValue(taxe.getAmount()) });
		}

		ticket2.addNewLine(3, "TOTAL", new Object[] { Formats.CURRENCY.formatValue(ticket.getTotal()) });

		if (ticket.getDiscount() > 0) {
			// A type containing "ourcen" is treated as a percentage of the real total. A discount
			// of 10 on a real total of 50.00 prints -5.00. Any other type prints the discount
			// itself as a fixed amount.
			if (ticket.getTypeDiscount().contains("ourcen"))
				ticket2.addNewLine(3, "Reduction ", new Object[] {
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount() * ticket.getRealTotal() / 100.0)) });
			else
				ticket2.addNewLine(3, "Reduction ",
						new Object[] { TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount())) });

			ticket2.addNewLine(3, "Sous total. ", new Object[] { Formats.CURRENCY.formatValue(ticket.getTotalHT()) });
		}

		ticket2.addLineOfDashes();

		double renduMonnaie = 0;
		if (ticket.isPaid()) {

			boolean isNegative = false;
			// For a refund (negative order total), the payments are printed in a second pass after
			// the change sum, but in the same order. Each payment is printed exactly once either
			// way.
			if (ticket.getTotalOrder() < 0)
				isNegative = true;

			for (PaymentInfo payment : ticket.getPayments()) {

				if (!isNegative)
					ticket2.addNewLine(3, getOfficialPayement(payment.getName()),
							new Object[] { payment.printTotal() });

				// Change is summed over all payments as tendered minus total. It is then rounded
				// and printed only when it is positive, the option is on, and the order total is
				// positive.
				renduMonnaie += payment.getTendered() - payment.getTotal();

			}

			if (isNegative) {

				for (PaymentInfo payment : ticket.getPayments()) {
					ticket2.addNewLine(3, getOfficialPayement(payment.getName()),
							new Object[] { payment.printTotal() });
				}

			}

			renduMonnaie = NumericUtils.round(renduMonnaie);

			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0 && ticket.getTotalOrder() > 0) {

				ticket2.addNewLine(1, "Rendu monnaie: " + Formats.CURRENCY.formatValue(renduMonnaie),
						new Object[] {});
				// Lists the change per payment, only for payments where tendered exceeded total.
				for (PaymentInfo payment : ticket.getPayments())
					if (renduMonnaie > 0 && (payment.getTendered() - payment.getTotal()) > 0)
						ticket2.addNewLine(3, "Rendu " + getOfficialPayement(payment.getName()),
								new Object[] { Formats.CURRENCY.formatValue(payment.getTendered() - payment.getTotal()
								) });
			}

			ticket2.addLineOfDashes();
		}
		ticket2.setBoldText(true);
		ticket2.setTextSize(2, 2);
		ticket2.addNewLine(3, "Total : ", new Object[] { TaxLineInfo.printThisDoubleAsAmount(ticket.getTotal()) });
		ticket2.setTextSize(1, 1);
		ticket2.setBoldText(false);

		// Both the TPS and TVQ numbers must be non-empty for either of them to be printed.
		if (AppLocal.MODULE_MEV && AppLocal.MEV_TPS != null && !AppLocal.MEV_TPS.isEmpty()
				&& AppLocal.MEV_TVQ != null && !AppLocal.MEV_TVQ.isEmpty()) {
			ticket2.addLineOfDashes();
			ticket2.addNewLine(0, "TPS : " + AppLocal.MEV_TPS, new Object[] {});
			ticket2.addNewLine(0, "TVQ : " + AppLocal.MEV_TVQ, new Object[] {});
		}

		ticket2.addLineOfDashes();
		ticket2.blankLine(1);

		if (ticket.getHolder() != null && !ticket.getHolder().isEmpty()) {
			ticket2.blankLine(1);
			ticket2.addNewLine(0, ticket.getHolder(), new Object[] {});
		}

		if (AppLocal.footer != null)
			ticket2.addNewLine(1, AppLocal.footer, new Object[] {});

		ticket2.blankLine(5);

		// Falls back to a half cut when the auto-cutter setting is off.
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket2.cut();
		} else
			ticket2.halfCut();

		printTicket(
				printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket2, "Commande n°"
						+ ticket.getNumberOrder(), "L'impression du ticket caisse a échoué.", printerCaisse.getPort(),
				printerCaisse.getBand_rate(), printerCaisse, decreaser);
	}

	private String getTextNumberOrder(TicketInfo ticket) {
		// With the Dishop option on, Dishop orders get their own label. All other orders use the
		// platform number, getNumberOrder(true, false), instead of the printable number.
		if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS) {
			if (ticket.getSent_from() != null && ticket.getSent_from().equals("Dishop")) {
				return AppLocal.getIntString("Text.order") + " DISHOP N°" + ticket.getNumberOrder(true, false);
			} else
				return AppLocal.getIntString("Label.num.order") + ticket.getNumberOrder(true, false);
		} else
			return AppLocal.getIntString("Label.num.order") + ticket.getNumberOrderToPrint();
	}

	/**
	 * Returns the opposite number choice to getTextNumberOrder: the printable number when the
	 * Dishop option is on, and the platform number when it is off.
	 */
	private String getNumberInCaseOfPlatformOrder(TicketInfo ticket) {
		if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS)
			return ticket.getNumberOrderToPrint();
		else
			return ticket.getNumberOrder(true, false);
	}

	/**
	 * Prints one sub-product of a menu line. Removed ingredients and supplements are matched to it
	 * on all three of product id, carte id and carte index.
	 */
	private void adddetailSubProductLabel(TicketLineInfo product, ProductTicket productMenu) {
		ticket.setTextSize(1, 2);

		if (AppLocal.PRODUCT_KITCHEN_BOLD)
			ticket.setBoldText(true);
		String str = "";

		addNameProduitLabel(ticket, productMenu.getNameProduct(), AppLocal.PRINT_FOND, null, "");

		ticket.blankLine(1);

		for (ItemOrderInfo ingredient : product.getListIngredients()) {
			if (ingredient.getIdProduct() == productMenu.getIdProduct()
					&& ingredient.getIdCarte() == productMenu.getIdCarte()
					&& ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
				str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
				ticket.addNewLine(1, str, new Object[] {});
			}

		}

		int id_groupe_option = 0;

		for (OptionItemOrder supplement : product.getListSupplements()) {
			if (supplement.isNo_printable())
				continue;

			if(supplement.isHidden_in_kitchen())	
				continue;
			if (supplement.getIdProduct() == productMenu.getIdProduct()
					&& supplement.getIdCarte() == productMenu.getIdCarte()
					&& supplement.getIndex_carte() == productMenu.getIndex_carte()) {
				// The group name is printed only when the group id changes from the previous
				// printed supplement, so consecutive options of one group share a single heading.
				if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
					if (id_groupe_option != supplement.getId_groupe_option()) {
						String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
						ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option(), new Object[] {});
					}
					id_groupe_option = supplement.getId_groupe_option();
				}
				appendSupplemntKitchen(supplement, ticket);
			}
		}
	}

	private void adddetailProductLabel(TicketLineInfo product) {
		ticket.setTextSize(1, 2);

		if (AppLocal.PRODUCT_KITCHEN_BOLD)
			ticket.setBoldText(true);

		String zone_name = "";

		try {
			
			// Any lookup failure is logged, and the product is then printed without a zone suffix.
			ZoneInfo zone = AppLocal.dlItems
					.getZoneInfoById(AppLocal.dlSales.getProductInfoById(product.getProductID()).getZoneId());
			zone_name = zone != null ? zone.getName() : "";
		} catch (Exception ext) {
			LogToFile.log("severe", null, ext);
		}

		final String zone_name_tmp = zone_name;

		addNameProduitLabel(ticket, product.printName(true), AppLocal.PRINT_FOND, product.getSizeProduct(), zone_name_tmp);

		String str = "";
		ticket.blankLine(1);

		for (ItemOrderInfo ingredient : product.getListIngredients()) {
			// On the main product, only ingredients whose product id is -1 or 0 belong to it. The
			// others are printed with their sub-product.
			if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0) {
				str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
				ticket.addNewLine(1, str, new Object[] {});
			}

		}

		int id_groupe_option = 0;
		for (OptionItemOrder supplement : product.getListSupplements()) {

			// Supplements that belong to a sub-product are left to adddetailSubProductLabel.
			if (supplement.getId_sub_product() != 0)
				continue;

			if (supplement.isNo_printable())
				continue;

			if(supplement.isHidden_in_kitchen())
				continue;			
			if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {

				if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
					if (id_groupe_option != supplement.getId_groupe_option()) {
						String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
						ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option(), new Object[] {});
					}
					id_groupe_option = supplement.getId_groupe_option();
				}
				appendSupplemntKitchen(supplement, ticket);
			}
		}

		if (product.getNote() != null && !product.getNote().isEmpty())
			addNote(ticket, product.getNote());
	}

	private void addNameProduitLabel(final Ticket2 ticket, String nameProduct, boolean background_black, String sizeProduct,
			final String name_zone) {
		String str = "";
		// The zone name is appended in parentheses before wrapping and uppercasing, so it wraps
		// and changes case together with the product name.
		nameProduct = name_zone != null && !name_zone.equals("") ? nameProduct + "(" + name_zone + ")" : nameProduct;
		str += formatMax(nameProduct);

		if (AppLocal.UPPERCASE_KITCHEN_TICKET)
			str = str.toUpperCase();

		String[] tab_chaines = str.split(" ");

		// Wrap the words into lines that fit the ticket width at double-width text
		List<String> chaines = new ArrayList<>();
		String chaine_tmp = "";
		int width_chaine = 2;
		for (String chaine : tab_chaines) {
			// Adding the word plus one separator space, doubled for the 2x text width, must stay
			// within TICKET_WIDTH. With TICKET_WIDTH 48, a line holds at most 24 characters
			// including spaces.
			if ((chaine_tmp.length() + chaine.length() + 1) * width_chaine <= TICKET_WIDTH) {
				chaine_tmp += chaine + " ";
			} else {
				String string_to_add = chaine_tmp;
				// chaine_tmp always ends with a space here, which is stripped. If the very first
				// word is already too wide, chaine_tmp is still empty and substring(0, -1) throws.
				string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
				chaines.add(string_to_add);
				chaine_tmp = chaine + " ";
			}
		}
		{
			// The last partial line is flushed after the loop. An empty name still yields one
			// empty line, since split gives a single empty word.
			String string_to_add = chaine_tmp;
			string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
			chaines.add(string_to_add);
		}

		for (String chaine : chaines) {

			// The size and reverse flags are reset before each wrapped line, so every line starts
			// from the same style, whatever the previous one left.
			ticket.setTextSize(1, 1);
			ticket.setReversedText(false);
			ticket.setTextSize(2, 2);

			if (background_black)
				ticket.setReversedText(true);

			int size_chaine = chaine.length() * width_chaine;

			// Counts the padding spaces in character cells at double width. A 10-character line on
			// a 48-wide ticket gives (48 - 20) / 2 = 14 spaces.
			int numSpace = (TICKET_WIDTH - size_chaine) / width_chaine;

			ticket.append(chaine);
			// Pad the line so the reversed background spans the full width
			for (int i = 0; i < numSpace; i++) {
				ticket.append(" ");
			}
		}

		// Restores the kitchen default of normal width and double height, with no reverse, before
		// the size line, so it is not printed on the black background.
		ticket.setTextSize(1, 2);

		ticket.setReversedText(false);

		if (sizeProduct != null && !sizeProduct.isEmpty()) {
			ticket.blankLine(2);
			ticket.addNewLine(1, "TAILLE : " + sizeProduct, new Object[] {});
			ticket.blankLine(1);
		} else
			ticket.blankLine(2);

		ticket.setBoldText(false);
		ticket.setTextSize(1, 2);
	}

	private void appendOrder(TicketInfo order, Ticket2 ticket) {

		appendOrder(order, ticket, false);
	}

	/**
	 * Tells whether the customer details are to be printed on the ticket of this order.
	 */
	private boolean isValidPrintInfosCustomer(TicketInfo order) {
		// Customer details are never printed in Borne mode or for orders sent from a borne.
		// Otherwise they are printed if the option is on, for outside orders not sent from the
		// register, or for types other than Sur Place and A Emporter. A Emporter qualifies only
		// for phone orders.
		boolean caisseOk = (AppLocal.modeCaisse != null && !AppLocal.modeCaisse.equals("Borne")
				&& (order.getSent_from() == null || !order.getSent_from().equalsIgnoreCase("borne"))) ? true : false;

		return caisseOk
				&& (AppLocal.ADD_CUSTOMER_INFO_TO_TICKET
						|| (order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("outside")
								&& order.getSent_from() != null && !order.getSent_from().equalsIgnoreCase("caisse"))
						|| (order.getType() != null && !order.getType().equalsIgnoreCase("Sur Place")
								&& (!order.getType().equalsIgnoreCase("A Emporter") || order.isTake_away_phone())));

	}

	/**
	 * The source list also holds "Dishop", which the type list does not. Both lists are rebuilt on
	 * every call.
	 */
	private void initPlatFromInfosOrder() {
		platFormTypesOrder = new ArrayList<String>();
		platFormTypesOrder.add("Delivero");
		platFormTypesOrder.add("Uber Eats");
		platFormTypesOrder.add("Just Eat");
		platFormTypesOrder.add("Smood");
		platFormTypesOrder.add("Deliveroo");

		platFormSourcesOrder = new ArrayList<String>();
		platFormSourcesOrder.add("Delivero");
		platFormSourcesOrder.add("Uber Eats");
		platFormSourcesOrder.add("Just Eat");
		platFormSourcesOrder.add("Smood");
		platFormSourcesOrder.add("Deliveroo");
		platFormSourcesOrder.add("Dishop");
	}

    public void printCloseCaisseCenter(int nbOrder, double caNet, List<Course> courses, double caCanceld, double tvas,
                                       List<PaymentLine> payments, List<TaxeLine> taxes, List<UserCaisseInfo> users,
                                       CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart, Date dateEnd,
                                       String title, double discountOrders, double discountLines, CaisseZ zcaisse,
                                       List<TicketInfo> orders, List<LogPanier> logs, List<RankTypeOrder> dataTypeOrders,
                                       Decreaser decreaser, String type_rapport, int number_impression, double fondcaisseReel, double fondcaissecalcule
            , List<TicketInfo> detailDiscountOrders, List<TicketInfo> notesCanceled, List<RankTypeOrder> dataTypePlatformOrders
            , List<GroupedTax> globalTaxes, double total_ht_taxable, double total_ht_no_taxable) {

        // printerCaisse must be set before this call. The width is stored in static fields, so the
        // last report printed sets it for every PrinterHelper instance.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH ;

        Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);

        ticket.setBoldText(true);

        appendHeader_Marque(ticket,marqueNF);

        ticket.setBoldText(false);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(2, 2);
        ticket.addNewLine(1,AppLocal.getIntString("Text.financial.report").toUpperCase());

        ticket.addNewLine(1,title.toUpperCase());

        ticket.setTextSize(1,1);

        // Monthly reports ("m" or "month") print the month name and year, annual reports ("a")
        // print only the year, and anything else, including null, prints the full start and end
        // date with time. Date.getYear counts from 1900, which is why 1900 is added, and getMonth
        // is zero-based, which is why 1 is added.
        if(type_rapport != null && (type_rapport.equals("m") || type_rapport.equals("month"))){

            ticket.addNewLine(1,DateUtils.getNameOfMonth(dateStart.getMonth()+1) + " " +
                    (dateStart.getYear()+1900));

        }else if(type_rapport != null && type_rapport.equals("a")){

            ticket.addNewLine(1,String.valueOf(dateStart.getYear()+1900));

        }else {
            // Both sides of the conditional format the same date, so the year comparison has no
            // effect on the output.
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart) : dateFormatter.format(dateStart))
                    + "    " + HorraireFormatter.format(dateStart));
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd) : dateFormatter.format(dateEnd))
                    + "    " + HorraireFormatter.format(dateEnd));
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.turnover"));

        ticket.setBoldText(false);
        ticket.setTextSize(1,2);
        ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(caNet));

        ticket.setTextSize(1,1);
        ticket.addNewLine(1,nbOrder+ " " +AppLocal.getIntString("Text.orders"));

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        // With global taxes, the pre-tax total is caNet minus every grouped tax. For example, 110
        // net with taxes of 8 and 2 gives 100.
        if(AppLocal.MODULE_TVA_GLOBAL){

            double total_before_taxes = caNet ;

            for(GroupedTax tx : globalTaxes){
                total_before_taxes -= tx.getTotal_tax();
            }

            ticket.addNewLine(3,
                    "Total avant taxes : ",
                    Formats.CURRENCY.formatValue(total_before_taxes));

            // The taxable and non-taxable totals are printed only when at least one of them is
            // non-zero.
            if(total_ht_taxable != 0 || total_ht_no_taxable != 0){

                ticket.addNewLine(3,
                        "Total HT Taxable : ",
                        Formats.CURRENCY.formatValue(total_ht_taxable));

                ticket.addNewLine(3,
                        "Total HT no Taxable : ",
                        Formats.CURRENCY.formatValue(total_ht_no_taxable));

            }

            for(GroupedTax tx : globalTaxes){
                ticket.addNewLine(3,
                        tx.getName(),
                        Formats.CURRENCY.formatValue(tx.getTotal_tax()));

            }

        }else {

            // Per-rate VAT table. The columns are aligned by padding text to 11 characters,
            // matching the "TVA        Total TVA" header. Names longer than 11 characters get no
            // padding and shift the columns.
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "TVA");

            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);

            ticket.blankLine(1);
            ticket.addNewLine(3, "TVA        Total TVA", "Total HT   Total TTC");

            double total_Tva = 0;
            double total_HT = 0;
            double total_TTC = 0;

            for (TaxeLine taxe : taxes) {

                // Tax lines with a zero total are omitted from both the table and the totals row.
                if(taxe.getTotal() == 0) continue;

                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                int nmbSpce_name = 11 - name_taxe.length();

                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(name_taxe);
                for(int i= 0 ; i < nmbSpce_name; i ++){
                    stringBuilderName.append(" ");
                }

                // The padding after the HT amount is computed from the width of the TTC amount,
                // not the HT amount. A TTC of "12,50" (5 characters) gives 6 spaces after the HT
                // value.
                int nmbSpce = 11 - taxe.printTTC().length();

                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for(int i= 0 ; i < nmbSpce; i ++){
                    stringBuilder.append(" ");
                }

                ticket.addNewLine(3,
                        stringBuilderName.toString() +taxe.printTaxe(),
                        stringBuilder.toString()+taxe.printTTC());


                total_Tva += taxe.getTax() ;
                total_HT += taxe.getHt() ;
                total_TTC += taxe.getTotal() ;

            }

            // The totals row follows the same padding rule: its spacing is derived from the length
            // of the total TTC.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();

            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for(int i= 0 ; i < nmbSpce; i ++){
                stringTotal.append(" ");
            }

            ticket.addNewLine(3,"Total      " +TaxLineInfo.printThisDoubleAsAmount(total_Tva),
                    stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition encaissement");

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.blankLine(1);

        // A payment type of "Avoir" is split by sign: a positive value is a credit note received
        // and zero or below is a credit note paid out. Every other type goes through
        // getOfficialPayement. A null payment type throws here.
        for (PaymentLine paymentLine : payments) {

            if(!paymentLine.getM_PaymentType().equals("Avoir")) {

                ticket.addNewLine(1,
                        getOfficialPayement(paymentLine.getM_PaymentType()) +
                                " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

            }else {

                if (paymentLine.getM_PaymentValue() > 0) {

                    ticket.addNewLine(1, "Avoir Encaissé : "
                           + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

                } else {

                    ticket.addNewLine(1, "Avoir Décaissé : "
                            + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

                }
            }
        }

        // Second pass over payments that prints counts only for the card and meal-voucher types.
        // Other types print no count line.
        for (PaymentLine paymentLine : payments) {

            switch (paymentLine.getM_PaymentType()) {
                case "CB": {
                    ticket.addNewLine(1,
                           paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                    break;
                }
                case "Carte Ticket Resto": {
                    ticket.addNewLine(1,
                          paymentLine.getNombre() + " Carte Ticket Resto");
                    break;
                }
                case "Ticket Resto": {
                    ticket.addNewLine(1,
                            paymentLine.getNombre() + " Tickets Resto");
                    break;
                }
            }
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition type");

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.blankLine(1);

        for (RankTypeOrder type : dataTypeOrders) {

            ticket.addNewLine(1,
                    AppConstants.getTypeOrder(type.getName()) +
                            " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));

        }

        // Platform order types print their raw name with the CURRENCY format, unlike the regular
        // types above, which use the localized type label and CURRENCY_PRINTED.
        if(dataTypePlatformOrders != null && !dataTypePlatformOrders.isEmpty()){

            ticket.blankLine(1);

            for (RankTypeOrder type : dataTypePlatformOrders) {

                ticket.addNewLine(1,
                        type.getName() +
                                " : " + Formats.CURRENCY.formatValue(type.getCa()));

            }

        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);
        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion"));

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.addNewLine(1,
                AppLocal.getIntString("Text.promotion.orders")
                        + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOrders));

        ticket.addNewLine(1,
                AppLocal.getIntString("Text.promotion.items")
                        + ": " + Formats.CURRENCY_PRINTED.formatValue(discountLines));

        ticket.blankLine(1);

        if(detailDiscountOrders != null && detailDiscountOrders.size() > 0){

            ticket.blankLine(2);

            ticket.addNewLine(3,"Num date heure", "caissier Réduction");

            for (TicketInfo order : detailDiscountOrders) {

                appendOrderDiscount(order,ticket);

            }

            ticket.blankLine(1);

        }

        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Label.cashier"));

        ticket.setTextSize(1,1);
        ticket.setBoldText(false);

        for (UserCaisseInfo user : users) {
            ticket.addNewLine(1,
                    user.getName() + " : " + user.printTotal());
        }

        ticket.blankLine(1);

        // The running sum of course prices is accumulated but not printed anywhere in this method.
        double val_course = 0;
        if(courses != null && courses.size() >0){

            ticket.addLineOfDashes();
            ticket.blankLine(1);

            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Button.courses"));

            ticket.setBoldText(false);
            ticket.setTextSize(1,1);

            // The column fractions, 0.3 + 0.2 + 0.2 + 0.3, add up to the full ticket width.
            addColumnCourse(AppLocal.getIntString("Text.article"),0.3,ticket);
            addColumnCourse( AppLocal.getIntString("Text.price"),0.2,ticket);
            addColumnCourse(AppLocal.getIntString("Label.heure"),0.2,ticket);
            addColumnCourse(AppLocal.getIntString("Label.cashier"),0.3,ticket);
            ticket.blankLine(1);

            for (Course course : courses) {
                val_course += course.getPrice();
                appendCourse(course,ticket);
            }
        }

        // The canceled-products section needs both the PRINT_LOG_PANIER_ON_Z flag and a non-empty
        // log list.
        if(AppLocal.PRINT_LOG_PANIER_ON_Z){
            if(logs != null && logs.size() > 0){

                ticket.blankLine(1);
                ticket.addLineOfDashes();
                ticket.setTextSize(1,2);
                ticket.setBoldText(true);
                ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.products"));

                ticket.blankLine(1);
                ticket.setTextSize(1,1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"QTE " +AppLocal.getIntString("Text.designation"),
                        AppLocal.getIntString("Text.price")  + "  H.Supp");

                for (LogPanier log : logs) {

                    appendLog(log,ticket);

                }
            }
        }

        // The canceled orders section prints whenever the orders list is non-empty. Per-order
        // detail is added only when PRINT_DETAIL_CANCELED_ORDERS_ON_Z is set.
        if(orders != null && orders.size() > 0){

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.orders"));
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(caCanceld));

            if(AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z){

                ticket.blankLine(1);
                ticket.setTextSize(1,1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"Num date heure", "caissier Total");

                for (TicketInfo order : orders) {

                    appendOrder(order,ticket,true);

                }
            }
        }

        if(AppLocal.PRINT_CANCELED_ORDERS_ON_Z){
            if(notesCanceled != null && notesCanceled.size() > 0){

                // The canceled notes total is summed here from the notes themselves; it is not
                // passed in as caCanceld is for orders.
                double totalNoteCanceled = 0 ;
                for (TicketInfo order : notesCanceled) {
                    totalNoteCanceled += order.getTotalOrder();
                }

                ticket.blankLine(1);
                ticket.addLineOfDashes();
                ticket.setTextSize(1,2);
                ticket.setBoldText(true);
                ticket.addNewLine(1,"Notes annulées");
                ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(totalNoteCanceled));

                if(AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z){

                    ticket.blankLine(1);
                    ticket.setTextSize(1,1);
                    ticket.setBoldText(false);
                    ticket.addNewLine(3,"Num date heure", "caissier Total");

                    for (TicketInfo order : notesCanceled) {

                        appendOrder(order,ticket,true);

                    }
                }
            }
        }
        // The title must match " Z caisse " or " X caisse " including the surrounding spaces, or
        // the cash fund section is skipped entirely. Case is ignored.
        if(title.equalsIgnoreCase(" Z caisse ") || title.equalsIgnoreCase(" X caisse ")){

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);

            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Label.cash.fund"));

            ticket.setTextSize(1,1);
            ticket.setBoldText(false);

            if(title.equalsIgnoreCase(" Z caisse ")){
                // Z reports prefer the stored Z record's funds. The cash register's own funds are
                // a fallback used only when no Z record exists.
                if (zcaisse != null) {

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                            " : "+Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_open()));

                    // The closing fund from the Z record is printed only when it is above zero,
                    // but the fallback branch always prints the closing fund.
                    if (zcaisse.getFund_close() > 0)
                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.closing")+
                            " :" + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_close()));

                } else if (caisse != null) {

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                            " : "+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.closing")+
                            " :"+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));
                }
            }
            // The X branch reads caisse without the null check the Z branch makes, so an X report
            // requires a non-null caisse.
            if(title.equalsIgnoreCase(" X caisse ")){

                ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                        " : "+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
            }

            if(fondcaisseReel > 0)
            ticket.addNewLine(1," Fond de caisse réel avant fermeture :"+Formats.CURRENCY_PRINTED.formatValue(fondcaisseReel));

            if(fondcaissecalcule > 0)
            ticket.addNewLine(1," Fond de caisse calculé après fermeture:"+Formats.CURRENCY_PRINTED.formatValue(fondcaissecalcule));

            // The gap is calculated fund minus real fund and is printed only when positive. With
            // 150 calculated and 120 counted it prints 30; a shortfall in the other direction
            // prints nothing.
            double ecart = fondcaissecalcule - fondcaisseReel ;

            if(ecart > 0)
            ticket.addNewLine(1,"Écart :"+Formats.CURRENCY_PRINTED.formatValue(ecart));

        }

        ticket.blankLine(6);

        // Uses a full cut when the auto-cutter flag is set and a half cut otherwise.
        if(AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        }else {
            ticket.halfCut();
        }

        // The copy must be taken after the cut has been added, so every repeated copy ends with
        // its own cut and the copies separate on the printer.
        List<Integer> mesBytesInteger = new ArrayList<>();
        mesBytesInteger.addAll(ticket.bytes);

        // Starts at 1 because the buffer already holds one full copy. Snapshotting the bytes first
        // keeps the copy from growing while it is appended: with number_impression 3, a 100-byte
        // ticket becomes 300 bytes. A value of 0 or 1 prints exactly one copy.
        for(int h=1 ; h < number_impression ; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }

        printTicket(printerCaisse.getIp(),printerCaisse.getNamePrinter(),printerCaisse.getType(),ticket,"Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),printerCaisse.getBand_rate(),
                printerCaisse,decreaser);
    }


    /**
     * Reverses text for right-to-left printing only when Arabic printing and RTL are both enabled
     * and the text actually contains Arabic. Otherwise the text is returned unchanged.
     */
    private String textAfterCheckLanguage(String text) {

        if(AppLocal.PRINT_ARABIC && AppLocal.PRINT_RTL && com.telvozo.pos.util.StringUtils.containsArabic(text))
            text = com.telvozo.pos.util.StringUtils.textRTL(text);

        return text;

    }

    /**
     * Prints a "without <ingredient>" line framed by "####" markers.
     */
    private void addNameIngredient(Ticket2 ticket,ItemOrderInfo ingredient) {

        StringBuilder textByLangaugeBuilder = new StringBuilder();

        // When Arabic printing is on, the name is built as "english(arabic)". If only one of the
        // two names is present it is used alone, and the parentheses appear only when both exist.
        if(AppLocal.PRINT_ARABIC) {

            String arabic_name = ingredient.getNameByLanguage("ar");

            String english_name = ingredient.getNameByLanguage("en");

            if (english_name != null && !english_name.isEmpty()) {

                textByLangaugeBuilder.append(english_name);

                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append("(");
                }
            }

            if (arabic_name != null && !arabic_name.isEmpty()) {
                textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name));
            }

            if (english_name != null && !english_name.isEmpty()) {
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append(")");
                }
            }

        }
        // Falls back to printName(true) when Arabic printing is off or both language names are
        // missing or empty.
        String nameIngredient = textByLangaugeBuilder.toString().isEmpty() ?
                ingredient.printName(true) : textByLangaugeBuilder.toString();

        String line = formatMax("#### "+textAfterCheckLanguage(AppLocal.getIntString("Label.without"))+" "+
                                                             nameIngredient+ " ####");

        ticket.addNewLine(1, line);
    }

    /**
     * Prints the product name at double size; with Arabic printing on and both names present the
     * result is "English(Arabic)", and if neither localized name exists it falls back to
     * getNameProduct().
     */
    private void addNameItem(Ticket2 ticket, ProductTicket productMenu) {
        StringBuilder textByLangaugeBuilder = new StringBuilder();
        if (AppLocal.PRINT_ARABIC) {
            String arabic_name = productMenu.getNameByLanguage("ar");
            String english_name = productMenu.getNameByLanguage("en");
            if (english_name != null && !english_name.isEmpty()) {
                textByLangaugeBuilder.append(english_name);
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append("(");
                }
            }
            if (arabic_name != null && !arabic_name.isEmpty()) {
                textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name));
            }

            if (english_name != null && !english_name.isEmpty()) {
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append(")");
                }
            }
        }
        String nameItem = textByLangaugeBuilder.toString().isEmpty() ? textAfterCheckLanguage(productMenu.getNameProduct()) : textByLangaugeBuilder.toString();
        // A count above one is prefixed, e.g. 3 of "Burger" gives "3 Burger"; a count of one or
        // less shows the bare name.
        String full_name_item = productMenu.getNumberProduct() > 1 ? productMenu.getNumberProduct() + " " + nameItem : nameItem;
        String str = formatMax("  " + full_name_item);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(0, str);
        // Leaves the ticket in 1x2 text size, not 1x1, for whatever is printed next.
        ticket.setTextSize(1, 2);

    }

    private void addTypeOrder(Ticket2 ticket, TicketInfo order) {

        if (AppLocal.PRINT_ARABIC) {

            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + AppConstants.getTypeOrderEN(order.getType()) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);

            ticket.setTextSize(2, 2);
            ticket.addNewLine(1, " " + textAfterCheckLanguage(AppConstants.getTypeOrderAR(order.getType())) + " ");
            ticket.setTextSize(1, 1);
        } else {
            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + textAfterCheckLanguage(AppConstants.getTypeOrder(order.getType())) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);
        }

    }

    /**
     * The unpaid test ignores the paid flag for platform orders, which always read as paid;
     * reverse video, though, follows isPaid() alone, so an unpaid platform order shows "PAID"
     * highlighted.
     */
    private void addStatusOrder(Ticket2 ticket, TicketInfo order, boolean borne) {

        if (AppLocal.PRINT_ARABIC) {

            String status_order_en = (!order.isPaid() && !order.isPlatform_order()) ? "UNPAID" : "PAID";
            String status_order_ar = (!order.isPaid() && !order.isPlatform_order()) ? "غير مدفوعة الأجر" : "مدفوعة الأجر";
            if (!order.isPaid()) {
                ticket.setReversedText(true);
            }
            ticket.addNewLine(1, status_order_en);
            ticket.setReversedText(false);
            ticket.addNewLine(1, textAfterCheckLanguage(status_order_ar));

        } else {

            String status_order = (!order.isPaid() && !order.isPlatform_order()) ? AppLocal.getIntString("Text.not.paid") : AppLocal.getIntString("Text.paid");
            // A terminal order overrides the label only when it is really paid, not when it counts
            // as paid as a platform order.
            if (borne && order.isPaid()) {
                status_order = AppLocal.getIntString("Text.paid.at.terminal");
            }
            if (!order.isPaid()) {
                ticket.setReversedText(true);
            }
            ticket.addNewLine(1, textAfterCheckLanguage(status_order));
            ticket.setReversedText(false);

        }

    }

    private void addTitleRecap(Ticket2 ticket, TicketInfo order, String orderNum) {
        if (AppLocal.PRINT_ARABIC) {
            ticket.addNewLine(1, "ORDER SUMMARY " + orderNum);
            ticket.addNewLine(1, textAfterCheckLanguage("ملخص الطلب"));

        } else {

            String titleRecap = textAfterCheckLanguage(AppLocal.getIntString("Text.recap.order")) + " " + orderNum;
            // Each character is counted as three units of width; e.g. a 20-character title gives
            // 61, so with TICKET_WIDTH 48 the title and number go on two lines.
            if (titleRecap.length() * 3 + 1 > TICKET_WIDTH) {
                ticket.addNewLine(1, textAfterCheckLanguage(AppLocal.getIntString("Text.recap.order")));
                ticket.addNewLine(1, orderNum);

            } else {
                ticket.addNewLine(1, textAfterCheckLanguage(AppLocal.getIntString("Text.recap.order")) + " " + orderNum);

            }
        }

    }

    private void addMessageFooter(Ticket2 ticket) {
        ticket.setTextSize(2, 2);
        if (AppLocal.PRINT_ARABIC) {
            ticket.addNewLine(1, "please proceed to checkout");
            ticket.addNewLine(1, textAfterCheckLanguage("يرجى المتابعة إلى مرحلة الدفع"));
        } else {

            ticket.addNewLine(1, "MERCI DE PASSER À LA CAISSE");
        }
        ticket.setTextSize(1, 1);
    }

    private void setIdentificationLogiciel(Ticket2 ticket, String signature, String versionSoftware, String nameSoftware) {
        // Needs a signature of at least 19 characters, since characters 2, 6, 12 and 18 are read;
        // a shorter one throws StringIndexOutOfBoundsException.
        ticket.addNewLine(1, "(NF525) B 0413 " + signature.charAt(2) + signature.charAt(6) + signature.charAt(12) + signature.charAt(18) + " " + nameSoftware + "  " + versionSoftware);
    }

    /**
     * Unlike addStatusOrder, an unpaid "Dishop" order counts as paid only when its payment mode is
     * exactly "stripe"; other unpaid orders count as paid only if they are platform orders.
     */
    private void setStatusPaid(Ticket2 ticket, TicketInfo order, boolean borne) {
        boolean paid = false;
        if (order.isPaid()) {
            paid = true;
        } else {
            if (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop")) {
                paid = (order.getModePayment() != null && order.getModePayment().equals("stripe")) ? true : false;
            } else {
                paid = order.isPlatform_order();
            }
        }
        String status_order = paid ? AppLocal.getIntString("Text.paid") : AppLocal.getIntString("Text.not.paid");
        if (borne && order.isPaid()) {
            status_order = AppLocal.getIntString("Text.paid.at.terminal");
        }
        // Highlighting follows the computed paid flag here, so platform or stripe orders are never
        // printed reversed.
        if (!paid) {
            ticket.setReversedText(true);
        }
        ticket.addNewLine(1, status_order);
        ticket.setReversedText(false);

    }

    private void appendOrderDiscount(TicketInfo order, Ticket2 ticket) {

        ticket.addNewLine(3, order.getNumberOrderTorint() + " " + DateUtils.FORMATTER_DATE_HOUR.format(order.getDate()), order.getNameUser() + " " + Formats.CURRENCY.formatValue(order.getDiscountOrderAndLines()));
    }

    public void printTPETicket(String ticketContent, BufferedImage qrCodeImage) {
        // This local width shadows the static TICKET_WIDTH field, so the terminal receipt is
        // always laid out at 384 whatever the static holds.
        final int TICKET_WIDTH = 384; // Largeur fixe
        Ticket2 ticket = new Ticket2(384, 384);

        String[] lines = ticketContent.split("\n");
        boolean isFirstCGCombined = false; // Flag pour suivre la première fusion

        for (String line : lines) {
            line = line.trim();
            // Strips every "))))" run before the two-letter prefix is tested, so a line that began
            // with it is classified by what follows.
            line = line.replace("))))", "");

            // Only the first "cG" line is swapped for the fixed header; the flag makes every later
            // "cG" line fall through to the next branch.
            if (!isFirstCGCombined && line.startsWith("cG")) {
                // Remplacer la première ligne "cG" par un en-tête fixe
                String combinedText = "CENTRE MONETIQUE INTERBANCAIRE";
                ticket.setBoldText(true);
                ticket.addNewLine(1, combinedText);
                ticket.setBoldText(false);
                isFirstCGCombined = true; // Marquer que la première fusion a été faite

            } else if (line.startsWith("cG") && !line.contains("ANNULATION") && !line.contains("DEBIT")) {
                continue; // Ignore les autres lignes "cG" hors annulation et débit
            } else if (line.startsWith("gN") || line.startsWith("gG")) {
                ticket.setTextSize(1, 1);
                ticket.addNewLine(1, line.substring(2).trim());

            } else if (line.startsWith("dG")) {
                ticket.setTextSize(2, 2);
                ticket.addNewLine(1, line.substring(2).trim());
                ticket.blankLine(1);

            } else if (line.startsWith("sN")) {
                ticket.addNewLine(1, line.substring(2).trim());
                ticket.addLineOfDashes();
            } else if (line.startsWith("cN")) {
                ticket.addNewLine(1, line.substring(2).trim());
            } else {

                // A "MONTANT:" line is printed whole, and then also reaches the if/else below, so
                // it appears a second time with its first two characters cut.
                if (line.startsWith("MONTANT:")) {
                    ticket.addNewLine(0, line);
                    ticket.blankLine(1);

                }
                // Both tests look for the same text, so only lines containing "TICKET A" take the
                // normal-size bold path; all other lines, including blank ones left by trim, print
                // at double size.
                if (line.contains("TICKET A") || line.contains("TICKET A")) {
                    ticket.setTextSize(1, 1);
                    ticket.setBoldText(true);
                    ticket.addNewLine(1, line.substring(2).trim());
                    ticket.blankLine(1);
                } else {
                    ticket.blankLine(1);
                    ticket.setTextSize(2, 2);
                    ticket.addNewLine(1, line.substring(2).trim());
                    ticket.blankLine(1);

                }
            }
        }

        // Content starting with "002A" gets one less blank line before the QR code or the final
        // feed.
        if (!ticketContent.startsWith("002A")) {
            ticket.blankLine(1);

        }

        if (qrCodeImage != null) {
            ticket.blankLine(1);

            ticket.addImage(qrCodeImage);
        }
        ticket.blankLine(3);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        // Always sent to the cash-register printer; printerCaisse must be set before this call or
        // it throws NullPointerException.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Ticket TPE", "L'impression du ticket a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);

    }

    private void addNameZone(int numberZones, ZoneLines zoneLine, Ticket2 ticket) {
        // A zone heading is skipped only when this is the single zone and it is named "default";
        // with more zones the default one is printed under its translated name.
        if (zoneLine.getName() != null && (numberZones > 1 || !zoneLine.getName().equalsIgnoreCase("default"))) {

            String nameZone = zoneLine.getName().equalsIgnoreCase("default") ? AppLocal.getIntString("Text.default") : zoneLine.getName();
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, "Zone " + nameZone);
            ticket.setTextSize(1, 1);
            ticket.addLineOfDashes();

        }

    }

    /**
     * Prints one PDF label per unit of quantity, repeated printer.getNumber() times; the
     * fractional part of the quantity is dropped by the int cast, so 2.7 gives two labels.
     */
    private void printLabel(ItemLabel itemLabel, PrinterInfo printer, int indexLabel, int numberItems, String date, boolean lastElement, GenPDF genPDF, Decreaser decreaser) {

        int index = indexLabel;
        System.out.println("numberItems : " + numberItems);

        for (int z = 1; z <= (int) itemLabel.getQuantity(); z++) {

            // Labels are numbered from indexLabel upward, e.g. indexLabel 3 with 5 items gives
            // "3/5"; index is passed to generateLabelPdf after the increment.
            String numLabel = index + "/" + numberItems;
            index++;
            String commentaire = "";

            if (AppLocal.printNote) {
                if (itemLabel.getComment() != null && !itemLabel.getComment().isEmpty()) {
                    commentaire = "\n" + "(NB: " + itemLabel.getComment() + ")";
                }
            }

            StringBuilder optionsBuilder = new StringBuilder();

            if (itemLabel.getIngredientsNames() != null) {
                optionsBuilder.append(itemLabel.getIngredientsNames());
            }
            if (itemLabel.getSupplementsName() != null) {
                optionsBuilder.append(itemLabel.getSupplementsName());
            }
            if (itemLabel.getSubItemsNames() != null) {
                optionsBuilder.append(itemLabel.getSubItemsNames());
            }
            if (commentaire != null) {
                optionsBuilder.append(commentaire);
            }

            String options = optionsBuilder.toString();

            for (int i = 0; i < printer.getNumber(); i++) {
                String bipper = "";
                if (itemLabel.getBipper() != 0) {
                    bipper = "BIP " + itemLabel.getBipper();
                }
                try {
                    // Only the copies of the last unit of the last item request a cut, so a batch
                    // of labels is cut once at its end.
                    boolean doCut = lastElement && (z == (int) itemLabel.getQuantity());

                    String dateAndBipperOrPlusTard = date;
                    // A "later" serve time replaces the date with a take-away-later text on the
                    // label.
                    if (itemLabel.getTimeServed() != null && itemLabel.getTimeServed().equalsIgnoreCase("later")) {
                        dateAndBipperOrPlusTard = "Emporter plus tard";
                    }

                    StringBuilder name = new StringBuilder();

                    if (itemLabel.getSizeProduct() != null && !itemLabel.getSizeProduct().isEmpty()) {

                        if (AppLocal.LABEL_SIZE_FIRST) {
                            name.append(itemLabel.getSizeProduct()).append(" - ");
                        }

                    }

                    name.append(itemLabel.getNameProduct());

                    if (itemLabel.getSizeProduct() != null && !itemLabel.getSizeProduct().isEmpty()) {

                        if (!AppLocal.LABEL_SIZE_FIRST) {
                            name.append(" - ").append(itemLabel.getSizeProduct());
                        }

                    }

                    String productSizeAndName = name.toString();

                    System.out.println("itemLabel.getPlaceServed() : " + itemLabel.getTypeOrder());

                    String typeOrder_nameZone = itemLabel.getTypeOrder();

                    if (itemLabel.getZoneName() != null) {
                        typeOrder_nameZone += "\n" + itemLabel.getZoneName();
                    }
                    genPDF.generateLabelPdf(printer, printer.getIp(), printer.getNamePrinter(), typeOrder_nameZone, "N°" + itemLabel.getNumberOrder(), productSizeAndName, numLabel, options, dateAndBipperOrPlusTard, itemLabel.getStatus(), doCut, bipper, decreaser, index);

                } catch (IOException ex) {

                    try {
                        Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "L'impression de l'etiquette", new Date().getTime(), ""));
                    } catch (IOException ext) {
                        LogToFile.log("severe", null, ext);
                    }
                    LogToFile.log("severe", null, ex);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        }
    }

    /**
     * Uses the ticket field, which headerKitchenTicketLabel must set up before anything is added;
     * indexLabel is passed one lower to the header.
     */
    private void printLabelNormal(TicketInfo order, ItemLabel itemLabel, PrinterInfo printer, int indexLabel, int numberItems, Decreaser decreaser) {

        headerKitchenTicketLabel(order, itemLabel.getNumberOrder(), indexLabel - 1);

        ticket.setTextSize(1, 2);
        if (AppLocal.PRODUCT_KITCHEN_BOLD) {
            ticket.setBoldText(true);

        }
        String zone_name = itemLabel.getZoneName();
        addNameProduitLabel(ticket, itemLabel.printName(true), AppLocal.PRINT_FOND, itemLabel.getSizeProduct(), zone_name);
        String str = "";
        ticket.blankLine(1);
        for (ItemOrderInfo ingredient : itemLabel.getIngredients()) {
            str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
            ticket.addNewLine(1, str);
        }

        // Group headers are printed only when the group id changes, so supplements must arrive
        // grouped together; the 0 start means a group with id 0 gets no header.
        int id_groupe_option = 0;
        for (OptionItemOrder supplement : itemLabel.getSupplements()) {

            if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                if (id_groupe_option != supplement.getId_groupe_option()) {
                    String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                    ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                }
                id_groupe_option = supplement.getId_groupe_option();
            }
            appendSupplemntKitchen(supplement, ticket);
        }

        if (itemLabel.getSubItems() != null) {

            for (ProductTicket subItem : itemLabel.getSubItems()) {
                String prefix_item = "  ";
                String full_name_item = subItem.getNumberProduct() > 1 ? subItem.getNumberProduct() + " " + subItem.getNameProduct() : subItem.getNameProduct();
                String name_item = full_name_item;
                ticket.align(0, prefix_item);
                ticket.setTextSize(2, 2);
                if (AppLocal.PRINT_FOND) {
                    ticket.setReversedText(true);
                    name_item = " " + full_name_item + " ";

                }
                ticket.align(0, name_item);
                ticket.setReversedText(false);
                ticket.setTextSize(1, 2);
                String str_item = prefix_item + name_item;

                // Pads after the double-width name to fill the line; each character counts twice,
                // so numSpace turns negative, adding nothing, once the text passes half the width.
                if (str_item.length() < TICKET_WIDTH) {
                    int numSpace = TICKET_WIDTH - str_item.length() * 2;

                    for (int i = 0; i < numSpace; i++) {
                        ticket.append(" ");
                    }
                }
                ticket.blankLine(1);
                for (ItemOrderInfo ingredient : subItem.getIngredients()) {
                    str = formatMax("#### " + AppLocal.getIntString("Label.without") + " " + ingredient.printName(true) + " ####");
                    ticket.addNewLine(1, str);
                }

                int id_groupe_option_item = 0;
                for (OptionItemOrder supplement : subItem.getSupplements()) {

                    if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                        if (id_groupe_option_item != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                        }
                        id_groupe_option_item = supplement.getId_groupe_option();
                    }

                    appendSupplemntKitchen(supplement, ticket);
                }

                if (subItem.getComment() != null && !subItem.getComment().isEmpty()) {
                    addNote(ticket, subItem.getComment());
                }
            }
        }

        footerKitchenTicket(ticket, printer, itemLabel.getNumberOrder(), decreaser, false, numberItems, indexLabel, order, false);
    }

    private void addNameZone(int numberZones, ZoneItems zoneItem, Ticket2 ticket) {

        if (zoneItem.getName() != null && (numberZones > 1 || !zoneItem.getName().equalsIgnoreCase("default"))) {

            String nameZone = zoneItem.getName().equalsIgnoreCase("default") ? AppLocal.getIntString("Text.default") : zoneItem.getName();
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, "Zone " + nameZone);
            ticket.setTextSize(1, 1);
            ticket.addLineOfDashes();

        }

    }

    private void addDetailSubProduct(Ticket2 ticket, ProductTicket subProduct) {

        ticket.setTextSize(1, 2);
        String multiplicity = "";

        if (subProduct.getNumberProduct() == 1) {

            multiplicity = "1X - ";

        } else {

            multiplicity = subProduct.getNumberProduct() + "X - ";

        }

        String full_name_item = multiplicity + subProduct.getNameProduct();
        String name_item = full_name_item;
        ticket.setTextSize(2, 2);
        if (AppLocal.PRINT_FOND) {
            ticket.setReversedText(true);

        }
        ticket.addNewLine(0, name_item);
        ticket.setReversedText(false);
        ticket.setTextSize(1, 2);

        // Hidden and non-printable supplements are skipped and do not update the last group id, so
        // a header can still appear for the next visible one.
        int id_groupe_option = 0;
        if (subProduct.getSupplements() != null) {
            for (OptionItemOrder supplement : subProduct.getSupplements()) {

                if (!supplement.isNo_printable() && !supplement.isHidden_in_kitchen()) {
                    if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                        if (id_groupe_option != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                        }
                        id_groupe_option = supplement.getId_groupe_option();
                    }
                    appendSupplemntKitchen(supplement, ticket);
                }
            }
        }

    }

    /**
     * Long names are split into chunks of TICKET_WIDTH - 8 characters; e.g. width 48 and a
     * 90-character name give two 40-character lines plus a final 10-character line that holds the
     * price.
     */
    private void appendSubProductPlusTard(ProductTicket subProduct, Ticket2 ticket) {

        int sizeDesignation = TICKET_WIDTH - 8;
        String itemName;
        // A name exactly divisible by the chunk size leaves an empty last line carrying only the
        // price.
        if (subProduct.getNameProduct().length() > sizeDesignation) {

            int nbrLignofProduct = subProduct.getNameProduct().length() / sizeDesignation;

            for (int i = 0; i < nbrLignofProduct; i++) {
                String itemName1;
                String ligne = subProduct.getNameProduct().substring(sizeDesignation * i, sizeDesignation * (i + 1));

                if (i == 0) {

                    itemName1 = ticket.formatMax(StringUtils.rightPad(printMultiply(subProduct.getNumberProduct()), 4) + ligne);
                } else {

                    itemName1 = StringUtils.rightPad("", 4) + ligne;
                }
                // Every printed line, including the price line, adds to the running line count
                // kept in nombreLignesInCammande.
                nombreLignesInCammande++;
                ticket.setBoldText(true);
                ticket.addNewLine(0, itemName1.toUpperCase());
                ticket.setBoldText(false);
            }

            itemName = "    " + subProduct.getNameProduct().substring(sizeDesignation * nbrLignofProduct);

        } else {

            itemName = ticket.formatMax(StringUtils.rightPad(printMultiply(subProduct.getNumberProduct()), 4) + subProduct.getNameProduct());

        }

        nombreLignesInCammande++;
        ticket.setBoldText(true);
        // The price is quantity times unit price, left-padded to at least 7 characters for right
        // alignment.
        ticket.addNewLine(3, itemName.toUpperCase(), StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(subProduct.getPriceProduct() * subProduct.getNumberProduct()), 7));
        ticket.setBoldText(false);

    }

		
		
		public String printTotal(double m_dTotal) {
			return Formats.CURRENCY.formatValue(m_dTotal);
			
		}


	
		
	
		
	
		
		//////////////////// CashLogy /////////////////////////////
		// Les montants reçus sont en centimes.
		public void printCashlogySummary(MarqueNFC marqueNF,String status, double totalAvantBackOffice, double totalApresBackOffice,
				double montantInsere, double montantSorti, double montantNonRendu, double montantTotalConsolide) {
			// TICKET_WIDTH and AVAILABLE_WIDTH are static, so each print overwrites them for every
			// instance, and the last printer used sets the width seen by the shared helpers.
			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH=TICKET_WIDTH ;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
			ticket.setBoldText(true);
			appendHeader_Marque(ticket,  marqueNF);
			ticket.blankLine(1);
			// Ajouter les informations de l'opérateur, de la machine, date et heure
			  UserInfo user = getCurrentUser() ;
			    ticket.addNewLine(1, "Opérateur : " + user.getName(),new Object[0]);
			  
			     // The hostname property must be present; a missing value makes toUpperCase fail
			     // before anything is printed.
			     String name_machine = config.getStringProperty("machine.hostname");
				   ticket.addNewLine(1, dateFormatterFull.format(new Date())+" - "+name_machine.toUpperCase(),new Object[0]);
				   ticket.blankLine(1);
			  
			// Ajouter le résumé de l'opération           
				   ticket.setBoldText(false);
				  
				   ticket.addNewLine(0, "* Statut: " + status,new Object[0]);
				  
				   ticket.blankLine(1);
				   // Amounts arrive in cents, so each is divided by 100.0 before currency
				   // formatting, e.g. 1250 becomes 12.50 in the locale's currency format.
				   ticket.addNewLine(3, "* Total avant Accéder BackOffice: ", new Object[]{printTotal(totalAvantBackOffice / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Total après Accéder BackOffice: ", new Object[]{printTotal(totalApresBackOffice / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant inséré: ", new Object[]{printTotal(montantInsere / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant sorti: ",new Object[]{printTotal(montantSorti / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant non rendu: ", new Object[]{printTotal(montantNonRendu / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant total consolidé: ", new Object[]{printTotal(montantTotalConsolide / 100.0)});
				   ticket.blankLine(2);
				   
					 // Ligne de séparation           	
				   	ticket.addLineOfDashes();
				   	ticket.blankLine(1);
					ticket.setBoldText(true);
					 ticket.addNewLine(1, "Merci de votre visite!",new Object[0]);
					 ticket.blankLine(1);
					 ticket.addLineOfDashes();
					 ticket.blankLine(2);
					 String operation = "";
					 // The operation label depends only on which of the inserted and dispensed
					 // amounts are positive; when both are zero, or either is negative, the ticket
					 // is labelled as a back-office access.
					 if(montantInsere>0.0  && montantSorti>0.0) {
						 operation = "Entrée/Sortie Argent";
					 }
					 else if(montantInsere>0.0  && montantSorti==0.0) {
						 operation = "Entrée Argent";
					 }
					else if(montantSorti>0.0  && montantInsere==0.0) {
						 operation = "Sortie Argent";
					 }
					 else {
						 operation = "Accès au BackOffice";
					 }
					 
					 ticket.addNewLine(1, "N° de série: " +  com.telvozo.pos.util.StringUtils.formatLicence4jID(""+AppLocal.getLicenceId()),new Object[0]);
					 ticket.addNewLine(1, "Version logiciel : 10.0.1.27",new Object[0]);
					 ticket.addNewLine(1, "Type d'opération : "+operation,new Object[0]);
					 ticket.addNewLine(1, "(NF525)",new Object[0]);
					 
			       ticket.blankLine(6);
			
			// The Decreaser is built with an empty identifier and no ticket object; it is passed
			// through to printTicket with the job.
			Decreaser decreaser = new Decreaser(AppLocal.dlSales, "","Rapport d'état de CashLogy",null,0);

		    // Couper le ticket
				ticket.cut();
				
				printTicket(
						printerCaisse.getIp(),
						printerCaisse.getNamePrinter(),
						printerCaisse.getType(),
						ticket,
						"Accéder au back-office CashLogy",
						"L'impression du ticket caisse de back-office CashLogy a échoué."
						,
						printerCaisse.getPort(),
						printerCaisse.getBand_rate(),
						printerCaisse ,decreaser );	
			
		}

		
		
		
		
		
	
	    
	    private String formatCurrency(double amount) {
	        // Always two decimals and no currency symbol; the decimal separator follows the
	        // default locale.
	        return String.format("%.2f", amount);
	    }

	    

		 private UserInfo getCurrentUser() {
			    // The application view is fetched from shared storage on every call and the
			    // configuration is reloaded from its file, so both fields reflect the state at
			    // print time.
			    m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
			    config = AppConfig.getInstance(true,m_App.getProperties().getConfigFile());
			    
			    UserInfo user = null;
			    // With no logged-in user view, the name falls back to AppLocal.user, or to the
			    // maintenance user when that is null.
			    if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
			        user = m_App.getAppUserView().getUser().getUserInfo();
			    } else {
			        user = new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
			    }
			    return user;
			}

	    
	    
	    public boolean isTextValid(String text) {
	        // Accepts only letters, digits, space and the listed punctuation; an empty string
	        // matches, and a null text throws.
	        return text.matches("^[\\p{L}\\p{N} @:!#$%&'()*+,-.=\\?|_~]*$");
	    }

/**
 * Prints a kitchen update ticket: added or changed lines grouped by zone, then cancelled lines, an
 * optional total, the order comment and footer blocks, then cuts and sends it to the kitchen
 * summary printer.
 */
public void printRecapTicketMaj(PrinterInfo printerSummaryKitchen,TicketInfo order, List<ZoneLines> zoneLines, boolean fondNoir, Decreaser
		  decreaser,boolean delivery_order,List<TicketLineInfo> deletedLines) {
	    	TICKET_WIDTH = printerSummaryKitchen.getWith();
			AVAILABLE_WIDTH=TICKET_WIDTH ;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
			
			ticket.blankLine(1);
			
			ticket.setTextSize(2,2);
			ticket.setBoldText(true);
			ticket.addNewLine(1,AppLocal.getIntString("Text.update")+" ",new Object[0]);
			
			ticket.setTextSize(1,2);
			// The order type and status are printed either here in the header or in the footer,
			// never both, depending on the same flag.
			if(!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				
			addTypeOrder(ticket,order);
			}
			ticket.blankLine(1);
			ticket.setTextSize(3,3);
			
			String orderNum=order.getNumberOrder(true,false);
			
			
			addTitleRecap(ticket,order,orderNum);
			ticket.setTextSize(2,2);
			if(!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				
			addStatusOrder(ticket,order,false);
			}
			
			ticket.blankLine(1);
			if(!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				addBloc(ticket,order);
				ticket.blankLine(1);
			}
			
			ticket.setTextSize(1,1);
			
			ticket.blankLine(1);
			// The planned time is printed only when the delivery time is later than the order
			// date.
			if(order.getDelivered()!=null&&order.getDelivered().after(order.getDate())) {
				ticket.setTextSize(2,2);
				ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()), new Object[0]);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
			}
			
			checkAndShowInfoCustomer(order,ticket,0);
			// Lines are sorted before the zones are walked so the printed order is stable.
			sortLinesOrder(order);
			int numberZones=0;
			if(zoneLines != null)
			{
				numberZones =zoneLines.size();
				for (ZoneLines zoneLine : zoneLines) {
					
						addNameZone(numberZones, zoneLine, ticket);
						
						if (zoneLine.getLines()!= null) {
							
							for (TicketLineInfo product : zoneLine.getLines()) {
								
							boolean print_able=true;
								
								// Impression des lignes ajoutées ou modifiées
							
							if (!product.isNext() ){
								
								
								if(print_able) {
									ticket.setTextSize(1,2);
									
									if(AppLocal.PRODUCT_KITCHEN_BOLD) {
										ticket.setBoldText(true);
									}
										
											// Any update type other than "update" is shown as an
											// addition; note that only the addition prefix ends
											// with a space.
											String prefix = "update".equals(product.getTypeUpdate()) ? "(" + AppLocal.getIntString("Button.update") + ")" : "("+AppLocal.getIntString("Button.add") + ") ";
											addNameProduit(ticket, product,
													true, prefix,fondNoir);
											
											loadIngredient(product, ticket);
										
										// Ingrédients et suppléments hors menu
										for (ItemOrderInfo ingredient : product.getListIngredients()) {
											// An ingredient or supplement whose product id is -1
											// or 0 belongs to the main product, not to a menu
											// item, so it is printed before the menu items.
											if(ingredient.getIdProduct()==-1 ||ingredient.getIdProduct()==0)
											addNameIngredient(ticket, ingredient);
										}
										
										for (OptionItemOrder supplement : product.getListSupplements()) {
											if(supplement.getIdProduct()==-1 ||supplement.getIdProduct()==0)
											appendSupplemntKitchen(supplement, ticket,true);
										}
										
										
										for (ProductTicket productMenu : product.getListProducts()) {
											addNameItem(ticket, productMenu);
											for (ItemOrderInfo ingredient : product.getListIngredients()) {
												// A menu item's ingredients and supplements are
												// matched on product id, card id and card index
												// together, so the same product appearing twice in a
												// menu keeps its own extras.
												if(ingredient.getIdProduct()==productMenu.getIdProduct()&& ingredient.getIdCarte()==productMenu.getIdCarte() && ingredient.getIndex_carte()==productMenu.getIndex_carte())
												addNameIngredient(ticket, ingredient);
											}
											
											for (OptionItemOrder supplement : product.getListSupplements()) {
												if(supplement.getIdProduct()==productMenu.getIdProduct()&& supplement.getIdCarte()==productMenu.getIdCarte() && supplement.getIndex_carte()==productMenu.getIndex_carte())
												appendSupplemntKitchen(supplement, ticket,true);
											}
											
											if (productMenu.getComment() != null && !productMenu.getComment().isEmpty()) {
												
												
												addNote(ticket,textAfterCheckLanguage(productMenu.getComment()));
												 
											}
										}
										

											
											if(product.getDescription()!=null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET)
												
												ticket.addNewLine(0, textAfterCheckLanguage(product.getDescription())
														, new Object[0]);
												
											
											if (product.getNote() != null && !product.getNote().isEmpty()) {
												 
												
												addNote(ticket,textAfterCheckLanguage(product.getNote()));
												
											}
											
								}
								 
					
							ticket.blankLine(1);
								
							}
						}

						}
					}
					
					
					
			}
			
			// Deleted lines are listed after all zones, under a cancel heading, one trimmed line
			// each.
			if (deletedLines != null && !deletedLines.isEmpty()) {
				 
				 
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				ticket.setTextSize(1,2);
				ticket.addNewLine(1,AppLocal.getIntString("Text.cancel"),new Object[0]);
			
				ticket.setTextSize(1,1);
              for (TicketLineInfo product : deletedLines) {
                	
    				  String str = formatMax("( "+AppLocal.getIntString("Button.cancel")+" ) "+product.printName());
    				  
                		 ticket.addNewLine(1,str,new Object[0]);
                		 
                	}	 
    			}
			
			
			
			// The total is printed when enabled globally, for delivery orders, or when delivery
			// recaps are enabled and the type is "En Livraison" in any case.
			if(AppLocal.TOTAL_RECAP || delivery_order || (AppLocal.PRINT_RECAP_DELIVERY && order.getType()!=null && order.getType().equalsIgnoreCase("En Livraison"))) {
				ticket.setBoldText(false);
				ticket.addLineOfDashes();
				ticket.setBoldText(true);
				ticket.setTextSize(2,2);
				ticket.addNewLine(3,"Total :",new Object[]{Formats.CURRENCY_PRINTED.formatValue(order.getTotal())} );
				ticket.setTextSize(1,1);
				ticket.setBoldText(false);
				ticket.addLineOfDashes();
				
			}
			
			
			
			
				if(order.getComment()!=null && !order.getComment().isEmpty()) {

					addNote(ticket,"Commentaire : "+order.getComment());
						
					ticket.blankLine(1);

				}
			
			
			if(AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				ticket.blankLine(1);
				ticket.setTextSize(2,2);
				ticket.setReversedText(true);
				ticket.addNewLine(1, " "+order.getType()+" ",new Object[0]);
				ticket.setReversedText(false);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				ticket.setTextSize(2,2);
				// An order that is unpaid but came from a platform is labelled paid; a paid order
				// gets the terminal-paid text instead.
				String status_order = !order.isPaid() && !order.isPlatform_order()?"Impayée":"Payée" ;
				if(order.isPaid()) {
					status_order =AppLocal.getIntString("Text.paid.at.terminal");
				}
				
			 	// Only unpaid orders get the reversed highlight on the status line.
			 	if(!order.isPaid()) {
			 		ticket.setReversedText(true);
			 	}

				ticket.addNewLine(1, status_order,new Object[0]);
				ticket.setReversedText(false);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				}
			
			if(AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				addBloc(ticket,order);
				ticket.blankLine(1);
			}
			
			 String source_order = getSourceOrder(order);
			 // The source line is left out when Arabic printing is on.
			 if(source_order!=null && !source_order.isEmpty() && !AppLocal.PRINT_ARABIC )
				 ticket.addNewLine(1,  "Source : " +source_order,new Object[0]);
			
			ticket.setTextSize(1,2);
			ticket.addNewLine(1,  dateFormatterFull.format(new Date()),new Object[0]);
			ticket.blankLine(5);
			// A full cut is used when the auto-cutter flag is set, otherwise a half cut.
			if(AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
			else
				ticket.halfCut();

			printTicket(
				printerSummaryKitchen.getIp(),
				printerSummaryKitchen.getNamePrinter(),
				printerSummaryKitchen.getType(),
				ticket,
				"Commande n°"+String.valueOf(order.getNumero_order()),
				AppLocal.getIntString("Message.error.print.ticket")
				,
				printerSummaryKitchen.getPort(),
				printerSummaryKitchen.getBand_rate(),
				printerSummaryKitchen ,decreaser,false );
			
			
			
		}
}
