package com.telvozo.pos.printer;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.norm.beans.EnteteInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrinterHelper {

    private int nombreLignesInCammande = 0;
    SimpleDateFormat dateFormatterText = new SimpleDateFormat("EEEEEE dd MMMMMM yyy \u00c0 HH:mm", Locale.FRENCH);
    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;
    public static int KITCHEN_TICKET_WIDTH;
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;
    PrinterInfo printerCaisse;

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
                String price_base_item = Formats.DOUBLE.formatValue(product.getProductPriceTotal());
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
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductTotalPrice()});
            ticket.addLineOfDashes();

            ticket.align(1, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {

                String item_Name = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String price_base_item = Formats.DOUBLE.formatValue(category.getCategorySum());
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
        for (TaxLineInfo saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getName(), new Object[]{Formats.DOUBLE.formatValue(saleLine.getAmount())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printTaxTotal()});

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
            for (UserCaisseInfo user : payment.getM_users()) {
                ticket.addNewLine(3, user.getName(), new Object[]{user.printTotal()});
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
        ticket.addNewLine(3, "TVA", new Object[]{payment.printTaxTotal()});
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
                String price_base_item = Formats.DOUBLE.formatValue(product.getProductPriceTotal());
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
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductTotalPrice()});
            ticket.addLineOfDashes();
            ticket.align(1, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {

                String item_Name = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String price_base_item = Formats.DOUBLE.formatValue(category.getCategorySum());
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
        for (TaxLineInfo saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getName(), new Object[]{Formats.DOUBLE.formatValue(saleLine.getAmount())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printTaxTotal()});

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
            for (UserCaisseInfo user : payment.getM_users()) {
                ticket.addNewLine(3, user.getName(), new Object[]{user.printTotal()});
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
        ticket.addNewLine(3, "TVA", new Object[]{payment.printTaxTotal()});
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
}
