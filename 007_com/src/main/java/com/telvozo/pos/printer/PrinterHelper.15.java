package com.telvozo.pos.printer;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds kitchen, cancel and option tickets as Ticket2 byte streams and sends them to the
 * printers. TICKET_WIDTH and AVAILABLE_WIDTH are static and rewritten for each printer, so the
 * width helpers only hold while that printer's ticket is being built.
 */
public class PrinterHelper {

    private int nombreLignesInCammande = 0;
    public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    public static final SimpleDateFormat dateFormatterFull
            = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    /**
     * Shared by every instance and set just before each ticket is laid out. Column and padding
     * maths read it, so it must be assigned before any helper that pads to the width.
     */
    public static int TICKET_WIDTH; // value maximal width of ticket in caractere
    public static int AVAILABLE_WIDTH; // value maximal available width of ticket in caractere
    PrinterInfo printerCaisse;
    private Ticket2 ticket;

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

}
