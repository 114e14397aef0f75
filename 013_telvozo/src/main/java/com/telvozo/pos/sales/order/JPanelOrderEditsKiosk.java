/*
 * Kiosk version of the order-editing screen, built on JPanelOrderKiosk, with a JOrdersBagOrder for
 * tickets and a JTicketCatalogLines panel as the south component. The panel is created in
 * getSouthComponent and stored in m_catandlines, which activate, showCatalog, getCatalog and
 * getCatalogLines read afterwards. Product picks travel through CatalogListener to
 * buttonTransition.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class JPanelOrderEditsKiosk extends JPanelOrderKiosk {

    private JTicketCatalogLines m_catandlines;

    public JPanelOrderEditsKiosk() {          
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

    /**
     * Unlike JPanelOrderEdits, refund lines trigger nothing here, not even a switch to the
     * catalog.
     */
    @Override
    public void showRefundLines(List aRefundLines) {      
        // Nothing
    }

    @Override
    protected JTicketsBag getJTicketsBag() {
        return new JOrdersBagOrder(m_App, this);
    }     

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();

        // The tenth argument comes from ticket.showhostcatelog (default "false") rather than a
        // fixed false, and no preferred height is set. A non-numeric img-width or img-height makes
        // Integer.parseInt throw.
        m_catandlines = new JTicketCatalogLines(
            this, 
            m_App,
            "true".equals(btnconfig.getProperty("pricevisible")), 
            "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
            "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded")),
            Integer.parseInt(btnconfig.getProperty("img-width", "64")),
            Integer.parseInt(btnconfig.getProperty("img-height", "54")),
            "true".equals(m_App.getProperties().getProperty("general.prodfilter")),
            "true".equals(m_App.getProperties().getProperty("ticket.showhostcatelog", "false")),
            "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
            "true".equals(btnconfig.getProperty("materialsale", "false")));
        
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
    protected JCatalog getCatalog() { 
        // The panel's inner catalog is cast to JCatalog; any other type would throw
        // ClassCastException.
        return (JCatalog) m_catandlines.getCatalog();
    }
  
    @Override
    public JTicketCatalogLines getCatalogLines() {
        return m_catandlines;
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
