package com.telvozo.pos.sales;

import com.telvozo.pos.ticket.TicketInfo;

/**
 * A sales panel that edits one ticket at a time, for the ticket bags and the catalog.
 */
public interface TicketsEditor {

    TicketInfo getActiveTicket();

    /** Shows the ticket (null for none) for the given place (table, or null). */
    void setActiveTicket(TicketInfo oTicket, Object oTicketExt);

    /** The copy of the ticket as it was loaded, to tell what the cashier changed. */
    TicketInfo getActiveTicketCopy();

    void setActiveTicketCopy(TicketInfo ticket);

    /** Shows the order (null for none). */
    void setActiveOrder(TicketInfo order);

    /** The panel's buttons and their settings (resource "Ticket.Buttons"). */
    JPanelButtons getJPanelButtons();

    /**
     * Runs the script bound to the event of the panel's buttons resource; null when it vetoed
     * the action (or failed), else its result.
     */
    Object executeEvent(TicketInfo ticket, Object ticketext, String eventkey, ScriptArg... args);

    void refreshTicket();
}
