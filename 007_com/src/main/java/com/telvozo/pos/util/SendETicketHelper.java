/*
 * Builds an A7 PDF receipt for a point-of-sale order and emails it to the customer, then deletes
 * the temporary file. generateTicketPdf writes the receipt from top to bottom: shop header, order
 * number, customer and delivery details, ticket or duplicata identification with its date, product
 * lines with their options and sub-items, the per-tax breakdown and totals, discounts, payments
 * and change, then the software identification and a line-count footer. Text is placed in one of
 * two ways: a single-column paragraph, or a two-column borderless table with text on the left and
 * amounts on the right. An instance counter tallies printed order lines, adding extra wrapped
 * lines estimated from measured row heights, and it is reset at the start of each PDF.
 */
package com.telvozo.pos.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SendETicketHelper {
    /**
     * Shared formatter taken from DateUtils; it formats only the planned-delivery time near the
     * top of the receipt.
     */
    public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    /**
     * Running count of printed order lines, shown in the footer. It is reset at the start of
     * generateTicketPdf and increased by every product, option, item and discount row, plus any
     * wrapped lines measured in addParagraph. Because it and height_reference are instance fields,
     * two receipts built at the same time on one instance would mix their counts.
     */
    private int nombreLignesInCammande;
    /**
     * Names of order sources and order types that mark an order as coming from an external
     * delivery platform; both lists are filled by initPlatFromInfosOrder in the constructor.
     */
    private List<String> platFormSourcesOrder;
    private List<String> platFormTypesOrder;
    /**
     * Values compared case-insensitively against the order's ordered-from and sent-from fields.
     */
    private final String INSIDE = "inside";
    private final String OUTSIDE = "outside";
    private final String SOURCE_BORNE = "borne";

    /**
     * Height of a one-line two-column row, captured from the column-header row. Product rows
     * taller than this are counted as wrapping onto extra lines.
     */
    private float height_reference;

    /**
     * The platform lists must exist before addNumOrder and generateTicketPdf call contains on
     * them.
     */
    public SendETicketHelper() {
        initPlatFromInfosOrder();
    }

    /**
     * Builds the PDF, emails it with a fixed French subject and body, then removes the file from
     * the temp directory. The email call returns before the delete runs, so the file exists for
     * the whole send.
     */
    public void sendETicket(int orderId, TicketInfo order, EnteteInfo entete, boolean has_drawer_permission, BufferedImage qrCodeImage, Decreaser decreaser, String holder_ticket, String email_customer, Duplicata duplicata) {
        String filePath = generateTicketPdf(orderId, order, entete, has_drawer_permission, qrCodeImage, decreaser, holder_ticket, duplicata);
        EmailSender.sendEmail(email_customer, "Votre Ticket", "Voici votre ticket électronique.", filePath, decreaser);
        // Suppression du fichier PDF temporaire
        File pdf = new File(filePath);
        // The delete result is ignored; a file that cannot be removed simply stays in the temp
        // directory.
        pdf.delete();
    }

    /**
     * Short overloads for single-column and two-column text; they fill in defaults of size 10 and
     * plain style, and no height measurement.
     */
    private void addParagraph(Document document, String text, int alignment) {
        addParagraph(document, text, alignment, 10, 0);
    }

    private void addParagraph(Document document, String text, int alignment, int size) {
        addParagraph(document, text, alignment, size, 0);
    }

    private void addParagraph(Document document, PdfWriter writer, String textLeft, String textRight) {
        addParagraph(document, writer, textLeft, textRight, 10, 0);
    }

    private void addParagraph(Document document, PdfWriter writer, String textLeft, String textRight, int size, int fontText) {
        addParagraph(document, writer, textLeft, textRight, size, fontText, false, false);
    }

    /**
     * Adds one borderless two-column row: left text left-aligned and right text right-aligned. It
     * then measures the row so the line counter can include wrapping. Any exception is logged and
     * swallowed, so one failed row leaves a gap without stopping the rest of the receipt.
     */
    private void addParagraph(Document document, PdfWriter writer, String textLeft, String textRight, int size, int fontText, boolean setHeightReference, boolean setNumberLinesOrder) {
        // The incoming size is replaced, so every two-column row is set at 8 points whatever the
        // caller passes; the 8 is also the divisor in the wrap count below.
        size = 8;
        try {
            // Helvetica in Cp1252 covers the accented French labels; a font failure is caught by
            // the surrounding catch.
            BaseFont baseFont = BaseFont.createFont("Helvetica", "Cp1252", true);
            Font font = new Font(baseFont, size, fontText);

            // Créer une table avec deux colonnes
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f); // Largeur de la table à 100%
            // PageSize.A7 is 210 points wide; minus the 8-point left and right margins set in
            // generateTicketPdf, that leaves 194 points. Locking the width keeps the 50/50 split
            // fixed.
            table.setTotalWidth(194f); // Largeur totale du ticket A7
            table.setLockedWidth(true);
            // Définir les largeurs relatives des colonnes
            table.setWidths(new int[]{50, 50}); // 50% pour la première colonne et 50% pour la deuxième

            // Ajout des cellules
            Paragraph rightParagraph = new Paragraph(textLeft, font);
            PdfPCell leftCell = new PdfPCell(rightParagraph);
            leftCell.setBorder(Rectangle.NO_BORDER);
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT); // Aligné à gauche

            PdfPCell rightCell = new PdfPCell(new Paragraph(textRight, font));
            rightCell.setBorder(Rectangle.NO_BORDER);
            rightCell.setHorizontalAlignment(Element.ALIGN_RIGHT); // Aligné à droite

            table.addCell(leftCell);
            table.addCell(rightCell);
            // Ajouter la table au document
            document.add(table);

            // pour connaître la hauteur de la ligne
            float maxHeight = 0;
            // Takes the tallest cell of the row just added, after document.add has laid it out.
            for (PdfPRow curRow: table.getRows()) {
                for (PdfPCell curCell: curRow.getCells()) {

                    maxHeight = (curCell.getHeight() > maxHeight) ? curCell.getHeight() : maxHeight;
                }
            }

            // Only the column-header row passes true here, so the reference is the height of a row
            // that fits on one line.
            if(setHeightReference){
                height_reference = maxHeight;
            }

            if(setNumberLinesOrder) {
                // Each 8 points of height above the reference counts as one more printed line.
                // Example: reference 14, row 30, gives (30 - 14) / 8 = 2 extra lines. The int cast
                // drops partial lines, so a row only 5 points taller adds nothing.
                int numberLinesOrder = (int) ((maxHeight - height_reference)/size);
                nombreLignesInCammande = nombreLignesInCammande + numberLinesOrder;
            }

        } catch (Exception ex) {
            Logger.getLogger(SendETicketHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Single-column paragraph in Times-Roman with the given alignment and style. As in the table
     * overload, the size is forced to 8, and errors are logged rather than thrown.
     */
    private void addParagraph(Document document, String text, int alignment, int size, int fontText) {
        size = 8;
        try {
            BaseFont baseFont = BaseFont.createFont("Times-Roman", "Cp1252", true);
            Font font = new Font(baseFont, size, fontText);

            Paragraph paragraph = new Paragraph(text, font);
            paragraph.setAlignment(alignment);
            document.add(paragraph);
        } catch (Exception ex) {
            Logger.getLogger(SendETicketHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * A paragraph holding only a newline, used as vertical spacing between sections.
     */
    private void blankLine(Document document) {
        addParagraph(document, "\n", Element.ALIGN_LEFT);
    }

    /**
     * Writes the receipt to a uniquely named PDF in the system temp directory and returns its
     * path, or null if any exception escapes the section code. The order of calls matters: the
     * line counter is reset before any row is added, the column-header row sets height_reference
     * before products are measured, and document.close() must run before the path is returned so
     * the file is complete.
     */
    public String generateTicketPdf(int orderId, TicketInfo order, EnteteInfo entete, boolean has_drawer_permission, BufferedImage qrCodeImage, Decreaser decreaser, String holder_ticket, Duplicata duplicata) {
        PdfWriter writer = null;
        try {
            // Numéro d'impression du duplicata
            long impressionNumber = (duplicata != null) ? duplicata.getImpression_Number() : 0;

            String tempDir = System.getProperty("java.io.tmpdir");
            // A random UUID in the file name keeps receipts generated at the same time from
            // overwriting each other.
            String pdfPath = new File(tempDir, "eticket_" + UUID.randomUUID() + ".pdf").getPath();

            // 8-point margins on all four sides; the 194-point table width in addParagraph depends
            // on these side margins.
            Document document = new Document(PageSize.A7, 8, 8, 8, 8);
            writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            nombreLignesInCammande = 0;
            // Ajout de l'en-tête
            blankLine(document);
            appendHeader(document, entete);

            // The planned time prints only when delivery is set later than the order date.
            if (order.getDelivered() != null && order.getDelivered().after(order.getDate())) {
                addParagraph(document, "Prévue : " + timeFormatter.format(order.getDelivered()), Element.ALIGN_CENTER, 10,Font.BOLD);
                blankLine(document);
            }

            // Numéro commande
            addNumOrder(document, order);
            blankLine(document);

            // Customer and address details are printed only for orders that pass
            // isValidPrintInfosCustomer.
            if(isValidPrintInfosCustomer(order)) {
                //Infos Client
                appendInfoCustomer(order, document);
                blankLine(document);
            }

            String orderNum = String.valueOf(entete.getId());
            System.out.println("++++++++++++ order.getCaisse() : "+order.getCaisse());
            // The label below is picked by payment state and total sign. Paid with total ≥ 0 gives
            // a ticket number, with a duplicata prefix if impressionNumber > 0. Unpaid with total
            // > 0 gives an order number. A negative total gives a ticket number and a second line
            // naming the cancelled original ticket. An unpaid order with total exactly 0 gets no
            // label.
            String postFix = " "+AppLocal.getIntString("Label.caisse")+" "+ entete.getCode_caisse();

            //construction du texte du ticket
            if (impressionNumber > 0 && order.isPaid() && order.getTotal() >=0) {
                // Duplicata
                addParagraph(document, AppLocal.getIntString("Text.duplicata") + " "+ AppLocal.getIntString("Text.num.ticket")+ orderNum + postFix, Element.ALIGN_CENTER);
            } else if (order.isPaid() && order.getTotal() >=0) {
                addParagraph(document, AppLocal.getIntString("Text.num.ticket") + orderNum + postFix, Element.ALIGN_CENTER);
            } else if(order.getTotal() > 0){
                addParagraph(document, AppLocal.getIntString("Label.num.order") + orderNum + postFix, Element.ALIGN_CENTER);
            }else if(order.getTotal() < 0){
                if (impressionNumber > 0) {
                    addParagraph(document, AppLocal.getIntString("Text.duplicata") + " "+ AppLocal.getIntString("Text.num.ticket") + orderNum + postFix, Element.ALIGN_CENTER);
                }else {
                    addParagraph(document,AppLocal.getIntString("Text.num.ticket") + orderNum + postFix, Element.ALIGN_CENTER);
                }
                //Ligne pour ticket avoir
                addParagraph(document, AppLocal.getIntString("Text.cancel.ticket")+ order.getOrigineCanceledTicket() + postFix, Element.ALIGN_CENTER);
            }

            // Printed date priority: the duplicata print date, then the header timestamp, then the
            // payment date for paid orders, then the creation date.
            Date dateOrder = (duplicata != null) ? duplicata.getDate_impression() : (entete != null) ? entete.getTimestampGDH()
                    : order.isPaid() ? order.getDatePaid() : order.getDate();

            // Set only for duplicatas, so a reprint shows both its print date and the original
            // order date.
            Date dateOrigin = (duplicata != null) ? order.isPaid() ? order.getDatePaid() : order.getDate() : null;

            // In retail-sale mode the date stands alone; otherwise the upper-cased order type is
            // appended in bold.
            if (AppLocal.isVersionRetailSale()) {
                addParagraph(document,  PrinterHelper.dateFormatterFull.format(dateOrder), Element.ALIGN_CENTER);
            } else {
                addParagraph(document,  PrinterHelper.dateFormatterFull.format(dateOrder) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase(), Element.ALIGN_CENTER, 10,Font.BOLD);
            }
            if (dateOrigin != null) {
                addParagraph(document, "Date commande " + PrinterHelper.dateFormatterFull.format(dateOrigin), Element.ALIGN_CENTER);
            }

            if (order.getNumTable() != 0) {
                String str = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
                addParagraph(document, str, Element.ALIGN_CENTER);
            }
            // The seller's counter is shown in brackets only when it is positive.
            String sId = (order.getUser().getCounter()>0) ? "("+order.getUser().getCounter()+")" : "";
            addParagraph(document, AppLocal.getIntString("Text.seller") + " : " + order.getUser().getName() + sId, Element.ALIGN_CENTER);
            //Affichage num commande interne pour les commandes venant des plateformes
            if (order != null && order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty() && ((order.getSent_from() != null && this.platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && this.platFormTypesOrder.contains(order.getType())))) {
                addParagraph(document, "Commande N° interne : " + order.getNumberOrderToPrint(), Element.ALIGN_CENTER);
            }
            if (order.getBipper() != 0) {
                addParagraph(document, AppLocal.getIntString("Label.bipper") + "° " + order.getBipper(), Element.ALIGN_CENTER, 14);
            }
            if (order.getEasel_number() != 0) {
                addParagraph(document, "N° chevalet "+ order.getEasel_number(), Element.ALIGN_CENTER, 14);
            }

            blankLine(document);

            // Détails de la commande

            addLineOfDashes(document, writer);

            // The column-header row is the only call with setHeightReference true; it must come
            // before any product row so the wrap counting has its baseline.
            addParagraph(
                    document,
                    writer,
                    "QTE "+AppLocal.getIntString("Text.designation"),
                    AppLocal.getIntString("Text.price") + "  TOTAL " + AppLocal.getIntString("Text.tva"),
                    10,
                    0,
                    true,
                    false
            );

            addLineOfDashes(document, writer);
            // Moves fee lines to the end of the order's own list before printing; the order keeps
            // the new order after this method returns.
            sortLinesOrder(order);
            for (TicketLineInfo line : order.getLines()) {
                // Lines flagged by isNext are left off this receipt.
                if (!line.isNext()) {
                    appendProduct(line, document, writer);
                }
            }
            blankLine(document);

            addParagraph(document, AppLocal.getIntString("Text.nb.articles") + " : "+ order.getNbrArticles(), Element.ALIGN_LEFT, 10);

            // Totals are built by summing each tax line's rounded amounts, so the figures printed
            // below match the per-rate rows rather than the order's own total.
            double mtTva = 0;
            double baseHT = 0;
            double baseTTC = 0;
            addParagraph(document, writer, AppLocal.getIntString("Text.tva") + "        Mt.TVA", "Base HT  " + "Base TTC");
            for (TaxLineInfo taxe : order.getTaxes()) {

                String name = taxe.getName();
                // Three-character rate names get a trailing space so they take the same width as
                // four-character ones.
                if (name.length() == 3)
                    name = name + " ";

                // Pads between the HT and TTC figures so the spaces plus the TTC text always take
                // 11 characters. Example: TTC "12,50" is 5 characters, so 6 spaces are added. A
                // TTC text of 11 or more characters gets no padding.
                int nmbSpce = 11 - taxe.printSumTTC().length();
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printSumHT()); // impression HT montant
                for (int i = 0; i < nmbSpce; i++) stringBuilder.append(" ");

                addParagraph(document,
                        writer,
                        // colonne gauche
                        Integer.valueOf(taxe.getId()) + " à " + name + "   " + taxe.printAmount(),
                        //colonne droite "Base HT   Base TTC"
                        stringBuilder.toString() + taxe.printSumTTC()
                        );

                // Accumulated after printing each rate, so the totals row includes every tax line.
                mtTva += NumericUtils.round(taxe.getAmount());
                baseHT += NumericUtils.round(taxe.getSumHT());
                baseTTC += NumericUtils.round(taxe.getSumTTC());
            }

            //Affiche valeurs totaux HT et TTC
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
            // Same 11-character padding as the per-rate rows, applied to the summed totals.
            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
            for (int i = 0; i < nmbSpce; i++) stringTotal.append(" ");
            addParagraph(document, writer, "Total        " + TaxLineInfo.printThisDoubleAsAmount(mtTva), stringTotal + TaxLineInfo.printThisDoubleAsAmount(baseTTC));

            addLineOfDashes(document, writer);

            // Total bold
            addParagraph(document, writer, "Total T.T.C. ", TaxLineInfo.printThisDoubleAsAmount(baseTTC), 14, Font.BOLD);

            addLineOfDashes(document, writer);
            // The order discount has two forms. A type containing "ourcen" is a percentage of the
            // real total: 10 on 45.00 gives -4.50. Any other type is a fixed amount. Either way it
            // is printed as a negative value.
            if (order.getDiscount() > 0) {
                if (order.getTypeDiscount().contains("ourcen")) {
                    addParagraph(document, writer, AppLocal.getIntString("Button.discount") + " ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount() * order.getRealTotal()) / 100)));
                } else {
                    addParagraph(document, writer, AppLocal.getIntString("Button.discount") + " ", TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount())));
                }
            }

            // Ajouter le total remise article
            double discount_global = order.getGlobalDiscount();
            System.out.println("discount_global ************************** "+ discount_global);
            // Item-level discounts are totalled separately and shown only when positive.
            if(discount_global > 0) {
                addParagraph(document, writer, "Total remise articles", Formats.CURRENCY.formatValue(-Math.abs(discount_global)));
            }

            // Sorts the order's payment list in place by name, case-insensitively, so payments
            // print in alphabetical order.
            Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
                @Override
                public int compare(PaymentInfo s1, PaymentInfo s2) {
                    return s1.getName().compareToIgnoreCase(s2.getName());
                }
            });

            boolean isFirst = true;
            double renduMonnaie = 0;

            // The "payment mode" heading is printed once, before the first payment, and only if
            // there is at least one payment.
            for (PaymentInfo payment : order.getPayments()) {
                if (isFirst) {
                    addParagraph(document, AppLocal.getIntString("Text.mode.payment"), Element.ALIGN_CENTER);
                    isFirst = false;
                }
                addParagraph(document, writer, getOfficialPayement(payment.getName()), payment.printTotal());
                // Change is paid minus due, summed over all payments. Example: cash paid 20.00
                // against 17.50 adds 2.50. A payment with a negative difference reduces the sum.
                renduMonnaie += payment.getPaid() - payment.getTotal();
            }

            // Ajout du rendu monnaie
            if (AppLocal.ISRENDMONNAIE && renduMonnaie>0) {
                // The change block appears only when the ISRENDMONNAIE flag is on and the summed
                // change is positive. Each payment that itself received more than it was due then
                // gets its own "Rendu" row.
                blankLine(document);
                addParagraph(document, AppLocal.getIntString("Text.currency.return") + ": " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie), Element.ALIGN_CENTER);
                for (PaymentInfo payment : order.getPayments()) {
                    if (renduMonnaie > 0 && (payment.getPaid() - payment.getTotal()) > 0) {
                        addParagraph(document, writer, "Rendu " + getOfficialPayement(payment.getName())
                                , Formats.CURRENCY_PRINTED.formatValue(payment.getPaid() - payment.getTotal()));

                    }
                }
            }

            blankLine(document);

            if (order.getComment() != null && !order.getComment().isEmpty()){
                addNote(document, "Commentaire : " + order.getComment());
                blankLine(document);
            }
            // A duplicata prints its own signature; otherwise the header's signature is used.
            // Nothing is printed when the signature is null or empty.
            String signature = (duplicata != null) ? duplicata.getSignature() : entete.getSignature();
            if (signature != null && !signature.isEmpty()) {
                setIdentificationLogiciel(document, signature, entete.getVersionSoft(), entete.getName_soft());
            }

            addParagraph(document, AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation(), Element.ALIGN_CENTER, 10, Font.BOLD);

            // The footer combines the restitution number and the line count. A restituted ticket
            // shows the duplicata impression number, a paid order shows 1, and an unpaid order
            // shows only the count.
            if (entete.IsTicketRestituted()) {
                addParagraph(document, "re-Restitution " + impressionNumber + " - "+ nombreLignesInCammande+" "+AppLocal.getIntString("Text.line") + "(s)" , Element.ALIGN_CENTER, 10, Font.BOLD);
            } else if (order.isPaid()) {
                addParagraph(document, "Restitution 1 - "+ nombreLignesInCammande+ " "+AppLocal.getIntString("Text.line") + "(s)" , Element.ALIGN_CENTER, 10, Font.BOLD);
            } else {
                addParagraph(document, nombreLignesInCammande+ " "+AppLocal.getIntString("Text.line") + "(s)" , Element.ALIGN_CENTER, 10, Font.BOLD);
            }
            // The reference is "C" plus the header id when the operation type equals the localized
            // order label, and "T" plus the id otherwise.
            if (entete.getTypeOperation().equalsIgnoreCase(AppLocal.getIntString("Text.order"))) {
                addParagraph(document, "C" + entete.getId(), Element.ALIGN_CENTER, 10, Font.BOLD);
            }else {
                addParagraph(document, "T" + entete.getId(), Element.ALIGN_CENTER, 10, Font.BOLD);
            }

            if (entete.getFootr() != null) {
                blankLine(document);
                addParagraph(document, entete.getFootr(), Element.ALIGN_CENTER);
                blankLine(document);
            }
            System.out.println("++++++ holder_ticket test : " + holder_ticket);
            if (holder_ticket != null && !holder_ticket.isEmpty()) {
                blankLine(document);
                addParagraph(document, holder_ticket, Element.ALIGN_LEFT);
            }
            addParagraph(document, "E-ticket", Element.ALIGN_CENTER);
            // Closing the document flushes the PDF to the file; the path returned is only complete
            // after this call.
            document.close();
            return pdfPath;
        } catch (Exception ex) {
            // Any failure is logged and turns into a null return, which sendETicket hands on as
            // the file path.
            LogToFile.log("severe", null, ex);
            return null;
        }
    }

    /**
     * Prints the shop identity block, skipping empty fields; zip code and city print only when
     * both are present. The registration lines (NAF, Siret, intra-community VAT) are left out when
     * IS_MOROCCAN_CUSTOMER is set.
     */
    private void appendHeader(Document document, EnteteInfo entete) {
        if (entete != null) {
            if (entete.getCompany()!= null && !entete.getCompany().isEmpty()) {
                addParagraph(document, entete.getCompany(), Element.ALIGN_CENTER, 10);
            }
            if (entete.getAddress() != null && !entete.getAddress().isEmpty()) {
                addParagraph(document, entete.getAddress(), Element.ALIGN_CENTER, 10);
            }
            if (entete.getZipCode() != null && !entete.getZipCode().isEmpty() && entete.getCity() != null && !entete.getCity().isEmpty()) {
                addParagraph(document, entete.getZipCode() + " " + entete.getCity(), Element.ALIGN_CENTER, 10);
            }
            if (entete.getCountry() != null && !entete.getCountry().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Label.country") + " : " + entete.getCountry() , Element.ALIGN_CENTER, 10);
            }
            if (!AppLocal.IS_MOROCCAN_CUSTOMER) {
                if (entete.getCodeNAF() != null && !entete.getCodeNAF().isEmpty()) {
                    addParagraph(document, "Code NAF : " + entete.getCodeNAF(), Element.ALIGN_CENTER,10);
                }
                if (entete.getSiret() != null && !entete.getSiret().isEmpty()) {
                    addParagraph(document, "Siret : " + entete.getSiret(), Element.ALIGN_CENTER,10);
                }
                if (entete.getTvaIntra() != null && !entete.getTvaIntra().isEmpty()) {
                    addParagraph(document, "TVA intra : " + entete.getTvaIntra(), Element.ALIGN_CENTER,10);
                }
            }
        }

        // The phone comes from the global AppLocal setting, not from the header object.
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            addParagraph(document, AppLocal.getIntString("Label.phone") + ": " + AppLocal.phoneRestaurant, Element.ALIGN_CENTER, 10);
        }

        if (entete.getHeader() != null && !entete.getHeader().isEmpty()) {
            blankLine(document);
            addParagraph(document, entete.getHeader(), Element.ALIGN_CENTER,10);
            blankLine(document);
        }
    }

    /**
     * Prints the large order number: 16 points, or 18 when the black-background option is on. The
     * printed size is still 8, because addParagraph overrides it.
     */
    private void addNumOrder(Document document, TicketInfo order) {

        int size = 16;
        String prefix = "";
        String str_number_order  = "";


        // Platform orders show the platform source name when the source is a listed platform, and
        // the order type otherwise, followed by " N°" and the platform's own number. Example: a
        // listed source "X" with number 123 prints "X N°123".
        if (order != null && order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty() && ((order.getSent_from() != null && this.platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && this.platFormTypesOrder.contains(order.getType())))) {
            str_number_order  = (order.getSent_from() != null && this.platFormSourcesOrder.contains(order.getSent_from())) ? order.getSent_from() : order.getType();
            str_number_order  = str_number_order + " N°" + order.getNumero_platform_order();
        } else {
            // A kitchen number other than -1 or 0, or composite kitchen mode turned off, gives the
            // normal prefix. Otherwise the "PB connexion N°" prefix is used. Example: kitchen
            // number 0 with KITCHEN_COMPOSITE on gives the "PB connexion" prefix.
            if((order.getNum_order_kitchen() != -1 && order.getNum_order_kitchen() != 0) || !AppLocal.KITCHEN_COMPOSITE){

                if (!AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix = "Commande N°";
                }else {
                    size = 18;
                }
            }else {
                if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix += " ";
                }
                prefix += "PB connexion N°";
            }
            // && binds tighter than ||, so " B " is added either when the till mode is "Borne" or
            // when the order was sent from the kiosk source.
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne") || order.getSent_from() != null && order.getSent_from().equalsIgnoreCase(this.SOURCE_BORNE)) {
                prefix += " B ";
            }

            // " C " requires till mode "Caisse" and either an inside order or one sent from
            // "caisse"; both B and C can be added to the same prefix.
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse") && ((order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase(this.INSIDE)) || (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("caisse")))) {
                prefix += " C ";
            }
            str_number_order = prefix + order.getNumberOrderToPrint();
        }

        addParagraph(document, str_number_order , Element.ALIGN_CENTER, size);

    }

    /**
     * True in two cases. First, an outside order not sent from the kiosk. Second, any order whose
     * type is set and is neither "Sur Place" nor a plain "A Emporter"; a phone take-away still
     * qualifies. Example: type "A Emporter", not by phone, ordered inside, gives false.
     */
    private boolean isValidPrintInfosCustomer(TicketInfo order) {
        return ((order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase(this.OUTSIDE)) && (order.getSent_from() == null || !order.getSent_from().equalsIgnoreCase(this.SOURCE_BORNE))) || ((order.getType() != null && !order.getType().equalsIgnoreCase("Sur Place") && (!order.getType().equalsIgnoreCase("A Emporter") || order.isTake_away_phone())));
    }

    /**
     * Platform types hold five names. Sources hold the same five plus one more name that only ever
     * appears as a sent-from value.
     */
    private void initPlatFromInfosOrder() {
        this.platFormTypesOrder = new ArrayList<>();
        this.platFormTypesOrder.add("Delivero");
        this.platFormTypesOrder.add("Uber Eats");
        this.platFormTypesOrder.add("Just Eat");
        this.platFormTypesOrder.add("Smood");
        this.platFormTypesOrder.add("Deliveroo");
        this.platFormSourcesOrder = new ArrayList<>();
        this.platFormSourcesOrder.add("Delivero");
        this.platFormSourcesOrder.add("Uber Eats");
        this.platFormSourcesOrder.add("Just Eat");
        this.platFormSourcesOrder.add("Smood");
        this.platFormSourcesOrder.add("Deliveroo");
        this.platFormSourcesOrder.add("Dishop");
    }

    /**
     * Text is reversed for right-to-left printing only when both Arabic flags are on and the text
     * actually contains Arabic characters.
     */
    private String textAfterCheckLanguage(String text) {
        return AppLocal.PRINT_ARABIC && AppLocal.PRINT_RTL && StringUtils.containsArabic(text) ? StringUtils.textRTL(text) : text;
    }

    /**
     * Prints the customer and delivery address. Building/intercom, entry code/staircase and
     * floor/apartment each print on one combined line when both values exist, or as separate lines
     * when only one does.
     */
    private void appendInfoCustomer(TicketInfo order, Document document) {
        if(order.getCustomer() != null && order.getCustomer().getName() != null && !order.getCustomer().getName().isEmpty()) {
            addParagraph(document, textAfterCheckLanguage(AppLocal.getIntString("Label.client") + " : " + order.getCustomer().getName()), Element.ALIGN_CENTER, 16);
        }

        if(order.getCustomer() != null && order.getCustomer().getPhone() != null && !order.getCustomer().getPhone().isEmpty()) {
            addParagraph(document, textAfterCheckLanguage(AppLocal.getIntString("Label.phone") + " : " + order.getCustomer().printPhone()), Element.ALIGN_CENTER, 16);
        }
        if (order.getAddressInfo() != null && order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()
                && order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty()) {

            addParagraph(document, AppLocal.getIntString("Text.batiment") + " :" + order.getAddressInfo().getBatiment() + ", "
                    +AppLocal.getIntString("Text.interphone") + " : " + order.getAddressInfo().getInterphone(), Element.ALIGN_CENTER, 16);

        } else {
            if (order.getAddressInfo() != null && order.getAddressInfo().getBatiment() != null && !order.getAddressInfo().getBatiment().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.batiment") + " :" + order.getAddressInfo().getBatiment(), Element.ALIGN_CENTER, 16);
            }
            if (order.getAddressInfo() != null && order.getAddressInfo().getInterphone() != null && !order.getAddressInfo().getInterphone().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.interphone") + " : " + order.getAddressInfo().getInterphone(), Element.ALIGN_CENTER, 16);
            }
        }

        if (order.getAddressInfo() != null && order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()
                && order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty()){

            addParagraph(document, AppLocal.getIntString("Text.codeEntree") + " : " + order.getAddressInfo().getEntrycode() + ", "
                    +AppLocal.getIntString("Text.escalier") + " :" + order.getAddressInfo().getEscalier(), Element.ALIGN_CENTER, 16);
        } else {
            if (order.getAddressInfo() != null && order.getAddressInfo().getEscalier() != null && !order.getAddressInfo().getEscalier().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.escalier") + " : " + order.getAddressInfo().getEscalier(), Element.ALIGN_CENTER, 16);
            }
            if (order.getAddressInfo() != null && order.getAddressInfo().getEntrycode() != null && !order.getAddressInfo().getEntrycode().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.codeEntree") + " : " + order.getAddressInfo().getEntrycode(), Element.ALIGN_CENTER, 16);
            }
        }
        if (order.getAddressInfo() != null && order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty()
                && order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty()){

            addParagraph(document, AppLocal.getIntString("Text.etage") + " :" + order.getAddressInfo().getEtage() + ", "
                    +AppLocal.getIntString("Text.appartement") + " :" + order.getAddressInfo().getAppartement(), Element.ALIGN_CENTER, 16);
        } else {
            if (order.getAddressInfo() != null && order.getAddressInfo().getEtage() != null && !order.getAddressInfo().getEtage().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.etage") + " :" + order.getAddressInfo().getEtage(), Element.ALIGN_CENTER, 16);
            }
            if (order.getAddressInfo() != null && order.getAddressInfo().getAppartement() != null && !order.getAddressInfo().getAppartement().isEmpty()) {
                addParagraph(document, AppLocal.getIntString("Text.appartement") + " :" + order.getAddressInfo().getAppartement(), Element.ALIGN_CENTER, 16);
            }
        }
        if (order.getAddressInfo() != null && order.getAddressInfo().getAddress() != null && !order.getAddressInfo().getAddress().isEmpty()) {
            addParagraph(document, order.getAddressInfo().getAddress(), Element.ALIGN_CENTER, 16);
        }
        if (order.getAddressInfo() != null && order.getAddressInfo().getCity() != null && !order.getAddressInfo().getCity().isEmpty() && order.getAddressInfo().getZipcode() != null && !order.getAddressInfo().getZipcode().isEmpty()) {
            addParagraph(document, order.getAddressInfo().getZipcode() + " " + order.getAddressInfo().getCity(), Element.ALIGN_CENTER, 16);
        }
        if (order.getAddressInfo() != null && order.getAddressInfo().getRemarque() != null && !order.getAddressInfo().getRemarque().isEmpty()) {
            addParagraph(document, order.getAddressInfo().getRemarque(), Element.ALIGN_CENTER, 16);
        }

        if (order.getLivreur() != null && order.getLivreur().getName() != null && !order.getLivreur().getName().isEmpty()) {
            addParagraph(document, AppLocal.getIntString("Text.name.delivery") + " : " + order.getLivreur().getName(), Element.ALIGN_LEFT, 16);
        }

        // The free-text customer name is a fallback used only when no customer object is attached.
        if(order.getCustomer() == null && order.getName_customer() != null && !order.getName_customer().isEmpty()) {
            addParagraph(document, AppLocal.getIntString("Label.client") + " : " + order.getName_customer(), Element.ALIGN_LEFT, 16);
        }
    }

    /**
     * Despite its name, this draws a continuous 1-point black LineSeparator across the text width,
     * not a dashed line.
     */
    private void addLineOfDashes(Document document, PdfWriter writer) throws DocumentException {
        LineSeparator dashedLine = new LineSeparator();
        dashedLine.setLineWidth(1f); // Définir l'épaisseur de la ligne
        dashedLine.setLineColor(BaseColor.BLACK); // Définir la couleur de la ligne
        document.add(dashedLine);
    }

    /**
     * Moves "Frais de livraison" and "Frais de gestion" lines, matched case-insensitively, to the
     * end, keeping each group's own relative order. Orders with zero or one line are left
     * untouched.
     */
    private void sortLinesOrder(TicketInfo order) {
        if (order.getLinesCount() > 1) {

            List<TicketLineInfo> lines = new ArrayList<>();
            List<TicketLineInfo> lines_fees = new ArrayList<>();
            for (TicketLineInfo line : order.getLines()) {
                // les frais de livraison et de gestion sont placés en dernier sur le ticket

                if (line.getProductName()!= null && (line.getProductName().equalsIgnoreCase("Frais de livraison")
                        || line.getProductName().equalsIgnoreCase("Frais de gestion"))){
                    lines_fees.add(line);
                }else {
                    lines.add(line);
                }
            }
            // Replaces the order's line list with the non-fee lines and then appends the fees to
            // that same list.
            order.setLines(lines);
            order.getLines().addAll(lines_fees);
        }
    }

    /**
     * Comments are printed left-aligned in single-column style.
     */
    private void addNote(Document document, String note) {
        System.out.println("++++++++++ note : "+note);
        addParagraph(document, note, Element.ALIGN_LEFT, 14);
    }

    /**
     * Maps stored payment names, case-insensitively, to upper-cased display labels; any unknown
     * name is returned exactly as given.
     */
    public String getOfficialPayement(String payment) {
        switch (payment.toUpperCase()) {
            case "TICKET RESTO":
                return AppConstants.PAYMENT_MODE.TICKET_RESTO.getName().toUpperCase();
            case "AVOIR":
                return AppLocal.getIntString("Label.free").toUpperCase();
            case "CB":
                return AppLocal.getIntString("Text.bluecard").toUpperCase();
            case "CHEQUE":
                return AppLocal.getIntString("Label.cheque").toUpperCase();
            case "DEBIT":
                return AppLocal.getIntString("Label.debit").toUpperCase();
            case "ESPECE":
                return AppLocal.getIntString("Button.cash").toUpperCase();
            default:
                return payment;
        }
    }



    /**
     * Reads the characters at indices 2, 6, 10 and 16 of the signature, so the signature must be
     * at least 17 characters long or charAt throws. The exception propagates to
     * generateTicketPdf's catch.
     */
    private void setIdentificationLogiciel(Document document, String signature, String versionSoftware, String nameSoftware){
        addParagraph(document,("(NF525) B 0413 " + signature.charAt(2) + signature.charAt(6) + signature.charAt(10) + signature.charAt(16) + " " + nameSoftware + "  " + versionSoftware), Element.ALIGN_CENTER, 10, Font.BOLD);
    }

    /**
     * Prints one order line. First comes the main row: quantity, name with size, unit price, line
     * total and tax id. Then come line-level options, then each sub-product followed by its own
     * options, and finally the line discount. Every row printed adds to the line counter.
     */
    private void appendProduct(TicketLineInfo line, Document document, PdfWriter writer) {
        // ajout : nbre article : quantité commandée : affichage tout le temps
        String unit = line.printMultiply();

        //ajout taille produit si taille alors on affiche la taille avant le nom produit si
        //la variable AppLocal.LABEL_SIZE_FIRST est vrai, si elle est fausse alors on affiche
        // le nom puis le libelle de la taille
        StringBuilder name = new StringBuilder();
        // LABEL_SIZE_FIRST decides whether the size label comes before or after the product name,
        // joined by " - ".
        if(line.getSizeProduct()!=null && AppLocal.LABEL_SIZE_FIRST) name.append(line.getSizeProduct()).append(" - ");
        name.append(line.printName());
        if(line.getSizeProduct()!=null && !AppLocal.LABEL_SIZE_FIRST) name.append(" - ").append(line.getSizeProduct());

        // The quantity is right-padded to 4 characters so names start in the same column. Example:
        // "2" becomes "2   ".
        String itemName = this.formatMax(
                org.apache.commons.lang.StringUtils.rightPad(unit, 4) + //fixe size 4 added space
                        name.toString()) ;

        // Counts the main row here; extra wrapped lines are added by addParagraph because
        // setNumberLinesOrder is true.
        nombreLignesInCammande = nombreLignesInCammande+1;

        // The tax id is left-padded to 4 characters, or left empty when the line has no tax info.
        // The numeric id also becomes the default tax for options below.
        String tax_line = (line.getTaxInfo() != null && line.getTaxInfo().getId()!= null) ? org.apache.commons.lang.StringUtils.leftPad(""+Integer.valueOf(line.getTaxInfo().getId()), 4) : "";
        int taxe_id = (line.getTaxInfo() != null && line.getTaxInfo().getId()!= null) ? Integer.valueOf(line.getTaxInfo().getId()) : 0;
        // Right column: unit price (net of the included-option price), then the line total (unit
        // price × quantity) left-padded to 7 characters, then the tax id.
        String price_item = Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded())
                + org.apache.commons.lang.StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded() * line.getMultiply()), 7)
                + tax_line;
        addParagraph(document, writer, itemName, price_item, 10, Font.BOLD, false, true);

        // Ajouter les options et les produits associés
        for (OptionItemOrder supplement : line.getListSupplements()) {
            // An id of -1 or 0 marks an option attached to the line itself rather than to a
            // sub-product. Such an option prints when it has a non-zero price or is flagged to
            // display as free, and uses its own tax id if it has one.
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct()==0)){
                /* Options à prix nul : ajoutées seulement si elles sont affichées comme gratuites */
                if(supplement.getFull_price()!=0 || supplement.isDisplay_free()){
                    int tax_id_option = (supplement.getTax()!=null)?Integer.valueOf(supplement.getTax().getId()):taxe_id;
                    appendSupplement(supplement, document, writer, tax_id_option, line.getMultiply()>=0, line);
                }
            }
        }
        // Sub-products are printed with the line's tax id, so a line with sub-products needs tax
        // info. After each sub-product come its options, matched by product id, menu id and menu
        // index, that have a price or are shown as free.
        for (ProductTicket product : line.getListProducts()) {
            appendItem(product, document, writer, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply()>=0, line);
            for (OptionItemOrder supplementItem : line.getListSupplements()) {
                if ((supplementItem.getIdProduct() == product.getIdProduct() &&
                        (supplementItem.getIdCarte() == product.getIdCarte() && supplementItem.getIndex_carte() == product.getIndex_carte()) )
                        && (supplementItem.getPrice()!=0 || supplementItem.isDisplay_free())){
                    appendSupplement(supplementItem, document, writer, taxe_id, line.getMultiply()>=0, line);
                }
            }
        }

        // A positive line discount adds one left-aligned row showing the discount as a negative
        // amount, and counts as a printed line.
        if (line.getValueDiscount() > 0) {
            String labelDiscount = line.printLabelDiscount();
            addParagraph(document,  " "+labelDiscount+"  -"+Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount())), Element.ALIGN_LEFT, 10);
            nombreLignesInCammande = nombreLignesInCammande+1;
        }
    }

    /**
     * Splits a long name into single-column rows of at most sizeDesignation characters. Every
     * piece but the last is printed at once, upper-cased and bold; the first piece carries the
     * quantity, and later pieces are indented 4 spaces. The last piece is returned indented for
     * the caller to print.
     */
    private String getName_product(String name_product, String unit ,Document document, int sizeDesignation) {
        String itemName;
        // découpe le nom en plusieurs lignes s'il dépasse la largeur de désignation
        if (name_product.length() > sizeDesignation) {

            List<String> chaines = getLines_separate(name_product, sizeDesignation, 0);

            // Each piece printed here adds one to the line counter.
            for (int j = 0; j < chaines.size() - 1; j++) {
                String ligne = chaines.get(j);
                String itemName1;
                if (j == 0) {
                    itemName1 = formatMax(org.apache.commons.lang.StringUtils.rightPad(unit, 4)+ ligne);
                } else {
                    itemName1 = org.apache.commons.lang.StringUtils.rightPad("", 4)+ ligne;
                }
                nombreLignesInCammande = nombreLignesInCammande+1;
                addParagraph(document, itemName1.toUpperCase(), Element.ALIGN_LEFT, 10, Font.BOLD);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = org.apache.commons.lang.StringUtils.rightPad("",4)+ligne;
        } else {
            itemName = formatMax(org.apache.commons.lang.StringUtils.rightPad(unit, 4) + name_product);
        }
        return itemName;
    }

    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix) {
        return getLines_separate(name_product, sizeDesignation, prefix, 1);
    }

    /**
     * Greedy word wrap. Words are added to the current piece while (word length + piece length) ×
     * width_by_char + 1 + prefix stays within sizeDesignation. Example: "AB CDE FG" with limit 6
     * gives "AB" (2+0+1=3), then "CDE" (3+3+1=7 starts a new piece), then "FG" (2+4+1=7 starts
     * another).
     */
    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix, int width_by_char) {

        String[] tab_chaines = name_product.split(" ");
        List<String> chaines = new ArrayList<>();
        String chaine_tmp = "";

        for (String chaine: tab_chaines) {

            if(chaine.length() * width_by_char+chaine_tmp.length() * width_by_char + 1 + prefix <= sizeDesignation){
                chaine_tmp += chaine + " ";
            }else {

                String string_to_add = chaine_tmp;
                // Removes the trailing space added after the last word of the piece.
                string_to_add = string_to_add.substring(0, string_to_add.length()-1);
                chaines.add(string_to_add);

                chaine_tmp = chaine + " ";
            }
        }

        // The piece still being built is always added at the end, so the last words are kept.
        String string_to_add = chaine_tmp;
        string_to_add = string_to_add.substring(0, string_to_add.length()-1);
        chaines.add(string_to_add);
        return chaines;
    }

    /**
     * Prints one option row and adds one to the line counter. Priced options go in the two-column
     * layout; zero-price options get a single left-aligned row with no amounts.
     */
    private void appendSupplement(OptionItemOrder option, Document
            document, PdfWriter writer, int taxeId, boolean isPositive, TicketLineInfo ticketLine) {
        // The shown count excludes free units, unless all units are free. Example: 3 with 1 free
        // shows 2; 2 with 2 free shows 2.
        int numberOption = option.getNumberOption()-option.getNumber_free();
        if(option.getNumberOption() == option.getNumber_free()) {
            numberOption = option.getNumberOption();
        }
        String prefix = "";
        // With multi-VAT on, a tag is added. "(OI) " when the full price equals the
        // already-included price, "(OPI)" when only part is included, "(OP) " for a paid option,
        // "(OG) " otherwise.
        if (AppLocal.MODULE_MULTI_TVA) {
            if (option.addTaxeToOption() && option.getPrice_already_included()>0) {//option included
                if(option.getFull_price() == option.getPrice_already_included()){
                    prefix = "(OI) ";
                }else {
                    prefix = "(OPI)";
                }
            } else {
                if(option.getFull_price()>0){//option payant
                    prefix = "(OP) ";
                }else {
                    prefix = "(OG) ";
                }
            }
        }

        // The quantity is count × line multiplier, cast to int. It is left blank for options shown
        // as free with a zero price.
        String numberOptions = (option.isDisplay_free() && option.getFull_price() == 0) ? "" : "" + ((int) (numberOption*ticketLine.getMultiply()));
        String nameOption = prefix+ (option.getNameSupplement());
        String itemName = this.formatMax(org.apache.commons.lang.StringUtils.rightPad(numberOptions, 4) + nameOption);
        nombreLignesInCammande = nombreLignesInCammande+1;
        if (option.getFull_price() != 0) {
            // Unit price is the full price divided by the shown count, and the total is full price
            // × multiplier. Both branches of the ternary format the same value.
            String unityPrice = isPositive ? Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/ numberOption) : Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/ numberOption);
            String price_supplement = unityPrice + org.apache.commons.lang.StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(option.getFull_price() * ticketLine.getMultiply()),7)+ org.apache.commons.lang.StringUtils.leftPad(""+taxeId, 4);

            addParagraph(document, writer, itemName, price_supplement, 10, Font.NORMAL, false, true);
        } else {
            addParagraph(document, itemName, Element.ALIGN_LEFT, 10);
        }
    }

    /**
     * Prints a sub-product row marked with "--" and upper-cased, and adds one to the line counter.
     * Priced items show unit price, total and tax id; free items get a single left-aligned row.
     */
    private void appendItem(ProductTicket item, Document document, PdfWriter writer, int taxeId, boolean isPositive, TicketLineInfo line) {
        // Shown quantity is items per line × line multiplier, truncated to int. Example: 2 per
        // line with multiplier 3 gives "6".
        String numberItems = String.valueOf(((int) (item.getNumberProduct()*line.getMultiply())));
        String itemName = formatMax(org.apache.commons.lang.StringUtils.rightPad(numberItems, 4) + "--" + item.getNameProduct());

        nombreLignesInCammande = nombreLignesInCammande+1;
        if (item.getPriceProduct() != 0) {
            // Total is price × items per line × line multiplier, left-padded to 7 characters,
            // followed by the tax id padded to 4.
            String price_item = item.printPrice() + org.apache.commons.lang.StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct() * item.getNumberProduct() * line.getMultiply()), 7) + org.apache.commons.lang.StringUtils.leftPad("" + taxeId, 4);
            addParagraph(document, writer, itemName.toUpperCase(), price_item, 10, Font.NORMAL, false, true);
        } else {
            addParagraph(document, itemName.toUpperCase(), Element.ALIGN_LEFT, 10);
        }
    }

    /**
     * Returns the text unchanged, so names and padding pass through exactly as the callers build
     * them.
     */
    public String formatMax(String message) {
        return message;
    }

}
