/*
 * Holds the printers that receipts go to, looked up by key, with printer "1" set by the
 * constructor to either a text preview panel or a real receipt printer. Both kinds take, for each
 * line, beginLine, printText and endLine, and close the receipt with endReceipt. The preview
 * collects text in a buffer and puts it on the panel, while the receipt printer builds a Ticket2
 * and sends it through PrinterHelper.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.ticket.PrinterInfo;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The printers that receipt templates print to, by key ("1" is the receipt printer). Built
 * without a printer it holds a screen printer (a preview panel); built with the register's
 * printer settings, printer "1" sends each receipt to that printer.
 */
public class DeviceTicket {

    /**
     * Only key "1" is ever filled, so any other key gets null from getDevicePrinter.
     */
    private final Map<String, DevicePrinter> printers = new HashMap<>();

    /** A preview device: printer "1" shows each receipt in a panel. */
    public DeviceTicket() {
        printers.put("1", new ScreenPrinter("1"));
    }

    /** A device whose printer "1" is the given receipt printer. */
    public DeviceTicket(PrinterInfo receiptPrinter) {
        printers.put("1", new ReceiptPrinter("1", receiptPrinter));
    }

    /** The printer of the key, or null when there is none. */
    public DevicePrinter getDevicePrinter(String key) {
        return printers.get(key);
    }

    /**
     * Shows receipts as text in a panel.
     */
    static class ScreenPrinter implements DevicePrinter {

        private final String name;
        private final JTextArea area = new JTextArea();
        private final JScrollPane component = new JScrollPane(area);
        /**
         * Text of the receipt being built; the panel changes only at endReceipt or reset.
         */
        private final StringBuilder receipt = new StringBuilder();

        ScreenPrinter(String name) {
            this.name = name;
            area.setEditable(false);
            area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public JComponent getPrinterComponent() {
            return component;
        }

        @Override
        public void reset() {
            receipt.setLength(0);
            show("");
        }

        @Override
        public void beginReceipt() {
            // Only the buffer is cleared, so the previous receipt stays on the panel until this
            // one ends.
            receipt.setLength(0);
        }

        @Override
        public void beginLine(int iTextSize) {
        }

        @Override
        public void printText(int iStyle, String sText) {
            receipt.append(sText);
        }

        @Override
        public void endLine() {
            receipt.append('\n');
        }

        @Override
        public void printImage(BufferedImage image) {
        }

        @Override
        public void printBarCode(String type, String position, String code) {
            // The barcode shows as its code on its own line; type and position are ignored.
            receipt.append(code).append('\n');
        }

        @Override
        public void endReceipt() {
            show(receipt.toString());
        }

        @Override
        public void openDrawer() {
        }

        private void show(String text) {
            // The panel is updated on the Swing thread, with the text as it was at the time of the
            // call.
            SwingUtilities.invokeLater(() -> area.setText(text));
        }
    }

    /**
     * Builds each receipt as ESC/POS bytes and sends it to the receipt printer.
     */
    static class ReceiptPrinter implements DevicePrinter {

        private final String name;
        private final PrinterInfo printer;
        /**
         * The receipt being built; null between receipts, and created by beginReceipt or on demand
         * by beginLine, printImage and printBarCode.
         */
        private Ticket2 ticket;

        ReceiptPrinter(String name, PrinterInfo printer) {
            this.name = name;
            this.printer = printer;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public JComponent getPrinterComponent() {
            return null;
        }

        @Override
        public void reset() {
            ticket = null;
        }

        @Override
        public void beginReceipt() {
            ticket = new Ticket2(printer.getWith(), printer.getWith());
        }

        @Override
        public void beginLine(int iTextSize) {
            if (ticket == null) {
                beginReceipt();
            }
            // Bit 2 of the size sets the first argument to 2 and bit 1 sets the second: SIZE_3
            // gives (2, 2), SIZE_1 gives (1, 2), SIZE_2 gives (2, 1).
            ticket.setTextSize((iTextSize & 2) != 0 ? 2 : 1, (iTextSize & 1) != 0 ? 2 : 1);
        }

        @Override
        public void printText(int iStyle, String sText) {
            // Needs a receipt already started, since printText does not create one; bold and
            // underline apply to this text only and are turned off after it, so STYLE_BOLD |
            // STYLE_UNDERLINE (3) sets both.
            ticket.setBoldText((iStyle & STYLE_BOLD) != 0);
            ticket.setUnderline((iStyle & STYLE_UNDERLINE) != 0);
            ticket.append(sText);
            ticket.setBoldText(false);
            ticket.setUnderline(false);
        }

        @Override
        public void endLine() {
            ticket.blankLine(1);
            // The size goes back to normal, so the next line starts at size 1 unless beginLine
            // changes it.
            ticket.setTextSize(1, 1);
        }

        @Override
        public void printImage(BufferedImage image) {
            if (ticket == null) {
                beginReceipt();
            }
            ticket.addImage(image);
        }

        @Override
        public void printBarCode(String type, String position, String code) {
            if (ticket == null) {
                beginReceipt();
            }
            ticket.appendCodeBar(code);
        }

        @Override
        public void endReceipt() {
            if (ticket == null) {
                // Without a started receipt nothing is cut or sent.
                return;
            }
            ticket.cut();
            PrinterHelper.printTicket(ticket, "Ticket", "L'impression du ticket a échoué.", printer, null);
            // Cleared so that a later line starts a fresh receipt instead of adding to the one
            // just printed.
            ticket = null;
        }

        @Override
        public void openDrawer() {
            // The drawer command goes out as its own ticket, apart from any receipt being built.
            Ticket drawer = new Ticket.Builder().add(new PrinterCommand.Builder().openDrawer(true).build()).build();
            PrinterHelper.printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), drawer,
                    "TIROIR CAISSE", "L'ouverture du tiroir a échoué.", printer.getPort(), printer.getBand_rate(), printer, null);
        }
    }
}
