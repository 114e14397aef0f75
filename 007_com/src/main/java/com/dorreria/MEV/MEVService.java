/*
 * Turns a sale ticket into an XML request for an MEV module and, for the normal flows, records a
 * TransactionMev through a transaction service before queueing the request as a job. The public
 * flows choose a transaction type, "RFER" for a closed receipt and "ADDI" for a held sale, plus
 * reprint and duplicata flags. They save or look up the matching TransactionMev records and then
 * call buildTransactionRequest. That method and every layout helper (alignLeftRight,
 * centerWithSpaces, the wrapping helpers) append to the one shared requestText builder. The
 * helpers therefore only give correct output while a build method that has just reset the builder
 * is running. The receipt body is laid out as fixed-width text of TICKET_WIDTH columns.
 */
package com.dorreria.MEV;

import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.parser.OrdersParser;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.norrebex.jobqueue.Job;
import fr.norrebex.jobqueue.MevJob;
import fr.norrebex.jobqueue.SendToCaisseJob;
import fr.brivevio.dorreria.dao.entities.TransactionLinesDeleted;
import fr.brivevio.dorreria.dao.entities.TransactionMev;
import fr.brivevio.dorreria.services.TransactionMevService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class MEVService {

    /**
     * Column count that alignLeftRight and centerWithSpaces pad to, that formatMax cuts to, and
     * that sets the length of LINE_OF_DASHES.
     */
    public final int TICKET_WIDTH = 41;

    /**
     * Prints day/month/year, a spaced dash, then 24-hour time with seconds; used only for the date
     * line inside the printed text, while dateTrans uses DateUtils.SDF_DATE_SIGNATURE.
     */
    public final static SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    private TransactionMevService mTransactionMevService;
    private MarqueNFC marqueNF;

    /**
     * Shared output buffer. buildTransactionRequest and buildOpenDrawerRequest replace it with a
     * new builder, and all append helpers write into whatever builder is current.
     */
    private StringBuilder requestText;

    /**
     * Blank final assigned in the instance initializer below, which runs before the constructor
     * body, so the field is set before any method can read it.
     */
    private final String LINE_OF_DASHES ;
    
    {

        // Runs for every new MEVService, so each instance fetches the service and the brand record
        // once at construction.
        mTransactionMevService = TransactionMevService.getInstance();

        try {
            // If this lookup throws, the error is only logged and marqueNF stays null, so
            // appendHeader writes no company, address or city lines.
            marqueNF = AppLocal.dlSales.getMarqueNF();
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        
        // new char[41] holds 41 '\0' characters; replacing them with '-' gives 41 dashes, and the
        // newline ends the line.
        LINE_OF_DASHES = new String(new char[TICKET_WIDTH]).replace("\0", "-") + "\n";
    }

    public MEVService() {
    }

    public void duplicataTicket(TicketInfo ticket) {
        // Reuses the id of the existing RFER record for this ticket as numeroTrans, with duplicata
        // "O" and no reference block; nothing new is saved, and if no RFER record exists nothing
        // is sent.
        TransactionMev mRefTransactionMev = mTransactionMevService.findWithLines("RFER", ticket.getId());
        if (mRefTransactionMev != null) {
            buildAndSendTransactionRequest(mRefTransactionMev.getId(), ticket, "N", "O", "RFER", null);
        }
    }

    public void reprintTicket(TicketInfo ticket) {
        // Same lookup as duplicataTicket, but sends reprint "O" and duplicata "N", so the text
        // gets the reprint banner instead of the duplicata one.
        TransactionMev mRefTransactionMev = mTransactionMevService.findWithLines("RFER", ticket.getId());
        if (mRefTransactionMev != null) {
            buildAndSendTransactionRequest(mRefTransactionMev.getId(), ticket, "O", "N", "RFER", null);
        }
    }

    public void printAddition(TicketInfo ticket) {
        // The previous ADDI record is looked up before the new one is saved, so the reference is
        // the earlier addition for this ticket; its deleted lines print as cancellations and its
        // id, date and total fill the ref element.
        TransactionMev mRefTransactionMev = mTransactionMevService.findWithLines("ADDI", ticket.getId());

        TransactionMev mTransactionMev = new TransactionMev();
        mTransactionMev.setDate_transaction(new Date());
        mTransactionMev.setLocal_id(ticket.getId());
        mTransactionMev.setTotal(NumericUtils.round(ticket.getTotal()));
        mTransactionMev.setType_transaction("ADDI");

        // Saved before building because the id read from the record right after this call becomes
        // numeroTrans in the request.
        mTransactionMevService.save(mTransactionMev);

        buildAndSendTransactionRequest(mTransactionMev.getId(), ticket, "N", "N", "ADDI", mRefTransactionMev);
    }

    public void closeReceipt(TicketInfo ticket) {
        // Three exclusive modes are checked in this order: continuity printing straight to a local
        // printer, delegation that queues the ticket as JSON for another till, and otherwise the
        // MEV flow. Only the MEV flow creates a TransactionMev.
        if (AppLocal.CONTINUITY_MODE_MEV) {
            /* CONTINUITY MODE */
            PrinterHelper printer = new PrinterHelper();
            Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticket.getId(), "TICKET", null, ticket.getNumero_order());
            printer.printTicketContinuityMode(ticket, "N", "N", "RFER", decreaser, marqueNF);

        } else if (AppLocal.DELEGATE_PRINT_TICKET_MEV) {
            JSONObject jsonTicket = OrdersParser.ticketToJson(ticket);
            Job sendToCaisseJob = new SendToCaisseJob(jsonTicket);
            AppLocal.managerJobQueue.addJob(sendToCaisseJob);

        } else {

            TransactionMev mTransactionMev = new TransactionMev();
            mTransactionMev.setDate_transaction(new Date());
            mTransactionMev.setLocal_id(ticket.getId());
            mTransactionMev.setTotal(NumericUtils.round(ticket.getTotal()));
            mTransactionMev.setType_transaction("RFER");

            mTransactionMevService.save(mTransactionMev);

            // Looked up after saving the RFER record, so any earlier held-sale record for the
            // ticket becomes the reference, and its deleted lines are printed and referenced in
            // the request.
            TransactionMev mRefTransactionMev = mTransactionMevService.findWithLines("ADDI", ticket.getId());

            buildAndSendTransactionRequest(mTransactionMev.getId(), ticket, "N", "N", "RFER", mRefTransactionMev);
        }

    }

    /**
     * Assembles reqMEV > trans (version, document state, mode, duplicata) > doc > texte, whose
     * CDATA holds the printable receipt, then an empty graphique, an alignement CDATA of line
     * feeds, donneesTrans attributes and an optional ref element. value_reprint and
     * value_duplicata are "O" or "N"; any other value adds no banner.
     */
    public String buildTransactionRequest(int transaction_id, TicketInfo ticket, String value_reprint, String value_duplicata, String value_type_trans, TransactionMev mRefTransactionMev) {

        // TPS and TVQ are recomputed here from the taxable pre-tax total instead of being read
        // from the ticket's tax lines; each stays 0 unless the global tax list has an entry with
        // that id.
        double total_ht = ticket.getTotalHTTaxable();

        // On calcul la taxe
        List<TaxInfo> globalTaxes = AppLocal.getGlobalTaxes();
        double tps = 0, tvq = 0;
        for (TaxInfo globalTaxe : globalTaxes) {
            // equals is case-sensitive, so only the exact ids "tps" and "tvq" match; each amount
            // is rounded on its own, so TPS + TVQ can differ from a rounded sum of both.
            if (globalTaxe.getId().equals("tps")) {
                tps = (NumericUtils.round(total_ht * MEVTags.TPS));
            }
            if (globalTaxe.getId().equals("tvq")) {
                tvq = (NumericUtils.round(total_ht * MEVTags.TVQ));
            }
        }

        requestText = new StringBuilder();

        /** DEMANDE TRANSACTION **/
        requestText.append("<reqMEV>");

        /** INFORMATIONS TRANSACTION **/
        requestText.append("<trans ");    /* Balise d'ouveture de Transaction */

        // 1. Numéro de la version du fichier XML : “v02.00”
        requestText.append("noVersionTrans =").append("\"").append("v02.00").append("\" ");

        // 2. Etat du document : I (Interne)
        requestText.append("etatDoc =").append("\"").append("I").append("\" ");

        // 3. Mode transmission : O (Original)
        requestText.append("modeTrans =").append("\"").append("O").append("\" ");

        // 4. Duplicata du document fiscal : O (Oui) ou N (Non)
        requestText.append("duplicata =").append("\"").append(value_duplicata).append("\"");

        // Closes the trans start tag; the duplicata attribute is the last one and has no trailing
        // space, so ">" follows its quote directly.
        requestText.append(">");
        requestText.append("<doc>");     /* Balise d'ouverture du Document */

        /* Balise d'ouverture du Texte */
        requestText.append("<texte>");

        // The receipt text goes inside CDATA so accented letters, "<" and "&" in product or
        // customer names need no XML escaping.
        requestText.append("<![CDATA[");

        /** CELLULE ADMINISTRATIVE **/
        /* 1er LIGNE */
        requestText.append("\n");

        /* En-tête : société, adresse, ville */
        appendHeader(marqueNF);

        /* Ligne vide */
        requestText.append("\n");

        /* TYPE TICKET */
        if (value_reprint.equals("O")) {
            // Banners are independent checks, so more than one can stack, for example a reprint of
            // a refund prints both the reprint and refund lines.
            centerWithSpaces("***Réimpression***");
        }

        if (value_duplicata.equals("O")) {
            centerWithSpaces("***DUPLICATA***");
        }

        if (value_type_trans.equals("ADDI")) {
            centerWithSpaces("***Vente mise en attente***");
        }
        /* CHECK REMBOURSEMENT */
        if (ticket.isPaid() && ticket.getTotalOrder() < 0) {
            // The refund banner needs both a paid ticket and a negative order total; an unpaid
            // negative ticket gets no banner.
            centerWithSpaces("***Remboursement***");
        }

        centerWithSpaces("Commande N" + ticket.getNumberOrderToPrint());
        requestText.append("\n");

        /* NUMERO DE LA TABLE  */
        if (ticket.getNumTable() != 0) {
            // Table number 0 means no table and prints nothing; this number only appears in the
            // text, while the tableTrans attribute further down is written empty.
            requestText.append("Table N ").append(ticket.getNumTable()).append("\n");            // Numéro Table
        }

        /* NOM CLIENT */
        if (ticket.getCustomer() == null && ticket.getName_customer() != null && !ticket.getName_customer().isEmpty()) {
            // The free-text name is used only when no customer object is attached, and the next
            // check needs one, so at most one "Client" line is printed.
            requestText.append("Client : ").append(ticket.getName_customer()).append("\n");
        }

        if (ticket.getCustomer() != null && ticket.getCustomer().getName() != null && !ticket.getCustomer().getName().isEmpty()) {
            requestText.append("Client : ").append(ticket.getCustomer().getName()).append("\n");            // Nom Client
        }

        // TELEPHONE
        if (ticket.getCustomer() != null && ticket.getCustomer().getPhone() != null && !ticket.getCustomer().getPhone().isEmpty()) {
            requestText.append("Tél: ").append(ticket.getCustomer().printPhone()).append("\n");    // Tél
        }

        /* DATE ET HEURE */
        requestText.append(dateFormatterFull.format(ticket.getDate())).append("\n");
        // Blank line separating the date from the dashed block of articles.
        requestText.append("\n");    // Date and time

        /* ETAT DOCUMENT ( DEBUT ) */
        addLineOfDashes();

        // On place les frais de livraison et de gestion en fin de commande
        sortLinesOrder(ticket);

        /*  LIGNES ARTICLES */
        for (TicketLineInfo line : ticket.getLines()) {
            // Lines whose isNext() returns true are left out of the printed article list.
            if (!line.isNext()) {
                appendProduct(line, ticket.isPaid());
            }
        }

        /* APPEND LINES DELETED */
        if (mRefTransactionMev != null) {
            // The deleted lines of the referenced transaction are printed after the articles as
            // negative "Annule" lines.
            for (TransactionLinesDeleted line : mRefTransactionMev.getLines()) {
                appendLineDeleted(line);
            }
        }

        /* FERMETURE DE ETAT DOCUMENT */
        requestText.append("\n");    // Empty Line
        addLineOfDashes();

        /* INFORMATIONS DE TOTAL */
        alignLeftRight("SOUS-TOTAL", Formats.CURRENCY.formatValue(ticket.getTotalHTBeforeDiscount()));
        // These are the amounts computed at the top of this method, the same values sent later in
        // TPSTrans and TVQTrans.
        alignLeftRight("TPS", Formats.CURRENCY.formatValue(tps));
        alignLeftRight("TVQ", Formats.CURRENCY.formatValue(tvq));

        alignLeftRight("TOTAL", Formats.CURRENCY.formatValue(ticket.getTotal()));

        /* MONTANT DE LA RÉDUCTION */
        if (ticket.getDiscount() > 0.0) {

            // A discount type containing "ourcen" is read as a percentage of the real total:
            // discount 10 on a real total of 50.00 prints -5.00; any other type prints the
            // discount itself as a negative amount.
            if (ticket.getTypeDiscount().contains("ourcen")) {
                alignLeftRight("Reduction ",
                        TaxLineInfo.printThisDoubleAsAmount((-Math.abs(ticket.getDiscount() * ticket.getRealTotal()) / 100)));
            } else {
                alignLeftRight("Reduction ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount())));
            }

            alignLeftRight("Sous total. ", Formats.CURRENCY.formatValue(ticket.getTotalHT()));
        }

        /* FERMETURE DE -INFORMATION DE TOTAL- AVANT PAIEMENT */
        addLineOfDashes();

        /*  .. Paiement..  */
        double renduMonnaie = 0;
        System.out.println("+++++++++ ticket.isPaid() : " + ticket.isPaid());

        if (ticket.isPaid()) {
            boolean isNegative = false;
            // A negative order total marks a refund; this only changes where payment lines are
            // printed, not the change calculation.
            if (ticket.getTotalOrder() < 0) {
                isNegative = true;
            }

            // For a positive order each payment line is printed in this loop. Change is summed
            // over every payment as tendered minus total, so cash tendered at 20.00 for 17.50 adds
            // 2.50.
            for (PaymentInfo payment : ticket.getPayments()) {

                if (!isNegative) {
                    alignLeftRight(getOfficialPayement(payment.getName()), payment.printTotal());
                }

                renduMonnaie = renduMonnaie + (payment.getTendered() - payment.getTotal());
            }

            if (isNegative) {
                // For a refund the payment lines are printed here, after the summing loop, once
                // per payment and in the same order as for a positive order.
                for (PaymentInfo payment : ticket.getPayments()) {
                    alignLeftRight(getOfficialPayement(payment.getName()), payment.printTotal());
                }
            }

            /*
                Rendu monnaie : la commande est positive et ISRENDMONNAIE est activé
             */
            if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0 && ticket.getTotalOrder() > 0) {
                /* Rendu monnaie (TOTALE) */
                centerWithSpaces("Rendu monnaie: " + Formats.CURRENCY.formatValue(renduMonnaie));

                // After the total change line, one line per payment whose tendered amount exceeds
                // its total shows that payment's own change.
                for (PaymentInfo payment : ticket.getPayments()) {
                    if (renduMonnaie > 0 && payment.getTendered() - payment.getTotal() > 0) {
                        alignLeftRight("Rendu " + getOfficialPayement(payment.getName()), Formats.CURRENCY.formatValue(payment.getTendered() - payment.getTotal()));
                    }
                }
            }

        }

        /* TAX INFORMATION */
        requestText.append("TPS").append(" : ").append(AppLocal.MEV_TPS).append("\n");
        // Prints the registration values held in AppLocal, not the tax amounts, after the payment
        // block.
        requestText.append("TVQ").append(" : ").append(AppLocal.MEV_TVQ).append("\n");

        /*  FERMETURE DE ETAT DOCUMENT */
        addLineOfDashes();

        // FERMETURE DE TEXTE
        requestText.append("]]>");

        requestText.append("</texte>");
        /* FIN BALISE DE TEXTE */

        /* GRAPHIQUE */
        requestText.append("<graphique>");
        // The graphique element is sent with an empty CDATA section.
        requestText.append("<![CDATA[]]>");
        requestText.append("</graphique>");
        /* FIN GRAPHIQUE */

        /* FERMETURE DOCUMENT */
        requestText.append("</doc>");

        /** ALIGN **/
        requestText.append("<alignement>");

        // The alignement CDATA carries only the nine line feeds below as footer space after the
        // receipt.
        requestText.append("<![CDATA[");

        // FOOTER
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed
        requestText.append("\n");    // Line feed

        requestText.append("]]>");

        requestText.append("</alignement>");

        // Start of the self-closing element holding the structured transaction data that follows
        // the printed text.
        requestText.append("<donneesTrans ");

        // 5. Type transaction
        requestText.append("typeTrans =").append("\"").append(value_type_trans).append("\" ");

        // 6. ID serveur
        requestText.append("serveurTrans =").append("\"").append(ticket.getUser().getId()).append("\" ");

        // 7. Numéro de la table (toujours vide)
        requestText.append("tableTrans =").append("\"").append("").append("\" ");

        // 8. Type de paiement (Final)
        requestText.append("paiementTrans =").append("\"").append(getMevPayement(ticket)).append("\" ");

        // 9. Réimpression
        requestText.append("reimpression =").append("\"").append(value_reprint).append("\" ");

        // 10. Autre compte
        requestText.append("autreCompte =").append("\"").append("S").append("\" ");

        // 11. Vente comptoir
        requestText.append("comptoir =").append("\"").append("O").append("\" ");

        // 12. numéro de la transaction
        requestText.append("numeroTrans =").append("\"").append(transaction_id).append("\" ");

        // 13. Date & Heure de la vente
        requestText.append("dateTrans =").append("\"");

        // The payment date is preferred; a ticket with no payment date falls back to its creation
        // date.
        Date dateTicket = ticket.getDatePaid() != null ? ticket.getDatePaid() : ticket.getDate();
        requestText.append(DateUtils.SDF_DATE_SIGNATURE.format(dateTicket)).append("\" ");

        // 14. Montant avant taxes
        requestText.append("mtTransAvTaxes =").append("\"").append(format(ticket.getTotalHT())).append("\" ");

        // 15. Montant TPS
        requestText.append("TPSTrans =").append("\"").append(format(tps)).append("\" ");

        // 16. Montant TVQ
        requestText.append("TVQTrans =").append("\"").append(format(tvq)).append("\" ");

        // 17. Montant après taxes
        requestText.append("mtTransApTaxes =").append("\"").append(format(ticket.getTotal())).append("\" ");

        // Closes donneesTrans as an empty element with all attributes inline.
        requestText.append("/>");
        // FIN donneesTrans

        if (mRefTransactionMev != null) {
            // Written only when a reference transaction was passed in, as in additions and closed
            // receipts that had an earlier held sale; reprint and duplicata pass null and get no
            // ref element.
            requestText.append("<ref ");

            // 18. numéro de la transaction de référence

            requestText.append("numeroRef =").append("\"").append(mRefTransactionMev.getId()).append("\" ");

            // 19. Date de la transaction de référence
            requestText.append("dateRef =").append("\"")
                    .append(DateUtils.SDF_DATE_SIGNATURE.format(mRefTransactionMev.getDate_transaction())).append("\" ");

            // 20. Montant avant taxes de la référence
            requestText.append("mtRefAvTaxes =").append("\"").append(format(mRefTransactionMev.getTotal())).append("\" ");
            requestText.append("/>");

        }

        // Closing order matters: ref sits inside trans, which sits inside reqMEV.
        requestText.append("</trans>");
        requestText.append("</reqMEV>");

        System.out.println("++++++ requestText ************************ : " + requestText.toString());

        return requestText.toString();
    }


    /**
     * Formats the absolute value as a zero-padded width-9 number with two decimals and adds an
     * explicit sign: 12.5 gives "+000012.50", -3.456 gives "-000003.46", 0 gives "+000000.00".
     * String.format uses the default locale, so a decimal comma is turned into a dot.
     */
    private String format(double number) {
        String str = String.format("%09.2f", Math.abs(number));
        String value = str.replace(",", ".");
        return number >= 0 ? "+" + value : "-" + value;
    }

    /**
     * Pads between a left label and a right value so the line fills the width: "TPS" (3 chars) and
     * a 5-char value leave 41 - 3 - 5 = 33 spaces. When the two texts already reach 41 or more,
     * they are joined with no space and the line is not cut.
     */
    private void alignLeftRight(String message1, String message2) {
        int numSpace = TICKET_WIDTH - message1.length() - message2.length();

        System.out.println("+++++++++ TICKET_WIDTH : " + TICKET_WIDTH);

        if (numSpace > 0) {
            // The width is built into the format string, so "%33s" applied to "" yields exactly 33
            // spaces.
            requestText.append(String.format("%s%" + numSpace + "s%s\n", message1, "", message2));
        } else {
            requestText.append(String.format("%s%s\n", message1, message2));
        }
    }

    /**
     * Puts the same number of spaces on both sides, using integer halving: "***DUPLICATA***" (15
     * chars) gets (41 - 15) / 2 = 13 per side for 41 columns, while a 16-char text gets 12 per
     * side and a 40-column line. Texts of 40 chars or more are written unpadded and uncut.
     */
    public void centerWithSpaces(String message) {
        int numSpace = TICKET_WIDTH - message.length();
        numSpace = numSpace / 2;

        if (numSpace > 0) {
            requestText.append(String.format("%" + numSpace + "s%s%" + numSpace + "s\n", "", message, ""));
        } else {
            requestText.append(message + "\n");
        }
    }

    /**
     * Moves lines named "Frais de livraison" or "Frais de gestion" (any case) to the end, keeping
     * the relative order within both groups. The ticket's own line list is replaced, so the new
     * order stays on the ticket after printing. Tickets with one line or none are left as they
     * are.
     */
    private void sortLinesOrder(TicketInfo order) {
        if (order.getLinesCount() > 1) {

            List<TicketLineInfo> lines, lines_fees;
            lines = new ArrayList<>();
            lines_fees = new ArrayList<>();

            for (TicketLineInfo line : order.getLines()) {
                if (line.getProductName() != null && (line.getProductName().equalsIgnoreCase("Frais de livraison") || line.getProductName().equalsIgnoreCase("Frais de gestion"))) {
                    lines_fees.add(line);
                } else {
                    lines.add(line);
                }
            }

            // On ajoute les lignes
            order.setLines(lines);
            // Fee lines are added after setLines so the other articles come first, followed by the
            // fees in their original order.
            order.getLines().addAll(lines_fees);
        }
    }

    private void appendProduct(TicketLineInfo line, boolean isPaid) {
        // The product name is wrapped at 20 characters; the last chunk shares its line with the
        // right-aligned price of price times multiply.
        int sizeDesignation = 20; /* MAX CHARACTERS FOR NAME ITEM */

        // LineItem Quantité - Nom
        String unit = line.printMultiply();

        StringBuilder name_product = new StringBuilder();
        // C'est le panier
        name_product.append(line.printPanier());

        // getName_product appends every wrapped chunk except the last directly to the text and
        // returns the last one for the price line.
        String itemName = getName_product(name_product.toString(), unit, sizeDesignation);

        // Get Price item
        String price_item = Formats.CURRENCY.formatValue(line.getPriceProduct() * line.getMultiply());

        alignLeftRight(itemName.toUpperCase(), price_item);

        // Append supplements as products
        for (OptionItemOrder supplement : line.getListSupplements()) {

            // Supplements with product id -1 or 0 belong to the line itself and print right under
            // the product; the others print under their matching item in the loop below.
            if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {

                // Zero-price supplements appear only when flagged display_free; priced ones always
                // appear.
                if (supplement.getPrice().doubleValue() != 0 || supplement.isDisplay_free()) {
                    appendSupplement(supplement, line.getMultiply() >= 0, line);
                }
            }
        }

        // Append items
        for (ProductTicket product : line.getListProducts()) {
            appendItem(product, line);
            for (OptionItemOrder supplementItem : line.getListSupplements()) {

                // A supplement belongs to an item only when product id, carte id and carte index
                // all match.
                if (supplementItem.getIdProduct() == product.getIdProduct()
                        && supplementItem.getIdCarte() == product.getIdCarte()
                        && supplementItem.getIndex_carte() == product.getIndex_carte()) {
                    if (supplementItem.getPrice().doubleValue() != 0 || supplementItem.isDisplay_free()) {
                        appendSupplement(supplementItem, line.getMultiply() >= 0, line);
                    }
                }
            }
        }

        // Appliquer la remise à la ligne
        if (line.getValueDiscount() > 0) {
            // The line discount prints as a negative absolute amount, followed by a blank line
            // that separates it from the next article.
            String labelDiscount = line.printLabelDiscount();
            alignLeftRight(labelDiscount, "-" + Formats.CURRENCY.formatValue(Math.abs(line.getDiscount())));

            requestText.append("\n");
        }
    }

    private void appendSupplement(OptionItemOrder line, boolean isPositive, TicketLineInfo ticketLine) {
        int sizeDesignation = 20;
        System.out.println("sizeDesignation : " + sizeDesignation);
        String itemName;
        // The printed count excludes free options, except when every option is free, then the full
        // count is kept: 3 with 1 free gives 2, 2 with 2 free gives 2. It is then multiplied by
        // the line multiply and truncated to int.
        int numberOption = (line.getNumberOption() - line.getNumber_free());
        if (line.getNumberOption() == line.getNumber_free()) {
            numberOption = line.getNumberOption();
        }

        String numberOptions = "";
        // A free supplement shown for display has no count in front of its name.
        if (line.isDisplay_free() && line.getPrice().doubleValue() == 0) {
            numberOptions = "";
        } else {
            numberOptions = (int) (numberOption * ticketLine.getMultiply()) + " ";
        }

        // The leading space indents the supplement under its product.
        String nameSupplement = " " + numberOptions + line.getNameSupplement();

        if (nameSupplement.length() > sizeDesignation) {
            // Cuts into fixed 20-character slices with no regard for word breaks: a 45-character
            // name prints two full slices and returns the last 5 characters for the final line;
            // exactly 40 characters leaves an empty last chunk.
            int nbrLignofProduct = nameSupplement.length() / sizeDesignation;

            String ligne, itemName1;
            for (int i = 0; i < nbrLignofProduct; i++) {
                ligne = nameSupplement.substring(sizeDesignation * i, sizeDesignation * (i + 1));
                itemName1 = formatMax(ligne);
                requestText.append(itemName1);
                requestText.append("\n");
            }

            itemName = nameSupplement.substring(sizeDesignation * (nbrLignofProduct));
        } else {
            itemName = formatMax(nameSupplement);
        }

        // A priced supplement gets its price, times the line multiply, aligned right; otherwise
        // only the name is written.
        if (line.getPrice().doubleValue() != 0) {
            // Get Price item
            String price_supplement = Formats.CURRENCY.formatValue(line.getPrice() * ticketLine.getMultiply());

            alignLeftRight(itemName, price_supplement);
        } else {
            // Append supplements seul
            requestText.append(itemName);
            requestText.append("\n");
        }

    }

    private void appendItem(ProductTicket item, TicketLineInfo line) {
        // Narrower than the 20 used for products because getName_Item puts a quantity prefix and
        // "--" in front of the name.
        int sizeDesignation = 18;

        // Get numero items
        String numberItems = String.valueOf((int) (item.getNumberProduct() * line.getMultiply()));

        // Any wrapped lines are appended inside getName_Item; only the last chunk comes back here.
        String itemName = getName_Item(item.getNameProduct(), numberItems, sizeDesignation);

        // A zero-priced item prints its name alone, with no amount column.
        if (item.getPriceProduct() != 0.0) {
            // Get Price item
            String price_item = Formats.CURRENCY.formatValue(item.getPriceProduct() * item.getNumberProduct() * line.getMultiply());

            // Append value of total line
            alignLeftRight(itemName.toUpperCase(), price_item);
        } else {
            // Append Items seul
            requestText.append((itemName.toUpperCase()));
            requestText.append("\n");
        }
    }

    /**
     * Short names become the quantity padded to 4 columns, then "--", then the name: quantity "2"
     * gives "2   --BURGER". Longer names wrap with a prefix allowance of 2, and the quantity goes
     * on the first printed chunk. The following chunks, including the returned last one, are
     * indented 6 spaces to line up after that prefix.
     */
    private String getName_Item(String name_item, String numberItems, int sizeDesignation) {
        String itemName;

        if (name_item.length() > sizeDesignation) {

            // On sépare les lignes
            List<String> chaines = getLines_separate(name_item, sizeDesignation, 2);

            String ligne, itemName1;
            for (int i = 0; i < chaines.size() - 1; i++) {
                ligne = chaines.get(i);

                if (i == 0) {
                    itemName1 = formatMax(StringUtils.rightPad(numberItems, 4) + "--" + ligne);
                } else {
                    itemName1 = formatMax(StringUtils.rightPad("", 6) + ligne);
                }
                requestText.append(itemName1);
                requestText.append("\n");
            }

            ligne = chaines.get(chaines.size() - 1);
            itemName = StringUtils.rightPad("", 6) + ligne;
        } else {
            itemName = formatMax(StringUtils.rightPad(numberItems, 4) + "--" + name_item);
        }
        return itemName;
    }

    /**
     * Wraps with no prefix allowance; the earlier chunks are cut to the width, upper-cased and
     * appended here, and the last chunk is returned for the caller, which upper-cases it and adds
     * the price.
     */
    private String getName_product(String name_product, String unit, int sizeDesignation) {
        String itemName, ligne;
        if (name_product.length() > sizeDesignation) {

            // On sépare les lignes
            List<String> chaines = getLines_separate(name_product, sizeDesignation, 0);

            String itemName1;
            for (int j = 0; j < chaines.size() - 1; j++) {
                ligne = chaines.get(j);
                itemName1 = formatMax(ligne);
                requestText.append(itemName1.toUpperCase());
                requestText.append("\n");
            }

            ligne = chaines.get(chaines.size() - 1);
            itemName = ligne;
        } else {
            itemName = formatMax(name_product);
        }
        return itemName;
    }

    /**
     * Cuts anything longer than 41 characters; shorter text is returned as is.
     */
    public String formatMax(String message) {
        if (message.length() > TICKET_WIDTH) {
            return message.substring(0, TICKET_WIDTH);
        } else {
            return message;
        }
    }

    /**
     * Greedy word wrap on single spaces. A word joins the current chunk when word length + chunk
     * length (which includes its trailing space) + 1 + prefix stays at or below the limit.
     * Example, limit 20, prefix 0: "DOUBLE CHEESE BURGER DELUXE" gives "DOUBLE CHEESE" (BURGER
     * fails at 6 + 14 + 1 = 21), then "BURGER DELUXE". A word longer than the limit stays whole on
     * its own chunk.
     */
    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix) {
        String[] tab_chaines = name_product.split(" ");
        List<String> chaines = new ArrayList<>();

        String chaine_tmp = "";
        for (String chaine : tab_chaines) {
            // chaine.length() + 1 , c'est l'espace
            if (chaine.length() + chaine_tmp.length() + 1 + prefix <= sizeDesignation) {
                chaine_tmp += chaine + " ";
            } else {
                // Un mot trop long en début de ligne : rien à ajouter avant lui
                if (!chaine_tmp.isEmpty()) {
                    String string_to_add = chaine_tmp;
                    string_to_add = string_to_add.substring(0, string_to_add.length() - 1);

                    chaines.add(string_to_add);
                }
                chaine_tmp = chaine + " ";
            }

        }

        // The last chunk is always added after dropping its trailing space, so the caller's
        // get(size() - 1) has an entry.
        String string_to_add = chaine_tmp;
        string_to_add = string_to_add.substring(0, string_to_add.length() - 1);

        // Le reste
        chaines.add(string_to_add);
        return chaines;
    }

    // Trouvé le moyen de paiement
    public String getOfficialPayement(String payment) {
        // Matching is case-insensitive by upper-casing the name; "CB", "TICKET RESTO" and "AVOIR"
        // map to payment-mode names, and every other name is returned upper-cased.
        switch (payment.toUpperCase()) {
            case "CB":
                return AppConstants.PAYMENT_MODE.CB.getName().toUpperCase();

            case "TICKET RESTO":
                return AppConstants.PAYMENT_MODE.TICKET_RESTO.getName().toUpperCase();

            case "ESPECE":
                return payment.toUpperCase();

            case "AVOIR":
                return AppConstants.PAYMENT_MODE.FREE.getName().toUpperCase();

            case "CHEQUE":
                return payment.toUpperCase();

            default:
                return payment.toUpperCase();
        }
    }


    /**
     * Reduces the ticket's payments to one three-letter code for paiementTrans. No ticket or no
     * payments give "SOB", and more than one payment gives "MIX". A single payment maps by name:
     * "CARTE CREDIT" to "CRE", "ESPECE" to "ARG", "CARTE DEBIT" to "DEB", any other name to "AUT".
     * A null payment or name falls through to "SOB".
     */
    public String getMevPayement(TicketInfo ticket) {

        if (ticket == null || ticket.getPayments() == null || ticket.getPayments().isEmpty()) {
            return "SOB";
        }

        if (ticket.getPayments().size() > 1) {
            return "MIX";
        }

        if (ticket.getPayments().get(0) != null && ticket.getPayments().get(0).getName() != null) {
            switch (ticket.getPayments().get(0).getName().toUpperCase()) {
                case "CARTE CREDIT":
                    return "CRE";

                case "ESPECE":
                    return "ARG";

                case "CARTE DEBIT":
                    return "DEB";

                default:
                    return "AUT";
            }
        }

        return "SOB";
    }

    private void appendLineDeleted(TransactionLinesDeleted line) {
        int sizeDesignation = 20; /* MAX CHARACTERS FOR NAME ITEM */

        // LineItem Quantité - Nom
        String unit = printQuantity(line.getQuantity());

        // Deleted lines reuse the product wrapping with an "Annule " prefix, and their amount is
        // price times quantity shown with a leading minus, so 2 at 4.50 prints "-" before the
        // formatted 9.00.
        String name_product = "Annule " + line.getProduct_name();
        String itemName = getName_product(name_product, unit, sizeDesignation);

        // Get Price item
        String price_item = "-" + Formats.CURRENCY.formatValue(line.getPrice() * line.getQuantity());

        alignLeftRight(itemName.toUpperCase(), price_item);
    }

    public String printQuantity(double quantity) {
        // Whole quantities use the integer format and fractional ones the decimal format.
        if (quantity == Math.round(quantity)) {
            return Formats.INT.formatValue(quantity);
        }

        return Formats.DOUBLE.formatValue(quantity);

    }

    /**
     * Building runs outside the try, so a failure while building propagates to the caller; only a
     * failure while creating or queueing the job is caught and logged.
     */
    public void buildAndSendTransactionRequest(int transaction_id, TicketInfo ticket, String value_reprint, String value_duplicata, String value_type_trans, TransactionMev mRefTransactionMev) {
        String data = buildTransactionRequest(transaction_id, ticket, value_reprint, value_duplicata, value_type_trans, mRefTransactionMev);
        try {
            /* Envoyer une demande au module MEV via une file d'attente*/
            Job mevJob = new MevJob(data);
            AppLocal.managerJobQueue.addJob(mevJob);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Each header line is centered and printed only when its text is present; the zip code and
     * first address line share one line and need both.
     */
    private void appendHeader(MarqueNFC marqueNF) {
        System.out.println("+++++++++ marqueNF : " + marqueNF);
        if (marqueNF != null) {
            if (marqueNF.getCompany() != null && !marqueNF.getCompany().isEmpty()) {
                centerWithSpaces(marqueNF.getCompany());
            }

            if (marqueNF.getZipCode() != null && !marqueNF.getZipCode().isEmpty() && marqueNF.getAdresse1() != null && !marqueNF.getAdresse1().isEmpty()) {
                centerWithSpaces(marqueNF.getZipCode() + " " + marqueNF.getAdresse1());
            }

            if (marqueNF.getCity() != null && !marqueNF.getCity().isEmpty()) {
                centerWithSpaces(marqueNF.getCity());
            }
        }
    }

    private void addLineOfDashes() {
        requestText.append(LINE_OF_DASHES);
    }

    /**
     * Resets the shared buffer and returns a demandeIR request, version v01.00, whose CDATA holds
     * a fixed command payload; nothing is queued here.
     */
    public String buildOpenDrawerRequest() {
        requestText = new StringBuilder();
        /** DEMANDE TRANSACTION **/
        requestText.append("<reqMEV>");

        // Demande d'ouverture de l'interrupteur du tiroir de caisse
        requestText.append("<demandeIR ");

        // 1. Numéro de la version du fichier XML : “v01.00”
        requestText.append("noVersionIR =").append("\"").append("v01.00").append("\"");

        requestText.append(">");

        requestText.append("<![CDATA[");

        requestText.append("<0x1b>@<0x1b>p0");

        requestText.append("]]>");

        requestText.append("</demandeIR>");

        requestText.append("</reqMEV>");

        System.out.println("++++++ requestText ************************ : " + requestText.toString());

        return requestText.toString();
    }

    public void buildAndSendDrawerRequest() {
    }


    /**
     * Repeats the MEV branch of closeReceipt: it saves a new RFER record on every call and
     * references any earlier ADDI record for the ticket. The XML is returned to the caller instead
     * of being queued as a job.
     */
    public String buildExteriorTransactionRequest(TicketInfo ticket) {
        TransactionMev mTransactionMev = new TransactionMev();
        mTransactionMev.setDate_transaction(new Date());
        mTransactionMev.setLocal_id(ticket.getId());
        mTransactionMev.setTotal(NumericUtils.round(ticket.getTotal()));
        mTransactionMev.setType_transaction("RFER");

        mTransactionMevService.save(mTransactionMev);

        TransactionMev mRefTransactionMev = mTransactionMevService.findWithLines("ADDI", ticket.getId());

        // Création de la Query xml pour mev
        String data = buildTransactionRequest(mTransactionMev.getId(), ticket, "N", "N", "RFER", mRefTransactionMev);

        return data;
    }




}
