package com.telvozo.cashlogy.services;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.Ticket2;

/**
 * Reads the answers of the Cashlogy connector: frames whose fields are separated by '#'.
 */
public class ResponseParser {

    /**
     * Prints the back-office answer of the machine on the register's printer: a title, then one
     * line per field of the frame. Nothing is printed without a register printer or an answer.
     */
    public void printTicketBackOffice(String response) {
        if (response == null || response.isEmpty() || AppLocal.printerCaisse == null) {
            return;
        }
        int width = AppLocal.printerCaisse.getWith();
        Ticket2 ticket = new Ticket2(width, width);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "CASHLOGY - BACK OFFICE");
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        for (String field : response.split("#")) {
            if (!field.trim().isEmpty()) {
                ticket.addNewLine(0, field.trim());
            }
        }
        ticket.addLineOfDashes();
        ticket.blankLine(4);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        PrinterHelper.printTicket(ticket, "Cashlogy", "L'impression du back office Cashlogy a échoué.", AppLocal.printerCaisse, null);
    }
}
