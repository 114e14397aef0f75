/*
 * Order-editing screen on JPanelOrder that uses a JOrdersBagOrder for its tickets and a
 * JTicketCatalogLines panel as the south component. getSouthComponent builds that panel into
 * m_catandlines. activate, showCatalog, showRefundLines, getCatalogLines and getCatalog then use
 * it, so getSouthComponent must run before them. Products chosen in the panel reach
 * buttonTransition through CatalogListener.
 */
package com.telvozo.pos.sales.order;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.catalog.JCatalog;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.sales.JTicketCatalogLines;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class JPanelOrderEdits extends JPanelOrder {

    /**
     * Combined catalog-and-lines panel; getCatalog reaches the inner catalog through it.
     */
    private JTicketCatalogLines m_catandlines;

    public JPanelOrderEdits() {          
    }

    @Override
    public String getTitle() {
        
        return AppLocal.getIntString("Menu.OrdersEdit");      
    }  

    @Override
    public void activate() throws BasicException {

        super.activate();
        m_catandlines.loadCatalog();
    }
    
    @Override
    public void showCatalog() {
        m_catandlines.showCatalog();
    }

    @Override
    public void showRefundLines(List aRefundLines) {
        // The refund lines passed in are not used; this does exactly what showCatalog does.
        m_catandlines.showCatalog();
    }

    @Override
    protected JTicketsBag getJTicketsBag() {
        return new JOrdersBagOrder(m_App, this);
    }     

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();

        boolean showproductsfilter = "true".equals(m_App.getProperties().getProperty("general.prodfilter"));
        // The argument fixed to false sits where the kiosk editor passes ticket.showhostcatelog.
        // The other flags count as true only for the exact string "true", and non-numeric image
        // sizes make Integer.parseInt throw.
        m_catandlines = new JTicketCatalogLines(
            this, 
            m_App,
            "true".equals(btnconfig.getProperty("pricevisible")), 
            "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
            "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded")),
            Integer.parseInt(btnconfig.getProperty("img-width", "64")),
            Integer.parseInt(btnconfig.getProperty("img-height", "54")),
            showproductsfilter,
            false,
            "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
            "true".equals(btnconfig.getProperty("materialsale", "false")));

        // In store mode the height is 40 when the product filter shows and 0 otherwise; outside
        // store mode cat-height applies, default 245.
        m_catandlines.setPreferredSize(new Dimension(0, m_App.getProperties().isStoreMode()
                ? (showproductsfilter ? 40 : 0)
                : Integer.parseInt(btnconfig.getProperty("cat-height", "245"))));        
        
        m_catandlines.addActionListener(new CatalogListener());
        return m_catandlines;
    }

    @Override
    protected void resetSouthComponent() {
        // Nothing to do here
    }
    
    @Override
    public void setStatus(boolean isPositive, boolean isComplete) {
        // Nothing to do here
    }
     
    @Override
    public JTicketCatalogLines getCatalogLines() {
        return m_catandlines;
    }

    @Override
    protected JCatalog getCatalog() {
        // The panel's inner catalog is cast to JCatalog, so any other catalog type would throw
        // ClassCastException.
        return (JCatalog) m_catandlines.getCatalog();
    }

    private class CatalogListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Assumes the event source is the chosen ProductInfoExt; another source type throws
            // ClassCastException.
            buttonTransition((ProductInfoExt) e.getSource());
        }
    }   
}
