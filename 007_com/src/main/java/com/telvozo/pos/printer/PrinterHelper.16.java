package com.telvozo.pos.printer;

import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.TicketUtils;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.JustificatifPayment;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {
    private int nombreLignesInCammande = 0;
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;
    PrinterInfo printerCaisse;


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
}
