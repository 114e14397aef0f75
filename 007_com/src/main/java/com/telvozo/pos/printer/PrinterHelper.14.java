package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneItemsLabel;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.GenPDF;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.norm.beans.EnteteInfo;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {

    public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public static int AVAILABLE_WIDTH;
    public static int TICKET_WIDTH;
    private int nombreLignesInCammande = 0;

    private void appendLineUpdated(Ticket2 ticket, TicketInfo order, List<TicketLineInfo> productToprint, PrinterInfo printer, boolean fondNoir, boolean isSeparate, boolean later) {
        ticket.blankLine(1);
        int index = 0;
        for (TicketLineInfo product : productToprint) {
            // Lines flagged isNext are separators, not products; they are never printed as items
            // here, only emitted around neighbouring products below.
            if (!product.isNext()) {
                String prefix;
                if ("update".equals(product.getTypeUpdate())) {
                    prefix = "(" + AppLocal.getIntString("Button.update") + ")";
                } else {
                    prefix = "(" + AppLocal.getIntString("Button.add") + ") ";
                }
                ticket.setTextSize(1, 2);
                if (!later) {
                    // index > 1 (not > 0) means a separator in position 0 is never printed by this
                    // look-back. The separator is also skipped when its printer id matches this
                    // printer, because the look-ahead step at the end of the previous product
                    // already printed it and stamped it with this printer id.
                    if (index > 1) {
                        if (productToprint.get(index - 1).isNext()) {
                            if (productToprint.get(index - 1).getPrinterID() != printer.getId()) {
                                ticket.addNewLine(productToprint.get(index - 1).getNextRetourn());
                                ticket.blankLine(2);
                            }
                        }
                    }
                }
                ticket.setTextSize(AppLocal.size_product, 2);
                if (AppLocal.PRODUCT_KITCHEN_BOLD) {
                    ticket.setBoldText(true);
                }
                addNameProduit(ticket, product, true, prefix, fondNoir);
                ticket.setTextSize(AppLocal.size_supplement, 2);
                // Ingredients and supplements print only on the printer that owns the product;
                // other printers get just the name and the menu items routed to them.
                if (product.getPrinterID() == printer.getId()) {
                    loadIngredient(product, ticket);
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                        // Only ingredients whose product id is -1 or 0 are listed as "without";
                        // any other id means it is a linked product and is skipped here.
                        if (ingredient.getIdProduct() != -1 && ingredient.getIdProduct() != 0) {
                            continue;
                        }
                        String str = formatMax("#### " + AppLocal.getIntString("Label.without") + " " + ingredient.getNameSupplement() + " ####");
                        ticket.addNewLine(1, str);
                    }
                    int id_groupe_option = 0;
                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (supplement.isNo_printable() || supplement.isHidden_in_kitchen() || (supplement.getIdProduct() != -1 && supplement.getIdProduct() != 0)) {
                            continue;
                        }
                        if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                            // The group name prints once per run of consecutive supplements
                            // sharing a group id, so the list must be ordered by group for each
                            // name to appear only once. The id is remembered even when the header
                            // is not printed.
                            if (id_groupe_option != supplement.getId_groupe_option()) {
                                String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                            }
                            id_groupe_option = supplement.getId_groupe_option();
                        }
                        appendSupplemntKitchen(supplement, ticket);
                    }
                }
                // For an updated product the ticket shows cancelled, changed and new menu items
                // separately; otherwise the whole menu content is printed.
                if ("update".equals(product.getTypeUpdate())) {
                    for (ProductTicket productMenu : product.getListDelete()) {
                        String full_name_item;
                        // A count prefix is added only for quantities above 1, e.g. 2 of "Frites"
                        // becomes "2 Frites" while 1 stays "Frites".
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        ticket.setTextSize(1, 2);
                        if (productMenu.getPrinterID() == printer.getId()) {
                            String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) " + full_name_item);
                            ticket.addNewLine(1, str);
                        }
                    }
                    for (ProductTicket productMenu : product.getListUpdate()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem("  *" + full_name_item + "(" + AppLocal.getIntString("Button.update") + ") ", ticket, productMenu, printer, isSeparate, product);
                    }
                    for (ProductTicket productMenu : product.getListNew()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem(" " + full_name_item, ticket, productMenu, printer, isSeparate, product);
                    }
                } else {
                    for (ProductTicket productMenu : product.getListProducts()) {
                        String full_name_item;
                        if (productMenu.getNumberProduct() > 1) {
                            full_name_item = productMenu.getNumberProduct() + " " + productMenu.getNameProduct();
                        } else {
                            full_name_item = productMenu.getNameProduct();
                        }
                        addDetailItem(" " + full_name_item, ticket, productMenu, printer, isSeparate, product);
                    }
                }
                ticket.blankLine(1);
                ticket.setTextSize(1, 2);
                if (product.getDescription() != null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET) {
                    ticket.addNewLine(0, product.getDescription());
                }
                if (product.getNote() != null && !product.getNote().isEmpty()) {
                    addNote(ticket, product.getNote());
                }
                ticket.setTextSize(1, 2);
                if (!later) {
                    // Look-ahead: if the next line is a separator it is printed now and stamped
                    // with this printer id, which stops the look-back on the next product from
                    // printing it a second time.
                    if (index < productToprint.size() - 1) {
                        if (productToprint.get(index + 1).isNext()) {
                            ticket.addNewLine(productToprint.get(index + 1).getNextRetourn());
                            ticket.blankLine(2);
                            productToprint.get(index + 1).setPrinterID(printer.getId());
                        }
                    }
                }
            }
            index++;
        }
    }

    private void appendLog(LogPanier line, Ticket2 ticket) {
        // The designation gets half the ticket width; the remaining columns hold the price and
        // deletion time.
        int sizeDesignation = TICKET_WIDTH / 2;
        String unit = line.printMultiply();
        String name_product = line.getNameProduct();
        String itemName = getName_product(name_product, unit, ticket, sizeDesignation);
        nombreLignesInCammande++;
        ticket.setBoldText(true);
        ticket.addNewLine(3, itemName.toUpperCase(), new Object[]{
            Formats.CURRENCY_PRINTED.formatValue(line.getPrice()) + " " + StringUtils.leftPad(timeFormatter.format(line.getDateSuppression()), 4)
        });
        ticket.setBoldText(false);
    }

    private void appendOrder(TicketInfo order, Ticket2 ticket, boolean cancelOrder) {
        ticket.addNewLine(3, order.getNumberOrderTorint() + " " + DateUtils.FORMATTER_DATE_HOUR.format(order.getDate()), new Object[]{
            order.getNameUser() + " " + order.printTotalOrder()
        });
        if (cancelOrder) {
            if (order.getReason_cancel() != null && !order.getReason_cancel().isEmpty()) {
                ticket.addNewLine(0, "Raison annulation : " + order.getReason_cancel());
            }
        }
    }

    private void appendPlafond(String phrase, Ticket2 ticket) {
        ticket.setBoldText(true);
        ticket.setTextSize(1, 2);
        // The underscore rule is one character longer than the phrase, while the framed line adds
        // two bars, so the rule ends one column short of the frame.
        ticket.addNewLine(1, StringUtils.rightPad("", phrase.length() + 1, "_"));
        ticket.setTextSize(1, 2);
        ticket.setUnderline(true);
        ticket.addNewLine(1, "|" + phrase + "|");
        ticket.setUnderline(false);
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
    }

    public void printConsole(List<Integer> bytes) {
        byte[] mesBytes = new byte[bytes.size()];
        int j = 0;
        for (Integer b : bytes) {
            mesBytes[j++] = b.byteValue();
        }
        System.out.println("*********ticket : " + new String(mesBytes));
    }

    /**
     * Maps stored payment codes to localized upper-case labels; matching ignores case, and unknown
     * codes are returned unchanged. A null payment throws before the switch.
     */
    public String getOfficialPayement(String payment) {
        String payment_received = payment;
        System.out.println("payment.toUpperCase() : " + payment.toUpperCase());
        switch (payment.toUpperCase()) {
            case "CB":
                payment_received = AppLocal.getIntString("Text.bluecard").toUpperCase();
                break;
            case "TICKET RESTO":
                payment_received =  AppConstants.PAYMENT_MODE.TICKET_RESTO.getName().toUpperCase();
                break;
            case "ESPECE":
                payment_received = AppLocal.getIntString("Button.cash").toUpperCase();
                break;
            case "AVOIR":
                payment_received = AppLocal.getIntString("Label.free").toUpperCase();
                break;
            case "CHEQUE":
                payment_received = AppLocal.getIntString("Label.cheque").toUpperCase();
                break;
            case "DEBIT":
                payment_received = AppLocal.getIntString("Label.debit").toUpperCase();
                break;
            case "CARTE CREDIT":
                payment_received = AppLocal.getIntString("Text.creditcard").toUpperCase();
                break;
            default:
                break;
        }

        return payment_received;
    }
    
    /**
     * Prints one label per unit, and each label printer.getNumber() times. The label number runs
     * from getNumero_line() upward, shown against getOrder_size(), e.g. 3 units starting at 2 of 5
     * give 2/5, 3/5, 4/5. Nothing is printed when printer is null.
     */
    public void printLabelKitchen(LineKitchen line, PrinterInfo printer, Decreaser decreaser) throws IOException, FileNotFoundException {
        String status;
        if (line.isPaid()) {
            status = "PAYEE";
        } else {
            status = "EN ATTENTE";
        }
        int numProducts = line.getOrder_size();
        int j = line.getNumero_line();
        GenPDF genPDF = new GenPDF();
        if (printer != null) {
            // TICKET_WIDTH and AVAILABLE_WIDTH are static, so this call changes the width seen by
            // every helper instance.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = TICKET_WIDTH;
            for (int z = 0; z < line.getUnits(); z++) {
                String numLabel = j + "/" + numProducts;
                String ingredientNames = "";
                String ingredientInclus = "";
                if (AppLocal.printIngredientAtLabel && line.getIngredientsInclus() != null && !line.getIngredientsInclus().isEmpty()) {
                    ingredientInclus = line.getIngredientsInclus();
                }
                if (AppLocal.printIngredientExclus && line.getListIngredient().size() > 0) {
                    for (String ingredient : line.getListIngredient()) {
                        ingredientNames = ingredientNames + " _SANS " + ingredient.toUpperCase();
                    }
                }
                String supplementNames = "";
                if (line.getListSupplement().size() > 0) {
                    for (String supplement : line.getListSupplement()) {
                        supplementNames = supplementNames + " + " + supplement;
                    }
                }
                String date = dateFormatterFull.format(new Date());
                String productItems = "";
                for (ItemLine item : line.getItems()) {
                    productItems = productItems + " + " + item.getProduct();
                }
                String commentaire = "";
                if (line.getNote() != null && !line.getNote().isEmpty()) {
                    commentaire = "\n(NB: " + line.getNote() + ")";
                }
                String options = ingredientInclus + ingredientNames + supplementNames + productItems + commentaire;
                for (int i = 0; i < printer.getNumber(); i++) {
                    String bipper = "";
                    if (line.getBipper() != 0) {
                        bipper = "BIP " + line.getBipper();
                    }
                    try {
                        boolean doCut = false;
                        // Only the last unit's labels request a cut; with zero units the loop does
                        // not run and no label is printed.
                        if (z == line.getUnits() - 1.0) {
                            doCut = true;
                        }
                        String dateAndBipperOrPlusTard = date;
                        if (line.getAfterSeparator().contains("Emporter plus tard")) {
                            dateAndBipperOrPlusTard = "Emporter plus tard";
                        }
                        // With a cash register code the order number is that code followed by the
                        // number with no separator.
                        String orderNum = line.getCaisse() != null ? line.getCaisse() + line.getNum_order() : String.valueOf(line.getNum_order());
                        String productSizeAndName = line.getProduct() + (line.getSize_product() != null ? " - " + line.getSize_product() : "");
                        genPDF.generateLabelPdf(printer, printer.getIp(), printer.getNamePrinter(), line.getPlace_served(), "N°" + orderNum, productSizeAndName, numLabel, options, dateAndBipperOrPlusTard, status, doCut, bipper, decreaser, 1);
                    } catch (Exception ex) {
                        try {
                            Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "L'impression de l'etiquette", new Date().getTime(), ""));
                        } catch (IOException ext) {
                            LogToFile.log("severe", null, ext);
                        }
                        LogToFile.log("severe", null, ex);
                    }
                }
                j++;
            }
        }
    }

    /**
     * The first pass totals the quantities over all printers so each label can show its position
     * in the whole order. indexLabel then advances by quantity, not by 1, so numbering stays
     * continuous across printers.
     */
    public synchronized void printLabel(TicketInfo order, LinkedHashMap<Integer, List<ZoneItemsLabel>> zoneItemsLabelByPrinter, String status, List<PrinterInfo> printers, Decreaser decreaser) throws IOException, FileNotFoundException {
        System.out.println("*********printLabel() ");
        int numItemsToPrint = 0;
        for (PrinterInfo printer : printers) {
            List<ZoneItemsLabel> zoneItemsLabel = zoneItemsLabelByPrinter != null ? zoneItemsLabelByPrinter.get(printer.getId()) : null;
            if (zoneItemsLabel != null) {
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    if (zoneItemLabel != null && zoneItemLabel.getItemsLabel() != null) {
                        for (ItemLabel itemLabel : zoneItemLabel.getItemsLabel()) {
                            numItemsToPrint = (int) (numItemsToPrint + itemLabel.getQuantity());
                        }
                    }
                }
            }
        }
        GenPDF genPDF = new GenPDF();
        int indexLabel = 1;
        String date = dateFormatterFull.format(new Date());
        for (PrinterInfo printer : printers) {
            boolean printerNormal = printer.getModel() != null && printer.getModel().equals("Normal");
            List<ZoneItemsLabel> zoneItemsLabel = zoneItemsLabelByPrinter != null ? zoneItemsLabelByPrinter.get(printer.getId()) : null;
            if (zoneItemsLabel != null) {
                int index = 0;
                // This counts labels (list size), not quantities, and lastElement marks the final
                // item for this printer only, so each printer gets its own last label.
                int numberItemsByPrinter = 0;
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    if (zoneItemLabel != null && zoneItemLabel.getItemsLabel() != null) {
                        numberItemsByPrinter += zoneItemLabel.getItemsLabel().size();
                    }
                }
                for (ZoneItemsLabel zoneItemLabel : zoneItemsLabel) {
                    // Unlike the counting loops, this loop does not skip null zones or null item
                    // lists.
                    for (ItemLabel itemLabel : zoneItemLabel.getItemsLabel()) {
                        index++;
                        if (printerNormal) {
                            printLabelNormal(order, itemLabel, printer, indexLabel, numItemsToPrint, decreaser);
                        } else {
                            // The last-element flag is used only for non-"Normal" models; the
                            // "Normal" path gets no such flag.
                            boolean lastElement = index == numberItemsByPrinter;
                            printLabel(itemLabel, printer, indexLabel, numItemsToPrint, date, lastElement, genPDF, decreaser);
                        }
                        indexLabel = (int) (indexLabel + itemLabel.getQuantity());
                    }
                }
            }
        }
    }

    /**
     * Prints every wrapped line except the last directly (bold, upper case) and returns the last
     * one so the caller can put the price on that same row. Only the first line carries the
     * quantity; later lines are indented by the same 3 columns so the names stay aligned.
     */
    private String getName_product(String name_product, String unit, Ticket2 ticket, int sizeDesignation) {
        String itemName;
        int sizeQuantity = 3;
        if (name_product.length() > sizeDesignation) {
            // This path runs only when the name is longer than the designation width, so the list
            // normally has two or more lines; a single word longer than the width still yields one
            // element and then only the returned line is printed.
            List<String> chaines = getLines_separate(name_product, sizeDesignation, 0);
            for (int j = 0; j < chaines.size() - 1; j++) {
                String ligne = chaines.get(j);
                String itemName1;
                if (j == 0) {
                    itemName1 = ticket.formatMax(StringUtils.rightPad(unit, sizeQuantity) + ligne);
                } else {
                    itemName1 = StringUtils.rightPad("", sizeQuantity) + ligne;
                }
                // Each printed continuation line is counted in nombreLignesInCammande, which is an
                // instance field, so the count accumulates across calls on the same helper.
                nombreLignesInCammande++;
                ticket.setBoldText(true);
                ticket.addNewLine(0, itemName1.toUpperCase());
                ticket.setBoldText(false);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = StringUtils.rightPad("", sizeQuantity) + ligne;
        } else {
            itemName = ticket.formatMax(StringUtils.rightPad(unit, sizeQuantity) + name_product);
        }
        return itemName;
    }

    private void appendHeader_Marque(Ticket2 ticket, MarqueNFC marqueNF) {
        if (marqueNF != null) {
            if (marqueNF.getCompany() != null) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, marqueNF.getCompany());
                ticket.setTextSize(1, 1);
            }
            if (marqueNF.getAdresse1() != null) {
                ticket.addNewLine(1, marqueNF.getAdresse1());
            }
            if (marqueNF.getZipCode() != null && marqueNF.getCity() != null) {
                ticket.addNewLine(1, marqueNF.getZipCode() + " " + marqueNF.getCity());
            }
            // Siret and intra-community VAT lines are left off for Moroccan customers.
            if (!AppLocal.IS_MOROCCAN_CUSTOMER) {
                if (marqueNF.getSiret() != null) {
                    ticket.addNewLine(1, "Siret : " + marqueNF.getSiret());
                }
                if (marqueNF.getIntraTVA() != null) {
                    ticket.addNewLine(1, "TVA intra : " + marqueNF.getIntraTVA());
                }
            }
        }
        // Phone and free header are printed even when marqueNF is null.
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty()) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + " : " + AppLocal.phoneRestaurant);
        }
        if (AppLocal.header != null) {
            ticket.addNewLine(1, AppLocal.header);
        }
    }

    private void appendHeader(Ticket2 ticket, EnteteInfo entete) {

        if (entete != null) {
            if (entete.getCompany() != null && !entete.getCompany().isEmpty()) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, entete.getCompany());
                ticket.setTextSize(1, 1);
            }
            if (entete.getAddress() != null && !entete.getAddress().isEmpty()) {
                ticket.addNewLine(1, entete.getAddress());
            }
            if (entete.getZipCode() != null && !entete.getZipCode().isEmpty() && entete.getCity() != null && !entete.getCity().isEmpty()) {
                ticket.addNewLine(1, entete.getZipCode() + " " + entete.getCity());
            }
            if (entete.getCountry() != null && !entete.getCountry().isEmpty()) {
                ticket.addNewLine(1, AppLocal.getIntString("Label.country") + " : " + entete.getCountry());
            }
            if (!AppLocal.IS_MOROCCAN_CUSTOMER) {
                if (entete.getCodeNAF() != null && !entete.getCodeNAF().isEmpty()) {
                    ticket.addNewLine(1, "Code NAF : " + entete.getCodeNAF());
                }
                if (entete.getSiret() != null && !entete.getSiret().isEmpty()) {
                    ticket.addNewLine(1, "Siret : " + entete.getSiret());
                }
                if (entete.getTvaIntra() != null && !entete.getTvaIntra().isEmpty()) {
                    ticket.addNewLine(1, "TVA intra : " + entete.getTvaIntra());
                }
            }
        }
        // Phone is printed even without an entete; header text is centered between blank lines
        // only when present.
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + ": " + AppLocal.phoneRestaurant);
        }
        if (entete != null && entete.getHeader() != null && !entete.getHeader().isEmpty()) {
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.align(1, entete.getHeader());
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }

        ticket.blankLine(1);
    }

    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix) {
        return getLines_separate(name_product, sizeDesignation, prefix, 1);
    }

    /**
     * Greedy word wrap: words are split on single spaces and packed while word + pending text +
     * one space + prefix fit in sizeDesignation, each length scaled by width_by_char. Example:
     * width 10, prefix 0, "AAA BBB CCCCC" gives "AAA BBB" then "CCCCC". Always returns at least
     * one element, so callers may read the last entry without a size check.
     */
    private List<String> getLines_separate(String name_product, int sizeDesignation, int prefix, int width_by_char) {
        String[] tab_chaines = name_product.split(" ");
        List<String> chaines = new ArrayList<>();
        String chaine_tmp = "";
        for (String chaine : tab_chaines) {
            if (chaine.length() * width_by_char + chaine_tmp.length() * width_by_char + 1 + prefix <= sizeDesignation) {
                chaine_tmp = chaine_tmp + chaine + " ";
            } else {
                // a word longer than the line leaves nothing pending to flush
                if (!chaine_tmp.isEmpty()) {
                    String string_to_add = chaine_tmp;
                    string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
                    chaines.add(string_to_add);
                }
                chaine_tmp = chaine + " ";
            }
        }
        String string_to_add = chaine_tmp;
        // The pending text always ends with the single space appended above, so dropping the last
        // character trims it. Because chaine_tmp is never empty here, the substring cannot go
        // negative, even for an empty input name.
        string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
        chaines.add(string_to_add);
        return chaines;
    }

    /**
     * Same split as getName_product but for options: the first line is prefixed by numberOptions
     * padded to 4 + prefix columns, continuation lines by that many spaces, and the last line is
     * returned unprinted for the caller to finish.
     */
    private String getName_Supplement(String name_option, Ticket2 ticket, int sizeDesignation, int prefix, String numberOptions) {
        String itemName;
        if (name_option.length() > sizeDesignation) {
            List<String> chaines = getLines_separate(name_option, sizeDesignation, prefix);
            for (int i = 0; i < chaines.size() - 1; i++) {
                String ligne = chaines.get(i);
                String itemName1;
                if (i == 0) {
                    itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions, 4 + prefix) + ligne);
                } else {
                    itemName1 = StringUtils.rightPad("", 4 + prefix) + ligne;
                }
                nombreLignesInCammande++;
                ticket.addNewLine(0, itemName1);
            }
            String ligne = chaines.get(chaines.size() - 1);
            itemName = StringUtils.rightPad("", 4 + prefix) + ligne;
        } else {
            itemName = ticket.formatMax(StringUtils.rightPad(numberOptions, 4 + prefix) + name_option);
        }
        return itemName;
    }

    int z = 0;

}
