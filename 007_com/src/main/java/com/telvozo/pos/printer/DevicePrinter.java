package com.telvozo.pos.printer;

import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A printer that receives a receipt line by line (from {@link TicketParser} or a report): a
 * receipt printer, or a panel that shows the receipt on screen.
 */
public interface DevicePrinter {

    int SIZE_0 = 0;
    int SIZE_1 = 1;
    int SIZE_2 = 2;
    int SIZE_3 = 3;

    int STYLE_PLAIN = 0;
    int STYLE_BOLD = 1;
    int STYLE_UNDERLINE = 2;

    String getName();

    /** The on-screen view of the printer, or null for a printer without one. */
    JComponent getPrinterComponent();

    /** Forgets what was printed. */
    void reset();

    void beginReceipt();

    /** Starts a line; size 0 normal, 1 double height, 2 double width, 3 both. */
    void beginLine(int iTextSize);

    void printText(int iStyle, String sText);

    void endLine();

    void printImage(BufferedImage image);

    void printBarCode(String type, String position, String code);

    /** Ends the receipt: it is printed (or shown) now. */
    void endReceipt();

    void openDrawer();
}
