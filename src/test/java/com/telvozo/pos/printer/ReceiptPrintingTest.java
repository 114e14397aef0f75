/*
 * Sends a Ticket2 receipt through ActionPrint to a network PrinterInfo on the local machine. The
 * printed text is read back from the ticket files that ReceiptPrinterStandIn writes into the
 * temporary folder. A second test points the printer at a port with no listener and checks that
 * the document is kept in AppVarUtils.QUEUE and that Printer marks the printer invalid. The last
 * two tests check the line layout of Ticket2 and the column alignment of TicketParser without any
 * printer.
 */
package com.telvozo.pos.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.AppVarUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.printer.ReceiptPrinterStandIn;

/**
 * A receipt built as PrinterHelper builds it goes through ActionPrint and Printer to a network
 * receipt printer (the stand-in), or is queued for a reprint when the printer cannot be reached.
 */
class ReceiptPrintingTest {

    @TempDir
    Path dir;

    private static PrinterInfo networkPrinter(int port) {
        // getWith of this printer gives the receipt width, 32 characters, as the checks below
        // show.
        PrinterInfo printer = new PrinterInfo(1, "Caisse", "Réseau", "Caisse", "127.0.0.1", 32, 1, "caisse");
        // The port is kept as text.
        printer.setPort(String.valueOf(port));
        return printer;
    }

    @Test
    void receiptIsPrintedByTheNetworkPrinter() throws Exception {
        ReceiptPrinterStandIn standIn = new ReceiptPrinterStandIn(0, dir);
        // Port 0 lets the system choose a free port; start returns the one chosen.
        int port = standIn.start();
        try {
            PrinterInfo printer = networkPrinter(port);
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.addNewLine(1, "TICKET 12");
            ticket.addNewLine(3, "2 x BURGER", "17,00");
            ticket.addLineOfDashes();
            ticket.setTextSize(2, 2);
            ticket.addNewLine(3, "TOTAL", "17,00");
            ticket.cut();
            Decreaser decreaser = new Decreaser(null, "12", "Ticket Test", null, 12);
            new ActionPrint(printer.getIp(), printer.getNamePrinter(), false, false, true, ticket, "Ticket",
                    "echec", printer.getPort(), printer.getBand_rate(), printer, decreaser, true).execute();

            List<String> lines = waitForTicket(dir.resolve("ticket-0001.txt"));
            assertTrue(lines.contains("TICKET 12"), lines.toString());
            // 10 characters of label, 17 spaces and 5 of price fill the 32 columns.
            assertTrue(lines.contains("2 x BURGER                 17,00"), lines.toString());
            assertTrue(lines.contains("--------------------------------"), lines.toString());
            // Double width: 16 characters on the line.
            assertTrue(lines.contains("TOTAL      17,00"), lines.toString());
        } finally {
            // Stopped even when a check fails, so the port is freed.
            standIn.stop();
        }
    }

    @Test
    void unreachablePrinterQueuesTheDocument() throws IOException {
        int closedPort;
        // Opening and then closing a socket gives a free port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PrinterInfo printer = networkPrinter(closedPort);
        Ticket2 ticket = new Ticket2(32, 32);
        ticket.addNewLine("Commande 7");
        Decreaser decreaser = new Decreaser(null, "7", "Note", null, 7);
        new ActionPrint(printer.getIp(), printer.getNamePrinter(), false, false, true, ticket, "Commande n°7",
                "echec", printer.getPort(), null, printer, decreaser, false).execute();

        assertNotNull(AppVarUtils.QUEUE);
        // The queue key joins the decreaser's name and number: Note and 7.
        QueuedDoc queued = AppVarUtils.QUEUE.get("Note7");
        assertNotNull(queued);
        assertEquals(ticket.bytes, queued.getContent());
        // After the failed connection, Printer counts this printer as not valid.
        assertFalse(Printer.isPrinterValid(printer));
    }

    @Test
    void twoColumnLinesWrapWhenTheyDoNotFit() {
        Ticket2 ticket = new Ticket2(20, 20);
        // 5 + 10 spaces + 5 = 20 columns.
        assertEquals("Total          12,50", ticket.justify("Total", "12,50"));
        // 19 + 5 do not fit in 20, so the amount goes to a new line, pushed right to column 20.
        assertEquals("A very long product\n               12,50", ticket.justify("A very long product", "12,50"));
        ticket.setTextSize(2, 1);
        // At double width the line holds 10 characters: 5 + 3 spaces + 2.
        assertEquals("Total   12", ticket.justify("Total", "12"));
        // The text is cut to the second width, 23 characters.
        assertEquals("A very long product nam", new Ticket2(40, 23).formatMax("A very long product name here"));
    }

    @Test
    void templateColumnsAreCutOrPadded() {
        // Right alignment pads on the left up to the width.
        assertEquals("  9,50", TicketParser.align("9,50", "right", 6));
        assertEquals("Bur", TicketParser.align("Burger", "left", 3));
        // Centering puts the odd space on the right: one before, two after.
        assertEquals(" ab  ", TicketParser.align("ab", "center", 5));
        // A width of 0 leaves the text as it is.
        assertEquals("raw", TicketParser.align("raw", "left", 0));
    }

    private static List<String> waitForTicket(Path file) throws Exception {
        // Waits up to 100 × 50 ms, five seconds, for the file to appear.
        for (int i = 0; i < 100 && !Files.exists(file); i++) {
            Thread.sleep(50);
        }
        // A further pause lets the file be fully written before it is read.
        Thread.sleep(100);
        return Arrays.asList(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split("\n"));
    }
}
