package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.GenPDF;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Builds printer-ready Ticket2 layouts for order recaps, kitchen tickets, labels and
 * payment-terminal receipts, and hands them to the configured printers.
 */
public class PrinterHelper {

    private int nombreLignesInCammande = 0;
    public static int TICKET_WIDTH;
    PrinterInfo printerCaisse;
    int z = 0;
    private Ticket2 ticket;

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

}
