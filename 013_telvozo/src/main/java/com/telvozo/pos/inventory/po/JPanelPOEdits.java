/*
 * Edits purchase orders by adding two things to the inherited purchase-order panel: a combined
 * catalog-and-lines component as its south area, and a JPOSBagPO bag. getSouthComponent builds and
 * sizes that component from button-panel and application properties and attaches a listener to it.
 * activate, showCatalog and getCatalog use the same field, so they rely on getSouthComponent
 * having run first. A product picked in the catalog reaches the listener. The listener adds a line
 * from the catalog's entry fields or from a quantity typed in the code bar, or else passes the
 * product to buttonTransition.
 */
package com.telvozo.pos.inventory.po;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogPurchase;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.inventory.purchase.JPanelButtons;
import com.telvozo.pos.inventory.purchase.JPurchaseCatalogLines;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Panel for editing purchase orders
 * 
 * @See
 *        - com.telvozo.pos.inventory.po.JPanelPO
 *        - JPOSBagPO
 */
public class JPanelPOEdits extends JPanelPO {

    /**
     * Assigned only in getSouthComponent. Until then it is null, and activate, showCatalog and
     * getCatalog would fail on it.
     */
    protected JPurchaseCatalogLines m_catandlines;

    public JPanelPOEdits() {
        super();
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.POEdit");
    }

    @Override
    public void activate() throws BasicException {
        // A BasicException from the parent's activation stops the method before the catalog loads.
        super.activate();
        m_catandlines.loadCatalog();
    }

    @Override
    public void showCatalog() {
        m_catandlines.showCatalog();
    }

    @Override
    protected JTicketsBag getJTicketsBag() {
        return new JPOSBagPO(m_App, this);
    }

    @Override
    protected Component getSouthComponent() {

        JPanelButtons btnconfig = super.getJPanelButtons();
        // Only the exact string "true" turns the products filter on, so a missing property leaves
        // it off.
        boolean showproductsfilter = "true".equals(m_App.getProperties().getProperty("general.prodfilter"));

        // Each flag is true only for the exact string "true". pricevisible has no default, while
        // barcodepricevisible defaults to true. Image width and height default to 64 and 54, and a
        // non-integer value throws NumberFormatException.
        m_catandlines = new JPurchaseCatalogLines(m_App, this,
                "true".equals(btnconfig.getProperty("pricevisible")), "true".equals(btnconfig.getProperty("barcodepricevisible", "true")),
                Integer.parseInt(btnconfig.getProperty("img-width", "64")), Integer.parseInt(btnconfig.getProperty("img-height", "54")),
                showproductsfilter, "true".equals(m_App.getProperties().getProperty("purchase.showhostcatelog", "false")),
                "true".equals(btnconfig.getProperty("showbrandmenu", "false")),
                "true".equals(btnconfig.getProperty("materialsincluded", "false")));

        // In store mode the height is 80 with the filter on and alternate units enabled, 40 with
        // only the filter on, and 0 with the filter off. Outside store mode it is cat-height, or
        // 245 when that is unset.
        m_catandlines.setPreferredSize(new Dimension(0, (m_App.getProperties().isStoreMode()
                ? (showproductsfilter ? (m_dlSales.alterUomEnabled() ? 80 : 40) : 0)
                : Integer.parseInt(btnconfig.getProperty("cat-height", "245")))));

        // Catalog clicks arrive as ActionEvents whose source is the chosen product.
        m_catandlines.addActionListener(new CatalogListener());

        return m_catandlines;
    }

    @Override
    protected void resetSouthComponent() {
    }

    @Override
    public void setStatus(boolean isPositive, boolean isComplete) {
    }

    @Override
    protected JCatalogPurchase getCatalog() {
        // Assumes the wrapped catalog is a JCatalogPurchase, otherwise a ClassCastException is
        // thrown.
        return (JCatalogPurchase) m_catandlines.getCatalog();
    }

    @Override
    public void showRefundLines(List aRefundLines) {
    }

    @Override
    public JPurchaseCatalogLines getCatalogLines() {
        return m_catandlines;
    }

    /**
     * Turns a catalog click into an order line. The event source must be a ProductInfoExt.
     */
    private class CatalogListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            ProductInfoExt oProduct = (ProductInfoExt) e.getSource();

            // A value typed in the code bar is used as the quantity
            String sQty = m_jcodebar.getText();
            // With no typed quantity, the values come from the catalog's entry fields instead of
            // the product record.
            if(sQty == null || "".equals(sQty)) {
                JCatalogPurchase cat = (JCatalogPurchase) m_catandlines.getCatalog();
                // A non-null catalog barcode selects this path. Quantity, prices, batch, dates,
                // discount and cost come from the catalog, and only the unit comes from the
                // product.
                if (cat.getBarcode() != null) {
                    addLine(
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
                    // No barcode was entered, so the product goes to buttonTransition and no line
                    // is added here.
                    buttonTransition((ProductInfoExt) e.getSource());
                }
            } else {
                Double dQty;
                try {
                    // Text that fails to parse becomes 0.0, so typing "abc" still calls addLine
                    // with quantity 0.0.
                    dQty = (Double) Formats.DOUBLE.parseValue(sQty);
                } catch (BasicException ex) {
                    dQty = 0.0;
                }

                Properties attributes = oProduct.getProperties();

                double pricesell2;
                try {
                    // The second and third sell prices come from the price_SP1 and price_SP2
                    // properties. 0.0 is passed as the extra parseValue argument and is also used
                    // when parsing throws.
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
                    // Production and expiry dates are read from prod.date and exp.date, and a
                    // parse failure leaves them null.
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

                // When taxesincluded is set, the sell price includes tax for the product's tax
                // category. Discount is fixed at 0.0 and cost is the product's stock cost.
                addLine(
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

                // Clearing the code bar keeps the typed quantity from applying to the next click.
                m_jcodebar.setText(null);
            }
        }
    }

}
