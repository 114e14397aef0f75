/*
 * Kiosk counterpart of the order-creation screen, built on JPanelOrderKiosk. getSouthComponent
 * creates the JCatalog in m_cat and wires it to CatalogListener, which turns picked products into
 * buttonTransition calls. activate, resetSouthComponent, getCatalog and the line-selection
 * listener registered in init all read m_cat, so they depend on getSouthComponent having run
 * first. Unlike the non-kiosk screen, the line listener and the catalog reset apply regardless of
 * store mode, and no preferred size is set on the catalog component.
 */
package com.telvozo.pos.sales.order;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.catalog.CatalogSelector;
import com.telvozo.pos.catalog.JCatalog;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.sales.JTicketCatalogLines;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPanelOrderCreateKiosk extends JPanelOrderKiosk {

    private CatalogSelector m_cat;

    @Override
    public void init(AppView app) {
        super.init(app);

        // Add catalog listener
        m_ticketlines.addListSelectionListener(new CatalogSelectionListener());
    }

    @Override
    public String getTitle() {
        // No title is provided for this screen; the method returns null.
        return null;
    }

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();

        // A missing pricevisible or general.prodfilter property reads as false, because only the
        // exact string "true" counts. A non-numeric img-width or img-height makes Integer.parseInt
        // throw NumberFormatException.
        m_cat = new JCatalog(
            this,
            m_App,
            dlSales,
            "true".equals(btnconfig.getProperty("pricevisible")),
            "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
            "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded")),
            Integer.parseInt(btnconfig.getProperty("img-width", "64")),
            Integer.parseInt(btnconfig.getProperty("img-height", "54")),
                "true".equals(m_App.getProperties().getProperty("general.prodfilter")),
            "true".equals(m_App.getProperties().getProperty("ticket.showhostcatelog", "false")),
            "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
            "true".equals(btnconfig.getProperty("materialsale", "false")));

        m_cat.addActionListener(new CatalogListener());

        return m_cat.getComponent();
    }

    @Override
    protected void resetSouthComponent() {
        // remove current selection
        m_cat.showCatalogPanel(null);
    }

    @Override
    protected JTicketsBag getJTicketsBag() {
        return JTicketsBag.createOrderBag(m_App, this);
    }

    @Override
    public void activate() throws BasicException {

        super.activate();
        m_cat.loadCatalog();
    }

    @Override
    public void setStatus(boolean isPositive, boolean isComplete) {
        // Nothing
    }

    @Override
    public JTicketCatalogLines getCatalogLines() {
        return null; // no catalog lines
    }

    @Override
    protected JCatalog getCatalog() {
        // The cast holds because m_cat is only ever assigned a new JCatalog in getSouthComponent.
        return (JCatalog) m_cat;
    }

    @Override
    public void showCatalog() {
        // Nothing
    }

    @Override
    public void showRefundLines(List aRefundLines) {
        // Nothing
    }

    private class CatalogListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Assumes the event source is the chosen ProductInfoExt; another source type throws
            // ClassCastException.
            buttonTransition((ProductInfoExt) e.getSource());
        }
    }

    /**
     * Maps the selected ticket line to its owning product line so the catalog shows that product's
     * panel.
     */
    private class CatalogSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events are skipped, so the catalog updates once, after the selection
            // settles.
            if (!e.getValueIsAdjusting()) {
                int i = m_ticketlines.getSelectedIndex();
                // With no selection, the index is negative and the catalog is left as it is.
                if (i >= 0) {
                    // skip back over auxiliary lines to the owning product
                    while (i >= 0 && m_oTicket.getLine(i).isProductCom()) {
                        i--;
                    }
                    if (i >= 0) {
                        m_cat.showCatalogPanel(m_oTicket.getLine(i).getProductID());
                    } else {
                        m_cat.showCatalogPanel(null);
                    }
                }
            }
        }
    }

}
