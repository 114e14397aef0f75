/*
 * Creates new purchases by placing a JCatalogPurchase directly in the south area. Payment and
 * PO-list buttons are shown by user permission, and each product picked in the catalog goes to
 * incProduct. getSouthComponent builds and sizes the catalog. It must have run before init
 * finishes, and before activate and the listener, because all of them read m_cat. init hides the
 * catalog container when the computed height is 0. The bag comes from a factory keyed by
 * machine.ticketsbag. getCatalogLines returns null because this panel has no catalog-and-lines
 * component.
 */
package com.telvozo.pos.inventory.purchase;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.CatalogSelector;
import com.telvozo.pos.catalog.JCatalogPurchase;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class JPanelPurchaseCreate extends JPanelPurchase {

    /**
     * Always holds a JCatalogPurchase, which getCatalog relies on when casting. It is null until
     * getSouthComponent runs.
     */
    private CatalogSelector m_cat;
    
    public JPanelPurchaseCreate() {
        super();
    }

    @Override
    public void init(AppView app) {
        
        // The parent's init must leave m_cat set, since the next line reads its preferred size.
        super.init(app);

        // A height of 0 only arises in store mode with the products filter off. In that case the
        // container is hidden rather than shown as an empty strip.
        super.getCatalogContainer().setVisible(m_cat.getComponent().getPreferredSize().height > 0);
    }
        
    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.Purchase");
    }
    
    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();        
        // Only the exact string "true" enables the filter.
        boolean showproductsfilter = "true".equals(m_App.getProperties().getProperty("general.prodfilter"));
        
        // Unlike the catalog-and-lines panels, this catalog receives the data-access object and
        // taxesincluded directly. Flags are true only for "true", and image size defaults to 64 by
        // 54.
        m_cat = new JCatalogPurchase(m_App, m_dlSales,
                "true".equals(btnconfig.getProperty("pricevisible")), 
                "true".equals(btnconfig.getProperty("barcodepricevisible", "true")), 
                taxesincluded,
                Integer.parseInt(btnconfig.getProperty("img-width", "64")), 
                Integer.parseInt(btnconfig.getProperty("img-height", "54")), 
                showproductsfilter, 
                "true".equals(m_App.getProperties().getProperty("purchase.showhostcatelog", "false")),
                "true".equals(btnconfig.getProperty("showbrandmenu", "false")), 
                "true".equals(btnconfig.getProperty("materialsincluded", "false"))); 
           
        m_cat.addActionListener(new CatalogListener());
        // In store mode the height is 80, 40 or 0 depending on the filter and alternate units.
        // Other modes use cat-height (default 245), and a non-numeric value throws
        // NumberFormatException.
        m_cat.getComponent().setPreferredSize(new Dimension(0, (m_App.getProperties().isStoreMode()
            ? (showproductsfilter ? (m_dlSales.alterUomEnabled() ? 80 : 40) : 0)
            : Integer.parseInt(btnconfig.getProperty("cat-height", "245")))));
                
        return m_cat.getComponent();
    }
    
    @Override
    protected void resetSouthComponent() {
        
        // Outside store mode the catalog is reset by passing null to showCatalogPanel. In store
        // mode nothing is reset.
        if (!m_App.getProperties().isStoreMode()) {
            m_cat.showCatalogPanel(null);
        }
    }
    
    @Override
    protected JTicketsBag getJTicketsBag() {

        // The factory picks the bag implementation from the machine.ticketsbag property value.
        return JTicketsBag.createPurchaseBag(m_App.getProperties().getProperty("machine.ticketsbag"), m_App, this);
    }

    @Override
    public void activate() throws BasicException {

        AppUser appUser = m_App.getAppUserView().getUser();
        // Visibility is set before the parent activates. The PO list button needs the permission
        // named by the PO edit panel's class name. Payment buttons need their payment.*
        // permissions, and refund needs refund.cash.
        m_jPOList.setVisible(appUser.hasPermission("com.telvozo.pos.inventory.po.JPanelPOEdits"));
        m_jCash.setVisible(appUser.hasPermission("payment.cash"));
        m_jDebt.setVisible(appUser.hasPermission("payment.debt"));
        m_jCard.setVisible(appUser.hasPermission("payment.magcard"));
        m_jFree.setVisible(appUser.hasPermission("payment.free"));
        m_jRefund.setVisible(appUser.hasPermission("refund.cash"));

        super.activate();

        // The catalog loads only when super.activate returns without a BasicException.
        m_cat.loadCatalog();
    }

    @Override
    public void setStatus(boolean isPositive, boolean isComplete){

    }

    @Override
    protected JCatalogPurchase getCatalog() {
        // The cast holds because getSouthComponent always constructs a JCatalogPurchase.
        return (JCatalogPurchase) m_cat;
    }

    @Override
    public void showCatalog() {

    }

    @Override
    public void showRefundLines(List aRefundLines) {
    }

    @Override
    public JPurchaseCatalogLines getCatalogLines() {
        // Callers must expect null here.
        return null;
    }

    /**
     * CatalogListener: Listens for a button click event on catalog & add a product to ticket
     */
    private class CatalogListener implements ActionListener {        
        @Override
        public void actionPerformed(ActionEvent e) {
                        
            ProductInfoExt oProduct = (ProductInfoExt) e.getSource();
            
            // A value typed in the code bar is used as the quantity
            String sQty = m_jcodebar.getText();
            // A typed quantity takes priority over the catalog's entry fields. Null or empty text
            // falls through to the else branch.
            if(sQty != null && !"".equals(sQty)) {
                Double dQty;
                try {
                    // Unparsable text gives quantity 0.0, and incProduct is still called with it.
                    dQty = (Double) Formats.DOUBLE.parseValue(sQty);
                } catch (BasicException ex) {
                    dQty = 0.0;
                }
                
                Properties attributes = oProduct.getProperties();

                double pricesell2;
                try {
                    // The extra sell prices come from price_SP1 and price_SP2, with 0.0 on a parse
                    // error.
                    pricesell2 = (double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP1"), 0.0);
                } catch (BasicException ex) {
                    pricesell2 = 0.0;
                }
                double pricesell3;
                try {
                    pricesell3 = (double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP2"), 0.0);
                } catch (BasicException ex) {
                    pricesell3 = 0.0;
                }
                Date proddate;
                try {
                    // Dates are parsed from prod.date and exp.date, and a failure leaves them
                    // null.
                    proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
                } catch (BasicException ex) {
                    proddate = null;
                }
                Date expdate;
                try {
                    expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));
                } catch (BasicException ex) {
                    expdate = null;
                }

                // The sell price includes tax for the product's tax category when taxesincluded is
                // set. Discount is 0.0 and cost is the stock cost.
                incProduct(
                    oProduct,
                    dQty,
                    oProduct.getPriceBuy(),
                    oProduct.getUnit(),
                    oProduct.getCode(),
                    oProduct.getBatch(),
                    (taxesincluded) ? oProduct.getPriceSellTax(taxeslogic.getTaxInfo(oProduct.getTaxCategoryID())) : oProduct.getPriceSell(),
                    pricesell2,
                    pricesell3,
                    proddate,
                    expdate,
                    0.0,
                    oProduct.getStockCost()
                );

            } else {
                JCatalogPurchase cat = getCatalog();
                // Only a non-null catalog barcode triggers adding from the catalog's fields. The
                // unit still comes from the product.
                if (cat.getBarcode() != null) {
                    incProduct(
                        oProduct, 
                        cat.getQty(),
                        cat.getPricebuy(),
                        oProduct.getUnit(),
                        cat.getBarcode(),
                        cat.getBatch(),
                        cat.getPricesell(),
                        cat.getPricesell2(),
                        cat.getPricesell3(),
                        cat.getProddate(),
                        cat.getExpdate(),
                        cat.getDiscount(),
                        cat.getCost()
                    );
                }else {
                    // Without a barcode, buttonTransition handles the product and no line is added
                    // here.
                    buttonTransition((ProductInfoExt) e.getSource());
                }
            }
        }
    }
}
