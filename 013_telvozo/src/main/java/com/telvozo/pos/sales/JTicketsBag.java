package com.telvozo.pos.sales;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.inventory.purchase.JPurchasesBagPurchase;
import com.telvozo.pos.inventory.purchase.PurchaseEditor;
import com.telvozo.pos.sales.order.JOrdersBagShared;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The bag of tickets of a sales panel: the tickets kept aside (shared tickets, orders, purchases)
 * and the buttons to take one up, put the current one aside or delete it.
 */
public abstract class JTicketsBag extends JPanel {

    protected AppView m_App;
    protected TicketsEditor m_panelticket;

    public JTicketsBag(AppView oApp, TicketsEditor panelticket) {
        m_App = oApp;
        m_panelticket = panelticket;
    }

    /** The bag of a purchase panel, which keeps its own editor. */
    public JTicketsBag(AppView oApp, PurchaseEditor panelpurchase) {
        m_App = oApp;
    }

    public abstract void activate();

    public abstract boolean deactivate();

    public abstract void deleteTicket();

    /** The bag's buttons, shown beside the ticket. */
    public abstract JComponent getBagComponent();

    /** What the sales panel shows when no ticket is active. */
    public abstract JComponent getNullComponent();

    /** The bag of the order panels: the orders shared between the registers. */
    public static JTicketsBag createOrderBag(AppView app, TicketsEditor panelticket) {
        return new JOrdersBagShared(app, panelticket);
    }

    /** The bag of the purchase panels ("machine.ticketsbag" names the kind; one kind here). */
    public static JTicketsBag createPurchaseBag(String sName, AppView app, PurchaseEditor panelticket) {
        return new JPurchasesBagPurchase(app, panelticket);
    }
}
