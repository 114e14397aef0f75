package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrinterHelper {

    /**
     * This formatter is shared by every instance. SimpleDateFormat keeps mutable state, so
     * formatting must not run on several threads at once.
     */
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    /**
     * These widths are static and each print method overwrites them, so two printers printing at
     * the same time would overwrite each other's widths; formatMax and the padding loops read
     * whatever value was written last.
     */
    public static int KITCHEN_TICKET_WIDTH;
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;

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


}
