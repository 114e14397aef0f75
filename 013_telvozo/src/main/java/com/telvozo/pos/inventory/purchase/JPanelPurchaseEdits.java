/*
 * Edits existing purchases by switching one catalog-and-lines component between a catalog mode and
 * a refund-lines mode. showCatalog and showRefundLines each set the print label, all four payment
 * buttons, the button panel, and the component's height and visibility, so whichever runs last
 * defines the screen. In catalog mode the payment buttons follow payment.* permissions, and in
 * refund mode they follow refund.* permissions. getSouthComponent creates the component and must
 * run before any other method that uses m_catandlines. Catalog picks reach the listener, which
 * calls incProduct from a typed quantity or the catalog's fields.
 */
package com.telvozo.pos.inventory.purchase;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogPurchase;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class JPanelPurchaseEdits extends JPanelPurchase {

    /**
     * Null until getSouthComponent runs, and every other method here that touches it assumes it is
     * set.
     */
    private JPurchaseCatalogLines m_catandlines;
    
    public JPanelPurchaseEdits() {
        super();
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.PurchaseEdit");
    }

    @Override
    public void activate() throws BasicException {

        // Hidden before the parent activates, and nothing in this class shows them again.
        m_jPOList.setVisible(false);
        m_jRefund.setVisible(false);

        super.activate();

        // Loading happens only when super.activate returns without a BasicException.
        m_catandlines.loadCatalog();
    }

    @Override
    public void showCatalog() {
                    
        // Label printing is offered in catalog mode and hidden in refund mode.
        jPrintLabel.setVisible(true);
        
        AppUser appUser = m_App.getAppUserView().getUser();
        // Each payment button follows its payment.* permission. showRefundLines sets the same
        // buttons from refund.* permissions, so switching modes overwrites them.
        m_jCash.setVisible(appUser.hasPermission("payment.cash"));
        m_jDebt.setVisible(appUser.hasPermission("payment.debt"));
        m_jCard.setVisible(appUser.hasPermission("payment.magcard"));
        m_jFree.setVisible(appUser.hasPermission("payment.free"));

        // Shows the button panel again after refund mode hid it.
        super.getJPanelButtons().setVisible(true);
        
        // The store-mode height uses the catalog's own productsFilterEnabled rather than the
        // general.prodfilter property. It is 80 with the filter and alternate units, 40 with only
        // the filter, and 0 without the filter. Other modes use cat-height, default 245.
        m_catandlines.setPreferredSize(new Dimension(0, (m_App.getProperties().isStoreMode()
             ? (getCatalog().productsFilterEnabled() ? (m_dlSales.alterUomEnabled() ? 80 : 40) : 0)
             : Integer.parseInt(super.getJPanelButtons().getProperty("cat-height", "245")))));        
        // A zero height hides the whole catalog container, for example in store mode with the
        // filter off.
        super.getCatalogContainer().setVisible(m_catandlines.getPreferredSize().height > 0);

        m_catandlines.showCatalog();
    }
    
    @Override
    public void showRefundLines(List aRefundLines) {
        
        jPrintLabel.setVisible(false);

        AppUser appUser = m_App.getAppUserView().getUser();
        // Refunds use refund.* permissions, and the free button is never offered.
        m_jCash.setVisible(appUser.hasPermission("refund.cash"));
        m_jDebt.setVisible(appUser.hasPermission("refund.debt"));
        m_jCard.setVisible(appUser.hasPermission("refund.magcard"));
        m_jFree.setVisible(false);

        super.getJPanelButtons().setVisible(false);
        
        // Refund mode always uses a fixed height of 245 and a visible container, regardless of
        // store mode or cat-height.
        m_catandlines.setPreferredSize(new Dimension(0, 245));
        super.getCatalogContainer().setVisible(true);

        m_catandlines.showRefundLines(aRefundLines);
    }

    @Override
    protected JTicketsBag getJTicketsBag() {
        // This panel always uses JPurchasesBagPurchase rather than the configurable bag.
        return new JPurchasesBagPurchase(m_App, this);
    }

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();        
        // Only the exact string "true" enables the filter.
        boolean showproductsfilter = "true".equals(m_App.getProperties().getProperty("general.prodfilter"));
        
        // Flags are true only for "true". pricevisible defaults to false, barcodepricevisible to
        // true, and image size to 64 by 54.
        m_catandlines = new JPurchaseCatalogLines(m_App, this, 
                "true".equals(btnconfig.getProperty("pricevisible")),
                "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
                Integer.parseInt(btnconfig.getProperty("img-width", "64")), Integer.parseInt(btnconfig.getProperty("img-height", "54")),
                showproductsfilter, "true".equals(m_App.getProperties().getProperty("purchase.showhostcatelog", "false")),
                "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
                "true".equals(btnconfig.getProperty("materialsincluded", "false")));
        
        // Sets the initial height: store mode gives 80, 40 or 0 from the filter and alternate
        // units, and other modes use cat-height or 245. showCatalog recomputes it later.
        m_catandlines.setPreferredSize(new Dimension(0, (m_App.getProperties().isStoreMode()
            ? (showproductsfilter ? (m_dlSales.alterUomEnabled() ? 80 : 40) : 0)
            : Integer.parseInt(btnconfig.getProperty("cat-height", "245")))));
            
        m_catandlines.addActionListener(new CatalogListener());
                
        return m_catandlines;
    }
    
    @Override
    protected void resetSouthComponent() {
    }

    @Override
    public void setStatus(boolean isPositive, boolean isComplete){
    }

    @Override
    protected JCatalogPurchase getCatalog() {
        // Assumes the wrapped catalog is a JCatalogPurchase, otherwise a ClassCastException is
        // thrown.
        return (JCatalogPurchase) m_catandlines.getCatalog();
    }

    @Override
    public JPurchaseCatalogLines getCatalogLines() {
        return m_catandlines;
    }

    /**
     * Turns a catalog click into an incProduct call. The event source must be a ProductInfoExt.
     */
    private class CatalogListener implements ActionListener {        
        @Override
        public void actionPerformed(ActionEvent e) {

            ProductInfoExt oProduct = (ProductInfoExt) e.getSource();
            
            // A value typed in the code bar is used as the quantity
            String sQty = m_jcodebar.getText();
            // A typed quantity takes priority over the catalog fields.
            if(sQty != null && !"".equals(sQty)) {
                
                Double dQty;
                try {
                    // Unparsable text becomes 0.0, and incProduct is still called with it.
                    dQty = (Double) Formats.DOUBLE.parseValue(sQty);
                } catch (BasicException ex) {
                    dQty = 0.0;
                }
                
                Properties attributes = oProduct.getProperties();

                double pricesell2;
                try {
                    // price_SP1 and price_SP2 give the second and third sell prices, with 0.0 on a
                    // parse error.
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
                    // Dates come from prod.date and exp.date, and stay null if parsing fails.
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

                // The sell price carries tax for the product's tax category when taxesincluded is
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

                // Clearing the code bar stops the typed quantity from carrying over to the next
                // click.
                m_jcodebar.setText(null);
            } else {
                JCatalogPurchase cat = (JCatalogPurchase) m_catandlines.getCatalog();
                // A non-null catalog barcode makes the line use the catalog's entry fields, with
                // the unit taken from the product.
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
                    // With no barcode, buttonTransition handles the product and nothing is added
                    // here.
                    buttonTransition((ProductInfoExt) e.getSource());
                }
            }
        }
    }
}
