package com.telvozo.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR codes printed on tickets (ZXing): a text (a credit note's bar code, a web site), or an order.
 * An order kept on the shared server is coded by its id alone; any other order is coded whole, as
 * the comma separated records that TicketInfoBuilder.build(List) reads back when the code is
 * scanned at the self-checkout: "S source", "N number number_borne", "T type", then per line
 * "L product quantity rate size later promo" followed by its "I ingredient", "O option quantity
 * free" and "P carte product quantity" records.
 */
public class QrCodeHelper {

    private static final int SIZE = 250;

    /** Size names in the order of the size index of an L record. */
    private static final List<String> SIZES = Arrays.asList(null, "junior", "senior", "mega", "size1", "size2", "size3");

    private QrCodeHelper() {
    }

    public static BufferedImage stringToImageQrCode(String text) {
        return toImage(text);
    }

    /** The QR code of a web address printed at the foot of the ticket. */
    public static BufferedImage siteTicketToImageQrCode(String site) {
        return toImage(site);
    }

    /**
     * The QR code of an order: its shared id when idOrder is not -1, else the order itself, sent
     * from source ("borne" or "caisse").
     */
    public static BufferedImage orderToImageQrCode(TicketInfo ticket, String source, int idOrder) {
        return toImage(idOrder != -1 ? String.valueOf(idOrder) : orderRecords(ticket, source));
    }

    static String orderRecords(TicketInfo ticket, String source) {
        List<String> records = new ArrayList<>();
        records.add("S " + ("borne".equals(source) ? "1" : "0"));
        if (ticket.getNum_order_borne() != null && !ticket.getNum_order_borne().isEmpty()) {
            records.add("N " + ticket.getNumero_order() + " " + ticket.getNum_order_borne());
        }
        records.add("T " + ("A Emporter".equalsIgnoreCase(ticket.getType()) ? "2" : "1"));
        for (TicketLineInfo line : ticket.getLines()) {
            if (line.isNext()) {
                continue;
            }
            int size = Math.max(SIZES.indexOf(line.getSizeProduct()), 0);
            records.add("L " + line.getProductID() + " " + line.getMultiply() + " " + line.getTaxRate() + " " + size
                    + " " + (line.getTime_served() == null ? 0 : 1) + " " + (line.isPromo_basket() ? 1 : 0));
            if (line.getListIngredients() != null) {
                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                    records.add("I " + ingredient.getSupplement());
                }
            }
            if (line.getListSupplements() != null) {
                for (OptionItemOrder option : line.getListSupplements()) {
                    records.add("O " + option.getSupplement() + " " + option.getNumberOption() + " " + option.getNumber_free());
                }
            }
            if (line.getListProducts() != null) {
                for (ProductTicket product : line.getListProducts()) {
                    records.add("P " + product.getIdCarte() + " " + product.getIdProduct() + " " + product.getNumberProduct());
                }
            }
        }
        return String.join(",", records);
    }

    /** The QR code of the text; fails (IllegalArgumentException) for a text too long to code. */
    private static BufferedImage toImage(String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException ex) {
            throw new IllegalArgumentException("Cannot make the QR code of " + text, ex);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }
}
