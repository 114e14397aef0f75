/*
 * Declares what a dual-screen display offers: showing a ticket with its lines and total,
 * reloading, additional sales, and showing or hiding rendu figures.
 */
package com.telvozo.pos.printer.screen;

import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.List;

public interface DeviceDisplayDualScreen {

    public void sendOrder(TicketInfo m_ticket, List<TicketLineInfo> m_aLines, String total);

    public void reloadView();

    public void loadAdditionalSale();

    public void loadRendu(double total, double paid, double rendu);

    public void hideRendu();

    public void setTotal(String text_total);
}
