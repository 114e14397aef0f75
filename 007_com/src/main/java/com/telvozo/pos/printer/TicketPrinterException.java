package com.telvozo.pos.printer;

/**
 * A ticket could not be printed: the printer is unreachable, refuses the job, or the ticket
 * template is wrong.
 */
public class TicketPrinterException extends Exception {

    public TicketPrinterException(String msg) {
        super(msg);
    }

    public TicketPrinterException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
