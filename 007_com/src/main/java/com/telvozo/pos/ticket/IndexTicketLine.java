package com.telvozo.pos.ticket;

/**
 * A ticket line with its position in the ticket.
 */
public class IndexTicketLine {

    private final int index;
    private final TicketLineInfo ticketLine;

    public IndexTicketLine(int index, TicketLineInfo ticketLine) {
        this.index = index;
        this.ticketLine = ticketLine;
    }

    public int getIndex() {
        return index;
    }

    public TicketLineInfo getTicketLine() {
        return ticketLine;
    }
}
