/*
 * Builds the order-creation screen on top of JPanelOrder by supplying a JCatalog as the south
 * component, an order tickets bag and a localized title. The catalog is created in
 * getSouthComponent from button and application properties. init's listener, activate,
 * resetSouthComponent and getCatalog all read m_cat, so they depend on getSouthComponent having
 * run first; otherwise they hit a null field. Products picked in the catalog flow through
 * CatalogListener into buttonTransition. Outside store mode, selecting a ticket line moves the
 * catalog to that line's product.
 */
package com.telvozo.pos.sales.order;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.catalog.CatalogSelector;
import com.telvozo.pos.catalog.JCatalog;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.sales.JTicketCatalogLines;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPanelOrderCreate extends JPanelOrder  {

    /**
     * Declared as CatalogSelector but only ever assigned a new JCatalog, which is what lets
     * getCatalog cast it back.
     */
    private CatalogSelector m_cat;

    public JPanelOrderCreate() {        
    }

    @Override
    public void init(AppView app) {
        super.init(app);

        // Add catalog listener
        // only for restaurant
        if (!m_App.getProperties().isStoreMode()) {
            m_ticketlines.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // Skipping adjusting events means the catalog switches once per settled
                    // selection, not on every intermediate step.
                    if (!e.getValueIsAdjusting()) {
                        int i = m_ticketlines.getSelectedIndex();
                        // A negative index means nothing is selected, and the catalog panel is
                        // then left unchanged.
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
            });
        }            
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.OrderForm");
    }  

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();
        
        // Only the exact string "true" turns the filter on, so a missing property means off. The
        // flag is reused below for the catalog height.
        boolean showproductsfilter = "true".equals(m_App.getProperties().getProperty("general.prodfilter"));
        // The boolean options follow the same exact "true" rule, so a missing pricevisible reads
        // as false. Integer.parseInt throws NumberFormatException if img-width or img-height holds
        // non-numeric text.
        m_cat = new JCatalog(
            this, 
            m_App,
            dlSales, 
            "true".equals(btnconfig.getProperty("pricevisible")), 
            "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
            "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded")),
            Integer.parseInt(btnconfig.getProperty("img-width", "64")),
            Integer.parseInt(btnconfig.getProperty("img-height", "54")),
            showproductsfilter,
            "true".equals(m_App.getProperties().getProperty("ticket.showhostcatelog", "false")),
            "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
            "true".equals(btnconfig.getProperty("materialsale", "false")));     

        m_cat.addActionListener(new CatalogListener());
        // Only the height matters here, since the width is 0. In store mode the catalog is 40
        // pixels high when the product filter is shown and 0 otherwise; outside store mode
        // cat-height applies, defaulting to 245.
        m_cat.getComponent().setPreferredSize(new Dimension(0, m_App.getProperties().isStoreMode()
                ? (showproductsfilter ? 40 : 0)
                : Integer.parseInt(btnconfig.getProperty("cat-height", "245"))));
        
        return m_cat.getComponent();
    }

    @Override
    protected void resetSouthComponent() {
        if (m_App.getProperties().isStoreMode()) {
            // Nothing to do
        } else { 
            // remove current selection
            m_cat.showCatalogPanel(null);
        }
    }   

    @Override
    protected JTicketsBag getJTicketsBag() {
        return JTicketsBag.createOrderBag(m_App, this);
    }    

    @Override
    public void activate() throws BasicException {

        super.activate();
        // Catalog content is loaded after the superclass activation, and m_cat must already exist
        // from getSouthComponent.
        m_cat.loadCatalog();
    }

    @Override
    public void setStatus(boolean isPositive, boolean isComplete) {
        // Nothing
    }
     
    @Override
    protected JCatalog getCatalog() {
        return (JCatalog) m_cat;
    }

    @Override
    public JTicketCatalogLines getCatalogLines() {
        return null; // no catalog lines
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
            // The cast assumes the event source is the chosen ProductInfoExt; any other source
            // type throws ClassCastException.
            buttonTransition((ProductInfoExt) e.getSource());
        }
    }
}
