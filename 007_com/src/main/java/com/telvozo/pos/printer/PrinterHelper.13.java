package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds ESC/POS-style receipt layouts (invoice without details, deferred products) and sends them
 * to the register printer held in printerCaisse; printerCaisse must be set before any print method
 * is called.
 */
public class PrinterHelper {

    /**
     * Running count of printed lines, shown in the invoice footer; printPlusTardTickets resets it
     * to 0 but printFactureSansDetails does not, so successive invoices on one instance accumulate
     * the count.
     */
    private int nombreLignesInCammande = 0;

    /**
     * SimpleDateFormat is not thread-safe; this shared static instance must only be used from one
     * thread at a time.
     */
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy \u00c0 HH'h'mm'm'ss's'");

    /**
     * Static and overwritten by every print call, so all PrinterHelper instances share the width
     * of whichever printer was used last.
     */
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;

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

}
