package com.telvozo.pos.printer;

import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {
    private int nombreLignesInCammande = 0;

    public final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy À HH'h'mm'm'ss's'");

    /**
     * These static widths are shared by all instances and are overwritten by each print call. The
     * static format helpers read whatever width was set last, so calls running at the same time
     * interfere with each other.
     */
    public static int TICKET_WIDTH = 0;
    public static int AVAILABLE_WIDTH = 0;

    PrinterInfo printerCaisse;
    private Ticket2 ticket;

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
     * Shared SimpleDateFormat instances are not thread-safe, so concurrent prints can garble
     * dates.
     */
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

}
