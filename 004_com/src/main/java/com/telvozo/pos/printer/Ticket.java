/*
 * Turns PrinterCommand objects, collected in order by Builder.add, into two parallel results:
 * ESC/POS command bytes held as ints for a receipt printer, and a jsoup body Element with one text
 * node per command for on-screen display. Builder.build walks the commands once. For each it emits
 * an alignment, a style byte, a size byte, the text encoded as Windows-1252 and a carriage return,
 * then an optional cut and drawer pulse. A lone command with empty content and openDrawer set
 * takes a shorter path that only resets the printer and opens the drawer.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class Ticket {

    public final Element forDisplay;
    /**
     * Kept by reference as built. Literal command values are 0–255, but bytes from getBytes are
     * sign-extended, so characters at or above 0x80 appear as negative ints.
     */
    public final List<Integer> forESCPrinter;

    public Ticket(List<Integer> forESCPrinter, Element element) {
        this.forESCPrinter = forESCPrinter;
        this.forDisplay = element;
    }

    /**
     * Static across all builders and never reset here; the drawer-only shortcut does not increment
     * it.
     */
    static int count = 0;

    public static class Builder {

        private final List<PrinterCommand> printerCommands = new ArrayList<>();


        /**
         * Call order becomes print order; returns the builder so calls can be chained.
         */
        public Builder add(PrinterCommand printerCommand) {
            printerCommands.add(printerCommand);
            return this;

        }

        public Ticket build() {

            List<Integer> forESCPrinter = new ArrayList<>();
            // The shortcut applies only to exactly one command with no text that opens the drawer:
            // no blank header, no styling, no trailer. An empty builder or any text takes the full
            // path below.
            if (printerCommands.size() == 1 && printerCommands.get(0).content.isEmpty()
                    && printerCommands.get(0).openDrawer) {
                forESCPrinter.add(0x1b);
                forESCPrinter.add(0x40);
                forESCPrinter.add(0x1b);
                forESCPrinter.add(0x74);
                forESCPrinter.add(0x10);

                // If the charset is unavailable, the error is logged and only this space is
                // skipped; the drawer bytes are still added.
                try {
                    for (int byt : " ".getBytes("Windows-1252")) {
                        forESCPrinter.add(byt);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                forESCPrinter.add(0x0D);
                forESCPrinter.add(0x1B);
                forESCPrinter.add(0x70);
                forESCPrinter.add(0x00);

                forESCPrinter.add(0x32);
                forESCPrinter.add(0xfa);
                // Empty body, so a drawer-only ticket shows nothing on screen.
                Element element = Document.createShell("").body();
                return new Ticket(forESCPrinter, element);

            }

            // Same prologue as the shortcut, then a line of 50 spaces and a newline before the
            // first command.
            forESCPrinter.add(0x1b);
            forESCPrinter.add(0x40);
            forESCPrinter.add(0x1b);
            forESCPrinter.add(0x74);
            forESCPrinter.add(0x10);
            Element element = Document.createShell("").body();
            try {
                for (int byt : "                                                  \n".getBytes("Windows-1252")) {
                    forESCPrinter.add(byt);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            for (PrinterCommand cmd : printerCommands) {
                // The node's attributes mirror the formatting bytes written below, so the display
                // side sees the same alignment, style and size values.
                Node cmdNode = new TextNode(cmd.content);
                cmdNode.attr("alignment", String.valueOf(cmd.alignment));
                // alignment
                forESCPrinter.add(0x1B);
                forESCPrinter.add(0x61);
                forESCPrinter.add(cmd.alignment);
                // An image is only a marker tag holding the id, placed before this command's text;
                // no image bytes go to the printer.
                if (cmd.idImage != 0) {
                    element.append("<image>" + cmd.idImage + "</image>");
                }
                // style (underline and bold)
                cmdNode.attr("underline", String.valueOf(cmd.underline));
                cmdNode.attr("bold", String.valueOf(cmd.bold));
                forESCPrinter.add(0x1B);
                forESCPrinter.add(0x21);
                // bold sets bit 3 and underline bit 7, so both must be 0 or 1: bold=1 and
                // underline=1 give 8|128=136, bold alone gives 8.
                forESCPrinter.add(cmd.bold << 3 | cmd.underline << 7);
                // text width/height
                cmdNode.attr("textWidth", String.valueOf(cmd.textWidth));
                cmdNode.attr("textHeight", String.valueOf(cmd.textHeight));
                forESCPrinter.add(0x1D);
                forESCPrinter.add(0x21);
                // Width and height are 1-based and packed into the high and low nibbles: width 2
                // and height 3 give (1<<4)|2=18, while 1 and 1 give 0.
                forESCPrinter.add((cmd.textWidth - 1) << 4 | cmd.textHeight - 1);
                // text
                try {
                    // An encoding error drops only this command's text; the CR and the display
                    // node are still added.
                    for (int byt : cmd.content.getBytes("Windows-1252")) {
                        forESCPrinter.add(byt);
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);

                }
                forESCPrinter.add(0x0D);
                element.appendChild(cmdNode);
                // cut
                if (cmd.cut) {
                    // Four newlines are fed before GS V 0, and a cut tag marks the same point in
                    // the display element.
                    element.append("<cut />");

                    try {
                        for (int byt : "\n\n\n\n".getBytes("Windows-1252")) {
                            forESCPrinter.add(byt);
                        }

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);

                    }

                    forESCPrinter.add(0x1D);
                    forESCPrinter.add(0x56);
                    forESCPrinter.add(0x00);

                }
                // drawer
                if (cmd.openDrawer) {
                    // Runs after any cut, so a command with both flags cuts first and then pulses
                    // the drawer.
                    forESCPrinter.add(0x1b);
                    forESCPrinter.add(0x70);
                    forESCPrinter.add(0x00);

                    forESCPrinter.add(0x32);
                    forESCPrinter.add(0xfa);
                }
            }
            // alignment
            forESCPrinter.add(0x1b);
            forESCPrinter.add(0x61);
            forESCPrinter.add(0x01);
            // style (underline and bold)
            forESCPrinter.add(0x1b);
            forESCPrinter.add(0x21);
            forESCPrinter.add(0x00);
            // fin : texte taille 0
            forESCPrinter.add(0x1d);
            forESCPrinter.add(0x21);
            forESCPrinter.add(0x00);
            try {
                for (int byt : "\n".getBytes("Windows-1252")) {
                    forESCPrinter.add(byt);
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);

            }
            forESCPrinter.add(0x0D);
            count++;
            return new Ticket(forESCPrinter, element);

        }

    }
}
