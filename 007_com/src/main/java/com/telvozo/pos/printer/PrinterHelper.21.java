package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.qrcode.QrCodeHelper;
import fr.brivevio.norm.beans.Facture;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrinterHelper {

    public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance must not be used from
     * several threads at once.
     */
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public static int TICKET_WIDTH;
    private Ticket2 ticket;
    private List<String> alphaOrder;

    private List<String> platFormSourcesOrder;
    private List<String> platFormTypesOrder;


    /**
     * Nothing is printed when the site is null or empty; the description is printed above the
     * centred QR code.
     */
    private void printQrCodeSite(Ticket2 ticket, String site, String description) {
        if (site != null && !site.isEmpty()) {
            // on ajoute la description à côté du qr code
            if (description != null && !description.isEmpty())
                ticket.addNewLine(1, description);

            BufferedImage site1QrCodeImage = QrCodeHelper.siteTicketToImageQrCode(site);
            ticket.setAlign(1);
            ticket.addImage(site1QrCodeImage);
        }
    }

    private String getTextItem(ProductTicket item, TicketLineInfo product) {
        StringBuilder itemInfos = new StringBuilder("");
        if (AppLocal.printIngredientExclus && product.getListIngredients().size() > 0) {
            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                // Ingredients and supplements belong to this item only when product id, carte id
                // and carte index all match; the same product can appear twice in a menu with
                // different indexes.
                if (ingredient.getIdProduct() == item.getIdProduct() && ingredient.getIdCarte() == item.getIdCarte() &&
                        ingredient.getIndex_carte() == item.getIndex_carte()) {
                    if (itemInfos.length() == 0) {
                        itemInfos.append("(");
                    }
                    // Every removed ingredient is appended with a leading space and no separator,
                    // while supplements are joined by " + ", e.g. "( _SANS Oignon + 2xSauce)".
                    itemInfos.append(" _SANS " + ingredient.getNameSupplement());
                }
            }
        }

        if (product.getListSupplements().size() > 0) {
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (!supplement.isHidden_in_kitchen()) {
                    if (supplement.getIdProduct() == item.getIdProduct() && supplement.getIdCarte() == item.getIdCarte() &&
                            supplement.getIndex_carte() == item.getIndex_carte()) {
                        if (itemInfos.length() == 0) {
                            itemInfos.append("(");
                        } else {
                            itemInfos.append(" + ");
                        }
                        if (supplement.getNumberOption() > 1) {
                            itemInfos.append(supplement.getNumberOption() + "x" + supplement.getNameSupplement() + loadWeightOption(supplement));
                        } else {
                            itemInfos.append(supplement.getNameSupplement() + loadWeightOption(supplement));
                        }
                    }
                }
            }
        }

        // Returns null instead of an empty string when there is nothing to print, so callers must
        // check for null.
        if (itemInfos.length() > 0) {
            itemInfos.append(")");
            return itemInfos.toString();
        }
        return null;
    }

    private void headerKitchenTicket(TicketInfo order, String text_commande, String orderNum, boolean borne, boolean dishop_ticket) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        // The order type and payment status go either here at the top or in footerKitchenTicket,
        // depending on the same flag, so each appears exactly once.
        if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            // Espace vertical
            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + AppConstants.getTypeOrder(order.getType()) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);
        }
        // Espace vertical
        ticket.blankLine(1);

        ticket.setTextSize(2, 2);
        if (text_commande != null && !text_commande.isEmpty())
            ticket.addNewLine(1, text_commande);
        // A kitchen number of -1 hides the big order number unless DISPLAY_NUM_ORDER forces it.
        if (order.getNum_order_kitchen() != -1 || AppLocal.DISPLAY_NUM_ORDER) {
            ticket.setTextSize(5, 5);
            ticket.setBoldText(true);
            if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS && (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop")))
                ticket.addNewLine(1, "DISHOP");
            ticket.addNewLine(1, "#" + orderNum);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
        }
        ticket.setTextSize(2, 2);
        // Display the name of server
        if (AppLocal.DISPLAY_NAME_SERVER && order.getUser() != null) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.server") + " " + order.getUser().getName());
        }
        // Print the name of customer
        if (order.getName_customer() != null && !order.getName_customer().isEmpty()) {
            ticket.addNewLine(1, AppLocal.getIntString("Label.client") + " : " + order.getName_customer());
        }

        if (dishop_ticket) ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));

        // The planned time is shown only when the delivery time is later than the order date; an
        // equal or earlier time is treated as immediate.
        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate()))
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));

        // Statut de paiement en haut, sauf s'il est placé en bas du ticket
        if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            setStatusPaid(ticket, order, borne);
        }

        // Same rule for the info block: printed in the header only when the footer flag is off.
        if (!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            addBloc(ticket, order);
        }
        ticket.blankLine(1);
    }

    private void footerKitchenTicket(Ticket2 ticket, PrinterInfo printer, String orderNum, Decreaser decreaser, boolean dishop_ticket, int numPrinters, int j, TicketInfo order, boolean borne) {
        ticket.blankLine(1);
        // Type de commande et statut de paiement affichés en bas du ticket
        if (AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            // Espace vertical
            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            ticket.setReversedText(true);
            ticket.addNewLine(1, " " + AppConstants.getTypeOrder(order.getType()) + " ");
            ticket.setReversedText(false);
            ticket.setTextSize(1, 1);

            ticket.blankLine(1);
            ticket.setTextSize(2, 2);
            setStatusPaid(ticket, order, borne);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }

        if (AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
            addBloc(ticket, order);
        }
        String source_order = getSourceOrder(order);

        if (source_order != null && !source_order.isEmpty())
            ticket.addNewLine(1, "Source : " + source_order);

        ticket.addNewLine(1, String.format("Ticket %d/%d", j, numPrinters));

        // Tickets from the online shop already show the order date in the header, so the print
        // time is added only for the others.
        if (!dishop_ticket) {
            ticket.setTextSize(1, 2);
            ticket.addNewLine(1, dateFormatterFull.format(new Date()));
        }

        // Blank lines feed the paper past the cutter before cutting.
        ticket.blankLine(5);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        }else
            ticket.halfCut();

        // Print many copies
        List<Integer> mesBytesInteger = new ArrayList<Integer>();
        // The snapshot must be taken after the cut command is added so that every copy ends with
        // its own cut.
        mesBytesInteger.addAll(ticket.bytes);
        // Copy of ESC/POS bytes code
        for (int h = 1; h < printer.getNumber(); h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }

        System.out.println("***** footerKitchenTicket");
        printConsole(ticket.bytes);

        printTicket(
                printer.getIp(),
                printer.getNamePrinter(),
                printer.getType(),
                ticket,
                "Commande n°" + orderNum,
                "L'impression du ticket cuisine a échoué.",
                printer.getPort(),
                printer.getBand_rate(), printer, decreaser, false);
    }

    private void headerKitchenTicketLabel(TicketInfo order, String orderNum, int index_product) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setTextSize(5, 5);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "#" + orderNum);
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        // Espace vertical
        ticket.blankLine(1);

        ticket.setTextSize(1, 1);
        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate())) {
            ticket.setTextSize(2, 2);
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.addNewLine(1, timeFormatter.format(order.getDate()));
        ticket.blankLine(1);
    }

    private void headerKitchenTicket(TicketInfo order, String orderNum, int index_product) {
        this.ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

        // A "B" prefix comes from the register mode or from the order source, and "C" is added
        // after it, so an order can end up as "CB12" when both apply.
        if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne"))
            orderNum = "B" + orderNum;
        else if (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("borne"))
            orderNum = "B" + orderNum;

        if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")){
            if(order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("inside")) {
                orderNum = "C" + orderNum;
            }else{
                if(order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("caisse"))
                    orderNum = "C" + orderNum;
            }
        }
        // alphaOrder holds only the 26 letters A to Z, so from index 26 on no suffix is added and
        // tickets for different products can share a number; alphaOrder must be filled by
        // initAlphaOrder before this runs.
        if (index_product < alphaOrder.size()) {
            orderNum += "-" + alphaOrder.get(index_product);
        }

        // Ajout d'un espace pour les  num
        ticket.blankLine(1);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(true);
            ticket.setTextSize(4, 4);
        }
        ticket.addNewLine(1, orderNum);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(false);
        }
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        if(order.getDelivered()!=null && order.getDelivered().after(order.getDate())) {
            ticket.setTextSize(2, 2);
            ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
        ticket.setTextSize(1, 1);
        // Display date
        ticket.addNewLine(1, timeFormatter.format(order.getDate()));

        ticket.blankLine(1);
        System.out.println("++++++++++ ticket 2 : " + ticket);
    }

    private void addDetailProductAndSubProduct(TicketLineInfo product, PrinterInfo printer, String prefix, boolean first_part_of_order,
                                               TicketInfo order, String orderNum, Decreaser decreaser, int index_product, boolean dishop_ticket, boolean printLabel, boolean borne) {
        int h = 1;
        for (ProductTicket productMenu : product.getListProducts()) {
            // Imprimante d'étiquettes si demandé, ou imprimante cuisine du produit
            if (!(printLabel && productMenu.getPrinterLabel() == printer.getId()
                    || productMenu.getPrinterID() == printer.getId())) {
                continue;
            }

            // Each matching sub-product starts a fresh Ticket2, replacing the field, so one paper
            // ticket is produced per sub-product.
            headerKitchenTicket(order, orderNum, index_product);

            ticket.setTextSize(1, 2);
            if (AppLocal.PRODUCT_KITCHEN_BOLD) ticket.setBoldText(true);

            // Display name of sub product
            if (first_part_of_order) {
                addNameProduit(ticket, product, AppLocal.PRINT_FOND);
            } else {
                addNameProduit(ticket, product, true, prefix, AppLocal.PRINT_FOND);
            }

            String full_name_item = productMenu.getNumberProduct() > 1 ? productMenu.getNumberProduct() + " " + productMenu.getNameProduct() : productMenu.getNameProduct();

            String str = formatMax("  " + full_name_item);
            ticket.align(0, str);
            // The line is padded with spaces up to TICKET_WIDTH so the following blank line starts
            // on a fresh row.
            if (str.length() < TICKET_WIDTH) {
                int numSpace = TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++) {
                    ticket.append(" ");
                }
            }

            ticket.blankLine(1);
            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() &&
                        ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                    str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                    ticket.addNewLine(1, str);
                }
            }

            // Print options (supplements) of product
            int id_groupe_option = 0;
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (supplement.isNo_printable() || supplement.isHidden_in_kitchen()) {
                    continue;
                }

                if (supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() &&
                        supplement.getIndex_carte() == productMenu.getIndex_carte()) {
                    if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
                        // The group name is printed only when the group id changes from the
                        // previous printed option, so supplements must arrive grouped by group id
                        // or the heading repeats; starting at 0 means a group whose id is 0 gets
                        // no heading.
                        if (id_groupe_option != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option());
                        }
                        // Updated only for printed supplements, so hidden or non-printable options
                        // do not reset the grouping.
                        id_groupe_option = supplement.getId_groupe_option();
                    }
                    appendSupplemntKitchen(supplement, ticket);
                }
            }

            // The "Ticket j/n" count uses the size of the whole sub-product list, not the number
            // sent to this printer, so a printer receiving only some of them can show gaps such as
            // 1/3 and 3/3.
            footerKitchenTicket(ticket, printer, orderNum, decreaser, dishop_ticket, product.getListProducts().size(), h, order, borne);
            h++;
        }
    }

    /**
     * Fills the suffix letters used to tell apart the tickets of one order, "A" for index 0 up to
     * "Z".
     */
    private void initAlphaOrder() {
        // Initialize the alpha order
        alphaOrder = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            alphaOrder.add(String.valueOf(c));
        }
    }

    private void addNumOrder(Ticket2 ticket, TicketInfo order) {
        int width = 2;
        int height = 2;
        String str_number_order = "";
        // Platform orders show the platform name and its own number, taken from the source when it
        // is a known platform, otherwise from the type; order is dereferenced later without a null
        // check, so a null order fails in the else branch.
        if (order != null && (order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty())
                && ((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
                str_number_order = (order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) ? order.getSent_from() : order.getType();
                str_number_order += " N°" + order.getNumero_platform_order();
        } else {
            String prefix = "";
            // A kitchen number of 0 or -1 with composite kitchen mode means the number was not
            // obtained, so the ticket is marked "PB connexion".
            if ((order.getNum_order_kitchen() != -1 && order.getNum_order_kitchen() != 0) || !AppLocal.KITCHEN_COMPOSITE) {
                if (!AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix = "Commande N°";
                } else {
                    // With a black background the "Commande N°" text is dropped and the number is
                    // printed at size 4.
                    width = 4;
                    height = 4;
                }
            } else {
                if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                    prefix += " ";
                }
                prefix += "PB connexion N°";
            }
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne"))
                prefix += " B ";
            else if (order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("borne"))
                prefix += " B ";

            if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")){
                if(order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("inside")) {
                    prefix += " C ";
                }else{
                    if(order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("caisse"))
                        prefix += " C ";
                }
            }

            str_number_order = prefix + order.getNumberOrderToPrint();
            // The trailing space, with the leading one, keeps reversed text from touching the
            // number edges.
            if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
                str_number_order += " ";
            }
        }

        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(true);
        }
        ticket.setTextSize(width, height);
        ticket.addNewLine(1, str_number_order);
        if (AppLocal.BLACK_BACKGROUND_NUM_ORDER) {
            ticket.setReversedText(false);
        }
        ticket.setTextSize(1, 1);
    }

    private void appendHeaderFacture(Ticket2 ticket, Facture facture) {
        if (facture != null) {
            if (facture.getCompany_sender() != null && !facture.getCompany_sender().isEmpty()) {
                ticket.setTextSize(1, 2);
                ticket.addNewLine(1, facture.getCompany_sender());
                ticket.setTextSize(1, 1);
            }

            if (facture.getAddress_sender() != null && !facture.getAddress_sender().isEmpty())
                ticket.addNewLine(1, facture.getAddress_sender());


            // The city line is printed only when both zip code and city are present.
            if (facture.getZip_code_sender() != null && !facture.getZip_code_sender().isEmpty()
                    && facture.getCity_sender() != null && !facture.getCity_sender().isEmpty())
                ticket.addNewLine(1, facture.getZip_code_sender() + " " + facture.getCity_sender());

            if (facture.getCountry_sender() != null && !facture.getCountry_sender().isEmpty())
                ticket.addNewLine(1, "Pays : " + facture.getCountry_sender());

            if (facture.getCode_NAF_sender() != null && !facture.getCode_NAF_sender().isEmpty())
                ticket.addNewLine(1, "Code NAF : " + facture.getCode_NAF_sender());

            if (facture.getSiret_sender() != null && !facture.getSiret_sender().isEmpty())
                ticket.addNewLine(1, "Siret : " + facture.getSiret_sender());

            if (facture.getNum_tva_sender() != null && !facture.getNum_tva_sender().isEmpty())
                ticket.addNewLine(1, "TVA intra : " + facture.getNum_tva_sender());

            if (facture.getForme_juridique_sender() != null && !facture.getForme_juridique_sender().isEmpty())
                ticket.addNewLine(1, "Forme juridique : " + facture.getForme_juridique_sender());

            if (facture.getCapital_social_sender() != null && !facture.getCapital_social_sender().isEmpty())
                ticket.addNewLine(1, "Capital social : " + facture.getCapital_social_sender());

            if (facture.getRCS_sender() != null && !facture.getRCS_sender().isEmpty())
                ticket.addNewLine(1, "RCS : " + facture.getRCS_sender());

            if (facture.getGreffe_sender() != null && !facture.getGreffe_sender().isEmpty())
                ticket.addNewLine(1, "Ville de greffe : " + facture.getGreffe_sender());

            if (facture.getMetier_sender() != null && !facture.getMetier_sender().isEmpty())
                ticket.addNewLine(1, "Metier : " + facture.getMetier_sender());

            if (facture.getReglement_tva_sender() != null && !facture.getReglement_tva_sender().isEmpty())
                ticket.addNewLine(1, "Réglement TVA : " + facture.getReglement_tva_sender());
        }
        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, "TEL: " + AppLocal.phoneRestaurant);
        }
        if (AppLocal.header != null) {
            // Espace vertical
            ticket.blankLine(1);

            ticket.setTextSize(1, 1);
            // en-tête centré
            ticket.align(1, AppLocal.header);

            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
        }
    }

    /**
     * Delivery and management fee lines are moved after all other lines, keeping the relative
     * order within each group; names are compared ignoring case.
     */
    private void sortLinesOrder(TicketInfo order) {
        if (order.getLinesCount() > 1) {
            List<TicketLineInfo> lines = new ArrayList<>();
            List<TicketLineInfo> lines_fees = new ArrayList<>();
            for (TicketLineInfo line : order.getLines()) {
                if (line.getProductName() != null &&
                        (line.getProductName().equalsIgnoreCase("Frais de livraison") ||
                                line.getProductName().equalsIgnoreCase("Frais de gestion"))) {
                    lines_fees.add(line);
                } else {
                    lines.add(line);
                }
            }
            // The lines are replaced by a new list, so the fees are appended to that list rather
            // than to the previous one.
            order.setLines(lines);
            // Add linesfees
            order.getLines().addAll(lines_fees);
        }
    }
}
