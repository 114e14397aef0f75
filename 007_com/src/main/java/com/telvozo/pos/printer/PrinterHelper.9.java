package com.telvozo.pos.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.norm.beans.EnteteInfo;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {

    /**
     * Running count of printed order lines. It only ever grows in this class, so it accumulates
     * across every product appended through this instance.
     */
    private int nombreLignesInCammande = 0;

    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;

    public String barTicketHeader;
    public String avoirTicketFooter;
    public static boolean printLogo;

    /**
     * TICKET_WIDTH and AVAILABLE_WIDTH are static, so they are shared by all instances. The print
     * methods set them from the cash printer, and the append methods read them, so a width must be
     * set before any product is laid out.
     */
    public static int TICKET_WIDTH;

    public static int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;

    /**
     * Sends a ticket whose only content is the open-drawer command to the cash printer.
     */
    public void openCashDrawer(final Decreaser decreaser) {
        PrinterCommand openDrawerCommand = new PrinterCommand.Builder().openDrawer(true).build();

        Ticket ticket = new Ticket.Builder()
                .add(openDrawerCommand)
                .build();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "TIROIR CAISSE",
                "L'ouverture du tiroir caisse a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printAvoir1(Double avoir, final Decreaser decreaser) {
        // Set the shared widths first, because the layout below and any later append calls depend
        // on them.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = printerCaisse.getWith();

        StringBuilder builder = new StringBuilder();

        String avoirAmount = Formats.CURRENCY_PRINTED.formatValue(avoir);
        appendLine(builder, "\n%s%s\n", "AVOIR: ", avoirAmount);

        // When printLogo is set, -1 is passed to the image option, otherwise 0.
        PrinterCommand header = new PrinterCommand.Builder(barTicketHeader + "\n\nLe " +
                dateFormatterFull.format(System.currentTimeMillis()) + "\n")
                .align(1)
                .image(printLogo ? -1 : 0)
                .size(1, 2)
                .build();

        PrinterCommand content = new PrinterCommand.Builder(builder.toString())
                .align(0)
                .size(2, 2)
                .build();

        PrinterCommand extra = new PrinterCommand.Builder("\n" + avoirTicketFooter + "\n\n")
                .align(1)
                .cut().build();

        Ticket ticket = new Ticket.Builder()
                .add(header)
                .add(content)
                .add(extra)
                .build();

        // Commas in the formatted amount become dots, but only in the error message.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "AVOIR", "L'impression d'un avoir de " + avoirAmount.replace(",", ".") + " a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printAvoir(Double avoir, EnteteInfo entete, TicketAvoir ticketAvoir, BufferedImage qrCodeImage, final Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // The ticket is built with the same value for both of its width arguments.
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader(ticket, entete);

        ticket.addLineOfDashes();
        String avoirAmount = Formats.CURRENCY_PRINTED.formatValue(avoir);

        ticket.addImage(qrCodeImage);
        ticket.addNewLine(1, ticketAvoir.getBarCode());
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, "AVOIR: " + avoirAmount);
        ticket.blankLine(2);

        ticket.setTextSize(1, 1);

        ticket.addNewLine(0, "Utilisation de l'avoir avant le " + dateFormatter.format(ticketAvoir.getExpirationDate()));
        ticket.blankLine(2);

        ticket.blankLine(1);
        ticket.addNewLine(2, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);

        // Depending on the auto-cutter setting, the ticket ends with a full cut or a half cut.
        if (AppLocal.AUTO_CUTTER_TICKET)
            ticket.cut();
        else
            ticket.halfCut();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "AVOIR", "L'impression d'un avoir de " + avoirAmount.replace(",", ".") + " a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Delegates with addEventNoAvailablePrinter set to true.
     */
    public static void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            String portName,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser) {
        printTicket(printerIP, printerName, PrinterType, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, true);
    }

    public static void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            String portName,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser,
            boolean addEventNoAvailablePrinter) {
        System.out.println("++++++++++++ PrinterType : " + PrinterType);
        // A null printer type shows an error notification for 1.5 seconds. An unrecognised type
        // falls to the default branch and prints nothing, with no notification.
        if (PrinterType != null) {
            switch (PrinterType) {
                case "USB":
                    // The three booleans select the connection type by position: USB, then serial,
                    // then network. Exactly one of them is true in each case.
                    new ActionPrint(printerIP, printerName, true, false, false, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, ticket2, errTitle, errMsg, portName, brand_rate, printerData, decreaser, addEventNoAvailablePrinter).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }

    }

    public static void printTicket(
            Ticket2 ticket2,
            String errTitle,
            String errMsg,
            PrinterInfo printerData,
            final Decreaser decreaser) {

        // This overload takes every connection detail from printerData, and always passes true for
        // addEventNoAvailablePrinter.
        if (printerData.getType() != null) {
            switch (printerData.getType()) {
                case "USB":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), true, false, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, false, true, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, true, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBand_rate(), printerData, decreaser, true).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    /**
     * This is the only synchronized overload. It handles plain Ticket objects, not Ticket2.
     */
    public static synchronized void printTicket(
            String printerIP,
            String printerName,
            String PrinterType,
            Ticket ticket,
            String errTitle,
            String errMsg,
            String port,
            String brand_rate,
            PrinterInfo printerData,
            final Decreaser decreaser) {

        if (PrinterType != null) {
            switch (PrinterType) {
                case "USB":
                    new ActionPrint(printerIP, printerName, true, false, false, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, ticket, errTitle, errMsg, port, brand_rate, printerData, decreaser).execute();
                    break;
                default:
                    break;
            }
        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    public static Bitmap getResizedBitmap(int targetW, int targetH, String imagePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the image dimensions into bmOptions, without allocating
        // pixels.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Integer division keeps the subsampling coarse. For example, a 1200x800 image with a
        // 300x300 target gives min(4, 2) = 2, so the image decodes at 600x400 before the final
        // scaling. If the target is larger than the photo, the result is 0, and BitmapFactory
        // treats any value of 1 or less as no subsampling.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // The second pass decodes real pixels at the reduced sample size.
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        Bitmap reducedResolutionBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        if (reducedResolutionBitmap != null) {
            // The bitmap is scaled to exactly targetW x targetH, so the source aspect ratio is not
            // preserved. A null return means the file could not be decoded.
            return Bitmap.createScaledBitmap(reducedResolutionBitmap, targetW, targetH, true);
        } else {
            return null;
        }
    }

    private void appendProduct(TicketLineInfo line, Ticket2 ticket, boolean isPaid, TicketInfo order) {
        // Option quantities are printed only when the integration is "dishop light" and the order
        // was sent from Dishop. Both checks are case-insensitive.
        boolean printQuantityOption = AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light") && order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop");

        // Column layout: half the width goes to the designation, and the rest is shared by the two
        // prices and the optional tax column. For example, with a width of 48, the designation
        // gets 24 - 3 = 21 characters. A paid ticket then gets (24 - 3) / 2 = 10 characters per
        // price, and an unpaid one gets 12.
        int sizeDesignation = (TICKET_WIDTH / 2);
        // The 3-character tax-id column exists only on paid tickets.
        int sizeTVA = (isPaid ? 3 : 0);
        int sizePrices = ((TICKET_WIDTH / 2) - sizeTVA) / 2;
        String unit = line.printMultiply();
        StringBuilder name = new StringBuilder();
        // Depending on LABEL_SIZE_FIRST, the size is placed before or after the product name.
        if (line.getSizeProduct() != null && AppLocal.LABEL_SIZE_FIRST) {
            name.append(line.getSizeProduct())
                    .append(" - ");
        }
        name.append(line.printName());
        if (line.getSizeProduct() != null && !AppLocal.LABEL_SIZE_FIRST) {
            name.append(" - ")
                    .append(line.getSizeProduct());
        }
        int sizeQuantity = 3;
        sizeDesignation = sizeDesignation - sizeQuantity;
        String itemName = getName_product(name.toString(), unit, ticket, sizeDesignation);

        // One line is counted for the product line itself.
        nombreLignesInCammande += 1;

        ticket.setBoldText(true);

        // The tax id is parsed as an int. A non-numeric id throws NumberFormatException. A missing
        // tax gives an empty column and id 0.
        String tax_line = (line.getTaxInfo() != null && line.getTaxInfo().getId() != null ? StringUtils.leftPad("" + Integer.valueOf(line.getTaxInfo().getId()), sizeTVA) : "");
        int taxe_id = line.getTaxInfo() != null && line.getTaxInfo().getId() != null ? Integer.valueOf(line.getTaxInfo().getId()) : 0;
        String price_item = Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded())
                + StringUtils.leftPad((Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() * line.getMultiply()))), sizePrices)
                + tax_line;

        // Unpaid tickets drop the tax-id column entirely.
        if (!isPaid) {
            price_item = Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded())
                    + StringUtils.leftPad((Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() * line.getMultiply()))), sizePrices);
        }

        ticket.addNewLine(3, true, itemName.toUpperCase(), price_item);
        ticket.setBoldText(false);
        for (OptionItemOrder supplement : line.getListSupplements()) {
            // A supplement with product id -1 or 0 belongs to the line itself rather than to a
            // menu item. It is printed only when it has a price or is flagged to show even when
            // free.
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) && (supplement.getFull_price() != 0 || supplement.isDisplay_free())) {
                // A supplement without its own tax falls back to the line's tax id.
                int tax_id = supplement.getTax() != null ? Integer.valueOf(supplement.getTax().getId()) : taxe_id;
                // A negative multiply marks the line as a return; the flag passed down is false in
                // that case.
                appendSupplement(supplement, ticket, tax_id, line.getMultiply() >= 0, line, isPaid, printQuantityOption);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            // Here the line's tax info and its id must both be present; unlike the checks above,
            // nothing guards them.
            appendItem(product, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line, isPaid);
            for (OptionItemOrder supplement : line.getListSupplements()) {
                // A supplement is attached under a menu item only when the product id, the carte
                // id and the carte index all match. This keeps identical products from different
                // menu slots apart.
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()
                        && (supplement.getPrice() != 0 || supplement.isDisplay_free())) {
                    appendSupplement(supplement, ticket, taxe_id, line.getMultiply() >= 0, line, isPaid, printQuantityOption);
                }
            }
        }

        // A discount is printed as a negative amount, whatever the sign stored, and it counts one
        // extra line.
        if (line.getValueDiscount() > 0) {
            String labelDiscount = line.printLabelDiscount();
            ticket.addNewLine(0, " " + labelDiscount + "  "
                    + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));
            nombreLignesInCammande += 1;
        }
    }

    private void appendProductPlusTard(TicketLineInfo line, Ticket2 ticket) {
        // Eight columns are kept free for the quantity prefix and the 7-character total.
        int sizeDesignation = TICKET_WIDTH - 8;
        String itemName;
        if (line.printName().length() > sizeDesignation) {
            // Long names wrap in full chunks. For example, with a width of 48 the chunk size is
            // 40, so a 95-character name prints chunks 0-40 and 40-80, and the 80-95 remainder
            // goes on the line that carries the price. If the length is an exact multiple of the
            // chunk size, that last line holds only indentation.
            int nbrLignofProduct = (line.printName().length() / sizeDesignation);
            for (int i = 0; i < nbrLignofProduct; i++) {
                String ligne = line.printName().substring((sizeDesignation * i), (sizeDesignation * (i + 1)));
                if (i == 0) {
                    // Only the first chunk carries the quantity, and the size when there is one.
                    if (line.getSizeProduct() != null)
                        itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + ligne + " - " + line.getSizeProduct());
                    else
                        itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + ligne);
                } else {
                    itemName = StringUtils.rightPad("", 4) + ligne;
                }
                nombreLignesInCammande += 1;
                ticket.setBoldText(true);
                ticket.addNewLine(0, itemName.toUpperCase());
                ticket.setBoldText(false);
            }
            // The remainder is indented four spaces to line up under the wrapped chunks.
            itemName = ("    " + line.printName().substring(sizeDesignation * nbrLignofProduct));

        } else {
            if (line.getSizeProduct() != null)
                itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + line.printName() + " - " + line.getSizeProduct());
            else
                itemName = ticket.formatMax(StringUtils.rightPad(line.printMultiply(), 4) + line.printName());
        }

        nombreLignesInCammande += 1;
        ticket.setBoldText(true);
        ticket.addNewLine(3, itemName.toUpperCase(), StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(line.getPriceProductMinusPriceIncluded() * line.getMultiply()), 7));
        ticket.setBoldText(false);
        for (ItemOrderInfo itemOrderInfo : line.getListIngredients()) {
            // An ingredient with product id -1 or 0 applies to the whole line and is printed as a
            // "SANS" entry.
            if (itemOrderInfo.getIdProduct() == -1 || itemOrderInfo.getIdProduct() == 0)
                ticket.addNewLine(1, "SANS " + itemOrderInfo.getNameSupplement());
        }
        for (OptionItemOrder supplement : line.getListSupplements()) {
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0)) {
                // On this path, line-level supplements are printed with no price or display-free
                // filter.
                appendSupplementPlusTard(supplement, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            appendItemPlusTard(product, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0);
            for (ItemOrderInfo itemOrderInfo : line.getListIngredients()) {
                if (itemOrderInfo.getIdProduct() == product.getIdProduct()
                        && itemOrderInfo.getIdCarte() == product.getIdCarte()
                        && itemOrderInfo.getIndex_carte() == product.getIndex_carte()) {
                    ticket.addNewLine(1, "SANS " + itemOrderInfo.getNameSupplement());
                }
            }
            for (OptionItemOrder supplement : line.getListSupplements()) {
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()) {
                    appendSupplementPlusTard(supplement, ticket, Integer.valueOf(line.getTaxInfo().getId()), line.getMultiply() >= 0, line);
                }
            }
        }

        if (line.getValueDiscount() > 0) {
            ticket.addNewLine(0, " " + line.getLabelDiscount() + "  " + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));
        }
    }

    private void appendProductToFacture(TicketLineInfo line, Ticket2 ticket, boolean canceled) {
        String prefix_sign = canceled ? "-" : "";
        // With a width of 48, names wrap at 31 characters, and the three centred columns (unit HT,
        // total HT, VAT) are 10 characters each.
        int sizeDesignation = TICKET_WIDTH - 17;
        int width_price = (TICKET_WIDTH - 17) / 3;
        StringBuilder name = new StringBuilder();
        if (line.getSizeProduct() != null && AppLocal.LABEL_SIZE_FIRST) {
            name.append(line.getSizeProduct())
                    .append(" - ");
        }
        name.append(line.printName());
        if (line.getSizeProduct() != null && !AppLocal.LABEL_SIZE_FIRST) {
            name.append(" - ")
                    .append(line.getSizeProduct());
        }
        String nameProduct = name.toString();
        String itemName;
        if (nameProduct.length() > sizeDesignation) {
            int nbrLignofProduct = (nameProduct.length() / sizeDesignation);
            for (int i = 0; i < nbrLignofProduct; i++) {
                String ligne = nameProduct.substring((sizeDesignation * i), (sizeDesignation * (i + 1)));
                if (i == 0) {
                    // An extra space is added when the multiply value prints as a single
                    // character, so that names stay aligned.
                    itemName = ticket.formatMax(line.printMultiply()
                            + ((("" + line.getMultiply()).length() < 2) ? " " : "") + "  " + ligne);
                } else {
                    itemName = "    " + ligne;
                }
                nombreLignesInCammande += 1;
                ticket.addNewLine(0, itemName);
            }
            itemName = ("    " + nameProduct.substring(sizeDesignation * nbrLignofProduct));

        } else {
            itemName = ticket.formatMax(line.printMultiply()
                    + ((("" + line.getMultiply()).length() < 2) ? " " : "") + "  " + nameProduct);
        }
        // Two lines are counted: the name line and the price line below it.
        nombreLignesInCammande += 2;
        ticket.addNewLine(0, itemName);
        // The net price is derived from the tax-inclusive price, with the rate taken as a
        // fraction. For example, 12.00 at 0.2 gives 10.00.
        String price_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue((line.getPriceProductMinusPriceIncluded() / (1 + line.getTaxInfo().getRate())));
        // The cancel sign is applied only to the unit price, not to the total.
        String total_ht = Formats.CURRENCY_PRINTED.formatValue(((line.getPriceProductMinusPriceIncluded() / (1 + line.getTaxInfo().getRate())) * line.getMultiply()));
        String tva = " TVA(" + line.getTaxInfo().getName() + ")";
        ticket.addNewLine(2, StringUtils.center(price_ht, width_price) + StringUtils.center(total_ht, width_price) + StringUtils.center(tva, width_price));
        for (OptionItemOrder supplement : line.getListSupplements()) {
            // On invoices, free line-level supplements are skipped, and there is no display-free
            // option.
            if ((supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) && supplement.getFull_price() != 0) {
                // The supplement's own tax is used when present, otherwise the line's tax.
                TaxInfo taxe = supplement.getTax() != null ? supplement.getTax() : line.getTaxInfo();
                appendSupplementToFacture(supplement, ticket, taxe, line, canceled);
            }
        }
        for (ProductTicket product : line.getListProducts()) {
            appendItemTofacture(product, ticket, line.getTaxInfo(), line, canceled);
            for (OptionItemOrder supplement : line.getListSupplements()) {
                if (supplement.getIdProduct() == product.getIdProduct()
                        && supplement.getIdCarte() == product.getIdCarte()
                        && supplement.getIndex_carte() == product.getIndex_carte()
                        && supplement.getPrice() != 0) {
                    // Matched item supplements always use the line's tax, even if the supplement
                    // has its own.
                    appendSupplementToFacture(supplement, ticket, line.getTaxInfo(), line, canceled);
                }
            }
        }
        if (line.getValueDiscount() > 0) {
            String labelDiscount = line.printLabelDiscount();
            ticket.addNewLine(0, " " + labelDiscount + "  "
                    + "-" + (Formats.CURRENCY_PRINTED.formatValue(Math.abs(line.getDiscount()))));

            nombreLignesInCammande += 1;
        }
    }

}
