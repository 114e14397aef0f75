package com.telvozo.pos.ticket;

/**
 * A ticket line with its position in the ticket. Lines sort by unit price, dearest first (then by
 * position), so that a promotion reached over several lines discounts the cheapest of them.
 */
public class IndexTicketLine implements Comparable<IndexTicketLine> {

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

    @Override
    public int compareTo(IndexTicketLine other) {
        int byPrice = Double.compare(other.ticketLine.getPriceProduct(), ticketLine.getPriceProduct());
        return byPrice != 0 ? byPrice : Integer.compare(index, other.index);
    }
}
