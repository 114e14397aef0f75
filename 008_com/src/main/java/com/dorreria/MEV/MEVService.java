/*
 * Builds text requests for an external MEV device and sends them through SendData: final receipts,
 * reprints, duplicates, held sales ("ADDI") and a cash-drawer command. The public entry points
 * either save a new TransactionMev or look up an existing one through TransactionMevService.
 * buildAndSendTransactionRequest then renders the ticket into a reqMEV document, whose CDATA text
 * block is a fixed-width receipt, sends it, and logs any send failure. Both builders reset the
 * shared requestText buffer first, and the append helpers write into that buffer, so the helpers
 * need a build call to have created it. The layout helpers pad, wrap and cut text to TICKET_WIDTH
 * (41) columns.
 */
package com.dorreria.MEV;

import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.dorreria.dao.entities.TransactionLinesDeleted;
import fr.brivevio.dorreria.dao.entities.TransactionMev;
import fr.brivevio.dorreria.services.TransactionMevService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MEVService {

    /**
     * Receipt width in columns. alignLeftRight pads to it, centerWithSpaces centres on it,
     * formatMax cuts to it, and the dash separator uses it.
     */
    public final int TICKET_WIDTH = 41;

    /**
     * One shared static formatter, used only for the date line printed in the receipt text.
     */
    public static final SimpleDateFormat dateFormatterFull =new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

    /**
     * Obtained once in the constructor; used to save new TransactionMev records and to find
     * existing ones by type and ticket id.
     */
    private TransactionMevService mTransactionMevService;

    /**
     * Store identity used for the receipt header. It stays null if loading fails in the
     * constructor, and appendHeader then prints no header lines.
     */
    private MarqueNFC marqueNF;

    /**
     * Buffer shared by both builders and every append helper. Each build call replaces it, so the
     * helpers always append to the request currently being built.
     */
    private StringBuilder requestText;

    /**
     * The new char array holds TICKET_WIDTH '\0' characters; replacing each one with '-' gives 41
     * dashes, followed by a newline.
     */
    private final String LINE_OF_DASHES = new String(new char[TICKET_WIDTH]).replace("\0", "-") + "\n";


    public MEVService() {
        this.mTransactionMevService = TransactionMevService.getInstance();
        // A failure to load the store identity is logged rather than thrown, so the service still
        // works, just without a header.
        try {
            marqueNF = AppLocal.dlSales.getMarqueNF();
        }catch (Exception ex){

            LogToFile.log("sever",ex.getMessage(),ex);
        }

    }

    /**
     * Resends the ticket's existing "RFER" transaction with duplicata "O" and reprint "N". Nothing
     * is saved, and no reference is passed, so no cancelled lines or ref element appear. If no
     * "RFER" record exists for the ticket id, nothing is sent.
     */
    public void duplicataTicket(TicketInfo ticket) {

        TransactionMev mRefTransactionMev = this.mTransactionMevService.findWithLines("RFER", ticket.getId());

        if (mRefTransactionMev != null) {

            buildAndSendTransactionRequest(mRefTransactionMev.getId(), ticket, "N", "O", "RFER", null);
        }

    }

    /**
     * Same as duplicataTicket, but with reprint "O" and duplicata "N", so the reprint banner
     * prints instead of the duplicate banner.
     */
    public void reprintTicket(TicketInfo ticket) {

        TransactionMev mRefTransactionMev = this.mTransactionMevService.findWithLines("RFER", ticket.getId());

        if (mRefTransactionMev != null) {

            buildAndSendTransactionRequest(mRefTransactionMev.getId(), ticket, "O", "N", "RFER", null);
        }
    }


    /**
     * Records and sends a new "ADDI" transaction. The earlier "ADDI" record for this ticket is
     * looked up before the new one is saved. Its lines are then printed as cancelled, and its id,
     * date and total go into the ref element.
     */
    public void printAddition(TicketInfo ticket) {

        TransactionMev mRefTransactionMev = this.mTransactionMevService.findWithLines("ADDI", ticket.getId());

        TransactionMev mTransactionMev = new TransactionMev();

        mTransactionMev.setDate_transaction(new Date());

        mTransactionMev.setLocal_id(ticket.getId());

        // The rounded total is stored here; a later request writes this value as mtRefAvTaxes when
        // this record serves as its reference.
        mTransactionMev.setTotal(NumericUtils.round(ticket.getTotal()));

        mTransactionMev.setType_transaction("ADDI");

        this.mTransactionMevService.save(mTransactionMev);

        // The id read after save becomes both the printed "T" number and numeroTrans.
        buildAndSendTransactionRequest(mTransactionMev.getId(), ticket, "N", "N", "ADDI", mRefTransactionMev);

    }

    /**
     * The path depends on AppLocal.CONTINUITY_MODE_MEV. In continuity mode the ticket is printed
     * locally through PrinterHelper with a Decreaser, and nothing is saved or sent. Otherwise a
     * new "RFER" record is saved and sent.
     */
    public void closeReceipt(TicketInfo ticket) {


        if (AppLocal.CONTINUITY_MODE_MEV) {
            PrinterHelper printer = new PrinterHelper();

            Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticket.getId(), "TICKET", null, ticket.getNumero_order());

            printer.printTicketContinuityMode(ticket, "N", "N", "RFER", decreaser,marqueNF);

        } else {


            TransactionMev mTransactionMev = new TransactionMev();

            mTransactionMev.setDate_transaction(new Date());

            mTransactionMev.setLocal_id(ticket.getId());

            mTransactionMev.setTotal(NumericUtils.round(ticket.getTotal()));

            mTransactionMev.setType_transaction("RFER");

            this.mTransactionMevService.save(mTransactionMev);

            // This looks up a different type from the record just saved, so the new "RFER" record
            // cannot be returned here. The ticket's "ADDI" record, if any, becomes the reference.
            TransactionMev mRefTransactionMev = this.mTransactionMevService.findWithLines("ADDI", ticket.getId());

            buildAndSendTransactionRequest(mTransactionMev.getId(), ticket, "N", "N", "RFER", mRefTransactionMev);
        }

    }


    /**
     * Replaces requestText and writes the request in a fixed order: the trans attributes, the
     * receipt text in CDATA, an empty graphique, the alignment block, the donneesTrans attributes,
     * and an optional ref. value_reprint, value_duplicata and value_type_trans must be non-null,
     * because equals is called on them. The returned text also stays in requestText.
     */
    public String buildTransactionRequest(int transaction_id, TicketInfo ticket, String value_reprint, String value_duplicata, String value_type_trans, TransactionMev mRefTransactionMev) {

        requestText = new StringBuilder();

        requestText.append("<reqMEV>");

        requestText.append("<trans ");

        requestText.append("noVersionTrans =");

        requestText.append("\"v02.00\" ");

        requestText.append("etatDoc =");

        requestText.append("\"I\" ");

        requestText.append("modeTrans =");

        requestText.append("\"O\" ");

        requestText.append("duplicata =");

        // The duplicata flag is written into the attribute as given; the same value also selects
        // the banner below.
        requestText.append("\"").append(value_duplicata).append("\"");

        requestText.append(">");

        requestText.append("<doc>");


        requestText.append("<texte>");

        requestText.append("<![CDATA[");

        requestText.append("\n");

        // Header lines come from the store identity loaded in the constructor.
        appendHeader(marqueNF);

        requestText.append("\n");

        // Banners are independent checks, so several can stack above the order number.
        if (value_reprint.equals("O")) {

            centerWithSpaces("***Réimpression***");

        }

        if (value_duplicata.equals("O")) {
            centerWithSpaces("***DUPLICATA***");
        }

        if (value_type_trans.equals("ADDI")) {

            centerWithSpaces("***Vente mise en attente***");
        }


        // The refund banner prints only for a paid ticket whose order total is negative.
        if (ticket.isPaid() && ticket.getTotalOrder() < 0) {

                centerWithSpaces("***Remboursement***");

        }

        centerWithSpaces("Commande N" + ticket.getNumberOrderToPrint());

        // The transaction id prints as "T" plus the id, e.g. T57.
        centerWithSpaces("T" + transaction_id);

        requestText.append("\n");

        if (ticket.getNumTable() != 0) {

            requestText.append("Table N ").append(ticket.getNumTable()).append("\n");
        }

        // The free-text name prints only when there is no customer object; otherwise the
        // customer's own name is used, so at most one Client line appears.
        if (ticket.getCustomer() == null && ticket.getName_customer() != null
                && !(ticket.getName_customer().isEmpty())) {

            requestText.append("Client : ").append(ticket.getName_customer()).append("\n");
        }

        if (ticket.getCustomer() != null
                && (ticket.getCustomer().getName() != null)
                && (!ticket.getCustomer().getName().isEmpty())) {

            requestText.append("Client : ").append(ticket.getCustomer().getName()).append("\n");
        }

        if (ticket.getCustomer() != null && (ticket.getCustomer().getPhone() != null && !ticket.getCustomer().getPhone().isEmpty())) {

            requestText.append("T\u00e9l: ").append(ticket.getCustomer().printPhone()).append("\n");

        }

        // The ticket must have a user; its name prints here, and its id is written as serveurTrans
        // further down.
        requestText.append("CAISSIER : ").append(ticket.getUser().getName()).append("\n");

        if (AppLocal.host_name != null && !AppLocal.host_name.isEmpty()) {

            requestText.append("POS : ").append(AppLocal.host_name).append("\n");

        }

        // The printed date is always getDate(), while dateTrans below prefers the paid date.
        requestText.append(dateFormatterFull.format(ticket.getDate())).append("\n");

        requestText.append("\n");

        addLineOfDashes();



        // This reorders the ticket's own line list, not a copy, so fee lines also move in the
        // ticket itself.
        sortLinesOrder(ticket);

        for (TicketLineInfo line : ticket.getLines()) {

            // Lines flagged isNext are left out of the receipt.
            if (line.isNext()) {
                continue;
            }

            appendProduct(line, ticket.isPaid());

        }

        // Lines stored on the reference transaction print as cancelled entries with negative
        // amounts.
        if (mRefTransactionMev != null) {
            for (TransactionLinesDeleted line : mRefTransactionMev.getLines()) {
                appendLineDeleted(line);

            }

        }

        requestText.append("\n");

        addLineOfDashes();

        alignLeftRight("SOUS-TOTAL", Formats.CURRENCY.formatValue(ticket.getTotalHTBeforeDiscount()));

        alignLeftRight("TPS", Formats.CURRENCY.formatValue(ticket.getTps()));

        alignLeftRight("TVQ", Formats.CURRENCY.formatValue(ticket.getTvq()));

        alignLeftRight("TOTAL", Formats.CURRENCY.formatValue(ticket.getTotal()));


        // A discount block prints only for a positive discount. If the type contains "ourcen", the
        // value is a percentage of getRealTotal: for example, 10 on a real total of 50.00 prints
        // -5.00. Otherwise the value itself is the amount. Taking abs and then negating always
        // prints the reduction as negative.
        if (ticket.getDiscount() > 0) {

            if (ticket.getTypeDiscount().contains("ourcen")) {

                alignLeftRight("Reduction ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs(((ticket.getDiscount() * ticket.getRealTotal()) / 100))));

            } else {

                alignLeftRight("Reduction ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount())));

            }

            alignLeftRight("Sous total. ", Formats.CURRENCY.formatValue(ticket.getTotalHT()));

        }


        addLineOfDashes();


        double renduMonnaie = 0;

        System.out.println("+++++++++ ticket.isPaid() : " + ticket.isPaid());

        // Payment and change lines appear only on paid tickets.
        if (ticket.isPaid()) {

            boolean isNegative = false;

            if (ticket.getTotalOrder() < 0) {
                isNegative = true;
            }

            // For a non-negative total, each payment prints in this loop. For a negative total it
            // prints in the second loop instead. Either way each payment prints once, and the
            // change is summed over all payments.
            for (PaymentInfo payment : ticket.getPayments()) {

                if (!isNegative) {

                    alignLeftRight(getOfficialPayement(payment.getName()), payment.printTotal());

                }

                // For example, 20.00 tendered on a 17.50 payment adds 2.50 of change.
                renduMonnaie += payment.getTendered() - payment.getTotal();

            }

            if (isNegative) {

                for (PaymentInfo payment : ticket.getPayments()) {

                    alignLeftRight(getOfficialPayement(payment.getName()), payment.printTotal());
                }

            }

            // Change prints only when AppLocal.ISRENDMONNAIE is set, the summed change is positive
            // and the order total is positive. A per-payment line then follows for each payment
            // tendered above its total.
            if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0 && ticket.getTotalOrder() > 0) {
                centerWithSpaces("Rendu monnaie: " + Formats.CURRENCY.formatValue(renduMonnaie));
                for (PaymentInfo payment : ticket.getPayments()){
                    if(renduMonnaie > 0 && (payment.getTendered()-payment.getTotal())>0)
                        alignLeftRight("Rendu "+getOfficialPayement(payment.getName()), Formats.CURRENCY.formatValue(payment.getTendered()-payment.getTotal()));
                }
            }

        }

        // The configured AppLocal.MEV_TPS and MEV_TVQ values are printed as given, below the
        // payment block.
        requestText.append("TPS : ").append(AppLocal.MEV_TPS).append("\n");

        requestText.append("TVQ : ").append(AppLocal.MEV_TVQ).append("\n");

        addLineOfDashes();


        requestText.append("]]>");

        requestText.append("</texte>");

        requestText.append("<graphique>");

        requestText.append("<![CDATA[]]>");

        requestText.append("</graphique>");

        requestText.append("</doc>");

        // The alignment block is nine newlines inside CDATA.
        requestText.append("<alignement>");

        requestText.append("<![CDATA[");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("\n");

        requestText.append("]]>");

        requestText.append("</alignement>");


        // Machine-readable transaction attributes. Amounts go through format(), so they are signed
        // and zero-padded rather than currency-formatted.
        requestText.append("<donneesTrans ");

        requestText.append("typeTrans =");

        requestText.append("\"").append(value_type_trans).append("\" ");

        requestText.append("serveurTrans =");

        requestText.append("\"").append(ticket.getUser().getId()).append("\" ");


        requestText.append("tableTrans =");

        // tableTrans is always empty, even when a table number was printed in the text.
        requestText.append("\"").append("").append("\" ");

        requestText.append("paiementTrans =");

        requestText.append("\"").append(getMevPayement(ticket)).append("\" ");

        requestText.append("reimpression =");

        requestText.append("\"").append(value_reprint).append("\" ");

        requestText.append("autreCompte =");

        // autreCompte "S" and comptoir "O" are fixed for every transaction.
        requestText.append("\"S\" ");

        requestText.append("comptoir =");

        requestText.append("\"O\" ");

        requestText.append("numeroTrans =");

        requestText.append("\"").append(transaction_id).append("\" ");

        requestText.append("dateTrans =");

        // The paid date takes precedence when set; an unpaid ticket falls back to its creation
        // date.
        Date dateTicket = ticket.getDatePaid() != null ? ticket.getDatePaid() : ticket.getDate();

        requestText.append("\"").append(DateUtils.SDF_DATE_SIGNATURE.format(dateTicket)).append("\" ");

        requestText.append("mtTransAvTaxes =");

        requestText.append("\"").append(format(ticket.getTotalHT())).append("\" ");

        requestText.append("TPSTrans =");

        requestText.append("\"").append(format(ticket.getTps())).append("\" ");

        requestText.append("TVQTrans =");

        requestText.append("\"").append(format(ticket.getTvq())).append("\" ");

        requestText.append("mtTransApTaxes =");

        requestText.append("\"").append(format(ticket.getTotal())).append("\" ");

        requestText.append("/>");

        // The ref element appears only when a reference transaction was passed. It carries that
        // record's id, date and stored total.
        if (mRefTransactionMev != null) {
            requestText.append("<ref ");

            requestText.append("numeroRef =");

            requestText.append("\"").append(mRefTransactionMev.getId()).append("\" ");

            requestText.append("dateRef =");

            requestText.append("\"").append(DateUtils.SDF_DATE_SIGNATURE.format(mRefTransactionMev.getDate_transaction())).append("\" ");

            requestText.append("mtRefAvTaxes =");

            requestText.append("\"").append(format(mRefTransactionMev.getTotal())).append("\" ");

            requestText.append("/>");

        }


        requestText.append("</trans>");

        requestText.append("</reqMEV>");

        System.out.println("++++++ requestText ************************ : " + requestText.toString());

        return requestText.toString();

    }

    /**
     * Formats the absolute value to nine characters with two decimals, and swaps a comma for a dot
     * in case the default locale uses one. The sign is then prefixed: 12.5 gives "000012.50" and
     * then "+000012.50", and -3 gives "-000003.00". Zero gets "-", because only strictly positive
     * values get "+".
     */
    private String format(double number) {

        String str = String.format("%09.2f", Math.abs(number));

        String value = str.replace(",", ".");

        return number > 0 ? "+".concat(value) : "-".concat(value);

    }

    /**
     * Fills the gap so that the left text, the spaces and the right text together span
     * TICKET_WIDTH. For example, "TOTAL" (5) and "12.50" (5) get 31 spaces. When the two texts
     * fill the width or exceed it, they are joined directly, because a zero or negative width
     * cannot go into the format pattern; such lines may be wider than 41.
     */
    private void alignLeftRight(String message1, String message2) {

        int numSpace = TICKET_WIDTH - message1.length() - message2.length();

        System.out.println("+++++++++ TICKET_WIDTH : " + TICKET_WIDTH);

        if (numSpace > 0) {
            requestText.append(String.format("%s%" + numSpace + "s%s\n", message1, "", message2));
        } else {
            requestText.append(String.format("%s%s\n", message1, message2));
        }

    }

    /**
     * Integer division puts the same padding on both sides. "T57" (3 characters) gets 19 spaces
     * per side, for 41 in total. A 4-character message gets 18 per side, so the line is 40 wide.
     * Messages of 40 or more characters print unpadded, and longer ones are not cut.
     */
    public void centerWithSpaces(String message) {

        int numSpace = (TICKET_WIDTH - message.length()) / 2;

        if (numSpace > 0) {

            requestText.append(String.format("%" + numSpace + "s%s%" + numSpace + "s\n", "", message, ""));

        } else {

            requestText.append(message).append("\n");
        }
    }


    /**
     * Moves lines named "Frais de livraison" or "Frais de gestion" (case-insensitive) to the end
     * and keeps the relative order within both groups. Tickets with zero or one line are left
     * untouched.
     */
    private void sortLinesOrder(TicketInfo order) {

        if (order.getLinesCount() > 1) {

            List<TicketLineInfo> lines = new ArrayList<>();

            List<TicketLineInfo> lines_fees = new ArrayList<>();

            for (TicketLineInfo line : order.getLines()) {

                if (line.getProductName() != null && (line.getProductName().equalsIgnoreCase("Frais de livraison") || line.getProductName().equalsIgnoreCase("Frais de gestion"))) {

                    lines_fees.add(line);

                    continue;
                }

                lines.add(line);
            }

            // The non-fee list replaces the ticket's list, then the fee lines are appended to the
            // end of it.
            order.setLines(lines);
            order.getLines().addAll(lines_fees);
        }
    }

    /**
     * Prints the line name, built from printPanier and the size, wrapped at 20 columns and
     * upper-cased, with the price as unit price times multiply. Then come the line-level
     * supplements, each sub-product followed by its own supplements, and finally the line
     * discount.
     */
    private void appendProduct(TicketLineInfo line, boolean isPaid) {

        int sizeDesignation = 20;

        String unit;

        unit = line.printMultiply();

        StringBuilder name_product = new StringBuilder();

        name_product.append(line.printPanier());

        if (line.getSizeProduct() != null && !line.getSizeProduct().isEmpty()) {

            name_product.append(" - ").append(line.getSizeProduct());

        }

        String itemName = getName_product(name_product.toString(), unit, sizeDesignation);

        String price_item = Formats.CURRENCY.formatValue(line.getPriceProduct() * line.getMultiply());

        alignLeftRight(itemName.toUpperCase(), price_item);


        for (OptionItemOrder supplement : line.getListSupplements()) {

            // Supplements with a real product id belong to a sub-product and print under it in the
            // loop below; only ids -1 and 0 print at line level.
            if (supplement.getIdProduct() != -1 && supplement.getIdProduct() != 0) {

                continue;

            }

            // Zero-price supplements print only when display_free is set.
            if (supplement.getPrice().doubleValue() != 0 || supplement.isDisplay_free()) {

                appendSupplement(supplement, line.getMultiply() >= 0 ? true : false, line);

            }
        }


        // A supplement belongs to a sub-product only when its product id, carte id and carte index
        // all match.
        for (ProductTicket product : line.getListProducts()) {

            appendItem(product, line);

            for (OptionItemOrder supplementItem : line.getListSupplements()) {

                if (supplementItem.getIdProduct() == product.getIdProduct()
                        && supplementItem.getIdCarte() == product.getIdCarte()
                        && supplementItem.getIndex_carte() == product.getIndex_carte()) {

                    if (supplementItem.getPrice().doubleValue() != 0 || supplementItem.isDisplay_free()) {

                        appendSupplement(supplementItem, line.getMultiply() >= 0 ? true : false, line);

                    }

                }
            }
        }

        // The discount line prints when getValueDiscount is positive, but the amount shown is
        // abs(getDiscount()), always with a minus sign; a blank line follows.
        if (line.getValueDiscount() > 0) {

            String labelDiscount = line.printLabelDiscount();

            alignLeftRight(labelDiscount, "-" + Formats.CURRENCY.formatValue(Math.abs(line.getDiscount())));

            requestText.append("\n");

        }

    }

    /**
     * Prints one supplement with its count and its price scaled by the line multiplier. Names
     * longer than 20 characters are cut into fixed 20-character slices, not at word boundaries.
     * Each full slice prints on its own line, and the remainder carries the price: a 45-character
     * name gives two full lines plus a 5-character last line.
     */
    private void appendSupplement(OptionItemOrder line, boolean isPositive, TicketLineInfo ticketLine) {

        int sizeDesignation = 20;

        // The shown count is options minus free ones, except when all of them are free, in which
        // case the full count is shown. For example, 3 options with 1 free show 2, and 2 options
        // with 2 free also show 2.
        int numberOption = line.getNumberOption() - line.getNumber_free();

        if (line.getNumberOption() == line.getNumber_free()) {
            numberOption = line.getNumberOption();
        }

        // The count is omitted for a free supplement shown at zero price. Otherwise the cast to
        // int truncates, e.g. 2 × 1.5 gives 3.
        String numberOptions = (line.isDisplay_free() && line.getPrice().doubleValue() == 0) ? "" : (int) (numberOption * ticketLine.getMultiply()) + " ";

        String nameSupplement = " " + numberOptions + line.getNameSupplement();

        String itemName;

        if (nameSupplement.length() > sizeDesignation) {

            int nbrLignofProduct = nameSupplement.length() / sizeDesignation;

            String ligne;

            for (int i = 0; i < nbrLignofProduct; i++) {

                ligne = nameSupplement.substring(sizeDesignation * i, sizeDesignation * (i + 1));

                itemName = formatMax(ligne);

                requestText.append(itemName);

                requestText.append("\n");

            }

            itemName = nameSupplement.substring(sizeDesignation * nbrLignofProduct);

        } else {

            itemName = formatMax(nameSupplement);

        }

        // Zero-price supplements print without an amount column.
        if (line.getPrice().doubleValue() != 0) {

            // Suppléments
            String price_supplement = Formats.CURRENCY.formatValue(line.getPrice() * ticketLine.getMultiply());

            alignLeftRight(itemName, price_supplement);

        } else {

            requestText.append(itemName);
            requestText.append("\n");
        }

    }

    /**
     * Prints a sub-product. Its count is number times multiply, truncated to int. The name wraps
     * at 18 columns, and the price, when non-zero, is price × number × multiply.
     */
    private void appendItem(ProductTicket item, TicketLineInfo line) {

        int sizeDesignation = 18;

        String numberItems = String.valueOf((int) (item.getNumberProduct() * line.getMultiply()));

        String itemName = getName_Item(item.getNameProduct(), numberItems, sizeDesignation);

        if (item.getPriceProduct() != 0) {

            String price_item = Formats.CURRENCY.formatValue((item.getPriceProduct() * item.getNumberProduct() * line.getMultiply()));

            alignLeftRight(itemName.toUpperCase(), price_item);

        } else {

            requestText.append(itemName.toUpperCase());
            requestText.append("\n");
        }
    }

    /**
     * Names over the limit are split on words, with 2 columns reserved per chunk. The first chunk
     * is prefixed with the count padded to 4 and then "--", e.g. "2   --"; later chunks are
     * indented 6. Every chunk except the last is appended directly, and the last one is returned
     * so the caller can add the price beside it.
     */
    private String getName_Item(String name_item, String numberItems, int sizeDesignation) {

        String itemName;
        String ligne;

        if (name_item.length() > sizeDesignation) {

            // découper le nom du produit et ajouter les données de la première ligne
            List<String> chaines = getLines_separate(name_item, sizeDesignation, 2);

            for (int i = 0; i < chaines.size() - 1; i++) {

                ligne = chaines.get(i);

                if (i == 0) {

                    itemName = formatMax(StringUtils.rightPad(numberItems, 4) + "--" + ligne);

                } else {

                    itemName = formatMax(StringUtils.rightPad("", 6) + ligne);
                }

                requestText.append(itemName);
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
     * Word-wraps the name with no reserved prefix. Every chunk except the last is appended
     * upper-cased; the last is returned for the caller to align with the price. Short names are
     * returned untouched after formatMax.
     */
    private String getName_product(String name_product, String unit, int sizeDesignation) {

        String itemName;

        if (name_product.length() > sizeDesignation) {

            // découper le nom du produit et ajouter les données de la première ligne
            List<String> chaines = getLines_separate(name_product, sizeDesignation, 0);

            String ligne;

            for (int j = 0; j < chaines.size() - 1; j++) {

                ligne = chaines.get(j);

                itemName = formatMax(ligne);

                requestText.append(itemName.toUpperCase());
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
     * Cuts a string to TICKET_WIDTH; shorter strings are returned unchanged.
     */
    public String formatMax(String message) {

        return message.length() > TICKET_WIDTH ? message.substring(0, TICKET_WIDTH) : message;

    }

    /**
     * Greedy word wrap: a word joins the current chunk while its length plus the chunk length plus
     * 1 plus prefix stays within sizeDesignation. Chunks are stored without their trailing space.
     * For example, "PIZZA QUATRE FROMAGES MAISON" at 20 gives "PIZZA QUATRE" (adding FROMAGES
     * would need 22) and "FROMAGES MAISON".
     */
    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix) {

        String[] tab_chaines = name_product.split(" ");

        List<String> chaines = new ArrayList<>();

        String chaine_tmp = "";

        for (String chaine : tab_chaines) {

            if ((chaine.length() + chaine_tmp.length() + 1 + prefix) <= sizeDesignation) {

                chaine_tmp += chaine + " ";

            } else {

                String string_to_add = chaine_tmp;

                string_to_add = string_to_add.substring(0, string_to_add.length() - 1);

                chaines.add(string_to_add);

                chaine_tmp = chaine + " ";

            }
        }

        String string_to_add = chaine_tmp;

        string_to_add = string_to_add.substring(0, string_to_add.length() - 1);

        chaines.add(string_to_add);

        return chaines;

    }

    /**
     * Maps an upper-cased payment name to its printed label. "CB", "TICKET RESTO" and "AVOIR" take
     * names from AppConstants.PAYMENT_MODE, with AVOIR using the FREE mode. Every other name is
     * returned upper-cased.
     */
    public String getOfficialPayement(String payment) {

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
     * Gives the paiementTrans code. It returns "SOB" when there are no payments or the first
     * payment or its name is missing, and "MIX" for more than one payment, which is checked before
     * the null checks. Otherwise it returns a code by name: "CRE", "ARG" or "DEB", with any other
     * name giving "AUT".
     */
    public String getMevPayement(TicketInfo ticket) {

        if (ticket == null
                || ticket.getPayments() == null
                || ticket.getPayments().isEmpty()) {
            return "SOB";
        }

        if (ticket.getPayments().size() > 1) {
            return "MIX";
        }

        if (ticket.getPayments().get(0) == null
                || ticket.getPayments().get(0).getName() == null) {
            return "SOB";
        }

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

    /**
     * Prints a line from the reference transaction as "Annule" plus the product name, wrapped at
     * 20 columns. The amount is unit price × quantity, shown with a minus sign.
     */
    private void appendLineDeleted(TransactionLinesDeleted line) {

        int sizeDesignation = 20;

        String unit;

        unit = printQuantity(line.getQuantity());

        String name_product_to_print = "Annule " + line.getProduct_name();

        String itemName = getName_product(name_product_to_print, unit, sizeDesignation);

        String price_item = "-" + Formats.CURRENCY.formatValue(line.getPrice().doubleValue() * line.getQuantity());

        alignLeftRight(itemName.toUpperCase(), price_item);
    }

    /**
     * Whole quantities use the integer format, e.g. 2.0, while fractional ones such as 1.5 use the
     * decimal format.
     */
    public String printQuantity(double quantity) {

        if (quantity == Math.round(quantity)) {

            return Formats.INT.formatValue(quantity);

        }

        return Formats.DOUBLE.formatValue(quantity);
    }

    /**
     * Only sending is inside the try, so an error while building propagates to the caller. A send
     * error is logged and swallowed, so a record already saved by the caller stays saved even
     * though nothing reached the device.
     */
    public void buildAndSendTransactionRequest(int transaction_id, TicketInfo ticket, String value_reprint, String value_duplicata, String value_type_trans, TransactionMev mRefTransactionMev) {

        String data = buildTransactionRequest(transaction_id, ticket, value_reprint, value_duplicata, value_type_trans, mRefTransactionMev);

        try {
            SendData sendDataSocket = new SendData();
            sendDataSocket.sendDataToMEV(data);
        }catch (Exception ex){

            LogToFile.log("severe",ex.getMessage(),ex);
        }

    }


    /**
     * Prints up to three centred lines: the company, then the zip code with the first address line
     * (only when both are present), then the city. A null identity prints nothing.
     */
    private void appendHeader(MarqueNFC marqueNF) {

        System.out.println("+++++++++ marqueNF : " + marqueNF);

        if (marqueNF != null) {

            if (marqueNF.getCompany() != null
                    && !marqueNF.getCompany().isEmpty()) {

                centerWithSpaces(marqueNF.getCompany());

            }

            if (marqueNF.getZipCode() != null
                    && !marqueNF.getZipCode().isEmpty()
                    && marqueNF.getAdresse1() != null
                    && !marqueNF.getAdresse1().isEmpty()) {

                centerWithSpaces(marqueNF.getZipCode() + " " + marqueNF.getAdresse1());

            }

            if (marqueNF.getCity() != null
                    && !marqueNF.getCity().isEmpty()) {
                centerWithSpaces(marqueNF.getCity());

            }
        }

    }

    private void addLineOfDashes() {
        requestText.append(LINE_OF_DASHES);
    }



    /**
     * Replaces requestText with a demandeIR request, version v01.00, that wraps a fixed command
     * string in CDATA. No ticket data is involved.
     */
    public String buildOpenDrawerRequest() {

        requestText = new StringBuilder();

        requestText.append("<reqMEV>");

        requestText.append("<demandeIR ");

        requestText.append("noVersionIR =");

        requestText.append("\"v01.00\"");

        requestText.append(">");

        requestText.append("<![CDATA[");

        requestText.append("<0x1b>@<0x1b>p0");

        requestText.append("]]>");

        requestText.append("</demandeIR>");

        requestText.append("</reqMEV>");

        System.out.println("++++++ requestText ************************ : " + requestText.toString());

        return requestText.toString();

    }

    /**
     * Uses the same send-and-log pattern as buildAndSendTransactionRequest; failures are logged
     * and not rethrown.
     */
    public void buildAndSendDrawerRequest() {

        String data = buildOpenDrawerRequest();

        try {
            SendData sendData = new SendData();
            sendData.sendDataToMEV(data);
        }catch (Exception ex){

            LogToFile.log("severe",ex.getMessage(),ex);
        }

    }

}
